/*
 * Manages a table of server ids together with the time each was last used. Inserts and most
 * updates stamp time_used with the current local time. Queries sort by time_used descending, so
 * the most recently used server comes first. Write methods open and close the database on each
 * call, while query returns an open Cursor that the caller closes.
 */
package com.lanmetro.common.library.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;

public class QCL_OpeninServerDatabaseManager extends QCL_SQLiteDatabaseManager{

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        synchronized (mDatabaseLock)
        {
            db.execSQL(QCL_OpeninServerDatabase.CREATE_TABLE_SQL);
        }
    }

    /**
     * Repeating the IF NOT EXISTS statement on open gives an existing database file this table if
     * it lacks it.
     */
    @Override
    public void onOpen(SQLiteDatabase db)
    {
        synchronized (mDatabaseLock)
        {
            db.execSQL(QCL_OpeninServerDatabase.CREATE_TABLE_SQL);
        }
    }

    public QCL_OpeninServerDatabaseManager(Context context, String name,
                                           SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, name, factory, version);
    }

    public void deleteAll() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(QCL_OpeninServerDatabase.TABLENAME_OPENINSERVERTABLE, null, null);
        db.close();
    }

    /**
     * Removes every row with this id; OpeninServerID is not unique, so any duplicates go as well.
     */
    public void delete(String openinserver_id) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(QCL_OpeninServerDatabase.TABLENAME_OPENINSERVERTABLE,
                QCL_OpeninServerDatabase.COLUMNNAME_OPENINSERVERID + "=?",
                new String[]{
                        openinserver_id,
                });
        db.close();
    }

    public void insert(ContentValues values)
    {
        // The insert always stamps time_used, which the schema requires to be non-null.
        String timeUsed = getDateTimeNow();
        values.put(QCL_OpeninServerDatabase.COLUMNNAME_TIMEUSED, timeUsed);

        SQLiteDatabase db = getWritableDatabase();
        db.insert(QCL_OpeninServerDatabase.TABLENAME_OPENINSERVERTABLE, null, values);
        db.close();
    }

    public void update(ContentValues values,String id)
    {
        String timeUsed = getDateTimeNow();
        values.put(QCL_OpeninServerDatabase.COLUMNNAME_TIMEUSED,timeUsed);

        SQLiteDatabase db = getWritableDatabase();
        db.update(QCL_OpeninServerDatabase.TABLENAME_OPENINSERVERTABLE, values, QCL_OpeninServerDatabase.COLUMNNAME_OPENINSERVERID + "=?", new String[]{id});
        db.close();
    }


    /**
     * With isAddtime false, time_used keeps its stored value unless values sets it.
     */
    public void update(ContentValues values,String id,boolean isAddtime)
    {
        if (isAddtime)
        {
            String timeUsed = getDateTimeNow();
            values.put(QCL_OpeninServerDatabase.COLUMNNAME_TIMEUSED, timeUsed);
        }
        SQLiteDatabase db = getWritableDatabase();
        db.update(QCL_OpeninServerDatabase.TABLENAME_OPENINSERVERTABLE, values, QCL_OpeninServerDatabase.COLUMNNAME_OPENINSERVERID + "=?", new String[]{id});
        db.close();
    }

    public Cursor query()
    {
        return query(null);
    }

    public Cursor query(String id)
    {
        Cursor cursor = null;
        SQLiteDatabase db = getReadableDatabase();
        // A null id lists every server; otherwise only rows with that id are returned, still
        // newest first.
        if (id == null)
        {
            cursor = db.query(QCL_OpeninServerDatabase.TABLENAME_OPENINSERVERTABLE, null, null, null, null, null,
                    QCL_OpeninServerDatabase.COLUMNNAME_TIMEUSED + " DESC" // Special order of results.
            );
        }
        else
        {
            cursor = db.query(QCL_OpeninServerDatabase.TABLENAME_OPENINSERVERTABLE, null,
                    QCL_OpeninServerDatabase.COLUMNNAME_OPENINSERVERID + "=?",
                    new String[]{
                            id,
                    },
                    null,
                    null,
                    QCL_OpeninServerDatabase.COLUMNNAME_TIMEUSED + " DESC" // Special order of results.
            );
        }
        // The database is left open because the returned Cursor reads from it.
        return cursor;
    }

    /**
     * The cursor is closed here before returning.
     */
    public int getOpeninServerDataCount()
    {
        Cursor cursor = query(null);
        try
        {
            return cursor.getCount();
        }
        finally
        {
            cursor.close();
        }
    }

    private String getDateTimeNow()
    {
        // Zero-padded, fixed-width fields make string order match time order, which the time_used
        // DESC sort depends on. The device's default time zone is used.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        return dateFormat.format(date);
    }
}
