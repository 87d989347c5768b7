/*
 * Wraps the Video Station web API on a NAS. The constructor copies host, ports, credentials and
 * the secure flag into one QtsHttpSession, and login adds the session id that almost every later
 * call needs. Each request builds a GET URL from the session, sends it through
 * QtsHttpConnection.setRequest and reads the XML or JSON reply, either tag by tag or with SAX
 * handlers whose results come back through static accessors. Connection codes 84, 96, 101 and 102
 * become typed exceptions, and a non-zero status tag usually becomes
 * QtsHttpParameterInvalidException. Media list, count and timeline requests share private URL
 * builders driven by numeric mode codes.
 */
package com.zendavel.qdk.qtshttp.videostationpro;

import android.content.Context;
import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.QtsHttpConnection;
import com.zendavel.qdk.qtshttp.QtsHttpResponse;
import com.zendavel.qdk.qtshttp.QtsHttpServerInfo;
import com.zendavel.qdk.qtshttp.QtsHttpSession;
import com.zendavel.qdk.qtshttp.exception.QtsHttpAuthorizationFailedException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpNetworkTimeoutException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpNotAuthorizedException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpSSLCertificateException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpServerNotExistException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpStationNotEnabledException;
import com.lanmetro.common.library.util.QCL_EncodeStringHelper;
import com.lanmetro.common.library.util.QCL_CommonFunctions;
import com.lanmetro.common.library.util.QCL_FirmwareParserUtil;
import com.lanmetro.debugtools.DebugLog;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.commons.codec.binary.Base64;
import com.zendavel.qdk.qtshttp.exception.QtsHttpParameterInvalidException;
import com.lanmetro.common.library.parser.QCL_JsonParser;
import java.io.ByteArrayInputStream;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.SAXException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpRenderNotFoundException;
import com.zendavel.qdk.qtshttp.IQtsHttpTransferedProgressListener;
import java.io.File;

/**
 * Two copies of the session id exist. isLogin and every request builder read mSession.getSID(),
 * while the display, thumbnail and cover URL getters read the sid field. login sets both to the
 * same value, and setSid changes only the field, so the two can drift apart if setSid is called on
 * its own.
 */
public class VideoStation implements VideoStationInterface {

    /**
     * Log prefix used by login and logout. The other methods write their own prefix inline, so
     * changing this affects only those two methods.
     */
    private static final String TAG = "[QNAP-QDK]---";
    private static final String FW4_2_0 = "4.2.0";
    /**
     * Scheme prefixes chosen by the session's secure flag in login, logout and the three URL
     * getters. The remaining methods write the same two literals inline instead of using these
     * constants.
     */
    private static final String SSLOFF = "http://";
    private static final String SSLON = "https://";
    private static final String GET_SHARE_FILE_URL = "http://%s:%s/video/play.php?a=%s";
    /**
     * The https form of the same link. getCollectionShareUrl pairs it with the HTTPS port of each
     * address, so a plain and a secure link are always built side by side.
     */
    private static final String GET_SECURE_SHARE_FILE_URL = "https://%s:%s/video/play.php?a=%s";

    /**
     * These numbers match the action code that getGeneralCollectionResponse takes: 0 is the count
     * request and sends no p or c, and any other value, such as 1, adds paging.
     */
    private static final int GET_COLLECTION_COUNT = 0;
    private static final int GET_COLLECTION_LIST = 1;

    /**
     * Match the operation code of generalAddRemoveMediaToCollection, where 0 sends a=addToAlbum
     * and 1 sends a=removeFromAlbum. Any other number sends no action at all.
     */
    private static final int MEDIA_TO_COLLECTION_ADD = 0;

    private static final int MEDIA_TO_COLLECTION_REMOVE = 1;

    /**
     * Match the apiViewMode codes of the media list builder: 0 sends the year-month as d, 1 asks
     * for t=folderItems and sends an encoded dir, and 2 adds neither parameter.
     */
    private static final int API_VIEW_MODE_TIMELINE = 0;
    private static final int API_VIEW_MODE_FOLDER = 1;
    private static final int API_VIEW_MODE_LIST = 2;

    /**
     * Match the apiCollectionType codes of the list builders: 0 to 2 send h=0 to h=2, 3 scopes the
     * request to one album through a, and 4 in the media list builder sends only t=trash.
     */
    private static final int API_COLLECTION_TYPE_PUBLIC = 0;
    private static final int API_COLLECTION_TYPE_PRIVATE = 1;
    private static final int API_COLLECTION_TYPE_QSYNC = 2;
    private static final int API_COLLECTION_TYPE_COLLECTION = 3;
    private static final int API_COLLECTION_TYPE_TRASHCAN = 4;

    /**
     * Connection state shared by every request. Host, ports, credentials, secure flag, timeout and
     * context come from the constructor, and login later adds the sid and the firmware version
     * that the list builder compares against 4.2.0.
     */
    private QtsHttpSession mSession;
    /**
     * Null until a login reply is parsed. Each successful login replaces it with a new object, and
     * getStationInformation returns it without copying.
     */
    private VSStationInfo stationInfo;
    /**
     * Set by login through setSid and inserted by the display, thumbnail and cover URL getters.
     * The requests themselves send mSession's sid instead.
     */
    private String sid;
    /**
     * Indexed by the rotationDegree argument of addVideoTranscode, so index 0 sends -1, index 2
     * sends 180 and index 4 sends 360. The argument is a position, not an angle.
     */
    private int[] degreeValue = {-1, 90, 180, 270, 360};
    /**
     * Parallel with transCodeMaskValue: the bit at index i of a resolution mask selects the name
     * at index i, so the value 4 at index 2 selects 480P and 9 selects 240P and 720P.
     */
    private int[] transCodeBitMask = {1, 2, 4, 8, 16};
    private String[] transCodeMaskValue = {"240P", "360P", "480P", "720P", "1080P"};
    /**
     * When true, the media list, collection and timeline URLs all end with show_all=1. It starts
     * false and changes only through setIsGettingListWithoutThumbIndex, and it is read each time a
     * URL is built.
     */
    private boolean isGetListWithoutThumbIndex = false;


    /**
     * Only copies the server settings into a new session; no request is made here. Both ports are
     * stored, and each request later picks one by the secure flag, so a secure session always uses
     * sslPort and a plain one always uses port. The timeout is stored in milliseconds.
     */
    public VideoStation(QtsHttpServerInfo serverInfo, int port, int sslPort, String agentName, int timeout, Context context) {
        mSession = new QtsHttpSession();
        mSession.setHostName(serverInfo.getHostName());
        mSession.setComputerName(serverInfo.getComputerName());
        mSession.setUserName(serverInfo.getUserName());
        mSession.setPassword(serverInfo.getPassword());
        mSession.setSecureConnection(serverInfo.isSecureMode());
        mSession.setPortNum(port);
        mSession.setSSLPortNum(sslPort);
        mSession.setAgentName(agentName);
        mSession.setTimeOutMilliseconds(timeout);
        mSession.setContext(context);
        mSession.setServerID(serverInfo.getServerID());
        mSession.setIsKeepCertificate(serverInfo.shouldKeepCertificate());
    }

    /**
     * Sets only the sid field used by the URL getters. mSession's sid, which isLogin checks and
     * every request sends, is left unchanged by this call.
     */
    public void setSid(String string) {
        sid = string;
    }

    public String getSid() {
        return sid;
    }

    /**
     * Purely local, with no request to the server. A null, empty or whitespace-only sid counts as
     * logged out, so a sid of three spaces gives false while any visible character gives true.
     */
    public boolean isLogin() {
        String sidstring = mSession.getSID();
        return (!(sidstring == null || sidstring.trim().length() == 0));
    }

    /**
     * Logs in with the session's user name and password. On success it stores the sid in both
     * places, records the firmware version and rebuilds stationInfo from the same reply. Every
     * other request in this class depends on the sid stored here, so login must run first.
     */
    @Override
    public void login(QtsHttpCancelController cCtrl) throws Exception {
        // Filled inside the try block once the scheme and port are known. It stays empty if
        // encoding the user name throws first.
        String hostnamePort = "";
        // The constructor always assigns mSession, so this branch returns without a request or an
        // exception only if no session exists at all.
        if (mSession == null) {
            DebugLog.log(TAG + "QCL_Session can't be null");
            return;
        }

        // The encoding runs outside the try, so a null user name fails here with
        // NullPointerException from URLEncoder before any URL is built.
        String userNameLogin = QCL_EncodeStringHelper.replaceBlank(URLEncoder.encode(mSession.getUserName(), "UTF-8"));
        try {
            String SSLOn;
            int port;
            // The scheme and the port both follow isSecureConnection, so a secure session uses
            // https with the SSL port and a plain session uses http with the plain port.
            SSLOn = SSLOFF;
            if (mSession.isSecureConnection()) {
                SSLOn = SSLON;
            }

            port = mSession.getPortNum();
            if (mSession.isSecureConnection())
                port = mSession.getSSLPortNum();

            String result;
            // The password is Base64-encoded from its UTF-8 bytes and then URL-encoded, because
            // Base64 output can contain '+', '/' and '='. For example, "ab" becomes "YWI=" and
            // then "YWI%3D" in the query.
            Base64 base64 = new Base64();
            result = new String(base64.encode(mSession.getPassword().getBytes("UTF-8")));

            String getPasswordEncoding = result;
            String passwordEncoding = URLEncoder.encode(getPasswordEncoding, "UTF-8");

            hostnamePort = String.format("%s%s:%s", SSLOn, mSession.getHostName(), port);

            String requester = String.format("a=login&u=%s&p=%s", userNameLogin, passwordEncoding);
            String destUrl = String.format("%s/video/api/user.php?", hostnamePort);
            destUrl += requester;

            // the password is masked in the log
            DebugLog.log(TAG + "------[QNAP-Video] login destUrl:"
                    + String.format("%s/video/api/user.php?a=login&u=%s&p=***", hostnamePort, userNameLogin));

            QtsHttpResponse qhr;
            // The caller's cancel controller is passed through, so the caller can abandon the
            // login request while it runs.
            qhr = QtsHttpConnection.setRequest(mSession, destUrl, cCtrl);
            String xmlstring;
            // The default label is written first, but Java picks the label by value, so it still
            // handles only codes other than 101, 102, 96 and 84. Those four throw the typed
            // exceptions listed below it.
            switch (qhr.getResponseCode()) {
                default:
                    xmlstring = qhr.getContent();
                    // the response holds the session id and credential, so only its length is logged
                    DebugLog.log(TAG + "------[QNAP-Video] login xmlstring length:"
                            + (xmlstring == null ? 0 : xmlstring.length()));
                    QCL_CommonFunctions cf = new QCL_CommonFunctions(xmlstring);

                    cf.getTagValue("status");
                    // The sid tag is the only success test; the status tag is not compared. When
                    // the sid is empty, login throws before touching the session, so any earlier
                    // sid and stationInfo stay as they were.
                    String sid = cf.getTagValue("sid");
                    if (sid.isEmpty()) {
                        throw new QtsHttpAuthorizationFailedException();
                    }
                    // Both copies of the sid are set together so that isLogin, the requests and
                    // the URL getters agree after a login.
                    mSession.setSID(sid);
                    setSid(sid);

                    // Stored on the session because the media list builder compares it with 4.2.0
                    // to choose between t=albumVideos and t=videos for the special album ids.
                    String builtinFirmwareVersion = cf.getTagValue("builtinFirmwareVersion");
                    mSession.setFiremwareVersion(builtinFirmwareVersion);

                    //station info
                    stationInfo = new VSStationInfo();
                    // Numeric tags are parsed only when non-empty, so a missing tag gives 0, but a
                    // non-numeric value throws NumberFormatException. By then the sid is already
                    // stored, so isLogin reports true even though login threw.
                    stationInfo.setStatus(!cf.getTagValue("status").equals("") ? (Integer.parseInt(cf.getTagValue("status"))) : 0);
                    stationInfo.setIsAdmin(!cf.getTagValue("is_admin").equals("") ? (Integer.parseInt(cf.getTagValue("is_admin"))) : 0);
                    stationInfo.setSid(cf.getTagValue("sid"));
                    stationInfo.setUserId(cf.getTagValue("usr_id"));
                    stationInfo.setUserName(cf.getTagValue("usr_name"));
                    stationInfo.setUserIp(cf.getTagValue("usr_ip"));
                    stationInfo.setUserEmail(cf.getTagValue("usr_email"));
                    stationInfo.setUserHome(cf.getTagValue("usr_home"));
                    stationInfo.setUserRecycle(cf.getTagValue("usr_recycle"));
                    stationInfo.setRtTranscode(cf.getTagValue("rt_transcode"));
                    stationInfo.setQsync(cf.getTagValue("qsync"));
                    stationInfo.setTranscodeServer(cf.getTagValue("transcodeServer"));
                    stationInfo.setNotification(cf.getTagValue("notification"));
                    // last_login, the two session times and appBuildNum are parsed as long, while
                    // the counts and flags are parsed as int. For example, a last_login of "1500"
                    // gives 1500 and "" gives 0.
                    stationInfo.setLastLogin(!cf.getTagValue("last_login").equals("") ? (Long.parseLong(cf.getTagValue("last_login"))) : 0);
                    stationInfo.setLoginCount(!cf.getTagValue("login_count").equals("") ? (Integer.parseInt(cf.getTagValue("login_count"))) : 0);
                    stationInfo.setWritable(cf.getTagValue("writable"));
                    stationInfo.setReadonly(cf.getTagValue("readonly"));
                    stationInfo.setDeny(cf.getTagValue("deny"));
                    stationInfo.setPhotoShares(cf.getTagValue("photoShares"));
                    stationInfo.setVideoShares(cf.getTagValue("videoShares"));
                    stationInfo.setMultimedia(cf.getTagValue("multimedia"));
                    stationInfo.setDoubleConfirm(cf.getTagValue("doubleConfirm"));
                    stationInfo.setQuickGuide(cf.getTagValue("quickGuide"));
                    stationInfo.setXSearch(!cf.getTagValue("x_search").equals("") ? (Integer.parseInt(cf.getTagValue("x_search"))) : 0);
                    stationInfo.setXDownload(!cf.getTagValue("x_download").equals("") ? (Integer.parseInt(cf.getTagValue("x_download"))) : 0);
                    stationInfo.setXTranscode(!cf.getTagValue("x_transcode").equals("") ? (Integer.parseInt(cf.getTagValue("x_transcode"))) : 0);
                    stationInfo.setXRtt(!cf.getTagValue("x_rtt").equals("") ? (Integer.parseInt(cf.getTagValue("x_rtt"))) : 0);
                    stationInfo.setIsMobile(cf.getTagValue("is_mobile"));
                    stationInfo.setStartTime(!cf.getTagValue("s_start_time").equals("") ? (Long.parseLong(cf.getTagValue("s_start_time"))) : 0);
                    stationInfo.setLastVisit(!cf.getTagValue("s_last_visit").equals("") ? (Long.parseLong(cf.getTagValue("s_last_visit"))) : 0);
                    stationInfo.setDefaultLat(cf.getTagValue("defaultLat"));
                    stationInfo.setDefaultLon(cf.getTagValue("defaultLon"));
                    stationInfo.setAuthBy(cf.getTagValue("auth_by"));
                    // The credential and the remaining text tags are copied as the reply gives
                    // them. getStationInformation later hands out this same object.
                    stationInfo.setCredential(cf.getTagValue("credential"));
                    stationInfo.setBuiltinFirmwareVersion(cf.getTagValue("builtinFirmwareVersion"));
                    stationInfo.setAppVersion(cf.getTagValue("appVersion"));
                    stationInfo.setAppBuildNum(!cf.getTagValue("appBuildNum").equals("") ? (Long.parseLong(cf.getTagValue("appBuildNum"))) : 0);
                    stationInfo.setAuth(!cf.getTagValue("auth").equals("") ? (Integer.parseInt(cf.getTagValue("auth"))) : 0);
                    stationInfo.setSharedVideosDefaultUpload(cf.getTagValue("defaultUpload"));
                    break;
                case 101: //server does not exist
                    QtsHttpException qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                case 102: //SSL certification error
                    QtsHttpException qtsse = new QtsHttpSSLCertificateException();
                    throw qtsse;
                case 96: //station is not enabled
                    QtsHttpException extraE = new QtsHttpStationNotEnabledException();
                    throw extraE;
                case 84: //Connection timed out
                    QtsHttpException connectionTimeoutException = new QtsHttpNetworkTimeoutException();
                    throw connectionTimeoutException;
            }
        } catch (Exception e) {
            throw e;
        }

    }

    /**
     * Ends the server session for the current sid. It needs a prior login and sends only the sid,
     * not the user name or password.
     */
    @Override
    public void logout() throws Exception {
        // Without a sid there is nothing to end, so the method throws before any URL is built or
        // sent.
        if (isLogin() == false) {
            throw new QtsHttpNotAuthorizedException();
        }
        try {
            String SSLOn;
            int port;

            SSLOn = SSLOFF;
            if (mSession.isSecureConnection()) {
                SSLOn = SSLON;
            }

            port = mSession.getPortNum();
            if (mSession.isSecureConnection()) {
                port = mSession.getSSLPortNum();
            }

            String hostnamePort = String.format("%s%s:%s", SSLOn, mSession.getHostName(), port);
            String destUrl = String.format("%s/video/api/user.php?", hostnamePort);
            // Only the action and the raw sid are sent. For sid S the query is a=logout&sid=S.
            String requester = "a=logout&sid=" + mSession.getSID();
            destUrl = destUrl + requester;

            DebugLog.log(TAG + "------[QNAP-Video] logout destUrl:" + destUrl.replace("sid=" + mSession.getSID(), "sid=***"));
            QtsHttpResponse qhr;
            // A fresh cancel controller is created here, so the caller has no handle with which to
            // cancel this request.
            qhr = QtsHttpConnection.setRequest(mSession, destUrl, new QtsHttpCancelController());
            String xmlstring;
            // Unlike login, codes 96 and 84 share one generic QtsHttpException here instead of the
            // station-disabled and timeout types.
            switch (qhr.getResponseCode()) {
                default:
                    xmlstring = qhr.getContent();
                    // The reply is only logged; no status tag is read, so any body that arrives
                    // with another code counts as a completed logout. Nothing here clears the
                    // stored sid, so isLogin still reports true afterwards.
                    DebugLog.log(TAG + "------[QNAP-Video] logout xmlstring:" + xmlstring);
                    break;
                case 101: //server does not exist
                    QtsHttpException qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                case 102: //SSL certification error
                    QtsHttpException qtsse = new QtsHttpSSLCertificateException();
                    throw qtsse;
                case 96: //station is not enabled
                case 84: //Connection timed out
                    QtsHttpException connectionTimeoutException = new QtsHttpException();
                    throw connectionTimeoutException;
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * <p>After login and get information successfully,
     * this function is used to get {@link VSStationInfo}.</p>
     *
     * @return result
     */
    @Override
    public VSStationInfo getStationInformation() {
        return stationInfo;
    }

    /**
     * Builds a direct display URL for a video from the session and the entry. No request is made;
     * the string is returned for the caller to open.
     */
    @Override
    public String getMediaFileUrl(VSMediaEntry mediaEntry) {
        // Every early exit returns this empty string rather than null, so callers test for "" to
        // learn that no URL could be built.
        String url = "";
        if (!isLogin()) {
            return url;
        }
        // A null entry returns "". An entry whose media id is null would throw from isEmpty, so
        // entries must carry a non-null id.
        if (mediaEntry == null || mediaEntry.getMediaId().isEmpty()) {
            return url;
        }
        // Only media type 2 produces a URL. Folders and every other type fall to the default
        // branch and return "".
        switch (mediaEntry.getMediaType()) {
            case 2: // video
                String mediaTypeStr = "video";
                url = String.format("%s%s:%s/video/api/%s.php?a=display&sid=%s&f=%s", mSession.isSecureConnection() ? (SSLON) : (SSLOFF), mSession.getHostName(), mSession.isSecureConnection() ? mSession.getSSLPortNum() : mSession.getPortNum(), mediaTypeStr, sid, mediaEntry.getMediaId());
                return url;
            default:
                break;
        }
        return url;
    }

    /**
     * Builds a thumbnail URL of the given width for a media entry. Like the display URL it is only
     * a string; nothing is fetched here.
     */
    @Override
    public String getMediaThumbUrl(VSMediaEntry mediaEntry, int width) {
        // The same empty-string result as getMediaFileUrl when not logged in, when the entry is
        // null or when its id is empty.
        String url = "";
        if (!isLogin()) {
            return url;
        }
        if (mediaEntry == null || mediaEntry.getMediaId().isEmpty()) {
            return url;
        }
        switch (mediaEntry.getMediaType()) {
            case 2: // video
                url = String.format("%s%s:%s/video/api/thumb.php?s=%s&sid=%s&m=display&f=%s&t=video", mSession.isSecureConnection() ? (SSLON) : (SSLOFF), mSession.getHostName(), mSession.isSecureConnection() ? mSession.getSSLPortNum() : mSession.getPortNum(), width, sid, mediaEntry.getMediaId());
                return url;
            default:
                url = String.format("%s%s:%s/video/api/thumb.php?s=%s&sid=%s&m=display&f=%s", mSession.isSecureConnection() ? (SSLON) : (SSLOFF), mSession.getHostName(), mSession.isSecureConnection() ? mSession.getSSLPortNum() : mSession.getPortNum(), width, sid, mediaEntry.getMediaId());
                break;
        }
        return url;
    }

    /**
     * Builds the cover thumbnail URL of a collection. It reuses the thumb.php form used for
     * videos, with the cover id in place of a media id.
     */
    @Override
    public String getCollectionCoverThumbUrl(VSCollectionEntry entry, int width) {
        String url = "";
        if (!isLogin()) {
            return url;
        }
        // The guard checks the collection id, but the URL below carries the cover id in f, so an
        // entry with an id and an empty cover still yields a URL whose f value is empty.
        if (entry == null || entry.getCollecionId().isEmpty()) {
            return url;
        }
        // Always adds t=video, the same form as a video thumbnail, with the width as s and the
        // cover id as f.
        url = String.format("%s%s:%s/video/api/thumb.php?s=%s&sid=%s&m=display&f=%s&t=video", mSession.isSecureConnection() ? (SSLON) : (SSLOFF), mSession.getHostName(), mSession.isSecureConnection() ? mSession.getSSLPortNum() : mSession.getPortNum(), width, sid, entry.getCollectionCover());
        return url;
    }


    /**
     * Builds share links for one collection from the NAS addresses that getDomainIPList returns.
     * Each kind of address gets a plain and a secure link built from the two share patterns.
     */
    @Override
    public VSMediaShareUrlList getCollectionShareUrl(VSCollectionEntry collectionEntry, VSNasInfo nasInfo) {
        // Stays null when not logged in or when the entry is null or has an empty id, so callers
        // must test for null rather than for empty fields.
        VSMediaShareUrlList mediaUrlList = null;
        if (!isLogin()) {
            return mediaUrlList;
        }
        if (collectionEntry == null || collectionEntry.getCollecionId().isEmpty()) {
            return mediaUrlList;
        }
        // Each address kind is filled only when its value is non-empty, so the other URL fields
        // keep their defaults. A null nasInfo throws NullPointerException at its first getter.
        mediaUrlList = new VSMediaShareUrlList();
        if (!nasInfo.getNasLocalIP().isEmpty()) {
            // Local addresses pair with the internal ports, while the external IP, DDNS name and
            // cloud name below pair with the external ports.
            mediaUrlList.setNasLocalIPUrl(String.format(GET_SHARE_FILE_URL, nasInfo.getNasLocalIP(), nasInfo.getInternalHttpPort(), collectionEntry.getCollecionId()));
            mediaUrlList.setSecureNasLocalIPUrl(String.format(GET_SECURE_SHARE_FILE_URL, nasInfo.getNasLocalIP(), nasInfo.getInternalHttpsPort(), collectionEntry.getCollecionId()));

        }
        if (!nasInfo.getNasExternalIP().isEmpty()) {
            mediaUrlList.setNasExternalIPUrl(String.format(GET_SHARE_FILE_URL, nasInfo.getNasExternalIP(), nasInfo.getExternalHttpPort(), collectionEntry.getCollecionId()));
            mediaUrlList.setSecureNasExternalIPUrl(String.format(GET_SECURE_SHARE_FILE_URL, nasInfo.getNasExternalIP(), nasInfo.getExternalHttpsPort(), collectionEntry.getCollecionId()));
        }

        if (!nasInfo.getNasDDNS().isEmpty()) {
            mediaUrlList.setNasDDNSUrl(String.format(GET_SHARE_FILE_URL, nasInfo.getNasDDNS(), nasInfo.getExternalHttpPort(), collectionEntry.getCollecionId()));
            mediaUrlList.setSecureNasDDNSUrl(String.format(GET_SECURE_SHARE_FILE_URL, nasInfo.getNasDDNS(), nasInfo.getExternalHttpsPort(), collectionEntry.getCollecionId()));
        }

        if (!nasInfo.getMyCloudNasName().isEmpty()) {
            mediaUrlList.setMyCloudNasNameUrl(String.format(GET_SHARE_FILE_URL, nasInfo.getMyCloudNasName(), nasInfo.getExternalHttpPort(), collectionEntry.getCollecionId()));
            mediaUrlList.setSecureMyCloudNasNameUrl(String.format(GET_SECURE_SHARE_FILE_URL, nasInfo.getMyCloudNasName(), nasInfo.getExternalHttpsPort(), collectionEntry.getCollecionId()));
        }

        // Every address in the local list gives one http and one https link, kept in the same
        // order, so index i of both lists refers to the same address.
        if (nasInfo.getNasLocalIPList() != null) {
            ArrayList<String> localIPList = new ArrayList<>();
            ArrayList<String> secureLocalIPList = new ArrayList<>();
            for (String iter : nasInfo.getNasLocalIPList()) {
                String localIPURL = String.format(GET_SHARE_FILE_URL, iter, nasInfo.getInternalHttpPort(), collectionEntry.getCollecionId());
                String secureLocalIPURL = String.format(GET_SECURE_SHARE_FILE_URL, iter, nasInfo.getInternalHttpsPort(), collectionEntry.getCollecionId());
                localIPList.add(localIPURL);
                secureLocalIPList.add(secureLocalIPURL);
            }
            mediaUrlList.setNasLocalIPUrlList(localIPList);
            mediaUrlList.setSecureNasLocalIPUrlList(secureLocalIPList);
        }
        return mediaUrlList;
    }

    /**
     * get the information of specified media
     * @param mediaEntry
     * @param cancel
     * @throws Exception 
     */
    @Override
    public VSMediaEntry getMediaInfo(VSMediaEntry mediaEntry, QtsHttpCancelController cancel)throws Exception
    {
        // Every video.php call needs a logged-in session because the sid goes into the query.
        // Without one, the method fails here before any request is sent.
        if(!isLogin())
        {
            throw new QtsHttpNotAuthorizedException();
        }

        try
        {
            // msg is rebuilt before each log call, so its initial empty value is never written.
            String portNum,http,url,params, msg="";
            
            // The scheme and port both follow isSecureConnection, so an https URL always pairs
            // with the SSL port and an http URL with the plain port.
            if(mSession.isSecureConnection())
                http="https://";
            else
                http="http://";
            
            if(mSession.isSecureConnection())
                portNum = ""+mSession.getSSLPortNum();
            else
                portNum=""+mSession.getPortNum();
            
                // The media id is appended without URL encoding, so it must already be safe to
                // place in a query string.
                params="a=getInfo&sid="+mSession.getSID()+"&f="+mediaEntry.getMediaId();
                url=String.format("%s%s:%s/video/api/video.php?",http,mSession.getHostName(),portNum);

                url=url + params;
                // the session id is masked in the log
                msg="[QNAP-QDK]------[QNAP-Video] getMediaInfo destUrl:" + url.replace("sid="+mSession.getSID(), "sid=***");
            
            DebugLog.log(msg);
            // The caller's cancel controller applies to this single request; nothing here retries
            // it.
            QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, url, cancel);
            switch(retRequest.getResponseCode())
            {
                // Response codes 84 and 96 both become a plain QtsHttpException, 101 becomes
                // server-not-exist and 102 becomes an SSL certificate failure. Every other code,
                // including HTTP errors, falls through to parsing the body.
                case 84:
                case 96:
                    QtsHttpException qtse = new QtsHttpException();
                    throw qtse;
                case 101:
                    qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                case 102:
                    qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
                default:
                    String xmlstring = retRequest.getContent();
                    // The full response body is logged unmasked.
                    msg="[QNAP-QDK]------[QNAP-Video] getMediaInfo xmlstring:" + xmlstring;
                    DebugLog.log(msg);
                    QCL_CommonFunctions qcf = new QCL_CommonFunctions(xmlstring);
                    // The status tag is parsed without an emptiness check, so a reply with no
                    // status tag or a non-numeric one throws NumberFormatException here. That
                    // exception leaves through the catch below as it is, not as a QtsHttp
                    // exception.
                    int status = Integer.parseInt(qcf.getTagValue("status"));
                    // A new entry is built from the reply. The mediaEntry argument only supplies
                    // the id for the query and is not modified.
                    VSMediaEntry newMediaEntry = new VSMediaEntry();
                    if(status==0)
                    {
                        //parse xml
                        int colorLevel=0,mask=0,rating=0,width=0,height=0;
                        long fileSize=0;
                        // Each numeric tag is parsed only when it is non-empty, so a missing tag
                        // leaves its zero default. A present but non-numeric value still throws
                        // NumberFormatException.
                        if(!qcf.getTagValue("ColorLevel").equals(""))
                            colorLevel=Integer.parseInt(qcf.getTagValue("ColorLevel"));
                        if(!qcf.getTagValue("mask").equals(""))
                            mask=Integer.parseInt((qcf.getTagValue("mask")));
                        if(!qcf.getTagValue("rating").equals(""))
                            rating=Integer.parseInt(qcf.getTagValue("rating"));
                        if(!qcf.getTagValue("iFileSize").equals(""))
                            fileSize=Long.parseLong((qcf.getTagValue("iFileSize")));
                        if(!qcf.getTagValue("iHeight").equals(""))
                            height=Integer.parseInt((qcf.getTagValue("iHeight")));
                        if(!qcf.getTagValue("iWidth").equals(""))
                            width=Integer.parseInt(qcf.getTagValue("iWidth"));                        
                        
                        // Date, time and text fields are copied exactly as the reply gives them,
                        // with no parsing or formatting.
                        newMediaEntry.setAddToDbTime(qcf.getTagValue("AddToDbTime"));
                        newMediaEntry.setColorLevel(colorLevel);
                        newMediaEntry.setComment(qcf.getTagValue("comment"));
                        newMediaEntry.setDateCreated(qcf.getTagValue("DateCreated"));
                        newMediaEntry.setDateModified(qcf.getTagValue("DateModified"));
                        newMediaEntry.setDateTime(qcf.getTagValue("dateTime"));
                        newMediaEntry.setDuration(qcf.getTagValue("Duration"));
                        newMediaEntry.setFilename(qcf.getTagValue("cFilename"));
                        newMediaEntry.setFileSize(fileSize);
                        newMediaEntry.setHeight(height);
                        // The id comes from the reply, not from the argument, so the returned
                        // entry carries whatever id the server reports.
                        newMediaEntry.setMediaId(qcf.getTagValue("id"));
                        newMediaEntry.setImportYearMonthDay(qcf.getTagValue("ImportYearMonthDay"));
                        newMediaEntry.setKeywords(qcf.getTagValue("keywords"));
                        // Only "folder" maps to 1 and "video" maps to 2. Any other MediaType
                        // leaves the entry's media type at whatever VSMediaEntry holds by default.
                        if(qcf.getTagValue("MediaType").equals("folder"))
                            newMediaEntry.setMediaType(1);
                        else if(qcf.getTagValue("MediaType").equals("video"))
                            newMediaEntry.setMediaType(2);
                        newMediaEntry.setMime(qcf.getTagValue("mime"));
                        newMediaEntry.setOrientation(qcf.getTagValue("Orientation"));
                        newMediaEntry.setMask(mask);
                        // The path is the prefix and the file name joined with no separator added,
                        // so the prefix must already end with whatever separator the caller
                        // expects. For example, prefix "Movies/" and cFilename "a.mp4" give
                        // "Movies/a.mp4".
                        newMediaEntry.setPath(qcf.getTagValue("prefix")+qcf.getTagValue("cFilename"));
                        newMediaEntry.setPictureTitle(qcf.getTagValue("cPictureTitle"));
                        newMediaEntry.setPrefix(qcf.getTagValue("prefix"));
                        newMediaEntry.setRating(rating);
                        newMediaEntry.setUid(qcf.getTagValue("uid"));
                        newMediaEntry.setWidth(width);
                        newMediaEntry.setYearMonth(qcf.getTagValue("YearMonth"));
                        newMediaEntry.setYearMonthDay(qcf.getTagValue("YearMonthDay"));
                        // Each resolution flag is true when its tag is absent or empty, and false
                        // only when the tag is exactly "0". Any other value, such as "1", also
                        // gives true, so a server that omits these tags reports every resolution
                        // as available.
                        newMediaEntry.setHasV240p(qcf.getTagValue("V240P").equals("") ? true:(!qcf.getTagValue("V240P").equals("0") ? true:false));
                        newMediaEntry.setHasV360p(qcf.getTagValue("V360P").equals("") ? true:(!qcf.getTagValue("V360P").equals("0") ? true:false));
                        newMediaEntry.setHasV480p(qcf.getTagValue("V480P").equals("") ? true:(!qcf.getTagValue("V480P").equals("0") ? true:false));
                        newMediaEntry.setHasV720p(qcf.getTagValue("V720P").equals("") ? true:(!qcf.getTagValue("V720P").equals("0") ? true:false));
                        newMediaEntry.setHasV1080p(qcf.getTagValue("V1080P").equals("") ? true:(!qcf.getTagValue("V1080P").equals("0") ? true:false));
                        newMediaEntry.setRealPath(qcf.getTagValue("realpath"));
                    }
                    else
                    {
                        // Any non-zero status is reported as an invalid parameter, whatever the
                        // server's actual reason was.
                        qtse=new QtsHttpParameterInvalidException();
                        throw qtse;
                    }
                    return newMediaEntry;
            }
            
            
        }
        catch(Exception e)
        {
            // The exception is rethrown unchanged, so callers see the same exception types thrown
            // above.
            throw e;
        }
    }
    
    
    /**
     * get if lists are fetched without thumbnail index
     * @return 
     */
    @Override
    public boolean isGettingListWithoutThumbIndex()
    {
        return isGetListWithoutThumbIndex;
    }
    
    /**
     * set if lists are fetched without thumbnail index
     */
    @Override
    public void setIsGettingListWithoutThumbIndex(boolean isSetting)
    {
        // The flag is read when each URL is built, so it affects only list, collection and
        // timeline requests started after this call.
        this.isGetListWithoutThumbIndex = isSetting;
    }
    
    /**
     * This method reads the MAC0 value from qsyncPrepare.cgi. Unlike the video.php calls, it has
     * no login check and sends no sid, only the user name.
     */
    @Override
    public String getMacAddress0(QtsHttpCancelController cancel)throws Exception
    {
        // portNum and url start empty but are always replaced inside the try before they are used.
        String portNum="",http,url="";
        String msg;
        String mac0 = "";
        // The encoding runs before the try block, so a null user name fails here and not inside
        // the request handling.
        String encodedUserName = java.net.URLEncoder.encode(mSession.getUserName(), "UTF-8");
        // The user name is URL-encoded first and then passed through replaceBlank, which
        // presumably handles the '+' that URLEncoder produces for a space.
        encodedUserName = QCL_EncodeStringHelper.replaceBlank(encodedUserName);
        
        try
        {
            if(mSession.isSecureConnection())
                http="https";
            else
                http="http";
            
            if(!mSession.isSecureConnection())
                portNum=""+mSession.getPortNum();
            else
                portNum=""+mSession.getSSLPortNum();                
                url=String.format("%s://%s:%s/cgi-bin/filemanager/qsyncPrepare.cgi?user=%s",http, mSession.getHostName(),portNum, encodedUserName);

                // This URL carries no sid, so it is logged without masking.
                msg="[QNAP-QDK]---getMacAddress0 destUrl:" + url;
            
            DebugLog.log(msg);
            // The request runs under the caller's cancel controller, like the video.php calls,
            // even though this endpoint belongs to the file manager CGI.
            QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, url, cancel);
            switch(retRequest.getResponseCode())
            {
                case 84:
                case 96:
                    QtsHttpException qtse = new QtsHttpException();
                    throw qtse;
                case 101:
                    qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                case 102:
                    qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
                default:
                    String jsonString = retRequest.getContent();
                    msg="[QNAP-QDK]---getMacAddress0 jsonString:" + jsonString;
                    DebugLog.log(msg);

                    // A null body gives an empty string, not an exception. A body without MAC0
                    // returns whatever the parser yields for a missing tag.
                    if(jsonString!=null)
                    {
                        // The reply is JSON, so a JSON parser is used here instead of the tag
                        // helper used for XML replies, and only MAC0 is read from it.
                        QCL_JsonParser jsonParser = new QCL_JsonParser(jsonString);
                        mac0 = jsonParser.getTagValue("MAC0");
                    }
                    return mac0;
            }
        }catch(Exception e)
        {
            throw e;
        }
    }
    
    /**
     * The title is URL-encoded as UTF-8, so spaces and reserved characters reach the server
     * intact. The change counts as accepted only when the reply status is 0.
     */
    @Override
    public void setTitle(VSMediaEntry mediaEntry, String title, QtsHttpCancelController cancel)throws Exception
    {
        // Throws before the URL is built when isLogin is false, so no request is sent and the
        // title is not encoded.
        if(!isLogin())
        {
            throw new QtsHttpNotAuthorizedException();
        }

        try
        {
            String portNum,http,url,params,msg="";
            
            if(mSession.isSecureConnection())
                http="https://";
            else
                http="http://";
            
            if(mSession.isSecureConnection())
                portNum = ""+mSession.getSSLPortNum();
            else
                portNum=""+mSession.getPortNum();
                
            url="%s%s:%s/video/api/video.php?";
            url=String.format(url,http,mSession.getHostName(),portNum);

            // Only the title is encoded; the sid and media id are inserted as they are.
            params="a=setTitle&sid="+mSession.getSID()
                    +"&f="+mediaEntry.getMediaId()
                    +"&title="+URLEncoder.encode(title, "UTF-8");
            
            url=url + params;
            msg="[QNAP-QDK]------[QNAP-Video] setTitle destUrl:" + url.replace("sid="+mSession.getSID(), "sid=***");
            DebugLog.log(msg);
            // The caller's cancel controller is handed to setRequest so the caller can abandon the
            // edit.
            QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, url, cancel);
            switch(retRequest.getResponseCode())
            {
                case 84:
                case 96:
                    QtsHttpException qtse = new QtsHttpException();
                    throw qtse;
                case 101:
                    qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                case 102:
                    qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
                default:
                    String xmlstring = retRequest.getContent();
                    msg="[QNAP-QDK]------[QNAP-Video] setTitle xmlstring:" + xmlstring;
                    DebugLog.log(msg);
                    QCL_CommonFunctions qcf = new QCL_CommonFunctions(xmlstring);
                    // A missing or non-numeric status throws NumberFormatException, which leaves
                    // through the catch below unchanged.
                    int status = Integer.parseInt(qcf.getTagValue("status"));
                    if(status!=0)
                    {                        
                        qtse=new QtsHttpParameterInvalidException();
                        throw qtse;
                    }
                    // A status of 0 returns with nothing else read from the reply. The entry
                    // passed in is not updated with the new title.
                    return;
            }
        }catch(Exception e)
        {
            throw e;
        }
    }
    
    /**
     * The rating string is appended without encoding, so the caller must pass a value that is
     * already safe in a query string, such as a plain digit.
     */
    @Override
    public void setRating(VSMediaEntry mediaEntry, String rating, QtsHttpCancelController cancel)throws Exception
    {
        // Same login guard as setTitle: without a sid no URL is built and no request is sent.
        if(!isLogin())
        {
            throw new QtsHttpNotAuthorizedException();
        }

        try
        {
            String portNum,http,url,params,msg="";
            
            if(mSession.isSecureConnection())
                http="https://";
            else
                http="http://";
            
            if(mSession.isSecureConnection())
                portNum = ""+mSession.getSSLPortNum();
            else
                portNum=""+mSession.getPortNum();
                
            url="%s%s:%s/video/api/video.php?";
            url=String.format(url,http,mSession.getHostName(),portNum);
            
            // The action name here is "setRatings", plural, unlike the method name.
            params="a=setRatings&sid="+mSession.getSID()
                    +"&f="+mediaEntry.getMediaId()
                    +"&rating="+rating;
            
            // For id 12 and rating "3" the query becomes a=setRatings&sid=S&f=12&rating=3.
            url=url + params;
            msg="[QNAP-QDK]------[QNAP-Video] setRating destUrl:" + url.replace("sid="+mSession.getSID(), "sid=***");
            DebugLog.log(msg);
            QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, url, cancel);
            switch(retRequest.getResponseCode())
            {
                case 84:
                case 96:
                    QtsHttpException qtse = new QtsHttpException();
                    throw qtse;
                case 101:
                    qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                case 102:
                    qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
                default:
                    String xmlstring = retRequest.getContent();
                    msg="[QNAP-QDK]------[QNAP-Video] setRating xmlstring:" + xmlstring;
                    DebugLog.log(msg);
                    QCL_CommonFunctions qcf = new QCL_CommonFunctions(xmlstring);
                    // Status 0 counts as success. The rating is not written back into mediaEntry.
                    int status = Integer.parseInt(qcf.getTagValue("status"));
                    if(status!=0)
                    {                        
                        qtse=new QtsHttpParameterInvalidException();
                        throw qtse;
                    }
                    return;
            }
        }catch(Exception e)
        {
            throw e;
        }
    }
    
    /**
     * The comment is URL-encoded as UTF-8, so free text with spaces or '&' cannot split the query.
     */
    @Override
    public void setComment(VSMediaEntry mediaEntry, String comment, QtsHttpCancelController cancel)throws Exception
    {
        // A logged-out instance gets QtsHttpNotAuthorizedException here, before the comment is
        // encoded.
        if(!isLogin())
        {
            throw new QtsHttpNotAuthorizedException();
        }

        try
        {
            String portNum,http,url,params,msg="";
            
            if(mSession.isSecureConnection())
                http="https://";
            else
                http="http://";
            
            if(mSession.isSecureConnection())
                portNum = ""+mSession.getSSLPortNum();
            else
                portNum=""+mSession.getPortNum();
                
            url="%s%s:%s/video/api/video.php?";
            url=String.format(url,http,mSession.getHostName(),portNum);

            // For the comment "a b&c" the encoded value is a+b%26c, so the '&' stays part of the
            // comment instead of starting a new parameter.
            params="a=setComment&sid="+mSession.getSID()
                    +"&f="+mediaEntry.getMediaId()
                    +"&comment="+URLEncoder.encode(comment, "UTF-8");
            
            url=url + params;
            msg="[QNAP-QDK]------[QNAP-Video] setComment destUrl:" + url.replace("sid="+mSession.getSID(), "sid=***");
            DebugLog.log(msg);
            QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, url, cancel);
            switch(retRequest.getResponseCode())
            {
                case 84:
                case 96:
                    QtsHttpException qtse = new QtsHttpException();
                    throw qtse;
                case 101:
                    qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                case 102:
                    qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
                default:
                    String xmlstring = retRequest.getContent();
                    msg="[QNAP-QDK]------[QNAP-Video] setComment xmlstring:" + xmlstring;
                    DebugLog.log(msg);
                    QCL_CommonFunctions qcf = new QCL_CommonFunctions(xmlstring);
                    // Only a numeric 0 status returns. A non-zero one throws
                    // QtsHttpParameterInvalidException and a non-numeric one throws
                    // NumberFormatException.
                    int status = Integer.parseInt(qcf.getTagValue("status"));
                    if(status!=0)
                    {                        
                        qtse=new QtsHttpParameterInvalidException();
                        throw qtse;
                    }
                    return;
            }
        }catch(Exception e)
        {
            throw e;
        }
    }
    
    /**
     * The keyword is URL-encoded as UTF-8. Status 0 is the only reply treated as success.
     */
    @Override
    public void setKeyword(VSMediaEntry mediaEntry, String keyword, QtsHttpCancelController cancel)throws Exception
    {
        // Login guard: no sid, no request.
        if(!isLogin())
        {
            throw new QtsHttpNotAuthorizedException();
        }

        try
        {
            String portNum,http,url,params,msg="";
            
            if(mSession.isSecureConnection())
                http="https://";
            else
                http="http://";
            
            if(mSession.isSecureConnection())
                portNum = ""+mSession.getSSLPortNum();
            else
                portNum=""+mSession.getPortNum();
                
            url="%s%s:%s/video/api/video.php?";
            url=String.format(url,http,mSession.getHostName(),portNum);

            // A null keyword makes URLEncoder.encode throw NullPointerException before the request
            // is sent.
            params="a=setKeyword&sid="+mSession.getSID()
                    +"&f="+mediaEntry.getMediaId()
                    +"&keyword="+URLEncoder.encode(keyword, "UTF-8");
            
            url=url + params;
            msg="[QNAP-QDK]------[QNAP-Video] setKeyword destUrl:" + url.replace("sid="+mSession.getSID(), "sid=***");
            DebugLog.log(msg);
            QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, url, cancel);
            switch(retRequest.getResponseCode())
            {
                case 84:
                case 96:
                    QtsHttpException qtse = new QtsHttpException();
                    throw qtse;
                case 101:
                    qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                case 102:
                    qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
                default:
                    String xmlstring = retRequest.getContent();
                    msg="[QNAP-QDK]------[QNAP-Video] setKeyword xmlstring:" + xmlstring;
                    DebugLog.log(msg);
                    QCL_CommonFunctions qcf = new QCL_CommonFunctions(xmlstring);
                    int status = Integer.parseInt(qcf.getTagValue("status"));
                    if(status!=0)
                    {                        
                        qtse=new QtsHttpParameterInvalidException();
                        throw qtse;
                    }
                    // Success returns without reading any other tag, so mediaEntry keeps its old
                    // keywords.
                    return;
            }
        }catch(Exception e)
        {
            throw e;
        }
    }
    
    
    /**
     * The color is sent as its decimal int value; this method applies no range check, so any int
     * reaches the server.
     */
    @Override
    public void setColorLabel(VSMediaEntry mediaEntry, int color, QtsHttpCancelController cancel)throws Exception
    {
        // Login guard, as in the other setters.
        if(!isLogin())
        {
            throw new QtsHttpNotAuthorizedException();
        }

        try
        {
            String portNum,http,url,params,msg="";
            
            if(mSession.isSecureConnection())
                http="https://";
            else
                http="http://";
            
            if(mSession.isSecureConnection())
                portNum = ""+mSession.getSSLPortNum();
            else
                portNum=""+mSession.getPortNum();
                
            url="%s%s:%s/video/api/video.php?";
            url=String.format(url,http,mSession.getHostName(),portNum);
                                
            // The int is concatenated in decimal, so color 3 sends &color=3 and -1 sends
            // &color=-1.
            params="a=setColorLabel&sid="+mSession.getSID()
                    +"&f="+mediaEntry.getMediaId()
                    +"&color="+color;
            
            url=url + params;
            msg="[QNAP-QDK]------[QNAP-Video] setColorLabel destUrl:" + url.replace("sid="+mSession.getSID(), "sid=***");
            DebugLog.log(msg);
            QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, url, cancel);
            switch(retRequest.getResponseCode())
            {
                case 84:
                case 96:
                    QtsHttpException qtse = new QtsHttpException();
                    throw qtse;
                case 101:
                    qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                case 102:
                    qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
                default:
                    String xmlstring = retRequest.getContent();
                    msg="[QNAP-QDK]------[QNAP-Video] setColorLabel xmlstring:" + xmlstring;
                    DebugLog.log(msg);
                    QCL_CommonFunctions qcf = new QCL_CommonFunctions(xmlstring);
                    int status = Integer.parseInt(qcf.getTagValue("status"));
                    if(status!=0)
                    {                        
                        qtse=new QtsHttpParameterInvalidException();
                        throw qtse;
                    }
                    // mediaEntry is not updated here. getMediaInfo returns a fresh entry read from
                    // the server.
                    return;
            }
        }catch(Exception e)
        {
            throw e;
        }
    }
    
    /**
     * The classification is sent as the "vt" parameter of the "setvideotype" action, as a raw int
     * with no range check here.
     */
    @Override
    public void setClassification(VSMediaEntry mediaEntry, int classification, QtsHttpCancelController cancel)throws Exception
    {
        // Login guard, as in the other setters.
        if(!isLogin())
        {
            throw new QtsHttpNotAuthorizedException();
        }

        try
        {
            String portNum,http,url,params,msg="";
            
            if(mSession.isSecureConnection())
                http="https://";
            else
                http="http://";
            
            if(mSession.isSecureConnection())
                portNum = ""+mSession.getSSLPortNum();
            else
                portNum=""+mSession.getPortNum();
                
            url="%s%s:%s/video/api/video.php?";
            url=String.format(url,http,mSession.getHostName(),portNum);
                                
            // For id 12 and classification 2 the query becomes a=setvideotype&sid=S&f=12&vt=2.
            params="a=setvideotype&sid="+mSession.getSID()
                    +"&f="+mediaEntry.getMediaId()
                    +"&vt="+classification;
            
            url=url + params;
            msg="[QNAP-QDK]------[QNAP-Video] setClassification destUrl:" + url.replace("sid="+mSession.getSID(), "sid=***");
            DebugLog.log(msg);
            QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, url, cancel);
            switch(retRequest.getResponseCode())
            {
                case 84:
                case 96:
                    QtsHttpException qtse = new QtsHttpException();
                    throw qtse;
                case 101:
                    qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                case 102:
                    qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
                default:
                    String xmlstring = retRequest.getContent();
                    msg="[QNAP-QDK]------[QNAP-Video] setClassification xmlstring:" + xmlstring;
                    DebugLog.log(msg);
                    QCL_CommonFunctions qcf = new QCL_CommonFunctions(xmlstring);
                    int status = Integer.parseInt(qcf.getTagValue("status"));
                    if(status!=0)
                    {                        
                        qtse=new QtsHttpParameterInvalidException();
                        throw qtse;
                    }
                    // Status 0 returns with no value. The classification is not stored on
                    // mediaEntry.
                    return;
            }
        }catch(Exception e)
        {
            throw e;
        }
    }

    /**
     * Sends one transcode request for a video with a rotation and a set of target resolutions.
     * Both arguments are codes, not literal values: rotationDegree indexes degreeValue and
     * resolutionType is a bit set over transCodeBitMask.
     */
    @Override
    public void addVideoTranscode(VSMediaEntry mediaEntry, int rotationDegree, int resolutionType, QtsHttpCancelController cancel) throws Exception
    {
        // The login test wraps the whole body, and the else at the end throws
        // QtsHttpNotAuthorizedException without building a URL.
        if(isLogin())
        {
            try
            {
                String httpPrefix;
                if (mSession.isSecureConnection())
                {
                    httpPrefix = "https://";
                } else
                {
                    httpPrefix = "http://";
                }

                int port;
                if (mSession.isSecureConnection())
                {
                    port = mSession.getSSLPortNum();
                } else
                {
                    port = mSession.getPortNum();
                }

                String hostnamePort = String.format("%s%s:%s", httpPrefix, mSession.getHostName(), port);
                // rotationDegree is an index into degreeValue, not a degree. For example, 2 sends
                // 180 and 0 sends -1. A value outside 0..4 throws ArrayIndexOutOfBoundsException.
                int degreev = degreeValue[rotationDegree];

                // resolutionType is a bit set. For example, 9 (1|8) builds "240P|720P|" and 31
                // selects all five names.
                StringBuilder maskV = new StringBuilder();
                // Names are appended in array order, 240P first, whatever order the bits were set
                // in. Bits with value 32 or higher match no entry, so 33 selects only 240P.
                for(int i=0;i<transCodeBitMask.length;i++)
                {
                    if((transCodeBitMask[i] & resolutionType) > 0)
                    {
                        maskV.append(transCodeMaskValue[i] + "|");
                    }
                }
                // Drops the trailing "|". If no bit in resolutionType matched, the builder is
                // empty and this throws StringIndexOutOfBoundsException.
                maskV.deleteCharAt(maskV.length() - 1);

                // degree is the looked-up value and mask is the joined names, so index 2 with mask
                // 9 sends degree=180&mask=240P|720P.
                String paramsData = String.format("a=transcode&sid=%s&f=%s&degree=%s&mask=%s", mSession.getSID(), mediaEntry.getMediaId(), degreev, maskV.toString());
                String destUrl = String.format("%s/video/api/video.php?", hostnamePort) + paramsData;
                // The session id is masked before logging so the URL can be written to the debug
                // log.
                DebugLog.log("[QNAP-QDK]------[QNAP-Video] videoTransCode destUrl:" + destUrl.replace("sid=" + mSession.getSID(), "sid=***"));

                // The caller's cancel controller applies to this single request.
                QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);

                // Response codes 84, 96, 101 and 102 are mapped to transport exceptions before any
                // content is read. Every other code is treated as a reply and parsed.
                switch (retRequest.getResponseCode())
                {
                    case 84:
                    case 96:
                        Exception qtse = new QtsHttpException();
                        throw qtse;
                    case 101:
                        qtse = new QtsHttpServerNotExistException();
                        throw qtse;
                    case 102:
                        qtse = new QtsHttpSSLCertificateException();
                        throw qtse;
                    default:
                        String xmlstring = retRequest.getContent();
                        DebugLog.log("[QNAP-QDK]------[QNAP-Video] videoTransCode xmlstring:" + xmlstring);
                        QCL_CommonFunctions cf = new QCL_CommonFunctions(xmlstring);

                        // A missing or non-numeric status tag makes parseInt throw
                        // NumberFormatException, which reaches the caller like any other failure.
                        int status = Integer.parseInt(cf.getTagValue("status"));
                        // Any non-zero server status is reported as an invalid parameter, whatever
                        // the server's reason.
                        if (status != 0)
                        {
                            Exception e = new QtsHttpParameterInvalidException();
                            throw e;
                        }
                        // Status 0 ends the method with no result. Nothing in the reply besides
                        // the status is read.
                        break;
                }
            } catch (Exception e)
            {
                throw e;
            }
        }
        else
            throw new QtsHttpNotAuthorizedException();
    }

    /**
     * Asks the server which second playback can start from for a requested seek position, and
     * returns that second as a whole number.
     */
    @Override
    public long getSeekStartTime(VSMediaEntry mediaEntry, long seekTime, QtsHttpCancelController cancel) throws Exception
    {
        // Stays 0 only until a status 0 reply is parsed; every failure throws instead of returning
        // 0.
        long useTime = 0;

        if(isLogin())
        {
            try
            {
                String httpPrefix;
                if (mSession.isSecureConnection())
                {
                    httpPrefix = "https://";
                } else
                {
                    httpPrefix = "http://";
                }

                int port;
                if (mSession.isSecureConnection())
                {
                    port = mSession.getSSLPortNum();
                } else
                {
                    port = mSession.getPortNum();
                }

                String hostnamePort = String.format("%s%s:%s", httpPrefix, mSession.getHostName(), port);

                // seekTime is formatted in decimal as ss, so 90 sends ss=90, and the reply carries
                // the start second in its second tag.
                String paramsData = String.format("a=get_start_second&sid=%s&f=%s&ss=%s", mSession.getSID(), mediaEntry.getMediaId(), seekTime);
                String destUrl = String.format("%s/video/api/video.php?", hostnamePort) + paramsData;
                DebugLog.log("[QNAP-QDK]------[QNAP-Video] getSeekStartTime destUrl:" + destUrl.replace("sid=" + mSession.getSID(), "sid=***"));

                QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);

                switch (retRequest.getResponseCode())
                {
                    case 84:
                    case 96:
                        Exception qtse = new QtsHttpException();
                        throw qtse;
                    case 101:
                        qtse = new QtsHttpServerNotExistException();
                        throw qtse;
                    case 102:
                        qtse = new QtsHttpSSLCertificateException();
                        throw qtse;
                    default:
                        String xmlstring = retRequest.getContent();
                        DebugLog.log("[QNAP-QDK]------[QNAP-Video] getSeekStartTime xmlstring:" + xmlstring);
                        QCL_CommonFunctions cf = new QCL_CommonFunctions(xmlstring);

                        int status = Integer.parseInt(cf.getTagValue("status"));
                        if (status != 0)
                        {
                            Exception e = new QtsHttpParameterInvalidException();
                            throw e;
                        }

                        // An empty second tag reaches Long.parseLong("") below and throws
                        // NumberFormatException, as does any text that is not a decimal number.
                        String strTime = cf.getTagValue("second");
                        // The server may send fractional seconds. Math.round on a float rounds
                        // half up, so "12.5" gives 13 and "12.4" gives 12.
                        if(strTime.contains("."))
                        {
                            float floTime = Float.parseFloat( strTime );
                            // Math.round on a float returns an int, which is widened to long when
                            // it is stored in useTime.
                            useTime = Math.round( floTime );
                        }
                        else
                        {
                            // Whole-number text is parsed as long directly, so "90" gives 90.
                            useTime = Long.parseLong( strTime );
                        }

                        break;
                }
            } catch (Exception e)
            {
                throw e;
            }
        }
        else
            throw new QtsHttpNotAuthorizedException();
        // Returned only after a status 0 reply. Every other path throws.
        return useTime;
    }

    /**
     * Compares two firmware strings by their first three numeric parts: returns -1 if nasFW is
     * older than checkFW, 1 if newer, 0 if equal, and -2 if either cannot be reduced to a number.
     */
    public static int compareNASFWversion(String checkFW, String nasFW)
    {
        // -2 stays the result when either version is empty or null, or when a parse throws and is
        // caught below.
        int ret = -2;

        try
        {
            // Both sides are reduced to at most three numeric parts first, so "4.2.0" stays
            // "4.2.0" and "4.3.6.0928" becomes "4.3.6".
            String extractedCheckFW = extractNumericNASFirmwareVersion(checkFW);
            String extractedNasFW = extractNumericNASFirmwareVersion(nasFW);

            DebugLog.log("extracted Check FW: " + extractedCheckFW);
            DebugLog.log("extracted Nas FW: " + extractedNasFW);

            // If either reduction is empty, for example because the version is null or starts with
            // a non-number such as "x.4", ret stays -2.
            if(!extractedCheckFW.equals("") && !extractedNasFW.equals(""))
            {
                // Compare "x.y.z" part by part as numbers, a missing part counting as zero
                ret = QCL_FirmwareParserUtil.compareVersionParts(extractedNasFW, extractedCheckFW);
            }
        }
        catch (Exception e)
        {
            // A failure is only logged and -2 is returned. Callers in this class test the result
            // with >= 0, so -2 is handled the same way as an older firmware.
            DebugLog.log(e);
        }

        return ret;
    }

    /**
     * Keeps at most the first three dot-separated tokens, each followed by a dot except the third.
     * For example, "4.3.6.0928" gives "4.3.6" and "4.2" gives "4.2.".
     */
    private static String extractNumericNASFirmwareVersion(String version)
    {
        String result = "";

        if (version == null || version.equals(""))
        {
            return result;
        }

        // split takes a regular expression, so the dot is escaped; "4.2.0" splits into 4, 2 and 0.
        String[] tokens = version.split("\\.");

        try
        {

            for (int i = 0; i < 3; i++)
            {
                // Versions with fewer than three parts skip the missing indexes, which is why
                // "4.2" keeps its trailing dot.
                if (i < tokens.length)
                {
                    // Integer.valueOf throws on a non-numeric token, which ends the loop. The
                    // tokens already appended are still returned, such as "4." for "4.x.1".
                    if (Integer.valueOf(tokens[i]) > -1)
                    {
                        // A negative part fails the > -1 test and is skipped without ending the
                        // loop, so "4.-1.2" gives "4.2".
                        result += tokens[i];

                        if (i < 2)
                            result += ".";
                    }
                }
            }

        }
        catch (Exception e)
        {
            DebugLog.log(e);
        }

        return result;
    }

    /**
     * Builds the list.php query and returns the raw XML reply. This method makes no login check,
     * so callers must check isLogin first.
     */
    private String getGeneralMediaListCountResponse(int apiCollectionType, int apiViewMode, boolean isSort, boolean isSearch, String collectionId, String yearMonth, String folderPath, int sortBy, int sortDirection, int filter, String filterValue, int pageNumber, int count, QtsHttpCancelController cancel) throws Exception
    {
        try
        {
            String httpPrefix;
            if(mSession.isSecureConnection() )
            {
                httpPrefix = "https://";
            }
            else
            {
                httpPrefix = "http://";
            }

            int port;
            if(mSession.isSecureConnection() )
            {
                port = mSession.getSSLPortNum();
            }
            else
            {
                port = mSession.getPortNum();
            }

            // The scheme and port follow the session's secure flag, as in every other request.
            String hostnamePort = String.format( "%s%s:%s", httpPrefix, mSession.getHostName(), port );
            String appendUrl = String.format( "%s/video/api/list.php?", hostnamePort );
            String destUrl = appendUrl;

            // The sid is the first parameter, written right after '?', and every later one starts
            // with '&'. For example, the trash list with sort 1 and direction 0 on page 1 of size
            // 1 gives list.php?sid=S&t=trash&s=name&sd=ASC&p=1&c=1.
            destUrl += "sid=" + mSession.getSID();

            // Collection type 4 sends only t=trash. The t-type and h/a collection parameters below
            // are then skipped entirely.
            if (apiCollectionType == 4)
            {
                destUrl += "&t=trash";
            }
            else
            {
                // Folder view asks for folderItems whatever the collection id is. Only the
                // timeline and grid modes reach the album id check below.
                if(apiViewMode == 1 )
                {
                    destUrl += "&t=folderItems";
                }
                else
                {
                    // Collection ids -2 and -3 use the album video list on firmware 4.2.0 and later
                    if(collectionId.equals(Integer.toString(-2)) || collectionId.equals(Integer.toString(-3)))
                    {
                        // For firmware 4.1.0 the comparison gives -1, so t=videos is sent; for
                        // 4.2.0 or later it gives 0 or 1 and t=albumVideos is sent. A firmware
                        // that cannot be reduced gives -2 and also selects t=videos.
                        if (compareNASFWversion("4.2.0",mSession.getFiremwareVersion())>=0)
                        {
                            destUrl += "&t=albumVideos";
                        }
                        else
                        {
                            destUrl += "&t=videos";
                        }
                    }
                    else
                    {
                        destUrl += "&t=videos";
                    }
                }

                // Type 4 never reaches this switch, because the trash branch above skips the whole
                // block.
                switch (apiCollectionType)
                {
                    case 0:
                        destUrl += "&h=0";
                        break;
                    case 1:
                        destUrl += "&h=1";
                        break;
                    case 2:
                        destUrl += "&h=2";
                        break;

                    case 3:

                        // These ids always send h=0. The album id is added only when the firmware
                        // also supports albumVideos, which keeps a and t consistent.
                        if(collectionId.equals(Integer.toString(-2)) || collectionId.equals(Integer.toString(-3)))
                        {
                            destUrl += "&h=0";

                            if (compareNASFWversion("4.2.0",mSession.getFiremwareVersion())>=0)
                            {
                                destUrl += "&a=" + collectionId;
                            }
                        }
                        else
                        {
                            // Any other collection id is sent as the album, so id 15 adds a=15 and
                            // no h parameter.
                            destUrl += "&a=" + collectionId;
                        }
                        break;

                    // Collection types outside 0..4 add no h or a parameter, so the server's
                    // default applies.
                    default:
                        break;
                }
            }

            // View mode 0 sends yearMonth as given. View mode 1 URL-encodes folderPath because it
            // can contain characters that are reserved in a query.
            switch (apiViewMode)
            {
                case 0:
                    destUrl += "&d=" + yearMonth;
                    break;
                case 1:
                    // URLEncoder.encode throws NullPointerException on a null folderPath.
                    destUrl += "&dir=" + URLEncoder.encode( folderPath, "UTF-8" );
                    break;
                default:
                    break;
            }

            // With isSort false neither s nor sd is sent. A sort code outside 0 to 10 adds no s,
            // but a direction of 0 or 1 is still added.
            if(isSort)
            {
                switch (sortBy)
                {
                    case 0:
                        destUrl += "&s=time";
                        break;
                    case 1:
                        destUrl += "&s=name";
                        break;
                    case 2:
                        destUrl += "&s=dbtime";
                        break;
                    case 3:
                        destUrl += "&s=create";
                        break;
                    case 4:
                        destUrl += "&s=modify";
                        break;
                    case 5:
                        destUrl += "&s=color";
                        break;
                    case 6:
                        destUrl += "&s=rating";
                        break;
                    case 7:
                        destUrl += "&s=timeline";
                        break;
                    case 8:
                        destUrl += "&s=filesize";
                        break;
                    case 9:
                        destUrl += "&s=mime";
                        break;
                    case 10:
                        destUrl += "&s=custom";
                        break;
                    default:
                        break;
                }

                // Only 0 and 1 add a direction. Any other value leaves sd off and lets the server
                // choose.
                switch (sortDirection)
                {
                    case 0:
                        destUrl += "&sd=ASC";
                        break;
                    case 1:
                        destUrl += "&sd=DESC";
                        break;
                }
            }

            // Filter 0, which the unsearched callers pass, matches no case and adds nothing even
            // if isSearch were true.
            if(isSearch)
            {
                switch (filter)
                {
                    case 1:
                        destUrl += "&mt=" + URLEncoder.encode( filterValue, "UTF-8" );
                        break;
                    case 2:
                        destUrl += "&r=" + URLEncoder.encode( filterValue, "UTF-8" );
                        break;
                    // Filters 3 to 5 URL-encode filterValue, like filters 1 and 2.
                    case 3:
                        destUrl += "&k=" + URLEncoder.encode( filterValue, "UTF-8" );
                        break;
                    case 4:
                        destUrl += "&m=" + URLEncoder.encode( filterValue, "UTF-8" );
                        break;
                    case 5:
                        destUrl += "&l=" + URLEncoder.encode( filterValue, "UTF-8" );
                        break;
                    default:
                        break;
                }
            }

            // Page and count are always sent, whatever other parameters were added.
            destUrl += "&p=" + pageNumber;
            destUrl += "&c=" + count;

            // isGetListWithoutThumbIndex is never changed in this class, so show_all is sent only
            // if the initial value is changed.
            if (isGetListWithoutThumbIndex)
            {
                destUrl += "&show_all=1";
            }

            DebugLog.log("[QNAP-QDK]------[QNAP-Video] getGeneralMediaListCountResponse destUrl:" + destUrl.replace("sid=" + mSession.getSID(), "sid=***"));

            // The request runs under the caller's cancel controller.
            QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);

            switch( retRequest.getResponseCode() )
            {
                case 84:
                case 96:
                    Exception qtse = new QtsHttpException();
                    throw qtse;
                case 101:
                    qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                case 102:
                    qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
                default:
                    String xmlstring = retRequest.getContent();
                    DebugLog.log("[QNAP-QDK]------[QNAP-Video] getGeneralMediaListCountResponse xmlstring:" + xmlstring);
                    // The raw reply is returned without reading its status. getGeneralMediaCount
                    // and getGeneralMediaList decide what a failed reply means.
                    return xmlstring;
            }
        }
        catch( Exception e )
        {
            throw e;
        }
    }

    /**
     * Reads only the videoCount and folderCount tags from the list reply. An empty tag leaves that
     * count at its VSMediaCount default.
     */
    private VSMediaCount getGeneralMediaCount(int apiCollectionType, int apiViewMode, boolean isSort, boolean isSearch, String collectionId, String yearMonth, String folderPath, int sortBy, int sortDirection, int filter, String filterValue, int pageNumber, int count, QtsHttpCancelController cancel) throws Exception
    {
        if(isLogin())
        {
            try
            {
                // The list request also carries page and count, but this method keeps only the two
                // totals from the reply.
                String xmlResponse = getGeneralMediaListCountResponse(apiCollectionType, apiViewMode, isSort, isSearch, collectionId, yearMonth, folderPath, sortBy, sortDirection, filter, filterValue, pageNumber, count, cancel);
                QCL_CommonFunctions cf = new QCL_CommonFunctions(xmlResponse);

                // The status tag is not read, so a failure reply without count tags returns a
                // VSMediaCount holding its defaults rather than throwing.
                VSMediaCount mediaCount = new VSMediaCount();
                String videoCount = cf.getTagValue("videoCount");
                String folderCount = cf.getTagValue("folderCount");

                // An empty tag is skipped so that parseInt does not throw on "". A non-numeric
                // value still throws.
                if (!videoCount.isEmpty())
                {
                    // The tag is looked up again instead of reusing videoCount; both give the same
                    // text, so "42" gives 42.
                    mediaCount.setVideoCount(Integer.parseInt( cf.getTagValue("videoCount")));
                }

                if (!folderCount.isEmpty())
                {
                    mediaCount.setFolderCount(Integer.parseInt( cf.getTagValue("folderCount")));
                }
                return mediaCount;
            } catch (Exception e)
            {
                throw e;
            }
        }
        else
            throw new QtsHttpNotAuthorizedException();
    }

    /**
     * Parses the list reply into a VSMediaInfo. If the status is not "0", or no XMLReader is
     * available, the returned object has neither counts nor a list set.
     */
    private VSMediaInfo getGeneralMediaList(int apiCollectionType, int apiViewMode, boolean isSort, boolean isSearch, String collectionId, String yearMonth, String folderPath, int sortBy, int sortDirection, int filter, String filterValue, int pageNumber, int count, QtsHttpCancelController cancel) throws Exception
    {
        if(isLogin())
        {
            try
            {
                // A bad status does not throw here, unlike the collection and timeline parsers, so
                // callers must check the counts and list themselves.
                VSMediaInfo mediaInfo = new VSMediaInfo();
                String xmlResponse = getGeneralMediaListCountResponse(apiCollectionType, apiViewMode, isSort, isSearch, collectionId, yearMonth, folderPath, sortBy, sortDirection, filter, filterValue, pageNumber, count, cancel);

                // getBytes uses the platform default charset, and the parser decodes the stream
                // from the XML declaration or as UTF-8.
                ByteArrayInputStream result_stream = new ByteArrayInputStream( xmlResponse.getBytes() );
                SAXParserFactory saxPF = SAXParserFactory.newInstance();
                // A new factory, parser and reader are created for every call, so no reader is
                // reused between requests.
                SAXParser saxP = saxPF.newSAXParser();
                XMLReader xmlR = saxP.getXMLReader();

                if( xmlR != null )
                {
                    // Do not resolve external entities from the server response
                    try
                    {
                        xmlR.setFeature( "http://xml.org/sax/features/external-general-entities", false );
                        xmlR.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
                    }
                    catch( Exception ignored )
                    {
                    }
                    // A new handler is set for each parse, and the parsed result is then read back
                    // through the parser class.
                    xmlR.setContentHandler( new VSXmlMediaListParser() );
                    InputSource inputSource = new InputSource();
                    inputSource.setByteStream( result_stream );
                    xmlR.parse( inputSource );
                    // The result is read through a static accessor on the parser class, not from
                    // the handler instance created above.
                    VSXmlMediaListResult data = VSXmlMediaListParser.getXMLData();

                    if( data.getStatus().equals( "0" ) )
                    {
                        // itemCount from the parser drives the loop below, while the totals come
                        // from the first value of each count list.
                        int itemCount = data.getItemCount();
                        VSMediaCount mediaCount = new VSMediaCount();
                        // A missing or empty count tag becomes 0 instead of making parseInt throw.
                        mediaCount.setFolderCount( data.getFolderCount().size() > 0 && !data.getFolderCount().get( 0 ).equals( "" ) ? Integer.parseInt( data.getFolderCount().get( 0 ) ) : 0);
                        mediaCount.setVideoCount( data.getVideoCount().size() > 0 && !data.getVideoCount().get( 0 ).equals( "" ) ? Integer.parseInt( data.getVideoCount().get( 0 ) ) : 0);
                        mediaInfo.setMediaCount( mediaCount );

                        // When there are no items, setList is not called, so the list keeps
                        // whatever VSMediaInfo starts with.
                        if( itemCount > 0 )
                        {
                            // Entries are added in the order the parser recorded them, so the list
                            // keeps the reply's order.
                            ArrayList<VSMediaEntry> mediaEntryArrayList = new ArrayList<VSMediaEntry>();

                            // Each per-item list is either empty, meaning that field was absent
                            // and a default is used, or expected to hold at least itemCount
                            // values. A shorter list throws IndexOutOfBoundsException.
                            for( int i = 0; i < itemCount; i++ )
                            {
                                VSMediaEntry mediaEntry = new VSMediaEntry();
                                mediaEntry.setAddToDbTime( data.getAddToDbTime().size() > 0 ? data.getAddToDbTime().get( i ) : "" );
                                mediaEntry.setColorLevel( data.getColorLevel().size() > 0 && !data.getColorLevel().get( i ).equals( "" ) ? Integer.parseInt( data.getColorLevel().get( i ) ) : 0);
                                mediaEntry.setComment( data.getComment().size() > 0 ? data.getComment().get( i ) : "" );
                                mediaEntry.setDateCreated( data.getDateCreated().size() > 0 ? data.getDateCreated().get( i ) : "" );
                                mediaEntry.setDateModified( data.getDateModified().size() > 0 ? data.getDateModified().get( i ) : "" );
                                mediaEntry.setDateTime( data.getDateTime().size() > 0 ? data.getDateTime().get( i ) : "" );
                                mediaEntry.setDuration( data.getDuration().size() > 0 ? data.getDuration().get( i ) : "" );
                                mediaEntry.setFilename( data.getFileName().size() > 0 ? data.getFileName().get( i ) : "" );
                                // File size is parsed as long and height and width as int. An
                                // empty value gives 0, so an empty width gives 0 and "1920" gives
                                // 1920.
                                mediaEntry.setFileSize( data.getFileSize().size() > 0 && !data.getFileSize().get( i ).equals( "" ) ? Long.parseLong( data.getFileSize().get( i ) ) : 0);
                                mediaEntry.setHeight( data.getHeight().size() > 0 && !data.getHeight().get( i ).equals( "" ) ? Integer.parseInt( data.getHeight().get( i ) ) : 0);
                                // The media id is copied as text. Other methods later insert it
                                // into request URLs as the f parameter.
                                mediaEntry.setMediaId( data.getId().size() > 0 ? data.getId().get( i ) : "" );
                                mediaEntry.setImportYearMonthDay( data.getImportYearMonthDay().size() > 0 ? data.getImportYearMonthDay().get( i ) : "" );
                                mediaEntry.setKeywords( data.getKeywords().size() > 0 ? data.getKeywords().get( i ) : "" );
                                // A media type other than "folder" or "video" leaves the entry's
                                // media type at its default.
                                if(data.getMediaType().size() > 0 && data.getMediaType().get( i ).equals( "folder" ) )
                                {
                                    mediaEntry.setMediaType( 1 );
                                }
                                else if(data.getMediaType().size() > 0 && data.getMediaType().get( i ).equals( "video" ) )
                                {
                                    mediaEntry.setMediaType( 2 );
                                }
                                mediaEntry.setMime( data.getMime().size() > 0 ? data.getMime().get( i ) : "" );
                                mediaEntry.setOrientation( data.getOrientation().size() > 0 ? data.getOrientation().get( i ) : "" );
                                mediaEntry.setMask( data.getMask().size() > 0 && !data.getMask().get( i ).equals( "" ) ? Integer.parseInt( data.getMask().get( i ) ) : 0 );
                                // The full path is prefix plus file name. It is set only when both
                                // lists are present, otherwise it is "".
                                mediaEntry.setPath( data.getPrefix().size() > 0 && data.getFileName().size() > 0 ? data.getPrefix().get( i ) + data.getFileName().get( i ) : "" );
                                mediaEntry.setPictureTitle( data.getPictureTitle().size() > 0 ? data.getPictureTitle().get( i ) : "" );
                                mediaEntry.setPrefix( data.getPrefix().size() > 0 ? data.getPrefix().get( i ) : "" );
                                mediaEntry.setRating( data.getRating().size() > 0 && !data.getRating().get( i ).equals( "" ) ? Integer.parseInt( data.getRating().get( i ) ) : 0);
                                mediaEntry.setUid( data.getUid().size() > 0 ? data.getUid().get( i ) : "" );
                                mediaEntry.setWidth( data.getWidth().size() > 0 && !data.getWidth().get( i ).equals( "" ) ? Integer.parseInt( data.getWidth().get( i ) ) : 0 );
                                mediaEntry.setYearMonth( data.getYearMonth().size() > 0 ? data.getYearMonth().get( i ) : "" );
                                mediaEntry.setYearMonthDay( data.getYearMonthDay().size() > 0 ? data.getYearMonthDay().get( i ) : "" );
                                // A missing resolution flag counts as available, and only an
                                // explicit "0" marks that resolution as absent.
                                mediaEntry.setHasV240p( (data.getV240P().size()) <= 0 || !data.getV240P().get(i).equals("0") );
                                mediaEntry.setHasV360p( (data.getV360P().size()) <= 0 || !data.getV360P().get(i).equals("0") );
                                mediaEntry.setHasV480p( (data.getV480P().size()) <= 0 || !data.getV480P().get(i).equals("0") );
                                mediaEntry.setHasV720p( (data.getV720P().size()) <= 0 || !data.getV720P().get(i).equals("0") );
                                mediaEntry.setHasV1080p(((data.getV1080P().size()) <= 0 || !data.getV1080P().get(i).equals("0")) );
                                // realpath is copied as text, or set to "" when the reply has no
                                // realpath values at all.
                                mediaEntry.setRealPath( (data.getRealPath().size() > 0 )? data.getRealPath().get(i):"" );

                                mediaEntryArrayList.add(mediaEntry);
                            }
                            mediaInfo.setList( mediaEntryArrayList );
                        }
                    }
                }
                return mediaInfo;
            } catch (Exception e)
            {
                throw e;
            }
        }
        else
            throw new QtsHttpNotAuthorizedException();
    }

    /**
     * Builds the list.php URL for albums or smart albums and returns the raw XML. Codes 84, 96,
     * 101 and 102 are turned into exceptions, and any other code falls through to the content. An
     * unmatched value in any switch adds no parameter, so the server's default applies.
     */
    private String getGeneralCollectionResponse(int getCollectionAction, int listCollectionType,
                                      boolean isSort, boolean isSearch, int sortBy, int sortDirection,
                                      int filter, String filterValue, int pageNumber, int count, QtsHttpCancelController cancel) throws Exception {
        try{
            String httpPrefix;
            if (mSession.isSecureConnection()){
                httpPrefix="https://";
            }else{
                httpPrefix="http://";
            }

            int port;
            // The port follows the same secure flag as the scheme, so https always pairs with the
            // SSL port.
            if(mSession.isSecureConnection()){
                port = mSession.getSSLPortNum();
            }else{
                port = mSession.getPortNum();
            }
            String hostnamePort = String.format("%s%s:%s", httpPrefix, mSession.getHostName(), port);
            String destUrl = String.format("%s/video/api/list.php?", hostnamePort);

            // The SID must come first after the "?". Every later parameter is appended with a
            // leading "&".
            destUrl += "sid=" + mSession.getSID();

            // A type other than 0 or 1 sends no t parameter, and the server's default listing
            // applies.
            switch(listCollectionType){
                case 0: // album
                    destUrl += "&t=albums";
                    break;
                case 1: // smartAlbum
                    destUrl += "&t=smartAlbums";
                    break;
            }

            // Direction is sent only together with a sort key. With isSort false, neither s nor sd
            // is added.
            if(isSort){
                switch(sortBy){
                    case 0:
                        destUrl += "&s=time";
                        break;
                    case 1:
                        destUrl += "&s=name";
                        break;
                    case 2:
                        destUrl += "&s=dbtime";
                        break;
                    case 3:
                        destUrl += "&s=create";
                        break;
                    case 4:
                        destUrl += "&s=modify";
                        break;
                    case 5:
                        destUrl += "&s=color";
                        break;
                    case 6:
                        destUrl += "&s=rating";
                        break;
                    case 7:
                        destUrl += "&s=timeline";
                        break;
                    case 8:
                        destUrl += "&s=filesize";
                        break;
                    case 9:
                        destUrl += "&s=mime";
                        break;
                    case 10:
                        destUrl += "&s=custom";
                        break;
                }

                // Direction codes other than 0 and 1 add no sd.
                switch(sortDirection){
                    case 0:  // ascending
                        destUrl += "&sd=ASC";
                        break;
                    case 1:  // descending
                        destUrl += "&sd=DESC";
                        break;
                }
            }
            if(isSearch){
                switch(filter){
                    // Only the mt and r values go through URL encoding. The k, m and l values are
                    // appended exactly as passed.
                    case 1:
                        destUrl += "&mt=" + java.net.URLEncoder.encode(filterValue, "UTF-8");
                        break;
                    case 2:
                        destUrl += "&r=" + java.net.URLEncoder.encode(filterValue, "UTF-8");
                        break;
                    case 3:
                        destUrl += "&k=" + filterValue;
                        break;
                    case 4:
                        destUrl += "&m=" + filterValue;
                        break;
                    case 5:
                        destUrl += "&l=" + filterValue;
                        break;
                }
            }

            // Action 0 is the count request and carries no paging. Any other action adds page and
            // count, for example p=2&c=50.
            if(getCollectionAction != 0){
                destUrl += "&p=" + pageNumber;
                destUrl += "&c=" + count;
            }

            if(isGetListWithoutThumbIndex){
                destUrl += "&show_all=1";
            }

            DebugLog.log("[QNAP-QDK]------[QNAP-Video] getGeneralCollectionResponse destUrl:" + destUrl);

            // The request runs under the caller's cancel controller.
            QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);
            // These server or transport codes become typed exceptions. Every other code returns
            // the body for the caller to check the XML status.
            switch(retRequest.getResponseCode()){
                case 84:
                case 96:{ // Unknown Error
                    QtsHttpException qtse = new QtsHttpException();
                    throw qtse;
                }
                case 101:{ // Server not exist
                    QtsHttpException qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                }
                case 102:{ // SSL CERTIFICATE Error
                    QtsHttpException qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
                }
            }
            // The body is returned without a status check. The count and list methods compare the
            // parsed status with "0".
            String xmlstring = retRequest.getContent();
            DebugLog.log("[QNAP-QDK]------[QNAP-Video] getGeneralCollectionResponse xmlstring:" + xmlstring);
            return xmlstring;
        }catch(Exception e){
            throw e;
        }
    }

    /**
     * Fetches the collection count without paging. The request succeeds only when the XML status
     * is "0", and any other status raises QtsHttpParameterInvalidException.
     */
    private VSMediaCount getGeneralCollectionCount(int listCollectionType, boolean isSort, boolean isSearch,
                                                            int sortBy, int sortDirection, int filter, String filterValue,
                                                            int pageNumber, int count, QtsHttpCancelController cancel) throws Exception {
        if (!isLogin()) {
            throw new QtsHttpNotAuthorizedException();
        }
        try{
            // Returned with only the collection count set. When no reader is available it keeps
            // the VSMediaCount defaults.
            VSMediaCount mediaCount = new VSMediaCount();
            // Action 0 leaves p and c out of the URL, so the pageNumber and count passed on here
            // never reach the server.
            String xmlResponse = getGeneralCollectionResponse(0, listCollectionType, isSort, isSearch,
                    sortBy, sortDirection, filter, filterValue,
                    pageNumber, count, cancel);

            // getBytes uses the platform default charset, so the parser receives bytes in that
            // encoding.
            ByteArrayInputStream result_stream = new ByteArrayInputStream(xmlResponse.getBytes() );

            XMLReader xmlR = SAXParserFactory.newInstance().newSAXParser().getXMLReader();

            // External general and parameter entities are turned off before parsing. Parsers that
            // reject these features still proceed, which the empty catch allows.
            if (xmlR != null) {
                try {
                    xmlR.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    xmlR.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (SAXException ignored) {
                    // parser does not support these features
                }
                xmlR.setContentHandler(new VSXmlCollectionParser());
                InputSource inputSource = new InputSource();
                inputSource.setByteStream(result_stream);
                xmlR.parse(inputSource);

                // The result is read through a static accessor after parse returns. This line must
                // stay after parse, and the result belongs to the most recent parse on that parser
                // class.
                VSXmlCollectionResult data = VSXmlCollectionParser.getXMLData();
                if (!data.getStatus().equals("0")) {
                    throw new QtsHttpParameterInvalidException();
                }else{
                    // The total comes from the parser's data count for this reply.
                    mediaCount.setCollectionCount(data.getDataCount());
                }
            }
            return mediaCount;
        }catch(Exception e){
            throw e;
        }
    }

    /**
     * Fetches one page of collections, using action 1 so that p and c are sent. On status "0" it
     * maps the parser's parallel per-field lists into entries, indexed by position i.
     */
    private ArrayList<VSCollectionEntry> getGeneralCollectionList(int listCollectionType, boolean isSort, boolean isSearch,
                                                          int sortBy, int sortDirection, int filter, String filterValue,
                                                          int pageNumber, int count, QtsHttpCancelController cancel) throws Exception {
        if (!isLogin()) {
            throw new QtsHttpNotAuthorizedException();
        }

        try{
            // Returned empty when the reply holds no entries or no reader is available. A bad
            // status throws instead.
            ArrayList<VSCollectionEntry> collectionEntryArrayList = new ArrayList<>();
            // Sort and search arguments are forwarded unchanged; the builder decides which of them
            // reach the URL.
            String xmlResponse = getGeneralCollectionResponse(1, listCollectionType, isSort, isSearch,
                    sortBy, sortDirection, filter, filterValue,
                    pageNumber, count, cancel);

            ByteArrayInputStream result_stream = new ByteArrayInputStream(xmlResponse.getBytes());
            XMLReader xmlR = SAXParserFactory.newInstance().newSAXParser().getXMLReader();

            if (xmlR != null) {
                try {
                    xmlR.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    xmlR.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (SAXException ignored) {
                    // parser does not support these features
                }
                xmlR.setContentHandler(new VSXmlCollectionParser());
                InputSource inputSource = new InputSource();
                inputSource.setByteStream(result_stream);
                xmlR.parse(inputSource);

                VSXmlCollectionResult data = VSXmlCollectionParser.getXMLData();
                if (!data.getStatus().equals("0")) {
                    throw new QtsHttpParameterInvalidException();
                }else{
                    // Each parser list is indexed by the same i, so every non-empty list must hold
                    // at least dataCount values or get(i) throws IndexOutOfBoundsException.
                    int dataCount = data.getDataCount();
                    if (dataCount > 0) {
                        for (int i = 0; i < dataCount; i++) {
                            VSCollectionEntry collectionEntry = new VSCollectionEntry();
                            // Each field is read at index i only when its list is non-empty. An
                            // empty list gives "" or 0 for every entry, because the element was
                            // absent from the whole response.
                            collectionEntry.setCollecionId(data.getiVideoAlbumId().size() > 0 ? data.getiVideoAlbumId().get(i) : "");
                            collectionEntry.setCollectionTitle(data.getcAlbumTitle().size() > 0 ? data.getcAlbumTitle().get(i) : "");
                            collectionEntry.setDateCreated(data.getDateCreated().size() > 0 ? data.getDateCreated().get(i) : "");
                            collectionEntry.setDateModified(data.getDateModified().size() > 0 ? data.getDateModified().get(i) : "");
                            // "album" maps to type 0, and any type containing "smart" maps to type
                            // 1. Other values leave the entry's default type unchanged.
                            if (data.getAlbumType().size() > 0) {
                                if (data.getAlbumType().get(i).equals("album")) {
                                    collectionEntry.setCollectionType(0);
                                }else if (data.getAlbumType().get(i).contains("smart")) {
                                    collectionEntry.setCollectionType(1);
                                }
                            }
                            // The cover id read here is what getCollectionCoverThumbUrl later puts
                            // in its f parameter.
                            collectionEntry.setCollectionCover(data.getiAlbumCover().size() > 0 ? data.getiAlbumCover().get(i) : "");

                            collectionEntry.setInvalidFlag(data.getInvalidFlag().size() > 0 ? data.getInvalidFlag().get(i) : "");
                            collectionEntry.setProtectionStatus(data.getProtectionStatus().size() > 0 ? data.getProtectionStatus().get(i) : "");
                            collectionEntry.setOwner(data.getOwner().size() > 0 ? data.getOwner().get(i) : "");
                            collectionEntry.setExpiration(data.getExpiration().size() > 0 ? data.getExpiration().get(i) : "");
                            // Numeric fields convert an empty string to 0. Any other non-numeric
                            // text throws NumberFormatException out of the whole call.
                            collectionEntry.setVideoCount(data.getVideoCount().size() > 0 && !data.getVideoCount().get(i).equals("") ? Integer.parseInt(data.getVideoCount().get(i)) : 0);
                            collectionEntry.setCoverWidth(data.getCoverWidth().size() > 0 && !data.getCoverWidth().get(i).equals("") ? Integer.parseInt(data.getCoverWidth().get(i)) : 0);
                            collectionEntry.setCoverHeight(data.getCoverHeight().size() > 0 && !data.getCoverHeight().get(i).equals("") ? Integer.parseInt(data.getCoverHeight().get(i)) : 0);
                            collectionEntry.setCoverCode(data.getCoverCode().size() > 0 ? data.getCoverCode().get(i) : "");

                            // A flag is true unless the value is empty, "0" or "false". For
                            // example, "1" or "yes" gives true.
                            collectionEntry.setIsQtsWall((data.getQts().size() > 0 && !data.getQts().get(i).equals("") && !data.getQts().get(i).equals("0") && !data.getQts().get(i).equals("false")) ? true : false);
                            collectionEntry.setIsShared((data.getShared().size() > 0 && !data.getShared().get(i).equals("") && !data.getShared().get(i).equals("0") && !data.getShared().get(i).equals("false")) ? true : false);
                            collectionEntry.setIsOpened((data.getOpened().size() > 0 && !data.getOpened().get(i).equals("") && !data.getOpened().get(i).equals("0") && !data.getOpened().get(i).equals("false")) ? true : false);
                            // For this flag, only "" and "0" count as false. The text "false"
                            // yields true here.
                            collectionEntry.setHasEditRightByOwner((data.getEditbyo().size() > 0 && !data.getEditbyo().get(i).equals("") && !data.getEditbyo().get(i).equals("0")) ? true : false);
                            collectionEntryArrayList.add(collectionEntry);
                        }
                    }
                }
            }
            return collectionEntryArrayList;
        }catch(Exception e){
            throw e;
        }
    }

    /**
     * Builds the list.php URL for the video timeline and returns the raw XML. Unlike the
     * collection request, it always sends sd when the direction is 0 or 1 and never sends paging.
     */
    private String getGeneralTimelineListResponse(int apiCollectionType, boolean isSearch, String collectionId, int sortDirection,
                                                  int filter, String filterValue, QtsHttpCancelController cancel) throws Exception {
        try{
            String httpPrefix;
            if (mSession.isSecureConnection()){
                httpPrefix="https://";
            }else{
                httpPrefix="http://";
            }

            int port;
            if(mSession.isSecureConnection()){
                port = mSession.getSSLPortNum();
            }else{
                port = mSession.getPortNum();
            }
            // Built like the other list.php URLs. Paging is never sent, so the whole timeline
            // arrives in one reply.
            String hostnamePort = String.format("%s%s:%s", httpPrefix, mSession.getHostName(), port);
            String destUrl = String.format("%s/video/api/list.php?", hostnamePort);

            // The collection ID is compared as text, so only the exact string "-2" selects the
            // import timeline. A null ID throws NullPointerException here.
            destUrl += "sid=" + mSession.getSID();

            // collection id -2 selects the import timeline
            if(collectionId.equals(Integer.toString(-2))){
                destUrl += "&t=timeline-import-v";
            }else{
                destUrl += "&t=timeline-v";
            }

            // Types 0 to 2 are sent as h=0 to h=2. Type 3 scopes the timeline to one album through
            // a=collectionId.
            switch(apiCollectionType){
                case 0:
                    destUrl += "&h=0";
                    break;
                case 1:
                    destUrl += "&h=1";
                    break;
                case 2:
                    destUrl += "&h=2";
                    break;
                case 3:
                    // Type 3 sends the album id and no h, so id 15 sends a=15. Types other than 0
                    // to 3 add neither.
                    destUrl += "&a=" + collectionId;
                    break;
            }

            switch(sortDirection){
                case 0:  // ascending
                    destUrl += "&sd=ASC";
                    break;
                case 1:  // descending
                    destUrl += "&sd=DESC";
                    break;
            }

            if(isSearch){
                switch(filter){
                    case 1:
                        destUrl += "&mt=" + java.net.URLEncoder.encode(filterValue, "UTF-8");
                        break;
                    case 2:
                        destUrl += "&r=" + java.net.URLEncoder.encode(filterValue, "UTF-8");
                        break;
                    case 3:
                        destUrl += "&k=" + filterValue;
                        break;
                    case 4:
                        destUrl += "&m=" + filterValue;
                        break;
                    case 5:
                        destUrl += "&l=" + filterValue;
                        break;
                }
            }

            // show_all=1 is added last, after any filter parameter.
            if(isGetListWithoutThumbIndex){
                destUrl += "&show_all=1";
            }

            DebugLog.log("[QNAP-QDK]------[QNAP-Video] getGeneralTimelineListResponse destUrl:" + destUrl);

            // The request runs under the caller's cancel controller.
            QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);

            switch(retRequest.getResponseCode()){
                case 84:
                case 96:{ // Unknown Error
                    QtsHttpException qtse = new QtsHttpException();
                    throw qtse;
                }
                case 101:{ // Server not exist
                    QtsHttpException qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                }
                case 102:{ // SSL CERTIFICATE Error
                    QtsHttpException qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
                }
            }

            String xmlstring = retRequest.getContent();
            DebugLog.log("[QNAP-QDK]------[QNAP-Video] getGeneralTimelineListResponse xmlstring:" + xmlstring);
            // The raw body is returned; getGeneralTimelineList checks its status after parsing.
            return xmlstring;
        }catch(Exception e){
            throw e;
        }
    }

    /**
     * Parses the timeline into month entries, each holding its day entries. Months and days with
     * an empty count or month get 0, and other non-numeric text throws.
     */
    private ArrayList<VSTimeLineEntry> getGeneralTimelineList(int apiCollectionType, boolean isSearch, String collectionId, int sortDirection,
                                                      int filter, String filterValue, QtsHttpCancelController cancel) throws Exception {
        if (!isLogin()) {
            throw new QtsHttpNotAuthorizedException();
        }
        try{
            // Returned empty when the timeline holds no months or no reader is available.
            ArrayList<VSTimeLineEntry> timeLineEntryArrayList = new ArrayList<>();
            String xmlResponse = getGeneralTimelineListResponse(apiCollectionType, isSearch, collectionId, sortDirection,
                    filter, filterValue, cancel);

            // The reply text is turned back into bytes with the platform default charset before
            // the SAX parser reads it.
            ByteArrayInputStream result_stream = new ByteArrayInputStream(xmlResponse.getBytes());
            SAXParserFactory saxPF = SAXParserFactory.newInstance() ;
            SAXParser saxP = saxPF.newSAXParser() ;
            XMLReader xmlR = saxP.getXMLReader() ;

            if (xmlR != null) {
                try {
                    xmlR.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    xmlR.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (SAXException ignored) {
                    // parser does not support these features
                }
                xmlR.setContentHandler(new VSXmlTimelineListParser());
                InputSource inputSource = new InputSource();
                inputSource.setByteStream(result_stream);
                xmlR.parse(inputSource);

                // As with collections, the static result is valid only after the parse call above.
                VSXmlTimelineListResult data = VSXmlTimelineListParser.getXMLData();
                if (!data.getStatus().equals("0")) {
                    throw new QtsHttpParameterInvalidException();
                }else{
                    // The month count comes from the list itself, so the size checks inside the
                    // loop are always true at this point.
                    int dataCount = data.getTimelinelist().size();
                    if (dataCount > 0) {
                        for (int i = 0; i < dataCount; i++) {
                            VSTimeLineEntry timeLineEntry = new VSTimeLineEntry();
                            // count and month are parsed as int, so a month of "07" gives 7, while
                            // year and yearMonth stay text.
                            timeLineEntry.setCount(data.getTimelinelist().size() > 0 && !data.getTimelinelist().get(i).getCount().equals("") ?
                                    Integer.parseInt(data.getTimelinelist().get(i).getCount()) : 0);
                            timeLineEntry.setMonth(data.getTimelinelist().size() > 0 && !data.getTimelinelist().get(i).getMonth().equals("") ?
                                    Integer.parseInt(data.getTimelinelist().get(i).getMonth()) : 0);
                            timeLineEntry.setYear(data.getTimelinelist().size() > 0 ? data.getTimelinelist().get(i).getYear() : "");
                            timeLineEntry.setYearMonth(data.getTimelinelist().size() > 0 ? data.getTimelinelist().get(i).getYearMonth() : "");

                            ArrayList<VSTimeLineDateEntry> timeLineDateEntryArrayList = new ArrayList<>();
                            // Each month gets a fresh day list, so entries never share lists with
                            // one another.
                            for (int j = 0; j < data.getTimelinelist().get(i).getList().size(); j++){
                                VSTimeLineDateEntry timeLineDateEntry = new VSTimeLineDateEntry();
                                // Each day count follows the same rule, where empty gives 0, and
                                // the date is kept as text.
                                timeLineDateEntry.setCount(data.getTimelinelist().get(i).getList().size() > 0 && !data.getTimelinelist().get(i).getList().get(j).getCount().equals("") ?
                                        Integer.parseInt(data.getTimelinelist().get(i).getList().get(j).getCount()) : 0);

                                timeLineDateEntry.setDate(data.getTimelinelist().get(i).getList().size() > 0 ? data.getTimelinelist().get(i).getList().get(j).getDate() : "");

                                timeLineDateEntryArrayList.add(timeLineDateEntry);
                            }
                            timeLineEntry.setDateList(timeLineDateEntryArrayList);
                            timeLineEntryArrayList.add(timeLineEntry);
                        }
                    }
                }
            }
            return timeLineEntryArrayList;
        }catch(Exception e){
            throw e;
        }
    }

    /**
     * Adds (operation 0) or removes (operation 1) media in one album through video.php. Any other
     * operation sends no action parameter. On return, the body's status tag must parse to 0, or
     * QtsHttpParameterInvalidException is thrown.
     */
    private void generalAddRemoveMediaToCollection(int operation,
                                                   VSCollectionEntry collectionEntry,
                                                   ArrayList<VSMediaEntry> mediaList,
                                                   QtsHttpCancelController cancel) throws Exception {
        if (!isLogin()) {
            throw new QtsHttpNotAuthorizedException();
        }
        try{
            String httpPrefix;
            if (mSession.isSecureConnection()){
                httpPrefix="https://";
            }else{
                httpPrefix="http://";
            }

            int port;
            if(mSession.isSecureConnection()){
                port = mSession.getSSLPortNum();
            }else{
                port = mSession.getPortNum();
            }
            String hostnamePort = String.format("%s%s:%s", httpPrefix, mSession.getHostName(), port);
            // Album membership changes are sent to video.php, not to album.php.
            String destUrl = String.format("%s/video/api/video.php?", hostnamePort);

            destUrl += "sid=" + mSession.getSID();

            if(operation == 0){
                destUrl += "&a=addToAlbum";
            }else if(operation == 1){
                destUrl += "&a=removeFromAlbum";
            }

            // The album id is taken from the entry as is. A null entry throws NullPointerException
            // here.
            destUrl += "&album=" + collectionEntry.getCollecionId();

            // This loop joins IDs with "&" between entries and none after the last. For example,
            // IDs 5 and 7 give "f[]=5&f[]=7", and the URL ends "&album=X&f[]=5&f[]=7". With an
            // empty list, the URL ends in a bare "&".
            String mediaId = "";
            int mediaCount = 0;
            // A null mediaList throws NullPointerException here, before any request is sent.
            for(int i=0;i<mediaList.size();i++){
                mediaCount += 1;
                if(mediaCount != mediaList.size()) {
                    mediaId += "f[]=" + mediaList.get(i).getMediaId() + "&";
                }else{
                    mediaId += "f[]=" + mediaList.get(i).getMediaId();
                }
            }
            destUrl += "&" + mediaId;

            DebugLog.log("[QNAP-QDK]------[QNAP-Video] generalAddRemoveMediaToCollection destUrl:" + destUrl);

            // The request is sent once, under the caller's cancel controller.
            QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);
            switch(retRequest.getResponseCode()){
                case 84:
                case 96:{ // Unknown Error
                    QtsHttpException qtse = new QtsHttpException();
                    throw qtse;
                }
                case 101:{ // Server not exist
                    QtsHttpException qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                }
                case 102:{ // SSL CERTIFICATE Error
                    QtsHttpException qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
                }
            }
            String xmlstring = retRequest.getContent();
            DebugLog.log("[QNAP-QDK]------[QNAP-Video] generalAddRemoveMediaToCollection xmlstring:" + xmlstring);
            QCL_CommonFunctions parser = new QCL_CommonFunctions(xmlstring);
            // The status is parsed as an int, so a missing or non-numeric status tag throws
            // instead of being treated as failure status.
            int status = Integer.parseInt(parser.getTagValue( "status"));
            if(status != 0){
                throw new QtsHttpParameterInvalidException();
            }
        }catch(Exception e){
            throw e;
        }
    }

    /**
     * Asks the DMC endpoint for the player status of one device and returns the raw reply body
     * without parsing it. It throws QtsHttpNotAuthorizedException before any network call when
     * there is no login. Response codes 84, 96, 101 and 102 become exceptions, and every other
     * code returns the content as is.
     */
    private String getPlayerStatusOnDMCPlayerResponse(VSDMCEntry dmcEntry, QtsHttpCancelController cancel) throws Exception
    {
        if(!isLogin())
        {
            throw new QtsHttpNotAuthorizedException();
        }
        try
        {
            String httpPrefix;
            int port;
            if(mSession.isSecureConnection())
            {
                httpPrefix = "https://";
            }
            else
            {
                httpPrefix = "http://";
            }
            // Scheme and port are chosen from the same flag, so a secure session always pairs
            // https with the SSL port. A plain session always pairs http with the plain port.
            if(mSession.isSecureConnection())
            {
                port = mSession.getSSLPortNum();
            }
            else
            {
                port = mSession.getPortNum();
            }
            String hostnamePort = String.format("%s%s:%s", httpPrefix, mSession.getHostName(), port);
            String destUrl = String.format("%s/video/api/dmc.php?", hostnamePort);
            String paramsData = "";
            paramsData += "sid=" + mSession.getSID();
            paramsData += "&a=" + "getPlayerStatus";
            // The device id is appended as is, without URL encoding, and comes last in the query.
            paramsData += "&d=" + dmcEntry.getDeviceID();

            destUrl += paramsData;
            // The mask only works because the URL contains exactly "sid=" followed by the session
            // id. If the parameter name or its encoding changes, the raw sid will be written to
            // the log.
            DebugLog.log("[QNAP-QDK]------[QNAP-Video] getPlayerStatueOnDMCPlayerResposne destUrl:" + destUrl.replace("sid=" + mSession.getSID(), "sid=***"));
            // The request runs under the caller's cancel controller.
            QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);
            // error codes reported by the connection layer
            switch(retRequest.getResponseCode())
            {
                case 84:
                case 96:
                    QtsHttpException qtse = new QtsHttpException();
                    throw qtse;
                case 101:
                    qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                case 102:
                    qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
                default:
                    // Any response code not listed above, including ones the server uses for
                    // errors, reaches this branch and is returned as content.
                    String xmlstring = retRequest.getContent();
                    DebugLog.log("[QNAP-QDK]------[QNAP-Video] getPlayerStatueOnDMCPlayerResposne xmlstring:" + xmlstring);
                    return xmlstring;
            }
        }
        catch(Exception e)
        {
            throw e;
        }
    }

    /**
     * The system collection methods below accept only types 0 to 2 and pass them unchanged as the
     * builder's apiCollectionType. Each list method has a count partner with the same URL shape
     * except for the fixed paging and sort values.
     */
    @Override
    public VSMediaInfo getSystemCollectionMediaListByTimeline(int systemCollectionType, String yearMonth, int sortDirection, int pageNumber, int count, QtsHttpCancelController cancel) throws Exception
    {
        try
        {
            // The list goes out with sort code 7, which the builder sends as s=timeline. The
            // yearMonth goes out as d, and a sortDirection of 0 or 1 adds sd=ASC or sd=DESC.
            int apiCollectionType;
            // Only types 0, 1 and 2 are accepted, and each is passed on unchanged. Anything else
            // throws QtsHttpParameterInvalidException before a request is built. The same check is
            // repeated in every system collection method below.
            switch(systemCollectionType)
            {
                case 0:
                    apiCollectionType = 0;
                    break;
                case 1:
                    apiCollectionType = 1;
                    break;
                case 2:
                    apiCollectionType = 2;
                    break;
                default:
                    throw new QtsHttpParameterInvalidException();
            }
            // browse type 0 (timeline), sort field 7
            return getGeneralMediaList(apiCollectionType, 0, true, false, "", yearMonth, "", 7, sortDirection, 0, "", pageNumber, count, cancel);
        }
        catch(Exception e)
        {
            throw e;
        }
    }

    @Override
    public VSMediaCount getSystemCollectionMediaCountByTimeline(int systemCollectionType, String yearMonth, QtsHttpCancelController cancel) throws Exception
    {
        try
        {
            int apiCollectionType;
            switch(systemCollectionType)
            {
                case 0:
                    apiCollectionType = 0;
                    break;
                case 1:
                    apiCollectionType = 1;
                    break;
                case 2:
                    apiCollectionType = 2;
                    break;
                default:
                    throw new QtsHttpParameterInvalidException();
            }
            // This count call ignores paging and sorting, so fixed values are passed for them:
            // sort field 7, direction 1, page 1, count 1. The false flag and the zero filter give
            // the unfiltered form.
            return getGeneralMediaCount(apiCollectionType, 0, true, false, "", yearMonth, "", 7, 1, 0, "", 1, 1, cancel);
        }
        catch(Exception e)
        {
            throw e;
        }
    }

    @Override
    public ArrayList<VSTimeLineEntry> getSystemCollectionTimelineList(int systemCollectionType, int sortDirection, QtsHttpCancelController cancel) throws Exception
    {
        try
        {
            int apiCollectionType;
            switch(systemCollectionType)
            {
                case 0:
                    apiCollectionType = 0;
                    break;
                case 1:
                    apiCollectionType = 1;
                    break;
                case 2:
                    apiCollectionType = 2;
                    break;
                default:
                    throw new QtsHttpParameterInvalidException();
            }
            // The timeline list is not paged, so there are no page or count arguments. An empty
            // search value and filter 0 select the unfiltered list.
            return getGeneralTimelineList(apiCollectionType, false, "", sortDirection, 0, "", cancel);
        }
        catch(Exception e)
        {
            throw e;
        }
    }

    @Override
    public VSMediaInfo getSystemCollectionSearchMediaListByTimeline(int systemCollectionType, String yearMonth, int sortDirection, int filter, String filterValue, int pageNumber, int count, QtsHttpCancelController cancel) throws Exception
    {
        try
        {
            int apiCollectionType;
            switch(systemCollectionType)
            {
                case 0:
                    apiCollectionType = 0;
                    break;
                case 1:
                    apiCollectionType = 1;
                    break;
                case 2:
                    apiCollectionType = 2;
                    break;
                default:
                    throw new QtsHttpParameterInvalidException();
            }
            // Same as the plain timeline list, except that the search flag is true and the
            // caller's filter and filter value are passed through.
            return getGeneralMediaList(apiCollectionType, 0, true, true, "", yearMonth, "", 7, sortDirection, filter, filterValue, pageNumber, count, cancel);
        }
        catch(Exception e)
        {
            throw e;
        }
    }

    @Override
    public VSMediaCount getSystemCollectionSearchMediaCountByTimeline(int systemCollectionType, String yearMonth, int filter, String filterValue, QtsHttpCancelController cancel) throws Exception
    {
        try
        {
            int apiCollectionType;
            switch(systemCollectionType)
            {
                case 0:
                    apiCollectionType = 0;
                    break;
                case 1:
                    apiCollectionType = 1;
                    break;
                case 2:
                    apiCollectionType = 2;
                    break;
                default:
                    throw new QtsHttpParameterInvalidException();
            }
            // The search variant of the timeline count. Paging and sort arguments are fixed as in
            // the plain count, and only the filter values come from the caller.
            return getGeneralMediaCount(apiCollectionType, 0, true, true, "", yearMonth, "", 7, 1, filter, filterValue, 1, 1, cancel);
        }
        catch(Exception e)
        {
            throw e;
        }
    }

    @Override
    public ArrayList<VSTimeLineEntry> getSystemCollectionSearchTimelineList(int systemCollectionType, int sortDirection, int filter, String filterValue, QtsHttpCancelController cancel) throws Exception
        {
            try
            {
                int apiCollectionType;
                switch(systemCollectionType)
                {
                    case 0:
                        apiCollectionType = 0;
                        break;
                    case 1:
                        apiCollectionType = 1;
                        break;
                    case 2:
                        apiCollectionType = 2;
                        break;
                    default:
                        throw new QtsHttpParameterInvalidException();
                }
                // Search flag true, with the caller's filter forwarded. Other arguments match the
                // unfiltered timeline list.
                return getGeneralTimelineList(apiCollectionType, true, "", sortDirection, filter, filterValue, cancel);
            }
            catch(Exception e)
            {
                throw e;
            }
        }

    @Override
    public VSMediaInfo getSystemCollectionMediaListByFolderView(int systemCollectionType, String folderPath, int sortBy, int sortDirection, int pageNumber, int count, QtsHttpCancelController cancel) throws Exception
    {
        try
        {
            // View mode 1 sends t=folderItems and the folder path URL-encoded as dir. A null
            // folderPath throws NullPointerException inside the builder.
            int apiCollectionType;
            switch(systemCollectionType)
            {
                case 0:
                    apiCollectionType = 0;
                    break;
                case 1:
                    apiCollectionType = 1;
                    break;
                case 2:
                    apiCollectionType = 2;
                    break;
                default:
                    throw new QtsHttpParameterInvalidException();
            }
            // browse type 1 (folder view)
            return getGeneralMediaList(apiCollectionType, 1, true, false, "", "", folderPath, sortBy, sortDirection, 0, "", pageNumber, count, cancel);
        }
        catch(Exception e)
        {
            throw e;
        }
    }

    @Override
    public VSMediaCount getSystemCollectionMediaCountByFolderView(int systemCollectionType, String folderPath, QtsHttpCancelController cancel) throws Exception
    {
        try
        {
            int apiCollectionType;
            switch(systemCollectionType)
            {
                case 0:
                    apiCollectionType = 0;
                    break;
                case 1:
                    apiCollectionType = 1;
                    break;
                case 2:
                    apiCollectionType = 2;
                    break;
                default:
                    throw new QtsHttpParameterInvalidException();
            }
            // The folder view count uses sort field 1 and direction 0, unlike the timeline count,
            // which uses 7 and 1. Only the folder path comes from the caller.
            return getGeneralMediaCount(apiCollectionType, 1, true, false, "", "", folderPath, 1, 0, 0, "", 1, 1, cancel);
        }
        catch(Exception e)
        {
            throw e;
        }
    }

    @Override
    public VSMediaInfo getSystemCollectionSearchMediaListByFolderView(int systemCollectionType, String folderPath, int sortBy, int sortDirection, int filter, String filterValue, int pageNumber, int count, QtsHttpCancelController cancel) throws Exception
    {
        try
        {
            int apiCollectionType;
            switch(systemCollectionType)
            {
                case 0:
                    apiCollectionType = 0;
                    break;
                case 1:
                    apiCollectionType = 1;
                    break;
                case 2:
                    apiCollectionType = 2;
                    break;
                default:
                    throw new QtsHttpParameterInvalidException();
            }
            // Search form of the folder list: isSearch is true, and the filter code picks mt, r,
            // k, m or l for the encoded filterValue.
            return getGeneralMediaList(apiCollectionType, 1, true, true, "", "", folderPath, sortBy, sortDirection, filter, filterValue, pageNumber, count, cancel);
        }
        catch(Exception e)
        {
            throw e;
        }
    }

    @Override
    public VSMediaCount getSystemCollectionSearchMediaCountByFolderView(int systemCollectionType, String folderPath, int filter, String filterValue, QtsHttpCancelController cancel) throws Exception
    {
        try
        {
            int apiCollectionType;
            switch(systemCollectionType)
            {
                case 0:
                    apiCollectionType = 0;
                    break;
                case 1:
                    apiCollectionType = 1;
                    break;
                case 2:
                    apiCollectionType = 2;
                    break;
                default:
                    throw new QtsHttpParameterInvalidException();
            }
            // Same fixed sort and paging as the unsearched folder count, with the filter pair
            // added.
            return getGeneralMediaCount(apiCollectionType, 1, true, true, "", "", folderPath, 1, 0, filter, filterValue, 1, 1, cancel);
        }
        catch(Exception e)
        {
            throw e;
        }
    }

    @Override
    public VSMediaInfo getSystemCollectionMediaListByGridListView(int systemCollectionType, int sortBy, int sortDirection, int pageNumber, int count, QtsHttpCancelController cancel) throws Exception
    {
        try
        {
            // Grid view sends neither d nor dir, so the whole system collection is paged by
            // pageNumber and count.
            int apiCollectionType;
            switch(systemCollectionType)
            {
                case 0:
                    apiCollectionType = 0;
                    break;
                case 1:
                    apiCollectionType = 1;
                    break;
                case 2:
                    apiCollectionType = 2;
                    break;
                default:
                    throw new QtsHttpParameterInvalidException();
            }
            // browse type 2 (grid / list view)
            return getGeneralMediaList(apiCollectionType, 2, true, false, "", "", "", sortBy, sortDirection, 0, "", pageNumber, count, cancel);
        }
        catch(Exception e)
        {
            throw e;
        }
    }

    @Override
    public VSMediaCount getSystemCollectionMediaCountByGridListView(int systemCollectionType,  QtsHttpCancelController cancel) throws Exception
    {
        try
        {
            int apiCollectionType;
            switch(systemCollectionType)
            {
                case 0:
                    apiCollectionType = 0;
                    break;
                case 1:
                    apiCollectionType = 1;
                    break;
                case 2:
                    apiCollectionType = 2;
                    break;
                default:
                    throw new QtsHttpParameterInvalidException();
            }
            // The grid view has no year-month or folder scope, so both are passed as empty
            // strings.
            return getGeneralMediaCount(apiCollectionType, 2, true, false, "", "", "", 1, 0, 0, "", 1, 1, cancel);
        }
        catch(Exception e)
        {
            throw e;
        }
    }

    @Override
    public VSMediaInfo getSystemCollectionSearchMediaListByGridListView(int systemCollectionType, int sortBy, int sortDirection, int filter, String filterValue, int pageNumber, int count,  QtsHttpCancelController cancel) throws Exception
    {
        try
        {
            int apiCollectionType;
            switch(systemCollectionType)
            {
                case 0:
                    apiCollectionType = 0;
                    break;
                case 1:
                    apiCollectionType = 1;
                    break;
                case 2:
                    apiCollectionType = 2;
                    break;
                default:
                    throw new QtsHttpParameterInvalidException();
            }
            // Grid search list. A filter outside 1 to 5 adds no filter parameter even though
            // isSearch is true.
            return getGeneralMediaList(apiCollectionType, 2, true, true, "", "", "", sortBy, sortDirection, filter, filterValue, pageNumber, count, cancel);
        }
        catch(Exception e)
        {
            throw e;
        }
    }

    @Override
    public VSMediaCount getSystemCollectionSearchMediaCountByGridListView(int systemCollectionType, int filter,String filterValue,  QtsHttpCancelController cancel) throws Exception
    {
        try
        {
            int apiCollectionType;
            switch(systemCollectionType)
            {
                case 0:
                    apiCollectionType = 0;
                    break;
                case 1:
                    apiCollectionType = 1;
                    break;
                case 2:
                    apiCollectionType = 2;
                    break;
                default:
                    throw new QtsHttpParameterInvalidException();
            }
            // Search form of the grid count. Sort and paging arguments are fixed as in the
            // unsearched grid count.
            return getGeneralMediaCount(apiCollectionType, 2, true, true, "", "", "", 1, 0, filter, filterValue, 1, 1, cancel);
        }
        catch(Exception e)
        {
            throw e;
        }
    }

    /**
     * Collection lists go through getGeneralCollectionList, which throws on a bad status and
     * returns one page of album entries.
     */
    @Override
    public ArrayList<VSCollectionEntry> getCollectionList(int listCollectionType, int sortBy, int sortDirection, int pageNumber, int count, QtsHttpCancelController cancel) throws Exception
    {
        try
        {
            // The collection type is forwarded without the 0 to 2 check that the system collection
            // methods apply. Filter 0 and an empty filter value give the unsearched list.
            return getGeneralCollectionList(listCollectionType, true, false, sortBy, sortDirection, 0, "", pageNumber, count, cancel);
        }
        catch(Exception e)
        {
            throw e;
        }
    }

    @Override
    public VSMediaCount getCollectionCount(int listCollectionType, QtsHttpCancelController cancel) throws Exception
    {
        try
        {
            String httpPrefix;
            int port;
            if(mSession.isSecureConnection())
            {
                httpPrefix = "https://";
            }
            else
            {
                httpPrefix = "http://";
            }
            if(mSession.isSecureConnection())
            {
                port = mSession.getSSLPortNum();
            }
            else
            {
                port = mSession.getPortNum();
            }
            // This request does not go through the collection builder. It sends only t=summary and
            // the sid, for example list.php?t=summary&sid=S.
            String hostnamePort = String.format("%s%s:%s", httpPrefix, mSession.getHostName(), port);
            // Unlike the DMC call, this request goes out whether or not isLogin() is true. A
            // missing sid is simply sent as whatever getSID() returns.
            String paramsData = String.format("t=summary&sid=%s",mSession.getSID());
            String destUrl = String.format("%s/video/api/list.php?", hostnamePort);
            destUrl += paramsData;
            DebugLog.log("[QNAP-QDK]------[QNAP-Video] getCollectionCount destUrl:" + destUrl.replace("sid=" + mSession.getSID(), "sid=***"));
            QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);
            switch(retRequest.getResponseCode())
            {
                case 84:
                case 96:
                    QtsHttpException qtse = new QtsHttpException();
                    throw qtse;
                case 101:
                    qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                case 102:
                    qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
                default:
                    String xmlstring = retRequest.getContent();
                    DebugLog.log("[QNAP-QDK]------[QNAP-Video] getCollectionCount xmlstring:" + xmlstring);

                    QCL_CommonFunctions cf = new QCL_CommonFunctions(xmlstring);
                    VSMediaCount count = null;

                    // When status is not "0", this method returns null rather than throwing, so
                    // callers must handle a null count.
                    if (cf.getTagValue("status").equals("0")) {
                        count = new VSMediaCount();
                        // Only type 0 reads the album tag and type 1 reads the smart tag. Any
                        // other type returns a VSMediaCount whose collection count was never set.
                        switch (listCollectionType) {
                            case 0:
                                // A missing or empty tag counts as 0. A tag with non-numeric text
                                // throws NumberFormatException out of this method.
                                count.setCollectionCount((cf.getTagValue("album") != null && !(cf.getTagValue("album")).equals("")) ? Integer.parseInt(cf.getTagValue("album")) : 0);
                                break;
                            case 1:
                                // Type 1 reads the smart tag with the same rule, so "4" gives 4
                                // and "" gives 0.
                                count.setCollectionCount((cf.getTagValue("smart") != null && !(cf.getTagValue("smart")).equals("")) ? Integer.parseInt(cf.getTagValue("smart")) : 0);
                                break;
                        }
                    }
                    return count;
            }
        }
        catch(Exception e)
        {
            throw e;
        }
    }

    @Override
    public ArrayList<VSCollectionEntry> getSearchCollectionList(int listCollectionType, int sortBy, int sortDirection, int filter, String filterValue, int pageNumber, int count, QtsHttpCancelController cancel) throws Exception
    {
        try
        {
            // The search variant of the collection list. The true flag and the caller's filter
            // pair are the only differences from getCollectionList.
            return getGeneralCollectionList(listCollectionType, true, true, sortBy, sortDirection, filter, filterValue, pageNumber, count, cancel);
        }
        catch(Exception e)
        {
            throw e;
        }
    }

    @Override
    public VSMediaCount getSearchCollectionCount(int listCollectionType, int filter, String filterValue, QtsHttpCancelController cancel) throws Exception
    {
        try
        {
            // Paging and sort are fixed at 1, and the second argument is false, where the list
            // call passes true. Only the type and filter pair come from the caller.
            return getGeneralCollectionCount(listCollectionType, false, true, 1, 1, filter, filterValue, 1, 1, cancel);
        }
        catch(Exception e)
        {
            throw e;
        }
    }
    @Override
    public VSCollectionEntry createCollection(VSCollectionConfig collectionConfig, QtsHttpCancelController cancel) throws Exception
    {
        // The login check comes first, so no URL is built and no config getter runs for a
        // logged-out session.
        if (!isLogin()) {
            throw new QtsHttpNotAuthorizedException();
        }
        String paramsData;

        try {

            String httpPrefix;
            int port;
            if(mSession.isSecureConnection())
            {
                httpPrefix = "https://";
            }
            else
            {
                httpPrefix = "http://";
            }
            if(mSession.isSecureConnection())
            {
                port = mSession.getSSLPortNum();
            }
            else
            {
                port = mSession.getPortNum();
            }
            String hostnamePort = String.format("%s%s:%s", httpPrefix, mSession.getHostName(), port);

            // Type 0 is sent as "default" and type 1 as "smart". Any other type throws before a
            // request is made. Apart from the type string, both branches build the same query.
            if (collectionConfig.getCollectionType() == 0)
            {
                // Name, config and expire are URL-encoded as UTF-8, so spaces and "&" in them
                // cannot split the query. The sid is inserted unencoded. The three boolean flags
                // are sent as 1 or 0.
                paramsData = String.format("a=createAlbum&sid=%s&type=%s&name=%s&config=%s&editbyo=%s&shared=%s&opened=%s&expire=%s",
                        mSession.getSID()
                        , "default"
                        , URLEncoder.encode(collectionConfig.getCollectionName(), "UTF-8")
                        , URLEncoder.encode(collectionConfig.getConfig(), "UTF-8")
                        , (collectionConfig.isHasEditRightByOwner()) ? 1 : 0
                        , (collectionConfig.isShared()) ? 1 : 0
                        , (collectionConfig.isOpened()) ? 1 : 0
                        , URLEncoder.encode(collectionConfig.getExpire(), "UTF-8")
                );
            }
            else if(collectionConfig.getCollectionType() == 1)
            {
                paramsData = String.format("a=createAlbum&sid=%s&type=%s&name=%s&config=%s&editbyo=%s&shared=%s&opened=%s&expire=%s",
                        mSession.getSID()
                        , "smart"
                        , URLEncoder.encode(collectionConfig.getCollectionName(), "UTF-8")
                        , URLEncoder.encode(collectionConfig.getConfig(), "UTF-8")
                        , (collectionConfig.isHasEditRightByOwner()) ? 1 : 0
                        , (collectionConfig.isShared()) ? 1 : 0
                        , (collectionConfig.isOpened()) ? 1 : 0
                        , URLEncoder.encode(collectionConfig.getExpire(), "UTF-8")
                );
            }
            else
            {
                // Types other than 0 and 1 throw here, inside the try, and leave through the catch
                // unchanged.
                throw new QtsHttpParameterInvalidException();
            }

            // The parameters are appended after the "?", and the full query goes in the URL of a
            // GET request, so it is bounded by whatever URL length the server accepts.
            String destUrl = String.format("%s/video/api/album.php?", hostnamePort);
            destUrl += paramsData;

            DebugLog.log("[QNAP-QDK]------[QNAP-Video] createCollection destUrl:" + destUrl.replace("sid=" + mSession.getSID(), "sid=***"));
            // The request runs under the caller's cancel controller.
            QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);
            switch(retRequest.getResponseCode())
            {
                case 84:
                case 96:
                    QtsHttpException qtse = new QtsHttpException();
                    throw qtse;
                case 101:
                    qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                case 102:
                    qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
                default:
                    String xmlstring = retRequest.getContent();
                    DebugLog.log("[QNAP-QDK]------[QNAP-Video] createCollection xmlstring:" + xmlstring);
                    QCL_CommonFunctions cf = new QCL_CommonFunctions(xmlstring);
                    // A missing or non-numeric status tag makes parseInt throw, so a reply with an
                    // unreadable status becomes an exception rather than a null result.
                    int status =Integer.parseInt(cf.getTagValue("status"));

                    VSCollectionEntry collectionEntry = new VSCollectionEntry();
                    // On success the returned entry carries only the id read from the "output"
                    // tag. The other fields keep the defaults of a new VSCollectionEntry.
                    if(status == 0)
                    {
                        String collectionIdOutput = cf.getTagValue("output");
                        collectionEntry.setCollecionId(collectionIdOutput);
                        return collectionEntry;
                    }
                    else {
                        // Every non-zero server status is reported as an invalid parameter,
                        // whatever its actual value.
                        throw new QtsHttpParameterInvalidException();
                    }
            }
        }
        catch (Exception e) {
            throw e;
        }
    }

    /**
     * Sends setAlbumName for one album. It is the first step of upgradeCollectionSetting, reads
     * only the name from the config and treats status 0 as success.
     */
    private void upgradeCollectionName(String collectionId, VSCollectionConfig collectionConfig, QtsHttpCancelController cancel)throws Exception{
        QtsHttpException qtse;

        // This check runs before any URL is built, so a method called without a session never
        // touches the network.
        if(!isLogin()){
            throw new QtsHttpNotAuthorizedException();
        }
        try{
            //Common
            String httpPrefix;
            // The scheme and the port are chosen from the same secure-connection flag, so https
            // always pairs with the SSL port and http with the plain port.
            if(mSession.isSecureConnection()){
                httpPrefix = "https://";
            }else{
                httpPrefix = "http://";
            }

            int port;
            if(mSession.isSecureConnection()){
                port = mSession.getSSLPortNum();
            }else{
                port = mSession.getPortNum();
            }

            String hostnamePort =  String.format("%s%s:%s", httpPrefix, mSession.getHostName(),  port);

            //Destination URL
            String destUrl = String.format("%s/video/api/album.php?", hostnamePort);

            //Parameter section
            destUrl += "sid="+ mSession.getSID();

            destUrl += "&a=setAlbumName";
            destUrl += "&f=" + collectionId;
            // The name is URL-encoded as UTF-8 because it may contain spaces, '&' or non-ASCII
            // text. The collection id on the line above is appended unencoded.
            destUrl += "&name=" + URLEncoder.encode(collectionConfig.getCollectionName(), "UTF-8");

            //the session id is masked in the log
            DebugLog.log("[QNAP-QDK]------[QNAP-Video] upgradeCollectionName destUrl:"+destUrl.replace("sid=" + mSession.getSID(), "sid=***"));

            // The request runs under the caller's cancel controller.
            QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);

            //resolve response result
            switch(retRequest.getResponseCode()){
                // Response codes 84 and 96 become a generic QtsHttpException, 101 means the server
                // was not found, and 102 is an SSL certificate failure. Every other code falls
                // through and the body is parsed as XML.
                case 84:
                case 96: {
                    qtse = new QtsHttpException();
                    throw qtse;
                }
                case 101:{
                    qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                }
                case 102:{
                    qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
                }
                default:
                    break;
            }

            String xmlstring = retRequest.getContent();
            DebugLog.log("[QNAP-QDK]------[QNAP-Video] upgradeCollectionName xmlstring:"+xmlstring);
            QCL_CommonFunctions cmFun = new QCL_CommonFunctions(xmlstring);

            // The XML "status" must parse as an int and equal 0. A missing or non-numeric tag
            // makes Integer.parseInt throw NumberFormatException, which propagates unwrapped. A
            // nonzero status becomes QtsHttpParameterInvalidException.
            int status = Integer.parseInt(cmFun.getTagValue("status"));
            if(status != 0){
                throw new QtsHttpParameterInvalidException();
            }
        }catch(Exception e){
            throw e;
        }
    }

    /**
     * Second step of upgradeCollectionSetting. It sends setExpiration with the config's expire
     * value for the same album id.
     */
    private void upgradeCollectionExpiration(String collectionId, VSCollectionConfig collectionConfig, QtsHttpCancelController cancel)throws Exception{
        QtsHttpException qtse;

        if(!isLogin()){
            throw new QtsHttpNotAuthorizedException();
        }
        try{
            //Common
            String httpPrefix;
            if(mSession.isSecureConnection()){
                httpPrefix = "https://";
            }else{
                httpPrefix = "http://";
            }

            int port;
            if(mSession.isSecureConnection()){
                port = mSession.getSSLPortNum();
            }else{
                port = mSession.getPortNum();
            }

            String hostnamePort =  String.format("%s%s:%s", httpPrefix, mSession.getHostName(),  port);

            //Destination URL
            String destUrl = String.format("%s/video/api/album.php?", hostnamePort);

            //Parameter section
            destUrl += "sid="+ mSession.getSID();

            destUrl += "&a=setExpiration";
            destUrl += "&f=" + collectionId;
            // The expire value is URL-encoded like the name. A null value from the config throws
            // before the request is sent.
            destUrl += "&expire=" + URLEncoder.encode(collectionConfig.getExpire(), "UTF-8");

            //the session id is masked in the log
            DebugLog.log("[QNAP-QDK]------[QNAP-Video] upgradeCollectionExpiration destUrl:"+destUrl.replace("sid=" + mSession.getSID(), "sid=***"));

            QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);

            //resolve response result
            switch(retRequest.getResponseCode()){
                case 84:
                case 96: {
                    qtse = new QtsHttpException();
                    throw qtse;
                }
                case 101:{
                    qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                }
                case 102:{
                    qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
                }
                default:
                    break;
            }

            String xmlstring = retRequest.getContent();
            DebugLog.log("[QNAP-QDK]------[QNAP-Video] upgradeCollectionExpiration xmlstring:"+xmlstring);
            QCL_CommonFunctions cmFun = new QCL_CommonFunctions(xmlstring);

            // Same status rule as the name step: 0 returns, and any other number throws
            // QtsHttpParameterInvalidException.
            int status = Integer.parseInt(cmFun.getTagValue("status"));
            if(status != 0){
                throw new QtsHttpParameterInvalidException();
            }
        }catch(Exception e){
            throw e;
        }
    }

    /**
     * Third step of upgradeCollectionSetting. It sends setAlbumType with the type and the three
     * flags taken from the config.
     */
    private void upgradeCollectionType(String collectionId, VSCollectionConfig collectionConfig, QtsHttpCancelController cancel)throws Exception{
        QtsHttpException qtse;
        if(!isLogin()){
            throw new QtsHttpNotAuthorizedException();
        }
        try{
            //Common
            String httpPrefix;
            if(mSession.isSecureConnection()){
                httpPrefix = "https://";
            }else{
                httpPrefix = "http://";
            }

            int port;
            if(mSession.isSecureConnection()){
                port = mSession.getSSLPortNum();
            }else{
                port = mSession.getPortNum();
            }

            String hostnamePort =  String.format("%s%s:%s", httpPrefix, mSession.getHostName(),  port);

            //Destination URL
            String destUrl = String.format("%s/video/api/album.php?", hostnamePort);

            //Parameter section
            destUrl += "sid="+ mSession.getSID();

            destUrl += "&a=setAlbumType";
            destUrl += "&f=" + collectionId;

            // Only collection types 0 and 1 add a type parameter. Any other value sends the
            // request with no type at all.
            if(collectionConfig.getCollectionType() == 0){
                destUrl += "&type=default";
            }else if(collectionConfig.getCollectionType() == 1){
                destUrl += "&type=smart";
            }

            // The shared, opened and edit-by-owner flags are always sent, as 1 or 0, so every call
            // overwrites all three on the server.
            if(collectionConfig.isShared()){
                destUrl += "&shared=1";
            }else{
                destUrl += "&shared=0";
            }

            if(collectionConfig.isOpened()){
                destUrl += "&opened=1";
            }else{
                destUrl += "&opened=0";
            }

            if(collectionConfig.isHasEditRightByOwner()){
                destUrl += "&editbyo=1";
            }else{
                destUrl += "&editbyo=0";
            }

            //the session id is masked in the log
            DebugLog.log("[QNAP-QDK]------[QNAP-Video] upgradeCollectionType destUrl:"+destUrl.replace("sid=" + mSession.getSID(), "sid=***"));

            // For type 1 with shared true, opened false and edit right true, the query ends
            // &type=smart&shared=1&opened=0&editbyo=1.
            QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);

            //resolve response result
            switch(retRequest.getResponseCode()){
                case 84:
                case 96: {
                    qtse = new QtsHttpException();
                    throw qtse;
                }
                case 101:{
                    qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                }
                case 102:{
                    qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
                }
                default:
                    break;
            }

            String xmlstring = retRequest.getContent();
            DebugLog.log("[QNAP-QDK]------[QNAP-Video] upgradeCollectionType xmlstring:"+xmlstring);
            QCL_CommonFunctions cmFun = new QCL_CommonFunctions(xmlstring);

            // A status of 0 completes the step, and upgradeCollectionSetting then returns.
            int status = Integer.parseInt(cmFun.getTagValue("status"));
            if(status != 0){
                throw new QtsHttpParameterInvalidException();
            }
        }catch(Exception e){
            throw e;
        }
    }

    @Override
    public void upgradeCollectionSetting(String collectionId, VSCollectionConfig collectionConfig, QtsHttpCancelController cancel)throws Exception{
        try{
            // The three calls run in order and each sends its own request, so the update is not
            // atomic. If the expiration or type call fails, the name has already been changed on
            // the server and stays changed.
            upgradeCollectionName(collectionId, collectionConfig, cancel);

            upgradeCollectionExpiration(collectionId, collectionConfig, cancel);

            upgradeCollectionType(collectionId, collectionConfig, cancel);
        }catch(Exception e){
            throw e;
        }
    }

    @Override
    public void addMediasToCollection(VSCollectionEntry collectionEntry, ArrayList<VSMediaEntry> mediaList, QtsHttpCancelController cancel)throws Exception{
        try{
            // The first argument to the shared helper selects the operation: 0 adds the media and
            // 1 removes them.
            generalAddRemoveMediaToCollection(0, collectionEntry, mediaList, cancel);
        }catch(Exception e){
            throw e;
        }
    }

    @Override
    public void removeMediasFromCollection(VSCollectionEntry collectionEntry, ArrayList<VSMediaEntry> mediaList, QtsHttpCancelController cancel)throws Exception{
        try{
            // Operation 1 sends a=removeFromAlbum with the same f[] list format that adding uses.
            generalAddRemoveMediaToCollection(1, collectionEntry, mediaList, cancel);
        }catch(Exception e){
            throw e;
        }
    }

    @Override
    public void removeCollection(String collectionId, QtsHttpCancelController cancel)throws Exception{
        QtsHttpException qtse;

        // Login guard: without a sid the album is left untouched and nothing is sent.
        if(!isLogin()){
            throw new QtsHttpNotAuthorizedException();
        }
        try{
            //Common
            String httpPrefix;
            if(mSession.isSecureConnection()){
                httpPrefix = "https://";
            }else{
                httpPrefix = "http://";
            }

            int port;
            if(mSession.isSecureConnection()){
                port = mSession.getSSLPortNum();
            }else{
                port = mSession.getPortNum();
            }

            String hostnamePort =  String.format("%s%s:%s", httpPrefix, mSession.getHostName(),  port);

            //Destination URL
            String destUrl = String.format("%s/video/api/album.php?", hostnamePort);

            //Parameter section
            destUrl += "sid="+ mSession.getSID();

            // Removes the collection identified by id. The id is appended unencoded, like the
            // other album requests.
            destUrl += "&a=removeAlbum";
            destUrl += "&f=" + collectionId;

            //the session id is masked in the log
            DebugLog.log("[QNAP-QDK]------[QNAP-Video] removeCollection destUrl:"+destUrl.replace("sid=" + mSession.getSID(), "sid=***"));

            // The request runs under the caller's cancel controller.
            QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);

            //resolve response result
            switch(retRequest.getResponseCode()){
                case 84:
                case 96: {
                    qtse = new QtsHttpException();
                    throw qtse;
                }
                case 101:{
                    qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                }
                case 102:{
                    qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
                }
                default:
                    break;
            }

            String xmlstring = retRequest.getContent();
            DebugLog.log("[QNAP-QDK]------[QNAP-Video] removeCollection xmlstring:"+xmlstring);
            QCL_CommonFunctions cmFun = new QCL_CommonFunctions(xmlstring);

            // Only status 0 counts as removed; any other value throws
            // QtsHttpParameterInvalidException.
            int status = Integer.parseInt(cmFun.getTagValue("status"));
            if(status != 0){
                throw new QtsHttpParameterInvalidException();
            }
        }catch(Exception e){
            throw e;
        }
    }

    //Get collection media by timeline
    @Override
    public VSMediaInfo getCollectionMediaListByTimeline(String collectionId, String yearMonth, int sortDirection, int pageNumber, int count, QtsHttpCancelController cancel)throws Exception{

        try {
            // For collection "-2" on firmware 4.2.0 or later, the list URL holds
            // t=albumVideos&h=0&a=-2, then the yearMonth as d, then s=dbtime. A null collectionId
            // passes the check below but throws NullPointerException in the builder's own id
            // comparison.
            int sortType = 7;

            // A collection id of "-2" switches the sort key from 7 to 2; any other id, including
            // null, keeps 7. The comparison runs on the literal string, so "-2" with padding or a
            // leading plus sign does not match.
            if (Integer.toString(-2).equals(collectionId)) {
                // With sortType 2 the URL carries s=dbtime instead of s=timeline.
                sortType = 2;
            }

            // A timeline listing uses view mode 0 with the year-month filter. The search flag is
            // false here, so the filter is fixed at 0 and the filter value is empty.
            return getGeneralMediaList(3, 0, true, false, collectionId, yearMonth, "", sortType, sortDirection, 0, "", pageNumber, count, cancel);
        }catch(Exception e){
            throw e;
        }
    }

    @Override
    public VSMediaCount getCollectionMediaCountByTimeline(String collectionId, String yearMonth, QtsHttpCancelController cancel)throws Exception{
        try{
            int sortType = 7;

            // The same -2 rule as the list, so the count is taken with the same sort key as the
            // list it describes.
            if (Integer.toString(-2).equals(collectionId)) {
                sortType = 2;
            }

            // The count call fixes sort direction 1 and page 1 with count 1. Only the total is
            // wanted, so the paging values do not change the result.
            return getGeneralMediaCount(3, 0, true, false, collectionId, yearMonth, "", sortType, 1, 0, "", 1, 1, cancel);

        }catch(Exception e){
            throw e;
        }
    }

    @Override
    public ArrayList<VSTimeLineEntry> getCollectionTimelineList(String collectionId, int sortDirection, QtsHttpCancelController cancel)throws Exception{
        try{
            // The timeline list is always scoped to category 3, the collection, and is unfiltered
            // unless the search variant is used.
            return getGeneralTimelineList(3, false, collectionId, sortDirection, 0, "", cancel);
        }catch(Exception e){
            throw e;
        }
    }

    //Search collection media by timeline
    @Override
    public VSMediaInfo getCollectionSearchMediaListByTimeline(String collectionId, String yearMonth, int sortDirection, int filter, String filterValue, int pageNumber, int count, QtsHttpCancelController cancel)throws Exception{

        try {
            int sortType = 7;

            // The same -2 rule, applied to the search form of the timeline list.
            if (Integer.toString(-2).equals(collectionId)) {
                sortType = 2;
            }

            // Search version: filter codes 1 and 2 send mt and r, and 3 to 5 send k, m and l, each
            // URL-encoded by the media list builder.
            return getGeneralMediaList(3, 0, true, true, collectionId, yearMonth, "", sortType, sortDirection, filter, filterValue, pageNumber, count, cancel);

        }catch(Exception e){
            throw e;
        }
    }

    @Override
    public VSMediaCount getCollectionSearchMediaCountByTimeline(String collectionId, String yearMonth, int filter, String filterValue, QtsHttpCancelController cancel)throws Exception{
        try{
            int sortType = 7;

            if (Integer.toString(-2).equals(collectionId)) {
                sortType = 2;
            }

            return getGeneralMediaCount(3, 0, true, true, collectionId, yearMonth, "", sortType, 1, filter, filterValue, 1, 1, cancel);

        }catch(Exception e){
            throw e;
        }
    }

    @Override
    public ArrayList<VSTimeLineEntry> getCollectionSearchTimelineList(String collectionId, int sortDirection, int filter, String filterValue, QtsHttpCancelController cancel)throws Exception{
        try{
            // Collection search timeline: type 3 adds a=collectionId, and the filter pair follows
            // the timeline builder's rules for each code.
            return getGeneralTimelineList(3, true, collectionId, sortDirection, filter, filterValue, cancel);
        }catch(Exception e){
            throw e;
        }
    }



    //Get collection media by grid list view
    @Override
    public VSMediaInfo getCollectionMediaListByGridListView(String collectionId, int sortBy, int sortDirection, int pageNumber, int count, QtsHttpCancelController cancel)throws Exception{

        try {
            // The grid/list view uses mode 2 and passes no year-month, so the whole collection is
            // listed in the caller's chosen sort order.
            return getGeneralMediaList(3, 2, true, false, collectionId, "", "", sortBy, sortDirection, 0, "", pageNumber, count, cancel);

        }catch(Exception e){
            throw e;
        }
    }

    @Override
    public VSMediaCount getCollectionMediaCountByGridListView(String collectionId, QtsHttpCancelController cancel)throws Exception{

        try{
            // Counts for the grid view pass sort 1 and direction 0 as fixed values, since ordering
            // does not affect the count.
            return getGeneralMediaCount(3, 2, true, false, collectionId, "", "", 1, 0, 0, "", 1, 1, cancel);

        }catch(Exception e){
            throw e;
        }
    }


    //Search collection media by grid list view
    @Override
    public VSMediaInfo getCollectionSearchMediaListByGridListView(String collectionId, int sortBy, int sortDirection, int filter, String filterValue, int pageNumber, int count, QtsHttpCancelController cancel)throws Exception{

        try {
            // Grid search within one collection. With id "-2" or "-3" the builder still applies
            // its firmware check.
            return getGeneralMediaList(3, 2, true, true, collectionId, "", "", sortBy, sortDirection, filter, filterValue, pageNumber, count, cancel);

        }catch(Exception e){
            throw e;
        }
    }

    @Override
    public VSMediaCount getCollectionSearchMediaCountByGridListView(String collectionId, int filter, String filterValue, QtsHttpCancelController cancel)throws Exception{

        try{
            // Count form of the grid search, with the fixed sort 1 and direction 0 and page 1 of
            // size 1.
            return getGeneralMediaCount(3, 2, true, true, collectionId, "", "", 1, 0, filter, filterValue, 1, 1, cancel);

        }catch(Exception e){
            throw e;
        }
    }

    /**
     * Moves the listed media into the trash with one request for the whole list.
     */
    @Override
    public void deleteMediaToTrashCan(ArrayList<VSMediaEntry> mediaList, QtsHttpCancelController cancel)throws Exception{
        QtsHttpException qtse;

        // Login guard: nothing is trashed and no request is sent without a sid.
        if(!isLogin()){
            throw new QtsHttpNotAuthorizedException();
        }
        try{
            //Common
            String httpPrefix;
            if(mSession.isSecureConnection()){
                httpPrefix = "https://";
            }else{
                httpPrefix = "http://";
            }

            int port;
            if(mSession.isSecureConnection()){
                port = mSession.getSSLPortNum();
            }else{
                port = mSession.getPortNum();
            }

            String hostnamePort =  String.format("%s%s:%s", httpPrefix, mSession.getHostName(),  port);

            //Destination URL
            String destUrl = String.format("%s/video/api/video.php?", hostnamePort);

            //Parameter section
            destUrl += "sid="+ mSession.getSID();

            // Trash requests go to video.php rather than album.php, because they act on the media
            // themselves and not on a collection.
            destUrl += "&a=trash";
            String mediaId = "";
            int mediaCount = 0;
            // Builds "f[]=a&f[]=b&f[]=c" with no trailing '&': the separator is appended after
            // every id except the one whose running count equals the list size. With an empty list
            // the string stays empty and the URL ends in a bare "&". A null list throws before any
            // request is sent.
            for(int i=0; i < mediaList.size(); i++){
                mediaCount++;
                if(mediaCount != mediaList.size()){
                    mediaId = mediaId + "f[]=" + mediaList.get(i).getMediaId() + "&";
                }else{
                    mediaId = mediaId + "f[]=" + mediaList.get(i).getMediaId();
                }
            }

            // The ids are joined as given, without URL encoding, so an id holding '&', '=' or '#'
            // would change the query the server receives.
            destUrl += "&" + mediaId;

            //the session id is masked in the log
            DebugLog.log("[QNAP-QDK]------[QNAP-Video] deleteMediaToTrashCan destUrl:"+destUrl.replace("sid=" + mSession.getSID(), "sid=***"));

            // The request runs under the caller's cancel controller.
            QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);

            //resolve response result
            switch(retRequest.getResponseCode()){
                case 84:
                case 96: {
                    qtse = new QtsHttpException();
                    throw qtse;
                }
                case 101:{
                    qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                }
                case 102:{
                    qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
                }
                default:
                    break;
            }

            String xmlstring = retRequest.getContent();
            DebugLog.log("[QNAP-QDK]------[QNAP-Video] deleteMediaToTrashCan xmlstring:"+xmlstring);
            QCL_CommonFunctions cmFun = new QCL_CommonFunctions(xmlstring);

            // Only status 0 counts as trashed; any other value throws.
            int status = Integer.parseInt(cmFun.getTagValue("status"));
            if(status != 0){
                throw new QtsHttpParameterInvalidException();
            }
        }catch(Exception e){
            throw e;
        }
    }

    /**
     * Empties the whole trash with one request that carries no ids.
     */
    @Override
    public void cleanTrashCan(QtsHttpCancelController cancel)throws Exception{
        QtsHttpException qtse;

        // Login guard, as in the other trash methods.
        if(!isLogin()){
            throw new QtsHttpNotAuthorizedException();
        }
        try{
            //Common
            String httpPrefix;
            if(mSession.isSecureConnection()){
                httpPrefix = "https://";
            }else{
                httpPrefix = "http://";
            }

            int port;
            if(mSession.isSecureConnection()){
                port = mSession.getSSLPortNum();
            }else{
                port = mSession.getPortNum();
            }

            String hostnamePort =  String.format("%s%s:%s", httpPrefix, mSession.getHostName(),  port);

            //Destination URL
            String destUrl = String.format("%s/video/api/video.php?", hostnamePort);

            //Parameter section
            destUrl += "sid="+ mSession.getSID();

            // cleanAll empties the entire trash in a single request and takes no ids.
            destUrl += "&a=cleanAll";

            //the session id is masked in the log
            DebugLog.log("[QNAP-QDK]------[QNAP-Video] cleanTrashCan destUrl:"+destUrl.replace("sid=" + mSession.getSID(), "sid=***"));

            // The request runs under the caller's cancel controller.
            QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);

            //resolve response result
            switch(retRequest.getResponseCode()){
                case 84:
                case 96: {
                    qtse = new QtsHttpException();
                    throw qtse;
                }
                case 101:{
                    qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                }
                case 102:{
                    qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
                }
                default:
                    break;
            }

            String xmlstring = retRequest.getContent();
            DebugLog.log("[QNAP-QDK]------[QNAP-Video] cleanTrashCan xmlstring:"+xmlstring);
            QCL_CommonFunctions cmFun = new QCL_CommonFunctions(xmlstring);

            // Only status 0 counts as emptied; any other value throws
            // QtsHttpParameterInvalidException.
            int status = Integer.parseInt(cmFun.getTagValue("status"));
            if(status != 0){
                throw new QtsHttpParameterInvalidException();
            }
        }catch(Exception e){
            throw e;
        }
    }

	@Override
	public void cleanMediaFromTrashCan(ArrayList<VSMediaEntry> mediaList, QtsHttpCancelController cancel) throws Exception{
		// Without a login there is no sid to send, so the call fails here before any request goes
		// out.
		if(false==isLogin())
		{
			throw new QtsHttpNotAuthorizedException();
		}
		try{
			String httpPrefix;
			// The scheme and the port must both follow isSecureConnection(), so https always pairs
			// with the SSL port and http with the plain port.
			if (mSession.isSecureConnection()){
				httpPrefix = "https://";
			}else{
				httpPrefix = "http://";
			}

			int port;
			if (mSession.isSecureConnection()){
				port = mSession.getSSLPortNum() ;
			}else{
				port = mSession.getPortNum();
			}

			String hostnamePort = String.format("%s%s:%s", httpPrefix, mSession.getHostName(), port);
			String destUrl = String.format("%s/video/api/video.php?", hostnamePort);
			destUrl += "sid="+mSession.getSID();
			// cleanFile takes the id list built below, while cleanTrashCan's cleanAll takes none.
			destUrl += "&a=cleanFile";
			String mediaId="";
			int mediaCount = 0;
			// Joins the ids with "&" and leaves none at the end. For ids 7 and 9 this gives
			// "f[]=7&f[]=9". An empty list sends only a trailing "&" with no ids. A null list
			// throws NullPointerException here.
			for(int i=0;i < mediaList.size();i++)
			{
				mediaCount++;
				if(mediaCount == mediaList.size())
				{
					mediaId += "f[]="+mediaList.get(i).getMediaId();
				}
				else
				{
					mediaId += "f[]="+mediaList.get(i).getMediaId()+"&";
				}
			}
			destUrl += "&"+mediaId;

			// the session id is masked in the log
			DebugLog.log("[QNAP-QDK]------[QNAP-Video] cleanMediaFromTrashCan destUrl:"+destUrl.replace("sid="+mSession.getSID(), "sid=***"));
		
			QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);
			// Response codes 84, 96, 101 and 102 become exceptions. Any other code is treated as a
			// reply and its body is parsed.
			switch (retRequest.getResponseCode()) {
			case 84:
			case 96:
				QtsHttpException qtse = new QtsHttpException();
				throw qtse;
			case 101:
				qtse = new QtsHttpServerNotExistException();
				throw qtse;
			case 102:
				qtse = new QtsHttpSSLCertificateException();
				throw qtse;
			default: {
				String xmlstring = retRequest.getContent();
				DebugLog.log("[QNAP-QDK]------[QNAP-Video] cleanMediaFromTrashCan xmlstring:"+xmlstring);
				QCL_CommonFunctions cf = new QCL_CommonFunctions(xmlstring);
				// A status that is missing or not numeric makes parseInt throw
				// NumberFormatException. That exception reaches the caller unchanged.
				int status = Integer.parseInt(cf.getTagValue("status"));
				// Any nonzero status is reported as an invalid parameter, whatever the server's
				// actual reason was.
				if(status != 0)
				{
					qtse = new QtsHttpParameterInvalidException();
					throw qtse;
				}
			}
			}
		}catch (Exception e) {
			throw e;
		}
	}
	@Override
	public void recoverMediaFromTrashCan(ArrayList<VSMediaEntry> mediaList, QtsHttpCancelController cancel) throws Exception{
		if(false==isLogin())
		{
			throw new QtsHttpNotAuthorizedException();
		}
		try{
			String httpPrefix;
			if (mSession.isSecureConnection()){
				httpPrefix = "https://";
			}else{
				httpPrefix = "http://";
			}

			int port;
			if (mSession.isSecureConnection()){
				port = mSession.getSSLPortNum() ;
			}else{
				port = mSession.getPortNum();
			}

			String hostnamePort = String.format("%s%s:%s", httpPrefix, mSession.getHostName(), port);
			String destUrl = String.format("%s/video/api/video.php?", hostnamePort);
			destUrl += "sid="+mSession.getSID();
			// recover takes the same f[] list as cleanFile; only the action name differs.
			destUrl += "&a=recover";
			String mediaId="";
			int mediaCount = 0;
			// Builds the same id list as cleanMediaFromTrashCan. For ids 7 and 9 it gives
			// "f[]=7&f[]=9".
			for(int i=0;i < mediaList.size();i++)
			{
				mediaCount++;
				if(mediaCount == mediaList.size())
				{
					mediaId += "f[]="+mediaList.get(i).getMediaId();
				}
				else
				{
					mediaId += "f[]="+mediaList.get(i).getMediaId()+"&";
				}
			}
			destUrl += "&"+mediaId;

			// the session id is masked in the log
			DebugLog.log("[QNAP-QDK]------[QNAP-Video] recoverMediaFromTrashCan destUrl:"+destUrl.replace("sid="+mSession.getSID(), "sid=***"));
		
			QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);
			switch (retRequest.getResponseCode()) {
			case 84:
			case 96:
				QtsHttpException qtse = new QtsHttpException();
				throw qtse;
			case 101:
				qtse = new QtsHttpServerNotExistException();
				throw qtse;
			case 102:
				qtse = new QtsHttpSSLCertificateException();
				throw qtse;
			default: {
				String xmlstring = retRequest.getContent();
				DebugLog.log("[QNAP-QDK]------[QNAP-Video] recoverMediaFromTrashCan xmlstring:"+xmlstring);
				QCL_CommonFunctions cf = new QCL_CommonFunctions(xmlstring);
				// A non-numeric status throws NumberFormatException, and a non-zero one throws
				// QtsHttpParameterInvalidException.
				int status = Integer.parseInt(cf.getTagValue("status"));
				if(status != 0)
				{
					qtse = new QtsHttpParameterInvalidException();
					throw qtse;
				}
			}
			}
		}catch (Exception e) {
			throw e;
		}
	}

	@Override
	public VSMediaInfo getTrashCanMediaList(int sortBy, int sortDirection, int pageNumber, int count, QtsHttpCancelController cancel) throws Exception{
		try
		{
			// The trash can list is the general list with fixed leading arguments. Only sort, page
			// and count come from the caller, and there is no search filter.
			return getGeneralMediaList(4,
					2,
					true,
					false,
					"",
					"",
					"",
					sortBy,
					sortDirection,
					0,
					"",
					pageNumber,
					count,
					cancel);
		}catch (Exception e) {
			throw e;
		}
	}
	@Override
	public VSMediaCount getTrashCanMediaCount(QtsHttpCancelController cancel) throws Exception{
		try
		{
			// The count request passes a fixed sort of 1/0 and page 1 of size 1. The count
			// returned does not depend on paging.
			return getGeneralMediaCount(4,
					2,
					true,
					false,
					"",
					"",
					"",
					1,
					0,
					0,
					"",
					1,
					1,
					cancel);
		}catch (Exception e) {
			throw e;
		}
	}
	@Override
	public VSMediaInfo getTrashCanSearchMediaList(int sortBy, int sortDirection, int filter, String filterValue, int pageNumber, int count, QtsHttpCancelController cancel) throws Exception{
		try
		{
			// Same as getTrashCanMediaList, except the search flag is on and the caller's filter
			// and filterValue are passed through.
			return getGeneralMediaList(4,
					2,
					true,
					true,
					"",
					"",
					"",
					sortBy,
					sortDirection,
					filter,
					filterValue,
					pageNumber,
					count,
					cancel);
		}catch (Exception e) {
			throw e;
		}
	}
	@Override
	public VSMediaCount getTrashCanSearchMediaCount(int filter, String filterValue, QtsHttpCancelController cancel) throws Exception{
		try
		{
			// Search count with fixed sort and paging. Only filter and filterValue vary.
			return getGeneralMediaCount(4,
					2,
					true,
					true,
					"",
					"",
					"",
					1,
					0,
					filter,
					filterValue,
					1,
					1,
					cancel);
		}catch (Exception e) {
			throw e;
		}
	}
	/**
	 * Video API - getAccessList
	 */
	@Override
	public VSNasInfo getDomainIPList(QtsHttpCancelController cancel) throws Exception
	{
		if(false==isLogin())
		{
			throw new QtsHttpNotAuthorizedException();
		}

		try {
			// Assigned only in the reply branch. Every other branch throws, so the return below is
			// reached only after a status 0 reply.
			VSNasInfo nasInfo;

			String httpPrefix;
			if (mSession.isSecureConnection()){
				httpPrefix = "https://";
			}else{
				httpPrefix = "http://";
			}

			int port;
			if (mSession.isSecureConnection()){
				port = mSession.getSSLPortNum() ;
			}else{
				port = mSession.getPortNum();
			}

			String hostnamePort = String.format("%s%s:%s", httpPrefix, mSession.getHostName(), port);
			// The sid goes in here through format, before the path is added.
			String paramsData = String.format("a=getAccessList&sid=%s&from=gphone",mSession.getSID());
			String destUrl = String.format("%s/video/api/utility.php?", hostnamePort);
			destUrl += paramsData;

			// the session id is masked in the log
			DebugLog.log("[QNAP-QDK]------[QNAP-Video] getDomainIPList destUrl:"+destUrl.replace("sid="+mSession.getSID(), "sid=***"));

			QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);

			switch (retRequest.getResponseCode()) {
				case 84:
				case 96:
					QtsHttpException qtse = new QtsHttpException();
					throw qtse;
				case 101:
					qtse = new QtsHttpServerNotExistException();
					throw qtse;
				case 102:
					qtse = new QtsHttpSSLCertificateException();
					throw qtse;
				default: {
					String xmlstring = retRequest.getContent();
					DebugLog.log("[QNAP-QDK]------[QNAP-Video] getDomainIPList xmlstring:"+xmlstring);
					QCL_CommonFunctions cf = new QCL_CommonFunctions(xmlstring);
					// The status is parsed before anything else is read, so a non-numeric status
					// throws NumberFormatException first.
					int status = Integer.parseInt(cf.getTagValue("status"));
					// nasInfo is created before the status check. When status is nonzero it is
					// dropped and an exception is thrown instead.
					nasInfo = new VSNasInfo();
					if(status != 0)
					{
						qtse = new QtsHttpParameterInvalidException();
						throw qtse;
					}
					// Each address tag is stored as text. getCollectionShareUrl later skips the
					// ones that are empty.
					nasInfo.setNasDDNS(cf.getTagValue("DDNS"));
					nasInfo.setNasExternalIP(cf.getTagValue("EXTIP"));
					nasInfo.setNasLocalIP(cf.getTagValue("LANIP"));
					nasInfo.setMyCloudNasName(cf.getTagValue("MyCloudNAS"));

					String lanIPList = cf.getTagValue("LANIP_LIST");
					if(!lanIPList.isEmpty()){
						ArrayList<String> lanIPArrayList = new ArrayList<String>();
						// split(",") keeps spaces, so "a, b" gives "a" and " b", and no trimming
						// is done.
						String[] lanIPs = lanIPList.split(",");
						for(String iter:lanIPs){
							lanIPArrayList.add(iter);
						}
						nasInfo.setNasLocalIPList(lanIPArrayList);
					}

					// An empty port tag maps to 0. Any other value that is not numeric makes
					// parseInt throw.
					nasInfo.setExternalHttpPort((cf.getTagValue("EXTPORT").equals("")?0:Integer.parseInt(cf.getTagValue("EXTPORT"))) );
					nasInfo.setExternalHttpsPort((cf.getTagValue("EXTPORT_SSL").equals("")?0:Integer.parseInt(cf.getTagValue("EXTPORT_SSL"))));
					nasInfo.setInternalHttpPort((cf.getTagValue("INNERPORT").equals("")?0:Integer.parseInt(cf.getTagValue("INNERPORT"))));
					nasInfo.setInternalHttpsPort((cf.getTagValue("INNERPORT_SSL").equals("")?0:Integer.parseInt(cf.getTagValue("INNERPORT_SSL"))));
				}
			}

			return nasInfo;
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Lists the DMC renderers the server knows and, for each active one, its player status, all
	 * taken from a single listRenderers reply.
	 */
	@Override
	public ArrayList<VSDMCEntry> getDMCRemoteDeviceList(QtsHttpCancelController cancel) throws Exception{

		if(false==isLogin())
		{
			throw new QtsHttpNotAuthorizedException();
		}

		try{
			String httpPrefix;
			if (mSession.isSecureConnection()){
				httpPrefix = "https://";
			}else{
				httpPrefix = "http://";
			}

			int port;
			if (mSession.isSecureConnection()){
				port = mSession.getSSLPortNum() ;
			}else{
				port = mSession.getPortNum();
			}

			String hostnamePort = String.format("%s%s:%s", httpPrefix, mSession.getHostName(), port);
			String destUrl = String.format("%s/video/api/dmc.php?", hostnamePort);
			// The sid comes first, then the action, and no device id is sent, because the reply
			// covers all renderers.
			destUrl += "sid="+mSession.getSID();
			destUrl += "&a=listRenderers";


			// the session id is masked in the log
			DebugLog.log("[QNAP-QDK]------[QNAP-Video] getDMCRemoteDeviceList destUrl:"+destUrl.replace("sid="+mSession.getSID(), "sid=***"));
			QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);
			switch (retRequest.getResponseCode()) {
			case 84:
			case 96:
				throw new QtsHttpException();
			case 101:
				throw new QtsHttpServerNotExistException();
			case 102:
				throw new QtsHttpSSLCertificateException();
			default: {
				String xmlstring = retRequest.getContent();
				DebugLog.log("[QNAP-QDK]------[QNAP-Video] getDMCRemoteDeviceList xmlstring:"+xmlstring);
				// Returned empty when no reader is available or when the device count is 0.
				ArrayList<VSDMCEntry> dmcArrayList = new ArrayList<VSDMCEntry>();
				// getBytes() with no argument encodes using the platform default charset.
				ByteArrayInputStream result_stream = new ByteArrayInputStream(xmlstring.getBytes());
				SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser sp = spf.newSAXParser();
				XMLReader xmlR = sp.getXMLReader();
				// If no reader is available, nothing is parsed and an empty list is returned.
				if(xmlR != null){
					// keep external entities out of the parsed response where the parser allows it
					try {
						// If the parser does not support a feature, setFeature throws
						// SAXException. That is ignored so parsing still goes ahead.
						xmlR.setFeature("http://xml.org/sax/features/external-general-entities", false);
						xmlR.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					} catch (SAXException ignored) {
					}
					// A new handler is created for each call, and the result is read back after
					// parse returns.
					VSXmlDmcRenderListParser xmlParser = new VSXmlDmcRenderListParser();
					xmlR.setContentHandler(xmlParser);
					InputSource inputSource = new InputSource();
					inputSource.setByteStream(result_stream);
					xmlR.parse(inputSource);
					// The result is read through a static accessor on the parser class, so it is
					// valid only after parse has returned.
					VSXmlDmcRenderListResult data = VSXmlDmcRenderListParser.getDeviceList();
					if(!data.getStatus().equals("0")){
						throw new QtsHttpParameterInvalidException();
					}

					// An empty count tag means zero devices.
					int deviceCount = 0;
					if (!data.getDeviceCount().equals("")){
						deviceCount = Integer.parseInt(data.getDeviceCount());
					}

					// The loop runs to the reported count, not to the list size. If the list holds
					// fewer entries than the count, get(i) throws IndexOutOfBoundsException.
					for (int i = 0; i < deviceCount; i++) {
						VSDMCEntry dmcEntry = new VSDMCEntry();

						// The basic device fields are copied as text from the parser's device
						// object at the same index.
						dmcEntry.setDeviceID(data.getDeviceList().get(i).getDeviceID());
						dmcEntry.setDeviceName(data.getDeviceList().get(i).getDeviceName());
						dmcEntry.setDeviceType(data.getDeviceList().get(i).getDeviceType());
						dmcEntry.setIp(data.getDeviceList().get(i).getIp());
						dmcEntry.setMac(data.getDeviceList().get(i).getMac());
						dmcEntry.setMaxVolume(data.getDeviceList().get(i).getMaxVolume());

						String types = data.getDeviceList().get(i).getType();
						// The flags come from a comma-separated list. "audio" sets the music flag,
						// and unknown names are ignored. For example, "video,audio" sets the video
						// and music flags.
						if(!types.isEmpty()){
							String[] typeList = types.split(",");
							for(String iter:typeList){
								if(iter.equals("video")){
									dmcEntry.setIsVideoSupported(true);
								}else if(iter.equals("photo")){
									dmcEntry.setIsPhotoSupported(true);
								}else if(iter.equals("audio")){
									dmcEntry.setIsMusicSupported(true);
								}
							}
						}

						// Only the exact lowercase string "true" counts as active.
						if(data.getDeviceList().get(i).getActive().equals("true")){
							dmcEntry.setIsActive(true);
						}
						else{
							dmcEntry.setIsActive(false);
						}

						// Player status is filled in only for active devices. Inactive entries
						// keep VSDMCEntry's default player status.
						if(data.getDeviceList().get(i).getActive().equals("true")){
							// The player status is read from the same listRenderers reply, so no
							// extra request is made per device.
							VSDMCPlayerStatusEntry playerStatusEntry = new VSDMCPlayerStatusEntry();
							playerStatusEntry.setDeviceName(data.getDeviceList().get(i).getDmcPlayerStatus().getDeviceName());
							playerStatusEntry.setPlayerType(data.getDeviceList().get(i).getDmcPlayerStatus().getPlayerType());

							String playerState = data.getDeviceList().get(i).getDmcPlayerStatus().getPlayerState();
							// play maps to 0, stop to 1 and pause to 2, ignoring case. Any other
							// state is not set.
							if(playerState.toLowerCase().equals("play")){
								playerStatusEntry.setPlayerState(0);
							}else if(playerState.toLowerCase().equals("stop")){
								playerStatusEntry.setPlayerState(1);
							}else if(playerState.toLowerCase().equals("pause")){
								playerStatusEntry.setPlayerState(2);
							}

							String playMode = data.getDeviceList().get(i).getDmcPlayerStatus().getPlayMode();
							// normal maps to 0 and repeat to 1, ignoring case. Other modes are not
							// set.
							if(playMode.toLowerCase().equals("normal")){
								playerStatusEntry.setPlayMode(0);
							}else if(playMode.toLowerCase().equals("repeat")){
								playerStatusEntry.setPlayMode(1);
							}

							playerStatusEntry.setPlaylistTitle(data.getDeviceList().get(i).getDmcPlayerStatus().getPlaylistTitle());
							playerStatusEntry.setAppType(data.getDeviceList().get(i).getDmcPlayerStatus().getAppType());
							playerStatusEntry.setTrackType(data.getDeviceList().get(i).getDmcPlayerStatus().getTrackType());
							playerStatusEntry.setTrackContent(data.getDeviceList().get(i).getDmcPlayerStatus().getTrackContent());
							playerStatusEntry.setTrackContentType(data.getDeviceList().get(i).getDmcPlayerStatus().getTrackContentType());
							playerStatusEntry.setCurrTrack(data.getDeviceList().get(i).getDmcPlayerStatus().getCurrTrack());
							playerStatusEntry.setTotalTracks(data.getDeviceList().get(i).getDmcPlayerStatus().getTotalTracks());
							playerStatusEntry.setCurrentTime(data.getDeviceList().get(i).getDmcPlayerStatus().getCurrTime());
							playerStatusEntry.setTotalTime(data.getDeviceList().get(i).getDmcPlayerStatus().getTotalTime());
							playerStatusEntry.setPlaylistOwner(data.getDeviceList().get(i).getDmcPlayerStatus().getPlayListOwner());
							playerStatusEntry.setPlaylistTag(data.getDeviceList().get(i).getDmcPlayerStatus().getPlayListTag());
							playerStatusEntry.setVolume(data.getDeviceList().get(i).getDmcPlayerStatus().getVolume());

							String mute = data.getDeviceList().get(i).getDmcPlayerStatus().getMute();
							// Only on or off, ignoring case, sets mute. Any other value leaves it
							// unset.
							if(mute.toLowerCase().equals("on")){
								playerStatusEntry.setIsMute(true);
							}else if(mute.toLowerCase().equals("off")){
								playerStatusEntry.setIsMute(false);
							}

							dmcEntry.setPlayerStatusEntry(playerStatusEntry);
						}

						dmcArrayList.add(dmcEntry);
					}
				}
				return dmcArrayList;
			}
			}
		}catch (Exception e) {
			throw e;
		}
	}

    public String createPlaylistOnDMCPlayer(VSDMCEntry dmcEntry, ArrayList<VSMediaEntry> mediaList, int playIndex, QtsHttpCancelController cancel)  throws Exception {
        // Every request needs a logged-in session, because the session id is sent as the sid query
        // parameter.
        if(!isLogin()) {

            QtsHttpException qtse = new QtsHttpNotAuthorizedException();
            throw qtse;
        }else{
            try{
                // Starts as http with port 0, and both switch together when the session is secure.
                String httpPrefix = "http://";
                int port = 0;
                String destUrl = "";
                String playlistTitle = "";

                if (mSession.isSecureConnection()) {
                    httpPrefix = "https://";
                    port = mSession.getSSLPortNum();
                } else {
                    port = mSession.getPortNum();
                }
                String hostnamePort = String.format("%s%s:%s", httpPrefix, mSession.getHostName(), port);
                destUrl = String.format("%s/video/api/dmc.php?", hostnamePort);
                destUrl += "sid=" + mSession.getSID();
                destUrl += "&a=playItems";
                // The device id chooses which renderer receives the new playlist.
                destUrl += "&d=" + dmcEntry.getDeviceID();
                int mediaCount = 0;
                String mediaId = "";

                // mediaList must not be null; a null list throws NullPointerException here, before
                // any request.
                for(int i = 0; i <mediaList.size(); i++){
                    mediaCount++;
                    // media type 2: video
                    if(mediaList.get(i).getMediaType() == 2) {
                        // The separating "&" is added only when the item is not the last in
                        // mediaList. If the last item is not a video, the string keeps a trailing
                        // "&". Non-video items are skipped and produce no f[] entry.
                        if (mediaCount != mediaList.size()) {
                            // "video%7C" is the already-encoded form of "video|", so media id 12
                            // is sent as f[]=video%7C12 and the server receives video|12.
                            mediaId += "f[]=video%7C" + mediaList.get(i).getMediaId() + "&";
                        } else {
                            mediaId += "f[]=video%7C" + mediaList.get(i).getMediaId();
                        }
                    }
                }


                // When no item is a video, mediaId is empty and the URL gains a bare "&" before
                // any "&t".
                destUrl += "&" + mediaId;

                // A negative playIndex leaves out the t parameter entirely, so the server picks
                // the start track.
                if(playIndex>=0){
                    // For playIndex 0 the URL ends with &t=0.
                    destUrl += "&t=" + playIndex;
                }
                // The session id is masked before logging, since the URL carries it in clear text.
                DebugLog.log("[QNAP-QDK]------[QNAP-Video] createPlaylistOnDMCPlayer destUrl:" + destUrl.replaceAll("sid=[^&]*", "sid=***"));
                QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);
                // Codes 84 and 96 give a plain QtsHttpException, 101 means the server was not
                // found, and 102 means the SSL certificate was refused. Every other code,
                // including HTTP success, falls into default and is judged by the XML status tag.
                switch (retRequest.getResponseCode()) {
                    // Transport codes are mapped the same way in every request method of this
                    // class.
                    case 84:
                    case 96:
                    {
                        QtsHttpException qtse = new QtsHttpException();
                        throw qtse;
                    }
                    case 101:
                    {
                        QtsHttpException qtse = new QtsHttpServerNotExistException();
                        throw qtse;
                    }
                    case 102:
                    {
                        QtsHttpException qtse = new QtsHttpSSLCertificateException();
                        throw qtse;
                    }
                    default:{
                        String xmlstring = retRequest.getContent();
                        DebugLog.log("[QNAP-QDK]------[QNAP-Video] createPlaylistOnDMCPlayer xmlstring:" + xmlstring);
                        QCL_CommonFunctions cf = new QCL_CommonFunctions(xmlstring);

                        // The status tag must be present and numeric. Otherwise Integer.parseInt
                        // throws NumberFormatException instead of a QtsHttpException.
                        int status = Integer.parseInt(cf.getTagValue("status"));

                        if(status == 0) {

                            // The server reply to playItems does not carry the playlist name, so a
                            // second request for the player status is made to read the title. This
                            // status check does not map -4 to the renderer-not-found exception the
                            // way getPlayerStatusOnDMCPlayer does. Any nonzero status becomes a
                            // parameter error here.
                            String xmlResponse = getPlayerStatusOnDMCPlayerResponse(dmcEntry, cancel);
                            QCL_CommonFunctions cfPlayerStatus = new QCL_CommonFunctions(xmlResponse);

                            int playerStatus = Integer.parseInt(cfPlayerStatus.getTagValue("status"));

                            if(playerStatus == 0){
                                playlistTitle = cfPlayerStatus.getTagValue("playlistTitle");

                            }else{
                                QtsHttpException qtse = new QtsHttpParameterInvalidException();
                                throw qtse;
                            }
                        }else{

                            QtsHttpException qtse = new QtsHttpParameterInvalidException();
                            throw qtse;
                        }
                        // The title is what removePlaylistOnDMCPlayer and getPlaylistOnDMCPlayer
                        // take as their t parameter.
                        return playlistTitle;
                    }
                }
            }catch (Exception exc){
                // Exceptions are rethrown unchanged, so callers see the exact QtsHttpException
                // subtype raised above.
                throw exc;
            }
        }
    }
    /**
     * Removes a DMC playlist by title through dmc.php. Unlike the player controls, it sends no
     * device id, only the title.
     */
    public void removePlaylistOnDMCPlayer(String playlistTitle, QtsHttpCancelController cancel) throws Exception{
        if(!isLogin()) {

            QtsHttpException qtse = new QtsHttpNotAuthorizedException();
            throw qtse;
        }else{
            try{
                String httpPrefix = "http://";
                int port = 0;
                String destUrl = "";
                if (mSession.isSecureConnection()) {
                    httpPrefix = "https://";
                    port = mSession.getSSLPortNum();
                } else {
                    port = mSession.getPortNum();
                }
                String hostnamePort = String.format("%s%s:%s", httpPrefix, mSession.getHostName(), port);
                destUrl = String.format("%s/video/api/dmc.php?", hostnamePort);
                destUrl += "sid=" + mSession.getSID();
                destUrl += "&a=removePlaylist";
                // The playlist title goes into the query unencoded. A title containing "&", "#",
                // spaces or "=" changes or cuts off the request.
                destUrl += "&t=" + playlistTitle;

                DebugLog.log("[QNAP-QDK]------[QNAP-Video] removePlaylistOnDMCPlayer destUrl:" + destUrl.replaceAll("sid=[^&]*", "sid=***"));
                // The request runs under the caller's cancel controller.
                QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);
                switch (retRequest.getResponseCode()) {
                    case 84:
                    case 96:
                    {
                        QtsHttpException qtse = new QtsHttpException();
                        throw qtse;
                    }
                    case 101:
                    {
                        QtsHttpException qtse = new QtsHttpServerNotExistException();
                        throw qtse;
                    }
                    case 102:
                    {
                        QtsHttpException qtse = new QtsHttpSSLCertificateException();
                        throw qtse;
                    }
                    default:{
                        String xmlstring = retRequest.getContent();
                        DebugLog.log("[QNAP-QDK]------[QNAP-Video] removePlaylistOnDMCPlayer xmlstring:" + xmlstring);
                        QCL_CommonFunctions cf = new QCL_CommonFunctions(xmlstring);

                        int status = Integer.parseInt(cf.getTagValue("status"));

                        // Only status 0 counts as success. Any other value is reported as a
                        // parameter error.
                        if(status != 0) {

                            QtsHttpException qtse = new QtsHttpParameterInvalidException();
                            throw qtse;
                        }

                        return;
                    }
                }
            }catch (Exception exc){
                throw exc;
            }
        }
    }
    /**
     * Lists one page of a DMC playlist by title, with p and c choosing the page, and maps each
     * item to a media entry. The mapping follows the media list rules except for the numeric
     * parsing noted below.
     */
    public ArrayList<VSMediaEntry> getPlaylistOnDMCPlayer(String playlistTitle, int pageNumber, int count, QtsHttpCancelController cancel) throws Exception{
        if(!isLogin()) {

            QtsHttpException qtse = new QtsHttpNotAuthorizedException();
            throw qtse;
        }else{
            try{
                String httpPrefix = "http://";
                int port = 0;
                String destUrl = "";
                if (mSession.isSecureConnection()) {
                    httpPrefix = "https://";
                    port = mSession.getSSLPortNum();
                } else {
                    port = mSession.getPortNum();
                }
                String hostnamePort = String.format("%s%s:%s", httpPrefix, mSession.getHostName(), port);
                destUrl = String.format("%s/video/api/dmc.php?", hostnamePort);
                destUrl += "sid=" + mSession.getSID();
                destUrl += "&a=list_contents_detail";
                // The title is appended raw here too, so reserved URL characters in it change the
                // query.
                destUrl += "&t=" + playlistTitle;
                // Page and count are sent in decimal, for example p=1&c=50.
                destUrl += "&p=" + pageNumber;
                destUrl += "&c=" + count;

                DebugLog.log("[QNAP-QDK]------[QNAP-Video] getPlaylistOnDMCPlayer destUrl:" + destUrl.replaceAll("sid=[^&]*", "sid=***"));
                QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);
                switch (retRequest.getResponseCode()) {
                    case 84:
                    case 96:
                    {
                        QtsHttpException qtse = new QtsHttpException();
                        throw qtse;
                    }
                    case 101:
                    {
                        QtsHttpException qtse = new QtsHttpServerNotExistException();
                        throw qtse;
                    }
                    case 102:
                    {
                        QtsHttpException qtse = new QtsHttpSSLCertificateException();
                        throw qtse;
                    }
                    default:{
                        String xmlstring = retRequest.getContent();
                        DebugLog.log("[QNAP-QDK]------[QNAP-Video] getPlaylistOnDMCPlayer xmlstring:" + xmlstring);
                        ByteArrayInputStream result_stream = new ByteArrayInputStream(xmlstring.getBytes());
                        /** Handling XML */
                        SAXParserFactory saxPF = SAXParserFactory.newInstance();
                        // External general and parameter entities are switched off so the reply
                        // cannot pull in outside files or URLs while it is parsed.
                        saxPF.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        saxPF.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                        SAXParser saxP = saxPF.newSAXParser();
                        XMLReader xmlR = saxP.getXMLReader();
                        ArrayList<VSMediaEntry>mediaEntryArrayList = new ArrayList<>();

                        // If no XMLReader is available, the method returns an empty list without
                        // reporting an error.
                        if(xmlR != null) {
                            xmlR.setContentHandler(new VSXmlMediaListParser());
                            InputSource inputSource = new InputSource();
                            inputSource.setByteStream(result_stream);
                            xmlR.parse(inputSource);
                            VSXmlMediaListResult data;
                            // The result is read through a static accessor, not from the handler
                            // instance set above. Two lists parsed at the same time on different
                            // threads could read each other's data.
                            data = VSXmlMediaListParser.getXMLData();
                            // Any status other than "0" returns an empty list, not an exception,
                            // unlike the other request methods. A missing status makes equals
                            // throw NullPointerException.
                            if(data.getStatus().equals("0")) {
                                // itemCount drives the loop, as in getGeneralMediaList.
                                int itemCount = data.getItemCount();

                                if (itemCount > 0) {
                                    for (int i = 0; i < itemCount; i++) {
                                        VSMediaEntry mediaEntry = new VSMediaEntry();
                                        // Every optional field uses the same rule. An empty list
                                        // gives a default, otherwise index i is read. A list that
                                        // is non-empty but shorter than itemCount throws
                                        // IndexOutOfBoundsException, so all lists must hold one
                                        // value per item.
                                        mediaEntry.setAddToDbTime(data.getAddToDbTime().size() > 0 ? data.getAddToDbTime().get(i) : "");
                                        // Numeric fields go through Integer.parseInt or
                                        // Long.parseLong with no guard for empty text. Only rating
                                        // skips "" and falls back to 0; any other blank or
                                        // non-numeric value throws NumberFormatException, which
                                        // reaches the caller.
                                        mediaEntry.setColorLevel(data.getColorLevel().size()>0 ? Integer.parseInt(data.getColorLevel().get(i)) : 0);
                                        mediaEntry.setComment(data.getComment().size() > 0 ? data.getComment().get(i) : "");
                                        mediaEntry.setDateCreated(data.getDateCreated().size() > 0 ? data.getDateCreated().get(i) : "");
                                        mediaEntry.setDateModified(data.getDateModified().size() > 0 ? data.getDateModified().get(i) : "");
                                        mediaEntry.setDateTime(data.getDateTime().size()>0 ? data.getDateTime().get(i) : "");
                                        mediaEntry.setDuration(data.getDuration().size()>0 ? data.getDuration().get(i) : "");
                                        mediaEntry.setFilename(data.getFileName().size()>0 ? data.getFileName().get(i) : "");
                                        mediaEntry.setFileSize(data.getFileSize().size()>0 ? Long.parseLong(data.getFileSize().get(i)) : 0);
                                        mediaEntry.setHeight(data.getHeight().size()>0? Integer.parseInt(data.getHeight().get(i)) : 0);
                                        mediaEntry.setMediaId(data.getId().size()>0 ? data.getId().get(i) : "");
                                        mediaEntry.setImportYearMonthDay(data.getImportYearMonthDay().size()>0 ? data.getImportYearMonthDay().get(i) : "");
                                        mediaEntry.setKeywords(data.getKeywords().size() > 0 ? data.getKeywords().get(i) : "");

                                        // media type 1: folder, 2: video
                                        if(data.getMediaType().size() > 0 && data.getMediaType().get(i).equals("folder")){
                                            mediaEntry.setMediaType(1);
                                        }
                                        else if(data.getMediaType().size() > 0 && data.getMediaType().get(i).equals("video")){
                                            mediaEntry.setMediaType(2);
                                        }

                                        mediaEntry.setMime(data.getMime().size()>0 ? data.getMime().get(i) : "");
                                        mediaEntry.setOrientation(data.getOrientation().size()>0 ? data.getOrientation().get(i) : "");
                                        // The path is the prefix joined directly to the file name,
                                        // so the prefix must already end with its separator. For
                                        // example, "/Multimedia/" + "a.mp4" gives
                                        // "/Multimedia/a.mp4". If either list is empty the path is
                                        // "".
                                        mediaEntry.setPath((data.getPrefix().size()>0 && data.getFileName().size()>0) ? data.getPrefix().get(i) + data.getFileName().get(i) : "");
                                        mediaEntry.setPictureTitle(data.getPictureTitle().size()>0 ? data.getPictureTitle().get(i) : "");
                                        mediaEntry.setPrefix(data.getPrefix().size()>0 ? data.getPrefix().get(i) : "");
                                        mediaEntry.setRating(data.getRating().size()>0 && !data.getRating().get(i).equals("") ? Integer.parseInt(data.getRating().get(i)) : 0);
                                        mediaEntry.setUid(data.getUid().size()>0 ? data.getUid().get(i) : "");
                                        mediaEntry.setWidth(data.getWidth().size()>0 ? Integer.parseInt(data.getWidth().get(i)) : 0);
                                        mediaEntry.setYearMonth(data.getYearMonth().size()>0 ? data.getYearMonth().get(i) : "");
                                        mediaEntry.setYearMonthDay(data.getYearMonthDay().size()>0 ? data.getYearMonthDay().get(i) : "");
                                        // A resolution flag is false only when its list is
                                        // non-empty and this item's value is exactly "0". An empty
                                        // list or any other value, including "", gives true.
                                        mediaEntry.setHasV240p((data.getV240P().size()>0 && data.getV240P().get(i).equals("0") ? false : true));
                                        // Each of these calls sets the flag of its own resolution
                                        // from the matching list.
                                        mediaEntry.setHasV360p((data.getV360P().size()>0 && data.getV360P().get(i).equals("0") ? false : true));
                                        mediaEntry.setHasV480p((data.getV480P().size()>0 && data.getV480P().get(i).equals("0") ? false : true));
                                        mediaEntry.setHasV720p((data.getV720P().size()>0 && data.getV720P().get(i).equals("0") ? false : true));
                                        mediaEntry.setHasV1080p((data.getV1080P().size()>0 && data.getV1080P().get(i).equals("0") ? false : true));
                                        mediaEntry.setRealPath(data.getRealPath().size()>0 ? data.getRealPath().get(i) : "");

                                        mediaEntryArrayList.add(mediaEntry);
                                    }
                                }
                            }
                        }
                        return mediaEntryArrayList;
                    }
                }
            }catch (Exception exc){
                throw exc;
            }
        }
    }
    /**
     * This method does not check isLogin itself. It relies on getPlayerStatusOnDMCPlayerResponse
     * for the session and transport checks.
     */
    public VSDMCPlayerStatusEntry getPlayerStatusOnDMCPlayer(VSDMCEntry dmcEntry, QtsHttpCancelController cancel)throws Exception{
        try {
            // Filled only after both status checks pass.
            VSDMCPlayerStatusEntry playerStatusEntry = new VSDMCPlayerStatusEntry();
            String xmlResponse = getPlayerStatusOnDMCPlayerResponse(dmcEntry, cancel);
            QCL_CommonFunctions cf = new QCL_CommonFunctions(xmlResponse);

            // Parsed as an int so that -4 can be told apart from other non-zero values.
            int status = Integer.parseInt(cf.getTagValue("status"));

            // status -4: renderer not found
            if(status == -4){

                QtsHttpRenderNotFoundException qtsRenderNotFoundException = new QtsHttpRenderNotFoundException();
                throw qtsRenderNotFoundException;
            } else if(status != 0){

                QtsHttpParameterInvalidException qtshttpParameterInvalidException = new QtsHttpParameterInvalidException();
                throw qtshttpParameterInvalidException;
            }

            // Device name and player type are copied as text from the reply.
            playerStatusEntry.setDeviceName(cf.getTagValue("deviceName"));

            playerStatusEntry.setPlayerType(cf.getTagValue("playerType"));

            // player state 0: play, 1: stop, 2: pause
            String playerState = cf.getTagValue("playerState");
            if(playerState.toLowerCase().equals("play")){
                playerStatusEntry.setPlayerState(0);
            }
            else if(playerState.toLowerCase().equals("stop")){
                playerStatusEntry.setPlayerState(1);
            }
            else if(playerState.toLowerCase().equals("pause")){
                playerStatusEntry.setPlayerState(2);
            }

            // play mode 0: normal, 1: repeat
            String playMode = cf.getTagValue("playMode");
            if(playMode.toLowerCase().equals("normal")){
                playerStatusEntry.setPlayMode(0);
            }
            else if(playMode.toLowerCase().equals("repeat")){
                playerStatusEntry.setPlayMode(1);
            }

            playerStatusEntry.setPlaylistTitle(cf.getTagValue("playlistTitle"));
            playerStatusEntry.setAppType(cf.getTagValue("appType"));
            playerStatusEntry.setTrackType(cf.getTagValue("trackType"));
            playerStatusEntry.setTrackContent(cf.getTagValue("trackContent"));
            playerStatusEntry.setTrackContentType(cf.getTagValue("trackContentType"));
            playerStatusEntry.setCurrTrack(cf.getTagValue("currTrack"));
            playerStatusEntry.setTotalTracks(cf.getTagValue("totalTracks"));
            playerStatusEntry.setCurrentTime(cf.getTagValue("currTime"));
            playerStatusEntry.setTotalTime(cf.getTagValue("totalTime"));
            playerStatusEntry.setPlaylistOwner(cf.getTagValue("playlistOwner"));
            playerStatusEntry.setPlaylistTag(cf.getTagValue("playlistTag"));
            playerStatusEntry.setVolume(cf.getTagValue("volume"));

            // Only "on" or "off" set the mute flag, compared without regard to case. Any other
            // value leaves the flag at its default.
            String mute = cf.getTagValue("mute");
            if(mute.toLowerCase().equals("on")){
                playerStatusEntry.setIsMute(true);
            }
            else if(mute.toLowerCase().equals("off")){
                playerStatusEntry.setIsMute(false);
            }
            return playerStatusEntry;
        }catch (Exception exc){
            throw exc;
        }
    }
    /**
     * Sends a=stop for one device. Like the other control commands, it reads only the status tag
     * from the reply.
     */
    public void stopOnDMCPlayer(VSDMCEntry dmcEntry, QtsHttpCancelController cancel)throws Exception{
        if(!isLogin()) {

            QtsHttpException qtse = new QtsHttpNotAuthorizedException();
            throw qtse;
        }else{
            try{
                // Starts as http with port 0, and both switch together when the session is secure.
                String httpPrefix = "http://";
                int port = 0;
                String destUrl = "";
                if (mSession.isSecureConnection()) {
                    httpPrefix = "https://";
                    port = mSession.getSSLPortNum();
                } else {
                    port = mSession.getPortNum();
                }
                String hostnamePort = String.format("%s%s:%s", httpPrefix, mSession.getHostName(), port);
                destUrl = String.format("%s/video/api/dmc.php?", hostnamePort);
                destUrl += "sid=" + mSession.getSID();
                destUrl += "&a=stop";
                destUrl += "&d=" + dmcEntry.getDeviceID();
                DebugLog.log("[QNAP-QDK]------[QNAP-Video] stopOnDMCPlayer destUrl:" + destUrl.replaceAll("sid=[^&]*", "sid=***"));
                // The request runs under the caller's cancel controller.
                QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);
                switch (retRequest.getResponseCode()) {
                    case 84:
                    case 96:
                    {
                        QtsHttpException qtse = new QtsHttpException();
                        throw qtse;
                    }
                    case 101:
                    {
                        QtsHttpException qtse = new QtsHttpServerNotExistException();
                        throw qtse;
                    }
                    case 102:
                    {
                        QtsHttpException qtse = new QtsHttpSSLCertificateException();
                        throw qtse;
                    }
                    default:{
                        String xmlstring = retRequest.getContent();
                        DebugLog.log("[QNAP-QDK]------[QNAP-Video] stopOnDMCPlayer xmlstring:" + xmlstring);
                        QCL_CommonFunctions cf = new QCL_CommonFunctions(xmlstring);

                        int status = Integer.parseInt(cf.getTagValue("status"));

                        // As in removePlaylist, any nonzero status means the stop was refused and
                        // is raised as a parameter error.
                        if(status != 0){

                            QtsHttpException qtse = new QtsHttpParameterInvalidException();
                            throw qtse;
                        }

                        return;
                    }
                }
            }catch (Exception exc){
                throw exc;
            }
        }
    }

	@Override
	public void pauseOnDMCPlayer(VSDMCEntry dmcEntry, QtsHttpCancelController cancel) throws Exception
	{
		// When isLogin reports false, no request is sent; the caller gets
		// QtsHttpNotAuthorizedException before any URL is built.
		if (!isLogin())
		{
			throw new QtsHttpNotAuthorizedException();
		}

		try
		{
			String httpPrefix = ((mSession.isSecureConnection())?"https://":"http://");
			int port = ((mSession.isSecureConnection())? mSession.getSSLPortNum() : mSession.getPortNum());
			String hostnamePort = String.format("%s%s:%s", httpPrefix, mSession.getHostName(), port);
			String destUrl = String.format("%s/video/api/dmc.php?", hostnamePort);
			destUrl += "sid="+mSession.getSID();
			// pause sends only the action and the device, so for device D the query is
			// sid=S&a=pause&d=D.
			destUrl += "&a=pause";
			// The device ID is the only value that says which renderer receives the command.
			destUrl += "&d=" + dmcEntry.getDeviceID();
			// The regex masks the SID value up to the next '&', so "sid=abc&a=pause" is logged as
			// "sid=***&a=pause". Keep sid followed by another parameter, or the mask would still
			// work but would run to the end of the URL.
			DebugLog.log("[QNAP-QDK]------[QNAP-Video] pauseOnDMCPlayer destUrl:"+ destUrl.replaceAll("sid=[^&]*", "sid=***"));
			QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);

			// 84/96: request failed, 101: server not found, 102: SSL certificate problem; any other code carries a reply
			switch (retRequest.getResponseCode())
			{
				// Java picks a switch label by value, not by position. This default runs only for
				// codes other than 84, 96, 101 and 102, even though it is written first.
				default:
					String xmlstring = retRequest.getContent();
					DebugLog.log("[QNAP-QDK]------[QNAP-Video] pauseOnDMCPlayer xmlstring:"+ xmlstring);
					QCL_CommonFunctions funAPI = new QCL_CommonFunctions(xmlstring);
					String tempStatus = funAPI.getTagValue("status");
	                // parseInt accepts only a decimal integer. Any other status text escapes as
	                // NumberFormatException rather than a QtsHttpException, and the catch below
	                // passes it on unchanged.
	                int status = Integer.parseInt(tempStatus);
					// Any non-zero status from the server is reported as an invalid-parameter
					// error. The status value itself is not passed on to the caller.
					if (status != 0)
					{
						QtsHttpException qtse = new QtsHttpParameterInvalidException();
						throw qtse;
					}
					break;
				case 96:
				case 84:
				{
					QtsHttpException qtse = new QtsHttpException();
					throw qtse;
				}
				case 101:
					// This qtse is in scope for the rest of the switch block. Case 102 assigns to
					// it without declaring it, so removing or moving this case below 102 breaks
					// compilation.
					QtsHttpException qtse = new QtsHttpServerNotExistException();
					throw qtse;
				case 102:
					qtse = new QtsHttpSSLCertificateException();
					throw qtse;
			}
		}
		catch (Exception e)
		{
			// Rethrows the same exception object unchanged, so callers see the specific QtsHttp
			// exception types or runtime errors thrown above.
			throw e;
		}
	}

	@Override
	public void playOnDMCPlayer(VSDMCEntry dmcEntry, QtsHttpCancelController cancel) throws Exception
	{
		if (!isLogin())
		{
			throw new QtsHttpNotAuthorizedException();
		}

		try
		{
			String httpPrefix = ((mSession.isSecureConnection())?"https://":"http://");
			int port = ((mSession.isSecureConnection())? mSession.getSSLPortNum() : mSession.getPortNum());
			String hostnamePort = String.format("%s%s:%s", httpPrefix, mSession.getHostName(), port);
			String destUrl = String.format("%s/video/api/dmc.php?", hostnamePort);
			destUrl += "sid="+mSession.getSID();
			// Only the status is read from the reply, so the new player state is not returned;
			// getPlayerStatusOnDMCPlayer reads it.
			destUrl += "&a=play";
			destUrl += "&d=" + dmcEntry.getDeviceID();
			DebugLog.log("[QNAP-QDK]------[QNAP-Video] playOnDMCPlayer destUrl:"+ destUrl.replaceAll("sid=[^&]*", "sid=***"));
			QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);

			// 84/96: request failed, 101: server not found, 102: SSL certificate problem; any other code carries a reply
			switch (retRequest.getResponseCode())
			{
				// Same dispatch as pauseOnDMCPlayer: default handles any reply code not listed,
				// and the braces on 84/96 keep qtse from clashing with its declaration in case
				// 101.
				default:
					String xmlstring = retRequest.getContent();
					DebugLog.log("[QNAP-QDK]------[QNAP-Video] playOnDMCPlayer xmlstring:"+ xmlstring);
					QCL_CommonFunctions funAPI = new QCL_CommonFunctions(xmlstring);
					String tempStatus = funAPI.getTagValue("status");
	                // A status that is not a decimal integer surfaces as NumberFormatException.
	                int status = Integer.parseInt(tempStatus);
					if (status != 0)
					{
						QtsHttpException qtse = new QtsHttpParameterInvalidException();
						throw qtse;
					}
					break;
				case 96:
				case 84:
				{
					QtsHttpException qtse = new QtsHttpException();
					throw qtse;
				}
				case 101:
					// Case 102 below reuses this declaration.
					QtsHttpException qtse = new QtsHttpServerNotExistException();
					throw qtse;
				case 102:
					qtse = new QtsHttpSSLCertificateException();
					throw qtse;
			}
		}
		catch (Exception e)
		{
			throw e;
		}
	}

	@Override
	public void jumpToMediaOnDMCPlayer(VSDMCEntry dmcEntry, int orderNumber, QtsHttpCancelController cancel) throws Exception
	{
		if (!isLogin())
		{
			throw new QtsHttpNotAuthorizedException();
		}

		try
		{
			String httpPrefix = ((mSession.isSecureConnection())?"https://":"http://");
			int port = ((mSession.isSecureConnection())? mSession.getSSLPortNum() : mSession.getPortNum());
			String hostnamePort = String.format("%s%s:%s", httpPrefix, mSession.getHostName(), port);
			String destUrl = String.format("%s/video/api/dmc.php?", hostnamePort);
			destUrl += "sid=" + mSession.getSID();
			// For order number 3 the query ends &d=D&o=3.
			destUrl += "&a=jump";
			destUrl += "&d=" + dmcEntry.getDeviceID();
			// The order number is sent exactly as the caller passes it. No range check is made
			// here, so zero or negative values reach the server unchanged.
			destUrl += "&o=" + orderNumber;
			DebugLog.log("[QNAP-QDK]------[QNAP-Video] jumpToMediaOnDMCPlayer destUrl:"+ destUrl.replaceAll("sid=[^&]*", "sid=***"));
			QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);

			// 84/96: request failed, 101: server not found, 102: SSL certificate problem; any other code carries a reply
			switch (retRequest.getResponseCode())
			{
				default:
					String xmlstring = retRequest.getContent();
					DebugLog.log("[QNAP-QDK]------[QNAP-Video] jumpToMediaOnDMCPlayer xmlstring:"+ xmlstring);
					QCL_CommonFunctions funAPI = new QCL_CommonFunctions(xmlstring);
					String tempStatus = funAPI.getTagValue("status");
	                // A status that is not a decimal integer surfaces as NumberFormatException.
	                int status = Integer.parseInt(tempStatus);
					if (status != 0)
					{
						QtsHttpException qtse = new QtsHttpParameterInvalidException();
						throw qtse;
					}
					break;
				case 96:
				case 84:
				{
					QtsHttpException qtse = new QtsHttpException();
					throw qtse;
				}
				case 101:
					// Case 102 below reuses this declaration.
					QtsHttpException qtse = new QtsHttpServerNotExistException();
					throw qtse;
				case 102:
					qtse = new QtsHttpSSLCertificateException();
					throw qtse;
			}
		}
		catch (Exception e)
		{
			throw e;
		}
	}

	@Override
	public void playSeekOnDMCPlayer(VSDMCEntry dmcEntry, int seekSeconds, QtsHttpCancelController cancel) throws Exception
	{
		if (!isLogin())
		{
			throw new QtsHttpNotAuthorizedException();
		}

		try
		{
			String httpPrefix = ((mSession.isSecureConnection())?"https://":"http://");
			int port = ((mSession.isSecureConnection())? mSession.getSSLPortNum() : mSession.getPortNum());
			String hostnamePort = String.format("%s%s:%s", httpPrefix, mSession.getHostName(), port);
			String destUrl = String.format("%s/video/api/dmc.php?", hostnamePort);
			destUrl += "sid="+mSession.getSID();
			destUrl += "&a=seek";
			destUrl += "&d=" + dmcEntry.getDeviceID();
			// The seek position is sent in seconds as given, for example 90 gives "&s=90". No
			// bounds are checked here.
			destUrl += "&s=" + seekSeconds;
			DebugLog.log("[QNAP-QDK]------[QNAP-Video] playSeekOnDMCPlayer destUrl:"+ destUrl.replaceAll("sid=[^&]*", "sid=***"));
			QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);

			// 84/96: request failed, 101: server not found, 102: SSL certificate problem; any other code carries a reply
			switch (retRequest.getResponseCode())
			{
				default:
					String xmlstring = retRequest.getContent();
					DebugLog.log("[QNAP-QDK]------[QNAP-Video] playSeekOnDMCPlayer xmlstring:"+ xmlstring);
					QCL_CommonFunctions funAPI = new QCL_CommonFunctions(xmlstring);
					String tempStatus = funAPI.getTagValue("status");
	                // A status that is not a decimal integer surfaces as NumberFormatException.
	                int status = Integer.parseInt(tempStatus);
					if (status != 0)
					{
						QtsHttpException qtse = new QtsHttpParameterInvalidException();
						throw qtse;
					}
					break;
				case 96:
				case 84:
				{
					QtsHttpException qtse = new QtsHttpException();
					throw qtse;
				}
				case 101:
					// Case 102 below reuses this declaration.
					QtsHttpException qtse = new QtsHttpServerNotExistException();
					throw qtse;
				case 102:
					qtse = new QtsHttpSSLCertificateException();
					throw qtse;
			}
		}
		catch (Exception e)
		{
			throw e;
		}
	}

	@Override
	public void setVolumeOnDMCPlayer(VSDMCEntry dmcEntry, int volume, QtsHttpCancelController cancel) throws Exception
	{
		if (!isLogin())
		{
			throw new QtsHttpNotAuthorizedException();
		}

		try
		{
			String httpPrefix = ((mSession.isSecureConnection())?"https://":"http://");
			int port = ((mSession.isSecureConnection())? mSession.getSSLPortNum() : mSession.getPortNum());
			String hostnamePort = String.format("%s%s:%s", httpPrefix, mSession.getHostName(), port);
			String destUrl = String.format("%s/video/api/dmc.php?", hostnamePort);
			destUrl += "sid="+mSession.getSID();
			// For volume 50 the query ends &a=setVolume&d=D&v=50.
			destUrl += "&a=setVolume";
			destUrl += "&d=" + dmcEntry.getDeviceID();
			// The volume is passed through unchecked. Any range limit is left to the server.
			destUrl += "&v=" + volume;
			DebugLog.log("[QNAP-QDK]------[QNAP-Video] setVolumeOnDMCPlayer destUrl:"+ destUrl.replaceAll("sid=[^&]*", "sid=***"));
			QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);

			// 84/96: request failed, 101: server not found, 102: SSL certificate problem; any other code carries a reply
			switch (retRequest.getResponseCode())
			{
				default:
					String xmlstring = retRequest.getContent();
					DebugLog.log("[QNAP-QDK]------[QNAP-Video] setVolumeOnDMCPlayer xmlstring:"+ xmlstring);
					QCL_CommonFunctions funAPI = new QCL_CommonFunctions(xmlstring);
					String tempStatus = funAPI.getTagValue("status");
	                // A status that is not a decimal integer surfaces as NumberFormatException.
	                int status = Integer.parseInt(tempStatus);
					if (status != 0)
					{
						QtsHttpException qtse = new QtsHttpParameterInvalidException();
						throw qtse;
					}
					break;
				case 96:
				case 84:
				{
					QtsHttpException qtse = new QtsHttpException();
					throw qtse;
				}
				case 101:
					// Case 102 below reuses this declaration.
					QtsHttpException qtse = new QtsHttpServerNotExistException();
					throw qtse;
				case 102:
					qtse = new QtsHttpSSLCertificateException();
					throw qtse;
			}
		}
		catch (Exception e)
		{
			throw e;
		}
	}

	@Override
	public void setMuteOnDMCPlayer(VSDMCEntry dmcEntry, boolean isMute, QtsHttpCancelController cancel) throws Exception
	{
		if (!isLogin())
		{
			throw new QtsHttpNotAuthorizedException();
		}

		try
		{
			String httpPrefix = ((mSession.isSecureConnection())?"https://":"http://");
			int port = ((mSession.isSecureConnection())? mSession.getSSLPortNum() : mSession.getPortNum());
			String hostnamePort = String.format("%s%s:%s", httpPrefix, mSession.getHostName(), port);
			String destUrl = String.format("%s/video/api/dmc.php?", hostnamePort);
			destUrl += "sid="+mSession.getSID();
			destUrl += "&a=setMute";
			destUrl += "&d=" + dmcEntry.getDeviceID();
			// The server takes the words on and off, not a boolean, so true is sent as "&m=on" and
			// false as "&m=off".
			if(isMute)
			{
				destUrl += "&m=" + "on";
			}
			else
			{
				destUrl += "&m=" + "off";
			}
			DebugLog.log("[QNAP-QDK]------[QNAP-Video] setMuteOnDMCPlayer destUrl:"+ destUrl.replaceAll("sid=[^&]*", "sid=***"));
			QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);

			// 84/96: request failed, 101: server not found, 102: SSL certificate problem; any other code carries a reply
			switch (retRequest.getResponseCode())
			{
				default:
					String xmlstring = retRequest.getContent();
					DebugLog.log("[QNAP-QDK]------[QNAP-Video] setMuteOnDMCPlayer xmlstring:"+ xmlstring);
					QCL_CommonFunctions funAPI = new QCL_CommonFunctions(xmlstring);
					String tempStatus = funAPI.getTagValue("status");
	                // A status that is not a decimal integer surfaces as NumberFormatException.
	                int status = Integer.parseInt(tempStatus);
					if (status != 0)
					{
						QtsHttpException qtse = new QtsHttpParameterInvalidException();
						throw qtse;
					}
					break;
				case 96:
				case 84:
				{
					QtsHttpException qtse = new QtsHttpException();
					throw qtse;
				}
				case 101:
					// Case 102 below reuses this declaration.
					QtsHttpException qtse = new QtsHttpServerNotExistException();
					throw qtse;
				case 102:
					qtse = new QtsHttpSSLCertificateException();
					throw qtse;
			}
		}
		catch (Exception e)
		{
			throw e;
		}
	}

	@Override
	public void setPlayModeOnDMCPlayer(VSDMCEntry dmcEntry, int dmcPlayMode, QtsHttpCancelController cancel) throws Exception
	{
		if (!isLogin())
		{
			throw new QtsHttpNotAuthorizedException();
		}

		try
		{
			String httpPrefix = ((mSession.isSecureConnection())?"https://":"http://");
			int port = ((mSession.isSecureConnection())? mSession.getSSLPortNum() : mSession.getPortNum());
			String hostnamePort = String.format("%s%s:%s", httpPrefix, mSession.getHostName(), port);
			String destUrl = String.format("%s/video/api/dmc.php?", hostnamePort);
			destUrl += "sid="+mSession.getSID();
			destUrl += "&a=setPlayMode";
			destUrl += "&d=" + dmcEntry.getDeviceID();
			// play mode 1 repeats, anything else plays normally
			if(dmcPlayMode == 1)
			{
				// Because the check is an exact match, values such as 2 or -1 fall through to
				// NORMAL.
				destUrl += "&m=" + "REPEAT";
			}
			else
			{
				destUrl += "&m=" + "NORMAL";
			}
			DebugLog.log("[QNAP-QDK]------[QNAP-Video] setPlayModeOnDMCPlayer destUrl:"+ destUrl.replaceAll("sid=[^&]*", "sid=***"));
			QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);

			// 84/96: request failed, 101: server not found, 102: SSL certificate problem; any other code carries a reply
			switch (retRequest.getResponseCode())
			{
				default:
					String xmlstring = retRequest.getContent();
					DebugLog.log("[QNAP-QDK]------[QNAP-Video] setPlayModeOnDMCPlayer xmlstring:"+ xmlstring);
					QCL_CommonFunctions funAPI = new QCL_CommonFunctions(xmlstring);
					String tempStatus = funAPI.getTagValue("status");
	                // A status that is not a decimal integer surfaces as NumberFormatException.
	                int status = Integer.parseInt(tempStatus);
					if (status != 0)
					{
						QtsHttpException qtse = new QtsHttpParameterInvalidException();
						throw qtse;
					}
					break;
				case 96:
				case 84:
				{
					QtsHttpException qtse = new QtsHttpException();
					throw qtse;
				}
				case 101:
					// Case 102 below reuses this declaration.
					QtsHttpException qtse = new QtsHttpServerNotExistException();
					throw qtse;
				case 102:
					qtse = new QtsHttpSSLCertificateException();
					throw qtse;
			}
		}
		catch (Exception e)
		{
			throw e;
		}
	}

	@Override
	public void playNextOnDMCPlayer(VSDMCEntry dmcEntry, QtsHttpCancelController cancel) throws Exception
	{
		if (!isLogin())
		{
			throw new QtsHttpNotAuthorizedException();
		}

		try
		{
			String httpPrefix = ((mSession.isSecureConnection())?"https://":"http://");
			int port = ((mSession.isSecureConnection())? mSession.getSSLPortNum() : mSession.getPortNum());
			String hostnamePort = String.format("%s%s:%s", httpPrefix, mSession.getHostName(), port);
			String destUrl = String.format("%s/video/api/dmc.php?", hostnamePort);
			destUrl += "sid="+mSession.getSID();
			// Next and previous take no extra parameter. The server decides which item follows or
			// precedes the current one.
			destUrl += "&a=next";
			destUrl += "&d=" + dmcEntry.getDeviceID();
			DebugLog.log("[QNAP-QDK]------[QNAP-Video] playNextOnDMCPlayer destUrl:"+ destUrl.replaceAll("sid=[^&]*", "sid=***"));
			QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);

			// 84/96: request failed, 101: server not found, 102: SSL certificate problem; any other code carries a reply
			switch (retRequest.getResponseCode())
			{
				default:
					String xmlstring = retRequest.getContent();
					DebugLog.log("[QNAP-QDK]------[QNAP-Video] playNextOnDMCPlayer xmlstring:"+ xmlstring);
					QCL_CommonFunctions funAPI = new QCL_CommonFunctions(xmlstring);
					String tempStatus = funAPI.getTagValue("status");
	                // A status that is not a decimal integer surfaces as NumberFormatException.
	                int status = Integer.parseInt(tempStatus);
					if (status != 0)
					{
						QtsHttpException qtse = new QtsHttpParameterInvalidException();
						throw qtse;
					}
					break;
				case 96:
				case 84:
				{
					QtsHttpException qtse = new QtsHttpException();
					throw qtse;
				}
				case 101:
					// Case 102 below reuses this declaration.
					QtsHttpException qtse = new QtsHttpServerNotExistException();
					throw qtse;
				case 102:
					qtse = new QtsHttpSSLCertificateException();
					throw qtse;
			}
		}
		catch (Exception e)
		{
			throw e;
		}
	}

	@Override
	public void playPreviousOnDMCPlayer(VSDMCEntry dmcEntry,  QtsHttpCancelController cancel) throws Exception
	{
		if (!isLogin())
		{
			throw new QtsHttpNotAuthorizedException();
		}

		try
		{
			String httpPrefix = ((mSession.isSecureConnection())?"https://":"http://");
			int port = ((mSession.isSecureConnection())? mSession.getSSLPortNum() : mSession.getPortNum());
			String hostnamePort = String.format("%s%s:%s", httpPrefix, mSession.getHostName(), port);
			String destUrl = String.format("%s/video/api/dmc.php?", hostnamePort);
			destUrl += "sid="+mSession.getSID();
			// The action name is "prev", not "previous".
			destUrl += "&a=prev";
			destUrl += "&d=" + dmcEntry.getDeviceID();
			DebugLog.log("[QNAP-QDK]------[QNAP-Video] playPreviousOnDMCPlayer destUrl:"+ destUrl.replaceAll("sid=[^&]*", "sid=***"));
			QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);

			// 84/96: request failed, 101: server not found, 102: SSL certificate problem; any other code carries a reply
			switch (retRequest.getResponseCode())
			{
				default:
					String xmlstring = retRequest.getContent();
					DebugLog.log("[QNAP-QDK]------[QNAP-Video] playPreviousOnDMCPlayer xmlstring:"+ xmlstring);
					QCL_CommonFunctions funAPI = new QCL_CommonFunctions(xmlstring);
					String tempStatus = funAPI.getTagValue("status");
	                // A status that is not a decimal integer surfaces as NumberFormatException.
	                int status = Integer.parseInt(tempStatus);
					if (status != 0)
					{
						QtsHttpException qtse = new QtsHttpParameterInvalidException();
						throw qtse;
					}
					break;
				case 96:
				case 84:
				{
					QtsHttpException qtse = new QtsHttpException();
					throw qtse;
				}
				case 101:
					// Case 102 below reuses this declaration.
					QtsHttpException qtse = new QtsHttpServerNotExistException();
					throw qtse;
				case 102:
					qtse = new QtsHttpSSLCertificateException();
					throw qtse;
			}
		}
		catch (Exception e)
		{
			throw e;
		}
	}

    /**
     * Lists the subtitle files the server knows for one video and maps each type string to a
     * number.
     */
    @Override
	public ArrayList<VSSubtitleEntry> getSubtitleInfoList(VSMediaEntry mediaEntry,QtsHttpCancelController cancel) throws Exception {
        // No isLogin check is made here, so the sid sent is whatever the session holds, even if it
        // is empty.
        try{
            String httpPrefix;
            if(true == mSession.isSecureConnection()){
                httpPrefix = "https://";
            }else{
                httpPrefix = "http://";
            }
            
            int port;
            if(mSession.isSecureConnection()){
                port = mSession.getSSLPortNum();
            }else{
                port = mSession.getPortNum();
            }
            String hostnamePort =  String.format("%s%s:%s",httpPrefix,mSession.getHostName(),port);
            // For media id 12 the query is a=captionexist&sid=S&f=12, with the id placed through
            // %s as given.
            String paramsData = String.format("a=captionexist&sid=%s&f=%s",mSession.getSID(),mediaEntry.getMediaId());
        
            String destUrl = String.format("%s/video/api/video.php?", hostnamePort);
            destUrl +=  paramsData;
        
            DebugLog.log("[QNAP-QDK]------[QNAP-Video] getSubtitleInfoList destUrl:" + destUrl);

            // The request runs under the caller's cancel controller.
            QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession,destUrl,cancel);
            // The response codes 84, 96, 101 and 102 are turned into typed exceptions. Every other
            // code, including normal ones, falls through to parse the body.
            switch(retRequest.getResponseCode()){
                case 84:
                case 96:
                {
                    QtsHttpException qtse = new QtsHttpException();
                    throw qtse;
                }
                case 101:
                {
                    QtsHttpException qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                }
                case 102:
                {
                    QtsHttpException qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
                }
                default:
                {
                    String xmlstring = retRequest.getContent();
                    DebugLog.log("[QNAP-QDK]------[QNAP-Video] getSubtitleInfoList xmlstring:" + xmlstring);
                    // getBytes() uses the platform default charset, so the body is re-encoded that
                    // way before the parser reads it.
                    ByteArrayInputStream result_stream = new ByteArrayInputStream(xmlstring.getBytes());

                    SAXParserFactory saxPF = SAXParserFactory.newInstance();
                    SAXParser saxP = saxPF.newSAXParser();
                    XMLReader xmlR = saxP.getXMLReader();
                    if(xmlR!=null) {
                        // The server response must not pull in external entities
                        xmlR.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        xmlR.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                        xmlR.setContentHandler( new VSXmlSubtitleInfoListParser() );
                        InputSource  inputSource = new InputSource();
                        inputSource.setByteStream(result_stream);
                        xmlR.parse( inputSource );
                        // The result comes from a static accessor on the parser class, so it is
                        // read only after parse() has returned.
                        VSXmlSubtitleInfoListResult data = VSXmlSubtitleInfoListParser.getXMLData();

                        // Only a status of "0" builds a list. Any other status returns null, so
                        // null means "no result", not an empty list.
                        if(data.getStatus().equals("0")){
                            ArrayList<VSSubtitleEntry> list = new ArrayList<VSSubtitleEntry>();
                            // itemCount from the parser drives the loop, not the size of any one
                            // list.
                            int itemCount = data.getItemCount();

                            // The parser's lists are read in parallel by index. A list that is
                            // non-empty is expected to hold at least itemCount entries. A list
                            // that is empty makes every entry fall back to "" or -1.
                            for (int i = 0; i < itemCount; i++) {
                                VSSubtitleEntry subtitleEntry = new VSSubtitleEntry();
                                subtitleEntry.setFileName(data.getFileName().size() > 0 ? data.getFileName().get(i) : "");
                                // Type strings map to fixed codes: same_folder=0, download=1,
                                // import=2. Any other value, or a missing type list, gives -1.
                                if(data.getType().size() > 0){
                                    String typeString = data.getType().get(i);
                                    switch(typeString){
                                        case "same_folder":
                                            subtitleEntry.setType(0);
                                            break;
                                        case "download":
                                            subtitleEntry.setType(1);
                                            break;
                                        case "import":
                                            subtitleEntry.setType(2);
                                            break;
                                        default:
                                            subtitleEntry.setType(-1);
                                            break;
                                    }
                                }else{
                                    subtitleEntry.setType(-1);
                                }
                                list.add(subtitleEntry);
                            }
                            return list;
                        }
                    }
                    // This is also reached when the XML reader is null, so callers cannot tell a
                    // failed status from a missing reader.
                    return null;
                }
            }
        }
        catch ( Exception e ) {
            // The exception is rethrown unchanged, so callers see the original type, including the
            // QtsHttp exceptions thrown above.
            throw e;
        }
	}

    /**
     * Downloads one subtitle of a video into destPath, replacing any file already there, and
     * returns the File for that path.
     */
    @Override
    public File downloadSubtitle(VSMediaEntry mediaEntry,VSSubtitleEntry subtitleEntry, String destPath, long seekTime, QtsHttpCancelController cancel) throws Exception {

        DebugLog.log("[QNAP-QDK]------[QNAP-Video] downloadSubtitle destPath:" + destPath);
        // destPath must contain File.separatorChar. With no separator, idx is -1 and substring(0,
        // -1) throws. For "/a/b/x.srt" the folder is "/a/b".
        int idx = destPath.lastIndexOf(File.separatorChar);
        String tempDestPathName = destPath.substring(0, idx);
        // Two File objects: the target file, and its parent folder built from the substring above.
        File tempDestFile = new File(destPath);
        File tempDir = new File(tempDestPathName);

        try {
            // Replace any existing file, or create its folder first
            if (tempDestFile.exists()) {
                // The old file is deleted so that createNewFile() below returns true and the
                // download runs into a fresh file.
                tempDestFile.delete();
            } else {
                // Folders are created only when the file was absent. An existing file implies its
                // folder already exists.
                tempDir.mkdirs();
            }
            // If createNewFile() returns false, nothing is downloaded, yet the File is still
            // returned below. Callers should check its length or contents.
            if (tempDestFile.createNewFile()) {
                // Only the CGI path and query are built here. doDownloadFile receives the session,
                // destPath, the path and the query, and performs the transfer.
                String cgi = "video/api/video.php";
                // seekTime is sent as "ss". The file name is inserted without URL encoding, unlike
                // the search keyword.
                String paramsData = String.format("a=caption&mode=dl&vt=srt&sid=%s&ss=%s&f=%s&filename=%s&from=gphone&e=UTF-8",
                        mSession.getSID(), seekTime, mediaEntry.getMediaId(), subtitleEntry.getFileName());
                DebugLog.log("[QNAP-QDK]------[QNAP-Video] downloadSubtitle paramsData:" + paramsData);
                // The progress listener ignores updates, and the call returns only after
                // doDownloadFile does.
                QtsHttpConnection.doDownloadFile(mSession, destPath, cgi, paramsData, cancel, new IQtsHttpTransferedProgressListener() {
                    // This callback is empty, so no progress is reported back to the caller.
                    @Override
                    public void onProgress(long transferedFileLengthInBytes) {

                    }
                });

            }

            // The same File object is returned whether or not the download ran.
            return tempDestFile;
        } catch (Exception e) {
            throw e;
        }

    }

    /**
     * Searches subtitles for one video, with an optional keyword, and returns the matches as
     * entries.
     */
    @Override
    public ArrayList<VSSearchSubtitleEntry> getSearchSubtitleInfoList(VSMediaEntry mediaEntry, String keyword, QtsHttpCancelController cancel) throws Exception {
        try{
            String httpPrefix;
            if(true == mSession.isSecureConnection()){
                httpPrefix = "https://";
            }else{
                httpPrefix = "http://";
            }

            int port;
            if(mSession.isSecureConnection()){
                port = mSession.getSSLPortNum();
            }else{
                port = mSession.getPortNum();
            }
            String hostnamePort =  String.format("%s%s:%s",httpPrefix,mSession.getHostName(),port);
            // A null keyword throws NullPointerException at the equals test below, and an empty
            // keyword sends no k parameter.
            String paramsData = String.format("a=search_caption&sid=%s&f=%s",mSession.getSID(),mediaEntry.getMediaId());

            String destUrl = String.format("%s/video/api/video.php?", hostnamePort);
            destUrl +=  paramsData;

            // The keyword is URL-encoded so characters such as "&" reach the server intact
            if(!keyword.equals("")){
                destUrl +=  "&k=" + URLEncoder.encode(keyword, "UTF-8");
            }
            DebugLog.log("[QNAP-QDK]------[QNAP-Video] getSearchSubtitleInfoList destUrl:" + destUrl);

            QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession,destUrl,cancel);
            switch(retRequest.getResponseCode()){
                case 84:
                case 96:
                {
                    QtsHttpException qtse = new QtsHttpException();
                    throw qtse;
                }
                case 101:
                {
                    QtsHttpException qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                }
                case 102:
                {
                    QtsHttpException qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
                }
                default:
                {
                    String xmlstring = retRequest.getContent();
                    DebugLog.log("[QNAP-QDK]------[QNAP-Video] getSearchSubtitleInfoList xmlstring:" + xmlstring);
                    ByteArrayInputStream result_stream = new ByteArrayInputStream(xmlstring.getBytes());

                    SAXParserFactory saxPF = SAXParserFactory.newInstance();
                    SAXParser saxP = saxPF.newSAXParser();
                    XMLReader xmlR = saxP.getXMLReader();
                    if(xmlR!=null) {
                        // The server response must not pull in external entities
                        xmlR.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        xmlR.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                        xmlR.setContentHandler( new VSXmlSearchSubtitleInfoListParser());
                        InputSource  inputSource = new InputSource();
                        inputSource.setByteStream(result_stream);
                        xmlR.parse( inputSource );
                        VSXmlSearchSubtitleInfoListResult data = VSXmlSearchSubtitleInfoListParser.getXMLData();

                        // As in getSubtitleInfoList, only status "0" yields a list and anything
                        // else returns null. Each field list is read by index i when it is
                        // non-empty.
                        if(data.getStatus().equals("0")){
                            ArrayList<VSSearchSubtitleEntry> list = new ArrayList<VSSearchSubtitleEntry>();
                            int itemCount = data.getItemCount();

                            // Entries are built in parser order, and each field falls back to ""
                            // when its list is empty.
                            for (int i = 0; i < itemCount; i++) {
                                VSSearchSubtitleEntry subtitleEntry = new VSSearchSubtitleEntry();
                                subtitleEntry.setFileName(data.getMovieName().size() > 0 ? data.getMovieName().get(i) : "");
                                subtitleEntry.setType(data.getType().size() > 0 ? data.getType().get(i) : "");
                                subtitleEntry.setLanguage(data.getLanguage().size() > 0 ? data.getLanguage().get(i) : "");
                                subtitleEntry.setSites(data.getSites().size() > 0 ? data.getSites().get(i) : "");
                                subtitleEntry.setUrl(data.getUrl().size() > 0 ? data.getUrl().get(i) : "");
                                list.add(subtitleEntry);
                            }
                            return list;
                        }
                    }
                    return null;
                }
            }
        }
        catch ( Exception e ) {
            throw e;
        }
    }

    @Override
    public void downloadSearchSubtitle(VSMediaEntry mediaEntry, VSSearchSubtitleEntry searchSubtitleEntry, QtsHttpCancelController cancel) throws Exception {
        try{
            String httpPrefix;
            if(true == mSession.isSecureConnection()){
                httpPrefix = "https://";
            }else{
                httpPrefix = "http://";
            }

            int port;
            if(mSession.isSecureConnection()){
                port = mSession.getSSLPortNum();
            }else{
                port = mSession.getPortNum();
            }
            String hostnamePort =  String.format("%s%s:%s",httpPrefix,mSession.getHostName(),port);
            // The url value of the search entry goes into the query through %s as given, after the
            // sid and media id.
            String paramsData = String.format("a=download_caption&sid=%s&f=%s&url=%s",mSession.getSID(),mediaEntry.getMediaId(),searchSubtitleEntry.getUrl());

            String destUrl = String.format("%s/video/api/video.php?", hostnamePort);
            destUrl +=  paramsData;

            DebugLog.log("[QNAP-QDK]------[QNAP-Video] downloadSearchSubtitle destUrl:" + destUrl);

            // The request runs under the caller's cancel controller.
            QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession,destUrl,cancel);
            switch(retRequest.getResponseCode()){
                case 84:
                case 96:
                {
                    QtsHttpException qtse = new QtsHttpException();
                    throw qtse;
                }
                case 101:
                {
                    QtsHttpException qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                }
                case 102:
                {
                    QtsHttpException qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
                }
                default:
                {
                    String xmlstring = retRequest.getContent();
                    DebugLog.log("[QNAP-QDK]------[QNAP-Video] downloadSearchSubtitle xmlstring:" + xmlstring);
                    // Only the "status" tag is read here. The body is not parsed as full XML.
                    QCL_CommonFunctions func = new QCL_CommonFunctions(xmlstring);
                    String statusString = func.getTagValue("status");
                    // A status that is missing or not a number makes parseInt throw
                    // NumberFormatException instead of the parameter exception below.
                    int status = Integer.parseInt(statusString);
                    // Any non-zero status is reported as QtsHttpParameterInvalidException. A
                    // success carries no data, so the method just returns.
                    if(status != 0){
                        throw  new QtsHttpParameterInvalidException();
                    }
                    //==== no data if no error
                    break;
                }
            }
        }
        catch ( Exception e ) {
            throw e;
        }

    }

    @Override
    public VSSearchSubtitleSetting getSearchSubtitleSettings(QtsHttpCancelController cancel) throws Exception {
        // No isLogin check is made here either, so the request goes out with whatever sid the
        // session holds.
        try{
            String httpPrefix;
            if(true == mSession.isSecureConnection()){
                httpPrefix = "https://";
            }else{
                httpPrefix = "http://";
            }

            int port;
            if(mSession.isSecureConnection()){
                port = mSession.getSSLPortNum();
            }else{
                port = mSession.getPortNum();
            }
            String hostnamePort =  String.format("%s%s:%s",httpPrefix,mSession.getHostName(),port);
            // Only the sid is sent. The reply carries the subtitle search settings.
            String paramsData = String.format("a=get_subtitle_config&sid=%s",mSession.getSID());

            // This call goes to utility.php, not video.php like the other calls.
            String destUrl = String.format("%s/video/api/utility.php?", hostnamePort);
            destUrl +=  paramsData;

            DebugLog.log("[QNAP-QDK]------[QNAP-Video] getSearchSubtitleSettings destUrl:" + destUrl);

            QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession,destUrl,cancel);
            switch(retRequest.getResponseCode()){
                case 84:
                case 96:
                {
                    QtsHttpException qtse = new QtsHttpException();
                    throw qtse;
                }
                case 101:
                {
                    QtsHttpException qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                }
                case 102:
                {
                    QtsHttpException qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
                }
                default:
                {
                    String xmlstring = retRequest.getContent();
                    // The response holds the login password, so its content is not logged
                    DebugLog.log("[QNAP-QDK]------[QNAP-Video] getSearchSubtitleSettings xmlstring received");
                    ByteArrayInputStream result_stream = new ByteArrayInputStream(xmlstring.getBytes());

                    SAXParserFactory saxPF = SAXParserFactory.newInstance();
                    SAXParser saxP = saxPF.newSAXParser();
                    XMLReader xmlR = saxP.getXMLReader();
                    if(xmlR!=null) {
                        // The server response must not pull in external entities
                        xmlR.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        xmlR.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                        xmlR.setContentHandler( new VSXmlSearchSubtitleSettingParser());
                        InputSource  inputSource = new InputSource();
                        inputSource.setByteStream(result_stream);
                        xmlR.parse( inputSource );
                        VSXmlSearchSubtitleSettingResult data = VSXmlSearchSubtitleSettingParser.getXMLData();

                        if(data.getStatus().equals("0")){
                            VSSearchSubtitleSetting entry = new VSSearchSubtitleSetting();
                            // Only the exact string "1" counts as enabled. Any other value,
                            // including "", reads as false. The same rule applies to the login
                            // flag.
                            entry.setSearchEnable(data.getEnable().equals("1") ? true : false);
                            entry.setLoginAccount(data.getLogin().equals("1") ? true : false);
                            // The login id and password are copied as text into the returned
                            // settings entry.
                            entry.setLoginId(data.getId());
                            entry.setPassword(data.getPw());
                            // setLangs is called once for each language in order, so the entry
                            // ends up with whatever setLangs keeps across repeated calls.
                            for(int i = 0; i < data.getLangs().size(); i++){
                                entry.setLangs(data.getLangs().get(i));
                            }
                            return entry;
                        }
                    }
                    // Returns null on a non-"0" status or when no XML reader is available.
                    return null;
                }
            }
        }
        catch ( Exception e ) {
            throw e;
        }
    }
}
