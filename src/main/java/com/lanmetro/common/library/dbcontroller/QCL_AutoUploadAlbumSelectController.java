/*
 * Stores the albums chosen for auto-upload in a local SQLite database and turns the rows into
 * QCL_DeviceAlbumItem objects. The constructor picks one of two database names from the device
 * type. Every method then opens its own QCL_AutoUploadAlbumSelectDatabaseManager with that name
 * and version, runs one query or write, and closes it, so no connection outlives a call. Lookup,
 * update and delete select rows by bucket id, while _id is only read back. All methods are
 * synchronized on the controller instance, so calls through one object run one at a time.
 */
package com.lanmetro.common.library.dbcontroller;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lanmetro.common.library.database.QCL_AutoUploadAlbumSelectDatabaseManager;
import com.lanmetro.common.library.database.data.QCL_DeviceAlbumItem;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;

public class QCL_AutoUploadAlbumSelectController {

    private Context context;
    /**
     * Device type codes for the constructor. Only DEVICE_NAS is tested, so any other value selects
     * the QGENIE database.
     */
    public static final int DEVICE_NAS		= 1;
    public static final int DEVICE_QGENIE	= 2;

    public static final String DATABASENAME_SERVER_AUTOUPLOAD_SELECTALBUM= "serverautouploadalbum_db";
    public static final int DATABASEVERSION_SERVER_AUTOUPLOAD_SELECTALBUM = 1;

    public static final String DATABASENAME_QGENIE_AUTOUPLOAD_SELECTALBUM= "genieautouploadalbum_db";
    public static final int DATABASEVERSION_QGEINE_AUTOUPLOAD_SELECTALBUM = 1;

    /**
     * The constructor sets both fields on every path, and each database manager receives them
     * unchanged.
     */
    private int		databaseVersion		= 1;
    private String	databaseName		= "";

    public QCL_AutoUploadAlbumSelectController(Context context, int serverType){
        this.context = context;
        // For example, serverType 1 selects "serverautouploadalbum_db", while 2, 0 or any other
        // number selects "genieautouploadalbum_db". Both version constants are 1.
        if(serverType == DEVICE_NAS){
            databaseName	= DATABASENAME_SERVER_AUTOUPLOAD_SELECTALBUM;
            databaseVersion	= DATABASEVERSION_SERVER_AUTOUPLOAD_SELECTALBUM;
        }
        else{
            databaseName	= DATABASENAME_QGENIE_AUTOUPLOAD_SELECTALBUM;
            databaseVersion	= DATABASEVERSION_QGEINE_AUTOUPLOAD_SELECTALBUM;
        }
    }


    public synchronized ArrayList<QCL_DeviceAlbumItem> getAlbumItemListFromDB(){

        // Stays null when the query gives no cursor, so callers must tell null (no cursor) apart
        // from an empty list (no rows).
        ArrayList<QCL_DeviceAlbumItem> albumList	= null;

        QCL_AutoUploadAlbumSelectDatabaseManager autouploadalbumDBManager = new QCL_AutoUploadAlbumSelectDatabaseManager(context, databaseName,null, databaseVersion);
        Cursor result = autouploadalbumDBManager.query();

        if(result!=null){
            try {
                albumList =  new ArrayList<QCL_DeviceAlbumItem>();
                // moveToFirst fails on an empty cursor, which leaves the list empty. The do-while
                // needs at least one row, and isAfterLast ends it after the last moveToNext.
                if(result.moveToFirst()){

                    do{
                        String dbID         = "";
                        String albumName    = "";
                        String albumId   	= "";
                        String bucketId   	= "";

                        // Each column is looked up by name and skipped when absent, so a missing
                        // column leaves its field as an empty string instead of throwing. _id is
                        // read as an int and turned into text, so 5 becomes "5".
                        if(result.getColumnIndex("_id") != -1) {
                            dbID = String.valueOf(result.getInt(result.getColumnIndex("_id")));
                        }

                        if(result.getColumnIndex("display_name") != -1) {
                            albumName = result.getString(result.getColumnIndex("display_name"));
                        }

                        if(result.getColumnIndex("bucket_id") != -1) {
                            bucketId = result.getString(result.getColumnIndex("bucket_id"));
                        }

                        if(result.getColumnIndex("album_id") != -1) {
                            albumId = result.getString(result.getColumnIndex("album_id"));
                        }

                        QCL_DeviceAlbumItem albumItem = new QCL_DeviceAlbumItem();
                        albumItem.setDbId(dbID);
                        albumItem.setAlbumName(albumName);
                        albumItem.setBucketId(bucketId);
                        albumItem.setAlbumId(albumId);
                        albumList.add(albumItem);

                        result.moveToNext();
                    } while (!result.isAfterLast());

                }
            }
            catch (Exception e) {
                // Rows read before the exception stay in the list, so a partial list can be
                // returned.
                DebugLog.log(e);
            }
            // Sits outside the try, so the cursor is released after success and after a caught
            // exception alike.
            result.close();
        }
        autouploadalbumDBManager.close();
        return albumList;
    }

    public synchronized QCL_DeviceAlbumItem getAlbumSelectFromDB(String bucketId){

        QCL_DeviceAlbumItem  albumItem 	= null;
        String bucketIDvalue 			= "";

        // A null or empty bucket id returns null without opening the database.
        if(bucketId!=null && (!bucketId.equals(""))){

            QCL_AutoUploadAlbumSelectDatabaseManager autouploadalbumDBManager = new QCL_AutoUploadAlbumSelectDatabaseManager(context, databaseName,null, databaseVersion);

            Cursor result = autouploadalbumDBManager.query(bucketId);

            if(result!=null){
                try {
                    // Only the first row of the query is used, and any further rows are ignored.
                    if(result.moveToFirst()){
                        // Just return one data
                        String dbID = "";
                        if(result.getColumnIndex("bucket_id") != -1) {
                            // bucket_id is read as an int and turned back into text, so the match
                            // below compares decimal forms. "42" matches a stored 42, but "042"
                            // does not, and then the method returns null.
                            bucketIDvalue = String.valueOf(result.getInt(result.getColumnIndex("bucket_id")));
                        }
                        // Also fails when the bucket_id column is missing, because bucketIDvalue
                        // then stays empty and cannot equal the non-empty request.
                        if(bucketIDvalue.equals(bucketId)) {
                            if (result.getColumnIndex("_id") != -1) {
                                dbID = result.getString(result.getColumnIndex("_id"));
                            }
                            String albumName = "";
                            if (result.getColumnIndex("display_name") != -1) {
                                albumName = result.getString(result.getColumnIndex("display_name"));
                            }
                            String albumId = "";
                            if (result.getColumnIndex("album_id") != -1) {
                                albumId = result.getString(result.getColumnIndex("album_id"));
                            }

                            albumItem = new QCL_DeviceAlbumItem();
                            // The item gets the bucket id as read from the row, not the caller's
                            // string.
                            albumItem.setBucketId(bucketIDvalue);
                            albumItem.setAlbumName(albumName);
                            albumItem.setDbId(dbID);
                            albumItem.setAlbumId(albumId);
                        }
                    }
                }
                catch (Exception e) {
                    DebugLog.log(e);
                }
                result.close();
            }
            autouploadalbumDBManager.close();
        }

        return albumItem;
    }

    public synchronized boolean deleteAlbumItemFromDB(String bucketID) {
        boolean success = false;
        try{
            QCL_AutoUploadAlbumSelectDatabaseManager autouploadalbumDBManager = new QCL_AutoUploadAlbumSelectDatabaseManager(context, databaseName,null, databaseVersion);
            // Success only means nothing threw. A bucket id with no matching row still returns
            // true if the manager does not throw.
            autouploadalbumDBManager.delete(bucketID);
            autouploadalbumDBManager.close();
            success = true;

        }
        catch (Exception e) {
            success = false;
            DebugLog.log(e);
        }
        return success;
    }

    public synchronized boolean deleteAllAlbumItemFromDB() {
        boolean success = false;
        try{
            QCL_AutoUploadAlbumSelectDatabaseManager autouploadalbumDBManager = new QCL_AutoUploadAlbumSelectDatabaseManager(context, databaseName,null, databaseVersion);
            // Removes every selected album in this controller's database, and returns true
            // whenever no exception was thrown.
            autouploadalbumDBManager.deleteAll();
            autouploadalbumDBManager.close();
            success = true;

        }
        catch (Exception e) {
            success = false;
            DebugLog.log(e);
        }
        return success;
    }

    /**
     * bucketID picks the row to change, while metaMedia supplies the new values, including its own
     * bucket id. An update can therefore move a row to a different bucket id. dateTimeUpdate is
     * passed to the manager unchanged.
     */
    public synchronized boolean updateAlbumItemToDB(String bucketID, QCL_DeviceAlbumItem metaMedia, boolean dateTimeUpdate) {
        boolean success = false;
        try{
            // A null or empty bucketID, or a null metaMedia, returns false without any database
            // access.
            if(bucketID!=null && (!bucketID.equals(""))){
                if(metaMedia!=null){
                    // _id is never written here, so the row keeps its existing _id.
                    ContentValues cv = new ContentValues();
                    String albumName = metaMedia.getAlbumName();
                    cv.put("display_name", albumName);

                    String bucketId = metaMedia.getBucketId();
                    cv.put("bucket_id", bucketId);

                    String albumId = metaMedia.getAlbumId();
                    cv.put("album_id", albumId);

                    QCL_AutoUploadAlbumSelectDatabaseManager autouploadalbumDBManager    = new QCL_AutoUploadAlbumSelectDatabaseManager(context, databaseName,null, databaseVersion);
                    autouploadalbumDBManager.update(cv, bucketID, dateTimeUpdate);
                    autouploadalbumDBManager.close();

                    success = true;
                }
            }
        }
        catch (Exception e) {
            DebugLog.log(e);
        }
        return success;
    }

    public synchronized boolean newAlbumItemToDB(QCL_DeviceAlbumItem metaMedia) {
        boolean success = false;

        try{
            // A null item returns false. Nothing here checks for an existing row with the same
            // bucket id before inserting.
            if(metaMedia!=null){
                ContentValues cv = new ContentValues();

                String albumName = metaMedia.getAlbumName();
                cv.put("display_name", albumName);

                String bucketId = metaMedia.getBucketId();
                cv.put("bucket_id", bucketId);

                String albumId = metaMedia.getAlbumId();
                cv.put("album_id", albumId);

                QCL_AutoUploadAlbumSelectDatabaseManager autouploadalbumDBManager = new QCL_AutoUploadAlbumSelectDatabaseManager(context, databaseName,null, databaseVersion);
                autouploadalbumDBManager.insert(cv);
                autouploadalbumDBManager.close();

                success = true;
            }
        }
        catch (Exception e) {
            DebugLog.log(e);
        }

        return success;
    }

}
