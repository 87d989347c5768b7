/*
 * Abstract RecyclerView base that stores item click, long-click, select, info-click, image-loading
 * and data-end listeners. It forwards action mode, select-all and change notifications to the
 * adapter supplied by subclasses. Subclasses also supply the item counts and the end-of-list test.
 * The constructors do not attach the internal scroll listener, so init must be called before any
 * data-end event can fire. The data-end event fires at most once until notifyDataSetChanged clears
 * its flag. Of the listeners, this class itself calls only the data-end listener.
 */
package com.lanmetro.base.ui.widget.recycleview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.lanmetro.base.ui.R;
import com.lanmetro.base.ui.widget.recycleview.adapter.QBU_BaseRecycleViewAdapter;

public abstract class QBU_RecycleView extends RecyclerView {

    public interface OnItemClickListener {
        void onItemClick(int position, Object attached);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position, Object attached);
    }

    public interface OnItemSelectListener {
        void onItemSelect(int position, boolean isSelect, Object attached);
    }

    public interface OnItemInfoClickListener {
        void OnItemInfoClick(int position, View view, Object attached);
    }

    public interface OnDataEndReachedListener {
        void OnDataEndReached(int totalItemCount);
    }

    public interface OnImageLoadingListener{
        void onImageLoadingRequest(int position, ImageView imageView, Object attached);
    }

    public final static String TAG = "";

    public static final int DEFAULT_CHECKICON_CHECKED = R.drawable.qbu_ic_select_on;
    public static final int DEFAULT_CHECKICON_UNCHECKED = R.drawable.qbu_ic_select_off;

    protected OnImageLoadingListener mImageLoadingListener = null;

    protected OnItemClickListener mItemClickListener = null;
    protected OnItemLongClickListener mItemLongClickListener = null;
    protected OnItemSelectListener mItemSelectListener = null;
    protected OnItemInfoClickListener mItemInfoClickListener = null;
    protected OnDataEndReachedListener mDataReachEndListener = null;
    /**
     * Set when the data-end event fires, so further scrolling at the end does not repeat it; it is
     * cleared only in notifyDataSetChanged.
     */
    private boolean isDataReachedEndEventFired = false;
    private InternalScrollListenerImpl mOnScrollListener = new InternalScrollListenerImpl();
    /**
     * Written by onScrollStateChanged and read by onScrolled to decide whether the end check runs.
     */
    private volatile int mScrollState = SCROLL_STATE_IDLE;

    public QBU_RecycleView(Context context) {
        super(context);
    }

    public QBU_RecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public QBU_RecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void init() {
        addOnScrollListener(mOnScrollListener);
    }

    /**
     * Forwards only when the mode actually changes, so repeated calls with the same value do
     * nothing, and calls without an adapter are ignored.
     */
    public void setActionMode(boolean actionMode) {
        if (getInternalAdapter() != null) {
            if (getInternalAdapter().isActionMode() != actionMode) {
                getInternalAdapter().setActionMode(actionMode);
            }
        }
    }

    /**
     * Select-all works only while the adapter is in action mode, and then redraws every row.
     */
    public void selectAll(boolean isSelectAll) {
        if (getInternalAdapter() != null && getInternalAdapter().isActionMode()) {
            getInternalAdapter().selectAll(isSelectAll);

            if( getInternalAdapter() != null ) {
                getInternalAdapter().notifyDataSetChanged();
            }
        }
    }

    public void notifyDataSetChanged(){
        notifyDataSetChanged(false);
    }

    /**
     * Can jump back to the first item before refreshing. The end-reached flag is cleared even when
     * there is no adapter, so the next arrival at the end fires the listener again.
     */
    public void notifyDataSetChanged(boolean resetFirstVisiblePosition){
        if( getInternalAdapter() != null ) {
            if (resetFirstVisiblePosition) {
                if (getLayoutManager() != null) {
                    getLayoutManager().scrollToPosition(0);
                }
            }
            getInternalAdapter().notifyDataSetChanged();
        }

        isDataReachedEndEventFired = false;
    }

    public void notifyItemChanged(int position){
        if( getInternalAdapter() != null ) {
            getInternalAdapter().notifyItemChanged(position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mItemLongClickListener = listener;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        mItemSelectListener = listener;
    }

    public void setOnItemInfoClickListener(OnItemInfoClickListener listener) {
        mItemInfoClickListener = listener;
    }

    public void setOnDataEndReachedListener(OnDataEndReachedListener listener){
        mDataReachEndListener = listener;
    }

    public void setOnImageLoadingListener(OnImageLoadingListener listener){
        mImageLoadingListener = listener;
    }

    protected abstract int getTotalInterfaceItemCount();
    /**
     * This count, not the interface count, is what the data-end listener receives.
     */
    protected abstract int getTotalDataItemCount();
    protected abstract QBU_BaseRecycleViewAdapter getInternalAdapter();
    protected abstract boolean checkLastVisibleItemPositionAtEndOfList();


    // Fires the data-end event once when the list reaches its last item, either on settling or while dragging
    private class InternalScrollListenerImpl extends OnScrollListener {
        @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            Log.i(TAG, "onScrollStateChanged newState :" + newState);

            // Stored before the switch so that later onScrolled calls see the current state.
            mScrollState = newState;
            switch (mScrollState){
                case SCROLL_STATE_IDLE:
                    // When scrolling comes to rest, the end is checked once more; this covers a
                    // fling that settles on the last item.
                    if( !isDataReachedEndEventFired && mDataReachEndListener != null && checkLastVisibleItemPositionAtEndOfList()){
                        isDataReachedEndEventFired = true;
                        mDataReachEndListener.OnDataEndReached(getTotalDataItemCount());
                    }
                    break;
                case SCROLL_STATE_DRAGGING:
                    break;
                case SCROLL_STATE_SETTLING:
                    break;
            }
        }

        @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            switch (mScrollState){
                case SCROLL_STATE_IDLE:
                    break;
                case SCROLL_STATE_DRAGGING:
                    // While the user drags, each scroll step rechecks the end, so the event can
                    // fire before the list stops. Movement during settling is not checked here.
                    if( !isDataReachedEndEventFired && mDataReachEndListener != null && checkLastVisibleItemPositionAtEndOfList()){
                        isDataReachedEndEventFired = true;
                        mDataReachEndListener.OnDataEndReached(getTotalDataItemCount());
                    }
                    break;
                case SCROLL_STATE_SETTLING:
                    break;
            }

        }
    }
}
