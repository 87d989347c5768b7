/*
 * Wraps a list of task entries with a total count. The list starts as null and is stored and
 * returned as the same reference.
 */
package com.zendavel.qdk.qtshttp.downloadstation;

import java.util.ArrayList;

public class DSTaskInfo {
    private ArrayList<DSTaskEntry> list;
    private int total;

    public void setList(ArrayList<DSTaskEntry> list) { this.list = list; }
    public void setTotal(int total) { this.total = total; }
    public ArrayList<DSTaskEntry> getList() { return list; }
    public int getTotal() { return total; }
}
