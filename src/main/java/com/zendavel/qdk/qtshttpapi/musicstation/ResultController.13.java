package com.zendavel.qdk.qtshttpapi.musicstation;

import com.zendavel.qdk.qtshttpapi.musicstation.xmlgetterssetters.XMLGettersSettersDmcPlayerStatus;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.common.library.parser.QCL_BaseSaxXMLParser;
import com.lanmetro.common.library.parser.QCL_DocXMLParser;
import com.lanmetro.common.library.parser.QCL_SaxXMLParser;
import com.lanmetro.debugtools.DebugLog;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;

/**
 * Wraps Music Station HTTP API calls. Each call reports an outcome code through the optional
 * QBW_CommandResultController and returns null or false when it does not succeed.
 */
public class ResultController {
    /**
     * Default timeout used by the overloads that take no timeout. It stays -1 unless a caller
     * passes its own value, and only setDmcPlayNowPlaying turns a negative timeout into a concrete
     * one.
     */
    private int timeout = -1;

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
}
