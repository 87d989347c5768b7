/*
 * Discovers servers on the local network using one of three search modes chosen at construction,
 * and reports them to the caller. UPnP and plain UDP modes delegate to control points and are read
 * back by polling getServerList. The async UDP mode instead has the UDP control point call
 * mPacketReceivedEvent, which posts each packet to a private HandlerThread. That thread parses
 * reply packets into QCL_Server entries and keeps them in mServerList, with duplicates removed by
 * preamble. After each reply, if a handler was given through setUpdateUIHandler, it sends that
 * handler a sorted copy of the list. Callers construct, optionally set the handler and sorting
 * type, call start, and finish with stop or destroy.
 */
package com.lanmetro.common.library.search.udpsearch;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.search.udp.protocol.QCL_Protocols;
import com.lanmetro.common.library.search.upnpsearch.QCL_UPNPControllPoint;
import com.lanmetro.debugtools.DebugLog;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.DeviceList;
import org.cybergarage.upnp.UPnP;

public class QCL_SearchController {

	/**
	 * Fixed in the constructor; it decides which control point exists and what start, search, stop
	 * and getServerList do. Any value other than UPNP_SEARCH, UDP_SEARCH or UDP_ASYNC_SEARCH
	 * creates no control point.
	 */
	private int searchMethod = UNKNOW_SEARCH;
	public static final int UNKNOW_SEARCH = 0;
	public static final int UPNP_SEARCH = 1;
	public static final int UDP_SEARCH = 2;
	public static final int UDP_ASYNC_SEARCH = 3;
	private QCL_UPNPControllPoint upnpControllPoint = null;
	private QCL_UDPControllPoint udpControllPoint = null;
	private Handler mUpdateUIServerListHandler = null;
	private HandlerThread mParsePacketHandlerThread = null;
	private Handler mParsePacketHandler = null;
	/**
	 * Filled only by the parse thread in async UDP mode and created there on the first reply
	 * packet, so it stays null until then; each read or change of its contents is wrapped in
	 * synchronized on the list itself.
	 */
	private ArrayList<QCL_Server> mServerList = null;
	
	public static final String TAG = "SearchController - ";
	
	/**
	 * Holds the last UPnP device list fetched by getServerList.
	 */
	private DeviceList devicelist;
	
	/**
	 * Used as the message code both for raw packets posted to the parse thread and for sorted
	 * lists sent to the UI handler, so the removeMessages call in stop drops packets that are
	 * queued but not yet parsed.
	 */
	public static final int SEARCH_UPDATE_UI_SERVER_LIST = 0;
	
	/**
	 * Any value except SORTING_TYPE_NONE sorts by name; SORTING_TYPE_COUNT is accepted by
	 * setSortingType too and sorts the same way.
	 */
	private int mSortingType = SORTING_TYPE_NAME;
	public static final int SORTING_TYPE_NONE = 0;
	public static final int SORTING_TYPE_NAME = 1;
	public static final int SORTING_TYPE_COUNT = 2;

	/**
	 * Starts the parse thread for every search method, even one that never posts packets to it,
	 * and then builds the control point for the chosen method.
	 */
	public QCL_SearchController(Context context, int search_method)
	{
		searchMethod = search_method;
		if( mParsePacketHandlerThread == null && mParsePacketHandler == null )
		{
			// The parse thread runs handleMessage, so all packet parsing and list changes happen
			// off the thread that calls fire.
			mParsePacketHandlerThread = new HandlerThread("SearchLocalServerParsePacketHandlerThread");
			mParsePacketHandlerThread.start();
			mParsePacketHandler = new Handler(mParsePacketHandlerThread.getLooper())
			{
				@Override
				public void handleMessage( Message msg )
				{
					// Each message carries the param posted by mPacketReceivedEvent;
					// getByteArrayData returns a copy, so this buffer belongs to this thread
					// alone.
					QCL_PacketReceivedEventParam param = (QCL_PacketReceivedEventParam)msg.obj;
					if( param != null )
					{
						byte[] buf = param.getByteArrayData();
						if( buf != null )
						{
							short commandId = QCL_Protocols.getCmdHeaderCommandId(buf);		// get command id
							// 1: reply packet response
							if( commandId == 1 )
							{
								String localAddress = param.getLocalAddress();
								// Keeps the text after the first slash; with no slash, indexOf
								// gives -1, plus one is 0, so the whole string is kept.
								localAddress = localAddress.substring( localAddress.indexOf("/")+1, localAddress.length() );
								DebugLog.log( TAG + "address: " +localAddress);

                                // tag 1: server name
                                byte[] tagBuf = new byte[23412];
                                QCL_Protocols.getTagData( buf, buf.length, 1, tagBuf, tagBuf.length  );
                                // The string spans the whole buffer, so unused bytes become NUL
                                // characters; the later trim removes them, since it strips every
                                // character at or below a space.
                                String serverName = new String( tagBuf, 0, tagBuf.length );
                                DebugLog.log( TAG + "Server name: " +serverName.trim());

                                // tag 40: model name
                                tagBuf = new byte[1024];
                                QCL_Protocols.getTagData( buf, buf.length, 40, tagBuf, tagBuf.length  );
                                String modelName = new String( tagBuf, 0, tagBuf.length );
                                DebugLog.log( TAG + "Model name: " +modelName.trim());

                                // tag 41: internal model name
                                tagBuf = new byte[1024];
                                QCL_Protocols.getTagData( buf, buf.length, 41, tagBuf, tagBuf.length  );
                                String internalModelName = new String( tagBuf, 0, tagBuf.length );
                                DebugLog.log( TAG + "Internal model name: " +internalModelName.trim());
                                // tag 73: display model name
                                tagBuf = new byte[1024];
                                QCL_Protocols.getTagData( buf, buf.length, 73, tagBuf, tagBuf.length  );
                                String displayModelName = new String( tagBuf, 0, tagBuf.length );
                                DebugLog.log( TAG + "Display model name: " +displayModelName.trim());

                                // tag 552: myQNAPcloud name
                                tagBuf = new byte[1024];
                                QCL_Protocols.getTagData( buf, buf.length, 552, tagBuf, tagBuf.length  );
                                String myqnapcloud = "";
                                boolean hasMyQNAPcloud=false;
                                // The tag text is used only if some byte is nonzero; an all-zero
                                // buffer leaves myqnapcloud empty and skips the log.
                                for (int i=0; i< tagBuf.length; i++){
                                    if (0 != tagBuf[i]) hasMyQNAPcloud = true;
                                }
                                if (hasMyQNAPcloud){
                                    myqnapcloud = new String(tagBuf, 0, tagBuf.length);
                                }
                                if( (  myqnapcloud.isEmpty() )||(myqnapcloud.equals("")) ){
                                    myqnapcloud="";
                                }else{
                                    DebugLog.log(TAG + "myQNAPcloud name: " + myqnapcloud.trim());
                                }

								// A model name beginning with tgb or qgenie, in any letter case,
								// sets isToGoBox, which feeds isSkipCase and setIsQGenie.
								boolean isToGoBox = false;
								if( modelName != null
									&& ( modelName.toLowerCase().startsWith("tgb")
										 || modelName.toLowerCase().startsWith("qgenie")
										)
								)
								{
									isToGoBox = true;
								}
								
								// The preamble is the duplicate key for mServerList and, with its
								// dashes turned into colons, becomes mac0.
								String preamble = QCL_Protocols.getCmdHeaderMacAddress( buf );

								
								// tag 32: initialized flag
								int isConfigured = QCL_Protocols.getTagDataInt(buf, buf.length, 32);
								DebugLog.log( TAG + "Server is configured: " +isConfigured);
								
					        	String fwVersion = QCL_Protocols.getVersionNumber( buf, buf.length );
					        	DebugLog.log( TAG + "Server FW version: " +fwVersion);								

					        	for( int i=0;  i < tagBuf.length; i++ )
								{
									tagBuf[i] = 0;
								}								
									
								// get Web Service enable flag
								int isWebEnable = QCL_Protocols.getTagDataInt(buf, buf.length, 257);
		        				DebugLog.log( TAG + "Server is Web Enable: " +isWebEnable);
		        				
								// get Secure Web Service enable flag
		        				int isSecureWebEnable = QCL_Protocols.getTagDataInt(buf, buf.length, 258);
		        				DebugLog.log( TAG + "Server is Secure Web Enable: " +isSecureWebEnable);
		        				
								// get Secure Admin Service enable flag
		        				int isSecureAdminEnable = QCL_Protocols.getTagDataInt(buf, buf.length, 259);
		        				DebugLog.log( TAG + "Server is Secure Admin Enable: " +isSecureAdminEnable);
		        				
								// get System Service Port
								int adminPortNumber = 	QCL_Protocols.getTagDataInt(buf, buf.length, 53);						
								// A port of zero or less becomes -1; unlike the ports below, this
								// one does not depend on an enable flag.
								adminPortNumber = adminPortNumber<=0?-1:adminPortNumber;
								DebugLog.log( TAG + "Server System port: " + adminPortNumber);								
								
								// get Secure System Service Port
								int adminSecurePortNumber = QCL_Protocols.getTagDataInt(buf, buf.length, 263);
								// A secure admin port counts only when it is positive and its
								// enable flag is nonzero, so port 443 with flag 0 becomes -1; the
								// web and secure web ports below follow the same rule with their
								// own flags.
								adminSecurePortNumber = (adminSecurePortNumber>0 && isSecureAdminEnable != 0)?adminSecurePortNumber:-1;
								DebugLog.log( TAG + "Server System secure port: " + adminSecurePortNumber);								
								
								// get Web Service Port
								int webPortNumber = 	QCL_Protocols.getTagDataInt(buf, buf.length, 261);						
								webPortNumber = (webPortNumber>0 && isWebEnable != 0)?webPortNumber:-1;
								DebugLog.log( TAG + "Server web port: " + webPortNumber);								
								
								// get Secure Web Service Port
								int webSecurePortNumber = QCL_Protocols.getTagDataInt(buf, buf.length, 262);
								webSecurePortNumber = (webSecurePortNumber>0 && isSecureWebEnable != 0)?webSecurePortNumber:-1;
								DebugLog.log( TAG + "Server web secure port: " + webSecurePortNumber);								
				        			        	
					        	// A reply whose preamble is already in mServerList is not added
					        	// again, but the UI list is still sent below.
					        	boolean isSameServer = false;
					        	if(mServerList == null)
					        	{
					        		mServerList = new ArrayList<QCL_Server>();
					        	}
					        	else
					        	{
					        		if( mServerList.size() > 0 )
					        		{
						        		synchronized(mServerList) 
						        		{
											for( QCL_Server item : mServerList )
											{
												if( item.getPreamble().equals( preamble ) )
												{
													isSameServer = true;
													break;
												}
											}				        			
						        		}
					        		}
					        	}
					        	
								boolean isSkipCase = false;
								// A ToGo box whose preamble equals the all-zeros string compared
								// here is never listed.
								if( isToGoBox && preamble.equals( "00-00-00-00-00-00" ) )
								{
									isSkipCase = true;
								}
								
								QCL_Protocols.getMacAddressListInBytes( buf );
								
					        	String mac0 = "";
					        	
					        	if( preamble != null )
					        	{
						        	// A null preamble leaves mac0 empty; otherwise each dash
						        	// becomes a colon, so a-b-c becomes a:b:c.
						        	mac0 = preamble.replaceAll("-", ":");
					        	}
					        	
								// A new entry needs a preamble not yet listed, must not be the
								// skip case, and needs a model that supportDeviceModelName
								// accepts.
								if(isSameServer == false
										&& !isSkipCase 
										&& supportDeviceModelName(modelName))
								{
									synchronized(mServerList) 
									{
										// Ports are stored as text, so a disabled or absent port
										// becomes the string -1; the configured flag and both
										// secure flags are true only for the value 1.
										QCL_Server serverInfo = new QCL_Server.Builder()
																				.setName(serverName.trim())
																				.setHost(localAddress.toString())
																				.setConfigured(isConfigured == 1)
																				.setSystemPort( Integer.toString(adminPortNumber))
																				.setSystemSSLPort(Integer.toString(adminSecurePortNumber))
																				.setWebPort( Integer.toString(webPortNumber) )
																				.setWebSSLPort( Integer.toString(webSecurePortNumber) )
																				.setMac0(mac0)
																				.setPreamble(preamble)
																				.setFirmwareVersion(fwVersion)
																				.setIsSecureWebEnable(isSecureWebEnable == 1)
																				.setIsSecureAdminEnable(isSecureAdminEnable == 1)
																				.setModelName(modelName.trim())
                                                                                .setInternalModelName(internalModelName.trim())
                                                                                .setDisplayModelName(displayModelName.trim())
                                                                                .setIsQGenie(isToGoBox)
                                                                                .setMycloudnas(myqnapcloud.trim())
																				.build();
										mServerList.add(serverInfo);
									}									
								}// End if
								
								// Without a UI handler, replies still update mServerList, but
								// nothing is reported until a handler is set and another reply
								// arrives.
								if( mUpdateUIServerListHandler != null )
								{
									Message message = Message.obtain();
									if( message != null )
									{
										message.what = SEARCH_UPDATE_UI_SERVER_LIST;
										synchronized(mServerList)
										{
											// The sorted copy is made under the lock, so the UI
											// side gets its own list that later adds or reset do
											// not change; the QCL_Server objects inside are
											// shared.
											message.obj =  sortingServerList( mServerList );
										}
										mUpdateUIServerListHandler.sendMessage(message);
									}
								}
							}	// End if
						}
					}
				}
			};			
		}
		
		if( searchMethod == UPNP_SEARCH )
		{
			UPnP.setEnable( 9 );
			upnpControllPoint = new QCL_UPNPControllPoint(context);
		}
		else if( searchMethod == UDP_SEARCH  || searchMethod == UDP_ASYNC_SEARCH)
		{
			// Both UDP modes share one control point and differ only in how start and stop drive
			// it.
			udpControllPoint = new QCL_UDPControllPoint();
		}

	}

	
	/**
	 * Returns false only for UNKNOW_SEARCH. Async UDP mode registers mPacketReceivedEvent, which
	 * field initialization has already set before any constructor body runs, so packets reach the
	 * parse thread.
	 */
	public boolean start() throws SocketException
	{
		boolean result = true;
		if( searchMethod == UNKNOW_SEARCH )
		{
			result = false;
		}
		else if( searchMethod == UPNP_SEARCH )
		{
			upnpControllPoint.start();
		}
		else if( searchMethod == UDP_SEARCH )
		{
			udpControllPoint.start();
		}
		else if( searchMethod == UDP_ASYNC_SEARCH )
		{
			udpControllPoint.asyncStartEx( mPacketReceivedEvent );
		}
		
		
		return result;
	}
	
	
	/**
	 * Only UPnP mode sends a search here; both UDP modes return true without doing anything, and
	 * only UNKNOW_SEARCH returns false.
	 */
	public boolean search()
	{
		boolean result = true;
		if( searchMethod == UNKNOW_SEARCH )
		{
			result = false;
		}
		else if( searchMethod == UPNP_SEARCH )
		{
			upnpControllPoint.search();
		}
		return result;		
	}
	
	
	/**
	 * Returns false only for UNKNOW_SEARCH. The parse thread keeps running after this; only
	 * destroy ends it.
	 */
	public boolean stop()
	{
		boolean result = false;
		if( searchMethod == UNKNOW_SEARCH )
		{
		}
		else if( searchMethod == UPNP_SEARCH )
		{
			upnpControllPoint.stop();
			result = true;
		}		
        else if( searchMethod == UDP_SEARCH )
        {
        	udpControllPoint.stop();
        	result = true;
        }
        else if(searchMethod == UDP_ASYNC_SEARCH )
        {
        	udpControllPoint.asyncStop();
        	result = true;
        	// Removing pending messages drops packets still queued for parsing; a packet that is
        	// already being parsed finishes and may still update the UI.
        	if( mParsePacketHandler != null )
        	{
        		mParsePacketHandler.removeMessages(SEARCH_UPDATE_UI_SERVER_LIST);
        	}
        }
        else
        {
        	result = true;
        }
    	return result;
	}
	
	
	public void destroy()
	{
		stop();

		if( mParsePacketHandler != null && mParsePacketHandlerThread != null )
		{
			mParsePacketHandler.removeCallbacks( mParsePacketHandlerThread );
			// The field is cleared before the looper quits, so a second destroy skips this block;
			// mParsePacketHandler stays set, but messages sent to it are no longer delivered once
			// its looper has quit.
			HandlerThread destroyThread = mParsePacketHandlerThread;
			mParsePacketHandlerThread = null;
			destroyThread.getLooper().quit();
		}		
	}
	

	public void setUpdateUIHandler( Handler handler )
	{
		// The parse thread reads this field on each reply, so setting or replacing it takes effect
		// from the next reply packet.
		mUpdateUIServerListHandler = handler;
	}
	
	
	/**
	 * Returns null for UNKNOW_SEARCH and a fresh list otherwise; async UDP mode gets an empty
	 * list, because its results arrive only through the UI handler.
	 */
	public ArrayList<QCL_Server> getServerList()
	{
		ArrayList<QCL_Server> serverList = null;

		if( searchMethod == UNKNOW_SEARCH )
		{
			serverList = null;
		}
		else
		{
			serverList = new ArrayList<QCL_Server>();
			if( searchMethod == UPNP_SEARCH )
			{
				devicelist = upnpControllPoint.getDeviceList();
				DebugLog.log( TAG + "Device list size: " +devicelist.size());

				for( int i=0; i<devicelist.size(); i++ )
				{
					Device device = (Device)devicelist.get(i);
					if( device.getManufacture().indexOf("QNAP") != -1 )
					{
						String serverHost = device.getLocation();
						final String header = "http://";
						serverHost = serverHost.substring(serverHost.indexOf(header)+header.length(), serverHost.indexOf(":", header.length()));
						DebugLog.log( TAG + "server serverHost" +serverHost);
						serverList.add(new QCL_Server(device.getFriendlyName(), serverHost));			
					}
				}
			}
			else if( searchMethod == UDP_SEARCH)
			{
				ArrayList<QCL_ServerDeviceItem> serverDeviceList = udpControllPoint.getDeviceList();
				// Copying under the list's own lock keeps out any other code that synchronizes on
				// the same list while the entries are read.
				synchronized(serverDeviceList)
				{
					int deviceListSize = serverDeviceList.size();
					DebugLog.log( TAG + "Device list size: " +deviceListSize);
					
					for( int i=0; i<deviceListSize; i++ )
					{
						QCL_ServerDeviceItem SDI = serverDeviceList.get(i);
						serverList.add( new QCL_Server( SDI.getServerName(), SDI.getLocalAddress() ) );
					}
				}
				
			}
		}
		
		return serverList;
	}
	
	
	/**
	 * Clears the shared list under its lock, so it does not overlap the parse thread's reading or
	 * adding.
	 */
	public void reset()
	{
		ArrayList<QCL_Server> serverList = mServerList;
		if( serverList != null )
		{
			synchronized(serverList)
			{
				serverList.clear();
			}
		}
	}
	
	
	/**
	 * Rejects only model names that start with nmp in any letter case, such as Nmp5; null or empty
	 * names are accepted.
	 */
	private boolean supportDeviceModelName( String modelName )
	{
		boolean supportDevice = true;
		if( modelName != null && !modelName.equals("") )
		{
			if( modelName.toLowerCase().startsWith("nmp") )
			{
				supportDevice = false;
			}
		}	
		return supportDevice;
	}
	
	
	public int getSortingType()
	{
		return mSortingType;
	}

	
	/**
	 * Values outside 0 to 2 are ignored and the previous type is kept.
	 */
	public void setSortingType( int type )
	{
		if( type >= SORTING_TYPE_NONE && type <= SORTING_TYPE_COUNT )
		{
			mSortingType = type;
		}
	}

	
	/**
	 * Returns null for a null list; otherwise returns a shallow clone, sorted unless the type is
	 * SORTING_TYPE_NONE or the clone has fewer than two entries.
	 */
	private ArrayList<QCL_Server> sortingServerList(ArrayList<QCL_Server> originServerList)
    {
		ArrayList<QCL_Server> serverList = null;
		
        if (originServerList == null)
        {
            return null;
        }
        else
        {
            serverList = (ArrayList<QCL_Server>) originServerList.clone();
            
        	if( mSortingType != SORTING_TYPE_NONE && serverList != null && serverList.size() > 1 )
            {
                Collections.sort(serverList, new Comparator<QCL_Server>() {

                        // A null or empty first name sorts before anything else, then a null or
                        // empty second name sorts after, and the remaining names compare ignoring
                        // case, so Alpha comes before beta.
                        public int compare(QCL_Server object1, QCL_Server object2)
                        {
                            String s1 = object1.getName();
                            if (s1 == null || s1.length() <= 0)
                                return -1;
                            String s2 = object2.getName();
                            if (s2 == null || s2.length() <= 0)
                                return 1;
                            return s1.compareToIgnoreCase(s2);
                        }
                    });
            }
        }
        
        return serverList;
    }
	
	
    /**
     * Called for each received packet; it only queues the param to the parse thread under the
     * shared message code, so the caller's thread does no parsing.
     */
    private QCL_PacketReceivedEvent mPacketReceivedEvent = new QCL_PacketReceivedEvent() 
    {
		@Override
		public void fire(QCL_PacketReceivedEventParam param) 
		{
			if( param != null )
			{
	            Message msg = Message.obtain();
	            if( msg != null )
	            {
	            	msg.what = SEARCH_UPDATE_UI_SERVER_LIST;
	                msg.obj = param;
	                if( mParsePacketHandler != null )
	                {
	                	DebugLog.log(TAG + "mParsePacketHandler.sendMessage()");
	                	mParsePacketHandler.sendMessage(msg);
	                }                
	            }								
			}
		}
    };
    
}
