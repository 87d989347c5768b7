/*
 * Adds a graph image view, looked up by id in the row when the holder is built, to the base
 * holder's three views.
 */
package com.lanmetro.base.ui.widget.recycleview.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.lanmetro.base.ui.R;

public class QBU_GraphViewHolder extends QBU_BaseViewHolder {
    public ImageView mItemGraph;
    public QBU_GraphViewHolder(View itemView) {
        super(itemView);
        mItemGraph = (ImageView) itemView.findViewById(R.id.qbu_base_item_graph);
    }
}
