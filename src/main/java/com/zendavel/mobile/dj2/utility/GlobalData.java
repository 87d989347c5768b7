/*
 * Application-wide holder of the logged-in NAS session, CDN routing details, sort choice and
 * download-service binding, reachable through the static getInstance once onCreate has run. Most
 * getters and setters forward to one GlobalValue held in a field. saveNASAccount,
 * saveGoogleAccount and saveCDN fill it from a login or CDN result, and clearData resets it.
 * getGlobalValue and setGlobalValue copy a fixed subset of its fields out to, or in from, another
 * instance. The download service is started and bound through startDownloadService, and its object
 * becomes available only after the connection callback fires.
 */
package com.zendavel.mobile.dj2.utility;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.zendavel.mobile.dj2.apimodels.CDN;
import com.zendavel.mobile.dj2.apimodels.Channel;
import com.zendavel.mobile.dj2.apimodels.MyInfoResponse;
import com.zendavel.mobile.dj2.backgroundtask.DownloadService;
import com.zendavel.mobile.dj2.backgroundtask.model.TransferItem;
import com.zendavel.mobile.dj2.model.Category;
import com.zendavel.mobile.dj2.observer.LiveSocketObserver;
import com.lanmetro.cerificate.CertificateHelper;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.debugtools.DebugLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Extends MultiDexApplication so the platform creates one instance per process; the static fields
 * below are shared by every caller in that process.
 */
public class GlobalData extends MultiDexApplication {

	private static String APPLICATION_ID;
	private static GlobalData mInstance;
	/**
	 * Starts as the application context in onCreate, but bindToDownloadService and
	 * startDownloadService both overwrite it. After startDownloadService, getAppContext returns
	 * the activity passed there rather than the application context.
	 */
	private static Context mContext;
	private GlobalValue globalValue;
	/**
	 * Returned by getVersion until onCreate overwrites it with the installed package's
	 * versionName.
	 */
	private static String mVersion = "1.0.0";
	private LiveSocketObserver socketObserver;

	/**
	 * Stores the result of the last startDownloadService call, which is null when binding failed.
	 */
	private DownloadServiceToken mDownloadServiceToken = null;
	/**
	 * Null until DownloadServiceBinder.onServiceConnected runs and null again after
	 * onServiceDisconnected, so callers of getDownloadService must handle null.
	 */
	private DownloadService sDownloadService = null;
	private Intent mCurrentDownloadServiceIntent = null;
	/**
	 * Gets one entry per successful bind, keyed by the ContextWrapper made for that bind. Each
	 * bind makes a new wrapper, so repeated binds add entries instead of replacing one.
	 */
	private HashMap<Context, DownloadServiceBinder> sDownloadServiceConnectionMap = new HashMap<Context, DownloadServiceBinder>();

	/**
	 * Counts are stored as strings exactly as passed to setDownloadInfo, starting at "0"; nothing
	 * here parses or range-checks them.
	 */
	private String mDownloadTotalCount="0";
	private String mDownloadFailedCount="0";
	private String mDownloadCompletedCount="0";
	private String mDownloadIncompleteCount="0";
	private int mDownloadDisplayCompleteCount=0;

	@Override
	public void onCreate() {
		MultiDex.install(this);
		super.onCreate();
		// getInstance returns null until this assignment runs.
		mInstance = this;

		mContext = getApplicationContext();
		// certificates the user accepted are kept in the helper's store (ApiClient hands it no context)
		CertificateHelper.setContext(mContext);
		CertificateHelper.loadCertificateFromDB(mContext);
		// Created once per process and handed out by getSocketObserver, so every caller shares the
		// same observer.
		socketObserver = new LiveSocketObserver();
		PackageInfo packageInfo = null;
		try {
			// Looks up this app's own package with no extra flags, only to read its versionName
			// below.
			packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		mVersion = packageInfo.versionName;

		// The held GlobalValue is created only here, so no forwarding getter or setter can be used
		// before onCreate.
		globalValue = new GlobalValue();
	}
	public LiveSocketObserver getSocketObserver() {
		return socketObserver;
	}

	/**
	 * Builds a snapshot from the held state by calling this class's own getters. Channel id,
	 * access token, guest flag, uid, broadcast flag, channel object, categories, user info and
	 * login method are not copied into it.
	 */
	public GlobalValue getGlobalValue(){
		// The local name shadows the field: callers receive a new object, and edits to it do not
		// reach the held state unless it is passed back to setGlobalValue.
		GlobalValue globalValue = new GlobalValue();
		globalValue.setUniqueID(getUniqueID());
		globalValue.setUseSSL(getSSL());
		globalValue.setNasIP(getNASIP());
		globalValue.setNasPort(getNASPort());
		globalValue.setHost(getHost());
		globalValue.setWebSSLPort(getWebSSLPort());
		globalValue.setSid(getSid());
		globalValue.setId(getID());
		globalValue.setQsyncId(getQsyncSid());
		globalValue.setUsername(getUsername());
		globalValue.setPassword(getPassword());
		globalValue.setUserEmail(getUserDisplayName());
		globalValue.setStationToken(getStationToken());
		globalValue.setServerName(getServerName());
		globalValue.setAdmin(isAdmin());
		globalValue.setGoogleAccount(isGoogleAccount());
		globalValue.setSelectedCloudStreamProfile(getSelectedCloudStreamProfile());
		globalValue.setModelName(getDeviceModelName());
		globalValue.setFirmwareVersion(getFirmwareVersion());
		globalValue.setToGoBox(isToGoBox());
		globalValue.setQGenie(isQGenie());

		globalValue.setCDN(isCDN());
		globalValue.setCdnAddress(getCdnAddress());
		globalValue.setCdnProvider(getCdnProvider());
		globalValue.setCdnMessage(getCdnMessage());
		globalValue.setOriginalAddress(getOriginalAddress());
		globalValue.setOriginalPort(getOriginalPort());
		globalValue.setOriginalProtocol(getOriginalProtocol());

		globalValue.setSortOrder(getSortOrder());
		globalValue.setSortDuration(getSortDuration());
		return globalValue;
	}

	/**
	 * Copies the same subset that getGlobalValue exports into the held instance field by field, so
	 * that object stays the one every getter reads. A null argument leaves everything unchanged.
	 */
	public void setGlobalValue(GlobalValue globalValue){
		if(globalValue != null){
			this.globalValue.setUniqueID(globalValue.getUniqueID());
			this.globalValue.setUseSSL(globalValue.getUseSSL());
			this.globalValue.setNasIP(globalValue.getNasIP());
			this.globalValue.setNasPort(globalValue.getNasPort());
			this.globalValue.setHost(globalValue.getHost());
			this.globalValue.setWebSSLPort(globalValue.getWebSSLPort());
			this.globalValue.setSid(globalValue.getSid());
			this.globalValue.setId(globalValue.getId());
			this.globalValue.setQsyncId(globalValue.getQsyncId());
			this.globalValue.setUsername(globalValue.getUsername());
			this.globalValue.setPassword(globalValue.getPassword());
			this.globalValue.setUserEmail(globalValue.getUserEmail());
			this.globalValue.setStationToken(globalValue.getStationToken());
			this.globalValue.setServerName(globalValue.getServerName());
			this.globalValue.setAdmin(globalValue.isAdmin());
			this.globalValue.setGoogleAccount(globalValue.isGoogleAccount());
			this.globalValue.setSelectedCloudStreamProfile(globalValue.getSelectedCloudStreamProfile());
			this.globalValue.setModelName(globalValue.getModelName());
			this.globalValue.setFirmwareVersion(globalValue.getFirmwareVersion());
			this.globalValue.setToGoBox(globalValue.isToGoBox());
			this.globalValue.setQGenie(globalValue.isQGenie());

			this.globalValue.setCDN(globalValue.isCDN());
			this.globalValue.setCdnAddress(globalValue.getCdnAddress());
			this.globalValue.setCdnProvider(globalValue.getCdnProvider());
			this.globalValue.setCdnMessage(globalValue.getCdnMessage());
			this.globalValue.setOriginalAddress(globalValue.getOriginalAddress());
			this.globalValue.setOriginalPort(globalValue.getOriginalPort());
			this.globalValue.setOriginalProtocol(globalValue.getOriginalProtocol());

			this.globalValue.setSortOrder(globalValue.getSortOrder());
			this.globalValue.setSortDuration(globalValue.getSortDuration());
		}
	}

	public String getChannelId(){
		return globalValue.getChannelId();
	}

	public void setChannelId(String channelId){
		globalValue.setChannelId(channelId);
	}

	public String getAccessToken(){
		return globalValue.getAccessToken();
	}

	public void setAccessToken(String accessToken){
		globalValue.setAccessToken(accessToken);
	}

	public boolean isGuestLogin(){
		return globalValue.isGuestLogin();
	}

	public void setGuestLogin(boolean isGuestLogin){
		globalValue.setGuestLogin(isGuestLogin);
	}

	public String getUid(){
		return globalValue.getUid();
	}

	public void setUid(String uid){
		globalValue.setUid(uid);
	}

	public boolean isBroadcastLive(){
		return globalValue.isBroadcastLive();
	}

	public void setBroadcastLive(boolean broadcastLive){
		globalValue.setBroadcastLive(broadcastLive);
	}
	public static Context getAppContext() {
		return mContext;
	}

	/**
	 * attachBaseContext runs before onCreate, so installing MultiDex here makes the secondary dex
	 * classes loadable before any onCreate code uses them.
	 */
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);
	}

	public static String getVersion() {
		return mVersion;
	}

	/**
	 * Synchronized only on reading the static reference; it returns whatever onCreate stored, or
	 * null before that.
	 */
	public synchronized static GlobalData getInstance() {
		return mInstance;
	}

	public void setSSL(String bEnable) {
		globalValue.setUseSSL(bEnable);
	}

	public String getSSL() {
		return globalValue.getUseSSL();
	}

	public void setNASIP(String ip) {
		globalValue.setNasIP(ip);
	}

	public String getNASIP() {
		return globalValue.getNasIP();
	}

	public void setHost(String value) {
		globalValue.setHost(value);
	}

	public String getHost() {
		return globalValue.getHost();
	}


	public void setNASPort(String port) {
		globalValue.setNasPort(port);
	}

	public String getNASPort() {
		return globalValue.getNasPort();
	}

	public void setWebSSLPort(String port) {
		globalValue.setWebSSLPort(port);
	}

	public String getWebSSLPort() {
		return globalValue.getWebSSLPort();
	}

	public void setSid(String SID) {
		globalValue.setSid(SID);
	}

	public String getSid() {
		return globalValue.getSid();
	}

	public void setID(String id) {
		globalValue.setId(id);
	}

	public String getID() {
		return globalValue.getId();
	}

	public void setQsyncSid(String sQsyncId) {
		globalValue.setQsyncId(sQsyncId);
	}

	public String getQsyncSid() {
		return globalValue.getQsyncId();
	}

	public void setUsername(String sUsername) {
		globalValue.setUsername(sUsername);
	}

	public String getUsername() {
		return globalValue.getUsername();
	}

	public void setPassword(String sPassword) {
		globalValue.setPassword(sPassword);
	}

	public String getPassword() {
		return globalValue.getPassword();
	}

	public void setUserDisplayName(String sUserDisplayName) {
		globalValue.setUserEmail(sUserDisplayName);
	}

	public String getUserDisplayName() {
		return globalValue.getUserEmail();
	}

	public void setServerName(String value) {
		globalValue.setServerName(value);
	}

	public String getServerName() {
		return globalValue.getServerName();
	}

	public void setIsAdmin(Boolean bIsAdmin) {
		globalValue.setAdmin(bIsAdmin);
	}

	public boolean isAdmin() {
		return globalValue.isAdmin();
	}

	public void setStationToken(String sStationToken) {
		globalValue.setStationToken(sStationToken);
	}

	public String getStationToken() {
		return globalValue.getStationToken();
	}

	public Channel getChannelObj() {
		return globalValue.getChannelObj();
	}

	public void setChannelObj(Channel channelObj) {
		globalValue.setChannelObj(channelObj);
	}

	public ArrayList<Category> getCategories() {
		return globalValue.getCategories();
	}

	public void setCategories(ArrayList<Category> categories) {
		globalValue.setCategories(categories);
	}

	public MyInfoResponse getUserInfo() {
		return globalValue.getUserInfo();
	}
	public void setUserInfo(MyInfoResponse userInfo) {
		globalValue.setUserInfo(userInfo);
	}

	public void setLoginMethod(int method) {
		globalValue.setLoginMethod(method);
	}

	public int getLoginMethod() {
		return globalValue.getLoginMethod();
	}

	public void setDeviceModelName(String modelName) {
		globalValue.setModelName(modelName);
	}

	public String getDeviceModelName() {
		return globalValue.getModelName();
	}

	public void setSelectedCloudStreamProfile(String selectedCloudStreamProfile) {
		globalValue.setSelectedCloudStreamProfile(selectedCloudStreamProfile);
	}

	public String getSelectedCloudStreamProfile() {
		return globalValue.getSelectedCloudStreamProfile();
	}

	public void setFirmwareVersion(String version) {
		globalValue.setFirmwareVersion(version);
	}

	public String getFirmwareVersion() {
		return globalValue.getFirmwareVersion();
	}

	public boolean isToGoBox() {
		return globalValue.isToGoBox();
	}

	public void setIsToGoBox(boolean isToGoBox) {
		globalValue.setToGoBox(isToGoBox);
	}

	public boolean isQGenie() {
		return globalValue.isQGenie();
	}

	public void setIsQGenie(boolean isQgenie) {
		globalValue.setQGenie(isQgenie);
	}

	public String getUniqueID() {
		return globalValue.getUniqueID();
	}

	public void setUniqueID(String id) {
		globalValue.setUniqueID(id);
	}

	public boolean isGoogleAccount(){
		return globalValue.isGoogleAccount();
	}

	public void setGoogleAccount(boolean isGoogleAccount){
		globalValue.setGoogleAccount(isGoogleAccount);
	}

	/**
	 * Fills the held state from a NAS login session. The server's username serves as both username
	 * and display name. Station token, channel and CDN fields are left as they were.
	 */
	public void saveNASAccount(QCL_Session mSession) {
		this.setSSL(mSession.getSSL());
		this.setNASIP(mSession.getServer().getLastConnectAddr());
		this.setNASPort(mSession.getServer().getLastConnectPort());
		this.setSid(mSession.getSid());
		this.setUsername(mSession.getServer().getUsername());
		this.setUserDisplayName(mSession.getServer().getUsername());
		this.setPassword(mSession.getServer().getPassword());
		this.setServerName(mSession.getServer().getName());
		this.setIsAdmin(mSession.isAdmin());
		this.setLoginMethod(mSession.getLoginMethod());
		this.setDeviceModelName(mSession.getDeviceModelName());
		// Each new NAS login resets the cloud stream profile to the literal "None".
		this.setSelectedCloudStreamProfile("None");
		this.setQsyncSid(mSession.getQsyncSid());
		this.setID(mSession.getServer().getID());
		this.setFirmwareVersion(mSession.getFirmwareVersion());
		this.setIsToGoBox(mSession.isToGoBox());
		this.setIsQGenie(mSession.getServer().isQGenie());
		this.setWebSSLPort(mSession.getServer().getWebSSLPort());
		this.setHost(mSession.getServer().getHost());
		this.setUniqueID(mSession.getServer().getUniqueID());
		this.setGuestLogin(false);
		this.setGoogleAccount(false);
		// These sort defaults match the ones clearData writes, so every fresh login starts from
		// the same ordering.
		this.globalValue.setSortOrder("StartTime");
		this.globalValue.setSortDuration("desc");
	}

	/**
	 * Fills the held state for a Google-account login. Unlike saveNASAccount, it never sets sid,
	 * password, qsync id, login method, model name or firmware version, so those keep their
	 * earlier values until clearData runs.
	 */
	public void saveGoogleAccount(QCL_Server selServer, String sGcmId, String sGcmPort) {
		// Here the SSL field gets a scheme prefix built from the server's "1" flag. saveNASAccount
		// instead stores the session's getSSL value as is.
		if(selServer.getSSL() != null && selServer.getSSL().equals("1"))
			this.setSSL("https://");
		else
			this.setSSL("http://");
		// An explicit sGcmId takes precedence over the server's host. Either value passes through
		// getMyqnapcloudHost, so a bare name gains the cloud domain.
		if(sGcmId == null)
			this.setNASIP(getMyqnapcloudHost(selServer.getHost()));
		else
			this.setNASIP(getMyqnapcloudHost(sGcmId));
		// Likewise, an explicit sGcmPort wins over the server's stored port.
		if(sGcmPort == null)
			this.setNASPort(selServer.getPort());
		else
			this.setNASPort(sGcmPort);
		this.setUsername(selServer.getUsername());
		this.setUserDisplayName(selServer.getGoogleGivenName());
		this.setServerName(selServer.getName());
		this.setIsAdmin(false);
		this.setSelectedCloudStreamProfile("None");
		this.setID(selServer.getID());
		this.setIsQGenie(selServer.isQGenie());
		this.setWebSSLPort(selServer.getWebSSLPort());
		this.setHost(selServer.getHost());
		this.setUniqueID(selServer.getUniqueID());
		this.setGoogleAccount(true);
		this.setGuestLogin(false);
		this.globalValue.setSortOrder("StartTime");
		this.globalValue.setSortDuration("desc");
	}

	private String getMyqnapcloudHost(String host) {
		String inputHostTemp = host;
		inputHostTemp = inputHostTemp.replaceAll("\\s", "");
		if (inputHostTemp.indexOf(".") == -1 && !inputHostTemp.isEmpty()) {
			inputHostTemp = host + ".myqnapcloud.com";
			host = inputHostTemp;
		}
		return host;
	}

	/**
	 * Resets session, device and CDN fields to null or false and sort options to their defaults.
	 * Channel id, access token, guest flag, uid, broadcast flag and login method are not touched
	 * here.
	 */
	public void clearData() {
		globalValue.setUniqueID(null);
		globalValue.setUseSSL(null);
		globalValue.setNasIP(null);
		globalValue.setNasPort(null);
		globalValue.setHost(null);
		globalValue.setWebSSLPort(null);
		globalValue.setSid(null);
		globalValue.setId(null);
		globalValue.setQsyncId(null);
		globalValue.setUsername(null);
		globalValue.setPassword(null);
		globalValue.setUserEmail(null);
		globalValue.setStationToken(null);
		globalValue.setServerName(null);
		globalValue.setAdmin(false);
		globalValue.setGoogleAccount(false);
		globalValue.setChannelObj(null);
		globalValue.setCategories(null);
		globalValue.setUserInfo(null);
		globalValue.setSelectedCloudStreamProfile(null);
		globalValue.setModelName(null);
		globalValue.setFirmwareVersion(null);
		globalValue.setToGoBox(false);
		globalValue.setQGenie(false);

		globalValue.setCDN(false);
		globalValue.setCdnAddress(null);
		globalValue.setCdnProvider(null);
		globalValue.setCdnMessage(null);
		globalValue.setOriginalAddress(null);
		globalValue.setOriginalPort(null);
		globalValue.setOriginalProtocol(null);

		globalValue.setSortOrder("StartTime");
		globalValue.setSortDuration("desc");
	}

	public DownloadService getDownloadService() {
		return this.sDownloadService;
	}

	/**
	 * Wraps the ContextWrapper used for one successful bind; bindToDownloadService returns it as
	 * proof the bind went through.
	 */
	private class DownloadServiceToken {
		ContextWrapper mWrappedContext;

		DownloadServiceToken(ContextWrapper context) {
			this.mWrappedContext = context;
		}
	}

	/**
	 * Binds through the activity's application context, so the binding is not tied to this
	 * activity's lifecycle.
	 */
	public void startDownloadService(Activity currActivity) {
		DownloadServiceToken token = bindToDownloadService(currActivity.getApplicationContext());
		mDownloadServiceToken = token;
		// Runs after the bind, which had already set mContext to the application context, so the
		// activity is the value that remains.
		mContext = currActivity;
	}

	/**
	 * Records the bound DownloadService in the outer class's field, then relays each event to an
	 * optional caller-supplied connection.
	 */
	private class DownloadServiceBinder implements ServiceConnection {
		ServiceConnection mCallback;

		DownloadServiceBinder(ServiceConnection callback) {
			this.mCallback = callback;
		}

		public void onServiceConnected(ComponentName className, IBinder service) {
			// Works only because DownloadService returns its own DownloadServiceBinder from
			// binding; any other IBinder would make this cast throw.
			DownloadService.DownloadServiceBinder dsBinder = (DownloadService.DownloadServiceBinder) service;
			// Assigned before the callback is invoked, so a callback can already call
			// getDownloadService and get the service.
			GlobalData.this.sDownloadService = dsBinder.getService();
			if (this.mCallback != null) {
				this.mCallback.onServiceConnected(className, service);
			}
		}

		/**
		 * The callback is told first, while getDownloadService still returns the old service; the
		 * field is cleared afterwards.
		 */
		public void onServiceDisconnected(ComponentName className) {
			if (this.mCallback != null) {
				this.mCallback.onServiceDisconnected(className);
			}
			GlobalData.this.sDownloadService = null;
		}
	}

	private DownloadServiceToken bindToDownloadService(Context context) {
		return bindToDownloadService(context, null);
	}

	/**
	 * Starts the service and then binds to it. A token is returned when bindService reports
	 * success, and null is returned after logging otherwise.
	 */
	private DownloadServiceToken bindToDownloadService(Context context, ServiceConnection callback) {
		// Falls back to the given context if it has no application context.
		Context realActivity = context.getApplicationContext();
		if (realActivity == null) {
			realActivity = context;
		}
		mContext = context;
		ContextWrapper cw = new ContextWrapper(realActivity);
		this.mCurrentDownloadServiceIntent = new Intent(cw, DownloadService.class);
		// Starting the service explicitly keeps it running on its own terms and creates it if
		// needed; the bind below uses no flags, so it would not create the service itself.
		cw.startService(this.mCurrentDownloadServiceIntent);
		DownloadServiceBinder sb = new DownloadServiceBinder(callback);
		// With flags 0, bindService does not auto-create the service, which is why startService
		// above must come first.
		if(cw.bindService(new Intent().setClass(cw, DownloadService.class), sb, 0)) {
			sDownloadServiceConnectionMap.put(cw, sb);
			return new DownloadServiceToken(cw);
		}
		DebugLog.logE("Failed to bind to service");
		return null;
	}

	public void deleteTempDownloadFile(TransferItem transferItem) {
		// The temporary name is formed by plain concatenation with no separator added; a
		// destination path of "/sdcard/music/" gives "/sdcard/music/temp.download".
		File tempDestFile = new File(transferItem.getDownloadDestPath() + "temp.download");
		if (tempDestFile.exists()) {
			// The boolean result of delete is ignored, so a failed deletion passes unnoticed.
			tempDestFile.delete();
		}
	}

	/**
	 * Overwrites all four counts at once with the caller's strings; there is no partial update and
	 * no check that they add up.
	 */
	public void setDownloadInfo(String totalCount,String completedCount, String failedCount,String incompleteCount) {
		this.mDownloadTotalCount = totalCount;
		this.mDownloadCompletedCount = completedCount;
		this.mDownloadFailedCount = failedCount;
		this.mDownloadIncompleteCount = incompleteCount;
	}
	/**
	 * A separate integer counter that only grows; setDownloadInfo does not reset it.
	 */
	public void increaseDownloadDisplayCompleteCount() {
		mDownloadDisplayCompleteCount++;
	}

	public String getDownloadTotalCount() {
		return mDownloadTotalCount;
	}

	public String getDownloadIncompleteCount() {
		return mDownloadIncompleteCount;
	}

	public String getDownloadCompletedCount() {
		return mDownloadCompletedCount;
	}

	/**
	 * Marks the session as routed through a CDN and stores the CDN address next to the original
	 * address, port and protocol. clearData is the only place here that sets the flag back to
	 * false.
	 */
	public void saveCDN(CDN cdn) {
		this.setCDN(true);
		this.setCdnAddress(cdn.getCdnAddress());
		this.setCdnProvider(cdn.getCdnProvider());
		this.setCdnMessage(cdn.getMessage());
		this.setOriginalAddress(cdn.getOriginalAddress());
		this.setOriginalPort(cdn.getOriginalPort());
		this.setOriginalProtocol(cdn.getOriginalProtocol());


	}

	public boolean isCDN() {
		return globalValue.isCDN();
	}

	public void setCDN(boolean cdn) {
		globalValue.setCDN(cdn);
	}

	public String getCdnAddress() {
		return globalValue.getCdnAddress();
	}

	public String getCdnProvider() {
		return globalValue.getCdnProvider();
	}

	public String getCdnMessage() {
		return globalValue.getCdnMessage();
	}

	public String getOriginalAddress() {
		return globalValue.getOriginalAddress();
	}

	public String getOriginalPort() {
		return globalValue.getOriginalPort();
	}

	public String getOriginalProtocol() {
		return globalValue.getOriginalProtocol();
	}

	public void setCdnAddress(String cdnAddress) {
		globalValue.setCdnAddress(cdnAddress);
	}

	public void setCdnProvider(String cdnProvider) {
		globalValue.setCdnProvider(cdnProvider);
	}

	public void setCdnMessage(String cdnMessage) {
		globalValue.setCdnMessage(cdnMessage);
	}

	public void setOriginalAddress(String originalAddress) {
		globalValue.setOriginalAddress(originalAddress);
	}

	public void setOriginalPort(String originalPort) {
		globalValue.setOriginalPort(originalPort);
	}

	public void setOriginalProtocol(String originalProtocol) {
		globalValue.setOriginalProtocol(originalProtocol);
	}

	/**
	 * Stores both sort values verbatim without validation; saveNASAccount, saveGoogleAccount and
	 * clearData overwrite them with "StartTime" and "desc".
	 */
	public void saveSortOption(String sortOrder , String sortDuration){
		globalValue.setSortOrder(sortOrder);
		globalValue.setSortDuration(sortDuration);
	}

	public String getSortOrder(){
		return globalValue.getSortOrder();
	}

	public String getSortDuration(){
		return globalValue.getSortDuration();
	}
}
