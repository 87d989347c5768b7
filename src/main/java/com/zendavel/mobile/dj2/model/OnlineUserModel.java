/*
 * Maps one online-user record of a JSON reply onto two string fields.
 */
package com.zendavel.mobile.dj2.model;

import com.google.gson.annotations.SerializedName;

public class OnlineUserModel {
    String user;
    /**
     * The JSON key keep_time is bound here through SerializedName, while user has no annotation
     * and matches by its field name.
     */
    @SerializedName("keep_time")
    String keepTime;

    public String getKeepTime() {
        return keepTime;
    }

    public void setKeepTime(String keepTime) {
        this.keepTime = keepTime;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
