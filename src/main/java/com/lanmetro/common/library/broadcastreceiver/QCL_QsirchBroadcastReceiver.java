/*
 * Answers any broadcast it receives by sending a new broadcast that carries the download folder
 * path supplied by the subclass through getDownloadPath. The action of that reply is built from
 * the application's label. Any exception raised on the way, including one from the subclass, is
 * logged and swallowed, so onReceive never throws.
 */
package com.lanmetro.common.library.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanmetro.debugtools.DebugLog;

abstract public class QCL_QsirchBroadcastReceiver extends BroadcastReceiver
{
    public static final String QSIRCH_INTENT_NAME = "com.zendavel.mobile.%s.returnAppDownloadFolder";
    public static final String EXTRA_DOWNLOAD_FOLDER_KEY = "appDownloadFolderPath";

    @Override
    public void onReceive(Context context, Intent intent)
    {
        try
        {
            String downloadFolderPath = getDownloadPath(context);

            // The label is read through its resource id; if getString fails, the exception is
            // logged and no reply is sent.
            String appName = context.getString(context.getApplicationContext().getApplicationInfo().labelRes);
            // The lowercased label is placed into the action template, so a label of "File" yields
            // "com.zendavel.mobile.file.returnAppDownloadFolder".
            String intentName = String.format(QSIRCH_INTENT_NAME, appName.toLowerCase());
            Intent it = new Intent(intentName);
            it.putExtra(EXTRA_DOWNLOAD_FOLDER_KEY, downloadFolderPath);
            context.sendBroadcast(it);
        }
        catch(Exception e)
        {
            DebugLog.log(e);
        }
    }

    abstract protected String getDownloadPath(Context context);
}
