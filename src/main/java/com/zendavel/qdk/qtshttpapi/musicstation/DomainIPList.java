/*
 * Collects the places a server can be reached: a status string, a list of LAN addresses and three
 * single address strings. In the shown methods the LAN list only grows, because setLanIPs and
 * setDomainIPList both add to it and nothing clears it, so repeated calls accumulate entries.
 * Readers can get the list itself, a map keyed by address, its first entry, or a four-slot array
 * that flattens everything into one shape.
 */
package com.zendavel.qdk.qtshttpapi.musicstation;

import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

public class DomainIPList {

    private String status               = "";

    private ArrayList<String> lanIPs    = new ArrayList<String>();

    private String myCloudNas           = "";

    private String ddns                 = "";

    private String extIP                = "";



    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Maps each address to itself, so duplicates collapse: [a, b, a] gives two keys. The map is
     * built fresh on each call and does not follow later changes to the list.
     */
    public HashMap<String, String> getLanIPsHashMap() {
        HashMap<String, String> localIPs = new HashMap<String, String> ();

        for(int i = 0; i < lanIPs.size(); i++) {
            localIPs.put(lanIPs.get(i), lanIPs.get(i));
        }
        return localIPs;
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller show up in this object.
     */
    public ArrayList<String> getLanIPs() {
        return lanIPs;
    }

    /**
     * Appends rather than replaces. Passing null makes addAll throw NullPointerException.
     */
    public void setLanIPs(ArrayList<String> lanIPs) {
        this.lanIPs.addAll(lanIPs);
    }

    public String getMyCloudNas() {
        return myCloudNas;
    }

    public void setMyCloudNas(String myCloudNas) {
        this.myCloudNas = myCloudNas;
    }

    public String getDDNS() {
        return ddns;
    }

    public void setDDNS(String ddns) {
        this.ddns = ddns;
    }

    public String getExtIP() {
        return extIP;
    }

    public void setExtIP(String extIP) {
        this.extIP = extIP;
    }

    /**
     * Returns "" when the list is empty.
     */
    public String getFirstLanIP() {
        String firstIP = "";
        if(lanIPs != null && lanIPs.size() > 0) {
            firstIP = lanIPs.get(0);
        }
        return firstIP;
    }

    /**
     * Copies the scalar fields over, but appends the other object's addresses to this one's list.
     */
    public void setDomainIPList(DomainIPList list) {
        status = list.getStatus();
        lanIPs.addAll(list.getLanIPs());
        myCloudNas = list.getMyCloudNas();
        ddns = list.getDDNS();
        extIP = list.getExtIP();
    }

    /**
     * Slot 0 joins the LAN addresses with commas and no trailing comma: [a, b] gives "a,b" and an
     * empty list gives "". Slots 1 to 3 hold myCloudNas, ddns and extIP, in that order.
     */
    public String[] getDomainIPList() {
        String[] domainList = new String[4];
        try {
            String lanIps = "";
            for(int i=0;i<lanIPs.size();i++) {
                lanIps += lanIPs.get(i);
                if(i< lanIPs.size()-1)
                    lanIps += ",";
            }
            domainList[0] = lanIps;
            domainList[1] = myCloudNas;
            domainList[2] = ddns;
            domainList[3] = extIP;
        } catch (Exception e) {
            // On an exception the array is still returned, and any slots not yet filled are left
            // null.
            DebugLog.log(e);
        }

        return domainList;

    }
}
