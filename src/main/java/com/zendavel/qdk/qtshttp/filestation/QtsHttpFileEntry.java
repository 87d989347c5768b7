/*
 * Mutable holder for one listing entry: a directory flag, a size, a path and a name. The
 * no-argument constructor leaves these as false, 0, null and null, so readers must allow for a
 * null path and name. Each setter overwrites one field and does no checks.
 */
package com.zendavel.qdk.qtshttp.filestation;

/**
 * File station entry info, could be a file or folder. 
 * 
 */
public class QtsHttpFileEntry {
    private boolean mDir = false;
    private long mSize = 0;
    private String mPath = null;
    private String mName = null;

    public QtsHttpFileEntry() {

    }

    public QtsHttpFileEntry(boolean isDir, long size, String path, String name) {
        mDir = isDir;
        mSize = size;
        mPath = path;
        mName = name;
    }

    public boolean isDir() {
        return mDir;
    }

    public long getFileSize() {
        return mSize;
    }

    public String getFilePath() {
        return mPath;
    }

    public String getFileName() {
        return mName;
    }

    public void setDir(boolean isDir) {
        mDir = isDir;
    }

    public void setFileSize(long size) {
        mSize = size;
    }

    public void setFilePath(String path) {
        mPath = path;
    }

    public void setFileName(String name) {
        mName = name;
    }
}
