/*
 * Holds the parsed form of a timeline XML response: a status string that stays "-1" until it is
 * set, an ordered list of timeline items that each carry their own list of date items, and two
 * integer counters. The counters are not tied to the list sizes. Callers move them only through
 * the increase and reset methods, so nothing here keeps them in step with the list. Each indexed
 * accessor reaches into the list, and into an item's date list, by position, and throws
 * IndexOutOfBoundsException for any index that has not been added yet.
 */
package com.zendavel.qdk.qtshttp.videostationpro;

import java.util.ArrayList;

public class VSXmlTimelineListResult {
    private String mStatus = "-1"; //ex: <status>ok</status>
    private ArrayList<VSXmlTimelineItem> mTimelinelist = new ArrayList<>();
    private int mTimelineCount = 0;
    private int mDateCount = 0;

    public int getTimelineCount() {
        return mTimelineCount;
    }

    public void increaseTimelineCount() {
        mTimelineCount++;
    }

    public void ResetTimelineCount(){
        mTimelineCount = 0;
    }

    public int getDateCount() {
        return mDateCount;
    }

    public void increaseDateCount() {
        mDateCount++;
    }

    public void ResetDateCount(){
        mDateCount = 0;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        this.mStatus = status;
    }

    /**
     * Returns the live list rather than a copy, so changes made through it show up in every
     * indexed accessor here.
     */
    public ArrayList<VSXmlTimelineItem> getTimelinelist() {
        return mTimelinelist;
    }

    /**
     * Swaps in a fresh, cleaned item instead of clearing the old one in place, so a reference a
     * caller still holds to the old item keeps its data. idx must already exist, because set
     * cannot grow the list.
     */
    public void cleanTimelineltem(int idx) {
        VSXmlTimelineItem tmp = new VSXmlTimelineItem();
        tmp.clean();
        mTimelinelist.set(idx, tmp);
    }

    public void addTimeline(VSXmlTimelineItem timeline) {
        mTimelinelist.add(timeline);
    }

    public VSXmlTimelineItem getTimeline(int idx) {
        return mTimelinelist.get(idx);
    }

    public void setTimelineYearMonth(int idx, String yearMonth) {
        mTimelinelist.get(idx).setYearMonth(yearMonth);
    }

    public String getTimelineYearMonth(int idx) {
        return mTimelinelist.get(idx).getYearMonth();
    }

    public void setTimelineYear(int idx, String year) {
        mTimelinelist.get(idx).setYear(year);
    }

    public String getTimelineYear(int idx) {
        return mTimelinelist.get(idx).getYear();
    }

    public void setTimelineMonth(int idx, String month) {
        mTimelinelist.get(idx).setMonth(month);
    }

    public String getTimelineMonth(int idx) {
        return mTimelinelist.get(idx).getMonth();
    }

    public void setTimelineCount(int idx, String count) {
        mTimelinelist.get(idx).setCount(count);
    }

    /**
     * This is not the int counter returned by getTimelineCount(): this overload returns the count
     * string stored on the item at idx.
     */
    public String getTimelineCount(int idx) {
        return mTimelinelist.get(idx).getCount();
    }

    /**
     * Appends the date to that item's list rather than replacing an entry, so date indexes follow
     * call order: the second call for an item lands at date index 1.
     */
    public void setTimelineDateItem(int idx, VSXmlDateItem date) {
        mTimelinelist.get(idx).addDate(date);
    }

    public void setTimelineDateItemDate(int idxItem, int idxDate, String date) {
        mTimelinelist.get(idxItem).getList().get(idxDate).setDate(date);
    }

    public String getTimelineDateItemDate(int idxItem, int idxDate) {
        return mTimelinelist.get(idxItem).getList().get(idxDate).getDate();
    }

    public void setTimelineDateItemCount(int idxItem, int idxDate, String count) {
        mTimelinelist.get(idxItem).getList().get(idxDate).setCount(count);
    }

    public String getTimelineDateItemCount(int idxItem, int idxDate) {
        return mTimelinelist.get(idxItem).getList().get(idxDate).getCount();
    }
}
