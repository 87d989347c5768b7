/*
 * Dp-to-pixel conversion with the system display density, and an overlay-permission check.
 */
package com.zendavel.mobile.dj2.utility;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;

public class UiUtils {

    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static boolean canDrawOverlays(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Before Android 6.0 the overlay permission is granted at install, so there is nothing
            // to check at runtime.
            return true;
        }
        return Settings.canDrawOverlays(context);
    }
}
