/*
 * Stores and maintains per-file records for offline-browse and folder-sync items in
 * OfflineFileInfoTable, keyed by server_unique_id, nas_uid, NasUserUid, folder path and file name.
 * Most write methods open the writable database, run one insert, update or delete, close it again
 * and return the affected row count. queryList, queryByFolder and queryByNasFolder return their
 * Cursor without closing the database, so the caller must close that cursor. The folder_sync_type
 * column holds a SyncType ordinal that separates folder-sync rows from offline-browse rows. When a
 * folder is renamed, renameDirectory finds candidate rows and replaceDirSegment rewrites their
 * stored paths.
 */
package com.lanmetro.common.library.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanmetro.common.library.database.base.QCL_QsyncBaseDatabase;
import com.lanmetro.debugtools.DebugLog;

import java.util.Set;

public class QCL_OfflineFileInfoDatabaseManager extends QCL_QsyncBaseDatabase {

    /**
     * task_todo codes are built by chaining +1 from NONE, so NONE=0, MODIFY=1, RENAME=2 and
     * CREATE=3. Inserting a constant mid-chain shifts every later value and changes the meaning of
     * codes already written to rows.
     */
    public static class OfflineTableDef {
        public static final int TODO_AT_CONNECTED_NONE = 0;
        public static final int TODO_AT_CONNECTED_MODIFY = TODO_AT_CONNECTED_NONE + 1;
        public static final int TODO_AT_CONNECTED_RENAME = TODO_AT_CONNECTED_MODIFY + 1;
        public static final int TODO_AT_CONNECTED_CREATE = TODO_AT_CONNECTED_RENAME + 1;
        /**
         * DELETE takes its own value after CREATE, so a stored task_todo tells a pending
         * create from a pending delete.
         */
        public static final int TODO_AT_CONNECTED_DELETE = TODO_AT_CONNECTED_CREATE + 1;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // mDatabaseLock comes from the base class, so this schema statement cannot run at the same
        // time as other code synchronized on that same lock.
        synchronized (mDatabaseLock) {
            // folder_sync_type defaults to 0, which is SyncType.NOT_SYNC, and mark_deleted also
            // defaults to 0. A row inserted without these columns is therefore unflagged and is
            // not returned by the OFFLINE_BROWSE or FOLDER_SYNC filters.
            db.execSQL("CREATE TABLE if not exists OfflineFileInfoTable (_id INTEGER primary key autoincrement, server_unique_id text not null, server_name text, file_name text not null, extension text not null, file_size text, from_path text, to_path text, old_path text, task_status text, task_action text, task_todo text, content_type text, link_id text, duration text, insert_time DATETIME, modify_time DATETIME, complete_time DATETIME, network_policy text, overwrite_policy text, conflict_policy text, image_url text, file_id text, type text, local_file_last_modify_time DATETIME, nas_uid text, NasUserUid text, device_wiped text, time_used DATETIME, mark_deleted INTEGER default 0, folder_sync_type INTEGER default 0);");
        }
    }

    /**
     * SQLiteOpenHelper calls onCreate only when the database file is first created. Repeating the
     * IF NOT EXISTS statement on every open adds this table to a file that already existed without
     * it.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        synchronized (mDatabaseLock) {
            db.execSQL("CREATE TABLE if not exists OfflineFileInfoTable (_id INTEGER primary key autoincrement, server_unique_id text not null, server_name text, file_name text not null, extension text not null, file_size text, from_path text, to_path text, old_path text, task_status text, task_action text, task_todo text, content_type text, link_id text, duration text, insert_time DATETIME, modify_time DATETIME, complete_time DATETIME, network_policy text, overwrite_policy text, conflict_policy text, image_url text, file_id text, type text, local_file_last_modify_time DATETIME, nas_uid text, NasUserUid text, device_wiped text, time_used DATETIME, mark_deleted INTEGER default 0, folder_sync_type INTEGER default 0);");
        }
    }

    /**
     * Opens the file named by QCL_SQLiteDatabaseManager's default name and version rather than a
     * file of its own.
     */
    public QCL_OfflineFileInfoDatabaseManager(Context context) {
        super(context, QCL_SQLiteDatabaseManager.getDefaultDatabaseName(context), null, QCL_SQLiteDatabaseManager.getDefaultDatabaseVersion(context));
    }

    //mark the file as deleted
    public int markAsDeleted(String server_unique_id, String nas_uid, String nas_user_uid, String from_path, String file_name) {
        // Soft delete: matching rows stay in the table with mark_deleted set to 1, while delete
        // below removes them. The return value counts the rows flagged. A row whose key column is
        // NULL never equals ?, so it is not flagged.
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("mark_deleted", 1);
        int rowAffect = db.update("OfflineFileInfoTable",
                values,
                String.format("%s =? and %s =? and %s =? and %s =? and %s =?",
                        "server_unique_id",
                        "nas_uid",
                        "NasUserUid",
                        "from_path",
                        "file_name"),
                new String[]{
                        server_unique_id,
                        nas_uid,
                        nas_user_uid,
                        from_path,
                        file_name,
                });
        db.close();
        return rowAffect;
    }

    /**
     * Removes rows that match all five key columns exactly and returns how many went; 0 means no
     * row matched.
     */
    public int delete(String server_unique_id, String nas_uid, String nas_user_uid, String from_path, String file_name) {
        SQLiteDatabase db = getWritableDatabase();
        int rowAffect = db.delete("OfflineFileInfoTable",
                String.format("%s =? and %s =? and %s =? and %s =? and %s =?",
                        "server_unique_id",
                        "nas_uid",
                        "NasUserUid",
                        "from_path",
                        "file_name"),
                new String[]{
                        server_unique_id,
                        nas_uid,
                        nas_user_uid,
                        from_path,
                        file_name,
                });
        db.close();
        return rowAffect;
    }

    /**
     * For a folder, every row whose to_path equals to_path or lies beneath it is removed, and
     * filename is ignored. "/a/b" does not match "/a/bc/x".
     */
    public int deleteByLocalPath(boolean isFolder, String nas_uid, String nas_user_uid, String to_path, String filename) {
        SQLiteDatabase db = getWritableDatabase();
        int rowAffect = 0;

        if (isFolder) {
            // The pattern always puts a slash before %, so both "/a/b" and "/a/b/" become
            // "/a/b/%". Any % or _ already inside to_path also acts as a LIKE wildcard.
            String path = to_path.endsWith("/") ? to_path + "%" : to_path + "/%";
            rowAffect = db.delete("OfflineFileInfoTable",
                    "nas_uid=? and NasUserUid=? and (to_path=? or to_path like ?)",
                    new String[]{
                            nas_uid,
                            nas_user_uid,
                            to_path,
                            path,
                    });
        } else {
            // A single file is matched by its folder in to_path plus file_name, both compared
            // exactly.
            rowAffect = db.delete("OfflineFileInfoTable",
                    "nas_uid=? and NasUserUid=? and to_path=? and file_name=?",
                    new String[]{
                            nas_uid,
                            nas_user_uid,
                            to_path,
                            filename,
                    });
        }

        db.close();
        return rowAffect;
    }

    /**
     * Deletes by whichever ids are non-empty. delete("x", null) clears every NasUserUid row under
     * nas_uid "x", while delete("x", "u") clears only that pair.
     */
    public void delete(String nas_uid, String nas_user_uid) {
        // Returns only when both are null; a single null id is treated as empty.
        if (nas_uid == null && nas_user_uid == null) return;
        if (nas_uid == null) nas_uid = "";
        if (nas_user_uid == null) nas_user_uid = "";
        SQLiteDatabase db = getWritableDatabase();

        if (!nas_uid.equals("") && !nas_user_uid.equals("")) {
            db.delete("OfflineFileInfoTable",
                    "nas_uid=? and NasUserUid=?",
                    new String[]{
                            nas_uid,
                            nas_user_uid,
                    });
        } else if (!nas_uid.equals("") && nas_user_uid.equals("")) {
            db.delete("OfflineFileInfoTable",
                    "nas_uid=?",
                    new String[]{
                            nas_uid,
                    });
        } else if (nas_uid.equals("") && !nas_user_uid.equals("")) {
            db.delete("OfflineFileInfoTable",
                    "NasUserUid=?",
                    new String[]{
                            nas_user_uid,
                    });
        } else {
            // With both ids empty, for example ("", null), nothing is deleted, so an empty id
            // never widens this delete to the whole table.
            return;
        }
        db.close();
    }

    /**
     * Clears every row of every SyncType and every account.
     */
    public void deleteAll() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("OfflineFileInfoTable", null, null);
        db.close();
    }

    /**
     * Columns absent from values take their schema defaults, so mark_deleted and folder_sync_type
     * become 0 unless values sets them.
     */
    public void insert(ContentValues values) {
        SQLiteDatabase db = getWritableDatabase();
        db.insert("OfflineFileInfoTable", null, values);
        db.close();
    }

    /**
     * Applies values to every row of the nas_uid/NasUserUid pair, whatever its path or server.
     */
    public void update(ContentValues values, String nas_uid, String nas_user_uid, boolean add_cxtime) {

        if (nas_uid == null && nas_user_uid == null) return;

        if (add_cxtime) {
            // complete_time comes from the base class's getDateTimeNow and is put into the
            // caller's own ContentValues, so the caller sees it afterwards as well.
            values.put("complete_time", getDateTimeNow());
        }

        Set<String> keyTemp = values.keySet();
        // SQLiteDatabase.update throws on an empty ContentValues, so an empty set skips the write.
        // When add_cxtime is true the set is never empty.
        if (!keyTemp.isEmpty()) {
            SQLiteDatabase db = getWritableDatabase();
            db.update("OfflineFileInfoTable",
                    values,
                    "nas_uid=? and NasUserUid=?",
                    new String[]{
                            nas_uid,
                            nas_user_uid,
                    });
            db.close();
        }
    }

    /**
     * Targets one file by account, folder and name. server_unique_id is not part of the match, so
     * rows for every server with these four values are updated and counted.
     */
    public int update(ContentValues values, String nas_uid, String nas_user_uid, String from_path, String file_name, boolean add_cxtime) {
        if (add_cxtime) {
            values.put("complete_time", getDateTimeNow());
        }

        SQLiteDatabase db = getWritableDatabase();
        int rowAffect = db.update("OfflineFileInfoTable",
                values,
                "nas_uid=? and NasUserUid=? and file_name=? and from_path=?",
                new String[]{
                        nas_uid,
                        nas_user_uid,
                        file_name,
                        from_path
                });
        db.close();
        return rowAffect;
    }

    public int getCount(String nas_uid, String nas_user_uid) {
        // Starts at -1, so a query that throws is reported as -1 rather than 0. Otherwise the full
        // row count is returned; with both ids null that count covers the whole table.
        int count = -1;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;

        try {
            if (db != null) {
                if (nas_uid == null && nas_user_uid == null) {
                    cursor = db.query("OfflineFileInfoTable",
                            null,
                            null,
                            null,
                            null,
                            null,
                            "file_name ASC" //Special order of results.
                    );
                } else {
                    cursor = db.query("OfflineFileInfoTable",
                            null,
                            "nas_uid=? and NasUserUid=?",
                            new String[]{
                                    nas_uid,
                                    nas_user_uid,
                            },
                            null,
                            null,
                            "file_name ASC" //Special order of results.
                    );
                }
            }

            if (cursor != null) {
                count = cursor.getCount();
            }

        } catch (Exception e) {
            DebugLog.log(e);

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return count;
    }

    public Cursor queryAll() {
        return basequeryAll(new QCL_OfflineFileInfoDatabase());
    }

    /**
     * Lists only OFFLINE_BROWSE rows, where folder_sync_type is "2". groupBy goes into the GROUP
     * BY clause, and null leaves rows ungrouped.
     */
    public Cursor queryOfflineList(String server_id, String nas_uid, String nas_user_uid, String groupBy)
    {
        return queryList(server_id, nas_uid, nas_user_uid, groupBy,SyncType.OFFLINE_BROWSE);
    }
    public Cursor queryOfflineList(String server_id, String nas_uid, String nas_user_uid)
    {
        return queryList(server_id, nas_uid, nas_user_uid, null,SyncType.OFFLINE_BROWSE);
    }
    /**
     * Filters on the enum ordinal as text, so SyncType.OFFLINE_BROWSE becomes "2". The database is
     * left open because the returned Cursor still reads from it, and the caller closes the cursor.
     */
    private Cursor queryList(String server_id, String nas_uid, String nas_user_uid, String groupby, SyncType dataType) {
        Cursor cursor = null;
        SQLiteDatabase db = getReadableDatabase();
        // With both ids null, server_id is ignored too, and rows of that type from every account
        // and server are returned.
        if (nas_uid == null && nas_user_uid == null) {
            cursor = db.query("OfflineFileInfoTable",
                    null,
                    "folder_sync_type=?",
                    new String[]{
                            String.valueOf(dataType.ordinal())
                    },
                    groupby,
                    null,
                    "file_name ASC" //Special order of results.
            );
        } else
        {
            cursor = db.query("OfflineFileInfoTable",
                null,
                String.format("%s=? and %s=? and %s=? and %s=?",
                        "server_unique_id",
                        "nas_uid",
                        "NasUserUid",
                        "folder_sync_type"),
                new String[]{
                        server_id,
                        nas_uid,
                        nas_user_uid,
                        String.valueOf(dataType.ordinal()),
                },
                groupby,
                null,
                "file_name ASC" //Special order of results.
            );
        }
        return cursor;
    }


    public Cursor query(String nas_uid, String nas_user_uid, String from_path, String file_name) {
        return basequery(new QCL_OfflineFileInfoDatabase(),
                nas_uid,
                nas_user_uid,
                from_path,
                file_name);
    }



    /**
     * Returns the rows whose from_path equals path exactly, so entries in deeper subfolders are
     * excluded. Unlike queryList, it does not filter on folder_sync_type. An exception is logged
     * and yields null.
     */
    public synchronized Cursor queryByFolder(String server_unique_id, String nas_uid, String nas_user_uid, String path)
    {
        Cursor cursor = null;
        SQLiteDatabase db = getReadableDatabase();
        try {
            // With both ids null, every filter is dropped, including server and path, and the
            // whole table is returned.
            if (nas_uid == null && nas_user_uid == null) {
                cursor = db.query("OfflineFileInfoTable",
                    null,
                    null,
                    null,
                    null,
                    null,
                    "file_name ASC" //Special order of results.
                );

            } else {
                cursor = db.query("OfflineFileInfoTable",
                        null,
                        String.format("%s=? and %s=? and %s=? and %s=?",
                                "server_unique_id",
                                "nas_uid",
                                "NasUserUid",
                                "from_path"),
                        new String[]{
                                server_unique_id,
                                nas_uid,
                                nas_user_uid,
                                path,
                        },
                        null,
                        null,
                        "file_name ASC" //Special order of results.
                );
            }
        }
        catch (Exception e)
        {
            DebugLog.log(e);
        }
        return cursor;
    }

    /**
     * For from_path "/a/" the patterns are "/a/%/" and "/a/%/%/". "/a/b/" matches only the first
     * and is kept, while "/a/b/c/" matches both and is excluded. Without a trailing slash, "/a"
     * gives "/a%/", which also takes siblings such as "/ab/".
     */
    @Deprecated
    public synchronized Cursor queryByNasFolder(String nas_uid, String nas_user_uid, String from_path) {
        Cursor cursor = null;
        SQLiteDatabase db = getReadableDatabase();
        try {
            String sql = "";
            String[] args;
            // the folder itself or its direct sub folders
            if (nas_uid == null && nas_user_uid == null) {
                sql = "select * from OfflineFileInfoTable where (from_path = ? or (content_type = 'Folder' and from_path like ? and from_path not like ?))";
                args = new String[]{
                        String.valueOf(from_path),
                        from_path + "%/",
                        from_path + "%/%/",
                };
            } else {
                sql = "select * from OfflineFileInfoTable where nas_uid = ? and NasUserUid = ? and (from_path = ? or (content_type = 'Folder' and from_path like ? and from_path not like ?))";
                args = new String[]{
                        String.valueOf(nas_uid),
                        String.valueOf(nas_user_uid),
                        String.valueOf(from_path),
                        from_path + "%/",
                        from_path + "%/%/",
                };
            }

            // An exception is logged and null is returned. Otherwise the database stays open for
            // the cursor.
            cursor = db.rawQuery(sql, args);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return cursor;
    }

    public boolean queryFileExist(String server_unique_id, String nas_uid, String nas_user_uid, String from_path, String file_name) {
        return basequeryFileExist(new QCL_OfflineFileInfoDatabase(),
                server_unique_id,
                nas_uid,
                nas_user_uid,
                from_path,
                file_name);
    }


    /**
     * Removes only FOLDER_SYNC rows, where folder_sync_type is "1"; OFFLINE_BROWSE and NOT_SYNC
     * rows stay.
     */
    public void deleteAllFolderSync()
    {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("OfflineFileInfoTable",
                String.format("%s=?", "folder_sync_type"),
                new String[]{
                        String.valueOf(SyncType.FOLDER_SYNC.ordinal())
                });
        db.close();
    }

    /**
     * Any row whose to_path contains oldDirName anywhere is examined, and in both paths the first
     * occurrence standing as whole path segments is replaced. For old="/a", a path "/ab/a/x"
     * becomes "/ab/new/x" under new="/new". The return value is the count from the last update only, so it is 0 or 1, not
     * the number of rows renamed.
     */
    public int renameDirectory(String serverId,String oldDirName,String newDirName, SyncType dataType)
    {
        Cursor cursor = null;
        int rowAfected = 0;
        SQLiteDatabase db = getWritableDatabase();
        try {
            // "%old%" is only a coarse prefilter: with old "/a" it also catches "/ab", and any %
            // or _ in oldDirName acts as a wildcard. replaceDirSegment decides the real match.
            cursor = db.query("OfflineFileInfoTable",
                    null,
                    String.format("%s=? and %s=? and %s like ?",
                            "server_unique_id",
                            "folder_sync_type",
                            "to_path"),
                    new String[]{
                            serverId,
                            String.valueOf(dataType.ordinal()),
                            "%"+oldDirName+"%"
                    },
                    null,
                    null,
                    "file_name ASC" //Special order of results.
            );
            // When no row matches, the method returns 0 at once; the finally block still closes
            // the cursor and the database.
            if ((cursor == null) || (!cursor.moveToFirst())) {
              return 0;
            }
            do {
                int _id = cursor.getInt(cursor.getColumnIndex("_id"));
                String sourcePath = cursor.getString(cursor.getColumnIndex("from_path"));
                String toPath = cursor.getString(cursor.getColumnIndex("to_path"));

                // Rows the prefilter caught that have no whole-segment match are written back with
                // unchanged paths, and that write still counts as an update.
                String newSourcePath = replaceDirSegment(sourcePath, oldDirName, newDirName);
                String newToPath  = replaceDirSegment(toPath, oldDirName, newDirName);

                ContentValues values = new ContentValues();
                values.put("from_path",newSourcePath);
                values.put("to_path",newToPath);

                // Each row is matched by its _id as well as server and type, so exactly that one
                // row changes.
                rowAfected = db.update("OfflineFileInfoTable",
                        values,
                        String.format("%s=? and %s=? and %s=?",
                                "server_unique_id",
                                "folder_sync_type",
                                "_id"),
                        new String[]{
                                serverId,
                                String.valueOf(dataType.ordinal()),
                                String.valueOf(_id)
                        });
            } while (cursor.moveToNext());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Any exception makes the call return 0, even though rows updated before it keep their
            // new paths.
            return 0;
        }
        finally
        {
            if(cursor!=null)
                cursor.close();
            db.close();
        }
        return rowAfected;
    }

    /**
     * Replaces the first occurrence of oldDir that sits on segment boundaries. Trace with old "b"
     * and path "/ab/b": index 2 fails because 'a' precedes it, and index 4 has '/' before it and
     * ends the string, giving "/ab/" + newDir. A slash at the start or end of oldDir counts as its
     * own boundary.
     */
    private static String replaceDirSegment(String path, String oldDir, String newDir) {
        // An empty oldDir would match at index 0 of any path, so the path is returned unchanged
        // instead.
        if (oldDir.isEmpty()) return path;
        int idx = path.indexOf(oldDir);
        while (idx >= 0) {
            int end = idx + oldDir.length();
            boolean startOk = idx == 0 || oldDir.startsWith("/") || path.charAt(idx - 1) == '/';
            boolean endOk = end == path.length() || oldDir.endsWith("/") || path.charAt(end) == '/';
            if (startOk && endOk) {
                return path.substring(0, idx) + newDir + path.substring(end);
            }
            // Searching again from idx + 1, not from end, also finds occurrences that overlap the
            // rejected one.
            idx = path.indexOf(oldDir, idx + 1);
        }
        return path;
    }
    /**
     * Finds the file by its old to_path and name, then writes the new name, the new to_path, and
     * newDirInfoDb as from_path. Returns the number of rows changed, or 0 when none matched or the
     * update threw.
     */
    public int renameFile(String serverId,String newDirInfoDb,String oldPath,String newPath,String oldName,String newName, SyncType dataType) {
        SQLiteDatabase db = getWritableDatabase();
        int rowAfected =0;
        try {
            ContentValues values = new ContentValues();
            values.put("file_name",newName);
            values.put("from_path",newDirInfoDb);
            values.put("to_path",newPath);

            rowAfected = db.update("OfflineFileInfoTable", values,
                    String.format("%s=? and %s=? and %s=? and %s=?",
                            "server_unique_id",
                            "folder_sync_type",
                            "to_path",
                            "file_name"),
                    new String[]{serverId,
                            String.valueOf(dataType.ordinal()),
                            oldPath,
                            oldName});
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            db.close();
        }
        return rowAfected;
    }

    /**
     * folder_sync_type stores the ordinal: NOT_SYNC is 0 (also the column default), FOLDER_SYNC is
     * 1 and OFFLINE_BROWSE is 2. Constants must not be reordered or inserted ahead of existing
     * ones.
     */
    public enum SyncType
    {
        NOT_SYNC,
        FOLDER_SYNC,
        OFFLINE_BROWSE
    }
}
