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
}
