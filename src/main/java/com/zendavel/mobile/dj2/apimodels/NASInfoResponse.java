package com.zendavel.mobile.dj2.apimodels;

import com.google.gson.annotations.SerializedName;

/**
 * The station's info: the NAS's unique id.
 */
public class NASInfoResponse {
    /**
     * Null when the answer has no suid key.
     */
    @SerializedName("suid")
    private String suid;

    public String getSuid() {
        return suid;
    }
}
