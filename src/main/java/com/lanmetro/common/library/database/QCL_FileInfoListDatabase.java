/*
 * Describes the fileinfolist table, which holds one row per file per server with its name, type,
 * media tags, favorite flag and last-use time, and carries its rows across a schema change.
 * beforeUpgradeVersion copies every row into the caller's list as column-name to String maps and
 * then drops the table. afterUpgradeVersion reads that same list back and inserts one row per map.
 * The list is the only state the two methods share, so they must run in that order with the same
 * list instance, and the table must exist again before the second call.
 */
package com.lanmetro.common.library.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The column-name constants are public so that QCL_FileInfoListDatabaseManager builds its where
 * clauses from the same strings this schema uses.
 */
public class QCL_FileInfoListDatabase implements QCL_IDatabaseInterface {

    public final static String TABLENAME_FILEINFOTABLE = "fileinfolist";

    public final static String COLUMNNAME_ID                    = "_id";
    public final static String COLUMNNAME_SERVER_ID             = "server_id";
    public final static String COLUMNNAME_FILE_NAME             = "FileName";
    public final static String COLUMNNAME_FILE_TYPE             = "FileType";
    public final static String COLUMNNAME_EXTENSION             = "Extension";
    public final static String COLUMNNAME_LINK_ID               = "LinkID";
    public final static String COLUMNNAME_SONG_ID               = "SongID";
    public final static String COLUMNNAME_IMAGE_PATH            = "ImagePath";
    public final static String COLUMNNAME_AUDIO_PLAYTIME        = "audio_playtime";
    public final static String COLUMNNAME_TITLE                 = "Title";
    public final static String COLUMNNAME_ARTIST                = "Artist";
    public final static String COLUMNNAME_ALBUM                 = "Album";
    public final static String COLUMNNAME_TRACK_NUMBER          = "Tracknumber";
    public final static String COLUMNNAME_GENRE                 = "Genre";
    public final static String COLUMNNAME_YEAR                  = "Year";
    public final static String COLUMNNAME_FAVORITE              = "favorite";
    public final static String COLUMNNAME_TIMEUSED              = "time_used";

    /**
     * server_id, FileName, FileType, Extension and time_used are NOT NULL, so any insert must
     * supply all five; every other column may be left empty.
     */
    public final static String CREATE_TABLE_SQL = "CREATE TABLE if not exists " + TABLENAME_FILEINFOTABLE +
            " (" + COLUMNNAME_ID + " INTEGER primary key autoincrement, " +
            COLUMNNAME_SERVER_ID + " text not null, " +
            COLUMNNAME_FILE_NAME + " text not null, "+
            COLUMNNAME_FILE_TYPE + " text not null, "+
            COLUMNNAME_EXTENSION + " text not null, "+
            COLUMNNAME_LINK_ID + " text, "+
            COLUMNNAME_SONG_ID + " text, " +
            COLUMNNAME_IMAGE_PATH + " text, "+
            COLUMNNAME_AUDIO_PLAYTIME + " text, "+
            COLUMNNAME_TITLE + " text, "+
            COLUMNNAME_ARTIST + " text, "+
            COLUMNNAME_ALBUM + " text, "+
            COLUMNNAME_TRACK_NUMBER + " text, "+
            COLUMNNAME_GENRE + " text,"+
            COLUMNNAME_YEAR+" text,"+
            COLUMNNAME_FAVORITE+" text,"+
            COLUMNNAME_TIMEUSED + " DATETIME not null);";

    /**
     * The class keeps no fields, so one instance can serve any database passed to its methods.
     */
    public QCL_FileInfoListDatabase() {
    }

    @Override
    public boolean beforeUpgradeVersion(SQLiteDatabase database, ArrayList<HashMap<String, Object>> data) {
        Cursor cursor = null;
        boolean result = false;

        // With no database or no list to fill, nothing is read or dropped.
        if(database == null || data == null) {
            return result;
        }

        try {
            // Rows are read newest time_used first, so the list, and the order rows are reinserted
            // later, follows that order.
            cursor = database.query(TABLENAME_FILEINFOTABLE, null, null, null, null, null, COLUMNNAME_TIMEUSED + " DESC");
            // An empty table skips the loop but still reaches the DROP, returning true with
            // nothing added to data.
            if(cursor != null && cursor.moveToFirst()) {
                do {
                    HashMap<String, Object> attribute = new HashMap<>();
                    // Every column is read as a string without checking getColumnIndex; if an
                    // older table lacks one of these columns the index is -1, getString throws,
                    // and the method returns false before reaching the DROP.
                    String serverId = cursor.getString(cursor.getColumnIndex(COLUMNNAME_SERVER_ID));
                    attribute.put(COLUMNNAME_SERVER_ID, serverId);
                    String filename = cursor.getString(cursor.getColumnIndex(COLUMNNAME_FILE_NAME));
                    attribute.put(COLUMNNAME_FILE_NAME, filename);
                    String fileType = cursor.getString(cursor.getColumnIndex(COLUMNNAME_FILE_TYPE));
                    attribute.put(COLUMNNAME_FILE_TYPE, fileType);
                    String extension = cursor.getString(cursor.getColumnIndex(COLUMNNAME_EXTENSION));
                    attribute.put(COLUMNNAME_EXTENSION, extension);
                    String linkId = cursor.getString(cursor.getColumnIndex(COLUMNNAME_LINK_ID));
                    attribute.put(COLUMNNAME_LINK_ID, linkId);
                    String songId = cursor.getString(cursor.getColumnIndex(COLUMNNAME_SONG_ID));
                    attribute.put(COLUMNNAME_SONG_ID, songId);
                    String imagePath = cursor.getString(cursor.getColumnIndex(COLUMNNAME_IMAGE_PATH));
                    attribute.put(COLUMNNAME_IMAGE_PATH, imagePath);
                    String audioPlaytime = cursor.getString(cursor.getColumnIndex(COLUMNNAME_AUDIO_PLAYTIME));
                    attribute.put(COLUMNNAME_AUDIO_PLAYTIME, audioPlaytime);
                    String title = cursor.getString(cursor.getColumnIndex(COLUMNNAME_TITLE));
                    attribute.put(COLUMNNAME_TITLE, title);
                    String artist = cursor.getString(cursor.getColumnIndex(COLUMNNAME_ARTIST));
                    attribute.put(COLUMNNAME_ARTIST, artist);
                    String album = cursor.getString(cursor.getColumnIndex(COLUMNNAME_ALBUM));
                    attribute.put(COLUMNNAME_ALBUM, album);
                    String tracknumber = cursor.getString(cursor.getColumnIndex(COLUMNNAME_TRACK_NUMBER));
                    attribute.put(COLUMNNAME_TRACK_NUMBER, tracknumber);
                    String genre = cursor.getString(cursor.getColumnIndex(COLUMNNAME_GENRE));
                    attribute.put(COLUMNNAME_GENRE, genre);
                    String year = cursor.getString(cursor.getColumnIndex(COLUMNNAME_YEAR));
                    attribute.put(COLUMNNAME_YEAR, year);
                    String favorite = cursor.getString(cursor.getColumnIndex(COLUMNNAME_FAVORITE));
                    attribute.put(COLUMNNAME_FAVORITE, favorite);
                    String timeUsed = cursor.getString(cursor.getColumnIndex(COLUMNNAME_TIMEUSED));
                    attribute.put(COLUMNNAME_TIMEUSED, timeUsed);

                    data.add(attribute);
                    // moveToNext followed by isAfterLast ends the loop once the last row has been
                    // added; for a table of 3 rows the body runs exactly 3 times.
                    cursor.moveToNext();
                }while(!cursor.isAfterLast());
            }

            // The drop happens only after all rows are held in memory, so an error while reading
            // leaves the old table intact.
            database.execSQL("DROP TABLE IF EXISTS " + TABLENAME_FILEINFOTABLE);
            result = true;
        } catch (Exception e) {
            DebugLog.log(e);
            result = false;
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    @Override
    public boolean afterUpgradeVersion(SQLiteDatabase database, ArrayList<HashMap<String, Object>> data) {
        boolean result = false;

        if(database == null || data == null) {
            return result;
        }

        try {
            // result is set before the loop, so an empty list returns true, and true means the
            // loop ran to its end without an exception.
            result = true;
            if(data != null && data.size() > 0) {
                int count = 0;
                for(count = 0; count < data.size(); count++) {
                    HashMap<String, Object> attribute = data.get(count);
                    ContentValues cv = new ContentValues();

                    // The casts to String match the values beforeUpgradeVersion stored with
                    // getString; a key missing from the map yields null, which ends up as SQL NULL
                    // in that column.
                    String serverId = (String)attribute.get(COLUMNNAME_SERVER_ID);
                    cv.put(COLUMNNAME_SERVER_ID, serverId);
                    String filename = (String)attribute.get(COLUMNNAME_FILE_NAME);
                    cv.put(COLUMNNAME_FILE_NAME, filename);
                    String fileType = (String)attribute.get(COLUMNNAME_FILE_TYPE);
                    cv.put(COLUMNNAME_FILE_TYPE, fileType);
                    String extension = (String)attribute.get(COLUMNNAME_EXTENSION);
                    cv.put(COLUMNNAME_EXTENSION, extension);
                    String linkId = (String)attribute.get(COLUMNNAME_LINK_ID);
                    cv.put(COLUMNNAME_LINK_ID, linkId);
                    String songId = (String)attribute.get(COLUMNNAME_SONG_ID);
                    cv.put(COLUMNNAME_SONG_ID, songId);
                    String imagePath = (String)attribute.get(COLUMNNAME_IMAGE_PATH);
                    cv.put(COLUMNNAME_IMAGE_PATH, imagePath);
                    String audioPlaytime = (String)attribute.get(COLUMNNAME_AUDIO_PLAYTIME);
                    cv.put(COLUMNNAME_AUDIO_PLAYTIME, audioPlaytime);
                    String title = (String)attribute.get(COLUMNNAME_TITLE);
                    cv.put(COLUMNNAME_TITLE, title);
                    String artist = (String)attribute.get(COLUMNNAME_ARTIST);
                    cv.put(COLUMNNAME_ARTIST, artist);
                    String album = (String)attribute.get(COLUMNNAME_ALBUM);
                    cv.put(COLUMNNAME_ALBUM, album);
                    String tracknumber = (String)attribute.get(COLUMNNAME_TRACK_NUMBER);
                    cv.put(COLUMNNAME_TRACK_NUMBER, tracknumber);
                    String genre = (String)attribute.get(COLUMNNAME_GENRE);
                    cv.put(COLUMNNAME_GENRE, genre);
                    String year = (String)attribute.get(COLUMNNAME_YEAR);
                    cv.put(COLUMNNAME_YEAR, year);
                    String favorite = (String)attribute.get(COLUMNNAME_FAVORITE);
                    cv.put(COLUMNNAME_FAVORITE, favorite);
                    String timeUsed = (String)attribute.get(COLUMNNAME_TIMEUSED);
                    // time_used is copied from the old row rather than stamped with a new time, so
                    // the order by last use survives the upgrade.
                    cv.put(COLUMNNAME_TIMEUSED, timeUsed);
                    // Rows go in list order, newest first, so the new _id values count upward from
                    // the most recently used file.
                    database.insert(TABLENAME_FILEINFOTABLE, null, cv);
                }
            }
        } catch (Exception e) {
            DebugLog.log(e);
            result = false;
        }

        return result;
    }
}
