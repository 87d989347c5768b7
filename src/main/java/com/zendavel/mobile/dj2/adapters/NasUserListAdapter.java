/*
 * Lists NAS users with a checkbox each and keeps the selection in step with a ChipsView and with
 * the host fragment's select-all checkbox. mValues holds every user, and mFilteredList holds those
 * matching the current search. Both contain the same NasUser objects, so a selection made while
 * the list is filtered is still visible when the full list is read. Checking a box, selectAll,
 * selectUser and removing a chip all change the users' selected flags and add or remove chips
 * through toggleChips, then report the new state through notifySelectedCount. getSelectedUsers and
 * getSelectedUsersArray read the selection back from the full list.
 */
package com.zendavel.mobile.dj2.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.doodle.android.chips.ChipsView;
import com.doodle.android.chips.model.Contact;
import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.apimodels.User;
import com.zendavel.mobile.dj2.fragment.NasUserListFragment;
import com.zendavel.mobile.dj2.model.NasUser;
import com.zendavel.mobile.dj2.networking.ApiClient;
import com.zendavel.mobile.dj2.utility.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class NasUserListAdapter extends RecyclerView.Adapter<NasUserListAdapter.NasUserViewHolder> {
    private final ArrayList<NasUser> mValues;
    private Context context;
    private ArrayList<NasUser> mFilteredList;
    private ChipsView mChipsView;
    private Fragment mFragment;
    private boolean selectAllMode = false;
    /**
     * User names passed in as already selected; selectUser applies them to the rows.
     */
    private List<String> selectedNasUser = new ArrayList<>();

    public NasUserListAdapter(ArrayList<NasUser> nasUsers, Context context, ChipsView chipsView, Fragment fragment, ArrayList<User> selectedNasUser) {
        // mValues keeps the caller's list itself, while mFilteredList is a new list that starts
        // with all the same users.
        this.mValues = nasUsers;
        this.context = context;
        this.mFilteredList = new ArrayList<>();
        mFilteredList.addAll(nasUsers);
        this.mChipsView = chipsView;
        this.mFragment = fragment;

        if (selectedNasUser != null) {
            for (int i = 0; i < selectedNasUser.size(); i++)
                this.selectedNasUser.add(selectedNasUser.get(i).getUser());
        }
    }

    @Override
    public NasUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_nas_users_list, parent, false);
        return new NasUserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NasUserViewHolder holder, int position) {
        // pos is captured for the click listener. The checkbox tag also carries the NasUser, and
        // both refer to the same object unless the list changes after binding.
        final int pos = position;
        holder.tvUserName.setText(mFilteredList.get(position).getUserName());
        holder.cbSelection.setChecked(mFilteredList.get(position).isSelected());
        holder.cbSelection.setTag(mFilteredList.get(position));

        // The divider is hidden only under the last row; for example, with 5 rows only position 4
        // has no divider.
        if (getItemCount() - 1 == position) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // The avatar is loaded from the user image URL for the user's id. If loading fails, the
        // default viewer drawable is shown.
        Glide.with(context)
                .load(NetworkUtils.getGlideURL(context, ApiClient.getUserImageUrl(mFilteredList.get(position).getUserId())))
                .error(R.drawable.ic_broadcast_default_viewer)
                .into(holder.ivUser);

        holder.cbSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppCompatCheckBox checkBox = ((AppCompatCheckBox) v);
                NasUser nasUser = (NasUser) checkBox.getTag();
                nasUser.setSelected(checkBox.isChecked());
                mFilteredList.get(pos).setSelected(checkBox.isChecked());

                // The chip is added or removed to match the new checkbox state, and toggleChips
                // then updates the select-all checkbox.
                toggleChips(checkBox.isChecked(), nasUser.getUserName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mFilteredList.size();
    }

    /**
     * Filter items based on search text
     */
    public void filterItems(CharSequence text) {
        mFilteredList.clear();
        // Empty or null text restores the full list. Otherwise matching is a case-sensitive
        // substring test on the user name; for example, "min" matches "admin" but not "ADMIN".
        if (TextUtils.isEmpty(text)) {
            mFilteredList.addAll(mValues);
        } else {
            for (NasUser user : mValues) {
                if (user.getUserName().contains(text))
                    mFilteredList.add(user);
            }
        }
        // Filtering does not change any selection flags, because the same objects stay in mValues.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return Math.abs(mFilteredList.get(position).hashCode());
    }

    public void setSelectAllMode(boolean b) {

        selectAllMode = b;
        notifyDataSetChanged();
    }

    /**
     * Add or remove chip from chipsview
     */
    private void toggleChips(boolean isSelected, String userName) {
        // The chip's contact carries only the user name as display name, which is what
        // checkChipExist later compares against.
        Contact mContact = new Contact(null, null, null, userName, null);
        if (isSelected)
            mChipsView.addChip(userName, "", mContact);
        else
            mChipsView.removeChipBy(mContact);

        notifySelectedCount();
    }

    /**
     * Select all common users list
     */
    public void selectAll(boolean isSelected) {
        // Only rows in the current filtered list are changed. Selecting skips users who are
        // already selected, so no second chip is added for them. Deselecting clears every row and
        // requests chip removal for each one. Each toggleChips call recounts the selection, and
        // the list is rebound once at the end.
        try {
            for (int i = 0; i < mFilteredList.size(); i++) {
                NasUser user = mFilteredList.get(i);

                if (isSelected) {
                    if (!user.isSelected()) {
                        user.setSelected(true);
                        mFilteredList.set(i, user);
                        toggleChips(user.isSelected(), user.getUserName());
                    }
                } else {
                    user.setSelected(false);
                    mFilteredList.set(i, user);
                    toggleChips(user.isSelected(), user.getUserName());
                }
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Select users from common User Listing
     */
    public void selectUser() {
        // Marks each filtered user whose name is in the initial selected list and adds a chip for
        // that user.
        try {
            for (int i = 0; i < mFilteredList.size(); i++) {
                NasUser user = mFilteredList.get(i);
                if (selectedNasUser != null) {
                    if (selectedNasUser.contains(user.getUserName())) {
                        user.setSelected(true);
                        mFilteredList.set(i, user);
                        toggleChips(true, user.getUserName());
                    }

                }
            }

            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Get selected user names from the list
     */
    public String getSelectedUsers() {
        List<String> selectedUserNameList = new ArrayList<>();
        String concatUserString;

        // All users count, including selected users hidden by the current filter.
        for (NasUser user : mValues) {
            if (user.isSelected())
                selectedUserNameList.add(user.getUserName());
        }

        int count = selectedUserNameList.size();
        // At most four names are listed, and the rest are summarised by the other_nas_users_text
        // string with the remainder count. For example, 6 selected users give the first four names
        // joined by ", ", followed by that string formatted with 2. With no selection the result
        // is an empty string.
        if (count > 4) {
            concatUserString = TextUtils.join(", ", selectedUserNameList.subList(0, 4));
            concatUserString = concatUserString + " " + String.format(context.getResources()
                    .getString(R.string.other_nas_users_text), count - 4);
        } else {
            concatUserString = TextUtils.join(", ", selectedUserNameList);
        }

        return concatUserString;
    }

    /**
     * Get selected user list
     */
    public ArrayList<User> getSelectedUsersArray() {
        // Each selected user is returned as a new User holding only the user name, which is the
        // same form the constructor reads initial selections from.
        ArrayList<User> selectedUserList = new ArrayList<>();
        for (NasUser user : mValues) {
            if (user.isSelected()) {
                User userObj = new User();
                userObj.setUser(user.getUserName());
                selectedUserList.add(userObj);
            }
        }

        return selectedUserList;
    }

    /**
     * Notify count of selected users.
     */
    private void notifySelectedCount() {

        // Counts selected users in the filtered list and stops at the first null entry.
        int selectedCount = 0;
        for (NasUser nasUser : mFilteredList) {
            if (nasUser != null && nasUser.isSelected()) {
                selectedCount++;
            } else if (nasUser == null)
                break;
        }

        if (mFragment != null && mFragment instanceof NasUserListFragment) {
            // The fragment's select-all checkbox is checked only when the count equals the
            // filtered list size. An empty filtered list therefore counts as all selected, since 0
            // equals 0.
            if (selectedCount == mFilteredList.size()) {
                ((NasUserListFragment) mFragment).toggleSelectAllCB(true);
            } else {
                ((NasUserListFragment) mFragment).toggleSelectAllCB(false);
            }
        }
    }

    /**
     * Deselect user based on chip assigment
     */
    public void checkChipExist(ChipsView.Chip mChip) {
        if (mChip != null) {
            boolean isNeedUpdate = false;

            // Only the first filtered user whose name equals the chip's display name is examined.
            // Users hidden by the filter are left as they are.
            for (NasUser nasUser : mFilteredList) {
                if (nasUser.getUserName().equals(mChip.getContact().getDisplayName())) {
                    if (nasUser.isSelected()) {
                        nasUser.setSelected(false);
                        isNeedUpdate = true;
                    }
                    break;
                }
            }

            // Rows and the select-all state are refreshed only if a selection was actually
            // cleared.
            if (isNeedUpdate) {
                notifyDataSetChanged();
                notifySelectedCount();
            }
        }
    }

    /**
     * NAS users view holder
     */
    class NasUserViewHolder extends RecyclerView.ViewHolder {
        public final View mBaseView;

        @BindView(R.id.txt_online_user)
        TextView tvUserName;

        @BindView(R.id.chk_box_nas_user)
        AppCompatCheckBox cbSelection;

        @BindView(R.id.img_online_user)
        ImageView ivUser;

        @BindView(R.id.divider)
        View divider;

        @BindView(R.id.icon_is_admin)
        ImageView iconIsAdmin;

        public NasUserViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through the generated binding class.
            ButterKnife.bind(this, itemView);
            mBaseView = itemView;
        }
    }
}
