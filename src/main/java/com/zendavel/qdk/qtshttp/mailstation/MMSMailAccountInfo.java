/*
 * Holds a mail account listing: a total count, the ID of the default account and a list of account
 * entries, each set and read through plain accessors that do no checks between the three values.
 */
package com.zendavel.qdk.qtshttp.mailstation;

import java.util.ArrayList;

public class MMSMailAccountInfo {
    private int total = 0;
    private int defaultAccountID = 0;
    /**
     * Stays null until setAccountList is called, and the getter hands back this same list object.
     */
    private ArrayList<MMSMailAccountEntry> accountList = null;
    public MMSMailAccountInfo()
    {

    }
    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getDefaultAccountID() {
        return defaultAccountID;
    }

    public void setDefaultAccountID(int defaultAccountID) {
        this.defaultAccountID = defaultAccountID;
    }

    public ArrayList<MMSMailAccountEntry> getAccountList() {
        return accountList;
    }

    public void setAccountList(ArrayList<MMSMailAccountEntry> accountList) {
        this.accountList = accountList;
    }
}
