/*
 * Plain holder for one pre-download record: a numeric id, a server unique id, a file name, and two
 * time strings, one for the NAS file and one for the cached file.
 */
package com.lanmetro.common.library.database.data;

public class QCL_PreDownloadInfo {

    private long mId;
    private String mServeruniqueId;
    private String mFileName;
    private String mLastNASFileTime;
    private String mLastCacheFileTime;

    public QCL_PreDownloadInfo() {
        // The id starts at -1 rather than 0, so an unset id stays distinguishable from any id
        // later stored with setId. Each string starts empty.
        mId = -1;
        mServeruniqueId = "";
        mFileName = "";
        mLastNASFileTime = "";
        mLastCacheFileTime = "";
    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        this.mId = id;
    }

    public String getFileName() {
        return mFileName;
    }

    public void setFileName(String fileName) {
        this.mFileName = fileName;
    }

    public String getmServeruniqueId() {
        return mServeruniqueId;
    }

    public void setmServeruniqueId(String mServeruniqueId) {
        this.mServeruniqueId = mServeruniqueId;
    }

    public String getmLastNASFileTime() {
        return mLastNASFileTime;
    }

    public void setmLastNASFileTime(String mLastNASFileTime) {
        this.mLastNASFileTime = mLastNASFileTime;
    }

    public String getmLastCacheFileTime() {
        return mLastCacheFileTime;
    }

    public void setmLastCacheFileTime(String mLastCacheFileTime) {
        this.mLastCacheFileTime = mLastCacheFileTime;
    }
}
