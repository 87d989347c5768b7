/*
 * Plain SQLiteOpenHelper whose onCreate and onUpgrade do nothing, so a file it opens keeps
 * whatever schema it already has. Open and close go through the instance monitor and a static
 * lock. A static helper ends a transaction without letting an SQLException escape.
 */
package com.lanmetro.common.library.database;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.lanmetro.debugtools.DebugLog;

import java.io.File;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class QCL_SQLiteOpenHelperManager extends SQLiteOpenHelper {

    /**
     * A separate object from the lock in QCL_SQLiteDatabaseManager, shared by all instances of
     * this class.
     */
    protected static volatile Object mDatabaseLock = new Object();
    public QCL_SQLiteOpenHelperManager(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Joins directory and name with the platform separator; "/data/x" and "a.db" give
     * "/data/x/a.db". Write-ahead logging is turned on only on API 16 or later.
     */
    public QCL_SQLiteOpenHelperManager(Context context, String strActivePath, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, strActivePath + File.separator + name, null, version);
        if(Build.VERSION.SDK_INT >= 16) {
            setWriteAheadLoggingEnabled(true);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public synchronized void close() {

        DebugLog.log("close() called");
        DebugLog.log("mDatabaseLock: " + mDatabaseLock);

        synchronized (mDatabaseLock){
            super.close();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        synchronized (mDatabaseLock){

            return super.getReadableDatabase();
        }

    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        synchronized (mDatabaseLock) {
            return super.getWritableDatabase();
        }
    }

    /**
     * Does nothing for a null db. Only android.database.SQLException is logged and swallowed;
     * other runtime exceptions still reach the caller.
     */
    public static void dbEndTransactionWithProtection(SQLiteDatabase db) {
        if(db==null){
            return;
        }
        try {
            db.endTransaction();
        }catch (SQLException e){
            DebugLog.log("endTransaction SQLException!");
            e.printStackTrace();
        }
    }
}
