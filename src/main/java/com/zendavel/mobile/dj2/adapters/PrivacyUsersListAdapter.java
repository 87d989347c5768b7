package com.zendavel.mobile.dj2.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.model.InvitedUserModel;

import java.util.ArrayList;

/**
 * Lists invited users; in MODE_EDIT each row shows a delete icon and clicks are passed to
 * OnItemClickListener.
 */
public class PrivacyUsersListAdapter extends RecyclerView.Adapter<PrivacyUsersListAdapter.InviteUsersViewHolder> {
    /**
     * Flag to enable edit the users list
     */
    public final static int MODE_EDIT = 1;

    /**
     * Flag to disallow edit users list and only show readonly list of users
     */
    public final static int MODE_READ_ONLY = 2;

    /**
     * Current mode to set adapter layout as per the flag invoked
     */
    int mode = MODE_READ_ONLY;

    /**
     * List of users invited and shown in the recycler view
     */
    ArrayList<InvitedUserModel> invitedUsers;

    /**
     * Click listener interface to manage click events.
     */
    OnItemClickListener mOnItemClickListener;

    /**
     * When true, the row at position 0 never shows a delete icon.
     */
    boolean hasAdminUsers;

    /**
     * @param mode         mode to show the user list read only or enabled to add/delete/modify users.
     * @param invitedUsers Invited user list
     */
    public PrivacyUsersListAdapter(int mode, ArrayList<InvitedUserModel> invitedUsers) {
        this.mode = mode;
        this.invitedUsers = invitedUsers;
    }

    /**
     * Setup view holder to show the Invited Users list
     */
    public class InviteUsersViewHolder extends RecyclerView.ViewHolder {
        /**
         * TextView to show user name
         */
        public TextView txtUserName;

        /**
         * TextView to show user's email from the list
         */
        public TextView txtUserEmail;

        /**
         * ImageView to show user's image
         */
        public ImageView ivUserPic;

        /**
         * ImageView to delete an item from the list.
         */
        public ImageView ivDelete;

        public ImageView divider;

        /**
         * Layout to capture the click of user item in order to get details
         */
        public View viewMain;

        /**
         * @param itemView View of recycler view content
         * @param mode     Mode to show whether edit the users list or the list should be made readonly.
         */
        public InviteUsersViewHolder(View itemView, int mode) {
            super(itemView);
            viewMain = itemView.findViewById(R.id.ln_main);
            txtUserName = (TextView) itemView.findViewById(R.id.tv_account_name);
            txtUserEmail = (TextView) itemView.findViewById(R.id.tv_account_email);
            ivUserPic = (ImageView) itemView.findViewById(R.id.iv_account_pic);
            ivDelete = (ImageView) itemView.findViewById(R.id.iv_account_delete);
            divider = (ImageView) itemView.findViewById(R.id.divider);
            // Sets the starting delete icon state from the mode; onBindViewHolder may hide it
            // again for the first row.
            if (mode == MODE_EDIT) {
                ivDelete.setVisibility(View.VISIBLE);
            } else {
                ivDelete.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public InviteUsersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invited_users_recycler_view, null);
        InviteUsersViewHolder viewHolder = new InviteUsersViewHolder(itemView, mode);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(InviteUsersViewHolder holder, final int position) {
        final InvitedUserModel invitedUserModel = invitedUsers.get(position);

        holder.txtUserName.setText(invitedUserModel.getFullName());
        // A null or empty email array shows a placeholder string.
        if (invitedUserModel.getEmail() != null) {
            if (invitedUserModel.getEmail().length > 0) {
                holder.txtUserEmail.setText(invitedUserModel.getEmail()[0]);
            } else {
                holder.txtUserEmail.setText(R.string.email_not_provoded);
            }
        } else {
            holder.txtUserEmail.setText(R.string.email_not_provoded);
        }


        // A recycled row may have been row 0 with the icon hidden, so edit mode shows it again;
        // read-only rows keep the INVISIBLE set when the holder was made.
        if (hasAdminUsers && position == 0) {
            holder.ivDelete.setVisibility(View.INVISIBLE);
        } else {
            if (mode == MODE_EDIT) {
                holder.ivDelete.setVisibility(View.VISIBLE);
            }
        }


        // The listener is read at click time, so one set after binding still gets the event; with
        // none set, clicks do nothing.
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onDelete(invitedUserModel);

            }
        });

        holder.viewMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onClick(invitedUserModel);

            }
        });
    }

    @Override
    public int getItemCount() {
        return invitedUsers.size();
    }


    /**
     * Swaps in a new list by reference and redraws every row.
     */
    public void notifyDataSetChanged(ArrayList<InvitedUserModel> users) {
        invitedUsers = users;
        notifyDataSetChanged();
    }

    /**
     * Set on item click listener
     *
     * @param mOnItemClickListener click listener for user item
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Interface for click event defined to manage click events from the adapter
     */
    public interface OnItemClickListener {
        void onDelete(InvitedUserModel invitedUser);

        void onClick(InvitedUserModel invitedUser);
    }

    public void hasAdminUsers(boolean hasAdminUsers) {
        this.hasAdminUsers = hasAdminUsers;
    }


}
