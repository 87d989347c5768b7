/*
 * Describes the settings of one playlist as string fields with starting values, each exposed
 * through a getter and setter. Only the no-argument constructor exists, so a new object carries
 * the defaults until setters change them: type "default", name and config empty, editBy "1" and
 * the other flags "0".
 */
package com.zendavel.qdk.qtshttpapi.musicstation;

public class PlaylistConfig {

    /**
     * Fields are package-private, so other classes in this package can read or write them directly
     * without going through the setters.
     */
    String playListType	= "default";

    String share		= "0";

    String opened		= "0";

    String config		= "";

    String editBy		= "1";

    String expire		= "0";

    String playlistName	= "";

    String qtswall		= "0";

    public PlaylistConfig(){}


    public String getPlayListType() {
        return playListType;
    }

    public void setPlayListType(String playListType) {
        this.playListType = playListType;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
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

    public String getEditBy() {
        return editBy;
    }

    public void setEditBy(String editBy) {
        this.editBy = editBy;
    }

    public String getExpire() {
        return expire;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public String getPlaylistName() {
        return playlistName;
    }

    public void setPlaylistName(String playlistName) {
        this.playlistName = playlistName;
    }

    public String getQtswall() {
        return qtswall;
    }

    public void setQtswall(String qtswall) {
        this.qtswall = qtswall;
    }


}
