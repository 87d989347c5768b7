/*
 * Pairs a date string with a count string; items sort by date alone in plain string order, which
 * matches time order only for fixed-width formats such as year-month-day.
 */
package com.zendavel.qdk.qtshttp.videostationpro;

public class VSXmlDateItem implements Comparable<VSXmlDateItem>{
	
	private String	mDate	= "";
	private String	mCount 	= "";
	
	public VSXmlDateItem()
	{
	}
	
	public VSXmlDateItem(VSXmlDateItem date)
	{
		mDate	= date.mDate;
		mCount 	= date.mCount;
	}
	
	/**
	 * Resets to empty strings, the same state the no-argument constructor leaves.
	 */
	public void clean()
	{
		mDate	= "";
		mCount 	= "";
	}
	
	public String getDate()
	{
		return mDate;
	}
	public void setDate( String date )
	{
		this.mDate = date;
	}
	public String getCount()
	{
		return mCount;
	}
	public void setCount( String count )
	{
		this.mCount = count;
	}
	@Override
	public int compareTo( VSXmlDateItem another )
	{
		int compareName  = mDate.compareTo(another.getDate());
		return compareName;
	}
	
}
