/*
 * Holds one user-defined function as three strings (name with its parameters, expression, remark),
 * set once in the constructor and only read afterwards.
 */
package velvazo.helloworld;

//用户自定义函数
public class DefinedFunction
{
	String functionName; //函数名，如f(x,y)
	String expression; //函数表达式
	String remark; //备注

	public DefinedFunction(String functionName, String expression, String remark)
	{
		this.functionName = functionName;
		this.expression = expression;
		this.remark = remark;
	}
	public String getFunctionName()
	{
		return functionName;
	}
	public String getExpression()
	{
		return expression;
	}
	public String getRemark()
	{
		return remark;
	}
}
