package com.lanmetro.base.wrapper.loginmanager.controller;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import com.zendavel.shareserverinfo.ShareServerProfileCallback;
import com.lanmetro.common.library.database.QCL_MonitorFolderServerDatabaseManager;
import com.lanmetro.common.library.database.QCL_QgenieServerDatabaseManager;
import com.lanmetro.common.library.database.QCL_ServerListDatabaseManager;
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
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class QBW_ServerController implements ShareServerProfileCallback {

    private String databaseName;
    private Context context;
    private int databaseVersion;
    private boolean usingDatabase;


    /**
     * Returns the first non-empty OpenInUploadServerID from openin.xml, or "" when the file is
     * empty, unparsable or has no such value.
     */
    private String getOpenInUploadServerIdFromXML() {
        String serverID = "";

        try {
            String xmlString = QCL_FileController.read(context, "openin.xml");

            DebugLog.log("QBW_ServerController - xmlString: " + xmlString);
            if (xmlString.length() > 0) {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                InputSource inStream = new InputSource();
                inStream.setCharacterStream(new StringReader(xmlString));

                Document document = builder.parse(inStream);
                NodeList serverNodeList = document.getElementsByTagName("OpenInUploadServer");

                if (serverNodeList.getLength() > 0) {
                    for (int i = 0; i < serverNodeList.getLength(); i++) {
                        NodeList nodeList = serverNodeList.item(i).getChildNodes();
                        for (int j = 0; j < nodeList.getLength(); j++) {
                            if (nodeList.item(j).getNodeName().equals("OpenInUploadServerID")) {
                                String tempServerID = null;

                                // An empty element has no child text node, so the null check keeps
                                // getNodeValue from being called on null; such entries are
                                // skipped.
                                if (nodeList.item(j).getFirstChild() != null)
                                    tempServerID = nodeList.item(j).getFirstChild().getNodeValue();

                                if (tempServerID != null && tempServerID.length() > 0) {
                                    serverID = tempServerID;
                                    break;
                                }
                            }
                        }

                        // Stops the outer scan once an ID is found, so later OpenInUploadServer
                        // entries are ignored.
                        if (serverID.length() > 0) {
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }

        return serverID;
    }


    public synchronized boolean setQGenieAutoUploadServerByServerID(String serverID) {
        if (usingDatabase)
            return setQGenieAutoUploadServerByServerIDToDB(serverID);
        else
            return setQGenieAutoUploadServerByServerIDToXML(serverID);
    }

    private boolean setQGenieAutoUploadServerByServerIDToDB(String serverID) {
        if (serverID != null && !serverID.isEmpty()) {
            try {
                // Clearing first keeps at most one row in the QGenie table, and also turns off
                // auto upload on the server that was selected before.
                deleteQGenieAutoUploadTableFromDB();

                ContentValues values = new ContentValues();
                values.put("QgenieServerID", serverID);

                QCL_QgenieServerDatabaseManager qgenieServerDBManager = new QCL_QgenieServerDatabaseManager(context,
                        databaseName, null, databaseVersion);

                qgenieServerDBManager.insert(values);
                qgenieServerDBManager.close();
            } catch (Exception e) {
                DebugLog.log(e);
            }
            // True means a non-empty ID was given, not that the insert worked; a failure is only
            // logged.
            return true;
        } else {
            // A null or empty ID clears the selection, turns off the old server's auto upload, and
            // returns false.
            deleteQGenieAutoUploadTableFromDB();
            return false;
        }
    }

    private boolean deleteQGenieAutoUploadTableFromDB() {
        boolean rlt = false;

        try {
            // The old ID must be read before deleteAll, or the previous server could no longer be
            // found to clear its flag.
            String qgenieId = getQGenieAutoUploadServerIdFromDB();

            if (qgenieId != null && !qgenieId.isEmpty()) {
                QCL_Server qgenieServer = getServerFromDB(qgenieId);
                if (qgenieServer != null) {
                    qgenieServer.setEnableAutoUpload(false);
                    updateServerToDB(qgenieId, qgenieServer, false);
                }
            }

            QCL_QgenieServerDatabaseManager qgenieServerDBManager = new QCL_QgenieServerDatabaseManager(context,
                    databaseName, null, databaseVersion);
            qgenieServerDBManager.deleteAll();
            qgenieServerDBManager.close();
            rlt = true;
        } catch (Exception e) {
            DebugLog.log(e);
        }

        return rlt;
    }

    /**
     * Unlike the DB path, an empty or null ID is still written as the element's text, and the
     * result is whatever QCL_FileController.write returns.
     */
    private boolean setQGenieAutoUploadServerByServerIDToXML(String serverID) {
        boolean rlt = false;
        try {
            String serverXMLInfo = QCL_FileController.read(context, "qgenie.xml");

            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();

            InputSource inStream = new InputSource();

            Document document = null;
            Element qgenieValueNode;
            Element qgenieAutoUploadServerNode;
            Element qgenieAutoUploadServerID;

            // An existing file is updated in place under its root element; an empty file gets a
            // fresh qgenieValue root.
            if (serverXMLInfo.length() > 0) {
                inStream.setCharacterStream(new StringReader(serverXMLInfo));
                document = builder.parse(inStream);

                Element serverListNode = document.getDocumentElement();

                NodeList serverNodeList = document.getElementsByTagName("QGenieAutoUploadServer");
                if (serverNodeList.getLength() > 0) {
                    for (int i = 0; i < serverNodeList.getLength(); i++) {
                        // Removing while walking forward can skip nodes: getElementsByTagName
                        // returns a live list, so after item(i) is removed the next match shifts
                        // down into index i and i++ then passes over it. Only the first of two
                        // adjacent matches is certain to go.
                        serverNodeList.item(i).getParentNode().removeChild(serverNodeList.item(i));
                    }
                }

                qgenieAutoUploadServerNode = document.createElement("QGenieAutoUploadServer");
                qgenieAutoUploadServerID = document.createElement("QGenieAutoUploadServerID");
                qgenieAutoUploadServerID.appendChild(document.createTextNode(serverID));
                qgenieAutoUploadServerNode.appendChild(qgenieAutoUploadServerID);

                // The new element goes under the document root, whatever that root's name is.
                serverListNode.appendChild(qgenieAutoUploadServerNode);

                serverXMLInfo = QCL_FileController.xmltoStr(document);
                DebugLog.log("QBW_ServerController - xmlString: " + serverXMLInfo);

                rlt = QCL_FileController.write(context, "qgenie.xml", serverXMLInfo);
            } else {
                document = builder.newDocument();
                qgenieValueNode = document.createElement("qgenieValue");
                document.appendChild(qgenieValueNode);

                qgenieAutoUploadServerNode = document.createElement("QGenieAutoUploadServer");
                qgenieAutoUploadServerID = document.createElement("QGenieAutoUploadServerID");
                qgenieAutoUploadServerID.appendChild(document.createTextNode(serverID));
                qgenieAutoUploadServerNode.appendChild(qgenieAutoUploadServerID);

                qgenieValueNode.appendChild(qgenieAutoUploadServerNode);

                serverXMLInfo = QCL_FileController.xmltoStr(document);
                DebugLog.log("QBW_ServerController - xmlString: " + serverXMLInfo);

                rlt = QCL_FileController.write(context, "qgenie.xml", serverXMLInfo);
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }

        return rlt;
    }

    /**
     * In XML mode there is no monitor folder store, so this returns "".
     */
    public synchronized String getMonitorFolderAutoUploadServerId() {
        String rlt = "";

        if (usingDatabase)
            rlt = getMonitorFolderAutoUploadServerIdFromDB();

        return rlt;
    }

    private String getMonitorFolderAutoUploadServerIdFromDB() {
        String serverID = "";
        QCL_MonitorFolderServerDatabaseManager monitorFolderServerDBManager = new QCL_MonitorFolderServerDatabaseManager(context,
                databaseName, null, databaseVersion);
        Cursor cursor = monitorFolderServerDBManager.query();
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // Only the first row is read; an empty table gives "".
                    serverID = cursor.getString(cursor.getColumnIndex("MonitorFolderServerID"));
                }
            } catch (Exception e) {
                DebugLog.log(e);
            }
            cursor.close();
        }
        monitorFolderServerDBManager.close();
        return serverID;
    }


    public synchronized String getQGenieAutoUploadServerId() {
        String serverID = "";
        if (usingDatabase)
            serverID = getQGenieAutoUploadServerIdFromDB();
        else {
            serverID = getQGenieAutoUploadServerIdFromXML();
        }

        return serverID;
    }

    private String getQGenieAutoUploadServerIdFromDB() {
        String serverID = "";
        QCL_QgenieServerDatabaseManager qgenieServerDBManager = new QCL_QgenieServerDatabaseManager(context,
                databaseName, null, databaseVersion);
        Cursor cursor = qgenieServerDBManager.query();
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // Only the first row counts, matching the single row that the setter keeps.
                    serverID = cursor.getString(cursor.getColumnIndex("QgenieServerID"));
                }
            } catch (Exception e) {
                DebugLog.log(e);
            }
            cursor.close();
        }
        qgenieServerDBManager.close();
        return serverID;
    }

    /**
     * Mirrors the Open-In reader for qgenie.xml and never returns null.
     */
    private String getQGenieAutoUploadServerIdFromXML() {
        String serverID = "";


        try {
            String xmlString = QCL_FileController.read(context, "qgenie.xml");

            DebugLog.log("QBW_ServerController - xmlString: " + xmlString);
            if (xmlString.length() > 0) {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                InputSource inStream = new InputSource();
                inStream.setCharacterStream(new StringReader(xmlString));

                Document document = builder.parse(inStream);
                NodeList serverNodeList = document.getElementsByTagName("QGenieAutoUploadServer");

                if (serverNodeList.getLength() > 0) {
                    for (int i = 0; i < serverNodeList.getLength(); i++) {
                        NodeList nodeList = serverNodeList.item(i).getChildNodes();
                        for (int j = 0; j < nodeList.getLength(); j++) {
                            if (nodeList.item(j).getNodeName().equals("QGenieAutoUploadServerID")) {
                                String tempServerID = null;

                                if (nodeList.item(j).getFirstChild() != null)
                                    tempServerID = nodeList.item(j).getFirstChild().getNodeValue();

                                if (tempServerID != null && tempServerID.length() > 0) {
                                    serverID = tempServerID;
                                    break;
                                }
                            }
                        }

                        if (serverID.length() > 0) {
                            break;
                        }
                    }
                }
            }

        } catch (Exception e) {
            DebugLog.log(e);
        }

        return serverID;
    }

    /**
     * Always reads the database, regardless of usingDatabase. A null or empty ID returns null
     * without opening it.
     */
    public QCL_Server getServerByUniqueID(String serverUniqueID) {
        QCL_Server server = null;

        if (serverUniqueID == null || serverUniqueID.equals("")) {
            return null;
        }

        QCL_ServerListDatabaseManager serverListDBManager = new QCL_ServerListDatabaseManager(context,
                databaseName, null, databaseVersion);
        Cursor cursor = serverListDBManager.queryByUniqueId(serverUniqueID);
        if (cursor != null) {
            try {

                if (cursor.moveToFirst()) {
                    String columeID;
                    // Older tables may lack the unique_id column, in which case _id holds the
                    // identifier that gets compared.
                    if (cursor.getColumnIndex("unique_id") != -1) {
                        columeID = cursor.getString(cursor.getColumnIndex("unique_id"));
                    } else  {
                        columeID = cursor.getString(cursor.getColumnIndex("_id"));
                    }

                    // The row must match exactly even though it came from queryByUniqueId;
                    // otherwise the method returns null.
                    if (columeID.equals(serverUniqueID)) {
                        server = getServerInfo(cursor);
                    }
                }
            } catch (Exception e) {
                DebugLog.log(e);
            }

            cursor.close();
        }
        serverListDBManager.close();

        return server;
    }

    public QCL_Server getTVRemoteServer() {
        QCL_Server server = null;
        if (usingDatabase)
            server = getTVRemoteServerFromDB();
        else {
            server = getTVRemoteServerFromXML();
        }

        return server;
    }

    /**
     * The list may come back empty when the query fails, and then null is returned.
     */
    private QCL_Server getTVRemoteServerFromDB() {
        QCL_Server server = null;

        // Only the first TV remote server is used.
        ArrayList<String> TVRemoteServerList = getTVRemoteServerIdFromDB();
        if (TVRemoteServerList.size() > 0) {
            String serverID = TVRemoteServerList.get(0);
            server = getServer(serverID);
        }

        return server;
    }

    /**
     * An empty ID from the XML reader is still passed to getServer, so the result for "" depends
     * on that method.
     */
    private QCL_Server getTVRemoteServerFromXML() {
        QCL_Server server = null;

        String serverID = getTVRemoteServerIdFromXML();
        server = getServer(serverID);

        return server;
    }

    private ArrayList<String> getTVRemoteServerIdFromDB() {
        ArrayList<String> TVRemoteServerList = new ArrayList<>();
        int ServerUniqueIdIdx;
        QCL_ServerListDatabaseManager serverListDBManager = new QCL_ServerListDatabaseManager(context,
                databaseName, null, databaseVersion);
        try {
            // queryTVRemoteServer's cursor is dereferenced for the column index before the null
            // check below, so a null cursor ends in the catch and the list comes back empty. If
            // getColumnIndexOrThrow throws, the cursor and manager are not closed on that path.
            Cursor cursor = serverListDBManager.queryTVRemoteServer();

            ServerUniqueIdIdx = cursor.getColumnIndexOrThrow("unique_id");

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // moveToFirst already returned true, so the row count here is at least one.
                    if (cursor.getCount() > 0) {
                        do {
                            TVRemoteServerList.add(cursor.getString(ServerUniqueIdIdx));
                        }
                        while (cursor.moveToNext());
                    }
                }

                cursor.close();
            }
            serverListDBManager.close();
        } catch (Exception e) {
            DebugLog.log(e);
        }

        return TVRemoteServerList;
    }

    /**
     * Takes the first non-empty QLiveBoxServerID from remoteserver.xml, or "".
     */
    private synchronized String getTVRemoteServerIdFromXML() {
        String serverID = "";

        try {
            String xmlString = QCL_FileController.read(context, "remoteserver.xml");

            DebugLog.log("QBW_ServerController - xmlString: " + xmlString);
            if (xmlString.length() > 0) {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                InputSource inStream = new InputSource();
                inStream.setCharacterStream(new StringReader(xmlString));

                Document document = builder.parse(inStream);
                NodeList serverNodeList = document.getElementsByTagName("QLiveBoxServer");

                if (serverNodeList.getLength() > 0) {
                    for (int i = 0; i < serverNodeList.getLength(); i++) {
                        NodeList nodeList = serverNodeList.item(i).getChildNodes();
                        for (int j = 0; j < nodeList.getLength(); j++) {
                            if (nodeList.item(j).getNodeName().equals("QLiveBoxServerID")) {
                                String tempServerID = null;

                                if (nodeList.item(j).getFirstChild() != null)
                                    tempServerID = nodeList.item(j).getFirstChild().getNodeValue();

                                if (tempServerID != null && tempServerID.length() > 0) {
                                    serverID = tempServerID;
                                    break;
                                }
                            }
                        }

                        if (serverID.length() > 0) {
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }

        return serverID;
    }


    /**
     * Writes the XML file even when the controller is in database mode; there is no DB counterpart
     * here.
     */
    public synchronized boolean setTVRemoteServerByServerIDToXML(String serverID) {
        boolean rlt = false;
        try {
            String serverXMLInfo = QCL_FileController.read(context, "remoteserver.xml");

            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();

            InputSource inStream = new InputSource();

            Document document = null;
            Element qLiveBoxValueNode;
            Element qLiveBoxServerNode;
            Element qLiveBoxServerID;

            if (serverXMLInfo.length() > 0) {
                inStream.setCharacterStream(new StringReader(serverXMLInfo));
                document = builder.parse(inStream);

                Element serverListNode = document.getDocumentElement();

                NodeList serverNodeList = document.getElementsByTagName("QLiveBoxServer");
                if (serverNodeList.getLength() > 0) {
                    for (int i = 0; i < serverNodeList.getLength(); i++) {
                        // Same live-list removal as the QGenie writer: with several QLiveBoxServer
                        // nodes, the forward loop can leave one in place beside the node appended
                        // below.
                        serverNodeList.item(i).getParentNode().removeChild(serverNodeList.item(i));
                    }
                }

                qLiveBoxServerNode = document.createElement("QLiveBoxServer");
                qLiveBoxServerID = document.createElement("QLiveBoxServerID");
                qLiveBoxServerID.appendChild(document.createTextNode(serverID));
                qLiveBoxServerNode.appendChild(qLiveBoxServerID);

                serverListNode.appendChild(qLiveBoxServerNode);

                serverXMLInfo = QCL_FileController.xmltoStr(document);
                DebugLog.log("QBW_ServerController - xmlString: " + serverXMLInfo);

                rlt = QCL_FileController.write(context, "remoteserver.xml", serverXMLInfo);
            } else {
                document = builder.newDocument();
                qLiveBoxValueNode = document.createElement("qLiveBoxValue");
                document.appendChild(qLiveBoxValueNode);

                qLiveBoxServerNode = document.createElement("QLiveBoxServer");
                qLiveBoxServerID = document.createElement("QLiveBoxServerID");
                qLiveBoxServerID.appendChild(document.createTextNode(serverID));
                qLiveBoxServerNode.appendChild(qLiveBoxServerID);

                qLiveBoxValueNode.appendChild(qLiveBoxServerNode);

                serverXMLInfo = QCL_FileController.xmltoStr(document);
                DebugLog.log("QBW_ServerController - xmlString: " + serverXMLInfo);

                rlt = QCL_FileController.write(context, "remoteserver.xml", serverXMLInfo);
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }

        return rlt;
    }

    public synchronized ArrayList<QCL_Server> getServerList() {
        return getServerList(false);
    }

    /**
     * When asked, shared profiles are synced before reading, so the returned list includes them.
     */
    public synchronized ArrayList<QCL_Server> getServerList(boolean syncShareProfile) {
        if (syncShareProfile)
            syncSharedServerInfo();

        if (usingDatabase)
            return getServerListFromDB();
        else
            return getServerListFromXML();
    }


    /**
     * Reads the database table directly, whatever usingDatabase says, and keeps only servers whose
     * qid equals the given one.
     */
    public synchronized ArrayList<QCL_Server> getServerList(String qid) {
        ArrayList<QCL_Server> serverList = null;

        QCL_ServerListDatabaseManager serverListDBManager = new QCL_ServerListDatabaseManager(context,
                databaseName, null, databaseVersion);
        Cursor cursor = serverListDBManager.query();
        if (cursor != null) {
            serverList = new ArrayList<>();
            try {
                if (cursor.moveToFirst()) {
                    do {
                        QCL_Server server = getServerInfo(cursor);

                        // getQid() is called on every row, so a server with a null qid throws and
                        // the catch returns only the rows matched so far. The result is null only
                        // when the cursor itself is null.
                        if (server.getQid().equals(qid)) {
                            serverList.add(server);
                        }

                        // Advancing with moveToNext and testing isAfterLast visits every row once;
                        // with zero rows moveToFirst is false and the list stays empty rather than
                        // null.
                        cursor.moveToNext();
                    }
                    while (!cursor.isAfterLast());
                }
            } catch (Exception e) {
                DebugLog.log(e);
            }
            cursor.close();
        }
        serverListDBManager.close();
        return serverList;
    }

    private ArrayList<QCL_Server> getServerListFromDB() {
        ArrayList<QCL_Server> serverList = null;

        QCL_ServerListDatabaseManager serverListDBManager = new QCL_ServerListDatabaseManager(context,
                databaseName, null, databaseVersion);
        Cursor cursor = serverListDBManager.query();
        if (cursor != null) {
            serverList = new ArrayList<>();
            try {
                if (cursor.moveToFirst()) {
                    do {
                        QCL_Server server = getServerInfo(cursor);
                        serverList.add(server);

                        cursor.moveToNext();
                    }
                    while (!cursor.isAfterLast());
                }
            } catch (Exception e) {
                DebugLog.log(e);
            }
            cursor.close();
        }
        serverListDBManager.close();
        return serverList;
    }

    /**
     * Builds the list from server.xml and sets the auto upload, TV remote and Open-In flags from
     * the IDs kept in their separate XML files.
     */
    private ArrayList<QCL_Server> getServerListFromXML() {
        ArrayList<QCL_Server> serverList = null;
        try {
            String xmlString = QCL_FileController.read(context, "server.xml");
            if (xmlString.length() > 0) {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                InputSource inStream = new InputSource();
                inStream.setCharacterStream(new StringReader(xmlString));

                Document document = builder.parse(inStream);

                // The four role IDs are read once before the loop, so each node is compared
                // against the same values. Each getter reads its own file and yields "" when that
                // file is empty or unreadable.
                String qsyncServerID = getQsyncServerIdFromXML();
                String qgenieAutoUploadServerID = getQGenieAutoUploadServerIdFromXML();
                String tvRemoteServerID = getTVRemoteServerIdFromXML();
                String openinServerID = getOpenInUploadServerIdFromXML();

                NodeList serverNodeList = document.getElementsByTagName("Server");
                if (serverNodeList.getLength() > 0) {
                    serverList = new ArrayList<>();

                    for (int i = 0; i < serverNodeList.getLength(); i++) {
                        QCL_Server server = getServerInfoFromNode(serverNodeList.item(i));

                        // Profiles stored without a unique ID fall back to their plain ID, so the
                        // ID comparisons below also match older entries.
                        if (server.getUniqueID().isEmpty()) {
                            server.setUniqueID(server.getID());
                        }

                        // No null check is needed for the QGenie ID because the XML getter never
                        // returns null, only an empty string. An empty ID cannot match, since the
                        // fallback above has just filled an empty unique ID.
                        if ((qsyncServerID != null && server.getUniqueID().equals(qsyncServerID))
                                || server.getUniqueID().equals(qgenieAutoUploadServerID)
                                ) {
                            server.setEnableAutoUpload(true);
                        }

                        if (tvRemoteServerID != null && server.getUniqueID().equals(tvRemoteServerID)) {
                            server.setTVRemoteServer(true);
                        }

                        if (openinServerID != null && server.getUniqueID().equals(openinServerID)) {
                            server.setOpeninServer(true);
                        }

                        // A copy goes into the list rather than the parsed instance; the flags set
                        // above are applied before copying, so the copy carries them.
                        QCL_Server copyServer = new QCL_Server(server);
                        serverList.add(copyServer);
                    }
                }
            }
        } catch (SAXException e) {
            DebugLog.log(e);
        } catch (IOException e) {
            DebugLog.log(e);
        } catch (ParserConfigurationException e) {
            DebugLog.log(e);
        } catch (Exception e) {
            DebugLog.log(e);
        }

        // Null means server.xml was empty, unparsable or held no Server node; callers must tell
        // this apart from an empty list, which is never returned here.
        return serverList;
    }
    public synchronized int getSeverListCount() {
        if (usingDatabase) {
            return getSeverListCountFromDB();
        } else {
            return getSeverListCountFromXML();
        }
    }
    /**
     * Returns 0 when the count query throws; the manager is then left unclosed.
     */
    private int getSeverListCountFromDB() {
        int serverListCount = 0;
        try {
            QCL_ServerListDatabaseManager serverListDBManager = new QCL_ServerListDatabaseManager(context,
                    databaseName, null, databaseVersion);
            serverListCount = serverListDBManager.getServerListDataCount();
            serverListDBManager.close();
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return serverListCount;
    }
}
