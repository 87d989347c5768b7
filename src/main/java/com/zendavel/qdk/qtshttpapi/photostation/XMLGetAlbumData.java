/*
 * Groups album entries into four separate lists. Each list is filled one item at a time by its
 * set...List method, which appends, or replaced wholesale by its setAll... method, which adopts
 * the given list object. The getters hand out the live lists, so callers that add to them change
 * this object.
 */
package com.zendavel.qdk.qtshttpapi.photostation;

import java.util.ArrayList;

public class XMLGetAlbumData {
    private ArrayList<XMLAlbumItem> albumList = new ArrayList();
    private ArrayList<XMLAlbumItem> palbumList = new ArrayList();
    private ArrayList<XMLAlbumItem> slideshowList = new ArrayList();
    private ArrayList<XMLAlbumItem> publicList = new ArrayList();

    /**
     * Swaps in new lists instead of emptying the old ones, so a list handed out earlier by a
     * getter, or shared through set, keeps its items.
     */
    public void clear(){
        albumList = new ArrayList();
        palbumList = new ArrayList();
        slideshowList = new ArrayList();
        publicList = new ArrayList();
    }

    public ArrayList<XMLAlbumItem> getAlbumList() {
        return albumList;
    }

    /**
     * Appends rather than replaces; a repeated or null item is added again, since ArrayList allows
     * both.
     */
    public void setAlbumList(XMLAlbumItem albumItem) {
        albumList.add(albumItem);
    }

    public ArrayList<XMLAlbumItem> getPalbumList() {
        return palbumList;
    }

    public void setPalbumList(XMLAlbumItem palbumItem) {
        palbumList.add(palbumItem);
    }

    public ArrayList<XMLAlbumItem> getSlideshowList() {
        return slideshowList;
    }

    public void setSlideshowList(XMLAlbumItem slideItem) {
        slideshowList.add(slideItem);
    }

    public ArrayList<XMLAlbumItem> getPublicList() {
        return publicList;
    }

    public void setPublicList(XMLAlbumItem publicItem) {
        publicList.add(publicItem);
    }

    /**
     * Drops the current list and then adopts the caller's list by reference, so later changes to
     * either are shared.
     */
    public void setAllalbum(ArrayList<XMLAlbumItem> list) {
        albumList = list;
    }

    /**
     * Adopts the reference as setAllalbum does; a null argument makes later getPalbumList calls
     * return null.
     */
    public void setAllpalbum(ArrayList<XMLAlbumItem> list) {
        palbumList = list;
    }

    public void setAllSlideshow(ArrayList<XMLAlbumItem> list) {
        slideshowList = list;
    }

    public void setAllPublic(ArrayList<XMLAlbumItem> list) {
        publicList = list;
    }

    /**
     * Makes this object share data's four list instances; clearing either object afterwards
     * gives it new lists and leaves the other's intact.
     */
    public void set(XMLGetAlbumData data){
        setAllalbum(data.getAlbumList());
        setAllpalbum(data.getPalbumList());
        setAllSlideshow(data.getSlideshowList());
        setAllPublic(data.getPublicList());
    }
}
