/*
 * Defines the AutoLogin table and the two hooks that carry its rows across a schema upgrade.
 * beforeUpgradeVersion copies every row into the caller's list of maps, newest first, and then
 * drops the table. afterUpgradeVersion writes those maps back as new rows. It does not create the
 * table itself, so the table must exist again before it runs.
 */
package com.lanmetro.common.library.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

public class QCL_AutoLoginServerDatabase implements QCL_IDatabaseInterface
{
    public static final String TABLENAME_AUTOLOGINSERVERTABLE = "AutoLogin";
    public static final String COLUMNNAME_ID = "_id";
    public static final String COLUMNNAME_AUTOLOGINID = "AutoLoginID";
    public static final String COLUMNNAME_TIMEUSED = "time_used";
    /**
     * Because of "if not exists", running this on a database that already has the table does
     * nothing. time_used is written as a text timestamp by the manager.
     */
    public static final  String CREATE_TABLE_SQL =
            "CREATE TABLE if not exists " + TABLENAME_AUTOLOGINSERVERTABLE + " (" +
            COLUMNNAME_ID + " INTEGER primary key autoincrement, " +
            COLUMNNAME_AUTOLOGINID + " text not null, " +
            COLUMNNAME_TIMEUSED + " DATETIME not null" +
            ");";


    /**
     * Only AutoLoginID and time_used are copied, so _id values are not kept and the re-inserted
     * rows get fresh ids. Returns false for null arguments or when the query or drop throws; in
     * that case the table is left in place.
     */
    @Override
    public boolean beforeUpgradeVersion(SQLiteDatabase db, ArrayList<HashMap<String,Object>> arrayData)
    {
        if(db == null || arrayData == null)
            return false;

        Cursor cursor = null;
        boolean ret = false;
        try
        {
            cursor = db.query(TABLENAME_AUTOLOGINSERVERTABLE, null, null, null, null, null, COLUMNNAME_TIMEUSED + " DESC");
            if(cursor != null && cursor.moveToFirst())
            {
                // A do-while is correct here because moveToFirst has already confirmed that there
                // is at least one row.
                do
                {
                    HashMap<String, Object> aout = new HashMap<String, Object>();

                    String autologinId = cursor.getString(cursor.getColumnIndex(COLUMNNAME_AUTOLOGINID));
                    aout.put(COLUMNNAME_AUTOLOGINID, autologinId);

                    String timeused = cursor.getString(cursor.getColumnIndex(COLUMNNAME_TIMEUSED));
                    aout.put(COLUMNNAME_TIMEUSED, timeused);

                    arrayData.add(aout);

                    cursor.moveToNext();
                }
                while(!cursor.isAfterLast());
            }
            // The table is dropped even when it held no rows, and the method still returns true.
            db.execSQL("DROP TABLE IF EXISTS " + TABLENAME_AUTOLOGINSERVERTABLE);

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
     * Returns true only when at least one row was handed back. An empty list leaves ret false even
     * though nothing failed.
     */
    @Override
    public boolean afterUpgradeVersion(SQLiteDatabase db, ArrayList<HashMap<String,Object>> arrayData)
    {
        if(db == null || arrayData == null)
            return false;

        if(arrayData == null)
            return true;

        boolean ret = false;
        try
        {
            if(arrayData.size() > 0)
            {
                
                int index = 0;
                do
                {
                    HashMap<String,Object> aout = arrayData.get(index);
                    ContentValues initialValues = new ContentValues();
                    String autologinId = (String)aout.get(COLUMNNAME_AUTOLOGINID);
                    initialValues.put(COLUMNNAME_AUTOLOGINID, autologinId);

                    String timeused = (String)aout.get(COLUMNNAME_TIMEUSED);
                    initialValues.put(COLUMNNAME_TIMEUSED, timeused);

                    // SQLiteDatabase.insert reports a failed row by returning -1 rather than
                    // throwing, so a failed row still leaves ret true.
                    db.insert(TABLENAME_AUTOLOGINSERVERTABLE, null, initialValues);
                    index++;
                }
                while(index < arrayData.size());
                
                ret = true;
            }
        }
        catch(Exception e)
        {
            DebugLog.log(e);
        }
        return ret;
    }

}
