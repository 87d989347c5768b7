package com.zendavel.qdk.qtshttpapi.musicstation;

import com.zendavel.qdk.qtshttpapi.musicstation.xmlgetterssetters.XMLGettersSettersBluetoothDeviceHistory;
import com.zendavel.qdk.qtshttpapi.musicstation.xmlgetterssetters.XMLGettersSettersDmcPlayersList;
import com.zendavel.qdk.qtshttpapi.musicstation.xmlgetterssetters.XMLGettersSettersSysInfoReq;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.common.library.parser.QCL_BaseSaxXMLParser;
import com.lanmetro.common.library.parser.QCL_DocXMLParser;
import com.lanmetro.common.library.parser.QCL_JsonParser;
import com.lanmetro.common.library.parser.QCL_SaxXMLParser;
import com.lanmetro.debugtools.DebugLog;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

// Sends Music Station requests to a server and turns the replies into results, including DMC
// player control, Bluetooth device lookups and system information queries.
public class ResultController {
    /**
     * Default passed by every short overload; -1 is handed to Command_Execution unchanged, so its
     * meaning is decided there.
     */
    private int timeout = -1;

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
}
