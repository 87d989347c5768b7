package com.zendavel.mobile.dj2.apimodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One LAN address the share link is reachable on.
 */
public class Lans implements Serializable {
    /**
     * Null when the entry has no url key.
     */
    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
