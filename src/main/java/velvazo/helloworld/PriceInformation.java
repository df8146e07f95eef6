/*
 * Holds one price entry as text: period number, Chinese and English prices, their display texts,
 * and the year texts in both languages. Every field starts null and is filled through setters;
 * priceEn has a setter but no getter, so outside the package it can be written but not read.
 */
package velvazo.helloworld;

//价格信息
public class PriceInformation
{
	String periodNo; //期数
	String priceCn; //中文价格
	String priceEn; //英文价格
	String priceCnText; //中文价格文字
	String priceEnText; //英文价格文字
	String yearCnText; //中文年限文字
	String yearEnText; //英文年限文字

	public String getPeriodNo()
	{
		return periodNo;
	}
	public void setPeriodNo(String periodNo)
	{
		this.periodNo = periodNo;
	}
	public String getPriceCn()
	{
		return priceCn;
	}
	public void setPriceCn(String priceCn)
	{
		this.priceCn = priceCn;
	}
	public void setPriceEn(String priceEn)
	{
		this.priceEn = priceEn;
	}
	public String getPriceCnText()
	{
		return priceCnText;
	}
	public void setPriceCnText(String priceCnText)
	{
		this.priceCnText = priceCnText;
	}
	public String getPriceEnText()
	{
		return priceEnText;
	}
	public void setPriceEnText(String priceEnText)
	{
		this.priceEnText = priceEnText;
	}
	public String getYearCnText()
	{
		return yearCnText;
	}
	public void setYearCnText(String yearCnText)
	{
		this.yearCnText = yearCnText;
	}
	public String getYearEnText()
	{
		return yearEnText;
	}
	public void setYearEnText(String yearEnText)
	{
		this.yearEnText = yearEnText;
	}
}
