/*
 * Carries a result string together with a fixed type tag.
 */
package com.zendavel.mobile.dj2.model;

import java.io.Serializable;

public class QCloudHashCredentialModel implements Serializable{
	/**
	 * Has no getter or setter, so the tag only leaves the object through field-based
	 * serialization.
	 */
	private String type="qcloudHashCreds";
	private String result;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

}
