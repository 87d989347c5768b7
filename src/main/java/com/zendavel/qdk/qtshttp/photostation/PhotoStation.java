/*
 * Logs in to a photo server over HTTP and then runs album, file, list, trash and playback requests
 * against it. login sends the encoded user name and password to the server's user API and parses
 * the XML reply into a PhotoLoginInfo. On success it stores the session id and firmware version in
 * the QtsHttpSession and builds a QCL_Session. Every later operation hands that QCL_Session,
 * together with an anonymous ResultEventObjectListener, to the shared ResultController. The
 * listener turns the controller's result object into this package's data types or records a
 * failure. Each operation runs only when the controller is set and the stored firmware passes the
 * 4.0.0 check, and it reads its result right after the controller call returns, so it sees only
 * what the listener wrote before then.
 */
package com.zendavel.qdk.qtshttp.photostation;

import android.content.Context;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.QtsHttpConnection;
import com.zendavel.qdk.qtshttp.QtsHttpResponse;
import com.zendavel.qdk.qtshttp.QtsHttpServerInfo;
import com.zendavel.qdk.qtshttp.QtsHttpSession;
import com.zendavel.qdk.qtshttp.exception.QtsHttpAuthorizationFailedException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpNetworkTimeoutException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpParameterInvalidException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpSSLCertificateException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpServerNotExistException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpStationNotEnabledException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpWrongFirewareVersionException;
import com.zendavel.qdk.qtshttpapi.photostation.AddMediaToAlbumConfig;
import com.zendavel.qdk.qtshttpapi.photostation.AlbumConfig;
import com.zendavel.qdk.qtshttpapi.photostation.FaceItem;
import com.zendavel.qdk.qtshttpapi.photostation.QTSHttpQphotoAPIResult;
import com.zendavel.qdk.qtshttpapi.photostation.RenderDevicelist;
import com.zendavel.qdk.qtshttpapi.photostation.ResultController;
import com.zendavel.qdk.qtshttpapi.photostation.XMLAlbumItem;
import com.zendavel.qdk.qtshttpapi.photostation.XMLFileItem;
import com.zendavel.qdk.qtshttpapi.photostation.XMLGetAlbumData;
import com.zendavel.qdk.qtshttpapi.photostation.XMLGetListData;
import com.zendavel.qdk.qtshttpapi.photostation.XMLGetTimelineListData;
import com.zendavel.qdk.qtshttpapi.photostation.XMLTimelineItem;
import com.zendavel.qdk.qtshttpapi.util.ResultEventObjectListener;
import com.zendavel.qdk.util.ItemConvert;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_MediaEntry;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.common.library.datastruct.multizone.QCL_DmcPlayerStatus;
import com.lanmetro.common.library.datastruct.multizone.QCL_PhotoPlayListItem;
import com.lanmetro.common.library.datastruct.multizone.QCL_RenderDeviceInfo;
import com.lanmetro.common.library.util.QCL_CommonFunctions;
import com.lanmetro.common.library.util.QCL_FirmwareParserUtil;
import com.lanmetro.common.library.util.QCL_PasswordEncode;
import com.lanmetro.debugtools.DebugLog;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * One instance serves one server. The constructor fixes host, credentials, ports and timeout, and
 * login adds the session id and firmware version. The album, list, trash and playback methods then
 * reuse that state through mConnectSession and the shared controller, so login has to succeed
 * before any of them can reach the server.
 */
public class PhotoStation implements PhotoStationInterface {
    /**
     * These are result codes: zero means success and the negative values name kinds of failure.
     * The methods in this class report failure through thrown exceptions, empty result objects or
     * false rather than by returning these numbers.
     */
    public static final int S_OK = 0;
    public static final int E_FAILED                = -1;
    public static final int E_NO_CONSTRUCT          = -2;
    public static final int E_PERMISSION_ERROR      = -3;
    public static final int E_CONNECTION_FAIL       = -4;
    public static final int E_NETWORK_DISCONNECTED  = -5;
    public static final int E_PARAMETER_INVALID     = -6;
    public static final int E_CANCELLED             = -7;

    public static final String TYPE_PHOTO="photo";
    public static final String TYPE_VIDEO="video";
    public static final String TYPE_FOLDER="folder";
    public static final String TYPE_DATA="Data";
    public static final String TYPE_IMAGE="image";
    /**
     * This is the lower-case marker login looks for inside the lower-cased host name. The test is
     * a substring match, so a host counts if the marker appears anywhere in it, whatever the
     * original letter case.
     */
    public static final String MYQNAPCLOUD_LOWER_CASE="myqnapcloud";

    /**
     * Holds the connection settings copied in the constructor, plus the session id and firmware
     * version that login writes. logout clears the session id here, and isLogin reads it.
     */
    private QtsHttpSession mSession = null;
    private int mRet = 0;
    /**
     * Holds the parsed login reply. It is null until a login call gets a response body, and each
     * later login replaces it with a fresh object rather than updating the old one.
     */
    private PhotoLoginInfo mLoginInfo;
    /**
     * Holds the server description given to the constructor or to upadteServerInfo. login reads
     * its host name, secure flag, server id and certificate choice when it builds the request URL
     * and the QCL_Session.
     */
    QtsHttpServerInfo mServer;
    /**
     * This session is handed to every controller call. It stays null until login reaches its
     * success branch, so operations called before a successful login pass null to the controller.
     */
    private QCL_Session mConnectSession;

    /**
     * Because this field is static, all PhotoStation instances share one controller. Each
     * constructor call replaces it with the controller for its own context and resets the
     * TV-remote flag for every instance.
     */
    private static ResultController mController = null;

    /**
     * Copies the server info field by field into a new QtsHttpSession, so this constructor makes
     * no network call and leaves the session id unset until login. Both the plain port and the SSL
     * port are stored, and login later picks one of them according to the server's secure flag.
     */
    public PhotoStation(QtsHttpServerInfo info, int port, int sslport, String agent, int timeOutMilliseconds, Context context) {
        super();

        mSession = new QtsHttpSession();

        mSession.setHostName(info.getHostName());
        mSession.setComputerName(info.getComputerName());
        mSession.setUserName(info.getUserName());
        mSession.setPassword(info.getPassword());
        mSession.setSecureConnection(info.isSecureMode());
        mSession.setPortNum(port);
        mSession.setSSLPortNum(sslport);
        mSession.setAgentName(agent);
        mSession.setTimeOutMilliseconds(timeOutMilliseconds);
        mSession.setContext(context);
        mSession.setServerID(info.getServerID());
        mSession.setIsKeepCertificate(info.shouldKeepCertificate());
        mServer = info;
        // The controller is looked up from the session's context and stored in the static field.
        // It is then told whether this server is a TV remote, and upadteServerInfo refreshes that
        // flag later.
        mController = PhotoStationResultController.getResultController(mSession.getContext());
        mController.setTVRemoteServer(mServer.isTVRemote());
    }

    /**
     * Returns the info parsed from the last login reply, or null if login has not yet received a
     * reply.
     */
    public PhotoLoginInfo getPhotoStaionLoginInfo() {
        return mLoginInfo;
    }

    /**
     * Replaces only mServer and the controller's TV-remote flag. The QtsHttpSession values copied
     * in the constructor, such as host name, user name and ports, keep their old values. The next
     * login takes its URL host and scheme from the new info but builds mConnectSession from the
     * session's host name.
     */
    public void upadteServerInfo(QtsHttpServerInfo info){
        mServer=info;
        if(mController!=null) {
            mController.setTVRemoteServer(mServer.isTVRemote());
        }
    }

    /**
     * A literal plus sign has already been encoded as %2B by the time this runs, so only the
     * pluses that stand for spaces change. For example, "a b" encodes to "a+b" and leaves here as
     * "a%20b". A null argument throws NullPointerException from contains.
     */
    public static String replaceBlank(String str){
        if(str.contains("+"))
            return str.replace("+", "%20");// URLEncoder encodes spaces as "+"
        return str;
    }
	
    /**
     * Sends one request to the user API with a=login and then parses the XML reply. Status 1 fills
     * mLoginInfo, stores the sid and firmware version in mSession, and builds mConnectSession.
     * Status 0 throws QtsHttpAuthorizationFailedException, and any other number throws
     * QtsHttpException. Four transport response codes are mapped to their own exception types
     * before any parsing happens.
     */
    public void login(final QtsHttpCancelController cancelController) throws Exception {
        String users = replaceBlank(URLEncoder.encode(mSession.getUserName(), "UTF-8"));// URL-encode the user name as UTF-8
        String pass = mSession.getPassword();
        pass = QCL_PasswordEncode.ezEncode(mSession.getPassword());
        // The port follows the secure flag: the SSL port when secure mode is on, otherwise the
        // plain port. For example, with secure mode on and an SSL port of 443, the URL uses the
        // text "443".
        String port = Integer.valueOf(mServer.isSecureMode() ? mSession.getSSLPortNum() : mSession.getPortNum()).toString();
        String destUrl;
        
        // The two branches differ only in the scheme. Host, port and query string are identical,
        // so any change to the query must be made in both format strings.
        if (mServer.isSecureMode()) {
            destUrl = "https" + String.format("://%s:%s/photo/api/user.php?u=%s&p=%s&a=login&from=gphone", mServer.getHostName(), port, users, pass);
        } else {
            destUrl = "http" + String.format("://%s:%s/photo/api/user.php?u=%s&p=%s&a=login&from=gphone", mServer.getHostName(), port, users, pass);
        }
        
        Boolean isMyQnapcloud = false;
        if (mServer.getHostName().toLowerCase().contains(MYQNAPCLOUD_LOWER_CASE)) {
			isMyQnapcloud = true;
		}
        DebugLog.log("==== login  start ==");
        // the query string carries the credentials, so only the address part is logged
        DebugLog.log("==== destUrl:" + destUrl.substring(0, destUrl.indexOf('?')));
        DebugLog.log("==== timeout:" + mSession.getTimeOutMilliseconds());
        
        QtsHttpResponse RetRequest = null;
        
        try
        {
            // The caller's cancel controller is passed with the request so the caller can abort
            // it. The response code is then checked before the body is read as XML.
            RetRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancelController);
            
            // Four response codes are turned into specific exceptions before any parsing. Every
            // other code falls through to the default branch, and its body is treated as the login
            // reply.
            switch (RetRequest.getResponseCode()){
                case 101:
                    QtsHttpServerNotExistException serverNoExistException = new QtsHttpServerNotExistException(); 
                    throw serverNoExistException;
                case 84:
                    QtsHttpNetworkTimeoutException timeoutException = new QtsHttpNetworkTimeoutException(); 
                    throw timeoutException;
                case 102:
                    QtsHttpSSLCertificateException sslCertificateException = new QtsHttpSSLCertificateException(); 
                    throw sslCertificateException;
                // For code 96 the body text decides the exception. A message starting with "Unable
                // to resolve host" is reported as a missing server, and any other text as the
                // station not being enabled.
                case 96:
                    String ContentString = RetRequest.getContent();
                    QtsHttpException qtsHttpException;
                    if (ContentString.startsWith("Unable to resolve host") == true) {
                        qtsHttpException = new QtsHttpServerNotExistException();
					} else {
	                    qtsHttpException = new QtsHttpStationNotEnabledException(); 
					}
                    throw qtsHttpException;
                default:
                    //DO nothing.
                    break;
            }
        }
        catch (Exception e)
        {
            // Every exception, including those thrown by the switch above, is printed and rethrown
            // unchanged, so callers can still tell the exception types apart.
            e.printStackTrace();
            throw e;
        }
        
        if(null != RetRequest){
            String xmlstring = RetRequest.getContent();
            DebugLog.log("==== xmlstring:" + xmlstring);
            // A new PhotoLoginInfo is created for every reply, so no field from an earlier login
            // carries over. Status is stored before it is checked, so even a failed login leaves
            // its status readable through getPhotoStaionLoginInfo.
            mLoginInfo = new PhotoLoginInfo();
            // The reply string is wrapped once, and each getTagValue call below then looks up a
            // single tag by name in that same parsed text.
            QCL_CommonFunctions commonFunctions = new QCL_CommonFunctions(xmlstring.toString());
            String status = commonFunctions.getTagValue("status");
            mLoginInfo.setStatus(status);
            // If the status text is not a decimal integer, parseInt throws NumberFormatException.
            // That exception leaves login before any sid is stored.
            if (Integer.parseInt(status) == 1) {
                boolean isAdmin;
                // Only the exact text "1" marks an admin. Any other value, such as "0" or "true",
                // sets isAdmin to false.
                if (commonFunctions.getTagValue("is_admin").equals("1")) {
					isAdmin = true;
				} else {
					isAdmin = false;
				}
                mLoginInfo.setIsAdmin(isAdmin);
                String sid = commonFunctions.getTagValue("sid");
                // The sid is stored in mSession before the firmware check so that logout, called
                // below when the check fails, can send it to the server before clearing it.
                mSession.setSID(sid);
                mLoginInfo.setSid(sid);
                String buildinFirmwareVersion = commonFunctions.getTagValue("builtinFirmwareVersion");
                mLoginInfo.setBuiltinFirmwareVersion(buildinFirmwareVersion);
                // The session's copy of the firmware version is the value every later operation
                // tests against 4.0.0 before it contacts the controller.
                mSession.setFiremwareVersion(buildinFirmwareVersion);
                // firmware 4.0.0 or later is required
               if (QCL_FirmwareParserUtil.validNASFWversion("4.0.0", buildinFirmwareVersion) == false) {
                   // Logging out here ends the session that was just opened on the server and
                   // clears the sid, so isLogin reports false once this exception leaves login.
                   logout();
                    QtsHttpException wrongFWException = new QtsHttpWrongFirewareVersionException();
                    throw wrongFWException;
                }
                // The remaining tags are copied as raw strings without any checking. Turning them
                // into flags or numbers is left to whoever reads PhotoLoginInfo.
                String userHome = commonFunctions.getTagValue("usr_home");
                mLoginInfo.setUserHome(userHome);
                String qsync = commonFunctions.getTagValue("qsync");
                mLoginInfo.setQsync(qsync);
                String writable = commonFunctions.getTagValue("writable");
                mLoginInfo.setWritable(writable);
                String readonly = commonFunctions.getTagValue("readonly");
                mLoginInfo.setReadonly(readonly);
                String userId = commonFunctions.getTagValue("usr_id");
                mLoginInfo.setUserId(userId);
                String rtTranscode = commonFunctions.getTagValue("rt_transcode");
                mLoginInfo.setRtTranscode(rtTranscode);
                String appVersion = commonFunctions.getTagValue("appVersion");
                mLoginInfo.setAppVersion(appVersion);
                String qfaceReg = commonFunctions.getTagValue("qfacerecog");
                mLoginInfo.setQfaceReg(qfaceReg);
                String defaultUpload = commonFunctions.getTagValue("defaultUpload");
                mLoginInfo.setDefaultUpload(defaultUpload);
                // mConnectSession is built last, from mSession's host name, sid and firmware and
                // from mServer's secure flag, server id and certificate choice. It therefore only
                // exists once every earlier step of a successful login has completed.
                mConnectSession = setLoginInfo(mSession.getHostName(), mServer.isSecureMode() ? mSession.getSSLPortNum() : mSession.getPortNum(), mServer.isSecureMode(), mSession.getFiremwareVersion(), mSession.getSID(), mServer.getServerID(), mServer.shouldKeepCertificate());
            } else if (Integer.parseInt(status) == 0) {
                QtsHttpException authorizationFailedException = new QtsHttpAuthorizationFailedException(); 
                throw authorizationFailedException;
            } else {
                QtsHttpException qtsHttpException = new QtsHttpException();
                throw qtsHttpException;
            }
        } else {
            QtsHttpException qtsHttpException = new QtsHttpException();
            throw qtsHttpException;
        }
    }
 

    /**
     * Builds the QCL_Session that the controller calls receive. The local variable named mSession
     * is a new QCL_Session, not the field of the same name. The server object carries only the
     * unique id and the certificate flag.
     */
    private QCL_Session setLoginInfo(String serverHost, int serverPost, boolean isSSL, String serverFWversion, String sid, String serverID, boolean isCertificatePass){
        QCL_Session mSession = new QCL_Session();
        mSession.setServerHost(serverHost);
        mSession.setPortInt(serverPost);
        mSession.setSid(sid);
        mSession.setFirmwareVersion(serverFWversion);

        QCL_Server dummyServer = new QCL_Server();
        dummyServer.setUniqueID(serverID);
        dummyServer.setSslCertificatePass(isCertificatePass);
        mSession.setServer(dummyServer);
        if(isSSL)
            mSession.setSSL("https://");
        else
            mSession.setSSL("http://");
        return mSession;
    }

    public void loginReady(String firewareVersion, String sid) {}

    /**
     * Sends the logout request for the current sid as a path relative to the session's server. Any
     * failure is logged and swallowed, so this method never throws. The sid is cleared even when
     * the request fails, while mConnectSession keeps the values it was built with.
     */
    public void logout() {
        try {
            QtsHttpConnection.setRequest(mSession, "/photo/api/user.php?a=logout&sid=" + mSession.getSID(), new QtsHttpCancelController());
        } catch (Exception e) {
            DebugLog.log(e);
        }
        mSession.setSID("");
    }

    /**
     * Decides from the stored sid alone, without contacting the server. A null, empty or
     * whitespace-only sid gives false; for example, "   " trims to length 0. Any other text gives
     * true.
     */
    public boolean isLogin() {
        String sid = mSession.getSID();
        return (sid == null || sid.trim().length() == 0) ? false : true;
    }
    @Override
    public void deletePhotosFromAlbum(AddMediaToAlbumConfig config, String source, QtsHttpCancelController cancel) throws Exception{
        if (mController != null) {
            final QtsHttpException[] failure = {null};
            ResultEventObjectListener resultEventObjectListener = new ResultEventObjectListener() {

                @Override
                public void executeFinished(int eventType, Object resultObject) {
                    QtsHttpException deletePhotosFromAlbumException;
                    try {
                        // Any event type other than 1 counts as failure. The exception is thrown
                        // and caught right away only so that it can be printed and stored in the
                        // slot.
                        if (eventType != 1) {
                            deletePhotosFromAlbumException = new QtsHttpException();
                            throw deletePhotosFromAlbumException;
                        }
                    } catch (QtsHttpException e) {
                        e.printStackTrace();
                        failure[0] = e;
                    }

                }
            };
            QBW_CommandResultController commandResultController = cancel.getCommandResultController();
            // The firmware string is the one stored by login. If login has not stored one yet, the
            // check runs on whatever value the session started with.
            if(QCL_FirmwareParserUtil.validNASFWversion("4.0.0", mSession.getFiremwareVersion())) {
				mController.deletePhotosFromAlbum(mConnectSession, resultEventObjectListener, config, source, commandResultController);
			}
            // The slot is checked right after the controller call, so a failure is thrown only if
            // executeFinished ran before that call returned. The listener itself only records the
            // failure.
            if (failure[0] != null) throw failure[0];
        }
    }

    @Override
    public PhotoAlbumData createNewAlbum(final AlbumConfig config, final QtsHttpCancelController cancel) throws Exception{
        PhotoAlbumData getData = new PhotoAlbumData();
        if (mController != null) {
            ResultEventObjectListener resultEventObjectListener = new ResultEventObjectListener() {

                @Override
                public void executeFinished(int eventType, Object resultObject) {
                    QtsHttpException createNewAlbumException;
                    try {
                        // The raw event type is written to the caller's command result controller
                        // on every callback, success or not. This is the only way the
                        // invalid-parameter case (11) reaches the caller.
                        cancel.getCommandResultController().setErrorCode(eventType);
                        // 1: success, 11: invalid parameter
                        switch (eventType){
                            case 1:
                                XMLGetAlbumData resultData = (XMLGetAlbumData) resultObject;
                                for (int i = 0; i < resultData.getAlbumList().size(); i++) {
                                    XMLAlbumItem item = resultData.getAlbumList().get(i);
                                    PhotoAlbumEntry albumItem = new PhotoAlbumEntry();
                                    // Only the album id is copied. A reply with two albums
                                    // therefore gives two entries whose other fields keep the
                                    // values a new PhotoAlbumEntry starts with.
                                    albumItem.setPhotoAlbumId(item.getiPhotoAlbumId());
                                    getData.setAlbumList(albumItem);
                                }
                                break;
                            case 11:
                                createNewAlbumException = new QtsHttpParameterInvalidException();
                                throw createNewAlbumException;
                            default:
                                createNewAlbumException = new QtsHttpException();
                                throw createNewAlbumException;

                        }
                    } catch (QtsHttpException e) {
                        e.printStackTrace();
                    }

                }
            };
            QBW_CommandResultController commandResultController = cancel.getCommandResultController();
            if(QCL_FirmwareParserUtil.validNASFWversion("4.0.0", mSession.getFiremwareVersion()))
                mController.createAlbum(mConnectSession, resultEventObjectListener, config, commandResultController);
        }
        // The caller receives the same object the listener fills, so anything the listener has
        // written by this point is visible to the caller.
        return getData;
    }

    @Override
    public void addPhotosToAlbum(AddMediaToAlbumConfig config, String source, QtsHttpCancelController cancel) throws Exception{
        if (mController != null) {
            final QtsHttpException[] failure = {null};
            ResultEventObjectListener resultEventObjectListener = new ResultEventObjectListener() {

                @Override
                public void executeFinished(int eventType, Object resultObject) {
                    QtsHttpException addPhotosToAlbumException;

                    try {
                        if (eventType != 1) {
                            addPhotosToAlbumException = new QtsHttpException();
                            throw addPhotosToAlbumException;
                        }
                    } catch (QtsHttpException e) {
                        e.printStackTrace();
                        failure[0] = e;
                    }
                }
            };
            QBW_CommandResultController commandResultController = cancel.getCommandResultController();
            if(QCL_FirmwareParserUtil.validNASFWversion("4.0.0", mSession.getFiremwareVersion())) {
				mController.addPhotosToAlbum(mConnectSession, resultEventObjectListener, config, source, commandResultController);
			}
            if (failure[0] != null) throw failure[0];
        }
    }

    @Override
    public void addVideosToAlbum(AddMediaToAlbumConfig config, String source, QtsHttpCancelController cancel) throws Exception{
        if (mController != null) {
            final QtsHttpException[] failure = {null};
            ResultEventObjectListener resultEventObjectListener = new ResultEventObjectListener() {

                @Override
                public void executeFinished(int eventType, Object resultObject) {
                    QtsHttpException addVideosToAlbumException;

                    try {
                        if (eventType != 1) {
                            addVideosToAlbumException = new QtsHttpException();
                            throw addVideosToAlbumException;
                        }
                    } catch (QtsHttpException e) {
                        e.printStackTrace();
                        failure[0] = e;
                    }

                }
            };
            QBW_CommandResultController commandResultController = cancel.getCommandResultController();
            if(QCL_FirmwareParserUtil.validNASFWversion("4.0.0", mSession.getFiremwareVersion())) {
				mController.addVideosToAlbum(mConnectSession, resultEventObjectListener, config, source, commandResultController);
			}
            if (failure[0] != null) throw failure[0];
        }
    }
    @Override
    public void deleteVideosFromAlbum(AddMediaToAlbumConfig config, String source, QtsHttpCancelController cancel) throws Exception{
        if (mController != null) {
            final QtsHttpException[] failure = {null};
            ResultEventObjectListener resultEventObjectListener = new ResultEventObjectListener() {

                @Override
                public void executeFinished(int eventType, Object resultObject) {
                    QtsHttpException deleteVideosFromAlbumException;
                    try {
                        if (eventType != 1) {
                            deleteVideosFromAlbumException = new QtsHttpException();
                            throw deleteVideosFromAlbumException;
                        }
                    } catch (QtsHttpException e) {
                        e.printStackTrace();
                        failure[0] = e;
                    }

                }
            };
            QBW_CommandResultController commandResultController = cancel.getCommandResultController();
            if(QCL_FirmwareParserUtil.validNASFWversion("4.0.0", mSession.getFiremwareVersion())) {
				mController.deleteVideosFromAlbum(mConnectSession, resultEventObjectListener, config, source, commandResultController);
			}
            if (failure[0] != null) throw failure[0];
        }
    }
    @Override
    public void deleteFile(String fileId, final String source, QtsHttpCancelController cancel) throws Exception{
        if (mController != null) {
            final QtsHttpException[] failure = {null};
            ResultEventObjectListener resultEventObjectListener = new ResultEventObjectListener() {

                @Override
                public void executeFinished(int eventType, Object resultObject) {
                    QtsHttpException deleteFileException;
                    try {
                        if (eventType != 1) {
                            deleteFileException = new QtsHttpException();
                            throw deleteFileException;
                        }
                    } catch (QtsHttpException e) {
                        e.printStackTrace();
                        failure[0] = e;
                    }

                }
            };
            QBW_CommandResultController commandResultController = cancel.getCommandResultController();
            if(QCL_FirmwareParserUtil.validNASFWversion("4.0.0", mSession.getFiremwareVersion())) {
				mController.deleteFile(mConnectSession, resultEventObjectListener, fileId, source, commandResultController);
			}
            if (failure[0] != null) throw failure[0];
        }

    }

    @Override
    public void editTitle(String fileId, String newTitle, int type, String source, QtsHttpCancelController cancel) throws Exception{
        if (mController != null) {
            final QtsHttpException[] failure = {null};
            ResultEventObjectListener resultEventObjectListener = new ResultEventObjectListener() {

                @Override
                public void executeFinished(int eventType, Object resultObject) {
                    QtsHttpException editTitleException;
                    try {
                        if (eventType != 1) {
                            editTitleException = new QtsHttpException();
                            throw editTitleException;
                        }
                    } catch (QtsHttpException e) {
                        e.printStackTrace();
                        failure[0] = e;
                    }

                }
            };
            QBW_CommandResultController commandResultController = cancel.getCommandResultController();
            if(QCL_FirmwareParserUtil.validNASFWversion("4.0.0", mSession.getFiremwareVersion())) {
				mController.editTitle(mConnectSession, resultEventObjectListener, fileId, newTitle, type, source, commandResultController);
			}
            if (failure[0] != null) throw failure[0];
        }
    }

    @Override
    public void editRating(String fileId, String rating, int type, String source, QtsHttpCancelController cancel) throws Exception{
        if (mController != null) {
            final QtsHttpException[] failure = {null};
            ResultEventObjectListener resultEventObjectListener = new ResultEventObjectListener() {

                @Override
                public void executeFinished(int eventType, Object resultObject) {
                    QtsHttpException editRatingException;
                    try {
                        if (eventType != 1) {
                            editRatingException = new QtsHttpException();
                            throw editRatingException;
                        }
                    } catch (QtsHttpException e) {
                        e.printStackTrace();
                        failure[0] = e;
                    }

                }
            };
            QBW_CommandResultController commandResultController = cancel.getCommandResultController();
            if(QCL_FirmwareParserUtil.validNASFWversion("4.0.0", mSession.getFiremwareVersion())) {
				mController.editRating(mConnectSession, resultEventObjectListener, fileId, rating, type, source, commandResultController);
			}
            if (failure[0] != null) throw failure[0];
        }
    }

    @Override
    public void editDescription(String fileId, String description, int type, String source, QtsHttpCancelController cancel) throws Exception{
        if (mController != null) {
            final QtsHttpException[] failure = {null};
            ResultEventObjectListener resultEventObjectListener = new ResultEventObjectListener() {

                @Override
                public void executeFinished(int eventType, Object resultObject) {
                    QtsHttpException editDescriptionException;
                    try {
                        if (eventType != 1) {
                            editDescriptionException = new QtsHttpException();
                            throw editDescriptionException;
                        }
                    } catch (QtsHttpException e) {
                        e.printStackTrace();
                        failure[0] = e;
                    }

                }
            };
            QBW_CommandResultController commandResultController = cancel.getCommandResultController();
            if(QCL_FirmwareParserUtil.validNASFWversion("4.0.0", mSession.getFiremwareVersion())) {
				mController.editDescription(mConnectSession, resultEventObjectListener, fileId, description, type, source, commandResultController);
			}
            if (failure[0] != null) throw failure[0];
        }
    }

    @Override
    public void editColorLabel(String fileId, String colorLabel, int type, String source, QtsHttpCancelController cancel) throws Exception{
        if (mController != null) {
            final QtsHttpException[] failure = {null};
            ResultEventObjectListener resultEventObjectListener = new ResultEventObjectListener() {

                @Override
                public void executeFinished(int eventType, Object resultObject) {
                    QtsHttpException editColorLabelException;
                    try {
                        if (eventType != 1) {
                            editColorLabelException = new QtsHttpException();
                            throw editColorLabelException;
                        }
                    } catch (QtsHttpException e) {
                        e.printStackTrace();
                        failure[0] = e;
                    }

                }
            };
            QBW_CommandResultController commandResultController = cancel.getCommandResultController();
            if(QCL_FirmwareParserUtil.validNASFWversion("4.0.0", mSession.getFiremwareVersion())) {
				mController.editColorLabel(mConnectSession, resultEventObjectListener, fileId, colorLabel, type, source, commandResultController);
			}
            if (failure[0] != null) throw failure[0];
        }
    }

    @Override
    public void removeVideoFromAlbum(String fileId, String albumId, String source, QtsHttpCancelController cancel) throws Exception{
        if (mController != null) {
            final QtsHttpException[] failure = {null};
            ResultEventObjectListener resultEventObjectListener = new ResultEventObjectListener() {

                @Override
                public void executeFinished(int eventType, Object resultObject) {
                    QtsHttpException removeVideoFromAlbumException;
                    try {
                        if (eventType != 1) {
                            removeVideoFromAlbumException = new QtsHttpException();
                            throw removeVideoFromAlbumException;
                        }
                    } catch (QtsHttpException e) {
                        e.printStackTrace();
                        failure[0] = e;
                    }

                }
            };
            QBW_CommandResultController commandResultController = cancel.getCommandResultController();
            if(QCL_FirmwareParserUtil.validNASFWversion("4.0.0", mSession.getFiremwareVersion())) {
				mController.removeVideoFromAlbum(mConnectSession, resultEventObjectListener, fileId, albumId, source, commandResultController);
			}
            if (failure[0] != null) throw failure[0];
        }
    }

    @Override
    public void removeFileFromAlbum(String fileId, String albumId, String source, QtsHttpCancelController cancel) throws Exception{
        if (mController != null) {
            final QtsHttpException[] failure = {null};
            ResultEventObjectListener resultEventObjectListener = new ResultEventObjectListener() {

                @Override
                public void executeFinished(int eventType, Object resultObject) {
                    QtsHttpException removeFileFromAlbumException;
                    try {
                        if (eventType != 1) {
                            removeFileFromAlbumException = new QtsHttpException();
                            throw removeFileFromAlbumException;
                        }
                    } catch (QtsHttpException e) {
                        e.printStackTrace();
                        failure[0] = e;
                    }

                }
            };
            QBW_CommandResultController commandResultController = cancel.getCommandResultController();
            if(QCL_FirmwareParserUtil.validNASFWversion("4.0.0", mSession.getFiremwareVersion())) {
				mController.removeFileFromAlbum(mConnectSession, resultEventObjectListener, fileId, albumId, source, commandResultController);
			}
            if (failure[0] != null) throw failure[0];
        }
    }

    @Override
    public void removeAlbum(String albumId, String source, QtsHttpCancelController cancel) throws Exception{
        if (mController != null) {
            final QtsHttpException[] failure = {null};
            ResultEventObjectListener resultEventObjectListener = new ResultEventObjectListener() {

                @Override
                public void executeFinished(int eventType, Object resultObject) {
                    QtsHttpException removeAlbumException;
                    try {
                        if (eventType != 1) {
                            removeAlbumException = new QtsHttpException();
                            throw removeAlbumException;
                        }
                    } catch (QtsHttpException e) {
                        e.printStackTrace();
                        failure[0] = e;
                    }

                }
            };
            QBW_CommandResultController commandResultController = cancel.getCommandResultController();
            if(QCL_FirmwareParserUtil.validNASFWversion("4.0.0", mSession.getFiremwareVersion())) {
				mController.removeAlbum(mConnectSession, resultEventObjectListener, albumId, source, commandResultController);
			}
            if (failure[0] != null) throw failure[0];
        }
    }

    @Override
    public void deleteVideo(String fileId, String source, QtsHttpCancelController cancel) throws Exception{
        if (mController != null) {
            final QtsHttpException[] failure = {null};
            ResultEventObjectListener resultEventObjectListener = new ResultEventObjectListener() {

                @Override
                public void executeFinished(int eventType, Object resultObject) {
                    QtsHttpException deleteVideoException;
                    try {
                        if (eventType != 1) {
                            deleteVideoException = new QtsHttpException();
                            throw deleteVideoException;
                        }
                    } catch (QtsHttpException e) {
                        e.printStackTrace();
                        failure[0] = e;
                    }

                }
            };
            QBW_CommandResultController commandResultController = cancel.getCommandResultController();
            if(QCL_FirmwareParserUtil.validNASFWversion("4.0.0", mSession.getFiremwareVersion())) {
				mController.deleteVideo(mConnectSession, resultEventObjectListener, fileId, source, commandResultController);
			}
            if (failure[0] != null) throw failure[0];
        }
    }

    @Override
    public void cleanFile(int fileType, String fileId, QtsHttpCancelController cancel) throws Exception{
        if (mController != null) {
            final QtsHttpException[] failure = {null};
            ResultEventObjectListener resultEventObjectListener = new ResultEventObjectListener() {

                @Override
                public void executeFinished(int eventType, Object resultObject) {
                    QtsHttpException cleanFileException;
                    try {
                        if (eventType != 1) {
                            cleanFileException = new QtsHttpException();
                            throw cleanFileException;
                        }
                    } catch (QtsHttpException e) {
                        e.printStackTrace();
                        failure[0] = e;
                    }

                }
            };
            QBW_CommandResultController commandResultController = cancel.getCommandResultController();
            if(QCL_FirmwareParserUtil.validNASFWversion("4.0.0", mSession.getFiremwareVersion())) {
				mController.cleanFile(mConnectSession, resultEventObjectListener, fileType, fileId, commandResultController);
			}
            if (failure[0] != null) throw failure[0];
        }
    }

    @Override
    public void editTag(String fileId, String tag, int type, String source, QtsHttpCancelController cancel) throws Exception{
        if (mController != null) {
            final QtsHttpException[] failure = {null};
            ResultEventObjectListener resultEventObjectListener = new ResultEventObjectListener() {

                @Override
                public void executeFinished(int eventType, Object resultObject) {
                    QtsHttpException editTagException;
                    try {
                        if (eventType != 1) {
                            editTagException = new QtsHttpException();
                            throw editTagException;
                        }
                    } catch (QtsHttpException e) {
                        e.printStackTrace();
                        failure[0] = e;
                    }

                }
            };
            QBW_CommandResultController commandResultController = cancel.getCommandResultController();
            if(QCL_FirmwareParserUtil.validNASFWversion("4.0.0", mSession.getFiremwareVersion())) {
				mController.editTag(mConnectSession, resultEventObjectListener, fileId, tag, type, source, commandResultController);
			}
            if (failure[0] != null) throw failure[0];
        }
    }

    @Override
    public void cleanAllFile(int fileType, QtsHttpCancelController cancel) throws Exception{
        if (mController != null) {
            final QtsHttpException[] failure = {null};
            ResultEventObjectListener resultEventObjectListener = new ResultEventObjectListener() {

                @Override
                public void executeFinished(int eventType, Object resultObject) {
                    QtsHttpException cleanAllFileException;
                    try {
                        if (eventType != 1) {
                            cleanAllFileException = new QtsHttpException();
                            throw cleanAllFileException;
                        }
                    } catch (QtsHttpException e) {
                        e.printStackTrace();
                        failure[0] = e;
                    }

                }
            };
            QBW_CommandResultController commandResultController = cancel.getCommandResultController();
            if(QCL_FirmwareParserUtil.validNASFWversion("4.0.0", mSession.getFiremwareVersion())) {
				mController.cleanAllFile(mConnectSession, resultEventObjectListener, fileType, commandResultController);
			}
            if (failure[0] != null) throw failure[0];
        }
    }

    @Override
    public void recoverFile(int fileType, String fileId, QtsHttpCancelController cancel) throws Exception{
        if (mController != null) {
            final QtsHttpException[] failure = {null};
            ResultEventObjectListener resultEventObjectListener = new ResultEventObjectListener() {

                @Override
                public void executeFinished(int eventType, Object resultObject) {
                    QtsHttpException recoverFileException;
                    try {
                        if (eventType != 1) {
                            recoverFileException = new QtsHttpException();
                            throw recoverFileException;
                        }
                    } catch (QtsHttpException e) {
                        e.printStackTrace();
                        failure[0] = e;
                    }

                }
            };
            QBW_CommandResultController commandResultController = cancel.getCommandResultController();
            if(QCL_FirmwareParserUtil.validNASFWversion("4.0.0", mSession.getFiremwareVersion())) {
				mController.recoverFile(mConnectSession, resultEventObjectListener, fileType, fileId, commandResultController);
			}
            if (failure[0] != null) throw failure[0];
        }
    }

    /**
     * Runs a keyword search and returns a PhotoListData filled with the folder, photo and video
     * counts and one converted entry per item. On a result other than 1, the exception is printed
     * and swallowed, so the caller gets the empty object created on the first line. The same
     * happens when there is no controller or the firmware check fails.
     */
    public PhotoListData searchFile(String sortType, String sortItm, String sortOrder, int currentPage, String keyword, String licenseType, QtsHttpCancelController cancel) throws Exception {
        PhotoListData getData = new PhotoListData();
        if (mController != null) {
            ResultEventObjectListener resultEventObjectListener = new ResultEventObjectListener() {

                @Override
                public void executeFinished(int eventType, Object resultObject) {
                    try {
                        switch (eventType){
                            case 1:
                                XMLGetListData resultData = (XMLGetListData) resultObject;
                                getData.setFolderCount(resultData.getFolderCount());
                                getData.setPhotoCount(resultData.getPhotoCount());
                                getData.setVideoCount(resultData.getVideoCount());
                                // Each XMLFileItem goes through ItemConvert.convertDataToEntry,
                                // and setList is called once per item. A reply of three items
                                // means three setList calls, in reply order.
                                for (int i = 0; i < resultData.getList().size(); i++) {
                                    XMLFileItem item = resultData.getList().get(i);
                                    getData.setList(ItemConvert.convertDataToEntry(item));
                                }
                                break;
                            default:
                                QtsHttpException qtsHttpException = new QtsHttpException();
                                throw qtsHttpException;

                        }
                    } catch (QtsHttpException e) {
                        e.printStackTrace();
                    }

                }
            };
            QBW_CommandResultController commandResultController = cancel.getCommandResultController();
            if(QCL_FirmwareParserUtil.validNASFWversion("4.0.0", mSession.getFiremwareVersion())) {
				mController.searchFile(mConnectSession, resultEventObjectListener, sortType, sortItm, sortOrder, currentPage, keyword, licenseType, commandResultController);
			}
        }
        return getData;
    }

    @Override
    public PhotoAlbumData searchAlbumListXML(String sortType, String sortItm, String sortOrder, int currentPage, int pageItemCount, String keyword, Boolean isSmartAlbum, String licenseType, QtsHttpCancelController cancel) throws Exception{
        PhotoAlbumData getData = new PhotoAlbumData();
        if (mController != null) {
            ResultEventObjectListener resultEventObjectListener = new ResultEventObjectListener() {

                @Override
                public void executeFinished(int eventType, Object resultObject) {
                    try {
                        switch (eventType){
                            case 1:
                                XMLGetAlbumData resultData = (XMLGetAlbumData) resultObject;
                                for (int i = 0; i < resultData.getAlbumList().size(); i++) {
                                    XMLAlbumItem item = resultData.getAlbumList().get(i);
                                    getData.setAlbumList(ItemConvert.convertAlbumToEntry(item));
                                }
                                // Each of the four loops reads its own list from the reply, so an
                                // empty group simply adds nothing without affecting the others.
                                for (int i = 0; i < resultData.getPalbumList().size(); i++) {
                                    XMLAlbumItem item = resultData.getPalbumList().get(i);
                                    getData.setPalbumList(ItemConvert.convertAlbumToEntry(item));
                                }
                                for (int i = 0; i < resultData.getSlideshowList().size(); i++) {
                                    XMLAlbumItem item = resultData.getSlideshowList().get(i);
                                    getData.setSlideshowList(ItemConvert.convertAlbumToEntry(item));
                                }
                                for (int i = 0; i < resultData.getPublicList().size(); i++) {
                                    XMLAlbumItem item = resultData.getPublicList().get(i);
                                    getData.setPublicList(ItemConvert.convertAlbumToEntry(item));
                                }
                                break;
                            default:
                                QtsHttpException qtsHttpException = new QtsHttpException();
                                throw qtsHttpException;

                        }
                    } catch (QtsHttpException e) {
                        e.printStackTrace();
                    }

                }
            };
            QBW_CommandResultController commandResultController = cancel.getCommandResultController();
            if(QCL_FirmwareParserUtil.validNASFWversion("4.0.0", mSession.getFiremwareVersion())) {
				mController.searchAlbumListXML(mConnectSession, resultEventObjectListener, sortType, sortItm, sortOrder, currentPage, pageItemCount, keyword, isSmartAlbum, licenseType, commandResultController);
			}
        }
        return getData;
    }

    /**
     * Lists the files of one folder by name with the given sort order, sending no page number.
     * Counts and entries are copied as in searchFile, and the data count is not copied.
     */
    public PhotoListData getFileListXML(String sortItm, String sortOrder, String folderName, String licenseType, QtsHttpCancelController cancel) throws Exception{
        PhotoListData getData = new PhotoListData();
        if (mController != null) {
            ResultEventObjectListener resultEventObjectListener = new ResultEventObjectListener() {

                @Override
                public void executeFinished(int eventType, Object resultObject) {
                    try {
                        switch (eventType){
                            case 1:
                                XMLGetListData resultData = (XMLGetListData) resultObject;
                                getData.setFolderCount(resultData.getFolderCount());
                                getData.setPhotoCount(resultData.getPhotoCount());
                                getData.setVideoCount(resultData.getVideoCount());
                                for (int i = 0; i < resultData.getList().size(); i++) {
                                    XMLFileItem item = resultData.getList().get(i);
                                    getData.setList(ItemConvert.convertDataToEntry(item));
                                }
                                break;
                            default:
                                QtsHttpException qtsHttpException = new QtsHttpException();
                                throw qtsHttpException;

                        }
                    } catch (QtsHttpException e) {
                        e.printStackTrace();
                    }

                }
            };
            QBW_CommandResultController commandResultController = cancel.getCommandResultController();
            if(QCL_FirmwareParserUtil.validNASFWversion("4.0.0", mSession.getFiremwareVersion())) {
				mController.getFileListXML(mConnectSession, resultEventObjectListener, sortItm, sortOrder, folderName, licenseType, commandResultController);
			}
        }
        return getData;
    }

    @Override
    public PhotoListData getAlbumPhotoVideoListXML(int currentPage, int fileType, String albumId, String nameId, String sortItem, String sortOrder, String searchAction, String licenseType, QtsHttpCancelController cancel) throws Exception{
        PhotoListData getData = new PhotoListData();
        if (mController != null) {
            ResultEventObjectListener resultEventObjectListener = new ResultEventObjectListener() {

                @Override
                public void executeFinished(int eventType, Object resultObject) {
                    try {
                        switch (eventType){
                            case 1:
                                XMLGetListData resultData = (XMLGetListData) resultObject;
                                getData.setFolderCount(resultData.getFolderCount());
                                getData.setPhotoCount(resultData.getPhotoCount());
                                getData.setVideoCount(resultData.getVideoCount());
                                for (int i = 0; i < resultData.getList().size(); i++) {
                                    XMLFileItem item = resultData.getList().get(i);
                                    getData.setList(ItemConvert.convertDataToEntry(item));
                                }
                                break;
                            default:
                                QtsHttpException qtsHttpException = new QtsHttpException();
                                throw qtsHttpException;

                        }
                    } catch (QtsHttpException e) {
                        e.printStackTrace();
                    }

                }
            };
            QBW_CommandResultController commandResultController = cancel.getCommandResultController();
            if(QCL_FirmwareParserUtil.validNASFWversion("4.0.0", mSession.getFiremwareVersion())) {
				mController.getAlbumPhotoVideoListXML(mConnectSession, resultEventObjectListener, currentPage, fileType, albumId, nameId, sortItem, sortOrder, searchAction, licenseType, commandResultController);
			}
        }
        return getData;
    }

    @Override
    public PhotoListData getFolderViewListXML(String strDir, String sortItem, String sortOrder, String licenseType, int currentPage, String searchAction, QtsHttpCancelController cancel) throws Exception {
        PhotoListData getData = new PhotoListData();
        if (mController != null) {
            ResultEventObjectListener resultEventObjectListener = new ResultEventObjectListener() {

                @Override
                public void executeFinished(int eventType, Object resultObject) {
                    try {
                        switch (eventType){
                            case 1:
                                XMLGetListData resultData = (XMLGetListData) resultObject;
                                getData.setFolderCount(resultData.getFolderCount());
                                getData.setPhotoCount(resultData.getPhotoCount());
                                getData.setVideoCount(resultData.getVideoCount());
                                // The data count is copied here and in every later list method, so
                                // callers of these views can read all four counts.
                                getData.setDataCount(resultData.getDataCount());
                                for (int i = 0; i < resultData.getList().size(); i++) {
                                    XMLFileItem item = resultData.getList().get(i);
                                    getData.setList(ItemConvert.convertDataToEntry(item));
                                }
                                break;
                            default:
                                QtsHttpException qtsHttpException = new QtsHttpException();
                                throw qtsHttpException;

                        }
                    } catch (QtsHttpException e) {
                        e.printStackTrace();
                    }

                }
            };
            QBW_CommandResultController commandResultController = cancel.getCommandResultController();
            if(QCL_FirmwareParserUtil.validNASFWversion("4.0.0", mSession.getFiremwareVersion())) {
				mController.getFolderViewListXML(mConnectSession, resultEventObjectListener, strDir, sortItem, sortOrder, licenseType, currentPage, searchAction, commandResultController);
			}
        }
        return getData;
    }

    @Override
    public PhotoListData getAllPhotoListXML(String sortItem, String sortOrder, String searchAction, String licenseType, int currentPage, QtsHttpCancelController cancel) throws Exception {
        PhotoListData getData = new PhotoListData();
        if (mController != null) {
            ResultEventObjectListener resultEventObjectListener = new ResultEventObjectListener() {

                @Override
                public void executeFinished(int eventType, Object resultObject) {
                    try {
                        switch (eventType){
                            case 1:
                                XMLGetListData resultData = (XMLGetListData) resultObject;
                                getData.setFolderCount(resultData.getFolderCount());
                                getData.setPhotoCount(resultData.getPhotoCount());
                                getData.setVideoCount(resultData.getVideoCount());
                                getData.setDataCount(resultData.getDataCount());
                                for (int i = 0; i < resultData.getList().size(); i++) {
                                    XMLFileItem item = resultData.getList().get(i);
                                    getData.setList(ItemConvert.convertDataToEntry(item));
                                }
                                break;
                            default:
                                QtsHttpException qtsHttpException = new QtsHttpException();
                                throw qtsHttpException;

                        }
                    } catch (QtsHttpException e) {
                        e.printStackTrace();
                    }

                }
            };
            QBW_CommandResultController commandResultController = cancel.getCommandResultController();
            if(QCL_FirmwareParserUtil.validNASFWversion("4.0.0", mSession.getFiremwareVersion())) {
				mController.getAllPhotoListXML(mConnectSession, resultEventObjectListener, sortItem, sortOrder, searchAction, licenseType, currentPage, commandResultController);
			}
        }
        return getData;
    }

    @Override
    public PhotoTimelineListData getTimelineCountListXML(int fileType, String albumId, String nameId, String licenseType, QtsHttpCancelController cancel) throws Exception{
        PhotoTimelineListData getData = new PhotoTimelineListData();
        if (mController != null) {
            ResultEventObjectListener resultEventObjectListener = new ResultEventObjectListener() {

                @Override
                public void executeFinished(int eventType, Object resultObject) {
                    try {
                        switch (eventType){
                            case 1:
                                XMLGetTimelineListData resultData = (XMLGetTimelineListData) resultObject;
                                for (int i = 0; i < resultData.getTimelineList().size(); i++) {
                                    XMLTimelineItem timelineItem=resultData.getTimelineList().get(i);
                                    getData.setList(ItemConvert.convertTimelineToEntry(timelineItem));
                                }
                                break;
                            default:
                                QtsHttpException qtsHttpException = new QtsHttpException();
                                throw qtsHttpException;

                        }
                    } catch (QtsHttpException e) {
                        e.printStackTrace();
                    }

                }
            };
            QBW_CommandResultController commandResultController = cancel.getCommandResultController();
            if(QCL_FirmwareParserUtil.validNASFWversion("4.0.0", mSession.getFiremwareVersion())) {
				mController.getTimelineCountListXML(mConnectSession, resultEventObjectListener, fileType, albumId, nameId, licenseType, commandResultController);
			}
        }
        return getData;
    }

    @Override
    public PhotoListData getTimelineItemListXML(int currentPage, int fileType, String albumId, String nameId, String byMonth, String licenseType, QtsHttpCancelController cancel) throws Exception{
        PhotoListData getData = new PhotoListData();
        if (mController != null) {
            ResultEventObjectListener resultEventObjectListener = new ResultEventObjectListener() {

                @Override
                public void executeFinished(int eventType, Object resultObject) {
                    try {
                        switch (eventType){
                            case 1:
                                XMLGetListData resultData = (XMLGetListData) resultObject;
                                getData.setFolderCount(resultData.getFolderCount());
                                getData.setPhotoCount(resultData.getPhotoCount());
                                getData.setVideoCount(resultData.getVideoCount());
                                getData.setDataCount(resultData.getDataCount());
                                for (int i = 0; i < resultData.getList().size(); i++) {
                                    XMLFileItem item = resultData.getList().get(i);
                                    getData.setList(ItemConvert.convertDataToEntry(item));
                                }
                                break;
                            default:
                                QtsHttpException qtsHttpException = new QtsHttpException();
                                throw qtsHttpException;

                        }
                    } catch (QtsHttpException e) {
                        e.printStackTrace();
                    }

                }
            };
            QBW_CommandResultController commandResultController = cancel.getCommandResultController();
            if(QCL_FirmwareParserUtil.validNASFWversion("4.0.0", mSession.getFiremwareVersion())) {
				mController.getTimelineItemListXML(mConnectSession, resultEventObjectListener, currentPage, fileType, albumId, nameId, byMonth, licenseType, commandResultController);
			}
        }
        return getData;
    }

    @Override
    public PhotoTimelineListData searchTimelineCountListXML(int fileType, String searchAction, String albumId, String nameId, String licenseType, QtsHttpCancelController cancel) throws Exception{
        PhotoTimelineListData getData = new PhotoTimelineListData();
        if (mController != null) {
            ResultEventObjectListener resultEventObjectListener = new ResultEventObjectListener() {

                @Override
                public void executeFinished(int eventType, Object resultObject) {
                    try {
                        switch (eventType){
                            case 1:
                                XMLGetTimelineListData resultData = (XMLGetTimelineListData) resultObject;
                                for (int i = 0; i < resultData.getTimelineList().size(); i++) {
                                    XMLTimelineItem timelineItem=resultData.getTimelineList().get(i);
                                    getData.setList(ItemConvert.convertTimelineToEntry(timelineItem));
                                }
                                break;
                            default:
                                QtsHttpException qtsHttpException = new QtsHttpException();
                                throw qtsHttpException;

                        }
                    } catch (QtsHttpException e) {
                        e.printStackTrace();
                    }

                }
            };
            QBW_CommandResultController commandResultController = cancel.getCommandResultController();
            if(QCL_FirmwareParserUtil.validNASFWversion("4.0.0", mSession.getFiremwareVersion())) {
				mController.searchTimelineCountListXML(mConnectSession, resultEventObjectListener, fileType, searchAction, albumId, nameId, licenseType, commandResultController);
			}
        }
        return getData;
    }

    @Override
    public PhotoListData searchTimelineItemListXML(int currentPage, int fileType, String searchAction, String albumId, String nameId, String byMonth, String licenseType, QtsHttpCancelController cancel) throws Exception{
        PhotoListData getData = new PhotoListData();
        if (mController != null) {
            ResultEventObjectListener resultEventObjectListener = new ResultEventObjectListener() {

                @Override
                public void executeFinished(int eventType, Object resultObject) {
                    try {
                        switch (eventType){
                            case 1:
                                XMLGetListData resultData = (XMLGetListData) resultObject;
                                getData.setFolderCount(resultData.getFolderCount());
                                getData.setPhotoCount(resultData.getPhotoCount());
                                getData.setVideoCount(resultData.getVideoCount());
                                getData.setDataCount(resultData.getDataCount());
                                for (int i = 0; i < resultData.getList().size(); i++) {
                                    XMLFileItem item = resultData.getList().get(i);
                                    getData.setList(ItemConvert.convertDataToEntry(item));
                                }
                                break;
                            default:
                                QtsHttpException qtsHttpException = new QtsHttpException();
                                throw qtsHttpException;

                        }
                    } catch (QtsHttpException e) {
                        e.printStackTrace();
                    }

                }
            };
            QBW_CommandResultController commandResultController = cancel.getCommandResultController();
            if(QCL_FirmwareParserUtil.validNASFWversion("4.0.0", mSession.getFiremwareVersion())) {
				mController.searchTimelineItemListXML(mConnectSession, resultEventObjectListener, currentPage, fileType, searchAction, albumId, nameId, byMonth, licenseType, commandResultController);
			}
        }
        return getData;
    }

    @Override
    public PhotoAlbumData getAlbumListXML(String source, int page, int pagesize, boolean isSmartAlbum, boolean showQfaceAlbum, QtsHttpCancelController cancel) throws Exception{
        PhotoAlbumData getData = new PhotoAlbumData();
        if (mController != null) {
            ResultEventObjectListener resultEventObjectListener = new ResultEventObjectListener() {

                @Override
                public void executeFinished(int eventType, Object resultObject) {
                    try {
                        switch (eventType){
                            case 1:
                                XMLGetAlbumData resultData = (XMLGetAlbumData) resultObject;
                                for (int i = 0; i < resultData.getAlbumList().size(); i++) {
                                    XMLAlbumItem item = resultData.getAlbumList().get(i);
                                    PhotoAlbumEntry albumItem = new PhotoAlbumEntry();
                                    getData.setAlbumList(ItemConvert.convertAlbumToEntry(item));
                                }
                                break;
                            default:
                                QtsHttpException qtsHttpException = new QtsHttpException();
                                throw qtsHttpException;

                        }
                    } catch (QtsHttpException e) {
                        e.printStackTrace();
                    }

                }
            };
            QBW_CommandResultController commandResultController = cancel.getCommandResultController();
            if(QCL_FirmwareParserUtil.validNASFWversion("4.0.0", mSession.getFiremwareVersion())) {
				mController.getAlbumListXML(mConnectSession, resultEventObjectListener, source, page, pagesize, isSmartAlbum, showQfaceAlbum, commandResultController);
			}
        }
        return getData;
    }


    @Override
    public PhotoAlbumData getAlbumListXML(String source, boolean isSmartAlbum, QtsHttpCancelController cancel) throws Exception {
        PhotoAlbumData getData = new PhotoAlbumData();
        if (mController != null) {
            ResultEventObjectListener resultEventObjectListener = new ResultEventObjectListener() {

                @Override
                public void executeFinished(int eventType, Object resultObject) {
                    try {
                        switch (eventType){
                            case 1:
                                XMLGetAlbumData resultData = (XMLGetAlbumData) resultObject;
                                for (int i = 0; i < resultData.getAlbumList().size(); i++) {
                                    XMLAlbumItem item = resultData.getAlbumList().get(i);
                                    PhotoAlbumEntry albumItem = new PhotoAlbumEntry();
                                    getData.setAlbumList(ItemConvert.convertAlbumToEntry(item));
                                }
                                break;
                            default:
                                QtsHttpException qtsHttpException = new QtsHttpException();
                                throw qtsHttpException;

                        }
                    } catch (QtsHttpException e) {
                        e.printStackTrace();
                    }

                }
            };
            QBW_CommandResultController commandResultController = cancel.getCommandResultController();
            if(QCL_FirmwareParserUtil.validNASFWversion("4.0.0", mSession.getFiremwareVersion())) {
				mController.getAlbumListXML(mConnectSession, resultEventObjectListener, source, 0, 0, isSmartAlbum, false, commandResultController);
			}
        }
        return getData;
    }

    @Override
    public PhotoListData getAllVideoListXML(String sortItem, String sortOrder, String searchAction, String licenseType, int currentPage, QtsHttpCancelController cancel) throws Exception{
        PhotoListData getData = new PhotoListData();
        if (mController != null) {
            ResultEventObjectListener resultEventObjectListener = new ResultEventObjectListener() {

                @Override
                public void executeFinished(int eventType, Object resultObject) {
                    try {
                        switch (eventType){
                            case 1:
                                XMLGetListData resultData = (XMLGetListData) resultObject;
                                getData.setFolderCount(resultData.getFolderCount());
                                getData.setPhotoCount(resultData.getPhotoCount());
                                getData.setVideoCount(resultData.getVideoCount());
                                getData.setDataCount(resultData.getDataCount());
                                for (int i = 0; i < resultData.getList().size(); i++) {
                                    XMLFileItem item = resultData.getList().get(i);
                                    getData.setList(ItemConvert.convertDataToEntry(item));
                                }
                                break;
                            default:
                                QtsHttpException qtsHttpException = new QtsHttpException();
                                throw qtsHttpException;

                        }
                    } catch (QtsHttpException e) {
                        e.printStackTrace();
                    }

                }
            };
            QBW_CommandResultController commandResultController = cancel.getCommandResultController();
            if(QCL_FirmwareParserUtil.validNASFWversion("4.0.0", mSession.getFiremwareVersion())) {
				mController.getAllVideoListXML(mConnectSession, resultEventObjectListener, sortItem, sortOrder, searchAction, licenseType, currentPage, commandResultController);
			}
        }
        return getData;
    }

    @Override
    public PhotoListData getAllMediaListXML(String sortItem, String sortOrder, String searchAction, String licenseType, int currentPage, QtsHttpCancelController cancel) throws Exception{
        PhotoListData getData = new PhotoListData();
        if (mController != null) {
            ResultEventObjectListener resultEventObjectListener = new ResultEventObjectListener() {

                @Override
                public void executeFinished(int eventType, Object resultObject) {
                    try {
                        switch (eventType){
                            case 1:
                                XMLGetListData resultData = (XMLGetListData) resultObject;
                                getData.setFolderCount(resultData.getFolderCount());
                                getData.setPhotoCount(resultData.getPhotoCount());
                                getData.setVideoCount(resultData.getVideoCount());
                                getData.setDataCount(resultData.getDataCount());
                                for (int i = 0; i < resultData.getList().size(); i++) {
                                    XMLFileItem item = resultData.getList().get(i);
                                    getData.setList(ItemConvert.convertDataToEntry(item));
                                }
                                break;
                            default:
                                QtsHttpException qtsHttpException = new QtsHttpException();
                                throw qtsHttpException;

                        }
                    } catch (QtsHttpException e) {
                        e.printStackTrace();
                    }

                }
            };
            QBW_CommandResultController commandResultController = cancel.getCommandResultController();
            if(QCL_FirmwareParserUtil.validNASFWversion("4.0.0", mSession.getFiremwareVersion())) {
				mController.getAllMediaListXML(mConnectSession, resultEventObjectListener, sortItem, sortOrder, searchAction, licenseType, currentPage, commandResultController);
			}
        }
        return getData;
    }

    @Override
    public PhotoListData getAllRecentlyListXML(int fileType, String albumId, String sortItem, String sortOrder, String searchAction, String licenseType, int currentPage, int pageItemCount, QtsHttpCancelController cancel) throws Exception {
        PhotoListData getData = new PhotoListData();
        if (mController != null) {
            ResultEventObjectListener resultEventObjectListener = new ResultEventObjectListener() {

                @Override
                public void executeFinished(int eventType, Object resultObject) {
                    try {
                        switch (eventType){
                            case 1:
                                XMLGetListData resultData = (XMLGetListData) resultObject;
                                getData.setFolderCount(resultData.getFolderCount());
                                getData.setPhotoCount(resultData.getPhotoCount());
                                getData.setVideoCount(resultData.getVideoCount());
                                getData.setDataCount(resultData.getDataCount());
                                for (int i = 0; i < resultData.getList().size(); i++) {
                                    XMLFileItem item = resultData.getList().get(i);
                                    getData.setList(ItemConvert.convertDataToEntry(item));
                                }
                                break;
                            default:
                                QtsHttpException qtsHttpException = new QtsHttpException();
                                throw qtsHttpException;

                        }
                    } catch (QtsHttpException e) {
                        e.printStackTrace();
                    }

                }
            };
            QBW_CommandResultController commandResultController = cancel.getCommandResultController();
            if(QCL_FirmwareParserUtil.validNASFWversion("4.0.0", mSession.getFiremwareVersion())) {
				mController.getAllRecentlyListXML(mConnectSession, resultEventObjectListener, fileType, albumId, sortItem, sortOrder, searchAction, licenseType, currentPage, pageItemCount, commandResultController);
			}
        }
        return getData;
    }

    @Override
    public PhotoListData getTrashListXML(String sortItem, String sortOrder, String searchAction, String licenseType, int currentPage, QtsHttpCancelController cancel) throws Exception{
        PhotoListData getData = new PhotoListData();
        if (mController != null) {
            ResultEventObjectListener resultEventObjectListener = new ResultEventObjectListener() {

                @Override
                public void executeFinished(int eventType, Object resultObject) {
                    try {
                        switch (eventType){
                            case 1:
                                XMLGetListData resultData = (XMLGetListData) resultObject;
                                getData.setFolderCount(resultData.getFolderCount());
                                getData.setPhotoCount(resultData.getPhotoCount());
                                getData.setVideoCount(resultData.getVideoCount());
                                getData.setDataCount(resultData.getDataCount());
                                for (int i = 0; i < resultData.getList().size(); i++) {
                                    XMLFileItem item = resultData.getList().get(i);
                                    getData.setList(ItemConvert.convertDataToEntry(item));
                                }
                                break;
                            default:
                                QtsHttpException qtsHttpException = new QtsHttpException();
                                throw qtsHttpException;

                        }
                    } catch (QtsHttpException e) {
                        e.printStackTrace();
                    }

                }
            };
            QBW_CommandResultController commandResultController = cancel.getCommandResultController();
            if(QCL_FirmwareParserUtil.validNASFWversion("4.0.0", mSession.getFiremwareVersion())) {
				mController.getTrashListXML(mConnectSession, resultEventObjectListener, sortItem, sortOrder, searchAction, licenseType, currentPage, commandResultController);
			}
        }
        return getData;
    }

    @Override
    public void setPublicTitle(String fileId, String newTitle, int type, QtsHttpCancelController cancel) throws Exception{

    }

    @Override
    public void setRating(String fileId, String rating, int type, QtsHttpCancelController cancel) throws Exception{

    }

    @Override
    public void setComment(String fileId, String comment, int type, QtsHttpCancelController cancel) throws Exception{

    }

    @Override
    public void setKeyword(String fileId, String Tag, int type, QtsHttpCancelController cancel) throws Exception{

    }

    @Override
    public void setColorLabel(String fileId, String colorLabel, int type, QtsHttpCancelController cancel) throws Exception{

    }

    @Override
    public void deleteFileToTrashCan(String fileId, int type, QtsHttpCancelController cancel) throws Exception{

    }

    @Override
    public ArrayList<QCL_MediaEntry> getPublicMediaListByTimeline(int fileType, String byMonth, int pageNumber, int count, QtsHttpCancelController cancel) throws Exception{
        return null;
    }

    @Override
    public MediaCount getPublicMediaCountByTimeline(int fileType, String byMonth, QtsHttpCancelController cancel) throws Exception{
        return null;
    }

    @Override
    public ArrayList<PhotoTimeLineEntry> getPublicTimelineList(int fileType, int filter, String filterValue, QtsHttpCancelController cancel) throws Exception{
        return null;
    }

    @Override
    public ArrayList<QCL_MediaEntry> searchPublicMediaListByTimeline(int fileType, int filter, String filterValue, String byMonth, int pageNumber, int count, QtsHttpCancelController cancel) throws Exception{
        return null;
    }

    @Override
    public MediaCount getPublicSearchMediaCountByTimeline(int fileType, int filter, String filterValue, String byMonth, QtsHttpCancelController cancel) throws Exception{
        return null;
    }

    @Override
    public ArrayList<PhotoTimeLineEntry> getPublicSearchTimelineList(int fileType, int filter, String filterValue, QtsHttpCancelController cancel) throws Exception{
        return null;
    }

    @Override
    public ArrayList<QCL_MediaEntry> getPublicMediaListByFolderView(String directory, int sortBy, int sortDirection, int pageNumber, int count, QtsHttpCancelController cancel) throws Exception{
        return null;
    }

    @Override
    public MediaCount getPublicMediaCountByFolderView(String strDir, int sortBy, int sortDirection, QtsHttpCancelController cancel) throws Exception{
        return null;
    }

    @Override
    public ArrayList<QCL_MediaEntry> getPublicMediaListByGridListView(int fileType, int sortBy, int sortDirection, int pageNumber, int count, QtsHttpCancelController cancel) throws Exception{
        return null;
    }

    @Override
    public MediaCount getPublicMediaCountByGridListView(int fileType, int sortBy, int sortDirection, QtsHttpCancelController cancel) throws Exception{
        return null;
    }

    @Override
    public ArrayList<QCL_MediaEntry> searchPublicMediaListByGridListView(int fileType, int sortBy, int sortDirection, int filter, String filterValue, int pageNumber, int count, QtsHttpCancelController cancel) throws Exception{
        return null;
    }

    @Override
    public MediaCount getPublicSearchMediaCountByGridListView(int fileType, int sortBy, int sortDirection, int filter, String filterValue, QtsHttpCancelController cancel) throws Exception{
        return null;
    }

    @Override
    public ArrayList<QCL_MediaEntry> getPrivateMediaListByTimeline(int fileType, String byMonth, int pageNumber, int count, QtsHttpCancelController cancel) throws Exception{
        return null;
    }

    @Override
    public MediaCount getPrivateMediaCountByTimeline(int fileType, String byMonth, QtsHttpCancelController cancel) throws Exception{
        return null;
    }

    @Override
    public ArrayList<PhotoTimeLineEntry> getPrivateTimelineList(int fileType, int filter, String filterValue, QtsHttpCancelController cancel) throws Exception{
        return null;
    }

    @Override
    public ArrayList<QCL_MediaEntry> searchPrivateMediaListByTimeline(int fileType, int filter, String filterValue, String byMonth, int pageNumber, int count, QtsHttpCancelController cancel) throws Exception{
        return null;
    }

    @Override
    public MediaCount getPrivateSearchMediaCountByTimeline(int fileType, int filter, String filterValue, String byMonth, QtsHttpCancelController cancel) throws Exception{
        return null;
    }

    @Override
    public ArrayList<PhotoTimeLineEntry> getPrivateSearchTimelineList(int fileType, int filter, String filterValue, QtsHttpCancelController cancel) throws Exception{
        return null;
    }

    @Override
    public ArrayList<QCL_MediaEntry> getPrivateMediaListByFolderView(String directory, int sortBy, int sortDirection, int pageNumber, int count, QtsHttpCancelController cancel) throws Exception{
        return null;
    }

    @Override
    public MediaCount getPrivateMediaCountByFolderView(String strDir, int sortBy, int sortDirection, QtsHttpCancelController cancel) throws Exception{
        return null;
    }

    @Override
    public ArrayList<QCL_MediaEntry> getPrivateMediaListByGridListView(int fileType, int sortBy, int sortDirection, int pageNumber, int count, QtsHttpCancelController cancel) throws Exception{
        return null;
    }

    @Override
    public MediaCount getPrivateMediaCountByGridListView(int fileType, int sortBy, int sortDirection, QtsHttpCancelController cancel) throws Exception{
        return null;
    }

    @Override
    public ArrayList<QCL_MediaEntry> searchPrivateMediaListByGridListView(int fileType, int sortBy, int sortDirection, int filter, String filterValue, int pageNumber, int count, QtsHttpCancelController cancel) throws Exception{
        return null;
    }

    @Override
    public MediaCount getPrivateSearchMediaCountByGridListView(int fileType, int sortBy, int sortDirection, int filter, String filterValue, QtsHttpCancelController cancel) throws Exception{
        return null;
    }

    @Override
    public ArrayList<QCL_MediaEntry> getQsyncMediaListByTimeline(int fileType, String byMonth, int pageNumber, int count, QtsHttpCancelController cancel) throws Exception{
        return null;
    }

    @Override
    public MediaCount getQsyncMediaCountByTimeline(int fileType, String byMonth, QtsHttpCancelController cancel) throws Exception{
        return null;
    }

    @Override
    public ArrayList<PhotoTimeLineEntry> getQsyncTimelineList(int fileType, int filter, String filterValue, QtsHttpCancelController cancel) throws Exception{
        return null;
    }

    @Override
    public ArrayList<QCL_MediaEntry> searchQsyncMediaListByTimeline(int fileType, int filter, String filterValue, String byMonth, int pageNumber, int count, QtsHttpCancelController cancel) throws Exception{
        return null;
    }

    @Override
    public MediaCount getQsyncSearchMediaCountByTimeline(int fileType, int filter, String filterValue, String byMonth, QtsHttpCancelController cancel) throws Exception{
        return null;
    }

    @Override
    public ArrayList<PhotoTimeLineEntry> getQsyncSearchTimelineList(int fileType, int filter, String filterValue, QtsHttpCancelController cancel) throws Exception{
        return null;
    }

    @Override
    public ArrayList<QCL_MediaEntry> getQsyncMediaListByFolderView(String directory, int sortBy, int sortDirection, int pageNumber, int count, QtsHttpCancelController cancel) throws Exception{
        return null;
    }

    @Override
    public MediaCount getQsyncMediaCountByFolderView(String strDir, int sortBy, int sortDirection, QtsHttpCancelController cancel) throws Exception{
        return null;
    }

    @Override
    public ArrayList<QCL_MediaEntry> getQsyncMediaListByGridListView(int fileType, int sortBy, int sortDirection, int pageNumber, int count, QtsHttpCancelController cancel) throws Exception{
        return null;
    }

    @Override
    public MediaCount getQsyncMediaCountByGridListView(int fileType, int sortBy, int sortDirection, QtsHttpCancelController cancel) throws Exception{
        return null;
    }

    @Override
    public ArrayList<QCL_MediaEntry> searchQsyncMediaListByGridListView(int fileType, int sortBy, int sortDirection, int filter, String filterValue, int pageNumber, int count, QtsHttpCancelController cancel) throws Exception{
        return null;
    }

    @Override
    public MediaCount getQsyncSearchMediaCountByGridListView(int fileType, int sortBy, int sortDirection, int filter, String filterValue, QtsHttpCancelController cancel) throws Exception{
        return null;
    }

    @Override
    public ArrayList<PhotoAlbumEntry> getAlbumList(boolean isSmartAlbum, QtsHttpCancelController cancel) throws Exception{
        return null;
    }

    @Override
    public ArrayList<PhotoAlbumEntry> searchAlbumList(boolean isSmartAlbum, int pageNumber, int sortBy, int sortDirection, int filter, String filterValue, QtsHttpCancelController cancel) throws Exception{
        return null;
    }

    @Override
    public ArrayList<PhotoAlbumEntry> createAlbum(AlbumConfig qdkConfig, QtsHttpCancelController cancel) throws Exception{
            return null;
    }

    @Override
    public void addFilesToAlbum(AddMediaToAlbumConfig qdkConfig, int mediaType, QtsHttpCancelController cancel) throws Exception{

    }

    @Override
    public void removeFilesFromAlbum(AddMediaToAlbumConfig qdkConfig, int mediaType, QtsHttpCancelController cancel) throws Exception{

    }

    @Override
    public void removeAlbum(String albumId, QtsHttpCancelController cancel) throws Exception{

    }

    @Override
    public ArrayList<QCL_MediaEntry> getAlbumMediaListByGridListView(int pageNumber, int count, int fileType, String albumId, int sortBy, int sortDirection, int filter, String filterValue, QtsHttpCancelController cancel) throws Exception{
        return null;
    }

    @Override
    public MediaCount getAlbumMediaCountByGridListView(int fileType, String albumId, int sortBy, int sortDirection, int filter, String filterValue, QtsHttpCancelController cancel) throws Exception{
        return null;
    }

    @Override
    public ArrayList<QCL_MediaEntry> searchAlbumMediaListByGridListView(int pageNumber, int count, int fileType, String albumId, int sortBy, int sortDirection, int filter, String filterValue, QtsHttpCancelController cancel) throws Exception{
        return null;
    }

    @Override
    public MediaCount getAlbumSearchMediaCountByGridListView(int fileType, String albumId, int sortBy, int sortDirection, int filter, String filterValue, QtsHttpCancelController cancel) throws Exception{
        return null;
    }

    @Override
    public ArrayList<QCL_MediaEntry> getAlbumMediaListByTimeline(int fileType, String albumId, String byMonth, int pageNumber, int count, QtsHttpCancelController cancel) throws Exception{
        return null;
    }

    @Override
    public MediaCount getAlbumMediaCountByTimeline(int fileType, String albumId, String byMonth, QtsHttpCancelController cancel) throws Exception{
        return null;
    }

    @Override
    public ArrayList<PhotoTimeLineEntry> getAlbumTimelineList(int fileType, String albumId, int filter, String filterValue, QtsHttpCancelController cancel) throws Exception{
        return null;
    }

    @Override
    public ArrayList<QCL_MediaEntry> searchAlbumMediaListByTimeline(int fileType, String albumId, int filter, String filterValue, String byMonth, int pageNumber, int count, QtsHttpCancelController cancel) throws Exception{
        return null;
    }

    @Override
    public MediaCount getAlbumSearchMediaCountByTimeline(int fileType, String albumId, int filter, String filterValue, String byMonth, QtsHttpCancelController cancel) throws Exception{
        return null;
    }

    @Override
    public ArrayList<PhotoTimeLineEntry> getAlbumSearchTimelineList(int fileType, String albumId, int filter, String filterValue, QtsHttpCancelController cancel) throws Exception{
        return null;
    }

    @Override
    public ArrayList<QCL_MediaEntry> getRecentlyMediaListByGridListView(int recentlyType, int fileType, int sortBy, int sortDirection, int pageNumber, int count, QtsHttpCancelController cancel) throws Exception{
        return null;
    }

    @Override
    public MediaCount getRecentlyMediaCountByGridListView(int recentlyType, int fileType, int sortBy, int sortDirection, QtsHttpCancelController cancel) throws Exception{
        return null;
    }

    @Override
    public ArrayList<QCL_MediaEntry> searchRecentlyMediaListByGridListView(int recentlyType, int fileType, int sortBy, int sortDirection, int filter, String filterValue, int pageNumber, int count, QtsHttpCancelController cancel) throws Exception{
        return null;
    }

    @Override
    public MediaCount getRecentlySearchMediaCountByGridListView(int recentlyType, int fileType, int sortBy, int sortDirection, int filter, String filterValue, QtsHttpCancelController cancel) throws Exception{
        return null;
    }

    @Override
    public ArrayList<QCL_MediaEntry> getRecentlyMediaListByTimeline(int recentlyType, int fileType, String byMonth, int pageNumber, int count, QtsHttpCancelController cancel) throws Exception{
        return null;
    }

    @Override
    public MediaCount getRecentlyMediaCountByTimeline(int recentlyType, int fileType, String byMonth, QtsHttpCancelController cancel) throws Exception{
        return null;
    }

    @Override
    public ArrayList<PhotoTimeLineEntry> getRecentlyTimelineList(int recentlyType, int fileType, int filter, String filterValue, QtsHttpCancelController cancel) throws Exception{
        return null;
    }

    @Override
    public ArrayList<QCL_MediaEntry> searchRecentlyMediaListByTimeline(int recentlyType, int fileType, int filter, String filterValue, String byMonth, int pageNumber, int count, QtsHttpCancelController cancel) throws Exception{
        return null;
    }

    @Override
    public MediaCount getRecentlySearchMediaCountByTimeline(int recentlyType, int fileType, int filter, String filterValue, String byMonth, QtsHttpCancelController cancel) throws Exception{
        return null;
    }

    @Override
    public ArrayList<PhotoTimeLineEntry> getRecentlySearchTimelineList(int recentlyType, int fileType, int filter, String filterValue, QtsHttpCancelController cancel) throws Exception{
        return null;
    }

    @Override
    public void cleanFileFromTrashCan(String itemId, int mediaType, QtsHttpCancelController cancel) throws Exception{

    }

    @Override
    public void cleanTrashCan(int mediaType, QtsHttpCancelController cancel) throws Exception{

    }

    @Override
    public void recoverFileFromTrashCan(String itemId, int mediaType, QtsHttpCancelController cancel) throws Exception{

    }

    @Override
    public ArrayList<QCL_MediaEntry> getMediaItemListFromTrashCan(int sortBy, int sortDirection, int pageNumber, int count, QtsHttpCancelController cancel) throws Exception{
        return null;
    }

    @Override
    public MediaCount getMediaCountFromTrashCan(int sortBy, int sortDirection, QtsHttpCancelController cancel) throws Exception{
        return null;
    }

    @Override
    public ArrayList<QCL_MediaEntry> searchMediaItemListFromTrashCan(int sortBy, int sortDirection, int filter, String filterValue, int pageNumber, int count, QtsHttpCancelController cancel) throws Exception{
        return null;
    }

    @Override
    public MediaCount getMediaSearchCountFromTrashCan(int sortBy, int sortDirection, int filter, String filterValue, QtsHttpCancelController cancel) throws Exception{
        return null;
    }

    @Override
    public ArrayList<QCL_RenderDeviceInfo> getDmcRenderList(QtsHttpCancelController cancel) throws Exception{
        RenderDevicelist getData = new RenderDevicelist();
        if (mController != null) {
            ResultEventObjectListener resultEventObjectListener = new ResultEventObjectListener() {

                @Override
                public void executeFinished(int eventType, Object resultObject) {
                    try {
                        switch (eventType) {
                            case 1:
                                RenderDevicelist tempRef= (RenderDevicelist) resultObject;
                                getData.setStatus(tempRef.getStatus());
                                getData.setDeviceCount(tempRef.getDeviceCount());
                                getData.getDeviceList().addAll(tempRef.getDeviceList());
                                break;
                            default:
                                QtsHttpException qtsHttpException = new QtsHttpException();
                                throw qtsHttpException;

                        }
                    } catch (QtsHttpException e) {
                        e.printStackTrace();
                    }
                }

            };
            QBW_CommandResultController commandResultController = cancel.getCommandResultController();
            if(QCL_FirmwareParserUtil.validNASFWversion("4.0.0", mSession.getFiremwareVersion())) {
                mController.getDmcRenderList(mConnectSession, resultEventObjectListener, commandResultController);
            }
        }
        // Without a successful callback, this is the list that a newly constructed
        // RenderDevicelist holds.
        return getData.getDeviceList();
    }

    @Override
    public QCL_DmcPlayerStatus getDmcPlaybackStatus(String udn, QtsHttpCancelController cancel) throws Exception{

        final QCL_DmcPlayerStatus resultData = new QCL_DmcPlayerStatus();
    	 if (mController != null) {
    		 
             ResultEventObjectListener resultEventObjectListener = new ResultEventObjectListener() {

                 @Override
                 public void executeFinished(int eventType, Object resultObject) {
                     try {
                         switch (eventType){
                             case 1:
                                 resultData.setDmcPlayerStatus((QCL_DmcPlayerStatus)resultObject);
                                 break;
                             default:
                                 QtsHttpException qtsHttpException = new QtsHttpException();
                                 throw qtsHttpException;
                         }
                     } catch (QtsHttpException e) {
                         e.printStackTrace();
                     }

                 }
             };
             QBW_CommandResultController commandResultController = cancel.getCommandResultController();
             if (QCL_FirmwareParserUtil.validNASFWversion("4.0.0", mSession.getFiremwareVersion())) {
            	 mController.getDmcPlaybackStatus(udn, mConnectSession, resultEventObjectListener, commandResultController);
			}
          }
         return resultData;
    }

    @Override
    public ArrayList<QCL_MediaEntry> getDmcPlayList(String playlistTitle, int pageIndex, int pageSize, QtsHttpCancelController cancel) throws Exception{

        final ArrayList<QCL_MediaEntry> resultData = new ArrayList<QCL_MediaEntry>();
        if(mController != null){
        	ResultEventObjectListener resultEventObjectListener = new ResultEventObjectListener() {
				
				@Override
				public void executeFinished(int eventType, Object resultObject) {
					
					try {
						switch(eventType){
						case 1:
							 QTSHttpQphotoAPIResult tref= (QTSHttpQphotoAPIResult) resultObject;
							 ArrayList<QCL_PhotoPlayListItem> mDmcPlayList=tref.getDMCListContent();
							 // The null check skips the loop when the reply carries no list,
							 // leaving the result empty instead of throwing.
							 if(mDmcPlayList != null ){
								 for(int x =0 ;x < mDmcPlayList.size() ;x++){
									 resultData.add(mDmcPlayList.get(x).getMediaEntry());
								 }
							 }
							break;
							default:
							QtsHttpException qtsHttpException = new QtsHttpException();
							throw qtsHttpException;
						}
					} catch (QtsHttpException e) {
						e.printStackTrace();
					}
				}
			};
			
			QBW_CommandResultController commandResultController = cancel.getCommandResultController();
			if (QCL_FirmwareParserUtil.validNASFWversion("4.0.0", mSession.getFiremwareVersion())) {
				mController.getDmcPlayList(playlistTitle, pageIndex, pageSize,mConnectSession, resultEventObjectListener, commandResultController);
			}
        }
        
        return resultData;
    }

    @Override
    public QCL_DmcPlayerStatus dmcSetPlayContent(String udn, String[] list, int startIndex, QtsHttpCancelController cancel) throws Exception{

        final QCL_DmcPlayerStatus resultData = new QCL_DmcPlayerStatus();
        if (mController != null) {
            
            ResultEventObjectListener resultEventObjectListener = new ResultEventObjectListener() {

                @Override
                public void executeFinished(int eventType, Object resultObject) {
                    try {
                        switch (eventType) {
                            case 1:
                                resultData.setDmcPlayerStatus((QCL_DmcPlayerStatus)resultObject);
                                break;
                            default:
                                QtsHttpException qtsHttpException = new QtsHttpException();
                                throw qtsHttpException;

                        }
                    } catch (QtsHttpException e) {
                        e.printStackTrace();
                    }

                }
            };
            QBW_CommandResultController commandResultController = cancel.getCommandResultController();
            if (QCL_FirmwareParserUtil.validNASFWversion("4.0.0", mSession.getFiremwareVersion())) {
				mController.dmcSetPlayContent(udn, list, startIndex, mConnectSession, resultEventObjectListener,
						commandResultController);
			}
        }
        return resultData;
    }

    @Override
    public boolean dmcStop(String udn, QtsHttpCancelController cancel) throws Exception{
        if (mController != null) {
            final boolean[] isSuccessed = {false};
            ResultEventObjectListener resultEventObjectListener = new ResultEventObjectListener() {

                @Override
                public void executeFinished(int eventType, Object resultObject) {
                    try {
                        switch (eventType) {
                            case 1:
                                isSuccessed[0] = true;
                                break;
                            default:
                                QtsHttpException qtsHttpException = new QtsHttpException();
                                throw qtsHttpException;

                        }
                    } catch (QtsHttpException e) {
                        e.printStackTrace();
                    }
                }
            };
            QBW_CommandResultController commandResultController = cancel.getCommandResultController();
            if (QCL_FirmwareParserUtil.validNASFWversion("4.0.0", mSession.getFiremwareVersion())) {
				mController.dmcStop(udn, mConnectSession, resultEventObjectListener, commandResultController);
			}
            // Read right after the controller call, so a callback that arrives later cannot change
            // the returned value.
            return isSuccessed[0];
        }
        return false;
    }

    @Override
    public boolean dmcPause(String udn, QtsHttpCancelController cancel) throws Exception{
        if (mController != null) {
            final boolean[] isSuccessed = {false};
            ResultEventObjectListener resultEventObjectListener = new ResultEventObjectListener() {

                @Override
                public void executeFinished(int eventType, Object resultObject) {
                    try {
                        switch (eventType) {
                            case 1:
                                isSuccessed[0] = true;
                                break;
                            default:
                                QtsHttpException qtsHttpException = new QtsHttpException();
                                throw qtsHttpException;

                        }
                    } catch (QtsHttpException e) {
                        e.printStackTrace();
                    }
                }
            };
            QBW_CommandResultController commandResultController = cancel.getCommandResultController();
            if (QCL_FirmwareParserUtil.validNASFWversion("4.0.0", mSession.getFiremwareVersion())) {
				mController.dmcPause(udn, mConnectSession, resultEventObjectListener, commandResultController);
			}
            return isSuccessed[0];
        }
        return false;
    }

    @Override
    public boolean dmcNext(String udn, QtsHttpCancelController cancel) throws Exception{
        if (mController != null) {
            final boolean[] isSuccessed = {false};
            ResultEventObjectListener resultEventObjectListener = new ResultEventObjectListener() {

                @Override
                public void executeFinished(int eventType, Object resultObject) {
                    try {
                        switch (eventType) {
                            case 1:
                                isSuccessed[0] = true;
                                break;
                            default:
                                QtsHttpException qtsHttpException = new QtsHttpException();
                                throw qtsHttpException;

                        }
                    } catch (QtsHttpException e) {
                        e.printStackTrace();
                    }
                }
            };
            QBW_CommandResultController commandResultController = cancel.getCommandResultController();
            if (QCL_FirmwareParserUtil.validNASFWversion("4.0.0", mSession.getFiremwareVersion())) {
				mController.dmcNext(udn, mConnectSession, resultEventObjectListener, commandResultController);
			}
            return isSuccessed[0];
        }
        return false;
    }

    @Override
    public boolean dmcPrevious(String udn, QtsHttpCancelController cancel) throws Exception{
        if (mController != null) {
            final boolean[] isSuccessed = {false};
            ResultEventObjectListener resultEventObjectListener = new ResultEventObjectListener() {

                @Override
                public void executeFinished(int eventType, Object resultObject) {
                    try {
                        switch (eventType) {
                            case 1:
                                isSuccessed[0] = true;
                                break;
                            default:
                                QtsHttpException qtsHttpException = new QtsHttpException();
                                throw qtsHttpException;

                        }
                    } catch (QtsHttpException e) {
                        e.printStackTrace();
                    }
                }
            };
            QBW_CommandResultController commandResultController = cancel.getCommandResultController();
            if (QCL_FirmwareParserUtil.validNASFWversion("4.0.0", mSession.getFiremwareVersion())) {
				mController.dmcPrevious(udn, mConnectSession, resultEventObjectListener, commandResultController);
			}
            return isSuccessed[0];
        }
        return false;
    }

    @Override
    public boolean dmcSeek(String udn, long time, QtsHttpCancelController cancel) throws Exception{

        if (mController != null) {
            final boolean[] isSuccessed = {false};
            ResultEventObjectListener resultEventObjectListener = new ResultEventObjectListener() {

                @Override
                public void executeFinished(int eventType, Object resultObject) {
                    try {
                        switch (eventType) {
                            case 1:
                                isSuccessed[0] = true;
                                break;
                            default:
                                QtsHttpException qtsHttpException = new QtsHttpException();
                                throw qtsHttpException;

                        }
                    } catch (QtsHttpException e) {
                        e.printStackTrace();
                    }
                }
            };
            QBW_CommandResultController commandResultController = cancel.getCommandResultController();
            if (QCL_FirmwareParserUtil.validNASFWversion("4.0.0", mSession.getFiremwareVersion())) {
				mController.dmcSeek(udn, time, mConnectSession, resultEventObjectListener, commandResultController);
			}
            return isSuccessed[0];
        }
        return false;
    }

    @Override
    public boolean dmcJump(String udn, int index, QtsHttpCancelController cancel) throws Exception{
        if (mController != null) {
            final boolean[] isSuccessed = {false};
            ResultEventObjectListener resultEventObjectListener = new ResultEventObjectListener() {

                @Override
                public void executeFinished(int eventType, Object resultObject) {
                    try {
                        switch (eventType) {
                            case 1:
                                isSuccessed[0] = true;
                                break;
                            default:
                                QtsHttpException qtsHttpException = new QtsHttpException();
                                throw qtsHttpException;

                        }
                    } catch (QtsHttpException e) {
                        e.printStackTrace();
                    }
                }
            };
            QBW_CommandResultController commandResultController = cancel.getCommandResultController();
            if (QCL_FirmwareParserUtil.validNASFWversion("4.0.0", mSession.getFiremwareVersion())) {
				mController.dmcJump(udn, index, mConnectSession, resultEventObjectListener, commandResultController);
			}
            return isSuccessed[0];
        }
        return false;
    }

    @Override
    public boolean dmcSetPlayMode(String udn, int mode, QtsHttpCancelController cancel) throws Exception{
    	
        if (mController != null) {
            final boolean[] isSuccessed = {false};
            ResultEventObjectListener resultEventObjectListener = new ResultEventObjectListener() {

                @Override
                public void executeFinished(int eventType, Object resultObject) {
                    try {
                        switch (eventType) {
                            case 1:
                                isSuccessed[0] = true;
                                break;
                            default:
                                QtsHttpException qtsHttpException = new QtsHttpException();
                                throw qtsHttpException;

                        }
                    } catch (QtsHttpException e) {
                        e.printStackTrace();
                    }
                }
            };
            QBW_CommandResultController commandResultController = cancel.getCommandResultController();
            if (QCL_FirmwareParserUtil.validNASFWversion("4.0.0", mSession.getFiremwareVersion())) {
				mController.dmcPlayMode(udn, mode, mConnectSession, resultEventObjectListener, commandResultController);
			}
            return isSuccessed[0];
        }
        return false;
    }

    @Override
    public boolean dmcVolume(String udn, int volume, QtsHttpCancelController cancel) throws Exception{
        if (mController != null) {
            final boolean[] isSuccessed = {false};
            ResultEventObjectListener resultEventObjectListener = new ResultEventObjectListener() {

                @Override
                public void executeFinished(int eventType, Object resultObject) {
                    try {
                        switch (eventType) {
                            case 1:
                                isSuccessed[0] = true;
                                break;
                            default:
                                QtsHttpException qtsHttpException = new QtsHttpException();
                                throw qtsHttpException;

                        }
                    } catch (QtsHttpException e) {
                        e.printStackTrace();
                    }
                }
            };
            QBW_CommandResultController commandResultController = cancel.getCommandResultController();
            if (QCL_FirmwareParserUtil.validNASFWversion("4.0.0", mSession.getFiremwareVersion())) {
				mController.dmcVolume(udn, volume, mConnectSession, resultEventObjectListener, commandResultController);
			}
            return isSuccessed[0];
        }
        return false;
    }

    @Override
    public boolean dmcRemovePlayList(String playListTitle, QtsHttpCancelController cancel) throws Exception{
        if (mController != null) {
            final boolean[] isSuccessed = {false};
            ResultEventObjectListener resultEventObjectListener = new ResultEventObjectListener() {

                @Override
                public void executeFinished(int eventType, Object resultObject) {
                    try {
                        switch (eventType) {
                            case 1:
                                isSuccessed[0] = true;
                                break;
                            default:
                                QtsHttpException qtsHttpException = new QtsHttpException();
                                throw qtsHttpException;

                        }
                    } catch (QtsHttpException e) {
                        e.printStackTrace();
                    }
                }
            };
            QBW_CommandResultController commandResultController = cancel.getCommandResultController();
            if (QCL_FirmwareParserUtil.validNASFWversion("4.0.0", mSession.getFiremwareVersion())) {
				mController.dmcRemovePlayList(playListTitle, mConnectSession, resultEventObjectListener, commandResultController);
			}
            return isSuccessed[0];
        }
        return false;
    }

    @Override
    public boolean dmcSetSlideShowInterval(String udn, long time, QtsHttpCancelController cancel) throws Exception{
        if (mController != null) {
            final boolean[] isSuccessed = {false};
            ResultEventObjectListener resultEventObjectListener = new ResultEventObjectListener() {

                @Override
                public void executeFinished(int eventType, Object resultObject) {
                    try {
                        switch (eventType) {
                            case 1:
                                isSuccessed[0] = true;
                                break;
                            default:
                                QtsHttpException qtsHttpException = new QtsHttpException();
                                throw qtsHttpException;

                        }
                    } catch (QtsHttpException e) {
                        e.printStackTrace();
                    }
                }
            };
            QBW_CommandResultController commandResultController = cancel.getCommandResultController();
            if (QCL_FirmwareParserUtil.validNASFWversion("4.0.0", mSession.getFiremwareVersion())) {
				mController.dmcSetSlideShowInterval(udn, time, mConnectSession, resultEventObjectListener, commandResultController);
			}
            return isSuccessed[0];
        }
        return false;
    }

    @Override
    public boolean dmcPlay(String udn, QtsHttpCancelController cancel) throws Exception{
        if (mController != null) {
            final boolean[] isSuccessed = {false};
            ResultEventObjectListener resultEventObjectListener = new ResultEventObjectListener() {

                @Override
                public void executeFinished(int eventType, Object resultObject) {
                    try {
                        switch (eventType) {
                            case 1:
                                isSuccessed[0] = true;
                                break;
                            default:
                                QtsHttpException qtsHttpException = new QtsHttpException();
                                throw qtsHttpException;

                        }
                    } catch (QtsHttpException e) {
                        e.printStackTrace();
                    }
                }
            };
            QBW_CommandResultController commandResultController = cancel.getCommandResultController();
            if (QCL_FirmwareParserUtil.validNASFWversion("4.0.0", mSession.getFiremwareVersion())) {
				mController.dmcPlay(udn, mConnectSession, resultEventObjectListener, commandResultController);
			}
            return isSuccessed[0];
        }
        return false;
    }

	@Override
	public ArrayList<String> getFolderSetting(QtsHttpCancelController cancel) throws Exception {
		ArrayList<String> getData = new ArrayList<String>();
		if (mController != null) {

			ResultEventObjectListener resultEventObjectListener = new ResultEventObjectListener() {

				@Override
				public void executeFinished(int eventType, Object resultObject) {
					try {
						switch (eventType) {
						case 1:
							QTSHttpQphotoAPIResult resultData = (QTSHttpQphotoAPIResult) resultObject;
							getData.addAll(resultData.getXmlFodlerSettingList());
							break;
						default:
							QtsHttpException qtsHttpException = new QtsHttpException();
							throw qtsHttpException;
						}
					} catch (QtsHttpException e) {
						e.printStackTrace();
					}
				}
			};

			QBW_CommandResultController commandResultController = cancel.getCommandResultController();
			if (QCL_FirmwareParserUtil.validNASFWversion("4.0.0", mSession.getFiremwareVersion())) {
				mController.getFolderSetting(mConnectSession, resultEventObjectListener, commandResultController);
			}
		}
		return getData;
	}

	@Override
	public ArrayList<FaceItem> getFaceInPhoto(String fileId, QtsHttpCancelController cancel) throws Exception {
		ArrayList<FaceItem> getData = new ArrayList<>();
		if (mController != null) {

			ResultEventObjectListener resultEventObjectListener = new ResultEventObjectListener() {

				@Override
				public void executeFinished(int eventType, Object resultObject) {
					cancel.getCommandResultController().setErrorCode(eventType);
					try {
						if (eventType == 1) {
                            QTSHttpQphotoAPIResult resultData = (QTSHttpQphotoAPIResult) resultObject;
                            getData.addAll(resultData.getXmlFaceItemList());
                        } else {
                            QtsHttpException qtsHttpException = new QtsHttpException();
                            throw qtsHttpException;
                        }

					} catch (QtsHttpException e) {
						e.printStackTrace();
					}
				}
			};

			QBW_CommandResultController commandResultController = cancel.getCommandResultController();
			if (QCL_FirmwareParserUtil.validNASFWversion("4.0.0", mSession.getFiremwareVersion())) {
				mController.getFaceInPhoto(mConnectSession, resultEventObjectListener, fileId, commandResultController);
			}
		}
		return getData;
	}

	@Override
	public ArrayList<String> getCameraBrand(QtsHttpCancelController cancel) throws Exception {
        ArrayList<String> getData = new ArrayList<>();
		if (mController != null) {
			
			ResultEventObjectListener resultEventObjectListener = new ResultEventObjectListener() {

				@Override
				public void executeFinished(int eventType, Object resultObject) {
					try {
						switch (eventType) {
						case 1:
							QTSHttpQphotoAPIResult resultData = (QTSHttpQphotoAPIResult) resultObject;
							getData.addAll(resultData.getXmlCameraBrandList());
							break;
						default:
							QtsHttpException qtsHttpException = new QtsHttpException();
							throw qtsHttpException;
						}
					} catch (QtsHttpException e) {
						e.printStackTrace();
					}
				}
			};

			QBW_CommandResultController commandResultController = cancel.getCommandResultController();
			if (QCL_FirmwareParserUtil.validNASFWversion("4.0.0", mSession.getFiremwareVersion())) {
				mController.getCameraBrand(mConnectSession, resultEventObjectListener, commandResultController);
			}
		}
		return getData;
	}

	@Override
	public ArrayList<String> getTagList(QtsHttpCancelController cancel) throws Exception {
		ArrayList<String> getData = new ArrayList<>();
		if (mController != null) {

			ResultEventObjectListener resultEventObjectListener = new ResultEventObjectListener() {

				@Override
				public void executeFinished(int eventType, Object resultObject) {
					try {
						switch (eventType) {
						case 1:
							QTSHttpQphotoAPIResult resultData = (QTSHttpQphotoAPIResult) resultObject;
							getData.addAll(resultData.getXmlTagList());
							break;
						default:
							QtsHttpException qtsHttpException = new QtsHttpException();
							throw qtsHttpException;
						}
					} catch (QtsHttpException e) {
						e.printStackTrace();
					}
				}
			};

			QBW_CommandResultController commandResultController = cancel.getCommandResultController();
			if (QCL_FirmwareParserUtil.validNASFWversion("4.0.0", mSession.getFiremwareVersion())) {
				mController.getTagList(mConnectSession, resultEventObjectListener, commandResultController);
			}
		}
		return getData;
	}
}
