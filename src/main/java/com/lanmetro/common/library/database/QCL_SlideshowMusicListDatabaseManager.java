/*
 * Reads and writes the bgmList music table through the database set up by
 * QCL_SQLiteDatabaseManager, by default with its shared name and version. Each write opens a
 * writable handle, makes one call and closes it. Queries leave the handle open because the
 * returned cursor reads through it, so the caller must close the cursor.
 */
package com.lanmetro.common.library.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class QCL_SlideshowMusicListDatabaseManager extends QCL_SQLiteDatabaseManager {

	public QCL_SlideshowMusicListDatabaseManager(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public QCL_SlideshowMusicListDatabaseManager(Context context) {
		super(context, QCL_SQLiteDatabaseManager.getDefaultDatabaseName(context), null, QCL_SQLiteDatabaseManager.getDefaultDatabaseVersion(context));	
	}
	
	/**
	 * Delete all music list file from this database
	 */
	public void deleteAll() {
		SQLiteDatabase db = this.getWritableDatabase();
		// A null where clause removes every row but keeps the table.
		db.delete(QCL_SlideshowMusicListDatabase.TABLENAME_MUSICTABLE, null, null);
		db.close();
	}
	
	/**
	 * Insert the contentvalue to database
	 * @param values
	 */
	public void insert(ContentValues values) {		
		SQLiteDatabase db = this.getWritableDatabase();
		// Name and Path must be present because of the not-null columns. A failure returns -1,
		// which is ignored here.
		db.insert(QCL_SlideshowMusicListDatabase.TABLENAME_MUSICTABLE, null, values);				
		db.close();
	}
	
	/**
	 * Query all data from music list database
	 * @return the cursor of the data
	 */
	public Cursor queryAll() {
		return query();
	}

	public Cursor query() {
		SQLiteDatabase db = this.getReadableDatabase();
		return db.query(QCL_SlideshowMusicListDatabase.TABLENAME_MUSICTABLE, null, null, null, null, null, null);
	}
	
	public int getAllMusicListDataCount() {		
		int count = 0;
		Cursor cursor = query();		
		if(cursor != null){			
			count = cursor.getCount();
		}
		cursor.close();		
		return count;
	}

}
