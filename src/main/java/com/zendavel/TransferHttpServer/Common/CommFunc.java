/*
 * Static file helpers for the transfer server: a MIME type looked up from a file's extension,
 * size, delete and rename by path, the ".tmp" name of an in-progress cache file, and logging
 * passed on to DebugLog.
 */
package com.zendavel.TransferHttpServer.Common;

import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.lanmetro.debugtools.DebugLog;

import java.io.File;

public class CommFunc {

	public static String getContentType(File f) {
		try {
			Uri selectedUri = Uri.fromFile(f);
			String fileExtension = MimeTypeMap
					.getFileExtensionFromUrl(selectedUri.toString());
			String mimeType = MimeTypeMap.getSingleton()
					.getMimeTypeFromExtension(fileExtension);
			if (mimeType != null)
				return mimeType;
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		// Falls back to the wildcard type when the extension maps to no MIME type or the lookup
		// throws NullPointerException.
		return "*/*";
	}

	public static long getFileSize(String fileName) {
		// -1 marks a path that is missing or is not a regular file, so callers can tell it apart
		// from an empty file of size 0.
		long fileSize = -1;
		File f = new File(fileName);
		if (f != null && f.exists() && f.isFile()) {
			fileSize = f.length();
		}
		return fileSize;
	}

	public static boolean deleteFile(String fileName) {
		boolean ret = false;
		File f = new File(fileName);
		// A path that is not a regular file, including a missing one, returns false with nothing
		// deleted.
		if (f.isFile()) {
			if (f.exists()) {
				ret = f.delete();
			} else {
				ret = true;
			}
		}
		return ret;
	}
	
	public static boolean renameFile(String from, String to) {
		boolean ret = false;
		File f = new File(from);
		if (f != null && f.exists()) {
			File t = new File(to);
			ret = f.renameTo(t);
		}
		return ret;		
	}
	
	public static String getTempCacheFileName(String cacheFileName) {
		return cacheFileName + ".tmp";
	}

	public static void log(String msg) {
		DebugLog.log(msg);
	}
}
