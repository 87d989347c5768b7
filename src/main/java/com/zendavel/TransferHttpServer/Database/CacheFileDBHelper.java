package com.zendavel.TransferHttpServer.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zendavel.TransferHttpServer.Common.CommFunc;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * SQLite helper for the cache-file metadata: one row per cached file, its byte sections, and its
 * content type. Rows link by file name or by cache_file_info_id, with no foreign key enforced.
 */
public class CacheFileDBHelper extends SQLiteOpenHelper
{
	/**
	 * Raising this runs onUpgrade, which drops every table, so all cached metadata is lost on a
	 * version bump.
	 */
	public static final int DATABASE_VERSION = 2;
	public static final String DATABASE_NAME = "cache_file_info.db";
	public static final String TABLE_CACHE_FILE_INFO = "CacheFileInfo";
	public static final String TABLE_CACHE_FILE_SECTIONS_INFO = "CacheFileSectionsInfo";
	public static final String TABLE_CACHE_FILE_CONTENT_TYPE_INFO = "CacheFileContentTypeInfo";
	
	public static final String KEY_ID = "_id";
	public static final String KEY_FILE_NAME = "file_name";
	public static final String KEY_FILE_SIZE = "file_size";
	public static final String KEY_UPDATE_TIME = "update_time";
	public static final String KEY_CACHE_FILE_INFO_ID = "cache_file_info_id";
	public static final String KEY_BEGIN_ADDR = "begin_addr";
	public static final String KEY_END_ADDR = "end_addr";
	public static final String KEY_FILE_CONTENT_TYPE = "file_content_type";

	/**
	 * Matches the -1 that SQLiteDatabase.insert returns on failure.
	 */
	public static final int DATEBASE_ERROR = -1;

	private static final String CREATE_CACHE_FILE_INFO = "CREATE TABLE "
		+ TABLE_CACHE_FILE_INFO
		+ "("
		+ KEY_ID
		+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ KEY_FILE_NAME
		+ " TEXT,"
		+ KEY_FILE_SIZE
		+ " INTEGER,"
		+ KEY_UPDATE_TIME + " INTEGER" + ")";

	private static final String CREATE_CACHE_FILE_SECTIONS_INFO = "CREATE TABLE "
		+ TABLE_CACHE_FILE_SECTIONS_INFO
		+ "("
		+ KEY_ID
		+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ KEY_CACHE_FILE_INFO_ID
		+ " INTEGER,"
		+ KEY_BEGIN_ADDR
		+ " INTEGER,"
		+ KEY_END_ADDR + " INTEGER" + ")";

	private static final String CREATE_CACHE_FILE_CONTENT_TYPE_INFO = "CREATE TABLE "
		+ TABLE_CACHE_FILE_CONTENT_TYPE_INFO
		+ "("
		+ KEY_ID
		+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ KEY_FILE_NAME
		+ " TEXT,"
		+ KEY_FILE_CONTENT_TYPE + " TEXT" + ")";

	public CacheFileDBHelper(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public CacheFileDBHelper(Context context, String filename, SQLiteDatabase.CursorFactory factory, int version)
	{
		super(context, filename, factory, version);
	}
	
	/**
	 * Builds a path under the cache dir. The default constructor passes only the bare name, so the
	 * helper opens the database where SQLiteOpenHelper places it, and this path is not passed to
	 * it here.
	 */
	public static String getDBFullPathName(Context context)
	{
		return context.getCacheDir() + File.separator + DATABASE_NAME;
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		CommFunc.log("onCreate");
		db.execSQL(CREATE_CACHE_FILE_INFO);
		db.execSQL(CREATE_CACHE_FILE_SECTIONS_INFO);
		db.execSQL(CREATE_CACHE_FILE_CONTENT_TYPE_INFO);
	}

	/**
	 * No migration: all three tables are dropped and rebuilt, whatever oldVersion and newVersion
	 * are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		CommFunc.log("onUpgrade");
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_CACHE_FILE_INFO);
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_CACHE_FILE_SECTIONS_INFO);
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_CACHE_FILE_CONTENT_TYPE_INFO);
		
	    // Create tables again
		onCreate(db);
	}
	
	// Cache File Info Table Method
	public ContentValues getCacheFileInfo(CacheFileInfo info)
	{
		ContentValues values = null;
		if (info != null)
		{
			values = new ContentValues();
			values.put(KEY_FILE_NAME, info.getFileName());
			values.put(KEY_FILE_SIZE, String.valueOf(info.getFileSize()));
			values.put(KEY_UPDATE_TIME, String.valueOf(info.getUpdateTime()));
		}

		return values;
	}
	
	public void removeAllCacheFileInfo(SQLiteDatabase db)
	{
		db.delete(TABLE_CACHE_FILE_INFO, null, null);
	}

	/**
	 * Negative ids are ignored, so the default -1 of an unsaved object deletes nothing.
	 */
	public void deleteCacheFileInfo(SQLiteDatabase db, long rowID)
	{
		if (rowID >= 0)
		{
			db.delete(TABLE_CACHE_FILE_INFO, KEY_ID + "=" + String.valueOf(rowID), null);
		}
	}

	/**
	 * Upsert keyed by file name. It stamps the update time in seconds, cast to int, which fits
	 * until 2038. On insert it re-queries to learn the new _id and writes it back into info. It is
	 * true only if exactly one row was written or found.
	 */
	public boolean updateCacheFileInfo(SQLiteDatabase db, CacheFileInfo info)
	{
		boolean result = false;
		if (db != null && info != null)
		{
			info.setUpdateTime((int)(System.currentTimeMillis() / 1000));
			
			ContentValues values = getCacheFileInfo(info);
			if (values != null)
			{
				// An empty or null file name makes selectFrom return null, so such a name always
				// goes to insert. It is then never found again, and the result stays false.
				CacheFileInfo curInfo = queryCacheFileInfo(db, info.getFileName());
				if (curInfo == null)
				{
					long id = db.insert(TABLE_CACHE_FILE_INFO, null, values);
					if (id != DATEBASE_ERROR)
					{
						curInfo = queryCacheFileInfo(db, info.getFileName());
						if (curInfo != null)
						{
							info.setId(curInfo.getId());
							result = true;
						}
					}
				}
				else
				{
					int updateCount = db.update(TABLE_CACHE_FILE_INFO, values, KEY_ID + "=" + curInfo.getId(), null);
					result = (updateCount == 1)? true : false;
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Reads only the first row matching the name. It returns null when there is no match, an empty
	 * name, or a null db. File size is read as int, so sizes above 2^31-1 wrap.
	 */
	public CacheFileInfo queryCacheFileInfo(SQLiteDatabase db, String cacheFileName)
	{
		CacheFileInfo cacheFileInfo = null;

		if (db != null)
		{
			Cursor cursor = selectFrom(db, TABLE_CACHE_FILE_INFO, KEY_FILE_NAME, cacheFileName);
			if (cursor != null)
			{
				cacheFileInfo = new CacheFileInfo();
				
				int columnIndex = cursor.getColumnIndex(KEY_ID);
				cacheFileInfo.setId(cursor.getLong(columnIndex));
				
				cacheFileInfo.setFileName(cacheFileName);
				
				columnIndex = cursor.getColumnIndex(KEY_FILE_SIZE);
				cacheFileInfo.setFileSize(cursor.getInt(columnIndex));

				columnIndex = cursor.getColumnIndex(KEY_UPDATE_TIME);
				cacheFileInfo.setUpdateTime(cursor.getInt(columnIndex));
				
				cursor.close();
			}
		}
		
		return cacheFileInfo;
	}
	
	// Cache File Sections Info Table Method
	public ContentValues getCacheFileSectionsInfo(CacheFileSectionsInfo info)
	{
		ContentValues values = null;
		if (info != null)
		{
			values = new ContentValues();
			values.put(KEY_CACHE_FILE_INFO_ID, String.valueOf(info.getFileId()));
			values.put(KEY_BEGIN_ADDR, String.valueOf(info.getBeginAddr()));
			values.put(KEY_END_ADDR, String.valueOf(info.getEndAddr()));
		}		
		
		return values;
	}
	
	public void removeAllCacheFileSectionsInfo(SQLiteDatabase db)
	{
		db.delete(TABLE_CACHE_FILE_SECTIONS_INFO, null, null);
	}
	
	/**
	 * Removes every section belonging to one file, not a single row.
	 */
	public void deleteCacheFileSectionsInfo(SQLiteDatabase db, long fileId)
	{
		if (fileId >= 0)
		{
			int deleteCount = db.delete(TABLE_CACHE_FILE_SECTIONS_INFO, KEY_CACHE_FILE_INFO_ID + "=" + String.valueOf(fileId), null);
			CommFunc.log("Delete File Sections: count=" + deleteCount);
		}
	}
	
	/**
	 * Replaces the file's sections: it deletes the old ones first, then inserts each item. A null
	 * or empty list therefore just clears them and returns true. There is no transaction, so a
	 * failed insert returns false with only the earlier items stored. Each item's fileId is
	 * overwritten with fileId.
	 */
	public boolean updateCacheFileSectionsInfo(SQLiteDatabase db, long fileId, List<CacheFileSectionsInfo> infoList)
	{
		boolean result = false;
		if (db != null)
		{
			deleteCacheFileSectionsInfo(db, fileId);
			
			if (infoList == null || infoList.size() <= 0)
			{
				result = true;
			}
			else
			{
				for(CacheFileSectionsInfo info: infoList)
				{
					info.setFileId(fileId);
					
					ContentValues values = getCacheFileSectionsInfo(info);
					if (values != null)
					{						
						long id = db.insert(TABLE_CACHE_FILE_SECTIONS_INFO, null, values);
						if (id == DATEBASE_ERROR)
						{
							return false;
						}
					}
					else
					{
						return false;
					}
				}
				
				result = true;
			}
		}
		
		return result;
	}
	
	/**
	 * Returns sections ascending by begin_addr, or null (not an empty list) when none exist. The
	 * do/while is valid only because selectFrom hands back a cursor already on its first row.
	 */
	public List<CacheFileSectionsInfo> queryCacheFileSectionsInfo(SQLiteDatabase db, long fileId)
	{		
		List<CacheFileSectionsInfo> cacheFileSectionsInfoList = null;

		if (db != null)
		{
			Cursor cursor = selectFrom(db, TABLE_CACHE_FILE_SECTIONS_INFO, KEY_CACHE_FILE_INFO_ID, String.valueOf(fileId), KEY_BEGIN_ADDR, true);
			if (cursor != null)
			{
				cacheFileSectionsInfoList = new ArrayList<CacheFileSectionsInfo>();
				do
				{
					CacheFileSectionsInfo cacheFileSectionsInfo = new CacheFileSectionsInfo();

					int columnIndex = cursor.getColumnIndex(KEY_ID);
					cacheFileSectionsInfo.setId(cursor.getLong(columnIndex));
					cacheFileSectionsInfo.setFileId(fileId);
					columnIndex = cursor.getColumnIndex(KEY_BEGIN_ADDR);
					cacheFileSectionsInfo.setBeginAddr(cursor.getLong(columnIndex));
					
					columnIndex = cursor.getColumnIndex(KEY_END_ADDR);
					cacheFileSectionsInfo.setEndAddr(cursor.getLong(columnIndex));
					
					cacheFileSectionsInfoList.add(cacheFileSectionsInfo);
				} while (cursor.moveToNext());
				cursor.close();
			}
		}
		
		return cacheFileSectionsInfoList;
	}

	// Cache File Content Type Info Table Method
	public ContentValues getCacheFileContentTypeInfo(CacheFileContentTypeInfo info)
	{
		ContentValues values = null;
		if (info != null)
		{
			values = new ContentValues();
			values.put(KEY_FILE_NAME, info.getFileName());
			values.put(KEY_FILE_CONTENT_TYPE, info.getFileContentType());
		}

		return values;
	}
	
	public void removeAllCacheFileContentTypeInfo(SQLiteDatabase db)
	{
		db.delete(TABLE_CACHE_FILE_CONTENT_TYPE_INFO, null, null);
	}

	public void deleteCacheFileContentTypeInfo(SQLiteDatabase db, long rowID)
	{
		if (rowID >= 0)
		{
			db.delete(TABLE_CACHE_FILE_CONTENT_TYPE_INFO, KEY_ID + "=" + String.valueOf(rowID), null);
		}
	}

	/**
	 * Same upsert-by-name scheme as updateCacheFileInfo, without a timestamp.
	 */
	public boolean updateCacheFileContentTypeInfo(SQLiteDatabase db, CacheFileContentTypeInfo info)
	{
		boolean result = false;
		if (db != null && info != null)
		{
			ContentValues values = getCacheFileContentTypeInfo(info);
			if (values != null)
			{
				CacheFileContentTypeInfo curInfo = queryCacheFileContentTypeInfo(db, info.getFileName());
				if (curInfo == null)
				{
					long id = db.insert(TABLE_CACHE_FILE_CONTENT_TYPE_INFO, null, values);
					if (id != DATEBASE_ERROR)
					{
						curInfo = queryCacheFileContentTypeInfo(db, info.getFileName());
						if (curInfo != null)
						{
							info.setId(curInfo.getId());
							result = true;
						}
					}
				}
				else
				{
					int updateCount = db.update(TABLE_CACHE_FILE_CONTENT_TYPE_INFO, values, KEY_ID + "=" + curInfo.getId(), null);
					result = (updateCount == 1)? true : false;
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Returns the first row for the name, or null if none, or if the name is empty.
	 */
	public CacheFileContentTypeInfo queryCacheFileContentTypeInfo(SQLiteDatabase db, String cacheFileName)
	{
		CacheFileContentTypeInfo cacheFileContentTypeInfo = null;

		if (db != null)
		{
			Cursor cursor = selectFrom(db, TABLE_CACHE_FILE_CONTENT_TYPE_INFO, KEY_FILE_NAME, cacheFileName);
			if (cursor != null)
			{
				cacheFileContentTypeInfo = new CacheFileContentTypeInfo();
				
				int columnIndex = cursor.getColumnIndex(KEY_ID);
				cacheFileContentTypeInfo.setId(cursor.getLong(columnIndex));
				
				cacheFileContentTypeInfo.setFileName(cacheFileName);
				
				columnIndex = cursor.getColumnIndex(KEY_FILE_CONTENT_TYPE);
				cacheFileContentTypeInfo.setFileContentType(cursor.getString(columnIndex));
				
				cursor.close();
			}
		}
		
		return cacheFileContentTypeInfo;
	}
	
    /*===========================================================
    | function:   select records from DB table (search key is string)
    | input:       
    |                   -- SQLiteDatabase db: db handle
    |                   -- String tblName: table name
    |                   -- String fieldName: field name to search
    |                   -- String fieldValue: field value to search
    | return:  Cursor: the cursor handle of the seleted records. If fails, return null
     ===========================================================*/
	public Cursor selectFrom(SQLiteDatabase db, String tblName, String fieldName, String fieldValue)
    {
        if ((db == null) || (tblName == null) || (tblName.length() <= 0) ||
              (fieldName == null) || (fieldName.length() <= 0) ||  
              (fieldValue == null) || (fieldValue.length() <= 0))
        {
            return null;
        }

        String fieldNames[] = new String[] {fieldName};
        String fieldValues[] = new String[] {fieldValue};

        return selectFrom(db, tblName, fieldNames, fieldValues);
    }
    
    /*===========================================================
    | function:   select records from DB table (search key is string, order by is string and "ASC" or "DESC")
    | input:       
    |                   -- SQLiteDatabase db: db handle
    |                   -- String tblName: table name
    |                   -- String fieldName: field name to search
    |                   -- String fieldValue: field value to search
    |			    -- String orderByFieldName: field name to order by 
    | 		    -- boolean orderByAsc: order by up or not 
    | return:  Cursor: the cursor handle of the seleted records. If fails, return null
     ===========================================================*/
    public Cursor selectFrom(SQLiteDatabase db, String tblName, String fieldName, String fieldValue, String orderByFieldName, boolean orderByAsc)
    {
        if ((db == null) || (tblName == null) || (tblName.length() <= 0) ||
              (fieldName == null) || (fieldName.length() <= 0) ||  
              (fieldValue == null) || (fieldValue.length() <= 0))
        {
            return null;
        }

        String fieldNames[] = new String[] {fieldName};
        String fieldValues[] = new String[] {fieldValue};
        String orderByFieldNames[] = new String[] {orderByFieldName};

        return selectFrom(db, tblName, fieldNames, fieldValues, orderByFieldNames, orderByAsc);
    }
	
    /*===========================================================
    | function:   select records from DB table
    | input:       
    |                   -- SQLiteDatabase db: db handle
    |                   -- String tblName: table name
    |                   -- String fieldNames[]: field name array to search
    |                   -- String fieldValues[]: field value array to search
    | return:  Cursor: the cursor handle of the seleted records. If fails, return null
     ===========================================================*/    
    public Cursor selectFrom(SQLiteDatabase db, String tblName, String fieldNames[], String fieldValues[])
    {
        return selectFrom(db, tblName, fieldNames, fieldValues, null, false);
    }
    
    /*===========================================================
    | function:   select records from DB table (order by field)
    | input:       
    |                   -- SQLiteDatabase db: db handle
    |                   -- String tblName: table name
    |                   -- String fieldNames[]: field name array to search
    |                   -- String fieldValues[]: field value array to search
    |			    -- String orderByFieldNames: field name array to order by
    | 		    -- boolean orderByAsc: order by up or not 
    | return:  Cursor: the cursor handle of the seleted records. If fails, return null
     ===========================================================*/    
    public Cursor selectFrom(SQLiteDatabase db, String tblName, String fieldNames[], String fieldValues[], String orderByFieldNames[], boolean orderByAsc)
    {
        Cursor cursor = null;
        
        do
        {
           if ((db == null) || (tblName == null) || (tblName.length() <= 0) ||
                  (fieldNames == null) || (fieldValues == null) || 
                  (fieldNames.length != fieldValues.length))
           {
               break;
           }

           int fieldCount;
           String fieldCompareStr;
           String sql;

           // check all fields by format: "fieldName1 = value1 AND fieldName2 = value2 AND fieldName3 = value3 AND ..."
           fieldCompareStr = "";
           for (fieldCount = 0; fieldCount < fieldNames.length; fieldCount++)
           {
               if (fieldCompareStr.length() > 0)
               {
                   fieldCompareStr += " AND ";
               }

               fieldCompareStr += fieldNames[fieldCount] + " = ?";
           }
           
           sql = "SELECT * FROM " + tblName + " WHERE " + fieldCompareStr; 
           
           // check has order by field or not: format: "ORDER BY fieldName1, fieldName2, fieldName3, ... ASC (the word DESC)"
           if (orderByFieldNames != null)
           {
               String orderByFieldCompareStr = "";
               for (fieldCount = 0; fieldCount < orderByFieldNames.length; fieldCount++)
               {
                   // Null or empty order-by names are skipped. If all are skipped, no ORDER BY is
                   // added.
                   if (orderByFieldNames[fieldCount] == null || orderByFieldNames[fieldCount].length() <= 0)
                   {
                       continue;
                   }
                   
                   if (orderByFieldCompareStr.length() > 0)
                   {
                	   orderByFieldCompareStr += ", ";
                   }
                   
                   orderByFieldCompareStr += orderByFieldNames[fieldCount];
               }
               
               if (orderByFieldCompareStr.length() > 0)
               {
            	   // The direction applies to the last field only, e.g. "ORDER BY a, b DESC" sorts
            	   // a ascending.
            	   sql += " ORDER BY " + orderByFieldCompareStr + " " + ((orderByAsc)? "ASC" : "DESC");
               }
           }
           
           try
           {               
               cursor = db.rawQuery(sql, fieldValues);
               if (cursor != null && !cursor.moveToFirst())
               {
                   cursor.close();
                   cursor = null;
               }   
           }
           catch(IllegalStateException exception)
           {
               if (cursor != null)
               {
                   cursor.close();
               }
               
               cursor = null;
               exception.printStackTrace();
           }
        } while(false);
        
        return cursor;
    }
    
    /*===========================================================
    | function:   update record from DB table (search key is row id)
    | input:       
    |                   -- SQLiteDatabase db: db handle
    |                   -- String tblName: table name
    |                   -- int rowId: row id to search
    |                   -- String fieldName: field name to update
    |                   -- String fieldValue: field value to update
    | return: >= 0: number of records for update.  < 0: update error.
     ===========================================================*/    
    public int updateTo(SQLiteDatabase db, String tblName, int rowId, String fieldName, String fieldValue)
    {
        if ((db == null) || (tblName == null) || (tblName.length() <= 0) ||
                (fieldName == null) || (fieldName.length() <= 0) ||  
                (fieldValue == null) || (fieldValue.length() <= 0))
        {
            return -1;
        }

        String fieldNames[] = new String[] {fieldName};
        String fieldValues[] = new String[] {fieldValue};

        return updateTo(db, tblName, rowId, fieldNames, fieldValues);
    }
    
    /*===========================================================
    | function:   update records from DB table (search key is row id)
    | input:       
    |                   -- SQLiteDatabase db: db handle
    |                   -- String tblName: table name
    |                   -- int rowId: row id to search
    |                   -- String fieldNames[]: field name array to update
    |                   -- String fieldValues[]: field value array to update
    | return: >= 0: number of records for update.  < 0: update error.
     ===========================================================*/
    public int updateTo(SQLiteDatabase db, String tblName, int rowId, String fieldNames[], String fieldValues[])
    {
        do
        {
            if ((db == null) || (tblName == null) || (tblName.length() <= 0) || 
                    (fieldNames == null) || (fieldValues == null) || (fieldNames.length != fieldValues.length))
            {
                break;
            }

            int fieldCount;

            ContentValues values = new ContentValues();
            for (fieldCount = 0; fieldCount < fieldNames.length; fieldCount++)
            {
                values.put(fieldNames[fieldCount], fieldValues[fieldCount]);
            }

            return db.update(tblName, values, KEY_ID + "=" + rowId, null);
        } while(false);
        
        return -1;
    }
}
