/*
 * Holds one year-month timeline bucket: its year-month and year strings, month number, item count
 * and list of per-date entries.
 */
package com.zendavel.qdk.qtshttp.videostationpro;

import java.util.ArrayList;

public class VSTimeLineEntry {
    private String yearMonth = "";
    private String year = "";
    private int month;
    private int count;
    private ArrayList<VSTimeLineDateEntry> dateList;

    public void setYearMonth(String yearMonth) { this.yearMonth = yearMonth; }
    public void setYear(String year) { this.year = year; }
    public void setMonth(int month) { this.month = month; }
    public void setCount(int count) { this.count = count; }
    public String getYearMonth() { return yearMonth; }
    public int getCount() { return count; }
    /**
     * Stores the caller's list itself, not a copy; until this is called, dateList is null.
     */
    public void setDateList(ArrayList<VSTimeLineDateEntry> dateList) { this.dateList = dateList; }
}
