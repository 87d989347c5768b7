/*
 * Extends SimpleAdapter rows with three extras. Every row gets one shared click listener and a tag
 * holding its position, so that listener can tell which row was clicked. An optional text
 * appearance is applied to both descriptor text views. Rows whose position has an entry in the
 * icon list switch to an icon layout: the icon is shown, the master text is copied beside it, and
 * both descriptor texts are hidden. Rows past the end of the icon list keep the plain text layout.
 */
package com.zendavel.mobile.dj2.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.adapters.viewholder.QBU_UtilViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QBU_CustomizedSimpleAdapter extends SimpleAdapter {

    private View.OnClickListener selectConnectOnItemClick = null;
    /**
     * -1 means no appearance is set, because getView applies it only when the value is positive.
     */
    private int textResID = -1;
    private Context context = null;
    private ArrayList<Integer> arrayItemIconList = new ArrayList<>();

    public QBU_CustomizedSimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
        this.context = context;
        this.arrayItemIconList.clear();
    }

    public QBU_CustomizedSimpleAdapter(Context context, List<? extends Map<String, ?>> data, List<Integer> iconIDList, int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
        this.context = context;
        this.arrayItemIconList.clear();
        // A null or empty icon list leaves the list empty, so every row uses the text layout.
        if(iconIDList != null && iconIDList.size() > 0 )
            this.arrayItemIconList.addAll(iconIDList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // SimpleAdapter inflates or reuses the row and binds each map value named in from to the
        // matching view id in to; the code below only adjusts the result.
        View returnView = super.getView(position, convertView, parent);
        if (returnView != null) {
            // Set again on each bind because reused views may carry an older listener.
            returnView.setOnClickListener(selectConnectOnItemClick);
            // A fresh holder replaces any earlier tag, so the stored position always matches the
            // row just bound.
            QBU_UtilViewHolder viewHolder = new QBU_UtilViewHolder();
            viewHolder.position = position;
            returnView.setTag(viewHolder);
            TextView masterDescriptorTextView = returnView.findViewById(R.id.textView_MasterDescriptor);
            TextView slaveDescriptorTextView = returnView.findViewById(R.id.textView_SlaveDescriptor);
            ImageView iconImageView = returnView.findViewById(R.id.imageview_Icon);
            TextView iconDescriptorTextView = returnView.findViewById(R.id.textView_IconDescriptor);
            LinearLayout iconLinearLayout = returnView.findViewById(R.id.linearlayout_Icon);

            if (textResID > 0) {
                if (null != masterDescriptorTextView)
                    masterDescriptorTextView.setTextAppearance(context, textResID);
                if (null != slaveDescriptorTextView)
                    slaveDescriptorTextView.setTextAppearance(context, textResID);
            }

            // With three icons, positions 0 to 2 use the icon layout and position 3 onward uses
            // the text layout.
            if (null != arrayItemIconList && position < arrayItemIconList.size()) {
                if (null != iconLinearLayout)
                    iconLinearLayout.setVisibility(View.VISIBLE);
                if (null != iconImageView) {
                        iconImageView.setBackgroundResource(arrayItemIconList.get(position));
                }
                if (null != iconDescriptorTextView) {
                    // Copies the text SimpleAdapter bound to the master view before that view is
                    // hidden below, so the label still shows it.
                    iconDescriptorTextView.setText(masterDescriptorTextView.getText());
                }
                if (null != slaveDescriptorTextView)
                    slaveDescriptorTextView.setVisibility(View.GONE);
                if (null != masterDescriptorTextView)
                    masterDescriptorTextView.setVisibility(View.GONE);
            } else {
                if (null != iconLinearLayout)
                    iconLinearLayout.setVisibility(View.GONE);
                if (null != masterDescriptorTextView)
                    masterDescriptorTextView.setVisibility(View.VISIBLE);
                // The slave text is shown only when its bound text is non-empty, so rows without a
                // second value collapse to one line.
                if (null != slaveDescriptorTextView)
                    if (!slaveDescriptorTextView.getText().equals(""))
                        slaveDescriptorTextView.setVisibility(View.VISIBLE);
                    else
                        slaveDescriptorTextView.setVisibility(View.GONE);
            }

        }
            return returnView;
    }

    /**
     * Takes effect for rows bound afterwards; rows already on screen keep the old listener until
     * they are rebound.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.selectConnectOnItemClick = clickListener;
    }

    /**
     * Like the listener, this applies only to rows bound after the call.
     */
    public void setTextAppearance(int resID) {
        this.textResID = resID;
    }
}
