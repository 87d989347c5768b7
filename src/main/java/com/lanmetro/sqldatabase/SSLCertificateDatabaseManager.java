/*
 * Runs insert, update, delete and query on cerList through the locked handles of
 * SQLiteDatabaseManager, matching rows by server_uid. Each write stamps time_used with the current
 * local time unless told not to, opens a writable database, runs one statement and closes it. On
 * an exception the write logs it and closes the helper. query returns an open cursor, leaving the
 * database open for it.
 */
package com.lanmetro.sqldatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanmetro.debugtools.DebugLog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SSLCertificateDatabaseManager extends SQLiteDatabaseManager {

    public SSLCertificateDatabaseManager(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public void deleteAll() {
        // Not wrapped in try, so any failure propagates to the caller.
        SQLiteDatabase sqlliteDatabase = getWritableDatabase();
        sqlliteDatabase.delete(SSLCertificateDatabase.TABLENAME_CERTIFIVATE, null, null);
        sqlliteDatabase.close();
    }

    public void insert(ContentValues values) {
        try {
            // Overwrites any time_used the caller set, and changes the caller's ContentValues
            // object.
            values.put(SSLCertificateDatabase.COLUMNNAME_TIMEUSED, getDateTimeNow());
            SQLiteDatabase sqlliteDatabase = getWritableDatabase();
            sqlliteDatabase.insert(SSLCertificateDatabase.TABLENAME_CERTIFIVATE, null, values);
            sqlliteDatabase.close();
        } catch (Exception e) {
            DebugLog.log(e);
            // Calls the inherited close, which takes both locks, so a failed write leaves no
            // database open.
            super.close();
        }
    }

    public void update(ContentValues values, String uuid) {
        try {
            values.put(SSLCertificateDatabase.COLUMNNAME_TIMEUSED, getDateTimeNow());
            SQLiteDatabase sqlliteDatabase = getWritableDatabase();
            // Updates every row with this server_uid; if none match, nothing changes and no row is
            // added.
            sqlliteDatabase.update(SSLCertificateDatabase.TABLENAME_CERTIFIVATE, values, SSLCertificateDatabase.COLUMNNAME_SERVER_UID + "=?", new String[]{uuid});
            sqlliteDatabase.close();
        } catch (Exception e) {
            DebugLog.log(e);
            super.close();
        }
    }

    public void update(ContentValues values, String uuid, boolean autoUpdateDatetime) {
        try {
            // When false, time_used is written only if the caller put it in values; otherwise the
            // stored value stays.
            if (autoUpdateDatetime)
                values.put(SSLCertificateDatabase.COLUMNNAME_TIMEUSED, getDateTimeNow());
            SQLiteDatabase sqlliteDatabase = getWritableDatabase();
            sqlliteDatabase.update(SSLCertificateDatabase.TABLENAME_CERTIFIVATE, values, SSLCertificateDatabase.COLUMNNAME_SERVER_UID + "=?", new String[]{uuid});
            sqlliteDatabase.close();
        } catch (Exception e) {
            DebugLog.log(e);
            super.close();
        }
    }

    public void delete(String uuid) {
        try {
            SQLiteDatabase sqlliteDatabase = getWritableDatabase();
            // Removes every row whose server_uid matches.
            sqlliteDatabase.delete(SSLCertificateDatabase.TABLENAME_CERTIFIVATE, SSLCertificateDatabase.COLUMNNAME_SERVER_UID + "=?", new String[]{uuid});
            sqlliteDatabase.close();
        } catch (Exception e) {
            DebugLog.log(e);
            super.close();
        }
    }


    public Cursor queryAll() {
        return query();
    }

    public  Cursor query() {
        return query(null);
    }

    /**
     * A null uuid returns every row in no set order; otherwise matching rows come newest first.
     * The result is null if opening or querying throws. The caller must close the cursor, and the
     * database is not closed here because the cursor still reads from it.
     */
    public Cursor query(String uuid) {
        Cursor readCursor = null;
        try {
            SQLiteDatabase sqliteDatabase = getReadableDatabase();
            if (uuid == null) {
                readCursor = sqliteDatabase.query(SSLCertificateDatabase.TABLENAME_CERTIFIVATE, 								            // The table to query
                        null,                                          // The columns to return
                        null, 											// The columns for the WHERE clause
                        null, 			        // The values for the WHERE clause
                        null,                      						// don't group the rows
                        null,                      						// don't filter by row groups
                        null);                                     		// The sort order
            } else {
                readCursor = sqliteDatabase.query(SSLCertificateDatabase.TABLENAME_CERTIFIVATE, 								            // The table to query
                        null,                                          // The columns to return
                        SSLCertificateDatabase.COLUMNNAME_SERVER_UID + "=?",                          		// The columns for the WHERE clause
                        new String[]{uuid},                         // The values for the WHERE clause
                        null,                      						// don't group the rows
                        null,                      						// don't filter by row groups
                        SSLCertificateDatabase.COLUMNNAME_TIMEUSED + " DESC");   						// The sort order
            }
        } catch (Exception e) {
            DebugLog.log(e);
            super.close();
        }

        return readCursor;
    }

    private String getDateTimeNow() {
        // Built per call because SimpleDateFormat is not thread-safe. Fixed-width, zero-padded
        // fields make text order match time order.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        return dateFormat.format(date);
    }

}
