/*
 * Mutable holder for the settings of an add-media-to-album request: separate photo and video item
 * lists, plus album type, h and album id as strings. Getters return the live lists and setters
 * store the caller's list itself, so both sides share later changes.
 */
package com.zendavel.qdk.qtshttpapi.photostation;

import java.util.ArrayList;

public class AddMediaToAlbumConfig{
    private ArrayList<XMLFileItem> photoList = new ArrayList<XMLFileItem>();
    private ArrayList<XMLFileItem> videoList = new ArrayList<XMLFileItem>();
    /**
     * These defaults stand until a setter runs: the type is "default" and the id is "0".
     */
    String albumType = "default";
    String h = "0";
    String albumId = "0";

    public ArrayList<XMLFileItem> getPhotoList() {
        return photoList;
    }
    public void setPhotoList(ArrayList<XMLFileItem> photoList) {
        this.photoList = photoList;
    }
    public ArrayList<XMLFileItem> getVideoList() {
        return videoList;
    }
    public void setVideoList(ArrayList<XMLFileItem> videoList) {
        this.videoList = videoList;
    }
    public String getAlbumType() {
        return albumType;
    }
    public void setAlbumType(String albumType) {
        this.albumType = albumType;
    }
    public String getH() {
        return h;
    }
    public void setH(String h) {
        this.h = h;
    }
    public String getAlbumId() {
        return albumId;
    }
    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }
}
