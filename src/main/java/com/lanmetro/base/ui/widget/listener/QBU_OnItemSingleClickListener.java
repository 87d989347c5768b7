/*
 * Wraps an AdapterView item listener and drops a repeat click on the same item view if it comes
 * within 800 ms of the previous click. A click on a different view always passes.
 */
package com.lanmetro.base.ui.widget.listener;

import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

public class QBU_OnItemSingleClickListener implements OnItemClickListener {
	public static final long MIN_CLICK_INTERVAL = 800;
	private long mLastClickTime;
	private OnItemClickListener mOnItemClickListener = null;
	private View prevClickView = null;

	public QBU_OnItemSingleClickListener(OnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
		if (mOnItemClickListener != null) {
			// mis-clicking prevention, using threshold of MIN_CLICK_INTERVAL ms
			long currentClickTime = SystemClock.uptimeMillis();
			long elapsedTime = currentClickTime - mLastClickTime;
			// This is updated even for dropped clicks, so taps on one view at t, t+500 and t+1000
			// ms let only the first through.
			mLastClickTime = currentClickTime;

			if (elapsedTime > MIN_CLICK_INTERVAL || prevClickView!=view) {
				mOnItemClickListener.onItemClick(parent, view, position, id);
				// Remembered only when a click is forwarded, for comparison with the next one.
				prevClickView = view;
			}
		}
	}
}
