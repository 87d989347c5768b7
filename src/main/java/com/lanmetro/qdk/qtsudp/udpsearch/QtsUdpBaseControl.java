/*
 * Finds servers on the local network over UDP. A request header is broadcast from a socket bound
 * to port 8097. Reply datagrams whose bytes 6 and 7 match the reply preamble are either parsed
 * into device items (start and searchDevice) or handed raw to a callback (asyncStart and
 * asyncStartEx). The socket, the broadcast address and the device list are static, so all
 * instances share one session, and openSocket closes any earlier socket first. Each receive loop
 * runs on its own thread and ends when receive throws or the shared socket is null, which stop and
 * asyncStop bring about through closeSocket.
 */
package com.lanmetro.qdk.qtsudp.udpsearch;

import com.lanmetro.debugtools.DebugLog;
import com.lanmetro.qdk.qtsudp.protocol.QtsUdpFinderCmdHeader;
import com.lanmetro.qdk.qtsudp.protocol.QtsUdpProtocols;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.channels.DatagramChannel;
import java.util.ArrayList;
import java.util.Iterator;

public class QtsUdpBaseControl {
	public static final int DEFAULT_SYSTEM_PORT = 8080;
	public static final int DEFAULT_SYSTEM_SECURE_PORT = 443;
	public static final int DEFAULT_WEB_PORT = 80;
	public static final int DEFAULT_WEB_SECURE_PORT = 8081;
	private static final int DEFAULT_UDP_PORT = 8097;
	
	/**
	 * Shared by all instances and threads; closeSocket sets it to null, and the receive loops
	 * check for that null to stop.
	 */
	private static DatagramSocket socket = null;
	private static InetAddress brocastAddr = null;
	/**
	 * Filled by the searchDevice thread with one item per distinct header MAC string.
	 * getDeviceList hands out this same list object, so it grows while a search is running.
	 */
	private static ArrayList<QtsUdpServerDeviceItem> serverDeviceList = new ArrayList<QtsUdpServerDeviceItem>();
	private Thread mRecvThread = null;
	/**
	 * Checked by the async receive loops before each receive.
	 */
	private boolean mCancel = false;
	public QtsUdpBaseControl()
	{
	}
	/**
	 * The socket must be open before sendPacket uses it. searchDevice reads the replies on a
	 * background thread, so this returns before any device is found.
	 */
	public void start() throws SocketException
	{
		openSocket();
		sendPacket();
		searchDevice();
	}
	
	public void stop()
	{
		closeSocket();
	}
	
	/**
	 * Any earlier receive thread is interrupted before a new one is made. Here the socket is
	 * opened on the new thread, so an open failure is only logged and never reaches the caller.
	 */
	public void asyncStart(final QtsUdpPacketReceivedEvent event){
		if(mRecvThread != null){
			if(mRecvThread.isAlive())
				mRecvThread.interrupt();
			mRecvThread = null;
		}
		mRecvThread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					openSocket();
				} catch (SocketException e1) {
					DebugLog.log(e1);
				}
				sendPacket();
				mCancel = false;
				while(!mCancel)
				{
					try{
						if(socket != null)
						{
							byte[] buf = new byte[1024];
							DatagramPacket packet = new DatagramPacket(buf, buf.length);
							socket.receive(packet);
							// server reply preamble
							if(buf[6] == 0x53 && buf[7] == 0x65)
							{
								if(event != null){
									QtsUdpPacketReceivedEventParam param = new QtsUdpPacketReceivedEventParam();
									InetAddress hostall = packet.getAddress();
									String hostStr = hostall.toString();
									hostStr = hostStr.substring(hostStr.indexOf("/")+1, hostStr.length());
									param.setLocalAddress(hostStr);
									// The whole 1024-byte buffer is passed, not just
									// packet.getLength() bytes; the param keeps its own copy.
									param.setByteArrayData(buf);
									event.fire(param);
								}
							}
						}
						else
						{
							DebugLog.log("Socket isn't open or Socket is closed");
							break;
						}
					}
					catch(SocketTimeoutException e)
					{
						DebugLog.log("Status: Socket time out");
						closeSocket();
						break;
					}
					catch(Exception ex)
					{
						DebugLog.log(ex);
						// In this code, interrupts come from asyncStart, asyncStartEx and
						// asyncStop when they replace or end this thread. In that case the socket
						// is not closed here.
						if(!Thread.currentThread().isInterrupted())
							closeSocket();
						break;
					}
				}
			}
		});
		mRecvThread.start();
	}
	
	/**
	 * Unlike asyncStart, this opens the socket and sends the request on the caller's thread before
	 * the receive thread starts.
	 */
	public void asyncStartEx(final QtsUdpPacketReceivedEvent event) throws SocketException{
		openSocket();
		sendPacket();
		mCancel = false;
		// Records the socket this session opened, so the error path closes the shared socket only
		// if no later start has replaced it.
		final DatagramSocket recvSocket = socket;
		if(mRecvThread != null){
			if(mRecvThread.isAlive())
				mRecvThread.interrupt();
			mRecvThread = null;
		}
		mRecvThread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				while(!mCancel)
				{
					try{
						if(socket != null)
						{
							byte[] buf = new byte[1024];
							DatagramPacket packet = new DatagramPacket(buf, buf.length);
							socket.receive(packet);
							if(buf[6] == 0x53 && buf[7] == 0x65)
							{
								if(event != null){
									QtsUdpPacketReceivedEventParam param = new QtsUdpPacketReceivedEventParam();
									InetAddress hostall = packet.getAddress();
									String hostStr = hostall.toString();
									hostStr = hostStr.substring(hostStr.indexOf("/")+1, hostStr.length());
									param.setLocalAddress(hostStr);
									param.setByteArrayData(buf);
									event.fire(param);
								}
							}
						}
						else
						{
							DebugLog.log("Socket isn't open or Socket is closed");
							break;
						}
					}
					catch(SocketTimeoutException e)
					{
						DebugLog.log("Status: Socket time out");
						closeSocket();
						break;
					}
					catch(Exception ex)
					{
						DebugLog.log(ex);
						if(socket == recvSocket)
							closeSocket();
						break;
					}
				}
			}
		});
		mRecvThread.start();
	}
	
	/**
	 * Closing the socket makes a blocked receive throw, which ends the loop. mCancel stops a loop
	 * that is between receives.
	 */
	public void asyncStop(){
		mCancel = true;
		closeSocket();
		if(mRecvThread != null){
			if(mRecvThread.isAlive())
				mRecvThread.interrupt();
			mRecvThread = null;
		}
	}
	
	/**
	 * Builds the search request and broadcasts it. Errors, including a null socket after a failed
	 * open, are logged and not thrown.
	 */
	private void sendPacket()
	{
		QtsUdpFinderCmdHeader cmdHeader = null;
		 
		try
		{
			cmdHeader = new QtsUdpFinderCmdHeader();
			// client request preamble
			cmdHeader.preamble[6] = 0x43;
			cmdHeader.preamble[7] = 0x6C;
			cmdHeader.cmd = 0x01;
			
			// Integer.getInteger reads the system property lanmetro.udp.port and falls back to
			// 8097, the same port the socket binds to.
			DatagramPacket pingPacket = new DatagramPacket(cmdHeader.ObjectToByte(), cmdHeader.getLength(), brocastAddr, Integer.getInteger("lanmetro.udp.port", DEFAULT_UDP_PORT));
			socket.send(pingPacket);
		}
		catch(Exception ex)
		{
			DebugLog.log(ex);
		}
	}
	
	public void searchDevice()
	{
		// Captured so the error path below closes the shared socket only if no later openSocket
		// has replaced it.
		final DatagramSocket recvSocket = socket;
		new Thread(){
			public void run()
			{
				String preamble = "";
				// Each new search starts from an empty list.
				if(serverDeviceList != null)
					serverDeviceList.clear();
				while(socket != null)
				{
					try
					{
						boolean find = false;
						byte[] buf = new byte[1024];
						DatagramPacket pingPacket = new DatagramPacket(buf, buf.length);
						socket.receive(pingPacket);
						
						// This is the same reply check as in the async loops; any other datagram
						// is ignored and the loop receives again.
						if(buf[6] == 0x53 && buf[7] == 0x65)
						{
							DebugLog.log("=======================================");
							String localAddress = pingPacket.getAddress().toString();
							localAddress = localAddress.substring(localAddress.indexOf("/")+1, localAddress.length());
							DebugLog.log("address: "+localAddress);
							byte[] b_devicename = new byte[1024];
							// tag 1: server name
							QtsUdpProtocols.getTagData(buf, buf.length, 1, b_devicename, b_devicename.length);
							// The String spans all 1024 bytes. trim later removes the trailing
							// zero bytes, because it strips every char up to U+0020.
							String devicename = new String(b_devicename, 0, b_devicename.length);
							DebugLog.log("Server name: "+devicename.trim());
							// This header MAC string is the key used below to drop repeat replies
							// from the same server.
							preamble = QtsUdpProtocols.getCmdHeaderMacAddress(buf);
							int isConfigured = QtsUdpProtocols.getTagDataInt(buf, buf.length, 32);
							DebugLog.log("Server is configured: " + isConfigured);
							String fw_version = QtsUdpProtocols.getVersionNumber(buf, buf.length);
							DebugLog.log("Server FW version: "+fw_version);
							for(int i=0; i<b_devicename.length; i++)
								b_devicename[i] = 0x00;
							int isWebEnable = 0x0;
							isWebEnable = QtsUdpProtocols.getTagDataInt(buf, buf.length, 257);
							DebugLog.log("Server is Web Enable: "+isWebEnable);
							int isSecureWebEnable = 0x0;
							isSecureWebEnable = QtsUdpProtocols.getTagDataInt(buf, buf.length, 258);
							DebugLog.log("Server is Secure Web Enable: "+isSecureWebEnable);
							int isSecureAdminEnable = 0x0;
							isSecureAdminEnable = QtsUdpProtocols.getTagDataInt(buf, buf.length, 259);
							DebugLog.log("Server is Secure Admin Enable: "+isSecureAdminEnable);
							
							int PortNumber = 0x0;
							PortNumber = QtsUdpProtocols.getTagDataInt(buf, buf.length, 53);
							// A missing or non-positive tag value becomes -1, which marks "no
							// port".
							if(PortNumber <= 0)
								PortNumber = -1;
							DebugLog.log("Server system port: "+PortNumber);
							int SecurePortNumber = 0x0;
							SecurePortNumber = QtsUdpProtocols.getTagDataInt(buf, buf.length, 263);
							if(SecurePortNumber <= 0 || isSecureAdminEnable == 0x0)
								SecurePortNumber = -1;
							DebugLog.log("Server system secure port: "+SecurePortNumber);
							
							int WebPortNumber = 0x0;
							WebPortNumber = QtsUdpProtocols.getTagDataInt(buf, buf.length, 261);
							// A port counts only when its enable flag is non-zero: tag 261 holding
							// 80 with tag 257 at 0 gives -1.
							if(WebPortNumber <= 0 || isWebEnable == 0x0)
								WebPortNumber = -1;
							DebugLog.log("Server web port: "+WebPortNumber);
							int WebSecurePortNumber = 0x0;
							WebSecurePortNumber = QtsUdpProtocols.getTagDataInt(buf, buf.length, 262);
							if(WebSecurePortNumber <= 0 || isSecureWebEnable == 0x0)
								WebSecurePortNumber = -1;
							DebugLog.log("Server web secure port: "+WebSecurePortNumber);
							
							b_devicename = new byte[1024];
							// tag 552: myQNAPcloud address
							QtsUdpProtocols.getTagData(buf, buf.length, 552, b_devicename, b_devicename.length);
							// An all-zero tag 552 buffer means no value, so the address becomes an
							// empty string.
							boolean useable = false;
							for(int i=0; i<b_devicename.length; i++){
								if(b_devicename[i] != 0x00){
									useable = true;
								}
							}
							String MyQNAPCloudAddress = new String(b_devicename, 0, b_devicename.length);
							if(!useable)
								MyQNAPCloudAddress = "";
							DebugLog.log("myqnapcloud = "+MyQNAPCloudAddress.trim());
							
							// A reply whose preamble is already in the list is dropped, so the
							// first reply from each server is the one kept.
							if(serverDeviceList != null && serverDeviceList.size() > 0)
							{
								Iterator<QtsUdpServerDeviceItem> it = serverDeviceList.iterator();
								while(it.hasNext())
								{
									QtsUdpServerDeviceItem item = it.next();
									if(item.getPreamble().equals(preamble))
									{
										find = true;
									}
								}
							}
							//using mac tag
							ArrayList<byte[]> macList = QtsUdpProtocols.getMacAddressListInBytes(buf);
							
							if(!find)
							{
								QtsUdpServerDeviceItem serverItem = new QtsUdpServerDeviceItem.Builder().setServerName(devicename.trim())
										.setLocalAddress(localAddress.toString())
										.setIsConfigured(isConfigured)
										.setAdminPortNumber(PortNumber)
										.setAdminSecurePortNumber(SecurePortNumber)
										.setWebPort(WebPortNumber)
										.setWebSecurePort(WebSecurePortNumber)
										.setMacList(macList)
										.setPreamble(preamble)
										.setFirmwareVersion(fw_version)
										.setIsSecureWebEnable(isSecureWebEnable)
										.setIsSecureAdminEnable(isSecureAdminEnable)
										.setMyqnapCloud(MyQNAPCloudAddress.trim())
										.build();

								serverDeviceList.add(serverItem);
							}
						}
					}
					catch(SocketTimeoutException ex)
					{
						// Leaving here ends the search, and the list keeps the devices found so
						// far.
						DebugLog.log("Status: Socket time out");
						closeSocket();
						return;
					}
					catch(Exception ex)
					{
						DebugLog.log(ex);
						if(socket == recvSocket)
							closeSocket();
						return;
					}
				}
				DebugLog.log("Socket isn't open or Socket is closed");
				return;
			}
		}.start();
	}
	
	/**
	 * Returns the live shared list, not a copy. The null branch is reached only if the static
	 * field is null.
	 */
	public ArrayList<QtsUdpServerDeviceItem> getDeviceList()
	{
		if(serverDeviceList != null)
			return serverDeviceList;
		return null;
	}
	
	/**
	 * Only empties the list and sends no new request. The list refills only from replies that
	 * still arrive while a search socket is open.
	 */
	public void reSearch()
	{
		serverDeviceList.clear();
	}
	
	/**
	 * A socket that is already closed but still non-null is left as it is. Otherwise, nulling the
	 * field is what stops the receive loops.
	 */
	private void closeSocket()
	{
		if(socket != null && !socket.isClosed())
		{
			socket.close();
			socket = null;
		}
	}
	
	/**
	 * Failures are logged rather than thrown, so callers can only check the socket field. It stays
	 * null if the channel could not be opened.
	 */
	private void openSocket() throws SocketException
	{
		try 
		{
			closeSocket();
			// The settings "lanmetro.udp.broadcast" and "lanmetro.udp.port" (read in sendPacket) point the
			// request elsewhere: 127.0.0.1 and the stand-in NAS's port in runs and tests.
			brocastAddr = InetAddress.getByName(System.getProperty("lanmetro.udp.broadcast", "255.255.255.255"));
			DatagramChannel dc = DatagramChannel.open();
			socket = dc.socket();
			
			socket.setReuseAddress(true);
			socket.setBroadcast(true);
			
			InetAddress hostAddress = InetAddress.getByName("0.0.0.0");
			InetSocketAddress hostPort = new InetSocketAddress(hostAddress, DEFAULT_UDP_PORT);
			socket.bind(hostPort);
		}
		catch (UnknownHostException e) {
			DebugLog.log(e);
		} catch (IOException e) {
			DebugLog.log(e);
		}
	}
}
