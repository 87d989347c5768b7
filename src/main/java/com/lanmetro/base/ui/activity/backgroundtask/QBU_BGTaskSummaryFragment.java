/*
 * Fragment that lists background-task summaries as cards in a vertical RecyclerView. Each card is
 * a shared parent layout holding a title and a frame, and a caller-chosen layout is inflated into
 * that frame. addTaskSummaryItem registers one view type per distinct layout resource in
 * mLayoutViewTypeList and appends a row. The adapter reads that map to inflate the custom layout
 * and build its holder by reflection; on each bind it sets the title and hands the child holder to
 * the row's listener to fill. refreshSummary rebinds one row, and row clicks go to the abstract
 * OnSummaryItemClicked with the row's layout position.
 */
package com.lanmetro.base.ui.activity.backgroundtask;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmetro.base.ui.R;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.base.ui.widget.recycleview.viewholder.QBU_HolderLayoutPair;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class QBU_BGTaskSummaryFragment extends QBU_BaseFragment {

    public interface OnCustomLayoutRefreshListener{
        void OnCustomLayoutRefresh(RecyclerView.ViewHolder customLayoutViewHolder, int summaryId);
    }

    /**
     * Holder for the shared card layout. childHolder wraps the custom layout placed in
     * customLayoutContainer, and stays null if reflective construction fails.
     */
    public static class BaseTransferSummaryParentViewHolder extends RecyclerView.ViewHolder{
        public TextView headerText = null;
        public ViewGroup customLayoutContainer = null;
        public RecyclerView.ViewHolder childHolder = null;

        public BaseTransferSummaryParentViewHolder(View itemView) {
            super(itemView);
            headerText = (TextView) itemView.findViewById(R.id.qbu_background_task_summay_tittle);
            customLayoutContainer = (ViewGroup) itemView.findViewById(R.id.qbu_background_task_custom_content_frame_layout);
        }
    }


    public static class DefaultChildViewHolder extends RecyclerView.ViewHolder {

        public TextView summaryTittle1 = null;
        public TextView summaryContent1 = null;
        public TextView summaryTittle2 = null;
        public TextView summaryContent2 = null;

        public DefaultChildViewHolder(View itemView) {
            super(itemView);
            summaryTittle1 = (TextView)itemView.findViewById(R.id.qbu_base_bg_task_summary_tittle1);
            summaryTittle2 = (TextView)itemView.findViewById(R.id.qbu_base_bg_task_summary_tittle2);
            summaryContent1 = (TextView)itemView.findViewById(R.id.qbu_base_bg_task_summary_content1);
            summaryContent2 = (TextView)itemView.findViewById(R.id.qbu_base_bg_task_summary_content2);
        }
    }

    /**
     * One row: its title, its layout and holder class, the view type that keys into
     * mLayoutViewTypeList, and an optional fill-in listener.
     */
    private class SummaryItem{

        public String tittle;
        public int layoutId;
        public Class customViewHolderClass;
        public int viewType;
        public OnCustomLayoutRefreshListener listener;

        public SummaryItem(String tittle, int layoutId, Class customViewHolderClass, int viewType, OnCustomLayoutRefreshListener listener){
            this.tittle = tittle;
            this.layoutId = layoutId;
            this.customViewHolderClass = customViewHolderClass;
            this.viewType = viewType;
            this.listener = listener;
        }
    }


    /**
     * Keys run from 0 to n-1 without gaps, because a new pair is always stored under the current
     * map size.
     */
    private HashMap<Integer, QBU_HolderLayoutPair> mLayoutViewTypeList = new HashMap<>();
    private ArrayList<SummaryItem> mSummaryList = new ArrayList<>();
    private RecyclerView.LayoutManager mLayoutManager = null;
    private RecyclerView mRecycleView = null;
    private Qbu_background_task_adapter mAdapter = null;


    @Override
    protected int getIdFragmentContentLayout() {
        return R.layout.qbu_fragment_background_task_summary;
    }

    @Override
    protected boolean init(ViewGroup containerView) {

        mRecycleView = (RecyclerView)containerView.findViewById(R.id.qbu_background_task_summary_recycle_view);
        mLayoutManager = new LinearLayoutManager(this.getActivity(), LinearLayoutManager.VERTICAL, false);
        mAdapter = new Qbu_background_task_adapter();

        RecyclerView.ItemAnimator animator = mRecycleView.getItemAnimator();
        // With change animations off, notifyItemChanged rebinds the row in place instead of
        // crossfading between two holders, so refreshSummary does not flicker.
        if(animator instanceof SimpleItemAnimator){
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }

        mRecycleView.setLayoutManager(mLayoutManager);
        mRecycleView.setAdapter(mAdapter);
        // Rows added before init only land in mSummaryList, because mAdapter is still null then;
        // this call shows them.
        mAdapter.notifyDataSetChanged();

        return true;
    }


    public abstract void OnSummaryItemClicked(int itemPosition);


    /**
     *
     * @param tittle             - summary tittle
     * @param customInfoLayout   - content layout resource, parent layout will add it into content layout
     * @param customHolderClass  - customHolder who hold customInfoLayout component, must be a RecyclerView.ViewHolder
     * @param listener           - refresh customLayout if need
     * @return                   - return summary index, or -1 if customHolderClass is not a RecyclerView.ViewHolder
     */
    public int addTaskSummaryItem(String tittle, @LayoutRes int customInfoLayout, Class<?> customHolderClass, OnCustomLayoutRefreshListener listener){
        int ViewType = -1;
        if(RecyclerView.ViewHolder.class.isAssignableFrom(customHolderClass)) {
            ViewType = 0;
            // Counts the pairs visited before one with the same layout; when none matches, the
            // count ends equal to the map size. Example: the first call with layout A sees an
            // empty map, so count 0 equals size 0 and A is stored as type 0. A later call with A
            // stops at count 0, which is below size 1, so nothing is added and the row reuses type
            // 0.
            for (QBU_HolderLayoutPair tRes : mLayoutViewTypeList.values()) {
                if (tRes.getResId() == customInfoLayout) {
                    break;
                }
                ViewType++;
            }
            if (mLayoutViewTypeList.size() == ViewType) {
                // For a layout that is already registered, onCreateViewHolder uses the holder
                // class stored first; the class passed now is kept only in the SummaryItem.
                mLayoutViewTypeList.put(ViewType, new QBU_HolderLayoutPair(customHolderClass, customInfoLayout));
            }
            SummaryItem tItem = new SummaryItem(tittle, customInfoLayout, customHolderClass, ViewType, listener);

            if (mSummaryList != null)
                mSummaryList.add(tItem);
            if (mAdapter != null)
                mAdapter.notifyItemInserted(mSummaryList.size() - 1);

            // The returned index is the row's position, which refreshSummary and the listener take
            // as summaryId.
            return mSummaryList.size() > 0 ? mSummaryList.size() - 1 : 0;
        }
        return ViewType;

    }

    public void refreshSummary(int summaryId) {
        // Ids at or above the item count are ignored.
        if(mAdapter != null && summaryId < mAdapter.getItemCount()) {
            mAdapter.notifyItemChanged(summaryId);
        }
    }

    private class Qbu_background_task_adapter extends RecyclerView.Adapter<BaseTransferSummaryParentViewHolder> implements View.OnClickListener{


        @Override
        public BaseTransferSummaryParentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.qbu_widget_background_task_summary, parent, false);
            BaseTransferSummaryParentViewHolder tHolder = new BaseTransferSummaryParentViewHolder(rootView);
            int customResId = mLayoutViewTypeList.get(viewType).getResId();
            // With attachToRoot true the inflater returns the container itself. The child holder's
            // itemView is therefore the frame, and its lookups search the custom layout inside it.
            View inflatedContentView = LayoutInflater.from(parent.getContext()).inflate(customResId, tHolder.customLayoutContainer, true);

            Class childLayoutHolder = mLayoutViewTypeList.get(viewType).getHolderClass();
            try {
                // The holder class needs a constructor taking exactly one View. A non-static inner
                // holder class has none, because its constructor also takes the enclosing
                // instance. Any failure is only printed, and childHolder stays null.
                tHolder.childHolder = (RecyclerView.ViewHolder)childLayoutHolder.getDeclaredConstructor(View.class).newInstance(inflatedContentView);
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            return tHolder;
        }

        @Override
        public void onBindViewHolder(BaseTransferSummaryParentViewHolder holder, int position) {
            SummaryItem tItem = mSummaryList.get(position);
            holder.itemView.setOnClickListener(this);
            assert holder.headerText != null;
            holder.headerText.setText(tItem.tittle);
            if (tItem.listener != null)
                tItem.listener.OnCustomLayoutRefresh(holder.childHolder, position);

        }

        @Override
        public int getItemCount() {
            return mSummaryList != null ? mSummaryList.size() : 0;
        }

        @Override
        public int getItemViewType(int position){
            return mSummaryList != null && position < mSummaryList.size() ? mSummaryList.get(position).viewType : 0;
        }

        @Override
        public void onClick(View v) {
            // One listener serves every row, so the row is found from the clicked view at click
            // time rather than captured at bind time.
            int itemPosition = mRecycleView.getChildLayoutPosition(v);
            OnSummaryItemClicked(itemPosition);
        }
    }
}
