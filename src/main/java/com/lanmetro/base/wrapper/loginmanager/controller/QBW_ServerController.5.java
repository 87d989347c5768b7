package com.lanmetro.base.wrapper.loginmanager.controller;

import android.content.ContentValues;
import android.content.Context;
import com.zendavel.shareserverinfo.ShareServerProfileCallback;
import com.lanmetro.common.library.database.QCL_ServerListDatabaseManager;
import com.lanmetro.common.library.database.util.QCL_DatabaseUtil;
import com.lanmetro.common.library.datastruct.QCL_FileController;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.debugtools.DebugLog;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This keeps the server list either in a database or in server.xml, chosen by usingDatabase. The
 * public entry points are synchronized, so the read-modify-write of server.xml and the database
 * updates from one instance do not interleave. The private helpers take no lock of their own and
 * rely on being called from those entry points.
 */
public class QBW_ServerController implements ShareServerProfileCallback
{
	private boolean usingDatabase;

	private String databaseName;

	private int databaseVersion;

	private Context context;
	
	/**
	 * This writes only the pair-related columns for the given unique ID. A null or empty ID or a
	 * null server is a no-op that returns false.
	 */
	private boolean updateServerPairInfoToDB(String serverUnigueID, QCL_Server server, boolean dateTimeUpdate){
		boolean result = false;

		if (serverUnigueID != null && !serverUnigueID.equals("") && server != null) {
			try {
				ContentValues cv = new ContentValues();
				String pairID = server.getPairID();
				cv.put("pair_id", pairID);
				cv.put("pair_status", server.getPairStatus());
				cv.put("unpair_status", server.getUnpairStatus());
				cv.put("need_to_update_pair_at_next_login", server.isNeedToUpdatePairAtNextLogin());

				// A new manager is opened for each update and closed afterwards, so no connection
				// is held between calls.
				QCL_ServerListDatabaseManager DBManager = new QCL_ServerListDatabaseManager(context, this.databaseName, null, this.databaseVersion);
				DBManager.update(cv, serverUnigueID, dateTimeUpdate);
				DBManager.close();

				result = true;
			} catch (Exception e)	{
				DebugLog.log(e);
			}
		}

		return result;

	}	
	public synchronized boolean updateServerDomainList(String serverUnigueID, QCL_Server server){
		if(usingDatabase)
			return updateServerDomainListToDB(serverUnigueID, server, true);
		
		// Domain lists are only persisted in database mode. With XML this returns false without
		// writing anything.
		return false;
	}
	
	private boolean updateServerDomainListToDB(String serverUnigueID, QCL_Server server, boolean dateTimeUpdate){
		boolean result = false;

		if (serverUnigueID != null && !serverUnigueID.equals("") && server != null) {
			try {
				ContentValues cv = new ContentValues();
				
				String loginPWD = server.getPassword();
				String rememberPWD = server.getDoRememberPassword();
				
				// Only the exact value "1" stores the encoded password. Any other value stores an
				// empty string, so a stale password is overwritten rather than kept. A null flag
				// throws and the method returns false.
				if(rememberPWD.equals("1"))
					cv.put("login_password", QCL_DatabaseUtil.passwordEncode(loginPWD, this.getSecurityVersion()));
				else
					cv.put("login_password", "");
				
				boolean isUnknownDomainIP = server.isUnknownDomainIP();
				cv.put("unknown_domainip", isUnknownDomainIP);
				
				String serverLoginRefresh = server.getLoginRefresh();
				cv.put("login_refresh", serverLoginRefresh);
				
				String serverInternetIP = server.getExternalIP();
				cv.put("internetip", serverInternetIP);
				
				String localIPs = server.getLocalIPstring();
				cv.put("localip", localIPs);
				
				String serverMycloudnas = server.getMycloudnas();
				cv.put("mycloudnas", serverMycloudnas);
				
				String serverDDNS = server.getDDNS();
				cv.put("ddns", serverDDNS);
				
				QCL_ServerListDatabaseManager DBManager = new QCL_ServerListDatabaseManager(context, this.databaseName, null, this.databaseVersion);
				DBManager.update(cv, serverUnigueID, dateTimeUpdate);
				DBManager.close();

				result = true;
			} catch (Exception e)	{
				DebugLog.log(e);
			}
		}

		return result;

	}
	
	synchronized public boolean updateServerIsSupportSleepMode(String serverUnigueID, QCL_Server server) {
		if (usingDatabase)
			return updateServerIsSupportSleepMode(serverUnigueID, server, true);
	
		// Sleep-mode support is only stored in database mode. With XML this returns false.
		return false;
	}
	
	private boolean updateServerIsSupportSleepMode(String serverUnigueID, QCL_Server server, boolean dateTimeUpdate){
		boolean result = false;

		// A null or empty ID or a null server writes nothing and returns false.
		if (serverUnigueID != null && !serverUnigueID.equals("") && server != null) {
			try {
				ContentValues cv = new ContentValues();
				
				boolean isSupportSleepMode = server.isSupportSleepMode();
				DebugLog.log("isSupportSleepMode = "+isSupportSleepMode);
				cv.put("is_support_sleep_mode", isSupportSleepMode);
				
				QCL_ServerListDatabaseManager DBManager = new QCL_ServerListDatabaseManager(context, this.databaseName, null, this.databaseVersion);
				DBManager.update(cv, serverUnigueID, dateTimeUpdate);
				DBManager.close();

				result = true;
			} catch (Exception e)	{
				DebugLog.log(e);
			}
		}

		return result;

	}
	
	synchronized public boolean updateServerList(){
		boolean result = false;
		
		if(usingDatabase)
			result = updateServerListToDB();
		else
			result = updateServerListToXML();
		
		// Shared server info is synced after every call, whether or not the store update
		// succeeded.
		syncSharedServerInfo();
		
		return result;
	}
	
	/**
	 * Clears the stored password of every server that does not remember it.
	 */
	private boolean updateServerListToDB(){
		boolean result = false;

		try {
			ArrayList<QCL_Server> serverList = getServerList();
			if (serverList != null && serverList.size() > 0) {
				for(QCL_Server server : serverList ){
					String serverID = server.getUniqueID();
					String isRememberPW = server.getDoRememberPassword();
					// A remember flag of "0" or empty counts as not remembered. A null flag
					// throws, which is caught below and makes the whole pass return false.
					if(isRememberPW.equals("0") || isRememberPW.equals("")){
						DebugLog.log("QBW_ServerController - rememberPassword = false, ServerID = "+serverID);
						server.setPassword("");
						// This passes false for dateTimeUpdate, unlike the public update paths,
						// which pass true.
						updateServerToDB(serverID, server, false);
					}
				}
				// This is true once a non-empty list has been walked, even if no server needed
				// clearing. An empty or null list returns false.
				result = true;
			}
		}catch (Exception e)	{
			DebugLog.log(e);
		}

		return result;
	}

	private boolean updateServerListToXML(){
		boolean result = false;

		try {
			ArrayList<QCL_Server> serverList = getServerList();
			if (serverList != null && serverList.size() > 0) {
				for(QCL_Server server : serverList ){
					String serverID = server.getUniqueID();
					String isRememberPW = server.getDoRememberPassword();
					if(isRememberPW.equals("0") || isRememberPW.equals("")){
						DebugLog.log("QBW_ServerController - rememberPassword = false, ServerID = "+serverID);
						server.setPassword("");
						// The entry is deleted and then added back with the cleared password. It
						// is only re-added when the delete succeeded, so a failed delete never
						// leaves two entries with the same ID.
						if(deleteServer(serverID))
							newServerById(serverID, server, false);
						else
							DebugLog.logE("QBW_ServerController - Delete server failed");
					}
				}
				result = true;
			}
		}catch (Exception e)	{
			DebugLog.log(e);
		}

		return result;
	}

	synchronized public boolean deleteServerByQid(String qid){
		if (usingDatabase)
			return deleteServerByQidFromDB(qid);
		else {
			// Deleting by qid is only supported with the database store. In XML mode this always
			// returns false.
			return false;
		}
	}
	
	/**
	 * Any exception from the manager is logged and reported as false. No exception reaches the
	 * caller.
	 */
	private boolean deleteServerByQidFromDB(String qid) {
		boolean result = false;

		try {
			QCL_ServerListDatabaseManager DBManager = new QCL_ServerListDatabaseManager(context, this.databaseName, null, this.databaseVersion);
			DBManager.deleteByQid(qid);
			DBManager.close();
			result = true;
		} catch (Exception e) {
			DebugLog.log(e);
		}

		return result;
	}
	
	synchronized public boolean deleteServer(String serverID) {
		if (usingDatabase)
			return deleteServerFromDB(serverID);
		else
			return deleteServerFromXML(serverID);
	}

	private boolean deleteServerFromDB(String serverID) {
		boolean result = false;

		try {
			QCL_ServerListDatabaseManager DBManager = new QCL_ServerListDatabaseManager(context, this.databaseName, null, this.databaseVersion);
			DBManager.delete(serverID);
			DBManager.close();
			result = true;
		} catch (Exception e) {
			DebugLog.log(e);
		}

		return result;
	}
	
	/**
	 * This removes every row sharing the groupUID, whereas the XML variant removes only one entry.
	 */
	private boolean deleteCopyServerFromDB(String groupUID) {
		boolean result = false;

		try {
			QCL_ServerListDatabaseManager DBManager = new QCL_ServerListDatabaseManager(context, this.databaseName, null, this.databaseVersion);
			DBManager.deleteByGroupUID(groupUID);
			DBManager.close();
			result = true;
		} catch (Exception e) {
			DebugLog.log(e);
		}

		return result;
	}

	/**
	 * Delete the server with serverID
	 * @param serverID The server unique ID that want to delete from server.xml
	 * @return True if success, false if failed.
	 */
	private boolean deleteServerFromXML(String serverID) {
		boolean result = false;
		if(serverID != null && !serverID.equals("")){
			try {
				String serverXMLInfo = QCL_FileController.read(context, "server.xml");
				// An empty file skips parsing and falls through to the saved-ID checks below.
				if (serverXMLInfo.length() > 0) {
					DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
					DocumentBuilder builder = factory.newDocumentBuilder();

					// open xml file
					InputSource inStream = new InputSource();
					inStream.setCharacterStream(new StringReader(serverXMLInfo));
					Document doc = builder.parse(inStream);
					
					NodeList serverNode = doc.getElementsByTagName("Server");
					
					if (serverNode.getLength() > 0) {						
						for (int i = 0; i < serverNode.getLength(); i++) {
							String ID = "";									
							if (serverNode.item(i).getNodeType() == Node.ELEMENT_NODE) {
								NodeList properties = serverNode.item(i).getChildNodes();
								for (int j = 0; j < properties.getLength(); j++) {								
									// If a Server has several ID children, the last non-empty one
									// wins. An ID element with empty text leaves ID as "", which
									// can then only match an empty serverID, and those are
									// rejected above.
									if (properties.item(j).getNodeName().equals("ID")) {
										if (properties.item(j).hasChildNodes() && properties.item(j).getFirstChild().getNodeValue().length() != 0)
											ID = properties.item(j).getFirstChild().getNodeValue().trim();									
									}
								}		
								
								if(ID.equals(serverID)){
									// Only the first Server whose ID matches is removed, and the
									// rewritten file's write result is returned right away from
									// here.
									serverNode.item(i).getParentNode().removeChild(serverNode.item(i));
									String xmlString = QCL_FileController.xmltoStr(doc);
									return QCL_FileController.write(context, "server.xml", xmlString);
								}
							}													
						}
					}
				}
				
				// Each saved role (auto login, Qsync, auto upload, TV remote, open-in upload) that
				// points at the deleted ID is reset to empty.
				String saveServerID = getAutoLoginServerIdFromXML();
				if(saveServerID != null && serverID.equals(saveServerID))
					setAutoLoginServerByServerIDToXML("");
				
				saveServerID = getQsyncServerId();
				if(saveServerID != null && serverID.equals(saveServerID))
					setQsyncServerByServerIDToXML("");
				
				saveServerID = getQGenieAutoUploadServerIdFromXML();
				if(saveServerID != null && serverID.equals(saveServerID))
					setQGenieAutoUploadServerByServerIDToXML("");
				
				saveServerID = getTVRemoteServerIdFromXML();
				if(saveServerID != null && serverID.equals(saveServerID))
					setTVRemoteServerByServerIDToXML("");
				
				saveServerID = getOpenInUploadServerIdFromXML();
				if(saveServerID != null && serverID.equals(saveServerID))
					setOpenInUploadServerByServerIDToXML("");
				
				result = true;

			} catch (SAXException e) {
				DebugLog.log(e);
			} catch (IOException e) {
				DebugLog.log(e);
			} catch (ParserConfigurationException e) {
				DebugLog.log(e);
			}
		}
		return result;
	}
	
	private boolean deleteCopyServerFromXML(String groupUID) {
		boolean result = false;
		// A null or empty groupUID returns false without reading the file.
		if(groupUID != null && !groupUID.equals("")){
			try {
				String serverXMLInfo = QCL_FileController.read(context, "server.xml");
				if (serverXMLInfo.length() > 0) {
					DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
					DocumentBuilder builder = factory.newDocumentBuilder();

					// open xml file
					InputSource inStream = new InputSource();
					inStream.setCharacterStream(new StringReader(serverXMLInfo));
					Document doc = builder.parse(inStream);
					
					NodeList serverNode = doc.getElementsByTagName("Server");
					
					String uniqueID = "";
					if (serverNode.getLength() > 0) {						
						for (int i = 0; i < serverNode.getLength(); i++) {
							String ID = "";
							String tmpUniqueID = "";
							if (serverNode.item(i).getNodeType() == Node.ELEMENT_NODE) {
								NodeList properties = serverNode.item(i).getChildNodes();
								for (int j = 0; j < properties.getLength(); j++) {								
									if (properties.item(j).getNodeName().equals("groupUID")) {
										if (properties.item(j).hasChildNodes() && properties.item(j).getFirstChild().getNodeValue().length() != 0)
											ID = properties.item(j).getFirstChild().getNodeValue().trim();									
									}
									else if(properties.item(j).getNodeName().equals("uniqueID"))
									{
										if(properties.item(j).hasChildNodes() && properties.item(j).getFirstChild().getNodeValue().length()!=0)
											tmpUniqueID = properties.item(j).getFirstChild().getNodeValue().trim();
									}
								}		
								
								// The break stops the loop at the first Server with this groupUID,
								// so at most one copy is removed per call.
								if(ID.equals(groupUID)){
									uniqueID = tmpUniqueID;
									serverNode.item(i).getParentNode().removeChild(serverNode.item(i));
									String xmlString = QCL_FileController.xmltoStr(doc);
									QCL_FileController.write(context, "server.xml", xmlString);
									break;
								}
							}													
						}
					}
					
					// If no Server matched, uniqueID is still "", so this compares the auto-login
					// ID against an empty string.
					String autoServerID = getAutoLoginServerIdFromXML();
					if(autoServerID != null && uniqueID.equals(autoServerID)){
						setAutoLoginServerByServerID("");
					}
				}
				
				// This is true whenever no parse or IO exception occurred, including an empty file
				// or no matching group.
				result = true;
			} catch (SAXException e) {
				DebugLog.log(e);
			} catch (IOException e) {
				DebugLog.log(e);
			} catch (ParserConfigurationException e) {
				DebugLog.log(e);
			}
		}
		return result;
	}

	synchronized public boolean newServer(QCL_Server server) {
		if (usingDatabase)
			return newServerToDB(server);
		else
			return newServerToXML(server);
	}
	
	private boolean newServerToDB(QCL_Server server){
		// This delegates with an empty string as the second argument.
		return newServerToDB(server,"");
	}	
	
}
