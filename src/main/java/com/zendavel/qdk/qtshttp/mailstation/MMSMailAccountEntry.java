/*
 * Describes one mail account by numeric ID, account name and display name; the display name has a
 * setter but no getter.
 */
package com.zendavel.qdk.qtshttp.mailstation;

public class MMSMailAccountEntry {
    private int accountID;
    private String accountName = "";
    private String displayName = "";

    public void setAccountID(int accountID) { this.accountID = accountID; }
    public void setAccountName(String accountName) { this.accountName = accountName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public int getAccountID() { return accountID; }
    public String getAccountName() { return accountName; }
}
