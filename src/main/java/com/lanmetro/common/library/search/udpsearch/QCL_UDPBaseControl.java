/*
 * Broadcasts a discovery request over UDP and reads replies on the same socket, keeping only those
 * with 'S' and 'e' at bytes 6 and 7. Each call path opens the socket (openSocket), sends one
 * request (sendPacket), then reads replies in one of two ways: searchDevice decodes each reply
 * into a device item in a shared list, while the async loops hand each raw reply buffer to a
 * caller's event. The socket, broadcast address and device list are static, so every instance and
 * thread shares them. A timeout or error ends a reading loop and closes the socket.
 */
package com.lanmetro.common.library.search.udpsearch;

import com.lanmetro.common.library.search.udp.protocol.QCL_FinderCmdHeader;
import com.lanmetro.common.library.search.udp.protocol.QCL_Protocols;
import com.lanmetro.debugtools.DebugLog;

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

public class QCL_UDPBaseControl {

	/**
	 * Used as the local bind port and, unless the lanmetro.udp.port setting gives another, as the
	 * request's destination port.
	 */
	private static final int DEFAULT_UDP_PORT = 8097;
	public static final int DEFAULT_WEB_PORT = 80;
	public static final int DEFAULT_WEB_SECURE_PORT = 8081;
	public static final int DEFAULT_SYSTEM_PORT = 8080;
	public static final int DEFAULT_SYSTEM_SECURE_PORT = 443;
	
	/**
	 * Replaced by each openSocket and set to null by closeSocket; the receive loops stop when they
	 * see null.
	 */
	private static DatagramSocket socket = null;
	private static InetAddress brocastAddr = null;
	
	/**
	 * Changed only under the list's own lock: cleared when a search thread starts and by reSearch,
	 * and added to by searchDevice.
	 */
	private static ArrayList<QCL_ServerDeviceItem> serverDeviceList = new ArrayList<QCL_ServerDeviceItem>();
	
	/**
	 * Returns as soon as the reader thread is started, without waiting for replies; items appear
	 * in getDeviceList as they arrive.
	 */
	public void start() throws SocketException {
		try {
			openSocket();
			sendPacket();
			searchDevice();
		} catch (SocketException e) {
			throw e;
		}
	}
	
	public void stop() {
		closeSocket();
	}

	private Thread mRecvThread = null;
	/**
	 * Checked once per received datagram; asyncStop sets it before closing the socket, so the loop
	 * exits instead of reading again.
	 */
	private boolean mCancel = false;
	/**
	 * Stops any earlier reader, then runs open, send and receive on a new thread, so the caller
	 * returns at once; an open failure is only logged and the send is still tried.
	 */
	public void asyncStart(final QCL_PacketReceivedEvent event) {
		if( mRecvThread != null ) {
			if( mRecvThread.isAlive() ) {
				mRecvThread.interrupt();
			}
			mRecvThread = null;
		}		
		
		mRecvThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					openSocket();
				} catch (SocketException e) {
					DebugLog.log(e);
				}
				
				sendPacket();
				
						mCancel = false;
						// Remembers which socket this loop reads, so its error path closes that
						// socket only if no later open has replaced it.
						final DatagramSocket recvSocket = socket;
						recv: while( !mCancel ) {
							try {
								if( socket != null ) {
									byte[] buf = new byte[1024];
									DatagramPacket packet = new DatagramPacket(buf, buf.length);
	
									socket.receive(packet); // will be blocked!
									
									// The request carries 'C' and 'l' at these bytes, so a
									// broadcast copy of it arriving on this socket is skipped.
									if( buf[6] == 'S' && buf[7] == 'e' ) {
										if( event != null ) {
											QCL_PacketReceivedEventParam eventParam = new QCL_PacketReceivedEventParam();
		
											InetAddress address = packet.getAddress();

											String localAddress = address.toString();
											localAddress = localAddress.substring( localAddress.indexOf("/") + 1, localAddress.length() );
								
											eventParam.setLocalAddress(localAddress);
				        					// The whole 1024-byte buffer is passed, not just the
				        					// received length; a new buffer per datagram keeps
				        					// data from earlier events from being overwritten.
				        					eventParam.setByteArrayData(buf);
				        					
				        					event.fire(eventParam);
										}
									}
								} else {
									DebugLog.log("Socket isn't open or Socket is closed");
									break recv;
								}
							} catch (SocketTimeoutException e) {
								DebugLog.log("Status: Socket time out");
								// A timeout closes whichever socket is current, while the general
								// error path below closes only the one this loop started with.
								closeSocket();
								break recv;
							} catch (Exception e) {
								DebugLog.log(e);
								closeSocketIfCurrent(recvSocket);
								break recv;
							}
						}
			}
		});
		
		mRecvThread.start();
    }
	
	/**
	 * Unlike asyncStart, opens and sends on the caller's thread, so the request is out before this
	 * returns; only the receive loop runs on the new thread.
	 */
	public void asyncStartEx(final QCL_PacketReceivedEvent event) throws SocketException {
		
		openSocket();
		sendPacket();
		mCancel = false;
		final DatagramSocket recvSocket = socket;

		if( mRecvThread != null ) {
			if( mRecvThread.isAlive() ) {
				mRecvThread.interrupt();
			}
			mRecvThread = null;
		}		
		
		mRecvThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Same loop as asyncStart: it fires the event for each matching reply and stops on
				// cancel, a null socket, a timeout or any error.
				recv: while( !mCancel ) {
					try {
						if( socket != null ) {
							byte[] buf = new byte[1024];
							DatagramPacket packet = new DatagramPacket(buf, buf.length);

							socket.receive(packet); // will be blocked!
							
							if( buf[6] == 'S' && buf[7] == 'e' ) {
								if( event != null ) {
									QCL_PacketReceivedEventParam eventParam = new QCL_PacketReceivedEventParam();

									InetAddress address = packet.getAddress();

									String localAddress = address.toString();
									localAddress = localAddress.substring( localAddress.indexOf("/") + 1, localAddress.length() );

									eventParam.setLocalAddress(localAddress);
		        					eventParam.setByteArrayData(buf);

		        					event.fire(eventParam);
								}
							}
						} else {
							DebugLog.log("Socket isn't open or Socket is closed");
							break recv;
						}
					} catch (SocketTimeoutException e) {
						DebugLog.log("Status: Socket time out");
						closeSocket();
						break recv;
					} catch (Exception e) {
						DebugLog.log(e);
						closeSocketIfCurrent(recvSocket);
						break recv;
					}
				}					
			}
		});
		
		mRecvThread.start();
    }
    
	/**
	 * Closing the socket makes a pending receive throw, so the reader leaves through its catch
	 * block; setting the flag first stops the loop from reading again.
	 */
	public void asyncStop() {
		mCancel = true;
		closeSocket();
		if( mRecvThread != null ) {
			if( mRecvThread.isAlive() ) {
				mRecvThread.interrupt();
			}
			mRecvThread = null;
		}
	}

	/**
	 * Builds a header with 'C' and 'l' at preamble bytes 6 and 7 and command 1, then sends its
	 * bytes to the configured address and port. Any failure, such as a null socket after a failed
	 * open, is logged and the send is dropped.
	 */
	private void sendPacket() {
    	try {
			QCL_FinderCmdHeader finderCmdHeader = new QCL_FinderCmdHeader();
			finderCmdHeader.preamble[6] = 'C';
			finderCmdHeader.preamble[7] = 'l';
			finderCmdHeader.cmd = 1;
			DatagramPacket packet = new DatagramPacket(finderCmdHeader.ObjectToByte(), finderCmdHeader.getLength(), brocastAddr, Integer.getInteger("lanmetro.udp.port", DEFAULT_UDP_PORT));
			socket.send(packet);
		} catch (Exception e) {
			DebugLog.log(e);
		}
	}
	
	/**
	 * Returns at once; its thread reads until the socket is null, times out or fails, and adds one
	 * item per new preamble.
	 */
	public void searchDevice() {
		final DatagramSocket recvSocket = socket;
		new Thread() {
			public void run() {
				if (serverDeviceList != null) {
					synchronized (serverDeviceList) {
						serverDeviceList.clear();
					}
				}

				try {
					recv: while (socket != null) {
						boolean sameDevice = false;
						byte[] buf = new byte[1024];
						DatagramPacket packet = new DatagramPacket(buf, buf.length);

						socket.receive(packet); // will be blocked!

						if (buf[6] == 'S' && buf[7] == 'e') {
							DebugLog.log("=======================================");

							String localAddress = packet.getAddress().toString();
							localAddress = localAddress.substring(localAddress
									.indexOf("/") + 1, localAddress.length());
							DebugLog.log("address: " + localAddress);
							byte[] tagBuf = new byte[1024];
							// Tag 1 is copied into tagBuf as the server name; trim then drops the
							// zero padding.
							QCL_Protocols.getTagData(buf, buf.length,
									1, tagBuf,
									tagBuf.length);
							String serverName = new String(tagBuf, 0,
									tagBuf.length);
							DebugLog.log("Server name: " + serverName.trim());

							// Serves as the device's identity: replies with a preamble already in
							// the list are not added again.
							String preamble = QCL_Protocols
									.getCmdHeaderMacAddress(buf);

							int isConfigured = QCL_Protocols.getTagDataInt(buf,
									buf.length, 32);
							DebugLog.log("Server is configured: "
									+ isConfigured);
							String fwVersion = QCL_Protocols.getVersionNumber(
									buf, buf.length);
							DebugLog.log("Server FW version: " + fwVersion);

							// clean
							for (int i = 0; i < tagBuf.length; i++) {
								tagBuf[i] = 0;
							}
							int isWebEnable = QCL_Protocols.getTagDataInt(buf,
									buf.length,
									257);
							DebugLog.log("Server is Web Enable: " + isWebEnable);
							int isSecureWebEnable = QCL_Protocols
									.getTagDataInt(buf, buf.length,
											258);
							DebugLog.log("Server is Secure Web Enable: " + isSecureWebEnable);
							int isSecureAdminEnable = QCL_Protocols
									.getTagDataInt(buf, buf.length,
											259);
							DebugLog.log("Server is Secure Admin Enable: " + isSecureAdminEnable);
							int systemPort = QCL_Protocols.getTagDataInt(buf,
									buf.length, 53);
							
							// A missing or non-positive system port becomes -1. Unlike the ports
							// below, it does not depend on an enable flag.
							if ( systemPort <= 0 ) {
								systemPort = -1;
							}
							DebugLog.log("Server system port: " + systemPort);
							
							int systemSecurePort = QCL_Protocols
									.getTagDataInt(buf, buf.length,
											263);
							
							// -1 when the port is missing or secure admin is off: port 443 with
							// flag 0 gives -1.
							if ( systemSecurePort <= 0 || isSecureAdminEnable == 0 ) {
								systemSecurePort = -1;
							}
							DebugLog.log("Server system secure port: "
									+ systemSecurePort);
							
							int serverWebPort = QCL_Protocols.getTagDataInt(
									buf, buf.length, 261);
							
							// Same rule for the web port and its enable flag, and below for the
							// secure web port and its flag.
							if ( serverWebPort <= 0 || isWebEnable == 0 ) {
								serverWebPort = -1;
							}
							DebugLog.log("Server web port: " + serverWebPort);
							
							int serverWebSecurePort = QCL_Protocols
									.getTagDataInt(
											buf,
											buf.length,
											262);
							
							if ( serverWebSecurePort <= 0 || isSecureWebEnable == 0 ) {
								serverWebSecurePort = -1;
							}
							DebugLog.log("Server web secure port: "
									+ serverWebSecurePort);

							// Tag 552 counts as present only if some byte is non-zero; otherwise
							// myqnapcloud is set to "" rather than a string of NUL characters.
							boolean hasMyQNAPcloud = false;
							tagBuf = new byte[1024];
							QCL_Protocols.getTagData(buf, buf.length,
									552,
									tagBuf, tagBuf.length);
							for (int i = 0; i < tagBuf.length; i++) {
								if (tagBuf[i] != 0) {
									hasMyQNAPcloud = true;
								}
							}
							String myqnapcloud = new String(tagBuf, 0,
									tagBuf.length);
							if (!hasMyQNAPcloud) {
								myqnapcloud = "";
							}
							DebugLog.log("myqnapcloud = " + myqnapcloud.trim());
							
							// On a repeat reply the item from the first reply is kept and the new
							// data is dropped.
							if (serverDeviceList != null && serverDeviceList.size() > 0) {
								synchronized (serverDeviceList) {
									for (QCL_ServerDeviceItem item : serverDeviceList) {
										if (item.getPreamble().equals(preamble)) {
											sameDevice = true;
										}
									}
								}
							}
							
							ArrayList<byte[]> macList = QCL_Protocols.getMacAddressListInBytes(buf);
							
							if (!sameDevice) {
								QCL_ServerDeviceItem serverDeviceItem = new QCL_ServerDeviceItem.Builder()
										.setServerName(serverName.trim())
										.setLocalAddress(localAddress.toString())
										.setIsConfigured(isConfigured)
										.setAdminPortNumber( systemPort )
										.setAdminSecurePortNumber( systemSecurePort )
										.setWebPort( serverWebPort )
										.setWebSecurePort( serverWebSecurePort )
										.setMacList( macList )
										.setPreamble( preamble )
										.setFirmwareVersion( fwVersion )
										.setIsSecureWebEnable( isSecureWebEnable )
										.setIsSecureAdminEnable( isSecureAdminEnable )
										.setMyqnapCloud(myqnapcloud.trim())
										.build();

								synchronized (serverDeviceList) {
									serverDeviceList.add(serverDeviceItem);
								}
							}
						}

					} // while
					// Reached when another path has closed the socket and set it to null.
					DebugLog.log("Socket isn't open or Socket is closed");

				} catch (SocketTimeoutException e) {
					DebugLog.log("Status: Socket time out");
					closeSocket();
				} catch (Exception e) {
					DebugLog.log(e);
					// Closes the socket only if it is still the one this search started with.
					closeSocketIfCurrent(recvSocket);
				}
			}
		}.start();
	}
	
	/**
	 * Returns the live shared list, which the search thread keeps changing under the list's lock;
	 * callers see updates but no copy, and hold the same lock while they read it.
	 */
	public ArrayList<QCL_ServerDeviceItem> getDeviceList() {
		return serverDeviceList;
	}
	
	/**
	 * Only empties the list and sends no new request, so the list refills only from replies that a
	 * running search still receives.
	 */
	public void reSearch() {
		synchronized (serverDeviceList) {
			serverDeviceList.clear();
		}
	}
	
	private void closeSocket() {
		try {
			// Does nothing on a null or already-closed socket; the null check is what ends the
			// receive loops.
			if (socket != null && !socket.isClosed()) {
				socket.close();
				socket = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void closeSocketIfCurrent(DatagramSocket recvSocket) {
		// Leaves alone a socket that a later open has put in its place.
		if (socket == recvSocket) {
			closeSocket();
		}
	}

	/**
	 * Closes any earlier socket first, so each call leaves at most one open, then binds a
	 * broadcast-enabled socket on all interfaces at DEFAULT_UDP_PORT. Errors are logged rather
	 * than thrown.
	 */
	private void openSocket() throws SocketException {
		try {
			closeSocket();

			// The settings "lanmetro.udp.broadcast" and "lanmetro.udp.port" (read in sendPacket) point the
			// request elsewhere: 127.0.0.1 and the stand-in NAS's port in runs and tests.
			brocastAddr = InetAddress.getByName(System.getProperty("lanmetro.udp.broadcast", "255.255.255.255"));
			DatagramChannel channel = DatagramChannel.open();
			socket = channel.socket();
			// Must come before bind to take effect, so that other sockets can bind the same port.
			socket.setReuseAddress(true);
			socket.setBroadcast(true);
			
			InetAddress inetAddr = InetAddress.getByName("0.0.0.0");
			InetSocketAddress inetSocketAddress = new InetSocketAddress(inetAddr, DEFAULT_UDP_PORT);
			socket.bind(inetSocketAddress);

		} catch (UnknownHostException e) {
			DebugLog.log(e);
		} catch (IOException e) {
			DebugLog.log(e);
		}
	}
	
}
