/*
 * Public entry point for the UDP search. It forwards start, stop, the async start and stop methods
 * and getDeviceList straight to QtsUdpBaseControl. Its port constants repeat the base values and
 * hide them when referenced through this class.
 */
package com.lanmetro.qdk.qtsudp.udpsearch;

import java.net.SocketException;
import java.util.ArrayList;

public class QtsUdpControllPoint extends QtsUdpBaseControl {
	public static final int DEFAULT_SYSTEM_PORT = 8080;
	public static final int DEFAULT_SYSTEM_SECURE_PORT = 443;
	public static final int DEFAULT_WEB_PORT = 80;
	public static final int DEFAULT_WEB_SECURE_PORT = 8081;
	
	public void start() throws SocketException{
		super.start();
	}
	
	public void stop()
	{
		super.stop();
	}
	
	public void asyncStart(final QtsUdpPacketReceivedEvent event){
		super.asyncStart(event);
	}
	
	public void asyncStartEx(final QtsUdpPacketReceivedEvent event) throws SocketException{
		super.asyncStartEx(event);
	}
	
	public void asyncStop(){
		super.asyncStop();
	}
	
	public ArrayList<QtsUdpServerDeviceItem> getDeviceList()
	{
		return super.getDeviceList();
	}
	
}
