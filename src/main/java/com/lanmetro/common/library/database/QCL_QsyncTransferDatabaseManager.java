/*
 * Manages the transferStatus table defined by QCL_QsyncTransferDatabase: creating it, stepping
 * through schema versions, and reading and writing transfer rows. Rows are keyed by combinations
 * of server unique id, NAS uid, NAS user id, from/to path and file name. Different methods use
 * different key sets, so the same row can be reached by more than one route. Methods that return a
 * Cursor leave the database open for the caller, who must close the cursor. Counting, writing and
 * rename methods close their cursors and usually the database before returning. Several filters
 * splice a caller-supplied SQL value list into a NOT IN clause.
 */
package com.lanmetro.common.library.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;

public class QCL_QsyncTransferDatabaseManager extends QCL_SQLiteDatabaseManager {
	/**
	 * Passed as the helper version. Raising it makes SQLiteOpenHelper call onUpgrade with the old
	 * version, and lowering it calls onDowngrade.
	 */
	private static final int DATABASEVERSION_QSYNC_TRANSFER = 4;
	
	public QCL_QsyncTransferDatabaseManager(Context context) {
		super(context, getDefaultDatabaseName(context), null, DATABASEVERSION_QSYNC_TRANSFER);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Uses CREATE TABLE IF NOT EXISTS, so running it again here and in onOpen leaves an
		// existing table untouched.
		synchronized (mDatabaseLock) {
			db.execSQL(QCL_QsyncTransferDatabase.CREATE_TABLE_SQL);
		}
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		synchronized (mDatabaseLock) {
			db.execSQL(QCL_QsyncTransferDatabase.CREATE_TABLE_SQL);
		}
	}
	
	/**
	 * For example, oldVersion 2 and newVersion 4 enter case 2, which runs
	 * upgradeDatabaseToVersion3, then fall into case 3, which runs upgradeDatabaseToVersion4, then
	 * reach default.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)	{
		super.onUpgrade(db, oldVersion, newVersion);
		switch (oldVersion) //falls through to apply each later upgrade in turn; a failed step stops the chain
		{
			case 1:
			{
				if (newVersion > 1 ){
					// Each step has its own transaction. A throw skips setTransactionSuccessful,
					// so endTransaction rolls back only that step, while steps already finished
					// stay committed.
					db.beginTransaction();
					try
					{
						upgradeDatabaseToVersion2(db);
						db.setTransactionSuccessful();
					}catch (Throwable e){
						DebugLog.log("onUpgrade, " + e.getMessage());
						// The return inside catch still runs the finally block, so the transaction
						// is ended before leaving.
						return;
					}finally{
						db.endTransaction();
					}
				}else{	
					// Reached only when newVersion is 1 or less, so no upgrade step runs.
					break;
				}					
			}
			case 2:
			{
				if (newVersion > 2 ){
					db.beginTransaction();
					try
					{
						upgradeDatabaseToVersion3(db);
						db.setTransactionSuccessful();
					}catch (Throwable e){
						DebugLog.log("onUpgrade, " + e.getMessage());
						return;
					}finally{
						db.endTransaction();
					}
				}else{	
					break;
				}	
			}
			case 3:
			{
				if (newVersion > 3 ){
					db.beginTransaction();
					try
					{
						upgradeDatabaseToVersion4(db);
						db.setTransactionSuccessful();
					}catch (Throwable e){
						DebugLog.log("onUpgrade, " + e.getMessage());
						return;
					}finally{
						db.endTransaction();
					}
				}else{	
					break;
				}	
			}
			default:
				//ignore;
		}
	}
	
	/**
	 * Switches on the target version. Each case falls into the next while oldVersion is above that
	 * case's number. A failed check or a thrown step returns, and each step runs in its own
	 * transaction.
	 */
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		super.onUpgrade(db, oldVersion, newVersion);
		switch (newVersion) {
			case 3:
				if (oldVersion > 3) {
					//do downgrade database version from 4 to 3.
					db.beginTransaction();
					try {
						downgradeDatabaseToVersion3(db);
						db.setTransactionSuccessful();
					}catch (Throwable e){
						DebugLog.log("onDowngrade, " + e.getMessage());
						return;
					}finally{
						db.endTransaction();
					}
				}else {
					return;
				}
			case 2:
				if (oldVersion > 2) {
					//do downgrade database version from 3 to 2.
					db.beginTransaction();
					try {
						downgradeDatabaseToVersion2(db);
						db.setTransactionSuccessful();
					}catch (Throwable e){
						DebugLog.log("onDowngrade, " + e.getMessage());
						return;
					}finally{
						db.endTransaction();
					}
				}else {
					return;
				}
			case 1:
				if (oldVersion > 1) {
					//do downgrade database version from 2 to 1.
					db.beginTransaction();
					try {
						downgradeDatabaseToVersion1(db);
						db.setTransactionSuccessful();
					}catch (Throwable e){
						DebugLog.log("onDowngrade, " + e.getMessage());
						return;
					}finally{
						db.endTransaction();
					}
				} else {
					return;
				}
			default:
				//ignore;
		}
	}
	
	private void downgradeDatabaseToVersion1(SQLiteDatabase db){
		DebugLog.log("database version downgrade to 1");
	}
	
	/**
	 * Each version step only writes a log line and leaves the schema unchanged.
	 */
	private void upgradeDatabaseToVersion2(SQLiteDatabase db) {
		DebugLog.log("database version upgrade to 2");
	}

	private void downgradeDatabaseToVersion2(SQLiteDatabase db) {
		DebugLog.log("database version downgrade to 2");
	}

	private void upgradeDatabaseToVersion3(SQLiteDatabase db) {
		DebugLog.log("database version upgrade to 3");
	}

	private void downgradeDatabaseToVersion3(SQLiteDatabase db) {
		DebugLog.log("database version downgrade to 3");
	}

	private void upgradeDatabaseToVersion4(SQLiteDatabase db) {
		DebugLog.log("database version upgrade to 4");
	}
	
	@Override
	public synchronized void close() {
		super.close();
	}
	
	/**
	 * Opening the database makes SQLiteOpenHelper run onCreate or onUpgrade/onDowngrade and then
	 * onOpen, so the table is ready. The handle is then closed at once.
	 */
	public void initDatabase(){
		SQLiteDatabase db = this.getReadableDatabase();
		db.close();
	}
	
	/**
	 * A null nasId filters by action type alone and ignores serviceUserId. Otherwise NAS uid, NAS
	 * user id and action type must all match. Returns an open cursor, or null when the query
	 * throws.
	 */
	public Cursor getTransferStatus(String nasId, String serviceUserId, int action){
		SQLiteDatabase db = this.getReadableDatabase();
		try {
			if(nasId == null)
				return db.query(QCL_QsyncTransferDatabase.TABLENAME, null, QCL_QsyncTransferDatabase.COLUMNNAME_ACTION_TYPE + "=?", new String[] {String.valueOf(action)}, null, null, null);
			else
				return db.query(QCL_QsyncTransferDatabase.TABLENAME, null, 
						QCL_QsyncTransferDatabase.COLUMNNAME_NASUID + "=? and " + QCL_QsyncTransferDatabase.COLUMNNAME_NAS_USER_ID + "=? and " +
								QCL_QsyncTransferDatabase.COLUMNNAME_ACTION_TYPE + "=?", new String[] {nasId, serviceUserId, String.valueOf(action)}, null, null, null);
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return null;
	}
	
	/**
	 * Returns how many rows have the given action type, also limited to server_unique_id when
	 * serverId is non-empty. A null or empty serverId counts across all servers. Returns 0 when no
	 * row is read or an error occurs.
	 */
	public int getTransferStatusCount(String serverId, int action) {
		int countOfNotDoneFile = 0;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = null;
		
		try {
			String columName = "itemCount";
			if ((serverId == null) || serverId.isEmpty()) {
				String statement = "Select count(" + QCL_QsyncTransferDatabase.COLUMNNAME_ACTION_TYPE + ") as " + columName + " from " +
										QCL_QsyncTransferDatabase.TABLENAME + " where " + QCL_QsyncTransferDatabase.COLUMNNAME_ACTION_TYPE + " =?";
				cursor = db.rawQuery(statement, new String[] { String.valueOf(action)});
			} else {
				String statement = String.format("Select count('%s') as %s from %s where %s =? and %s =? ",
													QCL_QsyncTransferDatabase.COLUMNNAME_ACTION_TYPE, columName,
													QCL_QsyncTransferDatabase.TABLENAME,
													QCL_QsyncTransferDatabase.COLUMNNAME_ACTION_TYPE,
													QCL_QsyncTransferDatabase.COLUMNNAME_SERVER_UNIQUEID);
				cursor = db.rawQuery(statement, new String[] {String.valueOf(action), serverId});
			}
			
			if ((cursor != null) && cursor.moveToFirst()) {
					// The count is read through the "itemCount" alias set in both statements, so
					// renaming the alias in one place breaks the lookup.
					countOfNotDoneFile = cursor.getInt(cursor.getColumnIndex(columName));
			}
			
		} catch (Exception ex) {
			DebugLog.log(ex);
			countOfNotDoneFile = 0;
		}
		finally
		{
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return countOfNotDoneFile;
	}

	/**
	 * COLUMNNAME_TASK_STATUS_NOT_IN is inserted into the SQL text as given. For example "3,5"
	 * gives "task_status Not in (3,5)". nasUId is compared with the server_unique_id column, and a
	 * null or empty nasUId counts across all servers. Returns 0 on error.
	 */
	public int getTransferStatusIncompleteCount(String nasUId, int action, String COLUMNNAME_TASK_STATUS_NOT_IN) {
		int countOfInCompletedFile = 0;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor  cursor = null;
		
		try {
			String columName = "itemCount";
			if (nasUId == null || nasUId.isEmpty()) {
				String statement = String.format("Select count('%s') as %s from %s where %s =? and %s Not in (%s)",
						QCL_QsyncTransferDatabase.COLUMNNAME_ACTION_TYPE, columName,
						QCL_QsyncTransferDatabase.TABLENAME,
						QCL_QsyncTransferDatabase.COLUMNNAME_ACTION_TYPE,
						QCL_QsyncTransferDatabase.COLUMNNAME_TASK_STATUS,
						COLUMNNAME_TASK_STATUS_NOT_IN);
				cursor = db.rawQuery(statement, new String[] { String.valueOf(action) });
			} else{
				String statement = String.format("Select count('%s') as %s from %s where %s =? and %s =? and %s Not in (%s)",
							QCL_QsyncTransferDatabase.COLUMNNAME_ACTION_TYPE, columName,
							QCL_QsyncTransferDatabase.TABLENAME,
							QCL_QsyncTransferDatabase.COLUMNNAME_ACTION_TYPE,
							QCL_QsyncTransferDatabase.COLUMNNAME_SERVER_UNIQUEID,
							QCL_QsyncTransferDatabase.COLUMNNAME_TASK_STATUS,
							COLUMNNAME_TASK_STATUS_NOT_IN);
				cursor = db.rawQuery(statement, new String[] { String.valueOf(action), nasUId});
			}
			
			if ((cursor != null) && cursor.moveToFirst()) {
				countOfInCompletedFile = cursor.getInt(cursor.getColumnIndex(columName));
			}
			
		} catch (Exception ex) {
			DebugLog.log(ex);
			countOfInCompletedFile = 0;
		}
		finally
		{
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return countOfInCompletedFile;
	}
	

	/*
	 * get transfer items of the given folder sync type whose task status is not in the given SQL value list.
	 */
	public Cursor getItemTransferStatusFail(String nasUId, String nasUserUID, int nFolderType, final String COLUMNNAME_TASK_STATUS_NOT_IN){
		// nFolderType is written into the statement by %d, and only the NAS uid and user id are
		// bound. When either of those two is null, rows from all NAS users are returned. The
		// cursor is returned open, or null on error.
		SQLiteDatabase db = this.getReadableDatabase();
		try {
			String statement = "";
			String[] selectionArgs = null;
			if (nasUId != null && nasUserUID != null) {
				statement = String.format("Select * from %s where %s = %d and %s Not in (%s) and %s = ? and %s = ?",
								QCL_QsyncTransferDatabase.TABLENAME,
								QCL_QsyncTransferDatabase.COLUMNNAME_FOLDER_SYNC, nFolderType,
								QCL_QsyncTransferDatabase.COLUMNNAME_TASK_STATUS,
								COLUMNNAME_TASK_STATUS_NOT_IN,
								QCL_QsyncTransferDatabase.COLUMNNAME_NASUID,
								QCL_QsyncTransferDatabase.COLUMNNAME_NAS_USER_ID);
				selectionArgs = new String[] { nasUId, nasUserUID };
			} else {
				statement = String.format("Select * from %s where %s = %d and %s Not in (%s)",
						QCL_QsyncTransferDatabase.TABLENAME,
						QCL_QsyncTransferDatabase.COLUMNNAME_FOLDER_SYNC, nFolderType,
						QCL_QsyncTransferDatabase.COLUMNNAME_TASK_STATUS,
						COLUMNNAME_TASK_STATUS_NOT_IN);
			}

			Cursor cursor = db.rawQuery(statement, selectionArgs);
			
			return cursor;

		} catch (Exception ex) {
			DebugLog.log(ex);
			return null;
		}
	}
	
	/**
	 * When nasUId is null, serverId and nasUserId are ignored and only action type and status
	 * filter the rows. Otherwise server id, NAS uid, NAS user id and action type must all match.
	 * Returns null when the query throws.
	 */
	public Cursor getInCompletedTransferItem(String serverId, String nasUId, String nasUserId, int action, String COLUMNNAME_TASK_STATUS_NOT_IN){
		SQLiteDatabase db = this.getReadableDatabase();
		try {
			if (nasUId == null) {
				return db.query(QCL_QsyncTransferDatabase.TABLENAME,
								null,
								String.format("%s =? and %s Not in(%s)",
										QCL_QsyncTransferDatabase.COLUMNNAME_ACTION_TYPE,
										QCL_QsyncTransferDatabase.COLUMNNAME_TASK_STATUS,
										COLUMNNAME_TASK_STATUS_NOT_IN),
								new String[] {String.valueOf(action)},
								null,
								null,
								null);
			} else {
				return db.query(QCL_QsyncTransferDatabase.TABLENAME,
								null,
								String.format("%s =? and %s =? and %s =? and %s =? and %s Not in(%s)",
										QCL_QsyncTransferDatabase.COLUMNNAME_SERVER_UNIQUEID,
										QCL_QsyncTransferDatabase.COLUMNNAME_NASUID,
										QCL_QsyncTransferDatabase.COLUMNNAME_NAS_USER_ID,
										QCL_QsyncTransferDatabase.COLUMNNAME_ACTION_TYPE,
										QCL_QsyncTransferDatabase.COLUMNNAME_TASK_STATUS,
										COLUMNNAME_TASK_STATUS_NOT_IN),
								new String[] {serverId, nasUId, nasUserId,
										String.valueOf(action)},
								null,
								null,
								null);
			}
		}catch (Exception e) {
			DebugLog.log(e);
		}
		
		return null;
	}
	
	/**
	 * Works as an upsert for each entry: it tries an update keyed on NAS uid, NAS user id, file
	 * name and from path, and inserts only when no row was updated. All entries share one database
	 * handle, which is closed after the loop.
	 */
	public int insertTransferStatus(ArrayList<ContentValues> cv_list){
		int result = -1;
		SQLiteDatabase db = this.getWritableDatabase();
		try
		{
			for (ContentValues cv : cv_list){
				String nasUid = cv.getAsString(QCL_QsyncTransferDatabase.COLUMNNAME_NASUID);
				String nasUserUid = cv.getAsString(QCL_QsyncTransferDatabase.COLUMNNAME_NAS_USER_ID);
				String fileName = cv.getAsString(QCL_QsyncTransferDatabase.COLUMNNAME_FILE_NAME);
				String filePath = cv.getAsString(QCL_QsyncTransferDatabase.COLUMNNAME_FROM_PATH);
				// Entries with an empty from path are logged and skipped. They are neither updated
				// nor inserted.
				if (filePath.isEmpty())
				{
					DebugLog.log("error: fromPath is empty");
					continue;
				}
				result = db.update(QCL_QsyncTransferDatabase.TABLENAME, cv,
									QCL_QsyncTransferDatabase.COLUMNNAME_NASUID + "=? and " + 
									QCL_QsyncTransferDatabase.COLUMNNAME_NAS_USER_ID + "=? and " + 
									QCL_QsyncTransferDatabase.COLUMNNAME_FILE_NAME + "=? and " + 
									QCL_QsyncTransferDatabase.COLUMNNAME_FROM_PATH + "=?", new String[] { nasUid, nasUserUid, fileName, filePath });
				
				// A count of 0 means no existing row has these four keys, so the values become a
				// new row.
				if (result <= 0) {
					db.insert(QCL_QsyncTransferDatabase.TABLENAME, null, cv);
				} 
			}
		} catch (Exception e) {
			DebugLog.log(e);
		} finally {
			db.close();
		}
		
		// Returns the update count of the last entry that was processed. For example, with two
		// entries where the first updates 1 row and the second is inserted, the result is 0. An
		// empty list, or one where every entry is skipped, returns -1.
		return result;
	}

	/**
	 * Deletes the row whose _id equals actionId. An SQLException is logged and the database is
	 * closed either way.
	 */
	public int removeTransferStatusItem(int actionId) {
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			db.delete(QCL_QsyncTransferDatabase.TABLENAME, QCL_QsyncTransferDatabase.COLUMNNAME_ID + "=?", 
								new String[] { String.valueOf(actionId) });
		}catch (SQLException e) {
			DebugLog.log(e.getMessage());
		} finally {
			db.close();
		}
			
		return 0;
	}
	
	/**
	 * Returns the number of rows that match all four keys and were deleted.
	 */
	public int delete(String nasId, String nasUserId, String fromPath, String fileName) {
		SQLiteDatabase db = this.getWritableDatabase();
		int re = db.delete(QCL_QsyncTransferDatabase.TABLENAME,
							QCL_QsyncTransferDatabase.COLUMNNAME_NASUID + "=? and " + 
							QCL_QsyncTransferDatabase.COLUMNNAME_NAS_USER_ID + "=? and " + 
							QCL_QsyncTransferDatabase.COLUMNNAME_FROM_PATH + "=? and " + 
							QCL_QsyncTransferDatabase.COLUMNNAME_FILE_NAME + "=?", 
							new String[] { nasId, nasUserId, fromPath, fileName });
		db.close();
		return re;
	}
	
	/**
	 * When both ids are non-empty, both columns must match. When only one is non-empty, only that
	 * column filters, so every row for that NAS or that user is removed.
	 */
	public void delete(String nasId, String nasUserId) {
		// Either id being non-null enters here; a null id is then treated like an empty one.
		if (nasId != null || nasUserId != null)
		{
			if (nasId == null) nasId = "";
			if (nasUserId == null) nasUserId = "";
			SQLiteDatabase db = this.getWritableDatabase();
			if(!nasId.equals("") && !nasUserId.equals(""))
				db.delete(QCL_QsyncTransferDatabase.TABLENAME,
						QCL_QsyncTransferDatabase.COLUMNNAME_NASUID + "=? and " + 
						QCL_QsyncTransferDatabase.COLUMNNAME_NAS_USER_ID + "=?", 
						new String[] { nasId, nasUserId });
			else if(!nasId.equals("") && nasUserId.equals(""))
				db.delete(QCL_QsyncTransferDatabase.TABLENAME,
						QCL_QsyncTransferDatabase.COLUMNNAME_NASUID + "=?", 
						new String[] { nasId });
			else if(nasId.equals("") && !nasUserId.equals(""))
				db.delete(QCL_QsyncTransferDatabase.TABLENAME,
						QCL_QsyncTransferDatabase.COLUMNNAME_NAS_USER_ID + "=?", 
						new String[] { nasUserId });
			else
				return;
			db.close();
		}
	}	
	
	/**
	 * Selects candidate rows whose to_path contains oldDir anywhere, using SQL LIKE, where % and _
	 * inside oldDir act as wildcards. It rewrites each row's from_path and to_path and updates
	 * that row by its _id. Returns the last update's count: 1 if the last row updated, or 0 when
	 * nothing matched or an error occurred.
	 */
	public int renameDirectory(String serverUniqueId, String oldDir, String newDir) {
		int rtnValue = 0;
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = null;
		
		try {
			cursor = db.query(QCL_QsyncTransferDatabase.TABLENAME,
							null, 
							QCL_QsyncTransferDatabase.COLUMNNAME_SERVER_UNIQUEID + "=?" + " and " + 
							QCL_QsyncTransferDatabase.COLUMNNAME_TO_PATH + " like ?", 
							new String[] { serverUniqueId, "%" + oldDir + "%"},
							null,
							null,
							QCL_QsyncTransferDatabase.COLUMNNAME_FILE_NAME + " ASC");
			
			if (cursor != null && cursor.moveToFirst()) {
				do {
					String oldFromPath, oldToPath, newfromPath, newtoPath;
					int rowID = cursor.getInt(cursor.getColumnIndex(QCL_QsyncTransferDatabase.COLUMNNAME_ID));
					
					oldFromPath = cursor.getString(cursor.getColumnIndex(QCL_QsyncTransferDatabase.COLUMNNAME_FROM_PATH));
					oldToPath = cursor.getString(cursor.getColumnIndex(QCL_QsyncTransferDatabase.COLUMNNAME_TO_PATH));
					
					// Only the first occurrence of oldDir as whole path segments is swapped, e.g.
					// "/a/b/a" with oldDir "/a" and newDir "/x" becomes "/x/b/a".
					newfromPath = replaceDirSegment(oldFromPath, oldDir, newDir);
					newtoPath = replaceDirSegment(oldToPath, oldDir, newDir);
					ContentValues cv = new ContentValues();
					cv.put(QCL_QsyncTransferDatabase.COLUMNNAME_FROM_PATH, newfromPath);					
					cv.put(QCL_QsyncTransferDatabase.COLUMNNAME_TO_PATH, newtoPath);
					rtnValue = db.update(QCL_QsyncTransferDatabase.TABLENAME, 
										cv,	
										QCL_QsyncTransferDatabase.COLUMNNAME_SERVER_UNIQUEID + "=?" + " and " + 
										QCL_QsyncTransferDatabase.COLUMNNAME_ID + "=?", 
										new String[] { serverUniqueId, String.valueOf(rowID)});					
				} while(cursor.moveToNext());				
			}
		} catch (Exception e) {
			e.printStackTrace();
			rtnValue = 0;
		} finally {
			if (cursor != null) {
                cursor.close();
            }
            
			db.close();
        }
		return rtnValue;
	}
	
	/**
	 * Replaces the first occurrence of oldDir that sits on path-segment boundaries. Each end must
	 * be the string edge, a '/' in path, or oldDir itself must start or end with '/'. For example,
	 * path "/ab/c" with oldDir "a" is returned unchanged, because "a" is followed by 'b'. A null
	 * path or empty oldDir is returned as is.
	 */
	private static String replaceDirSegment(String path, String oldDir, String newDir) {
		if (path == null || oldDir.isEmpty()) return path;
		int idx = path.indexOf(oldDir);
		while (idx >= 0) {
			int end = idx + oldDir.length();
			boolean startOk = idx == 0 || oldDir.startsWith("/") || path.charAt(idx - 1) == '/';
			boolean endOk = end == path.length() || oldDir.endsWith("/") || path.charAt(end) == '/';
			if (startOk && endOk)
				return path.substring(0, idx) + newDir + path.substring(end);
			// Restarting one character later lets overlapping occurrences be checked after a match
			// fails the boundary test.
			idx = path.indexOf(oldDir, idx + 1);
		}
		return path;
	}

	/**
	 * Changes only file_name, on rows matched by server id, to_path and old name. from_path and
	 * to_path are left as they were.
	 */
	@Deprecated
	public int renameFile(String serverUniqueId, String toPath, String oldName, String newName) {
		int rtnValue = 0;
		SQLiteDatabase db = this.getWritableDatabase();
				
		try {
			ContentValues cv = new ContentValues();
			cv.put(QCL_QsyncTransferDatabase.COLUMNNAME_FILE_NAME, newName);
			rtnValue = db.update(QCL_QsyncTransferDatabase.TABLENAME, 
								cv,	
								QCL_QsyncTransferDatabase.COLUMNNAME_SERVER_UNIQUEID + "=?" + " and " + 
								QCL_QsyncTransferDatabase.COLUMNNAME_TO_PATH + "=?" + " and " + 
								QCL_QsyncTransferDatabase.COLUMNNAME_FILE_NAME + "=?",
								new String[] { serverUniqueId, toPath, oldName});

		} catch (Exception e) {
			e.printStackTrace();
			rtnValue = 0;
		}
		finally
		{    
			db.close();
        }
		return rtnValue;
	}
	
	/**
	 * Matches rows by server id, old to_path (oldTopPath) and old name, then sets the new name,
	 * from_path and to_path together. Returns the number of rows updated, or 0 on error.
	 */
	public int renameFile(String serverUniqueId, String newFromPath, String oldTopPath, String newTopPath, String oldName, String newName) {
		int rtnValue = 0;
		SQLiteDatabase db = this.getWritableDatabase();
		try {

			ContentValues cv = new ContentValues();
			cv.put(QCL_QsyncTransferDatabase.COLUMNNAME_FILE_NAME, newName);
			cv.put(QCL_QsyncTransferDatabase.COLUMNNAME_FROM_PATH, newFromPath);
			cv.put(QCL_QsyncTransferDatabase.COLUMNNAME_TO_PATH, newTopPath);

			rtnValue = db.update(QCL_QsyncTransferDatabase.TABLENAME, cv,
									QCL_QsyncTransferDatabase.COLUMNNAME_SERVER_UNIQUEID + "=?" + " and " +
									QCL_QsyncTransferDatabase.COLUMNNAME_TO_PATH + "=?" + " and " +
									QCL_QsyncTransferDatabase.COLUMNNAME_FILE_NAME + "=?",
									new String[] { serverUniqueId, oldTopPath, oldName});
		} catch (Exception e) {
			e.printStackTrace();
			rtnValue = 0;
		}
		finally {
			db.close();
		}
		return rtnValue;
	}

	/**
	 * Only updates existing rows matched by server id, from path, to path and file name. When none
	 * match, it returns 0 and adds no row.
	 */
	public int insertOrUpdateUploadId(String uploadId, String serverUniqueID, String fromPath, String toPath, String fileName) {
		int rtnValue = 0;
		SQLiteDatabase db = this.getWritableDatabase();

		try {
			ContentValues cv = new ContentValues();
			cv.put(QCL_QsyncTransferDatabase.COLUMNNAME_UPLOAD_ID, uploadId);
			rtnValue = db.update(QCL_QsyncTransferDatabase.TABLENAME, cv,
								String.format("%s=? and %s=? and %s=? and %s=?", QCL_QsyncTransferDatabase.COLUMNNAME_SERVER_UNIQUEID, QCL_QsyncTransferDatabase.COLUMNNAME_FROM_PATH,
															QCL_QsyncTransferDatabase.COLUMNNAME_TO_PATH, QCL_QsyncTransferDatabase.COLUMNNAME_FILE_NAME),
								new String[]{serverUniqueID, fromPath, toPath, fileName});
		} catch (Exception ex) {
			ex.printStackTrace();
			rtnValue = 0;
		} finally {
			db.close();
		}
		return rtnValue;
	}

	/**
	 * Returns upload_id from the first row that matches the four keys, or null when none matches
	 * or an error occurs. The finally block closes the cursor after the value has been read.
	 */
	public String getUploadId(String serverUniqueID, String fromPath, String toPath, String fileName) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = null;
		String uploadID = null;
		try {

			cursor = db.rawQuery(String.format("Select %s from %s where %s=? and %s=? and %s=? and %s=?",
												QCL_QsyncTransferDatabase.COLUMNNAME_UPLOAD_ID, QCL_QsyncTransferDatabase.TABLENAME,
												QCL_QsyncTransferDatabase.COLUMNNAME_SERVER_UNIQUEID, QCL_QsyncTransferDatabase.COLUMNNAME_FROM_PATH,
												QCL_QsyncTransferDatabase.COLUMNNAME_TO_PATH, QCL_QsyncTransferDatabase.COLUMNNAME_FILE_NAME),
								new String[]{serverUniqueID, fromPath, toPath, fileName});
			if (cursor != null) {
				if (cursor.moveToFirst()){
					uploadID = cursor.getString(cursor.getColumnIndex(QCL_QsyncTransferDatabase.COLUMNNAME_UPLOAD_ID));
				}
			}
			return uploadID;
		} catch (Exception ex) {
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
