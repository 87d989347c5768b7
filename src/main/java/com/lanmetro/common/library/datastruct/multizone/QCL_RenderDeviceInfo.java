/*
 * Describes a playback renderer, such as a DLNA, Airplay, Chromecast or NAS ALSA output, with
 * network details, audio settings, a linked player status object and a flat copy of some status
 * values. The class keeps its own deviceName, deviceID and deviceType next to the inherited ones.
 * setDeviceName and setDeviceID mirror their value into the parent. setDeviceType stores the raw
 * kind here but writes a translated "Nas ... device" label to the parent, so getDeviceType and
 * getBaseDeviceType return different strings for the same device.
 */
package com.lanmetro.common.library.datastruct.multizone;

public class QCL_RenderDeviceInfo extends QCL_BaseMultizoneInfo{

	/**
	 * Hides the inherited deviceName, deviceID and deviceType; within this class the bare names
	 * refer to these private copies, and super reaches the parent's.
	 */
	private String deviceName = "";
	private String deviceID = "";
	private String ip = "";
	private String type = "";
	/**
	 * Stored as text like the other fields, so comparing it numerically needs parsing first.
	 */
	private String maxVolume = "";
	private String mac = "";
	private String protovers = "";
	private String model = "";
	private String deviceType = "";
	private String deviceSubtype = "";
	/**
	 * Null until setDmcPlayerStatus is called, so getDmcPlayerStatus can return null.
	 */
	private QCL_DmcPlayerStatus playerStatus = null;
	private String location = "";
	private String apiType = "";
	private String active = "";
	private String icon = "";
	private String sampleRateAllowValue = "";	
	private String sampleRateSettingValue = "";
	private String dsdPassAllowValue = "";
	private String dsdPassSettingValue = "";
	
	/**
	 * These flat status strings are separate from playerStatus: setting one never touches the
	 * other, so the two agree only if callers fill both.
	 */
	private String playerStatusPlayerType = "";;
	private String playerStatusPlayerState = "";;
	private String playerStatusAppType = "";;
	private String playerStatusTrackType = "";;
	private String playerStatusTrackContentType = "";;
	private String playerStatusCurrTime = "";
	private String playerStatusVolume = "";
	private String playerStatusRepeatMode = "";
	
	
	public String getDeviceName() {
		return deviceName;
	}
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
		super.deviceName = deviceName;
	}
	public String getDeviceID() {
		return deviceID;
	}
	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
		super.deviceID = deviceID;
	}
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getMaxVolume() {
		return maxVolume;
	}
	public void setMaxVolume(String maxVolume) {
		this.maxVolume = maxVolume;
	}
	public String getMac() {
		return mac;
	}
	public void setMac(String mac) {
		this.mac = mac;
	}
	public String getProtovers() {
		return protovers;
	}
	public void setProtovers(String protovers) {
		this.protovers = protovers;
	}
	public String getModel() {
		return model;
	}
	public void setModel(String model) {
		this.model = model;
	}
	
	/**
	 * Returns the raw kind last passed to setDeviceType, such as "airplay", not the translated
	 * label that getBaseDeviceType returns.
	 */
	public String getDeviceType() {
		return deviceType;
	}
	/**
	 * Keeps the incoming text locally and writes the matching base type label to the parent.
	 */
	public void setDeviceType(String deviceType) {
		// A null argument is ignored, leaving both the local and the inherited type at their
		// previous values, which start as empty strings.
		if(deviceType != null){
			this.deviceType = deviceType;
			// Each branch compares the whole string against one constant, ignoring case, so
			// "airplay" maps to the Airplay label and "alsa_usb" to the ALSA USB label. Because
			// every match is exact, the ALSA branch does not catch ALSA_HDMI, and the order of the
			// branches does not change the result. Any other text, "Bluetooth" included, falls
			// through to the DLNA label.
			if(deviceType.equalsIgnoreCase(QCL_DeviceOutputDefineValue.DEFINE_DLNA))
				super.deviceType = QCL_DeviceOutputDefineValue.DEFINE_DEVICE_TYPE_NAS_DLNA;
			else if(deviceType.equalsIgnoreCase(QCL_DeviceOutputDefineValue.DEFINE_AIRPLAY))
				super.deviceType = QCL_DeviceOutputDefineValue.DEFINE_DEVICE_TYPE_NAS_AIRPLAY;
			else if(deviceType.equalsIgnoreCase(QCL_DeviceOutputDefineValue.DEFINE_CHROMECAST))
				super.deviceType = QCL_DeviceOutputDefineValue.DEFINE_DEVICE_TYPE_NAS_CHROMECAST;
			else if(deviceType.equalsIgnoreCase(QCL_DeviceOutputDefineValue.DEFINE_ALSA_HDMI))
				super.deviceType = QCL_DeviceOutputDefineValue.DEFINE_DEVICE_TYPE_NAS_ALSA_HDMI;
			else if(deviceType.equalsIgnoreCase(QCL_DeviceOutputDefineValue.DEFINE_ALSA_USB))
				super.deviceType = QCL_DeviceOutputDefineValue.DEFINE_DEVICE_TYPE_NAS_ALSA_USB;
			else if(deviceType.equalsIgnoreCase(QCL_DeviceOutputDefineValue.DEFINE_ALSA_ANALOG))
				super.deviceType = QCL_DeviceOutputDefineValue.DEFINE_DEVICE_TYPE_NAS_ALSA_ANALOG;
			else if(deviceType.equalsIgnoreCase(QCL_DeviceOutputDefineValue.DEFINE_ALSA))
				super.deviceType = QCL_DeviceOutputDefineValue.DEFINE_DEVICE_TYPE_NAS_ALSA;
			else if(deviceType.equalsIgnoreCase(QCL_DeviceOutputDefineValue.DEFINE_USB))
				super.deviceType = QCL_DeviceOutputDefineValue.DEFINE_DEVICE_TYPE_NAS_USB;
			else if(deviceType.equalsIgnoreCase(QCL_DeviceOutputDefineValue.DEFINE_ANALOG))
				super.deviceType = QCL_DeviceOutputDefineValue.DEFINE_DEVICE_TYPE_NAS_ANALOG;
			else 	super.deviceType = QCL_DeviceOutputDefineValue.DEFINE_DEVICE_TYPE_NAS_DLNA;
 		}
		
	}
	public String getDeviceSubtype() {
		return deviceSubtype;
	}
	public void setDeviceSubtype(String deviceSubtype) {
		this.deviceSubtype = deviceSubtype;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public String getApiType() {
		return apiType;
	}
	public void setApiType(String apiType) {
		this.apiType = apiType;
	}
	public String getActive() {
		return active;
	}
	public void setActive(String active) {
		this.active = active;
	}
	public QCL_DmcPlayerStatus getDmcPlayerStatus() {
		return playerStatus;
	}	
	/**
	 * Stores the given reference rather than a copy, so later changes made to that object through
	 * its setters or its setDmcPlayerStatus show up through getDmcPlayerStatus.
	 */
	public void setDmcPlayerStatus(QCL_DmcPlayerStatus playerStatus) {
		this.playerStatus = playerStatus;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	
	/**
	 * The sample-rate and dsdPass allow and setting pairs are plain strings, and nothing here
	 * checks that a setting value appears in its allowed value.
	 */
	public String getSampleRateAllowValue() {
		return sampleRateAllowValue;
	}
	public void setSampleRateAllowValue(String sampleRateAllowValue) {
		this.sampleRateAllowValue = sampleRateAllowValue;
	}
	public String getSampleRateSettingValue() {
		return sampleRateSettingValue;
	}
	public void setSampleRateSettingValue(String sampleRateSettingValue) {
		this.sampleRateSettingValue = sampleRateSettingValue;
	}
	public String getDsdPassAllowValue() {
		return dsdPassAllowValue;
	}
	public void setDsdPassAllowValue(String dsdPassAllowValue) {
		this.dsdPassAllowValue = dsdPassAllowValue;
	}
	public String getDsdPassSettingValue() {
		return dsdPassSettingValue;
	}
	public void setDsdPassSettingValue(String dsdPassSettingValue) {
		this.dsdPassSettingValue = dsdPassSettingValue;
	}
	/**
	 * Each playerStatus accessor here reads or writes only its own flat field and never consults
	 * the playerStatus object.
	 */
	public String getPlayerStatusPlayerType() {
		return playerStatusPlayerType;
	}
	public void setPlayerStatusPlayerType(String playerStatusPlayerType) {
		this.playerStatusPlayerType = playerStatusPlayerType;
	}
	public String getPlayerStatusPlayerState() {
		return playerStatusPlayerState;
	}
	public void setPlayerStatusPlayerState(String playerStatusPlayerState) {
		this.playerStatusPlayerState = playerStatusPlayerState;
	}
	public String getPlayerStatusAppType() {
		return playerStatusAppType;
	}
	public void setPlayerStatusAppType(String playerStatusAppType) {
		this.playerStatusAppType = playerStatusAppType;
	}
	public String getPlayerStatusTrackType() {
		return playerStatusTrackType;
	}
	public void setPlayerStatusTrackType(String playerStatusTrackType) {
		this.playerStatusTrackType = playerStatusTrackType;
	}
	public String getPlayerStatusTrackContentType() {
		return playerStatusTrackContentType;
	}
	public void setPlayerStatusTrackContentType(String playerStatusTrackContentType) {
		this.playerStatusTrackContentType = playerStatusTrackContentType;
	}
	public String getPlayerStatusCurrTime() {
		return playerStatusCurrTime;
	}
	public void setPlayerStatusCurrTime(String playerStatusCurrTime) {
		this.playerStatusCurrTime = playerStatusCurrTime;
	}
	public String getPlayerStatusVolume() {
		return playerStatusVolume;
	}
	public void setPlayerStatusVolume(String playerStatusVolume) {
		this.playerStatusVolume = playerStatusVolume;
	}
	public String getPlayerStatusRepeatMode() {
		return playerStatusRepeatMode;
	}
	public void setPlayerStatusRepeatMode(String playerStatusRepeatMode) {
		this.playerStatusRepeatMode = playerStatusRepeatMode;
	}
	
	
	
}
