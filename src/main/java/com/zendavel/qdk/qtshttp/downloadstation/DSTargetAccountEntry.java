/*
 * Describes one target account by ID, alias, user name, password and an enabled flag. Each field
 * has a getter and a setter that store and return the value as given.
 */
package com.zendavel.qdk.qtshttp.downloadstation;

public class DSTargetAccountEntry {
    private String targetAccountID = "";
    private String aliasName = "";
    private String userName = "";
    private String password = "";
    /**
     * Defaults to false, so a new entry counts as disabled until setIsEnabled(true) is called.
     */
    private boolean enabled;

    public String getTargetAccountID() { return targetAccountID; }
    public void setTargetAccountID(String targetAccountID) { this.targetAccountID = targetAccountID; }
    public String getAliasName() { return aliasName; }
    public void setAliasName(String aliasName) { this.aliasName = aliasName; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public boolean isEnabled() { return enabled; }
    public void setIsEnabled(boolean enabled) { this.enabled = enabled; }
}
