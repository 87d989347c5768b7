/*
 * Callback reporting a click on a view at a given list position.
 */
package com.zendavel.mobile.dj2.custominterface;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
