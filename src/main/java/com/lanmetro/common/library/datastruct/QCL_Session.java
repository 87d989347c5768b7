/*
 * Holds the connection and login state for one server session: host, ports, credentials, session
 * ids, the URL scheme prefix, a login method code, share lists and a free-form extra-info map.
 * Android can pass it between components as a Parcelable; writeToParcel writes the fields in a
 * fixed order, and the Parcel constructor reads them back in exactly that order. The port is kept
 * twice, as an int (mPort) and as a ":"-prefixed string (serverPort); setPortInt and the full
 * constructors set both together. The nested server object is copied whenever it goes in or out
 * through getServer and setServer.
 */
package com.lanmetro.common.library.datastruct;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class QCL_Session implements Parcelable {

	/**
	 * Scheme prefixes stored in useSSL, so a URL can be built by prepending getSSL() to the host.
	 */
	public static final String	SSLON 							= "https://";
	public static final String	SSLOFF 							= "http://";
	/**
	 * String flags compared against the use_ssl constructor argument; only "1" selects SSLON.
	 */
	public static final String	requestON 						= "1";
	public static final String	requestOFF						= "0";
	/**
	 * Value is in milliseconds, 60 * 1000 = 60000.
	 */
	public static final int 	CLOUDLINK_TIMEOUT 				= 60 * 1000;		// 60 sec
	/**
	 * Codes for mLoginMethod; METHOD_HOST is the default.
	 */
	public static final int 	METHOD_HOST							= 0;
	public static final int 	METHOD_LOCAL 						= 1;
	public static final int 	METHOD_MYCLOUDNAS 					= 2;
	public static final int 	METHOD_DDNS 						= 3;
	public static final int 	METHOD_EXTERNAL 					= 4;
	public static final int 	METHOD_TUTK_TUNNEL 					= 5;
	public static final int 	METHOD_TUTK_TUNNEL_RETRY 			= 6;
	
	/**
	 * Android needs this static CREATOR to rebuild a session from a Parcel; it delegates to the
	 * Parcel constructor.
	 */
	public static final Parcelable.Creator<QCL_Session> CREATOR = new Parcelable.Creator<QCL_Session>() {
		@Override
		public QCL_Session createFromParcel(Parcel in) {
			return new QCL_Session(in);
		}

		@Override
		public QCL_Session[] newArray(int size) {
			return new QCL_Session[size];
		}
	};

	/**
	 * Private copy; getServer and setServer each build a new QCL_Server from it, so callers never
	 * hold this instance.
	 */
	private QCL_Server 	mServer 				= new QCL_Server();
	private String 		serverName				= "";
	private String 		serverHost				= "";
	private String 		serverPort				= "";
	private String 		username 				= "";
	private String 		password 				= "";
	private String 		serverWebDavPort		= "";
	/**
	 * Holds one of the two scheme prefixes rather than a flag; it starts as plain http.
	 */
	private String 		useSSL					= SSLOFF;
	private boolean 	isAdmin 				= false;
	private String 		sid 					= "";
	private String 		qsyncSid 				= "";
	private String 		firmwareVersion 		= "";
	/**
	 * Defaults to 8080 while serverPort starts empty; they only match once setPortInt or a full
	 * constructor has run.
	 */
	private int 		mPort 					= 8080;
	private long 		mVerifiedPeriod 		= 0;
	private int 		mLoginMethod 			= METHOD_HOST;
	private String 		mVlinkId 				= "";
	private String 		mVlinkHost 				= "";
	private String 		mDeviceIP 				= "";
	private String 		mQWebPort 				= "";
	private String 		mQWebSSLPort 			= "";
	private String 		mWfmPort 				= "";
	private String 		mWfmSSLPort 			= "";
	private boolean	 	mIsToGoBox 				= false; 		
	private int 		mConnectiveType 		= 2;
	private String 		mServerUserID 			= "";
	private String 		mNASAppVersion 			= "";
	/**
	 * Only getExtraInfo and setExtraInfo lock on this session while touching the map.
	 */
	private HashMap<String, Object> mMapExtraInfo = new HashMap<String, Object>();
	private String			mWritable 				= "";
	private String 			mDefaultUploadPath 		= "";
	private boolean 		mRtTranscode 			= false;
	private String 			photoShares 			= "";
	private String 			videoShares 			= "";
	private String 			mDeviceModelName 		= "";
	private int    			transcodeServerStatus 	= 1;
	/**
	 * No initializer, so unlike the other strings this stays null until set or read from a Parcel.
	 */
	private String 			platform;
	
	/**
	 * Reads fields in the same order writeToParcel writes them; adding, removing or reordering a
	 * field on one side alone shifts every later read. Booleans come back from ints, where 1 is
	 * true and any other value is false.
	 */
	public QCL_Session(Parcel in) {
		mServer 				= in.readParcelable(QCL_Server.class.getClassLoader());
		serverName 				= in.readString();
		serverHost 				= in.readString();
		serverPort 				= in.readString();
		username 				= in.readString();
		password 				= in.readString();
		serverWebDavPort 		= in.readString();
		useSSL 					= in.readString();
		isAdmin 				= in.readInt() == 1;
		sid 					= in.readString();
		qsyncSid 				= in.readString();
		firmwareVersion 		= in.readString();
		mPort 					= in.readInt();
		mVerifiedPeriod 		= in.readLong();
		mLoginMethod 			= in.readInt();
		mVlinkId 				= in.readString();
		mVlinkHost 				= in.readString();
		mDeviceIP 				= in.readString();
		mQWebPort 				= in.readString();
		mQWebSSLPort 			= in.readString();
		mWfmPort 				= in.readString();
		mWfmSSLPort 			= in.readString();
		mIsToGoBox 				= in.readInt() == 1;
		mConnectiveType 		= in.readInt();
		mServerUserID 			= in.readString();
		mNASAppVersion 			= in.readString();
		// Uses the class loader of QCL_Server so that Parcelable values stored in the map can be
		// unmarshalled.
		mMapExtraInfo			= in.readHashMap(QCL_Server.class.getClassLoader());
		mWritable 				= in.readString();
		mRtTranscode 			= in.readInt() == 1;
		mDefaultUploadPath 		= in.readString();
		photoShares 			= in.readString();
		videoShares 			= in.readString();
		mDeviceModelName 		= in.readString();
		transcodeServerStatus	= in.readInt();
		platform				= in.readString();
	}

	public QCL_Session() {
	}

	/**
	 * A null argument leaves every field at its default, so the result is the same as the
	 * no-argument constructor.
	 */
	public QCL_Session(QCL_Session an_user) {
		if (an_user == null)
			return;

		// Goes through getServer, which already returns a copy, and then wraps that copy again.
		mServer 				= new QCL_Server(an_user.getServer()); 
		serverName 				= an_user.serverName;
		serverHost 				= an_user.serverHost;
		isAdmin 				= an_user.isAdmin;
		sid 					= an_user.sid;
		qsyncSid 				= an_user.qsyncSid;
		serverPort 				= an_user.serverPort;
		useSSL 					= an_user.useSSL;
		username 				= an_user.username;
		password 				= an_user.password;
		firmwareVersion 		= an_user.firmwareVersion;
		mPort 					= an_user.mPort;
		mVerifiedPeriod 		= an_user.mVerifiedPeriod;
		mLoginMethod 			= an_user.mLoginMethod;
		mVlinkId 				= an_user.mVlinkId;
		mVlinkHost 				= an_user.mVlinkHost;
		mDeviceIP 				= an_user.mDeviceIP;
		mQWebPort 				= an_user.mQWebPort;
		mQWebSSLPort 			= an_user.mQWebSSLPort;
		mWfmPort 				= an_user.mWfmPort;
		mWfmSSLPort 			= an_user.mWfmSSLPort;
		mIsToGoBox 				= an_user.mIsToGoBox;
		mConnectiveType 		= an_user.mConnectiveType;
		mServerUserID 			= an_user.mServerUserID;
		mNASAppVersion 			= an_user.mNASAppVersion;
		// The map is assigned, not copied, so both sessions share one map and setExtraInfo on
		// either one is seen by the other.
		mMapExtraInfo 			= an_user.mMapExtraInfo;
		mWritable 				= an_user.mWritable;
		mRtTranscode 			= an_user.mRtTranscode;
		mDefaultUploadPath 		= an_user.mDefaultUploadPath;
		photoShares 			= an_user.photoShares;
		videoShares 			= an_user.videoShares;
		mDeviceModelName 		= an_user.mDeviceModelName;
		transcodeServerStatus 	= an_user.transcodeServerStatus;
		platform 				= an_user.platform;
	}

	/**
	 * Sets only name, host and credentials; every other field keeps its default, including mPort
	 * 8080 with an empty serverPort.
	 */
	public QCL_Session(String name, String host, String user_name, String paswd) {
		this.serverName 			= name;
		this.serverHost 			= host;
		this.username 				= user_name;
		this.password 				= paswd;
	}

	public QCL_Session(String name, String host, String user_name, String paswd, boolean admin, String a_sid,
			String debug_port, String use_ssl, String version, String device_ip) {
		this.serverName 			= name;
		this.serverHost 			= host;
		this.username 				= user_name;
		this.password 				= paswd;
		this.isAdmin 				= admin;
		this.sid 					= a_sid;
		this.firmwareVersion 		= version;
		this.serverPort 			= ":" + debug_port;
		this.mPort 					= Integer.parseInt(debug_port);
		// Any value other than "1", including "0" or "true", selects plain http.
		if (use_ssl.equals(requestON))
			this.useSSL 			= SSLON;
		else
			this.useSSL 			= SSLOFF;
		this.mDeviceIP 				= device_ip;
	}

	/**
	 * Same as the ten-argument constructor, with the same parsing rules for debug_port and
	 * use_ssl, and it also stores writable.
	 */
	public QCL_Session(String name, String host, String user_name, String paswd, boolean admin, String a_sid,
			String debug_port, String use_ssl, String version, String device_ip, String writable) {
		this.serverName 			= name;
		this.serverHost 			= host;
		this.username 				= user_name;
		this.password 				= paswd;
		this.isAdmin 				= admin;
		this.sid 					= a_sid;
		this.firmwareVersion 		= version;
		this.serverPort 			= ":" + debug_port;
		this.mPort 					= Integer.parseInt(debug_port);
		if (use_ssl.equals(requestON))
			this.useSSL 			= SSLON;
		else
			this.useSSL 			= SSLOFF;
		this.mDeviceIP 				= device_ip;
		this.mWritable 				= writable;
	}
	
	/**
	 * Returns 0 because no file descriptors are written into the Parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The field order here is the contract with the Parcel constructor, and each boolean is
	 * written as 1 or 0.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Passes flags on so that the nested server writes itself under the same rules.
		dest.writeParcelable(mServer, flags);
		dest.writeString(serverName);
		dest.writeString(serverHost);
		dest.writeString(serverPort);
		dest.writeString(username);
		dest.writeString(password);
		dest.writeString(serverWebDavPort);
		dest.writeString(useSSL);
		dest.writeInt(isAdmin ? 1 : 0);
		dest.writeString(sid);
		dest.writeString(qsyncSid);
		dest.writeString(firmwareVersion);
		dest.writeInt(mPort);
		dest.writeLong(mVerifiedPeriod);
		dest.writeInt(mLoginMethod);
		dest.writeString(mVlinkId);
		dest.writeString(mVlinkHost);
		dest.writeString(mDeviceIP);
		dest.writeString(mQWebPort);
		dest.writeString(mQWebSSLPort);
		dest.writeString(mWfmPort);
		dest.writeString(mWfmSSLPort);
		dest.writeInt(mIsToGoBox ? 1 : 0);
		dest.writeInt(mConnectiveType);
		dest.writeString(mServerUserID);
		dest.writeString(mNASAppVersion);
		dest.writeMap(mMapExtraInfo);
		dest.writeString(mWritable);
		dest.writeInt(mRtTranscode ? 1 : 0);
		dest.writeString(mDefaultUploadPath);
		dest.writeString(photoShares);
		dest.writeString(videoShares);
		dest.writeString(mDeviceModelName);
		dest.writeInt(transcodeServerStatus);
		dest.writeString(platform);
	}

	public String getWritable() {
		return mWritable;
	}

	public void setWritable(String writeable) {
		mWritable = writeable;
	}
	
	public String getDeviceIP() {
		return mDeviceIP;
					           
	}

	public void setDeviceIP(String d) {
		mDeviceIP = d;
	}

	public boolean isAdmin() {
		return isAdmin;
	}

	public void setAdmin(boolean admin) {
		this.isAdmin = admin;
	}

	/**
	 * Returns a new copy, so changing the result does not change this session; call setServer to
	 * store changes.
	 */
	public QCL_Server getServer() {
		return new QCL_Server(mServer);
	}

	/**
	 * Stores a copy, so later changes to the caller's object do not reach this session.
	 */
	public void setServer(QCL_Server server) {
		mServer = new QCL_Server(server);
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String u) {
		this.username = u;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String pwd) {
		this.password = pwd;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String s) {
		this.sid = s;
	}

	public String getQsyncSid() {
		return qsyncSid;
	}

	public void setQsyncSid(String s) {
		this.qsyncSid = s;
	}

	public String getFirmwareVersion() {
		return firmwareVersion;
	}

	public void setFirmwareVersion(String f) {
		this.firmwareVersion = f;
	}

	public String getSSL() {
		return this.useSSL;
	}

	/**
	 * Stores the string exactly as given, with no check that it is one of the two prefixes.
	 */
	public void setSSL(String ssl) {
		this.useSSL = ssl;
	}

	public void setSSL(boolean ssl) {
		if (ssl)
			this.useSSL = SSLON;
		else
			this.useSSL 				= SSLOFF;
	}

	/**
	 * Includes the leading colon, for example ":8080", so it can be appended straight after the
	 * host.
	 */
	public String getPort() {
		return this.serverPort;
	}

	/**
	 * Keeps both port forms in step; for example, 443 gives mPort 443 and serverPort ":443".
	 */
	public void setPortInt(int portInt) {
		this.mPort 			= portInt;
		this.serverPort 	= ":" + portInt;
	}

	public int getPortInt() {
		return this.mPort;
	}

	public void setServerHost(String serverHost) {
		this.serverHost = serverHost;
	}

	public String getServerHost() {
		return this.serverHost;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getServerName() {
		return this.serverName;
	}

	public void setWebDavPort(String port) {
		this.serverWebDavPort = port;
	}

	public String getWebDavPort() {
		return this.serverWebDavPort;
	}

	public long getVerifiedPeriod() {
		return mVerifiedPeriod;
	}

	public void setVerifiedPeriod(long verifiedPeriod) {
		this.mVerifiedPeriod = verifiedPeriod;
	}

	public void setLoginMethod(int loginMethod) {
		this.mLoginMethod = loginMethod;
	}

	public int getLoginMethod() {
		return this.mLoginMethod;
	}

	public void setVlinkId(String vlinkId) {
		this.mVlinkId = vlinkId;
	}

	public String getVlinkId() {
		return this.mVlinkId;
	}

	public void setVlinkHost(String vlinkHost) {
		this.mVlinkHost = vlinkHost;
	}

	public String getVlinkHost() {
		return this.mVlinkHost;
	}

	public void setServerUserID(String serverUserID) {
		this.mServerUserID = serverUserID;
	}

	public String getServerUserID() {
		return this.mServerUserID;
	}

	public String getNASAppVersion() {
		return this.mNASAppVersion;
	}

	public void setNASAppVersion(String v) {
		this.mNASAppVersion = v;
	}

	public boolean isRtTranscode() {
		return this.mRtTranscode;
	}

	public void setRtTranscode(boolean isEnable) {
		this.mRtTranscode = isEnable;
	}

	/**
	 * Returns null when the key was never set, and also when null was stored under it.
	 */
	synchronized public Object getExtraInfo(String key) {
		return mMapExtraInfo.get(key);
	}

	/**
	 * Replaces any earlier value under the same key.
	 */
	synchronized public void setExtraInfo(String key, Object extraInfo) {
		mMapExtraInfo.put(key, extraInfo);
	}

	public String getQWebPort() {
		return this.mQWebPort;
	}

	public void setQWebPort(String QWebPort) {
		this.mQWebPort = QWebPort;
	}

	public String getQWebSSLPort() {
		return this.mQWebSSLPort;
	}

	public void setQWebSSLPort(String QWebSSLPort) {
		this.mQWebSSLPort = QWebSSLPort;
	}

	public String getWfmPort() {
		return this.mWfmPort;
	}

	public void setWfmPort(String wfmPort) {
		this.mWfmPort = wfmPort;
	}

	public String getWfmSSLPort() {
		return this.mWfmSSLPort;
	}

	public void setWfmSSLPort(String wfmSSLPort) {
		this.mWfmSSLPort = wfmSSLPort;
	}

	public boolean isToGoBox() {
		return this.mIsToGoBox;
	}

	public void setIsToGoBox(boolean isToGoBox) {
		this.mIsToGoBox = isToGoBox;
	}

	public int getConnectiveType() {
		return this.mConnectiveType;
	}

	public void setConnectiveType(int connectiveType) {
		this.mConnectiveType = connectiveType;
	}
	
	public String getDefaultUploadPath() {
		return this.mDefaultUploadPath;
	}
	
	public void setDefaultUploadPath(String defaultUploadPath) {
		this.mDefaultUploadPath = defaultUploadPath;
	}
	
	public String getDeviceModelName() {
		return this.mDeviceModelName;
	}
	
	public void setDeviceModelName(String modelName) {
		this.mDeviceModelName = modelName;
	}
	
	public int getTranscodeServerStatus() {
		return this.transcodeServerStatus;
	}
	
	public void setTranscodeServerStatus(int status) {
		this.transcodeServerStatus = status;
	}
	
	public String getPhotoShares(){
		return photoShares;
	}

	public void setPhotoShares(String photoShareString){
		this.photoShares = photoShareString;
	}
	
	public String getVideoShares(){
		return videoShares;
	}
	
	public void setVideoShares(String VideoShareString){
		this.videoShares = VideoShareString;
	}

	public String getPlatform(){
		return platform;
	}

	public void setPlatform(String platformString){
		this.platform = platformString;
	}
	
}
