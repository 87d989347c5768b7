/*
 * Moves the historylist table, which records a history item and its last-used time per server id,
 * across a schema change. beforeUpgradeVersion copies the rows into a caller-supplied list and
 * drops the table. afterUpgradeVersion recreates the table from CREATE_TABLE_SQL and reinserts the
 * saved rows. The caller has to pass the same list to both calls, in that order.
 */
package com.lanmetro.common.library.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

public class QCL_HistoryListDatabase implements QCL_IDatabaseInterface {
    /**
     * Database create variable
     */
    public static final String TABLENAME_HISTORYTABLE = "historylist";
    public static final String COLUMNNAME_ID = "_id";
    public static final String COLUMNNAME_SERVER_ID = "server_id";
    public static final String COLUMNNAME_HISTORYLIST = "historyItem";
    public static final String COLUMNNAME_TIMEUSED = "time_used";

    /**
     * Database creation SQL statement
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE if not exists " + TABLENAME_HISTORYTABLE +
            " (" + COLUMNNAME_ID + " INTEGER primary key autoincrement, " + COLUMNNAME_SERVER_ID + " text not null, "
            + COLUMNNAME_HISTORYLIST + " text not null, "
            + COLUMNNAME_TIMEUSED + " DATETIME not null);";

    /**
     * Returns true only when every row has been copied and the table dropped. On null arguments it
     * returns false without touching the table. If the table is missing, the query throws, the
     * error is logged, false is returned and nothing is dropped.
     */
    @Override
    public boolean beforeUpgradeVersion(SQLiteDatabase db, ArrayList<HashMap<String, Object>> dataArray) {

        boolean bResult = false;
        if (db == null || dataArray == null)
            return bResult;

        Cursor cursor = null;
        try {
            cursor = db.query(TABLENAME_HISTORYTABLE, null, null, null, null, null, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {

                    // moveToFirst has already shown the cursor to be non-empty, so the do-while
                    // may read before its first isAfterLast check.
                    do {
                        HashMap<String, Object> dataObj = new HashMap<>();
                        String caption;
                        // A column the current table lacks returns index -1 and is skipped, so
                        // that key is simply absent from the saved map.
                        if (cursor.getColumnIndex(COLUMNNAME_SERVER_ID) != -1) {
                            caption = cursor.getString(cursor.getColumnIndex(COLUMNNAME_SERVER_ID));
                            dataObj.put(COLUMNNAME_SERVER_ID, caption);
                        }

                        if (cursor.getColumnIndex(COLUMNNAME_HISTORYLIST) != -1) {
                            caption = cursor.getString(cursor.getColumnIndex(COLUMNNAME_HISTORYLIST));
                            dataObj.put(COLUMNNAME_HISTORYLIST, caption);
                        }

                        if (cursor.getColumnIndex(COLUMNNAME_TIMEUSED) != -1) {
                            caption = cursor.getString(cursor.getColumnIndex(COLUMNNAME_TIMEUSED));
                            dataObj.put(COLUMNNAME_TIMEUSED, caption);
                        }

                        dataArray.add(dataObj);
                        cursor.moveToNext();

                    } while (cursor.isAfterLast() == false);
                }
            }

            // Dropped only after every row is copied, so afterUpgradeVersion can rebuild the table
            // with the current schema.
            db.execSQL("DROP TABLE IF EXISTS " + TABLENAME_HISTORYTABLE);
            bResult = true;
        } catch (Exception e) {
            DebugLog.log(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bResult;
    }

    /**
     * CREATE_TABLE_SQL runs outside the try, so a failure there propagates instead of returning
     * false. It returns true even when single inserts fail, because SQLiteDatabase.insert reports
     * a failure as -1 rather than throwing.
     */
    @Override
    public boolean afterUpgradeVersion(SQLiteDatabase db, ArrayList<HashMap<String, Object>> dataArray) {

        boolean bResult = false;
        if (db == null || dataArray == null)
            return bResult;

        db.execSQL(CREATE_TABLE_SQL);

        if (dataArray != null) {

            try {
                if (dataArray.size() > 0) {

                    for (int i = 0; i < dataArray.size(); i++) {

                        HashMap<String, Object> dataObj = dataArray.get(i);


                        ContentValues initialValues = new ContentValues();

                        // A missing server_id or historyItem is stored as "", which satisfies the
                        // not-null columns.
                        String server_id = "";
                        if (dataObj.get(COLUMNNAME_SERVER_ID) != null)
                            server_id = (String) dataObj.get(COLUMNNAME_SERVER_ID);
                        initialValues.put(COLUMNNAME_SERVER_ID, server_id);

                        String historyItem = "";
                        if (dataObj.get(COLUMNNAME_HISTORYLIST) != null)
                            historyItem = (String) dataObj.get(COLUMNNAME_HISTORYLIST);
                        initialValues.put(COLUMNNAME_HISTORYLIST, historyItem);

                        // time_used gets no default. A saved row without it breaks the not-null
                        // rule, so that one insert returns -1 and the row is lost.
                        String timeUsed = (String) dataObj.get(COLUMNNAME_TIMEUSED);
                        initialValues.put(COLUMNNAME_TIMEUSED, timeUsed);

                        db.insert(TABLENAME_HISTORYTABLE, null, initialValues);
                    }
                }
            } catch (Exception e) {

                DebugLog.log(e);

                return bResult;
            }
        }
        bResult = true;
        return bResult;
    }
}
