/*
 * Collects the string constants that name output groups, output kinds and device types for
 * multizone playback. Short kind names such as DLNA or ALSA_USB are what
 * QCL_RenderDeviceInfo.setDeviceType compares against, ignoring case. The longer "Nas ... device"
 * labels are what it stores as the base device type, while QCL_BluetoothDeviceInfo always uses the
 * Bluetooth label. As static final String literals these are compile-time constants that Java
 * inlines into calling classes, so changing a value means recompiling those callers.
 */
package com.lanmetro.common.library.datastruct.multizone;

public class QCL_DeviceOutputDefineValue {
	//air play and dlna
	public final static String DEFINE_GROUP_HEADER_DLNA_AIRPLAY = "DLNA&Airplay";
	public final static String DEFINE_DLNA = "DLNA";
	public final static String DEFINE_AIRPLAY = "Airplay";
	public final static String DEFINE_CHROMECAST = "Chromecast";
	
	public final static String DEFINE_GROUP_HEADER_SELECTED_OUTPUT_DEVICE = "Selected output device";
	public final static String DEFINE_STREAMING_MODE = "Streaming mode";
	
	//Nas audio output
	public final static String DEFINE_GROUP_HEADER_NAS_AUDIO_OUTPUT = "NAS Audio Output";
	public final static String DEFINE_NAS_AUDIO_OUTPUT = "Music remote";
	
	//Nas bluetooth audio output
	public final static String DEFINE_GROUP_HEADER_NAS_BLUETOOTH = "Bluetooth";
	/**
	 * Has the same value as the Bluetooth group header above it, so an equality test against
	 * either constant matches both.
	 */
	public final static String DEFINE_BLUETOOTH = "Bluetooth";
	
	//NAS USB AUDIO
	public final static String DEFINE_USB = "USB";
	public final static String DEFINE_ANALOG = "ANALOG";
	public final static String DEFINE_ALSA = "ALSA";
	public final static String DEFINE_ALSA_HDMI = "ALSA_HDMI";
	public final static String DEFINE_ALSA_USB = "ALSA_USB";
	public final static String DEFINE_ALSA_ANALOG = "ALSA_ANALOG";
	
	public final static String DEFINE_DEVICE_NOT_FOUND = "Device not found";
	
	/**
	 * Labels stored in the inherited deviceType; the render setter maps each kind it recognises to
	 * one of these and falls back to the DLNA label for anything else.
	 */
	public final static String DEFINE_DEVICE_TYPE_NAS_DLNA = "Nas dlna device";
	public final static String DEFINE_DEVICE_TYPE_NAS_AIRPLAY = "Nas Airplay device";
	public final static String DEFINE_DEVICE_TYPE_NAS_CHROMECAST = "Nas chromecast device";
	public final static String DEFINE_DEVICE_TYPE_NAS_ALSA_HDMI = "Nas alsa hdmi device";
	public final static String DEFINE_DEVICE_TYPE_NAS_ALSA_USB = "Nas alsa usb device";
	public final static String DEFINE_DEVICE_TYPE_NAS_ALSA_ANALOG = "Nas alsa analog device";
	public final static String DEFINE_DEVICE_TYPE_NAS_ALSA = "Nas alsa device";
	public final static String DEFINE_DEVICE_TYPE_NAS_USB = "Nas usb device";
	public final static String DEFINE_DEVICE_TYPE_NAS_ANALOG = "Nas analog device";
	public final static String DEFINE_DEVICE_TYPE_NAS_BLUETOOTH = "Nas bluetooth device";
	public final static String DEFINE_DEVICE_TYPE_NAS_AUDIO_OUTOUT = "Nas audio output device";
	
	public final static String DEFINE_DEVICE_TYPE_MACHINE = "The machine device";
}
