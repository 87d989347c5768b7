/*
 * Callback reporting that an action on transfer items ran, with its failure count and failed item.
 */
package com.zendavel.mobile.dj2.backgroundtask.listener;

import com.zendavel.mobile.dj2.backgroundtask.utility.TransferListItem;

public interface TransferItemActionNotifyListener {
	void actionExecuted(int processingAction, int failedItems, TransferListItem failedItemsName);
}
