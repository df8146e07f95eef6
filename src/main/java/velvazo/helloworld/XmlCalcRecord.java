/*
 * Holds one saved calculation record: its creation time, the saved text and an optional remark,
 * all as plain strings with no parsing or checks.
 */
package velvazo.helloworld;

public class XmlCalcRecord 
{
    //字段
    private String createTime; //创建时间
    private String savedText; //保存文本
    /**
     * Stays null when the two-argument constructor is used, until setRemark is called.
     */
    private String remark; //备注
    //构造函数
    public XmlCalcRecord(String createTime, String savedText)
    {
        this.createTime=createTime;
        this.savedText=savedText;
    }
    //构造函数
    public XmlCalcRecord(String createTime, String savedText, String remark)
    {
        this.createTime=createTime;
        this.savedText=savedText;
        this.remark=remark;
    }
    //Getters和Setters
    public String getCreateTime()
    {
        return createTime;
    }
    public void setCreateTime(String createTime)
    {
        this.createTime = createTime;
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
