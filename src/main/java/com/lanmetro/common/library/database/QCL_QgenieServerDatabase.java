/*
 * Describes the QgenieServer table, which lists server ids with the time each was last used, and
 * carries its rows across a schema rebuild. beforeUpgradeVersion ensures the table exists, copies
 * every row into the caller's list with the newest first, and drops the table. afterUpgradeVersion
 * inserts the saved maps again. The same list must go from the first call to the second. _id is
 * not saved, so reinserted rows get new ids.
 */
package com.lanmetro.common.library.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

public class QCL_QgenieServerDatabase implements QCL_IDatabaseInterface
{
    /**
     * Both data columns are NOT NULL. The manager sets time_used as a yyyy-MM-dd HH:mm:ss string,
     * whose fixed width and largest-field-first order make text order match time order for the
     * DESC sorts.
     */
    public static final String      CREATE_TABLE_SQL        		= "CREATE TABLE if not exists QgenieServer (_id INTEGER primary key autoincrement, QgenieServerID text not null, time_used DATETIME not null);";
    public static final String      TABLENAME_QGENIESERVERTABLE  	= "QgenieServer";

    public static final String      COLUMNNAME_ID               	= "_id";
    public static final String      COLUMNNAME_QGENIESERVERID		= "QgenieServerID";
    public static final String      COLUMNNAME_TIMEUSED				= "time_used";

    public QCL_QgenieServerDatabase()
    {
        super();
    }

    /**
     * Creating the table first means a missing table reads as empty instead of failing, so the
     * drop still runs and true is returned.
     */
    @Override
    public boolean beforeUpgradeVersion(SQLiteDatabase db, ArrayList<HashMap<String, Object>> arrayData) {
        boolean result = false;
        if(db != null && arrayData != null)
        {
            db.execSQL(CREATE_TABLE_SQL);
            Cursor cursor = null;
            try
            {
                // Sorting by time_used DESC puts the most recently used server first in the list,
                // and afterUpgradeVersion inserts rows in list order.
                cursor = db.query(TABLENAME_QGENIESERVERTABLE, null, null, null, null, null, COLUMNNAME_TIMEUSED + " DESC");
                if(cursor != null && cursor.moveToFirst())
                {
                    do
                    {
                        String qgnieServerID = "";
                        String timeUsed = "";

                        HashMap<String, Object> data = new HashMap<>();
                        // Columns are read without the -1 check used for cachefilelist, so both
                        // columns are expected to exist.
                        qgnieServerID = cursor.getString(cursor.getColumnIndex(COLUMNNAME_QGENIESERVERID));
                        data.put(COLUMNNAME_QGENIESERVERID, qgnieServerID);
                        timeUsed = cursor.getString(cursor.getColumnIndex(COLUMNNAME_TIMEUSED));
                        data.put(COLUMNNAME_TIMEUSED, timeUsed);
                        arrayData.add(data);

                        cursor.moveToNext();
                    } while(!cursor.isAfterLast());
                }
                db.execSQL("DROP TABLE IF EXISTS " + TABLENAME_QGENIESERVERTABLE);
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

    /**
     * Returns true only when the list holds at least one map. An empty list returns false even
     * though nothing failed.
     */
    @Override
    public boolean afterUpgradeVersion(SQLiteDatabase db, ArrayList<HashMap<String, Object>> arrayData) {
        boolean result = false;
        if(db != null && arrayData != null && arrayData != null)
        {
            try
            {
                if(arrayData != null && arrayData.size() > 0)
                {
                    for(int i=0; i<arrayData.size(); i++)
                    {
                        HashMap<String, Object> data = arrayData.get(i);
                        ContentValues values = new ContentValues();

                        // Values are cast straight from the map, with no empty-string fallback as
                        // in cachefilelist.
                        String QgenieServerID = (String)data.get(COLUMNNAME_QGENIESERVERID);
                        values.put(COLUMNNAME_QGENIESERVERID, QgenieServerID);
                        String timeUsed = (String)data.get(COLUMNNAME_TIMEUSED);
                        values.put(COLUMNNAME_TIMEUSED, timeUsed);
                        db.insert(TABLENAME_QGENIESERVERTABLE, null, values);
                    }
                    result = true;
                }
            }
            catch (Exception ex)
            {
                DebugLog.log(ex);
            }
        }
        return result;
    }
}
