/*
 * Keeps the qsynclog table in the default database at schema version 4. onUpgrade and onDowngrade
 * move one version at a time, each step in its own transaction, though the step methods only log.
 * insertQsyncLog updates or adds rows matched on their identifying columns. getLastQsyncLogdbId
 * finds the newest _id for a NAS, and getQsyncLog reads up to 50 rows from a given _id upward. The
 * delete methods remove rows by log_id, by NAS and user ids, or by sync type, which is stored as a
 * QCL_OfflineFileInfoDatabaseManager.SyncType ordinal.
 */
package com.lanmetro.common.library.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;

public class QCL_QsyncLogDatabaseManager extends QCL_SQLiteDatabaseManager
{
	private static final int DATABASEVERSION = 4;

	public QCL_QsyncLogDatabaseManager(Context context)
	{
		super(context, QCL_SQLiteDatabaseManager.getDefaultDatabaseName(context), null, DATABASEVERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		synchronized (mDatabaseLock)
		{
			// onCreate and onOpen both run the IF NOT EXISTS create, so the table is present
			// whenever the database is opened, not only when the file is first made.
			db.execSQL(QCL_QsyncLogDatabase.CREATE_TABLE_SQL);
		}
	}

	@Override
	public void onOpen(SQLiteDatabase db)
	{
		synchronized (mDatabaseLock)
		{
			db.execSQL(QCL_QsyncLogDatabase.CREATE_TABLE_SQL);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	    super.onUpgrade(db, oldVersion, newVersion);
		// each step falls through to the next; a failed step stops the upgrade
		switch(oldVersion)
		{
			// Starting from version 2 enters at the next case; for example, 2 to 4 runs the step
			// to 3 and then the step to 4. An oldVersion outside 1 to 3 matches no case.
			case 1:
				if (newVersion > 1)
				{
					db.beginTransaction();
					try
					{
						// If a step throws, endTransaction in finally runs without
						// setTransactionSuccessful, so that step's changes are rolled back, and
						// the return keeps later steps from running on a partly upgraded schema.
						upgradeDatabaseToVersion2(db);
						db.setTransactionSuccessful();
					}
					catch(Throwable ex)
					{
						DebugLog.log("onUpgrade, " + ex.getMessage());
						return;
					}
					finally
					{
						db.endTransaction();
					}
				}
			case 2:
				if (newVersion > 2)
				{
					db.beginTransaction();
					try
					{
						upgradeDatabaseToVersion3(db);
						db.setTransactionSuccessful();
					}
					catch(Throwable ex)
					{
						DebugLog.log("onUpgrade, " + ex.getMessage());
						return;
					}
					finally
					{
						db.endTransaction();
					}
				}
			case 3:
				if (newVersion > 3)
				{
					db.beginTransaction();
					try
					{
                        // A failure in this last step is only logged; no later step follows, and
                        // its changes are still rolled back.
                        upgradeDatabaseToVersion4(db);
						db.setTransactionSuccessful();
					}
					catch(Throwable ex)
					{
						DebugLog.log("onUpgrade, " + ex.getMessage());
					}
					finally
					{
						db.endTransaction();
					}
				}
		}
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Note this calls super.onUpgrade, not super.onDowngrade. Steps run from the old
		// version downward; for example, going from 4 to 2 runs the step to 3 and then the step to
		// 2.
		super.onUpgrade(db, oldVersion, newVersion);
		// each step falls through to the next; a failed step stops the downgrade
		switch(oldVersion)
		{
			case 4:
				if (newVersion < 4)
				{
					db.beginTransaction();
					try
					{
						downgradeDatabaseToVersion3(db);
						db.setTransactionSuccessful();
					}
					catch(Throwable ex)
					{
						DebugLog.log("onDowngrade, " + ex.getMessage());
						return;
					}
					finally
					{
						db.endTransaction();
					}
				}
				else
				{
					// The target is not below this version, so no further step applies.
					return;
				}
			case 3:
				if (newVersion < 3)
				{
					db.beginTransaction();
					try
					{
						downgradeDatabaseToVersion2(db);
						db.setTransactionSuccessful();
					}
					catch(Throwable ex)
					{
						DebugLog.log("onDowngrade, " + ex.getMessage());
						return;
					}
					finally
					{
						db.endTransaction();
					}
				}
				else
				{
					return;
				}
			// Reached from 4 or 3 only when each earlier step succeeded and the target is lower
			// still; 3 to 1 runs the step to 2 and then this step to 1. An oldVersion above 4 or
			// below 2 matches no case.
			case 2:
				if (newVersion < 2)
				{
					db.beginTransaction();
					try
					{
						downgradeDatabaseToVersion1(db);
						db.setTransactionSuccessful();
					}
					catch(Throwable ex)
					{
						DebugLog.log("onDowngrade, " + ex.getMessage());
					}
					finally
					{
						db.endTransaction();
					}
				}
		}
	}

	private void downgradeDatabaseToVersion1(SQLiteDatabase db) {
		DebugLog.log("database version downgrade to 1");
	}

	private void upgradeDatabaseToVersion2(SQLiteDatabase db)
	{
		DebugLog.log("database version upgrade to 2");
	}

	private void downgradeDatabaseToVersion2(SQLiteDatabase db) {
		DebugLog.log("database version downgrade to 2");
	}


	private void upgradeDatabaseToVersion3(SQLiteDatabase db)
	{
		DebugLog.log("database version upgrade to 3");
	}

	private void downgradeDatabaseToVersion3(SQLiteDatabase db) {
		DebugLog.log("database version downgrade to 3");
	}

	private void upgradeDatabaseToVersion4(SQLiteDatabase db)
	{
		DebugLog.log("database version upgrade to 4");
	}


	@Override
	public synchronized void close() {

		super.close();
	}

	public void initDatabase() {
		// Opens the database only for the side effects of opening, then closes it; no data is
		// read.
		SQLiteDatabase sqLiteDatabase = getReadableDatabase();
		sqLiteDatabase.close();
	}

    public void insertQsyncLog(ArrayList<ContentValues> contentValues) {
        SQLiteDatabase database = getWritableDatabase();
        try {
            // No transaction wraps the loop, so each item is written on its own. A missing log_id,
            // action or is_folder makes the unboxing throw; the catch logs it, the remaining items
            // are skipped, and items already written stay.
            for(ContentValues item:contentValues)
            {
                long logId = item.getAsLong(QCL_QsyncLogDatabase.COLUMNNAME_LOGID);
                String user = item.getAsString(QCL_QsyncLogDatabase.COLUMNNAME_USER);
                String oldFilePath = item.getAsString(QCL_QsyncLogDatabase.COLUMNNAME_OLD_FILEPATH);
                String FilePath = item.getAsString(QCL_QsyncLogDatabase.COLUMNNAME_FILEPATH);
                int action = item.getAsInteger(QCL_QsyncLogDatabase.COLUMNNAME_ACTION);
                int isFolder = item.getAsInteger(QCL_QsyncLogDatabase.COLUMNNAME_IS_FOLDER);
                String device = item.getAsString(QCL_QsyncLogDatabase.COLUMNNAME_DEVICE);
                String nasUid = item.getAsString(QCL_QsyncLogDatabase.COLUMNNAME_NASUID);
                // The match below wraps each text column in ifnull and sends null values as '', so
                // a stored NULL and an empty string count as equal: an item with user null matches
                // a row whose user is NULL or ''. Every matching row gets all of the item's
                // columns, including file_local_path, sync_type and server_uid, which are not part
                // of the match.
                String nasUserUid = item.getAsString(QCL_QsyncLogDatabase.COLUMNNAME_NAS_USER_ID);

                // update a matching log entry, insert when none exists
                if (database.update(QCL_QsyncLogDatabase.TABLENAME, item, QCL_QsyncLogDatabase.COLUMNNAME_LOGID + "=? and " +
                        "ifnull(" + QCL_QsyncLogDatabase.COLUMNNAME_USER + ", '')=? and " +
                        "ifnull(" + QCL_QsyncLogDatabase.COLUMNNAME_OLD_FILEPATH + ", '')=? and " +
                        "ifnull(" + QCL_QsyncLogDatabase.COLUMNNAME_FILEPATH + ", '')=? and " +
                        QCL_QsyncLogDatabase.COLUMNNAME_ACTION + "=? and " +
                        QCL_QsyncLogDatabase.COLUMNNAME_IS_FOLDER + "=? and " +
                        "ifnull(" + QCL_QsyncLogDatabase.COLUMNNAME_DEVICE + ", '')=? and " +
                        "ifnull(" + QCL_QsyncLogDatabase.COLUMNNAME_NASUID + ", '')=? and " +
                        "ifnull(" + QCL_QsyncLogDatabase.COLUMNNAME_NAS_USER_ID + ", '')=?",
                        new String[]{String.valueOf(logId),
                                user == null ? "" : user,
                                oldFilePath == null ? "" : oldFilePath,
                                FilePath == null ? "" : FilePath,
                                String.valueOf(action),
                                String.valueOf(isFolder),
                                device == null ? "" : device,
                                nasUid == null ? "" : nasUid,
                                nasUserUid == null ? "" : nasUserUid}) <= 0)
                    database.insert(QCL_QsyncLogDatabase.TABLENAME, null, item);
            }
        } catch (Exception e) {
            DebugLog.log(e);
        } finally {
            database.close();
        }
    }

	public long getLastQsyncLogdbId(@NonNull String nasUid, @Nullable String nasUserUid) {
        // The result is the _id, not the log_id, of the newest matching row; -1 means nasUid was
        // null, nothing matched or the query failed.
        long result = -1;
        if (nasUid == null) {
            return result;
        }

        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = null;
        String strWhere = null;
        String[] whereArgs = null;
	    // A user id equal to the NAS id matches only that nas_uid; a different one matches rows
	    // whose nas_uid is either id, e.g. nasUid A and nasUserUid B give nas_uid in (A, B). The
	    // user id is compared with nas_uid here, not NasUserUid.
	    if (nasUserUid != null) {
		    if (nasUserUid.equals(nasUid)) {
			    strWhere = QCL_QsyncLogDatabase.COLUMNNAME_NASUID + "=?";
			    whereArgs = new String[] {nasUid};
                } else {
			    strWhere = String.format("%s in (?, ?)", QCL_QsyncLogDatabase.COLUMNNAME_NASUID);
			    whereArgs = new String[] {nasUid, nasUserUid};
		    }
	    } else {
            // Without a user id no NAS filter applies; rows qualify by sync_type alone, as one of
            // three SyncType ordinals written into the SQL as numbers.
            int notSyncType = QCL_OfflineFileInfoDatabaseManager.SyncType.NOT_SYNC.ordinal();
            int folderSyncType = QCL_OfflineFileInfoDatabaseManager.SyncType.FOLDER_SYNC.ordinal();
            int offlineBrowseType = QCL_OfflineFileInfoDatabaseManager.SyncType.OFFLINE_BROWSE.ordinal();
            strWhere = String.format("%s in (%d, %d, %d)", QCL_QsyncLogDatabase.COLUMNNAME_SYNC_TYPE, notSyncType, folderSyncType, offlineBrowseType);
	    }

        try {
            // _id descending with a limit of 1 yields the highest _id; an upsert in insertQsyncLog
            // keeps a row's existing _id.
            cursor = database.query(QCL_QsyncLogDatabase.TABLENAME, null, strWhere, whereArgs, null, null,
									QCL_QsyncLogDatabase.COLUMNNAME_ID + " DESC","1");
            if((cursor != null) && (cursor.moveToFirst())) {
		        result = cursor.getLong(cursor.getColumnIndex(QCL_QsyncLogDatabase.COLUMNNAME_ID));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

	public Cursor getQsyncLog(@NonNull String nasUid, @Nullable String nasUserUid, long fromID) {
		Cursor cursor = null;
		if (nasUid == null) {
			return cursor;
		}

		SQLiteDatabase database = getReadableDatabase();
		String strWhere = null;
		String[] whereArgs = null;

		// The filters mirror getLastQsyncLogdbId with an added _id >= fromID bound, except that a
		// null user id drops every other condition instead of filtering by sync type.
		if (nasUserUid != null) {
			if (nasUserUid.equals(nasUid)) {
				strWhere = QCL_QsyncLogDatabase.COLUMNNAME_NASUID + "=? and " + QCL_QsyncLogDatabase.COLUMNNAME_ID + ">=?";
				whereArgs = new String[] {nasUid, String.valueOf(fromID)};
			} else {
				strWhere = String.format("%s in (?, ?) and %s >=?",
						QCL_QsyncLogDatabase.COLUMNNAME_NASUID,
						QCL_QsyncLogDatabase.COLUMNNAME_ID);
				whereArgs = new String[] {nasUid, nasUserUid, String.valueOf(fromID)};
			}
		} else {
			strWhere = String.format("%s >=?", QCL_QsyncLogDatabase.COLUMNNAME_ID);
			whereArgs = new String[] {String.valueOf(fromID)};
		}

		try {
			// Rows come in ascending _id, at most 50 per call, so passing one more than the last
			// _id read fetches the next batch; e.g. fromID 101 yields _id 101 to 150 when all
			// exist. The cursor stays open on the database for the caller to close; null comes
			// back when nasUid is null or the query throws.
			cursor = database.query(QCL_QsyncLogDatabase.TABLENAME, null, strWhere, whereArgs, null, null, QCL_QsyncLogDatabase.COLUMNNAME_ID + " ASC","50");
		} catch (Exception e) {
	        DebugLog.log(e);
        }

		return cursor;
	}

    public int deleteQsyncLog(long logId) {
        int deletedRow = 0;
        // Matches log_id rather than _id, so every row carrying that log id is removed whatever
        // its NAS; the count of deleted rows is returned.
        String strWhere = QCL_QsyncLogDatabase.COLUMNNAME_LOGID + "=?";
        SQLiteDatabase database = getWritableDatabase();
        deletedRow = database.delete(QCL_QsyncLogDatabase.TABLENAME, strWhere, new String[]{String.valueOf(logId)});
        database.close();
        return deletedRow;
    }

    public void delete(String nasUid, String nasUserUid) {
        if (nasUid == null && nasUserUid == null) {
            return;
        }

        SQLiteDatabase database = getWritableDatabase();
        // Non-empty ids choose the columns: both match nas_uid and NasUserUid together, only
        // nasUid matches nas_uid, only nasUserUid matches NasUserUid, and two empty strings delete
        // nothing. Unlike the readers above, the user id is compared with the NasUserUid column
        // here.
        if (!nasUid.equals("") && !nasUserUid.equals("")) {
		    String strWhere = QCL_QsyncLogDatabase.COLUMNNAME_NASUID + "=? and " + QCL_QsyncLogDatabase.COLUMNNAME_NAS_USER_ID + "=?";
		    String[] whereArgs = new String[]{nasUid, nasUserUid};
            database.delete(QCL_QsyncLogDatabase.TABLENAME, strWhere, whereArgs);
	    } else if (!nasUid.equals("") && nasUserUid.equals("")) {
		    String strWhere = QCL_QsyncLogDatabase.COLUMNNAME_NASUID + "=?";
		    String[] whereArgs = new String[]{nasUid};
            database.delete(QCL_QsyncLogDatabase.TABLENAME, strWhere, whereArgs);
	    } else if (nasUid.equals("") && !nasUserUid.equals("")) {
		    String strWhere = QCL_QsyncLogDatabase.COLUMNNAME_NAS_USER_ID + "=?";
		    String[] whereArgs = new String[]{nasUserUid};
            database.delete(QCL_QsyncLogDatabase.TABLENAME, strWhere, whereArgs);
        } else {
		    return;
		}
		database.close();
	}

	public void deleteAllFolderSync() {
        String strWhere = QCL_QsyncLogDatabase.COLUMNNAME_SYNC_TYPE + "=?";
        // Sync types are stored as enum ordinals, so reordering
        // QCL_OfflineFileInfoDatabaseManager.SyncType would change which stored rows this and
        // deleteAllOfflineBrowse remove.
        String[] whereArgs = new String[]{String.valueOf(QCL_OfflineFileInfoDatabaseManager.SyncType.FOLDER_SYNC.ordinal())};
        SQLiteDatabase database = getWritableDatabase();
        database.delete(QCL_QsyncLogDatabase.TABLENAME, strWhere, whereArgs);
        database.close();
    }

	public void deleteAllOfflineBrowse() {
        String strWhere = QCL_QsyncLogDatabase.COLUMNNAME_SYNC_TYPE + "=?";
        String[] whereArgs = new String[]{String.valueOf(QCL_OfflineFileInfoDatabaseManager.SyncType.OFFLINE_BROWSE.ordinal())};
        SQLiteDatabase database = getWritableDatabase();
        database.delete(QCL_QsyncLogDatabase.TABLENAME, strWhere, whereArgs);
        database.close();
    }
}
