/*
 * Stores Qsync server IDs in the QsyncServer table, each row stamped with a time_used text value.
 * Both onCreate and onOpen run the same CREATE TABLE IF NOT EXISTS, so the table exists whenever
 * the database is opened. The write methods each open the writable database, run one statement and
 * close it. The query methods return open cursors sorted newest time_used first, and the caller
 * must close them.
 */
package com.lanmetro.common.library.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;

public class QCL_QsyncServerDatabaseManager extends QCL_SQLiteDatabaseManager {
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs under the shared mDatabaseLock so table creation does not overlap with other work
		// guarded by that lock.
		synchronized (mDatabaseLock) {
			db.execSQL("CREATE TABLE if not exists QsyncServer (_id INTEGER primary key autoincrement, QsyncServerID text not null, time_used DATETIME not null);");
		}
	}

	/**
	 * SQLiteOpenHelper skips onCreate for an existing database file, so the table is created here
	 * too when the file was first made without it.
	 */
	@Override
	public void onOpen(SQLiteDatabase db) {
		synchronized (mDatabaseLock) {
			db.execSQL("CREATE TABLE if not exists QsyncServer (_id INTEGER primary key autoincrement, QsyncServerID text not null, time_used DATETIME not null);");
		}
	}

	public QCL_QsyncServerDatabaseManager(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * Uses the same default database name and version 4 as the transfer manager's constructor.
	 */
	public QCL_QsyncServerDatabaseManager(Context context) {
		super(context, getDefaultDatabaseName(context), null, 4);
	}

	public void deleteAll() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("QsyncServer", null, null);
		db.close();
	}

	public void delete(String QsyncServerID) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("QsyncServer", "QsyncServerID=?", new String[] { QsyncServerID } );
		db.close();
		
	}
	/**
	 * Writes time_used into the caller's ContentValues before inserting, so the caller's object
	 * keeps that key afterwards.
	 */
	public void insert(ContentValues cv) {
		
	 	cv.put("time_used", getDateTimeNow());
		SQLiteDatabase db = this.getWritableDatabase();
	 	db.insert("QsyncServer", null, cv);
	 	db.close();
	}

	public void update(ContentValues cv, String QsyncServerID) { 
	 	cv.put("time_used", getDateTimeNow());
		SQLiteDatabase db = this.getWritableDatabase();
	 	db.update("QsyncServer", cv, "QsyncServerID=?", new String[] { QsyncServerID } );
	 	db.close();
	}

	/**
	 * With isNeedUpdateTimeUsed false, the row keeps its old time_used, so its position in query's
	 * newest-first order does not change.
	 */
	public void update(ContentValues cv, String QsyncServerID, boolean isNeedUpdateTimeUsed) { 
		if (isNeedUpdateTimeUsed)
		 	cv.put("time_used", getDateTimeNow());
		SQLiteDatabase db = this.getWritableDatabase();
	 	db.update("QsyncServer", cv, "QsyncServerID=?", new String[] { QsyncServerID });
	 	db.close();
	}

	public Cursor query() {
		return query(null);
	}
	
	/**
	 * A null QsyncServerID returns every row. The database is left open because the returned
	 * cursor still reads from it. Any exception is printed and turns into a null return.
	 */
	public Cursor query(String QsyncServerID) {
		SQLiteDatabase db = this.getReadableDatabase();
		try {		
			if(QsyncServerID == null)
				return db.query("QsyncServer", null, null, null, null, null, "time_used DESC"); 	
			else
				return db.query("QsyncServer", null, "QsyncServerID=?", new String[] { QsyncServerID }, null, null, "time_used DESC"); 	
		}catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Counts every row; the cursor is closed here and the count fails with a null pointer if
	 * query returned null.
	 */
	public int getQsyncServerDataCount() {
		Cursor cursor = query(null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	/**
	 * The fixed-width, zero-padded "yyyy-MM-dd HH:mm:ss" text in the default time zone sorts in
	 * time order, so "time_used DESC" on a text column gives newest first.
	 */
	private String getDateTimeNow() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();	 
		return dateFormat.format(date);
	}
}
