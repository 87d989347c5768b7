/*
 * Pairs a renderer ID with a display name, both defaulting to empty strings; the class has no
 * logic beyond its accessors.
 */
package com.lanmetro.common.library.datastruct.multizone;

public class QCL_DmcPlayersList {
	private String renderID = "";
	private String deviceName = "";
	
	
	
	public String getRenderID() {
		return renderID;
	}

	public void setRenderID(String renderID) {
		this.renderID = renderID;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public QCL_DmcPlayersList() {
		
	}
}
