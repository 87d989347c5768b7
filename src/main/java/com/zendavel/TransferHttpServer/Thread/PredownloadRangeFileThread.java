package com.zendavel.TransferHttpServer.Thread;

import com.zendavel.TransferHttpServer.Common.CommFunc;
import com.zendavel.TransferHttpServer.Common.HttpRange;
import com.zendavel.TransferHttpServer.Common.RangeCacheFile;
import com.zendavel.TransferHttpServer.Database.CacheFileContentTypeInfo;
import com.zendavel.TransferHttpServer.InputStream.DownloadFileInputStream;
import com.zendavel.TransferHttpServer.RequestHandler.BaseHttpRequestHandler;
import com.zendavel.TransferHttpServer.Service.TransferHttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.http.HttpStatus;

/**
 * Fetches from the NAS the spans of a RangeCacheFile that are not cached yet, from a first to a last
 * byte (-1: to the end of the file), into its ".tmp" file, and tells a DownloadFileInputStream that
 * reads along how many bytes from the first byte on are there.
 */
public class PredownloadRangeFileThread extends Thread implements TransferHttpServer.OnClientDisconnectedListener {

	private final RangeCacheFile mRangeCacheFile;
	private final long mFirstBytePos;
	private final long mLastBytePos;
	private final RandomAccessFile mRandomAccessFile;
	private final ReentrantLock mReentrantLock;
	private final DownloadFileInputStream mDownloadFileInputStream;
	private volatile boolean mAbort = false;

	/**
	 * Fetches the whole file into its own ".tmp" file.
	 */
	public PredownloadRangeFileThread(RangeCacheFile rangeCacheFile) {
		this(rangeCacheFile, 0, -1, null, new ReentrantLock(), null);
	}

	public PredownloadRangeFileThread(RangeCacheFile rangeCacheFile, long firstBytePos, long lastBytePos, RandomAccessFile randomAccessFile, ReentrantLock reentrantLock, DownloadFileInputStream downloadFileInputStream) {
		mRangeCacheFile = rangeCacheFile;
		mFirstBytePos = firstBytePos;
		mLastBytePos = lastBytePos;
		mRandomAccessFile = randomAccessFile;
		mReentrantLock = reentrantLock;
		mDownloadFileInputStream = downloadFileInputStream;
	}

	/**
	 * Asks the NAS for the first byte to learn the file's size, and keeps the file's Content-Type;
	 * false if the NAS doesn't serve it.
	 */
	public static boolean fetchFileSize(RangeCacheFile rangeCacheFile) {
		URLConnection connection = BaseHttpRequestHandler.createURLConnection(rangeCacheFile.getRedirectUrl(), null, new HttpRange(0, 0), null);
		if (connection == null) {
			return false;
		}
		try {
			int responseCode = ((HttpURLConnection) connection).getResponseCode();
			String contentRange = connection.getHeaderField("Content-Range");
			long fileSize = -1;
			if (responseCode == HttpStatus.SC_PARTIAL_CONTENT && contentRange != null) {
				// Content-Range: bytes 0-0/fileSize
				fileSize = Long.parseLong(contentRange.substring(contentRange.lastIndexOf('/') + 1).trim());
			} else if (responseCode == HttpStatus.SC_OK) {
				fileSize = BaseHttpRequestHandler.getContentLengthFromURLConnection(connection, -1);
			}
			if (fileSize <= 0) {
				return false;
			}
			rangeCacheFile.setFileSize(fileSize);

			CacheFileContentTypeInfo contentTypeInfo = new CacheFileContentTypeInfo();
			contentTypeInfo.setFileName(rangeCacheFile.getCacheFileName());
			contentTypeInfo.setFileContentType(BaseHttpRequestHandler.getContentTypeFromURLConnection(connection));
			rangeCacheFile.getCacheFileDBHelper().updateCacheFileContentTypeInfo(rangeCacheFile.getSQLiteDatabase(), contentTypeInfo);
			return true;
		} catch (IOException | NumberFormatException e) {
			e.printStackTrace();
			return false;
		} finally {
			((HttpURLConnection) connection).disconnect();
		}
	}

	@Override
	public void run() {
		// a predownload learns the size here; a request's handler has already done so
		if (mRangeCacheFile.getFileSize() < 0 && !fetchFileSize(mRangeCacheFile)) {
			return;
		}

		RandomAccessFile file = mRandomAccessFile;
		try {
			if (file == null) {
				file = new RandomAccessFile(CommFunc.getTempCacheFileName(mRangeCacheFile.getCacheFileName()), "rw");
			}
			long lastBytePos = (mLastBytePos >= 0) ? mLastBytePos : mRangeCacheFile.getFileSize() - 1;
			long pos = mFirstBytePos;
			while (!mAbort && pos <= lastBytePos) {
				HttpRange range = mRangeCacheFile.getHttpRange(pos);
				// nothing left to fetch, a span before pos (the search wrapped around) or one past the
				// last byte: the rest is cached
				if (range == null || range.mFirstBytePos < pos || range.mFirstBytePos > lastBytePos) {
					updateDownloadedSize(lastBytePos + 1);
					break;
				}
				updateDownloadedSize(range.mFirstBytePos);
				long last = (range.mLastBytePos < 0 || range.mLastBytePos > lastBytePos) ? lastBytePos : range.mLastBytePos;
				pos = download(file, range.mFirstBytePos, last);
				if (pos <= last) {
					break;
				}
				updateDownloadedSize(pos);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (mDownloadFileInputStream != null) {
				// the stream owns the file; it now serves what is there and ends
				mDownloadFileInputStream.abortToDownload();
			} else if (file != null) {
				try {
					file.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Writes the span's bytes from the NAS into the file and keeps what it wrote in the database;
	 * returns the position after the last byte written.
	 */
	private long download(RandomAccessFile file, long firstBytePos, long lastBytePos) throws IOException {
		CommFunc.log("PredownloadRangeFileThread: download " + firstBytePos + "-" + lastBytePos);
		URLConnection connection = BaseHttpRequestHandler.createURLConnection(mRangeCacheFile.getRedirectUrl(), null, new HttpRange(firstBytePos, lastBytePos), null);
		if (connection == null) {
			throw new IOException("no connection to " + mRangeCacheFile.getRedirectUrl());
		}
		int responseCode = ((HttpURLConnection) connection).getResponseCode();
		if (responseCode != HttpStatus.SC_PARTIAL_CONTENT && !(responseCode == HttpStatus.SC_OK && firstBytePos == 0)) {
			((HttpURLConnection) connection).disconnect();
			throw new IOException("range not served: " + responseCode);
		}

		long pos = firstBytePos;
		InputStream inputStream = connection.getInputStream();
		try {
			byte[] buffer = new byte[64 * 1024];
			int count;
			while (!mAbort && pos <= lastBytePos && (count = inputStream.read(buffer, 0, (int) Math.min(buffer.length, lastBytePos - pos + 1))) > 0) {
				mReentrantLock.lock();
				try {
					file.seek(pos);
					file.write(buffer, 0, count);
				} finally {
					mReentrantLock.unlock();
				}
				mRangeCacheFile.updateCacheFileSectionsInfo(pos, pos + count - 1);
				pos += count;
				if (pos <= lastBytePos) {
					updateDownloadedSize(pos);
				}
			}
		} finally {
			inputStream.close();
			// kept before the reader gets the span's last bytes, so the next request finds it cached
			mRangeCacheFile.updateToDatabase();
		}
		return pos;
	}

	private void updateDownloadedSize(long pos) {
		if (mDownloadFileInputStream != null) {
			mDownloadFileInputStream.updateDownloadedSize(pos - mFirstBytePos);
		}
	}

	@Override
	public void onClientDisconnected() {
		CommFunc.log("PredownloadRangeFileThread: onClientDisconnected");
		mAbort = true;
	}
}
