/*
 * Drives a full login to a storage server and then to the station service, ending in exactly one
 * onSuccess or, on most paths, an onFail on the callback. startLogin or loginFollower snapshot
 * GlobalData's value and pick the server. serverLogin then branches into Google sign-in or a UDP
 * login through QBW_NASLoginHandler. A NAS login result flows through
 * AuthLoginListener.loginFinished to loginHandler on the main looper. A background thread then
 * refreshes the server's domain and IP list and checks it is the same device, followed by
 * firmware, model and package checks. Finally a chain of Retrofit calls (token, info, version,
 * CDN) runs. Shared mutable state (selServer, mSession, cancelLogin, the dialogs) ties these steps
 * together, and the host must forward onActivityResult for the QID and server-picker flows to
 * continue.
 */
package com.zendavel.mobile.dj2.networking;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.apimodels.CDN;
import com.zendavel.mobile.dj2.apimodels.CDNResponse;
import com.zendavel.mobile.dj2.apimodels.LoginResponse;
import com.zendavel.mobile.dj2.apimodels.LoginType;
import com.zendavel.mobile.dj2.apimodels.NASInfoResponse;
import com.zendavel.mobile.dj2.apimodels.NASVersionResponse;
import com.zendavel.mobile.dj2.apimodels.ResponseModel;
import com.zendavel.mobile.dj2.dialog.NASLoginDialog;
import com.zendavel.mobile.dj2.login.common.CommonResource;
import com.zendavel.mobile.dj2.login.common.QidControllerManager;
import com.zendavel.mobile.dj2.login.common.QtsSystemAPI;
import com.zendavel.mobile.dj2.login.common.ServerControlManager;
import com.zendavel.mobile.dj2.login.naslogin.EditServer;
import com.zendavel.mobile.dj2.login.qid.QidLoginActivity;
import com.zendavel.mobile.dj2.utility.CommonUtils;
import com.zendavel.mobile.dj2.utility.GlobalData;
import com.zendavel.mobile.dj2.utility.GlobalValue;
import com.zendavel.mobile.dj2.utility.GoogleLoginManager;
import com.zendavel.mobile.dj2.utility.NukeSSLCerts;
import com.zendavel.mobile.dj2.utility.QnapCloudEncryptionManager;
import com.zendavel.qdk.qtshttp.system.SYSSystemInfo;
import com.zendavel.qdk.qtshttpapi.musicstation.DomainIPList;
import com.lanmetro.base.wrapper.loginmanager.QBW_LoginStatusListener;
import com.lanmetro.base.wrapper.loginmanager.QBW_NASLoginHandler;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_QidController;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_ServerController;
import com.lanmetro.base.wrapper.utility.QBW_NetworkUtil;
import com.lanmetro.common.library.datastruct.QCL_IPInfoItem;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.common.library.util.QCL_FirmwareParserUtil;
import com.lanmetro.common.library.util.QCL_NetworkCheck;
import com.lanmetro.common.library.util.QCL_QNAPCommonResource;
import com.lanmetro.debugtools.DebugLog;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * One instance serves one host activity; several login attempts can run on it in turn, because
 * serverLogin resets the per-attempt fields (cancelLogin, qtsSystemAPI, mNasLoginHandler, the
 * other-login IP and port) each time it starts.
 */
public class LoginModel {

    /**
     * Request code for the EditServer screen opened by gotoEditNasHandler and by the error
     * dialog's Modify button; onActivityResult in this class has no case for it, so the activity
     * or fragment that launched it must handle the result itself.
     */
    public static final int REQUEST_CODE_LOGIN_DJ2 = 20;
    /**
     * In relogin mode nothing is shown: progress dialogs are skipped, Google accounts and login
     * error events fail at once, and token failures go straight to onFail instead of the error
     * dialog.
     */
    public static final int MODE_RELOGIN_ACCOUNT = 4;
    /**
     * Default mode set by the three-argument constructor; it allows progress dialogs and the
     * interactive error paths.
     */
    public static final int MODE_SWITCH_ACCOUNT = 8;
    /**
     * Package-private and fixed after construction; every mode check in this class compares it to
     * MODE_RELOGIN_ACCOUNT only, so any value other than 4 behaves like MODE_SWITCH_ACCOUNT.
     */
    int loginMode;

    /**
     * Receives the single outcome of a login; serverLogin's Google branch and several handlers
     * call it without a null check, so it is expected to be set.
     */
    private LoginModelCallback loginModelCallback;

    public void setFragment(FragmentActivity fragment) {
    }

    /**
     * getFragment may return null, in which case activities and sign-in are started from the host
     * activity instead. onSuccess is reached only from getCDNStatus. onFail is reached from every
     * other terminal branch, usually right after the globalValue snapshot is handed back to
     * GlobalData.
     */
    public interface LoginModelCallback {
        Fragment getFragment();

        void onSuccess();

        void onFail();
    }

    /**
     * Returns the same instance held in the public field below, which initGoogleManager creates
     * once per LoginModel.
     */
    public GoogleLoginManager getGoogleLoginManager() {
        return googleLoginManager;
    }

    public GoogleLoginManager googleLoginManager;

    /**
     * Only REQUESTCODE_EDITSERVER, REQUESTCODE_SERVERSEARCH and REQUESTCODE_ADDSERVERMANUALLY are
     * matched in onActivityResult; none of them is used to launch an activity in this class.
     */
    private static final int REQUESTCODE_SYSTEMSETTING = 0; // Request Code for System Setting
    private static final int REQUESTCODE_EDITSERVER = 1; // Request Code for Edit Server Content
    private static final int REQUESTCODE_SERVERSEARCH = 2; // Request Code for Server Search
    private static final int REQUESTCODE_ADDSERVERMANUALLY = 3; // Request Code for Add Server Manually
    /**
     * Used by signinQID to start QidLoginActivity from the host activity; the result only takes
     * effect if the host forwards it to onActivityResult.
     */
    private static final int REQUEST_CODE_QID_LOGIN = 10;

    /**
     * Passed to the deprecated Activity.showDialog in serverLogin's catch block, so the host
     * activity's onCreateDialog has to build a dialog for this id.
     */
    private static final int DIALOG_SERVERLOGIN_CONNECTION_FAIL = 2;

    /**
     * Replaced at several points in a login: by loginFinished's default branch with the session's
     * server, by cloud-device merging, by selectCallback, and in onActivityResult.
     */
    private QCL_Server selServer = null; // Selected server
    /**
     * Rebuilt for every serverLogin; only published to CommonResource once loginHandler sees a
     * session id.
     */
    private QtsSystemAPI qtsSystemAPI = null; // QBW_AuthenticationAPI for QTS Login/Logout
    private QBW_NASLoginHandler mNasLoginHandler = null;
    /**
     * Set by loginFinished for events 53, 54 and success; later steps read the server, firmware,
     * platform and sid from it.
     */
    private QCL_Session mSession = null;
    /**
     * Key used by the domain-list thread to reload the stored copy of the server before it is
     * overwritten, so the old addresses can be compared with the new ones.
     */
    private String mServerID = null;
    /**
     * Set to true on login error events 52-54 and reset by serverLogin; loginFinished,
     * loginHandler, the domain thread and the confirm dialog all check it before continuing the
     * chain.
     */
    private boolean cancelLogin = false;
    private boolean isShowDlg = false;
    /**
     * When false, NAS login handler dialogs are hidden and a failed token request calls onFail
     * instead of showing showAPPLoginConnectErrorDlg.
     */
    private boolean isShowErrorDlg = true;
    private boolean loginFailOpenEditPage = true;
    /**
     * Replaced by each loginFinished call and passed on to getDomainIPList, which writes its own
     * result into it.
     */
    private QBW_CommandResultController mCommandResultController = new QBW_CommandResultController();
    private int mErrorCode;
    /**
     * Snapshot of stored servers taken once in the constructor; onActivityResult picks index 0
     * from it, so servers added afterwards are not seen here.
     */
    private ArrayList<QCL_Server> arrayServerData = new ArrayList<>();
    private QBW_ServerController serverController;
    /**
     * Kept so a cancelled login in loginHandler can interrupt the domain-list request.
     */
    private Thread updateDomainListThread = null;
    private AlertDialog mProgressDialog = null;
    private AlertDialog mLoginErrorAlertDlg = null;
    private AlertDialog isTheSameNASAlertDlg = null;
    /**
     * GlobalData value captured when a login starts; failure paths pass it back to
     * GlobalData.setGlobalValue before reporting onFail.
     */
    private GlobalValue globalValue = null;
    private AppCompatActivity context;

    /**
     * Reads the stored server list once, leaving arrayServerData empty when the controller returns
     * null, and builds the Google sign-in listener up front so it exists before any login starts.
     */
    public LoginModel(AppCompatActivity context, boolean loginFailOpenEditPage, LoginModelCallback loginModelCallback) {
        this.context = context;
        this.loginFailOpenEditPage = loginFailOpenEditPage;
        this.loginModelCallback = loginModelCallback;
        this.loginMode = MODE_SWITCH_ACCOUNT;
        serverController = ServerControlManager.getInstance(context);

        DebugLog.log("[QNAP]---getServerList()");
        arrayServerData.clear();
        ArrayList<QCL_Server> serverList = serverController.getServerList();
        if (serverList != null) {
            arrayServerData.addAll(serverList);
        }

        initGoogleManager();
    }

    /**
     * Delegates first and then overwrites the default MODE_SWITCH_ACCOUNT, so the given mode is
     * the one in force for every later call.
     */
    public LoginModel(AppCompatActivity context, boolean loginFailOpenEditPage, LoginModelCallback loginModelCallback, int loginMode) {
        this(context, loginFailOpenEditPage, loginModelCallback);
        this.loginMode = loginMode;

    }

    /**
     * The listener's three callbacks are the only ways the Google branch of serverLogin and
     * selectCallback finish. Success goes on to the token request, and both failure callbacks
     * restore the snapshot, hide the progress dialog and report onFail on the UI thread.
     */
    private void initGoogleManager() {
        this.googleLoginManager = GoogleLoginManager.initWithLoginListener(new GoogleLoginManager.GoogleLoginListener() {
            @Override
            public void onLoginComplete(GoogleLoginManager.TokenHolder tokenHolder, GoogleSignInAccount googleSignInAccount) {
                // otherLoginTypeIp and otherLoginTypePort are null unless selectCallback set them,
                // because serverLogin clears both before a plain Google login.
                GlobalData.getInstance().saveGoogleAccount(selServer, otherLoginTypeIp, otherLoginTypePort);
                serverController.updateServer(selServer.getUniqueID(), selServer);
                if (GlobalData.getInstance().getSSL().contains("https"))
                    NukeSSLCerts.nuke();
                // A JSONException is only printed, so the object may be sent with fewer keys than
                // the four put here.
                JSONObject resultObject = new JSONObject();
                try {
                    resultObject.put("access_token", tokenHolder.accessToken);
                    resultObject.put("refresh_token", tokenHolder.refreshToken);
                    resultObject.put("expires_in", tokenHolder.expiry);
                    resultObject.put("provider", "google");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The JSON text is encrypted and then URL-encoded as UTF-8 before it becomes the
                // result field of the login request; any exception in these steps ends the attempt
                // with a toast and onFail.
                try {
                    String rawJSONData = resultObject.toString();
                    String encryptedData = QnapCloudEncryptionManager.encrypt(rawJSONData);
                    String resultData = URLEncoder.encode(encryptedData, "UTF-8");
                    startLoginWithGoogleAccount(resultData);
                } catch (Exception e) {
                    // runOnUiThread runs the block at once when already on the UI thread and posts
                    // it otherwise, so the toast and dialog work is safe from either thread.
                    context.runOnUiThread(() -> {
                        GlobalData.getInstance().setGlobalValue(globalValue);
                        hideProgressDialog();
                        Toast.makeText(context, R.string.google_binding_login_failed_tap_to_retry, Toast.LENGTH_LONG).show();
                        loginModelCallback.onFail();
                    });
                }

            }

            @Override
            public void onLoginFailed(int errorCode) {
                context.runOnUiThread(() -> {
                    GlobalData.getInstance().setGlobalValue(globalValue);
                    hideProgressDialog();
                    // Shows a dialog matching the sign-in status code before failing, unlike
                    // onConnectionFailed, which only shows a toast.
                    GoogleLoginManager.showGoogleSignInStatusErrorDialog(context, errorCode);
                    loginModelCallback.onFail();
                });
            }

            @Override
            public void onConnectionFailed() {
                context.runOnUiThread(() -> {
                    GlobalData.getInstance().setGlobalValue(globalValue);
                    hideProgressDialog();
                    Toast.makeText(context, R.string.google_binding_login_failed_tap_to_retry, Toast.LENGTH_LONG).show();
                    loginModelCallback.onFail();
                });
            }
        });
    }

    /** The login handler's error code of the last login (3: wrong user name or password). */
    public int getErrorCode() {
        // Zero until the first loginFinished call; afterwards it holds the last result's code even
        // if that login later succeeded.
        return mErrorCode;
    }

    /**
     * Must be called before serverLogin, since the flag is read when the NAS login handler is
     * built and again when the token request fails.
     */
    public void showErrorDialog(boolean show) {
        this.isShowErrorDlg = show;
    }

    /**
     * Logs in directly when the remember-password flag is anything but "0" and either the cloud
     * belong type is -1 or a username is stored. For example, flag "1" with belong type 2 and an
     * empty username shows the credentials dialog instead.
     */
    public void startLogin(QCL_Server server) {
        this.globalValue = GlobalData.getInstance().getGlobalValue();
        selServer = server;
        if (!selServer.getDoRememberPassword().equals("0") && (selServer.getCloudDeviceBelongType() == -1 || !selServer.getUsername().isEmpty())) {
            //login directly
            serverLogin();
        } else {
            showDialogIsRemeberPasswordOFF();
        }
    }

    //used to login a server to call API request
    //returns true if login action started, false if login info is not available
    public boolean loginFollower(QCL_Server server) {
        // Stricter than startLogin: it needs belong type -1 and a stored username, ignores the
        // remember-password flag, and never shows a dialog.
        this.globalValue = GlobalData.getInstance().getGlobalValue();
        selServer = server;
        if(selServer.getCloudDeviceBelongType() == -1 && !selServer.getUsername().isEmpty()) {
            serverLogin();

            return true;
        }
        return false;
    }

    /**
     * Starts either Google sign-in or a NAS login for selServer. The caller must have set
     * selServer and the globalValue snapshot first, which startLogin, loginFollower and
     * onActivityResult do.
     */
    public void serverLogin() {
        DebugLog.log("[QNAP]---serverlogin()");
        // Cleared so a plain Google login saves no connection address picked earlier through
        // selectCallback.
        this.otherLoginTypeIp = null;
        this.otherLoginTypePort = null;
        if (selServer.isGoogleAccount()) {
            // A Google account cannot be signed in silently here, so relogin mode restores the
            // snapshot and fails at once.
            if (loginMode == MODE_RELOGIN_ACCOUNT) {
                GlobalData.getInstance().setGlobalValue(globalValue);
                if (loginModelCallback != null)
                    loginModelCallback.onFail();
                return;
            }
            showProgressDialog(context.getResources().getString(R.string.please_wait), selServer.getHost());
            Fragment fragment = loginModelCallback.getFragment();
            if(fragment == null) {
                googleLoginManager.connectWithScope(context, selServer.getUsername());
                googleLoginManager.login(context);
            } else {
                googleLoginManager.connectWithScope(fragment.getActivity(), selServer.getUsername());
                googleLoginManager.login(fragment.getActivity());
            }
        } else {
            try {
                // A missing network only stops the attempt when QBW_NetworkUtil says this server
                // needs the check.
                if (QBW_NetworkUtil.needCheckNetwork(selServer) && !QCL_NetworkCheck.networkIsAvailable(context)) {
                    GlobalData.getInstance().setGlobalValue(globalValue);
                    Toast.makeText(context, R.string.noNetwork, Toast.LENGTH_LONG).show();
                    loginModelCallback.onFail();
                } else {
                    // Drops any success message still queued from a previous attempt, so a stale
                    // session is not processed after this login starts.
                    loginHandler.removeMessages(0);
                    cancelLogin = false;
                    qtsSystemAPI = new QtsSystemAPI(context, selServer);
                    mServerID = selServer.getUniqueID();
                    // Both connection lists are emptied so the new handler does not reuse
                    // addresses tried in an earlier attempt.
                    selServer.cleanAlreadyConnectList();
                    selServer.cleanConnectList();
                    // Unpublished until loginHandler confirms a session id, so no other code sees
                    // an API object for a login still in progress.
                    CommonResource.setOtsSystemAPI(null);
                    if (mNasLoginHandler != null) {
                        mNasLoginHandler = null;
                    }

                    // Replaces any handler from an earlier attempt; the error dialog's Use other
                    // connection button builds its own one the same way.
                    mNasLoginHandler = new QBW_NASLoginHandler.Builder(context).
                            setQBW_AuthenticationAPI(qtsSystemAPI).
                            setLaunchBehavior(1).
                            create();
                    if (loginMode == MODE_RELOGIN_ACCOUNT) {
                        mNasLoginHandler.blockProgressDialog();
                    }
                    if (!isShowErrorDlg) {
                        mNasLoginHandler.hideDialog();
                    }
                    // Results arrive asynchronously in AuthLoginListener.loginFinished; the last
                    // flag carries loginFailOpenEditPage into the handler.
                    mNasLoginHandler.NASLoginWithUDP(new AuthLoginListener(), selServer, new QCL_IPInfoItem(), true, loginFailOpenEditPage);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Setup failures are reported on the UI thread with the fixed dialog id and
                // onFail.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GlobalData.getInstance().setGlobalValue(globalValue);
                        mNasLoginHandler.disableProgressDialog();
                        context.showDialog(DIALOG_SERVERLOGIN_CONNECTION_FAIL);
                        loginModelCallback.onFail();
                    }
                });
            }
        }
    }

    /**
     * Asks for credentials when they are not remembered. The username is prefilled and the
     * checkbox starts checked only when the stored flag is exactly "1". On confirm, the entries
     * are persisted and serverLogin is called directly, so startLogin's check is not repeated even
     * if the box is left unchecked. On cancel, the snapshot is restored and onFail is reported;
     * the Google button does nothing.
     */
    private void showDialogIsRemeberPasswordOFF() {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NASLoginDialog nasLoginDialog = new NASLoginDialog(context,
                        context.getString(R.string.nas_login_title),
                        context.getString(R.string.str_user_name),
                        context.getString(R.string.password),
                        context.getString(R.string.hint_user_name),
                        context.getString(R.string.hint_userpassword),
                        selServer.getUsername(),
                        null,
                        context.getString(R.string.remember_password),
                        false,
                        selServer.getDoRememberPassword().equals("1"),
                        false);
                nasLoginDialog.show(new NASLoginDialog.NASLoginDialogCallback() {
                    @Override
                    public void onPositiveButtonClick(String username, String password, Boolean rememberPassword) {
                        selServer.setUsername(username);
                        selServer.setPassword(password);
                        selServer.setRememberPassword(rememberPassword ? "1" : "0");
                        serverController.updateServer(selServer.getUniqueID(), selServer);
                        serverLogin();
                    }

                    @Override
                    public void onNegativeButtonButtonClick() {
                        GlobalData.getInstance().setGlobalValue(globalValue);
                        loginModelCallback.onFail();
                    }

                    @Override
                    public void onGoogleButtonClick() {
                    }
                });
            }
        });
    }

    /**
     * Shown when the domain-list check finds the stored server and the reached device differ. Keep
     * writes the domain info on a new thread and continues with nasLoginDJ2 unless the login was
     * cancelled; Logout restores the snapshot and fails. The dialog cannot be cancelled, so one of
     * the two buttons ends it.
     */
    public void showConfirmDialog(Context ct, String title, String message, QCL_Server newServer,
                                  QCL_Server oldServer, QCL_Session session, String serverID, DomainIPList domainIPList) {
        // qbu_widget_login_error_dialog.xml
        try {
            QBW_ServerController controller = ServerControlManager.getInstance(ct);
            // Returns without calling the callback, so the login then has no outcome.
            if (controller == null || ct == null) {
                return;
            }
            ((android.app.Activity) ct).runOnUiThread(new Runnable() {
                public void run() {
                    hideProgressDialog();
                    Context applicationContext = ct.getApplicationContext();
                    if (applicationContext == null)
                        return;

                    // Reuses the login error layout: the Use other connection button is hidden,
                    // Modify is relabelled Keep and Save anyway becomes Logout.
                    View dialog = View.inflate(ct, R.layout.qbu_widget_login_error_dialog, null);
                    TextView textViewTitle = dialog.findViewById(R.id.textView_error_info);
                    textViewTitle.setText(title);
                    TextView textViewMessage = dialog.findViewById(R.id.textView_error_info);
                    textViewMessage.setText(message);
                    Button btnHidden = dialog.findViewById(R.id.button_UseOtherConnection);
                    btnHidden.setVisibility(View.GONE);

                    Button btnKeep = dialog.findViewById(R.id.button_Modify);
                    Button btnLogout= dialog.findViewById(R.id.button_Save_anyway);

                    btnKeep.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog field is assigned before show() below, so it is already
                            // set when a button can be clicked.
                            isTheSameNASAlertDlg.dismiss();
                            // The database update runs on its own thread while the login continues
                            // without waiting for it.
                            new Thread(new CommonResource.updateServerDomainInfoToDB(ct, newServer, oldServer, session, serverID, domainIPList)).start();
                            if (!cancelLogin) {
                                showProgressDialog(ct.getString(R.string.please_wait), mSession.getServer().getName());
                                nasLoginDJ2();
                            }
                        }
                    });

                    btnKeep.setText(R.string.keep);
                    btnLogout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GlobalData.getInstance().setGlobalValue(globalValue);
                            isTheSameNASAlertDlg.dismiss();
                            loginModelCallback.onFail();
                        }
                    });
                    btnLogout.setText(R.string.logout);
                    AlertDialog.Builder alert_diaog_builder = new AlertDialog.Builder(ct);
                    alert_diaog_builder.setCancelable(false);
                    isTheSameNASAlertDlg = alert_diaog_builder.setView(dialog).create();
                    isTheSameNASAlertDlg.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
                    isTheSameNASAlertDlg.show();
                }
            });

        } catch (Exception e) {
            DebugLog.log(e);
        }
    }


    /**
     * Only loginFinished and notifyTwoStepVerification react to the handler; battery,
     * connection-type and information notifications are ignored.
     */
    private class AuthLoginListener implements QBW_LoginStatusListener {

        @Override
        public void notifyBatteryInfo(String battery, String charging) {
        }

        @Override
        public void notifyConnectionTypeChange(String connectionType) {
        }

        @Override
        public void sendInformation(String message) {
        }

        @Override
        public void notifyTwoStepVerification(boolean isShow) {
            isShowDlg = isShow;
        }

        @Override
        public void loginFinished(int event, QCL_Session session, QBW_CommandResultController result) {
            DebugLog.log("[QNAP]---loginFinished() event:" + event);
            mCommandResultController = result;
            mErrorCode = result.getErrorCode();
            // 52-54: login errors, 60/61: QID sign-in required
            if (loginMode == MODE_RELOGIN_ACCOUNT && (event == 52 || event == 53 ||
                    event == 54 || event == 60 || event == 61)) {
                GlobalData.getInstance().setGlobalValue(globalValue);
                // With no callback set, these error events are not ended here and fall through to
                // the switch below.
                if (loginModelCallback != null) {
                    loginModelCallback.onFail();
                    return;
                }
            }
            switch (event) {
                case 52:
                case 53:
                case 54: {
                    // Cancels the handler and sets cancelLogin so that no queued loginHandler work
                    // or domain thread carries this attempt on.
                    if (mNasLoginHandler != null) {
                        mNasLoginHandler.cancel();
                        mNasLoginHandler.disableProgressDialog();
                    }
                    cancelLogin = true;
                    if (event == 53 || event == 54) {
                        // Session and server id are kept for events 53 and 54 because
                        // gotoEditNasHandler opens EditServer with the session's server.
                        mSession = session;
                        mServerID = session.getServer().getUniqueID();

                        // Event 53 becomes message code 1 and event 54 code 2; gotoEditNasHandler
                        // passes the code to EditServer as its errorCode extra.
                        Message m = new Message();
                        if (event == 53) {
                            m.what = 1;
                        } else {
                            m.what = 2;
                        }
                        DebugLog.log("[QNAP]---loginFinished() m.what:" + m.what);
                        gotoEditNasHandler.sendMessage(m);
                    } else {
                        GlobalData.getInstance().setGlobalValue(globalValue);
                        loginModelCallback.onFail();
                    }
                }
                break;
                case 60: {
                    // With no QID controller or no cloud devices, QID sign-in starts with no
                    // assigned QID. Otherwise a matching cloud device is merged into selServer,
                    // and login is retried only if that supplies a QID.
                    QBW_QidController controller = QidControllerManager.getInstance(context);
                    if (controller == null || controller.getCloudDeviceListCount() == 0) {
                        signinQID(selServer, "");
                    } else {
                        selServer = controller.updateSimilarCloudDeviceToServer(selServer);
                        if (selServer.getQid() == null || selServer.getQid().isEmpty()) {
                            signinQID(selServer, "");
                        } else {
                            serverLogin();
                        }
                    }
                }
                break;
                case 61: {
                    // Passes the server's own QID so the QID screen can target that account.
                    signinQID(selServer, selServer.getQid());
                }
                break;
                default: {
                    // Any other event is treated as a finished login: the session and its server
                    // replace the current ones, a copy goes to CommonResource, and the server is
                    // persisted before loginHandler continues on the main looper.
                    mSession = session;
                    mServerID = session.getServer().getUniqueID();

                    selServer = session.getServer();
                    CommonResource.selectedSession = new QCL_Session(session);
                    DebugLog.log("[QNAP]---loginFinished mSession serverHost:" + mSession.getServerHost());
                    DebugLog.log("[QNAP]---loginFinished mServer Host:" + selServer.getHost());
                    QBW_ServerController controller = ServerControlManager.getInstance(context);
                    controller.updateServer(selServer.getUniqueID(), selServer);
                    if (!cancelLogin) {
                        loginHandler.sendEmptyMessage(0);
                    }
                }
                break;
            }
        }
    }

    /**
     * Must run on the UI thread; it is only called from loginHandler, which uses the main looper.
     * Confirming is the only way out, since the dialog is not cancelable.
     */
    private void showMessageAlarm(String title, String message) {
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(
                        context.getResources().getString(
                                R.string.confirm),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                GlobalData.getInstance().setGlobalValue(globalValue);
                                loginModelCallback.onFail();
                                dialog.dismiss();
                            }
                        }).create().show();
    }

    /**
     * Set only by selectCallback and cleared by serverLogin; onLoginComplete saves them with the
     * Google account.
     */
    private String otherLoginTypeIp;
    private String otherLoginTypePort;

    /**
     * Runs when the user picks a connection in the handler's select dialog opened from
     * showAPPLoginConnectErrorDlg. It records the chosen IP and port, switches to the chosen
     * server and always continues with Google sign-in, showing the IP in the progress dialog.
     */
    private QBW_NASLoginHandler.SelectCallback selectCallback = new QBW_NASLoginHandler.SelectCallback() {
        @Override
        public void onCallback(QCL_Server server, String connectIP, String connectPort) {
            otherLoginTypeIp = connectIP;
            otherLoginTypePort = connectPort;
            selServer = server;
            showProgressDialog(context.getResources().getString(R.string.please_wait), connectIP);

            Fragment fragment = loginModelCallback.getFragment();
            if(fragment == null) {
                googleLoginManager.connectWithScope(context, selServer.getUsername());
                googleLoginManager.login(context);
            } else {
                googleLoginManager.connectWithScope(fragment.getActivity(), selServer.getUsername());
                googleLoginManager.login(fragment.getActivity());
            }
        }
    };

    /**
     * Extras are added only when present: no server leaves out targetServer, and a null or empty
     * QID leaves out assignedQid. The activity is started from the host activity, so its result
     * comes back through onActivityResult with REQUEST_CODE_QID_LOGIN.
     */
    private void signinQID(QCL_Server server, String assignedQID) {
        Intent intent = new Intent();
        Bundle tData = new Bundle();
        if (server != null)
            tData.putParcelable("targetServer", server);
        if (assignedQID != null && !assignedQID.isEmpty())
            tData.putString("assignedQid", assignedQID);
        intent.putExtras(tData);
        intent.setClass(context, QidLoginActivity.class);
        context.startActivityForResult(intent, REQUEST_CODE_QID_LOGIN);
    }

    private void nasLoginDJ2() {
        // Runs on the UI thread because it is called from the domain-list thread and from the
        // confirm dialog, and the following checks show toasts and dialogs.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Saves the session's account to GlobalData, which startLoginWithMASAccount later
                // reads for the username and password.
                GlobalData.getInstance().saveNASAccount(mSession);
                if (GlobalData.getInstance().getSSL().contains("https"))
                    NukeSSLCerts.nuke();
                checkQpkgInstall();
            }
        });
    }

    /**
     * Connects the package install check to the token step: onSuccess moves the token request off
     * the calling thread, and onError ends the attempt with a toast and onFail.
     */
    private QPKGCallback qpkgCallback = new QPKGCallback() {
        @Override
        public void onSuccess() {
            Thread runnable = new Thread(new Runnable() {
                @Override
                public void run() {
                    startLoginWithMASAccount();
                }
            });
            runnable.start();
        }

        @Override
        public void onError(String error) {
            GlobalData.getInstance().setGlobalValue(globalValue);
            hideProgressDialog();
            Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            loginModelCallback.onFail();
        }

        @Override
        public void startProgress(String message) {
            // Uses mSession, so it relies on nasLoginDJ2 having run with a session set.
            showProgressDialog(message, mSession.getServer().getName());
        }

        @Override
        public void stopProgress() {
            hideProgressDialog();
        }
    };

    /**
     * Sends the username and a Base64 form of the saved password under token scope "nas".
     */
    private void startLoginWithMASAccount() {
        LoginType loginTypeObj = new LoginType();
        loginTypeObj.setUser(GlobalData.getInstance().getUsername());
        loginTypeObj.setCredential(CommonUtils.getBase64(GlobalData.getInstance().getPassword()));
        fetchAccessToken("nas", loginTypeObj);
    }

    /**
     * Sends the encrypted, URL-encoded token JSON from onLoginComplete as the result, with
     * credential type qcloudHashCreds, under token scope "google".
     */
    private void startLoginWithGoogleAccount(String accountData) {
        LoginType loginTypeObj = new LoginType();
        loginTypeObj.setResult(accountData);
        loginTypeObj.setType("qcloudHashCreds");
        fetchAccessToken("google", loginTypeObj);
    }

    private void checkQpkgInstall() {
        // First gate: the session firmware is checked against "4.3.0"; if it fails, the toast
        // formats that same string into the message and the attempt ends before the model check.
        boolean result = QCL_FirmwareParserUtil.validNASFWversion("4.3.0", mSession.getFirmwareVersion());
        if (result) {
            //Check model

            result = QCL_FirmwareParserUtil.validNASModel(mSession.getPlatform(), mSession.getServer().getDisplayModelName());

            if (result) {
                QPKGInstallCheck qpkgCheck = new QPKGInstallCheck(context, qpkgCallback);
                qpkgCheck.checkQPKG();
            } else {
                GlobalData.getInstance().setGlobalValue(globalValue);
                hideProgressDialog();
                Toast.makeText(context, context.getString(R.string.str_only_support_nas_firmware_model), Toast.LENGTH_SHORT).show();
                loginModelCallback.onFail();
            }
        } else {
            GlobalData.getInstance().setGlobalValue(globalValue);
            hideProgressDialog();
            String versionStr = String.format(context.getResources().getString(R.string.str_only_support_nas_firmware_version_and_above), "4.3.0");
            Toast.makeText(context, versionStr, Toast.LENGTH_SHORT).show();
            loginModelCallback.onFail();
        }
    }

    /**
     * Handles messages from loginFinished for events 53 and 54 on the main looper. With
     * loginFailOpenEditPage it opens EditServer and reports nothing to the callback; the outcome
     * then depends on whoever receives REQUEST_CODE_LOGIN_DJ2. Without it, the attempt fails.
     */
    private Handler gotoEditNasHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (loginFailOpenEditPage) {
                Intent intent = new Intent();
                intent.setClass(context, EditServer.class);
                intent.putExtra("server", mSession.getServer());
                intent.putExtra("addServer", false);
                intent.putExtra("errorCode", msg.what);
                intent.putExtra("openDJ2", false);
                Fragment fragment = loginModelCallback.getFragment();
                if(fragment == null) {
                    context.startActivityForResult(intent, REQUEST_CODE_LOGIN_DJ2);
                } else {
                    fragment.startActivityForResult(intent, REQUEST_CODE_LOGIN_DJ2);
                }

            } else {
                GlobalData.getInstance().setGlobalValue(globalValue);
                loginModelCallback.onFail();
            }
        }
    };

    /**
     * Processes the message posted by loginFinished's default branch on the main looper. A
     * cancelled login stops the handler and interrupts the domain thread. A session with an id
     * goes on to the domain-list step. Otherwise the handler's error code picks a message for
     * showMessageAlarm.
     */
    private Handler loginHandler = new Handler(Looper.getMainLooper()) {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DebugLog.log("[QNAP]---handleMessage");

            if (!cancelLogin) {

                if (mSession != null && !mSession.getSid().equals("")) {
                    DebugLog.log("[QNAP]---sid received");
                    DebugLog.log("[QNAP]---server host: " + selServer.getHost());
                    if (qtsSystemAPI != null) {
                        // The video login info stored in the session's extra data is handed to the
                        // API before it is published through CommonResource for other code to use.
                        SYSSystemInfo videoLoginInfo = (SYSSystemInfo) mSession.getExtraInfo("VideoLoginInfo");
                        qtsSystemAPI.updateLoginResultInfo(videoLoginInfo);
                        CommonResource.setOtsSystemAPI(qtsSystemAPI);
                    }
                    // A server with no QID but a cloud name is matched against the QID
                    // controller's cloud devices and persisted, so later steps see the merged
                    // data.
                    if (selServer.getQid().isEmpty() && !selServer.getMycloudnas().isEmpty()) {//QC NAS
                        QBW_QidController cloudDeviceController = QidControllerManager.getInstance(context);
                        if (cloudDeviceController != null && cloudDeviceController.getCloudDeviceListCount() != 0) {
                            selServer = cloudDeviceController.updateSimilarCloudDeviceToServer(selServer);
                            serverController.updateServer(selServer.getUniqueID(), selServer);
                        }
                    }


                    // The domain request is network work, so it runs off the main thread; the
                    // stored server is read first, before selServer is updated below, so its old
                    // addresses can be compared.
                    updateDomainListThread = new Thread(new Runnable() {

                        public void run() {
                            DebugLog.log("[QNAP]---getHostnameAndExternalIpAddress()");
                            QCL_Server oldServer = serverController.getServer(mServerID);
                            if (!cancelLogin) {
                                showProgressDialog(context.getString(R.string.please_wait), mSession.getServer().getName());
                            }
                            try {
                                String errorMessage = "";
                                DomainIPList tmpDomainIPList = new DomainIPList();
                                qtsSystemAPI.getDomainIPList(tmpDomainIPList, mSession, mCommandResultController);
                                DebugLog.log("[QNAP]---updateDomainList() MyCloudNas:" + tmpDomainIPList.getMyCloudNas());
                                DebugLog.log("[QNAP]---updateDomainList() ExternalIP:" + tmpDomainIPList.getExtIP());
                                DebugLog.log("[QNAP]---updateDomainList() DDNS:" + tmpDomainIPList.getDDNS());
                                String[] newDomainIPList = tmpDomainIPList.getDomainIPList();
                                // The same-device comparison is skipped once this server has been
                                // confirmed; an empty message means the addresses are accepted.
                                if (!mSession.getServer().isSameNasConfirmSuccess()) {
                                    errorMessage = QCL_QNAPCommonResource.checkIsSameNAS(context, oldServer, newDomainIPList);
                                }

                                // Saves LAN, cloud, external and DDNS addresses to the stored
                                // server before carrying on to the firmware and package checks.
                                if (errorMessage.isEmpty()) {
                                    selServer.setLocalIP(tmpDomainIPList.getLanIPsHashMap());
                                    selServer.setMycloudnas(tmpDomainIPList.getMyCloudNas());
                                    selServer.setExternalIP(tmpDomainIPList.getExtIP());
                                    selServer.setDDNS(tmpDomainIPList.getDDNS());
                                    serverController.updateServer(selServer.getUniqueID(), selServer);
                                    if (!cancelLogin) {
                                        nasLoginDJ2();
                                    }
                                } else {
                                    // A mismatch hands the decision to showConfirmDialog, which
                                    // either continues the login or ends it.
                                    String strTitle = context.getResources().getString(R.string.warning);
                                    showConfirmDialog(context, strTitle, errorMessage, oldServer, oldServer, mSession, oldServer.getUniqueID(), tmpDomainIPList);
                                }
                            } catch (Exception e) {
                                // A failed domain request does not stop the login; it continues
                                // with the stored addresses unless cancelled.
                                DebugLog.log(e);
                                if (!cancelLogin) {
                                    nasLoginDJ2();
                                }
                            }
                        }
                    });
                    updateDomainListThread.start();
                } else {
                    // Reads the login handler's own error code, not mErrorCode; each branch ends
                    // in showMessageAlarm, whose button restores the snapshot and reports onFail.
                    switch (mNasLoginHandler.getErrorCode()) {
                        case 1: {//Could not access network. Please check the network and try again.
                            DebugLog.log("Can't access network");
                            showMessageAlarm(mSession.getServerName(), context.getResources().getString(R.string.noNetwork));
                        }
                        break;
                        case 2: { //Could not connect to the specified NAS. Please verify the network settings of your NAS and router and try again.
                            DebugLog.log("Can't connect to server");
                            showMessageAlarm(mSession.getServerName(), context.getResources().getString(R.string.str_connection_failed));
                        }
                        break;
                        case 3: { // The username or the password of the specified NAS is incorrect.
                            DebugLog.log("Wrong username or password");
                            showMessageAlarm(mSession.getServerName(), context.getResources().getString(R.string.wrongUsernameorPassword));
                        }
                        break;
                        // FW version < 4.1.0 or the nas is not supported.
                        case 11: {
                            DebugLog.log("FW version error");
                            String message = context.getResources().getString(R.string.str_only_support_nas_firmware_version_and_above, "4.1.0");
                            showMessageAlarm(mSession.getServerName(), message);
                        }
                        break;
                        // Any code not listed above gets the generic connection-failed message.
                        default: {
                            showMessageAlarm(mSession.getServerName(), context.getResources().getString(R.string.str_connection_failed));
                        }
                        break;
                    }
                }
            } else {
                DebugLog.log("[QNAP]---stopLogin");
                // Stops the handler, and the domain thread if one was started; no callback is made
                // on this path.
                mNasLoginHandler.cancel();

                if (updateDomainListThread != null) {
                    updateDomainListThread.interrupt();
                }
            }
        }
    };

    /**
     * Requests a station token without authorization. A token is stored raw and with a "Bearer "
     * prefix, then getInfo and getVersion start together; only getVersion's chain leads to
     * onSuccess. Retrofit on Android delivers these callbacks on the main thread, so the dialog
     * and toast calls here need no posting.
     */
    private void fetchAccessToken(String tokenScope, LoginType loginTypeObj) {

        ApiInterface apiService = ApiClient.getNonAuthorizedClient(ApiClient.TIMEOUT_NORMAL).create(ApiInterface.class);

        Call<ResponseModel<LoginResponse>> call = apiService.loginStation(tokenScope, loginTypeObj);

        call.enqueue(new retrofit2.Callback<ResponseModel<LoginResponse>>() {
            @Override
            public void onResponse(Call<ResponseModel<LoginResponse>> call, Response<ResponseModel<LoginResponse>> response) {

                if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                    String accessToken = response.body().getData().getAccessToken();
                    if (accessToken != null) {
                        GlobalData.getInstance().setStationToken(accessToken);
                        // The prefixed form is the header value used by later authorized requests,
                        // while the raw token is kept separately as the station token.
                        GlobalData.getInstance().setAccessToken("Bearer " + accessToken);
                        // getInfo's result never reaches the callback, so a failed info request
                        // does not stop the login.
                        getInfo();
                        getVersion();
                    } else {
                        GlobalData.getInstance().setGlobalValue(globalValue);
                        hideProgressDialog();
                        loginModelCallback.onFail();
                    }
                } else {
                    // An HTTP error or an empty body is handled like a network failure in
                    // onFailure: relogin mode fails silently, otherwise the error dialog is shown
                    // if enabled.
                    hideProgressDialog();
                    GlobalData.getInstance().setGlobalValue(globalValue);
                    if (loginMode == MODE_RELOGIN_ACCOUNT) {
                        loginModelCallback.onFail();
                    } else if (isShowErrorDlg) {
                        showAPPLoginConnectErrorDlg();
                    } else {
                        loginModelCallback.onFail();
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseModel<LoginResponse>> call, Throwable t) {
                hideProgressDialog();
                GlobalData.getInstance().setGlobalValue(globalValue);
                if (loginMode == MODE_RELOGIN_ACCOUNT) {
                    loginModelCallback.onFail();
                } else if (isShowErrorDlg) {
                    showAPPLoginConnectErrorDlg();
                } else {
                    loginModelCallback.onFail();
                }
            }
        });
    }

    /**
     * Saves the device uid on the server and in GlobalData. When updateServer reports no stored
     * server for this id, the server is added, its new unique id is fetched and applied when
     * non-empty, and it is saved again. A failed request is ignored.
     */
    private void getInfo() {
        ApiInterface apiService = ApiClient.getClient(context, ApiClient.TIMEOUT_NORMAL).create(ApiInterface.class);

        Call<ResponseModel<NASInfoResponse>> call = apiService.getInfo();

        call.enqueue(new retrofit2.Callback<ResponseModel<NASInfoResponse>>() {
            @Override
            public void onResponse(Call<ResponseModel<NASInfoResponse>> call, Response<ResponseModel<NASInfoResponse>> response) {

                if (response.isSuccessful() && response.body().getData() != null && response.body().getData().getSuid() != null) {
                    //try to update server
                    selServer.setNASUid(response.body().getData().getSuid());
                    GlobalData.getInstance().setUid(response.body().getData().getSuid());

                    if (!serverController.updateServer(selServer.getUniqueID(), selServer)) {
                        serverController.newServer(selServer);
                        // fetch the unique ID of the newly added server
                        String uniqueID = ServerControlManager.getInstance(context).getLatestServerUniqueID();
                        if (uniqueID != null && !uniqueID.equals("")) {
                            selServer.setUniqueID(uniqueID);
                        }
                        //update values to server
                        serverController.updateServer(selServer.getUniqueID(), selServer);
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseModel<NASInfoResponse>> call, Throwable t) {
            }
        });
    }

    /**
     * Continues to the CDN step only when CommonUtils.checkVersion accepts the reported build
     * version; a missing build or version, a rejected version or a network error ends the attempt
     * with onFail.
     */
    private void getVersion() {
        ApiInterface apiService = ApiClient.getClient(context, ApiClient.TIMEOUT_NORMAL).create(ApiInterface.class);

        Call<ResponseModel<NASVersionResponse>> call = apiService.getVersion();

        call.enqueue(new retrofit2.Callback<ResponseModel<NASVersionResponse>>() {
            @Override
            public void onResponse(Call<ResponseModel<NASVersionResponse>> call, Response<ResponseModel<NASVersionResponse>> response) {

                if (response.isSuccessful() && response.body().getData().getBuild() != null && response.body().getData().getBuild().getVersion() != null) {
                    String version = response.body().getData().getBuild().getVersion();
                    if (CommonUtils.checkVersion(version)) {
                        getCDNStatus();
                    } else {
                        GlobalData.getInstance().setGlobalValue(globalValue);
                        hideProgressDialog();
                        loginModelCallback.onFail();
                    }
                } else {
                    GlobalData.getInstance().setGlobalValue(globalValue);
                    hideProgressDialog();
                    loginModelCallback.onFail();
                }

            }

            @Override
            public void onFailure(Call<ResponseModel<NASVersionResponse>> call, Throwable t) {
                GlobalData.getInstance().setGlobalValue(globalValue);
                hideProgressDialog();
                loginModelCallback.onFail();
            }
        });
    }

    /**
     * Clears the CDN flag first, so it stays off unless this request succeeds. A CDN is saved only
     * when the response succeeds with code 200 and its address equals the NAS IP. onSuccess is
     * called whatever the outcome, so the CDN lookup can never fail a login.
     */
    private void getCDNStatus() {
        GlobalData.getInstance().setCDN(false);
        ApiInterface apiService = ApiClient.getClient(context, ApiClient.TIMEOUT_NORMAL).create(ApiInterface.class);
        Call<ResponseModel<CDNResponse>> call = apiService.getCDNStatus();
        call.enqueue(new retrofit2.Callback<ResponseModel<CDNResponse>>() {
            @Override
            public void onResponse(Call<ResponseModel<CDNResponse>> call, Response<ResponseModel<CDNResponse>> response) {
                hideProgressDialog();
                if (response.isSuccessful()) {
                    if (response.body().getData().getResult() != null && response.body().getData().getSuccess()) {
                        if (response.body().getData().getResult().getCode() == 200) {
                            CDN cdn = response.body().getData().getResult();
                            if (cdn.getCdnAddress().equals(GlobalData.getInstance().getNASIP())) {
                                GlobalData.getInstance().saveCDN(cdn);
                            }
                        }
                    }
                }
                loginModelCallback.onSuccess();
            }

            @Override
            public void onFailure(Call<ResponseModel<CDNResponse>> call, Throwable t) {
                hideProgressDialog();
                loginModelCallback.onSuccess();
            }
        });
    }

    private void showProgressDialog(String string, String serverName) {
        // Does nothing in relogin mode; otherwise a new dialog is built on the UI thread each call
        // and replaces the stored reference.
        if (loginMode != MODE_RELOGIN_ACCOUNT) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    View dialog = View.inflate(context, R.layout.qbu_enable_stationserver_dialog, null);
                    TextView textViewConnectTo = dialog.findViewById(R.id.textView_Loading);
                    textViewConnectTo.setText(String.format(context.getResources().getString(R.string.connect_to), serverName));
                    TextView textViewConnectionType = dialog.findViewById(R.id.textView_ConnectionType);
                    textViewConnectionType.setText(string);

                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
                    mProgressDialog = alertBuilder.setView(dialog).create();
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();
                }
            });
        }
    }

    private void hideProgressDialog() {
        // Does nothing in relogin mode or when no dialog is stored; the field is nulled so a
        // second call is harmless.
        if (loginMode != MODE_RELOGIN_ACCOUNT && mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /* Activity Result */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        DebugLog.log("[QNAP]---ServerLogin onActivityResult()");
        switch (requestCode) {
            case REQUESTCODE_EDITSERVER: // Request Code for Edit Server Content
                break;
            case REQUESTCODE_SERVERSEARCH: // Request Code for Server Search
            case REQUESTCODE_ADDSERVERMANUALLY: // Request Code for Add Server Manually Page
                if (requestCode == REQUESTCODE_SERVERSEARCH && resultCode == REQUESTCODE_SERVERSEARCH) {
                    break;
                }
                if (resultCode == Activity.RESULT_OK) {
                    selServer = arrayServerData.get(0);
                    serverLogin();
                }
                break;
            case REQUEST_CODE_QID_LOGIN: {
                if (resultCode == Activity.RESULT_OK) {
                    DebugLog.log("[QNAP]---ServerLogin onActivityResult() Activity.RESULT_OK");

                } else if (resultCode == 10) {
                    DebugLog.log("[QNAP]---ServerLogin onActivityResult() Target match");
                    // Reloaded from storage because the QID screen may have updated the stored
                    // server, and the retry must use those values.
                    selServer = serverController.getServer(selServer.getUniqueID());
                    serverLogin();
                } else if (resultCode == 11) {
                    DebugLog.log("[QNAP]---ServerLogin onActivityResult() Target not match");
                }
            }
            break;
        }
    }

    /**
     * Shown after a failed token request when error dialogs are on and the mode is not relogin.
     * Use other connection opens the handler's connection picker, which continues through
     * selectCallback. Modify opens EditServer or fails, depending on loginFailOpenEditPage. The
     * back key restores the snapshot and fails, and an exception while building the dialog is only
     * logged, leaving no outcome.
     */
    protected void showAPPLoginConnectErrorDlg() {
        try {
            View dialog = View.inflate(context, R.layout.qbu_widget_login_error_dialog, null);
            TextView textViewTitle = dialog.findViewById(R.id.textView_error_info);
            textViewTitle.setText(R.string.connect_fail_recommend_you_use_other_connection);

            Button btnUseOtherConnection = dialog.findViewById(R.id.button_UseOtherConnection);
            btnUseOtherConnection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLoginErrorAlertDlg.dismiss();
                    // A new handler is built because the picker needs one bound to the current
                    // qtsSystemAPI; its results come back through a new AuthLoginListener.
                    mNasLoginHandler = new QBW_NASLoginHandler.Builder(context).
                            setQBW_AuthenticationAPI(qtsSystemAPI).
                            setLaunchBehavior(1).
                            create();
                    mNasLoginHandler.showSelectConnectDlg(new AuthLoginListener(), selServer, selectCallback);
                }
            });
            Button btnModify = dialog.findViewById(R.id.button_Modify);
            btnModify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLoginErrorAlertDlg.dismiss();
                    // The message is used only for its code 1, the same code gotoEditNasHandler
                    // sends for event 53.
                    Message m = new Message();
                    m.what = 1;
                    if (loginFailOpenEditPage) {
                        Intent intent = new Intent();
                        intent.setClass(context, EditServer.class);
                        intent.putExtra("server", selServer);
                        intent.putExtra("addServer", false);
                        intent.putExtra("errorCode", m.what);
                        intent.putExtra("openDJ2", false);
                        Fragment fragment = loginModelCallback.getFragment();
                        if(fragment == null) {
                            context.startActivityForResult(intent, REQUEST_CODE_LOGIN_DJ2);
                        } else {
                            fragment.startActivityForResult(intent, REQUEST_CODE_LOGIN_DJ2);
                        }

                    } else {
                        GlobalData.getInstance().setGlobalValue(globalValue);
                        loginModelCallback.onFail();
                    }
                }
            });
            Button btnSave = dialog.findViewById(R.id.button_Save_anyway);
            btnSave.setVisibility(View.GONE);
            AlertDialog.Builder choiceDialog = new AlertDialog.Builder(context);
            choiceDialog.setTitle(R.string.connection_failure);
            // Not cancelable, so the back key is handled in the key listener below rather than as
            // a cancel.
            choiceDialog.setCancelable(false);
            choiceDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    DebugLog.log("onKey() called");
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        GlobalData.getInstance().setGlobalValue(globalValue);
                        dialog.dismiss();
                        loginModelCallback.onFail();
                    }
                    return false;
                }
            });
            choiceDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    GlobalData.getInstance().setGlobalValue(globalValue);
                    dialog.dismiss();
                    loginModelCallback.onFail();
                }
            });
            mLoginErrorAlertDlg = choiceDialog.setView(dialog).create();
            mLoginErrorAlertDlg.show();
        } catch (Exception e) {
            DebugLog.log("Exception: " + e.toString());
        }
    }

}
