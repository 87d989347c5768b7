/*
 * Adds a feed hash, source, title and integer state to the inherited RSS fields. Only the feed
 * title can be read back, and the state defaults to zero.
 */
package com.zendavel.qdk.qtshttp.downloadstation;

public class DSRSSFeedEntry extends DSRSSBase {
    private String feedHash = "";
    private String feedSource = "";
    private String feedTitle = "";
    private int feedState;

    public void setFeedHash(String feedHash) { this.feedHash = feedHash; }
    public void setFeedSource(String feedSource) { this.feedSource = feedSource; }
    public void setFeedTitle(String feedTitle) { this.feedTitle = feedTitle; }
    public void setFeedState(int feedState) { this.feedState = feedState; }
    public String getFeedTitle() { return feedTitle; }
}
