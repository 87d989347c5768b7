/*
 * Holds one package's state: an int type and status, names, platform, install path, and enabled
 * and installed flags, each reached through a plain getter and setter.
 */
package com.zendavel.qdk.qtshttp.system;

public class SYSAppCenterQPKGEntry {
	/**
	 * qpkgStatus has no explicit starting value, so it keeps the int default 0. The booleans start
	 * as false.
	 */
	private int    qpkgType;
	private int    qpkgStatus;
	private String qpkgName;
	private String displayName;
	private String platformType;    //platform type
	private String installPath;
	private boolean isEnabled = false;
	private boolean isInstalled = false;

	/**
	 * Sets qpkgType to -1 and every string field to "", so a new entry never returns null from its
	 * string getters until a setter stores one.
	 */
	public SYSAppCenterQPKGEntry(){
		qpkgType = -1;
		qpkgName = "";
		displayName = "";
		platformType = "";
		installPath = "";
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getInstallPath() {
		return installPath;
	}

	public void setInstallPath(String installPath) {
		this.installPath = installPath;
	}

	public boolean isEnabled() {
		return isEnabled;
	}

	public void setEnabled(boolean enabled) {
		isEnabled = enabled;
	}

	public boolean isInstalled() {
		return isInstalled;
	}

	public void setInstalled(boolean installed) {
		isInstalled = installed;
	}

	public String getPlatformType() {
		return platformType;
	}

	public void setPlatformType(String platformType) {
		this.platformType = platformType;
	}

	public String getQpkgName() {
		return qpkgName;
	}

	public void setQpkgName(String qpkgName) {
		this.qpkgName = qpkgName;
	}

	public int getQpkgStatus() {
		return qpkgStatus;
	}

	public void setQpkgStatus(int qpkgStatus) {
		this.qpkgStatus = qpkgStatus;
	}

	public int getQpkgType() {
		return qpkgType;
	}

	public void setQpkgType(int qpkgType) {
		this.qpkgType = qpkgType;
	}
	
}
