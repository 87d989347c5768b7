/*
 * Holds up to four slide-menu items in insertion order, with index-checked get and remove that
 * return null or false for out-of-range indexes.
 */
package com.lanmetro.base.ui.activity.fragment.slidemenudata;

import java.util.ArrayList;
import java.util.List;

public class SlideMenuFourSplitItem {
	public static final int QBU_FOUR_SPLIT_COUNT = 4;

	private List<SlideMenuItem> mItemList = null;

	public SlideMenuFourSplitItem() {
		super();
		mItemList = new ArrayList<SlideMenuItem>();
	}

	public int itemCount() {
		return mItemList.size();
	}

	/**
	 * Returns false once four items are held; null items are accepted.
	 */
	public boolean add(SlideMenuItem menuItem) {
		boolean ret = false;
		if (itemCount() < QBU_FOUR_SPLIT_COUNT) {
			mItemList.add(menuItem);
			ret = true;
		}
		return ret;
	}

	public boolean remove(int index) {
		if (index >= 0 && index < itemCount()) {
			mItemList.remove(index);
			return true;
		} else {
			return false;
		}
	}

	public SlideMenuItem get(int index) {
		if (index >= 0 && index < itemCount()) {
			return mItemList.get(index);
		} else {
			return null;
		}
	}

	/**
	 * The live list comes back, so adding through it goes past the four-item cap.
	 */
	public List<SlideMenuItem> getItemList() {
		return mItemList;
	}
}
