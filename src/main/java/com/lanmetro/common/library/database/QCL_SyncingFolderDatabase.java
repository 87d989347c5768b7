/*
 * Keeps the rows of the syncing-folder table through a schema change. beforeUpgradeVersion reads
 * every row, newest time_used first, into a caller-supplied list of column-name-to-value maps and
 * then drops the table. afterUpgradeVersion inserts the maps from that same list back into the
 * table, so the two must be called in that order with the same list, and the table must exist
 * again before the second call. Only server id, folder name, folder path and time used are carried
 * over, so _id gets a fresh autoincrement value and is_local takes its default of 0.
 */
package com.lanmetro.common.library.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

public class QCL_SyncingFolderDatabase implements QCL_IDatabaseInterface{
    public static final String TABLENAME_SYNCING_FOLDER_TABLE = "SyncingFolderTable";

    public static final String COLUMNNAME_ID = "_id";
    public static final String COLUMNNAME_SERVER_UNIQUEID = "server_unique_id";
    public static final String COLUMNNAME_SYNCING_FOLDER_PATH = "syncing_folder_path";
    public static final String COLUMNNAME_SYNCING_FOLDER_NAME = "syncing_folder_name";
    public static final String COLUMNNAME_TIMEUSED = "time_used";
    public static final String COLUMNNAME_ISLOCAL = "is_local";

    /**
     * Zero-based column positions that follow the column order in CREATE_TABLE_SQL, where the
     * folder name comes before the path even though the name constants are declared the other way
     * round.
     */
    public static final HashMap<String, Integer> COLUMN_INDEX = new HashMap<String, Integer>() {
        {
            put(COLUMNNAME_ID,                  0);
            put(COLUMNNAME_SERVER_UNIQUEID,     1);
            put(COLUMNNAME_SYNCING_FOLDER_NAME, 2);
            put(COLUMNNAME_SYNCING_FOLDER_PATH, 3);
            put(COLUMNNAME_TIMEUSED,            4);
            put(COLUMNNAME_ISLOCAL,             5);
        }
    };

    /**
     * Every column but _id and is_local is NOT NULL, so an insert must supply server id, name,
     * path and time used.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE if not exists " + TABLENAME_SYNCING_FOLDER_TABLE + " (" +
            COLUMNNAME_ID                   + " INTEGER primary key autoincrement, " +
            COLUMNNAME_SERVER_UNIQUEID      + " text not null, " +
            COLUMNNAME_SYNCING_FOLDER_NAME  + " text not null, " +
            COLUMNNAME_SYNCING_FOLDER_PATH  + " text not null, " +
            COLUMNNAME_TIMEUSED             + " DATETIME not null, " +
            COLUMNNAME_ISLOCAL              + " INTEGER DEFAULT 0" +
                        ");";

    /**
     * Returns false without touching the database when db or arrayData is null. Otherwise it
     * returns true once the table is dropped, even if the table had no rows. Any exception from
     * the query or the drop is logged and gives false, and rows copied before the exception stay
     * in arrayData.
     */
    @Override
    public boolean beforeUpgradeVersion(SQLiteDatabase db, ArrayList<HashMap<String, Object>> arrayData) {
        if( db != null && arrayData != null ) {
            boolean result = false;
            Cursor tempDbCursor = null;
            try{
                tempDbCursor = db.query(TABLENAME_SYNCING_FOLDER_TABLE, null, null, null, null, null, COLUMNNAME_TIMEUSED + " DESC");
                // moveToFirst is false for an empty table, so the loop is skipped and the drop
                // still runs.
                if ((tempDbCursor != null) && tempDbCursor.moveToFirst()) {
                    do //copy old data to new database
                    {
                        HashMap<String, Object> data = new HashMap<String, Object>();
                        // Each column is read only if the cursor has it, since getColumnIndex
                        // gives -1 otherwise. This lets the copy work against older layouts that
                        // lack some columns.
                        String id = "";
                        if (tempDbCursor.getColumnIndex(COLUMNNAME_ID) != -1) {
                            String columnName = COLUMNNAME_ID;
                            id = tempDbCursor.getString(tempDbCursor.getColumnIndex(columnName));
                            data.put(columnName, id);
                        }
                        if (tempDbCursor.getColumnIndex(COLUMNNAME_SERVER_UNIQUEID) != -1) {
                            String columnName = COLUMNNAME_SERVER_UNIQUEID;
                            String v = tempDbCursor.getString(tempDbCursor.getColumnIndex(columnName));
                            data.put(columnName, v);
                        }
                        else {
                            // When the old table has no server_unique_id column, the row's _id
                            // string is used as its server id, or the empty string if _id is
                            // missing too.
                            String columnName = COLUMNNAME_SERVER_UNIQUEID;
                            String v = id;
                            data.put(columnName, v);
                        }
                        if (tempDbCursor.getColumnIndex(COLUMNNAME_SYNCING_FOLDER_NAME) != -1) {
                            String columnName = COLUMNNAME_SYNCING_FOLDER_NAME;
                            String v = tempDbCursor.getString(tempDbCursor.getColumnIndex(columnName));
                            data.put(columnName, v);
                        }
                        if (tempDbCursor.getColumnIndex(COLUMNNAME_SYNCING_FOLDER_PATH) != -1) {
                            String columnName = COLUMNNAME_SYNCING_FOLDER_PATH;
                            String v = tempDbCursor.getString(tempDbCursor.getColumnIndex(columnName));
                            data.put(columnName, v);
                        }
                        if (tempDbCursor.getColumnIndex(COLUMNNAME_TIMEUSED) != -1) {
                            String columnName = COLUMNNAME_TIMEUSED;
                            String v = tempDbCursor.getString(tempDbCursor.getColumnIndex(columnName));
                            data.put(columnName, v);
                        }
                        // One map is added per row, so the list keeps the query's newest-first
                        // order.
                        arrayData.add(data);
                        tempDbCursor.moveToNext();
                    } while (tempDbCursor.isAfterLast() == false);
                }

                // Reached only after every row has been copied, so an exception while reading
                // leaves the table in place.
                db.execSQL("DROP TABLE IF EXISTS " + TABLENAME_SYNCING_FOLDER_TABLE);
                result = true;
            }
            catch (Exception e){
                DebugLog.log(e);
            }
            finally {
                if (tempDbCursor != null){
                    tempDbCursor.close();
                }
            }
            return result;
        }
        return false;
    }

    /**
     * Returns true once every map has been passed to insert. It returns false for null arguments,
     * an empty list, or a thrown exception. No transaction is opened here, so rows inserted before
     * an exception remain.
     */
    @Override
    public boolean afterUpgradeVersion(SQLiteDatabase db, ArrayList<HashMap<String, Object>> arrayData) {
        if( db != null && arrayData != null ) {
            if( arrayData != null ) {
                try{
                    if (arrayData.size() > 0) {
                        for (int i = 0; i < arrayData.size(); i++) {
                            HashMap<String, Object> data = arrayData.get(i);
                            ContentValues insertValues = new ContentValues();
                            // A missing key becomes an empty string rather than null, because
                            // these columns are NOT NULL and a null would make the insert fail.
                            String v = "";
                            if (data.get(COLUMNNAME_SERVER_UNIQUEID) != null)
                                v = (String) data.get(COLUMNNAME_SERVER_UNIQUEID);
                            insertValues.put(COLUMNNAME_SERVER_UNIQUEID, v);
                            v = "";
                            if (data.get(COLUMNNAME_SYNCING_FOLDER_NAME) != null)
                                v = (String) data.get(COLUMNNAME_SYNCING_FOLDER_NAME);
                            insertValues.put(COLUMNNAME_SYNCING_FOLDER_NAME, v);
                            v = "";
                            if (data.get(COLUMNNAME_SYNCING_FOLDER_PATH) != null)
                                v = (String) data.get(COLUMNNAME_SYNCING_FOLDER_PATH);
                            insertValues.put(COLUMNNAME_SYNCING_FOLDER_PATH, v);
                            v = "";
                            if (data.get(COLUMNNAME_TIMEUSED) != null)
                                v = (String) data.get(COLUMNNAME_TIMEUSED);
                            insertValues.put(COLUMNNAME_TIMEUSED, v);
                            // The row id returned by insert is ignored, so the result depends only
                            // on the loop reaching its end.
                            db.insert(TABLENAME_SYNCING_FOLDER_TABLE, null, insertValues);
                        }
                        return true;
                    }
                }
                catch (Exception e){
                    DebugLog.log(e);
                }
            }
        }
        return false;
    }
}
