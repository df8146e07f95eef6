/*
 * Holds a user constant's code, value text and remark; the value stays a string, so it is parsed
 * before any calculation.
 */
package velvazo.helloworld;

//用户自定义常量，值以文本保存
public class XmlConstant
{
	String code; //常量代码
	String value; //常量值
	String remark; //备注

	public XmlConstant(String code, String value, String remark)
	{
		this.code = code;
		this.value = value;
		this.remark = remark;
	}
	public String getCode()
	{
		return code;
	}
	public String getValue()
	{
		return value;
	}
	public String getRemark()
	{
		return remark;
	}
}
