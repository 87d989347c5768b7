/*
 * Holds the device name, ID and type shared by multizone output records; subclasses write these
 * protected fields directly, so the base getters return whatever a subclass last mirrored into
 * them.
 */
package com.lanmetro.common.library.datastruct.multizone;

public class QCL_BaseMultizoneInfo {
	protected String deviceName = "";
	protected String deviceID = "";
	protected String deviceType = "";
	
	public String getBaseDeviceName() { return deviceName; }
	public void setBaseDeviceName(String name) {  deviceName = name; }

	public String getBaseDeviceID() { return deviceID; }
	public void setBaseDeviceID(String id) { deviceID = id; }

	public String getBaseDeviceType() { return deviceType; }
	public void setBaseDeviceType(String type) { deviceType = type; }
	
}
