/*
 * Holds the share-link strings returned for one response, one per address kind, plus a list of LAN
 * entries. It is a plain Serializable bean: getters return exactly what the setters stored, no
 * defaults are assigned, so every field is null until set.
 */
package com.zendavel.mobile.dj2.apimodels;

import java.io.Serializable;
import java.util.ArrayList;

public class ShareLinkResponse implements Serializable {
    private String myQNAPcloud;
    private String ddns;
    private String wan;
    private String smartShare;
    /**
     * The setter stores the caller's list reference as is and the getter returns that same
     * reference, so changes made through either are shared.
     */
    private ArrayList<Lans> lans;

    public String getCdn() {
        return cdn;
    }

    public void setCdn(String cdn) {
        this.cdn = cdn;
    }

    /**
     * Declared after its accessors, but it behaves like the other string fields; its position has
     * no effect.
     */
    private String cdn;

    public String getMyQNAPcloud() {
        return myQNAPcloud;
    }

    public void setMyQNAPcloud(String myQNAPcloud) {
        this.myQNAPcloud = myQNAPcloud;
    }

    public String getDdns() {
        return ddns;
    }

    public void setDdns(String ddns) {
        this.ddns = ddns;
    }

    public String getWan() {
        return wan;
    }

    public void setWan(String wan) {
        this.wan = wan;
    }

    public String getSmartShare() {
        return smartShare;
    }

    public void setSmartShare(String smartShare) {
        this.smartShare = smartShare;
    }

    public ArrayList<Lans> getLans() {
        return lans;
    }

    public void setLans(ArrayList<Lans> lans) {
        this.lans = lans;
    }
}
