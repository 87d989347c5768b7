/*
 * Holds subtitle search settings: an enable flag, a login flag and its credentials, and a list of
 * languages that starts empty rather than null.
 */
package com.zendavel.qdk.qtshttp.videostationpro;

import java.util.ArrayList;

public class VSSearchSubtitleSetting {
    private boolean searchEnable;
    private boolean loginAccount;
    private String loginId = "";
    private String password = "";
    private ArrayList<String> langs = new ArrayList<String>();

    public void setSearchEnable(boolean searchEnable) { this.searchEnable = searchEnable; }
    public void setLoginAccount(boolean loginAccount) { this.loginAccount = loginAccount; }
    public void setLoginId(String loginId) { this.loginId = loginId; }
    public void setPassword(String password) { this.password = password; }
    /**
     * setLangs appends one language to the list instead of replacing it, so calling it twice with
     * the same value leaves a duplicate, and getLangs returns the live list.
     */
    public void setLangs(String lang) { langs.add(lang); }
    public boolean isSearchEnable() { return searchEnable; }
    public ArrayList<String> getLangs() { return langs; }
}
