/*
 * Holds a render-device list reply: a status string, a device count string and the device entries.
 * The count is stored as given and is never derived from or checked against the list's size.
 */
package com.zendavel.qdk.qtshttpapi.photostation;

import com.lanmetro.common.library.datastruct.multizone.QCL_RenderDeviceInfo;

import java.util.ArrayList;

public class RenderDevicelist {
	
	private String  status = "";
    private String  deviceCount = "";
    private ArrayList<QCL_RenderDeviceInfo> deviceList  = null;
	
	// Setter and Getter method
    public void setStatus(String pstatus){
           status = pstatus;
    } 
    public String getStatus(){
           return status;
    }
    
	public void setDeviceCount(String  pdeviceCount){
		deviceCount = pdeviceCount;
	}	 
	public String getDeviceCount(){
		return deviceCount;
	}	
	
	//create the list on first use so callers never get null
	public ArrayList<QCL_RenderDeviceInfo> getDeviceList(){
		// With no list setter, callers fill the list by adding to this same instance.
		if(deviceList == null)  deviceList = new ArrayList<QCL_RenderDeviceInfo>(); 
		  return deviceList;
	}
	
}
