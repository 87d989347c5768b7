/*
 * Holds the shared state of one login attempt: a cancel flag, an error code, a break flag, a new
 * IP, a login time and a map of extra values. It also holds the HTTP connection and
 * VlinkController in use, so they can be aborted. Every method synchronizes on the instance, so a
 * worker thread and a cancelling thread see consistent values. cancel() sets the flag and
 * LOGIN_CANCELLED immediately, then closes the live connection and request on a separate thread.
 */
package com.zendavel.mobile.dj2.errorHandling;

import com.zendavel.tutkcontroller.VlinkController;
import com.lanmetro.debugtools.DebugLog;

import java.net.HttpURLConnection;
import java.util.HashMap;

public class ErrorHandlingContext {

    private boolean mCancel = false;
    /**
     * Starts as LOGIN_CONNECT_TO_SERVER_FAILED, so an attempt that ends without setting a code
     * reports a failed connection; reset() restores the same value.
     */
    private int mErrorCode = ErrorCode.LOGIN_CONNECT_TO_SERVER_FAILED;
    private HttpURLConnection mHttpURLConnection = null;
    private VlinkController mVlinkController = null;
    private boolean mBreakLogin = false;
    private String mNewIP = "";
    private long mLoginTime = 0;
    private HashMap<String,Object> mMapExtraInfo = new HashMap<>();

    /**
     * Clears only the cancel flag, error code, connection and controller. The break flag, new IP,
     * login time and extra-info map keep their values.
     */
    public synchronized void reset()
    {
        DebugLog.log("reset()");
        mCancel = false;
        mErrorCode = ErrorCode.LOGIN_CONNECT_TO_SERVER_FAILED;
        mHttpURLConnection = null;
        mVlinkController = null;
    }

    public synchronized boolean isCancelled() {
        return mCancel;
    }
    public synchronized void cancel() {
        mCancel = true;
        mErrorCode = ErrorCode.LOGIN_CANCELLED;

        // Abort the pending connection and request off the caller's thread
        new Thread()
        {
            @Override
            public void run()
            {
                HttpURLConnection connection;
                VlinkController controller;
                // Reads both references under the lock but disconnects outside it, so a slow
                // disconnect or cancelRequest does not block the synchronized methods. Only the
                // connection is cleared, so getVlinkController() still returns the controller
                // afterwards.
                synchronized (ErrorHandlingContext.this) {
                    connection = mHttpURLConnection;
                    controller = mVlinkController;
                    mHttpURLConnection = null;
                }
                if (connection != null) {
                    connection.disconnect();
                }
                if (controller != null)
                    controller.cancelRequest();
            }
        }.start();

    }
    /**
     * Unlike reset(), leaves the error code at LOGIN_CANCELLED if cancel() set it.
     */
    public synchronized void resetCancel() {
        mCancel = false;
    }

    public synchronized int getErrorCode() {
        return mErrorCode;
    }
    public synchronized void setErrorCode(int errorCode) {
        this.mErrorCode = errorCode;
    }

    public synchronized boolean getBreakFlag() {
        return mBreakLogin;
    }
    public synchronized void setBreakFlag(boolean breakFlag) {
        this.mBreakLogin = breakFlag;
    }


    public synchronized void setHttpUrlConnection(HttpURLConnection httpUrlConnection) {
        DebugLog.log("setHttpUrlConnection: "+httpUrlConnection);
        this.mHttpURLConnection = httpUrlConnection;
    }

    public synchronized VlinkController getVlinkController() {
        return mVlinkController;
    }
    public synchronized void setVlinkController(VlinkController mVlinkController) {
        this.mVlinkController = mVlinkController;
    }

    public synchronized String getNewIP() {
        return mNewIP;
    }
    public synchronized void setNewIP(String newIP) {
        this.mNewIP = newIP;
    }


    public synchronized void setLoginProcessTime(long loginTime)
    {
        this.mLoginTime = loginTime;
    }
    public synchronized long getLoginProcessTime()
    {
        return mLoginTime;
    }


    /**
     * Returns null for a key that was never set.
     */
    public synchronized Object getExtraInfo(String key)
    {
        return mMapExtraInfo.get(key);
    }
    public synchronized void setExtraInfo(String key, Object info)
    {
        mMapExtraInfo.put(key,info);
    }


}
