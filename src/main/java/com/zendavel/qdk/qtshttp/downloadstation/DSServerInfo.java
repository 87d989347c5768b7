/*
 * Stores what a server reports about itself: SID, app version, build date, CPU, firmware and two
 * flags. Only the app version and the firmware have getters; the rest, the SID included, are
 * write-only here.
 */
package com.zendavel.qdk.qtshttp.downloadstation;

public class DSServerInfo {
    private String sid = "";
    private String appVersion = "";
    private String buildDate = "";
    private String cpu = "";
    private String firmware = "";
    /**
     * Both flags default to false, and their setters carry an Is prefix: setIsGeneric and
     * setIsHomeFolderEnable.
     */
    private boolean generic;
    private boolean homeFolderEnable;

    public void setSid(String sid) { this.sid = sid; }
    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
    public void setBuildDate(String buildDate) { this.buildDate = buildDate; }
    public void setCpu(String cpu) { this.cpu = cpu; }
    public void setFirmware(String firmware) { this.firmware = firmware; }
    public void setIsGeneric(boolean generic) { this.generic = generic; }
    public void setIsHomeFolderEnable(boolean homeFolderEnable) { this.homeFolderEnable = homeFolderEnable; }
    public String getAppVersion() { return appVersion; }
    public String getFirmware() { return firmware; }
}
