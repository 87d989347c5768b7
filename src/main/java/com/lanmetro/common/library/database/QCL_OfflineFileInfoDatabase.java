/*
 * Defines the schema of the offline file information table and carries its rows across a database
 * version upgrade. beforeUpgradeVersion copies every row into a caller-supplied list of
 * column-name-keyed maps and then drops the table. afterUpgradeVersion recreates the table from
 * CREATE_TABLE_SQL and inserts one row per map. The two calls must run in that order and receive
 * the same list, because that list is the only place the rows live between the drop and the
 * re-create. The protected getters hand this table's column names to the inherited base column
 * class.
 */
package com.lanmetro.common.library.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanmetro.common.library.database.base.QCL_QsyncBaseDatabase;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The inherited base column class asks for key column names through the getter overrides at the
 * end of this class. The QCL_IDatabaseInterface methods supply the upgrade hooks and the table
 * name.
 */
@SuppressWarnings("WeakerAccess")
public class QCL_OfflineFileInfoDatabase
        extends QCL_QsyncBaseDatabase.QCL_QsyncBaseDatabaseColumn
        implements QCL_IDatabaseInterface{

    /**
     * This name is used by the create statement, by the upgrade query and drop, by every insert,
     * and by getTableName, so renaming it alone moves all of them to a new table. Rows already
     * stored under the old name would then not be found.
     */
    public static final String TABLENAME_OFFLINE_FILE_INFO_TABLE = "OfflineFileInfoTable";
    public static final String COLUMNNAME_ID = "_id";
    public static final String COLUMNNAME_SERVER_NAME = "server_name";
    public static final String COLUMNNAME_FILE_NAME = "file_name";
    public static final String COLUMNNAME_EXTENSION = "extension";
    public static final String COLUMNNAME_FILE_TOTAL_SIZE = "file_size";
    public static final String COLUMNNAME_FROM_PATH = "from_path";
    public static final String COLUMNNAME_TO_PATH = "to_path";
    public static final String COLUMNNAME_OLD_PATH = "old_path";
    public static final String COLUMNNAME_TASK_STATUS = "task_status";
    public static final String COLUMNNAME_TASK_ACTION = "task_action";
    public static final String COLUMNNAME_TASK_TODO = "task_todo";
    public static final String COLUMNNAME_CONTENT_TYPE = "content_type";
    public static final String COLUMNNAME_LINK_ID = "link_id";
    public static final String COLUMNNAME_DURATION = "duration";
    public static final String COLUMNNAME_INSERT_TIME = "insert_time";
    public static final String COLUMNNAME_MODIFY_TIME = "modify_time";
    public static final String COLUMNNAME_COMPLETE_TIME = "complete_time";
    public static final String COLUMNNAME_NETWORK_POLICY = "network_policy";
    public static final String COLUMNNAME_OVERWRITE_POLICY = "overwrite_policy";
    public static final String COLUMNNAME_CONFLICT_POLICY = "conflict_policy";
    public static final String COLUMNNAME_IMAGE_URL = "image_url";
    public static final String COLUMNNAME_FILE_ID = "file_id";
    public static final String COLUMNNAME_TYPE = "type";
    public static final String COLUMNNAME_LOCAL_FILE_LAST_MODIFY_TIME = "local_file_last_modify_time";
    public static final String COLUMNNAME_NASUID = "nas_uid";
    /**
     * Unlike its neighbours, this column name is stored in mixed case as "NasUserUid". It is used
     * exactly as written in the schema, in the cursor lookups and in the insert keys, so it has to
     * stay this way to match tables that already exist.
     */
    public static final String COLUMNNAME_NAS_USER_ID = "NasUserUid";
    public static final String COLUMNNAME_DEVICE_WIPED = "device_wiped";
    public static final String COLUMNNAME_TIMEUSED = "time_used";
    /**
     * Declared INTEGER with default 0 in the schema. It is read with getInt and written back as an
     * int, unlike the text columns around it.
     */
    public static final String COLUMNNAME_MARK_DELETED = "mark_deleted";
    public static final String COLUMNNAME_FOLDER_SYNC = "folder_sync_type";

    /**
     * One of only three NOT NULL columns, together with file_name and extension.
     * afterUpgradeVersion puts "" in place of a missing value so that reinserted rows still meet
     * this constraint.
     */
    public static final String COLUMNNAME_SERVER_UNIQUEID = "server_unique_id";

    /**
     * "if not exists" makes it harmless to run this statement more than once. Sizes and most other
     * values are stored as text. The DATETIME columns are still read back as strings during an
     * upgrade. Only mark_deleted and folder_sync_type are integers, and both default to 0 when an
     * insert leaves them out.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE if not exists "+ TABLENAME_OFFLINE_FILE_INFO_TABLE +" (" +
            COLUMNNAME_ID + " INTEGER primary key autoincrement, " +
            COLUMNNAME_SERVER_UNIQUEID + " text not null, " +
            COLUMNNAME_SERVER_NAME + " text, " +
            COLUMNNAME_FILE_NAME + " text not null, " +
            COLUMNNAME_EXTENSION + " text not null, " +
            COLUMNNAME_FILE_TOTAL_SIZE + " text, " +
            COLUMNNAME_FROM_PATH + " text, " +
            COLUMNNAME_TO_PATH + " text, " +
            COLUMNNAME_OLD_PATH + " text, " +
            COLUMNNAME_TASK_STATUS + " text, " +
            COLUMNNAME_TASK_ACTION + " text, " +
            COLUMNNAME_TASK_TODO + " text, " +
            COLUMNNAME_CONTENT_TYPE + " text, " +
            COLUMNNAME_LINK_ID + " text, " +
            COLUMNNAME_DURATION + " text, " +
            COLUMNNAME_INSERT_TIME + " DATETIME, " +
            COLUMNNAME_MODIFY_TIME + " DATETIME, " +
            COLUMNNAME_COMPLETE_TIME + " DATETIME, " +
            COLUMNNAME_NETWORK_POLICY + " text, " +
            COLUMNNAME_OVERWRITE_POLICY + " text, " +
            COLUMNNAME_CONFLICT_POLICY + " text, " +
            COLUMNNAME_IMAGE_URL + " text, " +
            COLUMNNAME_FILE_ID + " text, " +
            COLUMNNAME_TYPE + " text, " +
            COLUMNNAME_LOCAL_FILE_LAST_MODIFY_TIME + " DATETIME, " +
            COLUMNNAME_NASUID + " text, " +
            COLUMNNAME_NAS_USER_ID + " text, " +
            COLUMNNAME_DEVICE_WIPED + " text, " +
            COLUMNNAME_TIMEUSED + " DATETIME, " +
            COLUMNNAME_MARK_DELETED + " INTEGER default 0, " +
            COLUMNNAME_FOLDER_SYNC + " INTEGER default 0" +
            ");";

    /**
     * Snapshots the whole table into arrayData, one HashMap per row, and drops the table only when
     * that copy has finished. It returns true after the drop. It returns false on null input or on
     * any exception, and in that case the table is not dropped.
     */
    @SuppressWarnings("SameReturnValue")
    @Override
    public boolean beforeUpgradeVersion(SQLiteDatabase db, ArrayList<HashMap<String, Object>> arrayData) {
        // A null list or database leaves the table untouched, which avoids dropping data that
        // could not be saved anywhere.
        if (db == null || arrayData == null)
            return false;
        // The cursor is declared outside the try block so that the finally block can close it on
        // both the success path and the exception path.
        Cursor cursor = null;
        try {
            //Query all data
            cursor = db.query(TABLENAME_OFFLINE_FILE_INFO_TABLE, null, null, null, null, null, COLUMNNAME_TIMEUSED + " DESC");
            // moveToFirst returns false for an empty table. The loop is then skipped, the list
            // stays empty, and the table is still dropped.
            if (cursor != null  && cursor.moveToFirst()) {
                do {
                    HashMap<String, Object> data = new HashMap<>();
                    // Every column is read only when getColumnIndex finds it, because an older
                    // schema may lack later columns. For a missing column the map simply has no
                    // key, and afterUpgradeVersion then writes "" or 0 for it.
                    if (cursor.getColumnIndex(COLUMNNAME_ID) != -1) {
                        // The old _id is saved in the map, but afterUpgradeVersion never puts it
                        // into the insert values. Reinserted rows therefore get new autoincrement
                        // ids.
                        String id = cursor.getString(cursor.getColumnIndex(COLUMNNAME_ID));
                        data.put(COLUMNNAME_ID, id);
                    }
                    // All the text columns, from here through time_used, are read with getString,
                    // so a NULL cell is stored in the map as a null value. afterUpgradeVersion
                    // treats that null the same way as an absent key.
                    if (cursor.getColumnIndex(COLUMNNAME_SERVER_UNIQUEID) != -1) {
                        String serverUniqueID = cursor.getString(cursor.getColumnIndex(COLUMNNAME_SERVER_UNIQUEID));
                        data.put(COLUMNNAME_SERVER_UNIQUEID, serverUniqueID);
                    }
                    if (cursor.getColumnIndex(COLUMNNAME_SERVER_NAME) != -1) {
                        String serverName = cursor.getString(cursor.getColumnIndex(COLUMNNAME_SERVER_NAME));
                        data.put(COLUMNNAME_SERVER_NAME, serverName);
                    }
                    if (cursor.getColumnIndex(COLUMNNAME_FILE_NAME) != -1) {
                        String fileName = cursor.getString(cursor.getColumnIndex(COLUMNNAME_FILE_NAME));
                        data.put(COLUMNNAME_FILE_NAME, fileName);
                    }
                    if (cursor.getColumnIndex(COLUMNNAME_EXTENSION) != -1) {
                        String extension = cursor.getString(cursor.getColumnIndex(COLUMNNAME_EXTENSION));
                        data.put(COLUMNNAME_EXTENSION, extension);
                    }
                    if (cursor.getColumnIndex(COLUMNNAME_LINK_ID) != -1) {
                        String linkID = cursor.getString(cursor.getColumnIndex(COLUMNNAME_LINK_ID));
                        data.put(COLUMNNAME_LINK_ID, linkID);
                    }
                    if (cursor.getColumnIndex(COLUMNNAME_DURATION) != -1) {
                        String duration = cursor.getString(cursor.getColumnIndex(COLUMNNAME_DURATION));
                        data.put(COLUMNNAME_DURATION, duration);
                    }
                    if (cursor.getColumnIndex(COLUMNNAME_FILE_TOTAL_SIZE) != -1) {
                        String fileSize = cursor.getString(cursor.getColumnIndex(COLUMNNAME_FILE_TOTAL_SIZE));
                        data.put(COLUMNNAME_FILE_TOTAL_SIZE, fileSize);
                    }
                    if (cursor.getColumnIndex(COLUMNNAME_FROM_PATH) != -1) {
                        String fromPath = cursor.getString(cursor.getColumnIndex(COLUMNNAME_FROM_PATH));
                        data.put(COLUMNNAME_FROM_PATH, fromPath);
                    }
                    if (cursor.getColumnIndex(COLUMNNAME_TO_PATH) != -1) {
                        String toPath = cursor.getString(cursor.getColumnIndex(COLUMNNAME_TO_PATH));
                        data.put(COLUMNNAME_TO_PATH, toPath);
                    }
                    if (cursor.getColumnIndex(COLUMNNAME_OLD_PATH) != -1) {
                        String oldPath = cursor.getString(cursor.getColumnIndex(COLUMNNAME_OLD_PATH));
                        data.put(COLUMNNAME_OLD_PATH, oldPath);
                    }
                    if (cursor.getColumnIndex(COLUMNNAME_TASK_STATUS) != -1) {
                        String taskStatus = cursor.getString(cursor.getColumnIndex(COLUMNNAME_TASK_STATUS));
                        data.put(COLUMNNAME_TASK_STATUS, taskStatus);
                    }
                    if (cursor.getColumnIndex(COLUMNNAME_TASK_ACTION) != -1) {
                        String taskAction = cursor.getString(cursor.getColumnIndex(COLUMNNAME_TASK_ACTION));
                        data.put(COLUMNNAME_TASK_ACTION, taskAction);
                    }
                    if (cursor.getColumnIndex(COLUMNNAME_TASK_TODO) != -1) {
                        String taskTodo = cursor.getString(cursor.getColumnIndex(COLUMNNAME_TASK_TODO));
                        data.put(COLUMNNAME_TASK_TODO, taskTodo);
                    }
                    if (cursor.getColumnIndex(COLUMNNAME_CONTENT_TYPE) != -1) {
                        String contentType = cursor.getString(cursor.getColumnIndex(COLUMNNAME_CONTENT_TYPE));
                        data.put(COLUMNNAME_CONTENT_TYPE, contentType);
                    }
                    // The DATETIME columns are copied as plain strings, with no parsing. Whatever
                    // text the old table held is written back unchanged.
                    if (cursor.getColumnIndex(COLUMNNAME_INSERT_TIME) != -1) {
                        String insertTime = cursor.getString(cursor.getColumnIndex(COLUMNNAME_INSERT_TIME));
                        data.put(COLUMNNAME_INSERT_TIME, insertTime);
                    }
                    if (cursor.getColumnIndex(COLUMNNAME_MODIFY_TIME) != -1) {
                        String modifyTime = cursor.getString(cursor.getColumnIndex(COLUMNNAME_MODIFY_TIME));
                        data.put(COLUMNNAME_MODIFY_TIME, modifyTime);
                    }
                    if (cursor.getColumnIndex(COLUMNNAME_COMPLETE_TIME) != -1) {
                        String completeTime = cursor.getString(cursor.getColumnIndex(COLUMNNAME_COMPLETE_TIME));
                        data.put(COLUMNNAME_COMPLETE_TIME, completeTime);
                    }
                    if (cursor.getColumnIndex(COLUMNNAME_NETWORK_POLICY) != -1) {
                        String networkPolicy = cursor.getString(cursor.getColumnIndex(COLUMNNAME_NETWORK_POLICY));
                        data.put(COLUMNNAME_NETWORK_POLICY, networkPolicy);
                    }
                    if (cursor.getColumnIndex(COLUMNNAME_OVERWRITE_POLICY) != -1) {
                        String overwritePolicy = cursor.getString(cursor.getColumnIndex(COLUMNNAME_OVERWRITE_POLICY));
                        data.put(COLUMNNAME_OVERWRITE_POLICY, overwritePolicy);
                    }
                    if (cursor.getColumnIndex(COLUMNNAME_CONFLICT_POLICY) != -1) {
                        String conflictPolicy = cursor.getString(cursor.getColumnIndex(COLUMNNAME_CONFLICT_POLICY));
                        data.put(COLUMNNAME_CONFLICT_POLICY, conflictPolicy);
                    }
                    if (cursor.getColumnIndex(COLUMNNAME_IMAGE_URL) != -1) {
                        String imageUrl = cursor.getString(cursor.getColumnIndex(COLUMNNAME_IMAGE_URL));
                        data.put(COLUMNNAME_IMAGE_URL, imageUrl);
                    }
                    if (cursor.getColumnIndex(COLUMNNAME_FILE_ID) != -1) {
                        String fileID = cursor.getString(cursor.getColumnIndex(COLUMNNAME_FILE_ID));
                        data.put(COLUMNNAME_FILE_ID, fileID);
                    }
                    if (cursor.getColumnIndex(COLUMNNAME_TYPE) != -1) {
                        String type = cursor.getString(cursor.getColumnIndex(COLUMNNAME_TYPE));
                        data.put(COLUMNNAME_TYPE, type);
                    }
                    if (cursor.getColumnIndex(COLUMNNAME_LOCAL_FILE_LAST_MODIFY_TIME) != -1) {
                        String lastModifyTime = cursor.getString(cursor.getColumnIndex(COLUMNNAME_LOCAL_FILE_LAST_MODIFY_TIME));
                        data.put(COLUMNNAME_LOCAL_FILE_LAST_MODIFY_TIME, lastModifyTime);
                    }
                    if (cursor.getColumnIndex(COLUMNNAME_NASUID) != -1) {
                        String nasID = cursor.getString(cursor.getColumnIndex(COLUMNNAME_NASUID));
                        data.put(COLUMNNAME_NASUID, nasID);
                    }
                    if (cursor.getColumnIndex(COLUMNNAME_NAS_USER_ID) != -1) {
                        String nasUserId = cursor.getString(cursor.getColumnIndex(COLUMNNAME_NAS_USER_ID));
                        data.put(COLUMNNAME_NAS_USER_ID, nasUserId);
                    }
                    if (cursor.getColumnIndex(COLUMNNAME_DEVICE_WIPED) != -1) {
                        String deviceWiped = cursor.getString(cursor.getColumnIndex(COLUMNNAME_DEVICE_WIPED));
                        data.put(COLUMNNAME_DEVICE_WIPED, deviceWiped);
                    }
                    if (cursor.getColumnIndex(COLUMNNAME_TIMEUSED) != -1) {
                        String timeUsed = cursor.getString(cursor.getColumnIndex(COLUMNNAME_TIMEUSED));
                        data.put(COLUMNNAME_TIMEUSED, timeUsed);
                    }
                    // This is read with getInt, so the map holds a boxed Integer and not a String.
                    // afterUpgradeVersion relies on that when it casts the value to int. A NULL
                    // cell here reads as 0.
                    if (cursor.getColumnIndex(COLUMNNAME_MARK_DELETED) != -1) {
                        data.put(COLUMNNAME_MARK_DELETED, cursor.getInt(cursor.getColumnIndex(COLUMNNAME_MARK_DELETED)));
                    }
                    // Same as mark_deleted: the value is boxed as an Integer so that the int cast
                    // in afterUpgradeVersion works.
                    if (cursor.getColumnIndex(COLUMNNAME_FOLDER_SYNC) != -1) {
                        data.put(COLUMNNAME_FOLDER_SYNC, cursor.getInt(cursor.getColumnIndex(COLUMNNAME_FOLDER_SYNC)));
                    }
                    arrayData.add(data);
                    // The loop moves forward and then tests isAfterLast, so each row is visited
                    // once. For example, three rows give three maps, and after the third
                    // moveToNext, isAfterLast ends the loop.
                    cursor.moveToNext();
                } while (!cursor.isAfterLast());
            }
            // The drop comes only after every row is in arrayData. An exception earlier, such as a
            // query against a table that does not exist, jumps to the catch block and skips the
            // drop.
            db.execSQL("DROP TABLE IF EXISTS " + TABLENAME_OFFLINE_FILE_INFO_TABLE);
            return true;
        } catch (Exception e) {
            // Exceptions are only logged. The caller learns of a failure only through the false
            // return, and arrayData may already hold some rows.
            DebugLog.log(e);
        } finally {
            // Closing the cursor here covers both outcomes, including a failure partway through
            // the copy loop.
            if (cursor != null)
                cursor.close();
        }
        return false;
    }

    /**
     * Recreates the table and reinserts the rows that beforeUpgradeVersion collected. It returns
     * true only when the list was non-empty and the loop finished without an exception. With an
     * empty list the table is still created, but the method returns false.
     */
    @SuppressWarnings("SameReturnValue")
    @Override
    public boolean afterUpgradeVersion(SQLiteDatabase db, ArrayList<HashMap<String, Object>> arrayData) {
        // Null input returns before the table is created, so a caller that gets false here still
        // has no table.
        if (db == null || arrayData == null)
            return false;

        // This runs outside the try block, so a failure to create the table propagates to the
        // caller instead of being logged.
        db.execSQL(CREATE_TABLE_SQL);
        // The null part of this test always holds after the guard above. Only the size check
        // matters, and it sends an empty list straight to the false return.
        if (arrayData != null && arrayData.size() > 0) {
            try{
                // The do-while loop with a manual index is safe only because the size check above
                // guarantees at least one element. For example, a list of 2 inserts maps 0 and 1,
                // then stops when i reaches 2.
                int i = 0;
                do {
                    HashMap<String, Object> data = arrayData.get(i);
                    ContentValues values = new ContentValues();
                    // Each text column starts as "" and is replaced only when the map holds a
                    // non-null value. A missing key or a NULL copied from the old table therefore
                    // both end up as an empty string, which also satisfies the NOT NULL columns.
                    String serverUniqueID = "";
                    if (data.get(COLUMNNAME_SERVER_UNIQUEID) != null) {
                        // The cast assumes that beforeUpgradeVersion stored a String under this
                        // key. A map built any other way with a non-String value would throw
                        // ClassCastException, which is caught below and ends the loop.
                        serverUniqueID = (String) data.get(COLUMNNAME_SERVER_UNIQUEID);
                    }
                    values.put(COLUMNNAME_SERVER_UNIQUEID, serverUniqueID);
                    String serverName = "";
                    if (data.get(COLUMNNAME_SERVER_NAME) != null) {
                        serverName = (String) data.get(COLUMNNAME_SERVER_NAME);
                    }
                    values.put(COLUMNNAME_SERVER_NAME, serverName);
                    String fileName = "";
                    if (data.get(COLUMNNAME_FILE_NAME) != null) {
                        fileName = (String) data.get(COLUMNNAME_FILE_NAME);
                    }
                    values.put(COLUMNNAME_FILE_NAME, fileName);
                    String extension = "";
                    if (data.get(COLUMNNAME_EXTENSION) != null) {
                        extension = (String) data.get(COLUMNNAME_EXTENSION);
                    }
                    values.put(COLUMNNAME_EXTENSION, extension);
                    String linkID = "";
                    if (data.get(COLUMNNAME_LINK_ID) != null) {
                        linkID = (String) data.get(COLUMNNAME_LINK_ID);
                    }
                    values.put(COLUMNNAME_LINK_ID, linkID);
                    String duration = "";
                    if (data.get(COLUMNNAME_DURATION) != null) {
                        duration = (String) data.get(COLUMNNAME_DURATION);
                    }
                    values.put(COLUMNNAME_DURATION, duration);
                    String fileSize = "";
                    if (data.get(COLUMNNAME_FILE_TOTAL_SIZE) != null) {
                        fileSize = (String) data.get(COLUMNNAME_FILE_TOTAL_SIZE);
                    }
                    values.put(COLUMNNAME_FILE_TOTAL_SIZE, fileSize);
                    String fromPath = "";
                    if (data.get(COLUMNNAME_FROM_PATH) != null) {
                        fromPath = (String) data.get(COLUMNNAME_FROM_PATH);
                    }
                    values.put(COLUMNNAME_FROM_PATH, fromPath);
                    String toPath = "";
                    if (data.get(COLUMNNAME_TO_PATH) != null) {
                        toPath = (String) data.get(COLUMNNAME_TO_PATH);
                    }
                    values.put(COLUMNNAME_TO_PATH, toPath);
                    String oldPath = "";
                    if (data.get(COLUMNNAME_OLD_PATH) != null) {
                        oldPath = (String) data.get(COLUMNNAME_OLD_PATH);
                    }
                    values.put(COLUMNNAME_OLD_PATH, oldPath);
                    String taskStatus = "";
                    if (data.get(COLUMNNAME_TASK_STATUS) != null) {
                        taskStatus = (String) data.get(COLUMNNAME_TASK_STATUS);
                    }
                    values.put(COLUMNNAME_TASK_STATUS, taskStatus);
                    String taskAction = "";
                    if (data.get(COLUMNNAME_TASK_ACTION) != null) {
                        taskAction = (String) data.get(COLUMNNAME_TASK_ACTION);
                    }
                    values.put(COLUMNNAME_TASK_ACTION, taskAction);
                    String taskTodo = "";
                    if (data.get(COLUMNNAME_TASK_TODO) != null) {
                        taskTodo = (String) data.get(COLUMNNAME_TASK_TODO);
                    }
                    values.put(COLUMNNAME_TASK_TODO, taskTodo);
                    String contentType = "";
                    if (data.get(COLUMNNAME_CONTENT_TYPE) != null) {
                        contentType = (String) data.get(COLUMNNAME_CONTENT_TYPE);
                    }
                    values.put(COLUMNNAME_CONTENT_TYPE, contentType);
                    // The insert time goes back as the same string that was read. There is no
                    // conversion, so the stored format does not change across the upgrade.
                    String insertTiem = "";
                    if (data.get(COLUMNNAME_INSERT_TIME) != null) {
                        insertTiem = (String) data.get(COLUMNNAME_INSERT_TIME);
                    }
                    values.put(COLUMNNAME_INSERT_TIME, insertTiem);
                    String modifyTime = "";
                    if (data.get(COLUMNNAME_MODIFY_TIME) != null) {
                        modifyTime = (String) data.get(COLUMNNAME_MODIFY_TIME);
                    }
                    values.put(COLUMNNAME_MODIFY_TIME, modifyTime);
                    String completeTime = "";
                    if (data.get(COLUMNNAME_COMPLETE_TIME) != null) {
                        completeTime = (String) data.get(COLUMNNAME_COMPLETE_TIME);
                    }
                    values.put(COLUMNNAME_COMPLETE_TIME, completeTime);
                    String networkPolicy = "";
                    if (data.get(COLUMNNAME_NETWORK_POLICY) != null) {
                        networkPolicy = (String) data.get(COLUMNNAME_NETWORK_POLICY);
                    }
                    values.put(COLUMNNAME_NETWORK_POLICY, networkPolicy);
                    String overwritePolicy = "";
                    if (data.get(COLUMNNAME_OVERWRITE_POLICY) != null) {
                        overwritePolicy = (String) data.get(COLUMNNAME_OVERWRITE_POLICY);
                    }
                    values.put(COLUMNNAME_OVERWRITE_POLICY, overwritePolicy);
                    String conflictPolicy = "";
                    if (data.get(COLUMNNAME_CONFLICT_POLICY) != null) {
                        conflictPolicy = (String) data.get(COLUMNNAME_CONFLICT_POLICY);
                    }
                    values.put(COLUMNNAME_CONFLICT_POLICY, conflictPolicy);
                    String imageUrl = "";
                    if (data.get(COLUMNNAME_IMAGE_URL) != null) {
                        imageUrl = (String) data.get(COLUMNNAME_IMAGE_URL);
                    }
                    values.put(COLUMNNAME_IMAGE_URL, imageUrl);
                    String fileID = "";
                    if (data.get(COLUMNNAME_FILE_ID) != null) {
                        fileID = (String) data.get(COLUMNNAME_FILE_ID);
                    }
                    values.put(COLUMNNAME_FILE_ID, fileID);
                    String type = "";
                    if (data.get(COLUMNNAME_TYPE) != null) {
                        type = (String) data.get(COLUMNNAME_TYPE);
                    }
                    values.put(COLUMNNAME_TYPE, type);
                    String lastModifyTime = "";
                    if (data.get(COLUMNNAME_LOCAL_FILE_LAST_MODIFY_TIME) != null) {
                        lastModifyTime = (String) data.get(COLUMNNAME_LOCAL_FILE_LAST_MODIFY_TIME);
                    }
                    values.put(COLUMNNAME_LOCAL_FILE_LAST_MODIFY_TIME, lastModifyTime);
                    String nasUID = "";
                    if (data.get(COLUMNNAME_NASUID) != null) {
                        nasUID = (String) data.get(COLUMNNAME_NASUID);
                    }
                    values.put(COLUMNNAME_NASUID, nasUID);
                    String nasUserId = "";
                    if (data.get(COLUMNNAME_NAS_USER_ID) != null) {
                        nasUserId = (String) data.get(COLUMNNAME_NAS_USER_ID);
                    }
                    values.put(COLUMNNAME_NAS_USER_ID, nasUserId);
                    String deviceWiped = "";
                    if (data.get(COLUMNNAME_DEVICE_WIPED) != null) {
                        deviceWiped = (String) data.get(COLUMNNAME_DEVICE_WIPED);
                    }
                    values.put(COLUMNNAME_DEVICE_WIPED, deviceWiped);
                    String timeUsed = "";
                    if (data.get(COLUMNNAME_TIMEUSED) != null) {
                        timeUsed = (String) data.get(COLUMNNAME_TIMEUSED);
                    }
                    values.put(COLUMNNAME_TIMEUSED, timeUsed);
                    // The integer columns default to 0, which matches the schema default when the
                    // old table lacked the column.
                    int markDeleted = 0;
                    if (data.get(COLUMNNAME_MARK_DELETED) != null) {
                        // This unboxes the Integer that beforeUpgradeVersion stored with getInt. A
                        // String value here would throw and abort the remaining inserts.
                        markDeleted = (int) data.get(COLUMNNAME_MARK_DELETED);
                    }
                    values.put(COLUMNNAME_MARK_DELETED, markDeleted);
                    int folderSyncType = 0;
                    if (data.get(COLUMNNAME_FOLDER_SYNC) != null) {
                        folderSyncType = (int) data.get(COLUMNNAME_FOLDER_SYNC);
                    }
                    values.put(COLUMNNAME_FOLDER_SYNC, folderSyncType);
                    // SQLiteDatabase.insert reports a failed row by returning -1 instead of
                    // throwing. A rejected row is therefore skipped silently, and the loop goes on
                    // to the next map.
                    db.insert(TABLENAME_OFFLINE_FILE_INFO_TABLE, null, values);
                    i ++;
                } while (i < arrayData.size());
                // True means every map was passed to insert. It does not mean every insert
                // succeeded.
                return true;
            } catch (Exception e) {
                // An exception ends the loop, so maps after the failing one are not inserted. The
                // rows inserted before it stay in the table.
                DebugLog.log(e);
            }
        }
        return false;
    }

    @Override
    public String getTableName() {
        // Returns the same constant that the create statement, the drop and the inserts use.
        return TABLENAME_OFFLINE_FILE_INFO_TABLE;
    }

    @Override
    protected String getCOLUMNNAME_SERVER_UNIQUEID() {
        // Supplies the NOT NULL server identifier column name to the inherited base class.
        return COLUMNNAME_SERVER_UNIQUEID;
    }

    @Override
    protected String getCOLUMNNAME_NASUID() {
        // Supplies the nas_uid column name to the inherited base class.
        return COLUMNNAME_NASUID;
    }

    @Override
    protected String getCOLUMNNAME_NAS_USER_ID() {
        // Supplies the mixed-case "NasUserUid" column name exactly as it is stored.
        return COLUMNNAME_NAS_USER_ID;
    }

    @Override
    protected String getCOLUMNNAME_FILE_NAME() {
        // Supplies the file_name column name, which is NOT NULL in this schema.
        return COLUMNNAME_FILE_NAME;
    }

    @Override
    protected String getCOLUMNNAME_FROM_PATH() {
        // Supplies the from_path column name to the inherited base class.
        return COLUMNNAME_FROM_PATH;
    }
}
