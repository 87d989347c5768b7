package com.lanmetro.base.wrapper.loginmanager;
import android.content.Context;
import android.view.View;
import com.lanmetro.base.wrapper.R;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_IPInfoItem;
import com.lanmetro.common.library.datastruct.QCL_LoginUtil;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.common.library.util.QCL_HelperUtil;
import com.lanmetro.common.library.util.QCL_QNAPCommonResource;
import com.lanmetro.debugtools.DebugLog;

/**
 * Runs one NAS login attempt at a time on a worker thread. It maps the numeric result code from
 * the command controller to a listener callback or to a dialog. The fields hold the state of the
 * latest attempt, so starting a new login replaces them.
 */
public class QBW_NASLoginHandler {
    private Thread mLoginThread = null;
    private QBW_CommandResultController mCommandResultController = new QBW_CommandResultController();
    private View mView = null;
    private Context mContext = null;

    private QCL_Server mSelServer = null;
    private QCL_Session mNewSession = null;

    private LoginServerStatusListener mNASLoginHandlerListener = new LoginServerStatusListener();

    private String mNewIP = "";

    private long mStartTime = 0;
    private long mEndTime = 0;

    private String hostFullName = "";

    // 1: app login, 2: edit server, 3: manual login
    private int mLaunchFrom = 1;
    private boolean mIsUserNamePasswordError = false;
    private boolean mLoginTryTutkOnly = false;
    private SelectCallback selectCallback;
    private Boolean loginFailOpenEditPage = true;

    /**
     * Logs in to the server in a background thread and shows the matching
     * result or error dialog for the returned login error code.
     */
    private void NASLogin(final LoginServerStatusListener listener, final QCL_Server server, final QCL_IPInfoItem connectAddr) {
        // A null server returns at once, before the progress dialog is shown, so the caller gets
        // no callback at all.
        if (server == null)
        {
            return;
        }
        try
        {
            // The start time is taken before any setup so the logged duration covers the whole
            // attempt. For example, a start of 1000 and an end of 3500 logs 2500ms.
            mStartTime = System.currentTimeMillis(); //log start time
            progressDialogHandler.sendEmptyMessage(1);
            // The previous attempt's controller is cancelled and its thread interrupted before new
            // state is built. A worker still running then sees isCancelled() and returns without
            // reporting a stale result.
            mCommandResultController.cancel();
            if (mLoginThread != null)
            {
                mLoginThread.interrupt();
                mLoginThread = null;
            }

            // Every attempt gets a fresh session, controller and status listener, so flags and
            // error codes from an earlier attempt never carry over.
            mNewSession = new QCL_Session();
            mCommandResultController = new QBW_CommandResultController();
            mNASLoginHandlerListener = new LoginServerStatusListener();

            // The session manager singleton is pointed at this attempt's listener. Any later
            // NASLogin call replaces it again.
            QBW_SessionManager.getSingletonObject().setLoginStatusListener(mNASLoginHandlerListener);

            // When mLoginTryTutkOnly is set, the break flag suppresses the second acquireSession
            // fallback in the worker below.
            mCommandResultController.setBreakFlag(mLoginTryTutkOnly);
            // Cancellation and the vlink error code are reset so that only this attempt can set
            // them.
            mCommandResultController.resetCancel();
            mCommandResultController.resetVlinkErrorCode();

            mSelServer = server;

            final String vlinkHostName = QCL_QNAPCommonResource.getVlinkHostName(mSelServer);
            final QCL_IPInfoItem tempConnectAddr = connectAddr;

            // The qid is filled from the cloud device list on the calling thread before the worker
            // starts. This happens only when the server has no qid and a vlink host name exists.
            if(mSelServer.getQid().isEmpty() && !vlinkHostName.isEmpty()) {
                //check qid if empty
                updateServerQidInfoFromCloudDeviceList();
            }

            mLoginThread = new Thread()
            {
                @Override
                public void run()
                {
                    try
                    {
                        // The controller is captured into a local so that cancellation checks in
                        // this thread stay tied to this attempt, even if a newer NASLogin call
                        // replaces the mCommandResultController field.
                        QBW_CommandResultController inThreadCommandResultController = mCommandResultController;
                        // With a non-empty explicit address the login goes straight to that
                        // address. Otherwise the target is worked out from the stored server data.
                        if(tempConnectAddr != null && !tempConnectAddr.getAddress().isEmpty())
                        {
                            // Google accounts never acquire a session here. The chosen address and
                            // port are handed to selectCallback, and nothing happens if no
                            // callback is set.
                            if(mSelServer.isGoogleAccount()) {
                                if (selectCallback != null) {
                                    selectCallback.onCallback(mSelServer,
                                            tempConnectAddr.getAddress(),
                                            tempConnectAddr.getPort());
                                }
                            }else {
                                mNewSession = QBW_SessionManager.getSingletonObject().acquireSession(mSelServer,
                                        tempConnectAddr,
                                        inThreadCommandResultController);
                            }

                            // A cancelled attempt returns silently and reports nothing to the
                            // listener.
                            if (inThreadCommandResultController.isCancelled())
                                return;

                            // A second, address-free acquireSession runs only when all of these
                            // hold: the account is not Google, the result code is not in this
                            // list, the break flag is clear, and there is still no session with a
                            // non-empty sid. Codes in the list go straight to the result switch
                            // below instead of being retried.
                            if(!mSelServer.isGoogleAccount()
                                    && inThreadCommandResultController.getErrorCode() != 20
                                    && inThreadCommandResultController.getErrorCode() != 21
                                    && inThreadCommandResultController.getErrorCode() != 37
                                    && inThreadCommandResultController.getErrorCode() != 98
                                    && inThreadCommandResultController.getErrorCode() != 32
                                    && inThreadCommandResultController.getErrorCode() != 33
                                    && inThreadCommandResultController.getErrorCode() != 35
                                    && inThreadCommandResultController.getErrorCode() != 87

                                    && inThreadCommandResultController.getErrorCode() != 17
                                    && inThreadCommandResultController.getErrorCode() != 18
                                    && inThreadCommandResultController.getErrorCode() != 36
                                    && inThreadCommandResultController.getErrorCode() != 97
                                    && inThreadCommandResultController.getErrorCode() != 23

                                    && inThreadCommandResultController.getErrorCode() != 24
                                    && inThreadCommandResultController.getErrorCode() != 40
                                    && inThreadCommandResultController.getErrorCode() != 41
                                    && inThreadCommandResultController.getErrorCode() != 49
                                    && inThreadCommandResultController.getErrorCode() != 86

                                    && inThreadCommandResultController.getErrorCode() != 72
                                    && inThreadCommandResultController.getErrorCode() != 84
                                    && inThreadCommandResultController.getErrorCode() != 85
                                    && inThreadCommandResultController.getErrorCode() != 43

                                    && inThreadCommandResultController.getErrorCode() != 88
                                    && inThreadCommandResultController.getErrorCode() != 89
                                    && inThreadCommandResultController.getErrorCode() != 83
                                    && inThreadCommandResultController.getErrorCode() != 82
                                    && inThreadCommandResultController.getErrorCode() != 81
                                    && inThreadCommandResultController.getErrorCode() != 99
                                    && inThreadCommandResultController.getErrorCode() != 51
                                    && inThreadCommandResultController.getErrorCode() != 101
                                    && inThreadCommandResultController.getErrorCode() != 100
                                    && inThreadCommandResultController.getErrorCode() != 102
                                    && !inThreadCommandResultController.getBreakFlag()
                                    && (mNewSession == null || mNewSession.getSid().length() <= 0))
                            {
                                // Forcing session verification before the retry makes the session
                                // manager check the session rather than reuse a cached one.
                                QBW_SessionManager.getSingletonObject().setForceSessionVerify(true);
                                mNewSession = QBW_SessionManager.getSingletonObject().acquireSession(mSelServer, inThreadCommandResultController, true);
                            }
                        }
                        else
                        {
                            // The full host name is stored in a field and is also used below to
                            // build a single connection item.
                            hostFullName = QCL_QNAPCommonResource.getFullHostName(mSelServer);
                            // The manager picks the address itself if the host is a QNAPcloud name
                            // or if any local IP, external IP, mycloudnas or DDNS entry is stored.
                            // Only a server with none of these falls through to the single host
                            // item built from hostFullName.
                            if (QCL_QNAPCommonResource.checkHasQNAPcloudName(hostFullName) || !(mSelServer.getLocalIP().size() == 0
                                    && mSelServer.getExternalIP().equals("")
                                    && mSelServer.getMycloudnas().equals("")
                                    && mSelServer.getDDNS().equals("")))
                            {
                                if(mSelServer.isGoogleAccount()) {
                                    if (selectCallback != null) {
                                        selectCallback.onCallback(mSelServer,
                                                mSelServer.getLastConnectAddr(),
                                                mSelServer.getLastConnectPort());
                                    }
                                }else {
                                    QBW_SessionManager.getSingletonObject().setForceSessionVerify(true);
                                    mNewSession = QBW_SessionManager.getSingletonObject()
                                            .acquireSession(mSelServer, inThreadCommandResultController, true);
                                }
                            }
                            else
                            {
                                // The host is classified as DDNS, LAN IP, or anything else, and
                                // the item type changes with the class.
                                QCL_IPInfoItem HostItem = null;
                                if(QCL_QNAPCommonResource.checkIsDDNS(hostFullName)) {
                                    // With auto port off, the item comes from
                                    // QCL_LoginUtil.getConnetItem. With auto port on, it is built
                                    // directly with the server's configured port.
                                    if(!mSelServer.isUseAutoPort())
                                        HostItem = QCL_LoginUtil.getConnetItem(mSelServer, hostFullName, hostFullName, true, 7, false);
                                    else
                                        HostItem = new QCL_IPInfoItem(hostFullName, mSelServer.getPort(), -1, 7, 2, true, false);
                                }
                                else if(QCL_QNAPCommonResource.checkIsLanIP(hostFullName)) {
                                    if(!mSelServer.isUseAutoPort())
                                        HostItem = QCL_LoginUtil.getConnetItem(mSelServer, hostFullName, hostFullName, true, 0, true);
                                    else
                                        HostItem = new QCL_IPInfoItem(hostFullName, mSelServer.getPort(), -1, 1, 1, true, false);
                                }
                                else {
                                    if(!mSelServer.isUseAutoPort())
                                        HostItem = QCL_LoginUtil.getConnetItem(mSelServer, hostFullName, hostFullName, true, 0, true);
                                    else
                                        HostItem = new QCL_IPInfoItem(hostFullName, mSelServer.getPort(), -1, 0, 1, true, false);
                                }
                                // For Google accounts the built item's address and port go to
                                // selectCallback rather than to the session manager.
                                if(mSelServer.isGoogleAccount()) {
                                    if (selectCallback != null) {
                                        selectCallback.onCallback(mSelServer,
                                                HostItem.getAddress(),
                                                HostItem.getPort());
                                    }
                                }else {
                                    mNewSession = QBW_SessionManager.getSingletonObject().acquireSession(mSelServer, HostItem, inThreadCommandResultController);
                                }
                            }
                        }

                        // This is checked again because cancellation can happen while
                        // acquireSession blocks.
                        if (inThreadCommandResultController.isCancelled())
                            return;

                        // For Google accounts the worker only hides the progress dialog. The
                        // result travels through selectCallback instead of the listener.
                        if(!mSelServer.isGoogleAccount()) {
                            // The flag is cleared for every non-Google attempt before the result
                            // is examined.
                            mIsUserNamePasswordError = false;
                            progressDialogHandler.sendEmptyMessage(2);
                            // Success needs all three: a non-null session, a non-empty sid, and
                            // error code 0. Only then is result 50 reported.
                            if (mNewSession != null && mNewSession.getSid().length() > 0 && mCommandResultController.getErrorCode() == 0) {
                                listener.loginFinished(50, mNewSession, mCommandResultController);
                                mEndTime = System.currentTimeMillis(); //log end time
                                DebugLog.log("[Analysis] Login time: " + (mEndTime - mStartTime) + "ms");
                                mCommandResultController.setLoginProcessTime(mEndTime - mStartTime);
                            } else {
                                mEndTime = System.currentTimeMillis(); //log end time
                                DebugLog.log("[Analysis] Login time failed: " + (mEndTime - mStartTime) + "ms");
                                mCommandResultController.setLoginProcessTime(mEndTime - mStartTime);

                                String vlinkAppPackageName = QCL_HelperUtil.getVlinkAppPackageName(mContext);
                                String appName = getAppNameByPackageName();

                                // a certificate the user already accepted is treated as a plain failure
                                if(mCommandResultController.getErrorCode() == 41 && mSelServer.isSslCertificatePass())
                                    mCommandResultController.setErrorCode(2);

                                // The switch runs on the error code after the possible remap from
                                // 41 to 2 above. Each case either calls the listener or shows a
                                // dialog that handles the follow-up.
                                switch (mCommandResultController.getErrorCode()) {
                                    // Codes 1 and 16 are passed straight to the listener as result
                                    // 51, with no dialog.
                                    case 1:
                                    case 16:
                                        listener.loginFinished(51, mNewSession, mCommandResultController);
                                        break;
                                    case 3:
                                    {
                                        // An auth-qid prompt is asked for only when the vlink host
                                        // is myQNAPcloud, the cloud-with-vlink status is 0, and
                                        // the same-NAS check has not succeeded.
                                        boolean needAuthQid = false;
                                        if (QCL_QNAPCommonResource.checkIsMyQNAPcloud(vlinkHostName) && (mCommandResultController.getCloudWithVlinkStatus() == 0 && !mSelServer.isSameNasConfirmSuccess()))
                                            needAuthQid = true;
                                        // The reaction depends on mLaunchFrom. Values 1 to 3 and 5
                                        // get their own handling, and any other value falls back
                                        // to the generic dialog. Mode 3 reports 51 and mode 5
                                        // reports 54, both with no dialog.
                                        if (mLaunchFrom == 2) {
                                            showEditModeUsernamePasswordErrorDlg(listener, mSelServer, needAuthQid);
                                        } else if (mLaunchFrom == 1) {
                                            showLoginUsernamePasswordErrorDlg(listener, mSelServer, needAuthQid);
                                        }else if (mLaunchFrom == 3) {
                                            mNewSession.setServer(mSelServer);
                                            listener.loginFinished(51, mNewSession, mCommandResultController);
                                        }else if (mLaunchFrom == 5) {
                                            listener.loginFinished(54,mNewSession,mCommandResultController);
                                        }else {
                                            showUsernamePasswordErrorDlg(listener, mSelServer, needAuthQid);
                                        }
                                    }   break;
                                    // The minimum firmware string depends on the installed package
                                    // name, compared without regard to case. A package not listed
                                    // here reports result 51 instead of showing a message.
                                    case 11:
                                    {
                                        // minimum NAS firmware required by each app
                                        String minSupportedFWVersion = "";
                                        boolean showMessage = false;
                                        if (vlinkAppPackageName.equalsIgnoreCase("com.zendavel.qmusic")) {
                                            minSupportedFWVersion = "4.0.0";
                                            showMessage = true;
                                        }
                                        if (vlinkAppPackageName.equalsIgnoreCase("com.zendavel.qvideo")) {
                                            minSupportedFWVersion = "4.1.0";
                                            showMessage = true;
                                        }
                                        if (vlinkAppPackageName.equalsIgnoreCase("com.zendavel.qphoto")) {
                                            minSupportedFWVersion = "4.0.0";
                                            showMessage = true;
                                        }
                                        if (vlinkAppPackageName.equalsIgnoreCase("com.zendavel.qmanager")) {
                                            minSupportedFWVersion = "4.0.0";
                                            showMessage = true;
                                        }
                                        if (vlinkAppPackageName.equalsIgnoreCase("com.zendavel.qmanagerhd")) {
                                            minSupportedFWVersion = "4.0.0";
                                            showMessage = true;
                                        }
                                        if (vlinkAppPackageName.equalsIgnoreCase("com.fujitsu.fujitsumanager")) {
                                            minSupportedFWVersion = "3.8.0";
                                            showMessage = true;
                                        }
                                        if (vlinkAppPackageName.equalsIgnoreCase("com.mynasapp.genericqmanager")) {
                                            minSupportedFWVersion = "3.8.0";
                                            showMessage = true;
                                        }
                                        if (vlinkAppPackageName.equalsIgnoreCase("com.zendavel.qmail")) {
                                            minSupportedFWVersion = "4.2.2";
                                            showMessage = true;
                                        }
                                        if (vlinkAppPackageName.equalsIgnoreCase("com.zendavel.com.qgetpro")) {
                                            minSupportedFWVersion = "4.2.0";
                                            showMessage = true;
                                        }
                                        if (showMessage) {
                                            String hintMessage = mContext.getResources().getString(R.string.only_support_nas_firmware_version_and_above);
                                            String alarmMessage = String.format(hintMessage, minSupportedFWVersion);
                                            alarm(listener, alarmMessage, R.string.dismiss, true, mView);
                                        } else {
                                            listener.loginFinished(51, mNewSession, mCommandResultController);
                                        }
                                    }   break;
                                    // Every code in this group shows the same enable-station
                                    // prompt, with the station name from
                                    // getStationNameByPackageName() filled into the string.
                                    case 13:
                                    case 17:
                                    case 20:
                                    case 32:
                                    case 51:
                                    case 83:
                                    case 84:
                                    {
                                        String hintMessage = mContext.getResources().getString(R.string.station_not_enable_user_is_admin);
                                        String alarmMessage = String.format(hintMessage, getStationNameByPackageName());
                                        showEnableStationConfirmDlg(listener, mSelServer, alarmMessage);
                                    }   break;
                                    // This group gets a dismiss-only alarm instead of the enable
                                    // prompt shown for the previous group.
                                    case 14:
                                    case 18:
                                    case 21:
                                    case 33:
                                    case 82:
                                    case 85:
                                    case 101:
                                    {
                                        String hintMessage = mContext.getResources().getString(R.string.station_not_enable_user_is_not_admin);
                                        String alarmMessage = String.format(hintMessage, getStationNameByPackageName());
                                        alarm(listener, alarmMessage, R.string.dismiss, true, mView);
                                    }   break;
                                    // This group shows the user-permission message, again
                                    // formatted with the station name.
                                    case 15:
                                    case 19:
                                    case 22:
                                    case 34:
                                    case 42:
                                    {
                                        String hintMessage = mContext.getResources().getString(R.string.user_no_permission);
                                        String alarmMessage = String.format(hintMessage, getStationNameByPackageName());
                                        alarm(listener, alarmMessage, R.string.dismiss, true, mView);
                                    }   break;
                                    case 23:
                                    {
                                        String hintMessage = mContext.getResources().getString(R.string.web_is_not_enable);
                                        showEnableWebServerConfirmDlg(listener, mSelServer, hintMessage);
                                    }   break;
                                    case 24:
                                    {
                                        String hintMessage = mContext.getResources().getString(R.string.web_server_is_disable);
                                        alarm(listener, hintMessage, R.string.dismiss, true, mView);
                                    }   break;
                                    case 25:
                                    {
                                        String hintMessage = mContext.getResources().getString(R.string.please_update_the_app_to_the_latest_version);
                                        String alarmMessage = String.format(hintMessage, appName);
                                        alarm(listener, alarmMessage, R.string.dismiss, true, mView);
                                    }   break;
                                    // This group offers the install-station prompt with a
                                    // formatted message. Codes 87 to 99 further down use the same
                                    // prompt with an empty message.
                                    case 35:
                                    case 36:
                                    case 37:
                                    case 43:
                                    case 81:
                                    case 100: {
                                        String hintMessage = mContext.getResources().getString(R.string.station_not_install_user_is_admin);
                                        String alarmMessage = String.format(hintMessage, getStationNameByPackageName());
                                        showInstallStationConfirmDlg(listener, mSelServer, alarmMessage);
                                    }   break;
                                    case 39:
                                        showQGenieGuestErrorDlg(listener, mSelServer);
                                        break;
                                    case 40:
                                    {
                                        String hintMessage = mContext.getResources().getString(R.string.str_isadmin_error);
                                        alarm(listener, hintMessage, R.string.dismiss, true, mView);
                                    }   break;
                                    case 41://cannot confirm this address is secure
                                    {
                                        String hintMessage = mContext.getResources().getString(R.string.cannot_confirm_address_is_secure);
                                        showVerifyCertificateConfirmDlgV2(listener, mSelServer, hintMessage,"");
                                    }   break;
                                    // The two-step dialog is given an empty description.
                                    case 49:{
                                        String description = "";
                                        show2StepVerificationDlg(listener, mSelServer, description);
                                    }   break;
                                    case 52:{
                                        String hintMessage = mContext.getResources().getString(R.string.you_are_not_a_qsync_user);
                                        alarm(listener, hintMessage, R.string.str_dismiss, true, mView);
                                    }   break;
                                    case 53:
                                    {
                                        String hintMessage = mContext.getResources().getString(R.string.incorrect_username_or_password);
                                        alarm(listener, hintMessage, R.string.str_dismiss, true, mView);
                                    }   break;
                                    case 54:{
                                        String hintMessage = mContext.getResources().getString(R.string.failed_to_initialize);
                                        alarm(listener, hintMessage, R.string.str_dismiss, true, mView);
                                    }   break;
                                    case 55:{
                                        String hintMessage = mContext.getResources().getString(R.string.failed_to_access_the_nas_home_folder);
                                        alarm(listener, hintMessage, R.string.str_dismiss, true, mView);
                                    }   break;
                                    case 56:{
                                        String hintMessage = mContext.getResources().getString(R.string.this_device_is_blocked_by_the_nas_administrator);
                                        alarm(listener, hintMessage, R.string.str_dismiss, true, mView);
                                    }   break;
                                    case 57:{
                                        String hintMessage = mContext.getResources().getString(R.string.this_device_is_wiped_by_the_nas_administrator);
                                        alarm(listener, hintMessage, R.string.str_dismiss, true, mView);
                                    }   break;
                                    case 58: {
                                        String hintMessage = mContext.getResources().getString(R.string.force_ssl_redirect);
                                        alarm(listener, hintMessage, R.string.str_dismiss, true, mView);
                                    }   break;
                                    case 59:{
                                        String hintMessage = mContext.getResources().getString(R.string.qsync_is_not_compatible_with_the_firmware);
                                        alarm(listener, hintMessage, R.string.str_dismiss, true, mView);
                                    }   break;
                                    case 60:{
                                        String hintMessage = mContext.getResources().getString(R.string.your_nas_account_authentication_failed);
                                        alarm(listener, hintMessage, R.string.str_dismiss, true, mView);
                                    }   break;
                                    case 61:{
                                        String hintMessage = mContext.getResources().getString(R.string.the_qsync_client_is_not_compatible_with_the_firmware_of_the_nas);
                                        alarm(listener, hintMessage, R.string.str_dismiss, true, mView);
                                    }   break;
                                    // This message uses the app's own label from the package
                                    // manager, not the name from getAppNameByPackageName().
                                    case 72:
                                    {
                                        String customAppName = mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()).toString();
                                        String hintMessage = mContext.getResources().getString(R.string.str_media_Library_should_be_enabled);
                                        String alarmMessage = String.format(hintMessage, customAppName);
                                        alarm(listener, alarmMessage, R.string.dismiss, true, mView);
                                    }   break;
                                    // This case has a fixed minimum version that does not depend
                                    // on the package name.
                                    case 73:
                                    {
                                        String minSupportedFWVersion = "1.1.2";
                                        String hintMessage = mContext.getResources().getString(R.string.only_support_nas_firmware_version_and_above);
                                        String alarmMessage = String.format(hintMessage, minSupportedFWVersion);
                                        alarm(listener, alarmMessage, R.string.dismiss, true, mView);
                                    }   break;
                                    case 86:
                                        show2StepBeforeEnableInstallConfirmDlg(listener, mSelServer);
                                        break;
                                    case 87:
                                    case 88:
                                    case 89:
                                    case 97:
                                    case 98:
                                    case 99: {
                                        String alarmMessage = "";
                                        showInstallStationConfirmDlg(listener, mSelServer, alarmMessage);
                                    }   break;
                                    // The recursive call runs NASLogin from inside this worker. It
                                    // cancels this attempt's controller, drops the reference to
                                    // this thread and starts a new one, so nothing further in this
                                    // thread should report a result.
                                    case 102:
                                        // drop the stored token and log in again
                                        mSelServer.setQtoken("");
                                        NASLogin(listener, mSelServer, tempConnectAddr);
                                        break;
                                    // Any code not listed above ends up here, including connection
                                    // failures.
                                    default: {
                                        if (inThreadCommandResultController.getErrorCode() == 3)
                                            mIsUserNamePasswordError = true;

                                        // A non-empty mNewIP takes priority over every
                                        // connection-error dialog below.
                                        if (!mNewIP.equals("")) {
                                            showIPchangeDlg(listener, mSelServer);
                                        } else {
                                            DebugLog.log("QCL_LoginResult.LOGIN_CONNECT_TO_SERVER_FAILED");
                                            //show connect error dialog

                                            if (mCommandResultController.getVlinkErrorCode() == 9000001 || mCommandResultController.getVlinkErrorCode() == 1013001)
                                            {
                                                showTokenExpiredConfirmDlg(listener, mSelServer);
                                            } else if (mCommandResultController.getVlinkErrorCode() == 9000002)
                                            {
                                                showCloudServerErrorConfirmDlg(listener, mSelServer);

                                            } else if (QCL_QNAPCommonResource.checkIsMyQNAPcloud(vlinkHostName) && (mCommandResultController.getCloudWithVlinkStatus() == 0)) {
                                                DebugLog.log("(Marlow)QCL_LoginResult.LOGIN_CONNECT_TO_SERVER_FAILED: is myQNAPcloud");//get nas list finished
                                                // A myQNAPcloud host with no qid first tries to
                                                // refresh the server from the cloud device list. A
                                                // server that already has a qid is treated as having
                                                // an expired token.
                                                if(mSelServer.getQid().isEmpty()){//no qid
                                                    // The UDP retry uses this handler's current status
                                                    // listener instead of the caller's listener, and it
                                                    // starts from an empty address item.
                                                    if (updateServerFromCloudDeviceList()) {//try to get nas list finished
                                                        //retry udp login
                                                        NASLoginWithUDP(mNASLoginHandlerListener, mSelServer, new QCL_IPInfoItem(), true);
                                                    }else if(mLaunchFrom == 2) {
                                                        DebugLog.log("FROM_EDIT_SERVER");
                                                        showEditModeConnectErrorDlg(listener, mSelServer);
                                                    }else if(mLaunchFrom == 1){
                                                        DebugLog.log("FROM_APP_LOGIN");
                                                        showAPPLoginConnectErrorDlg(listener, mSelServer);
                                                    }else if(mLaunchFrom == 3) {
                                                        DebugLog.log("FROM_MANUAL_LOGIN");
                                                        mNewSession.setServer(mSelServer);
                                                        listener.loginFinished(51, mNewSession, mCommandResultController);
                                                    }else if (mLaunchFrom == 5) {
                                                        listener.loginFinished(54,mNewSession,mCommandResultController);
                                                    }else {
                                                        showConnectErrorDlg(listener, mSelServer);
                                                    }
                                                }
                                                else {
                                                    showTokenExpiredConfirmDlg(listener, mSelServer);
                                                }//myqnapcloud with qid, token expired
                                            }
                                            else {
                                                // In modes 1 and 2, loginFailOpenEditPage chooses
                                                // between showing the error dialog and reporting 54
                                                // to the listener with the server attached to the
                                                // session.
                                                if(mLaunchFrom == 2) {
                                                    if (loginFailOpenEditPage) {
                                                        showEditModeConnectErrorDlg(listener, mSelServer);
                                                    }else {
                                                        mNewSession.setServer(mSelServer);
                                                        listener.loginFinished(54, mNewSession, mCommandResultController);
                                                    }
                                                }else if(mLaunchFrom == 1){
                                                    if (loginFailOpenEditPage) {
                                                        showAPPLoginConnectErrorDlg(listener, mSelServer);
                                                    }else {
                                                        mNewSession.setServer(mSelServer);
                                                        listener.loginFinished(54, mNewSession, mCommandResultController);
                                                    }
                                                }else if(mLaunchFrom == 3) {
                                                    mNewSession.setServer(mSelServer);
                                                    listener.loginFinished(51, mNewSession, mCommandResultController);
                                                }else if (mLaunchFrom == 5) {
                                                    listener.loginFinished(54,mNewSession,mCommandResultController);
                                                }else {
                                                    showConnectErrorDlg(listener, mSelServer);
                                                }
                                            }
                                        }
                                    } break;
                                }
                            }
                        }else {
                            progressDialogHandler.sendEmptyMessage(2);
                        }
                    }
                    catch(Exception e)
                    {
                        // Exceptions in the worker are only printed. The listener gets no
                        // callback, and any progress dialog already shown is not dismissed here.
                        e.printStackTrace();
                    }
                }
            };

            // The thread starts only after all fields for this attempt are set. The worker reads
            // those fields rather than copies, so a later NASLogin call can change what it sees.
            mLoginThread.start();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

}
