/*
 * Defines the schema of the synced-view table: its column names, the CREATE statement, and a
 * two-step schema upgrade. beforeUpgradeVersion copies every row into a caller-supplied list of
 * maps and drops the table. afterUpgradeVersion recreates the table and re-inserts those maps. The
 * caller must therefore pass the same list to both, in that order, or the rows are lost. The
 * protected getters at the end give the base class this table's name and its key column names.
 */
package com.lanmetro.common.library.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanmetro.common.library.database.base.QCL_QsyncBaseDatabase;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

public class QCL_SyncedViewDatabase extends QCL_QsyncBaseDatabase.QCL_QsyncBaseDatabaseColumn implements QCL_IDatabaseInterface{
    /**
     * Every statement here and in the manager uses this name. CREATE_TABLE_SQL spells the name out
     * literally, so renaming the table means changing both places.
     */
    public static final String TABLENAME_SYNCED_VIEW_TABLE            = "SyncedViewInfoTable";
    public static final String COLUMNNAME_ID                          = "_id";
    public static final String COLUMNNAME_SERVER_NAME                  = "server_name";
    public static final String COLUMNNAME_SERVER_UNIQUEID              = "server_unique_id";
    public static final String COLUMNNAME_FILE_NAME     = "file_name";
    public static final String COLUMNNAME_EXTENSION             = "extension";
    public static final String COLUMNNAME_FILE_TOTAL_SIZE                  = "file_size";
    public static final String COLUMNNAME_FROM_PATH               = "from_path";
    public static final String COLUMNNAME_TO_PATH                  = "to_path";
    public static final String COLUMNNAME_CONTENT_TYPE                = "content_type";
    public static final String COLUMNNAME_INSERT_TIME                = "insert_time";
    public static final String COLUMNNAME_MODIFY_TIME                   = "modify_time";
    public static final String COLUMNNAME_COMPLETE_TIME                = "complete_time";
    public static final String COLUMNNAME_LOCAL_FILE_LAST_MODIFY_TIME = "local_file_last_modify_time";
    public static final String COLUMNNAME_NASUID                      = "nas_uid";
    public static final String COLUMNNAME_NAS_USER_ID                 = "NasUserUid";
    public static final String COLUMNNAME_TIMEUSED                    = "time_used";
    /**
     * Holds a SyncType ordinal written by callers, and the manager filters on
     * String.valueOf(ordinal). An insert that omits the column gets the default 0.
     */
    public static final String COLUMNNAME_FOLDER_SYNC = "folder_sync_type";
    /**
     * IF NOT EXISTS lets the manager run this on every create and open without error.
     * server_unique_id, file_name and extension are NOT NULL, which is why afterUpgradeVersion
     * substitutes "" for missing values.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE if not exists SyncedViewInfoTable (" +
            COLUMNNAME_ID + " INTEGER primary key autoincrement, "+
            COLUMNNAME_SERVER_UNIQUEID + " text not null, "+
            COLUMNNAME_SERVER_NAME + " text, "+
            COLUMNNAME_FILE_NAME + " text not null, "+
            COLUMNNAME_EXTENSION + " text not null, "+
            COLUMNNAME_FILE_TOTAL_SIZE + " text, "+
            COLUMNNAME_FROM_PATH + " text, "+
            COLUMNNAME_TO_PATH + " text, "+
            COLUMNNAME_CONTENT_TYPE + " text, "+
            COLUMNNAME_INSERT_TIME + " DATETIME, "+
            COLUMNNAME_MODIFY_TIME + " DATETIME, "+
            COLUMNNAME_COMPLETE_TIME + " DATETIME, "+
            COLUMNNAME_LOCAL_FILE_LAST_MODIFY_TIME + " DATETIME, "+
            COLUMNNAME_NASUID + " text, "+
            COLUMNNAME_NAS_USER_ID + " text, "+
            COLUMNNAME_TIMEUSED + " DATETIME, "+
            COLUMNNAME_FOLDER_SYNC + " INTEGER default 0"+
            ");";

    /**
     * Returns true only when both the backup and the drop finish, and a null db or list returns
     * false without touching anything. If the query throws, for instance because the table does
     * not exist yet, the exception is logged and the drop is skipped. False is returned, and any
     * maps already added stay in arrayData.
     */
    @Override
    public boolean beforeUpgradeVersion(SQLiteDatabase db , ArrayList<HashMap<String, Object>> arrayData) {

        boolean result = false;

        if(db!=null && arrayData!=null) {
            Cursor c = null;
            try
            {
                //Backup data to hashmap array
                c = db.query(TABLENAME_SYNCED_VIEW_TABLE, null,
                        null,
                        null, null, null, COLUMNNAME_TIMEUSED+" DESC");
                // moveToFirst is false on an empty table, so nothing is added, but the table is
                // still dropped and true is returned.
                if(c!=null && c.moveToFirst())
                {
                    do {
                        HashMap<String, Object> queryData = new HashMap<>();
                        // A column is copied only if the old schema has it. getColumnIndex gives
                        // -1 for an absent column, so the map simply lacks that key and
                        // afterUpgradeVersion later fills in a default.
                        if(c.getColumnIndex(COLUMNNAME_ID) != -1) {
                            // _id is saved, but afterUpgradeVersion does not re-insert it, so
                            // restored rows receive fresh autoincrement ids. Every text and
                            // DATETIME column is read back with getString.
                            String value = c.getString(c.getColumnIndex(COLUMNNAME_ID));
                            queryData.put(COLUMNNAME_ID, value);
                        }
                        if(c.getColumnIndex(COLUMNNAME_SERVER_UNIQUEID) != -1) {
                            String value = c.getString(c.getColumnIndex(COLUMNNAME_SERVER_UNIQUEID));
                            queryData.put(COLUMNNAME_SERVER_UNIQUEID, value);
                        }
                        if(c.getColumnIndex(COLUMNNAME_SERVER_NAME) != -1) {
                            String value = c.getString(c.getColumnIndex(COLUMNNAME_SERVER_NAME));
                            queryData.put(COLUMNNAME_SERVER_NAME, value);
                        }
                        if(c.getColumnIndex(COLUMNNAME_FILE_NAME) != -1) {
                            String value = c.getString(c.getColumnIndex(COLUMNNAME_FILE_NAME));
                            queryData.put(COLUMNNAME_FILE_NAME, value);
                        }
                        if(c.getColumnIndex(COLUMNNAME_EXTENSION) != -1) {
                            String value = c.getString(c.getColumnIndex(COLUMNNAME_EXTENSION));
                            queryData.put(COLUMNNAME_EXTENSION, value);
                        }
                        if(c.getColumnIndex(COLUMNNAME_FILE_TOTAL_SIZE) != -1) {
                            String value = c.getString(c.getColumnIndex(COLUMNNAME_FILE_TOTAL_SIZE));
                            queryData.put(COLUMNNAME_FILE_TOTAL_SIZE, value);
                        }
                        if(c.getColumnIndex(COLUMNNAME_FROM_PATH) != -1) {
                            String value = c.getString(c.getColumnIndex(COLUMNNAME_FROM_PATH));
                            queryData.put(COLUMNNAME_FROM_PATH, value);
                        }
                        if(c.getColumnIndex(COLUMNNAME_TO_PATH) != -1) {
                            String value = c.getString(c.getColumnIndex(COLUMNNAME_TO_PATH));
                            queryData.put(COLUMNNAME_TO_PATH, value);
                        }
                        if(c.getColumnIndex(COLUMNNAME_CONTENT_TYPE) != -1) {
                            String value = c.getString(c.getColumnIndex(COLUMNNAME_CONTENT_TYPE));
                            queryData.put(COLUMNNAME_CONTENT_TYPE, value);
                        }
                        if(c.getColumnIndex(COLUMNNAME_INSERT_TIME) != -1) {
                            String value = c.getString(c.getColumnIndex(COLUMNNAME_INSERT_TIME));
                            queryData.put(COLUMNNAME_INSERT_TIME, value);
                        }
                        if(c.getColumnIndex(COLUMNNAME_MODIFY_TIME) != -1) {
                            String value = c.getString(c.getColumnIndex(COLUMNNAME_MODIFY_TIME));
                            queryData.put(COLUMNNAME_MODIFY_TIME, value);
                        }
                        if(c.getColumnIndex(COLUMNNAME_COMPLETE_TIME) != -1) {
                            String value = c.getString(c.getColumnIndex(COLUMNNAME_COMPLETE_TIME));
                            queryData.put(COLUMNNAME_COMPLETE_TIME, value);
                        }
                        if(c.getColumnIndex(COLUMNNAME_LOCAL_FILE_LAST_MODIFY_TIME) != -1) {
                            String value = c.getString(c.getColumnIndex(COLUMNNAME_LOCAL_FILE_LAST_MODIFY_TIME));
                            queryData.put(COLUMNNAME_LOCAL_FILE_LAST_MODIFY_TIME, value);
                        }
                        if(c.getColumnIndex(COLUMNNAME_NASUID) != -1) {
                            String value = c.getString(c.getColumnIndex(COLUMNNAME_NASUID));
                            queryData.put(COLUMNNAME_NASUID, value);
                        }
                        if(c.getColumnIndex(COLUMNNAME_NAS_USER_ID) != -1) {
                            String value = c.getString(c.getColumnIndex(COLUMNNAME_NAS_USER_ID));
                            queryData.put(COLUMNNAME_NAS_USER_ID, value);
                        }
                        if(c.getColumnIndex(COLUMNNAME_TIMEUSED) != -1) {
                            String value = c.getString(c.getColumnIndex(COLUMNNAME_TIMEUSED));
                            queryData.put(COLUMNNAME_TIMEUSED, value);
                        }
                        // folder_sync_type is the only value kept as an Integer.
                        // afterUpgradeVersion casts it back with (Integer), so the two methods
                        // must agree on this type.
                        if(c.getColumnIndex(COLUMNNAME_FOLDER_SYNC) != -1){
                            queryData.put(COLUMNNAME_FOLDER_SYNC,c.getInt(c.getColumnIndex(COLUMNNAME_FOLDER_SYNC)));
                        }

                        arrayData.add(queryData);

                    } while (c.moveToNext()&& !c.isAfterLast());
                }
                // The drop is reached only after the read loop ends without an exception, so a
                // failed read leaves the old table in place.
                db.execSQL("DROP TABLE IF EXISTS "+TABLENAME_SYNCED_VIEW_TABLE);
                result = true;
            }catch(Exception e)
            {
                DebugLog.log(e);
            }finally{
                if(c!=null)
                    c.close();
            }
        }
        return result;
    }
    /**
     * Re-inserts the maps in list order. Because the backup is read with time_used descending, the
     * new ids follow that order: rows used at times 30, 20 and 10 get _id 1, 2 and 3. Returns true
     * only for a non-empty list copied without an exception. An empty list still creates the table
     * but returns false.
     */
    @Override
    public boolean afterUpgradeVersion(SQLiteDatabase db , ArrayList<HashMap<String, Object>> arrayData) {
        boolean result = false;
        if(db!=null && arrayData!=null)
        {
            //Create new table
            db.execSQL(CREATE_TABLE_SQL);
            //Copy table to new table with hashmap array content
            if(arrayData!=null && arrayData.size() > 0) {
                // The CREATE statement above is outside this try, so its failure reaches the
                // caller instead of being logged here.
                try
                {

                    for(int i = 0 ;i < arrayData.size(); i++) {
                        HashMap<String, Object> queryData = arrayData.get(i);
                        ContentValues updateValue = new ContentValues();
                        // A missing key and a null value both become "", which keeps inserts valid
                        // for the NOT NULL columns.
                        String value = "";

                        value = (queryData.get(COLUMNNAME_SERVER_UNIQUEID)==null)?"":(String)queryData.get(COLUMNNAME_SERVER_UNIQUEID);
                        updateValue.put(COLUMNNAME_SERVER_UNIQUEID, value);

                        value = (queryData.get(COLUMNNAME_SERVER_NAME)==null)?"":(String)queryData.get(COLUMNNAME_SERVER_NAME);
                        updateValue.put(COLUMNNAME_SERVER_NAME, value);

                        value = (queryData.get(COLUMNNAME_FILE_NAME)==null)?"":(String)queryData.get(COLUMNNAME_FILE_NAME);
                        updateValue.put(COLUMNNAME_FILE_NAME, value);

                        value = (queryData.get(COLUMNNAME_EXTENSION)==null)?"":(String)queryData.get(COLUMNNAME_EXTENSION);
                        updateValue.put(COLUMNNAME_EXTENSION, value);

                        value = (queryData.get(COLUMNNAME_FILE_TOTAL_SIZE)==null)?"":(String)queryData.get(COLUMNNAME_FILE_TOTAL_SIZE);
                        updateValue.put(COLUMNNAME_FILE_TOTAL_SIZE, value);

                        value = (queryData.get(COLUMNNAME_FROM_PATH)==null)?"":(String)queryData.get(COLUMNNAME_FROM_PATH);
                        updateValue.put(COLUMNNAME_FROM_PATH, value);

                        value = (queryData.get(COLUMNNAME_TO_PATH)==null)?"":(String)queryData.get(COLUMNNAME_TO_PATH);
                        updateValue.put(COLUMNNAME_TO_PATH, value);

                        value = (queryData.get(COLUMNNAME_CONTENT_TYPE)==null)?"":(String)queryData.get(COLUMNNAME_CONTENT_TYPE);
                        updateValue.put(COLUMNNAME_CONTENT_TYPE, value);

                        value = (queryData.get(COLUMNNAME_INSERT_TIME)==null)?"":(String)queryData.get(COLUMNNAME_INSERT_TIME);
                        updateValue.put(COLUMNNAME_INSERT_TIME, value);

                        value = (queryData.get(COLUMNNAME_MODIFY_TIME)==null)?"":(String)queryData.get(COLUMNNAME_MODIFY_TIME);
                        updateValue.put(COLUMNNAME_MODIFY_TIME, value);

                        value = (queryData.get(COLUMNNAME_COMPLETE_TIME)==null)?"":(String)queryData.get(COLUMNNAME_COMPLETE_TIME);
                        updateValue.put(COLUMNNAME_COMPLETE_TIME, value);

                        value = (queryData.get(COLUMNNAME_LOCAL_FILE_LAST_MODIFY_TIME)==null)?"":(String)queryData.get(COLUMNNAME_LOCAL_FILE_LAST_MODIFY_TIME);
                        updateValue.put(COLUMNNAME_LOCAL_FILE_LAST_MODIFY_TIME, value);

                        value = (queryData.get(COLUMNNAME_NASUID)==null)?"":(String)queryData.get(COLUMNNAME_NASUID);
                        updateValue.put(COLUMNNAME_NASUID, value);

                        value = (queryData.get(COLUMNNAME_NAS_USER_ID)==null)?"":(String)queryData.get(COLUMNNAME_NAS_USER_ID);
                        updateValue.put(COLUMNNAME_NAS_USER_ID, value);

                        value = (queryData.get(COLUMNNAME_TIMEUSED)==null)?"":(String)queryData.get(COLUMNNAME_TIMEUSED);
                        updateValue.put(COLUMNNAME_TIMEUSED, value);

                        // A missing folder type is restored as 0, the same as the column default.
                        int folderSyncValue = (queryData.get(COLUMNNAME_FOLDER_SYNC) == null) ? 0 :(Integer) queryData.get(COLUMNNAME_FOLDER_SYNC);
                        updateValue.put(COLUMNNAME_FOLDER_SYNC, folderSyncValue);

                        // An exception on any row ends the loop and the method returns false. Rows
                        // inserted before that point are not removed here.
                        db.insert(TABLENAME_SYNCED_VIEW_TABLE, null, updateValue);
                    }

                    result = true;
                }catch(Exception e)
                {
                    DebugLog.log(e);
                }
            }

        }
        return result;
    }

    /**
     * These overrides give the base class this table's name and the column names it needs for the
     * shared query helpers the manager calls.
     */
    @Override
    protected String getTableName() {
        return TABLENAME_SYNCED_VIEW_TABLE;
    }

    @Override
    protected String getCOLUMNNAME_SERVER_UNIQUEID() {
        return COLUMNNAME_SERVER_UNIQUEID;
    }
    @Override
    protected String getCOLUMNNAME_NASUID(){
        return COLUMNNAME_NASUID;
    }
    @Override
    protected String getCOLUMNNAME_NAS_USER_ID(){
        return COLUMNNAME_NAS_USER_ID;
    }
    @Override
    protected String getCOLUMNNAME_FILE_NAME(){
        return COLUMNNAME_FILE_NAME;
    }
    @Override
    protected String getCOLUMNNAME_FROM_PATH() { return COLUMNNAME_FROM_PATH; }
}
