/*
 * Mutable holder for four port numbers, a plain and an SSL port for each of two web services, set
 * and read through setters and getters with no range check.
 */
package com.zendavel.qdk.qtshttp.system;

public class SYSServicePorts
{
	/**
	 * Fields keep the int default of 0 until set, so 0 can mean the port was never filled in.
	 */
	private int webFileStationPort;
	private int webFileStationSSLPort;
	private int webPort;
	private int webSSLPort;

	public int getWebFileStationPort()
	{
		return webFileStationPort;
	}

	public void setWebFileStationPort(int webFileStationPort)
	{
		this.webFileStationPort = webFileStationPort;
	}

	public int getWebFileStationSSLPort()
	{
		return webFileStationSSLPort;
	}

	public void setWebFileStationSSLPort(int webFileStationSSLPort)
	{
		this.webFileStationSSLPort = webFileStationSSLPort;
	}

	public int getWebPort()
	{
		return webPort;
	}

	public void setWebPort(int webPort)
	{
		this.webPort = webPort;
	}

	public int getWebSSLPort()
	{
		return webSSLPort;
	}

	public void setWebSSLPort(int webSSLPort)
	{
		this.webSSLPort = webSSLPort;
	}
}
