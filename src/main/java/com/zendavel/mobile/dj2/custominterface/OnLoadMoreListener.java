package com.zendavel.mobile.dj2.custominterface;

/*
    This interface provides load more lister
    so that when user scrolls to the end of the list
    we can retrieve more data and add it to the recycler view
 */

public interface OnLoadMoreListener {
    /**
     * Called when the list is scrolled to its end so more items can be fetched.
     */
    void onLoadMore();
}
