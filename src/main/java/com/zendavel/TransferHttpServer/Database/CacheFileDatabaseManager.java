/*
 * Keeps one process-wide CacheFileDBHelper and one shared writable SQLiteDatabase, counting opens
 * so that the first openDatabase call opens the database and the matching last closeDatabase call
 * closes it. initializeInstance must run before getInstance, and each openDatabase should be
 * paired with a closeDatabase. All methods are synchronized, so the counter and the handle change
 * together.
 */
package com.zendavel.TransferHttpServer.Database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.atomic.AtomicInteger;

public class CacheFileDatabaseManager
{
    /**
     * Number of callers currently holding mDatabase from openDatabase.
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();
    private static CacheFileDatabaseManager mInstance = null;
    private CacheFileDBHelper mDatabaseHelper = null;
    private SQLiteDatabase mDatabase = null; 

    public static synchronized void initializeInstance(Context context) 
    {
        if (mInstance == null) 
        {
        	mInstance = new CacheFileDatabaseManager();
        	mInstance.mDatabaseHelper = new CacheFileDBHelper(context);
        }
    }
    
    public static synchronized void deinitializeInstance()
    {
        if (mInstance != null)
        {
            if (mInstance.mDatabase != null)
            {
                mInstance.mDatabase.close();
            }
            
            if (mInstance.mDatabaseHelper != null)
            {
                mInstance.mDatabaseHelper.close();
            }
            
    	    mInstance = null;
        }
    }

    public static synchronized CacheFileDatabaseManager getInstance() 
    {
        if (mInstance == null) 
        {
            throw new IllegalStateException(CacheFileDatabaseManager.class.getSimpleName() + " is not initialized, call initializeInstance(..) method first.");
        }

        return mInstance;
    }

    public synchronized SQLiteDatabase openDatabase() 
    {
        // Only the step from 0 to 1 opens the database; if two callers open, the second gets the
        // handle the first one opened.
        if (mOpenCounter.incrementAndGet() == 1) 
        {
            // Opening new database
            mDatabase = mDatabaseHelper.getWritableDatabase();
        }
        
        return mDatabase;
    }

    public synchronized void closeDatabase() 
    {
        // After two opens, the first close leaves the count at 1 and keeps the handle; the second
        // close reaches 0 and closes it.
        if (mOpenCounter.decrementAndGet() == 0) 
        {
        	// Closing database
        	mDatabase.close();
            mDatabase = null;
        }
    }
    
    public synchronized CacheFileDBHelper getHelper() 
    {
    	return mDatabaseHelper;
    }
}
