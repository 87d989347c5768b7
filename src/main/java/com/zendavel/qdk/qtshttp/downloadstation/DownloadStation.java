package com.zendavel.qdk.qtshttp.downloadstation;

import android.content.Context;
import android.net.Uri;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.QtsHttpConnection;
import com.zendavel.qdk.qtshttp.QtsHttpResponse;
import com.zendavel.qdk.qtshttp.QtsHttpServerInfo;
import com.zendavel.qdk.qtshttp.QtsHttpSession;
import com.zendavel.qdk.qtshttp.exception.Qget.QtsNoTaskAvailableException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpAuthorizationFailedException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpNetworkConnectionFailedException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpNotInstallOrEnabledException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpParameterInvalidException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpPermissionDeniedException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpSSLCertificateException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpServerNotExistException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpTaskFailedException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpWrongPasswordException;
import com.lanmetro.common.library.util.QCL_EncodeStringHelper;
import com.lanmetro.common.library.parser.QCL_JsonParser;
import com.lanmetro.debugtools.DebugLog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadStation implements DownloadStationInterface{
    /**
     * Prefix put before every DebugLog message that this class writes.
     */
    private final static String TAG = "[QNAP]---";
    /**
     * These are values of the JSON error field. login() maps 0 to storing the sid, and maps 4, -1
     * and 6 to the wrong-password, not-installed and permission-denied exceptions. Codes 2, 3 and
     * 5 are not matched in that switch, so they end in the default authorization failure like any
     * other unlisted code.
     */
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_FAILURE_LOGIN_NO_INSTALL_ENABLED = -1;
    public static final int STATUS_API_NOT_EXIST = 2;
    public static final int STATUS_INCORRECT_PARAMETERS_FOR_API = 3;
    public static final int STATUS_FAILURE_LOGIN_PASSWORD_WRONG = 4;
    public static final int STATUS_SID_EXPIRED = 5;
    public static final int STATUS_FAILURE_LOGIN_NO_PERMISSION = 6;

    /**
     * Connection settings built once in the constructor. Every request passes this object to
     * QtsHttpConnection or DSHttpHelper, and login() writes the sid into it.
     */
    private QtsHttpSession      mSession;
    /**
     * URL schemes picked per request from mSession.isSecureConnection(). https always pairs with
     * the SSL port and http with the plain port.
     */
    private static final String SSLON = "https";
    private static final String SSLOFF = "http";
    /**
     * Second copy of the session id, filled by login() or setSid(). The config, task-list,
     * task-count and URL-task requests send this field, while the other sid-bearing requests read
     * mSession.getSID(). Because setSid() updates only this copy, the two groups can send
     * different ids.
     */
    private String	sid;

    /**
     * Copies host, computer name, credentials, security mode, server id and certificate-keeping
     * policy from the server info into a fresh session, together with the given ports, agent name,
     * timeout and Android context. No request is made here, so a sid exists only after login() or
     * setSid().
     */
    public DownloadStation(QtsHttpServerInfo qtsHttpServerInfo,int portNum,int sslPortNum,String agentName,
                           int timeOutMilliseconds, Context context){
        mSession = new QtsHttpSession();
        mSession.setHostName(qtsHttpServerInfo.getHostName());
        mSession.setComputerName(qtsHttpServerInfo.getComputerName());
        mSession.setUserName(qtsHttpServerInfo.getUserName());
        mSession.setPassword(qtsHttpServerInfo.getPassword());
        mSession.setSecureConnection(qtsHttpServerInfo.isSecureMode());
        mSession.setPortNum(portNum);
        mSession.setSSLPortNum(sslPortNum);
        mSession.setAgentName(agentName);
        mSession.setTimeOutMilliseconds(timeOutMilliseconds);
        mSession.setContext(context);
        mSession.setServerID(qtsHttpServerInfo.getServerID());
        mSession.setIsKeepCertificate(qtsHttpServerInfo.shouldKeepCertificate());
    }

    /**
     * Sets only the field copy. mSession's SID is unchanged, so methods that read
     * mSession.getSID() keep sending the old value.
     */
    public void setSid(String sid){
        this.sid = sid;
    }
    public String getSid(){
        return this.sid;
    }

    /**
     * Judges login from the session's SID only, not from the sid field. Null, empty and
     * whitespace-only values all count as logged out; for example "   " trims to length 0 and
     * gives false.
     */
    public boolean isLogin(){
        String sid = mSession.getSID();
        if(sid!=null && sid.trim().length() != 0){
            return  true;
        }else{
            return  false;
        }
    }

    /**
     * Joins the pairs in list order into an application/x-www-form-urlencoded string, encoding
     * each name and value as UTF-8. Duplicate names stay as separate pairs. For example, (a, "x
     * y") followed by (b, "&") gives a=x+y&b=%26, and an empty list gives an empty string.
     */
    private String getQuery(List<NameValuePair> params) throws UnsupportedEncodingException
    {
        StringBuilder result = new StringBuilder();
        // The flag skips the separator before the first pair, so the result does not start with &.
        boolean first = true;

        for (NameValuePair pair : params)
        {
            if (first)
                first = false;
            else
                result.append("&");
            result.append(URLEncoder.encode(pair.getName(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
        }
        return result.toString();
    }

    /**
     * Asks the file-manager qsyncPrepare.cgi endpoint for the MAC0 tag. It sends only the user
     * name and no sid, so it does not depend on login(). It returns an empty string when the body
     * is null, and otherwise whatever getTagValue yields for MAC0.
     */
    @Override
    public String getMACAddress0(QtsHttpCancelController okCancelListener) throws Exception {
        String mac0 ="";
        // The user name is URL-encoded as UTF-8 and then passed through replaceBlank before it
        // goes into the query string. This step runs before the try block, but the exception
        // reaches the caller either way.
        String username = QCL_EncodeStringHelper.replaceBlank(URLEncoder.encode(mSession.getUserName(),"UTF-8"));
        try{
            String command="";
            String destUrl ="";
            QtsHttpException qtse;

            // Scheme and port have to agree: a secure session uses https with the SSL port, and
            // any other session uses http with the plain port. The same pair of choices is
            // repeated in each GET method below.
            if (mSession.isSecureConnection())
                command = SSLON;
            else
                command = SSLOFF;

            int portNum = mSession.getPortNum();
            if ( mSession.isSecureConnection()){
                portNum=mSession.getSSLPortNum();
            }

            // The URL is absolute, with host and port included, because setRequest receives the
            // complete address. The POST methods further down instead hand doPost a relative
            // endpoint path.
            destUrl = command + String.format("://%s:%s/cgi-bin/filemanager/qsyncPrepare.cgi?user=%s",
                    mSession.getHostName(),String.valueOf(portNum),username );
            DebugLog.log(TAG + "getMACAddress0 destUrl:" + destUrl);
            QtsHttpResponse retRequest = null;

            retRequest = com.zendavel.qdk.qtshttp.QtsHttpConnection.setRequest(mSession, destUrl,okCancelListener);
            // Codes 96 and 84 from the connection layer become a plain QtsHttpException, 101
            // becomes QtsHttpServerNotExistException and 102 becomes
            // QtsHttpSSLCertificateException. Every other code falls through to reading the body.
            // Each request method below repeats this same mapping.
            switch( retRequest.getResponseCode() )
            {
                case 96:
                case 84:
                    qtse = new QtsHttpException();
                    throw qtse;
                case 101:
                    qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                case 102:
                    qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
            }
            String jsonString =retRequest.getContent();
            DebugLog.log(TAG + "getMACAddress0 jsonString:" + jsonString);
            // A null body is not treated as an error here; mac0 keeps its initial empty string.
            if(jsonString!=null){
                QCL_JsonParser jsonParser = new QCL_JsonParser(jsonString);
                mac0 = jsonParser.getTagValue("MAC0");
            }

        }catch (Exception e) {
            // Rethrown unchanged, so callers receive the specific exception subclass raised above.
            throw e;
        }
        return mac0;
    }

    /**
     * Reads environment information from Misc/Env without a sid. It fills a DSServerInfo with the
     * app, build, firmware and cpu strings plus the generic and home flags. A null body returns an
     * empty DSServerInfo rather than null, and a non-zero error field throws
     * QtsHttpParameterInvalidException.
     */
    @Override
    public DSServerInfo getDownloadStationInfo(QtsHttpCancelController okCancelListener) throws Exception {
        DSServerInfo dsServerInfo = null;
        try{
            String command="";
            String destUrl ="";
            QtsHttpException qtse;

            if (mSession.isSecureConnection())
                command = SSLON;
            else
                command = SSLOFF;

            int portNum = mSession.getPortNum();
            if ( mSession.isSecureConnection()){
                portNum=mSession.getSSLPortNum();
            }

            destUrl = command + String.format("://%s:%s/downloadstation/V4/Misc/Env",
                    mSession.getHostName(),String.valueOf(portNum) );
            DebugLog.log(TAG + "getDownloadStationInfo destUrl:" + destUrl);
            QtsHttpResponse retRequest = null;

            retRequest = QtsHttpConnection.setRequest(mSession, destUrl ,okCancelListener);
            switch( retRequest.getResponseCode() )
            {
                case 96:
                case 84:
                    qtse = new QtsHttpException();
                    throw qtse;
                case 101:
                    qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                case 102:
                    qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
            }
            String jsonString =retRequest.getContent();
            DebugLog.log(TAG + "getDownloadStationInfo jsonString:" + jsonString);
            // Created before the null check, so the method returns an object even when no body
            // came back.
            dsServerInfo = new DSServerInfo();
            if(jsonString!=null){
                QCL_JsonParser jsonParser = new QCL_JsonParser(jsonString);
                // If getTagValue yields text that is not an integer, parseInt throws
                // NumberFormatException, which leaves through the rethrow like the other failures.
                int error = Integer.parseInt(jsonParser.getTagValue("error"));
                if(error!=0){
                    qtse = new QtsHttpParameterInvalidException();
                    throw qtse;
                }
                dsServerInfo.setAppVersion(jsonParser.getTagValue("app"));
                dsServerInfo.setBuildDate(jsonParser.getTagValue("build"));
                dsServerInfo.setFirmware(jsonParser.getTagValue("firmware"));
                dsServerInfo.setCpu(jsonParser.getTagValue("cpu"));
                // generic and home are numeric flags: any non-zero value, such as 2, maps to true,
                // and only 0 maps to false.
                dsServerInfo.setIsGeneric(Integer.parseInt(jsonParser.getTagValue("generic"))!=0);
                dsServerInfo.setIsHomeFolderEnable(Integer.parseInt(jsonParser.getTagValue("home"))!=0);
                // Copies whatever SID the session already holds, since this request does not
                // obtain one itself.
                dsServerInfo.setSid(mSession.getSID());
            }


        }catch (Exception e) {
            throw e;
        }
        return dsServerInfo;
    }

    /**
     * Calls the same Misc/Env endpoint as getDownloadStationInfo, but with the session's sid, and
     * reads the nested ddns, ip and port objects into a DSNasInfo. A null body yields an empty
     * DSNasInfo, and a non-zero error throws QtsHttpParameterInvalidException.
     */
    @Override
    public DSNasInfo getDomainIPList(QtsHttpCancelController okCancelListener) throws Exception {
        DSNasInfo dsNasInfo = null;
        try{
            String command="";
            String destUrl ="";
            QtsHttpException qtse;

            if (mSession.isSecureConnection())
                command = SSLON;
            else
                command = SSLOFF;

            int portNum = mSession.getPortNum();
            if ( mSession.isSecureConnection()){
                portNum=mSession.getSSLPortNum();
            }

            destUrl = command + String.format("://%s:%s/downloadstation/V4/Misc/Env?sid=%s",
                    mSession.getHostName(),String.valueOf(portNum),mSession.getSID() );
            DebugLog.log(TAG + "getDomainIPList destUrl:" + destUrl);
            QtsHttpResponse retRequest = null;

            retRequest = QtsHttpConnection.setRequest(mSession, destUrl ,okCancelListener);
            switch( retRequest.getResponseCode() )
            {
                case 96:
                case 84:
                    qtse = new QtsHttpException();
                    throw qtse;
                case 101:
                    qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                case 102:
                    qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
            }
            String jsonString =retRequest.getContent();
            DebugLog.log(TAG + "getDownloadStationInfo jsonString:" + jsonString);
            dsNasInfo = new DSNasInfo();
            if(jsonString!=null){
                QCL_JsonParser jsonParser = new QCL_JsonParser(jsonString);
                int error = Integer.parseInt(jsonParser.getTagValue("error"));
                if(error!=0){
                    qtse = new QtsHttpParameterInvalidException();
                    throw qtse;
                }
                //{"ddns":{"ddns":...,"mycloudnas":...},
                //  "ip":{"external":...,"internal":[...]},
                //  "port":{"external":{"port":...,"ssl":...},"internal":{"port":...,"ssl":...}}}
                JSONObject jsonObject = new JSONObject(jsonParser.getTagValue("ddns"));
                // Each nested tag is fetched as text and re-parsed with JSONObject. getString,
                // getJSONArray and getInt throw JSONException when a key is absent, which aborts
                // the whole call instead of leaving a single field unset.
                dsNasInfo.setNasDDNS(jsonObject.getString("ddns"));
                dsNasInfo.setMyCloudNasName(jsonObject.getString("mycloudnas"));

                jsonObject = new JSONObject(jsonParser.getTagValue("ip"));
                dsNasInfo.setNasExternalIP(jsonObject.getString("external"));
                JSONArray internalIPList = jsonObject.getJSONArray("internal");
                // The first internal address is stored as the local IP exactly as received, before
                // any filtering. An empty internal array makes get(0) throw JSONException.
                dsNasInfo.setNasLocalIP(internalIPList.get(0).toString());
                ArrayList<String> localIpList = new  ArrayList<String>();
                for(int i=0;i<internalIPList.length();i++){
                    if(!internalIPList.get(i).equals("0.0.0.0")){
                        localIpList.add(internalIPList.get(i).toString());
                    }
                }
                dsNasInfo.setNasLocalIPList(localIpList);
                // port.external and port.internal each carry a port and an ssl member, which
                // become the four HTTP and HTTPS port values.
                jsonObject = new JSONObject(jsonParser.getTagValue("port"));
                JSONObject serverPortJsonObj = jsonObject.getJSONObject("external");
                dsNasInfo.setExternalHttpPort(serverPortJsonObj.getInt("port"));
                dsNasInfo.setExternalHttpsPort(serverPortJsonObj.getInt("ssl"));
                serverPortJsonObj = jsonObject.getJSONObject("internal");
                dsNasInfo.setInternalHttpPort(serverPortJsonObj.getInt("port"));
                dsNasInfo.setInternalHttpsPort(serverPortJsonObj.getInt("ssl"));

            }


        }catch (Exception e) {
            throw e;
        }
        return dsNasInfo;
    }

    /**
     * Lists the sub-folders of path through Misc/Dir. It returns base_path, total and one
     * DSFolderEntry per element of data, each holding the dir name and its path. The error field
     * is not examined, and a null body returns a DSFolderListInfo with nothing set.
     */
    @Override
    public DSFolderListInfo getFolderList(String path, QtsHttpCancelController okCancelListener) throws Exception {
        DSFolderListInfo folderInfo = new DSFolderListInfo();
        ArrayList<DSFolderEntry> folderEntryArrayList = new ArrayList<DSFolderEntry>();
        try{
            String command="";
            String destUrl ="";
            QtsHttpException qtse;

            if (mSession.isSecureConnection())
                command = SSLON;
            else
                command = SSLOFF;

            int portNum = mSession.getPortNum();
            if ( mSession.isSecureConnection()){
                portNum=mSession.getSSLPortNum();
            }

            // path goes into the query without encoding, so the caller supplies it already in the
            // form the URL needs.
            destUrl = command + String.format("://%s:%s/downloadstation/V4/Misc/Dir?sid=%s&path=%s",
                    mSession.getHostName(),String.valueOf(portNum),mSession.getSID(),path );
            DebugLog.log(TAG + "getFolderList destUrl:" + destUrl);
            QtsHttpResponse retRequest = null;

            retRequest = QtsHttpConnection.setRequest(mSession, destUrl ,okCancelListener);
            switch( retRequest.getResponseCode() )
            {
                case 96:
                case 84:
                    qtse = new QtsHttpException();
                    throw qtse;
                case 101:
                    qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                case 102:
                    qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
            }
            String jsonString =retRequest.getContent();
            DebugLog.log(TAG + "getFolderList jsonString:" + jsonString);
            if(jsonString!=null){
                QCL_JsonParser jsonParser = new QCL_JsonParser(jsonString);
                String basePath = jsonParser.getTagValue("base_path");
                // total is taken from the server as given and is not compared with the number of
                // data elements parsed below.
                int total = Integer.valueOf(jsonParser.getTagValue("total"));
                folderInfo.setBasePath(basePath);
                folderInfo.setTotal(total);
                JSONArray folderArray = jsonParser.getJsonArray("data");
                for (int i = 0; i < folderArray.length(); i++) {
                    DSFolderEntry folderEntry = new DSFolderEntry();
                    JSONObject jsonObject = folderArray.getJSONObject(i);
                    folderEntry.setName(jsonObject.getString("dir"));
                    folderEntry.setPath(jsonObject.getString("path"));
                    folderEntryArrayList.add(folderEntry);
                }
                // The entry list is attached only when a body arrived; otherwise folderInfo keeps
                // no list.
                folderInfo.setFolderList(folderEntryArrayList);

            }


        }catch (Exception e) {
            throw e;
        }
        return folderInfo;
    }

    /**
     * Authenticates with the user name and password through Misc/Login. On error 0 it stores the
     * returned sid both in mSession and in the sid field, which the other requests depend on. A
     * null session returns silently, and a null body returns without storing a sid and without
     * throwing.
     */
    @Override
    public void login(QtsHttpCancelController okCancelListener) throws Exception{
        DebugLog.log(TAG + "login");
        if (mSession == null) {
            DebugLog.log(TAG + "QCL_Session can't be null");
            return;
        }
        // Uses the same user-name encoding as getMACAddress0. It runs before the try block, so an
        // encoding failure escapes without the log line in the catch.
        String Username = QCL_EncodeStringHelper.replaceBlank(URLEncoder.encode(mSession.getUserName(),"UTF-8"));

        try{
            QtsHttpResponse retRequest = null;

            // The port is picked before the scheme here, but the pairing is the same as elsewhere:
            // SSL port with https, plain port with http.
            int portNum;
            if (mSession.isSecureConnection()) {
                portNum = mSession.getSSLPortNum();
            } else {
                portNum = mSession.getPortNum();
            }
            String command;
            if (mSession.isSecureConnection()) {
                command = SSLON;
            } else {
                command = SSLOFF;
            }

            // The password is Base64-encoded from its UTF-8 bytes and then URL-encoded. Base64
            // output can contain +, / and =, which have meaning in a query string; for example, a
            // trailing = is sent as %3D.
            Base64 base64 = new Base64();
            String encodedPasswordString = new String( base64.encode(mSession.getPassword().getBytes("UTF-8")));
            encodedPasswordString = URLEncoder.encode(encodedPasswordString, "UTF-8");
            String destUrl = command + String.format("://%s:%s/downloadstation/V4/Misc/Login?user=%s&pass=%s",
                    mSession.getHostName(),String.valueOf(portNum),Username,
                    encodedPasswordString );
            // The log line replaces the exact encoded password text after pass= with ***, so the
            // encoded password is not written to DebugLog.
            DebugLog.log(TAG + "login destUrl:" + destUrl.replace("pass=" + encodedPasswordString, "pass=***"));

            retRequest = QtsHttpConnection.setRequest(mSession, destUrl, okCancelListener);
            switch( retRequest.getResponseCode() )
            {
                case 96:
                case 84:
                    QtsHttpException qtse = new QtsHttpException();
                    throw qtse;
                case 101:
                    qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                case 102:
                    qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
            }
            String jsonString =retRequest.getContent();
            DebugLog.log(TAG + "login jsonString:" + jsonString);
            if(jsonString!=null){
                QCL_JsonParser jsonParser = new QCL_JsonParser(jsonString);

                // parseInt on the error tag picks the branch. Any value other than 0, 4, -1 or 6
                // throws QtsHttpAuthorizationFailedException.
                switch(Integer.parseInt(jsonParser.getTagValue("error"))){
                    case STATUS_SUCCESS:
                        String sid = jsonParser.getTagValue("sid");
                        // Both copies are written, so the methods that read mSession.getSID() and
                        // the ones that read the sid field send the same id after a login.
                        mSession.setSID(sid);
                        setSid(sid);
                        break;
                    case STATUS_FAILURE_LOGIN_PASSWORD_WRONG:
                        throw new QtsHttpWrongPasswordException();
                    case STATUS_FAILURE_LOGIN_NO_INSTALL_ENABLED:
                        throw new QtsHttpNotInstallOrEnabledException();
                    case STATUS_FAILURE_LOGIN_NO_PERMISSION:
                        throw new QtsHttpPermissionDeniedException();
                    default:
                        throw new QtsHttpAuthorizationFailedException();
                }
            }

        }catch (Exception e) {
            // Logged and then rethrown unchanged, so the specific login exception type reaches the
            // caller.
            DebugLog.log(e.toString());
            throw e;
        }
    }

    public void logout() {
    }

    /**
     * Fetches Config/Get and maps its global, bt, rss, ftp and http objects into one DSConfig. It
     * returns null when mSession is null or the body is null. Every failure inside the try,
     * including the specific connection exceptions thrown just below, is logged and replaced by a
     * plain QtsHttpException, so callers cannot tell the causes apart.
     */
    @Override
    public DSConfig getDownloadStationConfig(QtsHttpCancelController okCancelListener) throws Exception {
        DebugLog.log(TAG + "getDownloadStationConfig");
        DSConfig downloadStationConfig = null;
        if (mSession == null) {
            DebugLog.log(TAG + "QCL_Session can't be null");
            return null;
        }
        try{
            QtsHttpResponse retRequest = null;

            int portNum;
            if (mSession.isSecureConnection()) {
                portNum = mSession.getSSLPortNum();
            } else {
                portNum = mSession.getPortNum();
            }
            String command;
            if (mSession.isSecureConnection()) {
                command = SSLON;
            } else {
                command = SSLOFF;
            }

            // Sends the sid field rather than mSession.getSID(), so a value given to setSid()
            // takes effect for this call.
            String destUrl = command + String.format("://%s:%s/downloadstation/V4/Config/Get?sid=%s",
                    mSession.getHostName(),String.valueOf(portNum),sid );
            DebugLog.log(TAG + "getDownloadStationConfig destUrl:" + destUrl);
            retRequest = QtsHttpConnection.setRequest(mSession, destUrl, okCancelListener);
            switch( retRequest.getResponseCode() )
            {
                case 96:
                case 84:
                    throw new QtsHttpException();
                case 101:
                    throw new QtsHttpServerNotExistException();
                case 102:
                    throw new QtsHttpSSLCertificateException();
            }
            String jsonString =retRequest.getContent();
            // Before logging, the regex replaces the quoted proxy_password value with ***,
            // allowing whitespace around the colon. For example, "proxy_password" : "abc" is
            // logged as "proxy_password":"***".
            DebugLog.log(TAG + "config jsonString:" + (jsonString == null ? null
                    : jsonString.replaceAll("\"proxy_password\"\\s*:\\s*\"[^\"]*\"", "\"proxy_password\":\"***\"")));
            if(jsonString!=null){

                QCL_JsonParser jsonParser = new QCL_JsonParser(jsonString);
                downloadStationConfig = new DSConfig();
                JSONObject jsonObject;
                int intTmp;

                //process global tag
                jsonObject = new JSONObject(jsonParser.getTagValue("global"));
                DSGlobalProperty globalProperty = new DSGlobalProperty();
                // The flags in this method test == 1, so any other value, such as 2, maps to
                // false. The rest of the class mostly uses != 0 instead.
                intTmp = jsonObject.getInt("notify_email");
                boolean notifyEmail = (intTmp == 1)?true:false;
                // schedule0 through schedule6 are copied in index order into a seven-element array
                // and then into the same indexes of the global property. Every one of these keys
                // is required, because getString throws when a key is absent.
                String schedule[] = new String[7];
                schedule[0] = jsonObject.getString("schedule0");
                schedule[1] = jsonObject.getString("schedule1");
                schedule[2] = jsonObject.getString("schedule2");
                schedule[3] = jsonObject.getString("schedule3");
                schedule[4] = jsonObject.getString("schedule4");
                schedule[5] = jsonObject.getString("schedule5");
                schedule[6] = jsonObject.getString("schedule6");
                intTmp = jsonObject.getInt("schedule_enable");
                boolean scheduelEnable = (intTmp == 1)?true:false;
                intTmp = jsonObject.getInt("search_enable");
                boolean searchEnable = (intTmp == 1)?true:false;
                globalProperty.setNotifyEmail(notifyEmail);
                globalProperty.setScheduleEnable(scheduelEnable);
                globalProperty.setSearchEnable(searchEnable);
                globalProperty.setSchedule(0, schedule[0]);
                globalProperty.setSchedule(1, schedule[1]);
                globalProperty.setSchedule(2, schedule[2]);
                globalProperty.setSchedule(3, schedule[3]);
                globalProperty.setSchedule(4, schedule[4]);
                globalProperty.setSchedule(5, schedule[5]);
                globalProperty.setSchedule(6, schedule[6]);
                downloadStationConfig.setGlobalProperty(globalProperty);

                //process bt tag
                jsonObject = new JSONObject(jsonParser.getTagValue("bt"));
                DSBTProperty btProperty = new DSBTProperty();
                intTmp = jsonObject.getInt("dht");
                boolean dht = (intTmp == 1)?true:false;
                // dht_port is optional: when the bt object lacks it, the port stays at 6681. Every
                // other bt key is read with a getter that throws when the key is absent.
                int btDHTPort = 6681;
                if (jsonObject.has("dht_port")) {
                    btDHTPort = jsonObject.getInt("dht_port");
                }
                intTmp = jsonObject.getInt("encrypt");
                boolean encrypt = (intTmp == 1)?true:false;
                int maxConn = jsonObject.getInt("max_conn");
                int maxDownRate = jsonObject.getInt("max_down_rate");
                int btMaxNum = jsonObject.getInt("max_num");
                int maxUpRate = jsonObject.getInt("max_up_rate");
                int portFrom = jsonObject.getInt("port_from");
                int portTo = jsonObject.getInt("port_to");
                intTmp = jsonObject.getInt("proxy_auth");
                boolean proxyAuth = (intTmp == 1)?true:false;
                String proxyHostName = jsonObject.getString("proxy_hostname");
                // The proxy password read here is the real value; only the log line above masks
                // it.
                String proxyPassword = jsonObject.getString("proxy_password");
                int proxyPort = jsonObject.getInt("proxy_port");
                int proxyType = jsonObject.getInt("proxy_type");
                String proxyUserName = jsonObject.getString("proxy_username");
                // share_ratio is read as a double, while the other numeric bt fields are ints.
                double shareRatio = jsonObject.getDouble("share_ratio");
                int shareTime = jsonObject.getInt("share_time");
                int torrentMaxConet = jsonObject.getInt("torrent_max_conn");
                int torrentMaxUp = jsonObject.getInt("torrent_max_up");
                intTmp = jsonObject.getInt("upnp_forward");
                boolean upnpForward = (intTmp == 1)?true:false;
                btProperty.setDHT(dht);
                btProperty.setDHTPort(btDHTPort);
                btProperty.setEncrypt(encrypt);
                btProperty.setMaxConnection(maxConn);
                btProperty.setMaxDownloadRate(maxDownRate);
                // max_num becomes the maximum concurrent download count. The ftp and http sections
                // below use the same mapping.
                btProperty.setMaxConcurrentDownload(btMaxNum);
                btProperty.setMaxUploadRate(maxUpRate);
                btProperty.setPortFrom(portFrom);
                btProperty.setPortTo(portTo);
                btProperty.setProxyAuth(proxyAuth);
                btProperty.setProxyHostname(proxyHostName);
                btProperty.setProxyPassword(proxyPassword);
                btProperty.setProxyPort(proxyPort);
                btProperty.setProxyType(proxyType);
                btProperty.setProxyUserName(proxyUserName);
                btProperty.setShareRate(shareRatio);
                btProperty.setShareTime(shareTime);
                btProperty.setTorrentMaxConnection(torrentMaxConet);
                btProperty.setTorrentMaxUploadRate(torrentMaxUp);
                btProperty.setUPnPForward(upnpForward);
                downloadStationConfig.setBTProperty(btProperty);

                //process rss tag
                jsonObject = new JSONObject(jsonParser.getTagValue("rss"));
                DSRSSProperty rssProperty = new DSRSSProperty();
                intTmp = jsonObject.getInt("enable");
                boolean rssEnable = (intTmp == 1)?true:false;
                int checkUpdateTime = jsonObject.getInt("check_update_time");
                rssProperty.setCheckUpdateTime(checkUpdateTime);
                rssProperty.setRSSEnable(rssEnable);
                downloadStationConfig.setRSSProperty(rssProperty);

                //process ftp tag
                jsonObject = new JSONObject(jsonParser.getTagValue("ftp"));
                // ftp and http share DSDownloadProperty and carry only max_down_rate and max_num,
                // each read as an int.
                DSDownloadProperty dsDownloadProperty = new DSDownloadProperty();
                int ftpMaxDownRate = jsonObject.getInt("max_down_rate");
                int ftpMaxNum = jsonObject.getInt("max_num");
                dsDownloadProperty.setMaxDownloadRate(ftpMaxDownRate);
                dsDownloadProperty.setMaxConcurrentDownload(ftpMaxNum);
                downloadStationConfig.setFTPProperty(dsDownloadProperty);

                //process http tag
                jsonObject = new JSONObject(jsonParser.getTagValue("http"));
                DSDownloadProperty httpProperty = new DSDownloadProperty();
                int httpMaxDownRate = jsonObject.getInt("max_down_rate");
                int httpMaxNum = jsonObject.getInt("max_num");
                httpProperty.setMaxDownloadRate(httpMaxDownRate);
                httpProperty.setMaxConcurrentDownload(httpMaxNum);
                downloadStationConfig.setHTTPProperty(httpProperty);
            }

        }catch (Exception e) {
            DebugLog.log(e.toString());
            // Wrapping discards the original exception object; only its toString() survives, in
            // the log line above.
            throw new QtsHttpException();
        }
        return downloadStationConfig;
    }

    /**
     * Sends the non-null sections of a DSConfig to Config/Set as a form-encoded POST, with keys
     * prefixed by section (global_, bt_, rss_, ftp_, http_). A null session or config returns
     * silently without any request. As in the getter, every failure is logged and rethrown as a
     * plain QtsHttpException.
     */
    @Override
    public void setDownloadStationConfig(DSConfig downloadStationConfig, QtsHttpCancelController okCancelListener)
            throws Exception {
        DebugLog.log(TAG + "setDownloadStationConfig");
        if (mSession == null) {
            DebugLog.log(TAG + "QCL_Session can't be null");
            return;
        }
        if (downloadStationConfig == null) {
            DebugLog.log(TAG + "DownloadStationConfig can't be null");
            return;
        }
        try {
            DSGlobalProperty globalProperty = downloadStationConfig.getGlobalProperty();
            DSBTProperty btProperty = downloadStationConfig.getBTProperty();
            DSRSSProperty rssProperty = downloadStationConfig.getRSSProperty();
            DSDownloadProperty ftpProperty = downloadStationConfig.getFTPProperty();
            DSDownloadProperty httpProperty = downloadStationConfig.getHTTPProperty();

            // Sections that are null add no pairs. A DSConfig with every section null still posts
            // a body holding just the sid.
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            if (globalProperty != null) {
                // The seven schedule strings are read by index 0 to 6 and sent as global_schedule0
                // to global_schedule6, in that order.
                String[] schedule = new String[7];
                schedule[0] = globalProperty.getSchedule(0);
                schedule[1] = globalProperty.getSchedule(1);
                schedule[2] = globalProperty.getSchedule(2);
                schedule[3] = globalProperty.getSchedule(3);
                schedule[4] = globalProperty.getSchedule(4);
                schedule[5] = globalProperty.getSchedule(5);
                schedule[6] = globalProperty.getSchedule(6);
                params.add(new BasicNameValuePair("global_schedule0", schedule[0]));
                params.add(new BasicNameValuePair("global_schedule1", schedule[1]));
                params.add(new BasicNameValuePair("global_schedule2", schedule[2]));
                params.add(new BasicNameValuePair("global_schedule3", schedule[3]));
                params.add(new BasicNameValuePair("global_schedule4", schedule[4]));
                params.add(new BasicNameValuePair("global_schedule5", schedule[5]));
                params.add(new BasicNameValuePair("global_schedule6", schedule[6]));
                // Booleans are sent as 1 or 0, matching the == 1 test in getDownloadStationConfig,
                // so a flag read as true is written back as 1.
                params.add(new BasicNameValuePair("global_notify_email", globalProperty.isNotifyEmail() == true?"1":"0"));
                params.add(new BasicNameValuePair("global_search_enable", globalProperty.isSearchEnable() == true?"1":"0"));
                params.add(new BasicNameValuePair("global_schedule_enable", globalProperty.isScheduleEnable() == true?"1":"0"));
            }
            if (btProperty != null) {
                params.add(new BasicNameValuePair("bt_max_conn", String.valueOf(btProperty.getMaxConnection())));
                params.add(new BasicNameValuePair("bt_max_down_rate", String.valueOf(btProperty.getMaxDownloadRate())));
                params.add(new BasicNameValuePair("bt_max_num", String.valueOf(btProperty.getMaxConcurrentDownload())));
                params.add(new BasicNameValuePair("bt_max_up_rate", String.valueOf(btProperty.getMaxUploadRate())));
                params.add(new BasicNameValuePair("bt_proxy_auth", btProperty.isProxyAuth() == true?"1":"0"));
                params.add(new BasicNameValuePair("bt_proxy_hostname", btProperty.getProxyHostname()));
                params.add(new BasicNameValuePair("bt_proxy_password", btProperty.getProxyPassword()));
                params.add(new BasicNameValuePair("bt_proxy_port", String.valueOf(btProperty.getProxyPort())));
                params.add(new BasicNameValuePair("bt_proxy_type", String.valueOf(btProperty.getProxyType())));
                params.add(new BasicNameValuePair("bt_proxy_user", btProperty.getProxyUserName()));
                // String.valueOf turns the double share rate into decimal text; for example, 1.5
                // is sent as 1.5 and a whole value 2 as 2.0.
                params.add(new BasicNameValuePair("bt_share_ratio", String.valueOf(btProperty.getShareRate())));
                params.add(new BasicNameValuePair("bt_share_time", String.valueOf(btProperty.getShareTime())));
                params.add(new BasicNameValuePair("bt_torrent_max_conn", String.valueOf(btProperty.getTorrentMaxConnection())));
                params.add(new BasicNameValuePair("bt_torrent_max_up", String.valueOf(btProperty.getTorrentMaxUploadRate())));
                params.add(new BasicNameValuePair("bt_upnp_forward", btProperty.isUPnPForward() == true?"1":"0"));
                params.add(new BasicNameValuePair("bt_dht", btProperty.isDHT() == true?"1":"0"));
                params.add(new BasicNameValuePair("bt_dht_port", String.valueOf(btProperty.getDHTPort())));
                params.add(new BasicNameValuePair("bt_encrypt", btProperty.isEncrypt() == true?"1":"0"));
                params.add(new BasicNameValuePair("bt_port_from", String.valueOf(btProperty.getPortFrom())));
                params.add(new BasicNameValuePair("bt_port_to", String.valueOf(btProperty.getPortTo())));
            }
            if (rssProperty != null) {
                params.add(new BasicNameValuePair("rss_enable", rssProperty.isRSSEnable() == true?"1":"0"));
                params.add(new BasicNameValuePair("rss_check_update_time", String.valueOf(rssProperty.getCheckUpdateTime())));
            }
            if (ftpProperty != null) {
                params.add(new BasicNameValuePair("ftp_max_down_rate", String.valueOf(ftpProperty.getMaxDownloadRate())));
                params.add(new BasicNameValuePair("ftp_max_num", String.valueOf(ftpProperty.getMaxConcurrentDownload())));
            }
            if (httpProperty != null) {
                params.add(new BasicNameValuePair("http_max_down_rate", String.valueOf(httpProperty.getMaxDownloadRate())));
                params.add(new BasicNameValuePair("http_max_num", String.valueOf(httpProperty.getMaxConcurrentDownload())));
            }
            //add sid
            params.add(new BasicNameValuePair("sid", sid));
            // The sid pair is added last, after all sections, and getQuery encodes the whole list
            // in that order.
            String postData = getQuery(params);
            // The log masks the bt_proxy_password value up to the next &, so the encoded proxy
            // password stays out of the log.
            DebugLog.log(TAG + "setDownloadStationConfig postData:"
                    + postData.replaceAll("bt_proxy_password=[^&]*", "bt_proxy_password=***"));
            QtsHttpResponse retRequest = QtsHttpConnection.doPost(mSession, "downloadstation/V4/Config/Set", postData, okCancelListener);
            switch (retRequest.getResponseCode()) {
                case 96:
                case 84:
                    throw new QtsHttpException();
                case 101:
                    throw new QtsHttpServerNotExistException();
                case 102:
                    throw new QtsHttpSSLCertificateException();
            }
            String jsonString =retRequest.getContent();
            DebugLog.log(TAG + "config jsonString:" + jsonString);
            if(jsonString!=null){
                QCL_JsonParser jsonParser = new QCL_JsonParser(jsonString);
                // A non-zero error becomes QtsHttpParameterInvalidException, which the catch below
                // then replaces with a plain QtsHttpException.
                String error = jsonParser.getTagValue("error");
                int teError = Integer.parseInt(error);
                if (teError != 0) {
                    throw new QtsHttpParameterInvalidException();
                }
            }
        } catch (Exception e) {
            DebugLog.log(e.toString());
            throw new QtsHttpException();
        }
    }

    /**
     * Shared worker for getAllTaskList and getTaskList. It POSTs Task/Query with paging, status
     * and type filters and the sid field, then maps each element of data to a DSTaskEntry. When
     * getAllTasks is true only limit=0 is sent and page has no effect; otherwise one page of 25 is
     * requested. A null body yields a DSTaskInfo with no total and no list.
     */
    private DSTaskInfo getGeneralTaskList(boolean getAllTasks, int page, int showStatus, int showType,
                                          QtsHttpCancelController okCancelListener) throws Exception {
        // Page size is fixed at 25 here, and getTaskCount keeps its own copy of the same value.
        final int countPerPage = 25;
        try {
            QtsHttpException qtse;
            QtsHttpResponse retRequest = null;
            // Pages are 1-based, and any value at or below zero is treated as page 1.
            if (page <= 0) {
                page = 1;
            }
            String url = "downloadstation/V4/Task/Query";
            String content ="";
            // For page 3, from = (3-1)*25 = 50 and to = 75, while page 1 gives 0 and 25. The same
            // from value is sent as both start and from.
            int from = (page - 1) * countPerPage;
            int to = from + countPerPage;
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // In all-tasks mode only limit=0 is sent, with no start, from or to pairs.
            if (true == getAllTasks) {
                params.add(new BasicNameValuePair("limit", "0"));
            } else {
                String limit = Integer.toString(countPerPage);
                params.add(new BasicNameValuePair("limit", limit));
                String start = Integer.toString(from);
                params.add(new BasicNameValuePair("start", start));
                String jmpFrom = Integer.toString(from);
                params.add(new BasicNameValuePair("from", jmpFrom));
                String jmpTo = Integer.toString(to);
                params.add(new BasicNameValuePair("to", jmpTo));
            }
            String showStatus2 = "";
            // Status codes 0 to 7 map to the server's filter words. Any other value sends an empty
            // status parameter instead of failing here.
            switch (showStatus) {
                case 0:showStatus2 = "all";break;
                case 2:showStatus2 = "downloading";break;
                case 1:showStatus2 = "waiting";break;
                case 3:showStatus2 = "paused";break;
                case 5:showStatus2 = "completed";break;
                case 6:showStatus2 = "active";break;
                case 7:showStatus2 = "inactive";break;
                case 4:showStatus2 = "stopped";break;
            }
            params.add(new BasicNameValuePair("status", showStatus2));

            String tastType = "";
            // Type codes 0 to 6 map the same way, with 2 to ftp and 3 to http. Unmapped values
            // send an empty type.
            switch (showType) {
                case 0:tastType = "all";break;
                case 1:tastType = "bt";break;
                case 3:tastType = "http";break;
                case 2:tastType = "ftp";break;
                case 4:tastType = "qqdl";break;
                case 5:tastType = "thunder";break;
                case 6:tastType = "flashget";break;
            }
            params.add(new BasicNameValuePair("type", tastType));
            // Sends the sid field, so this request uses whatever login() or setSid() last stored
            // there.
            params.add(new BasicNameValuePair("sid", sid));
            content = getQuery(params);
            DebugLog.log(TAG + "getGeneralTaskList postData:" + content);
            retRequest = QtsHttpConnection.doPost(mSession, url, content, okCancelListener);
            switch( retRequest.getResponseCode() )
            {
                case 96:
                case 84:
                    qtse = new QtsHttpException();
                    throw qtse;
                case 101:
                    qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                case 102:
                    qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
            }
            String jsonString = retRequest.getContent();
            DebugLog.log(TAG + "getGeneralTaskList jsonString:" + jsonString);
            // Created before the null check, so a null body still returns an object.
            DSTaskInfo downloadStationTaskInfo = new DSTaskInfo();
            ArrayList<DSTaskEntry> downloadStationEntryArrayList = new ArrayList<DSTaskEntry>();
            if(jsonString!=null){
                QCL_JsonParser jsonParser = new QCL_JsonParser(jsonString);

                int error = Integer.parseInt(jsonParser.getTagValue("error"));
                if(error!=0){
                    qtse = new QtsHttpParameterInvalidException();
                    throw qtse;
                }
                // total is the server's overall count for the filter, not the length of this
                // page's list.
                downloadStationTaskInfo.setTotal(Integer.parseInt(jsonParser.getTagValue("total")));
                JSONArray jsonArray = jsonParser.getJsonArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    DSTaskEntry downloadStationEntry = new DSTaskEntry();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    downloadStationEntry.setTaskID(jsonObject.getString("hash"));
                    downloadStationEntry.setActivityTime(jsonObject.getString("activity_time"));
                    downloadStationEntry.setTotalChooseFile(jsonObject.getInt("choose_files"));
                    downloadStationEntry.setComment(jsonObject.getString("comment"));
                    downloadStationEntry.setCreateTime(jsonObject.getString("create_time"));
                    downloadStationEntry.setDoneSize(jsonObject.getDouble("done"));
                    downloadStationEntry.setDownloadRate(jsonObject.getInt("down_rate"));
                    downloadStationEntry.setDownloadSize(jsonObject.getDouble("down_size"));
                    downloadStationEntry.setError(jsonObject.getInt("error"));
                    downloadStationEntry.setEta(jsonObject.getInt("eta"));
                    downloadStationEntry.setFinishTime(jsonObject.getString("finish_time"));
                    // is_folder is read with optInt, so an absent key counts as 0 and the entry is
                    // not a folder. Every other key uses a throwing getter, so one bad element
                    // aborts the whole list.
                    downloadStationEntry.setIsFolder(jsonObject.optInt("is_folder")!=0);
                    downloadStationEntry.setDestFolder(jsonObject.getString("move"));
                    downloadStationEntry.setPath(jsonObject.getString("path"));
                    downloadStationEntry.setPeers(jsonObject.getInt("peers"));
                    downloadStationEntry.setPriority(jsonObject.getInt("priority"));
                    downloadStationEntry.setProgress(jsonObject.getInt("progress"));
                    downloadStationEntry.setSeeds(jsonObject.getInt("seeds"));
                    downloadStationEntry.setShare(jsonObject.getDouble("share"));
                    downloadStationEntry.setSize(jsonObject.getDouble("size"));
                    downloadStationEntry.setSource(jsonObject.getString("source"));
                    downloadStationEntry.setStartTime(jsonObject.getString("start_time"));
                    downloadStationEntry.setTotalDownladSize(jsonObject.getDouble("total_down"));
                    downloadStationEntry.setTempFolder(jsonObject.getString("temp"));
                    downloadStationEntry.setTotalFileCount(jsonObject.getInt("total_files"));
                    downloadStationEntry.setTotalUploadSize(jsonObject.getDouble("total_up"));
                    downloadStationEntry.setUid(jsonObject.getInt("uid"));
                    downloadStationEntry.setUploadRate(jsonObject.getInt("up_rate"));
                    downloadStationEntry.setUsername(jsonObject.getString("username"));
                    downloadStationEntry.setUploadSize(jsonObject.getDouble("up_size"));
                    downloadStationEntry.setWakeupTime(jsonObject.getString("wakeup_time"));
                    downloadStationEntry.setSourceName(jsonObject.getString("source_name"));

                    // Only categories 0 and 1 are copied. Any other value leaves the entry's
                    // category at whatever DSTaskEntry already holds.
                    int category = jsonObject.getInt("category");
                    switch (category){
                        case 0:
                            downloadStationEntry.setCategory(0);
                            break;
                        case 1:
                            downloadStationEntry.setCategory(1);
                            break;
                    }

                    // The state code is stored as received, with no mapping.
                    int state = jsonObject.getInt("state");
                    downloadStationEntry.setTaskState(state);

                    downloadStationEntryArrayList.add(downloadStationEntry);
                }
                downloadStationTaskInfo.setList(downloadStationEntryArrayList);

            }
            return downloadStationTaskInfo;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Sends the same Task/Query request as the first page of getTaskList (limit 25 from 0, same
     * status and type mapping, sid field) but keeps only the total field. It returns 0 when the
     * body is null.
     */
    @Override
    public int getTaskCount(int showStatus, int showType, QtsHttpCancelController okCancelListener) throws Exception {
        final int countPerPage = 25;
        QtsHttpException qtse;
        // from is fixed at 0, so to is 25; the reply's data array is not read at all.
        int from = 0;
        int to = from + countPerPage;
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        String limit = Integer.toString(countPerPage);
        params.add(new BasicNameValuePair("limit", limit));
        String start = Integer.toString(from);
        params.add(new BasicNameValuePair("start", start));

        String jmpFrom = Integer.toString(from);
        params.add(new BasicNameValuePair("from", jmpFrom));
        String jmpTo = Integer.toString(to);
        params.add(new BasicNameValuePair("to", jmpTo));

        String showStatus2 = "";
        switch (showStatus) {
            case 0:showStatus2 = "all";break;
            case 2:showStatus2 = "downloading";break;
            case 1:showStatus2 = "waiting";break;
            case 3:showStatus2 = "paused";break;
            case 5:showStatus2 = "completed";break;
            case 6:showStatus2 = "active";break;
            case 7:showStatus2 = "inactive";break;
            case 4:showStatus2 = "stopped";break;
        }
        params.add(new BasicNameValuePair("status", showStatus2));

        String tastType = "";
        switch (showType) {
            case 0:tastType = "all";break;
            case 1:tastType = "bt";break;
            case 3:tastType = "http";break;
            case 2:tastType = "ftp";break;
            case 4:tastType = "qqdl";break;
            case 5:tastType = "thunder";break;
            case 6:tastType = "flashget";break;
        }
        params.add(new BasicNameValuePair("type", tastType));

        params.add(new BasicNameValuePair("sid", sid));
        // The query is built before the try block, so an encoding failure here leaves the method
        // directly.
        String content = getQuery(params);
        DebugLog.log(TAG + "getTaskCount postData:" + content);
        int total = 0;
        try {
            QtsHttpResponse retRequest = QtsHttpConnection.doPost(mSession, "downloadstation/V4/Task/Query", content, okCancelListener);
            switch( retRequest.getResponseCode() )
            {
                case 96:
                case 84:
                    qtse = new QtsHttpException();
                    throw qtse;
                case 101:
                    qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                case 102:
                    qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
            }
            String jsonString = retRequest.getContent();
            DebugLog.log(TAG + "getTaskCount jsonString:" + jsonString);
            if (jsonString != null) {
                QCL_JsonParser jsonParser = new QCL_JsonParser(jsonString);
                String error = jsonParser.getTagValue("error");
                int teError = Integer.parseInt(error);
                if (teError != 0) {
                    qtse = new QtsHttpParameterInvalidException();
                    throw qtse;
                }
                // A non-numeric total makes parseInt throw, which is rethrown below.
                total = Integer.parseInt(jsonParser.getTagValue("total"));
            }
        } catch( Exception e )
        {
        	throw e;
        }
        return total;
    }

    /**
     * Fetches every matching task in one request by delegating with getAllTasks set to true; the
     * page argument 0 has no effect in that mode.
     */
    @Override
    public DSTaskInfo getAllTaskList(int status, int type, QtsHttpCancelController okCancelListener) throws Exception {
        try {
            return getGeneralTaskList(true, 0, status, type, okCancelListener);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Fetches one 25-task page. A page of 0 or below is treated as page 1 by getGeneralTaskList.
     */
    @Override
    public DSTaskInfo getTaskList(int page, int status, int type,
                                  QtsHttpCancelController okCancelListener) throws Exception {
        try {
            return getGeneralTaskList(false, page, status, type, okCancelListener);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Queues download URLs through a form-encoded POST to Task/AddUrl. Optional temp and move
     * folders, host credentials and cookie config are added only when non-empty. An empty list
     * returns without a request. A non-zero error throws QtsHttpTaskFailedException with the raw
     * error text, and since there is no try here, every exception reaches the caller unchanged.
     */
    @Override
    public void addURLTask(ArrayList<String> taskURLList, String tempFolder, String destFolder, String hostAccount,
                           String hostPassword, String hostCookieName, QtsHttpCancelController okCancelListener) throws Exception {
        DebugLog.log(TAG+"addDownloadURLTask");
        if (mSession == null) {
            DebugLog.log(TAG+"QCL_Session can't be null");
            return;
        }
        if (taskURLList != null && taskURLList.size() == 0) {
            DebugLog.log(TAG+"Task urls can't be zero");
            return;
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // For each optional value, an empty string is treated like null and the pair is left out.
        if (tempFolder != null && tempFolder.length() > 0) {
            params.add(new BasicNameValuePair("temp", tempFolder));
        }
        if (destFolder != null && destFolder.length() > 0) {
            params.add(new BasicNameValuePair("move", destFolder));
        }
        // Each URL becomes its own url pair, so three URLs give url=...&url=...&url=... in list
        // order.
        for(String url : taskURLList) {
            params.add(new BasicNameValuePair("url", url));
        }
        if (hostAccount != null && hostAccount.length() > 0) {
            params.add(new BasicNameValuePair("user", hostAccount));
        }
        if (hostPassword != null && hostPassword.length() > 0) {
            // The host password is Base64-encoded with Android's Base64 DEFAULT flags, and
            // getQuery then URL-encodes the result as a form value.
            String base64Pass = android.util.Base64.encodeToString(hostPassword.getBytes("UTF-8"), android.util.Base64.DEFAULT);
            params.add(new BasicNameValuePair("pass", base64Pass));
        }
        if (hostCookieName != null && hostCookieName.length() > 0) {
            params.add(new BasicNameValuePair("config", hostCookieName));
        }
        //add sid
        params.add(new BasicNameValuePair("sid", sid));

        String postData = getQuery(params);
        // The regex masks only a parameter named exactly pass, either at the start or after an &;
        // $1 puts the matched & back. For example, a=1&pass=xyz&b=2 is logged as a=1&pass=***&b=2.
        DebugLog.log(TAG+"addDownloadURLTask postData:"+postData.replaceAll("(^|&)pass=[^&]*", "$1pass=***"));
        QtsHttpResponse retRequest = QtsHttpConnection.doPost(mSession, "downloadstation/V4/Task/AddUrl", postData, okCancelListener);
        switch( retRequest.getResponseCode() )
        {
            case 96:
            case 84:
                QtsHttpException qtse = new QtsHttpException();
                throw qtse;
            case 101:
                qtse = new QtsHttpServerNotExistException();
                throw qtse;
            case 102:
                qtse = new QtsHttpSSLCertificateException();
                throw qtse;
        }
        String jsonString =retRequest.getContent();
        DebugLog.log(TAG+"config jsonString:"+jsonString);
        if(jsonString!=null){
            QCL_JsonParser jsonParser = new QCL_JsonParser(jsonString);
            String tmp = jsonParser.getTagValue("error");
            // The exception carries the error text as received; for example, a reply with error 3
            // produces QtsHttpTaskFailedException("3").
            int error = Integer.parseInt(tmp);
            if(error!=0){
                throw new QtsHttpTaskFailedException(tmp);
            }
        }


    }

    /**
     * Uploads a local torrent file to Task/AddTorrent through DSHttpHelper, with sid, temp, move
     * and show=0 in the query string. It returns a DSFileInfo (upload status 1, the path and the
     * file name) only on error 0. It returns null when the session or path is null, when the file
     * does not exist, when no body comes back, or when the error code is not in the switch.
     */
    @Override
    public DSFileInfo addTorrentTask(String filePath,String tempFolder,String destFolder, QtsHttpCancelController okCancelListener) throws Exception {
        DSFileInfo dsFileInfo = null;
        DebugLog.log(TAG+"addDownloadURLTask");
        if (mSession == null) {
            DebugLog.log(TAG+"QCL_Session can't be null");
            return null;
        }
        if (filePath == null) {
            DebugLog.log(TAG+"file path can not be null");
            return null;
        }
        File file = new File(filePath);
        // When the file does not exist, nothing is sent and null is returned, just as for a null
        // path.
        if (file.exists()) {
            //downloadstation/V4/Task/AddTorrent?sid&temp&move&show
            Uri.Builder builder = new Uri.Builder();
            // Uri.Builder percent-encodes each value, and getEncodedQuery returns only the joined
            // query, such as sid=S&temp=T&move=M&show=0, which is appended to the relative path.
            builder.appendQueryParameter("sid", mSession.getSID())
                .appendQueryParameter("temp", tempFolder)
                .appendQueryParameter("move", destFolder)
                .appendQueryParameter("show", "0");

            String postData = builder.build().getEncodedQuery();

            String destUrl = "downloadstation/V4/Task/AddTorrent?"+postData;
            DebugLog.log(TAG+"addDownloadURLTask destURL:"+destUrl);

            // The upload goes through DSHttpHelper.uplaodFile with the relative path, and its
            // result is checked against the same response codes as the other requests.
            QtsHttpResponse retRequest = DSHttpHelper.uplaodFile(mSession,destUrl,filePath,okCancelListener);
            switch( retRequest.getResponseCode() )
            {
                case 96:
                case 84:
                    QtsHttpException qtse = new QtsHttpException();
                    throw qtse;
                case 101:
                    qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                case 102:
                    qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
            }
            String jsonString =retRequest.getContent();
            DebugLog.log(TAG+"config jsonString:"+jsonString);
            if(jsonString!=null){
                QCL_JsonParser jsonParser = new QCL_JsonParser(jsonString);
                String tmp = jsonParser.getTagValue("error");
                int error = Integer.parseInt(tmp);
                // Error 8192 throws QtsNoTaskAvailableException and -1 throws
                // QtsHttpNetworkConnectionFailedException. Codes 1, 3, 4, 5, 6, 7, 8 and 16386
                // throw a plain QtsHttpException. Any other non-zero value falls out of the switch
                // and the method returns null.
                switch (error){
                    case 0:
                        dsFileInfo = new DSFileInfo();
                        dsFileInfo.setUploadStatus(1);
                        dsFileInfo.setPath(filePath);
                        // A second File for the same path supplies only the bare name; for
                        // example, /sdcard/a/x.torrent gives x.torrent.
                        File fileInfo = new File(filePath);
                        dsFileInfo.setName(fileInfo.getName());
                        break;
                    case 7:
                        throw new QtsHttpException();
                    case 5:
                        throw new QtsHttpException();
                    case 16386:
                        throw new QtsHttpException();
                    case 8:
                        throw new QtsHttpException();
                    case 8192:
                        throw new QtsNoTaskAvailableException();
                    case 4:
                        throw new QtsHttpException();
                    case 1:
                        throw new QtsHttpException();
                    case 3:
                        throw new QtsHttpException();
                    case 6:
                        throw new QtsHttpException();
                    case -1:
                        throw new QtsHttpNetworkConnectionFailedException();
                }
            }
        }
        // dsFileInfo stays null unless the reply carried error 0.
        return dsFileInfo;
    }

    /**
     * Reads Task/Status with the session sid. It copies the counts in data (all, url, bt, active,
     * inactive, downloading, paused, stopped, completed) and the overall down and up rates into a
     * DSTotalTaskStatus. A null body returns the empty object, and a non-zero error throws
     * QtsHttpParameterInvalidException.
     */
    @Override
    public DSTotalTaskStatus getTotalTaskStatus(QtsHttpCancelController okCancelListener) throws Exception {

        DSTotalTaskStatus totalTaskStatus = null;
        try{
            String command="";
            String destUrl ="";
            QtsHttpException qtse;

            if (mSession.isSecureConnection())
                command = SSLON;
            else
                command = SSLOFF;

            int portNum = mSession.getPortNum();
            if ( mSession.isSecureConnection()){
                portNum=mSession.getSSLPortNum();
            }

            destUrl = command + String.format("://%s:%s/downloadstation/V4/Task/Status?sid=%s",
                    mSession.getHostName(),String.valueOf(portNum),mSession.getSID() );
            DebugLog.log(TAG + "getTotalTaskStatus destUrl:" + destUrl);
            QtsHttpResponse retRequest = null;

            retRequest = QtsHttpConnection.setRequest(mSession, destUrl ,okCancelListener);
            switch( retRequest.getResponseCode() )
            {
                case 96:
                case 84:
                    qtse = new QtsHttpException();
                    throw qtse;
                case 101:
                    qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                case 102:
                    qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
            }
            String jsonString =retRequest.getContent();
            DebugLog.log(TAG + "getTotalTaskStatus jsonString:" + jsonString);
            // Created before the null check, so the caller always receives an object unless an
            // exception is thrown.
            totalTaskStatus = new DSTotalTaskStatus();
            if(jsonString!=null){
                QCL_JsonParser jsonParser = new QCL_JsonParser(jsonString);
                int error = Integer.parseInt(jsonParser.getTagValue("error"));
                if(error!=0){
                    qtse = new QtsHttpParameterInvalidException();
                    throw qtse;
                }

                // data arrives as text from getTagValue and is re-parsed. Every count key is
                // required, because getInt throws when one is absent.
                JSONObject jsonObject = new JSONObject(jsonParser.getTagValue("data"));
                totalTaskStatus.setAllCount(jsonObject.getInt("all"));
                totalTaskStatus.setUrlCount(jsonObject.getInt("url"));
                totalTaskStatus.setBtCount(jsonObject.getInt("bt"));
                totalTaskStatus.setActiveCount(jsonObject.getInt("active"));
                totalTaskStatus.setInactiveCount(jsonObject.getInt("inactive"));
                totalTaskStatus.setDownloadingCount(jsonObject.getInt("downloading"));
                totalTaskStatus.setPausedCount(jsonObject.getInt("paused"));
                totalTaskStatus.setStoppedCount(jsonObject.getInt("stopped"));
                totalTaskStatus.setCompletedCount(jsonObject.getInt("completed"));
                totalTaskStatus.setDownloadRate(jsonObject.getInt("down_rate"));
                totalTaskStatus.setUploadRate(jsonObject.getInt("up_rate"));
            }


        }catch (Exception e) {
            throw e;
        }

        return totalTaskStatus;
    }

    /**
     * Starts the chosen tasks with a GET to Task/Start. With allTaskSelected the hash value is the
     * word all; otherwise one hash parameter is sent per task. taskList is read only when
     * allTaskSelected is false, so it may be null in the all case.
     */
    @Override
    public void startTask(boolean allTaskSelected, ArrayList<DSTaskEntry> taskList, QtsHttpCancelController okCancelListener) throws Exception {
        //downloadstation/V4/Task/Start?sid&hash
        try{
            String command="";
            String destUrl ="";
            QtsHttpException qtse;

            if (mSession.isSecureConnection())
                command = SSLON;
            else
                command = SSLOFF;

            int portNum = mSession.getPortNum();
            if ( mSession.isSecureConnection()){
                portNum=mSession.getSSLPortNum();
            }
            // The first ID fills the hash= already in the format string, and each later ID adds
            // &hash=ID. IDs h1, h2 and h3 give hash=h1&hash=h2&hash=h3, an empty list leaves hash
            // empty, and IDs are not URL-encoded.
            String hashStr = "";
            if (allTaskSelected == false) {
                int hashCount = 0;
                for (int i = 0; i < taskList.size(); i++) {
                    hashCount++;
                    if (hashCount == 1) {
                        hashStr += taskList.get(i).getTaskID();
                    } else {
                        hashStr += ("&hash=" + taskList.get(i).getTaskID());
                    }
                }
            } else {
                hashStr = "all";
            }

            destUrl = command + String.format("://%s:%s/downloadstation/V4/Task/Start?sid=%s&hash=%s",
                    mSession.getHostName(),String.valueOf(portNum),mSession.getSID(),hashStr );
            DebugLog.log(TAG + "startTask destUrl:" + destUrl);
            QtsHttpResponse retRequest = null;

            retRequest = QtsHttpConnection.setRequest(mSession, destUrl ,okCancelListener);
            switch( retRequest.getResponseCode() )
            {
                case 96:
                case 84:
                    qtse = new QtsHttpException();
                    throw qtse;
                case 101:
                    qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                case 102:
                    qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
            }
            String jsonString =retRequest.getContent();
            DebugLog.log(TAG + "startTask jsonString:" + jsonString);

            if(jsonString!=null){
                QCL_JsonParser jsonParser = new QCL_JsonParser(jsonString);
                int error = Integer.parseInt(jsonParser.getTagValue("error"));
                // Any non-zero error becomes QtsHttpParameterInvalidException, and the error value
                // itself is not kept.
                if(error!=0){
                    qtse = new QtsHttpParameterInvalidException();
                    throw qtse;
                }
            }

        }catch (Exception e) {
            throw e;
        }
    }

    /**
     * Same request shape and hash-list building as startTask, sent to Task/Stop instead.
     */
    @Override
    public void stopTask(boolean allTaskSelected, ArrayList<DSTaskEntry> taskList, QtsHttpCancelController okCancelListener) throws Exception{
        //downloadstation/V4/Task/Stop?sid&hash
        try{
            String command="";
            String destUrl ="";
            QtsHttpException qtse;

            if (mSession.isSecureConnection())
                command = SSLON;
            else
                command = SSLOFF;

            int portNum = mSession.getPortNum();
            if ( mSession.isSecureConnection()){
                portNum=mSession.getSSLPortNum();
            }
            String hashStr = "";
            if (allTaskSelected == false) {
                int hashCount = 0;
                for (int i = 0; i < taskList.size(); i++) {
                    hashCount++;
                    if (hashCount == 1) {
                        hashStr += taskList.get(i).getTaskID();
                    } else {
                        hashStr += ("&hash=" + taskList.get(i).getTaskID());
                    }
                }
            } else {
                // The word all stands in for the ID list when every task is selected, and taskList
                // is not read.
                hashStr = "all";
            }

            destUrl = command + String.format("://%s:%s/downloadstation/V4/Task/Stop?sid=%s&hash=%s",
                    mSession.getHostName(),String.valueOf(portNum),mSession.getSID(),hashStr );
            DebugLog.log(TAG + "stopTask destUrl:" + destUrl);
            QtsHttpResponse retRequest = null;

            retRequest = QtsHttpConnection.setRequest(mSession, destUrl ,okCancelListener);
            switch( retRequest.getResponseCode() )
            {
                case 96:
                case 84:
                    qtse = new QtsHttpException();
                    throw qtse;
                case 101:
                    qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                case 102:
                    qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
            }
            String jsonString =retRequest.getContent();
            DebugLog.log(TAG + "stopTask jsonString:" + jsonString);

            if(jsonString!=null){
                QCL_JsonParser jsonParser = new QCL_JsonParser(jsonString);
                int error = Integer.parseInt(jsonParser.getTagValue("error"));
                if(error!=0){
                    qtse = new QtsHttpParameterInvalidException();
                    throw qtse;
                }
            }


        }catch (Exception e) {
            throw e;
        }
    }

    /**
     * Pauses tasks through Task/Pause, using the same hash-list rules as startTask plus a time
     * value in seconds.
     */
    @Override
    public void pauseTask(boolean allTaskSelected, ArrayList<DSTaskEntry> taskList, int timeSecond, QtsHttpCancelController okCancelListener) throws Exception{
        //downloadstation/V4/Task/Pause?sid&hash&time
        try{
            String command="";
            String destUrl ="";
            QtsHttpException qtse;

            if (mSession.isSecureConnection())
                command = SSLON;
            else
                command = SSLOFF;

            int portNum = mSession.getPortNum();
            if ( mSession.isSecureConnection()){
                portNum=mSession.getSSLPortNum();
            }
            String hashStr = "";
            if (allTaskSelected == false) {
                int hashCount = 0;
                for (int i = 0; i < taskList.size(); i++) {
                    hashCount++;
                    if (hashCount == 1) {
                        hashStr += taskList.get(i).getTaskID();
                    } else {
                        hashStr += ("&hash=" + taskList.get(i).getTaskID());
                    }
                }
            } else {
                hashStr = "all";
            }

            // Negative times are clamped to 0, so -30 is sent as time=0, while 600 is sent
            // unchanged.
            destUrl = command + String.format("://%s:%s/downloadstation/V4/Task/Pause?sid=%s&hash=%s&time=%s",
                    mSession.getHostName(),String.valueOf(portNum),mSession.getSID(),hashStr,
                    timeSecond<0?0:timeSecond);
            DebugLog.log(TAG + "pauseTask destUrl:" + destUrl);
            QtsHttpResponse retRequest = null;

            retRequest = QtsHttpConnection.setRequest(mSession, destUrl ,okCancelListener);
            switch( retRequest.getResponseCode() )
            {
                case 96:
                case 84:
                    qtse = new QtsHttpException();
                    throw qtse;
                case 101:
                    qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                case 102:
                    qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
            }
            String jsonString =retRequest.getContent();
            DebugLog.log(TAG + "pauseTask jsonString:" + jsonString);

            if(jsonString!=null){
                QCL_JsonParser jsonParser = new QCL_JsonParser(jsonString);
                int error = Integer.parseInt(jsonParser.getTagValue("error"));
                if(error!=0){
                    qtse = new QtsHttpParameterInvalidException();
                    throw qtse;
                }
            }


        }catch (Exception e) {
            throw e;
        }
    }

    /**
     * Moves one task in the queue through Task/Priority, sending its hash and a direction word.
     */
    @Override
    public void setTaskPriority(DSTaskEntry dsTaskEntry, int priorityPosition, QtsHttpCancelController okCancelListener) throws Exception {
        //downloadstation/V4/Task/Priority?sid&hash&priority
        try{
            String command="";
            String destUrl ="";
            QtsHttpException qtse;

            if (mSession.isSecureConnection())
                command = SSLON;
            else
                command = SSLOFF;

            int portNum = mSession.getPortNum();
            if ( mSession.isSecureConnection()){
                portNum=mSession.getSSLPortNum();
            }
            //up, down, top
            String priority = "";
            // Position 0 maps to top, 1 to up and 2 to down. Any other position sends an empty
            // priority parameter, and the outcome is left to the server's error field.
            switch (priorityPosition){
                case 0 :
                    priority = "top";
                    break;
                case 1:
                    priority = "up";
                    break;
                case 2:
                    priority = "down";
                    break;
            }
            // Only the single entry's ID is sent, without URL encoding.
            destUrl = command + String.format("://%s:%s/downloadstation/V4/Task/Priority?sid=%s&hash=%s&priority=%s",
                    mSession.getHostName(),String.valueOf(portNum),mSession.getSID(),dsTaskEntry.getTaskID(),priority);
            DebugLog.log(TAG + "setTaskPriority destUrl:" + destUrl);
            QtsHttpResponse retRequest = null;

            retRequest = QtsHttpConnection.setRequest(mSession, destUrl ,okCancelListener);
            switch( retRequest.getResponseCode() )
            {
                case 96:
                case 84:
                    qtse = new QtsHttpException();
                    throw qtse;
                case 101:
                    qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                case 102:
                    qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
            }
            String jsonString =retRequest.getContent();
            DebugLog.log(TAG + "setTaskPriority jsonString:" + jsonString);

            if(jsonString!=null){
                QCL_JsonParser jsonParser = new QCL_JsonParser(jsonString);
                int error = Integer.parseInt(jsonParser.getTagValue("error"));
                if(error!=0){
                    qtse = new QtsHttpParameterInvalidException();
                    throw qtse;
                }
            }


        }catch (Exception e) {
            throw e;
        }
    }

    /**
     * Removes tasks through Task/Remove using the startTask hash rules. withCompletedTasks and
     * removeFile are sent as completed and clean, each as 1 for true and 0 for false.
     */
    @Override
    public void removeTask(boolean allTaskSelected, ArrayList<DSTaskEntry> taskList, boolean withCompletedTasks, boolean removeFile, QtsHttpCancelController okCancelListener) throws Exception {
        //downloadstation/V4/Task/Remove?sid&hash&completed&clean
        try{
            String command="";
            String destUrl ="";
            QtsHttpException qtse;

            if (mSession.isSecureConnection())
                command = SSLON;
            else
                command = SSLOFF;

            int portNum = mSession.getPortNum();
            if ( mSession.isSecureConnection()){
                portNum=mSession.getSSLPortNum();
            }
            // Hash list built exactly as in startTask: for example, two tasks give
            // hash=h1&hash=h2, and selecting all gives hash=all.
            String hashStr = "";
            if (allTaskSelected == false) {
                int hashCount = 0;
                for (int i = 0; i < taskList.size(); i++) {
                    hashCount++;
                    if (hashCount == 1) {
                        hashStr += taskList.get(i).getTaskID();
                    } else {
                        hashStr += ("&hash=" + taskList.get(i).getTaskID());
                    }
                }
            } else {
                hashStr = "all";
            }

            destUrl = command + String.format("://%s:%s/downloadstation/V4/Task/Remove?sid=%s&hash=%s&completed=%s&clean=%s",
                    mSession.getHostName(),String.valueOf(portNum),mSession.getSID(),hashStr,
                    withCompletedTasks == true?1:0,
                    removeFile == true?1:0);
            DebugLog.log(TAG + "removeTask destUrl:" + destUrl);
            QtsHttpResponse retRequest = null;

            retRequest = QtsHttpConnection.setRequest(mSession, destUrl ,okCancelListener);
            switch( retRequest.getResponseCode() )
            {
                case 96:
                case 84:
                    qtse = new QtsHttpException();
                    throw qtse;
                case 101:
                    qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                case 102:
                    qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
            }
            String jsonString =retRequest.getContent();
            DebugLog.log(TAG + "removeTask jsonString:" + jsonString);

            if(jsonString!=null){
                QCL_JsonParser jsonParser = new QCL_JsonParser(jsonString);
                int error = Integer.parseInt(jsonParser.getTagValue("error"));
                if(error!=0){
                    qtse = new QtsHttpParameterInvalidException();
                    throw qtse;
                }
            }


        }catch (Exception e) {
            throw e;
        }
    }

    /**
     * Lists add-ons from Addon/Query, with force=1 when isForced is true and 0 otherwise. Each
     * data element becomes a DSAddonEntry holding its strings, an enabled flag, four capability
     * flags and a per-language description map. A null body returns an empty list.
     */
    @Override
    public ArrayList<DSAddonEntry> getAddonList(boolean isForced, QtsHttpCancelController okCancelListener) throws Exception{
        //downloadstation/V4/Addon/Query?sid [&force=0|1]
        try{
            String command="";
            String destUrl ="";
            QtsHttpException qtse;

            if (mSession.isSecureConnection())
                command = SSLON;
            else
                command = SSLOFF;

            int portNum = mSession.getPortNum();
            if ( mSession.isSecureConnection()){
                portNum=mSession.getSSLPortNum();
            }

            destUrl = command + String.format("://%s:%s/downloadstation/V4/Addon/Query?sid=%s&force=%s",
                    mSession.getHostName(),String.valueOf(portNum),mSession.getSID(), isForced==true?1:0);
            DebugLog.log(TAG + "getAddonList destUrl:" + destUrl);
            QtsHttpResponse retRequest = null;

            retRequest = QtsHttpConnection.setRequest(mSession, destUrl ,okCancelListener);
            switch( retRequest.getResponseCode() )
            {
                case 96:
                case 84:
                    qtse = new QtsHttpException();
                    throw qtse;
                case 101:
                    qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                case 102:
                    qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
            }
            String jsonString =retRequest.getContent();
            DebugLog.log(TAG + "getAddonList jsonString:" + jsonString);
            // Created before parsing, so a null body returns an empty list rather than null.
            ArrayList<DSAddonEntry> addonEntryArrayList = new ArrayList<DSAddonEntry>();
            if(jsonString!=null){
                QCL_JsonParser jsonParser = new QCL_JsonParser(jsonString);
                int error = Integer.parseInt(jsonParser.getTagValue("error"));
                if(error!=0){
                    qtse = new QtsHttpParameterInvalidException();
                    throw qtse;
                }
                JSONArray jsonArray = jsonParser.getJsonArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    DSAddonEntry dsAddonEntry = new DSAddonEntry();
                    HashMap<String,String> descriptionMap = new HashMap<String,String>();

                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    dsAddonEntry.setName(jsonObject.getString("addon"));
                    dsAddonEntry.setDisplayName(jsonObject.getString("name"));
                    dsAddonEntry.setAuthor(jsonObject.getString("author"));
                    dsAddonEntry.setDependencies(jsonObject.getString("dependencies"));
                    dsAddonEntry.setUsername(jsonObject.getString("username"));
                    dsAddonEntry.setVersion(jsonObject.getString("version"));
                    dsAddonEntry.setWebsite(jsonObject.getString("website"));
                    // enabled and the four has_ fields become true for any non-zero value.
                    dsAddonEntry.setIsEnable(jsonObject.getInt("enabled") != 0);
                    dsAddonEntry.setHasDownload(jsonObject.getInt("has_download") != 0);
                    dsAddonEntry.setHasRSS(jsonObject.getInt("has_rss") != 0);
                    dsAddonEntry.setHasSearch(jsonObject.getInt("has_search") != 0);
                    dsAddonEntry.setHasVerify(jsonObject.getInt("has_verify") != 0);

                    // description must be an object with an eng string. tch and sch are added only
                    // when their quoted key text appears in the serialized object, so a
                    // description with only eng yields a one-entry map.
                    JSONObject descJsonObj = jsonObject.getJSONObject("description");
                    String descString = descJsonObj.toString();
                    descriptionMap.put("eng",descJsonObj.getString("eng"));
                    if(descString.contains("\"tch\"")){
                        descriptionMap.put("tch",descJsonObj.getString("tch"));
                    }
                    if(descString.contains("\"sch\"")){
                        descriptionMap.put("sch",descJsonObj.getString("sch"));
                    }
                    dsAddonEntry.setDescription(descriptionMap);
                    addonEntryArrayList.add(dsAddonEntry);
                }
            }
            return addonEntryArrayList;

        }catch (Exception e) {
            throw e;
        }
    }

    /**
     * Runs a keyword search through one add-on via Addon/Search and maps each result to a
     * DSSearchBTResultEntry. Only the keyword is URL-encoded; the add-on name and category go in
     * as given, and limit is formatted as a decimal number. A null body returns an empty list.
     */
    @Override
    public ArrayList<DSSearchBTResultEntry> getSearchBTList(DSAddonEntry dsAddonEntry, String query, String category, int limit, QtsHttpCancelController okCancelListener) throws Exception{
        //downloadstation/V4/Addon/Search?sid&addon&keyword&category&limit
        try{
            String command="";
            String destUrl ="";
            QtsHttpException qtse;

            if (mSession.isSecureConnection())
                command = SSLON;
            else
                command = SSLOFF;

            int portNum = mSession.getPortNum();
            if ( mSession.isSecureConnection()){
                portNum=mSession.getSSLPortNum();
            }

            destUrl = command + String.format("://%s:%s/downloadstation/V4/Addon/Search?sid=%s&addon=%s&keyword=%s&category=%s&limit=%s",
                    mSession.getHostName(),String.valueOf(portNum),mSession.getSID(),dsAddonEntry.getName(),
                    URLEncoder.encode(query,"UTF-8"),category,limit);
            DebugLog.log(TAG + "getSearchBTList destUrl:" + destUrl);
            QtsHttpResponse retRequest = null;

            retRequest = QtsHttpConnection.setRequest(mSession, destUrl ,okCancelListener);
            switch( retRequest.getResponseCode() )
            {
                case 96:
                case 84:
                    qtse = new QtsHttpException();
                    throw qtse;
                case 101:
                    qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                case 102:
                    qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
            }
            String jsonString =retRequest.getContent();
            DebugLog.log(TAG + "getSearchBTList jsonString:" + jsonString);
            // Created before the null check, so no results and no body both give an empty list.
            ArrayList<DSSearchBTResultEntry> searchBTResultEntryArrayList = new ArrayList<DSSearchBTResultEntry>();
            if(jsonString!=null){
                QCL_JsonParser jsonParser = new QCL_JsonParser(jsonString);
                int error = Integer.parseInt(jsonParser.getTagValue("error"));
                if(error!=0){
                    qtse = new QtsHttpParameterInvalidException();
                    throw qtse;
                }
                JSONArray jsonArray = jsonParser.getJsonArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    DSSearchBTResultEntry dsSearchBTResultEntry = new DSSearchBTResultEntry();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    dsSearchBTResultEntry.setName(jsonObject.getString("name"));
                    dsSearchBTResultEntry.setCategory(jsonObject.getString("category"));
                    // enclosure_url is stored as the download link, link as the web page and src
                    // as the source. peers, seeds and size are read as ints.
                    dsSearchBTResultEntry.setGetLink(jsonObject.getString("enclosure_url"));
                    dsSearchBTResultEntry.setGetWebPage(jsonObject.getString("link"));
                    dsSearchBTResultEntry.setGetSrc(jsonObject.getString("src"));
                    dsSearchBTResultEntry.setTime(jsonObject.getString("time"));
                    dsSearchBTResultEntry.setPeers(jsonObject.getInt("peers"));
                    dsSearchBTResultEntry.setSeeds(jsonObject.getInt("seeds"));
                    dsSearchBTResultEntry.setSize(jsonObject.getInt("size"));

                    searchBTResultEntryArrayList.add(dsSearchBTResultEntry);
                }
            }
            return searchBTResultEntryArrayList;

        }catch (Exception e) {
            throw e;
        }
    }

    /**
     * Registers an RSS source through Rss/Add. The temp folder, destination folder, title and
     * source URL are each URL-encoded as UTF-8, and a non-zero error throws
     * QtsHttpParameterInvalidException.
     */
    @Override
    public void addRSS(DSRSSEntry dsRSSEntry, QtsHttpCancelController okCancelListener) throws Exception {
        //downloadstation/V4/Rss/Add?sid&temp&move&title&url
        try{
            String command="";
            String destUrl ="";
            QtsHttpException qtse;

            if (mSession.isSecureConnection())
                command = SSLON;
            else
                command = SSLOFF;

            int portNum = mSession.getPortNum();
            if ( mSession.isSecureConnection()){
                portNum=mSession.getSSLPortNum();
            }
            // The four encoded values follow sid in the fixed order temp, move, title, url,
            // matching the setters read from the entry.
            destUrl = command + String.format("://%s:%s/downloadstation/V4/Rss/Add?sid=%s&temp=%s&move=%s&title=%s&url=%s",
                    mSession.getHostName(),String.valueOf(portNum),mSession.getSID(),
                    URLEncoder.encode(dsRSSEntry.getTempFolder(),"UTF-8"),
                    URLEncoder.encode(dsRSSEntry.getDestFolder(),"UTF-8"),
                    URLEncoder.encode(dsRSSEntry.getTitle(),"UTF-8"),
                    URLEncoder.encode(dsRSSEntry.getSource(),"UTF-8"));
            DebugLog.log(TAG + "addRSS destUrl:" + destUrl);
            QtsHttpResponse retRequest = null;

            retRequest = QtsHttpConnection.setRequest(mSession, destUrl ,okCancelListener);
            switch( retRequest.getResponseCode() )
            {
                case 96:
                case 84:
                    qtse = new QtsHttpException();
                    throw qtse;
                case 101:
                    qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                case 102:
                    qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
            }
            String jsonString =retRequest.getContent();
            DebugLog.log(TAG + "addRSS jsonString:" + jsonString);

            if(jsonString!=null){
                QCL_JsonParser jsonParser = new QCL_JsonParser(jsonString);
                int error = Integer.parseInt(jsonParser.getTagValue("error"));
                if(error!=0){
                    qtse = new QtsHttpParameterInvalidException();
                    throw qtse;
                }
            }


        }catch (Exception e) {
            throw e;
        }
    }

    /**
     * Returns the RSS sources from Rss/Query as DSRSSEntry objects. Unlike most queries here, the
     * error field is not checked; parsing goes straight to the data array. A null body gives an
     * empty list.
     */
    @Override
    public ArrayList<DSRSSEntry> getRSSList(QtsHttpCancelController okCancelListener) throws Exception {
        //downloadstation/V4/Rss/Query?sid
        ArrayList<DSRSSEntry> dsrssEntryArrayList = new ArrayList<DSRSSEntry>();
        try{
            String command="";
            String destUrl ="";
            QtsHttpException qtse;

            if (mSession.isSecureConnection())
                command = SSLON;
            else
                command = SSLOFF;

            int portNum = mSession.getPortNum();
            if ( mSession.isSecureConnection()){
                portNum=mSession.getSSLPortNum();
            }
            destUrl = command + String.format("://%s:%s/downloadstation/V4/Rss/Query?sid=%s",
                    mSession.getHostName(),String.valueOf(portNum),mSession.getSID());
            DebugLog.log(TAG + "getRSSList destUrl:" + destUrl);
            QtsHttpResponse retRequest = null;

            retRequest = QtsHttpConnection.setRequest(mSession, destUrl ,okCancelListener);
            switch( retRequest.getResponseCode() )
            {
                case 96:
                case 84:
                    qtse = new QtsHttpException();
                    throw qtse;
                case 101:
                    qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                case 102:
                    qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
            }
            String jsonString =retRequest.getContent();
            DebugLog.log(TAG + "getRSSList jsonString:" + jsonString);
            if(jsonString!=null){
                QCL_JsonParser jsonParser = new QCL_JsonParser(jsonString);

                JSONArray jsonArray = jsonParser.getJsonArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    DSRSSEntry dsrssEntry = new DSRSSEntry();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    dsrssEntry.setDestFolder(jsonObject.getString("move"));
                    dsrssEntry.setOwnerName(jsonObject.getString("username"));
                    dsrssEntry.setRSSHash(jsonObject.getString("rss_hash"));
                    dsrssEntry.setSource(jsonObject.getString("source"));
                    dsrssEntry.setTempFolder(jsonObject.getString("temp"));
                    dsrssEntry.setTitle(jsonObject.getString("title"));
                    // uid is kept as a string here, while getRSSJobList reads uid as an int.
                    dsrssEntry.setUID(jsonObject.getString("uid"));

                    dsrssEntryArrayList.add(dsrssEntry);
                }

            }
        }catch (Exception e) {
            throw e;
        }
        return dsrssEntryArrayList;
    }

    /**
     * Sends the same encoded parameters as addRSS plus the entry's RSS hash, which identifies the
     * source to change and is sent without encoding.
     */
    @Override
    public void updateRSS(DSRSSEntry dsrssEntry, QtsHttpCancelController okCancelListener) throws Exception {
        //downloadstation/V4/Rss/Update?sid&temp&move&title&url&hash
        try{
            String command="";
            String destUrl ="";
            QtsHttpException qtse;

            if (mSession.isSecureConnection())
                command = SSLON;
            else
                command = SSLOFF;

            int portNum = mSession.getPortNum();
            if ( mSession.isSecureConnection()){
                portNum=mSession.getSSLPortNum();
            }
            destUrl = command + String.format("://%s:%s/downloadstation/V4/Rss/Update?sid=%s&temp=%s&move=%s&title=%s&url=%s&hash=%s",
                    mSession.getHostName(),String.valueOf(portNum),mSession.getSID(),
                    URLEncoder.encode(dsrssEntry.getTempFolder(),"UTF-8"),
                    URLEncoder.encode(dsrssEntry.getDestFolder(),"UTF-8"),
                    URLEncoder.encode(dsrssEntry.getTitle(),"UTF-8"),
                    URLEncoder.encode(dsrssEntry.getSource(),"UTF-8")
                    ,dsrssEntry.getRSSHash());
            DebugLog.log(TAG + "updateRSS destUrl:" + destUrl);
            QtsHttpResponse retRequest = null;

            retRequest = QtsHttpConnection.setRequest(mSession, destUrl ,okCancelListener);
            switch( retRequest.getResponseCode() )
            {
                case 96:
                case 84:
                    qtse = new QtsHttpException();
                    throw qtse;
                case 101:
                    qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                case 102:
                    qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
            }
            String jsonString =retRequest.getContent();
            DebugLog.log(TAG + "updateRSS jsonString:" + jsonString);

            if(jsonString!=null){
                QCL_JsonParser jsonParser = new QCL_JsonParser(jsonString);
                int error = Integer.parseInt(jsonParser.getTagValue("error"));
                if(error!=0){
                    qtse = new QtsHttpParameterInvalidException();
                    throw qtse;
                }
            }

        }catch (Exception e) {
            throw e;
        }
    }

    /**
     * Deletes an RSS source by its RSS hash through Rss/Remove; no other field of the entry is
     * sent.
     */
    @Override
    public void removeRSS(DSRSSEntry dsrssEntry, QtsHttpCancelController okCancelListener) throws Exception {
        //downloadstation/V4/Rss/Remove?sid&hash
        try{
            String command="";
            String destUrl ="";
            QtsHttpException qtse;

            if (mSession.isSecureConnection())
                command = SSLON;
            else
                command = SSLOFF;

            int portNum = mSession.getPortNum();
            if ( mSession.isSecureConnection()){
                portNum=mSession.getSSLPortNum();
            }
            destUrl = command + String.format("://%s:%s/downloadstation/V4/Rss/Remove?sid=%s&hash=%s",
                    mSession.getHostName(),String.valueOf(portNum),mSession.getSID(),
                    dsrssEntry.getRSSHash());
            DebugLog.log(TAG + "removeRSS destUrl:" + destUrl);
            QtsHttpResponse retRequest = null;

            retRequest = QtsHttpConnection.setRequest(mSession, destUrl ,okCancelListener);
            switch( retRequest.getResponseCode() )
            {
                case 96:
                case 84:
                    qtse = new QtsHttpException();
                    throw qtse;
                case 101:
                    qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                case 102:
                    qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
            }
            String jsonString =retRequest.getContent();
            DebugLog.log(TAG + "removeRSS jsonString:" + jsonString);

            if(jsonString!=null){
                QCL_JsonParser jsonParser = new QCL_JsonParser(jsonString);
                int error = Integer.parseInt(jsonParser.getTagValue("error"));
                if(error!=0){
                    qtse = new QtsHttpParameterInvalidException();
                    throw qtse;
                }
            }

        }catch (Exception e) {
            throw e;
        }
    }

    /**
     * Lists feed items from Rss/QueryFeed into DSRSSFeedEntry objects, without checking the error
     * field. A null body gives an empty list.
     */
    @Override
    public ArrayList<DSRSSFeedEntry> getRSSFeedList(QtsHttpCancelController okCancelListener) throws Exception{
        //downloadstation/V4/Rss/QueryFeed?sid
        ArrayList<DSRSSFeedEntry> rssFeedEntryArrayList = new ArrayList<DSRSSFeedEntry>();
        try{
            String command="";
            String destUrl ="";
            QtsHttpException qtse;

            if (mSession.isSecureConnection())
                command = SSLON;
            else
                command = SSLOFF;

            int portNum = mSession.getPortNum();
            if ( mSession.isSecureConnection()){
                portNum=mSession.getSSLPortNum();
            }
            destUrl = command + String.format("://%s:%s/downloadstation/V4/Rss/QueryFeed?sid=%s",
                    mSession.getHostName(),String.valueOf(portNum),mSession.getSID());
            DebugLog.log(TAG + "getRSSFeedList destUrl:" + destUrl);
            QtsHttpResponse retRequest = null;

            retRequest = QtsHttpConnection.setRequest(mSession, destUrl ,okCancelListener);
            switch( retRequest.getResponseCode() )
            {
                case 96:
                case 84:
                    qtse = new QtsHttpException();
                    throw qtse;
                case 101:
                    qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                case 102:
                    qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
            }
            String jsonString =retRequest.getContent();
            DebugLog.log(TAG + "getRSSFeedList jsonString:" + jsonString);
            if(jsonString!=null){
                QCL_JsonParser jsonParser = new QCL_JsonParser(jsonString);

                JSONArray jsonArray = jsonParser.getJsonArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    DSRSSFeedEntry rssFeedEntry = new DSRSSFeedEntry();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    rssFeedEntry.setFeedHash(jsonObject.getString("feed_hash"));
                    rssFeedEntry.setFeedSource(jsonObject.getString("feed_source"));
                    // state is read as text so that the literal text null can map to -1. Any other
                    // text must parse as an int (for example "2" gives 2), or
                    // NumberFormatException aborts the whole list.
                    String feedState = jsonObject.getString("state");
                    if("null".equals(feedState)){
                        rssFeedEntry.setFeedState(-1);
                    }else{
                        rssFeedEntry.setFeedState(Integer.parseInt(feedState));
                    }
                    rssFeedEntry.setFeedTitle(jsonObject.getString("feed_title"));
                    rssFeedEntry.setOwnerName(jsonObject.getString("username"));
                    // The item's hash key is stored as its RSS hash, while feed_hash goes to the
                    // separate feed hash.
                    rssFeedEntry.setRSSHash(jsonObject.getString("hash"));
                    rssFeedEntry.setSource(jsonObject.getString("source"));
                    rssFeedEntry.setTitle(jsonObject.getString("title"));
                    rssFeedEntry.setUID(jsonObject.getString("uid"));

                    rssFeedEntryArrayList.add(rssFeedEntry);
                }

            }
        }catch (Exception e) {
            throw e;
        }
        return rssFeedEntryArrayList;
    }

    /**
     * Asks the server to refresh one RSS source, identified by the entry's RSS hash, through
     * Rss/UpdateFeed.
     */
    @Override
    public void updateRSSFeed(DSRSSEntry dsrssEntry,QtsHttpCancelController okCancelListener) throws Exception {
        //downloadstation/V4/Rss/UpdateFeed?sid&hash
        try{
            String command="";
            String destUrl ="";
            QtsHttpException qtse;

            if (mSession.isSecureConnection())
                command = SSLON;
            else
                command = SSLOFF;

            int portNum = mSession.getPortNum();
            if ( mSession.isSecureConnection()){
                portNum=mSession.getSSLPortNum();
            }
            destUrl = command + String.format("://%s:%s/downloadstation/V4/Rss/UpdateFeed?sid=%s&hash=%s",
                    mSession.getHostName(),String.valueOf(portNum),mSession.getSID(),
                    dsrssEntry.getRSSHash());
            DebugLog.log(TAG + "updateRSSFeed destUrl:" + destUrl);
            QtsHttpResponse retRequest = null;

            retRequest = QtsHttpConnection.setRequest(mSession, destUrl ,okCancelListener);
            switch( retRequest.getResponseCode() )
            {
                case 96:
                case 84:
                    qtse = new QtsHttpException();
                    throw qtse;
                case 101:
                    qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                case 102:
                    qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
            }
            String jsonString =retRequest.getContent();
            DebugLog.log(TAG + "updateRSSFeed jsonString:" + jsonString);

            if(jsonString!=null){
                QCL_JsonParser jsonParser = new QCL_JsonParser(jsonString);
                int error = Integer.parseInt(jsonParser.getTagValue("error"));
                if(error!=0){
                    qtse = new QtsHttpParameterInvalidException();
                    throw qtse;
                }
            }

        }catch (Exception e) {
            throw e;
        }
    }

    /**
     * Creates a filter job on an RSS source through Rss/AddJob. Title, inclusion, exclusion and
     * episode are URL-encoded; the RSS hash is not. quality, enable and interval are formatted
     * with %d.
     */
    @Override
    public void addRSSJob(DSRSSJobEntry dsrssJobEntry,QtsHttpCancelController okCancelListener) throws Exception{
        //downloadstation/V4/Rss/AddJob?sid&hash&title&inclusion&exclusion&quality&episode&enable&interval
        try{
            String command="";
            String destUrl ="";
            QtsHttpException qtse;

            if (mSession.isSecureConnection())
                command = SSLON;
            else
                command = SSLOFF;

            int portNum = mSession.getPortNum();
            if ( mSession.isSecureConnection()){
                portNum=mSession.getSSLPortNum();
            }
            // %d needs integral arguments, so the episode-filter flag is turned into 1 or 0 first.
            // For example, quality 2 with the filter enabled and interval 30 gives quality=2,
            // enable=1 and interval=30 in the query.
            destUrl = command + String.format("://%s:%s/downloadstation/V4/Rss/AddJob?sid=%s&hash=%s&title=%s" +
                            "&inclusion=%s&exclusion=%s&quality=%d&episode=%s&enable=%d&interval=%d",
                    mSession.getHostName(),String.valueOf(portNum),mSession.getSID(),
                    dsrssJobEntry.getRssHash(),
                    URLEncoder.encode(dsrssJobEntry.getTitle(),"UTF-8"),
                    URLEncoder.encode(dsrssJobEntry.getInclusion(),"UTF-8"),
                    URLEncoder.encode(dsrssJobEntry.getExclusion(),"UTF-8"),
                    dsrssJobEntry.getQuality(),
                    URLEncoder.encode(dsrssJobEntry.getEpisode(),"UTF-8"),
                    dsrssJobEntry.isEpisodeFilterEnable()?1:0,
                    dsrssJobEntry.getInterval());
            DebugLog.log(TAG + "addRSSJob destUrl:" + destUrl);
            QtsHttpResponse retRequest = null;

            retRequest = QtsHttpConnection.setRequest(mSession, destUrl ,okCancelListener);
            switch( retRequest.getResponseCode() )
            {
                case 96:
                case 84:
                    qtse = new QtsHttpException();
                    throw qtse;
                case 101:
                    qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                case 102:
                    qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
            }
            String jsonString =retRequest.getContent();
            DebugLog.log(TAG + "addRSSJob jsonString:" + jsonString);

            if(jsonString!=null){
                QCL_JsonParser jsonParser = new QCL_JsonParser(jsonString);
                int error = Integer.parseInt(jsonParser.getTagValue("error"));
                if(error!=0){
                    qtse = new QtsHttpParameterInvalidException();
                    throw qtse;
                }
            }

        }catch (Exception e) {
            throw e;
        }
    }

    /**
     * Lists the filter jobs of one RSS source from Rss/QueryJob, without checking the error field.
     * enable 0 maps to false and any other value to true. A null body gives an empty list.
     */
    @Override
    public ArrayList<DSRSSJobEntry> getRSSJobList(DSRSSEntry dsrssEntry, QtsHttpCancelController okCancelListener) throws Exception {
        //downloadstation/V4/Rss/QueryJob?sid&hash
        ArrayList<DSRSSJobEntry> dsrssJobEntryArrayList = new ArrayList<DSRSSJobEntry>();
        try{
            String command="";
            String destUrl ="";
            QtsHttpException qtse;

            if (mSession.isSecureConnection())
                command = SSLON;
            else
                command = SSLOFF;

            int portNum = mSession.getPortNum();
            if ( mSession.isSecureConnection()){
                portNum=mSession.getSSLPortNum();
            }
            destUrl = command + String.format("://%s:%s/downloadstation/V4/Rss/QueryJob?sid=%s&hash=%s",
                    mSession.getHostName(),String.valueOf(portNum),mSession.getSID(),
                    dsrssEntry.getRSSHash());
            DebugLog.log(TAG + "getRSSJobList destUrl:" + destUrl);
            QtsHttpResponse retRequest = null;

            retRequest = QtsHttpConnection.setRequest(mSession, destUrl ,okCancelListener);
            switch( retRequest.getResponseCode() )
            {
                case 96:
                case 84:
                    qtse = new QtsHttpException();
                    throw qtse;
                case 101:
                    qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                case 102:
                    qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
            }
            String jsonString =retRequest.getContent();
            DebugLog.log(TAG + "getRSSJobList jsonString:" + jsonString);
            if(jsonString!=null){
                QCL_JsonParser jsonParser = new QCL_JsonParser(jsonString);

                JSONArray jsonArray = jsonParser.getJsonArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    DSRSSJobEntry rssJobEntry = new DSRSSJobEntry();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    rssJobEntry.setEpisode(jsonObject.getString("episode"));
                    if(jsonObject.getInt("enable") == 0){
                        rssJobEntry.setEpisodeFilterEnable(false);
                    }else{
                        rssJobEntry.setEpisodeFilterEnable(true);
                    }
                    rssJobEntry.setExclusion(jsonObject.getString("exclusion"));
                    rssJobEntry.setInclusion(jsonObject.getString("inclusion"));
                    rssJobEntry.setInterval(jsonObject.getInt("interval"));
                    rssJobEntry.setJobHash(jsonObject.getString("job"));
                    // uid is read as an int here, unlike the string uid of RSS entries.
                    rssJobEntry.setOwnerUID(jsonObject.getInt("uid"));
                    rssJobEntry.setQuality(jsonObject.getInt("quality"));
                    rssJobEntry.setRssHash(jsonObject.getString("rss_hash"));
                    rssJobEntry.setTitle(jsonObject.getString("title"));

                    dsrssJobEntryArrayList.add(rssJobEntry);
                }

            }
        }catch (Exception e) {
            throw e;
        }
        return dsrssJobEntryArrayList;
    }

    /**
     * Sends the same parameters as addRSSJob plus the job hash, appended last, which selects the
     * job to change.
     */
    @Override
    public void updateRSSJob(DSRSSJobEntry dsrssJobEntry, QtsHttpCancelController okCancelListener) throws Exception {
        //downloadstation/V4/Rss/UpdateJob?sid&hash&title&inclusion&exclusion&quality&episode&enable&interval&job
        try{
            String command="";
            String destUrl ="";
            QtsHttpException qtse;

            if (mSession.isSecureConnection())
                command = SSLON;
            else
                command = SSLOFF;

            int portNum = mSession.getPortNum();
            if ( mSession.isSecureConnection()){
                portNum=mSession.getSSLPortNum();
            }
            destUrl = command + String.format("://%s:%s/downloadstation/V4/Rss/UpdateJob?sid=%s&hash=%s&title=%s" +
                            "&inclusion=%s&exclusion=%s&quality=%d&episode=%s&enable=%d&interval=%d&job=%s",
                    mSession.getHostName(),String.valueOf(portNum),mSession.getSID(),
                    dsrssJobEntry.getRssHash(),
                    URLEncoder.encode(dsrssJobEntry.getTitle(),"UTF-8"),
                    URLEncoder.encode(dsrssJobEntry.getInclusion(),"UTF-8"),
                    URLEncoder.encode(dsrssJobEntry.getExclusion(),"UTF-8"),
                    dsrssJobEntry.getQuality(),
                    URLEncoder.encode(dsrssJobEntry.getEpisode(),"UTF-8"),
                    dsrssJobEntry.isEpisodeFilterEnable()?1:0,
                    dsrssJobEntry.getInterval(),
                    dsrssJobEntry.getJobHash());

            DebugLog.log(TAG + "updateRSSJob destUrl:" + destUrl);
            QtsHttpResponse retRequest = null;

            retRequest = QtsHttpConnection.setRequest(mSession, destUrl ,okCancelListener);
            switch( retRequest.getResponseCode() )
            {
                case 96:
                case 84:
                    qtse = new QtsHttpException();
                    throw qtse;
                case 101:
                    qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                case 102:
                    qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
            }
            String jsonString =retRequest.getContent();
            DebugLog.log(TAG + "updateRSSJob jsonString:" + jsonString);

            if(jsonString!=null){
                QCL_JsonParser jsonParser = new QCL_JsonParser(jsonString);
                int error = Integer.parseInt(jsonParser.getTagValue("error"));
                if(error!=0){
                    qtse = new QtsHttpParameterInvalidException();
                    throw qtse;
                }
            }

        }catch (Exception e) {
            throw e;
        }
    }

    /**
     * Deletes one job through Rss/RemoveJob, selected by both the RSS hash and the job hash,
     * neither of them URL-encoded.
     */
    @Override
    public void removeRSSJob(DSRSSJobEntry dsrssJobEntry, QtsHttpCancelController okCancelListener)
            throws Exception {
        //downloadstation/V4/Rss/RemoveJob?sid&hash&job
        try{
            String command="";
            String destUrl ="";
            QtsHttpException qtse;

            if (mSession.isSecureConnection())
                command = SSLON;
            else
                command = SSLOFF;

            int portNum = mSession.getPortNum();
            if ( mSession.isSecureConnection()){
                portNum=mSession.getSSLPortNum();
            }

            destUrl = command + String.format("://%s:%s/downloadstation/V4/Rss/RemoveJob?sid=%s&hash=%s&job=%s",
                    mSession.getHostName(),String.valueOf(portNum),mSession.getSID(),
                    dsrssJobEntry.getRssHash(),
                    dsrssJobEntry.getJobHash());

            DebugLog.log(TAG + "removeRSSJob destUrl:" + destUrl);
            QtsHttpResponse retRequest = null;

            retRequest = QtsHttpConnection.setRequest(mSession, destUrl ,okCancelListener);
            switch( retRequest.getResponseCode() )
            {
                case 96:
                case 84:
                    qtse = new QtsHttpException();
                    throw qtse;
                case 101:
                    qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                case 102:
                    qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
            }
            String jsonString =retRequest.getContent();
            DebugLog.log(TAG + "removeRSSJob jsonString:" + jsonString);

            if(jsonString!=null){
                QCL_JsonParser jsonParser = new QCL_JsonParser(jsonString);
                int error = Integer.parseInt(jsonParser.getTagValue("error"));
                if(error!=0){
                    qtse = new QtsHttpParameterInvalidException();
                    throw qtse;
                }
            }

        }catch (Exception e) {
            throw e;
        }
    }

    /**
     * Lists stored site accounts from Account/Query. Each data element gives an ID (taken from
     * hash), an alias, a user name and an enabled flag, where enable 0 means false and any other
     * value true. No password is read back. A null body gives an empty list.
     */
    @Override
    public ArrayList<DSTargetAccountEntry> getTargetAccountList(QtsHttpCancelController okCancelListener)
            throws Exception {
        //downloadstation/V4/Account/Query?sid
        try{
            String command="";
            String destUrl ="";
            QtsHttpException qtse;

            if (mSession.isSecureConnection())
                command = SSLON;
            else
                command = SSLOFF;

            int portNum = mSession.getPortNum();
            if ( mSession.isSecureConnection()){
                portNum=mSession.getSSLPortNum();
            }
            destUrl = command + String.format("://%s:%s/downloadstation/V4/Account/Query?sid=%s",
                    mSession.getHostName(),String.valueOf(portNum),mSession.getSID());
            DebugLog.log(TAG + "getTargetAccountList destUrl:" + destUrl);
            QtsHttpResponse retRequest = null;

            retRequest = QtsHttpConnection.setRequest(mSession, destUrl ,okCancelListener);
            switch( retRequest.getResponseCode() )
            {
                case 96:
                case 84:
                    qtse = new QtsHttpException();
                    throw qtse;
                case 101:
                    qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                case 102:
                    qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
            }
            String jsonString =retRequest.getContent();
            DebugLog.log(TAG + "getTargetAccountList jsonString:" + jsonString);
            // Created before the null check, so a null body returns this empty list.
            ArrayList<DSTargetAccountEntry> targetAccountEntryArrayList = new ArrayList<DSTargetAccountEntry>();
            if(jsonString!=null){
                QCL_JsonParser jsonParser = new QCL_JsonParser(jsonString);
                int error = Integer.parseInt(jsonParser.getTagValue("error"));
                if(error!=0){
                    qtse = new QtsHttpParameterInvalidException();
                    throw qtse;
                }
                JSONArray jsonArray = jsonParser.getJsonArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    DSTargetAccountEntry dsTargetAccountEntry = new DSTargetAccountEntry();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    dsTargetAccountEntry.setTargetAccountID(jsonObject.getString("hash"));
                    dsTargetAccountEntry.setAliasName(jsonObject.getString("name"));
                    dsTargetAccountEntry.setUserName(jsonObject.getString("username"));
                    if(jsonObject.getInt("enable") == 0){
                        dsTargetAccountEntry.setIsEnabled(false);
                    }else{
                        dsTargetAccountEntry.setIsEnabled(true);
                    }

                    targetAccountEntryArrayList.add(dsTargetAccountEntry);
                }

            }

            return targetAccountEntryArrayList;
        }catch (Exception e) {
            throw e;
        }
    }

    /**
     * Creates a site account through Account/Add, sending the alias, user name, password and
     * enable as 1 or 0, with the session's sid.
     */
    @Override
    public void addTargetAccount(DSTargetAccountEntry dsTargetAccountEntry, QtsHttpCancelController okCancelListener)
            throws Exception {
        //downloadstation/V4/Account/Add?sid&name&username&password&enable
        Base64 base64 = new Base64();
        try{
            String command="";
            String destUrl ="";
            QtsHttpException qtse;

            if (mSession.isSecureConnection())
                command = SSLON;
            else
                command = SSLOFF;

            int portNum = mSession.getPortNum();
            if ( mSession.isSecureConnection()){
                portNum=mSession.getSSLPortNum();
            }
            // The password is Base64-encoded and then URL-encoded, as in login().
            // Name and username are URL-encoded.
            destUrl = command + String.format("://%s:%s/downloadstation/V4/Account/Add?sid=%s&name=%s&username=%s&password=%s&enable=%s",
                    mSession.getHostName(),String.valueOf(portNum),mSession.getSID(),
                    URLEncoder.encode(dsTargetAccountEntry.getAliasName(),"UTF-8"),
                    URLEncoder.encode(dsTargetAccountEntry.getUserName(),"UTF-8"),
                    URLEncoder.encode(new String( base64.encode(dsTargetAccountEntry.getPassword().getBytes("UTF-8"))), "UTF-8"),
                    dsTargetAccountEntry.isEnabled()?1:0);
            // The log masks the password parameter up to the next &, so the encoded password is
            // not written.
            DebugLog.log(TAG + "addTargetAccount destUrl:" + destUrl.replaceAll("password=[^&]*", "password=***"));
            QtsHttpResponse retRequest = null;

            retRequest = QtsHttpConnection.setRequest(mSession, destUrl ,okCancelListener);
            switch( retRequest.getResponseCode() )
            {
                case 96:
                case 84:
                    qtse = new QtsHttpException();
                    throw qtse;
                case 101:
                    qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                case 102:
                    qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
            }
            String jsonString =retRequest.getContent();
            DebugLog.log(TAG + "addTargetAccount jsonString:" + jsonString);
            if(jsonString!=null){
                QCL_JsonParser jsonParser = new QCL_JsonParser(jsonString);
                int error = Integer.parseInt(jsonParser.getTagValue("error"));
                if(error!=0){
                    qtse = new QtsHttpParameterInvalidException();
                    throw qtse;
                }
            }

        }catch (Exception e) {
            throw e;
        }
    }

    /**
     * Sends the same parameters and encoding as addTargetAccount, plus the account ID as hash to
     * pick the account to change; the ID is not URL-encoded.
     */
    @Override
    public void updateTargetAccount(DSTargetAccountEntry dsTargetAccountEntry, QtsHttpCancelController okCancelListener)
            throws Exception {
        //downloadstation/V4/Account/Update?sid&hash&name&username&password&enable
        Base64 base64 = new Base64();
        try{
            String command="";
            String destUrl ="";
            QtsHttpException qtse;

            if (mSession.isSecureConnection())
                command = SSLON;
            else
                command = SSLOFF;

            int portNum = mSession.getPortNum();
            if ( mSession.isSecureConnection()){
                portNum=mSession.getSSLPortNum();
            }
            destUrl = command + String.format("://%s:%s/downloadstation/V4/Account/Update?sid=%s&hash=%s&name=%s&username=%s&password=%s&enable=%s",
                    mSession.getHostName(),String.valueOf(portNum),mSession.getSID(),
                    dsTargetAccountEntry.getTargetAccountID(),
                    URLEncoder.encode(dsTargetAccountEntry.getAliasName(),"UTF-8"),
                    URLEncoder.encode(dsTargetAccountEntry.getUserName(),"UTF-8"),
                    URLEncoder.encode(new String( base64.encode(dsTargetAccountEntry.getPassword().getBytes("UTF-8"))), "UTF-8"),
                    dsTargetAccountEntry.isEnabled()?1:0);

            // Masked the same way as in addTargetAccount before logging.
            DebugLog.log(TAG + "updateTargetAccount destUrl:" + destUrl.replaceAll("password=[^&]*", "password=***"));
            QtsHttpResponse retRequest = null;

            retRequest = QtsHttpConnection.setRequest(mSession, destUrl ,okCancelListener);
            switch( retRequest.getResponseCode() )
            {
                case 96:
                case 84:
                    qtse = new QtsHttpException();
                    throw qtse;
                case 101:
                    qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                case 102:
                    qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
            }
            String jsonString =retRequest.getContent();
            DebugLog.log(TAG + "updateTargetAccount jsonString:" + jsonString);
            if(jsonString!=null){
                QCL_JsonParser jsonParser = new QCL_JsonParser(jsonString);
                int error = Integer.parseInt(jsonParser.getTagValue("error"));
                if(error!=0){
                    qtse = new QtsHttpParameterInvalidException();
                    throw qtse;
                }
            }

        }catch (Exception e) {
            throw e;
        }
    }

    /**
     * Deletes a site account by its ID through Account/Remove; a non-zero error throws
     * QtsHttpParameterInvalidException.
     */
    @Override
    public void removeTargetAccount(DSTargetAccountEntry dsTargetAccountEntry, QtsHttpCancelController okCancelListener)
            throws Exception {
        //downloadstation/V4/Account/Remove?sid&hash
        try{
            String command="";
            String destUrl ="";
            QtsHttpException qtse;

            if (mSession.isSecureConnection())
                command = SSLON;
            else
                command = SSLOFF;

            int portNum = mSession.getPortNum();
            if ( mSession.isSecureConnection()){
                portNum=mSession.getSSLPortNum();
            }
            destUrl = command + String.format("://%s:%s/downloadstation/V4/Account/Remove?sid=%s&hash=%s",
                    mSession.getHostName(),String.valueOf(portNum),mSession.getSID(),
                    dsTargetAccountEntry.getTargetAccountID() );
            DebugLog.log(TAG + "removeTargetAccount destUrl:" + destUrl);
            QtsHttpResponse retRequest = null;

            retRequest = QtsHttpConnection.setRequest(mSession, destUrl ,okCancelListener);
            switch( retRequest.getResponseCode() )
            {
                case 96:
                case 84:
                    qtse = new QtsHttpException();
                    throw qtse;
                case 101:
                    qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                case 102:
                    qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
            }
            String jsonString =retRequest.getContent();
            DebugLog.log(TAG + "removeTargetAccount jsonString:" + jsonString);
            if(jsonString!=null){
                QCL_JsonParser jsonParser = new QCL_JsonParser(jsonString);
                int error = Integer.parseInt(jsonParser.getTagValue("error"));
                if(error!=0){
                    qtse = new QtsHttpParameterInvalidException();
                    throw qtse;
                }
            }

        }catch (Exception e) {
            throw e;
        }
    }
}
