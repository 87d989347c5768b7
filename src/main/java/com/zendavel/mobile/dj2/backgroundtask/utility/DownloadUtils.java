/*
 * Queues chosen files for download. It first checks that the download folder is usable and that a
 * network is available. It then turns each FileModel into a TransferItem, hands each one to the
 * download service held in GlobalData, starts that service and opens the task list screen. If a
 * check fails or no service instance is held, nothing is queued and nothing is started.
 */
package com.zendavel.mobile.dj2.backgroundtask.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.activity.BackgroundTaskListActivity;
import com.zendavel.mobile.dj2.backgroundtask.DownloadService;
import com.zendavel.mobile.dj2.backgroundtask.model.FileModel;
import com.zendavel.mobile.dj2.backgroundtask.model.TransferItem;
import com.zendavel.mobile.dj2.login.common.CommonResource;
import com.zendavel.mobile.dj2.utility.FileUtils;
import com.zendavel.mobile.dj2.utility.GlobalData;
import com.lanmetro.common.library.util.QCL_HelperUtil;
import com.lanmetro.common.library.util.QCL_NetworkCheck;

import java.util.List;

public class DownloadUtils {

    public static void DownloadItem(final Activity act, final List<FileModel> items){
        // Passing true lets the folder check show its own message to the user when it fails.
        if(checkDownloadStatus(act, true)){
            DownloadService mService = GlobalData.getInstance().getDownloadService();
            // With no service instance, the method returns silently after the checks; no item is
            // queued and no screen opens.
            if(mService!=null){
                    Intent intents = new Intent(act, DownloadService.class);
                    for(int i = 0; i< items.size();i++){
                        TransferItem tItem = new TransferItem();
                        FileModel fileItem = items.get(i);
                        tItem.setFilename(fileItem.getFileName());
                        tItem.setFileSize(fileItem.getFileSize());
                        tItem.setFileTitle(fileItem.getFileTitle());
                        tItem.setDownloadDisplayPath(fileItem.getDisplayPath());
                        // The download root and the NAS IP are joined with no separator added
                        // here, so the final folder depends on how getDownloadPath ends its
                        // string.
                        tItem.setDownloadDestPath(FileUtils.getDownloadPath(act)+GlobalData.getInstance().getNASIP());
                        tItem.setServerID(GlobalData.getInstance().getUid());
                        tItem.setServerName(GlobalData.getInstance().getServerName());

                        tItem.setPath(fileItem.getFilePath());
                        tItem.setInsertTime(QCL_HelperUtil.getDateTimeNow());
                        tItem.setImageUrl(fileItem.getImagePath());
                        mService.addDownloadItem(tItem, true);
                    }
                    // Starts the service only after every item has been added, so it sees the
                    // whole batch. The intent carries no extras, and the items travel through the
                    // service instance itself.
                    act.startService(intents);
                    act.startActivity(new Intent(act, BackgroundTaskListActivity.class));
            }
        }


    }

    /**
     * Returns true only when both the folder check and the network check pass. The no-network
     * toast appears whatever showToast is, while the flag only reaches the folder check.
     */
    private static boolean checkDownloadStatus(Context context, boolean showToast) {
        boolean result = false;
        if(CommonResource.checkDownloadFolderAvailable(context, showToast)) {
            if(QCL_NetworkCheck.networkIsAvailable(context)) {
                result = true;
            } else {
                Toast.makeText(context, context.getString(R.string.noNetwork), Toast.LENGTH_LONG).show();
            }
        }
        return result;
    }
}
