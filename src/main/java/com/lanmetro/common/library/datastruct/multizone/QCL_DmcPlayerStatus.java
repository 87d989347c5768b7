/*
 * Holds a snapshot of a player's state, such as its track position, times, volume, repeat mode,
 * mute and playlist, with every value kept as a string that defaults to empty. setDmcPlayerStatus
 * overwrites each field from another instance. That lets one object be refreshed in place while
 * other code, such as the playerStatus field of QCL_RenderDeviceInfo, keeps a reference to it and
 * sees the new values.
 */
package com.lanmetro.common.library.datastruct.multizone;

public class QCL_DmcPlayerStatus {
	/**
	 * All twenty fields start as empty strings rather than null, so a new instance can be read
	 * before any setter runs. Values that look numeric, such as currTrack, totalTime or volume,
	 * must be parsed by callers, and an empty one will not parse as a number.
	 */
	private String status = "";
	private String deviceName = "";
	private String playerType = "";
	private String playerState = "";
	private String playMode = "";
	private String playlistTitle = "";
	private String appType = "";
	private String trackType = "";
	private String trackContentType = "";
	private String trackContent = "";
	private String currTrack = "";
	private String totalTracks = "";
	private String currTime = "";
	private String totalTime = "";  
	private String volume = ""; 
	/**
	 * Kept as text here, while QCL_MusicRemotePlaybackStatus holds its repeat mode as an int.
	 */
	private String repeatMode = "";	
	private String msg = "";	
	private String mute = "";
	private String playListOwner = "";
	private String playListTag = "";
	
	/**
	 * Leaves every field at its empty-string default.
	 */
	public QCL_DmcPlayerStatus() {
		
	}
	/**
	 * Assigns all twenty fields from data one by one, so a field added to the class must also be
	 * added here or copies will keep their old value for it. Strings are immutable and the setters
	 * replace references, so later changes to data do not reach this object. Passing this object
	 * itself leaves it unchanged, and a null data throws NullPointerException on the first
	 * assignment.
	 */
	public void setDmcPlayerStatus(QCL_DmcPlayerStatus data) {
		this.status = data.status;
		this.deviceName = data.deviceName;
		this.playerType = data.playerType;
		this.playerState = data.playerState;
		this.playMode = data.playMode;
		this.playlistTitle = data.playlistTitle;
		this.appType = data.appType;
		this.trackType = data.trackType;
		this.trackContentType = data.trackContentType;
		this.trackContent = data.trackContent;
		this.currTrack = data.currTrack;
		this.totalTracks = data.totalTracks;
		this.currTime = data.currTime;
		this.totalTime = data.totalTime;
		this.volume = data.volume;
		this.repeatMode = data.repeatMode;
		this.msg = data.msg;
		this.mute = data.mute;
		this.playListOwner = data.playListOwner;
		this.playListTag = data.playListTag;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getDeviceName() {
		return deviceName;
	}
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
	public String getPlayerType() {
		return playerType;
	}
	public void setPlayerType(String playerType) {
		this.playerType = playerType;
	}
	public String getPlayerState() {
		return playerState;
	}
	public void setPlayerState(String playerState) {
		this.playerState = playerState;
	}
	public String getPlayMode() {
		return playMode;
	}
	public void setPlayMode(String playMode) {
		this.playMode = playMode;
	}
	public String getPlaylistTitle() {
		return playlistTitle;
	}
	public void setPlaylistTitle(String playlistTitle) {
		this.playlistTitle = playlistTitle;
	}
	public String getAppType() {
		return appType;
	}
	public void setAppType(String appType) {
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
	public String getCurrTime() {
		return currTime;
	}
	public void setCurrTime(String currTime) {
		this.currTime = currTime;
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
	public String getRepeatMode() {
		return repeatMode;
	}
	public void setRepeatMode(String repeatMode) {
		this.repeatMode = repeatMode;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getMute() {
		return mute;
	}
	public void setMute(String mute) {
		this.mute = mute;
	}
	public String getPlayListOwner() {
		return playListOwner;
	}
	public void setPlayListOwner(String playListOwner) {
		this.playListOwner = playListOwner;
	}
	public String getPlayListTag() {
		return playListTag;
	}
	public void setPlayListTag(String playListTag) {
		this.playListTag = playListTag;
	}
	
	
}
