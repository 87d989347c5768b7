package com.lanmetro.base.wrapper.loginmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import com.lanmetro.base.wrapper.R;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_IPInfoItem;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.common.library.search.udpsearch.QCL_UDPControllPoint;
import com.lanmetro.common.library.util.QCL_HelperUtil;
import com.lanmetro.common.library.util.QCL_NetworkCheck;
import com.lanmetro.debugtools.DebugLog;
import java.util.Map;

public class QBW_NASLoginHandler {
	private AlertDialog mLoginDialog = null;
	private Thread mLoginThread = null;
	private Handler mParsePacketHandler = null;
    private QBW_CommandResultController mCommandResultController = new QBW_CommandResultController();
    private View mView = null;
	private Context mContext = null;
	private QCL_Server mSelServer = null;
	private QCL_Session mNewSession = null;
	private QCL_Session mNewSessionTwoStepVerification = null;
	private LoginServerStatusListener mNASLoginHandlerListener = new LoginServerStatusListener();
	private QBW_LoginStatusListener mLoginListener = null;
    /**
     * Bound to the main looper, so delayed runnables posted here run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
	private QCL_UDPControllPoint mUDPControllPoint = null;
	private long mStartTime = 0;
	private long mEndTime = 0;
    private QCL_IPInfoItem mIPInfoItem = null;
    /**
     * The default launch mode is 1. hideDialog sets it to 5.
     */
    private int mLaunchFrom = 1;
    private boolean mIsUserNamePasswordError = false;
    private AlertDialog mLoginErrorAlertDlg = null;
    private boolean mLoginTryTutkOnly = false;
    private Boolean loginFailOpenEditPage = true;

	/**
	 * Builds a handler with a context, an authentication API, an OEM type and a launch mode.
	 * Launch mode and OEM type both default to 1.
	 */
	public static class Builder {

		private Context context = null;
		private QBW_AuthenticationAPI authAPI = null;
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

	/**
	 * Ends the UDP search when the 30-second wait posted in checkMACandUDP runs out.
	 */
	private Runnable waitResultRunnable = new Runnable() {

		@Override
		public void run() {
			stopUDPthread();
		}

	};

	private class doConnectTUTK implements doSelectConnectType {
		LoginServerStatusListener listener;

		public doConnectTUTK(LoginServerStatusListener listener) {
			this.listener = listener;
		}

		/**
		 * Forces a login over the relay path. When the server remembers its first priority,
		 * priority 4 is stored first so later logins also start with this path.
		 */
		public void connect() {
			if (mSelServer.isRememberLoginFirstPriority()) {
				mSelServer.setLoginFirstPriority(4);
			}
			QCL_IPInfoItem TUTKItem = new QCL_IPInfoItem("cloudlinkretry", "", -1,
					4, 3, true, false);
			NASLogin(listener, mSelServer, TUTKItem);
			// Cleared after NASLogin returns, so the TUTK-only mode covers just this one attempt.
			mLoginTryTutkOnly = false;
		}
	};

	// Show error dialog
	protected void showEditModeConnectErrorDlg(final LoginServerStatusListener listener, final QCL_Server server) {
        // The final copy lets the click listeners capture the server.
        final QCL_Server serverNew = server;
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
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
                                listener.loginFinished(54, session, mCommandResultController);
                            } else {
                                listener.loginFinished(53, session, mCommandResultController);
                            }
                        }
                    }
                });
                btnModify.setText(R.string.edit_this_connect);
                // The save-anyway button is hidden for the mail app package, which leaves only the
                // edit choice.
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
                                listener.loginFinished(55, session, mCommandResultController);
                            }
                        }
                    });
                }

                AlertDialog.Builder choiceDialog = new AlertDialog.Builder(mContext);
                choiceDialog.setTitle(R.string.connection_failure);
                // The dialog is not cancelable, so only the back key handled below can close it
                // without a button.
                choiceDialog.setCancelable(false);
                choiceDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        DebugLog.log("onKey() called");
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dialog.dismiss();
                            if (listener != null) {
                                listener.loginFinished(52, mNewSession, mCommandResultController);
                            }
                        }
                        // Returning false lets the dialog keep its default key handling after the
                        // back key is reported.
                        return false;
                    }
                });
                choiceDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                        listener.loginFinished(52, mNewSession, mCommandResultController);
                    }
                });
                // show() can throw if the activity is already finishing. The exception is logged
                // and no dialog appears.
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
     * Message 2 dismisses the progress dialog. The two-step flow sends it once the session request
     * returns.
     */
    public void disableProgressDialog() {
        progressDialogHandler.sendEmptyMessage(2);
    }

    public boolean progressDialogIsShowing() {
        return (mLoginDialog != null && mLoginDialog.isShowing());
    }

    /**
     * Marks the server to remember its login priority before connecting. Any exception stops a
     * running UDP search so it does not outlive the failed attempt.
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
        NASLoginWithUDP(mNASLoginHandlerListener, server, connectAddr);
    }

    public void hideDialog(){
        // Switches the launch mode to 5. The name suggests this suppresses the progress dialog for
        // later logins.
        mLaunchFrom = 5;
    }

    /**
     * Stores whether a failed login should open the edit page, then runs the same login and UDP
     * check as the shorter overload.
     */
    public void NASLoginWithUDP(QBW_LoginStatusListener listener, QCL_Server server, QCL_IPInfoItem connectAddr, boolean forceVerify, boolean loginFailOpenEditPage) {
        mLoginListener = listener;
        mIPInfoItem = connectAddr;
        this.loginFailOpenEditPage = loginFailOpenEditPage;
        NASLoginWithUDP(mNASLoginHandlerListener, server, connectAddr, forceVerify);
    }

	/**
	 * Starts the login first and the UDP LAN search right after it. Exceptions are only printed,
	 * so the caller gets no failure signal from here.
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
     * Starts a UDP search only when the server has a MAC and at least one local IP, and only when
     * the connection type is 2. The search is stopped after 30 seconds by waitResultRunnable.
     */
    private void checkMACandUDP(QCL_Server server){
        try {
            if (!server.getMAC0().isEmpty()) {
                String strLan = "";
                if (server.getLocalIP().size() > 0) {
                    // Keeps the first value met in the map's iteration order. The order depends on
                    // the map type returned by getLocalIP.
                    for (Map.Entry<String, String> entry : server.getLocalIP().entrySet())
                        if (strLan.isEmpty())
                            strLan = entry.getValue();
                }
                if (!strLan.equals("")) {
                    if (QCL_NetworkCheck.getConnectiveType() == 2) {
                        // Stops any earlier search and clears pending parse messages first, so two
                        // control points never feed the same handler.
                        if (mUDPControllPoint != null)
                            mUDPControllPoint.asyncStop();
                        if (mParsePacketHandler != null) {
                            mParsePacketHandler.removeMessages(0);
                        }
                        mUDPControllPoint = new QCL_UDPControllPoint();
                        mUDPControllPoint.asyncStart(mUDPPacketReceivedEvent);
                        // Schedules the stop of this search 30 seconds (30000 ms) from now on the
                        // main looper.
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
	 * These are the error codes that mean the station is not enabled, not installed, or not
	 * permitted for this user. The switch in NASLoginWithTwoStepVerification picks the message and
	 * dialog from the same codes.
	 */
	private boolean isStationNotEnableInstall(int errorCode) {
		return ((errorCode == 13) || (errorCode == 14) || (errorCode == 15) || (errorCode == 17) || (errorCode == 18) || (errorCode == 19)
				|| (errorCode == 36) || (errorCode == 97) || (errorCode == 20) || (errorCode == 21) || (errorCode == 22) || (errorCode == 37)
				|| (errorCode == 98) || (errorCode == 32) || (errorCode == 33) || (errorCode == 35) || (errorCode == 34) || (errorCode == 87)
				|| (errorCode == 83) || (errorCode == 82) || (errorCode == 81) || (errorCode == 89) || (errorCode == 84) || (errorCode == 85)
				|| (errorCode == 43) || (errorCode == 42) || (errorCode == 88));
	}

	/**
	 * Runs the two-step verification login on a worker thread and reports through the listener. On
	 * success it reports code 50. On failure it either routes station errors to a dialog or shows
	 * a retry dialog for the chosen verification method.
	 */
	public void NASLoginWithTwoStepVerification(final LoginServerStatusListener listener, final QCL_Server server, final String message, final String data, final int verifyBy) {
		// Message 5 brings up the progress dialog before the worker thread starts.
		progressDialogHandler.sendEmptyMessage(5);
		mLoginThread = new Thread() {
			public void run() {
				// The cancel flag is cleared and the error code is preset to 2, so a result from
				// an earlier attempt is not read as this one's.
				mCommandResultController.resetCancel();
				mCommandResultController.setErrorCode(2);
				// A verifyBy of 1 sends the data as a security code. Any other value sends it as
				// an answer to the emergency question.
				if (verifyBy == 1) {
					mCommandResultController.setSecurityCode(data);
				} else {
					mCommandResultController.setSecurityAnswer(data);
				}
				mCommandResultController.resetCancel();
				mNewSessionTwoStepVerification = QBW_SessionManager.getSingletonObject().acquireSessionTwoStepVerification(mSelServer, mCommandResultController, verifyBy);
				progressDialogHandler.sendEmptyMessage(2);

				DebugLog.log("mNewSessionTwoStepVerification sid = " + mNewSessionTwoStepVerification.getSid());

				// Login correctly
				if ((mNewSessionTwoStepVerification != null) && (mNewSessionTwoStepVerification.getSid().length() > 0)) {
					listener.loginFinished(50, mNewSessionTwoStepVerification, mCommandResultController);
					// The login time is measured from mStartTime, which the NASLogin flow is
					// expected to set.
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
						// Each group of cases maps to one outcome. The enable prompt is for
						// admins, a plain alarm is for non-admins or users without permission, and
						// the install prompt is for admins. The last group shows the install
						// prompt with an empty message.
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
								if (verifyBy == 1) {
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
									// Both counts come back as strings and are parsed here. A
									// non-numeric value throws NumberFormatException on the UI
									// thread.
									int count = Integer.parseInt(mCommandResultController.getEmergencyTryCount());
									int limit = Integer.parseInt(mCommandResultController.getEmergencyTryLimit());
									// Once the used tries reach the limit, the maximum-reached
									// message is shown and the flow goes back to the security-code
									// dialog instead of the question dialog.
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
}
