/*
 * RecyclerView adapter that shows NasUser rows with checkboxes. Outside search it keeps two lists,
 * mSelectedUsersList shown first and mValues after it, and a tap moves the user to the front of
 * the other list and then notifies the listener. In search mode the rows come from mFilteredList,
 * which the prefix filter builds from mValues. selectAllMode shows every row checked until the
 * next tap, which first moves all of mValues into the selected list.
 */
package com.zendavel.mobile.dj2.fragment;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.model.NasUser;

import java.util.ArrayList;
import java.util.List;

public class NasUserRecyclerViewAdapter extends RecyclerView.Adapter<NasUserRecyclerViewAdapter.ViewHolder> implements Filterable {

    private final ArrayList<NasUser> mValues;
    private final NasUserListFragment.OnListFragmentInteractionListener mListener;

    private Context context;
    private ArrayList<NasUser> mFilteredList;
    private ArrayList<NasUser> mSelectedUsersList;
    private boolean searchMode = false;
    private boolean selectAllMode = false;
    private NasUserFilter mFilter;

    public NasUserRecyclerViewAdapter(Context context, List<NasUser> items, NasUserListFragment.OnListFragmentInteractionListener listener) {
        // The cast needs an ArrayList. The caller's list is kept, not copied, so the add, remove
        // and clear calls below change it too.
        mValues = (ArrayList<NasUser>) items;

        // A shallow copy, so the filtered list starts with every user but shares the NasUser
        // objects.
        mFilteredList = (ArrayList<NasUser>) mValues.clone();

        mSelectedUsersList = new ArrayList<>();
        mListener = listener;
        mFilter = new NasUserFilter();
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_nas_users_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Outside search, positions index the selected list first, then mValues. With selected
        // [A,B] and values [C,D,E], positions 0 and 1 give A and B checked, and position 3 gives
        // mValues[3-2] = D unchecked.
        if (searchMode) {
            holder.mItem = mFilteredList.get(position);
            if (mSelectedUsersList.contains(holder.mItem)) {
                holder.mNasUserCheckBox.setChecked(true);
            } else {
                holder.mNasUserCheckBox.setChecked(false);
            }
        } else {
            if (position >= mSelectedUsersList.size()) {
                holder.mItem = mValues.get(position - mSelectedUsersList.size());
                holder.mNasUserCheckBox.setChecked(false);
            } else {
                holder.mItem = mSelectedUsersList.get(position);
                holder.mNasUserCheckBox.setChecked(true);
            }
        }

        // The divider is hidden only on the last row.
        if (getItemCount() - 1 == position) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // Applied after the per-list state, so it checks every row on screen without moving users
        // between lists.
        if (selectAllMode) {
            holder.mNasUserCheckBox.setChecked(true);
        }

        holder.mNasUserName.setText(holder.mItem.getUserName());
        holder.position = position;
        holder.mBaseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping while select-all is on first moves every user into the selected list.
                // With selected [A] and values [B,C], tapping C gives selected [A,B,C] and values
                // []. C is then found as selected, so the result is selected [A,B] and values [C].
                if (selectAllMode) {
                    selectAllMode = false;
                    mSelectedUsersList.addAll(mValues);
                    mValues.clear();
                }

                if (!mSelectedUsersList.contains(holder.mItem)) {
                    mValues.remove(holder.mItem);
                    mSelectedUsersList.add(0, holder.mItem);
                } else {
                    mSelectedUsersList.remove(holder.mItem);
                    mValues.add(0, holder.mItem);
                }
                // The whole list is rebound because the tapped user moved to position 0 of the
                // other list.
                notifyDataSetChanged();

                if (null != mListener) {
                    // Notify the active callbacks interface (the activity, if the
                    // fragment is attached to one) that an item has been selected.

                    mListener.onListItemChecked(holder.mItem, holder.position, mSelectedUsersList.contains(holder.mItem), selectAllMode);
                }
            }
        });
    }

    public ArrayList<NasUser> getValues() {
        // Returns the selected users, not mValues.
        return mSelectedUsersList;
    }

    @Override
    public int getItemCount() {
        if (!searchMode) {
            return mSelectedUsersList.size() + mValues.size();
        }
        return mFilteredList.size();
    }

    public void filter(String query) {
        // Search mode is set at once. Filter runs performFiltering on a worker thread and
        // publishes later, so until then getItemCount uses the previous mFilteredList. An empty
        // query turns search mode off.
        searchMode = !(TextUtils.isEmpty(query));
        mFilter.filter(query);
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    public void setSelectAllMode(boolean isSelected) {
        selectAllMode = isSelected;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public final View mBaseView;
        public final AppCompatCheckBox mNasUserCheckBox;
        public final ImageView mNasUserImage;
        public final TextView mNasUserName;
        public final View divider;
        public NasUser mItem;
        /**
         * Set on each bind, and passed to the listener when the row is tapped.
         */
        public int position;

        public ViewHolder(View view) {
            super(view);
            mBaseView = view;
            mNasUserCheckBox = (AppCompatCheckBox) view.findViewById(R.id.chk_box_nas_user);
            mNasUserImage = (ImageView) view.findViewById(R.id.img_online_user);
            mNasUserName = (TextView) view.findViewById(R.id.txt_online_user);
            divider = view.findViewById(R.id.divider);
        }
    }

    private class NasUserFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults result = new FilterResults();
            ArrayList<NasUser> tempUserList = new ArrayList<>();
            // Only mValues is scanned, so users already selected never show in search results. The
            // match is a case-insensitive prefix, so "Al" matches "alice" but not "sal".
            for (NasUser user : mValues) {
                if (user.getUserName().toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                    tempUserList.add(user);
                }
            }

            result.values = tempUserList;
            result.count = tempUserList.size();
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread, after performFiltering, with the newly filtered list.
            mFilteredList = (ArrayList<NasUser>) results.values;
            notifyDataSetChanged();
        }
    }
}
