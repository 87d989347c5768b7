/*
 * Has no @SerializedName, so Gson uses the field names themselves as JSON keys, and renaming a
 * field breaks parsing. The server supplies the fields from id to isAnnouncement. The last three
 * come from the device, through setters, once the GMT start time has been read. Because they are
 * not transient, they are also carried by Java serialization and read by Gson if present.
 */
package com.zendavel.mobile.dj2.apimodels;

import java.io.Serializable;
import java.util.Date;

/**
 * A scheduled broadcast or announcement of the channel (channels/{id}/scheduled). The start time comes
 * in GMT; date, dateInString and timeInString are filled on the device for grouping and display.
 */
public class BroadcastSchedule implements Serializable {
    private int id;
    private String title;
    private String startTime;
    private int categoryId;
    private String videoPath;
    private String thumbnail;
    private String creatorName;
    /**
     * The JSON key is "isSecured", exactly as the field is named.
     */
    private boolean isSecured;
    /**
     * Gson reads a missing key as false, so an entry without "isAnnouncement" counts as a
     * broadcast.
     */
    private boolean isAnnouncement;
    /**
     * Date is Serializable, so the parsed date goes along when the object is passed between
     * screens.
     */
    private Date date;
    private String dateInString;
    private String timeInString;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        // Overwrites the server's value, so whatever reads it later sees whatever format the
        // setter was given.
        this.startTime = startTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public boolean isSecured() {
        return isSecured;
    }

    public boolean isAnnouncement() {
        return isAnnouncement;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getDateInString() {
        return dateInString;
    }

    public void setDateInString(String dateInString) {
        this.dateInString = dateInString;
    }

    public String getTimeInString() {
        return timeInString;
    }

    public void setTimeInString(String timeInString) {
        this.timeInString = timeInString;
    }
}
