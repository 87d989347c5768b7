/*
 * Carries the photo auto-upload task table across a database version change. The schema defines
 * one row per file upload, holding the target server's connection fields, the local file and
 * remote folder, a task status, network and overwrite policies, and an insert time. During an
 * upgrade, beforeUpgradeVersion copies every row into the caller's list as string maps keyed by
 * column name and then drops the table. afterUpgradeVersion then recreates the table from
 * CREATE_TABLE_SQL and inserts those maps back. The two calls must run in that order on the same
 * list, because between the drop and the create the list is the only copy of the rows.
 */
package com.lanmetro.common.library.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Instances hold the server list given at construction, and only beforeUpgradeVersion reads it.
 */
public class QCL_AutoUploadDatabase implements QCL_IDatabaseInterface{

    public static final String TABLENAME_PHOTOAUTOUPLOADINFOTABLE = "photoautouploadtable";

    public static final String COLUMNNAME_ID = "_id";

    public static final String COLUMNNAME_SERVER_NAME = "server_name";
    public static final String COLUMNNAME_SERVER_USE_SSL = "server_use_ssl";
    public static final String COLUMNNAME_SERVER_ID = "server_id";
    public static final String COLUMNNAME_SERVER_HOST = "server_host";
    public static final String COLUMNNAME_SERVER_LOCAL_IP = "server_local_ip";
    public static final String COLUMNNAME_SERVER_MYCLOUDNAS_NAME = "server_mycloudnas_name";
    public static final String COLUMNNAME_SERVER_DDNS = "server_ddns";
    public static final String COLUMNNAME_SERVER_EXTERNAL_IP = "server_external_ip";
    public static final String COLUMNNAME_SERVER_PORT = "server_port";
    public static final String COLUMNNAME_USER_NAME = "user_name";
    public static final String COLUMNNAME_PASSWORD = "password";

    public static final String COLUMNNAME_LOCAL_FILE_TOTAL_SIZE = "local_file_size";
    public static final String COLUMNNAME_UPLOAD_FILE_NAME = "upload_file_name";
    public static final String COLUMNNAME_UPLOAD_FILE_PATH = "upload_file_path";
    public static final String COLUMNNAME_UPLOAD_DEST_FOLDER = "upload_dest_folder";
    public static final String COLUMNNAME_UPLOAD_TASK_STATUS = "upload_task_status";
    public static final String COLUMNNAME_INSERT_TIME = "insert_time";

    public static final String COLUMNNAME_UPLOAD_TASK_NETWORK_POLICY = "upload_task_network_policy";
    public static final String COLUMNNAME_UPLOAD_TASK_OVERWRITE_POLICY = "upload_task_overwrite_policy";

    /**
     * server_id is the only data column allowed to be null; every other column is not null, which
     * is why afterUpgradeVersion puts empty strings in for a missing name or policy. The manager
     * writes insert_time as yyyy-MM-dd HH:mm:ss text, so sorting by this column follows time
     * order.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE if not exists " + TABLENAME_PHOTOAUTOUPLOADINFOTABLE +
            " (" + COLUMNNAME_ID + " INTEGER primary key autoincrement, " +//autoid
            COLUMNNAME_SERVER_USE_SSL + " text not null, " +//server_use_ssl
            COLUMNNAME_SERVER_ID + " text, " + //id
            COLUMNNAME_SERVER_NAME + " text not null, " +//name
            COLUMNNAME_SERVER_HOST + " text not null, " +//host
            COLUMNNAME_SERVER_LOCAL_IP + " text not null, " +//local ip
            COLUMNNAME_SERVER_MYCLOUDNAS_NAME + " text not null, " + //my cloudnas name
            COLUMNNAME_SERVER_DDNS + " text not null, " +//ddns
            COLUMNNAME_SERVER_EXTERNAL_IP + " text not null, " +//external ip
            COLUMNNAME_SERVER_PORT + " text not null, " +//server port
            COLUMNNAME_USER_NAME + " text not null, "+//user name
            COLUMNNAME_PASSWORD + " text not null, "+//password

            COLUMNNAME_LOCAL_FILE_TOTAL_SIZE + " text not null, " +//local file total size
            COLUMNNAME_UPLOAD_FILE_NAME + " text not null, " +//file name
            COLUMNNAME_UPLOAD_FILE_PATH + " text not null, " + //local file path
            COLUMNNAME_UPLOAD_DEST_FOLDER + " text not null, " +//remote file path
            COLUMNNAME_UPLOAD_TASK_STATUS + " text not null," +//upload status
            COLUMNNAME_UPLOAD_TASK_NETWORK_POLICY + " text not null," +//network policy
            COLUMNNAME_UPLOAD_TASK_OVERWRITE_POLICY + " text not null," +
            COLUMNNAME_INSERT_TIME + " DATETIME not null" +
            ");";

    /**
     * Holds server entries whose "unique_id" values are compared with stored server ids; while
     * this is null, beforeUpgradeVersion does nothing and returns false.
     */
    private ArrayList<HashMap<String, Object>> serverListData = null;

    /**
     * The list is kept by reference, so entries the caller adds after construction are seen by a
     * later upgrade.
     */
    public QCL_AutoUploadDatabase(ArrayList<HashMap<String, Object>> serverListData){
        this.serverListData = serverListData;
    }

    /**
     * Returns true only when every row was read and the table dropped; a null database, list or
     * server list returns false and leaves the table untouched. Rows arrive newest first because
     * of the insert_time DESC order, so afterUpgradeVersion reinserts them in that order and the
     * newest task gets the lowest new _id. If any step throws, the exception is logged, the table
     * is kept, false is returned, and the list may already hold some of the rows.
     */
    @Override
    public boolean beforeUpgradeVersion(SQLiteDatabase db,
                                        ArrayList<HashMap<String, Object>> arrayData) {
        if( db != null && arrayData != null && serverListData != null )
        {
            Cursor cursor = null;
            try
            {
                // Selecting all columns lets getColumnIndex report which optional columns the old
                // table has.
                cursor = db.query(TABLENAME_PHOTOAUTOUPLOADINFOTABLE, null, null, null, null, null, COLUMNNAME_INSERT_TIME+" DESC");

                if( cursor != null )
                {
                    // moveToFirst is false on an empty table, so no map is added but the table is
                    // still dropped below.
                    if( cursor.moveToFirst())
                    {
                        do
                        {
                            HashMap<String, Object> serverData = new HashMap<String, Object>();
                            
                            // The ssl flag and every other column read without a getColumnIndex
                            // check must exist in the old table: a missing one gives index -1,
                            // getString then throws, and the catch below skips the drop.
                            String serverUseSSL = cursor.getString(cursor.getColumnIndex(COLUMNNAME_SERVER_USE_SSL));
                            serverData.put(COLUMNNAME_SERVER_USE_SSL, serverUseSSL);
                            
                            // server_id, server_name and the two policy columns are checked first,
                            // so an old table lacking them still migrates; their keys are then
                            // simply absent from the map.
                            if( cursor.getColumnIndex(COLUMNNAME_SERVER_ID) != -1 )
                            {
                                String serverId = cursor.getString(cursor.getColumnIndex(COLUMNNAME_SERVER_ID));
                                // take the id of the matching entry in the server list
                                for(int loop=0; loop < serverListData.size(); loop++){
                                    // Entries are read by the "unique_id" key and cast to String;
                                    // the first equal entry ends the search, and a stored id found
                                    // in no entry is still kept as it was.
                                    String serverUniqueId = (String) serverListData.get(loop).get("unique_id");
                                    // serverId is a nullable column, so a stored null matches no
                                    // entry and is kept as null.
                                    if(serverId != null && serverId.equals(serverUniqueId)){
                                        serverId = serverUniqueId;
                                        break;
                                    }
                                }
                                serverData.put(COLUMNNAME_SERVER_ID, serverId);
                            }
                                        
                            if( cursor.getColumnIndex(COLUMNNAME_SERVER_NAME) != -1 )
                            {
                                String serverName = cursor.getString(cursor.getColumnIndex(COLUMNNAME_SERVER_NAME));
                                serverData.put(COLUMNNAME_SERVER_NAME, serverName);
                            }

                            String serverHostIP = cursor.getString(cursor.getColumnIndex(COLUMNNAME_SERVER_HOST));
                            serverData.put(COLUMNNAME_SERVER_HOST, serverHostIP);

                            String serverLocalIP = cursor.getString(cursor.getColumnIndex(COLUMNNAME_SERVER_LOCAL_IP));
                            serverData.put(COLUMNNAME_SERVER_LOCAL_IP, serverLocalIP);

                            String serverMyCloudnas = cursor.getString(cursor.getColumnIndex(COLUMNNAME_SERVER_MYCLOUDNAS_NAME));
                            serverData.put(COLUMNNAME_SERVER_MYCLOUDNAS_NAME, serverMyCloudnas);

                            String serverDDNS = cursor.getString(cursor.getColumnIndex(COLUMNNAME_SERVER_DDNS));
                            serverData.put(COLUMNNAME_SERVER_DDNS, serverDDNS);

                            String serverExternalIP = cursor.getString(cursor.getColumnIndex(COLUMNNAME_SERVER_EXTERNAL_IP));
                            serverData.put(COLUMNNAME_SERVER_EXTERNAL_IP, serverExternalIP);

                            String serverPort = cursor.getString(cursor.getColumnIndex(COLUMNNAME_SERVER_PORT));
                            serverData.put(COLUMNNAME_SERVER_PORT, serverPort);

                            String userName = cursor.getString(cursor.getColumnIndex(COLUMNNAME_USER_NAME));
                            serverData.put(COLUMNNAME_USER_NAME, userName);

                            String userPassword = cursor.getString(cursor.getColumnIndex(COLUMNNAME_PASSWORD));
                            serverData.put(COLUMNNAME_PASSWORD, userPassword);

                            String localFileTotalSize = cursor.getString(cursor.getColumnIndex(COLUMNNAME_LOCAL_FILE_TOTAL_SIZE));
                            serverData.put(COLUMNNAME_LOCAL_FILE_TOTAL_SIZE, localFileTotalSize);
                            
                            String fileName = cursor.getString(cursor.getColumnIndex(COLUMNNAME_UPLOAD_FILE_NAME));
                            serverData.put(COLUMNNAME_UPLOAD_FILE_NAME, fileName);

                            String filePath = cursor.getString(cursor.getColumnIndex(COLUMNNAME_UPLOAD_FILE_PATH));
                            serverData.put(COLUMNNAME_UPLOAD_FILE_PATH, filePath);

                            String destFolder = cursor.getString(cursor.getColumnIndex(COLUMNNAME_UPLOAD_DEST_FOLDER));
                            serverData.put(COLUMNNAME_UPLOAD_DEST_FOLDER, destFolder);

                            String taskStatus = cursor.getString(cursor.getColumnIndex(COLUMNNAME_UPLOAD_TASK_STATUS));
                            serverData.put(COLUMNNAME_UPLOAD_TASK_STATUS, taskStatus);

                            // insert_time is copied as stored, so afterUpgradeVersion keeps each
                            // task's original time instead of stamping a new one, and the
                            // manager's ascending queries keep their order after the upgrade.
                            String timeUsed = cursor.getString(cursor.getColumnIndex(COLUMNNAME_INSERT_TIME));
                            serverData.put(COLUMNNAME_INSERT_TIME, timeUsed);
                            
                            // Policy values are copied only when the old table has the column;
                            // afterUpgradeVersion fills the gap with empty strings.
                            if( cursor.getColumnIndex(COLUMNNAME_UPLOAD_TASK_OVERWRITE_POLICY) != -1 )
                            {
                                String overwritePolicyString = cursor.getString(cursor.getColumnIndex(COLUMNNAME_UPLOAD_TASK_OVERWRITE_POLICY));
                                serverData.put(COLUMNNAME_UPLOAD_TASK_OVERWRITE_POLICY, overwritePolicyString);
                            }
                            if( cursor.getColumnIndex(COLUMNNAME_UPLOAD_TASK_NETWORK_POLICY) != -1 )
                            {
                                String networkPolicyString = cursor.getString(cursor.getColumnIndex(COLUMNNAME_UPLOAD_TASK_NETWORK_POLICY));
                                serverData.put(COLUMNNAME_UPLOAD_TASK_NETWORK_POLICY, networkPolicyString);
                            }
                            arrayData.add(serverData);
                            // Moving past the last row leaves the cursor after last, which ends
                            // the do-while.
                            cursor.moveToNext();
                        }while(!cursor.isAfterLast());
                    }
                }

                // The drop runs only after all rows are in the list; afterUpgradeVersion is what
                // recreates the table.
                db.execSQL("DROP TABLE IF EXISTS " + TABLENAME_PHOTOAUTOUPLOADINFOTABLE);
                return true;
            }catch(Exception e)
            {
                DebugLog.log(e);
            }finally
            {
                // The cursor is closed on every path, including after the return true above.
                if( cursor != null ) cursor.close();
            }
        }
        return false;
    }

    /**
     * Recreates the table even when the list is empty, then inserts one row per map in list order,
     * each with a fresh _id. Returns false on every path and catches nothing, so an exception from
     * execSQL or from a String cast stops the loop and reaches the caller.
     */
    @Override
    public boolean afterUpgradeVersion(SQLiteDatabase db,
                                       ArrayList<HashMap<String, Object>> arrayData) {
        if( db != null && arrayData != null )
        {
            db.execSQL(CREATE_TABLE_SQL);
            // The size check guards the do-while, which reads index 0 before testing the bound.
            if( arrayData != null && arrayData.size() > 0 )
            {
                int i=0;
                do
                {
                    HashMap<String, Object> serverData = arrayData.get(i);

                    ContentValues values = new ContentValues();
                    // server_id may stay null, as the column allows it.
                    String serverID = (String) serverData.get(COLUMNNAME_SERVER_ID);
                    values.put(COLUMNNAME_SERVER_ID, serverID);

                    String serverName = (String) serverData.get(COLUMNNAME_SERVER_NAME);
                    // A map from a table without server_name has no such key; the empty string
                    // satisfies the not-null column.
                    if( serverName == null ) serverName = "";
                    values.put(COLUMNNAME_SERVER_NAME, serverName);

                    String serverUseSSL = (String) serverData.get(COLUMNNAME_SERVER_USE_SSL);
                    values.put(COLUMNNAME_SERVER_USE_SSL, serverUseSSL);

                    // These values go in as found; a null in any not-null column makes db.insert
                    // return -1 for that row, which is ignored, and the loop moves on to the next
                    // map.
                    String serverHostIP = (String) serverData.get(COLUMNNAME_SERVER_HOST);
                    values.put(COLUMNNAME_SERVER_HOST, serverHostIP);

                    String serverLocalIP = (String) serverData.get(COLUMNNAME_SERVER_LOCAL_IP);
                    values.put(COLUMNNAME_SERVER_LOCAL_IP, serverLocalIP);

                    String serverMyCloudnas = (String) serverData.get(COLUMNNAME_SERVER_MYCLOUDNAS_NAME);
                    values.put(COLUMNNAME_SERVER_MYCLOUDNAS_NAME, serverMyCloudnas);

                    String serverDDNS = (String) serverData.get(COLUMNNAME_SERVER_DDNS);
                    values.put(COLUMNNAME_SERVER_DDNS, serverDDNS);

                    String serverExternalIP = (String) serverData.get(COLUMNNAME_SERVER_EXTERNAL_IP);
                    values.put(COLUMNNAME_SERVER_EXTERNAL_IP, serverExternalIP);

                    String serverPort = (String) serverData.get(COLUMNNAME_SERVER_PORT);
                    values.put(COLUMNNAME_SERVER_PORT, serverPort);

                    String userName = (String) serverData.get(COLUMNNAME_USER_NAME);
                    values.put(COLUMNNAME_USER_NAME, userName);

                    String userPassword = (String) serverData.get(COLUMNNAME_PASSWORD);
                    values.put(COLUMNNAME_PASSWORD, userPassword);

                    String localFileTotalSize = (String) serverData.get(COLUMNNAME_LOCAL_FILE_TOTAL_SIZE);
                    values.put(COLUMNNAME_LOCAL_FILE_TOTAL_SIZE, localFileTotalSize);

                    String fileName = (String) serverData.get(COLUMNNAME_UPLOAD_FILE_NAME);
                    values.put(COLUMNNAME_UPLOAD_FILE_NAME, fileName);

                    String filePath = (String) serverData.get(COLUMNNAME_UPLOAD_FILE_PATH);
                    values.put(COLUMNNAME_UPLOAD_FILE_PATH, filePath);

                    String destFolder = (String) serverData.get(COLUMNNAME_UPLOAD_DEST_FOLDER);
                    values.put(COLUMNNAME_UPLOAD_DEST_FOLDER, destFolder);

                    String taskStatus = (String) serverData.get(COLUMNNAME_UPLOAD_TASK_STATUS);
                    values.put(COLUMNNAME_UPLOAD_TASK_STATUS, taskStatus);

                    String timeUsed = (String) serverData.get(COLUMNNAME_INSERT_TIME);
                    values.put(COLUMNNAME_INSERT_TIME, timeUsed);

                    // A missing policy becomes an empty string, so the not-null column still
                    // accepts the row.
                    String overwritePolicyString = "";
                    if( serverData.get(COLUMNNAME_UPLOAD_TASK_OVERWRITE_POLICY) != null ){
                        overwritePolicyString = (String) serverData.get(COLUMNNAME_UPLOAD_TASK_OVERWRITE_POLICY);
                    }
                    values.put(COLUMNNAME_UPLOAD_TASK_OVERWRITE_POLICY, overwritePolicyString);

                    String networkPolicyString = "";
                    if( serverData.get(COLUMNNAME_UPLOAD_TASK_NETWORK_POLICY) != null ){
                        networkPolicyString = (String) serverData.get(COLUMNNAME_UPLOAD_TASK_NETWORK_POLICY);
                    }
                    values.put(COLUMNNAME_UPLOAD_TASK_NETWORK_POLICY, networkPolicyString);

                    db.insert(TABLENAME_PHOTOAUTOUPLOADINFOTABLE, null, values);

                    i++;
                }while( i < arrayData.size());
            }
        }
        return false;
    }
}
