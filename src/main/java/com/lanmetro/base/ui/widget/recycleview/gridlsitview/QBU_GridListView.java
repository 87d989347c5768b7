/*
 * A RecyclerView widget that shows a list of item wrappers either as a staggered vertical grid or
 * as a one-column list, and swaps decoration and span count when the mode changes. Callers add
 * wrappers through addItem or addItemList, which stamp each one with its order. The inner adapter
 * binds them and uses the current mode as the view type, so each holder's class and layout come
 * from the pair registered for that mode in mViewTypeMap. Taps, long presses and info-icon taps
 * recover the holder and wrapper from the view tags set at bind time, then report the wrapper's
 * order and attached object to listeners. In action mode, taps toggle checks instead of reporting
 * clicks.
 */
package com.lanmetro.base.ui.widget.recycleview.gridlsitview;

import android.content.Context;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.lanmetro.base.ui.R;
import com.lanmetro.base.ui.widget.recycleview.QBU_DisplayConfig;
import com.lanmetro.base.ui.widget.recycleview.QBU_ItemInfoWrapper;
import com.lanmetro.base.ui.widget.recycleview.QBU_RecycleView;
import com.lanmetro.base.ui.widget.recycleview.adapter.QBU_BaseRecycleViewAdapter;
import com.lanmetro.base.ui.widget.recycleview.viewholder.QBU_BaseViewHolder;
import com.lanmetro.base.ui.widget.recycleview.viewholder.QBU_GraphViewHolder;
import com.lanmetro.base.ui.widget.recycleview.viewholder.QBU_HolderLayoutPair;
import com.lanmetro.base.ui.widget.view.QBU_DividerItemDecoration;
import com.lanmetro.base.ui.widget.view.QBU_GridSpaceItemDecorator;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;

public class QBU_GridListView extends QBU_RecycleView
{
    public static final int VIEW_MODE_GRID = 0;

    public static final int VIEW_MODE_LIST = 1;
    public static String TAG = "QBU_GirdView";

    private static final int VIEW_MODE_LIST_COLUMN_COUNT = 1;

    public static final int VIEW_MODE_COUNT = 2;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({QBU_GridListView.VIEW_MODE_GRID, QBU_GridListView.VIEW_MODE_LIST})
    public @interface ViewMode {}

    //Global default configuration of view holder and layout pair
    protected static final QBU_HolderLayoutPair defaultList = new QBU_HolderLayoutPair(QBU_GraphViewHolder.class, R.layout.qbu_base_grid_file_item);
    protected static final QBU_HolderLayoutPair defaultGrid = new QBU_HolderLayoutPair(QBU_GraphViewHolder.class, R.layout.qbu_base_grid_media_item);

    //cache spanCount, default 2.
    protected int mGridColumnCount = 2;
    /**
     * Doubles as the adapter's view type, so it is also the key looked up in mViewTypeMap when
     * holders are created.
     */
    protected int currentViewMode = VIEW_MODE_GRID;

    //predefined view type
    protected final int GENERAL_GRID_LIST_VIEW_TYPE = 0;

    protected GridListAdapter mGridListAdapter;

    protected StaggeredGridLayoutManager mLayoutManager;

    /**
     * Only one of the two decorations is attached at a time; changeDisPlayMode removes one and
     * adds the other when the mode changes.
     */
    protected QBU_DividerItemDecoration VerticalItemDecoration ;
    protected QBU_GridSpaceItemDecorator GridItemDecoration  ;

    //Registered holder class and layout for each view mode
    protected HashMap<Integer, QBU_HolderLayoutPair> mViewTypeMap;

    //Input data from user
    private ArrayList<QBU_ItemInfoWrapper> mViewDataList;

    //listener for external information button.
    protected ItemInfoClickListenerImpl mItemInfoClickListenerImpl = new ItemInfoClickListenerImpl();

    private boolean enableTitleEllipsizeMarqee = false;

    /**
     * Order of the item last long-pressed, or -1. The next bind of that item checks it and reports
     * the selection, then resets this to -1.
     */
    protected int longClickID = -1;

    public QBU_GridListView(Context context)
    {
        super(context);
        mGridListAdapter = null;
        mLayoutManager = null;
        VerticalItemDecoration = null;
        GridItemDecoration = null;
        // The map and data list must exist before init(), which writes the default pair for each
        // mode into the map.
        mViewTypeMap = new HashMap<>();
        mViewDataList = new ArrayList<>();
        init();
    }

    public QBU_GridListView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        mGridListAdapter = null;
        mLayoutManager = null;
        VerticalItemDecoration = null;
        GridItemDecoration = null;
        mViewTypeMap = new HashMap<>();
        mViewDataList = new ArrayList<>();
        init();
    }

    public QBU_GridListView(Context context, @Nullable AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        mGridListAdapter = null;
        mLayoutManager = null;
        VerticalItemDecoration = null;
        GridItemDecoration = null;
        mViewTypeMap = new HashMap<>();
        mViewDataList = new ArrayList<>();
        init();
    }

    /**
     * Builds the adapter, registers the default pair for both modes, and creates the layout
     * manager and both decorations with the cached column count. It then applies the current mode,
     * which attaches the matching decoration and span count.
     */
    @Override
    public void init()
    {
        super.init();
        mGridListAdapter = new GridListAdapter();
        mViewTypeMap.put(VIEW_MODE_LIST, defaultList);
        mViewTypeMap.put(VIEW_MODE_GRID, defaultGrid);
        mLayoutManager = new StaggeredGridLayoutManager(mGridColumnCount, StaggeredGridLayoutManager.VERTICAL);
        GridItemDecoration = new QBU_GridSpaceItemDecorator(mGridColumnCount, 8, false);
        VerticalItemDecoration = new QBU_DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL, R.drawable.qbu_line_divider);
        setAdapter(mGridListAdapter);
        changeDisPlayMode(currentViewMode);
    }

    /**
     * Counts of zero or less and unchanged counts are ignored. The grid decoration is rebuilt in
     * both modes so it carries the new count, but it is swapped onto the view only in grid mode.
     * In list mode the new count waits for the next switch to grid.
     */
    public void setColumnCount(int columnCount)
    {
        if(columnCount > 0 && columnCount != mGridColumnCount)
        {
            mGridColumnCount = columnCount;
            // just recreate item decoration when GRID MODE, no change when list mode
            if( currentViewMode == VIEW_MODE_GRID )
            {
                removeItemDecoration(GridItemDecoration);
                GridItemDecoration = new QBU_GridSpaceItemDecorator(mGridColumnCount, 8, false);// spacing is fixed
                addItemDecoration(GridItemDecoration);
            }
            else //list mode
            {
                GridItemDecoration = new QBU_GridSpaceItemDecorator(mGridColumnCount, 8, false);
            }

            // make the new column count take effects, call internal function to set column count.
            if(currentViewMode == VIEW_MODE_GRID)
                setColumnCountInternal(columnCount);
        }
    }

    /**
     * Reuses the existing manager when there is one: it first snaps the scroll position to the
     * start of a row, then changes the span count. Either way the manager is reattached and all
     * rows are rebound.
     */
    protected void setColumnCountInternal(int columnCount)
    {
        if(mLayoutManager == null)
        {
            mLayoutManager = new StaggeredGridLayoutManager(columnCount, StaggeredGridLayoutManager.VERTICAL);
        }
        else
        {
            // Adjust scroll position to top of row; if item count > 0
            adjustFirstVisibleItemPositionBaseOnSpanCount();
            mLayoutManager.setSpanCount(columnCount);
        }

        setLayoutManager(mLayoutManager);
        if (mGridListAdapter != null)
            mGridListAdapter.notifyDataSetChanged();
    }

    /**
     * Rounds the first visible position of the first span down to a multiple of mGridColumnCount
     * so the top row stays aligned. For example, with 3 columns and position 7, 7 - 7 % 3 = 6, so
     * the view scrolls to 6. A position already at a row start, or -1, is left alone.
     */
    protected void adjustFirstVisibleItemPositionBaseOnSpanCount()
    {
        //Use first_visible_item_position to adjust the appearance after mode switching.
        if (mGridListAdapter.getItemCount() > 0)
        {
            int mPosition = mLayoutManager.findFirstVisibleItemPositions(null)[0];
            if (mPosition != -1 && mPosition % mGridColumnCount != 0)
            {
                mPosition = mPosition - (mPosition % mGridColumnCount);
                mLayoutManager.scrollToPosition(mPosition);
            }
        }
    }

    /**
     * Takes the largest last-completely-visible position across all spans and returns true only
     * when it is the adapter's final index. For example, 10 items with spans reporting 8 and 9
     * gives 9, which equals 10 - 1. Because the maximum starts at 0, spans reporting -1 never win.
     */
    @Override
    protected boolean checkLastVisibleItemPositionAtEndOfList()
    {
        //check for StaggeredGridLayoutManager
        if (mLayoutManager != null && mGridListAdapter !=null && mGridListAdapter.getItemCount() > 0)
        {
            int mPositionLast = 0;
            int[] spanArray = mLayoutManager.findLastCompletelyVisibleItemPositions(null);
            if(spanArray != null)
            {
                for(int x = 0; x < spanArray.length; x++)
                {
                    if(mPositionLast < spanArray[x])
                        mPositionLast = spanArray[x];
                }
                if(mPositionLast != -1 && mPositionLast == mGridListAdapter.getItemCount() - 1 )
                    return true;
            }
        }

        return false;
    }

    /**
     * Does nothing when the mode is unchanged, so this path never adds the same decoration twice.
     */
    public void setDisPlayMode(@ViewMode int DisPlayMode)
    {
        if(currentViewMode != DisPlayMode)
        {
            currentViewMode = DisPlayMode;
            changeDisPlayMode(currentViewMode);
        }
    }

    /**
     * Grid mode uses the cached column count; list mode forces a single column. Any other value
     * falls through without changes.
     */
    private void changeDisPlayMode(@ViewMode int viewMode)
    {
        switch(viewMode)
        {
            case VIEW_MODE_GRID:
                removeItemDecoration(VerticalItemDecoration);
                addItemDecoration(GridItemDecoration);
                setColumnCountInternal(mGridColumnCount);
                break;
            case VIEW_MODE_LIST:
                removeItemDecoration(GridItemDecoration);
                addItemDecoration(VerticalItemDecoration);
                setColumnCountInternal(VIEW_MODE_LIST_COLUMN_COUNT);
                break;
            default:
                break;
        }
    }

    /**
     * The interface and data counts are both the wrapper list size, because each wrapper is one
     * row.
     */
    @Override
    protected int getTotalInterfaceItemCount()
    {
        return (mViewDataList != null) ? mViewDataList.size() : 0;
    }

    @Override
    protected int getTotalDataItemCount()
    {
        return (mViewDataList != null) ? mViewDataList.size() : 0;
    }

    @Override
    protected QBU_BaseRecycleViewAdapter getInternalAdapter()
    {
        return this.mGridListAdapter;
    }

    /**
     * The flag is applied at bind time as the title's selected state, so it affects rows bound
     * after this call.
     */
    public void setTitleTextEllipsizeMarqueeEnable(boolean isEnable)
    {
        enableTitleEllipsizeMarqee = isEnable;
    }

    /**
     * This is for GridListView only, our RecyclerView don't need this.
     * @param viewMode use which mode to display.
     * @param resID which layout to inflate.
     * @param holderClass to Define how you use the layout.
     */
    public void registerCustomViewType(@ViewMode int viewMode, int resID, Class<?> holderClass)
    {
        // Rejects holder classes that do not extend QBU_BaseViewHolder; a mode never registered
        // keeps its default pair.
        if(QBU_BaseViewHolder.class.isAssignableFrom(holderClass) && mViewTypeMap != null)
        {
            // The new pair replaces the mode's entry. Holders created after this call use the new
            // layout and class, while holders created earlier keep the old ones.
            QBU_HolderLayoutPair newLayout = new QBU_HolderLayoutPair(holderClass, resID);
            mViewTypeMap.put(viewMode, newLayout);
        }
        else
        {
            Log.i(TAG,"registerCustomViewType fail: Check if you use the wrong display type, view type, or your registered holder class doesn't inherit from QBU_BaseViewHolder");
        }
    }

    /**
     * Stamps the wrapper with the current list size as its order before appending, so order equals
     * its index at the moment it is added. Null input is ignored, and the adapter is not notified
     * here.
     */
    public void addItem(QBU_ItemInfoWrapper in)
    {
        if(mViewDataList != null && in != null)
        {
            in.order = mViewDataList.size();
            mViewDataList.add(in);
        }
    }

    /**
     * Wraps the title and attached object with the general view type, and uses the config only
     * when one is given.
     */
    public void addItem(String tittle,Object attached,QBU_DisplayConfig config)
    {
        if(config == null)
            addItem(new QBU_ItemInfoWrapper(GENERAL_GRID_LIST_VIEW_TYPE, tittle, attached));
        else
            addItem(new QBU_ItemInfoWrapper(GENERAL_GRID_LIST_VIEW_TYPE, tittle, attached, config));
    }

    /**
     * The isChecked argument is kept only while the adapter is in action mode; otherwise isChecked
     * stays as the wrapper constructor set it.
     */
    public void addItem(String tittle, boolean isChecked, Object attached, QBU_DisplayConfig config)
    {
        QBU_ItemInfoWrapper wrapper;
        if (config == null)
            wrapper = new QBU_ItemInfoWrapper(GENERAL_GRID_LIST_VIEW_TYPE, tittle, attached);
        else
            wrapper =  new QBU_ItemInfoWrapper(GENERAL_GRID_LIST_VIEW_TYPE, tittle, attached, config);

        if ( (mGridListAdapter != null) && (mGridListAdapter.isActionMode()))
        {
            wrapper.isChecked = isChecked;
        }

        addItem(wrapper);
    }

    /**
     * Numbers the incoming wrappers consecutively from the current size. For example, with 5 items
     * already present, three new ones get orders 5, 6 and 7. The caller's wrapper objects
     * themselves are stamped and added.
     */
    public void addItemList(ArrayList<QBU_ItemInfoWrapper> in)
    {
        if(mViewDataList != null && in != null)
        {
            int start = mViewDataList.size();
            for (QBU_ItemInfoWrapper t : in) {
                t.order = start++;
            }
            mViewDataList.addAll(in);
        }
    }

    /**
     * Empties the data without notifying the adapter.
     */
    public void clearList()
    {
        if(mViewDataList != null)
        {
            mViewDataList.clear();
        }
    }

    /**
     * Handles taps on a row's info icon. The icon's tag holds the holder set during binding, and
     * the holder's mTag holds the wrapper, whose order and attached object go to the info-click
     * listener.
     */
    private class ItemInfoClickListenerImpl implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            QBU_BaseViewHolder mHolder = (QBU_BaseViewHolder)v.getTag();
            QBU_ItemInfoWrapper mInfo = (QBU_ItemInfoWrapper) mHolder.mTag;
            if(mItemInfoClickListener != null)
            {
                mItemInfoClickListener.OnItemInfoClick(mInfo.order, mHolder.mInfoIcon, mInfo.getAttached());
            }
        }
    }

    /**
     * Adapter over mViewDataList. It reads the outer view's mode, map, listeners and longClickID,
     * so it depends on the state of the enclosing view.
     */
    private class GridListAdapter extends QBU_BaseRecycleViewAdapter implements View.OnClickListener, View.OnLongClickListener
    {
        @Override
        protected int getResIdByViewType(int viewType)
        {
            // The view type passed in is the display mode, so the lookup returns the pair
            // registered for that mode.
            return (mViewTypeMap != null) ? mViewTypeMap.get(viewType).getResId(): 0;
        }

        @Override
        protected Class getHolderClassByViewType(int viewType)
        {
            return (mViewTypeMap != null) ? mViewTypeMap.get(viewType).getHolderClass() : null;
        }

        @Override
        protected void OnEnteringActionMode()
        {

        }

        /**
         * Clears every item's check when action mode ends. Entering needs no work here, because
         * binding reads isActionMode directly.
         */
        @Override
        protected void OnLeaveActionMode()
        {
            if(mViewDataList != null)
                for (QBU_ItemInfoWrapper t : mViewDataList)
                    t.isChecked = false;
        }

        @Override
        public void onBindViewHolder(QBU_BaseViewHolder holder, int position)
        {
            // Stores the wrapper on the holder and the holder on the row view, so the click
            // handlers can find both from the clicked view.
            if (position>=0 && ( (position<getItemCount())
                                 && (mViewDataList!=null) ) )
            {
                QBU_ItemInfoWrapper itemInfo = mViewDataList.get(position);
                holder.mTag = itemInfo;
                holder.itemView.setTag(holder);
                holder.itemView.setOnClickListener(this);

                // only add long click listener when not in action mode, in action mode, disable long click to select
                holder.itemView.setOnLongClickListener(isActionMode ? null : this);

                // The info icon is hidden during action mode. Otherwise it is shown and clickable
                // only when the item's config has hasInfoIcon set.
                if (holder.mInfoIcon != null)
                {
                    holder.mInfoIcon.setOnClickListener(itemInfo.getConfig().hasInfoIcon?mItemInfoClickListenerImpl:null);
                    holder.mInfoIcon.setTag(holder);
                    holder.mInfoIcon.setVisibility(isActionMode ? View.GONE : itemInfo.getConfig().hasInfoIcon ? View.VISIBLE : View.GONE);
                }

                // The check icon shows only in action mode for items whose config allows checking,
                // and its image follows isChecked.
                if (holder.mCheckIcon != null)
                {
                    holder.mCheckIcon.setVisibility(isActionMode && itemInfo.getConfig().canBeCheck ? View.VISIBLE : View.GONE);
                    if(isActionMode())
                    {
                        if(itemInfo.isChecked)
                        {

                            holder.mCheckIcon.setImageResource(DEFAULT_CHECKICON_CHECKED);
                        }
                        else
                        {
                            holder.mCheckIcon.setImageResource(DEFAULT_CHECKICON_UNCHECKED);
                        }
                    }
                }

                //very special case to hands to set check when long click happen
                if(longClickID != -1 && longClickID == itemInfo.order)
                {
                    // The long-pressed item is marked checked and reported only when a select
                    // listener exists. Otherwise longClickID stays set and is tried again on the
                    // next bind of that item.
                    if(mItemSelectListener != null)
                    {
                        assert holder.mCheckIcon != null;
                        holder.mCheckIcon.setImageResource(DEFAULT_CHECKICON_CHECKED);
                        itemInfo.isChecked = true;
                        mItemSelectListener.onItemSelect(itemInfo.order, itemInfo.isChecked,itemInfo.getAttached());
                        longClickID = -1;
                    }
                }

                // List mode forces a single line; grid mode turns single-line mode off and then
                // caps the text at one line.
                if(holder.mTittle != null)
                {
                    holder.mTittle.setText(itemInfo.mTitle);
                    holder.mTittle.setSelected(enableTitleEllipsizeMarqee);

                    //make the title always single line for list mode
                    if(currentViewMode == VIEW_MODE_LIST)
                    {
                        holder.mTittle.setSingleLine(true);
                    }
                    else
                    {
                        holder.mTittle.setSingleLine(false);
                        holder.mTittle.setMaxLines(1);
                    }
                }

                // Image rows hand their image view to the loading listener, together with the
                // item's order and attached object.
                if(holder instanceof QBU_GraphViewHolder)
                    mImageLoadingListener.onImageLoadingRequest(itemInfo.order, ((QBU_GraphViewHolder) holder).mItemGraph, itemInfo.getAttached());

                // Custom holder subclasses bind their own views from the attached object as the
                // last step.
                holder.extraDataBind(itemInfo.getAttached());
            }
        }

        @Override
        public int getItemViewType(int position)
        {
            // Every row shares the current mode as its view type, so switching mode makes the
            // RecyclerView create holders from the other mode's pair.
            return currentViewMode;
        }

        @Override
        public int getItemCount()
        {
            return (mViewDataList != null) ? mViewDataList.size() : 0;
        }

        /**
         * Select or deselect all items in the current view
         *
         * @param isSelectAll to be selected or not.
         */
        @Override
        public void selectAll(boolean isSelectAll)
        {
            // Sets every item's check to the given value regardless of each config's canBeCheck,
            // then rebinds all rows so the icons follow.
            if (mViewDataList != null) {
                for (QBU_ItemInfoWrapper t : mViewDataList)
                    t.isChecked = isSelectAll;
            }
            notifyDataSetChanged();
        }

        @Override
        public void onClick(View v)
        {
            QBU_BaseViewHolder mHolder = (QBU_BaseViewHolder)v.getTag();
            QBU_ItemInfoWrapper mInfo = (QBU_ItemInfoWrapper) mHolder.mTag;
            // In action mode, a tap toggles the check for checkable items and forces it off for
            // others, updates the icon directly and reports to the select listener. Outside action
            // mode, the tap is reported as a plain item click.
            if(isActionMode)
            {
                if(mInfo.getConfig().canBeCheck)
                {
                    mInfo.isChecked = !mInfo.isChecked;
                }
                else
                {
                    mInfo.isChecked = false;
                }

                if(mInfo.isChecked)
                {
                    mHolder.mCheckIcon.setImageResource(DEFAULT_CHECKICON_CHECKED);

                }
                else
                {
                    mHolder.mCheckIcon.setImageResource(DEFAULT_CHECKICON_UNCHECKED);
                }
                if(mItemSelectListener != null)
                    mItemSelectListener.onItemSelect(mInfo.order, mInfo.isChecked,mInfo.getAttached());
            }
            else
            {
                if(mItemClickListener != null)
                {
                    mItemClickListener.onItemClick(mInfo.order, mInfo.getAttached());
                }
            }
        }

        @Override
        public boolean onLongClick(View v)
        {
            // After notifying the listener, records the pressed item's order in longClickID so the
            // next bind of that item can check it. Returns true in every case, so the press is
            // consumed even when nothing is reported.
            if(mItemLongClickListener != null && isActionMode == false)
            {
                QBU_BaseViewHolder mHolder = (QBU_BaseViewHolder)v.getTag();
                QBU_ItemInfoWrapper mInfo = (QBU_ItemInfoWrapper) mHolder.mTag;
                mItemLongClickListener.onItemLongClick(mInfo.order,mInfo.getAttached());
                longClickID = mInfo.order;
            }
            return true;
        }
    }

}
