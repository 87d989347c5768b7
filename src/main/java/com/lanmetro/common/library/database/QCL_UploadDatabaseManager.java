/*
 * Stores upload task records in one SQLite table, uploadinfotable, and offers insert, update,
 * delete, count and query operations on it. onCreate and onOpen run the same CREATE TABLE IF NOT
 * EXISTS statement under the inherited lock, so the table is present on every open, whether or not
 * the database file was just created. Each write method opens a writable database, runs a single
 * statement keyed by server_id (sometimes with to_path or source_file_name too), and closes the
 * database before returning. query and queryAll hand back an open Cursor the caller must close,
 * while getCount closes its own cursor and returns only the row count.
 */
package com.lanmetro.common.library.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;

public class QCL_UploadDatabaseManager extends QCL_SQLiteDatabaseManager {

    /**
     * Passes the file name, cursor factory and schema version straight to the superclass.
     */
    public QCL_UploadDatabaseManager(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Convenience constructor that takes the database name and version from the superclass's
     * default helpers for this context, with no cursor factory.
     */
    public QCL_UploadDatabaseManager(Context context){
        super(context, getDefaultDatabaseName(context), null, getDefaultDatabaseVersion(context));
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Holds the lock inherited from the superclass, so table creation is serialized with any
        // other code that locks on the same object.
        synchronized(mDatabaseLock) {
            // Every column is text except the autoincrement _id and the three DATETIME time
            // columns. This column list must stay identical to the one in onOpen. IF NOT EXISTS
            // never alters an existing table, so a column added here does not reach databases that
            // already have the table.
            String CREATE_UPLOAD_DATABASE = "CREATE TABLE if not exists uploadinfotable (" +
                    "_id INTEGER primary key autoincrement, " +
                    "server_id text, " +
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
                    "network_policy text, " +
                    "overwrite_policy text, " +
                    "link_id text, " +
                    "image_url text, " +
                    "imageloader_filename text, " +
                    "album_id text, " +
                    "album_name text, " +
                    "file_id text, " +
                    "type text, " +
                    "user_policy text, " +
                    "display_target_path text" + ");";
            db.execSQL(CREATE_UPLOAD_DATABASE);
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        synchronized(mDatabaseLock) {
            // Make sure the upload table exists every time the database is opened
            String CREATE_UPLOAD_DATABASE = "CREATE TABLE if not exists uploadinfotable (" +
                    "_id INTEGER primary key autoincrement, " +
                    "server_id text, " +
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
                    "network_policy text, " +
                    "overwrite_policy text, " +
                    "link_id text, " +
                    "image_url text, " +
                    "imageloader_filename text, " +
                    "album_id text, " +
                    "album_name text, " +
                    "file_id text, " +
                    "type text, " +
                    "user_policy text, " +
                    "display_target_path text" + ");";
            // On an existing table this statement does nothing; it only creates the table when it
            // is absent.
            db.execSQL(CREATE_UPLOAD_DATABASE);

        }
    }

    /**
     * Removes only rows where all three columns match exactly. Because SQL equality never matches
     * NULL, rows whose to_path or source_file_name is NULL are never removed by this overload.
     */
    public void delete(String serverId, String to_path, String source_file_name)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        String whereClause = "server_id=? and to_path=? and source_file_name=?";
        db.delete("uploadinfotable", whereClause, new String[]{serverId,to_path,source_file_name});
        // The database is closed after every call and reopened by the next getWritableDatabase, so
        // callers need no open or close of their own around these methods.
        db.close();
    }

    /**
     * Removes every task row for one server, whatever its paths or file names.
     */
    public void delete(String serverId)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        String whereClause = "server_id=?";
        db.delete("uploadinfotable", whereClause, new String[]{serverId});
        db.close();
    }


    /**
     * Empties the table but keeps it. SQLite AUTOINCREMENT does not reuse old ids after a delete,
     * so new rows continue numbering after the highest _id ever used.
     */
    public void deleteAll()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("uploadinfotable", null, null);
        db.close();
    }
    /**
     * The ContentValues keys must be column names of uploadinfotable. The row id returned by
     * insert is not passed back to the caller.
     */
    public void insert(ContentValues values) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.insert("uploadinfotable", null, values);
        db.close();
    }

    /**
     * Applies values to every row of the server, not to a single task. When isTaskCompleted is
     * true, complete_time is set to the current local time before the update.
     */
    public void update(ContentValues values, String serverId, boolean isTaskCompleted) {
        if(isTaskCompleted == true)
        {
            // Writes into the caller's ContentValues object, so complete_time stays in it if the
            // caller reuses that object.
            values.put("complete_time", getDateTimeNow());
        }
        SQLiteDatabase db = this.getWritableDatabase();
        String whereClause = "server_id=?";
        db.update("uploadinfotable", values, whereClause, new String[]{serverId});
        db.close();
    }

    /**
     * Narrows the update to one server and one source_file_name. The sourceFilePath argument is
     * compared with that column as given.
     */
    public void update(ContentValues values, String serverId,String sourceFilePath, boolean isTaskCompleted) {
        if(isTaskCompleted == true)
        {
            values.put("complete_time", getDateTimeNow());
        }
        SQLiteDatabase db = this.getWritableDatabase();
        String whereClause = "server_id=? and source_file_name=?";
        db.update("uploadinfotable", values, whereClause, new String[]{serverId,sourceFilePath});
        db.close();
    }
    /**
     * Returns every column of every row, ordered by insert_time as SQLite compares the stored
     * values, newest first. Both the cursor and the database are left open for the caller.
     */
    public Cursor queryAll() {
        SQLiteDatabase db = this.getReadableDatabase();
        String[] sortOrder = new String[2];
        sortOrder[0] = "insert_time DESC";
        return db.query("uploadinfotable",
                null,
                null, //Columns for the "where" clause
                null, // Values for the "where" clause
                null,        // columns to group by
                null,        // columns to filter by row groups
                sortOrder[0]);
    }

    /**
     * Counts rows with the same four-way filter that query uses. A null argument drops that column
     * from the WHERE clause. For example, serverId "A" with a null sourceFilePath selects
     * server_id=? and counts all of server A's rows. The sort order has no effect on the count.
     */
    public int getCount(String serverId,String sourceFilePath) {
        SQLiteDatabase db = this.getReadableDatabase();
        String[] sortOrder = new String[2];
        sortOrder[0] = "insert_time DESC";
        sortOrder[1] = "insert_time ASC";
        String selection = null;
        String[] selectionArg= null;
        Cursor cursor = null;
        // Stays -1 only when no cursor was produced, so -1 means no result, while 0 means no rows
        // matched.
        int count = -1;
        // Both null, so no filter is applied and every row in the table is counted.
        if(serverId == null &&sourceFilePath == null) {
            selection = null;
            selectionArg = null;
            cursor= db.query("uploadinfotable",
                    null,
                    selection, //Columns for the "where" clause
                    selectionArg, // Values for the "where" clause
                    null,        // columns to group by
                    null,        // columns to filter by row groups
                    sortOrder[0]);
        } else if(serverId != null && sourceFilePath == null) {
            selection = "server_id=?";
            selectionArg = new String[]{serverId};
            cursor = db.query("uploadinfotable",
                    null,
                    selection, //Columns for the "where" clause
                    selectionArg, // Values for the "where" clause
                    null,        // columns to group by
                    null,        // columns to filter by row groups
                    sortOrder[1]);
        } else if(serverId == null && sourceFilePath != null) {
            selection = "source_file_name=?";
            selectionArg = new String[]{sourceFilePath};
            cursor = db.query("uploadinfotable",
                    null,
                    selection, //Columns for the "where" clause
                    selectionArg, // Values for the "where" clause
                    null,        // columns to group by
                    null,        // columns to filter by row groups
                    sortOrder[1]);
        } else {
            selection = "server_id=? and source_file_name=?";
            selectionArg = new String[]{serverId,sourceFilePath};
            cursor = db.query("uploadinfotable",
                    null,
                    selection, //Columns for the "where" clause
                    selectionArg, // Values for the "where" clause
                    null,        // columns to group by
                    null,        // columns to filter by row groups
                    sortOrder[0]);
        }
        // The cursor is closed here, so only the integer count leaves the method.
        if(cursor != null)
        {
            count = cursor.getCount();
            cursor.close();
        }
        db.close();
        return count;

    }

    /**
     * Selects rows using the same null-means-no-filter branches as getCount but returns the open
     * cursor, which the caller must close. With no filter or with both filters the rows are newest
     * first by insert_time; with a filter on one column only they are oldest first.
     */
    public Cursor query(String serverId, String sourceFilePath) {
        SQLiteDatabase db = this.getReadableDatabase();
        String[] sortOrder = new String[2];
        sortOrder[0] = "insert_time DESC";
        sortOrder[1] = "insert_time ASC";
        String selection = null;
        String[] selectionArg= null;
        if(serverId == null &&sourceFilePath == null) {
            selection = null;
            selectionArg = null;
            return db.query("uploadinfotable",
                    null,
                    selection, //Columns for the "where" clause
                    selectionArg, // Values for the "where" clause
                    null,        // columns to group by
                    null,        // columns to filter by row groups
                    sortOrder[0]);
        } else if(serverId != null && sourceFilePath == null) {
            selection = "server_id=?";
            selectionArg = new String[]{serverId};
            return db.query("uploadinfotable",
                    null,
                    selection, //Columns for the "where" clause
                    selectionArg, // Values for the "where" clause
                    null,        // columns to group by
                    null,        // columns to filter by row groups
                    sortOrder[1]);
        } else if(serverId == null && sourceFilePath != null) {
            selection = "source_file_name=?";
            selectionArg = new String[]{sourceFilePath};
            return db.query("uploadinfotable",
                    null,
                    selection, //Columns for the "where" clause
                    selectionArg, // Values for the "where" clause
                    null,        // columns to group by
                    null,        // columns to filter by row groups
                    sortOrder[1]);
        } else {
            selection = "server_id=? and source_file_name=?";
            selectionArg = new String[]{serverId,sourceFilePath};
            return db.query("uploadinfotable",
                    null,
                    selection, //Columns for the "where" clause
                    selectionArg, // Values for the "where" clause
                    null,        // columns to group by
                    null,        // columns to filter by row groups
                    sortOrder[0]);
        }

    }

    /**
     * Formats the current moment in the default time zone as a 19-character "yyyy-MM-dd HH:mm:ss"
     * string. A new formatter is built on every call, so no formatter instance is shared between
     * calls.
     */
    private String getDateTimeNow()
    {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        return dateFormat.format(date);
    }
}
