/*
 * Represents one year-month group of a timeline: its year-month key, year, month and count strings
 * plus a list of date items. Items order by the year-month string alone, and the date list can be
 * sorted either way or reversed in place.
 */
package com.zendavel.qdk.qtshttp.videostationpro;

import java.util.ArrayList;
import java.util.Collections;

public class VSXmlTimelineItem implements Comparable<VSXmlTimelineItem> {
	private String mYearMonth = "";
	private String mYear = "";
	private String mMonth = "";
	private String mCount = "";
	private ArrayList<VSXmlDateItem> dateList = new ArrayList<VSXmlDateItem>();

	public VSXmlTimelineItem() {

	}

	/**
	 * Copies the date list into this item's own list, so adding or removing dates later on either
	 * item leaves the other's list alone; the date items themselves are shared.
	 */
	public VSXmlTimelineItem(VSXmlTimelineItem item) {
		mYearMonth = item.mYearMonth;
		mYear = item.mYear;
		mMonth = item.mMonth;
		mCount = item.mCount;
		dateList.clear();
		dateList.addAll(item.dateList);
	}

	public void clean() {
		mYearMonth = "";
		mYear = "";
		mMonth = "";
		mCount = "";
		dateList.clear();
	}

	public void sortDateListAsc() {
		Collections.sort(dateList);
	}

	public void sortDateListDsc() {
		// Both sorts use the natural order of the date items; this one inverts it.
		Collections.sort(dateList, Collections.reverseOrder());
	}
	
	public void reverseList() {
		if(dateList.size() != 0) {
			Collections.reverse(dateList);
		}
	}

	public String getYearMonth() {
		return this.mYearMonth;
	}

	public void setYearMonth(String yearMonth) {
		this.mYearMonth = yearMonth;
	}

	public String getYear() {
		return this.mYear;
	}

	public void setYear(String year) {
		this.mYear = year;
	}

	public String getMonth() {
		return this.mMonth;
	}

	public void setMonth(String month) {
		this.mMonth = month;
	}

	public String getCount() {
		return this.mCount;
	}

	public void setCount(String count) {
		this.mCount = count;
	}
	
	public void addDate(VSXmlDateItem date) {
		dateList.add(date);
	}

	public ArrayList<VSXmlDateItem> getList() {
		return dateList;
	}
	
	/**
	 * Empties the old list before adopting the given one, so anyone still holding the old list
	 * from getList sees it empty; the new list is kept by reference.
	 */
	public void setAllItem(ArrayList<VSXmlDateItem> list) {
		dateList.clear();
		dateList = list;
	}

	@Override
	public int compareTo(VSXmlTimelineItem item) {
		// Plain string comparison, so zero-padded values sort numerically while unpadded numbers
		// would not, e.g. "10" sorts before "9".
		int compareName = mYearMonth.compareTo(item.getYearMonth());
		return compareName;
	}
}
