/*
 * Keeps one cached cloud link entry per server, holding the latest server record, a
 * VlinkController1_1 and the time of the last successful verification. getVlinkInfo finds or
 * creates the entry under the map lock, then locks that entry, renews its controller when the
 * server's cloud link identity has changed, and calls updateVlinkPortInfo. That method signs in or
 * reuses the server's access token, resolves a search device id and connection info, and copies
 * the reported ports into the server record. The entry is marked verified only when that lookup
 * succeeds, and later calls redo the lookup once the entry is new, renewed or older than the
 * verify interval.
 */
package com.lanmetro.base.wrapper.loginmanager.cloud;

import android.content.Context;
import android.os.SystemClock;

import com.zendavel.tutkcontroller.VlinkController1_1;
import com.lanmetro.base.wrapper.loginmanager.QBW_LoginStatusListener;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_VlinkInfoConfiguration;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.util.QCL_HashUtil;
import com.lanmetro.common.library.util.QCL_QNAPCommonResource;
import com.lanmetro.debugtools.DebugLog;

import java.util.concurrent.ConcurrentHashMap;

public class QBW_CloudLinkInfoManager {
    /**
     * Ten minutes in seconds. Elapsed time is compared in whole seconds and must be strictly
     * greater, so exactly 600 seconds does not yet trigger an update.
     */
    public static final int VERIFY_INTERVAL_IN_SECONDS = 60 * 10;

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static QBW_CloudLinkInfoManager mThis = new QBW_CloudLinkInfoManager();

    /**
     * Passed to every new VlinkController1_1. It is set by init, or taken from the first
     * configuration that carries a context.
     */
    private Context mContext = null;
    /**
     * Keyed by getUniqueKey(server). Every access that may insert goes through the map's own
     * monitor in getVlinkInfo, so lookup and insert happen as one step.
     */
    private ConcurrentHashMap<String, ServerCloudLinkInfo> mServerUidToCloudLinkInfoMap = new ConcurrentHashMap<String, ServerCloudLinkInfo>();

    public static QBW_CloudLinkInfoManager getInstance() {
        return mThis;
    }

    public void init(Context context) {
        mContext = context;
    }

    /**
     * Passes getCloudLinkInfo as false, so network work runs only for a new, renewed or expired
     * entry.
     */
    public VlinkController1_1 getVlinkInfo(QBW_VlinkInfoConfiguration config, QBW_CommandResultController ctx ) {


        VlinkController1_1 vlinkController = getVlinkInfo( config, ctx ,false);

        return vlinkController;
    }

    /**
     * Returns the entry's controller after any refresh. Failures are reported through the
     * configuration's listener rather than thrown, so the returned controller may lack connection
     * info.
     */
    public VlinkController1_1 getVlinkInfo(QBW_VlinkInfoConfiguration config, QBW_CommandResultController ctx, boolean getCloudLinkInfo ) {
        //get the old VlinkController
        VlinkController1_1 vlinkController = null;
        QCL_Server savedServer = null;
        // A caller passing true forces the full sign-in and device lookup even when a cached
        // controller exists.
        boolean isNewVlinkController = getCloudLinkInfo;
        QCL_Server server = config.getServer();
        ServerCloudLinkInfo cloudLinkInfo = null;
        if( mContext == null && config.getContext() != null ){
            mContext = config.getContext();
        }

        // Two callers with the same key end up sharing one entry and one controller, because
        // creation happens inside this lock.
        synchronized (mServerUidToCloudLinkInfoMap) {
            cloudLinkInfo = mServerUidToCloudLinkInfoMap.get(getUniqueKey(server));

            if (cloudLinkInfo == null) {
                DebugLog.log("~info == null!" );
                cloudLinkInfo = new ServerCloudLinkInfo();
                cloudLinkInfo.setServer(server);
                // A new entry always gets a fresh controller and takes the full lookup path below.
                vlinkController = new VlinkController1_1(mContext);
                cloudLinkInfo.setVlinkController(vlinkController);
                mServerUidToCloudLinkInfoMap.put(getUniqueKey(server), cloudLinkInfo );
                isNewVlinkController  = true;
            }
            else{
                // The previous server is read before it is overwritten, so the check under the
                // entry lock compares the incoming server with what the entry held.
                savedServer = cloudLinkInfo.getServer();
                cloudLinkInfo.setServer( server );
                mServerUidToCloudLinkInfoMap.put(getUniqueKey( server ), cloudLinkInfo);
            }
        }

        //check the server info
        synchronized (cloudLinkInfo) {
            // For a newly created entry no previous server exists, so the comparison uses the
            // record just stored.
            if (savedServer == null) savedServer = cloudLinkInfo.getServer();
            // A failed name or MAC check means the cached controller belongs to a different
            // device. It is replaced and the full lookup is forced.
            if (server.hasSameCloudLinkName(savedServer) == false || server.hasEmptyOrSameMacAddress(savedServer) == false) {
                DebugLog.log("~server.hasSameCloudLinkName(savedServer) == false || server.hasSameMacAddress(savedServer) == false!" );
                //renew controller
                cloudLinkInfo.setServer(server);
                vlinkController = new VlinkController1_1(mContext);
                cloudLinkInfo.setVlinkController(vlinkController);
                isNewVlinkController  = true;
            }

            // Runs while holding the entry lock, so concurrent callers for one server never run
            // the sign-in and fetch sequence at the same time.
            updateVlinkPortInfo(config, cloudLinkInfo, ctx, isNewVlinkController);

            // Read back from the entry because the local variable is still null when an existing
            // entry was reused without renewal.
            vlinkController = cloudLinkInfo.getVlinkController();

        }

        return vlinkController;
    }

    /**
     * Decides between three paths: full lookup for a new controller, forced re-lookup when the
     * interval has passed, and a lighter refresh for an entry never verified. Any exception is
     * swallowed after logging.
     */
    private void updateVlinkPortInfo(QBW_VlinkInfoConfiguration config, ServerCloudLinkInfo cloudLinkInfo, QBW_CommandResultController ctx, boolean isNewVlinkController ) {
        QBW_LoginStatusListener statusListener = config.getListener();
        try {
            // getServer returns a new QCL_Server instance, so the token and port edits below reach
            // the entry only through setServer at the end.
            QCL_Server server = cloudLinkInfo.getServer();
            VlinkController1_1 vlinkController = cloudLinkInfo.getVlinkController();
            long nowPeroid = SystemClock.elapsedRealtime();
            boolean isNeedUpdate = false;
            boolean forceUpdate = false;
            boolean setSuccess = false;
            // A value of -1 means no lookup has succeeded yet. This sets isNeedUpdate without
            // forceUpdate, so an existing controller takes the non-forced branch.
            if (cloudLinkInfo.getVerfiedPeriod() < 0) {
                isNeedUpdate = true;
            } else {
                // Example: verified at 1,000,000 ms and now 1,601,500 ms gives 601.5, cast to 601.
                // That exceeds 600, so the forced update runs.
                int timePass = (int) ((nowPeroid - cloudLinkInfo.getVerfiedPeriod()) / 1000.0f);
                if (timePass > VERIFY_INTERVAL_IN_SECONDS) {
                    isNeedUpdate = true;
                    forceUpdate = true;
                }
            }

            // A null or empty host name skips all network steps, leaving setSuccess false, so
            // nothing is stored.
            String strVlinkHostName = QCL_QNAPCommonResource.getVlinkHostNameWithoutMyQnapCloud(server);

            if( isNewVlinkController ) {
                if ( strVlinkHostName != null && strVlinkHostName.length() > 0 && vlinkController != null ) {
                    // Sign-in is attempted only when the server's token is an empty string.
                    // Otherwise the server's token is handed to the controller.
                    if(server.getAccessToken() != null && server.getAccessToken().isEmpty()) {
                        setSuccess = vlinkController.signInQid("", "client_credentials", "", "", "", "");
                        if( setSuccess == false )
                        {
                            if ( statusListener != null )
                                statusListener.sendInformation("TUTK signInQid fail");
                        }
                        else
                        {
                            server.setAccessToken(vlinkController.getAccessToken());
                        }

                    }
                    else
                    {
                        vlinkController.setAccessToken(server.getAccessToken());
                        if ( statusListener != null )
                            statusListener.sendInformation("TUTK server has access token");
                    }
                    // The device lookup needs a token held by the controller, either from sign-in
                    // or copied from the server.
                    if ( vlinkController.getAccessToken() != null && !vlinkController.getAccessToken().isEmpty() )
                    {
                        // The search device id resolved from the host name feeds
                        // fetchDeviceConnectionInfo. After each successful call the controller's
                        // token is copied back, since the controller may have renewed it.
                        setSuccess = vlinkController.fetchSearchDeviceId(server.getAccessToken(), server.getRefreshToken(),strVlinkHostName);
                        if ( setSuccess != true) {
                            // Clearing the token to an empty string makes the next attempt sign in
                            // again instead of reusing it.
                            server.setAccessToken("");
                            if ( statusListener != null )
                                statusListener.sendInformation("TUTK fetchDeviceId fail");
                        }
                        else {
                            server.setAccessToken(vlinkController.getAccessToken());
                            setSuccess = vlinkController.fetchDeviceConnectionInfo(server.getAccessToken(), server.getRefreshToken(), vlinkController.getSearchDeviceId());
                            if (setSuccess == false) {
                                if ( statusListener != null )
                                    statusListener.sendInformation("TUTK fetchDeviceConnectionInfo fail");
                            } else {
                                server.setAccessToken(vlinkController.getAccessToken());
                            }
                        }

                    } else {
                        server.setAccessToken("");
                        if ( statusListener != null )
                            statusListener.sendInformation("TUTK fetchDeviceId fail");
                    }
                }

            }else if ( isNeedUpdate ) {
                // Only reached when the controller is not new, for either an expired entry or one
                // never verified.
                DebugLog.log("~doUpdate is true!");
                if (strVlinkHostName != null && strVlinkHostName.length() > 0) {
                    if (vlinkController != null  ) {

                        // The forced path repeats the new-controller sequence on the existing
                        // controller.
                        if (forceUpdate) {
                            DebugLog.log("  ~doForceUpdate is true!");
                            if(server.getAccessToken() != null && server.getAccessToken().isEmpty()) {
                                setSuccess = vlinkController.signInQid("", "client_credentials", "", "", "", "");
                                if( setSuccess == false )
                                {
                                    if ( statusListener != null )
                                        statusListener.sendInformation("TUTK signInQid fail");
                                }
                                else
                                {
                                    server.setAccessToken(vlinkController.getAccessToken());
                                }

                            }
                            else
                            {
                                vlinkController.setAccessToken(server.getAccessToken());
                                if ( statusListener != null )
                                    statusListener.sendInformation("TUTK server has access token");
                            }
                            if ( vlinkController.getAccessToken() != null && !vlinkController.getAccessToken().isEmpty() )
                            {
                                setSuccess = vlinkController.fetchSearchDeviceId(server.getAccessToken(), server.getRefreshToken(),strVlinkHostName);
                                if ( setSuccess != true) {
                                    server.setAccessToken("");
                                    if ( statusListener != null )
                                        statusListener.sendInformation("TUTK fetchDeviceId fail");
                                }
                                else {
                                    server.setAccessToken(vlinkController.getAccessToken());
                                    setSuccess = vlinkController.fetchDeviceConnectionInfo(server.getAccessToken(), server.getRefreshToken(), vlinkController.getSearchDeviceId());
                                    if (setSuccess == false) {
                                        if ( statusListener != null )
                                            statusListener.sendInformation("TUTK fetchDeviceConnectionInfo fail");
                                    } else {
                                        server.setAccessToken(vlinkController.getAccessToken());
                                    }
                                }

                            } else {
                                server.setAccessToken("");
                                if ( statusListener != null )
                                    statusListener.sendInformation("TUTK fetchDeviceId fail");
                            }
                        } else {
                            // The non-forced path fetches connection info first only if it is
                            // missing or has an empty vlink id. It then always refreshes the
                            // search device id.
                            if (vlinkController.getCloudDeviceConnectionInfo() == null || vlinkController.getCloudDeviceConnectionInfo().getVlinkId().isEmpty()) {
                                setSuccess = vlinkController.fetchDeviceConnectionInfo(server.getAccessToken(), server.getRefreshToken(), vlinkController.getSearchDeviceId());
                            }

                            if (setSuccess != true) {
                                if ( statusListener != null )
                                    statusListener.sendInformation("TUTK fetchDeviceConnectionInfo fail");
                            }
                            else {
                                server.setAccessToken(vlinkController.getAccessToken());
                            }

                            setSuccess = vlinkController.fetchSearchDeviceId(server.getAccessToken(), server.getRefreshToken(), strVlinkHostName);

                            if (setSuccess != true) {
                                if ( statusListener != null )
                                    statusListener.sendInformation("TUTK fetchSearchDeviceId fail");
                            }

                            // A non-empty search device id triggers a second connection info fetch
                            // with that id, and its result decides the final setSuccess.
                            if (vlinkController.getSearchDeviceId().length() > 0) {
                                server.setAccessToken(vlinkController.getAccessToken());
                                setSuccess = vlinkController.fetchDeviceConnectionInfo(server.getAccessToken(), server.getRefreshToken(), vlinkController.getSearchDeviceId());
                            }

                            if (setSuccess != true) {
                                if ( statusListener != null )
                                    statusListener.sendInformation("TUTK fetchDeviceConnectionInfo fail");

                            } else {
                                //get Vlink info
                                server.setAccessToken(vlinkController.getAccessToken());
                            }
                        }
                        // The command result controller receives the controller only on this
                        // update path, not on the new-controller path.
                        if(ctx != null)
                        {
                            ctx.setVlinkController(vlinkController);
                        }
                    } else {
                        if ( statusListener != null )
                            statusListener.sendInformation("vlinkController is null");
                    }
                }

            }

            
            // Success here needs both the last fetch to succeed and connection info to be present.
            // Only then are ports copied and the entry stamped as verified.
            if (setSuccess == true && vlinkController.getCloudDeviceConnectionInfo() != null) {
                int internalport = -1;

                internalport = vlinkController.getCloudDeviceConnectionInfo().getExternalSslPort();
                DebugLog.log("Https External Service Port: " + internalport);
                internalport = vlinkController.getCloudDeviceConnectionInfo().getInternalSslPort();
                DebugLog.log("Https Internal Service Port: " + internalport);

                internalport = vlinkController.getCloudDeviceConnectionInfo().getExternalPort();
                DebugLog.log("Http External Service Port: " + internalport);
                internalport = vlinkController.getCloudDeviceConnectionInfo().getInternalPort();
                DebugLog.log("Http Internal Service Port: " + internalport);
                // Each port is copied only when positive, so zero or negative values leave the
                // server's existing port unchanged.
                if (vlinkController.getCloudDeviceConnectionInfo().getInternalSslPort() > 0) {
                    server.setInternalHttpsPort(vlinkController.getCloudDeviceConnectionInfo().getInternalSslPort());
                }

                if (vlinkController.getCloudDeviceConnectionInfo().getInternalPort() > 0) {
                    server.setInternalHttpPort(vlinkController.getCloudDeviceConnectionInfo().getInternalPort());
                }
                if (vlinkController.getCloudDeviceConnectionInfo().getExternalSslPort() > 0) {
                    server.setExternalHttpsPort(vlinkController.getCloudDeviceConnectionInfo().getExternalSslPort());
                }
                if (vlinkController.getCloudDeviceConnectionInfo().getExternalPort() > 0) {
                    server.setExternalHttpPort(vlinkController.getCloudDeviceConnectionInfo().getExternalPort());
                }


                // Storing the edited server persists the token and ports in the entry. The
                // timestamp restarts the ten-minute interval.
                cloudLinkInfo.setServer(server);
                cloudLinkInfo.setVlinkController(vlinkController);
                cloudLinkInfo.setVerfiedPeriod(SystemClock.elapsedRealtime());
            }
        } catch(Exception e ) {
            // On an exception the entry keeps its previous server and timestamp, so a later call
            // repeats the lookup.
            DebugLog.log(e);
        }
    }

    private synchronized void saveCloudLinkInfo(QCL_Server server, VlinkController1_1 vlinkController) {
        ServerCloudLinkInfo cloudLinkInfo = mServerUidToCloudLinkInfoMap.get(getUniqueKey( server ));
        if( cloudLinkInfo == null ) {
            cloudLinkInfo = new ServerCloudLinkInfo();
        }
        cloudLinkInfo.setServer(server);
        cloudLinkInfo.setVlinkController( vlinkController );
        mServerUidToCloudLinkInfoMap.put( getUniqueKey( server ), cloudLinkInfo );
    }

    /**
     * Hashes the server's unique ID joined with its host using SHA-256, so the same device reached
     * by another host gets a separate entry. A null server maps to the initial empty key.
     */
    private String getUniqueKey( QCL_Server server ) {
        String uniqueKey = "";
        if( server != null ) {
            uniqueKey = QCL_HashUtil.computeSha256HexString( server.getUniqueID() + server.getHost() );
        }

        return uniqueKey;
    }

    /**
     * Per-server cache entry. Every accessor is synchronized on the entry, the same monitor
     * getVlinkInfo holds during the refresh.
     */
    private static class ServerCloudLinkInfo {
        private QCL_Server server = null;
        private VlinkController1_1 vlinkController = null;
        /**
         * Holds a SystemClock.elapsedRealtime value in milliseconds, or -1 before the first
         * successful lookup.
         */
        private long verfiedPeriod = -1;

        public synchronized QCL_Server getServer() {
            // Each call builds a new QCL_Server, so callers edit their own instance rather than
            // the stored field.
            return new QCL_Server(server);
        }

        public synchronized void setServer(QCL_Server server) {
            // Stores a new instance built from the argument, so later edits to the caller's object
            // do not reach the stored field.
            this.server = new QCL_Server(server);
        }

        public synchronized VlinkController1_1 getVlinkController() {
            return vlinkController;
        }

        public synchronized void setVlinkController(VlinkController1_1 vlinkController) {
            this.vlinkController = vlinkController;
        }

        public synchronized long getVerfiedPeriod() {
            return verfiedPeriod;
        }

        public synchronized void setVerfiedPeriod(long verfiedPeriod) {
            this.verfiedPeriod = verfiedPeriod;
        }
    }
}
