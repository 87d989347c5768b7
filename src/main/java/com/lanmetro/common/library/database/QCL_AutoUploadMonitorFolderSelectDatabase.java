/*
 * Carries the table of monitored folders across a database version change. beforeUpgradeVersion
 * reads each row, newest time_used first, into the caller's list as maps keyed by column name,
 * then drops the table. afterUpgradeVersion recreates the table and inserts the maps back with
 * fresh ids. Each column is read only when the old table has it and is written back as an empty
 * string when absent, so an older table with fewer columns still migrates. Between the two calls,
 * the list is the only copy of the rows.
 */
package com.lanmetro.common.library.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

public class QCL_AutoUploadMonitorFolderSelectDatabase implements QCL_IDatabaseInterface{

    public static final String TABLENAME_AUTOUPLOAD_MONITORFOLDER="autouploadmonitorfoldertable";
    public static final String COLUMNNAME_ID = "_id";
    /**
     * Full path of the monitored folder, used as the key when deleting an entry.
     * */
    public static final String COLUMNNAME_SERVER_FOLDER_FULLPATH = "folder_fullpath";
    public static final String COLUMNNAME_SERVER_FOLDER_NAME = "folder_name";
    public static final String COLUMNNAME_TIMEUSED = "time_used";
    
    /**
     * All three data columns are not null, which is why afterUpgradeVersion never puts a null.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE if not exists " + TABLENAME_AUTOUPLOAD_MONITORFOLDER +
            " (" + COLUMNNAME_ID + " INTEGER primary key autoincrement, " +//autoid
            COLUMNNAME_TIMEUSED + " DATETIME not null, " +//time used
            COLUMNNAME_SERVER_FOLDER_FULLPATH + " text not null, " +//folder fullpath
            COLUMNNAME_SERVER_FOLDER_NAME + " text not null" +//folder name
            ");";
    

    /**
     * Returns true once the rows are copied and the table dropped. Null arguments or any exception
     * give false with the table kept, and the list may then hold part of the rows. Unlike the
     * upload table, this one needs no server list to migrate.
     */
    @Override
    public boolean beforeUpgradeVersion(SQLiteDatabase db,
                                        ArrayList<HashMap<String, Object>> arrayData) {
        if( db != null && arrayData != null )
        {
            Cursor cursor = null;
            try
            {
                cursor = db.query(TABLENAME_AUTOUPLOAD_MONITORFOLDER, null, null, null, null, null, COLUMNNAME_TIMEUSED+" DESC");

                if( cursor != null )
                {
                    // An empty table adds nothing to the list but is still dropped.
                    if( cursor.moveToFirst())
                    {
                        do
                        {
                            HashMap<String, Object> data = new HashMap<String, Object>();

                            // A column missing from the old table leaves its key out of the map;
                            // an old table with only the two folder columns, for example, yields
                            // maps with two keys.
                            if( cursor.getColumnIndex(COLUMNNAME_TIMEUSED) != -1 )
                            {
                                String timeUsed = cursor.getString(cursor.getColumnIndex(COLUMNNAME_TIMEUSED));
                                data.put(COLUMNNAME_TIMEUSED, timeUsed);
                            }

                            if( cursor.getColumnIndex(COLUMNNAME_SERVER_FOLDER_FULLPATH) != -1 )
                            {
                                String fullPath = cursor.getString(cursor.getColumnIndex(COLUMNNAME_SERVER_FOLDER_FULLPATH));
                                data.put(COLUMNNAME_SERVER_FOLDER_FULLPATH, fullPath);
                            }

                            if( cursor.getColumnIndex(COLUMNNAME_SERVER_FOLDER_NAME) != -1 )
                            {
                                String folderName = cursor.getString(cursor.getColumnIndex(COLUMNNAME_SERVER_FOLDER_NAME));
                                data.put(COLUMNNAME_SERVER_FOLDER_NAME, folderName);
                            }
                            arrayData.add(data);
                            cursor.moveToNext();
                        }while(!cursor.isAfterLast());
                    }
                }

                // The drop happens only after the copy loop has finished.
                db.execSQL("DROP TABLE IF EXISTS " + TABLENAME_AUTOUPLOAD_MONITORFOLDER);
                return true;
            }catch(Exception e)
            {
                DebugLog.log(e);
            }finally
            {
                if( cursor != null ) cursor.close();
            }
        }
        return false;
    }

    /**
     * Creates the table even for an empty list, then inserts the maps in list order, newest first
     * as read above. execSQL runs before the try, so a failure to create the table reaches the
     * caller. Otherwise returns true when all inserts ran, and false for null arguments or a
     * logged exception such as a value that is not a String.
     */
    @Override
    public boolean afterUpgradeVersion(SQLiteDatabase db,
                                       ArrayList<HashMap<String, Object>> arrayData) {
        if( db != null && arrayData != null )
        {
            db.execSQL(CREATE_TABLE_SQL);
            try
            {
                if( arrayData != null )
                {
                    if( arrayData.size() > 0 )
                    {
                        int i=0;
                        do
                        {
                            HashMap<String, Object> data = arrayData.get(i);
                            ContentValues values = new ContentValues();

                            // Defaulting to empty strings keeps every insert within the not-null
                            // columns.
                            String timeUsed = "";
                            if( data.get(COLUMNNAME_TIMEUSED) != null )
                            {
                                timeUsed = (String) data.get(COLUMNNAME_TIMEUSED);
                            }
                            values.put(COLUMNNAME_TIMEUSED, timeUsed);

                            String fullPath = "";
                            if( data.get(COLUMNNAME_SERVER_FOLDER_FULLPATH) != null )
                            {
                                fullPath = (String) data.get(COLUMNNAME_SERVER_FOLDER_FULLPATH);
                            }
                            values.put(COLUMNNAME_SERVER_FOLDER_FULLPATH, fullPath);

                            String folderName = "";
                            if( data.get(COLUMNNAME_SERVER_FOLDER_NAME) != null )
                            {
                                folderName = (String) data.get(COLUMNNAME_SERVER_FOLDER_NAME);
                            }
                            values.put(COLUMNNAME_SERVER_FOLDER_NAME, folderName);

                            db.insert(TABLENAME_AUTOUPLOAD_MONITORFOLDER, null, values);

                            i++;
                        }while( i < arrayData.size());
                    }
                }
                return true;
            }catch(Exception e)
            {
                DebugLog.log(e);
            }
        }
        return false;
    }
}
