/*
 * One object serves both directions. The setters fill the title, location, flags, category,
 * privacy and cloud streams before it is sent, and Gson fills the read-only fields from an answer.
 * Except for privacy, the JSON keys are the field names, such as "isChat". When the server returns
 * only a message, the numbers read 0, the booleans false and the strings null, so a caller can
 * tell this case apart by getMessage being set or getId being 0.
 */
package com.zendavel.mobile.dj2.apimodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The channel's live broadcast (channels/{id}/liveBroadcasts), also the body that starts one. When no
 * broadcast is live the server answers with only a message.
 */
public class LiveBroadCastResponse implements Serializable {
    private int id;
    private String title;
    private String location;
    private String startTime;
    private int watcherCount;
    private int creator;
    private String creatorName;
    private String thumbnail;
    private boolean isChat;
    private boolean isSecured;
    private boolean isRecord;
    /**
     * Set only when the server answers without a live broadcast.
     */
    private String message;
    /** Sent when starting a broadcast, under the keys PostBroadcastSchedule uses. */
    private int categoryId;
    @SerializedName("privacy")
    private ArrayList<ChannelPrivacy> privacyList;
    /**
     * The key is "cloudStream". The field has no getter, so it is filled for sending, and anything
     * in an answer stays unread.
     */
    private ArrayList<CloudStream> cloudStream;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setChat(boolean chat) {
        // The field is named isChat, so the JSON key is "isChat", not "chat". The same holds for
        // isSecured and isRecord.
        isChat = chat;
    }

    public void setSecured(boolean secured) {
        isSecured = secured;
    }

    public void setRecord(boolean record) {
        isRecord = record;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setPrivacyList(ArrayList<ChannelPrivacy> privacyList) {
        this.privacyList = privacyList;
    }

    public void setCloudStream(ArrayList<CloudStream> cloudStream) {
        this.cloudStream = cloudStream;
    }

    public String getLocation() {
        return location;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getWatcherCount() {
        return watcherCount;
    }

    public int getCreator() {
        return creator;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public boolean isChat() {
        return isChat;
    }

    public boolean isSecured() {
        return isSecured;
    }

    public boolean isRecord() {
        return isRecord;
    }

    public String getMessage() {
        return message;
    }
}
