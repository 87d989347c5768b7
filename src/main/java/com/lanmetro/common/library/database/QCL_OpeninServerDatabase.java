/*
 * Carries the OpeninServer table across a schema upgrade. beforeUpgradeVersion copies each row's
 * server id and time_used into a list of maps and drops the table. afterUpgradeVersion inserts
 * those maps back once the new schema exists. The second call reads the keys the first one writes,
 * so it must run afterwards with the same list.
 */
package com.lanmetro.common.library.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

public class QCL_OpeninServerDatabase implements QCL_IDatabaseInterface
{
    public final static String TABLENAME_OPENINSERVERTABLE = "OpeninServer";
    public final static String COLUMNNAME_ID = "_id";
    public final static String COLUMNNAME_OPENINSERVERID = "OpeninServerID";
    public final static String COLUMNNAME_TIMEUSED = "time_used";

    /**
     * Expands to a table with an autoincrement _id, a required OpeninServerID text and a required
     * time_used. Because time_used is NOT NULL, every insert must supply it.
     */
    public final static String CREATE_TABLE_SQL =
            "CREATE TABLE if not exists " + TABLENAME_OPENINSERVERTABLE + " (" +
                    COLUMNNAME_ID + " " + "INTEGER" + " " + "primary" + " " + "key" + " " + "autoincrement" + ", " +
                    COLUMNNAME_OPENINSERVERID + " " + "text" + " " + "not null" + ", " +
                    COLUMNNAME_TIMEUSED + " " + "DATETIME" + " " + "not null" +
                    ");";

    @Override
    public boolean beforeUpgradeVersion(SQLiteDatabase db, ArrayList<HashMap<String, Object>> arrayData)
    {
        boolean isSuccess =false;
        if (db != null && arrayData != null)
        {
            // Creating the table first if it is absent lets the query below run on a database that
            // never had it; such a table is simply empty.
            db.execSQL(CREATE_TABLE_SQL);

            Cursor cursor = null ;
            try {

                // Rows are copied newest first, ordered by time_used.
                cursor = db.query(TABLENAME_OPENINSERVERTABLE, null, null, null, null, null, "time_used DESC");
                if ((cursor != null) && (cursor.moveToFirst())) {
                    do
                    {
                        HashMap<String, Object> data = new HashMap<String, Object>();
                        String openinServerID = cursor.getString(cursor.getColumnIndex(COLUMNNAME_OPENINSERVERID));
                        data.put(COLUMNNAME_OPENINSERVERID, openinServerID);

                        String timeUsed = cursor.getString(cursor.getColumnIndex(COLUMNNAME_TIMEUSED));
                        data.put(COLUMNNAME_TIMEUSED, timeUsed);

                        arrayData.add(data);
                        cursor.moveToNext();
                    } while ((!cursor.isAfterLast()));
                }
                // The drop runs only after every row has been copied. If reading throws, the table
                // is kept and false is returned.
                db.execSQL("DROP TABLE IF EXISTS " + TABLENAME_OPENINSERVERTABLE);
                isSuccess = true;
            }
            catch (Exception e )
            {
                DebugLog.log(e);
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
            }
        }
        return isSuccess;
    }

    @Override
    public boolean afterUpgradeVersion(SQLiteDatabase db, ArrayList<HashMap<String, Object>> arrayData)
    {
        boolean isSuccess = false;
        if (db != null && arrayData != null && arrayData != null)
        {
            try
            {
                if (arrayData.size() > 0)
                {
                    for (int i = 0 ; i < arrayData.size() ; i++)
                    {
                        // _id is not carried over, so restored rows get fresh ids in list order,
                        // and time_used is restored as its stored string.
                        HashMap<String, Object> data = arrayData.get(i);

                        ContentValues values = new ContentValues();

                        String openinServerID = (String) data.get(COLUMNNAME_OPENINSERVERID);
                        values.put(COLUMNNAME_OPENINSERVERID ,openinServerID );

                        String timeUsed = (String) data.get(COLUMNNAME_TIMEUSED);
                        values.put(COLUMNNAME_TIMEUSED,timeUsed);

                        db.insert(TABLENAME_OPENINSERVERTABLE,null,values);
                    }
                    // True is returned only when at least one row was re-inserted without an
                    // exception; an empty list yields false.
                    isSuccess = true;
                }
            }
            catch (Exception e)
            {
                DebugLog.log(e);
            }
        }
        return isSuccess ;
    }

}
