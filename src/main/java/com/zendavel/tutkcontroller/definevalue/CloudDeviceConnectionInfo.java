/*
 * Mutable holder of how to reach one cloud device: internal and external ports, each plain and
 * SSL, an id string, and lists of LAN, WAN and DDNS addresses. It does no parsing or checking;
 * values are only set and read through paired accessors.
 */
package com.zendavel.tutkcontroller.definevalue;

import java.util.ArrayList;

public class CloudDeviceConnectionInfo {
    /**
     * Every port defaults to -1 until set, and the setters accept any int with no range check.
     */
    private int internalPort      = -1;
    private int internalSslPort   = -1;
    private int externalPort      = -1;
    private int externalSslPort   = -1;
    /**
     * Starts as the empty string rather than null.
     */
    private String vlinkId        = "";

    /**
     * Each list starts empty, and getters return the stored list itself, so a caller's edits
     * change this object.
     */
    private ArrayList<String> lanIpV4List = new ArrayList <>();
    private ArrayList<String> lanIpV6List = new ArrayList <>();
    private ArrayList<String> wanIpV4List = new ArrayList <>();
    private ArrayList<String> wanIpV6List = new ArrayList <>();
    private ArrayList<String> ddnsList    = new ArrayList <>();

    public int getExternalPort() {
        return externalPort;
    }

    public void setExternalPort(int externalPort) {
        this.externalPort = externalPort;
    }

    public int getExternalSslPort() {
        return externalSslPort;
    }

    public void setExternalSslPort(int externalSslPort) {
        this.externalSslPort = externalSslPort;
    }

    public int getInternalPort() {
        return internalPort;
    }

    public void setInternalPort(int internalPort) {
        this.internalPort = internalPort;
    }

    public int getInternalSslPort() {
        return internalSslPort;
    }

    public void setInternalSslPort(int internalSslPort) {
        this.internalSslPort = internalSslPort;
    }

    public ArrayList <String> getLanIpV4List() {
        return lanIpV4List;
    }

    /**
     * Stores the given list reference, not a copy, in place of the default empty list; a null
     * argument is stored as null.
     */
    public void setLanIpV4List(ArrayList <String> lanIpV4List) {
        this.lanIpV4List = lanIpV4List;
    }

    public ArrayList <String> getLanIpV6List() {
        return lanIpV6List;
    }

    public void setLanIpV6List(ArrayList <String> lanIpV6List) {
        this.lanIpV6List = lanIpV6List;
    }

    public String getVlinkId() {
        return vlinkId;
    }

    public void setVlinkId(String vlinkId) {
        this.vlinkId = vlinkId;
    }

    public ArrayList <String> getWanIpV4List() {
        return wanIpV4List;
    }

    public void setWanIpV4List(ArrayList <String> wanIpV4List) {
        this.wanIpV4List = wanIpV4List;
    }

    public ArrayList <String> getWanIpV6List() {
        return wanIpV6List;
    }

    public void setWanIpV6List(ArrayList <String> wanIpV6List) {
        this.wanIpV6List = wanIpV6List;
    }

    public ArrayList <String> getDdnsList() {
        return ddnsList;
    }

    public void setDdnsList(ArrayList <String> ddnsList) {
        this.ddnsList = ddnsList;
    }
}
