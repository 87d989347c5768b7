/*
 * Opens the syncing-folder database at version 2 and offers insert, update, delete and query calls
 * on its single table, whose layout comes from QCL_SyncingFolderDatabase. Each write opens a
 * writable database, runs one statement and closes it. Each query returns an open Cursor that the
 * caller must close. insert, and update unless told otherwise, stamp time_used with the current
 * local time as "yyyy-MM-dd HH:mm:ss", and the queries sort on that value in descending order so
 * the most recently used folder comes first.
 */
package com.lanmetro.common.library.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanmetro.debugtools.DebugLog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class QCL_SyncingFolderDatabaseManager extends QCL_SQLiteOpenHelperManager{
    //region : Database information
    public static final int DATABASEVERSION_SYNCING_FOLDER_INFO = 2;
    public static final String DATABASENAME_SYNCING_FOLDER_INFO = "syncing_folder_info_db";
    /**
     * These names must match the columns in QCL_SyncingFolderDatabase.CREATE_TABLE_SQL.
     */
    private static final String TABLE = "SyncingFolderTable";
    private static final String SERVER_UNIQUE_ID = "server_unique_id";
    private static final String FOLDER_NAME = "syncing_folder_name";
    private static final String FOLDER_PATH = "syncing_folder_path";
    private static final String TIME_USED = "time_used";
    //endregion

    public QCL_SyncingFolderDatabaseManager(Context context, SQLiteDatabase.CursorFactory factory) {
        super(context, DATABASENAME_SYNCING_FOLDER_INFO, factory, DATABASEVERSION_SYNCING_FOLDER_INFO);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
        synchronized (mDatabaseLock) {
            db.execSQL(QCL_SyncingFolderDatabase.CREATE_TABLE_SQL);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        // A version 1 table lacks only is_local, so it is altered in place and keeps its rows. Any
        // other old version has its table dropped and rebuilt empty through onCreate.
        switch (oldVersion) {
            case 1:
                if (newVersion > 1) {
                    db.beginTransaction();
                    try {
                        upgradeDatabaseToVersion2(db);
                        // Reached only if the ALTER succeeds. On a Throwable the message is logged
                        // and the transaction is left unmarked as successful.
                        db.setTransactionSuccessful();
                    } catch (Throwable ex) {
                        DebugLog.log(ex.getMessage());
                    } finally {
                        dbEndTransactionWithProtection(db);
                    }
                }
                break;
            default:
                db.execSQL("DROP TABLE IF EXISTS " + TABLE);
                onCreate(db);
        }
    }

    private void upgradeDatabaseToVersion2(SQLiteDatabase db) {
        // Existing rows get is_local 0 from the column default.
        db.execSQL("ALTER TABLE " + TABLE + " ADD COLUMN " + QCL_SyncingFolderDatabase.COLUMNNAME_ISLOCAL + " INTEGER DEFAULT 0");
    }

    public void delete(String serverUniqueID) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE, SERVER_UNIQUE_ID + "=?", new String[]{serverUniqueID});
        db.close();
    }

    public void delete(String serverUniqueID, String folderName) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE, SERVER_UNIQUE_ID + "=? and " + FOLDER_NAME + "=?", new String[]{serverUniqueID, folderName});
        db.close();
    }

    public void deleteLocalItem(String serverUniqueID, String folderPath) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes only rows flagged local that also match this server id and path. The string "1"
        // matches the INTEGER column through SQLite's column affinity.
        db.delete(TABLE, SERVER_UNIQUE_ID + "=? and " + FOLDER_PATH + "=? and " + QCL_SyncingFolderDatabase.COLUMNNAME_ISLOCAL + "=?", new String[]{serverUniqueID, folderPath, "1"});
        db.close();
    }

    public void insert(ContentValues values) {
        String dateTimeNow = getDateTimeNow();
        // The caller's ContentValues object is modified, and any time_used it already held is
        // replaced.
        values.put(TIME_USED, dateTimeNow);
        SQLiteDatabase db = this.getWritableDatabase();
        db.insert(TABLE, null, values);
        db.close();
    }

    public void update(ContentValues values, String serverUniqueID) {
        String dateTimeNow = getDateTimeNow();
        values.put(TIME_USED, dateTimeNow);
        SQLiteDatabase db = this.getWritableDatabase();
        // Updates every row with this server id, across all of its folders.
        db.update(TABLE, values, SERVER_UNIQUE_ID + "=?", new String[]{serverUniqueID});
        db.close();
    }

    /**
     * When needDateTime is false, time_used changes only if the caller put it in values.
     */
    public void update(ContentValues values, String serverUniqueID, boolean needDateTime) {
        if(needDateTime) {
            String dateTimeNow = getDateTimeNow();
            values.put(TIME_USED, dateTimeNow);
        }
        SQLiteDatabase db = this.getWritableDatabase();
        db.update(TABLE, values, SERVER_UNIQUE_ID + "=?", new String[]{serverUniqueID});
        db.close();
    }

    public Cursor query() {
        return query(null);
    }

    public Cursor query(String serverUniqueID) {
        SQLiteDatabase db = this.getReadableDatabase();
        // A null id returns every row. An empty string is still used as a filter, unlike in the
        // two-argument overload.
        return ((serverUniqueID == null)
                ? db.query(TABLE, null, null, null, null, null, TIME_USED + " DESC")
                : db.query(TABLE, null, SERVER_UNIQUE_ID + "=?", new String[]{serverUniqueID}, null, null, TIME_USED + " DESC"));
    }

    public Cursor query(String serverUniqueID, String folderName) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        // Returns null when either argument is null or empty.
        if (serverUniqueID != null && !serverUniqueID.equals("") && folderName != null && !folderName.equals("")) {
            cursor = db.query(TABLE, null, SERVER_UNIQUE_ID + "=? and " + FOLDER_NAME + "=?",
                    new String[]{serverUniqueID, folderName}, null, null, TIME_USED + " DESC");
        }
        return cursor;
    }

    public int getDataCount()
    {
        // Counts every row by running the unfiltered query.
        Cursor cursor=this.query(null);
        return cursor.getCount();
    }

    private String getDateTimeNow() {
        // Uses the default time zone. Because fields are zero-padded and run from the largest unit
        // to the smallest, string order equals time order, which the DESC sorts rely on.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        return dateFormat.format(date);
    }
}
