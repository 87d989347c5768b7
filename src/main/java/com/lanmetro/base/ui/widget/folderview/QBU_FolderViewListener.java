/*
 * Callback interfaces through which a folder view reports events. Most of them pass the item
 * position and the Object tag that was given to addItem. The custom-layout pair instead passes a
 * view type and a holder, and the end-of-data callback passes only the last position.
 */
package com.lanmetro.base.ui.widget.folderview;

import android.view.View;
import android.widget.ImageView;

import com.lanmetro.base.ui.widget.recycleview.viewholder.QBU_BaseViewHolder;

public interface QBU_FolderViewListener {
    public interface OnItemClickListener {
        /**
         * This is the only callback that returns an int; the caller decides what that int means.
         */
        int onItemClick(int position, Object tag);
    }
    public interface OnItemInfoClickListener {
        void OnItemInfoClick(int position, View itemView, Object tag);
    }
    public interface OnImageLoadingListener {
        /**
         * Image loading is handed off: the listener receives the item's ImageView and fills it.
         */
        void onImageLoadingRequest(int position, ImageView image_view, Object tag);
    }
    public interface OnItemSelectListener {
        void onItemSelect(int position, boolean select, Object tag);
    }
    public interface OnItemLongClickListener {
        void onItemLongClick(int position, Object tag);
    }
    /**
     * Create and bind run per view type, and they pair with registerCustomViewType on the view.
     */
    public interface OnCustomLayoutListener {
        QBU_BaseViewHolder OnCreateCustomViewHolder(int viewtype, View itemView);
        void OnBindCustomViewHolder(int viewtype, QBU_BaseViewHolder viewHolder);
    }
    public interface OnDataEndReachedListener {
        void OnDataEndReached(int lastPosition);
    }
}
