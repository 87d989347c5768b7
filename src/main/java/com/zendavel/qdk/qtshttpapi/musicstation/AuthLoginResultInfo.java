/*
 * Carries the values returned by a login as string fields, each reached through a plain getter and
 * setter with no other logic. Every field starts as the empty string, so a getter returns "" for
 * anything never set. Feature switches, versions and the session id are all kept as text, and the
 * class never converts or checks them. No field depends on another and no call order is needed, so
 * fields can be filled in any order and read back at any time.
 */
package com.zendavel.qdk.qtshttpapi.musicstation;

public class AuthLoginResultInfo {

    /**
     * The class never interprets this text, so any meaning given to a particular value lives with
     * the caller. An empty string means it was never set or was set empty.
     */
    private String status            = "";

    /**
     * Held as text like every flag here, so a test for it compares strings, not booleans.
     */
    private String isAdmin            = "";

    private String userId             = "";

    /**
     * Stored as given, with no check on format or length, and nothing here clears it.
     */
    private String sid                = "";

    /**
     * UPNP service
     */
    private String upnp               = "";

    /**
     * Local drive playback
     */
    private String localPlayback      = "";

    /**
     * Internet radio
     */
    private String internetRadio      = "";

    /**
     * ID3 Tag editor
     */
    private String id3TagEditor       = "";

    /**
     * Playlist manager
     */
    private String playlistManager    = "";

    /**
     * Access via system account
     */
    private String usedSystemAccount  = "";


    /**
     * This and the next two version strings are stored verbatim and never compared, so ordering
     * two versions needs code that splits the text first.
     */
    private String msVersion          = "";

    private String builtinFirmwareVersion   = "";

    private String appVersion          = "";


    /**
     * Like the fields below, set only through its setter and never derived from another field.
     */
    private String auth               = "";

    private String account            = "";

    private String socialSharing      = "";

    private String email              = "";

    private String homes              = "";

    private String recycle            = "";

    private String qsync              = "";

    private String defaultUpload       = "";

    private String scanMode           = "";

    private String writable           = "";

    private String bluetooth          = "";

    private String dlna          = "";

    private String personalEmail        = "";

    private String qdmsEnable        = "";

    private String mediaLibraryEnable      = "";

    /**
     * Getters return the stored String itself. String is immutable, so a caller cannot alter this
     * object through the returned value.
     */
    public String getStatus() {
        return status;
    }

    /**
     * Accepts null without a check, after which getStatus returns null rather than the empty
     * default. The same holds for every setter here.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(String isAdmin) {
        this.isAdmin = isAdmin;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSid() {
        return sid;
    }

    /**
     * Overwrites any earlier value, and only the last call is kept.
     */
    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getUpnp() {
        return upnp;
    }

    public void setUpnp(String upnp) {
        this.upnp = upnp;
    }

    public String getLocalPlayback() {
        return localPlayback;
    }

    public void setLocalPlayback(String localPlayback) {
        this.localPlayback = localPlayback;
    }

    public String getInternetRadio() {
        return internetRadio;
    }

    public void setInternetRadio(String internetRadio) {
        this.internetRadio = internetRadio;
    }

    public String getId3TagEditor() {
        return id3TagEditor;
    }

    public void setId3TagEditor(String id3TagEditor) {
        this.id3TagEditor = id3TagEditor;
    }

    public String getPlaylistManager() {
        return playlistManager;
    }

    public void setPlaylistManager(String playlistManager) {
        this.playlistManager = playlistManager;
    }

    public String getUsedSystemAccount() {
        return usedSystemAccount;
    }

    public void setUsedSystemAccount(String usedSystemAccount) {
        this.usedSystemAccount = usedSystemAccount;
    }

    public String getMsVersion() {
        return msVersion;
    }

    /**
     * Stores the text unchanged, so a blank result from getMsVersion means the value was never set
     * or was set empty.
     */
    public void setMsVersion(String msVersion) {
        this.msVersion = msVersion;
    }

    public String getBuiltinFirmwareVersion() {
        return builtinFirmwareVersion;
    }

    public void setBuiltinFirmwareVersion(String builtinFirmwareVersion) {
        this.builtinFirmwareVersion = builtinFirmwareVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getSocialSharing() {
        return socialSharing;
    }

    public void setSocialSharing(String socialSharing) {
        this.socialSharing = socialSharing;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getHomes() {
        return homes;
    }

    public void setHomes(String homes) {
        this.homes = homes;
    }

    public String getRecycle() {
        return recycle;
    }

    public void setRecycle(String recycle) {
        this.recycle = recycle;
    }

    public String getQsync() {
        return qsync;
    }

    public void setQsync(String qsync) {
        this.qsync = qsync;
    }

    public String getDefaultUpload() {
        return defaultUpload;
    }

    public void setDefaultUpload(String defaultUpload) {
        this.defaultUpload = defaultUpload;
    }

    public String getScanMode() {
        return scanMode;
    }

    public void setScanMode(String scanMode) {
        this.scanMode = scanMode;
    }

    public String getWritable() {
        return writable;
    }

    public void setWritable(String writable) {
        this.writable = writable;
    }

    public String getBluetooth() {
        return bluetooth;
    }

    public void setBluetooth(String bluetooth) {
        this.bluetooth = bluetooth;
    }

    public String getDlna() {
        return dlna;
    }

    public void setDlna(String dlna) {
        this.dlna = dlna;
    }

    public String getPersonalEmail() {
        return personalEmail;
    }

    public void setPersonalEmail(String personalEmail) {
        this.personalEmail = personalEmail;
    }

    public String getQdmsEnable() {
        return qdmsEnable;
    }

    public void setQdmsEnable(String qdmsEnable) {
        this.qdmsEnable = qdmsEnable;
    }

    public String getMediaLibraryEnable() {
        return mediaLibraryEnable;
    }

    /**
     * No method here converts or validates any field, so values pass through unchanged from setter
     * to getter.
     */
    public void setMediaLibraryEnable(String mediaLibraryEnable) {
        this.mediaLibraryEnable = mediaLibraryEnable;
    }


}
