package com.zendavel.qdk.qtshttpapi.musicstation;
import android.os.SystemClock;
import com.zendavel.qdk.qtshttpapi.musicstation.xmlgetterssetters.XMLGettersSettersAsLocalPlayback;
import com.zendavel.qdk.qtshttpapi.musicstation.xmlgetterssetters.XMLGettersSettersAsLogin;
import com.zendavel.qdk.qtshttpapi.musicstation.xmlgetterssetters.XMLGettersSettersAuthLogin;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.common.library.datastruct.multizone.QCL_MusicRemotePlaybackStatus;
import com.lanmetro.common.library.parser.QCL_BaseSaxXMLParser;
import com.lanmetro.common.library.parser.QCL_DocXMLParser;
import com.lanmetro.common.library.parser.QCL_SaxXMLParser;
import com.lanmetro.debugtools.DebugLog;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.codec.binary.Base64;

// This file is an excerpt of a larger class. It holds the part that handles
// system authentication, local playback control and logout requests sent to
// the music service, along with the helpers that build those requests.
// Members used here but declared elsewhere in the class:
//   private String getMathRandom()
//   public String[] Command_Execution(String msg, int timeout, QBW_CommandResultController commandResultController, boolean useSSL, QCL_Server server)
//   private QTSHttpMusicAPIResult getSystemAuthLoginInfo(String connectAddr, String connectPort, QCL_Server server, QBW_CommandResultController commandResultController)
//   private HashMap<String, Integer> getPortCandidate(String connectAddr, String connectPort, QCL_Server server)
//   private static class ResultControllerInfo
public class ResultController {
    private int timeout = -1;

    private ConcurrentHashMap<String,ResultControllerInfo> serverUidToResultControllerInfoMap = new ConcurrentHashMap<String,ResultControllerInfo>();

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
                    if((int) ((SystemClock.uptimeMillis()-info.getVerfiedPeriod())/1000F)>600) {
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
                        info.setVerfiedPeriod(SystemClock.uptimeMillis());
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

    private boolean canPublicPlaylistManager = false;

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
}
