package com.zendavel.mobile.dj2.utility;

import android.content.Context;

public class UtilString {

    /**
     * The app's temporary folder under the external storage root, with its leading and trailing
     * slash.
     */
    public static String getTempFolderPath(Context context) {
        // This path is relative to the storage root and is the same for every context; callers
        // prepend the root.
        return "/DJ2/.temp/";
    }
}
