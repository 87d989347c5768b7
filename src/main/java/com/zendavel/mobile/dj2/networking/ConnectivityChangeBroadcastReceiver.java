/*
 * Reacts to connectivity broadcasts: when the network check reports a connection, it starts a new
 * thread that fetches the shared DownloadService from GlobalData and either cancels all its
 * running tasks or restarts its incomplete Wi-Fi-paused tasks.
 */
package com.zendavel.mobile.dj2.networking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zendavel.mobile.dj2.backgroundtask.DownloadService;
import com.zendavel.mobile.dj2.utility.AppPreferences;
import com.zendavel.mobile.dj2.utility.GlobalData;
import com.lanmetro.common.library.util.QCL_NetworkCheck;

public class ConnectivityChangeBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {

        if (QCL_NetworkCheck.networkIsAvailable(context)) {

            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {

                    try {

                        DownloadService downloadService = GlobalData.getInstance().getDownloadService();

                        // Cancels only when the reported connection type equals 3 and the
                        // wifi_only_status preference, which defaults to false, is set; any other
                        // connected state resumes the paused tasks.
                        if (QCL_NetworkCheck.getConnectiveType() == 3 && AppPreferences.getAppPreferences(context).getBoolean("wifi_only_status", false)) {

                            // The service may not exist yet, so nothing happens in that case.
                            if (downloadService != null)
                                downloadService.cancelAllRunningTasks();
                        } else {

                            if (downloadService != null)
                                downloadService.startAllIncompletedWifiPausedTasks();
                        }
                    } catch (Exception ex) {

                        ex.printStackTrace();
                    }
                }
            });
            thread.start();
        }
    }
}
