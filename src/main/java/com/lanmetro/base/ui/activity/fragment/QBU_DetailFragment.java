/*
 * Detail-screen fragment built on a fixed layout with two slots: onCreateView pads the root by the
 * status bar height and inflates the subclass's icon and content layouts into those slots. The
 * base then calls init, which finds the title, the optional play-via-other-app view and the icon
 * grid, and passes the inflated slot views to initDetailItemLayout, whose result decides whether
 * the base keeps the view. The grid starts hidden. setGridIconMenuList fills and shows it, either
 * by hand or from generateIconListFromMenuResource. A tap on a grid cell goes to the
 * onMenuIconClick overloads.
 */
package com.lanmetro.base.ui.activity.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.lanmetro.base.ui.R;
import com.lanmetro.base.ui.widget.layoutmanager.QBU_FullyGridLayoutManager;
import com.lanmetro.common.library.util.QCL_ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class QBU_DetailFragment extends QBU_BaseFragment  {

    //Header parts
    protected TextView mItemNameTextView = null;

    //ItemIcon layout
    ViewGroup DetailItemLayoutParent  = null;
    //ItemContent layout
    ViewGroup DetailcontentLayoutParent = null;

    /**
     * Holds inflate's return value. With attachToRoot true, that is the slot parent itself with
     * the layout added inside, not the layout's own root.
     */
    private View mInflatedIconView = null;
    private View mInflatedContentView = null;

    private View mPlayViaOtherAppView = null;

    private View mMenuSeparateLine  = null;

    //Grid icon menu
    private RecyclerView mButtonMenuRecycleView = null;
    private QBU_FullyGridLayoutManager mGridLayoutManager = null;
    /**
     * Created in init; until then setGridIconMenuList does nothing.
     */
    private GridIconMenuAdapter mGridIconMenuAdapter =  null;

    /**
     * A null or empty list clears the grid and hides it along with the separator line. Any other
     * list is copied into the adapter, so later changes to the caller's list are not shown unless
     * this is called again.
     */
    protected void setGridIconMenuList(List<GridMenuIconItem> mMenuList){
        if(mGridIconMenuAdapter != null) {
            if (mMenuList == null || mMenuList.size() == 0) {
                mGridIconMenuAdapter.clearList();
                mGridIconMenuAdapter.notifyDataSetChanged();
                mButtonMenuRecycleView.setVisibility(View.GONE);
                mMenuSeparateLine.setVisibility(View.GONE);
            } else {
                mButtonMenuRecycleView.setVisibility(View.VISIBLE);
                mMenuSeparateLine.setVisibility(View.VISIBLE);
                mGridIconMenuAdapter.setIconList(mMenuList);
                mGridIconMenuAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    protected int getIdFragmentContentLayout() {
        return R.layout.qbu_fragment_detail_info;
    }

    @Override
    protected boolean hasFragmentOptionsMenu() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootview = super.onCreateView(inflater, container, savedInstanceState);
        // Moves the content down by the status bar height and keeps the existing left, right and
        // bottom padding.
        int PaddingStaus = QCL_ScreenUtil.getStatusBarHeight(getActivity());
        rootview.setPadding(rootview.getPaddingLeft(), PaddingStaus,
                rootview.getPaddingRight(), rootview.getPaddingBottom());
        DetailItemLayoutParent = (ViewGroup)rootview.findViewById(R.id.qbu_detail_fragment_item_icon_layout_parent);
        // Slots are filled here, before onViewCreated calls init, so init can pass the inflated
        // views on.
        inflateDetailIconLayout(getDetailItemIconResId(),inflater);
        DetailcontentLayoutParent = (ViewGroup)rootview.findViewById(R.id.qbu_detail_fragment_item_detail_content_layout_parent);
        inflateDetailContentLayout(getDetailContentContainerResId(),inflater);

        return rootview;
    }

    protected void inflateDetailIconLayout(int ResId, LayoutInflater inflater){

        // Invalid input returns early and leaves any previously inflated view in place.
        if(DetailItemLayoutParent == null || ResId <= 0 || inflater == null) return;
        if(mInflatedIconView != null){
            DetailItemLayoutParent.removeView(mInflatedIconView);
        }
        mInflatedIconView = inflater.inflate(ResId, DetailItemLayoutParent, true);

    }

    protected View getInflatedIconView(){
        return mInflatedIconView;
    }

    protected void inflateDetailContentLayout(int ResId, LayoutInflater inflater){

        if(DetailcontentLayoutParent == null || ResId <= 0 || inflater == null) return;
        if(mInflatedContentView != null){
            DetailcontentLayoutParent.removeView(mInflatedContentView);
        }
        mInflatedContentView = inflater.inflate(ResId, DetailcontentLayoutParent, true);

    }

    protected View getInflatedDetailContentView(){
        return mInflatedContentView;
    }




    @Override
    protected boolean init(ViewGroup containerView) {
        // Without an activity, init fails and the base drops the view.
        if(getActivity() == null) return false;
        mItemNameTextView = (TextView)containerView.findViewById(R.id.ItemTitle);


        mButtonMenuRecycleView = (RecyclerView)containerView.findViewById(R.id.icon_button_recycleview);

        mGridLayoutManager = new QBU_FullyGridLayoutManager(getActivity(),3);
        mButtonMenuRecycleView.setLayoutManager(mGridLayoutManager);

        mPlayViaOtherAppView = containerView.findViewById(R.id.qbu_detail_textview_play_via_third_party);

        // Visibility is decided once here; the same check also gates the name setter and the click
        // handler.
        if(hasPlayWithThirdPartyButton()){
            mPlayViaOtherAppView.setVisibility(View.VISIBLE);
            mPlayViaOtherAppView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setPlayViaOtherClick();
                    }
                }
            );

        }else{
            mPlayViaOtherAppView.setVisibility(View.GONE);
        }

        mMenuSeparateLine = containerView.findViewById(R.id.qbu_detail_fragment_bottom_separate_Line);

        mGridIconMenuAdapter = new GridIconMenuAdapter();
        mButtonMenuRecycleView.setAdapter(mGridIconMenuAdapter);
        // The grid and separator stay hidden until setGridIconMenuList receives a non-empty list.
        mButtonMenuRecycleView.setVisibility(View.GONE);

        mMenuSeparateLine.setVisibility(View.GONE);

        // The subclass's result becomes init's result. It receives null views for any slot whose
        // resource id was zero or less.
        return initDetailItemLayout(containerView, mInflatedIconView, mInflatedContentView);


    }

    protected abstract boolean initDetailItemLayout(View containerView, View iconView, View contentView);

    protected abstract int getDetailItemIconResId();

    protected abstract int getDetailContentContainerResId();

    /**
     * Does nothing before init has found the title view.
     */
    protected void setItemName(String mItemName){
        if(mItemNameTextView != null)
            mItemNameTextView.setText(mItemName);
    }

    protected abstract boolean hasPlayWithThirdPartyButton();

    protected void setPlayViaOtherAppButtonName(String name){
        // Casts the view, so the layout element must be a TextView.
        if(hasPlayWithThirdPartyButton() && mPlayViaOtherAppView != null){
            ((TextView)mPlayViaOtherAppView).setText(name);
        }
    }

    protected void setPlayViaOtherClick(){
        if(hasPlayWithThirdPartyButton() && mPlayViaOtherAppView != null){

        }
    }

    @Override
    protected void deinit() {

    }

    /**
     * Called for every grid tap with the item's iconId.
     */
    protected abstract void onMenuIconClick(int menuId);

    /**
     * Called after the int overload, and only for items that carry a MenuItem, such as those built
     * from a menu resource.
     */
    protected abstract void onMenuIconClick(MenuItem mm);


    /**
     * One grid cell. When binding, a nonzero iconImgResId takes precedence over iconImgDrawable.
     */
    public static class GridMenuIconItem{
        public int iconId = 0;
        public int iconImgResId = 0;
        public Drawable iconImgDrawable = null;
        public String iconText;
        public MenuItem mAttachedMenuItme = null;

        public GridMenuIconItem() {

        }

        public GridMenuIconItem(int mId, String mText, int mImgResId) {
            iconId = mId;
            iconText = mText;
            iconImgResId = mImgResId;

        }
    }

    /** Builds a grid icon list from the items of a menu resource.
     *
     * @param context
     * @param menuResourceID
     * @return ArrayList<GridMenuIconItem> list, or null when context is null
     */
    public ArrayList<GridMenuIconItem> generateIconListFromMenuResource(Context context, int menuResourceID){
        // Callers must handle null. Otherwise the list is never null but may be empty.
        if(context == null) return null;

        ArrayList<GridMenuIconItem> mList = null;
        // The PopupMenu is used only to get an empty Menu that MenuInflater can fill.
        Menu menu = new PopupMenu(context,null).getMenu();
        MenuInflater inflater = new MenuInflater(context);
        inflater.inflate(menuResourceID, menu);
        mList = new ArrayList<QBU_DetailFragment.GridMenuIconItem>();

        // Items keep the order of the resource. For example, a menu with two items gives two
        // entries, each holding its MenuItem and drawable; iconImgResId stays 0, so binding uses
        // the drawable.
        for(int x = 0; x < menu.size(); x++){
            MenuItem t = menu.getItem(x);
            GridMenuIconItem tIconitem = new GridMenuIconItem();
            tIconitem.iconId = t.getItemId();
            // An item without a title gets empty text.
            tIconitem.iconText = t.getTitle() != null ? t.getTitle().toString() : "";
            tIconitem.iconImgDrawable = t.getIcon();
            tIconitem.mAttachedMenuItme = t;
            mList.add(tIconitem);
        }
        return mList;

    }

    //GridIconMenuAdapter

    private class GridIconMenuAdapter
            extends RecyclerView.Adapter<GridIconMenuHolder>
        implements View.OnClickListener{

        /**
         * The adapter owns this list; setIconList copies entries into it rather than keeping the
         * caller's list.
         */
        private List<GridMenuIconItem> mGridMenuList = new ArrayList<QBU_DetailFragment.GridMenuIconItem>();

        @Override
        public com.lanmetro.base.ui.activity.fragment.QBU_DetailFragment.GridIconMenuHolder onCreateViewHolder(
                ViewGroup parent,
                int viewType) {
            View itemView = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.qbu_base_grid_detail_item,parent,false);
            com.lanmetro.base.ui.activity.fragment.QBU_DetailFragment.GridIconMenuHolder mHolder =
                    new com.lanmetro.base.ui.activity.fragment.QBU_DetailFragment.GridIconMenuHolder(itemView);
            return mHolder;
        }

        @Override
        public void onBindViewHolder(
                com.lanmetro.base.ui.activity.fragment.QBU_DetailFragment.GridIconMenuHolder holder,
                int position) {
            if(position >= 0 && position < mGridMenuList.size()){
                GridMenuIconItem tItem = mGridMenuList.get(position);
                // With no resource id, a null drawable clears the image, so a recycled cell does
                // not keep an old icon.
                if(tItem.iconImgResId != 0)
                    holder.iconGraph.setImageResource(tItem.iconImgResId);
                else{
                    holder.iconGraph.setImageDrawable(tItem.iconImgDrawable);
                }
                holder.iconName.setText(tItem.iconText);
                // The tag carries the item, so the single shared click handler can tell which cell
                // was tapped.
                holder.itemView.setTag(tItem);
                holder.itemView.setOnClickListener(this);
            }
        }

        @Override
        public int getItemCount() {
            return mGridMenuList != null ? mGridMenuList.size() : 0;
        }

        public void setIconList(List<GridMenuIconItem> iconList){
            if(mGridMenuList != null){
                mGridMenuList.clear();
                // iconList must be non-null, since addAll throws on null; setGridIconMenuList only
                // calls this with a non-empty list.
                mGridMenuList.addAll(iconList);
            }
        }

        public void clearList(){
            if(mGridMenuList != null){
                mGridMenuList.clear();
            }
        }

        @Override
        public void onClick(View v) {
            // Relies on the tag set in onBindViewHolder.
            GridMenuIconItem tItem = (GridMenuIconItem)v.getTag();
            onMenuIconClick(tItem.iconId);
            if(tItem.mAttachedMenuItme != null){
                onMenuIconClick(tItem.mAttachedMenuItme);
            }
        }

    }

    /**
     * Looks up the icon and name views once for each created cell.
     */
    public static class GridIconMenuHolder
            extends RecyclerView.ViewHolder {
        ImageView iconGraph = null;
        TextView iconName  = null;

        public GridIconMenuHolder(View itemView) {
            super(itemView);

            iconGraph = (ImageView)itemView.findViewById(R.id.qbu_base_grid_detail_item_icon_image);
            iconName  = (TextView)itemView.findViewById(R.id.qbu_base_grid_detail_item_icon_name);
        }
    }
}
