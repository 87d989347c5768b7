/*
 * Stand-in for microlog4android's PropertyConfigurator (com.google.code.microlog4android.config), which no
 * registry serves: configure() points the loggers at the file microlog.txt in the app's external files
 * folder "Log" (internal files folder when there is no external storage).
 */
package com.google.code.microlog4android.config;

import android.content.Context;

import com.google.code.microlog4android.LoggerFactory;

import java.io.File;

public class PropertyConfigurator {

    private final Context context;

    private PropertyConfigurator(Context context) {
        this.context = context;
    }

    public static PropertyConfigurator getConfigurator(Context context) {
        return new PropertyConfigurator(context);
    }

    public void configure() {
        File dir = context.getExternalFilesDir("Log");
        if (dir == null)
            dir = new File(context.getFilesDir(), "Log");
        LoggerFactory.setLogFile(new File(dir, "microlog.txt"));
    }
}
