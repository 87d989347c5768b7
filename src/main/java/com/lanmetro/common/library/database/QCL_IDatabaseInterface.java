/*
 * Contract for a table migration: beforeUpgradeVersion saves rows into the list, and
 * afterUpgradeVersion restores them into the rebuilt table.
 */
package com.lanmetro.common.library.database;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

public interface QCL_IDatabaseInterface {
    boolean beforeUpgradeVersion(SQLiteDatabase db, ArrayList<HashMap<String, Object>> dataArray);

    boolean afterUpgradeVersion(SQLiteDatabase db, ArrayList<HashMap<String, Object>> dataArray);
}
