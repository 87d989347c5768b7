package com.zendavel.mobile.dj2.apimodels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The body that posts or edits a channel announcement. Keys as in PostBroadcastSchedule: privacy
 * goes as "privacy"; a field left null is not sent.
 */
public class PostBroadcastAnnouncement {

    private String title;

    @SerializedName("privacy")
    private ArrayList<ChannelPrivacy> privacyList;

    /**
     * An int is always sent, as 0 when never set, unlike the strings, which are skipped when null.
     */
    private int categoryId;

    /**
     * Sent exactly as given; no format is checked here.
     */
    private String startTime;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPrivacyList(ArrayList<ChannelPrivacy> privacyList) {
        this.privacyList = privacyList;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
