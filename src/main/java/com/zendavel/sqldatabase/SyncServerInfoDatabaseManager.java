/*
 * Keeps one SQLite table, syncServerInfo, that pairs a group UID with the time it was last used,
 * and offers insert, update, delete and query on it keyed by group UID. The table is created in
 * onCreate. Any version change drops and recreates it, so stored rows do not survive an upgrade.
 * Every write and query method except deleteAll catches exceptions, logs them and closes the
 * helper instead of throwing; query then returns null.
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

public class SyncServerInfoDatabaseManager extends QCL_SQLiteOpenHelperManager {

    /**
     * Raising this number makes onUpgrade discard the table and build it again.
     */
    public static final int DATABASEVERSION_SYNC_SERVER_INFO = 1;
    public static final String DATABASENAME_SYNC_SERVER_INFO = "sync_server_info_db";

    public SyncServerInfoDatabaseManager(Context context, SQLiteDatabase.CursorFactory factory) {
        super(context, DATABASENAME_SYNC_SERVER_INFO, factory, DATABASEVERSION_SYNC_SERVER_INFO);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
        // Runs under the lock inherited from the helper manager; "if not exists" lets onUpgrade
        // call this again right after its drop.
        synchronized (mDatabaseLock){
            String sqlCmd = "";
            sqlCmd += "CREATE TABLE if not exists "+ "syncServerInfo" +" (";
            sqlCmd += BaseColumns._ID+" INTEGER primary key autoincrement, ";
            // Both columns are not null, so values passed to insert must carry time_used and
            // group_uid or SQLite rejects the row.
            sqlCmd += "time_used" + " DATETIME not null, ";
            sqlCmd += "group_uid" + " text not null";
            sqlCmd += ")";
            db.execSQL(sqlCmd);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        // Every stored row is lost whatever oldVersion was, because the table is rebuilt empty.
        db.execSQL("DROP TABLE IF EXISTS " + "syncServerInfo");
        onCreate(db);
    }

    /**
     * Unlike the other writers this has no try block, so a failure to open or delete reaches the
     * caller.
     */
    public void deleteAll() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("syncServerInfo", null, null);
    }

    public void insert(ContentValues values) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // Inserting Row
            db.insert("syncServerInfo", null, values);
        } catch (Exception e){
            DebugLog.log(e);
            super.close();
        }
    }

    public void update(ContentValues values, String groupUID) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // Changes every row whose group_uid equals groupUID; none if there is no match.
            db.update("syncServerInfo", values, "group_uid" + "=?", new String[]{groupUID});
        } catch (Exception e){
            DebugLog.log(e);
            super.close();
        }
    }
        public void update(ContentValues values, String groupUID, boolean updateDateTime) {
        try {
            if(updateDateTime)
                values.put("time_used", QCL_HelperUtil.getDateTimeNow());
            SQLiteDatabase db = this.getWritableDatabase();
            db.update("syncServerInfo", values, "group_uid" + "=?", new String[]{groupUID});
        } catch (Exception e){
            DebugLog.log(e);
            super.close();
        }
    }

    public void delete(String groupUID) {
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete("syncServerInfo", "group_uid" + "=?", new String [] {groupUID});
        } catch (Exception e){
            DebugLog.log(e);
            super.close();
        }
    }

    public Cursor queryAll(){
        return query();
    }

    public Cursor query(){
        return query(null);
    }

    /**
     * A null groupUID returns all rows in table order; otherwise only that group's rows, newest
     * time_used first. The caller must close the returned cursor, and must allow for null after an
     * error.
     */
    public Cursor query(String groupUID) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            if (groupUID == null) {
                cursor = db.query("syncServerInfo", null,
                        null, null, null, null, null);
            } else {
                String whereClause = "group_uid" + "=?";

                String []whereArgs = new String[]{groupUID};
                cursor = db.query("syncServerInfo", null,
                        whereClause, whereArgs, null, null, "time_used" + " DESC");
            }
        } catch (Exception e){
            DebugLog.log(e);
            super.close();
        }
        return cursor;
    }    

}
