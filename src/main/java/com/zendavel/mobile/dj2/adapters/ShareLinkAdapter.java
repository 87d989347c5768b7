/*
 * Backs a list widget with Link entries using the platform one-line row and shows each link's
 * display address. getItem returns the Link itself, so a click handler can read its actual url,
 * which may differ from the text shown.
 */
package com.zendavel.mobile.dj2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendavel.mobile.dj2.apimodels.Link;

import java.util.ArrayList;

/**
 * The share links of a broadcast, one row each, shown by the address they point at.
 */
public class ShareLinkAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<Link> links;

    public ShareLinkAdapter(Context context, ArrayList<Link> links) {
        this.context = context;
        this.links = links;
    }

    @Override
    public int getCount() {
        return links.size();
    }

    @Override
    public Object getItem(int position) {
        return links.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, since Link has no id of its own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and its text is overwritten for the new position.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(links.get(position).getDisplayUrl());
        return view;
    }
}
