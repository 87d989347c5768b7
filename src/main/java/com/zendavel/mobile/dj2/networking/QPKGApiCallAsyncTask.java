/*
 * Runs one API request off the main thread behind a progress dialog and routes the result to an
 * ApiCallAsyncTaskDelegate. doInBackground returns an error response model when the network is
 * unavailable or APICall throws, and APICall's response otherwise. onPostExecute shows the XML
 * message carried by a 504 response, reports onApiCancelled if the user dismissed the dialog while
 * the request ran, and otherwise passes the response to apiCallResult. The dismiss listener and
 * onPostExecute share the isPostExceuted and isDismmissed flags, which tell the user's dismissal
 * apart from the task's own.
 */
package com.zendavel.mobile.dj2.networking;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.dialog.AlertMessage;
import com.zendavel.mobile.dj2.model.MessageModel;
import com.zendavel.mobile.dj2.utility.AppConstants;
import com.zendavel.mobile.dj2.utility.CommonUtils;
import com.zendavel.mobile.dj2.utility.NetworkUtils;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class QPKGApiCallAsyncTask extends AsyncTask<Void, Void, ApiResponseModel> implements AppConstants {
    private boolean isPostExceuted;
    private ProgressDialog progressDialog;
    private ApiCallAsyncTaskDelegate delegate;
    private AbstractApiModel requestModel;
    private Context context;
    private boolean isDismmissed;
    private Activity activity;
    private String progressBarTitle ;
    private String progressBarMsg;
    private boolean isProgressBarCancellable;
    private APICall javaAPICall;

    /**
     * Leaves delegate and requestModel null, so they must be set through
     * setApiCallAsyncTaskDelegate and setApiModel before executing.
     */
    public QPKGApiCallAsyncTask(Activity act) {
        context = act;
        activity = act;
        progressBarTitle = "";
        progressBarMsg = "Loading...";
        isProgressBarCancellable = false;
        javaAPICall = new APICall();
    }

    public void setProgressBarTitle(String Title)
    {
        progressBarTitle = Title;
    }

    /**
     * The dialog stays non-cancellable unless setProgressBarCancellable is called; context must be
     * an Activity or the cast throws.
     */
    public QPKGApiCallAsyncTask(ApiCallAsyncTaskDelegate delegate, AbstractApiModel requestModel, Context context, String progrssBarTitle, String progrssBarMsg, boolean isCustomProgress) {
        this.delegate = delegate;
        this.requestModel = requestModel;
        this.context = context;
        activity = (Activity) context;
        progressBarTitle = progrssBarTitle;
        progressBarMsg = progrssBarMsg;
        javaAPICall = new APICall();
    }

    public void setProgressBarMessage(String progressBarMessage) {
        progressBarMsg = progressBarMessage;
    }

    public void setProgressBarCancellable(boolean cancellable) {
        isProgressBarCancellable = cancellable;
    }

    public void setApiModel(AbstractApiModel requestModel) {
        this.requestModel = requestModel;
    }

    public void setApiCallAsyncTaskDelegate(ApiCallAsyncTaskDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // A null message skips the dialog and its dismiss listener, so the request then cannot be
        // abandoned from the UI.
        if(progressBarMsg != null) {
            progressDialog = new ProgressDialog(activity);
            if (progressBarTitle != null) {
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
    protected ApiResponseModel doInBackground(Void... voids) {
        // Gives the worker thread a more favorable priority than the default while the call runs.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_MORE_FAVORABLE);

        ApiResponseModel responseModel;

        if (!NetworkUtils.isNetworkAvailable(activity))
        {
            responseModel = CommonUtils.getErrorReponceModel(activity.getString(R.string.alert_no_internet_connection));
        }else {

            responseModel = new ApiResponseModel();
            try {
                // Exceptions become an error response built from the noNetwork string rather than
                // propagating; the finally block returns whichever model was last assigned.
                responseModel = javaAPICall.callApi(requestModel);
            } catch (Exception e) {
                e.printStackTrace();

                responseModel = CommonUtils.getErrorReponceModel(activity.getString(R.string.noNetwork));
            }finally {
                return responseModel;
            }
        }
        return responseModel;
    }

    @Override
    protected void onPostExecute(ApiResponseModel responseModel)
    {
        // Set first so that the dialog dismissals below no longer count as a user dismissal in
        // ProgressBarOnDismissListener.
        isPostExceuted = true;
        // 504: gateway timeout, the response body carries an XML message to show
        if (responseModel.getStatusCode() == 504)
        {
            Serializer serailizer = new Persister();
            MessageModel messageModel = null;
            try {
                // The 504 body is parsed as a MessageModel with Simple XML; if parsing fails, the
                // delegate gets onApiCancelled and no alert is shown.
                messageModel = serailizer.read(MessageModel.class, responseModel.getResponseData());
            } catch (Exception e) {
                e.printStackTrace();
                delegate.onApiCancelled();
            }

            if (messageModel != null) {

                AlertMessage alertMessage = new AlertMessage();
                alertMessage.showAlert(activity, null, messageModel.getMessage(), true);
            }

            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } else if (isDismmissed) {
            // The user already closed the dialog, so only the delegate is told and the response is
            // dropped.
            if (delegate != null && activity != null && !activity.isFinishing())
                delegate.onApiCancelled();
            else if (delegate != null && context != null)
                delegate.onApiCancelled();
        } else {
            // Both conditions lead to the same call: the delegate runs when it exists and either
            // the activity is still alive or a context is set.
            if (delegate != null && activity != null && !activity.isFinishing())
                delegate.apiCallResult(responseModel);
            else if (delegate != null && context != null)
                delegate.apiCallResult(responseModel);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    private class ProgressBarOnDismissListener implements DialogInterface.OnDismissListener {
        @Override
        public void onDismiss(DialogInterface dialog) {
            // Only a dismissal before onPostExecute counts as a cancellation; it flags the task
            // and closes APICall's connection.
            if (isPostExceuted == false){
                isDismmissed = true;
                javaAPICall.closeConnection();
            }
        }
    }

    @Override
    protected void onCancelled() {

        // This dismissal fires the dismiss listener, which marks the task dismissed and closes the
        // connection because onPostExecute has not run.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onCancelled();
    }

    /**
     * Runs the task on the shared thread pool executor rather than the default serial one, so
     * several calls can overlap.
     */
    public void execute(AsyncTask<Void, Void, ApiResponseModel> voidVoidApiResponseModelAsyncTask) {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

}
