package com.zendavel.mobile.dj2.apimodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The answer to logging in a cloud-stream account: the account and the categories it can stream
 * to.
 */
public class CloudStreamLoginResponseModel {
    @SerializedName("account")
    private CloudStreamAccount account;
    /**
     * Null when the answer has no category key; an empty JSON array gives a zero-length array.
     */
    @SerializedName("category")
    private CloudStreamCategory[] category;

    public CloudStreamAccount getAccount() {
        return account;
    }

    public CloudStreamCategory[] getCategory() {
        return category;
    }

    /**
     * Public fields are read by Gson under their own names; renaming one changes its key.
     */
    public static class CloudStreamAccount implements Serializable {
        public String avatar;
        public String email;
        public String name;
    }

    /** Where the account can stream to (e.g. a timeline or a page). */
    public static class CloudStreamCategory implements Serializable {
        public String id;
        public String name;
    }
}
