package com.zendavel.mobile.dj2.apimodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One privacy entry of a broadcast: its type ("Nas" or "Google") and the users it lets in.
 */
public class ChannelPrivacy implements Serializable {
    @SerializedName("type")
    private String type;
    /**
     * Gson leaves this null, not empty, when the answer has no users key.
     */
    @SerializedName("users")
    private ArrayList<User> users;

    public String getType() {
        return type;
    }

    /**
     * The type and the users go together; a changed type reads the same list.
     */
    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<User> getUsers() {
        return users;
    }

    public void setUsers(ArrayList<User> users) {
        this.users = users;
    }
}
