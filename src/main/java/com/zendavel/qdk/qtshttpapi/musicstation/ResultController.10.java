package com.zendavel.qdk.qtshttpapi.musicstation;
import com.zendavel.qdk.qtshttpapi.musicstation.xmlgetterssetters.XMLGettersSettersAuthLogin;
import com.zendavel.qdk.qtshttpapi.musicstation.xmlgetterssetters.XMLGettersSettersNetworkRequest;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.common.library.parser.QCL_BaseSaxXMLParser;
import com.lanmetro.common.library.parser.QCL_DocXMLParser;
import com.lanmetro.common.library.parser.QCL_SaxXMLParser;
import com.lanmetro.debugtools.DebugLog;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;

/**
 * Wraps Music Station and system login commands. Each public call reports its outcome through the
 * optional QBW_CommandResultController, and a null controller is skipped everywhere except in
 * isWebServiceEnable.
 */
public class ResultController {

    /**
     * Default timeout that the shorter overloads pass on; -1 is handed unchanged to
     * Command_Execution.
     */
    private int timeout = -1;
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
}
