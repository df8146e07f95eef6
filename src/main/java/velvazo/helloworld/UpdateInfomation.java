/*
 * Holds one update record as text: version, download address, counting link, and the Chinese and
 * English descriptions. Fields start null and are set one at a time through setters, so any field
 * not filled yet reads as null.
 */
package velvazo.helloworld;

//更新信息
public class UpdateInfomation
{
	String version; //版本号
	String downloadUrl; //下载地址
	String phpLinkUrl; //下载计数链接
	String descriptionCn; //中文说明
	String descriptionEn; //英文说明

	public String getVersion()
	{
		return version;
	}
	public void setVersion(String version)
	{
		this.version = version;
	}
	public String getDownloadUrl()
	{
		return downloadUrl;
	}
	public void setDownloadUrl(String downloadUrl)
	{
		this.downloadUrl = downloadUrl;
	}
	public String getPhpLinkUrl()
	{
		return phpLinkUrl;
	}
	public void setPhpLinkUrl(String phpLinkUrl)
	{
		this.phpLinkUrl = phpLinkUrl;
	}
	public String getDescriptionCn()
	{
		return descriptionCn;
	}
	public void setDescriptionCn(String descriptionCn)
	{
		this.descriptionCn = descriptionCn;
	}
	public String getDescriptionEn()
	{
		return descriptionEn;
	}
	public void setDescriptionEn(String descriptionEn)
	{
		this.descriptionEn = descriptionEn;
	}
}
