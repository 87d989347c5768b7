/*
 * Fills a flat set of system-information strings from SAX end-element events. Each recognized
 * element name, compared ignoring case, writes its text into the matching field through its
 * setter, and unrecognized names are ignored. Values stay as raw text, including CPU usage, memory
 * sizes and the uptime split into day, hour, minute and second parts, so callers do any numeric
 * parsing. Fields start as empty strings, so an element absent from the response reads back as
 * empty.
 */
package com.zendavel.qdk.qtshttpapi.nassystem;

import com.lanmetro.common.library.parser.QCL_BaseSaxXMLParser;

public class XMLGettersSettersSystemInformation implements QCL_BaseSaxXMLParser{
	/**
	 * These fields are package-private, so code in this package can read or write them without
	 * going through the setters.
	 */
	String modelname = "";
	String displaymodelname = "";
	String version = "";
	String build = "";
	String cpu_usage = "";
	String total_memory = "";
	String free_memory = "";
	String nic_cnt = "";
	
	/**
	 * The four uptime parts are stored separately, and no code here combines them into one
	 * duration.
	 */
	String uptime_day = "";
	String uptime_hour = "";
	String uptime_min = "";
	String uptime_sec = "";
	
	public String getModelname() {
		return modelname;
	}
	public void setModelname(String modelname) {
		this.modelname = modelname;
	}
	public String getDisplaymodelname() {
		return displaymodelname;
	}
	public void setDisplaymodelname(String displayModelName) {
		this.displaymodelname = displayModelName;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getBuild() {
		return build;
	}
	public void setBuild(String build) {
		this.build = build;
	}
	public String getCpu_usage() {
		return cpu_usage;
	}
	public void setCpu_usage(String cpu_usage) {
		this.cpu_usage = cpu_usage;
	}
	public String getTotal_memory() {
		return total_memory;
	}
	public void setTotal_memory(String total_memory) {
		this.total_memory = total_memory;
	}
	public String getFree_memory() {
		return free_memory;
	}
	public void setFree_memory(String free_memory) {
		this.free_memory = free_memory;
	}
	
	public String getNic_cnt() {
		return nic_cnt;
	}
	public void setNic_cnt(String nic_cnt) {
		this.nic_cnt = nic_cnt;
	}
	
	public String getUptime_day() {
		return uptime_day;
	}

	public void setUptime_day(String uptime_day) {
		this.uptime_day = uptime_day;
	}

	public String getUptime_hour() {
		return uptime_hour;
	}

	public void setUptime_hour(String uptime_hour) {
		this.uptime_hour = uptime_hour;
	}

	public String getUptime_min() {
		return uptime_min;
	}

	public void setUptime_min(String uptime_min) {
		this.uptime_min = uptime_min;
	}

	public String getUptime_sec() {
		return uptime_sec;
	}

	public void setUptime_sec(String uptime_sec) {
		this.uptime_sec = uptime_sec;
	}

	/**
	 * Start events carry nothing this class needs, so all state comes from end events.
	 */
	@Override
	public void parserStartElement(String uri, String localName,
			String qName, String elementValue) {
	}
	
	/**
	 * A repeated element overwrites the earlier value, so the last occurrence wins; a null name or
	 * value leaves all fields unchanged.
	 */
	@Override
	public void parserEndElement(String uri, String localName,
			String qName, String elementValue) {
		if (elementValue==null || localName==null)
			return;
		// Because the match ignores case, a response element named MODELNAME or modelname also
		// sets this field.
		if (localName.equalsIgnoreCase("modelName")){
			setModelname(elementValue);
		}else if (localName.equalsIgnoreCase("displayModelName")){
			setDisplaymodelname(elementValue);
		}else if (localName.equalsIgnoreCase("version")){
			setVersion(elementValue);
		}else if (localName.equalsIgnoreCase("build")){
			setBuild(elementValue);
		}else if (localName.equalsIgnoreCase("cpu_usage")){
			setCpu_usage(elementValue);
		}else if (localName.equalsIgnoreCase("total_memory")){
			setTotal_memory(elementValue);
		}else if (localName.equalsIgnoreCase("free_memory")){
			setFree_memory(elementValue);
		}else if (localName.equalsIgnoreCase("nic_cnt")){
			setNic_cnt(elementValue);
		}else if (localName.equalsIgnoreCase("uptime_day")){
			setUptime_day(elementValue);
		}else if (localName.equalsIgnoreCase("uptime_hour")){
			setUptime_hour(elementValue);
		}else if (localName.equalsIgnoreCase("uptime_min")){
			setUptime_min(elementValue);
		}else if (localName.equalsIgnoreCase("uptime_sec")){
			setUptime_sec(elementValue);
		}
	}
}
