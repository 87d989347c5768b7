/*
 * Describes the cachefilelist table, which stores two time strings for each pair of server unique
 * id and file name, and moves its rows across a schema rebuild. beforeUpgradeVersion copies every
 * row into the caller's list as a map keyed by column name and then drops the table.
 * afterUpgradeVersion recreates the table and inserts one row per map. The same list must
 * therefore reach both methods, in that order. The create statement and column names are also used
 * by QCL_PreDownloadListDatabaseManager to read and write the table.
 */
package com.lanmetro.common.library.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

public class QCL_PreDownloadListDatabase implements QCL_IDatabaseInterface
{
    /**
     * All four data columns are NOT NULL, which is why afterUpgradeVersion puts an empty string in
     * place of any value missing from a saved map. _id is autoincrement, so rows reinserted after
     * an upgrade get new ids.
     */
    public static final String      CREATE_TABLE_SQL                =   "CREATE TABLE if not exists cachefilelist (_id INTEGER primary key autoincrement, server_uniqueid text not null, file_name text not null, nas_file_time text not null, cache_file_time text not null);";
    public static final String      TABLENAME_CACHE_FILELIST        =   "cachefilelist";

    public static final String      COLUMNNAME_ID                   =   "_id";
    public static final String      COLUMNNAME_SERVER_UNIQUEID      =   "server_uniqueid";
    public static final String      COLUMNNAME_FILE_NAME            =   "file_name";
    public static final String      COLUMNNAME_LAST_NAS_FILE_TIME   =   "nas_file_time";
    public static final String      COLUMNNAME_LAST_CACHE_FILE_TIME =   "cache_file_time";

    public QCL_PreDownloadListDatabase()
    {
        super();
    }

    /**
     * Unlike the QgenieServer version, this does not create the table before reading it. If
     * cachefilelist is absent, the query throws, the exception is logged, nothing is dropped and
     * false is returned. It returns true only after the drop succeeds. A null db or a null list
     * returns false and changes nothing.
     */
    @Override
    public boolean beforeUpgradeVersion(SQLiteDatabase db, ArrayList<HashMap<String, Object>> arrayData)
    {
        boolean result = false;
        if(db != null && arrayData != null)
        {
            Cursor cursor = null;
            try
            {
                cursor = db.query(TABLENAME_CACHE_FILELIST, null, null, null, null, null, null);
                if(cursor != null && cursor.moveToFirst())
                {
                    do
                    {
                        String id = "";
                        String serverUniqueid = "";
                        String filename = "";
                        String lastNasFileTime = "";
                        String lastCacheFileTime = "";
                        HashMap<String, Object> data = new HashMap<>();
                        // A column is copied only if the cursor has it, since getColumnIndex
                        // returns -1 otherwise. A table that lacks, say, cache_file_time yields
                        // maps without that key instead of failing.
                        if(cursor.getColumnIndex(COLUMNNAME_ID) != -1) {
                            id = cursor.getString(cursor.getColumnIndex(COLUMNNAME_ID));
                            data.put(COLUMNNAME_ID, id);
                        }
                        if(cursor.getColumnIndex(COLUMNNAME_SERVER_UNIQUEID) != -1) {
                            serverUniqueid = cursor.getString(cursor.getColumnIndex(COLUMNNAME_SERVER_UNIQUEID));
                            data.put(COLUMNNAME_SERVER_UNIQUEID, serverUniqueid);
                        }
                        if(cursor.getColumnIndex(COLUMNNAME_FILE_NAME) != -1) {
                            filename = cursor.getString(cursor.getColumnIndex(COLUMNNAME_FILE_NAME));
                            data.put(COLUMNNAME_FILE_NAME, filename);
                        }
                        if(cursor.getColumnIndex(COLUMNNAME_LAST_NAS_FILE_TIME) != -1) {
                            lastNasFileTime = cursor.getString(cursor.getColumnIndex(COLUMNNAME_LAST_NAS_FILE_TIME));
                            data.put(COLUMNNAME_LAST_NAS_FILE_TIME, lastNasFileTime);
                        }
                        if(cursor.getColumnIndex(COLUMNNAME_LAST_CACHE_FILE_TIME) != -1) {
                            lastCacheFileTime = cursor.getString(cursor.getColumnIndex(COLUMNNAME_LAST_CACHE_FILE_TIME));
                            data.put(COLUMNNAME_LAST_CACHE_FILE_TIME, lastCacheFileTime);
                        }
                        // One map is added per row, in whatever order SQLite returns them, because
                        // the query has no ORDER BY.
                        arrayData.add(data);
                        cursor.moveToNext();
                    } while(!cursor.isAfterLast());
                }
                // The drop runs only after every row has been copied, and it also runs when the
                // table was empty. If reading throws, the drop is skipped and the old table stays.
                db.execSQL("DROP TABLE IF EXISTS " + TABLENAME_CACHE_FILELIST);
                result = true;
            }
            catch(Exception ex)
            {
                DebugLog.log(ex);
            }
            finally
            {
                if(cursor != null)
                {
                    cursor.close();
                    cursor = null;
                }
            }
        }
        return result;
    }

    @Override
    public boolean afterUpgradeVersion(SQLiteDatabase db, ArrayList<HashMap<String, Object>> arrayData)
    {
        boolean result = false;
        if(db != null && arrayData != null)
        {
            // This runs outside the try, so an error while creating the table reaches the caller
            // instead of being logged.
            db.execSQL(CREATE_TABLE_SQL);
            try
            {
                // An empty list still returns true, and the recreated table stays empty.
                if(arrayData != null && arrayData.size() > 0)
                {
                    for(int i=0; i<arrayData.size(); i++)
                    {
                        HashMap<String, Object> data = arrayData.get(i);
                        ContentValues values = new ContentValues();

                        String serverUniqueid = "";
                        String filename = "";
                        String lastNasFileTime = "";
                        String lastCacheFileTime = "";

                        // A missing or null value becomes an empty string to satisfy the NOT NULL
                        // columns. The saved _id is never copied back.
                        if(data.get(COLUMNNAME_SERVER_UNIQUEID) != null) serverUniqueid= (String)data.get(COLUMNNAME_SERVER_UNIQUEID);
                        values.put(COLUMNNAME_SERVER_UNIQUEID, serverUniqueid);
                        if(data.get(COLUMNNAME_FILE_NAME) != null) filename = (String)data.get(COLUMNNAME_FILE_NAME);
                        values.put(COLUMNNAME_FILE_NAME, filename);
                        if(data.get(COLUMNNAME_LAST_NAS_FILE_TIME) != null) lastNasFileTime = (String)data.get(COLUMNNAME_LAST_NAS_FILE_TIME);
                        values.put(COLUMNNAME_LAST_NAS_FILE_TIME, lastNasFileTime);
                        if(data.get(COLUMNNAME_LAST_CACHE_FILE_TIME) != null) lastCacheFileTime = (String)data.get(COLUMNNAME_LAST_CACHE_FILE_TIME);
                        values.put(COLUMNNAME_LAST_CACHE_FILE_TIME, lastCacheFileTime);

                        // Rows are inserted one at a time with no transaction here. An exception
                        // partway through keeps the rows already inserted and returns false.
                        db.insert(TABLENAME_CACHE_FILELIST, null, values);
                    }
                }
                result = true;
            }
            catch (Exception ex)
            {
                DebugLog.log(ex);
            }
        }
        return result;
    }
}
