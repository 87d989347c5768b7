/*
 * Mutable record of device and session details: several variants of the model name, firmware and
 * app versions, a HAL flag, and text fields for user, transcoding, sync, writability, home folder
 * and platform. Each field is stored and returned independently through its own getter and setter.
 * No method checks, converts or derives anything, so a reader gets exactly what the last setter
 * stored.
 */
package com.zendavel.qdk.qtshttp.system;

public class SYSSystemInfo
{
	/**
	 * Unlike every other String field here, status has no initializer, so getStatus returns null
	 * until setStatus is called.
	 */
	private String status;
	private String modelName = "";
	private String deviceModelName = "";
	private String displayModelName = "";
	private String internalModelName = "";
	private String firmwareVersion = "";
	/**
	 * Defaults to false; its accessors are named isHAL and setHAL.
	 */
	private boolean isHAL = false;

	private String userId = "";
	private String appVersion = "";
	/**
	 * rtTranscode, qsync and writable are kept as raw strings rather than booleans, so their form
	 * is whatever text the setter received.
	 */
	private String rtTranscode = "";
	private String qsync = "";
	private String writable = "";
	private String userHome = "";
	private String platform = "";

	public String getDisplayModelName()
	{
		return displayModelName;
	}

	public void setDisplayModelName(String displayModelName)
	{
		this.displayModelName = displayModelName;
	}

	public String getDeviceModelName()
	{
		return deviceModelName;
	}

	public void setDeviceModelName(String deviceModelName)
	{
		this.deviceModelName = deviceModelName;
	}

	public String getFirmwareVersion()
	{
		return firmwareVersion;
	}

	public void setFirmwareVersion(String firmwareVersion)
	{
		this.firmwareVersion = firmwareVersion;
	}

	public String getInternalModelName()
	{
		return internalModelName;
	}

	public void setInternalModelName(String internalModelName)
	{
		this.internalModelName = internalModelName;
	}

	public String getModelName()
	{
		return modelName;
	}

	public void setModelName(String modelName)
	{
		this.modelName = modelName;
	}

	public boolean isHAL()
	{
		return isHAL;
	}

	public void setHAL(boolean HAL)
	{
		isHAL = HAL;
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public String getUserId()
	{
		return userId;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public String getAppVersion()
	{
		return appVersion;
	}

	public void setAppVersion(String appVersion)
	{
		this.appVersion = appVersion;
	}

	public String getRtTranscode()
	{
		return rtTranscode;
	}

	public void setRtTranscode(String rtTranscode)
	{
		this.rtTranscode = rtTranscode;
	}

	public String getQsync()
	{
		return qsync;
	}

	public void setQsync(String qsync)
	{
		this.qsync = qsync;
	}

	public String getWritable()
	{
		return writable;
	}

	public void setWritable(String writable)
	{
		this.writable = writable;
	}

	public String getUserHome()
	{
		return userHome;
	}

	public void setUserHome(String userHome)
	{
		this.userHome = userHome;
	}

	public String getPlatform()
	{
		return platform;
	}

	public void setPlatform(String platform)
	{
		this.platform = platform;
	}
}
