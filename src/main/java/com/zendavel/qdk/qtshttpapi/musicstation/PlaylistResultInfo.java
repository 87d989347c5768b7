/*
 * Pairs a playlist id with a status string; both are plain text, start empty and are stored
 * exactly as the setters receive them.
 */
package com.zendavel.qdk.qtshttpapi.musicstation;

public class PlaylistResultInfo {
    private String playlistID = "";
    private String status = "";

    public void setPlaylistID(String playlistID) { this.playlistID = playlistID; }
    public void setStatus(String status) { this.status = status; }
    public String getPlaylistID() { return playlistID; }
    public String getStatus() { return status; }
}
