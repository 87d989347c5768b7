/*
 * Downloads one TransferItem over HTTP into a sibling ".download" file and renames it to its
 * destination name once the received byte count equals the expected length. The outcome is
 * reported as a TaskResult. call() is the Callable entry point. The item, context and policies
 * must be set through the setters before call() runs. While a transfer is running, getProgress and
 * getAverageSpeed read the counters the read loop updates, and cancel() can be called from another
 * thread to set a flag and drop the connection. Every exit of call() ends by notifying the
 * Observable's observers with the result. A FileNotFoundException during the transfer leads to an
 * asynchronous lookup in getHistoryById, which may restart the item through DownloadService with a
 * new path.
 */
package com.zendavel.mobile.dj2.backgroundtask;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;

import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.apimodels.BroadcastHistory;
import com.zendavel.mobile.dj2.apimodels.ResponseModel;
import com.zendavel.mobile.dj2.backgroundtask.model.TaskResult;
import com.zendavel.mobile.dj2.backgroundtask.model.TransferItem;
import com.zendavel.mobile.dj2.networking.ApiClient;
import com.zendavel.mobile.dj2.networking.ApiInterface;
import com.zendavel.mobile.dj2.utility.AppPreferences;
import com.zendavel.mobile.dj2.utility.CommonUtils;
import com.zendavel.mobile.dj2.utility.FileSizeConvert;
import com.zendavel.mobile.dj2.utility.FileUtils;
import com.zendavel.mobile.dj2.utility.GlobalData;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.definevalue.QCL_FileTransferPolicy;
import com.lanmetro.common.library.sdcard.QCL_ExternalStoragePermissionInfo;
import com.lanmetro.common.library.sdcard.QCL_SAFFunc;
import com.lanmetro.common.library.sdcard.QCL_StorageHelper;
import com.lanmetro.common.library.util.QCL_NetworkCheck;
import com.lanmetro.debugtools.DebugLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.concurrent.Callable;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One instance is bound to one item and can run again after retry(). call() resets the cancel
 * flag, the error code, the speed and the connection at its start. It keeps the total length until
 * a new response sets it.
 */
public class DownloadTask extends Observable implements Callable<TaskResult> {
    private TransferItem mFileItem = null;
    /**
     * Bytes written to the temp file in the current attempt. Together with mTotalFileLengthInBytes
     * it drives getProgress and the success check.
     */
    private long mTransferedFileLengthInBytes = 0;
    /**
     * Expected length, taken from the content-length header or from the item's file size. The read
     * loop stops once mTransferedFileLengthInBytes reaches it.
     */
    private long mTotalFileLengthInBytes = 0;
    /**
     * Bytes per second since the attempt began, capped at the total file length. Zero until
     * measurable time has passed.
     */
    private float mAverageTransferSpeedInBytesPerSecond = 0;
    /**
     * Only compared with 1 in call(), after a failed download, to decide whether to report
     * FAILED_WIFI_ONLY.
     */
    private int mNetworkPolicy = 0;
    /**
     * call() checks OVERWRITE_RULE_SKIP_EXISTING and downloadFileFromServer checks
     * OVERWRITE_RULE_OVERWRITE. The resume path picks a numbered name instead of overwriting.
     */
    private int mOverwritePolicy = QCL_FileTransferPolicy.OVERWRITE_RULE_OVERWRITE;
    private Context mContext = null;
    /**
     * Recreated at the start of each call() so that cancel() always reaches the controller of the
     * current run.
     */
    private QBW_CommandResultController mCommandResultController = null;
    /**
     * Set by the download methods and cleared both in call()'s finally block and by cancel(),
     * which may run on another thread.
     */
    private HttpURLConnection mHttpUrlConnection = null;
    private boolean mForce3GTransfer = false;
    /**
     * Set by cancel() and checked by the read loops after each chunk is written. A mid-file break
     * leaves the length short, so the temp file is discarded.
     */
    private boolean mCancel = false;
    private boolean isSSLCertificatePass = false;
    /**
     * Set to 4040000 only by the FileNotFoundException handler in resumeDownloadFileFromServer.
     * call() reads it to choose FAILED_USER_IS_NOT_EXIST.
     */
    private int errorCode = 0;

    @Override
    public TaskResult call() throws Exception {
        // Reset per run so that a cancel or a not-found code from an earlier attempt does not
        // affect this one.
        mCancel = false;
        errorCode = 0;
        DebugLog.log("[QNAP]---QvideoTaskResult++++++++");

        TaskResult result = null;
        this.mCommandResultController = new QBW_CommandResultController();
        this.mAverageTransferSpeedInBytesPerSecond = 0;
        this.mHttpUrlConnection = null;

        try {
            result = new TaskResult();

            // The item must have been set beforehand. If mFileItem is null, the status write on
            // the next line throws, and the outer catch returns EXCEPTIONTHROWN.
            result.mFileItem = mFileItem;
            mFileItem.mTransferStatus = 4;
            // The checks run in a fixed order: context, local space, skip-existing, network,
            // Wi-Fi-only preference. Each early return carries its own ReturnCode and still
            // reaches the finally block's notification.
            if (mContext == null) {
                DebugLog.log("[QNAP]---mContext == null");
                result.setError(TaskResult.ReturnCode.INVALIDPARAM);
                return result;
            }
            if (!checkLocalSpace(mFileItem)) {
                DebugLog.log("[QNAP]---checkLocalSpace() failed");
                result.setError(TaskResult.ReturnCode.INSUFFICIENTSPACE);
                return result;
            }
            // Only the exact destination name is tested. A later successful run under the other
            // policies would write a numbered copy instead.
            if (mOverwritePolicy == QCL_FileTransferPolicy.OVERWRITE_RULE_SKIP_EXISTING) {
                File destFile = new File(mFileItem.getDownloadDestPath() + mFileItem.getFilename());
                if (destFile.exists()) {
                    mFileItem.mTransferStatus = 6;
                    result.setError(TaskResult.ReturnCode.SKIPPED);
                    return result;
                }
            }
            if (!QCL_NetworkCheck.networkIsAvailable(mContext)) {
                mFileItem.mTransferStatus = 3;
                result.setError(TaskResult.ReturnCode.FAILED);
                return result;
            }
            AppPreferences appPreferences = AppPreferences.getAppPreferences(mContext);
            // The force flag is read from the task that DownloadService has registered for this
            // item, not from this instance. That registered task must exist, or the lookup throws
            // and the result is EXCEPTIONTHROWN.
            boolean downloadStatusEnabled = appPreferences.getBoolean("wifi_only_status", Boolean.FALSE);
            if (downloadStatusEnabled) {
                // Applies only when a connection exists and its type is not 2. With type 2, or
                // with no connection, the download proceeds.
                if (QCL_NetworkCheck.isAvailable() && QCL_NetworkCheck.getConnectiveType() != 2) {
                    DownloadService mDownloadService = GlobalData.getInstance().getDownloadService();
                    DownloadTask mDownloadTask = mDownloadService.getTask(mFileItem);
                    boolean b = mDownloadTask.isForce3GTransfer();
                    if (!b) {
                        mFileItem.mTransferStatus = 7;
                        result.setError(TaskResult.ReturnCode.FAILED_WIFI_ONLY);
                        return result;
                    }
                }
            }
            // Blocks the calling thread for the whole transfer. It returns false on cancellation,
            // on a short stream, on a failed rename and on I/O errors alike.
            boolean downloadResult = resumeDownloadFileFromServer(mFileItem);
            DebugLog.log("[QNAP]---done downloading file: " + mFileItem.getFilename());
            if (downloadResult) {
                DebugLog.log("[QNAP]---done downloading file SUCCESS");
                result.setError(TaskResult.ReturnCode.SUCCESS);
                return result;
            } else {
                DebugLog.log("[QNAP]---done downloading file fail");
                // A second Wi-Fi-only test after failure. This one uses this instance's force flag
                // and additionally requires mNetworkPolicy to be 1.
                if (!mForce3GTransfer) {
                    if (QCL_NetworkCheck.isAvailable() && QCL_NetworkCheck.getConnectiveType() != 2) {
                        if (appPreferences.getBoolean("wifi_only_status", false) && mNetworkPolicy == 1) {
                            mFileItem.mTransferStatus = 7;
                            result.setError(TaskResult.ReturnCode.FAILED_WIFI_ONLY);
                            return result;
                        }
                    }
                }
            }
            // Only a FileNotFoundException from the transfer sets this code. The history lookup is
            // started asynchronously, and this result is returned without waiting for it.
            if (errorCode == 4040000) {
                result.setError(TaskResult.ReturnCode.FAILED_USER_IS_NOT_EXIST);
                getHistoryById();
                return result;
            }
            // Every other failure, including short streams, timeouts and failed renames, is
            // reported as CANCELED.
            result.setError(TaskResult.ReturnCode.CANCELED);
            return result;
        } catch (Exception e) {
            DebugLog.log(e);
            result.setError(TaskResult.ReturnCode.EXCEPTIONTHROWN);
            result.setException(e);
            return result;
        } finally {
            // Runs after every return and after the catch, so observers always receive exactly one
            // TaskResult per call().
            this.mHttpUrlConnection = null;
            setChanged();
            notifyObservers(result);
        }
    }

    private void getHistoryById() {
        String historyId;
        try {
            URL url = new URL(mFileItem.getPath());
            // Takes the seventh element after splitting the URL path on "/". The path starts with
            // "/", so element 0 is empty. For example, "/a/b/c/d/e/42" gives "42".
            historyId = url.getPath().toString().split("/")[6];
            ApiInterface apiService = ApiClient.getClient(ApiClient.TIMEOUT_NORMAL).create(ApiInterface.class);
            // A non-numeric or missing segment throws here. That lands in the outer catch, which
            // marks the item with status 3.
            Call<ResponseModel<BroadcastHistory>> responseModelCall = apiService.getHistoryData(GlobalData.getInstance().getChannelObj().getId(), Integer.parseInt(historyId));
            // enqueue returns immediately and the callbacks run later. The item's status is
            // therefore decided after call() has already notified its observers.
            responseModelCall.enqueue(new Callback<ResponseModel<BroadcastHistory>>() {
                @Override
                public void onResponse(Call<ResponseModel<BroadcastHistory>> call, Response<ResponseModel<BroadcastHistory>> response) {
                    DownloadService mDownloadService = GlobalData.getInstance().getDownloadService();
                    if (response.isSuccessful() && response.body().getData() != null) {
                        // The item's URL is replaced by the base server URL plus the returned
                        // video path, and the item is handed back to the service to start again.
                        mFileItem.setPath(CommonUtils.getBaseServerUrl() + response.body().getData().getVideoPath());
                        mDownloadService.startItem(mFileItem);
                    } else {
                        try {
                            JSONObject errorObject = null;
                            errorObject = new JSONObject(response.errorBody().string());
                            // This local errorCode shadows the field; the task's own errorCode is
                            // not changed here. Any failure while parsing the error body falls to
                            // the catch below with status 3.
                            String errorCode = errorObject.optJSONObject("error").optString("code");
                            // The exact code string "4030001" maps to status 8. Every other code,
                            // or a missing one, maps to status 3.
                            if (errorCode.equals("4030001")) {
                                mDownloadService.updateItem(mFileItem, 8);
                            } else {
                                mDownloadService.updateItem(mFileItem, 3);
                            }
                        } catch (Exception e) {
                            mDownloadService.updateItem(mFileItem, 3);
                        }
                    }

                }

                @Override
                public void onFailure(Call<ResponseModel<BroadcastHistory>> call, Throwable t) {
                    DownloadService mDownloadService = GlobalData.getInstance().getDownloadService();
                    mDownloadService.updateItem(mFileItem, 3);
                }
            });

        } catch (Exception e) {
            // Reached when the URL cannot be parsed, the segment is missing or not numeric, or
            // building the request throws.
            DownloadService mDownloadService = GlobalData.getInstance().getDownloadService();
            mDownloadService.updateItem(mFileItem, 3);

        }
    }

    /**
     * @return how much percent current task download done
     */
    public int getProgress() {
        if (mTotalFileLengthInBytes > 0) {
            // Integer percent, truncated. For example, 512 of 2048 bytes gives 0.25 × 100 = 25. An
            // unknown or zero total reports 0 rather than dividing by zero.
            return (int) (((float)mTransferedFileLengthInBytes / (float)mTotalFileLengthInBytes) * 100);
        } else {
            return 0;
        }
    }

    /**
     * Get task file download info
     *
     * @return the file related information to download
     */
    public TransferItem getFileItem() {
        return mFileItem;
    }

    /**
     * Binding task with one file
     *
     * @param fileItem
     *            the file to download
     */
    public void setFileItem(TransferItem fileItem) {
        // Only the item changes. Counters from a previous item stay until the next download sets
        // them.
        mFileItem = fileItem;
        DebugLog.log("[QNAP]---setFileItem mTotalFileLengthInBytes:" + mTotalFileLengthInBytes);
    }

    public long getTransferedFileLengthInBytes() {
        return mTransferedFileLengthInBytes;
    }

    public void setTransferedFileLengthInBytes(long transferedFileLengthInBytes) {
        this.mTransferedFileLengthInBytes = transferedFileLengthInBytes;
    }

    public long getTotalFileLengthBytes() {
        return this.mTotalFileLengthInBytes;
    }

    public void setTotalFileLengthBytes(long totalFileLengthinBytes) {
        this.mTotalFileLengthInBytes = totalFileLengthinBytes;
    }

    /**
     * Get current task download speed
     *
     * @return task download speed(bytes)
     */
    public float getAverageSpeed() {
        return this.mAverageTransferSpeedInBytesPerSecond;
    }

    public void setAverageSpeed(float averageSpeed) {
        this.mAverageTransferSpeedInBytesPerSecond = averageSpeed;
    }

    public int getNetworkPolicy() {
        return mNetworkPolicy;
    }

    public void setNetworkPolicy(int mNetworkPolicy) {
        this.mNetworkPolicy = mNetworkPolicy;
    }

    public int getOverwritePolicy() {
        return mOverwritePolicy;
    }

    public void setOverwritePolicy(int mOverwritePolicy) {
        this.mOverwritePolicy = mOverwritePolicy;
    }

    public boolean isForce3GTransfer() {
        return mForce3GTransfer;
    }

    public void setForce3GTransfer(boolean bForce3GTransfer) {
        mForce3GTransfer = bForce3GTransfer;
    }

    /**
     * Reset current task so it can be transferred again
     */
    public void retry() {
        // Clears the status and the counters but leaves the total length. getProgress therefore
        // reports 0 until a new transfer updates the byte count.
        this.mFileItem.mTransferStatus = 0;
        setTransferedFileLengthInBytes(0);
        setAverageSpeed(0);
    }

    /**
     * Get application context
     *
     * @return current application context
     */
    public Context getContext() {
        return this.mContext;
    }

    /**
     * Set application context
     *
     * @param ct
     *            the current application context to set
     */
    public void setContext(Context ct) {
        this.mContext = ct;
    }

    /**
     * Cancel current task
     */
    public void cancel() {
        // The flag is set before anything else, so a read loop that is still running stops after
        // its current chunk even if the disconnect comes later.
        this.mCancel = true;
        if (this.mCommandResultController != null) {
            this.mCommandResultController.cancel();
        }
        // The disconnect runs on a new thread, so cancel() returns without waiting. Any exception
        // from disconnect is ignored.
        new Thread() {
            public void run() {
                if (mHttpUrlConnection != null) {
                    try {
                        mHttpUrlConnection.disconnect();
                        mHttpUrlConnection = null;
                    } catch (Exception e) {

                    }
                }
            }
        }.start();
    }

    /**
     * @return whether current task already cancel
     */
    public boolean isCancelled() {
        return mCancel;
    }

    /**
     * Check client side local sd available space
     *
     * @param downloadFile
     *            the download file to to checked
     * @return whether sd card available space is enough
     */
    private boolean checkLocalSpace(TransferItem downloadFile) {
        DebugLog.log("[QNAP]---QDJDownloadTask checkLocalSpace()");
        try {
            // The saved preference is an index into the limit_value string array. A stale index
            // past the array's end throws, and this method then returns false.
            int currentInt = AppPreferences.getAppPreferences(getContext()).getInt("folder_size", 0);
            String[] values = getContext().getResources().getStringArray(R.array.limit_value);
            long limitSize;
            // An array value of 0 means no folder limit, represented as Long.MAX_VALUE so the
            // comparisons below always allow it.
            if (Long.valueOf(values[currentInt]) == 0) {
                limitSize = Long.MAX_VALUE;
            } else {
                limitSize = Long.valueOf(values[currentInt]);
            }
            String currentDownloadFolderPath = FileUtils.getDownloadPath(mContext);
            File fileLocal = new File(currentDownloadFolderPath);
            // The current size of the download folder. It is compared with the limit in the same
            // units as the item's file size.
            long usedSize = FileSizeConvert.getFileListSize(fileLocal);
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // Free space on external storage is block size times available blocks, computed with
            // the long variants to avoid int overflow.
            long phoneAvailableSpace = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
            // All three comparisons are strict. With limit 1000, used 700 and file 200, 300 > 200
            // passes. A file of 300 fails because 300 > 300 is false.
            boolean totalSize = (limitSize > usedSize) && (phoneAvailableSpace > downloadFile.getFileSize());
            if(totalSize){
                return limitSize - usedSize > downloadFile.getFileSize();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Synchronized on this task. cancel() is not synchronized, so it can still set the flag and
     * disconnect while this method holds the lock.
     */
    private synchronized boolean resumeDownloadFileFromServer(TransferItem downloadFile) throws FileNotFoundException {
        boolean bSuccess = false;
        if (mFileItem == null) {
            return bSuccess;
        }
        File tempDestFileRec = null;
        QCL_ExternalStoragePermissionInfo extRootPathInfoRec = null;
        int numread = 0;

        try {
            // If the destination lies under a storage root the user granted SAF access to, writes
            // and the final rename go through QCL_SAFFunc instead of java.io.
            List<QCL_ExternalStoragePermissionInfo> extAuthorizedPaths = QCL_SAFFunc.getExternalStoragePermissionInfo(mContext);
            if (extAuthorizedPaths != null && extAuthorizedPaths.size() > 0) {
                for (QCL_ExternalStoragePermissionInfo info : extAuthorizedPaths) {
                    if (QCL_StorageHelper.isHasSubPath(mFileItem.getDownloadDestPath(), info.mAbsolutePath)) {
                        extRootPathInfoRec = info;
                        break;
                    }
                }
            }
            // The partial data lives in "<name>.download" in the destination folder. It is renamed
            // only after the full length has arrived.
            tempDestFileRec = new File(mFileItem.getDownloadDestPath(), downloadFile.getFilename() + ".download");
            File DestPathF = new File(mFileItem.getDownloadDestPath());
            File destFile = new File(mFileItem.getDownloadDestPath(), downloadFile.getFilename());
            boolean tempDestFileReady = false;
            long startTime = SystemClock.uptimeMillis();
            InputStream is = null;
            OutputStream out = null;

            DebugLog.log("tempDestFile.getAbsolutePath(): " + tempDestFileRec.getAbsolutePath());
            long fileSer = 0;
            long transferedLengthOfPeriod = 0;
            // Both branches open the temp file for overwrite and set the byte count to 0. Any
            // previous partial file is discarded, and each attempt starts from byte zero.
            if (tempDestFileRec.exists()) {
                tempDestFileRec.delete();
                fileSer = 0;

                mTransferedFileLengthInBytes = fileSer;
                if (extRootPathInfoRec == null) {
                    DestPathF.mkdirs();
                    tempDestFileRec.createNewFile();
                    out = new FileOutputStream(tempDestFileRec, false);
                } else {
                    // In SAF mode, the output comes from the granted tree. A null stream leaves
                    // tempDestFileReady false, and the method returns false without connecting.
                    out = QCL_SAFFunc.openExternalStorageDocumentFile(mContext, extRootPathInfoRec, tempDestFileRec.getPath(), false);
                }
                if (out != null) {
                    tempDestFileReady = true;
                }
            } else {
                DebugLog.log("tempDestFile.exists() is false");
                mTransferedFileLengthInBytes = 0;
                if (extRootPathInfoRec == null) {
                    DestPathF.mkdirs();
                    tempDestFileRec.createNewFile();
                    out = new FileOutputStream(tempDestFileRec, false);
                } else {
                    out = QCL_SAFFunc.openExternalStorageDocumentFile(mContext, extRootPathInfoRec, tempDestFileRec.getPath(), false);
                }
                if (out != null) {
                    tempDestFileReady = true;
                }
            }
            DebugLog.log("isTempFileReady: " + tempDestFileReady);
            DebugLog.log("mTransferedFileLengthInBytes: " + mTransferedFileLengthInBytes);

            if (tempDestFileReady) {
                // doGet connects synchronously. HttpURLConnection reports a 404 or 410 response as
                // FileNotFoundException from getInputStream, which lands in the catch that sets
                // errorCode.
                mHttpUrlConnection = doGet(downloadFile);
                is = mHttpUrlConnection.getInputStream();
                long totalSize = 0;
                try {
                    // A missing header makes getHeaderField return null, and parseLong throws. In
                    // that case the item's stored file size becomes the expected length.
                    totalSize = Long.parseLong(mHttpUrlConnection.getHeaderField("content-length"));
                } catch (Exception e) {
                    totalSize = downloadFile.getFileSize();
                }

                DebugLog.log("[QNAP]---File size totalSize: " + totalSize + "");
                setTotalFileLengthBytes(totalSize);
                if (is != null) {
                    byte[] buf = new byte[8192];
                    float elapseTimeInSeconds = 0;
                    // The loop stops when the expected length is reached or the stream ends. With
                    // an expected length of 0 it never reads, and the empty file counts as
                    // complete.
                    while (mTransferedFileLengthInBytes < mTotalFileLengthInBytes && (numread = is.read(buf)) > 0) {
                        mTransferedFileLengthInBytes += numread;
                        transferedLengthOfPeriod += numread;
                        // Speed is bytes since the start divided by elapsed seconds. For example,
                        // 4,194,304 bytes after 2.0 s gives 2,097,152 B/s. When no time has
                        // passed, the division yields infinity, so the value is stored only when
                        // elapsed time is above zero.
                        elapseTimeInSeconds = (SystemClock.uptimeMillis() - startTime) / 1000.0f;
                        float tValue = transferedLengthOfPeriod / elapseTimeInSeconds;
                        if (tValue > mTotalFileLengthInBytes) {
                            tValue = mTotalFileLengthInBytes;
                        }
                        if (elapseTimeInSeconds > 0) {
                            setAverageSpeed(tValue);
                        }
                        // Each chunk is written before the cancel check, so a cancelled transfer
                        // has already flushed its last chunk to the temp file before it is
                        // deleted.
                        out.write(buf, 0, numread);
                        if (mCancel) {
                            break;
                        }
                    }

                    // The stream must be closed before the temp file is moved or renamed below.
                    if (out != null) {
                        out.close();
                        out = null;
                    }

                    // Equality is the only success test. A short stream, a cancel break or an
                    // overshoot past a smaller expected length all leave the bytes unequal, and
                    // the temp file is deleted.
                    if (mTransferedFileLengthInBytes == mTotalFileLengthInBytes) {
                        String strDate = downloadFile.getTime();

                        DebugLog.log("strDate: " + strDate);
                        // With no server time, the current time in "yyyy/MM/dd HH:mm:ss" is used
                        // for the file's modification stamp.
                        if (strDate == null || strDate.equals("")) {
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH);
                            Date curDate = new Date(System.currentTimeMillis());
                            strDate = formatter.format(curDate);
                        } else {
                            // Splits "date time" on the first space, turns dashes in the date into
                            // slashes and rejoins them. With no time part, the result ends in a
                            // single space.
                            String[] array = strDate.split(" ");
                            String strTime = "";
                            strDate = array[0];
                            if (array.length > 1) {
                                strTime = array[1];
                            }
                            strDate = strDate.replaceAll("-", "/");
                            strDate = strDate + " " + strTime;

                        }
                        DebugLog.log("strDate: " + strDate);
                        if (extRootPathInfoRec == null) {
                            // Picks a free name such as "name(1).ext" when the destination already
                            // exists, so existing files are never replaced on this path.
                            File destFileRec = indiceFileName(destFile);

                            org.apache.commons.io.FileUtils.moveFile(tempDestFileRec, destFileRec);

                            try {
                                // Date(String) parses the rebuilt stamp. On IllegalStateException,
                                // the current time is formatted and parsed again instead.
                                destFileRec.setLastModified((new Date(strDate)).getTime());
                                DebugLog.log("destFile.setLastModified ok ");
                            } catch (IllegalStateException e) {
                                DebugLog.log(e);
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH);
                                Date curDate = new Date(System.currentTimeMillis());
                                strDate = formatter.format(curDate);
                                destFileRec.setLastModified((new Date(strDate)).getTime());
                            }
                        } else {
                            // The SAF branch renames to the plain filename without picking a
                            // numbered one. A failed rename returns false and leaves the temp file
                            // in place.
                            if (QCL_SAFFunc.renameExternalStorageDocumentFile(mContext, extRootPathInfoRec, mFileItem.getDownloadDestPath(), downloadFile.getFilename() + ".download", downloadFile.getFilename())) {
                                DebugLog.log("renameExternalStorageDocumentFile ok ");
                            } else {
                                DebugLog.log("renameExternalStorageDocumentFile failed ");
                                return false;
                            }
                        }
                        bSuccess = true;
                    } else {
                        // An incomplete or cancelled transfer discards the partial file, so the
                        // next attempt starts from an empty temp file.
                        if (tempDestFileRec != null) {
                            deleteFile(tempDestFileRec);
                        }
                        bSuccess = false;
                    }
                } else {
                    tempDestFileRec.delete();
                }
            }
        } catch (SocketTimeoutException ex) {
            bSuccess = false;
            DebugLog.log(ex);
            if (tempDestFileRec != null) {
                deleteFile(tempDestFileRec);
            }
        } catch (FileNotFoundException ex) {
            bSuccess = false;
            DebugLog.log(ex);
            deleteFile(tempDestFileRec);
            // Recorded so call() reports FAILED_USER_IS_NOT_EXIST and starts the history lookup
            // for a replacement path.
            errorCode = 4040000;
        } catch (MalformedURLException ex) {
            bSuccess = false;
            DebugLog.log(ex);
            if (tempDestFileRec != null) {
                deleteFile(tempDestFileRec);
            }
        } catch (IOException ex) {
            bSuccess = false;
            DebugLog.log(ex);
            if (tempDestFileRec != null) {
                deleteFile(tempDestFileRec);
            }
        }
        return bSuccess;
    }

    private void deleteFile(File tempDestFileRec) {
        // Null-tolerant because the catch blocks may run before the temp file object was built.
        if (tempDestFileRec != null) {
            tempDestFileRec.delete();
        }
    }

    /**
     * Returns the file unchanged when it does not exist; otherwise counts upward from 1 until a
     * free name is found. Only the final name in the path is changed, with the counter placed
     * before its last dot.
     */
    private File indiceFileName(File file) {
        if (file.exists()) {
            // given a path /absolute/path/to/file.txt
            String absolutePath = file.getAbsolutePath();
            // fileName = "file.txt"
            String fileName = file.getName();
            // if has file extension, put number before '.'
            // pathFormat = "file(%d).txt"
            // else
            // fileName "file" --> "file(%d)"
            int dotIndex = fileName.lastIndexOf('.');
            String pathFormat = dotIndex >= 0 ? fileName.substring(0, dotIndex) + "(%d)" + fileName.substring(dotIndex) : fileName + "(%d)";
            // absolutePath = "/absolute/path/to/" (the name is appended per counter)
            absolutePath = absolutePath.substring(0, absolutePath.length() - fileName.length());
            int i = 1;
            while (file.exists()) {
                // Each candidate is the directory prefix plus the formatted name. If "clip.mp4"
                // and "clip(1).mp4" exist, the result is "clip(2).mp4".
                file = new File(absolutePath + String.format(pathFormat, i));
                i++;
            }
        }
        return file;
    }

    /**
     * Writes straight to "<name>.download" and moves it over the destination. The total comes from
     * getContentLength, which is -1 when unknown. In that case the byte count never matches and
     * the attempt fails.
     */
    private synchronized boolean downloadFileFromServer(TransferItem downloadFile) {
        boolean bSuccess = false;
        DebugLog.log("[QNAP]---DownloadTask downloadFileFromServer()");
        if (mFileItem == null) {
            return bSuccess;
        }
        long startTime = SystemClock.uptimeMillis();
        mTransferedFileLengthInBytes = 0;
        mAverageTransferSpeedInBytesPerSecond = 0;

        try {
            mHttpUrlConnection = doGet(downloadFile);

            InputStream is = mHttpUrlConnection.getInputStream();
            File tempDestFile = new File(mFileItem.getDownloadDestPath(), mFileItem.getFilename() + ".download");
            File destFile = new File(mFileItem.getDownloadDestPath(), mFileItem.getFilename());

            if (tempDestFile.exists()) {
                tempDestFile.delete();
            }

            if (tempDestFile.createNewFile()) {
                int totalSize = mHttpUrlConnection.getContentLength();
                DebugLog.log("[QNAP]---File size totalSize: " + totalSize);
                setTotalFileLengthBytes(totalSize);

                if (is != null) {
                    FileOutputStream downloadingOutputStream = new FileOutputStream(tempDestFile);
                    byte[] buf = new byte[8192];
                    int numread = 0;
                    float elapseTimeInSeconds = 0;
                    // Reads until the stream ends, with no length cap. Speed here is total bytes
                    // over elapsed time, with no clamp.
                    while ((numread = is.read(buf)) > 0) {
                        mTransferedFileLengthInBytes += numread;
                        elapseTimeInSeconds = (SystemClock.uptimeMillis() - startTime) / 1000.0f;
                        mAverageTransferSpeedInBytesPerSecond = mTransferedFileLengthInBytes / elapseTimeInSeconds;
                        downloadingOutputStream.write(buf, 0, numread);
                        if (mCancel) {
                            break;
                        }
                    }
                    downloadingOutputStream.flush();
                    downloadingOutputStream.close();
                    DebugLog.log("[QNAP]--------------End of Transfer------------");

                    /* Overwrite */
                    if (mOverwritePolicy == QCL_FileTransferPolicy.OVERWRITE_RULE_OVERWRITE) {
                        // Under the overwrite rule, the old destination is removed before the
                        // move, because moveFile fails if the target already exists.
                        destFile.delete();
                    }

                    DebugLog.log("[QNAP]---downloadFileFromServer() mTransferedFileLengthInBytes:"
                            + mTransferedFileLengthInBytes);
                    DebugLog.log("[QNAP]---downloadFileFromServer() mTotalFileLengthInBytes:"
                            + mTotalFileLengthInBytes);

                    if (mTransferedFileLengthInBytes == mTotalFileLengthInBytes) {
                        DebugLog.log("[QNAP]---++++++++ moveFile()");
                        org.apache.commons.io.FileUtils.moveFile(tempDestFile, destFile);
                        DebugLog.log("[QNAP]----------- moveFile()");
                        destFile.setLastModified(System.currentTimeMillis());
                        bSuccess = true;
                    } else {
                        DebugLog.log("[QNAP]---downloadFileFromServer() delete temp file");
                        // Logs the last buffer's bytes as text. This is the tail of whatever the
                        // server sent, up to 8192 bytes.
                        String response = new String(buf);
                        DebugLog.log("[QNAP]---response: " + response);
                        tempDestFile.delete();
                        bSuccess = false;
                    }
                } else {
                    tempDestFile.delete();
                }
            }
        } catch (SocketTimeoutException ex) {
            bSuccess = false;
            DebugLog.log(ex);
        } catch (FileNotFoundException ex) {
            bSuccess = false;
            DebugLog.log(ex);
        } catch (MalformedURLException ex) {
            bSuccess = false;
            DebugLog.log(ex);
        } catch (IOException ex) {
            bSuccess = false;
            DebugLog.log(ex);
        }catch (Exception e){
            e.printStackTrace();
        }

        return bSuccess;
    }

    private static String replaceBlank(String str) {
        // Every "+" becomes "%20". For example, "a+b+c" becomes "a%20b%20c". A string without "+"
        // is returned as it is.
        if(str.contains("+")){
            str =   str.replace("+","%20");
        }
        return str;
    }

    private static HttpURLConnection doGet(TransferItem items) throws IOException {
        URL url = new URL(items.getPath());
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        //设置HttpConnection的参数
        conn.setRequestMethod("GET");
        // Both the connect and read timeouts are 60000 ms. A stall beyond that raises
        // SocketTimeoutException, which the download methods catch and report as failure.
        conn.setConnectTimeout(60000);
        conn.setReadTimeout(60000);
        // The connection is opened here, so connection failures surface from doGet rather than
        // from the later getInputStream call.
        conn.connect();
        return conn;
    }

    public boolean isSSLCertificatePass() {
        return isSSLCertificatePass;
    }

    public void setSSLCertificatePass(boolean SSLCertificatePass) {
        isSSLCertificatePass = SSLCertificatePass;
    }

}
