package com.lanmetro.common.library.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class QCL_HelperUtil {

    /** The package of the running app; it names the app's databases and settings. */
    public static String getVlinkAppPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getDateTimeNow() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** The app language as a web page language code: "en", or "zh-tw"/"zh-cn" for Chinese. */
    public static String getLanguageString() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage().toLowerCase(Locale.US);
        if (language.equals("zh"))
            return locale.getCountry().equalsIgnoreCase("cn") ? "zh-cn" : "zh-tw";
        return language.isEmpty() ? "en" : language;
    }
}
