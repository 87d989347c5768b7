package com.zendavel.mobile.dj2.apimodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A user named in a privacy list: the account (NAS user name or e-mail) and a display name.
 */
public class User implements Serializable {
    /**
     * Read and sent under "user"; this is the account that is let in, while name is only for
     * display.
     */
    @SerializedName("user")
    private String user;
    @SerializedName("name")
    private String name;

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
