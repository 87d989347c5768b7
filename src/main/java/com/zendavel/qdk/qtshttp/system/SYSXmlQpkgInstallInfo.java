/*
 * Pairs a platform ID with an install location; the install-path parser creates one per qualifying
 * location element.
 */
package com.zendavel.qdk.qtshttp.system;

public class SYSXmlQpkgInstallInfo
{
	private String mPlatformID = "";
	private String mLocation = "";

	public String getPlatformID()
	{
		return mPlatformID;
	}

	public void setPlatformID(String platformID)
	{
		this.mPlatformID = platformID;
	}

	public String getLocation()
	{
		return mLocation;
	}

	public void setLocation(String location)
	{
		this.mLocation = location;
	}
}
