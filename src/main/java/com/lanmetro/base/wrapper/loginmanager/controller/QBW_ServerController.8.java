package com.lanmetro.base.wrapper.loginmanager.controller;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.zendavel.shareserverinfo.ShareServerProfileCallback;
import com.lanmetro.base.ui.widget.dialog.QBU_DialogManager;
import com.lanmetro.base.wrapper.R;
import com.lanmetro.common.library.database.QCL_DownloadDatabase;
import com.lanmetro.common.library.database.QCL_DownloadDatabaseManager;
import com.lanmetro.common.library.database.QCL_GlobalValueDatabaseManager;
import com.lanmetro.common.library.database.QCL_OfflineFileInfoDatabase;
import com.lanmetro.common.library.database.QCL_OfflineFileInfoDatabaseManager;
import com.lanmetro.common.library.database.QCL_ServerListDatabase;
import com.lanmetro.common.library.database.QCL_ServerListDatabaseManager;
import com.lanmetro.common.library.database.QCL_UploadDatabase;
import com.lanmetro.common.library.database.QCL_UploadDatabaseManager;
import com.lanmetro.common.library.datastruct.QCL_FileController;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.debugtools.DebugLog;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class QBW_ServerController implements ShareServerProfileCallback{
	private int databaseVersion; 
	private String databaseName;
	private boolean usingDatabase;
	private Context context = null;
	
	/**
	 * These flags are static and shared by all instances, while the synchronized getters lock only
	 * on each instance.
	 */
	private static boolean inited = false;
	private static boolean initing = false;

	private static int securityStatus = 0;
	
	/**
	 * Descending order by modified time; callers take element 0 as the most recently used server.
	 */
	class DateModifiedComparator implements Comparator<Object> {
		@Override
		public int compare(Object lhs, Object rhs) {
			QCL_Server it1 = (QCL_Server) lhs;
			QCL_Server it2 = (QCL_Server) rhs;

			String s1 = it1.getModifiedTime();
			String s2 = it2.getModifiedTime();
			// Sorts newest first by comparing modified-time strings case-insensitively, so it is
			// only chronological if the stored format sorts as text; a null modified time throws
			// here.
			return s2.toLowerCase().compareTo(s1.toLowerCase());
		}

	}
	
	private boolean onDowngradeSecurityVersion(){
		if(usingDatabase){
			return onDowngradeSecurityVersionForDB();
		}else{
			return onDowngradeSecurityVersionForXML();
		}
	}
	
	private boolean onDowngradeSecurityVersionForDB(){
		DebugLog.log("onDowngradeSecurityVersion()");
		boolean downgradeSuccess = false;
		QCL_GlobalValueDatabaseManager globalValueDB = new QCL_GlobalValueDatabaseManager(context, databaseName, null, databaseVersion);
		try{
			 
			// The manager was just created with new, so this check is always true; the version is
			// set to 1 and the user is told existing connections cannot be used.
			if(globalValueDB != null){
				globalValueDB.updateSecurityVersion(1);
			}
			downgradeSuccess = true;
			String appName = getAppName();
			QBU_DialogManager.showMessageDialog(context, appName, String.format(context.getString(R.string.the_existing_connection_cannot_be_used_in_this_version), appName));
		}catch(Exception e){
			DebugLog.log(e);
		}
		// Closed after the try so the store is released even when the update or the dialog throws.
		globalValueDB.close();
		return downgradeSuccess;
	}
	
	//The XML downgrade to current version
	private boolean onDowngradeSecurityVersionForXML(){
		boolean downgradeSuccess = false;
		int currentSecurityVersion = 1;
		try{
			ArrayList<QCL_Server> serverList = getServerList();
			// The version is written before the servers are re-created, so newServerById stores
			// them under the new version; swapping these steps would re-store them in the old
			// format.
			setSecurityVersion(Integer.toString(currentSecurityVersion)); //Set to current version
			if(serverList != null && serverList.size() > 0){
				for(QCL_Server serverItem : serverList){
					String serverID = serverItem.getUniqueID();
					// Each server is deleted and re-added under the same unique ID, so it is
					// re-stored in the format of the security version just set above; a failed
					// delete leaves that entry untouched.
					if(deleteServer(serverID)){//Delete and re-create, in order to store data according to current version 
						newServerById(serverID, serverItem, false);
					}else{
						DebugLog.logE("onUpgradeVersion() - deleteServer failed");
					}
				}
			}
			downgradeSuccess = true;
			String appName = getAppName();
			QBU_DialogManager.showMessageDialog(context, appName, String.format(context.getString(R.string.the_existing_connection_cannot_be_used_in_this_version), appName));
		}catch(Exception e){
			DebugLog.log(e);
		}
		return downgradeSuccess;
	}
	
	
	private boolean onUpgradeDatabaseVersion() {
		if (usingDatabase) {
			return onUpgradeDatabaseVersionForDB();
		} else {
			return onUpgradeDatabaseVersionForXML();
		}
	}

	// The SQL upgrade to current version
	private boolean onUpgradeDatabaseVersionForDB() {
		DebugLog.log("onUpgradeDatabaseVersion()");
		boolean upgradeSuccess = false;
		QCL_ServerListDatabaseManager serverListDBManager= new QCL_ServerListDatabaseManager(context, databaseName, null, databaseVersion);
		QCL_GlobalValueDatabaseManager globalValueDB = new QCL_GlobalValueDatabaseManager(context, databaseName, null, databaseVersion);
		try {
			
			int serverListNum = serverListDBManager.getServerListDataCount();
			// Re-store data according to current version
			if(serverListNum > 0){
				SQLiteDatabase db = serverListDBManager.getWritableDatabase();
				ArrayList<HashMap<String, Object>> arrayServerData = new ArrayList<HashMap<String, Object>>();
				QCL_ServerListDatabase serverListDatabase = new QCL_ServerListDatabase();
				// afterUpgradeVersion runs only when beforeUpgradeVersion reports success, and it
				// re-writes the rows collected into arrayServerData.
				if(serverListDatabase.beforeUpgradeVersion(db, arrayServerData))
					serverListDatabase.afterUpgradeVersion(db, arrayServerData);
				db.close();
			}
			
			if (globalValueDB != null) {
				globalValueDB.updateDatabaseVersion(12);
			}
			upgradeSuccess = true;
		} catch (Exception e) {
			DebugLog.log(e);
		}
		serverListDBManager.close();
		globalValueDB.close();
		return upgradeSuccess;
	}
	
	private boolean onUpgradeDatabaseVersionForXML(){
		boolean upgradeSuccess = false;
		int currentDatabaseVersion = 12;
		try{
			setDatabaseVersion(Integer.toString(currentDatabaseVersion));
			upgradeSuccess = true;
		}catch(Exception e){
			DebugLog.log(e);
		}
		return upgradeSuccess;
	}
	
	
	private boolean onDowngradeDatabaseVersion(){
		if(usingDatabase){
			return onDowngradeDatabaseVersionForDB();
		}else{
			return onDowngradeDatabaseVersionForXML();
		}
		
	}
	
	private boolean onDowngradeDatabaseVersionForDB(){
		DebugLog.log("onDowngradeDatabaseVersion()");
		boolean downgradeSuccess = false;
		QCL_GlobalValueDatabaseManager globalValueDB = new QCL_GlobalValueDatabaseManager(context, databaseName, null, databaseVersion);
		try{
			if(globalValueDB != null){
				globalValueDB.updateDatabaseVersion(12);
			}
			downgradeSuccess = true;
			String appName = getAppName();
			QBU_DialogManager.showMessageDialog(context, appName, String.format(context.getString(R.string.the_existing_connection_cannot_be_used_in_this_version), appName));
		}catch(Exception e){
			DebugLog.log(e);
		}
		globalValueDB.close();
		return downgradeSuccess;
	}
	
	private boolean onDowngradeDatabaseVersionForXML(){
		boolean downgradeSuccess = false;
		int currentDatabaseVersion = 12;
		try {
			setDatabaseVersion(Integer.toString(currentDatabaseVersion));
			downgradeSuccess = true;
			String appName = getAppName();
			QBU_DialogManager.showMessageDialog(context, appName, String.format(context.getString(R.string.the_existing_connection_cannot_be_used_in_this_version), appName));
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return downgradeSuccess;
	}
	
	private boolean onUpgradeTransferStatusVersion() {
		boolean upgradeSuccess = false;
		QCL_ServerListDatabaseManager serverListDBManager = new QCL_ServerListDatabaseManager(context, databaseName, null, databaseVersion);
		QCL_GlobalValueDatabaseManager globalValueDB = new QCL_GlobalValueDatabaseManager(context, databaseName, null, databaseVersion);
		try {	
			int serverListNum = serverListDBManager.getServerListDataCount();
			if (serverListNum > 0) {
				SQLiteDatabase db = serverListDBManager.getWritableDatabase();
				ArrayList<HashMap<String, Object>> arrayServerData = new ArrayList<HashMap<String, Object>>();
				// The server unique IDs gathered here are passed to the download and upload tables
				// so their rows can be re-stored against the current server list.
				serverListDBManager.queryAllServerUniqueID(db, arrayServerData);

				// Download database upgrade
				DebugLog.log("Download Database upgrade");
				QCL_DownloadDatabaseManager downloadDBManager = new QCL_DownloadDatabaseManager(context, databaseName, null, databaseVersion);
				int downloadListNum = downloadDBManager.getCount(null, null);
				if (downloadListNum > 0) {
					ArrayList<HashMap<String, Object>> downloadListData = new ArrayList<HashMap<String, Object>>();		
					QCL_DownloadDatabase downloadListDatabase = new QCL_DownloadDatabase(arrayServerData);
					if (downloadListDatabase.beforeUpgradeVersion(db, downloadListData))
						downloadListDatabase.afterUpgradeVersion(db, downloadListData);
				}

				// Upload database upgrade
				DebugLog.log("Upload Database upgrade");
				QCL_UploadDatabaseManager uploadDBManager = new QCL_UploadDatabaseManager(context, databaseName, null, databaseVersion);
				int uploadListNum = uploadDBManager.getCount(null, null);
				if (uploadListNum > 0) {
					ArrayList<HashMap<String, Object>> uploadListData = new ArrayList<HashMap<String, Object>>();				
					QCL_UploadDatabase uploadListDatabase = new QCL_UploadDatabase(arrayServerData);
					if (uploadListDatabase.beforeUpgradeVersion(db, uploadListData))
						uploadListDatabase.afterUpgradeVersion(db, uploadListData);
				}

				// This shared handle was opened from the server list manager and is used for both
				// transfer tables, so it is closed only after both upgrades.
				db.close();
			}

			if (globalValueDB != null) {
				globalValueDB.updateTransferStatusVersion(1);
			}
			upgradeSuccess = true;
		} catch (Exception e) {
			DebugLog.log(e);
		}
		serverListDBManager.close();
		globalValueDB.close();
		return upgradeSuccess;
	}
	
	private boolean onDowngradeTransferStatusVersion() {
		DebugLog.log("onDowngradeTransferStatusVersion()");
		boolean downgradeSuccess = false;
		QCL_GlobalValueDatabaseManager globalValueDB = new QCL_GlobalValueDatabaseManager(context, databaseName, null, databaseVersion);
		try {
			if (globalValueDB != null) {
				globalValueDB.updateTransferStatusVersion(1);
			}
			downgradeSuccess = true;
			String appName = getAppName();
			QBU_DialogManager.showMessageDialog(context, appName, String.format(context.getString(R.string.the_existing_connection_cannot_be_used_in_this_version), appName));
		} catch (Exception e) {
			DebugLog.log(e);
		}
		globalValueDB.close();
		return downgradeSuccess;
	}
	
	
	private boolean onUpgradeOfflineFileInfoDatabaseVersion(){
		if(usingDatabase){
			return onUpgradeOfflineFileInfoDatabaseVersionForDB();
		}else{
			// The XML store has no offline file info data, so without a database this step always
			// reports failure.
			return false;
		}
	}
	
	private boolean onUpgradeOfflineFileInfoDatabaseVersionForDB(){
		DebugLog.log("onUpgradeOfflineFileInfoDatabaseVersion()");
		boolean upgradeSuccess = false;
		QCL_OfflineFileInfoDatabaseManager offlineFileInfoDBManager= new QCL_OfflineFileInfoDatabaseManager(context);
		// This uses a fixed version of 4 for the global value store instead of databaseVersion,
		// and the same fixed value is used when reading the offline file info version.
		QCL_GlobalValueDatabaseManager globalValueDB = new QCL_GlobalValueDatabaseManager(context, databaseName, null, 4);
		try {		
			int fileInfoNum = offlineFileInfoDBManager.getCount(null, null);
			if(fileInfoNum > 0){
				SQLiteDatabase db = offlineFileInfoDBManager.getWritableDatabase();
				ArrayList<HashMap<String, Object>> arrayServerData = new ArrayList<HashMap<String, Object>>();
				QCL_OfflineFileInfoDatabase offlineFileInfoDB = new QCL_OfflineFileInfoDatabase();
				
				if(offlineFileInfoDB.beforeUpgradeVersion(db, arrayServerData))
					offlineFileInfoDB.afterUpgradeVersion(db, arrayServerData);
				db.close();
			}
			
			if(globalValueDB != null){
	    		globalValueDB.updateOfflineFileInfoDatabaseVersion(3);
			}
			upgradeSuccess = true;
		} catch (Exception e) {
			DebugLog.log(e);
		}
		globalValueDB.close();
		return upgradeSuccess;
	}
		
	
	private boolean onDowngradeOfflineFileInfoDatabaseVersion(){
		if(usingDatabase){
			return onDowngradeOfflineFileInfoDatabaseVersionForDB();
		}else{
			return false;
		}
	}
	
	private boolean onDowngradeOfflineFileInfoDatabaseVersionForDB(){
		DebugLog.log("onDowngradeOfflineFileInfoDatabaseVersionForDB()");
		boolean downgradeSuccess = false;
		QCL_GlobalValueDatabaseManager globalValueDB = new QCL_GlobalValueDatabaseManager(context, databaseName, null, 4);
		try{
			if(globalValueDB != null){
				// This branch writes the general database version, not the offline file info
				// version that the upgrade path updates.
				globalValueDB.updateDatabaseVersion(3);
			}
			downgradeSuccess = true;
			String appName = getAppName();
			QBU_DialogManager.showMessageDialog(context, appName, String.format(context.getString(R.string.the_existing_connection_cannot_be_used_in_this_version), appName));
		}catch(Exception e){
			DebugLog.log(e);
		}
		globalValueDB.close();
		return downgradeSuccess;
		
	}
	
	private boolean setDatabaseVersion(String version){
		boolean write = false;
		try{
			String serverXMLInfo = QCL_FileController.read(context, "gloable.xml");
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		    DocumentBuilder builder = factory.newDocumentBuilder();           
		    InputSource inStream = new InputSource();       
		    // An empty or missing file gets a fresh gloableValue root; otherwise the existing
		    // document is kept and only its databaseVersion entry is replaced.
		    if(serverXMLInfo.length()>0){			    
				inStream.setCharacterStream(new StringReader(serverXMLInfo));    
		      	Document document =  builder.parse(inStream);
		    	Element serverListNode = document.getDocumentElement();
		    	
		    	NodeList serverNodeList = document.getElementsByTagName("databaseVersion");
		    	if(serverNodeList.getLength() >0){
		    		for(int i= 0; i<serverNodeList.getLength();i++){
		    			// Removing while iterating a live NodeList shifts later items down, so
		    			// with two or more databaseVersion nodes some survive; the new node is
		    			// appended after them and readers take item(0).
		    			serverNodeList.item(i).getParentNode().removeChild(serverNodeList.item(i));
		    		}
		    	}
		    	Element databaseVersionNode = document.createElement("databaseVersion");
		    	databaseVersionNode.appendChild(document.createTextNode(version));
		    	serverListNode.appendChild(databaseVersionNode);
			    String xmlString = QCL_FileController.xmltoStr(document);
			    DebugLog.log("QBW_ServerController - xmlString: "+xmlString);
			    write = QCL_FileController.write(context, "gloable.xml", xmlString);
		    }else{
		    	Document document = builder.newDocument();
		    	Element gloableNode = document.createElement("gloableValue");
		    	document.appendChild(gloableNode);
		    	Element databaseVersionNode = document.createElement("databaseVersion");
		    	databaseVersionNode.appendChild(document.createTextNode(version));
		    	gloableNode.appendChild(databaseVersionNode);
		    	
		    	String xmlString = QCL_FileController.xmltoStr(document);
		    	DebugLog.log("QBW_ServerController - xmlString: "+xmlString);
		    	write = QCL_FileController.write(context, "gloable.xml", xmlString);
		    }
		}catch(Exception e){
			DebugLog.log(e);
		}
	    return write;
	}
	
	public synchronized boolean isInited() {
		return inited;
	}

	public synchronized boolean isIniting() {	
		return initing;
	}
	
	public synchronized int getStatus() {	
		return securityStatus;
	}
	
	private int getSecurityVersion(){
		if(usingDatabase){
			return getSecurityVersionFromDB();
		}else{
			return getSecurityVersionFromXML();
		}
	}	
	
	private int getSecurityVersionFromDB(){
		QCL_GlobalValueDatabaseManager globalValueDB = new QCL_GlobalValueDatabaseManager(context, databaseName, null, databaseVersion);
		int securityVersion = globalValueDB.getSecurityVersion();
		globalValueDB.close();
		return securityVersion;
	}
	
	//Reads the security version
	private int getSecurityVersionFromXML(){
		// Stays empty when the file is empty, cannot be parsed, or has no non-empty versionNum
		// under a securityVersion element, and then the method returns 0.
		String versionNum = "";
		try{
			String xmlString = QCL_FileController.read(context, "gloable.xml");
			DebugLog.log("QBW_ServerController - xmlString: "+xmlString);
			if(xmlString.length() > 0){			
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				DocumentBuilder builder;
				builder = factory.newDocumentBuilder();
				
				InputSource inStream = new InputSource();       
				inStream.setCharacterStream(new StringReader(xmlString));    
				Document document =  builder.parse(inStream);
				
				
				NodeList serverNodeList = document.getElementsByTagName("securityVersion");
				if(serverNodeList.getLength() >0){
					for(int i= 0; i<serverNodeList.getLength();i++){
						NodeList nodeList = serverNodeList.item(i).getChildNodes(); 
						for(int j = 0; j < nodeList.getLength();j++){
							String tagValue = nodeList.item(j).getNodeName();
							if(tagValue.equals("versionNum")){
								String tempServerID = null;
								if(nodeList.item(j).getFirstChild() != null)
									tempServerID = nodeList.item(j).getFirstChild().getNodeValue();
								if(tempServerID != null && tempServerID.length() >0){
									versionNum = tempServerID;
									break;
								}
							}
						}
						// Stops at the first securityVersion element that has a non-empty
						// versionNum child.
						if(versionNum.length()>0)
							break;
					}
				}
			}
		}catch(Exception e){
			DebugLog.log(e);
		}
		int previpusVersion = 0;
		// A non-numeric versionNum throws NumberFormatException here, because this parse is
		// outside the try block.
		if(!versionNum.equals(""))
			previpusVersion = Integer.parseInt(versionNum);
		
		return previpusVersion;
	}
	
	
	private int getDatabaseVersion(){
		
		if(usingDatabase){
			return getDatabaseVersionFromDB();
		}else{
			return getDatabaseVersionFromXML();
		}
		
	}
	
	private int getDatabaseVersionFromDB(){
		QCL_GlobalValueDatabaseManager globalValueDB = new QCL_GlobalValueDatabaseManager(context, databaseName, null, databaseVersion);
		int globalValueDatabaseVersion = globalValueDB.getDatabaseVersion();
		globalValueDB.close();
		return globalValueDatabaseVersion;
	}
	
	private int getDatabaseVersionFromXML(){
		int versionNum = 0;
		try{
			String xmlString = QCL_FileController.read(context, "gloable.xml");
			DebugLog.log("QBW_ServerController - xmlString: "+xmlString);
			
			if(xmlString.length() > 0){
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				DocumentBuilder builder;
				builder = factory.newDocumentBuilder();
				
				InputSource inStream = new InputSource();       
				inStream.setCharacterStream(new StringReader(xmlString));    
				Document document =  builder.parse(inStream);
				
				NodeList serverNodeList = document.getElementsByTagName("databaseVersion");
				if(serverNodeList != null){
					String tempServerID = null; 
					// A list with no databaseVersion element is still non-null, so item(0) is null
					// and this throws; the catch turns that into a version of 0, as does an empty
					// file.
					tempServerID = serverNodeList.item(0).getFirstChild().getNodeValue();
					if(tempServerID != null && tempServerID.length() >0)
						versionNum = Integer.parseInt(tempServerID);
				}
			}
		}catch(Exception e){
			DebugLog.log(e);
		}
		
		return versionNum;
	}
	
	private int getTransferStatusVersion() { 
		QCL_GlobalValueDatabaseManager globalValueDB = new QCL_GlobalValueDatabaseManager(context, databaseName, null, databaseVersion);
		int globalValueDatabaseVersion = globalValueDB.getTransferStatusVersion();
		globalValueDB.close();
		return globalValueDatabaseVersion;
	}
	
	private int getOfflineFileInfoDBVersion() { 
		QCL_GlobalValueDatabaseManager globalValueDB = new QCL_GlobalValueDatabaseManager(context, databaseName, null, 4);
		int offlineFileInfoVersion = globalValueDB.getOfflineFileInfoDatabaseVersion();
		globalValueDB.close();
		return offlineFileInfoVersion;
	}
	
	public synchronized String getLatestServerUniqueID() {
		if (usingDatabase) {
			return getLatestServerUniqueIDFromDB();
		} else {
			return getLatestServerUniqueIDFromXML();
		}
	}

	public synchronized String getLatestServerID() {
		if (usingDatabase) {
			return getLatestServerIDFromDB();
		} else {
			return getLatestServerIDFromXML();
		}
	}

	private String getLatestServerIDFromDB() {
		QCL_ServerListDatabaseManager serverListDBManager = new QCL_ServerListDatabaseManager(context, databaseName, null, databaseVersion);
		String lastId = "";
		Cursor cursor = serverListDBManager.query();
		if (cursor != null) {
			try {
				// The first row of the manager's query is taken as the latest server, so this
				// relies on that query's sort order; it returns an empty string when there are no
				// rows.
				if (cursor.moveToFirst()) {
					lastId = String.valueOf(cursor.getInt(cursor.getColumnIndex("_id")));
				}
			} catch (Exception e) {
				DebugLog.log(e);
			}
			cursor.close();
		}
		serverListDBManager.close();
		return lastId;
	}
	
	private String getLatestServerIDFromXML() {
		String id = "";
		ArrayList<QCL_Server> serverList = getServerList();
		if (serverList != null && serverList.size() > 0) {
			Collections.sort(serverList, new DateModifiedComparator());
			id = serverList.get(0).getID();
		}

		return id;
	}	
	
	private String getLatestServerUniqueIDFromXML() {
		String uniqueID = "";
		ArrayList<QCL_Server> serverList = getServerList();
		if (serverList != null && serverList.size() > 0) {
			Collections.sort(serverList, new DateModifiedComparator());
			uniqueID = serverList.get(0).getUniqueID();
		}
		return uniqueID;
	}	
	
	private String getLatestServerUniqueIDFromDB() {
		QCL_ServerListDatabaseManager serverListDBManager = new QCL_ServerListDatabaseManager(context, databaseName, null, databaseVersion);
		String lastUniqueID = "";
		Cursor cursor = serverListDBManager.query();
		if(cursor != null){
			try{
				if (cursor.moveToFirst()) {
					lastUniqueID = cursor.getString(cursor.getColumnIndex("unique_id"));
				}
			}catch(Exception e){
				DebugLog.log(e);
			}
			cursor.close();
		}	
		serverListDBManager.close();
		return lastUniqueID;
	}
	
	
}
