package com.lanmetro.base.wrapper.loginmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import com.lanmetro.base.wrapper.R;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_IPInfoItem;
import com.lanmetro.common.library.datastruct.QCL_NASControlInfo;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.common.library.util.QCL_FirmwareParserUtil;
import com.lanmetro.common.library.util.QCL_QNAPCommonResource;
import com.lanmetro.debugtools.DebugLog;
import java.util.Map;

/**
 * Drives the NAS login dialogs. Each dialog is built and shown through runOnUiThread, so mContext
 * must be an Activity, or the casts throw ClassCastException.
 */
public class QBW_NASLoginHandler {
    public static class Builder {
        private Context context = null;
        private QBW_AuthenticationAPI authAPI = null;
        private int launchFrom = 1;
        private int buildOemType = 1;

        /**
         * Builder for QBW_NASLoginHandler object
         *
         * @param context Context needed to use in QBW_NASLoginHandler
         */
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
            launchFrom = commnad;
            return this;
        }

        public QBW_NASLoginHandler create() {
            return new QBW_NASLoginHandler(this);
        }
    }

    /**
     * Static, so one value is shared by every handler in the process. The certificate dialog reads
     * it to decide between the myQNAPcloud and the DDNS path.
     */
    private static int buildOemType = 1;
    private QBW_LoginStatusListener mLoginStatusListener;
    private QBW_CommandResultController mCommandResultController = new QBW_CommandResultController();
    private View mView = null;
    private Context mContext = null;
    private QCL_Server mSelServer = null;
    private QCL_Session mNewSession = null;
    private LoginServerStatusListener mNASLoginHandlerListener = new LoginServerStatusListener();
    private QBW_AuthenticationAPI mAuthAPI = null;
    private QCL_IPInfoItem mIPInfoItem = null;
    private Thread mInstallStationThread = null;

    /**
     * Runs the enable request off the UI thread. On success it logs in again through UDP
     * discovery; on failure it shows an alarm built from the web server name. The listener
     * argument is not used; results go to mNASLoginHandlerListener.
     */
    public void enableWebServer(final QBW_LoginStatusListener listener) {
        Thread startEnableWebServiceThread = new Thread() {
            @Override
            public void run() {
                // Show progress dialog.
                progressDialogHandler.sendEmptyMessage(4);

                mNASLoginHandlerListener.notifyConnectionTypeChange(mContext.getResources()
                        .getString(R.string.enabling_web));

                boolean relogin = false;

                QCL_Server tmpServer = new QCL_Server(mSelServer);
                QCL_NASControlInfo info = new QCL_NASControlInfo.Builder()
                        .setConnectionIp(mCommandResultController.getLastConnectionIP())
                        .setConnectionPort(mCommandResultController.getLastConnectionPort())
                        .setServer(tmpServer)
                        .build();

                // Works on a copy of mSelServer, so the retry clears the connect history on the
                // copy and mSelServer keeps its list. The call blocks, which is why it runs on
                // this worker thread.
                if (mAuthAPI.enableWebServer(info, mCommandResultController)) {
                    relogin = true;
                }

                progressDialogHandler.sendEmptyMessage(2);

                // The progress dialog (message 2) is closed before either branch. A relogin then
                // opens its own progress and a failure shows its alarm with no spinner left
                // behind.
                if (relogin) {
                    // Clears the addresses already tried, so the UDP relogin can try them again
                    // now that the web server is on.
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

    protected void showInstallStationConfirmDlg(final LoginServerStatusListener listener, final QCL_Server
            server, final String message) {
        mLoginStatusListener = listener;
        // The status poll blocks, so it runs on this thread. The confirm dialog is later posted to
        // the UI thread. reLogin, showErrorMsg and stationStatus are fields of the thread so the
        // dialog callbacks can read them.
        mInstallStationThread = new Thread() {
            boolean reLogin = false;
            boolean showErrorMsg = false;
            int stationStatus = 0;

            @Override
            public void run() {
                stationStatus = mAuthAPI.getStationInstallStatus(mCommandResultController);
                // While the station is still being set up, wait for it to finish.
                if (stationStatus == 1 || stationStatus == 2) {
                    progressDialogHandler.sendEmptyMessage(9);

                    // Polls about every 3 seconds with no limit, while the status stays 1 or 2.
                    // Any other status ends the loop. Status 4 breaks out early, so it skips the
                    // last 3 second sleep.
                    while (stationStatus == 1 || stationStatus == 2) {
                        DebugLog.log("showInstallStationConfirmDlg: " + stationStatus);

                        stationStatus = mAuthAPI.getStationInstallStatus(mCommandResultController);
                        if (stationStatus == 4) {
                            break;
                        }

                        try {
                            Thread.sleep(3000);
                        } catch (Exception ex) {

                        }
                    }

                    // Only status 4 counts as a finished install and leads to a relogin. Any other
                    // status that ends the loop goes to installStation with the error flag set.
                    if (stationStatus == 4) {
                        reLogin = true;
                        installStation(stationStatus, showErrorMsg, reLogin, listener);
                        progressDialogHandler.sendEmptyMessage(2);
                    } else {
                        showErrorMsg = true;
                        installStation(stationStatus, showErrorMsg, reLogin, listener);
                        progressDialogHandler.sendEmptyMessage(2);
                    }

                    return;
                }

                // Only shows the confirm dialog while mInstallStationThread is still set.
                if (mInstallStationThread != null) {
                    boolean isVolumeSelectable = false;
                    // Volume choice is offered only when the firmware version is non-empty and
                    // passes the 4.2.1 check. An empty version always gives the plain install
                    // path.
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
                                            // Clears the earlier command result before installing,
                                            // so a stale error code is not carried into the new
                                            // request.
                                            mCommandResultController.reset();
                                            dialog.dismiss();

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
                                            // On cancel, the session made for this login is
                                            // dropped before code 52 is reported, so no
                                            // half-finished session is left in the session
                                            // manager.
                                            QBW_SessionManager.getSingletonObject().removeSession(mNewSession);
                                            listener.loginFinished(52, mNewSession,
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
                                // Clears the earlier result so enableStation starts from a clean
                                // controller state.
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
                                listener.loginFinished(52, mNewSession,
                                        mCommandResultController);
                            }
                        });
                builder.create().show();
            }
        });
    }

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
                                listener.loginFinished(52, mNewSession,
                                        mCommandResultController);
                            }
                        });
                builder.create().show();
            }
        });
    }

    /**
     * Used when the user may accept the certificate. On confirm, the login is retried through the
     * same kind of address that failed, with certificate checks passed for this server.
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
                                // Sets error code 2 and marks the certificate as passed before
                                // reconnecting. cleanAlreadyConnectList lets the address that
                                // failed be tried again.
                                mCommandResultController.setErrorCode(2);
                                server.cleanAlreadyConnectList();
                                server.setSslCertificatePass(true);
                                // The order of checks matters. A myQNAPcloud name is matched
                                // first, then DDNS, external IP, cloud link, LAN IPs and host. The
                                // first match picks the path, and anything left over falls back to
                                // auto connect.
                                if (QCL_QNAPCommonResource.checkHasQNAPcloudName(lastAddress)) {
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
                                    for (Map.Entry<String, String> entry : server.getLocalIP().entrySet()) {
                                        if (lastAddress.equals(entry.getValue())) {
                                            new doConnectLanIP(mNASLoginHandlerListener, lastAddress).connect();
                                            // Return stops after the first LAN IP that matches, so
                                            // the host and auto connect paths are skipped.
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
                                // Unlike the other dialogs, cancel here keeps the session and does
                                // not dismiss the dialog by hand; it only reports code 52 when a
                                // listener is set.
                                if (listener != null) {
                                    listener.loginFinished(52, mNewSession,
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
     * Information only: the single button closes the dialog and reports code 52, with no retry.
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
                                    listener.loginFinished(52, mNewSession,
                                            mCommandResultController);
                                }
                            }
                        });
                builder.create().show();
            }
        });
    }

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
                                        // Sets error code 49 before opening the 2-step dialog with
                                        // an empty message.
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
                                    listener.loginFinished(52, mNewSession,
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
            // The login priority is stored only when the server remembers its first priority.
            // Cloud link is stored as 4; doConnectHost stores 0.
            if (mSelServer.isRememberLoginFirstPriority()) {
                mSelServer.setLoginFirstPriority(4);
            }
            // An IP item aimed at the cloudlinkretry alias with port -1. mLoginTryTutkOnly is
            // reset only after NASLogin returns.
            QCL_IPInfoItem TUTKItem = new QCL_IPInfoItem("cloudlinkretry", "", -1,
                    4, 3, true, false);
            NASLogin(listener, mSelServer, TUTKItem);
            mLoginTryTutkOnly = false;
        }
    }

    /**
     * The class for connecting the host address
     */

    private class doConnectHost implements doSelectConnectType {
        String mConnectIP = "";
        LoginServerStatusListener listener;

        public doConnectHost(LoginServerStatusListener listener, String host) {
            mConnectIP = host;
            this.listener = listener;
        }

        @Override
        public void connect() {
            if (mSelServer.isRememberLoginFirstPriority()) {
                mSelServer.setLoginFirstPriority(0);
            }
            // Passing null as the IP item, instead of an empty item as in doAutoConnect, leaves
            // the address choice to NASLogin and mSelServer.
            NASLogin(listener, mSelServer, null);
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
            // An empty IP item lets NASLogin try every address the server has, in turn.
            NASLogin(listener, mSelServer, new QCL_IPInfoItem());
        }
    }
}
