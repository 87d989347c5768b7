/*
 * Moves the upload task table across a schema change by copying its rows out, dropping the table,
 * recreating it and writing the rows back. beforeUpgradeVersion reads every row of
 * uploadinfotable, newest insert_time first, into one map per row keyed by column name, and then
 * drops the table. afterUpgradeVersion creates the table with the full current column set and
 * inserts one row per map. The two calls share only the caller's list, so that list must be passed
 * to both, in that order. A server list given at construction is required for the first step to
 * run.
 */
package com.lanmetro.common.library.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds the table schema, the column-name constants used as keys in both the row maps and the
 * ContentValues, and a server list from the caller. Each column read in beforeUpgradeVersion is
 * written back under the same constant in afterUpgradeVersion. A new column therefore needs its
 * constant, a place in both CREATE TABLE texts, and a read block and a write block.
 */
public class QCL_UploadDatabase implements QCL_IDatabaseInterface {
	/**
	 * Every column except _id is declared text or DATETIME, so values are read back and rewritten
	 * as strings. afterUpgradeVersion repeats this same statement as a literal, so a column change
	 * has to be made in both places.
	 */
	public static final String CREATE_TABLE_SQL = "CREATE TABLE if not exists uploadinfotable (_id INTEGER primary key autoincrement, server_id text, server_name text, server_host text, server_local_ip text, server_mycloudnas_name text, server_ddns text, server_external_ip text, server_port text, ssl_login text, user_name text, password text, file_size text, source_file_name text, destination_file_name text, from_path text, to_path text, task_status text, task_action text, content_type text, insert_time DATETIME, modify_time DATETIME, complete_time DATETIME, network_policy text, overwrite_policy text, link_id text, image_url text, imageloader_filename text, album_id text, album_name text, file_id text, type text, user_policy text, display_target_path text);";
	
	/**
	 * Table name used for the query, the drop and each insert.
	 */
	public static final String TABLENAME_UPLOADINFOTABLE = "uploadinfotable";
	
	/**
	 * Autoincrement key that is neither read into the row maps nor written back, so migrated rows
	 * get fresh ids.
	 */
	public static final String COLUMNNAME_ID = "_id";
	public static final String COLUMNNAME_SERVER_ID = "server_id";
	public static final String COLUMNNAME_SERVER_NAME = "server_name";
	public static final String COLUMNNAME_SERVER_LOCAL_IP = "server_local_ip";
	public static final String COLUMNNAME_SERVER_HOST = "server_host";
	public static final String COLUMNNAME_SERVER_MYCLOUDNAS_NAME = "server_mycloudnas_name";
	public static final String COLUMNNAME_SERVER_DDNS = "server_ddns";
	public static final String COLUMNNAME_SERVER_EXTERNAL_IP = "server_external_ip";
	public static final String COLUMNNAME_SERVER_PORT = "server_port";
	public static final String COLUMNNAME_SSL_LOGIN = "ssl_login";
	public static final String COLUMNNAME_USER_NAME = "user_name";
	public static final String COLUMNNAME_PASSWORD = "password";
	
	/**
	 * Declared text in the schema, so the size travels through the migration as a string.
	 */
	public static final String COLUMNNAME_FILE_TOTAL_SIZE = "file_size";
	public static final String COLUMNNAME_SOURCE_FILE_NAME = "source_file_name";
	public static final String COLUMNNAME_DESTINATION_FILE_NAME = "destination_file_name";
	public static final String COLUMNNAME_FROM_PATH = "from_path";
	public static final String COLUMNNAME_TO_PATH = "to_path";
	
	public static final String COLUMNNAME_TASK_STATUS = "task_status";
	public static final String COLUMNNAME_TASK_ACTION = "task_action";
	public static final String COLUMNNAME_CONTENT_TYPE = "content_type";
	/**
	 * Sort key of the read in beforeUpgradeVersion; although the column is DATETIME, it is read
	 * with getString and rewritten as a string.
	 */
	public static final String COLUMNNAME_INSERT_TIME = "insert_time";
	public static final String COLUMNNAME_MODIFY_TIME = "modify_time";
	public static final String COLUMNNAME_COMPLETE_TIME = "complete_time";
	public static final String COLUMNNAME_OVERWRITE_POLICY = "overwrite_policy";
	
	public static final String COLUMNNAME_TYPE = "type";
	public static final String COLUMNNAME_FILE_ID = "file_id";
	
	public static final String COLUMNNAME_USER_POLICY = "user_policy";
    public static final String COLUMNNAME_DISPLAY_TARGET_PATH = "display_target_path";
	
	public static final String COLUMNNAME_NETWORK_POLICY = "network_policy";
	public static final String COLUMNNAME_LINK_ID = "link_id";
	public static final String COLUMNNAME_IMAGE_URL = "image_url";
	public static final String COLUMNNAME_IMAGELOADER_FILENAME = "imageloader_filename";
    public static final String COLUMNNAME_ALBUM_ID = "album_id";
	public static final String COLUMNNAME_ALBUM_NAME = "album_name";
    
	/**
	 * Known servers as maps, each read by its "unique_id" key in beforeUpgradeVersion. When this
	 * list is null, beforeUpgradeVersion returns false without reading. The constructor stores the
	 * reference it is given without copying it.
	 */
	private ArrayList<HashMap<String, Object>> serverListData = null;
	
	/**
	 * Only stores the list; no database work happens until one of the upgrade methods is called.
	 */
	public QCL_UploadDatabase(ArrayList<HashMap<String, Object>> serverListData) {
		this.serverListData = serverListData;
	}
	
	/**
	 * Copies every existing upload row into arrayData and then drops the table, returning true
	 * only if both the read and the drop finish without an exception. Each map holds only the
	 * columns the stored table actually has, and SQL NULLs are kept as null values. On failure the
	 * method returns false. Because the drop is the last step, a failure while reading leaves the
	 * table in place, although arrayData may already hold some rows.
	 */
	@Override
	public boolean beforeUpgradeVersion(SQLiteDatabase db, ArrayList<HashMap<String, Object>> arrayData) {
		// Any null input stops the method before the table is touched, so the table is not dropped
		// either.
		if (db == null || arrayData == null || serverListData == null) {
			return false;
		}
		// Declared outside the try so the finally block can close it on every path.
		Cursor mCursor = null;
		try {
			// Null columns select every column, so the cursor matches whatever schema the stored
			// table has. Ordering by insert_time DESC puts the newest task first in arrayData, so
			// it is also re-inserted first.
			mCursor = db.query(TABLENAME_UPLOADINFOTABLE, null, null, null, null, null, "insert_time DESC");
			// An empty table skips the loop and goes straight to the drop, still returning true
			// with nothing added.
			if(mCursor.moveToFirst()) {
				do {
					// A fresh map is made for each row; no instance is reused across rows.
					HashMap<String, Object> mMap = new HashMap<String, Object>();
					
					// getColumnIndex returns -1 for a column an older table lacks, so the key is
					// left out of the map instead of failing the whole copy.
					if (mCursor.getColumnIndex(COLUMNNAME_SERVER_ID)!=-1) {
						String serverId = mCursor.getString(mCursor.getColumnIndex(COLUMNNAME_SERVER_ID));
						// Take the matching unique id from the known server list
						for (int i = 0; i < serverListData.size(); i++) {
							// Each server entry is expected to hold a String under "unique_id".
							// Any other type there raises ClassCastException, which the catch
							// below turns into a false result.
							String keepUniqueID = (String) serverListData.get(i).get("unique_id");
							// The null check on serverId keeps a row without a server id from
							// matching. The comparison runs in list order and stops at the first
							// equal entry.
							if (serverId != null && serverId.equals(keepUniqueID)) {
								serverId = keepUniqueID;
								break;
							}
						}
						// Stored even when null, so the key is present whenever the column exists.
						mMap.put(COLUMNNAME_SERVER_ID, serverId);
					}
					
					// The blocks that follow repeat one pattern for each remaining column: copy
					// the string value under its constant name, only if the column exists.
					if (mCursor.getColumnIndex(COLUMNNAME_SERVER_NAME)!=-1) {
						String serverName = mCursor.getString(mCursor.getColumnIndex(COLUMNNAME_SERVER_NAME));
						mMap.put(COLUMNNAME_SERVER_NAME, serverName);
					}
					
					if (mCursor.getColumnIndex(COLUMNNAME_SERVER_HOST)!=-1) {
						String serverHostIP = mCursor.getString(mCursor.getColumnIndex(COLUMNNAME_SERVER_HOST));
						mMap.put(COLUMNNAME_SERVER_HOST, serverHostIP);
					}
					
					if (mCursor.getColumnIndex(COLUMNNAME_SERVER_LOCAL_IP)!=-1) {
						String serverLocalIP = mCursor.getString(mCursor.getColumnIndex(COLUMNNAME_SERVER_LOCAL_IP));
						mMap.put(COLUMNNAME_SERVER_LOCAL_IP, serverLocalIP);
					}
					
					if (mCursor.getColumnIndex(COLUMNNAME_SERVER_MYCLOUDNAS_NAME)!=-1) {
						String serverMyCloudnas = mCursor.getString(mCursor.getColumnIndex(COLUMNNAME_SERVER_MYCLOUDNAS_NAME));
						mMap.put(COLUMNNAME_SERVER_MYCLOUDNAS_NAME, serverMyCloudnas);
					}
					
					if (mCursor.getColumnIndex(COLUMNNAME_SERVER_DDNS)!=-1) {
						String serverDDNS = mCursor.getString(mCursor.getColumnIndex(COLUMNNAME_SERVER_DDNS));
						mMap.put(COLUMNNAME_SERVER_DDNS, serverDDNS);
					}
					
					if (mCursor.getColumnIndex(COLUMNNAME_SERVER_EXTERNAL_IP)!=-1) {
						String serverExternalIP = mCursor.getString(mCursor.getColumnIndex(COLUMNNAME_SERVER_EXTERNAL_IP));
						mMap.put(COLUMNNAME_SERVER_EXTERNAL_IP, serverExternalIP);
					}
					
					if (mCursor.getColumnIndex(COLUMNNAME_SERVER_PORT)!=-1) {
						String serverPort = mCursor.getString(mCursor.getColumnIndex(COLUMNNAME_SERVER_PORT));
						mMap.put(COLUMNNAME_SERVER_PORT, serverPort);
					}
					
					if (mCursor.getColumnIndex(COLUMNNAME_SSL_LOGIN)!=-1) {
						String sslLogin = mCursor.getString(mCursor.getColumnIndex(COLUMNNAME_SSL_LOGIN));
						mMap.put(COLUMNNAME_SSL_LOGIN, sslLogin);
					}
					
					if (mCursor.getColumnIndex(COLUMNNAME_USER_NAME)!=-1) {
						String userName = mCursor.getString(mCursor.getColumnIndex(COLUMNNAME_USER_NAME));
						mMap.put(COLUMNNAME_USER_NAME, userName);
					}

					if (mCursor.getColumnIndex(COLUMNNAME_PASSWORD)!=-1) {
						String userPassword = mCursor.getString(mCursor.getColumnIndex(COLUMNNAME_PASSWORD));
						mMap.put(COLUMNNAME_PASSWORD, userPassword);
					}

					if (mCursor.getColumnIndex(COLUMNNAME_FILE_TOTAL_SIZE)!=-1) {
						String localFileTotalSize = mCursor.getString(mCursor.getColumnIndex(COLUMNNAME_FILE_TOTAL_SIZE));
						mMap.put(COLUMNNAME_FILE_TOTAL_SIZE, localFileTotalSize);
					}

					if (mCursor.getColumnIndex(COLUMNNAME_SOURCE_FILE_NAME)!=-1) {
						String sourceFileName = mCursor.getString(mCursor.getColumnIndex(COLUMNNAME_SOURCE_FILE_NAME));
						mMap.put(COLUMNNAME_SOURCE_FILE_NAME, sourceFileName);
					}

					if (mCursor.getColumnIndex(COLUMNNAME_DESTINATION_FILE_NAME)!=-1) {
						String destinationFileName = mCursor.getString(mCursor.getColumnIndex(COLUMNNAME_DESTINATION_FILE_NAME));
						mMap.put(COLUMNNAME_DESTINATION_FILE_NAME, destinationFileName);
					}

					if (mCursor.getColumnIndex(COLUMNNAME_FROM_PATH)!=-1) {
						String fromPath = mCursor.getString(mCursor.getColumnIndex(COLUMNNAME_FROM_PATH));
						mMap.put(COLUMNNAME_FROM_PATH, fromPath);
					}

					if (mCursor.getColumnIndex(COLUMNNAME_TO_PATH)!=-1) {
						String toPath = mCursor.getString(mCursor.getColumnIndex(COLUMNNAME_TO_PATH));
						mMap.put(COLUMNNAME_TO_PATH, toPath);
					}

					if (mCursor.getColumnIndex(COLUMNNAME_TASK_STATUS)!=-1) {
						String taskStatus = mCursor.getString(mCursor.getColumnIndex(COLUMNNAME_TASK_STATUS));
						mMap.put(COLUMNNAME_TASK_STATUS, taskStatus);
					}

					if (mCursor.getColumnIndex(COLUMNNAME_TASK_ACTION)!=-1) {
						String taskAction = mCursor.getString(mCursor.getColumnIndex(COLUMNNAME_TASK_ACTION));
						mMap.put(COLUMNNAME_TASK_ACTION, taskAction);
					}

					if (mCursor.getColumnIndex(COLUMNNAME_CONTENT_TYPE)!=-1) {
						String contentType = mCursor.getString(mCursor.getColumnIndex(COLUMNNAME_CONTENT_TYPE));
						mMap.put(COLUMNNAME_CONTENT_TYPE, contentType);
					}

					// The DATETIME value is taken as its stored text, and that text is what
					// afterUpgradeVersion writes back.
					if (mCursor.getColumnIndex(COLUMNNAME_INSERT_TIME)!=-1) {
						String insertTime = mCursor.getString(mCursor.getColumnIndex(COLUMNNAME_INSERT_TIME));
						mMap.put(COLUMNNAME_INSERT_TIME, insertTime);
					}

					if (mCursor.getColumnIndex(COLUMNNAME_MODIFY_TIME)!=-1) {
						String modifyTime = mCursor.getString(mCursor.getColumnIndex(COLUMNNAME_MODIFY_TIME));
						mMap.put(COLUMNNAME_MODIFY_TIME, modifyTime);
					}

					if (mCursor.getColumnIndex(COLUMNNAME_COMPLETE_TIME)!=-1) {
						String completeTime = mCursor.getString(mCursor.getColumnIndex(COLUMNNAME_COMPLETE_TIME));
						mMap.put(COLUMNNAME_COMPLETE_TIME, completeTime);
					}

					if (mCursor.getColumnIndex(COLUMNNAME_OVERWRITE_POLICY)!=-1) {
						String overwritePolicyString = mCursor.getString(mCursor.getColumnIndex(COLUMNNAME_OVERWRITE_POLICY));
						mMap.put(COLUMNNAME_OVERWRITE_POLICY, overwritePolicyString);
					}

					if (mCursor.getColumnIndex(COLUMNNAME_NETWORK_POLICY)!=-1) {
						String networkPolicyString = mCursor.getString(mCursor.getColumnIndex(COLUMNNAME_NETWORK_POLICY));
						mMap.put(COLUMNNAME_NETWORK_POLICY, networkPolicyString);
					}

					if (mCursor.getColumnIndex(COLUMNNAME_LINK_ID)!=-1) {
						String linkIdString = mCursor.getString(mCursor.getColumnIndex(COLUMNNAME_LINK_ID));
						mMap.put(COLUMNNAME_LINK_ID, linkIdString);
					}
					
					if (mCursor.getColumnIndex(COLUMNNAME_IMAGE_URL)!=-1) {
						String imageurl = mCursor.getString(mCursor.getColumnIndex(COLUMNNAME_IMAGE_URL));
						mMap.put(COLUMNNAME_IMAGE_URL, imageurl);
					}
					
					if (mCursor.getColumnIndex(COLUMNNAME_IMAGELOADER_FILENAME)!=-1) {
						String imageloader_filename = mCursor.getString(mCursor.getColumnIndex(COLUMNNAME_IMAGELOADER_FILENAME));
						mMap.put(COLUMNNAME_IMAGELOADER_FILENAME, imageloader_filename);
					}
					
					if (mCursor.getColumnIndex(COLUMNNAME_ALBUM_ID)!=-1) {
						String albumId = mCursor.getString(mCursor.getColumnIndex(COLUMNNAME_ALBUM_ID));
						mMap.put(COLUMNNAME_ALBUM_ID, albumId);
					}
					if (mCursor.getColumnIndex(COLUMNNAME_ALBUM_NAME)!=-1) {
						String albumName = mCursor.getString(mCursor.getColumnIndex(COLUMNNAME_ALBUM_NAME));
						mMap.put(COLUMNNAME_ALBUM_NAME, albumName);
					}
					
					if (mCursor.getColumnIndex(COLUMNNAME_FILE_ID)!=-1) {
						String fileId = mCursor.getString(mCursor.getColumnIndex(COLUMNNAME_FILE_ID));
						mMap.put(COLUMNNAME_FILE_ID, fileId);
					}
					
                    if (mCursor.getColumnIndex(COLUMNNAME_TYPE)!=-1) {
                        String fileType = mCursor.getString(mCursor.getColumnIndex(COLUMNNAME_TYPE));
                        mMap.put(COLUMNNAME_TYPE, fileType);
                    }
					
                    if (mCursor.getColumnIndex(COLUMNNAME_USER_POLICY)!=-1) {
                    	String userPloicy = mCursor.getString(mCursor.getColumnIndex(COLUMNNAME_USER_POLICY));
                        mMap.put(COLUMNNAME_USER_POLICY, userPloicy);
                    }

					if (mCursor.getColumnIndex(COLUMNNAME_DISPLAY_TARGET_PATH)!=-1) {
                    	String displayTargetPath = mCursor.getString(mCursor.getColumnIndex(COLUMNNAME_DISPLAY_TARGET_PATH));
                        mMap.put(COLUMNNAME_DISPLAY_TARGET_PATH, displayTargetPath);
                    }

					// Rows are appended, so anything the caller put in arrayData beforehand stays
					// ahead of them.
					arrayData.add(mMap);
					
					// Advancing and then testing isAfterLast ends the loop after the last row;
					// moveToFirst above guarantees at least one row when the loop is entered.
					mCursor.moveToNext();
				} while (mCursor.isAfterLast() == false);
			}
			
			// Dropped only after every row has been copied. From here until afterUpgradeVersion
			// writes the rows back, the data exists only in arrayData.
			db.execSQL("DROP TABLE IF EXISTS " + TABLENAME_UPLOADINFOTABLE);
		} catch (Exception e) {
			// Any exception from the query, a read, a cast or the drop lands here; it is logged
			// and the method reports false.
			DebugLog.log(e);
			return false;
		} finally {
			// Closed on success and on failure; the cursor is null only if the query itself threw.
			if (mCursor != null)
				mCursor.close();
		}
		// Reached only when the copy and the drop both finished.
		return true;
	}

	/**
	 * Recreates the table and inserts one row per map in arrayData, in list order. Unlike
	 * beforeUpgradeVersion, it needs no server list. It has no try block, so an exception from the
	 * CREATE statement or a cast propagates to the caller. A map that lacks a column, or holds
	 * null for it, produces an empty string in that column, never SQL NULL.
	 */
	@Override
	public boolean afterUpgradeVersion(SQLiteDatabase db, ArrayList<HashMap<String, Object>> arrayData) {
		// Null inputs stop the method here before the table is created, so a null list means no
		// table is created either.
		if (db == null || arrayData == null) {
			return false;
		}
		// "if not exists" leaves an existing table as it is, so this creates the new schema only
		// once beforeUpgradeVersion has dropped the old one. The text matches CREATE_TABLE_SQL.
		db.execSQL("CREATE TABLE if not exists uploadinfotable (_id INTEGER primary key autoincrement, server_id text, server_name text, server_host text, server_local_ip text, server_mycloudnas_name text, server_ddns text, server_external_ip text, server_port text, ssl_login text, user_name text, password text, file_size text, source_file_name text, destination_file_name text, from_path text, to_path text, task_status text, task_action text, content_type text, insert_time DATETIME, modify_time DATETIME, complete_time DATETIME, network_policy text, overwrite_policy text, link_id text, image_url text, imageloader_filename text, album_id text, album_name text, file_id text, type text, user_policy text, display_target_path text);");
		// An empty list still leaves the table created, with no rows inserted.
		if (arrayData != null && arrayData.size() > 0) {
			for (int i = 0; i < arrayData.size(); i++) {
				HashMap<String, Object> mMap = arrayData.get(i);
				// _id is never put, so SQLite assigns a new autoincrement key and ids rise in list
				// order. With the newest-first order from beforeUpgradeVersion, rows inserted at
				// times 1, 2 and 3 are read as 3, 2, 1, so the row from time 3 receives the lowest
				// new id.
				ContentValues values = new ContentValues();
				
				// Default used when the key is absent or null; the same fallback to an empty
				// string applies to every column below.
				String serverId = "";
				if (mMap.get(COLUMNNAME_SERVER_ID)!=null ) {
					// The cast assumes the map holds a String here, which is what
					// beforeUpgradeVersion stores. Any other type throws ClassCastException out of
					// this method.
					serverId = (String) mMap.get(COLUMNNAME_SERVER_ID);
				}
				values.put(COLUMNNAME_SERVER_ID, serverId);
				
				String serverName = "";
				if (mMap.get(COLUMNNAME_SERVER_NAME)!=null ) {
					serverName = (String) mMap.get(COLUMNNAME_SERVER_NAME);
				}
				values.put(COLUMNNAME_SERVER_NAME, serverName);

				String serverHostIP = "";
				if (mMap.get(COLUMNNAME_SERVER_HOST)!=null ) {
					serverHostIP = (String) mMap.get(COLUMNNAME_SERVER_HOST);
				}
				values.put(COLUMNNAME_SERVER_HOST, serverHostIP);

				String serverLocalIP = "";
				if (mMap.get(COLUMNNAME_SERVER_LOCAL_IP)!=null ) {
					serverLocalIP = (String) mMap.get(COLUMNNAME_SERVER_LOCAL_IP);
				}
				values.put(COLUMNNAME_SERVER_LOCAL_IP, serverLocalIP);

				String serverMyCloudnas = "";
				if (mMap.get(COLUMNNAME_SERVER_MYCLOUDNAS_NAME)!=null ) {
					serverMyCloudnas = (String) mMap.get(COLUMNNAME_SERVER_MYCLOUDNAS_NAME);
				}
				values.put(COLUMNNAME_SERVER_MYCLOUDNAS_NAME, serverMyCloudnas);

				String serverDDNS = "";
				if (mMap.get(COLUMNNAME_SERVER_DDNS)!=null ) {
					serverDDNS = (String) mMap.get(COLUMNNAME_SERVER_DDNS);
				}
				values.put(COLUMNNAME_SERVER_DDNS, serverDDNS);

				String serverExternalIP = "";
				if (mMap.get(COLUMNNAME_SERVER_EXTERNAL_IP)!=null ) {
					serverExternalIP = (String) mMap.get(COLUMNNAME_SERVER_EXTERNAL_IP);
				}
				values.put(COLUMNNAME_SERVER_EXTERNAL_IP, serverExternalIP);

				String serverPort = "";
				if (mMap.get(COLUMNNAME_SERVER_PORT)!=null ) {
					serverPort = (String) mMap.get(COLUMNNAME_SERVER_PORT);
				}
				values.put(COLUMNNAME_SERVER_PORT, serverPort);

				String sslLogin = "";
				if (mMap.get(COLUMNNAME_SSL_LOGIN)!=null ) {
					sslLogin = (String) mMap.get(COLUMNNAME_SSL_LOGIN);
				}
				values.put(COLUMNNAME_SSL_LOGIN, sslLogin);

				String userName = "";
				if (mMap.get(COLUMNNAME_USER_NAME)!=null ) {
					userName = (String) mMap.get(COLUMNNAME_USER_NAME);
				}
				values.put(COLUMNNAME_USER_NAME, userName);

				String userPassword = "";
				if (mMap.get(COLUMNNAME_PASSWORD)!=null ) {
					userPassword = (String) mMap.get(COLUMNNAME_PASSWORD);
				}
				values.put(COLUMNNAME_PASSWORD, userPassword);

				String localFileTotalSize = "";
				if (mMap.get(COLUMNNAME_FILE_TOTAL_SIZE)!=null ) {
					localFileTotalSize = (String) mMap.get(COLUMNNAME_FILE_TOTAL_SIZE);
				}
				values.put(COLUMNNAME_FILE_TOTAL_SIZE, localFileTotalSize);

				String sourceFileName = "";
				if (mMap.get(COLUMNNAME_SOURCE_FILE_NAME)!=null ) {
					sourceFileName = (String) mMap.get(COLUMNNAME_SOURCE_FILE_NAME);
				}
				values.put(COLUMNNAME_SOURCE_FILE_NAME, sourceFileName);

				String destinationFileName = "";
				if (mMap.get(COLUMNNAME_DESTINATION_FILE_NAME)!=null ) {
					destinationFileName = (String) mMap.get(COLUMNNAME_DESTINATION_FILE_NAME);
				}
				values.put(COLUMNNAME_DESTINATION_FILE_NAME, destinationFileName);

				String fromPath = "";
				if (mMap.get(COLUMNNAME_FROM_PATH)!=null ) {
					fromPath = (String) mMap.get(COLUMNNAME_FROM_PATH);
				}
				values.put(COLUMNNAME_FROM_PATH, fromPath);

				String toPath = "";
				if (mMap.get(COLUMNNAME_TO_PATH)!=null ) {
					toPath = (String) mMap.get(COLUMNNAME_TO_PATH);
				}
				values.put(COLUMNNAME_TO_PATH, toPath);

				String taskStatus = "";
				if (mMap.get(COLUMNNAME_TASK_STATUS)!=null ) {
					taskStatus = (String) mMap.get(COLUMNNAME_TASK_STATUS);
				}
				values.put(COLUMNNAME_TASK_STATUS, taskStatus);

				String taskAction = "";
				if (mMap.get(COLUMNNAME_TASK_ACTION)!=null ) {
					taskAction = (String) mMap.get(COLUMNNAME_TASK_ACTION);
				}
				values.put(COLUMNNAME_TASK_ACTION, taskAction);

				String contentType = "";
				if (mMap.get(COLUMNNAME_CONTENT_TYPE)!=null ) {
					contentType = (String) mMap.get(COLUMNNAME_CONTENT_TYPE);
				}
				values.put(COLUMNNAME_CONTENT_TYPE, contentType);

				String insertTime = "";
				if (mMap.get(COLUMNNAME_INSERT_TIME)!=null ) {
					insertTime = (String) mMap.get(COLUMNNAME_INSERT_TIME);
				}
				// An absent or null time is written as an empty string rather than NULL, so the
				// DATETIME column holds that string for such rows.
				values.put(COLUMNNAME_INSERT_TIME, insertTime);

				String modifyTime = "";
				if (mMap.get(COLUMNNAME_MODIFY_TIME)!=null ) {
					modifyTime = (String) mMap.get(COLUMNNAME_MODIFY_TIME);
				}
				values.put(COLUMNNAME_MODIFY_TIME, modifyTime);

				String completeTime = "";
				if (mMap.get(COLUMNNAME_COMPLETE_TIME)!=null ) {
					completeTime = (String) mMap.get(COLUMNNAME_COMPLETE_TIME);
				}
				values.put(COLUMNNAME_COMPLETE_TIME, completeTime);

				String overwritePolicyString = "";
				if (mMap.get(COLUMNNAME_OVERWRITE_POLICY)!=null ) {
					overwritePolicyString = (String) mMap.get(COLUMNNAME_OVERWRITE_POLICY);
				}
				values.put(COLUMNNAME_OVERWRITE_POLICY, overwritePolicyString);

				String networkPolicyString = "";
				if (mMap.get(COLUMNNAME_NETWORK_POLICY)!=null ) {
					networkPolicyString = (String) mMap.get(COLUMNNAME_NETWORK_POLICY);
				}
				values.put(COLUMNNAME_NETWORK_POLICY, networkPolicyString);

				String linkIdString = "";
				if (mMap.get(COLUMNNAME_LINK_ID)!=null ) {
					linkIdString = (String) mMap.get(COLUMNNAME_LINK_ID);
				}
				values.put(COLUMNNAME_LINK_ID, linkIdString);

				String imageurl = "";
				if (mMap.get(COLUMNNAME_IMAGE_URL)!=null ) {
					imageurl = (String) mMap.get(COLUMNNAME_IMAGE_URL);
				}
				values.put(COLUMNNAME_IMAGE_URL, imageurl);
				
				String imageLoader_fileName = "";
				if (mMap.get(COLUMNNAME_IMAGELOADER_FILENAME)!=null ) {
					imageLoader_fileName = (String) mMap.get(COLUMNNAME_IMAGELOADER_FILENAME);
				}
				values.put(COLUMNNAME_IMAGELOADER_FILENAME, imageLoader_fileName);
				
				String albumId = "";
				if (mMap.get(COLUMNNAME_ALBUM_ID)!=null ) {
					albumId = (String) mMap.get(COLUMNNAME_ALBUM_ID);
				}
				values.put(COLUMNNAME_ALBUM_ID, albumId);
				
				String albumName = "";
				if (mMap.get(COLUMNNAME_ALBUM_NAME)!=null ) {
					albumName = (String) mMap.get(COLUMNNAME_ALBUM_NAME);
				}
				values.put(COLUMNNAME_ALBUM_NAME, albumName);
				
				String fileId = "";
				if (mMap.get(COLUMNNAME_FILE_ID)!=null ) {
					fileId = (String) mMap.get(COLUMNNAME_FILE_ID);
				}
				values.put(COLUMNNAME_FILE_ID, fileId);
				
                String fileType = "";
                if (mMap.get(COLUMNNAME_TYPE)!=null ) {
                    fileType = (String) mMap.get(COLUMNNAME_TYPE);
                }
                values.put(COLUMNNAME_TYPE, fileType);

                String userPolicy = "";
                if (mMap.get(COLUMNNAME_USER_POLICY)!=null ) {
                    userPolicy = (String) mMap.get(COLUMNNAME_USER_POLICY);
                }
                values.put(COLUMNNAME_USER_POLICY, userPolicy);

                String displayTargetPath = "";
                if (mMap.get(COLUMNNAME_DISPLAY_TARGET_PATH)!=null ) {
                    displayTargetPath = (String) mMap.get(COLUMNNAME_DISPLAY_TARGET_PATH);
                }
                values.put(COLUMNNAME_DISPLAY_TARGET_PATH, displayTargetPath);
                
                // The null nullColumnHack matters only for empty ContentValues, which never occurs
                // here because every column is put.
                db.insert(TABLENAME_UPLOADINFOTABLE, null, values);
			}
		}
		
		// Reached after all maps are inserted; arrayData itself is left unchanged.
		return true;
	}
}
