/*
 * Defines the cloud device table's schema and carries its rows across a database version change.
 * Before the upgrade, all rows are read newest first into a caller-supplied list of column-keyed
 * maps, and then the table is dropped. After the upgrade, the same list is written back one row at
 * a time. The two methods share no state of their own, so the list filled by the first must be the
 * one passed to the second. The table must also exist again before the second runs, because it
 * does not create it.
 */
package com.lanmetro.common.library.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

public class QCL_CloudDeviceListDatabase implements QCL_IDatabaseInterface {

    public static final String TABLENAME_CLOUD_DEVICE_TABLE  = "cloud_device_list";

    public static final String  COLUMNNAME_ID                   = "_id";
    public static final String  COLUMNNAME_QID                  = "qid";
    public static final String  COLUMNNAME_ACCESS_TOKEN         = "access_token";
    public static final String  COLUMNNAME_REFRESH_TOKEN        = "refresh_token";
    public static final String  COLUMNNAME_MODEL_NAME           = "model_name";
    public static final String  COLUMNNAME_DISPLAY_MODEL_NAME   = "display_model_name";
    public static final String  COLUMNNAME_DEVICE_NAME          = "device_name";
    public static final String  COLUMNNAME_DEVICE_ID            = "device_id";
    public static final String  COLUMNNAME_MAC0                 = "mac0";
    public static final String  COLUMNNAME_MYQNAPCLOUD          = "myqnapcloud";
    public static final String  COLUMNNAME_BELONG_TYPE          = "belongtype";
    public static final String  COLUMNNAME_TIMEUSED             = "time_used";

    /**
     * Every column except the autoincrement key is NOT NULL, so SQLite rejects a row that omits
     * any of them or stores a null in one. The time column is declared DATETIME but is filled with
     * text in the manager's yyyy-MM-dd HH:mm:ss form. That form is fixed width and puts the most
     * significant field first, so a DESC sort on the text also gives newest first.
     */
    public static final String  CREATE_TABLE_SQL = "CREATE TABLE if not exists "+TABLENAME_CLOUD_DEVICE_TABLE+" (" +
            COLUMNNAME_ID + " INTEGER primary key autoincrement, " +
            COLUMNNAME_QID+" text not null, " +
            COLUMNNAME_ACCESS_TOKEN +" text not null, " +
            COLUMNNAME_REFRESH_TOKEN +" text not null, "+
            COLUMNNAME_MODEL_NAME +" text not null, " +
            COLUMNNAME_DISPLAY_MODEL_NAME +" text not null, " +
            COLUMNNAME_DEVICE_NAME +" text not null, "+
            COLUMNNAME_DEVICE_ID +" text not null, "+
            COLUMNNAME_MAC0 +" text not null, "+
            COLUMNNAME_MYQNAPCLOUD +" text not null, "+
            COLUMNNAME_BELONG_TYPE +" INTEGER not null,"+
            COLUMNNAME_TIMEUSED+" DATETIME not null);";

    @Override
    public boolean beforeUpgradeVersion(SQLiteDatabase chromecastDB, ArrayList<HashMap<String, Object>> arrayData) {
        DebugLog.log("[QNAP]---QCL_CloudDeviceListDatabase beforeUpgradeVersion");
        // Stays false for null arguments and for any exception, so the caller can tell whether the
        // rows were saved and the table dropped.
        boolean isSuccess = false;
        Cursor c = null;
        if (chromecastDB==null || arrayData==null) {
            return isSuccess;
        }
        //CREATE TABLE statement
        chromecastDB.execSQL(CREATE_TABLE_SQL);
        try {
            // The key column is never read, so the rows get new ids when they are inserted again.
            c = chromecastDB.query(TABLENAME_CLOUD_DEVICE_TABLE,null, null, null, null, null, COLUMNNAME_TIMEUSED + " DESC");
            if( c!=null ){
                // moveToFirst returns false for an empty table, which skips the loop. Otherwise
                // the do-while visits each row once and stops when moveToNext leaves the cursor
                // after the last row.
                if( c.moveToFirst() ) {
                    do {
                        HashMap<String, Object> datas = new HashMap<>();

                        //qid
                        String data = c.getString(c.getColumnIndex(COLUMNNAME_QID));
                        datas.put(COLUMNNAME_QID, data);

                        data = c.getString(c.getColumnIndex(COLUMNNAME_ACCESS_TOKEN));
                        datas.put(COLUMNNAME_ACCESS_TOKEN, data);

                        data = c.getString(c.getColumnIndex(COLUMNNAME_REFRESH_TOKEN));
                        datas.put(COLUMNNAME_REFRESH_TOKEN, data);

                        data = c.getString(c.getColumnIndex(COLUMNNAME_MODEL_NAME));
                        datas.put(COLUMNNAME_MODEL_NAME, data);

                        data = c.getString(c.getColumnIndex(COLUMNNAME_DISPLAY_MODEL_NAME));
                        datas.put(COLUMNNAME_DISPLAY_MODEL_NAME, data);

                        data = c.getString(c.getColumnIndex(COLUMNNAME_DEVICE_NAME));
                        datas.put(COLUMNNAME_DEVICE_NAME, data);

                        data = c.getString(c.getColumnIndex(COLUMNNAME_DEVICE_ID));
                        datas.put(COLUMNNAME_DEVICE_ID, data);

                        data = c.getString(c.getColumnIndex(COLUMNNAME_MAC0));
                        datas.put(COLUMNNAME_MAC0, data);

                        data = c.getString(c.getColumnIndex(COLUMNNAME_MYQNAPCLOUD));
                        datas.put(COLUMNNAME_MYQNAPCLOUD, data);

                        // Stored as an Integer because afterUpgradeVersion unboxes it with an
                        // Integer cast; every other column is stored as a String.
                        int belongType = c.getInt(c.getColumnIndex(COLUMNNAME_BELONG_TYPE));
                        datas.put(COLUMNNAME_BELONG_TYPE, belongType);

                        //time
                        data = c.getString(c.getColumnIndex(COLUMNNAME_TIMEUSED));
                        datas.put(COLUMNNAME_TIMEUSED, data);

                        arrayData.add(datas);

                        c.moveToNext();
                    } while( !c.isAfterLast() );
                }

            }

            // The drop runs only after every row has been copied; if reading throws, the table
            // stays in place and the method returns false.
            chromecastDB.execSQL("DROP TABLE IF EXISTS " + TABLENAME_CLOUD_DEVICE_TABLE);

            isSuccess = true;
        } catch (Exception ex) {
            DebugLog.log(ex);
        }finally {
            if(c!=null)
                c.close();
        }
        return isSuccess;
    }

    /**
     * Inserts the saved maps in list order. Returns true only when the list held at least one row
     * and nothing threw; an empty list gives false even though nothing failed.
     */
    @Override
    public boolean afterUpgradeVersion(SQLiteDatabase chromecastDB, ArrayList<HashMap<String, Object>> arrayData) {
        DebugLog.log("[QNAP]---QCL_CloudDeviceListDatabase afterUpgradeVersion");
        boolean isSuccess = false;
        if (chromecastDB==null || arrayData==null) {
            return isSuccess;
        }
        try {
            if( arrayData!=null ){
                if( arrayData.size()>0 ) {
                    int index = 0;
                    do {
                        ContentValues values = new ContentValues();
                        HashMap<String, Object> datas = arrayData.get(index);

                        //qid
                        String data = (String)datas.get(COLUMNNAME_QID);
                        values.put(COLUMNNAME_QID, data);

                        data = (String)datas.get(COLUMNNAME_ACCESS_TOKEN);
                        values.put(COLUMNNAME_ACCESS_TOKEN, data);

                        data = (String)datas.get(COLUMNNAME_REFRESH_TOKEN);
                        values.put(COLUMNNAME_REFRESH_TOKEN, data);

                        data = (String)datas.get(COLUMNNAME_MODEL_NAME);
                        values.put(COLUMNNAME_MODEL_NAME, data);

                        data = (String)datas.get(COLUMNNAME_DISPLAY_MODEL_NAME);
                        values.put(COLUMNNAME_DISPLAY_MODEL_NAME, data);

                        data = (String)datas.get(COLUMNNAME_DEVICE_NAME);
                        values.put(COLUMNNAME_DEVICE_NAME, data);

                        data = (String)datas.get(COLUMNNAME_DEVICE_ID);
                        values.put(COLUMNNAME_DEVICE_ID, data);

                        data = (String)datas.get(COLUMNNAME_MAC0);
                        values.put(COLUMNNAME_MAC0, data);

                        data = (String)datas.get(COLUMNNAME_MYQNAPCLOUD);
                        values.put(COLUMNNAME_MYQNAPCLOUD, data);

                        // If the belong-type entry is missing, the unboxing throws. The catch
                        // below then returns false, and any rows already inserted remain, because
                        // no transaction wraps the loop.
                        int belongType = (Integer)datas.get(COLUMNNAME_BELONG_TYPE);
                        values.put(COLUMNNAME_BELONG_TYPE, belongType);

                        //time
                        data = (String)datas.get(COLUMNNAME_TIMEUSED);
                        values.put(COLUMNNAME_TIMEUSED, data);

                        // The key is not set, so SQLite assigns a fresh autoincrement id to each
                        // row.
                        chromecastDB.insert(TABLENAME_CLOUD_DEVICE_TABLE, null, values);

                        index++;
                    } while (index < arrayData.size());
                    isSuccess = true;
                }
            }

        } catch (Exception ex) {
            DebugLog.log(ex);
        }
        return isSuccess;
    }
}
