/*
 * Stores the folders selected for auto-upload monitoring in one local database,
 * "autouploadmonitorfolder_db", and reads them back as QCL_DeviceAlbumItem objects. Each call
 * opens its own QCL_AutoUploadMonitorFolderSelectDatabaseManager, runs one query, insert or
 * delete-all, and closes it. The album item type is reused here: its album name carries the folder
 * name and its full path carries the folder's full path. Methods are synchronized on the
 * controller instance, so calls through one object run one at a time.
 */
package com.lanmetro.common.library.dbcontroller;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lanmetro.common.library.database.QCL_AutoUploadMonitorFolderSelectDatabaseManager;
import com.lanmetro.common.library.database.data.QCL_DeviceAlbumItem;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;

public class QCL_AutoUploadMonitorFolderSelectController {

    private Context context;

    public static final String DATABASENAME_SERVER_AUTOUPLOAD_MONITERFOLDER= "autouploadmonitorfolder_db";
    public static final int DATABASEVERSION_SERVER_AUTOUPLOAD_MONITERFOLDER = 1;

    /**
     * Set from the constants in the constructor. Unlike the album controller, there is no device
     * type to choose between.
     */
    private int		databaseVersion		= 1;
    private String	databaseName		= "";

    public QCL_AutoUploadMonitorFolderSelectController(Context context){
        this.context = context;
        databaseName = DATABASENAME_SERVER_AUTOUPLOAD_MONITERFOLDER;
        databaseVersion	= DATABASEVERSION_SERVER_AUTOUPLOAD_MONITERFOLDER;
    }

    public synchronized ArrayList<QCL_DeviceAlbumItem> getAlbumItemListFromDB(){

        // Null only when the query gives no cursor. An empty table gives an empty list.
        ArrayList<QCL_DeviceAlbumItem> albumList	= null;

        QCL_AutoUploadMonitorFolderSelectDatabaseManager autouploadMonitorDBManager = new QCL_AutoUploadMonitorFolderSelectDatabaseManager(context, databaseName,null, databaseVersion);
        Cursor result = autouploadMonitorDBManager.query();

        if(result!=null){
            try {
                albumList =  new ArrayList<QCL_DeviceAlbumItem>();
                if(result.moveToFirst()){

                    do{
                        String dbID         = "";
                        String fullPath    = "";

                        // Missing columns are skipped and their fields stay empty strings. _id is
                        // read as an int and stored as text.
                        if(result.getColumnIndex("_id") != -1) {
                            dbID = String.valueOf(result.getInt(result.getColumnIndex("_id")));
                        }

                        if(result.getColumnIndex("folder_fullpath") != -1) {
                            fullPath = result.getString(result.getColumnIndex("folder_fullpath"));
                        }

                        String folderName = "";
                        if(result.getColumnIndex("folder_name") != -1) {
                            folderName = result.getString(result.getColumnIndex("folder_name"));
                        }

                        QCL_DeviceAlbumItem albumItem = new QCL_DeviceAlbumItem();
                        albumItem.setDbId(dbID);
                        albumItem.setFullPath(fullPath);
                        albumItem.setAlbumName(folderName);
                        albumList.add(albumItem);

                        // The body runs only after moveToFirst has found a row, and the loop stops
                        // once moveToNext passes the last row.
                        result.moveToNext();
                    } while (!result.isAfterLast());

                }
            }
            catch (Exception e) {
                // Rows collected before the exception are kept and returned, and the cursor is
                // still closed below.
                DebugLog.log(e);
            }
            result.close();
        }
        autouploadMonitorDBManager.close();
        return albumList;
    }

    public synchronized boolean deleteAllMonitorFolderFromDB() {
        boolean success = false;
        try{
            QCL_AutoUploadMonitorFolderSelectDatabaseManager autouploadMonitorFolderDBManager = new QCL_AutoUploadMonitorFolderSelectDatabaseManager(context, databaseName,null, databaseVersion);
            // Clears every monitored folder. The result is true whenever no exception was thrown.
            autouploadMonitorFolderDBManager.deleteAll();
            autouploadMonitorFolderDBManager.close();
            success = true;

        }
        catch (Exception e) {
            success = false;
            DebugLog.log(e);
        }
        return success;
    }

    public synchronized boolean newMonitorFolderToDB(QCL_DeviceAlbumItem metaMedia) {
        boolean success = false;

        try{
            // A null item returns false without opening the database. Nothing checks for an
            // existing row with the same path, so repeated calls can insert duplicates.
            if(metaMedia!=null){
                ContentValues cv = new ContentValues();

                String nameValue = metaMedia.getAlbumName();
                cv.put("folder_name", nameValue);

                String fullpathValue = metaMedia.getFullPath();
                cv.put("folder_fullpath", fullpathValue);

                QCL_AutoUploadMonitorFolderSelectDatabaseManager autouploadalbumDBManager = new QCL_AutoUploadMonitorFolderSelectDatabaseManager(context, databaseName,null, databaseVersion);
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
