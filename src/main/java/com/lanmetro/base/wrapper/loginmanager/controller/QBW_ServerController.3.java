package com.lanmetro.base.wrapper.loginmanager.controller;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import com.zendavel.shareserverinfo.ShareServerProfileCallback;
import com.lanmetro.common.library.database.QCL_AutoLoginServerDatabaseManager;
import com.lanmetro.common.library.database.QCL_MonitorFolderServerDatabaseManager;
import com.lanmetro.common.library.database.QCL_OpeninServerDatabaseManager;
import com.lanmetro.common.library.database.QCL_QgenieServerDatabaseManager;
import com.lanmetro.common.library.database.QCL_QsyncServerDatabaseManager;
import com.lanmetro.common.library.datastruct.QCL_FileController;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.debugtools.DebugLog;
import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class QBW_ServerController implements ShareServerProfileCallback {
    private String databaseName;
    private int databaseVersion;
    private Context context;
    private boolean usingDatabase;

    /**
     * Returns the number of Server elements in server.xml; 0 when the file is empty or cannot be
     * parsed.
     */
    private int getSeverListCountFromXML() {
        int ret = 0;
        try {
            String xmlString = QCL_FileController.read(context, "server.xml");
            // Skips parsing for an empty file, which would otherwise throw.
            if (xmlString.length() > 0) {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                InputSource inStream = new InputSource();
                inStream.setCharacterStream(new StringReader(xmlString));
                Document document = builder.parse(inStream);
                NodeList nodeList = document.getElementsByTagName("Server");
                ret = nodeList.getLength();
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
        return ret;
    }

    /**
     * Only the first row of the auto-login table is used; null when the table is empty or the
     * cursor is null.
     */
    private QCL_Server getAutoLoginServerFromDB() {
        QCL_Server ret = null;
        QCL_AutoLoginServerDatabaseManager manager = new QCL_AutoLoginServerDatabaseManager(context, databaseName, null, databaseVersion);
        Cursor cursor = manager.query();
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    String autoLoginID = cursor.getString(cursor.getColumnIndex("AutoLoginID"));
                    ret = getServerFromDB(autoLoginID);
                }
            } catch (Exception e) {
                DebugLog.log(e);
            }
            // The cursor is closed after the try block, so it is also closed when reading the
            // column throws.
            cursor.close();
        }
        manager.close();
        return ret;
    }

    private QCL_Server getAutoLoginServerFromXML() {
        QCL_Server ret = null;
        String autoLoginID = "";
        try {
            String xmlString = QCL_FileController.read(context, "gloable.xml");
            // gloable.xml takes priority; server.xml is only read when gloable.xml is empty.
            if (xmlString.length() == 0) {
                xmlString = QCL_FileController.read(context, "server.xml");
            }
            if (xmlString.length() > 0) {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                InputSource inStream = new InputSource();
                inStream.setCharacterStream(new StringReader(xmlString));
                Document document = builder.parse(inStream);
                NodeList qsyncNodeList = document.getElementsByTagName("AutoLogin");
                if (qsyncNodeList.getLength() > 0) {
                    Node qsyncNode;
                    NodeList serverChildNodeList;
                    // Walks every AutoLogin element in document order and takes the first
                    // non-empty AutoLoginID; the outer break stops as soon as one is found.
                    for (int i = 0; i < qsyncNodeList.getLength(); i++) {
                        qsyncNode = qsyncNodeList.item(i);
                        serverChildNodeList = qsyncNode.getChildNodes();
                        for (int j = 0; j < serverChildNodeList.getLength(); j++) {
                            if (serverChildNodeList.item(j).getNodeName().equals("AutoLoginID")) {
                                // getFirstChild is not checked here, so an empty AutoLoginID
                                // element throws; the catch below then leaves the ID empty.
                                String tempAutoLoginID = serverChildNodeList.item(j).getFirstChild().getNodeValue();
                                if (tempAutoLoginID != null && tempAutoLoginID.length() > 0) {
                                    autoLoginID = tempAutoLoginID;
                                    break;
                                }
                            }
                        }
                        if (autoLoginID.length() > 0) {
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
        // Runs even when parsing failed, so getServerFromXML is called with an empty ID in that
        // case.
        ret = getServerFromXML(autoLoginID);
        return ret;
    }

    /**
     * Returns an empty string, never null, when no row exists or reading fails, so callers can
     * check length without a null check.
     */
    private String getAutoLoginServerIdFromDB() {
        String autoLoginID = "";
        QCL_AutoLoginServerDatabaseManager manager = new QCL_AutoLoginServerDatabaseManager(context, databaseName, null, databaseVersion);
        Cursor cursor = manager.query();
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    autoLoginID = cursor.getString(cursor.getColumnIndex("AutoLoginID"));
                }
            } catch (Exception e) {
                DebugLog.log(e);
            }
            cursor.close();
        }
        manager.close();
        return autoLoginID;
    }

    private String getAutoLoginServerIdFromXML() {
        String autoLoginID = "";
        try {
            String xmlString = QCL_FileController.read(context, "gloable.xml");
            if (xmlString.length() == 0) {
                xmlString = QCL_FileController.read(context, "server.xml");
            }
            DebugLog.log("QBW_ServerController - xmlString: " + xmlString);
            if (xmlString.length() > 0) {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                InputSource inStream = new InputSource();
                inStream.setCharacterStream(new StringReader(xmlString));
                Document document = builder.parse(inStream);
                NodeList serverNodeList = document.getElementsByTagName("AutoLogin");
                if (serverNodeList.getLength() > 0) {
                    Node autoLoginNode;
                    NodeList serverChildNodeList;
                    for (int i = 0; i < serverNodeList.getLength(); i++) {
                        autoLoginNode = serverNodeList.item(i);
                        serverChildNodeList = autoLoginNode.getChildNodes();
                        for (int j = 0; j < serverChildNodeList.getLength(); j++) {
                            if (serverChildNodeList.item(j).getNodeName().equals("AutoLoginID")) {
                                String tempautoLoginID = null;
                                // An empty element such as <AutoLoginID/> has no child, so it is
                                // skipped instead of throwing and the search moves on.
                                if (serverChildNodeList.item(j).getFirstChild() != null) {
                                    tempautoLoginID = serverChildNodeList.item(j).getFirstChild().getNodeValue();
                                }
                                if (tempautoLoginID != null && tempautoLoginID.length() > 0) {
                                    autoLoginID = tempautoLoginID;
                                    break;
                                }
                            }
                        }
                        if (autoLoginID.length() > 0) {
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return autoLoginID;
    }

    /**
     * All public accessors are synchronized so the delete-then-insert and read-modify-write
     * sequences on the store are not interleaved between threads.
     */
    public synchronized boolean setAutoLoginServerByServerID(String autoLoginServerID) {
        boolean ret;
        if (usingDatabase) {
            ret = setAutoLoginServerByServerIDToDB(autoLoginServerID);
        } else {
            ret = setAutoLoginServerByServerIDToXML(autoLoginServerID);
        }
        return ret;
    }

    private boolean setAutoLoginServerByServerIDToDB(String autoLoginServerID) {
        boolean ret = false;
        if (autoLoginServerID == null || autoLoginServerID.equals("")) {
            // A null or empty ID means "no auto-login server": the table is emptied and the result
            // of that delete is returned.
            ret = deleteAutoLoginTableFromDB();
            return ret;
        }
        try {
            // Clears any existing row first so the table holds at most one auto-login ID; readers
            // only look at the first row, so a second insert would otherwise be ignored or shadow
            // the new value.
            deleteAutoLoginTableFromDB();
            ContentValues value = new ContentValues();
            value.put("AutoLoginID", autoLoginServerID);
            QCL_AutoLoginServerDatabaseManager manager = new QCL_AutoLoginServerDatabaseManager(context, databaseName, null, databaseVersion);
            manager.insert(value);
            manager.close();
        } catch (Exception e) {
            DebugLog.log(e);
        }
        // Set to true even when the insert threw, so callers get true whenever a non-empty ID was
        // given, whether or not it was stored.
        ret = true;
        return ret;
    }

    private boolean deleteAutoLoginTableFromDB() {
        boolean ret = false;
        try {
            QCL_AutoLoginServerDatabaseManager manager = new QCL_AutoLoginServerDatabaseManager(context, databaseName, null, databaseVersion);
            manager.deleteAll();
            manager.close();
            ret = true;
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return ret;
    }

    private boolean setAutoLoginServerByServerIDToXML(String autoLoginServerID) {
        boolean ret = false;
        try {
            String xmlString = QCL_FileController.read(context, "gloable.xml");
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            InputSource inStream = new InputSource();
            Document document;
            // An empty or missing file gets a new document with root "gloableValue"; otherwise the
            // existing root is kept and only the AutoLogin element is replaced.
            if (xmlString.length() > 0) {
                inStream.setCharacterStream(new StringReader(xmlString));
                document = builder.parse(inStream);

                Node globalNode = document.getDocumentElement();

                NodeList compNodeList = document.getElementsByTagName("AutoLogin");
                if (compNodeList.getLength() > 0) {
                    // Removes every existing AutoLogin element before adding a new one, so the
                    // file ends up with exactly one; readers stop at the first non-empty
                    // AutoLoginID.
                    for (int i = 0; i < compNodeList.getLength(); i++) {
                        compNodeList.item(i).getParentNode().removeChild(compNodeList.item(i));
                    }
                }

                Node AutoLoginServersNode = document.createElement("AutoLogin");
                Node AutoLoginServerNode = document.createElement("AutoLoginID");
                Node AutoLoginServerNodetext = document.createTextNode(autoLoginServerID);
                AutoLoginServerNode.appendChild(AutoLoginServerNodetext);
                AutoLoginServersNode.appendChild(AutoLoginServerNode);
                globalNode.appendChild(AutoLoginServersNode);

                xmlString = QCL_FileController.xmltoStr(document);
                DebugLog.log("QBW_ServerController - xmlString: " + xmlString);
                ret = QCL_FileController.write(context, "gloable.xml", xmlString);
            } else {
                document = builder.newDocument();
                Node globalNode = document.createElement("gloableValue");
                document.appendChild(globalNode);

                Node AutoLoginServersNode = document.createElement("AutoLogin");
                Node AutoLoginServerNode = document.createElement("AutoLoginID");
                Node AutoLoginServerNodetext = document.createTextNode(autoLoginServerID);
                AutoLoginServerNode.appendChild(AutoLoginServerNodetext);
                AutoLoginServersNode.appendChild(AutoLoginServerNode);
                globalNode.appendChild(AutoLoginServersNode);

                xmlString = QCL_FileController.xmltoStr(document);
                DebugLog.log("QBW_ServerController - xmlString: " + xmlString);
                ret = QCL_FileController.write(context, "gloable.xml", xmlString);
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return ret;
    }

    public synchronized String getQsyncServerId() {
        String ret;
        if (usingDatabase) {
            ret = getQsyncServerIdFromDB();
        } else {
            ret = getQsyncServerIdFromXML();
        }
        return ret;
    }

    private String getQsyncServerIdFromDB() {
        String qsyncID = "";
        QCL_QsyncServerDatabaseManager manager = new QCL_QsyncServerDatabaseManager(context, databaseName, null, databaseVersion);
        Cursor cursor = manager.query();
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    qsyncID = cursor.getString(cursor.getColumnIndex("QsyncServerID"));
                }
            } catch (Exception e) {
                DebugLog.log(e);
            }
            cursor.close();
        }
        manager.close();
        return qsyncID;
    }

    private String getQsyncServerIdFromXML() {
        String qsyncID = "";
        try {
            String xmlString = QCL_FileController.read(context, "qsync.xml");
            // qsync.xml takes priority; server.xml is read only when qsync.xml is empty.
            if (xmlString.length() == 0) {
                xmlString = QCL_FileController.read(context, "server.xml");
            }
            DebugLog.log("QBW_ServerController - xmlString: " + xmlString);
            if (xmlString.length() > 0) {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                InputSource inStream = new InputSource();
                inStream.setCharacterStream(new StringReader(xmlString));
                Document document = builder.parse(inStream);
                NodeList serverNodeList = document.getElementsByTagName("QsyncServer");
                if (serverNodeList.getLength() > 0) {
                    Node qsyncNode;
                    NodeList serverChildNodeList;
                    // First non-empty QsyncServerID across all QsyncServer elements wins; an empty
                    // string is returned when none is found or parsing fails.
                    for (int i = 0; i < serverNodeList.getLength(); i++) {
                        qsyncNode = serverNodeList.item(i);
                        serverChildNodeList = qsyncNode.getChildNodes();
                        for (int j = 0; j < serverChildNodeList.getLength(); j++) {
                            if (serverChildNodeList.item(j).getNodeName().equals("QsyncServerID")) {
                                String tempqsyncID = null;
                                if (serverChildNodeList.item(j).getFirstChild() != null) {
                                    tempqsyncID = serverChildNodeList.item(j).getFirstChild().getNodeValue();
                                }
                                if (tempqsyncID != null && tempqsyncID.length() > 0) {
                                    qsyncID = tempqsyncID;
                                    break;
                                }
                            }
                        }
                        if (qsyncID.length() > 0) {
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return qsyncID;
    }

    public synchronized QCL_Server getQsyncServer() {
        QCL_Server ret;
        if (usingDatabase) {
            ret = getQsyncServerFromDB();
        } else {
            ret = getQsyncServerFromXML();
        }
        return ret;
    }

    private QCL_Server getQsyncServerFromDB() {
        QCL_Server ret = null;
        QCL_QsyncServerDatabaseManager manager = new QCL_QsyncServerDatabaseManager(context, databaseName, null, databaseVersion);
        Cursor cursor = manager.query();
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    String qsyncID = cursor.getString(cursor.getColumnIndex("QsyncServerID"));
                    ret = getServer(qsyncID);
                }
            } catch (Exception e) {
                DebugLog.log(e);
            }
            cursor.close();
        }
        manager.close();
        return ret;
    }

    private QCL_Server getQsyncServerFromXML() {
        String qsyncID = getQsyncServerIdFromXML();
        QCL_Server ret = null;
        // An empty ID means no Qsync server is set; no lookup is made and null is returned.
        if (!qsyncID.equals("")) {
            ret = getServerFromXML(qsyncID);
            if (ret != null) {
                // Marks the returned server as the auto-upload target; this flag is set on the
                // loaded object only and is not written back.
                ret.setEnableAutoUpload(true);
            }
        }
        return ret;
    }

    public synchronized boolean setQsyncServerByServerID(String qsyncServerID) {
        boolean ret;
        if (usingDatabase) {
            ret = setQsyncServerByServerIDToDB(qsyncServerID);
        } else {
            ret = setQsyncServerByServerIDToXML(qsyncServerID);
        }
        return ret;
    }

    private boolean setQsyncServerByServerIDToDB(String qsyncServerID) {
        boolean ret = false;
        if (qsyncServerID == null || qsyncServerID.equals("")) {
            // A null or empty ID only clears the Qsync table, which also turns off auto upload on
            // the previous server, and the method returns false.
            deleteQsyncTableFromDB();
            return ret;
        }
        try {
            deleteQsyncTableFromDB();
            ContentValues value = new ContentValues();
            value.put("QsyncServerID", qsyncServerID);
            QCL_QsyncServerDatabaseManager manager = new QCL_QsyncServerDatabaseManager(context, databaseName, null, databaseVersion);
            manager.insert(value);
            manager.close();
        } catch (Exception e) {
            DebugLog.log(e);
        }
        // Reached even after a caught exception, so a non-empty ID always yields true here.
        ret = true;
        return ret;
    }

    private boolean deleteQsyncTableFromDB() {
        boolean ret = false;
        try {
            // Turn off auto upload on the current Qsync server before clearing the table
            String qsyncId = getQsyncServerIdFromDB();
            if (qsyncId != null && !qsyncId.isEmpty()) {
                QCL_Server server = getServerFromDB(qsyncId);
                if (server != null) {
                    server.setEnableAutoUpload(false);
                    // Passes false so the server is rewritten in place without changing its
                    // position in the list, the same flag updateServerNoChangeOrderToDB uses.
                    updateServerToDB(qsyncId, server, false);
                }
            }


            QCL_QsyncServerDatabaseManager manager = new QCL_QsyncServerDatabaseManager(context, databaseName, null, databaseVersion);
            manager.deleteAll();
            manager.close();
            ret = true;
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return ret;
    }

    private boolean setQsyncServerByServerIDToXML(String qsyncServerID) {
        boolean ret = false;
        try {
            String xmlString = QCL_FileController.read(context, "qsync.xml");
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            InputSource inStream = new InputSource();
            Document document;
            // An empty file gets a new document with root "qsyncValue"; otherwise the existing
            // root and its other children are kept.
            if (xmlString.length() > 0) {
                inStream.setCharacterStream(new StringReader(xmlString));
                document = builder.parse(inStream);

                Node qsyncNode = document.getDocumentElement();

                NodeList qsyncServerNodeList = document.getElementsByTagName("QsyncServer");
                if (qsyncServerNodeList.getLength() > 0) {
                    // Same replace-then-append rule as the auto-login file: after writing,
                    // qsync.xml holds a single QsyncServer element.
                    for (int i = 0; i < qsyncServerNodeList.getLength(); i++) {
                        qsyncServerNodeList.item(i).getParentNode().removeChild(qsyncServerNodeList.item(i));
                    }
                }

                Node qsyncServersNode = document.createElement("QsyncServer");
                Node qsyncServerNode = document.createElement("QsyncServerID");
                Node qsyncServerNodetext = document.createTextNode(qsyncServerID);
                qsyncServerNode.appendChild(qsyncServerNodetext);
                qsyncServersNode.appendChild(qsyncServerNode);
                qsyncNode.appendChild(qsyncServersNode);

                xmlString = QCL_FileController.xmltoStr(document);
                DebugLog.log("QBW_ServerController - xmlString: " + xmlString);
                ret = QCL_FileController.write(context, "qsync.xml", xmlString);
            } else {
                document = builder.newDocument();
                Node qsyncNode = document.createElement("qsyncValue");
                document.appendChild(qsyncNode);

                Node qsyncServersNode = document.createElement("QsyncServer");
                Node qsyncServerNode = document.createElement("QsyncServerID");
                Node qsyncServerNodetext = document.createTextNode(qsyncServerID);
                qsyncServerNode.appendChild(qsyncServerNodetext);
                qsyncServersNode.appendChild(qsyncServerNode);
                qsyncNode.appendChild(qsyncServersNode);

                xmlString = QCL_FileController.xmltoStr(document);
                DebugLog.log("QBW_ServerController - xmlString: " + xmlString);
                ret = QCL_FileController.write(context, "qsync.xml", xmlString);
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return ret;
    }

    public synchronized QCL_Server getQGenieAutoUploadServer() {
        QCL_Server ret;
        if (usingDatabase) {
            ret = getQGenieAutoUploadServerFromDB();
        } else {
            ret = getQGenieAutoUploadServerFromXML();
        }
        return ret;
    }

    private QCL_Server getQGenieAutoUploadServerFromDB() {
        QCL_Server ret = null;
        QCL_QgenieServerDatabaseManager manager = new QCL_QgenieServerDatabaseManager(context, databaseName, null, databaseVersion);
        Cursor cursor = manager.query();
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    String qgenieID = cursor.getString(cursor.getColumnIndex("QgenieServerID"));
                    ret = getServer(qgenieID);
                }
            } catch (Exception e) {
                DebugLog.log(e);
            }
            cursor.close();
        }
        manager.close();
        return ret;
    }

    private QCL_Server getQGenieAutoUploadServerFromXML() {
        String qGenieAutoUploadServerID = getQGenieAutoUploadServerIdFromXML();
        QCL_Server ret = null;
        if (!qGenieAutoUploadServerID.equals("")) {
            ret = getServerFromXML(qGenieAutoUploadServerID);
            if (ret != null) {
                ret.setEnableAutoUpload(true);
            }
        }
        return ret;
    }

    public synchronized QCL_Server getMonitorFolderAutoUploadServer() {
        QCL_Server ret;
        if (usingDatabase) {
            ret = getMonitorFolderAutoUploadServerFromDB();
        } else {
            // The monitor-folder server is kept only in the database, so XML mode always returns
            // null.
            ret = null;
        }
        return ret;
    }

    private QCL_Server getMonitorFolderAutoUploadServerFromDB() {
        QCL_Server ret = null;
        QCL_MonitorFolderServerDatabaseManager manager = new QCL_MonitorFolderServerDatabaseManager(context, databaseName, null, databaseVersion);
        Cursor cursor = manager.query();
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    String folderNasID = cursor.getString(cursor.getColumnIndex("MonitorFolderServerID"));
                    ret = getServer(folderNasID);
                }
            } catch (Exception e) {
                DebugLog.log(e);
            }
            cursor.close();
        }
        manager.close();
        return ret;
    }

    public synchronized QCL_Server getOpenInUploadServer() {
        QCL_Server ret;
        if (usingDatabase) {
            ret = getOpenInUploadServerFromDB();
        } else {
            ret = getOpenInUploadServerFromXML();
        }
        return ret;
    }

    private QCL_Server getOpenInUploadServerFromDB() {
        QCL_Server ret = null;
        QCL_OpeninServerDatabaseManager manager = new QCL_OpeninServerDatabaseManager(context, databaseName, null, databaseVersion);
        Cursor cursor = manager.query();
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    String openinID = cursor.getString(cursor.getColumnIndex("OpeninServerID"));
                    ret = getServer(openinID);
                }
            } catch (Exception e) {
                DebugLog.log(e);
            }
            cursor.close();
        }
        manager.close();
        return ret;
    }

    private QCL_Server getOpenInUploadServerFromXML() {
        String openinID = getOpenInUploadServerIdFromXML();
        QCL_Server ret = null;
        if (!openinID.equals("")) {
            ret = getServerFromXML(openinID);
            if (ret != null) {
                // Marks the returned server as the open-in target on the loaded object only.
                ret.setOpeninServer(true);
            }
        }
        return ret;
    }

    /**
     * Outside database mode nothing is written and false is returned, but shared server info is
     * still synced.
     */
    public synchronized boolean updateServerNoChangeOrderToDB(String uniqueID, QCL_Server server) {
        boolean ret = false;
        if (usingDatabase) {
            ret = updateServerToDB(uniqueID, server, false);
        }
        // Sync runs whether or not the update succeeded.
        syncSharedServerInfo();
        return ret;
    }

    public synchronized boolean updateServer(String uniqueID, QCL_Server server) {
        boolean ret;
        if (usingDatabase) {
            // true lets the database update change the server's order, unlike
            // updateServerNoChangeOrderToDB.
            ret = updateServerToDB(uniqueID, server, true);
        } else {
            ret = updateServerToXML(uniqueID, server);
        }
        // Sync runs after every update, whichever store was used and whether or not it succeeded.
        syncSharedServerInfo();
        return ret;
    }
}
