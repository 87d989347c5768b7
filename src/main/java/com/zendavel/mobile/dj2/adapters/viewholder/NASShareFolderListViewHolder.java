/*
 * Holds the icon, name, size and timestamp views of one shared-folder row, so binding code can set
 * them without repeated lookups.
 */
package com.zendavel.mobile.dj2.adapters.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendavel.mobile.dj2.R;

public class NASShareFolderListViewHolder extends RecyclerView.ViewHolder {
    public ImageView folderIcon;
    public TextView folderName;
    public TextView folderSize;
    public TextView folderTimestamp;

    /**
     * Each view is found by id in the given row view. An id absent from that layout leaves its
     * field null.
     */
    public NASShareFolderListViewHolder(View view) {
        super(view);
        folderIcon=(ImageView)view.findViewById(R.id.icon);
        folderName=(TextView)view.findViewById(R.id.folder_name_textview);
        folderSize=(TextView)view.findViewById(R.id.folder_size);
        folderTimestamp=(TextView)view.findViewById(R.id.folder_timestamp);
    }
}
