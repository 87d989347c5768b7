/*
 * Sets the status code of a finished API call from its JSON body, then hands it to the parent's
 * post-execute handling. A "result" or "state" value of "fail" or "failed" forces 400; otherwise a
 * code below 400 becomes 200.
 */
package com.zendavel.mobile.dj2.networking;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiCallAsyncTaskForStream extends ApiCallAsyncTask {

    public ApiCallAsyncTaskForStream(Activity activity) {
        super(activity);
    }

    public ApiCallAsyncTaskForStream(Context context) {
        super(context);
    }

    public ApiCallAsyncTaskForStream(ApiCallAsyncTaskDelegate delegate, AbstractApiModel requestModel, Context context, String progrssBarTitle, String progrssBarMsg, int httpMethod, boolean isCustomProgress) {
        super(delegate, requestModel, context, progrssBarTitle, progrssBarMsg, httpMethod, isCustomProgress);
    }

    @Override
    protected void onPostExecute(ApiResponseModel apiResponseModel) {
        String data = apiResponseModel.getResponseData();
        try {
            JSONObject jobj = new JSONObject(data);
            String result = "";
            // The raw text is searched, so the word "result" anywhere, even inside a value, picks
            // that key; if the key is absent, getString throws and the code is left unchanged.
            if (data.contains("result")) {
                result = jobj.getString("result");
            } else if (data.contains("state")) {
                result = jobj.getString("state");
            }
            if (result.equals("fail") || result.equals("failed")) {
                apiResponseModel.setStatusCode(400);
            } else if (apiResponseModel.getStatusCode() < 400) {
                apiResponseModel.setStatusCode(200);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs whether or not parsing succeeded.
        super.onPostExecute(apiResponseModel);
    }
}
