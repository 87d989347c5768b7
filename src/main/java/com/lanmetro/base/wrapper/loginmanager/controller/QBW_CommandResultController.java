/*
 * Holds the shared, changing state of one login attempt. This includes the cancel flag, the error
 * code, the HTTP connection or vlink controller in use, the last endpoint reached, verification
 * fields, station status and the volume info collected. The code that runs a request registers its
 * connection or controller through the setters, so that cancel(), called from another thread, can
 * tear them down. Accessors up to the extra-info map are synchronized on the instance, and the
 * rest are not. reset() clears only the cancel flag, the error code and the two handles, and
 * leaves every other field as it was.
 */
package com.lanmetro.base.wrapper.loginmanager.controller;

import com.zendavel.tutkcontroller.VlinkController1_1;
import com.lanmetro.common.library.datastruct.QCL_VolumeInfo;
import com.lanmetro.debugtools.DebugLog;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;

public class QBW_CommandResultController {
    private boolean cancel = false;
    /**
     * A new instance starts at 80, but reset() writes 2 and cancel() writes 94, so the code a
     * caller reads depends on which of these ran last.
     */
    private int errorCode = 80;
    /**
     * Both handles are held only so cancel() can disconnect or cancel them. They must be
     * registered before the request starts for a cancel to reach it.
     */
    private HttpURLConnection httpURLConnection = null;
    private VlinkController1_1 vlinkController = null;

    private String newIP = "";

    private long progressTime = 0;
    private int networkStatusCode = -1;
    private String lastConnectionIP = "";
    private String lastConnectionPort = "";
    private int lastConnectIPType = 1;

    /**
     * Keyed by any caller-chosen name. A repeated name replaces the earlier value, and a name
     * never set reads back as null.
     */
    private HashMap<String, Object> mMapExtraInfo = new HashMap<String, Object>();

    private boolean mBreakLogin = false;

    private int lostPhone = -1;
    private String securityCode = "";
    private String emergencyCode = "";
    private String securityAnswer = "";
    private String emergencyTryCount = "";
    private String emergencyTryLimit = "";

    private boolean isContinueLogin = false;

    private boolean returnNow = false;

    /**
     * Ports are kept as strings, matching lastConnectionPort.
     */
    private String orgInternalPort = "8080";
    private String orgExternalPort = "8080";

    private boolean getNewIPs = false;

    private Object qdkSystem = null;

    private int stationStatus = STATION_STATUS_NONE;

    private ArrayList<QCL_VolumeInfo> volumeInfoArrayList = new ArrayList<QCL_VolumeInfo>();

    public static final int TWO_STEP_VERIFY_BY_ANSWER = 0;
    public static final int TWO_STEP_VERIFY_BY_CODE = 1;

    public static final int STATION_STATUS_NONE = 0;
    public static final int STATION_STATUS_NOT_ENABLE = 1;
    public static final int STATION_STATUS_NOT_INSTALL = 2;

    public static final int CLOUD_VLINK_STATUS_FAILED = 0;
    public static final int CLOUD_VLINK_STATUS_SUCCESS_NO_VLINK = 1;
    public static final int CLOUD_VLINK_STATUS_SUCCESS_HAS_VLINK = 2;
    /**
     * Written only by setVlinkController(). reset() leaves it unchanged, so it reports the last
     * controller registered even after the handle is cleared.
     */
    private int cloudWithVlinkStatus = CLOUD_VLINK_STATUS_FAILED;

    /**
     * newIP, the extra-info map, the verification fields and the volume list survive this call.
     * Callers reusing the instance must overwrite them separately.
     */
    public synchronized void reset() {
        DebugLog.log("reset()");
        cancel = false;
        errorCode = 2;
        httpURLConnection = null;

        vlinkController = null;

    }

    public synchronized boolean isCancelled() {
        return cancel;
    }

    public synchronized void cancel() {
        cancel = true;
        // The flag and code are set while the lock is held, so any later isCancelled() or
        // getErrorCode() call sees them at once, even before teardown finishes.
        errorCode = 94;

        // Disconnecting or cancelling can block, so it runs on its own thread and cancel() returns
        // right away. The thread reads the fields after the lock is released, so it acts on
        // whatever handles are set by then.
        Thread cancellingThread = new Thread() {
            public void run() {
                try {
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                        httpURLConnection = null;
                    }

                    if (vlinkController != null) {
                        vlinkController.cancelRequest();
                    }
                }catch(Exception e){
                    DebugLog.log(e);
                }
            }
        };

        cancellingThread.start();

    }

    public synchronized void resetCancel() {
        cancel = false;
    }

    public synchronized int getErrorCode() {
        return errorCode;
    }

    public synchronized void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public synchronized void setHttpUrlConnection(HttpURLConnection httpUrlConnection) {
        this.httpURLConnection = httpUrlConnection;
    }

    public synchronized VlinkController1_1 getVlinkController() {
        return vlinkController;
    }

    /**
     * The field is assigned before the status checks, so a null argument is stored and then throws
     * on the search-id check. The status is derived as follows. An empty search id gives FAILED. A
     * search id "x" with connection info holding vlink id "y" gives HAS_VLINK. A search id "x"
     * with null connection info, or an empty vlink id, gives NO_VLINK.
     */
    public synchronized void setVlinkController(VlinkController1_1 vlinkController) {
        this.vlinkController = vlinkController;

        if (vlinkController.getSearchDeviceId() == null || vlinkController.getSearchDeviceId().equals("")) {
            cloudWithVlinkStatus = CLOUD_VLINK_STATUS_FAILED;
        } else {
            if (vlinkController.getCloudDeviceConnectionInfo() != null
                    && vlinkController.getCloudDeviceConnectionInfo().getVlinkId() != null
                    && !vlinkController.getCloudDeviceConnectionInfo().getVlinkId().equals("")) {
                cloudWithVlinkStatus = CLOUD_VLINK_STATUS_SUCCESS_HAS_VLINK;
            } else {
                cloudWithVlinkStatus = CLOUD_VLINK_STATUS_SUCCESS_NO_VLINK;
            }
        }
    }

    public synchronized String getNewIP() {
        return newIP;
    }

    public synchronized void setNewIP(String newIP) {
        this.newIP = newIP;
    }

    public synchronized void setLoginProcessTime(long progressTime) {
        this.progressTime = progressTime;
    }

    public synchronized long getLoginProcessTime() {
        return progressTime;
    }

    public synchronized void setNetworkStatusCode(int networkStatusCode) {
        this.networkStatusCode = networkStatusCode;
    }

    public synchronized int getNetworkStatusCode() {
        return this.networkStatusCode;
    }

    public synchronized void setLastConnectionIP(String lastConnectionIP) {
        this.lastConnectionIP = lastConnectionIP;
    }

    public synchronized String getLastConnectionIP(){
        return this.lastConnectionIP;
    }

    public synchronized void setLastConnectionPort(String lastConnectionPort) {
        this.lastConnectionPort = lastConnectionPort;
    }

    public synchronized String getLastConnectionPort(){
        return this.lastConnectionPort;
    }

    public synchronized boolean getBreakFlag() {
        return this.mBreakLogin;
    }

    public synchronized void setBreakFlag(boolean bBreak) {
        this.mBreakLogin = bBreak;
    }

    public synchronized Object getExtraInfo(String name) {
        return this.mMapExtraInfo.get(name);
    }

    /**
     * Uses HashMap.put, so a null name or value is accepted.
     */
    public synchronized void setExtraInfo(String name, Object extraInfo) {
        this.mMapExtraInfo.put(name, extraInfo);
    }

    /**
     * From here on, accessors are not synchronized. Writes made on one thread have no lock
     * ordering them with reads on another.
     */
    public int getLostPhone() {
        return lostPhone;
    }

    public void setLostPhone(int lostPhone) {
        this.lostPhone = lostPhone;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public String getEmergencyCode() {
        return emergencyCode;
    }

    public void setEmergencyCode(String emergencyCode) {
        this.emergencyCode = emergencyCode;
    }

    public String getSecurityAnswer() {
        return securityAnswer;
    }

    public void setSecurityAnswer(String securityAnswer) {
        this.securityAnswer = securityAnswer;
    }

    public String getEmergencyTryCount() {
        return emergencyTryCount;
    }

    public void setEmergencyTryCount(String emergencyTryCount) {
        this.emergencyTryCount = emergencyTryCount;
    }

    public String getEmergencyTryLimit() {
        return emergencyTryLimit;
    }

    public void setEmergencyTryLimit(String emergencyTryLimit) {
        this.emergencyTryLimit = emergencyTryLimit;
    }

    public int getLastConnectIPType() {
        return lastConnectIPType;
    }

    public void setLastConnectIPType(int lastConnectIPType) {
        this.lastConnectIPType = lastConnectIPType;
    }

    public boolean isContinueLogin() {
        return isContinueLogin;
    }

    public void setContinueLogin(boolean isContinueLogin) {
        this.isContinueLogin = isContinueLogin;
    }

    public boolean isReturnNow() {
        return returnNow;
    }

    public void setReturnNow(boolean returnNow) {
        this.returnNow = returnNow;
    }

    public String getOrgInternalPort() {
        return orgInternalPort;
    }

    public void setOrgInternalPort(String orgInternalPort) {
        this.orgInternalPort = orgInternalPort;
    }

    public String getOrgExternalPort() {
        return orgExternalPort;
    }

    public void setOrgExternalPort(String orgExternalPort) {
        this.orgExternalPort = orgExternalPort;
    }

    public boolean isGetNewIPs() {
        return getNewIPs;
    }

    public void setGetNewIPs(boolean getNewIPs) {
        this.getNewIPs = getNewIPs;
    }

    /**
     * Returns 0 when no controller is registered, including right after reset(), so 0 cannot tell
     * "no controller" apart from a controller reporting 0.
     */
    public int getVlinkErrorCode(){
        return vlinkController != null ? vlinkController.getErrorCode() : 0;
    }

    /**
     * Does nothing when no controller is registered.
     */
    public void resetVlinkErrorCode(){
        if(vlinkController != null){
            vlinkController.resetTokenErrorCode();
        }
    }

    public int getCloudWithVlinkStatus(){
        return cloudWithVlinkStatus;
    }

    public Object getQdkSystem() {
        return qdkSystem;
    }

    public void setQdkSystem(Object qdkSystem) {
        this.qdkSystem = qdkSystem;
    }

    /**
     * Returns the live list itself, so changes made by the caller change this instance's list too.
     */
    public ArrayList<QCL_VolumeInfo> getVolumeInfoArrayList() {
        return volumeInfoArrayList;
    }

    /**
     * Despite the setter name, this appends. Calling it twice with the same object adds it twice,
     * and nothing here ever clears the list.
     */
    public void setVolumeInfoArrayList(QCL_VolumeInfo volumeInfo) {
        this.volumeInfoArrayList.add(volumeInfo);
    }

    public int getStationStatus() {
        return stationStatus;
    }

    public void setStationStatus(int stationStatus) {
        this.stationStatus = stationStatus;
    }
}
