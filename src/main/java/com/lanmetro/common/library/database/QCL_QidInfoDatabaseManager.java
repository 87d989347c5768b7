/*
 * Reads and writes qidinfotable, creating it whenever a database is created or opened. Each write
 * method opens a writable database, runs one statement and closes it. insert and the two-argument
 * update stamp time_used with the current time, so query, which orders by time_used descending,
 * lists the most recently written qid first. The three-argument update can leave that order
 * untouched.
 */
package com.lanmetro.common.library.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;

public class QCL_QidInfoDatabaseManager extends QCL_SQLiteDatabaseManager
{
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		synchronized (mDatabaseLock)
		{
			db.execSQL(QCL_QidInfoDatabase.CREATE_TABLE_SQL);
		}
	}

	@Override
	public void onOpen(SQLiteDatabase db)
	{
		synchronized (mDatabaseLock)
		{
			db.execSQL(QCL_QidInfoDatabase.CREATE_TABLE_SQL);
		}
	}

	public QCL_QidInfoDatabaseManager(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
	{
		super(context, name, factory, version);
	}

	public void deleteAll()
	{
		SQLiteDatabase database = getWritableDatabase();
		database.delete(QCL_QidInfoDatabase.TABLENAME_QIDINFOTABLE, null, null);
		database.close();
	}
	/**
	 * Every row with this qid is removed; insert does not check for an existing qid, so there can
	 * be more than one.
	 */
	public void delete(String qid)
	{
		String strWhere = QCL_QidInfoDatabase.COLUMNNAME_QID + "=?";
		SQLiteDatabase database = getWritableDatabase();
		database.delete(QCL_QidInfoDatabase.TABLENAME_QIDINFOTABLE, strWhere, new String[]{qid});
		database.close();
	}

	public void insert(ContentValues contentValues)
	{
		// The caller's ContentValues is changed in place to carry the new time_used.
		contentValues.put(QCL_QidInfoDatabase.COLUMNNAME_TIMEUSED, getDateTimeNow());
		SQLiteDatabase database = getWritableDatabase();
		database.insert(QCL_QidInfoDatabase.TABLENAME_QIDINFOTABLE, null, contentValues);
		database.close();
	}

	public void update(ContentValues contentValues, String qid)
	{
		contentValues.put(QCL_QidInfoDatabase.COLUMNNAME_TIMEUSED, getDateTimeNow());
		String strWhere = QCL_QidInfoDatabase.COLUMNNAME_QID + "=?";
		SQLiteDatabase database = getWritableDatabase();
		database.update(QCL_QidInfoDatabase.TABLENAME_QIDINFOTABLE, contentValues, strWhere, new String[]{qid});
		database.close();
	}

	public void update(ContentValues contentValues, String qid, boolean isUpdateDateTime)
	{
		if(isUpdateDateTime)
			contentValues.put(QCL_QidInfoDatabase.COLUMNNAME_TIMEUSED, getDateTimeNow());
		String strWhere = QCL_QidInfoDatabase.COLUMNNAME_QID + "=?";
		SQLiteDatabase database = getWritableDatabase();
		database.update(QCL_QidInfoDatabase.TABLENAME_QIDINFOTABLE, contentValues, strWhere, new String[]{qid});
		database.close();
	}

	public Cursor query()
	{
		return query(null);
	}
	/**
	 * A null qid returns all rows. The database is not closed here because the cursor still reads
	 * from it; the caller closes the cursor.
	 */
	public Cursor query(String qid)
	{
		Cursor cursor = null;
		SQLiteDatabase database = getReadableDatabase();
		if(qid == null)
			cursor = database.query(QCL_QidInfoDatabase.TABLENAME_QIDINFOTABLE, null, null, null, null, null, QCL_QidInfoDatabase.COLUMNNAME_TIMEUSED + " DESC");
		else
		{
			String strWhere = QCL_QidInfoDatabase.COLUMNNAME_QID + "=?";
			cursor = database.query(QCL_QidInfoDatabase.TABLENAME_QIDINFOTABLE, null, strWhere, new String[]{qid}, null, null, QCL_QidInfoDatabase.COLUMNNAME_TIMEUSED + " DESC");
		}
		return cursor;
	}

	public int getCount(String qid)
	{
		// -1 means no query ran because qid was null; otherwise the result is the number of rows
		// for that qid, 0 if none.
		int iCount = -1;
		SQLiteDatabase database = getReadableDatabase();
		Cursor cursor = null;
		if(qid != null)
		{
			String strWhere = QCL_QidInfoDatabase.COLUMNNAME_QID + "=?";
			cursor = database.query(QCL_QidInfoDatabase.TABLENAME_QIDINFOTABLE, null, strWhere, new String[]{qid}, null, null, QCL_QidInfoDatabase.COLUMNNAME_TIMEUSED + " DESC");
		}

		if(cursor != null)
		{
			iCount = cursor.getCount();
			cursor.close();
		}
		database.close();
		return iCount;
	}

	private String getDateTimeNow()
	{
		// Zero-padded fields ordered from year to second make text order match time order, which
		// the time_used DESC sorts rely on; the time is taken in the device's default time zone.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		return df.format(date);
	}
}
