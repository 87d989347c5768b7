/*
 * Describes one Bluetooth output device as strings, including playback settings such as volume,
 * repeat and shuffle. The class keeps its own deviceID and name fields alongside the inherited
 * ones. Only the constructor, setDeviceID, setName and setBluetoothDeviceInfo write the inherited
 * copies, so getBaseDeviceID and getBaseDeviceName match getDeviceID and getName only when values
 * arrive through those paths.
 */
package com.lanmetro.common.library.datastruct.multizone;

public class QCL_BluetoothDeviceInfo extends QCL_BaseMultizoneInfo {
	/**
	 * Hides the inherited deviceID; code in this class reads this one, while getBaseDeviceID reads
	 * the parent's field.
	 */
	private String deviceID = "";
	private String name = "";
	private String adapterId = "";	
	private String playing = "";
	private String connected = "";
	private String paired = "";
	private String state = "";
	private	String auto = "";
	private String checkBluetoothEnable = "";
	/**
	 * Volume, repeat and shuffle defaults are the strings "50", "1" and "0", not numbers, so
	 * callers must parse them before doing any arithmetic.
	 */
	private String volume = "50";
	
	private String sourcePath = "";
	private String lastPlayedTime = "";
	private String repeatMode = "1";
	private String shuffleMode = "0";	
	
	public QCL_BluetoothDeviceInfo() {
		// Fixes the base type to the Bluetooth label at creation, so getBaseDeviceType is set
		// before any other setter runs.
		deviceType = QCL_DeviceOutputDefineValue.DEFINE_DEVICE_TYPE_NAS_BLUETOOTH;
	}
	/**
	 * Copies every local field from data, then resyncs the inherited ID and name from the copied
	 * values and resets the base type. A null data throws NullPointerException on the first
	 * assignment, before anything is changed.
	 */
	public void setBluetoothDeviceInfo(QCL_BluetoothDeviceInfo data){
		this.deviceID = data.deviceID;
		this.name = data.name;
		this.adapterId = data.adapterId;
		this.playing = data.playing;
		this.connected = data.connected;
		this.paired = data.paired;
		this.state = data.state;
		this.auto = data.auto;
		this.checkBluetoothEnable = data.checkBluetoothEnable;
		this.volume = data.volume;
		this.sourcePath = data.sourcePath;
		this.lastPlayedTime = data.lastPlayedTime;
		this.repeatMode = data.repeatMode;
		this.shuffleMode = data.shuffleMode;
		
		super.deviceID = data.deviceID;
		super.deviceName = data.name;
		super.deviceType = QCL_DeviceOutputDefineValue.DEFINE_DEVICE_TYPE_NAS_BLUETOOTH;
	}
	
	public String getDeviceID() {
		return deviceID;
	}
	/**
	 * Writes both the local and the inherited ID so that getDeviceID and getBaseDeviceID stay
	 * equal; setName does the same for the name.
	 */
	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
		super.deviceID = deviceID;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
		super.deviceName = name;
	}
	public String getAdapterId() {
		return adapterId;
	}
	public void setAdapterId(String adapterId) {
		this.adapterId = adapterId;
	}
	public String getPlaying() {
		return playing;
	}
	public void setPlaying(String playing) {
		this.playing = playing;
	}
	public String getConnected() {
		return connected;
	}
	public void setConnected(String connected) {
		this.connected = connected;
	}
	public String getPaired() {
		return paired;
	}
	public void setPaired(String paired) {
		this.paired = paired;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getAuto() {
		return auto;
	}
	public void setAuto(String auto) {
		this.auto = auto;
	}
	public String getCheckBluetoothEnable() {
		return checkBluetoothEnable;
	}
	public void setCheckBluetoothEnable(String checkBluetoothEnable) {
		this.checkBluetoothEnable = checkBluetoothEnable;
	}
	public String getVolume() {
		return volume;
	}
	public void setVolume(String volume) {
		this.volume = volume;
	}
	public String getSourcePath() {
		return sourcePath;
	}
	public void setSourcePath(String sourcePath) {
		this.sourcePath = sourcePath;
	}
	public String getLastPlayedTime() {
		return lastPlayedTime;
	}
	public void setLastPlayedTime(String lastPlayedTime) {
		this.lastPlayedTime = lastPlayedTime;
	}
	public String getRepeatMode() {
		return repeatMode;
	}
	public void setRepeatMode(String repeatMode) {
		this.repeatMode = repeatMode;
	}
	public String getShuffleMode() {
		return shuffleMode;
	}
	public void setShuffleMode(String shuffleMode) {
		this.shuffleMode = shuffleMode;
	}
	
	
}
