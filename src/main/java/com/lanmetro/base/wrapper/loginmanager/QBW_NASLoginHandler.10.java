package com.lanmetro.base.wrapper.loginmanager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import com.lanmetro.base.wrapper.R;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_ServerController;
import com.lanmetro.common.library.datastruct.QCL_IPInfoItem;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.common.library.util.QCL_HelperUtil;
import com.lanmetro.common.library.util.QCL_QNAPCommonResource;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class QBW_NASLoginHandler {
	private static int buildOemType = 1;

	// private Member
	private AlertDialog mLoginDialog = null;
	private Thread mLoginThread = null;
	private QBW_CommandResultController mCommandResultController = new QBW_CommandResultController();
	private View mView = null;
	private Context mContext = null;
	private QCL_Server mSelServer = null;
	private QCL_Session mNewSession = null;
	private LoginServerStatusListener mNASLoginHandlerListener = new LoginServerStatusListener();
	private QBW_LoginStatusListener mLoginListener = null;
	private HashMap<Integer, doSelectConnectType> mSelectMap = new HashMap<Integer, doSelectConnectType>();
	private QBW_AuthenticationAPI mAuthAPI = null;

	private class doConnectHost implements doSelectConnectType {
		String mConnectIP = "";
		LoginServerStatusListener listener;
		
		public doConnectHost(LoginServerStatusListener listener, String strIP) {
			this.mConnectIP = strIP;
			this.listener = listener;
		}

		@Override
		public void connect() {
			// When the priority flag is set, the first priority is reset to 0 before this
			// connection is tried.
			if (mSelServer.isRememberLoginFirstPriority()) {
				mSelServer.setLoginFirstPriority(0);
			}

			// The stored server is passed with no explicit address; mConnectIP is not used here.
			NASLogin(this.listener, mSelServer, null);
		}
	}
	
	/**
	 * The caller's listener is stored and the internal mNASLoginHandlerListener is passed on, so
	 * results go through this handler before reaching the caller. Synchronized so that two logins
	 * cannot swap mLoginListener between them.
	 */
	public synchronized void NASLogin(QBW_LoginStatusListener listener, QCL_Server server, QCL_IPInfoItem connectAddr) {
		mLoginListener = listener;
		NASLogin(mNASLoginHandlerListener, server, connectAddr);
	}
	
	/**
	 * Returns "" when there is no context or the package is not listed; callers get an empty name,
	 * not null.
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
	
	/**
	 * Falls back to the literal "station" when there is no context or the package is not listed.
	 */
	private String getStationNameByPackageName() {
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
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (position < mSelectMap.size()) {

				// With "don't remember password" ("0") or an empty username, the user is asked for
				// credentials before the chosen address is tried instead of connecting straight
				// away.
				if (mSelServer.getDoRememberPassword().equals("0") || mSelServer.getUsername().isEmpty()) {
					showEditUserPsDlg(mSelectMap.get(position));
				}
				else {
					DebugLog.log("mSelectMap.get(position).connect()");
					mSelectMap.get(position).connect();
				}
			}
		}
	}
	
	/**
	 * Any running command and login thread are cancelled, and a showing dialog is dismissed,
	 * before the new chooser is built, so only one dialog and one login run at a time.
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
		
		final CheckBox checkBox = (CheckBox)dialog.findViewById(R.id.checkBox_LoginPriority);
		boolean useSelectionPriority = mSelServer.isRememberLoginFirstPriority();
		checkBox.setChecked(useSelectionPriority);
		View v =dialog.findViewById(R.id.LoginPriority);
		// The whole priority row toggles the checkbox and writes the choice to mSelServer at once;
		// it is saved to storage only when the dialog is dismissed.
		v.setOnClickListener(new View.OnClickListener() { 
            @Override 
            public void onClick(View v) { 
                boolean bChecked = !checkBox.isChecked();
                checkBox.setChecked(bChecked); 
                mSelServer.setRememberLoginFirstPriority(bChecked);
            } 
        });

		// nCount is the shared row index: every block below adds one adapter row and one
		// mSelectMap entry with the same index, so the two must stay in step when adding or
		// reordering methods.
		int nCount = 0;
		ArrayList<HashMap<String, Object>> arrayChoiceList = new ArrayList<HashMap<String,Object>>();
		//Host
		if (!mSelServer.hasDuplicateHostInfo()) {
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
			String mycloudnas = "";
			// The stored cloud name wins; otherwise the host itself is used as the cloud address.
			if (!mSelServer.getMycloudnas().isEmpty())
				mycloudnas = mSelServer.getMycloudnas();
			else
				mycloudnas = mSelServer.getHost();
			
			HashMap<String, Object> choiceList = new HashMap<String, Object>();
			// Only oem type 1 labels this row as the cloud service; other types label it as DDNS,
			// while the connect action stays the same.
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
				// Cancel reports result 52 to the listener after the progress dialog is closed and
				// any half-built session is removed; the back key below ends the same way.
				progressDialogHandler.sendEmptyMessage(2);
				if (mNewSession != null)
					QBW_SessionManager.getSingletonObject().removeSession(mNewSession);
				// mNewSession may be null here; it is passed as is.
				mNASLoginHandlerListener.loginFinished(52, mNewSession, mCommandResultController);
			}
		});

		SimpleAdapter simpleAdapter = new SimpleAdapter(mContext, arrayChoiceList, R.layout.qbu_listview_item_login_method
				, new String[] {"login_method", "host_name"}
				, new int[] {R.id.textView_MethodDescriptor, R.id.textView_HostNameInfo});
		listViewLoginMethods.setAdapter(simpleAdapter);
		listViewLoginMethods.setChoiceMode(ListView.CHOICE_MODE_NONE);
		
		mLoginDialog = new AlertDialog.Builder(mContext).setView(dialog).create();
		// Every dismissal, whether from back, cancel or a connection, saves mSelServer, which
		// keeps the priority toggle.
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
				// The key is handled only on ACTION_UP, so one back press does not cancel twice
				// (down plus up).
				if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_BACK)) {
					// The UDP thread is stopped before the cancel so that no further discovery
					// results arrive after cancelling.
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
					mNASLoginHandlerListener.loginFinished(52, mNewSession, mCommandResultController);
					// Returning true consumes back, so the dialog's default cancel does not run on
					// top of this cleanup.
					return true; 
				} 
				else { 
					return false; 
				} 
			} 
		}); 
		mLoginDialog.show();
	}
	
	public void sendSecurityCodeByMail() {
		Thread newThread = new Thread() {
			@Override
			public void run() {
				progressDialogHandler.sendEmptyMessage(5);
				String appPackageName = QCL_HelperUtil.getVlinkAppPackageName(mContext);
				DebugLog.log("appPackageName = " + appPackageName);
				// Clears any earlier cancel flag, otherwise a cancelled command would make the
				// mail request stop at once.
				mCommandResultController.resetCancel();
				final int sendResult = mAuthAPI.sendSecurityCodeByMail(mSelServer, mCommandResultController);
				DebugLog.log("sendResult = " + sendResult);
				progressDialogHandler.sendEmptyMessage(2);
				// The message always names the qmanager app string, whatever package is running.
				final String appName = mContext.getResources().getString(R.string.qmanager);
				// sendResult 1 means sent, 0 means failed, and any other value is shown as the
				// mail service being disabled.
				String errorMessage = String.format(mContext.getResources().getString(
						sendResult == 1 ? R.string.a_security_code_has_been_emailed_to_you : 
						(sendResult == 0) ? R.string.failed_to_email_the_security_code : 
							R.string.the_email_notification_service_is_currently_disabled), appName);
				// The result is always shown as an alert, including failures, after the progress
				// dialog (message 2) is closed.
				alarm(mNASLoginHandlerListener, errorMessage, R.string.confirm, false, mView);
			}
		};
		newThread.start();
	}
	/**
	 * Collects settings for a handler; values not set stay at their defaults: launchFrom 1,
	 * buildOemType 1, null authAPI.
	 */
	public static class Builder {
		private Context context = null;
		private QBW_AuthenticationAPI authAPI = null;
		private int launchFrom = 1;
		/**
		 * This is the builder's own field, separate from the static
		 * QBW_NASLoginHandler.buildOemType read by createConnectionDialog.
		 */
		private int buildOemType = 1;
		
		public Builder(Context con) {
			this.context = con;
		}
		
		public Builder setQBW_AuthenticationAPI(QBW_AuthenticationAPI authAPI) {
			this.authAPI = authAPI;			
			return this;
		}
		
		public Builder setOemType(int oem) {
			this.buildOemType = oem;		
			return this;
		}	
		
		public Builder setLaunchBehavior(int commnad) {
			this.launchFrom = commnad;
			return this;
		}
		
		public QBW_NASLoginHandler create(){
			return new QBW_NASLoginHandler(this);
		}
	}	
}
