/*
 * Reads and writes the MonitorFolderServer table, defined by QCL_MonitorFolderServerDatabase,
 * through the shared helper base. Insert and update stamp time_used with the current local time,
 * and queries return rows newest first. Unlike the other managers, it has no try/catch, so
 * database exceptions reach the caller, and a database handle opened before a failure is left
 * open.
 */
package com.lanmetro.common.library.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;

public class QCL_MonitorFolderServerDatabaseManager extends QCL_SQLiteDatabaseManager {

    @Override
    public void onCreate(SQLiteDatabase mySQLiteDatabase) {

        synchronized (mDatabaseLock) {

            // Holds the inherited mDatabaseLock while creating the table.
            mySQLiteDatabase.execSQL(QCL_MonitorFolderServerDatabase.CREATE_TABLE_SQL);
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {

        synchronized (mDatabaseLock) {

            // Recreates the table if it is missing on each open, so the queries below never meet a
            // missing table.
            db.execSQL(QCL_MonitorFolderServerDatabase.CREATE_TABLE_SQL);
        }
    }

    public QCL_MonitorFolderServerDatabaseManager(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {

        super(context, name, factory, version);
    }

    /**
     * Empties the table. A null where clause makes SQLiteDatabase delete every row.
     */
    public void deleteAll() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(QCL_MonitorFolderServerDatabase.TABLENAME_MONITORFOLDERSERVERTABLE, null, null);
        db.close();
    }

    /**
     * Deletes every row whose MonitorFolderServerID equals the argument.
     */
    public void delete(String monitorFolderServerID) {

        SQLiteDatabase db = getWritableDatabase();
        db.delete(QCL_MonitorFolderServerDatabase.TABLENAME_MONITORFOLDERSERVERTABLE, QCL_MonitorFolderServerDatabase.COLUMNNAME_MONITORFOLDERSERVERID+"=?", new String[] { monitorFolderServerID });
        db.close();
    }

    /**
     * Overwrites any time_used in cv, changing the caller's object, before inserting.
     */
    public void insert(ContentValues cv) {

        cv.put(QCL_MonitorFolderServerDatabase.COLUMNNAME_TIMEUSED, getDateTimeNow());
        SQLiteDatabase db = getWritableDatabase();
        db.insert(QCL_MonitorFolderServerDatabase.TABLENAME_MONITORFOLDERSERVERTABLE, null, cv);
        db.close();
    }

    /**
     * Stamps time_used, then updates every row with this id; no match changes nothing.
     */
    public void update(ContentValues cv, String serverID) {

        cv.put(QCL_MonitorFolderServerDatabase.COLUMNNAME_TIMEUSED, getDateTimeNow());
        SQLiteDatabase db = getWritableDatabase();
        db.update(QCL_MonitorFolderServerDatabase.TABLENAME_MONITORFOLDERSERVERTABLE, cv, QCL_MonitorFolderServerDatabase.COLUMNNAME_MONITORFOLDERSERVERID+"=?", new String[] { serverID });

        db.close();
    }

    /**
     * With update_time_used false, time_used keeps its stored value unless cv sets it.
     */
    public void update(ContentValues cv, String serverID, boolean update_time_used) {

        if(update_time_used)
            cv.put(QCL_MonitorFolderServerDatabase.COLUMNNAME_TIMEUSED, getDateTimeNow());

        SQLiteDatabase db = getWritableDatabase();

        db.update(QCL_MonitorFolderServerDatabase.TABLENAME_MONITORFOLDERSERVERTABLE, cv, QCL_MonitorFolderServerDatabase.COLUMNNAME_MONITORFOLDERSERVERID+"=?", new String[] { serverID });

        db.close();
    }

    public Cursor query() {

        return query(null);
    }

    /**
     * A null id returns all rows, otherwise only matching ones, newest first because the stamp is
     * fixed-width text. The caller must close the cursor.
     */
    public Cursor query(String monitorFolderServerID) {

        Cursor cursor;
        SQLiteDatabase db = getReadableDatabase();

        if(monitorFolderServerID == null){
            cursor = db.query(QCL_MonitorFolderServerDatabase.TABLENAME_MONITORFOLDERSERVERTABLE, null, null,
                    null, null, null, QCL_MonitorFolderServerDatabase.COLUMNNAME_TIMEUSED+" DESC");
        }else{
            cursor = db.query(QCL_MonitorFolderServerDatabase.TABLENAME_MONITORFOLDERSERVERTABLE, null,
                    QCL_MonitorFolderServerDatabase.COLUMNNAME_MONITORFOLDERSERVERID+"=?", new String[] { monitorFolderServerID }, null, null,
                    QCL_MonitorFolderServerDatabase.COLUMNNAME_TIMEUSED+" DESC");
        }
        return cursor;
    }

    /**
     * The cursor is closed once it is counted, and a failed query throws.
     */
    public int getMonitorFolderServerDataCount() {

        // Uses the unfiltered query, so the count covers every row in the table.
        Cursor cursor = query(null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Formats the current time in the default time zone as yyyy-MM-dd HH:mm:ss. A new formatter is
     * created per call.
     */
    private String getDateTimeNow()
    {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        final Date currentTime = new Date();

        return sdf.format(currentTime);
    }

}
