/*
 * Refreshes the cloud device lists stored for every signed-in qid and shows dialogs when that
 * fails. refreshCloudDevice reads each qid and its tokens from the database through
 * QBW_QidController, then asks the vlink controller for the qid's own and shared device lists. It
 * tags each device with the qid and tokens, replaces the stored list and passes it on through
 * updateSimilarCloudDeviceToServer. When a fetch fails it posts a dialog to the activity's UI
 * thread: either a token-expired prompt whose two buttons both clear the qid's stored devices and
 * report the choice to QBW_QidTokenExpireCallback, or a generic server-error notice.
 */
package com.lanmetro.base.wrapper.qid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;

import com.zendavel.tutkcontroller.VlinkController1_1;
import com.zendavel.tutkcontroller.definevalue.CloudDeviceInfo;
import com.lanmetro.base.wrapper.R;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_QidController;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;

public class QBW_QidHelper {

    /**
     * Handles the qids one after another and makes the fetch calls on the calling thread; dialogs
     * are posted through runOnUiThread, so they reach the UI thread whichever thread calls this.
     * When no qid is stored it returns without doing anything.
     */
    public static void refreshCloudDevice(final QBW_QidController qidController, VlinkController1_1 vlinkcontroller,
                                                      final Activity activity, final QBW_QidTokenExpireCallback tokenExpireCallback) {
        ArrayList<String> qidArrayList = qidController.getQidListFromDB();
        if (qidArrayList == null || qidArrayList.size() == 0) return;
        ArrayList<CloudDeviceInfo> allCloudDeviceList = new ArrayList<>();
        for (int i = 0; i < qidArrayList.size(); i++) {
            DebugLog.log("refreshCloudDevice() qid: " + qidArrayList.get(i));
            ContentValues contentValues = qidController.getQidInfoFromDB(qidArrayList.get(i));
            // A qid with no stored row is skipped with no fetch and no dialog.
            if (contentValues == null) continue;
            String accessToken = contentValues.getAsString("access_token");
            String refreshToken = contentValues.getAsString("refresh_token");

            // One list is reused for every qid and emptied here, so each qid's stored list holds
            // only that qid's devices.
            allCloudDeviceList.clear();
            boolean isFetchMyDeviceList = false;
            boolean isFetchSharedDeviceList = false;

            // On success, the token the controller now holds replaces the local accessToken and is
            // saved, so the shared-list fetch and every tagged device use it; the refresh token is
            // kept as read from the database.
            if (vlinkcontroller.fetchMyDeviceList(accessToken, refreshToken)) {
                isFetchMyDeviceList = true;
                accessToken = vlinkcontroller.getAccessToken();
                qidController.updateQidInfoIntoDB(qidArrayList.get(i), accessToken, refreshToken);    //refresh token

                // Devices are tagged before they are added, so each stored entry carries the qid
                // and tokens needed to reach it.
                for (int j = 0; j < vlinkcontroller.getMyDeviceList().size(); j++) {
                    vlinkcontroller.getMyDeviceList().get(j).setQid(qidArrayList.get(i));
                    vlinkcontroller.getMyDeviceList().get(j).setAccessToken(accessToken);
                    vlinkcontroller.getMyDeviceList().get(j).setRefreshToken(refreshToken);
                    allCloudDeviceList.add(vlinkcontroller.getMyDeviceList().get(j));
                }
            }
            // Uses the possibly renewed accessToken from the step above; if the first fetch
            // failed, the token read from the database is used instead.
            if (vlinkcontroller.fetchSharedDeviceList(accessToken, refreshToken)) {
                isFetchSharedDeviceList = true;
                for (int j = 0; j < vlinkcontroller.getSharedToMeDeviceList().size(); j++) {
                    vlinkcontroller.getSharedToMeDeviceList().get(j).setQid(qidArrayList.get(i));
                    vlinkcontroller.getSharedToMeDeviceList().get(j).setAccessToken(accessToken);
                    vlinkcontroller.getSharedToMeDeviceList().get(j).setRefreshToken(refreshToken);
                    allCloudDeviceList.add(vlinkcontroller.getSharedToMeDeviceList().get(j));
                }
            }
            // One successful fetch is enough to replace the stored list. For example, with 3 own
            // devices fetched and the shared fetch failed, the old rows are deleted, those 3 are
            // written and sent, and the failure branch below still shows a dialog.
            if (isFetchMyDeviceList || isFetchSharedDeviceList) {
                qidController.deleteCloudDeviceListFromDB(qidArrayList.get(i));
                qidController.writeCloudDeviceIntoDB(qidArrayList.get(i), accessToken, refreshToken, allCloudDeviceList);
                qidController.updateSimilarCloudDeviceToServer(qidArrayList.get(i), allCloudDeviceList);
            }
            // Runs when at least one fetch failed; the error code is read after both fetches, so
            // it reflects the controller's state after the shared-list call.
            if (!isFetchMyDeviceList || !isFetchSharedDeviceList) {
                // Either of these two codes leads to the token-expired prompt; any other code
                // shows the generic server-error dialog.
                if (vlinkcontroller.getErrorCode() == 1013001 || vlinkcontroller.getErrorCode() == 9000001) {
                    final String expiredMessage = String.format(activity.getResources().getString(R.string.qid_expired_message), qidArrayList.get(i));
                    // Copied into final locals because the Runnable runs later and cannot read the
                    // loop index; this keeps the current iteration's qid and message.
                    final String qid = qidArrayList.get(i);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showTokenExpireAlarm(activity, activity.getResources().getString(R.string.qid_expired), expiredMessage, qid,

                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Both answers drop this qid's stored devices and send
                                            // a null list for it, then differ only in which
                                            // callback runs; a null callback is skipped.
                                            qidController.deleteCloudDeviceListFromDB(qid);
                                            qidController.updateSimilarCloudDeviceToServer(qid, null);
                                            if (tokenExpireCallback != null)
                                                tokenExpireCallback.onQidSignIn(qid);
                                        }
                                    },
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            qidController.deleteCloudDeviceListFromDB(qid);
                                            qidController.updateSimilarCloudDeviceToServer(qid, null);
                                            if (tokenExpireCallback != null)
                                                tokenExpireCallback.onRemoveQid();
                                        }
                                    });

                        }
                    });

                } else {
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            showGetCloudServerFailedDlg(activity);
                        }
                    });
                }
            }
        }
    }

    /**
     * Shows a single-button notice that closes only through its button, since touching outside is
     * disabled; it must be called on the UI thread with a context that can host a dialog.
     */
    public static void showGetCloudListFailedDlg(Context context) {
        AlertDialog mAlertDialog = new AlertDialog.Builder(context)
                .setTitle(R.string.qid_get_cloud_list_failed)
                .setMessage(R.string.qid_get_cloud_list_failed_message)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.show();
    }

    public static void showGetCloudServerFailedDlg(Context context) {
        AlertDialog mAlertDialog = new AlertDialog.Builder(context)
                .setTitle(R.string.qid_signin_failed_server_error)
                .setMessage(R.string.qid_signin_failed_server_error_message)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.show();
    }

    /**
     * Wraps both listeners so the dialog is dismissed first and the caller's listener runs
     * afterwards, if given; either listener may be null.
     */
    private static void showTokenExpireAlarm(Context instance, String title, String msg, final String qid,
                                             final DialogInterface.OnClickListener positiveBtnClickListener,
                                             final DialogInterface.OnClickListener negativeBtnClickListener) {
        AlertDialog mAlertDialog = new AlertDialog.Builder(instance).setTitle(title).setMessage(msg)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (positiveBtnClickListener != null)
                            positiveBtnClickListener.onClick(dialog, which);
                    }
                }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (negativeBtnClickListener != null)
                            negativeBtnClickListener.onClick(dialog, which);
                    }
                }).create();
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.show();
    }
}
