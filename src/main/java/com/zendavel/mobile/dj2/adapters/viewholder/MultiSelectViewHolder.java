/*
 * Holds the widgets and state of a multi-select list row, adding title, text, size, images and
 * layout groups to the checkbox, path and button fields it inherits from ViewHolder. Nothing here
 * fills them.
 */
package com.zendavel.mobile.dj2.adapters.viewholder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MultiSelectViewHolder extends ViewHolder {
    public TextView mItemTitle = null;
    public TextView mItemText = null;
    public TextView mItemSize = null;
    public ImageView mItemImage = null;
    public boolean mIsSelected = false;
    public ImageView mListImage = null;
    public RelativeLayout listViewItemLayout=null;
    public LinearLayout linearLayoutMainInfo;
    public  LinearLayout linearLayoutSlaveInfo ;
    public LinearLayout buttonLayout;
    /**
     * This field hides ViewHolder.position, so code that reaches the object through a ViewHolder
     * reference reads the other field.
     */
    public int position;

}
