/*
 * Holds one mutable record of session and device state: tokens, server address and port strings,
 * account and login flags, the current channel, category list and user info, device model and
 * firmware, delivery-network settings and sort choices. Each field is read and written only
 * through a plain getter and setter pair, with no validation, conversion or derived values.
 * Whatever a caller stores, including null, comes back unchanged. Fields never set read as null,
 * false or 0.
 */
package com.zendavel.mobile.dj2.utility;

import com.zendavel.mobile.dj2.apimodels.Channel;
import com.zendavel.mobile.dj2.apimodels.MyInfoResponse;
import com.zendavel.mobile.dj2.model.Category;

import java.util.ArrayList;

/**
 * Declares no constructor, so the implicit no-argument one leaves every field at the defaults
 * written on its declaration or Java's defaults.
 */
public class GlobalValue
{
    private String accessToken;
    private String channelId;
    /**
     * Setting uid and uniqueID to null spells out the value Java already gives unset reference
     * fields, so their getters may be called before any setter and return null.
     */
    private String uid = null;
    private boolean isGuestLogin = false;
    private boolean isBroadcastLive = false;
    private String uniqueID = null;

    /**
     * Address, port and SSL settings are all strings, so nothing here checks that a port is
     * numeric or in range, and an empty string stays distinct from null.
     */
    private String useSSL, nasIP, host, nasPort, webSSLPort, sid, qsyncId, id, serverName;
    private String username, password, userEmail, stationToken;
    /**
     * Reads as 0 until setLoginMethod runs; this class gives no meaning to any value.
     */
    private int loginMethod;
    private boolean isAdmin = false;
    private boolean isGoogleAccount = false;
    private String originalAddress, originalPort, originalProtocol;

    private Channel channelObj;
    /**
     * The list passed to setCategories is stored by reference and handed back by getCategories, so
     * a change made through one holder's reference is seen by every other holder.
     */
    private ArrayList<Category> categories;
    private MyInfoResponse userInfo;

    private String modelName;
    private String selectedCloudStreamProfile;
    private String firmwareVersion;
    /**
     * Each of these flags starts false, so reading one before its setter runs gives the negative
     * case.
     */
    private boolean isToGoBox, isQGenie, isCDN;
    private String cdnAddress, cdnProvider, cdnMessage;

    /**
     * Sort order and duration are free-form strings with no allowed set enforced here; both read
     * as null until set.
     */
    private String sortOrder, sortDuration;

    public String getAccessToken()
    {
        return accessToken;
    }

    public String getChannelId()
    {
        return channelId;
    }

    public String getUid()
    {
        return uid;
    }

    public boolean isGuestLogin()
    {
        return isGuestLogin;
    }

    public boolean isBroadcastLive()
    {
        return isBroadcastLive;
    }

    public String getUniqueID()
    {
        return uniqueID;
    }

    public String getUseSSL()
    {
        return useSSL;
    }

    public String getNasIP()
    {
        return nasIP;
    }

    public String getHost()
    {
        return host;
    }

    public String getNasPort()
    {
        return nasPort;
    }

    public String getWebSSLPort()
    {
        return webSSLPort;
    }

    public String getSid()
    {
        return sid;
    }

    public String getId()
    {
        return id;
    }

    public String getQsyncId()
    {
        return qsyncId;
    }

    public String getUsername()
    {
        return username;
    }

    public String getPassword()
    {
        return password;
    }

    public String getUserEmail()
    {
        return userEmail;
    }

    public String getStationToken()
    {
        return stationToken;
    }

    public String getServerName()
    {
        return serverName;
    }

    public int getLoginMethod()
    {
        return loginMethod;
    }

    public boolean isAdmin()
    {
        return isAdmin;
    }

    public boolean isGoogleAccount()
    {
        return isGoogleAccount;
    }

    public Channel getChannelObj()
    {
        return channelObj;
    }

    public ArrayList<Category> getCategories()
    {
        return categories;
    }

    public MyInfoResponse getUserInfo()
    {
        return userInfo;
    }

    public String getModelName()
    {
        return modelName;
    }

    public String getSelectedCloudStreamProfile() {
        return selectedCloudStreamProfile;
    }

    public String getFirmwareVersion()
    {
        return firmwareVersion;
    }

    public boolean isToGoBox() {
        return isToGoBox;
    }

    public boolean isQGenie()
    {
        return isQGenie;
    }

    public boolean isCDN() {
        return isCDN;
    }

    public String getCdnAddress() {
        return cdnAddress;
    }

    public String getCdnProvider() {
        return cdnProvider;
    }

    public String getCdnMessage() {
        return cdnMessage;
    }

    public String getOriginalAddress() {
        return originalAddress;
    }

    public String getOriginalPort() {
        return originalPort;
    }

    public String getOriginalProtocol() {
        return originalProtocol;
    }

    public void setAccessToken( String accessToken ) {
        this.accessToken = accessToken;
    }

    public void setChannelId( String channelId ) {
        this.channelId = channelId;
    }

    public void setUid( String uid ) {
        this.uid = uid;
    }

    /**
     * Boolean setters drop the "is" prefix that the fields keep, following JavaBeans naming for
     * boolean properties, so for example setGuestLogin(true) makes isGuestLogin() return true.
     */
    public void setGuestLogin( boolean guestLogin ) {
        isGuestLogin = guestLogin;
    }

    public void setBroadcastLive( boolean broadcastLive ) {
        isBroadcastLive = broadcastLive;
    }

    public void setUniqueID( String uniqueID ) {
        this.uniqueID = uniqueID;
    }

    public void setUseSSL( String useSSL ) {
        this.useSSL = useSSL;
    }

    public void setNasIP( String nasIP ) {
        this.nasIP = nasIP;
    }

    public void setHost( String host ) {
        this.host = host;
    }

    public void setNasPort( String nasPort ) {
        this.nasPort = nasPort;
    }

    public void setWebSSLPort( String webSSLPort ) {
        this.webSSLPort = webSSLPort;
    }

    public void setSid( String sid ) {
        this.sid = sid;
    }

    public void setId( String id ) {
        this.id = id;
    }

    public void setQsyncId( String qsyncId ) {
        this.qsyncId = qsyncId;
    }

    public void setUsername( String username ) {
        this.username = username;
    }

    public void setPassword( String password ) {
        this.password = password;
    }

    public void setUserEmail( String userEmail ) {
        this.userEmail = userEmail;
    }

    public void setStationToken( String stationToken ) {
        this.stationToken = stationToken;
    }

    public void setServerName( String serverName ) {
        this.serverName = serverName;
    }

    public void setLoginMethod( int loginMethod ) {
        this.loginMethod = loginMethod;
    }

    public void setAdmin( boolean admin ) {
        isAdmin = admin;
    }

    public void setGoogleAccount( boolean googleAccount ) {
        isGoogleAccount = googleAccount;
    }

    public void setChannelObj( Channel channelObj ) {
        this.channelObj = channelObj;
    }

    /**
     * Passing null clears the stored list, after which getCategories returns null rather than an
     * empty list.
     */
    public void setCategories( ArrayList<Category> categories ) {
        this.categories = categories;
    }

    public void setUserInfo( MyInfoResponse userInfo ) {
        this.userInfo = userInfo;
    }

    public void setModelName( String modelName ) {
        this.modelName = modelName;
    }

    public void setSelectedCloudStreamProfile( String selectedCloudStreamProfile ) {
        this.selectedCloudStreamProfile = selectedCloudStreamProfile;
    }

    public void setFirmwareVersion( String firmwareVersion ) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setToGoBox( boolean toGoBox ) {
        isToGoBox = toGoBox;
    }

    public void setQGenie( boolean QGenie ) {
        isQGenie = QGenie;
    }

    public void setCDN( boolean CDN ) {
        isCDN = CDN;
    }

    public void setCdnAddress( String cdnAddress ) {
        this.cdnAddress = cdnAddress;
    }

    public void setCdnProvider( String cdnProvider ) {
        this.cdnProvider = cdnProvider;
    }

    public void setCdnMessage( String cdnMessage ) {
        this.cdnMessage = cdnMessage;
    }

    public void setOriginalAddress( String originalAddress ) {
        this.originalAddress = originalAddress;
    }

    public void setOriginalPort( String originalPort ) {
        this.originalPort = originalPort;
    }

    public void setOriginalProtocol( String originalProtocol ) {
        this.originalProtocol = originalProtocol;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public String getSortDuration() {
        return sortDuration;
    }

    public void setSortOrder( String sortOrder ) {
        this.sortOrder = sortOrder;
    }

    public void setSortDuration( String sortDuration ) {
        this.sortDuration = sortDuration;
    }
}
