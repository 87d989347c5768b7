package com.lanmetro.common.library.database;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QCL_QsyncLogDatabaseTest {

    @Test
    public void tableFromCreateSqlKeepsRowsAndDefaultsIsFolder() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL(QCL_QsyncLogDatabase.CREATE_TABLE_SQL);
        ContentValues values = new ContentValues();
        values.put(QCL_QsyncLogDatabase.COLUMNNAME_USER, "admin");
        values.put(QCL_QsyncLogDatabase.COLUMNNAME_FILEPATH, "/Public/a.mp4");
        db.insert(QCL_QsyncLogDatabase.TABLENAME, null, values);

        Cursor cursor = db.query(QCL_QsyncLogDatabase.TABLENAME, null, null, null, null, null, null);
        cursor.moveToFirst();
        assertEquals(1, cursor.getCount());
        assertEquals("/Public/a.mp4", cursor.getString(cursor.getColumnIndex(QCL_QsyncLogDatabase.COLUMNNAME_FILEPATH)));
        assertEquals(0, cursor.getInt(cursor.getColumnIndex(QCL_QsyncLogDatabase.COLUMNNAME_IS_FOLDER)));
        cursor.close();
        db.close();
    }
}
