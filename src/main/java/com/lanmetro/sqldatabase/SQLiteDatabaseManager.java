/*
 * Opens the certificate SQLite database through Android's SQLiteOpenHelper and makes sure the
 * cerList table exists both when the file is first created and on every later open. Opening,
 * closing and fetching a database handle all synchronize on this instance and on one static lock.
 * Because the lock is static, every instance of this helper and its subclasses share it. onUpgrade
 * only logs, so raising the version number changes neither the schema nor the rows.
 */
package com.lanmetro.sqldatabase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanmetro.debugtools.DebugLog;

public class SQLiteDatabaseManager extends SQLiteOpenHelper {

    public static final int DATABASEVERSION_CERTIFICATE = 1;
    public static final String DATABASENAME_CERTIFICATE = "cert_db";

    /**
     * Static, so it is held across instances. onCreate and onOpen run inside getWritableDatabase
     * or getReadableDatabase, which already hold it; Java monitors are reentrant, so the nested
     * lock does not deadlock.
     */
    protected static volatile Object mDatabaseLock = new Object();

    public SQLiteDatabaseManager(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        DebugLog.log("onCreate() called");
        //===== extension database create =====
        DebugLog.log("mDatabaseLock: " + mDatabaseLock);
        synchronized (mDatabaseLock) {
            // Same columns and constraints as SSLCertificateDatabase.CREATE_TABLE_SQL; a schema
            // change has to be made in both places.
            db.execSQL("CREATE TABLE if not exists cerList (_id INTEGER primary key autoincrement, time_used DATETIME not null, server_uid text not null, " +
                    "issuer_dn text, " +
                    "not_after text, " +
                    "not_before text, " +
                    "subject_dn text, " +
                    "public_key text);");
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        DebugLog.log("onOpen() called");
        DebugLog.log("mDatabaseLock: " + mDatabaseLock);
        synchronized (mDatabaseLock) {
            super.onOpen(db);
            //===== extension database create =====
            db.execSQL("CREATE TABLE if not exists cerList (_id INTEGER primary key autoincrement, time_used DATETIME not null, server_uid text not null, " +
                    "issuer_dn text, " +
                    "not_after text, " +
                    "not_before text, " +
                    "subject_dn text, " +
                    "public_key text);");
        }
    }

    @Override
    public synchronized void close() {
        DebugLog.log("close() called");
        DebugLog.log("mDatabaseLock: " + mDatabaseLock);
        synchronized (mDatabaseLock) {
            super.close();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DebugLog.log("onUpgrade() called");
    }

    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        synchronized (mDatabaseLock) {
            return super.getReadableDatabase();
        }
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        synchronized (mDatabaseLock) {
            return super.getWritableDatabase();
        }
    }
}
