package com.lanmetro.base.wrapper.loginmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import com.lanmetro.base.wrapper.R;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_ServerController;
import com.lanmetro.common.library.datastruct.QCL_IPInfoItem;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.common.library.util.QCL_ScreenUtil;
import com.lanmetro.debugtools.DebugLog;
import java.util.HashMap;

public class QBW_NASLoginHandler {

    private SelectCallback selectCallback;
    private QBW_CommandResultController mCommandResultController = new QBW_CommandResultController();
    private View mView = null;
    private Context mContext = null;
    private QCL_Server mSelServer = null;
    private QCL_Session mNewSession = null;
    private LoginServerStatusListener mNASLoginHandlerListener = new LoginServerStatusListener();
    private QBW_LoginStatusListener mLoginListener = null;
    private EditText mUserNameEditText = null;
    private EditText mUserPasswordEditText = null;
    private Dialog mEditDialog = null;
    boolean mUseNewIP = true;
    private String mNewIP = "";
    private HashMap<Integer, doSelectConnectType> mSelectMap = new HashMap<Integer, doSelectConnectType>();
    private int mLaunchFrom = 1;
    private AlertDialog mQidSuggestLoginDialog = null;

    public static class Builder {
        private Context context = null;
        /**
         * Left null unless setQBW_AuthenticationAPI is called; create() passes this Builder to the
         * handler constructor as it is.
         */
        private QBW_AuthenticationAPI authAPI = null;
        /**
         * Default launch behavior 1, which showQidLoginConfirmDlg treats as the app-login path.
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

        public Builder setLaunchBehavior(int launchFrom) {
            this.launchFrom = launchFrom;
            return this;
        }

        /**
         * Each call builds a new handler from the Builder's current fields; later setter calls do
         * not affect handlers already created.
         */
        public QBW_NASLoginHandler create() {
            return new QBW_NASLoginHandler(this);
        }
    }


    public interface SelectCallback {
        void onCallback(QCL_Server server, String selectAddress, String selectPort);
    }


    /**
     * One connect action per connection choice, keyed by an Integer in mSelectMap;
     * showSelectConnectDlg clears the map before each new dialog.
     */
    public interface doSelectConnectType {
        void connect();
    }


    /**
     * Offers two recovery paths after a failed connection: pick another connection or re-enter
     * credentials. mContext must be an Activity, because the cast is needed to post the dialog to
     * the UI thread.
     */
    protected void showConnectErrorDlg(LoginServerStatusListener listener, QCL_Server serverNew) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                CharSequence[] choices = {mContext.getResources().getString(R.string.other_connection), mContext.getResources().getString(R.string.edit_user_pwd)};

                AlertDialog.Builder choiceDialog = new AlertDialog.Builder(mContext);
                choiceDialog.setTitle(mContext.getResources().getString(R.string.connect_fail_recommend_you_use_other_connection));
                // The item index matches the order of choices above: 0 is the other connection, 1
                // is editing the user and password. Reordering the array without changing the
                // switch would swap the actions.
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

                // Back on key-up and a cancel both report 52 with the current session, so the
                // caller gets a result whichever way the dialog is left.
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
                                        listener.loginFinished(52, mNewSession, mCommandResultController);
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
                            listener.loginFinished(52, mNewSession, mCommandResultController);
                        }

                    }
                });

                // A failure to show the dialog is only logged, so in that case the listener is
                // never called.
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
     * Asks whether to retry with mNewIP. Yes stores the address and logs in with it; No falls back
     * to the stored connection list.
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
                                    if (serverNew.isQGenie()) {
                                        serverNew.setExternalIP(mNewIP);
                                    } else {
                                        serverNew.getLocalIP().put(mNewIP, mNewIP);
                                    }
                                }
                                // Login state from the failed attempt is cleared before a new
                                // attempt is started.
                                serverNew.cleanLoginRelatedList();
                                QCL_IPInfoItem IpItem;
                                // With auto port off, the port the user typed is used: the
                                // external one for QGenie, the internal one otherwise. With auto
                                // port on, mSelServer.getPort() is used. The last constructor flag
                                // follows the auto-port setting (true when it is off). The type
                                // values are 2,2 for QGenie and 1,1 otherwise.
                                if (!mSelServer.isUseAutoPort()) {
                                    if (serverNew.isQGenie()) {
                                        // The port values are read from mSelServer, not from
                                        // serverNew, so mSelServer must be set before this dialog
                                        // is answered.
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

                                // A single entry leaves nothing else to offer, so the login ends
                                // with 51 instead of opening the selector.
                                if (serverNew.getConnectList().size() > 1) {
                                    showSelectConnectDlg(loginListener, server);
                                } else {
                                    loginListener.loginFinished(51, mNewSession, mCommandResultController);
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
                                    // Unlike showConnectErrorDlg, there is no null check here, so
                                    // loginListener must not be null.
                                    loginListener.loginFinished(52, mNewSession, mCommandResultController);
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
     * Uses a fresh listener and runs the given connect action after the credentials are saved.
     * Hides the title.
     */
    protected void showEditUserPsDlg(doSelectConnectType selectConnectType) {
        LoginServerStatusListener listener = new LoginServerStatusListener();
        showEditUserPsdDlg(listener, selectConnectType, this.mSelServer, false);
    }

    /**
     * With no connect action, saving the credentials leads to NASLogin with an empty IP item.
     * Shows the title.
     */
    protected void showEditUserPsdDlg(LoginServerStatusListener listener, QCL_Server server) {
        showEditUserPsdDlg(listener, null, server, true);
    }

    /**
     * This always edits and saves mSelServer, not the server argument. The server parameter is not
     * used inside the dialog.
     */
    protected void showEditUserPsdDlg(LoginServerStatusListener listener, final @Nullable doSelectConnectType selectConnectType, final QCL_Server server, boolean showTitle) {
        ((Activity) this.mContext).runOnUiThread(new Runnable() {
            public void run() {
                final LayoutInflater factory = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View customDialogView = factory.inflate(R.layout.qbu_edit_user_pwd_dialog, null);

                // Only one edit dialog is kept at a time; any dialog still open is dismissed
                // before a new one replaces it.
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
                    View titleLineView = (View) mEditDialog.findViewById(R.id.titleLine);
                    if (titleTextView != null) {
                        titleTextView.setVisibility(View.GONE);
                    }
                    if (titleLineView != null) {
                        titleLineView.setVisibility(View.GONE);
                    }
                }
                final CheckBox checkBoxRememberPassword = (CheckBox) mEditDialog.findViewById(R.id.checkBox_RememberPassword);
                // mSelServer must be non-null, and so must its remember-password value; "1" means
                // checked.
                checkBoxRememberPassword.setChecked((mSelServer.getDoRememberPassword().equals("1")) ? true : false);       // restore the saved remember-password state

                mUserNameEditText.setText(mSelServer.getUsername());
                // The password field always starts empty, so the user has to enter it again each
                // time.
                mUserPasswordEditText.setText("");

                final LoginServerStatusListener loginListener = listener;
                btnDone.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        String errString = "";
                        boolean isChecked = true;
                        String userName = "";
                        String userPassword = "";

                        // An empty user name blocks the save. An empty password is accepted and
                        // stored as "". The no-password error appears only when the field itself
                        // is missing from the layout.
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
                        // The dialog is dismissed before validation. On an error it is not
                        // reopened; alarm() shows the message instead.
                        mEditDialog.dismiss();
                        if (isChecked) {
                            mSelServer.setUsername(userName);
                            mSelServer.setPassword(userPassword);

                            boolean isrememberpassword = (checkBoxRememberPassword != null) ? checkBoxRememberPassword.isChecked() : false;
                            mSelServer.setRememberPassword((isrememberpassword) ? "1" : "0");     // record whether to remember the password


                            //Updating remember username and password.
                            QBW_ServerController mServerController = new QBW_ServerController(mContext);
                            // The stored copy is looked up by unique ID and must exist, because
                            // its result is used without a null check. Only the user name and
                            // password are copied to it. The remember-password flag is set only on
                            // mSelServer.
                            QCL_Server oldServer = mServerController.getServerByUniqueID(mSelServer.getUniqueID());
                            oldServer.setUsername(userName);
                            oldServer.setPassword(userPassword);
                            mServerController.updateServer(mSelServer.getUniqueID(), oldServer);


                            //initial connecting status.
                            if (mCommandResultController != null) {
                                // Previous command results are cleared so the new attempt starts
                                // from a clean status.
                                mCommandResultController.reset();
                            }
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
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        QCL_ScreenUtil.hideSoftInput(mContext, mUserNameEditText.getWindowToken());
                        // cancel() differs from the back key: it does not report 52 from this
                        // listener.
                        mEditDialog.cancel();
                    }
                });


                mEditDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        boolean ret = false;
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_BACK:
                                    dialog.dismiss();

                                    loginListener.loginFinished(52, mNewSession, mCommandResultController);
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
     * Public entry point. Stores the outside listener and callback, then routes the dialog's
     * results through the internal mNASLoginHandlerListener.
     */
    public void showSelectConnectDlg(final QBW_LoginStatusListener listener, final QCL_Server server, SelectCallback selectCallback) {
        this.mLoginListener = listener;
        this.selectCallback = selectCallback;
        showSelectConnectDlg(mNASLoginHandlerListener, server);
    }


    protected void showSelectConnectDlg(LoginServerStatusListener listener, QCL_Server server) {
        // Earlier connect actions are dropped, and mSelServer is replaced before the dialog is
        // built on the UI thread.
        mSelectMap.clear();
        mSelServer = server;
        ((Activity) this.mContext).runOnUiThread(new Runnable() {
            public void run() {
                createConnectionDialog();
            }
        });
    }


    /**
     * OK reports 60 with a fresh session holding the server. Cancel handles the failure according
     * to mLaunchFrom.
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
                            loginListener.loginFinished(60, nasSession, mCommandResultController);
                        }
                    }
                });
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // show the proper fail message base on the launching behavior.
                        if (mLaunchFrom == 2) {
                            DebugLog.log("FROM_EDIT_SERVER");
                            showEditModeConnectErrorDlg(loginListener, mSelServer);
                        } else if (mLaunchFrom == 1) {
                            DebugLog.log("FROM_APP_LOGIN");
                            showAPPLoginConnectErrorDlg(loginListener, mSelServer);
                        } else if (mLaunchFrom == 3) {
                            DebugLog.log("FROM_MANUAL_LOGIN");
                            mNewSession.setServer(mSelServer);
                            loginListener.loginFinished(51, mNewSession, mCommandResultController);
                        } else if (mLaunchFrom == 5) {
                            loginListener.loginFinished(54, mNewSession, mCommandResultController);
                        } else {
                            showConnectErrorDlg(loginListener, mSelServer);
                        }
                    }
                });
                // The dialog is kept in a field so it can be reached after it is shown.
                mQidSuggestLoginDialog = builder.create();
                mQidSuggestLoginDialog.show();
            }
        });
    }


}
