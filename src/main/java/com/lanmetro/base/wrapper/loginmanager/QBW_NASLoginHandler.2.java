package com.lanmetro.base.wrapper.loginmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import com.lanmetro.base.wrapper.R;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.common.library.datastruct.QCL_VolumeInfo;
import com.lanmetro.debugtools.DebugLog;

/**
 * Drives the login progress UI. Every dialog change goes through progressDialogHandler, so
 * mLoginDialog is only created, shown or dismissed on the main thread.
 */
public class QBW_NASLoginHandler {

    private boolean blockProgressDialog;
    private AlertDialog mLoginDialog = null;
    private Thread mLoginThread = null;
    private QBW_CommandResultController mCommandResultController = new QBW_CommandResultController();
    private Context mContext = null;
    private QCL_Server mSelServer = null;
    private QCL_Session mNewSession = null;
    private LoginServerStatusListener mNASLoginHandlerListener = new LoginServerStatusListener();
    private TextView mTextViewConnectionType = null;
    private TextView mTextViewConnectTo = null;
    private Boolean loginFailOpenEditPage = true;
    private Thread mStartInstallStationThread = null;
    private Thread mInstallStationThread = null;
    private QBW_LoginStatusListener mLoginStatusListener;

    public static class Builder {
        private Context context = null;
        private QBW_AuthenticationAPI authAPI = null;
        /**
         * The launch behavior and OEM type both default to 1 when the Builder setters are not
         * called.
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


        public Builder setOemType(int OemType) {
            this.buildOemType = OemType;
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

    /**
     * Maps a tapped row in the volume list (what 7) back to the volume list in
     * mCommandResultController. Rows are added in list order, so the position is also the list
     * index.
     */
    class ListViewVolumeListOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // If the position is past the end of the volume list, for example because the list
            // changed after the adapter was filled, an empty volume number is used instead of
            // indexing out of range.
            if (position < mCommandResultController.getVolumeInfoArrayList().size()) {
                mSelectVolumeNo = ((QCL_VolumeInfo) mCommandResultController.getVolumeInfoArrayList().get(position)).getVolumeNumber();
            } else {
                mSelectVolumeNo = "";
            }
            // Installation starts as soon as a volume is tapped; there is no separate confirm
            // step.
            installStation(0,
                    false, false, mLoginStatusListener);
        }
    }

    /**
     * Message codes for msg.what: 1 login progress, 2 close, 3 enabling station, 4 enabling web, 5
     * plain loading, 6 and 9 installing station, 7 volume selection, 8 getting volume information.
     * Any other code is ignored.
     */
    private Handler progressDialogHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // While blockProgressDialog is set, every message is dropped, including 2. A dialog
            // that is already showing then stays open until a later message gets through.
            if (blockProgressDialog) return;

            // The Handler is bound to the main looper, so this check only lets the dialog work run
            // on that thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                try {
                    // The station name is looked up for every message, even though only 3, 6, 7
                    // and 9 use it.
                    String stationName = getStationNameByPackageName();
                    switch (msg.what) {
                        case 1: // login progress

                            // Each case first dismisses the current dialog, so at most one dialog
                            // is tracked in mLoginDialog at a time.
                            if (mLoginDialog != null && mLoginDialog.isShowing()) {
                                mLoginDialog.dismiss();
                                mLoginDialog = null;
                            }

                            View loginDialogView = View.inflate(mContext, R.layout.qbu_login_dialog, null);
                            String connectTo = String.format(
                                    mContext.getResources().getString(R.string.connect_to),
                                    mSelServer.getName());
                            mTextViewConnectTo = (TextView) loginDialogView.findViewById(R.id.textView_Loading);
                            mTextViewConnectTo.setText(connectTo);

                            Button btnUseOtherConnection = (Button) loginDialogView.findViewById(R.id.button_UseOtherConnection);

                            // The "use other connection" button shows only when a failed login may
                            // open the edit page.
                            if (loginFailOpenEditPage) {
                                btnUseOtherConnection.setVisibility(View.VISIBLE);
                            } else {
                                btnUseOtherConnection.setVisibility(View.GONE);
                            }
                            btnUseOtherConnection.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    createConnectionDialog();
                                }
                            });
                            // This check runs after the one above, so a server with auto TV remote
                            // always hides the button, whatever loginFailOpenEditPage says.
                            if(mSelServer!=null && mSelServer.isTVRemoteByAuto()){
                                btnUseOtherConnection.setVisibility(View.GONE);
                            }

                            Button btnCancel = (Button) loginDialogView.findViewById(R.id.button_Cancel);
                            btnCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Cancelling works in this order: stop the background work,
                                    // dismiss the dialog, drop the new session, then report result
                                    // code 52. The listener is told last, so it sees the session
                                    // already removed.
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

                                    // Result code 52 is reported on every user cancel in this
                                    // class, from the button, the back key, a cancelled install
                                    // dialog and the volume-list cancel.
                                    mNASLoginHandlerListener.loginFinished(52, mNewSession,
                                            mCommandResultController);
                                }
                            });

                            mTextViewConnectionType = (TextView) loginDialogView.findViewById(R.id.textView_ConnectionType);
                            mTextViewConnectionType.setText(mContext.getResources().getString(R.string.preparing));
                            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mContext);
                            // The dialog is cancelable by default, so the back key is handled here
                            // to run the same cleanup as the Cancel button instead of simply
                            // closing the dialog.
                            alertBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                @Override
                                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                                    // Only ACTION_UP is acted on, so one press runs the cleanup
                                    // once and not again for its ACTION_DOWN.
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
                                        mNASLoginHandlerListener.loginFinished(52,
                                                mNewSession,
                                                mCommandResultController);
                                        // Returning true consumes the back key, so the default
                                        // cancel does not also run.
                                        return true;
                                    }
                                    // Other keys fall through to the dialog's default handling.
                                    return false;
                                }
                            });
                            // The login dialog is cancelable by the back key, which the listener
                            // above takes over. A touch outside does not close it.
                            mLoginDialog = alertBuilder.setView(loginDialogView).create();
                            mLoginDialog.setCanceledOnTouchOutside(false);
                            mLoginDialog.show();

                            break;
                        // Closing the dialog also stops the UDP thread, whether or not a dialog is
                        // showing.
                        case 2: // close login dialog
                            stopUDPthread();
                            if (mLoginDialog != null && mLoginDialog.isShowing()) {
                                try {
                                    // mContext must be an Activity here. The cast and the
                                    // isFinishing check keep the dialog from being dismissed while
                                    // its Activity is finishing. Any exception from either is
                                    // logged and swallowed.
                                    if (!((Activity) mContext).isFinishing()) {
                                        mLoginDialog.dismiss();
                                    }
                                } catch (Exception e) {
                                    DebugLog.log(e);
                                }
                            }
                            // The reference is cleared even when the dismiss was skipped or
                            // failed, so later messages never touch the old dialog.
                            mLoginDialog = null;
                            break;
                        case 3: // enabling station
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
                            // Cases 3, 4, 5, 7 and 8 show non-cancelable dialogs. The user cannot
                            // leave them with the back key; they close only when another message
                            // replaces them or when 2 arrives.
                            mLoginDialog.setCancelable(false);
                            mLoginDialog.show();
                            break;
                        case 4: // enabling web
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
                        case 5: // plain loading
                            if (mLoginDialog != null && mLoginDialog.isShowing()) {
                                mLoginDialog.dismiss();
                                mLoginDialog = null;
                            }
                            View dialogView_push = View.inflate(mContext, R.layout.qbu_enable_stationserver_dialog, null);
                            String titleStr_push = String.format(mContext.getResources().getString(R.string.connect_to), mSelServer.getName());
                            TextView textView_Loading_push = (TextView) dialogView_push.findViewById(R.id.textView_Loading);
                            textView_Loading_push.setText(titleStr_push);
                            // For plain loading, the "connect to" line is filled in but hidden, so
                            // only the loading text shows.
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
                        case 6: // installing station, cancelable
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
                            // The installing dialogs (6 and 9) are the only station dialogs the
                            // back key can cancel.
                            mLoginDialog.setCancelable(true);
                            mLoginDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    // Both install threads are interrupted and their references
                                    // cleared, so a second cancel does nothing to them.
                                    if (mInstallStationThread != null) {
                                        mInstallStationThread.interrupt();
                                        mInstallStationThread = null;
                                    }
                                    if (mStartInstallStationThread != null) {
                                        mStartInstallStationThread.interrupt();
                                        mStartInstallStationThread = null;
                                    }

                                    // Unlike the other cancel paths, these two remove mNewSession
                                    // without a null check.
                                    QBW_SessionManager.getSingletonObject().removeSession(mNewSession);
                                    // The install-cancel paths report to mLoginStatusListener,
                                    // while the login and volume-list cancels report to
                                    // mNASLoginHandlerListener.
                                    mLoginStatusListener.loginFinished(52,
                                            mNewSession,
                                            mCommandResultController);
                                }
                            });
                            mLoginDialog.show();
                            break;
                        case 7: // select volume to install station
                            if (mLoginDialog != null && mLoginDialog.isShowing()) {
                                mLoginDialog.dismiss();
                                mLoginDialog = null;
                            }
                            View dialogView_volume = View.inflate(mContext, R.layout.qbu_volume_select_install_station_dialog, null);
                            TextView textView_select = (TextView) dialogView_volume.findViewById(R.id.select_volume);
                            textView_select.setText(String.format(mContext.getResources().getString(R.string.select_volume_to_install_station), stationName));
                            ListView listView_volumeList = (ListView) dialogView_volume.findViewById(R.id.listView_Volume_list);

                            // One row is added per volume label, in the same order as the volume
                            // list, which keeps row positions matching list indices for the click
                            // listener.
                            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1);
                            for (int i = 0; i < mCommandResultController.getVolumeInfoArrayList().size(); i++) {
                                arrayAdapter.add(((QCL_VolumeInfo) mCommandResultController.getVolumeInfoArrayList().get(i)).getVolumeLabel());
                            }
                            listView_volumeList.setAdapter(arrayAdapter);
                            // With CHOICE_MODE_NONE no row stays selected; a tap acts at once
                            // through the item click listener.
                            listView_volumeList.setChoiceMode(ListView.CHOICE_MODE_NONE);
                            listView_volumeList.setOnItemClickListener(new ListViewVolumeListOnItemClickListener());
                            Button btnCancel_volume = (Button) dialogView_volume.findViewById(R.id.button_Cancel);
                            btnCancel_volume.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // This Cancel button does not dismiss the dialog or stop any
                                    // thread itself. It only drops the session and reports 52.
                                    if (mNewSession != null) {
                                        QBW_SessionManager.getSingletonObject().removeSession(mNewSession);
                                    }
                                    mNASLoginHandlerListener.loginFinished(52,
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
                        case 8: // getting volume information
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
                        // Same dialog as case 6, with the same cancel handling. Only the message
                        // code differs.
                        case 9: // installing station, cancelable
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
                                    mLoginStatusListener.loginFinished(52,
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
                    DebugLog.log(ex);
                }
            }
        }
    };

}
