package com.lanmetro.common.library.database.base;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanmetro.common.library.database.QCL_SQLiteDatabaseManager;
import com.lanmetro.debugtools.DebugLog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Base database manager with shared query helpers for sync tables.
 */
public abstract class QCL_QsyncBaseDatabase extends QCL_SQLiteDatabaseManager {

    public QCL_QsyncBaseDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory,int version) {
        super(context, name, factory, version);
    }

    /**
     * Each sync table supplies its own table and column names so the shared queries below can
     * build their SQL from them.
     */
    public abstract  static class QCL_QsyncBaseDatabaseColumn {
        protected abstract String getTableName();
        protected abstract String getCOLUMNNAME_FILE_NAME();
        protected abstract String getCOLUMNNAME_FROM_PATH();
        protected abstract String getCOLUMNNAME_SERVER_UNIQUEID();
        protected abstract String getCOLUMNNAME_NASUID();
        protected abstract String getCOLUMNNAME_NAS_USER_ID();
    }

    /**
     * Returns every row sorted by file name ascending; the caller owns and must close the cursor.
     */
    protected Cursor basequeryAll(QCL_QsyncBaseDatabaseColumn tableEntry)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        return db.query(tableEntry.getTableName(),
                null,
                null, //Columns for the "where" clause
                null, // Values for the "where" clause
                null,        // columns to group by
                null,        // columns to filter by row groups
                tableEntry.getCOLUMNNAME_FILE_NAME() + " ASC");
    }

    /**
     * If both nasUid and nas_user_id are null, every row comes back; otherwise all four values are
     * required in the filter, so a null in either one yields no rows. Returns null if the query
     * throws.
     */
    protected Cursor basequery(QCL_QsyncBaseDatabaseColumn tableEntry,String nasUid,String nas_user_id,String fromPath,String fileName)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            if (nasUid == null && nas_user_id == null) {
                cursor = db.query(tableEntry.getTableName(),
                        null,
                        null, //Columns for the "where" clause
                        null, // Values for the "where" clause
                        null,        // columns to group by
                        null,        // columns to filter by row groups
                        tableEntry.getCOLUMNNAME_FILE_NAME() + " ASC");
            } else {
                // Column names are formatted into the SQL text while values go in as bound
                // arguments, so the getters must return plain column names.
                cursor = db.query(tableEntry.getTableName(),
                        null,
                        String.format("%s=? and %s=? and %s=? and %s=?", tableEntry.getCOLUMNNAME_NASUID(), tableEntry.getCOLUMNNAME_NAS_USER_ID(), tableEntry.getCOLUMNNAME_FILE_NAME(), tableEntry.getCOLUMNNAME_FROM_PATH()), //Columns for the "where" clause
                        new String[]{nasUid, nas_user_id, fileName, fromPath}, // Values for the "where" clause
                        null,        // columns to group by
                        null,        // columns to filter by row groups
                        tableEntry.getCOLUMNNAME_FILE_NAME() + " ASC"
                );
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return cursor;
    }

    /**
     * True only when at least one matching row exists; false when none match or the query throws.
     * With both nasUid and nas_user_id null, serverUniqueId is ignored and any row in the table
     * counts.
     */
    protected boolean basequeryFileExist(QCL_QsyncBaseDatabaseColumn tableEntry,String serverUniqueId,String nasUid,String nas_user_id,String fromPath,String fileName)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        int count = -1;
        try {
            if (nasUid == null && nas_user_id == null) {
                cursor = db.query(tableEntry.getTableName(),
                        null,
                        null, //Columns for the "where" clause
                        null, // Values for the "where" clause
                        null,        // columns to group by
                        null,        // columns to filter by row groups
                        tableEntry.getCOLUMNNAME_FILE_NAME() + " ASC");
            } else {
                cursor = db.query(tableEntry.getTableName(),
                        null,
                        String.format("%s=? and %s=? and %s=? and %s=? and %s=?",
                                tableEntry.getCOLUMNNAME_SERVER_UNIQUEID(),tableEntry.getCOLUMNNAME_NASUID(), tableEntry.getCOLUMNNAME_NAS_USER_ID(), tableEntry.getCOLUMNNAME_FILE_NAME(), tableEntry.getCOLUMNNAME_FROM_PATH()), //Columns for the "where" clause
                        new String[]{serverUniqueId,nasUid, nas_user_id, fileName, fromPath}, // Values for the "where" clause
                        null,        // columns to group by
                        null,        // columns to filter by row groups
                        tableEntry.getCOLUMNNAME_FILE_NAME() + " ASC"
                );
            }
            if (cursor != null) {
                count = cursor.getCount();
            }
        } catch (Exception e) {
            DebugLog.log(e);
            return false;
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return count >0;
    }

    /**
     * Local time as "yyyy-MM-dd HH:mm:ss"; final so every sync table writes timestamps in one
     * format.
     */
    protected final String getDateTimeNow()
    {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        return dateFormat.format(date);
    }

}
