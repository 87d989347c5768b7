/*
 * Gathers login-response values as strings, one ArrayList per attribute. Each setter appends, so a
 * second call adds a second entry instead of replacing the first, and the first value added sits
 * at index 0. An attribute that was never set leaves an empty list, so get(0) on it throws
 * IndexOutOfBoundsException. Getters return the stored lists themselves.
 */
package com.zendavel.qdk.qtshttpapi.photostation;

import java.util.ArrayList;

public class XMLGettersSettersAuthLogin {
	
	private ArrayList<String> fwVersion = new ArrayList<String>();
	private ArrayList<String> isAdmin = new ArrayList<String>();
	private ArrayList<String> auth = new ArrayList<String>();
	/**
	 * Two setSid calls leave two entries, and getSid() returns both in call order with the first
	 * at index 0.
	 */
	private ArrayList<String> sid = new ArrayList<String>();
	private ArrayList<String> modelName = new ArrayList<String>();

	private ArrayList<String> displayModelName = new ArrayList<String>();

	private ArrayList<String> hostname = new ArrayList<String>();


	public ArrayList<String> getAuth() {
		return auth;
	}
	public void setAuth(String auth) {
		this.auth.add(auth);
	}

	public ArrayList<String> getIsAdmin() {
		return isAdmin;
	}
	public void setIsAdmin(String isAdmin) {
		this.isAdmin.add(isAdmin);
	}

	public ArrayList<String> getFwVersion() {
		return fwVersion;
	}
	
	public void setFwVersion(String fwVersion) {
		this.fwVersion.add(fwVersion);
	}

	public ArrayList<String> getSid() {
		return sid;
	}
	
	public void setSid(String sid) {
		this.sid.add(sid);
	}

	public ArrayList<String> getModelName() {
		return modelName;
	}
	
	public void setModelName(String modelName) {
		this.modelName.add(modelName);
	}

	public ArrayList<String> getDisplayModelName() {
		return displayModelName;
	}
	
	public void setDisplayModelName(String displayModelName) {
		this.displayModelName.add(displayModelName);
	}

	public ArrayList<String> getHostname() {
		return hostname;
	}
	
	public void setHostname(String hostname) {
		this.hostname.add(hostname);
	}

}
