/*
 * Mutable set of album settings kept as plain strings, each with a default that stands until its
 * setter is called: most flags start at "0", and config and the album name start empty. The fields
 * are package-private, so code in the same package can read or write them without the accessors.
 */
package com.zendavel.qdk.qtshttpapi.photostation;

public class AlbumConfig{
    /**
     * Read and written through getAlbumType and setAlbumType, whose parameter is named typeName.
     */
    String AlbumType = "default";
    String h = "0";
    String shared = "0";
    String opened = "0";
    String config = "";
    String expire = "0";
    String albumName = "";//album name
    String qtsWall = "0";

    public String getAlbumType() {
        return AlbumType;
    }

    public void setAlbumType(String typeName) {
        this.AlbumType = typeName;
    }
    public String getShared() {
        return shared;
    }
    public void setShared(String shared) {
        this.shared = shared;
    }
    public String getOpened() {
        return opened;
    }
    public void setOpened(String opened) {
        this.opened = opened;
    }
    public String getConfig() {
        return config;
    }
    public void setConfig(String config) {
        this.config = config;
    }
    public String getExpire() {
        return expire;
    }
    public void setExpire(String expire) {
        this.expire = expire;
    }

    public String getAlbumName() {
        return albumName;
    }
    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }
    public String getH() {
        return h;
    }
    public void setH(String h) {
        this.h = h;
    }
    public String getQtsWall() {
        return qtsWall;
    }
    public void setQtsWall(String qtsWall) {
        this.qtsWall = qtsWall;
    }
}
