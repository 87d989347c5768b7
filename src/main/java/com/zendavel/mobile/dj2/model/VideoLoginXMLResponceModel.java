/*
 * Maps a login response XML document onto a plain Java object using Simple XML annotations, with
 * no logic of its own. The serializer fills the private fields by reflection, and callers then
 * read them through the getters. Every value is kept as the raw text from the document, so any
 * conversion to numbers, flags or dates is left to the code that uses this object. Because every
 * field is optional, a sparse response still binds, and each element it leaves out stays null.
 * Since @Root keeps its default strict setting, an element in the input that has no matching field
 * makes reading fail, unless the caller reads in non-strict mode.
 */
package com.zendavel.mobile.dj2.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The root element must be named exactly QDocRoot. The class name plays no part in matching, so
 * renaming the class is harmless, but changing this name breaks parsing of the existing responses.
 */
@Root(name="QDocRoot")
public class VideoLoginXMLResponceModel {
    /**
     * Read from an attribute on the root element itself, not from a child element. If the
     * attribute is absent, the field stays null and no error is raised.
     */
    @Attribute(name = "version", required = false)
    private String version;
    /**
     * With no explicit name, each element is matched by its field name, so the field sid binds to
     * a sid element. Renaming any of these fields therefore changes the tag it expects. With
     * required=false, a missing tag leaves null instead of throwing.
     */
    @Element(required = false)
    private String sid;
    @Element(required = false)
    private String status;
    /**
     * Stored as whatever text the element holds, with no boolean conversion. A caller must compare
     * the string itself and must handle null when the tag is absent.
     */
    @Element(required = false)
    private String is_admin;
    @Element(required = false)
    private String usr_id;
    @Element(required = false)
    private String usr_name;
    @Element(required = false)
    private String usr_ip;
    @Element(required = false)
    private String usr_email;
    @Element(required = false)
    private String usr_recycle;
    @Element(required = false)
    private String usr_home;
    @Element(required = false)
    private String rt_transcode;
    @Element(required = false)
    private String transcodeServer;
    @Element(required = false)
    private String qsync;
    @Element(required = false)
    private String notification;
    @Element(required = false)
    private String personal_email;
    @Element(required = false)
    private String last_login;
    /**
     * Kept as a String, so a non-numeric value is accepted as is. Parsing it as an integer is left
     * to the caller, who must also handle null when the element is missing.
     */
    @Element(required = false)
    private String login_count;
  /**
   * These three fields are mapped the same way as their neighbours. Their different indentation
   * has no effect on binding.
   */
  @Element(required = false)
  private String writable;
    @Element(required = false)
    private String readonly;
    @Element(required = false)
    private String deny;
    @Element(required = false)
    private String photoShares;
    @Element(required = false)
    private String videoShares;
    @Element(required = false)
    private String multimedia;

    @Element(required = false)
    private String doubleConfirm;
    @Element(required = false)
    private String quickGuide;
    @Element(required = false)
    private String x_search;
    @Element(required = false)
    private String x_download;
    @Element(required = false)
    private String x_transcode;
    @Element(required = false)
    private String x_rtt;
    @Element(required = false)
    private String is_mobile;
    /**
     * Both session times are held verbatim as text, and no date parsing happens here.
     */
    @Element(required = false)
    private String s_start_time;
    @Element(required = false)
    private String s_last_visit;
    /**
     * The coordinates stay strings, so an empty or malformed value passes through untouched until
     * a caller converts it.
     */
    @Element(required = false)
    private String defaultLat;
    @Element(required = false)
    private String defaultLon;
    @Element(required = false)
    private String auth_by;

    /**
     * All accessors read or write the field directly, with no validation or copying. A setter
     * accepts null, which is the same state a missing element leaves behind.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIs_admin() {
        return is_admin;
    }

    public void setIs_admin(String is_admin) {
        this.is_admin = is_admin;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getUsr_id() {
        return usr_id;
    }

    public void setUsr_id(String usr_id) {
        this.usr_id = usr_id;
    }

    public String getUsr_name() {
        return usr_name;
    }

    public void setUsr_name(String usr_name) {
        this.usr_name = usr_name;
    }

    public String getUsr_ip() {
        return usr_ip;
    }

    public void setUsr_ip(String usr_ip) {
        this.usr_ip = usr_ip;
    }

    public String getUsr_email() {
        return usr_email;
    }

    public void setUsr_email(String usr_email) {
        this.usr_email = usr_email;
    }

    public String getUsr_recycle() {
        return usr_recycle;
    }

    public void setUsr_recycle(String usr_recycle) {
        this.usr_recycle = usr_recycle;
    }

    public String getUsr_home() {
        return usr_home;
    }

    public void setUsr_home(String usr_home) {
        this.usr_home = usr_home;
    }

    public String getRt_transcode() {
        return rt_transcode;
    }

    public void setRt_transcode(String rt_transcode) {
        this.rt_transcode = rt_transcode;
    }

    public String getTranscodeServer() {
        return transcodeServer;
    }

    public void setTranscodeServer(String transcodeServer) {
        this.transcodeServer = transcodeServer;
    }

    public String getQsync() {
        return qsync;
    }

    public void setQsync(String qsync) {
        this.qsync = qsync;
    }

    public String getNotification() {
        return notification;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public String getPersonal_email() {
        return personal_email;
    }

    public void setPersonal_email(String personal_email) {
        this.personal_email = personal_email;
    }

    public String getLast_login() {
        return last_login;
    }

    public void setLast_login(String last_login) {
        this.last_login = last_login;
    }

    public String getLogin_count() {
        return login_count;
    }

    public void setLogin_count(String login_count) {
        this.login_count = login_count;
    }

    public String getWritable() {
        return writable;
    }

    public void setWritable(String writable) {
        this.writable = writable;
    }

    public String getReadonly() {
        return readonly;
    }

    public void setReadonly(String readonly) {
        this.readonly = readonly;
    }

    public String getDeny() {
        return deny;
    }

    public void setDeny(String deny) {
        this.deny = deny;
    }

    public String getPhotoShares() {
        return photoShares;
    }

    public void setPhotoShares(String photoShares) {
        this.photoShares = photoShares;
    }

    public String getVideoShares() {
        return videoShares;
    }

    public void setVideoShares(String videoShares) {
        this.videoShares = videoShares;
    }

    public String getMultimedia() {
        return multimedia;
    }

    public void setMultimedia(String multimedia) {
        this.multimedia = multimedia;
    }

    public String getDoubleConfirm() {
        return doubleConfirm;
    }

    public void setDoubleConfirm(String doubleConfirm) {
        this.doubleConfirm = doubleConfirm;
    }

    public String getQuickGuide() {
        return quickGuide;
    }

    public void setQuickGuide(String quickGuide) {
        this.quickGuide = quickGuide;
    }

    public String getX_search() {
        return x_search;
    }

    public void setX_search(String x_search) {
        this.x_search = x_search;
    }

    public String getX_download() {
        return x_download;
    }

    public void setX_download(String x_download) {
        this.x_download = x_download;
    }

    public String getX_transcode() {
        return x_transcode;
    }

    public void setX_transcode(String x_transcode) {
        this.x_transcode = x_transcode;
    }

    public String getX_rtt() {
        return x_rtt;
    }

    public void setX_rtt(String x_rtt) {
        this.x_rtt = x_rtt;
    }

    public String getIs_mobile() {
        return is_mobile;
    }

    public void setIs_mobile(String is_mobile) {
        this.is_mobile = is_mobile;
    }
    /**
     * These accessors follow the same direct pattern as the ones above.
     */
    public String getS_start_time() {
        return s_start_time;
    }

    public void setS_start_time(String s_start_time) {
        this.s_start_time = s_start_time;
    }

    public String getS_last_visit() {
        return s_last_visit;
    }

    public void setS_last_visit(String s_last_visit) {
        this.s_last_visit = s_last_visit;
    }

    public String getDefaultLat() {
        return defaultLat;
    }

    public void setDefaultLat(String defaultLat) {
        this.defaultLat = defaultLat;
    }

    public String getDefaultLon() {
        return defaultLon;
    }

    public void setDefaultLon(String defaultLon) {
        this.defaultLon = defaultLon;
    }

    public String getAuth_by() {
        return auth_by;
    }

    public void setAuth_by(String auth_by) {
        this.auth_by = auth_by;
    }

    /**
     * Returns a field that is declared near the end of the class. Java allows members in any
     * order, so this works the same as the accessors above.
     */
    public String getCredential() {
        return credential;
    }

    public void setCredential(String credential) {
        this.credential = credential;
    }

    public String getBuiltinFirmwareVersion() {
        return builtinFirmwareVersion;
    }

    public void setBuiltinFirmwareVersion(String builtinFirmwareVersion) {
        this.builtinFirmwareVersion = builtinFirmwareVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppBuildNum() {
        return appBuildNum;
    }

    public void setAppBuildNum(String appBuildNum) {
        this.appBuildNum = appBuildNum;
    }
    /**
     * Like the neighbouring accessors, these refer to a field that is declared just below them.
     */
    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    /**
     * The fields at the end of the class are annotated and bound like those at the top. Their
     * position after the methods changes neither parsing nor strict-mode matching.
     */
    @Element(required = false)
    private String auth;

    @Element(required = false)
    private String credential;
    @Element(required = false)
    private String builtinFirmwareVersion;
    @Element(required = false)
    private String appVersion;
    /**
     * Kept as text like the other fields, so any numeric build comparison needs conversion by the
     * caller.
     */
    @Element(required = false)
    private String appBuildNum;

}
