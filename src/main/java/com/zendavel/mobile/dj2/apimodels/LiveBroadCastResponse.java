package com.zendavel.mobile.dj2.apimodels;

import java.io.Serializable;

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
    private String message;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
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
