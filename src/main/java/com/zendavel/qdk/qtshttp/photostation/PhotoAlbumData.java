package com.zendavel.qdk.qtshttp.photostation;

import java.util.ArrayList;

/**
 * Four album lists, each starting empty and never null.
 */
public class PhotoAlbumData {
    
    private ArrayList<PhotoAlbumEntry> mAlbumList = new ArrayList<>();
    
    private ArrayList<PhotoAlbumEntry> mPalbumList = new ArrayList<>();
    
    private ArrayList<PhotoAlbumEntry> mSlideshowList = new ArrayList<>();
    
    private ArrayList<PhotoAlbumEntry> mPublicList = new ArrayList<>();
    
    /**
     * Empties the current lists in place, so any caller still holding a list returned by a getter
     * sees it empty.
     */
    public void clear(){
        mAlbumList.clear();
        mPalbumList.clear();
        mSlideshowList.clear();
        mPublicList.clear();
    }
    
    public ArrayList<PhotoAlbumEntry> getAlbumList() {
        return mAlbumList;
    }

    /**
     * Despite the setter name, this appends one entry to the album list; it does not replace the
     * list.
     */
    public void setAlbumList(PhotoAlbumEntry albumList) {
        this.mAlbumList.add(albumList);
    }

    public ArrayList<PhotoAlbumEntry> getPalbumList() {
        return mPalbumList;
    }

    public void setPalbumList(PhotoAlbumEntry palbumList) {
        this.mPalbumList.add(palbumList);
    }

    public ArrayList<PhotoAlbumEntry> getSlideshowList() {
        return mSlideshowList;
    }

    public void setSlideshowList(PhotoAlbumEntry slideshowList) {
        this.mSlideshowList.add(slideshowList);
    }

    public ArrayList<PhotoAlbumEntry> getPublicList() {
        return mPublicList;
    }

    public void setPublicList(PhotoAlbumEntry publicList) {
        this.mPublicList.add(publicList);
    }
    
    /**
     * Clears the old list before swapping in the new one, so any outside reference to the old list
     * is emptied too. The passed list is then shared, not copied.
     */
    public void setAllalbum(ArrayList<PhotoAlbumEntry> list){
        this.mAlbumList.clear();
        this.mAlbumList = list;
    }
    
    public void setAllpalbum(ArrayList<PhotoAlbumEntry> list){
        this.mPalbumList.clear();
        this.mPalbumList = list;
    }
    
    public void setAllSlideshow(ArrayList<PhotoAlbumEntry> list){
        this.mSlideshowList.clear();
        this.mSlideshowList = list;
    }
    public void setAllPublic(ArrayList<PhotoAlbumEntry> list){
        this.mPublicList.clear();
        this.mPublicList = list;
    }
    
    /**
     * Makes this object share the other object's four lists, so a change to a list through either
     * object shows through both.
     */
    public void set(PhotoAlbumData list){
        setAllalbum(list.getAlbumList());
        setAllpalbum(list.getPalbumList());
        setAllSlideshow(list.getSlideshowList());
        setAllPublic(list.getPublicList());
    }
    
    
}
