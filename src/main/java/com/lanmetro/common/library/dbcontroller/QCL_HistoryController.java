/*
 * Keeps a per-server history of file entries in memory and mirrors it to a SQLite table, one row
 * per server id. A single shared instance is built on the first getInstance call. initialize must
 * run before addHistoryItem or clearCache, because it creates the QCL_HistoryCache and fills it
 * from the row stored for that server. Each addHistoryItem puts the entry in the cache and then
 * writes the whole cache, serialized to JSON with Gson, as a new row or over the existing one,
 * with a fresh time_used stamp. clearCache drops the cache and the shared instance, so the next
 * getInstance starts over.
 */
package com.lanmetro.common.library.dbcontroller;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanmetro.common.library.database.QCL_HistoryListDatabaseManager;
import com.lanmetro.common.library.database.QCL_SQLiteDatabaseManager;
import com.lanmetro.common.library.database.data.QCL_HistoryCache;
import com.lanmetro.common.library.database.data.QCL_HistoryEntry;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.debugtools.DebugLog;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class QCL_HistoryController {
    private Context context;
    /**
     * Null until initialize runs. It holds the entries of whichever server was initialized last.
     */
    private QCL_HistoryCache<String, QCL_HistoryEntry> historyCache;
    private String databaseName		= "";
    private int databaseVersion		= 1;

    /**
     * Default capacity, replaced by the size passed to initialize.
     */
    private int cacheSize = 3;
    private static final String TAG = "[QCL_HistoryController]---";

    private static QCL_HistoryController sInstance = null;

    /**
     * Uses the library's default database name for this context, with version 4 fixed.
     */
    private QCL_HistoryController(Context context) {
        this.context = context;
        databaseName        = QCL_SQLiteDatabaseManager.getDefaultDatabaseName(context);
        databaseVersion	    = 4;
    }

    /**
     * The context from the first call is kept. Later calls return the same object and ignore their
     * context argument until clearCache resets sInstance.
     */
    public static synchronized QCL_HistoryController getInstance(Context context){
        if(sInstance == null) {
            DebugLog.log(TAG+"New instance of QCL_HistoryController is created");
            sInstance = new QCL_HistoryController(context);
        }
        return sInstance;
    }

    public void initialize(QCL_Server server, int historyCacheSize){
        // With a null server the method returns before touching the cache, so the earlier cache,
        // or null, remains.
        if(server == null) {
            DebugLog.logE("Server can't be null");
            return;
        }

        cacheSize = historyCacheSize;
        String serverID = server.getUniqueID();
        // A new cache replaces the old one, so entries of a previously initialized server leave
        // memory, though their database row remains.
        historyCache = new QCL_HistoryCache<>(cacheSize);

        // Load the history items from DB to the cache.
        ArrayList<QCL_HistoryEntry> infoList = getHistoryList(serverID);
        for (QCL_HistoryEntry history : infoList) {
            DebugLog.log(TAG+"entry name:" + history.getFileName());
            DebugLog.log(TAG+"entry id:" + history.getFileId());
            // Entries go in stored order and are keyed by file id.
            historyCache.put(history.getFileId(), history);
        }
    }

    public void addHistoryItem(QCL_Server server, QCL_HistoryEntry historyItem){
        historyCache.put(historyItem.getFileId(), historyItem);
        // The check opens the database once, and insert or update opens it again. Both store the
        // full cached list, not only the new entry.
        boolean isServerExistDB = checkIsDataAlreadyInDBorNot(server.getUniqueID());

        if(!isServerExistDB){
            insert(server);
        }else{
            update(server);
        }
    }

    public void clearCache(){
        historyCache.clear();
        historyCache = null;
        // Clearing sInstance makes the next getInstance build a new controller. A caller still
        // holding this object now has a null cache.
        sInstance = null;
    }

    private boolean insert(QCL_Server server){
        DebugLog.log(TAG+"insert()");
        boolean success = false;

        try{
            ContentValues cv = new ContentValues();

            // time_used is the current local time formatted "yyyy-MM-dd HH:mm:ss" by
            // getDateTimeNow.
            String timeValue = getDateTimeNow();
            cv.put("time_used", timeValue);

            String serverID = server.getUniqueID();
            cv.put("server_id", serverID);

            ArrayList<QCL_HistoryEntry> infoList = historyCache.getHistoryList();
            Gson gson = new Gson();
            // Stores every cached entry as one JSON array string in historyItem, which
            // getHistoryList parses back.
            String storeValue = gson.toJson(infoList);
            cv.put("historyItem", storeValue);

            QCL_HistoryListDatabaseManager historyListDBManager = new QCL_HistoryListDatabaseManager(context,databaseName,null, databaseVersion);
            historyListDBManager.insert(cv);
            historyListDBManager.close();

            success = true;
        }catch(Exception e) {
            success = false;
            DebugLog.log(e);
        }

        return success;
    }

    private boolean update(QCL_Server server){
        DebugLog.log(TAG + "update()");
        boolean result = false;

        try{
            ContentValues cv = new ContentValues();
            String timeValue = getDateTimeNow();
            cv.put("time_used", timeValue);

            String serverID = server.getUniqueID();
            cv.put("server_id", serverID);

            ArrayList<QCL_HistoryEntry> infoList = historyCache.getHistoryList();
            Gson gson = new Gson();
            String storeValue = gson.toJson(infoList);
            cv.put("historyItem", storeValue);

            QCL_HistoryListDatabaseManager db = new QCL_HistoryListDatabaseManager(context, databaseName,null, databaseVersion);
            // Overwrites the columns of the row whose server id matches.
            db.update(cv, serverID);
            db.close();
            result = true;
        }
        catch(Exception e) {
            result = false;
            DebugLog.log(e);
        }

        return result;
    }

    /**
     * Returns an empty list for a null or empty id, no cursor, no row, or a parse exception,
     * because infoList is replaced only after Gson returns.
     */
    public ArrayList<QCL_HistoryEntry> getHistoryList(String serverID){
        String keywordValue = "";
        ArrayList<QCL_HistoryEntry> infoList = new ArrayList<>();
        if(serverID!=null && (!serverID.equals(""))){
            QCL_HistoryListDatabaseManager db = new QCL_HistoryListDatabaseManager(context, databaseName,null, databaseVersion);
            Cursor result = db.query(serverID);
            if(result!=null){
                try {
                    // Just return one data
                    if(result.moveToFirst()){

                        // Only the first row is read. addHistoryItem checks for an existing row
                        // first, so it writes at most one row per server.
                        if(result.getColumnIndex("historyItem") != -1) {
                            keywordValue = result.getString(result.getColumnIndex("historyItem"));
                        }

                        // The anonymous TypeToken subclass keeps the generic element type, so Gson
                        // builds QCL_HistoryEntry objects rather than maps.
                        Type type = new TypeToken<ArrayList<QCL_HistoryEntry>>(){}.getType();
                        Gson gson = new Gson();
                        infoList = gson.fromJson(keywordValue ,type);
                    }
                }
                catch (Exception e) {
                    DebugLog.log(e);
                }
                finally {
                    result.close();
                }
            }
            db.close();
        }
        return infoList;
    }

    private boolean checkIsDataAlreadyInDBorNot(String serverID) {
        QCL_HistoryListDatabaseManager db = new QCL_HistoryListDatabaseManager(context, databaseName,null, databaseVersion);
        Cursor cursor = null;
        boolean hasObject = false;
        try{
            cursor = db.query(serverID);
            // Any row for the server counts. An exception leaves false, which makes addHistoryItem
            // insert.
            if (cursor != null && cursor.getCount() > 0){
                hasObject = true;
            }
        }catch (Exception e) {
            DebugLog.log(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return hasObject;
    }

    /**
     * Returns true whenever the manager does not throw. The in-memory cache is left untouched.
     */
    public boolean delete(String serverID){
        boolean success = false;
        try{
            QCL_HistoryListDatabaseManager historyListDBManager = new QCL_HistoryListDatabaseManager(context,databaseName,null, databaseVersion);
            historyListDBManager.delete(serverID);
            historyListDBManager.close();
            success = true;
        }catch(Exception e) {
            success = false;
            DebugLog.log(e);
        }
        return success;
    }

    private String getDateTimeNow(){
        // SimpleDateFormat uses the default time zone and locale. A new instance per call means no
        // formatter is shared between threads.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        return dateFormat.format(date);
    }
}
