/*
 * Runs one process-wide P2P tunnel agent and forwards local TCP ports through it to ports on
 * remote hosts named by UID. Reference-counted acquire and release calls post INIT_TUTK and
 * DEINIT_TUTK to one handler thread. Once the agent is up, add connects a session (retrying if
 * needed) and portmap binds a free local port to a remote port. Three maps stay in step: UID to
 * session id, "uid:port" to local port, and local port to mapping index. remove, disconnect and
 * disconnectAll undo these entries. When the library reports a tunnel status, a background thread
 * rebuilds that session's mappings through reconnect.
 */
package com.zendavel.tutkcontroller;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.lanmetro.debugtools.DebugLog;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.ITunnelStatus;
import com.tutk.IOTC.P2PTunnelAPIs;
import com.tutk.IOTC.St_SInfo;
import com.tutk.IOTC.sP2PTunnelSessionInfo;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

public class TutkTunnelWrapper implements ITunnelStatus {

    public final static int INIT_TUTK = 0;
    public final static int DEINIT_TUTK = 1;
    /**
     * Shared instance created by getSingletonObject and cleared by the deinit handler.
     */
    private static TutkTunnelWrapper mThis = null;
    /**
     * Acquires minus releases; reaching exactly 0 posts DEINIT_TUTK.
     */
    private static int mReferenceCount = 0;
    /**
     * The operation thread runs init and deinit messages one at a time, so the two never overlap.
     */
    private static HandlerThread mTutkOperationHandlerThread = null;
    private static Handler mTutkOperationHandler = null;
    /**
     * Runs on its own looper thread and tears down the operation thread and the singleton after
     * deinitialize signals it.
     */
    private static Handler mTutkDeinitHandler = null;
    /**
     * Shared monitor that notifyTUTKInitManagerThread wakes after each initialize attempt.
     */
    private static volatile Object mManageTUTKInitNotifier = new Object();

    private P2PTunnelAPIs mP2PTunnelAPI = null;
    /**
     * Any value below 0 means no successful initialization; deinitialize puts this value back.
     */
    private int mInitStatus = -30000;
    public final static int SUCCESS = 0;
    public final static int FAILED = -1;
    public final static int RECONNECT_RETRY_MAX = 5;
    public final static int RECONNECT_RETRY_INTERVAL_MILLISECONDS = 3000;

    /**
     * The "uid:port" keys are built in add, remove and portmap. reconnect recovers the remote port
     * from the text after the first colon.
     */
    private HashMap<String, Integer> mhostTutkUidToTutkSidMap = new HashMap<>();
    private HashMap<String, Integer> mhostTutkUidPortToLocalPortMap = new HashMap<>();
    private HashMap<Integer, Integer> mLocalPortToIndexMap = new HashMap<>();
    /**
     * add returns this when it gets neither a session nor a mapping.
     */
    public final static int FAILED_DEFAULT_LOCAL_MAPPED_PORT = 10001;
    /**
     * Static, so it holds the mode of whichever session portmap checked last.
     */
    private static int mTUTKTunnelType = -1; //0: p2p, 1: relay, 2: lan
    public final static int TUTK_TUNNEL_NONE = -1;
    public final static int TUTK_TUNNEL_P2P_MODE = 0;
    public final static int TUTK_TUNNEL_RELAY_MODE = 1;
    public final static int TUTK_TUNNEL_LAN_MODE = 2;
    /**
     * Runs on the operation thread. It creates the agent only once, registering the singleton as
     * its status listener, and reports success when the init status is 0 or more. The finally
     * block wakes threads blocked in add's wait on every path. The static notifier is woken on
     * every path except an early return when the native library failed to load.
     */
    private synchronized boolean initialize() {
        boolean bResult = false;
        try {
            if(!P2PTunnelAPIs.isLoadLibrarySuccess()) {
                return bResult;
            }
            DebugLog.log("start initialization");
            if(mP2PTunnelAPI == null) {
                DebugLog.log("initializing...");
                mP2PTunnelAPI = new P2PTunnelAPIs(mThis);
                if(mP2PTunnelAPI != null) {

                    // The version query runs only when debug logging is on.
                    if(DebugLog.getEnable()) {
                        long[] tutkVersion = new long[1];
                        IOTCAPIs.IOTC_Get_Version(tutkVersion);
                        DebugLog.log("*******tutkVersion: 0x"+Integer.toHexString((int)tutkVersion[0]));
                    }

                    mInitStatus = mP2PTunnelAPI.P2PTunnelAgentInitialize(5);
                    DebugLog.log("mInitStatus: "+mInitStatus);
                    // A failed init leaves the agent object set, so a later call takes the else
                    // branch and fails again from the stored status.
                    if(mInitStatus >= 0){
                        notifyTUTKInitManagerThread();
                        return true;
                    }
                }
            } else {
                DebugLog.log("Has been initialized!!!");
                if(mInitStatus >= 0){
                    notifyTUTKInitManagerThread();
                    return true;
                }
            }
        } catch (Exception e) {
            DebugLog.log(e);
        } finally {
            notifyAll();
        }
        notifyTUTKInitManagerThread();
        return bResult;
    }

    /**
     * Runs on the operation thread. It stops all mappings and sessions before shutting the agent
     * down, then signals the deinit handler. If no agent exists it does nothing and returns false,
     * and the deinit handler is not signalled.
     */
    private synchronized boolean deinitialize() {
        boolean bResult = false;
        try {
            DebugLog.log("start deinitialization");
            if(mP2PTunnelAPI != null) {
                DebugLog.log("deinitializing...");
                disconnectAll();
                mP2PTunnelAPI.P2PTunnelAgentDeInitialize();
                mInitStatus = -30000;
                mP2PTunnelAPI = null;
                DebugLog.log("end deinitialization");
                mTutkDeinitHandler.sendEmptyMessage(0);
                bResult = true;
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return bResult;
    }

    /**
     * Reverse lookup by linear scan. It returns "" when no UID holds this session id, and callers
     * test for that with length().
     */
    private String findMappedUid(int iSid) {
        String strMappedUid = "";
        Iterator<Entry<String, Integer>> mappedUidSidItr = mhostTutkUidToTutkSidMap.entrySet().iterator();
        
        while(mappedUidSidItr.hasNext()) {
            Entry<String, Integer> mappedInfo = mappedUidSidItr.next();
            if(mappedInfo.getValue().intValue() == iSid) {
                strMappedUid = mappedInfo.getKey();
                break;
            }
        }
        
        return strMappedUid;
    }

    /**
     * Not synchronized itself; acquireSingletonObject calls it under the class lock, but
     * onTunnelStatus calls it directly. On first use it starts both threads and posts INIT_TUTK,
     * so it returns before the agent exists and add has to wait for it.
     */
    public static TutkTunnelWrapper getSingletonObject() {
        if(mThis == null) {
            DebugLog.log("new TutkTunnelWrapper()");
            mThis = new TutkTunnelWrapper();
            if(mTutkDeinitHandler == null) {
                (new Thread(new Runnable() {
                    @Override public void run() {

                        // a Handler created in a new thread must call looper.prepare and loop
                        Looper.prepare();
                        // Assigned on the new thread only after its looper is prepared.
                        mTutkDeinitHandler = new Handler(){
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                // Quits the operation looper and clears the handlers and the
                                // singleton, then quits this thread's own looper. The next
                                // getSingletonObject then builds everything afresh.
                                if(mTutkOperationHandlerThread != null && mTutkOperationHandler != null) {
                                    if(mTutkOperationHandler != null) {
                                        if(mTutkOperationHandlerThread != null) {
                                            mTutkOperationHandler.removeCallbacks(mTutkOperationHandlerThread);
                                        }
                                    }
                                    HandlerThread tempRefThread = mTutkOperationHandlerThread;
                                    mTutkOperationHandlerThread = null;
                                    tempRefThread.getLooper().quit(); // end handler looper thread
                                    mTutkOperationHandler = null;
                                }

                                mThis = null;
                                mTutkDeinitHandler = null;
                                getLooper().quit();
                            }
                        };

                        Looper.loop();
                        DebugLog.log("~~~");
                    }
                })).start();
            }
            // Built only when neither object exists, so a thread that is still alive is reused.
            if(mTutkOperationHandlerThread == null && mTutkOperationHandler == null) {

                mTutkOperationHandlerThread = new HandlerThread("TutkOperationHandlerThread");
                mTutkOperationHandlerThread.start();

                mTutkOperationHandler = new Handler(mTutkOperationHandlerThread.getLooper()) {

                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case INIT_TUTK:
                                DebugLog.log("++++++ TutkTunnelWrapper.acquireSingletonObject().initialize()");
                                mThis.initialize();
                                DebugLog.log("------ TutkTunnelWrapper.acquireSingletonObject().initialize()");
                                break;
                            case DEINIT_TUTK:
                                DebugLog.log("++++++ TutkTunnelWrapper.releaseSingletonObject()");
                                mThis.deinitialize();
                                DebugLog.log("------ TutkTunnelWrapper.releaseSingletonObject()");
                                break;
                            default:
                                break;
                        }

                    }

                };
            }
            if(mTutkOperationHandler != null) {
                mTutkOperationHandler.sendEmptyMessage(INIT_TUTK);
            }
        }
        return mThis;
    }

    /**
     * Each call must be paired with releaseSingletonObject so the count can reach 0.
     */
    public static synchronized TutkTunnelWrapper acquireSingletonObject() {
        ++mReferenceCount;
        return getSingletonObject();
    }

    public static synchronized void releaseSingletonObject() {
        --mReferenceCount;
        // Only an exact 0 triggers shutdown; extra releases leave the count negative and no later
        // release reaches 0 again.
        if(mReferenceCount == 0) {
            DebugLog.log("mReferenceCount is 0, deinitialize() called");
            if(mTutkOperationHandler != null) {
                mTutkOperationHandler.sendEmptyMessage(DEINIT_TUTK);
            }
        }
    }

    public synchronized Integer getCount() {
        return mReferenceCount;
    }

    /**
     * wait releases this instance's monitor, which lets initialize (synchronized on the same
     * object) run and notifyAll. If the agent is still missing after 5000 ms, nothing is
     * attempted. Returns the local port mapped for hostTutkUid:portNo. Failure results are
     * FAILED_DEFAULT_LOCAL_MAPPED_PORT, or -1 from portmap or getLocalPort.
     */
    public synchronized Integer add(String hostTutkUid, int portNo) {
        try {
            if(mP2PTunnelAPI == null) {
                DebugLog.log("wait(): "+this);
                wait(5000);
            }

            if(mP2PTunnelAPI != null) {
                int iSid = connect(hostTutkUid);
                DebugLog.log("sid: "+iSid);
                if(iSid >= SUCCESS) {
                    return portmap(iSid, hostTutkUid, portNo);
                } else if(iSid == -30005) {
                    String strHostTutkUidWithPortNo = hostTutkUid+":"+portNo;
                    return getLocalPort(strHostTutkUidWithPortNo, iSid, hostTutkUid, portNo);
                } else {
                    DebugLog.log("error: sid = "+iSid);
                    // Sleeping keeps the monitor held, so after a failed first connect other calls
                    // on this instance can block for up to 5 × 3000 ms = 15 s.
                    for(int i = 0; i < RECONNECT_RETRY_MAX; i++) {
                        Thread.sleep(RECONNECT_RETRY_INTERVAL_MILLISECONDS);
                        iSid = connect(hostTutkUid);
                        DebugLog.log("retry: sid = "+iSid);
                        if(iSid >= SUCCESS) {
                            return portmap(iSid, hostTutkUid, portNo);
                        }
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return FAILED_DEFAULT_LOCAL_MAPPED_PORT;
    }

    /**
     * Stops one mapping, and disconnects the session once no "uid:port" key starting with this UID
     * remains. Returns false when the UID has no session or the pair is not mapped.
     */
    public synchronized boolean remove(String hostTutkUid, int portNo) {
        try {
            String strHostTutkUidWithPortNo = hostTutkUid+":"+portNo;

            if(mhostTutkUidToTutkSidMap.containsKey(hostTutkUid) && mhostTutkUidPortToLocalPortMap.containsKey(strHostTutkUidWithPortNo)) {

                int localPort = mhostTutkUidPortToLocalPortMap.remove(strHostTutkUidWithPortNo);
                int index = mLocalPortToIndexMap.remove(localPort);
                mP2PTunnelAPI.P2PTunnelAgent_StopPortMapping(index);

                boolean bDisconnectP2PLink = true;
                Iterator<Entry<String, Integer>> mappedUidPortItr = mhostTutkUidPortToLocalPortMap.entrySet().iterator();
                while(mappedUidPortItr.hasNext()) {
                    Entry<String, Integer> mappedUidPortEntry = mappedUidPortItr.next();
                    if(mappedUidPortEntry.getKey() != null) {
                        if(mappedUidPortEntry.getKey().startsWith(hostTutkUid)) {
                            bDisconnectP2PLink = false;
                            break;
                        }
                    }
                }
                if(bDisconnectP2PLink) {
                    int sid = mhostTutkUidToTutkSidMap.remove(hostTutkUid);
                    mP2PTunnelAPI.P2PTunnelAgent_Disconnect(sid);
                }
                return true;
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return false;
    }

    /**
     * Returns the cached session id if one exists. Otherwise it connects and caches the id only
     * when it is 0 or more, so error codes are returned but not stored. The agent must already
     * exist.
     */
    public synchronized int connect(String hostTutkUid) {
        int sid = -1;
        if(mhostTutkUidToTutkSidMap.containsKey(hostTutkUid)) {
            sid = mhostTutkUidToTutkSidMap.get(hostTutkUid);
        } else {
            String hostTutkId = "Tutk.com";
            String hostTutkPW = "P2P Platform";

            // auth data fields are padded with NUL to 64 characters each
            if(hostTutkId.length() < 64) {
                for(int i = 0; hostTutkId.length() < 64; i++) {
                    hostTutkId += '\0';
                }
            }
            if(hostTutkPW.length() < 64) {
                for(int i = 0; hostTutkPW.length() < 64; i++) {
                    hostTutkPW += '\0';
                }
            }
            // For ASCII text this is 128 bytes, and that length goes to the connect call.
            byte[] baAuthData = (hostTutkId+hostTutkPW).getBytes();

            int[] pnErrFromDeviceCB = new int[1];


            sid = mP2PTunnelAPI.P2PTunnelAgent_Connect(hostTutkUid, baAuthData, baAuthData.length, pnErrFromDeviceCB);
            if(sid >= SUCCESS) {
                mhostTutkUidToTutkSidMap.put(hostTutkUid, sid);
            }
        }

        return sid;
    }

    /**
     * Also refreshes the static tunnel mode for this session. An existing mapping for the pair is
     * returned as is. Otherwise an OS-chosen port is taken from a throwaway ServerSocket and
     * forwarded to remotePort. For example, UID X with remote port 80 and free port 40123 at index
     * 0 stores "X:80"→40123 and 40123→0.
     */
    public synchronized int portmap(int sid, String hostTutkUid, int remotePort) throws IOException {
        String strHostTutkUidWithPortNo = hostTutkUid+":"+remotePort;
        getTUTKConnectionMode(sid);

        if(mhostTutkUidPortToLocalPortMap.containsKey(strHostTutkUidWithPortNo)) {

            return mhostTutkUidPortToLocalPortMap.get(strHostTutkUidWithPortNo);
        } else {
            ServerSocket server = new ServerSocket(0);
            int local_port = FAILED;
            if(server != null) {
                local_port = server.getLocalPort();
                // Closing frees the port so the agent can bind it; the maps are written only after
                // mapping succeeds.
                server.close();
                DebugLog.log("Got a free local port: " + local_port);

                // A port that is already in the index map yields FAILED instead of a second
                // mapping.
                if(!mLocalPortToIndexMap.containsKey(local_port)) {
                    int index = mP2PTunnelAPI.P2PTunnelAgent_PortMapping(sid, local_port, remotePort);
                    if(index < 0) {
                        DebugLog.log("mP2PTunnelAPI.P2PTunnelAgent_PortMapping failed: "+index);
                        return FAILED;
                    }

                    mLocalPortToIndexMap.put(Integer.valueOf(local_port), Integer.valueOf(index));
                    mhostTutkUidPortToLocalPortMap.put(strHostTutkUidWithPortNo, Integer.valueOf(local_port));
                    DebugLog.log("mP2PTunnelAPI.P2PTunnelAgent_PortMapping succeeded, port map index = "+index);
                    return local_port;
                }
            }
            return FAILED;
        }
    }

    /**
     * Stops every mapping whose key begins with this session's UID, then disconnects the session
     * and forgets the UID. Returns false when the id is unknown.
     */
    public synchronized boolean disconnect(int sid) {
        try {
            String strMappedUid = findMappedUid(sid);
            if(strMappedUid.length() > 0) {
                Iterator<Entry<String, Integer>> mappedUidPortItr = mhostTutkUidPortToLocalPortMap.entrySet().iterator();
                while(mappedUidPortItr.hasNext()) {
                    Entry<String, Integer> mappedUidPortEntry = mappedUidPortItr.next();
                    if(mappedUidPortEntry.getKey() != null) {
                        if(mappedUidPortEntry.getKey().startsWith(strMappedUid)) {
                            
                            int nLocalPort = mappedUidPortEntry.getValue();
                            int nIndex = mLocalPortToIndexMap.get(nLocalPort);
                            mP2PTunnelAPI.P2PTunnelAgent_StopPortMapping(nIndex);
                            mLocalPortToIndexMap.remove(Integer.valueOf(nLocalPort));
                            
                            // Removing through the iterator avoids the
                            // ConcurrentModificationException that removing through the map during
                            // iteration would raise.
                            mappedUidPortItr.remove();
                        }
                    }
                }
                
                mP2PTunnelAPI.P2PTunnelAgent_Disconnect(sid);
                mhostTutkUidToTutkSidMap.remove(strMappedUid);
                return true;
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }

        return false;
    }

    /**
     * Returns false for a null or empty UID, or for one with no session. It collects the remote
     * ports mapped for the UID, removes those mappings, ends the session, connects again and
     * re-adds each port. The lock is reentrant, so the nested add and remove calls run on this
     * thread. The new local ports may differ from the old ones.
     */
    public synchronized boolean reconnect(String hostTutkUid) {
        try {
            if(hostTutkUid == null || hostTutkUid.equals("")){
                return false;
            }

            int iSid = -1;
            String strMappedUid = hostTutkUid;
            if(mhostTutkUidToTutkSidMap.get(hostTutkUid) != null){
                iSid = mhostTutkUidToTutkSidMap.get(hostTutkUid);
            }
            ArrayList<Integer> alMappedRemotePort = new ArrayList<>();

            if(strMappedUid.length() > 0 && iSid >= 0) {
                Iterator<Entry<String, Integer>> mappedUidPortItr = mhostTutkUidPortToLocalPortMap.entrySet().iterator();
                while(mappedUidPortItr.hasNext()) {
                    Entry<String, Integer> mappedUidPortEntry = mappedUidPortItr.next();
                    if(mappedUidPortEntry.getKey() != null) {
                        if(mappedUidPortEntry.getKey().startsWith(strMappedUid)) {

                            int nLocalPort = mappedUidPortEntry.getValue();
                            String strMappedUidWithPort = mappedUidPortEntry.getKey();
                            // For a key "X:8080" the text after the first colon is "8080", which
                            // parses to 8080.
                            String strRemotePort = strMappedUidWithPort.substring(strMappedUidWithPort.indexOf(":") + 1, strMappedUidWithPort.length());
                            int iRemotePort = Integer.parseInt(strRemotePort);
                            DebugLog.log("remotePortString: "+strRemotePort);
                            DebugLog.log("remotePort: "+iRemotePort);
                            alMappedRemotePort.add(iRemotePort);
                        }
                    }
                }

                for(Integer port : alMappedRemotePort) {
                    // remove() may already drop the session once its last port is gone. In that
                    // case the disconnect step is skipped and the session is connected again.
                    remove(strMappedUid, port);
                }

                // connect runs before the adds so each add finds the new session id already
                // cached.
                if(!mhostTutkUidToTutkSidMap.containsKey(strMappedUid) || disconnect(iSid)) {
                    connect(strMappedUid);

                    for(Integer port : alMappedRemotePort) {
                        add(strMappedUid, port);
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }

        return false;
    }

    /**
     * Same rebuild as reconnect(String), but it starts from a session id; onTunnelStatus uses it.
     */
    public synchronized boolean reconnect(int iSid) {
        try {
            String strMappedUid = findMappedUid(iSid);
            ArrayList<Integer> alMappedRemotePort = new ArrayList<>();

            DebugLog.log("uid: "+strMappedUid);

            if(strMappedUid.length() > 0) {
                Iterator<Entry<String, Integer>> mappedUidPortItr = mhostTutkUidPortToLocalPortMap.entrySet().iterator();
                while(mappedUidPortItr.hasNext()) {
                    Entry<String, Integer> mappedUidPortEntry = mappedUidPortItr.next();
                    if(mappedUidPortEntry.getKey() != null) {
                        if(mappedUidPortEntry.getKey().startsWith(strMappedUid)) {

                            int nLocalPort = mappedUidPortEntry.getValue();
                            String strMappedUidWithPort = mappedUidPortEntry.getKey();
                            String strRemotePort = strMappedUidWithPort.substring(strMappedUidWithPort.indexOf(":") + 1, strMappedUidWithPort.length());
                            int iRemotePort = Integer.parseInt(strRemotePort);
                            DebugLog.log("remotePortString: "+strRemotePort);
                            DebugLog.log("remotePort: "+iRemotePort);
                            alMappedRemotePort.add(iRemotePort);
                        }
                    }
                }

                for(Integer port : alMappedRemotePort) {
                    remove(strMappedUid, port);
                }

                if(!mhostTutkUidToTutkSidMap.containsKey(strMappedUid) || disconnect(iSid)) {
                    connect(strMappedUid);

                    for(Integer port : alMappedRemotePort) {
                        add(strMappedUid, port);
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }

        return false;
    }

    /**
     * Stops all port mappings before disconnecting the sessions, clearing each map after its pass.
     * deinitialize relies on this before shutting the agent down.
     */
    public synchronized boolean disconnectAll() {
        try {
            
            Iterator<Entry<Integer, Integer>> mappedIndexItr = mLocalPortToIndexMap.entrySet().iterator();
            while(mappedIndexItr.hasNext()) {
                Entry<Integer, Integer> mappedIndexEntry = mappedIndexItr.next();
                mP2PTunnelAPI.P2PTunnelAgent_StopPortMapping(mappedIndexEntry.getValue());
            }
            mLocalPortToIndexMap.clear();
            mhostTutkUidPortToLocalPortMap.clear();
            
            Iterator<Entry<String, Integer>> mappedUidSidItr = mhostTutkUidToTutkSidMap.entrySet().iterator();
            while(mappedUidSidItr.hasNext()) {
                Entry<String, Integer> mappedUidSidEntry = mappedUidSidItr.next();
                mP2PTunnelAPI.P2PTunnelAgent_Disconnect(mappedUidSidEntry.getValue());
            }
            mhostTutkUidToTutkSidMap.clear();

            return true;

        } catch (Exception e) {
            DebugLog.log(e);
        }
        return false;
    }

    /**
     * Returns -1 when the agent is missing or portmap throws.
     */
    public synchronized int getLocalPort(String hostTutkUidWithPort, int sid, String hostTutkUid, int port) {
        try {
            if(mP2PTunnelAPI != null && mhostTutkUidPortToLocalPortMap != null) {
                if(mhostTutkUidPortToLocalPortMap.containsKey(hostTutkUidWithPort)) {
                    return mhostTutkUidPortToLocalPortMap.get(hostTutkUidWithPort);
                } else {
                    return portmap(sid, hostTutkUid, port);
                }
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }

        return -1;
    }

    /**
     * The error code is only logged. A new thread waits 3000 ms and then calls reconnect on the
     * session, so this callback returns at once rather than blocking on the instance lock. If the
     * singleton was cleared, the thread creates a new one.
     */
    @Override
    public void onTunnelStatus(int nErrCode, int nSID) {
        DebugLog.log("nSID: "+nSID+", Error Code: "+nErrCode);
        final int SID=nSID;
        (new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(RECONNECT_RETRY_INTERVAL_MILLISECONDS);
                } catch (InterruptedException e) {
                    DebugLog.log(e);
                }

                if(mThis == null) {
                    DebugLog.log("mThis == null");
                    mThis = TutkTunnelWrapper.getSingletonObject();
                }
                if(mThis != null) {
                    DebugLog.log("calling mThis.reconnect()");
                    mThis.reconnect(SID);
                }
            }
        })).start();
    }

    @Override
    public void onTunnelSessionInfo(sP2PTunnelSessionInfo sSessionInfo) {
        if(sSessionInfo != null){
            DebugLog.log("getAuthDataLen(): "+sSessionInfo.getAuthDataLen());
            DebugLog.log("getMode(): "+sSessionInfo.getMode());
            DebugLog.log("getNatType(): "+sSessionInfo.getNatType());
            DebugLog.log("getRemoteIP(): "+sSessionInfo.getRemoteIP());
            DebugLog.log("getSID(): "+sSessionInfo.getSID());
            DebugLog.log("getVersion(): "+sSessionInfo.getVersion());
        }
    }

    /**
     * Resets the mode to none first, so a failed session check leaves TUTK_TUNNEL_NONE. Mode
     * values 0, 1 and 2 map to P2P, relay and LAN.
     */
    private int getTUTKConnectionMode(int iSID){
        mTUTKTunnelType = TUTK_TUNNEL_NONE;
        St_SInfo stSessionInfo = new St_SInfo();
        int iResult = IOTCAPIs.IOTC_Session_Check(iSID, stSessionInfo);
        if(iResult == 0){
            switch(stSessionInfo.Mode){
                case 0:
                    //p2p channel
                    mTUTKTunnelType = TUTK_TUNNEL_P2P_MODE;
                break;
                case 1:
                    //relay channel
                    mTUTKTunnelType = TUTK_TUNNEL_RELAY_MODE;
                    break;
                case 2:
                    //lan channel
                    mTUTKTunnelType = TUTK_TUNNEL_LAN_MODE;
                    break;
                default:
                    mTUTKTunnelType = TUTK_TUNNEL_NONE;
            }
        }

        return mTUTKTunnelType;
    }

    /**
     * Returns -1 until portmap has checked a session.
     */
    public int getTUTKConnectionMode(){
        return mTUTKTunnelType;
    }

    /**
     * Wakes every thread waiting on the shared static monitor; initialize calls it after each
     * attempt.
     */
    public static void notifyTUTKInitManagerThread() {
        DebugLog.log("entering synchronized(mManageTUTKInitNotifier): "+mManageTUTKInitNotifier);
        synchronized (mManageTUTKInitNotifier) {
            DebugLog.log("calling mManageTUTKInitNotifier.notifyAll()");
            mManageTUTKInitNotifier.notifyAll();
            DebugLog.log("called mManageUploadNotifier.notifyAll()");
        }
    }

}
