/*
 * Feeds a spinner with NASVolume rows, one text line per volume showing its name and free size.
 * Each row reuses convertView when one is given and inflates the layout otherwise.
 */
package com.zendavel.mobile.dj2.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.model.NASVolume;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class NasVolSpinnerAdapter extends BaseAdapter {

    private Context mContext;

    private ArrayList<NASVolume> mVolumeRow;

    public NasVolSpinnerAdapter(Context mContext, ArrayList<NASVolume> mVolumeRow) {

        this.mVolumeRow = mVolumeRow;
        this.mContext = mContext;

    }

    @Override
    public int getCount() {
        return mVolumeRow != null ? mVolumeRow.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mVolumeRow.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.nas_volume_spinner_item_row, null);
        }

        TextView volumeTextView = (TextView) convertView.findViewById(R.id.volumeTextView);
        // A volume with an empty name shows only "Default". Otherwise the text is the name, a
        // space, the raw free size and then the gb_txt string; for example, a free size of 120
        // gives the name followed by " 120" and that unit string.
        volumeTextView.setText(TextUtils.isEmpty(mVolumeRow.get(position).getVolume_name()) ? "Default" : mVolumeRow.get(position).getVolume_name() + " " + mVolumeRow.get(position).getFree_size() + mContext.getString(R.string.gb_txt));

        return convertView;
    }

    private String getVolSizeInGB(String freesize_bytes) {
        DecimalFormat format = new DecimalFormat("0.00");
        // Divides the byte count by 1024 cubed to get gigabytes; for example, 2147483648 bytes
        // gives 2, formatted as "2.00". A non-numeric string makes Double.valueOf throw.
        Double freesize_gb = Double.valueOf(freesize_bytes) / (1024 * 1024 * 1024);

        String size = "";
        if (freesize_gb < 1) {
            Double freesize_mb = freesize_gb * (1024 * 1024);
            size = format.format(freesize_mb) + mContext.getString(R.string.mb_txt);
        } else {
            size = format.format(freesize_gb) + mContext.getString(R.string.mb_txt);
        }
        return mContext.getString(R.string.free_txt) + size + ")";
    }
}
