/*
 * Reads and writes the historylist table, defined by QCL_HistoryListDatabase, through the shared
 * helper base. Insert and update stamp time_used with the current local time, and query returns
 * rows newest first. Rows are keyed by server id, so delete and update touch every row for that
 * server. Failures are logged, and the helper is closed instead of throwing.
 */
package com.lanmetro.common.library.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanmetro.debugtools.DebugLog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class QCL_HistoryListDatabaseManager extends QCL_SQLiteDatabaseManager
{
	public QCL_HistoryListDatabaseManager(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {

		super(context, name, factory, version);
	}
	/**
	 * Takes the database name and version from the base class defaults for this context.
	 */
	public QCL_HistoryListDatabaseManager(Context context) {

		super(context, QCL_SQLiteDatabaseManager.getDefaultDatabaseName(context), null, QCL_SQLiteDatabaseManager.getDefaultDatabaseVersion(context));
	}
	@Override
	public void onCreate(SQLiteDatabase mySQLiteDatabase) {
		DebugLog.log("onCreate() called");
		DebugLog.log("mDatabaseLock: " + mDatabaseLock);

		synchronized (mDatabaseLock) {

			mySQLiteDatabase.execSQL(QCL_HistoryListDatabase.CREATE_TABLE_SQL);
		}
	}

	/**
	 * Recreates historylist if it is missing each time the database opens, so a file created
	 * without the table still gets it.
	 */
	@Override
	public void onOpen(SQLiteDatabase db) {
		DebugLog.log("onOpen() called");
		DebugLog.log("mDatabaseLock: " + mDatabaseLock);

		synchronized (mDatabaseLock) {

			db.execSQL(QCL_HistoryListDatabase.CREATE_TABLE_SQL);
		}
	}

	/**
	 * Deletes every history row whose server_id equals serverUUID.
	 */
	public void delete(String serverUUID) {

		try {

			SQLiteDatabase db = getWritableDatabase();

			db.delete(QCL_HistoryListDatabase.TABLENAME_HISTORYTABLE, QCL_HistoryListDatabase.COLUMNNAME_SERVER_ID+"=?", new String[] { serverUUID });

			db.close();

		} catch (Exception e) {

			DebugLog.log(e);

			super.close();
		}
	}

	/**
	 * Overwrites any time_used the caller set, and changes the caller's ContentValues.
	 */
	public void insert(ContentValues cv) {

		try {
			cv.put(QCL_HistoryListDatabase.COLUMNNAME_TIMEUSED, getDateTimeNow());
			SQLiteDatabase db = getWritableDatabase();

			db.insert(QCL_HistoryListDatabase.TABLENAME_HISTORYTABLE, null, cv);

			db.close();

		} catch (Exception e) {

			DebugLog.log(e);

			super.close();
		}
	}

	/**
	 * Stamps time_used, then updates every row for serverUUID; zero matching rows means no change
	 * and no error.
	 */
	public void update(ContentValues cv, String serverUUID) {

		try {
			cv.put(QCL_HistoryListDatabase.COLUMNNAME_TIMEUSED, getDateTimeNow());
			SQLiteDatabase db = getWritableDatabase();
			db.update(QCL_HistoryListDatabase.TABLENAME_HISTORYTABLE, cv, QCL_HistoryListDatabase.COLUMNNAME_SERVER_ID+"=?", new String[] { serverUUID });

			db.close();

		} catch (Exception e) {

			DebugLog.log(e);

			super.close();
		}
	}

	/**
	 * With update_time_used false, the existing time_used is kept unless cv itself sets it.
	 */
	public void update(ContentValues cv, String serverUUID, boolean update_time_used) {

		try {
			if(update_time_used)
				cv.put(QCL_HistoryListDatabase.COLUMNNAME_TIMEUSED, getDateTimeNow());

			SQLiteDatabase db = getWritableDatabase();

			db.update(QCL_HistoryListDatabase.TABLENAME_HISTORYTABLE, cv, QCL_HistoryListDatabase.COLUMNNAME_SERVER_ID+"=?", new String[] { serverUUID });

			db.close();

		} catch (Exception e) {

			DebugLog.log(e);

			super.close();
		}
	}

	public Cursor query() {

		return query(null);
	}

	/**
	 * Orders by time_used DESC. Because the stamp is fixed-width and zero-padded, text order is
	 * time order. Returns null if the query throws, and the caller closes the cursor.
	 */
	public Cursor query(String serverUUID) {

		Cursor cursor = null;

		try {

			SQLiteDatabase db = getReadableDatabase();

			if(serverUUID == null){

				cursor = db.query(QCL_HistoryListDatabase.TABLENAME_HISTORYTABLE, null, null, null, null, null, QCL_HistoryListDatabase.COLUMNNAME_TIMEUSED+" DESC");

			}else{

				cursor = db.query(QCL_HistoryListDatabase.TABLENAME_HISTORYTABLE, null, QCL_HistoryListDatabase.COLUMNNAME_SERVER_ID+"=?", new String[] { serverUUID }, null, null, QCL_HistoryListDatabase.COLUMNNAME_TIMEUSED+" DESC");
			}

		} catch (Exception e) {

			DebugLog.log(e);

			super.close();
		}

		return cursor;
	}


	/**
	 * Formats the current time in the device's default time zone as yyyy-MM-dd HH:mm:ss, which is
	 * 19 characters. A new formatter is built on each call.
	 */
	private String getDateTimeNow()
	{
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		final Date currentTime = new Date();

		return sdf.format(currentTime);
	}
}
