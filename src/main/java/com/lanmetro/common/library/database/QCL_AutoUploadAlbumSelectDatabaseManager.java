/*
 * Manages the auto-upload album table, with updates, deletes and single-row queries keyed by
 * bucket_id. The table is created when the database is created and again on every open, so it
 * exists even when the file was first set up without it. Write methods log any exception and close
 * the helper instead of throwing. Queries return a cursor the caller must close, or null when the
 * query fails.
 */
package com.lanmetro.common.library.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanmetro.debugtools.DebugLog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class QCL_AutoUploadAlbumSelectDatabaseManager extends QCL_SQLiteDatabaseManager
{	

	/**
	 * Holding mDatabaseLock keeps table creation from overlapping with other work guarded by the
	 * same inherited lock.
	 */
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		synchronized(mDatabaseLock)
		{
			db.execSQL(QCL_AutoUploadAlbumSelectDatabase.CREATE_TABLE_SQL);
		}
	}

	/**
	 * onOpen runs on each open, so the table is also created when the database file already
	 * existed but lacked it.
	 */
	@Override
	public void onOpen(SQLiteDatabase db)
	{
		synchronized(mDatabaseLock)
		{
			db.execSQL(QCL_AutoUploadAlbumSelectDatabase.CREATE_TABLE_SQL);
		}
	}
	
    public QCL_AutoUploadAlbumSelectDatabaseManager(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, name, factory, version);
    }

    public QCL_AutoUploadAlbumSelectDatabaseManager(Context context)
    {
        super(context, getDefaultDatabaseName(context), null, getDefaultDatabaseVersion(context));
    }

    public void deleteAll()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(QCL_AutoUploadAlbumSelectDatabase.TABLENAME_AUTOUPLOAD_ALBUM, null, null);
        db.close();
    }
    
    /**
     * Stamps time_used on the caller's ContentValues. display_name is not null, so values without
     * it make insert return -1 rather than throw.
     */
    public void insert(ContentValues values)
    {
    	try
    	{
	    	values.put(QCL_AutoUploadAlbumSelectDatabase.COLUMNNAME_TIMEUSED, getDateTimeNow());
	    	SQLiteDatabase db = this.getWritableDatabase();
	    	db.insert(QCL_AutoUploadAlbumSelectDatabase.TABLENAME_AUTOUPLOAD_ALBUM, null, values);
	        db.close();
    	}
    	catch(Exception e)
    	{
    		DebugLog.log(e);
    		// On failure the database is not closed by the try block, so closing the helper here
    		// releases it.
    		super.close();
    	}
    }

    /**
     * Every row whose bucket_id equals the argument is changed. Rows with a NULL bucket_id never
     * match "=?".
     */
    public void update(ContentValues values, String bucketId)
    {
    	try
    	{
	        values.put(QCL_AutoUploadAlbumSelectDatabase.COLUMNNAME_TIMEUSED, getDateTimeNow());
	        SQLiteDatabase db = this.getWritableDatabase();
	        db.update(QCL_AutoUploadAlbumSelectDatabase.TABLENAME_AUTOUPLOAD_ALBUM, values, QCL_AutoUploadAlbumSelectDatabase.COLUMNNAME_SERVER_BUCKETID + "=?", new String[]{bucketId});
	        db.close();
    	}
    	catch(Exception e)
    	{
    		DebugLog.log(e);
    		super.close();
    	}
    }
    
    /**
     * When updateTimeUsed is false, time_used keeps its stored value.
     */
    public void update(ContentValues values, String bucketId, boolean updateTimeUsed)
    {
    	try
    	{
	        if(updateTimeUsed)
	            values.put(QCL_AutoUploadAlbumSelectDatabase.COLUMNNAME_TIMEUSED, getDateTimeNow());
	        SQLiteDatabase db = this.getWritableDatabase();
	        db.update(QCL_AutoUploadAlbumSelectDatabase.TABLENAME_AUTOUPLOAD_ALBUM, values, QCL_AutoUploadAlbumSelectDatabase.COLUMNNAME_SERVER_BUCKETID + "=?", new String[]{bucketId});
	        db.close();
    	}
    	catch(Exception e)
    	{
    		DebugLog.log(e);
    		super.close();
    	}
    }
    
    /**
     * Removes every row with the given bucket_id; a bucket_id that matches no row removes nothing.
     */
    public void delete(String bucketId)
    {
    	try
    	{
	        SQLiteDatabase db = this.getWritableDatabase();
	        db.delete(QCL_AutoUploadAlbumSelectDatabase.TABLENAME_AUTOUPLOAD_ALBUM, QCL_AutoUploadAlbumSelectDatabase.COLUMNNAME_SERVER_BUCKETID + "=?", new String[]{bucketId});
	        db.close();
    	}
    	catch(Exception e)
    	{
    		DebugLog.log(e);
    		super.close();
    	}
    }

    /**
     * queryAll behaves exactly like query().
     */
    public Cursor queryAll()
    {
        return query();
    }
    
    public Cursor query()
    {
        return query(null);
    }
    
    public Cursor query(String bucketId)
    {
    	Cursor cursor = null;
    	try
    	{
	        SQLiteDatabase db = this.getReadableDatabase();
	        
	        // With no bucketId, no order is given, so rows come back in whatever order SQLite
	        // returns them, not newest first.
	        if(bucketId == null)
	        	cursor = db.query(QCL_AutoUploadAlbumSelectDatabase.TABLENAME_AUTOUPLOAD_ALBUM, null, null, null, null, null, null);
	        else
	        	cursor = db.query(QCL_AutoUploadAlbumSelectDatabase.TABLENAME_AUTOUPLOAD_ALBUM, null, QCL_AutoUploadAlbumSelectDatabase.COLUMNNAME_SERVER_BUCKETID + "=?", new String[]{bucketId}, null, null, QCL_AutoUploadAlbumSelectDatabase.COLUMNNAME_TIMEUSED + " DESC");

    	}
    	catch(Exception e)
    	{
    		DebugLog.log(e);
    		super.close();
    	}
        // Null here means the query threw, so callers must check for null before using or closing
        // the cursor.
        return cursor;
    }
    
    /**
     * Uses the same zero-padded 24-hour format as the AutoLogin manager, so the text ordering of
     * time_used matches time order.
     */
    private String getDateTimeNow()
    {
        String DATE_FORMAT_NOW = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW);
        Date date = new java.util.Date();
        String strDateNow = sdf.format(date);
        return strDateNow;
    }
}
