package com.zendavel.mobile.dj2.apimodels;

/**
 * One share link as listed to the user: the link and the address it is shown as.
 */
public class Link {
    /**
     * Nothing checks either field here; an unset one stays null.
     */
    private String url;
    private String displayUrl;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDisplayUrl() {
        return displayUrl;
    }

    public void setDisplayUrl(String displayUrl) {
        this.displayUrl = displayUrl;
    }
}
