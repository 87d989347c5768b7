/*
 * Groups Download Station settings into five sections: global, torrent, HTTP, FTP and RSS. Each
 * section is held by reference and replaced whole through its setter. No field is initialized, so
 * each getter returns null until the matching setter runs.
 */
package com.zendavel.qdk.qtshttp.downloadstation;

import java.io.Serializable;

public class DSConfig implements Serializable
{
	private DSGlobalProperty globalProperty;
	private DSBTProperty btProperty;
	/**
	 * HTTP and FTP share the DSDownloadProperty type; passing one instance to both setters makes
	 * them a single shared object.
	 */
	private DSDownloadProperty httpProperty;
	private DSDownloadProperty ftpPropery;
	private DSRSSProperty rssProperty;
	
	public DSGlobalProperty getGlobalProperty()
	{
		return this.globalProperty;
	}
	
	public void setGlobalProperty(DSGlobalProperty globalProperty)
	{
		this.globalProperty = globalProperty;
	}
	
	public DSBTProperty getBTProperty()
	{
		return this.btProperty;
	}
	
	public void setBTProperty(DSBTProperty btProperty)
	{
		this.btProperty = btProperty;
	}
	
	public DSDownloadProperty getHTTPProperty()
	{
		return this.httpProperty;
	}
	
	public void setHTTPProperty(DSDownloadProperty httpProperty)
	{
		this.httpProperty = httpProperty;
	}
	
	public DSDownloadProperty getFTPProperty()
	{
		return this.ftpPropery;
	}
	
	public void setFTPProperty(DSDownloadProperty ftpProperty)
	{
		this.ftpPropery = ftpProperty;
	}
	
	public DSRSSProperty getRSSProperty()
	{
		return this.rssProperty;
	}
	
	public void setRSSProperty(DSRSSProperty rssProperty)
	{
		this.rssProperty = rssProperty;
	}
	
}
