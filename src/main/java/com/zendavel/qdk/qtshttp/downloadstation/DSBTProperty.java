/*
 * Holds torrent download settings as a mutable serializable bean: connection and rate limits,
 * proxy details, sharing targets, torrent limits, UPnP forwarding, DHT, encryption and a port
 * range. Every setter stores its argument unchanged with no range or consistency checks, so
 * out-of-range values such as negative rates are kept as given. Numeric limits start at 0 and
 * strings start empty, while the DHT port and the port pair start at fixed non-zero defaults.
 */
package com.zendavel.qdk.qtshttp.downloadstation;

import java.io.Serializable;

public class DSBTProperty implements Serializable
{
	/**
	 * These four limits start at 0 and accept any int, negatives included, since their setters
	 * check nothing.
	 */
	private int maxConnection = 0;
	private int maxConcurrentDownload = 0;
	private int maxDownloadRate = 0;
	private int maxUploadRate = 0;
	
	/**
	 * Proxy fields are independent: turning proxyAuth on or off neither requires nor clears
	 * proxyUserName and proxyPassword.
	 */
	private String proxyHostname = "";
	private boolean proxyAuth = false;
	private String proxyUserName = "";
	private String proxyPassword = "";
	private int proxyPort = 0;
	private int proxyType = 0;
	
	private double shareRate = 0.0;
	private int shareTime = 0;
	
	private int torrentMaxConnection = 0;
	private int torrentMaxUploadRate = 0;
	
	private boolean upnpForward = false;
	
	private boolean dht = false;
	/**
	 * The default DHT port 6681 lies below the default 6881 to 6889 pair, so the defaults do not
	 * collide.
	 */
	private int dhtPort = 6681;
	private boolean encrypt = false;
	
	/**
	 * Nothing keeps portFrom at or below portTo; each setter changes one end alone, so setting
	 * portFrom to 7000 while portTo is still 6889 is accepted.
	 */
	private int portFrom = 6881;
	private int portTo = 6889;
	
	public int getMaxConnection()
	{
		return maxConnection;
	}
	
	public void setMaxConnection(int maxConnection)
	{
		this.maxConnection = maxConnection;
	}
	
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
	
	public int getMaxUploadRate()
	{
		return maxUploadRate;
	}
	
	public void setMaxUploadRate(int maxUploadRate)
	{
		this.maxUploadRate = maxUploadRate;
	}
	
	public String getProxyHostname()
	{
		return proxyHostname;
	}
	
	public void setProxyHostname(String proxyHostname)
	{
		this.proxyHostname = proxyHostname;
	}
	
	public boolean isProxyAuth()
	{
		return proxyAuth;
	}
	
	public void setProxyAuth(boolean proxyAuth)
	{
		this.proxyAuth = proxyAuth;
	}
	
	public String getProxyUserName()
	{
		return proxyUserName;
	}
	
	public void setProxyUserName(String proxyUserName)
	{
		this.proxyUserName = proxyUserName;
	}
	
	public String getProxyPassword()
	{
		return proxyPassword;
	}
	
	public void setProxyPassword(String proxyPassword)
	{
		this.proxyPassword = proxyPassword;
	}
	
	public int getProxyPort()
	{
		return proxyPort;
	}
	
	public void setProxyPort(int proxyPort)
	{
		this.proxyPort = proxyPort;
	}
	
	public int getProxyType()
	{
		return proxyType;
	}
	
	public void setProxyType(int proxyType)
	{
		this.proxyType = proxyType;
	}
	
	public double getShareRate()
	{
		return shareRate;
	}
	
	public void setShareRate(double shareRate)
	{
		this.shareRate = shareRate;
	}
	
	public int getShareTime()
	{
		return shareTime;
	}
	
	public void setShareTime(int shareTime)
	{
		this.shareTime = shareTime;
	}
	
	public int getTorrentMaxConnection()
	{
		return torrentMaxConnection;
	}
	
	public void setTorrentMaxConnection(int torrentMaxConnection)
	{
		this.torrentMaxConnection = torrentMaxConnection;
	}
	
	public int getTorrentMaxUploadRate()
	{
		return torrentMaxUploadRate;
	}
	
	public void setTorrentMaxUploadRate(int torrentMaxUploadRate)
	{
		this.torrentMaxUploadRate = torrentMaxUploadRate;
	}
	
	/**
	 * Bean introspection names this property from the method, giving UPnPForward rather than the
	 * field name upnpForward.
	 */
	public boolean isUPnPForward()
	{
		return upnpForward;
	}
	
	public void setUPnPForward(boolean upnpForward)
	{
		this.upnpForward = upnpForward;
	}
	
	/**
	 * Likewise the DHT accessors expose properties named DHT and DHTPort to bean introspection,
	 * not dht and dhtPort.
	 */
	public boolean isDHT()
	{
		return dht;
	}
	
	public void setDHT(boolean dht)
	{
		this.dht = dht;
	}
	
	public int getDHTPort()
	{
		return dhtPort;
	}
	
	public void setDHTPort(int dhtPort)
	{
		this.dhtPort = dhtPort;
	}
	
	public boolean isEncrypt()
	{
		return encrypt;
	}
	
	public void setEncrypt(boolean encrypt)
	{
		this.encrypt = encrypt;
	}
	
	public int getPortFrom()
	{
		return portFrom;
	}
	
	public void setPortFrom(int portFrom)
	{
		this.portFrom = portFrom;
	}
	
	public int getPortTo()
	{
		return portTo;
	}
	
	public void setPortTo(int portTo)
	{
		this.portTo = portTo;
	}
}
