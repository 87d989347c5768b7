/*
 * Gathers the state a client keeps for each NAS connection: host, credentials, both port numbers,
 * agent name, timeout, an Android Context, server ID, SID, firmware version and the remember and
 * certificate flags. Each member is a plain getter or setter that stores what it is given without
 * checking it. Defaults are empty strings and false, 8080 and 443 for the two ports, 0 for the
 * timeout, and null for the Context.
 */
package com.zendavel.qdk.qtshttp;

import android.content.Context;

/**
 * The connection state of one station client: where the NAS is, who logs in, and the SID the
 * login gave.
 */
public class QtsHttpSession {
    private String mHostName = "";
    private String mComputerName = "";
    private String mUserName = "";
    private String mPassword = "";
    private boolean mSecureConnection = false;
    /**
     * Both port fields are kept at once, and nothing in this class ties the choice between them to
     * mSecureConnection, so the caller decides which one applies.
     */
    private int mPortNum = 8080;
    private int mSSLPortNum = 443;
    private String mAgentName = "";
    /**
     * Zero is the default, and the class passes the value through unchanged without giving zero
     * any meaning of its own.
     */
    private int mTimeOutMilliseconds = 0;
    /**
     * The only field that starts as null, so a Context must be set before anything uses it as
     * non-null.
     */
    private Context mContext = null;
    private String mServerID = "";
    private boolean mKeepCertificate = false;
    private String mSID = "";
    private String mFirmwareVersion = "";
    private boolean mRemember = false;
    private String mQtoken = "";

    public String getHostName() { return mHostName; }
    public void setHostName(String hostName) { mHostName = hostName; }
    /**
     * mComputerName has a setter but no getter, so a value stored here cannot be read back through
     * this class.
     */
    public void setComputerName(String computerName) { mComputerName = computerName; }
    public String getUserName() { return mUserName; }
    public void setUserName(String userName) { mUserName = userName; }
    public String getPassword() { return mPassword; }
    public void setPassword(String password) { mPassword = password; }
    public boolean isSecureConnection() { return mSecureConnection; }
    public void setSecureConnection(boolean secureConnection) { mSecureConnection = secureConnection; }
    public int getPortNum() { return mPortNum; }
    public void setPortNum(int portNum) { mPortNum = portNum; }
    public int getSSLPortNum() { return mSSLPortNum; }
    public void setSSLPortNum(int sslPortNum) { mSSLPortNum = sslPortNum; }
    public String getAgentName() { return mAgentName; }
    public void setAgentName(String agentName) { mAgentName = agentName; }
    public int getTimeOutMilliseconds() { return mTimeOutMilliseconds; }
    public void setTimeOutMilliseconds(int timeOutMilliseconds) { mTimeOutMilliseconds = timeOutMilliseconds; }
    public Context getContext() { return mContext; }
    public void setContext(Context context) { mContext = context; }
    public String getServerID() { return mServerID; }
    public void setServerID(String serverID) { mServerID = serverID; }
    public boolean isKeepCertificate() { return mKeepCertificate; }
    public void setIsKeepCertificate(boolean keepCertificate) { mKeepCertificate = keepCertificate; }
    public String getSID() { return mSID; }
    public void setSID(String sid) { mSID = sid; }
    /**
     * The firmware accessors are spelled getFiremwareVersion and setFiremwareVersion, and callers
     * must use those exact names.
     */
    public String getFiremwareVersion() { return mFirmwareVersion; }
    public void setFiremwareVersion(String firmwareVersion) { mFirmwareVersion = firmwareVersion; }
    public boolean isRemember() { return mRemember; }
    public void setIsRemember(boolean remember) { mRemember = remember; }
    public String getQtoken() { return mQtoken; }
    public void setQtoken(String qtoken) { mQtoken = qtoken; }
}
