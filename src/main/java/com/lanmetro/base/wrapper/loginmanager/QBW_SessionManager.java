/*
 * Keeps one login session per server and decides on each acquire whether to reuse it, re-verify it
 * or log in again. All three public acquire methods lead into acquire, which reads and clears the
 * one-shot force flag and checks the cache under the server's unique id. If the cache does not
 * serve the call, acquire builds a QBW_AuthInfo from the given or derived address list. init must
 * run before any acquire, because acquire reads the configuration without a null check.
 */
package com.lanmetro.base.wrapper.loginmanager;

import android.os.SystemClock;

import com.lanmetro.base.wrapper.loginmanager.cloud.QBW_CloudLinkInfoManager;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_AuthInfo;
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_SessionManagerConfiguration;
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_VlinkInfoConfiguration;
import com.lanmetro.common.library.datastruct.QCL_IPInfoItem;
import com.lanmetro.common.library.datastruct.QCL_LoginUtil;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.common.library.util.QCL_QNAPCommonResource;
import com.zendavel.tutkcontroller.VlinkController1_1;
import com.zendavel.tutkcontroller.definevalue.CloudDeviceConnectionInfo;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The session cache behind every login: one session per server (by its unique id) and the host,
 * port and credentials it was opened with. A cached session is handed out again while it is
 * younger than VERIFY_INTERVAL_MILLIS and those are the same; an older one, or any after
 * setForceSessionVerify(true), is verified through the configured QBW_AuthenticationAPI first.
 * Otherwise a new login goes through that API with a QBW_AuthInfo. A session without a sid is
 * returned, never null, for a failed login; the API's error code stays in the controller, and a
 * session with a sid sets it to 0.
 */
public class QBW_SessionManager {

    /**
     * 10 * 60 * 1000 = 600000 ms, measured with SystemClock.elapsedRealtime, which counts from
     * boot and ignores wall-clock changes.
     */
    public static final long VERIFY_INTERVAL_MILLIS = 10 * 60 * 1000;

    /**
     * Created when the class loads, so every caller shares this one instance and its two maps.
     */
    private static final QBW_SessionManager sThis = new QBW_SessionManager();

    /**
     * Null until init, and acquire dereferences it directly, so calling acquire first throws
     * NullPointerException.
     */
    private QBW_SessionManagerConfiguration mConfiguration = null;
    /**
     * Whichever of init and setLoginStatusListener ran last wins; the listener is passed into each
     * cloud lookup and QBW_AuthInfo built after that.
     */
    private QBW_LoginStatusListener mLoginStatusListener = null;
    /**
     * Volatile so that a flag set on one thread is seen by an acquire on another; one true covers
     * a single acquire, even one that never reaches the verify step.
     */
    private volatile boolean mForceSessionVerify = false;
    /**
     * Keyed by server unique id; acquire stores only sessions whose sid was non-empty at login.
     */
    private final Map<String, QCL_Session> mSessions = new ConcurrentHashMap<>();
    /**
     * Uses the same keys as mSessions and holds the credentials string each stored session was
     * opened with; every put and remove touches both maps together.
     */
    private final Map<String, String> mCredentials = new ConcurrentHashMap<>();

    public static QBW_SessionManager getSingletonObject() {
        return sThis;
    }

    /**
     * Synchronized only against other init calls, since acquire does not take this lock.
     */
    public synchronized void init(QBW_SessionManagerConfiguration configuration) {
        mConfiguration = configuration;
        mLoginStatusListener = configuration.getStatusListener();
        QBW_CloudLinkInfoManager.getInstance().init(configuration.getContext());
    }

    public void setLoginStatusListener(QBW_LoginStatusListener listener) {
        mLoginStatusListener = listener;
    }

    /** The next acquireSession verifies a cached session with the NAS whatever its age. */
    public void setForceSessionVerify(boolean force) {
        mForceSessionVerify = force;
    }

    /** A session for the server through the one given address. */
    public QCL_Session acquireSession(QCL_Server server, QCL_IPInfoItem address, QBW_CommandResultController ctx) {
        // The one address replaces the derived list, and no fallback is requested.
        ArrayList<QCL_IPInfoItem> addresses = new ArrayList<>();
        addresses.add(address);
        return acquire(server, addresses, ctx, false, -1);
    }

    /** A session for the server through its known addresses; autoTryNextMethod goes on to the next one after a failure. */
    public QCL_Session acquireSession(QCL_Server server, QBW_CommandResultController ctx, boolean autoTryNextMethod) {
        // A null list makes acquire build one from the server and any cloud link info.
        return acquire(server, null, ctx, autoTryNextMethod, -1);
    }

    /** Logs in again with the security code or answer held in ctx (verifyBy: 1 code, 0 answer). */
    public QCL_Session acquireSessionTwoStepVerification(QCL_Server server, QBW_CommandResultController ctx, int verifyBy) {
        // A verifyBy of 0 or more bypasses the cache and drops the server's cached entry before
        // logging in.
        return acquire(server, null, ctx, true, verifyBy);
    }

    /** Drops the session from the cache (a null or unknown one changes nothing). */
    public void removeSession(QCL_Session session) {
        // Matches by identity rather than equals, and removes entries during the loop, which
        // ConcurrentHashMap's weakly consistent iteration permits.
        for (Map.Entry<String, QCL_Session> entry : mSessions.entrySet()) {
            if (entry.getValue() == session) {
                mSessions.remove(entry.getKey());
                mCredentials.remove(entry.getKey());
            }
        }
    }

    /** Whether a session with a sid is held for the server. */
    public boolean checkSession(QCL_Server server, QBW_CommandResultController ctx) {
        // A local check only: nothing is sent to the server.
        QCL_Session session = server == null ? null : mSessions.get(server.getUniqueID());
        return session != null && session.getSid().length() > 0;
    }

    private QCL_Session acquire(QCL_Server server, ArrayList<QCL_IPInfoItem> addresses, QBW_CommandResultController ctx,
                                boolean autoTryNextMethod, int verifyBy) {
        QBW_AuthenticationAPI authAPI = mConfiguration.getAuthAPI();
        String key = server.getUniqueID();
        // Any change gives a different string and a cache miss, e.g. "nas\n8080\nbob\nold" against
        // "nas\n8080\nbob\nnew" after a password change.
        String credentials = server.getHost() + "\n" + server.getPort() + "\n" + server.getUsername() + "\n" + server.getPassword();
        boolean force = mForceSessionVerify;
        mForceSessionVerify = false;

        QCL_Session cached = mSessions.get(key);
        // The cache is consulted only for ordinary logins and only when the stored credentials
        // string matches.
        if (verifyBy < 0 && cached != null && credentials.equals(mCredentials.get(key))) {
            // Verified at 1,000,000 ms and now 1,500,000 gives an age of 500,000, below 600,000,
            // so the session is fresh; at 1,700,000 the age is 700,000 and verify is called.
            boolean fresh = SystemClock.elapsedRealtime() - cached.getVerifiedPeriod() < VERIFY_INTERVAL_MILLIS;
            // Short-circuits, so verify is sent only when the session is forced or stale.
            if ((!force && fresh) || authAPI.verify(cached, ctx)) {
                // Restamping restarts the ten-minute window from this use.
                cached.setVerifiedPeriod(SystemClock.elapsedRealtime());
                ctx.setErrorCode(0);
                return cached;
            }
        }
        // Clearing both maps before the login means a failed login leaves nothing cached.
        mSessions.remove(key);
        mCredentials.remove(key);

        VlinkController1_1 vlinkController = null;
        // The cloud lookup runs only when the server has a cloud host name; the controller, which
        // may be null, is also left on ctx.
        if (!QCL_QNAPCommonResource.getVlinkHostName(server).isEmpty()) {
            vlinkController = QBW_CloudLinkInfoManager.getInstance().getVlinkInfo(new QBW_VlinkInfoConfiguration.Builder()
                    .setContext(mConfiguration.getContext()).setServer(server).setLoginStatusListener(mLoginStatusListener).build(), ctx);
            ctx.setVlinkController(vlinkController);
        }
        if (addresses == null) {
            addresses = addressesOf(server, vlinkController);
        }
        QBW_AuthInfo authInfo = new QBW_AuthInfo.Builder(mConfiguration.getContext())
                .setServer(server)
                .setIPInfoList(addresses)
                .setVlinkController(vlinkController)
                .setLoginStatusListener(mLoginStatusListener)
                .setAutoTryNextMethod(autoTryNextMethod)
                .build();
        QCL_Session session = verifyBy < 0 ? authAPI.login(authInfo, ctx) : authAPI.loginTwoStepVerification(authInfo, ctx, verifyBy);
        // A null from the API becomes an empty session, so neither the sid check nor the caller
        // sees null.
        if (session == null) {
            session = new QCL_Session();
        }
        // If there is no sid, the error code that the API set on ctx is left unchanged.
        if (session.getSid().length() > 0) {
            session.setVerifiedPeriod(SystemClock.elapsedRealtime());
            mSessions.put(key, session);
            mCredentials.put(key, credentials);
            ctx.setErrorCode(0);
        }
        return session;
    }

    /**
     * The LAN addresses the cloud gives for a server reached by its cloud name (at the cloud's
     * internal port), then the server's host, its LAN, WAN, cloud and DDNS addresses, each once.
     * With the automatic port (the user's typed port) the others carry the server's port.
     */
    private static ArrayList<QCL_IPInfoItem> addressesOf(QCL_Server server, VlinkController1_1 vlinkController) {
        // Entries keep the order they are added in, and add keeps the first item for an address,
        // so an address found in both the cloud LAN list and the local IPs keeps the cloud's
        // internal port.
        ArrayList<QCL_IPInfoItem> addresses = new ArrayList<>();
        CloudDeviceConnectionInfo cloud = vlinkController == null ? null : vlinkController.getCloudDeviceConnectionInfo();
        // Without a positive internal port the cloud LAN addresses are skipped entirely.
        if (cloud != null && cloud.getInternalPort() > 0) {
            for (String ip : cloud.getLanIpV4List()) {
                add(addresses, server, ip, String.valueOf(cloud.getInternalPort()), QCL_IPInfoItem.LANIP, true);
            }
        }
        // A null port leaves each item's port as getConnetItem set it.
        String port = server.isUseAutoPort() ? server.getPort() : null;
        add(addresses, server, QCL_QNAPCommonResource.getFullHostName(server), port, QCL_IPInfoItem.UNKNOWN, true);
        for (String ip : server.getLocalIP().values()) {
            add(addresses, server, ip, port, QCL_IPInfoItem.LANIP, true);
        }
        // WAN, cloud and DDNS entries are marked not internal, unlike the host and LAN entries
        // above.
        add(addresses, server, server.getExternalIP(), port, QCL_IPInfoItem.WANIP, false);
        add(addresses, server, server.getMycloudnas(), port, QCL_IPInfoItem.myQNAPcloud, false);
        add(addresses, server, server.getDDNS(), port, QCL_IPInfoItem.DDNS, false);
        return addresses;
    }

    private static void add(ArrayList<QCL_IPInfoItem> addresses, QCL_Server server, String address, String port, int ipType, boolean internal) {
        if (address == null || address.isEmpty()) {
            return;
        }
        // The comparison is exact and case-sensitive.
        for (QCL_IPInfoItem item : addresses) {
            if (item.getAddress().equals(address)) {
                return;
            }
        }
        QCL_IPInfoItem item = QCL_LoginUtil.getConnetItem(server, server.getDDNS(), address, false, ipType, internal);
        if (port != null) {
            item.setPort(port);
        }
        addresses.add(item);
    }
}
