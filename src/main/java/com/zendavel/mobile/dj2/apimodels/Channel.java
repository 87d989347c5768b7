/*
 * Gson model holding only the channel id, kept as a string, with Serializable used for passing it
 * around.
 */
package com.zendavel.mobile.dj2.apimodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One of the station's channels.
 */
public class Channel implements Serializable {
    @SerializedName("id")
    private String id;

    public String getId() {
        return id;
    }
}
