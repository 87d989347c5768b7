/*
 * Keeps the folders chosen for auto-upload monitoring in their own table in the default database.
 * The table is created whenever the database is created or opened, so the other methods can rely
 * on it. Inserts stamp time_used with the current local time, deletes match on the full path, and
 * reads return an open cursor over all rows.
 */
package com.lanmetro.common.library.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanmetro.debugtools.DebugLog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * database table for auto upload monitor folder selected
 * */
public class QCL_AutoUploadMonitorFolderSelectDatabaseManager extends QCL_SQLiteDatabaseManager{

    public QCL_AutoUploadMonitorFolderSelectDatabaseManager(Context context, String name,
                                                      SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public QCL_AutoUploadMonitorFolderSelectDatabaseManager(Context context) {
        super(context, getDefaultDatabaseName(context), null, getDefaultDatabaseVersion(context));
    }

    /**
     * Both hooks run under the base class's mDatabaseLock, and CREATE TABLE if not exists makes
     * the repeat in onOpen harmless while covering a database first created without this table.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        synchronized(mDatabaseLock) {
            db.execSQL(QCL_AutoUploadMonitorFolderSelectDatabase.CREATE_TABLE_SQL);
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        synchronized(mDatabaseLock) {
            db.execSQL(QCL_AutoUploadMonitorFolderSelectDatabase.CREATE_TABLE_SQL);
        }
    }

    public void deleteAll(){
        SQLiteDatabase database = getWritableDatabase();
        database.delete(QCL_AutoUploadMonitorFolderSelectDatabase.TABLENAME_AUTOUPLOAD_MONITORFOLDER, null, null);
        database.close();
    }

    /**
     * Any time_used the caller set is replaced. On an exception the error is logged and the helper
     * closed, and the caller is not told that the insert failed.
     */
    public void insert(ContentValues contentValues){
        try {
            contentValues.put(QCL_AutoUploadMonitorFolderSelectDatabase.COLUMNNAME_TIMEUSED,getDateTimeNow());
            SQLiteDatabase database = getWritableDatabase();
            database.insert(QCL_AutoUploadMonitorFolderSelectDatabase.TABLENAME_AUTOUPLOAD_MONITORFOLDER, null,
                    contentValues);
            database.close();
        }catch(Exception e)
        {
            DebugLog.log(e);
            close();
        }
    }

    /**
     * Deletes every row with exactly this path; an unknown path changes nothing.
     */
    public void delete(String folderFullpath){
        try {
            SQLiteDatabase database = getWritableDatabase();
            database.delete(QCL_AutoUploadMonitorFolderSelectDatabase.TABLENAME_AUTOUPLOAD_MONITORFOLDER,
                    QCL_AutoUploadMonitorFolderSelectDatabase.COLUMNNAME_SERVER_FOLDER_FULLPATH + "=?",
                    new String[]{folderFullpath});
            database.close();
        }catch(Exception e)
        {
            DebugLog.log(e);
            close();
        }
    }

    /**
     * Both shortcuts reach query(null), so they return every row, or null after a logged failure.
     */
    public Cursor queryAll(){
        return query();
    }

    public Cursor query(){
        return query(null);
    }

    /**
     * Returns all rows when the argument is null, otherwise null.
     * */
    public Cursor query(String whereClause){
        // The cursor has no ordering, and the database stays open for it, so the caller must close
        // the cursor.
        Cursor cursor = null;
        try {
            SQLiteDatabase database = getReadableDatabase();
            if( whereClause == null)
            {
                cursor = database.query(QCL_AutoUploadMonitorFolderSelectDatabase.TABLENAME_AUTOUPLOAD_MONITORFOLDER,
                        null, null, null, null, null, null);
            }
        }catch(Exception e)
        {
            DebugLog.log(e);
            close();
        }
        return cursor;
    }


    private String getDateTimeNow()
    {
        // Uses the same format as the upload manager, in the device's default time zone.
        SimpleDateFormat dateFormat =
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        return dateFormat.format(date);
    }
}
