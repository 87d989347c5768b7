/*
 * Lists the direct entries of a local folder as QCL_FileItem records, skipping hidden entries
 * unless enableHiddenFile is true. Each record gets its name, last-modified time, byte size and
 * folder flag, plus either the type "Folder" or an extension-derived type from
 * ListController.filterType.
 */
package com.zendavel.mobile.dj2.controller;

import android.content.Context;
import android.os.Handler;

import com.lanmetro.common.library.datastruct.QCL_FileItem;

import java.io.File;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class LocalFileListController {

    public static ArrayList<QCL_FileItem> getFileListInFolder(String path, Context thisContext, Handler nothingAsHandler, boolean enableHiddenFile) {
        File file = new File(path);
        // Returned as null when path is not a directory or listFiles gives null or no entries. A
        // folder whose entries are all hidden and skipped gives an empty list instead.
        ArrayList<QCL_FileItem> arrayList = null;

        if (file != null && file.isDirectory()) {
            File[] sublist = file.listFiles();

            boolean enableHideFile = enableHiddenFile;

            if (sublist != null && sublist.length > 0) {
                arrayList = new ArrayList<QCL_FileItem>();

                // One formatter is reused for every entry. Times use a fixed English-locale
                // year/month/day pattern with a 24-hour clock.
                Format formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH);

                for (File subFile : sublist) {
                    if (!enableHideFile && subFile.isHidden()) {
                        continue;
                    }

                    QCL_FileItem item = new QCL_FileItem();
                    item.setLocalFile(true);

                    // Both path fields hold the parent folder, not the entry's own full path.
                    item.setPath(path);
                    item.setOriginalPath(path);

                    String name = subFile.getName();
                    item.setName(name);
                    item.setTime(formatter.format(new Date(subFile.lastModified())).toString());
                    item.setSize(String.valueOf(subFile.length()));
                    boolean isDirectory = subFile.isDirectory();
                    item.setHasSubFolder(isDirectory);

                    if (isDirectory) {
                        item.setType("Folder");
                    } else {
                        // With no dot, lastIndexOf gives -1, so the whole name becomes the
                        // extension: "README" gives "README", while "a.tar.gz" gives "gz".
                        int pos = name.lastIndexOf(".");
                        String extension = name.substring(pos + 1);
                        item.setExtention(extension);
                        item.setType(ListController.filterType(extension));
                    }

                    arrayList.add(item);
                }
            }
        }

        return arrayList;
    }
}
