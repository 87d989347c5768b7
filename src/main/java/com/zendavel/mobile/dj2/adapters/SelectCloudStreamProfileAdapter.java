/*
 * Shows cloud streaming profiles as rows, each with a name, an optional service icon and a
 * checkbox. A parallel list of SelectProfile entries records which profiles are checked. The
 * constructor builds that list in the same order as the stream list, so a row position indexes
 * both lists. Checkbox clicks update entries by stream id, and clicks elsewhere on the row pass
 * their position to the listener.
 */
package com.zendavel.mobile.dj2.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.adapters.viewholder.SelectCloudStreamProfileViewHolder;
import com.zendavel.mobile.dj2.apimodels.CloudStream;
import com.zendavel.mobile.dj2.custominterface.OnItemClickListener;

import java.util.ArrayList;

public class SelectCloudStreamProfileAdapter extends RecyclerView.Adapter<SelectCloudStreamProfileViewHolder> implements View.OnClickListener {
    private static final String TYPE_FACEBOOK = "facebook";
    private static final String TYPE_GOOGLE = "google";
    private static final String TYPE_CUSTOM = "custom";
    private Context context;
    private ArrayList<CloudStream> cloudStreamsList;
    private OnItemClickListener onItemClickListener;
    /**
     * Holds one entry per stream, each unchecked at first. It is not rebuilt when the stream list
     * changes, so both lists must keep the same size and order.
     */
    private ArrayList<SelectProfile> selectedProfile;

    public SelectCloudStreamProfileAdapter(Context context, ArrayList<CloudStream> cloudStreamsList) {
        this.context = context;
        this.cloudStreamsList = cloudStreamsList;
        selectedProfile = new ArrayList<>();
        for (CloudStream cloudStream : cloudStreamsList) {
            SelectProfile selectProfile = new SelectProfile();
            selectProfile.setCloudStream(cloudStream);
            selectProfile.setSelect(false);
            selectedProfile.add(selectProfile);
        }
    }

    @Override
    public SelectCloudStreamProfileViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_streaming_list, parent, false);
        return new SelectCloudStreamProfileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SelectCloudStreamProfileViewHolder holder, int position) {
        holder.profileName.setText(cloudStreamsList.get(position).getName());
        // The checked state comes from the selection list rather than from the checkbox, so a
        // recycled row shows the state of its new position.
        holder.checkBox.setChecked(selectedProfile.get(position).isSelect());
        // A row whose stream id is 0 gets no icon, and its image is hidden. Any other id picks an
        // icon by type, and a type matching none of the three constants leaves the image as it
        // was.
        if (cloudStreamsList.get(position).getId() != 0) {
            switch (cloudStreamsList.get(position).getType()) {
                case TYPE_FACEBOOK:
                    holder.imgProfile.setImageResource(R.drawable.ic_facebook);
                    break;
                case TYPE_GOOGLE:
                    holder.imgProfile.setImageResource(R.drawable.ic_youtube);
                    break;
                case TYPE_CUSTOM:
                    holder.imgProfile.setImageResource(R.drawable.ic_customize);
                    break;
            }
        } else {
            holder.imgProfile.setVisibility(View.GONE);
        }
        // Reads the stream from the checkbox tag at click time and gives the new checked state to
        // every entry with the same id; if two streams share an id, both change.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                CloudStream cloudStream = (CloudStream) checkBox.getTag();
                for (int i = 0; i < selectedProfile.size(); i++) {
                    if (selectedProfile.get(i).getCloudStream().getId() == cloudStream.getId()) {
                        selectedProfile.get(i).setSelect(checkBox.isChecked());
                    }
                }
            }
        });
        // Hides the divider only under the last row. Every other row sets it visible again, in
        // case its view was recycled from the last position.
        if (getItemCount() - 1 == position) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // Both click listeners read these tags: the checkbox gets the stream object and the row
        // gets its position.
        holder.checkBox.setTag(cloudStreamsList.get(position));
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return cloudStreamsList != null ? cloudStreamsList.size() : 0;
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            // The position is the Integer tag set in onBindViewHolder, unboxed here.
            onItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    /**
     * Checks every entry whose stream id equals id and never clears any entry. Rows already on
     * screen show the change only once they are rebound.
     */
    public void setSelectedProfile(int id) {
        for (int i = 0; i < selectedProfile.size(); i++) {
            if (selectedProfile.get(i).getCloudStream().getId() == id) {
                selectedProfile.get(i).setSelect(true);
            }
        }
    }

    /**
     * Returns the adapter's own list rather than a copy, so callers see later checkbox changes,
     * and their edits change what the rows show.
     */
    public ArrayList<SelectProfile> getSelectedProfile() {
        return selectedProfile;
    }

    public class SelectProfile {
        private CloudStream cloudStream;
        private boolean select = false;

        public CloudStream getCloudStream() {
            return cloudStream;
        }

        public boolean isSelect() {
            return select;
        }

        public void setCloudStream(CloudStream cloudStream) {
            this.cloudStream = cloudStream;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
