/*
 * Extends the item info with a has-child flag and a selectable flag for group rows.
 */
package com.lanmetro.base.ui.activity.fragment.slidemenudata;

public class SlideMenuGroupItemInfo extends SlideMenuItemInfo {
	private boolean mHasChild = false;
	private boolean mCanBeSelected = false;

	public SlideMenuGroupItemInfo(boolean hasChild, int type, Object itemAttached, boolean canBeSelected) {
		super(type, itemAttached);
		mHasChild = hasChild;
		// A group without children is always selectable; the given flag counts only when it has
		// children.
		mCanBeSelected = !hasChild ? true : canBeSelected;
	}

	public SlideMenuGroupItemInfo(Object itemAttached) {
		this(false, 0, itemAttached, true);
	}

	public SlideMenuGroupItemInfo(boolean hasChild, int type, Object itemAttached) {
		this(hasChild, type, itemAttached, true);
	}

	public boolean hasChild() {
		return mHasChild;
	}

	/**
	 * Changing the child flag does not recompute the selectable flag set at construction.
	 */
	public void setHasChild(boolean bHasChild) {
		mHasChild = bHasChild;
	}

	public boolean canBeSelected() {
		return mCanBeSelected;
	}
}
