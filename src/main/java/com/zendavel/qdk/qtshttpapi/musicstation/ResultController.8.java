package com.zendavel.qdk.qtshttpapi.musicstation;

import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_AudioEntry;
import com.lanmetro.common.library.datastruct.QCL_AudioListInfo;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.common.library.parser.QCL_DocXMLParser;
import com.lanmetro.common.library.util.QCL_PercentageListener;
import com.lanmetro.debugtools.DebugLog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

public class ResultController {
    /**
     * Used by the overloads that take no timeout. -1 is passed through unchanged to the execution
     * calls.
     */
    private int timeout = -1;
    private boolean canMusicRemote = false;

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
}
