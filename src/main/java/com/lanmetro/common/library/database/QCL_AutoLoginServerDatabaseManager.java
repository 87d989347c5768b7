/*
 * Wraps reads and writes on the AutoLogin table, keyed by AutoLoginID. Each write opens the
 * writable database, runs a single statement and closes the database again. insert and update
 * stamp time_used with the current time, and queries sort on that column to return the newest rows
 * first. Cursors from query stay open and belong to the caller, except in
 * getAutoLoginServerDataCount, which closes its own.
 */
package com.lanmetro.common.library.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;

public class QCL_AutoLoginServerDatabaseManager extends QCL_SQLiteDatabaseManager
{
    public QCL_AutoLoginServerDatabaseManager(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, name, factory, version);
    }
    
    /**
     * Takes the database name and version from the inherited static helpers, so every manager
     * built this way opens the same file.
     */
    public QCL_AutoLoginServerDatabaseManager(Context context)
    {
        super(context, getDefaultDatabaseName(context), null, getDefaultDatabaseVersion(context));
    }

    public void deleteAll()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(QCL_AutoLoginServerDatabase.TABLENAME_AUTOLOGINSERVERTABLE, null, null);
        db.close();
    }
    
    /**
     * Removes every row whose AutoLoginID matches; an unknown id deletes nothing.
     */
    public void delete(String autoLoginId)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(QCL_AutoLoginServerDatabase.TABLENAME_AUTOLOGINSERVERTABLE, QCL_AutoLoginServerDatabase.COLUMNNAME_AUTOLOGINID + "=?", new String[]{autoLoginId});
        db.close();
    }

    public void insert(ContentValues values)
    {
        // This writes into the caller's ContentValues object, so the caller sees time_used set
        // after the call.
        values.put(QCL_AutoLoginServerDatabase.COLUMNNAME_TIMEUSED, getDateTimeNow());
        SQLiteDatabase db = this.getWritableDatabase();
        db.insert(QCL_AutoLoginServerDatabase.TABLENAME_AUTOLOGINSERVERTABLE, null, values);
        db.close();
    }

    /**
     * Changes every row with the given id and inserts nothing when no row matches.
     */
    public void update(ContentValues values, String autoLoginId)
    {
        values.put(QCL_AutoLoginServerDatabase.COLUMNNAME_TIMEUSED, getDateTimeNow());
        SQLiteDatabase db = this.getWritableDatabase();
        db.update(QCL_AutoLoginServerDatabase.TABLENAME_AUTOLOGINSERVERTABLE, values, QCL_AutoLoginServerDatabase.COLUMNNAME_AUTOLOGINID + "=?", new String[]{autoLoginId});
        db.close();
    }
    
    /**
     * When updateTimeUsed is false, time_used keeps its stored value, so the row does not move up
     * in the newest-first order.
     */
    public void update(ContentValues values, String autoLoginId, boolean updateTimeUsed)
    {
        if(updateTimeUsed)
            values.put(QCL_AutoLoginServerDatabase.COLUMNNAME_TIMEUSED, getDateTimeNow());
        SQLiteDatabase db = this.getWritableDatabase();
        db.update(QCL_AutoLoginServerDatabase.TABLENAME_AUTOLOGINSERVERTABLE, values, QCL_AutoLoginServerDatabase.COLUMNNAME_AUTOLOGINID + "=?", new String[]{autoLoginId});
        db.close();
    }

    public Cursor query()
    {
        return query(null);
    }
    
    /**
     * A null id selects all rows. The database is not closed here because the returned cursor
     * still reads from it.
     */
    public Cursor query(String autoLoginId)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        if(autoLoginId == null)
            return db.query(QCL_AutoLoginServerDatabase.TABLENAME_AUTOLOGINSERVERTABLE, null, null, null, null, null, QCL_AutoLoginServerDatabase.COLUMNNAME_TIMEUSED + " DESC");
        else
            return db.query(QCL_AutoLoginServerDatabase.TABLENAME_AUTOLOGINSERVERTABLE, null, QCL_AutoLoginServerDatabase.COLUMNNAME_AUTOLOGINID + "=?", new String[]{autoLoginId}, null, null, QCL_AutoLoginServerDatabase.COLUMNNAME_TIMEUSED + " DESC");
    }
    
    public int getAutoLoginServerDataCount()
    {
        int count = 0;
        // This cursor is closed once it is counted.
        Cursor cursor = this.query(null);
        count = cursor.getCount();
        cursor.close();
        return count;
    }
    
    /**
     * Fields are zero-padded and use a 24-hour clock, so comparing these strings as text orders
     * them by time, which the DESC sorts depend on. Times are taken in the default time zone.
     */
    private String getDateTimeNow()
    {
        String DATE_FORMAT_NOW = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW);
        Date date = new java.util.Date();
        String strDateNow = sdf.format(date);
        return strDateNow;
    }
}
