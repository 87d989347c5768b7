/*
 * Holds one status report of a player as a mutable record with a getter and setter per field and
 * only the default constructor. Apart from playerState and playMode, which are ints, and isMute,
 * every value is kept as a String, including track numbers, times and volume, so callers must
 * parse them themselves. Every String starts as "", so nothing reads null until a setter stores
 * null.
 */
package com.zendavel.qdk.qtshttp.videostationpro;

public class VSDMCPlayerStatusEntry {
    private String deviceName = "";
    private String playerType = "";
    /**
     * The default 0 equals VSDefineValue.DMC_PLAYER_STATE_PLAY, so an unset entry reads as
     * playing; STOP is 1 and PAUSE is 2.
     */
    private int playerState = 0;
    /**
     * The default 0 equals VSDefineValue.PLAY_MODE_NORMAL, and 1 is PLAY_MODE_REPEAT.
     */
    private int playMode = 0;
    private String playlistTitle = "";
    private String appType = "";
    private String trackType = "";
    private String trackContentType = "";
    private String trackContent = "";
    /**
     * Track position and track count are strings, and Integer.parseInt on the default "" throws
     * NumberFormatException, so check for empty before parsing.
     */
    private String currTrack = "";
    private String totalTracks = "";
    private String currentTime = "";
    private String totalTime = "";
    /**
     * Volume is also held as text, with no range enforced here.
     */
    private String volume = "";
    private String playlistOwner = "";
    private String playlistTag = "";
    private boolean isMute = false;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getPlayerType() {
        return playerType;
    }

    /**
     * The parameter is named type but the value is stored in playerType.
     */
    public void setPlayerType(String type) {
        this.playerType = type;
    }

    public int getPlayerState() {
        return playerState;
    }

    public void setPlayerState(int playerState) {
        this.playerState = playerState;
    }

    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public String getPlaylistTitle() {
        return playlistTitle;
    }

    public void setPlaylistTitle(String playlistTitle) {
        this.playlistTitle = playlistTitle;
    }

    public String getAppType(){
        return appType;
    }

    public void setAppType(String appType){
        this.appType = appType;
    }

    public String getTrackType() {
        return trackType;
    }

    public void setTrackType(String trackType) {
        this.trackType = trackType;
    }

    public String getTrackContentType() {
        return trackContentType;
    }

    public void setTrackContentType(String trackContentType) {
        this.trackContentType = trackContentType;
    }

    public String getTrackContent() {
        return trackContent;
    }

    public void setTrackContent(String trackContent) {
        this.trackContent = trackContent;
    }

    public String getCurrTrack() {
        return currTrack;
    }

    public void setCurrTrack(String currTrack) {
        this.currTrack = currTrack;
    }

    public String getTotalTracks() {
        return totalTracks;
    }

    public void setTotalTracks(String totalTracks) {
        this.totalTracks = totalTracks;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getPlaylistOwner(){
        return playlistOwner;
    }

    public void setPlaylistOwner(String playlistOwner) {
        this.playlistOwner = playlistOwner;
    }

    public String getPlaylistTag(){
        return playlistTag;
    }

    public void setPlaylistTag(String playlistTag){
        this.playlistTag = playlistTag;
    }

    /**
     * The accessors for isMute are one-liners, and the setter is named setIsMute, not setMute.
     */
    public boolean isMute() { return isMute; }

    public void setIsMute(boolean isMute) { this.isMute = isMute; }
}
