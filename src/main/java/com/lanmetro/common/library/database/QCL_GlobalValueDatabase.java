/*
 * Holds a table of integer version counters and carries its rows across a schema change.
 * beforeUpgradeVersion copies each row into the caller's list as column-name to Integer maps,
 * copying only columns the old table actually has, and then drops the table. afterUpgradeVersion
 * recreates the table from CREATE_TABLE_SQL and reinserts each map, filling any missing column
 * with 0. The shared list is the only link between the two, so they must be called in that order
 * with the same list.
 */
package com.lanmetro.common.library.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

public class QCL_GlobalValueDatabase implements QCL_IDatabaseInterface {

    public final static String TABLENAME_GLOBALVALUETABLE   = "globalvalue";
    public final static String COLUMNNAME_ID                = "_id";
    public final static String COLUMNNAME_SECURITY_VERSION  = "security_version";
    public final static String COLUMNNAME_DATABASE_VERSION  = "database_version";
    public final static String COLUMNNAME_TRANSFER_STATUS_VERSION = "transfer_status_version";
    public final static String COLUMNNAME_OFFLINE_FILE_INFO_DATABASE_VERSION = "offline_file_info_database_version";

    /**
     * All four version columns are INTEGER NOT NULL, which is why afterUpgradeVersion always
     * supplies a value for each.
     */
    public final static String CREATE_TABLE_SQL = "CREATE TABLE if not exists " + TABLENAME_GLOBALVALUETABLE +
            " (" + COLUMNNAME_ID + " INTEGER primary key autoincrement, " +
            COLUMNNAME_SECURITY_VERSION + " INTEGER not null, " +
            COLUMNNAME_DATABASE_VERSION + " INTEGER not null, " +
            COLUMNNAME_TRANSFER_STATUS_VERSION + " INTEGER not null, "+
            COLUMNNAME_OFFLINE_FILE_INFO_DATABASE_VERSION + " INTEGER not null);";


    @Override
    public boolean beforeUpgradeVersion(SQLiteDatabase database, ArrayList<HashMap<String, Object>> data) {
        Cursor cursor = null;
        boolean result = false;

        if(database == null || data == null) {
            return result;
        }
        try {
            // No ordering is requested, so rows reach the list in whatever order the query
            // returns.
            cursor = database.query(TABLENAME_GLOBALVALUETABLE, null, null, null, null, null, null);
            if(cursor != null && cursor.moveToFirst()) {
                do {
                    HashMap<String, Object> attribute = new HashMap<String, Object>();

                    // The -1 check lets a table from an older schema that lacks a column still be
                    // read: for an old row with only security_version 3 and database_version 5,
                    // the map gets just those two keys.
                    if(cursor.getColumnIndex(COLUMNNAME_SECURITY_VERSION) != -1) {
                        attribute.put(COLUMNNAME_SECURITY_VERSION, cursor.getInt(cursor.getColumnIndex(COLUMNNAME_SECURITY_VERSION)));
                    }
                    if(cursor.getColumnIndex(COLUMNNAME_DATABASE_VERSION) != -1) {
                        attribute.put(COLUMNNAME_DATABASE_VERSION, cursor.getInt(cursor.getColumnIndex(COLUMNNAME_DATABASE_VERSION)));
                    }
                    if(cursor.getColumnIndex(COLUMNNAME_TRANSFER_STATUS_VERSION) != -1) {
                        attribute.put(COLUMNNAME_TRANSFER_STATUS_VERSION, cursor.getInt(cursor.getColumnIndex(COLUMNNAME_TRANSFER_STATUS_VERSION)));
                    }
                    if(cursor.getColumnIndex(COLUMNNAME_OFFLINE_FILE_INFO_DATABASE_VERSION) != -1) {
                        attribute.put(COLUMNNAME_OFFLINE_FILE_INFO_DATABASE_VERSION, cursor.getInt(cursor.getColumnIndex(COLUMNNAME_OFFLINE_FILE_INFO_DATABASE_VERSION)));
                    }
                    data.add(attribute);
                    cursor.moveToNext();
                }while(!cursor.isAfterLast());
            }
            // An empty table still ends here, so the table is dropped and true is returned with
            // nothing added to data.
            database.execSQL("DROP TABLE IF EXISTS " + TABLENAME_GLOBALVALUETABLE);
            result = true;
        } catch (Exception e) {
            DebugLog.log(e);
            result = false;
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    @Override
    public boolean afterUpgradeVersion(SQLiteDatabase database, ArrayList<HashMap<String, Object>> data) {
        boolean result = false;

        if(database == null || data == null) {
            return result;
        }

        // The table is created outside the try block, so a failure here throws to the caller
        // instead of returning false.
        database.execSQL(CREATE_TABLE_SQL);
        try {
            // An empty list returns true after only recreating the table.
            result = true;
            if(data != null && data.size() > 0) {
                int count = 0;
                for(count = 0; count < data.size(); count++) {
                    HashMap<String, Object> attribute = data.get(count);
                    ContentValues cv = new ContentValues();

                    // Each column defaults to 0 when its key is missing from the map; continuing
                    // the example above, the old row 3, 5 becomes 3, 5, 0, 0 in the new table.
                    int securityVersion = 0;
                    if(attribute.get(COLUMNNAME_SECURITY_VERSION) != null) {
                        securityVersion = (Integer) attribute.get(COLUMNNAME_SECURITY_VERSION);
                    }
                    cv.put(COLUMNNAME_SECURITY_VERSION, securityVersion);

                    int serverListVersion = 0;
                    if(attribute.get(COLUMNNAME_DATABASE_VERSION) != null) {
                        serverListVersion = (Integer) attribute.get(COLUMNNAME_DATABASE_VERSION);
                    }
                    cv.put(COLUMNNAME_DATABASE_VERSION, serverListVersion);

                    int transferStatusVersion = 0;
                    if(attribute.get(COLUMNNAME_TRANSFER_STATUS_VERSION) != null){
                        transferStatusVersion = (Integer)attribute.get(COLUMNNAME_TRANSFER_STATUS_VERSION);
                    }
                    cv.put(COLUMNNAME_TRANSFER_STATUS_VERSION, transferStatusVersion);

                    int offlineFileInfoDatabaseVersion = 0;
                    if(attribute.get(COLUMNNAME_OFFLINE_FILE_INFO_DATABASE_VERSION) != null){
                        offlineFileInfoDatabaseVersion = (Integer)attribute.get(COLUMNNAME_OFFLINE_FILE_INFO_DATABASE_VERSION);
                    }
                    cv.put(COLUMNNAME_OFFLINE_FILE_INFO_DATABASE_VERSION, offlineFileInfoDatabaseVersion);

                    // Rows are inserted in list order, so new _id values follow the order the old
                    // query returned.
                    database.insert(TABLENAME_GLOBALVALUETABLE, null, cv);
                }
            }
        } catch (Exception e) {
            DebugLog.log(e);
            result = false;
        }

        return result;
    }
}
