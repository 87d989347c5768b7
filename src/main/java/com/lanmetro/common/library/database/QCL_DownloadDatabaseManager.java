/*
 * Keeps a table of download tasks, one row per file, each row holding server connection details,
 * source and destination paths, status and timestamps. Schema creation runs under the inherited
 * mDatabaseLock both when the database is created and each time it is opened. Write methods open a
 * writable handle, run one statement and close it. Read methods return the open cursor to the
 * caller. insert and update stamp insert_time or complete_time from getDateTimeNow before writing.
 */
package com.lanmetro.common.library.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The database file name, version and the mDatabaseLock used below all come from
 * QCL_SQLiteDatabaseManager; this class adds only the downloadinfotable schema and its data
 * operations.
 */
public class QCL_DownloadDatabaseManager extends QCL_SQLiteDatabaseManager {

    public QCL_DownloadDatabaseManager(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Construction
     * @param context android.content.Context
     */
    public QCL_DownloadDatabaseManager(Context context) {
        // Both the name and the version come from the base class's static helpers for the given
        // context, so this constructor opens the same file as any other manager built the same
        // way.
        super(context, getDefaultDatabaseName(context), null, getDefaultDatabaseVersion(context));
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate and onOpen hold the same lock around schema creation, so the two never run
        // their CREATE statements at the same time through this object.
        synchronized (mDatabaseLock) {
            // The schema is written out twice, here and in onOpen, and the two copies must stay
            // identical; because of "if not exists", a column added later is not added to a table
            // that already exists.
            db.execSQL(
                    "CREATE TABLE if not exists downloadinfotable (" +
                            "_id INTEGER primary key autoincrement, " +
                            "server_id text not null, " +
                            "server_name text, " +
                            "server_host text, " +
                            "server_local_ip text, " +
                            "server_mycloudnas_name text, " +
                            "server_ddns text, " +
                            "server_external_ip text, " +
                            "server_port text, " +
                            "ssl_login text, " +
                            "user_name text, " +
                            "password text, " +
                            "file_size text, " +
                            "source_file_name text, " +
                            "destination_file_name text, " +
                            "from_path text, " +
                            "to_path text, " +
                            "task_status text, " +
                            "task_action text, " +
                            "content_type text, " +
                            "insert_time DATETIME, " +
                            "modify_time DATETIME, " +
                            "complete_time DATETIME, " +
                            "network_policy text, "+
                            "overwrite_policy text, "+
                            "link_id text, "+
                            "image_url text, "+
                            "imageloader_filename text, "+
                            "album_id text, "+
                            "original_path text, "+
                            "file_id text, "+
                            "file_title text, "+
                            "type text);"
            );
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        synchronized (mDatabaseLock){
            // Running the same CREATE on every open recreates downloadinfotable if it is missing
            // from an existing file, for example after deleteAll's sibling code or another manager
            // dropped it.
            db.execSQL(
                    "CREATE TABLE if not exists downloadinfotable (" +
                            "_id INTEGER primary key autoincrement, "+
                            "server_id text not null, "+
                            "server_name text, "+
                            "server_host text, "+
                            "server_local_ip text, "+
                            "server_mycloudnas_name text, " +
                            "server_ddns text, " +
                            "server_external_ip text, "+
                            "server_port text, "+
                            "ssl_login text, "+
                            "user_name text, "+
                            "password text, "+
                            "file_size text, "+
                            "source_file_name text, "+
                            "destination_file_name text, "+
                            "from_path text, "+
                            "to_path text, "+
                            "task_status text, "+
                            "task_action text, "+
                            "content_type text, "+
                            "insert_time DATETIME, "+
                            "modify_time DATETIME, "+
                            "complete_time DATETIME, "+
                            "network_policy text, "+
                            "overwrite_policy text, "+
                            "link_id text, "+
                            "image_url text, "+
                            "imageloader_filename text, "+
                            "album_id text, "+
                            "original_path text, "+
                            "file_id text, "+
                            "file_title text, "+
                            "type text);"
            );
        }
    }

    /**
     * Removes only the rows matching all three values, so one server can keep other tasks for the
     * same file name in other folders.
     */
    public void delete(String serverId,String from_path,String source_file_name){
        SQLiteDatabase db = getWritableDatabase();
        db.delete("downloadinfotable", "server_id=? and from_path=? and source_file_name=?", new String[]{serverId,from_path,source_file_name});
        db.close();
    }
    /**
     * Removes every task belonging to one server, whatever its path or file.
     */
    public void delete(String serverId){
        SQLiteDatabase db = getWritableDatabase();
        db.delete("downloadinfotable", "server_id=?", new String[]{serverId});
        db.close();
    }
    /**
     * A null where clause deletes every row but keeps the table, so later inserts need no schema
     * step.
     */
    public void deleteAll(){
        SQLiteDatabase db = getWritableDatabase();
        db.delete("downloadinfotable", null, null);
        db.close();
    }
    /**
     * The caller's ContentValues is changed in place: any insert_time it already held is replaced
     * with the current time before the row is written.
     */
    public void insert(ContentValues values){
        values.put("insert_time", getDateTimeNow());
        SQLiteDatabase db = getWritableDatabase();
        db.insert("downloadinfotable", null, values);
        db.close();
    }
    /**
     * Matches on server_id alone, so the values are written to every task of that server; with
     * changeTimeUsed true each of those rows also gets the same complete_time.
     */
    public void update(ContentValues values,String serverId,boolean changeTimeUsed) {
        if(changeTimeUsed) {
            values.put("complete_time", getDateTimeNow());
        }
        SQLiteDatabase db = getWritableDatabase();
        db.update("downloadinfotable", values, "server_id=?", new String[]{serverId});
        db.close();
    }
    /**
     * Narrows the update to one source_file_name on one server; rows for that file name on other
     * servers are left unchanged.
     */
    public void update(ContentValues values,String serverId,String filename,boolean changeTimeUsed) {
        if(changeTimeUsed) {
            values.put("complete_time", getDateTimeNow());
        }
        SQLiteDatabase db = getWritableDatabase();
        db.update("downloadinfotable", values, "server_id=? and source_file_name=?", new String[]{serverId, filename});
        db.close();
    }
    /**
     * The database is not closed here because the returned cursor still reads from it; the caller
     * must close the cursor, and the newest inserts come first.
     */
    public Cursor queryAll(){
        SQLiteDatabase db = getReadableDatabase();
        return db.query("downloadinfotable", null, null, null, null, null, "insert_time DESC");
    }
    public Cursor query(String serverID){
        SQLiteDatabase db = getReadableDatabase();
        // A null serverID returns every row, the same as queryAll; otherwise only that server's
        // rows, newest first.
        return (serverID == null) ? db.query("downloadinfotable", null, null, null, null, null, "insert_time DESC")
                : db.query("downloadinfotable", null, "server_id=?", new String[] { serverID }, null, null, "insert_time DESC");
    }
    /**
     * Counts matching rows by loading them into a cursor and reading its size; -1 is returned only
     * if no cursor came back, while no matches gives 0.
     */
    public int getCount(String serverid,String file_name){
        SQLiteDatabase db = getReadableDatabase();
        int count = -1;
        Cursor cursor = null;
        // The branch is chosen by which arguments are null: for serverid "A" and file_name null
        // only server_id is matched, for both null every row is counted. The ORDER BY clauses
        // differ but do not affect the count.
        cursor = (serverid == null && file_name == null) ? db.query("downloadinfotable", null, null, null, null, null, "insert_time DESC")
                : (serverid != null && file_name == null) ? db.query("downloadinfotable", null, "server_id=?", new String[] { serverid }, null, null, "insert_time ASC")
                : (serverid == null && file_name != null) ? db.query("downloadinfotable", null, "source_file_name=?", new String[] { file_name }, null, null, "insert_time ASC")
                : db.query("downloadinfotable", null, "server_id=? and source_file_name=?", new String[] {serverid,file_name }, null, null, "insert_time DESC");
        // The cursor is closed before the database so that no open cursor is left on a closed
        // handle.
        if(cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }
        db.close();
        return count;
    }
    /**
     * Zero-padded fields with the largest unit first mean these text timestamps sort in time
     * order, which the "insert_time DESC" ordering relies on; HH gives 24-hour time in the
     * device's default time zone.
     */
    private String getDateTimeNow() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        String strDate = sdf.format(date);
        return strDate;
    }
}
