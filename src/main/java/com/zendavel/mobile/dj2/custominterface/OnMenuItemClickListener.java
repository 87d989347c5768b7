/*
 * Callback reporting a menu item click with its tittle and a task object.
 */
package com.zendavel.mobile.dj2.custominterface;

public interface OnMenuItemClickListener {
    void onMenuItemClick(String tittle, Object task);
}
