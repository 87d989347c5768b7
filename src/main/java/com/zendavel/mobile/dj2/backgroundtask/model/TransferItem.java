/*
 * Describes one file transfer entry, either a task or a section header in a transfer list,
 * together with its status, paths, server identity and timing strings. The constructor sets almost
 * every string to "" so most getters return non-null values until a caller stores null.
 * downloadDisplayPath is the exception and starts as null. The target and download-destination
 * getters also turn a stored null back into "". Callers fill the item through setters, as
 * DownloadUtils does when it queues downloads.
 */
package com.zendavel.mobile.dj2.backgroundtask.model;

import com.zendavel.mobile.dj2.backgroundtask.utility.BackgroundConstants;

/**
 * This class implements the data storage object for transmitting entries.
 */

public class TransferItem {
    /**
     * Values for listType: whether the entry is a real task or a header row for the incomplete or
     * completed sections.
     */
    public static final int LIST_TYPE_TASK = 0;
    public static final int LIST_TYPE_INCOMPLETE_HEADER = 1;
    public static final int LIST_TYPE_COMPLETED_HEADER = 2;

    /**
     * Values kept in mTransferStatus. The DONE_FAILED_* codes split failures by cause and roughly
     * follow the failure kinds in TaskResult.ReturnCode. They are plain ints, so nothing stops an
     * out-of-range value from being stored.
     */
    public static final int WAITING = 0;
    public static final int UPLOADING = 1;
    public static final int DONE_SUCCESS = 2;
    public static final int DONE_FAILED = 3;
    public static final int DOWNLOADING = 4;
    public static final int STOPPED = 5;
    public static final int SKIPPED = 6;
    public static final int DONE_FAILED_WIFI_ONLY = 7;
    public static final int DONE_FAILED_PERMISSION_DENIED = 8;
    public static final int DONE_FAILED_AUTHENTICATION_FAILURE = 9;
    public static final int DONE_FAILED_SSLCERTIFICATE_FAILURE = 10;
    public static final int DONE_FAILED_INSUFFICIENTSPACE_FAILURE = 11;
    public static final int DONE_FAILED_USER_IS_NOT_EXIST = 12;
    /**
     * It has no setter, so getMediaType returns 0 for every instance.
     */
    private int mediaType = 0;
    /**
     * Not set in the constructor, so getDownloadDisplayPath returns null until a value is stored.
     */
    private String downloadDisplayPath;

    /**
     * Public with no accessor; callers assign one of the status constants directly. A new item
     * starts as WAITING.
     */
    public int mTransferStatus;

    /**
     * Keeps its capitalised name as declared; it is read and written only through getFilename and
     * setFilename.
     */
    private String Filename;
    private String extention;

    private String mDownloadDestPath;
    private String insertTime;
    private String completeTime;
    private String mImageUrl;
    private String mImageloader_FileID;
    private String originalPath;
    private String fileId;
    private String time;
    private String path;
    private String destName;
    private int listType;
    private String mTargetPath;
    private String serverID;
    private String serverName;
    private String fileTitle;
    private boolean convertFileExist;
    private boolean isLocalFile;
    private boolean hasSubFolder;
    private String collectionName;
    private String collectionId;
    private String displayUploadTargetPath;
    private String usid;
    private String prefix;
    private long fileSize;
    /**
     * Starts as BackgroundConstants.PUBLIC_POLICY and has no setter, so getUserPolicy returns that
     * code for every instance.
     */
    private String mUserPolicy;

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }


    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }


    public String getFilename() {
        return Filename;
    }

    public void setFilename(String str) {
        Filename = str;
    }

    public String getExtention() {
        return extention;
    }

    public void setExtention(String str) {
        extention = str;
    }


    /**
     * Every field is given an explicit start value except downloadDisplayPath. listType 0 equals
     * LIST_TYPE_TASK and fileSize starts at 0.
     */
    public TransferItem() {
        this.mediaType = 0;
        this.mTransferStatus = WAITING;
        this.extention = "";
        this.mDownloadDestPath = "";
        this.insertTime = "";
        this.completeTime = "";
        this.mImageUrl = "";
        this.mImageloader_FileID = "";
        this.originalPath = "";
        this.fileId = "";
        this.time = "";
        this.path = "";
        this.destName = "";
        this.listType = 0;
        this.mTargetPath = "";
        this.serverID = "";
        this.serverName = "";
        this.fileTitle = "";
        this.convertFileExist = false;
        this.isLocalFile = false;
        this.hasSubFolder = false;
        this.collectionName = "";
        this.collectionId = "";
        this.displayUploadTargetPath = "";
        this.Filename = "";
        this.usid = "";
        this.prefix = "";
        this.fileSize = 0;
        this.mUserPolicy = BackgroundConstants.PUBLIC_POLICY;
    }

    public void setDownloadDestPath(String path) {
        this.mDownloadDestPath = path;
    }

    public String getDownloadDestPath() {
        // Falls back to "" when null was stored: after setDownloadDestPath(null) this returns "",
        // whereas getInsertTime after setInsertTime(null) returns null.
        return (this.mDownloadDestPath == null) ? "" : this.mDownloadDestPath;
    }

    public String getUserPolicy() {
        return this.mUserPolicy;
    }

    public String getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(String time) {
        this.insertTime = time;
    }

    public String getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(String time) {
        this.completeTime = time;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String str) {
        mImageUrl = str;
    }

    public String getImageloader_FileID() {
        return mImageloader_FileID;
    }

    public void setImageloader_FileID(String string) {
        mImageloader_FileID = string;
    }

    public void setOriginalPath(String str) {
        originalPath = str;
    }

    public String getOriginalPath() {
        return originalPath;
    }


    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }


    public String getTime() {
        return time;
    }


    public void setTime(String time) {
        this.time = time;
    }


    public String getPath() {
        return path;
    }


    public void setPath(String path) {
        this.path = path;

    }


    public void setDestFileName(String str) {
        destName = str;
    }

    public String getDestFileName() {
        return destName;
    }

    /**
     * Expected to be one of the LIST_TYPE_* constants, but any int is accepted.
     */
    public void setListType(int type) {
        listType = type;
    }

    public int getListType() {
        return listType;
    }

    public void setTargetPath(String path) {
        mTargetPath = path;
    }

    public String getTargetPath() {
        // Same null-to-"" fallback as getDownloadDestPath, so callers can concatenate the result
        // without a null check.
        return (mTargetPath == null) ? "" : mTargetPath;
    }

    public void setConvertFileExist(boolean exist) {
        convertFileExist = exist;
    }

    public boolean isConvertFileExist() {
        return convertFileExist;
    }

    public void setHasSubFolder(boolean subFolder) {
        hasSubFolder = subFolder;
    }

    public boolean hasSubFolder() {
        return hasSubFolder;
    }

    public String getCollectionName() {
        return collectionName;
    }

    public void setCollectionName(String name) {
        collectionName = name;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(String id) {
        collectionId = id;
    }

    public String getDisplayUploadTargetPath() {
        return displayUploadTargetPath;
    }

    public void setDisplayUploadTargetPath(String path) {
        displayUploadTargetPath = path;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String id) {
        this.serverID = id;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String name) {
        this.serverName = name;
    }

    public String getFileTitle() {
        return fileTitle;
    }

    public void setFileTitle(String fileTitle) {
        this.fileTitle = fileTitle;
    }

    public String getDownloadDisplayPath() {
        return downloadDisplayPath;
    }

    public void setDownloadDisplayPath(String downloadDisplayPath) {
        this.downloadDisplayPath = downloadDisplayPath;
    }
}
