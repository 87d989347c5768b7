package com.zendavel.qdk.qtshttpapi.musicstation;

import android.content.Context;
import android.graphics.Bitmap;
import com.zendavel.qdk.qtshttpapi.musicstation.xmlgetterssetters.XMLGettersSettersAsLogin;
import com.zendavel.qdk.qtshttpapi.util.Command;
import com.zendavel.qdk.qtshttpapi.util.Command_SSL;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.parser.QCL_BaseSaxXMLParser;
import com.lanmetro.common.library.parser.QCL_SaxXMLParser;
import com.lanmetro.common.library.util.QCL_HashUtil;
import com.lanmetro.common.library.util.QCL_MD5;
import com.lanmetro.common.library.util.QCL_PasswordEncode;
import com.lanmetro.common.library.util.QCL_PercentageListener;
import com.lanmetro.debugtools.DebugLog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.codec.binary.Base64;
import com.zendavel.qdk.qtshttpapi.musicstation.xmlgetterssetters.XMLGettersSettersMediaList;
import com.zendavel.qdk.qtshttpapi.musicstation.xmlgetterssetters.XMLGettersSettersMediaTool;
import com.lanmetro.common.library.datastruct.QCL_AudioEntry;
import com.lanmetro.common.library.datastruct.QCL_AudioListInfo;
import com.lanmetro.common.library.datastruct.QCL_DomainIPList;
import com.lanmetro.common.library.datastruct.QCL_Session;
import java.util.ArrayList;
import com.zendavel.qdk.qtshttpapi.musicstation.xmlgetterssetters.XMLGettersSettersMediaList_Playlist;
import com.lanmetro.common.library.parser.QCL_DocXMLParser;
import java.util.List;
import com.zendavel.qdk.qtshttpapi.musicstation.xmlgetterssetters.XMLGettersSettersAPPRequest;
import java.util.HashMap;
import java.util.Map;
import com.zendavel.qdk.qtshttpapi.musicstation.xmlgetterssetters.XMLGettersSettersAuthLogin;
import com.zendavel.qdk.qtshttpapi.musicstation.xmlgetterssetters.XMLGettersSettersNetworkRequest;
import android.os.SystemClock;
import com.zendavel.qdk.qtshttpapi.musicstation.xmlgetterssetters.XMLGettersSettersAsLocalPlayback;
import com.lanmetro.common.library.datastruct.multizone.QCL_MusicRemotePlaybackStatus;
import com.zendavel.qdk.qtshttpapi.musicstation.xmlgetterssetters.XMLGettersSettersListRenders;
import com.zendavel.qdk.qtshttpapi.musicstation.xmlgetterssetters.XMLGettersSettersDmcPlayerStatus;
import com.zendavel.qdk.qtshttpapi.musicstation.xmlgetterssetters.XMLGettersSettersBluetoothDeviceHistory;
import com.zendavel.qdk.qtshttpapi.musicstation.xmlgetterssetters.XMLGettersSettersDmcPlayersList;
import com.zendavel.qdk.qtshttpapi.musicstation.xmlgetterssetters.XMLGettersSettersSysInfoReq;
import com.lanmetro.common.library.parser.QCL_JsonParser;
import com.zendavel.qdk.qtshttpapi.musicstation.xmlgetterssetters.XMLGettersSettersBluetoothDeviceStatus;
import com.zendavel.qdk.qtshttpapi.musicstation.xmlgetterssetters.XMLGettersSettersBluetoothPairConnectDevice;
import com.zendavel.qdk.qtshttpapi.musicstation.xmlgetterssetters.XMLGettersSettersBluetoothScanDevice;

public class ResultController {
    private static final String TAG = "ResultController - ";

    public static final int USER_ACCOUNT_SYSTEM = 1;
    public static final int USER_ACCOUNT_STATION = 2;

    private static final String ENC = "UTF-8";
    private static ResultController resultControllerThis = new ResultController();

    private Context context = null;

    private static final String MUSIC_STATION_ID = "musicStation";
    private static final int VERIFY_INTERVAL_IN_SECONDS = 10 * 60;
    private static final String TUTK_TUNNEL_HOST = "127.0.0.1";

    private int timeout = -1;
    private boolean canMusicRemote = false;
    private boolean canPublicPlaylistManager = false;

    private ConcurrentHashMap<String,ResultControllerInfo> serverUidToResultControllerInfoMap = new ConcurrentHashMap<String,ResultControllerInfo>();

    public static ResultController getInstance(){
        return resultControllerThis;
    }

    public ResultController(){

    }

    public ResultController(Context context) {
        this.context = context;
    }

    public void init(Context context) {
        this.context = context;
    }

    public String passwordEnc(String userName,String userPWD,String hostIP,String port,QBW_CommandResultController commandResultController, boolean useSSL, QCL_Server server)
    {
        String passwordEnc = "";
        try {
            //Get user account type
            int userAccountType = checkLoginAccountSetting(userName,hostIP,port,commandResultController, useSSL, server);
            if(userAccountType == USER_ACCOUNT_STATION)
            {
                //preFix + password + postFix
                String tmpPW = "qmsv2" + userPWD + "f1231";
                // calculate MD5
                String getMD5 = QCL_MD5.getMD5(tmpPW.getBytes());
                passwordEnc = "qmsv2.@" + getMD5;

            }
            else if (userAccountType == USER_ACCOUNT_SYSTEM)
            {
                Base64 base64 = new Base64();
                passwordEnc = new String( base64.encode( userPWD.getBytes(ENC) ) );
            }
        } catch (UnsupportedEncodingException e) {
            DebugLog.log(e);
            if (commandResultController != null) {
                commandResultController.setErrorCode(99);
            }
        }
        return passwordEnc;
    }

    private int checkLoginAccountSetting(String userName,String connectAdrr,String port, QBW_CommandResultController commandResultController, boolean useSSL, QCL_Server server) {
        String command_msg;

        int accountSetting = USER_ACCOUNT_STATION;
        int errorCode;
        errorCode = 80;
        try {

            command_msg = String.format(Locale.US, "://%s:%d/musicstation/api/as_login_api.php?", connectAdrr, Integer.parseInt(port));
            DebugLog.log("Command msg -> " + command_msg);

            String[] result = Command_Execution(command_msg, timeout, commandResultController, useSSL,server);


            if (result != null) {
                DebugLog.log("result[0]: " + result[0]);
                if (result[0] != null) {
                    if (result[0].contains("QDocRoot")) {
                        //parse the login response
                        QCL_BaseSaxXMLParser parserData = new XMLGettersSettersAsLogin();
                        QCL_SaxXMLParser parser = new QCL_SaxXMLParser(result[0].getBytes(), parserData);

                        XMLGettersSettersAsLogin data = (XMLGettersSettersAsLogin)parser.getParseData();
                        String auth = data.getAuth();
                        String version = data.getBuiltinFirmwareVersion();
                        DebugLog.log("FW version: " + version);
                        errorCode = 81;

                        if( (auth == null)||auth.equals("")) {
                            accountSetting = USER_ACCOUNT_STATION;
                            return accountSetting;
                        }
                        else
                        {
                            if(userName.equals("admin"))
                                accountSetting = USER_ACCOUNT_SYSTEM;
                            else if(Integer.parseInt(auth)==1)
                                accountSetting = USER_ACCOUNT_SYSTEM;
                            else
                                accountSetting = USER_ACCOUNT_STATION;

                            return accountSetting;
                        }
                    }
                    else {
                        errorCode = 91;
                    }
                }
            }
            return -1;
        } catch(Exception e) {
            DebugLog.log(e);
            errorCode = 88;
            return -1;
        } finally {
            if (commandResultController != null) {
                commandResultController.setErrorCode(errorCode);
            }
        }
    }

    private String getMathRandom() {
        return Double.toString(Math.random());
    }

    public QTSHttpMusicAPIResult Authentication(String connectAdrr, String port, QCL_Server qcl_server, QBW_CommandResultController commandResultController)
    {
        return Authentication(connectAdrr, port, qcl_server, timeout,commandResultController);
    }

    public QTSHttpMusicAPIResult Authentication(String connectAdrr, String port, QCL_Server qcl_server, int timeout, QBW_CommandResultController commandResultController)
    {
        String command_msg;

        boolean isHttps;
        String account;
        String pwd;
        QTSHttpMusicAPIResult result = new QTSHttpMusicAPIResult();

        int errorCode;
        errorCode = 80;
        if(connectAdrr == null || connectAdrr.equals("") || port == null || port.equals("") || qcl_server == null || qcl_server.getUsername() == null || qcl_server.getUsername().equals("") || qcl_server.getPassword() == null) {
            if (commandResultController != null) {
                commandResultController.setErrorCode(90);
            }
            return result;
        }
        try {
            if(qcl_server.getSSL().equals("1")) {
                isHttps = true;
            }
            else {
                isHttps = false;
            }

            account = qcl_server.getUsername();
            pwd = qcl_server.getPassword();
            pwd = QCL_PasswordEncode.ezEncode(pwd);
            if (pwd == null){
                return result;
            }
            command_msg = String.format(Locale.US,"://%s:%d/musicstation/api/as_login_api.php?act=login&id=%s&password=%s",connectAdrr,Integer.parseInt(port), URLEncoder.encode(account, ENC),URLEncoder.encode(pwd, ENC));

            // log without the account and password
            DebugLog.log("Command msg -> " + command_msg.substring(0, command_msg.indexOf("&id=")));
            String[] result2 = Command_Execution(command_msg, timeout, commandResultController, isHttps,qcl_server);

            if (result2 != null) {
                DebugLog.log("result[0]: " + result2[0]);
                if (result2[0] != null) {
                    if (result2[0].contains("QDocRoot")) {
                        //parse the login response
                        QCL_BaseSaxXMLParser parserData = new XMLGettersSettersAsLogin();
                        QCL_SaxXMLParser parser = new QCL_SaxXMLParser(result2[0].getBytes(), parserData);

                        XMLGettersSettersAsLogin data = (XMLGettersSettersAsLogin) parser.getParseData();

                        AuthLoginResultInfo loginData = new AuthLoginResultInfo();
                        //status
                        String status = data.getStatus();
                        //is_admin
                        String isAdmin = data.getIsAdmin();
                        if( isAdmin.equals("") ){
                            if(account.equals("admin"))
                                isAdmin = "1";
                        }

                        //user_id
                        String usr_id = data.getUserId();
                        //sid
                        String sid = data.getSID();
                        //upnp
                        String upnp = data.getUPNP();
                        //Local playback
                        String localplayback = data.getLocalPlayback();
                        //Playlist manager
                        String playlistManager = data.getPlaylistManager();
                        //Internet Radio
                        String internetRadio = data.getInternetRadio();
                        //ID3 Tag Editor
                        String id3TagEditor = data.getID3TagEditor();

                        if (localplayback.equals("1")){
                            canMusicRemote = true;
                        } else {
                            canMusicRemote = false;
                        }

                        if (playlistManager.equals("1"))
                            canPublicPlaylistManager = true;
                        else
                            canPublicPlaylistManager = false;

                        //Account
                        String Account = data.getAccount();
                        //firmware version
                        String firmwareVersion = data.getBuiltinFirmwareVersion();
                        //MS version
                        String msVersion = data.getMSVersion();
                        //MS usedSystemAccount
                        String usedSystemAccount = data.getUsedSystemAccount();
                        //MS AppVersion
                        String appVersion = data.getAppVersion();
                        //MS SocialSharing
                        String socialSharing = data.getSocialSharing();
                        //MS Email
                        String email = data.getEmail();
                        //MS HOMES
                        String homes = data.getHomes();
                        //MS recycle
                        String recycle = data.getRecycle();
                        //MS Qsync
                        String qsync = data.getQsync();
                        //MS Bluetooth
                        String bluetooth = data.getBluetooth();
                        //MS Dlna
                        String dlna = data.getDlna();
                        //MS PersonalEmail
                        String personalEmail = data.getPersonalEmail();
                        //MS Setting DefaultUpload
                        String defaultUpload = data.getDefaultUpload();
                        //MS Setting ScanMode
                        String scanMode = data.getScanMode();
                        //MS Setting Writable
                        String writable = data.getWritable();
                        //MS Setting QdmsEnable
                        String qdmsEnable = data.getQdmsEnable();
                        //MS MediaLibraryEnable
                        String mediaLibraryEnable = data.getMediaLibraryEnable();

                        loginData.setStatus(status);
                        loginData.setIsAdmin(isAdmin);
                        loginData.setUserId(usr_id);
                        loginData.setSid(sid);
                        loginData.setUpnp(upnp);
                        loginData.setLocalPlayback(localplayback);
                        loginData.setPlaylistManager(playlistManager);
                        loginData.setInternetRadio(internetRadio);
                        loginData.setId3TagEditor(id3TagEditor);
                        loginData.setAccount(Account);
                        loginData.setBuiltinFirmwareVersion(firmwareVersion);
                        loginData.setMsVersion(msVersion);
                        loginData.setUsedSystemAccount(usedSystemAccount);
                        loginData.setAppVersion(appVersion);
                        loginData.setSocialSharing(socialSharing);
                        loginData.setEmail(email);
                        loginData.setHomes(homes);
                        loginData.setRecycle(recycle);
                        loginData.setQsync(qsync);
                        loginData.setBluetooth(bluetooth);
                        loginData.setDlna(dlna);
                        loginData.setPersonalEmail(personalEmail);
                        loginData.setDefaultUpload(defaultUpload);
                        loginData.setScanMode(scanMode);
                        loginData.setWritable(writable);
                        loginData.setQdmsEnable(qdmsEnable);
                        loginData.setMediaLibraryEnable(mediaLibraryEnable);

                        result.setResultData(loginData);
                        errorCode = 81;

                    } else {
                        errorCode = 91;
                        result.setResultData(result2[0]);
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.log(e);
            errorCode = 88;
        }
        if (commandResultController != null && errorCode != 80) {
            commandResultController.setErrorCode(errorCode);
        }
        return result;
    }

    public QTSHttpMusicAPIResult getLoginInfo(String connectAdrr,String port,QCL_Server server,QBW_CommandResultController commandResultController)
    {
        return getLoginInfo(connectAdrr,port,server,timeout,commandResultController);
    }

    public QTSHttpMusicAPIResult getLoginInfo(String connectAdrr,String port,QCL_Server server,int timeout, QBW_CommandResultController commandResultController)
    {
        String command_msg;

        boolean isHttps;

        QTSHttpMusicAPIResult result = new QTSHttpMusicAPIResult();

        int errorCode = 80;
        if(connectAdrr == null || connectAdrr.equals("") || port == null||port.equals("")) {
            if (commandResultController != null) {
                commandResultController.setErrorCode(90);
            }
            return result;
        }
        try {
            if(server.getSSL().equals("1")) {
                isHttps = true;
            }
            else {
                isHttps = false;
            }

            command_msg = String.format(Locale.US,"://%s:%d/musicstation/api/as_login_api.php?act=login", connectAdrr,Integer.parseInt(port));
            DebugLog.log("Command msg -> " + command_msg);
            String[] result2 = Command_Execution(command_msg, timeout, commandResultController, isHttps,server);

            if (result2 != null) {
                DebugLog.log("result[0]: " + result2[0]);
                if (result2[0] != null) {
                    if (result2[0].contains("QDocRoot")) {
                        //parse the login response
                        QCL_BaseSaxXMLParser parserData = new XMLGettersSettersAsLogin();
                        QCL_SaxXMLParser parser = new QCL_SaxXMLParser(result2[0].getBytes(), parserData);

                        XMLGettersSettersAsLogin data = (XMLGettersSettersAsLogin) parser.getParseData();

                        AuthLoginResultInfo loginData = new AuthLoginResultInfo();
                        //status
                        String status = data.getStatus();
                        //is_admin
                        String isAdmin = data.getIsAdmin();
                        //user_id
                        String usr_id = data.getUserId();
                        //sid
                        String sid = data.getSID();
                        //upnp
                        String upnp = data.getUPNP();
                        //Local playback
                        String localplayback = data.getLocalPlayback();
                        //Playlist manager
                        String playlistManager = data.getPlaylistManager();
                        //Internet Radio
                        String internetRadio = data.getInternetRadio();
                        //ID3 Tag Editor
                        String id3TagEditor = data.getID3TagEditor();

                        if (localplayback.equals("1")){
                            canMusicRemote = true;
                        } else {
                            canMusicRemote = false;
                        }

                        if (playlistManager.equals("1"))
                            canPublicPlaylistManager = true;
                        else
                            canPublicPlaylistManager = false;

                        //Account
                        String Account = data.getAccount();
                        //firmware version
                        String firmwareVersion = data.getBuiltinFirmwareVersion();
                        //MS version
                        String msVersion = data.getMSVersion();
                        //MS usedSystemAccount
                        String usedSystemAccount = data.getUsedSystemAccount();
                        //MS AppVersion
                        String appVersion = data.getAppVersion();
                        //MS SocialSharing
                        String socialSharing = data.getSocialSharing();
                        //MS Email
                        String email = data.getEmail();
                        //MS HOMES
                        String homes = data.getHomes();
                        //MS recycle
                        String recycle = data.getRecycle();
                        //MS Qsync
                        String qsync = data.getQsync();



                        loginData.setStatus(status);
                        loginData.setIsAdmin(isAdmin);
                        loginData.setUserId(usr_id);
                        loginData.setSid(sid);
                        loginData.setUpnp(upnp);
                        loginData.setLocalPlayback(localplayback);
                        loginData.setPlaylistManager(playlistManager);
                        loginData.setInternetRadio(internetRadio);
                        loginData.setId3TagEditor(id3TagEditor);
                        loginData.setAccount(Account);
                        loginData.setBuiltinFirmwareVersion(firmwareVersion);
                        loginData.setMsVersion(msVersion);
                        loginData.setUsedSystemAccount(usedSystemAccount);
                        loginData.setAppVersion(appVersion);
                        loginData.setSocialSharing(socialSharing);
                        loginData.setEmail(email);
                        loginData.setHomes(homes);
                        loginData.setRecycle(recycle);
                        loginData.setQsync(qsync);

                        result.setResultData(loginData);
                        errorCode = 81;

                    } else {
                        errorCode = 91;
                        result.setResultData(result2[0]);
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.log(e);
            errorCode = 88;
        }
        if (commandResultController != null && errorCode != 80) {
            commandResultController.setErrorCode(errorCode);
        }

        return result;
    }

    public String[] Command_Execution(String msg, QBW_CommandResultController commandResultController, boolean isHttps, QCL_Server server){
        String commandMsg;
        String result[];

        if(isHttps)
        {
            Command_SSL command_ssl = new Command_SSL(context, msg, timeout, server);
            commandMsg = command_ssl.getCommand();

            if (commandMsg.contains("&id=")) {
                int i = commandMsg.indexOf("&id=");
                commandMsg = commandMsg.substring(0, i);
            }
            DebugLog.log("command-ssl result:"+commandMsg);
            result = command_ssl.execute("GET", commandResultController);
        }
        else
        {
            Command command = new Command(context, msg, timeout, server);

            commandMsg = command.getCommand();

            if (commandMsg.contains("&id=")) {
                int i = commandMsg.indexOf("&id=");
                commandMsg = commandMsg.substring(0, i);
            }
            DebugLog.log("command result:"+commandMsg);
            result = command.execute("GET", commandResultController);
        }

        return result;
    }

    public String[] Command_Execution(String msg, int timeout, QBW_CommandResultController commandResultController, boolean isHttps,QCL_Server server){
        String commandMsg;
        String[] result;

        if(isHttps)
        {
            Command_SSL command_ssl = new Command_SSL(context, msg, timeout, server);

            commandMsg = command_ssl.getCommand();

            if (commandMsg.contains("&id=")) {
                int i = commandMsg.indexOf("&id=");
                commandMsg = commandMsg.substring(0, i);
            }
            result = command_ssl.execute("GET", commandResultController);
        }
        else
        {
            Command command = new Command(context, msg, timeout, server);
            commandMsg = command.getCommand();

            if (commandMsg.contains("&id=")) {
                int i = commandMsg.indexOf("&id=");
                commandMsg = commandMsg.substring(0, i);
            }
            result = command.execute("GET", commandResultController);
        }
        return result;
    }

    public String[] Command_Execution(String url,String parames,QBW_CommandResultController commandResultController, boolean isHttps, QCL_Server server){
        String[] result=null;
        if(isHttps)
        {
            Command_SSL command_ssl = new Command_SSL(context, url, parames, timeout, server);
            result = command_ssl.execute("POST", commandResultController);
        }
        else
        {
            Command command = new Command(context, url, parames, timeout, server);
            result = command.execute("POST", commandResultController);
        }
        return result;

    }

    public String[] Command_Execution(String url,String parames,int timeout,QBW_CommandResultController commandResultController, boolean isHttps, QCL_Server server){
        String[] result;

        if(isHttps)
        {
            Command_SSL command_ssl = new Command_SSL(context, url, parames, timeout, server);
            result = command_ssl.execute("POST", commandResultController);
        }
        else
        {
            Command command = new Command(context, url, parames, timeout, server);
            result = command.execute("POST", commandResultController);
        }

        return result;
    }

    public Bitmap getBitmap_Execution(String url, QBW_CommandResultController commandResultController, int timeout, boolean isHttps, String key , QCL_Server server) throws OutOfMemoryError, Exception {
        Bitmap bitmap;

        if(key != null && !key.equals("")) {
            key = QCL_HashUtil.computeSha256HexString(key);
        }
        if(isHttps)
        {
            Command_SSL command_ssl = new Command_SSL(context, url, timeout, server);
            DebugLog.log("command-ssl -> " + command_ssl.getCommand());
            bitmap = command_ssl.getBitmapExecute(key, commandResultController);
        }
        else
        {
            Command command = new Command(context, url, timeout, server);
            DebugLog.log("command -> " + command.getCommand());
            bitmap = command.getBitmapExecute(key , commandResultController);
        }

        return bitmap;
    }

    public int getFile_Execution(String url, int timeout, File saveFile, QCL_PercentageListener percentageListener, boolean isHttps, QCL_Server server)
    {
        int isSuccess;

        if(isHttps)
        {
            Command_SSL command_ssl = new Command_SSL(context, url, timeout, server);
            DebugLog.log("command-ssl -> " + command_ssl.getCommand());
            command_ssl.setPercentageListener(percentageListener);
            isSuccess = command_ssl.getFileExecute(saveFile);
        }
        else
        {
            Command command = new Command(context, url, timeout, server);
            DebugLog.log("command -> " + command.getCommand());
            command.setPercentageListener(percentageListener);
            isSuccess = command.getFileExecute( saveFile );
        }

        return isSuccess;

    }

    public int getFile_Execution(String url,File saveFile, QCL_PercentageListener percentageListener, QBW_CommandResultController commandResultController, boolean isHttps, QCL_Server server)
    {
        int isSuccess;

        if(isHttps)
        {
            Command_SSL command_ssl = new Command_SSL(context, url, timeout, server);
            DebugLog.log("command-ssl -> " + command_ssl.getCommand());
            command_ssl.setPercentageListener(percentageListener);
            isSuccess = command_ssl.getFileExecute(saveFile, true, commandResultController);
        }
        else
        {
            Command command = new Command(context, url, timeout, server);
            DebugLog.log("command -> " + command.getCommand());
            command.setPercentageListener(percentageListener);
            isSuccess = command.getFileExecute( saveFile, true, commandResultController);
        }

        return isSuccess;

    }

    // Run the download command and report the current percentage to the listener.
    public int getFile_Execution(String msg, int timeout, File file, QCL_PercentageListener percentageListener, QBW_CommandResultController commandResultController, boolean useSSL, boolean isAppend, QCL_Server server) {
        if (useSSL) { // HTTPS
            Command_SSL ssl = new Command_SSL(context, msg, timeout, server);
            DebugLog.log("command-ssl -> " + ssl.getCommand());
            ssl.setPercentageListener(percentageListener);
            return ssl.getFileExecute(file, isAppend, commandResultController);
        } else { // HTTP
            Command command = new Command(context, msg, timeout, server);
            DebugLog.log("command -> " + command.getCommand());

            command.setPercentageListener(percentageListener);
            return command.getFileExecute(file, isAppend, commandResultController);
        }
    }

    /**
     * Uses the class-wide timeout field.
     */
    public QTSHttpMusicAPIResult getHostnameAndExternalIpAddress(QCL_Session session, QBW_CommandResultController commandResultController) {
        return this.getHostnameAndExternalIpAddress(session, commandResultController, timeout);
    }

    /**
     * Asks mediatool_api for the host's IP list. Returns null when there is no session, no
     * response, a body that is not QDocRoot, or an exception; otherwise the result holds a
     * QCL_DomainIPList.
     */
    public QTSHttpMusicAPIResult getHostnameAndExternalIpAddress(QCL_Session session, QBW_CommandResultController commandResultController, int timeout) {
        QTSHttpMusicAPIResult ret = null;
        // 80 means no response was received; it is not reported
        int errorCode = 80;
        if (session == null) { // check session
            if (commandResultController != null) {
                // 90 marks a missing session, and no request is sent.
                commandResultController.setErrorCode(90);
            }
            return ret;
        }

        try {
            boolean useSSL = session.getSSL().equals("https://") ? true : false;

            // The URL tail starts with "://" so that it carries no scheme of its own; the protocol
            // is chosen only by useSSL.
            String msg = String.format(Locale.US,
                    "://%s:%d/musicstation/api/mediatool_api.php?act=get_ip_list&sid=%s&from=gphone",
                    session.getServerHost(), session.getPortInt(), session.getSid());

            String[] result = Command_Execution(msg, timeout, commandResultController, useSSL, session.getServer());

            // An empty branch is on purpose: errorCode stays 80, so the controller is not touched
            // and the caller only sees a null result.
            if (result == null || result[0] == null) { // No response
            } else if (result[0].contains("QDocRoot")) {
                ret = new QTSHttpMusicAPIResult();
                QCL_BaseSaxXMLParser parserData = new XMLGettersSettersMediaTool();
                QCL_SaxXMLParser parser = new QCL_SaxXMLParser(result[0].getBytes(), parserData);
                XMLGettersSettersMediaTool data = (XMLGettersSettersMediaTool) parser.getParseData();

                QCL_DomainIPList item = new QCL_DomainIPList();
                item.setStatus(data.getStatus());
                item.setLanIPs(data.getLanIPs());
                item.setMyCloudNas(data.getMyCloudNas());
                item.setDDNS(data.getDDNS());
                item.setExtIP(data.getExtIP());

                ret.setResultData(item);
                // 81 is set only after the domain/IP list is fully copied into the result, so a
                // parse failure above leaves the 88 from the catch instead.
                errorCode = 81;
            } else {
                errorCode = 91;
            }
        } catch (Exception e) {
            DebugLog.log(e);
            errorCode = 88;
        }
        if (commandResultController != null) {
            // Code 80 means no response arrived and is never written. Whatever error code the
            // controller already holds, possibly set during the command itself, stays in place.
            if (errorCode != 80) {
                commandResultController.setErrorCode(errorCode);
            }
        }
        return ret;
    }

    /**
     * Shared worker for every media-list request. msg must be a non-empty URL tail that starts
     * with "://", because the scheme is not part of it and useSSL is passed separately. Error
     * codes set here: 90 for bad input, 81 for success, 89 when the server status is not "1", 91
     * for a body that is not QDocRoot, 88 for any exception. 80 (no response) is never written.
     */
    private QTSHttpMusicAPIResult getMediaList(String msg, QCL_Session session, QBW_CommandResultController commandResultController, int timeout) {
        QTSHttpMusicAPIResult ret = null;

        // 80 means no response was received; it is not reported
        int errorCode = 80;
        // check parameter
        if (session == null || msg == null || msg.equals("")) {
            // A null session, a null msg or an empty msg is rejected before any network call, and
            // only the controller learns why.
            if (commandResultController != null) {
                commandResultController.setErrorCode(90);
            }
            return ret;
        }

        try {
            boolean useSSL = session.getSSL().equals("https://") ? true : false;
            // The full request tail is logged, including the session id.
            DebugLog.log("Command msg -> " + msg);

            // send command
            String[] result = Command_Execution(msg, timeout, commandResultController, useSSL, session.getServer());
            if (result != null) {
                DebugLog.log("result[0]: " + result[0]);
            }
            if (result == null) { // No response

            } else if (result[0] == null) { // No response message
            } else if (result[0].contains("QDocRoot")) { // Check Response Valid
                ret = new QTSHttpMusicAPIResult();
                QCL_BaseSaxXMLParser parserData = new XMLGettersSettersMediaList();
                QCL_SaxXMLParser parser = new QCL_SaxXMLParser(result[0].getBytes(), parserData);
                XMLGettersSettersMediaList data = (XMLGettersSettersMediaList) parser.getParseData();

                // Only status "1" produces a list. Any other status leaves ret as a non-null but
                // empty result whose data was never set, together with error code 89.
                if (data.getStatus().equals("1")) {
                    int count = data.getDataCount();

                    QCL_AudioListInfo audioListInfo = new QCL_AudioListInfo();
                    int totalCounts = -1;
                    // A missing or empty total is stored as 0 and may be replaced by the entry
                    // count below. A value that is not numeric makes parseInt throw, which ends as
                    // error code 88 with a null-data result.
                    if (data.getTotalCounts() == null || data.getTotalCounts().equals("")) {
                        totalCounts = 0;
                    } else {
                        totalCounts = Integer.parseInt(data.getTotalCounts());
                    }

                    int curPage = -1;
                    // A missing current page is stored as 0 and is passed through without any
                    // other fallback.
                    if (data.getCurrentPage() == null || data.getCurrentPage().equals("")) {
                        curPage = 0;
                    } else {
                        curPage = Integer.parseInt(data.getCurrentPage());
                    }

                    int pageSize = -1;
                    // A missing page size is likewise stored as 0 with no fallback.
                    if (data.getPageSize() == null || data.getPageSize().equals("")) {
                        pageSize = 0;
                    } else {
                        pageSize = Integer.parseInt(data.getPageSize());
                    }


                    ArrayList<QCL_AudioEntry> audioEntryList = new ArrayList<>();
                    // When count is zero or negative, an empty list is stored and the call still
                    // succeeds with code 81.
                    if (count > 0) {

                        for (int i = 0; i < count; i++) {
                            String FileName = "";
                            if (data.getFileName().size() > 0)
                                FileName = data.getFileName().get(i);

                            String FileType = "";
                            if (data.getFileType().size() > 0)
                                FileType = data.getFileType().get(i);

                            String Extension = "";
                            if (data.getExtension().size() > 0)
                                Extension = data.getExtension().get(i);

                            String LinkId = "";
                            if (data.getLinkID().size() > 0)
                                LinkId = data.getLinkID().get(i);

                            String SongId = "";
                            if (data.getSongID().size() > 0)
                                SongId = data.getSongID().get(i);

                            String ImagePath = String.format(Locale.US,
                                    (useSSL ? "https" : "http") +
                                            "://%s:%d/musicstation/" +
                                            ((data.getImagePath().size() > 0) ? data.getImagePath().get(i) : ""),
                                    session.getServerHost(), session.getPortInt());

                            String OriginalImagePath = "";
                            if (data.getImagePath().size() > 0)
                                OriginalImagePath = data.getImagePath().get(i);

                            String AudioPlayTime = "";
                            if (data.getAudioPlayTime().size() > 0)
                                AudioPlayTime = data.getAudioPlayTime().get(i);

                            String Title = "";
                            if (data.getTitle().size() > 0)
                                Title = data.getTitle().get(i);

                            String Artist = "";
                            if (data.getArtist().size() > 0)
                                Artist = data.getArtist().get(i);

                            String Album = "";
                            if (data.getAlbum().size() > 0)
                                Album = data.getAlbum().get(i);

                            String TrackNumber = "";
                            if (data.getTrackNumber().size() > 0)
                                TrackNumber = data.getTrackNumber().get(i);

                            String Genre = "";
                            if (data.getGenre().size() > 0)
                                Genre = data.getGenre().get(i);

                            String Year = "";
                            if (data.getYear().size() > 0)
                                Year = data.getYear().get(i);

                            String Favorite = "";
                            if (data.getFavorite().size() > 0)
                                Favorite = data.getFavorite().get(i);

                            String Path = String.format(Locale.US,
                                    (useSSL ? "https" : "http") +
                                            "://%s:%d/musicstation/api/as_get_file_api.php?sid=%s&f=%s&ext=%s&from=gphone",
                                    session.getServerHost(), session.getPortInt(), session.getSid(), LinkId, Extension);

                            String AlbumArtist = "";
                            if (data.getAlbumArtist().size() > 0)
                                AlbumArtist = data.getAlbumArtist().get(i);

                            String URL = "";
                            if (data.getURL().size() > 0)
                                URL = data.getURL().get(i);

                            String FormatId = "";
                            if (data.getFormatId().size() > 0)
                                FormatId = data.getFormatId().get(i);

                            String MediaType = "";
                            if (data.getMediaType().size() > 0)
                                MediaType = data.getMediaType().get(i);

                            String FilePath = "";
                            if (data.getFilePath().size() > 0)
                                FilePath = data.getFilePath().get(i);

                            String Did = "";
                            // The fields checked with size() > i fall back to "" for any row past
                            // the end of their list. With 5 entries and 3 ratings, for example,
                            // rows 3 and 4 get an empty Rating.
                            if (data.getDid().size() > i)
                                Did = data.getDid().get(i);

                            String Rating = "";
                            if (data.getRating().size() > i)
                                Rating = data.getRating().get(i);

                            String IOrderNr = "";
                            if (data.getIOrderNr().size() > i)
                                IOrderNr = data.getIOrderNr().get(i);

                            String UseCount = "";
                            if (data.getUseCount().size() > i)
                                UseCount = data.getUseCount().get(i);

                            String PublicValue = "";
                            if (data.getPublicValue().size() > 0)
                                PublicValue = data.getPublicValue().get(i);

                            String Disc = "";
                            if (data.getDisc().size() > i)
                                Disc = data.getDisc().get(i);

                            String Order = "";
                            if (data.getOrder().size() > i)
                                Order = data.getOrder().get(i);

                            String Prefix = "";
                            if (data.getPrefix().size() > i)
                                Prefix = data.getPrefix().get(i);

                            String FileSize = "";
                            if (data.getFileSize().size() > i)
                                FileSize = data.getFileSize().get(i);

                            String RealPath = "";
                            if (data.getRealPath().size() > i)
                                RealPath = data.getRealPath().get(i);

                            QCL_AudioEntry audioEntry = new QCL_AudioEntry();
                            audioEntry.setFileName(FileName);
                            audioEntry.setFileType(FileType);
                            audioEntry.setExtension(Extension);
                            audioEntry.setLinkID(LinkId);
                            audioEntry.setSongID(SongId);
                            // The raw server-relative image path is stored, not the absolute URL
                            // built above.
                            audioEntry.setImagePath(OriginalImagePath);
                            audioEntry.setAudioPlayTime(AudioPlayTime);
                            audioEntry.setTitle(Title);
                            audioEntry.setArtist(Artist);
                            audioEntry.setAlbum(Album);
                            audioEntry.setTrackNumber(TrackNumber);
                            audioEntry.setGenre(Genre);
                            audioEntry.setYear(Year);
                            audioEntry.setFavorite(Favorite);
                            audioEntry.setPath(Path);
                            audioEntry.setAlbumArtist(AlbumArtist);
                            audioEntry.setUrl(URL);
                            audioEntry.setFormatID(FormatId);
                            audioEntry.setMediaType(MediaType);
                            audioEntry.setFilePath(FilePath);
                            audioEntry.setDid(Did);
                            audioEntry.setRating(Rating);
                            audioEntry.setiOrderNr(IOrderNr);
                            audioEntry.setUseCount(UseCount);
                            audioEntry.setPublicValue(PublicValue);
                            audioEntry.setDisc(Disc);
                            audioEntry.setOrder(Order);
                            audioEntry.setPrefix(Prefix);
                            audioEntry.setFileSize(FileSize);
                            audioEntry.setRealPath(RealPath);

                            audioEntryList.add(audioEntry);
                        }
                    }

                    // A total of 0, whether missing or sent as "0", is replaced by the number of
                    // entries parsed. For example, no total and 25 entries gives 25, while "120"
                    // with 25 entries keeps 120.
                    if (totalCounts == 0) {
                        totalCounts = audioEntryList.size();
                    }
                    audioListInfo.setTotalCounts(totalCounts);
                    audioListInfo.setCurPage(curPage);
                    audioListInfo.setPageSize(pageSize);
                    audioListInfo.setAudioEntryList(audioEntryList);

                    ret.setResultData(audioListInfo);
                    // Success is marked only after every field of audioListInfo has been set on
                    // ret.
                    errorCode = 81;

                } else {
                    errorCode = 89;
                }
            } else {
                errorCode = 91;
            }
        } catch (Exception e) {
            DebugLog.log(e);
            errorCode = 88;
        }
        if (commandResultController != null) {
            if (errorCode != 80) {
                commandResultController.setErrorCode(errorCode);
            }
        }
        return ret;
    }

    // get random songs
    public QTSHttpMusicAPIResult getRandomSongList(QCL_Session session, QBW_CommandResultController commandResultController, int counts) {
        return this.getRandomSongList(session, commandResultController, counts, this.timeout);
    }

    /**
     * The session is dereferenced here to build the URL, before getMediaList checks it for null,
     * so a null session throws from this method rather than yielding error code 90. counts is sent
     * as given, without a range check.
     */
    public QTSHttpMusicAPIResult getRandomSongList(QCL_Session session, QBW_CommandResultController commandResultController, int counts, int timeout) {
        String msg = String.format(Locale.US,
                "://%s:%d/musicstation/api/medialist_api.php?act=random&type=songs&sid=%s&counts=%d",
                session.getServerHost(), session.getPortInt(), session.getSid(), counts);
        return getMediaList(msg, session, commandResultController, timeout);
    }


    // get the songs of one random artist
    public QTSHttpMusicAPIResult getRandomOneArtistSongList(QCL_Session session, QBW_CommandResultController commandResultController) {
        return this.getRandomOneArtistSongList(session, commandResultController, timeout);
    }

    /**
     * Needs no counts argument; the server returns the songs of a single artist.
     */
    public QTSHttpMusicAPIResult getRandomOneArtistSongList(QCL_Session session, QBW_CommandResultController commandResultController, int timeout) {
        String msg = String.format(Locale.US,
                "://%s:%d/musicstation/api/medialist_api.php?act=random&type=artist_songs&sid=%s",
                session.getServerHost(), session.getPortInt(), session.getSid());
        return getMediaList(msg, session, commandResultController, timeout);
    }


    // get the songs of one random album
    public QTSHttpMusicAPIResult getRandomOneAlbumSongList(QCL_Session session, QBW_CommandResultController commandResultController) {
        return this.getRandomOneAlbumSongList(session, commandResultController, timeout);
    }

    /**
     * Needs no counts argument; the server returns the songs of a single album.
     */
    public QTSHttpMusicAPIResult getRandomOneAlbumSongList(QCL_Session session, QBW_CommandResultController commandResultController, int timeout) {
        String msg = String.format(Locale.US,
                "://%s:%d/musicstation/api/medialist_api.php?act=random&type=album_songs&sid=%s",
                session.getServerHost(), session.getPortInt(), session.getSid());
        return getMediaList(msg, session, commandResultController, timeout);
    }


    // get random artists
    public QTSHttpMusicAPIResult getRandomArtists(QCL_Session session, QBW_CommandResultController commandResultController, int counts) {
        return this.getRandomArtists(session, commandResultController, counts, timeout);
    }

    /**
     * Same request shape as the random song list, but with type=artist.
     */
    public QTSHttpMusicAPIResult getRandomArtists(QCL_Session session, QBW_CommandResultController commandResultController, int counts, int timeout) {
        String msg = String.format(Locale.US,
                "://%s:%d/musicstation/api/medialist_api.php?act=random&type=artist&sid=%s&counts=%d",
                session.getServerHost(), session.getPortInt(), session.getSid(), counts);
        return getMediaList(msg, session, commandResultController, timeout);
    }


    // get random albums
    public QTSHttpMusicAPIResult getRandomAlbums(QCL_Session session, QBW_CommandResultController commandResultController, int counts) {
        return this.getRandomAlbums(session, commandResultController, counts, timeout);
    }

    /**
     * Same request shape as the random song list, but with type=album.
     */
    public QTSHttpMusicAPIResult getRandomAlbums(QCL_Session session, QBW_CommandResultController commandResultController, int counts, int timeout) {
        String msg = String.format(Locale.US,
                "://%s:%d/musicstation/api/medialist_api.php?act=random&type=album&sid=%s&counts=%d",
                session.getServerHost(), session.getPortInt(), session.getSid(), counts);
        return getMediaList(msg, session, commandResultController, timeout);
    }


    // get random genres
    public QTSHttpMusicAPIResult getRandomGenre(QCL_Session session, QBW_CommandResultController commandResultController, int counts) {
        return this.getRandomGenre(session, commandResultController, counts, timeout);
    }

    /**
     * Same request shape as the random song list, but with type=genre.
     */
    public QTSHttpMusicAPIResult getRandomGenre(QCL_Session session, QBW_CommandResultController commandResultController, int counts, int timeout) {
        String msg = String.format(Locale.US,
                "://%s:%d/musicstation/api/medialist_api.php?act=random&type=genre&sid=%s&counts=%d",
                session.getServerHost(), session.getPortInt(), session.getSid(), counts);
        return getMediaList(msg, session, commandResultController, timeout);
    }


    // search songs in the private collection
    public QTSHttpMusicAPIResult getSearchPrivateCollectionSongList(QCL_Session session, QBW_CommandResultController commandResultController, int pageSize, int currentPage, String queryKeyword, String queryType) {
        // The format string expects host, port, query, query type and sid in that order. It uses
        // the class-wide timeout.
        return this.getSearchSongList(session, commandResultController, "://%s:%d/musicstation/api/medialist_api.php?act=search&type=userhome&q=%s&qt=%s&sid=%s", pageSize, currentPage, queryKeyword, queryType, timeout);
    }

    // search songs in the Qsync folder
    public QTSHttpMusicAPIResult getSearchQsyncSongList(QCL_Session session, QBW_CommandResultController commandResultController, int pageSize, int currentPage, String queryKeyword, String queryType) {
        // Differs from the private-collection search only by type=qsync.
        return this.getSearchSongList(session, commandResultController, "://%s:%d/musicstation/api/medialist_api.php?act=search&type=qsync&q=%s&qt=%s&sid=%s", pageSize, currentPage, queryKeyword, queryType, timeout);
    }

    public QTSHttpMusicAPIResult getSearchSongList(QCL_Session session, QBW_CommandResultController commandResultController, int pageSize, int currentPage, String queryKeyword, String queryType) {
        // The search URL, like every URL built here, begins at "://" with no scheme in front of
        // it.
        return this.getSearchSongList(session, commandResultController, "://%s:%d/musicstation/api/medialist_api.php?act=search&type=public&q=%s&qt=%s&sid=%s", pageSize, currentPage, queryKeyword, queryType, this.timeout);
    }

    /**
     * Builds a search request from cgiStr, which must hold exactly five placeholders in the order
     * host, port, encoded keyword, query type and sid.
     */
    public QTSHttpMusicAPIResult getSearchSongList(QCL_Session session, QBW_CommandResultController commandResultController, String cgiStr, int pageSize, int currentPage, String queryKeyword, String queryType, int timeout) {
        QTSHttpMusicAPIResult apiResult = null;
        if (queryKeyword != null && queryType != null) {
            String msg = "";

            try {
                Locale locale = Locale.US;
                // Only the keyword is URL-encoded as UTF-8. The query type, host and sid are
                // inserted as given, so a keyword such as "a&b" becomes "a%26b" and cannot split
                // the query string.
                Object[] args = new Object[] { session.getServerHost(), session.getPortInt(), URLEncoder.encode(queryKeyword, "UTF-8"), queryType, session.getSid() };
                // Locale.US keeps %d as plain ASCII digits whatever the device locale is, so a
                // port of 8080 is always written as "8080".
                msg = String.format(locale, cgiStr, args);
                if (pageSize > 0) {
                    // Paging is added only when pageSize is positive, and then both parameters go
                    // together. A negative currentPage is sent as 0, so pageSize 20 with
                    // currentPage -1 appends "&pagesize=20&currpage=0".
                    msg = new StringBuilder().append(msg).append("&pagesize=").append(pageSize).append("&currpage=").append(currentPage >= 0 ? currentPage : 0).toString();
                }
            } catch (UnsupportedEncodingException e) {
                DebugLog.log(e);
            }

            apiResult = this.getMediaList(msg, session, commandResultController, timeout);
        } else if (commandResultController != null) {
            commandResultController.setErrorCode(90);
        }

        return apiResult;
    }

    /**
     * Searches TuneIn radio. A null keyword sets error code 90 when a controller is present and
     * returns null without a request.
     */
    public QTSHttpMusicAPIResult getSearchTuneinRadio(QCL_Session session, QBW_CommandResultController commandResultController, String queryKeyword, int timeout) {
        QTSHttpMusicAPIResult apiResult = null;
        if (queryKeyword == null) {
            if (commandResultController != null) {
                commandResultController.setErrorCode(90);
            }
        } else {
            Locale locale = Locale.US;
            // Unlike the song search, the TuneIn keyword is placed into the URL as given, without
            // URL encoding.
            Object[] args = new Object[] { session.getServerHost(), session.getPortInt(), queryKeyword, session.getSid() };
            String format = "://%s:%d/musicstation/api/medialist_api.php?act=search&type=tunein&q=%s&sid=%s";
            String msg = String.format(locale, format, args);
            apiResult = this.getMediaList(msg, session, commandResultController, timeout);
        }

        return apiResult;
    }

    public QTSHttpMusicAPIResult getFolderList(QCL_Session session, QBW_CommandResultController commandResultController, int pageSize, int currentPage, String sortType, String sortDirection) {
        return this.getFolderList(session, commandResultController, pageSize, currentPage, sortType, sortDirection, this.timeout);
    }

    /**
     * Lists top-level folders. Optional parameters are appended in a fixed order: paging, then
     * sortBy, then desc. Each one is skipped when its argument is null, or when pageSize is 0 or
     * less.
     */
    public QTSHttpMusicAPIResult getFolderList(QCL_Session session, QBW_CommandResultController commandResultController, int pageSize, int currentPage, String sortType, String sortDirection, int timeout) {
        Locale locale = Locale.US;
        Object[] args = new Object[] { session.getServerHost(), session.getPortInt(), session.getSid() };
        String format = "://%s:%d/musicstation/api/medialist_api.php?act=list&type=folder&sid=%s";
        String msg = String.format(locale, format, args);
        if (pageSize > 0) {
            msg = new StringBuilder().append(msg).append("&pagesize=").append(pageSize).append("&currpage=").append(currentPage >= 0 ? currentPage : 0).toString();
        }

        if (sortType != null) {
            // sortType and sortDirection are appended without encoding, so callers must pass
            // values that are already safe in a URL.
            msg = new StringBuilder().append(msg).append("&sortBy=").append(sortType).toString();
        }

        if (sortDirection != null) {
            // The direction value is sent as given under the "desc" key, and this class does not
            // map or check it.
            msg = new StringBuilder().append(msg).append("&desc=").append(sortDirection).toString();
        }

        return this.getMediaList(msg, session, commandResultController, timeout);
    }

    public QTSHttpMusicAPIResult getFolderDetailInfoList(QCL_Session session, QBW_CommandResultController commandResultController, String folderID, int pageSize, int currentPage, String sortType, String sortDirection) {
        return this.getFolderDetailInfoList(session, commandResultController, folderID, pageSize, currentPage, sortType, sortDirection, this.timeout);
    }

    /**
     * Lists the contents of one folder, addressed by linkid. Paging and sorting follow the same
     * rules as the other list calls.
     */
    public QTSHttpMusicAPIResult getFolderDetailInfoList(QCL_Session session, QBW_CommandResultController commandResultController, String folderID, int pageSize, int currentPage, String sortType, String sortDirection, int timeout) {
        QTSHttpMusicAPIResult apiResult = null;
        // Both a null and an empty folder ID are rejected with error code 90, so a request with an
        // empty linkid is never built.
        if (folderID != null && !folderID.equals("")) {
            Locale locale = Locale.US;
            Object[] args = new Object[] { session.getServerHost(), session.getPortInt(), folderID, session.getSid() };
            String format = "://%s:%d/musicstation/api/medialist_api.php?act=list&type=folder&linkid=%s&sid=%s";
            String msg = String.format(locale, format, args);
            if (pageSize > 0) {
                msg = new StringBuilder().append(msg).append("&pagesize=").append(pageSize).append("&currpage=").append(currentPage >= 0 ? currentPage : 0).toString();
            }

            if (sortType != null) {
                msg = new StringBuilder().append(msg).append("&sortBy=").append(sortType).toString();
            }

            if (sortDirection != null) {
                msg = new StringBuilder().append(msg).append("&desc=").append(sortDirection).toString();
            }

            apiResult = this.getMediaList(msg, session, commandResultController, timeout);
        } else if (commandResultController != null) {
            commandResultController.setErrorCode(90);
        }

        return apiResult;
    }

    public QTSHttpMusicAPIResult getPrivateCollectionFolderList(QCL_Session session, QBW_CommandResultController commandResultController, int pageSize, int currentPage, String sortType, String sortDirection) {
        return this.getPrivateCollectionFolderList(session, commandResultController, pageSize, currentPage, sortType, sortDirection, this.timeout);
    }

    public QTSHttpMusicAPIResult getPrivateCollectionFolderList(QCL_Session session, QBW_CommandResultController commandResultController, int pageSize, int currentPage, String sortType, String sortDirection, int timeout) {
        Locale locale = Locale.US;
        Object[] args = new Object[] { session.getServerHost(), session.getPortInt(), session.getSid() };
        // Same as the folder list, with folder=private added after sid.
        String format = "://%s:%d/musicstation/api/medialist_api.php?act=list&type=folder&sid=%s&folder=private";
        String msg = String.format(locale, format, args);
        if (pageSize > 0) {
            msg = new StringBuilder().append(msg).append("&pagesize=").append(pageSize).append("&currpage=").append(currentPage >= 0 ? currentPage : 0).toString();
        }

        if (sortType != null) {
            msg = new StringBuilder().append(msg).append("&sortBy=").append(sortType).toString();
        }

        if (sortDirection != null) {
            msg = new StringBuilder().append(msg).append("&desc=").append(sortDirection).toString();
        }

        return this.getMediaList(msg, session, commandResultController, timeout);
    }

    public QTSHttpMusicAPIResult getQsyncFolderList(QCL_Session session, QBW_CommandResultController commandResultController, int pageSize, int currentPage, String sortType, String sortDirection) {
        // This overload forwards to getSyncFolderList, so the public name and the implementation
        // name differ.
        return this.getSyncFolderList(session, commandResultController, pageSize, currentPage, sortType, sortDirection, this.timeout);
    }

    public QTSHttpMusicAPIResult getSyncFolderList(QCL_Session session, QBW_CommandResultController commandResultController, int pageSize, int currentPage, String sortType, String sortDirection, int timeout) {
        Locale locale = Locale.US;
        Object[] args = new Object[] { session.getServerHost(), session.getPortInt(), session.getSid() };
        // The qsync folder list differs from the private one only in its folder value.
        String format = "://%s:%d/musicstation/api/medialist_api.php?act=list&type=folder&sid=%s&folder=qsync";
        String msg = String.format(locale, format, args);
        if (pageSize > 0) {
            msg = new StringBuilder().append(msg).append("&pagesize=").append(pageSize).append("&currpage=").append(currentPage >= 0 ? currentPage : 0).toString();
        }

        if (sortType != null) {
            msg = new StringBuilder().append(msg).append("&sortBy=").append(sortType).toString();
        }

        if (sortDirection != null) {
            msg = new StringBuilder().append(msg).append("&desc=").append(sortDirection).toString();
        }

        return this.getMediaList(msg, session, commandResultController, timeout);
    }

    public QTSHttpMusicAPIResult getSongList(QCL_Session session, QBW_CommandResultController commandResultController, int pageSize, int currentPage, String sortType, String sortDirection) {
        return this.getSongList(session, commandResultController, pageSize, currentPage, sortType, sortDirection, this.timeout);
    }

    public QTSHttpMusicAPIResult getSongList(QCL_Session session, QBW_CommandResultController commandResultController, int pageSize, int currentPage, String sortType, String sortDirection, int timeout) {
        Locale locale = Locale.US;
        Object[] args = new Object[] { session.getServerHost(), session.getPortInt(), session.getSid() };
        String format = "://%s:%d/musicstation/api/medialist_api.php?act=list&type=songs&sid=%s";
        String msg = String.format(locale, format, args);
        if (pageSize > 0) {
            msg = new StringBuilder().append(msg).append("&pagesize=").append(pageSize).append("&currpage=").append(currentPage >= 0 ? currentPage : 0).toString();
        }

        if (sortType != null) {
            msg = new StringBuilder().append(msg).append("&sortBy=").append(sortType).toString();
        }

        if (sortDirection != null) {
            msg = new StringBuilder().append(msg).append("&desc=").append(sortDirection).toString();
        }

        return this.getMediaList(msg, session, commandResultController, timeout);
    }

    public QTSHttpMusicAPIResult getArtistList(QCL_Session session, QBW_CommandResultController commandResultController, int pageSize, int currentPage, String sortType, String sortDirection) {
        return this.getArtistList(session, commandResultController, pageSize, currentPage, sortType, sortDirection, this.timeout);
    }

    public QTSHttpMusicAPIResult getArtistList(QCL_Session session, QBW_CommandResultController commandResultController, int pageSize, int currentPage, String sortType, String sortDirection, int timeout) {
        Locale locale = Locale.US;
        Object[] args = new Object[] { session.getServerHost(), session.getPortInt(), session.getSid() };
        String format = "://%s:%d/musicstation/api/medialist_api.php?act=list&type=artist&sid=%s";
        String msg = String.format(locale, format, args);
        if (pageSize > 0) {
            msg = new StringBuilder().append(msg).append("&pagesize=").append(pageSize).append("&currpage=").append(currentPage >= 0 ? currentPage : 0).toString();
        }

        if (sortType != null) {
            msg = new StringBuilder().append(msg).append("&sortBy=").append(sortType).toString();
        }

        if (sortDirection != null) {
            msg = new StringBuilder().append(msg).append("&desc=").append(sortDirection).toString();
        }

        return this.getMediaList(msg, session, commandResultController, timeout);
    }

    public QTSHttpMusicAPIResult getArtistDetailInfoList(QCL_Session session, QBW_CommandResultController commandResultController, String artistID, int pageSize, int currentPage, String sortType, String sortDirection) {
        return this.getArtistDetailInfoList(session, commandResultController, artistID, pageSize, currentPage, sortType, sortDirection, this.timeout);
    }

    /**
     * The artist ID has no null or empty check. String.format writes a null argument as "null".
     */
    public QTSHttpMusicAPIResult getArtistDetailInfoList(QCL_Session session, QBW_CommandResultController commandResultController, String artistID, int pageSize, int currentPage, String sortType, String sortDirection, int timeout) {
        Locale locale = Locale.US;
        // The argument order must match the format: sid comes before linkid here, unlike the
        // folder detail URL.
        Object[] args = new Object[] { session.getServerHost(), session.getPortInt(), session.getSid(), artistID };
        String format = "://%s:%d/musicstation/api/medialist_api.php?act=list&type=artist&sid=%s&linkid=%s";
        String msg = String.format(locale, format, args);
        if (pageSize > 0) {
            msg = new StringBuilder().append(msg).append("&pagesize=").append(pageSize).append("&currpage=").append(currentPage >= 0 ? currentPage : 0).toString();
        }

        if (sortType != null) {
            msg = new StringBuilder().append(msg).append("&sortBy=").append(sortType).toString();
        }

        if (sortDirection != null) {
            msg = new StringBuilder().append(msg).append("&desc=").append(sortDirection).toString();
        }

        return this.getMediaList(msg, session, commandResultController, timeout);
    }

    public QTSHttpMusicAPIResult getAlbumList(QCL_Session session, QBW_CommandResultController commandResultController, int pageSize, int currentPage, String sortType, String sortDirection) {
        return this.getAlbumList(session, commandResultController, pageSize, currentPage, sortType, sortDirection, this.timeout);
    }

    public QTSHttpMusicAPIResult getAlbumList(QCL_Session session, QBW_CommandResultController commandResultController, int pageSize, int currentPage, String sortType, String sortDirection, int timeout) {
        Locale locale = Locale.US;
        Object[] args = new Object[] { session.getServerHost(), session.getPortInt(), session.getSid() };
        String format = "://%s:%d/musicstation/api/medialist_api.php?act=list&type=album&sid=%s";
        String msg = String.format(locale, format, args);
        if (pageSize > 0) {
            msg = new StringBuilder().append(msg).append("&pagesize=").append(pageSize).append("&currpage=").append(currentPage >= 0 ? currentPage : 0).toString();
        }

        if (sortType != null) {
            msg = new StringBuilder().append(msg).append("&sortBy=").append(sortType).toString();
        }

        if (sortDirection != null) {
            msg = new StringBuilder().append(msg).append("&desc=").append(sortDirection).toString();
        }

        return this.getMediaList(msg, session, commandResultController, timeout);
    }

    public QTSHttpMusicAPIResult getAlbumDetailInfoList(QCL_Session session, QBW_CommandResultController commandResultController, String albumID, int pageSize, int currentPage, String sortType, String sortDirection) {
        return this.getAlbumDetailInfoList(session, commandResultController, albumID, pageSize, currentPage, sortType, sortDirection, this.timeout);
    }

    public QTSHttpMusicAPIResult getAlbumDetailInfoList(QCL_Session session, QBW_CommandResultController commandResultController, String albumID, int pageSize, int currentPage, String sortType, String sortDirection, int timeout) {
        QTSHttpMusicAPIResult apiResult = null;
        // As with folders, a null or empty album ID sets error code 90 and returns null.
        if (albumID != null && !albumID.equals("")) {
            Locale locale = Locale.US;
            Object[] args = new Object[] { session.getServerHost(), session.getPortInt(), session.getSid(), albumID };
            String format = "://%s:%d/musicstation/api/medialist_api.php?act=list&type=album&sid=%s&linkid=%s";
            String msg = String.format(locale, format, args);
            if (pageSize > 0) {
                msg = new StringBuilder().append(msg).append("&pagesize=").append(pageSize).append("&currpage=").append(currentPage >= 0 ? currentPage : 0).toString();
            }

            if (sortType != null) {
                msg = new StringBuilder().append(msg).append("&sortBy=").append(sortType).toString();
            }

            if (sortDirection != null) {
                msg = new StringBuilder().append(msg).append("&desc=").append(sortDirection).toString();
            }

            apiResult = this.getMediaList(msg, session, commandResultController, timeout);
        } else if (commandResultController != null) {
            commandResultController.setErrorCode(90);
        }

        return apiResult;
    }

    public QTSHttpMusicAPIResult getGenreList(QCL_Session session, QBW_CommandResultController commandResultController, int pageSize, int currentPage, String sortType, String sortDirection) {
        return this.getGenreList(session, commandResultController, pageSize, currentPage, sortType, sortDirection, this.timeout);
    }

    public QTSHttpMusicAPIResult getGenreList(QCL_Session session, QBW_CommandResultController commandResultController, int pageSize, int currentPage, String sortType, String sortDirection, int timeout) {
        Locale locale = Locale.US;
        Object[] args = new Object[] { session.getServerHost(), session.getPortInt(), session.getSid() };
        String format = "://%s:%d/musicstation/api/medialist_api.php?act=list&type=genre&sid=%s";
        String msg = String.format(locale, format, args);
        if (pageSize > 0) {
            msg = new StringBuilder().append(msg).append("&pagesize=").append(pageSize).append("&currpage=").append(currentPage >= 0 ? currentPage : 0).toString();
        }

        if (sortType != null) {
            msg = new StringBuilder().append(msg).append("&sortBy=").append(sortType).toString();
        }

        if (sortDirection != null) {
            msg = new StringBuilder().append(msg).append("&desc=").append(sortDirection).toString();
        }

        return this.getMediaList(msg, session, commandResultController, timeout);
    }

    public QTSHttpMusicAPIResult getGenreDetailInfoList(QCL_Session session, QBW_CommandResultController commandResultController, String genreID, int pageSize, int currentPage, String sortType, String sortDirection) {
        return this.getGenreDetailInfoList(session, commandResultController, genreID, pageSize, currentPage, sortType, sortDirection, this.timeout);
    }

    public QTSHttpMusicAPIResult getGenreDetailInfoList(QCL_Session session, QBW_CommandResultController commandResultController, String genreID, int pageSize, int currentPage, String sortType, String sortDirection, int timeout) {
        Locale locale = Locale.US;
        // The genre ID is not checked either, so a null genreID is sent as linkid=null.
        Object[] args = new Object[] { session.getServerHost(), session.getPortInt(), session.getSid(), genreID };
        String format = "://%s:%d/musicstation/api/medialist_api.php?act=list&type=genre&sid=%s&linkid=%s";
        String msg = String.format(locale, format, args);
        if (pageSize > 0) {
            msg = new StringBuilder().append(msg).append("&pagesize=").append(pageSize).append("&currpage=").append(currentPage >= 0 ? currentPage : 0).toString();
        }

        if (sortType != null) {
            msg = new StringBuilder().append(msg).append("&sortBy=").append(sortType).toString();
        }

        if (sortDirection != null) {
            msg = new StringBuilder().append(msg).append("&desc=").append(sortDirection).toString();
        }

        return this.getMediaList(msg, session, commandResultController, timeout);
    }

    public QTSHttpMusicAPIResult getRecentNewList(QCL_Session session, QBW_CommandResultController commandResultController, int pageSize, int currentPage, String sortType, String sortDirection) {
        return this.getRecentNewList(session, commandResultController, pageSize, currentPage, sortType, sortDirection, this.timeout);
    }

    public QTSHttpMusicAPIResult getRecentNewList(QCL_Session session, QBW_CommandResultController commandResultController, int pageSize, int currentPage, String sortType, String sortDirection, int timeout) {
        Locale locale = Locale.US;
        Object[] args = new Object[] { session.getServerHost(), session.getPortInt(), session.getSid() };
        // The recent list uses the same optional paging and sort suffix as the other list types.
        String format = "://%s:%d/musicstation/api/medialist_api.php?act=list&type=recent&sid=%s";
        String msg = String.format(locale, format, args);
        if (pageSize > 0) {
            msg = new StringBuilder().append(msg).append("&pagesize=").append(pageSize).append("&currpage=").append(currentPage >= 0 ? currentPage : 0).toString();
        }

        if (sortType != null) {
            msg = new StringBuilder().append(msg).append("&sortBy=").append(sortType).toString();
        }

        if (sortDirection != null) {
            msg = new StringBuilder().append(msg).append("&desc=").append(sortDirection).toString();
        }

        return this.getMediaList(msg, session, commandResultController, timeout);
    }

    public QTSHttpMusicAPIResult getNowPlayingList(QCL_Session session, QBW_CommandResultController commandResultController) {
        return this.getNowPlayingList(session, commandResultController, this.timeout);
    }

    /**
     * The now-playing list takes no paging or sort options.
     */
    public QTSHttpMusicAPIResult getNowPlayingList(QCL_Session session, QBW_CommandResultController commandResultController, int timeout) {
        Locale locale = Locale.US;
        Object[] args = new Object[] { session.getServerHost(), session.getPortInt(), session.getSid() };
        String format = "://%s:%d/musicstation/api/medialist_api.php?act=list&type=nowplaying&sid=%s";
        String msg = String.format(locale, format, args);
        return this.getMediaList(msg, session, commandResultController, timeout);
    }

    public QTSHttpMusicAPIResult getRandomPlayListSongs(QCL_Session session, QBW_CommandResultController commandResultController) {
        return this.getRandomPlayListSongs(session, commandResultController, this.timeout);
    }

    public QTSHttpMusicAPIResult getRandomPlayListSongs(QCL_Session session, QBW_CommandResultController commandResultController, int timeout) {
        Locale locale = Locale.US;
        Object[] args = new Object[] { session.getServerHost(), session.getPortInt(), session.getSid() };
        // The random request uses act=random instead of act=list and has no paging.
        String format = "://%s:%d/musicstation/api/medialist_api.php?act=random&type=playlist_songs&sid=%s";
        String msg = String.format(locale, format, args);
        return this.getMediaList(msg, session, commandResultController, timeout);
    }

    public QTSHttpMusicAPIResult getPublicPlaylist(QCL_Session session, QBW_CommandResultController commandResultController, int currPage, int pageSize, String sortType, String sortDirection) {
        return this.getPublicPlaylist(session, commandResultController, currPage, pageSize, sortType, sortDirection, this.timeout);
    }

    /**
     * Here the page number comes before the page size, which is the reverse of the other list
     * methods. Both always appear in the URL, even when they are empty.
     */
    public QTSHttpMusicAPIResult getPublicPlaylist(QCL_Session session, QBW_CommandResultController commandResultController, int currPage, int pageSize, String sortType, String sortDirection, int timeout) {
        // Non-positive paging values are sent as empty parameters
        String strCurrPage = currPage > 0 ? Integer.toString(currPage) : "";
        // A page size of 0 or less is sent as an empty value, "pagesize=", and is never dropped.
        String strPageSize = pageSize > 0 ? Integer.toString(pageSize) : "";
        Locale locale = Locale.US;
        Object[] args = new Object[] { session.getServerHost(), session.getPortInt(), session.getSid(), strCurrPage, strPageSize };
        // Paging is part of the fixed format here, so it comes before the sort parameters rather
        // than after them.
        String format = "://%s:%d/musicstation/api/medialist_api.php?act=list&type=public_playlist&sid=%s&currpage=%s&pagesize=%s";
        String msg = String.format(locale, format, args);
        if (sortType != null) {
            msg = new StringBuilder().append(msg).append("&sortBy=").append(sortType).toString();
        }

        if (sortDirection != null) {
            msg = new StringBuilder().append(msg).append("&desc=").append(sortDirection).toString();
        }

        return this.getMediaList(msg, session, commandResultController, timeout);
    }

    public QTSHttpMusicAPIResult getMyFavorite(QCL_Session session, QBW_CommandResultController commandResultController, String sortType, String sortDirection) {
        return getMyFavorite(session, commandResultController, sortType, sortDirection, timeout);
    }

    public QTSHttpMusicAPIResult getMyFavorite(QCL_Session session, QBW_CommandResultController commandResultController, String sortType, String sortDirection, int timeout) {
        QTSHttpMusicAPIResult apiResult = null;
        // The URL starts at "://" with no scheme. The callee chooses HTTP or HTTPS from the
        // session. sortType and sortDirection are appended unencoded, and a null value omits the
        // parameter entirely.
        String msg = String.format(Locale.US,"://%s:%d/musicstation/api/medialist_api.php?act=list&type=myfavorite&sid=%s", session.getServerHost(), session.getPortInt(), session.getSid());
        if (sortType != null) {
            msg += "&sortBy=" + sortType;
        }
        if (sortDirection != null) {
            msg += "&desc=" + sortDirection;
        }
        apiResult = getMediaList(msg, session, commandResultController, timeout);

        return apiResult;
    }

    public QTSHttpMusicAPIResult getMyFavorite(QCL_Session session, QBW_CommandResultController commandResultController, int pageSize, int currentPage, String sortType, String sortDirection) {
        return getMyFavorite(session, commandResultController, pageSize, currentPage, sortType, sortDirection, timeout);
    }

    public QTSHttpMusicAPIResult getPlaylist(QCL_Session session, QBW_CommandResultController commandResultController, int currPage, int pageSize, String sortType, String sortDirection) {
        return getPlaylist(session, commandResultController, currPage, pageSize, sortType, sortDirection, timeout);
    }

    public QTSHttpMusicAPIResult getPlaylist(QCL_Session session, QBW_CommandResultController commandResultController, int currPage, int pageSize, String sortType, String sortDirection, int timeout) {
        QTSHttpMusicAPIResult apiResult = null;
        int errorCode = 80;
        // Only this overload guards a null session before building the URL. The others read
        // session fields at once and throw NullPointerException to the caller.
        if (session == null) {
            if (commandResultController != null) {
                commandResultController.setErrorCode(90);
            }
            return apiResult;
        }
        String strCurrPage = "";
        String strPageSize = "";
        // A page or size of 0 or less is sent as an empty parameter, not as 0, so the server
        // applies its own default.
        if (currPage > 0) {
            strCurrPage = Integer.toString(currPage);
        }
        if (pageSize > 0) {
            strPageSize = Integer.toString(pageSize);
        }

        String msg = String.format(Locale.US,"://%s:%d/musicstation/api/medialist_api.php?act=list&count=%s&currpage=%s&linkid=&pagesize=%s&sid=%s&type=allplaylist&from=gphone", session.getServerHost(), session.getPortInt(), getMathRandom(), strCurrPage, strPageSize, session.getSid());

        if (sortType != null) {
            msg += "&sortBy=" + sortType;
        }
        if (sortDirection != null) {
            msg += "&desc=" + sortDirection;
        }

        try {
            boolean useSSL = false;
            if (session.getSSL().equals("https://")) {
                useSSL = true;
            }
            DebugLog.log("Command msg -> " + msg);
            // Stays 80 unless a later step assigns a code. The final check skips setErrorCode for
            // 80, so a null response or a null first element leaves the controller unchanged.
            String[] result = Command_Execution(msg, timeout, commandResultController, useSSL, session.getServer());
            if (result != null) {
                DebugLog.log("result[0]: " + result[0]);
                if (result[0] != null) {
                    // A reply without the QDocRoot marker is treated as a non-XML response, code
                    // 91, and apiResult stays null.
                    if (result[0].contains("QDocRoot")) {
                        apiResult = new QTSHttpMusicAPIResult();
                        QCL_BaseSaxXMLParser parserData = new XMLGettersSettersMediaList_Playlist();
                        QCL_SaxXMLParser parser = new QCL_SaxXMLParser(result[0].getBytes(), parserData);
                        XMLGettersSettersMediaList_Playlist data = (XMLGettersSettersMediaList_Playlist) parser.getParseData();
                        // Only the exact status "1" counts as success. Any other value, including
                        // null from the parser, gives 89 or throws and gives 88.
                        if (data.getStatus().equals("1")) {
                            int count = data.getDataCount();
                            int tmpTotalCounts, tmpCurPage, tmpPageSize;

                            QCL_AudioListInfo audioListInfo = new QCL_AudioListInfo();
                            // When count is 0 the audioListInfo stays empty but is still set on
                            // the result, and the call is reported as success 81. Callers must
                            // handle a successful result with no entry list.
                            if ( count > 0 ) {
                                // A missing or empty counter falls back to 0. A non-numeric value
                                // throws NumberFormatException, which ends in code 88 rather than
                                // a default.
                                if (data.getTotalCounts() == null || data.getTotalCounts().equals("")) {
                                    tmpTotalCounts = 0;
                                } else {
                                    tmpTotalCounts = Integer.parseInt(data.getTotalCounts());
                                }
                                if (data.getCurrentPage() == null || data.getCurrentPage().equals("")) {
                                    tmpCurPage = 0;
                                } else {
                                    tmpCurPage = Integer.parseInt(data.getCurrentPage());
                                }
                                if (data.getPageSize() == null || data.getPageSize().equals("")) {
                                    tmpPageSize = 0;
                                } else {
                                    tmpPageSize = Integer.parseInt(data.getPageSize());
                                }

                                ArrayList<QCL_AudioEntry> audioEntryList = new ArrayList<>();
                                String fileName, fileType, title, linkID, imagePath, imagePathOrg,
                                        expiration, isExpired, owner, shared, publicValue,
                                        editbyo, plType, dateCreated;
                                for (int i = 0; i < count; i++) {
                                    fileName = "";
                                    fileType = "";
                                    title = "";
                                    linkID = "";
                                    imagePath = "";
                                    imagePathOrg = "";
                                    expiration = "";
                                    isExpired = "";
                                    owner = "";
                                    shared = "";
                                    publicValue = "";
                                    editbyo = "";
                                    plType = "";
                                    dateCreated = "";
                                    // The size check only covers a list with no elements at all. A
                                    // list that is non-empty but shorter than count throws
                                    // IndexOutOfBoundsException at get(i), which the outer catch
                                    // turns into code 88 and a result with no list data.
                                    if (data.getFileName().size() > 0) {
                                        fileName = data.getFileName().get(i);
                                    }
                                    if (data.getFileType().size() > 0) {
                                        fileType = data.getFileType().get(i);
                                    }
                                    if (data.getTitle().size() > 0) {
                                        title = data.getTitle().get(i);
                                    }
                                    if (data.getLinkID().size() > 0) {
                                        linkID = data.getLinkID().get(i);
                                    }
                                    // Full image URL is built but the entry keeps the original relative path
                                    imagePath = String.format(Locale.US, (useSSL ? "https" : "http") + "://%s:%d/musicstation/" + (data.getImagePath().size() > 0 ? data.getImagePath().get(i) : ""), session.getServerHost(), session.getPortInt());
                                    if (data.getImagePath().size() > 0) {
                                        imagePathOrg = data.getImagePath().get(i);
                                    }
                                    if (data.getExpiration().size() > 0) {
                                        expiration = data.getExpiration().get(i);
                                    }
                                    if (data.getIsExpired().size() > 0) {
                                        isExpired = data.getIsExpired().get(i);
                                    }
                                    if (data.getOwner().size() > 0) {
                                        owner = data.getOwner().get(i);
                                    }
                                    if (data.getShared().size() > 0) {
                                        shared = data.getShared().get(i);
                                    }
                                    if (data.getPublicValue().size() > 0) {
                                        publicValue = data.getPublicValue().get(i);
                                    }
                                    if (data.getEditbyo().size() > 0) {
                                        editbyo = data.getEditbyo().get(i);
                                    }
                                    if (data.getPlType().size() > 0) {
                                        plType = data.getPlType().get(i);
                                    }
                                    if (data.getDateCreated().size() > 0) {
                                        dateCreated = data.getDateCreated().get(i);
                                    }
                                    QCL_AudioEntry audioEntry = new QCL_AudioEntry();
                                    audioEntry.setFileName(fileName);
                                    audioEntry.setFileType(fileType);
                                    audioEntry.setTitle(title);
                                    audioEntry.setLinkID(linkID);
                                    // The entry stores the relative path from the reply, not the
                                    // full URL built above. Readers must prefix host and scheme
                                    // themselves.
                                    audioEntry.setImagePath(imagePathOrg);
                                    audioEntry.setExpiration(expiration);
                                    audioEntry.setIsExpired(isExpired);
                                    audioEntry.setOwner(owner);
                                    audioEntry.setShared(shared);
                                    audioEntry.setPublicValue(publicValue);
                                    audioEntry.setEditbyo(editbyo);
                                    audioEntry.setPlType(plType);
                                    audioEntry.setDateCreated(dateCreated);
                                    audioEntryList.add(audioEntry);
                                }

                                audioListInfo.setTotalCounts(tmpTotalCounts);
                                audioListInfo.setCurPage(tmpCurPage);
                                audioListInfo.setPageSize(tmpPageSize);
                                audioListInfo.setAudioEntryList(audioEntryList);
                            }
                            // The result object exists as soon as QDocRoot is seen. When status is
                            // not "1" it is still returned, without result data.
                            apiResult.setResultData(audioListInfo);
                            errorCode = 81;
                        } else {
                            errorCode = 89;
                        }
                    } else {
                        errorCode = 91;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure in the request, parsing or field mapping ends here. apiResult may
            // already be created but only partly filled.
            DebugLog.log(e);
            errorCode = 88;
        }

        // 80 means no outcome was recorded, so the controller keeps its previous code. Every other
        // value, including the 81 success code, is passed on.
        if (commandResultController != null && errorCode != 80) {
            commandResultController.setErrorCode(errorCode);
        }
        return apiResult;
    }

    public QTSHttpMusicAPIResult getPlaylistDetail(QCL_Session session, QBW_CommandResultController commandResultController, String playlistID, int pageSize, int currentPage, String sortType, String sortDirection) {
        return getPlaylistDetail(session, commandResultController, playlistID, pageSize, currentPage, sortType, sortDirection, timeout);
    }

    public QTSHttpMusicAPIResult getPlaylistDetail(QCL_Session session, QBW_CommandResultController commandResultController, String playlistID, int pageSize, int currentPage, String sortType, String sortDirection, int timeout) {
        QTSHttpMusicAPIResult apiResult = null;
        // An empty or null ID fails fast with 90 and no request is sent. session is not checked
        // here.
        if (playlistID == null || playlistID.equals("")) {
            if (commandResultController != null) {
                commandResultController.setErrorCode(90);
            }
            return apiResult;
        }

        String strCurrPage = "";
        String strPageSize = "";
        if (currentPage > 0) {
            strCurrPage = Integer.toString(currentPage);
        }
        if (pageSize > 0) {
            strPageSize = Integer.toString(pageSize);
        }
        // playlistID is placed in linkid as given, without URL encoding. An ID containing "&" or
        // "=" would change the query.
        String msg = String.format(Locale.US,"://%s:%d/musicstation/api/medialist_api.php?act=list&count=%s&currpage=%s&linkid=%s&pagesize=%s&sid=%s&type=allplaylist", session.getServerHost(), session.getPortInt(), getMathRandom(), strCurrPage, playlistID, strPageSize, session.getSid());
        if (sortType != null) {
            msg += "&sortBy=" + sortType;
        }
        if (sortDirection != null) {
            msg += "&desc=" + sortDirection;
        }

        apiResult = getMediaList(msg, session, commandResultController, timeout);
        return apiResult;
    }

    public QTSHttpMusicAPIResult getPublicPlaylistDetail(QCL_Session session, QBW_CommandResultController commandResultController, String playlistID, int pageSize, int currentPage, String sortType, String sortDirection) {
        return getPublicPlaylistDetail(session, commandResultController, playlistID, pageSize, currentPage, sortType, sortDirection, timeout);
    }

    public QTSHttpMusicAPIResult getPublicPlaylistDetail(QCL_Session session, QBW_CommandResultController commandResultController, String playlistID, int pageSize, int currentPage, String sortType, String sortDirection, int timeout) {
        QTSHttpMusicAPIResult apiResult = null;
        if (playlistID == null || playlistID.equals("")) {
            if (commandResultController != null) {
                commandResultController.setErrorCode(90);
            }
            return apiResult;
        }
        String strCurrPage = "";
        String strPageSize = "";
        if (currentPage > 0) {
            strCurrPage = Integer.toString(currentPage);
        }
        if (pageSize > 0) {
            strPageSize = Integer.toString(pageSize);
        }
        String msg = String.format(Locale.US,"://%s:%d/musicstation/api/medialist_api.php?act=list&type=public_playlist&sid=%s&currpage=%s&pagesize=%s&linkid=%s", session.getServerHost(), session.getPortInt(), session.getSid(), strCurrPage, strPageSize, playlistID);
        if (pageSize > 0) {
            // pagesize and currpage are already in the format string above. This step adds them a
            // second time when pageSize is positive, with currpage sent as 0 when currentPage is 0
            // or less.
            msg += "&pagesize=" + pageSize + "&currpage=" + (currentPage > 0 ? currentPage : 0);
        }
        if (sortType != null) {
            msg += "&sortBy=" + sortType;
        }
        if (sortDirection != null) {
            msg += "&desc=" + sortDirection;
        }
        apiResult = getMediaList(msg, session, commandResultController, timeout);
        return apiResult;
    }

    public QTSHttpMusicAPIResult getUserPlaylist(QCL_Session session, QBW_CommandResultController commandResultController, int currPage, int pageSize, String sortType, String sortDirection) {
        return getUserPlaylist(session, commandResultController, currPage, pageSize, sortType, sortDirection, timeout);
    }

    public QTSHttpMusicAPIResult getUserPlaylist(QCL_Session session, QBW_CommandResultController commandResultController, int currPage, int pageSize, String sortType, String sortDirection, int timeout) {
        QTSHttpMusicAPIResult apiResult = null;
        String strCurrPage = "";
        String strPageSize = "";
        if (currPage > 0) {
            strCurrPage = Integer.toString(currPage);
        }
        if (pageSize > 0) {
            strPageSize = Integer.toString(pageSize);
        }
        String msg = String.format(Locale.US,"://%s:%d/musicstation/api/medialist_api.php?act=list&type=user_playlist&sid=%s&currpage=%s&pagesize=%s", session.getServerHost(), session.getPortInt(), session.getSid(), strCurrPage, strPageSize);

        if (sortType != null) {
            msg += "&sortBy=" + sortType;
        }
        if (sortDirection != null) {
            msg += "&desc=" + sortDirection;
        }
        apiResult = getMediaList(msg, session, commandResultController, timeout);
        return apiResult;
    }

    public QTSHttpMusicAPIResult getUserPlaylistDetail(QCL_Session session, QBW_CommandResultController commandResultController, String playlistID, int pageSize, int currentPage, String sortType, String sortDirection) {
        return getUserPlaylistDetail(session, commandResultController, playlistID, pageSize, currentPage, sortType, sortDirection, timeout);
    }

    public QTSHttpMusicAPIResult getUserPlaylistDetail(QCL_Session session, QBW_CommandResultController commandResultController, String playlistID, int pageSize, int currentPage, String sortType, String sortDirection, int timeout) {
        QTSHttpMusicAPIResult apiResult = null;
        if (playlistID == null || playlistID.equals("")) {
            if (commandResultController != null) {
                commandResultController.setErrorCode(90);
            }
            return apiResult;
        }

        String strCurrPage = "";
        String strPageSize = "";
        if (currentPage > 0) {
            strCurrPage = Integer.toString(currentPage);
        }
        if (pageSize > 0) {
            strPageSize = Integer.toString(pageSize);
        }
        String msg = String.format(Locale.US,"://%s:%d/musicstation/api/medialist_api.php?act=list&type=user_playlist&sid=%s&currpage=%s&pagesize=%s&linkid=%s", session.getServerHost(), session.getPortInt(), session.getSid(), strCurrPage, strPageSize, playlistID);
        if (sortType != null) {
            msg += "&sortBy=" + sortType;
        }
        if (sortDirection != null) {
            msg += "&desc=" + sortDirection;
        }
        apiResult = getMediaList(msg, session, commandResultController, timeout);
        return apiResult;
    }

    public boolean savePlaylist(QCL_Session session, QBW_CommandResultController commandResultController, String playlistID, PlaylistConfig playlistConfig) {
        return savePlaylist(session, commandResultController, playlistID, playlistConfig, timeout);
    }

    public boolean savePlaylist(QCL_Session session, QBW_CommandResultController commandResultController, String playlistID, PlaylistConfig playlistConfig, int timeout) {
        boolean result = false;
        int errorCode = 80;
        // Each required argument is checked here because a null one would otherwise fail later and
        // be reported as 88 instead of 90.
        if (session == null || playlistID == null || playlistConfig == null) {
            if (commandResultController != null) {
                commandResultController.setErrorCode(90);
            }
            return result;
        }

        try {
            String config = "", editbyo, playlistType, share, opened, expire, playlistName, qtswall;
            editbyo = playlistConfig.getEditBy();
            playlistType = playlistConfig.getPlayListType();
            share = playlistConfig.getShare();
            opened = playlistConfig.getOpened();
            expire = playlistConfig.getExpire();
            playlistName = playlistConfig.getPlaylistName();
            qtswall = playlistConfig.getQtswall();
            // Only expire and playlistName are URL-encoded. The other values are inserted as
            // given. A null expire or playlistName throws inside this try and is reported as 88.
            String msg = String.format(Locale.US,"://%s:%d/musicstation/api/mediatool_api.php?act=save&config=%s&count=%s&editbyo=%s&expire=%s&opened=%s&pl_id=%s&pl_type=%s&playlistname=%s&qtswall=%s&shared=%s&sid=%s&type=playlist&from=gphone", session.getServerHost(), session.getPortInt(), config, getMathRandom(), editbyo, URLEncoder.encode(expire, "UTF-8"), opened, playlistID, playlistType, URLEncoder.encode(playlistName.trim(), "UTF-8"), qtswall, share, session.getSid());
            if (msg != null && !msg.equals("")) {
                DebugLog.log("Command msg -> " + msg);
                // The format string contains exactly one "?" here, so index 1 exists. The query
                // part is sent as the POST body to the path before it. A "?" inside an unencoded
                // value would produce extra pieces, and only the first two are used.
                String[] stringArray = msg.split("\\?");
                String requestURL = "";
                String postData = "";
                boolean useSSL = false;
                if (stringArray[0] != null) {
                    requestURL = stringArray[0];
                }
                if (stringArray[1] != null) {
                    postData = stringArray[1];
                }
                if (session.getSSL().equals("https://")) {
                    useSSL = true;
                }
                String[] xmlContenOnCharset = Command_Execution(requestURL, postData, timeout, commandResultController, useSSL, session.getServer());
                if (xmlContenOnCharset != null) {
                    DebugLog.log("result[0]: " + xmlContenOnCharset[0]);
                    if (xmlContenOnCharset[0] != null) {
                        if (xmlContenOnCharset[0].contains("QDocRoot")) {
                            // Success depends only on the status tag equal to "1". No other tag is
                            // read.
                            QCL_DocXMLParser parser = new QCL_DocXMLParser(xmlContenOnCharset[0].getBytes());
                            String status = parser.getTagValue("status");
                            if (status != null) {
                                if (status.equals("1")) {
                                    result = true;
                                    errorCode = 81;
                                }
                            }
                        } else {
                            errorCode = 91;
                        }
                    }
                }
            }
        } catch (UnsupportedEncodingException ex) {
            DebugLog.log(ex);
            errorCode = 99;
        } catch (Exception e) {
            DebugLog.log(e);
            errorCode = 88;
        }

        // As in getPlaylist, 80 is never reported. A well-formed reply whose status is missing or
        // not "1" leaves errorCode at 80, so the caller sees false with no new error code.
        if (commandResultController != null && errorCode != 80) {
            commandResultController.setErrorCode(errorCode);
        }
        return result;
    }

    public QTSHttpMusicAPIResult getMyFavorite(QCL_Session session, QBW_CommandResultController commandResultController, int pageSize, int currentPage, String sortType, String sortDirection, int timeout) {
        String httpURL = String.format(Locale.US, "://%s:%d/musicstation/api/medialist_api.php?act=list&type=myfavorite&sid=%s", session.getServerHost(), session.getPortInt(), session.getSid());
        if (pageSize > 0) {
            // Paging parameters are sent only when pageSize is positive. A negative currentPage is
            // clamped to 0.
            httpURL += "&pagesize=" + pageSize + "&currpage=" + ((currentPage < 0) ? (0) : (currentPage));
        }
        if (sortType != null) {
            // sortType and sortDirection are appended without URL encoding, so values containing
            // '&' or spaces change the query.
            httpURL += "&sortBy=" + sortType;
        }
        if (sortDirection != null) {
            httpURL += "&desc=" + sortDirection;
        }
        // The URL starts at "://" with no scheme. getMediaList receives it this way.
        return getMediaList(httpURL, session, commandResultController, timeout);
    }

    public QTSHttpMusicAPIResult getFrequentelyPlay(QCL_Session session, QBW_CommandResultController commandResultController, int pageSize, int currentPage, String sortType, String sortDirection) {
        // This overload uses the timeout field, which is never changed from -1 in this class.
        return getFrequentelyPlay(session, commandResultController, pageSize, currentPage, sortType, sortDirection, timeout);
    }

    public QTSHttpMusicAPIResult getFrequentelyPlay(QCL_Session session, QBW_CommandResultController commandResultController, int pageSize, int currentPage, String sortType, String sortDirection, int timeout) {
        String httpURL = String.format(Locale.US, "://%s:%d/musicstation/api/medialist_api.php?act=list&type=get_play_ranking&sid=%s", session.getServerHost(), session.getPortInt(), session.getSid());
        if (pageSize > 0) {
            httpURL += "&pagesize=" + pageSize + "&currpage=" + ((currentPage < 0) ? (0) : (currentPage));
        }
        if (sortType != null) {
            httpURL += "&sortBy=" + sortType;
        }
        if (sortDirection != null) {
            httpURL += "&desc=" + sortDirection;
        }
        return getMediaList(httpURL, session, commandResultController, timeout);
    }

    public QTSHttpMusicAPIResult getTrashCan(QCL_Session session, QBW_CommandResultController commandResultController, int pageSize, int currentPage, String sortType, String sortDirection) {
        return getTrashCan(session, commandResultController, pageSize, currentPage, sortType, sortDirection, timeout);
    }

    public QTSHttpMusicAPIResult getTrashCan(QCL_Session session, QBW_CommandResultController commandResultController, int pageSize, int currentPage, String sortType, String sortDirection, int timeout) {
        String httpURL = String.format(Locale.US, "://%s:%d/musicstation/api/medialist_api.php?act=list&type=recycle&sid=%s", session.getServerHost(), session.getPortInt(), session.getSid());
        if (pageSize > 0) {
            httpURL += "&pagesize=" + pageSize + "&currpage=" + ((currentPage < 0) ? (0) : (currentPage));
        }
        if (sortType != null) {
            httpURL += "&sortBy=" + sortType;
        }
        if (sortDirection != null) {
            httpURL += "&desc=" + sortDirection;
        }
        return getMediaList(httpURL, session, commandResultController, timeout);
    }

    public QTSHttpMusicAPIResult getPrivateCollection(QCL_Session session, QBW_CommandResultController commandResultController, int pageSize, int currentPage, String sortType, String sortDirection) {
        return getPrivateCollection(session, commandResultController, pageSize, currentPage, sortType, sortDirection, timeout);
    }

    public QTSHttpMusicAPIResult getPrivateCollection(QCL_Session session, QBW_CommandResultController commandResultController, int pageSize, int currentPage, String sortType, String sortDirection, int timeout) {
        String httpURL = String.format(Locale.US, "://%s:%d/musicstation/api/medialist_api.php?act=list&type=personalcollection&sid=%s", session.getServerHost(), session.getPortInt(), session.getSid());
        if (pageSize > 0) {
            httpURL += "&pagesize=" + pageSize + "&currpage=" + ((currentPage < 0) ? (0) : (currentPage));
        }
        if (sortType != null) {
            httpURL += "&sortBy=" + sortType;
        }
        if (sortDirection != null) {
            httpURL += "&desc=" + sortDirection;
        }
        return getMediaList(httpURL, session, commandResultController, timeout);
    }

    public QTSHttpMusicAPIResult getQsync(QCL_Session session, QBW_CommandResultController commandResultController, int pageSize, int currentPage, String sortType, String sortDirection) {
        return getQsync(session, commandResultController, pageSize, currentPage, sortType, sortDirection, timeout);
    }

    public QTSHttpMusicAPIResult getQsync(QCL_Session session, QBW_CommandResultController commandResultController, int pageSize, int currentPage, String sortType, String sortDirection, int timeout) {
        String httpURL = String.format(Locale.US, "://%s:%d/musicstation/api/medialist_api.php?act=list&type=qsync&sid=%s", session.getServerHost(), session.getPortInt(), session.getSid());
        if (pageSize > 0) {
            httpURL += "&pagesize=" + pageSize + "&currpage=" + ((currentPage < 0) ? (0) : (currentPage));
        }
        if (sortType != null) {
            httpURL += "&sortBy=" + sortType;
        }
        if (sortDirection != null) {
            httpURL += "&desc=" + sortDirection;
        }
        return getMediaList(httpURL, session, commandResultController, timeout);
    }

    public Bitmap getAudioCover(QCL_Session session, QBW_CommandResultController commandResultController, String imagePath, boolean isLargeSize, String cachePath) throws OutOfMemoryError, Exception {
        return getAudioCover(session, commandResultController, imagePath, isLargeSize, cachePath, timeout);
    }

    public Bitmap getAudioCover(QCL_Session session, QBW_CommandResultController commandResultController, String imagePath, boolean isLargeSize, String cachePath, int timeout) throws OutOfMemoryError, Exception {
        Bitmap bitmap = null;
        if (imagePath != null && !imagePath.equals("")) {
            try {
                String httpURL;
                String fallbackURL = "";

                // A full http(s) URL is reduced to its part starting at the first ':', which gives
                // "://host..." without the scheme. getBitmap_Execution receives the useSSL flag
                // next to this scheme-less URL.
                if (imagePath.contains("http://") || imagePath.contains("https://")) {
                    int tempNumber = imagePath.indexOf(":");
                    if (imagePath.contains(".png")) {
                        httpURL = imagePath.substring(tempNumber);
                    } else {
                        // Without ".png", a full URL must carry an imagepath parameter. Otherwise
                        // the method returns null and sets no error code.
                        if (!imagePath.contains("imagepath")) {
                            return bitmap;
                        }

                        int idx = imagePath.indexOf("=");
                        // substring starts at the '=' and includes it, so path is never empty and
                        // begins with "=". The equals("") guard below can therefore never be true.
                        String path = imagePath.substring(idx);
                        if (path.equals("")) {
                            return bitmap;
                        }

                        httpURL = String.format(Locale.US, "://%s:%d/musicstation/api/mediacover_api.php?imagepath=%s&sid=%s", session.getServerHost(), session.getPortInt(), path, session.getSid());
                        if (isLargeSize) {
                            httpURL += "&size=l";
                            // When a large cover is asked for, a second cache key ending in
                            // "size=s" is kept. For a large cover on the ".png" or scheme-less
                            // branches, fallbackURL stays "", so a retry uses an empty cache path.
                            fallbackURL = cachePath + "size=s";
                            cachePath += "size=l";
                        } else {
                            httpURL += "&size=s";
                            cachePath += "size=s";
                        }
                    }
                } else {
                    if (isLargeSize) {
                        httpURL = String.format(Locale.US, "://%s:%d/musicstation/api/mediacover_api.php?imagepath=%s&sid=%s&size=l", session.getServerHost(), session.getPortInt(), imagePath, session.getSid());
                        fallbackURL = cachePath + "size=s";
                        cachePath += "size=l";
                    } else {
                        httpURL = String.format(Locale.US, "://%s:%d/musicstation/api/mediacover_api.php?imagepath=%s&sid=%s&size=s", session.getServerHost(), session.getPortInt(), imagePath, session.getSid());
                        cachePath += "size=s";
                    }
                }

                boolean useSSL = session.getSSL().equals("https://");
                DebugLog.log("command msg -> " + httpURL);
                bitmap = getBitmap_Execution(httpURL, commandResultController, timeout, useSSL, cachePath, session.getServer());
                // The retry happens only when the first call returned no bitmap and the error code
                // is not 81. It resends the same httpURL, and only the cache path changes.
                if (bitmap == null && commandResultController.getErrorCode() != 81) {
                    bitmap = getBitmap_Execution(httpURL, commandResultController, timeout, useSSL, fallbackURL, session.getServer());
                }
            } catch (Exception e) {
                DebugLog.log(e);
                if (commandResultController != null) {
                    // Any exception, including one from a null session or a null controller, ends
                    // with a null bitmap and error code 88.
                    commandResultController.setErrorCode(88);
                }
            }
        } else {
            if (commandResultController != null) {
                commandResultController.setErrorCode(90);
            }
        }
        return bitmap;
    }

    public String getImagePathUri(QCL_Session session, QBW_CommandResultController commandResultController, String imagePath, boolean isLargeSize) {
        String bitmapUri = "";
        if (imagePath != null && !imagePath.equals("")) {
            try {

                boolean useSSL = session.getSSL().equals("https://");

                String httpURL;
                // Unlike getAudioCover, this also treats a bare "imagepath=" string as a URL to
                // rewrite.
                if (imagePath.contains("http://") || imagePath.contains("https://") || imagePath.contains("imagepath=")) {
                    int tempNumber = imagePath.indexOf(":");
                    if (imagePath.contains(".png")) {
                        // The ".png" case keeps the part from the first ':'. The scheme is then
                        // added back from the session's SSL setting, not from the original URL.
                        httpURL = imagePath.substring(tempNumber);
                    } else {
                        if (!imagePath.contains("imagepath")) {
                            return bitmapUri;
                        }

                        int idx = imagePath.indexOf("=");
                        String path = imagePath.substring(idx);
                        if (path.equals("")) {
                            return bitmapUri;
                        }

                        httpURL = String.format(Locale.US, "://%s:%d/musicstation/api/mediacover_api.php?imagepath=%s&sid=%s", session.getServerHost(), session.getPortInt(), path, session.getSid());
                        if (isLargeSize) {
                            httpURL += "&size=l";
                        } else {
                            httpURL += "&size=s";
                        }
                    }
                } else {
                    // An exact match only, so any other ".png" path without a scheme is still sent
                    // to mediacover_api.php.
                    if (imagePath.equals("image/music.png")) {
                        // Default placeholder cover, nothing to load.
                        return bitmapUri;
                    } else {
                        if (isLargeSize) {
                            httpURL = String.format(Locale.US, "://%s:%d/musicstation/api/mediacover_api.php?imagepath=%s&sid=%s&size=l", session.getServerHost(), session.getPortInt(), imagePath, session.getSid());
                        } else {
                            httpURL = String.format(Locale.US, "://%s:%d/musicstation/api/mediacover_api.php?imagepath=%s&sid=%s&size=s", session.getServerHost(), session.getPortInt(), imagePath, session.getSid());
                        }
                    }
                }

                if (useSSL) {
                    httpURL = "https" + httpURL;
                } else {
                    httpURL = "http" + httpURL;
                }
                // bitmapUri is "" unless the method gets this far. Callers see "" for a
                // placeholder, a bad path or an exception.
                bitmapUri = httpURL;
            } catch (Exception e) {
                DebugLog.log(e);
                if (commandResultController != null) {
                    commandResultController.setErrorCode(88);
                }
            }
        } else {
            if (commandResultController != null) {
                commandResultController.setErrorCode(90);
            }
        }
        return bitmapUri;
    }

    public boolean addToPublicPlaylist(QCL_Session session, QBW_CommandResultController commandResultController, String playlistName, String orgPlaylist, ArrayList<QCL_AudioEntry> trackList) {
        // When session is null the timeout stays -1. The overload then fails when it reaches the
        // session, unless playlistName or trackList is null, which returns earlier.
        int timeout = -1;
        if (session != null) {
            if (!session.getSSL().equals("https://")) {
                // The HTTPS timeout is longer: 240000 ms (4 minutes) against 180000 ms (3 minutes)
                // for plain HTTP.
                timeout = 180000;
            } else {
                timeout = 240000;
            }
        }
        return addToPublicPlaylist(session, commandResultController, playlistName, orgPlaylist, trackList, timeout);
    }

    public boolean addToPublicPlaylist(QCL_Session session, QBW_CommandResultController commandResultController, String playlistName, String orgPlaylist, ArrayList<QCL_AudioEntry> trackList, int timeout) {
        if (playlistName == null || trackList == null) {
            if (commandResultController != null) {
                commandResultController.setErrorCode(90);
            }
            return false;
        }

        boolean bAddSuccess = false;
        ArrayList<ArrayList<QCL_AudioEntry>> arrayLimitList = new ArrayList<>();
        int limitSize = 600;

        // Splitting applies only when an existing playlist id (orgPlaylist) is given and there are
        // more than 600 tracks. With a null or empty orgPlaylist the whole list goes out in one
        // request, however large it is.
        if (orgPlaylist == null || orgPlaylist.equals("") || trackList.size() <= limitSize) {
            arrayLimitList.add(trackList);
        } else {
            // The chunk count rounds up. For example, 1250 tracks give 1250 / 600 = 2, and the
            // remainder of 50 adds one more, so there are 3 chunks: 0-599, 600-1199 and 1200-1249.
            int number = trackList.size() / limitSize;
            if (trackList.size() % limitSize > 0) {
                number += 1;
            }
            ArrayList<QCL_AudioEntry> tmpTrackList = new ArrayList<>();
            tmpTrackList.addAll(trackList);
            for (int i = 0; i < number; i++) {
                List<QCL_AudioEntry> limitTrackList = new ArrayList<>();
                if (i < number - 1) {
                    // Every chunk before the last holds exactly limitSize tracks, so the end index
                    // (i * limitSize) + limitSize never passes the list size.
                    limitTrackList.addAll(tmpTrackList.subList((i * limitSize), (i * limitSize) + limitSize));
                } else {
                    // i == number - 1
                    limitTrackList.addAll(tmpTrackList.subList(i * limitSize, trackList.size()));
                }
                // The cast holds because limitTrackList was created as an ArrayList.
                arrayLimitList.add((ArrayList<QCL_AudioEntry>) limitTrackList);
            }
        }

        try {
            for (ArrayList<QCL_AudioEntry> limitTrackList : arrayLimitList) {
                // Success is reset for each chunk, so the value returned reflects the last chunk
                // sent. Since the loop stops at the first failure, true means every chunk
                // succeeded.
                bAddSuccess = false;

                StringBuilder postData = new StringBuilder();
                // An empty trackList still sends a request, with an empty postxml value.
                if (limitTrackList.size() > 0) {
                    postData.append("<datas>");
                    for (int i = 0; i < limitTrackList.size(); i++) {
                        String filename = limitTrackList.get(i).getFileName();
                        String fileType = limitTrackList.get(i).getFileType();
                        String extension = limitTrackList.get(i).getExtension();
                        String linkId = limitTrackList.get(i).getLinkID();
                        String songId = limitTrackList.get(i).getSongID();
                        String imagePath = limitTrackList.get(i).getImagePath();
                        String audioPlaytime = limitTrackList.get(i).getAudioPlayTime();
                        String title = limitTrackList.get(i).getTitle();
                        String artist = limitTrackList.get(i).getArtist();
                        String album = limitTrackList.get(i).getAlbum();
                        String trackNumber = limitTrackList.get(i).getTrackNumber();
                        String genre = limitTrackList.get(i).getGenre();
                        String year = limitTrackList.get(i).getYear();
                        String favorite = limitTrackList.get(i).getFavorite();
                        String url = limitTrackList.get(i).getUrl();
                        String formatId = limitTrackList.get(i).getFormatID();
                        String mediaType = limitTrackList.get(i).getMediaType();
                        String albumArtist = limitTrackList.get(i).getAlbumArtist();
                        String filePath = limitTrackList.get(i).getFilePath();
                        postData.append("<data>")
                                .append("<FileName>").append("<![CDATA[").append(filename).append("]]>").append("</FileName>")
                                .append("<FileType>").append("<![CDATA[").append(fileType).append("]]>").append("</FileType>")
                                .append("<Extension>").append("<![CDATA[").append(extension).append("]]>").append("</Extension>")
                                .append("<SongID>").append("<![CDATA[").append(songId).append("]]>").append("</SongID>")
                                .append("<LinkID>").append("<![CDATA[").append(linkId).append("]]>").append("</LinkID>")
                                .append("<ImagePath>").append("<![CDATA[").append(imagePath).append("]]>").append("</ImagePath>")
                                .append("<audio_playtime>").append("<![CDATA[").append(audioPlaytime).append("]]>").append("</audio_playtime>")
                                .append("<Title>").append("<![CDATA[").append(title).append("]]>").append("</Title>")
                                .append("<Artist>").append("<![CDATA[").append(artist).append("]]>").append("</Artist>")
                                .append("<Album>").append("<![CDATA[").append(album).append("]]>").append("</Album>")
                                .append("<Albumartist>").append("<![CDATA[").append(albumArtist).append("]]>").append("</Albumartist>")
                                .append("<Tracknumber>").append("<![CDATA[").append(trackNumber).append("]]>").append("</Tracknumber>")
                                .append("<Genre>").append("<![CDATA[").append(genre).append("]]>").append("</Genre>")
                                .append("<Year>").append("<![CDATA[").append(year).append("]]>").append("</Year>")
                                .append("<favorite>").append("<![CDATA[").append(favorite).append("]]>").append("</favorite>")
                                .append("<Formatid>").append("<![CDATA[").append(formatId).append("]]>").append("</Formatid>")
                                .append("<FilePath>").append("<![CDATA[").append(filePath).append("]]>").append("</FilePath>")
                                .append("<url>").append("<![CDATA[").append(url).append("]]>").append("</url>")
                                .append("<MediaType>").append("<![CDATA[").append(mediaType).append("]]>").append("</MediaType>")
                                .append("</data>");
                    }
                    postData.append("</datas>");
                }
                // The whole XML body travels URL-encoded inside the query string as postxml.
                // orgPlaylist is inserted without encoding, and the session host, port and sid
                // must be non-null here because the session is dereferenced without a check.
                String httpURL = String.format(Locale.US, "://%s:%d/musicstation/api/mediatool_api.php?act=add&type=public_playlist&sid=%s&userid=%s&playlistname=%s&postxml=%s&linkid=%s", session.getServerHost(), session.getPortInt(), session.getSid(), session.getServerUserID(), URLEncoder.encode(playlistName, "UTF-8"), URLEncoder.encode(postData.toString(), "UTF-8"), orgPlaylist);
                // Get Command
                if (httpURL != null && !httpURL.equals("")) {

                    // The URL is split at '?' into the endpoint and the form data, which
                    // Command_Execution receives as separate arguments. Index 1 always exists
                    // because the format string contains a '?', and URLEncoder escapes any '?' in
                    // the encoded values.
                    String[] result_array = httpURL.split("\\?");
                    String result_command = "";
                    String result_data = "";

                    if (result_array[0] != null) {
                        result_command = result_array[0];
                    }
                    if (result_array[1] != null) {
                        result_data = result_array[1];
                    }
                    boolean useSSL = session.getSSL().equals("https://");
                    // Run Command
                    DebugLog.log("Command msg -> " + result_command);
                    String jsonObjects[] = Command_Execution(result_command, result_data, timeout, commandResultController, useSSL, session.getServer());
                    if (jsonObjects != null) {
                        DebugLog.log("result[0]: " + jsonObjects[0]);
                        boolean errorOutofMaxNumber = false;
                        if (jsonObjects[0] != null && jsonObjects[0].contains("QDocRoot")) {
                            QCL_DocXMLParser docXmlParser = new QCL_DocXMLParser(jsonObjects[0].getBytes());
                            String status = docXmlParser.getTagValue("status");
                            // A missing status, or any status other than "1", counts as failure.
                            // Of these failures, only errorcode "8" gets its own code, 100; the
                            // rest fall through to 91 below.
                            if (status == null || !status.equals("1")) {
                                String errorCode = docXmlParser.getTagValue("errorcode");
                                if (errorCode != null && errorCode.equals("8")) {
                                    errorOutofMaxNumber = true;
                                    if (commandResultController != null) {
                                        commandResultController.setErrorCode(100);
                                    }
                                }
                            } else {
                                bAddSuccess = true;
                                if (commandResultController != null) {
                                    commandResultController.setErrorCode(81);
                                }
                            }
                        }
                        // Error code 91 covers two cases: a response without QDocRoot, and a
                        // failed status with an error code other than 8. A null jsonObjects sets
                        // no code here, which leaves whatever Command_Execution recorded.
                        if (bAddSuccess == false && errorOutofMaxNumber == false) {
                            if (commandResultController != null) {
                                commandResultController.setErrorCode(91);
                            }
                        }
                    }
                }
                // Chunks already accepted by the server stay added, and the remaining chunks are
                // not sent.
                if (bAddSuccess == false) {
                    break;
                }
            }

        } catch (UnsupportedEncodingException e) {
            DebugLog.log(e);
            bAddSuccess = false;
            if (commandResultController != null) {
                commandResultController.setErrorCode(99);
            }
        } catch (Exception e) {
            DebugLog.log(e);
            bAddSuccess = false;
            if (commandResultController != null) {
                commandResultController.setErrorCode(88);
            }
        }

        return bAddSuccess;
    }
    
    /** Add item to public playlist */

    public boolean addToPublicPlaylist(QCL_Session session, QBW_CommandResultController commandResultController, String playlistName, int[] linkIdList)
    {
        boolean ret = false;
        ret = addToPublicPlaylistMethod2(session, commandResultController, playlistName, linkIdList, timeout);
        return ret;
    }

    /**
     * Sends the link IDs as one comma-separated query parameter in a single request. It returns
     * true only for a QDocRoot reply whose status is "1", and code 81 is set only in that case.
     */
    public boolean addToPublicPlaylistMethod2(QCL_Session session, QBW_CommandResultController commandResultController, String playlistName, int[] linkIdList, int timeout)
    {
        boolean ret = false;

        // Missing input sets code 90 and skips the request. A null session is not checked here, so
        // it ends up in the generic catch below with code 88.
        if(playlistName == null || linkIdList == null)
        {
            if(commandResultController != null)
            {
                commandResultController.setErrorCode(90);
            }
            return false;
        }
        try
        {
            String msg;
            String linklidListString = "";

            // The null case already returned above, so this only guards the empty array, which
            // leaves linkidlist empty in the query.
            if(linkIdList != null && linkIdList.length > 0)
            {
                // Joins the IDs with commas and no trailing comma. For example {12, 7, 30} gives
                // "12,7,30".
                for(int i=0; i<linkIdList.length; i++)
                {
                    linklidListString += String.valueOf(linkIdList[i]);

                    if(i < linkIdList.length-1)
                    {
                        linklidListString += ",";
                    }
                }
            }

            // The string starts at "://" with no scheme; whether https is used travels separately
            // as the SSL flag built below. Locale.US keeps the %d port in ASCII digits whatever
            // the device locale is. Only the playlist name is URL-encoded; the link IDs are plain
            // digits and commas.
            msg = String.format(Locale.US,"://%s:%d/musicstation/api/mediatool_api.php?act=add&type=public_playlist&sid=%s&userid=%s&playlistname=%s&linkidlist=%s",
                    session.getServerHost(),
                    session.getPortInt(),
                    session.getSid(),
                    session.getServerUserID(),
                    URLEncoder.encode(playlistName, "UTF-8"),
                    linklidListString
            );

            if(msg != null && !msg.equals(""))
            {
                    boolean mySSLMode = false;
                    if(session.getSSL().equals("https://"))
                    {
                            mySSLMode = true;
                    }
                    
                    // keep the session id out of the log
                    DebugLog.log("Command msg -> " + msg.replaceAll("sid=[^&]*", "sid=***"));
                    String[] result = Command_Execution(msg, timeout, commandResultController, mySSLMode, session.getServer());

                    if(result != null)
                    {
                        DebugLog.log("result[0]: "+ result[0]);
                        // A reply without "QDocRoot" sets code 91. A QDocRoot reply whose status
                        // is not "1" returns false and leaves the code as it was.
                        if(result[0] != null)
                        {
                            if(result[0].contains("QDocRoot"))
                            {
                                // getBytes() uses the platform default charset to turn the reply
                                // back into bytes for the XML parser.
                                QCL_DocXMLParser docXMLParser = new QCL_DocXMLParser(result[0].getBytes());
                                String status = docXMLParser.getTagValue("status");
                                if(status != null && status.equals("1"))
                                {                                        
                                    ret = true;
                                    if(commandResultController != null)
                                    {
                                        commandResultController.setErrorCode(81);
                                    }
                                }
                            }
                            else
                            {
                                if(commandResultController != null)
                                {
                                    commandResultController.setErrorCode(91);
                                }
                            }
                        }
                    }
            }
        }
        catch(UnsupportedEncodingException ex)
        {
            DebugLog.log(ex);
            if(commandResultController != null)
            {
                commandResultController.setErrorCode(99);
            }
        }
        catch(Exception ex)
        {
            DebugLog.log(ex);
            if(commandResultController != null)
            {
                commandResultController.setErrorCode(88);
            }
        }
        return ret;
    }
    

    /** Add item to user playlist */
    public boolean addToUserPlaylist(QCL_Session session, QBW_CommandResultController commandResultController, String playlistName, String playlistID, ArrayList<QCL_AudioEntry> itemList)
    {
        // Stays -1 when the session is null. Otherwise it is 180000 ms over plain HTTP and 240000
        // ms over HTTPS.
        int timeOut = -1;

        if(session != null)
        {
            boolean mySSLMODE = false;

            if( session.getSSL().equals("https://") )
            {
                mySSLMODE = true;
            }
            else
            {
                mySSLMODE = false;
            }

            if( mySSLMODE == false )
            {
                timeOut = 180000;
            }
            else
            {
                timeOut = 240000;
            }
        }

        boolean ret = false;
        ret = addToUserPlaylist(session, commandResultController, playlistName, playlistID, itemList, timeOut);
        return ret;
    }
    

    /**
     * Builds the XML item list and sends it, in chunks when needed. It returns true only if every
     * chunk succeeds.
     */
    public boolean addToUserPlaylist(QCL_Session session, QBW_CommandResultController commandResultController, String playlistName, String playlistID, ArrayList<QCL_AudioEntry> itemList, int timeOut)
    {
        if(playlistName == null || itemList == null)
        {
            if(commandResultController != null)
            {
                commandResultController.setErrorCode(90);
            }
            return false;
        }
        ArrayList<ArrayList<QCL_AudioEntry>> arrayItemList = new ArrayList<ArrayList<QCL_AudioEntry>>();
        // Chunking applies only when appending to an existing playlist, meaning playlistID is
        // non-empty, and only with more than 600 items. Anything else is sent as one batch.
        int limiteSize =  600;
        // appending to an existing playlist is split into chunks of limiteSize items
        if(playlistID != null && !playlistID.equals("") && itemList.size() > limiteSize)
        {
            // The chunk count rounds up. For example 1250 items gives 1250 / 600 = 2 with
            // remainder 50, so 3 chunks of 600, 600 and 50.
            int count = itemList.size() / limiteSize; // 600 per time upload
            if(itemList.size() % limiteSize > 0)
            {
                count ++ ;
            }
            ArrayList<QCL_AudioEntry> tmpItemList = new ArrayList<QCL_AudioEntry>();
            tmpItemList.addAll(itemList);
            for(int i=0; i < count; i++)
            {
                List<QCL_AudioEntry> list = new ArrayList<QCL_AudioEntry>();
                // Every chunk except the last has exactly limiteSize items. The last one runs to
                // the end of the list so it picks up the remainder.
                if(i < count -1)
                {
                    list.addAll(tmpItemList.subList(i * limiteSize, (i * limiteSize) + limiteSize));
                }
                else
                {
                    list.addAll(tmpItemList.subList(i * limiteSize, itemList.size()));
                }
                // The cast holds because list was created as an ArrayList just above.
                ArrayList<QCL_AudioEntry> list1 = (ArrayList<QCL_AudioEntry>) list;
                arrayItemList.add(list1);
            }
        }
        else
        {
            // The caller's own list is used here without copying. Even an empty list yields one
            // batch, so the loop always runs at least once.
            arrayItemList.add(itemList);
        }

        // Chunks go one at a time and the loop stops at the first failure. Chunks sent before that
        // failure are not undone, so a false return can mean the playlist was partly extended.
        boolean commandSuccess = false; // only all upload song success, then return true;
        for (ArrayList<QCL_AudioEntry> item : arrayItemList)
        {
            // Reset for each chunk so that only the result of the last attempted chunk is
            // returned.
            commandSuccess = false;
            try{
                String msg;

                // post xml data
                StringBuilder itemPathBuilder = new StringBuilder();

                // An empty chunk sends postxml as an empty string rather than an empty
                // <datas></datas>.
                if(item.size() > 0)
                {
                    itemPathBuilder.append("<datas>");

                    for(int i=0; i<item.size(); i++)
                    {
                        String file_name =  item.get(i).getFileName();
                        String file_type = item.get(i).getFileType();
                        String extension = item.get(i).getExtension();
                        String link_id = item.get(i).getLinkID();
                        String song_id = item.get(i).getSongID();
                        String image_path = item.get(i).getImagePath();
                        String audio_playtime = item.get(i).getAudioPlayTime();
                        String title =  item.get(i).getTitle();
                        String artist = item.get(i).getArtist();
                        String album = item.get(i).getAlbum();
                        String track_number = item.get(i).getTrackNumber();
                        String genre = item.get(i).getGenre();
                        String year = item.get(i).getYear();
                        String favorite = item.get(i).getFavorite();
                        String url = item.get(i).getUrl();
                        String formatID = item.get(i).getFormatID();
                        String mediaType = item.get(i).getMediaType();
                        String albumArtist = item.get(i).getAlbumArtist();
                        String filePath = item.get(i).getFilePath();

                        // Each value is wrapped in CDATA so that characters such as & and < in
                        // titles or paths need no escaping. A null getter result is appended as
                        // the text "null".
                        itemPathBuilder.append("<data>")
                            .append("<FileName>").append("<![CDATA[")
                            .append(file_name).append("]]>").append("</FileName>")
                            .append("<FileType>").append("<![CDATA[")
                            .append(file_type).append("]]>").append("</FileType>")
                            .append("<Extension>").append("<![CDATA[")
                            .append(extension).append("]]>").append("</Extension>")                                
                            .append("<SongID>").append("<![CDATA[")
                            .append(song_id).append("]]>").append("</SongID>")
                            .append("<LinkID>").append("<![CDATA[")
                            .append(link_id).append("]]>").append("</LinkID>")
                            .append("<ImagePath>").append("<![CDATA[")
                            .append(image_path).append("]]>").append("</ImagePath>") 
                            .append("<audio_playtime>").append("<![CDATA[")
                            .append(audio_playtime).append("]]>").append("</audio_playtime>")
                            .append("<Title>").append("<![CDATA[")
                            .append(title).append("]]>").append("</Title>")
                            .append("<Artist>").append("<![CDATA[")
                            .append(artist).append("]]>").append("</Artist>")
                            .append("<Album>").append("<![CDATA[")
                            .append(album).append("]]>").append("</Album>")
                            .append("<Albumartist>").append("<![CDATA[")
                            .append(albumArtist).append("]]>").append("</Albumartist>")                                
                            .append("<Tracknumber>").append("<![CDATA[")
                            .append(track_number).append("]]>").append("</Tracknumber>")
                            .append("<Genre>").append("<![CDATA[")
                            .append(genre).append("]]>").append("</Genre>")
                            .append("<Year>").append("<![CDATA[")
                            .append(year).append("]]>").append("</Year>")
                            .append("<favorite>").append("<![CDATA[")
                            .append(favorite).append("]]>").append("</favorite>")
                            .append("<Formatid>").append("<![CDATA[")
                            .append(formatID).append("]]>").append("</Formatid>")
                            .append("<FilePath>").append("<![CDATA[")
                            .append(filePath).append("]]>").append("</FilePath>")
                            .append("<url>").append("<![CDATA[")
                            .append(url).append("]]>").append("</url>")
                            .append("<MediaType>").append("<![CDATA[")
                            .append(mediaType).append("]]>").append("</MediaType>")
                            .append("</data>");
                    }
                    itemPathBuilder.append("</datas>");
                }       

                // The whole XML document is URL-encoded into the postxml parameter. The playlist
                // ID goes in as is and appears as "null" when none was given.
                msg = String.format(Locale.US,"://%s:%d/musicstation/api/mediatool_api.php?act=add&type=user_playlist&sid=%s&userid=%s&playlistname=%s&postxml=%s&linkid=%s",
                        session.getServerHost(),
                        session.getPortInt(),
                        session.getSid(),
                        session.getServerUserID(),
                        URLEncoder.encode(playlistName, "UTF-8"),
                        URLEncoder.encode(itemPathBuilder.toString(), "UTF-8"),
                        playlistID
                );

                if(msg != null && !msg.equals(""))
                {
                    // Splits the message into the base address and the query string so they can be
                    // passed to Command_Execution as separate arguments. This relies on the
                    // message holding exactly one "?". The encoded name and XML cannot add another
                    // one, because URLEncoder escapes "?".
                    String[] msgArray = msg.split("\\?");
                    String url="";
                    String param="";
                    if(msgArray[0] != null)
                    {
                        url = msgArray[0];
                    }
                    if(msgArray[1] != null)
                    {
                        param = msgArray[1];
                    }

                    String[] result;
                    boolean mySSLMODE = false;

                    if(session.getSSL().equals("https://"))
                    {
                            mySSLMODE = true;
                    }
                    else
                    {
                            mySSLMODE = false;
                    }

                    // Only the base address is logged, so the session ID and the posted XML stay
                    // out of the log.
                    DebugLog.log("Command msg -> " + url);
                    result = Command_Execution(url, param, timeOut, commandResultController, mySSLMODE, session.getServer());
                    boolean errorOutofMaxNumber = false;
                    if(result != null)
                    {
                        DebugLog.log("result[0]: "+ result[0]);

                        if(result[0] != null && result[0].contains("QDocRoot"))
                        {
                            QCL_DocXMLParser docXMLParser = new QCL_DocXMLParser(result[0].getBytes());
                            String status = docXMLParser.getTagValue("status");

                            if(status != null && status.equals("1"))
                            {
                                commandSuccess = true;
                                if(commandResultController != null)
                                {
                                    commandResultController.setErrorCode(81);
                                }
                            }
                            else
                            {
                                // A failed status with errorcode "8" sets code 100 instead of 91.
                                // The flag stops the generic 91 below from overwriting it.
                                String error = docXMLParser.getTagValue("errorcode");
                                if (error != null && error.equals("8"))
                                {
                                    errorOutofMaxNumber = true;
                                    if(commandResultController != null)
                                    {
                                        commandResultController.setErrorCode(100);
                                    }
                                }
                            }                                
                        }

                        // Covers both a reply without QDocRoot and a failed status with any
                        // errorcode other than "8". A null result array leaves the error code
                        // untouched.
                        if (!commandSuccess && !errorOutofMaxNumber)
                        {
                            if(commandResultController != null)
                            {
                                commandResultController.setErrorCode(91);
                            }
                        }
                    }      
                }
            }
            catch(UnsupportedEncodingException ex)
            {
                DebugLog.log(ex);
                if(commandResultController != null)
                {
                    commandResultController.setErrorCode(99);
                }
                // The exception path also ends the chunk loop, through the check below.
                commandSuccess = false;
            }
            catch(Exception ex)
            {
                DebugLog.log(ex);
                if(commandResultController != null)
                {
                    commandResultController.setErrorCode(88);
                }
                commandSuccess = false;
            } 
            // Stops at the first failed chunk, so the error code left in the controller belongs to
            // that chunk.
            if (!commandSuccess)
            {
                break;
            }
        }
        return commandSuccess;
    }

    /**
     * Delegates with the class-level timeout, which is -1.
     */
    public boolean addToUserPlaylist(QCL_Session session, QBW_CommandResultController commandResultController, String playlistName, int[] linkIDList)
    {
        boolean ret = false;
        ret = addToUserPlaylistMethod2(session, commandResultController, playlistName, linkIDList, timeout);
        return ret;
    }
    
    public boolean addToUserPlaylistMethod2(QCL_Session session, QBW_CommandResultController commandResultController, String playlistName, int[] linkIDList, int timeout)
    {
        boolean ret = false;

        // Same contract as addToPublicPlaylistMethod2, except the request type is user_playlist.
        if(playlistName == null || linkIDList == null)
        {
            if(commandResultController != null)
            {
                commandResultController.setErrorCode(90);
            }
            return false;
        }
        try
        {
            String msg;
            String linklidListString = "";

            // Joins the IDs with commas, for example {4, 9} gives "4,9". An empty array sends an
            // empty linkidlist.
            if(linkIDList != null && linkIDList.length > 0)
            {
                for(int i=0; i<linkIDList.length; i++)
                {
                    linklidListString += String.valueOf(linkIDList[i]);

                    if(i < linkIDList.length-1)
                    {
                        linklidListString += ",";
                    }
                }
            }

            msg = String.format(Locale.US,"://%s:%d/musicstation/api/mediatool_api.php?act=add&type=user_playlist&sid=%s&userid=%s&playlistname=%s&linkidlist=%s",
                session.getServerHost(),
                session.getPortInt(),
                session.getSid(),
                session.getServerUserID(),
                URLEncoder.encode(playlistName, "UTF-8"),
                linklidListString
            );

            if(msg != null && !msg.equals(""))
            {
                boolean mySSLMode = false;
                if(session.getSSL().equals("https://"))
                {
                    mySSLMode = true;
                }
                // keep the session id out of the log
                DebugLog.log("Command msg -> " + msg.replaceAll("sid=[^&]*", "sid=***"));
                // The timeout passed here is the caller's value, which is -1 when it comes through
                // the four-argument overload.
                String[] result = Command_Execution(msg, timeout, commandResultController, mySSLMode, session.getServer());

                if(result != null)
                {
                    DebugLog.log("result[0]: "+ result[0]);
                    if(result[0] != null)
                    {
                        // A non-QDocRoot reply sets 91. A QDocRoot reply whose status is not "1"
                        // returns false with the code unchanged.
                        if(result[0].contains("QDocRoot"))
                        {
                            QCL_DocXMLParser docXMLParser = new QCL_DocXMLParser(result[0].getBytes());
                            String status = docXMLParser.getTagValue("status");
                            if(status != null && status.equals("1"))
                            {
                                ret = true;
                                if(commandResultController != null)
                                {
                                    commandResultController.setErrorCode(81);
                                }
                            }
                        }
                        else
                        {
                            if(commandResultController != null)
                            {
                                commandResultController.setErrorCode(91);
                            }
                        }
                    }
                }
            }
        }
        catch(UnsupportedEncodingException ex)
        {
            DebugLog.log(ex);
            if(commandResultController != null)
            {
                commandResultController.setErrorCode(99);
            }
        }
        catch(Exception ex)
        {
            DebugLog.log(ex);
            if(commandResultController != null)
            {
                commandResultController.setErrorCode(88);
            }
        }
        return ret;
    }
     

    /** Create new playlist  */
    public QTSHttpMusicAPIResult newPlaylist(QCL_Session session, QBW_CommandResultController commandResultController, PlaylistConfig playlistConfig, ArrayList<QCL_AudioEntry> itemList)
    {
        // The same rule as addToUserPlaylist: -1 without a session, otherwise 180000 ms over HTTP
        // or 240000 ms over HTTPS.
        int timeOut = -1;

        if(session != null)
        {
            boolean mySSLMODE = false;

            if(session.getSSL().equals("https://"))
            {
                mySSLMODE = true;
            }
            else
            {
                mySSLMODE = false;
            }

            if(mySSLMODE == false)
            {
                timeOut = 180000;
            }
            else
            {
                timeOut = 240000;
            }
        }

        QTSHttpMusicAPIResult ret = null;
        ret = newPlaylist(session, commandResultController, playlistConfig, itemList, timeOut);

        return ret;
    }
   

    /**
     * Returns null on any failure and a result holding the new playlist ID on success. Items are
     * never sent here, because the posted XML is always the empty <datas></datas>.
     */
    public QTSHttpMusicAPIResult newPlaylist(QCL_Session session, QBW_CommandResultController commandResultController, PlaylistConfig playlistConfig, ArrayList<QCL_AudioEntry> itemList, int timeOut)
    {
        QTSHttpMusicAPIResult ret = null;
        if(playlistConfig == null || itemList == null)
        {
            if(commandResultController != null)
            {
                commandResultController.setErrorCode(90);
            }
            return null;
        }

        try
        {
            String msg;

            // post xml data
            StringBuilder itemPathBuilder = new StringBuilder();

            // Always exactly "<datas></datas>", whatever itemList holds.
            itemPathBuilder.append("<datas>");
            itemPathBuilder.append("</datas>");

            String CMD_ACTION = "add";
            String config = "";
            // Sent as the count parameter of the request.
            String count = getMathRandom();
            String editbyo = playlistConfig.getEditBy();
            String playlistType = playlistConfig.getPlayListType();
            String share = playlistConfig.getShare();
            String opened = playlistConfig.getOpened();
            String expire = playlistConfig.getExpire();
            String playlistName = playlistConfig.getPlaylistName();
            String qtswall = playlistConfig.getQtswall();
            String type = "playlist";

            // Only expire, the trimmed playlist name and the XML are URL-encoded. The other config
            // values go in verbatim, and a null value appears as the text "null". A null expire or
            // playlist name throws and ends in code 88.
            msg = String.format(Locale.US,
                    "://%s:%d/musicstation/api/mediatool_api.php?act=%s&config=%s&count=%s&editbyo=%s&"
                    + "expire=%s&opened=%s&pl_type=%s&playlistname=%s&postxml=%s&qtswall=%s&shared=%s&sid=%s&type=%s&from=gphone",
                    session.getServerHost(),
                    session.getPortInt(),
                    CMD_ACTION,
                    config,
                    count,
                    editbyo,
                    URLEncoder.encode(expire, "UTF-8"),
                    opened,
                    playlistType,
                    URLEncoder.encode(playlistName.trim(), "UTF-8"),
                    URLEncoder.encode(itemPathBuilder.toString(), "UTF-8"),
                    qtswall,
                    share,
                    session.getSid(),
                    type
            );

            if(msg != null && !msg.equals(""))
			{
                // keep the session id out of the log
                DebugLog.log("Command msg -> " + msg.replaceAll("sid=[^&]*", "sid=***"));

                // As in addToUserPlaylist, the query is split off and passed separately, which
                // relies on the message holding a single "?".
                String[] msgArray = msg.split("\\?");
                String url="";
                String param="";
                if(msgArray[0] != null)
                {
                    url = msgArray[0];
                }
                if(msgArray[1] != null)
                {
                    param = msgArray[1];
                }

                String[] result;
                boolean mySSLMODE = false;

                if(session.getSSL().equals("https://"))
                {
                        mySSLMODE = true;
                }
                else
                {
                        mySSLMODE = false;
                }

                result = Command_Execution(url, param, timeOut, commandResultController, mySSLMODE, session.getServer());

                if(result != null)
                {
                    DebugLog.log("result[0]: "+ result[0]);

                    if(result[0] != null)
                    {
                        if(result[0].contains("QDocRoot"))
                        {
                            QCL_DocXMLParser docXMLParser = new QCL_DocXMLParser(result[0].getBytes());
                            String status = docXMLParser.getTagValue("status");

                            // The playlist ID is read only on status "1". If the reply has no
                            // playlistid tag, the value may be null while the result itself is
                            // non-null.
                            if(status != null && status.equals("1"))
                            {
                                ret = new QTSHttpMusicAPIResult();

                                String playlist_id = docXMLParser.getTagValue("playlistid");
                                PlaylistResultInfo playlistResultInfo = new PlaylistResultInfo();
                                playlistResultInfo.setStatus(status);
                                playlistResultInfo.setPlaylistID(playlist_id);

                                ret.setResultData(playlistResultInfo);

                                if(commandResultController != null)
                                {
                                    commandResultController.setErrorCode(81);
                                }
                            }
                        }
                        else
                        {
                            // A reply without QDocRoot sets 91. A QDocRoot reply with a failed
                            // status returns null and leaves the code unchanged.
                            if(commandResultController != null)
                            {
                                commandResultController.setErrorCode(91);
                            }
                        }
                    }
                }
            }
        }
        catch(UnsupportedEncodingException ex)
        {
            DebugLog.log(ex);
            if(commandResultController != null)
            {
                commandResultController.setErrorCode(99);
            }
        }
        catch(Exception ex)
        {
            DebugLog.log(ex);
            if(commandResultController != null)
            {
                commandResultController.setErrorCode(88);
            }
        }
        return ret;
    }
   

    /** Add item to playlist  */
    public boolean  addToPlaylist(QCL_Session session, QBW_CommandResultController commandResultController, String playlistID, ArrayList<QCL_AudioEntry> itemList)
    {
        // The same timeout rule as the other item-list overloads: 180000 ms over HTTP, 240000 ms
        // over HTTPS, and -1 without a session.
        int timeOut = -1;

        if(session != null)
        {
            boolean mySSLMODE = false;

            if(session.getSSL().equals("https://"))
            {
                mySSLMODE = true;
            }
            else
            {
                mySSLMODE = false;
            }

            if(mySSLMODE == false)
            {
                timeOut = 180000;
            }
            else
            {
                timeOut = 240000;
            }
        }

        boolean ret = false;
        ret = addToPlaylist(session, commandResultController, playlistID, itemList, timeOut);
        return ret;
    }

    //add songs to playlist
    public boolean addToPlaylist(QCL_Session session, QBW_CommandResultController commandResultController, String play_list_id, final ArrayList<QCL_AudioEntry> item, int timeout) {
        if (play_list_id == null || item == null) {
            if (commandResultController != null) {
                commandResultController.setErrorCode(90);
            }
            return false;
        }

        boolean result = false;

        // the songs are sent in chunks of at most limiteSize entries
        ArrayList<ArrayList<QCL_AudioEntry>> arrayItemList = new ArrayList<>();

        // Chunks are filled in input order, and every chunk except the last holds exactly
        // limiteSize entries. For 1250 songs, count is 1250 / 600 = 2, plus 1 for the remainder of
        // 50, so 3 chunks: 0-600, 600-1200 and 1200-1250.
        int limiteSize = 600;
        // At exactly 600 songs or fewer, the caller's list is sent as one chunk without copying.
        // An empty list still makes one request, with a bare "<datas></datas>" body.
        if (item.size() > limiteSize) {
            int count = item.size() / limiteSize;
            if (item.size() % limiteSize > 0) {
                count++;
            }
            ArrayList<QCL_AudioEntry> tmpItemList = new ArrayList<>();
            tmpItemList.addAll(item);
            for (int i = 0; i < count; i++) {
                List<QCL_AudioEntry> list = new ArrayList<>();
                if (i < count - 1) {
                    list.addAll(tmpItemList.subList(i * limiteSize, i * limiteSize + limiteSize));
                } else {
                    // The last chunk ends at item.size() instead of a full step, so subList never
                    // runs past the end when the remainder is smaller than limiteSize.
                    list.addAll(tmpItemList.subList(i * limiteSize, item.size()));
                }
                list = (ArrayList<QCL_AudioEntry>)list;
                arrayItemList.add((ArrayList<QCL_AudioEntry>)list);
            }
        } else {
            arrayItemList.add(item);
        }

        // Chunks are sent one after another, and the first failing chunk ends the method with
        // false. Chunks sent before it are not rolled back, so a false result can still mean some
        // songs were added.
        for (ArrayList<QCL_AudioEntry> data: arrayItemList) {
            // every chunk has to succeed on its own
            result = false;
            try {
                StringBuilder itemPathBuilder = new StringBuilder();
                itemPathBuilder.append("<datas>");
                for (int i = 0; i < data.size(); i++) {
                    String filename = data.get(i).getFileName();
                    String filetype = data.get(i).getFileType();
                    String extension = data.get(i).getExtension();
                    String linkid = data.get(i).getLinkID();
                    String songid = data.get(i).getSongID();
                    String imagepath = data.get(i).getImagePath();
                    String audio_playtime = data.get(i).getAudioPlayTime();
                    String title = data.get(i).getTitle();
                    String artist = data.get(i).getArtist();
                    String album = data.get(i).getAlbum();
                    String tracknumber = data.get(i).getTrackNumber();
                    String genre = data.get(i).getGenre();
                    String year = data.get(i).getYear();
                    String favorite = data.get(i).getFavorite();
                    data.get(i).getUrl();
                    String formatid = data.get(i).getFormatID();
                    String mediatype = data.get(i).getMediaType();
                    String albumartist = data.get(i).getAlbumArtist();
                    String filepath = data.get(i).getFilePath();
                    String disc = data.get(i).getDisc();
                    String useCount = data.get(i).getUseCount();
                    // Values go inside CDATA so the server can read them without escaping. A null
                    // getter value is appended as the literal text "null", because StringBuilder
                    // writes null that way.
                    itemPathBuilder.append("<data>")
                            .append("<FileName>").append("<![CDATA[").append(filename).append("]]>").append("</FileName>")
                            .append("<FileType>").append("<![CDATA[").append(filetype).append("]]>").append("</FileType>")
                            .append("<Extension>").append("<![CDATA[").append(extension).append("]]>").append("</Extension>")
                            .append("<SongID>").append("<![CDATA[").append(songid).append("]]>").append("</SongID>")
                            .append("<LinkID>").append("<![CDATA[").append(linkid).append("]]>").append("</LinkID>")
                            .append("<ImagePath>").append("<![CDATA[").append(imagepath).append("]]>").append("</ImagePath>")
                            .append("<audio_playtime>").append("<![CDATA[").append(audio_playtime).append("]]>").append("</audio_playtime>")
                            .append("<Title>").append("<![CDATA[").append(title).append("]]>").append("</Title>")
                            .append("<Artist>").append("<![CDATA[").append(artist).append("]]>").append("</Artist>")
                            .append("<Album>").append("<![CDATA[").append(album).append("]]>").append("</Album>")
                            .append("<Albumartist>").append("<![CDATA[").append(albumartist).append("]]>").append("</Albumartist>")
                            .append("<Tracknumber>").append("<![CDATA[").append(tracknumber).append("]]>").append("</Tracknumber>")
                            .append("<Disc>").append("<![CDATA[").append(disc).append("]]>").append("</Disc>")
                            .append("<Genre>").append("<![CDATA[").append(genre).append("]]>").append("</Genre>")
                            .append("<Year>").append("<![CDATA[").append(year).append("]]>").append("</Year>")
                            .append("<UseCount>").append("<![CDATA[").append(useCount).append("]]>").append("</UseCount>")
                            .append("<favorite>").append("<![CDATA[").append(favorite).append("]]>").append("</favorite>")
                            .append("<Formatid>").append("<![CDATA[").append(formatid).append("]]>").append("</Formatid>")
                            .append("<FilePath>").append("<![CDATA[").append(filepath).append("]]>").append("</FilePath>")
                            .append("<MediaType>").append("<![CDATA[").append(mediatype).append("]]>").append("</MediaType>")
                            .append("</data>");
                }
                itemPathBuilder.append("</datas>");

                // Locale.US keeps the %d port in ASCII digits whatever the device locale is. The
                // XML is URL-encoded so its '<', '>' and '?' characters cannot break the query
                // string or the split below.
                String s = String.format(Locale.US, "://%s:%d/musicstation/api/mediatool_api.php?act=add&count=%s&pl_id=%s&postxml=%s&sid=%s&type=playlist_songs&from=gphone",
                        session.getServerHost(), session.getPortInt(), getMathRandom(), play_list_id, URLEncoder.encode(itemPathBuilder.toString(), "UTF-8"), session.getSid());

                if (s != null && !s.equals("")) {
                    // The string is split at '?' into the endpoint and a body, so the songs travel
                    // as post data and not in the URL. Index 1 exists because the format string
                    // always contains a '?'.
                    String[] result_msg = s.split("\\?");
                    String url = (result_msg[0] != null) ? result_msg[0] : "";
                    String postData = (result_msg[1] != null) ? result_msg[1] : "";
                    boolean isHttps = session.getSSL().equals("https://");

                    DebugLog.log("Command msg -> " + url);
                    String [] rest = Command_Execution(url, postData, timeout, commandResultController, isHttps, session.getServer());

                    if (rest != null) {
                        DebugLog.log("result[0]: " + rest[0]);
                        // Only a reply containing "QDocRoot" is parsed. Anything else, and any
                        // status other than "1", falls through to error code 91 below.
                        if (rest[0] != null && rest[0].contains("QDocRoot")) {
                            QCL_DocXMLParser parser = new QCL_DocXMLParser(rest[0].getBytes());
                            String response = parser.getTagValue("status");
                            if (response != null && response.equals("1")) {
                                result = true;
                                // On success, code 81 is stored after each successful chunk, so
                                // the controller ends with 81 only when every chunk went through.
                                int error_code = 81;
                                if (commandResultController != null) {
                                    commandResultController.setErrorCode(error_code);
                                }
                            }
                        }
                        if (!result) {
                            int error_code = 91;
                            if (commandResultController != null) {
                                commandResultController.setErrorCode(error_code);
                            }
                        }
                    }
                }

            } catch (UnsupportedEncodingException e) {
                DebugLog.log(e);
                int error_code = 99;
                if (commandResultController != null) {
                    commandResultController.setErrorCode(error_code);
                }
                return false;
            } catch (Exception e) {
                DebugLog.log(e);
                int error_code = 88;
                if (commandResultController != null) {
                    commandResultController.setErrorCode(error_code);
                }
                return false;
            }
            if (!result) {
                return false;
            }
        }
        // When the loop finishes, result is true, because every failed chunk has already returned
        // false.
        return result;
    }

    //delete playlist
    public boolean removePublicPlaylist(QCL_Session session, QBW_CommandResultController commandResultController, String play_list_linkid) {
        // The overloads without a timeout pass the field default of -1 on to the timed version.
        return removePublicPlaylist(session, commandResultController, play_list_linkid, timeout);
    }
    /**
     * The linkid is put into the query as it is, without URL encoding, so the caller must pass a
     * value that is already safe in a URL.
     */
    public boolean removePublicPlaylist(QCL_Session session, QBW_CommandResultController commandResultController, String play_list_linkid, int timeout) {
        if (play_list_linkid == null) {
            if (commandResultController != null) {
                commandResultController.setErrorCode(90);
            }
            return false;
        }

        try {
            String msg = String.format(Locale.US, "://%s:%d/musicstation/api/mediatool_api.php?act=delete&type=public_playlist&sid=%s&linkid=%s",
                    session.getServerHost(), session.getPortInt(), session.getSid(), play_list_linkid);
            boolean isHttps = session.getSSL().equals("https://");
            DebugLog.log("Command msg -> " + msg);

            String []result = Command_Execution(msg, timeout, commandResultController, isHttps, session.getServer());
            if (result != null) {
                DebugLog.log("result[0]: " + result[0]);
                if (result[0] != null) {
                    // Unlike the chunked methods, a parsed reply whose status is not "1" returns
                    // false without setting any error code. Code 91 is set only when the reply
                    // lacks "QDocRoot".
                    if (result[0].contains("QDocRoot")) {
                        QCL_DocXMLParser parser = new QCL_DocXMLParser(result[0].getBytes());
                        String response = parser.getTagValue("status");
                        if (response != null && response.equals("1")) {
                            int error_code = 81;
                            if (commandResultController != null) {
                                commandResultController.setErrorCode(error_code);
                            }
                            return true;
                        }
                    } else {
                        int error_code = 91;
                        if (commandResultController != null) {
                            commandResultController.setErrorCode(error_code);
                        }
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.log(e);
            int error_code = 88;
            if (commandResultController != null) {
                commandResultController.setErrorCode(error_code);
            }
        }

        return false;
    }

    public boolean removeUserPlaylist(QCL_Session session, QBW_CommandResultController commandResultController, String play_list_linkid) {
        return removeUserPlaylist(session, commandResultController, play_list_linkid, timeout);
    }
    /**
     * This has the same flow as removePublicPlaylist, but sends type=user_playlist.
     */
    public boolean removeUserPlaylist(QCL_Session session, QBW_CommandResultController commandResultController, String play_list_linkid, int timeout) {
        if (play_list_linkid == null) {
            if (commandResultController != null) {
                commandResultController.setErrorCode(90);
            }
            return false;
        }

        try {
            String msg = String.format(Locale.US, "://%s:%d/musicstation/api/mediatool_api.php?act=delete&type=user_playlist&sid=%s&linkid=%s",
                    session.getServerHost(), session.getPortInt(), session.getSid(), play_list_linkid);
            boolean isHttps = session.getSSL().equals("https://");
            DebugLog.log("Command msg -> " + msg);

            String []result = Command_Execution(msg, timeout, commandResultController, isHttps, session.getServer());
            if (result != null) {
                DebugLog.log("result[0]: " + result[0]);
                if (result[0] != null) {
                    // A QDocRoot reply with a status other than "1" leaves the previous error code
                    // on the controller as it was.
                    if (result[0].contains("QDocRoot")) {
                        QCL_DocXMLParser parser = new QCL_DocXMLParser(result[0].getBytes());
                        String response = parser.getTagValue("status");
                        if (response != null && response.equals("1")) {
                            int error_code = 81;
                            if (commandResultController != null) {
                                commandResultController.setErrorCode(error_code);
                            }
                            return true;
                        }
                    } else {
                        int error_code = 91;
                        if (commandResultController != null) {
                            commandResultController.setErrorCode(error_code);
                        }
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.log(e);
            int error_code = 88;
            if (commandResultController != null) {
                commandResultController.setErrorCode(error_code);
            }
        }

        return false;
    }

    //remove playlist song
    public boolean removePlaylistSongs(QCL_Session session, QBW_CommandResultController commandResultController, String play_list_linkid, final ArrayList<QCL_AudioEntry> item) {
        return removePlaylistSongs(session, commandResultController, play_list_linkid, item, timeout);
    }

    public boolean removePlaylistSongs(QCL_Session session, QBW_CommandResultController commandResultController, String play_list_linkid, final ArrayList<QCL_AudioEntry> item, int timeout) {
        // Only this method rejects a null session up front with code 90. The others reach the
        // catch block with code 88 instead.
        if (session == null || play_list_linkid == null || item == null) {
            if (commandResultController != null) {
                commandResultController.setErrorCode(90);
            }
            return false;
        }

        boolean result = false;

        // the songs are sent in chunks of at most limiteSize entries
        ArrayList<ArrayList<QCL_AudioEntry>> arrayItemList = new ArrayList<>();
        // Removal uses chunks of 50, much smaller than the 600 used for adding. For 120 songs that
        // gives 120 / 50 = 2, plus 1 for the remainder of 20, so 3 requests.
        int limiteSize = 50;
        if (item.size() > limiteSize) {
            int count = item.size() / limiteSize;
            if (item.size() % limiteSize > 0) {
                count++;
            }
            ArrayList<QCL_AudioEntry> tmpItemList = new ArrayList<>();
            tmpItemList.addAll(item);
            for (int i = 0; i < count; i++) {
                List<QCL_AudioEntry> list = new ArrayList<>();
                if (i < count - 1) {
                    list.addAll(tmpItemList.subList(i * limiteSize, i * limiteSize + limiteSize));
                } else {
                    list.addAll(tmpItemList.subList(i * limiteSize, item.size()));
                }
                list = (ArrayList<QCL_AudioEntry>)list;
                arrayItemList.add((ArrayList<QCL_AudioEntry>)list);
            }
        } else {
            arrayItemList.add(item);
        }

        // Earlier chunks stay removed on the server if a later chunk fails and the method returns
        // false.
        for (ArrayList<QCL_AudioEntry> data: arrayItemList) {
            // every chunk has to succeed on its own
            result = false;
            try {
                StringBuilder itemPathBuilder = new StringBuilder();
                itemPathBuilder.append("<datas>");
                for (int i = 0; i < data.size(); i++) {
                    String songid = data.get(i).getSongID();
                    String link_id = data.get(i).getLinkID();
                    String order = data.get(i).getOrder();
                    // Only SongID, LinkID and Order are sent for each entry, and they are enough
                    // to identify the playlist rows to remove.
                    itemPathBuilder.append("<data>")
                            .append("<SongID>").append("<![CDATA[").append(songid).append("]]>").append("</SongID>")
                            .append("<LinkID>").append("<![CDATA[").append(link_id).append("]]>").append("</LinkID>")
                            .append("<Order>").append("<![CDATA[").append(order).append("]]>").append("</Order>")
                            .append("</data>");
                }
                itemPathBuilder.append("</datas>");

                // Here the linkid goes in the URL query and the encoded song XML goes in the post
                // data after the split.
                String s = String.format(Locale.US, "://%s:%d/musicstation/api/mediatool_api.php?act=delete&type=playlist_songs&sid=%s&linkid=%s&postxml=%s",
                        session.getServerHost(), session.getPortInt(), session.getSid(), play_list_linkid, URLEncoder.encode(itemPathBuilder.toString(), "UTF-8"));

                if (s != null && !s.equals("")) {
                    String[] result_msg = s.split("\\?");
                    String url = (result_msg[0] != null) ? result_msg[0] : "";
                    String postData = (result_msg[1] != null) ? result_msg[1] : "";
                    boolean isHttps = session.getSSL().equals("https://");

                    DebugLog.log("Command msg -> " + url);
                    String [] rest = Command_Execution(url, postData, timeout, commandResultController, isHttps, session.getServer());

                    if (rest != null) {
                        DebugLog.log("result[0]: " + rest[0]);
                        if (rest[0] != null && rest[0].contains("QDocRoot")) {
                            QCL_DocXMLParser parser = new QCL_DocXMLParser(rest[0].getBytes());
                            String response = parser.getTagValue("status");
                            if (response != null && response.equals("1")) {
                                result = true;
                                int error_code = 81;
                                if (commandResultController != null) {
                                    commandResultController.setErrorCode(error_code);
                                }
                            }
                        }
                        if (!result) {
                            int error_code = 91;
                            if (commandResultController != null) {
                                commandResultController.setErrorCode(error_code);
                            }
                        }
                    }
                }

            } catch (UnsupportedEncodingException e) {
                DebugLog.log(e);
                int error_code = 99;
                if (commandResultController != null) {
                    commandResultController.setErrorCode(error_code);
                }
                return false;
            } catch (Exception e) {
                DebugLog.log(e);
                int error_code = 88;
                if (commandResultController != null) {
                    commandResultController.setErrorCode(error_code);
                }
                return false;
            }
            if (!result) {
                return false;
            }
        }
        return result;
    }

    public boolean deletePlaylist(QCL_Session session, QBW_CommandResultController commandResultController, String playlistIDList) {
        return deletePlaylist(session, commandResultController, playlistIDList, timeout);
    }

    /**
     * playlistIDList is inserted into the query as given, in a single request, with no chunking
     * and no encoding.
     */
    public boolean deletePlaylist(QCL_Session session, QBW_CommandResultController commandResultController, String playlistIDList, int timeout) {
        if (playlistIDList == null) {
            if (commandResultController != null) {
                commandResultController.setErrorCode(90);
            }
            return false;
        }

        try {
            // This request is sent entirely in the URL, with no post body, unlike the song add and
            // remove calls.
            String s = String.format(Locale.US, "://%s:%d/musicstation/api/mediatool_api.php?act=delete&count=%s&linkidlist=%s&sid=%s&type=playlist&from=gphone",
                    session.getServerHost(), session.getPortInt(), getMathRandom(), playlistIDList, session.getSid());
            boolean isHttps = session.getSSL().equals("https://");

            DebugLog.log("Command msg -> " + s);
            String []result = Command_Execution(s, timeout, commandResultController, isHttps, session.getServer());
            if (result != null) {
                DebugLog.log("result[0]: " + result[0]);
                if (result[0] != null) {
                    if (result[0].contains("QDocRoot")) {
                        QCL_DocXMLParser parser = new QCL_DocXMLParser(result[0].getBytes());
                        String response = parser.getTagValue("status");
                        if (response != null && response.equals("1")) {
                            int error_code = 81;
                            if (commandResultController != null) {
                                commandResultController.setErrorCode(error_code);
                            }
                            return true;
                        }
                    } else {
                        int error_code = 91;
                        if (commandResultController != null) {
                            commandResultController.setErrorCode(error_code);
                        }
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.log(e);
            int error_code = 88;
            if (commandResultController != null) {
                commandResultController.setErrorCode(error_code);
            }
        }

        return false;
    }

    /**
     * This overload uses the default timeout field of -1.
     */
    public boolean addMyFavorite(QCL_Session session, QBW_CommandResultController commandResultController, String post_xml) {
        return addMyFavorite(session, commandResultController, post_xml, timeout);
    }

    public boolean addMyFavorite(QCL_Session session, QBW_CommandResultController commandResultController, final String postXML, int timeout) {
        int errorCode;
        boolean exeResult = false;

        if(postXML == null ){
            if (commandResultController != null){
                commandResultController.setErrorCode(90);
            }
            return false;
        }

        try {
            String msg = String.format(Locale.US, "://%s:%d/musicstation/api/mediatool_api.php?act=add&type=myfavorite&sid=%s&postxml=%s",
                    session.getServerHost(),
                    session.getPortInt(),
                    session.getSid(),
                    postXML);
            DebugLog.log("Command msg -> " + msg);

            String requestURL = "";
            String postData = "";
            if(msg!= null && !msg.equals("")) {
                // Splits the URL at every '?' into the endpoint and the query, which is sent as
                // POST data instead of in the URL. postXML is inserted without encoding, so a '?'
                // or '&' inside it ends up in another part or another parameter.
                String[] splitURL = msg.split("\\?");
                if(splitURL[0] !=null)
                    requestURL = splitURL[0];
                if(splitURL[1] !=null)
                    postData = splitURL[1];
            }
            boolean useSSL = session.getSSL().equals("https://");
            String[] result = Command_Execution(requestURL, postData, timeout, commandResultController, useSSL, session.getServer());
            // A null result array sets no error code here, so the code left by Command_Execution,
            // if any, is what the caller sees.
            if (null != result) {
                DebugLog.log(String.format("result[0]: %s",result[0]));
                if (null != result[0]) {
                    // Only a QDocRoot reply is parsed. A QDocRoot reply whose status is not "1"
                    // returns false without setting any error code, while a reply without QDocRoot
                    // sets 91.
                    if(result[0].contains("QDocRoot")){
                        QCL_DocXMLParser parser = new QCL_DocXMLParser(result[0].getBytes());
                        String strResultCode = parser.getTagValue("status");
                        if(strResultCode != null && strResultCode.equals("1")) {
                            errorCode = 81;
                            exeResult = true;
                            if (commandResultController != null){
                                commandResultController.setErrorCode(errorCode);
                            }
                        }
                    }else {
                        errorCode = 91;
                        if (commandResultController != null){
                            commandResultController.setErrorCode(errorCode);
                        }
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.log(e);
            errorCode = 88;
            if (commandResultController != null){
                commandResultController.setErrorCode(errorCode);
            }
        }
        return exeResult;
    }

    /**
     * Uses the class default timeout (-1) instead of taking one as a parameter.
     */
    public boolean addMyFavorite(QCL_Session session, QBW_CommandResultController commandResultController, int[] linkidList ) {
        return addMyFavoriteMethod2(session, commandResultController, linkidList, timeout);
    }

    public boolean addMyFavoriteMethod2(QCL_Session session, QBW_CommandResultController commandResultController, int[] linkidList, int timeout) {
        int errorCode;
        boolean exeResult = false;

        if(linkidList == null ){
            if (commandResultController != null){
                commandResultController.setErrorCode(90);
            }
            return false;
        }

        try {
            String linkidListPara = "";
            // Joins the ids with commas and no trailing comma, for example {3,7,9} becomes
            // "3,7,9". An empty array gives an empty linkidlist and still sends the request.
            for(int i = 0; i < linkidList.length;i++) {
                linkidListPara += linkidList[i];
                if(i < (linkidList.length - 1))//not the last one
                    linkidListPara += ",";
            }
            String msg = String.format(Locale.US, "://%s:%d/musicstation/api/mediatool_api.php?act=add&type=myfavorite&sid=%s&linkidlist=%s",
                    session.getServerHost(),
                    session.getPortInt(),
                    session.getSid(),
                    linkidListPara);
            DebugLog.log("Command msg -> " + msg);
            boolean useSSL = session.getSSL().equals("https://");
            String[] result = Command_Execution(msg, timeout, commandResultController, useSSL, session.getServer());
            if (null != result) {
                DebugLog.log(String.format("result[0]: %s",result[0]));
                if (null != result[0]) {
                    if(result[0].contains("QDocRoot")){
                        QCL_DocXMLParser parser = new QCL_DocXMLParser(result[0].getBytes());
                        String strResultCode = parser.getTagValue("status");
                        if(strResultCode != null && strResultCode.equals("1")) {
                            errorCode = 81;
                            exeResult = true;
                            if (commandResultController != null){
                                commandResultController.setErrorCode(errorCode);
                            }
                        }
                    }else {
                        errorCode = 91;
                        if (commandResultController != null){
                            commandResultController.setErrorCode(errorCode);
                        }
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.log(e);
            errorCode = 88;
            if (commandResultController != null){
                commandResultController.setErrorCode(errorCode);
            }
        }
        return exeResult;
    }

    public boolean removeMyFavorite(QCL_Session session, QBW_CommandResultController commandResultController, final String postXML){
        return removeMyFavorite(session, commandResultController, postXML, timeout);
    }

    public boolean removeMyFavorite(QCL_Session session, QBW_CommandResultController commandResultController, final String postXML, int timeout){
        int errorCode;
        boolean exeResult = false;

        if(postXML == null ){
            if (commandResultController != null){
                commandResultController.setErrorCode(90);
            }
            return false;
        }

        try {
            // Unlike the add-by-XML path, this one sends postXML in the URL query without encoding
            // and without splitting it off as POST data.
            String msg = String.format(Locale.US, "://%s:%d/musicstation/api/mediatool_api.php?act=delete&type=myfavorite&sid=%s&postxml=%s",
                    session.getServerHost(),
                    session.getPortInt(),
                    session.getSid(),
                    postXML);
            DebugLog.log("Command msg -> " + msg);
            boolean useSSL = session.getSSL().equals("https://");
            String[] result = Command_Execution(msg, timeout, commandResultController, useSSL, session.getServer());
            if (null != result) {
                DebugLog.log(String.format("result[0]: %s",result[0]));
                if (null != result[0]) {
                    if(result[0].contains("QDocRoot")){
                        QCL_DocXMLParser parser = new QCL_DocXMLParser(result[0].getBytes());
                        String strResultCode = parser.getTagValue("status");
                        if(strResultCode != null && strResultCode.equals("1")) {
                            errorCode = 81;
                            exeResult = true;
                            if (commandResultController != null){
                                commandResultController.setErrorCode(errorCode);
                            }
                        }
                    }else {
                        errorCode = 91;
                        if (commandResultController != null){
                            commandResultController.setErrorCode(errorCode);
                        }
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.log(e);
            errorCode = 88;
            if (commandResultController != null){
                commandResultController.setErrorCode(errorCode);
            }
        }
        return exeResult;
    }

    public boolean removeMyFavorite(QCL_Session session, QBW_CommandResultController commandResultController, int[] linkidList ) {
        return removeMyFavoriteMethod2(session, commandResultController, linkidList, timeout);
    }

    public boolean removeMyFavoriteMethod2(QCL_Session session, QBW_CommandResultController commandResultController, int[] linkidList, int timeout) {
        int errorCode;
        boolean exeResult = false;

        if(linkidList == null ){
            if (commandResultController != null){
                commandResultController.setErrorCode(90);
            }
            return false;
        }

        try {
            String linkidListPara = "";
            for(int i = 0; i < linkidList.length;i++) {
                linkidListPara += linkidList[i];
                if(i < (linkidList.length - 1))//not the last one
                    linkidListPara += ",";
            }
            String msg = String.format(Locale.US, "://%s:%d/musicstation/api/mediatool_api.php?act=delete&type=myfavorite&sid=%s&linkidlist=%s",
                    session.getServerHost(),
                    session.getPortInt(),
                    session.getSid(),
                    linkidListPara);
            DebugLog.log("Command msg -> " + msg);
            boolean useSSL = session.getSSL().equals("https://");
            String[] result = Command_Execution(msg, timeout, commandResultController, useSSL, session.getServer());
            if (null != result) {
                DebugLog.log(String.format("result[0]: %s",result[0]));
                if (null != result[0]) {
                    if(result[0].contains("QDocRoot")){
                        QCL_DocXMLParser parser = new QCL_DocXMLParser(result[0].getBytes());
                        String strResultCode = parser.getTagValue("status");
                        if(strResultCode != null && strResultCode.equals("1")) {
                            errorCode = 81;
                            exeResult = true;
                            if (commandResultController != null){
                                commandResultController.setErrorCode(errorCode);
                            }
                        }
                    }else {
                        errorCode = 91;
                        if (commandResultController != null){
                            commandResultController.setErrorCode(errorCode);
                        }
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.log(e);
            errorCode = 88;
            if (commandResultController != null){
                commandResultController.setErrorCode(errorCode);
            }
        }
        return exeResult;
    }

    public int getFileFromServer(QCL_Session session, QBW_CommandResultController commandResultController, File downloadFile, String ext, String linkID, QCL_PercentageListener percentageListener, boolean overwrite) {
        int result = -1;
        // Every argument used to build the URL must be non-null. On error the result stays -1, and
        // any other value comes from getFile_Execution.
        if(session == null || downloadFile == null || ext == null || linkID == null) {
            if(commandResultController!= null) {
                commandResultController.setErrorCode(90);
            }
            return result;
        }
        try {
            String msg = String.format(Locale.US, "://%s:%d/musicstation/api/as_get_file_api.php?sid=%s&f=%s&ext=%s&from=gphone",
                    session.getServerHost(),
                    session.getPortInt(),
                    session.getSid(),
                    linkID,
                    ext);
            DebugLog.log("Command msg -> " + msg);
            boolean useSSL = session.getSSL().equals("https://");
            // Always uses the field timeout, which stays -1 since nothing in this class assigns
            // it, not a per-call value.
            result = getFile_Execution(msg, this.timeout, downloadFile, percentageListener, commandResultController, useSSL, overwrite, session.getServer());
        } catch (Exception e) {
            DebugLog.log(e);
            if (commandResultController != null){
                commandResultController.setErrorCode(88);
            }

        }
        return result;
    }

    public int getFileSizeFromServer(QCL_Session session, QBW_CommandResultController commandResultController, String ext, String linkID) {
        int result = -1;
        if(session == null || ext == null || linkID == null) {
            if(commandResultController!= null) {
                commandResultController.setErrorCode(90);
            }
            return result;
        }
        try {
            String msg = String.format(Locale.US, "://%s:%d/musicstation/api/as_get_file_api.php?sid=%s&f=%s&ext=%s&from=gphone",
                    session.getServerHost(),
                    session.getPortInt(),
                    session.getSid(),
                    linkID,
                    ext);
            DebugLog.log("Command msg -> " + msg);
            // Reuses the same download URL as getFileFromServer, and this call receives no SSL
            // flag.
            result = getFileSize(msg, this.timeout, commandResultController, session.getServer());
        } catch (Exception e) {
            DebugLog.log(e);
            if (commandResultController != null){
                commandResultController.setErrorCode(88);
            }

        }
        return result;
    }

    public void cancelGetFileFromServer() {

    }

    //Music remote
    public boolean canMusicRemote() {
        // Nothing in this class sets this field, so it returns false unless it is changed
        // elsewhere.
        return canMusicRemote;
    }

    public QTSHttpMusicAPIResult getMusicRemotePlaybackList(QCL_Session session, QBW_CommandResultController commandResultController) {
        return getMusicRemotePlaybackList(session, null, commandResultController, timeout);
    }

    public QTSHttpMusicAPIResult getMusicRemotePlaybackList(QCL_Session session, String deviceID, QBW_CommandResultController commandResultController) {
        return getMusicRemotePlaybackList(session, deviceID, commandResultController, timeout);
    }

    public QTSHttpMusicAPIResult getMusicRemotePlaybackList(QCL_Session session,  String deviceID, QBW_CommandResultController commandResultController, int timeout) {
        QTSHttpMusicAPIResult apiResult = null;
        // session is not null-checked here, so a null session throws out of this method instead of
        // setting error 90.
        String msg = "";
        msg = String.format(Locale.US, "://%s:%d/musicstation/api/medialist_api.php?&act=list&source=usb&type=nowplaying&sid=%s",
                session.getServerHost(),
                session.getPortInt(),
                session.getSid());
        // A deviceID containing "HDMI" switches the source from usb to alsa_hdmi. A null or empty
        // deviceID leaves did out, so the default usb list is requested.
        if(deviceID != null && !deviceID.equals("")) {
            msg = msg +"&did=" + deviceID;
            if(deviceID.contains("HDMI")){
                msg = msg.replace("&source=usb","&source=alsa_hdmi");
            }
        }
        apiResult = getMediaList(msg, session, commandResultController, timeout);
        //Firmware before 4.0.0: drop a list whose first entry lies under /share/HDA_DATA
        if(apiResult != null && session.getFirmwareVersion().compareTo("4.0.0") < 0) {
            QCL_AudioListInfo audioListInfo = (QCL_AudioListInfo) apiResult.getResultData();
            if (audioListInfo != null) {
                ArrayList<QCL_AudioEntry> QCL_AudioEntryArrayList = audioListInfo.getAudioEntryList();
                if (QCL_AudioEntryArrayList != null && QCL_AudioEntryArrayList.size() > 0) {
                    if (QCL_AudioEntryArrayList.get(0).getFilePath().contains("/share/HDA_DATA")) {
                        apiResult = null;
                    }
                }
            }
        }
        return apiResult;
    }

    public boolean setMusicRemotePlaybackList(QCL_Session session, QBW_CommandResultController commandResultController, ArrayList<QCL_AudioEntry> itemList) {
        return setMusicRemotePlaybackList(session, commandResultController, itemList, timeout);
    }

    public boolean setMusicRemotePlaybackList(QCL_Session session, QBW_CommandResultController commandResultController, ArrayList<QCL_AudioEntry> itemList, int timeout) {
        int errorCode;
        if(session == null || itemList == null) {
            if (commandResultController != null){
                commandResultController.setErrorCode(90);
            }
            return false;

        }
        //Send at most 600 entries per request
        int limitSendSize = 600;
        ArrayList<ArrayList<QCL_AudioEntry>> allItem = new ArrayList<ArrayList<QCL_AudioEntry>>();
        // Splits the list into chunks of limitSendSize. For example, 1250 items give 1250/600 = 2
        // with remainder 50, so divideSize is 3: chunks [0,600), [600,1200) and [1200,1250).
        // Exactly 1200 items give 2 full chunks with no remainder chunk.
        if(itemList.size() > limitSendSize) {
            int divideSize  = itemList.size() / limitSendSize;
            if(itemList.size() % limitSendSize > 0) {
                divideSize++;
            }
            ArrayList<QCL_AudioEntry> tempList = new ArrayList<QCL_AudioEntry>();
            // subList views are taken from this copy and copied again into each chunk, so the
            // chunks do not depend on the caller's list.
            tempList.addAll(itemList);
            for(int i = 0; i < divideSize; i++) {
                ArrayList<QCL_AudioEntry> divide_itemList = new ArrayList<>();
                if(i < (divideSize - 1)) {
                    divide_itemList.addAll(tempList.subList(i * limitSendSize, (i * limitSendSize) + limitSendSize));
                }else {
                    divide_itemList.addAll(tempList.subList(i * limitSendSize, itemList.size()));
                }
                allItem.add(divide_itemList);
            }
        }else {
            // Lists of at most 600 are sent as one request, and this includes an empty list, which
            // still sends an empty <datas></datas>.
            allItem.add(itemList);
        }

        boolean exeResult = false;
        // Chunks are sent in order and sending stops at the first chunk that fails. Earlier chunks
        // have already been saved on the server, so a false return can mean a partial save. The
        // error code left is from the failing chunk.
        for(ArrayList<QCL_AudioEntry> item : allItem) {
            // Reset for each chunk, so the return value reflects only the last chunk that was
            // attempted.
            exeResult = false;
            try {
                StringBuilder stringEntries = new StringBuilder();
                stringEntries.append("<datas>");
                for (int i = 0; i < item.size(); i++) {
                    String QCL_MediaItemPath = item.get(i).getFileName();
                    DebugLog.log("setMusicRemotePlaybackList: fileName = " + QCL_MediaItemPath);
                    String songID = item.get(i).getSongID();
                    String linkID = item.get(i).getLinkID();
                    stringEntries.append("<data>")
                            .append("<SongID>")
                            .append("<![CDATA[")
                            .append(songID)
                            .append("]]>")
                            .append("</SongID>")
                            .append("<LinkID>")
                            .append("<![CDATA[")
                            .append(linkID)
                            .append("]]>")
                            .append("</LinkID>")
                            .append("</data>");
                }
                stringEntries.append("</datas>");
                // Firmware older than "4.0.0" sends savetoserver=1, newer sends 2. compareTo is a
                // plain string comparison, not a version comparison, so "10.0.0" sorts below
                // "4.0.0" and takes the old value.
                String saveToServer = "2";
                String fw_version = session.getFirmwareVersion();
                if (fw_version.compareTo("4.0.0") < 0) {
                    saveToServer = "1";
                }
                // postxml is URL-encoded here, so the CDATA-wrapped XML stays inside one query
                // value until it is split off below as POST data.
                String msg = String.format(Locale.US, "://%s:%d/musicstation/api/mediatool_api.php?act=save&type=currplaylist&sid=%s&usr_id=%s&savetoserver=%s&postxml=%s",
                        session.getServerHost(),
                        session.getPortInt(),
                        session.getSid(),
                        session.getServerUserID(),
                        saveToServer,
                        URLEncoder.encode(stringEntries.toString(), "UTF-8"));
                String requestURL = "";
                String postData = "";
                if(msg!= null && !msg.equals("")) {
                    // Splits at every '?'. Only the first two parts are used, so the endpoint must
                    // be the only '?' in msg. A msg with no '?' leaves a one-element array, and
                    // reading index 1 throws, which is caught as error 88.
                    String[] splitURL = msg.split("\\?");
                    if(splitURL[0] !=null)
                        requestURL = splitURL[0];

                    if(splitURL[1] !=null)
                        postData = splitURL[1];
                }
                boolean useSSL = session.getSSL().equals("https://");
                DebugLog.log("Command msg -> " + requestURL);
                String[] result = Command_Execution(requestURL, postData, timeout, commandResultController, useSSL, session.getServer());
                if (null != result) {
                    DebugLog.log(String.format("result[0]: %s", result[0]));
                    if (null != result[0] && result[0].contains("QDocRoot")) {
                        QCL_DocXMLParser parser = new QCL_DocXMLParser(result[0].getBytes());
                        String strResultCode = parser.getTagValue("status");
                        if (strResultCode != null && strResultCode.equals("1")) {
                            errorCode = 81;
                            exeResult = true;
                            if (commandResultController != null) {
                                commandResultController.setErrorCode(errorCode);
                            }
                        }
                    }
                    // Unlike the favorite calls, a reply without QDocRoot or with a status other
                    // than "1" is reported as 91 here. A null result array sets no code and stops
                    // the loop.
                    if (exeResult == false) {
                        errorCode = 91;
                        if (commandResultController != null) {
                            commandResultController.setErrorCode(errorCode);
                        }
                    }
                }
            } catch (UnsupportedEncodingException e) {
                DebugLog.log(e);
                errorCode = 99;
                if (commandResultController != null){
                    commandResultController.setErrorCode(errorCode);
                }
                exeResult = false;
            }catch (Exception e) {
                DebugLog.log(e);
                errorCode = 88;
                if (commandResultController != null){
                    commandResultController.setErrorCode(errorCode);
                }
                exeResult = false;
            }
            if (exeResult == false) {
                break;
            }
        }
        return exeResult;
    }

    public boolean musicStationEnable(String connectAddr, String connectPort, QCL_Server server, QBW_CommandResultController commandResultController) {
        return musicStationEnable(connectAddr, connectPort, server, commandResultController, timeout);
    }


    /**
     * Asks the NAS to enable Music Station using the system account, over each candidate port.
     * Error codes seen here: 90 for a null server, 81 for an answered request, 89 for a reply
     * without authPassed, and 88 for any exception.
     */
    public boolean musicStationEnable(String serverHost, String port, QCL_Server server, QBW_CommandResultController commandResultController, int timeout) {
        boolean musicStationEnabled = false;
        if (server == null) {
            if (commandResultController != null) {
                commandResultController.setErrorCode(90);
            }
        } else {
            try {
                // The sid is fetched once and reused for every port attempt.
                String sid = getSystemAuthSID(serverHost, port, server, commandResultController);
                HashMap<String, Integer> portCandidate = getPortCandidate(serverHost, port, server);

                // Each candidate port is tried in the map's iteration order, which a HashMap does
                // not fix. The first reply that parses and carries a non-empty authPassed ends the
                // loop; replies without QDocRoot move on to the next port.
                for (Map.Entry<String, Integer> entry : portCandidate.entrySet()) {
                    int portCheck = entry.getValue();
                    String msg = String.format(Locale.US, "://%s:%d/cgi-bin/application/appRequest.cgi?subfunc=musics&apply=1&chk_Musics=1&MusicsUseSysAccount=1&sid=%s",
                            serverHost, portCheck, sid);
                    // the query holds the sid, so only the path is logged
                    DebugLog.log("Command msg -> " + msg.split("\\?")[0]);

                    // The QCL_Server SSL flag is the string "1" for HTTPS; any other value,
                    // including empty, means plain HTTP. A null flag throws and is reported as
                    // code 88.
                    boolean useSsl = server.getSSL().equals("1") ? true : false;

                    String[] result = Command_Execution(msg, timeout, commandResultController, useSsl, server);

                    if (result != null) {
                        DebugLog.log("result[0]: " + result[0]);
                        String content = result[0];
                        if (content != null && content.contains("QDocRoot")) {
                            XMLGettersSettersAPPRequest data = new XMLGettersSettersAPPRequest();
                            QCL_SaxXMLParser parser = new QCL_SaxXMLParser(content.getBytes(), data);
                            data = (XMLGettersSettersAPPRequest) parser.getParseData();
                            // An empty authPassed means the reply parsed but the field was absent,
                            // so error 89 is recorded and the next port is tried. A later port may
                            // still overwrite that code.
                            if (!data.getAuthPassed().equals("")) {
                                String authPassed = data.getAuthPassed();
                                if (commandResultController != null) {
                                    commandResultController.setErrorCode(81);
                                }
                                // Code 81 is set whenever the server answered with an authPassed
                                // value, even if it is not "1"; the boolean return is what tells
                                // enabled from not enabled.
                                return authPassed.equals("1");
                            } else {
                                if (commandResultController != null) {
                                    commandResultController.setErrorCode(89);
                                }
                            }

                        }
                    }

                }

            } catch (Exception ex) {
                DebugLog.log(ex);
                if (commandResultController != null) {
                    commandResultController.setErrorCode(88);
                }
            }

        }

        // Reached when no port gave a usable answer, when server is null, or after an exception;
        // the method always returns false here.
        return musicStationEnabled;
    }

    public boolean musicStationEnable2(String serverHost, String port, QCL_Server server, QBW_CommandResultController commandResultController) {
        return musicStationEnable2(serverHost, port, server, commandResultController, timeout);
    }

    /**
     * Same flow as musicStationEnable, but the request goes to the qpkg subfunction and enables
     * the MusicStation package by name.
     */
    public boolean musicStationEnable2(String serverHost, String port, QCL_Server server, QBW_CommandResultController commandResultController, int timeout) {
        boolean musicStationEnabled = false;
        if (server == null) {
            if (commandResultController != null) {
                commandResultController.setErrorCode(90);
            }
        } else {
            try {
                String sid = getSystemAuthSID(serverHost, port, server, commandResultController);
                HashMap<String, Integer> portCandidate = getPortCandidate(serverHost, port, server);

                for (Map.Entry<String, Integer> entry : portCandidate.entrySet()) {
                    int portCheck = entry.getValue();

                    // The query starts with "?&", which leaves an empty first parameter; the rest
                    // of the parameters are unaffected.
                    String msg = String.format(Locale.US, "://%s:%d/cgi-bin/application/appRequest.cgi?&sid=%s&subfunc=qpkg&apply=3&qname=MusicStation",
                            serverHost, portCheck, sid);
                    // the query holds the sid, so only the path is logged
                    DebugLog.log("Command msg -> " + msg.split("\\?")[0]);

                    boolean useSsl = server.getSSL().equals("1") ? true : false;
                    String[] result = Command_Execution(msg, timeout, commandResultController, useSsl, server);

                    if (result != null) {
                        //parse
                        DebugLog.log("result[0]: " + result[0]);
                        String content = result[0];

                        if (content != null && content.contains("QDocRoot")) {
                            XMLGettersSettersAPPRequest data = new XMLGettersSettersAPPRequest();
                            QCL_SaxXMLParser parser = new QCL_SaxXMLParser(content.getBytes(), data);
                            data = (XMLGettersSettersAPPRequest) parser.getParseData();
                            if (!data.getAuthPassed().equals("")) {
                                String authPassed = data.getAuthPassed();
                                if (commandResultController != null) {
                                    commandResultController.setErrorCode(81);
                                }
                                return authPassed.equals("1");
                            } else {
                                if (commandResultController != null) {
                                    commandResultController.setErrorCode(89);
                                }
                            }
                        }


                    }

                }

            } catch (Exception ex) {
                DebugLog.log(ex);
                if (commandResultController != null) {
                    commandResultController.setErrorCode(88);
                }
            }

        }

        return musicStationEnabled;
    }

    public boolean saveID3Info(QCL_Session session, QBW_CommandResultController commandResultController, String songID, QCL_AudioEntry item) {
        return saveID3Info(session, commandResultController, songID, item, timeout);
    }

    /**
     * Saves the ID3 tags of one entry for the given song ID list. Code 90 is set when songID or
     * item is null, 99 when UTF-8 encoding fails, 91 when the server does not report status 1, and
     * 88 for any other exception.
     */
    public boolean saveID3Info(QCL_Session session, QBW_CommandResultController commandResultController, String songID, QCL_AudioEntry item, int timeout) {
        boolean result = false;
        if (songID != null && item != null) {
            try {

                StringBuilder postxml = new StringBuilder();
                postxml.append("<datas>");

                String file_name = item.getFileName();
                String file_type = item.getFileType();
                String extension = item.getExtension();
                String link_id = item.getLinkID();
                String song_id = item.getSongID();
                String image_path = item.getImagePath();
                String audio_playtime = item.getAudioPlayTime();
                String title = item.getTitle();
                String artist = item.getArtist();
                String album = item.getAlbum();
                String trackNumber = item.getTrackNumber();
                String genre = item.getGenre();
                String year = item.getYear();
                String favorite = item.getFavorite();
                // The return value is discarded; the URL is not part of the posted XML.
                item.getUrl();
                String formatID = item.getFormatID();
                String mediaType = item.getMediaType();
                String albumArtist = item.getAlbumArtist();
                String filePath = item.getFilePath();
                String disc = item.getDisc();
                String userCount = item.getUseCount();
                String rating = item.getRating();

                // Every field is wrapped in CDATA so markup characters in titles or artists are
                // not parsed as tags. A null getter value is appended as the text "null", so the
                // server receives that literal rather than an empty element.
                postxml.append("<data>")
                        .append("<SongIDList>").append("<![CDATA[").append(songID).append("]]>").append("</SongIDList>")
                        .append("<FileName>").append("<![CDATA[").append(file_name).append("]]>").append("</FileName>")
                        .append("<FileType>").append("<![CDATA[").append(file_type).append("]]>").append("</FileType>")
                        .append("<Extension>").append("<![CDATA[").append(extension).append("]]>").append("</Extension>")
                        .append("<SongID>").append("<![CDATA[").append(song_id).append("]]>").append("</SongID>")
                        .append("<LinkID>").append("<![CDATA[").append(link_id).append("]]>").append("</LinkID>")
                        .append("<ImagePath>").append("<![CDATA[").append(image_path).append("]]>").append("</ImagePath>")
                        .append("<audio_playtime>").append("<![CDATA[").append(audio_playtime).append("]]>").append("</audio_playtime>")
                        .append("<Title>").append("<![CDATA[").append(title).append("]]>").append("</Title>")
                        .append("<Artist>").append("<![CDATA[").append(artist).append("]]>").append("</Artist>")
                        .append("<Album>").append("<![CDATA[").append(album).append("]]>").append("</Album>")
                        .append("<Albumartist>").append("<![CDATA[").append(albumArtist).append("]]>").append("</Albumartist>")
                        .append("<Tracknumber>").append("<![CDATA[").append(trackNumber).append("]]>").append("</Tracknumber>")
                        .append("<Disc>").append("<![CDATA[").append(disc).append("]]>").append("</Disc>")
                        .append("<Genre>").append("<![CDATA[").append(genre).append("]]>").append("</Genre>")
                        .append("<Year>").append("<![CDATA[").append(year).append("]]>").append("</Year>")
                        .append("<UseCount>").append("<![CDATA[").append(userCount).append("]]>").append("</UseCount>")
                        .append("<favorite>").append("<![CDATA[").append(favorite).append("]]>").append("</favorite>")
                        .append("<Rating>").append("<![CDATA[").append(rating).append("]]>").append("</Rating>")
                        .append("<Formatid>").append("<![CDATA[").append(formatID).append("]]>").append("</Formatid>")
                        .append("<FilePath>").append("<![CDATA[").append(filePath).append("]]>").append("</FilePath>")
                        .append("<MediaType>").append("<![CDATA[").append(mediaType).append("]]>").append("</MediaType>")
                        .append("</data>");

                postxml.append("</datas>");

                // The query part carries the sid and the URL-encoded XML; it is split off below
                // and sent as the POST body, so the XML must not contain a literal '?' before
                // encoding. URLEncoder turns any '?' into %3F, so the first '?' in the string is
                // always the one after the path.
                String tempURL = String.format(Locale.US, "://%s:%d/musicstation/api/mediatool_api.php?act=save&type=id3&count=%s&sid=%s&postxml=%s",
                        session.getServerHost(),
                        session.getPortInt(),
                        getMathRandom(),
                        session.getSid(),
                        URLEncoder.encode(postxml.toString(), "UTF-8"));


                if (tempURL != null && !tempURL.equals("")) {
                    // the query part is sent as POST data
                    String[] tempURLSet = tempURL.split("\\?");
                    String url = "";
                    String postURL = "";
                    if (tempURLSet[0] != null) {
                        url = tempURLSet[0];
                    }
                    // If the format string ever lost its '?', split would return one element and
                    // this index would throw, which lands in the generic catch with code 88.
                    if (tempURLSet[1] != null) {
                        postURL = tempURLSet[1];
                    }
                    boolean useSsl = (session.getSSL().equals("https://"));
                    DebugLog.log("Command msg -> " + url);
                    String[] strings = Command_Execution(url, postURL, timeout, commandResultController, useSsl, session.getServer());

                    if (strings != null) {
                        //parse
                        DebugLog.log("result[0]: " + strings[0]);
                        String content = strings[0];

                        if (content != null && content.contains("QDocRoot")) {
                            QCL_DocXMLParser parser = new QCL_DocXMLParser(content.getBytes());
                            String status = parser.getTagValue("status");
                            // Only a status tag equal to "1" counts as success; a missing tag or
                            // any other value falls through to code 91.
                            if (status != null && status.equals("1")) {
                                result = true;
                                if (commandResultController != null) {
                                    commandResultController.setErrorCode(81);
                                }
                            }
                        }

                        // This also covers a reply without QDocRoot, so any unparseable body ends
                        // up reported as 91 rather than 88.
                        if (!result) {
                            if (commandResultController != null) {
                                commandResultController.setErrorCode(91);
                            }
                        }


                    }
                }

            } catch (UnsupportedEncodingException ex) {
                DebugLog.log(ex);
                if (commandResultController != null) {
                    commandResultController.setErrorCode(99);
                }
                result = false;
            } catch (Exception ex) {
                DebugLog.log(ex);
                if (commandResultController != null) {
                    commandResultController.setErrorCode(88);
                }
                result = false;
            }

        } else {
            if (commandResultController != null) {
                commandResultController.setErrorCode(90);
            }
        }

        return result;
    }

    public boolean changeRating(QCL_Session session, QBW_CommandResultController commandResultController, String linkID, String score, String favorite) {
        return changeRating(session, commandResultController, linkID, score, favorite, timeout);
    }

    /**
     * Saves the rating and favourite flag for one link ID. Only linkID and score are checked for
     * null; a null favourite is formatted into the query as the text "null".
     */
    public boolean changeRating(QCL_Session session, QBW_CommandResultController commandResultController, String linkID, String score, String favorite, int timeout) {
        boolean result = false;
        if (linkID != null && score != null) {
            try {
                // linkID, score and favourite go into the query without URL encoding, unlike the
                // link ID lists in the delete, recovery and clean calls. The count parameter is a
                // fresh random value on each call.
                String msg = String.format(Locale.US, "://%s:%d/musicstation/api/mediatool_api.php?act=save&type=rating&count=%s&sid=%s&linkid=%s&rating=%s&favorite=%s&mediatype=0",
                        session.getServerHost(),
                        session.getPortInt(),
                        getMathRandom(),
                        session.getSid(),
                        linkID,
                        score,
                        favorite);

                if (msg != null && !msg.equals("")) {
                    // the query holds the sid, so only the path is logged
                    DebugLog.log("Command msg -> " + msg.split("\\?")[0]);
                    boolean useSsl = (session.getSSL().equals("https://"));
                    String[] strings = Command_Execution(msg, timeout, commandResultController, useSsl, session.getServer());

                    if (strings != null) {
                        DebugLog.log("result[0]: " + strings[0]);
                        String content = strings[0];

                        if (content != null && content.contains("QDocRoot")) {
                            QCL_DocXMLParser parser = new QCL_DocXMLParser(content.getBytes());
                            String status = parser.getTagValue("status");
                            if (status != null && status.equals("1")) {
                                result = true;
                                if (commandResultController != null) {
                                    commandResultController.setErrorCode(81);
                                }
                            }
                        }

                        if (!result) {
                            if (commandResultController != null) {
                                commandResultController.setErrorCode(91);

                            }
                        }

                    }

                }


            } catch (Exception ex) {
                DebugLog.log(ex);
                if (commandResultController != null) {
                    commandResultController.setErrorCode(88);
                }
                result = false;
            }
        } else {
            if (commandResultController != null) {
                commandResultController.setErrorCode(90);
            }
        }
        return result;
    }

    public boolean deleteFile(QCL_Session session, QBW_CommandResultController commandResultController, String fileLinkIDs) {
        return deleteFile(session, commandResultController, fileLinkIDs, timeout);
    }

    /**
     * Deletes the files whose link IDs are given. An empty or null list is rejected up front with
     * code 90 and sends no request.
     */
    public boolean deleteFile(QCL_Session session, QBW_CommandResultController commandResultController, String fileLinkIDs, int timeout) {
        boolean result = false;
        if (fileLinkIDs != null && !fileLinkIDs.equals("")) {
            try {
                // The ID list is URL-encoded, so separators such as commas reach the server as
                // escaped characters.
                String msg = String.format(Locale.US, "://%s:%d/musicstation/api/mediatool_api.php?act=delete&type=file&count=%s&sid=%s&linkidlist=%s",
                        session.getServerHost(),
                        session.getPortInt(),
                        getMathRandom(),
                        session.getSid(),
                        URLEncoder.encode(fileLinkIDs, "UTF-8"));
                if (msg != null && !msg.equals("")) {
                    // the query holds the sid, so only the path is logged
                    DebugLog.log("Command msg -> " + msg.split("\\?")[0]);
                    boolean useSsl = (session.getSSL().equals("https://"));
                    String[] strings = Command_Execution(msg, timeout, commandResultController, useSsl, session.getServer());

                    if (strings != null) {
                        DebugLog.log("result[0]: " + strings[0]);
                        String content = strings[0];

                        if (content != null && content.contains("QDocRoot")) {
                            QCL_DocXMLParser parser = new QCL_DocXMLParser(content.getBytes());
                            String status = parser.getTagValue("status");
                            if (status != null && status.equals("1")) {
                                result = true;
                                if (commandResultController != null) {
                                    commandResultController.setErrorCode(81);
                                }
                            }
                        }

                        if (!result) {
                            if (commandResultController != null) {
                                commandResultController.setErrorCode(91);

                            }
                        }
                    }
                }
            } catch (Exception ex) {
                DebugLog.log(ex);
                if (commandResultController != null) {
                    commandResultController.setErrorCode(88);

                }
                result = false;
            }
        } else {
            if (commandResultController != null) {
                commandResultController.setErrorCode(90);
            }
        }

        return result;
    }

    public boolean recoveryFile(QCL_Session session, QBW_CommandResultController commandResultController, String fileLinkIDs) {
        return recoveryFile(session, commandResultController, fileLinkIDs, timeout);
    }

    /**
     * Restores files from the trash by link ID and uses the same status-1 rule and error codes as
     * deleteFile. The request carries no type parameter.
     */
    public boolean recoveryFile(QCL_Session session, QBW_CommandResultController commandResultController, String fileLinkIDs, int timeout) {
        boolean result = false;
        if (fileLinkIDs != null && !fileLinkIDs.equals("")) {
            try {
                String msg = String.format(Locale.US, "://%s:%d/musicstation/api/mediatool_api.php?act=recovery&count=%s&sid=%s&linkidlist=%s",
                        session.getServerHost(),
                        session.getPortInt(),
                        getMathRandom(),
                        session.getSid(),
                        URLEncoder.encode(fileLinkIDs, "UTF-8"));
                if (msg != null && !msg.equals("")) {
                    // the query holds the sid, so only the path is logged
                    DebugLog.log("Command msg -> " + msg.split("\\?")[0]);
                    boolean useSsl = (session.getSSL().equals("https://"));
                    String[] strings = Command_Execution(msg, timeout, commandResultController, useSsl, session.getServer());

                    if (strings != null) {
                        DebugLog.log("result[0]: " + strings[0]);
                        String content = strings[0];

                        if (content != null && content.contains("QDocRoot")) {
                            QCL_DocXMLParser parser = new QCL_DocXMLParser(content.getBytes());
                            String status = parser.getTagValue("status");
                            if (status != null && status.equals("1")) {
                                result = true;
                                if (commandResultController != null) {
                                    commandResultController.setErrorCode(81);
                                }
                            }
                        }

                        if (!result) {
                            if (commandResultController != null) {
                                commandResultController.setErrorCode(91);
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                DebugLog.log(ex);
                if (commandResultController != null) {
                    commandResultController.setErrorCode(88);
                }
                result = false;
            }
        } else {
            if (commandResultController != null) {
                commandResultController.setErrorCode(90);
            }
        }

        return result;
    }

    public boolean clearTrashCan(QCL_Session session, QBW_CommandResultController commandResultController, String fileLinkIDs) {
        return clearTrashCan(session, commandResultController, fileLinkIDs, timeout);
    }

    /**
     * Permanently cleans the listed files from the trash; an empty list sends no request and sets
     * code 90.
     */
    public boolean clearTrashCan(QCL_Session session, QBW_CommandResultController commandResultController, String fileLinkIDs, int timeout) {
        boolean result = false;
        if (fileLinkIDs != null && !fileLinkIDs.equals("")) {
            try {
                String msg = String.format(Locale.US, "://%s:%d/musicstation/api/mediatool_api.php?act=clean&type=file&count=%s&sid=%s&linkidlist=%s",
                        session.getServerHost(),
                        session.getPortInt(),
                        getMathRandom(),
                        session.getSid(),
                        URLEncoder.encode(fileLinkIDs, "UTF-8"));
                if (msg != null && !msg.equals("")) {
                    // the query holds the sid, so only the path is logged
                    DebugLog.log("Command msg -> " + msg.split("\\?")[0]);
                    boolean useSsl = (session.getSSL().equals("https://"));
                    String[] strings = Command_Execution(msg, timeout, commandResultController, useSsl, session.getServer());

                    if (strings != null) {
                        DebugLog.log("result[0]: " + strings[0]);
                        String content = strings[0];

                        if (content != null && content.contains("QDocRoot")) {
                            QCL_DocXMLParser parser = new QCL_DocXMLParser(content.getBytes());
                            String status = parser.getTagValue("status");
                            if (status != null && status.equals("1")) {
                                result = true;
                                if (commandResultController != null) {
                                    commandResultController.setErrorCode(81);
                                }
                            }
                        }

                        if (!result) {
                            if (commandResultController != null) {
                                commandResultController.setErrorCode(91);

                            }
                        }
                    }
                }
            } catch (Exception ex) {
                DebugLog.log(ex);
                if (commandResultController != null) {
                    commandResultController.setErrorCode(88);

                }
                result = false;
            }
        } else {
            if (commandResultController != null) {
                commandResultController.setErrorCode(90);

            }
        }
        return result;
    }

    /**
     * Uses the class default timeout of -1.
     */
    public boolean moveToPrivateCollection(QCL_Session session, QBW_CommandResultController commandResultController, String fileLinkIDs) {
        return moveToPrivateCollection(session, commandResultController, fileLinkIDs, timeout);
    }
    /**
     * Sends a move request for linkidlist with type=home. Returns true only when the reply
     * contains a QDocRoot document whose status tag is exactly "1"; an empty or null list sends
     * nothing and sets code 90.
     */
    public boolean moveToPrivateCollection(QCL_Session qcl_session, QBW_CommandResultController commandResultController, String linkidlist, int timeout) {
        boolean commandSuccess = false;

        if (linkidlist == null || linkidlist.equals("")) {
            if (commandResultController != null) {
                commandResultController.setErrorCode(90);
            }
        }else{
            // The timeout grows with the number of 10-character blocks in the list
            int limiteSize = 10;
            int msgListSize = linkidlist.length();
            // Round up to whole 10-character blocks. For example, 25 characters give 2 full blocks
            // plus a remainder of 5, so counter becomes 3 and the request gets timeout * 3.
            int counter = ((msgListSize / limiteSize));
            int remainSize = (msgListSize % (limiteSize));
            try {
                if (remainSize > 0) {
                    counter = counter + 1;
                }
                // A negative timeout stays negative after multiplying, so the sign reaching
                // Command_Execution is the sign of the caller's timeout.
                int counterTime_msg = timeout * counter;
                // The list is URL-encoded because it is placed in a query parameter. The count
                // parameter takes a fresh value from getMathRandom on every call.
                String msg = String.format(Locale.US, "://%s:%d/musicstation/api/mediatool_api.php?act=move&type=home&count=%s&sid=%s&linkidlist=%s",
                        qcl_session.getServerHost(),
                        qcl_session.getPortInt(), getMathRandom(),
                        qcl_session.getSid(),
                        URLEncoder.encode(linkidlist, "UTF-8"));
                if (msg != null && !msg.equals("")) {
                    DebugLog.log("Command msg -> " + msg);
                    //Send command
                    boolean useSSL = false;
                    if (qcl_session.getSSL().equals("https://")) {
                        useSSL = true;
                    }
                    String[] result = Command_Execution(msg, counterTime_msg, commandResultController, useSSL, qcl_session.getServer());
                    if (result != null) {
                        DebugLog.log("result[0]: " + result[0]);
                        if (result[0] != null) {
                            // A reply without QDocRoot is treated as a failure and falls through
                            // to code 91 below.
                            if (result[0].contains("QDocRoot")) {
                                QCL_DocXMLParser xmlDoc = new QCL_DocXMLParser(result[0].getBytes());
                                String statusNode = xmlDoc.getTagValue("status");
                                if (statusNode != null && statusNode.equals("1")) {
                                    commandSuccess = true;
                                    if (commandResultController != null) {
                                        commandResultController.setErrorCode(81);
                                    }
                                }
                            }
                        }
                        // Covers a null body, a reply that is not XML, and any status other than
                        // "1". All of these give the same code.
                        if (commandSuccess == false) {
                            if (commandResultController != null) {
                                commandResultController.setErrorCode(91);
                            }
                        }
                    } else {
                        if (commandResultController != null) {
                            commandResultController.setErrorCode(87);
                        }
                    }
                }
            } catch (Exception e) {
                DebugLog.log(e);
                if (commandResultController != null) {
                    commandResultController.setErrorCode(88);
                }
                commandSuccess = false;
            }
        }

        return commandSuccess;
    }

    /**
     * Uses the timeout field, so the per-block multiplier is applied to -1.
     */
    public boolean moveToPublicArea(QCL_Session qcl_session, QBW_CommandResultController commandResultController, String linkidlist) {
        return moveToPublicArea(qcl_session,commandResultController,linkidlist,timeout);
    }
    /**
     * Same flow as moveToPrivateCollection, except the request asks for type=multimedia. The error
     * codes and success rule are the same.
     */
    public boolean moveToPublicArea(QCL_Session qcl_session, QBW_CommandResultController commandResultController, String linkidlist, int timeout) {
        boolean commandSuccess = false;

        if (linkidlist == null || linkidlist.equals("")) {
            if (commandResultController != null) {
                commandResultController.setErrorCode(90);
            }
        }else{
            // The timeout grows with the number of 10-character blocks in the list
            int limiteSize = 10;
            int msgListSize = linkidlist.length();
            int counter = ((msgListSize / limiteSize));
            int remainSize = (msgListSize % (limiteSize));

            try {
                if (remainSize > 0) {
                    counter = counter + 1;
                }
                // Worked example: a 10-character list is exactly one block, so counter stays 1 and
                // the timeout is used unchanged.
                int counterTime_msg = timeout * counter;
                String msg = String.format(Locale.US, "://%s:%d/musicstation/api/mediatool_api.php?act=move&type=multimedia&count=%s&sid=%s&linkidlist=%s",
                        qcl_session.getServerHost(),
                        qcl_session.getPortInt(), getMathRandom(),
                        qcl_session.getSid(),
                        URLEncoder.encode(linkidlist, "UTF-8"));
                if (msg != null && !msg.equals("")) {
                    DebugLog.log("Command msg -> " + msg);
                    //Send command
                    boolean useSSL = false;
                    if (qcl_session.getSSL().equals("https://")) {
                        useSSL = true;
                    }
                    String[] result = Command_Execution(msg, counterTime_msg, commandResultController, useSSL, qcl_session.getServer());
                    if (result != null) {
                        DebugLog.log("result[0]: " + result[0]);
                        if (result[0] != null) {
                            if (result[0].contains("QDocRoot")) {
                                QCL_DocXMLParser xmlDoc = new QCL_DocXMLParser(result[0].getBytes());
                                String statusNode = xmlDoc.getTagValue("status");
                                if (statusNode != null && statusNode.equals("1")) {
                                    commandSuccess = true;
                                    if (commandResultController != null) {
                                        commandResultController.setErrorCode(81);
                                    }
                                }
                            }
                        }
                        if (commandSuccess == false) {
                            if (commandResultController != null) {
                                commandResultController.setErrorCode(91);
                            }
                        }
                    } else {
                        if (commandResultController != null) {
                            commandResultController.setErrorCode(87);
                        }
                    }
                }
            } catch (Exception e) {
                DebugLog.log(e);
                if (commandResultController != null) {
                    commandResultController.setErrorCode(88);
                }
                commandSuccess = false;
            }
        }

        return commandSuccess;
    }

    /**
     * Logs in through authLogin.cgi and copies every field of the reply into a
     * SystemAuthLoginResultInfo. Returns null when server is null, when no candidate port gives a
     * QDocRoot reply, or when an exception occurs.
     */
    private QTSHttpMusicAPIResult getSystemAuthLoginInfo(String connectAddr, String connectPort, QCL_Server server, QBW_CommandResultController commandResultController){
        QTSHttpMusicAPIResult qtsHttpMusicAPIResult = null;

        if(server == null){
            if (commandResultController != null) {
                commandResultController.setErrorCode(90);
            }
        }else{
            try {
                // The user name is URL-encoded before replaceBlank runs, so replaceBlank sees the
                // encoded form.
                String username = URLEncoder.encode(server.getUsername(), "UTF-8");
                username = replaceBlank(username);
                Base64 base64 = new Base64();
                String encodePassword = "";
                try {
                    // The password is sent as Base64 of its UTF-8 bytes. If encoding fails it
                    // stays empty and the request is still sent.
                    encodePassword = new String(base64.encode(server.getPassword().getBytes("UTF-8")));
                } catch (UnsupportedEncodingException e) {
                    DebugLog.log(e);
                }

                String addr = server.getHost();
                // A non-empty connectAddr takes precedence over the stored host.
                if(connectAddr != null && !connectAddr.equals("")){
                    addr = connectAddr;
                }
                HashMap<String,Integer> portCandidate = getPortCandidate(connectAddr,connectPort,server);
                // HashMap iteration order is unspecified, so the order in which ports are tried is
                // not fixed. The first port that returns QDocRoot ends the loop.
                for (Map.Entry<String, Integer> entry : portCandidate.entrySet()) {
                    int portInt = entry.getValue();

                    String msg = String.format(Locale.US, "://%s:%d/cgi-bin/authLogin.cgi?user=%s&pwd=%s&service=1", addr,portInt, username,encodePassword);
                    // The logged copy replaces the password with asterisks. Only msg carries the
                    // real value.
                    DebugLog.log("Command msg -> " + String.format(Locale.US, "://%s:%d/cgi-bin/authLogin.cgi?user=%s&pwd=%s&service=1", addr,portInt, username,"******"));
                    //Send command
                    boolean useSSL = false;
                    // QCL_Server marks SSL with the string "1".
                    if (server.getSSL().equals("1")) {
                        useSSL = true;
                    }
                    String[] result = Command_Execution(msg, timeout, commandResultController, useSSL, server);
                    if (result != null) {
                        DebugLog.log("result[0]: " + result[0]);
                        if (result[0] != null) {
                            if (result[0].contains("QDocRoot")) {
                                qtsHttpMusicAPIResult = new QTSHttpMusicAPIResult();
                                QCL_BaseSaxXMLParser defaultParserData = new XMLGettersSettersAuthLogin();
                                QCL_SaxXMLParser parser = new QCL_SaxXMLParser(result[0].getBytes(), defaultParserData);
                                XMLGettersSettersAuthLogin xMLGettersSettersAuthLogin = (XMLGettersSettersAuthLogin) parser.getParseData();

                                SystemAuthLoginResultInfo systemAuthLoginResultInfo = new SystemAuthLoginResultInfo();
                                String tempVersion = xMLGettersSettersAuthLogin.getVersion();
                                String tempBuild = xMLGettersSettersAuthLogin.getBuild();
                                String tempWebPort = xMLGettersSettersAuthLogin.getWebPort();
                                String tempWebSSLPort = xMLGettersSettersAuthLogin.getWebSSLPort();
                                String tempStationPort = xMLGettersSettersAuthLogin.getSystemPort();
                                String tempStationSSLPort = xMLGettersSettersAuthLogin.getSystemSSLPort();
                                String msv2WebEnabled = xMLGettersSettersAuthLogin.getMsv2WebEnabled();
                                String msv2WebSSLEnabled = xMLGettersSettersAuthLogin.getMsv2WebSSLEnabled();
                                String multimediaEnabled = xMLGettersSettersAuthLogin.getMultimediaEnabled();
                                String isWebEnable = xMLGettersSettersAuthLogin.getWebEnable();
                                String isWebSSLEnable = xMLGettersSettersAuthLogin.getWebSSLEnable();
                                String musicStationEnable = xMLGettersSettersAuthLogin.getMusicStationEnable();
                                String authPassed = xMLGettersSettersAuthLogin.getAuthPassed();
                                String authSid = xMLGettersSettersAuthLogin.getAuthSid();
                                String isAdmin = xMLGettersSettersAuthLogin.getIsAdmin();
                                String errorValue = xMLGettersSettersAuthLogin.getErrorValue();
                                String modelName = xMLGettersSettersAuthLogin.getModelName();
                                String internalModelName = xMLGettersSettersAuthLogin.getInternalModelName();
                                String displayModelName = xMLGettersSettersAuthLogin.getDisplayModelName();
                                String deviceModelName = xMLGettersSettersAuthLogin.getDeviceModelName();
                                String platform = xMLGettersSettersAuthLogin.getPlatform();

                                systemAuthLoginResultInfo.setVersion(tempVersion);
                                systemAuthLoginResultInfo.setBuild(tempBuild);
                                systemAuthLoginResultInfo.setWebPort(tempWebPort);
                                systemAuthLoginResultInfo.setWebSSLPort(tempWebSSLPort);
                                systemAuthLoginResultInfo.setSystemPort(tempStationPort);
                                systemAuthLoginResultInfo.setSystemSSLPort(tempStationSSLPort);

                                systemAuthLoginResultInfo.setMsv2WebEnabled(msv2WebEnabled);
                                systemAuthLoginResultInfo.setMsv2WebSSLEnabled(msv2WebSSLEnabled);
                                systemAuthLoginResultInfo.setMultimediaEnabled(multimediaEnabled);
                                systemAuthLoginResultInfo.setWebEnable(isWebEnable);
                                systemAuthLoginResultInfo.setWebSSLEnable(isWebSSLEnable);
                                systemAuthLoginResultInfo.setMusicStationEnable(musicStationEnable);
                                systemAuthLoginResultInfo.setAuthPassed(authPassed);
                                systemAuthLoginResultInfo.setAuthSid(authSid);
                                systemAuthLoginResultInfo.setIsAdmin(isAdmin);
                                systemAuthLoginResultInfo.setErrorValue(errorValue);
                                systemAuthLoginResultInfo.setModelName(modelName);
                                systemAuthLoginResultInfo.setInternalModelName(internalModelName);
                                systemAuthLoginResultInfo.setDisplayModelName(displayModelName);
                                systemAuthLoginResultInfo.setDeviceModelName(deviceModelName);
                                systemAuthLoginResultInfo.setPlatform(platform);

                                qtsHttpMusicAPIResult.setResultData(systemAuthLoginResultInfo);
                                if (commandResultController != null) {
                                    commandResultController.setErrorCode(81);
                                }
                                // Returns on the first port that gives a QDocRoot reply, even when
                                // authPassed is not "1". Callers must check authPassed themselves.
                                return qtsHttpMusicAPIResult;
                            }else {
                                // Code 91 from one port may be overwritten while later ports are
                                // tried.
                                if (commandResultController != null) {
                                    commandResultController.setErrorCode(91);
                                }
                            }
                        }
                    }
                }
            }catch(Exception e){
                DebugLog.log(e);
                if (commandResultController != null) {
                    commandResultController.setErrorCode(88);
                }
            }
        }
        return qtsHttpMusicAPIResult;
    }

    /**
     * Returns true without any request when the user name is "admin" in any letter case. Otherwise
     * true only if the last parsed reply had isAdmin equal to "1".
     */
    public boolean isSystemAdmin(String connectAddr, String connectPort, QCL_Server server, QBW_CommandResultController commandResultController){
        String isAdmin = "";
        try {
            // A null server or user name throws here, is caught below, and gives false.
            if(server.getUsername().equalsIgnoreCase("admin")){
                return true;
            }

            Base64 base64 = new Base64();
            String encodePassword = "";
            try {
                encodePassword = new String(base64.encode(server.getPassword().getBytes("UTF-8")));
            } catch (UnsupportedEncodingException e) {
                DebugLog.log(e);
            }

            String username = replaceBlank(URLEncoder.encode(server.getUsername(), "UTF-8"));
            String addr = server.getHost();
            if(connectAddr != null && !connectAddr.equals("")){
                addr = connectAddr;
            }
            HashMap<String,Integer> portCandidate = getPortCandidate(connectAddr,connectPort,server);
            // The loop does not stop after a match, so a later port's reply replaces an earlier
            // isAdmin value. Ports whose reply is not QDocRoot leave the previous value in place.
            for (Map.Entry<String, Integer> entry : portCandidate.entrySet()) {
                int portInt = entry.getValue();

                String msg = String.format(Locale.US, "://%s:%d/cgi-bin/authLogin.cgi?user=%s&pwd=%s&service=1", addr,portInt, username,encodePassword);
                DebugLog.log("Command msg -> " + String.format(Locale.US, "://%s:%d/cgi-bin/authLogin.cgi?user=%s&pwd=%s&service=1", addr,portInt, username,"******"));
                //Send command

                boolean useSSL = false;
                if (server.getSSL().equals("1")) {
                    useSSL = true;
                }

                String[] result = Command_Execution(msg, timeout, commandResultController, useSSL, server);
                if (result != null) {
                    DebugLog.log("result[0]: " + result[0]);
                    if (result[0] != null) {
                        if (result[0].contains("QDocRoot")) {
                            QCL_BaseSaxXMLParser defaultParserData = new XMLGettersSettersAuthLogin();
                            QCL_SaxXMLParser parser = new QCL_SaxXMLParser(result[0].getBytes(), defaultParserData);
                            XMLGettersSettersAuthLogin xMLGettersSettersAuthLogin = (XMLGettersSettersAuthLogin) parser.getParseData();
                            isAdmin = xMLGettersSettersAuthLogin.getIsAdmin();
                        }
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }

        // Null-safe: a reply missing the isAdmin tag counts as not admin.
        return isAdmin != null && isAdmin.equals("1");
    }
    /**
     * Starts from true and only turns false on clear evidence. Afterwards it overwrites the
     * controller's network status with 404 or 200 to match the result.
     */
    public boolean isWebServiceEnable(String connectAddr, String connectPort, QCL_Server server,
                      QBW_CommandResultController commandResultController){
        boolean isAvable = true;
        try {
            QTSHttpMusicAPIResult loginInfo = getSystemAuthLoginInfo(connectAddr,connectPort,server,commandResultController);
            if(loginInfo != null){
                // Over SSL only the web SSL flag matters, and it must be exactly "1".
                if(server.isSSL()){
                    if(!((SystemAuthLoginResultInfo)loginInfo.getResultData()).getWebSSLEnable().equals("1")){
                        isAvable = false;
                    }
                }else{
                    String webEnable = "";
                    // This is a plain string comparison, not a numeric version comparison. Values
                    // sorting at or after "4.1.0" use the webEnable flag, and earlier ones use the
                    // Msv2 flag.
                    if(((SystemAuthLoginResultInfo)loginInfo.getResultData()).getVersion().compareToIgnoreCase("4.1.0") >= 0){
                        webEnable = ((SystemAuthLoginResultInfo)loginInfo.getResultData()).getWebEnable();
                    }else{
                        webEnable = ((SystemAuthLoginResultInfo)loginInfo.getResultData()).getMsv2WebEnabled();
                    }
                    if(!webEnable.equals("1")){
                        isAvable = false;
                    }
                }
            }else{
                // Fallback used when login info could not be fetched: it probes the Music Station
                // login page directly at connectAddr and connectPort.
                String addr = connectAddr;

                //Data Format ://host:port/musicstation/api/as_login_api.php?
                String msg = String.format(Locale.US, "://%s:%d/musicstation/api/as_login_api.php?",
                        addr, Integer.parseInt(connectPort));
                DebugLog.log("Command msg -> " + msg);
                //Send command
                boolean useSSL = false;
                if (server.getSSL().equals("1")) {
                    useSSL = true;
                }
                String[] result = Command_Execution(msg, timeout, commandResultController, useSSL, server);
                if (result != null) {
                    DebugLog.log("result[0]: " + result[0]);
                }
                // The service counts as unavailable only when the controller reports code 97
                // together with an HTTP 404. Any other failure leaves it marked available.
                if(commandResultController.getErrorCode() == 97
                        && commandResultController.getNetworkStatusCode() == 404){
                    isAvable = false;
                }
            }

            if(!isAvable){
                commandResultController.setNetworkStatusCode(404);
            }else{
                commandResultController.setNetworkStatusCode(200);
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return isAvable;
    }
    public boolean webServerEnable(String connectAddr, String connectPort, QCL_Server server,
                                 QBW_CommandResultController commandResultController) {
        return webServerEnable(connectAddr, connectPort, server, commandResultController, timeout);
    }
    /**
     * Enables both the web server and its SSL port through networkRequest.cgi, re-sending the
     * ports the NAS reported. On success it stores those ports in server and returns true.
     */
    public boolean webServerEnable(String connectAddr, String connectPort, QCL_Server server,
                                    QBW_CommandResultController commandResultController, int timeout) {
        try {
            // Fetched first because networkRequest.cgi needs a system sid. The system sid value is
            // passed into the request as-is.
            String system_sid = getSystemAuthSID(connectAddr, connectPort, server, commandResultController);

            // Fallback ports, used only when the login info cannot be read.
            String tempSSLPort = "8081";
            String tempWebPort = "80";

            QTSHttpMusicAPIResult qtsHttpMusicAPIResult = getSystemAuthLoginInfo(connectAddr, connectPort, server, commandResultController);
            if (qtsHttpMusicAPIResult != null && qtsHttpMusicAPIResult.getResultData() != null) {
                // Values from the reply replace both defaults. A reply without these tags can
                // leave them null, and null is then formatted into the request.
                tempWebPort = ((SystemAuthLoginResultInfo) qtsHttpMusicAPIResult.getResultData()).getWebPort();
                tempSSLPort = ((SystemAuthLoginResultInfo) qtsHttpMusicAPIResult.getResultData()).getWebSSLPort();

            }

            HashMap<String,Integer> portCandidate = getPortCandidate(connectAddr,connectPort,server);
            for (Map.Entry<String, Integer> entry : portCandidate.entrySet()) {
                int portInt = entry.getValue();

                // The request goes to connectAddr as given, not to the stored host, unlike the
                // login calls above.
                String msg = String.format(Locale.US, "://%s:%d/cgi-bin/net/networkRequest.cgi?subfunc=web_srv&apply=1&chk_webserver=1&txt_webserver=%s&chk_webserver_ssl=1&txt_sslport=%s&sid=%s",
                        connectAddr, portInt, tempWebPort, tempSSLPort, system_sid);
                DebugLog.log("Command msg -> " + msg);
                //Send command
                boolean useSSL = false;
                if (server.getSSL().equals("1")) {
                    useSSL = true;
                }
                String[] result = Command_Execution(msg, timeout, commandResultController, useSSL, server);
                if (result != null) {
                    DebugLog.log("result[0]: " + result[0]);
                    if (result[0] != null) {
                        if (result[0].contains("QDocRoot")) {
                            QCL_BaseSaxXMLParser defaultParserData = new XMLGettersSettersNetworkRequest();
                            QCL_SaxXMLParser parser = new QCL_SaxXMLParser(result[0].getBytes(), defaultParserData);
                            XMLGettersSettersNetworkRequest xMLGettersSettersAuthLogin = (XMLGettersSettersNetworkRequest) parser.getParseData();
                            String authPassed = xMLGettersSettersAuthLogin.getAuthPassed();

                            // A missing authPassed tag makes this throw; the exception is caught
                            // and gives code 88.
                            if (authPassed.equals("1")) {
                                server.setWebPort(tempWebPort);
                                server.setWebSSLPort(tempSSLPort);
                                // The active port follows the transport actually used for this
                                // request, so the server is left pointing at the port it just
                                // reached.
                                if (useSSL) {
                                    server.setPort(tempSSLPort);
                                } else {
                                    server.setPort(tempWebPort);
                                }

                                if (commandResultController != null) {
                                    commandResultController.setErrorCode(81);
                                }
                                // Returns on the first accepted port. A reply whose authPassed is
                                // not "1" moves on to the next candidate without setting a code.
                                return true;
                            }
                        } else {
                            if (commandResultController != null) {
                                commandResultController.setErrorCode(91);
                            }

                        }
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.log(e);
            if (commandResultController != null) {
                commandResultController.setErrorCode(88);
            }
        }
        return false;
    }

    /**
     * Chooses the port for system calls in this order. It starts from the stored system port, or
     * the system SSL port when SSL is on. Loopback then uses connectPort. The cloud, DDNS and
     * external addresses use the external port, and every other address uses the internal port.
     * The external and internal ports apply only when they are greater than 0.
     */
    private int getSystemPort(String connectAddr, String connectPort, QCL_Server server){
        // Both stored ports are parsed up front, so a non-numeric value throws even when a later
        // branch would replace it.
        int systemPort = Integer.parseInt(server.getSystemPort());
        if (server.isSSL()) {
            systemPort = Integer.parseInt(server.getSystemSSLPort());
        }
        if(connectAddr.equalsIgnoreCase("127.0.0.1")){
            systemPort = Integer.parseInt(connectPort);
        }else if(connectAddr.equalsIgnoreCase(server.getMycloudnas()) || connectAddr.equalsIgnoreCase(server.getDDNS()) ||
                connectAddr.equalsIgnoreCase(server.getExternalIP())) {
            if (server.isSSL()) {
                if (server.getExternalHttpsPort() > 0) {
                    systemPort = server.getExternalHttpsPort();
                }
            } else {
                if (server.getExternalHttpPort() > 0) {
                    systemPort = server.getExternalHttpPort();
                }
            }
        }else{
            if (server.isSSL()) {
                if (server.getInternalHttpsPort() > 0) {
                    systemPort = server.getInternalHttpsPort();
                }
            } else {
                if (server.getInternalHttpPort() > 0) {
                    systemPort = server.getInternalHttpPort();
                }
            }
        }
        return systemPort;
    }

    private String getSystemAuthSID(String connectAddr, String connectPort, QCL_Server server, QBW_CommandResultController commandResultController) {
        int errorCode;
        String sid = null;
        try {

            ResultControllerInfo info = null;

            synchronized(serverUidToResultControllerInfoMap) {
                info = serverUidToResultControllerInfoMap.get(server.getUniqueID());
                if(info == null) {
                    DebugLog.log("info is null");
                    info = new ResultControllerInfo();
                    info.setServer(server);
                    serverUidToResultControllerInfoMap.put(server.getUniqueID(),info);
                }
            }

            QCL_Server savedServer = info.getServer();

            if(savedServer.equals(server) && info.getSystemSID().equals("") == false) {
                boolean doUpdate = false;
                if(info.getVerfiedPeriod()<0) {
                    doUpdate = true;
                }else{
                    // the cached system SID is refreshed after 10 minutes
                    if((int) ((SystemClock.elapsedRealtime()-info.getVerfiedPeriod())/1000F)>600) {
                        doUpdate = true;
                    }
                }

                if(!doUpdate) {
                    if(commandResultController != null) {
                        commandResultController.setErrorCode(81);
                    }
                    return info.getSystemSID();
                }
            }

            Base64 base64 = new Base64();
            String passwd_base64 = "";
            try {
                passwd_base64 = new String(base64.encode(server.getPassword().getBytes("UTF-8")));
            } catch (UnsupportedEncodingException e1) {
                DebugLog.log(e1);
            }

            String passwd = passwd_base64;

            HashMap<String,Integer> portCandidate = getPortCandidate(connectAddr, connectPort, server);
            for( Map.Entry<String, Integer> entry : portCandidate.entrySet() ) {
                int port = entry.getValue();
                String msg = String.format(Locale.US, "://%s:%d/cgi-bin/authLogin.cgi?user=%s&pwd=%s&service=1", connectAddr,port,server.getUsername(),passwd);
                // the password is masked in the log
                String logMsg = String.format(Locale.US, "://%s:%d/cgi-bin/authLogin.cgi?user=%s&pwd=%s&service=1", connectAddr,port,server.getUsername(),"******");
                DebugLog.log("Command msg -> " + logMsg);
                boolean useSSL = server.getSSL().equals("1") ? true : false;

                String[] result = Command_Execution(msg,timeout,commandResultController,useSSL,server);
                if(result!=null){
                    DebugLog.log("result[0]: "+result[0]);
                    if (result[0]!=null && result[0].contains("QDocRoot")){
                        QCL_BaseSaxXMLParser mAsLoginSaxPaser = new XMLGettersSettersAuthLogin ();
                        QCL_SaxXMLParser     mAslocalConfig   = new QCL_SaxXMLParser(result[0].getBytes(), mAsLoginSaxPaser);
                        XMLGettersSettersAuthLogin mAuthlogin = (XMLGettersSettersAuthLogin) mAslocalConfig.getParseData();
                        sid = mAuthlogin.getAuthSid();
                        if(info!=null) {
                            info.setSystemSID(sid);
                        }
                        info.setVerfiedPeriod(SystemClock.elapsedRealtime());
                        errorCode = 81;
                        if(commandResultController != null) {
                            commandResultController.setErrorCode(errorCode);
                        }
                        return sid;
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.log(e);
            errorCode = 88;
            if(commandResultController != null) {
                commandResultController.setErrorCode(errorCode);
            }
        }

        DebugLog.log("getSystemAuthSID: " + sid);
        return sid;
    }

    private QTSHttpMusicAPIResult getAsLocalPlaybackInfo(String msg,QCL_Session session, QBW_CommandResultController commandResultController,int timeout) {
        int errorCode;
        QTSHttpMusicAPIResult resultData = null;

        if(session == null || msg == null) {
            resultData = null;
            if(commandResultController != null) {
                commandResultController.setErrorCode(90);
            }
        }else{
            try{
                DebugLog.log("Command msg -> " + msg);
                boolean useSSL = session.getSSL().equals("https://") ? true : false;
                String[] result = Command_Execution(msg,timeout,commandResultController,useSSL,session.getServer());
                if(result!=null){
                    DebugLog.log("result[0]: "+result[0]);
                    if (result[0]!=null){
                        resultData = new QTSHttpMusicAPIResult();

                        HashMap<String, Object> hash;
                        hash = new HashMap<String, Object>();
                        String status;
                        String action;
                        String volume;
                        String sourcepath;
                        String filepath;
                        String lastplayedtime;
                        String checksoundenable;
                        String nextmusic;
                        String repeatmode;
                        String pausetime;
                        String totaltime;
                        String errorcode;

                        if(result[0].contains("QDocRoot")){
                            QCL_BaseSaxXMLParser mAsLocalPlaySaxPaser = new XMLGettersSettersAsLocalPlayback ();
                            QCL_SaxXMLParser     mAslocalPlayConfig   = new QCL_SaxXMLParser(result[0].getBytes(), mAsLocalPlaySaxPaser);
                            XMLGettersSettersAsLocalPlayback mAslocalValues = (XMLGettersSettersAsLocalPlayback) mAslocalPlayConfig.getParseData();
                            status            = mAslocalValues.getStatus();
                            action            = mAslocalValues.getAction();
                            volume            = mAslocalValues.getVolume();
                            sourcepath        = mAslocalValues.getSourcePath();
                            filepath          = mAslocalValues.getFilePath();
                            lastplayedtime    = mAslocalValues.getLastPlayedTime().equals("") ? "0" : mAslocalValues.getLastPlayedTime();
                            checksoundenable  = mAslocalValues.getCheckSoundEnable();
                            nextmusic         = mAslocalValues.getNextMusic();
                            repeatmode        = mAslocalValues.getRepeatMode();
                            pausetime         = mAslocalValues.getPauseTime().equals("") ? "0" : mAslocalValues.getPauseTime();
                            totaltime         = mAslocalValues.getTotalTime().equals("") ? "0" : mAslocalValues.getTotalTime();
                            errorcode         = mAslocalValues.getErrorCode();
                            hash.put("status", status);
                            hash.put("action", action);
                            hash.put("volume", volume);
                            hash.put("sourcepath", sourcepath);
                            hash.put("filepath", filepath);
                            hash.put("lastplayedtime", lastplayedtime);
                            hash.put("checksoundenable", checksoundenable);
                            hash.put("nextmusic", nextmusic);
                            hash.put("repeatmode", repeatmode);
                            hash.put("pausetime", pausetime);
                            hash.put("totaltime", totaltime);
                            hash.put("errorcode", errorcode);
                            resultData.setResultData(hash);
                            errorCode = 81;
                            if(commandResultController != null){
                                commandResultController.setErrorCode(errorCode);
                            }
                        }else{
                            errorCode = 91;
                            resultData.setResultData(result[0]);
                            if(commandResultController != null){
                                commandResultController.setErrorCode(errorCode);
                            }
                        }
                    }else{
                        resultData = null;
                    }
                }else{
                    resultData = null;
                }
            }catch(Exception e) {
                DebugLog.log(e);
                errorCode = 88;
                if(commandResultController != null){
                    commandResultController.setErrorCode(errorCode);
                }
            }
        }
        return resultData;
    }

    public QTSHttpMusicAPIResult getMusicRemotePlaybackStatus(QCL_Session session, QBW_CommandResultController commandResultController){
        return getMusicRemotePlaybackStatus(session,null,commandResultController,timeout);
    }

    public QTSHttpMusicAPIResult getMusicRemotePlaybackStatus(QCL_Session session,String destDeviceID,QBW_CommandResultController commandResultController){
        return getMusicRemotePlaybackStatus(session,destDeviceID,commandResultController,timeout);
    }

    public QTSHttpMusicAPIResult getMusicRemotePlaybackStatus(QCL_Session session,String destDeviceID,QBW_CommandResultController commandResultController,int timeout){
        String msg = String.format(Locale.US, "://%s:%d/musicstation/api/as_localplayback.php?a=checkplaystatus&sid=%s",session.getServerHost(),session.getPortInt(),session.getSid());

        if(destDeviceID!=null && !destDeviceID.equals("")) {
            msg = msg + "&did="+destDeviceID;
        }

        return getAsLocalPlaybackInfo(msg, session, commandResultController,timeout);
    }

    public QTSHttpMusicAPIResult musicRemotePlay(QCL_Session session, QBW_CommandResultController commandResultController, QCL_MusicRemotePlaybackStatus remotePlaybackStatus){
        return musicRemotePlay(session,null,commandResultController,remotePlaybackStatus,timeout);
    }

    public QTSHttpMusicAPIResult musicRemotePlay(QCL_Session session, String destDeviceID, QBW_CommandResultController commandResultController, QCL_MusicRemotePlaybackStatus remotePlaybackStatus){
        return musicRemotePlay(session,destDeviceID,commandResultController,remotePlaybackStatus,timeout);
    }

    public QTSHttpMusicAPIResult musicRemotePlay(QCL_Session session, String destDeviceID, QBW_CommandResultController commandResultController, QCL_MusicRemotePlaybackStatus remotePlaybackStatus,int timeout){
        QTSHttpMusicAPIResult resultData;

        if(remotePlaybackStatus == null) {
            resultData = null;
            if(commandResultController != null) {
                commandResultController.setErrorCode(90);
            }
        }else{
            String lastplayedtime = String.valueOf(remotePlaybackStatus.getLastPlayedTime());
            String sourcepath     = remotePlaybackStatus.getSourcePath();
            String volume         = String.valueOf(remotePlaybackStatus.getVolume());
            String repeatmode     = String.valueOf(remotePlaybackStatus.getRepeatMode());

            String msg = String.format(Locale.US, "://%s:%d/musicstation/api/as_localplayback.php?a=play&p=&sid=%s&t=%s&v=%s&f=%s&ss=0&usr_id=%s&repeat=%s",session.getServerHost(),session.getPortInt(),session.getSid(),lastplayedtime,volume,sourcepath,session.getServerUserID(),repeatmode);

            if(destDeviceID!=null && !destDeviceID.equals("")) {
                msg = msg + "&did="+destDeviceID;
            }

            resultData = getAsLocalPlaybackInfo(msg, session, commandResultController,timeout);
        }

        return resultData;
    }

    public QTSHttpMusicAPIResult musicRemoteStop(QCL_Session session, QBW_CommandResultController commandResultController){
        return musicRemoteStop(session,null,commandResultController,timeout);
    }

    public QTSHttpMusicAPIResult musicRemoteStop(QCL_Session session, String destDeviceID, QBW_CommandResultController commandResultController){
        return musicRemoteStop(session,destDeviceID,commandResultController,timeout);
    }

    public QTSHttpMusicAPIResult musicRemoteStop(QCL_Session session, String destDeviceID, QBW_CommandResultController commandResultController, int timeout){
        String msg = String.format(Locale.US, "://%s:%d/musicstation/api/as_localplayback.php?a=stop&sid=%s",session.getServerHost(),session.getPortInt(),session.getSid());

        if(destDeviceID!=null && !destDeviceID.equals("")) {
            msg = msg + "&did="+destDeviceID;
        }

        return getAsLocalPlaybackInfo(msg, session, commandResultController,timeout);
    }

    public QTSHttpMusicAPIResult setMusicRemoteVolume(QCL_Session session, QBW_CommandResultController commandResultController, int volume){
        return setMusicRemoteVolume(session,null,commandResultController,volume,timeout);
    }

    public QTSHttpMusicAPIResult setMusicRemoteVolume(QCL_Session session, String destDeviceID, QBW_CommandResultController commandResultController, int volume){
        return setMusicRemoteVolume(session,destDeviceID,commandResultController,volume,timeout);
    }

    public QTSHttpMusicAPIResult setMusicRemoteVolume(QCL_Session session, String destDeviceID, QBW_CommandResultController commandResultController, int volume, int timeout){
        String msg = String.format(Locale.US, "://%s:%d/musicstation/api/as_localplayback.php?a=setvolume&sid=%s&v=%s", session.getServerHost(),session.getPortInt(),session.getSid(),String.valueOf(volume));

        if(destDeviceID!=null && !destDeviceID.equals("")) {
            msg = msg + "&did="+destDeviceID;
        }

        return getAsLocalPlaybackInfo(msg, session, commandResultController,timeout);
    }

    public QTSHttpMusicAPIResult setMusicRemoteRepeatMode(QCL_Session session, QBW_CommandResultController commandResultController, int repeatmode){
        return setMusicRemoteRepeatMode(session,null,commandResultController,repeatmode,timeout);
    }

    public QTSHttpMusicAPIResult setMusicRemoteRepeatMode(QCL_Session session, String destDeviceID, QBW_CommandResultController commandResultController, int repeatmode){
        return setMusicRemoteRepeatMode(session,destDeviceID,commandResultController,repeatmode,timeout);
    }

    public QTSHttpMusicAPIResult setMusicRemoteRepeatMode(QCL_Session session, String destDeviceID, QBW_CommandResultController commandResultController, int repeatmode, int timeout){
        String msg = String.format(Locale.US, "://%s:%d/musicstation/api/as_localplayback.php?a=setrepeatmode&sid=%s&repeat=%s", session.getServerHost(),session.getPortInt(),session.getSid(),String.valueOf(repeatmode));

        if(destDeviceID!=null && !destDeviceID.equals("")) {
            msg = msg + "&did="+destDeviceID;
        }

        return getAsLocalPlaybackInfo(msg, session, commandResultController,timeout);
    }

    public boolean canPublicPlaylistManager() {
        return canPublicPlaylistManager;
    }

    public QTSHttpMusicAPIResult getNASMac0Info(String connectAddr, String connectPort, QCL_Server server, QBW_CommandResultController commandResultController) {
        int errorCode;
        QTSHttpMusicAPIResult resultData = new QTSHttpMusicAPIResult();

        if(server == null || connectAddr == null || connectPort == null){
            if(commandResultController != null) {
                commandResultController.setErrorCode(90);
            }
            return resultData;
        }

        try {
            QTSHttpMusicAPIResult  resultDataSid = getSystemAuthLoginInfo(connectAddr,connectPort,server,commandResultController);
            if(resultDataSid != null){
                SystemAuthLoginResultInfo systemAuthLoginResultInfo = (SystemAuthLoginResultInfo) resultDataSid.getResultData();
                String sid = systemAuthLoginResultInfo.getAuthSid();
                if(sid!=null && !sid.equals("")) {

                    HashMap<String,Integer> portCandidate = getPortCandidate(connectAddr, connectPort, server);
                    for( Map.Entry<String, Integer> entry : portCandidate.entrySet() ) {
                        int port = entry.getValue();

                        String msg = String.format(Locale.US, "://%s:%d/cgi-bin/sys/sysRequest.cgi?subfunc=net_setting&count=%s&sid=%s", connectAddr,port,getMathRandom(),sid);
                        DebugLog.log("Command msg -> "+msg);
                        boolean useSSL = server.getSSL().equals("1") ? true : false;
                        String[] result = Command_Execution(msg,timeout,commandResultController,useSSL,server);
                        if(result!=null){
                            DebugLog.log("result[0]: "+result[0]);
                            if (result[0]!=null){
                                String mac0="";
                                if (result[0].contains("QDocRoot"))
                                {
                                    QCL_DocXMLParser xmlParser = new QCL_DocXMLParser(result[0].getBytes());
                                    mac0 = xmlParser.parser("macAddress");
                                    resultData.setResultData(mac0);
                                    errorCode = 81;
                                    if(commandResultController != null){
                                        commandResultController.setErrorCode(errorCode);
                                    }
                                }else{
                                    errorCode = 91;
                                    resultData.setResultData(mac0);
                                    if(commandResultController != null){
                                        commandResultController.setErrorCode(errorCode);
                                    }
                                }
                            }
                        }
                    }
                }

            }


        }catch(Exception e) {
            DebugLog.log(e);
            errorCode = 88;
            if(commandResultController != null){
                commandResultController.setErrorCode(errorCode);
            }
        }
        return resultData;
    }

    public QTSHttpMusicAPIResult getSystemAuthInfo(String connectAddr, String connectPort, QCL_Server server,QBW_CommandResultController commandResultController){
        int errorCode;
        QTSHttpMusicAPIResult resultData = null;

        if(server == null || connectAddr == null || connectPort == null){
            if(commandResultController != null) {
                commandResultController.setErrorCode(90);
            }
            return resultData;
        }

        try {
            QTSHttpMusicAPIResult  resultDataSid = getSystemAuthLoginInfo(connectAddr,connectPort,server,commandResultController);
            if(resultDataSid != null){
                resultData = resultDataSid;
                errorCode = 81;
                if(commandResultController != null) {
                    commandResultController.setErrorCode(errorCode);
                }
            }
        }catch(Exception e) {
            DebugLog.log(e);
            errorCode = 88;
            if(commandResultController != null){
                commandResultController.setErrorCode(errorCode);
            }
        }
        return resultData;
    }

    public boolean logout(QCL_Session session, QBW_CommandResultController commandResultController) {
        int errorCode;
        boolean logoutSuccess = false;

        if(session == null) {
            if(commandResultController != null) {
                commandResultController.setErrorCode(90);
            }
            return logoutSuccess;
        }
        try{

            String msg = String.format(Locale.US, "://%s:%d/musicstation/api/as_login_api.php?act=logout&sid=%s" , session.getServerHost(),session.getPortInt(),session.getSid());
            DebugLog.log("Command msg -> " + msg);
            boolean useSSL = session.getSSL().equals("https://") ? true : false;
            String[] result = Command_Execution(msg,timeout,commandResultController,useSSL,session.getServer());
            if(result!=null){
                DebugLog.log("result[0]: "+result[0]);
                if (result[0]!=null){
                    if(result[0].contains("QDocRoot")){
                        QCL_SaxXMLParser saxXMLParser = new QCL_SaxXMLParser(result[0].getBytes(),new XMLGettersSettersAsLogin());
                        XMLGettersSettersAsLogin mXMLGettersSettersAsLogin =  (XMLGettersSettersAsLogin) saxXMLParser.getParseData();
                        if(mXMLGettersSettersAsLogin.getStatus().equals("1")) {
                            logoutSuccess = true;
                            errorCode = 81;
                            if(commandResultController!=null){
                                commandResultController.setErrorCode(errorCode);
                            }
                        }
                    }else{
                        errorCode = 91;
                        if(commandResultController != null){
                            commandResultController.setErrorCode(errorCode);
                        }
                    }
                }
            }
        }catch(Exception e) {
            DebugLog.log(e);
            errorCode = 88;
            if(commandResultController != null){
                commandResultController.setErrorCode(errorCode);
            }
        }
        return logoutSuccess;
    }

    public boolean verifySIDValid(QCL_Session session, QBW_CommandResultController commandResultController)
    {
        boolean result = false;
        if (session == null) {
            if(commandResultController != null)
            {
                commandResultController.setErrorCode(90);
            }
        } else {
            try {
                // The scheme is left out of the format string. Command_Execution receives isSSL
                // and the server separately to build the full URL.
                String msg = "://%s:%d/musicstation/api/as_localplayback.php?act=checkstatus&sid=%s";
                msg = String.format(Locale.US, msg, session.getServerHost(), session.getPortInt(), session.getSid());
                DebugLog.log("Command msg -> " + msg);
                boolean isSSL =  session.getSSL().equals("https://");
                String returnValue[] = Command_Execution(msg, timeout, commandResultController, isSSL, session.getServer());
                // A null response array or a null first element returns false without setting any
                // error code.
                if(returnValue != null)
                {
                    DebugLog.log("result[0]: "+returnValue[0]);
                    if (returnValue[0] != null)
                    {
                        if(returnValue[0].contains("QDocRoot"))
                        {
                            XMLGettersSettersAsLocalPlayback node = new XMLGettersSettersAsLocalPlayback();
                            QCL_SaxXMLParser saxXMLParser = new QCL_SaxXMLParser(returnValue[0].getBytes(), node);
                            QCL_BaseSaxXMLParser parser = saxXMLParser.getParseData();
                            node = (XMLGettersSettersAsLocalPlayback) parser;
                            
                            // the session is valid unless the server reports "not logged in"
                            if(!node.getErrorCode().equalsIgnoreCase("NOTLOGIN") && !node.getErrorCode().equalsIgnoreCase("98") && !node.getErrorMsg().equalsIgnoreCase("Not Login"))
                            {
                                if(commandResultController != null)
                                {
                                    commandResultController.setErrorCode(81);
                                }
                                result = true;
                            }
                        }else
                        {
                            // A body without QDocRoot is not XML from the API, so it is reported
                            // as 91.
                            if(commandResultController != null)
                            {
                                commandResultController.setErrorCode(91);
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                DebugLog.log(ex);
                if(commandResultController != null)
                {
                    // Any exception, including a parse failure or a null error field from the
                    // parser, reports 88 and returns false.
                    commandResultController.setErrorCode(88);
                }
            }
        }
        return result;
        
    }
    public boolean updateServerInfo(QCL_Server server, String connectAddr, String connectPort, QBW_CommandResultController commandResultController)
    {
        boolean result = false;
        QTSHttpMusicAPIResult apiResult = null;
        String tempFWversion = null;
        String tempSystemPort = null, tempSystemSSLPort = null, tempWebPort = null, tempWebSSLPort = null;
        if(server != null && connectAddr != null && connectPort != null)
        {
           
            // The device's version and ports are read from the login info endpoint. Empty or
            // missing values leave the stored server fields unchanged.
            apiResult = getSystemAuthLoginInfo(connectAddr, connectPort, server, commandResultController);
            if (apiResult != null) {
                tempFWversion =  ((SystemAuthLoginResultInfo)apiResult.getResultData()).getVersion();
                tempSystemPort =  ((SystemAuthLoginResultInfo)apiResult.getResultData()).getSystemPort();
                tempSystemSSLPort =  ((SystemAuthLoginResultInfo)apiResult.getResultData()).getSystemSSLPort();
                tempWebPort =  ((SystemAuthLoginResultInfo)apiResult.getResultData()).getWebPort();
                tempWebSSLPort =  ((SystemAuthLoginResultInfo)apiResult.getResultData()).getWebSSLPort();
                
                if(tempFWversion != null && !tempFWversion.equals(""))
                {
                    server.setFWversoin(tempFWversion);
                }
                
                if(tempSystemPort!= null && !tempSystemPort.equals(""))
                {
                    server.setSystemPort(tempSystemPort);
                }
                if(tempSystemSSLPort != null && !tempSystemSSLPort.equals(""))
                {
                    server.setSystemSSLPort(tempSystemSSLPort);
                }
                if (tempWebPort != null && !tempWebPort.equals("")) {
                    server.setWebPort(tempWebPort);
                }
                if(tempWebSSLPort != null && !tempWebSSLPort.equals(""))
                {
                    server.setWebSSLPort(tempWebSSLPort);
                }
                if(tempFWversion != null)
                {
                    // This is a plain string comparison, not a numeric one, so for example
                    // "10.0.0" sorts before "4.0.0". From 4.0.0 on, the connection port comes from
                    // the system ports; on older firmware it comes from the web ports.
                    if(tempFWversion.compareToIgnoreCase("4.0.0") >= 0)
                    {
                        if(server.isSSL())
                        {
                            if(tempSystemSSLPort != null && !tempSystemSSLPort.equals(""))
                            {
                                server.setPort(tempSystemSSLPort);
                            }
                        }else
                        {
                            if(tempSystemPort != null && !tempSystemPort.equals(""))
                            {
                                server.setPort(tempSystemPort);                           
                            }
                        }                    
                    }else
                    {
                        if(server.isSSL())
                        {
                            if(tempWebSSLPort != null && !tempWebSSLPort.equals(""))
                            {
                                server.setPort(tempWebSSLPort);                           
                            }
                        }else
                        {
                            if(tempWebPort != null && !tempWebPort.equals(""))
                            {
                                server.setPort(tempWebPort);                           
                            }
                        }
                    }
                }
            }
            // Returns true even when the login info request fails. In that case the server is left
            // untouched and only the controller's error code shows the failure.
            result = true;
        
     }else
     {
         if(commandResultController != null)
         {    
             commandResultController.setErrorCode(90);
         }
     }
        return result;
    }
    
    public QTSHttpMusicAPIResult getNasAudioOutputList(QCL_Session session, QBW_CommandResultController commandResultController)
    {
        return getNasAudioOutputList(session, commandResultController, this.timeout);
    }
    public QTSHttpMusicAPIResult getNasAudioOutputList(QCL_Session session, QBW_CommandResultController commandResultController, int timeout)
    {
        // 88 is the default, so any path that doesn't set its own code reports the generic
        // failure.
        int errorCode = 88;
        QTSHttpMusicAPIResult apiResult = null;
        if (session == null) {
            errorCode = 90;
        } else {
            try {
                String msg = "://%s:%d/musicstation/api/dmc.php?a=listRenderers&count=%s&sid=%s";
                // The random count value makes each URL unique, likely so caches don't return a
                // stale renderer list.
                msg = String.format(Locale.US, msg, session.getServerHost(), session.getPortInt(), getMathRandom(), session.getSid());
                // "local" lists the outputs on the NAS itself. The same call with "remote" lists
                // network renderers.
                msg += "&l="+"local";
                DebugLog.log("Command msg -> " + msg);
                boolean isSSL =  session.getSSL().equals("https://");
                String returnValue[] = Command_Execution(msg, timeout, commandResultController, isSSL, session.getServer());
                if(returnValue != null)
                {
                    DebugLog.log("result[0]: "+returnValue[0]);
                    if (returnValue[0] != null)
                    {
                        if(returnValue[0].contains("QDocRoot"))
                        {
                            apiResult = new QTSHttpMusicAPIResult();
                            XMLGettersSettersListRenders node = new XMLGettersSettersListRenders();
                            QCL_SaxXMLParser saxXMLParser = new QCL_SaxXMLParser(returnValue[0].getBytes(), node);
                            QCL_BaseSaxXMLParser parser = saxXMLParser.getParseData();
                            node = (XMLGettersSettersListRenders) parser;
                            // Status "0" means success. Any other status still returns a non-null
                            // but empty result, with error 89.
                            if(node.getStatus().equals("0"))
                            {
                                apiResult.renderDeviceCount = node.getDeviceCount();
                                apiResult.renderDeviceList.addAll(node.getDeviceList());
                                errorCode = 81;
                            }else
                            {
                                errorCode = 89;
                            }
                        }else
                        {
                            errorCode = 91;
                        }
                    }else
                    {
                        errorCode = 91;
                    }
                }else
                {
                    // A null response array means the request itself failed, so it is reported as
                    // 87, separate from the 91 for a bad body.
                    errorCode = 87;
                }
            } catch (Exception ex) {
                DebugLog.log(ex);
                errorCode = 88;
            }
        }
        // The controller always gets exactly one final code: 81, 87, 88, 89, 90 or 91.
        if(commandResultController != null)
        {
            commandResultController.setErrorCode(errorCode);
        }
        return apiResult;
    }
    
    public QTSHttpMusicAPIResult getDmcRenderList(QCL_Session session, QBW_CommandResultController commandResultController)
    {
        return getDmcRenderList(session, commandResultController, this.timeout);
    }
    
    public QTSHttpMusicAPIResult getDmcRenderList(QCL_Session session, QBW_CommandResultController commandResultController, int timeout)
    {
        int errorCode = 88;
        QTSHttpMusicAPIResult apiResult = null;
        // Unlike the local list, the null-session check here is inside the try block. The
        // resulting codes are the same.
        try {
            if (session == null) {
                errorCode = 90;
            }else {
                String msg = "://%s:%d/musicstation/api/dmc.php?a=listRenderers&count=%s&sid=%s";
                msg = String.format(Locale.US, msg, session.getServerHost(), session.getPortInt(), getMathRandom(), session.getSid());
                msg += "&l="+"remote";
                DebugLog.log("Command msg -> " + msg);
                boolean isSSL =  session.getSSL().equals("https://");
                String returnValue[] = Command_Execution(msg, timeout, commandResultController, isSSL, session.getServer());
                if(returnValue != null)
                {
                    DebugLog.log("result[0]: "+returnValue[0]);
                    if (returnValue[0] != null)
                    {
                        if(returnValue[0].contains("QDocRoot"))
                        {
                            apiResult = new QTSHttpMusicAPIResult();
                            XMLGettersSettersListRenders node = new XMLGettersSettersListRenders();
                            QCL_SaxXMLParser saxXMLParser = new QCL_SaxXMLParser(returnValue[0].getBytes(), node);
                            QCL_BaseSaxXMLParser parser = saxXMLParser.getParseData();
                            node = (XMLGettersSettersListRenders) parser;
                            if(node.getStatus().equals("0"))
                            {
                                apiResult.renderDeviceCount = node.getDeviceCount();
                                apiResult.renderDeviceList.addAll(node.getDeviceList());
                                errorCode = 81;
                            }else
                            {
                                errorCode = 89;
                            }
                        }else
                        {
                            errorCode = 91;
                        }
                    }else
                    {
                        errorCode = 91;
                    }
                }else
                {
                    errorCode = 87;
                }
            }
            
        } catch (Exception ex) {
            DebugLog.log(ex);
            errorCode = 88;
        }
        if(commandResultController != null)
        {
            commandResultController.setErrorCode(errorCode);
        }
        return apiResult;
    }
    
    public boolean setDmcPlaybackList(QCL_Session session, QBW_CommandResultController commandResultController, ArrayList<QCL_AudioEntry> playbackList, String renderID) {
        return setDmcPlaybackList(session, commandResultController, playbackList, renderID, timeout);
    }
    public boolean setDmcPlaybackList(QCL_Session session, QBW_CommandResultController commandResultController, ArrayList<QCL_AudioEntry> playbackList, String renderID, int timeout) {
        boolean r = false;
        int errorCode = 80;
        // A null session or playlist returns false with 90. A null renderID throws inside the
        // chunk loop and is reported as 88.
        if (session == null || playbackList == null) {
            if(commandResultController != null)
            {
                commandResultController.setErrorCode(90);
            }
        } else {
            // the playlist is sent in chunks of at most limiteSize entries
            ArrayList<List<QCL_AudioEntry>> arrayItemList = new ArrayList<>();
            // Entries per upload request. Example: 1,250 entries give 1,250 / 600 = 2 with
            // remainder 50, so group becomes 3 and the chunks hold 600, 600 and 50 entries.
            final int limiteSize = 600;
            if (playbackList.size() > limiteSize) {
                int group = playbackList.size() / limiteSize;
                if (playbackList.size() % limiteSize > 0) {
                    ++group;
                }
                ArrayList<QCL_AudioEntry> tmpItemList = new ArrayList<>();
                tmpItemList.addAll(playbackList);
                for (int i = 0; i < group; ++i) {
                    List<QCL_AudioEntry> list = new ArrayList<>();
                    // Every chunk but the last is a full 600 slice. The last one runs to the list
                    // end, so a partial remainder is never dropped.
                    if (i < group - 1) {
                        list.addAll(tmpItemList.subList(i * limiteSize, i * limiteSize + limiteSize));
                    } else {
                        list.addAll(tmpItemList.subList(i * limiteSize, playbackList.size()));
                    }
                    arrayItemList.add(list);
                }
            } else {
                // At 600 entries or fewer the caller's list is sent as the only chunk, without
                // copying it. An empty list still sends one request with an empty datas element.
                arrayItemList.add(playbackList);
            }
                // Chunks go out in order. The first chunk that fails stops the loop, so the
                // earlier chunks stay saved on the server and the method returns false.
                for (List<QCL_AudioEntry> item : arrayItemList) {
                    // This is reset for each chunk, so the returned value reflects only the last
                    // chunk attempted.
                    r = false;
                    try {
                        StringBuilder itemPathBuilder = new StringBuilder();
                        itemPathBuilder.append("<datas>");

                        for (int i = 0; i < item.size(); ++i) {
                            String file_name = item.get(i).getFileName();
                            String file_type = item.get(i).getFileType();
                            String extension = item.get(i).getExtension();
                            String link_id = item.get(i).getLinkID();
                            String song_id = item.get(i).getSongID();
                            String image_path = item.get(i).getImagePath();
                            String audio_playtime = item.get(i).getAudioPlayTime();
                            String title = item.get(i).getTitle();
                            String artist = item.get(i).getArtist();
                            String album = item.get(i).getAlbum();
                            String trackNumber = item.get(i).getTrackNumber();
                            String genre = item.get(i).getGenre();
                            String year = item.get(i).getYear();
                            String favorite = item.get(i).getFavorite();
                            String url = item.get(i).getUrl();
                            String formatID = item.get(i).getFormatID();
                            String mediaType = item.get(i).getMediaType();
                            String s_albumarttist = item.get(i).getAlbumArtist();
                            String s_filepath = item.get(i).getFilePath();
                            // Each field goes inside CDATA so the server reads characters like &
                            // and < in titles or paths as text. A value that itself contains "]]>"
                            // would still end the section early.
                            itemPathBuilder.append("<data>")
                                    .append("<FileName>").append("<![CDATA[").append(file_name).append("]]>").append("</FileName>")
                                    .append("<FileType>").append("<![CDATA[").append(file_type).append("]]>").append("</FileType>")
                                    .append("<Extension>").append("<![CDATA[").append(extension).append("]]>").append("</Extension>")
                                    .append("<SongID>").append("<![CDATA[").append(song_id).append("]]>").append("</SongID>")
                                    .append("<LinkID>").append("<![CDATA[").append(link_id).append("]]>").append("</LinkID>")
                                    .append("<ImagePath>").append("<![CDATA[").append(image_path).append("]]>").append("</ImagePath>")
                                    .append("<audio_playtime>").append("<![CDATA[").append(audio_playtime).append("]]>").append("</audio_playtime>")
                                    .append("<Title>").append("<![CDATA[").append(title).append("]]>").append("</Title>")
                                    .append("<Artist>").append("<![CDATA[").append(artist).append("]]>").append("</Artist>")
                                    .append("<Album>").append("<![CDATA[").append(album).append("]]>").append("</Album>")
                                    .append("<Albumartist>").append("<![CDATA[").append(s_albumarttist).append("]]>").append("</Albumartist>")
                                    .append("<Tracknumber>").append("<![CDATA[").append(trackNumber).append("]]>").append("</Tracknumber>")
                                    .append("<Genre>").append("<![CDATA[").append(genre).append("]]>").append("</Genre>")
                                    .append("<Year>").append("<![CDATA[").append(year).append("]]>").append("</Year>")
                                    .append("<favorite>").append("<![CDATA[").append(favorite).append("]]>").append("</favorite>")
                                    .append("<Formatid>").append("<![CDATA[").append(formatID).append("]]>").append("</Formatid>")
                                    .append("<FilePath>").append("<![CDATA[").append(s_filepath).append("]]>").append("</FilePath>")
                                    .append("<url>").append("<![CDATA[").append(url).append("]]>").append("</url>")
                                    .append("<MediaType>").append("<![CDATA[").append(mediaType).append("]]>").append("</MediaType>")
                                    .append("</data>");
                        }

                        itemPathBuilder.append("</datas>");
                        // The whole XML playlist is carried in the postxml parameter. It is
                        // URL-encoded below so its markup survives the query string.
                        String msg = "://%s:%d/musicstation/api/mediatool_api.php?act=save&count=%s&sid=%s&did=%s&postxml=%s&savetoserver=4&type=currplaylist";
                        msg = String.format(
                                Locale.US,
                                msg,
                                session.getServerHost(),
                                session.getPortInt(),
                                getMathRandom(),
                                session.getSid(),
                                URLEncoder.encode(renderID, "UTF-8"),
                                URLEncoder.encode(itemPathBuilder.toString(), "UTF-8"));
                        // The formatted URL is split at its first "?". The part before it becomes
                        // the endpoint and the part after it is sent as the POST body, because a
                        // large playlist would be too long for a GET URL.
                        if (msg != null && !msg.equals("")) {
                            String s_array[] = msg.split("\\?");
                            String mothedName = s_array[0] == null ? "" : s_array[0];
                            String postData = s_array[1] == null ? "" : s_array[1];
                            DebugLog.log("Command msg -> " + mothedName);
                            boolean isSSL = session.getSSL().equals("https://") ? true : false;
                            // An unset (negative) timeout becomes 60 seconds for these uploads,
                            // since large chunks can take longer than a default request.
                            if (timeout < 0) {
                                timeout = 60*1000;
                            }
                            String r_array[] = Command_Execution(mothedName,
                                    postData,
                                    timeout,
                                    commandResultController,
                                    isSSL,
                                    session.getServer());
                            if (r_array != null) {
                                DebugLog.log("result[0]: " + r_array[0]);
                                if (r_array[0] != null && r_array[0].contains("QDocRoot")) {
                                    QCL_DocXMLParser parser = new QCL_DocXMLParser(r_array[0].getBytes());
                                    String statusRespons = parser.getTagValue("status");
                                    // The save counts as successful only when the response status
                                    // tag is "1". Any other reply, including one without QDocRoot,
                                    // sets error 91 for that chunk.
                                    if (statusRespons != null && statusRespons.equals("1")) {
                                        r = true;
                                        errorCode = 81;
                                    }
                                }
                                // When r_array is null the error code keeps its last value. For
                                // the first chunk that value is still 80.
                                if (!r) {
                                    errorCode = 91;
                                }
                            }
                        }
                    } catch (UnsupportedEncodingException e) {
                        DebugLog.log(e);
                        // URLEncoder.encode throws this only for an unknown charset name, so this
                        // branch reports 99 rather than the general 88.
                        errorCode = 99;
                        r = false;
                    } catch (Exception e) {
                        DebugLog.log(e);
                        errorCode = 88;
                        r = false;
                    }

                    // The error code is reported after every chunk, so the controller ends up
                    // holding the status of the last chunk tried.
                    if (commandResultController != null) {
                        commandResultController.setErrorCode(errorCode);
                    }
                    if (!r) {
                        break;
                    }
                }
                
          
        }
        return r;
    }
    public QTSHttpMusicAPIResult getDlnaPlaybackList(QCL_Session session, QBW_CommandResultController commandResultController, String renderID)
    {
        return getDlnaPlaybackList(session, commandResultController, renderID, this.timeout);
    }
    
    public QTSHttpMusicAPIResult getDlnaPlaybackList(QCL_Session session, QBW_CommandResultController commandResultController, String renderID, int timeout)
    {
        int errorCode = 80;
        QTSHttpMusicAPIResult apiResult = null;
        // A missing or empty renderID is rejected up front with 90, and the method returns null.
        if (session == null || renderID == null || renderID.equals("")) {
            if (commandResultController != null) {
                commandResultController.setErrorCode(90);
            }
        } else {
            try {
                String msg = "://%s:%d/musicstation/api/medialist_api.php?act=list&count=%s&sid=%s&did=%s&source=%s&type=nowplaying";
                msg = String.format(Locale.US, msg, session.getServerHost(), session.getPortInt(), getMathRandom(), session.getSid(), URLEncoder.encode(renderID, "UTF-8"), "dlna");
                apiResult = getMediaList(msg, session, commandResultController, timeout);
                // On firmware older than 4.0.0, a now-playing list whose first entry path contains
                // /share/HDA_DATA is discarded and null is returned. Only the first record is
                // checked.
                if(apiResult != null && session.getFirmwareVersion().compareTo("4.0.0") < 0)
                {
                    HashMap recordsetHashMap[] = (HashMap[]) ((HashMap)apiResult.getResultData()).get("GetFileList");
                    if(recordsetHashMap.length > 0)
                    {
                        String filePath = (String)recordsetHashMap[0].get("FilePath");
                        if (filePath.contains("/share/HDA_DATA"))
                        {
                            apiResult = null;
                        }
                    }
                }
            } catch (UnsupportedEncodingException e) {
                DebugLog.log(e);
                errorCode = 88;
            }
        
            // Code 80 means nothing here set an error, so whatever getMediaList left on the
            // controller is kept. Only the encoding failure overwrites it.
            if(commandResultController != null && errorCode != 80)
            {
                commandResultController.setErrorCode(errorCode);
            }
        }
        return apiResult;
    }
    
    public QTSHttpMusicAPIResult getAirplayPlaybackList(QCL_Session session, QBW_CommandResultController commandResultController, String renderID)
    {
        // AirPlay reuses the DLNA query, so the request still sends source=dlna.
        return getDlnaPlaybackList(session, commandResultController, renderID, this.timeout);
    }

    /**
     * Fetches the AirPlay now-playing list for renderID. On firmware older than 4.0.0 the list can
     * be dropped, so a null return does not always mean the request failed.
     */
    public QTSHttpMusicAPIResult getAirplayPlaybackList(QCL_Session session, QBW_CommandResultController commandResultController, String renderID, int timeout){
        QTSHttpMusicAPIResult result = null;
        // Stays 80 unless URL encoding throws. Whatever getMediaList reports to the controller is
        // then overwritten with this value at line 44.
        int resultCode = 80;
        if (session != null && renderID != null && !renderID.equals("")){
            try {
                // The URL starts at "://" with no scheme, so whatever runs the request has to
                // supply it. The renderID is URL-encoded, but "airplay" is a fixed token and needs
                // no encoding.
                String msg = String.format(Locale.US,"://%s:%d/musicstation/api/medialist_api.php?act=list&count=%s&sid=%s&did=%s&source=%s&type=nowplaying", session.getServerHost(), session.getPortInt(), getMathRandom(), session.getSid(), URLEncoder.encode(renderID, "UTF-8"), "airplay");
                result = getMediaList(msg, session, commandResultController, timeout);

                if (result != null){
                    String nowPlayingFirmwareVersionForHD = "4.0.0";
                    // This is a plain String comparison, character by character, not a numeric
                    // version check. For example, "3.8.0" sorts before "4.0.0", so it takes this
                    // branch.
                    if (session.getFirmwareVersion().compareTo(nowPlayingFirmwareVersionForHD) < 0) {
                        // Assumes the result data is a map whose "GetFileList" entry is an array
                        // of maps. Any other shape throws a ClassCastException that the catch
                        // below does not handle.
                        HashMap<String, Object>[] fileList = (HashMap<String, Object>[]) ((HashMap<String, Object>) result.getResultData()).get("GetFileList");
                        if (fileList.length > 0) {
                            // On these older firmwares, a first entry under /share/HDA_DATA makes
                            // the whole list be discarded. The caller receives null, even though
                            // the controller still gets code 80.
                            if (((String) fileList[0].get("FilePath")).contains("/share/HDA_DATA")){
                                result = null;
                            }
                        }
                    }
                }

            }catch (UnsupportedEncodingException ex){
                // Only reached when the platform lacks UTF-8 support. The code then becomes 88 and
                // result keeps whatever was assigned before the throw, normally null.
                DebugLog.log(ex);
                resultCode = 88;
            }
            if (commandResultController != null){
                commandResultController.setErrorCode(resultCode);
            }

        }else if (commandResultController != null){
            // A missing session or an empty renderID skips the request entirely and reports 90.
            commandResultController.setErrorCode(90);
        }
        return result;
    }

    /**
     * Uses the instance timeout, which is -1 unless it has been changed.
     */
    public QTSHttpMusicAPIResult getDmcPlayerStatus(QCL_Session session, QBW_CommandResultController commandResultController, String renderID){
        return getDmcPlayerStatus(session,commandResultController,renderID,this.timeout);
    }

    /**
     * Queries the renderer's player state. The parsed status is attached only when the XML reply
     * has status "0"; otherwise the method returns null or a result without a player status.
     */
    public QTSHttpMusicAPIResult getDmcPlayerStatus(QCL_Session session, QBW_CommandResultController commandResultController, String renderID, int timeout){
        int resultCode = 80;
        QTSHttpMusicAPIResult apiResult = null;
        if (session != null && renderID != null && !renderID.equals("")) {
            try {
                String msg = String.format(Locale.US, "://%s:%d/musicstation/api/dmc.php?a=getPlayerStatus&count=%s&sid=%s&d=%s", session.getServerHost(), session.getPortInt(), getMathRandom(), session.getSid(), URLEncoder.encode(renderID, "UTF-8"));
                // The session id is replaced with *** so it never reaches the debug log.
                DebugLog.log("Command msg -> " + msg.replace("sid=" + session.getSid(), "sid=***"));

                boolean useSSL = false;
                if (session.getSSL().equals("https://")) {
                    useSSL = true;
                }

                String[] result = Command_Execution(msg, timeout, commandResultController, useSSL, session.getServer());
                if (result != null) {
                    DebugLog.log("result[0]: " + result[0]);
                    if (result[0] != null) {
                        // Replies without a QDocRoot element are not treated as API XML and are
                        // reported as 91.
                        if (result[0].contains("QDocRoot")) {
                            // The result object is created before the status is checked. When the
                            // status is not "0", a non-null result with no player status is
                            // returned under code 89.
                            apiResult = new QTSHttpMusicAPIResult();
                            QCL_BaseSaxXMLParser parserData = new XMLGettersSettersDmcPlayerStatus();
                            QCL_SaxXMLParser xmlParse = new QCL_SaxXMLParser(result[0].getBytes(), parserData);
                            XMLGettersSettersDmcPlayerStatus data = (XMLGettersSettersDmcPlayerStatus) xmlParse.getParseData();
                            // data.getStatus() is compared without a null check. A reply with no
                            // status element ends up in the generic catch as 88.
                            if (data.getStatus().equals("0")){
                                resultCode = 81;
                                apiResult.dmcPlayerStatus = data.getDmcPlayerStatus();
                            }else {
                                resultCode = 89;
                            }
                        } else {
                            resultCode = 91;
                        }
                    }else {
                        resultCode = 91;
                    }
                }else {
                    resultCode = 91;
                }
            }catch (Exception  ex){
                DebugLog.log(ex);
                resultCode = 88;
            }
            if (commandResultController != null) {
                commandResultController.setErrorCode(resultCode);
            }
        }else if (commandResultController != null){
            commandResultController.setErrorCode(90);
        }
        return apiResult;
    }

    /**
     * Uses the instance timeout. When that is negative, the 60 s default in the full overload
     * applies.
     */
    public boolean setDmcPlayNowPlaying(QCL_Session session, QBW_CommandResultController commandResultController, String renderID, String fid, QtsMusicStationDefineValue.PlayMode playMode, int seekTime, int volume){
        return setDmcPlayNowPlaying(session, commandResultController, renderID, fid, playMode, seekTime, volume, timeout);
    }

    public boolean setDmcPlayNowPlaying(QCL_Session session, QBW_CommandResultController commandResultController, String renderID, String fid, QtsMusicStationDefineValue.PlayMode playMode, int seekTime, int volume, int timeout){
        int resultCode = 80;
        boolean result = false;
        // fid is required as well as renderID. Either one being null or empty reports 90 with no
        // request sent.
        if (session != null && renderID != null && !renderID.equals("") && fid != null && !fid.equals("")) {
            String mode = getPlayMode(playMode);
            try {
                // renderID is URL-encoded, but fid and mode are inserted as given, so they must
                // already be safe for a query string. seekTime is passed in s and volume in v,
                // both unchanged.
                String msg = String.format(Locale.US, "://%s:%d/musicstation/api/dmc.php?a=playNowplaying&count=%s&sid=%s&d=%s&f=%s&r=%s&s=%s&v=%s", session.getServerHost(), session.getPortInt(), getMathRandom(), session.getSid(), URLEncoder.encode(renderID, "UTF-8"), fid, mode, seekTime, volume);
                DebugLog.log("Command msg -> " + msg.replace("sid=" + session.getSid(), "sid=***"));

                boolean useSSL = false;
                if (session.getSSL().equals("https://")) {
                    useSSL = true;
                }
                // A negative timeout, including the default -1, is replaced with 60000 ms. Only
                // this command does this; the other commands pass a negative timeout straight to
                // Command_Execution.
                if (timeout < 0){
                    timeout = 60000;    //msec
                }
                String[] executionResult = Command_Execution(msg, timeout, commandResultController, useSSL, session.getServer());
                if (executionResult != null) {
                    DebugLog.log("result[0]: " + executionResult[0]);
                    if (executionResult[0].contains("QDocRoot")) {
                        // Do Check and set result
                        QCL_DocXMLParser parser = new QCL_DocXMLParser(executionResult[0].getBytes());

                        String statusValue = parser.getTagValue("status");
                        if (statusValue != null) {
                            if (statusValue.equals("0")){
                                resultCode = 81;
                                result = true;
                            }
                        }
                    }
                    // When there is a reply but no status "0", this reports 91. A null reply
                    // leaves the code at its starting value of 80 instead.
                    if (!result) {
                        resultCode = 91;
                    }
                }
            }catch (Exception ex){
                DebugLog.log(ex);
                resultCode = 88;
            }
            if (commandResultController != null){
                commandResultController.setErrorCode(resultCode);
            }
        }else {
            if (commandResultController != null){
                commandResultController.setErrorCode(90);
            }
        }
        return result;
    }

    /**
     * Despite its name, this overload sends the playNowplaying command, not "play". It therefore
     * inherits the fid check and the 60 s timeout default.
     */
    public boolean setDmcPlay(QCL_Session session, QBW_CommandResultController commandResultController, String renderID, String fid, QtsMusicStationDefineValue.PlayMode playMode, int seekTime, int volume){
        return setDmcPlayNowPlaying(session, commandResultController, renderID, fid, playMode, seekTime, volume, this.timeout);
    }

    /**
     * Resumes or starts playback on the renderer without naming a file, using the instance
     * timeout.
     */
    public boolean setDmcPlay(QCL_Session session, QBW_CommandResultController commandResultController, String renderID){
        return setDmcPlay(session, commandResultController, renderID, this.timeout);
    }

    public boolean setDmcPlay(QCL_Session session, QBW_CommandResultController commandResultController, String renderID, int timeout){
        int resultCode = 80;
        boolean result = false;
        // The transport commands below (play, stop, pause, next, prev, seek, jump) share one
        // pattern. Missing input reports 90, a reply with status "0" reports 81 and returns true,
        // any other reply reports 91, and an exception reports 88.
        if (session != null && renderID != null && !renderID.equals("")) {
            try {
                String msg = String.format(Locale.US, "://%s:%d/musicstation/api/dmc.php?a=play&count=%s&sid=%s&d=%s", session.getServerHost(), session.getPortInt(), getMathRandom(), session.getSid(), URLEncoder.encode(renderID, "UTF-8"));
                DebugLog.log("Command msg -> " + msg.replace("sid=" + session.getSid(), "sid=***"));
                boolean useSSL = false;
                if (session.getSSL().equals("https://")) {
                    useSSL = true;
                }
                String[] executionResult = Command_Execution(msg, timeout, commandResultController, useSSL, session.getServer());
                if (executionResult != null) {
                    DebugLog.log("result[0]: " + executionResult[0]);
                    if (executionResult[0] != null) {
                        if (executionResult[0].contains("QDocRoot")) {
                            // Do Check and set result
                            QCL_DocXMLParser parser = new QCL_DocXMLParser(executionResult[0].getBytes());

                            String statusValue = parser.getTagValue("status");
                            if (statusValue != null) {
                                if (statusValue.equals("0")) {
                                    resultCode = 81;
                                    result = true;
                                }
                            }
                        }
                    }
                    // Covers a null first element, a reply without QDocRoot, a missing status tag
                    // and a status other than "0". A null reply array skips this and leaves the
                    // code at 80.
                    if (!result) {
                        resultCode = 91;
                    }
                }
            } catch (Exception ex) {
                DebugLog.log(ex);
                resultCode = 88;
            }
            if (commandResultController != null){
                commandResultController.setErrorCode(resultCode);
            }
        }else {
            if (commandResultController != null){
                commandResultController.setErrorCode(90);
            }
        }
        return result;
    }

    /**
     * Stops playback on the renderer using the instance timeout.
     */
    public boolean setDmcStop(QCL_Session session, QBW_CommandResultController commandResultController, String renderID){
        return setDmcStop(session, commandResultController, renderID, this.timeout);
    }

    public boolean setDmcStop(QCL_Session session, QBW_CommandResultController commandResultController, String renderID, int timeout){
        int resultCode = 80;
        boolean result = false;
        if (session != null && renderID != null && !renderID.equals("")) {
            try {
                String msg = String.format(Locale.US, "://%s:%d/musicstation/api/dmc.php?a=stop&count=%s&sid=%s&d=%s", session.getServerHost(), session.getPortInt(), getMathRandom(), session.getSid(), URLEncoder.encode(renderID, "UTF-8"));
                DebugLog.log("Command msg -> " + msg.replace("sid=" + session.getSid(), "sid=***"));
                boolean useSSL = false;
                if (session.getSSL().equals("https://")) {
                    useSSL = true;
                }
                String[] executionResult = Command_Execution(msg, timeout, commandResultController, useSSL, session.getServer());
                if (executionResult != null) {
                    DebugLog.log("result[0]: " + executionResult[0]);
                    if (executionResult[0] != null) {
                        if (executionResult[0].contains("QDocRoot")) {
                            // Do Check and set result
                            QCL_DocXMLParser parser = new QCL_DocXMLParser(executionResult[0].getBytes());

                            String statusValue = parser.getTagValue("status");
                            if (statusValue != null) {
                                if (statusValue.equals("0")) {
                                    resultCode = 81;
                                    result = true;
                                }
                            }
                        }
                    }
                    if (!result) {
                        resultCode = 91;
                    }
                }
            } catch (Exception ex) {
                DebugLog.log(ex);
                resultCode = 88;
            }
            if (commandResultController != null){
                commandResultController.setErrorCode(resultCode);
            }
        }else {
            if (commandResultController != null){
                commandResultController.setErrorCode(90);
            }
        }
        return result;
    }

    /**
     * Pauses playback on the renderer using the instance timeout.
     */
    public boolean setDmcPause(QCL_Session session, QBW_CommandResultController commandResultController, String renderID){
        return setDmcPause(session,commandResultController,renderID,this.timeout);
    }

    public boolean setDmcPause(QCL_Session session, QBW_CommandResultController commandResultController, String renderID, int timeout){
        int resultCode = 80;
        boolean result = false;
        if (session != null && renderID != null && !renderID.equals("")) {
            try {
                String msg = String.format(Locale.US, "://%s:%d/musicstation/api/dmc.php?a=pause&count=%s&sid=%s&d=%s", session.getServerHost(), session.getPortInt(), getMathRandom(), session.getSid(), URLEncoder.encode(renderID, "UTF-8"));
                DebugLog.log("Command msg -> " + msg.replace("sid=" + session.getSid(), "sid=***"));
                boolean useSSL = false;
                if (session.getSSL().equals("https://")) {
                    useSSL = true;
                }
                String[] executionResult = Command_Execution(msg, timeout, commandResultController, useSSL, session.getServer());
                if (executionResult != null) {
                    DebugLog.log("result[0]: " + executionResult[0]);
                    if (executionResult[0] != null){
                        if (executionResult[0].contains("QDocRoot")) {
                            // Do Check and set result
                            QCL_DocXMLParser parser = new QCL_DocXMLParser(executionResult[0].getBytes());

                            String statusValue = parser.getTagValue("status");
                            if (statusValue != null) {
                                if (statusValue.equals("0")) {
                                    resultCode = 81;
                                    result = true;
                                }
                            }
                        }
                    }
                    if (!result) {
                        resultCode = 91;
                    }

                }
            } catch (Exception ex) {
                DebugLog.log(ex);
                resultCode = 88;
            }
            if (commandResultController != null){
                commandResultController.setErrorCode(resultCode);
            }
        }else {
            if (commandResultController != null){
                commandResultController.setErrorCode(90);
            }
        }
        return result;
    }

    /**
     * Skips to the next track using the instance timeout.
     */
    public boolean setDmcNext(QCL_Session session, QBW_CommandResultController commandResultController, String renderID){
        return setDmcNext(session, commandResultController,renderID,this.timeout);
    }

    public boolean setDmcNext(QCL_Session session, QBW_CommandResultController commandResultController, String renderID, int timeout){
        int resultCode = 80;
        boolean result = false;
        if (session != null && renderID != null && !renderID.equals("")) {
            try {
                String msg = String.format(Locale.US, "://%s:%d/musicstation/api/dmc.php?a=next&count=%s&sid=%s&d=%s", session.getServerHost(), session.getPortInt(), getMathRandom(), session.getSid(), URLEncoder.encode(renderID, "UTF-8"));
                DebugLog.log("Command msg -> " + msg.replace("sid=" + session.getSid(), "sid=***"));

                boolean useSSL = false;
                if (session.getSSL().equals("https://")) {
                    useSSL = true;
                }
                String[] executionResult = Command_Execution(msg, timeout, commandResultController, useSSL, session.getServer());
                if (executionResult != null) {
                    DebugLog.log("result[0]: " + executionResult[0]);
                    if (executionResult[0] != null){
                        if (executionResult[0].contains("QDocRoot")) {
                            // Do Check and set result
                            QCL_DocXMLParser parser = new QCL_DocXMLParser(executionResult[0].getBytes());

                            String statusValue = parser.getTagValue("status");
                            if (statusValue != null) {
                                if (statusValue.equals("0")) {
                                    resultCode = 81;
                                    result = true;
                                }
                            }
                        }
                    }
                    if (!result) {
                        resultCode = 91;
                    }
                }
            } catch (Exception ex) {
                DebugLog.log(ex);
                resultCode = 88;
            }
            if (commandResultController != null){
                commandResultController.setErrorCode(resultCode);
            }
        }else {
            if (commandResultController != null){
                commandResultController.setErrorCode(90);
            }
        }
        return result;
    }

    /**
     * Goes back to the previous track, sent as a=prev, using the instance timeout.
     */
    public boolean setDmcPrevious(QCL_Session session, QBW_CommandResultController commandResultController, String renderID){
        return setDmcPrevious(session, commandResultController, renderID, this.timeout);
    }

    public boolean setDmcPrevious(QCL_Session session, QBW_CommandResultController commandResultController, String renderID, int timeout){
        int resultCode = 80;
        boolean result = false;
        if (session != null && renderID != null && !renderID.equals("")) {
            try {
                String msg = String.format(Locale.US, "://%s:%d/musicstation/api/dmc.php?a=prev&count=%s&sid=%s&d=%s", session.getServerHost(), session.getPortInt(), getMathRandom(), session.getSid(), URLEncoder.encode(renderID, "UTF-8"));
                DebugLog.log("Command msg -> " + msg.replace("sid=" + session.getSid(), "sid=***"));

                boolean useSSL = false;
                if (session.getSSL().equals("https://")) {
                    useSSL = true;
                }
                String[] executionResult = Command_Execution(msg, timeout, commandResultController, useSSL, session.getServer());
                if (executionResult != null) {
                    DebugLog.log("result[0]: " + executionResult[0]);
                    if (executionResult[0] != null){
                        if (executionResult[0].contains("QDocRoot")) {
                            // Do Check and set result
                            QCL_DocXMLParser parser = new QCL_DocXMLParser(executionResult[0].getBytes());

                            String statusValue = parser.getTagValue("status");
                            if (statusValue != null) {
                                if (statusValue.equals("0")) {
                                    resultCode = 81;
                                    result = true;
                                }
                            }
                        }
                    }
                    if (!result) {
                        resultCode = 91;
                    }
                }
            } catch (Exception ex) {
                DebugLog.log(ex);
                resultCode = 88;
            }
            if (commandResultController != null){
                commandResultController.setErrorCode(resultCode);
            }
        }else {
            if (commandResultController != null){
                commandResultController.setErrorCode(90);
            }
        }

        return result;
    }

    /**
     * Seeks within the current track using the instance timeout.
     */
    public boolean setDmcSeek(QCL_Session session, QBW_CommandResultController commandResultController, String renderID, int seekTime){
        return setDmcSeek(session,commandResultController,renderID,seekTime,this.timeout);
    }

    public boolean setDmcSeek(QCL_Session session, QBW_CommandResultController commandResultController, String renderID, int seekTime, int timeout){
        int resultCode = 80;
        boolean result = false;
        if (session != null && renderID != null && !renderID.equals("")) {
            try {
                int currentSeekTime = 0;
                // Negative seek times are clamped to 0. For example, -5 is sent as s=0 and 30 is
                // sent as s=30.
                if (seekTime > 0){
                    currentSeekTime = seekTime;
                }

                String msg = String.format(Locale.US, "://%s:%d/musicstation/api/dmc.php?a=seek&count=%s&sid=%s&d=%s&s=%s", session.getServerHost(), session.getPortInt(), getMathRandom(), session.getSid(), URLEncoder.encode(renderID, "UTF-8"), currentSeekTime);
                DebugLog.log("Command msg -> " + msg.replace("sid=" + session.getSid(), "sid=***"));

                boolean useSSL = false;
                if (session.getSSL().equals("https://")) {
                    useSSL = true;
                }
                String[] executionResult = Command_Execution(msg, timeout, commandResultController, useSSL, session.getServer());
                if (executionResult != null) {
                    DebugLog.log("result[0]: " + executionResult[0]);
                    if (executionResult[0] != null){
                        if (executionResult[0].contains("QDocRoot")) {
                            // Do Check and set result
                            QCL_DocXMLParser parser = new QCL_DocXMLParser(executionResult[0].getBytes());

                            String statusValue = parser.getTagValue("status");
                            if (statusValue != null) {
                                if (statusValue.equals("0")) {
                                    resultCode = 81;
                                    result = true;
                                }
                            }
                        }
                    }
                    if (!result) {
                        resultCode = 91;
                    }
                }
            } catch (Exception ex) {
                DebugLog.log(ex);
                resultCode = 88;
            }
            if (commandResultController != null){
                commandResultController.setErrorCode(resultCode);
            }
        }else {
            if (commandResultController != null){
                commandResultController.setErrorCode(90);
            }
        }

        return result;
    }

    /**
     * Jumps to a track by its order using the instance timeout.
     */
    public boolean setDmcJump(QCL_Session session, QBW_CommandResultController commandResultController, String renderID, int trackOrder){
        return setDmcJump(session,commandResultController,renderID,trackOrder,this.timeout);
    }

    public boolean setDmcJump(QCL_Session session, QBW_CommandResultController commandResultController, String renderID, int trackOrder, int timeout){
        int resultCode = 80;
        boolean result = false;
        if (session != null && renderID != null && !renderID.equals("")) {
            try {
                // trackOrder is sent in o exactly as given, with no range check, so the server
                // decides whether it is valid.
                String msg = String.format(Locale.US, "://%s:%d/musicstation/api/dmc.php?a=jump&count=%s&sid=%s&d=%s&o=%s", session.getServerHost(), session.getPortInt(), getMathRandom(), session.getSid(), URLEncoder.encode(renderID, "UTF-8"), trackOrder);
                DebugLog.log("Command msg -> " + msg.replace("sid=" + session.getSid(), "sid=***"));

                boolean useSSL = false;
                if (session.getSSL().equals("https://")) {
                    useSSL = true;
                }
                String[] executionResult = Command_Execution(msg, timeout, commandResultController, useSSL, session.getServer());
                if (executionResult != null) {
                    DebugLog.log("result[0]: " + executionResult[0]);
                    if (executionResult[0] != null){
                        if (executionResult[0].contains("QDocRoot")) {
                            // Do Check and set result
                            QCL_DocXMLParser parser = new QCL_DocXMLParser(executionResult[0].getBytes());

                            String statusValue = parser.getTagValue("status");
                            if (statusValue != null) {
                                if (statusValue.equals("0")) {
                                    resultCode = 81;
                                    result = true;
                                }
                            }
                        }
                    }
                    if (!result) {
                        resultCode = 91;
                    }
                }
            } catch (Exception ex) {
                DebugLog.log(ex);
                resultCode = 88;
            }
            if (commandResultController != null){
                commandResultController.setErrorCode(resultCode);
            }
        }else {
            if (commandResultController != null){
                commandResultController.setErrorCode(90);
            }
        }
        return result;
    }

    /**
     * Sets the repeat mode using the instance timeout.
     */
    public boolean setDmcRepeatMode(QCL_Session session, QBW_CommandResultController commandResultController, String renderID, int repeatMode){
        return setDmcRepeatMode(session,commandResultController,renderID,repeatMode,this.timeout);
    }

    /**
     * Asks the renderer to switch repeat mode. Returns true only when the reply is XML with status
     * "0". The code left on the controller is 81 on success, 91 on any other reply, 88 on an
     * exception and 90 when the input is rejected.
     */
    public boolean setDmcRepeatMode(QCL_Session session, QBW_CommandResultController commandResultController, String renderID, int repeatMode, int timeout) {
        boolean commandSuccess = false;
        int errorCode = 80;

        // Rejects a null session, an empty render ID and any repeat mode outside 1..3 before a
        // request is built. In that case the controller gets 90 and nothing is sent.
        if (session != null && renderID != null && !renderID.equals("") && (repeatMode >= 1 && repeatMode <= 3)) {
            try {
                String tmp_msg = "://%s:%d/musicstation/api/dmc.php?a=setRepeatMode&count=%s&sid=%s&d=%s&r=%s";
                if (repeatMode <= 0) repeatMode = 1;
                // The render ID is URL-encoded because it goes into the query string. The count
                // parameter takes a fresh getMathRandom() value on each call.
                String msg = String.format(Locale.US, tmp_msg, session.getServerHost(), session.getPortInt(), getMathRandom(), session.getSid(), URLEncoder.encode(renderID, "UTF-8"), repeatMode);
                DebugLog.log("Command msg -> " + msg);
                boolean useSSL = session.getSSL().equals("https://");
                String[] result = Command_Execution(msg, timeout, commandResultController, useSSL, session.getServer());
                if (result != null) {
                    DebugLog.log("result[0]: " + result[0]);
                    // A reply counts only when it contains the QDocRoot marker and its status tag
                    // reads "0". Anything else, including a null body, falls through to 91.
                    if (result[0] != null && result[0].contains("QDocRoot")) {
                        QCL_DocXMLParser parser = new QCL_DocXMLParser(result[0].getBytes());
                        String status = parser.getTagValue("status");
                        if (status != null && status.equals("0")) {
                            commandSuccess = true;
                            errorCode = 81;
                        }
                    }
                    // When Command_Execution returns null, this block is skipped and errorCode
                    // stays at its starting value of 80.
                    if (!commandSuccess) {
                        errorCode = 91;
                    }
                }
            } catch (Exception e) {
                DebugLog.log(e);
                errorCode = 88;
                commandSuccess = false;
            }
            if (commandResultController != null) {
                commandResultController.setErrorCode(errorCode);
            }
        } else {
            if (commandResultController != null) {
                commandResultController.setErrorCode(90);
            }
        }
        return commandSuccess;
    }

    public boolean setDmcVolume(QCL_Session session, QBW_CommandResultController commandResultController, String renderID, int volume) {
        return setDmcVolume(session, commandResultController, renderID, volume, timeout);
    }

    /**
     * Same request and result rules as setDmcRepeatMode, with the volume limited to 0..100.
     */
    public boolean setDmcVolume(QCL_Session session, QBW_CommandResultController commandResultController, String renderID, int volume, int timeout) {
        boolean commandSuccess = false;
        int errorCode = 80;

        // Volumes outside 0..100 are rejected here with 90, so the clamp in the format call only
        // ever passes the value through.
        if (session != null && renderID != null && !renderID.equals("") && (volume >= 0 && volume <= 100)) {
            try {
                String msg = String.format(Locale.US, "://%s:%d/musicstation/api/dmc.php?a=setVolume&count=%s&sid=%s&d=%s&v=%s", session.getServerHost(), session.getPortInt(), getMathRandom(), session.getSid(), URLEncoder.encode(renderID, "UTF-8"), (volume < 0) ? 0 : (volume > 100) ? 100 : volume);
                DebugLog.log("Command msg -> " + msg);
                boolean useSSL = session.getSSL().equals("https://");
                String[] result = Command_Execution(msg, timeout, commandResultController, useSSL, session.getServer());
                if (result != null) {
                    DebugLog.log("result[0]: " + result[0]);
                    if (result[0] != null && result[0].contains("QDocRoot")) {
                        QCL_DocXMLParser parser = new QCL_DocXMLParser(result[0].getBytes());
                        String status = parser.getTagValue("status");
                        if (status != null && status.equals("0")) {
                            commandSuccess = true;
                            errorCode = 81;
                        }
                    }
                    if (!commandSuccess) {
                        errorCode = 91;
                    }
                }
            } catch (Exception e) {
                DebugLog.log(e);
                errorCode = 88;
                commandSuccess = false;
            }
            if (commandResultController != null) {
                commandResultController.setErrorCode(errorCode);
            }
        } else {
            if (commandResultController != null) {
                commandResultController.setErrorCode(90);
            }
        }
        return commandSuccess;
    }

    public QTSHttpMusicAPIResult getDmcPlayersList(QCL_Session session, QBW_CommandResultController commandResultController) {
        return getDmcPlayersList(session, commandResultController, timeout);
    }

    /**
     * Lists the renderers. Returns null unless the reply is QDocRoot XML; a status other than "0"
     * still returns an empty result object, with code 89.
     */
    public QTSHttpMusicAPIResult getDmcPlayersList(QCL_Session session, QBW_CommandResultController commandResultController, int timeout) {
        QTSHttpMusicAPIResult apiResult = null;
        int errorCode = 80;
        if (session != null) {
            try {
                String msg = String.format(Locale.US, "://%s:%d/musicstation/api/dmc.php?a=listPlayers&count=%s&sid=%s", session.getServerHost(), session.getPortInt(), getMathRandom(), session.getSid());
                DebugLog.log("Command msg -> " + msg);
                boolean useSSL = session.getSSL().equals("https://");
                String[] result = Command_Execution(msg, timeout, commandResultController, useSSL, session.getServer());
                if (result != null) {
                    DebugLog.log("result[0]: " + result[0]);
                    if (result[0] != null) {
                        if (result[0].contains("QDocRoot")) {
                            apiResult = new QTSHttpMusicAPIResult();
                            QCL_BaseSaxXMLParser parserData = new XMLGettersSettersDmcPlayersList();
                            QCL_SaxXMLParser parser = new QCL_SaxXMLParser(result[0].getBytes(), parserData);
                            XMLGettersSettersDmcPlayersList data = (XMLGettersSettersDmcPlayersList) parser.getParseData();
                            // If getStatus() returns null, the comparison throws, and the catch
                            // block records 88 and returns null.
                            if (data.getStatus().equals("0")) {
                                apiResult.dmcPlayerCount = data.getPlayerCount();
                                apiResult.dmcPlayersList = data.getPlayersList();
                                errorCode = 81;
                            } else {
                                errorCode = 89;
                            }
                        } else {
                            errorCode = 91;
                        }
                    } else {
                        errorCode = 91;
                    }
                } else {
                    // Unlike the setters, a null reply is reported as 91 here rather than left at
                    // 80.
                    errorCode = 91;
                }
            } catch (Exception e) {
                DebugLog.log(e);
                errorCode = 88;
            }
            if (commandResultController != null) {
                commandResultController.setErrorCode(errorCode);
            }
        } else {
            if (commandResultController != null) {
                commandResultController.setErrorCode(90);
            }
        }
        return apiResult;
    }

    public boolean setDmcPlayMode(QCL_Session session, String renderId, QtsMusicStationDefineValue.PlayMode playMode, QBW_CommandResultController commandResultController) {
        return setDmcPlayMode(session, renderId, playMode, commandResultController, timeout);
    }

    /**
     * Same request and result rules as the other DMC setters. No play-mode value is rejected;
     * getPlayMode decides the string that is sent.
     */
    public boolean setDmcPlayMode(QCL_Session session, String renderId, QtsMusicStationDefineValue.PlayMode playMode, QBW_CommandResultController commandResultController, int timeout) {
        boolean commandSuccess = false;
        int errorCode = 80;

        if (session != null && renderId != null && !renderId.equals("")) {
            String playModeString = getPlayMode(playMode);

            try {
                String msg = String.format(Locale.US, "://%s:%d/musicstation/api/dmc.php?a=setPlayMode&count=%s&sid=%s&d=%s&m=%s", session.getServerHost(), session.getPortInt(), getMathRandom(), session.getSid(), URLEncoder.encode(renderId, "UTF-8"), playModeString);
                DebugLog.log("Command msg -> " + msg);
                boolean useSSL = session.getSSL().equals("https://");
                String[] result = Command_Execution(msg, timeout, commandResultController, useSSL, session.getServer());
                if (result != null) {
                    DebugLog.log("result[0]: " + result[0]);
                    if (result[0] != null && result[0].contains("QDocRoot")) {
                        QCL_DocXMLParser parser = new QCL_DocXMLParser(result[0].getBytes());
                        String status = parser.getTagValue("status");
                        if (status != null && status.equals("0")) {
                            commandSuccess = true;
                            errorCode = 81;
                        }
                    }
                    if (!commandSuccess) {
                        errorCode = 91;
                    }
                }
            } catch (Exception e) {
                DebugLog.log(e);
                errorCode = 88;
                commandSuccess = false;
            }
            if (commandResultController != null) {
                commandResultController.setErrorCode(errorCode);
            }
        } else {
            if (commandResultController != null) {
                commandResultController.setErrorCode(90);
            }
        }
        return commandSuccess;
    }

    public String getMac0FromQsyncPrepare(String host, String port, String userName, boolean isSSL, QBW_CommandResultController commandResultController, QCL_Server server) {
        return getMac0FromQsyncPrepare(host, port, userName, isSSL, commandResultController, server, timeout);
    }

    /**
     * Returns the server's MAC0 formatted with colons, or "" when none is found. The controller
     * code is 90 for an empty host or port, 88 on an exception and 91 when the reply has no MAC0.
     */
    public String getMac0FromQsyncPrepare(String host, String port, String userName, boolean isSSL, QBW_CommandResultController commandResultController, QCL_Server server, int timeout) {
        String mac0 = "";
        int errorCode = 80;
        boolean commandSuccess = false;

        if (host != null && !host.equals("") && port != null && !port.equals("")) {
            try {
                // The port string must parse as an integer. A non-numeric port throws and is
                // reported as 88.
                String msg = String.format(Locale.US, "://%s:%d/cgi-bin/filemanager/qsyncPrepare.cgi?user=%s", host, Integer.parseInt(port), userName);
                DebugLog.log("Command msg -> " + msg);
                boolean useSSL = isSSL;
                String[] result = Command_Execution(msg, timeout, commandResultController, useSSL, server);
                if (result != null) {
                    DebugLog.log("result[0]: " + result[0]);
                    if (result[0] != null && !result[0].equals("")) {
                        QCL_JsonParser root = new QCL_JsonParser(result[0]);
                        // The substring test only gates the JSON lookup. The value itself comes
                        // from the parser.
                        if (result[0].contains("MAC0")) {
                            mac0 = root.getTagValue("MAC0");
                            // Splits the 12 hex digits into pairs: "a1b2c3d4e5f6" becomes
                            // "A1:B2:C3:D4:E5:F6". A value shorter than 10 characters throws and
                            // ends as 88 with mac0 left as the raw value. Anything past the tenth
                            // character is kept whole in the last group.
                            String tempMSC0 = mac0.substring(0, 2) + ":" + mac0.substring(2, 4) + ":" + mac0.substring(4, 6) + ":" + mac0.substring(6, 8) + ":" + mac0.substring(8, 10) + ":" + mac0.substring(10);
                            mac0 = tempMSC0.toUpperCase();
                            commandSuccess = true;
                            errorCode = 81;
                        }
                    }
                    if (!commandSuccess) {
                        errorCode = 91;
                    }
                }
            } catch (Exception e) {
                DebugLog.log(e);
                errorCode = 88;
            }
            if (commandResultController != null) {
                // No result was decided here: keep the code the request itself left behind
                if(errorCode == 80){
                    errorCode = commandResultController.getErrorCode();
                }
                commandResultController.setErrorCode(errorCode);
            }
        } else {
            if (commandResultController != null) {
                commandResultController.setErrorCode(90);
            }
        }
        return mac0;
    }

    public boolean isMusicStationInstall(String connectAddr, String connectPort, QCL_Server server, QBW_CommandResultController commandResultController) {
        return isMusicStationInstall(connectAddr, connectPort, server, commandResultController, timeout);
    }

    /**
     * Probes each candidate port for sysinfoReq.cgi and returns whether the musicStation service
     * is marked installed ("1"). The first port that returns a parsable service list decides the
     * answer.
     */
    public boolean isMusicStationInstall(String connectAddr, String connectPort, QCL_Server server, QBW_CommandResultController commandResultController, int timeout) {
        boolean isInstall = false;
        int errorCode;
        try {
            // Ports are tried in HashMap iteration order, so the order is not guaranteed. A port
            // whose reply is null, or whose body is null, is skipped without setting a code.
            HashMap<String, Integer> portCandidate = getPortCandidate(connectAddr, connectPort, server);
            for (Map.Entry<String, Integer> entry : portCandidate.entrySet()) {
                int port = entry.getValue();
                String msg = String.format(Locale.US, "://%s:%d/cgi-bin/sysinfoReq.cgi", connectAddr, port);
                boolean isSSL;
                // SSL here follows the server's flag value "1", not the session scheme string used
                // by the DMC calls.
                if (server.getSSL().equals("1")) {
                    isSSL = true;
                } else {
                    isSSL = false;
                }
                DebugLog.log("Command msg -> " + msg);
                String[] result = Command_Execution(msg, timeout, commandResultController, isSSL, server);
                if (result == null) continue;
                DebugLog.log("result[0]: " + result[0]);

                if (result[0] == null) continue;

                if (result[0].contains("QDocRoot")) {
                    XMLGettersSettersSysInfoReq data;
                    QCL_BaseSaxXMLParser parserData = new XMLGettersSettersSysInfoReq();
                    QCL_SaxXMLParser parser = new QCL_SaxXMLParser(result[0].getBytes(), parserData);
                    data = (XMLGettersSettersSysInfoReq) parser.getParseData();

                    // A non-empty service list ends the probe with 81 even if no musicStation
                    // entry is present. In that case false is returned as a successful answer.
                    if (data != null && data.getServiceList().size() > 0) {
                        for (StationServiceInfo serviceInfo : data.getServiceList()) {
                            String stationID = serviceInfo.getId();
                            // The service ID is matched case-insensitively; the installed flag
                            // must be exactly "1".
                            if (stationID.equalsIgnoreCase("musicStation")) {
                                if(serviceInfo.getInstalled().equals("1")){
                                    isInstall = true;
                                }else{
                                    isInstall = false;
                                }
                                DebugLog.log("ResultController - stationID = "+ stationID + " isInstall = "+ isInstall);
                                break;
                            }
                        }
                        errorCode = 81;
                        if (commandResultController != null) {
                            commandResultController.setErrorCode(errorCode);
                        }
                        return isInstall;
                    } else {
                        // An empty list does not end the loop. The next port is tried, and the
                        // code set here is only what remains if no later port succeeds.
                        errorCode = 89;
                        if (commandResultController != null) {
                            commandResultController.setErrorCode(errorCode);
                        }
                    }
                } else {
                    errorCode = 91;
                    if (commandResultController != null) {
                        commandResultController.setErrorCode(errorCode);
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.log(e);
            errorCode = 88;
            if (commandResultController != null) {
                commandResultController.setErrorCode(errorCode);
            }
        }
        // Reached when no port gave a service list. The controller keeps the code from the last
        // port that set one, or whatever Command_Execution left there.
        return isInstall;
    }

    public SystemInfoReq getSystemInfo(String connectAddr, String connectPort, QCL_Server server, QBW_CommandResultController commandResultController) {
        return getSystemInfo(connectAddr, connectPort, server, commandResultController, timeout);
    }

    /**
     * Same port probing as isMusicStationInstall, but the first parsed XML reply is copied into a
     * SystemInfoReq and returned. Returns null when every port fails.
     */
    public SystemInfoReq getSystemInfo(String connectAddr, String connectPort, QCL_Server server, QBW_CommandResultController commandResultController, int timeout) {
        SystemInfoReq systemInfoReq = null;
        int errorCode;
        try {
            HashMap<String, Integer> portCandidate = getPortCandidate(connectAddr, connectPort, server);
            for (Map.Entry<String, Integer> entry : portCandidate.entrySet()) {
                int port = entry.getValue();
                String msg = String.format(Locale.US, "://%s:%d/cgi-bin/sysinfoReq.cgi", connectAddr, port);
                boolean isSSL;
                if (server.getSSL().equals("1")) {
                    isSSL = true;
                } else {
                    isSSL = false;
                }
                DebugLog.log("Command msg -> " + msg);
                String[] result = Command_Execution(msg, timeout, commandResultController, isSSL, server);
                if (result == null) continue;
                DebugLog.log("result[0]: " + result[0]);

                if (result[0] == null) continue;

                if (result[0].contains("QDocRoot")) {
                    XMLGettersSettersSysInfoReq data;
                    QCL_BaseSaxXMLParser parserData = new XMLGettersSettersSysInfoReq();
                    QCL_SaxXMLParser parser = new QCL_SaxXMLParser(result[0].getBytes(), parserData);
                    data = (XMLGettersSettersSysInfoReq) parser.getParseData();
                    // Any non-null parse result counts as success, whatever fields it holds.
                    // Missing values are copied through as the parser returns them.
                    if (data != null) {
                        systemInfoReq = new SystemInfoReq();
                        systemInfoReq.setModelName(data.getModelName());
                        systemInfoReq.setInternalModelName(data.getInternalModelName());
                        systemInfoReq.setPlatform(data.getPlatform());
                        systemInfoReq.setCustomModelName(data.getCustomModelName());
                        systemInfoReq.setDisplayModelName(data.getDisplayModelName());
                        systemInfoReq.setFirmwareVersion(data.getFirmwareVersion());
                        systemInfoReq.setFirmwareBuild(data.getFirmwareBuild());
                        systemInfoReq.setFirmwareBuildTime(data.getFirmwareBuildTime());
                        systemInfoReq.setSpecVersion(data.getSpecVersion());
                        systemInfoReq.setHostName(data.getHostName());
                        systemInfoReq.setDemoSiteSupport(data.getDemoSiteSupport());
                        systemInfoReq.setProxy(data.getProxy());
                        // The service list reference is handed over as returned by the parser;
                        // this method makes no copy.
                        systemInfoReq.setServiceList(data.getServiceList());
                        errorCode = 81;
                        if (commandResultController != null) {
                            commandResultController.setErrorCode(errorCode);
                        }
                        return systemInfoReq;
                    } else {
                        errorCode = 89;
                        if (commandResultController != null) {
                            commandResultController.setErrorCode(errorCode);
                        }
                    }
                } else {
                    errorCode = 91;
                    if (commandResultController != null) {
                        commandResultController.setErrorCode(errorCode);
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.log(e);
            errorCode = 88;
            if (commandResultController != null) {
                commandResultController.setErrorCode(errorCode);
            }
        }
        return systemInfoReq;
    }

    public QTSHttpMusicAPIResult getBluetoothDeviceHistory(QCL_Session session, QBW_CommandResultController commandResultController) {
        return getBluetoothDeviceHistory(session, commandResultController, timeout);
    }

    /**
     * Reads the Bluetooth device history. Unlike the DMC calls, success here is status "1". A null
     * reply is reported as 87 rather than 91.
     */
    public QTSHttpMusicAPIResult getBluetoothDeviceHistory(QCL_Session session, QBW_CommandResultController commandResultController, int timeout) {
        QTSHttpMusicAPIResult apiResult = null;
        int errorCode = 80;
        if (session != null) {
            try {
                String msg = String.format(Locale.US, "://%s:%d/musicstation/api/bluetooth_api.php?act=list&count=%s&sid=%s&type=history", session.getServerHost(), session.getPortInt(), getMathRandom(), session.getSid());
                DebugLog.log("Command msg -> " + msg);
                boolean useSSL = session.getSSL().equals("https://");
                String[] result = Command_Execution(msg, timeout, commandResultController, useSSL, session.getServer());
                if (result != null) {
                    DebugLog.log("result[0]: " + result[0]);
                    if (result[0] != null) {
                        if (result[0].contains("QDocRoot")) {
                            // The result object is created as soon as the reply is QDocRoot XML. A
                            // non-success status therefore still returns an empty result alongside
                            // code 89.
                            apiResult = new QTSHttpMusicAPIResult();
                            QCL_BaseSaxXMLParser parserData = new XMLGettersSettersBluetoothDeviceHistory();
                            QCL_SaxXMLParser parser = new QCL_SaxXMLParser(result[0].getBytes(), parserData);
                            XMLGettersSettersBluetoothDeviceHistory data = (XMLGettersSettersBluetoothDeviceHistory) parser.getParseData();
                            if (data.getStatus().equals("1")) {
                                apiResult.bluetoothDeviceCount = data.getTotal();
                                // Devices are appended to the list already held by the new result,
                                // so that list must exist when the object is constructed.
                                apiResult.bluetoothDeviceList.addAll(data.getBluetoothDeviceInfoList());
                                errorCode = 81;
                            } else {
                                errorCode = 89;
                            }
                        } else {
                            errorCode = 91;
                        }
                    } else {
                        errorCode = 91;
                    }
                } else {
                    errorCode = 87;
                }
            } catch (Exception e) {
                DebugLog.log(e);
                // A null status from getStatus() also lands here, as does a failing URL build or
                // parse.
                errorCode = 88;
            }
            if (commandResultController != null) {
                commandResultController.setErrorCode(errorCode);
            }
        } else {
            if (commandResultController != null) {
                commandResultController.setErrorCode(90);
            }
        }
        return apiResult;
    }

    /**
     * Delegates with the default timeout.
     */
    public QTSHttpMusicAPIResult getBluetoothScanDevice(QCL_Session session, QBW_CommandResultController commandResultController) {
        return getBluetoothScanDevice(session, commandResultController, timeout);
    }


	public QTSHttpMusicAPIResult getBluetoothScanDevice(QCL_Session session, QBW_CommandResultController commandResultController, int timeout){
		QTSHttpMusicAPIResult result = null;
		int errorCode;
		if(session == null){
			if(commandResultController != null){
				commandResultController.setErrorCode(90);
			}
			return result;
		}
		try{
			// count carries a value from getMathRandom on every request. The sid is masked when
			// the URL is logged on the next line.
			String msg = String.format(Locale.US, "://%s:%d/musicstation/api/bluetooth_api.php?act=list&count=%s&sid=%s&type=scan", session.getServerHost(), session.getPortInt(),getMathRandom(), session.getSid());
			DebugLog.log("Command msg -> " + msg.replace("sid=" + session.getSid(), "sid=***"));
			boolean useSSL;
			if(session.getSSL().equals("https://")){
				useSSL = true;
			}
			else{
				useSSL = false;
			}
			String[] dataArray = Command_Execution(msg, timeout, commandResultController, useSSL, session.getServer());
			// A null array yields 87. A response without QDocRoot, or with a null body, yields 91.
			// A parsed status other than "1" yields 89. Any exception yields 88. In every one of
			// these cases the result stays null.
			if(dataArray != null){
				DebugLog.log("result[0]: " + dataArray[0]);
				if(dataArray[0] != null) {
					if (dataArray[0].contains("QDocRoot")) {
						// The result object is created before the status check. On status other
						// than "1" a non-null result with no devices is returned alongside error
						// code 89.
						result = new QTSHttpMusicAPIResult();
						XMLGettersSettersBluetoothScanDevice gettersObj = new XMLGettersSettersBluetoothScanDevice();
						QCL_SaxXMLParser parser = new QCL_SaxXMLParser(dataArray[0].getBytes(), gettersObj);
						gettersObj = (XMLGettersSettersBluetoothScanDevice)parser.getParseData();

						// getStatus() being null would throw here. The catch below then turns that
						// into error code 88.
						if(gettersObj.getStatus().equals("1")){
							errorCode = 81;
							result.bluetoothDeviceCount = gettersObj.getTotal();
							result.bluetoothDeviceList.addAll(gettersObj.getBluetoothDeviceInfoList());
						}
						else{
							errorCode = 89;
						}
					} else {
						errorCode = 91;
					}
				}
				else{
					errorCode = 91;
				}
			}
			else{
				errorCode = 87;
			}
		}
		catch (Exception e) {
			DebugLog.log(e);
			errorCode = 88;
		}
		if(commandResultController != null){
			commandResultController.setErrorCode(errorCode);
		}
		return result;
	}

	public QTSHttpMusicAPIResult bluetoothPairConnectDevice(QCL_Session session, String adapterId, String deviceId,
															QBW_CommandResultController commandResultController){
		return bluetoothPairConnectDevice(session, adapterId, deviceId, commandResultController, timeout);
	}

	public QTSHttpMusicAPIResult bluetoothPairConnectDevice(QCL_Session session, String adapterId, String deviceId,
															QBW_CommandResultController commandResultController, int timeout){
		QTSHttpMusicAPIResult result = null;
		int errorCode;
		// Both ids are required. A null id fails early with 90 and no request is sent. The ids go
		// into the URL without encoding.
		if(session == null || adapterId == null ||  deviceId == null){
			if(commandResultController != null){
				commandResultController.setErrorCode(90);
			}
			return result;
		}
		try{
			String msg = String.format(Locale.US, "://%s:%d/musicstation/api/bluetooth_api.php?act=controller&count=%s&sid=%s&aid=%s&did=%s&type=pair", session.getServerHost(), session.getPortInt(),getMathRandom(), session.getSid(), adapterId, deviceId);
			DebugLog.log("Command msg -> " + msg.replace("sid=" + session.getSid(), "sid=***"));
			boolean useSSL;
			if(session.getSSL().equals("https://")){
				useSSL = true;
			}
			else{
				useSSL = false;
			}
			String[] dataArray = Command_Execution(msg, timeout, commandResultController, useSSL, session.getServer());
			if(dataArray != null){
				DebugLog.log("result[0]: " + dataArray[0]);
				if(dataArray[0] != null) {
					if (dataArray[0].contains("QDocRoot")) {
							result = new QTSHttpMusicAPIResult();
							XMLGettersSettersBluetoothPairConnectDevice gettersObj = new XMLGettersSettersBluetoothPairConnectDevice();
							QCL_SaxXMLParser parser = new QCL_SaxXMLParser(dataArray[0].getBytes(), gettersObj);
							gettersObj = (XMLGettersSettersBluetoothPairConnectDevice)parser.getParseData();

							if(gettersObj.getStatus().equals("1")){
								errorCode = 81;
								// Pairing returns a single device, which is added as the only
								// element of bluetoothDeviceList.
								result.bluetoothDeviceList.add(gettersObj.getBluetoothDeviceInfo());
							}
							else{
								errorCode = 89;
							}
					} else {
						errorCode = 91;
					}
				}
				else{
					errorCode = 91;
				}
			}
			else{
				errorCode = 87;
			}
		}
		catch (Exception e) {
			DebugLog.log(e);
			errorCode = 88;
		}
		if(commandResultController != null){
			commandResultController.setErrorCode(errorCode);
		}
		return result;
	}

	public boolean bluetoothRemoveDevice(QCL_Session session, String adapterId, String deviceId,
										 QBW_CommandResultController commandResultController){
		return bluetoothRemoveDevice(session, adapterId, deviceId, commandResultController, timeout);
	}

	public boolean bluetoothRemoveDevice(QCL_Session session, String adapterId, String deviceId,
										 QBW_CommandResultController commandResultController, int timeout){
		boolean result = false;
		int errorCode;
		if(session == null || adapterId == null ||  deviceId == null){
			if(commandResultController != null){
				commandResultController.setErrorCode(90);
			}
			return result;
		}
		try{
			String msg = String.format(Locale.US, "://%s:%d/musicstation/api/bluetooth_api.php?act=controller&count=%s&sid=%s&aid=%s&did=%s&type=remove", session.getServerHost(), session.getPortInt(),getMathRandom(), session.getSid(), adapterId, deviceId);
			DebugLog.log("Command msg -> " + msg.replace("sid=" + session.getSid(), "sid=***"));
			boolean useSSL;
			if(session.getSSL().equals("https://")){
				useSSL = true;
			}
			else{
				useSSL = false;
			}
			String[] dataArray = Command_Execution(msg, timeout, commandResultController, useSSL, session.getServer());
			if(dataArray != null){
				DebugLog.log("result[0]: " + dataArray[0]);
				// Here a body without QDocRoot and a status other than "1" both give 91 and false.
				// When no response arrives, false is returned with 87.
				if(dataArray[0] != null && dataArray[0].contains("QDocRoot")){
					// Only the status tag is read. The rest of the document is ignored.
					String status = (new QCL_DocXMLParser(dataArray[0].getBytes())).getTagValue("status");
					if(status != null && status.equals("1")){
						errorCode = 81;
						result = true;
					}
					else{
						errorCode = 91;
						result = false;
					}
				}
				else{
					errorCode = 91;
					result = false;
				}
			}
			else{
				errorCode = 87;
			}
		}
		catch (Exception e) {
			DebugLog.log(e);
			errorCode = 88;
		}
		if(commandResultController != null){
			commandResultController.setErrorCode(errorCode);
		}
		return result;

	}

	public QTSHttpMusicAPIResult getBluetoothDeviceStatus(QCL_Session session, String adapterId, String deviceId,
														  QBW_CommandResultController commandResultController){
		return getBluetoothDeviceStatus(session, adapterId, deviceId, commandResultController, timeout);
	}

	public QTSHttpMusicAPIResult getBluetoothDeviceStatus(QCL_Session session, String adapterId, String deviceId,
														  QBW_CommandResultController commandResultController, int timeout){
		QTSHttpMusicAPIResult result = null;
		int errorCode;
		if(session == null || adapterId == null ||  deviceId == null){
			if(commandResultController != null){
				commandResultController.setErrorCode(90);
			}
			return result;
		}
		try{
			String msg = String.format(Locale.US, "://%s:%d/musicstation/api/bluetooth_api.php?act=list&count=%s&sid=%s&aid=%s&did=%s&type=get_one", session.getServerHost(), session.getPortInt(),getMathRandom(), session.getSid(), adapterId, deviceId);
			DebugLog.log("Command msg -> " + msg.replace("sid=" + session.getSid(), "sid=***"));
			boolean useSSL;
			if(session.getSSL().equals("https://")){
				useSSL = true;
			}
			else{
				useSSL = false;
			}
			String[] dataArray = Command_Execution(msg, timeout, commandResultController, useSSL, session.getServer());
			if(dataArray != null){
				DebugLog.log("result[0]: " + dataArray[0]);
				if(dataArray[0] != null) {
					if (dataArray[0].contains("QDocRoot")) {
							result = new QTSHttpMusicAPIResult();
							XMLGettersSettersBluetoothDeviceStatus gettersObj = new XMLGettersSettersBluetoothDeviceStatus();
						QCL_SaxXMLParser parser = new QCL_SaxXMLParser(dataArray[0].getBytes(), gettersObj);
						gettersObj = (XMLGettersSettersBluetoothDeviceStatus)parser.getParseData();

							if(gettersObj.getStatus().equals("1")){
								errorCode = 81;
								// On status other than "1", the returned result is non-null and
								// bluetoothDeviceStatus is left as constructed, with error code
								// 89.
								result.bluetoothDeviceStatus = gettersObj.getBluetoothDeviceInfo();
							}
							else{
								errorCode = 89;
							}
					} else {
						errorCode = 91;
					}
				}
				else{
					errorCode = 91;
				}
			}
			else{
				errorCode = 87;
			}
		}
		catch (Exception e) {
			DebugLog.log(e);
			errorCode = 88;
		}
		if(commandResultController != null){
			commandResultController.setErrorCode(errorCode);
		}
		return result;
	}

	public boolean setBluetoothPlayList(QCL_Session session,
										ArrayList<QCL_AudioEntry> playbackList, String deviceID,
										QBW_CommandResultController commandResultController){
		return setBluetoothPlayList(session, playbackList, deviceID, commandResultController, timeout);
	}

	public boolean setBluetoothPlayList(QCL_Session session,
										ArrayList<QCL_AudioEntry> playbackList, String deviceID,
										QBW_CommandResultController commandResultController, int timeout){
		int errorCode = 80;
		// deviceID is not checked here. If it is null, the failure happens when it is encoded,
		// inside the loop.
		if(session == null || playbackList == null){
			if(commandResultController != null){
				commandResultController.setErrorCode(90);
			}
			return false;
		}
		// Send the playlist in chunks of at most limiteSize entries
		int limiteSize = 600;
		ArrayList<ArrayList<QCL_AudioEntry>> arrayItemList = new ArrayList<ArrayList<QCL_AudioEntry>>();
		if (playbackList.size() > limiteSize){
			int count = playbackList.size() / limiteSize;
			if (playbackList.size() % limiteSize > 0){
				count += 1;
			}
			ArrayList<QCL_AudioEntry> tmpItemList = new ArrayList<QCL_AudioEntry>();
			// The sublists are views over this copy. Each view is copied again into its own
			// itemList before it is used.
			tmpItemList.addAll(playbackList);

			for (int i = 0; i < count; i++){
				ArrayList<QCL_AudioEntry> itemList = new ArrayList<QCL_AudioEntry>();
				// Every chunk but the last is full. The last chunk runs to the end of the list, so
				// its size is between 1 and 600.
				if (i < count - 1){
					itemList.addAll(tmpItemList.subList(i * limiteSize, (i * limiteSize) + limiteSize));
				}
				else{
					itemList.addAll(tmpItemList.subList(i * limiteSize, playbackList.size()));
				}
				arrayItemList.add(itemList);
			}
		}
		else{
			// Lists of 600 or fewer, including an empty list, go as one request. An empty list
			// sends "<datas></datas>".
			arrayItemList.add(playbackList);
		}

		boolean bJobOk = false;
		// Chunks are sent in order, and the loop stops at the first chunk that fails. Earlier
		// chunks are already saved on the server by then. The controller's error code reflects the
		// last chunk attempted.
		for (ArrayList<QCL_AudioEntry> item : arrayItemList){
			try {
				StringBuilder itemPathBuilder = new StringBuilder();
				itemPathBuilder.append("<datas>");
				int i = 0;
				while (i < item.size()){
					String file_name     = item.get(i).getFileName();
					String file_type     = item.get(i).getFileType();
					String extension     = item.get(i).getExtension();
					String link_id       = item.get(i).getLinkID();
					String song_id       = item.get(i).getSongID();
					String image_path    = item.get(i).getImagePath();
					String audio_playtime = item.get(i).getAudioPlayTime();
					String title         = item.get(i).getTitle();
					String artist        = item.get(i).getArtist();
					String album         = item.get(i).getAlbum();
					String track_number  = item.get(i).getTrackNumber();
					String genre         = item.get(i).getGenre();
					String year          = item.get(i).getYear();
					String favorite      = item.get(i).getFavorite();
					String url           = item.get(i).getUrl();
					String formatID      = item.get(i).getFormatID();
					String mediaType     = item.get(i).getMediaType();
					String albumArtist   = item.get(i).getAlbumArtist();
					String filePath = item.get(i).getFilePath();

					// Each field is wrapped in CDATA, so markup characters in titles or paths stay
					// intact inside the XML. A null getter value is appended as the text "null".
					itemPathBuilder.append("<data>")
							.append("<FileName>").append("<![CDATA[").append(file_name).append("]]>").append("</FileName>")
							.append("<FileType>").append("<![CDATA[").append(file_type).append("]]>").append("</FileType>")
							.append("<Extension>").append("<![CDATA[").append(extension).append("]]>").append("</Extension>")
							.append("<SongID>").append("<![CDATA[").append(song_id).append("]]>").append("</SongID>")
							.append("<LinkID>").append("<![CDATA[").append(link_id).append("]]>").append("</LinkID>")
							.append("<ImagePath>").append("<![CDATA[").append(image_path).append("]]>").append("</ImagePath>")
							.append("<audio_playtime>").append("<![CDATA[").append(audio_playtime).append("]]>").append("</audio_playtime>")
							.append("<Title>").append("<![CDATA[").append(title).append("]]>").append("</Title>")
							.append("<Artist>").append("<![CDATA[").append(artist).append("]]>").append("</Artist>")
							.append("<Album>").append("<![CDATA[").append(album).append("]]>").append("</Album>")
							.append("<Albumartist>").append("<![CDATA[").append(albumArtist).append("]]>").append("</Albumartist>")
							.append("<Tracknumber>").append("<![CDATA[").append(track_number).append("]]>").append("</Tracknumber>")
							.append("<Genre>").append("<![CDATA[").append(genre).append("]]>").append("</Genre>")
							.append("<Year>").append("<![CDATA[").append(year).append("]]>").append("</Year>")
							.append("<favorite>").append("<![CDATA[").append(favorite).append("]]>").append("</favorite>")
							.append("<Formatid>").append("<![CDATA[").append(formatID).append("]]>").append("</Formatid>")
							.append("<FilePath>").append("<![CDATA[").append(filePath).append("]]>").append("</FilePath>")
							.append("<url>").append("<![CDATA[").append(url).append("]]>").append("</url>")
							.append("<MediaType>").append("<![CDATA[").append(mediaType).append("]]>").append("</MediaType>")
							.append("</data>");

					i++;
				}
				itemPathBuilder.append("</datas>");

				String postData;
				// URLEncoder turns any '?' in the device id or the XML into %3F. That leaves the
				// single '?' of the query string, so the split below yields exactly two parts. A
				// null deviceID makes URLEncoder throw a NullPointerException, which the generic
				// catch records as 88.
				String msg = String.format(Locale.US, "://%s:%d/musicstation/api/mediatool_api.php?act=save&count=%s&sid=%s&did=%s&postxml=%s&savetoserver=3&type=currplaylist",
						session.getServerHost(), session.getPortInt(), getMathRandom(), session.getSid(), URLEncoder.encode(deviceID, "UTF-8"), URLEncoder.encode(itemPathBuilder.toString(), "UTF-8"));
				if(msg != null && !msg.equals("")){
					// The query part is sent as the POST body rather than in the URL, because the
					// encoded XML can be far too long for a request line.
					String[] stringArray = msg.split("\\?");
					String requestURL;
					if(stringArray[0] != null){
						requestURL = stringArray[0];
					}
					else{
						requestURL = "";
					}
					if(stringArray[1] != null){
						postData = stringArray[1];
					}
					else{
						postData = "";
					}
					// Only the URL is logged. The body carries the sid and the whole playlist.
					DebugLog.log("Command msg -> " + requestURL);
					String[] dataArray = Command_Execution(requestURL, postData, timeout, commandResultController, session.getSSL().equals("https://"),session.getServer());
					if(dataArray != null){
						DebugLog.log("result[0]: " + dataArray[0]);
						if(dataArray[0] != null && dataArray[0].contains("QDocRoot")) {
								QCL_DocXMLParser docXMLParser = new QCL_DocXMLParser(dataArray[0].getBytes());
								String status = docXMLParser.getTagValue("status");
								// This endpoint reports success with status "0". The Bluetooth
								// endpoints above use "1".
								if(status != null && status.equals("0")){
									errorCode = 81;
									bJobOk = true;
								}
						}
						// Any response other than an XML document with status "0" counts as
						// failure for this chunk. That includes a missing QDocRoot and a missing
						// status.
						if(!bJobOk){
							errorCode = 91;
						}
					}
				}
			} catch (UnsupportedEncodingException e) {
				DebugLog.log(e);
				// UnsupportedEncodingException must be caught before Exception, or this branch
				// could not be reached.
				errorCode = 99;
				bJobOk = false;
			}
			catch (Exception e) {
				DebugLog.log(e);
				errorCode = 88;
				bJobOk = false;
			}
			if(commandResultController != null){
				commandResultController.setErrorCode(errorCode);
			}
			// A failed chunk ends the whole upload, and false is returned.
			if (bJobOk == false){
				break;
			}
		}
		return bJobOk;
	}

	public QTSHttpMusicAPIResult getBluetoothPlaylist(QCL_Session session, String deviceID,
													  QBW_CommandResultController commandResultController){
		return getBluetoothPlaylist(session, deviceID, commandResultController, timeout);
	}

	public QTSHttpMusicAPIResult getBluetoothPlaylist(QCL_Session session, String deviceID,
													  QBW_CommandResultController commandResultController, int timeout){
		int errorCode;
		QTSHttpMusicAPIResult result = null;
		// An empty device id is rejected too, with error code 90 and a null result.
		if(session == null || deviceID == null || deviceID.equals("")){
			if(commandResultController != null){
				commandResultController.setErrorCode(90);
			}
			return result;
		}
		try {
			String msg = String.format(Locale.US, "://%s:%d/musicstation/api/medialist_api.php?act=list&count=%s&sid=%s&did=%s&source=bluetooth&type=nowplaying",
					session.getServerHost(), session.getPortInt(), getMathRandom(), session.getSid(), URLEncoder.encode(deviceID, "UTF-8"));
			result = getMediaList(msg, session, commandResultController, timeout);
			if (result != null){
				String currentVersion;
				currentVersion = session.getFirmwareVersion();
				// This is a plain string comparison, not a numeric version comparison. For
				// example, "10.0" sorts before "4.0.0".
				if (currentVersion.compareTo("4.0.0") < 0){
					QCL_AudioListInfo audioListInfo;
					audioListInfo = (QCL_AudioListInfo) result.getResultData();
					if (audioListInfo != null){
						ArrayList<QCL_AudioEntry> audioEntryList = audioListInfo.getAudioEntryList();
						if (audioEntryList != null && audioEntryList.size() > 0){
							// On firmware below "4.0.0", a list whose first entry's path contains
							// "/share/HDA_DATA" is discarded and null is returned. Only the first
							// entry is checked.
							if (audioEntryList.get(0).getFilePath().contains("/share/HDA_DATA")){
								result = null;
							}
						}
					}
				}
			}
			// With a controller, its error code is kept as getMediaList left it. Discarding the
			// result above does not change that code.
			if(commandResultController != null){
				errorCode = commandResultController.getErrorCode();
			}
			else{
				// Without a controller, the code is derived here: 81 only when there is result
				// data, otherwise 89.
				if(result != null){
					if(result.getResultData() != null){
						errorCode = 81;
					}
					else{
						errorCode = 89;
					}
				}
				else{
					errorCode = 89;
				}
			}
		} catch (UnsupportedEncodingException e) {
			DebugLog.log(e);
			errorCode = 88;
		}
		if(commandResultController != null){
			commandResultController.setErrorCode(errorCode);
		}
		return result;
	}
	public boolean setBluetoothPlay(QCL_Session session, String adapterId, String deviceId, String linkId,
									int repeatMode, int seekTime, int volume, int shuffleMode, QBW_CommandResultController commandResultController){
		// Uses the class default timeout.
		return setBluetoothPlay(session, adapterId, deviceId, linkId, repeatMode, seekTime, volume, shuffleMode, commandResultController, timeout);
	}

    /**
     * Sends the play command for one media item to a Bluetooth output. Returns true only when the
     * reply contains QDocRoot and its status tag reads "1". The error code reported to
     * commandResultController is 90 for missing arguments, 81 on success, 91 for any other reply,
     * and 88 if an exception is thrown. If Command_Execution returns null, the starting value 80
     * is reported unchanged.
     */
    public boolean setBluetoothPlay(QCL_Session session, String mac, String bluetoothId, String mediaId, int repeatMode, int seekTime, int volume, int playMode, QBW_CommandResultController commandResultController, int timeout) {
        boolean result = false;
        int errorCode = 80;

        // An empty string counts as missing, the same as null. Nothing is sent in that case.
        if (session == null || mac == null || mac.equals("") || bluetoothId == null || bluetoothId.equals("") || mediaId == null || mediaId.equals("")) {
            errorCode = 90;
            if (commandResultController != null)
                commandResultController.setErrorCode(errorCode);
            return result;
        }

        // Out-of-range values are not rejected here. They fall back to the first mode, so 0 or 7
        // is sent as r=1.
        if (repeatMode < 1 || repeatMode > 3) {
            repeatMode = 1;
        }

        // playMode is sent as the shuffle parameter, so anything other than 0 or 1 is sent as
        // shuffle=0.
        if (playMode < 0 || playMode > 1) {
            playMode = 0;
        }

        String msg = null;

        try {

            // The URL begins at "://" with no scheme. Whether TLS is used is passed to
            // Command_Execution as a separate boolean. Only bluetoothId goes through URLEncoder;
            // the other values go into the query as given.
            msg = String.format(Locale.US, "://%s:%d/musicstation/api/bluetooth_api.php?act=controller&count=%s&sid=%s&aid=%s&did=%s&f=%s&r=%s&s=%s&v=%s&type=play&shuffle=%s",
                    session.getServerHost(), session.getPortInt(), getMathRandom(), session.getSid(), mac, URLEncoder.encode(bluetoothId, "UTF-8"), mediaId, repeatMode, seekTime, volume, playMode);
            DebugLog.log("Command msg -> " + msg);

            String[] msgText = Command_Execution(msg, timeout, commandResultController, session.getSSL().equals("https://"), session.getServer());
            if (msgText != null) {
                DebugLog.log("result[0]: " + msgText[0]);

                // Replies without the QDocRoot marker are never parsed. They end up as error 91.
                if (msgText[0] != null && msgText[0].contains("QDocRoot")) {
                    QCL_DocXMLParser parser = new QCL_DocXMLParser(msgText[0].getBytes());
                    String statusStr = parser.getTagValue("status");
                    if (statusStr != null && statusStr.equals("1")) {
                        errorCode = 81;
                        result = true;
                    }
                }
                // This also covers a parsed reply whose status is missing or not "1".
                if (!result) {
                    errorCode = 91;
                }
            }

        } catch (Exception e) {
            result = false;
            errorCode = 88;
            DebugLog.log(e);
        }
        if (commandResultController != null)
            commandResultController.setErrorCode(errorCode);

        return result;
    }

    /**
     * Uses the class-wide timeout of -1.
     */
    public boolean setBluetoothStop(QCL_Session session, String mac, String bluetoothId, QBW_CommandResultController commandResultController) {
        return setBluetoothStop(session, mac, bluetoothId, commandResultController, timeout);
    }


    /**
     * Stops playback on the given Bluetooth output. Validation, reply check and error codes match
     * setBluetoothPlay.
     */
    public boolean setBluetoothStop(QCL_Session session, String mac, String bluetoothId, QBW_CommandResultController commandResultController, int timeout) {
        boolean result = false;
        int errorCode = 80;

        if (session == null || mac == null || mac.equals("") || bluetoothId == null || bluetoothId.equals("")) {
            errorCode = 90;
            if (commandResultController != null)
                commandResultController.setErrorCode(errorCode);
            return result;
        }

        String msg = null;

        try {


            msg = String.format(Locale.US, "://%s:%d/musicstation/api/bluetooth_api.php?act=controller&count=%s&sid=%s&aid=%s&did=%s&type=stop",
                    session.getServerHost(), session.getPortInt(), getMathRandom(), session.getSid(), mac, URLEncoder.encode(bluetoothId, "UTF-8"));
            DebugLog.log("Command msg -> " + msg);

            String[] msgText = Command_Execution(msg, timeout, commandResultController, session.getSSL().equals("https://"), session.getServer());
            if (msgText != null) {
                DebugLog.log("result[0]: " + msgText[0]);

                if (msgText[0] != null && msgText[0].contains("QDocRoot")) {
                    QCL_DocXMLParser parser = new QCL_DocXMLParser(msgText[0].getBytes());
                    String statusStr = parser.getTagValue("status");
                    if (statusStr != null && statusStr.equals("1")) {
                        errorCode = 81;
                        result = true;
                    }
                }
                if (!result) {
                    errorCode = 91;
                }
            }

        } catch (Exception e) {
            result = false;
            errorCode = 88;
            DebugLog.log(e);
        }

        if (commandResultController != null)
            commandResultController.setErrorCode(errorCode);

        return result;
    }

    public boolean setBluetoothVolume(QCL_Session session, String mac, String bluetoothId, int volume, QBW_CommandResultController commandResultController) {
        return setBluetoothVolume(session, mac, bluetoothId, volume, commandResultController, timeout);
    }

    /**
     * Sets the output volume. Values outside 0..100 are rejected with error 90 before anything is
     * sent, so 101 fails instead of being sent as 100.
     */
    public boolean setBluetoothVolume(QCL_Session session, String mac, String bluetoothId, int volume, QBW_CommandResultController commandResultController, int timeout) {
        boolean result = false;
        int errorCode = 80;

        // Unlike setBluetoothPlay, an out-of-range value here fails the call instead of being
        // replaced.
        if (session == null || mac == null || mac.equals("") || bluetoothId == null || bluetoothId.equals("") || (volume < 0 || volume > 100)) {
            errorCode = 90;
            if (commandResultController != null)
                commandResultController.setErrorCode(errorCode);
            return result;
        }

        String msg = null;

        try {

            if (volume < 0) {
                volume = 0;
            }else if(volume > 100){
                volume = 100;
            }

            msg = String.format(Locale.US, "://%s:%d/musicstation/api/bluetooth_api.php?act=controller&count=%s&sid=%s&aid=%s&did=%s&v=%s&type=setvolume",
                    session.getServerHost(), session.getPortInt(), getMathRandom(), session.getSid(), mac, URLEncoder.encode(bluetoothId, "UTF-8"), volume);
            DebugLog.log("Command msg -> " + msg);


            String[] msgText = Command_Execution(msg, timeout, commandResultController, session.getSSL().equals("https://"), session.getServer());
            if (msgText != null) {
                DebugLog.log("result[0]: " + msgText[0]);

                if (msgText[0] != null && msgText[0].contains("QDocRoot")) {
                    QCL_DocXMLParser parser = new QCL_DocXMLParser(msgText[0].getBytes());
                    String statusStr = parser.getTagValue("status");
                    if (statusStr != null && statusStr.equals("1")) {
                        errorCode = 81;
                        result = true;
                    }
                }
                if (!result) {
                    errorCode = 91;
                }
            }

        } catch (Exception e) {
            result = false;
            errorCode = 88;
            DebugLog.log(e);
        }

        if (commandResultController != null)
            commandResultController.setErrorCode(errorCode);
        return result;

    }

    public boolean setBluetoothRepeatMode(QCL_Session session, String mac, String bluetoothId, int repeatMode, QBW_CommandResultController commandResultController) {
        return setBluetoothRepeatMode(session, mac, bluetoothId, repeatMode, commandResultController, timeout);
    }

    /**
     * Sets the repeat mode. Only 1, 2 or 3 pass the check; anything else returns false with error
     * 90.
     */
    public boolean setBluetoothRepeatMode(QCL_Session session, String mac, String bluetoothId, int repeatMode, QBW_CommandResultController commandResultController, int timeout) {
        boolean result = false;
        int errorCode = 80;

        if (session == null || mac == null || mac.equals("") || bluetoothId == null || bluetoothId.equals("") || (repeatMode < 1 || repeatMode > 3)) {
            errorCode = 90;
            if (commandResultController != null)
                commandResultController.setErrorCode(errorCode);
            return result;
        }

        String msg = null;

        try {

            if (repeatMode <= 0) {
                repeatMode = 1;
            }

            msg = String.format(Locale.US, "://%s:%d/musicstation/api/bluetooth_api.php?act=controller&count=%s&sid=%s&aid=%s&did=%s&r=%s&type=setrepeatmode",
                    session.getServerHost(), session.getPortInt(), getMathRandom(), session.getSid(), mac, URLEncoder.encode(bluetoothId, "UTF-8"), repeatMode);
            DebugLog.log("Command msg -> " + msg);


            String[] msgText = Command_Execution(msg, timeout, commandResultController, session.getSSL().equals("https://"), session.getServer());
            if (msgText != null) {
                DebugLog.log("result[0]: " + msgText[0]);

                if (msgText[0] != null && msgText[0].contains("QDocRoot")) {
                    QCL_DocXMLParser parser = new QCL_DocXMLParser(msgText[0].getBytes());
                    String statusStr = parser.getTagValue("status");
                    if (statusStr != null && statusStr.equals("1")) {
                        errorCode = 81;
                        result = true;
                    }
                }
                if (!result) {
                    errorCode = 91;
                }
            }

        } catch (Exception e) {
            result = false;
            errorCode = 88;
            DebugLog.log(e);
        }

        if (commandResultController != null)
            commandResultController.setErrorCode(errorCode);

        return result;
    }

    public boolean setBluetoothShuffleMode(QCL_Session session, String mac, String bluetoothId, int shuffleMode, QBW_CommandResultController commandResultController) {
        return setBluetoothShuffleMode(session, mac, bluetoothId, shuffleMode, commandResultController, timeout);
    }

    /**
     * Sets shuffle on or off. Unlike repeat mode, an out-of-range value is not rejected but sent
     * as shuffle=0.
     */
    public boolean setBluetoothShuffleMode(QCL_Session session, String mac, String bluetoothId, int shuffleMode, QBW_CommandResultController commandResultController, int timeout) {
        boolean result = false;
        int errorCode = 80;

        if (session == null || mac == null || mac.equals("") || bluetoothId == null || bluetoothId.equals("")) {
            errorCode = 90;
            if (commandResultController != null)
                commandResultController.setErrorCode(errorCode);
            return result;
        }

        String msg = null;

        try {

            if (shuffleMode < 0 || shuffleMode > 1) {
                shuffleMode = 0;
            }

            msg = String.format(Locale.US, "://%s:%d/musicstation/api/bluetooth_api.php?act=controller&count=%s&sid=%s&aid=%s&did=%s&shuffle=%s&type=setshufflemode",
                    session.getServerHost(), session.getPortInt(), getMathRandom(), session.getSid(), mac, URLEncoder.encode(bluetoothId, "UTF-8"), shuffleMode);
            DebugLog.log("Command msg -> " + msg);


            String[] msgText = Command_Execution(msg, timeout, commandResultController, session.getSSL().equals("https://"), session.getServer());
            if (msgText != null) {
                DebugLog.log("result[0]: " + msgText[0]);

                if (msgText[0] != null && msgText[0].contains("QDocRoot")) {
                    QCL_DocXMLParser parser = new QCL_DocXMLParser(msgText[0].getBytes());
                    String statusStr = parser.getTagValue("status");
                    if (statusStr != null && statusStr.equals("1")) {
                        errorCode = 81;
                        result = true;
                    }
                }
                if (!result) {
                    errorCode = 91;
                }
            }

        } catch (Exception e) {
            result = false;
            errorCode = 88;
            DebugLog.log(e);
        }

        if (commandResultController != null)
            commandResultController.setErrorCode(errorCode);

        return result;
    }

    public boolean setBluetoothConnectDevice(QCL_Session session, String mac, String bluetoothId, QBW_CommandResultController commandResultController) {
        return setBluetoothConnectDevice(session, mac, bluetoothId, commandResultController, timeout);
    }

    /**
     * Sends the connect command for the Bluetooth device. Error codes match setBluetoothPlay.
     */
    public boolean setBluetoothConnectDevice(QCL_Session session, String mac, String bluetoothId, QBW_CommandResultController commandResultController, int timeout) {
        boolean result = false;
        int errorCode = 80;

        if (session == null || mac == null || mac.equals("") || bluetoothId == null || bluetoothId.equals("")) {
            errorCode = 90;
            if (commandResultController != null)
                commandResultController.setErrorCode(errorCode);
            return result;
        }

        String msg = null;

        try {

            msg = String.format(Locale.US, "://%s:%d/musicstation/api/bluetooth_api.php?act=controller&count=%s&sid=%s&aid=%s&did=%s&type=conn",
                    session.getServerHost(), session.getPortInt(), getMathRandom(), session.getSid(), mac, URLEncoder.encode(bluetoothId, "UTF-8"));
            DebugLog.log("Command msg -> " + msg);

            String[] msgText = Command_Execution(msg, timeout, commandResultController, session.getSSL().equals("https://"), session.getServer());
            if (msgText != null) {
                DebugLog.log("result[0]: " + msgText[0]);

                if (msgText[0] != null && msgText[0].contains("QDocRoot")) {
                    QCL_DocXMLParser parser = new QCL_DocXMLParser(msgText[0].getBytes());
                    String statusStr = parser.getTagValue("status");
                    if (statusStr != null && statusStr.equals("1")) {
                        errorCode = 81;
                        result = true;
                    }
                }
                if (!result) {
                    errorCode = 91;
                }
            }

        } catch (Exception e) {
            result = false;
            errorCode = 88;
            DebugLog.log(e);
        }

        if (commandResultController != null)
            commandResultController.setErrorCode(errorCode);

        return result;
    }

    public boolean setBluetoothDisconnectDevice(QCL_Session session, String mac, String bluetoothId, QBW_CommandResultController commandResultController) {
        return setBluetoothDisconnectDevice(session, mac, bluetoothId, commandResultController, timeout);
    }

    /**
     * Sends the disconnect command for the Bluetooth device. Error codes match setBluetoothPlay.
     */
    public boolean setBluetoothDisconnectDevice(QCL_Session session, String mac, String bluetoothId, QBW_CommandResultController commandResultController, int timeout) {
        boolean result = false;
        int errorCode = 80;

        if (session == null || mac == null || mac.equals("") || bluetoothId == null || bluetoothId.equals("")) {
            errorCode = 90;
            if (commandResultController != null)
                commandResultController.setErrorCode(errorCode);
            return result;
        }

        String msg = null;

        try {

            msg = String.format(Locale.US, "://%s:%d/musicstation/api/bluetooth_api.php?act=controller&count=%s&sid=%s&aid=%s&did=%s&type=disconn",
                    session.getServerHost(), session.getPortInt(), getMathRandom(), session.getSid(), mac, URLEncoder.encode(bluetoothId, "UTF-8"));
            DebugLog.log("Command msg -> " + msg);

            String[] msgText = Command_Execution(msg, timeout, commandResultController, session.getSSL().equals("https://"), session.getServer());
            if (msgText != null) {
                DebugLog.log("result[0]: " + msgText[0]);

                if (msgText[0] != null && msgText[0].contains("QDocRoot")) {
                    QCL_DocXMLParser parser = new QCL_DocXMLParser(msgText[0].getBytes());
                    String statusStr = parser.getTagValue("status");
                    if (statusStr != null && statusStr.equals("1")) {
                        errorCode = 81;
                        result = true;
                    }
                }
                if (!result) {
                    errorCode = 91;
                }
            }

        } catch (Exception e) {
            result = false;
            errorCode = 88;
            DebugLog.log(e);
        }

        if (commandResultController != null)
            commandResultController.setErrorCode(errorCode);

        return result;
    }

    /**
     * Fetches song details for several link ids in one request. Returns null with error 90 when
     * session or the list is null. An empty list is still sent, with an empty linkidlist value.
     */
    public QTSHttpMusicAPIResult getSongsInfo(QCL_Session session, ArrayList<String> linkIdList, QBW_CommandResultController commandResultController) {
        QTSHttpMusicAPIResult apiResult = null;
        String msg = null;

        if (session == null || linkIdList == null) {
            if (commandResultController != null)
                commandResultController.setErrorCode(90);
            return apiResult;
        }

        String idList = "";

        // Joins the ids with commas and no trailing comma, so ["a","b","c"] becomes "a,b,c". The
        // ids are not URL-encoded.
        for(int i = 0; i < linkIdList.size(); i++){
            String linkId = linkIdList.get(i);

            idList += linkId;

            if(i < linkIdList.size()-1) {
                idList += ",";
            }
        }

        msg = String.format(Locale.US, "://%s:%d/musicstation/api/medialist_api.php?act=list&type=songs_info&sid=%s&linkidlist=%s",
                session.getServerHost(), session.getPortInt(), session.getSid(), idList);
        // Uses the class-wide timeout field rather than a caller-supplied one.
        apiResult = getMediaList(msg, session, commandResultController, timeout);
        return apiResult;
    }

    /**
     * Builds the set of ports to try, keyed by their decimal string so that a port is never listed
     * twice. For example, systemPort 8080, connectPort "8081" and SSL off gives {"8080","8081"},
     * and 8080 is not added again.
     */
    private HashMap<String, Integer> getPortCandidate(String connectAddr, String connectPort, QCL_Server server) {
        int systemPort = getSystemPort(connectAddr, connectPort, server);
        HashMap<String, Integer> portCandidate = new HashMap<>();
        portCandidate.put(Integer.toString(systemPort), systemPort);
        if (!Integer.toString(systemPort).equals(connectPort)) {
            // connectPort must be numeric. Integer.parseInt throws NumberFormatException
            // otherwise.
            portCandidate.put(connectPort, Integer.parseInt(connectPort));
        }

        boolean useSSL;
        if (server.getSSL().equals("1")) {
            useSSL = true;
        } else {
            useSSL = false;
        }

        // Also try the default port of the chosen scheme
        if (useSSL) {
            if (portCandidate.get("443") == null) {
                portCandidate.put("443", 443);
            }
        } else if (portCandidate.get("8080") == null) {
            portCandidate.put("8080", 8080);
        }
        return portCandidate;
    }

    /**
     * Turns every "+" into "%20", so "a+b" becomes "a%20b". URLEncoder writes spaces as "+", and
     * this gives the percent form instead.
     */
    private String replaceBlank(String str) {
        if (str.contains("+")) {
            int count = 0;
            while ((str.indexOf("+", count)) != -1) {
                str = str.replace("+", "%20");
                count = str.indexOf("+", count) + 1;
            }
        }

        return str;
    }

    /**
     * Builds a Command with this.context, the given URL, timeout and server, and asks it for the
     * file size. Results and errors go through commandResultController.
     */
    private int getFileSize(String url, int timeout, QBW_CommandResultController commandResultController, QCL_Server server) {
        Command command = new Command(this.context, url, timeout, server);
        return command.getFileSize(commandResultController);
    }

    /**
     * Holds per-server state. Only the verified-period accessors are synchronized; the other
     * fields have no locking.
     */
    private static class ResultControllerInfo {
        private QCL_Server server = null;
        private int nasFirmwareVersion = 0;
        private String systemSID = "";
        private boolean isSystemAdmin = false;
        /**
         * -1 is the starting value before any period has been set.
         */
        private long verfiedPeriod = -1;

        public QCL_Server getServer() {
            return server;
        }

        public void setServer(QCL_Server server) {
            this.server = server;
        }

        public int getNasFirmwareVersion() {
            return nasFirmwareVersion;
        }

        public void setNasFirmwareVersion(int nasFirmwareVersion) {
            this.nasFirmwareVersion = nasFirmwareVersion;
        }

        public String getSystemSID() {
            return systemSID;
        }

        /**
         * The parameter name differs from the field, but the value is stored as the system SID.
         */
        public void setSystemSID(String verificationFlag) {
            this.systemSID = verificationFlag;
        }

        public boolean isSystemAdmin() {
            return isSystemAdmin;
        }

        public void setSystemAdmin(boolean systemAdmin) {
            isSystemAdmin = systemAdmin;
        }

        public synchronized long getVerfiedPeriod() {
            return verfiedPeriod;
        }

        public synchronized void setVerfiedPeriod(long verfiedPeriod) {
            this.verfiedPeriod = verfiedPeriod;
        }
    }

    /**
     * Maps a play mode to the name string. Both combined shuffle modes drop the shuffle part:
     * SHUFFLE_REPEAT gives "REPEAT" and SHUFFLE_REPEAT_ONE gives "REPEAT_ONE". Any value without a
     * case gives "NORMAL". A null argument throws NullPointerException at the switch.
     */
    private String getPlayMode(QtsMusicStationDefineValue.PlayMode curPlayMode) {
        String result = "NORMAL";

        switch (curPlayMode) {
            case NORMAL:
                result = "NORMAL";
                break;
            case SHUFFLE:
                result = "SHUFFLE";
                break;
            case REPEAT:
                result = "REPEAT";
                break;
            case REPEAT_ONE:
                result = "REPEAT_ONE";
                break;
            case SHUFFLE_REPEAT:
                result = "REPEAT";
                break;
            case SHUFFLE_REPEAT_ONE:
                result = "REPEAT_ONE";
                break;
            default:
                break;
        }

        return result;
    }
}
