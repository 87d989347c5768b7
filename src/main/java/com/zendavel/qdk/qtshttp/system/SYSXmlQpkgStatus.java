/*
 * Result of the package status parse: one platform string plus six parallel lists. Each list
 * setter appends. The status parser adds to all six lists and raises mItemCount together once per
 * qItem. Filled that way, index i in every list describes the same item, and the count equals each
 * list's length.
 */
package com.zendavel.qdk.qtshttp.system;

import java.util.ArrayList;

public class SYSXmlQpkgStatus
{
	private int mItemCount = 0;
	/**
	 * A single value that each setPlatform overwrites, unlike the list fields.
	 */
	private String mPlatform = "";
	private ArrayList<String> mName = new ArrayList<String>();
	private ArrayList<String> mDisplayName = new ArrayList<String>();
	private ArrayList<String> mEnable = new ArrayList<String>();
	private ArrayList<String> mInstalled = new ArrayList<String>();
	private ArrayList<String> mStatus = new ArrayList<String>();
	private ArrayList<String> mInstallPath = new ArrayList<String>();

	public int getItemCount()
	{
		return mItemCount;
	}

	public void increaseItemCount()
	{
		this.mItemCount++;
	}

	/**
	 * Returns the stored list itself, so changes made by a caller alter this object's data.
	 */
	public ArrayList<String> getDisplayName()
	{
		return mDisplayName;
	}

	public void setDisplayName(String mDisplayName)
	{
		this.mDisplayName.add(mDisplayName);
	}

	public ArrayList<String> getEnable()
	{
		return mEnable;
	}

	public void setEnable(String mEnable)
	{
		this.mEnable.add(mEnable);
	}

	public ArrayList<String> getInstalled()
	{
		return mInstalled;
	}

	public void setInstalled(String mInstalled)
	{
		this.mInstalled.add(mInstalled);
	}

	public ArrayList<String> getInstallPath()
	{
		return mInstallPath;
	}

	public void setInstallPath(String mInstallPath)
	{
		this.mInstallPath.add(mInstallPath);
	}

	public ArrayList<String> getName()
	{
		return mName;
	}

	public void setName(String mName)
	{
		this.mName.add(mName);
	}

	public String getPlatform()
	{
		return mPlatform;
	}

	public void setPlatform(String mPlatform)
	{
		this.mPlatform = mPlatform;
	}

	public ArrayList<String> getStatus()
	{
		return mStatus;
	}

	public void setStatus(String mStatus)
	{
		this.mStatus.add(mStatus);
	}
}
