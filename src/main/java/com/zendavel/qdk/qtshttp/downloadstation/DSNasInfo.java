/*
 * Mutable holder for reaching a NAS: a name, external and local IP strings, a DDNS name, a list of
 * local IPs and four HTTP/HTTPS ports. Strings and the list start empty and the ports start at 0
 * until set.
 */
package com.zendavel.qdk.qtshttp.downloadstation;

import java.util.ArrayList;

public class DSNasInfo {
    private String myCloudNasName = "";
    private String nasExternalIP = "";
    private String nasLocalIP = "";
    private String nasDDNS = "";

    /**
     * getNasLocalIPList returns this list itself, not a copy, so a caller's changes show up here;
     * setNasLocalIPList keeps the caller's reference, and null is accepted.
     */
    private ArrayList<String> nasLocalIPList = new ArrayList<String>();

    /**
     * Ports are stored as given with no range check; 0 is the unset value.
     */
    private int externalHttpPort;
    private int externalHttpsPort;
    private int internalHttpPort;
    private int internalHttpsPort;

    public DSNasInfo(){

    }

    public String getMyCloudNasName() {
        return myCloudNasName;
    }
    public void setMyCloudNasName(String name) {
        myCloudNasName = name;
    }

    public String getNasExternalIP() {
        return nasExternalIP;
    }
    public void setNasExternalIP(String exIP) {
        nasExternalIP = exIP;
    }

    public String getNasLocalIP() {
        return nasLocalIP;
    }
    public void setNasLocalIP(String localIP) {
        nasLocalIP = localIP;
    }

    public String getNasDDNS() {
        return nasDDNS;
    }
    public void setNasDDNS(String ddnsName) {
        nasDDNS = ddnsName;
    }

    public ArrayList<String> getNasLocalIPList(){
        return nasLocalIPList;
    }
    public void setNasLocalIPList(ArrayList<String> list){
        nasLocalIPList = list;
    }

    public int getExternalHttpPort(){
        return externalHttpPort;
    }
    public void setExternalHttpPort(int port){
        externalHttpPort = port;
    }

    public int getExternalHttpsPort(){
        return externalHttpsPort;
    }
    public void setExternalHttpsPort(int port){
        externalHttpsPort = port;
    }

    public int getInternalHttpPort(){
        return internalHttpPort;
    }
    public void setInternalHttpPort(int port){
        internalHttpPort = port;
    }

    public int getInternalHttpsPort(){
        return internalHttpsPort;
    }
    public void setInternalHttpsPort(int port){
        internalHttpsPort = port;
    }
}
