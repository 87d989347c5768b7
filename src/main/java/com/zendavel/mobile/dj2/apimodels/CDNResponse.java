/*
 * Gson envelope that pairs a "success" flag with a CDN "result". When a key is absent, the flag
 * stays false and the result stays null.
 */
package com.zendavel.mobile.dj2.apimodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CDNResponse implements Serializable {
    @SerializedName("success")
    private boolean success;

    @SerializedName("result")
    private CDN result;

    /*
     * Get Method
     * */
    public CDN getResult() {
        return result;
    }

    /**
     * Named getSuccess rather than isSuccess, so callers must use this name.
     */
    public boolean getSuccess() {
        return success;
    }

    /*
     * Set Method
     * */
    public void setResult(CDN result) {
        this.result = result;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
