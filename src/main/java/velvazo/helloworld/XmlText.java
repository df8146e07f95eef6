/*
 * Holds one saved text: create time, modified time, title, body and remark. The create time is
 * fixed at construction, while title, body, remark and modified time have setters, so an edit can
 * replace them.
 */
package velvazo.helloworld;

//保存的文本
public class XmlText
{
	String createTime; //创建时间
	String modifiedTime; //修改时间
	String name; //标题
	String savedText; //保存文本
	String remark; //备注

	public XmlText(String createTime, String modifiedTime, String name, String savedText, String remark)
	{
		this.createTime = createTime;
		this.modifiedTime = modifiedTime;
		this.name = name;
		this.savedText = savedText;
		this.remark = remark;
	}
	public String getCreateTime()
	{
		return createTime;
	}
	public String getModifiedTime()
	{
		return modifiedTime;
	}
	public void setModifiedTime(String modifiedTime)
	{
		this.modifiedTime = modifiedTime;
	}
	public String getName()
	{
		return name;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	public String getSavedText()
	{
		return savedText;
	}
	public void setSavedText(String savedText)
	{
		this.savedText = savedText;
	}
	public String getRemark()
	{
		return remark;
	}
	public void setRemark(String remark)
	{
		this.remark = remark;
	}
}
