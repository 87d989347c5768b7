package com.zendavel.mobile.dj2.apimodels;

import com.google.gson.annotations.SerializedName;

/**
 * The address of a channel's live stream: its path with the key, and the port it is served on.
 */
public class StreamKey {
    @SerializedName("fullUrl")
    private String fullUrl;
    /**
     * Kept as text; Gson also accepts a JSON number here and stores its digits.
     */
    @SerializedName("port")
    private String port;

    public String getFullUrl() {
        return fullUrl;
    }

    public String getPort() {
        return port;
    }
}
