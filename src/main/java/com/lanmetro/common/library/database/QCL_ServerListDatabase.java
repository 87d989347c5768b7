/*
 * Carries the serverlist table through a schema upgrade in two steps that share one list of row
 * maps. beforeUpgradeVersion runs first: it reads every row into the list and then drops the
 * table. afterUpgradeVersion then recreates the table and inserts each saved row, matching values
 * by column name. Each step returns true only when it got through without an exception.
 */
package com.lanmetro.common.library.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Upgrade hooks of the serverlist table: before saves every row (all its columns) and drops the
 * table, after creates it with the current columns and writes the saved rows back; columns the
 * old table lacked get their defaults (0 for flags and numbers, "" for text).
 */
public class QCL_ServerListDatabase implements QCL_IDatabaseInterface {

    public static final String TABLENAME_SERVERLIST = "serverlist";
    /**
     * This is the current schema. Both steps run it with if not exists, so it does nothing when
     * the table is already there.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE if not exists serverlist (_id INTEGER primary key autoincrement, unique_id text not null, pair_id text, name text not null, hostip text not null, internetip text, localip text, mycloudnas text, ddns text, login_id text, login_password text, remember_password BOOLEAN not null,ssl_login BOOLEAN not null,port INTEGER not null,system_port INTEGER not null,system_ssl_port INTEGER not null,web_port INTEGER not null,web_ssl_port INTEGER not null,time_used DATETIME not null,webdav_port text, login_refresh text, song_cache_number text, photo_auto_upload_path text, nas_uid text, fw_version text, mac0 text, mac_list text, internal_http_port text, internal_https_port text, external_http_port text, external_https_port text, last_connect_address text, last_connect_port text, already_try_address_list text, connect_list text, last_connect_type text, remember_login_first_priority text, use_auto_port BOOLEAN not null,user_input_internal_port text, user_input_external_port text, user_input_port_mode INTEGER not null,model_name text, internal_model_name text, display_model_name text, is_qgenie BOOLEAN not null,is_guest_login BOOLEAN not null,is_google_account BOOLEAN not null,google_photo_url text, google_display_name text, google_given_name text, google_family_name text, login_first_priority text, unknown_domainip BOOLEAN not null, system_cmd_process_failed BOOLEAN not null, user_home BOOLEAN not null, qsync BOOLEAN not null, qsync_folder BOOLEAN not null, qsync_ver text, ssl_certificate_stored BOOLEAN not null, pair_status INTEGER not null, unpair_status INTEGER not null, need_to_update_pair_at_next_login BOOLEAN not null, qtoken text, group_uid text,tv_remote_devices BOOLEAN, is_openin_nas BOOLEAN not null, openin_upload_path text, has_ssl_login_pass BOOLEAN not null, NasUserUid text, is_newserver BOOLEAN not null, is_support_sleep_mode BOOLEAN not null, is_monitorfolder_nas BOOLEAN not null, monitorfolder_upload_path text, monitorfolder_upload_displaypath text, photo_auto_upload_displaypath text, openin_upload_displaypath text, cloud_qid text, cloud_device_id text, cloud_device_type INTEGER not null, cloud_access_token text, platform text, cloud_refresh_token text);";

    @Override
    public boolean beforeUpgradeVersion(SQLiteDatabase db, ArrayList<HashMap<String, Object>> arrayData) {
        boolean result = false;
        if (db != null && arrayData != null) {
            // Creating the table first lets the query below work even when no serverlist table
            // exists yet. In that case no rows are saved and the drop removes the empty table.
            db.execSQL(CREATE_TABLE_SQL);
            Cursor cursor = null;
            try {
                cursor = db.query(TABLENAME_SERVERLIST, null, null, null, null, null, null);
                while (cursor.moveToNext()) {
                    HashMap<String, Object> data = new HashMap<>();
                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        String column = cursor.getColumnName(i);
                        // The row id is left out so that rows get new ids on reinsertion. Null
                        // columns are left out too, so their key is absent from the map.
                        if (column.equals("_id") || cursor.isNull(i))
                            continue;
                        // Integer columns keep their type as Long. Every other column is read back
                        // as text.
                        data.put(column, cursor.getType(i) == Cursor.FIELD_TYPE_INTEGER ? (Object) cursor.getLong(i) : cursor.getString(i));
                    }
                    arrayData.add(data);
                }
                // The drop runs only after every row has been read. An exception before this point
                // leaves the table in place and returns false.
                db.execSQL("DROP TABLE IF EXISTS " + TABLENAME_SERVERLIST);
                result = true;
            } catch (Exception ex) {
                // Failures are logged, not thrown. arrayData may already hold some of the rows.
                DebugLog.log(ex);
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }
        return result;
    }

    @Override
    public boolean afterUpgradeVersion(SQLiteDatabase db, ArrayList<HashMap<String, Object>> arrayData) {
        boolean result = false;
        if (db != null && arrayData != null) {
            try {
                // Runs the current schema, so the new table has all of its columns whatever the
                // old table had.
                db.execSQL(CREATE_TABLE_SQL);
                HashMap<String, Boolean> columns = new HashMap<>();
                HashMap<String, String> types = new HashMap<>();
                Cursor info = db.rawQuery("PRAGMA table_info(" + TABLENAME_SERVERLIST + ")", null);
                try {
                    while (info.moveToNext()) {
                        String name = info.getString(info.getColumnIndex("name"));
                        // The notnull value is nonzero for columns declared not null, such as port
                        // or remember_password.
                        columns.put(name, info.getInt(info.getColumnIndex("notnull")) != 0);
                        types.put(name, info.getString(info.getColumnIndex("type")));
                    }
                } finally {
                    info.close();
                }
                // One insert per saved row. The list is only read, never cleared.
                for (HashMap<String, Object> data : arrayData) {
                    ContentValues values = new ContentValues();
                    // Walks the new table's columns, not the saved keys, so a saved column missing
                    // from the schema is dropped.
                    for (String column : columns.keySet()) {
                        if (column.equals("_id"))
                            continue;
                        Object value = data.get(column);
                        // Long values keep their type; any other saved value goes in as text.
                        if (value instanceof Long)
                            values.put(column, (Long) value);
                        else if (value != null)
                            values.put(column, value.toString());
                        else if (columns.get(column))
                            values.put(column, types.get(column).equalsIgnoreCase("text") ? "" : "0");
                    }
                    // SQLiteDatabase.insert reports a failure by returning -1 rather than
                    // throwing, so a rejected row is skipped and the loop goes on.
                    db.insert(TABLENAME_SERVERLIST, null, values);
                }
                // True once every row was tried, even if some inserts returned -1.
                result = true;
            } catch (Exception ex) {
                // An exception stops the loop, but rows inserted so far stay in the table.
                DebugLog.log(ex);
            }
        }
        return result;
    }
}
