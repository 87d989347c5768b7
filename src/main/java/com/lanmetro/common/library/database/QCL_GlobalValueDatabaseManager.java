/*
 * Keeps the version counters for the security, database, transfer-status and offline-file-info
 * data in a table, globalvalue, which is meant to hold one row. initGlobalTableValue inserts an
 * all-zero row when the table is empty. Each updater looks up the first row's _id through
 * getGlobalValueId and then rewrites one column of that row. Each getter reads one column from the
 * first row and falls back to 0. So initGlobalTableValue must run before any update has a row to
 * change. Failures are logged, and the helper is closed through super.close().
 */
package com.lanmetro.common.library.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanmetro.debugtools.DebugLog;

public class QCL_GlobalValueDatabaseManager extends QCL_SQLiteDatabaseManager {

    public static final int DATABASE_VERSION = 12;

    public static final int SECURITY_VERSION = 1;

    public static final int GLOBAL_VALUE_DATABASE_VERSION = 4;

    public static final int TRANSFER_STATUS_VERSION = 1;

    public static final int OFFLINE_FILE_INFO_DATABASE_VERSION = 3;

    /**
     * Builds the globalvalue table with four not-null integer counters. Because of "if not
     * exists", running it again changes nothing. It holds the inherited mDatabaseLock so that it
     * does not interleave with other code synchronised on the same lock.
     */
    @Override
    public void onCreate(SQLiteDatabase mySQLiteDatabase) {

        synchronized (mDatabaseLock) {

            String sql = "CREATE TABLE if not exists globalvalue";
            sql += " (_id INTEGER primary key autoincrement, security_version INTEGER not null, database_version INTEGER not null, transfer_status_version INTEGER not null, offline_file_info_database_version INTEGER not null);";

            mySQLiteDatabase.execSQL(sql);
        }
    }

    /**
     * Runs CREATE TABLE IF NOT EXISTS for uploadinfotable on every open, so the table exists
     * whether or not onCreate ran for this file. Once the table is there, the statement does
     * nothing.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {

        synchronized (mDatabaseLock) {

            String sql = "CREATE TABLE if not exists uploadinfotable";
            sql += " (_id INTEGER primary key autoincrement, server_id text, server_name text, server_host text, server_local_ip text, server_mycloudnas_name text, server_ddns text, server_external_ip text, server_port text, ssl_login text, user_name text, password text, file_size text, source_file_name text, destination_file_name text, from_path text, to_path text, task_status text, task_action text, content_type text, insert_time DATETIME, modify_time DATETIME, complete_time DATETIME, network_policy text, overwrite_policy text, link_id text, image_url text, imageloader_filename text, album_id text, album_name text, file_id text, type text, user_policy text, display_target_path text);";

            db.execSQL(sql);
        }
    }

    public QCL_GlobalValueDatabaseManager(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {

        super(context, name, factory, version);
    }

    /**
     * Seeds the single counter row only when the table has no rows, so calling it again adds
     * nothing. The cursor is closed before the insert opens the writable database.
     */
    public void initGlobalTableValue() {
        DebugLog.log("initGlobalTableValue");
        Cursor cursor = query();
        // A null cursor means query failed. It is treated as empty, so a failed read still leads
        // to an insert attempt.
        boolean isEmpty = cursor == null || cursor.getCount() == 0;
        if (cursor != null) cursor.close();

        if (isEmpty) {
            ContentValues cv = new ContentValues();
            cv.put("security_version", 0);
            cv.put("database_version", 0);
            cv.put("transfer_status_version", 0);
            cv.put("offline_file_info_database_version", 0);
            insert(cv);
        }
    }

    /**
     * The four updaters share one pattern: find the row id, update one column, close. With no row
     * the id is "", the _id=? match finds nothing and nothing is stored. Exceptions are logged and
     * the helper is closed instead of being thrown.
     */
    public void updateSecurityVersion(int version) {
        DebugLog.log("updateSecurityVersion");
        try {
            SQLiteDatabase db = getWritableDatabase();
            // Opens and closes its own cursor through query() before the update runs.
            String id = getGlobalValueId();
            ContentValues values = new ContentValues();
            values.put("security_version", version);
            db.update("globalvalue", values, "_id=?", new String[]{id});
            db.close();
        } catch (Exception e) {
            DebugLog.log(e);
            super.close();
        }
    }

    /**
     * Same flow as updateSecurityVersion, for the database_version column.
     */
    public void updateDatabaseVersion(int version) {
        DebugLog.log("updateDatabaseVersion");
        try {
            SQLiteDatabase db = getWritableDatabase();
            String id = getGlobalValueId();
            ContentValues values = new ContentValues();
            values.put("database_version", version);
            db.update("globalvalue", values, "_id=?", new String[]{id});
            db.close();
        } catch (Exception e) {
            DebugLog.log(e);
            super.close();
        }
    }

    /**
     * Same flow as updateSecurityVersion, for the transfer_status_version column.
     */
    public void updateTransferStatusVersion(int version) {
        DebugLog.log("updateTransferStatusVersion");
        try {
            SQLiteDatabase db = getWritableDatabase();
            String id = getGlobalValueId();
            ContentValues values = new ContentValues();
            values.put("transfer_status_version", version);
            db.update("globalvalue", values, "_id=?", new String[]{id});
            db.close();
        } catch (Exception e) {
            DebugLog.log(e);
            super.close();
        }
    }

    /**
     * Same flow as updateSecurityVersion, for the offline_file_info_database_version column.
     */
    public void updateOfflineFileInfoDatabaseVersion(int version) {
        DebugLog.log("updateOfflineFileInfoDatabaseVersion");
        try {
            SQLiteDatabase db = getWritableDatabase();
            String id = getGlobalValueId();
            ContentValues values = new ContentValues();
            values.put("offline_file_info_database_version", version);
            db.update("globalvalue", values, "_id=?", new String[]{id});
            db.close();
        } catch (Exception e) {
            DebugLog.log(e);
            super.close();
        }
    }

    /**
     * Returns the first row's _id as text, for example 1 becomes "1". It returns "" when the
     * cursor is null, the table is empty or reading fails, and callers pass that value straight
     * into their where clause.
     */
    private String getGlobalValueId() {
        Cursor cursor = query();
        String id = "";
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    id = String.valueOf(cursor.getInt(cursor.getColumnIndex("_id")));
                }
            } catch (Exception e) {
                DebugLog.log(e);
            } finally {
                cursor.close();
            }
        }
        return id;
    }

    /**
     * Removes the row with the given _id. After the only row is deleted, every getter returns 0
     * until initGlobalTableValue inserts a new row.
     */
    public void delete(String id) {

        try {

            SQLiteDatabase db = getWritableDatabase();

            db.delete("globalvalue", "_id=?", new String[]{id});

            db.close();

        } catch (Exception e) {

            DebugLog.log(e);

            super.close();
        }
    }

    /**
     * Inserts cv as given, with no check for an existing row. A second row can be added this way,
     * but the getters and updaters only ever use the first row the query returns.
     */
    public void insert(ContentValues cv) {

        try {

            SQLiteDatabase db = getWritableDatabase();

            db.insert("globalvalue", null, cv);

            db.close();

        } catch (Exception e) {

            DebugLog.log(e);

            super.close();
        }
    }


    public Cursor query() {

        return query(null);
    }

    /**
     * A null id selects all rows, with no ordering; otherwise only the row whose _id matches.
     * Returns null if opening or querying throws. The caller owns the cursor and must close it.
     */
    public Cursor query(String id) {

        Cursor cursor = null;

        try {

            SQLiteDatabase db = getReadableDatabase();

            if (id == null) {

                cursor = db.query("globalvalue", null, null, null, null, null, null);

            } else {

                cursor = db.query("globalvalue", null, "_id=?", new String[]{id}, null, null, null);
            }

        } catch (Exception e) {

            DebugLog.log(e);

            super.close();
        }

        return cursor;
    }

    /**
     * Reads security_version from the first row. It returns 0 for an empty table, a null cursor or
     * a read error, so a stored 0 cannot be told apart from a failure.
     */
    public int getSecurityVersion() {
        Cursor cursor = query();
        int version = 0;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    version = cursor.getInt(cursor.getColumnIndex("security_version"));
                }
            } catch (Exception e) {
                DebugLog.log(e);
            } finally {
                cursor.close();
            }
        }
        return version;
    }

    /**
     * Same fallback to 0 as getSecurityVersion, for database_version.
     */
    public int getDatabaseVersion() {
        Cursor cursor = query();
        int version = 0;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    version = cursor.getInt(cursor.getColumnIndex("database_version"));
                }
            } catch (Exception e) {
                DebugLog.log(e);
            } finally {
                cursor.close();
            }
        }
        return version;
    }

    /**
     * Same fallback to 0 as getSecurityVersion, for transfer_status_version.
     */
    public int getTransferStatusVersion() {
        Cursor cursor = query();
        int version = 0;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    version = cursor.getInt(cursor.getColumnIndex("transfer_status_version"));
                }
            } catch (Exception e) {
                DebugLog.log(e);
            } finally {
                cursor.close();
            }
        }
        return version;
    }

    /**
     * Same fallback to 0 as getSecurityVersion, for offline_file_info_database_version.
     */
    public int getOfflineFileInfoDatabaseVersion() {
        Cursor cursor = query();
        int version = 0;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    version = cursor.getInt(cursor.getColumnIndex("offline_file_info_database_version"));
                }
            } catch (Exception e) {
                DebugLog.log(e);
            } finally {
                cursor.close();
            }
        }
        return version;
    }
}
