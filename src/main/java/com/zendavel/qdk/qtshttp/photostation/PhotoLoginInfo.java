/*
 * Stores what a photo login returns: status, SID, user ID and home, versions, upload and sync
 * settings, access strings and an admin flag. Only the SID can be read back; every other field has
 * just a setter.
 */
package com.zendavel.qdk.qtshttp.photostation;

public class PhotoLoginInfo {
    private String status = "";
    private String sid = "";
    private String userId = "";
    private String userHome = "";
    private String appVersion = "";
    private String builtinFirmwareVersion = "";
    private String defaultUpload = "";
    private String qfaceReg = "";
    private String qsync = "";
    /**
     * readonly and writable, like most settings here, are kept as raw strings, not parsed into
     * lists or flags.
     */
    private String readonly = "";
    private String rtTranscode = "";
    private String writable = "";
    /**
     * admin is the only boolean here and defaults to false.
     */
    private boolean admin;

    public void setStatus(String status) { this.status = status; }
    public void setSid(String sid) { this.sid = sid; }
    public String getSid() { return sid; }
    public void setUserId(String userId) { this.userId = userId; }
    public void setUserHome(String userHome) { this.userHome = userHome; }
    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
    public void setBuiltinFirmwareVersion(String builtinFirmwareVersion) { this.builtinFirmwareVersion = builtinFirmwareVersion; }
    public void setDefaultUpload(String defaultUpload) { this.defaultUpload = defaultUpload; }
    public void setQfaceReg(String qfaceReg) { this.qfaceReg = qfaceReg; }
    public void setQsync(String qsync) { this.qsync = qsync; }
    public void setReadonly(String readonly) { this.readonly = readonly; }
    public void setRtTranscode(String rtTranscode) { this.rtTranscode = rtTranscode; }
    public void setWritable(String writable) { this.writable = writable; }
    public void setIsAdmin(boolean admin) { this.admin = admin; }
}
