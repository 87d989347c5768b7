/*
 * Shows a two-level expandable slide menu in which each group may have a list of children, and
 * each child holds either one menu item or a split row whose first four entries appear side by
 * side. getInstance stores the context, row backgrounds and three click listeners, and init then
 * attaches the inner adapter to the expandable list view found in the fragment's container. The
 * public methods insert, remove, sort, expand and look up entries by calling the adapter, then
 * refresh the list through notifyDataSetChanged. Selection is kept as one item-info reference plus
 * an index inside it, and the adapter reads that state to pick backgrounds and icons each time it
 * builds a row.
 */
package com.lanmetro.base.ui.activity.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmetro.base.ui.R;
import com.lanmetro.base.ui.activity.fragment.slidemenudata.SlideMenuFourSplitItem;
import com.lanmetro.base.ui.activity.fragment.slidemenudata.SlideMenuGroupItemInfo;
import com.lanmetro.base.ui.activity.fragment.slidemenudata.SlideMenuItem;
import com.lanmetro.base.ui.activity.fragment.slidemenudata.SlideMenuItemInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * getInstance is the only shown place that sets the context, inflater, backgrounds and listeners
 * that the adapter reads, so an instance created any other way leaves them null or zero.
 */
public class QBU_SlideMenuFragment extends QBU_BaseFragment
{
    /**
     * Child rows use two view types so the list recycles normal rows and split rows in separate
     * pools; each type id must stay in the range 0 to count minus 1, as getChildTypeCount
     * requires.
     */
    private final static int OBU_SM_SUBITEM_TYPE_COUNT=2;
    private final static int OBU_SM_SUBITEM_TYPE_NORMAL=0;
    private final static int OBU_SM_SUBITEM_TYPE_FOUR_SPLIT=1;
    private Context mContext=null;
    private LayoutInflater mLayoutInflater=null;   
    /**
     * Drawable ids for an unselected row and a selected row; getInstance never leaves either at
     * zero or below.
     */
    private int mItemBackgroundResId=0;
    private int mItemSelectedBackgroundResId=0;
    /**
     * The item listener goes on every row and on each split text view, the toggle listener on the
     * expander icon and on group rows that cannot be selected, and the button listener on button
     * icons; each view carries its item info as a tag so a listener can tell which entry was
     * tapped.
     */
    private View.OnClickListener mOnSlideMenuItemClickListener=null;
    private View.OnClickListener mOnToggleGroupClickListener=null;
    private View.OnClickListener mOnSlideMenuItemButtonClickListener=null;
    private ViewGroup mSlideMenuView=null;
    private ExpandableListView mSlideMenuExpandableListView=null;
    private SlideMenuExpandableListAdapter mSlideMenuExpandableListAdapter=null;
    /**
     * Holds the item info currently selected, or null. Its index selected is 0 for a normal item
     * and the slot number for a split row, and slideMenuItemSelectChanged resets the previous
     * holder to -1 so that only one info draws as selected.
     */
    private SlideMenuItemInfo mSlideMenuItemInfoSelected=null;
    /**
     * Returns null when context is null. A background id of zero or below falls back to the
     * library selector, so passing 0 and 0 gives qbu_list_selector_slide_menu and
     * qbu_list_selector_slide_menu_selected.
     */
    public static QBU_SlideMenuFragment getInstance(Context context, int obuItemBackgroundResId, int obuItemSelectedBackgroundResId, View.OnClickListener onSlideMenuItemClickListener, View.OnClickListener onToggleGroupClickListener, View.OnClickListener onSlideMenuItemButtonClickListener)
    {
        if(context==null)
        {
            return null;
        }
        else
        {
            QBU_SlideMenuFragment obuSlideMenuFragment=new QBU_SlideMenuFragment();
            obuSlideMenuFragment.mContext=context;
            obuSlideMenuFragment.mLayoutInflater=LayoutInflater.from(context);
            obuSlideMenuFragment.mItemBackgroundResId=obuItemBackgroundResId<=0?R.drawable.qbu_list_selector_slide_menu:obuItemBackgroundResId;
            obuSlideMenuFragment.mItemSelectedBackgroundResId=obuItemSelectedBackgroundResId<=0?R.drawable.qbu_list_selector_slide_menu_selected:obuItemSelectedBackgroundResId;
            obuSlideMenuFragment.mOnSlideMenuItemClickListener=onSlideMenuItemClickListener;
            obuSlideMenuFragment.mOnToggleGroupClickListener=onToggleGroupClickListener;
            obuSlideMenuFragment.mOnSlideMenuItemButtonClickListener=onSlideMenuItemButtonClickListener;
            return obuSlideMenuFragment;
        }
    }
    @Override
    protected int getIdFragmentContentLayout()
    {
        return R.layout.qbu_slide_menu_container;
    }
    @Override
    protected boolean hasFragmentOptionsMenu()
    {
        return false;
    }
    @Override
    protected boolean init(ViewGroup viewContainer)
    {
        // The container is kept so the refresh methods can find the swipe layout in it later; the
        // method returns false when it is null or lacks the list view.
        mSlideMenuView=viewContainer;
        if(mSlideMenuView==null)
        {
            return false;
        }
        else
        {
            mSlideMenuExpandableListView=(ExpandableListView)mSlideMenuView.findViewById(R.id.qbu_elv_expandable_list_view);
            if(mSlideMenuExpandableListView==null)
            {
                return false;
            }
            else
            {
                // A new adapter starts with empty lists, so every init begins with an empty menu
                // and entries have to be inserted again.
                mSlideMenuExpandableListAdapter=new SlideMenuExpandableListAdapter();
                mSlideMenuExpandableListView.setAdapter(mSlideMenuExpandableListAdapter);
                // The list view's own choice tracking is turned off because selection is held in
                // mSlideMenuItemInfoSelected and drawn through row backgrounds.
                mSlideMenuExpandableListView.setChoiceMode(ListView.CHOICE_MODE_NONE);
                // Lets focusable views inside rows, such as the button icons, take focus instead
                // of the whole row.
                mSlideMenuExpandableListView.setItemsCanFocus(true);
                mSlideMenuExpandableListView.setOnItemSelectedListener(itemListOnItemSelected);
            }
            return true;
        }
    }
    @Override
    protected void deinit()
    {
        // Only the view references are dropped here; mSlideMenuItemInfoSelected and the listeners
        // are kept until onDestroy.
        mSlideMenuView=null;
        mSlideMenuExpandableListView=null;
        mSlideMenuExpandableListAdapter=null;
    }
    @Override
    public String getActionBarTitleString()
    {
        return null;
    }
    @Override
    public String getActionBarSubtitleString()
    {
        return null;
    }
    @Override
    protected void doConfigurationChanged(Configuration newConfig)
    {
    }
    @Override
    protected void doCreateOptionsMenu(Menu menu, MenuInflater menuInflater)
    {
    }
    @Override
    protected void doPrepareOptionsMenu(Menu menu)
    {
    }
    @Override
    protected boolean doOptionsItemSelected(MenuItem item)
    {
        return false;
    }
    @Override
    public boolean processBackPressed()
    {
        return false;
    }
    public int getSlideMenuItemCount()
    {
        // ExpandableListView.getCount counts flat rows, so children of collapsed groups are left
        // out; use getSlideMenuGroupItemCount for the number of groups.
        return mSlideMenuExpandableListView==null?0:mSlideMenuExpandableListView.getCount();
    }
    public int getSlideMenuGroupItemCount()
    {
        return mSlideMenuExpandableListAdapter==null?0:mSlideMenuExpandableListAdapter.getGroupCount();
    }
    public int getSlideMenuFirstVisiblePosition()
    {
        // Returns -1 when the list view is absent, a value no real position can take.
        return mSlideMenuExpandableListView==null?-1:mSlideMenuExpandableListView.getFirstVisiblePosition();
    }
    public void smoothSlideMenuScrollToPosition(int position)
    {
        if(mSlideMenuExpandableListView!=null)
        {
            mSlideMenuExpandableListView.smoothScrollToPosition(position);
        }
    }
    public void redrawSlideMenuItems()
    {
        if(mSlideMenuExpandableListAdapter!=null)
        {
            mSlideMenuExpandableListAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Fails when the adapter is absent or groupItemIndex lies outside 0 to group count. When the
     * new group is the only one, the list view is made visible again, because removing the last
     * group or calling removeAllSlideMenuItems sets it to GONE.
     */
    public boolean insertSlideMenuItem(int groupItemIndex, SlideMenuGroupItemInfo groupItemInfo, List<SlideMenuItemInfo> childItemInfoList)
    {
        if(mSlideMenuExpandableListAdapter==null)
        {
            return false;
        }
        else
        {
            if(mSlideMenuExpandableListAdapter.insertGroupChildItem(groupItemIndex, groupItemInfo, childItemInfoList)==false)
            {
                return false;
            }
            else
            {
                if(mSlideMenuExpandableListAdapter.getGroupCount()==1)
                {
                    mSlideMenuExpandableListView.setVisibility(View.VISIBLE);
                }
                return true;
            }
        }
    }
    /**
     * The comparator is given SlideMenuGroupItemInfo objects; each group's children move with it.
     */
    public void sortGroupItem(Comparator<Object> comparator)
    {
        if(mSlideMenuExpandableListAdapter!=null)
        {
            mSlideMenuExpandableListAdapter.sortGroupItem(comparator);
        }
    }
    /**
     * Searches groups in order, checking each group's own item and then its children, and acts on
     * the first match only. A matching group is removed along with all its children. In a split
     * row only the matching slot goes while other slots remain, so a row holding ids 5 and 6 keeps
     * 5 when id 6 is removed. A row holding only id 6 is removed as a whole child, and if it was
     * the group's last child the group stays with no children.
     */
    public void removeSlideMenuItemById(int id)
    {
        if(mSlideMenuExpandableListAdapter==null)
        {
            return;
        }
        else
        {
            int groupItemCount=mSlideMenuExpandableListAdapter.getGroupCount(), childItemCount;
            SlideMenuItemInfo groupItemInfo, childItemInfo;
            SlideMenuFourSplitItem slideMenuFourSplitItem=null;
            SlideMenuItem groupSlideMenuItem, childSlideMenuItem;
            for(int indexGroup=0; indexGroup<groupItemCount; indexGroup++)
            {
                groupItemInfo=(SlideMenuItemInfo)mSlideMenuExpandableListAdapter.getGroup(indexGroup);
                // Group infos are expected to carry a SlideMenuItem; any other attached object
                // makes this cast throw.
                groupSlideMenuItem=(SlideMenuItem)groupItemInfo.getItemAttached();
                if(groupSlideMenuItem!=null&&groupSlideMenuItem.mId==id)
                {
                    removeSlideMenuGroupItem(indexGroup);
                    return;
                }
                else
                {
                    childItemCount=mSlideMenuExpandableListAdapter.getChildrenCount(indexGroup);
                    for(int indexChild=0; indexChild<childItemCount; indexChild++)
                    {
                        childItemInfo=(SlideMenuItemInfo)mSlideMenuExpandableListAdapter.getChild(indexGroup, indexChild);
                        if(childItemInfo.getItemAttached()!=null)
                        {
                            if(childItemInfo.getItemAttached() instanceof SlideMenuItem)
                            {
                                childSlideMenuItem=(SlideMenuItem)childItemInfo.getItemAttached();
                                if(childSlideMenuItem.mId==id)
                                {
                                    mSlideMenuExpandableListAdapter.removeChildItem(indexGroup, indexChild);
                                    redrawSlideMenuItems();
                                    return;
                                }
                            }
                            else if(childItemInfo.getItemAttached() instanceof SlideMenuFourSplitItem)
                            {
                                slideMenuFourSplitItem=(SlideMenuFourSplitItem)childItemInfo.getItemAttached();
                                for(int indexSplit=0; indexSplit<slideMenuFourSplitItem.itemCount(); indexSplit++)
                                {
                                    if(((childSlideMenuItem=slideMenuFourSplitItem.get(indexSplit))!=null)&&(childSlideMenuItem.mId==id))
                                    {
                                        // Keeping a split row that still has other slots preserves
                                        // its place in the group.
                                        if(slideMenuFourSplitItem.itemCount()>1)
                                        {
                                            slideMenuFourSplitItem.remove(indexSplit);
                                        }
                                        else
                                        {
                                            mSlideMenuExpandableListAdapter.removeChildItem(indexGroup, indexChild);
                                        }
                                        redrawSlideMenuItems();
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * An index out of range is ignored by the adapter, but the redraw-or-hide step still runs.
     * When no groups remain, the list is hidden rather than redrawn.
     */
    public void removeSlideMenuGroupItem(int groupItemIndex)
    {
        if(mSlideMenuExpandableListAdapter!=null)
        {
            mSlideMenuExpandableListAdapter.removeGroupItem(groupItemIndex);
            if(mSlideMenuExpandableListAdapter.getGroupCount()>0)
            {
                redrawSlideMenuItems();
            }
            else
            {
                mSlideMenuExpandableListView.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Removing a group's only child leaves the group in place, marked as having no children, so
     * its expander disappears on redraw.
     */
    public void removeSlideMenuChildItem(int groupItemIndex, int childItemIndex)
    {
        if(mSlideMenuExpandableListAdapter!=null)
        {
            mSlideMenuExpandableListAdapter.removeChildItem(groupItemIndex, childItemIndex);
            redrawSlideMenuItems();
        }
    }
    /**
     * Hides the list and empties both adapter lists; the current selection reference is not
     * cleared here.
     */
    public void removeAllSlideMenuItems()
    {
        if(mSlideMenuExpandableListView!=null)
        {
            mSlideMenuExpandableListView.setVisibility(View.GONE);
        }
        if(mSlideMenuExpandableListAdapter!=null)
        {
            mSlideMenuExpandableListAdapter.removeAllGroupChildItem();
        }
    }
    public int getSlideMenuGroupItemPosition(SlideMenuGroupItemInfo groupItemInfo)
    {
        // Matches by reference, not by equals, and returns -1 when the adapter is absent or the
        // group is not found.
        return mSlideMenuExpandableListAdapter==null?-1:mSlideMenuExpandableListAdapter.getGroupPosition(groupItemInfo);
    }
    /**
     * Returns false for a missing or childless group and true otherwise, including when the group
     * was already in the requested state. It uses the adapter and list view directly, so init must
     * have succeeded first.
     */
    public boolean expandSlideMenuGroupItem(int groupItemIndex, boolean expand)
    {
        SlideMenuGroupItemInfo groupItemInfo=(SlideMenuGroupItemInfo)mSlideMenuExpandableListAdapter.getGroup(groupItemIndex);
        if(groupItemInfo==null||groupItemInfo.hasChild()==false)
        {
            return false;
        }
        else
        {
            if(mSlideMenuExpandableListView.isGroupExpanded(groupItemIndex)!=expand)
            {
                if(expand==true)
                {
                    mSlideMenuExpandableListView.expandGroup(groupItemIndex);
                }
                else
                {
                    mSlideMenuExpandableListView.collapseGroup(groupItemIndex);
                }
            }
            return true;
        }
    }
    /**
     * Groups without children are skipped, which matches setGroupExpandIcon hiding their expander.
     */
    public void toggleExpandSlideMenuGroupItem(int groupItemIndex)
    {
        SlideMenuGroupItemInfo groupItemInfo=(SlideMenuGroupItemInfo)mSlideMenuExpandableListAdapter.getGroup(groupItemIndex);
        if(groupItemInfo!=null&&groupItemInfo.hasChild())
        {
            boolean bExpanded=mSlideMenuExpandableListView.isGroupExpanded(groupItemIndex);
            if(bExpanded==true)
            {
                mSlideMenuExpandableListView.collapseGroup(groupItemIndex);
            }
            else
            {
                mSlideMenuExpandableListView.expandGroup(groupItemIndex);
            }
        }
    }
    public SlideMenuItemInfo getSlideMenuItemInfoSelected()
    {
        return mSlideMenuItemInfoSelected;
    }
    /**
     * Setting the index to -1 makes the row draw with the normal background and icon on the redraw
     * that follows.
     */
    public void clearSlideMenuItemSelected()
    {
        if(mSlideMenuItemInfoSelected!=null)
        {
            mSlideMenuItemInfoSelected.setIndexSelected(-1);
        }
        mSlideMenuItemInfoSelected=null;
        redrawSlideMenuItems();
    }
    /**
     * A normal item returns itself. A split row returns the slot at the stored index, so a row
     * selected at index 2 yields get(2).
     */
    public SlideMenuItem getSlideMenuItemSelected()
    {
        if(mSlideMenuItemInfoSelected==null)
        {
            return null;
        }
        else
        {
            Object mSMItemObject=mSlideMenuItemInfoSelected.getItemAttached();
            if(mSMItemObject instanceof SlideMenuItem)
            {
                return (SlideMenuItem)mSMItemObject;
            }
            else if(mSMItemObject instanceof SlideMenuFourSplitItem)
            {
                return ((SlideMenuFourSplitItem)mSMItemObject).get(mSlideMenuItemInfoSelected.getIndexSelected());
            }
            else
            {
                return null;
            }
        }
    }
    /**
     * Uses the same search order as removeSlideMenuItemById and returns null when no group, child
     * or split slot has the id. It reads the adapter directly, so it must not be called before
     * init.
     */
    public SlideMenuItem getSlideMenuItemFromId(int id)
    {
        int groupItemCount=mSlideMenuExpandableListAdapter.getGroupCount(), childItemCount;
        SlideMenuItemInfo groupItemInfo, childItemInfo;
        SlideMenuFourSplitItem slideMenuFourSplitItem;
        SlideMenuItem groupSlideMenuItem, childSlideMenuItem;
        for(int indexGroup=0; indexGroup<groupItemCount; indexGroup++)
        {
            groupItemInfo=(SlideMenuItemInfo)mSlideMenuExpandableListAdapter.getGroup(indexGroup);
            groupSlideMenuItem=groupItemInfo==null?null:(SlideMenuItem)groupItemInfo.getItemAttached();
            if(groupSlideMenuItem!=null&&groupSlideMenuItem.mId==id)
            {
                return groupSlideMenuItem;
            }
            else
            {
                childItemCount=mSlideMenuExpandableListAdapter.getChildrenCount(indexGroup);
                for(int indexChild=0; indexChild<childItemCount; indexChild++)
                {
                    childItemInfo=(SlideMenuItemInfo)mSlideMenuExpandableListAdapter.getChild(indexGroup, indexChild);
                    if(childItemInfo!=null&&childItemInfo.getItemAttached()!=null)
                    {
                        if(childItemInfo.getItemAttached() instanceof SlideMenuItem)
                        {
                            childSlideMenuItem=(SlideMenuItem)childItemInfo.getItemAttached();
                            if(childSlideMenuItem.mId==id)
                            {
                                return childSlideMenuItem;
                            }
                        }
                        else if(childItemInfo.getItemAttached() instanceof SlideMenuFourSplitItem)
                        {
                            slideMenuFourSplitItem=(SlideMenuFourSplitItem)childItemInfo.getItemAttached();
                            for(int indexSplit=0; indexSplit<slideMenuFourSplitItem.itemCount(); indexSplit++)
                            {
                                if(((childSlideMenuItem=slideMenuFourSplitItem.get(indexSplit))!=null)&&(childSlideMenuItem.mId==id))
                                {
                                    return childSlideMenuItem;
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }
    /**
     * Selects the first entry whose item has the id. A matching group is selected only when
     * canBeSelected is true; otherwise the search stops without changing the selection. Normal
     * children are selected with index 0 and split slots with their slot number. An unknown id
     * changes nothing.
     */
    public void setSlideMenuItemSelected(int id)
    {
        int groupItemCount=mSlideMenuExpandableListAdapter.getGroupCount(), childItemCount;
        SlideMenuItemInfo groupItemInfo, childItemInfo;
        SlideMenuFourSplitItem slideMenuFourSplitItem;
        SlideMenuItem groupSlideMenuItem, childSlideMenuItem;
        for(int indexGroup=0; indexGroup<groupItemCount; indexGroup++)
        {
            groupItemInfo=(SlideMenuItemInfo)mSlideMenuExpandableListAdapter.getGroup(indexGroup);
            groupSlideMenuItem=groupItemInfo==null?null:(SlideMenuItem)groupItemInfo.getItemAttached();
            if(groupSlideMenuItem!=null&&groupSlideMenuItem.mId==id)
            {
                if(((SlideMenuGroupItemInfo)groupItemInfo).canBeSelected()==true)
                {
                    slideMenuItemSelectChanged(groupItemInfo, 0);
                }
                return;
            }
            else
            {
                childItemCount=mSlideMenuExpandableListAdapter.getChildrenCount(indexGroup);
                for(int indexChild=0; indexChild<childItemCount; indexChild++)
                {
                    childItemInfo=(SlideMenuItemInfo)mSlideMenuExpandableListAdapter.getChild(indexGroup, indexChild);
                    if(childItemInfo!=null&&childItemInfo.getItemAttached()!=null)
                    {
                        if(childItemInfo.getItemAttached() instanceof SlideMenuItem)
                        {
                            childSlideMenuItem=(SlideMenuItem)childItemInfo.getItemAttached();
                            if(childSlideMenuItem.mId==id)
                            {
                                slideMenuItemSelectChanged(childItemInfo, 0);
                                return;
                            }
                        }
                        else if(childItemInfo.getItemAttached() instanceof SlideMenuFourSplitItem)
                        {
                            slideMenuFourSplitItem=(SlideMenuFourSplitItem)childItemInfo.getItemAttached();
                            for(int indexSplit=0; indexSplit<slideMenuFourSplitItem.itemCount(); indexSplit++)
                            {
                                if(((childSlideMenuItem=slideMenuFourSplitItem.get(indexSplit))!=null)&&(childSlideMenuItem.mId==id))
                                {
                                    slideMenuItemSelectChanged(childItemInfo, indexSplit);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Acts when the argument is null, which clears the selection, when it is a different info, or
     * when it is the same info with another index. Example: with info X selected at 1, calling (X,
     * 1) returns false, while calling (X, 3) resets X to -1, sets it to 3, redraws and returns
     * true. The old holder is reset before the new one is set so that reselecting the same info
     * ends with the new index and not -1.
     */
    public boolean slideMenuItemSelectChanged(SlideMenuItemInfo newSlideMenuItemInfoSelected, int indexSelected)
    {
        if(newSlideMenuItemInfoSelected==null||newSlideMenuItemInfoSelected!=mSlideMenuItemInfoSelected||mSlideMenuItemInfoSelected.getIndexSelected()!=indexSelected)
        {
            if(mSlideMenuItemInfoSelected!=null)
            {
                mSlideMenuItemInfoSelected.setIndexSelected(-1);
            }
            mSlideMenuItemInfoSelected= newSlideMenuItemInfoSelected;
            if(mSlideMenuItemInfoSelected!=null)
            {
                mSlideMenuItemInfoSelected.setIndexSelected(indexSelected);
            }
            redrawSlideMenuItems();
            return true;
        }
        else
        {
            return false;
        }
    }
    /**
     * Looks the swipe layout up on each call and does nothing without it. Disabling stops the pull
     * gesture but leaves any earlier listener attached.
     */
    public void enableSlideMenuRefresh(boolean enable, SwipeRefreshLayout.OnRefreshListener onRefreshListener)
    {
        if(mSlideMenuView==null)
        {
            return;
        }
        else
        {
            SwipeRefreshLayout mSwipeRefreshLayout=(SwipeRefreshLayout)mSlideMenuView.findViewById(R.id.qbu_srl_swipe);
            if(mSwipeRefreshLayout==null)
            {
                return;
            }
            else
            {
                mSwipeRefreshLayout.setEnabled(enable);
                if(enable==true)
                {
                    mSwipeRefreshLayout.setOnRefreshListener(onRefreshListener);
                }
            }
        }
    }
    /**
     * Starts or stops the refresh spinner directly; it does not check whether pull-to-refresh is
     * enabled.
     */
    public void startSlideMenuRefreshAnimation(boolean enable)
    {
        if(mSlideMenuView==null)
        {
            return;
        }
        else
        {
            SwipeRefreshLayout mSwipeRefreshLayout=(SwipeRefreshLayout)mSlideMenuView.findViewById(R.id.qbu_srl_swipe);
            if(mSwipeRefreshLayout==null)
            {
                return;
            }
            else
            {
                mSwipeRefreshLayout.setRefreshing(enable);
            }
        }
    }
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The lists are emptied so the list view holds no item infos after destruction.
        if(mSlideMenuExpandableListAdapter!=null)
        {
            mSlideMenuExpandableListAdapter.removeAllGroupChildItem();
        }
        mSlideMenuItemInfoSelected=null;
        // getSlideMenuItemNormalView reads mContext for resources, so rows cannot be built once it
        // is null here.
        mContext=null;
    }
    /**
     * Keeps two parallel lists: entry i of mGroupChildItemList holds the children of group i, and
     * a null entry means the group has no children. Every change here adds or removes at the same
     * index in both lists so they keep the same length.
     */
    private class SlideMenuExpandableListAdapter extends BaseExpandableListAdapter
    {
        private List<SlideMenuGroupItemInfo> mGroupItemList=null;
        private List<List<SlideMenuItemInfo>> mGroupChildItemList=null;
        SlideMenuExpandableListAdapter()
        {
            mGroupItemList=new ArrayList<SlideMenuGroupItemInfo>();
            mGroupChildItemList=new ArrayList<List<SlideMenuItemInfo>>();
        }
        /**
         * Appends by inserting at the current group count.
         */
        public boolean addGroupChildItem(SlideMenuGroupItemInfo groupItemInfo, List<SlideMenuItemInfo> childItemInfoList)
        {
            return insertGroupChildItem(getGroupCount(), groupItemInfo, childItemInfoList);
        }
        /**
         * Accepts any index from 0 to the group count, where the count appends. The child list is
         * stored by reference, so later changes to it by the caller show in the menu once it is
         * redrawn.
         */
        public boolean insertGroupChildItem(int groupItemIndex, SlideMenuGroupItemInfo groupItemInfo, List<SlideMenuItemInfo> childItemInfoList)
        {
            if(groupItemIndex<0||groupItemIndex>getGroupCount())
            {
                return false;
            }
            else
            {
                if(groupItemIndex==getGroupCount())
                {
                    mGroupItemList.add(groupItemInfo);
                    mGroupChildItemList.add(childItemInfoList);
                }
                else
                {
                    mGroupItemList.add(groupItemIndex, groupItemInfo);
                    mGroupChildItemList.add(groupItemIndex, childItemInfoList);
                }
                return true;
            }
        }
        /**
         * Groups are paired back to their child lists by reference, with used flags so that an
         * info inserted twice still takes a different child list for each copy. Example: groups A,
         * B, C with children a, b, c sorted to C, A, B leave the child lists in the order c, a, b.
         * The scan is quadratic in the number of groups.
         */
        public void sortGroupItem(Comparator<Object> comparator)
        {
            if(comparator!=null&&mGroupItemList!=null)
            {
                // The child lists are reordered with their groups so that the two lists stay
                // parallel.
                List<SlideMenuGroupItemInfo> oldGroupItemList=new ArrayList<SlideMenuGroupItemInfo>(mGroupItemList);
                List<List<SlideMenuItemInfo>> oldGroupChildItemList=new ArrayList<List<SlideMenuItemInfo>>(mGroupChildItemList);
                // Slot k is true once old group k has given its child list, so it is not matched
                // again.
                boolean[] used=new boolean[oldGroupItemList.size()];
                Collections.sort(mGroupItemList, comparator);
                mGroupChildItemList.clear();
                for(int index=0; index<mGroupItemList.size(); index++)
                {
                    for(int oldIndex=0; oldIndex<oldGroupItemList.size(); oldIndex++)
                    {
                        if(used[oldIndex]==false&&oldGroupItemList.get(oldIndex)==mGroupItemList.get(index))
                        {
                            used[oldIndex]=true;
                            mGroupChildItemList.add(oldGroupChildItemList.get(oldIndex));
                            break;
                        }
                    }
                }
            }
        }
        /**
         * Returns false for an index out of range and leaves both lists unchanged.
         */
        public boolean removeGroupItem(int groupItemIndex)
        {
            if(groupItemIndex<0||groupItemIndex>=getGroupCount())
            {
                return false;
            }
            else
            {
                mGroupItemList.remove(groupItemIndex);
                mGroupChildItemList.remove(groupItemIndex);
                return true;
            }
        }
        /**
         * Returns false when either index is out of range or the group has no child list.
         */
        public boolean removeChildItem(int groupItemIndex, int childItemIndex)
        {
            if(groupItemIndex<0||groupItemIndex>=getGroupCount())
            {
                return false;
            }
            else
            {
                List<SlideMenuItemInfo> childItemInfoList=mGroupChildItemList.get(groupItemIndex);
                if(childItemInfoList==null||childItemIndex<0||childItemIndex>=childItemInfoList.size())
                {
                    return false;
                }
                else
                {
                    if(childItemInfoList.size()>1)
                    {
                        childItemInfoList.remove(childItemIndex);
                    }
                    else
                    {
                        // Last child removed: the group stays, without children
                        SlideMenuGroupItemInfo groupItemInfo;
                        // The entry becomes null rather than an empty list; getChildrenCount and
                        // getChild treat null as zero children.
                        mGroupChildItemList.remove(groupItemIndex);
                        mGroupChildItemList.add(groupItemIndex, null);
                        groupItemInfo=(SlideMenuGroupItemInfo)getGroup(groupItemIndex);
                        if(groupItemInfo!=null)
                        {
                            groupItemInfo.setHasChild(false);
                        }
                    }
                    return true;
                }
            }
        }
        public void removeAllGroupChildItem()
        {
            mGroupItemList.clear();
            mGroupChildItemList.clear();
        }
        /**
         * A linear scan by reference that returns -1 for null, an empty adapter or a group that is
         * not found.
         */
        public int getGroupPosition(SlideMenuGroupItemInfo groupItemInfo)
        {
            if(groupItemInfo==null||getGroupCount()<=0)
            {
                return -1;
            }
            else
            {
                for(int index=0; index<getGroupCount(); index++)
                {
                    if(groupItemInfo==mGroupItemList.get(index))
                    {
                        return index;
                    }
                }
            }
            return -1;
        }
        @Override
        public int getChildTypeCount()
        {
            return OBU_SM_SUBITEM_TYPE_COUNT;
        }
        @Override
        public int getChildType(int groupPosition, int childPosition)
        {
            // A null info and a normal item both map to type 0, and anything else, including an
            // info with no attached object, maps to the split type.
            SlideMenuItemInfo childItemInfo=(SlideMenuItemInfo)getChild(groupPosition, childPosition);
            return (childItemInfo==null||childItemInfo.getItemAttached() instanceof SlideMenuItem==true)?OBU_SM_SUBITEM_TYPE_NORMAL:OBU_SM_SUBITEM_TYPE_FOUR_SPLIT;
        }
        @Override
        public int getGroupCount()
        {
            return mGroupItemList.size();
        }
        @Override
        public int getChildrenCount(int groupPosition)
        {
            // Returns 0 for a group index out of range or a group whose child list is null.
            int iChildrenCount=0;
            if(groupPosition>=0&&groupPosition<getGroupCount())
            {
                List<SlideMenuItemInfo> childItemList=mGroupChildItemList.get(groupPosition);
                if(childItemList!=null)
                {
                    iChildrenCount=childItemList.size();
                }
            }
            return iChildrenCount;
        }
        @Override
        public Object getGroup(int groupPosition)
        {
            if(groupPosition>=0&&groupPosition<getGroupCount())
            {
                return mGroupItemList.get(groupPosition);
            }
            else
            {
                return null;
            }
        }
        @Override
        public Object getChild(int groupPosition, int childPosition)
        {
            // Returns null for any position out of range, because getChildrenCount is 0 for bad
            // groups.
            SlideMenuItemInfo childItemInfo=null;
            int iChildrenCount=getChildrenCount(groupPosition);
            if(childPosition>=0&&childPosition<iChildrenCount)
            {
                List<SlideMenuItemInfo> childItemList=mGroupChildItemList.get(groupPosition);
                childItemInfo=childItemList.get(childPosition);
            }
            return childItemInfo;
        }
        @Override
        public long getGroupId(int groupPosition)
        {
            // Uses the group item's mId, or -1 when the group or its item is missing.
            SlideMenuItemInfo groupItemInfo=(SlideMenuItemInfo)getGroup(groupPosition);
            return (groupItemInfo==null||groupItemInfo.getItemAttached()==null)?-1:((SlideMenuItem)groupItemInfo.getItemAttached()).mId;
        }
        @Override
        public long getChildId(int groupPosition, int childPosition)
        {
            // A normal child reports its item's mId, and a split row reports the mId of its first
            // slot.
            SlideMenuItemInfo childItemInfo=null;
            long id=-1;
            if((childItemInfo=(SlideMenuItemInfo)getChild(groupPosition, childPosition))!=null&&childItemInfo.getItemAttached()!=null)
            {
                if(childItemInfo.getItemAttached() instanceof SlideMenuItem)
                {
                    id=((SlideMenuItem)childItemInfo.getItemAttached()).mId;
                }
                else if(childItemInfo.getItemAttached() instanceof SlideMenuFourSplitItem)
                {
                    id=((SlideMenuFourSplitItem)childItemInfo.getItemAttached()).getItemList().get(0).mId;
                }
            }
            return id;
        }
        @Override
        public boolean hasStableIds()
        {
            // The list treats the ids from getGroupId and getChildId as stable, so mId values need
            // to stay fixed and distinct while an item is shown.
            return true;
        }
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View groupView, ViewGroup parent)
        {
            // The trailing area of a group row shows one thing only. A button icon takes priority,
            // then tailed text, then the expand arrow. The button and the arrow share the
            // qbu_iv_collapse_icon view, which is why the arrow is set only when neither of the
            // others is shown.
            SlideMenuGroupItemInfo groupItemInfo=(SlideMenuGroupItemInfo)getGroup(groupPosition);
            if(groupItemInfo!=null)
            {
                groupView=getSlideMenuItemNormalView(R.layout.qbu_slide_menu_group_item, groupItemInfo, groupView, parent);
                if(setButtonIcon(groupItemInfo, groupView, true)==false)
                {
                    if(setTailedText(groupItemInfo, groupView)==false)
                    {
                        setGroupExpandIcon(groupItemInfo, isExpanded, groupView);
                    }
                }
            }
            return groupView;
        }
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View childView, ViewGroup parent)
        {
            // A child whose attached object is neither type keeps the recycled view untouched.
            SlideMenuItemInfo childItemInfo=(SlideMenuItemInfo)getChild(groupPosition, childPosition);
            if(childItemInfo!=null)
            {
                if(childItemInfo.getItemAttached() instanceof SlideMenuItem)
                {
                    childView=getSlideMenuItemNormalView(R.layout.qbu_slide_menu_child_item, childItemInfo, childView, parent);
                    // Both trailing parts are set on normal children; setTailedText hides the text
                    // when a button icon is present, so the two never show together.
                    setButtonIcon(childItemInfo, childView, false);
                    setTailedText(childItemInfo, childView);
                }
                else if(childItemInfo.getItemAttached() instanceof SlideMenuFourSplitItem)
                {
                    childView=getSlideMenuItemFourSplitView(R.layout.qbu_slide_menu_child_four_split_item, childItemInfo, childView, parent);
                }
            }
            return childView;
        }
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition)
        {
            // Any child that exists can be selected, including split rows, whose taps are also
            // routed through the text views' own listeners.
            return (getChild(groupPosition, childPosition)!=null)?true:false;
        }
        /**
         * Returns true only when an icon is shown. For group rows it uses the collapse icon view,
         * so a true result tells getGroupView to skip the expander.
         */
        private boolean setButtonIcon(SlideMenuItemInfo itemInfo, View itemViewAttached, boolean isGroupItem)
        {
            if(itemInfo==null||itemViewAttached==null)
            {
                return false;
            }
            else
            {
                ImageView mButtonIcon=(ImageView)itemViewAttached.findViewById(isGroupItem==true?R.id.qbu_iv_collapse_icon:R.id.qbu_iv_btn_icon);
                if(mButtonIcon==null)
                {
                    return false;
                }
                else
                {
                    SlideMenuItem mSlideMenuItem=(SlideMenuItem)itemInfo.getItemAttached();
                    // The icon is hidden when mBtnIconResId is zero or below, so a recycled view
                    // does not keep another item's icon.
                    mButtonIcon.setVisibility(mSlideMenuItem.mBtnIconResId>0?View.VISIBLE:View.GONE);
                    if(mSlideMenuItem.mBtnIconResId>0)
                    {
                        mButtonIcon.setTag(itemInfo);
                        mButtonIcon.setImageResource(mSlideMenuItem.mBtnIconResId);
                        mButtonIcon.setOnClickListener(mOnSlideMenuItemButtonClickListener);
                        return true;
                    }
                    else
                    {
                        return false;
                    }
                }
            }
        }
        /**
         * Returns true only when text is shown. The text is hidden when the item has a button icon
         * or when mTailed is null or empty; for example mBtnIconResId 0 and mTailed "3" show "3"
         * and return true.
         */
        private boolean setTailedText(SlideMenuItemInfo itemInfo, View itemViewAttached)
        {
            if(itemInfo==null||itemViewAttached==null)
            {
                return false;
            }
            else
            {
                TextView tvTailed=(TextView)itemViewAttached.findViewById(R.id.qbu_tv_tailed);
                if(tvTailed==null)
                {
                    return false;
                }
                else
                {
                    SlideMenuItem mSlideMenuItem=(SlideMenuItem)itemInfo.getItemAttached();
                    boolean isEmpty=mSlideMenuItem.mBtnIconResId>0||mSlideMenuItem.mTailed==null||mSlideMenuItem.mTailed.length()<=0;
                    tvTailed.setVisibility(isEmpty==true?View.GONE:View.VISIBLE);
                    if(isEmpty==true)
                    {
                        return false;
                    }
                    else
                    {
                        tvTailed.setText(mSlideMenuItem.mTailed);
                        return true;
                    }
                }
            }
        }
        /**
         * The icon is hidden for childless groups. Otherwise it shows the close drawable when
         * expanded and the open drawable when collapsed, and carries the group info as a tag for
         * the toggle listener.
         */
        private void setGroupExpandIcon(SlideMenuGroupItemInfo itemInfo, boolean isExpanded, View itemViewAttached)
        {
            if(itemViewAttached!=null)
            {
                ImageView mCollapseIcon=(ImageView)itemViewAttached.findViewById(R.id.qbu_iv_collapse_icon);
                if(mCollapseIcon!=null)
                {
                    mCollapseIcon.setVisibility(itemInfo.hasChild()==true?View.VISIBLE:View.GONE);                
                    if(itemInfo.hasChild()==true)
                    {
                        mCollapseIcon.setImageResource(isExpanded==true?R.drawable.qbu_expander_close_holo_dark:R.drawable.qbu_expander_open_holo_dark);
                        mCollapseIcon.setTag(itemInfo);
                        mCollapseIcon.setOnClickListener(mOnToggleGroupClickListener);
                    }
                }
            }
        }
        /**
         * Returns the recycled view unchanged when the layout id is negative or the info is null.
         * Each visual property is set on every pass, in both branches, because a recycled view may
         * have shown another item before.
         */
        private View getSlideMenuItemNormalView(int childItemLayoutResId, SlideMenuItemInfo slideMenuItemInfo, View viewRecycled, ViewGroup parent)
        {
            int iconResId=0;
            if(childItemLayoutResId<0||slideMenuItemInfo==null)
            {
                return viewRecycled;
            }
            else
            {
                if(viewRecycled==null)
                {
                    viewRecycled=mLayoutInflater.inflate(childItemLayoutResId, parent, false);
                    if(viewRecycled==null)
                    {
                        return null;
                    }
                }
                // Group rows that cannot be selected toggle expansion when tapped instead of
                // reporting an item click.
                if(slideMenuItemInfo instanceof SlideMenuGroupItemInfo&&((SlideMenuGroupItemInfo)slideMenuItemInfo).canBeSelected()==false)
                {
                    viewRecycled.setOnClickListener(mOnToggleGroupClickListener);
                }
                else
                {
                    viewRecycled.setOnClickListener(mOnSlideMenuItemClickListener);
                }
                // Both links are refreshed on every bind, so the info points at its current view
                // and the view's tag points at its current info after recycling.
                slideMenuItemInfo.setViewAttached(viewRecycled);
                viewRecycled.setTag(slideMenuItemInfo);
                SlideMenuItem slideMenuItem=(SlideMenuItem)slideMenuItemInfo.getItemAttached();
                // A non-negative index selected marks this row as selected.
                viewRecycled.setBackgroundResource(slideMenuItemInfo.getIndexSelected()>=0?mItemSelectedBackgroundResId:mItemBackgroundResId);
                ImageView ivIcon=(ImageView)viewRecycled.findViewById(R.id.qbu_iv_icon);
                if(ivIcon!=null)
                {
                    int iconPadding=(int)mContext.getResources().getDimension(R.dimen.qbu_preference_item_padding_inner);
                    // The left padding is 0 and the other three sides use the inner item padding
                    // dimension.
                    ivIcon.setPadding(0, iconPadding, iconPadding, iconPadding);
                    // The selected icon is used only when it is set and the row is selected;
                    // otherwise the normal icon is used. Example: mIconSelectedResId > 0 with
                    // index 0 picks the selected icon, while index -1 picks mIconResId.
                    iconResId=(slideMenuItem.mIconSelectedResId>0&&slideMenuItemInfo.getIndexSelected()>=0)?slideMenuItem.mIconSelectedResId:slideMenuItem.mIconResId;
                    // An icon URL, when set, provides the image instead of the resource
                    if((slideMenuItem.mIconUrl==null||slideMenuItem.mIconUrl.isEmpty()==true)&&iconResId>0)
                    {
                        ivIcon.setImageResource(iconResId);
                    }
                    // Visibility depends on the resource id alone, so an item with a URL but no
                    // resource id hides the icon view.
                    ivIcon.setVisibility(iconResId>0?View.VISIBLE:View.GONE);
                }
                TextView tvTitle=(TextView)viewRecycled.findViewById(R.id.qbu_tv_title);
                if(tvTitle!=null)
                {
                    tvTitle.setText(slideMenuItem.mTitle);
                    // Disabled items draw their title in gray; enabled items use the action bar
                    // title colour, which also overwrites gray left behind by a recycled view.
                    if(slideMenuItem.mIsEnable==false)
                    {
                        tvTitle.setTextColor(Color.GRAY);
                    }
                    else
                    {
                        tvTitle.setTextColor(mContext.getResources().getColor(R.color.qbu_ActionBarTitileTextColor));
                    }
                }
                // The same variable is reused for the subtitle view, and a null subtitle hides
                // that view.
                tvTitle=(TextView)viewRecycled.findViewById(R.id.qbu_tv_subtitle);
                if(tvTitle!=null)
                {
                    if(slideMenuItem.mSubtitle==null)
                    {
                        tvTitle.setVisibility(View.GONE);
                    }
                    else
                    {
                        tvTitle.setVisibility(View.VISIBLE);
                        tvTitle.setText(slideMenuItem.mSubtitle);
                        if(slideMenuItem.mIsEnable==false)
                        {
                            tvTitle.setTextColor(Color.GRAY);
                        }
                        else
                        {
                            tvTitle.setTextColor(mContext.getResources().getColor(R.color.qbu_ActionBarTitileTextColor));
                        }
                    }
                }
                return viewRecycled;
            }
        }
        /**
         * Fills the four text views of a split row. Slots past the item count, or holding null,
         * become INVISIBLE rather than GONE so the remaining slots keep their positions. For
         * example, a row with three items hides only the fourth view.
         */
        private View getSlideMenuItemFourSplitView(int childItemLayoutResId, SlideMenuItemInfo slideMenuItemInfo, View viewRecycled, ViewGroup parent)
        {
            if(childItemLayoutResId<0||slideMenuItemInfo==null)
            {
                return viewRecycled;
            }
            else
            {
                if(viewRecycled==null)
                {
                    viewRecycled=mLayoutInflater.inflate(childItemLayoutResId, parent, false);
                    if(viewRecycled==null)
                    {
                        return null;
                    }
                }
                // The row and every slot view share the item listener and the same info tag.
                viewRecycled.setOnClickListener(mOnSlideMenuItemClickListener);
                viewRecycled.setTag(slideMenuItemInfo);
                // The array order maps view ids to slot indexes 0 to 3, matching the index stored
                // by setSlideMenuItemSelected.
                final int controlItemId[]={R.id.qbu_tv_item_1, R.id.qbu_tv_item_2, R.id.qbu_tv_item_3, R.id.qbu_tv_item_4};
                TextView tvItem;
                SlideMenuFourSplitItem slideMenuFourSplitItem=(SlideMenuFourSplitItem)slideMenuItemInfo.getItemAttached();
                // A null attached object counts as zero items, so all four slots are hidden.
                int slideMenuItemCount=slideMenuFourSplitItem==null?0:slideMenuFourSplitItem.itemCount();
                SlideMenuItem slideMenuItem;
                for(int iIndex=0; iIndex<controlItemId.length; iIndex++)
                {
                    if((tvItem=(TextView)viewRecycled.findViewById(controlItemId[iIndex]))!=null)
                    {
                        tvItem.setOnClickListener(mOnSlideMenuItemClickListener);
                        tvItem.setTag(slideMenuItemInfo);
                        if(iIndex+1>slideMenuItemCount)
                        {
                            tvItem.setVisibility(View.INVISIBLE);
                        }
                        else
                        {
                            slideMenuItem=slideMenuFourSplitItem==null?null:slideMenuFourSplitItem.get(iIndex);
                            if(slideMenuItem==null)
                            {
                                tvItem.setVisibility(View.INVISIBLE);
                            }
                            else
                            {
                                tvItem.setText(slideMenuItem.mTitle);
                                // A slot draws as selected only when it has a selected icon and
                                // its index equals the row's index selected. It then shows that
                                // icon above the text on a transparent background.
                                if(slideMenuItem.mIconSelectedResId>0&&slideMenuItemInfo.getIndexSelected()==iIndex)
                                {
                                    tvItem.setCompoundDrawablesWithIntrinsicBounds(0, slideMenuItem.mIconSelectedResId, 0, 0);
                                    tvItem.setBackgroundResource(android.R.color.transparent);
                                }
                                else
                                {
                                    // Unselected slots show their normal icon above the text and
                                    // the normal row background, which replaces the transparent
                                    // background a recycled view may carry.
                                    tvItem.setCompoundDrawablesWithIntrinsicBounds(0, slideMenuItem.mIconResId, 0, 0);
                                    if(mItemBackgroundResId>0)
                                    {
                                        tvItem.setBackgroundResource(mItemBackgroundResId);
                                    }
                                }
                                tvItem.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                // The info is linked to this view only after every slot has been bound.
                slideMenuItemInfo.setViewAttached(viewRecycled);
                return viewRecycled;
            }
        }
    };
    /**
     * Registered in init and called when the list's selected row changes, for example during key
     * navigation, not for taps. It moves focus to the newly selected row.
     */
    AdapterView.OnItemSelectedListener itemListOnItemSelected =new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // As items are clicked or selected, focus is shifted
            // So clear focus from the previous view before requesting focus for the currently focused view.
            if (parent.getFocusedChild() != null)
            {
                // The previous row is made non-focusable so that focus follows the new selection
                // instead of staying on the old row.
                parent.getFocusedChild().setFocusable(false);
            }
            if (view != null)
            {
                view.setFocusable(true);
                view.requestFocus();
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };


}
