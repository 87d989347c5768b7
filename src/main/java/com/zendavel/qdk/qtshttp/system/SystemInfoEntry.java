/*
 * Collects a table of entries from SAX end-element callbacks into fourteen parallel string lists,
 * one list per column, where index i of every list belongs to the same entry. Each end of a
 * "service" element adds one to dataCount and appends a "No Value" placeholder to every list. Each
 * later recognised column element then overwrites the newest placeholder in its own list through
 * replaceDefaultValue. Callers read results through the getters, which return the live lists
 * themselves, and use getDataCount for the number of rows.
 */
package com.zendavel.qdk.qtshttp.system;

import com.lanmetro.common.library.parser.QCL_BaseSaxXMLParser;

import java.util.ArrayList;

public class SystemInfoEntry implements QCL_BaseSaxXMLParser {
	/**
	 * Each of these fourteen lists is one column. fillEmptyColumn appends to all of them together,
	 * which keeps their sizes equal to each other and to dataCount.
	 */
	private ArrayList<String> id = new ArrayList<String>();
	private ArrayList<String> qKey = new ArrayList<String>();
	private ArrayList<String> url = new ArrayList<String>();
	private ArrayList<String> removed = new ArrayList<String>();
	private ArrayList<String> enabled = new ArrayList<String>();
	private ArrayList<String> port = new ArrayList<String>();
	private ArrayList<String> portEnabled = new ArrayList<String>();
	private ArrayList<String> sslPort = new ArrayList<String>();
	private ArrayList<String> sslEnabled = new ArrayList<String>();
	private ArrayList<String> supported = new ArrayList<String>();
	private ArrayList<String> installed = new ArrayList<String>();
	private ArrayList<String> upgraded = new ArrayList<String>();
	private ArrayList<String> allowed = new ArrayList<String>();
	private ArrayList<String> iconShowUp = new ArrayList<String>();
	/**
	 * Number of service elements closed so far; replaceDefaultValue compares each list's size
	 * against it before writing.
	 */
	private int dataCount = 0;
	private int EndParseCount = 0;

	public ArrayList<String> getId() {
		return id;
	}

	/**
	 * Setters append rather than replace, so each call adds a new row to this one column only.
	 * Calling one directly makes this list longer than the others, and replaceDefaultValue then
	 * stops writing to it.
	 */
	public void setId(String id) {
		this.id.add(id);
	}

	public ArrayList<String> getqKey() {
		return qKey;
	}

	public void setqKey(String qKey) {
		this.qKey.add(qKey);
	}

	public ArrayList<String> getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url.add(url);
	}

	public ArrayList<String> getRemoved() {
		return removed;
	}

	public void setRemoved(String removed) {
		this.removed.add(removed);
	}

	public ArrayList<String> getEnabled() {
		return enabled;
	}

	public void setEnabled(String enabled) {
		this.enabled.add(enabled);
	}

	public ArrayList<String> getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port.add(port);
	}

	public ArrayList<String> getPortEnabled() {
		return portEnabled;
	}

	public void setPortEnabled(String portEnabled) {
		this.portEnabled.add(portEnabled);
	}

	public ArrayList<String> getSslPort() {
		return sslPort;
	}

	public void setSslPort(String sslPort) {
		this.sslPort.add(sslPort);
	}

	public ArrayList<String> getSslEnabled() {
		return sslEnabled;
	}

	public void setSslEnabled(String sslEnabled) {
		this.sslEnabled.add(sslEnabled);
	}

	public ArrayList<String> getSupported() {
		return supported;
	}

	public void setSupported(String supported) {
		this.supported.add(supported);
	}

	public ArrayList<String> getInstalled() {
		return installed;
	}

	public void setInstalled(String installed) {
		this.installed.add(installed);
	}

	public ArrayList<String> getUpgraded() {
		return upgraded;
	}

	public void setUpgraded(String upgraded) {
		this.upgraded.add(upgraded);
	}

	public ArrayList<String> getAllowed() {
		return allowed;
	}

	public void setAllowed(String allowed) {
		this.allowed.add(allowed);
	}

	public ArrayList<String> getIconShowUp() {
		return iconShowUp;
	}

	public void setIconShowUp(String iconShowUp) {
		this.iconShowUp.add(iconShowUp);
	}

	public int getDataCount() {
		return dataCount;
	}

	public void increaseDataCount() {
		++dataCount;
	}

	/**
	 * Zeroes only the counter. The lists keep their entries, so afterwards their sizes no longer
	 * equal dataCount.
	 */
	public void ResetDataCount() {
		dataCount = 0;
	}

	/**
	 * Appends the same placeholder to every column so that a full row exists even when the XML
	 * carries no value for some of its columns.
	 */
	public void fillEmptyColumn() {
		String ts = "No Value";
		setId(ts);
		setqKey(ts);
		setUrl(ts);
		setRemoved(ts);
		setEnabled(ts);
		setPort(ts);
		setPortEnabled(ts);
		setSslPort(ts);
		setSslEnabled(ts);
		setSupported(ts);
		setInstalled(ts);
		setUpgraded(ts);
		setAllowed(ts);
		setIconShowUp(ts);

	}

	// Overwrites the placeholder of the latest entry once the list matches the entry count
	void replaceDefaultValue(ArrayList<String> targetList, String targetValue, int amountCheck) {
		// A value is written only when the list already holds at least one entry and its size
		// equals the current count. In every other case the value is dropped.
		if (targetList.size() > 0 && targetList.size() == amountCheck) {
			targetList.set(targetList.size() - 1, targetValue);
		}
	}

	@Override
	public void parserStartElement(String uri, String localName, String qName, String elementValue) {
	}

	@Override
	public void parserEndElement(String uri, String localName, String qName, String elementValue) {
		// A missing value or local name makes the callback return at once, so neither the counter
		// nor the lists change.
		if (elementValue == null || localName == null)
			return;

		// Tag names are compared ignoring case. For example, after two service ends dataCount is 2
		// and each list holds two rows, so a following "id" value replaces id index 1 while the
		// other columns keep "No Value" there. An "id" that arrives before the first service end
		// finds an empty list and is dropped.
		if (localName.equalsIgnoreCase("service")) {
			increaseDataCount();
			fillEmptyColumn();
		} else if (localName.equalsIgnoreCase("id")) {
			replaceDefaultValue(id, elementValue, dataCount);
		} else if (localName.equalsIgnoreCase("qKey")) {
			replaceDefaultValue(qKey, elementValue, dataCount);
		} else if (localName.equalsIgnoreCase("url")) {
			replaceDefaultValue(url, elementValue, dataCount);
		} else if (localName.equalsIgnoreCase("removed")) {
			replaceDefaultValue(removed, elementValue, dataCount);
		} else if (localName.equalsIgnoreCase("enabled")) {
			replaceDefaultValue(enabled, elementValue, dataCount);
		} else if (localName.equalsIgnoreCase("port")) {
			replaceDefaultValue(port, elementValue, dataCount);
		} else if (localName.equalsIgnoreCase("portEnabled")) {
			replaceDefaultValue(portEnabled, elementValue, dataCount);
		} else if (localName.equalsIgnoreCase("sslPort")) {
			replaceDefaultValue(sslPort, elementValue, dataCount);
		} else if (localName.equalsIgnoreCase("sslEnabled")) {
			replaceDefaultValue(sslEnabled, elementValue, dataCount);
		} else if (localName.equalsIgnoreCase("supported")) {
			replaceDefaultValue(supported, elementValue, dataCount);
		} else if (localName.equalsIgnoreCase("installed")) {
			replaceDefaultValue(installed, elementValue, dataCount);
		} else if (localName.equalsIgnoreCase("upgraded")) {
			replaceDefaultValue(upgraded, elementValue, dataCount);
		} else if (localName.equalsIgnoreCase("allowed")) {
			replaceDefaultValue(allowed, elementValue, dataCount);
		} else if (localName.equalsIgnoreCase("iconShowUp")) {
			replaceDefaultValue(iconShowUp, elementValue, dataCount);
		}

	}

}
