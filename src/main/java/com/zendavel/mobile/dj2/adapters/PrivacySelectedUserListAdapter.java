/*
 * Shows a removable list of chosen invited users, each row reading the name and first email or
 * just the email. The list passed to the constructor is edited in place: addUser appends a user
 * only when the list does not already contain it, and a row's delete icon removes that user.
 * getSelectedContacts hands back that same list, so the caller sees every add and delete.
 */
package com.zendavel.mobile.dj2.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.model.InvitedUserModel;

import java.util.ArrayList;

public class PrivacySelectedUserListAdapter extends RecyclerView.Adapter<PrivacySelectedUserListAdapter.SelectedUsersViewHolder> {
    /**
     * This is the caller's list, not a copy, and every bind and count reads it directly, so
     * outside edits appear only after a notify call.
     */
    ArrayList<InvitedUserModel> invitedUsers;

    public PrivacySelectedUserListAdapter(ArrayList<InvitedUserModel> invitedUsers) {
        this.invitedUsers = invitedUsers;
    }

    public class SelectedUsersViewHolder extends RecyclerView.ViewHolder {

        public TextView txtUser;
        public ImageView ivDelete;

        public SelectedUsersViewHolder(View itemView) {
            super(itemView);
            txtUser = (TextView) itemView.findViewById(R.id.txt_user);
            ivDelete = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }


    @Override
    public SelectedUsersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selected_users_recycler_view, null);
        SelectedUsersViewHolder viewHolder = new SelectedUsersViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SelectedUsersViewHolder holder, int position) {
        final InvitedUserModel invitedUserModel = invitedUsers.get(position);

        String userName = invitedUserModel.getFullName();
        // Only the first entry of the email array is displayed.
        String userEmail = invitedUserModel.getEmail()[0];
        String entryData = "";
        // With name "Ann" and email e, the row reads "Ann | e"; with a null or empty name it reads
        // just e.
        if (!TextUtils.isEmpty(userName)) {
            entryData = userName + " | ";
        }
        entryData += userEmail;

        holder.txtUser.setText(entryData);
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by equality with the model captured at bind time rather than by
                // position, so earlier removals cannot shift it onto the wrong user; the full
                // refresh then rebinds every row.
                invitedUsers.remove(invitedUserModel);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return invitedUsers.size();
    }

    public void addUser(InvitedUserModel invitedUserModel) {
        // contains relies on InvitedUserModel equality; an equal user already present is skipped
        // and no refresh happens.
        if (!invitedUsers.contains(invitedUserModel)) {
            invitedUsers.add(invitedUserModel);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live backing list, so changes made through it also change what the adapter
     * shows.
     */
    public ArrayList<InvitedUserModel> getSelectedContacts() {
        return invitedUsers;
    }
}
