/*
 * Wraps a list of attachment entries with a total. The list starts as null, and only the list can
 * be read back.
 */
package com.zendavel.qdk.qtshttp.mailstation;

import java.util.ArrayList;

public class MMSMailAttachmentInfo {
    private ArrayList<MMSMailAttachmentEntry> mailList;
    private int total;

    public void setMailList(ArrayList<MMSMailAttachmentEntry> mailList) { this.mailList = mailList; }
    public void setTotal(int total) { this.total = total; }
    public ArrayList<MMSMailAttachmentEntry> getMailList() { return mailList; }
}
