/*
 * Extends SimpleAdapter rows with a shared click listener, a position tag and an optional text
 * style. After the base class binds the map data, getView sets the listener and tags the row with
 * a UtilViewHolder holding its position, which a listener can read from the tapped view. It also
 * applies the chosen text appearance to both descriptor views and hides the slave descriptor when
 * its text is empty.
 */
package com.zendavel.mobile.dj2.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.adapters.viewholder.UtilViewHolder;

import java.util.List;
import java.util.Map;

public class CustomizedSimpleAdapter extends SimpleAdapter {
    private View.OnClickListener selectConnectOnItemClick = null;
    /**
     * -1 means no style, and only a positive resource id is applied.
     */
    private int textResID = -1;
    private Context context = null;

    public CustomizedSimpleAdapter(Context context, List<? extends Map<String, ?>> data,
                                   int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        if (view != null) {
            // Every row gets the same listener. Call setClickListener before rows are bound, or
            // rows bound earlier keep the old listener until they are bound again.
            view.setOnClickListener(this.selectConnectOnItemClick);
            UtilViewHolder tag = new UtilViewHolder();
            tag.position = position;
            // Replaces any tag on the row with a fresh holder on each bind.
            view.setTag(tag);

            // Requires both descriptor ids to be present in the row layout.
            if (textResID > 0) {
                ((TextView) view.findViewById(R.id.textView_MasterDescriptor)).setTextAppearance(context, textResID);
                ((TextView) view.findViewById(R.id.textView_SlaveDescriptor)).setTextAppearance(context, textResID);
            }
            // An empty slave text hides its view; a non-empty one shows it again, so a
            // recycled row follows its new text.
            if (((TextView) view.findViewById(R.id.textView_SlaveDescriptor)).getText().equals("")) {
                view.findViewById(R.id.textView_SlaveDescriptor).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.textView_SlaveDescriptor).setVisibility(View.VISIBLE);
            }
        }

        return view;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.selectConnectOnItemClick = clickListener;
    }

    public void setTextAppearance(int resid) {
        this.textResID = resid;
    }
}
