/*
 * Holds one process-wide wrapper over a private SharedPreferences file; getters return the stored
 * value or the given default, and putters save with apply, so later reads see the value at once
 * while the disk write happens in the background.
 */
package com.zendavel.mobile.dj2.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file.
 */
public class AppPreferences {

    private static final String PREFERENCES_NAME = "dj2_preferences";
    private static AppPreferences sInstance;
    private final SharedPreferences mPreferences;

    private AppPreferences(Context context) {
        // Taking the application context keeps the singleton from holding on to whichever Activity
        // first asked for it.
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized AppPreferences getAppPreferences(Context context) {
        // The synchronized method lets only one thread build the instance.
        if (sInstance == null) {
            sInstance = new AppPreferences(context);
        }
        return sInstance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }
}
