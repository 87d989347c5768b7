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

/**
 * Handles NAS login: constants, callback interfaces, state fields and the dialog and
 * button listeners used to drive the login flow.
 */
public class QBW_NASLoginHandler
{

    private static final String LOGIN_HOST_NAME_INFO = "host_name";
    private static final String LOGIN_METHOD = "login_method";

    /* Different launch from */
    public static final int FROM_APP_LOGIN = 1;
    public static final int FROM_EDIT_SERVER = 2;
    public static final int FROM_MANUAL_LOGIN = 3;
    public static final int FROM_CHOOSE_PHOTO_AUTO_UPLOAD_SERVER = 4;
    public static final int FROM_FOLLOW_LOGIN = 5;
    /* OEM Info */
    private static int buildOemType = 1;
    public static final String MYCLOUDNAS_LOWER_CASE = "mycloudnas";
    public static final String MYQNAPCLOUD_LOWER_CASE = "myqnapcloud";
    public static final int LOGIN_FAIL_NEED_QID_WEBVIEW_LOGIN = 60;
    public static final int LOGIN_FAIL_TOKEN_EXPIRED = 61;
    /**
     * Falls between LOGIN_SAVE_ANYWAY (55) and LOGIN_FAIL_NEED_QID_WEBVIEW_LOGIN (60), so the
     * result codes form one numeric space and must stay distinct.
     */
    public static final int LOGIN_QSYNC_DEVICE_WIPED = 56;
    /**
     * Selects whether two-step verification uses a security code or the answer to a security
     * question.
     */
    public static final int TWO_STEP_VERIFY_BY_CODE = 0;
    public static final int TWO_STEP_VERIFY_BY_ANSWER = 1;

    private static final String GOOGLE_AUTHENTICATOR_PACKAGE_NAME = "com.google.android.apps.authenticator2";

    /* Progress dialog handler messages */
    private static final int PROGRESS_DIALOG_SHOW = 1;
    private static final int PROGRESS_DIALOG_DISMISS = 2;
    private static final int PROGRESS_DIALOG_ENABLEING_STATION = 3;
    private static final int PROGRESS_DIALOG_ENABLEING_WEB_SERVER = 4;
    private static final int PROGRESS_DIALOG_SEND_REQUEST = 5;
    private static final int PROGRESS_DIALOG_INSTALLING_STATION = 6;
    private static final int PROGRESS_DIALOG_INSTALLING_STATION_SELECT_VOLUME = 7;
    private static final int PROGRESS_DIALOG_SUPPORT_SELECT_VOLUME = 8;
    private static final int PROGRESS_DIALOG_CONFIRM_INSTALLING_STATION = 9;

    private boolean blockProgressDialog;

    private SelectCallback selectCallback;

    public static final int showconfirmdlg = 1;

    public interface doSelectConnectType
    {
        public void connect();
    }

    public interface SelectCallback
    {
        public void onCallback(QCL_Server qcl_server, String message, String location);
    }

    /**
     * Login result codes start at 50, while the launch-source codes run from 1 to 5.
     */
    public static final int LOGIN_SUCCESS = 50;
    public static final int LOGIN_FAIL = 51;
    public static final int LOGIN_CANCEL = 52;
    public static final int LOGIN_GOTO_EDIT_UNKNOWN_ERROR = 53;
    public static final int LOGIN_GOTO_EDIT_USERPASSWORD_ERROR = 54;
    public static final int LOGIN_SAVE_ANYWAY = 55;

    private QBW_LoginStatusListener mLoginStatusListener;

    private View mView = null;

    private Context mContext = null;

    private AlertDialog mLoginDialog = null;
    private Thread mLoginThread = null;
    private HandlerThread mParsePacketHandlerThread = null;
    private Handler mParsePacketHandler = null;
    private QBW_CommandResultController mCommandResultController = new QBW_CommandResultController();

    private QCL_Server mSelServer = null;
    private QCL_Session mNewSession = null;
    private QCL_Session mNewSessionTwoStepVerification = null;

    private LoginServerStatusListener mNASLoginHandlerListener = new LoginServerStatusListener();
    private QBW_LoginStatusListener mLoginListener = null;
    private EditText mUserNameEditText = null;
    private EditText mUserPasswordEditText = null;
    private Dialog mEditDialog = null;
    boolean mUseNewIP = true;
    private String mNewIP = "";
    /**
     * Bound to the main looper so posted work, such as the UDP search timeout, runs on the UI
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private QCL_UDPControllPoint mUDPControllPoint = null;
    /**
     * Maps an integer key to the action run when that connection type is picked; a repeated key
     * replaces the earlier action.
     */
    private HashMap<Integer, doSelectConnectType> mSelectMap = new HashMap<Integer,doSelectConnectType>();

    private TextView mTextViewConnectionType = null;
    private TextView mTextViewConnectTo = null;

    private long mStartTime = 0;
    private long mEndTime = 0;

    private QBW_AuthenticationAPI mAuthAPI = null;
    private QCL_IPInfoItem mIPInfoItem = null;
    private String hostFullName = "";

    /**
     * Defaults to an app-start login and takes one of the FROM_ values.
     */
    private int mLaunchFrom = FROM_APP_LOGIN;
    private boolean mIsUserNamePasswordError = false;
    private AlertDialog mLoginErrorAlertDlg = null;
    private AlertDialog mQidSuggestLoginDialog = null;
    private boolean mLoginTryTutkOnly = false;

    private EditText mEditTextSecurityCode = null;
    private TextView mTextViewSecurityQuestion = null;
    private EditText mEditTextSecurityAnswer = null;
    private String securityQuestion = "";
    /**
     * Starts true and marks whether the current two-step verification attempt is the first one.
     */
    private boolean isFirstTryTwoStep = true;

    private String lastDisplayMessage ="";
    private String mSelectVolumeNo = "";

    private Boolean loginFailOpenEditPage = true;

    /**
     * Posted to end the UDP search after a wait, so a search with no reply does not run on
     * indefinitely.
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
            // The UDP search is stopped first so no further search results arrive once the user
            // has cancelled.
            stopUDPthread();
            if (mCommandResultController != null)
            {
                // Cancelling the controller before interrupting the thread lets a blocking command
                // see the cancel as well as the interrupt.
                mCommandResultController.cancel();
            }
            // Only the login thread is interrupted, not joined, so the thread may still be running
            // when the cancel is reported below.
            mLoginThread.interrupt();
            progressDialogHandler.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
            // The cancel result is passed with whatever session exists so far, which may still be
            // null if login had not reached that point.
            mNASLoginHandlerListener.loginFinished(LOGIN_CANCEL, mNewSession, mCommandResultController);
        }
    };

}
