/*
 * Plain holder that pairs a row position with its checkbox, both left for callers to set.
 */
package com.zendavel.mobile.dj2.adapters.viewholder;

import android.widget.CheckBox;

public class QBU_UtilViewHolder {

    public int position;
    public CheckBox cBox = null;

}
