package com.lanmetro.base.wrapper.loginmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanmetro.base.ui.widget.dialog.QBU_DialogManager;
import com.lanmetro.base.wrapper.R;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.common.library.util.QCL_HelperUtil;
import com.lanmetro.common.library.util.QCL_QNAPCommonResource;
import com.lanmetro.common.library.util.QCL_WakeOnLan;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;

/**
 * Handles NAS login and shows the dialogs for connection errors and follow-up choices.
 */
public class QBW_NASLoginHandler {

    private QBW_CommandResultController mCommandResultController = new QBW_CommandResultController();
    private Context mContext = null;
    private QCL_Server mSelServer = null;
    private QCL_Session mNewSession = null;

    /**
     * Launch mode starts at 1, the app-login branch in the QID-expired flow.
     */
    private int mLaunchFrom = 1;
    /**
     * This flag chooses between codes 54 and 53 on the Modify button of the app-login error
     * dialog.
     */
    private boolean mIsUserNamePasswordError = false;
    private AlertDialog mLoginErrorAlertDlg = null;
    private AlertDialog mQidSuggestLoginDialog = null;

    public static class Builder {

        private Context context = null;
        private QBW_AuthenticationAPI authAPI = null;
        /**
         * The launch mode and OEM type both default to 1 when the Builder setters are not called.
         */
        private int launchFrom = 1;
        private int buildOemType = 1;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setQBW_AuthenticationAPI(QBW_AuthenticationAPI authAPI) {
            this.authAPI = authAPI;
            return this;
        }

        public Builder setOemType(int buildOemType) {
            this.buildOemType = buildOemType;
            return this;
        }

        public Builder setLaunchBehavior(int commnad) {
            this.launchFrom = commnad;
            return this;
        }

        public QBW_NASLoginHandler create() {
            return new QBW_NASLoginHandler(this);
        }

    }


    protected void showTokenExpiredConfirmDlg(final LoginServerStatusListener listener, final QCL_Server server) {
        final QCL_Server serverNew = server;
        ((Activity) mContext).runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder builder2 = new AlertDialog.Builder(mContext);
                builder2.setTitle(R.string.qid_expired);
                // The message is formatted with the QID of mSelServer, not of the server passed
                // in, so mSelServer must be set before this is called.
                builder2.setMessage(String.format(mContext.getResources().getString(R.string.qid_expired_message), mSelServer.getQid()));
                builder2.setCancelable(true);
                builder2.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        QCL_Session session = new QCL_Session();
                        session.setServer(serverNew);
                        // The listener may be null on the OK path; the Cancel path calls it
                        // without that check in launch modes 3 and 5.
                        if (listener != null) {
                            listener.loginFinished(61, session, mCommandResultController);
                        }
                    }
                });
                builder2.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Negative choice on the QID-expired dialog routes on mLaunchFrom: 2 opens
                        // the edit-mode error dialog, 1 the app-login error dialog, 3 and 5 report
                        // straight back, and any other value falls to the generic connect-error
                        // dialog.
                        if (mLaunchFrom == 2) {
                            DebugLog.log("(Ethan)FROM_EDIT_SERVER");
                            showEditModeConnectErrorDlg(listener, mSelServer);
                        } else if (mLaunchFrom == 1) {
                            DebugLog.log("(Ethan)FROM_APP_LOGIN");
                            showAPPLoginConnectErrorDlg(listener, mSelServer);
                        } else if (mLaunchFrom == 3) {
                            DebugLog.log("(Ethan)FROM_MANUAL_LOGIN");
                            // Launch mode 3 reuses mNewSession rather than a fresh session, so the
                            // selected server is attached to it before it is reported with code
                            // 51.
                            mNewSession.setServer(mSelServer);
                            listener.loginFinished(51, mNewSession, mCommandResultController);
                        } else if (mLaunchFrom == 5) {
                            listener.loginFinished(54, mNewSession, mCommandResultController);
                        } else {
                            showConnectErrorDlg(listener, mSelServer);
                        }
                    }
                });
                // Each QID dialog overwrites this field, so only the most recent one stays
                // referenced.
                mQidSuggestLoginDialog = builder2.create();
                mQidSuggestLoginDialog.show();
            }
        });
    }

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
                            // The session built just above is not the one reported; code 52 is
                            // sent with mNewSession.
                            loginServerStatusListener.loginFinished(52, mNewSession, mCommandResultController);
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
                    View dialog = View.inflate(mContext, R.layout.qbu_widget_login_error_dialog, null);

                    /** Text **/
                    TextView textView_Info01 = (TextView) dialog.findViewById(R.id.textView_error_info);
                    textView_Info01.setText(R.string.connect_fail_recommend_you_use_other_connection);

                    /** Button: use other connection **/
                    Button button_UseOtherConnect = (Button) dialog.findViewById(R.id.button_UseOtherConnection);
                    button_UseOtherConnect.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View arg0) {
                            // mLoginErrorAlertDlg is assigned further down before show(), so it is
                            // already set by the time any button can be clicked.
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
                                // The Modify button reports 54 when the failure was flagged as a
                                // user name or password error and 53 otherwise, always with a new
                                // session wrapping this server.
                                if (mIsUserNamePasswordError == true) {
                                    listener.loginFinished(54, session, mCommandResultController);
                                } else {
                                    listener.loginFinished(53, session, mCommandResultController);
                                }
                            }
                        }
                    });

                    /** Button: Save anyway **/
                    Button button_SaveIt = (Button) dialog.findViewById(R.id.button_Save_anyway);
                    // "Save anyway" is hidden in app-login mode; only other connection, modify
                    // and, in one app, Wake-on-LAN remain.
                    button_SaveIt.setVisibility(View.GONE);

                    final AlertDialog.Builder choiceDialog = new AlertDialog.Builder(mContext);
                    choiceDialog.setTitle(R.string.connection_failure);
                    // Not cancelable, so a touch outside the dialog does not close it; only the
                    // buttons or the Back key handler above end it.
                    choiceDialog.setCancelable(false);
                    choiceDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        public boolean onKey(DialogInterface dialog, int keyCode, android.view.KeyEvent event) {
                            DebugLog.log("onKey() called");
                            // Key code 4 is KeyEvent.KEYCODE_BACK; since the dialog is not
                            // cancelable, this listener is how Back closes it and reports code 52.
                            if (keyCode == 4) {
                                dialog.dismiss();
                                if (listener != null) {
                                    listener.loginFinished(52, mNewSession, mCommandResultController);
                                }
                            }
                            // Returning false leaves the key event unconsumed, so default dialog
                            // key handling still runs after this.
                            return false;
                        }
                    });
                    choiceDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                            dialog.dismiss();
                            listener.loginFinished(52, mNewSession, mCommandResultController);
                        }
                    });
                    // The Wake-on-LAN button is shown only when the host app package name matches
                    // exactly, ignoring case; in every other app it keeps the layout's own
                    // visibility.
                    if (QCL_HelperUtil.getVlinkAppPackageName(mContext).equalsIgnoreCase("com.zendavel.qmanager")) {
                        Button button_WakeOnLan = (Button) dialog.findViewById(R.id.button_WOL);
                        button_WakeOnLan.setText(R.string.wol);
                        button_WakeOnLan.setVisibility(View.VISIBLE);
                        button_WakeOnLan.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View arg0) {
                                try {
                                    final ArrayList<byte[]> macList = new ArrayList<byte[]>();

                                    // MAC0 goes first in the list, followed by every entry of
                                    // getMacList(), so the packets cover all known interfaces of
                                    // the server.
                                    macList.add(QCL_QNAPCommonResource.getMacBytes(serverNew.getMAC0()));
                                    for (int i = 0; i < serverNew.getMacList().size(); i++) {
                                        DebugLog.log("mac " + i + " = " + serverNew.getMacList().get(i));
                                        macList.add(QCL_QNAPCommonResource.getMacBytes((String) serverNew.getMacList().get(i)));
                                        // The list already holds MAC0 at index 0, so
                                        // macList.get(i) here is the entry added one step earlier,
                                        // not the one just read.
                                        DebugLog.log("macList = " + String.valueOf(macList.get(i)));
                                    }
                                    // Packets are sent on a separate thread so network I/O stays
                                    // off the UI thread; the dialog is dismissed without waiting
                                    // for it.
                                    Thread thread = new Thread(new Runnable() {
                                        public void run() {
                                            QCL_WakeOnLan wakeOnLan = new QCL_WakeOnLan();
                                            // Five rounds with two wakeUp calls each send the
                                            // whole MAC list ten times in total.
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
                    // The dialog reference is kept in a field so the button handlers, which only
                    // hold the inflated view, can dismiss it.
                    mLoginErrorAlertDlg = choiceDialog.setView(dialog).create();
                    mLoginErrorAlertDlg.show();
                } catch (Exception e) {
                    DebugLog.log("Exception: " + e.toString());
                }
            }
        });
    }

    protected void showUsernamePasswordErrorDlg(final LoginServerStatusListener listener, final QCL_Server server, final boolean showQID) {
        final QCL_Server serverNew = server;

        final CharSequence[] items1 = {mContext.getResources().getString(R.string.edit_user_pwd)};
        final CharSequence[] items2 = {mContext.getResources().getString(R.string.edit_user_pwd), mContext.getResources().getString(R.string.qid_signin)};
        CharSequence[] items = items1;

        String messageContext = mContext.getResources().getString(R.string.incorrect_username_or_password);

        try {
            // Unlike the other dialogs, this one is not posted through runOnUiThread, so it is
            // built on the caller's thread.
            QBU_DialogManager.showChoiceDialog(mContext, mContext.getResources().getString(R.string.connection_failure), messageContext, items,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Position 0 opens the user name and password editor; position 1
                            // reports code 60 with a session for this server.
                            switch (which) {
                                case 0:
                                    showEditUserPsdDlg(listener, serverNew);
                                    break;
                                case 1:
                                    QCL_Session session = new QCL_Session();
                                    session.setServer(serverNew);
                                    if (listener != null) {
                                        listener.loginFinished(60, session, mCommandResultController);
                                    }
                                    break;
                            }
                        }
                    }, new DialogInterface.OnKeyListener() {

                        // Every key event reaches this listener, not only Back, and each one
                        // reports code 52.
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            if (listener != null) {
                                listener.loginFinished(52, mNewSession, mCommandResultController);
                            }
                            return false;

                        }
                    }, false, new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (listener != null) {
                                listener.loginFinished(52, mNewSession, mCommandResultController);
                            }
                        }
                    });
        } catch (Exception e) {
            DebugLog.log("Exception: " + e.toString());
        }
    }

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
                                    listener.loginFinished(52, mNewSession, mCommandResultController);
                                }
                            }
                        });
                builder2.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Only Back dismisses the dialog, yet code 52 is reported for every key
                        // event that reaches the listener.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dialog.dismiss();
                        }
                        if (listener != null) {
                            listener.loginFinished(52, mNewSession, mCommandResultController);
                        }
                        return false;
                    }
                });
                AlertDialog alertDialog2 = builder2.create();
                alertDialog2.show();
            }
        });
    }

    protected void showEditModeUsernamePasswordErrorDlg(final LoginServerStatusListener listener, final QCL_Server server, final boolean showQID) {
        final QCL_Server serverNew = server;

        String MyPackageName = QCL_HelperUtil.getVlinkAppPackageName(mContext);

        final CharSequence[] itemsForOnlyEdit = {mContext.getResources().getString(R.string.edit_this_connect)};
        final CharSequence[] itemsForEditAndSave = {mContext.getResources().getString(R.string.edit_this_connect), mContext.getResources().getString(R.string.save_this_connection)};
        final CharSequence[] items2 = {mContext.getResources().getString(R.string.edit_this_connect), mContext.getResources().getString(R.string.qid_signin)};
        final CharSequence[] items3 = {mContext.getResources().getString(R.string.edit_this_connect), mContext.getResources().getString(R.string.qid_signin), mContext.getResources().getString(R.string.save_this_connection)};

        CharSequence[] items = itemsForEditAndSave;
        String messageContext = mContext.getResources().getString(R.string.incorrect_username_or_password);

        // In the mail app the only choice offered is editing the connection; every other app also
        // offers saving it.
        if (MyPackageName.equalsIgnoreCase("com.zendavel.qmail")) {
            items = itemsForOnlyEdit;

        } else {
            items = itemsForEditAndSave;
        }

        QBU_DialogManager.showChoiceDialog(mContext, mContext.getResources().getString(R.string.connection_failure), messageContext, items,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A new session wrapping this server is built for every click, while Back
                        // and cancel report mNewSession instead.
                        QCL_Session session = new QCL_Session();
                        session.setServer(serverNew);
                        // showQID decides how a position maps to a result: without it, 1 means
                        // save (55); with it, 1 means QID sign-in (60) and 2 means save (55).
                        if (!showQID) {
                            switch (which) {
                                case 0:
                                    if (listener != null) {
                                        listener.loginFinished(54, session, mCommandResultController);
                                    }
                                    break;
                                case 1:
                                    if (listener != null) {
                                        listener.loginFinished(55, session, mCommandResultController);
                                    }
                                    break;
                            }
                        } else {
                            switch (which) {
                                case 0:
                                    if (listener != null) {
                                        listener.loginFinished(54, session, mCommandResultController);
                                    }
                                    break;
                                case 1:
                                    if (listener != null) {
                                        listener.loginFinished(60, session, mCommandResultController);
                                    }
                                    break;
                                case 2:
                                    if (listener != null) {
                                        listener.loginFinished(55, session, mCommandResultController);
                                    }
                                    break;
                            }
                        }
                    }
                }, new DialogInterface.OnKeyListener() {

                    // As in the app-login variant, any key event reports code 52 and returns false
                    // so default handling continues.
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (listener != null) {
                            listener.loginFinished(52, mNewSession, mCommandResultController);
                        }
                        return false;

                    }
                }, false, new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (listener != null) {
                            listener.loginFinished(52, mNewSession, mCommandResultController);
                        }
                    }
                });
    }

}
