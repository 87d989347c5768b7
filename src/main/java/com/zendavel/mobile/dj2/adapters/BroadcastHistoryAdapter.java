/*
 * Fills a list of broadcast history rows and routes the two taps each row offers. getView reuses
 * row views through ViewHolder, converts each start time from GMT to the device zone, picks icons
 * by the secured flag and the screen type, and loads the thumbnail with Glide. A row tap builds a
 * file item for the recorded video and hands it to the player chooser. The more button opens a
 * popup whose choice goes to the registered OnMenuItemClickListener. The open popup is kept in
 * mShowingPopupMenu so that notifyDataSetChanged can close it before rows are rebuilt.
 */
package com.zendavel.mobile.dj2.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.apimodels.BroadcastHistory;
import com.zendavel.mobile.dj2.custominterface.OnMenuItemClickListener;
import com.zendavel.mobile.dj2.fragment.BroadcastHistoryFragment;
import com.zendavel.mobile.dj2.fragment.SearchBroadcastResultFragment;
import com.zendavel.mobile.dj2.utility.CommonUtils;
import com.zendavel.mobile.dj2.utility.GlobalData;
import com.zendavel.mobile.dj2.utility.Logger;
import com.lanmetro.common.library.datastruct.QCL_FileItem;
import com.lanmetro.debugtools.DebugLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class BroadcastHistoryAdapter extends BaseAdapter {
    private final LayoutInflater mLayoutInflater;
    /**
     * The caller's list, stored as given, so changes to it show after notifyDataSetChanged. A null
     * list reads as empty in getCount.
     */
    private ArrayList<BroadcastHistory> historyItems;
    private Context mContext;
    private Fragment mFragment;
    /**
     * Popup last opened by a more button. MoreOptionsClicked.onClick sets it and
     * notifyDataSetChanged dismisses it.
     */
    private PopupMenu mShowingPopupMenu;
    private OnMenuItemClickListener onMenuItemClickListener;
    /**
     * Server prefix for thumbnail paths, read once in the constructor.
     */
    private String baseUrl = "";

    public BroadcastHistoryAdapter(Context context, ArrayList<BroadcastHistory> historyItems, Fragment mFragment) {
        this.historyItems = historyItems;
        this.mContext = context;
        this.mFragment = mFragment;
        mLayoutInflater = LayoutInflater.from(this.mContext);
        baseUrl = CommonUtils.getBaseServerUrl();
    }

    @Override
    public int getCount() {
        return historyItems != null ? historyItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return historyItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final BroadcastHistory historyItem = historyItems.get(position);
        ViewHolder viewHolder;
        // A recycled row already carries its holder as its tag, set in the branch below.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mLayoutInflater.inflate(R.layout.broadcast_history_row_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        viewHolder.txtTitle.setText(historyItem.getTitle());
        String categorName = CommonUtils.getCategoryName(historyItem.getCategoryId());
        viewHolder.txtCategory.setText(CommonUtils.getCategoryDisplayString(mContext, categorName));
        viewHolder.txtUsercount.setText(String.valueOf(historyItem.getViewerCount()));
        // Start times arrive as GMT text. sdf reads them in GMT and writeDate prints the same
        // instant in the device zone, so 12:00:00 GMT shows as 21:00:00 in a zone nine hours
        // ahead.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        SimpleDateFormat writeDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        try {
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date startTime = sdf.parse(historyItem.getStartTime());
            writeDate.setTimeZone(TimeZone.getDefault());
            viewHolder.txtDaysAgo.setText(writeDate.format(startTime));
        } catch (ParseException e) {
            viewHolder.txtDaysAgo.setText(historyItem.getStartTime());
        }
        viewHolder.txtUserName.setText(historyItem.getCreatorName());
        // A zero duration shows the calculating string instead of a formatted time.
        if (historyItem.getDuration() == 0) {
            viewHolder.txtDuration.setText(R.string.str_calculating);
        } else {
            viewHolder.txtDuration.setText(CommonUtils.formatTime(historyItem.getDuration()));
        }

        // The name gets a lock icon for secured broadcasts and a public icon otherwise, with
        // separate drawables for tablets and phones.
        if (historyItem.isSecured()) {
            if (CommonUtils.isTablet(mContext)) {
                viewHolder.txtUserName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.lock, 0, 0, 0);
            } else {
                viewHolder.txtUserName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_encrypt, 0, 0, 0);
            }

        } else {
            if (CommonUtils.isTablet(mContext)) {
                viewHolder.txtUserName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.list_public, 0, 0, 0);
            } else {
                viewHolder.txtUserName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_public, 0, 0, 0);
            }

        }
        // An empty thumbnail path skips the Glide load and shows the default thumbnail instead.
        if (!TextUtils.isEmpty(historyItem.getThumbnail())) {
            Glide.with(mContext)
                    .load(baseUrl + historyItem.getThumbnail())
                    .centerCrop()
                    .placeholder(R.drawable.schedule_default_thumbnail)
                    .crossFade()
                    .error(R.drawable.schedule_default_thumbnail)
                    .into(viewHolder.imgThumbnail);
        } else {
            // Clearing cancels any load still pending for this recycled view, so an earlier row's
            // image cannot arrive after the default is set.
            Glide.clear(viewHolder.imgThumbnail);
            viewHolder.imgThumbnail.setImageResource(R.drawable.schedule_default_thumbnail);
        }

        // A new listener on each bind ties the button to this position's item rather than to the
        // item the recycled row showed before.
        viewHolder.ibtnMore.setOnClickListener(new MoreOptionsClicked(historyItem));

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Read fresh on each tap rather than taken from baseUrl.
                String hostUrl = CommonUtils.getBaseServerUrl();
                String destUrl = hostUrl + historyItem.getVideoPath();

                QCL_FileItem fileItem = new QCL_FileItem();
                fileItem.setPath(historyItem.getRecordPath());
                fileItem.setHttpPath(destUrl);
                fileItem.setName(historyItem.getTitle());
                // The extension is the text after the last dot, so "clips/show.mp4" gives "mp4". A
                // path with no dot gives the whole path, because lastIndexOf returns -1.
                fileItem.setExtention(historyItem.getRecordPath().substring(historyItem.getRecordPath().lastIndexOf(".") + 1));
                // Needs mFragment to be non-null and attached, so that it can supply its activity.
                CommonUtils.showVideoPlayerOption(fileItem, mFragment.getActivity());


            }
        });
        return convertView;
    }

    // Prefixes the path with '/' and drops one trailing '/'.
    public String method(String path) {
        String result = "/" + path;

        if (result != null && result.length() > 0 && result.charAt(result.length() - 1) == '/') {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * Splits dur seconds into hours, minutes and seconds, each padded to at least two digits. For
     * example, 3725 gives 1, 2 and 5, so "01:02:05". Hours of 100 or more print in full.
     */
    public static String getDateFromMillis(long d, int dur) {

        int hr = dur / 3600;
        int rem = dur % 3600;
        int mn = rem / 60;
        int sec = rem % 60;
        String hrStr = (hr < 10 ? "0" : "") + hr;
        String mnStr = (mn < 10 ? "0" : "") + mn;
        String secStr = (sec < 10 ? "0" : "") + sec;
        String duration = hrStr + ":" + mnStr + ":" + secStr;

        return duration;
    }

    @Override
    public void notifyDataSetChanged() {
        // Closes any open popup first, since its item may no longer match the rows after the
        // refresh.
        if (mShowingPopupMenu != null) {
            mShowingPopupMenu.dismiss();
        }
        super.notifyDataSetChanged();
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    /**
     * One instance per bound row. It opens the row's popup, receives the menu choice and also
     * serves as the dismiss listener.
     */
    private class MoreOptionsClicked implements View.OnClickListener, PopupMenu.OnMenuItemClickListener, PopupMenu.OnDismissListener {
        /**
         * Menu resource, chosen again on each click.
         */
        int res;
        BroadcastHistory history;

        public MoreOptionsClicked(BroadcastHistory history) {
            this.history = history;
        }

        @Override
        public void onClick(View v) {
            // Cancel any pending load-more request before showing the menu
            if (mFragment != null) {
                // Only these two fragment types have a request to cancel, and any other fragment
                // skips this step.
                if (mFragment instanceof BroadcastHistoryFragment) {
                    ((BroadcastHistoryFragment) mFragment).cancelLoadMoreRequest();
                } else if (mFragment instanceof SearchBroadcastResultFragment) {
                    ((SearchBroadcastResultFragment) mFragment).cancelLoadMoreRequest();
                }
            }

            // Admins get the full history menu and other users get the user menu.
            if (GlobalData.getInstance().isAdmin()) {
                res = R.menu.broadcast_history_menu;
            } else {
                res = R.menu.broadcast_history_user_menu;
            }
            // Stored on the adapter so notifyDataSetChanged can dismiss it. A null result means no
            // menu is shown.
            mShowingPopupMenu = CommonUtils.getPopupMenu(mContext, v, res, this);
            if (mShowingPopupMenu != null) {
                // Share is hidden for secured broadcasts and shown otherwise. Both menu resources
                // need a broadcast_share item, or findItem returns null here.
                if (history != null) {
                    if (history.isSecured()) {
                        mShowingPopupMenu.getMenu().findItem(R.id.broadcast_share).setVisible(false);
                    } else {
                        mShowingPopupMenu.getMenu().findItem(R.id.broadcast_share).setVisible(true);
                    }
                }
                mShowingPopupMenu.show();
            }
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // The listener receives the item's title text, not its id, so it must match on the
            // displayed string.
            String selection = item.getTitle().toString();
            if (onMenuItemClickListener != null) {
                onMenuItemClickListener.onMenuItemClick(selection, history);
            }
            // Returning true marks the click as handled, even when no listener is set.
            return true;
        }

        @Override
        public void onDismiss(PopupMenu menu) {

        }
    }

    /**
     * Builds an 80-size thumbnail request URL for a file, carrying the session id from GlobalData.
     * The path and name are URL-encoded as UTF-8, so "my clip.mp4" becomes "my+clip.mp4" and "/"
     * becomes "%2F". If encoding throws, the raw values are used. Any failure while building the
     * string leaves the URL empty, and that empty value is logged and returned.
     */
    public static String generateUrl(String path, String name) {
        String fileUrl = "";
        try {

            path = URLEncoder.encode(path, "UTF-8");
            name = URLEncoder.encode(name, "UTF-8");

        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        try {
            fileUrl = CommonUtils.getBaseServerUrl() + "/cgi-bin/filemanager/utilRequest.cgi?func=get_thumb&sid="
                    + GlobalData.getInstance().getSid() + "&path=" + path + "&name=" + name + "&size=80";
        } catch (Exception e) {
            DebugLog.log(e);
        }
        Logger.debug("Adapter", "fileUrl :=" + fileUrl);
        return fileUrl;
    }

    /**
     * These field names must match the ones assigned by the generated binding class.
     */
    static class ViewHolder {
        @BindView(R.id.img_broadcast_history_thumbnail)
        ImageView imgThumbnail;
        @BindView(R.id.img_more_action)
        ImageView ibtnMore;
        @BindView(R.id.txt_broadcast_history_title)
        TextView txtTitle;
        @BindView(R.id.txt_broadcast_history_category)
        TextView txtCategory;
        @BindView(R.id.txt_broadcast_history_user_count)
        TextView txtUsercount;
        @BindView(R.id.txt_days_ago)
        TextView txtDaysAgo;
        @BindView(R.id.txt_broadcast_history_username)
        TextView txtUserName;
        @BindView(R.id.txt_duration)
        TextView txtDuration;

        public ViewHolder(View itemView) {
            // Fills the fields above from the row view through the generated binding.
            ButterKnife.bind(this, itemView);
        }
    }
}
