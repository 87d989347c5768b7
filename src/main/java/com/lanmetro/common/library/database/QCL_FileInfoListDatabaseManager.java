/*
 * Reads and writes the fileinfolist table defined by QCL_FileInfoListDatabase, using that class's
 * table and column constants for every clause. Each write opens a writable handle, runs a single
 * delete, insert or update and closes it. Inserts always stamp time_used; updates stamp it always
 * or on request. Every query overload funnels into query(serverID, fileName), which picks a where
 * clause from which arguments are null and always sorts by time_used, newest first. The count
 * helpers read the size of such a cursor and then close it.
 */
package com.lanmetro.common.library.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;

public class QCL_FileInfoListDatabaseManager extends QCL_SQLiteDatabaseManager {

    /**
     * Construction
     * @param context android.content.Context
     * @param name file name
     * @param factory cursor factory
     * @param version database version
     */
    public QCL_FileInfoListDatabaseManager(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Construction
     * @param context android.content.Context
     */
    public QCL_FileInfoListDatabaseManager(Context context) {
        // Same default name and version source as the other managers built on
        // QCL_SQLiteDatabaseManager, so this table lives in whatever file those helpers name.
        super(context, getDefaultDatabaseName(context), null, getDefaultDatabaseVersion(context));
    }

    /**
     * Matches on file name alone, so the file is removed for every server that lists it.
     */
    public void deleteByFileName(String fileName) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(QCL_FileInfoListDatabase.TABLENAME_FILEINFOTABLE,
                QCL_FileInfoListDatabase.COLUMNNAME_FILE_NAME + "=?",
                new String[]{fileName});
        db.close();
    }

    public void deleteByServerID(String serverID) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(QCL_FileInfoListDatabase.TABLENAME_FILEINFOTABLE,
                QCL_FileInfoListDatabase.COLUMNNAME_SERVER_ID + "=?",
                new String[]{serverID});
        db.close();
    }

    /**
     * Removes all rows while keeping the table.
     */
    public void deleteAll() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(QCL_FileInfoListDatabase.TABLENAME_FILEINFOTABLE,
                null,
                null);
        db.close();
    }

    public void delete(String serverID, String fileName) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(QCL_FileInfoListDatabase.TABLENAME_FILEINFOTABLE,
                QCL_FileInfoListDatabase.COLUMNNAME_SERVER_ID + "=? and " + QCL_FileInfoListDatabase.COLUMNNAME_FILE_NAME + "=?",
                new String[]{serverID, fileName});
        db.close();
    }

    public void insert(ContentValues values) {
        // The caller's ContentValues is changed in place; any time_used it already held is
        // replaced by the current time.
        values.put(QCL_FileInfoListDatabase.COLUMNNAME_TIMEUSED, getDateTimeNow());
        SQLiteDatabase db = getWritableDatabase();
        db.insert(QCL_FileInfoListDatabase.TABLENAME_FILEINFOTABLE, null, values);
        db.close();
    }

    /**
     * Matches on file name alone, so every server's row for that file gets the values and the same
     * new time_used.
     */
    public void update(ContentValues values, String fileName) {
        values.put(QCL_FileInfoListDatabase.COLUMNNAME_TIMEUSED, getDateTimeNow());
        SQLiteDatabase db = getWritableDatabase();
        db.update(QCL_FileInfoListDatabase.TABLENAME_FILEINFOTABLE, values,
                QCL_FileInfoListDatabase.COLUMNNAME_FILE_NAME + "=?",
                new String[]{fileName});
        db.close();
    }

    public void update(ContentValues values, String serverID, String fileName) {
        values.put(QCL_FileInfoListDatabase.COLUMNNAME_TIMEUSED, getDateTimeNow());
        SQLiteDatabase db = getWritableDatabase();
        db.update(QCL_FileInfoListDatabase.TABLENAME_FILEINFOTABLE, values,
                QCL_FileInfoListDatabase.COLUMNNAME_SERVER_ID + "=? and " +
                        QCL_FileInfoListDatabase.COLUMNNAME_FILE_NAME + "=?",
                new String[]{serverID, fileName});
        db.close();
    }

    /**
     * Same match as update(values, fileName), but time_used is only refreshed when changeTimeUsed
     * is true, so a caller can change other columns without moving the row in the time_used
     * ordering.
     */
    public void update(ContentValues values, String fileName, boolean changeTimeUsed) {
        if(changeTimeUsed) {
            values.put(QCL_FileInfoListDatabase.COLUMNNAME_TIMEUSED, getDateTimeNow());
        }

        SQLiteDatabase db = getWritableDatabase();
        db.update(QCL_FileInfoListDatabase.TABLENAME_FILEINFOTABLE, values, QCL_FileInfoListDatabase.COLUMNNAME_FILE_NAME + "=?", new String[]{fileName});
        db.close();
    }

    /**
     * The narrowest update: one server's row for one file, with time_used refreshed only on
     * request.
     */
    public void update(ContentValues values, String serverID, String fileName, boolean changeTimeUsed) {
        if(changeTimeUsed) {
            values.put(QCL_FileInfoListDatabase.COLUMNNAME_TIMEUSED, getDateTimeNow());
        }

        SQLiteDatabase db = getWritableDatabase();
        db.update(QCL_FileInfoListDatabase.TABLENAME_FILEINFOTABLE, values,
                QCL_FileInfoListDatabase.COLUMNNAME_SERVER_ID + "=? and " + QCL_FileInfoListDatabase.COLUMNNAME_FILE_NAME + "=?", new String[]{serverID, fileName});
        db.close();
    }

    /**
     * Passing null for both filters selects every row.
     */
    public Cursor queryAll() {
        return query(null, null);
    }

    public Cursor query(String serverID){
        return query(serverID, null);
    }

    public Cursor queryByFileName(String fileName) {
        return query(null, fileName);
    }

    /**
     * The caller owns the returned cursor and must close it; the database handle is left open for
     * the cursor to read from.
     */
    public Cursor query(String serverID, String fileName) {
        Cursor cursor = null;
        SQLiteDatabase db = getReadableDatabase();
        // Null arguments drop their condition: serverID "S1" with fileName null matches only
        // server_id, both set matches the pair, both null returns all rows; every branch is sorted
        // by time_used descending.
        cursor = (serverID == null && fileName == null) ?
                db.query(QCL_FileInfoListDatabase.TABLENAME_FILEINFOTABLE,
                        null,
                        null,
                        null,
                        null,
                        null,
                        QCL_FileInfoListDatabase.COLUMNNAME_TIMEUSED + " DESC")
                : (serverID != null && fileName == null) ?
                db.query(QCL_FileInfoListDatabase.TABLENAME_FILEINFOTABLE,
                        null,
                        QCL_FileInfoListDatabase.COLUMNNAME_SERVER_ID + "=?",
                        new String[] { serverID },
                        null,
                        null,
                        QCL_FileInfoListDatabase.COLUMNNAME_TIMEUSED + " DESC")
                : (serverID == null && fileName != null) ?
                db.query(QCL_FileInfoListDatabase.TABLENAME_FILEINFOTABLE,
                        null,
                        QCL_FileInfoListDatabase.COLUMNNAME_FILE_NAME + "=?",
                        new String[] { fileName },
                        null,
                        null,
                        QCL_FileInfoListDatabase.COLUMNNAME_TIMEUSED + " DESC")
                :  db.query(QCL_FileInfoListDatabase.TABLENAME_FILEINFOTABLE,
                null,
                QCL_FileInfoListDatabase.COLUMNNAME_SERVER_ID + "=? and " + QCL_FileInfoListDatabase.COLUMNNAME_FILE_NAME + "=?",
                new String[] {serverID, fileName },
                null,
                null,
                QCL_FileInfoListDatabase.COLUMNNAME_TIMEUSED + " DESC"
        );
        return cursor;
    }

    /**
     * query(null) resolves to the single-argument overload, which passes null for both filters, so
     * every row is counted.
     */
    public int getAllFileInfoListDataCount() {
        int count = 0;
        Cursor cursor = query(null);
        if(cursor != null) {
            count = cursor.getCount();
        }

        // Closing the cursor here is needed because query leaves it open for its caller.
        cursor.close();
        return count;
    }

    /**
     * A null serverID here also counts all rows, since query(null) selects everything.
     */
    public int getFileInfoListDataCountByServerID(String serverID) {
        Cursor cursor = query(serverID);

        int count = 0;
        if(cursor != null) {
            count = cursor.getCount();
        }

        cursor.close();
        return count;
    }

    /**
     * Produces "yyyy-MM-dd HH:mm:ss" text, whose field order makes string sorting match time order
     * for the time_used DESC queries.
     */
    private String getDateTimeNow() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        String strDate = sdf.format(date);
        return strDate;
    }
}
