/*
 * Holds the fields shared by RSS entries: title, source and hash can be read back, while owner
 * name and UID have only setters. DSRSSFeedEntry extends this class, so these fields also reach
 * each feed entry.
 */
package com.zendavel.qdk.qtshttp.downloadstation;

public class DSRSSBase {
    private String title = "";
    private String source = "";
    private String RSSHash = "";
    private String ownerName = "";
    private String UID = "";

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSource() { return source; }
    public void setSource(String source) { this.source = source; }
    public String getRSSHash() { return RSSHash; }
    public void setRSSHash(String RSSHash) { this.RSSHash = RSSHash; }
    public void setOwnerName(String ownerName) { this.ownerName = ownerName; }
    public void setUID(String UID) { this.UID = UID; }
}
