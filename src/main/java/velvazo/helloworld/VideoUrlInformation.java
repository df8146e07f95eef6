/*
 * Holds two video URL strings, one for Chinese and one for English, with plain getters and setters
 * and no checks.
 */
package velvazo.helloworld;

//视频URL信息
public class VideoUrlInformation
{
	String videoUrlCn; //中文视频URL
	String videoUrlEn; //英文视频URL
	
	public String getVideoUrlCn()
	{
		return videoUrlCn;
	}
	public void setVideoUrlCn(String videoUrlCn)
	{
		this.videoUrlCn = videoUrlCn;
	}
	public String getVideoUrlEn()
	{
		return videoUrlEn;
	}
	public void setVideoUrlEn(String videoUrlEn)
	{
		this.videoUrlEn = videoUrlEn;
	}
}
