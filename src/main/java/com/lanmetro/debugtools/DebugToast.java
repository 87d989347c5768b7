/*
 * Shows a Toast only while the static switch set through setEnable is on and both the context and
 * the message are non-null.
 */
package com.lanmetro.debugtools;

import android.content.Context;
import android.widget.Toast;

public class DebugToast {
    private static boolean DEBUG = false;

    public static void setEnable(boolean Enable) {
        DEBUG = Enable;
    }

    public static boolean getEnable() {
        return DEBUG;
    }
	
    public static void show(Context ct, String msg, int duration) {
        if (DEBUG && (ct != null) && (msg !=  null)) {
            Toast.makeText(ct, msg, duration).show();
        }
    }
}
