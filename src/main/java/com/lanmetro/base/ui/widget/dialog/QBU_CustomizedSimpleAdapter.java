/*
 * Extends SimpleAdapter so that each row gets either an icon layout or a text layout, decided by
 * the row's position. The base class first binds the map data into the row. getView then attaches
 * the shared click listener and a holder carrying the row position, applies an optional text
 * style, and picks the layout. Icons come from an optional list indexed by position, and rows
 * beyond its end fall back to the text layout. Call setClickListener and setTextAppearance before
 * the list is drawn, because only rows built afterwards pick them up.
 */
package com.lanmetro.base.ui.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lanmetro.base.ui.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QBU_CustomizedSimpleAdapter extends SimpleAdapter {
    private View.OnClickListener selectConnectOnItemClick = null;
    /**
     * Stays -1 until setTextAppearance is called, and only values above 0 are applied.
     */
    private int textResID = -1;

    private Context context = null;
    /**
     * Drawable resource ids indexed by row position. The list is copied from the caller, so later
     * changes to the caller's list have no effect.
     */
    private ArrayList<Integer> arrayItemIconList = new ArrayList<Integer>();

    public QBU_CustomizedSimpleAdapter(Context oContext, List<? extends Map<String, ?>> data, int iResource,
                                       String[] from, int[] to) {
        super(oContext, data, iResource, from, to);
        context = oContext;
        arrayItemIconList.clear();
    }

    public QBU_CustomizedSimpleAdapter(Context oContext, List<? extends Map<String, ?>> oData, List<Integer> oItemIconList, int iResource,
                                       String[] from, int[] to) {
        super(oContext, oData, iResource, from, to);
        context = oContext;
        arrayItemIconList.clear();

        // A null or empty icon list leaves every row in text mode.
        if (oItemIconList != null && oItemIconList.size() > 0) {
            arrayItemIconList.addAll(oItemIconList);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View returnView = super.getView(position, convertView, parent);

        if (returnView != null)
        {
            returnView.setOnClickListener(selectConnectOnItemClick);
            // A new holder is created on every call, replacing any tag on a recycled view, so the
            // click listener can read which position was tapped.
            QBU_UtilViewHolder oTmpViewHolder = new QBU_UtilViewHolder();
            oTmpViewHolder.position = position;
            returnView.setTag(oTmpViewHolder);

            TextView tvItemMaster      = (TextView)returnView.findViewById(R.id.textView_MasterDescriptor);
            TextView tvItemSlave       = (TextView)returnView.findViewById(R.id.textView_SlaveDescriptor);
            ImageView ivItemIcon       = (ImageView)returnView.findViewById(R.id.imageview_Icon);
            TextView    tvItemIconDesc = (TextView)returnView.findViewById(R.id.textView_IconDescriptor);

            LinearLayout llItemIcon    = (LinearLayout)returnView.findViewById(R.id.linearlayout_Icon);

            if (textResID>0) {
                if (tvItemMaster!=null) tvItemMaster.setTextAppearance(context, textResID);
                if (tvItemSlave!=null) tvItemSlave.setTextAppearance(context, textResID);
            }

            // Example: with two icons, rows 0 and 1 show the icon layout and row 2 onward shows
            // the text layout.
            if (arrayItemIconList != null && position < arrayItemIconList.size()) {
                if (llItemIcon != null) llItemIcon.setVisibility(View.VISIBLE);
                if (ivItemIcon != null) ivItemIcon.setBackgroundResource(arrayItemIconList.get(position));// set the background
                // The icon layout reuses the master text as the icon caption and then hides both
                // descriptor text views.
                if (tvItemIconDesc != null) tvItemIconDesc.setText(tvItemMaster.getText());// set text
                if (tvItemSlave != null) tvItemSlave.setVisibility(View.GONE);
                if (tvItemMaster != null) tvItemMaster.setVisibility(View.GONE);
            } else {
                if (llItemIcon != null) llItemIcon.setVisibility(View.GONE);
                if (tvItemMaster != null) tvItemMaster.setVisibility(View.VISIBLE);
                if (tvItemSlave != null) {
                    // The slave line appears only when it has text, so rows with an empty
                    // secondary value show just the master line.
                    if (!tvItemSlave.getText().equals("")) {
                        tvItemSlave.setVisibility(View.VISIBLE);
                    } else {
                        tvItemSlave.setVisibility(View.GONE);
                    }
                }
            }
        }

        return returnView;
    }

    public void setClickListener(View.OnClickListener oClickListener)
    {
        selectConnectOnItemClick = oClickListener;
    }

    public void setTextAppearance(int resid) {
        textResID = resid;
    }
}
