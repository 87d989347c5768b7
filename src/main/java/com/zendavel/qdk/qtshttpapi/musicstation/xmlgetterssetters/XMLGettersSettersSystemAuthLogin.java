/*
 * Holds login and server-capability values, such as version, build, web and system ports, SSL
 * flags, the authentication result, session id and admin flag, each kept as a list of strings.
 * Every setter appends to its list, and every getter returns the list itself. This class
 * implements no parser callbacks, so whatever fills it must call the setters directly. Nothing
 * here keeps the lists the same length.
 */
package com.zendavel.qdk.qtshttpapi.musicstation.xmlgetterssetters;

import java.util.ArrayList;

public class XMLGettersSettersSystemAuthLogin {
    /**
     * Each field is a list, so repeated values keep the order of the calls; the first value set is
     * at index 0.
     */
    private ArrayList<String> version = new ArrayList<>();
    private ArrayList<String> build = new ArrayList<>();
    private ArrayList<String> webPort = new ArrayList<>();
    private ArrayList<String> webSSLPort = new ArrayList<>();
    private ArrayList<String> systemPort = new ArrayList<>();
    private ArrayList<String> systemSSLPort = new ArrayList<>();
    private ArrayList<String> msv2WebEnabled = new ArrayList<>();
    private ArrayList<String> msv2WebSSLEnabled = new ArrayList<>();
    private ArrayList<String> multiMediaEnabled = new ArrayList<>();
    private ArrayList<String> authPassed = new ArrayList<>();
    private ArrayList<String> authSid = new ArrayList<>();
    private ArrayList<String> isAdmin = new ArrayList<>();
    private ArrayList<String> errorValue = new ArrayList<>();
    private ArrayList<String> musicStationEnable = new ArrayList<>();
    private ArrayList<String> webEnable = new ArrayList<>();

    public XMLGettersSettersSystemAuthLogin()
    {}

    /**
     * Returns the live list, not a copy. The list is empty until setVersion is called.
     */
    public ArrayList<String> getVersion() {
        return version;
    }

    /**
     * Each setter adds one entry, so calling it twice leaves two values.
     */
    public void setVersion(String version) {
        this.version.add(version);
    }
    
    public ArrayList<String> getBuild() {
        return build;
    }

    public void setBuild(String build) {
       this.build.add(build);
    }
    
    public ArrayList<String> getWebPort() {
        return webPort;
    }

    public void setWebPort(String webPort) {
        this.webPort.add(webPort);
    }
    
    public ArrayList<String> getWebSSLPort() {
        return webSSLPort;
    }

    public void setWebSSLPort(String webSSLPort) {
        this.webSSLPort.add(webSSLPort);
    }
    
    public  ArrayList<String> getSystemPort() {
        return systemPort;
    }

    public void setSystemPort(String systemPort) {
        this.systemPort.add(systemPort);
    }
    
    public  ArrayList<String> getSystemSSLPort() {
        return systemSSLPort;
    }

    public void setSystemSSLPort(String systemSSLPort) {
        this.systemSSLPort.add(systemSSLPort);
    }
    
    public ArrayList<String> getMSV2WebEnabled() {
        return msv2WebEnabled;
    }

    public void setMSV2WebEnabled(String msv2WebEnabled) {
        this.msv2WebEnabled.add(msv2WebEnabled);
    }
    
    public ArrayList<String> getMSV2WebSSLEnabled() {
        return msv2WebSSLEnabled;
    }

    public void setMSV2WebSSLEnabled(String msv2WebSSLEnabled) {
        this.msv2WebSSLEnabled.add(msv2WebSSLEnabled);
    }
    
    /**
     * getMultimediaEnabled and setMultimediaEnabled read and write the field spelled
     * multiMediaEnabled.
     */
    public ArrayList<String> getMultimediaEnabled() {
        return multiMediaEnabled;
    }

    public void setMultimediaEnabled(String multiMediaEnabled) {
        this.multiMediaEnabled.add(multiMediaEnabled);
    }
    
    public ArrayList<String> getAuthPassed() {
        return authPassed;
    }

    public void setAuthPassed(String authPassed) {
        this.authPassed.add(authPassed);
    }
    
    public ArrayList<String> getAuthSid() {
        return authSid;
    }

    /**
     * Appends one session id value per call and keeps any earlier ones.
     */
    public void setAuthSid(String authSid) {
        this.authSid.add(authSid);
    }
       
    public ArrayList<String> getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(String isAdmin) {
        this.isAdmin.add(isAdmin);
    }
    
    public ArrayList<String> getErrorValue() {
        return errorValue;
    }

    public void setErrorValue(String errorValue) {
        this.errorValue.add(errorValue);
    }

    public ArrayList<String> getMusicStationEnable() {
        return musicStationEnable;
    }

    /**
     * Appends the enable argument to musicStationEnable. setWebEnable below does the same for
     * webEnable.
     */
    public void setMusicStationEnable(String enable) {
        this.musicStationEnable.add(enable);
    }

    public ArrayList<String> getWebEnable() {
        return webEnable;
    }

    public void setWebEnable(String enable) {
        this.webEnable.add(enable);
    }
}
