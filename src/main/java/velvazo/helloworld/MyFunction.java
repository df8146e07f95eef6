/*
 * Holds a built-in function's code number, name, usage form, description, example and remark, set
 * once by the constructor and read directly within the package.
 */
package velvazo.helloworld;

//内置函数
public class MyFunction
{
	int code; //编号，即functionArray与function_desc中的位置
	String name; //名称，算式中使用
	String formula; //形式，如pow(x,y)
	String description; //说明
	String usage; //用法举例
	String remark; //备注

	public MyFunction(int code, String name, String formula, String description, String usage, String remark)
	{
		this.code = code;
		this.name = name;
		this.formula = formula;
		this.description = description;
		this.usage = usage;
		this.remark = remark;
	}
}
