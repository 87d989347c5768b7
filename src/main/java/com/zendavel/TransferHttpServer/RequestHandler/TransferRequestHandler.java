package com.zendavel.TransferHttpServer.RequestHandler;

import android.database.sqlite.SQLiteDatabase;

import com.zendavel.TransferHttpServer.Common.CommFunc;
import com.zendavel.TransferHttpServer.Common.HttpRange;
import com.zendavel.TransferHttpServer.Common.RangeCacheFile;
import com.zendavel.TransferHttpServer.Database.CacheFileContentTypeInfo;
import com.zendavel.TransferHttpServer.Database.CacheFileDBHelper;
import com.zendavel.TransferHttpServer.Database.CacheFileDatabaseManager;
import com.zendavel.TransferHttpServer.InputStream.DownloadFileInputStream;
import com.zendavel.TransferHttpServer.Thread.PredownloadRangeFileThread;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.protocol.HttpContext;

/**
 * Serves a NAS file to a local player:
 * GET /?url=NAS_FILE_URL&amp;cache=CACHE_FILE_NAME[&amp;predownload_url=..&amp;predownload_cache=..]
 * (values URL-encoded). A file cached whole is served from the cache folder, and starts the
 * predownload of the next file if one is given; otherwise the requested range is served from the
 * ".tmp" cache file while the spans it lacks are fetched from the NAS into it.
 */
public class TransferRequestHandler extends BaseHttpRequestHandler {

	private final File mCacheFolder;
	private final SQLiteDatabase mDatabase;
	private final CacheFileDBHelper mCacheFileDBHelper;
	private PredownloadRangeFileThread mPredownloadRangeFileThread = null;

	/**
	 * CacheFileDatabaseManager must be initialized; close() gives the database back.
	 */
	public TransferRequestHandler(File cacheFolder) {
		mCacheFolder = cacheFolder;
		mDatabase = CacheFileDatabaseManager.getInstance().openDatabase();
		mCacheFileDBHelper = CacheFileDatabaseManager.getInstance().getHelper();
	}

	public void close() {
		CacheFileDatabaseManager.getInstance().closeDatabase();
	}

	@Override
	public void handle(HttpRequest httpRequest, HttpResponse httpResponse, HttpContext httpContext) throws IOException {
		HashMap<String, String> params = getUrlRequestParams(httpRequest);
		if (params == null || params.get("url") == null || params.get("cache") == null) {
			responseError(httpResponse, HttpStatus.SC_NOT_FOUND);
			return;
		}
		String cacheFile = getCacheFilePath(params.get("cache"));
		String predownloadCacheFile = params.get("predownload_cache") != null ? getCacheFilePath(params.get("predownload_cache")) : null;

		if (responseFileInputStream(httpRequest, httpResponse, httpContext, cacheFile, true, this, params.get("predownload_url"), predownloadCacheFile)) {
			if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_REQUESTED_RANGE_NOT_SATISFIABLE) {
				setContentType(httpResponse, cacheFile);
			}
			return;
		}
		responseRangeCacheFile(httpRequest, httpResponse, httpContext, params.get("url"), cacheFile);
	}

	private void responseRangeCacheFile(HttpRequest httpRequest, HttpResponse httpResponse, HttpContext httpContext, String url, String cacheFile) throws IOException {
		RangeCacheFile rangeCacheFile = RangeCacheFile.build(mDatabase, mCacheFileDBHelper, httpRequest, url, cacheFile);
		if (rangeCacheFile == null || (rangeCacheFile.getFileSize() < 0 && !PredownloadRangeFileThread.fetchFileSize(rangeCacheFile))) {
			responseError(httpResponse, HttpStatus.SC_NOT_FOUND);
			return;
		}
		long fileSize = rangeCacheFile.getFileSize();
		HttpRange range = rangeCacheFile.getRequestRange();
		if (!range.isValid(fileSize)) {
			responseError(httpResponse, HttpStatus.SC_REQUESTED_RANGE_NOT_SATISFIABLE);
			return;
		}
		long offset = range.getFistBytePos(fileSize);
		long contentLength = range.getContentLength(fileSize);
		CommFunc.log("responseRangeCacheFile: fileOffset: " + offset + ", contentLength: " + contentLength);

		ReentrantLock reentrantLock = new ReentrantLock();
		RandomAccessFile randomAccessFile = new RandomAccessFile(CommFunc.getTempCacheFileName(cacheFile), "rw");
		DownloadFileInputStream downloadFileInputStream = DownloadFileInputStream.build(randomAccessFile, offset, contentLength, reentrantLock);
		if (httpContext != null) {
			httpContext.setAttribute("ClientDisconnectedListenerAttrName", downloadFileInputStream);
		}
		new PredownloadRangeFileThread(rangeCacheFile, offset, offset + contentLength - 1, randomAccessFile, reentrantLock, downloadFileInputStream).start();

		if (range.isExisting()) {
			httpResponse.setStatusCode(HttpStatus.SC_PARTIAL_CONTENT);
			httpResponse.addHeader("Content-Range", range.getContentRange(fileSize));
		}
		httpResponse.addHeader("Accept-Ranges", "bytes");
		setContentType(httpResponse, cacheFile);
		httpResponse.setEntity(new InputStreamEntity(downloadFileInputStream, contentLength));
	}

	/**
	 * Starts fetching the whole file into the cache; false if it is cached already or the
	 * arguments are missing.
	 */
	public boolean doPredownloadCacheFile(String predownloadUrl, String predownloadCacheFile) {
		RangeCacheFile rangeCacheFile = RangeCacheFile.build(mDatabase, mCacheFileDBHelper, predownloadUrl, predownloadCacheFile);
		if (rangeCacheFile == null) {
			return false;
		}
		mPredownloadRangeFileThread = new PredownloadRangeFileThread(rangeCacheFile);
		mPredownloadRangeFileThread.start();
		return true;
	}

	public PredownloadRangeFileThread getPredownloadCacheFileThread() {
		return mPredownloadRangeFileThread;
	}

	private String getCacheFilePath(String cacheFileName) {
		return new File(mCacheFolder, new File(cacheFileName).getName()).getPath();
	}

	private void setContentType(HttpResponse httpResponse, String cacheFile) {
		CacheFileContentTypeInfo contentTypeInfo = mCacheFileDBHelper.queryCacheFileContentTypeInfo(mDatabase, cacheFile);
		if (contentTypeInfo != null && contentTypeInfo.getFileContentType() != null && contentTypeInfo.getFileContentType().length() > 0) {
			httpResponse.setHeader("Content-Type", contentTypeInfo.getFileContentType());
		}
	}
}
