/*
 * Runs the request held in an AbstractApiModel through APICall on a background thread, shows an
 * optional ProgressDialog meanwhile, and hands the result or a cancellation to an
 * ApiCallAsyncTaskDelegate on the UI thread. Failures in doInBackground are turned into error
 * response models instead of being thrown. The dialog's dismiss listener and onPostExecute share
 * the isPostExceuted and isDismmissed flags to tell user dismissal apart from normal completion.
 * The chained setters set the model and delegate before the task is executed.
 */
package com.zendavel.mobile.dj2.networking;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.dialog.AlertMessage;
import com.zendavel.mobile.dj2.model.MessageModel;
import com.zendavel.mobile.dj2.utility.AppConstants;
import com.zendavel.mobile.dj2.utility.CommonUtils;
import com.zendavel.mobile.dj2.utility.NetworkUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

public class ApiCallAsyncTask extends AsyncTask<Void, Void, ApiResponseModel> implements AppConstants {

    private String progressBarTitle;
    private String progressBarMsg;
    private boolean isProgressBarCancellable;
    private ApiCallAsyncTaskDelegate delegate;
    private AbstractApiModel requestModel;
    private ProgressDialog progressDialog;
    private Activity activity;
    /**
     * Set at the start of onPostExecute; while it is false, dismissing the dialog counts as a
     * cancellation.
     */
    private boolean isPostExceuted;
    /**
     * Set by the dismiss listener and read in onPostExecute to choose onApiCancelled over
     * apiCallResult.
     */
    private boolean isDismmissed;
    private APICall javaAPICall;
    private Context context;



    /**
     * The default message Loading... makes onPreExecute show a dialog, whereas the Context
     * constructor leaves the message null, so no dialog appears unless setProgressBarMessage is
     * called.
     */
    public ApiCallAsyncTask(Activity activity) {
        this((Context) activity);
        this.activity = activity;
        progressBarTitle = "";
        progressBarMsg = "Loading...";
        isProgressBarCancellable = false;
    }

    public ApiCallAsyncTask(Context context) {
        this.context = context;
        javaAPICall = new APICall();

    }

    public void setProgressBarTitle(String progressBarTitle) {
        this.progressBarTitle = progressBarTitle;
    }

    /**
     * The context must be an Activity because it is cast, and the cancellable flag keeps its
     * default of false.
     */
    public ApiCallAsyncTask(ApiCallAsyncTaskDelegate delegate,
                            AbstractApiModel requestModel,
                            Context context,
                            String progrssBarTitle,
                            String progrssBarMsg,
                            int httpMethod, boolean isCustomProgress) {

        this.delegate = delegate;
        this.requestModel = requestModel;
        this.context = context;
        this.activity = (Activity) context;
        this.progressBarTitle = progrssBarTitle;
        this.progressBarMsg = progrssBarMsg;
        javaAPICall = new APICall();

    }

    /**
     * Each setter returns this so calls can be chained before execution.
     */
    public ApiCallAsyncTask setProgressBarMessage(String progressBarMessage) {
        this.progressBarMsg = progressBarMessage;
        return this;
    }

    public ApiCallAsyncTask setProgressBarCancellable(boolean isCancellable) {
        this.isProgressBarCancellable = isCancellable;
        return this;
    }

    public ApiCallAsyncTask setApiModel(AbstractApiModel requestModel) {
        this.requestModel = requestModel;
        return this;
    }

    public ApiCallAsyncTask setApiCallAsyncTaskDelegate(ApiCallAsyncTaskDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // A null message skips the dialog, and without a dialog there is no dismiss listener to
        // turn into a cancellation.
        if (progressBarMsg != null) {

            progressDialog = new ProgressDialog(activity);

            if (progressBarTitle != null){
                progressDialog.setTitle(progressBarTitle);
            }
            progressDialog.setMessage(progressBarMsg);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(isProgressBarCancellable);
            progressDialog.setOnDismissListener(new ProgressBarOnDismissListener());
            progressDialog.show();
        }
    }

    @Override
    protected ApiResponseModel doInBackground(Void... params) {

        ApiResponseModel responceModel;

        // AsyncTask workers start at background priority; this raises the thread to the more
        // favorable level for the request.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_MORE_FAVORABLE);

        if (!NetworkUtils.isNetworkAvailable(activity)) {
            responceModel = CommonUtils.getErrorReponceModel("Please check your internet connection.");
        } else {

            // The outer Throwable catch keeps whatever responceModel holds, normally this empty
            // model, so even an Error from callApi yields a non-null result.
            responceModel = new ApiResponseModel();
            try {
                // The specific network exceptions are all IOException subclasses, so they must be
                // caught before IOException or they would never be reached.
                try {
                    responceModel = javaAPICall.callApi(requestModel);
                } catch (ConnectException | ConnectTimeoutException | SocketTimeoutException e) {
                    e.printStackTrace();
                    // Connection failures and timeouts map to status 504, which onPostExecute
                    // handles on its own path.
                    responceModel = CommonUtils.getErrorReponceModel(activity.getString(R.string.noNetwork), 504);
                } catch (UnknownHostException ex) {
                    responceModel = CommonUtils.getErrorReponceModel("Unknown host exception");
                } catch (IOException e) {
                    e.printStackTrace();
                    responceModel = CommonUtils.getErrorReponceModel("Forbidden", 403);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    responceModel = CommonUtils.getErrorReponceModel("Network error");
                }
            } catch (Throwable ex) {
                // anything else is ignored and the current response model is returned
            }
        }

        return responceModel;
    }

    @Override
    protected void onPostExecute(ApiResponseModel apiResponseModel) {
        // Set first, so that the dialog dismiss later in this method is not flagged as a
        // cancellation by the listener.
        isPostExceuted = true;


        // On 504 the response data is parsed as a MessageModel and shown in an alert, and the
        // delegate is not called.
        if (apiResponseModel.getStatusCode() == 504) {
            Gson gson = new Gson();
            MessageModel errorModel = gson.fromJson(apiResponseModel.getResponseData(), MessageModel.class);
            AlertMessage alertMessage = new AlertMessage();
            alertMessage.showAlert(activity, null, errorModel.getMessage(), true);
            if (progressDialog != null){
                progressDialog.dismiss();
            }
        } else {
            // If the dialog was dismissed mid-request, the delegate gets onApiCancelled even
            // though a response arrived.
            if (isDismmissed) {
                if (delegate != null && activity != null && !activity.isFinishing()) {
                    delegate.onApiCancelled();
                } else if (delegate != null && context != null) {
                    delegate.onApiCancelled();
                }
            } else {
                // The delegate still gets the result when context is non-null, even if the
                // activity is finishing. The listed exceptions from the delegate are caught so the
                // dialog is still dismissed.
                try {
                    if (delegate != null && activity != null && !activity.isFinishing()) {
                        delegate.apiCallResult(apiResponseModel);
                    } else if (delegate != null && context != null) {
                        delegate.apiCallResult(apiResponseModel);
                    }
                } catch (JsonSyntaxException | IllegalArgumentException | WindowManager.BadTokenException | IllegalStateException e) {
                    e.printStackTrace();
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }

    }

    @Override
    protected void onCancelled() {
        // Dismissing here fires the listener, which marks the task dismissed and closes the
        // connection, since onPostExecute has not run.
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onCancelled();
    }

    /**
     * Runs on the shared thread pool so this request can proceed in parallel with other tasks.
     */
    public void execute(AsyncTask<Void, Void, ApiResponseModel> voidVoidApiResponseModelAsyncTask) {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class ProgressBarOnDismissListener implements DialogInterface.OnDismissListener {

        @Override
        public void onDismiss(DialogInterface dialog) {

            // Dismissal after onPostExecute has started is normal cleanup; only an earlier
            // dismissal cancels and closes the open connection.
            if (!isPostExceuted) {
                ApiCallAsyncTask.this.isDismmissed = true;
                javaAPICall.closeConnection();
            }
        }
    }
}
