package com.zendavel.qdk.qtshttp.photostation;

/**
 * Holds four int tallies for folders, photos, videos and data, each starting at zero. They change
 * only through their setters; nothing adds them up, checks for negatives or ties them to a list.
 * PhotoListData keeps the same four counts next to its entries.
 */
public class MediaCount {
    
    private int mFolderCount = 0;
    
    private int mPhotoCount = 0;

    private int mVideoCount = 0;
    
    private int mDataCount = 0;
    
    public int getFolderCount() {
        return mFolderCount;
    }

    public void setFolderCount(int folderCount) {
        this.mFolderCount = folderCount;
    }

    public int getPhotoCount() {
        return mPhotoCount;
    }

    public void setPhotoCount(int photoCount) {
        this.mPhotoCount = photoCount;
    }    
    
    public int getVideoCount() {
        return mVideoCount;
    }

    public void setVideoCount(int videoCount) {
        this.mVideoCount = videoCount;
    }
    
    public int getDataCount() {
        return mDataCount;
    }

    public void setDataCount(int dataCount) {
        this.mDataCount = dataCount;
    }     
}
