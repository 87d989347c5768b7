/*
 * Reads a push-notification status response through SAX end-element callbacks. It stores
 * authPassed, return and error_code as raw text and turns the isMessengerEnabled and
 * pushNotificationSupport values into booleans. Every pair_id element updates pairID to the newest
 * value and is also appended to pairIDList, so the list holds every pair id seen by this instance.
 * Start events are ignored, and each matched name is logged with its value.
 */
package com.zendavel.qdk.qtshttpapi.nassystem;

import com.lanmetro.common.library.parser.QCL_BaseSaxXMLParser;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;

public class XMLGettersSettersPushNotification implements QCL_BaseSaxXMLParser {

	private String authPassed = "";
	private boolean isPushNotificationSupport = false;
	private boolean isCanCreatePair = false;
	private String pairID = "";
	/**
	 * Starts empty rather than null; setPairIDList may swap in another list or null.
	 */
	private ArrayList<String> pairIDList = new ArrayList<>();

	private String valueReturn = "";
	private String error_code = "";

	@Override
	public void parserStartElement(String uri, String localName, String qName, String elementValue) {

	}

	@Override
	public void parserEndElement(String uri, String localName, String qName, String elementValue) {
		if (elementValue == null || localName == null)
			return;
		if (localName.equalsIgnoreCase("authPassed")) {
			DebugLog.log(localName + " = " + elementValue);
			setAuthPassed(elementValue);
		} else if (localName.equalsIgnoreCase("isMessengerEnabled")) {
			DebugLog.log(localName + " = " + elementValue);
			// Only exactly "1" or "0" changes the flag; any other text, such as "true", leaves the
			// earlier value in place.
			if (elementValue.equals("1")) {
				setIsCanCreatePair(true);
			} else if (elementValue.equals("0")) {
				setIsCanCreatePair(false);
			}

		} else if (localName.equalsIgnoreCase("pushNotificationSupport")) {
			DebugLog.log(localName + " = " + elementValue);
			if (elementValue.equals("1")) {
				setPushNotificationSupport(true);
			} else if (elementValue.equals("0")) {
				setPushNotificationSupport(false);
			}
		} else if (localName.equalsIgnoreCase("pair_id")) {
			DebugLog.log(localName + " = " + elementValue);
			setPairID(elementValue);

			// The null check covers a list set to null through setPairIDList; in that case the id
			// is kept only in pairID.
			if (pairIDList != null) {
		   		pairIDList.add(elementValue);
			}
			DebugLog.log("pairIDList = " + pairIDList);
		} else if (localName.equalsIgnoreCase("return")) {
			DebugLog.log(localName + " = " + elementValue);
			setValueReturn(elementValue);
		} else if (localName.equalsIgnoreCase("error_code")) {
			DebugLog.log(localName + " = " + elementValue);
			setError_code(elementValue);
		}
	}

	public String getAuthPassed() {
		return authPassed;
	}

	public void setAuthPassed(String authPassed) {
		this.authPassed = authPassed;
	}

	public boolean isPushNotificationSupport() {
		return isPushNotificationSupport;
	}

	public void setPushNotificationSupport(boolean isPushNotificationSupport) {
		this.isPushNotificationSupport = isPushNotificationSupport;
	}

	public boolean getIsCanCreatePair() {
		return isCanCreatePair;
	}

	/**
	 * Takes a boxed Boolean that is unboxed on assignment, so passing null throws
	 * NullPointerException; setCanCreatePair below writes the same field from a primitive.
	 */
	public void setIsCanCreatePair(Boolean isCanCreatePair) {
		this.isCanCreatePair = isCanCreatePair;
	}

	public String getPairID() {
		return pairID;
	}

	public void setPairID(String pairID) {
		this.pairID = pairID;
	}

	public void setCanCreatePair(boolean isCanCreatePair) {
		this.isCanCreatePair = isCanCreatePair;
	}

	public ArrayList<String> getPairIDList() {
		return pairIDList;
	}

	public void setPairIDList(ArrayList<String> pairIDList) {
		this.pairIDList = pairIDList;
	}

	public String getValueReturn() {
		return valueReturn;
	}

	public void setValueReturn(String valueReturn) {
		this.valueReturn = valueReturn;
	}

	public String getError_code() {
		return error_code;
	}

	public void setError_code(String error_code) {
		this.error_code = error_code;
	}

}
