/*
 * Parsed volume list held as three parallel string lists plus an item count. Each setter appends,
 * and the count is raised separately per row, so the lists line up by index only when every row
 * supplies all three values.
 */
package com.zendavel.qdk.qtshttp.system;

import java.util.ArrayList;

public class SYSXmlVolumeInfo
{
	private ArrayList<String> volumeNo = new ArrayList<String>();
	private ArrayList<String> volumeLabel = new ArrayList<String>();
	private ArrayList<String> volumeStatus = new ArrayList<String>();
	/**
	 * Counts row end tags, not list entries.
	 */
	private int mItemCount = 0;

	public int getItemCount()
	{
		return mItemCount;
	}

	public void increaseItemCount()
	{
		mItemCount++;
	}

	public ArrayList<String> getVolumeNo()
	{
		return volumeNo;
	}

	public void setVolumeNo(String no)
	{
		volumeNo.add(no);
	}

	public ArrayList<String> getVolumeLabel()
	{
		return volumeLabel;
	}

	public void setVolumeLabel(String label)
	{
		volumeLabel.add(label);
	}

	public ArrayList<String> getVolumeStatus()
	{
		return volumeStatus;
	}

	public void setVolumeStatus(String status)
	{
		volumeStatus.add(status);
	}
}
