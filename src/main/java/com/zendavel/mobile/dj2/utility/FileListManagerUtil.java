/*
 * Resolves and limits the app's local download folder. getDefaultDownloadPath builds the default
 * folder under external storage and creates it, and getDownloadPath reads the chosen path from
 * preferences and makes it end with "/". The size checks combine three inputs: the folder's free
 * volume space from StatFs, its current usage from FileSizeConvert, and a limit picked from the
 * limit_value string array by the index stored under "folder_size". A limit of 0 means unlimited.
 * Static fields also hold a file list and the current folder path segments, which any caller can
 * share.
 */
package com.zendavel.mobile.dj2.utility;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.widget.Toast;

import com.zendavel.mobile.dj2.R;
import com.lanmetro.common.library.datastruct.QCL_FileItem;
import com.lanmetro.debugtools.DebugLog;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

public class FileListManagerUtil {
    public static boolean SUPPORT_ACTION_HOME_KEY_TO_FINISH = true;
    /**
     * Setter and getter hand over the same list reference, so later changes made through either
     * side are seen by both.
     */
    private static ArrayList<QCL_FileItem> fileList = null;
    /**
     * Its pieces are joined in order by getCurrentFolderPath. The field is public, so it can also
     * be assigned directly without setCurrentFolderPath.
     */
    public static LinkedList<String> currentFolderPath = null;

    public static void setFileList(ArrayList<QCL_FileItem> fileListA) {
        fileList = fileListA;
    }

    public static ArrayList<QCL_FileItem> getFileList() {
        return fileList;
    }

    public static void setCurrentFolderPath(LinkedList<String> currentFolderPathA) {
        currentFolderPath = currentFolderPathA;
    }

    /**
     * Concatenates the segments with no separator, so each must carry its own slash, e.g.
     * ["/Music", "/Live"] gives "/Music/Live". It throws NullPointerException if no list has been
     * set.
     */
    public static String getCurrentFolderPath() {
        String currentPath = "";
        for (String path : currentFolderPath) {
            currentPath += path;
        }
        return currentPath;
    }

    /**
     * A null file yields a null Uri rather than an exception.
     */
    public static Uri getUri(File f) {
        Uri uri = null;
        if (f != null) {
            uri = Uri.fromFile(f);
        }
        return uri;
    }

    /**
     * Adds "/" only when curdir lacks a trailing one, so "/sdcard" and "/sdcard/" with "a.mp3"
     * both give "/sdcard/a.mp3".
     */
    public static File getFile(String curdir, String file) {
        String separator = "/";
        if (curdir.endsWith("/"))
            separator = "";
        File clickedFile = new File(curdir + separator + file);
        return clickedFile;
    }

    public static File getFile(File curdir, String file) {
        return getFile(curdir.getAbsolutePath(), file);
    }

    /**
     * The app folder is created before its "localfolder" child because createFolder uses mkdir,
     * which makes one level only. With app label "DJ" the result is "<external
     * storage>/DJ/localfolder/", which ends in "/". Every call repeats these existence checks.
     */
    public static String getDefaultDownloadPath(Context context) {
        int stringId = context.getApplicationInfo().labelRes;
        String appName = context.getString(stringId);
        String defaultDownloadFolder = "/" + appName + "/localfolder/";
        createFolder(Environment.getExternalStorageDirectory().getAbsolutePath(), appName);
        createFolder(Environment.getExternalStorageDirectory().getAbsolutePath(), defaultDownloadFolder);
        return Environment.getExternalStorageDirectory().getAbsolutePath() + defaultDownloadFolder;
    }

    /**
     * Returns the File whether or not mkdir succeeded, so callers cannot assume the folder exists
     * afterwards.
     */
    public static File createFolder(String path, String folderName) {
        File rootDirectory = new File(path, folderName);
        if (!rootDirectory.exists()) {
            rootDirectory.mkdir();
        }
        return rootDirectory;
    }

    public static String getDownloadPath(Context context) {
        String downloadFolderPath = "";
        // The default folder is created on every call, even when a custom path is stored.
        String defaultDownloadFolderPath = getDefaultDownloadPath(context);

        downloadFolderPath = AppPreferences.getAppPreferences(context).getString("download_folder_path", defaultDownloadFolderPath);
        // A stored path lacking a trailing "/" is fixed and written back, so later reads return it
        // directly. Null or empty values are returned unchanged.
        if (downloadFolderPath != null && !downloadFolderPath.equals("") && !downloadFolderPath.endsWith("/")) {
            downloadFolderPath = downloadFolderPath + "/";
            AppPreferences.getAppPreferences(context).putString("download_folder_path", downloadFolderPath);
        }
        return downloadFolderPath;
    }

    /**
     * Reads the path from the "filelist_manager_preferences" file, falling back to the default,
     * and reports string equality. A stored path that differs only by a trailing "/" counts as
     * different.
     */
    public static boolean isSetToDefaultDownloadPath(Context context) {
        String downloadFolderPath = "";
        String defaultDownloadFolderPath = getDefaultDownloadPath(context);

        downloadFolderPath = context.getSharedPreferences("filelist_manager_preferences", Context.MODE_PRIVATE).getString("download_folder_path", defaultDownloadFolderPath);
        if (downloadFolderPath.compareTo(defaultDownloadFolderPath) == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows a toast by default when space is short.
     */
    public static boolean checkDownloadFolderHasAvailableSize(Context ct, String fileName, long fileSize) {
        return checkDownloadFolderHasAvailableSize(ct, fileName, fileSize, true);
    }

    /**
     * Returns false only when a size problem is found. Any exception is logged and yields true,
     * including a ClassCastException from a Context that is not an Activity when a toast is due.
     */
    public static boolean checkDownloadFolderHasAvailableSize(final Context ct, String fileName, long fileSize, boolean toastMessage) {
        try {
            final String displayText;
            File path = new File(getDownloadPath(ct));
            // The "folder_size" value is an index into limit_value. An out-of-range index throws
            // into the outer catch, so the method returns true.
            long configAvailable = Long.parseLong(ct.getResources().getStringArray(R.array.limit_value)
                    [ct.getSharedPreferences("filelist_manager_preferences", 0).getInt("folder_size", 0)]);
            if (path != null && path.exists()) {
                StatFs stat = new StatFs(path.getPath());
                long blockSize = stat.getBlockSize();
                long availableBlocks = stat.getAvailableBlocks();
                // Free bytes on the volume, e.g. 4096-byte blocks times 1000 available blocks
                // gives 4,096,000.
                long localFolderAvailable = blockSize * availableBlocks;
                long available = 0L;
                // Effective space is the smaller of the limit and free space; a limit of 0 leaves
                // free space alone. With limit 1,000,000 and 4,096,000 free, available is
                // 1,000,000.
                if (configAvailable == 0) {
                    available = localFolderAvailable;
                } else if (configAvailable < localFolderAvailable) {
                    available = configAvailable;
                } else {
                    available = localFolderAvailable;
                }
                long pathSize = 0L;
                try {
                    pathSize = FileSizeConvert.getFileSize(path);
                } catch (Exception e) {
                    DebugLog.log(e);
                }
                // An empty name keeps the toast text from starting with "null".
                if (fileName == null)
                    fileName = "";

                // Three cases: with no limit, the file alone is compared with free space. With a
                // limit not above free space, the file plus current folder usage is compared with
                // the limit. With a limit above free space, the file alone is compared with free
                // space.
                if (configAvailable == 0) {
                    if (fileSize > available) {
                        if (toastMessage) {
                            // Copied into a final local so the anonymous Runnable can capture it.
                            // The toast goes through runOnUiThread so it is shown on the UI thread
                            // whichever thread calls this.
                            displayText = fileName;
                            ((Activity) ct).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(ct, displayText + " " + ct.getString(R.string.str_out_of_space), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                        return false;
                    }
                } else {
                    if (configAvailable <= localFolderAvailable) {
                        // Example: limit 1,000,000, usage 900,000 and a 200,000-byte file sum to
                        // 1,100,000, which is above the limit, so the result is false.
                        if((fileSize + pathSize) > available) {
                            if (toastMessage) {
                                displayText = fileName;
                                ((Activity) ct).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(ct, displayText + " " + ct.getString(R.string.str_out_of_space), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                            return false;
                        }
                    } else {
                        if (fileSize > available) {
                            if (toastMessage) {
                                displayText = fileName;
                                ((Activity) ct).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(ct, displayText + " " + ct.getString(R.string.str_out_of_space), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                            return false;
                        }
                    }
                }
            } else {
                // A missing download folder is reported as no available storage, with the app name
                // filled into the message.
                if (toastMessage) {
                    ((Activity) ct).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ct, String.format(ct.getString(R.string.no_available_storage), ct.getString(R.string.app_name)), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                return false;
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return true;
    }

    /**
     * Works like checkFolderUsedSizeLessThanLimitedValue but on the download folder, with the
     * limit index passed in instead of read from preferences. Returns false only when the limit is
     * nonzero and adjustSize plus usage exceeds it. A missing folder or any exception gives true.
     */
    public static boolean downloadFolderUsedSizeLessThanLimitedValue(Context context, long adjustSize, int index) {
        try {
            File path = new File(getDownloadPath(context));
            if (path != null && path.exists()) {
                String[] values = context.getResources().getStringArray(R.array.limit_value);
                long configavailable = Long.parseLong(values[index]);
                long pathSize = FileSizeConvert.getFileListSize(path);
                if ((adjustSize + pathSize) > configavailable && configavailable != 0) {
                    DebugLog.log("adjustSize: " + adjustSize + ", pathSize: " + pathSize + ", configavailable: " + configavailable);
                    return false;
                }
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return true;
    }

    /**
     * Checks any existing file or folder against the stored limit. A missing file gives true, and
     * so does any exception; a failed usage read counts as 0.
     */
    public static boolean checkFolderUsedSizeLessThanLimitedValue(Context context, long adjustSize, File file) {
        try {
            boolean result = false;
            if (file != null && file.exists()) {
                int currentInt = context.getSharedPreferences("filelist_manager_preferences", 0).getInt("folder_size", 0);
                String[] values = context.getResources().getStringArray(R.array.limit_value);
                long configavailable = Long.parseLong(values[currentInt]);
                long pathSize = 0;
                try {
                    pathSize = FileSizeConvert.getFileListSize(file);
                } catch (Exception e) {
                    DebugLog.log(e);
                }
                if ((adjustSize + pathSize) > configavailable && configavailable != 0) {
                    DebugLog.log("adjustSize: " + adjustSize + ", pathSize: " + pathSize + ", configavailable: " + configavailable);
                    return result;
                }
                return true;
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return true;
    }

    /**
     * Status codes: 0 when within limits or when the folder is missing, 3 when the volume has no
     * free bytes, 2 when a nonzero limit exceeds free space, and 1 when adjustSize plus usage
     * exceeds a nonzero limit. Parse and StatFs errors are not caught here.
     */
    public static int checkDownloadFolderAvailableSize(Context context, long adjustSize) {
        int status = 0;
        File path = new File(getDownloadPath(context));
        if (path != null && path.exists()) {
            int currentInt = AppPreferences.getAppPreferences(context).getInt("folder_size", 0);
            String[] values = context.getResources().getStringArray(R.array.limit_value);
            long configavailable = Long.parseLong(values[currentInt]);

            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            long storageAvailable = blockSize * availableBlocks;
            long pathSize = 0;
            try {
                pathSize = FileSizeConvert.getFileListSize(path);
            } catch (Exception e) {
                DebugLog.log(e);
            }
            // The checks run in this order, so a full volume reports 3 even if usage also exceeds
            // the limit, and 2 hides 1.
            if (storageAvailable == 0) {
                status = 3;
            } else if (storageAvailable < configavailable && configavailable != 0) {
                status = 2;
            } else if ((adjustSize + pathSize) > configavailable && configavailable != 0) {
                DebugLog.log("adjustSize: " + adjustSize + ", pathSize: " + pathSize + ", configavailable: " + configavailable);
                status = 1;
            }
        }
        return status;
    }

    /**
     * Maps the stored limit index to its label in limit_droplist. An out-of-range index is logged
     * and gives "".
     */
    public static String getDownloadFolderLimitedValueString(Context ct) {
        String limitValue = "";
        try {
            int currentInt = getDownloadFolderLimitedValue(ct, 0);
            String[] values = ct.getResources().getStringArray(R.array.limit_droplist);
            limitValue = values[currentInt];
        } catch (Exception e) {
            DebugLog.log(e);
        }

        return limitValue;
    }

    /**
     * Only mode 0 reads anything ("folder_size", default 0); every other mode returns 0.
     */
    public static int getDownloadFolderLimitedValue(Context ct, int mode) {
        int limitValue = 0;
        try {
            SharedPreferences preferences = ct.getSharedPreferences("filelist_manager_preferences", Context.MODE_PRIVATE);
            switch (mode) {
                case 0://get download limit droplist
                    limitValue = preferences.getInt("folder_size", 0);
                    break;
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }

        return limitValue;
    }

    /**
     * Clamps an out-of-range selection to the last entry; with five labels, both -1 and 7 become
     * 4. The index is checked against limit_droplist but read elsewhere as an index into
     * limit_value, so the two arrays are expected to match in length. Only mode 0 stores, using
     * commit, which writes synchronously.
     */
    public static void setDownloadFolderLimitedValue(Context ct, int selectedValue, int mode) {
        try {
            String[] values = ct.getResources().getStringArray(R.array.limit_droplist);
            if (selectedValue < 0 || selectedValue >= values.length) {
                selectedValue = values.length - 1;
            }
            SharedPreferences preferences = ct.getSharedPreferences("filelist_manager_preferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = preferences.edit();

            switch (mode) {
                case 0://set download limit droplist
                    edit.putInt("folder_size", selectedValue).commit();
                    break;
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    /**
     * Adds the trailing "/" that getDownloadPath expects. Null or empty paths are stored as given.
     */
    public static void setAsDownloadFolderPath(Context context, String folderPath) {
        try {
            if (folderPath != null && !folderPath.equals("") && !folderPath.endsWith("/")) {
                folderPath = folderPath + "/";
            }
            SharedPreferences preferences = context.getSharedPreferences("filelist_manager_preferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = preferences.edit();
            edit.putString("download_folder_path", folderPath);
            edit.commit();
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }
}
