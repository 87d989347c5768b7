/*
 * Backs a list widget with the given users using the platform two-line row, with the user in the
 * first line and the keep time in the second. The list is held by reference, so the owner's
 * changes show once the adapter is notified.
 */
package com.zendavel.mobile.dj2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendavel.mobile.dj2.model.OnlineUserModel;

import java.util.ArrayList;

/**
 * The viewers of a live stream, one row each: the user's name and how long they have watched.
 */
public class OnlineUsersListAdapter extends BaseAdapter {

    private final ArrayList<OnlineUserModel> mOnlineUsers;
    private final Context mContext;

    public OnlineUsersListAdapter(ArrayList<OnlineUserModel> onlineUsers, Context context) {
        mOnlineUsers = onlineUsers;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mOnlineUsers.size();
    }

    @Override
    public Object getItem(int position) {
        return mOnlineUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an id does not stay with a user when the list order
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already has both text views, so only inflation is skipped and both texts
        // are always set again.
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
        OnlineUserModel user = mOnlineUsers.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(user.getUser());
        ((TextView) view.findViewById(android.R.id.text2)).setText(user.getKeepTime());
        return view;
    }
}
