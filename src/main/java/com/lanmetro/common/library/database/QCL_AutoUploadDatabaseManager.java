/*
 * Runs single operations on the photo auto-upload task table, each opening the database through
 * the base helper and closing it when done. Writes stamp insert_time with the current local time.
 * Update and delete find a task by its server id, file name, local path and remote folder, and
 * update also matches the file size. Queries return open cursors ordered by insert_time or by a
 * column the caller names, and the caller must close them.
 */
package com.lanmetro.common.library.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanmetro.debugtools.DebugLog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class QCL_AutoUploadDatabaseManager extends QCL_SQLiteDatabaseManager
{
    public QCL_AutoUploadDatabaseManager(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, name, factory, version);
    }

    /**
     * Uses the base class's default name and version for the context, the same defaults the
     * monitor-folder manager uses.
     */
    public QCL_AutoUploadDatabaseManager(Context context)
    {
        super(context, getDefaultDatabaseName(context), null, getDefaultDatabaseVersion(context));
    }

    /**
     * Overwrites any insert_time in values with the current time, so the caller cannot set it.
     * Returns true when SQLite assigned a row id and false when insert returned -1, for example
     * when values lacks a not-null column.
     */
    public boolean insert(ContentValues values)
    {
        boolean ret = false;
        values.put(QCL_AutoUploadDatabase.COLUMNNAME_INSERT_TIME, getDateTimeNow());
        SQLiteDatabase db = getWritableDatabase();
        if(db.insert(QCL_AutoUploadDatabase.TABLENAME_PHOTOAUTOUPLOADINFOTABLE, null, values) != -1)
        {
            ret = true;
        }
        db.close();
        return ret;
    }

    /**
     * The five match values are read back out of values, so values must hold the key columns, and
     * the update rewrites them with the same values. With updateTime true, insert_time becomes now
     * and the task moves to the end of queryAll's ascending order. Returns true when at least one
     * row changed; several tasks with identical keys are all updated.
     */
    public boolean update(ContentValues values, boolean updateTime)
    {
        boolean returnValue = false;
        if(updateTime){
            values.put(QCL_AutoUploadDatabase.COLUMNNAME_INSERT_TIME, getDateTimeNow());
        }
        SQLiteDatabase db = getWritableDatabase();
        // Each key is cast to String, so a key column put in as another type throws
        // ClassCastException before the update runs.
        int nRows = db.update(QCL_AutoUploadDatabase.TABLENAME_PHOTOAUTOUPLOADINFOTABLE, values, QCL_AutoUploadDatabase.COLUMNNAME_SERVER_ID+"=? and "+QCL_AutoUploadDatabase.COLUMNNAME_LOCAL_FILE_TOTAL_SIZE+"=? and "+
            QCL_AutoUploadDatabase.COLUMNNAME_UPLOAD_FILE_NAME+"=? and "+QCL_AutoUploadDatabase.COLUMNNAME_UPLOAD_FILE_PATH+"=? and "+
            QCL_AutoUploadDatabase.COLUMNNAME_UPLOAD_DEST_FOLDER+"=?",
            new String[]{(String) values.get(QCL_AutoUploadDatabase.COLUMNNAME_SERVER_ID),
            (String) values.get(QCL_AutoUploadDatabase.COLUMNNAME_LOCAL_FILE_TOTAL_SIZE),
            (String) values.get(QCL_AutoUploadDatabase.COLUMNNAME_UPLOAD_FILE_NAME),
            (String) values.get(QCL_AutoUploadDatabase.COLUMNNAME_UPLOAD_FILE_PATH),
            (String) values.get(QCL_AutoUploadDatabase.COLUMNNAME_UPLOAD_DEST_FOLDER)});
        DebugLog.log("nRows: "+nRows);
        if(nRows > 0)
            returnValue = true;
        db.close();
        return returnValue;
    }

    /**
     * Matches without the file size, so every size recorded for the same file, server and folder
     * is removed; returns true when one or more rows were deleted.
     */
    public boolean delete(String serverID, String localFileName, String localFilePath, String remoteFolderPath)
    {
        boolean returnValue = false;
        SQLiteDatabase db = getWritableDatabase();
        int nRows = db.delete(QCL_AutoUploadDatabase.TABLENAME_PHOTOAUTOUPLOADINFOTABLE, QCL_AutoUploadDatabase.COLUMNNAME_SERVER_ID+"=? and "+
            QCL_AutoUploadDatabase.COLUMNNAME_UPLOAD_FILE_NAME+"=? and "+QCL_AutoUploadDatabase.COLUMNNAME_UPLOAD_FILE_PATH+"=? and "+
            QCL_AutoUploadDatabase.COLUMNNAME_UPLOAD_DEST_FOLDER+"=?",
            new String[]{serverID,
            localFileName,
            localFilePath,
            remoteFolderPath});
        if(nRows > 0)
            returnValue = true;
        db.close();
        return returnValue;
    }


    /**
     * Removes every task for the server without checking the id first, unlike deleteAllByServerID.
     */
    public void delete(String serverId){
        SQLiteDatabase db = getWritableDatabase();
        db.delete(QCL_AutoUploadDatabase.TABLENAME_PHOTOAUTOUPLOADINFOTABLE, QCL_AutoUploadDatabase.COLUMNNAME_SERVER_ID+"=?",new String[]{serverId});
        db.close();
    }

    /**
     * This removes every row but keeps the table, so later queries see an empty table.
     */
    public void deleteAll()
    {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(QCL_AutoUploadDatabase.TABLENAME_PHOTOAUTOUPLOADINFOTABLE, null, null);
        db.close();
    }


    public void deleteAllByServerID(String serverID)
    {
        // A null or empty id deletes nothing and does not open the database.
        if(serverID == null || serverID.equals(""))
            return;
        SQLiteDatabase db = getWritableDatabase();
        int rowsDeleted = db.delete(QCL_AutoUploadDatabase.TABLENAME_PHOTOAUTOUPLOADINFOTABLE, QCL_AutoUploadDatabase.COLUMNNAME_SERVER_ID+"=?",new String[]{serverID});
        DebugLog.log("deleteAllTaskByServerID: "+rowsDeleted);
        db.close();
    }


    public void deleteByTaskStatus(String value)
    {
        // Uses the same guard for the status value; the match is exact string equality on
        // upload_task_status.
        if(value == null || value.equals(""))
            return;
        SQLiteDatabase db = getWritableDatabase();
        int rowsDeleted = db.delete(QCL_AutoUploadDatabase.TABLENAME_PHOTOAUTOUPLOADINFOTABLE, QCL_AutoUploadDatabase.COLUMNNAME_UPLOAD_TASK_STATUS+"=?",new String[]{value});
        DebugLog.log("rowsDeleted: "+rowsDeleted);
        db.close();
    }

    /**
     * The database is left open because the returned cursor still reads from it; the oldest task
     * comes first.
     */
    public Cursor queryAll()
    {
        SQLiteDatabase db = getReadableDatabase();
        return db.query(QCL_AutoUploadDatabase.TABLENAME_PHOTOAUTOUPLOADINFOTABLE,
                null, null, null, null, null, QCL_AutoUploadDatabase.COLUMNNAME_INSERT_TIME+" ASC");
    }

    public Cursor query(String orderBy, boolean defaultAsc)
    {
        SQLiteDatabase db = getReadableDatabase();
        String orderByString = orderBy;
        // orderBy is pasted into the SQL as given, so it must name a column;
        // query("upload_file_name", false) orders by "upload_file_name DESC".
        orderByString = orderByString+((defaultAsc)?" ASC":" DESC");
        return db.query(QCL_AutoUploadDatabase.TABLENAME_PHOTOAUTOUPLOADINFOTABLE,
                null, null, null, null, null, orderByString);
    }

    /**
     * Returns -1 when the query gave no cursor, otherwise the row count; the ordering does not
     * change the count.
     */
    public int getCount()
    {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(QCL_AutoUploadDatabase.TABLENAME_PHOTOAUTOUPLOADINFOTABLE,
                null, null, null, null, null, QCL_AutoUploadDatabase.COLUMNNAME_INSERT_TIME+" ASC");
        int nCount = -1;
        if(cursor != null)
        {
            nCount = cursor.getCount();
            cursor.close();
        }
        db.close();
        return nCount;
    }

    private String getDateTimeNow()
    {
        // This pattern sorts as text in time order, which the insert_time ORDER BY clauses rely
        // on; the time is in the device's default time zone.
        SimpleDateFormat dateFormat =
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        return dateFormat.format(date);
    }
}
