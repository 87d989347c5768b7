/*
 * Holds three counts, of folders, videos and collections, as a mutable record; the fields have no
 * initializer, so each reads 0 until its setter runs.
 */
package com.zendavel.qdk.qtshttp.videostationpro;

public class VSMediaCount {
    private int folderCount;
    private int videoCount;
    private int collectionCount;

    public int getFolderCount() {
        return folderCount;
    }

    public void setFolderCount(int folderCount) {
        this.folderCount = folderCount;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public int getCollectionCount() {
        return collectionCount;
    }

    public void setCollectionCount(int collectionCount) {
        this.collectionCount = collectionCount;
    }
}
