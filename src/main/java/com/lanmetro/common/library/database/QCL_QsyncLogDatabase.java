package com.lanmetro.common.library.database;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <PRE>
 * 	CREATE TABLE if not exists qsynclog (
 * 	_id 					INTEGER primary key autoincrement,
 * 	log_id 					INTEGER,
 * 	user 					text,
 * 	old_filepath 			text,
 * 	filepath 				text,
 * 	file_local_path 		text,
 * 	action 					INTEGER,
 * 	is_folder 				INTEGER DEFAULT 0,
 * 	device					text,
 * 	nas_uid					text,
 * 	NasUserUid				text,
 * 	sync_type				INTEGER,
 * 	server_uid				text)
 * </PRE>
 */

public class QCL_QsyncLogDatabase implements QCL_IDatabaseInterface
{
	public static final String TABLENAME = "qsynclog";

	public static final String COLUMNNAME_ID               = "_id";            //INTEGER primary key autoincrement
	public static final String COLUMNNAME_LOGID            = "log_id";         //INTEGER
	public static final String COLUMNNAME_USER             = "user";           //text
	public static final String COLUMNNAME_OLD_FILEPATH     = "old_filepath";   //text
	public static final String COLUMNNAME_FILEPATH         = "filepath";       //text
	public static final String COLUMNNAME_FILE_LOCALPATH   = "file_local_path"; //text
	public static final String COLUMNNAME_ACTION           = "action";         //INTEGER
	public static final String COLUMNNAME_IS_FOLDER        = "is_folder";      //INTEGER DEFAULT 0
	public static final String COLUMNNAME_DEVICE           = "device";         //text
    public static final String COLUMNNAME_NASUID           = "nas_uid";        //text
    public static final String COLUMNNAME_NAS_USER_ID      = "NasUserUid";     //text
    public static final String COLUMNNAME_SYNC_TYPE        = "sync_type";      //INTEGER
    public static final String COLUMNNAME_SERVER_UNIQUE_ID = "server_uid";     //text

	/**
	 * Only _id is constrained; every other column may be null, and is_folder falls back to 0.
	 */
	public static final String CREATE_TABLE_SQL =
										"CREATE TABLE if not exists " + TABLENAME + " (" +
										COLUMNNAME_ID + " INTEGER primary key autoincrement, " +
										COLUMNNAME_LOGID + " INTEGER, " +
										COLUMNNAME_USER + " text, " +
										COLUMNNAME_OLD_FILEPATH + " text, " +
										COLUMNNAME_FILEPATH + " text, " +
										COLUMNNAME_FILE_LOCALPATH + " text, " +
										COLUMNNAME_ACTION + " INTEGER, " +
										COLUMNNAME_IS_FOLDER + " INTEGER DEFAULT 0, " +
                                        COLUMNNAME_DEVICE + " text, " +
                                        COLUMNNAME_NASUID + " text, " +
                                        COLUMNNAME_NAS_USER_ID + " text, " +
                                        COLUMNNAME_SYNC_TYPE + " INTEGER, " +
                                        COLUMNNAME_SERVER_UNIQUE_ID + " text );";

	/**
	 * Returns false from both hooks, so this table's rows are never backed up across a version
	 * change.
	 */
	@Override
	public boolean beforeUpgradeVersion(SQLiteDatabase db, ArrayList<HashMap<String, Object>> arrayData)
	{
		return false;
	}

	@Override
	public boolean afterUpgradeVersion(SQLiteDatabase db, ArrayList<HashMap<String, Object>> arrayData)
	{
		return false;
	}
}
