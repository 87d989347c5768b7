/*
 * Backs the navigation drawer's expandable list. Group rows come from the NavigationDrawerGroup
 * list. Child rows are drawn from the saved server list in ServerControlManager, minus the server
 * whose unique ID matches the one in GlobalData. The server list is loaded once, in the
 * constructor, and every group reports the same child count: the number of remaining servers.
 * Child rows show the server name, host and user name with either a NAS model image or a Google
 * avatar, while getChild and the id methods read the group's own child menus instead.
 */
package com.zendavel.mobile.dj2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.login.common.ServerControlManager;
import com.zendavel.mobile.dj2.model.NavigationDrawerGroup;
import com.zendavel.mobile.dj2.utility.CommonUtils;
import com.zendavel.mobile.dj2.utility.GlobalData;
import com.lanmetro.base.wrapper.utility.QBW_ServerDisplayHelper;
import com.lanmetro.common.library.datastruct.QCL_Server;

import java.util.ArrayList;

public class NavigationDrawerExpandableListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private ArrayList<NavigationDrawerGroup> groups;
    /**
     * Servers shown as child rows; package-private and also returned by getQclServers.
     */
    ArrayList<QCL_Server> qclServers;

    public NavigationDrawerExpandableListAdapter(ArrayList<NavigationDrawerGroup> groups, Context context) {
        this.groups = groups;
        this.context = context;
        refreshList(context);
    }
    
    private void refreshList(Context context){
        // When there is no current unique ID or there are no servers, the list is kept whole.
        qclServers = ServerControlManager.getInstance(context).getServerList();
        String id = GlobalData.getInstance().getUniqueID();
        if(null != id && qclServers.size() > 0){
            int pos = -1;
            // The loop keeps the index of the last match, so at most one server is removed even if
            // several share the ID.
            for(QCL_Server qcl_server:qclServers){
                if(id.equals(qcl_server.getUniqueID())){
                    pos = qclServers.indexOf(qcl_server);
                }
            }
            if(pos > -1){
                qclServers.remove(pos);
            }
        }
    }

    public ArrayList<QCL_Server> getQclServers() {
        return qclServers;
    }

    @Override
    public int getGroupCount() {
        return groups != null ? groups.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The group position is not used, so every group lists all servers.
        return qclServers.size();
    }



    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getDrawerChildMenus().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groups.get(groupPosition).getGroupId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {

        long childId;
        try {
            childId = groups.get(groupPosition).getDrawerChildMenus().get(childPosition).getChildMenuId();
        } catch (Exception ex) {
            // Fall back to the second child menu's id
            childId = groups.get(groupPosition).getDrawerChildMenus().get(1).getChildMenuId();
        }
        return childId;

    }

    /**
     * Unlike getChildId, this method does not catch an out-of-range childPosition.
     */
    public int getSelectedChildId(int groupPosition, int childPosition) {

        return groups.get(groupPosition).getDrawerChildMenus().get(childPosition).getChildMenuId();

    }

    @Override
    public boolean hasStableIds() {
        // Ids are reported as not stable across data changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder viewHolder;

        // The holder stored in the view's tag lets a recycled row skip the findViewById lookups.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.navigationdrawer_group_row_item, null);
            viewHolder = new GroupViewHolder();
            viewHolder.groupName = (TextView) convertView.findViewById(R.id.nas_name);
            viewHolder.groupIndicatorIcon = (ImageView) convertView.findViewById(R.id.group_indicator);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }

        viewHolder.groupName.setText(groups.get(groupPosition).getGroupName());


        // The expand indicator is shown only when at least one server remains to list.
        if(qclServers.size() > 0){

            viewHolder.groupIndicatorIcon.setVisibility(View.VISIBLE);
            // An expanded group shows the close icon and a collapsed group shows the open icon.
            if (isExpanded) {
                viewHolder.groupIndicatorIcon.setImageResource(R.drawable.ic_tree_menu_close_02);
            } else {
                viewHolder.groupIndicatorIcon.setImageResource(R.drawable.ic_tree_menu_open_02);
            }
        }else{
            viewHolder.groupIndicatorIcon.setVisibility(View.GONE);

        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder viewHolder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.navigationdrawer_child_row_item, null);
            viewHolder = new ChildViewHolder();
            viewHolder.childNasImage = (CircularImageView) convertView.findViewById(R.id.menu_nas_icon);
            viewHolder.childGoogleImage = (ImageView) convertView.findViewById(R.id.menu_google_icon);
            viewHolder.childName = (TextView) convertView.findViewById(R.id.menu_name);
            viewHolder.childIp = (TextView) convertView.findViewById(R.id.menu_ip);
            viewHolder.childUser = (TextView) convertView.findViewById(R.id.menu_user);
            viewHolder.childGoogleIcon = (ImageView) convertView.findViewById(R.id.img_google_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }

        // childPosition indexes the server list directly, whatever the group.
        QCL_Server qcl_server = qclServers.get(childPosition);

        viewHolder.childName.setText(qcl_server.getName());
        viewHolder.childIp.setText(qcl_server.getHost());
        viewHolder.childUser.setText(qcl_server.getUsername());
        int imageResourceId  = QBW_ServerDisplayHelper.getImageIdFromModelName(qcl_server.getModelName());
        // If the model name maps to the unknown-NAS image, the display model name is tried as a
        // second lookup.
        if( imageResourceId == R.drawable.qbu_ic_nas_unknown ){
            imageResourceId = QBW_ServerDisplayHelper.getImageIdFromModelName(qcl_server.getDisplayModelName());
        }
        // Google-account servers show the Google badge and an avatar generated from the user name
        // and given name with size argument 20, and they hide the NAS image. Other servers do the
        // reverse. Both branches set all three visibilities because the row may be recycled.
        if(qcl_server.isGoogleAccount()) {
            viewHolder.childGoogleIcon.setVisibility(View.VISIBLE);
            viewHolder.childGoogleImage.setVisibility(View.VISIBLE);
            viewHolder.childNasImage.setVisibility(View.GONE);
            viewHolder.childGoogleImage.setImageDrawable(CommonUtils.getGoogleDrawable(context, qcl_server.getUsername(), qcl_server.getGoogleGivenName(), 20));
        }else{
            viewHolder.childGoogleIcon.setVisibility(View.GONE);
            viewHolder.childGoogleImage.setVisibility(View.GONE);
            viewHolder.childNasImage.setVisibility(View.VISIBLE);
            viewHolder.childNasImage.setImageResource( imageResourceId );
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private class GroupViewHolder {
        private TextView groupName;
        private ImageView groupIndicatorIcon;
    }

    private class ChildViewHolder {
        private CircularImageView childNasImage;
        private ImageView childGoogleImage;
        private TextView childName;
        private TextView childIp;
        private TextView childUser;
        private ImageView childGoogleIcon;
    }
}
