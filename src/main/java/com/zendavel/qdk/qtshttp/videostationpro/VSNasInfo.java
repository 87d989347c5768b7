/*
 * Holds address strings, a local-IP list and four port numbers as plain fields with getters and
 * setters. The strings start empty and the list starts as a new empty ArrayList. The four int port
 * fields have no initialiser and so read 0 until a setter runs.
 */
package com.zendavel.qdk.qtshttp.videostationpro;

import java.util.ArrayList;

public class VSNasInfo {
    private String myCloudNasName = "";
    private String nasExternalIP = "";
    private String nasLocalIP = "";
    private String nasDDNS = "";
    private ArrayList<String> nasLocalIPList = new ArrayList<>();

    /**
     * Java initialises these ints to 0, so a 0 read back can mean the port was never set. The
     * setters accept any int with no range check, so negative values or values above 65535 are
     * stored as given.
     */
    private int externalHttpPort;
    private int externalHttpsPort;
    private int internalHttpPort;
    private int internalHttpsPort;

    public String getMyCloudNasName() {
        return myCloudNasName;
    }

    public void setMyCloudNasName(String myCloudNasName) {
        this.myCloudNasName = myCloudNasName;
    }

    public String getNasExternalIP() {
        return nasExternalIP;
    }

    public void setNasExternalIP(String nasExternalIP) {
        this.nasExternalIP = nasExternalIP;
    }

    public String getNasLocalIP() {
        return nasLocalIP;
    }

    public void setNasLocalIP(String nasLocalIP) {
        this.nasLocalIP = nasLocalIP;
    }

    public String getNasDDNS() {
        return nasDDNS;
    }

    public void setNasDDNS(String nasDDNS) {
        this.nasDDNS = nasDDNS;
    }

    /**
     * Returns the live list, not a copy; changes made through it are seen by every later caller of
     * this getter.
     */
    public ArrayList<String> getNasLocalIPList() {
        return nasLocalIPList;
    }

    public void setNasLocalIPList(ArrayList<String> nasLocalIPList) {
        this.nasLocalIPList = nasLocalIPList;
    }

    public int getExternalHttpPort() {
        return externalHttpPort;
    }

    public void setExternalHttpPort(int externalHttpPort) {
        this.externalHttpPort = externalHttpPort;
    }

    public int getExternalHttpsPort() {
        return externalHttpsPort;
    }

    public void setExternalHttpsPort(int externalHttpsPort) {
        this.externalHttpsPort = externalHttpsPort;
    }

    public int getInternalHttpPort() {
        return internalHttpPort;
    }

    public void setInternalHttpPort(int internalHttpPort) {
        this.internalHttpPort = internalHttpPort;
    }

    public int getInternalHttpsPort() {
        return internalHttpsPort;
    }

    public void setInternalHttpsPort(int internalHttpsPort) {
        this.internalHttpsPort = internalHttpsPort;
    }
}
