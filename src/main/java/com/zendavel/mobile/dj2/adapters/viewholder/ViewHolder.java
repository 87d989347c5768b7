/*
 * Base holder for row state: a checkbox, position, path and three action views, all filled by
 * callers. MultiSelectViewHolder extends it.
 */
package com.zendavel.mobile.dj2.adapters.viewholder;

import android.view.View;
import android.widget.CheckBox;

public class ViewHolder {
    public CheckBox cBox = null;
    public int position;
    public  String mPath;
    public View mbuttonEmail;
    public View mbuttonDelete;
    public View mbuttonCopy;

}
