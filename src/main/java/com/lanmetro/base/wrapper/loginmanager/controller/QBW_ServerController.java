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
import com.lanmetro.common.library.database.QCL_QgenieServerDatabaseManager;
import com.lanmetro.common.library.database.QCL_AutoLoginServerDatabaseManager;
import com.lanmetro.common.library.database.QCL_QsyncServerDatabaseManager;
import com.lanmetro.common.library.database.util.QCL_DatabaseUtil;
import com.lanmetro.common.library.util.QCL_MD5;
import java.util.Calendar;
import java.util.TimeZone;
import android.database.sqlite.SQLiteDatabase;
import com.lanmetro.common.library.database.QCL_GlobalValueDatabaseManager;
import com.lanmetro.common.library.database.QCL_ServerListDatabase;
import java.util.Collections;
import java.util.Comparator;
import java.util.UUID;
import com.lanmetro.base.ui.widget.dialog.QBU_DialogManager;
import com.lanmetro.base.wrapper.R;
import com.lanmetro.common.library.database.QCL_DownloadDatabase;
import com.lanmetro.common.library.database.QCL_DownloadDatabaseManager;
import com.lanmetro.common.library.database.QCL_OfflineFileInfoDatabase;
import com.lanmetro.common.library.database.QCL_OfflineFileInfoDatabaseManager;
import com.lanmetro.common.library.database.QCL_UploadDatabase;
import com.lanmetro.common.library.database.QCL_UploadDatabaseManager;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Message;
import com.zendavel.shareserverinfo.ProcessListenerInterface;
import com.zendavel.shareserverinfo.ServerInfo;
import com.zendavel.shareserverinfo.controller.ShareServerProfileConfiguration;
import com.lanmetro.base.wrapper.loginmanager.QBW_SessionManager;
import com.lanmetro.common.library.util.QCL_MessageEvent;
import de.greenrobot.event.EventBus;


/**
 * Keeps the server data either in a database or in XML files, depending on the app,
 * and reads and writes the server, monitor folder and open-in upload entries.
 */
public class QBW_ServerController implements ShareServerProfileCallback{

    /**
     * Prefix for log lines; several methods spell the same text inline, so changing it here does
     * not change all of their output.
     */
    private static final String TAG = "QBW_ServerController - ";
    /**
     * Values that init() stores in the static status fields: the stored version equals the current
     * constant, is older than it, or is newer than it.
     */
    public final static int STATUS_NONE = 0;
    public final static int STATUS_UPGRADE = 1;
    public final static int STATUS_DOWNGRADE = 2;
	/**
	 * Context used for files, databases, string resources and SharedPreferences; getAppName,
	 * syncSharedServerInfo and deleteAppServerInfo test it for null, the other paths use it
	 * directly.
	 */
	private Context context = null;
    /**
     * Selects the storage back end for every dispatching method. It is true for each package
     * listed in the constructor and always after the three-argument constructor; false means the
     * XML files are used.
     */
    private boolean usingDatabase = false;
    /**
     * Database file name handed to every manager this class opens. It stays empty in XML mode, and
     * methods such as getServerByUniqueID and getServerList(String) open a manager with it without
     * testing usingDatabase.
     */
    private String databaseName = "";
    /**
     * Version handed to the SQLiteOpenHelper-style managers when they are constructed; it is
     * GLOBAL_VALUE_DATABASE_VERSION for all listed packages but one, which gets DATABASE_VERSION.
     */
    private int databaseVersion = 1;
	
	/**
	 * Static, so it is shared by every instance in the process; init() sets it true on completion
	 * and isInited() reports it.
	 */
	private static boolean inited = false;
    /**
     * Static flag that is true only while init() is running; isIniting() exposes it so callers can
     * tell a migration is still in progress.
     */
    private static boolean initing = false;

	// version status: 0 = same, 1 = upgrade, 2 = downgrade
	private static int securityStatus = 0;
	private static int databaseStatus = 0;
    private static int transferStatus = 0;
	private static int offlineFileInfoStatus  = 0;

    /**
     * Current data layout version. init() compares it with the stored database version to choose
     * between upgrade, downgrade or no action, and the upgrade and downgrade paths store this
     * value back.
     */
    private static final int DATABASE_VERSION = 12;
	/**
	 * Version passed to the database managers for all listed packages but one; it is a constructor
	 * argument for the managers, not the value init() compares.
	 */
	private static final int GLOBAL_VALUE_DATABASE_VERSION = 4;
    /**
     * Current security version. init() compares it with the stored one, and the upgrade and
     * downgrade paths store it, which changes the version that passwordEncode and passwordDecode
     * receive from getSecurityVersion.
     */
    private static final int SECURITY_VERSION = 1;
    /**
     * Current offline file info version compared and stored by the offline file info paths of
     * init().
     */
    private static final int OFFLINE_FILE_INFO_DATABASE_VERSION = 3;

    private static final String DEFAULT_SONG_CACHE_NUMBER = "500";

    /**
     * File names inside app storage for XML mode. Several methods repeat these names as string
     * literals, so renaming a constant here does not move those reads and writes.
     */
    private final String SERVER_LIST_PATH = "server.xml";
    /**
     * Shares one file among the AutoLogin, securityVersion and databaseVersion entries; each
     * writer keeps the root and replaces only its own element.
     */
    private final String GLOABLE_VALUE_PATH = "gloable.xml";
    /**
     * Holds the QsyncServer/QsyncServerID slot under a qsyncValue root.
     */
    private final String QSYNC_VALUE_PATH = "qsync.xml";
    /**
     * Holds the QGenieAutoUploadServer/QGenieAutoUploadServerID slot under a qgenieValue root.
     */
    private final String QGENIE_VALUE_PATH = "qgenie.xml";
    /**
     * Holds the QLiveBoxServer/QLiveBoxServerID slot that getTVRemoteServerIdFromXML reads.
     */
    private final String REMOTESERVER_VALUE_PATH = "remoteserver.xml";
    /**
     * Holds the OpenInUploadServer/OpenInUploadServerID slot under an openinValue root.
     */
    private final String OPENIN_VALUE_PATH = "openin.xml";

    /**
     * Singleton share-profile controller set by checkShareServerProfileCtrlInit;
     * syncSharedServerInfo pushes the exported server list through it.
     */
    private ShareServerProfileController shareServerProfileCtrl = null;

    /**
     * Chooses the storage mode by comparing the app package name, ignoring case, against a fixed
     * list. Each match sets a database name and version; any other package falls to XML mode,
     * which first makes sure every XML file exists. The share-profile controller is set up at the
     * end in both cases, so an instance is usable as a callback as soon as it is constructed.
     */
    public QBW_ServerController(Context temp){
        context = temp;
        // Each branch asks QCL_HelperUtil for the package name again; the names are distinct, so
        // at most one branch matches and the order of the branches does not affect the outcome.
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
            // The only branch that opens its database with DATABASE_VERSION instead of
            // GLOBAL_VALUE_DATABASE_VERSION.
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
            usingDatabase = true;
            databaseName  = "dj2_db";
            databaseVersion = GLOBAL_VALUE_DATABASE_VERSION;
        }
        else {
            usingDatabase = false;
            initXMLTable();
        }
        // Registers this instance as callback with the share-profile singleton; in XML mode
        // initXMLTable has already done this once, so the registration runs twice.
        checkShareServerProfileCtrlInit();
    }

    /**
     * Runs the package-based constructor first, so for an unlisted package the XML files are still
     * created, then forces database mode with the caller's name and version, overriding whatever
     * the package branch chose.
     */
    public QBW_ServerController(Context temp, String databaseName, int databaseVersion){
        this(temp);
        this.usingDatabase = true;
        this.databaseName  = databaseName;
        this.databaseVersion = databaseVersion;
    }

    /**
     * Makes sure each XML file exists, writing an empty string when one is missing. Readers treat
     * an empty file as having no data, and writers build a fresh root element for it, so an empty
     * file is a valid starting state.
     */
    private void initXMLTable(){
        if (!QCL_FileController.isFileExist(context,SERVER_LIST_PATH)){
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
        // Re-registers the share-profile callback; init() calls this method directly before
        // migrating XML data, not only the constructor.
        checkShareServerProfileCtrlInit();
    }

    /**
     * Joins the map's values, each followed by ';', in HashMap iteration order; the keys are
     * dropped. A map holding values a and b yields "a;b;" or "b;a;", and an empty map yields "".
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

    /**
     * Joins the list in its own order with ';' after every element, so ["a","b"] becomes "a;b;"
     * and an empty list becomes "". getServerNodeInfo stores its output in AlreadyTryAddressList
     * and connectList.
     */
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
     * Reverses ConverMacListToString. An empty string gives an empty list without splitting.
     * Otherwise String.split drops trailing empty pieces, so "m1;m2;" gives [m1, m2].
     */
    private ArrayList<String> ConverStringToMacArrayList(String macListString){
        ArrayList<String> listNew = new ArrayList<String>();
        if (!macListString.isEmpty())
        {
            String[] iplist = macListString.split(";");
            for(int i=0; i < iplist.length; i++){
              listNew.add(iplist[i]);
            }
            // Only reached when every piece was empty: ";" splits to a zero-length array, so the
            // original string ";" is kept as the single element instead of losing the input.
            if (listNew.size() == 0){
                listNew.add(macListString);
            }
        }
        return listNew;
    }
    /**
     * Serialises the MAC list for the mac_list column and the macList element: ["m1","m2"] becomes
     * "m1;m2;", which ConverStringToMacArrayList turns back into [m1, m2].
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
     * Public lookup by server ID. It returns null when the ID is null or empty, when no record
     * matches, or when reading fails, because each helper logs its exceptions instead of throwing.
     */
    public synchronized QCL_Server getServer(String serverID){
        return usingDatabase ? getServerFromDB(serverID) : getServerFromXML(serverID);
    }

    /**
     * Opens a fresh manager for the call, queries by serverID, and maps only the first row, and
     * only when its ID string equals serverID exactly. The cursor is closed in finally and the
     * manager after it, so both are released on every path that reaches them.
     */
    private QCL_Server getServerFromDB(String serverID)
    {
        QCL_Server server = null;
        if (serverID != null && !serverID.equals("")){
            QCL_ServerListDatabaseManager serverListDBManager = new QCL_ServerListDatabaseManager(context, databaseName, null, databaseVersion);
            Cursor cursor = serverListDBManager.query(serverID);
            if (cursor != null){
                try{
                    if (cursor.moveToFirst()){
                    	String id;
                        // Tables without a unique_id column fall back to the integer _id,
                        // converted to a string so it can be compared with serverID.
                        if(cursor.getColumnIndex("unique_id") != -1){
                            id = cursor.getString(cursor.getColumnIndex("unique_id"));
                        }else{
                            id = String.valueOf(cursor.getInt(cursor.getColumnIndex("_id")));
                        }

                        // The ID is compared again in Java after the query, so only an exact
                        // string match produces a server; any other first row leaves the result
                        // null.
                        if (id.equals(serverID)){
                            server = getServerInfo(cursor);
                        }
                    }
                }catch (Exception e){
                    DebugLog.log(e);
                }finally {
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
     * Re-parses server.xml on each call and returns a copy of the first Server element whose
     * unique ID equals serverID. Role flags are filled in from the slot files, so the returned
     * object reflects the slots as they stand now.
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
                    // The four slot IDs are read before the loop, each by parsing its own file;
                    // getQsyncServerId is the synchronized dispatcher, which re-enters safely
                    // because the caller already holds this instance's monitor.
                    String ServerId = getQsyncServerId();
                    String AutoUploadServerId = getQGenieAutoUploadServerIdFromXML();
                    String TVRemoteServerId = getTVRemoteServerIdFromXML();
                    String OpeninServerId = getOpenInUploadServerIdFromXML();
                    NodeList serverNodeList = document.getElementsByTagName("Server");

                    if (serverNodeList.getLength() > 0){
                        for (int i = 0; i < serverNodeList.getLength(); i++){
                            QCL_Server _server = getServerInfoFromNode(serverNodeList.item(i));
                            // Records without a uniqueID element use their ID element instead, so
                            // lookups by either form of identifier keep working for such records.
                            if (_server.getUniqueID().isEmpty()){
                                _server.setUniqueID(_server.getID());
                            }

                            if (_server.getUniqueID().equals(serverID)){
                                // The auto-upload flag is not stored in the Server element; it is
                                // set when either the qsync slot or the qgenie slot names this
                                // server.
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
                                // Returns a copy made with the copy constructor and stops at the
                                // first match, so a later element with the same ID is never
                                // returned.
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
     * Monitor-folder uploads only exist in database mode; in XML mode nothing is stored and false
     * is returned.
     */
    public synchronized boolean setMonitorFolderUploadServerByServerID(String serverID) {
        return usingDatabase ? setMonitorFolderUploadServerByServerIDToDB(serverID) : false;
    }

    /**
     * A non-empty ID first releases the current holder and empties the slot table, then inserts
     * one row holding serverID. The result is true once that path is taken, even if the insert
     * threw and was only logged. A null or empty ID just clears the slot and returns the result of
     * clearing.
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
            bFile = true;
        }else{
            bFile = deleteMonitorFolderUploadTableFromDB();
        }
        return bFile;
    }

    /**
     * Releases the current holder before emptying the slot table: the server's
     * is_monitorfolder_nas flag is cleared and the row rewritten without the date-time update
     * flag, so the record and the slot stay in step.
     */
    private boolean deleteMonitorFolderUploadTableFromDB(){
        boolean bFile = false;
        try{
            //release old server
            String serverID = getMonitorFolderUploadServerIdFromDB();
            if (serverID != null && !serverID.isEmpty()){
                QCL_Server server = getServerFromDB(serverID);
                if (server != null){
                    // The flag has to be false before updateServerToDB runs, because that method
                    // calls setMonitorFolderUploadServerByServerID for any server whose monitor
                    // flag is still set, which would register this server again.
                    server.setMonitorFolderServer(false);
                    updateServerToDB(serverID, server, false);
                }
            }

            //delete table
            QCL_MonitorFolderServerDatabaseManager monitorFolderServerDBManager = new QCL_MonitorFolderServerDatabaseManager(context, databaseName, null, databaseVersion);
            // Empties the whole slot table, so after this call
            // getMonitorFolderUploadServerIdFromDB returns "" until a new row is inserted.
            monitorFolderServerDBManager.deleteAll();
            monitorFolderServerDBManager.close();

            bFile = true;
        }catch (Exception e){
            DebugLog.log(e);
        }
        return bFile;
    }

    /**
     * Assigns the open-in upload role to one server or, for a null or empty ID, releases it; each
     * back end keeps at most the one ID it last wrote.
     */
    public synchronized boolean setOpenInUploadServerByServerID(String serverID){
        return usingDatabase ? setOpenInUploadServerByServerIDToDB(serverID) : setOpenInUploadServerByServerIDToXML(serverID);
    }

    /**
     * Same shape as the monitor-folder setter: clear the old holder and the table, then insert an
     * OpeninServerID row. It returns true for any non-empty ID and the clearing result for an
     * empty one.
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
     * Turns off is_openin_nas on the current holder before deleting the slot rows;
     * updateServerToDB re-registers servers whose open-in flag is still set, so clearing the flag
     * first keeps the release from undoing itself.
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
     * Rewrites openin.xml so that it names serverID. A non-empty file is parsed, its existing
     * entries are detached and a new entry is appended under the existing root; an empty file gets
     * a fresh openinValue root. An empty serverID writes an element with no text, which the
     * readers treat as no server because they require a non-empty value.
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

            // An empty file cannot be parsed, so the else branch builds the document from scratch
            // instead of calling builder.parse.
            if (serverXMLInfo.length() > 0){
                inStream.setCharacterStream(new StringReader(serverXMLInfo));
                document = builder.parse(inStream);
                serverListNode = document.getDocumentElement();

                // Existing OpenInUploadServer elements are detached from their parents before the
                // new one is appended under the root element.
                NodeList serverNodeList = document.getElementsByTagName("OpenInUploadServer");
                if (serverNodeList.getLength() > 0){
                    for (int i = 0; i < serverNodeList.getLength(); i++){
                        Node element = serverNodeList.item(i);
                        element.getParentNode().removeChild(element);
                    }
                }
                Element uploadServerNode = document.createElement("OpenInUploadServer");
                Element uploadServerID = document.createElement("OpenInUploadServerID");
                uploadServerID.appendChild(document.createTextNode(serverID));
                uploadServerNode.appendChild(uploadServerID);
                serverListNode.appendChild(uploadServerNode);

                serverXMLInfo = QCL_FileController.xmltoStr(document);
                DebugLog.log(TAG + "xmlString: " + serverXMLInfo);
                // This branch returns the write result directly; the empty-file branch below
                // stores it in bFile and returns it after the try.
                return QCL_FileController.write(context, OPENIN_VALUE_PATH, serverXMLInfo);
            }else{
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
     * Returns the MonitorFolderServerID of the first slot row, or "" when the cursor is null,
     * empty, or reading it fails.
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
     * Returns the open-in server ID, or "" when none is set; neither helper returns null.
     */
    public synchronized String getOpenInUploadServerId(){
        return usingDatabase ? getOpenInUploadServerIdFromDB() : getOpenInUploadServerIdFromXML();
    }

    /**
     * Reads the first OpeninServerID row; "" stands for no slot, and that is also the result when
     * the cursor is null or reading fails.
     */
    private String getOpenInUploadServerIdFromDB(){
        String serverID = "";
        QCL_OpeninServerDatabaseManager openinServerDBManager = new QCL_OpeninServerDatabaseManager(context, databaseName, null, databaseVersion);
        Cursor cursor = openinServerDBManager.query();
        if (cursor != null){
            try{
                if (cursor.moveToFirst()){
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


    /**
     * Scans every OpenInUploadServer element and returns the first non-empty OpenInUploadServerID
     * text; the inner break ends the child scan and the outer check ends the element scan, so
     * later entries are ignored.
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

                                // An ID element without a text child is skipped instead of
                                // dereferencing null, so an entry written with an empty ID reads
                                // back as "".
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
     * Assigns the qgenie auto-upload slot. In database mode the result is true only for a
     * non-empty ID; in XML mode it is the file write result.
     */
    public synchronized boolean setQGenieAutoUploadServerByServerID(String serverID) {
        if (usingDatabase)
            return setQGenieAutoUploadServerByServerIDToDB(serverID);
        else
            return setQGenieAutoUploadServerByServerIDToXML(serverID);
    }

    /**
     * Replaces the slot contents with one QgenieServerID row. Unlike the open-in setter, an empty
     * ID still clears the slot but returns false.
     */
    private boolean setQGenieAutoUploadServerByServerIDToDB(String serverID) {
        if (serverID != null && !serverID.isEmpty()) {
            try {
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
            return true;
        } else {
            deleteQGenieAutoUploadTableFromDB();
            return false;
        }
    }

    /**
     * Clears the auto-upload flag on the current holder and rewrites its row before emptying the
     * slot table; with the flag off, updateServerToDB does not call back into the qgenie setter.
     */
    private boolean deleteQGenieAutoUploadTableFromDB() {
        boolean rlt = false;

        try {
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
     * Same rewrite pattern as the open-in XML setter, applied to qgenie.xml with a qgenieValue
     * root; both branches leave the write result in rlt.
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

            if (serverXMLInfo.length() > 0) {
                inStream.setCharacterStream(new StringReader(serverXMLInfo));
                document = builder.parse(inStream);

                Element serverListNode = document.getDocumentElement();

                NodeList serverNodeList = document.getElementsByTagName("QGenieAutoUploadServer");
                // Any QGenieAutoUploadServer element already in the file is detached before the
                // new one is appended under the root element.
                if (serverNodeList.getLength() > 0) {
                    for (int i = 0; i < serverNodeList.getLength(); i++) {
                        serverNodeList.item(i).getParentNode().removeChild(serverNodeList.item(i));
                    }
                }

                qgenieAutoUploadServerNode = document.createElement("QGenieAutoUploadServer");
                qgenieAutoUploadServerID = document.createElement("QGenieAutoUploadServerID");
                qgenieAutoUploadServerID.appendChild(document.createTextNode(serverID));
                qgenieAutoUploadServerNode.appendChild(qgenieAutoUploadServerID);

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
     * Monitor-folder data exists only in database mode, so XML mode returns "".
     */
    public synchronized String getMonitorFolderAutoUploadServerId() {
        String rlt = "";

        if (usingDatabase)
            rlt = getMonitorFolderAutoUploadServerIdFromDB();

        return rlt;
    }

    /**
     * Reads the same table and column as getMonitorFolderUploadServerIdFromDB and returns "" on a
     * null cursor, an empty table or a read failure.
     */
    private String getMonitorFolderAutoUploadServerIdFromDB() {
        String serverID = "";
        QCL_MonitorFolderServerDatabaseManager monitorFolderServerDBManager = new QCL_MonitorFolderServerDatabaseManager(context,
                databaseName, null, databaseVersion);
        Cursor cursor = monitorFolderServerDBManager.query();
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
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


    /**
     * Returns the qgenie auto-upload server ID from whichever back end is active; neither helper
     * returns null.
     */
    public synchronized String getQGenieAutoUploadServerId() {
        String serverID = "";
        if (usingDatabase)
            serverID = getQGenieAutoUploadServerIdFromDB();
        else {
            serverID = getQGenieAutoUploadServerIdFromXML();
        }

        return serverID;
    }

    /**
     * First row's QgenieServerID, or "" when the table is empty or unreadable; the cursor and the
     * manager are closed on every path that reaches them.
     */
    private String getQGenieAutoUploadServerIdFromDB() {
        String serverID = "";
        QCL_QgenieServerDatabaseManager qgenieServerDBManager = new QCL_QgenieServerDatabaseManager(context,
                databaseName, null, databaseVersion);
        Cursor cursor = qgenieServerDBManager.query();
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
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
     * Returns the first non-empty QGenieAutoUploadServerID found under any QGenieAutoUploadServer
     * element. It never returns null, which lets getServerListFromXML compare against it without a
     * null test.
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
     * Looks a server up by unique ID in the database even in XML mode, since it never tests
     * usingDatabase. updateServerToDB relies on it as its existence check. Null or empty input
     * returns null without opening the database.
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
                    // Falls back to the _id column when unique_id is absent; here _id is read as a
                    // string, so its text must equal serverUniqueID exactly.
                    if (cursor.getColumnIndex("unique_id") != -1) {
                        columeID = cursor.getString(cursor.getColumnIndex("unique_id"));
                    } else  {
                        columeID = cursor.getString(cursor.getColumnIndex("_id"));
                    }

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

    /**
     * Returns the TV remote server or null; unlike most public methods it is not synchronized, but
     * the getServer call it reaches is.
     */
    public QCL_Server getTVRemoteServer() {
        QCL_Server server = null;
        if (usingDatabase)
            server = getTVRemoteServerFromDB();
        else {
            server = getTVRemoteServerFromXML();
        }

        return server;
    }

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
     * An empty ID from the file makes getServer return null, so no match and no file both give
     * null.
     */
    private QCL_Server getTVRemoteServerFromXML() {
        QCL_Server server = null;

        String serverID = getTVRemoteServerIdFromXML();
        server = getServer(serverID);

        return server;
    }

    /**
     * Collects the unique_id of every row that queryTVRemoteServer returns, in cursor order. Any
     * failure is logged and the IDs gathered until then are returned.
     */
    private ArrayList<String> getTVRemoteServerIdFromDB() {
        ArrayList<String> TVRemoteServerList = new ArrayList<>();
        int ServerUniqueIdIdx;
        QCL_ServerListDatabaseManager serverListDBManager = new QCL_ServerListDatabaseManager(context,
                databaseName, null, databaseVersion);
        try {
            Cursor cursor = serverListDBManager.queryTVRemoteServer();

            ServerUniqueIdIdx = cursor.getColumnIndexOrThrow("unique_id");

            if (cursor != null) {
                if (cursor.moveToFirst()) {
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
     * Parses remoteserver.xml and returns the first non-empty QLiveBoxServerID under a
     * QLiveBoxServer element, or "" when there is none or parsing fails.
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
     * Public XML-only writer for the TV remote slot, with the same replace-or-create pattern as
     * the other slot writers and a qLiveBoxValue root for a new file. In database mode the role is
     * the tv_remote_devices column written by the record writers.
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
                // Existing QLiveBoxServer elements are detached before the new one is appended
                // under the root element.
                if (serverNodeList.getLength() > 0) {
                    for (int i = 0; i < serverNodeList.getLength(); i++) {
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

    /**
     * Returns the stored servers without pushing them to the share-profile controller.
     */
    public synchronized ArrayList<QCL_Server> getServerList() {
        return getServerList(false);
    }

    /**
     * When syncShareProfile is true, the current list is offered to the share controller first,
     * which only happens if the preference switch is on, and then the list is read again for the
     * caller. The result is null in XML mode when the file is empty or has no Server element; in
     * database mode it is null only when the cursor is null.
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
     * Filters the database list by cloud_qid; this overload reads the database even in XML mode
     * and returns null only when the cursor is null.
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
                    // The do/while visits every row: after the last row moveToNext leaves the
                    // cursor after the end and isAfterLast ends the loop, so one row gives one
                    // pass.
                    do {
                        QCL_Server server = getServerInfo(cursor);

                        if (server.getQid().equals(qid)) {
                            serverList.add(server);
                        }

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
     * Maps every row in cursor order through getServerInfo. An exception partway through is logged
     * and the rows read so far are returned.
     */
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
     * Builds the full list from server.xml, reading the four slot files once up front so that each
     * server's role flags can be set without re-parsing them inside the loop.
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

                String qsyncServerID = getQsyncServerIdFromXML();
                String qgenieAutoUploadServerID = getQGenieAutoUploadServerIdFromXML();
                String tvRemoteServerID = getTVRemoteServerIdFromXML();
                String openinServerID = getOpenInUploadServerIdFromXML();

                NodeList serverNodeList = document.getElementsByTagName("Server");
                if (serverNodeList.getLength() > 0) {
                    serverList = new ArrayList<>();

                    for (int i = 0; i < serverNodeList.getLength(); i++) {
                        QCL_Server server = getServerInfoFromNode(serverNodeList.item(i));

                        if (server.getUniqueID().isEmpty()) {
                            server.setUniqueID(server.getID());
                        }

                        // The qgenie ID needs no null test because
                        // getQGenieAutoUploadServerIdFromXML only ever returns "" or a non-empty
                        // string.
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

                        // Each entry is a fresh copy, so changes made by the caller do not touch
                        // the object that parsing produced.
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

        return serverList;
    }
    /**
     * Counts the stored servers in the active back end; failures give 0.
     */
    public synchronized int getSeverListCount() {
        if (usingDatabase) {
            return getSeverListCountFromDB();
        } else {
            return getSeverListCountFromXML();
        }
    }
    /**
     * Asks the manager for its row count; any failure is logged and 0 is returned.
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

    /**
     * Counts Server elements without building QCL_Server objects, so it stays cheaper than
     * getServerList().size() for large files.
     */
    private int getSeverListCountFromXML() {
        int ret = 0;
        try {
            String xmlString = QCL_FileController.read(context, "server.xml");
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
     * Reads the first AutoLoginID row and loads that server from the database; it returns null
     * when the slot is empty or the ID has no record.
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
            cursor.close();
        }
        manager.close();
        return ret;
    }

    /**
     * Reads the AutoLogin slot from gloable.xml, or from server.xml when gloable.xml is empty, and
     * loads that server from server.xml; an empty ID leads getServerFromXML to return null.
     */
    private QCL_Server getAutoLoginServerFromXML() {
        QCL_Server ret = null;
        String autoLoginID = "";
        try {
            String xmlString = QCL_FileController.read(context, "gloable.xml");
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
                    for (int i = 0; i < qsyncNodeList.getLength(); i++) {
                        qsyncNode = qsyncNodeList.item(i);
                        serverChildNodeList = qsyncNode.getChildNodes();
                        for (int j = 0; j < serverChildNodeList.getLength(); j++) {
                            if (serverChildNodeList.item(j).getNodeName().equals("AutoLoginID")) {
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
        ret = getServerFromXML(autoLoginID);
        return ret;
    }

    /**
     * First AutoLoginID row, or "" when the table is empty, the cursor is null or reading fails.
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

    /**
     * Finds the first non-empty AutoLoginID under an AutoLogin element, reading server.xml when
     * gloable.xml is empty. deleteServerFromXML and deleteCopyServerFromXML use it to decide
     * whether to clear the slot.
     */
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
     * Stores the auto-login server ID; a null or empty ID clears the slot in database mode.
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

    /**
     * An empty ID only deletes the slot rows and returns that result. A non-empty ID deletes and
     * inserts, returning true even when the insert was only logged as failing. No server row
     * carries an auto-login flag, so nothing else is updated.
     */
    private boolean setAutoLoginServerByServerIDToDB(String autoLoginServerID) {
        boolean ret = false;
        if (autoLoginServerID == null || autoLoginServerID.equals("")) {
            ret = deleteAutoLoginTableFromDB();
            return ret;
        }
        try {
            deleteAutoLoginTableFromDB();
            ContentValues value = new ContentValues();
            value.put("AutoLoginID", autoLoginServerID);
            QCL_AutoLoginServerDatabaseManager manager = new QCL_AutoLoginServerDatabaseManager(context, databaseName, null, databaseVersion);
            manager.insert(value);
            manager.close();
        } catch (Exception e) {
            DebugLog.log(e);
        }
        ret = true;
        return ret;
    }

    /**
     * Empties the auto-login table; true means deleteAll and close ran without throwing.
     */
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

    /**
     * Because gloable.xml also holds the version entries, an existing file keeps its root and only
     * the AutoLogin elements are replaced; a new file gets a gloableValue root.
     */
    private boolean setAutoLoginServerByServerIDToXML(String autoLoginServerID) {
        boolean ret = false;
        try {
            String xmlString = QCL_FileController.read(context, "gloable.xml");
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            InputSource inStream = new InputSource();
            Document document;
            if (xmlString.length() > 0) {
                inStream.setCharacterStream(new StringReader(xmlString));
                document = builder.parse(inStream);

                Node globalNode = document.getDocumentElement();

                NodeList compNodeList = document.getElementsByTagName("AutoLogin");
                if (compNodeList.getLength() > 0) {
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

    /**
     * Returns the qsync server ID from the active back end, or "" when unset.
     */
    public synchronized String getQsyncServerId() {
        String ret;
        if (usingDatabase) {
            ret = getQsyncServerIdFromDB();
        } else {
            ret = getQsyncServerIdFromXML();
        }
        return ret;
    }

    /**
     * First QsyncServerID row, or "" when none exists or reading fails.
     */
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

    /**
     * Reads the QsyncServer slot from qsync.xml, falling back to server.xml when qsync.xml is
     * empty, and returns the first non-empty QsyncServerID.
     */
    private String getQsyncServerIdFromXML() {
        String qsyncID = "";
        try {
            String xmlString = QCL_FileController.read(context, "qsync.xml");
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

    /**
     * Returns the server in the qsync slot, or null when the slot is empty or names a missing
     * record.
     */
    public synchronized QCL_Server getQsyncServer() {
        QCL_Server ret;
        if (usingDatabase) {
            ret = getQsyncServerFromDB();
        } else {
            ret = getQsyncServerFromXML();
        }
        return ret;
    }

    /**
     * Resolves the slot ID through getServer, so the returned record carries whatever qsync flag
     * its row stores.
     */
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

    /**
     * The flag is set on the returned copy because the auto-upload state lives in the slot file,
     * not in the Server element.
     */
    private QCL_Server getQsyncServerFromXML() {
        String qsyncID = getQsyncServerIdFromXML();
        QCL_Server ret = null;
        if (!qsyncID.equals("")) {
            ret = getServerFromXML(qsyncID);
            if (ret != null) {
                ret.setEnableAutoUpload(true);
            }
        }
        return ret;
    }

    /**
     * Stores the qsync slot; in database mode an empty ID clears the slot and returns false.
     */
    public synchronized boolean setQsyncServerByServerID(String qsyncServerID) {
        boolean ret;
        if (usingDatabase) {
            ret = setQsyncServerByServerIDToDB(qsyncServerID);
        } else {
            ret = setQsyncServerByServerIDToXML(qsyncServerID);
        }
        return ret;
    }

    /**
     * Clears the previous holder and the table, then inserts the new ID. It returns false for an
     * empty ID and true otherwise.
     */
    private boolean setQsyncServerByServerIDToDB(String qsyncServerID) {
        boolean ret = false;
        if (qsyncServerID == null || qsyncServerID.equals("")) {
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
                    // With the auto-upload flag already false, updateServerToDB skips its
                    // auto-upload branch, so this rewrite cannot call back into
                    // setQsyncServerByServerIDToDB.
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

    /**
     * Writes qsync.xml using the same replace-or-create pattern, with a qsyncValue root for a new
     * file; an empty ID leaves an element without text, which readers see as unset.
     */
    private boolean setQsyncServerByServerIDToXML(String qsyncServerID) {
        boolean ret = false;
        try {
            String xmlString = QCL_FileController.read(context, "qsync.xml");
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            InputSource inStream = new InputSource();
            Document document;
            if (xmlString.length() > 0) {
                inStream.setCharacterStream(new StringReader(xmlString));
                document = builder.parse(inStream);

                Node qsyncNode = document.getDocumentElement();

                // Existing QsyncServer elements are detached before the new one is appended to the
                // root element.
                NodeList qsyncServerNodeList = document.getElementsByTagName("QsyncServer");
                if (qsyncServerNodeList.getLength() > 0) {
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

    /**
     * Returns the server in the qgenie slot or null.
     */
    public synchronized QCL_Server getQGenieAutoUploadServer() {
        QCL_Server ret;
        if (usingDatabase) {
            ret = getQGenieAutoUploadServerFromDB();
        } else {
            ret = getQGenieAutoUploadServerFromXML();
        }
        return ret;
    }

    /**
     * Resolves the slot ID through the synchronized getServer dispatcher, which re-enters safely
     * because the caller already holds the lock.
     */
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

    /**
     * An empty slot ID returns null without parsing server.xml; otherwise the copy is marked as
     * auto-upload.
     */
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

    /**
     * Monitor-folder uploads have no XML storage, so XML mode always returns null.
     */
    public synchronized QCL_Server getMonitorFolderAutoUploadServer() {
        QCL_Server ret;
        if (usingDatabase) {
            ret = getMonitorFolderAutoUploadServerFromDB();
        } else {
            ret = null;
        }
        return ret;
    }

    /**
     * Loads the server named in the first monitor-folder slot row, or returns null.
     */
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

    /**
     * Returns the open-in upload server or null.
     */
    public synchronized QCL_Server getOpenInUploadServer() {
        QCL_Server ret;
        if (usingDatabase) {
            ret = getOpenInUploadServerFromDB();
        } else {
            ret = getOpenInUploadServerFromXML();
        }
        return ret;
    }

    /**
     * Loads the server named in the first OpeninServerID row; a null or empty ID leads getServer
     * to return null.
     */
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

    /**
     * Marks the returned copy as the open-in server, since its role comes from openin.xml.
     */
    private QCL_Server getOpenInUploadServerFromXML() {
        String openinID = getOpenInUploadServerIdFromXML();
        QCL_Server ret = null;
        if (!openinID.equals("")) {
            ret = getServerFromXML(openinID);
            if (ret != null) {
                ret.setOpeninServer(true);
            }
        }
        return ret;
    }

    /**
     * Writes the record with the date-time update flag false, unlike updateServer. XML mode writes
     * nothing and returns false, but the share-profile sync still runs.
     */
    public synchronized boolean updateServerNoChangeOrderToDB(String uniqueID, QCL_Server server) {
        boolean ret = false;
        if (usingDatabase) {
            ret = updateServerToDB(uniqueID, server, false);
        }
        syncSharedServerInfo();
        return ret;
    }

    /**
     * Writes the record to the active back end and then offers the new list to the share
     * controller. In XML mode the update is a delete followed by an insert.
     */
    public synchronized boolean updateServer(String uniqueID, QCL_Server server) {
        boolean ret;
        if (usingDatabase) {
            ret = updateServerToDB(uniqueID, server, true);
        } else {
            ret = updateServerToXML(uniqueID, server);
        }
        syncSharedServerInfo();
        return ret;
    }

	/**
	 * Updates an existing row only: getServerByUniqueID must find uniqueID, so a missing row
	 * returns false and nothing is inserted. After update() it registers each role the server
	 * claims through the slot setters, which release the previous holder first. It returns true
	 * only when the row update and the role steps ran without throwing.
	 */
	private boolean updateServerToDB(String uniqueID, QCL_Server server, boolean dateTimeUpdate) {
		boolean isNeedNewOne = false;
		if (!(uniqueID == null || uniqueID.equals("") || (server == null))) {
			if (this.getServerByUniqueID(uniqueID) == null) {
				isNeedNewOne = false;
			} else {
				QCL_ServerListDatabaseManager dbm = null;
				try {
					ContentValues args = new ContentValues();
					boolean bValue = false;

					// qsync_ver is only written when non-empty, so an object without a version
					// leaves the stored value untouched.
					String value = server.getQsyncVersion();
					if(value != null && !value.isEmpty())
					{
						args.put("qsync_ver", value);
					}

					value = server.getName();
					args.put("name", value);

					value = server.getHost();
					args.put("hostip", value);

					value = server.getExternalIP();
					args.put("internetip", value);

					value = server.getLocalIPstring();
					args.put("localip", value);

					value = server.getMycloudnas();
					args.put("mycloudnas", value);

					value = server.getDDNS();
					args.put("ddns", value);

					value = server.getUsername();
					args.put("login_id", value);

					value = server.getPassword();
					// Avoid to insert plain text into database, save encrypted
					// password to database.
					if (server.getDoRememberPassword().equals("1")) {
						// The encoding receives the stored security version, the same value
						// getServerInfo later hands to passwordDecode, so the two must not change
						// between a write and a read.
						args.put("login_password", QCL_DatabaseUtil.passwordEncode(value, this.getSecurityVersion()));
					} else {
						args.put("login_password", "");
					}

					bValue = server.getDoRememberPassword().equals("1") ? true : false;
					args.put("remember_password", bValue);

					bValue = server.getSSL().equals("1") ? true : false;
					args.put("ssl_login", bValue);

					// Integer.parseInt throws on an empty or non-numeric port string; the catch
					// below then logs it and the method returns false before dbm.update has run,
					// so nothing is written.
					args.put("port", Integer.parseInt(server.getPort()));
					args.put("system_port", Integer.parseInt(server.getSystemPort()));
					args.put("system_ssl_port", Integer.parseInt(server.getSystemSSLPort()));
					args.put("web_port", Integer.parseInt(server.getWebPort()));
					args.put("web_ssl_port", Integer.parseInt(server.getWebSSLPort()));

					value = server.getWebDavPort();
					args.put("webdav_port", value);

					value = server.getLoginRefresh();
					args.put("login_refresh", value);

					value = String.valueOf(server.getSongCacheNumber());
					args.put("song_cache_number", value);

					value = server.getPhotoAutoUploadPath();
					args.put("photo_auto_upload_path", value);

					value = server.getNASUid();
					args.put("nas_uid", value);

					value = server.getFWversion();
					args.put("fw_version", value);

					value = server.getMAC0();
					args.put("mac0", value);

					// The list is stored as "a;b;" text, the form getServerInfo splits back with
					// ConverStringToMacArrayList.
					value = ConverMacListToString(server.getMacList());
					args.put("mac_list", value);

					value = String.valueOf(server.getInternalHttpPort());
					args.put("internal_http_port", value);

					value = String.valueOf(server.getInternalHttpsPort());
					args.put("internal_https_port", value);

					value = String.valueOf(server.getExternalHttpPort());
					args.put("external_http_port", value);

					value = String.valueOf(server.getExternalHttpsPort());
					args.put("external_https_port", value);

					value = server.getLastConnectAddr();
					args.put("last_connect_address", value);

					value = server.getLastConnectPort();
					args.put("last_connect_port", value);

					value = server.getAlreadyTryListString();
					args.put("already_try_address_list", value);

					value = server.getConnectListString();
					args.put("connect_list", value);

					value = String.valueOf(server.getLastConnectType());
					args.put("last_connect_type", value);

					// This column is stored as "1"/"0" text, while most flags go in as Boolean
					// values; getServerInfo compares getString to "1" for both kinds, which
					// matches SQLite storing Boolean values as 1 and 0.
					value = server.isRememberLoginFirstPriority() ? "1" : "0";
					args.put("remember_login_first_priority", value);

					value = String.valueOf(server.getLoginFirstPriority());
					args.put("login_first_priority", value);

					bValue = server.isUseAutoPort() ? true : false;
					args.put("use_auto_port", bValue);

					value = server.getUserInputInternalPort();
					args.put("user_input_internal_port", value);

					value = server.getUserInputExternalPort();
					args.put("user_input_external_port", value);

					args.put("user_input_port_mode", server.getHostUseInputPortMode());

					value = server.getModelName();
					args.put("model_name", value);
					
					value = server.getInternalModelName();
					args.put("internal_model_name", value);
					
					value = server.getDisplayModelName();
					args.put("display_model_name", value);

					bValue = server.isQGenie() ? true : false;
					args.put("is_qgenie", bValue);
					
					bValue = server.isGuestLogin() ? true : false;
					args.put("is_guest_login", bValue);
					
					bValue = server.isGoogleAccount() ? true : false;
					args.put("is_google_account", bValue);

					value = server.getPlatform();
					args.put("platform", value);

					value = server.getGooglePhotoUrl();
					args.put("google_photo_url", value);
					
					value = server.getGoogleDisplayName();
					args.put("google_display_name", value);
					
					value = server.getGoogleGivenName();
					args.put("google_given_name", value);
					
					value = server.getGoogleFamilyName();
					args.put("google_family_name", value);

					bValue = server.isUnknownDomainIP() ? true : false;
					args.put("unknown_domainip", bValue);

					bValue = server.isSystemCmdProcessFailed() ? true : false;
					args.put("system_cmd_process_failed", bValue);

					bValue = server.isUserHome() ? true : false;
					args.put("user_home", bValue);

					bValue = server.isEnableAutoUpload() ? true : false;
					args.put("qsync", bValue);

					bValue = server.isQsyncFolderEnable() ? true : false;
					args.put("qsync_folder", bValue);

					bValue = server.isSslCertificatePass() ? true : false;
					args.put("ssl_certificate_stored", bValue);

					value = server.getPairID();
					args.put("pair_id", value);

					args.put("pair_status", server.getPairStatus());
					args.put("unpair_status", server.getUnpairStatus());

					bValue = server.isNeedToUpdatePairAtNextLogin() ? true : false;
					args.put("need_to_update_pair_at_next_login", bValue);

					value = server.getQtoken();
					args.put("qtoken", value);

					value = server.getGroupUID();
					args.put("group_uid", value);
					
					bValue = server.isTVRemoteServer() ? true : false;
					args.put("tv_remote_devices", bValue);
					
					bValue = server.isOpeninServer() ? true : false;
					args.put("is_openin_nas", bValue);
					
					value = server.getOpeninUploadPath();
					args.put("openin_upload_path", value);

					bValue = server.isHasSSLLoginPass();
					args.put("has_ssl_login_pass", bValue);
					
					value = server.getNasUserId();
					args.put("NasUserUid", value);
					
					bValue = server.isNewServer();
					args.put("is_newserver", bValue);
					
					bValue = server.isSupportSleepMode() ? true : false;
					args.put("is_support_sleep_mode", bValue);

					bValue = server.isMonitorFolderServer() ? true : false;
					args.put("is_monitorfolder_nas", bValue);
					
					value = server.getMonitorFolderUploadPath();
					args.put("monitorfolder_upload_path", value);
					
					value = server.getMonitorFolderUploadDisplayPath();
					args.put("monitorfolder_upload_displaypath", value);

					value = server.getPhotoAutoUploadDisplayPath();
					args.put("photo_auto_upload_displaypath", value);

					value = server.getOpeninUploadDisplayPath();
					args.put("openin_upload_displaypath", value);

					value = server.getQid();
					args.put("cloud_qid", value);
					
					value = server.getDeviceId();
					args.put("cloud_device_id", value);
					
					args.put("cloud_device_type", server.getCloudDeviceBelongType());
					
					value = server.getAccessToken();
					args.put("cloud_access_token", value);
					
					value = server.getRefreshToken();
					args.put("cloud_refresh_token", value);

					// The manager is opened only after every value is gathered, so a failed
					// conversion above never leaves it open.
					dbm = new QCL_ServerListDatabaseManager(
							this.context, databaseName, null, databaseVersion);
					// dateTimeUpdate is passed through to the manager; updateServer passes true,
					// while the slot-release paths and updateServerNoChangeOrderToDB pass false.
					dbm.update(args, uniqueID, dateTimeUpdate);
					dbm.close();

					// A server claiming auto upload is registered in exactly one of the two slots,
					// chosen by isQGenie; a server that does not claim it leaves both slots as
					// they are.
					if (server.isEnableAutoUpload()) {
						if (server.isQGenie()) {
							this.setQGenieAutoUploadServerByServerIDToDB(uniqueID);
						} else {
							this.setQsyncServerByServerIDToDB(uniqueID);
						}
					}

					if (server.isOpeninServer()) {
						this.setOpenInUploadServerByServerIDToDB(uniqueID);
					}

					// Goes through the public synchronized setter; the caller already holds the
					// lock, and the setter returns false in XML mode, where this method is never
					// reached.
					if (server.isMonitorFolderServer()) {
						this.setMonitorFolderUploadServerByServerID(uniqueID);
					}
					isNeedNewOne = true;
				} catch (Exception e) {
					DebugLog.log(e);
				}
			}
		}
		return isNeedNewOne;
	}
	
	/**
	 * Applies a shared profile to the local copy identified by groupUID. All fields except
	 * unique_id are collected, group_uid is set to groupUID and time_used to the profile's
	 * modified time, and the target row is chosen as described below. It returns true when
	 * everything ran without throwing.
	 */
	private boolean updateCopyServerToDB(String groupUID, QCL_Server server) {
		boolean isNeedNewOne = false;
		if (!(groupUID == null || groupUID.equals("") || (server == null))) {
			QCL_ServerListDatabaseManager dbManager;

			try {
				ContentValues args = new ContentValues();
				String value = "";
				boolean bValue = false;

					value = server.getName();
					args.put("name", value);

					value = server.getHost();
					args.put("hostip", value);

					value = server.getExternalIP();
					args.put("internetip", value);

					value = server.getLocalIPstring();
					args.put("localip", value);

					value = server.getMycloudnas();
					args.put("mycloudnas", value);

					value = server.getDDNS();
					args.put("ddns", value);

					value = server.getUsername();
					args.put("login_id", value);

					value = server.getPassword();
					// Avoid to insert plain text into database, save encrypted
					// password to database.
					if (server.getDoRememberPassword().equals("1")) {
						// As in updateServerToDB, the password is kept encoded only when the
						// remember flag is "1"; otherwise the column is blanked.
						args.put("login_password",
								QCL_DatabaseUtil.passwordEncode(value, this.getSecurityVersion()));
					} else {
						args.put("login_password", "");
					}

					bValue = server.getDoRememberPassword().equals("1") ? true : false;
					args.put("remember_password", bValue);

					bValue = server.getSSL().equals("1") ? true : false;
					args.put("ssl_login", bValue);

					args.put("port", Integer.parseInt(server.getPort()));
					args.put("system_port", Integer.parseInt(server.getSystemPort()));
					args.put("system_ssl_port", Integer.parseInt(server.getSystemSSLPort()));
					args.put("web_port", Integer.parseInt(server.getWebPort()));
					args.put("web_ssl_port", Integer.parseInt(server.getWebSSLPort()));

					value = server.getWebDavPort();
					args.put("webdav_port", value);

					value = server.getLoginRefresh();
					args.put("login_refresh", value);

					value = String.valueOf(server.getSongCacheNumber());
					args.put("song_cache_number", value);

					value = server.getPhotoAutoUploadPath();
					args.put("photo_auto_upload_path", value);

					value = server.getNASUid();
					args.put("nas_uid", value);

					value = server.getFWversion();
					args.put("fw_version", value);

					value = server.getMAC0();
					args.put("mac0", value);

					value = ConverMacListToString(server.getMacList());
					args.put("mac_list", value);

					value = String.valueOf(server.getInternalHttpPort());
					args.put("internal_http_port", value);

					value = String.valueOf(server.getInternalHttpsPort());
					args.put("internal_https_port", value);

					value = String.valueOf(server.getExternalHttpPort());
					args.put("external_http_port", value);

					value = String.valueOf(server.getExternalHttpsPort());
					args.put("external_https_port", value);

					value = server.getLastConnectAddr();
					args.put("last_connect_address", value);

					value = server.getLastConnectPort();
					args.put("last_connect_port", value);

					value = server.getAlreadyTryListString();
					args.put("already_try_address_list", value);

					value = server.getConnectListString();
					args.put("connect_list", value);

					value = String.valueOf(server.getLastConnectType());
					args.put("last_connect_type", value);

					value = server.isRememberLoginFirstPriority() ? "1" : "0";
					args.put("remember_login_first_priority", value);

					value = String.valueOf(server.getLoginFirstPriority());
					args.put("login_first_priority", value);

					bValue = server.isUseAutoPort() ? true : false;
					args.put("use_auto_port", bValue);

					value = server.getUserInputInternalPort();
					args.put("user_input_internal_port", value);

					value = server.getUserInputExternalPort();
					args.put("user_input_external_port", value);

					args.put("user_input_port_mode", server.getHostUseInputPortMode());

					value = server.getModelName();
					args.put("model_name", value);
					
					value = server.getInternalModelName();
					args.put("internal_model_name", value);
					
					value = server.getDisplayModelName();
					args.put("display_model_name", value);

					bValue = server.isQGenie() ? true : false;
					args.put("is_qgenie", bValue);
					
					bValue = server.isGuestLogin() ? true : false;
					args.put("is_guest_login", bValue);
					
					bValue = server.isGoogleAccount() ? true : false;
					args.put("is_google_account", bValue);

					value = server.getPlatform();
					args.put("platform", value);

					value = server.getGooglePhotoUrl();
					args.put("google_photo_url", value);
					
					value = server.getGoogleDisplayName();
					args.put("google_display_name", value);
					
					value = server.getGoogleGivenName();
					args.put("google_given_name", value);

					value = server.getGoogleFamilyName();
					args.put("google_family_name", value);

					bValue = server.isUnknownDomainIP() ? true : false;
					args.put("unknown_domainip", bValue);

					bValue = server.isSystemCmdProcessFailed() ? true : false;
					args.put("system_cmd_process_failed", bValue);

					bValue = server.isUserHome() ? true : false;
					args.put("user_home", bValue);

					bValue = server.isEnableAutoUpload() ? true : false;
					args.put("qsync", bValue);

					bValue = server.isQsyncFolderEnable() ? true : false;
					args.put("qsync_folder", bValue);

					bValue = server.isSslCertificatePass() ? true : false;
					args.put("ssl_certificate_stored", bValue);

					args.put("pair_status", server.getPairStatus());
					args.put("unpair_status", server.getUnpairStatus());

					bValue = server.isNeedToUpdatePairAtNextLogin() ? true : false;
					args.put("need_to_update_pair_at_next_login", bValue);

					value = server.getPairID();
					args.put("pair_id", value);

					value = server.getQtoken();
					args.put("qtoken", value);

					// The group_uid column is overwritten with the key used for the lookup, so a
					// copy found by unique ID afterwards also carries that value as its group UID.
					value = groupUID;
					args.put("group_uid", value);

					// Unlike updateServerToDB, this writer copies the profile's modified time into
					// time_used.
					value = server.getModifiedTime();
					args.put("time_used", value);
					
					bValue = server.isTVRemoteServer() ? true : false;
					args.put("tv_remote_devices", bValue);
					
					bValue = server.isOpeninServer() ? true : false;
					args.put("is_openin_nas", bValue);
					
					value = server.getOpeninUploadPath();
					args.put("openin_upload_path", value);

					bValue = server.isHasSSLLoginPass();
					args.put("has_ssl_login_pass", bValue);
					
					value = server.getNasUserId();
					args.put("NasUserUid", value);
					
					bValue = server.isNewServer();
					args.put("is_newserver", bValue);
					
					bValue = server.isSupportSleepMode();
					args.put("is_support_sleep_mode", bValue);

					bValue = server.isMonitorFolderServer();
					args.put("is_monitorfolder_nas", bValue);
					
					value = server.getMonitorFolderUploadPath();
					args.put("monitorfolder_upload_path", value);
					
					value = server.getMonitorFolderUploadDisplayPath();
					args.put("monitorfolder_upload_displaypath", value);
					
					value = server.getPhotoAutoUploadDisplayPath();
					args.put("photo_auto_upload_displaypath", value);
					
					value = server.getOpeninUploadDisplayPath();
					args.put("openin_upload_displaypath", value);
					
					value = server.getQid();
					args.put("cloud_qid", value);
					
					value = server.getDeviceId();
					args.put("cloud_device_id", value);
					
					args.put("cloud_device_type", server.getCloudDeviceBelongType());
					
					value = server.getAccessToken();
					args.put("cloud_access_token", value);
					
					value = server.getRefreshToken();
					args.put("cloud_refresh_token", value);
					
					dbManager = new QCL_ServerListDatabaseManager(context, databaseName, null, databaseVersion);

					// The lookup by group UID decides how the row is addressed: a found row with
					// an empty group_uid means groupUID is really a unique ID, which
					// getAppServerList exports when a server has no group UID.
					Cursor dbcursor = dbManager.queryByGroupUID(groupUID);
					if (dbcursor != null) {
						try {
							if (dbcursor.moveToFirst()) {
								// server is reassigned to the stored row here, so the role checks
								// below use the stored flags rather than the incoming profile's.
								server = this.getServerInfo(dbcursor);
								if (server.getGroupUID().equals("")) {
									// Records without a group UID are updated by unique ID, which
									// is the identifier getAppServerList sent to the share
									// controller for them.
									if (dbManager.queryByUniqueId(groupUID) != null) {
										dbManager.update(args, groupUID, false);
									}
								} else {
									// Otherwise every row sharing that group UID is updated in one
									// call.
									dbManager.updateByGroupUID(args, groupUID, false);
								}
							}
						} catch (Exception e) {
							DebugLog.log(e);
						}
						dbcursor.close();
					} else {
						// Without a cursor the method falls back to treating groupUID as a unique
						// ID.
						if (dbManager.queryByUniqueId(groupUID) != null) {
							dbManager.update(args, groupUID, false);
						}
					}
					
					// The role registrations use groupUID as the server ID, which matches the row
					// only when that row's unique ID equals groupUID.
					if (server.isEnableAutoUpload()) {
						if (server.isQGenie()) {
							this.setQGenieAutoUploadServerByServerIDToDB(groupUID);
						} else {
							this.setQsyncServerByServerIDToDB(groupUID);
						}
					}
					
					if (server.isOpeninServer()) {
						this.setOpenInUploadServerByServerIDToDB(groupUID);
					}

					if (server.isMonitorFolderServer()) {
						this.setMonitorFolderUploadServerByServerID(groupUID);
					}

					dbManager.close();
					isNeedNewOne = true;

			} catch (Exception e) {
				DebugLog.log(e);
			}
		}

		return isNeedNewOne;
	}

	/**
	 * Writes only the pairing columns, with the date-time update flag set; XML mode stores nothing
	 * and returns false.
	 */
	public synchronized boolean updateServerPairInfo(String serverUnigueID, QCL_Server server) {
		boolean result = false;
		if(this.usingDatabase) {
			result = updateServerPairInfoToDB(serverUnigueID, server, true);
		}
		return result;
	}

	/**
	 * XML update by replacement: a copy with the password blanked unless remembered is written
	 * after the old element is removed. If the delete fails nothing is written. The new element's
	 * ID and uniqueID come from the copy's getUniqueID, so serverID must equal that value for the
	 * record to keep its identity.
	 */
	private boolean updateServerToXML(String serverID, QCL_Server server) {
		boolean rlt = false;

		try {
			QCL_Server bkServer = new QCL_Server(server);
			if (!bkServer.getDoRememberPassword().equals("1")) {
				bkServer.setPassword("");
			}
			boolean isSuccess = deleteServer(serverID);
			if (isSuccess) {
				rlt = newServerById(serverID, bkServer);
			}
		} catch (Exception e) {
			DebugLog.log(e);
		}

		return rlt;
	}
	
	/**
	 * Writes pair_id, pair_status, unpair_status and need_to_update_pair_at_next_login for one
	 * row; false for a null or empty ID, a null server, or a thrown exception.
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
	/**
	 * Database-only update of the address fields and the password; XML mode returns false.
	 */
	public synchronized boolean updateServerDomainList(String serverUnigueID, QCL_Server server){
		if(usingDatabase)
			return updateServerDomainListToDB(serverUnigueID, server, true);
		
		return false;
	}
	
	/**
	 * Rewrites the password under the same remember rule as the full update, plus the
	 * unknown-domain flag, login refresh and all address columns, leaving every other column
	 * alone.
	 */
	private boolean updateServerDomainListToDB(String serverUnigueID, QCL_Server server, boolean dateTimeUpdate){
		boolean result = false;

		if (serverUnigueID != null && !serverUnigueID.equals("") && server != null) {
			try {
				ContentValues cv = new ContentValues();
				
				String loginPWD = server.getPassword();
				String rememberPWD = server.getDoRememberPassword();
				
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
	
	/**
	 * Database-only write of the sleep-mode flag; XML mode returns false.
	 */
	synchronized public boolean updateServerIsSupportSleepMode(String serverUnigueID, QCL_Server server) {
		if (usingDatabase)
			return updateServerIsSupportSleepMode(serverUnigueID, server, true);
	
		return false;
	}
	
	/**
	 * Writes only is_support_sleep_mode, with the date-time update flag set by the public caller.
	 */
	private boolean updateServerIsSupportSleepMode(String serverUnigueID, QCL_Server server, boolean dateTimeUpdate){
		boolean result = false;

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
	
	/**
	 * Removes passwords the user chose not to keep, in the active back end, then pushes the list
	 * to the share controller.
	 */
	synchronized public boolean updateServerList(){
		boolean result = false;
		
		if(usingDatabase)
			result = updateServerListToDB();
		else
			result = updateServerListToXML();
		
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
					// Both "0" and "" count as not remembering; any other value leaves that record
					// untouched.
					if(isRememberPW.equals("0") || isRememberPW.equals("")){
						DebugLog.log("QBW_ServerController - rememberPassword = false, ServerID = "+serverID);
						server.setPassword("");
						// false keeps the date-time column unchanged, so blanking passwords does
						// not alter the recorded use time.
						updateServerToDB(serverID, server, false);
					}
				}
				result = true;
			}
		}catch (Exception e)	{
			DebugLog.log(e);
		}

		return result;
	}

	/**
	 * XML variant: each affected record is deleted and re-added with its modified time kept,
	 * because newServerById is called with isUpdateModifiedTime false.
	 */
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

	/**
	 * Deleting by cloud qid is only supported in database mode; XML mode returns false.
	 */
	synchronized public boolean deleteServerByQid(String qid){
		if (usingDatabase)
			return deleteServerByQidFromDB(qid);
		else {
			return false;
		}
	}
	
	/**
	 * Deletes every row whose qid matches, through the manager; true means the call did not throw.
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
	
	/**
	 * Removes one server by ID from the active back end.
	 */
	synchronized public boolean deleteServer(String serverID) {
		if (usingDatabase)
			return deleteServerFromDB(serverID);
		else
			return deleteServerFromXML(serverID);
	}

	/**
	 * Deletes the row through the manager and reports only whether the call threw; role slots
	 * naming the server are left as they are.
	 */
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
	 * Deletes every row carrying groupUID; deleteAppServerInfo uses it when another app drops a
	 * shared profile.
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
							// Only element nodes are examined, and the ID value is trimmed before
							// it is compared with serverID.
							if (serverNode.item(i).getNodeType() == Node.ELEMENT_NODE) {
								NodeList properties = serverNode.item(i).getChildNodes();
								for (int j = 0; j < properties.getLength(); j++) {								
									if (properties.item(j).getNodeName().equals("ID")) {
										if (properties.item(j).hasChildNodes() && properties.item(j).getFirstChild().getNodeValue().length() != 0)
											ID = properties.item(j).getFirstChild().getNodeValue().trim();									
									}
								}		
								
								if(ID.equals(serverID)){
									// The first matching element is detached, the document is
									// serialised and written back, and the method returns the
									// write result at once.
									serverNode.item(i).getParentNode().removeChild(serverNode.item(i));
									String xmlString = QCL_FileController.xmltoStr(doc);
									return QCL_FileController.write(context, "server.xml", xmlString);
								}
							}													
						}
					}
				}
				
				// Each role slot that still names serverID is rewritten with an empty ID, which
				// the slot readers treat as unset.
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
	
	/**
	 * Removes the first Server element whose groupUID matches, writes the file, and clears the
	 * auto-login slot if it named that element's uniqueID. Only the auto-login slot is checked.
	 */
	private boolean deleteCopyServerFromXML(String groupUID) {
		boolean result = false;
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
								
								// The uniqueID is captured before the element is detached, since
								// it is the value the auto-login slot would contain.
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
					
					String autoServerID = getAutoLoginServerIdFromXML();
					if(autoServerID != null && uniqueID.equals(autoServerID)){
						// Goes through the public dispatcher, which in XML mode reaches
						// setAutoLoginServerByServerIDToXML with an empty ID.
						setAutoLoginServerByServerID("");
					}
				}
				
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

	/**
	 * Inserts a new server in the active back end; both paths generate a fresh identifier.
	 */
	synchronized public boolean newServer(QCL_Server server) {
		if (usingDatabase)
			return newServerToDB(server);
		else
			return newServerToXML(server);
	}
	
	/**
	 * Passes an empty uniqueString, so a random UUID becomes the new row's unique_id.
	 */
	private boolean newServerToDB(QCL_Server server){
		return newServerToDB(server,"");
	}
    
    /**
     * Inserts a new server into the database. A null or empty uniqueString gets a random unique ID.
     * 
     * @param server
     * @param uniqueString
     * @return true if the server was stored
     */
    private boolean newServerToDB(QCL_Server server,String uniqueString){
        if(server==null)
        {
            return false;
        }
        boolean result=true;
        try{
            ContentValues cv=new ContentValues();
            String uniqueID = "";
            if(uniqueString!=null&&!uniqueString.isEmpty()){
                uniqueID = uniqueString;
            }else{
                // Without a supplied ID a random UUID string is used; init() supplies one so
                // migrated rows keep their XML IDs.
                uniqueID =java.util.UUID.randomUUID().toString();
            }
            cv.put("unique_id", uniqueID);
            cv.put("pair_id", server.getPairID());
            cv.put("name",server.getName());
            cv.put("hostip",server.getHost());
            cv.put("internetip", server.getExternalIP());
            cv.put("localip", server.getLocalIPstring());
            cv.put("mycloudnas",server.getMycloudnas());
            cv.put("ddns", server.getDDNS());
            cv.put("login_id", server.getUsername());
            // The password is encoded whether or not the remember flag is set; the update paths
            // blank it instead when the flag is not "1".
            cv.put("login_password", QCL_DatabaseUtil.passwordEncode(server.getPassword(),getSecurityVersion()));
            cv.put("remember_password", server.getDoRememberPassword().equals("1")?true:false);
            cv.put("ssl_login", server.getSSL().equals("1")?true:false);
            cv.put("port", Integer.parseInt(server.getPort()));
            cv.put("system_port",Integer.parseInt(server.getSystemPort()));
            cv.put("system_ssl_port",Integer.parseInt(server.getSystemSSLPort()));
            cv.put("web_port",Integer.parseInt(server.getWebPort()));
            cv.put("web_ssl_port",Integer.parseInt(server.getWebSSLPort()));
            cv.put("webdav_port", server.getWebDavPort());
            cv.put("login_refresh", server.getLoginRefresh());
            cv.put("song_cache_number", String.valueOf(server.getSongCacheNumber()));
            cv.put("photo_auto_upload_path",server.getPhotoAutoUploadPath());
            cv.put("nas_uid",server.getNASUid());
            cv.put("fw_version",server.getFWversion());
            cv.put("mac0",server.getMAC0());
            cv.put("mac_list",ConverMacListToString(server.getMacList()));
            cv.put("internal_http_port",String.valueOf(server.getInternalHttpPort()));
            cv.put("internal_https_port",String.valueOf( server.getInternalHttpsPort()));
            cv.put("external_http_port",String.valueOf( server.getExternalHttpPort()));
            cv.put("external_https_port", String.valueOf(server.getExternalHttpsPort()));
            cv.put("last_connect_address", server.getLastConnectAddr());
            cv.put("last_connect_port", server.getLastConnectPort());
            cv.put("already_try_address_list", server.getAlreadyTryListString());
            cv.put("connect_list",server.getConnectListString());
            cv.put("last_connect_type", String.valueOf(server.getLastConnectType()));
            cv.put("remember_login_first_priority", server.isRememberLoginFirstPriority()?"1":"0");
            cv.put("login_first_priority", String.valueOf(server.getLoginFirstPriority()));
            cv.put("use_auto_port", server.isUseAutoPort());
            cv.put("user_input_internal_port", server.getUserInputInternalPort());
            cv.put("user_input_external_port", server.getUserInputExternalPort());
            cv.put("user_input_port_mode", server.getHostUseInputPortMode());
            cv.put("model_name", server.getModelName());
            cv.put("internal_model_name", server.getInternalModelName());
            cv.put("display_model_name", server.getDisplayModelName());
            cv.put("is_qgenie", server.isQGenie());
            cv.put("is_guest_login", server.isGuestLogin());
            cv.put("is_google_account", server.isGoogleAccount());
            cv.put("platform", server.getPlatform());
            cv.put("google_photo_url", server.getGooglePhotoUrl());
            cv.put("google_display_name", server.getGoogleDisplayName());
            cv.put("google_given_name", server.getGoogleGivenName());
            cv.put("google_family_name", server.getGoogleFamilyName());
            cv.put("unknown_domainip",server.isUnknownDomainIP());
            cv.put("system_cmd_process_failed",server.isSystemCmdProcessFailed());
            cv.put("user_home",server.isUserHome());
            cv.put("qsync",server.isEnableAutoUpload());
            cv.put("qsync_folder",server.isQsyncFolderEnable());
            cv.put("ssl_certificate_stored", server.isSslCertificatePass());
            cv.put("pair_status",server.getPairStatus());
            cv.put("unpair_status",server.getUnpairStatus());
            cv.put("need_to_update_pair_at_next_login",server.isNeedToUpdatePairAtNextLogin());
            cv.put("qtoken",server.getQtoken());
            Calendar calUTC = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            // assign group uuid
            String groupuid = String.valueOf( server.getMAC0())+Long.toString(calUTC.getTimeInMillis());
            String groupuidMD5 = QCL_MD5.getMD5(groupuid.getBytes());
            cv.put("group_uid",groupuidMD5);
            cv.put("tv_remote_devices", server.isTVRemoteServer());
            cv.put("is_openin_nas", server.isOpeninServer());
            cv.put("openin_upload_path", server.getOpeninUploadPath());
            cv.put("has_ssl_login_pass",server.isHasSSLLoginPass());
            cv.put("NasUserUid",server.getNasUserId());
            cv.put("is_newserver",server.isNewServer());
            cv.put("is_support_sleep_mode",server.isSupportSleepMode());
            cv.put("is_monitorfolder_nas",server.isMonitorFolderServer());
            cv.put("monitorfolder_upload_path", server.getMonitorFolderUploadPath());
            cv.put("monitorfolder_upload_displaypath", server.getMonitorFolderUploadDisplayPath());
            cv.put("photo_auto_upload_displaypath", server.getPhotoAutoUploadDisplayPath());
            cv.put("openin_upload_displaypath",server.getOpeninUploadDisplayPath());
            cv.put("cloud_qid", server.getQid());
            cv.put("cloud_device_id", server.getDeviceId());
            cv.put("cloud_device_type", server.getCloudDeviceBelongType());
            cv.put("cloud_access_token", server.getAccessToken());
            cv.put("cloud_refresh_token", server.getRefreshToken());
            QCL_ServerListDatabaseManager qdm = new QCL_ServerListDatabaseManager(context,databaseName,null,databaseVersion);
            // After the insert, each role the server claims is registered under the new unique ID,
            // releasing the previous holder of that slot.
            qdm.insert(cv);
            qdm.close();
            
            // The unbraced if covers the whole if/else below, so neither slot is touched unless
            // auto upload is enabled.
            if(server.isEnableAutoUpload())
                if(server.isQGenie()){
                    setQGenieAutoUploadServerByServerIDToDB(uniqueID);
                }
                else{
                    setQsyncServerByServerIDToDB(uniqueID);
                }
            if(server.isOpeninServer()){
                setOpenInUploadServerByServerIDToDB(uniqueID);
            }
            if(server.isMonitorFolderServer()){
                setMonitorFolderUploadServerByServerID(uniqueID);
            }
        }catch(Exception er)
        {
            // Any exception, including a port parseInt failure before the insert, turns the result
            // false; slot setters catch their own failures, so they do not change it.
            result=false;
            DebugLog.log(er);
        }
        return result;
    }

    /**
     * Inserts a copy of the server under a new unique ID, unless a server with the same group UID is already stored.
     */
    private boolean newCopyServerToDB(QCL_Server server){
        if(server==null)
        {
            return false;
        }
        boolean result=true;
        try{
            ContentValues cv=new ContentValues();
            // A copy always gets a fresh unique ID, while its group UID is kept from the incoming
            // profile so that getServerByGroupUid and updateCopyServerToDB can find it later.
            String uniqueID =java.util.UUID.randomUUID().toString();
            cv.put("unique_id", uniqueID);
            cv.put("pair_id", server.getPairID());
            cv.put("name",server.getName());
            cv.put("hostip",server.getHost());
            cv.put("internetip", server.getExternalIP());
            cv.put("localip", server.getLocalIPstring());
            cv.put("mycloudnas",server.getMycloudnas());
            cv.put("ddns", server.getDDNS());
            cv.put("login_id", server.getUsername());
            cv.put("login_password", QCL_DatabaseUtil.passwordEncode(server.getPassword(),getSecurityVersion()));
            cv.put("remember_password", server.getDoRememberPassword().equals("1")?true:false);
            cv.put("ssl_login", server.getSSL().equals("1")?true:false);
            cv.put("port", Integer.parseInt(server.getPort()));
            cv.put("system_port",Integer.parseInt(server.getSystemPort()));
            cv.put("system_ssl_port",Integer.parseInt(server.getSystemSSLPort()));
            cv.put("web_port",Integer.parseInt(server.getWebPort()));
            cv.put("web_ssl_port",Integer.parseInt(server.getWebSSLPort()));
            cv.put("webdav_port", server.getWebDavPort());
            cv.put("login_refresh", server.getLoginRefresh());
            cv.put("song_cache_number", String.valueOf(server.getSongCacheNumber()));
            cv.put("photo_auto_upload_path",server.getPhotoAutoUploadPath());
            cv.put("nas_uid",server.getNASUid());
            cv.put("fw_version",server.getFWversion());
            cv.put("mac0",server.getMAC0());
            cv.put("mac_list",ConverMacListToString(server.getMacList()));
            cv.put("internal_http_port",String.valueOf(server.getInternalHttpPort()));
            cv.put("internal_https_port",String.valueOf( server.getInternalHttpsPort()));
            cv.put("external_http_port",String.valueOf( server.getExternalHttpPort()));
            cv.put("external_https_port", String.valueOf(server.getExternalHttpsPort()));
            cv.put("last_connect_address", server.getLastConnectAddr());
            cv.put("last_connect_port", server.getLastConnectPort());
            cv.put("already_try_address_list", server.getAlreadyTryListString());
            cv.put("connect_list",server.getConnectListString());
            cv.put("last_connect_type", String.valueOf(server.getLastConnectType()));
            cv.put("remember_login_first_priority", server.isRememberLoginFirstPriority()?"1":"0");
            cv.put("login_first_priority", String.valueOf(server.getLoginFirstPriority()));
            cv.put("use_auto_port", server.isUseAutoPort());
            cv.put("user_input_internal_port", server.getUserInputInternalPort());
            cv.put("user_input_external_port", server.getUserInputExternalPort());
            cv.put("user_input_port_mode", server.getHostUseInputPortMode());
            cv.put("model_name", server.getModelName());
            cv.put("internal_model_name", server.getInternalModelName());
            cv.put("display_model_name", server.getDisplayModelName());
            cv.put("is_qgenie", server.isQGenie());
            cv.put("is_guest_login", server.isGuestLogin());
            cv.put("is_google_account", server.isGoogleAccount());
            cv.put("platform", server.getPlatform());
            cv.put("google_photo_url", server.getGooglePhotoUrl());
            cv.put("google_display_name", server.getGoogleDisplayName());
            cv.put("google_given_name", server.getGoogleGivenName());
            cv.put("google_family_name", server.getGoogleFamilyName());
            cv.put("unknown_domainip",server.isUnknownDomainIP());
            cv.put("system_cmd_process_failed",server.isSystemCmdProcessFailed());
            cv.put("user_home",server.isUserHome());
            cv.put("qsync",server.isEnableAutoUpload());
            cv.put("qsync_folder",server.isQsyncFolderEnable());
            cv.put("ssl_certificate_stored", server.isSslCertificatePass());
            cv.put("pair_status",server.getPairStatus());
            cv.put("unpair_status",server.getUnpairStatus());
            cv.put("need_to_update_pair_at_next_login",server.isNeedToUpdatePairAtNextLogin());
            cv.put("qtoken",server.getQtoken());
            String groupuidMD5 = server.getGroupUID();
            cv.put("group_uid",groupuidMD5);
            cv.put("tv_remote_devices", server.isTVRemoteServer());
            // The profile's modified time is passed to insert separately rather than as a column
            // value.
            String modifyTime = server.getModifiedTime();
            cv.put("is_openin_nas", server.isOpeninServer());
            cv.put("openin_upload_path", server.getOpeninUploadPath());
            cv.put("has_ssl_login_pass",server.isHasSSLLoginPass());
            cv.put("NasUserUid",server.getNasUserId());
            cv.put("is_newserver",server.isNewServer());
            cv.put("is_support_sleep_mode",server.isSupportSleepMode());
            cv.put("is_monitorfolder_nas",server.isMonitorFolderServer());
            cv.put("monitorfolder_upload_path", server.getMonitorFolderUploadPath());
            cv.put("monitorfolder_upload_displaypath", server.getMonitorFolderUploadDisplayPath());
            cv.put("photo_auto_upload_displaypath", server.getPhotoAutoUploadDisplayPath());
            cv.put("openin_upload_displaypath",server.getOpeninUploadDisplayPath());
            cv.put("cloud_qid", server.getQid());
            cv.put("cloud_device_id", server.getDeviceId());
            cv.put("cloud_device_type", server.getCloudDeviceBelongType());
            cv.put("cloud_access_token", server.getAccessToken());
            cv.put("cloud_refresh_token", server.getRefreshToken());
            QCL_ServerListDatabaseManager qdm = new QCL_ServerListDatabaseManager(context,databaseName,null,databaseVersion);
            // skip the copy if a server with the same group UID is already stored
            Cursor checkData = qdm.queryByGroupUID(groupuidMD5);
            if(checkData != null) {
                try {
                    if (checkData.moveToFirst()) {
                        QCL_Server existserver = getServerInfo(checkData);
                        // The group UID is compared again in Java; on a match both the cursor and
                        // the manager are closed before returning false, so the duplicate is not
                        // inserted.
                        if(existserver.getGroupUID().equals(groupuidMD5)){
                            checkData.close();
                            qdm.close();
                            return false;
                        }
                    }
                } catch (Exception e) {
                    DebugLog.log(e);
                }

                checkData.close();
            }
            // Reached when no row already has this group UID, including when the cursor was null.
            qdm.insert(cv, modifyTime);
            qdm.close();
            if(server.isEnableAutoUpload())
                if(server.isQGenie()){
                    setQGenieAutoUploadServerByServerIDToDB(uniqueID);
                }
                else{
                    setQsyncServerByServerIDToDB(uniqueID);
                }
            if(server.isOpeninServer()){
                setOpenInUploadServerByServerIDToDB(uniqueID);
            }
            if(server.isMonitorFolderServer()){
                setMonitorFolderUploadServerByServerID(uniqueID);
            }
        }catch(Exception er)
        {
            result=false;
            DebugLog.log(er);
        }
        return result;
    }

    /**
     * Orders servers by modified time text, greatest first, ignoring case. The comparison is
     * lexical, so "x2" sorts before "x1", and "9" sorts before "10".
     */
    class DateModifiedComparator implements Comparator<Object> {

        @Override
        public int compare(Object object1, Object object2) {
            QCL_Server server1 = (QCL_Server)object1;
            QCL_Server server2 = (QCL_Server)object2;
            String dateModified1 = server1.getModifiedTime();
            String dateModified2 = server2.getModifiedTime();
            // Arguments are swapped (server2 before server1) to make the sort descending; init()
            // relies on this to insert the most recently modified servers first.
            return dateModified2.toLowerCase().compareTo(dateModified1.toLowerCase());
        }
	}

	/**
	 * Appends a new Server element under the existing root, using a fresh UUID as its ID and as
	 * the ID written to any slot the server claims. An empty file is handed to createServer, which
	 * builds the root first.
	 */
	private boolean newServerToXML(QCL_Server server) {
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
				UUID component = UUID.randomUUID();
				// The UUID becomes the element's ID; getServerNodeInfo still takes the uniqueID
				// element from the server object, falling back to its ID.
				Element serverInfo = getServerNodeInfo(doc, server, component.toString());
				root.appendChild(serverInfo);
				String serverMapString = QCL_FileController.xmltoStr(doc);
				result = QCL_FileController.write(this.context, "server.xml", serverMapString);
				// result is overwritten by the slot write, so a failed slot write reports false
				// even though server.xml was saved.
				if (server.isEnableAutoUpload()) {
					if (server.isQGenie()) {
						result = setQGenieAutoUploadServerByServerIDToXML(component.toString());
					} else {
						result = setQsyncServerByServerIDToXML(component.toString());
					}
				}
				// The TV remote slot is set from isTVRemoteByAuto rather than isTVRemoteServer.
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
	 * Builds a new ServerList document holding one Server element, writes it over server.xml, and
	 * registers the claimed roles under the generated UUID.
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
	 * Public insert that keeps an identifier: the modified time is refreshed, and the element is
	 * written under server.getUniqueID(); serverID is only checked for being non-empty.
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
	 * Same as the public overload, except the caller decides whether the modified time is
	 * refreshed; the migration and password-blanking paths pass false to keep the stored time.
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
	 * Appends the element with the server's own unique ID and then brings the slot files into line
	 * in both directions: a claimed role writes the slot, and an unclaimed role empties the slot
	 * if it still names this server. The TV remote slot is not handled here.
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
					// When auto upload is off, only the slot matching the server type is checked,
					// so a non-qgenie server never clears the qgenie slot.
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
				// An empty server.xml has no root to append to, so createServerById builds one.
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
	 * Creates server.xml with a single Server element under a ServerList root and registers the
	 * claimed roles using the server's unique ID.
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
				// The TV remote slot receives server.getID() here, while the other slots receive
				// the unique ID.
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

	/**
	 * Counts servers without the synchronized wrapper. Database mode asks the manager; XML mode
	 * builds the full list and takes its size, where null counts as 0.
	 */
	public int getServerListDataCount() {
		int result = 0;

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
	 * Database mode counts rows matching nasUid and nasUserId; XML mode ignores both filters and
	 * returns the total number of servers.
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
	 * Runs the version checks in a fixed order: global table defaults (database mode), security,
	 * database, the XML-to-database move for one package, transfer status for three packages, and
	 * offline file info. Each migration that runs overwrites result, so the return value reflects
	 * the last one run; a failed security upgrade followed by a successful database upgrade
	 * returns true.
	 */
	public synchronized boolean init() {
		boolean result = true;

		QBW_ServerController.initing = true;

		if (this.usingDatabase) {
			// init global value
			QCL_GlobalValueDatabaseManager globalValueDatabaseManager = new QCL_GlobalValueDatabaseManager(this.context, this.databaseName, null, this.databaseVersion);
			// Seeds the global value table before any version is read, so the getters below read
			// from a table that has been initialised.
			globalValueDatabaseManager.initGlobalTableValue();
			globalValueDatabaseManager.close();
		}

		// check security version
		int previousSecurityVersion = getSecurityVersion();
		int currentSecurityVersion = SECURITY_VERSION;

		DebugLog.log("currentSecurityVersion:" + currentSecurityVersion);
		DebugLog.log("previousSecurityVersion:" + previousSecurityVersion);

		if (currentSecurityVersion > previousSecurityVersion) {
			// current version is greater than previous
			QBW_ServerController.securityStatus = STATUS_UPGRADE;
			result = onUpgradeSecurityVersion();

			DebugLog.log("init() - security version upgrade");
		} else if (currentSecurityVersion < previousSecurityVersion) {
			// current version is lower than previous
			QBW_ServerController.securityStatus = STATUS_DOWNGRADE;
			result = onDowngradeSecurityVersion();

			DebugLog.log("init() - security version downgrade");
		} else {
			// current version is equal to previous
			QBW_ServerController.securityStatus = STATUS_NONE;

			DebugLog.log("init() - security version is the same");
		}

		// check database version
		int previousDatabaseVersion = getDatabaseVersion();
		int currentDatabaseVersion = DATABASE_VERSION;

		DebugLog.log("currentDatabaseVersion:" + currentDatabaseVersion);
		DebugLog.log("previousDatabaseVersion:" + previousDatabaseVersion);

		if (currentDatabaseVersion > previousDatabaseVersion) {
			// current version is greater than previous
			QBW_ServerController.databaseStatus = STATUS_UPGRADE;
			result = onUpgradeDatabaseVersion();

			DebugLog.log("init() - database version upgrade");
		} else if (currentDatabaseVersion < previousDatabaseVersion) {
			// current version is lower than previous
			QBW_ServerController.databaseStatus = STATUS_DOWNGRADE;
			result = onDowngradeDatabaseVersion();

			DebugLog.log("init() - database version downgrade");
		} else {
			// current version is equal to previous
			QBW_ServerController.databaseStatus = STATUS_NONE;

			DebugLog.log("init() - database version is the same");
		}

		// Only the com.zendavel.qfile package migrates XML data into the database.
		if (QCL_HelperUtil.getVlinkAppPackageName(this.context).equalsIgnoreCase("com.zendavel.qfile")) {
			// move server data from the XML files into the database
			DebugLog.log("init() start transfer");
			// The move only runs while the database holds no servers, so a populated database is
			// never filled twice; the XML files are deleted afterwards in either case.
			if (getSeverListCountFromDB() == 0) {
				// Creates any missing XML file as an empty file so that the reads below operate on
				// files that exist.
				initXMLTable();
				String tvRemoteServerId = getTVRemoteServerIdFromXML();
				ArrayList<QCL_Server> serverList = getServerListFromXML();
				if (serverList != null && serverList.size() > 0) {
					// Sorting newest first means the servers are inserted in descending
					// modified-time order.
					Collections.sort(serverList, new DateModifiedComparator());
					if (serverList != null && serverList.size() > 0) {
						for (int i = 0; i < serverList.size(); i++) {
							QCL_Server item = serverList.get(i);
							// The XML ID becomes the row's unique_id through newServerToDB's
							// second argument, so the slot IDs copied below still point at the
							// same servers.
							item.setUniqueID(item.getID());
							// The TV remote role has no slot table in database mode, so it is
							// carried over as the record flag instead.
							if (tvRemoteServerId.equals(item.getID())) {
								item.setTVRemoteServer(true);
							}
							newServerToDB(item, item.getUniqueID());
						}
					}
				}

				DebugLog.log("init() add server done");

				// Each slot copy goes through its database setter, which first releases any holder
				// already registered during the inserts above.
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

			// remoteserver.xml is not in this list and stays on disk.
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

		// Transfer-status migration applies only to these three packages; the current value is the
		// literal 1, which onUpgradeTransferStatusVersion and onDowngradeTransferStatusVersion
		// also store.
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
				QBW_ServerController.transferStatus = STATUS_UPGRADE;
				result = onUpgradeTransferStatusVersion();

				DebugLog.log("init() - transfer status version upgrade");
			} else if (currentTransferStatusVersion < previousTransferStatusVersion) {
				// current version is lower than previous
				QBW_ServerController.transferStatus = STATUS_DOWNGRADE;
				result = onDowngradeTransferStatusVersion();

				DebugLog.log("init() - transfer status version downgrade");
			} else {
				// current version is equal to previous
				QBW_ServerController.transferStatus = STATUS_NONE;

				DebugLog.log("init() - transfer status version is the same");
			}
		}

		// check offline file info data base version
		int previousOfflineFileInfoDBVersion = getOfflineFileInfoDBVersion();
		int currentOfflineFileInfoDBVersion = OFFLINE_FILE_INFO_DATABASE_VERSION;

		DebugLog.log("currentOfflineFileInfoDBVersion:" + currentOfflineFileInfoDBVersion);
		DebugLog.log("previousOfflineFileInfoDBVersion:" + previousOfflineFileInfoDBVersion);

		if (currentOfflineFileInfoDBVersion > previousOfflineFileInfoDBVersion) {
			// current version is greater than previous
			QBW_ServerController.offlineFileInfoStatus = STATUS_UPGRADE;
			result = onUpgradeOfflineFileInfoDatabaseVersion();

			DebugLog.log("init() - offline file info db version upgrade");
		} else if (currentOfflineFileInfoDBVersion < previousOfflineFileInfoDBVersion) {
			// current version is lower than previous

			QBW_ServerController.offlineFileInfoStatus = STATUS_DOWNGRADE;
			result = onDowngradeOfflineFileInfoDatabaseVersion();

			DebugLog.log("init() - offline file info db version downgrade");
		} else {
			// current version is equal to previous

			QBW_ServerController.offlineFileInfoStatus = STATUS_NONE;

			DebugLog.log("init() - offline file info db version is the same");
		}

		// Both static flags are set only when init() completes without throwing.
		QBW_ServerController.inited = true;
		QBW_ServerController.initing = false;
		return result;
	}

	/**
	 * Re-stores server data for the active back end under the current security version.
	 */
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
	 * When rows exist, the table data is collected by beforeUpgradeVersion and written back by
	 * afterUpgradeVersion on the writable database. The stored security version is then set to
	 * SECURITY_VERSION. Both managers are closed after the try, whether it succeeded or not.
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
				globalValueDatabaseManager.updateSecurityVersion(SECURITY_VERSION);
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
	 * The list is read before the new version is written, so passwords are decoded with the old
	 * version. Each server is then deleted and re-added so that getServerNodeInfo encodes its
	 * password with the new one. Reversing these two steps would decode with the wrong version.
	 */
	private boolean onUpgradeSecurityVersionForXML() {
		boolean result = false;

		try {
			ArrayList<QCL_Server> serverList = getServerList();
			// Writes "1", the value of SECURITY_VERSION, into gloable.xml.
			setSecurityVersion(Integer.toString(1));
			String uniqueId = "";

			if (serverList != null && serverList.size() > 0) {
				for (QCL_Server item : serverList) {
					uniqueId = item.getUniqueID();
					if (!deleteServer(uniqueId)) {
						DebugLog.logE("onUpgradeVersion() - deleteServer failed");
					} else {
						// false keeps each server's modified time, so migration does not change
						// the order given by DateModifiedComparator.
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
	 * Replaces the securityVersion/versionNum entry in gloable.xml, keeping the root and the other
	 * entries, or creates a gloableValue root when the file is empty.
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
				// Existing securityVersion elements are detached before the new one is appended
				// under the root element.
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
	
	/**
	 * A stored security version newer than this build is overwritten with the current one.
	 */
	private boolean onDowngradeSecurityVersion(){
		if(usingDatabase){
			return onDowngradeSecurityVersionForDB();
		}else{
			return onDowngradeSecurityVersionForXML();
		}
	}
	
	/**
	 * Only the stored version is rewritten; the data is left as it is and the user is shown a
	 * message built from the app name and a string resource.
	 */
	private boolean onDowngradeSecurityVersionForDB(){
		DebugLog.log("onDowngradeSecurityVersion()");
		boolean downgradeSuccess = false;
		QCL_GlobalValueDatabaseManager globalValueDB = new QCL_GlobalValueDatabaseManager(context, databaseName, null, databaseVersion);
		try{
			 
			if(globalValueDB != null){
				globalValueDB.updateSecurityVersion(SECURITY_VERSION);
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
	
	//The XML downgrade to current version
	private boolean onDowngradeSecurityVersionForXML(){
		boolean downgradeSuccess = false;
		int currentSecurityVersion = SECURITY_VERSION;
		try{
			// Uses the same read-before-write order as the XML upgrade, so passwords are decoded
			// with the stored version and re-encoded with the current one.
			ArrayList<QCL_Server> serverList = getServerList();
			setSecurityVersion(Integer.toString(currentSecurityVersion)); //Set to current version
			if(serverList != null && serverList.size() > 0){
				for(QCL_Server serverItem : serverList){
					String serverID = serverItem.getUniqueID();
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
	
	
	/**
	 * Re-stores data after a database version increase, in the active back end.
	 */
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
			
			// The rewrite is skipped when the table is empty; the version is still stored
			// afterwards.
			int serverListNum = serverListDBManager.getServerListDataCount();
			// Re-store data according to current version
			if(serverListNum > 0){
				SQLiteDatabase db = serverListDBManager.getWritableDatabase();
				ArrayList<HashMap<String, Object>> arrayServerData = new ArrayList<HashMap<String, Object>>();
				QCL_ServerListDatabase serverListDatabase = new QCL_ServerListDatabase();
				if(serverListDatabase.beforeUpgradeVersion(db, arrayServerData))
					serverListDatabase.afterUpgradeVersion(db, arrayServerData);
				db.close();
			}
			
			if (globalValueDB != null) {
				globalValueDB.updateDatabaseVersion(DATABASE_VERSION);
			}
			upgradeSuccess = true;
		} catch (Exception e) {
			DebugLog.log(e);
		}
		serverListDBManager.close();
		globalValueDB.close();
		return upgradeSuccess;
	}
	
	/**
	 * XML mode has no schema to migrate; only the databaseVersion element in gloable.xml is
	 * updated.
	 */
	private boolean onUpgradeDatabaseVersionForXML(){
		boolean upgradeSuccess = false;
		int currentDatabaseVersion = DATABASE_VERSION;
		try{
			setDatabaseVersion(Integer.toString(currentDatabaseVersion));
			upgradeSuccess = true;
		}catch(Exception e){
			DebugLog.log(e);
		}
		return upgradeSuccess;
	}
	
	
	/**
	 * Handles a stored database version newer than DATABASE_VERSION.
	 */
	private boolean onDowngradeDatabaseVersion(){
		if(usingDatabase){
			return onDowngradeDatabaseVersionForDB();
		}else{
			return onDowngradeDatabaseVersionForXML();
		}
		
	}
	
	/**
	 * Stores DATABASE_VERSION and shows the message dialog; no rows are changed.
	 */
	private boolean onDowngradeDatabaseVersionForDB(){
		DebugLog.log("onDowngradeDatabaseVersion()");
		boolean downgradeSuccess = false;
		QCL_GlobalValueDatabaseManager globalValueDB = new QCL_GlobalValueDatabaseManager(context, databaseName, null, databaseVersion);
		try{
			if(globalValueDB != null){
				globalValueDB.updateDatabaseVersion(DATABASE_VERSION);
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
	
	/**
	 * Writes the current version into gloable.xml, then shows the same message dialog as the
	 * database path.
	 */
	private boolean onDowngradeDatabaseVersionForXML(){
		boolean downgradeSuccess = false;
		int currentDatabaseVersion = DATABASE_VERSION;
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
	
	/**
	 * Gathers every server's unique ID and hands that list to the download and upload table
	 * migrations, each of which runs only when its own table has rows, then stores transfer status
	 * version 1.
	 */
	private boolean onUpgradeTransferStatusVersion() {
		boolean upgradeSuccess = false;
		QCL_ServerListDatabaseManager serverListDBManager = new QCL_ServerListDatabaseManager(context, databaseName, null, databaseVersion);
		QCL_GlobalValueDatabaseManager globalValueDB = new QCL_GlobalValueDatabaseManager(context, databaseName, null, databaseVersion);
		try {	
			int serverListNum = serverListDBManager.getServerListDataCount();
			if (serverListNum > 0) {
				SQLiteDatabase db = serverListDBManager.getWritableDatabase();
				ArrayList<HashMap<String, Object>> arrayServerData = new ArrayList<HashMap<String, Object>>();
				// Fills arrayServerData with the unique IDs that the QCL_DownloadDatabase and
				// QCL_UploadDatabase constructors receive below.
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
	
	/**
	 * Stores transfer status version 1 and shows the message dialog; the download and upload data
	 * are not touched.
	 */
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
	
	
	/**
	 * Offline file info is only migrated in database mode; XML mode returns false.
	 */
	private boolean onUpgradeOfflineFileInfoDatabaseVersion(){
		if(usingDatabase){
			return onUpgradeOfflineFileInfoDatabaseVersionForDB();
		}else{
			return false;
		}
	}
	
	/**
	 * Runs the before/after upgrade pair on the offline file info database when it has rows, then
	 * stores OFFLINE_FILE_INFO_DATABASE_VERSION in the global table.
	 */
	private boolean onUpgradeOfflineFileInfoDatabaseVersionForDB(){
		DebugLog.log("onUpgradeOfflineFileInfoDatabaseVersion()");
		boolean upgradeSuccess = false;
		QCL_OfflineFileInfoDatabaseManager offlineFileInfoDBManager= new QCL_OfflineFileInfoDatabaseManager(context);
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
	    		globalValueDB.updateOfflineFileInfoDatabaseVersion(OFFLINE_FILE_INFO_DATABASE_VERSION);
			}
			upgradeSuccess = true;
		} catch (Exception e) {
			DebugLog.log(e);
		}
		globalValueDB.close();
		return upgradeSuccess;
	}
		
	
	/**
	 * Offline file info downgrades are handled only in database mode; XML mode returns false.
	 */
	private boolean onDowngradeOfflineFileInfoDatabaseVersion(){
		if(usingDatabase){
			return onDowngradeOfflineFileInfoDatabaseVersionForDB();
		}else{
			return false;
		}
	}
	
	/**
	 * Stores the current offline file info version and shows the message dialog; the offline
	 * records are left unchanged.
	 */
	private boolean onDowngradeOfflineFileInfoDatabaseVersionForDB(){
		DebugLog.log("onDowngradeOfflineFileInfoDatabaseVersionForDB()");
		boolean downgradeSuccess = false;
		QCL_GlobalValueDatabaseManager globalValueDB = new QCL_GlobalValueDatabaseManager(context, databaseName, null, 4);
		try{
			if(globalValueDB != null){
				// This branch writes the offline file info version, the same value that the
				// upgrade path updates.
				globalValueDB.updateOfflineFileInfoDatabaseVersion(OFFLINE_FILE_INFO_DATABASE_VERSION);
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
	
	/**
	 * Replaces the databaseVersion element of gloable.xml, or creates a gloableValue root when the
	 * file is empty. Unlike securityVersion, the version text sits directly in the element, which
	 * is the layout getDatabaseVersionFromXML reads.
	 */
	private boolean setDatabaseVersion(String version){
		boolean write = false;
		try{
			String serverXMLInfo = QCL_FileController.read(context, "gloable.xml");
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		    DocumentBuilder builder = factory.newDocumentBuilder();           
		    InputSource inStream = new InputSource();       
		    if(serverXMLInfo.length()>0){			    
				inStream.setCharacterStream(new StringReader(serverXMLInfo));    
		      	Document document =  builder.parse(inStream);
		    	Element serverListNode = document.getDocumentElement();
		    	
		    	// Existing databaseVersion elements are detached before the new one is appended to
		    	// the root element.
		    	NodeList serverNodeList = document.getElementsByTagName("databaseVersion");
		    	if(serverNodeList.getLength() >0){
		    		for(int i= 0; i<serverNodeList.getLength();i++){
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
	
	/**
	 * Reports the static flag, so any instance answers for the whole process.
	 */
	public synchronized boolean isInited() {
		return inited;
	}

	public synchronized boolean isIniting() {	
		return initing;
	}
	
	/**
	 * Returns the security status only, one of the STATUS_* values set by the last init().
	 */
	public synchronized int getStatus() {	
		return securityStatus;
	}
	
	/**
	 * Stored security version from the active back end; passwordEncode and passwordDecode receive
	 * this value rather than the SECURITY_VERSION constant.
	 */
	private int getSecurityVersion(){
		if(usingDatabase){
			return getSecurityVersionFromDB();
		}else{
			return getSecurityVersionFromXML();
		}
	}	
	
	/**
	 * Reads the stored security version from the global value table; the manager is opened and
	 * closed for each call.
	 */
	private int getSecurityVersionFromDB(){
		QCL_GlobalValueDatabaseManager globalValueDB = new QCL_GlobalValueDatabaseManager(context, databaseName, null, databaseVersion);
		int securityVersion = globalValueDB.getSecurityVersion();
		globalValueDB.close();
		return securityVersion;
	}
	
	//Reads the security version
	private int getSecurityVersionFromXML(){
		// Returns 0 when gloable.xml is empty or has no non-empty versionNum under
		// securityVersion, so a fresh XML install counts as older than SECURITY_VERSION.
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
						if(versionNum.length()>0)
							break;
					}
				}
			}
		}catch(Exception e){
			DebugLog.log(e);
		}
		int previpusVersion = 0;
		// parseInt sits outside the try, so non-numeric version text propagates as a
		// NumberFormatException to the caller.
		if(!versionNum.equals(""))
			previpusVersion = Integer.parseInt(versionNum);
		
		return previpusVersion;
	}
	
	
	/**
	 * Stored database version from the active back end, compared with DATABASE_VERSION in init().
	 */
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
	
	/**
	 * Reads the text of the first databaseVersion element. An empty file gives 0, and when no such
	 * element exists item(0) is null and the resulting exception is caught, also leaving 0.
	 */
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
	
	/**
	 * Reads the transfer status version from the global table; init() only calls it for the three
	 * packages that use it.
	 */
	private int getTransferStatusVersion() { 
		QCL_GlobalValueDatabaseManager globalValueDB = new QCL_GlobalValueDatabaseManager(context, databaseName, null, databaseVersion);
		int globalValueDatabaseVersion = globalValueDB.getTransferStatusVersion();
		globalValueDB.close();
		return globalValueDatabaseVersion;
	}
	
	/**
	 * Reads the offline file info version through a global value manager opened with a fixed
	 * version argument.
	 */
	private int getOfflineFileInfoDBVersion() { 
		QCL_GlobalValueDatabaseManager globalValueDB = new QCL_GlobalValueDatabaseManager(context, databaseName, null, 4);
		int offlineFileInfoVersion = globalValueDB.getOfflineFileInfoDatabaseVersion();
		globalValueDB.close();
		return offlineFileInfoVersion;
	}
	
	/**
	 * Unique ID of the newest server, or "" when none is stored.
	 */
	public synchronized String getLatestServerUniqueID() {
		if (usingDatabase) {
			return getLatestServerUniqueIDFromDB();
		} else {
			return getLatestServerUniqueIDFromXML();
		}
	}

	/**
	 * Row or element ID of the newest server, or "" when none is stored.
	 */
	public synchronized String getLatestServerID() {
		if (usingDatabase) {
			return getLatestServerIDFromDB();
		} else {
			return getLatestServerIDFromXML();
		}
	}

	/**
	 * Takes the _id of the first row of the manager's default query; which row comes first depends
	 * on that query's ordering.
	 */
	private String getLatestServerIDFromDB() {
		QCL_ServerListDatabaseManager serverListDBManager = new QCL_ServerListDatabaseManager(context, databaseName, null, databaseVersion);
		String lastId = "";
		Cursor cursor = serverListDBManager.query();
		if (cursor != null) {
			try {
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
	
	/**
	 * Sorts with DateModifiedComparator and returns the ID of the entry whose modified time sorts
	 * greatest.
	 */
	private String getLatestServerIDFromXML() {
		String id = "";
		ArrayList<QCL_Server> serverList = getServerList();
		if (serverList != null && serverList.size() > 0) {
			Collections.sort(serverList, new DateModifiedComparator());
			id = serverList.get(0).getID();
		}

		return id;
	}	
	
	/**
	 * Same selection as getLatestServerIDFromXML but returns the unique ID.
	 */
	private String getLatestServerUniqueIDFromXML() {
		String uniqueID = "";
		ArrayList<QCL_Server> serverList = getServerList();
		if (serverList != null && serverList.size() > 0) {
			Collections.sort(serverList, new DateModifiedComparator());
			uniqueID = serverList.get(0).getUniqueID();
		}
		return uniqueID;
	}	
	
	/**
	 * unique_id of the first row of the default query, or "" when the table is empty or the read
	 * fails.
	 */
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

    /**
     * Converts one Server element into a QCL_Server. Each known child tag fills a local that
     * starts at a default, and unknown tags are ignored. A parse failure, such as non-numeric port
     * text, is logged and the rest of the children are skipped, but the object is still built from
     * the values read so far.
     */
    private QCL_Server getServerInfoFromNode(Node node) {
        QCL_Server newServer;

        String ID = "";
        String serverName = "";
        String serverHost = "";
        String username = "";
        String password = "";
        String rememberPassword = "";
        String port = "";
        String useSSL = "";
        String local_ips = "";
        String mycloudnas = "";
        String ddns = "";
        String external_ip = "";
        String loginRefresh = "";
        String songCacheNumberTemp = "";
        boolean enableQsync = false;
        int songCacheNumber = 0;
        // Local defaults for ports and flags when the element is missing: for example WebDavPort
        // "80", SystemPort "8080", SystemSSLPort "443", webPort 80, webSSLPort 8081, and user
        // input ports "-1" with useAutoPort true.
        String webDavPort = "80";
        String modifiedTime = "";
        String photoAutoUploadPath = "";
        String nas_uid = "";
        String FWversion = "";
        String MAC0 = "";
        String HttpPortTemp = "";
        int internalHttpPort = 0;
        int internalHttpsPort = 0;
        int externalHttpPort = 0;
        int externalHttpsPort = 0;
        String lastConnectAddr = "";
        String lastConnectPort = "";
        String alreadyTryList = "";
        String connectList = "";
        int lastConnectType = 0;
        boolean rememberLoginFirstPriority = false;
        int loginFirstPriority = 0;
        String fileStationAppVersion = "";

        String modelName = "";
        String internalModelName = "";
        String displayModelName = "";

        boolean isQGenie = false;
        boolean isGuestLogin = false;
        boolean isGoogleAccount = false;
        String googlePhotoUrl = "";
        String googleDisplayName = "";
        String googleGivenName = "";
        String googleFamilyName = "";

        boolean useAutoPort = true;
        String userInputInternalPort = "-1";
        String userInputExternalPort = "-1";
        int hostUseInputPortMode = 0;
        String systemPort = "8080";
        String systemSSLPort = "443";
        boolean unknownDomainIP = false;
        boolean hasUnknownDomainIpFlag = false;

        String openinUploadPath = "";
        boolean sslCertificatePass = false;
        boolean hasSSLLoginPass = false;

        String uniqueID = "";
        String tempPortString;
        int webPort = 80;
        int webSSLPort = 8081;

        String pairID = "";
        String macList = "";
        String groupUID = "";
        boolean isTVRemoteServer = false;
        boolean isOpeninServer = false;
        String qtoken = "";

        try {
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                NodeList childNodes = node.getChildNodes();

                for (int i = 0; i < childNodes.getLength(); i++) {
                    if (childNodes.item(i).getNodeName().equals("ID")) {
                        // Only the ID branch also tests getFirstChild for null; the other branches
                        // rely on hasChildNodes for that guarantee.
                        if (childNodes.item(i).hasChildNodes() && (childNodes.item(i).getFirstChild() != null
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0))) {
                            ID = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("ServerName")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            serverName = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("ServerHost")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            serverHost = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("username")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            username = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("password")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            // The password text is kept untrimmed, since it is decoded below and
                            // any whitespace in the encoded form belongs to it.
                            password = childNodes.item(i).getFirstChild().getNodeValue();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("autoLogin")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            rememberPassword = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("port")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            port = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("useSSL")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            useSSL = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("localip")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            local_ips = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("mycloudnas")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            mycloudnas = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("ddns")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            ddns = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("externalip")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            external_ip = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("loginRefresh")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            loginRefresh = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("SongCacheNumber")) {
                        // Parsed for completeness, although getServerNodeInfo always writes "500"
                        // for this element.
                        if (childNodes.item(i).hasChildNodes()) {
                            if ((childNodes.item(i).getFirstChild() != null)
                                    && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                                songCacheNumberTemp = childNodes.item(i).getFirstChild().getNodeValue().trim();
                            }
                            if (songCacheNumberTemp != null && !songCacheNumberTemp.equals("")) {
                                songCacheNumber = Integer.parseInt(songCacheNumberTemp);
                            }
                        }
                    } else if (childNodes.item(i).getNodeName().equals("WebDavPort")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            webDavPort = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("ModifiedTime")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            modifiedTime = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("PhotoAutoUploadPath")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            photoAutoUploadPath = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("NASUID")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            nas_uid = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("FWversion")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            FWversion = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("MAC0")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            MAC0 = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("InternalHttpPort")) {
                        // The numeric branches share HttpPortTemp, and each parses it only when
                        // its text is non-empty.
                        if (childNodes.item(i).hasChildNodes()) {
                            if ((childNodes.item(i).getFirstChild().getNodeValue() != null)
                                    && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                                HttpPortTemp = childNodes.item(i).getFirstChild().getNodeValue().trim();
                            }
                            if (HttpPortTemp != null && !HttpPortTemp.equals("")) {
                                internalHttpPort = Integer.parseInt(HttpPortTemp);
                            }
                        }
                    } else if (childNodes.item(i).getNodeName().equals("InternalHttpsPort")) {
                        if (childNodes.item(i).hasChildNodes()) {
                            if ((childNodes.item(i).getFirstChild().getNodeValue() != null)
                                    && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                                HttpPortTemp = childNodes.item(i).getFirstChild().getNodeValue().trim();
                            }
                            if (HttpPortTemp != null && !HttpPortTemp.equals("")) {
                                internalHttpsPort = Integer.parseInt(HttpPortTemp);
                            }
                        }
                    } else if (childNodes.item(i).getNodeName().equals("ExternalHttpPort")) {
                        if (childNodes.item(i).hasChildNodes()) {
                            if ((childNodes.item(i).getFirstChild().getNodeValue() != null)
                                    && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                                HttpPortTemp = childNodes.item(i).getFirstChild().getNodeValue().trim();
                            }
                            if (HttpPortTemp != null && !HttpPortTemp.equals("")) {
                                externalHttpPort = Integer.parseInt(HttpPortTemp);
                            }
                        }
                    } else if (childNodes.item(i).getNodeName().equals("ExternalHttpsPort")) {
                        if (childNodes.item(i).hasChildNodes()) {
                            if ((childNodes.item(i).getFirstChild().getNodeValue() != null)
                                    && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                                HttpPortTemp = childNodes.item(i).getFirstChild().getNodeValue().trim();
                            }
                            if (HttpPortTemp != null && !HttpPortTemp.equals("")) {
                                externalHttpsPort = Integer.parseInt(HttpPortTemp);
                            }
                        }
                    } else if (childNodes.item(i).getNodeName().equals("LastConnectAddr")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            lastConnectAddr = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("LastConnectPort")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            lastConnectPort = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("AlreadyTryAddressList")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            alreadyTryList = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("connectList")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            connectList = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("LastConnectType")) {
                        if (childNodes.item(i).hasChildNodes()) {
                            if ((childNodes.item(i).getFirstChild().getNodeValue() != null)
                                    && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                                HttpPortTemp = childNodes.item(i).getFirstChild().getNodeValue().trim();
                            }
                            if (HttpPortTemp != null && !HttpPortTemp.equals("")) {
                                lastConnectType = Integer.parseInt(HttpPortTemp);
                            }
                        }
                    } else if (childNodes.item(i).getNodeName().equals("RememberLoginFirstPriority")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            // Flag elements hold "1" for true; any other non-empty text means
                            // false, and a missing element keeps the default.
                            String isRemember = childNodes.item(i).getFirstChild().getNodeValue().trim();
                            if (isRemember != null && !isRemember.equals("")) {
                                if (isRemember.equals("1")) {
                                    rememberLoginFirstPriority = true;
                                } else {
                                    rememberLoginFirstPriority = false;
                                }
                            }
                        }
                    } else if (childNodes.item(i).getNodeName().equals("LoginFirstPriority")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            String firstPriority = childNodes.item(i).getFirstChild().getNodeValue().trim();
                            if (firstPriority != null && !firstPriority.equals("")) {
                                loginFirstPriority = Integer.parseInt(firstPriority);
                            }
                        }
                    } else if (childNodes.item(i).getNodeName().equals("FileStationAppVersion")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            fileStationAppVersion = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("ModelName")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            modelName = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("InternalModelName")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            internalModelName = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("DisplayModelName")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            displayModelName = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("isQGenie")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            String strIsQGenie = childNodes.item(i).getFirstChild().getNodeValue().trim();
                            if (strIsQGenie != null && !strIsQGenie.equals("")) {
                                if (strIsQGenie.equals("1")) {
                                    isQGenie = true;
                                } else {
                                    isQGenie = false;
                                }
                            }
                        }
                    } else if (childNodes.item(i).getNodeName().equals("isGuestLogin")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            String strIsGuestLogin = childNodes.item(i).getFirstChild().getNodeValue().trim();
                            if (strIsGuestLogin != null && !strIsGuestLogin.equals("")) {
                                if (strIsGuestLogin.equals("1")) {
                                    isGuestLogin = true;
                                } else {
                                    isGuestLogin = false;
                                }
                            }
                        }
                    } else if (childNodes.item(i).getNodeName().equals("isGoogleAccount")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            String strIsGoogleAccount = childNodes.item(i).getFirstChild().getNodeValue().trim();
                            if (strIsGoogleAccount != null && !strIsGoogleAccount.equals("")) {
                                if (strIsGoogleAccount.equals("1")) {
                                    isGoogleAccount = true;
                                } else {
                                    isGoogleAccount = false;
                                }
                            }
                        }
                    } else if (childNodes.item(i).getNodeName().equals("googlePhotoUrl")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            googlePhotoUrl = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("googleDisplayName")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            googleDisplayName = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("googleGivenName")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            googleGivenName = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("googleFamilyName")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            googleFamilyName = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("useAutoPort")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            String strUseAutoPort = childNodes.item(i).getFirstChild().getNodeValue().trim();
                            if (strUseAutoPort != null && !strUseAutoPort.equals("")) {
                                if (strUseAutoPort.equals("1")) {
                                    useAutoPort = true;
                                } else {
                                    useAutoPort = false;
                                }
                            }
                        }
                    } else if (childNodes.item(i).getNodeName().equals("userInputInternalPort")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            userInputInternalPort = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("userInputExternalPort")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            userInputExternalPort = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("userInputPortMode")) {
                        if (childNodes.item(i).hasChildNodes()) {
                            if ((childNodes.item(i).getFirstChild().getNodeValue() != null)
                                    && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                                HttpPortTemp = childNodes.item(i).getFirstChild().getNodeValue().trim();
                            }
                            if (HttpPortTemp != null && !HttpPortTemp.equals("")) {
                                hostUseInputPortMode = Integer.parseInt(HttpPortTemp);
                            }
                        }
                    } else if (childNodes.item(i).getNodeName().equals("SystemPort")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            systemPort = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("SystemSSLPort")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            systemSSLPort = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("unknownDomainIP")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            String unknownIP = childNodes.item(i).getFirstChild().getNodeValue().trim();
                            if (unknownIP != null && !unknownIP.equals("")) {
                                if (unknownIP.equals("1")) {
                                    unknownDomainIP = true;
                                } else {
                                    unknownDomainIP = false;
                                }
                                // Records that the element was present, so the fallback below does
                                // not override a stored value.
                                hasUnknownDomainIpFlag = true;
                            }
                        }
                    } else if (childNodes.item(i).getNodeName().equals("openinUploadPath")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            openinUploadPath = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("sslCertificatePass")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            String certificatePass = childNodes.item(i).getFirstChild().getNodeValue().trim();
                            if (certificatePass != null && !certificatePass.equals("")) {
                                if (certificatePass.equals("1")) {
                                    sslCertificatePass = true;
                                } else {
                                    sslCertificatePass = false;
                                }
                            }
                        }
                    } else if (childNodes.item(i).getNodeName().equals("uniqueID")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            uniqueID = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("webPort")) {
                        if (childNodes.item(i).hasChildNodes()) {
                            tempPortString = "";
                            if ((childNodes.item(i).getFirstChild().getNodeValue() != null)
                                    && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                                tempPortString = childNodes.item(i).getFirstChild().getNodeValue().trim();
                            }
                            if (tempPortString != null && !tempPortString.equals("")) {
                                webPort = Integer.parseInt(tempPortString);
                            }
                        }
                    } else if (childNodes.item(i).getNodeName().equals("webSSLPort")) {
                        if (childNodes.item(i).hasChildNodes()) {
                            tempPortString = "";
                            if ((childNodes.item(i).getFirstChild().getNodeValue() != null)
                                    && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                                tempPortString = childNodes.item(i).getFirstChild().getNodeValue().trim();
                            }
                            if (tempPortString != null && !tempPortString.equals("")) {
                                webSSLPort = Integer.parseInt(tempPortString);
                            }
                        }
                    } else if (childNodes.item(i).getNodeName().equals("pairID")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            pairID = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("macList")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            macList = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("groupUID")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            groupUID = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("hasSSLLoginPass")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            String hasSSLLogin = childNodes.item(i).getFirstChild().getNodeValue().trim();
                            if (hasSSLLogin != null && !hasSSLLogin.equals("")) {
                                if (hasSSLLogin.equals("1")) {
                                    hasSSLLoginPass = true;
                                } else {
                                    hasSSLLoginPass = false;
                                }
                            }
                        }
                    } else if (childNodes.item(i).getNodeName().equals("isTVRemoteServer")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            String isRemoteServer = childNodes.item(i).getFirstChild().getNodeValue().trim();
                            if (isRemoteServer != null && !isRemoteServer.equals("")) {
                                if (isRemoteServer.equals("1")) {
                                    isTVRemoteServer = true;
                                } else {
                                    isTVRemoteServer = false;
                                }
                            }
                        }
                    } else if (childNodes.item(i).getNodeName().equals("isOpeninServer")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            String isOpenin = childNodes.item(i).getFirstChild().getNodeValue().trim();
                            if (isOpenin != null && !isOpenin.equals("")) {
                                if (isOpenin.equals("1")) {
                                    isOpeninServer = true;
                                } else {
                                    isOpeninServer = false;
                                }
                            }
                        }
                    } else if (childNodes.item(i).getNodeName().equals("qtoken")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            qtoken = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }

        // The stored password is decoded with the current stored security version; enableQsync is
        // always false here, since the callers set auto upload from the slot files.
        newServer = new QCL_Server(ID, serverName, serverHost, username, QCL_DatabaseUtil.passwordDecode(password, getSecurityVersion()),
                rememberPassword, port, useSSL, local_ips, mycloudnas, ddns, external_ip, songCacheNumber,
                loginRefresh, webDavPort, modifiedTime, enableQsync, photoAutoUploadPath, nas_uid, FWversion, MAC0, internalHttpPort, internalHttpsPort, externalHttpPort, externalHttpsPort, lastConnectAddr, lastConnectPort, alreadyTryList, connectList, lastConnectType, rememberLoginFirstPriority, loginFirstPriority);
        newServer.setFileStationAppVersion(fileStationAppVersion);
        newServer.setModelName(modelName);
        newServer.setInternalModelName(internalModelName);
        newServer.setDisplayModelName(displayModelName);
        newServer.setIsQGenie(isQGenie);
        newServer.setIsGuestLogin(isGuestLogin);
        newServer.setIsGoogleAccount(isGoogleAccount);
        newServer.setGooglePhotoUrl(googlePhotoUrl);
        newServer.setGoogleDisplayName(googleDisplayName);
        newServer.setGoogleGivenName(googleGivenName);
        newServer.setGoogleFamilyName(googleFamilyName);
        newServer.setUseAutoPort(useAutoPort);
        newServer.setUserInputInternalPort(userInputInternalPort);
        newServer.setUserInputExternalPort(userInputExternalPort);
        newServer.setHostUseInputPortMode(hostUseInputPortMode);
        newServer.setSystemPort(systemPort);
        newServer.setSystemSSLPort(systemSSLPort);
        newServer.setSslCertificatePass(sslCertificatePass);
        newServer.setHasSSLLoginPass(hasSSLLoginPass);
        newServer.setUniqueID(uniqueID);
        newServer.setWebPort(String.valueOf(webPort));
        newServer.setWebSSLPort(String.valueOf(webSSLPort));

        newServer.setPairID(pairID);
        newServer.setMacList(ConverStringToMacArrayList(macList));
        newServer.setGroupUID(groupUID);

        // Without a stored flag, a server with no local IP counts as an unknown domain IP
        if (!hasUnknownDomainIpFlag) {
            // For example, with no unknownDomainIP element and an empty localip the server is
            // marked unknown, and with any local IP it is not.
            if (local_ips.isEmpty())
                unknownDomainIP = true;
            else
                unknownDomainIP = false;
        }

        newServer.setUnknownDomainIP(unknownDomainIP);
        newServer.setOpeninUploadPath(openinUploadPath);
        newServer.setTVRemoteServer(isTVRemoteServer);
        newServer.setOpeninServer(isOpeninServer);
        newServer.setQtoken(qtoken);
        return newServer;
    }

    /**
     * Builds a Server element holding every persisted field, with ServerID as the ID child and the
     * server's unique ID (or its ID when empty) as uniqueID. The password is always encoded, so
     * callers blank it first if it should not be kept. A null server yields an empty Server
     * element.
     */
    private  Element getServerNodeInfo(Document doc, QCL_Server server, String ServerID){
        Element ServerNode =  doc.createElement("Server");
        if(server != null)
        {
            String ServerName = server.getName();
            String ServerHost = server.getHost();
            String username = server.getUsername();
            String password = QCL_DatabaseUtil.passwordEncode(server.getPassword(), getSecurityVersion());
            String doRememberPW = server.getDoRememberPassword();
            String port = server.getPort();
            String isSSL = server.getSSL();
            String localip = server.getLocalIPstring();
            String mycloudnas = server.getMycloudnas();
            String ddns = server.getDDNS();
            String externalip = server.getExternalIP();
            String loginRefresh = server.getLoginRefresh();
            String WebDavPort = server.getWebDavPort();
            String modifiedTime = server.getModifiedTime();
            String PhotoAutoUploadPath = server.getPhotoAutoUploadPath(); //upload auto photo related
            String NASUID = server.getNASUid();
            String FWVersion = server.getFWversion();

            String strMAC0 = server.getMAC0();
            int intInternalHttpPort = server.getInternalHttpPort();
            int intInternalHttpsPort = server.getInternalHttpsPort();
            int intExternalHttpPort = server.getExternalHttpPort();
            int intExternalHttpsPort = server.getExternalHttpsPort();
            String LastConnectAddr = server.getLastConnectAddr();
            String LastConnectPort = server.getLastConnectPort();
            String AlreadyTryAddressList = ConverIPListToString(server.getAlreadytryList());
            String AddressList = ConverIPListToString(server.getConnectList());
            int LastConnectType = server.getLastConnectType();
            boolean RememberLoginFirstPriority = server.isRememberLoginFirstPriority();
            int LoginFirstPriority = server.getLoginFirstPriority();
            String FileStationAppVersion = server.getFileStationAppVersion();
            String ModelName = server.getModelName();
            String InternalModelName = server.getInternalModelName();
            String DisplayModelName = server.getDisplayModelName();
            boolean isQGenie = server.isQGenie();
            boolean isGuestLogin = server.isGuestLogin();
            boolean isGoogleAccount = server.isGoogleAccount();
            String GooglePhotoUrl = server.getGooglePhotoUrl();
            String GoogleDisplayName = server.getGoogleDisplayName();
            String GoogleGivenName = server.getGoogleGivenName();
            String GoogleFamilyName = server.getGoogleFamilyName();
            boolean UseAutoPort = server.isUseAutoPort();
            String userInputInternalPort = server.getUserInputInternalPort();
            String userInputExternalPort = server.getUserInputExternalPort();
            int userInputPortMode = server.getHostUseInputPortMode();
            String SystemPort = server.getSystemPort();
            String SystemSSLPort = server.getSystemSSLPort();
            boolean UnknownDomainIP = server.isUnknownDomainIP();
            String OpeninUploadPath = server.getOpeninUploadPath();
            boolean sslCertificatePass = server.isSslCertificatePass();

            String UniqueID = server.getUniqueID();
            if(UniqueID.equals(""))
            {
                UniqueID = server.getID();
            }
            // The web ports must be numeric strings; parseInt throws otherwise, before any child
            // element is created.
            int WebPort = Integer.parseInt(server.getWebPort());
            int WebSSLPort = Integer.parseInt(server.getWebSSLPort());
            String.valueOf(server.getSongCacheNumber());
            String pairId = server.getPairID();
            String macList = ConverMacListToString(server.getMacList());

            // A group UID is generated only when the server has none: the MD5 of MAC0 followed by
            // the current UTC milliseconds, as in newServerToDB.
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            String input = strMAC0 + Long.toString(cal.getTimeInMillis());
            String groupUIDByMd5 = QCL_MD5.getMD5(input.getBytes());
            String groupUID = server.getGroupUID();
            if(groupUID.equals(""))
                groupUID = groupUIDByMd5;

            boolean isHasSSLLoginPass = server.isHasSSLLoginPass();
            boolean isTVRemoteServer = server.isTVRemoteServer();
            boolean isOpeninServer = server.isOpeninServer();
            String qtoken = server.getQtoken();

            Element ID =  doc.createElement("ID");
            Element ServerNode_ServerName =  doc.createElement ("ServerName");
            Element ServerNode_ServerHost =  doc.createElement ("ServerHost");
            Element ServerNode_username =  doc.createElement ("username");
            Element ServerNode_password =  doc.createElement ("password");
            Element ServerNode_autoLogin =  doc.createElement ("autoLogin");
            Element ServerNode_port =  doc.createElement ("port");
            Element ServerNode_useSSL =  doc.createElement ("useSSL");
            Element ServerNode_localip =  doc.createElement ("localip");
            Element ServerNode_mycloudnas =  doc.createElement ("mycloudnas");
            Element ServerNode_ddns =  doc.createElement ("ddns");
            Element ServerNode_externalip =  doc.createElement ("externalip");
            Element ServerNode_loginRefresh =  doc.createElement ("loginRefresh");
            Element ServerNode_SongCacheNumber =  doc.createElement ("SongCacheNumber");
            Element ServerNode_WebdavPort =  doc.createElement ("WebDavPort");
            Element ServerNode_ModifiedTime =  doc.createElement ("ModifiedTime");

            Element ServerNode_PhotoAutoUploadPath =  doc.createElement ("PhotoAutoUploadPath");
            Element ServerNode_NASUID =  doc.createElement ("NASUID");
            Element ServerNode_FWVersion =  doc.createElement ("FWversion");

            Element ServerNode_MAC0 =  doc.createElement ("MAC0");
            Element ServerNode_InternalHttpPort =  doc.createElement ("InternalHttpPort");
            Element ServerNode_InternalHttpsPort =  doc.createElement ("InternalHttpsPort");
            Element ServerNode_ExternalHttpPort =  doc.createElement ("ExternalHttpPort");
            Element ServerNode_ExternalHttpsPort =  doc.createElement ("ExternalHttpsPort");
            Element ServerNode_LastConnectAddr =  doc.createElement ("LastConnectAddr");
            Element ServerNode_LastConnectPort =  doc.createElement ("LastConnectPort");
            Element ServerNode_AlreadyTryAddressList =  doc.createElement ("AlreadyTryAddressList");
            Element ServerNode_AddressList =  doc.createElement ("connectList");
            Element ServerNode_LastConnectType =  doc.createElement ("LastConnectType");
            Element ServerNode_RememberLoginFirstPriority =  doc.createElement ("RememberLoginFirstPriority");
            Element ServerNode_LoginFirstPriority =  doc.createElement ("LoginFirstPriority");
            Element ServerNode_FileStationAppVersion =  doc.createElement ("FileStationAppVersion");
            Element ServerNode_ModelName =  doc.createElement("ModelName");
            Element ServerNode_InternalModelName =  doc.createElement("InternalModelName");
            Element ServerNode_DisplayModelName =  doc.createElement("DisplayModelName");

            Element ServerNode_isQGenie =  doc.createElement("isQGenie");
            Element ServerNode_isGuestLogin =  doc.createElement("isGuestLogin");
            Element ServerNode_isGoogleAccount =  doc.createElement("isGoogleAccount");
            Element ServerNode_googlePhotoUrl =  doc.createElement("googlePhotoUrl");
            Element ServerNode_googleDisplayName =  doc.createElement("googleDisplayName");
            Element ServerNode_googleGivenName =  doc.createElement("googleGivenName");
            Element ServerNode_googleFamilyName =  doc.createElement("googleFamilyName");
            Element ServerNode_UseAutoPort =  doc.createElement("useAutoPort");
            Element ServerNode_userInputInternalPort =  doc.createElement("userInputInternalPort");
            Element ServerNode_userInputExternalPort =  doc.createElement("userInputExternalPort");
            Element ServerNode_userInputPortMode =  doc.createElement("userInputPortMode");
            Element ServerNode_SystemPort =  doc.createElement("SystemPort");
            Element ServerNode_SystemSSLPort =  doc.createElement("SystemSSLPort");
            Element ServerNode_UnknownDomainIP =  doc.createElement("unknownDomainIP");
            Element ServerNode_openinUploadPath =  doc.createElement("openinUploadPath");
            Element ServerNode_sslCertificatePass =  doc.createElement("sslCertificatePass");
            Element ServerNode_UniqueID =  doc.createElement("uniqueID");
            Element ServerNode_WebPort =  doc.createElement("webPort");
            Element ServerNode_WebSSLPort =  doc.createElement("webSSLPort");
            Element ServerNode_PairID =  doc.createElement("pairID");
            Element ServerNode_MacList =  doc.createElement("macList");
            Element ServerNode_GroupUID =  doc.createElement("groupUID");
            Element ServerNode_hasSSLLoginPass = doc.createElement("hasSSLLoginPass");
            Element ServerNode_isTvRemoteServer = doc.createElement("isTVRemoteServer");
            Element ServerNode_isOpeninServer = doc.createElement("isOpeninServer");
            Element ServerNode_Qtoken = doc.createElement("qtoken");



            ID.appendChild(doc.createTextNode(ServerID));
            ServerNode_ServerName.appendChild(doc.createTextNode(ServerName));
            ServerNode_ServerHost.appendChild(doc.createTextNode(ServerHost));
            ServerNode_username.appendChild(doc.createTextNode(username));
            ServerNode_password.appendChild(doc.createTextNode(password));
            ServerNode_autoLogin.appendChild(doc.createTextNode(doRememberPW));
            ServerNode_port.appendChild(doc.createTextNode(port));
            ServerNode_useSSL.appendChild(doc.createTextNode(isSSL));
            ServerNode_localip.appendChild(doc.createTextNode(localip));
            ServerNode_mycloudnas.appendChild(doc.createTextNode(mycloudnas));
            ServerNode_ddns.appendChild(doc.createTextNode(ddns));
            ServerNode_externalip.appendChild(doc.createTextNode(externalip));
            ServerNode_loginRefresh.appendChild(doc.createTextNode(loginRefresh));
            // The song cache number is always written as "500", whatever the server object holds.
            ServerNode_SongCacheNumber.appendChild(doc.createTextNode("500"));//default set to 500
            ServerNode_WebdavPort.appendChild(doc.createTextNode(WebDavPort));
            ServerNode_ModifiedTime.appendChild(doc.createTextNode(modifiedTime));

            ServerNode_PhotoAutoUploadPath.appendChild(doc.createTextNode(PhotoAutoUploadPath));
            ServerNode_NASUID.appendChild(doc.createTextNode(NASUID));
            ServerNode_FWVersion.appendChild(doc.createTextNode(FWVersion));

            ServerNode_MAC0.appendChild(doc.createTextNode(strMAC0));
            String strPortTmep = String.valueOf(intInternalHttpPort);
            ServerNode_InternalHttpPort.appendChild(doc.createTextNode(strPortTmep));

            strPortTmep = String.valueOf(intInternalHttpsPort);
            ServerNode_InternalHttpsPort.appendChild(doc.createTextNode(strPortTmep));

            strPortTmep = String.valueOf(intExternalHttpPort);
            ServerNode_ExternalHttpPort.appendChild(doc.createTextNode(strPortTmep));

            strPortTmep = String.valueOf(intExternalHttpsPort);
            ServerNode_ExternalHttpsPort.appendChild(doc.createTextNode(strPortTmep));
            ServerNode_LastConnectAddr.appendChild(doc.createTextNode(LastConnectAddr));
            ServerNode_LastConnectPort.appendChild(doc.createTextNode(LastConnectPort));
            ServerNode_AlreadyTryAddressList.appendChild(doc.createTextNode(AlreadyTryAddressList));
            ServerNode_AddressList.appendChild(doc.createTextNode(AddressList));

            strPortTmep = String.valueOf(LastConnectType);
            ServerNode_LastConnectType.appendChild(doc.createTextNode(strPortTmep));
            ServerNode_RememberLoginFirstPriority.appendChild(doc.createTextNode((RememberLoginFirstPriority ? "1" : "0")));

            strPortTmep = String.valueOf(LoginFirstPriority);
            ServerNode_LoginFirstPriority.appendChild(doc.createTextNode(strPortTmep));
            ServerNode_FileStationAppVersion.appendChild(doc.createTextNode(FileStationAppVersion));
            ServerNode_ModelName.appendChild(doc.createTextNode(ModelName));
            ServerNode_InternalModelName.appendChild(doc.createTextNode(InternalModelName));
            ServerNode_DisplayModelName.appendChild(doc.createTextNode(DisplayModelName));

            ServerNode_isQGenie.appendChild(doc.createTextNode(isQGenie ? "1" : "0"));
            ServerNode_isGuestLogin.appendChild(doc.createTextNode(isGuestLogin ? "1" : "0"));
            ServerNode_isGoogleAccount.appendChild(doc.createTextNode(isGoogleAccount ? "1" : "0"));
            ServerNode_googlePhotoUrl.appendChild(doc.createTextNode(GooglePhotoUrl));
            ServerNode_googleDisplayName.appendChild(doc.createTextNode(GoogleDisplayName));
            ServerNode_googleGivenName.appendChild(doc.createTextNode(GoogleGivenName));
            ServerNode_googleFamilyName.appendChild(doc.createTextNode(GoogleFamilyName));

            ServerNode_UseAutoPort.appendChild(doc.createTextNode(UseAutoPort ? "1" : "0"));
            ServerNode_userInputInternalPort.appendChild(doc.createTextNode(userInputInternalPort));
            ServerNode_userInputExternalPort.appendChild(doc.createTextNode(userInputExternalPort));
            strPortTmep = String.valueOf(userInputPortMode);
            ServerNode_userInputPortMode.appendChild(doc.createTextNode(strPortTmep));

            ServerNode_SystemPort.appendChild(doc.createTextNode(SystemPort));
            ServerNode_SystemSSLPort.appendChild(doc.createTextNode(SystemSSLPort));
            ServerNode_UnknownDomainIP.appendChild(doc.createTextNode(UnknownDomainIP ? "1" : "0"));
            ServerNode_openinUploadPath.appendChild(doc.createTextNode(OpeninUploadPath));
            ServerNode_sslCertificatePass.appendChild(doc.createTextNode(sslCertificatePass ? "1" : "0"));
            ServerNode_UniqueID.appendChild(doc.createTextNode(UniqueID));
            ServerNode_WebPort.appendChild(doc.createTextNode(String.valueOf(WebPort)));
            ServerNode_WebSSLPort.appendChild(doc.createTextNode(String.valueOf(WebSSLPort)));
            ServerNode_PairID.appendChild(doc.createTextNode(pairId));
            ServerNode_MacList.appendChild(doc.createTextNode(macList));
            ServerNode_GroupUID.appendChild(doc.createTextNode(groupUID));
            ServerNode_hasSSLLoginPass.appendChild(doc.createTextNode(isHasSSLLoginPass ? "1" : "0"));
            ServerNode_isTvRemoteServer.appendChild(doc.createTextNode(isTVRemoteServer ? "1" : "0"));
            ServerNode_isOpeninServer.appendChild(doc.createTextNode(isOpeninServer ? "1" : "0"));
            ServerNode_Qtoken.appendChild(doc.createTextNode(qtoken));


            // The children are appended in a fixed order; getServerInfoFromNode finds them by
            // name, so the order does not matter for reading back.
            ServerNode.appendChild(ID);
            ServerNode.appendChild(ServerNode_ServerName);
            ServerNode.appendChild(ServerNode_ServerHost);
            ServerNode.appendChild(ServerNode_username);
            ServerNode.appendChild(ServerNode_password);
            ServerNode.appendChild(ServerNode_autoLogin);
            ServerNode.appendChild(ServerNode_port);
            ServerNode.appendChild(ServerNode_useSSL);
            ServerNode.appendChild(ServerNode_localip);
            ServerNode.appendChild(ServerNode_mycloudnas);
            ServerNode.appendChild(ServerNode_ddns);
            ServerNode.appendChild(ServerNode_externalip);
            ServerNode.appendChild(ServerNode_loginRefresh);
            ServerNode.appendChild(ServerNode_SongCacheNumber);
            ServerNode.appendChild(ServerNode_WebdavPort);
            ServerNode.appendChild(ServerNode_ModifiedTime);

            ServerNode.appendChild(ServerNode_PhotoAutoUploadPath);
            ServerNode.appendChild(ServerNode_NASUID);
            ServerNode.appendChild(ServerNode_FWVersion);


            ServerNode.appendChild(ServerNode_MAC0);
            ServerNode.appendChild(ServerNode_InternalHttpPort);
            ServerNode.appendChild(ServerNode_InternalHttpsPort);
            ServerNode.appendChild(ServerNode_ExternalHttpPort);
            ServerNode.appendChild(ServerNode_ExternalHttpsPort);
            ServerNode.appendChild(ServerNode_LastConnectAddr);
            ServerNode.appendChild(ServerNode_LastConnectPort);
            ServerNode.appendChild(ServerNode_AlreadyTryAddressList);
            ServerNode.appendChild(ServerNode_AddressList);
            ServerNode.appendChild(ServerNode_LastConnectType);
            ServerNode.appendChild(ServerNode_RememberLoginFirstPriority);
            ServerNode.appendChild(ServerNode_LoginFirstPriority);

            ServerNode.appendChild(ServerNode_FileStationAppVersion);
            ServerNode.appendChild(ServerNode_ModelName);
            ServerNode.appendChild(ServerNode_InternalModelName);
            ServerNode.appendChild(ServerNode_DisplayModelName);

            ServerNode.appendChild(ServerNode_isQGenie);
            ServerNode.appendChild(ServerNode_isGuestLogin);
            ServerNode.appendChild(ServerNode_isGoogleAccount);
            ServerNode.appendChild(ServerNode_googlePhotoUrl);
            ServerNode.appendChild(ServerNode_googleDisplayName);
            ServerNode.appendChild(ServerNode_googleGivenName);
            ServerNode.appendChild(ServerNode_googleFamilyName);

            ServerNode.appendChild(ServerNode_UseAutoPort);
            ServerNode.appendChild(ServerNode_userInputInternalPort);
            ServerNode.appendChild(ServerNode_userInputExternalPort);
            ServerNode.appendChild(ServerNode_userInputPortMode);
            ServerNode.appendChild(ServerNode_SystemPort);
            ServerNode.appendChild(ServerNode_SystemSSLPort);
            ServerNode.appendChild(ServerNode_UnknownDomainIP);
            ServerNode.appendChild(ServerNode_openinUploadPath);
            ServerNode.appendChild(ServerNode_sslCertificatePass);
            ServerNode.appendChild(ServerNode_UniqueID);
            ServerNode.appendChild(ServerNode_WebPort);
            ServerNode.appendChild(ServerNode_WebSSLPort);
            ServerNode.appendChild(ServerNode_PairID);
            ServerNode.appendChild(ServerNode_MacList);
            ServerNode.appendChild(ServerNode_GroupUID);
            ServerNode.appendChild(ServerNode_hasSSLLoginPass);
            ServerNode.appendChild(ServerNode_isTvRemoteServer);
            ServerNode.appendChild(ServerNode_isOpeninServer);
            ServerNode.appendChild(ServerNode_Qtoken);
        }
        return ServerNode;
    }
    /**
     * Maps the package name to an app-name string resource for the version dialogs; unlisted
     * packages, and a null context, give "".
     */
    private String getAppName()
    {
        String appname = "";
        if(context !=null) {

                if (QCL_HelperUtil.getVlinkAppPackageName(context).equalsIgnoreCase("com.zendavel.qmusic")) {
                    appname = context.getString(R.string.qmusic);
                } else if (QCL_HelperUtil.getVlinkAppPackageName(context).equalsIgnoreCase("com.zendavel.qphoto")) {
                    appname = context.getString(R.string.qphoto);
                } else if (QCL_HelperUtil.getVlinkAppPackageName(context).equalsIgnoreCase("com.zendavel.qvideo")) {
                    appname = context.getString(R.string.qvideo);
                } else if (QCL_HelperUtil.getVlinkAppPackageName(context).equalsIgnoreCase("com.zendavel.qmanager")) {
                    appname = context.getString(R.string.qmanager);
                } else if (QCL_HelperUtil.getVlinkAppPackageName(context).equalsIgnoreCase("com.fujitsu.fujitsumanager")) {
                    appname = context.getString(R.string.qmanager_fuijitsu);
                } else if (QCL_HelperUtil.getVlinkAppPackageName(context).equalsIgnoreCase("com.mynasapp.genericqmanager")) {
                    appname = context.getString(R.string.qmanager_generic);
                } else if (QCL_HelperUtil.getVlinkAppPackageName(context).equalsIgnoreCase("com.zendavel.qfile")) {
                    appname = context.getString(R.string.qfile);
                } else if (QCL_HelperUtil.getVlinkAppPackageName(context).equalsIgnoreCase("com.zendavel.qphotohd")) {
                    appname = context.getString(R.string.qphotohd);
                }
        }
        return appname;
    }

    /**
     * Maps the current cursor row to a QCL_Server. Each column is read only when the cursor has
     * it, so older schemas fall back to defaults. Any exception before the full constructor runs
     * leaves the default-constructed server, so callers get a blank object rather than null.
     */
    private QCL_Server getServerInfo(Cursor c) {
        QCL_Server server = new QCL_Server();
        try {

            String id = "";
            if (c.getColumnIndex("_id") != -1) {
                id = String.valueOf(c.getInt(c.getColumnIndex("_id")));
            }

            String serverUniqueID = "";
            if (c.getColumnIndex("unique_id") != -1) {
                serverUniqueID = c.getString(c.getColumnIndex("unique_id"));
            }

            String serverPairID = "";
            if (c.getColumnIndex("pair_id") != -1) {
                serverPairID = c.getString(c.getColumnIndex("pair_id"));
            }

            String serverName = "";
            if (c.getColumnIndex("name") != -1) {
                serverName = c.getString(c.getColumnIndex("name"));
            }

            String serverHost = "";
            if (c.getColumnIndex("hostip") != -1) {
                serverHost = c.getString(c.getColumnIndex("hostip"));
            }

            String external_ip = "";
            if (c.getColumnIndex("internetip") != -1) {
                external_ip = c.getString(c.getColumnIndex("internetip"));
            }

            String local_ips = "";
            if (c.getColumnIndex("localip") != -1) {
                local_ips = c.getString(c.getColumnIndex("localip"));
            }

            String mycloudnas = "";
            if (c.getColumnIndex("mycloudnas") != -1) {
                mycloudnas = c.getString(c.getColumnIndex("mycloudnas"));
            }

            String ddns = "";
            if (c.getColumnIndex("ddns") != -1) {
                ddns = c.getString(c.getColumnIndex("ddns"));
            }

            String username = "";
            if (c.getColumnIndex("login_id") != -1) {
                username = c.getString(c.getColumnIndex("login_id"));
            }

            String password = "";
            if (c.getColumnIndex("login_password") != -1) {
                password = c.getString(c.getColumnIndex("login_password"));
            }

            String rememberPassword = "";
            if (c.getColumnIndex("remember_password") != -1) {
                rememberPassword = c.getString(c.getColumnIndex("remember_password"));
            }

            // Defaults for missing columns: ssl "0", port "8080", system SSL port "443", web SSL
            // port "8081", internal and external ports 8080, last connect type -1.
            String useSSL = "0";
            if (c.getColumnIndex("ssl_login") != -1) {
                useSSL = c.getString(c.getColumnIndex("ssl_login"));
            }

            String port = "8080";
            if (c.getColumnIndex("port") != -1) {
                port = c.getString(c.getColumnIndex("port"));
            }

            String modifiedTime = "";
            if (c.getColumnIndex("time_used") != -1) {
                modifiedTime = c.getString(c.getColumnIndex("time_used"));
            }
            String systemPort = "8080";
            if (c.getColumnIndex("system_port") != -1) {
                systemPort = c.getString(c.getColumnIndex("system_port"));
            }
            String systemSSLPort = "443";
            if (c.getColumnIndex("system_ssl_port") != -1) {
                systemSSLPort = c.getString(c.getColumnIndex("system_ssl_port"));
            }
            String webPort = "80";
            if (c.getColumnIndex("web_port") != -1) {
                webPort = c.getString(c.getColumnIndex("web_port"));
            }
            String webSSLPort = "8081";
            if (c.getColumnIndex("web_ssl_port") != -1) {
                webSSLPort = c.getString(c.getColumnIndex("web_ssl_port"));
            }
            String webDavPort = "80";
            if (c.getColumnIndex("webdav_port") != -1) {
                webDavPort = c.getString(c.getColumnIndex("webdav_port"));
            }
            String loginRefresh = "";
            if (c.getColumnIndex("login_refresh") != -1) {
                loginRefresh = c.getString(c.getColumnIndex("login_refresh"));
            }

            if (c.getColumnIndex("song_cache_number") != -1) {
                c.getString(c.getColumnIndex("song_cache_number"));
            }

            String photoAutoUploadPath = "";
            if (c.getColumnIndex("photo_auto_upload_path") != -1) {
                photoAutoUploadPath = c.getString(c.getColumnIndex("photo_auto_upload_path"));
            }
            String nas_uid = "";
            if (c.getColumnIndex("nas_uid") != -1) {
                nas_uid = c.getString(c.getColumnIndex("nas_uid"));
            }
            String FWversion = "";
            if (c.getColumnIndex("fw_version") != -1) {
                FWversion = c.getString(c.getColumnIndex("fw_version"));
            }
            String MAC0 = "";
            if (c.getColumnIndex("mac0") != -1) {
                MAC0 = c.getString(c.getColumnIndex("mac0"));
            }
            String macList = "";
            if (c.getColumnIndex("mac_list") != -1) {
                macList = c.getString(c.getColumnIndex("mac_list"));
            }
            int internalHttpPort = 8080;
            if (c.getColumnIndex("internal_http_port") != -1) {
                internalHttpPort = Integer.parseInt(c.getString(c.getColumnIndex("internal_http_port")));
            }
            int internalHttpsPort = 8080;
            if (c.getColumnIndex("internal_https_port") != -1) {
                internalHttpsPort = Integer.parseInt(c.getString(c.getColumnIndex("internal_https_port")));
            }
            int externalHttpPort = 8080;
            if (c.getColumnIndex("external_http_port") != -1) {
                externalHttpPort = Integer.parseInt(c.getString(c.getColumnIndex("external_http_port")));
            }
            int externalHttpsPort = 8080;
            if (c.getColumnIndex("external_https_port") != -1) {
                externalHttpsPort = Integer.parseInt(c.getString(c.getColumnIndex("external_https_port")));
            }
            String lastConnectAddr = "";
            if (c.getColumnIndex("last_connect_address") != -1) {
                lastConnectAddr = c.getString(c.getColumnIndex("last_connect_address"));
            }
            String lastConnectPort = "";
            if (c.getColumnIndex("last_connect_port") != -1) {
                lastConnectPort = c.getString(c.getColumnIndex("last_connect_port"));
            }
            String alreadyTryList = "";
            if (c.getColumnIndex("already_try_address_list") != -1) {
                alreadyTryList = c.getString(c.getColumnIndex("already_try_address_list"));
            }
            String connectList = "";
            if (c.getColumnIndex("connect_list") != -1) {
                connectList = c.getString(c.getColumnIndex("connect_list"));
            }
            int lastConnectType = -1;
            if (c.getColumnIndex("last_connect_type") != -1) {
                lastConnectType = Integer.parseInt(c.getString(c.getColumnIndex("last_connect_type")));
            }

            boolean rememberLoginFirstPriority = false;
            if (c.getColumnIndex("remember_login_first_priority") != -1) {
                // Boolean columns come back as text, and only "1" counts as true; a null value
                // makes equals throw, which the outer catch logs.
                if (c.getString(c.getColumnIndex("remember_login_first_priority")).equals("1")) {
                    rememberLoginFirstPriority = true;
                } else {
                    rememberLoginFirstPriority = false;
                }
            }
            boolean useAutoPort = false;
            if (c.getColumnIndex("use_auto_port") != -1) {
                if (c.getString(c.getColumnIndex("use_auto_port")).equals("1")) {
                    useAutoPort = true;
                } else {
                    useAutoPort = false;
                }
            }
            String userInputInternalPort = "8080";
            if (c.getColumnIndex("user_input_internal_port") != -1) {
                userInputInternalPort = c.getString(c.getColumnIndex("user_input_internal_port"));
            }
            String userInputExternalPort = "8080";
            if (c.getColumnIndex("user_input_external_port") != -1) {
                userInputExternalPort = c.getString(c.getColumnIndex("user_input_external_port"));
            }
            int hostUseInputPortMode = 0;
            if (c.getColumnIndex("user_input_port_mode") != -1) {
                hostUseInputPortMode = Integer.parseInt(c.getString(c.getColumnIndex("user_input_port_mode")));
            }

            String modelName = "";
            if (c.getColumnIndex("model_name") != -1) {
                modelName = c.getString(c.getColumnIndex("model_name"));
            }
            String internalModelName = "";
            if (c.getColumnIndex("internal_model_name") != -1) {
                internalModelName = c.getString(c.getColumnIndex("internal_model_name"));
            }
            String displayModelName = "";
            if (c.getColumnIndex("display_model_name") != -1) {
                displayModelName = c.getString(c.getColumnIndex("display_model_name"));
            }

            boolean isQGenie = false;
            if (c.getColumnIndex("is_qgenie") != -1) {
                if (c.getString(c.getColumnIndex("is_qgenie")).equals("1")) {
                    isQGenie = true;
                } else {
                    isQGenie = false;
                }
            }
            boolean isGuestLogin = false;
            if (c.getColumnIndex("is_guest_login") != -1) {
                if (c.getString(c.getColumnIndex("is_guest_login")).equals("1")) {
                    isGuestLogin = true;
                } else {
                    isGuestLogin = false;
                }
            }
            boolean isGoogleAccount = false;
            if (c.getColumnIndex("is_google_account") != -1) {
                if (c.getString(c.getColumnIndex("is_google_account")).equals("1")) {
                    isGoogleAccount = true;
                } else {
                    isGoogleAccount = false;
                }
            }
            String platform = "";
            if (c.getColumnIndex("platform") != -1) {
                platform = c.getString(c.getColumnIndex("platform"));
            }
            String googlePhotoUrl = "";
            if (c.getColumnIndex("google_photo_url") != -1) {
                googlePhotoUrl = c.getString(c.getColumnIndex("google_photo_url"));
            }
            String googleDisplayName = "";
            if (c.getColumnIndex("google_display_name") != -1) {
                googleDisplayName = c.getString(c.getColumnIndex("google_display_name"));
            }
            String googleGivenName = "";
            if (c.getColumnIndex("google_given_name") != -1) {
                googleGivenName = c.getString(c.getColumnIndex("google_given_name"));
            }
            String googleFamilyName = "";
            if (c.getColumnIndex("google_family_name") != -1) {
                googleFamilyName = c.getString(c.getColumnIndex("google_family_name"));
            }
            int loginFirstPriority = 0;
            if (c.getColumnIndex("login_first_priority") != -1) {
                loginFirstPriority = Integer.parseInt(c.getString(c.getColumnIndex("login_first_priority")));
            }
            // Missing columns default to true for unknown_domainip, user_home and is_newserver,
            // and to false for the other flags.
            boolean isUnknownIp = true;
            if (c.getColumnIndex("unknown_domainip") != -1) {
                if (c.getString(c.getColumnIndex("unknown_domainip")).equals("1")) {
                    isUnknownIp = true;
                } else {
                    isUnknownIp = false;
                }
            }
            boolean isSystemCmdProcessFailed = false;
            if (c.getColumnIndex("system_cmd_process_failed") != -1) {
                if (c.getString(c.getColumnIndex("system_cmd_process_failed")).equals("1")) {
                    isSystemCmdProcessFailed = true;
                } else {
                    isSystemCmdProcessFailed = false;
                }
            }
            boolean isUserHome = true;
            if (c.getColumnIndex("user_home") != -1) {
                if (c.getString(c.getColumnIndex("user_home")).equals("1")) {
                    isUserHome = true;
                } else {
                    isUserHome = false;
                }
            }
            boolean isEnableQsync = false;
            if (c.getColumnIndex("qsync") != -1) {
                if (c.getString(c.getColumnIndex("qsync")).equals("1")) {
                    isEnableQsync = true;
                } else {
                    isEnableQsync = false;
                }
            }
            boolean isEnableQsyncFolder = false;
            if (c.getColumnIndex("qsync_folder") != -1) {
                if (c.getString(c.getColumnIndex("qsync_folder")).equals("1")) {
                    isEnableQsyncFolder = true;
                } else {
                    isEnableQsyncFolder = false;
                }
            }
            String qsyncVersion = "";
            if (c.getColumnIndex("qsync_ver") != -1) {
                qsyncVersion = c.getString(c.getColumnIndex("qsync_ver"));
            }
            boolean isSslcertificateStored = false;
            if (c.getColumnIndex("ssl_certificate_stored") != -1) {
                if (c.getString(c.getColumnIndex("ssl_certificate_stored")).equals("1")) {
                    isSslcertificateStored = true;
                } else {
                    isSslcertificateStored = false;
                }
            }
            int pairStatus = 0;
            if (c.getColumnIndex("pair_status") != -1) {
                pairStatus = Integer.parseInt(c.getString(c.getColumnIndex("pair_status")));
            }
            int unpairStatus = 0;
            if (c.getColumnIndex("unpair_status") != -1) {
                unpairStatus = Integer.parseInt(c.getString(c.getColumnIndex("unpair_status")));
            }
            boolean needToUpdatePairAtNextLogin = false;
            if (c.getColumnIndex("need_to_update_pair_at_next_login") != -1) {
                if (c.getString(c.getColumnIndex("need_to_update_pair_at_next_login")).equals("1")) {
                    needToUpdatePairAtNextLogin = true;
                } else {
                    needToUpdatePairAtNextLogin = false;
                }
            }
            String groupUID = "";
            if (c.getColumnIndex("group_uid") != -1) {
                groupUID = c.getString(c.getColumnIndex("group_uid"));
            }
            String qtoken = "";
            if (c.getColumnIndex("qtoken") != -1) {
                // A null qtoken is kept as "" so that callers can compare it without a null check.
                String stringQtoken = c.getString(c.getColumnIndex("qtoken"));
                if (stringQtoken != null) {
                    qtoken = stringQtoken;
                }
            }
            boolean isTVRemoteServer = false;
            if (c.getColumnIndex("tv_remote_devices") != -1) {
                if (c.getString(c.getColumnIndex("tv_remote_devices")).equals("1")) {
                    isTVRemoteServer = true;
                } else {
                    isTVRemoteServer = false;
                }
            }
            boolean isOpeninNas = false;
            if (c.getColumnIndex("is_openin_nas") != -1) {
                if (c.getString(c.getColumnIndex("is_openin_nas")).equals("1")) {
                    isOpeninNas = true;
                } else {
                    isOpeninNas = false;
                }
            }
            String openinUploadPath = "";
            if (c.getColumnIndex("openin_upload_path") != -1) {
                openinUploadPath = c.getString(c.getColumnIndex("openin_upload_path"));
            }
            boolean hasSSLLoginPass = false;
            if (c.getColumnIndex("has_ssl_login_pass") != -1) {
                if (c.getString(c.getColumnIndex("has_ssl_login_pass")).equals("1")) {
                    hasSSLLoginPass = true;
                } else {
                    hasSSLLoginPass = false;
                }
            }

            String nasUserId = "";
            if (c.getColumnIndex("NasUserUid") != -1) {
                nasUserId = c.getString(c.getColumnIndex("NasUserUid"));
            }
            boolean isNewServer = true;
            if (c.getColumnIndex("is_newserver") != -1) {
                if (c.getString(c.getColumnIndex("is_newserver")).equals("1")) {
                    isNewServer = true;
                } else {
                    isNewServer = false;
                }
            }

            boolean isSupportSleepMode = false;
            if (c.getColumnIndex("is_support_sleep_mode") != -1) {
                if (c.getString(c.getColumnIndex("is_support_sleep_mode")).equals("1")) {
                    isSupportSleepMode = true;
                } else {
                    isSupportSleepMode = false;
                }
            }

            boolean isMonitorFolderNas = false;
            if (c.getColumnIndex("is_monitorfolder_nas") != -1) {
                if (c.getString(c.getColumnIndex("is_monitorfolder_nas")).equals("1")) {
                    isMonitorFolderNas = true;
                } else {
                    isMonitorFolderNas = false;
                }
            }

            String monitorFolderUploadPath = "";
            if (c.getColumnIndex("monitorfolder_upload_path") != -1) {
                monitorFolderUploadPath = c.getString(c.getColumnIndex("monitorfolder_upload_path"));
            }

            String monitorFolderUploadDisplayPath = "";
            if (c.getColumnIndex("monitorfolder_upload_displaypath") != -1) {
                monitorFolderUploadDisplayPath = c.getString(c.getColumnIndex("monitorfolder_upload_displaypath"));
            }
            String photoAutoUploadDisplayPath = "";
            if (c.getColumnIndex("photo_auto_upload_displaypath") != -1) {
                photoAutoUploadDisplayPath = c.getString(c.getColumnIndex("photo_auto_upload_displaypath"));
            }
            String openinUploadDisplayPath = "";
            if (c.getColumnIndex("openin_upload_displaypath") != -1) {
                openinUploadDisplayPath = c.getString(c.getColumnIndex("openin_upload_displaypath"));
            }

            String qid = "";
            if (c.getColumnIndex("cloud_qid") != -1) {
                qid = c.getString(c.getColumnIndex("cloud_qid"));
            }
            String deviceId = "";
            if (c.getColumnIndex("cloud_device_id") != -1) {
                deviceId = c.getString(c.getColumnIndex("cloud_device_id"));
            }
            int deviceType = -1;
            if (c.getColumnIndex("cloud_device_type") != -1) {
                deviceType = c.getInt(c.getColumnIndex("cloud_device_type"));
            }
            String accessToken = "";
            if (c.getColumnIndex("cloud_access_token") != -1) {
                accessToken = c.getString(c.getColumnIndex("cloud_access_token"));
            }
            String refreshToken = "";
            if (c.getColumnIndex("cloud_refresh_token") != -1) {
                refreshToken = c.getString(c.getColumnIndex("cloud_refresh_token"));
            }

            // The password is decoded with the stored security version, matching the version
            // passed to passwordEncode when it was written.
            server = new QCL_Server(id, serverName, serverHost, username, rememberPassword, port, useSSL,
                    QCL_DatabaseUtil.passwordDecode(password, getSecurityVersion()), local_ips, mycloudnas, ddns, external_ip,
                    loginRefresh, webDavPort, modifiedTime, photoAutoUploadPath, nas_uid, FWversion, MAC0,
                    internalHttpPort, internalHttpsPort, externalHttpPort, externalHttpsPort, lastConnectAddr,
                    lastConnectPort, alreadyTryList, connectList, lastConnectType, rememberLoginFirstPriority
                    , loginFirstPriority, platform, isGoogleAccount, googlePhotoUrl, googleDisplayName
                    , googleGivenName, googleFamilyName);
            server.setUniqueID(serverUniqueID);
            server.setPairID(serverPairID);
            server.setMacList(ConverStringToMacArrayList(macList));
            server.setSystemPort(systemPort);
            server.setSystemSSLPort(systemSSLPort);
            server.setWebPort(webPort);
            server.setWebSSLPort(webSSLPort);
            server.setUseAutoPort(useAutoPort);
            server.setUserInputInternalPort(userInputInternalPort);
            server.setUserInputExternalPort(userInputExternalPort);
            server.setHostUseInputPortMode(hostUseInputPortMode);
            server.setModelName(modelName);
            server.setInternalModelName(internalModelName);
            server.setDisplayModelName(displayModelName);
            server.setIsQGenie(isQGenie);
            server.setIsGuestLogin(isGuestLogin);
            server.setIsGoogleAccount(isGoogleAccount);
            server.setGooglePhotoUrl(googlePhotoUrl);
            server.setGoogleDisplayName(googleDisplayName);
            server.setGoogleGivenName(googleGivenName);
            server.setGoogleFamilyName(googleFamilyName);
            server.setUnknownDomainIP(isUnknownIp);
            server.setSystemCmdProcessFailed(isSystemCmdProcessFailed);
            server.setUserHome(isUserHome);
            server.setEnableAutoUpload(isEnableQsync);
            server.setQsyncFolderEnable(isEnableQsyncFolder);
            server.setQsyncVersion(qsyncVersion);
            server.setSslCertificatePass(isSslcertificateStored);
            server.setPairStatus(pairStatus);
            server.setUnpairStatus(unpairStatus);
            server.setNeedToUpdatePairAtNextLogin(needToUpdatePairAtNextLogin);
            server.setQtoken(qtoken);
            server.setGroupUID(groupUID);
            server.setTVRemoteServer(isTVRemoteServer);
            server.setOpeninServer(isOpeninNas);
            server.setOpeninUploadPath(openinUploadPath);
            server.setHasSSLLoginPass(hasSSLLoginPass);
            server.setNasUserId(nasUserId);
            server.setIsNewServer(isNewServer);
            server.setIsSupportSleepMode(isSupportSleepMode);
            server.setMonitorFolderServer(isMonitorFolderNas);
            server.setMonitorFolderUploadPath(monitorFolderUploadPath);
            server.setMonitorFolderUploadDisplayPath(monitorFolderUploadDisplayPath);
            server.setPhotoAutoUploadDisplayPath(photoAutoUploadDisplayPath);
            server.setOpeninUploadDisplayPath(openinUploadDisplayPath);
            server.setQid(qid);
            server.setDeviceId(deviceId);
            server.setCloudDeviceBelongType(deviceType);
            server.setAccessToken(accessToken);
            server.setRefreshToken(refreshToken);
            server.setPlatform(platform);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return server;
    }
    /**
     * Fetches the share-profile singleton and initialises it with a configuration naming this
     * instance as callback; the constructor and initXMLTable both call it.
     */
    private void checkShareServerProfileCtrlInit(){
        shareServerProfileCtrl = ShareServerProfileController.getInstance();
        ShareServerProfileConfiguration configuration = new ShareServerProfileConfiguration.Builder(context).setCallback(this).build();
        shareServerProfileCtrl.init(configuration);
    }

    /**
     * Converts every stored server into a ServerInfo for the share controller. Remember and SSL
     * flags become ints, with "" meaning 0. A port of -1 falls back to the user input port and
     * then to the system port. An exception stops the loop and returns the entries built so far.
     */
    private ArrayList<ServerInfo> getAppServerList(){
        ArrayList<QCL_Server> serverList = null;
        if (usingDatabase) {
            serverList = getServerListFromDB();
        }
        else {
            serverList = getServerListFromXML();
        }
        ArrayList<ServerInfo> appServerInfoList = new ArrayList<ServerInfo>();
        if(serverList != null) {
            try {
                for (QCL_Server server : serverList) {
                    String hostName = server.getName();
                    String hostAddress = server.getHost();
                    String userName = server.getUsername();
                    int rememberPassword = 0;
                    if(!server.getDoRememberPassword().equals("")) {
                        rememberPassword = Integer.parseInt(server.getDoRememberPassword());
                    }
                    int useSSL = 0;
                    if(!server.getSSL().equals("")) {
                        useSSL = Integer.parseInt(server.getSSL());
                    }
                    int useAutoPort = server.isUseAutoPort()? 1:0;
                    int lanPort;
                    // Port fallback example: internal HTTP port -1, user input internal port ""
                    // and system port "8080" give lanPort 8080; with user input "9000" the result
                    // is 9000.
                    if(server.getInternalHttpPort() == -1){
                        if(server.getUserInputInternalPort().equals("")){
                            lanPort = Integer.parseInt(server.getSystemPort());
                        } else {
                            lanPort = Integer.parseInt(server.getUserInputInternalPort());
                        }
                    } else {
                        lanPort = server.getInternalHttpPort();
                    }
                    int lanSSLPort;
                    if(server.getInternalHttpsPort() == -1){
                        if(server.getUserInputInternalPort().equals("")){
                            lanSSLPort = Integer.parseInt(server.getSystemSSLPort());
                        } else {
                            lanSSLPort = Integer.parseInt(server.getUserInputInternalPort());
                        }
                    } else {
                        lanSSLPort = server.getInternalHttpsPort();
                    }
                    int internetPort;
                    if(server.getExternalHttpPort() == -1){
                        if(server.getUserInputExternalPort().equals("")){
                            internetPort = Integer.parseInt(server.getSystemPort());
                        } else {
                            internetPort = Integer.parseInt(server.getUserInputExternalPort());
                        }
                    } else {
                        internetPort = server.getExternalHttpPort();
                    }
                    int internetSSLPort;
                    if(server.getExternalHttpsPort() == -1){
                        if(server.getUserInputExternalPort().equals("")){
                            internetSSLPort = Integer.parseInt(server.getSystemSSLPort());
                        } else {
                            internetSSLPort = Integer.parseInt(server.getUserInputExternalPort());
                        }
                    } else {
                        internetSSLPort = server.getExternalHttpsPort();
                    }
                    int webPort;
                    // An empty web port falls back to the server's main port, for both the plain
                    // and the SSL value.
                    if(server.getWebPort().equals("")){
                        webPort = Integer.parseInt(server.getPort());
                    } else {
                        webPort = Integer.parseInt(server.getWebPort());
                    }
                    int webSSLPort;
                    if(server.getWebSSLPort().equals("")){
                        webSSLPort = Integer.parseInt(server.getPort());
                    } else {
                        webSSLPort = Integer.parseInt(server.getWebSSLPort());
                    }
                    int portPolicy = server.getHostUseInputPortMode();
                    String lanIP = server.getLocalIPstring();
                    String myQNAPcloud = server.getMycloudnas();
                    String DDNS = server.getDDNS();
                    String externalIP = server.getExternalIP();
                    String MAC0 = server.getMAC0();
                    String modelName = server.getModelName();
                    String displayModelName =  server.getDisplayModelName();
                    String uniqueID;
                    // Servers without a group UID are exported under their unique ID, which is why
                    // getServerByGroupUid and updateCopyServerToDB retry by unique ID.
                    if(server.getGroupUID().equals("")){
                        uniqueID = server.getUniqueID();
                    } else {
                        uniqueID = server.getGroupUID();
                    }
                    String lastMTime = server.getModifiedTime();
                    ServerInfo serverInfo = new ServerInfo.Builder().build();
                    serverInfo.setHostName(hostName);
                    serverInfo.setHostAddress(hostAddress);
                    serverInfo.setUserName(userName);
                    serverInfo.setRememberPassword(rememberPassword);
                    serverInfo.setUseSSL(useSSL);
                    serverInfo.setUseAutoPort(useAutoPort);
                    serverInfo.setLanPort(lanPort);
                    serverInfo.setLanSSLPort(lanSSLPort);
                    serverInfo.setInternetPort(internetPort);
                    serverInfo.setInternetSSLPort(internetSSLPort);
                    serverInfo.setWebPort(webPort);
                    serverInfo.setWebSSLPort(webSSLPort);
                    serverInfo.setPortPolicy(portPolicy);
                    serverInfo.setLanIP(lanIP);
                    serverInfo.setMyQNAPcloud(myQNAPcloud);
                    serverInfo.setDDNS(DDNS);
                    serverInfo.setExternalIP(externalIP);
                    serverInfo.setMac0(MAC0);
                    serverInfo.setModelName(modelName);
                    serverInfo.setDisplayModelName(displayModelName);
                    serverInfo.setGroupUID(uniqueID);
                    serverInfo.setLastMTime(lastMTime);
                    appServerInfoList.add(serverInfo);
                }
            }catch (Exception e){
                DebugLog.log(e);
            }
        }
        return appServerInfoList;
    }

    /**
     * Builds a new server from a shared profile. Only the fields ServerInfo carries are set, so
     * the password and unique ID stay at the QCL_Server defaults.
     */
    private QCL_Server transferServerInfoToServer(ServerInfo serverInfo){
        QCL_Server server = new QCL_Server();
        try {
            server.setName(serverInfo.getHostName());
            server.setHost(serverInfo.getHostAddress());
            server.setUsername(serverInfo.getUserName());
            server.setRememberPassword(serverInfo.getRememberPassword() == 1 ? "1" : "0");
            server.setSSL(serverInfo.getUseSSL() == 1 ? "1" : "0");
            server.setUseAutoPort(serverInfo.getUseAutoPort() == 1);
            server.setInternalHttpPort(serverInfo.getLanPort());
            server.setInternalHttpsPort(serverInfo.getLanSSLPort());
            server.setExternalHttpPort(serverInfo.getInternetPort());
            server.setExternalHttpsPort(serverInfo.getInternetSSLPort());
            server.setWebPort(String.valueOf(serverInfo.getWebPort()));
            server.setWebSSLPort(String.valueOf(serverInfo.getWebSSLPort()));
            server.setHostUseInputPortMode(serverInfo.getPortPolicy());
            server.setLocalIPstring(serverInfo.getLanIP());
            server.setMycloudnas(serverInfo.getMyQNAPcloud());
            server.setDDNS(serverInfo.getDDNS());
            server.setExternalIP(serverInfo.getExternalIP());
            server.setMAC0(serverInfo.getMac0());
            server.setModelName(serverInfo.getModelName());
            server.setDisplayModelName(serverInfo.getDisplayModelName());
            server.setGroupUID(serverInfo.getGroupUID());
            server.setModifiedTime(serverInfo.getLastMTime());
        }catch (Exception e){
            DebugLog.log(e);
        }
        return server;
    }

    /**
     * Applies a changed shared profile to the matching local server, found through the database by
     * group UID. Database mode writes it with updateCopyServerToDB; XML mode replaces the record
     * keyed by the group UID.
     */
    @Override
    public void updateAppServerInfo(ServerInfo serverInfo) {
        String targetGroupUid = serverInfo.getGroupUID();
        QCL_Server server = getServerByGroupUid(targetGroupUid);
        if(server != null) {
            try{
                server.setName(serverInfo.getHostName());
                server.setHost(serverInfo.getHostAddress());
                server.setUsername(serverInfo.getUserName());
                server.setRememberPassword(serverInfo.getRememberPassword() == 1 ? "1" : "0");
                server.setSSL(serverInfo.getUseSSL() == 1 ? "1" : "0");
                server.setUseAutoPort(serverInfo.getUseAutoPort() == 1);
                server.setInternalHttpPort(serverInfo.getLanPort());
                server.setInternalHttpsPort(serverInfo.getLanSSLPort());
                server.setExternalHttpPort(serverInfo.getInternetPort());
                server.setExternalHttpsPort(serverInfo.getInternetSSLPort());
                server.setWebPort(String.valueOf(serverInfo.getWebPort()));
                server.setWebSSLPort(String.valueOf(serverInfo.getWebSSLPort()));
                server.setHostUseInputPortMode(serverInfo.getPortPolicy());
                server.setLocalIPstring(serverInfo.getLanIP());
                server.setMycloudnas(serverInfo.getMyQNAPcloud());
                server.setDDNS(serverInfo.getDDNS());
                server.setExternalIP(serverInfo.getExternalIP());
                server.setMAC0(serverInfo.getMac0());
                server.setModelName(serverInfo.getModelName());
                server.setDisplayModelName(serverInfo.getDisplayModelName());
                server.setGroupUID(serverInfo.getGroupUID());
                server.setModifiedTime(serverInfo.getLastMTime());
            } catch (Exception e){
                DebugLog.log(e);
            }
            if (usingDatabase) {
                updateCopyServerToDB(serverInfo.getGroupUID(), server);
            }
            else {
                updateServerToXML(serverInfo.getGroupUID(), server);
            }
        } else {
            DebugLog.log("QBW_ServerController - updateAppServerInfo() server == null");
        }
    }

    /**
     * Adds a shared profile locally. Database mode skips it when a row with the same group UID
     * already exists; XML mode always appends it under a new UUID.
     */
    @Override
    public void newAppServerInfo(ServerInfo serverInfo) {
        QCL_Server server = transferServerInfoToServer(serverInfo);
        if (usingDatabase) {
            newCopyServerToDB(server);
        }
        else {
            newServerToXML(server);
        }
    }

    /**
     * Handles a profile deleted by another app. If checkSession reports a session for the server,
     * a dialog lets the user choose: one listener reports onCancelled, the other deletes the copy
     * and posts a QCL_MessageEvent on the default EventBus. Without a session the copy is deleted
     * at once and the listener is never called.
     */
    @Override
    public void deleteAppServerInfo(String groupUid, final ProcessListenerInterface listener) {
        if(context != null) {
            QCL_Server selectServer = getServerByGroupUid(groupUid);
            boolean isExist = QBW_SessionManager.getSingletonObject().checkSession(selectServer, new QBW_CommandResultController());
            if(isExist) {
                String message = context.getResources().getString(R.string.this_share_profile_has_been_deleted_by_other_app);
                final String deletedGroupUid = groupUid;
                final QCL_Server server = selectServer;
                QBU_DialogManager.showMessageDialog(context, context.getResources().getString(R.string.app_name), message, false
                        , "", null
                        , R.string.yes, R.string.no
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if(listener != null){
                                    listener.onCancelled();
                                }
                            }
                        }
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (usingDatabase) {
                                    deleteCopyServerFromDB(deletedGroupUid);
                                }
                                else {
                                    deleteCopyServerFromXML(deletedGroupUid);
                                }
                                QCL_MessageEvent messageEvent = new QCL_MessageEvent();
                                messageEvent.message = new Message();
                                // what is set to 1 and obj carries the deleted server, so EventBus
                                // subscribers can tell which record went away.
                                messageEvent.message.what = 1;
                                messageEvent.message.obj = server;
                                EventBus.getDefault().post(messageEvent);
                            }
                        });
            } else {
                if (usingDatabase) {
                    deleteCopyServerFromDB(groupUid);
                }
                else {
                    deleteCopyServerFromXML(groupUid);
                }
            }

        }
    }

    /**
     * Pushes the exported list to the share controller only when the share_server_profile_sync
     * preference is true, which defaults to false. Every failure is logged, so callers such as
     * updateServer never see an exception from it.
     */
    public void syncSharedServerInfo(){
        try {
            if (context != null) {
                SharedPreferences shareServerPreferences = context.getSharedPreferences("share_server_profile_preferences", Context.MODE_PRIVATE);
                if (null != shareServerPreferences) {
                    boolean isEnable = shareServerPreferences.getBoolean("share_server_profile_sync", false);
                    if (isEnable) {
                        ArrayList<ServerInfo> serverInfos = getAppServerList();
                        shareServerProfileCtrl.sync(serverInfos);
                    }
                }
            }
        } catch (Exception e){
            DebugLog.log(e);
        }
    }

    /**
     * Reads the database even in XML mode. A row found by group UID whose own group_uid is empty
     * triggers a second lookup by unique ID with the same value, matching the fallback used in
     * getAppServerList. Returns null when nothing matches or the read fails.
     */
    private QCL_Server getServerByGroupUid(String groupUid){
        QCL_Server selectServer = null;
        try {
            QCL_ServerListDatabaseManager db_mgr = new QCL_ServerListDatabaseManager(this.context, this.databaseName, null, this.databaseVersion);

            Cursor cursor = db_mgr.queryByGroupUID(groupUid);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        selectServer = getServerInfo(cursor);
                        // A record without a group UID is looked up again by its unique ID
                        if (selectServer.getGroupUID().equals("")) {
                            // The first cursor is closed before it is replaced; the cursor from
                            // the second query is closed by the close call below.
                            cursor.close();
                            cursor = db_mgr.queryByUniqueId(groupUid);
                            if (cursor != null && cursor.moveToFirst()) {
                                selectServer = getServerInfo(cursor);
                            }
                        }
                    }
                } catch (Exception e) {
                    DebugLog.log(e);
                }
                cursor.close();
            }
            db_mgr.close();
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return selectServer;
    }
}
