/*
 * Holds two per-protocol limits, concurrent downloads and download rate, both starting at 0. The
 * setters store any int unchanged, and DSConfig keeps one instance for HTTP and one for FTP.
 */
package com.zendavel.qdk.qtshttp.downloadstation;

import java.io.Serializable;

public class DSDownloadProperty implements Serializable
{
	private int maxConcurrentDownload = 0;
	private int maxDownloadRate = 0;
	
	public int getMaxConcurrentDownload()
	{
		return maxConcurrentDownload;
	}
	
	public void setMaxConcurrentDownload(int maxConcurrentDownload)
	{
		this.maxConcurrentDownload = maxConcurrentDownload;
	}
	
	public int getMaxDownloadRate()
	{
		return maxDownloadRate;
	}
	
	public void setMaxDownloadRate(int maxDowmloadRate)
	{
		this.maxDownloadRate = maxDowmloadRate;
	}
}
