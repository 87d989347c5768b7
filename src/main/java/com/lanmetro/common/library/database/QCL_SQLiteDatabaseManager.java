/*
 * Opens a per-app SQLite database through SQLiteOpenHelper, choosing the file name and schema
 * version from the package name returned by QCL_HelperUtil.getVlinkAppPackageName. The serverlist
 * table is created for every package, plus a set of extra tables chosen by package. The same
 * statements run in onCreate and again on each onOpen, so tables missing from an existing file are
 * added without a version bump. Open, close and the table-creating callbacks hold one static lock
 * shared by all instances. The open methods retry once after a failure instead of throwing, and
 * onUpgrade delegates to QCL_GlobalValueDatabase.
 */
package com.lanmetro.common.library.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanmetro.common.library.util.QCL_HelperUtil;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

public class QCL_SQLiteDatabaseManager extends SQLiteOpenHelper {
    private static final String TAG = "QCL_SQLiteDatabaseManager - ";
    /**
     * File names that getDefaultDatabaseName picks from by package name; any package it does not
     * list gets DATABASENAME_QNAP.
     */
    public static final String DATABASENAME_QFILE = "qfile_universal_db";
    public static final String DATABASENAME_QFILEHD = "qfilehd_db";
    public static final String DATABASENAME_QMUSIC = "qmusic_db";
    public static final String DATABASENAME_QMUSICHD = "qmusichd_db";
    public static final String DATABASENAME_QPHOTO = "qhoto_db";
    public static final String DATABASENAME_QPHOTOHD = "qhotohd_db";
    public static final String DATABASENAME_QVIDEO = "qvideo_db";
    public static final String DATABASENAME_QMANAGER = "qmanager_universal_db";
    public static final String DATABASENAME_QMANAGERHD = "qmanagerhd_db";
    public static final String DATABASENAME_QNAP = "qnap_db";
    public static final String DATABASENAME_QSYNC = "qsync_db";
    public static final String DATABASENAME_SYNCED_VIEW = "synced_view_db";
    public static final String DATABASENAME_QMEDIA = "qmedia_db";
    public static final String DATABASENAME_QVR = "qvr_db";
    public static final String DATABASENAME_QFILE_FUJITSU = "fujitsunasexplorer_universal_db";
    public static final String DATABASENAME_QFILE_GENERIC = "nasfileexplorer_universal_db";
    public static final String DATABASENAME_QMANAGER_FUJITSU = "fujitsunasmanager_universal_db";
    public static final String DATABASENAME_QMANAGER_GENERIC = "nassystemmanager_universal_db";
    public static final String DATABASENAME_DJ2 = "dj2_db";
    public static final String DATABASENAME_QMAIL = "qmail_db";
    public static final String DATABASENAME_QGET = "QG_db";
    /**
     * Schema versions handed to SQLiteOpenHelper. getDefaultDatabaseVersion returns
     * DATABASEVERSION_QGET only for the DATABASENAME_QGET file and DATABASEVERSION_QNAP for every
     * other name. Raising DATABASEVERSION_QNAP therefore triggers onUpgrade for each database
     * opened with that value.
     */
    public static final int DATABASEVERSION_QMAIL = 4;
    public static final int DATABASEVERSION_QGET = 12;
    public static final int DATABASEVERSION_QNAP = 4;
    /**
     * Set in the constructor; in this class it is only read there, to look up the package name.
     */
    protected Context mContext = null;
    /**
     * Read once in the constructor and compared case-insensitively in onCreate and onOpen to
     * decide which extra tables to create.
     */
    private String mAppPackageName = "";
    /**
     * Static, so every instance of this class shares one monitor, and open, close and table
     * creation on different helpers cannot overlap. It is a separate object from the lock in
     * QCL_SQLiteOpenHelperManager, so the two classes do not block each other.
     */
    protected static volatile Object mDatabaseLock = new Object();

    /**
     * SQLiteOpenHelper opens nothing here. The file is opened lazily by the first
     * getReadableDatabase or getWritableDatabase call, and that call can run onCreate, onUpgrade
     * and onOpen.
     */
    public QCL_SQLiteDatabaseManager(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        mContext = context;
        // Has to be set here, before any open, because onCreate and onOpen branch on it.
        mAppPackageName = QCL_HelperUtil.getVlinkAppPackageName(mContext);
    }

    /**
     * SQLiteOpenHelper calls this only when the file has no schema version yet. Each statement
     * uses "if not exists", so a table that already exists is left as it is, with its columns
     * unchanged.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        synchronized (mDatabaseLock) {
            // Runs for every package, before the branch below. Inserts into this table must supply
            // values for every "not null" column, including the BOOLEAN and INTEGER flags.
            db.execSQL("CREATE TABLE if not exists serverlist (_id INTEGER primary key autoincrement, unique_id text not null, pair_id text, name text not null, hostip text not null, internetip text, localip text, mycloudnas text, ddns text, login_id text, login_password text, remember_password BOOLEAN not null,ssl_login BOOLEAN not null,port INTEGER not null,system_port INTEGER not null,system_ssl_port INTEGER not null,web_port INTEGER not null,web_ssl_port INTEGER not null,time_used DATETIME not null,webdav_port text, login_refresh text, song_cache_number text, photo_auto_upload_path text, nas_uid text, fw_version text, mac0 text, mac_list text, internal_http_port text, internal_https_port text, external_http_port text, external_https_port text, last_connect_address text, last_connect_port text, already_try_address_list text, connect_list text, last_connect_type text, remember_login_first_priority text, use_auto_port BOOLEAN not null,user_input_internal_port text, user_input_external_port text, user_input_port_mode INTEGER not null,model_name text, internal_model_name text, display_model_name text, is_qgenie BOOLEAN not null,is_guest_login BOOLEAN not null,is_google_account BOOLEAN not null,google_photo_url text, google_display_name text, google_given_name text, google_family_name text, login_first_priority text, unknown_domainip BOOLEAN not null, system_cmd_process_failed BOOLEAN not null, user_home BOOLEAN not null, qsync BOOLEAN not null, qsync_folder BOOLEAN not null, qsync_ver text, ssl_certificate_stored BOOLEAN not null, pair_status INTEGER not null, unpair_status INTEGER not null, need_to_update_pair_at_next_login BOOLEAN not null, qtoken text, group_uid text,tv_remote_devices BOOLEAN, is_openin_nas BOOLEAN not null, openin_upload_path text, has_ssl_login_pass BOOLEAN not null, NasUserUid text, is_newserver BOOLEAN not null, is_support_sleep_mode BOOLEAN not null, is_monitorfolder_nas BOOLEAN not null, monitorfolder_upload_path text, monitorfolder_upload_displaypath text, photo_auto_upload_displaypath text, openin_upload_displaypath text, cloud_qid text, cloud_device_id text, cloud_device_type INTEGER not null, cloud_access_token text, platform text, cloud_refresh_token text);");
            // At most one branch runs, matched case-insensitively. The first and last branches
            // share autouploadalbumtable and QsyncServer, and the first also adds cachefilelist. A
            // package matching none of the branches gets only serverlist.
            if (mAppPackageName.equalsIgnoreCase("com.zendavel.qfile")) {
                db.execSQL("CREATE TABLE if not exists autouploadalbumtable (_id INTEGER primary key autoincrement, time_used DATETIME not null, display_name text not null, bucket_id text, album_id text);");
                db.execSQL("CREATE TABLE if not exists QsyncServer (_id INTEGER primary key autoincrement, QsyncServerID text not null, time_used DATETIME not null);");
                db.execSQL("CREATE TABLE if not exists cachefilelist (_id INTEGER primary key autoincrement, server_uniqueid text not null, file_name text not null, nas_file_time text not null, cache_file_time text not null);");
            } else if (mAppPackageName.equalsIgnoreCase("com.zendavel.qmusic")) {
                db.execSQL("CREATE TABLE if not exists fileinfolist (_id INTEGER primary key autoincrement, server_id text not null, FileName text not null, FileType text not null, Extension text not null, LinkID text, SongID text, ImagePath text, audio_playtime text, Title text, Artist text, Album text, Tracknumber text, Genre text,Year text,favorite text,time_used DATETIME not null);");
            } else if (mAppPackageName.equalsIgnoreCase("com.zendavel.qphoto") || mAppPackageName.equalsIgnoreCase("com.zendavel.qphotohd")) {
                db.execSQL("CREATE TABLE if not exists bgmList (_id INTEGER primary key autoincrement, Name text not null, Path text not null );");
            } else if (mAppPackageName.equalsIgnoreCase("com.zendavel.qsync")) {
                db.execSQL("CREATE TABLE if not exists autouploadalbumtable (_id INTEGER primary key autoincrement, time_used DATETIME not null, display_name text not null, bucket_id text, album_id text);");
                db.execSQL("CREATE TABLE if not exists QsyncServer (_id INTEGER primary key autoincrement, QsyncServerID text not null, time_used DATETIME not null);");
            }
            return;
        }
    }

    /**
     * SQLiteOpenHelper calls this on every open, after onCreate or onUpgrade when those run. It
     * executes inside getReadableDatabase or getWritableDatabase, which already hold
     * mDatabaseLock; Java monitors are reentrant, so the synchronized block below does not
     * deadlock.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        synchronized (mDatabaseLock) {
            super.onOpen(db);
            // Repeats the onCreate statement. Because "if not exists" skips an existing table,
            // changing its columns affects only files where serverlist is not there yet.
            db.execSQL("CREATE TABLE if not exists serverlist (_id INTEGER primary key autoincrement, unique_id text not null, pair_id text, name text not null, hostip text not null, internetip text, localip text, mycloudnas text, ddns text, login_id text, login_password text, remember_password BOOLEAN not null,ssl_login BOOLEAN not null,port INTEGER not null,system_port INTEGER not null,system_ssl_port INTEGER not null,web_port INTEGER not null,web_ssl_port INTEGER not null,time_used DATETIME not null,webdav_port text, login_refresh text, song_cache_number text, photo_auto_upload_path text, nas_uid text, fw_version text, mac0 text, mac_list text, internal_http_port text, internal_https_port text, external_http_port text, external_https_port text, last_connect_address text, last_connect_port text, already_try_address_list text, connect_list text, last_connect_type text, remember_login_first_priority text, use_auto_port BOOLEAN not null,user_input_internal_port text, user_input_external_port text, user_input_port_mode INTEGER not null,model_name text, internal_model_name text, display_model_name text, is_qgenie BOOLEAN not null,is_guest_login BOOLEAN not null,is_google_account BOOLEAN not null,google_photo_url text, google_display_name text, google_given_name text, google_family_name text, login_first_priority text, unknown_domainip BOOLEAN not null, system_cmd_process_failed BOOLEAN not null, user_home BOOLEAN not null, qsync BOOLEAN not null, qsync_folder BOOLEAN not null, qsync_ver text, ssl_certificate_stored BOOLEAN not null, pair_status INTEGER not null, unpair_status INTEGER not null, need_to_update_pair_at_next_login BOOLEAN not null, qtoken text, group_uid text,tv_remote_devices BOOLEAN, is_openin_nas BOOLEAN not null, openin_upload_path text, has_ssl_login_pass BOOLEAN not null, NasUserUid text, is_newserver BOOLEAN not null, is_support_sleep_mode BOOLEAN not null, is_monitorfolder_nas BOOLEAN not null, monitorfolder_upload_path text, monitorfolder_upload_displaypath text, photo_auto_upload_displaypath text, openin_upload_displaypath text, cloud_qid text, cloud_device_id text, cloud_device_type INTEGER not null, cloud_access_token text, platform text, cloud_refresh_token text);");
            // Like onCreate, this branch ensures QsyncServer for com.zendavel.qfile, so a qfile
            // database created before that table existed still gets it.
            if (mAppPackageName.equalsIgnoreCase("com.zendavel.qfile")) {
                db.execSQL("CREATE TABLE if not exists autouploadalbumtable (_id INTEGER primary key autoincrement, time_used DATETIME not null, display_name text not null, bucket_id text, album_id text);");
                db.execSQL("CREATE TABLE if not exists QsyncServer (_id INTEGER primary key autoincrement, QsyncServerID text not null, time_used DATETIME not null);");
                db.execSQL("CREATE TABLE if not exists cachefilelist (_id INTEGER primary key autoincrement, server_uniqueid text not null, file_name text not null, nas_file_time text not null, cache_file_time text not null);");
            } else if (mAppPackageName.equalsIgnoreCase("com.zendavel.qmusic")) {
                db.execSQL("CREATE TABLE if not exists fileinfolist (_id INTEGER primary key autoincrement, server_id text not null, FileName text not null, FileType text not null, Extension text not null, LinkID text, SongID text, ImagePath text, audio_playtime text, Title text, Artist text, Album text, Tracknumber text, Genre text,Year text,favorite text,time_used DATETIME not null);");
            } else if (mAppPackageName.equalsIgnoreCase("com.zendavel.qphoto") || mAppPackageName.equalsIgnoreCase("com.zendavel.qphotohd")) {
                db.execSQL("CREATE TABLE if not exists bgmList (_id INTEGER primary key autoincrement, Name text not null, Path text not null );");
            } else if (mAppPackageName.equalsIgnoreCase("com.zendavel.qsync")) {
                db.execSQL("CREATE TABLE if not exists autouploadalbumtable (_id INTEGER primary key autoincrement, time_used DATETIME not null, display_name text not null, bucket_id text, album_id text);");
                db.execSQL("CREATE TABLE if not exists QsyncServer (_id INTEGER primary key autoincrement, QsyncServerID text not null, time_used DATETIME not null);");
            }
            return;
        }
    }

    /**
     * Takes the instance monitor and then the static lock, in the same order as the open methods.
     * Closing therefore cannot interleave with an open on this helper, or with an open or close on
     * another instance.
     */
    @Override
    public synchronized void close() {
        synchronized (mDatabaseLock) {
            super.close();
        }
    }

    /**
     * SQLiteOpenHelper calls this inside the opening transaction when the stored version is lower
     * than the constructor's. It therefore already runs under mDatabaseLock, held by the open
     * method.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < newVersion) {
            // The same list instance is passed to both calls, so whatever beforeUpgradeVersion
            // adds to it is what afterUpgradeVersion receives. afterUpgradeVersion is skipped when
            // the first call returns false.
            QCL_GlobalValueDatabase globalValueDatabase = new QCL_GlobalValueDatabase();
            ArrayList<HashMap<String, Object>> globalValueData = new ArrayList<>();
            if (globalValueDatabase.beforeUpgradeVersion(db, globalValueData)) {
                globalValueDatabase.afterUpgradeVersion(db, globalValueData);
            }
        }
    }

    /**
     * Returns null instead of throwing when both the first attempt and the single retry fail, so
     * callers have to check the result.
     */
    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        SQLiteDatabase oDB = null;
        synchronized (mDatabaseLock) {
            try {
                oDB = super.getReadableDatabase();
            } catch (Exception e) {
                DebugLog.log(e);
                // The exception message is matched as text. If it names
                // DatabaseObjectNotClosedException, the helper closes its cached database before
                // retrying; otherwise it retries with that database left open.
                String ErrorStr = e.getMessage();
                DebugLog.log(TAG + "Exception handle - getReadableDatabase again");
                try {
                    if (ErrorStr.contains("DatabaseObjectNotClosedException"))
                        super.close();
                    // This is the only retry. An exception here is logged and oDB stays null.
                    oDB = super.getReadableDatabase();
                } catch (Exception e2) {
                    DebugLog.log(e2);
                }
            }
            return oDB;
        }
    }

    /**
     * Follows the same single-retry and null-on-double-failure path as getReadableDatabase, but
     * for the writable open.
     */
    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase oDB = null;
        synchronized (mDatabaseLock) {
            try {
                oDB = super.getWritableDatabase();
            } catch (Exception e) {
                DebugLog.log(e);
                String ErrorStr = e.getMessage();
                DebugLog.log(TAG + "Exception handle - getWritableDatabase again");
                try {
                    if (ErrorStr.contains("DatabaseObjectNotClosedException"))
                        super.close();
                    // This is the only retry. An exception here is logged and the method returns
                    // null.
                    oDB = super.getWritableDatabase();
                } catch (Exception e2) {
                    DebugLog.log(e2);
                }
            }
            return oDB;
        }
    }

    /**
     * Compares the package name case-insensitively against a fixed list, top to bottom, and
     * returns the constant of the first match. The package name is fetched again for each
     * comparison, up to once per branch.
     */
    public static String getDefaultDatabaseName(Context context) {
        String strDataBaseName;
        if (QCL_HelperUtil.getVlinkAppPackageName(context).equalsIgnoreCase("com.zendavel.qmusic")) {
            strDataBaseName = QCL_SQLiteDatabaseManager.DATABASENAME_QMUSIC;
        } else if (QCL_HelperUtil.getVlinkAppPackageName(context).equalsIgnoreCase("com.zendavel.qphoto")) {
            strDataBaseName = QCL_SQLiteDatabaseManager.DATABASENAME_QPHOTO;
        } else if (QCL_HelperUtil.getVlinkAppPackageName(context).equalsIgnoreCase("com.zendavel.qvideo")) {
            strDataBaseName = QCL_SQLiteDatabaseManager.DATABASENAME_QVIDEO;
        } else if (QCL_HelperUtil.getVlinkAppPackageName(context).equalsIgnoreCase("com.zendavel.qphotohd")) {
            strDataBaseName = QCL_SQLiteDatabaseManager.DATABASENAME_QPHOTOHD;
        } else if (QCL_HelperUtil.getVlinkAppPackageName(context).equalsIgnoreCase("com.zendavel.qmanager")) {
            strDataBaseName = QCL_SQLiteDatabaseManager.DATABASENAME_QMANAGER;
        } else if (QCL_HelperUtil.getVlinkAppPackageName(context).equalsIgnoreCase("com.fujitsu.fujitsumanager")) {
            strDataBaseName = QCL_SQLiteDatabaseManager.DATABASENAME_QMANAGER_FUJITSU;
        } else if (QCL_HelperUtil.getVlinkAppPackageName(context).equalsIgnoreCase("com.mynasapp.genericqmanager")) {
            strDataBaseName = QCL_SQLiteDatabaseManager.DATABASENAME_QMANAGER_GENERIC;
        } else if (QCL_HelperUtil.getVlinkAppPackageName(context).equalsIgnoreCase("com.zendavel.qmanagerhd")) {
            strDataBaseName = QCL_SQLiteDatabaseManager.DATABASENAME_QMANAGERHD;
        } else if (QCL_HelperUtil.getVlinkAppPackageName(context).equalsIgnoreCase("com.zendavel.qsync")) {
            strDataBaseName = QCL_SQLiteDatabaseManager.DATABASENAME_QSYNC;
        } else if (QCL_HelperUtil.getVlinkAppPackageName(context).equalsIgnoreCase("com.zendavel.qfile")) {
            strDataBaseName = QCL_SQLiteDatabaseManager.DATABASENAME_QFILE;
        } else if (QCL_HelperUtil.getVlinkAppPackageName(context).equalsIgnoreCase("com.fujitsu.nasexplorer")) {
            strDataBaseName = QCL_SQLiteDatabaseManager.DATABASENAME_QFILE_FUJITSU;
        } else if (QCL_HelperUtil.getVlinkAppPackageName(context).equalsIgnoreCase("com.mynasapp.genericqfile")) {
            strDataBaseName = QCL_SQLiteDatabaseManager.DATABASENAME_QFILE_GENERIC;
        } else if (QCL_HelperUtil.getVlinkAppPackageName(context).equalsIgnoreCase("com.zendavel.qmail")) {
            strDataBaseName = QCL_SQLiteDatabaseManager.DATABASENAME_QMAIL;
        } else if (QCL_HelperUtil.getVlinkAppPackageName(context).equalsIgnoreCase("com.zendavel.qmedia")) {
            strDataBaseName = QCL_SQLiteDatabaseManager.DATABASENAME_QMEDIA;
        } else if (QCL_HelperUtil.getVlinkAppPackageName(context).equalsIgnoreCase("com.zendavel.com.qgetpro")) {
            strDataBaseName = QCL_SQLiteDatabaseManager.DATABASENAME_QGET;
        } else if (QCL_HelperUtil.getVlinkAppPackageName(context).equalsIgnoreCase("com.zendavel.qvrproclient")) {
            strDataBaseName = QCL_SQLiteDatabaseManager.DATABASENAME_QVR;
        } else {
            strDataBaseName = QCL_SQLiteDatabaseManager.DATABASENAME_QNAP;
        }

        return strDataBaseName;
    }

    /**
     * Derives the version from the chosen name. A package mapped to DATABASENAME_QGET gets 12, and
     * every other package, including unlisted ones that fall back to DATABASENAME_QNAP, gets 4.
     */
    public static int getDefaultDatabaseVersion(Context context) {
        int iVersionCode;
        if (getDefaultDatabaseName(context).equalsIgnoreCase(QCL_SQLiteDatabaseManager.DATABASENAME_QGET)) {
            iVersionCode = DATABASEVERSION_QGET;
        } else {
            iVersionCode = DATABASEVERSION_QNAP;
        }

        return iVersionCode;
    }
}
