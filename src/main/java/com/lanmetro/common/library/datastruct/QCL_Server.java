/*
 * Holds the saved settings and runtime state of one server profile: addresses, credentials, ports,
 * connection history, upload paths, device flags and account tokens. It passes between Android
 * components through Parcelable. Every constructor first assigns the same block of defaults and
 * then overwrites only the fields its arguments cover; the private Builder constructor does the
 * same with the Builder's values. Address collections live in memory as HashMap or ArrayList. The
 * conver* helpers flatten them to semicolon-joined strings, which the string-taking constructors,
 * the getters ending in String and the parcel round trip all depend on. writeToParcel and the
 * Parcel constructor must stay in exactly the same field order.
 */
package com.lanmetro.common.library.datastruct;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanmetro.common.library.util.QCL_QNAPCommonResource;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class QCL_Server implements Parcelable {
	// static define
	static public final int INTERNAL_PORT_FIRST = 0;
	static public final int EXTERNAL_PORT_FIRST = 1;
    static public final int INTERNAL_PORT_ONLY = 2;
    static public final int EXTERNAL_PORT_ONLY = 3;
    /**
     * Allowed values for cloudDeviceBelongType; CLOUD_DEVICE_TYPE_NONE is the constructor default
     * and the value resetQIDInfo restores.
     */
    static public final int CLOUD_DEVICE_TYPE_NONE = -1;
    static public final int CLOUD_DEVICE_TYPE_MINE = 0;
    static public final int CLOUD_DEVICE_TYPE_SHARED_TO_ME = 1;
	/**
	 * Compared by both equals overloads; getUniqueID falls back to this value whenever uniqueID is
	 * empty.
	 */
	private String ID;
	/**
	 * Treated as unset while empty: getUniqueID then returns ID instead, so callers only see the
	 * stored value once it is non-empty.
	 */
	private String uniqueID = "";
	private String pairID = "";
	private String name;
	/**
	 * Primary address of the profile. equals compares it, hasDuplicateHostInfo and
	 * getDuplicateHostInfoType normalise it before matching, and isTVRemoteByAuto compares it to
	 * QTS_HOST.
	 */
	private String host;
	private String username;
	private String password;
	/**
	 * Kept as a String; getPortInt parses it on every call, and equals compares the strings, so
	 * "08080" and "8080" count as different.
	 */
	private String port;
	private String webDavPort;
	private String doRememberPassword;
	/**
	 * A "1"/"0" flag held as text; isSSL treats only the exact string "1" as true, so any other
	 * value, including "true", reads as false.
	 */
	private String useSSL;
	/**
	 * Only the values matter to the code that reads this map. When built from a string, each
	 * entry's key equals its value, and converIPListToString writes values alone, so any other
	 * keys are lost on a parcel round trip.
	 */
	private HashMap<String, String> local_ips;
	private String mycloudnas;
	private String ddns;
	private String external_ip;
	private String loginRefresh;
	private boolean enableAutoUpload;
	private int songCacheNumber;
	/**
	 * Set as given by constructors and setModifiedTime, or by updateModifiedTime in the
	 * "yyyy/MM/dd HH:mm:ss" pattern; nothing here parses it back.
	 */
	private String dateModified;
	private String photoAutoUploadPath;
	private boolean isConfigured;
	private String vlinkId;
	private int mappedLocalPort;
	private String preamble;
	private String nasUid;
	private String firmwareVersion;
	private String mac0;
	/**
	 * Crosses the parcel as one semicolon-joined string built by converMacListToString and split
	 * again by converStringToMacArrayList; order and duplicates survive the round trip.
	 */
	private ArrayList<String> macList;
	/**
	 * These four ports start at -1 in every constructor and the Builder, and
	 * resetLastConnectionInfo puts them back to -1.
	 */
	private int internalHttpPort;
	private int internalHttpsPort;
	private int externalHttpPort;
	private int externalHttpsPort;
	private String lastConnectAddr;
	private String lastConnectPort;
	/**
	 * Keys are either a bare address (addAlreadyTryAddress(String)) or "host:port" (the
	 * two-argument overload); the value is always the bare host, which is what
	 * isAlreadyTry(String) matches on.
	 */
	private HashMap<String, String> alreadyTryAddressList;
	/**
	 * Ordered and may hold duplicates, unlike the map-based address lists;
	 * converStringToIPArrayList accepts both commas and semicolons as separators when filling it.
	 */
	private ArrayList<String> connectAddressList;
	/**
	 * Starts at -1 in the constructors and the Builder, but resetLastConnectionInfo sets it to 0,
	 * so code testing for "never connected" sees two different values.
	 */
	private int lastConnectType;
	private boolean rememberLoginFirstPriority;
	private int loginFirstPriority;
	private String tutkTunnelIP;
	private String systemPort;
	private String systemSSLPort;
	private String webPort;
	private String webSSLPort;
	private String fileStationAppVersion;
	private String musicStationAppVersion;
	private String photoStationAppVersion;
	private boolean isSecureWebEnable;
	private boolean isSecureAdminEnable;
	private String modelName;
	private String internalModelName;
	private String displayModelName;
	private boolean isQGenie;
	private boolean isGuestLogin;
	private int battery;
	private boolean charging;
	private boolean useAutoPort;
	private String userInputInternalPort;
	private String userInputExternalPort;
	private int hostUseInputPortMode;
	private boolean unknownDomainIP;
	private boolean sameNasConfirmSuccess;
	private boolean systemCmdProcessFailed;
	private boolean userHome;
	private boolean isOpeninServer;
	private String openinUploadPath;
	private boolean sslCertificatePass;
	private boolean recycle;
    private int pairStatus;
    private int unpairStatus;
    private boolean needToUpdatePairAtNextLogin;
    private boolean hasSSLLoginPass;
    private String qtoken;
    private String groupUID;
    private String platform;
    private boolean isTVRemoteServer;
    private String nasUserId;
    private boolean isQsyncFolderEnable;
    private String qsyncVersion;
    private boolean deviceWiped;
    private boolean isNewServer;
    private boolean isSupportSleepMode;
    /**
     * This field, mHappyGetList, nasAuthSid, dsAuthSid and isTrialVersion are reached only through
     * their own setters. No parcel entry, copy-constructor line or Builder setter carries them, so
     * a copy, a built object or a parcel round trip gets the defaults -1, "" and false.
     */
    private int mSettingID;
    private String mHappyGetList;
    private String nasAuthSid;
    private String dsAuthSid;
    private boolean isTrialVersion;
    private boolean isMonitorFolderServer;
    private String monitorFolderAutoUploadPath;
    /**
     * Holds one of the STATION_TYPE_* constants below; nothing here checks the range, so
     * setStationType stores any int.
     */
    private int stationType;
    private String photoAutoUploadDisplayPath;
    private String monitorFolderAutoUploadDisplayPath;
    private String openinUploadDisplayPath;
    private String qid;
    /**
     * Holds one of the CLOUD_DEVICE_TYPE_* constants; resetQIDInfo clears it back to
     * CLOUD_DEVICE_TYPE_NONE along with the tokens.
     */
    private int cloudDeviceBelongType;
    private String deviceId;
    private String accessToken;
    private String refreshToken;
    private boolean isGoogleAccount;
    private String googlePhotoUrl;
    private String googleDisplayName;
    private String googleGivenName;
    private String googleFamilyName;

    /**
     * Static and not final, so assigning it anywhere changes the result of isTVRemoteByAuto for
     * every instance at once.
     */
    static public String QTS_HOST = "localhost";
    /**
     * Folder names that getMonitorDefaultCameraUploadPath, getQsyncDefaultCameraUploadPath and
     * getQGenieQsyncDefaultCameraUploadPath join onto their fixed prefixes.
     */
    static public final String MONITOR_DEFAULT_FOLDERNAME = "Auto Upload";
    static public final String CAMERAUPLOAD_DEFAULT_FOLDERNAME = "Camera Uploads";
    static public final int STATION_TYPE_NONE = 0;
    static public final int STATION_TYPE_FILE_STATION = 1;
    static public final int STATION_TYPE_PHOTO_STATION = 2;
    static public final int STATION_TYPE_VIDEO_STATION = 3;
    static public final int STATION_TYPE_MUSIC_STATION = 4;
    static public final int STATION_TYPE_DOWNLOAD_STATION = 5;
    static public final int STATION_TYPE_MAIL_STATION = 6;
    static public final int STATION_TYPE_QSYNC_STATION = 7;

	/**
	 * Default profile. The default block below is repeated at the start of every constructor. A
	 * new field needs its default in each copy, plus a matching write and read in writeToParcel
	 * and the Parcel constructor in the same position. It also needs entries in the copy
	 * constructor and Builder if those should carry it.
	 */
	public QCL_Server(){
		ID = "";
		uniqueID = "";
		pairID = "";
		name = "";
		host = "";
		username = "";
		password = "";
		port = "8080";
		webDavPort = "80";
		doRememberPassword = "1";
		useSSL = "0";
		// The collections start as fresh, empty instances, so getLocalIP, the list helpers and the
		// isAlreadyTry loops work on a new object without null checks.
		local_ips = new HashMap<String,String>();
		mycloudnas = "";
		ddns = "";
		external_ip = "";
		loginRefresh = "";
		enableAutoUpload = false;
		songCacheNumber = 500;
		dateModified = "";
		photoAutoUploadPath = "";
		isConfigured = false;
		vlinkId = "";
		mappedLocalPort = -1;
		preamble = "";
		nasUid = "";
		firmwareVersion = "";
		mac0 = "";
		macList = new ArrayList<>();
		internalHttpPort = -1;
		internalHttpsPort = -1;
		externalHttpPort = -1;
		externalHttpsPort = -1;
		lastConnectAddr = "";
		lastConnectPort = "";
		alreadyTryAddressList = new HashMap<String,String>();
		connectAddressList = new ArrayList<String>();
		lastConnectType = -1;
		rememberLoginFirstPriority = false;
		loginFirstPriority = INTERNAL_PORT_FIRST;
		// Network defaults: tunnel address is loopback, and the system, web and SSL ports are the
		// text values that the getters return until a setter replaces them.
		tutkTunnelIP = "127.0.0.1";
		systemPort = "8080";
		systemSSLPort = "443";
		webPort = "80";
		webSSLPort = "8081";
		fileStationAppVersion = "";
		musicStationAppVersion = "";
		photoStationAppVersion = "";
		isSecureWebEnable = false;
		isSecureAdminEnable = false;
		modelName = "";
		internalModelName = "";
		displayModelName = "";
		isQGenie = false;
		isGuestLogin = false;
		battery = 100;
		charging = true;
		useAutoPort = true;
		userInputInternalPort = "8080";
		userInputExternalPort = "8080";
		hostUseInputPortMode = INTERNAL_PORT_FIRST;
		unknownDomainIP = true;
		sameNasConfirmSuccess = false;
		systemCmdProcessFailed = false;
		userHome = true;
		isOpeninServer = false;
		openinUploadPath = "";
		sslCertificatePass = false;
		recycle = false;
		pairStatus = 0;
		unpairStatus = 0;
		needToUpdatePairAtNextLogin = false;
		hasSSLLoginPass = false;
		qtoken = "";
		groupUID = "";
		platform = "";
		isTVRemoteServer = false;
		nasUserId = "";
		isQsyncFolderEnable = false;
		qsyncVersion = "";
		deviceWiped = false;
		isNewServer = true;
		isSupportSleepMode = false;
		mSettingID = -1;
		mHappyGetList = "";
		nasAuthSid = "";
		dsAuthSid = "";
		isTrialVersion = false;
		isMonitorFolderServer = false;
		monitorFolderAutoUploadPath = "";
		stationType = STATION_TYPE_NONE;
		photoAutoUploadDisplayPath = "";
		monitorFolderAutoUploadDisplayPath = "";
		openinUploadDisplayPath = "";
		qid = "";
		cloudDeviceBelongType = CLOUD_DEVICE_TYPE_NONE;
		deviceId = "";
		accessToken = "";
		refreshToken = "";
		isGoogleAccount = false;
		googlePhotoUrl = "";
		googleDisplayName = "";
		googleGivenName = "";
		googleFamilyName = "";
	}

	/**
	 * Used only by Builder.build(). Defaults are written first and then every Builder field is
	 * copied over them. Fields with no Builder counterpart (settings ID, happy-get list, the two
	 * auth sids, trial flag) keep the defaults set here.
	 */
	private QCL_Server(Builder builder){
		ID = "";
		uniqueID = "";
		pairID = "";
		name = "";
		host = "";
		username = "";
		password = "";
		port = "8080";
		webDavPort = "80";
		doRememberPassword = "1";
		useSSL = "0";
		local_ips = new HashMap<String,String>();
		mycloudnas = "";
		ddns = "";
		external_ip = "";
		loginRefresh = "";
		enableAutoUpload = false;
		songCacheNumber = 500;
		dateModified = "";
		photoAutoUploadPath = "";
		isConfigured = false;
		vlinkId = "";
		mappedLocalPort = -1;
		preamble = "";
		nasUid = "";
		firmwareVersion = "";
		mac0 = "";
		macList = new ArrayList<>();
		internalHttpPort = -1;
		internalHttpsPort = -1;
		externalHttpPort = -1;
		externalHttpsPort = -1;
		lastConnectAddr = "";
		lastConnectPort = "";
		alreadyTryAddressList = new HashMap<String,String>();
		connectAddressList = new ArrayList<String>();
		lastConnectType = -1;
		rememberLoginFirstPriority = false;
		loginFirstPriority = INTERNAL_PORT_FIRST;
		tutkTunnelIP = "127.0.0.1";
		systemPort = "8080";
		systemSSLPort = "443";
		webPort = "80";
		webSSLPort = "8081";
		fileStationAppVersion = "";
		musicStationAppVersion = "";
		photoStationAppVersion = "";
		isSecureWebEnable = false;
		isSecureAdminEnable = false;
		modelName = "";
		internalModelName = "";
		displayModelName = "";
		isQGenie = false;
		isGuestLogin = false;
		battery = 100;
		charging = true;
		useAutoPort = true;
		userInputInternalPort = "8080";
		userInputExternalPort = "8080";
		hostUseInputPortMode = INTERNAL_PORT_FIRST;
		unknownDomainIP = true;
		sameNasConfirmSuccess = false;
		systemCmdProcessFailed = false;
		userHome = true;
		isOpeninServer = false;
		openinUploadPath = "";
		sslCertificatePass = false;
		recycle = false;
		pairStatus = 0;
		unpairStatus = 0;
		needToUpdatePairAtNextLogin = false;
		hasSSLLoginPass = false;
		qtoken = "";
		groupUID = "";
		platform = "";
		isTVRemoteServer = false;
		nasUserId = "";
		isQsyncFolderEnable = false;
		qsyncVersion = "";
		deviceWiped = false;
		isNewServer = true;
		isSupportSleepMode = false;
		mSettingID = -1;
		mHappyGetList = "";
		nasAuthSid = "";
		dsAuthSid = "";
		isTrialVersion = false;
		isMonitorFolderServer = false;
		monitorFolderAutoUploadPath = "";
		stationType = STATION_TYPE_NONE;
		photoAutoUploadDisplayPath = "";
		monitorFolderAutoUploadDisplayPath = "";
		openinUploadDisplayPath = "";
		qid = "";
		cloudDeviceBelongType = CLOUD_DEVICE_TYPE_NONE;
		deviceId = "";
		accessToken = "";
		refreshToken = "";
		isGoogleAccount = false;
		googlePhotoUrl = "";
		googleDisplayName = "";
		googleGivenName = "";
		googleFamilyName = "";

		// From here each assignment overrides the default above with the Builder's value; this
		// order makes the Builder's field initialisers, not this block, decide the final values.
		ID = builder.ID;
		uniqueID = builder.uniqueID;
		pairID = builder.pairID;
		name = builder.name;
		host = builder.host;
		username = builder.username;
		password = builder.password;
		port = builder.port;
		webDavPort = builder.webDavPort;
		doRememberPassword = builder.doRememberPassword;
		useSSL = builder.useSSL;
		// Collections are taken by reference, so two build() calls on one Builder produce profiles
		// that share local_ips, macList, alreadyTryAddressList and connectAddressList.
		local_ips = builder.local_ips;
		mycloudnas = builder.mycloudnas;
		ddns = builder.ddns;
		external_ip = builder.external_ip;
		loginRefresh = builder.loginRefresh;
		enableAutoUpload = builder.enableAutoUpload;
		songCacheNumber = builder.songCacheNumber;
		dateModified = builder.dateModified;
		photoAutoUploadPath = builder.photoAutoUploadPath;
		isConfigured = builder.isConfigured;
		vlinkId = builder.vlinkId;
		mappedLocalPort = builder.mappedLocalPort;
		preamble = builder.preamble;
		nasUid = builder.nasUid;
		firmwareVersion = builder.firmwareVersion;
		mac0 = builder.mac0;
		macList = builder.macList;
		internalHttpPort = builder.internalHttpPort;
		internalHttpsPort = builder.internalHttpsPort;
		externalHttpPort = builder.externalHttpPort;
		externalHttpsPort = builder.externalHttpsPort;
		lastConnectAddr = builder.lastConnectAddr;
		lastConnectPort = builder.lastConnectPort;
		alreadyTryAddressList = builder.alreadyTryAddressList;
		connectAddressList = builder.connectAddressList;
		lastConnectType = builder.lastConnectType;
		rememberLoginFirstPriority = builder.rememberLoginFirstPriority;
		loginFirstPriority = builder.loginFirstPriority;
		tutkTunnelIP = builder.tutkTunnelIP;
		systemPort = builder.systemPort;
		systemSSLPort = builder.systemSSLPort;
		webPort = builder.webPort;
		webSSLPort = builder.webSSLPort;
		fileStationAppVersion = builder.fileStationAppVersion;
		musicStationAppVersion = builder.musicStationAppVersion;
		photoStationAppVersion = builder.photoStationAppVersion;
		isSecureWebEnable = builder.isSecureWebEnable;
		isSecureAdminEnable = builder.isSecureAdminEnable;
		modelName = builder.modelName;
		internalModelName = builder.internalModelName;
		displayModelName = builder.displayModelName;
		isQGenie = builder.isQGenie;
		isGuestLogin = builder.isGuestLogin;
		battery = builder.battery;
		charging = builder.charging;
		useAutoPort = builder.useAutoPort;
		userInputInternalPort = builder.userInputInternalPort;
		userInputExternalPort = builder.userInputExternalPort;
		hostUseInputPortMode = builder.hostUseInputPortMode;
		unknownDomainIP = builder.unknownDomainIP;
		sameNasConfirmSuccess = builder.sameNasConfirmSuccess;
		systemCmdProcessFailed = builder.systemCmdProcessFailed;
		userHome = builder.userHome;
		isOpeninServer = builder.isOpeninServer;
		openinUploadPath = builder.openinUploadPath;
		sslCertificatePass = builder.sslCertificatePass;
		recycle = builder.recycle;
		pairStatus = builder.pairStatus;
		unpairStatus = builder.unpairStatus;
		needToUpdatePairAtNextLogin = builder.needToUpdatePairAtNextLogin;
		hasSSLLoginPass = builder.hasSSLLoginPass;
		qtoken = builder.qtoken;
		groupUID = builder.groupUID;
		platform = builder.platform;
		isTVRemoteServer = builder.isTVRemoteServer;
		nasUserId = builder.nasUserId;
		isQsyncFolderEnable = builder.isQsyncFolderEnable;
		qsyncVersion = builder.qsyncVersion;
		deviceWiped = builder.deviceWiped;
		isNewServer = builder.isNewServer;
		isSupportSleepMode = builder.isSupportSleepMode;
		isMonitorFolderServer = builder.isMonitorFolderServer;
		monitorFolderAutoUploadPath = builder.monitorFolderAutoUploadPath;
		stationType = builder.stationType;
		photoAutoUploadDisplayPath = builder.photoAutoUploadDisplayPath;
		monitorFolderAutoUploadDisplayPath = builder.monitorFolderAutoUploadDisplayPath;
		openinUploadDisplayPath = builder.openinUploadDisplayPath;
		qid = builder.qid;
		cloudDeviceBelongType = builder.cloudDeviceBelongType;
		deviceId = builder.deviceId;
		accessToken = builder.accessToken;
		refreshToken = builder.refreshToken;
		// The Builder holds this flag as a boxed Boolean; it is unboxed here, and because no
		// Builder setter assigns the google* fields, built profiles get false and empty strings
		// for them.
		this.isGoogleAccount = builder.isGoogleAccount;
		this.googlePhotoUrl = builder.googlePhotoUrl;
		this.googleDisplayName = builder.googleDisplayName;
		this.googleGivenName = builder.googleGivenName;
		this.googleFamilyName = builder.googleFamilyName;
	}

	/**
	 * Copy constructor. A null argument yields a plain default profile. Otherwise most fields are
	 * copied from the source, partly through its getters, which return the fields directly. The
	 * four collections are assigned by reference, so the copy and the source share them.
	 */
	public QCL_Server(QCL_Server server){
		ID = "";
		uniqueID = "";
		pairID = "";
		name = "";
		host = "";
		username = "";
		password = "";
		port = "8080";
		webDavPort = "80";
		doRememberPassword = "1";
		useSSL = "0";
		local_ips = new HashMap<String,String>();
		mycloudnas = "";
		ddns = "";
		external_ip = "";
		loginRefresh = "";
		enableAutoUpload = false;
		songCacheNumber = 500;
		dateModified = "";
		photoAutoUploadPath = "";
		isConfigured = false;
		vlinkId = "";
		mappedLocalPort = -1;
		preamble = "";
		nasUid = "";
		firmwareVersion = "";
		mac0 = "";
		macList = new ArrayList<>();
		internalHttpPort = -1;
		internalHttpsPort = -1;
		externalHttpPort = -1;
		externalHttpsPort = -1;
		lastConnectAddr = "";
		lastConnectPort = "";
		alreadyTryAddressList = new HashMap<String,String>();
		connectAddressList = new ArrayList<String>();
		lastConnectType = -1;
		rememberLoginFirstPriority = false;
		loginFirstPriority = INTERNAL_PORT_FIRST;
		tutkTunnelIP = "127.0.0.1";
		systemPort = "8080";
		systemSSLPort = "443";
		webPort = "80";
		webSSLPort = "8081";
		fileStationAppVersion = "";
		musicStationAppVersion = "";
		photoStationAppVersion = "";
		isSecureWebEnable = false;
		isSecureAdminEnable = false;
		modelName = "";
		internalModelName = "";
		displayModelName = "";
		isQGenie = false;
		isGuestLogin = false;
		battery = 100;
		charging = true;
		useAutoPort = true;
		userInputInternalPort = "8080";
		userInputExternalPort = "8080";
		hostUseInputPortMode = INTERNAL_PORT_FIRST;
		unknownDomainIP = true;
		sameNasConfirmSuccess = false;
		systemCmdProcessFailed = false;
		userHome = true;
		isOpeninServer = false;
		openinUploadPath = "";
		sslCertificatePass = false;
		recycle = false;
		pairStatus = 0;
		unpairStatus = 0;
		needToUpdatePairAtNextLogin = false;
		hasSSLLoginPass = false;
		qtoken = "";
		groupUID = "";
		platform = "";
		isTVRemoteServer = false;
		nasUserId = "";
		isQsyncFolderEnable = false;
		qsyncVersion = "";
		deviceWiped = false;
		isNewServer = true;
		isSupportSleepMode = false;
		mSettingID = -1;
		mHappyGetList = "";
		nasAuthSid = "";
		dsAuthSid = "";
		isTrialVersion = false;
		isMonitorFolderServer = false;
		monitorFolderAutoUploadPath = "";
		stationType = STATION_TYPE_NONE;
		photoAutoUploadDisplayPath = "";
		monitorFolderAutoUploadDisplayPath = "";
		openinUploadDisplayPath = "";
		qid = "";
		cloudDeviceBelongType = CLOUD_DEVICE_TYPE_NONE;
		deviceId = "";
		accessToken = "";
		refreshToken = "";
		isGoogleAccount = false;
		googlePhotoUrl = "";
		googleDisplayName = "";
		googleGivenName = "";
		googleFamilyName = "";

		// The null guard lets callers pass an absent profile and still receive a usable default
		// object instead of a NullPointerException.
		if(server != null) {
			ID = server.ID;
			uniqueID = server.uniqueID;
			pairID = server.pairID;
			name = server.name;
			host = server.host;
			username = server.username;
			password = server.password;
			doRememberPassword = server.doRememberPassword;
			port = server.port;
			useSSL = server.useSSL;
			// Shared, not duplicated: addAlreadyTryAddress, cleanLoginRelatedList or
			// getLocalIP().put on either object changes the other too. The same holds for macList,
			// alreadyTryAddressList and connectAddressList below.
			local_ips = server.local_ips;
			mycloudnas = server.mycloudnas;
			ddns = server.ddns;
			external_ip = server.external_ip;
			loginRefresh = server.loginRefresh;
			webDavPort = server.webDavPort;
			dateModified = server.dateModified;
			enableAutoUpload = server.enableAutoUpload;
			songCacheNumber = server.songCacheNumber;
			photoAutoUploadPath = server.photoAutoUploadPath;
			isConfigured = server.isConfigured;
			vlinkId = server.vlinkId;
			mappedLocalPort = server.mappedLocalPort;
			nasUid = server.nasUid;
			firmwareVersion = server.firmwareVersion;
			mac0 = server.mac0;
			macList = server.macList;
			internalHttpPort = server.internalHttpPort;
			internalHttpsPort = server.internalHttpsPort;
			externalHttpPort = server.externalHttpPort;
			externalHttpsPort = server.externalHttpsPort;
			lastConnectAddr = server.lastConnectAddr;
			lastConnectPort = server.lastConnectPort;
			alreadyTryAddressList = server.alreadyTryAddressList;
			connectAddressList = server.connectAddressList;
			lastConnectType = server.lastConnectType;
			rememberLoginFirstPriority = server.rememberLoginFirstPriority;
			loginFirstPriority = server.loginFirstPriority;
			tutkTunnelIP = server.tutkTunnelIP;
			systemPort = server.systemPort;
			systemSSLPort = server.systemSSLPort;
			webPort = server.webPort;
			webSSLPort = server.webSSLPort;
			fileStationAppVersion = server.fileStationAppVersion;
			musicStationAppVersion = server.musicStationAppVersion;
			photoStationAppVersion = server.photoStationAppVersion;
			// The source is read through getters from here on; each of these getters returns its
			// field unchanged, so the result is the same as direct field access.
			modelName = server.getModelName();
			internalModelName = server.getInternalModelName();
			displayModelName = server.getDisplayModelName();
			isQGenie = server.isQGenie();
			isGuestLogin = server.isGuestLogin();
			battery = server.getBattery();
			charging = server.isCharging();
			useAutoPort = server.isUseAutoPort();
			userInputInternalPort = server.getUserInputInternalPort();
			userInputExternalPort = server.getUserInputExternalPort();
			hostUseInputPortMode = server.getHostUseInputPortMode();
			unknownDomainIP = server.isUnknownDomainIP();
			sameNasConfirmSuccess = server.isSameNasConfirmSuccess();
			systemCmdProcessFailed = server.isSystemCmdProcessFailed();
			userHome = server.isUserHome();
			isOpeninServer = server.isOpeninServer();
			openinUploadPath = server.openinUploadPath;
			sslCertificatePass = server.isSslCertificatePass();
			recycle = server.isRecycle();
			pairStatus = server.getPairStatus();
			unpairStatus = server.getUnpairStatus();
			needToUpdatePairAtNextLogin = server.isNeedToUpdatePairAtNextLogin();
			hasSSLLoginPass = server.isHasSSLLoginPass();
			qtoken = server.getQtoken();
			groupUID = server.getGroupUID();
			platform = server.platform;
			isTVRemoteServer = server.isTVRemoteServer();
			nasUserId = server.getNasUserId();
			isQsyncFolderEnable = server.isQsyncFolderEnable();
			qsyncVersion = server.getQsyncVersion();
			deviceWiped = server.isDeviceWiped();
			isNewServer = server.isNewServer();
			isSupportSleepMode = server.isSupportSleepMode();
			isMonitorFolderServer = server.isMonitorFolderServer();
			monitorFolderAutoUploadPath = server.getMonitorFolderUploadPath();
			stationType = server.getStationType();
			photoAutoUploadDisplayPath = server.photoAutoUploadDisplayPath;
			monitorFolderAutoUploadDisplayPath = server.getMonitorFolderUploadDisplayPath();
			openinUploadDisplayPath = server.getOpeninUploadDisplayPath();
			qid = server.getQid();
			cloudDeviceBelongType = server.getCloudDeviceBelongType();
			deviceId = server.getDeviceId();
			accessToken = server.getAccessToken();
			refreshToken = server.getRefreshToken();
			isGoogleAccount = server.isGoogleAccount();
			googlePhotoUrl = server.getGooglePhotoUrl();
			googleDisplayName = server.getGoogleDisplayName();
			googleGivenName = server.getGoogleGivenName();
			googleFamilyName = server.getGoogleFamilyName();
		}
	}

	/**
	 * Sets only the display name and host; credentials stay empty and every port keeps its
	 * default, so callers must fill in the rest before connecting.
	 */
	public QCL_Server(String name, String hostIP) {
		ID = "";
		uniqueID = "";
		pairID = "";
		this.name = "";
		this.host = "";
		this.username = "";
		this.password = "";
		this.port = "8080";
		webDavPort = "80";
		this.doRememberPassword = "1";
		this.useSSL = "0";
		this.local_ips = new HashMap<String,String>();
		this.mycloudnas = "";
		this.ddns = "";
		this.external_ip = "";
		this.loginRefresh = "";
		this.enableAutoUpload = false;
		this.songCacheNumber = 500;
		this.dateModified = "";
		this.photoAutoUploadPath = "";
		this.isConfigured = false;
		this.vlinkId = "";
		this.mappedLocalPort = -1;
		this.preamble = "";
		this.nasUid = "";
		this.firmwareVersion = "";
		this.mac0 = "";
		this.macList = new ArrayList<>();
		this.internalHttpPort = -1;
		this.internalHttpsPort = -1;
		this.externalHttpPort = -1;
		this.externalHttpsPort = -1;
		this.lastConnectAddr = "";
		this.lastConnectPort = "";
		this.alreadyTryAddressList = new HashMap<String,String>();
		this.connectAddressList = new ArrayList<String>();
		this.lastConnectType = -1;
		this.rememberLoginFirstPriority = false;
		this.loginFirstPriority = INTERNAL_PORT_FIRST;
		this.tutkTunnelIP = "127.0.0.1";
		this.systemPort = "8080";
		this.systemSSLPort = "443";
		this.webPort = "80";
		this.webSSLPort = "8081";
		this.fileStationAppVersion = "";
		this.musicStationAppVersion = "";
		this.photoStationAppVersion = "";
		this.isSecureWebEnable = false;
		this.isSecureAdminEnable = false;
		this.modelName = "";
		this.internalModelName = "";
		this.displayModelName = "";
		this.isQGenie = false;
		this.isGuestLogin = false;
		this.battery = 100;
		this.charging = true;
		this.useAutoPort = true;
		this.userInputInternalPort = "8080";
		this.userInputExternalPort = "8080";
		this.hostUseInputPortMode = INTERNAL_PORT_FIRST;
		this.unknownDomainIP = true;
		this.sameNasConfirmSuccess = false;
		this.systemCmdProcessFailed = false;
		this.userHome = true;
		this.isOpeninServer = false;
		this.openinUploadPath = "";
		this.sslCertificatePass = false;
		this.recycle = false;
		this.pairStatus = 0;
		this.unpairStatus = 0;
		this.needToUpdatePairAtNextLogin = false;
		this.hasSSLLoginPass = false;
		this.qtoken = "";
		this.groupUID = "";
		this.platform = "";
		this.isTVRemoteServer = false;
		this.nasUserId = "";
		this.isQsyncFolderEnable = false;
		this.qsyncVersion = "";
		this.deviceWiped = false;
		this.isNewServer = true;
		this.isSupportSleepMode = false;
		this.mSettingID = -1;
		this.mHappyGetList = "";
		this.nasAuthSid = "";
		this.dsAuthSid = "";
		this.isTrialVersion = false;
		this.isMonitorFolderServer = false;
		this.monitorFolderAutoUploadPath = "";
		this.stationType = STATION_TYPE_NONE;
		this.photoAutoUploadDisplayPath = "";
		this.monitorFolderAutoUploadDisplayPath = "";
		this.openinUploadDisplayPath = "";
		this.qid = "";
		this.cloudDeviceBelongType = CLOUD_DEVICE_TYPE_NONE;
		this.deviceId = "";
		this.accessToken = "";
		this.refreshToken = "";
		this.isGoogleAccount = false;
		this.googlePhotoUrl = "";
		this.googleDisplayName = "";
		this.googleGivenName = "";
		this.googleFamilyName = "";
		// initial server profile
		this.name = name;
		this.host = hostIP;
	}

	/**
	 * Profile with identity and credentials; everything else keeps the defaults, including port
	 * "8080" and useSSL "0".
	 */
	public QCL_Server(String ID, String name, String hostIP, String account, String password)
	{
		this.ID = "";
		uniqueID = "";
		pairID = "";
		this.name = "";
		this.host = "";
		this.username = "";
		this.password = "";
		this.port = "8080";
		webDavPort = "80";
		this.doRememberPassword = "1";
		this.useSSL = "0";
		this.local_ips = new HashMap<String,String>();
		this.mycloudnas = "";
		this.ddns = "";
		this.external_ip = "";
		this.loginRefresh = "";
		this.enableAutoUpload = false;
		this.songCacheNumber = 500;
		this.dateModified = "";
		this.photoAutoUploadPath = "";
		this.isConfigured = false;
		this.vlinkId = "";
		this.mappedLocalPort = -1;
		this.preamble = "";
		this.nasUid = "";
		this.firmwareVersion = "";
		this.mac0 = "";
		this.macList = new ArrayList<>();
		this.internalHttpPort = -1;
		this.internalHttpsPort = -1;
		this.externalHttpPort = -1;
		this.externalHttpsPort = -1;
		this.lastConnectAddr = "";
		this.lastConnectPort = "";
		this.alreadyTryAddressList = new HashMap<String,String>();
		this.connectAddressList = new ArrayList<String>();
		this.lastConnectType = -1;
		this.rememberLoginFirstPriority = false;
		this.loginFirstPriority = INTERNAL_PORT_FIRST;
		this.tutkTunnelIP = "127.0.0.1";
		this.systemPort = "8080";
		this.systemSSLPort = "443";
		this.webPort = "80";
		this.webSSLPort = "8081";
		this.fileStationAppVersion = "";
		this.musicStationAppVersion = "";
		this.photoStationAppVersion = "";
		this.isSecureWebEnable = false;
		this.isSecureAdminEnable = false;
		this.modelName = "";
		this.internalModelName = "";
		this.displayModelName = "";
		this.isQGenie = false;
		this.isGuestLogin = false;
		this.battery = 100;
		this.charging = true;
		this.useAutoPort = true;
		this.userInputInternalPort = "8080";
		this.userInputExternalPort = "8080";
		this.hostUseInputPortMode = INTERNAL_PORT_FIRST;
		this.unknownDomainIP = true;
		this.sameNasConfirmSuccess = false;
		this.systemCmdProcessFailed = false;
		this.userHome = true;
		this.isOpeninServer = false;
		this.openinUploadPath = "";
		this.sslCertificatePass = false;
		this.recycle = false;
		this.pairStatus = 0;
		this.unpairStatus = 0;
		this.needToUpdatePairAtNextLogin = false;
		this.hasSSLLoginPass = false;
		this.qtoken = "";
		this.groupUID = "";
		this.platform = "";
		this.isTVRemoteServer = false;
		this.nasUserId = "";
		this.isQsyncFolderEnable = false;
		this.qsyncVersion = "";
		this.deviceWiped = false;
		this.isNewServer = true;
		this.isSupportSleepMode = false;
		this.mSettingID = -1;
		this.mHappyGetList = "";
		this.nasAuthSid = "";
		this.dsAuthSid = "";
		this.isTrialVersion = false;
		this.isMonitorFolderServer = false;
		this.monitorFolderAutoUploadPath = "";
		this.stationType = STATION_TYPE_NONE;
		this.photoAutoUploadDisplayPath = "";
		this.monitorFolderAutoUploadDisplayPath = "";
		this.openinUploadDisplayPath = "";
		this.qid = "";
		this.cloudDeviceBelongType = CLOUD_DEVICE_TYPE_NONE;
		this.deviceId = "";
		this.accessToken = "";
		this.refreshToken = "";
		this.isGoogleAccount = false;
		this.googlePhotoUrl = "";
		this.googleDisplayName = "";
		this.googleGivenName = "";
		this.googleFamilyName = "";
		// initial server profile
		this.ID = ID;
		this.name = name;
		this.host = hostIP;
		this.username = account;
		this.password = password;
	}	 

	/**
	 * Same as the five-argument form but also replaces the default song cache size of 500 with the
	 * caller's value.
	 */
	public QCL_Server(String ID, String name, String hostIP, String account, String password, int songCacheNumber) {
		this.ID = "";
		uniqueID = "";
		pairID = "";
		this.name = "";
		this.host = "";
		this.username = "";
		this.password = "";
		this.port = "8080";
		webDavPort = "80";
		this.doRememberPassword = "1";
		this.useSSL = "0";
		this.local_ips = new HashMap<String,String>();
		this.mycloudnas = "";
		this.ddns = "";
		this.external_ip = "";
		this.loginRefresh = "";
		this.enableAutoUpload = false;
		this.songCacheNumber = 500;
		this.dateModified = "";
		this.photoAutoUploadPath = "";
		this.isConfigured = false;
		this.vlinkId = "";
		this.mappedLocalPort = -1;
		this.preamble = "";
		this.nasUid = "";
		this.firmwareVersion = "";
		this.mac0 = "";
		this.macList = new ArrayList<>();
		this.internalHttpPort = -1;
		this.internalHttpsPort = -1;
		this.externalHttpPort = -1;
		this.externalHttpsPort = -1;
		this.lastConnectAddr = "";
		this.lastConnectPort = "";
		this.alreadyTryAddressList = new HashMap<String,String>();
		this.connectAddressList = new ArrayList<String>();
		this.lastConnectType = -1;
		this.rememberLoginFirstPriority = false;
		this.loginFirstPriority = INTERNAL_PORT_FIRST;
		this.tutkTunnelIP = "127.0.0.1";
		this.systemPort = "8080";
		this.systemSSLPort = "443";
		this.webPort = "80";
		this.webSSLPort = "8081";
		this.fileStationAppVersion = "";
		this.musicStationAppVersion = "";
		this.photoStationAppVersion = "";
		this.isSecureWebEnable = false;
		this.isSecureAdminEnable = false;
		this.modelName = "";
		this.internalModelName = "";
		this.displayModelName = "";
		this.isQGenie = false;
		this.isGuestLogin = false;
		this.battery = 100;
		this.charging = true;
		this.useAutoPort = true;
		this.userInputInternalPort = "8080";
		this.userInputExternalPort = "8080";
		this.hostUseInputPortMode = INTERNAL_PORT_FIRST;
		this.unknownDomainIP = true;
		this.sameNasConfirmSuccess = false;
		this.systemCmdProcessFailed = false;
		this.userHome = true;
		this.isOpeninServer = false;
		this.openinUploadPath = "";
		this.sslCertificatePass = false;
		this.recycle = false;
		this.pairStatus = 0;
		this.unpairStatus = 0;
		this.needToUpdatePairAtNextLogin = false;
		this.hasSSLLoginPass = false;
		this.qtoken = "";
		this.groupUID = "";
		this.platform = "";
		this.isTVRemoteServer = false;
		this.nasUserId = "";
		this.isQsyncFolderEnable = false;
		this.qsyncVersion = "";
		this.deviceWiped = false;
		this.isNewServer = true;
		this.isSupportSleepMode = false;
		this.mSettingID = -1;
		this.mHappyGetList = "";
		this.nasAuthSid = "";
		this.dsAuthSid = "";
		this.isTrialVersion = false;
		this.isMonitorFolderServer = false;
		this.monitorFolderAutoUploadPath = "";
		this.stationType = STATION_TYPE_NONE;
		this.photoAutoUploadDisplayPath = "";
		this.monitorFolderAutoUploadDisplayPath = "";
		this.openinUploadDisplayPath = "";
		this.qid = "";
		this.cloudDeviceBelongType = CLOUD_DEVICE_TYPE_NONE;
		this.deviceId = "";
		this.accessToken = "";
		this.refreshToken = "";
		this.isGoogleAccount = false;
		this.googlePhotoUrl = "";
		this.googleDisplayName = "";
		this.googleGivenName = "";
		this.googleFamilyName = "";
		// initial server profile
		this.ID = ID;
		this.name = name;
		this.host = hostIP;
		this.username = account;
		this.password = password;
		// No range check: zero or a negative count is stored as given.
		this.songCacheNumber = songCacheNumber;
	}	

	/**
	 * Delegates to the eleven-argument setServerInfo, passing null for the local, cloud-name and
	 * ddns addresses. setServerInfo turns those nulls into "" and an empty local-address map.
	 */
	public QCL_Server(String server_name, String ip, String ip_external, String account, String password, String ssl, String remember_password, String port_number) {
		this.ID = "";
		uniqueID = "";
		pairID = "";
		this.name = "";
		this.host = "";
		this.username = "";
		this.password = "";
		this.port = "8080";
		webDavPort = "80";
		this.doRememberPassword = "1";
		this.useSSL = "0";
		this.local_ips = new HashMap<String,String>();
		this.mycloudnas = "";
		this.ddns = "";
		this.external_ip = "";
		this.loginRefresh = "";
		this.enableAutoUpload = false;
		this.songCacheNumber = 500;
		this.dateModified = "";
		this.photoAutoUploadPath = "";
		this.isConfigured = false;
		this.vlinkId = "";
		this.mappedLocalPort = -1;
		this.preamble = "";
		this.nasUid = "";
		this.firmwareVersion = "";
		this.mac0 = "";
		this.macList = new ArrayList<>();
		this.internalHttpPort = -1;
		this.internalHttpsPort = -1;
		this.externalHttpPort = -1;
		this.externalHttpsPort = -1;
		this.lastConnectAddr = "";
		this.lastConnectPort = "";
		this.alreadyTryAddressList = new HashMap<String,String>();
		this.connectAddressList = new ArrayList<String>();
		this.lastConnectType = -1;
		this.rememberLoginFirstPriority = false;
		this.loginFirstPriority = INTERNAL_PORT_FIRST;
		this.tutkTunnelIP = "127.0.0.1";
		this.systemPort = "8080";
		this.systemSSLPort = "443";
		this.webPort = "80";
		this.webSSLPort = "8081";
		this.fileStationAppVersion = "";
		this.musicStationAppVersion = "";
		this.photoStationAppVersion = "";
		this.isSecureWebEnable = false;
		this.isSecureAdminEnable = false;
		this.modelName = "";
		this.internalModelName = "";
		this.displayModelName = "";
		this.isQGenie = false;
		this.isGuestLogin = false;
		this.battery = 100;
		this.charging = true;
		this.useAutoPort = true;
		this.userInputInternalPort = "8080";
		this.userInputExternalPort = "8080";
		this.hostUseInputPortMode = INTERNAL_PORT_FIRST;
		this.unknownDomainIP = true;
		this.sameNasConfirmSuccess = false;
		this.systemCmdProcessFailed = false;
		this.userHome = true;
		this.isOpeninServer = false;
		this.openinUploadPath = "";
		this.sslCertificatePass = false;
		this.recycle = false;
		this.pairStatus = 0;
		this.unpairStatus = 0;
		this.needToUpdatePairAtNextLogin = false;
		this.hasSSLLoginPass = false;
		this.qtoken = "";
		this.groupUID = "";
		this.platform = "";
		this.isTVRemoteServer = false;
		this.nasUserId = "";
		this.isQsyncFolderEnable = false;
		this.qsyncVersion = "";
		this.deviceWiped = false;
		this.isNewServer = true;
		this.isSupportSleepMode = false;
		this.mSettingID = -1;
		this.mHappyGetList = "";
		this.nasAuthSid = "";
		this.dsAuthSid = "";
		this.isTrialVersion = false;
		this.isMonitorFolderServer = false;
		this.monitorFolderAutoUploadPath = "";
		this.stationType = STATION_TYPE_NONE;
		this.photoAutoUploadDisplayPath = "";
		this.monitorFolderAutoUploadDisplayPath = "";
		this.openinUploadDisplayPath = "";
		this.qid = "";
		this.cloudDeviceBelongType = CLOUD_DEVICE_TYPE_NONE;
		this.deviceId = "";
		this.accessToken = "";
		this.refreshToken = "";
		this.isGoogleAccount = false;
		this.googlePhotoUrl = "";
		this.googleDisplayName = "";
		this.googleGivenName = "";
		this.googleFamilyName = "";
		// initial server profile
		setServerInfo(server_name, ip, ip_external, null, null, null, account, password, ssl, remember_password, port_number);
	}

	/**
	 * Like the eight-argument form, with the extra addresses routed through setServerInfo. There a
	 * null external, cloud-name or ddns value becomes "", and local_ip is split by
	 * converStringToIPList, so null or "" gives an empty map.
	 */
	public QCL_Server(String server_name, String ip, String ip_external, String ip_internal, String ip_mycloudias, String ip_ddns,
			String account, String password, String ssl, String remember_password, String port_number) {
		this.ID = "";
		uniqueID = "";
		pairID = "";
		this.name = "";
		this.host = "";
		this.username = "";
		this.password = "";
		this.port = "8080";
		webDavPort = "80";
		this.doRememberPassword = "1";
		this.useSSL = "0";
		this.local_ips = new HashMap<String,String>();
		this.mycloudnas = "";
		this.ddns = "";
		this.external_ip = "";
		this.loginRefresh = "";
		this.enableAutoUpload = false;
		this.songCacheNumber = 500;
		this.dateModified = "";
		this.photoAutoUploadPath = "";
		this.isConfigured = false;
		this.vlinkId = "";
		this.mappedLocalPort = -1;
		this.preamble = "";
		this.nasUid = "";
		this.firmwareVersion = "";
		this.mac0 = "";
		this.macList = new ArrayList<>();
		this.internalHttpPort = -1;
		this.internalHttpsPort = -1;
		this.externalHttpPort = -1;
		this.externalHttpsPort = -1;
		this.lastConnectAddr = "";
		this.lastConnectPort = "";
		this.alreadyTryAddressList = new HashMap<String,String>();
		this.connectAddressList = new ArrayList<String>();
		this.lastConnectType = -1;
		this.rememberLoginFirstPriority = false;
		this.loginFirstPriority = INTERNAL_PORT_FIRST;
		this.tutkTunnelIP = "127.0.0.1";
		this.systemPort = "8080";
		this.systemSSLPort = "443";
		this.webPort = "80";
		this.webSSLPort = "8081";
		this.fileStationAppVersion = "";
		this.musicStationAppVersion = "";
		this.photoStationAppVersion = "";
		this.isSecureWebEnable = false;
		this.isSecureAdminEnable = false;
		this.modelName = "";
		this.internalModelName = "";
		this.displayModelName = "";
		this.isQGenie = false;
		this.isGuestLogin = false;
		this.battery = 100;
		this.charging = true;
		this.useAutoPort = true;
		this.userInputInternalPort = "8080";
		this.userInputExternalPort = "8080";
		this.hostUseInputPortMode = INTERNAL_PORT_FIRST;
		this.unknownDomainIP = true;
		this.sameNasConfirmSuccess = false;
		this.systemCmdProcessFailed = false;
		this.userHome = true;
		this.isOpeninServer = false;
		this.openinUploadPath = "";
		this.sslCertificatePass = false;
		this.recycle = false;
		this.pairStatus = 0;
		this.unpairStatus = 0;
		this.needToUpdatePairAtNextLogin = false;
		this.hasSSLLoginPass = false;
		this.qtoken = "";
		this.groupUID = "";
		this.platform = "";
		this.isTVRemoteServer = false;
		this.nasUserId = "";
		this.isQsyncFolderEnable = false;
		this.qsyncVersion = "";
		this.deviceWiped = false;
		this.isNewServer = true;
		this.isSupportSleepMode = false;
		this.mSettingID = -1;
		this.mHappyGetList = "";
		this.nasAuthSid = "";
		this.dsAuthSid = "";
		this.isTrialVersion = false;
		this.isMonitorFolderServer = false;
		this.monitorFolderAutoUploadPath = "";
		this.stationType = STATION_TYPE_NONE;
		this.photoAutoUploadDisplayPath = "";
		this.monitorFolderAutoUploadDisplayPath = "";
		this.openinUploadDisplayPath = "";
		this.qid = "";
		this.cloudDeviceBelongType = CLOUD_DEVICE_TYPE_NONE;
		this.deviceId = "";
		this.accessToken = "";
		this.refreshToken = "";
		this.isGoogleAccount = false;
		this.googlePhotoUrl = "";
		this.googleDisplayName = "";
		this.googleGivenName = "";
		this.googleFamilyName = "";
		// initial server profile
		setServerInfo(server_name, ip, ip_external, ip_internal, ip_mycloudias, ip_ddns, account, password, ssl, remember_password, port_number);
	}

	/**
	 * Restores a profile from flat strings. Only ipList is parsed, by converStringToIPList, where
	 * null or "" gives an empty map. Every other argument is stored exactly as passed, null
	 * included.
	 */
	public QCL_Server(String ID, String server_name, String ip, String account, String password, String remember_password, String port_number, String ssl, String ipList, String mycloudnas, String ddns, String ip_external, int songCacheNumber) {		
		this.ID = "";
		uniqueID = "";
		pairID = "";
		this.name = "";
		this.host = "";
		this.username = "";
		this.password = "";
		this.port = "8080";
		webDavPort = "80";
		this.doRememberPassword = "1";
		this.useSSL = "0";
		this.local_ips = new HashMap<String,String>();
		this.mycloudnas = "";
		this.ddns = "";
		this.external_ip = "";
		this.loginRefresh = "";
		this.enableAutoUpload = false;
		this.songCacheNumber = 500;
		this.dateModified = "";
		this.photoAutoUploadPath = "";
		this.isConfigured = false;
		this.vlinkId = "";
		this.mappedLocalPort = -1;
		this.preamble = "";
		this.nasUid = "";
		this.firmwareVersion = "";
		this.mac0 = "";
		this.macList = new ArrayList<>();
		this.internalHttpPort = -1;
		this.internalHttpsPort = -1;
		this.externalHttpPort = -1;
		this.externalHttpsPort = -1;
		this.lastConnectAddr = "";
		this.lastConnectPort = "";
		this.alreadyTryAddressList = new HashMap<String,String>();
		this.connectAddressList = new ArrayList<String>();
		this.lastConnectType = -1;
		this.rememberLoginFirstPriority = false;
		this.loginFirstPriority = INTERNAL_PORT_FIRST;
		this.tutkTunnelIP = "127.0.0.1";
		this.systemPort = "8080";
		this.systemSSLPort = "443";
		this.webPort = "80";
		this.webSSLPort = "8081";
		this.fileStationAppVersion = "";
		this.musicStationAppVersion = "";
		this.photoStationAppVersion = "";
		this.isSecureWebEnable = false;
		this.isSecureAdminEnable = false;
		this.modelName = "";
		this.internalModelName = "";
		this.displayModelName = "";
		this.isQGenie = false;
		this.isGuestLogin = false;
		this.battery = 100;
		this.charging = true;
		this.useAutoPort = true;
		this.userInputInternalPort = "8080";
		this.userInputExternalPort = "8080";
		this.hostUseInputPortMode = INTERNAL_PORT_FIRST;
		this.unknownDomainIP = true;
		this.sameNasConfirmSuccess = false;
		this.systemCmdProcessFailed = false;
		this.userHome = true;
		this.isOpeninServer = false;
		this.openinUploadPath = "";
		this.sslCertificatePass = false;
		this.recycle = false;
		this.pairStatus = 0;
		this.unpairStatus = 0;
		this.needToUpdatePairAtNextLogin = false;
		this.hasSSLLoginPass = false;
		this.qtoken = "";
		this.groupUID = "";
		this.platform = "";
		this.isTVRemoteServer = false;
		this.nasUserId = "";
		this.isQsyncFolderEnable = false;
		this.qsyncVersion = "";
		this.deviceWiped = false;
		this.isNewServer = true;
		this.isSupportSleepMode = false;
		this.mSettingID = -1;
		this.mHappyGetList = "";
		this.nasAuthSid = "";
		this.dsAuthSid = "";
		this.isTrialVersion = false;
		this.isMonitorFolderServer = false;
		this.monitorFolderAutoUploadPath = "";
		this.stationType = STATION_TYPE_NONE;
		this.photoAutoUploadDisplayPath = "";
		this.monitorFolderAutoUploadDisplayPath = "";
		this.openinUploadDisplayPath = "";
		this.qid = "";
		this.cloudDeviceBelongType = CLOUD_DEVICE_TYPE_NONE;
		this.deviceId = "";
		this.accessToken = "";
		this.refreshToken = "";
		this.isGoogleAccount = false;
		this.googlePhotoUrl = "";
		this.googleDisplayName = "";
		this.googleGivenName = "";
		this.googleFamilyName = "";
		// load local_ips
		HashMap<String, String> tmpList = converStringToIPList(ipList);

		// initial server profile
		this.ID				= ID;
		this.name 			= server_name;	
		this.host			= ip;
		this.username 		= account;
		this.password		= password;
		this.doRememberPassword	= remember_password;	
		this.port			= port_number;
		this.useSSL			= ssl;	
		// The parsed map replaces the empty default map; parsing is done before assignment so
		// converStringToIPList runs on the raw argument.
		this.local_ips		= tmpList;	
		this.mycloudnas		= mycloudnas;	
		this.ddns			= ddns;	
		this.external_ip	= ip_external;
		this.songCacheNumber	= songCacheNumber;
	}

	/**
	 * Fullest string-based restore. ipList and alreadytryList become key-equals-value maps, and
	 * connectIpList becomes an ordered list. connectIpList must not be null, because
	 * converStringToIPArrayList calls isEmpty on it without a null check.
	 */
	public QCL_Server(String ID, String server_name, String ip, String account, String password, String remember_password, String port_number, String ssl, String ipList, String mycloudnas, String ddns, String ip_external, int songCacheNumber, String login_refresh, String webDav_port,String dateModified, boolean enableAutoUpload, String autoUploadPath, String nasUid, String fwVersion, String mac0,
			int internalHttpPort, int internalHttpsPort, int externalHttpPort, int externalHttpsPort, String lastConnectAddr, String lastConnectPort, String alreadytryList, String connectIpList, int lastConnectType, boolean rememberLoginFirstPriority, int loginFirstPriority) {
		this.ID = "";
		uniqueID = "";
		pairID = "";
		this.name = "";
		this.host = "";
		this.username = "";
		this.password = "";
		this.port = "8080";
		this.webDavPort = "80";
		this.doRememberPassword = "1";
		this.useSSL = "0";
		this.local_ips = new HashMap<String,String>();
		this.mycloudnas = "";
		this.ddns = "";
		this.external_ip = "";
		this.loginRefresh = "";
		this.enableAutoUpload = false;
		this.songCacheNumber = 500;
		this.dateModified = "";
		this.photoAutoUploadPath = "";
		this.isConfigured = false;
		this.vlinkId = "";
		this.mappedLocalPort = -1;
		this.preamble = "";
		this.nasUid = "";
		this.firmwareVersion = "";
		this.mac0 = "";
		this.macList = new ArrayList<>();
		this.internalHttpPort = -1;
		this.internalHttpsPort = -1;
		this.externalHttpPort = -1;
		this.externalHttpsPort = -1;
		this.lastConnectAddr = "";
		this.lastConnectPort = "";
		this.alreadyTryAddressList = new HashMap<String,String>();
		this.connectAddressList = new ArrayList<String>();
		this.lastConnectType = -1;
		this.rememberLoginFirstPriority = false;
		this.loginFirstPriority = INTERNAL_PORT_FIRST;
		this.tutkTunnelIP = "127.0.0.1";
		this.systemPort = "8080";
		this.systemSSLPort = "443";
		this.webPort = "80";
		this.webSSLPort = "8081";
		this.fileStationAppVersion = "";
		this.musicStationAppVersion = "";
		this.photoStationAppVersion = "";
		this.isSecureWebEnable = false;
		this.isSecureAdminEnable = false;
		this.modelName = "";
		this.internalModelName = "";
		this.displayModelName = "";
		this.isQGenie = false;
		this.isGuestLogin = false;
		this.battery = 100;
		this.charging = true;
		this.useAutoPort = true;
		this.userInputInternalPort = "8080";
		this.userInputExternalPort = "8080";
		this.hostUseInputPortMode = INTERNAL_PORT_FIRST;
		this.unknownDomainIP = true;
		this.sameNasConfirmSuccess = false;
		this.systemCmdProcessFailed = false;
		this.userHome = true;
		this.isOpeninServer = false;
		this.openinUploadPath = "";
		this.sslCertificatePass = false;
		this.recycle = false;
		this.pairStatus = 0;
		this.unpairStatus = 0;
		this.needToUpdatePairAtNextLogin = false;
		this.hasSSLLoginPass = false;
		this.qtoken = "";
		this.groupUID = "";
		this.platform = "";
		this.isTVRemoteServer = false;
		this.nasUserId = "";
		this.isQsyncFolderEnable = false;
		this.qsyncVersion = "";
		this.deviceWiped = false;
		this.isNewServer = true;
		this.isSupportSleepMode = false;
		this.mSettingID = -1;
		this.mHappyGetList = "";
		this.nasAuthSid = "";
		this.dsAuthSid = "";
		this.isTrialVersion = false;
		this.isMonitorFolderServer = false;
		this.monitorFolderAutoUploadPath = "";
		this.stationType = STATION_TYPE_NONE;
		this.photoAutoUploadDisplayPath = "";
		this.monitorFolderAutoUploadDisplayPath = "";
		this.openinUploadDisplayPath = "";
		this.qid = "";
		this.cloudDeviceBelongType = CLOUD_DEVICE_TYPE_NONE;
		this.deviceId = "";
		this.accessToken = "";
		this.refreshToken = "";
		this.isGoogleAccount = false;
		this.googlePhotoUrl = "";
		this.googleDisplayName = "";
		this.googleGivenName = "";
		this.googleFamilyName = "";
		// load local_ips
		HashMap<String, String> tmpList = converStringToIPList(ipList);
		HashMap<String, String> tmpalreadytryList = converStringToIPList(alreadytryList);
		ArrayList<String> tmpConnectIpList = converStringToIPArrayList(connectIpList);
		// initial server profile
		this.ID				= ID;
		this.name 			= server_name;	
		this.host			= ip;
		this.username 		= account;
		this.password		= password;
		this.doRememberPassword	= remember_password;	
		this.port			= port_number;
		this.useSSL			= ssl;	
		this.local_ips		= tmpList;	
		this.mycloudnas		= mycloudnas;	
		this.ddns			= ddns;	
		this.external_ip	= ip_external;
		this.songCacheNumber	= songCacheNumber;
		this.loginRefresh		= login_refresh;		
		this.webDavPort			= webDav_port;	
		this.dateModified		= dateModified;
		this.enableAutoUpload		= enableAutoUpload;
		this.photoAutoUploadPath = autoUploadPath;
		this.nasUid				= nasUid;		
		this.firmwareVersion	= fwVersion;		
		this.mac0				= mac0;			
		this.internalHttpPort	= internalHttpPort;	
		this.internalHttpsPort 	= internalHttpsPort;	
		this.externalHttpPort	= externalHttpPort;	
		this.externalHttpsPort	= externalHttpsPort;	
		this.lastConnectAddr	= lastConnectAddr;		
		this.lastConnectPort	= lastConnectPort;		
		this.alreadyTryAddressList = tmpalreadytryList;		
		this.connectAddressList	= tmpConnectIpList;		
		this.lastConnectType	= lastConnectType;	
		this.rememberLoginFirstPriority = rememberLoginFirstPriority;
		this.loginFirstPriority	= loginFirstPriority;	
	}

	/**
	 * Parameter order differs from the thirty-one-argument form: account, remember_password,
	 * port_number, ssl and then password. Swapped arguments still compile, so callers must match
	 * this order. enableAutoUpload and songCacheNumber have no parameter and keep their defaults.
	 */
	public QCL_Server(String ID, String server_name, String ip, String account, String remember_password, String port_number, String ssl, String password, String ipList,
			String mycloudnas, String ddns, String ipExternal, String loginRefresh, String webDavPort, String modifiedTime, String photoAutoUploadPath, String nasUid, String fwVersion, String mac0,
			int internalHttpPort, int internalHttpsPort, int externalHttpPort, int externalHttpsPort,
			String lastConnectAddr, String lastConnectPort, String alreadyTryList, String connectlist, int lastConnectType, boolean rememberLoginFirstPriority, int loginFirstPriority, String platform
			, boolean isGoogleAccount, String googlePhotoUrl, String googleDisplayName, String googleGivenName, String googleFamilyName) {
		this.ID = "";
		uniqueID = "";
		pairID = "";
		this.name = "";
		this.host = "";
		this.username = "";
		this.password = "";
		this.port = "8080";
		this.webDavPort = "80";
		this.doRememberPassword = "1";
		this.useSSL = "0";
		this.local_ips = new HashMap<String,String>();
		this.mycloudnas = "";
		this.ddns = "";
		this.external_ip = "";
		this.loginRefresh = "";
		this.enableAutoUpload = false;
		this.songCacheNumber = 500;
		this.dateModified = "";
		this.photoAutoUploadPath = "";
		this.isConfigured = false;
		this.vlinkId = "";
		this.mappedLocalPort = -1;
		this.preamble = "";
		this.nasUid = "";
		this.firmwareVersion = "";
		this.mac0 = "";
		this.macList = new ArrayList<>();
		this.internalHttpPort = -1;
		this.internalHttpsPort = -1;
		this.externalHttpPort = -1;
		this.externalHttpsPort = -1;
		this.lastConnectAddr = "";
		this.lastConnectPort = "";
		this.alreadyTryAddressList = new HashMap<String,String>();
		this.connectAddressList = new ArrayList<String>();
		this.lastConnectType = -1;
		this.rememberLoginFirstPriority = false;
		this.loginFirstPriority = INTERNAL_PORT_FIRST;
		this.tutkTunnelIP = "127.0.0.1";
		this.systemPort = "8080";
		this.systemSSLPort = "443";
		this.webPort = "80";
		this.webSSLPort = "8081";
		this.fileStationAppVersion = "";
		this.musicStationAppVersion = "";
		this.photoStationAppVersion = "";
		this.isSecureWebEnable = false;
		this.isSecureAdminEnable = false;
		this.modelName = "";
		this.internalModelName = "";
		this.displayModelName = "";
		this.isQGenie = false;
		this.isGuestLogin = false;
		this.battery = 100;
		this.charging = true;
		this.useAutoPort = true;
		this.userInputInternalPort = "8080";
		this.userInputExternalPort = "8080";
		this.hostUseInputPortMode = INTERNAL_PORT_FIRST;
		this.unknownDomainIP = true;
		this.sameNasConfirmSuccess = false;
		this.systemCmdProcessFailed = false;
		this.userHome = true;
		this.isOpeninServer = false;
		this.openinUploadPath = "";
		this.sslCertificatePass = false;
		this.recycle = false;
		this.pairStatus = 0;
		this.unpairStatus = 0;
		this.needToUpdatePairAtNextLogin = false;
		this.hasSSLLoginPass = false;
		this.qtoken = "";
		this.groupUID = "";
		this.platform = "";
		this.isTVRemoteServer = false;
		this.nasUserId = "";
		this.isQsyncFolderEnable = false;
		this.qsyncVersion = "";
		this.deviceWiped = false;
		this.isNewServer = true;
		this.isSupportSleepMode = false;
		this.mSettingID = -1;
		this.mHappyGetList = "";
		this.nasAuthSid = "";
		this.dsAuthSid = "";
		this.isTrialVersion = false;
		this.isMonitorFolderServer = false;
		this.monitorFolderAutoUploadPath = "";
		this.stationType = STATION_TYPE_NONE;
		this.photoAutoUploadDisplayPath = "";
		this.monitorFolderAutoUploadDisplayPath = "";
		this.openinUploadDisplayPath = "";
		this.qid = "";
		this.cloudDeviceBelongType = CLOUD_DEVICE_TYPE_NONE;
		this.deviceId = "";
		this.accessToken = "";
		this.refreshToken = "";
		this.isGoogleAccount = false;
		this.googlePhotoUrl = "";
		this.googleDisplayName = "";
		this.googleGivenName = "";
		this.googleFamilyName = "";
		// initial server profile
		this.ID				= ID;
		this.name 			= server_name;
		this.host			= ip;
		this.username		= account;
		this.password		= password;
		this.port			= port_number;
		this.doRememberPassword	= remember_password;
		this.useSSL			= ssl;
		// Parsed inline rather than into temporaries first; alreadyTryList and connectlist below
		// follow the same rules as in the other restore constructor, and connectlist must not be
		// null.
		this.local_ips		= converStringToIPList(ipList);	
		this.mycloudnas		= mycloudnas;	
		this.ddns			= ddns;	
		this.external_ip	= ipExternal;
		this.loginRefresh	= loginRefresh;		
		this.webDavPort		= webDavPort;	
		this.dateModified	= modifiedTime;
		this.photoAutoUploadPath = photoAutoUploadPath;
		this.nasUid			= nasUid;		
		this.firmwareVersion	= fwVersion;		
		this.mac0			= mac0;			
		this.internalHttpPort	= internalHttpPort;	
		this.internalHttpsPort 	= internalHttpsPort;	
		this.externalHttpPort	= externalHttpPort;	
		this.externalHttpsPort	= externalHttpsPort;	
		this.lastConnectAddr	= lastConnectAddr;		
		this.lastConnectPort	= lastConnectPort;		
		this.alreadyTryAddressList = converStringToIPList(alreadyTryList);		
		this.connectAddressList	= converStringToIPArrayList(connectlist);		
		this.lastConnectType	= lastConnectType;		
		this.rememberLoginFirstPriority = rememberLoginFirstPriority;
		this.loginFirstPriority	= loginFirstPriority;	
		this.isGoogleAccount = isGoogleAccount;
		this.googlePhotoUrl = googlePhotoUrl;
		this.googleDisplayName = googleDisplayName;
		this.googleGivenName = googleGivenName;
		this.googleFamilyName = googleFamilyName;
		// platform is assigned last, but since no other line here reads it, moving this assignment
		// has no effect on the result.
		this.platform = platform;
	}

	/**
	 * Sets only name, host, the configured flag, port and preamble; credentials and address lists
	 * stay at their defaults.
	 */
	public QCL_Server(String server_name, String ip, boolean isConfiged, String port_number, String preamble) {
		this.ID = "";
		uniqueID = "";
		pairID = "";
		this.name = "";
		this.host = "";
		this.username = "";
		this.password = "";
		this.port = "8080";
		this.webDavPort = "80";
		this.doRememberPassword = "1";
		this.useSSL = "0";
		this.local_ips = new HashMap<String,String>();
		this.mycloudnas = "";
		this.ddns = "";
		this.external_ip = "";
		this.loginRefresh = "";
		this.enableAutoUpload = false;
		this.songCacheNumber = 500;
		this.dateModified = "";
		this.photoAutoUploadPath = "";
		this.isConfigured = false;
		this.vlinkId = "";
		this.mappedLocalPort = -1;
		this.preamble = "";
		this.nasUid = "";
		this.firmwareVersion = "";
		this.mac0 = "";
		this.macList = new ArrayList<>();
		this.internalHttpPort = -1;
		this.internalHttpsPort = -1;
		this.externalHttpPort = -1;
		this.externalHttpsPort = -1;
		this.lastConnectAddr = "";
		this.lastConnectPort = "";
		this.alreadyTryAddressList = new HashMap<String,String>();
		this.connectAddressList = new ArrayList<String>();
		this.lastConnectType = -1;
		this.rememberLoginFirstPriority = false;
		this.loginFirstPriority = INTERNAL_PORT_FIRST;
		this.tutkTunnelIP = "127.0.0.1";
		this.systemPort = "8080";
		this.systemSSLPort = "443";
		this.webPort = "80";
		this.webSSLPort = "8081";
		this.fileStationAppVersion = "";
		this.musicStationAppVersion = "";
		this.photoStationAppVersion = "";
		this.isSecureWebEnable = false;
		this.isSecureAdminEnable = false;
		this.modelName = "";
		this.internalModelName = "";
		this.displayModelName = "";
		this.isQGenie = false;
		this.isGuestLogin = false;
		this.battery = 100;
		this.charging = true;
		this.useAutoPort = true;
		this.userInputInternalPort = "8080";
		this.userInputExternalPort = "8080";
		this.hostUseInputPortMode = INTERNAL_PORT_FIRST;
		this.unknownDomainIP = true;
		this.sameNasConfirmSuccess = false;
		this.systemCmdProcessFailed = false;
		this.userHome = true;
		this.isOpeninServer = false;
		this.openinUploadPath = "";
		this.sslCertificatePass = false;
		this.recycle = false;
		this.pairStatus = 0;
		this.unpairStatus = 0;
		this.needToUpdatePairAtNextLogin = false;
		this.hasSSLLoginPass = false;
		this.qtoken = "";
		this.groupUID = "";
		this.platform = "";
		this.isTVRemoteServer = false;
		this.nasUserId = "";
		this.isQsyncFolderEnable = false;
		this.qsyncVersion = "";
		this.deviceWiped = false;
		this.isNewServer = true;
		this.isSupportSleepMode = false;
		this.mSettingID = -1;
		this.mHappyGetList = "";
		this.nasAuthSid = "";
		this.dsAuthSid = "";
		this.isTrialVersion = false;
		this.isMonitorFolderServer = false;
		this.monitorFolderAutoUploadPath = "";
		this.stationType = STATION_TYPE_NONE;
		this.photoAutoUploadDisplayPath = "";
		this.monitorFolderAutoUploadDisplayPath = "";
		this.openinUploadDisplayPath = "";
		this.qid = "";
		this.cloudDeviceBelongType = CLOUD_DEVICE_TYPE_NONE;
		this.deviceId = "";
		this.accessToken = "";
		this.refreshToken = "";
		this.isGoogleAccount = false;
		this.googlePhotoUrl = "";
		this.googleDisplayName = "";
		this.googleGivenName = "";
		this.googleFamilyName = "";
		// initial server profile
		this.name 			= server_name;	
		this.host			= ip;
		// The parameter is spelled isConfiged; it sets isConfigured, which getIsConfigured
		// returns.
		this.isConfigured 	= isConfiged;
		this.port			= port_number;
		this.preamble		= preamble;
	}

	/**
	 * Parcel-based constructor used by CREATOR. Defaults are assigned first so that fields not in
	 * the stream (settings ID, auth sids and the like) have defined values. Every read below must
	 * match writeToParcel in type and position.
	 */
	public QCL_Server(Parcel in) {
		this.ID = "";
		uniqueID = "";
		pairID = "";
		this.name = "";
		this.host = "";
		this.username = "";
		this.password = "";
		this.port = "8080";
		this.webDavPort = "80";
		this.doRememberPassword = "1";
		this.useSSL = "0";
		this.local_ips = new HashMap<String,String>();
		this.mycloudnas = "";
		this.ddns = "";
		this.external_ip = "";
		this.loginRefresh = "";
		this.enableAutoUpload = false;
		this.songCacheNumber = 500;
		this.dateModified = "";
		this.photoAutoUploadPath = "";
		this.isConfigured = false;
		this.vlinkId = "";
		this.mappedLocalPort = -1;
		this.preamble = "";
		this.nasUid = "";
		this.firmwareVersion = "";
		this.mac0 = "";
		this.macList = new ArrayList<>();
		this.internalHttpPort = -1;
		this.internalHttpsPort = -1;
		this.externalHttpPort = -1;
		this.externalHttpsPort = -1;
		this.lastConnectAddr = "";
		this.lastConnectPort = "";
		this.alreadyTryAddressList = new HashMap<String,String>();
		this.connectAddressList = new ArrayList<String>();
		this.lastConnectType = -1;
		this.rememberLoginFirstPriority = false;
		this.loginFirstPriority = INTERNAL_PORT_FIRST;
		this.tutkTunnelIP = "127.0.0.1";
		this.systemPort = "8080";
		this.systemSSLPort = "443";
		this.webPort = "80";
		this.webSSLPort = "8081";
		this.fileStationAppVersion = "";
		this.musicStationAppVersion = "";
		this.photoStationAppVersion = "";
		this.isSecureWebEnable = false;
		this.isSecureAdminEnable = false;
		this.modelName = "";
		this.internalModelName = "";
		this.displayModelName = "";
		this.isQGenie = false;
		this.isGuestLogin = false;
		this.battery = 100;
		this.charging = true;
		this.useAutoPort = true;
		this.userInputInternalPort = "8080";
		this.userInputExternalPort = "8080";
		this.hostUseInputPortMode = INTERNAL_PORT_FIRST;
		this.unknownDomainIP = true;
		this.sameNasConfirmSuccess = false;
		this.systemCmdProcessFailed = false;
		this.userHome = true;
		this.isOpeninServer = false;
		this.openinUploadPath = "";
		this.sslCertificatePass = false;
		this.recycle = false;
		this.pairStatus = 0;
		this.unpairStatus = 0;
		this.needToUpdatePairAtNextLogin = false;
		this.hasSSLLoginPass = false;
		this.qtoken = "";
		this.groupUID = "";
		this.platform = "";
		this.isTVRemoteServer = false;
		this.nasUserId = "";
		this.isQsyncFolderEnable = false;
		this.qsyncVersion = "";
		this.deviceWiped = false;
		this.isNewServer = true;
		this.isSupportSleepMode = false;
		this.mSettingID = -1;
		this.mHappyGetList = "";
		this.nasAuthSid = "";
		this.dsAuthSid = "";
		this.isTrialVersion = false;
		this.isMonitorFolderServer = false;
		this.monitorFolderAutoUploadPath = "";
		this.stationType = STATION_TYPE_NONE;
		this.photoAutoUploadDisplayPath = "";
		this.monitorFolderAutoUploadDisplayPath = "";
		this.openinUploadDisplayPath = "";
		this.qid = "";
		this.cloudDeviceBelongType = CLOUD_DEVICE_TYPE_NONE;
		this.deviceId = "";
		this.accessToken = "";
		this.refreshToken = "";
		this.isGoogleAccount = false;
		this.googlePhotoUrl = "";
		this.googleDisplayName = "";
		this.googleGivenName = "";
		this.googleFamilyName = "";

		// Reads are positional: inserting, dropping or reordering one read shifts every later
		// value into the wrong field, with no error raised.
		this.ID = in.readString();
		this.uniqueID = in.readString();
		this.pairID = in.readString();
		this.name = in.readString();
		this.host = in.readString();
		this.username = in.readString();
		this.password = in.readString();
		this.port = in.readString();
		this.webDavPort = in.readString();
		this.doRememberPassword = in.readString();
		this.useSSL = in.readString();
		this.local_ips = converStringToIPList(in.readString());
		this.mycloudnas = in.readString();
		this.ddns = in.readString();
		this.external_ip = in.readString();
		this.loginRefresh = in.readString();
		// Booleans travel as ints; only 1 reads back as true, matching the 1/0 that writeToParcel
		// writes.
		this.enableAutoUpload = in.readInt() == 1;
		this.songCacheNumber = in.readInt();
		this.dateModified = in.readString();
		this.photoAutoUploadPath = in.readString();
		this.isConfigured = in.readInt() == 1;
		this.vlinkId = in.readString();
		this.mappedLocalPort = in.readInt();
		this.preamble = in.readString();
		this.nasUid = in.readString();
		this.firmwareVersion = in.readString();
		this.mac0 = in.readString();
		// converStringToMacArrayList calls isEmpty directly, which works here because
		// converMacListToString writes "" rather than null for an empty list.
		this.macList = converStringToMacArrayList(in.readString());
		this.internalHttpPort = in.readInt();
		this.internalHttpsPort = in.readInt();
		this.externalHttpPort = in.readInt();
		this.externalHttpsPort = in.readInt();
		this.lastConnectAddr = in.readString();
		this.lastConnectPort = in.readString();
		this.alreadyTryAddressList = converStringToIPList(in.readString());
		// Order and duplicates of the connect list survive because it is written by the ArrayList
		// overload of converIPListToString and split back in the same order.
		this.connectAddressList = converStringToIPArrayList(in.readString());
		this.lastConnectType = in.readInt();
		this.rememberLoginFirstPriority = in.readInt() == 1;
		this.loginFirstPriority = in.readInt();
		this.tutkTunnelIP = in.readString();
		this.systemPort = in.readString();
		this.systemSSLPort = in.readString();
		this.webPort = in.readString();
		this.webSSLPort = in.readString();
		this.fileStationAppVersion = in.readString();
		this.musicStationAppVersion = in.readString();
		this.photoStationAppVersion = in.readString();
		this.isSecureWebEnable = in.readInt() == 1;
		this.isSecureAdminEnable = in.readInt() == 1;
		this.modelName = in.readString();
		this.internalModelName = in.readString();
		this.displayModelName = in.readString();
		this.isQGenie = in.readInt() == 1;
		this.isGuestLogin = in.readInt() == 1;
		this.battery = in.readInt();
		this.charging = in.readInt() == 1;
		this.useAutoPort = in.readInt() == 1;
		this.userInputInternalPort = in.readString();
		this.userInputExternalPort = in.readString();
		this.hostUseInputPortMode = in.readInt();
		this.unknownDomainIP = in.readInt() == 1;
		this.sameNasConfirmSuccess = in.readInt() == 1;
		this.systemCmdProcessFailed = in.readInt() == 1;
		this.userHome = in.readInt()== 1;
		this.isOpeninServer = in.readInt() == 1;
		this.openinUploadPath = in.readString();
		this.sslCertificatePass = in.readInt() == 1;
		this.recycle = in.readInt() == 1;
		this.pairStatus = in.readInt();
		this.unpairStatus = in.readInt();
		this.needToUpdatePairAtNextLogin = in.readInt() == 1;
		this.hasSSLLoginPass = in.readInt() == 1;
		this.qtoken = in.readString();
		this.groupUID = in.readString();
		this.platform = in.readString();
		this.isTVRemoteServer = in.readInt() == 1;
		this.nasUserId = in.readString();
		this.isQsyncFolderEnable = in.readInt() == 1;
		this.qsyncVersion = in.readString();
		this.deviceWiped = in.readInt() == 1;
		this.isNewServer = in.readInt() == 1;
		this.isSupportSleepMode = in.readInt() == 1;
		this.isMonitorFolderServer = in.readInt() == 1;
		this.monitorFolderAutoUploadPath = in.readString();
		this.stationType = in.readInt();
		this.photoAutoUploadDisplayPath = in.readString();
		this.monitorFolderAutoUploadDisplayPath = in.readString();
		this.openinUploadDisplayPath = in.readString();
		this.qid = in.readString();
		this.cloudDeviceBelongType = in.readInt();
		this.deviceId = in.readString();
		this.accessToken = in.readString();
		this.refreshToken = in.readString();
		this.isGoogleAccount = in.readInt() == 1;
		this.googlePhotoUrl = in.readString();
		this.googleDisplayName = in.readString();
		this.googleGivenName = in.readString();
		this.googleFamilyName = in.readString();
	}

	/**
	 * Same as the eleven-argument constructor plus an ID. The this(...) call must come first, so
	 * the ID is assigned only after setServerInfo has run.
	 */
	public QCL_Server(String aID, String server_name, String ip, String ip_external, String local_ip, String ip_mycloudias, String ip_ddns, String account, String password, String ssl, String remember_password, String port_number) {
		this(server_name, ip, ip_external, local_ip, ip_mycloudias, ip_ddns, account, password, ssl, remember_password, port_number);
		// Overwrites the empty ID left by the delegated constructor; a null aID is stored as null.
		this.ID = aID;
	}

	/**
	 * Required by the Parcelable contract; the platform uses it to rebuild instances through the
	 * Parcel constructor.
	 */
	public static final Parcelable.Creator<QCL_Server> CREATOR = new Parcelable.Creator<QCL_Server>() {
		public QCL_Server createFromParcel(Parcel in) {
			return new QCL_Server(in);
		}

		// Supplies a typed array of the requested size for unmarshalling arrays of profiles;
		// elements start null.
		public QCL_Server[] newArray(int size) {
			return new QCL_Server[size];
		}
	};

	/**
	 * Returns 0 because nothing written to the parcel is a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the fields in the fixed order the Parcel constructor reads. Booleans become 1 or 0
	 * ints, and collections become semicolon-joined strings. Strings may be null, since
	 * writeString accepts null and readString returns it.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.ID);
		dest.writeString(this.uniqueID);
		dest.writeString(this.pairID);
		dest.writeString(this.name);
		dest.writeString(this.host);
		dest.writeString(this.username);
		dest.writeString(this.password);
		dest.writeString(this.port);
		dest.writeString(this.webDavPort);
		dest.writeString(this.doRememberPassword);
		dest.writeString(this.useSSL);
		// Only the map values are written; the keys are dropped and the reader rebuilds them from
		// the values.
		dest.writeString(converIPListToString(this.local_ips));
		dest.writeString(this.mycloudnas);
		dest.writeString(this.ddns);
		dest.writeString(this.external_ip);
		dest.writeString(this.loginRefresh);
		dest.writeInt(this.enableAutoUpload ? 1 : 0);
		dest.writeInt(this.songCacheNumber);
		dest.writeString(this.dateModified);
		dest.writeString(this.photoAutoUploadPath);
		dest.writeInt(this.isConfigured ? 1 : 0);
		dest.writeString(this.vlinkId);
		dest.writeInt(this.mappedLocalPort);
		dest.writeString(this.preamble);
		dest.writeString(this.nasUid);
		dest.writeString(this.firmwareVersion);
		dest.writeString(this.mac0);
		// Written from the field directly; converMacListToString needs macList to be non-null,
		// which holds unless setMacList(null) was called.
		dest.writeString(converMacListToString(macList));
		dest.writeInt(this.internalHttpPort);
		dest.writeInt(this.internalHttpsPort);
		dest.writeInt(this.externalHttpPort);
		dest.writeInt(this.externalHttpsPort);
		dest.writeString(this.lastConnectAddr);
		dest.writeString(this.lastConnectPort);
		dest.writeString(converIPListToString(this.alreadyTryAddressList));
		// Uses the ArrayList overload, which keeps list order, unlike the two map fields that are
		// written in HashMap iteration order.
		dest.writeString(converIPListToString(this.connectAddressList));
		dest.writeInt(this.lastConnectType);
		dest.writeInt(this.rememberLoginFirstPriority ? 1 : 0);
		dest.writeInt(this.loginFirstPriority);
		dest.writeString(this.tutkTunnelIP);
		dest.writeString(this.systemPort);
		dest.writeString(this.systemSSLPort);
		dest.writeString(this.webPort);
		dest.writeString(this.webSSLPort);
		dest.writeString(this.fileStationAppVersion);
		dest.writeString(this.musicStationAppVersion);
		dest.writeString(this.photoStationAppVersion);
		dest.writeInt(this.isSecureWebEnable ? 1 : 0);
		dest.writeInt(this.isSecureAdminEnable ? 1 : 0);
		dest.writeString(this.modelName);
		dest.writeString(this.internalModelName);
		dest.writeString(this.displayModelName);
		dest.writeInt(this.isQGenie ? 1 : 0);
		dest.writeInt(this.isGuestLogin ? 1 : 0);
		dest.writeInt(this.battery);
		dest.writeInt(this.charging ? 1 : 0);
		dest.writeInt(this.useAutoPort ? 1 : 0);
		dest.writeString(this.userInputInternalPort);
		dest.writeString(this.userInputExternalPort);
		dest.writeInt(this.hostUseInputPortMode);
		dest.writeInt(this.unknownDomainIP ? 1 : 0);
		dest.writeInt(this.sameNasConfirmSuccess ? 1 : 0);
		dest.writeInt(this.systemCmdProcessFailed ? 1 : 0);
		dest.writeInt(this.userHome ? 1 : 0);
		dest.writeInt(this.isOpeninServer ? 1 : 0);
		dest.writeString(this.openinUploadPath);
		dest.writeInt(this.sslCertificatePass ? 1 : 0);
		dest.writeInt(this.recycle ? 1 : 0);
		dest.writeInt(this.pairStatus);
		dest.writeInt(this.unpairStatus);
		dest.writeInt(this.needToUpdatePairAtNextLogin ? 1 : 0);
		dest.writeInt(this.hasSSLLoginPass ? 1 : 0);
		dest.writeString(this.qtoken);
		dest.writeString(this.groupUID);
		dest.writeString(this.platform);
		dest.writeInt(this.isTVRemoteServer ? 1 : 0);
		dest.writeString(this.nasUserId);
		dest.writeInt(this.isQsyncFolderEnable ? 1 : 0);
		dest.writeString(this.qsyncVersion);
		dest.writeInt(this.deviceWiped ? 1 : 0);
		dest.writeInt(this.isNewServer ? 1 : 0);
		dest.writeInt(this.isSupportSleepMode ? 1 : 0);
		dest.writeInt(this.isMonitorFolderServer ? 1 : 0);
		dest.writeString(this.monitorFolderAutoUploadPath);
		dest.writeInt(this.stationType);
		dest.writeString(this.photoAutoUploadDisplayPath);
		dest.writeString(this.monitorFolderAutoUploadDisplayPath);
		dest.writeString(this.openinUploadDisplayPath);
		dest.writeString(this.qid);
		dest.writeInt(this.cloudDeviceBelongType);
		dest.writeString(this.deviceId);
		dest.writeString(this.accessToken);
		dest.writeString(this.refreshToken);
		dest.writeInt(this.isGoogleAccount ? 1 : 0);
		dest.writeString(this.googlePhotoUrl);
		dest.writeString(this.googleDisplayName);
		dest.writeString(this.googleGivenName);
		dest.writeString(this.googleFamilyName);
	}

	/**
	 * Called for Object-typed arguments, for example by collections. It compares ID, uniqueID,
	 * pairID, host, username, password, port and useSSL, and ignores the user-input port settings.
	 * The argument is cast directly, so it must be a QCL_Server or null.
	 */
	@Override
	public boolean equals(Object o) {
		QCL_Server server = (QCL_Server) o;
		return (server != null) && this.ID.equals(server.ID) && this.uniqueID.equals(server.uniqueID) && this.pairID.equals(server.pairID)
				&&this.host.equals(server.host)
				&& this.username.equals(server.username)
				&& this.password.equals(server.password)
				&& this.port.equals(server.port)
				&& this.useSSL.equals(server.useSSL);
	}

	/**
	 * Overload that Java chooses when the argument's static type is QCL_Server. It adds a
	 * port-mode check. Both profiles must share useAutoPort. When it is false, the two user-input
	 * ports and hostUseInputPortMode must also match. Example: identical profiles with auto port
	 * off, where modes 0 and 1 differ, return false here but true from equals(Object).
	 */
	public boolean equals(QCL_Server server) {
		return (server != null) && this.ID.equals(server.ID) && this.uniqueID.equals(server.uniqueID) && this.pairID.equals(server.pairID)
				&&this.host.equals(server.host)
				&& this.username.equals(server.username)
				&& this.password.equals(server.password)
				&& this.port.equals(server.port)
				&& this.useAutoPort == server.useAutoPort
				&& (this.useAutoPort
				|| ((this.userInputInternalPort.equals(server.userInputInternalPort))
				&& (this.userInputExternalPort.equals(server.userInputExternalPort))
				&& this.hostUseInputPortMode == server.hostUseInputPortMode))
				&& this.useSSL.equals(server.useSSL);
	}

	/**
	 * Bulk setter that stores every argument exactly as given, nulls included, and keeps the
	 * passed maps and lists by reference. ID, uniqueID, pairID, webDavPort and the station fields
	 * are left unchanged.
	 */
	public void setServerInfo(String server_name, String server_top, String account, String password, String remember_password, String port_number, String use_ssl
			, HashMap<String, String> local_ips, String mycloudnas, String ddns, String ip_external, String loginRefresh, boolean enableAutoUpload, String photoAutoUploadPath, String nasUid, String fwVersion, String mac0
			, int internalHttpPort, int internalHttpsPort, int externalHttpPort, int externalHttpsPort
			, String lastConnectAddr, String lastConnectPort, HashMap<String, String> alreadyTryAddressList, ArrayList<String> connectList, int lastConnectType
			, boolean isGoogleAccount, String googlePhotoUrl, String googleDisplayName, String googleGivenName, String googleFamilyName) {
		this.name  			= server_name;
		this.host			= server_top;
		this.username		= account;
		this.password		= password;
		this.doRememberPassword	= remember_password;
		this.port			= port_number;
		this.useSSL			= use_ssl;
		// The caller's map becomes this profile's map; later changes by the caller show up here,
		// and vice versa.
		this.local_ips		= local_ips;
		this.mycloudnas		= mycloudnas;
		this.ddns			= ddns;
		this.external_ip	= ip_external;
		this.loginRefresh	= loginRefresh;
		this.enableAutoUpload = enableAutoUpload;
		this.photoAutoUploadPath = photoAutoUploadPath;
		this.nasUid			= nasUid;
		this.firmwareVersion= fwVersion;
		this.mac0			= mac0;
		this.internalHttpPort		= internalHttpPort;
		this.internalHttpsPort 		= internalHttpsPort;
		this.externalHttpPort		= externalHttpPort;
		this.externalHttpsPort		= externalHttpsPort;
		this.lastConnectAddr	= lastConnectAddr;		
		this.lastConnectPort	= lastConnectPort;		
		this.alreadyTryAddressList = alreadyTryAddressList;
		this.connectAddressList		= connectList;			
		this.lastConnectType		= lastConnectType;
		this.isGoogleAccount = isGoogleAccount;
		this.googlePhotoUrl = googlePhotoUrl;
		this.googleDisplayName = googleDisplayName;
		this.googleGivenName = googleGivenName;
		this.googleFamilyName = googleFamilyName;
	}

	/**
	 * Smaller bulk setter used by the address-string constructors. Optional addresses are
	 * normalised so later comparisons such as hasDuplicateHostInfo do not meet null, and local_ip
	 * is parsed into a map. Credentials, ssl and port are stored as given.
	 */
	public void setServerInfo(String server_name, String server_top, String ip_external, String local_ip, String ip_mycloudias, String ip_ddns, String account, String password, String ssl, String remember_password, String port_number) {
		this.name  			= server_name;
		this.host			= server_top;
		// Null becomes "" so compareTo in the duplicate checks has a non-null argument.
		this.external_ip	= ip_external==null?"":ip_external;	
		// Replaces the whole map; null or "" leaves an empty map, and "a;b;" gives {a=a, b=b}.
		this.local_ips		= converStringToIPList(local_ip);		
		this.mycloudnas		= ip_mycloudias==null?"":ip_mycloudias;	
		this.ddns			= ip_ddns==null?"":ip_ddns;			
		this.username		= account;		
		this.password		= password;		
		this.useSSL			= ssl;		
		this.doRememberPassword		= remember_password;
		this.port			= port_number;
	}

	public String getID() {
		return this.ID;
	}

	public void setID(String aID){
		this.ID = aID;
	}

	/**
	 * Returns ID whenever uniqueID is empty. With uniqueID "" and ID "5" the result is "5"; once
	 * setUniqueID("u1") is called, the result is "u1".
	 */
	public String getUniqueID(){
		return this.uniqueID.isEmpty() ? this.ID : this.uniqueID;
	}

	public void setUniqueID(String aUID){
		this.uniqueID = aUID;
	}

	public String getPairID() {
		return this.pairID;
	}

	public void setPairID(String aPairID){
		this.pairID = aPairID;
	}

	public int getPairStatus() {
		return this.pairStatus;
	}

	public void setPairStatus(int aPairStatus){
		this.pairStatus = aPairStatus;
	}

	public int getUnpairStatus() {
		return this.unpairStatus;
	}

	public void setUnpairStatus(int aUnpairStatus){
		this.unpairStatus = aUnpairStatus;
	}

	public boolean isNeedToUpdatePairAtNextLogin() {
		return needToUpdatePairAtNextLogin;
	}

	public void setNeedToUpdatePairAtNextLogin(boolean needToUpdatePairAtNextLogin) {
		this.needToUpdatePairAtNextLogin = needToUpdatePairAtNextLogin;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name){
		this.name = name;
	}

	/**
	 * Parses on each call; Integer.parseInt throws NumberFormatException for "", null or
	 * non-digits, so "8080" gives 8080 but a blank port fails here.
	 */
	public int getPortInt() {
		return Integer.parseInt(this.port);
	}

	public String getPort() { 
		return this.port;
	}

	public void setPort(String port){
		this.port = port;
	}

	public String getSSL() { 
		return this.useSSL;
	}

	public void setSSL(String SSL){
		this.useSSL = SSL;
	}


	public String getDoRememberPassword() {
		return this.doRememberPassword;
	}

	/**
	 * Despite the parameter name, this sets doRememberPassword, the value getDoRememberPassword
	 * returns.
	 */
	public void setRememberPassword(String autoLogin){
		this.doRememberPassword = autoLogin;
	}	

	public String getHost() {
		return this.host;
	}

	/**
	 * Delegates the full host-name rule to QCL_QNAPCommonResource.getFullHostName, handing it this
	 * whole profile.
	 */
	public String getFullHost(){
        return QCL_QNAPCommonResource.getFullHostName(this);
	}

	public void setHost(String host){
		this.host = host;
	}

	public String getUsername() {
		return this.username;
	}

	public void setUsername(String username){
		this.username = username;
	}

	public String getPassword() {
		return this.password;
	}

	public boolean isGoogleAccount() {
		return this.isGoogleAccount;
	}

	public void setIsGoogleAccount(boolean isGoogleAccount) {
		this.isGoogleAccount = isGoogleAccount;
	}

	public String getGooglePhotoUrl() {
		return this.googlePhotoUrl;
	}

	public String getGoogleDisplayName() {
		return this.googleDisplayName;
	}

	public String getGoogleGivenName() {
		return this.googleGivenName;
	}

	public String getGoogleFamilyName() {
		return this.googleFamilyName;
	}

	public void setGooglePhotoUrl(String googlePhotoUrl) {
		this.googlePhotoUrl = googlePhotoUrl;
	}

	public void setGoogleDisplayName(String googleDisplayName) {
		this.googleDisplayName = googleDisplayName;
	}

	public void setGoogleGivenName(String googleGivenName) {
		this.googleGivenName = googleGivenName;
	}

	public void setGoogleFamilyName(String googleFamilyName) {
		this.googleFamilyName = googleFamilyName;
	}

	public void setPassword(String password){	
		this.password = password;
	}

	/**
	 * Returns the live map, not a copy, so callers that modify it change this profile directly.
	 */
	public HashMap<String, String> getLocalIP() {
		return this.local_ips;
	}

	public String getLocalIPstring() {
		return converIPListToString(this.getLocalIP());
	}

	/**
	 * Unlike setLocalIP, this replaces the map even with null or "" input, leaving an empty map;
	 * use it to clear local addresses.
	 */
	public void setLocalIPstring(String list) {
		this.local_ips = converStringToIPList(list);
	}

	/**
	 * HashMap iteration order is unspecified, so with several addresses the one returned is not
	 * tied to insertion order. Empty values are skipped, and "" is returned when no value is
	 * non-empty.
	 */
	public String getFirstLocalIP() {
		String fisrst = "";
		for(Map.Entry<String, String> entry:this.local_ips.entrySet()) {
			if(!entry.getValue().isEmpty()) {
				fisrst = entry.getValue();
				break;
			}
		}
		return fisrst;
	}

	/**
	 * Fixed path that the upload-path methods below build on and that getDisplay*Path rewrites to
	 * "/Qsync".
	 */
	public String getQsyncPath() {
	    return "/home/.Qsync/";
    }

	public String getPhotoAutoUploadPath() {
		return photoAutoUploadPath;
	}

	public String getPhotoAutoUploadDisplayPath() {
		return this.photoAutoUploadDisplayPath;
	}

	public String getNASUid() {
		return this.nasUid;
	}

	public String getFWversion() {
		return this.firmwareVersion;
	}	

	public String getLastConnectAddr() {
		return this.lastConnectAddr;
	}	

	public int getLastConnectType() {
		return this.lastConnectType;
	}

	public String getLastConnectPort() {
		return this.lastConnectPort;
	}	

	public String getMAC0() {
		return this.mac0;
	}	

	/**
	 * Live list, not a copy.
	 */
	public ArrayList<String> getMacList() {
		return this.macList;
	}

	public int getInternalHttpPort() {
		return this.internalHttpPort;
	}

	public int getInternalHttpsPort() {
		return this.internalHttpsPort;
	}

	public int getExternalHttpPort() {
		return this.externalHttpPort;
	}

	public int getExternalHttpsPort() {
		return this.externalHttpsPort;
	}

	/**
	 * Prefers a non-empty stored display path. Otherwise it rewrites the stored path, replacing
	 * every "/home/.Qsync" with "/Qsync". For example, "/home/.Qsync/Auto Upload" becomes
	 * "/Qsync/Auto Upload", while a path without that prefix is returned unchanged.
	 */
	public String getDisplayMonitorFolderUploadPath(){
		String result = this.monitorFolderAutoUploadPath.replace("/home/.Qsync", "/Qsync");
		// A null display path falls back to the rewrite, but monitorFolderAutoUploadPath itself
		// must be non-null for replace to run.
		if(this.monitorFolderAutoUploadDisplayPath != null && !this.monitorFolderAutoUploadDisplayPath.isEmpty()){
			result = this.monitorFolderAutoUploadDisplayPath;
		}
		return result;
	}

	/**
	 * Same rule as the monitor-folder version: a non-empty photoAutoUploadDisplayPath wins;
	 * otherwise photoAutoUploadPath with "/home/.Qsync" shown as "/Qsync".
	 */
	public String getDisplayPhotoAutoUploadPath(){
		String result = this.photoAutoUploadPath.replace("/home/.Qsync", "/Qsync");
		if(this.photoAutoUploadDisplayPath != null && !this.photoAutoUploadDisplayPath.isEmpty()){
			result = this.photoAutoUploadDisplayPath;
		}
		return result;
	}

	public void setPhotoAutoUploadDisplayPath(String photoAutoUploadDisplayPath) {
		this.photoAutoUploadDisplayPath = photoAutoUploadDisplayPath;
	}

	public void setPhotoAutoUploadPath(String photoAutoUploadPath) {
		this.photoAutoUploadPath = photoAutoUploadPath;
	}

	/**
	 * Sets the real and display paths together so getDisplayPhotoAutoUploadPath does not show a
	 * display path left over from an earlier real path.
	 */
	public void setPhotoAutoUploadAllPath(String photoAutoUploadPath, String displayPath) {
		this.photoAutoUploadPath = photoAutoUploadPath;
		this.photoAutoUploadDisplayPath = displayPath;
	}

	public void setNASUid(String nasUid) {
		this.nasUid = nasUid;
	}

	public void setFWversoin(String fwVersion) {
		this.firmwareVersion = fwVersion;
	}	

	public void setLastConnectAddr(String lastConnectAddr) {
		this.lastConnectAddr = lastConnectAddr;
	}	

	public void setLastConnectType(int lastConnectType) {
		this.lastConnectType = lastConnectType;
	}	

	public void setLastConnectPort(String lastConnectPort) {
		this.lastConnectPort = lastConnectPort;
	}	

	public void setMAC0(String mac0) {
		this.mac0 = mac0;
	}		

	public void setMacList(ArrayList<String> macList) {
		this.macList = macList;
	}	

	public void setInternalHttpPort(int port) {
		this.internalHttpPort = port;
	}

	public void setInternalHttpsPort(int port) {
		this.internalHttpsPort = port;
	}

	public void setExternalHttpPort(int port) {
		this.externalHttpPort = port;
	}

	public void setExternalHttpsPort(int port) {
		this.externalHttpsPort = port;
	}

	/**
	 * Yields "/home/.Qsync/Auto Upload" from the constant folder name.
	 */
	public String getMonitorDefaultCameraUploadPath(){
		return "/home/.Qsync/" + MONITOR_DEFAULT_FOLDERNAME;
	}

	public String getQsyncDefaultCameraUploadPath(){
		return "/home/.Qsync/" + CAMERAUPLOAD_DEFAULT_FOLDERNAME;
	}

	/**
	 * Same folder name under "/Qsync/" instead of "/home/.Qsync/".
	 */
	public String getQGenieQsyncDefaultCameraUploadPath(){
		return "/Qsync/" + CAMERAUPLOAD_DEFAULT_FOLDERNAME;
	}

	public boolean isEnableAutoUpload() {
		return enableAutoUpload;
	}

	public void setEnableAutoUpload(boolean enableAutoUpload) {
		this.enableAutoUpload = enableAutoUpload;
	}

	public String getVlinkId() {
		return vlinkId;
	}

	/**
	 * Stores a separate String copy; a null argument throws NullPointerException from the String
	 * constructor instead of clearing the field.
	 */
	public void setVlinkId(String vlinkId) {
		this.vlinkId = new String(vlinkId);
	}

	public int getMappedLocalPort() {
		return mappedLocalPort;
	}

	public void setMappedLocalPort(int mappedLocalPort) {
		this.mappedLocalPort = mappedLocalPort;
	}

	/**
	 * Null or empty maps are ignored and the current addresses are kept; to clear them use
	 * setLocalIPstring("") or getLocalIP().clear().
	 */
	public void setLocalIP(HashMap<String, String> local_ip) {
		if(local_ip != null && local_ip.size() > 0) {
			this.local_ips = local_ip;
		}
	}

	public String getMycloudnas() {
		return mycloudnas;
	}

	/**
	 * Null is ignored and the old value kept, while "" is accepted; setDDNS and setExternalIP
	 * below follow the same rule.
	 */
	public void setMycloudnas(String mycloudnas) {
		if(mycloudnas != null) {
			this.mycloudnas = mycloudnas;
		}
	}

	public String getDDNS() {
		return ddns;
	}

	public void setDDNS(String ddns) {
		if(ddns != null) {
			this.ddns = ddns;
		}
	}

	public String getExternalIP() {
		return external_ip;
	}

	public void setExternalIP(String external_ip) {
		if(external_ip != null) {
			this.external_ip = external_ip;
		}
	}

	public String getLoginRefresh() {
		return loginRefresh;
	}

	public void setLoginRefresh(String loginRefresh) {
		this.loginRefresh = loginRefresh;
	}

	public void setSongCacheNumber(int songCacheNumber){
		this.songCacheNumber = songCacheNumber;
	}

	public int getSongCacheNumber(){
		return songCacheNumber;
	}

	public void setWebDavPort(String webDavPort){
		this.webDavPort = webDavPort;
	}

	public String getWebDavPort(){
		return webDavPort;
	}

	/**
	 * Forgets where the last connection went: all four discovered ports return to -1, the address
	 * to "", and the port to the text "-1".
	 */
	public void resetLastConnectionInfo(){
		this.internalHttpPort = -1;
		this.internalHttpsPort = -1;
		this.externalHttpPort = -1;
		this.externalHttpsPort = -1;
		// Resets to 0 rather than the -1 the constructors use.
		this.lastConnectType = 0;
		this.lastConnectAddr = "";
		this.lastConnectPort = "-1";
	}

	/**
	 * Stamps dateModified with the current time in the JVM's default locale and time zone.
	 */
	public void updateModifiedTime(){
		Date date = new Date();
		// A new formatter on each call, so no SimpleDateFormat instance is shared between calls.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		dateModified = sdf.format(date);
	}

	public String getModifiedTime(){
		return dateModified;
	}

	public void setModifiedTime(String date){
		dateModified = date;
	}

	public void setIsConfigured(boolean isConfigured){
		this.isConfigured = isConfigured;
	}

	public boolean getIsConfigured(){
		return isConfigured;
	}

	public void setPreamble(String preamble){
		this.preamble = preamble;
	}

	public String getPreamble(){
		return preamble;
	}

	/**
	 * Keeps the caller's list by reference; cleanConnectList will then clear that same list.
	 */
	public void setConnectList(ArrayList<String> connectList) {	
		this.connectAddressList = connectList;
	}

	public ArrayList<String> getConnectList() {
		return this.connectAddressList;
	}

	public String getConnectListString() {
		return converIPListToString(this.getConnectList());
	}

	/**
	 * Clears in place, so any profile or caller sharing this list instance sees it emptied too.
	 */
	public void cleanConnectList() {
		this.connectAddressList.clear();
	}

	/**
	 * Replaces the map by reference; the add, remove and isAlreadyTry methods then work on the
	 * caller's map.
	 */
	public void setAlreadyTryAddress(HashMap<String, String> list) {
		alreadyTryAddressList = list;
	}
	/**
	 * Stores the address as both key and value, so isAlreadyTry(String) and
	 * removeAlreadyTryAddress(String) both find it.
	 */
	public void addAlreadyTryAddress(String server_top) {
		alreadyTryAddressList.put(server_top, server_top);
	}
	public void addAlreadyTryAddress(String host, String port) {
		String addressPort = host + ":" + port;
		alreadyTryAddressList.put(addressPort, host);
	}
	public void cleanAlreadyConnectList() {
		alreadyTryAddressList.clear();
	}
	/**
	 * Removes by key only, so it leaves entries that addAlreadyTryAddress(host, port) stored under
	 * "host:port".
	 */
	public void removeAlreadyTryAddress(String server_top) {
		alreadyTryAddressList.remove(server_top);
	}
	/**
	 * Builds the same "host:port" key as the two-argument add, so it removes exactly that entry.
	 */
	public void removeAlreadyTryAddress(String host, String port) {
		String addressPort = host + ":" + port;
		alreadyTryAddressList.remove(addressPort);
	}
	/**
	 * Live map, not a copy.
	 */
	public HashMap<String, String> getAlreadytryList() {
		return alreadyTryAddressList;
	}
	public String getAlreadyTryListString() {
		return converIPListToString(getAlreadytryList());
	}
	public boolean isAlreadyTry(String server_top) {
		boolean isAlreadyTry = false;
		for(Map.Entry<String, String> entry:alreadyTryAddressList.entrySet()) {
			if(entry.getValue().equals(server_top)) {	
				isAlreadyTry = true;
				break;
			}
		}
		return isAlreadyTry;
	}
	public boolean isAlreadyTry(String host, String port) {
		String addressPort = host + ":" + port;
		boolean isAlreadyTry = false;
		for(Map.Entry<String, String> entry:alreadyTryAddressList.entrySet()) {
			if(entry.getKey().equals(addressPort)) {
				isAlreadyTry = true;
				break;
			}
		}
		return isAlreadyTry;
	}

	public String converIPListToString(HashMap<String, String> list) {
		String convertString = "";
		for(Map.Entry<String, String> entry:list.entrySet()) {
			convertString += entry.getValue() + ";";
		}
		return convertString;
	}
	/**
	 * Keeps list order and duplicates: ["a", "b", "a"] gives "a;b;a;", and an empty list gives "".
	 */
	public String converIPListToString(ArrayList<String> list) {
		String convertString = "";
		for(String ip:list) {
			convertString += ip + ";";
		}
		return convertString;
	}
	/**
	 * Inverse of the map writer: null or "" returns an empty map, and otherwise every piece
	 * becomes both key and value. "a;b;" gives {a=a, b=b}; duplicates collapse into one entry.
	 */
	public HashMap<String, String> converStringToIPList(String ipString) {
		HashMap<String, String> listNew = new HashMap<String, String>();
		if(ipString == null || ipString.isEmpty()) {
			return listNew;
		}
		// String.split drops trailing empty pieces, so a trailing ";" adds nothing, but a leading
		// ";" yields an entry keyed by "".
		String[] iplist = ipString.split(";");
		for(int i = 0; i < iplist.length; i++) {
			listNew.put(iplist[i], iplist[i]);
		}
		// Reached only when the split returns no pieces, for example ";;". The semicolon-stripped
		// text is then "", so nothing is added and the map stays empty.
		if(listNew.size() == 0) {
			// add original string with remove ;
			String s = ipString.replaceAll(";", "");
			if(!s.equals("")) {
				listNew.put(s, s);
			}
		}
		return listNew;
	}

	/**
	 * Null is not accepted: isEmpty is called directly. "" returns an empty list, and otherwise
	 * the order and duplicates of the pieces are kept.
	 */
	public ArrayList<String> converStringToIPArrayList(String ipString) {
		// change , to ; before splitting
		ArrayList<String> listNew = new ArrayList<String>();
		if(ipString.isEmpty()) {
			return listNew;
		}
		// Commas are turned into semicolons first, so "a,b;c;" splits into [a, b, c].
		String s = ipString.replaceAll(",", ";");
		String[] iplist = s.split(";");
		for(int i = 0; i < iplist.length; i++) {
			listNew.add(iplist[i]);
		}
		// When the split yields nothing, for example ",," which became ";;", the converted text
		// itself is added, giving the one-element list [";;"].
		if(listNew.size() == 0) {
			listNew.add(s);
		}
		return listNew;
	}

	/**
	 * Same splitting as the IP list but only on ";", with no comma conversion. "" gives an empty
	 * list, "aa;bb;" gives [aa, bb], and a null argument throws.
	 */
	public ArrayList<String> converStringToMacArrayList(String ipString) {
		ArrayList<String> listNew = new ArrayList<String>();
		if(ipString.isEmpty()) {
			return listNew;
		}
		String[] iplist = ipString.split(";");
		for(int i = 0; i < iplist.length; i++) {
			listNew.add(iplist[i]);
		}
		if(listNew.size() == 0) {
			listNew.add(ipString);
		}
		return listNew;
	}

	/**
	 * Joins with a trailing ";" after each entry, in list order; the result is never null for a
	 * non-null list, which the parcel reader relies on.
	 */
	public String converMacListToString(ArrayList<String> macList) {
		String convertString = "";
		for(String mac:macList) {
			convertString += mac + ";";
		}
		return convertString;
	}

	public boolean isRememberLoginFirstPriority() {
		return rememberLoginFirstPriority;
	}

	public void setRememberLoginFirstPriority(boolean remember) {
		rememberLoginFirstPriority = remember;
	}

	public int getLoginFirstPriority() {
		return loginFirstPriority;
	}
	public void setLoginFirstPriority(int method) {
		loginFirstPriority = method;
	}

	/*
	 * check whether the private cloud host address is also in ddns, mycloudlink, external ip or local ip
	 */
	public boolean hasDuplicateHostInfo() {
		// Normalises host first. The cloud-name suffix is appended only when the helper allows it
		// and mycloudnas already equals host plus that suffix; otherwise an IPv6 host is rewritten
		// by appendIPV6. With an empty host and the default empty mycloudnas, the result is true.
		boolean isDuplicateType = false;
		String hostFullName = host;
		if(!hostFullName.isEmpty()) {
			// Requiring the mycloudnas match here differs from getDuplicateHostInfoType, which
			// appends the suffix whenever the helper allows.
			if(QCL_QNAPCommonResource.canAppendMyqnapcloud(hostFullName) && mycloudnas.equals(host+".myqnapcloud.com")) {
				hostFullName = host+".myqnapcloud.com";
			}
			else if(QCL_QNAPCommonResource.isIPV6(hostFullName)) {
				hostFullName = QCL_QNAPCommonResource.appendIPV6(host);
			}
		}
		// check local ip
		java.util.Iterator it = getLocalIP().entrySet().iterator();
		// A match on any local-address value sets the flag. The checks below can only set it,
		// never clear it, so after a break the result is already true.
		while (it.hasNext()) {
			HashMap.Entry pairs = (HashMap.Entry)it.next();
			if(pairs.getValue().equals(hostFullName)) {				
				isDuplicateType = true;
				break;
			}
		}		
		// mycloudnas and ddns are compared ignoring case; external_ip below is compared exactly.
		if(hostFullName.compareToIgnoreCase(mycloudnas) == 0) {			
			isDuplicateType = true;
		}
		else if(hostFullName.compareToIgnoreCase(ddns) == 0) {			
			isDuplicateType = true;
		}
		else if(hostFullName.compareTo(external_ip) == 0) {				
			isDuplicateType = true;
		}
		return isDuplicateType;
	}
	/**
	 * Classifies what the normalised host duplicates. Codes are 0 for none, 1 for a local address,
	 * 3 for a cloud name, 7 for ddns and 2 for the external address, checked in that order with
	 * the first match winning. With an empty host and empty mycloudnas the result is 3, because ""
	 * equals "".
	 */
	public int getDuplicateHostInfoType() {
		int isDuplicateType = 0;		//0: no duplicate, 1: duplicate with local ip, 2: duplicate with external ip 
										//3: duplicate with myqnapcloud, 7: duplicate with ddns
		String hostFullName = host;
		if(!hostFullName.isEmpty()) {
			// Unlike hasDuplicateHostInfo, the suffix is appended whenever the helper allows,
			// without checking mycloudnas first.
			if(QCL_QNAPCommonResource.canAppendMyqnapcloud(hostFullName)) {
				hostFullName = host+".myqnapcloud.com";
			}
			else if(QCL_QNAPCommonResource.isIPV6(hostFullName)) {
				hostFullName = QCL_QNAPCommonResource.appendIPV6(host);
			}
		}
		// check local ip
		for(Map.Entry<String, String> entry:getLocalIP().entrySet()) {
			// Exact, case-sensitive match; it returns at once, so a local match wins over every
			// later check.
			if(entry.getValue().compareTo(hostFullName) == 0) {				
				isDuplicateType = 1;
				return isDuplicateType;
			}
		}		
		if(hostFullName.compareToIgnoreCase(mycloudnas) == 0) {			
			isDuplicateType = 3;
		}
		else if(hostFullName.toLowerCase().contains(".myqnapcloud.com")) {			
			isDuplicateType = 3;
		}
		else if(hostFullName.compareToIgnoreCase(ddns) == 0) {			
			isDuplicateType = 7;
		}
		// check if this host is ddns
		else if(QCL_QNAPCommonResource.checkIsDDNS(hostFullName)) {		
			// Falls back to the helper's own ddns test for hosts that do not equal the stored
			// ddns.
			isDuplicateType = 7;
		}
		else if(hostFullName.compareTo(external_ip) == 0) {				
			// Reached only when none of the cloud-name or ddns checks matched; the comparison is
			// case-sensitive.
			isDuplicateType = 2;
		}
		return isDuplicateType;
	}
	public void setTutkTunnelIP(String tutkTunnelIP) {
		this.tutkTunnelIP = tutkTunnelIP;
	}
	public String getTutkTunnelIP() {
		return this.tutkTunnelIP;
	}
	public void setSystemPort(String port) {
		this.systemPort = port;
	}
	public String getSystemPort() {
		return this.systemPort;
	}

	public void setSystemSSLPort(String port) {
		this.systemSSLPort = port;
	}
	public String getSystemSSLPort() {
		return this.systemSSLPort;
	}
	public void setWebPort(String port) {
		this.webPort = port;
	}
	public String getWebPort() {
		return this.webPort;
	}
	public void setWebSSLPort(String port) {
		this.webSSLPort = port;
	}
	public String getWebSSLPort() {
		return this.webSSLPort;
	}
	/**
	 * True only for the exact string "1"; "0", "", "true" and the like are all false.
	 */
	public boolean isSSL(){
		return this.useSSL.equals("1");
	}
	/**
	 * Returns false for null. Otherwise this profile's host, with the suffix appended when the
	 * helper allows, must pass checkHasQNAPcloudName and equal either the other profile's full
	 * host name or its mycloudnas, ignoring case.
	 */
	public boolean hasSameCloudLinkName(QCL_Server server) {
		boolean hasSameHost = false;
		if(server != null) {
			String hostFullName = host;
			if(!hostFullName.isEmpty()) {
				if(QCL_QNAPCommonResource.canAppendMyqnapcloud(hostFullName)) {
					hostFullName = host+".myqnapcloud.com";
				}
			}
			// The other profile's full name comes from the same helper getFullHost uses, so both
			// sides are normalised by shared rules.
			String sHostFullName = QCL_QNAPCommonResource.getFullHostName(server);
			if(QCL_QNAPCommonResource.checkHasQNAPcloudName(hostFullName)
					&& (hostFullName.toLowerCase().equals(sHostFullName.toLowerCase()) || hostFullName.toLowerCase().equals(server.getMycloudnas().toLowerCase()))) {
				hasSameHost = true;
			}
			else if(QCL_QNAPCommonResource.checkHasQNAPcloudName(server.getMycloudnas())) {
				// Second chance when this host is not a cloud name: both profiles' mycloudnas
				// values must match ignoring case, and the other one must pass the cloud-name
				// check.
				if(this.getMycloudnas().toLowerCase().equals(server.getMycloudnas().toLowerCase())) {
					hasSameHost = true;
				}
			}
		}
		return hasSameHost;
	}
	/**
	 * True when either profile has an empty mac0 or both are exactly equal, case included. False
	 * when the other profile is null or the two non-empty addresses differ.
	 */
	public boolean hasEmptyOrSameMacAddress (QCL_Server server) {
		boolean isSames = false;
		if(server != null) {
			// An empty address on either side is treated as compatible rather than as a mismatch.
			if(this.getMAC0().isEmpty()) {
				isSames = true;
			}
			else if(server.getMAC0().isEmpty()) {
				isSames = true;
			}
			else if(server.getMAC0().length() > 0 && this.getMAC0().length() > 0) {
				// Plain equals, so "AA:BB" and "aa:bb" count as different.
				if(server.getMAC0().equals(this.getMAC0())) {
					isSames = true;
				}
			}
		}
		return isSames;
	}	

	public String getFileStationAppVersion() {
		return fileStationAppVersion;
	}

	public void setFileStationAppVersion(String fileStationAppVersion) {
		this.fileStationAppVersion = fileStationAppVersion;
	}

	public String getMusicStationAppVersion() {
		return musicStationAppVersion;
	}

	public void setMusicStationAppVersion(String musicStationAppVersion) {
		this.musicStationAppVersion = musicStationAppVersion;
	}

	public String getPhotoStationAppVersion() {
		return photoStationAppVersion;
	}

	public void setPhotoStationAppVersion(String photoStationAppVersion) {
		this.photoStationAppVersion = photoStationAppVersion;
	}

	public boolean getIsSecureWebEnable() {
		return isSecureWebEnable;
	}

	public void setIsSecureWebEnable(boolean isSecureWebEnable) {
		this.isSecureWebEnable = isSecureWebEnable;
	}

	public boolean getIsSecureAdminEnable() {
		return isSecureAdminEnable;
	}

	public void setIsSecureAdminEnable(boolean isSecureAdminEnable) {
		this.isSecureAdminEnable = isSecureAdminEnable;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public String getInternalModelName() {
		return internalModelName;
	}

	public void setInternalModelName(String internalModelName) {
		this.internalModelName = internalModelName;
	}

	public String getDisplayModelName() {
		return displayModelName;
	}

	public void setDisplayModelName(String displayModelName) {
		this.displayModelName = displayModelName;
	}

	public boolean isQGenie() {
		return isQGenie;
	}

	public void setIsQGenie(boolean isQGenie) {
		this.isQGenie = isQGenie;
	}

	public boolean isGuestLogin() {
		return isGuestLogin;
	}

	public void setIsGuestLogin(boolean isGuestLogin) {
		this.isGuestLogin = isGuestLogin;
	}

	public int getBattery() {
		return battery;
	}

	public void setBattery(int battery) {
		this.battery = battery;
	}

	public boolean isCharging() {
		return charging;
	}

	public void setCharging(boolean charging) {
		this.charging = charging;
	}

	/**
	 * When true, the two equals(QCL_Server) overloads skip the user-input ports and
	 * hostUseInputPortMode.
	 */
	public boolean isUseAutoPort() {
		return useAutoPort;
	}

	public void setUseAutoPort(boolean useAutoPort) {
		this.useAutoPort = useAutoPort;
	}

	public String getUserInputInternalPort() {
		return userInputInternalPort;
	}

	public void setUserInputInternalPort(String userInputInternalPort) {
		this.userInputInternalPort = userInputInternalPort;
	}

	public String getUserInputExternalPort() {
		return userInputExternalPort;
	}

	public void setUserInputExternalPort(String userInputExternalPort) {
		this.userInputExternalPort = userInputExternalPort;
	}

	/**
	 * Takes one of INTERNAL_PORT_FIRST, EXTERNAL_PORT_FIRST, INTERNAL_PORT_ONLY or
	 * EXTERNAL_PORT_ONLY by convention; the setter does not check the value.
	 */
	public int getHostUseInputPortMode() {
		return hostUseInputPortMode;
	}

	public void setHostUseInputPortMode(int hostUseInputPortMode) {
		this.hostUseInputPortMode = hostUseInputPortMode;
	}

	public boolean isUnknownDomainIP() {
		return unknownDomainIP;
	}

	public void setUnknownDomainIP(boolean unknownDomainIP) {
		this.unknownDomainIP = unknownDomainIP;
	}

	public boolean isSameNasConfirmSuccess() {
		return sameNasConfirmSuccess;
	}

	public void setSameNasConfirmSuccess(boolean sameNasConfirmSuccess) {
		this.sameNasConfirmSuccess = sameNasConfirmSuccess;
	}

	public boolean isSystemCmdProcessFailed() {
		return systemCmdProcessFailed;
	}

	public void setSystemCmdProcessFailed(boolean systemCmdProcessFailed) {
		this.systemCmdProcessFailed = systemCmdProcessFailed;
	}

	public boolean isUserHome() {
		return userHome;
	}

	public void setUserHome(boolean userHome) {
		this.userHome = userHome;
	}

	public boolean isOpeninServer() { return isOpeninServer; }

	public void setOpeninServer(boolean openinServer) { isOpeninServer = openinServer; }

	public String getOpeninUploadPath(){
		return this.openinUploadPath;
	}

	/**
	 * Same display rule as the other two upload paths: a non-empty openinUploadDisplayPath wins;
	 * otherwise openinUploadPath is shown with "/home/.Qsync" replaced by "/Qsync".
	 */
	public String getDisplayOpeninUploadPath() {
		String result = this.openinUploadPath.replace("/home/.Qsync", "/Qsync");
		if(this.openinUploadDisplayPath != null && !this.openinUploadDisplayPath.isEmpty()){
 			result = this.openinUploadDisplayPath;
		}
		return result;
	}

	public void setOpeninUploadPath(String openinUploadPath) { this.openinUploadPath = openinUploadPath; }

	public boolean isSslCertificatePass() {
		return sslCertificatePass;
	}

	public void setSslCertificatePass(boolean sslCertificatePass) {
		this.sslCertificatePass = sslCertificatePass;
	}

	public boolean isHasSSLLoginPass() {
		return hasSSLLoginPass;
	}

	public void setHasSSLLoginPass(boolean hasSSLLoginPass) {
		this.hasSSLLoginPass = hasSSLLoginPass;
	}

	public boolean isRecycle() {
		return recycle;
	}

	public void setRecycle(boolean recycle) {
		this.recycle = recycle;
	}

	public String getQtoken() {
        return qtoken;
    }

    public void setQtoken(String qtoken) {
        this.qtoken = qtoken;
    }

    public String getGroupUID() {
        return groupUID;
    }

    public void setGroupUID(String groupUID) {
        this.groupUID = groupUID;
    }

    public String getPlatform() {
		return platform;
	}

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public boolean isTVRemoteServer() {
		return isTVRemoteServer;
	}

	public void setTVRemoteServer(boolean TVRemoteServer) {
		isTVRemoteServer = TVRemoteServer;
	}

	public String getNasUserId() {
		return nasUserId;
	}

	public void setNasUserId(String nasUserId) {
		this.nasUserId = nasUserId;
	}

	/**
	 * Empties both login lists in place. Profiles that share these instances through the copy
	 * constructor or the Builder lose their entries too.
	 */
	public void cleanLoginRelatedList() {
		cleanAlreadyConnectList();
		cleanConnectList();
	}

	public boolean isQsyncFolderEnable() {
		return isQsyncFolderEnable;
	}

	public void setQsyncFolderEnable(boolean qsyncFolderEnable) {
		isQsyncFolderEnable = qsyncFolderEnable;
	}

	public String getQsyncVersion() {
		return qsyncVersion;
	}

	public void setQsyncVersion(String qsyncVersion) {
		this.qsyncVersion = qsyncVersion;
	}

	public boolean isDeviceWiped() {
		return deviceWiped;
	}

	public void setDeviceWiped(boolean deviceWiped) {
		this.deviceWiped = deviceWiped;
	}

	/**
	 * True only when the TV-remote flag is set and host is exactly the current QTS_HOST, which is
	 * "localhost" unless some code reassigns the static.
	 */
	public boolean isTVRemoteByAuto(){
		return (isTVRemoteServer && (this.host.equals(QTS_HOST)));
	}

	public boolean isNewServer() {
		return isNewServer;
	}

	public void setIsNewServer(boolean isNewServer) {
		this.isNewServer = isNewServer;
	}

	public boolean isSupportSleepMode() {
		return isSupportSleepMode;
	}

	public void setIsSupportSleepMode(boolean isSupportSleepMode) {
		this.isSupportSleepMode = isSupportSleepMode;
	}

	/**
	 * Not carried by the parcel, the copy constructor or the Builder, so it must be set again on
	 * each new instance.
	 */
	public int getSettingID() {
		return mSettingID;
	}

	public void setSettingID(int mSettingID) {
		this.mSettingID = mSettingID;
	}

	public String getHappyGetList() {
		return mHappyGetList;
	}

	public void setHappyGetList(String mHappyGetList) {
		this.mHappyGetList = mHappyGetList;
	}

	public String getNasAuthSid() {
		return nasAuthSid;
	}

	public void setNasAuthSid(String nasAuthSid) {
		this.nasAuthSid = nasAuthSid;
	}

	public String getDsAuthSid() {
		return dsAuthSid;
	}

	public void setDsAuthSid(String dsAuthSid) {
		this.dsAuthSid = dsAuthSid;
	}

	public boolean isTrialVersion() {
		return isTrialVersion;
	}

	public void setTrialVersion(boolean trialVersion) {
		isTrialVersion = trialVersion;
	}

	public boolean isMonitorFolderServer() {
		return isMonitorFolderServer;
	}

	public void setMonitorFolderServer(boolean monitorFolderServer) {
		isMonitorFolderServer = monitorFolderServer;
	}

	/**
	 * Returns the raw path; use getDisplayMonitorFolderUploadPath for the user-facing form.
	 */
	public String getMonitorFolderUploadPath(){
		return monitorFolderAutoUploadPath;
	}

	public void setMonitorFolderUploadPath(String path){
		this.monitorFolderAutoUploadPath = path;
	}

	/**
	 * Sets both paths together so the display path cannot lag behind a changed real path.
	 */
	public void setMonitorFolderUploadAllPath(String path, String displayPath){
		this.monitorFolderAutoUploadPath = path;
		this.monitorFolderAutoUploadDisplayPath = displayPath;
	}

	public String getMonitorFolderUploadDisplayPath(){
		return monitorFolderAutoUploadDisplayPath;
	}

	public void setMonitorFolderUploadDisplayPath(String path){
		this.monitorFolderAutoUploadDisplayPath = path;
	}

	public String getOpeninUploadDisplayPath(){
		return openinUploadDisplayPath;
	}

	public void setOpeninUploadDisplayPath(String path){
		this.openinUploadDisplayPath = path;
	}

	public int getStationType() {
		return stationType;
	}

	public void setStationType(int stationType) {
		this.stationType = stationType;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public int getCloudDeviceBelongType() {
		return cloudDeviceBelongType;
	}

	public void setCloudDeviceBelongType(int cloudDeviceBelongType) {
		this.cloudDeviceBelongType = cloudDeviceBelongType;
	}

	public String getQid() {
		return qid;
	}

	public void setQid(String qid) {
		this.qid = qid;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	/**
	 * Clears the cloud account identity: qid, both tokens and the device id become "", and the
	 * belong type returns to CLOUD_DEVICE_TYPE_NONE. Credentials and the auth sids are left as
	 * they are.
	 */
	public void resetQIDInfo(){
		this.qid = "";
		this.accessToken = "";
		this.refreshToken = "";
		this.deviceId = "";
		this.cloudDeviceBelongType = CLOUD_DEVICE_TYPE_NONE;
	}

	/**
	 * Fluent builder: each setter stores one value and returns this for chaining, and build()
	 * hands the whole Builder to the private constructor. Field initialisers carry the same
	 * defaults as the constructors.
	 */
	public static class Builder {
		private String ID = "";
		private String uniqueID = "";
		private String pairID = "";
		private String name = "";
		private String host = "";
		private String username = "";
		private String password = "";
		private String port = "8080";
		private String webDavPort = "80";
		private String doRememberPassword = "1";
		private String useSSL = "0";
		/**
		 * Collections created here are handed to the built profile by reference; reusing one
		 * Builder for several profiles makes them share these instances.
		 */
		private HashMap<String, String> local_ips = new HashMap<String,String>();
		private String mycloudnas = "";
		private String ddns = "";
		private String external_ip = "";
		private String loginRefresh = "";
		private boolean enableAutoUpload = false;
		private int songCacheNumber = 500;
		private String dateModified = "";
		private String photoAutoUploadPath = "";
		private boolean isConfigured = false;
		private String vlinkId = "";
		private int mappedLocalPort = -1;
		private String preamble = "";
		private String nasUid = "";
		private String firmwareVersion = "";
		private String mac0 = "";
		private ArrayList<String> macList = new ArrayList<>();
		private int internalHttpPort = -1;
		private int internalHttpsPort = -1;
		private int externalHttpPort = -1;
		private int externalHttpsPort = -1;
		private String lastConnectAddr = "";
		private String lastConnectPort = "";
		private HashMap<String, String> alreadyTryAddressList = new HashMap<String,String>();
		private ArrayList<String> connectAddressList = new ArrayList<String>();
		private int lastConnectType = -1;
		private boolean rememberLoginFirstPriority = false;
		private int loginFirstPriority = INTERNAL_PORT_FIRST;
		private String tutkTunnelIP = "127.0.0.1";
		private String systemPort = "8080";
		private String systemSSLPort = "443";
		private String webPort = "80";
		private String webSSLPort = "8081";
		private String fileStationAppVersion = "";
		private String musicStationAppVersion = "";
		private String photoStationAppVersion = "";
		private boolean isSecureWebEnable = false;
		private boolean isSecureAdminEnable = false;
		private String modelName = "";
		private String internalModelName = "";
		private String displayModelName = "";
		private boolean isQGenie = false;
		private boolean isGuestLogin = false;
		private int battery = 100;
		private boolean charging = true;
		private boolean useAutoPort = true;
		private String userInputInternalPort = "8080";
		private String userInputExternalPort = "8080";
		private int hostUseInputPortMode = INTERNAL_PORT_FIRST;
		private boolean unknownDomainIP = true;
		private boolean sameNasConfirmSuccess = false;
		private boolean systemCmdProcessFailed = false;
		private boolean userHome = true;
		private boolean isOpeninServer = false;
		private String openinUploadPath = "";
		private boolean sslCertificatePass = false;
		private boolean recycle = false;
		private int pairStatus = 0;
		private int unpairStatus = 0;
		private boolean needToUpdatePairAtNextLogin = false;
		private boolean hasSSLLoginPass = false;
		private String qtoken = "";
		private String groupUID = "";
		private String platform = "";
		private boolean isTVRemoteServer = false;
		private String nasUserId = "";
		private boolean isQsyncFolderEnable = false;
		private String qsyncVersion = "";
		private boolean deviceWiped = false;
		private boolean isNewServer = true;
		private boolean isSupportSleepMode = false;
		private boolean isMonitorFolderServer = false;
		private String monitorFolderAutoUploadPath = "";
		private int stationType = STATION_TYPE_NONE;
		private String photoAutoUploadDisplayPath = "";
		private String monitorFolderAutoUploadDisplayPath = "";
		private String openinUploadDisplayPath = "";
		private String qid = "";
		private int cloudDeviceBelongType = CLOUD_DEVICE_TYPE_NONE;
		private String deviceId = "";
		private String accessToken = "";
		private String refreshToken = "";
		/**
		 * Boxed Boolean, unboxed when build() copies it into the primitive field; no setter here
		 * changes it, so it stays false.
		 */
		private Boolean isGoogleAccount = false;
		private String googlePhotoUrl = "";
		private String googleDisplayName = "";
		private String googleGivenName = "";
		private String googleFamilyName = "";

		public Builder(){

		}

		/**
		 * All setters store their argument as given, null included; nothing is validated until the
		 * profile is used.
		 */
		public Builder setID(String ID){
			this.ID = ID;
			return this;
		}

		public Builder setName(String name){
			this.name = name;
			return this;
		}

		public Builder setHost(String host){
			this.host = host;
			return this;
		}

		public Builder setUsername(String username){
			this.username = username;
			return this;
		}

		public Builder setPassword(String password){
			this.password = password;
			return this;
		}

		public Builder setPort(String port){
			this.port = port;
			return this;
		}

		public Builder setWebDavPort(String webDavPort){
			this.webDavPort = webDavPort;
			return this;
		}

		public Builder setDoRememberPassword(String doRememberPassword){
			this.doRememberPassword = doRememberPassword;
			return this;
		}

		public Builder setUseSSL(String useSSL){
			this.useSSL = useSSL;
			return this;
		}

		/**
		 * Keeps the caller's map by reference, so the built profile and the caller share it.
		 */
		public Builder setLocal_ips(HashMap<String, String> local_ips){
			this.local_ips = local_ips;
			return this;
		}

		public Builder setMycloudnas(String mycloudnas){
			this.mycloudnas = mycloudnas;
			return this;
		}

		public Builder setDdns(String ddns){
			this.ddns = ddns;
			return this;
		}

		public Builder setExternal_ip(String external_ip){
			this.external_ip = external_ip;
			return this;
		}

		public Builder setLoginRefresh(String loginRefresh){
			this.loginRefresh = loginRefresh;
			return this;
		}

		public Builder setEnableAutoUpload(boolean enableAutoUpload){
			this.enableAutoUpload = enableAutoUpload;
			return this;
		}

		public Builder setSongCacheNumber(int songCacheNumber){
			this.songCacheNumber = songCacheNumber;
			return this;
		}

		public Builder setDateModified(String dateModified){
			this.dateModified = dateModified;
			return this;
		}

		public Builder setPhotoAutoUploadPath(String photoAutoUploadPath){
			this.photoAutoUploadPath = photoAutoUploadPath;
			return this;
		}

		/**
		 * Despite its parameter name, this sets the display path, which
		 * getDisplayPhotoAutoUploadPath prefers, not photoAutoUploadPath.
		 */
		public Builder setPhotoAutoUploadDisplayPath(String photoAutoUploadPath){
			this.photoAutoUploadDisplayPath = photoAutoUploadPath;
			return this;
		}

		public Builder setConfigured(boolean configured){
			this.isConfigured = configured;
			return this;
		}

		public Builder setVlinkId(String vlinkId){
			this.vlinkId = vlinkId;
			return this;
		}

		public Builder setMappedLocalPort(int port){
			this.mappedLocalPort = port;
			return this;
		}

		public Builder setPreamble(String preamble){
			this.preamble = preamble;
			return this;
		}

		public Builder setNasUid(String nasUid){
			this.nasUid = nasUid;
			return this;
		}

		public Builder setFirmwareVersion(String firmwareVersion){
			this.firmwareVersion = firmwareVersion;
			return this;
		}

		public Builder setMac0(String mac){
			this.mac0 = mac;
			return this;
		}

		/**
		 * Stored by reference; the parcel writer later needs it non-null, since
		 * converMacListToString iterates it.
		 */
		public Builder setMacList(ArrayList<String> macList){
			this.macList = macList;
			return this;
		}

		public Builder setInternalHttpPort(int port){
			this.internalHttpPort = port;
			return this;
		}

		public Builder setInternalHttpsPort(int port){
			this.internalHttpsPort = port;
			return this;
		}

		public Builder setExternalHttpPort(int port){
			this.externalHttpPort = port;
			return this;
		}

		public Builder setExternalHttpsPort(int port){
			this.externalHttpsPort = port;
			return this;
		}

		public Builder setLastConnectAddr(String addr){
			this.lastConnectAddr = addr;
			return this;
		}

		public Builder setLastConnectPort(String port) {
			this.lastConnectPort = port;
			return this;
		}

		/**
		 * Map entries should follow the alreadyTryAddressList key layout: a bare address, or
		 * "host:port" with the host as value.
		 */
		public Builder setAlreadyTryAddressList(HashMap<String, String> list){
			this.alreadyTryAddressList = list;
			return this;
		}

		public Builder setConnectAddressList(ArrayList<String> list){
			this.connectAddressList = list;
			return this;
		}

		public Builder setLastConnectType(int type){
			this.lastConnectType = type;
			return this;
		}

		public Builder setRememberLoginFirstPriority(boolean isRemember){
			this.rememberLoginFirstPriority = isRemember;
			return this;
		}

		public Builder setLoginFirstPriority(int method){
			this.loginFirstPriority = method;
			return this;
		}

		public Builder setTutkTunnelIP(String ip){
			this.tutkTunnelIP = ip;
			return this;
		}

		public Builder setSystemPort(String port){
			this.systemPort = port;
			return this;
		}

		public Builder setSystemSSLPort(String port){
			this.systemSSLPort = port;
			return this;
		}

		public Builder setWebPort(String port){
			this.webPort = port;
			return this;
		}

		public Builder setWebSSLPort(String port){
			this.webSSLPort = port;
			return this;
		}

		public Builder setFileStationAppVersion(String appVersion){
			this.fileStationAppVersion = appVersion;
			return this;
		}

		public Builder setMusicStationAppVersion(String appVersion){
			this.musicStationAppVersion = appVersion;
			return this;
		}

		public Builder setPhotoStationAppVersion(String appVersion){
			this.photoStationAppVersion = appVersion;
			return this;
		}

        public Builder setIsSecureWebEnable(boolean isEnable){
            this.isSecureWebEnable = isEnable;
            return this;
        }

        public Builder setIsSecureAdminEnable(boolean isEnable){
            this.isSecureAdminEnable = isEnable;
            return this;
        }

        public Builder setModelName(String modelName){
            this.modelName = modelName;
            return this;
        }

        public Builder setInternalModelName(String internalModelName){
            this.internalModelName = internalModelName;
            return this;
        }

        public Builder setDisplayModelName(String displayModelName){
            this.displayModelName = displayModelName;
            return this;
        }

        public Builder setIsQGenie(boolean isQGenie){
            this.isQGenie = isQGenie;
            return this;
        }

        public Builder setIsGuestLogin(boolean isGuestLogin){
            this.isGuestLogin = isGuestLogin;
            return this;
        }

        public Builder setBattery(int battery){
            this.battery = battery;
            return this;
        }

        public Builder setCharging(boolean isCharging){
            this.charging = isCharging;
            return this;
        }

        public Builder setUseAutoPort(boolean isAuto){
            this.useAutoPort = isAuto;
            return this;
        }

        public Builder setUserInputInternalPort(String port){
            this.userInputInternalPort = port;
            return this;
        }

        public Builder setUserInputExternalPort(String port){
            this.userInputExternalPort = port;
            return this;
        }

        public Builder setHostUseInputPortMode(int mode){
            this.hostUseInputPortMode = mode;
            return this;
        }

        public Builder setUnknownDomainIP(boolean isUnknown){
            this.unknownDomainIP = isUnknown;
            return this;
        }

        public Builder setSameNasConfirmSuccess(boolean isSuccess){
            this.sameNasConfirmSuccess = isSuccess;
            return this;
        }

        public Builder setSystemCmdProcessFailed(boolean isFailed){
            this.systemCmdProcessFailed = isFailed;
            return this;
        }

        public Builder setUserHome(boolean isUserHome){
            this.userHome = isUserHome;
            return this;
        }

		public Builder setIsOpeninServer(boolean isOpenin){
			this.isOpeninServer = isOpenin;
			return this;
		}

		public Builder setOpeninUploadPath(String path){
			this.openinUploadPath = path;
			return this;
		}

		public Builder setSslCertificatePass(boolean sslcertificatePass){
			this.sslCertificatePass = sslcertificatePass;
			return this;
		}

        public Builder setUniqueID(String aUID){
            this.uniqueID = aUID;
            return this;
        }

        public Builder setPairID(String aPairID){
            this.pairID = aPairID;
            return this;
        }

		public Builder setRecycle(boolean recycle) {
			this.recycle = recycle;
			return this;
		}

        public Builder setPairStatus(int aPairStatus){
            this.pairStatus = aPairStatus;
            return this;
        }

        public Builder setUnpairStatus(int aUnpairStatus){
            this.unpairStatus = aUnpairStatus;
            return this;
        }

        /**
         * Sets needToUpdatePairAtNextLogin; the method name omits the "need to" part of the field
         * name.
         */
        public Builder setUpdatePairAtNextLogin(boolean needToUpdatePairAtNextLogin){
            this.needToUpdatePairAtNextLogin = needToUpdatePairAtNextLogin;
            return this;
        }

		public Builder setHasSSLLoginPass(boolean hasSSLLoginPass) {
			this.hasSSLLoginPass = hasSSLLoginPass;
			return this;
		}

		public Builder setQtoken(String qtoken) {
			this.qtoken = qtoken;
			return this;
		}

		public Builder setGroupUID(String groupUID) {
			this.groupUID = groupUID;
			return this;
		}

        public Builder setPlatform(String platform) {
            this.platform = platform;
            return this;
        }

		public Builder setTVRemoteServer(boolean isTVRemoteServer) {
			this.isTVRemoteServer = isTVRemoteServer;
			return this;
		}

		public Builder setNasUserId(String nasUserId) {
			this.nasUserId = nasUserId;
			return this;
		}

		public Builder setQsyncFolderEnable(boolean isQsyncFolderEnable) {
			this.isQsyncFolderEnable = isQsyncFolderEnable;
			return this;
		}

		/**
		 * Returns void rather than Builder, so it cannot sit in a setter chain; call it as a
		 * separate statement on the Builder variable.
		 */
		public void setQsyncVersion(String qsyncVersion) {
			this.qsyncVersion = qsyncVersion;
		}

		public Builder setDeviceWiped(boolean deviceWiped) {
			this.deviceWiped = deviceWiped;
			return this;
		}

		public Builder setIsNewServer(boolean isNewServer) {
			this.isNewServer = isNewServer;
			return this;
		}

		public Builder setIsSupportSleepMode(boolean isSupportSleepMode) {
			this.isSupportSleepMode = isSupportSleepMode;
			return this;
		}

		public Builder setIsMonitorFolderServer(boolean isMonitorFolderServer){
			this.isMonitorFolderServer = isMonitorFolderServer;
			return this;
		}

		public Builder setMonitorFolderAutoUploadPath(String path){
			this.monitorFolderAutoUploadPath = path;
			return this;
		}

		public Builder setMonitorFolderAutoUploadDisplayPath(String path){
			this.monitorFolderAutoUploadDisplayPath = path;
			return this;
		}

		public Builder setOpeninUploadDisplayPath(String path){
			this.openinUploadDisplayPath = path;
			return this;
		}

		public Builder setStationType(int stationType){
			this.stationType = stationType;
			return this;
		}

		/**
		 * Each call creates a new profile from the Builder's current values; the collections are
		 * shared, but later scalar setter calls on the Builder do not affect profiles already
		 * built.
		 */
		public QCL_Server build(){
			return new QCL_Server(this);
		}
	}
}
