/*
 * Opens the cloud device database and gives row-level access to its single table, keyed by qid and
 * ordered by last-used time. Each write opens a writable handle, makes one change and closes the
 * handle; inserts and updates stamp the time column with the current local time. Read methods
 * return cursors sorted newest first.
 */
package com.lanmetro.common.library.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanmetro.debugtools.DebugLog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class QCL_CloudDeviceListDatabaseManager extends QCL_SQLiteDatabaseManager{

    public QCL_CloudDeviceListDatabaseManager(Context context, String name, SQLiteDatabase.CursorFactory factory, int version){
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        synchronized (mDatabaseLock){
            db.execSQL(QCL_CloudDeviceListDatabase.CREATE_TABLE_SQL);
        }
    }

    /**
     * Running the IF NOT EXISTS statement on every open recreates the table whenever the file
     * exists without it.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        synchronized (mDatabaseLock) {
            db.execSQL(QCL_CloudDeviceListDatabase.CREATE_TABLE_SQL);
        }
    }

    public void deleteAll(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(QCL_CloudDeviceListDatabase.TABLENAME_CLOUD_DEVICE_TABLE, null, null);
        db.close();
    }

    /**
     * Removes every row with this qid, because the schema does not make qid unique.
     */
    public void delete(String qid){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(QCL_CloudDeviceListDatabase.TABLENAME_CLOUD_DEVICE_TABLE, QCL_CloudDeviceListDatabase.COLUMNNAME_QID+"=?", new String[]{qid});
        db.close();
    }

    public void insert(ContentValues values){
        // Overwrites any time the caller set, and changes the caller's ContentValues object
        // itself.
        values.put(QCL_CloudDeviceListDatabase.COLUMNNAME_TIMEUSED, getDateTimeNow());
        SQLiteDatabase db = this.getWritableDatabase();
        db.insert(QCL_CloudDeviceListDatabase.TABLENAME_CLOUD_DEVICE_TABLE, null, values);
        db.close();
    }

    public void update(ContentValues values, String qid){
        values.put(QCL_CloudDeviceListDatabase.COLUMNNAME_TIMEUSED, getDateTimeNow());
        SQLiteDatabase db = this.getWritableDatabase();
        // update row
        db.update(QCL_CloudDeviceListDatabase.TABLENAME_CLOUD_DEVICE_TABLE, values, QCL_CloudDeviceListDatabase.COLUMNNAME_QID+"=?", new String[]{qid});
        db.close();
    }

    /**
     * With updateTime false, the time column keeps whatever the values hold. The row then keeps
     * its place in the newest-first order unless the values set a time of their own.
     */
    public void update(ContentValues values, String qid, boolean updateTime){
        if( updateTime )
            values.put(QCL_CloudDeviceListDatabase.COLUMNNAME_TIMEUSED, getDateTimeNow());
        SQLiteDatabase db = this.getWritableDatabase();
        // update row
        db.update(QCL_CloudDeviceListDatabase.TABLENAME_CLOUD_DEVICE_TABLE, values, QCL_CloudDeviceListDatabase.COLUMNNAME_QID+"=?", new String[]{qid});
        db.close();
    }

    public Cursor query(){
        return query(null);
    }

    /**
     * The cursor comes back open and the database is left open because the cursor still reads from
     * it; the caller must close the cursor.
     */
    public Cursor query(String qid){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c;
        if(qid==null) {
            c = db.query(QCL_CloudDeviceListDatabase.TABLENAME_CLOUD_DEVICE_TABLE,null, null, null, null, null, QCL_CloudDeviceListDatabase.COLUMNNAME_TIMEUSED + " DESC");
        }else {
            c = db.query(QCL_CloudDeviceListDatabase.TABLENAME_CLOUD_DEVICE_TABLE,null, QCL_CloudDeviceListDatabase.COLUMNNAME_QID+"=?",
                    new String[]{qid}, null, null, QCL_CloudDeviceListDatabase.COLUMNNAME_TIMEUSED + " DESC");
        }
        return c;
    }

    /**
     * Returns -1 for a null qid; otherwise it returns the number of rows with that qid, which is 0
     * when none match.
     */
    public int getCount(String qid){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c= null;
        int count = -1;
        if( qid!=null )
            c = db.query(QCL_CloudDeviceListDatabase.TABLENAME_CLOUD_DEVICE_TABLE, null, QCL_CloudDeviceListDatabase.COLUMNNAME_QID+"=?", new String[]{qid}, null, null, QCL_CloudDeviceListDatabase.COLUMNNAME_TIMEUSED + " DESC");
        if( c!=null ) {
            count = c.getCount();
            c.close();
        }
        db.close();
        return count;
    }

    /**
     * Counts every row through query(null). On an exception it closes the helper's database and
     * returns 0.
     */
    public int getCount(){
        int count = 0;
        try {
            Cursor c= null;
            c = query( null );
            if( c!=null ) {
                count = c.getCount();
                c.close();
            }
        } catch (Exception e) {
            DebugLog.log(e);
            super.close();
        }

        return count;
    }

    /**
     * Creates a new formatter on each call, using the default locale and time zone, so stamps
     * follow device local time.
     */
    private String getDateTimeNow(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        return sdf.format(date);
    }
}
