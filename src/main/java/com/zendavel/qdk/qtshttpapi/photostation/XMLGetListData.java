/*
 * Holds one listing of file items together with per-kind counts. Items are appended with setList
 * or replaced by a copy through setAllItem. The counts are set separately and nothing recomputes
 * them from the list, so a list of 5 items can still report a photoCount of 0.
 */
package com.zendavel.qdk.qtshttpapi.photostation;

import java.util.ArrayList;

public class XMLGetListData {
    public static final String TYPE_DATA = "Data";
    public static final String TYPE_FOLDER = "folder";
    public static final String TYPE_IMAGE = "image";
    public static final String TYPE_PHOTO = "photo";
    public static final String TYPE_VIDEO = "video";

    private int folderCount = 0;
    private int photoCount = 0;
    private int videoCount = 0;
    private int dataCount = 0;

    private ArrayList<XMLFileItem> list = new ArrayList();

    /**
     * Empties the existing list in place, so a list obtained earlier from getList is emptied too,
     * unlike XMLGetAlbumData.clear, which swaps in new lists.
     */
    public void clear() {
        folderCount = 0;
        photoCount = 0;
        videoCount = 0;
        dataCount = 0;
        list.clear();
    }

    public void set(XMLGetListData data) {
        setPhotoCount(data.getPhotoCount());
        setFolderCount(data.getFolderCount());
        setVideoCount(data.getVideoCount());
        setAllItem(data.getList());
    }

    public int getFolderCount() {
        return folderCount;
    }

    public void setFolderCount(int folderCount) {
        this.folderCount = folderCount;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    public void setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public int getDataCount() {
        return dataCount;
    }

    public void setDataCount(int dataCount) {
        this.dataCount = dataCount;
    }

    public ArrayList<XMLFileItem> getList() {
        return list;
    }

    /**
     * Appends one item; the counts are not incremented.
     */
    public void setList(XMLFileItem list) {
        this.list.add(list);
    }

    /**
     * Clears the current list and then holds a copy of the caller's list, so later changes to
     * either list do not affect the other.
     */
    public void setAllItem(ArrayList<XMLFileItem>  list) {
        // The copy is taken before the clear, which matters when the argument is this object's own
        // list. With 3 items the copy gets all 3, the clear empties only the old instance, and the
        // field ends up holding the 3-item copy.
        ArrayList<XMLFileItem> copy = new ArrayList<XMLFileItem>(list);
        this.list.clear();
        this.list = copy;
    }
}
