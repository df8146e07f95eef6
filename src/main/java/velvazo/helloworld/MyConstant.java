/*
 * Holds one constant: its display name, the code typed into expressions, its numeric value, unit
 * and formula, all set once in the constructor; only code and value have getters.
 */
package velvazo.helloworld;

//常量：内置常量与用户自定义常量
public class MyConstant
{
	String name; //名称
	String code; //代码，算式中使用
	double value; //数值
	String unit; //单位
	String formula; //计算式

	public MyConstant(String name, String code, double value, String unit, String formula)
	{
		this.name = name;
		this.code = code;
		this.value = value;
		this.unit = unit;
		this.formula = formula;
	}
	public String getCode()
	{
		return code;
	}
	public double getValue()
	{
		return value;
	}
}
