/*
 * Stores a parsed timeline response: a status string, an ordered list of timeline items that each
 * carry their own list of date items, and two counters the caller moves by hand. The index-based
 * accessors reach into the list and into an item's date list, so an item must be added with
 * addTimeline, and a date with setTimelineDateItem, before its fields can be set or read.
 */
package com.zendavel.qdk.qtshttpapi.photostation;

import java.util.ArrayList;

public class XMLGettersSettersTimelineList {
	/**
	 * Stays "-1" until setStatus is called.
	 */
	private String mStatus = "-1";
	private ArrayList<XMLTimelineItem> mTimelinelist = new ArrayList<XMLTimelineItem>();
	/**
	 * Neither counter is tied to the list sizes; each changes only through its increase and Reset
	 * methods.
	 */
	private int mTimelineCount = 0;
	private int mDateCount = 0;

	public int getTimelineCount()
	{
		return this.mTimelineCount;
	}
	
	public void increaseTimelineCount()
	{
		this.mTimelineCount += 1;
	}
	
	public void ResetTimelineCount()
	{
		this.mTimelineCount = 0;
	}
	
	public int getDateCount()
	{
		return this.mDateCount;
	}
	
	public void increaseDateCount()
	{
		this.mDateCount += 1;
	}
	
	public void ResetDateCount()
	{
		this.mDateCount = 0;
	}

	public String getStatus() {
		return mStatus;
	}

	public void setStatus(String status) {
		this.mStatus = status;
	}
    
    public ArrayList<XMLTimelineItem> getTimelinelist()
    {
		return mTimelinelist;
    }

    /**
     * Puts a fresh cleaned item at idx instead of clearing the old one in place, so any other
     * reference to the old item keeps its data; idx must already exist, since ArrayList.set throws
     * IndexOutOfBoundsException otherwise.
     */
    public void cleanTimelineltem(int idx)
    {
    	XMLTimelineItem temp = new XMLTimelineItem();
    	temp.clean();
    	this.mTimelinelist.set(idx, temp);
    }
    
    public void addTimeline(XMLTimelineItem timeline)
    {
    	this.mTimelinelist.add(timeline);
    }
    
    public XMLTimelineItem getTimeline(int index) {
    	return this.mTimelinelist.get(index);
    }
    
    public void setTimelineYearMonth(int idx, String value)
    {
    	this.mTimelinelist.get(idx).setYearMonth(value);
    }
    
    public String getTimelineYearMonth(int idx)
    {
    	return this.mTimelinelist.get(idx).getYearMonth();
    }
    
    public void setTimelineYear(int idx, String value)
    {
    	this.mTimelinelist.get(idx).setYear(value);
    }
    
    public String getTimelineYear(int idx)
    {
    	return this.mTimelinelist.get(idx).getYear();
    }
    
    public void setTimelineMonth(int idx, String value)
    {
    	this.mTimelinelist.get(idx).setMonth(value);
    }
    
    public String getTimelineMonth(int idx)
    {
    	return this.mTimelinelist.get(idx).getMonth();
    }
    
    /**
     * Unlike the no-argument getTimelineCount, which reads the counter, this pair writes and reads
     * the count string stored on the item at idx.
     */
    public void setTimelineCount(int idx, String value)
    {
    	this.mTimelinelist.get(idx).setCount(value);
    }
    
    public String getTimelineCount(int idx)
    {
    	return this.mTimelinelist.get(idx).getCount();
    }
    
    public void setTimelineDateItem(int idxTimelineItem, XMLDateItem dateItem)
    {
    	// Goes through the item's addDate, so the date indexes used by the methods below follow
    	// the order of these calls.
    	this.mTimelinelist.get(idxTimelineItem).addDate(dateItem);
    }
    
    public void setTimelineDateItemDate(int idxTimelineItem, int idxDate, String value)
    {
    	// Both indexes must already exist; a missing timeline or date index throws from List.get.
    	this.mTimelinelist.get(idxTimelineItem).getList().get(idxDate).setDate(value);
    }
    
    public String getTimelineDateItemDate(int idxTimelineItem, int idxDate)
    {
    	return this.mTimelinelist.get(idxTimelineItem).getList().get(idxDate).getDate();
    }
    
    public void setTimelineDateItemCount(int idxTimelineItem, int idxDate, String value)
    {
    	this.mTimelinelist.get(idxTimelineItem).getList().get(idxDate).setCount(value);
    }
    
    public String getTimelineDateItemCount(int idxTimelineItem, int idxDate)
    {
    	return this.mTimelinelist.get(idxTimelineItem).getList().get(idxDate).getCount();
    }
}
