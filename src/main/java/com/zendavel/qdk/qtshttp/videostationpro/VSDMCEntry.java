/*
 * Describes one device entry: ID, name, type, IP, MAC, max volume, video, photo and music support
 * flags, an active flag and a player status object. Only the device ID and the name can be read
 * back.
 */
package com.zendavel.qdk.qtshttp.videostationpro;

public class VSDMCEntry {
    private String deviceID = "";
    private String deviceName = "";
    private String deviceType = "";
    private String ip = "";
    private String mac = "";
    private String maxVolume = "";
    private boolean videoSupported;
    private boolean photoSupported;
    private boolean musicSupported;
    private boolean active;
    /**
     * Starts as a new VSDMCPlayerStatusEntry rather than null, so an entry has a status object
     * unless setPlayerStatusEntry is given null. That setter stores the caller's object itself.
     */
    private VSDMCPlayerStatusEntry playerStatusEntry = new VSDMCPlayerStatusEntry();

    public String getDeviceID() { return deviceID; }
    public void setDeviceID(String deviceID) { this.deviceID = deviceID; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public String getDeviceName() { return deviceName; }
    public void setDeviceType(String deviceType) { this.deviceType = deviceType; }
    public void setIp(String ip) { this.ip = ip; }
    public void setMac(String mac) { this.mac = mac; }
    public void setMaxVolume(String maxVolume) { this.maxVolume = maxVolume; }
    public void setIsVideoSupported(boolean videoSupported) { this.videoSupported = videoSupported; }
    public void setIsPhotoSupported(boolean photoSupported) { this.photoSupported = photoSupported; }
    public void setIsMusicSupported(boolean musicSupported) { this.musicSupported = musicSupported; }
    public void setIsActive(boolean active) { this.active = active; }
    public void setPlayerStatusEntry(VSDMCPlayerStatusEntry playerStatusEntry) { this.playerStatusEntry = playerStatusEntry; }
}
