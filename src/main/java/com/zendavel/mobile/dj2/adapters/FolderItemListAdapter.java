/*
 * Binds NasFileItem entries to rows of two view types: a null entry gets the loading layout, and
 * any other entry gets an icon and a name. The constructor attaches a scroll listener to the
 * RecyclerView. When the last row is visible, no load is flagged and a load-more listener is set,
 * it calls onLoadMore. The mLoading flag, set only by the caller through setLoading, is the
 * adapter's one guard against asking again while a page is being fetched.
 */
package com.zendavel.mobile.dj2.adapters;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.apimodels.NasFileItem;
import com.zendavel.mobile.dj2.custominterface.OnItemClickListener;
import com.zendavel.mobile.dj2.custominterface.OnLoadMoreListener;

import java.util.ArrayList;

/**
 * Rows of one NAS folder listing (folders and videos). A null entry is the loading row shown while
 * the next page is fetched; scrolling to the last row asks the load-more listener for that page.
 */
public class FolderItemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_LOADING = 1;

    private final Context mContext;
    private ArrayList<NasFileItem> mItems;
    private OnItemClickListener mOnItemClickListener;
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * While this is true, scrolling does not request more rows. Nothing inside the adapter ever
     * changes it.
     */
    private boolean mLoading;

    public FolderItemListAdapter(Context context, ArrayList<NasFileItem> items, String folderPath, RecyclerView recyclerView) {
        mContext = context;
        mItems = items;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) view.getLayoutManager();
                // Runs on every scroll event, not once per page. For example, with 20 rows, a last
                // visible position of 19 is at least 19, so the listener fires. The cast requires
                // a LinearLayoutManager or a subclass of it.
                if (layoutManager != null && !mLoading && mOnLoadMoreListener != null
                        && layoutManager.findLastVisibleItemPosition() >= getItemCount() - 1) {
                    mOnLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    public void setNasFileDatas(ArrayList<NasFileItem> items) {
        // Only the reference is swapped. No notify call is made here, so the view refreshes only
        // when the caller notifies it.
        mItems = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    public boolean getLoading() {
        return mLoading;
    }

    public void setLoading(boolean loading) {
        mLoading = loading;
    }

    /** The number of real rows (the loading row not counted). */
    public int getListItemsCount() {
        // Skips null entries. For example, [folder, video, null] gives 2, while getItemCount gives
        // 3. A null list throws here, unlike in getItemCount.
        int count = 0;
        for (NasFileItem item : mItems) {
            if (item != null) {
                count++;
            }
        }
        return count;
    }

    public NasFileItem getItem(int position) {
        // An out-of-range position returns null, which is the same result as for the loading row.
        return position >= 0 && position < mItems.size() ? mItems.get(position) : null;
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == VIEW_TYPE_LOADING) {
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass holds the
            // loading row. That row has nothing to bind.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_nas_file_loading, parent, false)) {
            };
        }
        return new ItemViewHolder(inflater.inflate(R.layout.item_nas_file, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NasFileItem item = mItems.get(position);
        // Loading rows, and any holder that is not an item holder, are left as inflated.
        if (item == null || !(holder instanceof ItemViewHolder)) {
            return;
        }
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        String fullName = item.getFullName() == null ? "" : item.getFullName();
        // Shows only the part after the last '/'. For example, "/video/clips/a.mp4" shows "a.mp4".
        // A name with no slash gives lastIndexOf -1 and is shown whole, and a null name shows
        // empty.
        itemHolder.name.setText(fullName.substring(fullName.lastIndexOf('/') + 1));
        itemHolder.icon.setImageResource(item.isFolder() ? R.drawable.ic_file_type_folder : R.drawable.ic_file_type_video);
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView icon;
        final TextView name;

        ItemViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.nas_file_icon);
            name = (TextView) view.findViewById(R.id.nas_file_name);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION occurs while the row is being removed or the data is changing. The
            // position passed on counts the loading row like any other.
            if (mOnItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
