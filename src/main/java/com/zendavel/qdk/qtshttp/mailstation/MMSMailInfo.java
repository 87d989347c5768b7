/*
 * Wraps a list of mail entries with a total, and both can be read back. The list stays null until
 * setMailList is called.
 */
package com.zendavel.qdk.qtshttp.mailstation;

import java.util.ArrayList;

public class MMSMailInfo {
    private ArrayList<MMSMailEntry> mailList;
    private int total;

    public void setMailList(ArrayList<MMSMailEntry> mailList) { this.mailList = mailList; }
    public void setTotal(int total) { this.total = total; }
    public ArrayList<MMSMailEntry> getMailList() { return mailList; }
    public int getTotal() { return total; }
}
