/*
 * Declares the hooks an upgrade uses: one fills a caller-owned list of row maps before a schema
 * change, the other restores from it afterwards.
 */
package com.lanmetro.sqldatabase;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

public interface DatabaseInterface {


    boolean beforeUpgradeVersion(SQLiteDatabase db, ArrayList<HashMap<String, Object>> arrayData);

    boolean afterUpgradeVersion(SQLiteDatabase db, ArrayList<HashMap<String, Object>> arrayData);

}
