/*
 * Works on the cachefilelist table through the inherited database helper, offering add, change,
 * remove and lookup keyed by the pair of server unique id and file name. Each write method gets a
 * writable database, runs its statements and closes the database. Every method except deleteAll
 * catches exceptions, logs them and calls the inherited close instead of rethrowing. query returns
 * an open cursor that the caller must close. The table layout comes from
 * QCL_PreDownloadListDatabase.
 */
package com.lanmetro.common.library.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanmetro.debugtools.DebugLog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class QCL_PreDownloadListDatabaseManager extends QCL_SQLiteDatabaseManager
{
    /**
     * onCreate and onOpen both run the create-if-not-exists statement while holding the inherited
     * mDatabaseLock. Repeating the statement is harmless, and the table is present whenever either
     * hook runs.
     */
    public void onCreate(SQLiteDatabase database)
    {
       synchronized (mDatabaseLock) {
           database.execSQL(QCL_PreDownloadListDatabase.CREATE_TABLE_SQL);
       }
    }

    public void onOpen(SQLiteDatabase database)
    {
        synchronized (mDatabaseLock)
        {
            database.execSQL(QCL_PreDownloadListDatabase.CREATE_TABLE_SQL);
        }
    }

    public QCL_PreDownloadListDatabaseManager(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, name, factory, version);
    }

    /**
     * Takes the database name and version that QCL_SQLiteDatabaseManager reports for this context,
     * with no cursor factory.
     */
    public QCL_PreDownloadListDatabaseManager(Context context)
    {
        this(context,
                QCL_SQLiteDatabaseManager.getDefaultDatabaseName(context),
                null,
                QCL_SQLiteDatabaseManager.getDefaultDatabaseVersion(context));
    }

    /**
     * Removes every row but keeps the table. There is no try block here, so any failure propagates
     * to the caller.
     */
    public void deleteAll()
    {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(QCL_PreDownloadListDatabase.TABLENAME_CACHE_FILELIST, null, null);
        db.close();
    }

    /**
     * Acts as replace-by-key: it removes rows that match the server id and file name, then inserts
     * values as a new row. The two string arguments are used only for the delete. If values
     * carries the same pair, that pair ends up with exactly one row.
     */
    public void insert(ContentValues values, String serverUniqueid, String filename)
    {
        try
        {
            SQLiteDatabase db = getWritableDatabase();
            Cursor cursor = db.query(QCL_PreDownloadListDatabase.TABLENAME_CACHE_FILELIST,
                    null,
                    QCL_PreDownloadListDatabase.COLUMNNAME_SERVER_UNIQUEID + "=? and " + QCL_PreDownloadListDatabase.COLUMNNAME_FILE_NAME + "=?",
                    new String []{serverUniqueid, filename},
                    null,
                    null,
                    null);
            // db.query returns a cursor whether or not anything matches, so the delete runs in
            // every case. Deleting when no row matches changes nothing.
            if(cursor != null)
            {
                db.delete(QCL_PreDownloadListDatabase.TABLENAME_CACHE_FILELIST,
                        QCL_PreDownloadListDatabase.COLUMNNAME_SERVER_UNIQUEID + "=? and " + QCL_PreDownloadListDatabase.COLUMNNAME_FILE_NAME + "=?",
                        new String[]{serverUniqueid, filename});
            }

            // 插入寫新的資料
            db.insert(QCL_PreDownloadListDatabase.TABLENAME_CACHE_FILELIST, null, values);

            db.close();
        }
        catch (Exception ex) {
            DebugLog.log(ex);

            super.close();
        }
    }

    /**
     * Only the columns present in values change, and only on rows matching both keys. When no row
     * matches, nothing is inserted.
     */
    public void update(ContentValues values, String serverUniqueid, String filename)
    {
        try
        {
            SQLiteDatabase db = getWritableDatabase();
            db.update(QCL_PreDownloadListDatabase.TABLENAME_CACHE_FILELIST,
                        values,
                        QCL_PreDownloadListDatabase.COLUMNNAME_SERVER_UNIQUEID + "=? and " + QCL_PreDownloadListDatabase.COLUMNNAME_FILE_NAME + "=?",
                        new String[]{serverUniqueid, filename});
            db.close();
        }
        catch (Exception ex)
        {
            DebugLog.log(ex);

            super.close();
        }
    }

    public void delete(String serverUniqueid, String filename)
    {
        try
        {
            SQLiteDatabase db = getWritableDatabase();
            db.delete(QCL_PreDownloadListDatabase.TABLENAME_CACHE_FILELIST,
                    QCL_PreDownloadListDatabase.COLUMNNAME_SERVER_UNIQUEID + "=? and " + QCL_PreDownloadListDatabase.COLUMNNAME_FILE_NAME + "=?",
                    new String[]{serverUniqueid, filename});
            db.close();
        }
        catch (Exception ex)
        {
            DebugLog.log(ex);

            super.close();
        }
    }

    /**
     * Removes every entry recorded for one server, whatever the file name.
     */
    public void deleteByServer(String serverUniqueid)
    {
        try
        {
            SQLiteDatabase db = getWritableDatabase();
            db.delete(QCL_PreDownloadListDatabase.TABLENAME_CACHE_FILELIST,
                    QCL_PreDownloadListDatabase.COLUMNNAME_SERVER_UNIQUEID + "=? ",
                    new String[]{serverUniqueid});
            db.close();
        }
        catch (Exception ex)
        {
            DebugLog.log(ex);

            super.close();
        }
    }

    /**
     * Returns null when either key is null or empty, or when the query throws. Otherwise it
     * returns an open cursor over the matching rows, in no set order. The database is not closed
     * here because the cursor still reads from it.
     */
    public Cursor query(String serverUniqueid, String filename)
    {
        Cursor cursor = null;
        if(serverUniqueid != null && !serverUniqueid.isEmpty() && filename != null && !filename.isEmpty())
        {
            try
            {
                SQLiteDatabase db = getReadableDatabase();
                cursor= db.query(QCL_PreDownloadListDatabase.TABLENAME_CACHE_FILELIST,
                        null,
                        QCL_PreDownloadListDatabase.COLUMNNAME_SERVER_UNIQUEID + "=? and " + QCL_PreDownloadListDatabase.COLUMNNAME_FILE_NAME + "=?",
                        new String[]{serverUniqueid, filename},
                        null,
                        null,
                        null);
            }
            catch (Exception ex)
            {
                DebugLog.log(ex);

                super.close();
            }
        }
        return cursor;
    }

    /**
     * Formats the current moment with the default locale and time zone as year-month-day and
     * 24-hour hours:minutes:seconds, every field zero-padded.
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
