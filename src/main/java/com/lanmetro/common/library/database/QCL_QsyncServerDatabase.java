/*
 * Defines the QsyncServer table of server ids with a last-used time and carries its rows across a
 * schema change. beforeUpgradeVersion copies every row, newest first, into the caller's list of
 * maps and then drops the table. afterUpgradeVersion inserts that list back in order. The table
 * has to exist again between the two calls, since the restore does not create it.
 */
package com.lanmetro.common.library.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <PRE>
 * CREATE TABLE if not exists QsyncServer (
 *  _id 					INTEGER primary key autoincrement,
 * 	QsyncServerID 			text not null,
 *  time_used				DATETIME not null //latest use
 * );
 * </PRE>
 */

public class QCL_QsyncServerDatabase implements QCL_IDatabaseInterface
{

	public static final String TABLENAME_QSYNCSERVERTABLE = "QsyncServer";

	public static final String COLUMNNAME_ID           = "_id";      //INTEGER primary key autoincrement
	public static final String COLUMNNAME_QSYNCSERVERID  = "QsyncServerID";      //text not null
	public static final String COLUMNNAME_TIMEUSED      = "time_used";//DATETIME not null

	public static final String CREATE_TABLE_SQL =
										"CREATE TABLE if not exists " + TABLENAME_QSYNCSERVERTABLE + " (" +
										COLUMNNAME_ID + " INTEGER primary key autoincrement, " +
										COLUMNNAME_QSYNCSERVERID + " text not null, " +
										COLUMNNAME_TIMEUSED + " DATETIME not null);";

	@Override
	public boolean beforeUpgradeVersion(SQLiteDatabase db, ArrayList<HashMap<String, Object>> arrayData)
	{
		boolean isBackUp = false;
		if ((db != null) && (arrayData != null)) {
			// Creating the table before reading turns a database without it into an empty backup
			// rather than a failed query.
			db.execSQL(CREATE_TABLE_SQL);

			Cursor cursor = null;
			try {
				cursor = db.query(TABLENAME_QSYNCSERVERTABLE, null, null, null, null, null, COLUMNNAME_TIMEUSED + " DESC");
				if ((cursor != null) && (cursor.moveToFirst())) {
					do {
						HashMap<String, Object> map = new HashMap<String, Object>();

						String strTemp = null;

						strTemp = cursor.getString(cursor.getColumnIndex(COLUMNNAME_QSYNCSERVERID));
						map.put(COLUMNNAME_QSYNCSERVERID, strTemp);
						strTemp = cursor.getString(cursor.getColumnIndex(COLUMNNAME_TIMEUSED));
						map.put(COLUMNNAME_TIMEUSED, strTemp);

						arrayData.add(map);

						cursor.moveToNext();
					}
					while (!cursor.isAfterLast());
				}
				// Reached only after all rows are copied, so a read error leaves the table in
				// place and returns false, with the rows read so far left in arrayData.
				db.execSQL("DROP TABLE IF EXISTS " + TABLENAME_QSYNCSERVERTABLE);
				isBackUp = true;
			}
			catch (Exception e) {
				DebugLog.log(e);
				isBackUp = false;
			}
			finally {
				if (cursor != null)
				{
					cursor.close();
				}
			}
		}
		return isBackUp;
	}

	@Override
	public boolean afterUpgradeVersion(SQLiteDatabase db, ArrayList<HashMap<String, Object>> arrayData)
	{
		boolean isRestore = false;
		int index = 0;
        if ((db != null) && (arrayData != null) && (arrayData != null)) {
			try {
				// With an empty list nothing is inserted and false is returned; _id is not
				// restored, so inserted rows get new ids in list order.
				if (arrayData.size() > 0) {
					do {
						HashMap<String, Object> map = arrayData.get(index);
						ContentValues values = new ContentValues();

						values.put(COLUMNNAME_QSYNCSERVERID, (String) map.get(COLUMNNAME_QSYNCSERVERID));
						values.put(COLUMNNAME_TIMEUSED, (String) map.get(COLUMNNAME_TIMEUSED));

						db.insert(TABLENAME_QSYNCSERVERTABLE, null, values);
						index++;
					}
					while (index < arrayData.size());

					isRestore = true;
				}
			}
			catch (Exception e) {
				DebugLog.log(e);
				isRestore = false;
			}
		}
		return isRestore;
	}
}
