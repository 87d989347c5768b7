/*
 * Reports an operation's success or error message, and starts or stops titled progress.
 */
package com.zendavel.mobile.dj2.networking;

public interface QPKGCallback {
    void onSuccess();
    void onError(String message);
    void startProgress(String title);
    void stopProgress();
}
