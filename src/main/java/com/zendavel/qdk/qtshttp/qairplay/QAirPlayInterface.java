/*
 * Declares the AirPlay operations: sign-in, device listing and status, playlist add and status,
 * and playback control. Every method takes a QtsHttpCancelController and declares throws
 * Exception.
 */
package com.zendavel.qdk.qtshttp.qairplay;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;

import java.util.ArrayList;

public interface QAirPlayInterface {
	public void login(QtsHttpCancelController mCancelController) throws Exception;
	public ArrayList<Device> getDeviceList(QtsHttpCancelController mCancelController) throws Exception;
	public DeviceStatus getDeviceStatus(String devcieName, QtsHttpCancelController mCancelController) throws Exception;
	public PlayListStatus addMediaListToPlayList(String id, ArrayList<MediaItem> mediaList, boolean keepPlaying, QtsHttpCancelController mCancelController) throws Exception;
	public PlayListStatus getPlayListStatus(String id, QtsHttpCancelController mCancelController) throws Exception;
	public void pause(String id, QtsHttpCancelController mCancelController) throws Exception;
	public void resume(String id, QtsHttpCancelController mCancelController) throws Exception;
	public void stop(String id, QtsHttpCancelController mCancelController) throws Exception;
	/**
	 * seekTime is a long, while the other device operations take only string identifiers.
	 */
	public void seek(String id, long seekTime, QtsHttpCancelController mCancelController) throws Exception;
	/**
	 * plMd5 has the same name as the value DeviceStatus and PlayListStatus expose through
	 * getPlMd5.
	 */
	public void playPlayList(String id, String playItemId,String plMd5, QtsHttpCancelController mCancelController) throws Exception;
}
