/*
 * Holds one timeline group: year-month, year and month display strings, an int count, an id, and a
 * list of Date items that each pair a display date with an item-count string. Equality and hashing
 * use only the display year, while ordering compares the year-month string, so two entries from
 * different months of one year are equal yet compare as non-zero.
 */
package com.zendavel.qdk.qtshttp.photostation;

import java.util.ArrayList;

public class PhotoTimeLineEntry implements Comparable<PhotoTimeLineEntry>{
	
	private ArrayList<Date> mDateList = new ArrayList<Date>();
	private long mTimeLineId;
	private String mYearMonth;
	private String mYear;
	private String mMonth;
	private int mCount;
	
	public static class Date{
		private String mDate;
		private String mItemCount;
		
		public Date(){
			
		}

		public String getDisplayDate() {
			return mDate;
		}

		public void setDisplayDate(String displayString) {
			mDate = displayString;
		}

		public String getDisplayDateItemCount() {
			return mItemCount;
		}

		public void setDisplayDateItemCount(String displayString) {
			mItemCount = displayString;
		}
	}

	public PhotoTimeLineEntry() {
	}
	
	/**
	 * Copies the Date references into this entry's own list, so later list changes don't cross
	 * over but the Date objects are shared; the id is not copied and stays 0.
	 */
	public PhotoTimeLineEntry(PhotoTimeLineEntry item) {
		this.mYearMonth			= item.mYearMonth;
		this.mYear					= item.mYear;
		this.mMonth					= item.mMonth;
		this.mCount					= item.mCount;
		this.mDateList.clear();
		this.mDateList.addAll(item.mDateList);
	}
	
	public long getId() {
		return mTimeLineId;
	}
	
	public void setId(long id) {
		mTimeLineId = id;
	}
	
	public String getDisplayYearMonth() {
		return mYearMonth;
	}
	
	public void setDisplayYearMonth(String displayString) {
		mYearMonth = displayString;
	}
	
	public String getDisplayYear() {
		return mYear;
	}
	
	public void setDisplayYear(String displayString) {
		mYear = displayString;
	}
	
	public String getDisplayMonth() {
		return mMonth;
	}

	public void setDisplayMonth(String displayString) {
		mMonth = displayString;
	}

	public int getCount() {
		return mCount;
	}
	
	public void setCount(int count) {
		mCount = count;
	}

	public ArrayList<Date> getTimelineDateList() {
		return mDateList;
	}

	public void setTimelineDateList(ArrayList<Date> mDateList) {
		this.mDateList = mDateList;
	}

	/**
	 * Both entries' display years must be non-null, since String.compareTo runs on them; null or a
	 * non-PhotoTimeLineEntry gives false.
	 */
	public boolean equals(Object o) {
		boolean result = false;
		
		if (o instanceof PhotoTimeLineEntry) {
			PhotoTimeLineEntry fileItem	= (PhotoTimeLineEntry)o;
			if (getDisplayYear().compareTo(fileItem.getDisplayYear()) == 0) {
				result = true;
			} else {
				result = false;
			}
		}
		
		return result;
	}

	public int hashCode() {
		return getDisplayYear().hashCode();
	}
	
	/**
	 * Uses lexicographic String order, so sorting is chronological only if the display format pads
	 * its fields to a fixed width.
	 */
	public int compareTo(PhotoTimeLineEntry item) {
		int compareName = mYearMonth.compareTo(item.getDisplayYearMonth());
		return compareName;
	}
}
