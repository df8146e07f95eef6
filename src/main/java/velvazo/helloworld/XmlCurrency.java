/*
 * Holds one stored rate as text: currency code, rate and update time, the same three fields that
 * Currency has setters for.
 */
package velvazo.helloworld;

//currencies.xml中保存的一条汇率
public class XmlCurrency
{
	String code; //货币代码
	String exchangeRate; //汇率
	String updateTime; //更新时间

	public XmlCurrency(String code, String exchangeRate, String updateTime)
	{
		this.code = code;
		this.exchangeRate = exchangeRate;
		this.updateTime = updateTime;
	}
	public String getCode()
	{
		return code;
	}
	public String getExchangeRate()
	{
		return exchangeRate;
	}
	public String getUpdateTime()
	{
		return updateTime;
	}
}
