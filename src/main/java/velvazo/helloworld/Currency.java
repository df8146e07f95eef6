/*
 * Holds one currency-list row: code, name, rate, symbol, country, flag drawable id and update
 * time, all text except the flag id; after construction only code, rate and update time can be
 * changed.
 */
package velvazo.helloworld;

//汇率列表中的一种货币
public class Currency
{
	String code; //货币代码
	String currencyName; //货币名称
	/**
	 * Kept as text, so a caller parses it before any arithmetic; the no-argument constructor
	 * leaves it null.
	 */
	String exchangeRate; //汇率
	String symbol; //货币符号
	String country; //国家或地区
	int flagId; //国旗图片
	String updateTime; //更新时间

	public Currency()
	{
	}
	public Currency(String code, String currencyName, String exchangeRate, String symbol, String country, int flagId, String updateTime)
	{
		this.code = code;
		this.currencyName = currencyName;
		this.exchangeRate = exchangeRate;
		this.symbol = symbol;
		this.country = country;
		this.flagId = flagId;
		this.updateTime = updateTime;
	}
	public String getCode()
	{
		return code;
	}
	public void setCode(String code)
	{
		this.code = code;
	}
	public String getCurrencyName()
	{
		return currencyName;
	}
	public String getExchangeRate()
	{
		return exchangeRate;
	}
	public void setExchangeRate(String exchangeRate)
	{
		this.exchangeRate = exchangeRate;
	}
	public String getSymbol()
	{
		return symbol;
	}
	public int getFlagId()
	{
		return flagId;
	}
	public String getUpdateTime()
	{
		return updateTime;
	}
	public void setUpdateTime(String updateTime)
	{
		this.updateTime = updateTime;
	}
}
