/*
 * Pairs a list of folder entries with a total. The list starts as null and is returned as the
 * stored reference, and the total has no getter.
 */
package com.zendavel.qdk.qtshttp.mailstation;

import java.util.ArrayList;

public class MMSAccountFolderInfo {
    private ArrayList<MMSAccountFolderEntry> folderList;
    private int total;

    public void setFolderList(ArrayList<MMSAccountFolderEntry> folderList) { this.folderList = folderList; }
    public void setTotal(int total) { this.total = total; }
    public ArrayList<MMSAccountFolderEntry> getFolderList() { return folderList; }
}
