/*
 * Date and count pair whose sort order compares date strings character by character. The result is
 * chronological only for fixed-width, year-first formats. The copy constructor copies both fields,
 * and clean resets them to empty.
 */
package com.zendavel.qdk.qtshttpapi.photostation;

public class XMLDateItem implements Comparable<XMLDateItem> {
	private String mDate = "";
	private String mCount = "";
	
	public XMLDateItem() {
	}
	
	public XMLDateItem(XMLDateItem item) {
		mDate = item.mDate;
		mCount = item.mCount;
	}
	
	public void clean() {
		mDate = "";
		mCount  = "";
	}
	
	public String getDate() {
		return mDate;
	}

	public void setDate(String mDate) {
		this.mDate = mDate;
	}

	public String getCount() {
		return mCount;
	}

	public void setCount(String mCount) {
		this.mCount = mCount;
	}

	@Override
	public int compareTo(XMLDateItem item) {
		// The count never affects the order; a null date in either item throws
		// NullPointerException.
		int compareName = mDate.compareTo(item.getDate());
		return compareName;
	}
}
