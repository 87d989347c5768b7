/*
 * Finds the check icon, info icon and title views of a list row once, when the holder is built,
 * and exposes them as public fields for binding code. A row layout that lacks one of these ids
 * leaves the matching field null.
 */
package com.lanmetro.base.ui.widget.recycleview.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmetro.base.ui.R;

public class QBU_BaseViewHolder extends RecyclerView.ViewHolder implements QBU_ViewHolder_Interface {
    public ImageView mCheckIcon;
    public ImageView mInfoIcon;
    public TextView mTittle;
    public Object mTag = null;

    public QBU_BaseViewHolder(View itemView) {
        super(itemView);
        mCheckIcon = (ImageView) itemView.findViewById(R.id.qbu_base_item_check);
        mInfoIcon = (ImageView) itemView.findViewById(R.id.qbu_base_item_info);
        mTittle = (TextView) itemView.findViewById(R.id.qbu_base_item_tittle);
    }

    /**
     * Builds a plain base holder from the given row view, so a subclass that adds its own fields
     * must override this to get them looked up.
     */
    @Override
    public QBU_BaseViewHolder createNewHolder(View rootItemView) {
        return new QBU_BaseViewHolder(rootItemView);
    }

    /**
     * Ignores the data here; subclasses can override it to fill any extra views they hold.
     */
    @Override
    public void extraDataBind(Object bindData) {
        // default do nothing
    }
}
