/*
 * Holds one entry of a device media listing: an album, a photo or a video, told apart by itemType.
 * The constructor and reset give every string field an empty string and the count zero, so the
 * getters return non-null values unless a setter has stored null.
 */
package com.lanmetro.common.library.database.data;

public class QCL_DeviceAlbumItem {

    /**
     * These are the values expected in itemType, with ALBUM as the default.
     */
    public static final int ITEM_TYPE_ALBUM = 0;
    public static final int ITEM_TYPE_PHOTO = 1;
    public static final int ITEM_TYPE_VIDEO = 2;

    private String albumName;
    private String bucketId;
    private String albumId;
    private String dbId;
    private boolean select;
    private String fullPath;
    private int count;
    private String thumbnailPath;
    private String date;

    private int itemType; //0:album 1:photo 2:video

    /**
     * The fields start as empty strings rather than null, so callers can compare them or take
     * their length without a null check.
     */
    public QCL_DeviceAlbumItem() {
        albumName = "";
        bucketId = "";
        albumId = "";
        dbId = "";
        select = false;
        fullPath = "";
        count = 0;
        thumbnailPath = "";
        itemType = ITEM_TYPE_ALBUM;
        date = "";
    }

    /**
     * Restores the same defaults as the constructor, including select set to false, so an instance
     * can be reused for another entry.
     */
    public void reset() {
        albumName = "";
        bucketId = "";
        albumId = "";
        dbId = "";
        fullPath = "";
        count = 0;
        thumbnailPath = "";
        itemType = ITEM_TYPE_ALBUM;
        date = "";
        setSelect(false);
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String name) {
        albumName = name;
    }

    public String getBucketId() {
        return bucketId;
    }

    public void setBucketId(String bucketid) {
        bucketId = bucketid;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String id) {
        albumId = id;
    }

    public String getDbId() {
        return dbId;
    }

    public void setDbId(String dbId) {
        this.dbId = dbId;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getFullPath() {
        return fullPath;
    }

    public void setFullPath(String path) {
        fullPath = path;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count){
        this.count = count;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
