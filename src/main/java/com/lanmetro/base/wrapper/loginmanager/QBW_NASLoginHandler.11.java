package com.lanmetro.base.wrapper.loginmanager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmetro.base.ui.widget.dialog.QBU_DialogManager;
import com.lanmetro.base.wrapper.R;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_QidController;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_ServerController;
import com.lanmetro.common.library.datastruct.QCL_IPInfoItem;
import com.lanmetro.common.library.datastruct.QCL_LoginUtil;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.common.library.util.QCL_HelperUtil;
import com.lanmetro.debugtools.DebugLog;
import com.lanmetro.debugtools.DebugToast;
import java.util.HashMap;
import java.util.List;

public class QBW_NASLoginHandler {

	private static int buildOemType = 1;
	private boolean blockProgressDialog = false;
	private QBW_LoginStatusListener mLoginStatusListener;
	private QBW_CommandResultController mCommandResultController = new QBW_CommandResultController();
	private View mView = null;
	private Context mContext = null;
	private QCL_Server mSelServer = null;
	private LoginServerStatusListener mNASLoginHandlerListener = new LoginServerStatusListener();
	private QBW_LoginStatusListener mLoginListener = null;
	private HashMap<Integer, doSelectConnectType> mSelectMap = new HashMap<>();
	private EditText mEditTextSecurityCode = null;
	private String securityQuestion = "";

	public void getSecurityQuestion(final LoginServerStatusListener listener, final QCL_Server server, final String message) {
		DebugLog.log("getSecurityQuestion");
		Thread startGetSecurityQuestionThread = new Thread() {
			@Override
			public void run() {

				// Runs on a worker thread, so every UI change goes through progressDialogHandler
				// messages instead of touching views directly; 5 and 2 are the message codes its
				// handler uses to open and close the progress dialog.
				progressDialogHandler.sendEmptyMessage(5);
				String appPackageName = QCL_HelperUtil.getVlinkAppPackageName(mContext);
				boolean showErrorMsg = false;
				DebugLog.log("appPackageName = " + appPackageName);
				mCommandResultController.resetCancel();
				// A null result is the only failure signal; an empty question still counts as
				// success and opens the dialog. The call queries mSelServer, not the server
				// argument, so mSelServer must be set before this runs.
				securityQuestion = mAuthAPI.getSecurityQuestion(mSelServer, mCommandResultController);

				if (securityQuestion == null) {
					showErrorMsg = true;
				}

				// The progress dialog is dismissed before the verification dialog or the error
				// alarm is shown, whichever follows.
				progressDialogHandler.sendEmptyMessage(2);

				mContext.getResources().getString(R.string.qmanager);

				if (!showErrorMsg) {
                    show2StepVerificationQuestionDlg(listener, server, message);
				} else if (showErrorMsg) {
					String errorMessage = mContext.getResources().getString(R.string.failed_to_get_security_question);
					// Errors are reported to the handler's own listener, not to the listener
					// passed in.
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

	public void setSecurtiyCode(String securityCode) {
		if (mEditTextSecurityCode != null) {
			mEditTextSecurityCode.setText(securityCode);
		} else {
			DebugLog.log("mEditTextSecurityCode = " + mEditTextSecurityCode);
		}
	}


	/**
	 * Copies the Qid information from a matching cloud device into mSelServer and saves it.
	 * Returns true only when the updated server ends up with a non-empty Qid. mSelServer is
	 * replaced by the controller's result, so it must not be null.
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
	 * Same as updateServerQidInfoFromCloudDeviceList, but copies the full device data through
	 * updateSimilarCloudDeviceToServer.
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

	public void blockProgressDialog(){
		blockProgressDialog = true;
	}

	/**
	 * Collects the context, authentication API, launch mode and OEM type; launchFrom and
	 * buildOemType both default to 1.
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
			launchFrom = commnad;
			return this;
		}

		public QBW_NASLoginHandler create() {
			return new QBW_NASLoginHandler(this);
		}
	}

	class LoginServerStatusListener implements QBW_LoginStatusListener {
		@Override
		public void notifyConnectionTypeChange(final String connectionType) {
			// The text view is updated only when the connection type differs from the last one
			// shown, so repeated notices don't re-toast. lastDisplayMessage is updated even when
			// the text is the same, and it is assigned a null connectionType as well, so this
			// equals() would throw on the next call.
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
				// An empty or missing level is read as 0, which falls into the lowest band below
				// and shows the low-battery warning.
				int BatteryLevel = 0;
				if (batteryLevel != null && !batteryLevel.equals("")) {
					BatteryLevel = Integer.parseInt(batteryLevel);
				}

				boolean isCharging = false;
				// Only the string "0" means not charging; any other non-empty value counts as
				// charging. A null or empty value is also treated as not charging.
				if (isChrging != null && !isChrging.equals("")) {
					if(isChrging.equals("0")) {
						isCharging = false;
					}else {
						isCharging = true;
					}
				}


                if(!isCharging && mContext != null) {
                    // Bands: 8 to 20 percent shows the remaining level, and 7 or less shows the
                    // copy/upload restriction. For example, "15" shows the remaining-level
                    // message, and "5" shows the restriction.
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


	public static interface SelectCallback {
		void onCallback(QCL_Server newServer, String connectIP, String loginMode);
	}


	/**
	 * One connect strategy per row of the login-methods list, kept in mSelectMap and keyed by list
	 * position.
	 */
	public static interface doSelectConnectType {
		public void connect();
	}

	private class doAutoConnect implements doSelectConnectType {
		LoginServerStatusListener listener;

		public doAutoConnect(LoginServerStatusListener listener) {

			this.listener = listener;
		}

		@Override
		public void connect() {
			// A blank IP item means no particular address is chosen for the automatic login.
			NASLogin(listener, mSelServer, new QCL_IPInfoItem());
		}
	}

	private class doConnectHost implements doSelectConnectType {
		String mConnectIP = "";
		LoginServerStatusListener listener;

		public doConnectHost(LoginServerStatusListener listener, String host) {
			mConnectIP = host;
			this.listener = listener;
		}

		@Override
		public void connect() {
			// When the server remembers its preferred route, each strategy records its own
			// priority code before connecting: host 0, LAN 1, external 2, myQNAPcloud 3, TUTK 4,
			// DDNS 7.
			if (mSelServer.isRememberLoginFirstPriority())
				mSelServer.setLoginFirstPriority(0);
			// A null item, unlike the blank one used by the automatic login, leaves the address to
			// NASLogin; mConnectIP is not used.
			NASLogin(listener, mSelServer, null);
		}
	}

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
			// With a fixed port, the item is built by QCL_LoginUtil from the server settings; with
			// auto port, it is built directly from the stored port.
			if (!mSelServer.isUseAutoPort())
				LanItem = QCL_LoginUtil.getConnetItem(mSelServer, hostFullName, connectIP, true, 1, true);
			else
				LanItem = new QCL_IPInfoItem(connectIP, mSelServer.getPort(), -1, 1, 1, true, false);
			NASLogin(listener, mSelServer, LanItem);
		}
	}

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

	private class doConnectTUTK implements doSelectConnectType {
		LoginServerStatusListener listener;

		public doConnectTUTK(LoginServerStatusListener listener) {
			this.listener = listener;
		}

		@Override
		public void connect() {
			if (mSelServer.isRememberLoginFirstPriority())
				mSelServer.setLoginFirstPriority(4);
			// This route uses the literal "cloudlinkretry" in place of an address, with an empty
			// port.
			QCL_IPInfoItem TUTKItem = new QCL_IPInfoItem("cloudlinkretry",
					"", -1, 4, 3, true, false);
			NASLogin(listener, mSelServer, TUTKItem);
			// Cleared after NASLogin returns, so a TUTK-only attempt applies just to this one
			// connect.
			mLoginTryTutkOnly = false;
		}
	}

	class ListViewLoginMethodsOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// Positions outside mSelectMap are ignored. mSelectMap keys must match list positions,
			// or get() returns null.
			if (position < mSelectMap.size()) {
				// If the password isn't remembered ("0") or no username is stored, the credential
				// dialog is shown first, and it then runs the chosen connect strategy.
				if (mSelServer.getDoRememberPassword().equals("0") || mSelServer.getUsername().isEmpty()) {
					showEditUserPsDlg(mSelectMap.get(position));
				} else {
					DebugLog.log("mSelectMap.get(position).connect()");
					mSelectMap.get(position).connect();
				}
			}
		}
	}

	class ListViewVolumeListOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// A click past the end of the volume list sets an empty volume number, which is then
			// passed on to installStation.
			if (position < mCommandResultController.getVolumeInfoArrayList().size()) {
				mSelectVolumeNo = mCommandResultController.getVolumeInfoArrayList().get(position).getVolumeNumber();
			} else {
				mSelectVolumeNo = "";
			}
			installStation(0, false, false,mLoginStatusListener);
		}
	}


	private TextView mTextViewConnectionType = null;
	private QBW_AuthenticationAPI mAuthAPI = null;
	private String lastDisplayMessage = "";
	private String hostFullName = "";
	private boolean mLoginTryTutkOnly=false;
    private String mSelectVolumeNo = "";

}
