/*
 * Runs an activity that keeps two copies of one slide menu in step: one inside the pull-out left
 * drawer and one in a fixed left pane. initControl creates both menu fragments with the same
 * listeners. Each is swapped into its drawer container when that container is created, and setup
 * runs once both menus report ready. Every add, remove, sort and expand call goes to both menus,
 * while selection state is read from and written to the left menu only. Row taps reach the
 * subclass's onSlideMenuItemClick and then processDelaySlideMenuClick through a shared Handler,
 * and orientation changes decide whether the fixed pane is shown.
 */
package com.lanmetro.base.ui.activity.drawertoolbar;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmetro.base.ui.R;
import com.lanmetro.base.ui.activity.fragment.QBU_SlideMenuFragment;
import com.lanmetro.base.ui.activity.fragment.slidemenudata.SlideMenuFourSplitItem;
import com.lanmetro.base.ui.activity.fragment.slidemenudata.SlideMenuGroupItemInfo;
import com.lanmetro.base.ui.activity.fragment.slidemenudata.SlideMenuItem;
import com.lanmetro.base.ui.activity.fragment.slidemenudata.SlideMenuItemInfo;
import com.lanmetro.common.library.util.QCL_ScreenUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public abstract class QBU_MainFrameWithSlideMenu extends QBU_DrawerWithFixLeftRight {

    /**
     * Offset subtracted from every standard item id below, so changing it shifts all six ids
     * together.
     */
    public final static int QBU_SM_ITEM_BASE_ID = 0x0000;
    /**
     * Ids of the built-in menu entries, all negative and one apart; they must stay distinct
     * because addStandardSlideMenuItem uses them as switch case labels.
     */
    public final static int QBU_SM_ITEM_MANAGE_SHARED_LINK = -0x3E8 - QBU_SM_ITEM_BASE_ID;
    public final static int QBU_SM_ITEM_BACKGROUND_TASK = -0x3E9 - QBU_SM_ITEM_BASE_ID;
    public final static int QBU_SM_ITEM_DOWNLOAD_FOLDER = -0x3EA - QBU_SM_ITEM_BASE_ID;
    public final static int QBU_SM_ITEM_SETTINGS = -0x3EB - QBU_SM_ITEM_BASE_ID;
    public final static int QBU_SM_ITEM_ABOUT = -0x3EC - QBU_SM_ITEM_BASE_ID;
    public final static int QBU_SM_ITEM_LOGOUT =  -0x3ED - QBU_SM_ITEM_BASE_ID;

    /**
     * Menu in the pull-out left drawer; it holds the selection and the group count that the rest
     * of the class reads.
     */
    protected QBU_SlideMenuFragment mLeftSlideMenuFragment = null;
    /**
     * Menu in the fixed left pane; it receives every structural change mirrored from the left
     * menu, but on selection changes it is only redrawn.
     */
    protected QBU_SlideMenuFragment mFixLeftSlideMenuFragment = null;

    /**
     * Subclass returns true to allow the fixed pane to be shown or hidden whatever the screen
     * size.
     */
    protected abstract boolean enableSlideMenuManualControl();

    /**
     * When this is false, showFixLeftDrawer does nothing and returns false, so the fixed pane is
     * never shown by this class.
     */
    protected boolean canControlFixedSlideMenu() {
        return ( enableSlideMenuManualControl() ? true:isDeviceLargeScreen() );
    }

    /**
     * Background resources handed to both menu fragments when they are created.
     */
    protected abstract int getItemBackgroundResId();
    protected abstract int getItemSelectedBackgroundResId();

    /**
     * Asked once for each standard id during setup; true adds that entry to the menu.
     */
    protected abstract boolean isSlideMenuGroupItemSupported(int groupItemId);

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The base class handles the change first, then the fixed pane and drawer toggle are
        // re-evaluated for the new orientation.
        screenOrientation();
    }
    @Override
    protected boolean initControl() {
        // Both fragments get the same backgrounds and the same three listeners, so a tap in either
        // menu runs the same code. A null instance shows a toast, finishes the activity and
        // returns false; each created fragment is queued with addFragmentToWaitingInitialList.
        if( super.initControl() ) {

            mLeftSlideMenuFragment = QBU_SlideMenuFragment.getInstance(this, getItemBackgroundResId(), getItemSelectedBackgroundResId(),
                    mOnSlideMenuItemClickListener, mOnToggleGroupClickListener,
                    mOnSlideMenuItemButtonClickListener);
            if( mLeftSlideMenuFragment == null ) {
                showToast("Fail to create left slide menu fragment !!");
                finish();
                return false;
            } else {
                addFragmentToWaitingInitialList(mLeftSlideMenuFragment);
            }
            mFixLeftSlideMenuFragment = QBU_SlideMenuFragment.getInstance(this, getItemBackgroundResId(), getItemSelectedBackgroundResId(),
                    mOnSlideMenuItemClickListener, mOnToggleGroupClickListener,
                    mOnSlideMenuItemButtonClickListener );
            if( mFixLeftSlideMenuFragment == null ) {
                showToast("Fail to create fix-left slide menu fragment");
                finish();
                return false;
            } else {
                addFragmentToWaitingInitialList(mFixLeftSlideMenuFragment);
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onFragmentActivityCreated(Fragment fragment, Bundle savedInstanceState) {

        // When a menu fragment's creation leaves both menus ready, setup runs, and the activity
        // finishes if setup fails. On success, and for any other fragment, the base class handles
        // the event; a newly created drawer container then gets its matching menu fragment swapped
        // in.
        if( (fragment == mLeftSlideMenuFragment || fragment == mFixLeftSlideMenuFragment) && isSlideMenuFragmentReady() && !onSlideMenuFragmentReady() ) {
            showToast("Fail to call onSlideMenuFragmentReady !!");
            finish();
        } else {
            super.onFragmentActivityCreated(fragment, savedInstanceState);

            if( fragment == mLeftDrawerFragment ) {
                replaceFragmentToLeftDrawer(mLeftSlideMenuFragment);
            } else if( fragment == mFixLeftDrawerFragment ) {
                replaceFragmentToFixLeftDrawer(mFixLeftSlideMenuFragment);
            }
        }
    }


    /**
     * Up-icon setting saved when dimmed mode turns on, so the three-argument overload can restore
     * it when the mode turns off.
     */
    private boolean mPrevShowHomeAsUpIcon = false;
    @Override
    public boolean enableSystemBarDimmedMode(boolean enabled) {
        // Acts only on a real change of state. Turning the mode on hides the fixed pane; turning
        // it off re-shows the pane in landscape when pinning is on. The saved up-icon value is
        // written before the base call, so it changes even if the base class refuses and false is
        // returned.
        if( isSystemBarDimmedModeEnabled() != enabled ) {

            if( enabled ) {
                mPrevShowHomeAsUpIcon = mShowHomeAsUpIcon;
            }
            if( !super.enableSystemBarDimmedMode(enabled) ) {
                return false;
            }

            if( enabled ) {
                if( isFixLeftDrawerVisible() ) {
                    showFixLeftDrawer(false);
                }
            } else if( QCL_ScreenUtil.isLandscapeMode(this) && willFixSlideMenuDisplayOnLandscapeMode() ) {
                showFixLeftDrawer(true);
            }
        }
        return true;
    }
    /**
     * Ties drawer locking to the mode: the same value is passed as enabled and as
     * autoCloseLeftDrawer.
     */
    public boolean enableSystemBarDimmedMode(boolean enabled, boolean showHomeAsUpIcon) {

        if( isSystemBarDimmedModeEnabled() == enabled ) {
            return true;
        }

        return enableSystemBarDimmedMode(enabled, enabled, showHomeAsUpIcon);
    }
    /**
     * Switches the mode first, then passes autoCloseLeftDrawer to lockLeftDrawerClosed. On enable,
     * the up icon is set as asked and the drawer toggle is removed when autoclose is set. On
     * disable, the saved up icon is restored and the toggle is shown only while the fixed pane is
     * hidden.
     */
    public boolean enableSystemBarDimmedMode(boolean enabled, boolean autoCloseLeftDrawer, boolean showHomeAsUpIcon) {
        if( isSystemBarDimmedModeEnabled() == enabled ) {
            return true;
        }
        else if( !enableSystemBarDimmedMode(enabled) ) {
            return false;
        }
        lockLeftDrawerClosed(autoCloseLeftDrawer);

        if( enabled ) {
            setActionBarDisplayHomeAsUpEnabled(showHomeAsUpIcon);

            if( autoCloseLeftDrawer ) {
                setActionBarDisplayHomeAsDrawerToggleEnabled(false);
            }
        } else { // disabled
            setActionBarDisplayHomeAsUpEnabled(mPrevShowHomeAsUpIcon);
            setActionBarDisplayHomeAsDrawerToggleEnabled(!isFixLeftDrawerVisible());
        }
        return true;
    }
    

    @Override
    public boolean showFixLeftDrawer(boolean show) {
        // The drawer toggle is shown only while the fixed pane is hidden.
        if( canControlFixedSlideMenu() ) {
            setActionBarDisplayHomeAsDrawerToggleEnabled(!show);

            // -1 means no transition. A scroll position is captured only when visibility really
            // flips, and it is read from the menu about to be hidden.
            int firstVisiblePosition = -1;
            if( isFixLeftDrawerVisible() != show ) {
                if( show ) {
                    firstVisiblePosition = mLeftSlideMenuFragment.getSlideMenuFirstVisiblePosition();
                } else {
                    firstVisiblePosition = mFixLeftSlideMenuFragment.getSlideMenuFirstVisiblePosition();
                }
            }

            boolean rtnVal = super.showFixLeftDrawer(show);

            // The menu that has just become visible gets two scroll requests, first to its last
            // item and then to the saved position. For example, if the left menu's first visible
            // row was 5, the fixed menu scrolls to its last item and then to 5.
            if( firstVisiblePosition != -1 ) {
                if( show ) {
                    mFixLeftSlideMenuFragment.smoothSlideMenuScrollToPosition(mFixLeftSlideMenuFragment.getSlideMenuItemCount()-1);
                    mFixLeftSlideMenuFragment.smoothSlideMenuScrollToPosition(firstVisiblePosition);
                } else {
                    mLeftSlideMenuFragment.smoothSlideMenuScrollToPosition(mLeftSlideMenuFragment.getSlideMenuItemCount()-1);
                    mLeftSlideMenuFragment.smoothSlideMenuScrollToPosition(firstVisiblePosition);
                }
            }
            return rtnVal;
        }
        return false;
    }
           
    /**
     * Runs when both menus are ready. Padding is added for a translucent status bar, and the
     * standard entries are appended. Refresh mode is then applied with the value stored earlier,
     * because enableSlideMenuRefreshMode reaches the fragments only once they are ready.
     */
    private boolean onSlideMenuFragmentReady() {

        if( QCL_ScreenUtil.isStatusBarTranslucentEnabled(this) ) {

            /// Adjust slide menu list by actual status bar height
            QCL_ScreenUtil.addPaddingForStatusBarHeight(this, mLeftSlideMenuFragment.getFragmentView(), true);
            QCL_ScreenUtil.addPaddingForStatusBarHeight(this, mFixLeftSlideMenuFragment.getFragmentView(), true);
        }

        addStandardSlideMenuItems();

        enableSlideMenuRefreshMode(isSlideMenuRefreshModeEnabled());

        /// set action mode which can have relayoutable view instead of system original actionbar/actionbar view
        if( canControlFixedSlideMenu() ) {
            enableRelayoutActionMode(true);
            if( willFixSlideMenuDisplayOnLandscapeMode() ) {
                showFixLeftDrawer(true);
            }
        }

        // hide the app icon home button on the action bar
        if( mActionBar != null ) {
            mActionBar.setDisplayShowHomeEnabled(false);
        }

        // show the drawer toggle at the upper-left corner so the left slide menu can be opened from it
        setActionBarDisplayHomeAsDrawerToggleEnabled(true);
        // In portrait this hides the fixed pane that was just shown and resets the toggle to
        // match.
        screenOrientation();

        return true;
    }

    /**
     * Both menus must exist and report ready; this gates setup, the landscape re-layout and the
     * wiring of refresh mode.
     */
    private boolean isSlideMenuFragmentReady() {
        return ( mLeftSlideMenuFragment != null && mFixLeftSlideMenuFragment != null &&
                mLeftSlideMenuFragment.isReady() && mFixLeftSlideMenuFragment.isReady() );
    }

    /**
     * Redraws both menus.
     */
    public void redrawSlideMenuItems() {

        mLeftSlideMenuFragment.redrawSlideMenuItems();
        mFixLeftSlideMenuFragment.redrawSlideMenuItems();
    }

    /**
     * Selection queries read only the left menu.
     */
    public SlideMenuItem getSlideMenuItemSelected() {
        return mLeftSlideMenuFragment.getSlideMenuItemSelected();
    }

    public SlideMenuItem getSlideMenuItemFromId(int itemId) {
        return mLeftSlideMenuFragment.getSlideMenuItemFromId(itemId);
    }

    /**
     * The selection is set in the left menu only; the fixed menu is just redrawn.
     */
    public void setSlideMenuItemSelected(int itemId) {

        mLeftSlideMenuFragment.setSlideMenuItemSelected(itemId);
        mFixLeftSlideMenuFragment.redrawSlideMenuItems();
    }

    public void clearSlideMenuItemSelected() {
        mLeftSlideMenuFragment.clearSlideMenuItemSelected();
        mFixLeftSlideMenuFragment.redrawSlideMenuItems();
    }

    /**
     * Sets the icon, title and subtitle in both drawer container views; a non-positive resId or a
     * null string leaves that part unchanged.
     */
    public void setAccountInfo(int resId, String title, String subtitle) {

        setAccountIconResId(resId);
        setAccountTitleInfo(title);
        setAccountSubtitleInfo(subtitle);
    }

    /**
     * Looks the view up in each drawer container and skips a container where it is missing.
     */
    public void setAccountIconResId(int resId) {
        if( resId > 0 ) {
            ImageView imageView = (ImageView)mLeftDrawerFragment.getFragmentView().findViewById(R.id.qbu_iv_account_icon);
            if( imageView != null ) {
                imageView.setImageResource(resId);
            }

            imageView = (ImageView)mFixLeftDrawerFragment.getFragmentView().findViewById(R.id.qbu_iv_account_icon);
            if( imageView != null ) {
                imageView.setImageResource(resId);
            }
        }
    }

    /**
     * A null title is ignored, but an empty string is still set.
     */
    public void setAccountTitleInfo(String strTitle) {

        if( strTitle != null ) {
            TextView textView = (TextView)mLeftDrawerFragment.getFragmentView().findViewById(R.id.qbu_tv_account_title);
            if( textView != null ) {
                textView.setText(strTitle);
            }

            textView = (TextView)mFixLeftDrawerFragment.getFragmentView().findViewById(R.id.qbu_tv_account_title);
            if( textView != null ) {
                textView.setText(strTitle);
            }
        }
    }

    /**
     * Same rules as the title: null is skipped, and each container is updated if it has the view.
     */
    public void setAccountSubtitleInfo(String strSubtitle) {
        if( strSubtitle != null ) {

            TextView textView = (TextView)mLeftDrawerFragment.getFragmentView().findViewById(R.id.qbu_tv_account_subtitle);
            if( textView != null ) {
                textView.setText(strSubtitle);
            }

            textView = (TextView)mFixLeftDrawerFragment.getFragmentView().findViewById(R.id.qbu_tv_account_subtitle);
            if( textView != null ) {
                textView.setText(strSubtitle);
            }
        }
    }

    /**
     * Appends the group: the left menu's current group count is a valid insert index.
     */
    protected boolean addSlideMenuItem(SlideMenuItem groupItem, boolean selectable) {
        return insertSlideMenuItem(mLeftSlideMenuFragment.getSlideMenuGroupItemCount(), groupItem, selectable);
    }
    protected boolean addSlideMenuItem(SlideMenuItem groupItem, List<SlideMenuItem> childItemList, boolean selectable) {
        return insertSlideMenuItem(mLeftSlideMenuFragment.getSlideMenuGroupItemCount(), groupItem, childItemList, selectable);
    }

    protected boolean insertSlideMenuItem(int groupIndex, SlideMenuItem groupItem, boolean selectable) {
        return insertSlideMenuItem(groupIndex, groupItem, null, selectable);
    }
    /**
     * Rejects a null group or an index outside 0..count, where count itself means append. Children
     * are packed into rows: consecutive four-split items share a row of up to four, and any other
     * item gets its own row and closes a pending partial row. For example, children
     * F,F,N,F,F,F,F,F become [F,F], [N], [F,F,F,F], [F].
     */
    protected boolean insertSlideMenuItem(int groupIndex, SlideMenuItem groupItem, List<SlideMenuItem> childItemList, boolean selectable) {
        if( groupIndex < 0 || groupIndex > mLeftSlideMenuFragment.getSlideMenuGroupItemCount() || groupItem == null ) {
            return false;
        }

        SlideMenuFourSplitItem fourSplitItem = null;
        List<SlideMenuItemInfo> itemInfoList = null;
        if( childItemList != null && childItemList.size() > 0 ) {
            itemInfoList = new ArrayList<SlideMenuItemInfo>();

            for(int i = 0, c = childItemList.size();i < c;++i) {
                SlideMenuItem slideMenuItem = childItemList.get(i);
                // type 1: four-split item
                if( slideMenuItem.mItemType == SlideMenuItem.OBU_SM_ITEM_TYPE_FOUR_SPLIT ) {
                    if( fourSplitItem == null ) {
                        fourSplitItem = new SlideMenuFourSplitItem();
                    }
                    fourSplitItem.add(slideMenuItem);

                    // A row closes at four because the click listener maps taps in a row to
                    // indices 0..3.
                    if( fourSplitItem.itemCount() >= 4 ) {
                        itemInfoList.add(new SlideMenuItemInfo(1, fourSplitItem));
                        fourSplitItem = null;
                    }
                } else {
                    if( fourSplitItem != null ) {
                        itemInfoList.add(new SlideMenuItemInfo(1, fourSplitItem));
                        fourSplitItem = null;
                    }
                    itemInfoList.add(new SlideMenuItemInfo(slideMenuItem));
                }
            }
            if( fourSplitItem != null ) {
                // A final partial four-split row passes type 1 explicitly, like the rows above.
                itemInfoList.add(new SlideMenuItemInfo(1, fourSplitItem));
            }
        }

        // A group has children only if at least one row was built; a null or empty child list
        // gives a plain group with a null row list.
        final boolean hasChild = ( itemInfoList != null && itemInfoList.size() > 0 );
        SlideMenuGroupItemInfo groupItemInfo = new SlideMenuGroupItemInfo(hasChild, 0, groupItem, selectable);

        // The same group info and row list objects are passed to both menus.
        mLeftSlideMenuFragment.insertSlideMenuItem(groupIndex, groupItemInfo, itemInfoList);
        mFixLeftSlideMenuFragment.insertSlideMenuItem(groupIndex, groupItemInfo, itemInfoList);

        return true;
    }

    /**
     * Both menus are sorted with the same comparator so their group order stays matched.
     */
    protected void sortSlideMenuItem(Comparator<Object> comparator) {
        mLeftSlideMenuFragment.sortGroupItem(comparator);
        mFixLeftSlideMenuFragment.sortGroupItem(comparator);
    }

    /**
     * Removals are applied to both menus with the same id or index, which keeps their structure
     * matched.
     */
    protected void removeSlideMenuItemById(int itemId) {
        mLeftSlideMenuFragment.removeSlideMenuItemById(itemId);
        mFixLeftSlideMenuFragment.removeSlideMenuItemById(itemId);
    }

    protected void removeSlideMenuGroupItem(int groupIndex) {
        mLeftSlideMenuFragment.removeSlideMenuGroupItem(groupIndex);
        mFixLeftSlideMenuFragment.removeSlideMenuGroupItem(groupIndex);
    }

    protected void removeSlideMenuChildItem(int groupIndex, int childIndex) {
        mLeftSlideMenuFragment.removeSlideMenuChildItem(groupIndex, childIndex);
        mFixLeftSlideMenuFragment.removeSlideMenuChildItem(groupIndex, childIndex);
    }

    protected void removeAllSlideMenuItems() {
        mLeftSlideMenuFragment.removeAllSlideMenuItems();
        mFixLeftSlideMenuFragment.removeAllSlideMenuItems();
    }

    /**
     * Walks the six standard ids in this fixed order and appends each one the subclass supports
     * after any groups already present.
     */
    private void addStandardSlideMenuItems() {

        final int[] checkSlideMenuItemId = { QBU_SM_ITEM_MANAGE_SHARED_LINK, QBU_SM_ITEM_BACKGROUND_TASK, QBU_SM_ITEM_DOWNLOAD_FOLDER,
                QBU_SM_ITEM_SETTINGS, QBU_SM_ITEM_ABOUT, QBU_SM_ITEM_LOGOUT };

        for(int i = 0;i < checkSlideMenuItemId.length;++i) {
            if( isSlideMenuGroupItemSupported(checkSlideMenuItemId[i]) ) {
                addStandardSlideMenuItem(checkSlideMenuItemId[i]);
            }
        }
    }
    /**
     * Maps an id to its label string and adds it as a selectable group; an id outside the six
     * returns without adding anything.
     */
    private void addStandardSlideMenuItem(int itemId) {
        final int strId;
        switch(itemId) {
            case QBU_SM_ITEM_LOGOUT:
                strId = R.string.logout;
                break;

            case QBU_SM_ITEM_ABOUT:
                strId = R.string.about;
                break;

            case QBU_SM_ITEM_SETTINGS:
                strId = R.string.settings;
                break;

            case QBU_SM_ITEM_DOWNLOAD_FOLDER:
                strId = R.string.localFolder;
                break;

            case QBU_SM_ITEM_BACKGROUND_TASK:
                strId = R.string.str_background_task;
                break;

            case QBU_SM_ITEM_MANAGE_SHARED_LINK:
                strId = R.string.qbu_manage_shared_link;
                break;

            default:
                return;
        }

        SlideMenuItem slideMenuItem = new SlideMenuItem(itemId, getResources().getString(strId));
        addSlideMenuItem(slideMenuItem, true);
    }

    /**
     * Group count is read from the left menu.
     */
    public int getSlideMenuGroupItemCount() {
        return mLeftSlideMenuFragment.getSlideMenuGroupItemCount();
    }

    /**
     * Changes the left menu first; if that fails, the fixed menu is left untouched and false is
     * returned. False is also returned if the fixed menu fails.
     */
    public boolean expandSlideMenuGroupItem(int groupPosition, boolean expanded) {
        if( !mLeftSlideMenuFragment.expandSlideMenuGroupItem(groupPosition, expanded) ) {
            return false;
        }
        if( !mFixLeftSlideMenuFragment.expandSlideMenuGroupItem(groupPosition, expanded) ) {
            return false;
        }
        return true;
    }

    /**
     * The result for each group is ignored, so a failure on one group does not stop the rest.
     */
    public void expandAllSlideMenuGroupItem(boolean expanded) {
        final int c = getSlideMenuGroupItemCount();

        for(int i = 0;i < c;++i) {
            expandSlideMenuGroupItem(i, expanded);
        }
    }

    /**
     * Finds the tapped item from the view's tag. Groups and type-0 rows carry the item directly,
     * while four-split rows pick one of four items by view id; for example, qbu_tv_item_3 gives
     * index 2. A tap on any other view inside a four-split row is ignored.
     */
    private View.OnClickListener mOnSlideMenuItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SlideMenuItemInfo selectedItemInfo = (SlideMenuItemInfo) v.getTag();

            if( selectedItemInfo == null ) {
                return;
            }
            SlideMenuItem selectedMenuItem = null;
            int selectedIndex = 0; // default

            // type 0: single-level item
            if( selectedItemInfo instanceof SlideMenuGroupItemInfo || selectedItemInfo.getType() == 0 ) {
                selectedMenuItem = (SlideMenuItem) selectedItemInfo.getItemAttached();
            } else {
                int viewId = v.getId();

                if( viewId == R.id.qbu_tv_item_1 ) {
                    selectedIndex = 0;
                } else if( viewId == R.id.qbu_tv_item_2 ) {
                    selectedIndex = 1;
                } else if( viewId == R.id.qbu_tv_item_3 ) {
                    selectedIndex = 2;
                } else if( viewId == R.id.qbu_tv_item_4 ) {
                    selectedIndex = 3;
                } else {
                    return;
                }
                SlideMenuFourSplitItem fourSplitItem = (SlideMenuFourSplitItem)selectedItemInfo.getItemAttached();
                selectedMenuItem = fourSplitItem.get(selectedIndex);
            }
            // Tapping the item already selected, meaning the same row and the same index, does
            // nothing more. A group that can't be selected always fires the click without closing
            // the drawer or moving the selection. Otherwise the drawer closes, and the selection
            // moves only if onSlideMenuItemClick returns true.
            SlideMenuItemInfo itemInfoSelected = mLeftSlideMenuFragment.getSlideMenuItemInfoSelected();

            if( selectedItemInfo == null || selectedItemInfo != itemInfoSelected || itemInfoSelected.getIndexSelected() != selectedIndex ) {
                if( selectedItemInfo instanceof SlideMenuGroupItemInfo  && !((SlideMenuGroupItemInfo)selectedItemInfo).canBeSelected() ) {
                    // force to invoke click listener if this group item can't be selected
                    onSlideMenuItemClick(selectedMenuItem);
                } else {
                    if( isLeftDrawerOpened() ) {
                        openLeftDrawer(false);
                    }
                    if( onSlideMenuItemClick(selectedMenuItem) ) {
                        mLeftSlideMenuFragment.slideMenuItemSelectChanged(selectedItemInfo, selectedIndex);
                        mFixLeftSlideMenuFragment.redrawSlideMenuItems();
                    }
                }
            } else {
                return;
            }

            // One Handler is reused, and any earlier pending work is cancelled so only the latest
            // click is processed. This runs even when onSlideMenuItemClick returned false. With
            // pinning on in landscape the work is posted at once; otherwise it waits
            // QBU_SM_CLICKPROCESS_DELAY_TIME.
            if( mSlideMenuClickProcessDelay != null ) {
                mSlideMenuClickProcessDelay.removeCallbacksAndMessages(null);
            } else {
                mSlideMenuClickProcessDelay = new Handler();
            }
            final SlideMenuItem finalMenuItem = selectedMenuItem;
            if( mWillFixSlideMenuDisplayOnLandscapeMode && QCL_ScreenUtil.isLandscapeMode(QBU_MainFrameWithSlideMenu.this) ) {
                mSlideMenuClickProcessDelay.post(new Runnable() {
                    @Override
                    public void run() {
                        processDelaySlideMenuClick(finalMenuItem);
                    }
                });
            } else {
                mSlideMenuClickProcessDelay.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        processDelaySlideMenuClick(finalMenuItem);
                    }
                }, QBU_SM_CLICKPROCESS_DELAY_TIME);
            }
        }
    };

    /**
     * Delay in milliseconds before processDelaySlideMenuClick when the fixed pane is not pinned in
     * landscape.
     */
    public static final int QBU_SM_CLICKPROCESS_DELAY_TIME = 300;

    /**
     * Created on the first click, so it is bound to the looper of the thread that handled that
     * click.
     */
    private Handler mSlideMenuClickProcessDelay = null;

    /**
     * Handles a row's extra button: only group or type-0 rows are accepted, and the item's mBtnId
     * is passed on.
     */
    private View.OnClickListener mOnSlideMenuItemButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SlideMenuItemInfo itemInfo = (SlideMenuItemInfo) v.getTag();

            if( itemInfo == null || !(itemInfo instanceof SlideMenuGroupItemInfo || itemInfo.getType() == 0) ) {
                return;
            }
            SlideMenuItem slideMenuItem = (SlideMenuItem) itemInfo.getItemAttached();

            if( slideMenuItem != null ) {
                onSlideMenuItemButtonClick(slideMenuItem, slideMenuItem.mBtnId);
            }
        }
    };

    /**
     * Default ignores button clicks.
     */
    protected void onSlideMenuItemButtonClick(SlideMenuItem slideMenuItem, int btnResId) {
    }

    /**
     * Return true to accept the click; only then does the selection move to the item.
     */
    protected abstract boolean onSlideMenuItemClick(SlideMenuItem slideMenuItem);

    /**
     * Called through the Handler after a click, either at once or after the delay; empty by
     * default.
     */
    protected void processDelaySlideMenuClick(SlideMenuItem slideMenuItem) {
    }

    /**
     * Toggles the group in both menus using its position in the left menu. Groups without
     * children, and groups not found (negative position), are ignored.
     */
    private View.OnClickListener mOnToggleGroupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SlideMenuGroupItemInfo groupItem = (SlideMenuGroupItemInfo) v.getTag();
            if( groupItem.hasChild() ) {
                int groupPos = mLeftSlideMenuFragment.getSlideMenuGroupItemPosition(groupItem);

                if( groupPos >= 0 ) {
                    mLeftSlideMenuFragment.toggleExpandSlideMenuGroupItem(groupPos);
                    mFixLeftSlideMenuFragment.toggleExpandSlideMenuGroupItem(groupPos);
                }
            }
        }
    };

    /**
     * In dimmed mode only the toggle changes: it is shown unless the left drawer is locked closed.
     * Otherwise the fixed pane is shown in landscape when pinning is on and hidden in every other
     * case, and the toggle is shown only while the pane is hidden.
     */
    protected void screenOrientation() {
        if( isSystemBarDimmedModeEnabled() ) {
            setActionBarDisplayHomeAsDrawerToggleEnabled(!isLeftDrawerClosedLocked());
        } else {
            if( canControlFixedSlideMenu() ) {
                showFixLeftDrawer(willFixSlideMenuDisplayOnLandscapeMode() && QCL_ScreenUtil.isLandscapeMode(this));
            }
            setActionBarDisplayHomeAsDrawerToggleEnabled(!isFixLeftDrawerVisible());
        }
    }

    /**
     * Defaults to true, so landscape shows the fixed pane unless a subclass turns this off.
     */
    private boolean mWillFixSlideMenuDisplayOnLandscapeMode = true;
    public boolean willFixSlideMenuDisplayOnLandscapeMode() {
        return mWillFixSlideMenuDisplayOnLandscapeMode;
    }

    /**
     * The flag is stored at once, but the layout is re-run only in landscape with ready menus;
     * other cases pick it up at the next orientation change or at setup.
     */
    public void displayFixSlideMenuOnLandscapeMode(boolean set) {
        mWillFixSlideMenuDisplayOnLandscapeMode = set;

        if( isSlideMenuFragmentReady() && QCL_ScreenUtil.isLandscapeMode(this)) {
            screenOrientation();
        }
    }

    /**
     * Stored even before the menus are ready; setup applies it to the fragments later.
     */
    private boolean mIsSlideMenuRefreshModeEnabled = false;
    public boolean isSlideMenuRefreshModeEnabled() {
        return mIsSlideMenuRefreshModeEnabled;
    }
    public void enableSlideMenuRefreshMode(boolean enable) {
        mIsSlideMenuRefreshModeEnabled = enable;

        if( isSlideMenuFragmentReady() ) {
            mLeftSlideMenuFragment.enableSlideMenuRefresh(enable, mOnSwipeRefresh);
            mFixLeftSlideMenuFragment.enableSlideMenuRefresh(enable, mOnSwipeRefresh);
        }
    }

    /**
     * Ignored unless refresh mode is on; drives the spinner in both menus together.
     */
    public void startSlideMenuRefreshAnimation(boolean enable) {
        if( isSlideMenuRefreshModeEnabled() ) {
            mLeftSlideMenuFragment.startSlideMenuRefreshAnimation(enable);
            mFixLeftSlideMenuFragment.startSlideMenuRefreshAnimation(enable);
        }
    }

    /**
     * A pull in either menu starts both spinners and asks the subclass to refresh; nothing here
     * stops them, only a call to startSlideMenuRefreshAnimation(false) does.
     */
    private SwipeRefreshLayout.OnRefreshListener mOnSwipeRefresh = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            startSlideMenuRefreshAnimation(true);
            QBU_MainFrameWithSlideMenu.this.onAskToRefreshSlideMenuContent();
        }
    };

    /**
     * Empty by default; override to reload the menu content.
     */
    protected void onAskToRefreshSlideMenuContent() {}
}
