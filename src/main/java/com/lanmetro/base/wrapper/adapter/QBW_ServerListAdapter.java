/*
 * Renders a list of QCL_Server entries as rows of one layout, where the mode fixed at construction
 * decides which parts of each row are shown. getView looks the server up through getItem, inflates
 * a row only when no recycled view is given, and passes it to fillConvertView. fillConvertView
 * writes the text, icons, visibility, edit tag, focus target and background for that row.
 * resetServerList swaps the backing list, and the focus and background setters store ids that are
 * read on each later fill, so they affect rows drawn after the call.
 */
package com.lanmetro.base.wrapper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmetro.base.wrapper.R;
import com.lanmetro.base.wrapper.utility.QBW_ServerDisplayHelper;
import com.lanmetro.common.library.datastruct.QCL_Server;

import java.util.ArrayList;

public class QBW_ServerListAdapter extends BaseAdapter {
    public static final int MODE_NORMAL = 0;
    public static final int MODE_EDIT = 1;
    public static final int MODE_AUTO_SCAN = 2;
    public static final int MODE_QID = 3;
    /**
     * MODE_COUNT bounds the valid modes: the constructor maps any value outside 0..3, such as -1
     * or 7, to MODE_NORMAL.
     */
    public static final int MODE_COUNT = 4;

    private int mMode = MODE_NORMAL;
    private ArrayList<QCL_Server> mServerList = null;
    private android.view.View.OnClickListener mEditServerListener = null;
    private LayoutInflater mInflater = null;

    /**
     * -1 means unset for both ids; the setters ignore negative ids, so once a value is set it
     * cannot be cleared back to unset.
     */
    private int mNextFocusRightId = -1;
    private int mBackgroundColorId = -1;

    public QBW_ServerListAdapter( Context context, int mode) {
        if( mode < 0 || mode >= MODE_COUNT ) {
            mode = MODE_NORMAL;
        }

        mMode = mode;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The listener is attached to each row's edit icon only in edit and QID modes; with the
     * two-argument constructor that icon gets a null listener.
     */
    public QBW_ServerListAdapter( Context context, int mode, final android.view.View.OnClickListener editServerlistener ) {
        this(context, mode);
        mEditServerListener = editServerlistener;
    }

    /**
     * Specify the ID of view which we want to focus when users use d-pad to access. Notice this only effective
     * if you are using d-pad.
     * @param id we want to focus when using d-pad to the right direction.
     */
    public void setNextFocusRightId( int id ) {
        if( id > -1 ) {
            mNextFocusRightId = id;
        }
    }

    /**
     * Specify the background color for list item
     */
    public void setBackgroundColorId( int id ) {
        if( id > -1 ) {
            mBackgroundColorId = id;
        }
    }

    /**
     * The list is kept by reference, so changes the caller makes to it reach the list view only
     * after notifyDataSetChanged; passing false leaves that refresh to the caller.
     */
    public void resetServerList( ArrayList<QCL_Server> serverList, boolean updateNow ) {
        mServerList = serverList;
        if( updateNow ) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows before the first resetServerList.
        return mServerList == null ? 0 : mServerList.size();
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position yields null instead of throwing, and getView uses that null to
        // skip filling.
        if( position >=0 && position < getCount() ) {
            return mServerList.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so a given server's id changes when the list is
        // reordered.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        QCL_Server server = (QCL_Server)getItem(position);
        if( server != null ) {
            // Recycled rows keep what the previous server set, which is why fillConvertView sets
            // visibility explicitly in every mode.
            if( convertView == null ) {
                convertView = mInflater.inflate(R.layout.qbu_list_item_server, parent, false);
            }
            if( convertView != null ) {
                fillConvertView( convertView, server );
                view = convertView;
            }
        }
        // For a position with no server, view stays null and null is returned.
        return view;
    }

    private boolean fillConvertView( View convertView, QCL_Server server ) {
        boolean ret = false;
        if( convertView != null && server != null ) {
            //fill server name
            TextView tv = null;
            tv = (TextView) convertView.findViewById(R.id.IDTV_SERVER_NAME);
            if (tv != null) {
                tv.setText(server.getName());
            }
            //fill host / ip
            tv = (TextView) convertView.findViewById(R.id.IDTV_HOST_IP);
            if (tv != null) {
                tv.setText(server.getHost());
            }
            //fill username
            tv = (TextView) convertView.findViewById(R.id.IDTV_USER_NAME);
            if (tv != null) {
                tv.setText(server.getUsername());
                // Rows in auto-scan mode hide the username, while all other modes show it.
                tv.setVisibility(mMode == MODE_AUTO_SCAN ? View.GONE : View.VISIBLE);
            }

            tv = (TextView) convertView.findViewById(R.id.IDTV_QID);
            if( tv != null ) {
                // A null or empty QID hides the field in every mode; a non-empty one shows only in
                // QID mode, e.g. it is hidden in edit mode.
                if( server.getQid() == null || server.getQid().equals("") ) {
                    tv.setVisibility(View.GONE);
                }
                else {
                    tv.setText(server.getQid());
                    tv.setVisibility(mMode == MODE_QID ? View.VISIBLE : View.GONE);


                }
            }


            View v = null;
            //fill visiblity for edit container
            v = convertView.findViewById(R.id.IDRELATIVELAYOUT_EDIT_CONTAINER);
            if (v != null) {
                v.setVisibility(mMode == MODE_EDIT || mMode == MODE_QID ? View.VISIBLE : View.GONE);
            }
            //fill edit button
            if (mMode == MODE_EDIT || mMode == MODE_QID ) {
                v = convertView.findViewById(R.id.IDIV_EDIT_SERVER);
                if (v != null) {
                    v.setOnClickListener(mEditServerListener);
                    // The tag carries the row's server, so the single shared listener can tell
                    // which row was clicked by reading getTag on the clicked view.
                    v.setTag(server);
                }
            }
            //fill model icon
            ImageView iv = (ImageView) convertView.findViewById(R.id.IDIV_SERVER_ICON);
            if (iv != null) {
                int iconResId = QBW_ServerDisplayHelper.getImageIdFromModelName(server.getModelName());
                // When the model name maps to the unknown icon, the display model name is tried
                // instead, and its result is used even if that is unknown too.
                if( iconResId == R.drawable.qbu_ic_nas_unknown ) {
                    iconResId = QBW_ServerDisplayHelper.getImageIdFromModelName(server.getDisplayModelName());
                }

                iv.setImageResource(iconResId);
            }

            // cloud icon: -1 undefined, 0 own device, 1 shared device
            iv = (ImageView) convertView.findViewById(R.id.IDIV_CLOUD_ICON);
            if( iv != null ) {
                iv.setVisibility(mMode == MODE_QID ? View.VISIBLE : View.GONE);
                // Values other than -1, 0 and 1 leave whatever image the view already had.
                if( server.getCloudDeviceBelongType() == -1 ) {
                    iv.setImageResource(0);
                }
                else if( server.getCloudDeviceBelongType() == 0 ) {
                    iv.setImageResource(R.drawable.qbu_cloud_mine_nas);
                }
                else if( server.getCloudDeviceBelongType() == 1 ) {
                    iv.setImageResource(R.drawable.qbu_cloud_share_nas);
                }
            }



            // The focus target is set on the item container, so pressing d-pad right from any row
            // moves focus to that view.
            if( mNextFocusRightId > -1 ) {
                convertView.findViewById(R.id.IDLL_SERVER_ITEM).setNextFocusRightId(mNextFocusRightId);
            }

            if( mBackgroundColorId > -1 ) {
                LinearLayout llServerItem = (LinearLayout)convertView.findViewById(R.id.IDLL_SERVER_ITEM);
                if( llServerItem != null ) {
                    llServerItem.setBackgroundResource(mBackgroundColorId);
                }

            }

            // The method returns true only when both arguments are non-null; getView does not read
            // the result.
            ret = true;
        }

        return ret;
    }
}
