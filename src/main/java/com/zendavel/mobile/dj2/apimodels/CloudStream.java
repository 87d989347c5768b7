package com.zendavel.mobile.dj2.apimodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A cloud-stream (restream) profile of a channel: its id, name, type (custom or a social
 * network), the RTMP address and stream key of a custom one and the social account it streams to.
 */
public class CloudStream implements Serializable {
    /**
     * Zero when the answer has no id key.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("type")
    private String type;
    @SerializedName("url")
    private String url;
    @SerializedName("key")
    private String key;
    /**
     * Null when the answer has no account key. The class is Serializable, so Account must be too,
     * or serializing a profile that has an account throws.
     */
    @SerializedName("account")
    private Account account;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public String getKey() {
        return key;
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }
}
