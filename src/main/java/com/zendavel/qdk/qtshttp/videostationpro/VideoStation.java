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
import com.zendavel.qdk.util.StringTranslator;
import com.lanmetro.common.library.util.QCL_CommonFunctions;
import com.lanmetro.debugtools.DebugLog;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.commons.codec.binary.Base64;

public class VideoStation implements VideoStationInterface {

    private static final String TAG = "[QNAP-QDK]---";
    private static final String FW4_2_0 = "4.2.0";
    private static final String SSLOFF = "http://";
    private static final String SSLON = "https://";
    private static final String GET_SHARE_FILE_URL = "http://%s:%s/video/play.php?a=%s";
    private static final String GET_SECURE_SHARE_FILE_URL = "https://%s:%s/video/play.php?a=%s";

    private static final int GET_COLLECTION_COUNT = 0;
    private static final int GET_COLLECTION_LIST = 1;

    private static final int MEDIA_TO_COLLECTION_ADD = 0;

    private static final int MEDIA_TO_COLLECTION_REMOVE = 1;

    private static final int API_VIEW_MODE_TIMELINE = 0;
    private static final int API_VIEW_MODE_FOLDER = 1;
    private static final int API_VIEW_MODE_LIST = 2;

    private static final int API_COLLECTION_TYPE_PUBLIC = 0;
    private static final int API_COLLECTION_TYPE_PRIVATE = 1;
    private static final int API_COLLECTION_TYPE_QSYNC = 2;
    private static final int API_COLLECTION_TYPE_COLLECTION = 3;
    private static final int API_COLLECTION_TYPE_TRASHCAN = 4;

    private QtsHttpSession mSession;
    private VSStationInfo stationInfo;
    private String sid;
    private int[] degreeValue = {(int) -1, (int) 90, (int) 180, (int) 270, (int) 360};
    private int[] transCodeBitMask = {1, 2, 4, 8, 16};
    private String[] transCodeMaskValue = {"240P", "360P", "480P", "720P", "1080P"};
    private boolean isGetListWithoutThumbIndex = false;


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

    public void setSid(String string) {
        sid = string;
    }

    public String getSid() {
        return sid;
    }

    public boolean isLogin() {
        String sidstring = mSession.getSID();
        return (!(sidstring == null || sidstring.trim().length() == 0));
    }

    @Override
    public void login(QtsHttpCancelController cCtrl) throws Exception {
        String hostnamePort = "";
        if (mSession == null) {
            DebugLog.log(TAG + "QCL_Session can't be null");
            return;
        }

        String userNameLogin = StringTranslator.replaceBlank(URLEncoder.encode(mSession.getUserName(), "UTF-8"));
        try {
            String SSLOn;
            int port;
            SSLOn = SSLOFF;
            if (mSession.isSecureConnection()) {
                SSLOn = SSLON;
            }

            port = mSession.getPortNum();
            if (mSession.isSecureConnection())
                port = mSession.getSSLPortNum();

            String result;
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
            qhr = QtsHttpConnection.setRequest(mSession, destUrl, cCtrl);
            String xmlstring;
            switch (qhr.getResponseCode()) {
                default:
                    xmlstring = qhr.getContent();
                    // the response holds the session id and credential, so only its length is logged
                    DebugLog.log(TAG + "------[QNAP-Video] login xmlstring length:"
                            + (xmlstring == null ? 0 : xmlstring.length()));
                    QCL_CommonFunctions cf = new QCL_CommonFunctions(xmlstring);

                    cf.getTagValue("status");
                    String sid = cf.getTagValue("sid");
                    if (sid.isEmpty()) {
                        throw new QtsHttpAuthorizationFailedException();
                    }
                    mSession.setSID(sid);
                    setSid(sid);

                    String builtinFirmwareVersion = cf.getTagValue("builtinFirmwareVersion");
                    mSession.setFiremwareVersion(builtinFirmwareVersion);

                    //station info
                    stationInfo = new VSStationInfo();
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

    @Override
    public void logout() throws Exception {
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
            String requester = "a=logout";
            destUrl = destUrl + requester;

            DebugLog.log(TAG + "------[QNAP-Video] logout destUrl:" + destUrl);
            QtsHttpResponse qhr;
            qhr = QtsHttpConnection.setRequest(mSession, destUrl, new QtsHttpCancelController());
            String xmlstring;
            switch (qhr.getResponseCode()) {
                default:
                    xmlstring = qhr.getContent();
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

    @Override
    public String getMediaFileUrl(VSMediaEntry mediaEntry) {
        String url = "";
        if (!isLogin()) {
            return url;
        }
        if (mediaEntry == null || mediaEntry.getMediaId().isEmpty()) {
            return url;
        }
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

    @Override
    public String getMediaThumbUrl(VSMediaEntry mediaEntry, int width) {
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

    @Override
    public String getCollectionCoverThumbUrl(VSCollectionEntry entry, int width) {
        String url = "";
        if (!isLogin()) {
            return url;
        }
        if (entry == null || entry.getCollecionId().isEmpty()) {
            return url;
        }
        url = String.format("%s%s:%s/video/api/thumb.php?s=%s&sid=%s&m=display&f=%s&t=video", mSession.isSecureConnection() ? (SSLON) : (SSLOFF), mSession.getHostName(), mSession.isSecureConnection() ? mSession.getSSLPortNum() : mSession.getPortNum(), width, sid, entry.getCollectionCover());
        return url;
    }


    @Override
    public VSMediaShareUrlList getCollectionShareUrl(VSCollectionEntry collectionEntry, VSNasInfo nasInfo) {
        VSMediaShareUrlList mediaUrlList = null;
        if (!isLogin()) {
            return mediaUrlList;
        }
        if (collectionEntry == null || collectionEntry.getCollecionId().isEmpty()) {
            return mediaUrlList;
        }
        mediaUrlList = new VSMediaShareUrlList();
        if (!nasInfo.getNasLocalIP().isEmpty()) {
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
}
