/*
 * Holds the connection and login details for one NAS as plain mutable fields, read and written
 * only through paired getters and setters. Nothing is validated or derived. Every string field
 * starts as an empty string and every flag as false, so a new instance returns no nulls until a
 * setter is handed one.
 */
package com.zendavel.qdk.qtshttp;

/**
 * The NAS a station client talks to and the account it logs in with, as the user entered them.
 */
public class QtsHttpServerInfo {
    /**
     * The defaults are empty strings, not null, so a caller testing for an unset value has to
     * compare against an empty string.
     */
    private String mHostName = "";
    private String mComputerName = "";
    private String mUserName = "";
    private String mPassword = "";
    private boolean mSecureMode = false;
    private String mServerID = "";
    private boolean mKeepCertificate = false;
    private boolean mRemember = false;
    private String mQtoken = "";
    private boolean mTVRemote = false;

    public String getHostName() { return mHostName; }
    public void setHostName(String hostName) { mHostName = hostName; }
    public String getComputerName() { return mComputerName; }
    public void setComputerName(String computerName) { mComputerName = computerName; }
    public String getUserName() { return mUserName; }
    public void setUserName(String userName) { mUserName = userName; }
    public String getPassword() { return mPassword; }
    public void setPassword(String password) { mPassword = password; }
    public boolean isSecureMode() { return mSecureMode; }
    public void setSecureMode(boolean secureMode) { mSecureMode = secureMode; }
    public String getServerID() { return mServerID; }
    public void setServerID(String serverID) { mServerID = serverID; }
    /**
     * The getter for mKeepCertificate is named shouldKeepCertificate rather than carrying the is
     * prefix that the other flags use.
     */
    public boolean shouldKeepCertificate() { return mKeepCertificate; }
    public void setKeepCertificate(boolean keepCertificate) { mKeepCertificate = keepCertificate; }
    public boolean isRemember() { return mRemember; }
    public void setRemember(boolean remember) { mRemember = remember; }
    public String getQtoken() { return mQtoken; }
    public void setQtoken(String qtoken) { mQtoken = qtoken; }
    public boolean isTVRemote() { return mTVRemote; }
    public void setTVRemote(boolean tvRemote) { mTVRemote = tvRemote; }
}
