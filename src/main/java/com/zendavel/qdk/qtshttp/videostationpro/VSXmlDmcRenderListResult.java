package com.zendavel.qdk.qtshttp.videostationpro;

import java.util.ArrayList;

/**
 * Holds status, the reported device count, and the parsed devices.
 */
public class VSXmlDmcRenderListResult
{

	//XML data
	// Status		deviceCount		deviceList
	private String status = "";
	/**
	 * Stored as the raw XML string; it is not checked against the size of deviceList.
	 */
	private String deviceCount = "";
	private ArrayList<VSXmlDmcRenderDeviceInfo> deviceList = null;
	
	public VSXmlDmcRenderListResult()
	{
	}
	
	/** Set XML "Status" */
	public void setStatus(String status)
	{
		this.status = status;
	}

	/** Get XML "Status" */
	public String getStatus()
	{
		return status;
	}
	
	/** Set XML "deviceCount" */
	public void setDeviceCount(String deviceCount)
	{
		this.deviceCount = deviceCount;
	}

	/** Get XML "deviceCount" */
	public String getDeviceCount()
	{
		return deviceCount;
	}
	
	/**
	 * @return deviceList
	 */
	public ArrayList<VSXmlDmcRenderDeviceInfo> getDeviceList()
	{
		// Created on first access, so callers never get null.
		if (deviceList == null) 
		{
				deviceList = new ArrayList<VSXmlDmcRenderDeviceInfo>();
		}
		
		return deviceList;
	}
	

}
