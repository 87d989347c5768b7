package com.lanmetro.base.wrapper.loginmanager.controller;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import com.zendavel.shareserverinfo.ShareServerProfileCallback;
import com.lanmetro.common.library.database.QCL_GlobalValueDatabaseManager;
import com.lanmetro.common.library.database.QCL_ServerListDatabase;
import com.lanmetro.common.library.database.QCL_ServerListDatabaseManager;
import com.lanmetro.common.library.datastruct.QCL_FileController;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.util.QCL_HelperUtil;
import com.lanmetro.debugtools.DebugLog;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Server profiles are kept either in the SQLite database named by databaseName or in XML files in
 * app storage, depending on usingDatabase.
 */
public class QBW_ServerController implements ShareServerProfileCallback {

	private Context context;

	private String databaseName;
	private int databaseVersion;
	private boolean usingDatabase;

	// version status: 0 = same, 1 = upgrade, 2 = downgrade
	private static int securityStatus = 0;
	/**
	 * Same encoding as securityStatus: 0 = same, 1 = upgrade, 2 = downgrade.
	 */
	private static int databaseStatus = 0;
	private static int transferStatus = 0;
	private static int offlineFileInfoStatus = 0;
	/**
	 * inited becomes true only after init() reaches its end; initing is true while it runs.
	 */
	private static boolean inited = false;
	private static boolean initing = false;

	/**
	 * Orders servers by modified-time string, compared case-insensitively and with s2 before s1,
	 * so the list ends up in descending order. A server with a null modified time would throw
	 * here.
	 */
	class DateModifiedComparator implements Comparator<Object> {
		@Override
		public int compare(Object o1, Object o2) {
			String s1 = ((QCL_Server) o1).getModifiedTime();
			String s2 = ((QCL_Server) o2).getModifiedTime();
			return s2.toLowerCase().compareTo(s1.toLowerCase());
		}
	}

	/**
	 * Appends the server to server.xml under a freshly generated random UUID, so calling this
	 * twice for the same profile stores two entries. Returns false if parsing or writing fails.
	 */
	private boolean newServerToXML(QCL_Server server) {
		boolean result = false;
		try {
			String strServerInfo = QCL_FileController.read(this.context, "server.xml");
			// An empty or missing server.xml is not parsed; createServer builds a new ServerList
			// document instead.
			if (strServerInfo.length() > 0) {
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				DocumentBuilder db = dbf.newDocumentBuilder();
				InputSource is = new InputSource();
				is.setCharacterStream(new StringReader(strServerInfo));
				Document doc = db.parse(is);
				Element root = doc.getDocumentElement();
				UUID component = UUID.randomUUID();
				Element serverInfo = getServerNodeInfo(doc, server, component.toString());
				root.appendChild(serverInfo);
				String serverMapString = QCL_FileController.xmltoStr(doc);
				result = QCL_FileController.write(this.context, "server.xml", serverMapString);
				// When auto-upload is on, the result of recording the auto-upload server replaces
				// the result of the file write.
				if (server.isEnableAutoUpload()) {
					if (server.isQGenie()) {
						result = setQGenieAutoUploadServerByServerIDToXML(component.toString());
					} else {
						result = setQsyncServerByServerIDToXML(component.toString());
					}
				}
				if (server.isTVRemoteByAuto()) {
					setTVRemoteServerByServerIDToXML(component.toString());
				}
				if (server.isOpeninServer()) {
					setOpenInUploadServerByServerIDToXML(component.toString());
				}
			} else {
				result = createServer(server);
			}
		} catch (ParserConfigurationException e) {
			DebugLog.log(e);
		} catch (SAXException e) {
			DebugLog.log(e);
		} catch (IOException e) {
			DebugLog.log(e);
		}
		return result;
	}

	/**
	 * Builds a new server.xml holding only this server, which replaces any previous contents. The
	 * new entry gets a random UUID, as in newServerToXML.
	 */
	private boolean createServer(QCL_Server server) {
		boolean result = false;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.newDocument();
			Element root = doc.createElement("ServerList");
			doc.appendChild(root);
			UUID component = UUID.randomUUID();
			Element serverInfo = getServerNodeInfo(doc, server, component.toString());
			root.appendChild(serverInfo);
			String serverMapString = QCL_FileController.xmltoStr(doc);
			result = QCL_FileController.write(this.context, "server.xml", serverMapString);
			if (server.isEnableAutoUpload()) {
				if (server.isQGenie()) {
					result = setQGenieAutoUploadServerByServerIDToXML(component.toString());
				} else {
					result = setQsyncServerByServerIDToXML(component.toString());
				}
			}
			if (server.isTVRemoteByAuto()) {
				setTVRemoteServerByServerIDToXML(component.toString());
			}
			if (server.isOpeninServer()) {
				setOpenInUploadServerByServerIDToXML(component.toString());
			}
		} catch (ParserConfigurationException e) {
		}
		return result;
	}

	/**
	 * Stamps a new modified time, then stores the server under its own getUniqueID(). The serverID
	 * argument is only checked for being non-null and non-empty; its value is never used as the
	 * key.
	 */
	public synchronized boolean newServerById(String serverID, QCL_Server server) {
		boolean result = false;

		if (serverID != null && !serverID.equals("") && server != null) {
			server.updateModifiedTime();
			result = newServerById(server);
		}
		return result;
	}

	/**
	 * Lets internal rewrites, such as the security upgrade, keep the original modified time. This
	 * keeps the order given by DateModifiedComparator unchanged.
	 */
	private boolean newServerById(String serverID, QCL_Server server, boolean isUpdateModifiedTime) {
		boolean result = false;

		if (serverID != null && !serverID.equals("") && server != null) {
			if (isUpdateModifiedTime) {
				server.updateModifiedTime();
			}
			result = newServerById(server);
		}
		return result;
	}

	/**
	 * Appends an entry keyed by server.getUniqueID() without removing an existing one. A caller
	 * replacing a server must delete the old entry first, as onUpgradeSecurityVersionForXML does.
	 */
	private boolean newServerById(QCL_Server server) {
		boolean result = false;
		try {
			String strServerInfo = QCL_FileController.read(this.context, "server.xml");
			if (strServerInfo.length() > 0) {
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				DocumentBuilder db = dbf.newDocumentBuilder();
				InputSource is = new InputSource();
				is.setCharacterStream(new StringReader(strServerInfo));
				Document doc = db.parse(is);
				Element root = doc.getDocumentElement();

				Element serverInfo = getServerNodeInfo(doc, server, server.getUniqueID());
				root.appendChild(serverInfo);
				String serverMapString = QCL_FileController.xmltoStr(doc);
				result = QCL_FileController.write(this.context, "server.xml", serverMapString);
				DebugLog.log("QBW_ServerController - xmlString: " + serverMapString);
				if (server.isEnableAutoUpload()) {
					if (server.isQGenie()) {
						setQGenieAutoUploadServerByServerIDToXML(server.getUniqueID());
					} else {
						setQsyncServerByServerIDToXML(server.getUniqueID());
					}
				} else {
					if (server.isQGenie()) {
						String qgenieServerId = getQGenieAutoUploadServerIdFromXML();
						if (qgenieServerId != null && qgenieServerId.equals(server.getUniqueID())) {
							setQGenieAutoUploadServerByServerIDToXML("");
						}
					} else {
						String qsyncServerId = getQsyncServerIdFromXML();
						if (qsyncServerId != null && qsyncServerId.equals(server.getUniqueID())) {
							setQsyncServerByServerIDToXML("");
						}
					}
				}
				if (server.isOpeninServer()) {
					setOpenInUploadServerByServerIDToXML(server.getUniqueID());
				} else {
					String openinServerId = getOpenInUploadServerIdFromXML();
					if (openinServerId != null && openinServerId.equals(server.getUniqueID())) {
						setOpenInUploadServerByServerIDToXML("");
					}
				}
			} else {
				result = createServerById(server);
			}
		} catch (ParserConfigurationException e) {
			DebugLog.log(e);
		} catch (SAXException e) {
			DebugLog.log(e);
		} catch (IOException e) {
			DebugLog.log(e);
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return result;
	}

	/**
	 * Same as createServer, but keyed by the server's own unique ID rather than a new UUID.
	 */
	private boolean createServerById(QCL_Server server) {
		boolean result = false;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.newDocument();
			Element root = doc.createElement("ServerList");
			doc.appendChild(root);
			Element serverInfo = getServerNodeInfo(doc, server, server.getUniqueID());
			root.appendChild(serverInfo);
			String serverMapString = QCL_FileController.xmltoStr(doc);
			result = QCL_FileController.write(this.context, "server.xml", serverMapString);
			DebugLog.log("QBW_ServerController - xmlString: " + serverMapString);
			if (server.isEnableAutoUpload()) {
				if (server.isQGenie()) {
					setQGenieAutoUploadServerByServerIDToXML(server.getUniqueID());
				} else {
					setQsyncServerByServerIDToXML(server.getUniqueID());
				}
			}
			if (server.isTVRemoteByAuto()) {
				setTVRemoteServerByServerIDToXML(server.getID());
			}
			if (server.isOpeninServer()) {
				setOpenInUploadServerByServerIDToXML(server.getUniqueID());
			}
		} catch (ParserConfigurationException e) {
			DebugLog.log(e);
		} catch (Exception e) {
			DebugLog.log(e);
		}

		return result;
	}

	public int getServerListDataCount() {
		int result = 0;

		// The database path counts rows directly. The XML path parses the whole server list.
		if (usingDatabase) {
			// get server list data count from data base
			QCL_ServerListDatabaseManager serverListDatabaseManager = new QCL_ServerListDatabaseManager(this.context, this.databaseName, null, this.databaseVersion);
			result = serverListDatabaseManager.getServerListDataCount();
			serverListDatabaseManager.close();
		} else {
			// get server list data count from xml
			ArrayList<QCL_Server> serverList = getServerList();
			if (serverList != null) {
				result = serverList.size();
			}
		}

		return result;
	}

	/**
	 * In XML mode nasUid and nasUserId are not applied; the count is the whole list.
	 */
	public int getServerListDataCount(String nasUid, String nasUserId) {
		int result = 0;

		if (usingDatabase) {
			// get server list data count from data base
			QCL_ServerListDatabaseManager serverListDatabaseManager = new QCL_ServerListDatabaseManager(this.context, this.databaseName, null, this.databaseVersion);
			result = serverListDatabaseManager.getCount(nasUid, nasUserId);
			serverListDatabaseManager.close();
		} else {
			// get server list data count from xml
			ArrayList<QCL_Server> serverList = getServerList();
			if (serverList != null) {
				result = serverList.size();
			}
		}

		return result;
	}

	/**
	 * Runs the version checks in a fixed order: security, database, then transfer status (media
	 * apps only), then offline file info. Each step overwrites result, so the return value
	 * reflects only the last step that ran an upgrade or downgrade handler. If every version
	 * matches, it stays true.
	 */
	public synchronized boolean init() {
		boolean result = true;

		QBW_ServerController.initing = true;

		// The global value table must exist before getSecurityVersion and getDatabaseVersion read
		// from it.
		if (this.usingDatabase) {
			// init global value
			QCL_GlobalValueDatabaseManager globalValueDatabaseManager = new QCL_GlobalValueDatabaseManager(this.context, this.databaseName, null, this.databaseVersion);
			globalValueDatabaseManager.initGlobalTableValue();
			globalValueDatabaseManager.close();
		}

		// check security version
		int previousSecurityVersion = getSecurityVersion();
		int currentSecurityVersion = 1;

		DebugLog.log("currentSecurityVersion:" + currentSecurityVersion);
		DebugLog.log("previousSecurityVersion:" + previousSecurityVersion);

		if (currentSecurityVersion > previousSecurityVersion) {
			// current version is greater than previous
			QBW_ServerController.securityStatus = 1;
			result = onUpgradeSecurityVersion();

			DebugLog.log("init() - security version upgrade");
		} else if (currentSecurityVersion < previousSecurityVersion) {
			// current version is lower than previous
			QBW_ServerController.securityStatus = 2;
			result = onDowngradeSecurityVersion();

			DebugLog.log("init() - security version downgrade");
		} else {
			// current version is equal to previous
			QBW_ServerController.securityStatus = 0;

			DebugLog.log("init() - security version is the same");
		}

		// check database version
		int previousDatabaseVersion = getDatabaseVersion();
		int currentDatabaseVersion = 12;

		DebugLog.log("currentDatabaseVersion:" + currentDatabaseVersion);
		DebugLog.log("previousDatabaseVersion:" + previousDatabaseVersion);

		if (currentDatabaseVersion > previousDatabaseVersion) {
			// current version is greater than previous
			QBW_ServerController.databaseStatus = 1;
			result = onUpgradeDatabaseVersion();

			DebugLog.log("init() - database version upgrade");
		} else if (currentDatabaseVersion < previousDatabaseVersion) {
			// current version is lower than previous
			QBW_ServerController.databaseStatus = 2;
			result = onDowngradeDatabaseVersion();

			DebugLog.log("init() - database version downgrade");
		} else {
			// current version is equal to previous
			QBW_ServerController.databaseStatus = 0;

			DebugLog.log("init() - database version is the same");
		}

		// Only the com.zendavel.qfile package migrates XML data into the database.
		if (QCL_HelperUtil.getVlinkAppPackageName(this.context).equalsIgnoreCase("com.zendavel.qfile")) {
			// move server data from the XML files into the database
			DebugLog.log("init() start transfer");
			// The migration only runs while the database holds no servers. Once any row exists, a
			// later init() will not import again.
			if (getSeverListCountFromDB() == 0) {
				initXMLTable();
				String tvRemoteServerId = getTVRemoteServerIdFromXML();
				ArrayList<QCL_Server> serverList = getServerListFromXML();
				if (serverList != null && serverList.size() > 0) {
					// Servers are inserted newest first by modified-time string.
					Collections.sort(serverList, new DateModifiedComparator());
					if (serverList != null && serverList.size() > 0) {
						for (int i = 0; i < serverList.size(); i++) {
							QCL_Server item = serverList.get(i);
							// Each unique ID is set to the XML ID, so the Qsync, QGenie and
							// open-in IDs read from XML below still match the migrated rows.
							item.setUniqueID(item.getID());
							if (tvRemoteServerId.equals(item.getID())) {
								item.setTVRemoteServer(true);
							}
							newServerToDB(item, item.getUniqueID());
						}
					}
				}

				DebugLog.log("init() add server done");

				String qsyncServerId = getQsyncServerIdFromXML();
				if (qsyncServerId != null && !qsyncServerId.isEmpty()) {
					DebugLog.log("init() qsyncServerId : " + qsyncServerId);
					setQsyncServerByServerIDToDB(qsyncServerId);
				}

				String qgenieServerId = getQGenieAutoUploadServerIdFromXML();
				if (qgenieServerId != null && !qgenieServerId.isEmpty()) {
					DebugLog.log("init() qgenieServerId : " + qgenieServerId);
					setQGenieAutoUploadServerByServerIDToDB(qgenieServerId);
				}

				String openinServerId = getOpenInUploadServerIdFromXML();
				if (openinServerId != null && !openinServerId.isEmpty()) {
					DebugLog.log("init() openinServerId : " + openinServerId);
					setOpenInUploadServerByServerIDToDB(openinServerId);
				}
			}

			// The XML files are deleted on every qfile init(), even when the import was skipped
			// because the database already had servers.
			DebugLog.log("init() delete xml");

			if (QCL_FileController.isFileExist(this.context, "server.xml")) {
				QCL_FileController.deleteFile(this.context, "server.xml");
			}

			if (QCL_FileController.isFileExist(this.context, "gloable.xml")) {
				QCL_FileController.deleteFile(this.context, "gloable.xml");
			}

			if (QCL_FileController.isFileExist(this.context, "qsync.xml")) {
				QCL_FileController.deleteFile(this.context, "qsync.xml");
			}

			if (QCL_FileController.isFileExist(this.context, "qgenie.xml")) {
				QCL_FileController.deleteFile(this.context, "qgenie.xml");
			}

			if (QCL_FileController.isFileExist(this.context, "openin.xml")) {
				QCL_FileController.deleteFile(this.context, "openin.xml");
			}
		}

		// The transfer status version is checked only for the music, video and photo packages.
		if (QCL_HelperUtil.getVlinkAppPackageName(this.context).equalsIgnoreCase("com.zendavel.qmusic")
				|| QCL_HelperUtil.getVlinkAppPackageName(this.context).equalsIgnoreCase("com.zendavel.qvideo")
				|| QCL_HelperUtil.getVlinkAppPackageName(this.context).equalsIgnoreCase("com.zendavel.qphoto")) {
			// check transfer status version
			int previousTransferStatusVersion = getTransferStatusVersion();
			int currentTransferStatusVersion = 1;

			DebugLog.log("currentTransferStatusVersion:" + currentTransferStatusVersion);
			DebugLog.log("previousTransferStatusVersion:" + previousTransferStatusVersion);
			if (currentTransferStatusVersion > previousTransferStatusVersion) {
				// current version is greater than previous
				QBW_ServerController.transferStatus = 1;
				result = onUpgradeTransferStatusVersion();

				DebugLog.log("init() - transfer status version upgrade");
			} else if (currentTransferStatusVersion < previousTransferStatusVersion) {
				// current version is lower than previous
				QBW_ServerController.transferStatus = 2;
				result = onDowngradeTransferStatusVersion();

				DebugLog.log("init() - transfer status version downgrade");
			} else {
				// current version is equal to previous
				QBW_ServerController.transferStatus = 0;

				DebugLog.log("init() - transfer status version is the same");
			}
		}

		// check offline file info data base version
		int previousOfflineFileInfoDBVersion = getOfflineFileInfoDBVersion();
		int currentOfflineFileInfoDBVersion = 3;

		DebugLog.log("currentOfflineFileInfoDBVersion:" + currentOfflineFileInfoDBVersion);
		DebugLog.log("previousOfflineFileInfoDBVersion:" + previousOfflineFileInfoDBVersion);

		if (currentOfflineFileInfoDBVersion > previousOfflineFileInfoDBVersion) {
			// current version is greater than previous
			QBW_ServerController.offlineFileInfoStatus = 1;
			result = onUpgradeOfflineFileInfoDatabaseVersion();

			DebugLog.log("init() - offline file info db version upgrade");
		} else if (currentOfflineFileInfoDBVersion < previousOfflineFileInfoDBVersion) {
			// current version is lower than previous

			QBW_ServerController.offlineFileInfoStatus = 2;
			result = onDowngradeOfflineFileInfoDatabaseVersion();

			DebugLog.log("init() - offline file info db version downgrade");
		} else {
			// current version is equal to previous

			QBW_ServerController.offlineFileInfoStatus = 0;

			DebugLog.log("init() - offline file info db version is the same");
		}

		// inited and initing are set only after all version steps have run.
		QBW_ServerController.inited = true;
		QBW_ServerController.initing = false;
		return result;
	}

	private boolean onUpgradeSecurityVersion() {
		boolean result = false;
		if (this.usingDatabase) {
			result = onUpgradeSecurityVersionForDB();
		} else {
			result = onUpgradeSecurityVersionForXML();
		}
		return result;
	}

	/**
	 * When servers exist, this migrates them with the beforeUpgradeVersion/afterUpgradeVersion
	 * pair. The second call runs only if the first returns true. The stored security version is
	 * then set to 1. Both managers are closed even if an exception is caught.
	 */
	private boolean onUpgradeSecurityVersionForDB() {
		DebugLog.log("onUpgradeSecurityVersion()");
		boolean result = false;

		QCL_ServerListDatabaseManager serverListDatabaseManager = new QCL_ServerListDatabaseManager(this.context, this.databaseName, null, this.databaseVersion);
		QCL_GlobalValueDatabaseManager globalValueDatabaseManager = new QCL_GlobalValueDatabaseManager(this.context, this.databaseName, null, this.databaseVersion);
		try {
			// get server list data count from data base
			int serverListNum = serverListDatabaseManager.getServerListDataCount();

			// migrate server data
			if (serverListNum > 0) {
				SQLiteDatabase sqLiteDatabase = serverListDatabaseManager.getWritableDatabase();
				ArrayList<HashMap<String, Object>> arrayServerData = new ArrayList<HashMap<String, Object>>();
				QCL_ServerListDatabase serverListDatabase = new QCL_ServerListDatabase();
				if (serverListDatabase.beforeUpgradeVersion(sqLiteDatabase, arrayServerData)) {
					serverListDatabase.afterUpgradeVersion(sqLiteDatabase, arrayServerData);
				}
			}

			// update version in global value table
			if (globalValueDatabaseManager != null) {
				globalValueDatabaseManager.updateSecurityVersion(1);
			}

			result = true;
		} catch (Exception e) {
			DebugLog.log(e);
		}

		serverListDatabaseManager.close();
		globalValueDatabaseManager.close();

		return result;
	}

	/**
	 * Records security version 1 first, then rewrites each server by deleting it and adding it
	 * again under the same unique ID. The modified time is kept, and a server whose delete fails
	 * is left as it was.
	 */
	private boolean onUpgradeSecurityVersionForXML() {
		boolean result = false;

		try {
			ArrayList<QCL_Server> serverList = getServerList();
			setSecurityVersion(Integer.toString(1));
			String uniqueId = "";

			if (serverList != null && serverList.size() > 0) {
				for (QCL_Server item : serverList) {
					uniqueId = item.getUniqueID();
					if (!deleteServer(uniqueId)) {
						DebugLog.logE("onUpgradeVersion() - deleteServer failed");
					} else {
						newServerById(uniqueId, item, false);
					}
				}
			}
			result = true;
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return result;
	}

	/**
	 * Replaces any securityVersion node in gloable.xml with
	 * <securityVersion><versionNum>version</versionNum></securityVersion>. If the file is empty, a
	 * new gloableValue root is created. Returns false when parsing or writing fails.
	 */
	private boolean setSecurityVersion(String version) {

		boolean result = false;
		try {
			String serverMapXml = QCL_FileController.read(this.context, "gloable.xml");
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();

			if (serverMapXml.length() > 0) {
				is.setCharacterStream(new StringReader(serverMapXml));
				Document doc = db.parse(is);
				Element root = doc.getDocumentElement();
				NodeList oldSecurityVersion = doc.getElementsByTagName("securityVersion");
				if (oldSecurityVersion.getLength() > 0) {
					for (int i = 0; i < oldSecurityVersion.getLength(); i++) {
						Node info = oldSecurityVersion.item(i);
						Node parent = info.getParentNode();
						parent.removeChild(info);
					}
				}

				// add new securityVersion Node
				Element root_node = doc.createElement("securityVersion");
				Element new_child = doc.createElement("versionNum");
				new_child.appendChild(doc.createTextNode(version));
				root_node.appendChild(new_child);
				root.appendChild(root_node);
				String serverMapString = QCL_FileController.xmltoStr(doc);
				DebugLog.log("QBW_ServerController - xmlString: " + serverMapString);
				result = QCL_FileController.write(this.context, "gloable.xml", serverMapString);
			} else {
				Document doc = db.newDocument();
				Element root = doc.createElement("gloableValue");
				doc.appendChild(root);

				// add new securityVersion Node
				Element root_node = doc.createElement("securityVersion");
				Element new_child = doc.createElement("versionNum");
				new_child.appendChild(doc.createTextNode(version));
				root_node.appendChild(new_child);
				root.appendChild(root_node);
				String serverMapString = QCL_FileController.xmltoStr(doc);
				DebugLog.log("QBW_ServerController - xmlString: " + serverMapString);
				result = QCL_FileController.write(this.context, "gloable.xml", serverMapString);
			}
		} catch (Exception e) {
			DebugLog.log(e);
		}

		return result;
	}
}
