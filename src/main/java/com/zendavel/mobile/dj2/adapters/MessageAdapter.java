/*
 * Shows a list of Message objects, picking the layout from each message's own type: TYPE_LOG gets
 * the log layout, and every other type gets the message layout. The list is held by reference, so
 * its owner adds messages to it and then notifies the adapter.
 */
package com.zendavel.mobile.dj2.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.chatroom.Message;

import java.util.List;

/**
 * The chat lines of a live stream: users' messages (name and text) and log lines.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

    private final Context mContext;
    private final List<Message> mMessages;

    public MessageAdapter(Context context, List<Message> messages) {
        mContext = context;
        mMessages = messages;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns the message type as it is, so the viewType received here is a
        // Message type value.
        int layout = viewType == Message.TYPE_LOG ? R.layout.item_chat_log : R.layout.item_chat_message;
        return new ViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Message message = mMessages.get(position);
        // A layout without txt_chat_username gives a null view here. In that case only the message
        // text is shown.
        if (holder.mUsernameView != null) {
            holder.mUsernameView.setText(message.getUsername());
        }
        holder.mMessageView.setText(message.getMessage());
    }

    @Override
    public int getItemCount() {
        return mMessages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView uses this value both to pick the layout and to recycle holders only between
        // rows of the same type.
        return mMessages.get(position).getType();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mUsernameView;
        final TextView mMessageView;

        ViewHolder(View itemView) {
            super(itemView);
            mUsernameView = (TextView) itemView.findViewById(R.id.txt_chat_username);
            mMessageView = (TextView) itemView.findViewById(R.id.txt_chat_message);
        }
    }
}
