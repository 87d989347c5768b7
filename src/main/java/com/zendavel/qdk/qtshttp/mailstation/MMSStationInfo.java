/*
 * Carries the station details that getStationInformation in MailStationInterface returns: numeric
 * status, admin and auth codes, a session id, user and model names, version strings and a build
 * number. Each field has one getter and one setter that read or write it directly. No field is
 * checked, converted or derived from another.
 */
package com.zendavel.qdk.qtshttp.mailstation;

public class MMSStationInfo
{
	/**
	 * Ints start at 0 and strings at the empty string, so an object that was never filled reads as
	 * zeros and blanks rather than nulls. The setters store whatever they are given, null
	 * included.
	 */
	private int  status					= 0;
	/**
	 * isAdmin is an int rather than a boolean and holds whatever code is set. Nothing here maps
	 * its values.
	 */
	private int  isAdmin 				= 0;
	private String sid 					= "";
	private String userName 			= "";
	private String qsync 				= "";
	private String notification 		= "";
	private String multimedia 			= "";
	private String builtinFirmwareVersion = "";
	private String appVersion 			= "";
	private String modelName			= "";
	private String displayModelName		= "";
	/**
	 * appBuildNum is the only long field and is kept apart from the appVersion text. Nothing ties
	 * the two together.
	 */
	private long appBuildNum			= 0;
	
	/**
	 * auth is set and read on its own. The code has no link between it and status or isAdmin.
	 */
	private int auth 					= 0;
    
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getIsAdmin() {
		return isAdmin;
	}
	public void setIsAdmin(int isAdmin) {
		this.isAdmin = isAdmin;
	}
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getQsync() {
		return qsync;
	}
	public void setQsync(String qsync) {
		this.qsync = qsync;
	}
	public String getNotification() {
		return notification;
	}
	public void setNotification(String notification) {
		this.notification = notification;
	}
	public String getMultimedia() {
		return multimedia;
	}
	public void setMultimedia(String multimedia) {
		this.multimedia = multimedia;
	}
	public String getBuiltinFirmwareVersion() {
		return builtinFirmwareVersion;
	}
	public void setBuiltinFirmwareVersion(String builtinFirmwareVersion) {
		this.builtinFirmwareVersion = builtinFirmwareVersion;
	}
	public String getAppVersion() {
		return appVersion;
	}
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
	
	public long getAppBuildNum() {
		return appBuildNum;
	}
	public void setAppBuildNum(long appBuildNum) {
		this.appBuildNum = appBuildNum;
	}
	public int getAuth() {
		return auth;
	}
	public void setAuth(int auth) {
		this.auth = auth;
	}
	public String getDisplayModelName() {
		return displayModelName;
	}
	public void setDisplayModelName(String displayModelName) {
		this.displayModelName = displayModelName;
	}
	public String getModelName() {
		return modelName;
	}
	public void setModelName(String modelName) {
		this.modelName = modelName;
	}	  
	
	
}
