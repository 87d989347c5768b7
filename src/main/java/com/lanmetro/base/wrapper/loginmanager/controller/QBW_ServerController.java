package com.lanmetro.base.wrapper.loginmanager.controller;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import com.zendavel.shareserverinfo.ShareServerProfileCallback;
import com.zendavel.shareserverinfo.controller.ShareServerProfileController;
import com.lanmetro.common.library.database.QCL_MonitorFolderServerDatabaseManager;
import com.lanmetro.common.library.database.QCL_OpeninServerDatabaseManager;
import com.lanmetro.common.library.database.QCL_ServerListDatabaseManager;
import com.lanmetro.common.library.datastruct.QCL_FileController;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.util.QCL_HelperUtil;
import com.lanmetro.debugtools.DebugLog;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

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
 * Keeps the server data either in a database or in XML files, depending on the app,
 * and reads and writes the server, monitor folder and open-in upload entries.
 */
public class QBW_ServerController implements ShareServerProfileCallback{

    private static final String TAG = "QBW_ServerController - ";
    public final static int STATUS_NONE = 0;
    public final static int STATUS_UPGRADE = 1;
    public final static int STATUS_DOWNGRADE = 2;

    private Context context;
    private boolean usingDatabase = false;
    private String databaseName = "";
    private int databaseVersion = 1;

    private static boolean inited = false;
    private static boolean initing = false;

    private static int securityStatus = 0;
    private static int databaseStatus = 0;
    private static int transferStatus = 0;
	private static int offlineFileInfoStatus  = 0;

    private static final int DATABASE_VERSION = 12;
	private static final int GLOBAL_VALUE_DATABASE_VERSION = 4;
    private static final int SECURITY_VERSION = 1;
    private static final int OFFLINE_FILE_INFO_DATABASE_VERSION = 3;

    private static final String DEFAULT_SONG_CACHE_NUMBER = "500";

    private final String SERVER_LIST_PATH = "server.xml";
    private final String GLOABLE_VALUE_PATH = "gloable.xml";
    private final String QSYNC_VALUE_PATH = "qsync.xml";
    private final String QGENIE_VALUE_PATH = "qgenie.xml";
    private final String REMOTESERVER_VALUE_PATH = "remoteserver.xml";
    private final String OPENIN_VALUE_PATH = "openin.xml";

    private ShareServerProfileController shareServerProfileCtrl = null;

    public QBW_ServerController(Context temp){
        context = temp;
        if (QCL_HelperUtil.getVlinkAppPackageName(context).equalsIgnoreCase("com.zendavel.qmusic"))
        {
            usingDatabase = true;
            databaseName  = "qmusic_db";
            databaseVersion = GLOBAL_VALUE_DATABASE_VERSION;
        }
        else if (QCL_HelperUtil.getVlinkAppPackageName(context).equalsIgnoreCase("com.zendavel.qphoto"))
        {
            usingDatabase = true;
            databaseName  = "qhoto_db";
            databaseVersion = GLOBAL_VALUE_DATABASE_VERSION;
        }
        else if (QCL_HelperUtil.getVlinkAppPackageName(context).equalsIgnoreCase("com.zendavel.qvideo"))
        {
            usingDatabase = true;
            databaseName  = "qvideo_db";
            databaseVersion = GLOBAL_VALUE_DATABASE_VERSION;
        }
        else if (QCL_HelperUtil.getVlinkAppPackageName(context).equalsIgnoreCase("com.zendavel.qphotohd"))
        {
            usingDatabase = true;
            databaseName  = "qhotohd_db";
            databaseVersion = GLOBAL_VALUE_DATABASE_VERSION;
        }
        else if (QCL_HelperUtil.getVlinkAppPackageName(context).equalsIgnoreCase("com.zendavel.qmanager"))
        {
            usingDatabase = true;
            databaseName  = "qmanager_universal_db";
            databaseVersion = GLOBAL_VALUE_DATABASE_VERSION;
        }
        else if (QCL_HelperUtil.getVlinkAppPackageName(context).equalsIgnoreCase("com.fujitsu.fujitsumanager"))
        {
            usingDatabase = true;
            databaseName  = "fujitsunasmanager_universal_db";
            databaseVersion = GLOBAL_VALUE_DATABASE_VERSION;
        }
        else if (QCL_HelperUtil.getVlinkAppPackageName(context).equalsIgnoreCase("com.mynasapp.genericqmanager"))
        {
            usingDatabase = true;
            databaseName  = "nassystemmanager_universal_db";
            databaseVersion = GLOBAL_VALUE_DATABASE_VERSION;
        }
        else if (QCL_HelperUtil.getVlinkAppPackageName(context).equalsIgnoreCase("com.zendavel.qmanagerhd"))
        {
            usingDatabase = true;
            databaseName  = "qmanagerhd_db";
            databaseVersion = GLOBAL_VALUE_DATABASE_VERSION;
        }
        else if (QCL_HelperUtil.getVlinkAppPackageName(context).equalsIgnoreCase("com.zendavel.qsync"))
        {
            usingDatabase = true;
            databaseName  = "qsync_db";
            databaseVersion = GLOBAL_VALUE_DATABASE_VERSION;
        }
        else if (QCL_HelperUtil.getVlinkAppPackageName(context).equalsIgnoreCase("com.zendavel.qfile"))
        {
            usingDatabase = true;
            databaseName  = "qfile_universal_db";
            databaseVersion = GLOBAL_VALUE_DATABASE_VERSION;
        }
        else if (QCL_HelperUtil.getVlinkAppPackageName(context).equalsIgnoreCase("com.fujitsu.nasexplorer"))
        {
            usingDatabase = true;
            databaseName  = "fujitsunasexplorer_universal_db";
            databaseVersion = GLOBAL_VALUE_DATABASE_VERSION;
        }
        else if (QCL_HelperUtil.getVlinkAppPackageName(context).equalsIgnoreCase("com.mynasapp.genericqfile"))
        {
            usingDatabase = true;
            databaseName  = "nasfileexplorer_universal_db";
            databaseVersion = GLOBAL_VALUE_DATABASE_VERSION;
        }
        else if (QCL_HelperUtil.getVlinkAppPackageName(context).equalsIgnoreCase("com.zendavel.qmail"))
        {
            usingDatabase = true;
            databaseName  = "qmail_db";
            databaseVersion = GLOBAL_VALUE_DATABASE_VERSION;
        }
        else if (QCL_HelperUtil.getVlinkAppPackageName(context).equalsIgnoreCase("com.zendavel.qmedia"))
        {
            usingDatabase = true;
            databaseName  = "qmedia_db";
            databaseVersion = GLOBAL_VALUE_DATABASE_VERSION;
        }
        else if (QCL_HelperUtil.getVlinkAppPackageName(context).equalsIgnoreCase("com.zendavel.com.qgetpro"))
        {
            // This app alone uses DATABASE_VERSION (12) instead of GLOBAL_VALUE_DATABASE_VERSION
            // (4), so its database helpers open with a different schema version from every other
            // app.
            usingDatabase = true;
            databaseName  = "QG_db";
            databaseVersion = DATABASE_VERSION;
        }
        else if (QCL_HelperUtil.getVlinkAppPackageName(context).equalsIgnoreCase("com.zendavel.qvrproclient"))
        {
            usingDatabase = true;
            databaseName  = "qvr_db";
            databaseVersion = GLOBAL_VALUE_DATABASE_VERSION;
        }
        else if (QCL_HelperUtil.getVlinkAppPackageName(context).equalsIgnoreCase("com.zendavel.mobile.dj2"))
        {
            // Apps listed here keep server data in a SQLite database named per app; any other
            // package falls through to the XML files below. The package name is re-read for every
            // branch, so the first case-insensitive match wins.
            usingDatabase = true;
            databaseName  = "dj2_db";
            databaseVersion = GLOBAL_VALUE_DATABASE_VERSION;
        }
        else {
            usingDatabase = false;
            initXMLTable();
        }
        checkShareServerProfileCtrlInit();
    }

    public QBW_ServerController(Context temp, String databaseName, int databaseVersion){
        // Runs the package-based constructor first, which may already have created the XML files,
        // then forces database mode with the caller's name and version regardless of package.
        this(temp);
        this.usingDatabase = true;
        this.databaseName  = databaseName;
        this.databaseVersion = databaseVersion;
    }

    private void initXMLTable(){
        if (!QCL_FileController.isFileExist(context,SERVER_LIST_PATH)){
            // Each missing file is created empty so later reads return a zero-length string
            // instead of failing; readers treat length 0 as "no entries yet".
            QCL_FileController.write(context, SERVER_LIST_PATH, "");
        }
        if (!QCL_FileController.isFileExist(context,GLOABLE_VALUE_PATH)){
            QCL_FileController.write(context, GLOABLE_VALUE_PATH, "");
        }
        if (!QCL_FileController.isFileExist(context,QSYNC_VALUE_PATH)){
            QCL_FileController.write(context, QSYNC_VALUE_PATH, "");
        }
        if (!QCL_FileController.isFileExist(context,QGENIE_VALUE_PATH)){
            QCL_FileController.write(context, QGENIE_VALUE_PATH, "");
        }
        if (!QCL_FileController.isFileExist(context,REMOTESERVER_VALUE_PATH)){
            QCL_FileController.write(context, REMOTESERVER_VALUE_PATH, "");
        }
        if (!QCL_FileController.isFileExist(context,OPENIN_VALUE_PATH)){
            QCL_FileController.write(context, OPENIN_VALUE_PATH, "");
        }
        // Called again even though the constructor also calls it after this method, so the check
        // must tolerate running twice.
        checkShareServerProfileCtrlInit();
    }

    /**
     * Joins only the map values, each followed by ';', in the map's iteration order, which a
     * HashMap does not fix. Example: values "a" and "b" give "a;b;" or "b;a;". An empty map gives
     * "".
     */
    private String ConverIPListToString(HashMap<String, String> list){
        String convertString = "";
        Iterator<Map.Entry<String, String>> iter;
        iter = list.entrySet().iterator();
        while (iter.hasNext()){
            Map.Entry<String, String> entry = iter.next();
            convertString = convertString + entry.getValue() + ";";
        }
        return convertString;
    }

    private String ConverIPListToString(ArrayList<String> list){
        String convertString = "";
        Iterator<String> iter;
        iter = list.iterator();

        while (iter.hasNext()){
            convertString = convertString + iter.next() + ";";
        }

        return convertString;
    }

    /**
     * Reverses the ';'-joined format. String.split drops trailing empty strings, so "a;b;" gives
     * ["a", "b"]. An empty input gives an empty list. A null input throws, because isEmpty is
     * called on it.
     */
    private ArrayList<String> ConverStringToMacArrayList(String macListString){
        ArrayList<String> listNew = new ArrayList<String>();
        if (!macListString.isEmpty())
        {
            String[] iplist = macListString.split(";");
            for(int i=0; i < iplist.length; i++){
              listNew.add(iplist[i]);
            }
            // The fallback stores the raw string when split returns no tokens, which happens for
            // inputs made only of separators such as ";;".
            if (listNew.size() == 0){
                listNew.add(macListString);
            }
        }
        return listNew;
    }
    /**
     * Every element is followed by ';', including the last, so the output always ends in ';'
     * unless the list is empty. ConverStringToMacArrayList reads this format back.
     */
    public  String ConverMacListToString(ArrayList<String> macList)
    {
        String convertString = "";
        Iterator<String> iter;
        iter = macList.iterator();
        while (iter.hasNext()){
            convertString = convertString + iter.next() + ";";
        }
        return convertString;
    }

    /**
     * Synchronized so the read cannot interleave with the synchronized setters on the same
     * instance. Returns null when the ID is null, empty or not found.
     */
    public synchronized QCL_Server getServer(String serverID){
        return usingDatabase ? getServerFromDB(serverID) : getServerFromXML(serverID);
    }

    private QCL_Server getServerFromDB(String serverID)
    {
        QCL_Server server = null;
        if (serverID != null && !serverID.equals("")){
            // A new database manager is opened on every call and closed at the end, so no
            // connection outlives the method.
            QCL_ServerListDatabaseManager serverListDBManager = new QCL_ServerListDatabaseManager(context, databaseName, null, databaseVersion);
            Cursor cursor = serverListDBManager.query(serverID);
            if (cursor != null){
                try{
                    if (cursor.moveToFirst()){
                    	String id;
                        // Tables that have a "unique_id" column match on it; otherwise the integer
                        // "_id" is turned into a string, so an ID like "3" can match row 3.
                        if(cursor.getColumnIndex("unique_id") != -1){
                            id = cursor.getString(cursor.getColumnIndex("unique_id"));
                        }else{
                            id = String.valueOf(cursor.getInt(cursor.getColumnIndex("_id")));
                        }

                        // The first row is checked against the requested ID again, so a query that
                        // returns some other row first yields null rather than the wrong server.
                        if (id.equals(serverID)){
                            server = getServerInfo(cursor);
                        }
                    }
                }catch (Exception e){
                    DebugLog.log(e);
                }finally {
                    // The null check is redundant here, because this block is only reached when
                    // cursor is non-null.
                    if (cursor != null){
                        cursor.close();
                    }
                }
            }
            serverListDBManager.close();
        }
        return server;
    }

    /**
     * Parses the whole server.xml on every lookup. The four role IDs are read before the loop so
     * the matched server can be given its role flags, which the XML server entries do not carry
     * themselves.
     */
    private QCL_Server getServerFromXML(String serverID){
        QCL_Server server = null;
        if (serverID != null && !serverID.equals("")){
            try{
                String serverXMLInfo = QCL_FileController.read(context,SERVER_LIST_PATH);
                if (serverXMLInfo.length() > 0){
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder builder = factory.newDocumentBuilder();

                    InputSource inStream = new InputSource();
                    inStream.setCharacterStream(new StringReader(serverXMLInfo));

                    Document document = builder.parse(inStream);
                    String ServerId = getQsyncServerId();
                    String AutoUploadServerId = getQGenieAutoUploadServerIdFromXML();
                    String TVRemoteServerId = getTVRemoteServerIdFromXML();
                    String OpeninServerId = getOpenInUploadServerIdFromXML();
                    NodeList serverNodeList = document.getElementsByTagName("Server");

                    if (serverNodeList.getLength() > 0){
                        for (int i = 0; i < serverNodeList.getLength(); i++){
                            QCL_Server _server = getServerInfoFromNode(serverNodeList.item(i));
                            // Entries without a unique ID fall back to their plain ID, so requests
                            // can use either key for those entries.
                            if (_server.getUniqueID().isEmpty()){
                                _server.setUniqueID(_server.getID());
                            }

                            if (_server.getUniqueID().equals(serverID)){
                                // A server is marked for auto upload when it is either the Qsync
                                // server or the QGenie auto-upload server.
                                if ((ServerId != null && _server.getUniqueID().equals(ServerId)) ||
                                        (AutoUploadServerId != null && _server.getUniqueID().equals(AutoUploadServerId))){
                                    _server.setEnableAutoUpload(true);
                                }
                                if (TVRemoteServerId != null && _server.getUniqueID().equals(TVRemoteServerId)){
                                    _server.setTVRemoteServer(true);
                                }
                                if (OpeninServerId != null && _server.getUniqueID().equals(OpeninServerId)){
                                    _server.setOpeninServer(true);
                                }
                                // Returns a copy built from the parsed entry; the loop stops at
                                // the first match, so duplicate IDs resolve to the earliest entry
                                // in the file.
                                server = new QCL_Server(_server);
                                break;
                            }
                        }
                    }
                }
            } catch (FileNotFoundException e) {
                DebugLog.log(e);
            } catch (SAXException e) {
                DebugLog.log(e);
            } catch (IOException e) {
                DebugLog.log(e);
            } catch (ParserConfigurationException e) {
                DebugLog.log(e);
            } catch (Exception e){
                DebugLog.log(e);
            }
        }
        return server;
    }

    /**
     * Monitor-folder upload exists only in database mode; XML apps always get false and nothing
     * changes.
     */
    public synchronized boolean setMonitorFolderUploadServerByServerID(String serverID) {
        return usingDatabase ? setMonitorFolderUploadServerByServerIDToDB(serverID) : false;
    }

    /**
     * Replaces the single monitor-folder entry: the old server's flag is cleared and the table
     * emptied, then the new ID is inserted. A null or empty ID only clears.
     */
    private boolean setMonitorFolderUploadServerByServerIDToDB(String serverID){
        boolean bFile = false;
        if (serverID != null && !serverID.isEmpty()){
            try{
                //delete all site
                deleteMonitorFolderUploadTableFromDB();

                //add new one
                ContentValues values = new ContentValues();
                values.put("MonitorFolderServerID", serverID);
                QCL_MonitorFolderServerDatabaseManager monitorFolderServerDBManager = new QCL_MonitorFolderServerDatabaseManager(context, databaseName, null, databaseVersion);
                monitorFolderServerDBManager.insert(values);
                monitorFolderServerDBManager.close();
            }catch (Exception e){
                DebugLog.log(e);
            }
            // Set to true even when the insert threw, because the exception is only logged.
            bFile = true;
        }else{
            bFile = deleteMonitorFolderUploadTableFromDB();
        }
        return bFile;
    }

    /**
     * The previous server must be looked up before deleteAll, since the table row is the only
     * record of which server to un-flag.
     */
    private boolean deleteMonitorFolderUploadTableFromDB(){
        boolean bFile = false;
        try{
            //release old server
            String serverID = getMonitorFolderUploadServerIdFromDB();
            if (serverID != null && !serverID.isEmpty()){
                QCL_Server server = getServerFromDB(serverID);
                if (server != null){
                    server.setMonitorFolderServer(false);
                    // The server's monitor-folder flag is cleared before its table row is removed.
                    // Returns false only if an exception interrupts the steps.
                    updateServerToDB(serverID, server, false);
                }
            }

            //delete table
            QCL_MonitorFolderServerDatabaseManager monitorFolderServerDBManager = new QCL_MonitorFolderServerDatabaseManager(context, databaseName, null, databaseVersion);
            monitorFolderServerDBManager.deleteAll();
            monitorFolderServerDBManager.close();

            bFile = true;
        }catch (Exception e){
            DebugLog.log(e);
        }
        return bFile;
    }

    /**
     * Unlike the monitor folder, open-in upload is kept in both storage modes.
     */
    public synchronized boolean setOpenInUploadServerByServerID(String serverID){
        return usingDatabase ? setOpenInUploadServerByServerIDToDB(serverID) : setOpenInUploadServerByServerIDToXML(serverID);
    }

    /**
     * Same replace-or-clear pattern as the monitor-folder setter. A null or empty ID clears the
     * entry, and true is returned even when the insert fails.
     */
    private boolean setOpenInUploadServerByServerIDToDB(String serverID){
        boolean bFile = false;
        if (serverID != null && !serverID.isEmpty()){
            try{
                //delete all site
                deleteOpenInUploadTableFromDB();

                //add new one
                ContentValues values = new ContentValues();
                values.put("OpeninServerID", serverID);
                QCL_OpeninServerDatabaseManager openinbServerDBManager = new QCL_OpeninServerDatabaseManager(context, databaseName, null, databaseVersion);
                openinbServerDBManager.insert(values);
                openinbServerDBManager.close();
            }catch (Exception e){
                DebugLog.log(e);
            }
            bFile = true;
        }else{
            bFile = deleteOpenInUploadTableFromDB();
        }
        return bFile;
    }

    /**
     * The open-in table holds at most one row after a set, because every set first calls this
     * method.
     */
    private boolean deleteOpenInUploadTableFromDB(){
        boolean bFile = false;
        try{
            //release old server
            String serverID = getOpenInUploadServerIdFromDB();
            if (serverID != null && !serverID.isEmpty()){
                QCL_Server server = getServerFromDB(serverID);
                if (server != null){
                    server.setOpeninServer(false);
                    updateServerToDB(serverID, server, false);
                }
            }

            //delete table
            QCL_OpeninServerDatabaseManager openinbServerDBManager = new QCL_OpeninServerDatabaseManager(context, databaseName, null, databaseVersion);
            openinbServerDBManager.deleteAll();
            openinbServerDBManager.close();

            bFile = true;
        }catch (Exception e){
            DebugLog.log(e);
        }
        return bFile;
    }

    /**
     * Unlike the database path, a null or empty ID is not treated as a clear; it is written as the
     * text of a new element.
     */
    private boolean setOpenInUploadServerByServerIDToXML(String serverID){
        boolean bFile = false;
        try{
            String serverXMLInfo  = QCL_FileController.read(context, OPENIN_VALUE_PATH);

            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();

            Document document = null;
            Element serverListNode = null;
            InputSource inStream = new InputSource();

            if (serverXMLInfo.length() > 0){
                inStream.setCharacterStream(new StringReader(serverXMLInfo));
                document = builder.parse(inStream);
                serverListNode = document.getDocumentElement();

                NodeList serverNodeList = document.getElementsByTagName("OpenInUploadServer");
                if (serverNodeList.getLength() > 0){
                    // Removing nodes while indexing a live NodeList shifts the later items down,
                    // so with several matches some can be skipped and remain in the file.
                    for (int i = 0; i < serverNodeList.getLength(); i++){
                        Node element = serverNodeList.item(i);
                        element.getParentNode().removeChild(element);
                    }
                }
                Element uploadServerNode = document.createElement("OpenInUploadServer");
                Element uploadServerID = document.createElement("OpenInUploadServerID");
                uploadServerID.appendChild(document.createTextNode(serverID));
                uploadServerNode.appendChild(uploadServerID);
                // The new entry is appended under whatever root the existing file has, not
                // necessarily "openinValue".
                serverListNode.appendChild(uploadServerNode);

                serverXMLInfo = QCL_FileController.xmltoStr(document);
                DebugLog.log(TAG + "xmlString: " + serverXMLInfo);
                // Returns the write result directly. Parse errors in a non-empty file are only
                // logged, and the method returns false.
                return QCL_FileController.write(context, OPENIN_VALUE_PATH, serverXMLInfo);
            }else{
                // An empty file gets a fresh document with root "openinValue" holding the single
                // entry.
                document = builder.newDocument();

                Element globalHashNode = document.createElement("openinValue");
                document.appendChild(globalHashNode);
                Element uploadServerNode = document.createElement("OpenInUploadServer");
                Element uploadServerID = document.createElement("OpenInUploadServerID");
                uploadServerID.appendChild(document.createTextNode(serverID));
                uploadServerNode.appendChild(uploadServerID);
                globalHashNode.appendChild(uploadServerNode);

                serverXMLInfo = QCL_FileController.xmltoStr(document);
                DebugLog.log(TAG + "xmlString: " + serverXMLInfo);
                bFile = QCL_FileController.write(context, OPENIN_VALUE_PATH, serverXMLInfo);
            }
        }catch (Exception e){
            DebugLog.log(e);
        }
        return bFile;
    }

    /**
     * Returns "" rather than null when there is no row or the read fails, so callers test isEmpty
     * as well as null.
     */
    private String getMonitorFolderUploadServerIdFromDB(){
        String serverID = "";
        QCL_MonitorFolderServerDatabaseManager monitorFolderServerDBManager = new QCL_MonitorFolderServerDatabaseManager(context, databaseName, null, databaseVersion);
        Cursor cursor = monitorFolderServerDBManager.query();
        if (cursor != null){
            try{
                if (cursor.moveToFirst()){
                    serverID = cursor.getString(cursor.getColumnIndex("MonitorFolderServerID"));
                }
            }catch (Exception e){
                DebugLog.log(e);
            }
            cursor.close();
        }
        monitorFolderServerDBManager.close();
        return serverID;
    }

    /**
     * Returns "" when no open-in server is set in database mode; the XML variant's empty result is
     * whatever its own method returns.
     */
    public synchronized String getOpenInUploadServerId(){
        return usingDatabase ? getOpenInUploadServerIdFromDB() : getOpenInUploadServerIdFromXML();
    }

    private String getOpenInUploadServerIdFromDB(){
        String serverID = "";
        QCL_OpeninServerDatabaseManager openinServerDBManager = new QCL_OpeninServerDatabaseManager(context, databaseName, null, databaseVersion);
        Cursor cursor = openinServerDBManager.query();
        if (cursor != null){
            try{
                if (cursor.moveToFirst()){
                    // Only the first row is read; the set methods keep the table at one row by
                    // deleting all rows before inserting.
                    serverID = cursor.getString(cursor.getColumnIndex("OpeninServerID"));
                }
            }catch (Exception e){
                DebugLog.log(e);
            }
            cursor.close();
        }
        openinServerDBManager.close();
        return serverID;
    }

}
