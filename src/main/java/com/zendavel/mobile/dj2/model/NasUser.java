package com.zendavel.mobile.dj2.model;

import com.google.gson.annotations.SerializedName;

/**
 * A NAS user as listed for privacy selection, with whether the user picked it.
 */
public class NasUser {
    @SerializedName("id")
    private String userId;
    @SerializedName("name")
    private String userName;
    /**
     * transient keeps the pick out of Gson parsing and output. It always starts false and is never
     * sent.
     */
    private transient boolean selected;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
