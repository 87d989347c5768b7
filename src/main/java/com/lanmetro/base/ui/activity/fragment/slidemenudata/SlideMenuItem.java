/*
 * Plain data for one slide-menu row: a type, ids, icons, texts, an optional button and an extra
 * payload, all in public fields. Every constructor funnels into the twelve-argument one, mostly
 * through the ten-argument form, which fixes the icon URL to "" and enables the item.
 */
package com.lanmetro.base.ui.activity.fragment.slidemenudata;

public class SlideMenuItem {
	public static final int OBU_SM_ITEM_TYPE_NORMAL = 0;
	public static final int OBU_SM_ITEM_TYPE_FOUR_SPLIT = 1;

	/**
	 * Count of valid types; the main constructor accepts types from 0 up to this value minus one.
	 */
	public static final int OBU_SM_ITEM_TYPE_COUNT = 2;

	public int mItemType = OBU_SM_ITEM_TYPE_NORMAL;
	public int mId = 0;
	public int mIconResId = 0;
	public String mIconUrl = "";
	public int mIconSelectedResId = 0;
	public boolean mIsEnable = true;
	public String mTitle = null;
	public String mSubtitle = null;
	public int mBtnId = 0;
	public int mBtnIconResId = 0;
	public String mTailed = null;
	public Object mExtendData = null;

	public SlideMenuItem(int itemType, int id, int iconResId, String iconUrl, int iconSelectedResId, String title, String subtitle, int btnId, int btnIconResId, String tailed, Object extendData, boolean isEnable) {
		super();
		// Out-of-range types fall back to normal: itemType 5 or -1 both become
		// OBU_SM_ITEM_TYPE_NORMAL.
		mItemType = (itemType >= 0 && itemType < OBU_SM_ITEM_TYPE_COUNT) ? itemType : OBU_SM_ITEM_TYPE_NORMAL;
		mId = id;
		mIconResId = iconResId;
		mIconUrl = iconUrl;
		mIconSelectedResId = iconSelectedResId;
		mTitle = title;
		mSubtitle = subtitle;
		mBtnId = btnId;
		mBtnIconResId = btnIconResId;
		mTailed = tailed;
		mExtendData = extendData;
		mIsEnable = isEnable;
	}

	public SlideMenuItem() {
		// Passes ten arguments, so this resolves to the ten-argument constructor below, not the
		// twelve-argument one.
		this(OBU_SM_ITEM_TYPE_NORMAL, 0, 0, 0, null, null, 0, 0, null, null);
	}

	public SlideMenuItem(int id, String title) {
		this(OBU_SM_ITEM_TYPE_NORMAL, id, 0, 0, title, null, 0, 0, null, null);
	}

	/**
	 * A String third argument picks this overload over the Object extendData one, so a String
	 * payload must be cast to Object to reach the other.
	 */
	public SlideMenuItem(int id, String title, String tailed) {
		this(OBU_SM_ITEM_TYPE_NORMAL, id, 0, 0, title, null, 0, 0, tailed, null);
	}

	public SlideMenuItem(int id, String title, String tailed, boolean isGray) {
		// Gray puts the text in the tailed field; otherwise it goes to the subtitle and tailed
		// stays null.
		this(OBU_SM_ITEM_TYPE_NORMAL, id, 0, 0, title, (isGray ? null : tailed), 0, 0, (isGray ? tailed : null), null);
	}

	public SlideMenuItem(int id, String title, int btnId, int btnIconResId) {
		this(OBU_SM_ITEM_TYPE_NORMAL, id, 0, 0, title, null, btnId, btnIconResId, null, null);
	}

	public SlideMenuItem(int id, int iconResId, String title) {
		// The selected icon is 0, so only iconResId is set.
		this(OBU_SM_ITEM_TYPE_NORMAL, id, iconResId, 0, title, null, 0, 0, null, null);
	}

	public SlideMenuItem(int id, String iconUrl, int iconResId, String title) {
		// Items built this way are enabled.
		this(id, iconUrl, iconResId, title, true);
	}

	public SlideMenuItem(int id, String iconUrl, int iconResId, String title, boolean isEbnable) {
		// Only this path and its enabled shorthand keep a caller's icon URL; every other
		// constructor sets it to "".
		this(OBU_SM_ITEM_TYPE_NORMAL, id, iconResId, iconUrl, 0, title, null, 0, 0, null, null, isEbnable);
	}

	public SlideMenuItem(int id, int iconResId, String title, String tailed) {
		// The selected icon id stays 0 and the subtitle null.
		this(OBU_SM_ITEM_TYPE_NORMAL, id, iconResId, 0, title, null, 0, 0, tailed, null);
	}

	public SlideMenuItem(int id, int iconResId, String title, int btnId, int btnIconResId) {
		// Resolves to the ten-argument form, with iconResId as icon and 0 as selected icon.
		this(OBU_SM_ITEM_TYPE_NORMAL, id, iconResId, 0, title, null, btnId, btnIconResId, null, null);
	}

	public SlideMenuItem(int id, String title, Object extendData) {
		this(OBU_SM_ITEM_TYPE_NORMAL, id, 0, 0, title, null, 0, 0, null, extendData);
	}

	public SlideMenuItem(int id, String title, String tailed, Object extendData) {
		this(OBU_SM_ITEM_TYPE_NORMAL, id, 0, 0, title, null, 0, 0, tailed, extendData);
	}

	public SlideMenuItem(int id, String title, Object extendData, int btnId, int btnIconId) {
		// Argument order differs from the ten-argument form: the payload comes before the button
		// ids here.
		this(OBU_SM_ITEM_TYPE_NORMAL, id, 0, 0, title, null, btnId, btnIconId, null, extendData);
	}

	public SlideMenuItem(int itemType, int id, int iconResId, int iconSelectedResId, String title) {
		// Only this family lets callers choose the item type and selected icon.
		this(itemType, id, iconResId, iconSelectedResId, title, null, 0, 0, null, null);
	}

	public SlideMenuItem(int itemType, int id, int iconResId, int iconSelectedResId, String title, String tailed) {
		this(itemType, id, iconResId, iconSelectedResId, title, null, 0, 0, tailed, null);
	}

	public SlideMenuItem(int itemType, int id, int iconResId, int iconSelectedResId, String title, int btnId, int btnIconResId) {
		this(itemType, id, iconResId, iconSelectedResId, title, null, btnId, btnIconResId, null, null);
	}

	public SlideMenuItem(int itemType, int id, int iconResId, int iconSelectedResId, String title, Object extendData) {
		this(itemType, id, iconResId, iconSelectedResId, title, null, 0, 0, null, extendData);
	}

	public SlideMenuItem(int itemType, int id, int iconResId, int iconSelectedResId, String title, String subtitle, int btnId, int btnIconResId, String tailed, Object extendData) {
		// Fills the icon URL with "" and enables the item before handing off to the main
		// constructor.
		this(itemType, id, iconResId, "", iconSelectedResId, title, subtitle, btnId, btnIconResId, tailed, extendData, true);
	}
}
