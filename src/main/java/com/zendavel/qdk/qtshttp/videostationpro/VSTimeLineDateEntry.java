/*
 * Holds a date string and its item count, set only through setters; the date starts empty.
 */
package com.zendavel.qdk.qtshttp.videostationpro;

public class VSTimeLineDateEntry {
    private String date = "";
    private int count;

    public void setDate(String date) { this.date = date; }
    public void setCount(int count) { this.count = count; }
}
