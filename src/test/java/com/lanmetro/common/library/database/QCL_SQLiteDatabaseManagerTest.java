/*
 * Robolectric tests for the SQLite stores. They cover the globals, server list and download
 * managers sharing one database, the server list rebuilding an older table when a row is inserted,
 * and the offline file store treating a folder path as a whole path rather than a prefix. Stored
 * values are read back through newly made manager instances, so each assertion depends on what was
 * written to the database.
 */
package com.lanmetro.common.library.database;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The plain Application stands in for the app's own application class during these tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QCL_SQLiteDatabaseManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void storesCreateTheirTablesAndKeepRowsAcrossInstances() {
        assertEquals("qnap_db", QCL_SQLiteDatabaseManager.getDefaultDatabaseName(context));

        // the app's own database: global values first, then the server list beside them
        String dj2 = QCL_SQLiteDatabaseManager.DATABASENAME_DJ2;
        // The global values are written, the manager is closed, and a new instance reads them
        // back.
        QCL_GlobalValueDatabaseManager globals = new QCL_GlobalValueDatabaseManager(context, dj2, null, 4);
        globals.initGlobalTableValue();
        // The 12 is a stored value that getDatabaseVersion returns; it differs from the 4 given to
        // the constructor, which is why the assertion can tell them apart.
        globals.updateDatabaseVersion(12);
        globals.close();
        assertEquals(12, new QCL_GlobalValueDatabaseManager(context, dj2, null, 4).getDatabaseVersion());

        // The server list lives in the same DJ2 database as the globals, so here two managers
        // share one file.
        QCL_ServerListDatabaseManager servers = new QCL_ServerListDatabaseManager(context, dj2, null, 4);
        servers.insert(serverRow("uid-1", "Office NAS"));
        servers.close();
        assertEquals(1, new QCL_ServerListDatabaseManager(context, dj2, null, 4).getServerListDataCount());

        QCL_DownloadDatabaseManager downloads = new QCL_DownloadDatabaseManager(context);
        ContentValues download = new ContentValues();
        download.put("server_id", "uid-1");
        download.put("source_file_name", "show.mp4");
        downloads.insert(download);
        // A query by server id finds the single download row inserted under that id.
        Cursor cursor = new QCL_DownloadDatabaseManager(context).query("uid-1");
        assertEquals(1, cursor.getCount());
        cursor.close();
    }

    /** A row written into an older serverlist table (fewer columns) rebuilds it and keeps the old rows. */
    @Test
    public void insertIntoOldServerListTableRebuildsItKeepingOldRows() {
        // The old table is created directly in the default database with only six columns and one
        // row.
        SQLiteDatabase old = context.openOrCreateDatabase(QCL_SQLiteDatabaseManager.getDefaultDatabaseName(context), 0, null);
        old.execSQL("CREATE TABLE serverlist (_id INTEGER primary key autoincrement, unique_id text not null, "
                + "name text not null, hostip text not null, port INTEGER not null, time_used DATETIME not null)");
        old.execSQL("INSERT INTO serverlist (unique_id, name, hostip, port, time_used) VALUES ('old-1', 'Old NAS', '10.0.0.2', 8080, '2020-01-01 00:00:00.000')");
        // The stored version is set to the current one, so the table is not rebuilt because of a
        // version mismatch.
        old.setVersion(QCL_SQLiteDatabaseManager.DATABASEVERSION_QNAP);
        old.close();

        QCL_ServerListDatabaseManager servers = new QCL_ServerListDatabaseManager(context);
        // A full current row is inserted into a table that lacks most of its columns.
        servers.insert(serverRow("new-1", "New NAS"));

        Cursor cursor = new QCL_ServerListDatabaseManager(context).query("old-1");
        cursor.moveToFirst();
        // The old row keeps its values, and is_qgenie, a column the old table never had, reads 0.
        assertEquals("10.0.0.2", cursor.getString(cursor.getColumnIndex("hostip")));
        assertEquals(8080, cursor.getInt(cursor.getColumnIndex("port")));
        assertEquals(0, cursor.getInt(cursor.getColumnIndex("is_qgenie")));
        cursor.close();
        // Two rows: the old one plus the new one.
        assertEquals(2, new QCL_ServerListDatabaseManager(context).getServerListDataCount());
    }

    /** Deleting a synced folder keeps the rows of a sibling folder whose name starts the same. */
    @Test
    public void offlineFolderDeleteKeepsSiblingFolder() {
        QCL_OfflineFileInfoDatabaseManager offline = new QCL_OfflineFileInfoDatabaseManager(context);
        // "news" and "newsroom" share a prefix, so matching by prefix would touch both folders.
        offline.insert(offlineRow("show.mp4", "/sdcard/Qsync/news", "nas-1"));
        offline.insert(offlineRow("talk.mp4", "/sdcard/Qsync/newsroom", "nas-1"));

        // Exactly one row is deleted, and the newsroom row is still counted for nas-1 and user-1.
        assertEquals(1, offline.deleteByLocalPath(true, "nas-1", "user-1", "/sdcard/Qsync/news", null));
        assertEquals(1, offline.getCount("nas-1", "user-1"));
    }

    /** Renaming a synced folder rewrites the paths below it and leaves a sibling folder's paths alone. */
    @Test
    public void offlineFolderRenameLeavesSiblingFolder() {
        QCL_OfflineFileInfoDatabaseManager offline = new QCL_OfflineFileInfoDatabaseManager(context);
        offline.insert(offlineRow("show.mp4", "/sdcard/Qsync/news", "nas-1"));
        offline.insert(offlineRow("talk.mp4", "/sdcard/Qsync/newsroom", "nas-1"));

        // Only the "news" row takes the new path; the next assertions rely on queryAll returning
        // rows in insertion order.
        offline.renameDirectory("nas-1", "/sdcard/Qsync/news", "/sdcard/Qsync/daily",
                QCL_OfflineFileInfoDatabaseManager.SyncType.FOLDER_SYNC);

        Cursor cursor = offline.queryAll();
        cursor.moveToFirst();
        assertEquals("/sdcard/Qsync/daily", cursor.getString(cursor.getColumnIndex("to_path")));
        cursor.moveToNext();
        assertEquals("/sdcard/Qsync/newsroom", cursor.getString(cursor.getColumnIndex("to_path")));
        cursor.close();
    }

    /**
     * The user id is fixed as "user-1" to match the ids the tests pass, and the sync type is
     * stored as its enum ordinal.
     */
    private static ContentValues offlineRow(String fileName, String toPath, String nasUid) {
        ContentValues values = new ContentValues();
        values.put("server_unique_id", nasUid);
        values.put("file_name", fileName);
        values.put("extension", "mp4");
        values.put("from_path", "/Qsync/");
        values.put("to_path", toPath);
        values.put("nas_uid", nasUid);
        values.put("NasUserUid", "user-1");
        values.put("folder_sync_type", QCL_OfflineFileInfoDatabaseManager.SyncType.FOLDER_SYNC.ordinal());
        return values;
    }

    /** A full serverlist row: every not-null column of the current table gets a value. */
    private static ContentValues serverRow(String uniqueId, String name) {
        ContentValues values = new ContentValues();
        // SQLiteDatabase.create(null) makes a throwaway in-memory database that exists only to
        // read the current serverlist schema.
        SQLiteDatabase schema = SQLiteDatabase.create(null);
        schema.execSQL(QCL_ServerListDatabase.CREATE_TABLE_SQL);
        Cursor info = schema.rawQuery("PRAGMA table_info(serverlist)", null);
        while (info.moveToNext()) {
            // Each not-null column gets a placeholder 0, so the insert meets every constraint
            // whatever columns the schema gains.
            if (info.getInt(info.getColumnIndex("notnull")) != 0)
                values.put(info.getString(info.getColumnIndex("name")), 0);
        }
        info.close();
        schema.close();
        // The identifying columns then overwrite their placeholders.
        values.put("unique_id", uniqueId);
        values.put("name", name);
        values.put("hostip", "127.0.0.1");
        values.put("port", 8080);
        return values;
    }
}
