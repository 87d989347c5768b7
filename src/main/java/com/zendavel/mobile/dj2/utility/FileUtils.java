/*
 * Keeps static tables that sort file extensions into categories, filled once in the static
 * initializer. Alongside them are helpers that read names and paths from content URIs, match a
 * disk name against DiskInfo entries, format sizes, write text into the cache directory and check
 * download space. The download path and two of the space checks forward to FileListManagerUtil,
 * while checkAvailableSize applies the same free-space-and-limit rule itself. All of them share
 * the "folder_size" limit index and the limit_value array, where 0 means no limit.
 */
package com.zendavel.mobile.dj2.utility;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.StatFs;
import android.provider.OpenableColumns;
import android.text.format.Formatter;

import com.nostra13.universalimageloader.cache.disc.naming.HashUtil;
import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.model.DiskInfo;
import com.lanmetro.common.library.datastruct.QCL_FileItem;
import com.lanmetro.debugtools.DebugLog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class FileUtils {
    /**
     * Same value as the status checkDownloadFolderAvailableSize returns when the requested size
     * plus current usage is above the configured limit.
     */
    public static final int CONFIG_SIZE_LESS_THAN_DOWNLOAD_FOLDER_USED_SIZE = 1;

    /**
     * Keys are lower-case extensions without the dot, and the value names the category, e.g. "mp3"
     * maps to "audio". The tables are public and mutable, so entries can be added after class
     * load.
     */
    public static HashMap<String, String> AUDIO_TYPE_LIST = new HashMap<String, String>();
    public static HashMap<String, String> PHOTO_TYPE_LIST = new HashMap<String, String>();
    public static HashMap<String, String> VIDEO_TYPE_LIST = new HashMap<String, String>();
    public static HashMap<String, String> DOCUMENT_TYPE_LIST = new HashMap<String, String>();
    public static HashMap<String, String> ARCHIVE_TYPE_LIST = new HashMap<String, String>();
    public static HashMap<String, String> SUBTITLE_TYPE_LIST = new HashMap<String, String>();

    /**
     * Narrower video lists: the system-player list holds only "3gp" and "mp4", and the other only
     * "mp4".
     */
    public static HashMap<String, String> SYSTEM_PLAYER_SUPPORT_VIDEO_TYPE_LIST = new HashMap<String, String>();
    public static HashMap<String, String> CHROMECAST_SUPPORT_VIDEO_TYPE_LIST = new HashMap<String, String>();

    static {
        AUDIO_TYPE_LIST.put("mp3", "audio");
        AUDIO_TYPE_LIST.put("m4a", "audio");
        AUDIO_TYPE_LIST.put("aac", "audio");
        AUDIO_TYPE_LIST.put("wav", "audio");
        AUDIO_TYPE_LIST.put("flac", "audio");

        PHOTO_TYPE_LIST.put("jpg", "image");
        PHOTO_TYPE_LIST.put("jpeg", "image");
        PHOTO_TYPE_LIST.put("png", "image");
        PHOTO_TYPE_LIST.put("gif", "image");
        PHOTO_TYPE_LIST.put("bmp", "image");
        PHOTO_TYPE_LIST.put("webp", "image");

        VIDEO_TYPE_LIST.put("3gp", "video");
        VIDEO_TYPE_LIST.put("mp4", "video");
        VIDEO_TYPE_LIST.put("avi", "video");
        VIDEO_TYPE_LIST.put("mpg", "video");
        VIDEO_TYPE_LIST.put("mpeg", "video");
        VIDEO_TYPE_LIST.put("ts", "video");
        VIDEO_TYPE_LIST.put("m2ts", "video");
        VIDEO_TYPE_LIST.put("wmv", "video");
        VIDEO_TYPE_LIST.put("divx", "video");
        VIDEO_TYPE_LIST.put("mov", "video");
        VIDEO_TYPE_LIST.put("mkv", "video");
        VIDEO_TYPE_LIST.put("flv", "video");
        VIDEO_TYPE_LIST.put("rm", "video");
        VIDEO_TYPE_LIST.put("rmvb", "video");
        VIDEO_TYPE_LIST.put("vob", "video");
        VIDEO_TYPE_LIST.put("m4v", "video");
        VIDEO_TYPE_LIST.put("asf", "video");
        VIDEO_TYPE_LIST.put("trp", "video");
        VIDEO_TYPE_LIST.put("m1v", "video");
        VIDEO_TYPE_LIST.put("m2t", "video");
        VIDEO_TYPE_LIST.put("mts", "video");
        VIDEO_TYPE_LIST.put("mod", "video");
        VIDEO_TYPE_LIST.put("tod", "video");
        VIDEO_TYPE_LIST.put("m2v", "video");
        VIDEO_TYPE_LIST.put("tp", "video");
        VIDEO_TYPE_LIST.put("rmp4", "video");

        SYSTEM_PLAYER_SUPPORT_VIDEO_TYPE_LIST.put("3gp", "video");
        SYSTEM_PLAYER_SUPPORT_VIDEO_TYPE_LIST.put("mp4", "video");

        DOCUMENT_TYPE_LIST.put("txt", "document");
        DOCUMENT_TYPE_LIST.put("doc", "document");
        DOCUMENT_TYPE_LIST.put("docx", "document");
        DOCUMENT_TYPE_LIST.put("xls", "document");
        DOCUMENT_TYPE_LIST.put("xlsx", "document");
        DOCUMENT_TYPE_LIST.put("pdf", "document");
        DOCUMENT_TYPE_LIST.put("htm", "document");
        DOCUMENT_TYPE_LIST.put("html", "document");
        DOCUMENT_TYPE_LIST.put("ppt", "document");
        DOCUMENT_TYPE_LIST.put("pptx", "document");

        ARCHIVE_TYPE_LIST.put("7z", "archive");
        ARCHIVE_TYPE_LIST.put("gzip", "archive");
        ARCHIVE_TYPE_LIST.put("gz", "archive");
        ARCHIVE_TYPE_LIST.put("zip", "archive");
        ARCHIVE_TYPE_LIST.put("bzip2", "archive");
        ARCHIVE_TYPE_LIST.put("bz2", "archive");
        ARCHIVE_TYPE_LIST.put("tar", "archive");
        ARCHIVE_TYPE_LIST.put("rar", "archive");
        ARCHIVE_TYPE_LIST.put("tgz", "archive");


        SUBTITLE_TYPE_LIST.put("sub", "text");
        SUBTITLE_TYPE_LIST.put("sst", "text");
        SUBTITLE_TYPE_LIST.put("son", "text");
        SUBTITLE_TYPE_LIST.put("srt", "text");
        SUBTITLE_TYPE_LIST.put("ssa", "text");
        SUBTITLE_TYPE_LIST.put("ass", "text");
        SUBTITLE_TYPE_LIST.put("smi", "text");
        SUBTITLE_TYPE_LIST.put("psb", "text");
        SUBTITLE_TYPE_LIST.put("pjs", "text");
        SUBTITLE_TYPE_LIST.put("stl", "text");
        SUBTITLE_TYPE_LIST.put("tts", "text");
        SUBTITLE_TYPE_LIST.put("vsf", "text");
        SUBTITLE_TYPE_LIST.put("zeg", "text");

        String[] chromecast_video_extensions = {
                "mp4"
        };

        for (String item : chromecast_video_extensions) {
            CHROMECAST_SUPPORT_VIDEO_TYPE_LIST.put(item, "video");
        }

        DebugLog.log("com.zendavel.qfilehd.activity.welcomepage.common.CommonResource has been initialized!!!");
    }

    /**
     * Reads column mediaType from the first row the content resolver returns for the Intent's data
     * URI. It assumes that a row exists and that the column is present.
     */
    public static String getFilePath(Context context, Intent data, String mediaType) {
        Uri selectedImage = data.getData();
        String[] filePathColumn = {mediaType};
        Cursor cursor = context.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
        cursor.moveToFirst();

        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        String picturePath = cursor.getString(columnIndex);
        cursor.close();
        return picturePath;
    }

    /**
     * True only when the URI authority equals that fixed provider string exactly; a null authority
     * gives false.
     */
    public static boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.contentprovider".equals(uri.getAuthority());
    }


    /**
     * Returns the OpenableColumns display name of the first row, or null when the query returns no
     * row. The cursor is closed in finally even if getColumnIndexOrThrow throws.
     */
    public static String getGoogleDriverFileName(Context context, Uri uri, String selection, String[] selectionArgs) {
        String path = null;
        Cursor cursor = null;
        try {
            cursor =
                    context.getContentResolver().query(uri, null, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column_name = cursor
                        .getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME);
                path = cursor.getString(column_name);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return path;
    }


    /**
     * True as soon as any entry's share folder or disk list equals diskName exactly,
     * case-sensitively. Null or empty inputs give false without scanning.
     */
    public static boolean isExternalUSBDisk(ArrayList<DiskInfo> diskInfo, String diskName) {
        boolean isExternalDisk = false;
        if (diskName == null || diskName.isEmpty() || diskInfo == null || diskInfo.size() == 0) {
            return isExternalDisk;
        }

        for (int index = 0; index < diskInfo.size(); index++) {
            String shareFolder = diskInfo.get(index).getShareFolder();
            if (shareFolder != null && !shareFolder.isEmpty()) {
                if (shareFolder.equals(diskName)) {
                    isExternalDisk = true;
                    break;
                }
            }

            String diskList = diskInfo.get(index).getDiskList();
            if (diskList != null && !diskList.isEmpty()) {
                if (diskList.equals(diskName)) {
                    isExternalDisk = true;
                    break;
                }
            }
        }

        return isExternalDisk;
    }

    public static String getRemoteFolderDisplayName(String folderName) {
        String result = "";
        ArrayList<QCL_FileItem> remoteFolderList = new ArrayList<QCL_FileItem>();

        // Names without the "remote:" prefix, and null or empty names, are returned unchanged.
        if (folderName == null || folderName.isEmpty() || !folderName.startsWith("remote:")) {
            return folderName;
        }

        if (remoteFolderList == null || remoteFolderList.size() == 0) {
            return result;
        }


        // Original paths carry a leading "/", so "remote:Music" is compared as "/remote:Music".
        String fullFolderName = "/" + folderName;

        try {
            for (int index = 0; index < remoteFolderList.size(); index++) {
                String orgPath = remoteFolderList.get(index).getOriginalPath();
                if (fullFolderName.equals(orgPath)) {
                    result = remoteFolderList.get(index).getName();
                    break;
                }
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }

        return result;
    }

    public static String getDownloadPath(Context context) {
        return FileListManagerUtil.getDownloadPath(context);
    }

    public static String getDefaultDownloadPath(Context context) {
        return FileListManagerUtil.getDefaultDownloadPath(context);
    }

    /**
     * Uses the smaller of the configured limit and free volume space, or free space alone when the
     * limit is 0. It fails when size plus current usage exceeds that value: limit 1,000,000,
     * 4,096,000 free, 900,000 used and size 200,000 give false. A missing download folder gives
     * true.
     */
    public static boolean checkAvailableSize(Context context, long size) {
        File path = new File(getDownloadPath(context));
        if (path != null && path.exists()) {
            int currentInt = AppPreferences.getAppPreferences(context).getInt("folder_size", 0);
            long configavailable = Long.parseLong(context.getResources().getStringArray(R.array.limit_value)[currentInt]);

            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            long localfolderavailable = blockSize * availableBlocks;

            long available = 0L;
            if (configavailable == 0) {
                available = localfolderavailable;
            } else {
                if (configavailable < localfolderavailable) {
                    available = configavailable;
                } else {
                    available = localfolderavailable;
                }
            }
            long pathSize = 0L;
            try {
                pathSize = FileSizeConvert.getFileSize(path);
            } catch (Exception e) {
                DebugLog.log(e);
            }

            if ((size + pathSize) > available && available != 0) {
                DebugLog.log("size: " + size + ", pathSize: " + pathSize + ", available: " + available);
                return false;
            }
        }
        return true;
    }

    /**
     * These forwards keep callers of this class on FileListManagerUtil's rules.
     */
    public static int checkDownloadFolderAvailableSize(Context context, long adjustSize) {
        return FileListManagerUtil.checkDownloadFolderAvailableSize(context, adjustSize);
    }

    /**
     * Tests against an explicit limit index instead of the stored one.
     */
    public static boolean checkDownloadFolderAvailableSizeFromIndex(Context context, long adjustSize, int index) {
        return FileListManagerUtil.downloadFolderUsedSizeLessThanLimitedValue(context, adjustSize, index);
    }

    /**
     * Returns "" for zero bytes or a null context instead of a formatted zero. Otherwise Formatter
     * gives a short locale-aware form such as "1.5 MB".
     */
    public static String humanReadableByteCount(Context context, long bytes) {
        String returnValue = "";
        if (context == null || bytes == 0) {
            return returnValue;
        }
        returnValue = Formatter.formatShortFileSize(context, bytes);
        return returnValue;
    }

    public static boolean write(String filename, String message, Context ct) {
        File root = ct.getCacheDir();
        // Every "/" becomes "-" so the file lands directly in the target folder, e.g. "a/b.txt"
        // becomes "a-b.txt".
        String fileName = filename.replace("/", "-");
        String nasFolderName = "";

        // When GlobalData holds an ID, the file goes into a cache subfolder named by the SHA-256
        // hex of that ID, which keeps different IDs apart. If that folder cannot be created, the
        // file goes to the cache root.
        if (GlobalData.getInstance().getID() != null && !GlobalData.getInstance().getID().isEmpty()) {
            String newFolderName = HashUtil.computeSha256HexString(GlobalData.getInstance().getID());
            nasFolderName = newFolderName + "/";
            if (!checkDirectory(root, newFolderName + "/"))
                nasFolderName = "";
        }
        // Write errors are only logged and are not passed to the caller.
        if (root.canWrite()) {
            try {
                File file = new File(root, nasFolderName + fileName);
                DebugLog.log(" write file path: " + file.getAbsolutePath());
                FileWriter fileWriter = new FileWriter(file);
                BufferedWriter out = new BufferedWriter(fileWriter);
                out.write(message);

                out.flush();

                out.close();
            } catch (IOException e) {
                DebugLog.log(e);
            }

        }
        return true;
    }

    /**
     * mkdir creates only the last level. Returns true if the folder already exists or was just
     * created.
     */
    public static boolean checkDirectory(File root, String folderName) {
        File file = new File(root, folderName);

        if (file.exists())
            return true;
        else
            return new File(root, folderName).mkdir();
    }

    /**
     * Returns the text from the last dot, dot included: "song.mp3" gives ".mp3" and "README" gives
     * "". A dot in a folder name also counts, so "/a.b/c" gives ".b/c".
     */
    public static String getExtension(String uri) {
        if (uri == null) {
            return null;
        }

        int dot = uri.lastIndexOf(".");
        return dot >= 0 ? uri.substring(dot) : "";
    }
}
