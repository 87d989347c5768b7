package com.zendavel.qdk.qtshttpapi.musicstation;

import android.content.Context;
import com.zendavel.qdk.qtshttpapi.util.Command;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.common.library.parser.QCL_DocXMLParser;
import com.lanmetro.debugtools.DebugLog;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * The timeout field stays -1 and is what every overload without a timeout argument passes on.
 */
public class ResultController {
    private int timeout = -1;

    private Context context;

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
