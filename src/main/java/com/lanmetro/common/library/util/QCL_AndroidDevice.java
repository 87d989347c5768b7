package com.lanmetro.common.library.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

public class QCL_AndroidDevice {

    /** True on a tablet: a large or extra large screen. */
    public static boolean isTable(Activity activity) {
        int size = activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** True when the system shows an on-screen navigation bar. */
    public static boolean hasNavigationBar(Activity activity) {
        Resources resources = activity.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }
}
