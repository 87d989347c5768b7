/*
 * Opens the synced_view_db database at schema version 4 and provides insert, update, delete,
 * count, query and rename operations on the table defined by QCL_SyncedViewDatabase. Most write
 * methods get a writable database, run one statement and close it. onCreate, onOpen, both update
 * methods and query also hold mDatabaseLock, which comes from the base class. Rows are matched on
 * the NAS uid and NAS user id, or on the server id, from/to path, file name and folder-sync type,
 * depending on the call. queryAll, query and queryFileExist pass a new column descriptor to
 * base-class helpers. Folder-sync type is stored and compared as a SyncType ordinal.
 */
package com.lanmetro.common.library.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanmetro.common.library.database.base.QCL_QsyncBaseDatabase;

public class QCL_SyncedViewDatabaseManager extends QCL_QsyncBaseDatabase{

    public QCL_SyncedViewDatabaseManager(Context context)
    {
        super(context , "synced_view_db", null, 4);


    }

    public void onCreate(SQLiteDatabase db) {

        synchronized(mDatabaseLock) {
            db.execSQL(QCL_SyncedViewDatabase.CREATE_TABLE_SQL);
        }
    }

    /**
     * The CREATE statement also runs on every open, so the table exists whenever a connection is
     * used, even if it was absent. IF NOT EXISTS makes the repeat harmless.
     */
    public void onOpen(SQLiteDatabase db) {
        synchronized(mDatabaseLock) {
            db.execSQL(QCL_SyncedViewDatabase.CREATE_TABLE_SQL);
        }
    }

    /**
     * Removes rows whose server id, NAS uid, user id, from_path and file name all match exactly,
     * and returns how many were deleted. Any null argument would need a null column to match,
     * which "=?" never does.
     */
    public int delete(String serverUniqueID, String NasUID, String NasUserUid, String filePath, String fileName) {
        SQLiteDatabase db = getWritableDatabase();
        int result = db.delete(QCL_SyncedViewDatabase.TABLENAME_SYNCED_VIEW_TABLE,
                String.format("%s =? and %s =? and %s =? and %s =? and %s =?",
                        QCL_SyncedViewDatabase.COLUMNNAME_SERVER_UNIQUEID,
                        QCL_SyncedViewDatabase.COLUMNNAME_NASUID,
                        QCL_SyncedViewDatabase.COLUMNNAME_NAS_USER_ID,
                        QCL_SyncedViewDatabase.COLUMNNAME_FROM_PATH,
                        QCL_SyncedViewDatabase.COLUMNNAME_FILE_NAME), new String[]{serverUniqueID, NasUID, NasUserUid, filePath, fileName});

        db.close();
        return result;
    }
    /**
     * For a folder, to_path is matched as the folder or a path below it, which removes the folder
     * and everything below it; a % or _ in filePath acts as a LIKE wildcard, and fileName is ignored. For a file,
     * to_path and file_name must match exactly.
     */
    public int deleteByLocalPath(boolean isFolder,String NasUID,String NasUserUid,String filePath,String fileName){
        SQLiteDatabase db = getWritableDatabase();
        int result = 0;
        // For a folder, filePath "/sd/A" yields the pattern "/sd/A/%", so "/sd/A/b" is removed but
        // "/sd/AB" is not. "/sd/A/" yields the same pattern. filePath must be non-null on this
        // branch because endsWith is called on it.
        if(isFolder) {
            result = db.delete(QCL_SyncedViewDatabase.TABLENAME_SYNCED_VIEW_TABLE,
                    QCL_SyncedViewDatabase.COLUMNNAME_NASUID+"=? and "
                            +QCL_SyncedViewDatabase.COLUMNNAME_NAS_USER_ID+"=? and "
                            +"("+QCL_SyncedViewDatabase.COLUMNNAME_TO_PATH+"=? or "+QCL_SyncedViewDatabase.COLUMNNAME_TO_PATH+" like ?)", new String[]{NasUID,NasUserUid,filePath,filePath.endsWith("/")?filePath+"%":filePath+"/%"});
        }else{
            result = db.delete(QCL_SyncedViewDatabase.TABLENAME_SYNCED_VIEW_TABLE,
                    QCL_SyncedViewDatabase.COLUMNNAME_NASUID+"=? and "
                            +QCL_SyncedViewDatabase.COLUMNNAME_NAS_USER_ID+"=? and "
                            +QCL_SyncedViewDatabase.COLUMNNAME_TO_PATH+"=? and "
                            +QCL_SyncedViewDatabase.COLUMNNAME_FILE_NAME+"=?", new String[]{NasUID,NasUserUid,filePath,fileName});
        }

        db.close();
        return result;
    }
    /**
     * Deletes by whichever ids are supplied. If both are non-empty, both columns must match; if
     * only one is non-empty, that column alone is matched. Null counts as empty, and when both are
     * empty nothing is deleted.
     */
    public void delete(String NasUID, String NasUserUid)
    {
        if(NasUID==null && NasUserUid==null)
            return;
        if(NasUID==null) NasUID = "";
        if(NasUserUid==null) NasUserUid = "";
        SQLiteDatabase db = getWritableDatabase();

        if(!NasUID.equals("") && !NasUserUid.equals(""))
            db.delete(QCL_SyncedViewDatabase.TABLENAME_SYNCED_VIEW_TABLE,
                    QCL_SyncedViewDatabase.COLUMNNAME_NASUID+"=? and "+QCL_SyncedViewDatabase.COLUMNNAME_NAS_USER_ID+"=?", new String[]{NasUID, NasUserUid});
        else if(!NasUID.equals("") && NasUserUid.equals(""))
            db.delete(QCL_SyncedViewDatabase.TABLENAME_SYNCED_VIEW_TABLE,
                    QCL_SyncedViewDatabase.COLUMNNAME_NASUID+"=?", new String[]{NasUID});
        else if(NasUID.equals("") && !NasUserUid.equals(""))
            db.delete(QCL_SyncedViewDatabase.TABLENAME_SYNCED_VIEW_TABLE,
                    QCL_SyncedViewDatabase.COLUMNNAME_NAS_USER_ID+"=?", new String[]{NasUserUid});
        else
            return;

        db.close();

    }
    public void deleteAll()
    {
        //Delete all data in database
        SQLiteDatabase db = getWritableDatabase();
        db.delete(QCL_SyncedViewDatabase.TABLENAME_SYNCED_VIEW_TABLE, null,null);
        db.close();
    }
    /**
     * Writes the caller's values unchanged. Nothing is filled in here beyond the table's own
     * column defaults.
     */
    public void insert(ContentValues updateValue)
    {
        SQLiteDatabase db = getWritableDatabase();
        db.insert(QCL_SyncedViewDatabase.TABLENAME_SYNCED_VIEW_TABLE, null, updateValue);
        db.close();
    }
    /**
     * Updates every row for the NAS and user pair, not a single file, and returns silently when
     * both ids are null. With isUpdateCompleteTime set, complete_time is put into the caller's own
     * ContentValues, so it is still there if that object is reused.
     */
    public void update(ContentValues updateValue, String NasUID, String NasUserUid, boolean isUpdateCompleteTime)
    {
        if(NasUID==null && NasUserUid==null)
            return;
        if(isUpdateCompleteTime)
            updateValue.put(QCL_SyncedViewDatabase.COLUMNNAME_COMPLETE_TIME, getDateTimeNow());

        SQLiteDatabase db = getWritableDatabase();
        synchronized (mDatabaseLock) {
            db.update(QCL_SyncedViewDatabase.TABLENAME_SYNCED_VIEW_TABLE, updateValue,QCL_SyncedViewDatabase.COLUMNNAME_NASUID+"=? and "+QCL_SyncedViewDatabase.COLUMNNAME_NAS_USER_ID+"=?", new String[]{NasUID,NasUserUid});
        }
        db.close();
    }
    /**
     * Targets one file by NAS uid, user id, file name and from_path. The argument array follows
     * the placeholder order, file name before fromPath, not the parameter order, so the two must
     * be kept aligned.
     */
    public void update(
            ContentValues updateValue,
            String NASUID,
            String NasUserUid,
            String fromPath,
            String fileName,
            boolean isUpdateCompleteTime) {

        if(isUpdateCompleteTime)
            updateValue.put(QCL_SyncedViewDatabase.COLUMNNAME_COMPLETE_TIME, getDateTimeNow());

        SQLiteDatabase db = getWritableDatabase();
        synchronized (mDatabaseLock) {
            db.update(QCL_SyncedViewDatabase.TABLENAME_SYNCED_VIEW_TABLE, updateValue,
                    QCL_SyncedViewDatabase.COLUMNNAME_NASUID+"=? and "+
                            QCL_SyncedViewDatabase.COLUMNNAME_NAS_USER_ID+"=? and "+
                            QCL_SyncedViewDatabase.COLUMNNAME_FILE_NAME+"=? and "+
                            QCL_SyncedViewDatabase.COLUMNNAME_FROM_PATH+"=?",
                    new String[]{NASUID,NasUserUid,fileName,fromPath});
        }
        db.close();
    }
    public Cursor queryAll()
    {
        return basequeryAll(new QCL_SyncedViewDatabase());
    }
    /**
     * Counts by fetching the matching rows and reading the cursor size; -1 means no cursor came
     * back. When both ids are null, the whole table is counted.
     */
    public int getCount(String NasUID, String NasUserUid) {
        SQLiteDatabase db = getReadableDatabase();
        int count = -1;
        Cursor c;
        if(NasUID == null && NasUserUid == null) {
            c = db.query(QCL_SyncedViewDatabase.TABLENAME_SYNCED_VIEW_TABLE, null, null,
                    null, null, null, QCL_SyncedViewDatabase.COLUMNNAME_FILE_NAME+" ASC");
        }else{
            c = db.query(QCL_SyncedViewDatabase.TABLENAME_SYNCED_VIEW_TABLE, null, QCL_SyncedViewDatabase.COLUMNNAME_NASUID+"=? and "+QCL_SyncedViewDatabase.COLUMNNAME_NAS_USER_ID+"=?",
                    new String[]{NasUID, NasUserUid}, null, null, QCL_SyncedViewDatabase.COLUMNNAME_FILE_NAME+" ASC");
        }

        if(c !=null){
            count = c.getCount();
            c.close();
        }
        db.close();
        return count;
    }
    /**
     * The lock is held only while the cursor is created. Reading the returned cursor happens
     * outside it.
     */
    public Cursor query(final String NasUID, final String NasUserUid, final String fromPath, final String fileName)
    {

        synchronized(mDatabaseLock){
            Cursor c = basequery(new QCL_SyncedViewDatabase(), NasUID, NasUserUid, fromPath, fileName);
            return c;
        }
    }
    public boolean queryFileExist(String serverUniqueID, String NasUID, String NasUserUid, String filePath, String fileName){
        return basequeryFileExist(new QCL_SyncedViewDatabase(), serverUniqueID, NasUID, NasUserUid, filePath, fileName);
    }

    public void deleteAllFolderSync(){
        SQLiteDatabase db = getWritableDatabase();
        // The comparison uses the FOLDER_SYNC ordinal, so reordering SyncType's constants would
        // change which stored rows match.
        db.delete(QCL_SyncedViewDatabase.TABLENAME_SYNCED_VIEW_TABLE, QCL_SyncedViewDatabase.COLUMNNAME_FOLDER_SYNC+"=?",new String[]{String.valueOf(QCL_OfflineFileInfoDatabaseManager.SyncType.FOLDER_SYNC.ordinal())});
        db.close();
    }
    /**
     * Selects rows whose to_path begins with the folder oldLocalPath, then replaces that leading
     * folder path in both from_path and to_path. For example, with "/a" renamed to "/b", to_path "/a/x" becomes
     * "/b/x". Returns the count of the last update only, or 0 on an exception.
     */
    public int renameDirectory(String serverUniqueID, String oldLocalPath, String newLocalPath, QCL_OfflineFileInfoDatabaseManager.SyncType offlineItemType) {
        SQLiteDatabase db = getWritableDatabase();
        int result = 0;
        Cursor c = null;
        try {
            // The pattern oldLocalPath + "%" also catches siblings, such as "/ab" when renaming
            // "/a". replacePathPrefix leaves those paths unchanged, so their update writes the
            // same values back.
            c = db.query(QCL_SyncedViewDatabase.TABLENAME_SYNCED_VIEW_TABLE, null,
                    QCL_SyncedViewDatabase.COLUMNNAME_SERVER_UNIQUEID+"=? and "
                        +QCL_SyncedViewDatabase.COLUMNNAME_FOLDER_SYNC+"=? and "
                        +QCL_SyncedViewDatabase.COLUMNNAME_TO_PATH + " like ?",new String[]{serverUniqueID,String.valueOf(offlineItemType.ordinal()), oldLocalPath+"%"},null,null, QCL_SyncedViewDatabase.COLUMNNAME_FILE_NAME+" ASC" );
            if(c!=null && c.moveToFirst()){
                do{
                    int syncViewID = c.getInt(c.getColumnIndex(QCL_SyncedViewDatabase.COLUMNNAME_ID));
                    String oldFromPath = c.getString(c.getColumnIndex(QCL_SyncedViewDatabase.COLUMNNAME_FROM_PATH));
                    String oldToPath = c.getString(c.getColumnIndex(QCL_SyncedViewDatabase.COLUMNNAME_TO_PATH));
                    String newfromPath = replacePathPrefix(oldFromPath, oldLocalPath, newLocalPath);
                    String newtoPath = replacePathPrefix(oldToPath, oldLocalPath, newLocalPath);
                    ContentValues updateValue = new ContentValues();
                    updateValue.put(QCL_SyncedViewDatabase.COLUMNNAME_FROM_PATH, newfromPath);
                    updateValue.put(QCL_SyncedViewDatabase.COLUMNNAME_TO_PATH, newtoPath);
                    // Each row is updated by its own _id, still restricted to the same server id
                    // and sync type as the query.
                    result = db.update(QCL_SyncedViewDatabase.TABLENAME_SYNCED_VIEW_TABLE,updateValue,
                            QCL_SyncedViewDatabase.COLUMNNAME_SERVER_UNIQUEID+"=? and "
                                +QCL_SyncedViewDatabase.COLUMNNAME_FOLDER_SYNC+"=? and "
                                +QCL_SyncedViewDatabase.COLUMNNAME_ID+"=?",new String[]{serverUniqueID,String.valueOf(offlineItemType.ordinal()),String.valueOf(syncViewID)});
                }while(c.moveToNext());
            }
        }catch (Exception ex){
            ex.printStackTrace();
            // Returning from the catch still runs finally, which closes the cursor and the
            // database.
            return 0;
        }finally {
            if(c!=null)
                c.close();
            db.close();
        }
        return result;
    }
    private static String replacePathPrefix(String path, String oldPrefix, String newPrefix) {
        if (path == null || !path.startsWith(oldPrefix))
            return path;
        // A match counts only on a path boundary. With prefix "/a" and new prefix "/b": "/a"
        // becomes "/b" and "/a/x" becomes "/b/x", but "/ab" fails all three tests and is returned
        // as is. A prefix ending in "/" always counts as a boundary.
        if (path.length() == oldPrefix.length() || oldPrefix.endsWith("/") || path.charAt(oldPrefix.length()) == '/')
            return newPrefix + path.substring(oldPrefix.length());
        return path;
    }
    /**
     * Changes file_name only, on rows whose to_path equals directory, and leaves both paths as
     * they were. Returns the number of rows changed, or 0 if an exception is thrown.
     */
    @Deprecated
    public int renameFile(String serverUniqueID,String directory,String oldFileName,String newFileName,QCL_OfflineFileInfoDatabaseManager.SyncType offlineItemType){
        SQLiteDatabase db = getWritableDatabase();
        int result = 0;
        try{
            ContentValues updateValue = new ContentValues();
            updateValue.put(QCL_SyncedViewDatabase.COLUMNNAME_FILE_NAME,newFileName);
            result = db.update(QCL_SyncedViewDatabase.TABLENAME_SYNCED_VIEW_TABLE,updateValue,
                    QCL_SyncedViewDatabase.COLUMNNAME_SERVER_UNIQUEID+"=? and "+
                    QCL_SyncedViewDatabase.COLUMNNAME_FOLDER_SYNC+"=? and "+
                    QCL_SyncedViewDatabase.COLUMNNAME_TO_PATH+"=? and "+
                    QCL_SyncedViewDatabase.COLUMNNAME_FILE_NAME+"=?",new String[]{serverUniqueID,String.valueOf(offlineItemType.ordinal()),
                    directory,oldFileName});
        }catch (Exception ex){
            ex.printStackTrace();
        }finally {
            db.close();
        }
        return result;
    }
    /**
     * Rewrites file_name, from_path and to_path together on rows whose to_path equals oldFilePath
     * and whose file name equals oldFileName. Returns the number of rows changed, or 0 if an
     * exception is thrown.
     */
    public int renameFile(String serverUniqueID,String newFromPath,String oldFilePath,String newFilePath,String oldFileName,String newFileName,QCL_OfflineFileInfoDatabaseManager.SyncType offlineItemType){
        SQLiteDatabase db = getWritableDatabase();
        int result = 0;
        try{
            ContentValues updateValue = new ContentValues();
            updateValue.put(QCL_SyncedViewDatabase.COLUMNNAME_FILE_NAME,newFileName);
            updateValue.put(QCL_SyncedViewDatabase.COLUMNNAME_FROM_PATH,newFromPath);
            updateValue.put(QCL_SyncedViewDatabase.COLUMNNAME_TO_PATH,newFilePath);
            result = db.update(QCL_SyncedViewDatabase.TABLENAME_SYNCED_VIEW_TABLE,updateValue,
                    QCL_SyncedViewDatabase.COLUMNNAME_SERVER_UNIQUEID+"=? and "+
                    QCL_SyncedViewDatabase.COLUMNNAME_FOLDER_SYNC+"=? and "+
                    QCL_SyncedViewDatabase.COLUMNNAME_TO_PATH+"=? and "+
                    QCL_SyncedViewDatabase.COLUMNNAME_FILE_NAME+"=?",new String[]{serverUniqueID,String.valueOf(offlineItemType.ordinal()),
                            oldFilePath,oldFileName});
        }catch (Exception ex){
            ex.printStackTrace();
        }finally {
            db.close();
        }
        return result;
    }
}
