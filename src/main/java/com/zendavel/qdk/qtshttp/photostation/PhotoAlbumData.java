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
     * Starts new empty lists, so a list another object shares is left intact.
     */
    public void clear(){
        mAlbumList = new ArrayList<>();
        mPalbumList = new ArrayList<>();
        mSlideshowList = new ArrayList<>();
        mPublicList = new ArrayList<>();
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
     * Drops the old list and swaps in the new one. The passed list is shared, not copied.
     */
    public void setAllalbum(ArrayList<PhotoAlbumEntry> list){
        this.mAlbumList = list;
    }
    
    public void setAllpalbum(ArrayList<PhotoAlbumEntry> list){
        this.mPalbumList = list;
    }
    
    public void setAllSlideshow(ArrayList<PhotoAlbumEntry> list){
        this.mSlideshowList = list;
    }
    public void setAllPublic(ArrayList<PhotoAlbumEntry> list){
        this.mPublicList = list;
    }
    
    /**
     * Makes this object share the other object's four lists; clearing either object afterwards
     * gives it new lists and leaves the other's intact.
     */
    public void set(PhotoAlbumData list){
        setAllalbum(list.getAlbumList());
        setAllpalbum(list.getPalbumList());
        setAllSlideshow(list.getSlideshowList());
        setAllPublic(list.getPublicList());
    }
    
    
}
