/*
 * Links a menu row to its type, the data item it shows, the view bound to it and a selected
 * sub-index, where -1 means none.
 */
package com.lanmetro.base.ui.activity.fragment.slidemenudata;

import android.view.View;

public class SlideMenuItemInfo {
	private int mType = 0;
	private Object mItemAttached = null;
	private int mIndexSelected = -1;
	private View mViewAttached = null;

	/**
	 * A new info starts with no selection and no view, whatever the caller later binds.
	 */
	public SlideMenuItemInfo(int type, Object itemAttached) {
		super();
		mType = type;
		mItemAttached = itemAttached;
		mIndexSelected = -1;
		mViewAttached = null;
	}

	public SlideMenuItemInfo(Object itemAttached) {
		// Type 0 is used when none is given.
		this(0, itemAttached);
	}

	public int getType() {
		return mType;
	}

	public Object getItemAttached() {
		return mItemAttached;
	}

	public int getIndexSelected() {
		return mIndexSelected;
	}

	public void setIndexSelected(int idxSelected) {
		// Any value is stored as given; -1 again means no selection.
		mIndexSelected = idxSelected;
	}

	public View getViewAttached() {
		return mViewAttached;
	}

	public void setViewAttached(View viewAttached) {
		mViewAttached = viewAttached;
	}

}
