/*
 * Tracks which byte sections of a download have been written to its ".tmp" cache file and stores
 * that record through CacheFileDBHelper. A build method looks up the stored file info by the temp
 * name and loads its sections, or else starts an empty record. getHttpRange then picks the next
 * missing byte range to fetch, and updateCacheFileSectionsInfo merges each written span into the
 * section list. updateToDatabase saves the record, or, once a single section covers the whole
 * file, renames the temp file to the final name and deletes its rows.
 */
package com.zendavel.TransferHttpServer.Common;

import android.database.sqlite.SQLiteDatabase;

import com.zendavel.TransferHttpServer.Database.CacheFileDBHelper;
import com.zendavel.TransferHttpServer.Database.CacheFileInfo;
import com.zendavel.TransferHttpServer.Database.CacheFileSectionsInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpRequest;

public class RangeCacheFile {

	private SQLiteDatabase mDatabase = null; //cacheFileDatabase
	private CacheFileDBHelper mCacheFileDBHelper = null;
	
	private String mRedirectUrl = null; //originalUrl
	private String mCacheFileName = null;	
	
	private CacheFileInfo mCacheFileInfo = null;
	private List<CacheFileSectionsInfo> mCacheFileSectionsInfoList = null;
	
	/**
	 * The range asked for in the request-based build, or 0 to an open end in the other build.
	 */
	private HttpRange mHttpRequestRange = null;
	
	/**
	 * Returns null when any argument is missing or empty, or when the request line has no URI.
	 * Saved sections are used only if the info row exists, the temp file is a regular file and the
	 * section query gives a list. If the row exists but the file is gone, the old info is kept
	 * with an empty section list.
	 */
	public static RangeCacheFile build(SQLiteDatabase database, CacheFileDBHelper cacheFileDBHelper, HttpRequest request, String redirectUrl, String cacheFileName) {
		RangeCacheFile newInstance = null;		
		if (database == null || cacheFileDBHelper == null || request == null || redirectUrl == null || redirectUrl.length()<=0 || cacheFileName == null || cacheFileName.length()<=0) {
			return newInstance;
		}
		String requestUri = request.getRequestLine().getUri();
		if (requestUri == null) {
			return newInstance;
		}			
		newInstance = new RangeCacheFile();
		newInstance.mDatabase = database;
		newInstance.mHttpRequestRange = HttpRange.getHttpRequestRange(request);
		newInstance.mCacheFileDBHelper = cacheFileDBHelper;
		newInstance.mRedirectUrl = redirectUrl;
		newInstance.mCacheFileName = cacheFileName;		
		
		newInstance.mCacheFileInfo = cacheFileDBHelper.queryCacheFileInfo(database, CommFunc.getTempCacheFileName(newInstance.mCacheFileName));
    	if (newInstance.mCacheFileInfo != null) {
			File f = new File(CommFunc.getTempCacheFileName(newInstance.mCacheFileName));
			if (f != null && f.exists() && f.isFile()) {
				newInstance.mCacheFileSectionsInfoList = cacheFileDBHelper.queryCacheFileSectionsInfo(database, newInstance.mCacheFileInfo.getId());
				if (newInstance.mCacheFileSectionsInfoList != null) {
					newInstance.dumpCacheFileSectionsInfo();
    				return newInstance;
				}
			}
		} else { //no found, create cacheFileInfo
			newInstance.mCacheFileInfo = new CacheFileInfo();
			newInstance.mCacheFileInfo.setFileName(CommFunc.getTempCacheFileName(newInstance.mCacheFileName));
		}
		newInstance.mCacheFileSectionsInfoList = new ArrayList<CacheFileSectionsInfo>();	
		return newInstance;
	}
	
	/**
	 * Does the same lookup as the request-based build, but with a range from byte 0 to an open
	 * end. It returns null when the final cache file already has a size above 0, so a finished
	 * download is not started again.
	 */
	public static RangeCacheFile build(SQLiteDatabase database, CacheFileDBHelper cacheFileDBHelper, String redirectUrl, String cacheFileName) {
		RangeCacheFile newInstance = null;		
		if (database == null || cacheFileDBHelper == null || redirectUrl == null || redirectUrl.length()<=0 || cacheFileName == null || cacheFileName.length()<=0) {
			return newInstance;
		}
		// the file is existing
		long size = CommFunc.getFileSize(cacheFileName);
		if ( size > 0 ) {	
			CommFunc.log(cacheFileName+" - cacheFile is existing !!!");
			return newInstance;
		}
		newInstance = new RangeCacheFile();
		newInstance.mDatabase = database;
		newInstance.mHttpRequestRange = new HttpRange(0, HttpRange.INVALID_RANGE_VALUE);
		newInstance.mCacheFileDBHelper = cacheFileDBHelper;
		newInstance.mRedirectUrl = redirectUrl;
		newInstance.mCacheFileName = cacheFileName;		
		
		newInstance.mCacheFileInfo = cacheFileDBHelper.queryCacheFileInfo(database, CommFunc.getTempCacheFileName(newInstance.mCacheFileName));
    	if (newInstance.mCacheFileInfo != null) {
			File f = new File(CommFunc.getTempCacheFileName(newInstance.mCacheFileName));
			if (f != null && f.exists() && f.isFile()) {
				newInstance.mCacheFileSectionsInfoList = cacheFileDBHelper.queryCacheFileSectionsInfo(database, newInstance.mCacheFileInfo.getId());
				if (newInstance.mCacheFileSectionsInfoList != null) {
					newInstance.dumpCacheFileSectionsInfo();
    				return newInstance;
				}
			}
		} else { //no found, create cacheFileInfo
			newInstance.mCacheFileInfo = new CacheFileInfo();
			newInstance.mCacheFileInfo.setFileName(CommFunc.getTempCacheFileName(newInstance.mCacheFileName));
		}
		newInstance.mCacheFileSectionsInfoList = new ArrayList<CacheFileSectionsInfo>();	
		return newInstance;
	}
	
	public SQLiteDatabase getSQLiteDatabase() {
		return mDatabase;
	}
	
	public CacheFileDBHelper getCacheFileDBHelper() {
		return mCacheFileDBHelper;
	}
	
	public List<CacheFileSectionsInfo> getCacheFileSectionsInfoList() {
		return mCacheFileSectionsInfoList;
	}
	
	public HttpRange getRequestRange()
	{
		return mHttpRequestRange;
	}
	
	/**
	 * Returns the first missing span at or after requestStartBytePos. When everything from there
	 * on is cached it goes back to byte 0, and it returns null when one section covers bytes 0 to
	 * fileSize - 1. Sections are read in list order, so the list is expected to be sorted by begin
	 * address.
	 */
	public HttpRange getHttpRange(long requestStartBytePos) {
		
		HttpRange httpRange = new HttpRange();		
		long firstBytePos = 0;
		long lastBytePos = -1;
		long fileSize = mCacheFileInfo.getFileSize();
		int count = mCacheFileSectionsInfoList.size();
		// With a negative file size or no sections nothing can be skipped: the range opens at the
		// requested start, or has both ends at -1 when that start is negative.
		if (fileSize < 0 || count <= 0) {
			if (requestStartBytePos >= 0) {
				httpRange.mFirstBytePos = requestStartBytePos;
			}						
			return httpRange;
			
		}
		
		// get startBytePos
		if (requestStartBytePos >= 0 && requestStartBytePos < fileSize) {
			firstBytePos = requestStartBytePos;		
		}			
			
		// Example with size 1000 and sections 0-99 and 200-299: start 50 lies in the first section
		// and yields 100-199, start 150 falls before the second and yields 150-199, and start 350
		// passes both and yields 350-999.
		for (int i=0; i<count; i++) {
			CacheFileSectionsInfo cacheFileSectionsInfo = mCacheFileSectionsInfoList.get(i);
			if (firstBytePos < cacheFileSectionsInfo.getBeginAddr()) {
				lastBytePos = cacheFileSectionsInfo.getBeginAddr() - 1;
				httpRange.mFirstBytePos = firstBytePos;
				httpRange.mLastBytePos = lastBytePos;
				return httpRange;
			} else if (firstBytePos >= cacheFileSectionsInfo.getBeginAddr() && firstBytePos <= cacheFileSectionsInfo.getEndAddr()) {
				firstBytePos = cacheFileSectionsInfo.getEndAddr() + 1;
				if (i+1 == count) {
					if (cacheFileSectionsInfo.getEndAddr()+1 != fileSize) {
						lastBytePos = fileSize - 1;
						httpRange.mFirstBytePos = firstBytePos;
						httpRange.mLastBytePos = lastBytePos;
						return httpRange;						
					} else {
						// Everything from the requested start to the end of the file is cached, so
						// the search starts again from byte 0 below.
						break;
					}
				} else {
					CacheFileSectionsInfo nextCacheFileSectionsInfo = mCacheFileSectionsInfoList.get(i+1);
					lastBytePos = nextCacheFileSectionsInfo.getBeginAddr() - 1;
					httpRange.mFirstBytePos = firstBytePos;
					httpRange.mLastBytePos = lastBytePos;
					return httpRange;
				}
			} else {
				if (i+1 == count) {
					lastBytePos = fileSize - 1;
					httpRange.mFirstBytePos = firstBytePos;
					httpRange.mLastBytePos = lastBytePos;
					return httpRange;
				}
			}			
		}
			
		// Example with size 1000, one section 100-999 and start 500: the loop breaks, and the gap
		// before the first section gives 0-99.
		CacheFileSectionsInfo cacheFileSectionsInfo = mCacheFileSectionsInfoList.get(0);			
		if ( cacheFileSectionsInfo.getBeginAddr() > 0) {
			firstBytePos = 0;
			lastBytePos = cacheFileSectionsInfo.getBeginAddr() - 1;
			httpRange.mFirstBytePos = firstBytePos;
			httpRange.mLastBytePos = lastBytePos;
			return httpRange;
		} else {
			firstBytePos = cacheFileSectionsInfo.getEndAddr() + 1;
			// only one section
			if (count == 1) {		
				if ( (cacheFileSectionsInfo.getEndAddr() + 1) == fileSize ) {
					httpRange = null;
					return httpRange;
				} else {
					lastBytePos = fileSize - 1;
					httpRange.mFirstBytePos = firstBytePos;
					httpRange.mLastBytePos = lastBytePos;
					return httpRange;
				}				
			} else {
				CacheFileSectionsInfo nextCacheFileSectionsInfo = mCacheFileSectionsInfoList.get(1);
				lastBytePos = nextCacheFileSectionsInfo.getBeginAddr() - 1;
				httpRange.mFirstBytePos = firstBytePos;
				httpRange.mLastBytePos = lastBytePos;
				return httpRange;
			}				
		}
	}
		
	public void setFileSize(long fileSize) {
		mCacheFileInfo.setFileSize(fileSize);
	}
	
	public long getFileSize() {
		return mCacheFileInfo.getFileSize();
	}
	
	public String getRedirectUrl() {
		return mRedirectUrl;
	}
	
	public String getCacheFileName() {
		return mCacheFileName;
	}
	
	/**
	 * Merges the written span beginAddr..endAddr into the list, joining sections that overlap or
	 * touch, because a begin equal to a section's end + 1 counts as contiguous. Example with 0-99
	 * and 200-299: adding 100-149 gives 0-149 and 200-299, then adding 150-199 gives a single
	 * section 0-299, and adding 400-499 after that appends a new section. A negative begin or a
	 * begin past the end is ignored.
	 */
	public void updateCacheFileSectionsInfo(long beginAddr, long endAddr) {				
		if (beginAddr < 0 || beginAddr > endAddr  ) return; 
		
		int count = mCacheFileSectionsInfoList.size();		
		for (int i=0; i<count; ++i) {
			CacheFileSectionsInfo cacheFileSectionsInfo = mCacheFileSectionsInfoList.get(i);			
			if (beginAddr < cacheFileSectionsInfo.getBeginAddr()) {
				// The span ends at least one byte before this section, so it goes in as a separate
				// section ahead of it and the list stays ordered.
				if ((endAddr+1) < cacheFileSectionsInfo.getBeginAddr()) {
					mCacheFileSectionsInfoList.add(i, new CacheFileSectionsInfo(beginAddr, endAddr));
					return;
				} else {
					cacheFileSectionsInfo.setBeginAddr(beginAddr);
					updateEndAddrForCacheFileSectionsInfo(cacheFileSectionsInfo, count, i, endAddr);
					return;
				}
			} else if ( beginAddr <= (cacheFileSectionsInfo.getEndAddr() + 1) ) {			
				updateEndAddrForCacheFileSectionsInfo(cacheFileSectionsInfo, count, i, endAddr);
				return;
			}
		}
		mCacheFileSectionsInfoList.add(new CacheFileSectionsInfo(beginAddr, endAddr));
	}
	
	// update section end byte position, and remove outdated section, if required 
	private void updateEndAddrForCacheFileSectionsInfo(CacheFileSectionsInfo cacheFileSectionsInfo, int count, int i, long endAddr) {
		if (endAddr > cacheFileSectionsInfo.getEndAddr()) {
			cacheFileSectionsInfo.setEndAddr(endAddr);
			while ( (i<count && (i+1) != count) ) {
				CacheFileSectionsInfo nextCacheFileSectionsInfo = mCacheFileSectionsInfoList.get(i+1);
				if ( ((endAddr+1) < nextCacheFileSectionsInfo.getBeginAddr()) ) {
					break;
				}
				mCacheFileSectionsInfoList.remove(i+1);
				// count is lowered with each removal so the loop bound matches the shrinking list.
				count--;
				if (endAddr <= nextCacheFileSectionsInfo.getEndAddr()) {
					cacheFileSectionsInfo.setEndAddr(nextCacheFileSectionsInfo.getEndAddr());
					break;
				}
			}	
		}
	}
	
	/**
	 * synchronized, so concurrent calls on the same instance run one at a time.
	 */
	public synchronized void updateToDatabase() {
		CommFunc.log("RangeCacheFile: updateToDatabase");
		// a single section covering the whole file means the download is complete
		if (mCacheFileSectionsInfoList.size() == 1)
		{
			CacheFileSectionsInfo cacheFileSectionsInfo = mCacheFileSectionsInfoList.get(0);
			if (cacheFileSectionsInfo.getBeginAddr() == 0 && (cacheFileSectionsInfo.getEndAddr() + 1) == mCacheFileInfo.getFileSize()) {
				// Once the download is complete, the temp file takes the final name and the info
				// and section rows for its id are removed, so a later build finds no stored
				// record.
				CommFunc.renameFile(CommFunc.getTempCacheFileName(getCacheFileName()), getCacheFileName());
				mCacheFileDBHelper.deleteCacheFileInfo(mDatabase, mCacheFileInfo.getId());
				mCacheFileDBHelper.deleteCacheFileSectionsInfo(mDatabase, mCacheFileInfo.getId());
				return;
			} 
		}
		// Otherwise the info row and the current section list are written back, so a later build
		// can resume from them.
		mCacheFileDBHelper.updateCacheFileInfo(mDatabase, mCacheFileInfo);
		mCacheFileDBHelper.updateCacheFileSectionsInfo(mDatabase, mCacheFileInfo.getId(), mCacheFileSectionsInfoList);
	}
	
	public void dumpCacheFileInfo() {
		CommFunc.log("dumpCacheFileInfo: start");
		CommFunc.log("id=" + mCacheFileInfo.getId());
		CommFunc.log("fileName=" + mCacheFileInfo.getFileName());
		CommFunc.log("fileSize=" + mCacheFileInfo.getFileSize());
		CommFunc.log("updateTime=" + mCacheFileInfo.getUpdateTime());
		CommFunc.log("dumpCacheFileInfo: stop");
	}
	
	public void dumpCacheFileSectionsInfo() {
		int count = mCacheFileSectionsInfoList.size();
		CommFunc.log("dumpCacheFileSectionsInfo: start ( count=" + count + " )");
		for (int i=0; i<count; i++) {
			CacheFileSectionsInfo cacheFileSectionsInfo = mCacheFileSectionsInfoList.get(i);
			CommFunc.log("beginAddr=" + cacheFileSectionsInfo.getBeginAddr() + ", endAddr=" + cacheFileSectionsInfo.getEndAddr());
		}
		CommFunc.log("dumpCacheFileSectionsInfo: stop");
	}
	
	/**
	 * A null range, which getHttpRange returns for a complete file, logs nothing.
	 */
	public void dumpHttpRange(HttpRange httpRange) {
		if (httpRange != null) {
			CommFunc.log("dumpHttpRange: start");
			CommFunc.log("firstBytePos=" + httpRange.mFirstBytePos + ", lastBytePos=" + httpRange.mLastBytePos);
			CommFunc.log("dumpHttpRange: stop");
		}
	}
}
