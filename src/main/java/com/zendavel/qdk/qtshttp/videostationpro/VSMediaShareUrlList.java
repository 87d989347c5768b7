/*
 * Holds a set of URL strings, each kept in a plain and a secure variant, plus two lists of
 * local-IP URLs. It builds and checks no URLs itself: callers fill fields through setters and read
 * them back through getters. Each string starts empty and each list starts as a new empty
 * ArrayList, so reads on a fresh instance return empty values, not null.
 */
package com.zendavel.qdk.qtshttp.videostationpro;

import java.util.ArrayList;

public class VSMediaShareUrlList {

    /**
     * The fields come in pairs, each secure field beside its plain counterpart. Nothing here ties
     * the two together, so setting one leaves the other unchanged.
     */
    private String nasLocalIPUrl = "";
    private String secureNasLocalIPUrl = "";
    private String nasExternalIPUrl = "";
    private String secureNasExternalIPUrl = "";
    private String nasDDNSUrl = "";
    private String secureNasDDNSUrl = "";
    private String myCloudNasNameUrl = "";
    private String secureMyCloudNasNameUrl = "";
    /**
     * Each instance creates its own lists, so two objects share a list only if a setter hands the
     * same one to both.
     */
    private ArrayList<String> nasLocalIPUrlList = new ArrayList<> ();
    private ArrayList<String> secureNasLocalIPUrlList = new ArrayList<> ();

    public String getNasLocalIPUrl() {
        return nasLocalIPUrl;
    }

    public void setNasLocalIPUrl(String nasLocalIPUrl) {
        this.nasLocalIPUrl = nasLocalIPUrl;
    }

    public String getSecureNasLocalIPUrl() {
        return secureNasLocalIPUrl;
    }

    public void setSecureNasLocalIPUrl(String secureNasLocalIPUrl) {
        this.secureNasLocalIPUrl = secureNasLocalIPUrl;
    }

    public String getNasExternalIPUrl() {
        return nasExternalIPUrl;
    }

    public void setNasExternalIPUrl(String nasExternalIPUrl) {
        this.nasExternalIPUrl = nasExternalIPUrl;
    }

    public String getSecureNasExternalIPUrl() {
        return secureNasExternalIPUrl;
    }

    public void setSecureNasExternalIPUrl(String secureNasExternalIPUrl) {
        this.secureNasExternalIPUrl = secureNasExternalIPUrl;
    }

    public String getNasDDNSUrl() {
        return nasDDNSUrl;
    }

    public void setNasDDNSUrl(String nasDDNSUrl) {
        this.nasDDNSUrl = nasDDNSUrl;
    }

    public String getSecureNasDDNSUrl() {
        return secureNasDDNSUrl;
    }

    public void setSecureNasDDNSUrl(String secureNasDDNSUrl) {
        this.secureNasDDNSUrl = secureNasDDNSUrl;
    }

    public String getMyCloudNasNameUrl() {
        return myCloudNasNameUrl;
    }

    public void setMyCloudNasNameUrl(String myCloudNasNameUrl) {
        this.myCloudNasNameUrl = myCloudNasNameUrl;
    }

    public String getSecureMyCloudNasNameUrl() {
        return secureMyCloudNasNameUrl;
    }

    public void setSecureMyCloudNasNameUrl(String secureMyCloudNasNameUrl) {
        this.secureMyCloudNasNameUrl = secureMyCloudNasNameUrl;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to it changes this object's contents.
     */
    public ArrayList<String> getNasLocalIPUrlList() {
        return nasLocalIPUrlList;
    }

    /**
     * Replaces the list reference. Passing null makes later calls to the getter return null
     * instead of a list.
     */
    public void setNasLocalIPUrlList(ArrayList<String> nasLocalIPUrlList) {
        this.nasLocalIPUrlList = nasLocalIPUrlList;
    }

    public ArrayList<String> getSecureNasLocalIPUrlList() {
        return secureNasLocalIPUrlList;
    }

    public void setSecureNasLocalIPUrlList(ArrayList<String> secureNasLocalIPUrlList) {
        this.secureNasLocalIPUrlList = secureNasLocalIPUrlList;
    }
}
