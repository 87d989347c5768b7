/*
 * Gson fills each field from the key named in its @SerializedName, so renaming a field is safe but
 * changing a key is not. Serializable lets one entry be passed between screens. Only the title and
 * category have setters, so a screen can edit those two on its copy while everything else stays as
 * the server sent it.
 */
package com.zendavel.mobile.dj2.apimodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One finished broadcast of a channel: its recording, thumbnail and the figures shown in the
 * history list.
 */
public class BroadcastHistory implements Serializable {
    /**
     * Gson reads a missing key as 0, so a 0 id means the server sent none.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("categoryId")
    private int categoryId;
    @SerializedName("creatorName")
    private String creatorName;
    /**
     * Kept as the server's text. Nothing here parses it or converts its time zone.
     */
    @SerializedName("startTime")
    private String startTime;
    @SerializedName("duration")
    private long duration;
    @SerializedName("viewerCount")
    private long viewerCount;
    @SerializedName("secured")
    private boolean secured;
    @SerializedName("thumbnail")
    private String thumbnail;
    @SerializedName("videoPath")
    private String videoPath;
    @SerializedName("downloadPath")
    private String downloadPath;
    @SerializedName("recordPath")
    private String recordPath;
    /**
     * A long, so values past Integer.MAX_VALUE still fit.
     */
    @SerializedName("recordSize")
    private long recordSize;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Changes only this object. Nothing here sends the change anywhere.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public String getStartTime() {
        return startTime;
    }

    public long getDuration() {
        return duration;
    }

    public long getViewerCount() {
        return viewerCount;
    }

    public boolean isSecured() {
        return secured;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public String getRecordPath() {
        return recordPath;
    }

    public long getRecordSize() {
        return recordSize;
    }
}
