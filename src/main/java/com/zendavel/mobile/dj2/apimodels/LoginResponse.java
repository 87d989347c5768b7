package com.zendavel.mobile.dj2.apimodels;

import com.google.gson.annotations.SerializedName;

/**
 * The station's answer to a login: the access token of the station session.
 */
public class LoginResponse {
    /**
     * Null when the login answer has no accessToken key.
     */
    @SerializedName("accessToken")
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
