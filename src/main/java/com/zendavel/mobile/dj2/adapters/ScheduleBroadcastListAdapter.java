/*
 * Builds a two-level list of scheduled broadcasts, where each group supplies a header name and a
 * list of schedules. Each group header expands itself whenever it is drawn. Child rows show the
 * title, an optional category, the start time as HH:mm, the creator with a secured or public icon
 * (tablet and phone drawables differ), an announcement marker, and a thumbnail loaded through
 * Glide from the server base URL. A "more" icon on each row opens a popup menu whose resource
 * depends on admin status; the chosen item's title and the row's schedule go to the registered
 * OnMenuItemClickListener. The adapter remembers the last popup it opened so notifyDataSetChanged
 * can dismiss it before refreshing.
 */
package com.zendavel.mobile.dj2.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.apimodels.BroadcastSchedule;
import com.zendavel.mobile.dj2.custominterface.OnMenuItemClickListener;
import com.zendavel.mobile.dj2.main.MainActivity;
import com.zendavel.mobile.dj2.model.BroadcastScheduleGroup;
import com.zendavel.mobile.dj2.utility.CommonUtils;
import com.zendavel.mobile.dj2.utility.GlobalData;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ScheduleBroadcastListAdapter extends BaseExpandableListAdapter {
    private ArrayList<BroadcastScheduleGroup> groups;
    private Context context;
    /**
     * Read once in the constructor, so a later change to the server URL is not seen by this
     * adapter.
     */
    private String baseUrl="";
    private OnMenuItemClickListener onMenuItemClickListener;
    private ExpandableListView expandableListView;
    private MainActivity mActivity;
    /**
     * The popup most recently opened from any row, kept so notifyDataSetChanged can dismiss it.
     */
    private PopupMenu mShowingPopupMenu;
    /**
     * Created once in the constructor and reused for every thumbnail load.
     */
    private RequestManager glide;

    public ScheduleBroadcastListAdapter(MainActivity activity, ArrayList<BroadcastScheduleGroup> groups, Context context, ExpandableListView expandableListView) {
        super();
        this.groups = groups;
        this.context = context;
        this.mActivity = activity;
        this.expandableListView = expandableListView;
       baseUrl = CommonUtils.getBaseServerUrl();
        glide = Glide.with(context);
    }

    @Override
    public int getGroupCount() {
        // A null group list gives an empty list.
        return groups != null ? groups.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getBroadcastScheduleList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getBroadcastScheduleList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, and child ids repeat across groups; this matches hasStableIds
        // returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // Inflates and looks up views only for a new row; a reused row gets its holder back from
        // the tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.schedule_group_row_item, null);

            holder = new GroupViewHolder();
            holder.groupName = (TextView) convertView.findViewById(R.id.group_name);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        holder.groupName.setText(groups.get(groupPosition).getGroupName());
        // Expanding each group while its header is drawn keeps groups open; a collapsed group is
        // expanded again the next time its header is drawn.
        expandableListView.expandGroup(groupPosition);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.schedule_broadcast_list_row_item, null);
            holder = new ChildViewHolder();

            holder.videoThumbnail = (ImageView) convertView.findViewById(R.id.broadcast_imageView);
            holder.ibtnMore = (ImageView) convertView.findViewById(R.id.img_more_action);
            holder.ibtnNnnouncement = (ImageView) convertView.findViewById(R.id.img_announcement);
            holder.videoTitle = (TextView) convertView.findViewById(R.id.broadcast_title_textView);
            holder.videoCategory = (TextView) convertView.findViewById(R.id.broadcast_location_textView);
            holder.startTime = (TextView) convertView.findViewById(R.id.broadcast_datetime_textView);
            holder.createrName = (TextView) convertView.findViewById(R.id.broadcast_username_textView);
            holder.paddingView = (RelativeLayout) convertView.findViewById(R.id.padding_view);

            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        holder.videoTitle.setText(groups.get(groupPosition).getBroadcastScheduleList().get(childPosition).getTitle());

        // The category id is turned into a name; a null or empty name hides the category line
        // instead of leaving a blank one.
        String category = CommonUtils.getCategoryName(groups.get(groupPosition).getBroadcastScheduleList().get(childPosition).getCategoryId());
        if (category != null && !category.equals("")) {
            holder.videoCategory.setVisibility(View.VISIBLE);
            holder.videoCategory.setText(category);
        } else {
            holder.videoCategory.setVisibility(View.GONE);
        }

        // The stored time string is parsed and re-formatted as HH:mm, so "9:05" displays as
        // "09:05". If parsing throws, the error is printed and the start-time text is left
        // unchanged.
        SimpleDateFormat dt = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        try {
            Date date = dt.parse(groups.get(groupPosition).getBroadcastScheduleList().get(childPosition).getTimeInString());
            holder.startTime.setText(context.getString(R.string.start_time) + " : " + dt.format(date));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A new listener per bind captures this row's schedule, so a reused view opens the menu
        // for its current item.
        holder.ibtnMore.setOnClickListener(new MoreOptionsClicked(groups.get(groupPosition).getBroadcastScheduleList().get(childPosition)));

        // Secured broadcasts get a lock icon and others a public icon; each case uses its own
        // drawable on tablets.
        if (groups.get(groupPosition).getBroadcastScheduleList().get(childPosition).isSecured()) {
            if (CommonUtils.isTablet(context)) {
                holder.createrName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.lock, 0, 0, 0);
            } else {
                holder.createrName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_encrypt, 0, 0, 0);
            }
            holder.createrName.setText(groups.get(groupPosition).getBroadcastScheduleList().get(childPosition).getCreatorName());
        } else {

            if (CommonUtils.isTablet(context)) {
                holder.createrName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.list_public, 0, 0, 0);
            } else {
                holder.createrName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_public, 0, 0, 0);
            }

            holder.createrName.setText(groups.get(groupPosition).getBroadcastScheduleList().get(childPosition).getCreatorName());
        }

        if (groups.get(groupPosition).getBroadcastScheduleList().get(childPosition).isAnnouncement()) {
            holder.ibtnNnnouncement.setVisibility(View.VISIBLE);
        } else {
            holder.ibtnNnnouncement.setVisibility(View.GONE);
        }
        // The padding between the icon and the creator name is 8 pixels.
        holder.createrName.setCompoundDrawablePadding(8);

        // A non-empty thumbnail path is joined to the base URL with the file separator. The
        // default image serves as the placeholder while loading and as the error image; an empty
        // or null path sets it directly with no request.
        if (!TextUtils.isEmpty(groups.get(groupPosition).getBroadcastScheduleList().get(childPosition).getThumbnail())) {
        String url = baseUrl+File.separator+groups.get(groupPosition).getBroadcastScheduleList().get(childPosition).getThumbnail();

            glide.load(url)
                    .centerCrop()
                    .placeholder(R.drawable.schedule_default_thumbnail)
                    .crossFade()
                    .error(R.drawable.schedule_default_thumbnail)
                    .into(holder.videoThumbnail);

        } else {
            holder.videoThumbnail.setImageResource(R.drawable.schedule_default_thumbnail);
        }
        // Only the last child of the last group shows the extra bottom padding. For example, with
        // two groups of 3 and 1 children, only group 1, child 0 shows it.
        if ((groupPosition == getGroupCount() - 1) && (childPosition == getChildrenCount(groupPosition) - 1)) {
            holder.paddingView.setVisibility(View.VISIBLE);
        } else {
            holder.paddingView.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be selected.
        return true;
    }

    @Override
    public void notifyDataSetChanged() {
        if (mShowingPopupMenu != null) {
            mShowingPopupMenu.dismiss();
        }
        super.notifyDataSetChanged();
    }

    /**
     * One object per bound row acts as the click, menu-item and dismiss listener, all sharing the
     * row's schedule.
     */
    private class MoreOptionsClicked implements View.OnClickListener, PopupMenu.OnMenuItemClickListener, PopupMenu.OnDismissListener {
        BroadcastSchedule scheduleBroadcast;
        int res;

        public MoreOptionsClicked(BroadcastSchedule scheduleBroadcast) {
            this.scheduleBroadcast = scheduleBroadcast;
        }

        @Override
        public void onClick(View v) {

            // Admin status is checked on each click, so a change applies without rebinding the
            // row.
            if (GlobalData.getInstance().isAdmin()) {
                res = R.menu.schedule_menu;
            } else {
                res = R.menu.schedule_user_menu;
            }
            // When CommonUtils.getPopupMenu returns null, nothing is shown and no menu items are
            // changed.
            mShowingPopupMenu = CommonUtils.getPopupMenu(mActivity, v, res, this);
            if (mShowingPopupMenu != null) {
                if (scheduleBroadcast != null) {
                    // Share is hidden for announcements and for secured broadcasts and shown for
                    // the rest; a null schedule leaves the menu's own settings in place.
                    if (scheduleBroadcast.isAnnouncement()) {
                        mShowingPopupMenu.getMenu().findItem(R.id.action_share).setVisible(false);
                    } else {
                        if (scheduleBroadcast.isSecured()) {
                            mShowingPopupMenu.getMenu().findItem(R.id.action_share).setVisible(false);
                        } else {
                            mShowingPopupMenu.getMenu().findItem(R.id.action_share).setVisible(true);
                        }
                    }
                }
                mShowingPopupMenu.show();
            }
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // The selection is forwarded as the item's displayed title rather than its id.
            String selection = item.getTitle().toString();
            if (onMenuItemClickListener != null) {
                onMenuItemClickListener.onMenuItemClick(selection, scheduleBroadcast);
            }
            // Reports the click as handled even when no listener is set.
            return true;
        }

        @Override
        public void onDismiss(PopupMenu menu) {

        }
    }

    /**
     * While no listener is set, menu selections are discarded.
     */
    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    /**
     * Holds one child row's views, looked up once when the row is inflated and reached later
     * through the row's tag.
     */
    private class ChildViewHolder {
        public TextView videoTitle;
        public TextView videoCategory;
        public TextView startTime;
        public ImageView videoThumbnail;
        public ImageView ibtnMore;
        public ImageView ibtnNnnouncement;
        public TextView createrName;
        public RelativeLayout paddingView;
    }

    private class GroupViewHolder {
        public TextView groupName;
    }

}
