/*
 * Finds devices on the local network over UDP and turns each reply packet into a QtsUdpRemoteNAS
 * entry in a shared list. In the asynchronous mode, the control point calls mPacketReceivedEvent,
 * which queues each packet to a private HandlerThread. That thread's handler reads the reply's
 * tags, skips repeats by MAC string and excluded models, appends new entries, and then posts a
 * sorted copy of the whole list to the caller's Handler. startSearchNAS begins receiving and
 * stopSearchNAS stops it and quits the parsing thread's looper. GetRemoteNASType classifies a
 * found entry by its model-name prefix.
 */
package com.lanmetro.qdk.qtsudp.udpsearch;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.lanmetro.debugtools.DebugLog;
import com.lanmetro.qdk.qtsudp.QtsUdpInterface;
import com.lanmetro.qdk.qtsudp.QtsUdpRemoteNAS;
import com.lanmetro.qdk.qtsudp.QtsUdpRemoteNASType;
import com.lanmetro.qdk.qtsudp.protocol.QtsUdpProtocols;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.cybergarage.upnp.DeviceList;

/**Controller to search local devices in the same network.<br>
 * UDP search is performed through QtsUdpControllPoint, found servers are sent to the given Handler.<br>
 * @see         QtsUdpInterface
 */
public class QtsUdpSearchController implements QtsUdpInterface{

    /**
     * Prefix prepended to every DebugLog message this class writes.
     */
    public static final String TAG = "SearchController - ";
    /**
     * Search method codes for the constructor. UNKNOW_SEARCH makes start, search and stop return
     * false and do nothing. UPNP_SEARCH takes neither UDP branch, yet those calls still return
     * true.
     */
    public static final int UNKNOW_SEARCH = 0;
    public static final int UPNP_SEARCH = 1;
    public static final int UDP_SEARCH = 2;
    public static final int UDP_ASYNC_SEARCH = 3;

    /**Define no sorting.*/
    public static final int SORTING_TYPE_NONE = 0;
    /**Define sort by server name, <b>default value</b>*/
    public static final int SORTING_TYPE_NAME = 1;
    /**Define sort type range.*/
    public static final int SORTING_TYPE_COUNT = 2;

    private DeviceList devicelist;
    /**
     * Fixed once in the constructor; start, search, stop and getServerList all branch on it.
     */
    private int searchMethod = UNKNOW_SEARCH;
    /**
     * Created only for UDP_SEARCH and UDP_ASYNC_SEARCH and null otherwise; every dereference sits
     * inside a branch for one of those two methods.
     */
    private QtsUdpControllPoint udpControllPoint = null;

    /**
     * Caller's Handler, which may be null. After each parsed search reply it receives what
     * SEARCH_UPDATE_UI_SERVER_LIST with a sorted copy of mServerList as obj. When null, results
     * stay only in mServerList.
     */
    private Handler mUpdateUIServerListHandler = null;

    /**
     * Owns the looper that mParsePacketHandler runs on, so tag parsing happens on this thread
     * rather than on the receive callback or the caller's thread.
     */
    private HandlerThread mParsePacketHandlerThread = null;
    private Handler mParsePacketHandler = null;

    /**
     * Accumulated results, created lazily on the parse thread by the first search reply. Appends
     * and duplicate scans lock on the list object itself.
     */
    private ArrayList<QtsUdpRemoteNAS> mServerList = null;
    /**
     * Any value other than SORTING_TYPE_NONE makes sortingServerList order entries by server name.
     */
    private int mSortingType = SORTING_TYPE_NAME;
    /**
     * Used both as the what of packets queued to the parse handler and of list updates sent to the
     * caller; stop() removes queued parse messages by this value, 0.
     */
    public static final int SEARCH_UPDATE_UI_SERVER_LIST = 0;

    /**Constructor of QtsUdpSearchController.
     * @param context target Context object
     * @param search_method the type of search method.
     * @param handler Callback object to send all found server information.
     */
    public QtsUdpSearchController(Context context, int search_method, Handler handler){

        // context is currently unused.

        searchMethod = search_method;

        mUpdateUIServerListHandler = handler;

        // Both fields are null on a new object, so each controller starts its own parse thread
        // here before any search can begin.
        if(mParsePacketHandlerThread == null && mParsePacketHandler == null) {
            mParsePacketHandlerThread = new HandlerThread("SearchLocalServerParsePacketHandlerThread");
            mParsePacketHandlerThread.start();
            // Runs on the parse thread. Each message's obj is the QtsUdpPacketReceivedEventParam
            // queued by mPacketReceivedEvent; null params or null byte data are ignored.
            mParsePacketHandler = new Handler(mParsePacketHandlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    QtsUdpPacketReceivedEventParam param = (QtsUdpPacketReceivedEventParam)msg.obj;
                    if (param != null) {
                        byte[] buf = param.getByteArrayData();
                        if (buf != null) {

                            // Only command id 1 is parsed; any other command id falls to default
                            // and produces no list update.
                            short commandId = QtsUdpProtocols.getCmdHeaderCommandId(buf);
                            switch (commandId) {
                                // search reply
                                case 1:

                                    String address = param.getLocalAddress();
                                    // Keeps the text after the first "/", so "host/a.b.c.d"
                                    // becomes "a.b.c.d". With no "/", indexOf gives -1, the
                                    // substring starts at 0 and the whole string is kept.
                                    address = address.substring(address.indexOf("/") + 1, address.length());

                                    DebugLog.log(TAG + "address: " + address);

                                    // Get server name
                                    byte[] tagBuffer = new byte[23412];
                                    // Each tag value is copied into a zero-filled buffer and the
                                    // full buffer becomes a String, so trailing NUL characters
                                    // remain until trim() removes them for logging and for the
                                    // builder.
                                    QtsUdpProtocols.getTagData(buf, buf.length, 1, tagBuffer, tagBuffer.length);
                                    String serverString = new String(tagBuffer, 0, tagBuffer.length);
                                    DebugLog.log(TAG + "Server name: " + serverString.trim());

                                    // Get model name
                                    tagBuffer = new byte[1024];
                                    QtsUdpProtocols.getTagData(buf, buf.length, 40, tagBuffer, tagBuffer.length);
                                    String modelName = new String(tagBuffer, 0, tagBuffer.length);
                                    DebugLog.log(TAG + "Model name: " + modelName.trim());

                                    // Get internal model name
                                    tagBuffer = new byte[1024];
                                    QtsUdpProtocols.getTagData(buf, buf.length, 41, tagBuffer, tagBuffer.length);
                                    String internalModelName = new String(tagBuffer, 0, tagBuffer.length);
                                    DebugLog.log(TAG + "Internal model name: " + internalModelName.trim());

                                    // Get display model name
                                    tagBuffer = new byte[1024];
                                    QtsUdpProtocols.getTagData(buf, buf.length, 73, tagBuffer, tagBuffer.length);
                                    String displayModelName = new String(tagBuffer, 0, tagBuffer.length);
                                    DebugLog.log(TAG + "Display model name: " + displayModelName.trim());

                                    // Get MyQNAPcloud name
                                    tagBuffer = new byte[1024];
                                    QtsUdpProtocols.getTagData(buf, buf.length, 552, tagBuffer, tagBuffer.length);

                                    // Looks for any nonzero byte. When every byte is zero, the tag
                                    // carried nothing and myqnapcloud is replaced below by an
                                    // empty string instead of a run of NUL characters.
                                    boolean bMycloudcheck = false;
                                    for(int i = 0; i < tagBuffer.length; i++) {
                                        if(tagBuffer[i] != 0) {
                                            bMycloudcheck = true;
                                        }
                                    }

                                    String myqnapcloud = new String(tagBuffer, 0, tagBuffer.length);
                                    if(!bMycloudcheck) {
                                        myqnapcloud = "";
                                    }

                                    // Logs only when the cloud name tag had content.
                                    if(myqnapcloud.isEmpty() == false && myqnapcloud.equals("") == false) {
                                        DebugLog.log(TAG + "myQNAPcloud name: " + myqnapcloud.trim());
                                    }

                                    boolean isToGoBox = false;
                                    // Uses the same lowercase prefixes that GetRemoteNASType maps
                                    // to QTS_UDP_NAS_TYPE_QGENIE. modelName comes from new String,
                                    // so it is never null here.
                                    if(modelName != null && (modelName.toLowerCase().startsWith("tgb") || modelName.toLowerCase().startsWith("qgenie")) ) {
                                        isToGoBox = true;
                                    }

                                    // Get MAC
                                    String preamble = QtsUdpProtocols.getCmdHeaderMacAddress(buf);

                                    // Get configured flag
                                    int isConfigured = QtsUdpProtocols.getTagDataInt(buf, buf.length, 32);
                                    DebugLog.log(TAG + "Server is configured: " + isConfigured);

                                    // Get FW version
                                    String fWVersion = QtsUdpProtocols.getVersionNumber(buf, buf.length);
                                    DebugLog.log(TAG + "Server FW version: " + fWVersion);

                                    // refresh buffer
                                    for(int i = 0; i < tagBuffer.length; i++){
                                        tagBuffer[i] = 0;
                                    }

                                    // Get is web detection enable
                                    int isWebEnable = QtsUdpProtocols.getTagDataInt(buf, buf.length, 257);
                                    DebugLog.log(TAG + "Server is Web Enable: " + isWebEnable);
                                    int isSecureWebEnable = QtsUdpProtocols.getTagDataInt(buf, buf.length, 258);
                                    DebugLog.log(TAG + "Server is Secure Web Enable: " + isSecureWebEnable);
                                    int isSecureAdminEnable = QtsUdpProtocols.getTagDataInt(buf, buf.length, 259);
                                    DebugLog.log(TAG + "Server is Secure Admin Enable: " + isSecureAdminEnable);

                                    // Get Admin Port
                                    int sysPort = QtsUdpProtocols.getTagDataInt(buf, buf.length, 53);
                                    // Any nonpositive admin port becomes -1 without consulting an
                                    // enable flag, unlike the three ports below.
                                    if (sysPort <= 0) {
                                        sysPort = -1;
                                    }
                                    DebugLog.log(TAG + "Server System port: " + sysPort);

                                    // Get Admin Secure Port
                                    int sysSPort = QtsUdpProtocols.getTagDataInt(buf, buf.length, 263);
                                    // Each of these ports becomes -1 when its tag is nonpositive
                                    // or its matching enable flag is 0. For example, a secure
                                    // admin port of 443 with isSecureAdminEnable 0 is stored as
                                    // the string "-1".
                                    if (sysSPort <= 0 || isSecureAdminEnable == 0) {
                                        sysSPort = -1;
                                    }
                                    DebugLog.log(TAG + "Server System secure port: " + sysSPort);

                                    // Get Web Port
                                    int nWebPort = QtsUdpProtocols.getTagDataInt(buf, buf.length, 261);
                                    if (nWebPort <= 0 || isWebEnable == 0) {
                                        nWebPort = -1;
                                    }
                                    DebugLog.log(TAG + "Server web port: " + nWebPort);

                                    // Get Web Secure Port
                                    int nWebSecurePort = QtsUdpProtocols.getTagDataInt(buf, buf.length, 262);
                                    if (nWebSecurePort <= 0 || isSecureWebEnable == 0) {
                                        nWebSecurePort = -1;
                                    }
                                    DebugLog.log(TAG + "Server web secure port: " + nWebSecurePort);

                                    // check same server in list.
                                    boolean isSameDevice = false;
                                    // The first reply only creates the list. On later replies, any
                                    // stored entry whose identified MAC equals this reply's MAC
                                    // string marks the reply as a repeat.
                                    if(mServerList == null){
                                        mServerList = new ArrayList<QtsUdpRemoteNAS>();
                                    }else if(mServerList.size() > 0){
                                        synchronized (mServerList) {
                                            for (QtsUdpRemoteNAS SDI : mServerList) {
                                                if (SDI.getIdentifiedMACValue().equals(preamble)) {
                                                    isSameDevice = true;
                                                }
                                            }
                                        }
                                    }

                                    boolean isSkipCase = false;
                                    // skip ToGo boxes reporting an empty MAC address
                                    if(isToGoBox){
                                        // A device whose model matched the prefixes above and that
                                        // reports an all-zero MAC string is not added to the list.
                                        if(preamble.equals("00-00-00-00-00-00")) {
                                            isSkipCase = true;
                                        }
                                    }

                                    QtsUdpProtocols.getMacAddressListInBytes(buf);

                                    // Passes an empty string instead of null to setMacAddress,
                                    // while setIdentifiedMACValue receives the raw preamble that
                                    // later duplicate checks compare against.
                                    String usePreamble = preamble != null ? preamble : "";

                                    // An entry is added only when its MAC is unseen, it is not a
                                    // skip case and supportDeviceModelName accepts its model.
                                    // Ports are stored as strings, so -1 becomes "-1".
                                    if(!isSameDevice && !isSkipCase){
                                        if(supportDeviceModelName(modelName)){
                                            synchronized (mServerList) {
                                                QtsUdpRemoteNAS SDI = (new QtsUdpRemoteNAS.Builder())
                                                        .setServerName(serverString.trim())
                                                        .setIpAddress(address.toString())
                                                        .setConfigured(isConfigured == 1)
                                                        .setSystemPort(Integer.toString(sysPort))
                                                        .setSecureSystemPort(Integer.toString(sysSPort))
                                                        .setWebServerPort(Integer.toString(nWebPort))
                                                        .setSecureWebServerPort(Integer.toString(nWebSecurePort))
                                                        .setMacAddress(usePreamble)
                                                        .setIdentifiedMACValue(preamble)
                                                        .setFirmwareVersion(fWVersion)
                                                        .setIsSecureWebEnable(isSecureWebEnable == 1)
                                                        .setIsSecureAdminEnable(isSecureAdminEnable == 1)
                                                        .setModelName(modelName.trim())
                                                        .setInternalModelName(internalModelName.trim())
                                                        .setDisplayModelName(displayModelName.trim())
                                                        .setMycloudnas(myqnapcloud.trim())
                                                        .build();
                                                mServerList.add(SDI);
                                            }
                                        }
                                    }

                                    // Runs after every search reply, including repeats and
                                    // rejected models, so the caller always receives the current
                                    // full list. If the first reply was rejected, that list is
                                    // empty.
                                    if (mUpdateUIServerListHandler != null) {
                                        Message message = Message.obtain();
                                        if (message != null) {
                                            message.what = SEARCH_UPDATE_UI_SERVER_LIST;
                                            // Sends a copy so the caller never holds the live list
                                            // that this thread keeps appending to.
                                            message.obj = sortingServerList(mServerList);
                                            mUpdateUIServerListHandler.sendMessage(message);
                                        }
                                    }

                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
            };
        }

        // Only the two UDP methods get a control point; the other methods leave udpControllPoint
        // null.
        if(searchMethod == UDP_SEARCH || searchMethod == UDP_ASYNC_SEARCH){
            udpControllPoint = new QtsUdpControllPoint();
        }
    }

    /** {@inheritDoc}
     */
    @Override
    public boolean startSearchNAS() {
        boolean ret;
        try {
            // A SocketException from start makes this return false. search runs only after start
            // succeeds, and its result becomes the return value.
            ret = start();
        } catch (SocketException e) {
            e.printStackTrace();
            return false;
        }
        if(ret){
            ret = search();
        }
        return ret;
    }

    /** {@inheritDoc}
     */
    @Override
    public boolean stopSearchNAS() {
        // destroy calls stop again, so stop runs twice. This method returns true regardless of the
        // search method.
        stop();
        destroy();

        return true;
    }

    private boolean start() throws SocketException{
        boolean ret = false;
        if(searchMethod == UNKNOW_SEARCH){
            // do nothing.
        }else {
            // UDP_SEARCH starts the control point without a callback. UDP_ASYNC_SEARCH registers
            // mPacketReceivedEvent, so replies flow through the parse thread into mServerList.
            if(searchMethod == UDP_SEARCH){
                udpControllPoint.start();
            }else if(searchMethod == UDP_ASYNC_SEARCH){
                udpControllPoint.asyncStartEx(mPacketReceivedEvent);
            }
            ret = true;
        }

        return ret;
    }

    /**
     * Sends nothing itself; it returns true for any method other than UNKNOW_SEARCH.
     */
    private boolean search(){
        boolean ret = false;
        if(searchMethod == UNKNOW_SEARCH){
            // do nothing.
        }else {
            // No any implements. just return true.
            ret = true;
        }

        return ret;
    }

    private boolean stop(){
        boolean ret = false;
        if(searchMethod == UNKNOW_SEARCH){
            // do nothing.
        }else {
            if(searchMethod == UDP_SEARCH){
                udpControllPoint.stop();
            }else if(searchMethod == UDP_ASYNC_SEARCH){
                udpControllPoint.asyncStop();
                if(mParsePacketHandler != null) {
                    // Drops parse messages still queued, all sent with what 0, so no already
                    // received reply is parsed after the asynchronous receiver stops.
                    mParsePacketHandler.removeMessages(0);
                }
            }
            ret = true;
        }

        return ret;
    }

    private void destroy(){
        stop();

        if(mParsePacketHandler != null && mParsePacketHandlerThread != null) {
            // After releasing the thread, the field is nulled before quit, so a repeated destroy
            // skips this block. Once the looper quits, mParsePacketHandler no longer delivers
            // messages.
            mParsePacketHandler.removeCallbacks(mParsePacketHandlerThread);
            HandlerThread releaseThread = mParsePacketHandlerThread;
            mParsePacketHandlerThread = null;
            releaseThread.getLooper().quit();
        }
    }

    private ArrayList<QtsUdpRemoteNAS> getServerList(){
        ArrayList<QtsUdpRemoteNAS> ret = null;
        if(searchMethod == UNKNOW_SEARCH){
            // do nothing.
        }else {
            ret = new ArrayList<QtsUdpRemoteNAS>();
            if(searchMethod == UDP_SEARCH){
                // For UDP_SEARCH, copies only the name and address of each item from the control
                // point's list. Other known methods get an empty list and UNKNOW_SEARCH gets null.
                ArrayList<QtsUdpServerDeviceItem> serverDeviceList = udpControllPoint.getDeviceList();
                int deviceListSize = serverDeviceList.size();
                DebugLog.log(TAG + "Device list size: " + deviceListSize);
                for (int i = 0; i < deviceListSize; i++) {
                    QtsUdpServerDeviceItem SDI = serverDeviceList.get(i);
                    ret.add(new QtsUdpRemoteNAS(SDI.getServerName(), SDI.getLocalAddress()));
                }
            }
        }

        return ret;
    }

    /**
     * Empties the shared list in place, so later replies are no longer treated as repeats of
     * earlier devices.
     */
    private void reset(){
        if(mServerList != null) {
            mServerList.clear();
        }
    }

    private boolean supportDeviceModelName(String modelName){
        boolean bRet = true;

        // Rejects model names that start with "nmp" in any letter case. Null or empty names are
        // accepted.
        if(modelName != null && !modelName.equals("") && modelName.toLowerCase().startsWith("nmp")) {
            bRet = false;
        }

        return bRet;
    }

    private int getSortingType(){
        return mSortingType;
    }

    private void setSortingType(int type){
        // Accepts 0 through SORTING_TYPE_COUNT inclusive. Any other value is ignored and the
        // previous sorting type is kept.
        if(type >= 0 && type <= SORTING_TYPE_COUNT) {
            mSortingType = type;
        }
    }

    private ArrayList<QtsUdpRemoteNAS> sortingServerList(ArrayList<QtsUdpRemoteNAS> originServerList){
        ArrayList<QtsUdpRemoteNAS> outputList = null;
        if(originServerList == null){
            outputList = null;
        }else{
            // The shallow clone lets sorting reorder only the copy; the copy shares its
            // QtsUdpRemoteNAS objects with mServerList.
            outputList = (ArrayList<QtsUdpRemoteNAS>)originServerList.clone();
            if(mSortingType == SORTING_TYPE_NONE){
                ;
            }else {
                if (outputList != null && outputList.size() > 1) {
                    // If the left entry has a null or empty name, it compares as smaller. A named
                    // entry against an unnamed one compares as larger. Otherwise the names compare
                    // ignoring case. For example, "beta", "" and "Alpha" sort to "", "Alpha",
                    // "beta".
                    Collections.sort(outputList, new Comparator<QtsUdpRemoteNAS>() {
                        @Override
                        public int compare(QtsUdpRemoteNAS s1, QtsUdpRemoteNAS s2) {
                            int ret = -1;
                            {
                                String username = s1.getServerName();
                                if (username != null && username.length() > 0) {
                                    String username2 = s2.getServerName();
                                    if (username2 != null && username2.length() > 0) {
                                        ret = username.compareToIgnoreCase(username2);
                                    } else {
                                        ret = 1;
                                    }
                                } else {
                                    ret = -1;
                                }
                            }
                            return ret;
                        }
                    });
                }
            }
        }
        return outputList;
    }

    /**
     * Given to asyncStartEx and called for each received packet. It only wraps the param in a
     * message and queues it, leaving all parsing to the parse thread.
     */
    private QtsUdpPacketReceivedEvent mPacketReceivedEvent = new QtsUdpPacketReceivedEvent() {
        @Override
        public void fire(QtsUdpPacketReceivedEventParam param) {
            if(param != null) {
                Message msg = Message.obtain();
                if (msg != null) {
                    msg.what = SEARCH_UPDATE_UI_SERVER_LIST;
                    msg.obj = param;

                    // With no parse handler, the packet is dropped after being logged nowhere.
                    if(mParsePacketHandler != null){
                        DebugLog.log(TAG + "mParsePacketHandler.sendMessage()");
                        mParsePacketHandler.sendMessage(msg);
                    }
                }
            }
        }
    };

    /**Get the method to get remote NAS type such as QGenie or normal QNAP server.
     * @param server single remote NAS object.
     */
    @Override
    public QtsUdpRemoteNASType GetRemoteNASType(QtsUdpRemoteNAS server) {
        // A null server or a null model name yields QTS_UDP_NAS_TYPE_UNKNOWN. A lowercased model
        // starting with "tgb" or "qgenie" yields QTS_UDP_NAS_TYPE_QGENIE, and any other model
        // yields QTS_UDP_NAS_TYPE_NAS.
        QtsUdpRemoteNASType outputType = QtsUdpRemoteNASType.QTS_UDP_NAS_TYPE_UNKNOWN;
        if(server == null) {
            outputType = QtsUdpRemoteNASType.QTS_UDP_NAS_TYPE_UNKNOWN;
        }else{
            String modelName = server.getModelName();
            if(modelName == null){
                outputType = QtsUdpRemoteNASType.QTS_UDP_NAS_TYPE_UNKNOWN;
            }else{
                modelName = modelName.toLowerCase();
                if(modelName.startsWith("tgb") || modelName.startsWith("qgenie")){
                    outputType = QtsUdpRemoteNASType.QTS_UDP_NAS_TYPE_QGENIE;
                }else{
                    outputType = QtsUdpRemoteNASType.QTS_UDP_NAS_TYPE_NAS;
                }
            }
        }
        return outputType;
    }
}
