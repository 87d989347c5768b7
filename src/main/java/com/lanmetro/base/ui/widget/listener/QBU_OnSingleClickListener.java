/*
 * Wraps a View click listener and forwards a click only if more than 800 ms have passed since the
 * previous click on this wrapper, whichever view it came from.
 */
package com.lanmetro.base.ui.widget.listener;

import android.os.SystemClock;
import android.view.View;
import android.view.View.OnClickListener;

public class QBU_OnSingleClickListener implements OnClickListener {
	public static final long MIN_CLICK_INTERVAL = 800;
	private long mLastClickTime;
	private OnClickListener mOnClickListener = null;

	public QBU_OnSingleClickListener(OnClickListener onClickListener) {
		mOnClickListener = onClickListener;
	}

	@Override
	public void onClick(View v) {
		if (mOnClickListener != null) {
			// mis-clicking prevention, using threshold of MIN_CLICK_INTERVAL ms
			long currentClickTime = SystemClock.uptimeMillis();
			long elapsedTime = currentClickTime - mLastClickTime;
			// Reset on every click, dropped ones included, so steady tapping faster than 800 ms
			// keeps everything after the first click suppressed.
			mLastClickTime = currentClickTime;

			if (elapsedTime > MIN_CLICK_INTERVAL) {
				mOnClickListener.onClick(v);
			}
		}
	}
}
