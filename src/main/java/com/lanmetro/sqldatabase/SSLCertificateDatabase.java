/*
 * Holds the names of the cerList table and its columns, and provides upgrade hooks that carry the
 * table's rows across a schema rebuild as a list of String-valued maps. beforeUpgradeVersion
 * copies every row, newest first, into the caller's list and then drops the table. The table must
 * exist again before afterUpgradeVersion runs, for example through CREATE_TABLE_SQL or helper
 * onOpen. afterUpgradeVersion then inserts each saved map as a new row. Both hooks return false on
 * a null argument or on an exception.
 */
package com.lanmetro.sqldatabase;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

public class SSLCertificateDatabase implements DatabaseInterface {

    public static final String TABLENAME_CERTIFIVATE = "cerList";

    /**
     * Autoincrement key; the upgrade hooks neither save nor restore it, so restored rows get new
     * ids.
     */
    public static final String COLUMNNAME_ID = "_id";
    /**
     * Written by SSLCertificateDatabaseManager as zero-padded "yyyy-MM-dd HH:mm:ss" text, so
     * sorting by it as text orders rows by time.
     */
    public static final String COLUMNNAME_TIMEUSED = "time_used";
    public static final String COLUMNNAME_SERVER_UID = "server_uid";
    public static final String COLUMNNAME_SERVER_NOTAFTER = "not_after";
    public static final String COLUMNNAME_SERVER_NOTBEFORE = "not_before";
    public static final String COLUMNNAME_SERVER_SUBJECTDN = "subject_dn";
    public static final String COLUMNNAME_SERVER_KEY = "public_key";
    public static final String COLUMNNAME_SERVER_ISSUERDN = "issuer_dn";


    /**
     * time_used and server_uid are NOT NULL, which is why afterUpgradeVersion writes "" in place
     * of missing values.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE if not exists " + TABLENAME_CERTIFIVATE + " ("
            + COLUMNNAME_ID + " INTEGER primary key autoincrement, "
            + COLUMNNAME_TIMEUSED + " DATETIME not null, "
            + COLUMNNAME_SERVER_UID + " text not null, "
            + COLUMNNAME_SERVER_ISSUERDN + " text, "
            + COLUMNNAME_SERVER_NOTAFTER + " text, "
            + COLUMNNAME_SERVER_NOTBEFORE + " text, "
            + COLUMNNAME_SERVER_SUBJECTDN + " text, "
            + COLUMNNAME_SERVER_KEY + " text);";


    @Override
    public boolean beforeUpgradeVersion(SQLiteDatabase db, ArrayList<HashMap<String, Object>> arrayData) {
        // Stays false unless the copy and the drop both finish without throwing.
        boolean bResult = false;
        Cursor cursor = null;
        if (db != null && arrayData != null) {
            try {
                // All columns, newest first; the list keeps this order.
                cursor = db.query(TABLENAME_CERTIFIVATE, null, null, null, null, null, "time_used DESC");
                // An empty table skips the loop, but it is still dropped and the method returns
                // true.
                if (cursor != null && cursor.moveToFirst()) {
                    String value = null;
                    // A do-while is safe because moveToFirst has already confirmed a row; the loop
                    // ends once moveToNext passes the last row.
                    do {
                        HashMap<String, Object> data = new HashMap<String, Object>();
                        // getColumnIndex returns -1 for a column the old table lacks, so that key
                        // is left out of the map instead of failing. Values are read as strings
                        // whatever their stored type.
                        if (cursor.getColumnIndex(COLUMNNAME_TIMEUSED) != -1) {
                            value = cursor.getString(cursor.getColumnIndex(COLUMNNAME_TIMEUSED));
                            data.put(COLUMNNAME_TIMEUSED, value);
                        }
                        if (cursor.getColumnIndex(COLUMNNAME_SERVER_UID) != -1) {
                            value = cursor.getString(cursor.getColumnIndex(COLUMNNAME_SERVER_UID));
                            data.put(COLUMNNAME_SERVER_UID, value);
                        }
                        if (cursor.getColumnIndex(COLUMNNAME_SERVER_ISSUERDN) != -1) {
                            value = cursor.getString(cursor.getColumnIndex(COLUMNNAME_SERVER_ISSUERDN));
                            data.put(COLUMNNAME_SERVER_ISSUERDN, value);
                        }
                        if (cursor.getColumnIndex(COLUMNNAME_SERVER_NOTAFTER) != -1) {
                            value = cursor.getString(cursor.getColumnIndex(COLUMNNAME_SERVER_NOTAFTER));
                            data.put(COLUMNNAME_SERVER_NOTAFTER, value);
                        }
                        if (cursor.getColumnIndex(COLUMNNAME_SERVER_NOTBEFORE) != -1) {
                            value = cursor.getString(cursor.getColumnIndex(COLUMNNAME_SERVER_NOTBEFORE));
                            data.put(COLUMNNAME_SERVER_NOTBEFORE, value);
                        }
                        if (cursor.getColumnIndex(COLUMNNAME_SERVER_SUBJECTDN) != -1) {
                            value = cursor.getString(cursor.getColumnIndex(COLUMNNAME_SERVER_SUBJECTDN));
                            data.put(COLUMNNAME_SERVER_SUBJECTDN, value);
                        }
                        if (cursor.getColumnIndex(COLUMNNAME_SERVER_KEY) != -1) {
                            value = cursor.getString(cursor.getColumnIndex(COLUMNNAME_SERVER_KEY));
                            data.put(COLUMNNAME_SERVER_KEY, value);
                        }
                        // Appended to the caller's list, which is never cleared, so entries
                        // already in it are kept.
                        arrayData.add(data);
                        cursor.moveToNext();
                    } while (!cursor.isAfterLast());
                }
                // The drop comes only after every row is copied; if the query or a read throws
                // first, the table stays, although the list may already hold some rows.
                db.execSQL("DROP TABLE IF EXISTS " + TABLENAME_CERTIFIVATE);
                bResult = true;
            } catch (Exception e) {
                DebugLog.log(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return bResult;
    }

    @Override
    public boolean afterUpgradeVersion(SQLiteDatabase db, ArrayList<HashMap<String, Object>> arrayData) {
        boolean bResult = false;
        if (db != null && arrayData != null) {
            try {
                // An empty list inserts nothing and still counts as success.
                if (arrayData != null && arrayData.size() > 0) {
                    for (int index = 0; index < arrayData.size(); ++index) {
                        HashMap<String, Object> data = arrayData.get(index);
                        ContentValues values = new ContentValues();
                        // A missing or null value becomes "", which satisfies the NOT NULL
                        // columns. A non-String value throws ClassCastException, which is caught
                        // below and leaves rows inserted before it in place.
                        values.put(COLUMNNAME_TIMEUSED, data.get(COLUMNNAME_TIMEUSED) != null ? (String) data.get(COLUMNNAME_TIMEUSED) : "");
                        values.put(COLUMNNAME_SERVER_UID, data.get(COLUMNNAME_SERVER_UID) != null ? (String) data.get(COLUMNNAME_SERVER_UID) : "");
                        values.put(COLUMNNAME_SERVER_ISSUERDN, data.get(COLUMNNAME_SERVER_ISSUERDN) != null ? (String) data.get(COLUMNNAME_SERVER_ISSUERDN) : "");
                        values.put(COLUMNNAME_SERVER_NOTAFTER, data.get(COLUMNNAME_SERVER_NOTAFTER) != null ? (String) data.get(COLUMNNAME_SERVER_NOTAFTER) : "");
                        values.put(COLUMNNAME_SERVER_NOTBEFORE, data.get(COLUMNNAME_SERVER_NOTBEFORE) != null ? (String) data.get(COLUMNNAME_SERVER_NOTBEFORE) : "");
                        values.put(COLUMNNAME_SERVER_SUBJECTDN, data.get(COLUMNNAME_SERVER_SUBJECTDN) != null ? (String) data.get(COLUMNNAME_SERVER_SUBJECTDN) : "");
                        values.put(COLUMNNAME_SERVER_KEY, data.get(COLUMNNAME_SERVER_KEY) != null ? (String) data.get(COLUMNNAME_SERVER_KEY) : "");
                        // Without _id, new ids follow list order, so the newest saved row gets the
                        // lowest id. A row that insert rejects returns -1 and does not stop the
                        // loop.
                        db.insert(TABLENAME_CERTIFIVATE, null, values);
                    }
                }
                bResult = true;
            } catch (Exception e) {
                DebugLog.log(e);
            }
        }
        return bResult;
    }
}
