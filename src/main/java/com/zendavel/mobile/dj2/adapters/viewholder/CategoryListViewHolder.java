/*
 * Holds the name text, selection radio button and divider of one category row. Each view is looked
 * up once in the constructor so that binding code can set it directly.
 */
package com.zendavel.mobile.dj2.adapters.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zendavel.mobile.dj2.R;

public class CategoryListViewHolder extends RecyclerView.ViewHolder {
    public TextView categoryName;
    public RadioButton radioButton;
    public View divider;

    public CategoryListViewHolder(View view) {
        super(view);
        categoryName = (TextView) view.findViewById(R.id.txt_service_name);
        radioButton = (RadioButton) view.findViewById(R.id.rd_btn_select);
        divider = view.findViewById(R.id.divider);
    }
}
