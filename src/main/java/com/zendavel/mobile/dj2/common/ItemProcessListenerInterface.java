/*
 * Callbacks reporting an item process: start, failure with a reason, cancellation, completion.
 */
package com.zendavel.mobile.dj2.common;

public interface ItemProcessListenerInterface {
    void onProcessingStarted();
    void onProcessingFailed(FailedReason failedReason);
    void onProcessingCancelled();
    void onProcessingComplete();
}
