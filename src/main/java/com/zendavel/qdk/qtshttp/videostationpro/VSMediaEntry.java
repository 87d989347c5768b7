/*
 * Holds the metadata of one media item as plain fields and lets it be passed between Android
 * components through a Parcel. A new instance either keeps its empty-string, zero and false
 * defaults or is filled at once by the 32-argument constructor, after which getters and setters
 * read and replace single fields. writeToParcel flattens every field in one fixed sequence, and
 * CREATOR rebuilds an entry through the Parcel constructor, which consumes values in that same
 * sequence, so the two lists must always change together.
 */
package com.zendavel.qdk.qtshttp.videostationpro;

import android.os.Parcel;
import android.os.Parcelable;

public class VSMediaEntry implements Parcelable {

    /**
     * Every String field starts as an empty string, so a default-constructed entry returns "" from
     * its getters; the setters and the full constructor store whatever they are given, null
     * included.
     */
    private String mediaId = "";
    private int mediaType = 0;
    private String filename = "";
    private String pictureTitle = "";
    private String mime = "";
    /**
     * Kept as a long and moved with writeLong/readLong, so values above Integer.MAX_VALUE survive
     * the round trip.
     */
    private long fileSize = 0L;
    private int width = 0;
    private int height = 0;
    private String duration = "";
    private String yearMonth = "";
    private String yearMonthDay = "";
    private String dateTime = "";
    private String dateCreated = "";
    private String dateModified = "";
    private String addToDbTime = "";
    private String importYearMonthDay = "";
    private String orientation = "";
    private int mask = 0;
    private int colorLevel = 0;
    private int rating = 0;
    private String keywords = "";
    private String comment = "";
    private String prefix = "";
    private String uid = "";
    private String path = "";
    private int transcodeStatus = 0;
    private boolean hasV1080p = false;
    private boolean hasV720p = false;
    private boolean hasV480p = false;
    private boolean hasV360p = false;
    private boolean hasV240p = false;
    private String realPath = "";

    /**
     * Leaves every field at its declared default: empty strings, zeros and false.
     */
    public VSMediaEntry() { }

    /**
     * Assigns each argument to the field of the same name with no checks. Parameters follow the
     * declaration order, which is also the Parcel order. Long runs of adjacent String parameters,
     * such as the date strings, mean swapped arguments still compile without warning.
     */
    public VSMediaEntry(String mediaId, int mediaType, String filename, String pictureTitle, String mime, long fileSize,
                        int width, int height, String duration, String yearMonth, String yearMonthDay, String dateTime,
                        String dateCreated, String dateModified, String addToDbTime, String importYearMonthDay, String orientation,
                        int mask, int colorLevel, int rating, String keywords, String comment, String prefix, String uid, String path,
                        int transcodeStatus, boolean hasV1080p, boolean hasV720p, boolean hasV480p, boolean hasV360p, boolean hasV240p, String realPath)
    {
        this.mediaId = mediaId;
        this.mediaType = mediaType;
        this.filename = filename;
        this.pictureTitle = pictureTitle;
        this.mime = mime;
        this.fileSize = fileSize;
        this.width = width;
        this.height = height;
        this.duration = duration;
        this.yearMonth = yearMonth;
        this.yearMonthDay = yearMonthDay;
        this.dateTime = dateTime;
        this.dateCreated = dateCreated;
        this.dateModified = dateModified;
        this.addToDbTime = addToDbTime;
        this.importYearMonthDay = importYearMonthDay;
        this.orientation = orientation;
        this.mask = mask;
        this.colorLevel = colorLevel;
        this.rating = rating;
        this.keywords = keywords;
        this.comment = comment;
        this.prefix = prefix;
        this.uid = uid;
        this.path = path;
        this.transcodeStatus = transcodeStatus;
        this.hasV1080p = hasV1080p;
        this.hasV720p = hasV720p;
        this.hasV480p = hasV480p;
        this.hasV360p = hasV360p;
        this.hasV240p = hasV240p;
        this.realPath = realPath;
    }

    // Reads fields in the same order writeToParcel writes them
    protected VSMediaEntry(Parcel in) {
        // A Parcel has no field names, only a read position, and each read consumes the next
        // value. Reading one type out of place shifts every later field. If the writer stored
        // null, readString returns null here, replacing the empty-string default.
        mediaId = in.readString();
        mediaType = in.readInt();
        filename = in.readString();
        pictureTitle = in.readString();
        mime = in.readString();
        // readLong pairs with writeLong for fileSize; reading it with readInt would leave the
        // position misaligned for every later field.
        fileSize = in.readLong();
        width = in.readInt();
        height = in.readInt();
        duration = in.readString();
        yearMonth = in.readString();
        yearMonthDay = in.readString();
        dateTime = in.readString();
        dateCreated = in.readString();
        dateModified = in.readString();
        addToDbTime = in.readString();
        importYearMonthDay = in.readString();
        orientation = in.readString();
        mask = in.readInt();
        colorLevel = in.readInt();
        rating = in.readInt();
        keywords = in.readString();
        comment = in.readString();
        prefix = in.readString();
        uid = in.readString();
        path = in.readString();
        transcodeStatus = in.readInt();
        // Each flag comes back from one byte, and any nonzero byte counts as true, so the 1 and 0
        // written by writeToParcel map back exactly.
        hasV1080p = in.readByte() != 0;
        hasV720p = in.readByte() != 0;
        hasV480p = in.readByte() != 0;
        hasV360p = in.readByte() != 0;
        hasV240p = in.readByte() != 0;
        // realPath is read last because it is written last; a new field must be added at the same
        // position in both this constructor and writeToParcel.
        realPath = in.readString();
    }

    /**
     * Android's Parcelable mechanism looks up this public static field by the name CREATOR to
     * rebuild instances, so its name and modifiers must stay as they are.
     */
    public static final Creator<VSMediaEntry> CREATOR = new Creator<VSMediaEntry>() {
        @Override
        public VSMediaEntry createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which reads values in writeToParcel's order.
            return new VSMediaEntry(in);
        }

        @Override
        public VSMediaEntry[] newArray(int size) {
            // Returns an array of the requested length whose slots are all null.
            return new VSMediaEntry[size];
        }
    };

    public String getMediaId() {
        return mediaId;
    }

    /**
     * Accepts null. A null stored here is written as null by writeToParcel and comes back as null,
     * not "", after unparcelling.
     */
    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getPictureTitle() {
        return pictureTitle;
    }

    public void setPictureTitle(String pictureTitle) {
        this.pictureTitle = pictureTitle;
    }

    public String getMime() {
        return mime;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getYearMonth() {
        return yearMonth;
    }

    public void setYearMonth(String yearMonth) {
        this.yearMonth = yearMonth;
    }

    public String getYearMonthDay() {
        return yearMonthDay;
    }

    public void setYearMonthDay(String yearMonthDay) {
        this.yearMonthDay = yearMonthDay;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getDateModified() {
        return dateModified;
    }

    public void setDateModified(String dateModified) {
        this.dateModified = dateModified;
    }

    public String getAddToDbTime() {
        return addToDbTime;
    }

    public void setAddToDbTime(String addToDbTime) {
        this.addToDbTime = addToDbTime;
    }

    public String getImportYearMonthDay() {
        return importYearMonthDay;
    }

    public void setImportYearMonthDay(String importYearMonthDay) {
        this.importYearMonthDay = importYearMonthDay;
    }

    public int getMask() {
        return mask;
    }

    public void setMask(int mask) {
        this.mask = mask;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public int getColorLevel() {
        return colorLevel;
    }

    public void setColorLevel(int colorLevel) {
        this.colorLevel = colorLevel;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getTranscodeStatus() {
        return transcodeStatus;
    }

    public void setTranscodeStatus(int transcodeStatus) {
        this.transcodeStatus = transcodeStatus;
    }

    public boolean isHasV1080p() {
        return hasV1080p;
    }

    public void setHasV1080p(boolean hasV1080p) {
        this.hasV1080p = hasV1080p;
    }

    public boolean isHasV720p() {
        return hasV720p;
    }

    public void setHasV720p(boolean hasV720p) {
        this.hasV720p = hasV720p;
    }

    public boolean isHasV480p() {
        return hasV480p;
    }

    public void setHasV480p(boolean hasV480p) {
        this.hasV480p = hasV480p;
    }

    public boolean isHasV360p() {
        return hasV360p;
    }

    public void setHasV360p(boolean hasV360p) {
        this.hasV360p = hasV360p;
    }

    public boolean isHasV240p() {
        return hasV240p;
    }

    public void setHasV240p(boolean hasV240p) {
        this.hasV240p = hasV240p;
    }

    public String getRealPath() {
        return realPath;
    }

    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mediaId);
        dest.writeInt(mediaType);
        dest.writeString(filename);
        dest.writeString(pictureTitle);
        dest.writeString(mime);
        dest.writeLong(fileSize);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(duration);
        dest.writeString(yearMonth);
        dest.writeString(yearMonthDay);
        dest.writeString(dateTime);
        dest.writeString(dateCreated);
        dest.writeString(dateModified);
        dest.writeString(addToDbTime);
        dest.writeString(importYearMonthDay);
        dest.writeString(orientation);
        dest.writeInt(mask);
        dest.writeInt(colorLevel);
        dest.writeInt(rating);
        dest.writeString(keywords);
        dest.writeString(comment);
        dest.writeString(prefix);
        dest.writeString(uid);
        dest.writeString(path);
        dest.writeInt(transcodeStatus);
        // Each boolean becomes one byte, 1 for true and 0 for false; for example, hasV1080p true
        // and hasV720p false write 1 and then 0.
        dest.writeByte((byte) (hasV1080p ? 1 : 0));
        dest.writeByte((byte) (hasV720p ? 1 : 0));
        dest.writeByte((byte) (hasV480p ? 1 : 0));
        dest.writeByte((byte) (hasV360p ? 1 : 0));
        dest.writeByte((byte) (hasV240p ? 1 : 0));
        // This is the final value written, so any field appended after it must also be read after
        // realPath in the Parcel constructor.
        dest.writeString(realPath);
    }
}
