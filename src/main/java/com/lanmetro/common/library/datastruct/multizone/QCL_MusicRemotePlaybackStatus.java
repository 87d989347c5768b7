/*
 * Records the playback state of the remote music player with typed fields: booleans for playing
 * and sound, ints for volume, repeat mode and times, and strings for paths, action and error code.
 * Each accessor reads or writes one field with no checks, so any range, such as a volume limit, is
 * left to callers.
 */
package com.lanmetro.common.library.datastruct.multizone;

public class QCL_MusicRemotePlaybackStatus {
	private boolean isPlaying = false;
	private String action = "";
	/**
	 * Starts at 50, unlike the int fields below, which start at 0; setVolume accepts any int,
	 * negatives included.
	 */
	private int volume = 50; 
	private String sourcePath = "";
	private String filePath = "";
	/**
	 * The time fields are plain ints with no stated unit, and nothing here keeps lastPlayedTime or
	 * lastPausedTime within totalTime.
	 */
	private int lastPlayedTime = 0;
	private boolean soundEnabled = false; 
	private String nextMusic = "";	
	private int repeatMode = 0;	
	private int lastPausedTime = 0;
	private int totalTime = 0;
	private String errorCode = "";
	
	public QCL_MusicRemotePlaybackStatus() {
		
	}

	public boolean isPlaying() {
		return isPlaying;
	}

	public void setPlaying(boolean isPlaying) {
		this.isPlaying = isPlaying;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public int getVolume() {
		return volume;
	}

	public void setVolume(int volume) {
		this.volume = volume;
	}

	public String getSourcePath() {
		return sourcePath;
	}

	public void setSourcePath(String sourcePath) {
		this.sourcePath = sourcePath;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public int getLastPlayedTime() {
		return lastPlayedTime;
	}

	public void setLastPlayedTime(int lastPlayedTime) {
		this.lastPlayedTime = lastPlayedTime;
	}

	public boolean isSoundEnabled() {
		return soundEnabled;
	}

	public void setSoundEnabled(boolean soundEnabled) {
		this.soundEnabled = soundEnabled;
	}

	public String getNextMusic() {
		return nextMusic;
	}

	public void setNextMusic(String nextMusic) {
		this.nextMusic = nextMusic;
	}

	public int getRepeatMode() {
		return repeatMode;
	}

	public void setRepeatMode(int repeatMode) {
		this.repeatMode = repeatMode;
	}

	public int getLastPausedTime() {
		return lastPausedTime;
	}

	public void setLastPausedTime(int lastPausedTime) {
		this.lastPausedTime = lastPausedTime;
	}

	public int getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(int totalTime) {
		this.totalTime = totalTime;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}	
}
