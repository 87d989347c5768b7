/*
 * Saves and restores the background music list across a schema change. beforeUpgradeVersion copies
 * each row's Name and Path into a list of maps and then drops the bgmList table.
 * afterUpgradeVersion inserts those maps back into bgmList, so the table must exist again by the
 * time it runs.
 */
package com.lanmetro.common.library.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

public class QCL_SlideshowMusicListDatabase implements QCL_IDatabaseInterface {
    public static final String TABLENAME_MUSICTABLE = "bgmList";
    public static final String COLUMNNAME_ID = "_id";
    public static final String COLUMNNAME_NAME = "Name";
    public static final String COLUMNNAME_PATH = "Path";

    /**
     * "if not exists" makes this statement do nothing when the table is already there. SQLite
     * assigns _id, and Name and Path must both be non-null.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE if not exists " + TABLENAME_MUSICTABLE + " ("
            + COLUMNNAME_ID + " INTEGER primary key autoincrement, "
            + COLUMNNAME_NAME + " text not null, "
            + COLUMNNAME_PATH + " text not null );";

    @Override
    public boolean beforeUpgradeVersion(SQLiteDatabase db, ArrayList<HashMap<String, Object>> arrayData) {
        boolean result = false;
        if (db != null && arrayData != null) {
            Cursor c = null;
            try {
                c = db.query(TABLENAME_MUSICTABLE, null, null, null, null, null, null);
                if (c != null && c.moveToFirst()) {
                    do {
                        HashMap<String, Object> mapData = new HashMap<String, Object>();
                        // If a column is missing, getColumnIndex gives -1 and getString throws.
                        // The catch then skips the DROP below, leaving the table in place and the
                        // result false.
                        String name = c.getString(c.getColumnIndex(COLUMNNAME_NAME));
                        mapData.put(COLUMNNAME_NAME, name);
                        String path = c.getString(c.getColumnIndex(COLUMNNAME_PATH));
                        mapData.put(COLUMNNAME_PATH, path);
                        arrayData.add(mapData);

                        c.moveToNext();
                    } while (c.isAfterLast() == false);
                }

                // The drop runs only after every row has been copied, so a failed copy never loses
                // the table.
                db.execSQL("DROP TABLE IF EXISTS " + TABLENAME_MUSICTABLE);
                result = true;
            } catch (Exception e) {
                DebugLog.log(e);
            } finally {
                if (c != null)
                    c.close();
            }
        }
        return result;
    }

    @Override
    public boolean afterUpgradeVersion(SQLiteDatabase db, ArrayList<HashMap<String, Object>> arrayData) {
        boolean result = false;
        if (db != null && arrayData != null) {
            try {
                // An empty list inserts nothing but still returns true.
                if (arrayData != null && arrayData.size() > 0) {
                    for (int i = 0; i < arrayData.size(); i++) {
                        HashMap<String, Object> mapData = arrayData.get(i);
                        ContentValues values = new ContentValues();
                        String name = (String) mapData.get(COLUMNNAME_NAME);
                        values.put(COLUMNNAME_NAME, name);
                        String path = (String) mapData.get(COLUMNNAME_PATH);
                        values.put(COLUMNNAME_PATH, path);
                        // _id is not restored, so rows get new ids. A failed insert returns -1
                        // without throwing, which leaves the result true.
                        db.insert(TABLENAME_MUSICTABLE, null, values);
                    }
                }
                result = true;
            } catch (Exception e) {
                DebugLog.log(e);
            }
        }
        return result;
    }
}
