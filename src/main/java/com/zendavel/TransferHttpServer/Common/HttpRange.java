/*
 * Parses the HTTP Range request header into a first and a last byte position, with -1 marking an
 * absent end. From those two fields it derives the Content-Length, the Content-Range and the
 * starting offset of a reply for a given file size. getHttpRequestRange builds the instance, and
 * the other methods only read the two fields; the last three treat both ends at -1 as no range at
 * all.
 */
package com.zendavel.TransferHttpServer.Common;

import org.apache.http.Header;
import org.apache.http.HttpRequest;

public class HttpRange {
	
	/**
	 * -1 marks an end the request left open; for "-N" the first position is -1 and the last holds
	 * N, a byte count rather than a position.
	 */
	public static final long INVALID_RANGE_VALUE = -1;
	public long mFirstBytePos = INVALID_RANGE_VALUE;
	public long mLastBytePos = INVALID_RANGE_VALUE;

	public HttpRange() {
		mFirstBytePos = INVALID_RANGE_VALUE;
		mLastBytePos = INVALID_RANGE_VALUE;
	}
	
	public HttpRange(long firstBytePos, long lastBytePos) {
		mFirstBytePos = firstBytePos;
		mLastBytePos = lastBytePos;
	}
	
	public static HttpRange getHttpRequestRange(HttpRequest request) {
		HttpRange httpRange = new HttpRange();
		if (request != null) {
			Header[] headers = request.getAllHeaders();
			for(Header h: headers){			
				// The header name is matched case-insensitively, and the break below means only
				// the first Range header is used.
				if (h.getName().equalsIgnoreCase("Range")) {
					String range = h.getValue();
					// Range: bytes=500-999
					String rangeMark = "bytes=";
					int index = range.indexOf(rangeMark);
					if (index != -1) {
						range = range.substring(index + rangeMark.length());						
						// split drops trailing empty parts, so "500-" yields only ["500"] and
						// leaves the last position at -1, while "-499" yields ["", "499"] and
						// leaves the first at -1. A part that isn't a plain number makes
						// Long.parseLong throw NumberFormatException out of this method.
						String[] rangeBytePos = range.split("-");			
						if (rangeBytePos.length > 0) {
							httpRange.mFirstBytePos = (rangeBytePos[0] != null && !rangeBytePos[0].isEmpty()) ? Long.parseLong(rangeBytePos[0]) : INVALID_RANGE_VALUE;
							String msg = "Http Request Range: rangeFirstBytePos=" + httpRange.mFirstBytePos;
							com.zendavel.TransferHttpServer.Common.CommFunc.log(msg);	
						}
						if (rangeBytePos.length > 1) {
							httpRange.mLastBytePos = rangeBytePos[1] != null ? Long.parseLong(rangeBytePos[1]) : INVALID_RANGE_VALUE;
							String msg = "Http Request Range: rangeLastBytePos=" + httpRange.mLastBytePos;
							com.zendavel.TransferHttpServer.Common.CommFunc.log(msg);
						}
					}						
					break;
				}
			}
		}		
		return httpRange;
	}
	
	public boolean isValid(long fileSize) {		
		// invalid range
		if ( ( mFirstBytePos != INVALID_RANGE_VALUE && mLastBytePos != INVALID_RANGE_VALUE ) && 
			 ( mFirstBytePos > mLastBytePos ) ) {
			return false;
		}
		// "-N" asks for the last N bytes: only N = 0 is out of range
		if ( mFirstBytePos == INVALID_RANGE_VALUE && mLastBytePos != INVALID_RANGE_VALUE ) {
			return mLastBytePos > 0;
		}
		// out of range 
		if ( mFirstBytePos >= fileSize || mLastBytePos >= fileSize ) {
			return false;
		}
		return true;
	}
	
	/**
	 * True when either end was given, which is how the other methods tell a range request from a
	 * whole-file one.
	 */
	public boolean isExisting() {		
		return ( mFirstBytePos != INVALID_RANGE_VALUE || mLastBytePos != INVALID_RANGE_VALUE ) ;
	}
	
	/**
	 * Example for a 1000-byte file: "500-" gives 500, "500-999" gives 500, "-499" gives 499.
	 */
	public long getContentLength(long fileSize) {
		long contentLength = fileSize;
		// Content-Length: (fileSize - mFirstBytePos)
		// Content-Length: ((mLastBytePos - mFirstBytePos) + 1)
		// Content-Length: min(mLastBytePos, fileSize), the last bytes
		if (isExisting()) {
			if (mFirstBytePos == INVALID_RANGE_VALUE) {
				contentLength = Math.min(mLastBytePos, fileSize);
			} else if (mLastBytePos == INVALID_RANGE_VALUE) {
				contentLength = fileSize - mFirstBytePos;
			} else {
				contentLength = (mLastBytePos - mFirstBytePos) + 1;
			}	
		}
		return contentLength;
	}
	
	public String getContentRange(long fileSize) {
		String contentRange = null;
		// Content-Range: bytes (fileSize-length)-(fileSize-1)/fileSize
		// Content-Range: bytes mFirstBytePos-(fileSize-1)/fileSize
		// Content-Range: bytes mFirstBytePos-mLastBytePos/fileSize
		if (!isExisting()) {
			return contentRange;
		}
		if (mFirstBytePos == INVALID_RANGE_VALUE) {
			// Example for a 1000-byte file and "-499": the first position is 1000 - 499 = 501,
			// giving "bytes 501-999/1000".
			contentRange = "bytes " + String.valueOf(getFistBytePos(fileSize)) + "-" + String.valueOf(fileSize-1) + "/" + String.valueOf(fileSize);
		} else if (mLastBytePos == INVALID_RANGE_VALUE) {
			contentRange = "bytes " + String.valueOf(mFirstBytePos) + "-" + String.valueOf(fileSize-1) + "/" + String.valueOf(fileSize);
		} else {
			contentRange = "bytes " + String.valueOf(mFirstBytePos) + "-" + String.valueOf(mLastBytePos) + "/" + String.valueOf(fileSize);
		}
		return contentRange;
	}
	
	/**
	 * Defaults to 0 when no range was given; "-N" starts N bytes before the end.
	 */
	public long getFistBytePos(long fileSize) {
		long firstBytePos = 0;
		if ( isExisting() ) {
			if ( mFirstBytePos != INVALID_RANGE_VALUE ) {
				firstBytePos = mFirstBytePos;
			} else {
				firstBytePos = fileSize - getContentLength(fileSize);
			}
		}
		return firstBytePos;
	}
	
}
