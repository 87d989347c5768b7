/*
 * Request body for scheduling a broadcast. It holds a title, chat, secured, cloud-streaming and
 * announcement flags, a category id, a video path, a start time, privacy entries and the cloud
 * streams to publish to. Gson writes privacyList under the key "privacy" and every other field
 * under its own field name, such as "isChat" and "cloudStream".
 */
package com.zendavel.mobile.dj2.apimodels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PostBroadcastSchedule {
    private String title;
    /**
     * Each boolean defaults to false, so flags that are never set are sent as false.
     */
    private boolean isChat;
    private boolean isSecured;
    private boolean isCloudStreaming;

    @SerializedName("privacy")
    private ArrayList<ChannelPrivacy> privacyList;

    /**
     * This stays 0 unless it is set.
     */
    private int categoryId;
    private String videoPath;
    /**
     * Sent as a plain string; nothing here checks its format.
     */
    private String startTime;
    private boolean isAnnouncement;
    /**
     * This list uses the same CloudStream type that SelectCloudStreamProfileAdapter shows, so the
     * streams picked there can be passed in.
     */
    private ArrayList<CloudStream> cloudStream;


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isChat() {
        return isChat;
    }

    public void setChat(boolean chat) {
        isChat = chat;
    }

    public boolean isSecured() {
        return isSecured;
    }

    public void setSecured(boolean secured) {
        isSecured = secured;
    }

    public boolean isCloudStreaming() {
        return isCloudStreaming;
    }

    public void setCloudStreaming(boolean cloudStreaming) {
        isCloudStreaming = cloudStreaming;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public boolean isAnnouncement() {
        return isAnnouncement;
    }

    public void setAnnouncement(boolean announcement) {
        isAnnouncement = announcement;
    }

    public ArrayList<ChannelPrivacy> getPrivacyList() {
        return privacyList;
    }

    public void setPrivacyList(ArrayList<ChannelPrivacy> privacyList) {
        this.privacyList = privacyList;
    }

    public ArrayList<CloudStream> getCloudStream() {
        return cloudStream;
    }

    public void setCloudStream(ArrayList<CloudStream> cloudStream) {
        this.cloudStream = cloudStream;
    }
}
