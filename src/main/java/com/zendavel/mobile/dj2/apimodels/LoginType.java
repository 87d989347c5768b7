package com.zendavel.mobile.dj2.apimodels;

import com.google.gson.annotations.SerializedName;

/**
 * The body of a station login: a NAS user and its base64 credential, or an encrypted
 * cloud-account result with its type.
 */
public class LoginType {
    /**
     * Fill user and credential, or result and type. Gson skips null fields by default, so the pair
     * left unset is not sent.
     */
    @SerializedName("user")
    private String user;
    @SerializedName("credential")
    private String credential;
    @SerializedName("type")
    private String type;
    @SerializedName("result")
    private String result;

    public void setUser(String user) {
        this.user = user;
    }

    public void setCredential(String credential) {
        this.credential = credential;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
