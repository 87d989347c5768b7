/*
 * Carries the values for a GCM registration request as a plain bean: ten receiver_ fields
 * describing the device, app, user and locale, plus source_id and enabled. It has no annotations
 * or logic, and other code reads the values through the getters, so the snake_case field and
 * accessor names are kept as they stand.
 */
package com.zendavel.mobile.dj2.model;

public class GCMRegisterRequestData {

	private String receiver_reg_id;
	private String receiver_device_name;
	private String receiver_os_type;
	private String receiver_app_id;
	private String receiver_app_version;
	private String receiver_device_type;
	private String receiver_os_version;
	private String receiver_user_id;
	private String receiver_user_type;
	private String receiver_locale;
	private String source_id;
	/**
	 * Held as a String, not a boolean, so the exact text a caller sets is what the bean holds;
	 * nothing here checks it.
	 */
	private String enabled;

	/**
	 * No setter validates or trims its input, and every field starts as null, so any value never
	 * set stays null.
	 */
	public String getReceiver_reg_id() {
		return receiver_reg_id;
	}

	public void setReceiver_reg_id(String receiver_reg_id) {
		this.receiver_reg_id = receiver_reg_id;
	}

	public String getReceiver_device_name() {
		return receiver_device_name;
	}

	public void setReceiver_device_name(String receiver_device_name) {
		this.receiver_device_name = receiver_device_name;
	}

	public String getReceiver_os_type() {
		return receiver_os_type;
	}

	public void setReceiver_os_type(String receiver_os_type) {
		this.receiver_os_type = receiver_os_type;
	}

	public String getReceiver_app_id() {
		return receiver_app_id;
	}

	public void setReceiver_app_id(String receiver_app_id) {
		this.receiver_app_id = receiver_app_id;
	}

	public String getReceiver_app_version() {
		return receiver_app_version;
	}

	public void setReceiver_app_version(String receiver_app_version) {
		this.receiver_app_version = receiver_app_version;
	}

	public String getReceiver_device_type() {
		return receiver_device_type;
	}

	public void setReceiver_device_type(String receiver_device_type) {
		this.receiver_device_type = receiver_device_type;
	}

	public String getReceiver_os_version() {
		return receiver_os_version;
	}

	public void setReceiver_os_version(String receiver_os_version) {
		this.receiver_os_version = receiver_os_version;
	}

	public String getSource_id() {
		return source_id;
	}

	public void setSource_id(String source_id) {
		this.source_id = source_id;
	}

	public String getEnabled() {
		return enabled;
	}

	public void setEnabled(String enabled) {
		this.enabled = enabled;
	}

	public String getReceiver_user_id() {
		return receiver_user_id;
	}

	public void setReceiver_user_id(String receiver_user_id) {
		this.receiver_user_id = receiver_user_id;
	}

	public String getReceiver_user_type() {
		return receiver_user_type;
	}

	public void setReceiver_user_type(String receiver_user_type) {
		this.receiver_user_type = receiver_user_type;
	}

	public String getReceiver_locale() {
		return receiver_locale;
	}

	public void setReceiver_locale(String receiver_locale) {
		this.receiver_locale = receiver_locale;
	}

}
