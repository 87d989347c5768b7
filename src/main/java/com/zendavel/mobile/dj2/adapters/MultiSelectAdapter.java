package com.zendavel.mobile.dj2.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.adapters.viewholder.MultiSelectViewHolder;
import com.zendavel.mobile.dj2.utility.FileListManagerUtil;
import com.zendavel.mobile.dj2.utility.FileSizeConvert;
import com.zendavel.mobile.dj2.utility.GlobalData;
import com.zendavel.mobile.dj2.utility.MultiIconUtil;
import com.lanmetro.common.library.datastruct.QCL_FileItem;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The Class MultiSelectAdapter.
 */
public class MultiSelectAdapter extends BaseAdapter{
    /**
     * The m context.
     */
    private Context         mContext;
    /**
     * The m inflater.
     */
    private LayoutInflater  mInflater;
    /**
     * The m drawable list share folder item.
     */
    private Drawable        mDrawableListShareFolderItem = null;
    /**
     * The m drawable list folder item.
     */
    private Drawable        mDrawableListFolderItem = null;
    /**
     * The m drawable image folder item.
     */
    private Drawable        mDrawableImageFolderItem = null;
    /**
     * The m list.
     */
    private List<QCL_FileItem>      mList = null;
    /**
     * The m task map.
     */
    private volatile HashMap<String, Integer> mTaskMap = new HashMap<String, Integer>();
    /**
     * The listener.
     */
    private AbsListView.OnScrollListener listener = new ListViewOnScrollListener();
    /**
     * The scroll state.
     */
    private int scrollState = 0;
    /**
     * The first view position.
     */
    private int firstViewPosition = 0;
    /**
     * The m current path.
     */
    private String mCurrentPath = "";
    /**
     * The m qsync folder on click listener.
     */
    private View.OnClickListener mQsyncFolderOnClickListener = null;
    /**
     * The m on click listener.
     */
    private View.OnClickListener mOnClickListener = null;
    /**
     * The is longclickable.
     */
    private boolean mLongClickable = false;
    /**
     * The m list view type.
     */
    private boolean mListViewType = true; //true is list view, false is grid view.

    /**
     * A value of 1 means multi-select: checkboxes are shown and the info button is hidden. Any
     * other value hides the checkboxes.
     */
    private int mPickMode = -1;
    /**
     * Selection flags are keyed by list position. They must be rebuilt whenever mList is replaced
     * or grows, or the flags drift from the items.
     */
    private SparseBooleanArray mIsSelected;

    /**
     * 
     * @param context: activity context
     *
     * @param data
     * @param resource
     * @param from
     * @param to
     * @param pickMode
     */
    public MultiSelectAdapter(Context context, List<QCL_FileItem> data, int resource, String from[], int to[], int pickMode) {
        mContext = context;
        mInflater = LayoutInflater.from(context);

        mList = new ArrayList<QCL_FileItem>();
        mList.clear();
        // The adapter keeps the caller's list itself rather than a copy, so setData and addData
        // also change the caller's list.
        mList = data;

        mPickMode = pickMode;
        // Every position starts unselected, so get(position) never falls back to the default for
        // an existing row.
        mIsSelected = new SparseBooleanArray(mList.size());
        for(int i=0 ; i < mList.size() ; i++) {
            mIsSelected.put(i ,false);
        }


        if(mContext != null){
            mDrawableListShareFolderItem = mContext.getResources().getDrawable(R.drawable.ic_file_type_folder);
            mDrawableListFolderItem = mContext.getResources().getDrawable(R.drawable.ic_file_type_folder);
            mDrawableImageFolderItem = mContext.getResources().getDrawable(R.drawable.icon_view_detail_effect);
        }

    }

    /**
     * Sets the list view type.
     *
     * @param type the new list view type
     */
    public void setListViewType(boolean type){
        mListViewType = type;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try
        {
            MultiSelectViewHolder holder = null;
            // New rows are inflated with the list or grid layout current at that time. Recycled
            // rows keep the layout they were created with, even after setListViewType changes.
            if (convertView == null) {
                if (mListViewType)
                    convertView = mInflater.inflate(R.layout.element_file_list_listview_item, parent, false);
                else
                    convertView = mInflater.inflate(R.layout.element_file_list_gridview_item, parent, false);

                holder = new MultiSelectViewHolder();

                holder.cBox = (CheckBox) convertView.findViewById(R.id.multiSelect_cb);
                holder.mItemTitle = (TextView) convertView.findViewById(R.id.ItemTitle);
                holder.mItemText = (TextView)convertView.findViewById(R.id.ItemText);
                holder.mItemSize = (TextView) convertView.findViewById(R.id.ItemSize);
                holder.mItemImage = (ImageView) convertView.findViewById(R.id.ItemImage);
                holder.mListImage = (ImageView) convertView.findViewById(R.id.listImage);
                holder.buttonLayout = (LinearLayout) convertView.findViewById(R.id.ButtonLayout);
                holder.linearLayoutMainInfo = (LinearLayout) convertView.findViewById(R.id.linearLayout_MainInfo);
                holder.linearLayoutSlaveInfo = (LinearLayout) convertView.findViewById(R.id.linearLayout_SlaveInfo);

                convertView.setTag(holder);
                // The holder is also put on buttonLayout, so click handlers that receive
                // buttonLayout can reach the row's holder.
                holder.buttonLayout.setTag(holder);
            }
            else {
                holder = (MultiSelectViewHolder) convertView.getTag();

            }

            if(mOnClickListener != null)
            {
                convertView.setOnClickListener(mOnClickListener);
                convertView.setLongClickable(mLongClickable);
            }

            // Selecting the title lets a marquee-style TextView scroll long names.
            holder.mItemTitle.setSelected(true);
            DebugLog.log("position: "+position);

            //Hide the playIcon.
            View playIconView = convertView.findViewById(R.id.playIcon);
            if(playIconView != null)
                playIconView.setVisibility(View.GONE);

            // getView can run while the list is being replaced. An out-of-range position then
            // skips the item binding, but the checkbox handling below still runs.
            if(mList != null && position < mList.size()){ //Make sure the list is not been changed during adapter updates.
                // The info-button handlers read this tag from buttonLayout's first child as the
                // row position. That child must be the view that carries this Integer tag.
                holder.mItemImage.setTag(position);
                QCL_FileItem fileItem = mList.get(position);
                if (fileItem != null) {
                    holder.position = position;
                    // The old handler is cleared first. The folder branch below does not always
                    // set a new one, so without this a recycled row could keep another row's
                    // handler.
                    holder.buttonLayout.setOnClickListener(null);
                    if(playIconView != null && fileItem.getType().equals("video")){
                        playIconView.setVisibility(View.VISIBLE);
                    }
                    if(fileItem.getType().equals("Folder")){
                        // At the root ("" or "/"), folders use the generic row click listener.
                        // Deeper folders use the folder-info handler instead.
                        if(mCurrentPath.equals("/") || mCurrentPath.equals("")){
                            if(GlobalData.getInstance().isQGenie() && fileItem.getName() != null && fileItem.getName().toLowerCase().equals("qsync")){
                                holder.mListImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ico_qsync_folder));
                            }
                            else{
                               holder.mListImage.setImageDrawable(mDrawableListShareFolderItem);
                            }
                            holder.mItemImage.setImageResource(R.drawable.ic_list_more);

                            holder.buttonLayout.setOnTouchListener(null);
                            if(mOnClickListener != null){
                                holder.buttonLayout.setOnClickListener(mOnClickListener);
                            }
                        }else{
                            holder.mListImage.setImageDrawable(mDrawableListFolderItem);
                            holder.mItemImage.setImageResource(R.drawable.ic_list_more);
                            holder.buttonLayout.setOnClickListener(FolderImageEvent);
                        }

                        // With QGenie, a share named "qsync" in any letter case is displayed as
                        // "Qsync".
                        if(GlobalData.getInstance() != null && GlobalData.getInstance().isQGenie() && fileItem.getName() != null && fileItem.getName().toLowerCase().equals("qsync")) {
                            holder.mItemTitle.setText("Qsync");
                        }
                        else {
                            holder.mItemTitle.setText(fileItem.getName());
                        }
                        holder.mItemText.setText("");
                        holder.mItemSize.setText("");

                        //Hide the Modified Time and File Size. Use mVerticalGravity.
                        holder.linearLayoutMainInfo.setVerticalGravity(15);
                        holder.linearLayoutSlaveInfo.setVisibility(View.GONE);
                    }
                    else if(fileItem.getType().equals("QSyncFolder")){
                        holder.mItemTitle.setText("Qsync");
                        holder.mListImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ico_qsync_folder));
                        holder.mItemImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_list_more));
                    }
                    else{
                        holder.mItemTitle.setText(fileItem.getName());
                        holder.mItemImage.setImageResource(R.drawable.ic_list_more);
                        holder.mItemText.setText(fileItem.getTime()+"\n");
                        try{
                            // The size is held as a string. If it is missing or not a number, the
                            // row shows "0KB" instead of failing the bind.
                            holder.mItemSize.setText(FileSizeConvert.convertToStringRepresentation(Long.parseLong(fileItem.getSize())));
                        }catch(Exception e){
                            DebugLog.log(e);
                            holder.mItemSize.setText("0KB");
                        }

                        //listener
                        holder.buttonLayout.setOnClickListener(ImageEvent);

                        if(mListViewType)
                            holder.linearLayoutSlaveInfo.setVisibility(View.VISIBLE);

                        if(fileItem.getType().equals("image") || fileItem.getType().equals("audio") || fileItem.getType().equals("video")){
                            Bitmap bmThumbnail;
                            // A video-thumbnail call is used for image, audio and video alike,
                            // built from originalPath + "/" + name. If it returns null, the
                            // file-type icon is shown instead.
                            bmThumbnail = ThumbnailUtils.createVideoThumbnail(fileItem.getOriginalPath()+"/"+fileItem.getName(), MediaStore.Video.Thumbnails.MINI_KIND);
                            if (bmThumbnail != null) {
                                holder.mListImage.setImageBitmap(bmThumbnail);
                            } else {
                                holder.mListImage.setImageDrawable(MultiIconUtil.getIconFilterDrawable(fileItem, mContext));
                            }
                        } else{
                            holder.mListImage.setImageDrawable(MultiIconUtil.getIconFilterDrawable(fileItem, mContext));
                        }
                    }
                }
            }
            // 是否選取相應項目
            if(mPickMode == 1) {// 於多選狀態下顯示選取項目
                holder.cBox.setVisibility(View.VISIBLE);
                holder.buttonLayout.setVisibility(View.GONE);
                holder.cBox.setChecked(mIsSelected.get(position));
            } else {
                holder.cBox.setVisibility(View.GONE);
            /*
             *  不在可編輯狀態
             *  在home 根目錄時 不顯示圖示
             */
                holder.buttonLayout.setVisibility(mCurrentPath != null && mCurrentPath.length() > 1 ? View.VISIBLE : View.GONE);

            }

        }catch(Exception e){
            DebugLog.log(e);
        }
        return convertView;
    }
    /**
     * Sets the data.
     *
     * @param data the new data
     */
    public void setData(List<QCL_FileItem> data) {
        if(data != null) {
            // Replaces the contents of the shared list in place. Only "video" and "Folder" items
            // are kept, and selection flags are rebuilt for the filtered size. A null argument
            // leaves everything unchanged.
            mList.clear();
            for(QCL_FileItem fileItem : data){
                if(fileItem.getType().equals("video") || fileItem.getType().equals("Folder")){
                    mList.add(fileItem);
                }
            }
            mIsSelected.clear();
            for(int i=0 ; i < mList.size() ; i++) {
                mIsSelected.put(i ,false);
            }
        }
        DebugLog.log("data.size(): "+(data != null ? data.size() : 0));
        DebugLog.log("mList.size(): "+mList.size());
    }


    /**
     * Adds the data.
     *
     * @param data the data
     */
    public void addData(List<QCL_FileItem> data) {
        if(data != null){
            if(mList != null){
                for(int i=0;i<data.size();i++){
                    // New flags are added at indices starting from the current size before addAll
                    // runs. For example, with 3 items and 2 added, flags are set at 3 and 4.
                    mIsSelected.put(mList.size()+i,false);
                }
            }
            else{
                mList = new ArrayList<QCL_FileItem>();
                mIsSelected.clear();
                for(int i=0;i<data.size();i++){
                    mIsSelected.put(i,false);
                }
            }
            mList.addAll(data);
        }
    }
    /**
     * Sets the current path.
     *
     * @param currentPath the new current path
     */
    public void setCurrentPath(String currentPath){
        mCurrentPath = currentPath;
    }
    /**
     * Sets the qsync folder onclick listener.
     *
     * @param l the new qsync folder onclick listener
     */
    public void setQsyncFolderOnclickListener(View.OnClickListener l){
        mQsyncFolderOnClickListener = l;
    }
    public void setMode(int pickMode) {
        this.mPickMode = pickMode;
    }
    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        return mList.size();
    }
    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        // The IDs are positions, so they do not stay attached to an item when the list changes.
        return position;
    }

    /**
     * Gets the bitmap at.
     *
     * @param position the position
     * @return the bitmap at
     */
    public Bitmap getBitmapAt(int position) {
        int i = position;
        // Binds a fresh detached view with no parent. The cast succeeds only when the row icon is
        // a BitmapDrawable, such as a thumbnail.
        View v = getView(i, null, null);
        MultiSelectViewHolder holder = (MultiSelectViewHolder) v.getTag();
        Bitmap  bitmap = ((BitmapDrawable) holder.mListImage.getDrawable()).getBitmap();
        return bitmap;

    }

    /**
     * Gets the on scroll listener.
     *
     * @return the on scroll listener
     */
    public AbsListView.OnScrollListener getOnScrollListener() {
        return listener;
    }

    /**
     * Gets the first visible item position.
     *
     * @return the first visible item position
     */
    public int getFirstVisibleItemPosition() {
        return firstViewPosition;
    }


    /**
     * Tracks the scroll state and first visible position of the list.
     */
    class ListViewOnScrollListener implements AbsListView.OnScrollListener {
        /** The firstvisiblepostion. */
        private int firstvisiblepostion = 0;
        /** The lastvisiblepostion. */
        private int lastvisiblepostion = 0;
        /** The visiblecount. */
        private int visiblecount = 15;
        /** The find first visible item. */
        private int find_First_Visible_Item = 0;

        /* (non-Javadoc)
         * @see android.widget.AbsListView.OnScrollListener#onScroll(android.widget.AbsListView, int, int, int)
         */
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            find_First_Visible_Item = firstVisibleItem;
            visiblecount = visibleItemCount;
            // Stores the first visible row on the adapter, so it can be read back through
            // getFirstVisibleItemPosition.
            firstViewPosition = firstVisibleItem;
        }

        /* (non-Javadoc)
         * @see android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android.widget.AbsListView, int)
         */
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollstate) {
            scrollState = scrollstate;
            switch (scrollstate) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    // When scrolling stops, a garbage collection is requested to help release
                    // thumbnail bitmaps.
                    System.gc();
                    break;

                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    firstvisiblepostion = view.getFirstVisiblePosition();
                    break;

                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    break;
            }

        }
        /**
         * Getfirst visible item position.
         *
         * @return the int
         */
        public int getfirstVisibleItemPosition(){
            return find_First_Visible_Item;
        }

    }

    /**
     * Sets the on click listener.
     *
     * @param ol the new on click listener
     */
    public void setOnClickListener(View.OnClickListener ol)
    {
        mOnClickListener = ol;
    }

    /**
     * Sets the item longclickable.
     *
     * @param longclickable the new item longclickable
     */
    public void setItemLongClickable(boolean longclickable)
    {
        mLongClickable = longclickable;
    }

    /**
     * Generate url.
     *
     * @param fileItem the file item
     * @return the string
     */
    public static String generateUrl(QCL_FileItem fileItem){
        String fileUrl = "";
        try{
            if(GlobalData.getInstance() == null){
                fileUrl = "file://"+fileItem.getPath()+"/"+fileItem.getName();
            }

        }catch(Exception e){
            DebugLog.log(e);
        }
        return fileUrl;
    }
    /**
     * Sets the on file info click listener.
     *
     * @param listener the new on file info click listener
     */
    public void setOnFileInfoClickListener(OnFileInfoClickListener listener) {
        mOnFileInfoClickListener = listener;
    }

    /**
     * Receives clicks on the info button of a list item.
     */
    public interface OnFileInfoClickListener {
        /**
         * On file info click.
         *
         * @param isFolder the is folder
         * @param position the position
         * @param fileItem the file item
         * @param drawable the drawable
         */
        public void onFileInfoClick(boolean isFolder, int position, QCL_FileItem fileItem, Drawable drawable);
    }

    /** The m on file info click l. */
    private OnFileInfoClickListener  mOnFileInfoClickListener = null;
    /** The on click folder image. */
    public View.OnClickListener FolderImageEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The position comes from the Integer tag on buttonLayout's first child, which getView
            // sets on every bind.
            int position = (int) ((LinearLayout)v).getChildAt(0).getTag();

            // The callback fires only when a listener is set and the shared file list is not
            // empty. A missing icon is passed as null.
            if (mOnFileInfoClickListener != null && !FileListManagerUtil.getFileList().isEmpty()) {
                Drawable icon = null;
                ViewGroup vGroup = (ViewGroup)v.getParent();
                if(vGroup != null){
                    ImageView iView = (ImageView) vGroup.findViewById(R.id.listImage);
                    if(iView != null){
                        icon = iView.getDrawable();
                    }
                }
                mOnFileInfoClickListener.onFileInfoClick(true, position, mList.get(position), icon);
            }
        }
    };

    /** The on click file image. */
    public View.OnClickListener ImageEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Uses the same position lookup as FolderImageEvent.
            int position = (int) ((LinearLayout)v).getChildAt(0).getTag();

            ViewGroup vGroup = (ViewGroup)v.getParent();
            ImageView iView = null;
            // Walks up through the ancestors until a view containing the row icon is found. Grid
            // and list layouts nest buttonLayout at different depths.
            while(vGroup != null){
                iView = (ImageView) vGroup.findViewById(R.id.listImage);
                if(iView != null){
                    break;
                }
                vGroup = (ViewGroup)vGroup.getParent();
            }

            // For files, the callback is skipped when no icon drawable is available.
            if (iView != null && iView.getDrawable() != null && mOnFileInfoClickListener != null && !FileListManagerUtil.getFileList().isEmpty()) {
                mOnFileInfoClickListener.onFileInfoClick(false, position, mList.get(position), iView.getDrawable());
            }
        }
    };

    /**
     * @return file is selected list
     * */
    public SparseBooleanArray getSelected() {
        // Returns the live array, not a copy. Changes made through it change the adapter's
        // selection state.
        return this.mIsSelected;
    }
    /**
     * set selected status of file in position ID
     * @param i : position index
     * @param b : isSelected
     * */
    public void setSelected(int i, boolean b){
        this.mIsSelected.put(i,b);
    }

    /**
     * Is selected
     * @param i : position index
     * @return isSelected
     * */
    public boolean isSelected(int i) {
        return this.mIsSelected.get(i);
    }
}
