/*
 * Lists the configured cloud streaming targets, one row each, and forwards each row's menu
 * choices. getView shows each stream's name with an icon picked by its type string and hides the
 * divider under the last row. The settings button opens a popup through CommonUtils. The chosen
 * item's title and its stream then go to the registered OnMenuItemClickListener.
 */
package com.zendavel.mobile.dj2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.apimodels.CloudStream;
import com.zendavel.mobile.dj2.custominterface.OnMenuItemClickListener;
import com.zendavel.mobile.dj2.utility.CommonUtils;

import java.util.ArrayList;

public class CloudStreamAdapter extends BaseAdapter {

    /**
     * Held as given. It must be non-null, because getCount and getView read it directly.
     */
    private ArrayList<CloudStream> streamArrayList;
    private Context mContext;
    private LayoutInflater mInflater;
    private OnMenuItemClickListener onMenuItemClickListener;

    /**
     * Type strings matched both in getView and in the popup.
     */
    private static final String TYPE_FACEBOOK = "facebook";
    private static final String TYPE_GOOGLE = "google";
    private static final String TYPE_CUSTOM = "custom";

    public CloudStreamAdapter(ArrayList<CloudStream> streamArrayList, Context mContext) {
        this.streamArrayList = streamArrayList;
        this.mContext = mContext;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return streamArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return streamArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // On the first use of a row view, its children are looked up once and kept in the tag for
        // reuse.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_cloud_stream_row, null);
            holder = new ViewHolder();

            holder.tvProfileName = (TextView) convertView.findViewById(R.id.txt_service_name);
            holder.imgProfile = (ImageView) convertView.findViewById(R.id.img_service);
            holder.btnSetting = (ImageView) convertView.findViewById(R.id.btn_setting);
            holder.divider = convertView.findViewById(R.id.divider);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvProfileName.setText(streamArrayList.get(position).getName());
        // Reset to visible on every bind, since an unknown type below hides the name and the view
        // may be recycled.
        holder.tvProfileName.setVisibility(View.VISIBLE);

        // Facebook, Google and custom types each get their own icon, and any other type hides the
        // name. A null type would throw here, because a switch on a String dereferences it.
        switch (streamArrayList.get(position).getType()) {
            case TYPE_FACEBOOK:
                holder.imgProfile.setImageResource(R.drawable.ic_facebook);
                break;
            case TYPE_GOOGLE:
                holder.imgProfile.setImageResource(R.drawable.ic_youtube);
                break;
            case TYPE_CUSTOM:
                holder.imgProfile.setImageResource(R.drawable.ic_customize);
                break;
            default:
                holder.tvProfileName.setVisibility(View.GONE);
                break;
        }

        // The last row has no divider below it and the others show one. Setting both cases also
        // resets recycled views.
        if (position == (streamArrayList.size() - 1)) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        holder.btnSetting.setVisibility(View.VISIBLE);
        // A new listener on each bind makes the button act on this position's stream.
        holder.btnSetting.setOnClickListener(new MoreOptionsClicked(streamArrayList.get(position)));

        // The position is kept on the name view's tag.
        holder.tvProfileName.setTag(position);
        return convertView;
    }

    private class MoreOptionsClicked implements View.OnClickListener, PopupMenu.OnMenuItemClickListener, PopupMenu.OnDismissListener {

        CloudStream cloudStream;

        public MoreOptionsClicked(CloudStream cloudStream) {
            this.cloudStream = cloudStream;
        }

        @Override
        public void onClick(View v) {

            PopupMenu mShowingPopupMenu = CommonUtils.getPopupMenu(mContext, v, R.menu.cloud_stream_menu, this);
            // Only custom streams keep the edit action, and other types have it hidden.
            if (!cloudStream.getType().equals(TYPE_CUSTOM)) {
                mShowingPopupMenu.getMenu().findItem(R.id.action_edit).setVisible(false);
            }

            mShowingPopupMenu.show();
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            String selection = item.getTitle().toString();
            if (onMenuItemClickListener != null) {
                onMenuItemClickListener.onMenuItemClick(selection, cloudStream);
            }
            // The click counts as handled even when no listener is set.
            return true;
        }

        @Override
        public void onDismiss(PopupMenu menu) {

        }
    }

    /**
     * Child views found once per row view and reused when the row is recycled.
     */
    static class ViewHolder {

        TextView tvProfileName;
        ImageView imgProfile, btnSetting;
        View divider;
    }
}
