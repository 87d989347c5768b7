/*
 * Adds three optional int elements, read from the reply root, to the generic AppCenterResponse
 * base, so every package reply subclass inherits them.
 */
package com.zendavel.mobile.dj2.model;

import com.zendavel.mobile.dj2.apimodels.AppCenterResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class QpkgResponse <T> extends AppCenterResponse <T>{
	@Element(name = "authPassed", required = false)
	private int authPassed;
	/**
	 * The XML name differs from the field name, so the explicit name is what binds it; an absent
	 * element reads as 0.
	 */
	@Element(name = "QNAPDDNS", required = false)
	private int qnapDDNAS;
	@Element(name = "UPNPC", required = false)
	private int upnPC;

	public int getAuthPassed() {
		return authPassed;
	}

	public void setAuthPassed(int authPassed) {
		this.authPassed = authPassed;
	}

	public int getQnapDDNAS() {
		return qnapDDNAS;
	}

	public void setQnapDDNAS(int qnapDDNAS) {
		this.qnapDDNAS = qnapDDNAS;
	}

	public int getUpnPC() {
		return upnPC;
	}

	public void setUpnPC(int upnPC) {
		this.upnPC = upnPC;
	}
}
