/*
 * Callback contract receiving a single long progress value per onProgress call.
 */
package com.zendavel.qdk.qtshttp;

public interface IQtsHttpTransferedProgressListener {
    void onProgress(long progressValue);
}
