/*
 * Holds one search result: name, category, time text, three link strings, and integer size, seed
 * and peer counts. Only the name and the getLink value can be read back.
 */
package com.zendavel.qdk.qtshttp.downloadstation;

public class DSSearchBTResultEntry {
    private String name = "";
    private String category = "";
    private String time = "";
    /**
     * getLink, getSrc and getWebPage are fields, not methods, so their accessors read getGetLink,
     * setGetLink and so on.
     */
    private String getLink = "";
    private String getSrc = "";
    private String getWebPage = "";
    /**
     * size, seeds and peers default to zero and have setters only.
     */
    private int size;
    private int seeds;
    private int peers;

    public void setName(String name) { this.name = name; }
    public void setCategory(String category) { this.category = category; }
    public void setTime(String time) { this.time = time; }
    public void setGetLink(String getLink) { this.getLink = getLink; }
    public void setGetSrc(String getSrc) { this.getSrc = getSrc; }
    public void setGetWebPage(String getWebPage) { this.getWebPage = getWebPage; }
    public void setSize(int size) { this.size = size; }
    public void setSeeds(int seeds) { this.seeds = seeds; }
    public void setPeers(int peers) { this.peers = peers; }
    public String getName() { return name; }
    public String getGetLink() { return getLink; }
}
