/*
 * Holds the name text, checkbox, service icon and divider of one row in
 * SelectCloudStreamProfileAdapter. That adapter sets the text, check state, icon and divider
 * visibility, and tags the checkbox with its stream.
 */
package com.zendavel.mobile.dj2.adapters.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendavel.mobile.dj2.R;

public class SelectCloudStreamProfileViewHolder extends RecyclerView.ViewHolder {
    public TextView profileName;
    public CheckBox checkBox;
    public ImageView imgProfile;
    public View divider;

    public SelectCloudStreamProfileViewHolder(View view) {
        super(view);
        profileName = (TextView) view.findViewById(R.id.txt_service_name);
        // The adapter attaches its checkbox click listener and the stream tag to this view.
        checkBox = (CheckBox) view.findViewById(R.id.cb_btn_select);
        imgProfile = (ImageView) view.findViewById(R.id.img_service);
        divider = view.findViewById(R.id.divider);
    }
}
