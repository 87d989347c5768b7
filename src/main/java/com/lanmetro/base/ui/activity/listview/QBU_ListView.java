/*
 * Provides a toolbar activity base whose main content is a list layout, with an optional bottom
 * button bar. During preLoadLayout it sets the action bar title and builds a message-thread
 * handler named "QBU_ListView" with itself as listener. onDestroy closes that handler, so it
 * exists only between those two calls. Subclasses can inflate a bar layout into the bottom
 * container with addBottomButtonBar. They can also attach one click listener to several views by
 * id, looked up in the activity or under a given content view. onHandleThreadMessage is empty
 * here, so thread messages have no effect unless it is overridden.
 */
package com.lanmetro.base.ui.activity.listview;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanmetro.base.ui.R;
import com.lanmetro.base.ui.activity.toolbar.QBU_Toolbar;
import com.lanmetro.base.ui.handler.QBU_MessageThreadHandler;
import com.lanmetro.debugtools.DebugLog;

public class QBU_ListView extends QBU_Toolbar implements QBU_MessageThreadHandler.OnMessageThreadHandlerListener {

    public static final int MSG_THREAD_QUIT      = 0x1000;
    /**
     * Created in preLoadLayout and closed in onDestroy; stays null if preLoadLayout stops before
     * building it.
     */
    protected QBU_MessageThreadHandler mMsgThreadHandler = null;

    protected Toolbar mToolbar = null;

    @Override
    public void onHandleThreadMessage(Message msg) {

    }

    @Override
    protected boolean initControl() {
        super.initControl();
        return true;
    }

    @Override
    protected boolean initMainFrameControl(Bundle savedInstanceState) {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an activity destroyed before preLoadLayout reached the handler
        // build.
        if (mMsgThreadHandler != null)
            mMsgThreadHandler.close();
    }

    private boolean mIsSystemBarDimmedMode = false;

    @Override
    protected boolean preLoadLayout() {
        // When the base preload fails, this returns before the handler is built, so
        // mMsgThreadHandler stays null.
        if (!super.preLoadLayout()) return false;
        if (mActionBar != null) {
            mActionBar.setTitle(R.string.qbu_app_name);
        }
        mMsgThreadHandler = QBU_MessageThreadHandler.build("QBU_ListView", this);

        return true;
    }

    @Override
    protected int getIdMainContentLayout() {
        return R.layout.qbu_activity_listview;
    }

    protected void addBottomButtonBar(int idLayoutBarView) {
        // Ids of 0 or below are ignored, and so is a layout without the container; in both cases
        // the container's visibility is left as it was.
        if (idLayoutBarView > 0) {
            ViewGroup mBottomButtonBarContainerLayout = (ViewGroup) findViewById(R.id.IDRELATIVELAYOUT_BOTTOM_BAR_CONTAINER);
            if (mBottomButtonBarContainerLayout != null) {
                try {
                    LayoutInflater li = getLayoutInflater();
                    // The bar is inflated and attached to the container, and the container is only
                    // then made visible, so an inflation failure is logged and leaves the
                    // visibility unchanged.
                    li.inflate(idLayoutBarView, mBottomButtonBarContainerLayout);
                    mBottomButtonBarContainerLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    DebugLog.log(e);
                }
            }
        }
    }

    protected void setOnClickListenerForViews(int[] viewIdArray, View.OnClickListener listener) {
        setOnClickListenerForViews(null, viewIdArray, listener);
    }

    /**
     * Does nothing for a null or empty id array or a null listener. Each id is looked up under
     * contentView when one is given, otherwise in the activity. Ids that match no view are
     * skipped, so with ids {a, b} and only b present, only b gets the listener.
     */
    protected void setOnClickListenerForViews(View contentView, int[] viewIdArray, View.OnClickListener listener) {
        if (viewIdArray == null)
            return;
        if (viewIdArray.length < 1)
            return;
        if (listener == null)
            return;

        int id = 0;
        View oneItem = null;

        for (int i = 0; i < viewIdArray.length; ++i) {
            id = viewIdArray[i];
            if (contentView == null)
                oneItem = findViewById(id);
            else
                oneItem = contentView.findViewById(id);
            if (oneItem != null)
                oneItem.setOnClickListener(listener);
        }
    }

    @Override
    protected boolean processBackPressed() {
        return false;
    }
}
