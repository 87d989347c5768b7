/*
 * Mutable record of one volume's number, label and status code, with the strings starting empty
 * and the status starting at -1.
 */
package com.zendavel.qdk.qtshttp.system;

public class SYSVolumeInfo
{
	/**
	 * The volume number is kept as text, not as an int.
	 */
	private String volumeNumber = "";
	private String volumeLabel = "";
	private int volumeStatus = -1;

	public String getVolumeLabel()
	{
		return volumeLabel;
	}

	public void setVolumeLabel(String volumeLabel)
	{
		this.volumeLabel = volumeLabel;
	}

	public String getVolumeNumber()
	{
		return volumeNumber;
	}

	public void setVolumeNumber(String volumeNumber)
	{
		this.volumeNumber = volumeNumber;
	}

	public int getVolumeStatus()
	{
		return volumeStatus;
	}

	public void setVolumeStatus(int volumeStatus)
	{
		this.volumeStatus = volumeStatus;
	}
}
