/*
 * Defines the table of albums selected for auto upload and the hooks that carry its rows across a
 * schema upgrade. beforeUpgradeVersion copies the rows into maps and drops the table, reading each
 * column only if the old table has it. afterUpgradeVersion recreates the table itself and inserts
 * one row per map. Any value that is missing is written as an empty string, so rows from an older
 * schema still meet the not-null columns.
 */
package com.lanmetro.common.library.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

public class QCL_AutoUploadAlbumSelectDatabase implements QCL_IDatabaseInterface
{
	public static final String TABLENAME_AUTOUPLOAD_ALBUM = "autouploadalbumtable";
	public static final String COLUMNNAME_ID = "_id";
	public static final String COLUMNNAME_TIMEUSED = "time_used";
	public static final String COLUMNNAME_SERVER_DISPLAYNAME = "display_name";
	public static final String COLUMNNAME_SERVER_BUCKETID = "bucket_id";
	public static final String COLUMNNAME_SERVER_ALBUMID = "album_id";
	/**
	 * Only time_used and display_name are declared not null; bucket_id and album_id may hold NULL.
	 */
	public static final String CREATE_TABLE_SQL = 
			"CREATE TABLE if not exists " + TABLENAME_AUTOUPLOAD_ALBUM + " (" +
			COLUMNNAME_ID + " INTEGER primary key autoincrement, " +
			COLUMNNAME_TIMEUSED + " DATETIME not null, " +
			COLUMNNAME_SERVER_DISPLAYNAME + " text not null, " +
			COLUMNNAME_SERVER_BUCKETID + " text, " +
			COLUMNNAME_SERVER_ALBUMID + " text" + 
			");";

	/**
	 * Returns false for null arguments, or when the query or drop throws, in which case the old
	 * table remains. An empty table is still dropped and the method returns true.
	 */
	@Override
	public boolean beforeUpgradeVersion(SQLiteDatabase db, ArrayList<HashMap<String, Object>> arrayData)
	{
		if(db == null || arrayData == null)
			return false;
		
		Cursor cursor = null;
		boolean ret = false;
        try
        {
            cursor = db.query(TABLENAME_AUTOUPLOAD_ALBUM, null, null, null, null, null, COLUMNNAME_TIMEUSED + " DESC");
            if(cursor != null && cursor.moveToFirst())
            {
            	do
            	{
            		HashMap<String, Object> aout = new HashMap<String, Object>();
            		// getColumnIndex returns -1 when a column is absent, so a table from an older
            		// schema yields maps without that key instead of throwing.
            		int id = cursor.getColumnIndex(COLUMNNAME_TIMEUSED);
            		if(id != -1)
            		{
	            		String used = cursor.getString(cursor.getColumnIndex(COLUMNNAME_TIMEUSED));
	            	    aout.put(COLUMNNAME_TIMEUSED, used);
            		}

            		id = cursor.getColumnIndex(COLUMNNAME_SERVER_DISPLAYNAME);
            		if(id != -1)
            		{
	            		String displayName = cursor.getString(cursor.getColumnIndex(COLUMNNAME_SERVER_DISPLAYNAME));
	            	    aout.put(COLUMNNAME_SERVER_DISPLAYNAME, displayName);
            		}

            		id = cursor.getColumnIndex(COLUMNNAME_SERVER_BUCKETID);
            		if(id != -1)
            		{
	            		String bucketid = cursor.getString(cursor.getColumnIndex(COLUMNNAME_SERVER_BUCKETID));
	            	    aout.put(COLUMNNAME_SERVER_BUCKETID, bucketid);
            		}

            		id = cursor.getColumnIndex(COLUMNNAME_SERVER_ALBUMID);
            		if(id != -1)
            		{
	            		String albumid = cursor.getString(cursor.getColumnIndex(COLUMNNAME_SERVER_ALBUMID));
	            	    aout.put(COLUMNNAME_SERVER_ALBUMID, albumid); 
            		}
            		
            	    arrayData.add(aout);
            	    
            	    cursor.moveToNext();
            	}
            	while(!cursor.isAfterLast());
            }
            // Dropping here is what lets afterUpgradeVersion create the table with the current
            // column set.
            db.execSQL("DROP TABLE IF EXISTS " + TABLENAME_AUTOUPLOAD_ALBUM);
            ret = true;
        }
        catch(Exception e)
        {
        	DebugLog.log(e);
        }
        finally
        {
        	if(cursor != null)
        		cursor.close();
        }
        return ret;
	}

	/**
	 * Null arguments return false before anything is created.
	 */
	@Override
	public boolean afterUpgradeVersion(SQLiteDatabase db, ArrayList<HashMap<String, Object>> arrayData)
	{
		if(db == null || arrayData == null)
			return false;
		
		boolean ret = false;
		// This runs outside the try, so an exception from it reaches the caller and is not logged
		// here.
		db.execSQL(CREATE_TABLE_SQL);
		
		if(arrayData == null)
			return true;
		
		try
		{
            if(arrayData.size() > 0)
            {
            	int index = 0;
            	do
            	{
            		HashMap<String, Object> aout = arrayData.get(index);
            		ContentValues initialValues = new ContentValues();

            		// A missing key or a NULL value becomes "". For example, an old row whose
            		// bucket_id was NULL comes back with bucket_id "", and a "bucket_id=?" query
            		// with "" then matches it.
            		String used = "";
            		if(aout.get(COLUMNNAME_TIMEUSED) != null)
            			used = (String) aout.get(COLUMNNAME_TIMEUSED);
            	    initialValues.put(COLUMNNAME_TIMEUSED, used);
            	    
            	    String displayName = "";
            		if(aout.get(COLUMNNAME_SERVER_DISPLAYNAME) != null)
            			displayName = (String) aout.get(COLUMNNAME_SERVER_DISPLAYNAME);
            	    initialValues.put(COLUMNNAME_SERVER_DISPLAYNAME, displayName);

            	    String bucketid = "";
            		if(aout.get(COLUMNNAME_SERVER_BUCKETID) != null)
            			bucketid = (String) aout.get(COLUMNNAME_SERVER_BUCKETID);
            	    initialValues.put(COLUMNNAME_SERVER_BUCKETID, bucketid);

            	    String albumid = "";
            		if(aout.get(COLUMNNAME_SERVER_ALBUMID) != null)
            			albumid = (String) aout.get(COLUMNNAME_SERVER_ALBUMID);
            	    initialValues.put(COLUMNNAME_SERVER_ALBUMID, albumid);
            	    
            	    // A failed insert returns -1 and does not change the result.
            	    db.insert(TABLENAME_AUTOUPLOAD_ALBUM, null, initialValues);
            	    
            		index++;
            	}
            	while(index < arrayData.size());
            }   
            // Unlike the AutoLogin hook, this returns true for an empty list as well.
            ret = true;
        }
        catch(Exception e)
        {
        	DebugLog.log(e);
        }
		return ret;
	}
}
