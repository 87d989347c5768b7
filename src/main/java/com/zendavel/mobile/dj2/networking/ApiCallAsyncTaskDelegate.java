/*
 * Callbacks ApiCallAsyncTask uses to deliver either a response or a cancellation.
 */
package com.zendavel.mobile.dj2.networking;

public interface ApiCallAsyncTaskDelegate {
    public void apiCallResult(ApiResponseModel result);
    public void onApiCancelled();
}
