/*
 * Downloads one song file from a URL into the app's storage directory behind a horizontal progress
 * dialog, then reports the outcome to a PostDownloadDelegate. doInBackground checks free space,
 * skips the transfer when the file already exists, and copies the body in 10 KB chunks while
 * publishing percent progress. onPostExecute maps the task's internal result codes onto the
 * delegate's three callbacks. Dismissing the dialog sets isCancelled and cancels the task, and the
 * copy loop then deletes the partial file.
 */
package com.zendavel.mobile.dj2.networking;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.utility.CommonUtils;
import com.zendavel.mobile.dj2.utility.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadFileAsyncTask extends AsyncTask<String, Integer, Integer> {

    private static final String TAG = "DownloadFileAsyncTask";
    private ProgressDialog progressDialog;
    private Activity activity;
    public interface PostDownloadDelegate
    {
        void playVideo(String path);
        void playVideoFailed(String path);
        void storageInsufficient();
    }

    private PostDownloadDelegate postDownloadDelegate;
    /**
     * Static, so all instances share it, and onPostExecute passes the value most recently assigned
     * by any instance's doInBackground.
     */
    private static String PATH;
    private boolean isCancelled;

    /**
     * Internal result codes returned by doInBackground and switched on in onPostExecute; they are
     * not read from the server.
     */
    private static final int DOWNLOAD_SUCCESS = 200;
    private static final int DOWNLOAD_FAILED = 400;
    private static final int INSUFFICIENT_STORAGE = 401;
    private String songId;

    public String getSongId() {
        return songId;
    }
    public DownloadFileAsyncTask(Activity activity, PostDownloadDelegate postDownloadDelegate)
    {
        this.activity = activity;
        this.postDownloadDelegate = postDownloadDelegate;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Without an activity there is nothing to host the dialog or to resolve the storage
        // directory, so the task cancels itself at once.
        if(activity == null) {
            cancel(true);
        }else {
            String progrssBarTitle = null;
            String progrssBarMsg = activity.getString(R.string.downloading);
            if(progrssBarMsg != null) {
                progressDialog = new ProgressDialog(activity);
                if (progrssBarTitle != null) {
                    progressDialog.setTitle(progrssBarTitle);
                }
                progressDialog.setMessage(progrssBarMsg);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(true);
                progressDialog.setMax(100);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setOnDismissListener(new DownloadFileAsyncTask.ProgressBarOnDismissListener());
                progressDialog.show();
            }
        }
    }

    @Override
    protected Integer doInBackground(String... param) {

        File partial = null;
        try {

            // Expects param[0] to be the URL and param[1] the song id; with fewer than two params
            // the catch block returns DOWNLOAD_FAILED.
            songId = param[1];
            Logger.debug(TAG, "Downloading song : " + songId);
            URL url = new URL(param[0]);
            URLConnection connection = url.openConnection();
            connection.connect();
            int lengthOfFile = connection.getContentLength();
            Logger.debug(TAG, "Length of File : " + lengthOfFile);
            Logger.debug(TAG, "Free Storage : " + CommonUtils.getFreeStorage(activity));

            // Free space must exceed the reported length: with 5,000,000 bytes free and a
            // 5,000,000-byte file, the task returns INSUFFICIENT_STORAGE.
            if(CommonUtils.getFreeStorage(activity) <= lengthOfFile) {

                Logger.error(TAG, "Insufficient storage");
                return INSUFFICIENT_STORAGE;
            }

            InputStream input = new BufferedInputStream(url.openStream(), 8192);

            Logger.debug(TAG, " lengthOfFile " + lengthOfFile);

            PATH = CommonUtils.createDirectory(activity).getPath() + File.separator + songId + ".mpeg";
            File file = new File(PATH);

            // An existing file for this song id counts as already downloaded and is reported as
            // success without copying.
            if(file.exists()) {

                Logger.debug(TAG, "Song : " + songId + " exists");
                return DOWNLOAD_SUCCESS;
            }
            OutputStream output = new FileOutputStream(PATH);
            // Marked only after this run has created the file, so the catch block deletes only a
            // file written here.
            partial = file;
            byte data[] = new byte[1024 * 10];
            long total = 0;
            long semiTotal = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                // Checked before each chunk is written; removing the partial file keeps a later
                // run's exists check from treating it as complete.
                if(isCancelled) {
                    output.close();
                    file.delete();
                    return DOWNLOAD_FAILED;
                }

                total += count;
                output.write(data, 0, count);
                if (total != semiTotal) {
                    semiTotal = total;
                    // Percent of the reported length: 5,120 of 20,480 bytes gives 5,120 * 100 /
                    // 20,480 = 25.
                    publishProgress((int) (total * 100 / lengthOfFile));
                }
            }
            output.flush();
            output.close();
            input.close();
        } catch (Exception e) {
            Log.e("Error: ", String.valueOf(e.getMessage()));
            if (partial != null) {
                partial.delete();
            }
            return DOWNLOAD_FAILED;
        }
        return DOWNLOAD_SUCCESS;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // Values above 100 are skipped so the bar never passes its maximum of 100.
        if (progressDialog != null && values[0] <= 100) {
            progressDialog.setProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(Integer statusCode) {
        super.onPostExecute(statusCode);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        switch (statusCode)
        {
            case DOWNLOAD_SUCCESS:
                postDownloadDelegate.playVideo(PATH);
                break;

            case DOWNLOAD_FAILED:
                postDownloadDelegate.playVideoFailed(PATH);
                break;

            case INSUFFICIENT_STORAGE:
                postDownloadDelegate.storageInsufficient();
                break;
        }
    }

    @Override
    protected void onCancelled() {

        // Runs instead of onPostExecute after cancel, so a cancelled download makes no delegate
        // callback.
        super.onCancelled();
        isCancelled = true;

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        Logger.debug(TAG, "Async task cancelled");
    }

    private class ProgressBarOnDismissListener implements DialogInterface.OnDismissListener {
        @Override
        public void onDismiss(DialogInterface dialog) {
            // The flag is set directly because the copy loop polls it and does not call
            // isCancelled(); cancel(true) also interrupts the worker thread.
            isCancelled = true;
            cancel(true);
        }
    }
}
