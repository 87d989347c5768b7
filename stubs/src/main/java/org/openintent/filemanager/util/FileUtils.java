// Stand-in for org.openintent.filemanager.util.FileUtils (OI File Manager's helper, served by no registry):
// only the member the app calls, written from its callers.
package org.openintent.filemanager.util;

import android.net.Uri;

import java.io.File;

public class FileUtils {
    /** A file:// Uri for the file, as handed to ACTION_VIEW / ACTION_SEND intents. */
    public static Uri getUri(File file) {
        return file != null ? Uri.fromFile(file) : null;
    }
}
