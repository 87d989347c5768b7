/*
 * Opens the share_server_info_db SQLite database through the library helper and offers insert,
 * update, delete and query on its table by group_uid. On any exception each method logs it and
 * closes the helper instead of throwing, so callers see no error, and query then returns null. A
 * version change drops the table and rebuilds it empty.
 */
package com.zendavel.sqldatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.lanmetro.common.library.database.QCL_SQLiteOpenHelperManager;
import com.lanmetro.common.library.util.QCL_HelperUtil;
import com.lanmetro.debugtools.DebugLog;

/**
 * Keeps one table, "shareServerInfo", with one row per shared server profile keyed by group_uid,
 * beside the "syncServerInfo" table of SyncServerInfoDatabaseManager.
 */
public class ShareServerInfoDatabaseManager extends QCL_SQLiteOpenHelperManager {

    /**
     * Raising this number makes the helper call onUpgrade, which drops the table and every stored
     * profile.
     */
    public static final int DATABASEVERSION_SHARE_SERVER_INFO = 1;
    public static final String DATABASENAME_SHARE_SERVER_INFO = "share_server_info_db";
    private static final String TABLE = "shareServerInfo";

    public ShareServerInfoDatabaseManager(Context context, SQLiteDatabase.CursorFactory factory) {
        super(context, DATABASENAME_SHARE_SERVER_INFO, factory, DATABASEVERSION_SHARE_SERVER_INFO);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The library helper runs its own onCreate before this table is made.
        super.onCreate(db);
        // The create runs under the inherited lock, and "if not exists" keeps a repeated call from
        // failing.
        synchronized (mDatabaseLock) {
            // Rows need time_used and group_uid, both declared not null, so SQLite refuses a row
            // lacking either.
            db.execSQL("CREATE TABLE if not exists " + TABLE + " ("
                    + BaseColumns._ID + " INTEGER primary key autoincrement, "
                    + "name text, hostip text, login_id text, remember_password INTEGER, ssl_login INTEGER, "
                    + "use_auto_port INTEGER, internal_http_port INTEGER, internal_https_port INTEGER, "
                    + "external_http_port INTEGER, external_https_port INTEGER, web_port INTEGER, web_ssl_port INTEGER, "
                    + "user_input_port_mode INTEGER, localip text, mycloudnas text, ddns text, internetip text, "
                    + "mac0 text, model_name text, display_model_name text, "
                    + "time_used DATETIME not null, group_uid text not null)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        // Dropping first lets onCreate build the current schema; old rows are not carried over.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public void insert(ContentValues values) {
        try {
            getWritableDatabase().insert(TABLE, null, values);
        } catch (Exception e) {
            DebugLog.log(e);
            // After a failure the helper is closed, so the next getWritableDatabase call reopens
            // the database.
            super.close();
        }
    }

    /**
     * When updateDateTime is true, time_used is set to now in the caller's ContentValues first.
     */
    public void update(ContentValues values, String groupUID, boolean updateDateTime) {
        try {
            if (updateDateTime)
                values.put("time_used", QCL_HelperUtil.getDateTimeNow());
            // Changes every row with that group_uid; if none match, nothing is written and no row
            // is added.
            getWritableDatabase().update(TABLE, values, "group_uid=?", new String[]{groupUID});
        } catch (Exception e) {
            DebugLog.log(e);
            super.close();
        }
    }

    public void delete(String groupUID) {
        try {
            getWritableDatabase().delete(TABLE, "group_uid=?", new String[]{groupUID});
        } catch (Exception e) {
            DebugLog.log(e);
            super.close();
        }
    }

    public Cursor query() {
        return query(null);
    }

    /**
     * A null groupUID returns every row; otherwise the rows of that group, newest first. Null if
     * the query throws.
     */
    public Cursor query(String groupUID) {
        // The caller owns any returned cursor and must close it.
        try {
            SQLiteDatabase db = getWritableDatabase();
            if (groupUID == null)
                return db.query(TABLE, null, null, null, null, null, null);
            // Only this filtered form orders rows newest time_used first; the unfiltered query
            // leaves order to SQLite.
            return db.query(TABLE, null, "group_uid=?", new String[]{groupUID}, null, null, "time_used DESC");
        } catch (Exception e) {
            DebugLog.log(e);
            super.close();
        }
        return null;
    }
}
