/*
 * Keeps a list of pre-download records in a local database, one row per server unique id and file
 * name, each holding a NAS file time and a cache file time. One shared instance, built by
 * getInstance, holds the Context from the first call and the database name and version taken from
 * the constants below. Each public method opens a new QCL_PreDownloadListDatabaseManager, runs one
 * operation on it, and closes it, so no connection is held between calls. Any exception is logged
 * through DebugLog and becomes a false or partly filled result instead of reaching the caller.
 */
package com.lanmetro.common.library.dbcontroller;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lanmetro.common.library.database.QCL_PreDownloadListDatabaseManager;
import com.lanmetro.common.library.database.data.QCL_PreDownloadInfo;
import com.lanmetro.debugtools.DebugLog;

public class QCL_PreDownloadListController {
	private static final String TAG = "[QCL_PreDownloadListController]---";
	/**
	 * Built lazily by getInstance and never reset, so the Context passed on the first call is the
	 * one every later call uses.
	 */
	private static QCL_PreDownloadListController sInstance = null;

	private Context context;

	public static final String DATABASENAME_CACHEFILE = "cachefile_db";
	
	public static final int DATABASEVERSION_CACHEFILE = 1;
	
	/**
	 * Both fields are overwritten in the constructor from DATABASENAME_CACHEFILE and
	 * DATABASEVERSION_CACHEFILE and are passed unchanged to every database manager this class
	 * opens.
	 */
	private String databaseName = "";
	private int databaseVersion = 1;

	private QCL_PreDownloadListController(Context context)
	{
		this.context = context;
		this.databaseName = DATABASENAME_CACHEFILE;
		this.databaseVersion = DATABASEVERSION_CACHEFILE;
	}

	/**
	 * Synchronized so that two threads calling at once on first use cannot each create an
	 * instance; once the instance exists, the context argument is ignored.
	 */
	public static synchronized QCL_PreDownloadListController getInstance(Context context)
	{
		if (null == sInstance)
		{
			DebugLog.log(TAG + "New instance of QCL_PreDownloadListController is created");
			sInstance = new QCL_PreDownloadListController(context);
		}

		return sInstance;
	}

	/**
	 * Returns false for null input or when any step throws. True only means no exception occurred,
	 * because the manager's insert gives back nothing that is checked here. The server id and file
	 * name go into the row values and are also passed as separate arguments to the manager.
	 */
	public boolean insert(QCL_PreDownloadInfo cacheInfo){
		boolean result = false;
		if(cacheInfo != null){
			try{
				ContentValues values = new ContentValues();
				
				values.put("server_uniqueid", cacheInfo.getmServeruniqueId());
				values.put("file_name", cacheInfo.getFileName());
				values.put("nas_file_time", cacheInfo.getmLastNASFileTime());
				values.put("cache_file_time", cacheInfo.getmLastCacheFileTime());

				QCL_PreDownloadListDatabaseManager cacheFileListDatabaseManager = new QCL_PreDownloadListDatabaseManager(context,databaseName,null,databaseVersion);
				cacheFileListDatabaseManager.insert(values, cacheInfo.getmServeruniqueId(), cacheInfo.getFileName());
				
				cacheFileListDatabaseManager.close();
				result = true;
			}catch(Exception e){
				DebugLog.log(e);
			}
		}
		
		return result;
	}
	
	/**
	 * Writes the same four columns as insert, and passes the server id and file name to the
	 * manager as separate arguments; the boolean follows the same rule as insert.
	 */
	public boolean update(QCL_PreDownloadInfo cacheInfo){
		boolean result = false;
		if(cacheInfo != null){
			try{				
				ContentValues values = new ContentValues();
				
				values.put("server_uniqueid", cacheInfo.getmServeruniqueId());
				values.put("file_name", cacheInfo.getFileName());
				values.put("nas_file_time", cacheInfo.getmLastNASFileTime());
				values.put("cache_file_time", cacheInfo.getmLastCacheFileTime());
				
				QCL_PreDownloadListDatabaseManager cacheFileListDatabaseManager = new QCL_PreDownloadListDatabaseManager(context,databaseName,null,databaseVersion);
				cacheFileListDatabaseManager.update(values,cacheInfo.getmServeruniqueId(), cacheInfo.getFileName());
				cacheFileListDatabaseManager.close();
				result = true;
			}catch(Exception e){
				DebugLog.log(e);
			}
		}
		
		return result;	
	}
	
	/**
	 * Builds a record with only the two key fields set so that delete can be reused; neither
	 * argument is checked for null or empty here.
	 */
	public boolean deleteByFile(String serverId,String cacheFileName){	
		QCL_PreDownloadInfo cacheFileInfo = new QCL_PreDownloadInfo();
		
		cacheFileInfo.setFileName(cacheFileName);
		cacheFileInfo.setmServeruniqueId(serverId);
		
		return delete(cacheFileInfo);
	}
	
	public boolean delete(QCL_PreDownloadInfo cacheInfo){
		boolean result = false;
		if(cacheInfo != null){
			try{
				QCL_PreDownloadListDatabaseManager cacheFileListDatabaseManager = new QCL_PreDownloadListDatabaseManager(context,databaseName,null,databaseVersion);
				cacheFileListDatabaseManager.delete(cacheInfo.getmServeruniqueId(), cacheInfo.getFileName());
				cacheFileListDatabaseManager.close();
				result = true;
			}catch(Exception e){
				DebugLog.log(e);
			}
		}
		return result;		
	}
	
	/**
	 * A null or empty server id returns false without opening the database.
	 */
	public boolean deleteByServer(String serverId)
	{	
		boolean result = false;
		if(serverId != null && !serverId.isEmpty()){
			try{
				QCL_PreDownloadListDatabaseManager cacheFileListDatabaseManager = new QCL_PreDownloadListDatabaseManager(context,databaseName,null,databaseVersion);
				cacheFileListDatabaseManager.deleteByServer(serverId);
				cacheFileListDatabaseManager.close();
				result = true;
			}catch(Exception e){
				DebugLog.log(e);
			}
		}
		
		return result;
	}
	
	public boolean deleteAll(){
		boolean result = false;
		try{
			QCL_PreDownloadListDatabaseManager cacheFileListDatabaseManager = new QCL_PreDownloadListDatabaseManager(context,databaseName,null,databaseVersion);
			cacheFileListDatabaseManager.deleteAll();
			cacheFileListDatabaseManager.close();
			result = true;
		}catch(Exception e){
			DebugLog.log(e);
		}
		
		return result;		
	}
	
	/**
	 * Returns null only when either argument is null or empty. Otherwise the result is never null:
	 * when no row matches, or an exception is thrown partway, the new record comes back with
	 * whatever fields had been set up to that point.
	 */
	public QCL_PreDownloadInfo query(String serverId,String cacheFileName){
		QCL_PreDownloadInfo cacheFileInfo = null;
		if(serverId != null && !serverId.isEmpty() && cacheFileName != null && !cacheFileName.isEmpty()){
			cacheFileInfo = new QCL_PreDownloadInfo();
			try{
				QCL_PreDownloadListDatabaseManager cacheFileListDatabaseManager = new QCL_PreDownloadListDatabaseManager(context,databaseName,null,databaseVersion);
				
				Cursor cursor = cacheFileListDatabaseManager.query(serverId, cacheFileName);
				// Only the first matching row is read. The cursor and the manager are closed
				// once the row has been read.
				if(cursor != null && cursor.moveToFirst()){
					// Each column is read only if the cursor has it, so a missing column leaves an
					// empty string and its setter still receives a value.
					String tempserverId = "";				
					if(cursor.getColumnIndex("server_uniqueid") != -1){				
						tempserverId = cursor.getString(cursor.getColumnIndex("server_uniqueid"));

					}
					cacheFileInfo.setmServeruniqueId(tempserverId);
					String tempFileName = "";
					if(cursor.getColumnIndex("file_name") != -1){				
						tempFileName = cursor.getString(cursor.getColumnIndex("file_name"));
					}
					cacheFileInfo.setFileName(tempFileName);					
					
					String tempNasFileTime = "";
					if(cursor.getColumnIndex("nas_file_time") != -1){				
						tempNasFileTime = cursor.getString(cursor.getColumnIndex("nas_file_time"));
					}
					cacheFileInfo.setmLastNASFileTime(tempNasFileTime);
					
					String tempCacheFileTime = "";				
					if(cursor.getColumnIndex("cache_file_time") != -1){				
						tempCacheFileTime = cursor.getString(cursor.getColumnIndex("cache_file_time"));
					}
					cacheFileInfo.setmLastCacheFileTime(tempCacheFileTime);
				}
				if(cursor != null){
					cursor.close();
				}
				cacheFileListDatabaseManager.close();
				
			}catch(Exception e){
				DebugLog.log(e);
			}
		}
		
		return cacheFileInfo;		
	}
	

}
