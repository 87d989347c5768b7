/*
 * Gson model for an announcement's id. The JSON key is "id", but the Java field has a different
 * name, and the class is Serializable so it can be passed as a whole object.
 */
package com.zendavel.mobile.dj2.apimodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AnnouncementResponse implements Serializable {
    @SerializedName("id")
    private int AnnouncementID;

    public void setAnnouncementID(int announcementID) {
        AnnouncementID = announcementID;
    }

    public int getAnnouncementID() {
        return AnnouncementID;
    }
}
