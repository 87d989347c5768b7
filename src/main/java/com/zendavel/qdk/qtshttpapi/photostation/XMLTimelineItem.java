/*
 * Stores year, month and count as strings beside a mutable date list; clean() lets one instance be
 * refilled, and the list can be sorted descending or reversed in place.
 */
package com.zendavel.qdk.qtshttpapi.photostation;

import java.util.ArrayList;
import java.util.Collections;

/**
 * One year-month bucket of the photo timeline with its date entries; ordering compares only the
 * year-month string.
 */
public class XMLTimelineItem implements Comparable<XMLTimelineItem> {
	private String mYearMonth = "";
	private String mYear = "";
	private String mMonth = "";
	private String mCount = "";
	private ArrayList<XMLDateItem> dateList = new ArrayList<XMLDateItem>();

	/**
	 * Empties the existing list in place, so a list obtained earlier from getList() becomes empty
	 * too.
	 */
	public void clean() {
		mYearMonth = "";
		mYear = "";
		mMonth = "";
		mCount = "";
		dateList.clear();
	}

	public void sortDateListDsc() {
		// Sorts by XMLDateItem's natural order reversed; date items that are not mutually
		// Comparable make this throw ClassCastException.
		Collections.sort(dateList, Collections.reverseOrder());
	}

	public void reverseList() {
		// Only flips the current order; it does not sort.
		Collections.reverse(dateList);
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

	public void addDate(XMLDateItem date) {
		dateList.add(date);
	}

	public ArrayList<XMLDateItem> getList() {
		return dateList;
	}

	@Override
	public int compareTo(XMLTimelineItem item) {
		// Plain string comparison, so values must be fixed-width to order as numbers: "9" orders
		// after "10".
		return mYearMonth.compareTo(item.getYearMonth());
	}
}
