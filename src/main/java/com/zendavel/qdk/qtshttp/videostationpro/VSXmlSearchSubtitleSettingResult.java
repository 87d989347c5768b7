/*
 * Holds a subtitle search setting answer: status, enable and login flags, an id and pw as text,
 * and a list of languages that only grows.
 */
package com.zendavel.qdk.qtshttp.videostationpro;

import java.util.ArrayList;

public class VSXmlSearchSubtitleSettingResult {
    private String status = "";
    private String enable = "";
    private String login = "";
    private String id = "";
    private String pw = "";
    private ArrayList<String> langs = new ArrayList<String>();

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getEnable() { return enable; }
    public void setEnable(String enable) { this.enable = enable; }
    public String getLogin() { return login; }
    public void setLogin(String login) { this.login = login; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getPw() { return pw; }
    public void setPw(String pw) { this.pw = pw; }
    public ArrayList<String> getLangs() { return langs; }
    /**
     * Appends rather than replaces: each call adds one entry, so three calls leave three items,
     * duplicates included.
     */
    public void setLangs(String lang) { langs.add(lang); }
}
