/*
 * Mutable record of one cloud-registered device: model names, ports, the Mac0 address, name, id,
 * cloud address, access and refresh tokens, the qid string, and LAN/WAN address lists. belongType
 * takes one of the CLOUD_DEVICE_TYPE constants and starts at NONE until set. The class only holds
 * values; it makes no checks and no calls.
 */
package com.zendavel.tutkcontroller.definevalue;

import java.util.ArrayList;
import java.util.List;

public class CloudDeviceInfo {
    /**
     * -1 is the default belongType, in place until one of the other two values is set.
     */
    public static final int  CLOUD_DEVICE_TYPE_NONE           = -1;
    public static final int  CLOUD_DEVICE_TYPE_MINE           = 0;
    public static final int  CLOUD_DEVICE_TYPE_SHARED_TO_ME   = 1;


    /**
     * Strings default to "" and ints to -1, so an unset field is never null unless a setter is
     * given null.
     */
    private String   modelName          = "";
    private String   displayModelName   = "";
    private int      internalPort       = -1;
    private int      internalSslPort    = -1;
    private int      externalPort       = -1;
    private int      externalSslPort    = -1;
    private String   Mac0               = "";
    private String   deviceName         = "";
    private String   deviceId           = "";
    private String   myQNAPcloudAddress = "";
    private int      belongType         = CLOUD_DEVICE_TYPE_NONE;
    /**
     * Tokens are kept exactly as given; nothing here refreshes or expires them.
     */
    private String   accessToken        = "";
    private String   refreshToken       = "";
    private String   qid                = "";

    /**
     * Lists start empty, and the setters store the caller's list itself, so later edits on either
     * side are shared.
     */
    private ArrayList<String>  lanIpV4List      = new ArrayList <>();
    private ArrayList<String>  lanIpV6List      = new ArrayList <>();
    private ArrayList<String>  wanIpV4List      = new ArrayList <>();
    private ArrayList<String>  wanIpV6List      = new ArrayList <>();

    public String getDisplayModelName() {
        return displayModelName;
    }

    public void setDisplayModelName(String displayModelName) {
        this.displayModelName = displayModelName;
    }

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

    public String getMac0() {
        return Mac0;
    }

    public void setMac0(String mac0) {
        Mac0 = mac0;
    }


    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * The LAN getters return List while the WAN getters return ArrayList; both hand back the
     * stored list, not a copy.
     */
    public List<String> getLanIpV4List() {
        return lanIpV4List;
    }

    public void setLanIpV4List(ArrayList <String> lanIpV4List) {
        this.lanIpV4List = lanIpV4List;
    }

    public List<String> getLanIpV6List() {
        return lanIpV6List;
    }

    public void setLanIpV6List(ArrayList <String> lanIpV6List) {
        this.lanIpV6List = lanIpV6List;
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

    public String getMyQNAPcloudAddress() {
        return myQNAPcloudAddress;
    }

    public void setMyQNAPcloudAddress(String myQNAPcloudAddress) {
        this.myQNAPcloudAddress = myQNAPcloudAddress;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getBelongType() {
        return belongType;
    }

    /**
     * Any int is accepted; the setter does not limit it to the three CLOUD_DEVICE_TYPE values.
     */
    public void setBelongType(int belongType) {
        this.belongType = belongType;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getQid() {
        return qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }
}
