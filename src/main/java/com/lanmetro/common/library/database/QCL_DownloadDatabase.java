/*
 * Keeps a download-task table's rows across a schema change by copying them into memory, dropping
 * the table, recreating it from CREATE_TABLE_SQL and writing the copies back. beforeUpgradeVersion
 * reads each row into a map keyed by the column names and then drops the table.
 * afterUpgradeVersion creates the table and inserts one row per map. The two calls must run in
 * that order on the same list, because between the drop and the recreate that list is the only
 * place the rows live. The server list given to the constructor is the only shared state, and only
 * the first step reads it, to match entries against each row's server id.
 */
package com.lanmetro.common.library.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Provides the download table's two upgrade hooks for the database interface: one that saves and
 * drops the table, one that recreates and refills it.
 */
public class QCL_DownloadDatabase implements QCL_IDatabaseInterface {
    /**
     * Each constant is both an SQL column name and, during the upgrade, the map key for that
     * column; the two methods write the keys as literal strings equal to these values, so renaming
     * a constant here without changing those literals breaks the copy.
     */
    public final static String COLUMNNAME_ID = "_id";
    public final static String COLUMNNAME_SERVER_ID = "server_id";
    public final static String COLUMNNAME_SERVER_NAME = "server_name";
    public final static String COLUMNNAME_SERVER_HOST = "server_host";
    public final static String COLUMNNAME_SERVER_LOCAL_IP = "server_local_ip";
    public final static String COLUMNNAME_SERVER_MYCLOUDNAS_NAME = "server_mycloudnas_name";
    public final static String COLUMNNAME_SERVER_DDNS = "server_ddns";
    public final static String COLUMNNAME_SERVER_EXTERNAL_IP = "server_external_ip";
    public final static String COLUMNNAME_SERVER_PORT = "server_port";
    public final static String COLUMNNAME_SSL_LOGIN = "ssl_login";
    public final static String COLUMNNAME_USER_NAME = "user_name";
    public final static String COLUMNNAME_PASSWORD = "password";
    /**
     * The constant's name speaks of total size, but the column and map key it stands for are both
     * "file_size", and the value is stored as text, not as a number.
     */
    public final static String COLUMNNAME_FILE_TOTAL_SIZE = "file_size";
    public final static String COLUMNNAME_SOURCE_FILE_NAME = "source_file_name";
    public final static String COLUMNNAME_DESTINATION_FILE_NAME = "destination_file_name";
    public final static String COLUMNNAME_FROM_PATH = "from_path";
    public final static String COLUMNNAME_TO_PATH = "to_path";
    public final static String COLUMNNAME_TASK_STATUS = "task_status";
    public final static String COLUMNNAME_TASK_ACTION = "task_action";
    public final static String COLUMNNAME_CONTENT_TYPE = "content_type";
    public final static String COLUMNNAME_INSERT_TIME = "insert_time";
    public final static String COLUMNNAME_MODIFY_TIME = "modify_time";
    public final static String COLUMNNAME_COMPLETE_TIME = "complete_time";
    public final static String COLUMNNAME_OVERWRITE_POLICY = "overwrite_policy";
    public final static String COLUMNNAME_NETWORK_POLICY = "network_policy";
    public final static String COLUMNNAME_LINK_ID = "link_id";
    public final static String COLUMNNAME_IMAGE_URL = "image_url";
    public final static String COLUMNNAME_IMAGELOADER_FILENAME = "imageloader_filename";
    public final static String COLUMNNAME_ALBUM_ID = "album_id";
    public final static String COLUMNNAME_ORIGINAL_PATH = "original_path";
    public final static String COLUMNNAME_FILE_ID = "file_id";
    public final static String COLUMNNAME_FILE_TITLE = "file_title";

    /**
     * Declared apart from the others but still part of the table: it is the last column in
     * CREATE_TABLE_SQL and the last key copied by both upgrade methods.
     */
    public final static String COLUMNNAME_TYPE = "type";


    /**
     * The one table this class creates, reads, drops and refills; both upgrade methods use only
     * this name.
     */
    public final static String TABLENAME_DOWNLOADINFOTABLE = "downloadinfotable";

    /**
     * Caller-supplied list of server maps, read by the keys "hostip" and "unique_id"; if it is
     * null, beforeUpgradeVersion returns false without reading or dropping anything.
     */
    private ArrayList<HashMap<String, Object>> serverListData;
    /**
     * Uses "if not exists", so running it against a table that is still there changes nothing;
     * afterUpgradeVersion therefore gets the new columns only after beforeUpgradeVersion has
     * dropped the old table. Only _id is an integer key and only server_id is not null; the three
     * time columns are declared DATETIME, but both methods move them as plain strings.
     */
    public final static String CREATE_TABLE_SQL = "CREATE TABLE if not exists "
            + TABLENAME_DOWNLOADINFOTABLE + " ("
            + COLUMNNAME_ID + " INTEGER primary key autoincrement, "
            + COLUMNNAME_SERVER_ID + " text not null, "
            + COLUMNNAME_SERVER_NAME + " text, "
            + COLUMNNAME_SERVER_HOST + " text, "
            + COLUMNNAME_SERVER_LOCAL_IP + " text, "
            + COLUMNNAME_SERVER_MYCLOUDNAS_NAME + " text, "
            + COLUMNNAME_SERVER_DDNS + " text, "
            + COLUMNNAME_SERVER_EXTERNAL_IP + " text, "
            + COLUMNNAME_SERVER_PORT + " text, "
            + COLUMNNAME_SSL_LOGIN + " text, "
            + COLUMNNAME_USER_NAME + " text, "
            + COLUMNNAME_PASSWORD + " text, "
            + COLUMNNAME_FILE_TOTAL_SIZE + " text, "
            + COLUMNNAME_SOURCE_FILE_NAME + " text, "
            + COLUMNNAME_DESTINATION_FILE_NAME + " text, "
            + COLUMNNAME_FROM_PATH + " text, "
            + COLUMNNAME_TO_PATH + " text, "
            + COLUMNNAME_TASK_STATUS + " text, "
            + COLUMNNAME_TASK_ACTION + " text, "
            + COLUMNNAME_CONTENT_TYPE + " text, "
            + COLUMNNAME_INSERT_TIME + " DATETIME, "
            + COLUMNNAME_MODIFY_TIME + " DATETIME, "
            + COLUMNNAME_COMPLETE_TIME + " DATETIME, "
            + COLUMNNAME_NETWORK_POLICY + " text, "
            + COLUMNNAME_OVERWRITE_POLICY + " text, "
            + COLUMNNAME_LINK_ID + " text, "
            + COLUMNNAME_IMAGE_URL + " text, "
            + COLUMNNAME_IMAGELOADER_FILENAME + " text, "
            + COLUMNNAME_ALBUM_ID + " text, "
            + COLUMNNAME_ORIGINAL_PATH + " text, "
            + COLUMNNAME_FILE_ID + " text, "
            + COLUMNNAME_FILE_TITLE + " text, "
            + COLUMNNAME_TYPE + " text"
            + ");";

    /**
     * Keeps the caller's list reference as given, with no copy, so any changes the caller makes
     * before beforeUpgradeVersion runs are what the server-id matching sees.
     */
    public QCL_DownloadDatabase(ArrayList<HashMap<String, Object>> _serverListData) {
        serverListData = _serverListData;
    }

    /**
     * Returns true only after every row has been read into arryData and the table has been
     * dropped. It returns false, leaving the table in place, if the database, the output list or
     * the server list is null, or if any step throws.
     */
    @Override
    public boolean beforeUpgradeVersion(SQLiteDatabase _db, ArrayList<HashMap<String, Object>> arryData) {
        DebugLog.log("[QNAP]---Download Database beforeUpgradeVersion");
        if (
                _db != null
                        && arryData != null
                        && serverListData != null
        ) {
            Cursor cursor = null;
            try {
                // Null projection, selection and grouping select every column of every row.
                // Ordering by insert_time DESC puts the newest task first in arryData, and
                // afterUpgradeVersion inserts in list order, so the newest task gets the smallest
                // new _id. For example, rows inserted at 10:00 and 11:00 come back with the 11:00
                // row first.
                cursor = _db.query(TABLENAME_DOWNLOADINFOTABLE, null, null, null, null, null,
                        COLUMNNAME_INSERT_TIME + " DESC");
                // On an empty table moveToFirst is false, so no maps are added, yet the table is
                // still dropped and the method returns true.
                if (cursor.moveToFirst()) {
                    do {
                        // Each row gets its own map, so the list ends with exactly one entry per
                        // row read, even when every column check below fails and the map stays
                        // empty.
                        HashMap<String, Object> serverData = new HashMap<>();
                        // getColumnIndex returns -1 for a column the existing table lacks, so each
                        // column is read only if present. This lets an older table without newer
                        // columns be copied, and its missing keys later become empty strings.
                        if (cursor.getColumnIndex(COLUMNNAME_SERVER_ID) != -1) {
                            // getString gives null for an SQL NULL, and that null goes into the
                            // map; afterUpgradeVersion turns a null or absent value into an empty
                            // string.
                            String server_id = cursor.getString(cursor.getColumnIndex(COLUMNNAME_SERVER_ID));
                            // Scans the server list for an entry whose unique_id equals this row's
                            // server_id and stops at the first match.
                            for (int x = 0; x < serverListData.size(); x++) {
                                // Entries without "unique_id" keep keepID as the empty string, so
                                // they can match only a row whose server_id is itself empty.
                                String keepID ="", hostIP="";
                                HashMap<String, Object> data = serverListData.get(x);
                                if (data.get("hostip") != null) {
                                    hostIP = (String)data.get("hostip");
                                }
                                if (data.get("unique_id") != null) {
                                    keepID = (String)data.get("unique_id");
                                }
                                // On a match server_id is set to keepID, which equals it, so the
                                // value stored below is the row's own server_id whether or not any
                                // entry matched.
                                if (server_id.equals(keepID)) {
                                    server_id = keepID;
                                    break;  //terminate for loop
                                }
                            }
                            // Stored under the same string as COLUMNNAME_SERVER_ID, which is the
                            // key afterUpgradeVersion reads back.
                            serverData.put("server_id", server_id);
                        }
                        if (cursor.getColumnIndex(COLUMNNAME_SERVER_NAME) != -1) {
                            String server_name = cursor.getString(cursor.getColumnIndex(COLUMNNAME_SERVER_NAME));
                            serverData.put("server_name", server_name);
                        }
                        if (cursor.getColumnIndex(COLUMNNAME_SERVER_HOST) != -1) {
                            String server_hostIP = cursor.getString(cursor.getColumnIndex(COLUMNNAME_SERVER_HOST));
                            serverData.put("server_host", server_hostIP);
                        }

                        if (cursor.getColumnIndex(COLUMNNAME_SERVER_LOCAL_IP) != -1) {
                            String server_localIP = cursor.getString(cursor.getColumnIndex(COLUMNNAME_SERVER_LOCAL_IP));
                            serverData.put("server_local_ip", server_localIP);
                        }
                        if (cursor.getColumnIndex(COLUMNNAME_SERVER_MYCLOUDNAS_NAME) != -1) {
                            String server_myCloudNas = cursor.getString(cursor.getColumnIndex(COLUMNNAME_SERVER_MYCLOUDNAS_NAME));
                            serverData.put("server_mycloudnas_name", server_myCloudNas);
                        }
                        if (cursor.getColumnIndex(COLUMNNAME_SERVER_DDNS) != -1) {
                            String server_DDNS = cursor.getString(cursor.getColumnIndex(COLUMNNAME_SERVER_DDNS));
                            serverData.put("server_ddns", server_DDNS);
                        }
                        if (cursor.getColumnIndex(COLUMNNAME_SERVER_EXTERNAL_IP) != -1) {
                            String server_externalIP = cursor.getString(cursor.getColumnIndex(COLUMNNAME_SERVER_EXTERNAL_IP));
                            serverData.put("server_external_ip", server_externalIP);
                        }
                        if (cursor.getColumnIndex(COLUMNNAME_SERVER_PORT) != -1) {
                            String server_port = cursor.getString(cursor.getColumnIndex(COLUMNNAME_SERVER_PORT));
                            serverData.put("server_port", server_port);
                        }
                        if (cursor.getColumnIndex(COLUMNNAME_SSL_LOGIN) != -1) {
                            String server_sslLogin = cursor.getString(cursor.getColumnIndex(COLUMNNAME_SSL_LOGIN));
                            serverData.put("ssl_login", server_sslLogin);
                        }
                        if (cursor.getColumnIndex(COLUMNNAME_USER_NAME) != -1) {
                            String server_userName = cursor.getString(cursor.getColumnIndex(COLUMNNAME_USER_NAME));
                            serverData.put("user_name", server_userName);
                        }
                        if (cursor.getColumnIndex(COLUMNNAME_PASSWORD) != -1) {
                            String server_password = cursor.getString(cursor.getColumnIndex(COLUMNNAME_PASSWORD));
                            serverData.put("password", server_password);
                        }
                        // The key here, like the column, is "file_size", so afterUpgradeVersion
                        // must read "file_size" to find this value.
                        if (cursor.getColumnIndex(COLUMNNAME_FILE_TOTAL_SIZE) != -1) {
                            String localFileTotalSize = cursor.getString(cursor.getColumnIndex(COLUMNNAME_FILE_TOTAL_SIZE));
                            serverData.put("file_size", localFileTotalSize);
                        }
                        if (cursor.getColumnIndex(COLUMNNAME_SOURCE_FILE_NAME) != -1) {
                            String localFileName = cursor.getString(cursor.getColumnIndex(COLUMNNAME_SOURCE_FILE_NAME));
                            serverData.put("source_file_name", localFileName);
                        }
                        if (cursor.getColumnIndex(COLUMNNAME_DESTINATION_FILE_NAME) != -1) {
                            String remoteFileName = cursor.getString(cursor.getColumnIndex(COLUMNNAME_DESTINATION_FILE_NAME));
                            serverData.put("destination_file_name", remoteFileName);
                        }
                        if (cursor.getColumnIndex(COLUMNNAME_FROM_PATH) != -1) {
                            String fromPath = cursor.getString(cursor.getColumnIndex(COLUMNNAME_FROM_PATH));
                            serverData.put("from_path", fromPath);
                        }
                        if (cursor.getColumnIndex(COLUMNNAME_TO_PATH) != -1) {
                            String toPath =  cursor.getString(cursor.getColumnIndex(COLUMNNAME_TO_PATH));
                            serverData.put("to_path", toPath);
                        }
                        if (cursor.getColumnIndex(COLUMNNAME_TASK_STATUS) != -1) {
                            String taskStatus =  cursor.getString(cursor.getColumnIndex(COLUMNNAME_TASK_STATUS));
                            serverData.put("task_status", taskStatus);
                        }
                        if (cursor.getColumnIndex(COLUMNNAME_TASK_ACTION) != -1) {
                            String taskAction =  cursor.getString(cursor.getColumnIndex(COLUMNNAME_TASK_ACTION));
                            serverData.put("task_action", taskAction);
                        }
                        if (cursor.getColumnIndex(COLUMNNAME_CONTENT_TYPE) != -1) {
                            String contentType =  cursor.getString(cursor.getColumnIndex(COLUMNNAME_CONTENT_TYPE));
                            serverData.put("content_type", contentType);
                        }
                        // Times are read as text, just as they were stored; their string form is
                        // kept unchanged in the map and written back as is.
                        if (cursor.getColumnIndex(COLUMNNAME_INSERT_TIME) != -1) {
                            String insertTime =  cursor.getString(cursor.getColumnIndex(COLUMNNAME_INSERT_TIME));
                            serverData.put("insert_time", insertTime);
                        }
                        if (cursor.getColumnIndex(COLUMNNAME_MODIFY_TIME) != -1) {
                            String modifyTime =  cursor.getString(cursor.getColumnIndex(COLUMNNAME_MODIFY_TIME));
                            serverData.put("modify_time", modifyTime);
                        }
                        if (cursor.getColumnIndex(COLUMNNAME_COMPLETE_TIME) != -1) {
                            String completeTime =  cursor.getString(cursor.getColumnIndex(COLUMNNAME_COMPLETE_TIME));
                            serverData.put("complete_time", completeTime);
                        }
                        // Both policy values are moved as raw strings; no parsing or checking
                        // happens here.
                        if (cursor.getColumnIndex(COLUMNNAME_OVERWRITE_POLICY) != -1) {
                            String overwritePolicyString =  cursor.getString(cursor.getColumnIndex(COLUMNNAME_OVERWRITE_POLICY));
                            serverData.put("overwrite_policy", overwritePolicyString);
                        }
                        if (cursor.getColumnIndex(COLUMNNAME_NETWORK_POLICY) != -1) {
                            String networkPolicyString =  cursor.getString(cursor.getColumnIndex(COLUMNNAME_NETWORK_POLICY));
                            serverData.put("network_policy", networkPolicyString);
                        }
                        if (cursor.getColumnIndex(COLUMNNAME_LINK_ID) != -1) {
                            String linkIdString =  cursor.getString(cursor.getColumnIndex(COLUMNNAME_LINK_ID));
                            serverData.put("link_id", linkIdString);
                        }
                        // The image, album, path and file-id fields are read only when the old
                        // table has those columns; older tables simply leave the keys out.
                        if (cursor.getColumnIndex(COLUMNNAME_IMAGE_URL) != -1) {
                            String imageurl = cursor.getString(cursor.getColumnIndex(COLUMNNAME_IMAGE_URL));
                            serverData.put("image_url", imageurl);
                        }
                        if (cursor.getColumnIndex(COLUMNNAME_IMAGELOADER_FILENAME) != -1) {
                            String imageloader_filename = cursor.getString(cursor.getColumnIndex(COLUMNNAME_IMAGELOADER_FILENAME));
                            serverData.put("imageloader_filename", imageloader_filename);
                        }
                        if (cursor.getColumnIndex(COLUMNNAME_ALBUM_ID) != -1) {
                            String albumId = cursor.getString(cursor.getColumnIndex(COLUMNNAME_ALBUM_ID));
                            serverData.put("album_id", albumId);
                        }
                        if (cursor.getColumnIndex(COLUMNNAME_ORIGINAL_PATH) != -1) {
                            String originalPath = cursor.getString(cursor.getColumnIndex(COLUMNNAME_ORIGINAL_PATH));
                            serverData.put("original_path", originalPath);
                        }
                        if (cursor.getColumnIndex(COLUMNNAME_FILE_ID) != -1) {
                            String fileId = cursor.getString(cursor.getColumnIndex(COLUMNNAME_FILE_ID));
                            serverData.put("file_id", fileId);
                        }
                        if (cursor.getColumnIndex(COLUMNNAME_FILE_TITLE) != -1) {
                            String fileTitle = cursor.getString(cursor.getColumnIndex(COLUMNNAME_FILE_TITLE));
                            serverData.put("file_title", fileTitle);
                        }
                        // Last of the guarded reads; its key "type" matches COLUMNNAME_TYPE, the
                        // last column in CREATE_TABLE_SQL.
                        if (cursor.getColumnIndex(COLUMNNAME_TYPE) != -1) {
                            String fileType = cursor.getString(cursor.getColumnIndex(COLUMNNAME_TYPE));
                            serverData.put("type", fileType);
                        }
                        // The map is added once per row; the do-while then moves on until the
                        // cursor runs past the last row.
                        arryData.add(serverData);
                    } while (cursor.moveToNext() && !cursor.isAfterLast());
                }
                // The drop comes only after every row has been read, so an exception while reading
                // jumps to the catch and leaves the old table and its data in place.
                String dropSql = "DROP TABLE IF EXISTS " + TABLENAME_DOWNLOADINFOTABLE;
                _db.execSQL(dropSql);
                // True tells the caller the table is gone and that arryData holds every row, ready
                // for afterUpgradeVersion.
                return true;
            } catch (Exception ex) {
                // Any exception is logged and reported as false. Maps already added to arryData
                // stay there, so a caller that ignores the result sees only part of the rows.
                DebugLog.log(ex);
                return false;
            } finally {
                // The cursor is closed on success and on failure alike; it stays null only if the
                // query itself threw.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // Reached only when one of the three inputs is null; the database is not touched.
        return false;
    }

    /**
     * Always creates the table first, then inserts one row per map in list order. It returns true
     * even for an empty list, and returns false without touching the database only when it or the
     * list is null.
     */
    @Override
    public boolean afterUpgradeVersion(SQLiteDatabase _db, ArrayList<HashMap<String, Object>> arrayData) {
        if (_db == null || arrayData == null) {
            return false;
        }
        // Recreates the table with the current schema. With "if not exists", the call does nothing
        // if beforeUpgradeVersion did not drop the old table, and the inserts below then go into
        // the old one.
        _db.execSQL(CREATE_TABLE_SQL);
        if (arrayData != null && arrayData.size() > 0) {
            // Index order matches the insert_time DESC order from beforeUpgradeVersion, so the new
            // _id values rise from newest task to oldest.
            for (int x = 0; x < arrayData.size(); x++) {
                HashMap<String, Object> serverData = arrayData.get(x);
                // The _id is never put into these values, so SQLite gives each copied row a fresh
                // id instead of keeping its old one.
                ContentValues initialValues = new ContentValues();
                // A missing or null value becomes an empty string, never SQL NULL, which keeps the
                // not-null server_id constraint met even for rows saved without that key.
                String server_id = "";
                if (serverData.get("server_id") != null) {
                    // Each value is cast to String, so a non-String entry in a map throws a
                    // ClassCastException; nothing in this method catches it, and the exception
                    // reaches the caller after earlier rows have already been inserted.
                    server_id = (String) serverData.get("server_id");
                }
                initialValues.put(COLUMNNAME_SERVER_ID, server_id);
                String server_name = "";
                if (serverData.get("server_name") != null) {
                    server_name = (String) serverData.get("server_name");
                }
                initialValues.put(COLUMNNAME_SERVER_NAME, server_name);
                String server_host = "";
                if (serverData.get("server_host") != null) {
                    server_host = (String) serverData.get("server_host");
                }
                initialValues.put(COLUMNNAME_SERVER_HOST, server_host);
                String server_localIP = "";
                if (serverData.get("server_local_ip") != null) {
                    server_localIP = (String) serverData.get("server_local_ip");
                }
                initialValues.put(COLUMNNAME_SERVER_LOCAL_IP, server_localIP);
                String server_myCloudNas = "";
                if (serverData.get("server_mycloudnas_name") != null) {
                    server_myCloudNas = (String) serverData.get("server_mycloudnas_name");
                }
                initialValues.put(COLUMNNAME_SERVER_MYCLOUDNAS_NAME, server_myCloudNas);
                String server_DDNS = "";
                if (serverData.get("server_ddns") != null) {
                    server_DDNS = (String) serverData.get("server_ddns");
                }
                initialValues.put(COLUMNNAME_SERVER_DDNS, server_DDNS);
                String server_externalIP = "";
                if (serverData.get("server_external_ip") != null) {
                    server_externalIP = (String) serverData.get("server_external_ip");
                }
                initialValues.put(COLUMNNAME_SERVER_EXTERNAL_IP, server_externalIP);
                String server_port = "";
                if (serverData.get("server_port") != null) {
                    server_port = (String) serverData.get("server_port");
                }
                initialValues.put(COLUMNNAME_SERVER_PORT, server_port);
                String server_sslLogin = "";
                if (serverData.get("ssl_login") != null) {
                    server_sslLogin = (String) serverData.get("ssl_login");
                }
                initialValues.put(COLUMNNAME_SSL_LOGIN, server_sslLogin);
                String server_userName = "";
                if (serverData.get("user_name") != null) {
                    server_userName = (String) serverData.get("user_name");
                }
                initialValues.put(COLUMNNAME_USER_NAME, server_userName);
                String server_password = "";
                if (serverData.get("password") != null) {
                    server_password = (String) serverData.get("password");
                }
                initialValues.put(COLUMNNAME_PASSWORD, server_password);
                // The size goes back as text under "file_size", the same key beforeUpgradeVersion
                // used for this column.
                String localFileTotalSize = "";
                if (serverData.get("file_size") != null) {
                    localFileTotalSize = (String) serverData.get("file_size");
                }
                initialValues.put(COLUMNNAME_FILE_TOTAL_SIZE, localFileTotalSize);
                String localFileName = "";
                if (serverData.get("source_file_name") != null) {
                    localFileName = (String) serverData.get("source_file_name");
                }
                initialValues.put(COLUMNNAME_SOURCE_FILE_NAME, localFileName);
                String remoteFileName = "";
                if (serverData.get("destination_file_name") != null) {
                    remoteFileName = (String) serverData.get("destination_file_name");
                }
                initialValues.put(COLUMNNAME_DESTINATION_FILE_NAME, remoteFileName);
                String fromPath = "";
                if (serverData.get("from_path") != null) {
                    fromPath = (String) serverData.get("from_path");
                }
                initialValues.put(COLUMNNAME_FROM_PATH, fromPath);
                String toPath = "";
                if (serverData.get("to_path") != null) {
                    toPath = (String) serverData.get("to_path");
                }
                initialValues.put(COLUMNNAME_TO_PATH, toPath);
                String taskStatus = "";
                if (serverData.get("task_status") != null) {
                    taskStatus = (String) serverData.get("task_status");
                }
                initialValues.put(COLUMNNAME_TASK_STATUS, taskStatus);
                String taskAction = "";
                if (serverData.get("task_action") != null) {
                    taskAction = (String) serverData.get("task_action");
                }
                initialValues.put(COLUMNNAME_TASK_ACTION, taskAction);
                String contentType = "";
                if (serverData.get("content_type") != null) {
                    contentType = (String) serverData.get("content_type");
                }
                initialValues.put(COLUMNNAME_CONTENT_TYPE, contentType);
                // A row with no insert time is stored as an empty string. In a later DESC sort by
                // insert_time such a row comes after every row with a real time string, since an
                // empty string sorts lowest.
                String insertTime = "";
                if (serverData.get("insert_time") != null) {
                    insertTime = (String) serverData.get("insert_time");
                }
                initialValues.put(COLUMNNAME_INSERT_TIME, insertTime);
                String modifyTime = "";
                if (serverData.get("modify_time") != null) {
                    modifyTime = (String) serverData.get("modify_time");
                }
                initialValues.put(COLUMNNAME_MODIFY_TIME, modifyTime);
                String completeTime = "";
                if (serverData.get("complete_time") != null) {
                    completeTime = (String) serverData.get("complete_time");
                }
                initialValues.put(COLUMNNAME_COMPLETE_TIME, completeTime);

                // The policy strings go back exactly as read; an empty string stands in for a
                // policy that was absent in the old table.
                String overwritePolicyString = "";
                if (serverData.get("overwrite_policy") != null) {
                    overwritePolicyString = (String) serverData.get("overwrite_policy");
                }
                initialValues.put(COLUMNNAME_OVERWRITE_POLICY, overwritePolicyString);
                String networkPolicyString = "";
                if (serverData.get("network_policy") != null) {
                    networkPolicyString = (String) serverData.get("network_policy");
                }
                initialValues.put(COLUMNNAME_NETWORK_POLICY, networkPolicyString);
                // The link, image, album, path, file and type values follow the same rule: each
                // absent key is written as an empty string in the new table.
                String linkIdString = "";
                if (serverData.get("link_id") != null) {
                    linkIdString =  (String) serverData.get("link_id");
                }
                initialValues.put(COLUMNNAME_LINK_ID, linkIdString);
                String imageurl = "";
                if (serverData.get("image_url") != null) {
                    imageurl =  (String) serverData.get("image_url");
                }
                initialValues.put(COLUMNNAME_IMAGE_URL, imageurl);
                String imageLoader_fileName = "";
                if (serverData.get("imageloader_filename") != null) {
                    imageLoader_fileName =  (String) serverData.get("imageloader_filename");
                }
                initialValues.put(COLUMNNAME_IMAGELOADER_FILENAME, imageLoader_fileName);
                String albumId = "";
                if (serverData.get("album_id") != null) {
                    albumId =  (String) serverData.get("album_id");
                }
                initialValues.put(COLUMNNAME_ALBUM_ID, albumId);
                String originalPath = "";
                if (serverData.get("original_path") != null) {
                    originalPath =  (String) serverData.get("original_path");
                }
                initialValues.put(COLUMNNAME_ORIGINAL_PATH, originalPath);
                String fileId = "";
                if (serverData.get("file_id") != null) {
                    fileId =  (String) serverData.get("file_id");
                }
                initialValues.put(COLUMNNAME_FILE_ID, fileId);
                String fileTitle = "";
                if (serverData.get("file_title") != null) {
                    fileTitle =  (String) serverData.get("file_title");
                }
                initialValues.put(COLUMNNAME_FILE_TITLE, fileTitle);
                String fileType = "";
                if (serverData.get("type") != null) {
                    fileType =  (String) serverData.get("type");
                }
                initialValues.put(COLUMNNAME_TYPE, fileType);
                // The row id returned by insert is not checked, so a row that fails to insert does
                // not change the method's true result.
                _db.insert(TABLENAME_DOWNLOADINFOTABLE, null, initialValues);
            }
        }
        // True once every map has been handed to insert, including when the list was empty and
        // only the table was created.
        return true;
    }
}
