/*
 * Manages the station session. It renews the station login by sending the GlobalData session id to
 * guestLogin, reads the stored access token, and logs out of the station. refreshToken enqueues
 * that request asynchronously behind a progress dialog. getAuthorizationToken sends the same
 * request synchronously and builds a bearer header string from the reply. The context must be an
 * AppCompatActivity for the client calls, and its application object must be GlobalData.
 */
package com.zendavel.mobile.dj2.networking;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.zendavel.mobile.dj2.apimodels.LoginResponse;
import com.zendavel.mobile.dj2.apimodels.ResponseModel;
import com.zendavel.mobile.dj2.dialog.ProgressDialog;
import com.zendavel.mobile.dj2.utility.GlobalData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Use this class to refresh the station token
 */

public class SessionManager {
    private Context mContext;
    /**
     * Written only from the refreshToken callbacks: true after a successful reply with a body,
     * false otherwise.
     */
    private boolean isRefreshed;
    private GlobalData globalData;

    public SessionManager(Context context) {
        mContext = context;
        isRefreshed = false;
        // The cast requires the application object to be GlobalData; any other class throws
        // ClassCastException here.
        globalData = (GlobalData) mContext.getApplicationContext();
    }

    /**
     * Refresh station token
     * @return whether the last completed refresh succeeded
     */
    public synchronized boolean refreshToken() {
        // The guest login request carries only the current session id from GlobalData.
        JsonObject sessionJsonObj = new JsonObject();
        sessionJsonObj.addProperty("sid", GlobalData.getInstance().getSid());

        ProgressDialog progressDialog = new ProgressDialog(mContext,null,false);
        progressDialog.show();

        // The cast means mContext must be an AppCompatActivity, not merely a Context.
        ApiInterface apiService = ApiClient.getClient((AppCompatActivity)mContext, ApiClient.TIMEOUT_NORMAL).create(ApiInterface.class);
        Call<ResponseModel<LoginResponse>> loginCall = apiService.guestLogin(sessionJsonObj);
        // Both callbacks dismiss the dialog before recording the outcome, so it closes whichever
        // way the call ends.
        loginCall.enqueue(new Callback<ResponseModel<LoginResponse>>() {
            @Override
            public void onResponse(Call<ResponseModel<LoginResponse>> call, Response<ResponseModel<LoginResponse>> response) {
                progressDialog.dismiss();
                if(response.isSuccessful() && response.body() != null){
                    isRefreshed = true;
                }else{
                    isRefreshed = false;
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<LoginResponse>> call, Throwable t) {
                progressDialog.dismiss();
                isRefreshed = false;
            }
        });
        return isRefreshed;
    }

    /**
     * Get global access token
     * @return access token
     */
    public String getAccessToken(){
        return globalData.getAccessToken();
    }

    /**
     * Logout from station
     */
    public void logoutStation(){
        // Logout is sent only when a station token is stored; the reply is ignored either way.
        if(!TextUtils.isEmpty(GlobalData.getInstance().getStationToken())) {
            ApiInterface apiService = ApiClient.getClient((AppCompatActivity) mContext, ApiClient.TIMEOUT_NORMAL).create(ApiInterface.class);
            Call<Void> logoutCall = apiService.logOutStation();
            logoutCall.enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {

                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {

                }
            });
        }
    }

    /**
     * Get new station token
     * @return bearer token, or an empty string on failure
     */
    public static String getAuthorizationToken(AppCompatActivity activity) {
        // Also stays empty when the body carries no data or the token is empty; a null body throws
        // inside the try and ends the same way.
        String accessToken = "";
        try {
            JsonObject sessionJsonObj = new JsonObject();
            sessionJsonObj.addProperty("sid", GlobalData.getInstance().getSid());
            ApiInterface apiService = ApiClient.getClient(activity, ApiClient.TIMEOUT_NORMAL).create(ApiInterface.class);
            Call<ResponseModel<LoginResponse>> loginCall = apiService.guestLogin(sessionJsonObj);
            // execute() blocks the calling thread until the reply arrives, so this must not run on
            // the main thread, where Android rejects network calls.
            LoginResponse response = loginCall.execute().body().getData();
            if (response != null && !TextUtils.isEmpty(response.getAccessToken())) {
                // For a token abc, the result is Bearer abc.
                accessToken = "Bearer " + response.getAccessToken();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return accessToken;
    }
}
