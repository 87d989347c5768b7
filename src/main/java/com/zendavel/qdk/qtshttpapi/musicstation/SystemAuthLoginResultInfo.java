/*
 * Stores values from a system login answer: version and build, port numbers, on/off flags, the
 * auth result and session id, and model and platform names. Every field is a string that starts
 * empty and is set and read through plain accessors with no checks or parsing. The
 * multiMediaEnabled field has two accessor pairs, getMultimediaEnabled/setMultimediaEnabled and
 * getMultiMediaEnabled/setMultiMediaEnabled. Both read and write the same value, so either
 * spelling sees writes made through the other.
 */
package com.zendavel.qdk.qtshttpapi.musicstation;

public class SystemAuthLoginResultInfo {
        /**
         * Version and build are separate strings, and nothing here joins or compares them.
         */
        private String version          = "";

        private String build            = "";

        /**
         * The ports are text, where "" means unset, so parsing an unset port as a number fails.
         */
        private String webPort          = "";

        private String webSSLPort       = "";

        private String systemPort        = "";

        private String systemSSLPort     = "";

        private String msv2WebEnabled    = "";

        private String msv2WebSSLEnabled = "";

        private String multiMediaEnabled  = "";

        private String webEnable    = "";

        private String webSSLEnable    = "";

        private String musicStationEnable = "";

        /**
         * Kept as the given text, and this class never decides from it whether login passed.
         */
        private String authPassed       = "";

        private String authSid          = "";

        private String isAdmin          = "";

        /**
         * Holds "" when never set, which a caller cannot tell apart from an error value that was
         * set empty.
         */
        private String errorValue       = "";

        /**
         * The four model name fields are independent, so setting one does not fill the others. A
         * reader that wants a fallback must check each one for "".
         */
        private String modelName        = "";

        private String internalModelName = "";

        private String displayModelName  = "";

        private String deviceModelName   = "";

        private String platform         = "";

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getBuild() {
        return build;
    }

    public void setBuild(String build) {
        this.build = build;
    }

    public String getWebPort() {
        return webPort;
    }

    public void setWebPort(String webPort) {
        this.webPort = webPort;
    }

    public String getWebSSLPort() {
        return webSSLPort;
    }

    public void setWebSSLPort(String webSSLPort) {
        this.webSSLPort = webSSLPort;
    }

    public String getSystemPort() {
        return systemPort;
    }

    public void setSystemPort(String systemPort) {
        this.systemPort = systemPort;
    }

    public String getSystemSSLPort() {
        return systemSSLPort;
    }

    public void setSystemSSLPort(String systemSSLPort) {
        this.systemSSLPort = systemSSLPort;
    }

    public String getMsv2WebEnabled() {
        return msv2WebEnabled;
    }

    public void setMsv2WebEnabled(String msv2WebEnabled) {
        this.msv2WebEnabled = msv2WebEnabled;
    }

    public String getMsv2WebSSLEnabled() {
        return msv2WebSSLEnabled;
    }

    public void setMsv2WebSSLEnabled(String msv2WebSSLEnabled) {
        this.msv2WebSSLEnabled = msv2WebSSLEnabled;
    }

    /**
     * Shares the multiMediaEnabled field with the pair further down.
     */
    public String getMultimediaEnabled() {
        return multiMediaEnabled;
    }

    public void setMultimediaEnabled(String multiMediaEnabled) {
        this.multiMediaEnabled = multiMediaEnabled;
    }

    public String getWebEnable() {
        return webEnable;
    }

    public void setWebEnable(String webEnable) {
        this.webEnable = webEnable;
    }

    public String getWebSSLEnable() {
        return webSSLEnable;
    }

    /**
     * Writes webSSLEnable even though the parameter is named webEnable, and the webEnable field
     * stays untouched.
     */
    public void setWebSSLEnable(String webEnable) {
        this.webSSLEnable = webEnable;
    }

    public String getMusicStationEnable() {
        return musicStationEnable;
    }

    public void setMusicStationEnable(String musicStationEnable) {
        this.musicStationEnable = musicStationEnable;
    }

    /**
     * Reads the same field as getMultimediaEnabled above.
     */
    public String getMultiMediaEnabled() {
        return multiMediaEnabled;
    }

    public void setMultiMediaEnabled(String multiMediaEnabled) {
        this.multiMediaEnabled = multiMediaEnabled;
    }

    public String getAuthPassed() {
        return authPassed;
    }

    public void setAuthPassed(String authPassed) {
        this.authPassed = authPassed;
    }

    public String getAuthSid() {
        return authSid;
    }

    public void setAuthSid(String authSid) {
        this.authSid = authSid;
    }

    public String getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(String isAdmin) {
        this.isAdmin = isAdmin;
    }

    public String getErrorValue() {
        return errorValue;
    }

    public void setErrorValue(String errorValue) {
        this.errorValue = errorValue;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getInternalModelName() {
        return internalModelName;
    }

    public void setInternalModelName(String internalModelName) {
        this.internalModelName = internalModelName;
    }

    public String getDisplayModelName() {
        return displayModelName;
    }

    public void setDisplayModelName(String displayModelName) {
        this.displayModelName = displayModelName;
    }

    public String getDeviceModelName() {
        return deviceModelName;
    }

    public void setDeviceModelName(String deviceModelName) {
        this.deviceModelName = deviceModelName;
    }

    public String getPlatform() {
        return platform;
    }

    /**
     * Stored as given, and no list of allowed values is checked.
     */
    public void setPlatform(String platform) {
        this.platform = platform;
    }

}
