package com.lanmetro.base.ui.widget.folderview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmetro.base.ui.R;
import com.lanmetro.base.ui.widget.basetype.QBU_FolderItemInfo;
import com.lanmetro.base.ui.widget.recycleview.viewholder.QBU_BaseViewHolder;
import com.lanmetro.base.ui.widget.view.QBU_DividerItemDecoration;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;

public class QBU_FolderView extends RecyclerView implements QBU_FolderViewInterface {

    public static String TAG = QBU_FolderView.class.getSimpleName();

    /**
     * View types: folder, file, photo, video and music
     * Display modes: grid and list
     */
    public static final int VIEW_TYPE_FOLDER = 0;
    public static final int VIEW_TYPE_FILE = 1;
    public static final int VIEW_TYPE_PHOTO = 2;
    public static final int VIEW_TYPE_VIDEO = 3;
    public static final int VIEW_TYPE_MUSIC = 4;
    public static final int VIEW_TYPE_COUNT = 5;

    public static final int VIEW_MODE_GRID = 0;
    public static final int VIEW_MODE_LIST = 1;
    public static final int VIEW_MODE_COUNT = 2;
    /**
     * Custom view types registered at runtime are numbered upward from this value, above the 0 to
     * 9 built-in range.
     */
    private static final int CUSTOM_VIEW_TYPE_SHIFT = 1024;
    private static final int VIEW_MODE_LIST_COLUMN_COUNT = 1;
    /* Feature switch */
    // Disable the change animations of the default item animator
    private static final boolean REMOVE_DEFAULT_ANIMATOR = true;
    private int currentViewMode = VIEW_MODE_GRID;
    /**
     * Next custom view type number; each registration hands out the current value, then increments
     * it.
     */
    private int CUTOM_VIEW_TYPE_COUNT = CUSTOM_VIEW_TYPE_SHIFT;
    //  Current status flag for folder view
    private boolean isInActionMode = false;
    //  Folder view item text animation effect
    private boolean enableTitleEllipsizeMarqee = false;
    //  Column count in grid view
    private int mColumnCount = 2;
    //  Order of the long clicked item, selected on its next bind
    private int longClickID = -1;
    //  Adapter that binds the pool items to the holders
    private FileListGridAdapter mFileListGridAdapter = null;
    // Recycle view need a recycle container
    private StaggeredGridLayoutManager staggeredGridLayoutManager = null;
    // Image loading listener, do some custom image loading process
    private QBU_FolderViewListener.OnImageLoadingListener mImageLoadingListener = null;
    // Item click event
    private QBU_FolderViewListener.OnItemClickListener mItemClickListener = null;
    // Item long click event
    private QBU_FolderViewListener.OnItemLongClickListener mItemLongClickListener = null;
    //  Item select event, used for do something when item is checked or unchecked
    private QBU_FolderViewListener.OnItemSelectListener mItemSelectListener = null;
    // Click information icon event
    private QBU_FolderViewListener.OnItemInfoClickListener mItemInfoClickListener = null;
    // Internal information icon event
    private ItemInfoClickListenerImpl mItemInfoClickListenerImpl = new ItemInfoClickListenerImpl();
    //  On data reach end event
    private QBU_FolderViewListener.OnDataEndReachedListener mDataReachEndListener = null;
    //  On custom layout creating and binding event
    private QBU_FolderViewListener.OnCustomLayoutListener mCustomLayoutListener = null;
    // Use for working with data end reach event
    private boolean isDataReachedEndEventFired = false;
    //  Scroll listener used to fire the data end reached event
    private InternalScrollListenerImpl mOnScrollListener = new InternalScrollListenerImpl();
    /**
     * Written by onScrollStateChanged and read by onScrolled to know whether the user is dragging.
     */
    private volatile int mScrollState = 0;
    private QBU_ItemPool mDataPool = null;
    private QBU_DividerItemDecoration VerticalItemDecoration = null;
    private HashMap<Integer, Integer> customViewTypeMap = null;

    /**
     * Constructor
     */
    public QBU_FolderView(Context context) {
        super(context);
        init();
    }

    public QBU_FolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QBU_FolderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Every viewMode contains multiple viewTypes
     * This method is the return value for getItemViewType
     * Example 1:
     * Mode = Grid
     * ViewType = Folder
     * <p>
     * Folders always map to 0
     * <p>
     * Example 2:
     * Mode = List
     * ViewType = Music
     * <p>
     * The result should be 1 * 5 + 4 = 9
     * (0-4: Grid)(5-9: List)
     */
    private int getViewTypeRepresentNumber(int ViewTpye, int ViewMode) {
        // Folders map to 0 in every mode, so both modes share one folder layout and holder slot;
        // list music gives 1 * 5 + 4 = 9.
        return ViewTpye == VIEW_TYPE_FOLDER ? VIEW_TYPE_FOLDER : (ViewMode * VIEW_TYPE_COUNT) + ViewTpye;
    }

    /**
     * Default init method
     */
    private void init() {
        customViewTypeMap = new HashMap<Integer, Integer>();
        VerticalItemDecoration = new QBU_DividerItemDecoration(this.getContext(), LinearLayoutManager.VERTICAL);
        mFileListGridAdapter = new FileListGridAdapter();
        mDataPool = new QBU_ItemPool();
        mFileListGridAdapter.setDataSource(mDataPool);
        setAdapter(mFileListGridAdapter);
        // Builds the layout manager and syncs the pool's padding to the grid column count.
        setColumnCountInternal(mColumnCount);
        addOnScrollListener(mOnScrollListener);
        // Remove animation effect
        if (REMOVE_DEFAULT_ANIMATOR) {
            // With change animations off, notifyItemChanged redraws an item in place instead of
            // cross-fading.
            RecyclerView.ItemAnimator animator = getItemAnimator();
            if (animator instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
            }
        }
    }

    /**
     * private method for internal set column count
     */
    private void setColumnCountInternal(int columnCount) {
        // change pool column count
        if (mDataPool != null) {
            // The pool must know the column count first so padding and the adapter size match the
            // new span count.
            mDataPool.setColumnNumber(columnCount);
        }
        // change layout manager column count
        if (staggeredGridLayoutManager == null) {
            /**
             * Use the given column count
             * And use vertical order by default
             */
            staggeredGridLayoutManager = new StaggeredGridLayoutManager(columnCount, StaggeredGridLayoutManager.VERTICAL);
        } else {
            //  Current first visible item position
            adjustFirstVisibleItemPositionBaseOnSpanCount();
            // Change new column count
            staggeredGridLayoutManager.setSpanCount(columnCount);
        }
        // Also attaches the layout manager the first time through.
        setLayoutManager(staggeredGridLayoutManager);
        // Notify refresh adapter if it's not null
        if (mFileListGridAdapter != null) {
            mFileListGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * In different display mode. such as list
     * grid mode has 2 or more line count
     * When you set new line count, the visible first item position should be changed
     * to adapte new layout selection
     *
     */
    private void adjustFirstVisibleItemPositionBaseOnSpanCount() {
        // Skips the lookup on an empty list, where no position is visible.
        if (mDataPool.size() <= 0 || mFileListGridAdapter.getItemCount() <= 0) {
            return;
        }
        // Only the first span's position is used.
        int mPosition = staggeredGridLayoutManager.findFirstVisibleItemPositions(null)[0];
        setFirstVisibleItemPosition(mPosition);
    }

    /**
     * Determine whether the view is already in the end of the list
     *
     * @return true: The current position is the end of the list
     * false: The current position is not the end of the list
     */
    private boolean checkLastVisibleItemPositionAtEndOfList() {
        if (mDataPool.size() <= 0 || mFileListGridAdapter.getItemCount() <= 0) {
            return false;
        }
        // Each span reports its own last completely visible item, and -1 when it has none.
        int[] spanArray = staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(null);
        if (spanArray != null) {
            int mPositionLast = 0;
            for (int x = 0; x < spanArray.length; x++) {
                if (mPositionLast < spanArray[x]) {
                    mPositionLast = spanArray[x];
                }
            }
            // The end counts as reached only when the very last adapter position, which may be a
            // file or a padding cell, is fully shown.
            if (mPositionLast != -1 && mPositionLast == (mFileListGridAdapter.getItemCount() - 1)) {
                return true;
            }
        }
        return false;
    }

    /**
     * change view mode
     * Grid has 2 or more column width
     * List has only 1 width, a.k.a, list mode
     */
    private void changeDisPlayMode(int viewMode) {
        switch (viewMode) {
            case VIEW_MODE_GRID:
                // Grid mode returns to the stored mColumnCount, which setColumnCount keeps even
                // while in list mode.
                setColumnCountInternal(mColumnCount);
                if (mFileListGridAdapter != null) {
                    mFileListGridAdapter.notifyDataSetChanged();
                }
                removeItemDecoration(VerticalItemDecoration);
                break;
            case VIEW_MODE_LIST:
                // List mode uses one column and adds a divider that grid mode removes again.
                setColumnCountInternal(VIEW_MODE_LIST_COLUMN_COUNT);
                if (mFileListGridAdapter != null) {
                    mFileListGridAdapter.notifyDataSetChanged();
                }
                addItemDecoration(VerticalItemDecoration);
                break;
        }
    }

    /**
     * When user has clicked on some item, in this method, you will get a callback of this event
     * see more details in{@link QBU_BaseViewHolder}
     */
    @Override
    public void setOnItemClickListener(QBU_FolderViewListener.OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * When user has long clicked on some item, you will get a callback of this event
     * see more details in{@link QBU_BaseViewHolder}
     */
    @Override
    public void setOnItemLongClickListener(QBU_FolderViewListener.OnItemLongClickListener listener) {
        mItemLongClickListener = listener;
    }

    /**
     * When user try to click on the item, and all the rules has been checked, the item will set to be select,
     * this listener will return the related info of the selected item
     * see more details in{@link QBU_BaseViewHolder}
     */
    @Override
    public void setOnItemSelectListener(QBU_FolderViewListener.OnItemSelectListener listener) {
        mItemSelectListener = listener;
    }

    /**
     * When user has clicked on the information icon of the item, you will get a callback of this event
     * see more details in{@link QBU_BaseViewHolder}
     */
    @Override
    public void setOnItemInfoClickListener(QBU_FolderViewListener.OnItemInfoClickListener listener) {
        mItemInfoClickListener = listener;
    }

    /**
     * Enable the folder will do a lot of changes
     * <li>Information icon will be disappearing</li>
     * <li>Check icon will be showing if the item is can be check. (This icon would be disappearing if the item is only can be seen)</li>
     * <li>Clicking an item toggles its check icon</li>
     * Leaving action mode clears all check flags
     *
     * @param isActionMode true to enter action mode
     */
    @Override
    public void setActionMode(boolean isActionMode) {
        // Rebinding shows or hides check and info icons and changes whether long click is wired.
        isInActionMode = isActionMode;
        if (mFileListGridAdapter != null) {
            mFileListGridAdapter.notifyDataSetChanged();
        }
        if (!isActionMode && mDataPool != null) {
            // Check flags are cleared after the refresh is posted; the rows are rebound on the
            // next layout pass, so they show the cleared state.
            mDataPool.removeSelectFlag();
        }
    }

    /**
     * In action mode, mark every item as checked, or uncheck every item
     *
     * @param isSelectAll true if all item need to be select
     */
    @Override
    public void selectAll(boolean isSelectAll) {
        // Ignored outside action mode, so check flags cannot be set while check icons are hidden.
        if (isInActionMode) {
            if (mDataPool != null) {
                if (isSelectAll) {
                    mDataPool.selectAllFlag();
                } else {
                    mDataPool.removeSelectFlag();
                }
                if (mFileListGridAdapter != null) {
                    mFileListGridAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * set folder view column count
     */
    @Override
    public void setColumnCount(int columnCount) {
        // Zero, negative and unchanged counts are ignored.
        if (columnCount <= 0 || columnCount == mColumnCount) {
            return;
        }
        mColumnCount = columnCount;
        // In list mode the new count is only stored and takes effect on return to grid mode.
        if (currentViewMode == VIEW_MODE_GRID) {
            setColumnCountInternal(columnCount);
        }
    }

    /**
     * set display mode, enter for some examples：Grid-> 2 or more column count, List-> 1 column count
     * see more details in {@link QBU_FolderView#VIEW_MODE_GRID}
     */
    @Override
    public void setDisPlayMode(int DisPlayMode) {
        if (currentViewMode != DisPlayMode) {
            currentViewMode = DisPlayMode;
            changeDisPlayMode(currentViewMode);
        }
    }

    /**
     * Set custom view type, should set when you call the addItem method from the outside
     */
    @Override
    public int setCustomViewType(int layoutResID) {
        if (customViewTypeMap != null) {
            // Shares a counter with registerCustomViewType, so both hand out distinct numbers.
            customViewTypeMap.put(CUTOM_VIEW_TYPE_COUNT, layoutResID);
        }
        return CUTOM_VIEW_TYPE_COUNT++;
    }

    /**
     * This listener would be called when user try to scroll to the end of the list
     */
    @Override
    public void setOnDataEndReachedListener(QBU_FolderViewListener.OnDataEndReachedListener listener) {
        mDataReachEndListener = listener;
    }

    /**
     * This listener can be used if you have customized item holder, and it will only be called when this type of item has shown out
     */
    @Override
    public void setOnCustomLayoutListener(QBU_FolderViewListener.OnCustomLayoutListener listener) {
        mCustomLayoutListener = listener;
    }

    /**
     * Add an item with the given view type, title and attached object
     */
    @Override
    public void addItem(int viewType, String Tittle, Object attached) {
        if (mDataPool != null) {
            QBU_FolderItemInfo newItem = new QBU_FolderItemInfo(viewType, Tittle, attached);
            mDataPool.addItem(newItem);
        }
    }

    /**
     * Add a new item to the list, this list will be passed to our Recycle View,
     * and do the resource-display mapping
     * Folders and files are kept in separate lists
     */
    @Override
    public void addItem(int viewType, String Tittle, boolean canBeCheck, Object attached) {
        if (mDataPool != null) {
            QBU_FolderItemInfo newItem = new QBU_FolderItemInfo(viewType, Tittle, attached);
            newItem.canBeCheck = canBeCheck;
            mDataPool.addItem(newItem);
        }
    }

    /**
     * {@link QBU_FolderView#addItem(int, String, boolean, Object) }
     * @param isChecked is or not selected
     */
    @Override
    public void addItem(int viewType, String Tittle, boolean canBeCheck, Object attached, boolean isChecked) {
        if (mDataPool != null) {
            // The checked state is honoured only in action mode; otherwise this falls back to the
            // overload without it.
            if (isInActionMode) {
                QBU_FolderItemInfo newItem = new QBU_FolderItemInfo(viewType, Tittle, attached);
                newItem.canBeCheck = canBeCheck;
                // Items that cannot be checked are never added checked.
                newItem.isChecked = !newItem.canBeCheck ? false : isChecked;
                mDataPool.addItem(newItem);
            } else {
                addItem(viewType, Tittle, canBeCheck, attached);
            }
        }
    }

    /**
     * {@link QBU_FolderView#addItem(int, String, boolean, Object) }
     *
     * @param hasInfoIcon do you need to display the information icon
     */
    @Override
    public void addItem(int viewType, String Tittle, boolean canBeCheck, boolean hasInfoIcon, Object attached) {
        if (mDataPool != null) {
            QBU_FolderItemInfo newItem = new QBU_FolderItemInfo(viewType, Tittle, attached);
            newItem.canBeCheck = canBeCheck;
            newItem.hasInfoIcon = hasInfoIcon;
            mDataPool.addItem(newItem);
        }
    }

    /**
     * {@link QBU_FolderView#addItem(int, String, boolean, boolean, Object) }
     */
    @Override
    public void addItem(int viewType, String Tittle, boolean canBeCheck, boolean hasInfoIcon, Object attached, boolean isChecked) {
        if (mDataPool != null) {
            if (isInActionMode) {
                QBU_FolderItemInfo newItem = new QBU_FolderItemInfo(viewType, Tittle, attached);
                newItem.canBeCheck = canBeCheck;
                newItem.hasInfoIcon = hasInfoIcon;
                newItem.isChecked = !newItem.canBeCheck ? false : isChecked;
                mDataPool.addItem(newItem);
            } else {
                addItem(viewType, Tittle, canBeCheck, hasInfoIcon, attached);
            }
        }
    }

    /**
     * {@link QBU_FolderView#addItem(int, String, boolean, boolean, Object) }
     *
     * @param useDefaultIcon using default folder icon
     */
    @Override
    public void addItem(int viewType, String Tittle, boolean canBeCheck, boolean hasInfoIcon, boolean useDefaultIcon, Object attached) {
        if (mDataPool != null) {
            QBU_FolderItemInfo newItem = new QBU_FolderItemInfo(viewType, Tittle, attached);
            newItem.useDefaultIcon = useDefaultIcon;
            newItem.canBeCheck = canBeCheck;
            newItem.hasInfoIcon = hasInfoIcon;
            mDataPool.addItem(newItem);
        }
    }

    /**
     * {@link QBU_FolderView#addItem(int, String, boolean, boolean, boolean, Object) }
     */
    @Override
    public void addItem(int viewType, String Tittle, boolean canBeCheck, boolean hasInfoIcon, boolean useDefaultIcon, Object attached, boolean isChecked) {
        if (mDataPool != null) {
            if (isInActionMode) {
                QBU_FolderItemInfo newItem = new QBU_FolderItemInfo(viewType, Tittle, attached);
                newItem.useDefaultIcon = useDefaultIcon;
                newItem.canBeCheck = canBeCheck;
                newItem.hasInfoIcon = hasInfoIcon;
                newItem.isChecked = !newItem.canBeCheck ? false : isChecked;
                mDataPool.addItem(newItem);
            } else {
                addItem(viewType, Tittle, canBeCheck, hasInfoIcon, useDefaultIcon, attached);
            }
        }
    }

    /**
     * {@link QBU_FolderView#addItem(int, String, boolean, boolean, boolean, Object) }
     * @param graphPadding set the icon padding
     */
    @Override
    public void addItem(int viewType, String Tittle, boolean canBeCheck, boolean hasInfoIcon, boolean useDefaultIcon, int graphPadding, Object attached) {
        if (mDataPool != null) {
            QBU_FolderItemInfo newItem = new QBU_FolderItemInfo(viewType, Tittle, attached);
            newItem.useDefaultIcon = useDefaultIcon;
            newItem.canBeCheck = canBeCheck;
            newItem.hasInfoIcon = hasInfoIcon;
            newItem.graphPadding = graphPadding;
            mDataPool.addItem(newItem);
        }
    }

    /**
     * {@link QBU_FolderView#addItem(int, String, boolean, boolean, boolean, int, Object) }
     */
    @Override
    public void addItem(int viewType, String Tittle, boolean canBeCheck, boolean hasInfoIcon, boolean useDefaultIcon, int graphPadding, Object attached, boolean isChecked) {
        if (mDataPool != null) {
            if (isInActionMode) {
                QBU_FolderItemInfo newItem = new QBU_FolderItemInfo(viewType, Tittle, attached);
                newItem.useDefaultIcon = useDefaultIcon;
                newItem.canBeCheck = canBeCheck;
                newItem.hasInfoIcon = hasInfoIcon;
                newItem.isChecked = !newItem.canBeCheck ? false : isChecked;
                newItem.graphPadding = graphPadding;
                mDataPool.addItem(newItem);
            } else {
                addItem(viewType, Tittle, canBeCheck, hasInfoIcon, useDefaultIcon, graphPadding, attached);
            }
        }
    }

    /**
     * Refresh the list and keep the current display position
     */
    @Override
    public void notifyDataSetChanged() {
        notifyDataSetChanged(false);
    }

    /**
     * When the original content has been changed, it needs to be refreshed
     * If resetFirstVisiblePosition is true, the list scrolls back to the top,
     * otherwise the currently displayed position is kept
     */
    @Override
    public void notifyDataSetChanged(boolean resetFirstVisiblePosition) {
        /**
         * Refresh when data has been changed
         */
        if (mDataPool != null) {
            // Recomputes padding and the item count before the adapter reads them.
            mDataPool.refreshListInfo();
        }
        if (mFileListGridAdapter != null) {
            if (resetFirstVisiblePosition && staggeredGridLayoutManager != null) {
                staggeredGridLayoutManager.scrollToPosition(0);
            }
            mFileListGridAdapter.notifyDataSetChanged();
        }
        // Re-arms the end-reached event so newly loaded data can trigger another load.
        isDataReachedEndEventFired = false;
    }

    /**
     * When the data is refreshed only for the specified line, the data is refreshed by changing the data of this line.
     * (Suitable for item's extra info has been changed)
     *
     * @param position
     */
    public void notifyItemChanged(int position) {
        if (mDataPool != null) {
            mDataPool.refreshListInfo();
        }
        if (mFileListGridAdapter != null) {
            // The caller passes a folder-and-file index; it is turned into an adapter position
            // that skips the padding cells.
            mFileListGridAdapter.notifyItemChanged(mDataPool.getItemRealPosition(position));
        }
    }

    /**
     * Register custom view type
     */
    @Override
    public int registerCustomViewType(int resID) {
        if (customViewTypeMap != null) {
            customViewTypeMap.put(CUTOM_VIEW_TYPE_COUNT, resID);
        }
        return CUTOM_VIEW_TYPE_COUNT++;
    }

    /**
     * Register custom view type by mode and view type, and supply a class for this type to find the relative view holder information
     */
    @Override
    public void registerCustomViewType(int viewType, int viewMode, int resID, Class<?> holderClass) {
        // Only the ten built-in slots can be replaced, and the holder must be a QBU_BaseViewHolder
        // so onCreateViewHolder can cast it.
        if (viewType < VIEW_TYPE_COUNT && viewMode < VIEW_MODE_COUNT && QBU_BaseViewHolder.class.isAssignableFrom(holderClass)) {
            // The slot is static, so the replacement applies to every QBU_FolderView in the
            // process.
            VIEWTYPE_RES_ARRAY[getViewTypeRepresentNumber(viewType, viewMode)] = resID;
            VIEWTYPE_HOlDER_CLASS_ARRAY[getViewTypeRepresentNumber(viewType, viewMode)] = holderClass;
            Log.i(TAG, "registerCustomViewType success: ViewType " + viewType + " ViewMode :" + viewMode + " Resource :" + resID + " Class:" + holderClass);
        } else {
            Log.i(TAG, "registerCustomViewType fail: Check if you use the wrong display type, view type, or your registered holder class doesn't inherit from QBU_BaseViewHolder");
        }
    }

    /**
     * delete File list
     */
    @Override
    public void dropItemList() {
        if (mDataPool != null) {
            // The adapter is not notified here; callers follow with notifyDataSetChanged.
            mDataPool.emptyPool();
        }
    }

    /**
     * remove Item from List at special position (index)
     *
     * @param position
     */
    @Override
    public void dropItem(int position) {
        if (mDataPool != null) {
            mDataPool.removePoolItem(position);
        }
    }

    /**
     * In response to the item's listener in the RecycleViewHolder
     * This listener will be called when the holder is shown.
     */
    @Override
    public void setOnImageLoadingListener(QBU_FolderViewListener.OnImageLoadingListener listener) {
        mImageLoadingListener = listener;
    }

    /**
     * Returns the current display mode of Folder View
     */
    public int getCurrentViewMode() {
        return currentViewMode;
    }

    /**
     * Returns the position of the first item displayed on the current screen
     */
    public int getFirstVisibleItemPosition() {
        return staggeredGridLayoutManager.findFirstVisibleItemPositions(null)[0];
    }

    /**
     * Adjust the first item display position for Folder View
     * getFirstVisibleItemPosition
     */
    public void setFirstVisibleItemPosition(int position) {
        if (mDataPool.size() <= 0 || mFileListGridAdapter.getItemCount() <= 0 || position == -1) {
            return;
        }
        // Scrolls back to the start of the row that holds position; e.g. 3 columns and position 7
        // scrolls to 6. A position already at a row start scrolls to itself.
        int scrollTo = position - (position % mColumnCount);
        scrollToPosition(scrollTo);
    }

    @Override
    public void setTitleTextEllipsizeMarqueeEnable(boolean isEnable) {
        enableTitleEllipsizeMarqee = isEnable;
    }

    /**
     * Data Pool
     * Do the following
     * 1.connect with UI
     * 2.Handle information changes
     * 3.Padding for space
     * 4.Concat the folder list and file list
     * <p>
     * The pool means we will control all the items from this pool
     */
    private class QBU_ItemPool {
        /**
         * Starts at one column until the outer view pushes its count through setColumnNumber.
         */
        int mColumnCount = 1;
        ArrayList<QBU_FolderItemInfo> mFolderList = null;
        ArrayList<QBU_FolderItemInfo> mFileList = null;
        int listSize = 0;
        int paddingSize = 0;
        QBU_FolderItemInfo mPaddingItem = null;

        public QBU_ItemPool() {
            // A single shared item stands in for every padding cell; the binder hides those cells
            // and drops their click listeners.
            mPaddingItem = new QBU_FolderItemInfo(VIEW_TYPE_FOLDER, "----", null);
            mFolderList = new ArrayList<QBU_FolderItemInfo>();
            mFileList = new ArrayList<QBU_FolderItemInfo>();
        }

        public void setColumnNumber(int columnNum) {
            if (columnNum > 0) {
                mColumnCount = columnNum;
            }
            refreshListInfo();
        }

        /**
         * Counts are reset directly, so no refresh is needed for an empty pool.
         */
        public void emptyPool() {
            mFolderList.clear();
            mFileList.clear();
            listSize = 0;
            paddingSize = 0;
        }

        public void removePoolItem(int position) {
            // Position here counts folders first, then files, with no padding; an index past both
            // lists removes nothing.
            if (position < mFolderList.size()) {
                mFolderList.remove(position);
            } else if (position - mFolderList.size() < mFileList.size()) {
                mFileList.remove(position - mFolderList.size());
            }
            // refresh list information
            refreshListInfo();
        }

        public void removeSelectFlag() {
            for (QBU_FolderItemInfo item : mFolderList) {
                item.isChecked = false;
            }
            for (QBU_FolderItemInfo item : mFileList) {
                item.isChecked = false;
            }
        }

        public void selectAllFlag() {
            for (QBU_FolderItemInfo item : mFolderList) {
                item.isChecked = true;
            }
            for (QBU_FolderItemInfo item : mFileList) {
                item.isChecked = true;
            }
        }

        /**
         * emptyBeforeAppend is not read; items are always added to the existing lists.
         */
        public void appendList(ArrayList<QBU_FolderItemInfo> newList, boolean emptyBeforeAppend) {
            if (mFolderList != null) {
                for (QBU_FolderItemInfo tItem : newList) {
                    addItemInternal(tItem);
                }
            }
            // refresh list information
            refreshListInfo();
        }

        public void addItem(QBU_FolderItemInfo newItem) {
            addItemInternal(newItem);
            // refresh list information
            refreshListInfo();
        }

        private void addItemInternal(QBU_FolderItemInfo newItem) {
            if (newItem == null) {
                return;
            }
            // The order is the item's insertion index across both lists, which is what listeners
            // receive, not its adapter position.
            newItem.order = mFolderList.size() + mFileList.size();
            // Items with any other view type fall through the switch and are not stored, though
            // their order has already been computed.
            switch (newItem.getViewType()) {
                case VIEW_TYPE_FOLDER:
                    mFolderList.add(newItem);
                    break;
                case VIEW_TYPE_FILE:
                case VIEW_TYPE_PHOTO:
                case VIEW_TYPE_VIDEO:
                case VIEW_TYPE_MUSIC:
                    mFileList.add(newItem);
                    break;
            }
        }

        private void refreshListInfo() {
            // One column, as in list mode, never needs padding, so the folder and file blocks
            // simply follow each other.
            if (mColumnCount >= 2) {
                // Grid padding fills the last folder row so files start on a fresh row; e.g. 3
                // columns and 7 folders gives (3 - 7 % 3) % 3 = 2 padding cells, while 6 folders
                // gives (3 - 0) % 3 = 0.
                paddingSize = (mColumnCount - mFolderList.size() % mColumnCount) % mColumnCount;
            } else {
                paddingSize = 0;
            }
            // Adapter positions cover folders, then padding cells, then files, so this is the
            // count the adapter reports.
            listSize = mFileList.size() + mFolderList.size() + paddingSize;
        }

        public boolean isPaddingItem(int position) {
            // Padding cells sit right after the last folder and before the first file.
            return position >= mFolderList.size() && position < mFolderList.size() + paddingSize;
        }

        /**
         * Positions map to three blocks: folders, padding, files; e.g. 5 folders, 1 padding:
         * position 6 reads file index 0 and position 5 returns the shared padding item.
         */
        public QBU_FolderItemInfo get(int position) {
            return position < mFolderList.size() ? mFolderList.get(position) :
                    position >= mFolderList.size() + paddingSize ? mFileList.get(position - paddingSize - mFolderList.size()) : mPaddingItem;
        }

        public int getItemRealPosition(int position) {
            // Turns a folder-and-file index into an adapter position by skipping the padding
            // cells, clamped to the last position; e.g. 5 folders, 1 padding, 3 files: index 7
            // maps to 8.
            return position >= mFolderList.size() ? ((paddingSize + position) < listSize ? (paddingSize + position) : (listSize - 1)) : position;
        }

        public int size() {
            return listSize;
        }

        public int realSize() {
            return mFileList.size() + mFolderList.size();
        }
    }

    private class FileListGridAdapter extends Adapter<QBU_BaseViewHolder> implements View.OnClickListener, View.OnLongClickListener {

        QBU_ItemPool mDataSource = null;

        @Override
        public QBU_BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            QBU_BaseViewHolder holder = null;
            View v = null;
            // Numbers up to the shift value use the static tables; getItemViewType only returns 0
            // to 9 for built-in items.
            if (viewType <= CUSTOM_VIEW_TYPE_SHIFT) {
                v = LayoutInflater.from(parent.getContext())
                        .inflate(VIEWTYPE_RES_ARRAY[viewType], parent, false);
                Class<?> CurrentHolder = VIEWTYPE_HOlDER_CLASS_ARRAY[viewType];
                try {
                    // The holder needs a public constructor taking a View; any reflection failure
                    // falls back to a plain base holder.
                    holder = (QBU_BaseViewHolder) CurrentHolder.getDeclaredConstructor(View.class).newInstance(v);
                } catch (InstantiationException e) {
                    e.printStackTrace();
                    holder = new QBU_BaseViewHolder(v);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    holder = new QBU_BaseViewHolder(v);
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                    holder = new QBU_BaseViewHolder(v);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    Log.i(TAG, "NoSuchMethodException, If you declare your custom holder as inner class, try to make it \"public static\"");
                    holder = new QBU_BaseViewHolder(v);
                }
            } else {
                v = LayoutInflater.from(parent.getContext())
                        .inflate(customViewTypeMap.get(viewType), parent, false);
                if (mCustomLayoutListener != null) {
                    // Without a custom layout listener this returns a null holder.
                    holder = mCustomLayoutListener.OnCreateCustomViewHolder(viewType, v);
                }
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(QBU_BaseViewHolder holder, int position) {
            if (position < 0 || position >= getItemCount()) {
                return;
            }

            QBU_FolderItemInfo fileInfo = mDataSource.get(position);
            holder.mTag = fileInfo;

            // Margins are reset on every bind because holders are reused across view modes.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            if (currentViewMode == VIEW_MODE_LIST) {
                holder.itemView.setBackgroundResource(R.drawable.qbu_selector_base_item_borderless);
                layoutParams.setMargins(0, 0, 0, 0);
            } else {
                holder.itemView.setBackgroundResource(R.drawable.qbu_selector_base_item_border);
                int margin = (int) getResources().getDimension(R.dimen.qbu_recycle_view_layout_space);
                layoutParams.setMargins(margin, margin, margin, margin);
            }

            Boolean isPaddingFile = mDataSource.isPaddingItem(position);
            // Padding cells keep their space in the grid but are invisible and ignore clicks.
            holder.itemView.setVisibility(isPaddingFile ? View.INVISIBLE : View.VISIBLE);
            holder.itemView.setTag(holder);
            holder.itemView.setOnClickListener(isPaddingFile ? null : this);
            // Long click is off in action mode, where a click toggles the check instead.
            holder.itemView.setOnLongClickListener((isPaddingFile || isInActionMode) ? null : this);
            if (!fileInfo.hasInfoIcon) {
                holder.itemView.setNextFocusRightId(-1);
            } else {
                holder.itemView.setNextFocusRightId(isInActionMode ? -1 : (R.id.qbu_base_item_info));
            }

            if (holder.mInfoIcon != null) {
                holder.mInfoIcon.setOnClickListener(fileInfo.hasInfoIcon ? mItemInfoClickListenerImpl : null);
                holder.mInfoIcon.setTag(holder);
            }
            int viewType = fileInfo.getViewType();
            if (viewType < CUSTOM_VIEW_TYPE_SHIFT) {
                holder.mTittle.setText(fileInfo.mTitle);
                holder.mTittle.setSelected(enableTitleEllipsizeMarqee);
                if (isInActionMode) {
                    if (fileInfo.isChecked) {
                        holder.mCheckIcon.setImageResource(DEFAULT_CHECKICON_CHECKED);
                    } else {
                        holder.mCheckIcon.setImageResource(DEFAULT_CHECKICON_UNCHECKED);
                    }
                }
                if (holder.mInfoIcon != null) {
                    holder.mInfoIcon.setVisibility(isInActionMode ? View.GONE : fileInfo.hasInfoIcon ? View.VISIBLE : View.GONE);
                }
                if (holder.mCheckIcon != null) {
                    holder.mCheckIcon.setVisibility(isInActionMode ? (fileInfo.canBeCheck ? View.VISIBLE : View.GONE) : View.GONE);
                }
                // A long click marks its item by order; the next bind of that item checks it and
                // reports it, then clears the mark.
                if (longClickID != -1 && longClickID == fileInfo.order && mItemSelectListener != null) {
                    holder.mCheckIcon.setImageResource(DEFAULT_CHECKICON_CHECKED);
                    // Items that cannot be checked stay unchecked even though the checked icon is
                    // set.
                    fileInfo.isChecked = fileInfo.canBeCheck;
                    mItemSelectListener.onItemSelect(fileInfo.order, fileInfo.isChecked, fileInfo.getAttached());
                    longClickID = -1;
                }
                if (holder instanceof FileHolder) {
                    if (currentViewMode == VIEW_MODE_LIST) {
                        holder.mTittle.setSingleLine(true);
                    } else {
                        holder.mTittle.setSingleLine(false);
                        holder.mTittle.setMaxLines(1);
                    }
                    if (mImageLoadingListener != null) {
                        mImageLoadingListener.onImageLoadingRequest(fileInfo.order, ((FileHolder) holder).mItemGraph, fileInfo.getAttached());
                    }
                } else {
                    if (currentViewMode == VIEW_MODE_LIST) {
                        holder.mTittle.setSingleLine(true);
                    } else {
                        holder.mTittle.setSingleLine(false);
                        holder.mTittle.setMaxLines(2);
                    }
                    // The folder branch casts to FolderHolder, so a holder registered for folders
                    // must extend it.
                    if (fileInfo.useDefaultIcon) {
                        ((FolderHolder) holder).mItemGraph.setImageResource(DEFAULT_FOLDER_ICON);
                    } else {
                        if (holder instanceof FolderHolder && mImageLoadingListener != null) {
                            mImageLoadingListener.onImageLoadingRequest(fileInfo.order, ((FolderHolder) holder).mItemGraph, fileInfo.getAttached());
                        }
                    }
                    ((FolderHolder) holder).mItemGraph.setPadding(
                            fileInfo.graphPadding,
                            fileInfo.graphPadding,
                            fileInfo.graphPadding,
                            fileInfo.graphPadding);
                }
                holder.extraDataBind(fileInfo.getAttached());
            } else {
                if (mCustomLayoutListener != null) {
                    mCustomLayoutListener.OnBindCustomViewHolder(viewType, holder);
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            int viewTypeNumber = VIEW_TYPE_FOLDER;
            // Out-of-range positions fall back to the folder type.
            if (position < 0 || position >= getItemCount()) {
                return VIEW_TYPE_FOLDER;
            }
            QBU_FolderItemInfo fileInfo = mDataSource.get(position);
            if (fileInfo != null) {
                viewTypeNumber = getViewTypeRepresentNumber(fileInfo.getViewType(), currentViewMode);
            }
            return viewTypeNumber;
        }

        @Override
        public int getItemCount() {
            return mDataSource == null ? 0 : mDataSource.size();
        }

        @Override
        public void onClick(View v) {
            QBU_BaseViewHolder mHolder = (QBU_BaseViewHolder) v.getTag();
            QBU_FolderItemInfo mInfo = (QBU_FolderItemInfo) mHolder.mTag;
            // In action mode a click toggles the check instead of firing the item click listener.
            if (isInActionMode) {
                if (mInfo.canBeCheck) {
                    mInfo.isChecked = (!mInfo.isChecked);
                } else {
                    mInfo.isChecked = false;
                }
                if (mInfo.isChecked) {
                    mHolder.mCheckIcon.setImageResource(DEFAULT_CHECKICON_CHECKED);
                } else {
                    mHolder.mCheckIcon.setImageResource(DEFAULT_CHECKICON_UNCHECKED);
                }
                if (mItemSelectListener != null) {
                    mItemSelectListener.onItemSelect(mInfo.order, mInfo.isChecked, mInfo.getAttached());
                }
            } else {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(mInfo.order, mInfo.getAttached());
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (mItemLongClickListener != null && !isInActionMode) {
                QBU_BaseViewHolder mHolder = (QBU_BaseViewHolder) v.getTag();
                QBU_FolderItemInfo mInfo = (QBU_FolderItemInfo) mHolder.mTag;
                mItemLongClickListener.onItemLongClick(mInfo.order, mInfo.getAttached());
                // Stored so the next bind of this item checks it.
                longClickID = mInfo.order;
            }
            // Always returns true, so the long click never falls through to a normal click.
            return true;
        }

        public void setDataSource(QBU_ItemPool dataSource) {
            mDataSource = dataSource;
        }
    }

    private class ItemInfoClickListenerImpl implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            QBU_BaseViewHolder mHolder = (QBU_BaseViewHolder) v.getTag();
            QBU_FolderItemInfo mInfo = (QBU_FolderItemInfo) mHolder.mTag;
            if (mItemInfoClickListener != null) {
                mItemInfoClickListener.OnItemInfoClick(mInfo.order, mHolder.itemView, mInfo.getAttached());
            }
        }
    }

    private class InternalScrollListenerImpl extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            mScrollState = newState;
            switch (mScrollState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    // Fires once per data load; notifyDataSetChanged re-arms it.
                    if (!isDataReachedEndEventFired && mDataReachEndListener != null && checkLastVisibleItemPositionAtEndOfList()) {
                        isDataReachedEndEventFired = true;
                        // Reports the real item count, without padding cells.
                        mDataReachEndListener.OnDataEndReached(mDataPool.realSize());
                    }
                    break;

            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            switch (mScrollState) {
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    if (!isDataReachedEndEventFired && mDataReachEndListener != null && checkLastVisibleItemPositionAtEndOfList()) {
                        // Fires once per data load; notifyDataSetChanged re-arms it.
                        isDataReachedEndEventFired = true;
                        mDataReachEndListener.OnDataEndReached(mDataPool.realSize());
                    }
                    break;

            }
        }
    }

    public static class FolderHolder extends QBU_BaseViewHolder {

        public ImageView mItemGraph;

        public FolderHolder(View itemView) {
            super(itemView);
            mItemGraph = (ImageView) itemView.findViewById(R.id.qbu_base_item_graph);
        }

        @Override
        public QBU_BaseViewHolder createNewHolder(View rootItemView) {
            return new FolderHolder(rootItemView);
        }
    }

    public static class FileHolder extends QBU_BaseViewHolder {

        public ImageView mItemGraph;

        public FileHolder(View itemView) {
            super(itemView);
            mItemGraph = (ImageView) itemView.findViewById(R.id.qbu_base_item_graph);
        }

        @Override
        public QBU_BaseViewHolder createNewHolder(View rootItemView) {
            return new FileHolder(rootItemView);
        }
    }

    public static class MediaHolder extends FileHolder {
        public ImageView mPlayIcon;
        public TextView mDuration;

        public MediaHolder(View itemView) {
            super(itemView);
            mPlayIcon = (ImageView) itemView.findViewById(R.id.qbu_base_item_play);
            mDuration = (TextView) itemView.findViewById(R.id.qbu_base_item_media_extra_info);
        }
    }

    // Default support resources
    public static int[] VIEWTYPE_RES_ARRAY = null;

    // Default support display class
    public static Class<?>[] VIEWTYPE_HOlDER_CLASS_ARRAY = null;

    public static final int DEFAULT_CHECKICON_CHECKED = R.drawable.qbu_ic_select_on;
    public static final int DEFAULT_CHECKICON_UNCHECKED = R.drawable.qbu_ic_select_off;
    public static final int DEFAULT_FOLDER_ICON = R.drawable.qbu_ic_filetype_folder;

    // Register default configuration data
    static {
        // Grid layouts fill slots 0 to 4 and list layouts fill slots 5 to 9; slot 5 stays unused
        // because folders always map to 0.
        VIEWTYPE_RES_ARRAY = new int[VIEW_TYPE_COUNT * VIEW_MODE_COUNT];
        VIEWTYPE_RES_ARRAY[VIEW_TYPE_FOLDER] = R.layout.qbu_base_grid_folder_item;
        VIEWTYPE_RES_ARRAY[VIEW_TYPE_FILE] = R.layout.qbu_base_grid_file_item;
        VIEWTYPE_RES_ARRAY[VIEW_TYPE_PHOTO] = R.layout.qbu_base_grid_file_item;
        VIEWTYPE_RES_ARRAY[VIEW_TYPE_VIDEO] = R.layout.qbu_base_grid_file_item;
        VIEWTYPE_RES_ARRAY[VIEW_TYPE_MUSIC] = R.layout.qbu_base_grid_file_item;


        VIEWTYPE_RES_ARRAY[VIEW_TYPE_FOLDER + VIEW_TYPE_COUNT] = R.layout.qbu_base_grid_folder_item;
        VIEWTYPE_RES_ARRAY[VIEW_TYPE_FILE + VIEW_TYPE_COUNT] = R.layout.qbu_base_list_file_item;
        VIEWTYPE_RES_ARRAY[VIEW_TYPE_PHOTO + VIEW_TYPE_COUNT] = R.layout.qbu_base_list_file_item;
        VIEWTYPE_RES_ARRAY[VIEW_TYPE_VIDEO + VIEW_TYPE_COUNT] = R.layout.qbu_base_list_file_item;
        VIEWTYPE_RES_ARRAY[VIEW_TYPE_MUSIC + VIEW_TYPE_COUNT] = R.layout.qbu_base_list_file_item;



        // Holder classes follow the same slot layout as the resource table above.
        VIEWTYPE_HOlDER_CLASS_ARRAY = new Class<?>[VIEW_TYPE_COUNT * VIEW_MODE_COUNT];
        VIEWTYPE_HOlDER_CLASS_ARRAY[VIEW_TYPE_FOLDER] = FolderHolder.class;
        VIEWTYPE_HOlDER_CLASS_ARRAY[VIEW_TYPE_FILE] = FileHolder.class;
        VIEWTYPE_HOlDER_CLASS_ARRAY[VIEW_TYPE_PHOTO] = FileHolder.class;
        VIEWTYPE_HOlDER_CLASS_ARRAY[VIEW_TYPE_VIDEO] = FileHolder.class;
        VIEWTYPE_HOlDER_CLASS_ARRAY[VIEW_TYPE_MUSIC] = FileHolder.class;


        VIEWTYPE_HOlDER_CLASS_ARRAY[VIEW_TYPE_FOLDER + VIEW_TYPE_COUNT] = FolderHolder.class;
        VIEWTYPE_HOlDER_CLASS_ARRAY[VIEW_TYPE_FILE + VIEW_TYPE_COUNT] = FileHolder.class;
        VIEWTYPE_HOlDER_CLASS_ARRAY[VIEW_TYPE_PHOTO + VIEW_TYPE_COUNT] = FileHolder.class;
        VIEWTYPE_HOlDER_CLASS_ARRAY[VIEW_TYPE_VIDEO + VIEW_TYPE_COUNT] = FileHolder.class;
        VIEWTYPE_HOlDER_CLASS_ARRAY[VIEW_TYPE_MUSIC + VIEW_TYPE_COUNT] = FileHolder.class;
    }
}
