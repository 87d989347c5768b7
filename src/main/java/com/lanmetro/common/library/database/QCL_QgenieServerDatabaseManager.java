/*
 * Gives read and write access to the QgenieServer table, keyed by server id. Inserts, and updates
 * by default, stamp time_used with the current local time, so queries list the most recently used
 * servers first. Each write method opens a writable database, runs one statement and closes the
 * database, with no exception handling. query returns an open cursor that the caller must close.
 */
package com.lanmetro.common.library.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;

public class QCL_QgenieServerDatabaseManager extends QCL_SQLiteDatabaseManager
{
    /**
     * Runs the create-if-not-exists statement while holding mDatabaseLock on both create and open,
     * so repeating it on every open is harmless.
     */
    public void onCreate(SQLiteDatabase database)
    {
       synchronized (mDatabaseLock) {
           database.execSQL(QCL_QgenieServerDatabase.CREATE_TABLE_SQL);
       }
    }

    public void onOpen(SQLiteDatabase database)
    {
        synchronized (mDatabaseLock) {
            database.execSQL(QCL_QgenieServerDatabase.CREATE_TABLE_SQL);
        }
    }

    /**
     * This is the only constructor, so callers must pass the database name and version themselves.
     */
    public QCL_QgenieServerDatabaseManager(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, name, factory, version);

    }

    public void deleteAll()
    {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(QCL_QgenieServerDatabase.TABLENAME_QGENIESERVERTABLE, null, null);
        db.close();
    }

    /**
     * Deletes every row with that server id, including any duplicates.
     */
    public void delete(String qgenieID)
    {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(QCL_QgenieServerDatabase.TABLENAME_QGENIESERVERTABLE, QCL_QgenieServerDatabase.COLUMNNAME_QGENIESERVERID + "=?", new String[]{qgenieID});
        db.close();
    }

    /**
     * Writes the current time into the caller's contentValues, replacing any time_used already
     * there. The row is added even if the id is already stored, because QgenieServerID has no
     * uniqueness constraint.
     */
    public void insert(ContentValues contentValues)
    {
        contentValues.put(QCL_QgenieServerDatabase.COLUMNNAME_TIMEUSED, getDateTimeNow());
        SQLiteDatabase db = getWritableDatabase();
        db.insert(QCL_QgenieServerDatabase.TABLENAME_QGENIESERVERTABLE, null, contentValues);
        db.close();
    }

    /**
     * Always restamps time_used, so the updated server moves to the top of the DESC order.
     */
    public void update(ContentValues contentValues, String qgenieID)
    {
        contentValues.put(QCL_QgenieServerDatabase.COLUMNNAME_TIMEUSED, getDateTimeNow());
        SQLiteDatabase db = getWritableDatabase();
        db.update(QCL_QgenieServerDatabase.TABLENAME_QGENIESERVERTABLE, contentValues, QCL_QgenieServerDatabase.COLUMNNAME_QGENIESERVERID + "=?", new String[]{qgenieID});
        db.close();
    }

    /**
     * When bUpdateTimeUsed is false, any time_used the caller supplied is written as is. Without
     * one, the column keeps its old value and the server keeps its place in the DESC order.
     */
    public void update(ContentValues contentValues, String qgenieID, boolean bUpdateTimeUsed)
    {
        if(bUpdateTimeUsed) {
            contentValues.put(QCL_QgenieServerDatabase.COLUMNNAME_TIMEUSED, getDateTimeNow());
        }
        SQLiteDatabase db = getWritableDatabase();
        db.update(QCL_QgenieServerDatabase.TABLENAME_QGENIESERVERTABLE, contentValues, QCL_QgenieServerDatabase.COLUMNNAME_QGENIESERVERID + "=?", new String[]{qgenieID});
        db.close();
    }

    /**
     * Returns all rows, newest first.
     */
    public Cursor query() {
        return query(null);
    }

    /**
     * A null id lists every server, and any other id lists only that server's rows. Both cases
     * sort by time_used DESC. The database is left open for the cursor.
     */
    public Cursor query(String qgnieServerID)
    {
        Cursor cursor = null;
        SQLiteDatabase db = getReadableDatabase();
        if(qgnieServerID == null)
        {
            cursor = db.query(QCL_QgenieServerDatabase.TABLENAME_QGENIESERVERTABLE, null, null, null, null, null, "time_used DESC");
        }
        else
        {
            cursor = db.query(QCL_QgenieServerDatabase.TABLENAME_QGENIESERVERTABLE, null, QCL_QgenieServerDatabase.COLUMNNAME_QGENIESERVERID + "=?", new String[]{qgnieServerID}, null, null, "time_used DESC");
        }
        return cursor;
    }

    /**
     * The cursor from query is closed here.
     */
    public int getQgenieServerDataCount()
    {
        // Counts rows by running the full query. The cursor is closed here, but the database is
        // not.
        int count = 0;
        Cursor cursor = query(null);
        count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Uses the default locale and time zone with 24-hour, zero-padded fields, so ten past nine in
     * the morning becomes 09:10:00.
     */
    private String getDateTimeNow()
    {
        String nowTime;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss" );
        Date date = new Date();

        nowTime = dateFormat.format( date );
        return nowTime;
    }
}
