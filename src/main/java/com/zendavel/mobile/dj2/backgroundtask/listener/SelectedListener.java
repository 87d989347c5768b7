/*
 * Callback through which one selected TransferListItem is passed to the implementer.
 */
package com.zendavel.mobile.dj2.backgroundtask.listener;

import com.zendavel.mobile.dj2.backgroundtask.utility.TransferListItem;

public interface SelectedListener {
    void notifyItemSelected(TransferListItem item);
}
