/*
 * Holds a list of media entries with folder, photo, video and data counts beside it. The counts
 * are set separately and are never recomputed from the list.
 */
package com.zendavel.qdk.qtshttp.photostation;

import com.lanmetro.common.library.datastruct.QCL_MediaEntry;

import java.util.ArrayList;

public class PhotoListData {
    
    public static final String TYPE_PHOTO = "photo";
    
    public static final String TYPE_VIDEO = "video";
    
    public static final String TYPE_IMAGE = "image";
    
    public static final String TYPE_FOLDER = "folder";
    
    /**
     * TYPE_DATA is capitalised ("Data") unlike the other type strings, and String.equals is
     * case-sensitive, so "data" does not match it.
     */
    public static final  String TYPE_DATA = "Data";
    
    private int mFolderCount = 0;
    
    private int mPhotoCount = 0;

    private int mVideoCount = 0;
    
    private int mDataCount = 0;
    
    private ArrayList<QCL_MediaEntry> mList = new ArrayList<>();
    
    public void clear(){
        mFolderCount = 0;
        mPhotoCount = 0;
        mVideoCount = 0;
        mDataCount = 0;
        // Empties the current list object in place, so a list obtained earlier from getList also
        // becomes empty.
        mList.clear();
    }
    
    /**
     * Copies the folder, photo, video and data counts and the entries.
     */
    public void set(PhotoListData list){
        setPhotoCount(list.getPhotoCount());
        setFolderCount(list.getFolderCount());
        setVideoCount(list.getVideoCount());
        setDataCount(list.getDataCount());
        // The counts are copied as stored rather than recounted from the entries, so they can
        // differ from the list size.
        setAllItem(list.getList());
    }
    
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

    public ArrayList<QCL_MediaEntry> getList() {
        return mList;
    }

    /**
     * Appends a single entry rather than replacing the list, and leaves all four counts unchanged.
     */
    public void setList(QCL_MediaEntry list) {
        this.mList.add(list);
    }  
    
    /**
     * Clears the current list and then holds a copy of the passed list, so later changes to
     * either list do not affect the other.
     */
    public void setAllItem(ArrayList<QCL_MediaEntry> list){
        // The copy is taken before the clear so that passing this object's own list, as set(this)
        // does, keeps its entries. If the order were reversed, the clear would empty the source
        // first and the copy would be empty.
        ArrayList<QCL_MediaEntry> copy = new ArrayList<>(list);
        // Clearing empties the old list object, so a caller still holding it from getList sees it
        // empty.
        this.mList.clear();
        this.mList = copy;
    }
}
