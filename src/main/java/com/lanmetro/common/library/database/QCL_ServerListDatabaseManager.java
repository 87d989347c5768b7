package com.lanmetro.common.library.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.debugtools.DebugLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * QCL_ServerListDatabaseManager class .
 * provide interface for operate the server database easily
 */
public class QCL_ServerListDatabaseManager extends QCL_SQLiteDatabaseManager {
    public QCL_ServerListDatabaseManager(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public QCL_ServerListDatabaseManager(Context context) {
        super(context, QCL_SQLiteDatabaseManager.getDefaultDatabaseName(context), null, QCL_SQLiteDatabaseManager.getDefaultDatabaseVersion(context));
    }

    /**
     * delete data by uniqueID
     *
     * @param uniqueID
     */
    public void delete(String uniqueID) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete("serverlist", "unique_id=?", new String[]{uniqueID});
            db.close();
        } catch (Exception e) {
            DebugLog.log(e);
            super.close();
        }
    }

    /**
     * Delete the all server in the specified cloud account
     *
     * @param cloudQID
     */
    public void deleteByQid(String cloudQID) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete("serverlist", "cloud_qid=?", new String[]{cloudQID});
            db.close();
        } catch (Exception e) {
            DebugLog.log(e);
            super.close();
        }
    }

    /**
     * Delete all servers in the specified group
     *
     * @param groupUID
     */
    public void deleteByGroupUID(String groupUID) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete("serverlist", "group_uid=?", new String[]{groupUID});
            db.close();
        } catch (Exception e) {
            DebugLog.log(e);
            super.close();
        }
    }

    /**
     * insert the contentvalue to database
     *
     * @param values
     */
    public void insert(ContentValues values) {
        // The current time is written into "time_used" before inserting, so the caller's
        // ContentValues object is changed and a new row sorts first in every "time_used DESC"
        // query.
        try {
            values.put("time_used", getDateTimeNow());
            //insert data
            SQLiteDatabase db = this.getWritableDatabase();
            try {
                // insertOrThrow is used so a schema mismatch surfaces as SQLException; the table
                // is then rebuilt from its saved rows and the insert is tried once more with plain
                // insert, which reports failure by returning -1 instead of throwing.
                db.insertOrThrow("serverlist", null, values);
            } catch (SQLException ex) {
                DebugLog.log(ex);
                //rebuild the table, keeping the old data
                dropAndCreateNewTableWithOldData(db);

                //insert failed because of the database's field, try again
                db.insert("serverlist", null, values);
            }
            db.close();
        } catch (Exception e) {
            DebugLog.log(e);
            // Any failure, including one from getWritableDatabase, is only logged; the helper is
            // closed so the next call reopens the database.
            super.close();
        }
    }

    /**
     * insert the contentvalue to database.
     * Caution: you must assign the time by yourself
     *
     * @param values
     * @param dateTimeString with "yyyy-MM-dd HH:mm:ss.SSS" format
     */
    public void insert(ContentValues values, String dateTimeString) {
        // Same as insert(ContentValues) except the caller supplies "time_used"; it should follow
        // the "yyyy-MM-dd HH:mm:ss.SSS" pattern, because ordering compares these strings as text.
        try {
            values.put("time_used", dateTimeString);
            //insert data
            SQLiteDatabase db = this.getWritableDatabase();
            try {
                db.insertOrThrow("serverlist", null, values);
            } catch (SQLException ex) {
                DebugLog.log(ex);
                //rebuild the table, keeping the old data
                dropAndCreateNewTableWithOldData(db);

                //insert failed because of the database's field, try again
                db.insert("serverlist", null, values);
            }
            db.close();
        } catch (Exception e) {
            DebugLog.log(e);
            super.close();
        }
    }

    /**
     * update data by unique id
     *
     * @param values
     * @param uniqueID
     */
    public void update(ContentValues values, String uniqueID) {
        try {
            // Every update refreshes "time_used", so the updated server moves to the top of
            // time-ordered queries.
            values.put("time_used", getDateTimeNow());
            SQLiteDatabase db = this.getWritableDatabase();
            db.update("serverlist", values, "unique_id=?", new String[]{uniqueID});
            db.close();
        } catch (Exception e) {
            DebugLog.log(e);
            super.close();
        }
    }

    /**
     * Update server info
     *
     * @param values
     * @param uniqueID
     * @param updateLastLoginTime: Update lastlogin time
     */
    public void update(ContentValues values, String uniqueID, boolean updateLastLoginTime) {
        try {
            // When false, "time_used" is left unchanged and the row keeps its place in the
            // ordering.
            if (updateLastLoginTime)
                values.put("time_used", getDateTimeNow());
            SQLiteDatabase db = this.getWritableDatabase();
            db.update("serverlist", values, "unique_id=?", new String[]{uniqueID});
            db.close();
        } catch (Exception e) {
            DebugLog.log(e);
            super.close();
        }
    }

    /**
     * Update all servers in the group info
     *
     * @param values
     * @param groupUID:         groupUID string
     * @param updateLastAccess: Update lastlogin time
     */
    public void updateByGroupUID(ContentValues values, String groupUID, boolean updateLastAccess) {
        try {
            if (updateLastAccess)
                values.put("time_used", getDateTimeNow());
            SQLiteDatabase db = this.getWritableDatabase();
            try {
                // Only this update path retries after rebuilding the table; the two
                // update-by-unique-id methods just log the failure.
                db.update("serverlist", values, "group_uid=?", new String[]{groupUID});
            } catch (SQLException ex) {
                DebugLog.log(ex);
                //rebuild the table, keeping the old data
                dropAndCreateNewTableWithOldData(db);

                //update failed because of the database's field, try again
                db.update("serverlist", values, "group_uid=?", new String[]{groupUID});
            }
            db.close();
        } catch (Exception e) {
            DebugLog.log(e);
            super.close();
        }
    }

    /**
     * Query all data from serverlist database order by timeused desc
     *
     * @return the cursor of the data
     */
    public Cursor query() {
        return query(null);
    }

    /**
     * Query the server by uniqueID ,if uniqueID is null ,query all data.
     *
     * @param uniqueID
     * @return the cursor of the data
     */
    public Cursor query(String uniqueID) {
        // Returns null when the query fails; callers must check for null and close the cursor
        // themselves.
        Cursor cursor = null;
        try {
            final SQLiteDatabase db = this.getReadableDatabase();
            cursor = uniqueID == null ? db.query("serverlist", null, null, null, null, null, "time_used DESC") :
                    db.query("serverlist", null, "unique_id=?",
                            new String[]{uniqueID}, null, null, "time_used DESC");
        } catch (Exception e) {
            DebugLog.log(e);
            super.close();
        }
        return cursor;
    }

    /**
     * Query the server by nas uid and nas user uid, if both are null, query all data.
     *
     * @param nasuid
     * @param nasuserid
     * @return the cursor of the data
     */
    public Cursor query(String nasuid, String nasuserid) {
        Cursor cursor = null;
        try {
            final SQLiteDatabase db = this.getReadableDatabase();
            // The filter is used unless both arguments are null; if only one is null, "=?" binds a
            // null value, which never matches in SQL, so the cursor is empty.
            cursor = nasuid == null && nasuserid == null ? db.query("serverlist", null, null, null, null, null, "time_used DESC") :
                    db.query("serverlist", null, "nas_uid=? and NasUserUid=?",
                            new String[]{nasuid, nasuserid}, null, null, "time_used DESC");
        } catch (Exception e) {
            DebugLog.log(e);
            super.close();
        }
        return cursor;
    }

    /**
     * Query the server by unique id, if uniqueId is null, query all data.
     *
     * @param cloudid
     * @return the cursor of the data
     */
    public Cursor queryByUniqueId(String cloudid) {
        Cursor cursor = null;
        try {
            final SQLiteDatabase db = this.getReadableDatabase();
            cursor = cloudid == null ? db.query("serverlist", null, null, null, null, null, "time_used DESC") :
                    db.query("serverlist", null,
                            "unique_id=?", new String[]{cloudid}, null, null, "time_used DESC");
        } catch (Exception e) {
            DebugLog.log(e);
            super.close();
        }
        return cursor;
    }

    /**
     * Query the specified group server in serverlist database order by timeused desc
     *
     * @param groupUID
     * @return the cursor of the data
     */
    public Cursor queryByGroupUID(String groupUID) {
        Cursor cursor = null;
        try {
            final SQLiteDatabase db = this.getReadableDatabase();
            cursor = groupUID == null ? db.query("serverlist", null, null, null, null, null, "time_used DESC") :
                    db.query("serverlist", null, "group_uid=?",
                            new String[]{groupUID}, null, null, "time_used DESC");
        } catch (Exception e) {
            DebugLog.log(e);
            super.close();
        }
        return cursor;
    }

    /**
     * Query the all server that support tv remote devices in serverlist database order by timeused desc
     *
     * @return the cursor of the data
     */
    public Cursor queryTVRemoteServer() {
        Cursor cursor = null;
        try {
            final SQLiteDatabase db = this.getReadableDatabase();
            // Matches rows with tv_remote_devices set to 1 whose hostip equals
            // QCL_Server.QTS_HOST.
            cursor = db.query("serverlist", null, "tv_remote_devices=1 and hostip=?",
                    new String[]{QCL_Server.QTS_HOST}, null, null, "time_used DESC");
        } catch (Exception e) {
            DebugLog.log(e);
            super.close();
        }
        return cursor;
    }

    public int getServerListDataCount() {
        int count = 0;
        try {
            Cursor cursor = query(null);
            if (cursor != null) {
                count = cursor.getCount();
                cursor.close();
            }
        } catch (Exception e) {
            DebugLog.log(e);
            super.close();
        }
        return count;
    }

    /**
     * get xx server count
     *
     * @param nasuid
     * @param nasuserid
     * @return count
     */
    public int getCount(String nasuid, String nasuserid) {
        int count = 0;
        try {
            Cursor cursor = query(nasuid, nasuserid);
            if (cursor != null) {
                // Moving to the first row does not affect the result; getCount is valid at any
                // cursor position.
                cursor.moveToFirst();
                count = cursor.getCount();
                cursor.close();
            }
        } catch (Exception e) {
            DebugLog.log(e);
            super.close();
        }
        return count;
    }

    /**
     * Reads only "_id" and "unique_id" from each row, in "time_used DESC" order, into arrayData; a
     * column missing from the table is left out of the map. Returns true even when the table is
     * empty.
     */
    public boolean queryAllServerUniqueID(SQLiteDatabase db, ArrayList<HashMap<String, Object>> arrayData) {
        boolean result = false;
        if (db != null && arrayData != null) {
            Cursor cursor = null;
            try {
                cursor = db.query("serverlist", null, null, null, null, null, "time_used DESC");
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        HashMap<String, Object> mapData = new HashMap<String, Object>();
                        String id = null;
                        String uniqueid = null;

                        if (cursor.getColumnIndex("_id") != -1) {
                            id = cursor.getString(cursor.getColumnIndex("_id"));
                            mapData.put("_id", id);
                        }
                        if (cursor.getColumnIndex("unique_id") != -1) {
                            uniqueid = cursor.getString(cursor.getColumnIndex("unique_id"));
                            mapData.put("unique_id", uniqueid);
                        }
                        arrayData.add(mapData);

                        cursor.moveToNext();
                    } while (cursor.isAfterLast() == false);
                }

                result = true;
            } catch (Exception e) {
                DebugLog.log(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return result;
    }

    private String getDateTimeNow() {
        // Zero-padded fields with the most significant first make text order match time order,
        // e.g. "2020-01-02 03:04:05.006" sorts before "2020-01-02 03:04:05.010".
        SimpleDateFormat dateTimeZone = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        Date dateTime = new Date();
        return dateTimeZone.format(dateTime);
    }


    private void dropAndCreateNewTableWithOldData(SQLiteDatabase db) {
        //rebuild the table, keeping the old data
        ArrayList<HashMap<String, Object>> arrayData = new ArrayList<HashMap<String, Object>>();
        QCL_ServerListDatabase serverListDatabase = new QCL_ServerListDatabase();
        // beforeUpgradeVersion is expected to save the rows and drop the table; the rows are
        // written back only if that step succeeded, otherwise the table is left as it was.
        boolean tempFlag = serverListDatabase.beforeUpgradeVersion(db, arrayData);
        if (tempFlag) {
            serverListDatabase.afterUpgradeVersion(db, arrayData);
        }
    }
}
