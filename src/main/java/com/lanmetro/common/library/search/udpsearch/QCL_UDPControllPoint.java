/*
 * Gives the search calls of QCL_UDPBaseControl this class's name, passing each call straight to
 * the superclass, and repeats its four default port constants with the same values.
 */
package com.lanmetro.common.library.search.udpsearch;

import java.net.SocketException;
import java.util.ArrayList;

public class QCL_UDPControllPoint extends QCL_UDPBaseControl {

	public static final int DEFAULT_WEB_PORT = 80;
	public static final int DEFAULT_WEB_SECURE_PORT = 8081;
	public static final int DEFAULT_SYSTEM_PORT = 8080;
	public static final int DEFAULT_SYSTEM_SECURE_PORT = 443;
	
	public void start() throws SocketException {
		super.start();
	}
			
	public void stop() {
		super.stop();
	}
	
	public void asyncStart(final QCL_PacketReceivedEvent event) {
		super.asyncStart( event );
    }
	
	public void asyncStartEx(final QCL_PacketReceivedEvent event) throws SocketException {
		super.asyncStartEx( event );
    }
    
	public void asyncStop() {
		super.asyncStop();
	}
	
	/**
	 * Returns the same shared list as the superclass, so callers must hold its lock while reading.
	 */
	public ArrayList<QCL_ServerDeviceItem> getDeviceList() {
		return super.getDeviceList();
	}

}
