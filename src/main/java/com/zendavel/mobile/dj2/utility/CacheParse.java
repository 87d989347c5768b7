/*
 * Empties three folders in turn, leaving the folders themselves in place; a missing folder, such
 * as a null external cache dir when storage is unavailable, is skipped.
 */
package com.zendavel.mobile.dj2.utility;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Clears the app's caches: the internal and external cache folders and the app's temp folder.
 */
public class CacheParse {

    public static void deleteCache(Context context) {
        deleteContents(context.getApplicationContext().getCacheDir());
        deleteContents(context.getApplicationContext().getExternalCacheDir());
        deleteContents(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + UtilString.getTempFolderPath(context)));
    }

    private static void deleteContents(File folder) {
        if (folder == null || !folder.isDirectory()) {
            return;
        }
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // A subfolder is emptied first because File.delete fails on a non-empty directory;
                // failed deletes are ignored.
                deleteContents(file);
            }
            file.delete();
        }
    }
}
