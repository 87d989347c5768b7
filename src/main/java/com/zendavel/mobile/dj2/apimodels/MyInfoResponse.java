package com.zendavel.mobile.dj2.apimodels;

import com.google.gson.annotations.SerializedName;

/**
 * The logged-in user's own info from the station.
 */
public class MyInfoResponse {
    @SerializedName("user")
    private String user;
    /**
     * Read under "isAdmin"; stays false when the key is missing.
     */
    @SerializedName("isAdmin")
    private boolean isAdmin;
}
