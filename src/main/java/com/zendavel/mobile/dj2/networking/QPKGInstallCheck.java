/*
 * Checks over the NAS API whether the DJ2 and container-station packages are installed and
 * enabled, and guides the user through installing or enabling DJ2 when it is not. checkQPKG starts
 * a chain of asynchronous Retrofit calls. Each callback either picks the next step or reports to
 * the QPKGCallback through onError, onSuccess, startProgress or stopProgress. The install path
 * goes from fetchNASVolumeInfo to a confirm dialog, a volume picker and downloadDJ2Station, then
 * polls fetchInstallStatus every two seconds. Between callbacks, the volume list and the chosen
 * volume are kept in fields, so the volume fetch must finish before the picker can be shown.
 */
package com.zendavel.mobile.dj2.networking;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;

import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.dialog.SelectVolumeDialog;
import com.zendavel.mobile.dj2.model.NASVolume;
import com.zendavel.mobile.dj2.model.QpkgInstallStatusResponse;
import com.zendavel.mobile.dj2.model.QpkgListResponse;
import com.zendavel.mobile.dj2.model.QpkgResultResponse;
import com.zendavel.mobile.dj2.utility.GlobalData;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds one check-and-install flow; the activity supplies both the resource strings and the parent
 * for every dialog.
 */
public class QPKGInstallCheck {
    private Activity mActivity;
    private QPKGCallback qpkgCallback;
    /**
     * Set by the volume picker just before downloadDJ2Station reads its volume id from it.
     */
    private NASVolume mSelectedVol;
    /**
     * Volumes with a non-negative status, filled by fetchNASVolumeInfo and later handed to the
     * picker dialog.
     */
    private ArrayList<NASVolume> mVolumeRows;
    private int mDownloadPercent = 0;

    /**
     * Makes no network call; nothing runs until checkQPKG is called.
     */
    public QPKGInstallCheck(Activity activity, QPKGCallback qpkgCallback){
        mActivity = activity;
        this.qpkgCallback = qpkgCallback;
    }

    /**
     * Reached only for admins when container-station is enabled but DJ2 is absent. A usable reply
     * stores the filtered volumes, ends the caller's progress and asks for install confirmation;
     * anything else reports the no-network message with the DJ2 name formatted in.
     */
    private void fetchNASVolumeInfo() {
        ApiInterface apiService = ApiClient.getNASClient(ApiClient.TIMEOUT_LONG).create(ApiInterface.class);
        // Requests the volume tree rooted at vol_root, authenticated by the session id held in
        // GlobalData.
        Call<ArrayList<NASVolume>> volumeCall = apiService.getNASVolume("get_tree", 1, 0, "vol_root", GlobalData.getInstance().getSid());
        volumeCall.enqueue(new Callback<ArrayList<NASVolume>>() {
            @Override
            public void onResponse(Call<ArrayList<NASVolume>> call, Response<ArrayList<NASVolume>> response) {
                if (response.isSuccessful() && response.body()!=null) {
                    // Only volumes that pass getVolumeRows are kept, so the picker never sees a
                    // volume with a negative status.
                    mVolumeRows = getVolumeRows(response.body());
                    qpkgCallback.stopProgress();
                    showInstallStationConfirmDlg();
                }else {
                    qpkgCallback.onError(String.format(mActivity.getResources().getString(R.string.query_installing_station_status_no_network),mActivity.getResources().getString(R.string.dj2)));
                }
            }

            @Override
            public void onFailure(Call<ArrayList<NASVolume>> call, Throwable t) {
                // A transport failure gets the same message as an unsuccessful HTTP reply, so the
                // caller cannot tell the two apart.
                qpkgCallback.onError(String.format(mActivity.getResources().getString(R.string.query_installing_station_status_no_network),mActivity.getResources().getString(R.string.dj2)));
            }
        });
    }

    /**
     * The outcome arrives later through qpkgCallback, not as a return value, because every step
     * below is asynchronous.
     */
    public void checkQPKG(){
        checkQPKGInstallOrNot();
    }

    /**
     * Check DJ2 is installed or enabled
     */
    private void checkQPKGInstallOrNot() {
        // The long timeout client is used for this and every other NAS call in this class.
        ApiInterface apiService = ApiClient.getNASClient(ApiClient.TIMEOUT_LONG).create(ApiInterface.class);
        // Asks the NAS to reload its package list. The reply is XML, which is why the body is
        // taken raw and parsed with the Simple XML Persister below.
        Call<ResponseBody> volumeCall = apiService.getQPKGInstall("reload", "qpkg", GlobalData.getInstance().getSid());
        volumeCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful() && response.body() != null) {
                    Serializer serializer = new Persister();
                    QpkgListResponse qpkgItemResponse = null;
                    try {
                        // string() reads the whole body once; a parse failure reports the
                        // no-network error and leaves qpkgItemResponse null.
                        qpkgItemResponse = serializer.read(QpkgListResponse.class, response.body().string());
                    } catch (Exception e) {
                        e.printStackTrace();
                        qpkgCallback.onError(String.format(mActivity.getResources().getString(R.string.query_installing_station_status_no_network),mActivity.getResources().getString(R.string.dj2)));
                    }
                    // Each level of the parsed tree is checked because any missing element means
                    // the package state cannot be judged, and that case is reported as the
                    // no-network error.
                    if (qpkgItemResponse != null && qpkgItemResponse.getFunc() != null && qpkgItemResponse.getFunc().getOwnContent() != null && qpkgItemResponse.getFunc().getOwnContent().getList() != null) {
                        boolean isDJ2Installed =false;
                        boolean isDJ2Enabled=false;

                        boolean isContainerInstalled =false;
                        boolean isContainerEnabled=false;

                        // Scans the whole list and matches names ignoring case; if a name appears
                        // twice, the later entry's enable flag wins.
                        for (QpkgListResponse.Func.OwnContent.QItem qItem : qpkgItemResponse.getFunc().getOwnContent().getList()) {
                            if (qItem.getName().equalsIgnoreCase("DJ2")) {
                                isDJ2Enabled = qItem.getAttr().isEnable();
                                isDJ2Installed = true;
                            }

                            if (qItem.getName().equalsIgnoreCase("container-station")) {
                                isContainerEnabled = qItem.getAttr().isEnable();
                                isContainerInstalled = true;
                            }
                        }

                        // Container-station missing or disabled gives the not-installed error. DJ2
                        // missing sends admins to the install flow and others to a notice. DJ2
                        // present but disabled sends admins to the enable dialog and others to the
                        // same notice. Both enabled ends with onSuccess.
                        if(!isContainerInstalled){
                            qpkgCallback.onError(String.format(mActivity.getResources().getString(R.string.station_not_install),mActivity.getResources().getString(R.string.container_station)));
                        }else{
                            if(isContainerEnabled){
                                if (!isDJ2Installed) {
                                    if (GlobalData.getInstance().isAdmin()) {
                                        // Progress stays on here; fetchNASVolumeInfo stops it once
                                        // the volumes arrive.
                                        fetchNASVolumeInfo();
                                    } else {
                                        // Progress is closed before a dialog takes over the flow,
                                        // here and in the disabled branch below.
                                        qpkgCallback.stopProgress();
                                        showNotAdminConfirmDlg();
                                    }
                                } else {
                                    if (!isDJ2Enabled) {
                                        qpkgCallback.stopProgress();
                                        if (GlobalData.getInstance().isAdmin()) {
                                            showQPKGNotEnabledDialog();
                                        } else {
                                            showNotAdminConfirmDlg();
                                        }
                                    } else {
                                        // The only success path without user interaction: both
                                        // packages are present and enabled.
                                        qpkgCallback.onSuccess();
                                    }
                                }
                            }else{
                                qpkgCallback.onError(String.format(mActivity.getResources().getString(R.string.station_not_install),mActivity.getResources().getString(R.string.container_station)));
                            }
                        }
                    } else {
                        qpkgCallback.onError(String.format(mActivity.getResources().getString(R.string.query_installing_station_status_no_network), mActivity.getResources().getString(R.string.dj2)));
                    }
                } else {
                    qpkgCallback.onError(String.format(mActivity.getResources().getString(R.string.query_installing_station_status_no_network), mActivity.getResources().getString(R.string.dj2)));                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                qpkgCallback.onError(String.format(mActivity.getResources().getString(R.string.query_installing_station_status_no_network), mActivity.getResources().getString(R.string.dj2)));
            }
        });

    }

    /**
     * Polls install progress. Each call waits 2000 ms on a Handler, asks for status, and schedules
     * itself again while the reply names DJ2 as the updating or processing package with a
     * non-negative status. For example, update QPKG DJ2 with status 40 polls again two seconds
     * later, status -1 reports failure, and a reply naming neither field as DJ2 counts as finished
     * and calls onSuccess.
     */
    private void fetchInstallStatus() {
        // new Handler() binds to the calling thread's Looper. The first call comes from a Retrofit
        // callback, which on Android runs on the main thread, so every poll is posted there.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ApiInterface apiService = ApiClient.getNASClient(ApiClient.TIMEOUT_LONG).create(ApiInterface.class);
                Call<ResponseBody> volumeCall = apiService.getQPKGInstallStatus(1, "qpkg", GlobalData.getInstance().getSid(), 1);
                volumeCall.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            Serializer serializer = new Persister();
                            QpkgInstallStatusResponse qpkgInstallStatusResponse = null;
                            try {
                                qpkgInstallStatusResponse = serializer.read(QpkgInstallStatusResponse.class, response.body().string());
                            } catch (Exception e) {
                                qpkgCallback.onError(String.format(mActivity.getResources().getString(R.string.failed_install_station), mActivity.getResources().getString(R.string.dj2)));
                                e.printStackTrace();
                            }

                            // An authPassed other than 1, or a body that would not parse, stops
                            // polling with the failed-install message.
                            if (qpkgInstallStatusResponse != null && qpkgInstallStatusResponse.getAuthPassed() == 1) {
                                if (qpkgInstallStatusResponse.getFunc() != null && qpkgInstallStatusResponse.getFunc().getOwnContent() != null && qpkgInstallStatusResponse.getFunc().getOwnContent().getUpdateQPKG() != null && qpkgInstallStatusResponse.getFunc().getOwnContent().getUpdateQPKG().equals("DJ2")) {
                                    int updateStatus = qpkgInstallStatusResponse.getFunc().getOwnContent().getUpdateStatus();
                                    // Any negative status is a failure; zero and positive values
                                    // mean work is still going on.
                                    if (updateStatus < 0) {
                                        qpkgCallback.onError(String.format(mActivity.getResources().getString(R.string.failed_install_station), mActivity.getResources().getString(R.string.dj2)));
                                    } else {
                                        // Recursion through the Handler, not a loop, so each poll
                                        // starts only after the previous reply has been handled.
                                        fetchInstallStatus();
                                    }
                                } else if (qpkgInstallStatusResponse.getFunc() != null && qpkgInstallStatusResponse.getFunc().getOwnContent() != null && qpkgInstallStatusResponse.getFunc().getOwnContent().getProcessQPKG() != null && qpkgInstallStatusResponse.getFunc().getOwnContent().getProcessQPKG().equals("DJ2")) {
                                    int updateStatus = qpkgInstallStatusResponse.getFunc().getOwnContent().getUpdateStatus();
                                    if (updateStatus < 0) {
                                        qpkgCallback.onError(String.format(mActivity.getResources().getString(R.string.failed_install_station), mActivity.getResources().getString(R.string.dj2)));
                                    } else {
                                        fetchInstallStatus();
                                    }
                                } else {
                                    // Reached when the server no longer reports DJ2 as busy, which
                                    // is taken as a finished install.
                                    qpkgCallback.onSuccess();
                                }
                            } else {
                                qpkgCallback.onError(String.format(mActivity.getResources().getString(R.string.failed_install_station), mActivity.getResources().getString(R.string.dj2)));
                            }
                        } else {
                            qpkgCallback.onError(String.format(mActivity.getResources().getString(R.string.failed_install_station), mActivity.getResources().getString(R.string.dj2)));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        qpkgCallback.onError(String.format(mActivity.getResources().getString(R.string.failed_install_station), mActivity.getResources().getString(R.string.dj2)));
                    }
                });
            }
        }, 2000);
    }

    /**
     * Shown to admins when DJ2 is missing. Confirming opens the volume picker; cancelling clears
     * the session data in GlobalData and ends the flow without a qpkgCallback call.
     */
    private void showInstallStationConfirmDlg() {
        AlertDialog installAlert = new AlertDialog.Builder(mActivity)
                .setMessage(String.format(mActivity.getResources().getString(R.string.station_not_install_user_is_admin), mActivity.getResources().getString(R.string.dj2)))
                .setPositiveButton(mActivity.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        showSelectVolumeDialog();
                    }
                })
                .setNegativeButton(mActivity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        GlobalData.getInstance().clearData();
                        dialog.dismiss();
                    }
                })
                .create();
        installAlert.show();
    }

    /**
     * For non-admins, who are not offered install or enable, the only button dismisses and clears
     * GlobalData.
     */
    private void showNotAdminConfirmDlg() {
        AlertDialog installAlert = new AlertDialog.Builder(mActivity)
                .setMessage(String.format(mActivity.getResources().getString(R.string.error_to_install_or_enable_qpkg), mActivity.getResources().getString(R.string.app_name)))
                .setPositiveButton(mActivity.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        GlobalData.getInstance().clearData();
                    }
                })
                .create();
        installAlert.show();
    }

    /**
     * Lists mVolumeRows, so fetchNASVolumeInfo must already have filled it; cancelling the picker
     * does nothing further.
     */
    private void showSelectVolumeDialog() {
        SelectVolumeDialog messageSelectVolumeDialog = new SelectVolumeDialog(mActivity,
                String.format(mActivity.getResources().getString(R.string.select_volume_to_install_station), mActivity.getResources().getString(R.string.dj2)), R.layout.qpkg_install_alert_dialog,
                mVolumeRows);
        messageSelectVolumeDialog.show(new SelectVolumeDialog.SelectVolumeDialogCallback() {

            @Override
            public void onClick(NASVolume mVolueSelectedItem) {
                // Stored in the field because downloadDJ2Station takes no argument and reads the
                // volume from there.
                mSelectedVol = mVolueSelectedItem;
                downloadDJ2Station();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Sends the install request for DJ2 and, once the server accepts it, starts progress polling.
     */
    private void downloadDJ2Station() {
        ApiInterface apiService = ApiClient.getNASClient(ApiClient.TIMEOUT_LONG).create(ApiInterface.class);
        // Installs DJ2 onto the chosen volume's id; mSelectedVol must be set first, which the
        // picker callback does just before calling here.
        Call<ResponseBody> volumeCall = apiService.installQPKG(8, "qpkg", GlobalData.getInstance().getSid(), "DJ2", 1, mSelectedVol.getVolume_id());
        volumeCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful() && response.body() != null) {
                    Serializer serializer = new Persister();
                    QpkgResultResponse qpkgResultResponse = null;
                    try {
                        qpkgResultResponse = serializer.read(QpkgResultResponse.class, response.body().string());
                    } catch (Exception e) {
                        qpkgCallback.onError(String.format(mActivity.getResources().getString(R.string.failed_install_station), mActivity.getResources().getString(R.string.dj2)));
                        e.printStackTrace();
                    }

                    // An authPassed of 1 only means the request was accepted; completion is
                    // learned by polling through showQPKGInstallStatusDialog.
                    if (qpkgResultResponse != null && qpkgResultResponse.getAuthPassed() == 1) {
                        showQPKGInstallStatusDialog();
                    } else {
                        qpkgCallback.onError(String.format(mActivity.getResources().getString(R.string.failed_install_station), mActivity.getResources().getString(R.string.dj2)));
                    }

                }else {
                    qpkgCallback.onError(String.format(mActivity.getResources().getString(R.string.failed_install_station), mActivity.getResources().getString(R.string.dj2)));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                qpkgCallback.onError(String.format(mActivity.getResources().getString(R.string.failed_install_station), mActivity.getResources().getString(R.string.dj2)));
            }
        });
    }

    /**
     * Admin-only dialog for a DJ2 package that is installed but disabled: confirming sends the
     * enable request, and cancelling clears GlobalData.
     */
    private void showQPKGNotEnabledDialog() {
        AlertDialog enableAlert = new AlertDialog.Builder(mActivity)
                .setMessage(String.format(mActivity.getResources().getString(R.string.station_not_enable_user_is_admin), "DJ2"))
                .setPositiveButton(mActivity.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        enableDJ2Station();
                    }
                })
                .setNegativeButton(mActivity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        GlobalData.getInstance().clearData();
                    }
                })
                .create();
        enableAlert.show();
    }

    /**
     * Reopens progress, since the check closed it before the dialog, then sends the enable
     * request.
     */
    private void enableDJ2Station() {
        qpkgCallback.startProgress(String.format(mActivity.getResources().getString(R.string.enabling_station), "DJ2"));

        ApiInterface apiService = ApiClient.getNASClient(ApiClient.TIMEOUT_LONG).create(ApiInterface.class);
        Call<Void> volumeCall = apiService.enableQPKG(3, "qpkg", GlobalData.getInstance().getSid(), "DJ2");
        volumeCall.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // The body is Void and is not inspected, so any successful HTTP status counts as
                // enabled.
                if(response.isSuccessful()){
                    qpkgCallback.onSuccess();
                }else{
                    qpkgCallback.onError(String.format(mActivity.getResources().getString(R.string.failed_enable_station), mActivity.getResources().getString(R.string.dj2)));
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                qpkgCallback.onError(String.format(mActivity.getResources().getString(R.string.failed_enable_station), mActivity.getResources().getString(R.string.dj2)));
            }
        });
    }

    /**
     * Starts the progress indicator and then the first poll, which itself waits two seconds before
     * asking.
     */
    private void showQPKGInstallStatusDialog() {
        qpkgCallback.startProgress(String.format(mActivity.getResources().getString(R.string.installing_station), "DJ2"));
        fetchInstallStatus();
    }

    /**
     * Keeps volumes whose status is zero or more, in their original order. For statuses 0, -1 and
     * 2, the result holds the first and third. An empty input gives an empty list.
     */
    private ArrayList<NASVolume> getVolumeRows(ArrayList<NASVolume> volumeRows) {
        ArrayList<NASVolume> newNASVolume = new ArrayList<>();
        for (NASVolume nasVolume : volumeRows) {
            if (nasVolume.getVolume_status() >= 0) { // filter out non normal volume status
                newNASVolume.add(nasVolume);
            }
        }
        return newNASVolume;
    }

}
