/*
 * Holds a unit name and its size in base units, both set once.
 */
package velvazo.helloworld;

//单位：名称及其在所属类别基本单位中的大小
public class Unit
{
	String name; //单位符号
	double value; //一个该单位等于多少个基本单位

	public Unit(String name, double value)
	{
		this.name = name;
		this.value = value;
	}
}
