/*
 * Maps file system paths to Storage Access Framework documents so the app can write on volumes
 * where it holds only a persisted tree grant. getStorageInfo lists the volumes with their ids.
 * getAbsolutePath turns a tree URI into a path by matching the volume part of its document id
 * against those ids. getExternalStoragePermissionInfo pairs each writable grant with that path.
 * The file operations then walk from the tree's root down the path through getDocumentFolder. The
 * grant comes from the picker started by chooseDocumentFolderForPermission and must be kept with
 * setDocumentFolderPermission.
 */
package com.lanmetro.common.library.sdcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.support.v4.provider.DocumentFile;

import com.lanmetro.debugtools.DebugLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Storage Access Framework helpers: the device's storage volumes, the folders the user granted
 * through the document tree picker, and writing, creating, renaming and deleting files inside
 * those folders (removable storage that java.io can't write).
 */
public class QCL_SAFFunc {

    /**
     * The authority of the system's external storage documents provider. Only URIs from it count
     * as granted folders.
     */
    private static final String EXTERNAL_STORAGE_AUTHORITY = "com.android.externalstorage.documents";

    /** The storage volumes the app can see, the primary one first. */
    public static List<QCL_StorageInfo> getStorageInfo(Context context) {
        List<QCL_StorageInfo> list = new ArrayList<>();
        // Gives one app folder per volume, the primary first. A volume that is not available gives
        // a null entry, which is skipped.
        File[] dirs = context.getExternalFilesDirs(null);
        for (int i = 0; i < dirs.length; i++) {
            if (dirs[i] == null)
                continue;
            String path = dirs[i].getAbsolutePath();
            int androidDir = path.indexOf("/Android/");
            QCL_StorageInfo info = new QCL_StorageInfo();
            // Cuts the path at /Android/ to get the volume root, so
            // /storage/emulated/0/Android/data/... becomes /storage/emulated/0.
            info.mAbsolutePath = androidDir > 0 ? path.substring(0, androidDir) : path;
            info.mIsPrimary = i == 0 ? QCL_StorageInfo.IS_YES : QCL_StorageInfo.IS_NO;
            try {
                // These checks may throw for some paths. The info is then still added, without its
                // flags set here.
                info.mIsEmulated = Environment.isExternalStorageEmulated(dirs[i]) ? QCL_StorageInfo.IS_YES : QCL_StorageInfo.IS_NO;
                info.mIsRemovable = Environment.isExternalStorageRemovable(dirs[i]) ? QCL_StorageInfo.IS_YES : QCL_StorageInfo.IS_NO;
            } catch (Exception e) {
                DebugLog.log(e);
            }
            // The id is compared with the first part of a document id: "primary" for the first
            // volume, and the last folder name of the root for the others.
            info.mUUID = i == 0 ? "primary" : new File(info.mAbsolutePath).getName();
            list.add(info);
        }
        return list;
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return uri != null && EXTERNAL_STORAGE_AUTHORITY.equals(uri.getAuthority());
    }

    /** The file system path of a document tree ("primary:Download" -> /storage/emulated/0/Download). */
    public static String getAbsolutePath(Context context, Uri uri, boolean isTree) {
        String documentId = isTree ? DocumentsContract.getTreeDocumentId(uri) : DocumentsContract.getDocumentId(uri);
        // A document id has the form volume:relative. "primary:Download/Music" gives volume
        // primary and relative Download/Music, which is joined to that volume's root. An id
        // without a colon names the whole volume.
        int colon = documentId.indexOf(':');
        String volume = colon < 0 ? documentId : documentId.substring(0, colon);
        String relative = colon < 0 ? "" : documentId.substring(colon + 1);
        for (QCL_StorageInfo info : getStorageInfo(context)) {
            if (info.mUUID.equalsIgnoreCase(volume))
                return relative.isEmpty() ? info.mAbsolutePath : info.mAbsolutePath + "/" + relative;
        }
        // Returns an empty string when no listed volume matches, such as a card that is not
        // mounted.
        return "";
    }

    public static void chooseDocumentFolderForPermission(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), requestCode);
    }

    /** Keeps the read and write grant of a picked folder across restarts. */
    public static void setDocumentFolderPermission(Context context, Uri treeUri) {
        // Without this, the picked folder's grant ends with the app process. Both read and write
        // access are kept.
        context.getContentResolver().takePersistableUriPermission(treeUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    /** The folders the user granted write access to, with their paths. */
    public static List<QCL_ExternalStoragePermissionInfo> getExternalStoragePermissionInfo(Context context) {
        List<QCL_ExternalStoragePermissionInfo> list = new ArrayList<>();
        for (UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
            Uri uri = permission.getUri();
            // Read-only grants and trees from other providers are skipped, so every listed folder
            // is writable through the external storage provider.
            if (!permission.isWritePermission() || !isExternalStorageDocument(uri))
                continue;
            QCL_ExternalStoragePermissionInfo info = new QCL_ExternalStoragePermissionInfo();
            info.mTreeUri = uri;
            info.mAbsolutePath = getAbsolutePath(context, uri, true);
            list.add(info);
        }
        return list;
    }

    public static OutputStream openExternalStorageDocumentFile(Context context, QCL_ExternalStoragePermissionInfo info, String filePath, boolean isAppend) {
        // -1 selects the plain stream branch, without seeking.
        return openExternalStorageDocumentFile(context, info, filePath, isAppend, -1);
    }

    /** Opens filePath (created when missing) for writing; seek >= 0 writes from that offset. */
    public static OutputStream openExternalStorageDocumentFile(Context context, QCL_ExternalStoragePermissionInfo info, String filePath, boolean isAppend, long seek) {
        try {
            File file = new File(filePath);
            // Missing parent folders are created, so the whole folder path below the granted tree
            // is made on the first write.
            DocumentFile folder = getDocumentFolder(context, info, file.getParent(), true);
            if (folder == null)
                return null;
            DocumentFile document = folder.findFile(file.getName());
            if (document == null)
                document = folder.createFile("application/octet-stream", file.getName());
            if (document == null)
                return null;
            if (seek < 0)
                return context.getContentResolver().openOutputStream(document.getUri(), isAppend ? "wa" : "w");
            ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(document.getUri(), "rw");
            // Closing the returned stream also closes the descriptor.
            FileOutputStream stream = new ParcelFileDescriptor.AutoCloseOutputStream(descriptor);
            // Mode "rw" opens without truncating, so bytes are written from the seek offset and
            // earlier bytes stay. For example, seek 4096 resumes after the first 4096 bytes.
            stream.getChannel().position(seek);
            return stream;
        } catch (Exception e) {
            DebugLog.log(e);
            return null;
        }
    }

    public static boolean deleteExternalStorageDocumentFile(Context context, QCL_ExternalStoragePermissionInfo info, String folderPath, String fileName) {
        DocumentFile folder = getDocumentFolder(context, info, folderPath, false);
        DocumentFile document = folder == null ? null : folder.findFile(fileName);
        // Returns false when the folder or the file is missing, and also when the delete fails.
        return document != null && document.delete();
    }

    public static boolean mkdirExternalStorageDocumentFile(Context context, QCL_ExternalStoragePermissionInfo info, String folderPath, String folderName) {
        DocumentFile folder = getDocumentFolder(context, info, folderPath, false);
        if (folder == null)
            return false;
        DocumentFile existing = folder.findFile(folderName);
        // An existing entry counts as success only when it is a folder; a file with that name
        // makes this return false.
        if (existing != null)
            return existing.isDirectory();
        return folder.createDirectory(folderName) != null;
    }

    public static boolean renameExternalStorageDocumentFile(Context context, QCL_ExternalStoragePermissionInfo info, String folderPath, String oldName, String newName) {
        DocumentFile folder = getDocumentFolder(context, info, folderPath, false);
        DocumentFile document = folder == null ? null : folder.findFile(oldName);
        return document != null && document.renameTo(newName);
    }

    /** The document of folderPath inside the granted tree; missing folders are made when create is set. */
    private static DocumentFile getDocumentFolder(Context context, QCL_ExternalStoragePermissionInfo info, String folderPath, boolean create) {
        // Returns null unless QCL_StorageHelper.isHasSubPath accepts folderPath against the tree's
        // path.
        if (info == null || info.mTreeUri == null || folderPath == null || !QCL_StorageHelper.isHasSubPath(folderPath, info.mAbsolutePath))
            return null;
        DocumentFile folder = DocumentFile.fromTreeUri(context, info.mTreeUri);
        // Takes the part of folderPath below the tree path. With tree /storage/emulated/0/Download
        // and folder /storage/emulated/0/Download/a/b it is /a/b, walked as a and then b.
        String relative = new File(folderPath).getAbsolutePath().substring(new File(info.mAbsolutePath).getAbsolutePath().length());
        for (String name : relative.split("/")) {
            // Empty parts from leading or doubled slashes are skipped. Once a step finds nothing,
            // folder stays null to the end.
            if (name.isEmpty() || folder == null)
                continue;
            DocumentFile child = folder.findFile(name);
            // Without create, a missing folder ends the walk with null.
            if (child == null && create)
                child = folder.createDirectory(name);
            folder = child;
        }
        return folder;
    }
}
