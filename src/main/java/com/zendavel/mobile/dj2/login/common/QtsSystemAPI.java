/*
 * Runs NAS login and the follow-up station calls through one QtsHttpSystem kept in mSystem. login
 * and loginTwoStepVerification both go through doLogin. It tries each candidate address until one
 * gives a result other than no-connection, then builds a QCL_Session from the system info. It
 * records the working address on the server and the controller. The later calls (station status,
 * security question, mail code, enabling, logout) reuse the mSystem the last attempt created and
 * return fallback values when no attempt has been made.
 */
package com.zendavel.mobile.dj2.login.common;

import android.content.Context;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.QtsHttpConnection;
import com.zendavel.qdk.qtshttp.QtsHttpResponse;
import com.zendavel.qdk.qtshttp.QtsHttpServerInfo;
import com.zendavel.qdk.qtshttp.QtsHttpSession;
import com.zendavel.qdk.qtshttp.QtsHttpVerifyType;
import com.zendavel.qdk.qtshttp.exception.QtsHttpAuthorizationFailedException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpNotAuthorizedException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpSSLCertificateException;
import com.zendavel.qdk.qtshttp.system.QtsHttpSystem;
import com.zendavel.qdk.qtshttp.system.SYSSystemInfo;
import com.zendavel.qdk.qtshttpapi.musicstation.DomainIPList;
import com.lanmetro.base.wrapper.loginmanager.QBW_AuthenticationAPI;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_AuthInfo;
import com.lanmetro.common.library.datastruct.QCL_IPInfoItem;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.common.library.util.QCL_CommonFunctions;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The app's QBW_AuthenticationAPI: logs in to the NAS's system (authLogin.cgi) through
 * QtsHttpSystem and turns the answer into a QCL_Session, with the error codes the login handler
 * reads (0 success, 2 no connection, 3 wrong user name or password, 41 certificate not trusted,
 * 49 two-step verification needed).
 */
public class QtsSystemAPI implements QBW_AuthenticationAPI {

    private static final String STATION_NAME = QtsHttpSystem.DJ2;
    /**
     * Timeout for both the login system object and the domain list request.
     */
    private static final int TIMEOUT_MILLISECONDS = 20000;

    private final Context mContext;
    /**
     * Replaced by the server in authInfo on each login, so a later login without one reuses the
     * last server given.
     */
    private QCL_Server mServer;
    /**
     * Recreated for every address tried; the follow-up methods talk to whichever was made last,
     * whether or not its login worked.
     */
    private QtsHttpSystem mSystem;
    private SYSSystemInfo mLoginResultInfo;

    public QtsSystemAPI(Context context, QCL_Server server) {
        mContext = context;
        mServer = server;
    }

    @Override
    public QCL_Session login(QBW_AuthInfo authInfo, QBW_CommandResultController ctx) {
        return doLogin(authInfo, ctx, null, null);
    }

    @Override
    public QCL_Session loginTwoStepVerification(QBW_AuthInfo authInfo, QBW_CommandResultController ctx, int two_step_verfication_code) {
        // The controller's code picks the verification: by code sends the controller's security
        // code, and any other value sends its security answer.
        if (two_step_verfication_code == QBW_CommandResultController.TWO_STEP_VERIFY_BY_CODE) {
            return doLogin(authInfo, ctx, QtsHttpVerifyType.QTS_HTTP_VERIFY_TYPE_CODE, ctx.getSecurityCode());
        }
        return doLogin(authInfo, ctx, QtsHttpVerifyType.QTS_HTTP_VERIFY_TYPE_ANSWER, ctx.getSecurityAnswer());
    }

    /**
     * Logs in through the addresses the session manager hands over (else the server's host and
     * port), in turn, until one answers; the one that answers is recorded as the last connection.
     */
    private QCL_Session doLogin(QBW_AuthInfo authInfo, QBW_CommandResultController ctx, QtsHttpVerifyType verifyType, String verifyString) {
        // authInfo may be null; then the server from the constructor or an earlier login is used.
        QCL_Server server = (authInfo != null && authInfo.getServer() != null) ? authInfo.getServer() : mServer;
        mServer = server;
        ArrayList<QCL_IPInfoItem> addresses = new ArrayList<>();
        if (authInfo != null && authInfo.getIPInfoList() != null) {
            for (QCL_IPInfoItem address : authInfo.getIPInfoList()) {
                // Null or empty addresses are skipped, so no attempt is made against a blank host.
                if (address != null && address.getAddress() != null && !address.getAddress().isEmpty()) {
                    addresses.add(address);
                }
            }
        }
        if (addresses.isEmpty()) {
            // With no usable address, the server's own host and port form the single candidate.
            addresses.add(new QCL_IPInfoItem(server.getHost(), server.getPort(), -1, QCL_IPInfoItem.UNKNOWN, QCL_IPInfoItem.InternalPort, true, false));
        }
        QCL_Session session = null;
        for (QCL_IPInfoItem address : addresses) {
            String portString = address.getPort() == null || address.getPort().isEmpty() ? server.getPort() : address.getPort();
            session = doLogin(server, address.getAddress(), portString, ctx, verifyType, verifyString);
            // Only error 2 (no connection) moves on to the next address. Success, or an
            // authentication or certificate error, ends the loop, so a wrong password is not tried
            // elsewhere.
            if (ctx.getErrorCode() != 2) {
                break;
            }
        }
        // If every address failed to connect, this is the empty session from the last attempt,
        // with error code 2 left set.
        return session;
    }

    private QCL_Session doLogin(QCL_Server server, String host, String portString, QBW_CommandResultController ctx,
                                QtsHttpVerifyType verifyType, String verifyString) {
        // The same port goes in below as both the plain and the secure port; SSL is on only when
        // the server's flag is the string "1".
        int port = parsePort(portString);
        boolean ssl = "1".equals(server.getSSL());

        QtsHttpServerInfo serverInfo = new QtsHttpServerInfo();
        serverInfo.setHostName(host);
        serverInfo.setComputerName(server.getName());
        serverInfo.setUserName(server.getUsername());
        serverInfo.setPassword(server.getPassword());
        serverInfo.setSecureMode(ssl);
        serverInfo.setServerID(server.getUniqueID());
        serverInfo.setKeepCertificate(server.isSslCertificatePass());
        mSystem = new QtsHttpSystem(serverInfo, port, port, "DJ2", TIMEOUT_MILLISECONDS, mContext);
        QtsHttpCancelController cancelController = new QtsHttpCancelController();
        cancelController.setObject(ctx);
        try {
            // A null verifyType means a plain login; otherwise the two-step variant sends the
            // chosen code or answer.
            if (verifyType == null) {
                mSystem.login(cancelController);
            } else {
                mSystem.loginBy2Step(verifyType, verifyString, cancelController);
            }
        } catch (QtsHttpAuthorizationFailedException e) {
            ctx.setErrorCode(49);
            return new QCL_Session();
        } catch (QtsHttpNotAuthorizedException e) {
            ctx.setErrorCode(3);
            return new QCL_Session();
        } catch (QtsHttpSSLCertificateException e) {
            ctx.setErrorCode(41);
            return new QCL_Session();
        } catch (Exception e) {
            DebugLog.log(e);
            ctx.setErrorCode(2);
            return new QCL_Session();
        }

        SYSSystemInfo systemInfo = mSystem.getSystemInfo();
        // Reached only after a successful login: the working host and port, as the unparsed
        // string, are stored on the server and the controller.
        server.setLastConnectAddr(host);
        server.setLastConnectPort(portString);
        ctx.setLastConnectionIP(host);
        ctx.setLastConnectionPort(portString);
        // The MAC address is optional: a failure here is only logged and the login still succeeds.
        try {
            server.setMAC0(mSystem.getNASMac0Info(cancelController));
        } catch (Exception e) {
            DebugLog.log(e);
        }
        server.setDisplayModelName(systemInfo.getDisplayModelName());
        server.setModelName(systemInfo.getModelName());

        QCL_Session session = new QCL_Session();
        session.setServer(server);
        session.setServerName(server.getName());
        session.setServerHost(host);
        session.setPortInt(port);
        session.setSSL(ssl);
        session.setUsername(server.getUsername());
        session.setPassword(server.getPassword());
        session.setSid(mSystem.getSid());
        session.setAdmin("1".equals(mSystem.getIsAdmin()));
        session.setFirmwareVersion(systemInfo.getFirmwareVersion());
        session.setDeviceModelName(systemInfo.getDeviceModelName());
        session.setPlatform(systemInfo.getPlatform());
        // The full system info travels in the session under this key for callers that need more
        // than the fields copied above.
        session.setExtraInfo("VideoLoginInfo", systemInfo);
        ctx.setErrorCode(0);
        return session;
    }

    /**
     * Falls back to 8080 for null or non-numeric text: " 443 " gives 443, and "abc" gives 8080.
     */
    private static int parsePort(String port) {
        try {
            return Integer.parseInt(port.trim());
        } catch (Exception e) {
            return 8080;
        }
    }

    /**
     * Keeps the system info of the last successful login.
     */
    public void updateLoginResultInfo(SYSSystemInfo info) {
        mLoginResultInfo = info;
    }

    /**
     * Fills domainIPList with the NAS's LAN addresses, myQNAPcloud name, external address and
     * DDNS name, asked of the logged-in NAS.
     */
    public void getDomainIPList(DomainIPList domainIPList, QCL_Session session, QBW_CommandResultController ctx) throws Exception {
        // Built from the logged-in session's host, port and sid; the same port also serves as the
        // SSL port.
        QtsHttpSession httpSession = new QtsHttpSession();
        httpSession.setHostName(session.getServerHost());
        httpSession.setSecureConnection(QCL_Session.SSLON.equals(session.getSSL()));
        httpSession.setPortNum(session.getPortInt());
        httpSession.setSSLPortNum(session.getPortInt());
        httpSession.setTimeOutMilliseconds(TIMEOUT_MILLISECONDS);
        httpSession.setContext(mContext);
        httpSession.setSID(session.getSid());
        // session.getSSL() is placed straight before the host, so it supplies the URL's scheme
        // prefix.
        String destUrl = session.getSSL() + session.getServerHost() + ":" + session.getPortInt()
                + "/cgi-bin/filemanager/utilRequest.cgi?func=get_domain_ip_list&sid=" + session.getSid();
        QtsHttpCancelController cancelController = new QtsHttpCancelController();
        cancelController.setObject(ctx);
        QtsHttpResponse response = QtsHttpConnection.setRequest(httpSession, destUrl, cancelController);
        String xml = response.getContent();
        // An empty answer is thrown as an error, which verify turns into false.
        if (xml == null || xml.isEmpty()) {
            throw new Exception("no domain ip list");
        }
        QCL_CommonFunctions cf = new QCL_CommonFunctions(xml);
        domainIPList.setStatus(cf.getTagValue("status"));
        String lanIPs = cf.getTagValue("LANIP_LIST");
        if (lanIPs.isEmpty()) {
            lanIPs = cf.getTagValue("LANIP");
        }
        if (!lanIPs.isEmpty()) {
            domainIPList.setLanIPs(new ArrayList<>(Arrays.asList(lanIPs.split(","))));
        }
        domainIPList.setMyCloudNas(cf.getTagValue("MyCloudNAS"));
        domainIPList.setExtIP(cf.getTagValue("EXTIP"));
        domainIPList.setDDNS(cf.getTagValue("DDNS"));
    }

    @Override
    public boolean logout(QCL_Session session, QBW_CommandResultController ctx) {
        // Logs out only a system that a login attempt created, and reports success in every case.
        if (mSystem != null) {
            mSystem.logout();
        }
        return true;
    }

    @Override
    public boolean qsyncLogout(QCL_Session session, QBW_CommandResultController ctx) {
        // Qsync logout is the same as the ordinary logout.
        return logout(session, ctx);
    }

    /**
     * Whether the station package is enabled (STATION_STATUS_NONE), installed but off
     * (STATION_STATUS_NOT_ENABLE) or missing (STATION_STATUS_NOT_INSTALL).
     */
    @Override
    public int getStationInstallStatus(QBW_CommandResultController ctx) {
        // With no login attempt yet, or on any error, the station is reported as not installed.
        if (mSystem == null) {
            return QBW_CommandResultController.STATION_STATUS_NOT_INSTALL;
        }
        try {
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            cancelController.setObject(ctx);
            // An enabled station gives STATION_STATUS_NONE; an installed but disabled one gives
            // STATION_STATUS_NOT_ENABLE.
            return mSystem.isStationEnable(STATION_NAME, cancelController)
                    ? QBW_CommandResultController.STATION_STATUS_NONE
                    : QBW_CommandResultController.STATION_STATUS_NOT_ENABLE;
        } catch (Exception e) {
            DebugLog.log(e);
            return QBW_CommandResultController.STATION_STATUS_NOT_INSTALL;
        }
    }

    @Override
    public int getQsyncSid(QCL_Session session, QBW_CommandResultController ctx) {
        // No Qsync sid is fetched; the result is always 0.
        return 0;
    }

    @Override
    public String getSecurityQuestion(QCL_Server server, QBW_CommandResultController ctx) {
        // An empty string stands for no question, both before any login and on failure.
        if (mSystem == null) {
            return "";
        }
        try {
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            cancelController.setObject(ctx);
            // The question is fetched first, and getSecurityQuestion then reads it from the system
            // object.
            mSystem.get2StepSecurityQuestion(cancelController, "");
            return mSystem.getSecurityQuestion();
        } catch (Exception e) {
            DebugLog.log(e);
            return "";
        }
    }

    @Override
    public int sendSecurityCodeByMail(QCL_Server server, QBW_CommandResultController ctx) {
        if (mSystem == null) {
            return 0;
        }
        try {
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            cancelController.setObject(ctx);
            mSystem.send2StepEmergencyMail(cancelController);
            // 1 means the mail request went through; 0 means no login yet or an error.
            return 1;
        } catch (Exception e) {
            DebugLog.log(e);
            return 0;
        }
    }

    @Override
    public boolean enableStation(Object param, QBW_CommandResultController ctx) {
        if (mSystem == null) {
            return false;
        }
        try {
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            cancelController.setObject(ctx);
            // The result of enabling the package is passed through; no login, or an exception,
            // gives false.
            return mSystem.enableQpkg(STATION_NAME, cancelController);
        } catch (Exception e) {
            DebugLog.log(e);
            return false;
        }
    }

    /**
     * The station is installed from the app's own install flow (QPKGInstallCheck), not here.
     */
    @Override
    public boolean installStation(Object param, String smbGroup, QBW_CommandResultController ctx) {
        // Always false, so callers cannot install the station through this API.
        return false;
    }

    @Override
    public boolean isInstallStationVolumeSelectable(QBW_CommandResultController ctx) {
        return false;
    }

    @Override
    public boolean verify(QCL_Session session, QBW_CommandResultController ctx) {
        DomainIPList domainIPList = new DomainIPList();
        try {
            getDomainIPList(domainIPList, session, ctx);
        } catch (Exception e) {
            DebugLog.log(e);
            return false;
        }
        // Only a status of "1" verifies the session; a failed request also gives false.
        return "1".equals(domainIPList.getStatus());
    }

    @Override
    public boolean validateStationStatus(QCL_Session session, QBW_CommandResultController ctx) {
        // The station status is not checked, so any session passes.
        return true;
    }

    @Override
    public boolean enableWebServer(Object param, QBW_CommandResultController ctx) {
        return false;
    }
}
