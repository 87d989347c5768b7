/*
 * Defines the transfer-status table: a name constant for each column and the CREATE TABLE IF NOT
 * EXISTS statement built from them. QCL_QsyncTransferDatabaseManager runs that statement in
 * onCreate and onOpen and builds every query from these constants, so a renamed constant changes
 * both the schema and the queries together. Both upgrade hooks of QCL_IDatabaseInterface do
 * nothing with the database and return false.
 */
package com.lanmetro.common.library.database;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

public class QCL_QsyncTransferDatabase implements QCL_IDatabaseInterface {
	public final static String TABLENAME = "transferStatus";
	public final static String COLUMNNAME_ID = "_id";
	public final static String COLUMNNAME_SERVER_UNIQUEID = "server_unique_id";
	public final static String COLUMNNAME_SERVER_NAME = "server_name";
	public final static String COLUMNNAME_FILE_NAME = "file_name";
	public final static String COLUMNNAME_EXTENSION = "extension";
	public final static String COLUMNNAME_FILE_TOTAL_SIZE = "file_size";
	public final static String COLUMNNAME_FROM_PATH = "from_path";
	public final static String COLUMNNAME_TO_PATH = "to_path";
	public final static String COLUMNNAME_DOWNLOAD_DEST = "download_dest";
	public final static String COLUMNNAME_TASK_STATUS = "task_status";
	public final static String COLUMNNAME_TASK_TODO = "task_todo";
	public final static String COLUMNNAME_ACTION_TYPE = "action_type";
	public final static String COLUMNNAME_CONTENT_TYPE = "content_type";
	public final static String COLUMNNAME_INSERT_TIME = "insert_time";
	public final static String COLUMNNAME_MODIFY_TIME = "modify_time";
	public final static String COLUMNNAME_COMPLETE_TIME = "complete_time";
	public final static String COLUMNNAME_IMAGE_URL = "image_url";
	public final static String COLUMNNAME_FILE_ID = "file_id";
	public final static String COLUMNNAME_TYPE = "type";
	public final static String COLUMNNAME_NASUID = "nas_uid";
	/**
	 * The stored column name "NasUserUid" differs in style from the other snake_case names, and
	 * queries must use this exact text.
	 */
	public final static String COLUMNNAME_NAS_USER_ID = "NasUserUid";
	public final static String COLUMNNAME_LOCAL_FILE_LAST_MODIFY_TIME = "local_file_last_modify_time";
	public final static String COLUMNNAME_DEVICE_WIPED = "device_wiped";
	public final static String COLUMNNAME_UPLOAD_ID = "upload_id";
	public final static String COLUMNNAME_FOLDER_SYNC = "folder_sync_type";
	/**
	 * Rows inserted without server_unique_id, file_name or extension break a NOT NULL constraint.
	 * In that case SQLiteDatabase.insert returns -1 rather than throwing. file_size is stored as
	 * text. action_type and folder_sync_type are the only INTEGER columns. A row inserted without
	 * folder_sync_type gets 0, so it matches a folder type of 0 in getItemTransferStatusFail.
	 */
	public static final String CREATE_TABLE_SQL = "CREATE TABLE if not exists " + 
					TABLENAME + " (" +  
					COLUMNNAME_ID + " INTEGER primary key autoincrement, " +
					COLUMNNAME_SERVER_UNIQUEID + " text not null, " +
					COLUMNNAME_SERVER_NAME + " text, " +
					COLUMNNAME_FILE_NAME + " text not null, " +
					COLUMNNAME_EXTENSION + " text not null, " +
					COLUMNNAME_FILE_TOTAL_SIZE + " text, " + 
					COLUMNNAME_FROM_PATH + " text, " +
					COLUMNNAME_TO_PATH + " text, " +
					COLUMNNAME_DOWNLOAD_DEST + " text, " +
					COLUMNNAME_TASK_STATUS + " text, " + 
					COLUMNNAME_TASK_TODO + " text, " + 
					COLUMNNAME_ACTION_TYPE + " INTEGER, " + 
					COLUMNNAME_CONTENT_TYPE + " text, " + 
					COLUMNNAME_INSERT_TIME + " DATETIME, " + 
					COLUMNNAME_MODIFY_TIME + " DATETIME, " + 
					COLUMNNAME_COMPLETE_TIME + " DATETIME, " +
					COLUMNNAME_IMAGE_URL + " text, " +
					COLUMNNAME_FILE_ID + " text, " +
					COLUMNNAME_TYPE + " text, " +
					COLUMNNAME_LOCAL_FILE_LAST_MODIFY_TIME + " DATETIME, " +					
					COLUMNNAME_NASUID + " text, " +					
					COLUMNNAME_NAS_USER_ID + " text, " +		
					COLUMNNAME_DEVICE_WIPED + " text, " +
					COLUMNNAME_UPLOAD_ID + " text, "+
					COLUMNNAME_FOLDER_SYNC + " INTEGER default 0);";
	
	/**
	 * Ignores both the database and the existing field list and returns false.
	 */
	@Override
	public boolean afterUpgradeVersion(SQLiteDatabase db, ArrayList<HashMap<String, Object>> existingFieldList) {
		return false;
	}

	@Override
	public boolean beforeUpgradeVersion(SQLiteDatabase db, ArrayList<HashMap<String, Object>> existingFieldList) {
		return false;
	}
}
