package com.lanmetro.common.library.util;

import android.content.Context;

/**
 * The region the user chose (0 global, 1 china), kept in the app's settings store.
 */
public class QCL_RegionUtil {

    public static final int REGION_GLOBAL = 0;
    public static final int REGION_CHINA = 1;
    private static final String PREFERENCES = "qcl_region";
    private static final String KEY_REGION = "current_select_region";

    public static int getCurrenttSelectRegionFromDB(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getInt(KEY_REGION, REGION_GLOBAL);
    }

    public static void setCurrentSelectRegionToDB(Context context, int region) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putInt(KEY_REGION, region).apply();
    }

    public static boolean isChinaByRegionNumber(int region) {
        return region == REGION_CHINA;
    }

    public static boolean isInChina(Context context) {
        return isChinaByRegionNumber(getCurrenttSelectRegionFromDB(context));
    }
}
