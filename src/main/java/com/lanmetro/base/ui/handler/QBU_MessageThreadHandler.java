/*
 * Runs messages on a dedicated background thread and hands each one to a listener, so the work
 * happens off the thread that sent it. build() creates and starts a HandlerThread before
 * constructing the handler, because the handler attaches to that thread's looper. Sending
 * MSG_THREAD_QUIT, or calling close() directly, stops the looper and drops the thread and listener
 * references. After that, the listener receives nothing more.
 */
package com.lanmetro.base.ui.handler;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.lanmetro.debugtools.DebugLog;

public class QBU_MessageThreadHandler extends Handler
{
    /**
     * This what code is reserved for shutdown and is never passed to the listener.
     */
    public static final int MSG_THREAD_QUIT = 0x00001000;

    private HandlerThread mHandlerThread = null;
    private OnMessageThreadHandlerListener mListener = null;


    //************************************************************************
    // Interface
    //************************************************************************
    public interface OnMessageThreadHandlerListener
    {
        void onHandleThreadMessage(Message message);
    }


    //************************************************************************
    // Create Mechanism
    //************************************************************************
    public QBU_MessageThreadHandler(HandlerThread oHandlerThread, OnMessageThreadHandlerListener oListener)
    {
        // The thread must already be started, because HandlerThread.getLooper returns null for a
        // thread that is not alive.
        super(oHandlerThread.getLooper());
        mHandlerThread = oHandlerThread;
        mListener = oListener;
    }
    public static QBU_MessageThreadHandler build(String sTag, OnMessageThreadHandlerListener oListener){
        if (sTag==null) {
            sTag="MessageThreadHandler";
        }
        HandlerThread oHandlerThread = new HandlerThread(sTag);
        // Started before the constructor runs so that getLooper in super() finds a running looper.
        oHandlerThread.start();
        QBU_MessageThreadHandler oWorkingHandler = new QBU_MessageThreadHandler(oHandlerThread, oListener);
        return oWorkingHandler;
    }
    //************************************************************************
    // Parse message
    //************************************************************************
    @Override
    public void handleMessage(Message message)
    {
        DebugLog.log("MessageThreadHandler: msg.what=" + message.what);

        if (message.what == MSG_THREAD_QUIT)
        {
            // Runs on the handler thread itself, so the looper quits from inside its own loop once
            // this message returns.
            close();
        }
        else if (mListener != null)
        {
            mListener.onHandleThreadMessage(message);
        }
    }


    //************************************************************************
    // Close Mechanism
    //************************************************************************
    public void close()
    {
        DebugLog.log("close");
        if (mHandlerThread != null)
        {
            // Looper.quit discards any messages still queued, so they are never delivered to the
            // listener.
            mHandlerThread.getLooper().quit();

            // Clearing the thread makes a second close() skip this block, and clearing the
            // listener stops further callbacks.
            mHandlerThread = null;
            mListener = null;
        }
    }


}
