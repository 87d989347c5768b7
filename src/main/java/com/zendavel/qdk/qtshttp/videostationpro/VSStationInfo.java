/*
 * Stores the login and station details for a video session: status, admin level, SID, user
 * identity, timing and login counters, version data, share and permission strings, and four
 * x-prefixed integers. Almost every member is a setter; only getUserName and getIsAdmin read
 * anything back.
 */
package com.zendavel.qdk.qtshttp.videostationpro;

public class VSStationInfo {
    private int status;
    /**
     * isAdmin is an int, not a boolean, and getIsAdmin returns it unchanged, so callers must
     * compare it against whatever numbers were set.
     */
    private int isAdmin;
    private String sid = "";
    private String userId = "";
    private String userName = "";
    private String userIp = "";
    private String userEmail = "";
    private String userHome = "";
    private String userRecycle = "";
    private String rtTranscode = "";
    private String qsync = "";
    private String transcodeServer = "";
    private String notification = "";
    /**
     * lastLogin, lastVisit and startTime are longs while loginCount is an int. All default to zero
     * and are stored as given, with no unit conversion here.
     */
    private long lastLogin;
    private long lastVisit;
    private long startTime;
    private int loginCount;
    /**
     * writable, readonly and the share fields below stay raw strings, and nothing here splits or
     * parses them.
     */
    private String writable = "";
    private String readonly = "";
    private String appVersion = "";
    /**
     * appBuildNum is a long kept apart from the string appVersion, so the two are set
     * independently and nothing here keeps them in agreement.
     */
    private long appBuildNum;
    private String builtinFirmwareVersion = "";
    /**
     * auth is numeric while authBy and credential are strings, and none of the three has a getter.
     */
    private int auth;
    private String authBy = "";
    private String credential = "";
    /**
     * Both coordinates are kept as strings, so no numeric or range check happens when they are
     * set.
     */
    private String defaultLat = "";
    private String defaultLon = "";
    private String deny = "";
    private String doubleConfirm = "";
    /**
     * isMobile is a String field, unlike the int isAdmin, and its setter stores the text as given.
     */
    private String isMobile = "";
    private String multimedia = "";
    private String photoShares = "";
    private String videoShares = "";
    private String quickGuide = "";
    private String sharedVideosDefaultUpload = "";
    /**
     * The four x-prefixed ints default to zero and have setters only.
     */
    private int xDownload;
    private int xRtt;
    private int xSearch;
    private int xTranscode;

    public void setStatus(int status) { this.status = status; }
    /**
     * setIsAdmin is paired with getIsAdmin, the one readable numeric field in the class.
     */
    public void setIsAdmin(int isAdmin) { this.isAdmin = isAdmin; }
    public void setSid(String sid) { this.sid = sid; }
    public void setUserId(String userId) { this.userId = userId; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getUserName() { return userName; }
    public int getIsAdmin() { return isAdmin; }
    public void setUserIp(String userIp) { this.userIp = userIp; }
    public void setUserEmail(String userEmail) { this.userEmail = userEmail; }
    public void setUserHome(String userHome) { this.userHome = userHome; }
    public void setUserRecycle(String userRecycle) { this.userRecycle = userRecycle; }
    public void setRtTranscode(String rtTranscode) { this.rtTranscode = rtTranscode; }
    public void setQsync(String qsync) { this.qsync = qsync; }
    public void setTranscodeServer(String transcodeServer) { this.transcodeServer = transcodeServer; }
    public void setNotification(String notification) { this.notification = notification; }
    public void setLastLogin(long lastLogin) { this.lastLogin = lastLogin; }
    public void setLastVisit(long lastVisit) { this.lastVisit = lastVisit; }
    public void setStartTime(long startTime) { this.startTime = startTime; }
    public void setLoginCount(int loginCount) { this.loginCount = loginCount; }
    public void setWritable(String writable) { this.writable = writable; }
    public void setReadonly(String readonly) { this.readonly = readonly; }
    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
    public void setAppBuildNum(long appBuildNum) { this.appBuildNum = appBuildNum; }
    public void setBuiltinFirmwareVersion(String builtinFirmwareVersion) { this.builtinFirmwareVersion = builtinFirmwareVersion; }
    public void setAuth(int auth) { this.auth = auth; }
    public void setAuthBy(String authBy) { this.authBy = authBy; }
    public void setCredential(String credential) { this.credential = credential; }
    public void setDefaultLat(String defaultLat) { this.defaultLat = defaultLat; }
    public void setDefaultLon(String defaultLon) { this.defaultLon = defaultLon; }
    public void setDeny(String deny) { this.deny = deny; }
    public void setDoubleConfirm(String doubleConfirm) { this.doubleConfirm = doubleConfirm; }
    public void setIsMobile(String isMobile) { this.isMobile = isMobile; }
    public void setMultimedia(String multimedia) { this.multimedia = multimedia; }
    public void setPhotoShares(String photoShares) { this.photoShares = photoShares; }
    public void setVideoShares(String videoShares) { this.videoShares = videoShares; }
    public void setQuickGuide(String quickGuide) { this.quickGuide = quickGuide; }
    public void setSharedVideosDefaultUpload(String sharedVideosDefaultUpload) { this.sharedVideosDefaultUpload = sharedVideosDefaultUpload; }
    public void setXDownload(int xDownload) { this.xDownload = xDownload; }
    public void setXRtt(int xRtt) { this.xRtt = xRtt; }
    public void setXSearch(int xSearch) { this.xSearch = xSearch; }
    public void setXTranscode(int xTranscode) { this.xTranscode = xTranscode; }
}
