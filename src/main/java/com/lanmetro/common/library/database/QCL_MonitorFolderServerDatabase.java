/*
 * Moves the MonitorFolderServer table, which holds server ids with a last-used time, across a
 * schema change. beforeUpgradeVersion reads the rows newest first into the caller's list and drops
 * the table. afterUpgradeVersion recreates the table and reinserts the saved rows in list order.
 * The same list must pass through both calls, in that order.
 */
package com.lanmetro.common.library.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

public class QCL_MonitorFolderServerDatabase implements QCL_IDatabaseInterface {
    /**
     * Database create variable
     */
    public static final String TABLENAME_MONITORFOLDERSERVERTABLE   = "MonitorFolderServer";
    public static final String COLUMNNAME_ID                        = "_id";
    public static final String COLUMNNAME_MONITORFOLDERSERVERID     = "MonitorFolderServerID";
    public static final String COLUMNNAME_TIMEUSED                  = "time_used";

    /**
     * Database creation SQL statement
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE if not exists " + TABLENAME_MONITORFOLDERSERVERTABLE +
            " (" + COLUMNNAME_ID + " INTEGER primary key autoincrement, " + COLUMNNAME_MONITORFOLDERSERVERID + " text not null, " +
            COLUMNNAME_TIMEUSED + " DATETIME not null);";

    /**
     * Returns true once the rows are copied and the table dropped, and false on null arguments or
     * any error. Columns are read without a presence check, so a missing column makes
     * getString(-1) throw. The error is logged and the table is not dropped.
     */
    public boolean beforeUpgradeVersion(SQLiteDatabase db, ArrayList<HashMap<String, Object>> dataArray)
    {
        boolean bResult = false;
        
        if(db == null || dataArray == null)
            return bResult;

        // Creating the table first lets the query succeed on a database that never had it; the
        // copy is then empty.
        db.execSQL(CREATE_TABLE_SQL);
        Cursor cursor = null;
        try {
            cursor = db.query(TABLENAME_MONITORFOLDERSERVERTABLE, null, null, null, null, null, COLUMNNAME_TIMEUSED+" DESC");

            if (cursor != null) {
                if (cursor.moveToFirst()) {

                    do{
                        HashMap<String, Object> dataObj = new HashMap<>();
                        String qgenieServerID =
                                cursor.getString(cursor.getColumnIndex(COLUMNNAME_MONITORFOLDERSERVERID));
                        dataObj.put(COLUMNNAME_MONITORFOLDERSERVERID, qgenieServerID);
                        String time_used = cursor.getString(cursor.getColumnIndex(COLUMNNAME_TIMEUSED));
                        dataObj.put(COLUMNNAME_TIMEUSED, time_used);
                        dataArray.add(dataObj);
                    
                        cursor.moveToNext();

                    } while(!cursor.isAfterLast());
                }
            }

            // Dropped only after every row is saved, so the rebuild can use the current
            // CREATE_TABLE_SQL.
            db.execSQL("DROP TABLE IF EXISTS " + TABLENAME_MONITORFOLDERSERVERTABLE);
            bResult = true;
        } catch (Exception e) {
            DebugLog.log(e);
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }

        return bResult;
    }

    /**
     * Creates the table if it does not exist before restoring the saved rows.
     */
    public boolean afterUpgradeVersion(SQLiteDatabase db, ArrayList<HashMap<String, Object>> dataArray)
    {
        // Returns true only when the list was non-empty and no exception occurred. An empty list
        // creates the table but returns false. The rows were saved in newest-first order, so the
        // reinserted rows get new _id values that rise as time_used falls, for example newest as 1
        // and oldest as 3.
        boolean bResult = false;
        
        if(db == null || dataArray == null)
            return bResult;

        if (dataArray != null) {
            try {
                // Inside the try, so a failed CREATE is logged and false is returned.
                db.execSQL(CREATE_TABLE_SQL);
                if (dataArray.size() > 0) {
                    for (int i = 0; i < dataArray.size(); i++) {
                        HashMap<String, Object> dataObj = dataArray.get(i);
                        ContentValues initialValues = new ContentValues();
                        // A missing value reaches the not-null column as null; insert then returns
                        // -1 and that row is silently skipped.
                        String qgenieServerID = (String) dataObj.get(COLUMNNAME_MONITORFOLDERSERVERID);
                        initialValues.put(COLUMNNAME_MONITORFOLDERSERVERID, qgenieServerID);
                        String timeUsed = (String) dataObj.get(COLUMNNAME_TIMEUSED);
                        initialValues.put(COLUMNNAME_TIMEUSED, timeUsed);
                        db.insert(TABLENAME_MONITORFOLDERSERVERTABLE, null, initialValues);
                    }
                    bResult = true;
                }
            } catch (Exception e) {
                DebugLog.log(e);
            }
        }

        return bResult;
    }
}
