/*
 * Defines the schema of qidinfotable, whose rows pair a qid with an access token, a refresh token
 * and a last-used time. It also carries those rows across a schema change. beforeUpgradeVersion
 * copies every row into a caller-supplied list of maps keyed by column name and then drops the
 * table; afterUpgradeVersion writes the same list back. The two are meant to be called in that
 * order with the same list. The table has to exist again before the second call, which does not
 * create it.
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
 * CREATE TABLE if not exists qidinfotable (
 *  _id 					INTEGER primary key autoincrement,
 * 	qid 					text not null,
 *  access_token			text not null,
 *  refresh_token			text not null,
 *  time_used				DATETIME not null //latest use qid
 * );
 * </PRE>
 */

public class QCL_QidInfoDatabase implements QCL_IDatabaseInterface
{

	public static final String TABLENAME_QIDINFOTABLE = "qidinfotable";

	public static final String COLUMNNAME_ID            = "_id";      //INTEGER primary key autoincrement
	public static final String COLUMNNAME_QID           = "qid";      //text not null
	public static final String COLUMNNAME_ACCESS_TOKEN  = "access_token";      //text not null
	public static final String COLUMNNAME_REFRESH_TOKEN = "refresh_token";      //text not null
	public static final String COLUMNNAME_TIMEUSED      = "time_used";//DATETIME not null

	public static final String CREATE_TABLE_SQL =
										"CREATE TABLE if not exists " + TABLENAME_QIDINFOTABLE + " (" +
										COLUMNNAME_ID + " INTEGER primary key autoincrement, " +
										COLUMNNAME_QID + " text not null, " +
										COLUMNNAME_ACCESS_TOKEN + " text not null, " +
										COLUMNNAME_REFRESH_TOKEN + " text not null, " +
										COLUMNNAME_TIMEUSED + " DATETIME not null);";

	@Override
	public boolean beforeUpgradeVersion(SQLiteDatabase db, ArrayList<HashMap<String, Object>> arrayData)
	{
		DebugLog.log("[QNAP]---QCL_QidInfoDatabase beforeUpgradeVersion");
		boolean isBackUp = false;
		if ((db != null) && (arrayData != null)) {
			// Creating the table first lets the query below succeed on a database that never had
			// it, giving an empty backup instead of an exception.
			db.execSQL(CREATE_TABLE_SQL);

			Cursor cursor = null;
			try {
				// Rows are read newest first by time_used; _id is not copied, so restored rows get
				// fresh ids.
				cursor = db.query(TABLENAME_QIDINFOTABLE, null, null, null, null, null, COLUMNNAME_TIMEUSED + " DESC");
				if ((cursor != null) && (cursor.moveToFirst())) {
					do {
						HashMap<String, Object> map = new HashMap<String, Object>();

						String strTemp = null;

						strTemp = cursor.getString(cursor.getColumnIndex(COLUMNNAME_QID));
						map.put(COLUMNNAME_QID, strTemp);
						strTemp = cursor.getString(cursor.getColumnIndex(COLUMNNAME_ACCESS_TOKEN));
						map.put(COLUMNNAME_ACCESS_TOKEN, strTemp);
						strTemp = cursor.getString(cursor.getColumnIndex(COLUMNNAME_REFRESH_TOKEN));
						map.put(COLUMNNAME_REFRESH_TOKEN, strTemp);
						strTemp = cursor.getString(cursor.getColumnIndex(COLUMNNAME_TIMEUSED));
						map.put(COLUMNNAME_TIMEUSED, strTemp);

						arrayData.add(map);

						cursor.moveToNext();
					}
					while (!cursor.isAfterLast());
				}
				// The drop comes only after every row has been copied, so if reading throws, the
				// table is left in place, though arrayData may already hold the rows read so far.
				db.execSQL("DROP TABLE IF EXISTS " + TABLENAME_QIDINFOTABLE);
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
		DebugLog.log("[QNAP]---QCL_QidInfoDatabase afterUpgradeVersion");
		boolean isRestore = false;
		int index = 0;
        if ((db != null) && (arrayData != null) && (arrayData != null)) {
			try {
				// An empty list is not counted as a restore: nothing is inserted and false is
				// returned.
				if (arrayData.size() > 0) {
					do {
						// Maps are inserted in list order, so a list filled by
						// beforeUpgradeVersion gives the newest row the lowest new _id.
						HashMap<String, Object> map = arrayData.get(index);
						ContentValues values = new ContentValues();

						values.put(COLUMNNAME_QID, (String) map.get(COLUMNNAME_QID));
						values.put(COLUMNNAME_ACCESS_TOKEN, (String) map.get(COLUMNNAME_ACCESS_TOKEN));
						values.put(COLUMNNAME_REFRESH_TOKEN, (String) map.get(COLUMNNAME_REFRESH_TOKEN));
						values.put(COLUMNNAME_TIMEUSED, (String) map.get(COLUMNNAME_TIMEUSED));

						db.insert(TABLENAME_QIDINFOTABLE, null, values);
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
