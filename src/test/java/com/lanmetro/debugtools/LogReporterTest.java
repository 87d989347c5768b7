/*
 * Exercises the debug tools with their switches forced on: DebugLog writes a log file that
 * LogReporter detects, zips and deletes, and DebugToast shows a toast. Each test turns its switch
 * back off in a finally block, so a failed step doesn't leave logging or toasts on for later
 * tests.
 */
package com.lanmetro.debugtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogReporterTest {

    /** With file logging switched on (a debug build's switch), DebugLog writes to the Log folder and LogReporter zips it. */
    @Test
    public void debugLogWritesTheLogFileThatZipLoggerPacks() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Runs before anything is logged, so a later non-null result shows the file came from the
        // logging below.
        assertNull("nothing to attach before anything was logged", LogReporter.zipLogger(context));

        // The file-logging switch is a private static field, so it is opened by reflection and set
        // on the class with a null receiver.
        Field fileLogging = DebugLog.class.getDeclaredField("DEBUGLOGFile");
        fileLogging.setAccessible(true);
        fileLogging.set(null, true);
        try {
            DebugLog.setEnable(context, true);
            DebugLog.log("feedback marker 42");
            DebugLog.close();
        } finally {
            fileLogging.set(null, false);
        }
        assertTrue(LogReporter.isExistLoggerFile(context));

        Uri uri = LogReporter.zipLogger(context);
        assertNotNull(uri);
        // The zip is looked up in the app's external cache folder by the Uri's last path segment,
        // which is its file name.
        File zip = new File(context.getExternalCacheDir(), uri.getLastPathSegment());
        ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
        ZipEntry entry = in.getNextEntry();
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        // Copies the first entry until read returns -1 at its end.
        for (int n; (n = in.read(buf)) > 0; )
            content.write(buf, 0, n);
        in.close();
        assertEquals("microlog.txt", entry.getName());
        assertTrue(content.toString("UTF-8").contains("[ feedback marker 42 ]"));

        // Cleaning removes the file, so isExistLoggerFile turns false again and later tests start
        // with no log.
        LogReporter.cleanLoggerFile(context);
        assertFalse(LogReporter.isExistLoggerFile(context));
    }

    /** Switched on (as a debug build's VlinkController does), a debug toast is shown. */
    @Test
    public void debugToastIsShownOnceSwitchedOn() {
        DebugToast.setEnable(true);
        try {
            DebugToast.show(RuntimeEnvironment.getApplication(), "connection type", Toast.LENGTH_SHORT);
        } finally {
            DebugToast.setEnable(false);
        }
        assertEquals("connection type", ShadowToast.getTextOfLatestToast());
    }
}
