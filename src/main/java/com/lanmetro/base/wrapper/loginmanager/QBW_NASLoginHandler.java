/*
 * Drives a login attempt to a NAS server and every dialog that can follow from its result. The
 * public entry points (NASLogin, NASLoginWithUDP, NASLoginWithTUTK) store the caller's listener in
 * mLoginListener and pass the internal LoginServerStatusListener to a private NASLogin. That
 * method shows a progress dialog, starts a background thread and acquires a session through the
 * QBW_SessionManager singleton. It then switches on the command-result controller's error code to
 * report success, raise an alert, offer to enable or install a station, ask for two-step
 * verification, edit credentials or choose another connection route. All UI work goes to the main
 * thread through progressDialogHandler or Activity.runOnUiThread, so the context must be an
 * Activity. A UDP search runs beside each login to notice the selected server answering from an
 * unknown LAN address, which later drives an IP-change retry.
 */
package com.lanmetro.base.wrapper.loginmanager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_IPInfoItem;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.common.library.search.udpsearch.QCL_UDPControllPoint;
import java.util.HashMap;
import android.app.Activity;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import com.lanmetro.base.wrapper.R;
import com.lanmetro.common.library.datastruct.QCL_VolumeInfo;
import com.lanmetro.debugtools.DebugLog;
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_SessionManagerConfiguration;
import com.lanmetro.common.library.datastruct.QCL_NASControlInfo;
import com.lanmetro.common.library.search.udp.protocol.QCL_Protocols;
import com.lanmetro.common.library.search.udpsearch.QCL_PacketReceivedEvent;
import com.lanmetro.common.library.search.udpsearch.QCL_PacketReceivedEventParam;
import com.lanmetro.common.library.util.QCL_HelperUtil;
import java.util.Map;
import com.lanmetro.common.library.util.QCL_FirmwareParserUtil;
import com.lanmetro.common.library.util.QCL_QNAPCommonResource;
import android.view.LayoutInflater;
import android.view.WindowManager;
import com.lanmetro.base.ui.widget.dialog.QBU_DialogManager;
import com.lanmetro.common.library.util.QCL_ScreenUtil;
import android.support.annotation.Nullable;
import android.view.Window;
import android.widget.CheckBox;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_ServerController;
import com.lanmetro.common.library.util.QCL_WakeOnLan;
import java.util.ArrayList;
import com.lanmetro.common.library.util.QCL_NetworkCheck;
import com.lanmetro.common.library.datastruct.QCL_LoginUtil;
import android.widget.SimpleAdapter;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_QidController;
import com.lanmetro.debugtools.DebugToast;
import java.util.List;


/**
 * Handles NAS login: constants, callback interfaces, state fields and the dialog and
 * button listeners used to drive the login flow.
 */
public class QBW_NASLoginHandler
{

    /**
     * Keys for each row map in the connection-method list; createConnectionDialog writes the same
     * literals and the SimpleAdapter binds them to the method and host text views.
     */
    private static final String LOGIN_HOST_NAME_INFO = "host_name";
    private static final String LOGIN_METHOD = "login_method";

    /* Different launch from */
    public static final int FROM_APP_LOGIN = 1;
    /**
     * With FROM_EDIT_SERVER, failures open the edit-mode dialogs, which can also offer
     * LOGIN_SAVE_ANYWAY; with FROM_APP_LOGIN they open the app-login dialogs that offer another
     * connection route.
     */
    public static final int FROM_EDIT_SERVER = 2;
    public static final int FROM_MANUAL_LOGIN = 3;
    /**
     * No branch tests this value, so a handler launched with it falls through to the final else
     * arms: showUsernamePasswordErrorDlg for code 3 and showConnectErrorDlg for plain connection
     * failures.
     */
    public static final int FROM_CHOOSE_PHOTO_AUTO_UPLOAD_SERVER = 4;
    /**
     * Set by hideDialog; most failure paths then skip their dialogs and report
     * LOGIN_GOTO_EDIT_USERPASSWORD_ERROR straight to the listener.
     */
    public static final int FROM_FOLLOW_LOGIN = 5;

    /**
     * Static, so it is shared by every instance and overwritten by each constructor with the
     * Builder's value. A value of 1 labels the cloud-name route accordingly, lets a "mycloudnas"
     * host add that route, and lets certificate retries on loopback or cloudlink addresses go
     * through doConnectTUTK; any other value uses the DDNS label and route.
     */
    private static int buildOemType = 1;
    public static final String MYCLOUDNAS_LOWER_CASE = "mycloudnas";
    public static final String MYQNAPCLOUD_LOWER_CASE = "myqnapcloud";
    /**
     * Extra event codes passed to loginFinished alongside LOGIN_SUCCESS to LOGIN_SAVE_ANYWAY;
     * listeners must tell them apart by value, since all share one int range from 50 to 61.
     */
    public static final int LOGIN_FAIL_NEED_QID_WEBVIEW_LOGIN = 60;
    public static final int LOGIN_FAIL_TOKEN_EXPIRED = 61;
    public static final int LOGIN_QSYNC_DEVICE_WIPED = 56;
    /**
     * Two-step verification modes: 0 verifies with a one-time code, 1 with the answer to a
     * security question.
     */
    public static final int TWO_STEP_VERIFY_BY_CODE = 0;
    public static final int TWO_STEP_VERIFY_BY_ANSWER = 1;

    /**
     * Package id of the authenticator app the two-step dialog opens or offers to download.
     */
    private static final String GOOGLE_AUTHENTICATOR_PACKAGE_NAME = "com.google.android.apps.authenticator2";

    /* Progress dialog handler messages */
    private static final int PROGRESS_DIALOG_SHOW = 1;
    /**
     * Each of these what values makes progressDialogHandler dismiss the current mLoginDialog and
     * build a new one. SHOW and INSTALLING_STATION_SELECT_VOLUME carry their own Cancel button;
     * INSTALLING_STATION and CONFIRM_INSTALLING_STATION can be cancelled with Back, which
     * interrupts the install threads; the others cannot be closed by the user.
     */
    private static final int PROGRESS_DIALOG_DISMISS = 2;
    private static final int PROGRESS_DIALOG_ENABLEING_STATION = 3;
    private static final int PROGRESS_DIALOG_ENABLEING_WEB_SERVER = 4;
    private static final int PROGRESS_DIALOG_SEND_REQUEST = 5;
    private static final int PROGRESS_DIALOG_INSTALLING_STATION = 6;
    private static final int PROGRESS_DIALOG_INSTALLING_STATION_SELECT_VOLUME = 7;
    private static final int PROGRESS_DIALOG_SUPPORT_SELECT_VOLUME = 8;
    private static final int PROGRESS_DIALOG_CONFIRM_INSTALLING_STATION = 9;
	/**
	 * Set only by blockProgressDialog() and never cleared in this class, so from then on every
	 * progress message, DISMISS included, is ignored for the life of the handler.
	 */
	private boolean blockProgressDialog = false;

    /**
     * Set only through the public showSelectConnectDlg overload. For servers where
     * isGoogleAccount() is true, NASLogin passes the chosen address and port to this callback
     * instead of acquiring a session; when it is null such logins end with only the progress
     * dialog dismissed.
     */
    private SelectCallback selectCallback;

    public static final int showconfirmdlg = 1;


	/**
	 * One login route per implementation; createConnectionDialog stores them in mSelectMap keyed
	 * by list position, and the certificate dialog builds one directly from the last address used.
	 */
	public static interface doSelectConnectType {
        public void connect();
	}


	/**
	 * In every call shown here the third argument carries the port of the address passed as the
	 * second.
	 */
	public static interface SelectCallback {
        public void onCallback(QCL_Server qcl_server, String message, String location);
	}

    /**
     * Event codes passed to QBW_LoginStatusListener.loginFinished; LOGIN_CANCEL is also sent when
     * the user dismisses an error alert built with retFail set.
     */
    public static final int LOGIN_SUCCESS = 50;
    public static final int LOGIN_FAIL = 51;
    public static final int LOGIN_CANCEL = 52;
    public static final int LOGIN_GOTO_EDIT_UNKNOWN_ERROR = 53;
    public static final int LOGIN_GOTO_EDIT_USERPASSWORD_ERROR = 54;
    public static final int LOGIN_SAVE_ANYWAY = 55;

    /**
     * Listener for the station-install flow; set by showInstallStationConfirmDlg and
     * getVolumeForInstallStation, and read by the volume list click and by the cancel handlers of
     * the install progress dialogs.
     */
    private QBW_LoginStatusListener mLoginStatusListener;

    private View mView = null;

    /**
     * Cast to Activity on many paths (runOnUiThread, isFinishing), so the Builder must receive an
     * Activity context; release() sets it to null.
     */
    private Context mContext = null;

	// private Member
	private AlertDialog mLoginDialog = null;
    /**
     * The current background login. NASLogin, NASLoginWithTwoStepVerification and the cancel paths
     * interrupt it; several cancel handlers call interrupt() on it directly, so they assume a
     * login has already started.
     */
    private Thread mLoginThread = null;
    /**
     * Created once by the constructor; stopUDPthread quits this looper and nulls both fields, and
     * nothing here recreates them, so later UDP packets are dropped by the null check in
     * mUDPPacketReceivedEvent.
     */
    private HandlerThread mParsePacketHandlerThread = null;
    private Handler mParsePacketHandler = null;

    /**
     * Shared result carrier between this class, the session manager and the auth API: error codes,
     * the cancel flag, security code or answer, the last connection IP and port. NASLogin replaces
     * it with a new instance for every attempt, so a listener receives the instance of the attempt
     * that ended.
     */
    private QBW_CommandResultController mCommandResultController = new QBW_CommandResultController();

    /**
     * Server currently being logged into; NASLogin, showSelectConnectDlg, NASLoginWithTUTK and the
     * cloud device-list updates all reassign it.
     */
    private QCL_Server mSelServer = null;
    /**
     * Session from the latest acquireSession; it can be null or have an empty sid after a failure,
     * and the cancel paths remove it from the session manager.
     */
    private QCL_Session mNewSession = null;
    /**
     * Session returned by the two-step verification request, kept apart from mNewSession.
     */
    private QCL_Session mNewSessionTwoStepVerification = null;

    /**
     * Internal listener handed to the session manager and to every internal login; it relays
     * loginFinished and notifyTwoStepVerification to mLoginListener. NASLogin replaces it with a
     * new instance each attempt.
     */
    private LoginServerStatusListener mNASLoginHandlerListener = new LoginServerStatusListener();
    /**
     * Caller's listener, set by the public entry points; while it is null, results relayed by
     * LoginServerStatusListener are dropped.
     */
    private QBW_LoginStatusListener mLoginListener = null;
    /**
     * Inputs of the credentials dialog, replaced each time showEditUserPsdDlg builds it.
     */
    private EditText mUserNameEditText = null;
    private EditText mUserPasswordEditText = null;
    /**
     * One dialog slot shared by the credentials dialog and both two-step dialogs; each builder
     * dismisses whatever is there before creating its own.
     */
    private Dialog mEditDialog = null;
    /**
     * Written by the packet handler; showIPchangeDlg stores mNewIP in the server only while this
     * is true and mNewIP is non-empty, and its No button sets it false.
     */
    boolean mUseNewIP = true;

    /**
     * Non-empty once the selected server answered the UDP search from an address not in its LAN
     * list; the default failure branch of NASLogin then offers showIPchangeDlg before any other
     * error dialog.
     */
    private String mNewIP = "";
    /**
     * Main-thread handler used only to post waitResultRunnable 30 seconds after a UDP search
     * starts.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Running UDP search, if any; replaced by checkMACandUDP and stopped and nulled by
     * stopUDPthread or the packet handler.
     */
    private QCL_UDPControllPoint mUDPControllPoint = null;
    /**
     * List position to route. Rows are added in order host, each LAN IP, cloud name, DDNS,
     * external IP, with one counter for both the row list and this map, so keys match adapter
     * positions. Example: no duplicate host info, two LAN IPs and a DDNS name give keys 0 host, 1
     * and 2 LAN, 3 DDNS.
     */
    private HashMap<Integer, doSelectConnectType> mSelectMap = new HashMap<Integer,doSelectConnectType>();

    /**
     * Text views of the SHOW progress dialog; notifyConnectionTypeChange writes into
     * mTextViewConnectionType while that dialog is up.
     */
    private TextView mTextViewConnectionType = null;
    private TextView mTextViewConnectTo = null;

    /**
     * NASLogin stores the start time; the difference is logged and written to the controller as
     * the login process time. Example: start 1000 and end 3500 give 2500 ms. The two-step path
     * measures from the last NASLogin start.
     */
    private long mStartTime = 0;
    private long mEndTime = 0;

    /**
     * Auth API from the Builder, used for enabling and installing stations, enabling the web
     * server, install status, the security question and the emailed security code.
     */
    private QBW_AuthenticationAPI mAuthAPI = null;

    /**
     * Address given to the last public NASLoginWithUDP or NASLoginWithTUTK call; reused when a
     * login is rerun after a station or web server is enabled or installed.
     */
    private QCL_IPInfoItem mIPInfoItem = null;

    /**
     * Written only in NASLogin's branch without an explicit address; the route classes pass it to
     * getConnetItem, so it holds whatever the latest such login computed and is empty before one
     * ran.
     */
    private String hostFullName = "";

    /**
     * One of the FROM_* values; decides which failure dialog or callback NASLogin and the QID and
     * token dialogs use.
     */
    private int mLaunchFrom = FROM_APP_LOGIN;
    /**
     * Cleared after every non-Google login attempt; the Modify buttons of the connection-error
     * dialogs report LOGIN_GOTO_EDIT_USERPASSWORD_ERROR when it is true and
     * LOGIN_GOTO_EDIT_UNKNOWN_ERROR when false.
     */
    private boolean mIsUserNamePasswordError = false;
    /**
     * Error dialog built by showAPPLoginConnectErrorDlg or showEditModeConnectErrorDlg; its own
     * buttons dismiss it through this field.
     */
    private AlertDialog mLoginErrorAlertDlg = null;
    /**
     * Last QID-suggest, token-expired or cloud-server-error dialog shown.
     */
    private AlertDialog mQidSuggestLoginDialog = null;
    /**
     * Set by NASLoginWithTUTK and copied into the controller's break flag in NASLogin, where it
     * blocks the forced-verify fallback; doConnectTUTK clears it once its login has started.
     */
    private boolean mLoginTryTutkOnly = false;

    /**
     * Two-step dialog views; setSecurtiyCode fills mEditTextSecurityCode from outside.
     */
    private EditText mEditTextSecurityCode = null;
    private TextView mTextViewSecurityQuestion = null;
    private EditText mEditTextSecurityAnswer = null;
    /**
     * Filled by getSecurityQuestion on a background thread and read when the question dialog is
     * built; null after a failed request.
     */
    private String securityQuestion = "";
    /**
     * Cleared the first time the code dialog is shown.
     */
    private boolean isFirstTryTwoStep = true;

    /**
     * Last connection-type text passed to notifyConnectionTypeChange, used to skip repeats.
     */
    private String lastDisplayMessage ="";
    /**
     * Volume number chosen in the install-volume list; empty when the clicked position is beyond
     * the volume list. installStation passes it to the auth API.
     */
    private String mSelectVolumeNo = "";

    /**
     * When false, the SHOW dialog hides its other-connection button, and plain connection failures
     * from edit or app login report LOGIN_GOTO_EDIT_USERPASSWORD_ERROR instead of opening an error
     * dialog.
     */
    private Boolean loginFailOpenEditPage = true;

    /**
     * Posted 30 seconds after each UDP search starts. stopUDPthread ends that search and also
     * shuts down the packet-parsing thread.
     */
    private Runnable waitResultRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            stopUDPthread();
        }
    };

    // Cancel button of the login progress dialog: stops searching and the login thread, then reports a cancelled login.
    private DialogInterface.OnClickListener loginCancelButtonListener = new DialogInterface.OnClickListener()
    {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            stopUDPthread();
            // The controller is cancelled before the thread is interrupted so the login thread's
            // isCancelled checks return before it reports any other result.
            if (mCommandResultController != null)
            {
                mCommandResultController.cancel();
            }
            mLoginThread.interrupt();
            progressDialogHandler.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
            mNASLoginHandlerListener.loginFinished(LOGIN_CANCEL, mNewSession, mCommandResultController);
        }
    };

    /**
     * Thread started by installStation. The install dialogs' cancel handlers interrupt it and set
     * this field to null, and the thread checks for null before reporting, so a cancelled install
     * sends no second result.
     */
    private Thread mStartInstallStationThread = null;

    /**
     * Status-polling thread of showInstallStationConfirmDlg; nulled on cancel so the thread skips
     * its confirmation dialog.
     */
    private Thread mInstallStationThread = null;

    /**
     * Collects the context, auth API, OEM type and launch source; create() runs the private
     * constructor, which also reinitialises the session manager singleton.
     */
    public static class Builder {

        private Context context = null;
        private QBW_AuthenticationAPI authAPI = null;
        private int launchFrom = FROM_APP_LOGIN;
		/**
		 * Copied into the static QBW_NASLoginHandler.buildOemType when the handler is constructed.
		 */
		private int buildOemType = 1;

        /**
         * Builder for QBW_NASLoginHandler object
         *
         * @param context Context needed to use in QBW_NASLoginHandler
         */
        public Builder(Context context) {
            this.context = context;
        }

		/**
		 * The auth API is required by the station, web server and two-step flows; without it those
		 * calls fail on a null reference.
		 */
		public Builder setQBW_AuthenticationAPI(QBW_AuthenticationAPI _instance){
			this.authAPI = _instance;
			return this;
		}

        public Builder setOemType(int buildOemType) {
            this.buildOemType = buildOemType;
            return this;
        }

        /**
         * Expects one of the FROM_* constants; the default is FROM_APP_LOGIN.
         */
        public Builder setLaunchBehavior(int launchFrom) {
            this.launchFrom = launchFrom;
            return this;
        }

        /**
         * Each call builds a separate handler with its own packet thread and reinitialises the
         * session manager with that handler's listener.
         */
        public QBW_NASLoginHandler create() {
            QBW_NASLoginHandler params = new QBW_NASLoginHandler(this);
            return params;
        }
    }

    /**
     * Rows were added in the order of getVolumeInfoArrayList, so the clicked position indexes the
     * same list.
     */
    class ListViewVolumeListOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position < mCommandResultController.getVolumeInfoArrayList().size()) {
                mSelectVolumeNo = ((QCL_VolumeInfo) mCommandResultController.getVolumeInfoArrayList().get(position)).getVolumeNumber();
            } else {
                mSelectVolumeNo = "";
            }
            // Status 0 with both flags false takes the install path: the installing dialog is
            // shown and the auth API is asked to install on mSelectVolumeNo.
            installStation(0,
                    false, false, mLoginStatusListener);
        }
    }

    /**
     * Bound to the main looper so background threads can change mLoginDialog by sending a what
     * value; every branch except DISMISS dismisses the current dialog and assigns a new one, so
     * only one progress dialog is kept.
     */
    private Handler progressDialogHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Once blocked, no progress dialog is shown or dismissed.
            if (blockProgressDialog) return;

            // The handler runs on the main looper, so this check holds for every message it
            // receives.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                try {
                    // Resolved once per message for the station texts; it falls back to "station"
                    // for packages not mapped.
                    String stationName = getStationNameByPackageName();
                    switch (msg.what) {
                        case PROGRESS_DIALOG_SHOW: // login progress

                            // A dialog still showing from an earlier step is closed first so two
                            // progress dialogs never stack.
                            if (mLoginDialog != null && mLoginDialog.isShowing()) {
                                mLoginDialog.dismiss();
                                mLoginDialog = null;
                            }

                            View loginDialogView = View.inflate(mContext, R.layout.qbu_login_dialog, null);
                            // The connect_to template receives the server name, so mSelServer must
                            // be set before SHOW is sent.
                            String connectTo = String.format(
                                    mContext.getResources().getString(R.string.connect_to),
                                    mSelServer.getName());
                            mTextViewConnectTo = (TextView) loginDialogView.findViewById(R.id.textView_Loading);
                            mTextViewConnectTo.setText(connectTo);

                            Button btnUseOtherConnection = (Button) loginDialogView.findViewById(R.id.button_UseOtherConnection);

                            // Other-connection button visibility follows loginFailOpenEditPage;
                            // the TV-remote check below can still hide it.
                            if (loginFailOpenEditPage) {
                                btnUseOtherConnection.setVisibility(View.VISIBLE);
                            } else {
                                btnUseOtherConnection.setVisibility(View.GONE);
                            }
                            btnUseOtherConnection.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Opens the route chooser in place; createConnectionDialog
                                    // cancels the running login and replaces mLoginDialog.
                                    createConnectionDialog();
                                }
                            });
                            if(mSelServer!=null && mSelServer.isTVRemoteByAuto()){
                                btnUseOtherConnection.setVisibility(View.GONE);
                            }

                            Button btnCancel = (Button) loginDialogView.findViewById(R.id.button_Cancel);
                            // Same teardown as the Back key below: stop the search, cancel the
                            // controller, interrupt the thread, close the dialog, drop the session
                            // and report LOGIN_CANCEL.
                            btnCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    stopUDPthread();
                                    if (mCommandResultController != null) {
                                        mCommandResultController.cancel();
                                    }
                                    mLoginThread.interrupt();
                                    if (mLoginDialog != null && mLoginDialog.isShowing()) {
                                        mLoginDialog.dismiss();
                                        mLoginDialog = null;
                                    }

                                    // A session created before the cancel is removed from the
                                    // session manager so it is not reused.
                                    if (mNewSession != null) {
                                        QBW_SessionManager.getSingletonObject().removeSession(mNewSession);
                                    }

                                    mNASLoginHandlerListener.loginFinished(LOGIN_CANCEL, mNewSession,
                                            mCommandResultController);
                                }
                            });

                            mTextViewConnectionType = (TextView) loginDialogView.findViewById(R.id.textView_ConnectionType);
                            mTextViewConnectionType.setText(mContext.getResources().getString(R.string.preparing));
                            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mContext);
                            alertBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                @Override
                                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                                    // Only the Back key's ACTION_UP is acted on and consumed;
                                    // other keys and the down event pass through.
                                    if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                                        stopUDPthread();
                                        if (mCommandResultController != null) {
                                            mCommandResultController.cancel();
                                        }
                                        mLoginThread.interrupt();
                                        if (mLoginDialog != null && mLoginDialog.isShowing()) {
                                            mLoginDialog.dismiss();
                                            mLoginDialog = null;
                                        }

                                        if (mNewSession != null) {
                                            QBW_SessionManager.getSingletonObject().removeSession(mNewSession);
                                        }
                                        mNASLoginHandlerListener.loginFinished(LOGIN_CANCEL,
                                                mNewSession,
                                                mCommandResultController);
                                        return true;
                                    }
                                    return false;
                                }
                            });
                            mLoginDialog = alertBuilder.setView(loginDialogView).create();
                            // Touches outside are ignored so only Cancel or Back end the attempt.
                            mLoginDialog.setCanceledOnTouchOutside(false);
                            mLoginDialog.show();

                            break;
                        // Dismissal also ends the UDP search, so every login result or cancel that
                        // dismisses progress stops searching.
                        case PROGRESS_DIALOG_DISMISS: // close login dialog
                            stopUDPthread();
                            if (mLoginDialog != null && mLoginDialog.isShowing()) {
                                try {
                                    // Dismissing while the Activity is finishing is skipped; the
                                    // field is cleared either way.
                                    if (!((Activity) mContext).isFinishing()) {
                                        mLoginDialog.dismiss();
                                    }
                                } catch (Exception e) {
                                    DebugLog.log(e);
                                }
                            }
                            mLoginDialog = null;
                            break;
                        // Shown while enableStation runs; not cancelable, so it stays until
                        // DISMISS.
                        case PROGRESS_DIALOG_ENABLEING_STATION: // enabling station
                            if (mLoginDialog != null && mLoginDialog.isShowing()) {
                                mLoginDialog.dismiss();
                                mLoginDialog = null;
                            }
                            View dialogView_station = View.inflate(mContext, R.layout.qbu_enable_stationserver_dialog, null);
                            String titleStr = String.format(mContext.getResources().getString(R.string.connect_to), mSelServer.getName());
                            TextView textView_Loading = (TextView) dialogView_station.findViewById(R.id.textView_Loading);
                            textView_Loading.setText(titleStr);

                            String stationLaunchStr = String.format(mContext.getResources().getString(R.string.enabling_station), stationName);
                            TextView textView_ConnectionType = (TextView) dialogView_station.findViewById(R.id.textView_ConnectionType);
                            textView_ConnectionType.setText(stationLaunchStr);

                            AlertDialog.Builder builder_station = new AlertDialog.Builder(mContext);
                            mLoginDialog = builder_station.setView(dialogView_station).create();
                            mLoginDialog.setCanceledOnTouchOutside(false);
                            mLoginDialog.setCancelable(false);
                            mLoginDialog.show();
                            break;
                        case PROGRESS_DIALOG_ENABLEING_WEB_SERVER: // enabling web
                            if (mLoginDialog != null && mLoginDialog.isShowing()) {
                                mLoginDialog.dismiss();
                                mLoginDialog = null;
                            }
                            View dialogView_web = View.inflate(mContext, R.layout.qbu_enable_stationserver_dialog, null);
                            String titleStr_web = String.format(mContext.getResources().getString(R.string.connect_to), mSelServer.getName());
                            TextView textView_Loading_web = (TextView) dialogView_web.findViewById(R.id.textView_Loading);
                            textView_Loading_web.setText(titleStr_web);

                            String webLaunchStr = mContext.getResources().getString(R.string.enabling_web);
                            TextView textView_ConnectionType_web = (TextView) dialogView_web.findViewById(R.id.textView_ConnectionType);
                            textView_ConnectionType_web.setText(webLaunchStr);

                            AlertDialog.Builder builder_web = new AlertDialog.Builder(mContext);
                            mLoginDialog = builder_web.setView(dialogView_web).create();
                            mLoginDialog.setCanceledOnTouchOutside(false);
                            mLoginDialog.setCancelable(false);
                            mLoginDialog.show();
                            break;
                        // Generic loading dialog for two-step requests; the connect-to title is
                        // hidden.
                        case PROGRESS_DIALOG_SEND_REQUEST: // plain loading
                            if (mLoginDialog != null && mLoginDialog.isShowing()) {
                                mLoginDialog.dismiss();
                                mLoginDialog = null;
                            }
                            View dialogView_push = View.inflate(mContext, R.layout.qbu_enable_stationserver_dialog, null);
                            String titleStr_push = String.format(mContext.getResources().getString(R.string.connect_to), mSelServer.getName());
                            TextView textView_Loading_push = (TextView) dialogView_push.findViewById(R.id.textView_Loading);
                            textView_Loading_push.setText(titleStr_push);
                            textView_Loading_push.setVisibility(View.GONE);

                            String pushLaunchStr = mContext.getResources().getString(R.string.loading);
                            TextView textView_ConnectionType_push = (TextView) dialogView_push.findViewById(R.id.textView_ConnectionType);
                            textView_ConnectionType_push.setText(pushLaunchStr);

                            AlertDialog.Builder builder_push = new AlertDialog.Builder(mContext);
                            mLoginDialog = builder_push.setView(dialogView_push).create();
                            mLoginDialog.setCanceledOnTouchOutside(false);
                            mLoginDialog.setCancelable(false);
                            mLoginDialog.show();
                            break;
                        // Cancelable with Back; the cancel listener interrupts both install
                        // threads, drops the session and reports LOGIN_CANCEL to
                        // mLoginStatusListener.
                        case PROGRESS_DIALOG_INSTALLING_STATION: // installing station, cancelable
                            if (mLoginDialog != null && mLoginDialog.isShowing()) {
                                mLoginDialog.dismiss();
                                mLoginDialog = null;
                            }
                            View dialogView_apk = View.inflate(mContext, R.layout.qbu_enable_stationserver_dialog, null);
                            String titleStr_apk = String.format(mContext.getResources().getString(R.string.connect_to), mSelServer.getName());
                            TextView textView_Loading_apk = (TextView) dialogView_apk.findViewById(R.id.textView_Loading);
                            textView_Loading_apk.setText(titleStr_apk);

                            String installStationStr = String.format(mContext.getResources().getString(R.string.installing_station), stationName);
                            TextView textView_ConnectionType_apk = (TextView) dialogView_apk.findViewById(R.id.textView_ConnectionType);
                            textView_ConnectionType_apk.setText(installStationStr);

                            AlertDialog.Builder builder_apk = new AlertDialog.Builder(mContext);
                            mLoginDialog = builder_apk.setView(dialogView_apk).create();
                            mLoginDialog.setCanceledOnTouchOutside(false);
                            mLoginDialog.setCancelable(true);
                            mLoginDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    // Nulling the fields is the signal installStation and the
                                    // polling thread check before reporting.
                                    if (mInstallStationThread != null) {
                                        mInstallStationThread.interrupt();
                                        mInstallStationThread = null;
                                    }
                                    if (mStartInstallStationThread != null) {
                                        mStartInstallStationThread.interrupt();
                                        mStartInstallStationThread = null;
                                    }

                                    QBW_SessionManager.getSingletonObject().removeSession(mNewSession);
                                    mLoginStatusListener.loginFinished(LOGIN_CANCEL,
                                            mNewSession,
                                            mCommandResultController);
                                }
                            });
                            mLoginDialog.show();
                            break;
                        case PROGRESS_DIALOG_INSTALLING_STATION_SELECT_VOLUME: // select volume to install station
                            if (mLoginDialog != null && mLoginDialog.isShowing()) {
                                mLoginDialog.dismiss();
                                mLoginDialog = null;
                            }
                            View dialogView_volume = View.inflate(mContext, R.layout.qbu_volume_select_install_station_dialog, null);
                            TextView textView_select = (TextView) dialogView_volume.findViewById(R.id.select_volume);
                            textView_select.setText(String.format(mContext.getResources().getString(R.string.select_volume_to_install_station), stationName));
                            ListView listView_volumeList = (ListView) dialogView_volume.findViewById(R.id.listView_Volume_list);

                            // One row per volume label, in list order, matching
                            // ListViewVolumeListOnItemClickListener.
                            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1);
                            for (int i = 0; i < mCommandResultController.getVolumeInfoArrayList().size(); i++) {
                                arrayAdapter.add(((QCL_VolumeInfo) mCommandResultController.getVolumeInfoArrayList().get(i)).getVolumeLabel());
                            }
                            listView_volumeList.setAdapter(arrayAdapter);
                            listView_volumeList.setChoiceMode(ListView.CHOICE_MODE_NONE);
                            listView_volumeList.setOnItemClickListener(new ListViewVolumeListOnItemClickListener());
                            // Removes the session and reports LOGIN_CANCEL through the internal
                            // listener.
                            Button btnCancel_volume = (Button) dialogView_volume.findViewById(R.id.button_Cancel);
                            btnCancel_volume.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mNewSession != null) {
                                        QBW_SessionManager.getSingletonObject().removeSession(mNewSession);
                                    }
                                    mNASLoginHandlerListener.loginFinished(LOGIN_CANCEL,
                                            mNewSession,
                                            mCommandResultController);
                                }
                            });
                            AlertDialog.Builder builder_volume = new AlertDialog.Builder(mContext);
                            mLoginDialog = builder_volume.setView(dialogView_volume).create();
                            mLoginDialog.setCanceledOnTouchOutside(false);
                            mLoginDialog.setCancelable(false);
                            mLoginDialog.show();
                            break;
                        // Shown while getVolumeForInstallStation asks whether the install volume
                        // can be chosen.
                        case PROGRESS_DIALOG_SUPPORT_SELECT_VOLUME: // getting volume information
                            if (mLoginDialog != null && mLoginDialog.isShowing()) {
                                mLoginDialog.dismiss();
                                mLoginDialog = null;
                            }
                            View dialogView_get = View.inflate(mContext, R.layout.qbu_enable_stationserver_dialog, null);
                            String titleStr_get = String.format(mContext.getResources().getString(R.string.connect_to), mSelServer.getName());
                            TextView textView_Loading_get = (TextView) dialogView_get.findViewById(R.id.textView_Loading);
                            textView_Loading_get.setText(titleStr_get);
                            String checkInfoStr_get = mContext.getResources().getString(R.string.get_volume_installing_station);
                            TextView textView_ConnectionType_get = (TextView) dialogView_get.findViewById(R.id.textView_ConnectionType);
                            textView_ConnectionType_get.setText(checkInfoStr_get);
                            AlertDialog.Builder builder_get = new AlertDialog.Builder(mContext);
                            mLoginDialog = builder_get.setView(dialogView_get).create();
                            mLoginDialog.setCanceledOnTouchOutside(false);
                            mLoginDialog.setCancelable(false);
                            mLoginDialog.show();
                            break;
                        // Shown while showInstallStationConfirmDlg polls an install already in
                        // progress; cancelling it stops both install threads.
                        case PROGRESS_DIALOG_CONFIRM_INSTALLING_STATION: // installing station, cancelable
                            if (mLoginDialog != null && mLoginDialog.isShowing()) {
                                mLoginDialog.dismiss();
                                mLoginDialog = null;
                            }
                            View dialogView_installing = View.inflate(mContext, R.layout.qbu_enable_stationserver_dialog, null);
                            String titleStr_installing = String.format(mContext.getResources().getString(R.string.connect_to), mSelServer.getName());
                            TextView textView_Loading_installing = (TextView) dialogView_installing.findViewById(R.id.textView_Loading);
                            textView_Loading_installing.setText(titleStr_installing);
                            String checkInfoStr_installing = String.format(mContext.getResources().getString(R.string.installing_station), stationName);
                            TextView textView_ConnectionType_installing = (TextView) dialogView_installing.findViewById(R.id.textView_ConnectionType);
                            textView_ConnectionType_installing.setText(checkInfoStr_installing);
                            AlertDialog.Builder builder_installing = new AlertDialog.Builder(mContext);
                            mLoginDialog = builder_installing.setView(dialogView_installing).create();
                            mLoginDialog.setCanceledOnTouchOutside(false);
                            mLoginDialog.setCancelable(true);
                            mLoginDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {

                                    if (mInstallStationThread != null) {
                                        mInstallStationThread.interrupt();
                                        mInstallStationThread = null;
                                    }
                                    if (mStartInstallStationThread != null) {
                                        mStartInstallStationThread.interrupt();
                                        mStartInstallStationThread = null;
                                    }

                                    QBW_SessionManager.getSingletonObject().removeSession(mNewSession);
                                    mLoginStatusListener.loginFinished(LOGIN_CANCEL,
                                            mNewSession,
                                            mCommandResultController);
                                }
                            });
                            mLoginDialog.show();
                            break;
                        default:
                            break;
                    }

                } catch (Exception ex) {
                    // Failures while building a dialog, such as a context that is not an Activity,
                    // are logged and the message is dropped.
                    DebugLog.log(ex);
                }
            }
        }
    };

    /**
     * Copies the Builder's values and initialises the session manager with this handler's auth API
     * and listener; NASLogin later registers a new listener instance for every attempt.
     */
    private QBW_NASLoginHandler(Builder builder){
        mContext = builder.context;
        mAuthAPI = builder.authAPI;
        mLaunchFrom  = builder.launchFrom;
        buildOemType = builder.buildOemType;
        QBW_SessionManager.getSingletonObject().init(new QBW_SessionManagerConfiguration.Builder(mContext).setAuthenticationAPI(mAuthAPI).seLoginStatusListener(mNASLoginHandlerListener).build());


        // Both fields are still null during construction, so every handler starts its own packet
        // thread.
        if (mParsePacketHandlerThread == null && mParsePacketHandler == null) {
            mParsePacketHandlerThread = new HandlerThread("SearchLocalServerParsePacketHandlerThread");
            mParsePacketHandlerThread.start();
            // Records a new IP when the selected server answers from an address it is not known by
            mParsePacketHandler = new Handler(mParsePacketHandlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // Runs on the packet thread; each message object is the event parameter
                    // forwarded by mUDPPacketReceivedEvent.
                    QCL_PacketReceivedEventParam param = (QCL_PacketReceivedEventParam) msg.obj;
                    if (param != null) {
                        byte[] buf = param.getByteArrayData();
                        if (buf != null) {
                            String localAddress = param.getLocalAddress();
                            localAddress = localAddress.substring(
                                    localAddress.indexOf("/") + 1,
                                    localAddress.length());
                            // The header MAC uses "-" separators, which are turned into ":" to
                            // compare with getMAC0 while ignoring case.
                            String preamble = QCL_Protocols.getCmdHeaderMacAddress(buf).replaceAll("-", ":");
                            // Packets from other devices are ignored; mSelServer must be set
                            // before the search starts.
                            if (mSelServer.getMAC0().compareToIgnoreCase(preamble) == 0) {
                                // Cleared first so a known address leaves no stale new IP.
                                mNewIP = "";
                                mUseNewIP = false;
                                boolean bChange = true;
                                // A match with any known LAN IP means the server has not moved;
                                // the search is then stopped early.
                                for (Map.Entry<String, String> entry : mSelServer.getLocalIP().entrySet()) {
                                    if (entry.getValue().equals(localAddress)) {
                                        bChange = false;
                                        break;
                                    }
                                }
                                if (!bChange) {
                                    if (mUDPControllPoint != null) {
                                        mUDPControllPoint.asyncStop();
                                        mUDPControllPoint = null;
                                    }
                                    return;
                                }

                                // An unknown address is recorded and passed to the controller;
                                // NASLogin's default failure branch then offers to reconnect with
                                // it.
                                mUseNewIP = true;
                                mNewIP = localAddress;
                                if(mCommandResultController != null){
                                    mCommandResultController.setNewIP(mNewIP);
                                }
                                DebugLog.log("!!!!!! get new IP " + mNewIP);
                            }
                        }
                    }
                }
            };
        }
    }

    /**
     * Only the context is dropped; threads, dialogs and the UDP search are left as they are.
     */
    public void release() {
        mContext = null;
    }

    /**
     * Cancels only the controller. The running login thread returns at its next isCancelled check
     * without calling any listener or dismissing the progress dialog.
     */
    public void cancel() {
        if (!mCommandResultController.isCancelled()) {
            mCommandResultController.cancel();
        }

    }

    /**
     * Reads the controller of the latest attempt, since NASLogin replaces it each time.
     */
    public int getErrorCode() {
        return mCommandResultController.getErrorCode();
    }

    /**
     * Elapsed milliseconds stored by the latest finished login or two-step request.
     */
    public long getLoginProcessTime() {
        return mCommandResultController.getLoginProcessTime();
    }

    /**
     * Stops the search and shuts down the packet-parsing thread; the fields are nulled before the
     * looper quits so fire() stops forwarding packets immediately.
     */
    public void stopUDPthread() {
        if (mUDPControllPoint != null) {
            mUDPControllPoint.asyncStop();
            mUDPControllPoint = null;
        }
        if (mParsePacketHandler != null && mParsePacketHandlerThread != null) {
            mParsePacketHandler.removeCallbacks(mParsePacketHandlerThread);
            mParsePacketHandler = null;
            final HandlerThread destroyThread = mParsePacketHandlerThread;
            mParsePacketHandlerThread = null;
            destroyThread.getLooper().quit();
        }
    }


    /**
     * Posts an alert to the UI thread; the title is omitted when null or empty. When retFail is
     * true, the button also reports LOGIN_CANCEL, which is how most fatal login errors end the
     * flow.
     */
    private void alarmWithTitle(final LoginServerStatusListener listener, final String title, final String message, final int btnString, final boolean retFail, final View view) {
        ((Activity) mContext).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

                if (title != null && !title.isEmpty()) {
                    builder.setTitle(title);
                }
                builder.setMessage(message);
                builder.setPositiveButton(mContext.getResources().getString(btnString), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (retFail) {
                            listener.loginFinished(LOGIN_CANCEL, mNewSession, mCommandResultController);
                        }
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();

            }
        });
    }

    /**
     * Same alert without a title.
     */
    private void alarm(final LoginServerStatusListener listener, final String message, final int btnString, final boolean retFail, final View view) {
        alarmWithTitle(listener, "", message, btnString, retFail, view);
    }

    /**
     * Three listed packages install straight away; for the others a background thread shows the
     * volume-check dialog and asks the auth API whether the install volume can be chosen. If it
     * can, the volume list is shown and a click continues through installStation; if not,
     * installation starts on the default volume.
     */
    public void getVolumeForInstallStation(final int stationStatus, final boolean isShowErrorMsg, final boolean isReLogin, final QBW_LoginStatusListener tempListener) {
        String appPackageName = QCL_HelperUtil.getVlinkAppPackageName(mContext);
        if (appPackageName.equalsIgnoreCase("com.zendavel.qfile") || appPackageName.equalsIgnoreCase("com.zendavel.qfilehd") || appPackageName.equalsIgnoreCase("com.zendavel.qsync")) {
            installStation(stationStatus, isShowErrorMsg, isReLogin, tempListener);
        } else {
            Thread startGetVolumeForInstallStationThread = new Thread() {
                @Override
                public void run() {
                    progressDialogHandler.sendEmptyMessage(PROGRESS_DIALOG_SUPPORT_SELECT_VOLUME);
                    if (mAuthAPI.isInstallStationVolumeSelectable(mCommandResultController)) {
                        // Stored before the list appears because the list's click handler installs
                        // with mLoginStatusListener.
                        mLoginStatusListener = tempListener;
                        progressDialogHandler.sendEmptyMessage(PROGRESS_DIALOG_INSTALLING_STATION_SELECT_VOLUME);
                    } else {
                        progressDialogHandler.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
                        installStation(stationStatus, isShowErrorMsg, isReLogin, tempListener);
                    }
                }
            };
            startGetVolumeForInstallStationThread.start();

        }
    }

    /**
     * Status 4 or either flag set skips the install step and goes straight to the outcome.
     * Example: showInstallStationConfirmDlg passes status 4 with reLogin true, so the login is
     * rerun; status 0 with both flags false shows the installing dialog and calls the auth API
     * first.
     */
    public void installStation(final int stationStatus, boolean isShowErrorMsg, boolean isReLogin, final QBW_LoginStatusListener tempListener) {
        mStartInstallStationThread = new Thread() {
            // Copied into fields so the thread can change them after the install call.
            boolean reLogin = isReLogin;
            boolean showErrorMsg = isShowErrorMsg;

            @Override
            public void run() {
                String appPackageName = QCL_HelperUtil.getVlinkAppPackageName(mContext);
                if (stationStatus != 4 && !showErrorMsg && !reLogin) {
                    progressDialogHandler.sendEmptyMessage(PROGRESS_DIALOG_INSTALLING_STATION);

                    // For these two packages the install call goes through the session and this
                    // branch leaves both flags false, so the outcome below is LOGIN_SUCCESS.
                    if (appPackageName.equalsIgnoreCase("com.zendavel.qfile") || appPackageName.equalsIgnoreCase("com.zendavel.qfilehd")) {
                        mAuthAPI.installStation(mNewSession, mSelectVolumeNo, mCommandResultController);
                    } else {
                        // Other packages address the NAS by the last connection IP and port the
                        // controller recorded during login.
                        QCL_NASControlInfo info =  new QCL_NASControlInfo.Builder()
                                .setConnectionIp(mCommandResultController.getLastConnectionIP())
                                .setConnectionPort(mCommandResultController.getLastConnectionPort())
                                .setServer(mSelServer)
                                .build();

                        // Success reruns the login; failure shows an error unless the install
                        // dialog was cancelled meanwhile.
                        if (mAuthAPI.installStation(info, mSelectVolumeNo, mCommandResultController)) {
                            reLogin = true;
                        } else {
                            // A null thread field means the user cancelled the install dialog, so
                            // the attempt ends with LOGIN_CANCEL.
                            if (mStartInstallStationThread == null) {
                                progressDialogHandler.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
                                tempListener.loginFinished(LOGIN_CANCEL, mNewSession, mCommandResultController);
                                return;
                            } else {
                                showErrorMsg = true;
                            }
                        }
                    }
                    progressDialogHandler.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
                }

                // Checked again so a cancel during the install call produces no further callback
                // or login.
                if (mStartInstallStationThread != null) {
                    if (reLogin) {

                        // The whole login, including a new UDP search, is rerun against the same
                        // server with the address of the last public UDP or TUTK call.
                        mSelServer.cleanAlreadyConnectList();
                        NASLoginWithUDP(mNASLoginHandlerListener, mSelServer, mIPInfoItem);
                    } else if (!showErrorMsg) {
                        tempListener.loginFinished(LOGIN_SUCCESS, mNewSession, mCommandResultController);
                    } else if (showErrorMsg) {
                        String err_msg = "";
                        String stationName = getStationNameByPackageName();
                        // Error 104 selects the no-network wording; any other code gets the
                        // generic install failure. The alert reports LOGIN_CANCEL when dismissed.
                        if (mCommandResultController.getErrorCode() == 104) {
                            err_msg = String.format(mContext.getResources().getString(R.string.query_installing_station_status_no_network), stationName);
                        } else {
                            err_msg = String.format(mContext.getResources().getString(R.string.failed_install_station), stationName);
                        }
                        alarm(mNASLoginHandlerListener, err_msg, R.string.dismiss, true, mView);
                    }
                }
            }

        };
        mStartInstallStationThread.start();
    }

    /**
     * Same pattern as installStation without cancellation: shows the enabling dialog, calls the
     * auth API, then reruns the login on success, reports LOGIN_SUCCESS for the two session-based
     * packages, or alerts and ends with LOGIN_CANCEL on failure.
     */
    public void enableStation(final QBW_LoginStatusListener tempListener) {
        Thread startEnableStationThread = new Thread() {
            @Override
            public void run() {
                progressDialogHandler.sendEmptyMessage(PROGRESS_DIALOG_ENABLEING_STATION);
                String appPackageName = QCL_HelperUtil.getVlinkAppPackageName(mContext);
                boolean reLogin = false;
                boolean showErrorMsg = false;
                if (appPackageName.equalsIgnoreCase("com.zendavel.qfile") || appPackageName.equalsIgnoreCase("com.zendavel.qfilehd")) {
                    mAuthAPI.enableStation(mNewSession, mCommandResultController);
                } else {

                    QCL_NASControlInfo info =  new QCL_NASControlInfo.Builder()
                            .setConnectionIp(mCommandResultController.getLastConnectionIP())
                            .setConnectionPort(mCommandResultController.getLastConnectionPort())
                            .setServer(mSelServer)
                            .build();


                    // A true result means the station is enabled and the login is attempted again
                    // from the start.
                    if (mAuthAPI.enableStation(info, mCommandResultController)) {
                        reLogin = true;
                    } else {
                        showErrorMsg = true;
                    }
                }
                progressDialogHandler.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
                if (reLogin) {
                    mSelServer.cleanAlreadyConnectList();
                    NASLoginWithUDP(mNASLoginHandlerListener, mSelServer, mIPInfoItem);
                } else if (!showErrorMsg) {
                    tempListener.loginFinished(LOGIN_SUCCESS, mNewSession, mCommandResultController);
                }
                if (showErrorMsg) {
                    String stationName = getStationNameByPackageName();
                    String err_msg = String.format(mContext.getResources().getString(R.string.failed_enable_station), stationName);
                    alarm(mNASLoginHandlerListener, err_msg, R.string.dismiss, true, mView);
                }

            }

        };
        startEnableStationThread.start();
    }


    /**
     * Called by the UDP search; forwards each packet as a what 0 message so parsing runs on the
     * packet thread, and drops it once that thread has been stopped.
     */
    private QCL_PacketReceivedEvent mUDPPacketReceivedEvent = new QCL_PacketReceivedEvent() {
        @Override
        public void fire(QCL_PacketReceivedEventParam param) {
            if (param != null) {
                Message msg = Message.obtain();
                if (msg != null) {
                    msg.what = 0;
                    msg.obj = param;
                    if (mParsePacketHandler != null) {
                        mParsePacketHandler.sendMessage(msg);
                    }
                }
            }
        }
    };

    /**
     * Runs on a background thread: shows the enabling dialog, asks the auth API to enable the web
     * server, then either reruns the login or alerts with LOGIN_CANCEL on dismissal.
     */
    public void enableWebServer(final QBW_LoginStatusListener listener) {
        Thread startEnableWebServiceThread = new Thread() {
            @Override
            public void run() {
                // Show progress dialog.
                progressDialogHandler.sendEmptyMessage(PROGRESS_DIALOG_ENABLEING_WEB_SERVER);

                mNASLoginHandlerListener.notifyConnectionTypeChange(mContext.getResources()
                        .getString(R.string.enabling_web));

                boolean relogin = false;

                // The request uses a copy of the server, and the rerun login below uses that copy
                // too, so mSelServer points to the copy afterwards.
                QCL_Server tmpServer = new QCL_Server(mSelServer);
                QCL_NASControlInfo info = new QCL_NASControlInfo.Builder()
                        .setConnectionIp(mCommandResultController.getLastConnectionIP())
                        .setConnectionPort(mCommandResultController.getLastConnectionPort())
                        .setServer(tmpServer)
                        .build();

                if (mAuthAPI.enableWebServer(info, mCommandResultController)) {
                    relogin = true;
                }

                progressDialogHandler.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);

                if (relogin) {
                    info.getServer().cleanAlreadyConnectList();
                    NASLoginWithUDP(mNASLoginHandlerListener, info.getServer(), mIPInfoItem);
                } else {
                    String errorMessage = String.format(mContext.getResources()
                            .getString(R.string.enable_station_or_server_failed), mContext.getResources().getString(R
                            .string.web_server));

                    alarm(mNASLoginHandlerListener, errorMessage, R.string.dismiss, true, mView);
                }
            }
        };
        startEnableWebServiceThread.start();
    }

    /**
     * On a background thread, reads the install status. While it is 1 or 2 the installing dialog
     * is shown and the status is polled every 3 seconds; 4 reruns the login and anything else
     * shows the install error. Any other first status shows a confirmation dialog instead.
     * Example: reads of 1, 1, 4 poll once, sleep 3 s, then break on 4 and log in again.
     */
    protected void showInstallStationConfirmDlg(final LoginServerStatusListener listener, final QCL_Server
            server, final String message) {
        mLoginStatusListener = listener;
        mInstallStationThread = new Thread() {
            boolean reLogin = false;
            boolean showErrorMsg = false;
            int stationStatus = 0;

            @Override
            public void run() {
                stationStatus = mAuthAPI.getStationInstallStatus(mCommandResultController);
                // While the station is still being set up, wait for it to finish.
                if (stationStatus == 1 || stationStatus == 2) {
                    progressDialogHandler.sendEmptyMessage(PROGRESS_DIALOG_CONFIRM_INSTALLING_STATION);

                    while (stationStatus == 1 || stationStatus == 2) {
                        DebugLog.log("showInstallStationConfirmDlg: " + stationStatus);

                        stationStatus = mAuthAPI.getStationInstallStatus(mCommandResultController);
                        if (stationStatus == 4) {
                            break;
                        }

                        try {
                            Thread.sleep(3000);
                        } catch (Exception ex) {
                            // An interrupt during the sleep, as from the cancel handler, ends the
                            // thread without a callback.
                            return;
                        }
                    }

                    // installStation starts its own thread, so DISMISS here closes the installing
                    // dialog shown by the poll while that thread runs.
                    if (stationStatus == 4) {
                        reLogin = true;
                        installStation(stationStatus, showErrorMsg, reLogin, listener);
                        progressDialogHandler.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
                    } else {
                        showErrorMsg = true;
                        installStation(stationStatus, showErrorMsg, reLogin, listener);
                        progressDialogHandler.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
                    }

                    return;
                }

                // Null when the installing dialog was cancelled, in which case no confirmation is
                // shown.
                if (mInstallStationThread != null) {
                    boolean isVolumeSelectable = false;
                    // Volume choice is offered only when the firmware string is non-empty and
                    // validNASFWversion accepts it against "4.2.1".
                    if (!server.getFWversion().isEmpty() && QCL_FirmwareParserUtil
                            .validNASFWversion("4.2.1",
                                    server.getFWversion())) {
                        isVolumeSelectable = true;
                    }

                    final boolean isSelectable = isVolumeSelectable;

                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setMessage(message);
                            builder.setPositiveButton(mContext.getResources().getString
                                    (R.string.confirm), new
                                    DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // The controller is reset before the install request
                                            // so the earlier login's state does not mix into the
                                            // install result.
                                            mCommandResultController.reset();
                                            dialog.dismiss();

                                            // The first status read is passed on; if it was 4,
                                            // installStation skips the install call and reports
                                            // LOGIN_SUCCESS.
                                            if (isSelectable) {
                                                getVolumeForInstallStation(stationStatus,
                                                        showErrorMsg, reLogin, listener);
                                            } else {
                                                installStation(stationStatus, showErrorMsg,
                                                        reLogin, listener);
                                            }
                                        }
                                    });
                            builder.setNegativeButton(mContext.getResources().getString(R.string.cancel), new
                                    DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                            // Declining drops the session and ends the flow with
                                            // LOGIN_CANCEL.
                                            QBW_SessionManager.getSingletonObject().removeSession(mNewSession);
                                            listener.loginFinished(LOGIN_CANCEL, mNewSession,
                                                    mCommandResultController);
                                        }
                                    });
                            builder.create().show();
                        }
                    });

                }
            }
        };

        mInstallStationThread.start();
    }

    /**
     * Confirming resets the controller and runs enableStation; cancelling drops the session and
     * reports LOGIN_CANCEL.
     */
    protected void showEnableStationConfirmDlg(final LoginServerStatusListener listener, final
    QCL_Server server, final String message) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage(message);
                builder.setPositiveButton(mContext.getResources().getString(R.string.confirm), new
                        DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                mCommandResultController.reset();
                                dialog.dismiss();
                                enableStation(listener);
                            }
                        });
                builder.setNegativeButton(mContext.getResources().getString(R.string.cancel), new
                        DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                QBW_SessionManager.getSingletonObject().removeSession(mNewSession);
                                listener.loginFinished(LOGIN_CANCEL, mNewSession,
                                        mCommandResultController);
                            }
                        });
                builder.create().show();
            }
        });
    }

    /**
     * Confirming runs enableWebServer; cancelling drops the session and reports LOGIN_CANCEL.
     */
    protected void showEnableWebServerConfirmDlg(final LoginServerStatusListener listener,
                                                 final
                                                 QCL_Server server, final String message) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage(message);
                builder.setPositiveButton(mContext.getResources().getString(R.string.confirm), new
                        DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                enableWebServer(listener);
                            }
                        });
                builder.setNegativeButton(mContext.getResources().getString(R.string.cancel), new
                        DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                QBW_SessionManager.getSingletonObject().removeSession(mNewSession);
                                listener.loginFinished(LOGIN_CANCEL, mNewSession,
                                        mCommandResultController);
                            }
                        });
                builder.create().show();
            }
        });
    }

    /**
     * Asks whether to trust the certificate. On confirm the server is marked as accepted and the
     * same route is retried, picked by matching lastAddress against the cloud name, DDNS, external
     * IP, loopback or cloudlink names, LAN IPs and host, in that order; NASLogin passes an empty
     * address, which falls through to doAutoConnect.
     */
    protected void showVerifyCertificateConfirmDlgV2(final LoginServerStatusListener listener, final
    QCL_Server server, final String message, final String lastAddress) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getAppNameByPackageName();
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage(message);
                builder.setPositiveButton(mContext.getResources().getString(R.string.confirm), new
                        DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                mCommandResultController.setErrorCode(2);
                                server.cleanAlreadyConnectList();
                                // With the certificate marked as passed, a repeated code 41 on the
                                // next attempt is turned into 2 in NASLogin instead of asking
                                // again.
                                server.setSslCertificatePass(true);
                                if (QCL_QNAPCommonResource.checkHasQNAPcloudName(lastAddress)) {
                                    // With OEM type 1 a cloud name uses the cloud route, which
                                    // records first priority 3; other OEM types use the DDNS
                                    // route.
                                    if (buildOemType == 1) {
                                        new doConnectmyqnapcloud(mNASLoginHandlerListener, lastAddress).connect();
                                    } else {
                                        new doConnectDDNS(mNASLoginHandlerListener, lastAddress).connect();
                                    }
                                } else if (lastAddress.equals(server.getDDNS())) {
                                    new doConnectDDNS(mNASLoginHandlerListener, lastAddress).connect();
                                } else if (lastAddress.equals(server.getExternalIP())) {
                                    new doConnectExternal(mNASLoginHandlerListener, lastAddress).connect();
                                } else if ((lastAddress.equalsIgnoreCase("127.0.0.1") ||
                                        lastAddress.equalsIgnoreCase("cloudlink") ||
                                        lastAddress.equalsIgnoreCase("cloudlinkretry"))
                                        && (buildOemType == 1)) {
                                    new doConnectTUTK(mNASLoginHandlerListener).connect();
                                } else if (!lastAddress.isEmpty()) {
                                    // The first LAN IP equal to the address wins and return ends
                                    // the click handler there.
                                    for (Map.Entry<String, String> entry : server.getLocalIP().entrySet()) {
                                        if (lastAddress.equals(entry.getValue())) {
                                            new doConnectLanIP(mNASLoginHandlerListener, lastAddress).connect();
                                            return;
                                        }
                                    }
                                    if (lastAddress.equals(server.getHost())) {
                                        new doConnectHost(mNASLoginHandlerListener, lastAddress)
                                                .connect();
                                    } else {
                                        new doAutoConnect(mNASLoginHandlerListener).connect();
                                    }
                                } else {
                                    new doAutoConnect(mNASLoginHandlerListener).connect();
                                }
                            }
                        });
                builder.setNegativeButton(mContext.getResources().getString(R.string.cancel), new
                        DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (listener != null) {
                                    listener.loginFinished(LOGIN_CANCEL, mNewSession,
                                            mCommandResultController);
                                }
                            }
                        });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });
    }

    /**
     * Only informs; OK reports LOGIN_CANCEL and no retry is offered.
     */
    protected void showVerifyCertificateConfirmDlg(final LoginServerStatusListener listener,
                                                   final QCL_Server server, final String message) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage(message);
                builder.setNegativeButton(mContext.getResources().getString(R.string.ok), new
                        DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                if (listener != null) {
                                    listener.loginFinished(LOGIN_CANCEL, mNewSession,
                                            mCommandResultController);
                                }
                            }
                        });
                builder.create().show();
            }
        });
    }

    /**
     * Used for code 86. Confirming sets code 49 on the controller and opens the two-step code
     * dialog with an empty message; cancelling reports LOGIN_CANCEL.
     */
    private void show2StepBeforeEnableInstallConfirmDlg(final LoginServerStatusListener listener,
                                                        final QCL_Server server) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(mContext.getResources().getString(R.string.two_step_verification));
                String message = String.format(mContext.getResources().getString(R.string
                        .confirm_two_step_enable_install_station_msg), getStationNameByPackageName());
                builder.setMessage(message);
                builder.setPositiveButton(mContext.getResources().getString(R.string.confirm),
                        new
                                DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        mCommandResultController.setErrorCode(49);
                                        show2StepVerificationDlg(listener, server, "");
                                        dialog.dismiss();
                                    }
                                });
                builder.setNegativeButton(mContext.getResources().getString(R.string.cancel), new
                        DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                if (listener != null) {
                                    listener.loginFinished(LOGIN_CANCEL, mNewSession,
                                            mCommandResultController);
                                }
                            }
                        });
                builder.create().show();
            }
        });
    }

    /**
     * The class for connecting tutk cloud
     */

    private class doConnectTUTK implements doSelectConnectType {

        LoginServerStatusListener listener;

        public doConnectTUTK(LoginServerStatusListener listener) {
            this.listener = listener;
        }

        @Override
        public void connect() {
            // The route is remembered as first priority 4 only when the server remembers its first
            // choice.
            if (mSelServer.isRememberLoginFirstPriority()) {
                mSelServer.setLoginFirstPriority(4);
            }
            // This address literal is also one of the names the certificate dialog sends back to
            // this route.
            QCL_IPInfoItem TUTKItem = new QCL_IPInfoItem("cloudlinkretry", "", -1,
                    4, 3, true, false);
            NASLogin(listener, mSelServer, TUTKItem);
            // NASLogin copied the TUTK-only flag into the controller before returning, so clearing
            // it here limits it to this one attempt.
            mLoginTryTutkOnly = false;
        }
    }

    /**
     * The class for connecting the host address
     */

    private class doConnectHost implements doSelectConnectType {
        String mConnectIP = "";
        LoginServerStatusListener listener;
		
		public doConnectHost(LoginServerStatusListener listener, String strIP) {
			this.mConnectIP = strIP;
			this.listener = listener;
		}

		@Override
		public void connect() {
			// Priority 0 is recorded for the host route when the server remembers its first
			// choice.
			if (mSelServer.isRememberLoginFirstPriority()) {
				mSelServer.setLoginFirstPriority(0);
			}

			// A null address sends NASLogin down the branch that derives the target from the
			// server's full host name.
			NASLogin(this.listener, mSelServer, null);
		}
    }

    /**
     * The class for auto connecting for every URL that might connected
     */

    private class doAutoConnect implements doSelectConnectType {
        LoginServerStatusListener listener;

        public doAutoConnect(LoginServerStatusListener listener) {
            this.listener = listener;
        }

        @Override
        public void connect() {
            // Passes a freshly constructed QCL_IPInfoItem instead of a chosen address.
            NASLogin(listener, mSelServer, new QCL_IPInfoItem());
        }
    }

	/**
	 * Stops the current attempt, closes the progress dialog and, on the UI thread, replaces
	 * mEditDialog with the code-entry dialog. Login submits the code with
	 * NASLoginWithTwoStepVerification; the other-way button offers an emailed code or the security
	 * question depending on getLostPhone; a third button opens or downloads the authenticator app.
	 */
	protected void show2StepVerificationDlg(final LoginServerStatusListener listener, final QCL_Server server,final String message){
		final QCL_Server serverNew = server;
		// Cancelling and interrupting ends the login that produced code 49 without any further
		// callback.
		if(mCommandResultController!=null)
			mCommandResultController.cancel();
		if(mLoginThread!=null)
			mLoginThread.interrupt();		
		if(mLoginDialog!=null && mLoginDialog.isShowing() == true){
			mLoginDialog.dismiss();
			mLoginDialog=null;
		}
		if(isFirstTryTwoStep == true)
			isFirstTryTwoStep = false;

		((Activity)mContext).runOnUiThread(new Runnable(){
			@Override
			public void run()
			{
				LayoutInflater factory = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final View customDialogView = factory.inflate(R.layout.qbu_login_dialog_two_step_verification, null);
				if(mEditDialog!=null){
					mEditDialog.dismiss();
					mEditDialog=null;
				}
				mEditDialog = new Dialog(mContext);
				mEditDialog.setContentView(customDialogView);
				mEditDialog.setTitle(mContext.getResources().getString(R.string.two_step_verification));

				mEditTextSecurityCode = (EditText)mEditDialog.findViewById(R.id.edittext_SecurityCodeInput);
				
				// The hint is shown only when the server remembers its password ("1").
				if(server.getDoRememberPassword().equals("1")){
					TextView textview_security_hint = (TextView)mEditDialog.findViewById(R.id.textview_security_hint);
					textview_security_hint.setVisibility(View.VISIBLE);
				}else{
					TextView textview_security_hint = (TextView)mEditDialog.findViewById(R.id.textview_security_hint);
					textview_security_hint.setVisibility(View.GONE);
				}

				// Listeners are told true when the dialog appears and false after a code is
				// submitted.
				if(listener!=null)
					listener.notifyTwoStepVerification(true);
				Button buttonLogin = (Button)mEditDialog.findViewById(R.id.button_Login);
				buttonLogin.setOnClickListener(new Button.OnClickListener() {
					@Override
					public void onClick(View v) {
						String securityCode = "";
						String errorMessage = "";
						boolean checkFlag = true;

						// An empty field is submitted as an empty code; only a missing view counts
						// as an input error.
						if(mEditTextSecurityCode!=null){
							securityCode = "";
							if(String.valueOf(mEditTextSecurityCode.getText()).length()>0)
								securityCode = String.valueOf(mEditTextSecurityCode.getText());
						}else{
							errorMessage += mContext.getResources().getString(R.string.failed_to_check_security_code)+"\n";
							checkFlag = false;
						}
						if(checkFlag){
							NASLoginWithTwoStepVerification(listener, serverNew, message, securityCode, QBW_CommandResultController.TWO_STEP_VERIFY_BY_CODE);
						}else{
							alarm(listener, errorMessage, R.string.confirm, false, mView);
						}
						QCL_ScreenUtil.hideSoftInput(mContext, mEditTextSecurityCode.getWindowToken());
						mEditDialog.dismiss();
						if(listener!=null)
							listener.notifyTwoStepVerification(false);

					}
				});
				Button buttonVerifyAnotherWay = (Button)mEditDialog.findViewById(R.id.button_VerifyAnotherWay);
				buttonVerifyAnotherWay.setOnClickListener(new Button.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Both counters are strings from the controller; Integer.parseInt throws
						// if either is not a number.
						int count =  Integer.parseInt(mCommandResultController.getEmergencyTryCount());
						int limit = Integer.parseInt(mCommandResultController.getEmergencyTryLimit());
						// Example: count "3" and limit "3" show the maximum-reached alert instead
						// of offering another method.
						if(count >= limit){
							String errorMessage = mContext.getResources().getString(R.string.have_reached_maximum);
							alarm(listener, errorMessage, R.string.confirm, false, mView);
						}else{
							// Lost-phone mode 1 offers an emailed code after confirmation; mode 2
							// fetches the security question; other values show nothing here.
							if(mCommandResultController.getLostPhone() == 1){
								DebugLog.log("sendSecurityCodeByMail");
								android.content.DialogInterface.OnClickListener positiveListener = new android.content.DialogInterface.OnClickListener(){
									@Override
									public void onClick(DialogInterface dialog, int which) {
										sendSecurityCodeByMail();
										dialog.dismiss();
									}
								};
								android.content.DialogInterface.OnClickListener negativeListener = new android.content.DialogInterface.OnClickListener(){
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								};
								new AlertDialog.Builder(mContext).setMessage(mContext.getResources().getString(R.string.are_you_sure_that_you_want_to_email_a_security_code)).setCancelable(false).setPositiveButton(mContext.getResources().getString(R.string.confirm),positiveListener).setNegativeButton(mContext.getResources().getString(R.string.cancel),negativeListener).create().show();

							}else if(mCommandResultController.getLostPhone() == 2){
								mEditDialog.dismiss();
								getSecurityQuestion(listener, server, message);						
							}
						}
					}
				});
				int lostPhone = mCommandResultController.getLostPhone();
				DebugLog.log("lostPhone = "+lostPhone);
				// The other-way button appears only for modes 1 and 2.
				if(lostPhone == 1 || lostPhone ==2 ){
					buttonVerifyAnotherWay.setVisibility(View.VISIBLE);
				}else
					buttonVerifyAnotherWay.setVisibility(View.GONE);

				Button buttonGetSecurityCode = (Button)mEditDialog.findViewById(R.id.button_GetSecurityCode);
				buttonGetSecurityCode.setOnClickListener(new Button.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(isGoogleAuthenticatorInstalled()){
							launchGoogleAuthenticator();
						}
						else{
							downloadGoogleAuthenticator();						
						}

					}
				});

				Button buttonCancelLogin = (Button)mEditDialog.findViewById(R.id.button_Cancel);
				buttonCancelLogin.setOnClickListener(new Button.OnClickListener() {
					@Override
					public void onClick(View v) {
						QCL_ScreenUtil.hideSoftInput(mContext, mEditTextSecurityCode.getWindowToken());
						if(listener!=null)
							listener.loginFinished(LOGIN_CANCEL, mNewSession,mCommandResultController);
						mEditDialog.dismiss();
					}
				});
				mEditDialog.show();
				try{
					// Dialog width is 80% of the screen using integer maths: a 1080 px screen
					// gives 1080*8/10 = 864 px.
					int screenWidth = QCL_ScreenUtil.getScreenWidth((Activity)mContext);
					screenWidth = screenWidth *8/10;
					mEditDialog.getWindow().setLayout(screenWidth , WindowManager.LayoutParams.WRAP_CONTENT);
				}catch(Exception ex){
					DebugLog.log(ex);
				}
			}
		} );

	}

	/**
	 * Same teardown as the code dialog, then shows the security question; Login submits the
	 * answer, Back returns to the code dialog, Cancel reports LOGIN_CANCEL.
	 */
	protected void show2StepVerificationQuestionDlg(final LoginServerStatusListener listener, final QCL_Server server,final String message){
		final QCL_Server serverNew = server;
		if(mCommandResultController!=null)
			mCommandResultController.cancel();
		if(mLoginThread!=null)
			mLoginThread.interrupt();		
		if(mLoginDialog!=null && mLoginDialog.isShowing() == true){
			mLoginDialog.dismiss();
			mLoginDialog=null;
		}
		((Activity)mContext).runOnUiThread(new Runnable(){
			@Override
			public void run()
			{
				LayoutInflater factory = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final View customDialogView = factory.inflate(R.layout.qbu_login_dialog_two_step_verification_security_answer, null);
				if(mEditDialog!=null){
					mEditDialog.dismiss();
					mEditDialog=null;
				}
				mEditDialog = new Dialog(mContext);
				mEditDialog.setContentView(customDialogView);
				mEditDialog.setTitle(mContext.getResources().getString(R.string.two_step_verification));

				mTextViewSecurityQuestion = (TextView)mEditDialog.findViewById(R.id.textview_security_question);
				DebugLog.log("securityQuestion = "+ securityQuestion);
				// The layout text is a format template; the question is inserted only when
				// non-empty, otherwise the template stays as laid out.
				String question = String.format(mTextViewSecurityQuestion.getText().toString(), securityQuestion);
				if(mTextViewSecurityQuestion != null && securityQuestion.length() > 0)
					mTextViewSecurityQuestion.setText(question);
				mEditTextSecurityAnswer = (EditText)mEditDialog.findViewById(R.id.edittext_SecurityAnswerInput);

				Button buttonLogin = (Button)mEditDialog.findViewById(R.id.button_Login);
				buttonLogin.setOnClickListener(new Button.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(mEditDialog!=null){
							mEditDialog.dismiss();
						}
						String securityAnswer = "";
						String errorMessage = "";
						boolean checkFlag = true;

						if(mEditTextSecurityAnswer!=null){
							securityAnswer = "";
							if(String.valueOf(mEditTextSecurityAnswer.getText()).length()>0)
								securityAnswer = String.valueOf(mEditTextSecurityAnswer.getText());
						}else{
							errorMessage += mContext.getResources().getString(R.string.failed_to_check_security_answer)+"\n";
							checkFlag = false;
						}
						QCL_ScreenUtil.hideSoftInput(mContext, mEditTextSecurityAnswer.getWindowToken());
						// A missing answer view is the only input error; then the shared try count
						// decides between the maximum-reached dialog and a plain alert.
						if(checkFlag){
							NASLoginWithTwoStepVerification(listener, serverNew, message, securityAnswer, QBW_CommandResultController.TWO_STEP_VERIFY_BY_ANSWER);
						}else{
							// Integer.parseInt throws if either controller string is not a number.
							int count =  Integer.parseInt(mCommandResultController.getEmergencyTryCount());
							int limit = Integer.parseInt(mCommandResultController.getEmergencyTryLimit());
							if(count >= limit){
								errorMessage = mContext.getResources().getString(R.string.have_reached_maximum);
								new AlertDialog.Builder(mContext).setMessage(errorMessage).setPositiveButton(mContext.getResources().getString(R.string.confirm), new android.content.DialogInterface.OnClickListener(){
									@Override
									public void onClick(DialogInterface dialog, int which) {
										show2StepVerificationDlg(listener, serverNew, message);
										dialog.dismiss();
									}
								}).setCancelable(false).create().show();
							}
							else{
								alarm(listener, errorMessage, R.string.confirm, false, mView);
							
							}				
						}

					}
				});
				Button buttonBack = (Button)mEditDialog.findViewById(R.id.button_Back);
				buttonBack.setOnClickListener(new Button.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(mEditDialog!=null){
							mEditDialog.dismiss();
						}
						show2StepVerificationDlg(listener, serverNew, message);
					}
				});

				Button buttonCancelLogin = (Button)mEditDialog.findViewById(R.id.button_Cancel);
				buttonCancelLogin.setOnClickListener(new Button.OnClickListener() {
					@Override
					public void onClick(View v) {
						QCL_ScreenUtil.hideSoftInput(mContext, mEditTextSecurityAnswer.getWindowToken());
						if(listener!=null)
							listener.loginFinished(LOGIN_CANCEL, mNewSession,mCommandResultController);
						if(mEditDialog!=null){
							mEditDialog.dismiss();
						}
					}
				});
				mEditDialog.show();
				try{
					int screenWidth = QCL_ScreenUtil.getScreenWidth((Activity)mContext);
					screenWidth = screenWidth *8/10;
					mEditDialog.getWindow().setLayout(screenWidth , WindowManager.LayoutParams.WRAP_CONTENT);
				}catch(Exception ex){
					DebugLog.log(ex);
				}
			}
		} );

	}
	/**
	 * Offers one choice, or two when showQID is true. Item 0 reports
	 * LOGIN_GOTO_EDIT_USERPASSWORD_ERROR and item 1 reports LOGIN_FAIL_NEED_QID_WEBVIEW_LOGIN,
	 * each with a new session that carries only the server.
	 */
	protected  void showLoginUsernamePasswordErrorDlg(final LoginServerStatusListener listener, final QCL_Server server, final boolean showQID){
		final QCL_Server serverNew = server;
		final String errorMsg = mContext.getResources().getString(R.string.incorrect_username_or_password);

		((Activity)mContext).runOnUiThread(new Runnable(){
			@Override
			public void run()
			{
				final CharSequence choices1[] = {mContext.getResources().getString(R.string.modifynasinfo)};
				final CharSequence choices2[] = {mContext.getResources().getString(R.string.modifynasinfo), mContext.getResources().getString(R.string.qid_signin)};
				CharSequence choices[] = showQID ? choices2 : choices1;
				QBU_DialogManager.showChoiceDialog(mContext, mContext.getResources().getString(R.string.connection_failure), errorMsg, choices, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						QCL_Session tempSession = new QCL_Session();
						tempSession.setServer(serverNew);
						switch (which) {
							case 0:
								if(listener!=null)
									listener.loginFinished(LOGIN_GOTO_EDIT_USERPASSWORD_ERROR, tempSession, mCommandResultController);
								break;

							case 1:
								if(listener!=null)
									listener.loginFinished(LOGIN_FAIL_NEED_QID_WEBVIEW_LOGIN, tempSession, mCommandResultController);
								break;

							default:
								break;
						}

					}
				}, new DialogInterface.OnKeyListener () {
					// This key listener reports LOGIN_CANCEL for every key event it receives and
					// returns false so the default handling still runs.
					@Override
					public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
						if(listener!=null)
							listener.loginFinished(LOGIN_CANCEL, mNewSession, mCommandResultController);
						return false;
					}
				}, false, new DialogInterface.OnCancelListener () {
					@Override
					public void onCancel(DialogInterface arg0) {
						if(listener!=null)
							listener.loginFinished(LOGIN_CANCEL, mNewSession, mCommandResultController);						
					}
				});
			}
		} );
	}


    /**
     * Item 0 reopens the route chooser and item 1 the credentials dialog; Back on key up or
     * cancelling ends with LOGIN_CANCEL.
     */
    protected void showConnectErrorDlg(LoginServerStatusListener listener, QCL_Server serverNew) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                CharSequence[] choices = {mContext.getResources().getString(R.string.other_connection), mContext.getResources().getString(R.string.edit_user_pwd)};

                AlertDialog.Builder choiceDialog = new AlertDialog.Builder(mContext);
                choiceDialog.setTitle(mContext.getResources().getString(R.string.connect_fail_recommend_you_use_other_connection));
                choiceDialog.setItems(choices, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int item) {
                        dialogInterface.dismiss();
                        switch (item) {
                            case 0:
                                showSelectConnectDlg(listener, serverNew);
                                break;
                            case 1:
                                showEditUserPsdDlg(listener, serverNew);
                                break;
                        }

                    }
                });

                choiceDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        DebugLog.log("onKey() called");
                        boolean ret = false;
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_BACK:
                                    dialog.dismiss();
                                    if (listener != null) {
                                        listener.loginFinished(LOGIN_CANCEL, mNewSession, mCommandResultController);
                                    }
                                    ret = true;
                                    break;
                            }
                        }
                        return ret;
                    }
                });
                choiceDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.loginFinished(LOGIN_CANCEL, mNewSession, mCommandResultController);
                        }

                    }
                });

                try {
                    AlertDialog alertDlg = choiceDialog.create();
                    alertDlg.show();
                } catch (Exception e) {
                    DebugLog.log("Exception: " + e.toString());
                }
            }
        });

    }


    /**
     * Asks whether to use the address seen in the UDP search. Yes stores it in the server and logs
     * in to it directly; No falls back to the route chooser when the server has more than one
     * connect entry, otherwise it reports LOGIN_FAIL.
     */
    protected void showIPchangeDlg(LoginServerStatusListener listener, QCL_Server server) {
        QCL_Server serverNew = server;
        final LoginServerStatusListener loginListener = listener;
        ((Activity) this.mContext).runOnUiThread(new Runnable() {

            public void run() {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext);
                builder.setMessage(mContext.getResources().getString(R.string.ip_change_detected_whether_to_connect_with_the_new_ip, mNewIP))
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                // store the new IP in the server before connecting.
                                if (mUseNewIP && !mNewIP.equals("")) {
                                    // Servers with isQGenie() true keep the new address as their
                                    // external IP; others get a LAN entry keyed by the address
                                    // itself.
                                    if (serverNew.isQGenie()) {
                                        serverNew.setExternalIP(mNewIP);
                                    } else {
                                        serverNew.getLocalIP().put(mNewIP, mNewIP);
                                    }
                                }
                                serverNew.cleanLoginRelatedList();
                                QCL_IPInfoItem IpItem;
                                // Without auto port the user's external or internal port is used;
                                // with auto port the server's port. The item arguments differ
                                // between the two kinds of server in the same way.
                                if (!mSelServer.isUseAutoPort()) {
                                    if (serverNew.isQGenie()) {
                                        IpItem = new QCL_IPInfoItem(mNewIP, mSelServer.getUserInputExternalPort(), -1, 2, 2, true, true);
                                    } else {
                                        IpItem = new QCL_IPInfoItem(mNewIP, mSelServer.getUserInputInternalPort(), -1, 1, 1, true, true);
                                    }
                                } else {
                                    if (serverNew.isQGenie()) {
                                        IpItem = new QCL_IPInfoItem(mNewIP, mSelServer.getPort(), -1, 2, 2, true, false);
                                    } else {
                                        IpItem = new QCL_IPInfoItem(mNewIP, mSelServer.getPort(), -1, 1, 1, true, false);
                                    }
                                }


                                NASLogin(loginListener, serverNew, IpItem);
                            }
                        })
                        .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // use old IP list to try to connect Server
                                mUseNewIP = false;
                                dialog.dismiss();

                                // More than one connect entry means another route is still worth
                                // offering.
                                if (serverNew.getConnectList().size() > 1) {
                                    showSelectConnectDlg(loginListener, server);
                                } else {
                                    loginListener.loginFinished(LOGIN_FAIL, mNewSession, mCommandResultController);
                                }

                            }


                        });
                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        boolean ret = false;
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_BACK:
                                    dialog.dismiss();
                                    loginListener.loginFinished(LOGIN_CANCEL, mNewSession, mCommandResultController);
                                    ret = true;
                                    break;
                            }
                        }

                        return ret;
                    }
                });


                try {
                    android.app.AlertDialog alertDlg = builder.create();
                    alertDlg.show();
                } catch (Exception e) {
                    DebugLog.log("Exception: " + e.toString());
                }
            }
        });
    }


    /**
     * Used from the route list when no password is remembered; it builds a new internal listener,
     * hides the title, and after OK runs the chosen route.
     */
    protected void showEditUserPsDlg(doSelectConnectType selectConnectType) {
        LoginServerStatusListener listener = new LoginServerStatusListener();
        showEditUserPsdDlg(listener, selectConnectType, this.mSelServer, false);
    }

    /**
     * Without a route, OK logs in again through NASLogin with an empty address item.
     */
    protected void showEditUserPsdDlg(LoginServerStatusListener listener, QCL_Server server) {
        showEditUserPsdDlg(listener, null, server, true);
    }

    /**
     * Builds the credentials dialog on the UI thread with the stored username and an empty
     * password. OK saves the values to mSelServer and the stored record, resets the login state
     * and reconnects; a missing username shows an alert instead.
     */
    protected void showEditUserPsdDlg(LoginServerStatusListener listener, final @Nullable doSelectConnectType selectConnectType, final QCL_Server server, boolean showTitle) {
        ((Activity) this.mContext).runOnUiThread(new Runnable() {
            public void run() {
                final LayoutInflater factory = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View customDialogView = factory.inflate(R.layout.qbu_edit_user_pwd_dialog, null);

                if (mEditDialog != null) {
                    mEditDialog.dismiss();
                    mEditDialog = null;
                }

                mEditDialog = new Dialog(mContext);
                mEditDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                mEditDialog.setContentView(customDialogView);
                mUserNameEditText = (EditText) mEditDialog.findViewById(R.id.editText_username);
                mUserPasswordEditText = (EditText) mEditDialog.findViewById(R.id.editText_userpassword);
                Button btnDone = (Button) mEditDialog.findViewById(R.id.btn_ok);

                if (showTitle == false) {
                    TextView titleTextView = (TextView) mEditDialog.findViewById(R.id.title);
                    View titleLineView = mEditDialog.findViewById(R.id.titleLine);
                    if (titleTextView != null) {
                        titleTextView.setVisibility(View.GONE);
                    }
                    if (titleLineView != null) {
                        titleLineView.setVisibility(View.GONE);
                    }
                }
                final CheckBox checkBoxRememberPassword = (CheckBox) mEditDialog.findViewById(R.id.checkBox_RememberPassword);
                // The checkbox starts from the server's remembered-password flag ("1" means
                // checked).
                checkBoxRememberPassword.setChecked((mSelServer.getDoRememberPassword().equals("1")) ? true : false);       // restore the saved remember-password state

                mUserNameEditText.setText(mSelServer.getUsername());
                mUserPasswordEditText.setText("");

                final LoginServerStatusListener loginListener = listener;
                btnDone.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        String errString = "";
                        boolean isChecked = true;
                        String userName = "";
                        String userPassword = "";

                        // The username is required; the password may be empty and only a missing
                        // view counts as an error.
                        if (mUserNameEditText != null && String.valueOf(mUserNameEditText.getText()).length() > 0) {
                            userName = String.valueOf(mUserNameEditText.getText());
                        } else {
                            errString += mContext.getResources().getString(R.string.no_username) + "\n";
                            isChecked = false;
                        }

                        if (mUserPasswordEditText != null) {
                            if (String.valueOf(mUserPasswordEditText.getText()).length() > 0) {
                                userPassword = String.valueOf(mUserPasswordEditText.getText());
                            }
                        } else {
                            errString += mContext.getResources().getString(R.string.no_password) + "\n";
                            isChecked = false;
                        }

                        // hide the soft keyboard.
                        QCL_ScreenUtil.hideSoftInput(mContext, mUserNameEditText.getWindowToken());
                        // The dialog closes before validation, so an input error leaves only the
                        // alert on screen.
                        mEditDialog.dismiss();
                        if (isChecked) {
                            mSelServer.setUsername(userName);
                            mSelServer.setPassword(userPassword);

                            // Stored as "1" or "0", the same form the checkbox was restored from.
                            boolean isrememberpassword = (checkBoxRememberPassword != null) ? checkBoxRememberPassword.isChecked() : false;
                            mSelServer.setRememberPassword((isrememberpassword) ? "1" : "0");     // record whether to remember the password


                            //Updating remember username and password.
                            QBW_ServerController mServerController = new QBW_ServerController(mContext);
                            QCL_Server oldServer = mServerController.getServerByUniqueID(mSelServer.getUniqueID());
                            oldServer.setUsername(userName);
                            oldServer.setPassword(userPassword);
                            mServerController.updateServer(mSelServer.getUniqueID(), oldServer);


                            //initial connecting status.
                            if (mCommandResultController != null) {
                                mCommandResultController.reset();
                            }
                            // Login-related lists are cleared so the retry starts over with the
                            // new credentials.
                            mSelServer.cleanLoginRelatedList();


                            if (selectConnectType != null) {
                                selectConnectType.connect();
                            } else {
                                NASLogin(loginListener, mSelServer, new QCL_IPInfoItem());
                            }
                        } else {
                            alarm(loginListener, errString, R.string.confirm, false, mView);
                        }
                    }
                });

                Button cancelButton = (Button) mEditDialog.findViewById(R.id.btn_cancel);
                // Cancel only closes the dialog; unlike Back, no loginFinished is sent from here.
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        QCL_ScreenUtil.hideSoftInput(mContext, mUserNameEditText.getWindowToken());
                        mEditDialog.cancel();
                    }
                });


                // Back on key up closes the dialog and reports LOGIN_CANCEL.
                mEditDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        boolean ret = false;
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_BACK:
                                    dialog.dismiss();

                                    loginListener.loginFinished(LOGIN_CANCEL, mNewSession, mCommandResultController);
                                    ret = true;
                                    break;
                            }
                        }
                        return ret;
                    }
                });

                mEditDialog.show();
            }
        });
    }


    /**
     * Public entry: stores the caller's listener and callback, then opens the route chooser
     * through the internal listener.
     */
    public void showSelectConnectDlg(final QBW_LoginStatusListener listener, final QCL_Server server, SelectCallback selectCallback) {
        this.mLoginListener = listener;
        this.selectCallback = selectCallback;
        showSelectConnectDlg(mNASLoginHandlerListener, server);
    }


    protected void showSelectConnectDlg(LoginServerStatusListener listener, QCL_Server server) {
        // Cleared before the chooser refills it so stale keys cannot map to new rows.
        mSelectMap.clear();
        mSelServer = server;
        ((Activity) this.mContext).runOnUiThread(new Runnable() {
            public void run() {
                createConnectionDialog();
            }
        });
    }


    /**
     * OK reports LOGIN_FAIL_NEED_QID_WEBVIEW_LOGIN with a new session for the server; Cancel falls
     * back to the failure handling chosen by mLaunchFrom.
     */
    protected void showQidLoginConfirmDlg(LoginServerStatusListener listener, QCL_Server server) {
        final LoginServerStatusListener loginListener = listener;
        final QCL_Server serverNew = server;

        ((Activity) this.mContext).runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(R.string.connection_failure);
                builder.setMessage(R.string.qid_suggest_to_login_message);
                builder.setCancelable(true);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        QCL_Session nasSession = new QCL_Session();
                        nasSession.setServer(serverNew);
                        if (loginListener != null) {
                            loginListener.loginFinished(LOGIN_FAIL_NEED_QID_WEBVIEW_LOGIN, nasSession, mCommandResultController);
                        }
                    }
                });
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // show the proper fail message base on the launching behavior.
                        if (mLaunchFrom == FROM_EDIT_SERVER) {
                            // Manual logins attach the server to mNewSession, so the session must
                            // exist here.
                            DebugLog.log("FROM_EDIT_SERVER");
                            showEditModeConnectErrorDlg(loginListener, mSelServer);
                        } else if (mLaunchFrom == FROM_APP_LOGIN) {
                            DebugLog.log("FROM_APP_LOGIN");
                            showAPPLoginConnectErrorDlg(loginListener, mSelServer);
                        } else if (mLaunchFrom == FROM_MANUAL_LOGIN) {
                            DebugLog.log("FROM_MANUAL_LOGIN");
                            mNewSession.setServer(mSelServer);
                            loginListener.loginFinished(LOGIN_FAIL, mNewSession, mCommandResultController);
                        } else if (mLaunchFrom == FROM_FOLLOW_LOGIN) {
                            loginListener.loginFinished(LOGIN_GOTO_EDIT_USERPASSWORD_ERROR, mNewSession, mCommandResultController);
                        } else {
                            showConnectErrorDlg(loginListener, mSelServer);
                        }
                    }
                });
                mQidSuggestLoginDialog = builder.create();
                mQidSuggestLoginDialog.show();
            }
        });
    }


    /**
     * Shows the stored QID in the message; OK reports LOGIN_FAIL_TOKEN_EXPIRED with a new session,
     * Cancel takes the same launch-source fallbacks as the QID dialog.
     */
    protected void showTokenExpiredConfirmDlg(final LoginServerStatusListener listener, final QCL_Server server) {
        final QCL_Server serverNew = server;
        ((Activity) mContext).runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder builder2 = new AlertDialog.Builder(mContext);
                builder2.setTitle(R.string.qid_expired);
                builder2.setMessage(String.format(mContext.getResources().getString(R.string.qid_expired_message), mSelServer.getQid()));
                builder2.setCancelable(true);
                builder2.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        QCL_Session session = new QCL_Session();
                        session.setServer(serverNew);
                        if (listener != null) {
                            listener.loginFinished(LOGIN_FAIL_TOKEN_EXPIRED, session, mCommandResultController);
                        }
                    }
                });
                builder2.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (mLaunchFrom == FROM_EDIT_SERVER) {
                            DebugLog.log("(Ethan)FROM_EDIT_SERVER");
                            showEditModeConnectErrorDlg(listener, mSelServer);
                        } else if (mLaunchFrom == FROM_APP_LOGIN) {
                            DebugLog.log("(Ethan)FROM_APP_LOGIN");
                            showAPPLoginConnectErrorDlg(listener, mSelServer);
                        } else if (mLaunchFrom == FROM_MANUAL_LOGIN) {
                            DebugLog.log("(Ethan)FROM_MANUAL_LOGIN");
                            mNewSession.setServer(mSelServer);
                            listener.loginFinished(LOGIN_FAIL, mNewSession, mCommandResultController);
                        } else if (mLaunchFrom == FROM_FOLLOW_LOGIN) {
                            listener.loginFinished(LOGIN_GOTO_EDIT_USERPASSWORD_ERROR, mNewSession, mCommandResultController);
                        } else {
                            showConnectErrorDlg(listener, mSelServer);
                        }
                    }
                });
                mQidSuggestLoginDialog = builder2.create();
                mQidSuggestLoginDialog.show();
            }
        });
    }

    /**
     * Reached when the vlink error code marks a cloud server error; OK reports LOGIN_CANCEL with
     * mNewSession.
     */
    protected void showCloudServerErrorConfirmDlg(final LoginServerStatusListener loginServerStatusListener, final QCL_Server serverNew) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder builder2 = new AlertDialog.Builder(mContext);
                builder2.setTitle(R.string.qid_signin_failed_server_error);
                builder2.setMessage(mContext.getResources().getString(R.string.qid_signin_failed_server_error_message));
                builder2.setCancelable(true);
                builder2.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        QCL_Session session = new QCL_Session();
                        session.setServer(serverNew);
                        if (loginServerStatusListener != null) {
                            loginServerStatusListener.loginFinished(LOGIN_CANCEL, mNewSession, mCommandResultController);
                        }
                    }
                });
                mQidSuggestLoginDialog = builder2.create();
                mQidSuggestLoginDialog.show();
            }
        });
    }

    // Login connection error dlg.
    protected void showAPPLoginConnectErrorDlg(final LoginServerStatusListener listener, final QCL_Server server) {
        final QCL_Server serverNew = server;
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Error dialog for app logins: use another route, modify this one, or for one
                    // package wake the NAS over LAN. Save anyway is hidden.
                    View dialog = View.inflate(mContext, R.layout.qbu_widget_login_error_dialog, null);

                    /** Text **/
                    TextView textView_Info01 = (TextView) dialog.findViewById(R.id.textView_error_info);
                    textView_Info01.setText(R.string.connect_fail_recommend_you_use_other_connection);

                    /** Button: use other connection **/
                    Button button_UseOtherConnect = (Button) dialog.findViewById(R.id.button_UseOtherConnection);
                    button_UseOtherConnect.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View arg0) {
                            mLoginErrorAlertDlg.dismiss();
                            showSelectConnectDlg(listener, serverNew);
                        }
                    });

                    /** Button: Modify **/
                    Button button_ModifyThisConnect = (Button) dialog.findViewById(R.id.button_Modify);
                    button_ModifyThisConnect.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View arg0) {
                            mLoginErrorAlertDlg.dismiss();
                            QCL_Session session = new QCL_Session();
                            session.setServer(serverNew);
                            if (listener != null) {
                                // Which edit event is reported depends on whether the last failure
                                // was flagged as a username or password error.
                                if (mIsUserNamePasswordError == true) {
                                    listener.loginFinished(LOGIN_GOTO_EDIT_USERPASSWORD_ERROR, session, mCommandResultController);
                                } else {
                                    listener.loginFinished(LOGIN_GOTO_EDIT_UNKNOWN_ERROR, session, mCommandResultController);
                                }
                            }
                        }
                    });

                    /** Button: Save anyway **/
                    Button button_SaveIt = (Button) dialog.findViewById(R.id.button_Save_anyway);
                    button_SaveIt.setVisibility(View.GONE);

                    final AlertDialog.Builder choiceDialog = new AlertDialog.Builder(mContext);
                    choiceDialog.setTitle(R.string.connection_failure);
                    choiceDialog.setCancelable(false);
                    choiceDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        public boolean onKey(DialogInterface dialog, int keyCode, android.view.KeyEvent event) {
                            DebugLog.log("onKey() called");
                            // Key code 4 is KeyEvent.KEYCODE_BACK; both its down and up events
                            // reach this check.
                            if (keyCode == 4) {
                                dialog.dismiss();
                                if (listener != null) {
                                    listener.loginFinished(LOGIN_CANCEL, mNewSession, mCommandResultController);
                                }
                            }
                            return false;
                        }
                    });
                    choiceDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                            dialog.dismiss();
                            listener.loginFinished(LOGIN_CANCEL, mNewSession, mCommandResultController);
                        }
                    });
                    // The wake-on-LAN button appears only for this one package.
                    if (QCL_HelperUtil.getVlinkAppPackageName(mContext).equalsIgnoreCase("com.zendavel.qmanager")) {
                        Button button_WakeOnLan = (Button) dialog.findViewById(R.id.button_WOL);
                        button_WakeOnLan.setText(R.string.wol);
                        button_WakeOnLan.setVisibility(View.VISIBLE);
                        button_WakeOnLan.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View arg0) {
                                try {
                                    final ArrayList<byte[]> macList = new ArrayList<byte[]>();

                                    // The primary MAC comes first, then every other MAC the server
                                    // lists.
                                    macList.add(QCL_QNAPCommonResource.getMacBytes(serverNew.getMAC0()));
                                    for (int i = 0; i < serverNew.getMacList().size(); i++) {
                                        DebugLog.log("mac " + i + " = " + serverNew.getMacList().get(i));
                                        macList.add(QCL_QNAPCommonResource.getMacBytes(serverNew.getMacList().get(i)));
                                        DebugLog.log("macList = " + String.valueOf(macList.get(i)));
                                    }
                                    Thread thread = new Thread(new Runnable() {
                                        public void run() {
                                            QCL_WakeOnLan wakeOnLan = new QCL_WakeOnLan();
                                            // Five rounds of two wakeUp calls send the wake
                                            // packets ten times in all, on a separate thread.
                                            for (int i = 0; i < 5; i++) {
                                                DebugLog.log("start " + i);
                                                wakeOnLan.wakeUp(macList);
                                                wakeOnLan.wakeUp(macList);
                                                DebugLog.log("End " + i);
                                            }
                                            DebugLog.log("It Work!! :" + String.valueOf(macList));
                                        }
                                    });
                                    thread.start();
                                    mLoginErrorAlertDlg.dismiss();
                                }catch(Exception e){
                                    DebugLog.log(e);
                                }
                            }
                        });
                    }
                    mLoginErrorAlertDlg = choiceDialog.setView(dialog).create();
                    mLoginErrorAlertDlg.show();
                } catch (Exception e) {
                    DebugLog.log("Exception: " + e.toString());
                }
            }
        });
    }

    /**
     * Always shows the single edit choice; picking it opens the credentials dialog, while Back or
     * cancel reports LOGIN_CANCEL.
     */
    protected void showUsernamePasswordErrorDlg(final LoginServerStatusListener listener, final QCL_Server server, final boolean showQID) {
        final QCL_Server serverNew = server;

        final CharSequence[] items1 = {mContext.getResources().getString(R.string.edit_user_pwd)};
        final CharSequence[] items2 = {mContext.getResources().getString(R.string.edit_user_pwd), mContext.getResources().getString(R.string.qid_signin)};
        CharSequence[] items = items1;

        String messageContext = mContext.getResources().getString(R.string.incorrect_username_or_password);

        try {
            QBU_DialogManager.showChoiceDialog(mContext, mContext.getResources().getString(R.string.connection_failure), messageContext, items,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Item 1 reports LOGIN_FAIL_NEED_QID_WEBVIEW_LOGIN with a new session
                            // holding the server.
                            switch (which) {
                                case 0:
                                    showEditUserPsdDlg(listener, serverNew);
                                    break;
                                case 1:
                                    QCL_Session session = new QCL_Session();
                                    session.setServer(serverNew);
                                    if (listener != null) {
                                        listener.loginFinished(LOGIN_FAIL_NEED_QID_WEBVIEW_LOGIN, session, mCommandResultController);
                                    }
                                    break;
                            }
                        }
                    }, new DialogInterface.OnKeyListener() {

                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            if (listener != null) {
                                listener.loginFinished(LOGIN_CANCEL, mNewSession, mCommandResultController);
                            }
                            return false;

                        }
                    }, false, new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (listener != null) {
                                listener.loginFinished(LOGIN_CANCEL, mNewSession, mCommandResultController);
                            }
                        }
                    });
        } catch (Exception e) {
            DebugLog.log("Exception: " + e.toString());
        }
    }

    /**
     * OK reports LOGIN_CANCEL. The key listener reports LOGIN_CANCEL on every key event, closing
     * the dialog only for Back.
     */
    protected void showQGenieGuestErrorDlg(final LoginServerStatusListener listener, final QCL_Server serverNew) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder builder2 = new AlertDialog.Builder(mContext);
                builder2.setTitle(mContext.getResources().getString(R.string.connection_failure))
                        .setMessage(mContext.getResources().getString(R.string.guest_access_has_been_disabled_on_this_qgenie))
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                if (listener != null) {
                                    listener.loginFinished(LOGIN_CANCEL, mNewSession, mCommandResultController);
                                }
                            }
                        });
                builder2.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dialog.dismiss();
                        }
                        if (listener != null) {
                            listener.loginFinished(LOGIN_CANCEL, mNewSession, mCommandResultController);
                        }
                        return false;
                    }
                });
                AlertDialog alertDialog2 = builder2.create();
                alertDialog2.show();
            }
        });
    }

    /**
     * Choices depend on the package and showQID: one package gets only edit; others get edit and
     * save, or edit, QID sign-in and save when showQID is true.
     */
    protected void showEditModeUsernamePasswordErrorDlg(final LoginServerStatusListener listener, final QCL_Server server, final boolean showQID) {
        final QCL_Server serverNew = server;

        String MyPackageName = QCL_HelperUtil.getVlinkAppPackageName(mContext);

        final CharSequence[] itemsForOnlyEdit = {mContext.getResources().getString(R.string.edit_this_connect)};
        final CharSequence[] itemsForEditAndSave = {mContext.getResources().getString(R.string.edit_this_connect), mContext.getResources().getString(R.string.save_this_connection)};
        final CharSequence[] items2 = {mContext.getResources().getString(R.string.edit_this_connect), mContext.getResources().getString(R.string.qid_signin)};
        final CharSequence[] items3 = {mContext.getResources().getString(R.string.edit_this_connect), mContext.getResources().getString(R.string.qid_signin), mContext.getResources().getString(R.string.save_this_connection)};

        CharSequence[] items = itemsForEditAndSave;
        String messageContext = mContext.getResources().getString(R.string.incorrect_username_or_password);

        if (MyPackageName.equalsIgnoreCase("com.zendavel.qmail")) {
            items = itemsForOnlyEdit;

        } else {
            items = showQID ? items3 : itemsForEditAndSave;
        }

        QBU_DialogManager.showChoiceDialog(mContext, mContext.getResources().getString(R.string.connection_failure), messageContext, items,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        QCL_Session session = new QCL_Session();
                        session.setServer(serverNew);
                        // The same index means different things in the two lists. Example: index 1
                        // is save anyway without QID but QID sign-in with it.
                        if (!showQID) {
                            switch (which) {
                                case 0:
                                    if (listener != null) {
                                        listener.loginFinished(LOGIN_GOTO_EDIT_USERPASSWORD_ERROR, session, mCommandResultController);
                                    }
                                    break;
                                case 1:
                                    if (listener != null) {
                                        listener.loginFinished(LOGIN_SAVE_ANYWAY, session, mCommandResultController);
                                    }
                                    break;
                            }
                        } else {
                            switch (which) {
                                case 0:
                                    if (listener != null) {
                                        listener.loginFinished(LOGIN_GOTO_EDIT_USERPASSWORD_ERROR, session, mCommandResultController);
                                    }
                                    break;
                                case 1:
                                    if (listener != null) {
                                        listener.loginFinished(LOGIN_FAIL_NEED_QID_WEBVIEW_LOGIN, session, mCommandResultController);
                                    }
                                    break;
                                case 2:
                                    if (listener != null) {
                                        listener.loginFinished(LOGIN_SAVE_ANYWAY, session, mCommandResultController);
                                    }
                                    break;
                            }
                        }
                    }
                }, new DialogInterface.OnKeyListener() {

                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (listener != null) {
                            listener.loginFinished(LOGIN_CANCEL, mNewSession, mCommandResultController);
                        }
                        return false;

                    }
                }, false, new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (listener != null) {
                            listener.loginFinished(LOGIN_CANCEL, mNewSession, mCommandResultController);
                        }
                    }
                });
    };

	// Show error dialog
	protected void showEditModeConnectErrorDlg(final LoginServerStatusListener listener, final QCL_Server server) {
        final QCL_Server serverNew = server;
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Edit-mode error dialog: the other-route button is hidden, Modify reports one of
                // the two edit events, Save anyway reports LOGIN_SAVE_ANYWAY except for one
                // package, where it is hidden.
                View dialog = View.inflate(mContext, R.layout.qbu_widget_login_error_dialog, null);
                TextView message = (TextView) dialog.findViewById(R.id.textView_error_info);
                message.setText(R.string.connect_fail_try_again);

                Button btnUseOtherConnection = (Button) dialog.findViewById(R.id.button_UseOtherConnection);
                btnUseOtherConnection.setVisibility(View.GONE);
                Button btnModify = (Button) dialog.findViewById(R.id.button_Modify);
                btnModify.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mLoginErrorAlertDlg.dismiss();

                        QCL_Session session = new QCL_Session();
                        session.setServer(serverNew);
                        if (listener != null) {

                            if (mIsUserNamePasswordError) {
                                listener.loginFinished(LOGIN_GOTO_EDIT_USERPASSWORD_ERROR, session, mCommandResultController);
                            } else {
                                listener.loginFinished(LOGIN_GOTO_EDIT_UNKNOWN_ERROR, session, mCommandResultController);
                            }
                        }
                    }
                });
                btnModify.setText(R.string.edit_this_connect);
                String appPackageName = QCL_HelperUtil.getVlinkAppPackageName(mContext);
                Button btnSaveAnyway = (Button) dialog.findViewById(R.id.button_Save_anyway);
                if (appPackageName.equalsIgnoreCase("com.zendavel.qmail")) {
                    btnSaveAnyway.setVisibility(View.GONE);
                } else {
                    btnSaveAnyway.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mLoginErrorAlertDlg.dismiss();

                            QCL_Session session = new QCL_Session();
                            session.setServer(serverNew);
                            if (listener != null) {
                                listener.loginFinished(LOGIN_SAVE_ANYWAY, session, mCommandResultController);
                            }
                        }
                    });
                }

                AlertDialog.Builder choiceDialog = new AlertDialog.Builder(mContext);
                choiceDialog.setTitle(R.string.connection_failure);
                choiceDialog.setCancelable(false);
                choiceDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        DebugLog.log("onKey() called");
                        // Back closes the dialog and reports LOGIN_CANCEL; the false return lets
                        // default key handling continue.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dialog.dismiss();
                            if (listener != null) {
                                listener.loginFinished(LOGIN_CANCEL, mNewSession, mCommandResultController);
                            }
                        }
                        return false;
                    }
                });
                choiceDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                        listener.loginFinished(LOGIN_CANCEL, mNewSession, mCommandResultController);
                    }
                });
                try {
                    mLoginErrorAlertDlg = choiceDialog.setView(dialog).create();
                    mLoginErrorAlertDlg.show();
                } catch (Exception e) {
                    DebugLog.log("Exception: " + e.toString());
                }
            }
        });
	}

    /**
     * Goes through the handler, so it also ends the UDP search and is ignored once blocking is on.
     */
    public void disableProgressDialog() {
        progressDialogHandler.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
    }

    /**
     * True only while a progress or chooser dialog held in mLoginDialog is on screen.
     */
    public boolean progressDialogIsShowing() {
        return (mLoginDialog != null && mLoginDialog.isShowing());
    }

    /**
     * Logs in through the TUTK route only: remembering first priority is forced on so the route
     * records priority 4, and the TUTK-only flag stops NASLogin's forced-verify fallback.
     */
    public void NASLoginWithTUTK(QBW_LoginStatusListener listener, QCL_Server server, QCL_IPInfoItem connectAddr) {
        try {
            server.setRememberLoginFirstPriority(true);
            mSelServer = server;
            mLoginListener = listener;
            mIPInfoItem = connectAddr;
            mLoginTryTutkOnly = true;

            new doConnectTUTK(mNASLoginHandlerListener).connect();

        }catch(Exception e){
            DebugLog.log(e);
            if (mUDPControllPoint != null) {
                mUDPControllPoint.asyncStop();
            }
        }
    }

    public void NASLoginWithUDP(QBW_LoginStatusListener listener, QCL_Server server, QCL_IPInfoItem connectAddr) {
        mLoginListener = listener;
        mIPInfoItem = connectAddr;
        // mNASLoginHandlerListener is a LoginServerStatusListener, the more specific type, so this
        // call binds to the private overload rather than calling this method again.
        NASLoginWithUDP(mNASLoginHandlerListener, server, connectAddr);
    }

    /**
     * Switches to FROM_FOLLOW_LOGIN so later failures report LOGIN_GOTO_EDIT_USERPASSWORD_ERROR
     * instead of showing error dialogs; progress dialogs are still shown.
     */
    public void hideDialog(){
        mLaunchFrom = FROM_FOLLOW_LOGIN;
    }

    public void NASLoginWithUDP(QBW_LoginStatusListener listener, QCL_Server server, QCL_IPInfoItem connectAddr, boolean forceVerify, boolean loginFailOpenEditPage) {
        mLoginListener = listener;
        mIPInfoItem = connectAddr;
        // Also decides whether plain connection failures open an error dialog or report straight
        // to the listener.
        this.loginFailOpenEditPage = loginFailOpenEditPage;
        NASLoginWithUDP(mNASLoginHandlerListener, server, connectAddr, forceVerify);
    }

	/**
	 * The login starts first, since NASLogin only spawns its thread and returns; the UDP search
	 * then starts beside it.
	 */
	private void NASLoginWithUDP(final LoginServerStatusListener listener, QCL_Server server, QCL_IPInfoItem connectAddr) {
        try {
            NASLogin(listener, server, connectAddr);
            checkMACandUDP(server);
        }catch(Exception e){
            e.printStackTrace();
        }
	}

    private void NASLoginWithUDP(final LoginServerStatusListener listener, QCL_Server server, QCL_IPInfoItem connectAddr, boolean forceVerify) {
        try {
            NASLogin(listener, server, connectAddr);
            checkMACandUDP(server);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Starts a UDP search only when the server has a MAC, at least one LAN IP and the device is on
     * Wi-Fi or Ethernet. Any previous search is stopped and queued packets are dropped first, and
     * a 30-second stop is scheduled.
     */
    private void checkMACandUDP(QCL_Server server){
        try {
            if (!server.getMAC0().isEmpty()) {
                String strLan = "";
                // Only the first LAN entry is taken; it matters only whether any LAN address
                // exists.
                if (server.getLocalIP().size() > 0) {
                    for (Map.Entry<String, String> entry : server.getLocalIP().entrySet())
                        if (strLan.isEmpty())
                            strLan = entry.getValue();
                }
                if (!strLan.equals("")) {
                    if (QCL_NetworkCheck.getConnectiveType() == QCL_NetworkCheck.CONNECTIVE_TYPE_WIFI_ETHERENT) {
                        if (mUDPControllPoint != null)
                            mUDPControllPoint.asyncStop();
                        // Packets queued from an earlier search are removed so they are not
                        // compared against the new server.
                        if (mParsePacketHandler != null) {
                            mParsePacketHandler.removeMessages(0);
                        }
                        mUDPControllPoint = new QCL_UDPControllPoint();
                        mUDPControllPoint.asyncStart(mUDPPacketReceivedEvent);
                        mHandler.postDelayed(waitResultRunnable, 30000L);
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
            if (mUDPControllPoint != null) {
                mUDPControllPoint.asyncStop();
            }
        }
    }

	/**
	 * True for the station enable, install and permission codes that
	 * NASLoginWithTwoStepVerification routes through its station switch. Example: 42 returns true,
	 * 23 returns false.
	 */
	private boolean isStationNotEnableInstall(int errorCode) {
		return ((errorCode == 13) || (errorCode == 14) || (errorCode == 15) || (errorCode == 17) || (errorCode == 18) || (errorCode == 19)
				|| (errorCode == 36) || (errorCode == 97) || (errorCode == 20) || (errorCode == 21) || (errorCode == 22) || (errorCode == 37)
				|| (errorCode == 98) || (errorCode == 32) || (errorCode == 33) || (errorCode == 35) || (errorCode == 34) || (errorCode == 87)
				|| (errorCode == 83) || (errorCode == 82) || (errorCode == 81) || (errorCode == 89) || (errorCode == 84) || (errorCode == 85)
				|| (errorCode == 43) || (errorCode == 42) || (errorCode == 88)
				|| (errorCode == 51) || (errorCode == 99) || (errorCode == 100) || (errorCode == 101));
	}

	/**
	 * Shows the loading dialog, then on a new thread sends the code or answer through the session
	 * manager. A session with a non-empty sid reports LOGIN_SUCCESS; station codes get the same
	 * handling as NASLogin; other failures reopen the code or question dialog.
	 */
	public void NASLoginWithTwoStepVerification(final LoginServerStatusListener listener, final QCL_Server server, final String message, final String data, final int verifyBy) {
		progressDialogHandler.sendEmptyMessage(PROGRESS_DIALOG_SEND_REQUEST);
		mLoginThread = new Thread() {
			public void run() {
				mCommandResultController.resetCancel();
				// Error code 2 is set before the request, so it stays unless the session manager
				// reports another outcome.
				mCommandResultController.setErrorCode(2);
				if (verifyBy == QBW_CommandResultController.TWO_STEP_VERIFY_BY_CODE) {
					mCommandResultController.setSecurityCode(data);
				} else {
					mCommandResultController.setSecurityAnswer(data);
				}
				mCommandResultController.resetCancel();
				// Uses mSelServer, not the server argument; the argument is used only to reopen
				// the dialogs after a failure.
				mNewSessionTwoStepVerification = QBW_SessionManager.getSingletonObject().acquireSessionTwoStepVerification(mSelServer, mCommandResultController, verifyBy);
				progressDialogHandler.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);

				DebugLog.log("mNewSessionTwoStepVerification sid = " + (mNewSessionTwoStepVerification != null ? mNewSessionTwoStepVerification.getSid() : null));

				// Login correctly
				if ((mNewSessionTwoStepVerification != null) && (mNewSessionTwoStepVerification.getSid().length() > 0)) {
					// Timing is measured from the last NASLogin start, so the time includes the
					// code entry.
					listener.loginFinished(LOGIN_SUCCESS, mNewSessionTwoStepVerification, mCommandResultController);
					mEndTime = System.currentTimeMillis();
					DebugLog.log("[Analysis] Login time: " + (mEndTime - mStartTime) + "ms");
					mCommandResultController.setLoginProcessTime(mEndTime - mStartTime);
				}
				// Login failed
				else {
					// Station not enabled, not installed or no permission
					if (isStationNotEnableInstall(mCommandResultController.getErrorCode())) {
						String stationName = getStationNameByPackageName();
						String errorMessage = "";
						// The case groups match those in NASLogin: enable confirmation, not-admin
						// alert, permission alert, and install confirmation with or without a
						// message.
						switch (mCommandResultController.getErrorCode()) {
						case 13:
						case 17:
						case 20:
						case 32:
						case 51:
						case 83:
						case 84: {
							errorMessage = String.format(mContext.getResources().getString(R.string.station_not_enable_user_is_admin), stationName);
							showEnableStationConfirmDlg(listener, mSelServer, errorMessage);
							break;
						}
						case 14:
						case 18:
						case 21:
						case 33:
						case 82:
						case 85:
						case 101: {
							errorMessage = String.format(mContext.getResources().getString(R.string.station_not_enable_user_is_not_admin), stationName);
							alarm(listener, errorMessage, R.string.dismiss, true, mView);
							break;
						}
						case 15:
						case 19:
						case 22:
						case 34:
						case 42: {
							errorMessage = String.format(mContext.getResources().getString(R.string.user_no_permission), stationName);
							alarm(listener, errorMessage, R.string.dismiss, true, mView);
							break;
						}
						case 35:
						case 36:
						case 37:
						case 43:
						case 81:
						case 100: {
							errorMessage = String.format(mContext.getResources().getString(R.string.station_not_install_user_is_admin), stationName);
							showInstallStationConfirmDlg(listener, mSelServer, errorMessage);
							break;
						}
						case 87:
						case 88:
						case 89:
						case 97:
						case 98:
						case 99: {
							errorMessage = "";
							showInstallStationConfirmDlg(listener, mSelServer, errorMessage);
							break;
						}
						}
					} else {
						((Activity) mContext).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// A wrong code always returns to the code dialog after the alert.
								if (verifyBy == QBW_CommandResultController.TWO_STEP_VERIFY_BY_CODE) {
									String errorMessage = mContext.getResources().getString(R.string.incorrect_security_code_please_try_again);
									new AlertDialog.Builder(mContext)
                                            .setMessage(errorMessage)
                                            .setPositiveButton(mContext.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    show2StepVerificationDlg(listener, server, message);
                                                }
                                            }).setCancelable(false).create()
                                            .show();
								} else {
									int count = Integer.parseInt(mCommandResultController.getEmergencyTryCount());
									int limit = Integer.parseInt(mCommandResultController.getEmergencyTryLimit());
									// Answer mode: once the try count reaches the limit the user
									// is sent back to the code dialog; otherwise the question
									// dialog is shown again.
									if (count >= limit) {
										String errorMessage = mContext.getResources().getString(R.string.have_reached_maximum);
										new AlertDialog.Builder(mContext)
                                                .setMessage(errorMessage)
                                                .setPositiveButton(mContext.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                        show2StepVerificationDlg(listener, server, message);
                                                    }
                                                }).setCancelable(false).create()
                                                .show();

									} else {
										String errorMessage = mContext.getResources().getString(R.string.incorrect_answer);
										new AlertDialog.Builder(mContext)
                                                .setMessage(errorMessage)
                                                .setPositiveButton(mContext.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                        show2StepVerificationQuestionDlg(listener, server, message);
                                                    }
                                                }).setCancelable(false).create()
                                                .show();
									}

								}
							}

						});
					}
				}
			}
		};
		mLoginThread.start();
	}

    /**
     * Logs in to the server in a background thread and shows the matching
     * result or error dialog for the returned login error code.
     */
    private void NASLogin(final LoginServerStatusListener listener, final QCL_Server server, final QCL_IPInfoItem connectAddr) {
        // A null server ends the call before any dialog or callback.
        if (server == null)
        {
            return;
        }
        try
        {
            // Start time is taken before the progress dialog so the measured time covers the whole
            // attempt.
            mStartTime = System.currentTimeMillis(); //log start time
            progressDialogHandler.sendEmptyMessage(PROGRESS_DIALOG_SHOW);
            // The previous attempt's controller is cancelled before being replaced; a thread still
            // running with it returns at its next isCancelled check without reporting.
            mCommandResultController.cancel();
            if (mLoginThread != null)
            {
                mLoginThread.interrupt();
                mLoginThread = null;
            }

            // Each attempt gets a fresh session, controller and listener; the listener is
            // registered with the session manager so its connection-type updates reach this
            // attempt.
            mNewSession = new QCL_Session();
            mCommandResultController = new QBW_CommandResultController();
            mNASLoginHandlerListener = new LoginServerStatusListener();

            QBW_SessionManager.getSingletonObject().setLoginStatusListener(mNASLoginHandlerListener);

            // The break flag carries the TUTK-only setting into this attempt.
            mCommandResultController.setBreakFlag(mLoginTryTutkOnly);
            mCommandResultController.resetCancel();
            mCommandResultController.resetVlinkErrorCode();

            mSelServer = server;

            final String vlinkHostName = QCL_QNAPCommonResource.getVlinkHostName(mSelServer);
            final QCL_IPInfoItem tempConnectAddr = connectAddr;

            // A server with a cloud host name but no QID first takes QID data from the cloud
            // device list; this runs on the calling thread and may replace mSelServer.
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
                        // The thread keeps the controller it started with, so its cancel checks
                        // follow this attempt even if a later NASLogin replaces the field.
                        QBW_CommandResultController inThreadCommandResultController = mCommandResultController;
                        // An explicit address is tried first; null or an empty address goes to the
                        // branch that derives the target from the host name.
                        if(tempConnectAddr != null && !tempConnectAddr.getAddress().isEmpty())
                        {
                            if(mSelServer.isGoogleAccount()) {
                                if (selectCallback != null) {
                                    selectCallback.onCallback(mSelServer,
                                            tempConnectAddr.getAddress(),
                                            tempConnectAddr.getPort());
                                }
                            }else {
                                // Session acquisition through the given address; its error code
                                // decides whether the fallback below runs.
                                mNewSession = QBW_SessionManager.getSingletonObject().acquireSession(mSelServer,
                                        tempConnectAddr,
                                        inThreadCommandResultController);
                            }

                            if (inThreadCommandResultController.isCancelled())
                                return;

                            // The fallback retries through the server-only acquireSession with
                            // forced verification when no session was obtained, the code is not
                            // one of those listed, and the break flag is clear. Example: code 1
                            // triggers it; codes 49 and 102 do not, and go on to the two-step
                            // dialog and token-clearing retry.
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
                                QBW_SessionManager.getSingletonObject().setForceSessionVerify(true);
                                mNewSession = QBW_SessionManager.getSingletonObject().acquireSession(mSelServer, inThreadCommandResultController, true);
                            }
                        }
                        else
                        {
                            // Without an address: if the host has a cloud name or the server knows
                            // any LAN IP, external IP, cloud name or DDNS name, the session
                            // manager picks the route with forced verification; otherwise one item
                            // is built from the host name.
                            hostFullName = QCL_QNAPCommonResource.getFullHostName(mSelServer);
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
                                QCL_IPInfoItem HostItem = null;
                                // A DDNS host, a LAN IP host and any other host get different
                                // route arguments; with auto port a fixed item uses the server's
                                // port.
                                if(QCL_QNAPCommonResource.checkIsDDNS(hostFullName)) {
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

                        // A cancelled attempt stops here without dismissing the dialog or
                        // reporting.
                        if (inThreadCommandResultController.isCancelled())
                            return;

                        // For isGoogleAccount() servers the result has already gone to
                        // selectCallback, so only the progress dialog is closed.
                        if(!mSelServer.isGoogleAccount()) {
                            mIsUserNamePasswordError = false;
                            progressDialogHandler.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
                            // Success needs both a non-empty sid and error code 0; anything else
                            // is handled as a failure by code.
                            if (mNewSession != null && mNewSession.getSid().length() > 0 && mCommandResultController.getErrorCode() == 0) {
                                listener.loginFinished(LOGIN_SUCCESS, mNewSession, mCommandResultController);
                                mEndTime = System.currentTimeMillis(); //log end time
                                DebugLog.log("[Analysis] Login time: " + (mEndTime - mStartTime) + "ms");
                                mCommandResultController.setLoginProcessTime(mEndTime - mStartTime);
                            } else {
                                mEndTime = System.currentTimeMillis(); //log end time
                                DebugLog.log("[Analysis] Login time failed: " + (mEndTime - mStartTime) + "ms");
                                mCommandResultController.setLoginProcessTime(mEndTime - mStartTime);

                                // Package name and app name are resolved once for the messages in
                                // the failure cases.
                                String vlinkAppPackageName = QCL_HelperUtil.getVlinkAppPackageName(mContext);
                                String appName = getAppNameByPackageName();

                                // a certificate the user already accepted is treated as a plain failure
                                if(mCommandResultController.getErrorCode() == 41 && mSelServer.isSslCertificatePass())
                                    mCommandResultController.setErrorCode(2);

                                // Each error code selects one follow-up: a result callback, an
                                // alert that ends with LOGIN_CANCEL, a confirmation dialog that
                                // can rerun the login, or the connection-failure handling in the
                                // default branch.
                                switch (mCommandResultController.getErrorCode()) {
                                    case 1:
                                    case 16:
                                        listener.loginFinished(LOGIN_FAIL, mNewSession, mCommandResultController);
                                        break;
                                    case 3:
                                    {
                                        // QID sign-in is offered only when the host is a cloud
                                        // name, getCloudWithVlinkStatus() is 0 and the server is
                                        // not confirmed as the same NAS.
                                        boolean needAuthQid = false;
                                        if (QCL_QNAPCommonResource.checkIsMyQNAPcloud(vlinkHostName) && (mCommandResultController.getCloudWithVlinkStatus() == 0 && !mSelServer.isSameNasConfirmSuccess()))
                                            needAuthQid = true;
                                        if (mLaunchFrom == FROM_EDIT_SERVER) {
                                            showEditModeUsernamePasswordErrorDlg(listener, mSelServer, needAuthQid);
                                        } else if (mLaunchFrom == FROM_APP_LOGIN) {
                                            showLoginUsernamePasswordErrorDlg(listener, mSelServer, needAuthQid);
                                        }else if (mLaunchFrom == FROM_MANUAL_LOGIN) {
                                            // Manual logins always receive a session that carries
                                            // the server, even when acquisition returned none.
                                            if (mNewSession == null) {
                                                mNewSession = new QCL_Session();
                                            }
                                            mNewSession.setServer(mSelServer);
                                            listener.loginFinished(LOGIN_FAIL, mNewSession, mCommandResultController);
                                        }else if (mLaunchFrom == FROM_FOLLOW_LOGIN) {
                                            listener.loginFinished(LOGIN_GOTO_EDIT_USERPASSWORD_ERROR,mNewSession,mCommandResultController);
                                        }else {
                                            showUsernamePasswordErrorDlg(listener, mSelServer, needAuthQid);
                                        }
                                    }   break;
                                    case 11:
                                    {
                                        // minimum NAS firmware required by each app
                                        String minSupportedFWVersion = "";
                                        // Only the listed packages get a firmware-version alert;
                                        // for any other package the attempt ends with LOGIN_FAIL.
                                        // Example: a package mapped to "4.1.0" formats the message
                                        // with that version.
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
                                            listener.loginFinished(LOGIN_FAIL, mNewSession, mCommandResultController);
                                        }
                                    }   break;
                                    // Enable-station codes ask for confirmation and can rerun the
                                    // login through enableStation.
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
                                    // Not-admin codes only alert and end with LOGIN_CANCEL.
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
                                    // The web server can be enabled from here; code 24 below only
                                    // alerts.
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
                                    // appName is empty when the package is not mapped in
                                    // getAppNameByPackageName.
                                    case 25:
                                    {
                                        String hintMessage = mContext.getResources().getString(R.string.please_update_the_app_to_the_latest_version);
                                        String alarmMessage = String.format(hintMessage, appName);
                                        alarm(listener, alarmMessage, R.string.dismiss, true, mView);
                                    }   break;
                                    // Install codes with an admin message go through
                                    // showInstallStationConfirmDlg, which first checks whether an
                                    // install is already running.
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
                                    // An empty last address makes the certificate retry use
                                    // doAutoConnect.
                                    case 41://cannot confirm this address is secure
                                    {
                                        String hintMessage = mContext.getResources().getString(R.string.cannot_confirm_address_is_secure);
                                        showVerifyCertificateConfirmDlgV2(listener, mSelServer, hintMessage,"");
                                    }   break;
                                    case 49:{
                                        String description = "";
                                        show2StepVerificationDlg(listener, mSelServer, description);
                                    }   break;
                                    // Codes 52 to 61 each show a fixed alert that ends the flow
                                    // with LOGIN_CANCEL.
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
                                    // Uses the installed app's own label rather than the mapped
                                    // app name.
                                    case 72:
                                    {
                                        String customAppName = mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()).toString();
                                        String hintMessage = mContext.getResources().getString(R.string.str_media_Library_should_be_enabled);
                                        String alarmMessage = String.format(hintMessage, customAppName);
                                        alarm(listener, alarmMessage, R.string.dismiss, true, mView);
                                    }   break;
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
                                    // Same install check with no message text.
                                    case 87:
                                    case 88:
                                    case 89:
                                    case 97:
                                    case 98:
                                    case 99: {
                                        String alarmMessage = "";
                                        showInstallStationConfirmDlg(listener, mSelServer, alarmMessage);
                                    }   break;
                                    case 102:
                                        // drop the stored token and log in again
                                        mSelServer.setQtoken("");
                                        // The stored token is cleared and a complete new attempt
                                        // is started from this login thread with the same address.
                                        NASLogin(listener, mSelServer, tempConnectAddr);
                                        break;
                                    default: {
                                        if (inThreadCommandResultController.getErrorCode() == 3)
                                            mIsUserNamePasswordError = true;

                                        // A new IP found by the UDP search takes precedence over
                                        // every other connection-failure dialog.
                                        if (!mNewIP.equals("")) {
                                            showIPchangeDlg(listener, mSelServer);
                                        } else {
                                            DebugLog.log("QCL_LoginResult.LOGIN_CONNECT_TO_SERVER_FAILED");
                                            //show connect error dialog

                                            if (mCommandResultController.getVlinkErrorCode() == 9000001 || mCommandResultController.getVlinkErrorCode() == 1013001)
                                            {
                                                // These two vlink codes show the token-expired
                                                // dialog and 9000002 the cloud server error; the
                                                // values come from the controller.
                                                showTokenExpiredConfirmDlg(listener, mSelServer);
                                            } else if (mCommandResultController.getVlinkErrorCode() == 9000002)
                                            {
                                                showCloudServerErrorConfirmDlg(listener, mSelServer);

                                            } else if (QCL_QNAPCommonResource.checkIsMyQNAPcloud(vlinkHostName) && (mCommandResultController.getCloudWithVlinkStatus() == 0)) {
                                                DebugLog.log("(Marlow)QCL_LoginResult.LOGIN_CONNECT_TO_SERVER_FAILED: is myQNAPcloud");//get nas list finished
                                                // A cloud-name server without QID first refreshes
                                                // itself from the cloud device list; on success the
                                                // login is retried with a new UDP search, otherwise
                                                // the launch-source dialogs apply. With a QID the
                                                // token-expired dialog is shown.
                                                if(mSelServer.getQid().isEmpty()){//no qid
                                                    if (updateServerFromCloudDeviceList()) {//try to get nas list finished
                                                        //retry udp login
                                                        NASLoginWithUDP(mNASLoginHandlerListener, mSelServer, new QCL_IPInfoItem(), true);
                                                    }else if(mLaunchFrom == FROM_EDIT_SERVER) {
                                                        DebugLog.log("FROM_EDIT_SERVER");
                                                        showEditModeConnectErrorDlg(listener, mSelServer);
                                                    }else if(mLaunchFrom == FROM_APP_LOGIN){
                                                        DebugLog.log("FROM_APP_LOGIN");
                                                        showAPPLoginConnectErrorDlg(listener, mSelServer);
                                                    }else if(mLaunchFrom == FROM_MANUAL_LOGIN) {
                                                        DebugLog.log("FROM_MANUAL_LOGIN");
                                                        mNewSession.setServer(mSelServer);
                                                        listener.loginFinished(LOGIN_FAIL, mNewSession, mCommandResultController);
                                                    }else if (mLaunchFrom == FROM_FOLLOW_LOGIN) {
                                                        listener.loginFinished(LOGIN_GOTO_EDIT_USERPASSWORD_ERROR,mNewSession,mCommandResultController);
                                                    }else {
                                                        showConnectErrorDlg(listener, mSelServer);
                                                    }
                                                }
                                                else {
                                                    showTokenExpiredConfirmDlg(listener, mSelServer);
                                                }//myqnapcloud with qid, token expired
                                            }
                                            else {
                                                // For edit and app logins, loginFailOpenEditPage
                                                // chooses between the error dialog and a direct
                                                // LOGIN_GOTO_EDIT_USERPASSWORD_ERROR.
                                                if(mLaunchFrom == FROM_EDIT_SERVER) {
                                                    if (loginFailOpenEditPage) {
                                                        showEditModeConnectErrorDlg(listener, mSelServer);
                                                    }else {
                                                        mNewSession.setServer(mSelServer);
                                                        listener.loginFinished(LOGIN_GOTO_EDIT_USERPASSWORD_ERROR, mNewSession, mCommandResultController);
                                                    }
                                                }else if(mLaunchFrom == FROM_APP_LOGIN){
                                                    if (loginFailOpenEditPage) {
                                                        showAPPLoginConnectErrorDlg(listener, mSelServer);
                                                    }else {
                                                        mNewSession.setServer(mSelServer);
                                                        listener.loginFinished(LOGIN_GOTO_EDIT_USERPASSWORD_ERROR, mNewSession, mCommandResultController);
                                                    }
                                                }else if(mLaunchFrom == FROM_MANUAL_LOGIN) {
                                                    mNewSession.setServer(mSelServer);
                                                    listener.loginFinished(LOGIN_FAIL, mNewSession, mCommandResultController);
                                                }else if (mLaunchFrom == FROM_FOLLOW_LOGIN) {
                                                    listener.loginFinished(LOGIN_GOTO_EDIT_USERPASSWORD_ERROR,mNewSession,mCommandResultController);
                                                }else {
                                                    showConnectErrorDlg(listener, mSelServer);
                                                }
                                            }
                                        }
                                    } break;
                                }
                            }
                        }else {
                            progressDialogHandler.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
                        }
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            };

            mLoginThread.start();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
	
	/**
	 * Public entry: stores the caller's listener, then binds to the private overload because the
	 * internal listener is the more specific type.
	 */
	public synchronized void NASLogin(QBW_LoginStatusListener listener, QCL_Server server, QCL_IPInfoItem connectAddr) {
		mLoginListener = listener;
		NASLogin(mNASLoginHandlerListener, server, connectAddr);
	}
	
	/**
	 * Maps the running package to a display-name resource; returns "" for unmapped packages or
	 * after release().
	 */
	private String getAppNameByPackageName() {
		String appName = "";
		if (mContext != null) {
			String appPackageName = QCL_HelperUtil.getVlinkAppPackageName(mContext);
			if (appPackageName.equalsIgnoreCase("com.zendavel.qfile")) {
				appName = mContext.getResources().getString(R.string.qfile);
			} else if (appPackageName.equalsIgnoreCase("com.zendavel.qfilehd")) {
				appName = mContext.getResources().getString(R.string.qfilehd);
			} else if (appPackageName.equalsIgnoreCase("com.fujitsu.nasexplorer")) {
				appName = mContext.getResources().getString(R.string.qfile_fuijitsu);
			} else if (appPackageName.equalsIgnoreCase("com.mynasapp.genericqfile")) {
				appName = mContext.getResources().getString(R.string.qfile_generic);
			} else if (appPackageName.equalsIgnoreCase("com.zendavel.qmusic")) {
				appName = mContext.getResources().getString(R.string.qmusic);
			} else if (appPackageName.equalsIgnoreCase("com.zendavel.qphoto")) {
				appName = mContext.getResources().getString(R.string.qphoto);
			} else if (appPackageName.equalsIgnoreCase("com.zendavel.qmanager")) {
				appName = mContext.getResources().getString(R.string.qmanager);
			} else if (appPackageName.equalsIgnoreCase("com.fujitsu.fujitsumanager")) {
				appName = mContext.getResources().getString(R.string.qmanager_fuijitsu);
			} else if (appPackageName.equalsIgnoreCase("com.mynasapp.genericqmanager")) {
				appName = mContext.getResources().getString(R.string.qmanager_generic);
			} else if (appPackageName.equalsIgnoreCase("com.zendavel.qremote")) {
				appName = mContext.getResources().getString(R.string.qremote);
			} else if (appPackageName.equalsIgnoreCase("com.zendavel.qphotohd")) {
				appName = mContext.getResources().getString(R.string.qphotohd);
			} else if (appPackageName.equalsIgnoreCase("com.zendavel.qvideo")) {
				appName = mContext.getResources().getString(R.string.qvideo);
			} else if (appPackageName.equalsIgnoreCase("com.zendavel.qsync")) {
				appName = mContext.getResources().getString(R.string.qsync);
			}else if (appPackageName.equalsIgnoreCase("com.zendavel.qmail")) {
				appName = mContext.getResources().getString(R.string.qmailclient);
			} else if (appPackageName.equalsIgnoreCase("com.zendavel.com.qgetpro")) {
				appName = mContext.getResources().getString(R.string.qget);
			}
		}
		return appName;
	}
	
	private String getStationNameByPackageName() {
		// Default text for unmapped packages or a null context; the mapped values are string
		// resources used in the station messages.
		String stationName = "station";
		if (mContext != null) {
			String appPackageName = QCL_HelperUtil.getVlinkAppPackageName(mContext);
			if (appPackageName.equalsIgnoreCase("com.zendavel.qfile")) {
				stationName = mContext.getResources().getString(R.string.file_station);
			} else if (appPackageName.equalsIgnoreCase("com.zendavel.qfilehd")) {
				stationName = mContext.getResources().getString(R.string.file_station);
			} else if (appPackageName.equalsIgnoreCase("com.fujitsu.nasexplorer")) {
				stationName = mContext.getResources().getString(R.string.file_station);
			} else if (appPackageName.equalsIgnoreCase("com.mynasapp.genericqfile")) {
				stationName = mContext.getResources().getString(R.string.file_station);
			} else if (appPackageName.equalsIgnoreCase("com.zendavel.qmusic")) {
				stationName = mContext.getResources().getString(R.string.music_station);
			} else if (appPackageName.equalsIgnoreCase("com.zendavel.qphoto")) {
				stationName = mContext.getResources().getString(R.string.photo_station);
			} else if (appPackageName.equalsIgnoreCase("com.zendavel.qphotohd")) {
				stationName = mContext.getResources().getString(R.string.photo_station);
			} else if (appPackageName.equalsIgnoreCase("com.zendavel.qsync")) {
				stationName = mContext.getResources().getString(R.string.qsync);
			} else if (appPackageName.equalsIgnoreCase("com.zendavel.qmail")) {
				stationName = mContext.getResources().getString(R.string.qmail_agent);
			} else if (appPackageName.equalsIgnoreCase("com.zendavel.qvideo")) {
				stationName = mContext.getResources().getString(R.string.video_station);
			} else if (appPackageName.equalsIgnoreCase("com.zendavel.com.qgetpro")) {
				stationName = mContext.getResources().getString(R.string.download_station);
			} else if (appPackageName.equalsIgnoreCase("com.zendavel.mobile.dj2")) {
				stationName = mContext.getResources().getString(R.string.dj2);
			}
		}
		return stationName;
	}
	
	class ListViewLoginMethodsOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// Positions beyond the map, which matches the row count, are ignored.
			if (position < mSelectMap.size()) {
				// With no remembered password ("0") or no username, credentials are asked for
				// first, and OK then runs the chosen route.
				if (mSelServer.getDoRememberPassword().equals("0") || mSelServer.getUsername().isEmpty()) {
					showEditUserPsDlg(mSelectMap.get(position));
				} else {
					DebugLog.log("mSelectMap.get(position).connect()");
					mSelectMap.get(position).connect();
				}
			}
		}
	}
	
	/**
	 * Stops the running attempt and replaces mLoginDialog with the route chooser; callers run it
	 * on the UI thread. Rows and mSelectMap are filled in the same order so a row's position is
	 * its key.
	 */
	private void createConnectionDialog() {
		if (mCommandResultController != null)
			mCommandResultController.cancel();
		if (mLoginThread != null) {
			mLoginThread.interrupt();
		}
		if (mLoginDialog != null && mLoginDialog.isShowing()) {
			mLoginDialog.dismiss();
			mLoginDialog = null;
		}

		View dialog = View.inflate(mContext, R.layout.qbu_login_method_dialog, null);		
		ListView listViewLoginMethods = (ListView) dialog.findViewById(R.id.listView_LoginMethod);
		listViewLoginMethods.setOnItemClickListener(new ListViewLoginMethodsOnItemClickListener());
		
		// Tapping the priority row flips the checkbox and the server flag together; the server is
		// saved when the chooser is dismissed.
		final CheckBox checkBox = (CheckBox)dialog.findViewById(R.id.checkBox_LoginPriority);
		boolean useSelectionPriority = mSelServer.isRememberLoginFirstPriority();
		checkBox.setChecked(useSelectionPriority);
		View v =dialog.findViewById(R.id.LoginPriority);
		v.setOnClickListener(new View.OnClickListener() { 
            @Override 
            public void onClick(View v) { 
                boolean bChecked = !checkBox.isChecked();
                checkBox.setChecked(bChecked); 
                mSelServer.setRememberLoginFirstPriority(bChecked);
            } 
        });

		int nCount = 0;
		ArrayList<HashMap<String, Object>> arrayChoiceList = new ArrayList<HashMap<String,Object>>();
		//Host
		if (!mSelServer.hasDuplicateHostInfo()) {
			// The host row appears only when hasDuplicateHostInfo() is false.
			HashMap<String, Object> choiceList = new HashMap<String, Object>();
			choiceList.put("login_method", mContext.getResources().getString(R.string.by_host));
			choiceList.put("host_name", mSelServer.getHost());
			arrayChoiceList.add(choiceList);
			mSelectMap.put(nCount, new doConnectHost(mNASLoginHandlerListener, mSelServer.getHost()));
			nCount ++;
		}
		
		//LanIP
		for (Map.Entry<String, String> entry : mSelServer.getLocalIP().entrySet()) {
			HashMap<String, Object> choiceList = new HashMap<String, Object>();
			choiceList.put("login_method", mContext.getResources().getString(R.string.by_lan_ip));
			choiceList.put("host_name", entry.getValue());
			arrayChoiceList.add(choiceList);
			mSelectMap.put(nCount, new doConnectLanIP(mNASLoginHandlerListener, entry.getValue()));
			nCount ++;
		}
		
		//MyQNAPCloud
		if (!mSelServer.getMycloudnas().isEmpty()
				|| QCL_QNAPCommonResource.checkHasQNAPcloudName(QCL_QNAPCommonResource.getFullHostName(mSelServer))
				|| (mSelServer.getHost().contains("mycloudnas") && buildOemType == 1)) {
			// The cloud row appears when a cloud name is stored, the full host name is a cloud
			// name, or with OEM type 1 the host contains "mycloudnas"; the stored cloud name wins
			// over the host as the target.
			String mycloudnas = "";
			if (!mSelServer.getMycloudnas().isEmpty())
				mycloudnas = mSelServer.getMycloudnas();
			else
				mycloudnas = mSelServer.getHost();
			
			HashMap<String, Object> choiceList = new HashMap<String, Object>();
			// OEM type 1 labels the row as the cloud service, other types as DDNS, but both use
			// doConnectmyqnapcloud.
			if (buildOemType == 1) {
				choiceList.put("login_method", mContext.getResources().getString(R.string.by_myqnapcloud));
			} else {
				choiceList.put("login_method", mContext.getResources().getString(R.string.by_ddns));
			}
			choiceList.put("host_name", mycloudnas);
			arrayChoiceList.add(choiceList);
			mSelectMap.put(nCount, new doConnectmyqnapcloud(mNASLoginHandlerListener, mycloudnas));
			nCount ++;
		}		
		
		//DDNS
		if (!mSelServer.getDDNS().isEmpty()) {
			HashMap<String, Object> choiceList = new HashMap<String, Object>();
			choiceList.put("login_method", mContext.getResources().getString(R.string.by_ddns));
			choiceList.put("host_name", mSelServer.getDDNS());
			arrayChoiceList.add(choiceList);
			mSelectMap.put(nCount, new doConnectDDNS(mNASLoginHandlerListener, mSelServer.getDDNS()));
			nCount ++;
		}
		
		//External IP
		if (!mSelServer.getExternalIP().isEmpty()) {
			HashMap<String, Object> choiceList = new HashMap<String, Object>();
			choiceList.put("login_method", mContext.getResources().getString(R.string.by_wan_ip));
			choiceList.put("host_name", mSelServer.getExternalIP());
			arrayChoiceList.add(choiceList);
			mSelectMap.put(nCount, new doConnectExternal(mNASLoginHandlerListener, mSelServer.getExternalIP()));	
			nCount ++;
		}
		
		Button btnCancel = (Button) dialog.findViewById(R.id.button_Cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// DISMISS closes mLoginDialog, which is this chooser, and also stops the UDP
				// search before LOGIN_CANCEL is reported.
				progressDialogHandler.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
				if (mNewSession != null)
					QBW_SessionManager.getSingletonObject().removeSession(mNewSession);
				mNASLoginHandlerListener.loginFinished(LOGIN_CANCEL, mNewSession, mCommandResultController);
			}
		});

		SimpleAdapter simpleAdapter = new SimpleAdapter(mContext, arrayChoiceList, R.layout.qbu_listview_item_login_method
				, new String[] {"login_method", "host_name"}
				, new int[] {R.id.textView_MethodDescriptor, R.id.textView_HostNameInfo});
		listViewLoginMethods.setAdapter(simpleAdapter);
		listViewLoginMethods.setChoiceMode(ListView.CHOICE_MODE_NONE);
		
		mLoginDialog = new AlertDialog.Builder(mContext).setView(dialog).create();
		// Every dismissal, including the one caused when a chosen route shows its progress dialog,
		// saves mSelServer with any priority change.
		mLoginDialog.setOnDismissListener(new AlertDialog.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				QBW_ServerController serverController = new QBW_ServerController(mContext);
				serverController.updateServer(mSelServer.getUniqueID(), mSelServer);
			}
		});
		mLoginDialog.setOnKeyListener(new AlertDialog.OnKeyListener() { 
			
			@Override 
			public boolean onKey( 
					DialogInterface arg0, int keyCode, KeyEvent event) { 
				// Back on key up takes the same teardown as the progress dialog's cancel: stop the
				// search, cancel, interrupt, close, drop the session, report LOGIN_CANCEL.
				if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_BACK)) {
					stopUDPthread();
					if (mCommandResultController != null)
						mCommandResultController.cancel();
					if (mLoginThread != null) {
						mLoginThread.interrupt();
					}
					if (mLoginDialog != null && mLoginDialog.isShowing()) {
						mLoginDialog.dismiss();
						mLoginDialog = null;
					}
					if (mNewSession != null)
						QBW_SessionManager.getSingletonObject().removeSession(mNewSession);
					mNASLoginHandlerListener.loginFinished(LOGIN_CANCEL, mNewSession, mCommandResultController);
					return true; 
				} 
				else { 
					return false; 
				} 
			} 
		}); 
		mLoginDialog.show();
	}
	
	/**
	 * Asks the auth API to email a security code on a background thread. Result 1 reports success,
	 * 0 failure and any other value that the email service is disabled; the alert does not end the
	 * login.
	 */
	public void sendSecurityCodeByMail() {
		Thread newThread = new Thread() {
			@Override
			public void run() {
				progressDialogHandler.sendEmptyMessage(PROGRESS_DIALOG_SEND_REQUEST);
				String appPackageName = QCL_HelperUtil.getVlinkAppPackageName(mContext);
				DebugLog.log("appPackageName = " + appPackageName);
				mCommandResultController.resetCancel();
				final int sendResult = mAuthAPI.sendSecurityCodeByMail(mSelServer, mCommandResultController);
				DebugLog.log("sendResult = " + sendResult);
				progressDialogHandler.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
				final String appName = mContext.getResources().getString(R.string.qmanager);
				String errorMessage = String.format(mContext.getResources().getString(
						sendResult == 1 ? R.string.a_security_code_has_been_emailed_to_you : 
						(sendResult == 0) ? R.string.failed_to_email_the_security_code : 
							R.string.the_email_notification_service_is_currently_disabled), appName);
				alarm(mNASLoginHandlerListener, errorMessage, R.string.confirm, false, mView);
			}
		};
		newThread.start();
	}

	/**
	 * Fetches the security question on a background thread; a null result shows an alert that ends
	 * with LOGIN_CANCEL, otherwise the question dialog opens.
	 */
	public void getSecurityQuestion(final LoginServerStatusListener listener, final QCL_Server server, final String message) {
		DebugLog.log("getSecurityQuestion");
		Thread startGetSecurityQuestionThread = new Thread() {
			@Override
			public void run() {

				progressDialogHandler.sendEmptyMessage(PROGRESS_DIALOG_SEND_REQUEST);
				String appPackageName = QCL_HelperUtil.getVlinkAppPackageName(mContext);
				boolean showErrorMsg = false;
				DebugLog.log("appPackageName = " + appPackageName);
				mCommandResultController.resetCancel();
				securityQuestion = mAuthAPI.getSecurityQuestion(mSelServer, mCommandResultController);

				if (securityQuestion == null) {
					showErrorMsg = true;
				}

				progressDialogHandler.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);

				mContext.getResources().getString(R.string.qmanager);

				if (!showErrorMsg) {
                    show2StepVerificationQuestionDlg(listener, server, message);
				} else if (showErrorMsg) {
					String errorMessage = mContext.getResources().getString(R.string.failed_to_get_security_question);
					alarm(mNASLoginHandlerListener, errorMessage, R.string.confirm, true, mView);
				}
			}
		};
		startGetSecurityQuestionThread.start();
	}

	/**
	 * Check if Google Authenticator is installed.
	 * @return <tt>true</tt> if installed or <tt>false</tt> if not installed
	 */
	public boolean isGoogleAuthenticatorInstalled() {
		// Walks every installed application and compares package names; false when none matches.
		PackageManager pm = mContext.getPackageManager();
		List<ApplicationInfo> apps = pm.getInstalledApplications(PackageManager.GET_META_DATA);
		for (ApplicationInfo app : apps) {
			if (app.packageName != null) {
				if ("com.google.android.apps.authenticator2".equals(app.packageName)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Download Google Authenticator on the Android market.
	 */
	public boolean downloadGoogleAuthenticator() {
		// Opens the store app's page; when no activity handles the market scheme the web store
		// address is opened instead.
		try {
			mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.apps.authenticator2")));
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.apps.authenticator2")));
		}
		return true;
	}

	/**
	 * Launch Google Authenticator if it is installed.
	 */
	public boolean launchGoogleAuthenticator() {
		// Returns true only after a launch intent was found and started; an app without a launch
		// intent or a failed start returns false.
		PackageManager pm = mContext.getPackageManager();
		List<ApplicationInfo> apps = pm.getInstalledApplications(PackageManager.GET_META_DATA);
		for (ApplicationInfo app : apps) {
			if (app.packageName != null) {
				if ("com.google.android.apps.authenticator2".equals(app.packageName)) {
					Intent lanuchIntent = pm.getLaunchIntentForPackage(app.packageName);
					if (lanuchIntent != null) {
						try {
							mContext.startActivity(lanuchIntent);
							return true;
						} catch (ActivityNotFoundException e) {
							e.printStackTrace();
						}
					}
					break;
				}
			}
		}
		return false;
	}

	/**
	 * Fills the code field of the two-step dialog; before show2StepVerificationDlg has built one,
	 * the call only logs.
	 */
	public void setSecurtiyCode(String securityCode) {
		if (mEditTextSecurityCode != null) {
			mEditTextSecurityCode.setText(securityCode);
		} else {
			DebugLog.log("mEditTextSecurityCode = " + mEditTextSecurityCode);
		}
	}


	/**
	 * When the cloud device list is not empty, merges matching QID data into mSelServer, which may
	 * replace the reference, and saves the server when it now has a QID. Returns true only in that
	 * case.
	 */
	private boolean updateServerQidInfoFromCloudDeviceList(){

		QBW_QidController m_QidController = new QBW_QidController(mContext);
		if (m_QidController.getCloudDeviceListCount() != 0) {

			mSelServer = m_QidController.updateSimilarCloudDeviceQidInfoToServer(mSelServer);
			if (mSelServer.getQid() != null && !mSelServer.getQid().isEmpty()) {
				QBW_ServerController mServerController = new QBW_ServerController(mContext);
				mServerController.updateServer(mSelServer.getUniqueID(), mSelServer);
				return true;
			}
		}
		return false;
	}


	/**
	 * Like the QID-only update but merges the whole matching device; a true result lets NASLogin
	 * retry the login.
	 */
	private boolean updateServerFromCloudDeviceList(){

		QBW_QidController m_QidController = new QBW_QidController(mContext);
		if (m_QidController.getCloudDeviceListCount() != 0) {

			mSelServer = m_QidController.updateSimilarCloudDeviceToServer(mSelServer);
			if (mSelServer.getQid() != null && !mSelServer.getQid().isEmpty()) {
				QBW_ServerController mServerController = new QBW_ServerController(mContext);
				mServerController.updateServer(mSelServer.getUniqueID(), mSelServer);
				return true;
			}
		}
		return false;
	}

	/**
	 * Irreversible within this handler; every later progress message is ignored.
	 */
	public void blockProgressDialog(){
		blockProgressDialog = true;
	}

	/**
	 * Relays loginFinished and notifyTwoStepVerification to mLoginListener, shows connection-type
	 * and information texts on the UI thread, and warns about low battery.
	 */
	class LoginServerStatusListener implements QBW_LoginStatusListener {
		@Override
		public void notifyConnectionTypeChange(final String connectionType) {
			// Repeated texts are skipped. Example: "LAN" twice updates the view once; the stored
			// text changes even when the view is absent.
			if (!lastDisplayMessage.equals(connectionType)) {
				((Activity) mContext).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (mTextViewConnectionType != null && connectionType!=null) {
							mTextViewConnectionType.setText(connectionType);
							DebugToast.show(mContext, connectionType, Toast.LENGTH_SHORT);
						}
					}
				});
			}
			lastDisplayMessage = connectionType;
		}

		@Override
		public void sendInformation(final String message) {
			((Activity) mContext).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					DebugToast.show(mContext, message, Toast.LENGTH_SHORT);
				}
			});
		}

		/**
		 * The controller passed in belongs to the attempt that finished, not necessarily the
		 * current field.
		 */
		@Override
		public void loginFinished(int event, QCL_Session newSession, QBW_CommandResultController mCommandResultController) {
			if (mLoginListener != null) {
				mLoginListener.loginFinished(event, newSession, mCommandResultController);
			}
		}

        @Override
        public void notifyTwoStepVerification(boolean isShow) {
            if (mLoginListener != null) {
                mLoginListener.notifyTwoStepVerification(isShow);
            }
        }

		@Override
		public void notifyBatteryInfo(String batteryLevel, String isChrging) {
			try {
				// An empty level counts as 0 and an empty charging flag as not charging, so empty
				// inputs show the under-7 warning.
				int BatteryLevel = 0;
				if (batteryLevel != null && !batteryLevel.equals("")) {
					BatteryLevel = Integer.parseInt(batteryLevel);
				}

				boolean isCharging = false;
				// Any non-empty value other than "0" means charging, which suppresses both
				// warnings.
				if (isChrging != null && !isChrging.equals("")) {
					if(isChrging.equals("0")) {
						isCharging = false;
					}else {
						isCharging = true;
					}
				}


                if(!isCharging && mContext != null) {
                    // Levels 8 to 20 show the remaining percentage; 7 or less show that copying
                    // and uploading are blocked. Example: "15" with "0" gives the first message.
                    if (BatteryLevel <= 20 && BatteryLevel > 7) {
                        QBU_DialogManager.showMessageDialog(mContext, mContext.getString(R.string.low_battery_please_connect_your_charger),
                                String.format(mContext.getString(R.string.battery_remaining), batteryLevel));
                    } else if (BatteryLevel <= 7) {
                        QBU_DialogManager.showMessageDialog(mContext, mContext.getString(R.string.low_battery_please_connect_your_charger),
                                mContext.getString(R.string.you_cannot_copy_or_upload_when_there_is_less_than_7_of_battery_remaining));
                    }
                }

			}catch (Exception e){
				DebugLog.log(e);
			}
		}
	}

	/**
	 * LAN route: records first priority 1 when remembered; without auto port getConnetItem builds
	 * the item from hostFullName and the address, otherwise a fixed item uses the server's port.
	 */
	private class doConnectLanIP implements doSelectConnectType {
		String connectIP = "";
		LoginServerStatusListener listener;

		public doConnectLanIP(LoginServerStatusListener listener, String lanIP) {
			connectIP = lanIP;
			this.listener = listener;
		}

		@Override
		public void connect() {
			if (mSelServer.isRememberLoginFirstPriority())
				mSelServer.setLoginFirstPriority(1);
			QCL_IPInfoItem LanItem;
			if (!mSelServer.isUseAutoPort())
				LanItem = QCL_LoginUtil.getConnetItem(mSelServer, hostFullName, connectIP, true, 1, true);
			else
				LanItem = new QCL_IPInfoItem(connectIP, mSelServer.getPort(), -1, 1, 1, true, false);
			NASLogin(listener, mSelServer, LanItem);
		}
	}

	/**
	 * Cloud-name route, first priority 3, built the same way as the LAN route with its own route
	 * arguments.
	 */
	private class doConnectmyqnapcloud implements doSelectConnectType {
		String connectIP = "";
		LoginServerStatusListener listener;

		public doConnectmyqnapcloud(LoginServerStatusListener listener, String myqnapcloud) {
			connectIP = myqnapcloud;
			this.listener = listener;
		}

		@Override
		public void connect() {
			if (mSelServer.isRememberLoginFirstPriority())
				mSelServer.setLoginFirstPriority(3);
			QCL_IPInfoItem MycloudnasItem;
			if (!mSelServer.isUseAutoPort())
				MycloudnasItem = QCL_LoginUtil.getConnetItem(mSelServer, hostFullName, connectIP, true, 3, false);
			else
				MycloudnasItem = new QCL_IPInfoItem(connectIP, mSelServer.getPort(), -1, 3, 2, true, false);
			NASLogin(listener, mSelServer, MycloudnasItem);
		}
	}

	/**
	 * External IP route, first priority 2, built like the other routes.
	 */
	private class doConnectExternal implements doSelectConnectType {
		String connectIP = "";
		LoginServerStatusListener listener;

		public doConnectExternal(LoginServerStatusListener listener, String externalip) {
			connectIP = externalip;
			this.listener = listener;
		}

		@Override
		public void connect() {
			if (mSelServer.isRememberLoginFirstPriority())
				mSelServer.setLoginFirstPriority(2);
			QCL_IPInfoItem externalItem;
			if (!mSelServer.isUseAutoPort())
				externalItem = QCL_LoginUtil.getConnetItem(mSelServer, hostFullName, connectIP, true, 2, false);
			else
				externalItem = new QCL_IPInfoItem(connectIP, mSelServer.getPort(), -1, 2, 2, true, false);
			NASLogin(listener, mSelServer, externalItem);
		}
	}

	/**
	 * DDNS route, first priority 7, built like the other routes.
	 */
	private class doConnectDDNS implements doSelectConnectType {
		String mConnectIP = "";
		LoginServerStatusListener listener;

		public doConnectDDNS(LoginServerStatusListener listener, String ddns) {
			mConnectIP = ddns;
			this.listener = listener;
		}

		@Override
		public void connect() {
			if (mSelServer.isRememberLoginFirstPriority())
				mSelServer.setLoginFirstPriority(7);
			QCL_IPInfoItem ddnsItem;
			if (!mSelServer.isUseAutoPort())
				ddnsItem = QCL_LoginUtil.getConnetItem(mSelServer, hostFullName, mConnectIP, true, 7, false);
			else
				ddnsItem = new QCL_IPInfoItem(mConnectIP, mSelServer.getPort(), -1, 7, 2, true, false);
			NASLogin(listener, mSelServer, ddnsItem);
		}
	}
}
