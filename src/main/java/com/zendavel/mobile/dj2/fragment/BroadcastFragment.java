/*
 * Shows a channel's current live broadcast and its upcoming scheduled broadcasts, and lets the
 * user start new broadcasts or play, share, edit and delete scheduled ones. On each resume it
 * plays a looping promotional clip and opens a watcher-count socket. It also calls
 * executeApiCalls, which fetches the live broadcast and the first schedule page side by side.
 * Those callbacks set the isLiveBroadCasting and isSchedule flags, which updateUI turns into a
 * data view or a no-data view that differs for admins. Schedule pages are converted to local time,
 * sorted and grouped by day into an expandable list, with more pages fetched as the list is
 * scrolled to its end, and socket events received through Observer trigger a fresh live-broadcast
 * fetch.
 */
package com.zendavel.mobile.dj2.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.facebook.FacebookSdk;
import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.activity.BroadcastActivity;
import com.zendavel.mobile.dj2.activity.BroadcastInformationActivity;
import com.zendavel.mobile.dj2.activity.BroadcastSettingActivity;
import com.zendavel.mobile.dj2.activity.EditBroadcastActivity;
import com.zendavel.mobile.dj2.activity.LiveBroadcastSettingActivity;
import com.zendavel.mobile.dj2.activity.ViewStream2Activity;
import com.zendavel.mobile.dj2.adapters.ScheduleBroadcastListAdapter;
import com.zendavel.mobile.dj2.apimodels.BroadcastSchedule;
import com.zendavel.mobile.dj2.apimodels.BroadcastScheduleResponse;
import com.zendavel.mobile.dj2.apimodels.LiveBroadCastResponse;
import com.zendavel.mobile.dj2.apimodels.ResponseModel;
import com.zendavel.mobile.dj2.base.AbstractActionBarActivity;
import com.zendavel.mobile.dj2.controller.ListController;
import com.zendavel.mobile.dj2.custominterface.OnMenuItemClickListener;
import com.zendavel.mobile.dj2.main.MainActivity;
import com.zendavel.mobile.dj2.model.BroadcastScheduleGroup;
import com.zendavel.mobile.dj2.model.BroadcastSocket;
import com.zendavel.mobile.dj2.model.ScheduleBroadcast;
import com.zendavel.mobile.dj2.networking.ApiClient;
import com.zendavel.mobile.dj2.networking.ApiInterface;
import com.zendavel.mobile.dj2.networking.SharingAPI;
import com.zendavel.mobile.dj2.observer.Observer;
import com.zendavel.mobile.dj2.socketio.WatcherCountSocket;
import com.zendavel.mobile.dj2.utility.AppPreferences;
import com.zendavel.mobile.dj2.utility.CommonUtils;
import com.zendavel.mobile.dj2.utility.GlobalData;
import com.zendavel.mobile.dj2.utility.NetworkUtils;
import com.lanmetro.common.library.datastruct.QCL_FileItem;
import com.lanmetro.debugtools.DebugLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.io.IOUtils;
import org.openintent.filemanager.util.FileUtils;
import org.openintent.filemanager.util.MimeTypeParser;
import org.openintent.filemanager.util.MimeTypes;
import org.xmlpull.v1.XmlPullParserException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tcking.github.com.giraffeplayer.GiraffePlayer;

/**
 * Implements three callbacks: menu actions from the schedule adapter, scroll events from the
 * expandable list for paging, and channel socket events through Observer. Several methods cast
 * getActivity() to MainActivity or AbstractActionBarActivity, so the host must be a MainActivity.
 */
public class BroadcastFragment extends Fragment implements OnMenuItemClickListener, AbsListView.OnScrollListener, Observer
{
    @BindView(R.id.view_broadcast_data)
    ScrollView viewBroadcastData;
    @BindView(R.id.rl_admin_broadcast_layout)
    RelativeLayout viewBroadcastNoData;
    @BindView(R.id.list_schdule)
    ExpandableListView scheduleExpandableListView;
    @BindView(R.id.ll_current_broadcast_n_schedule)
    LinearLayout viewLiveBroadcast;
    @BindView(R.id.layout_schedule_broadcast)
    RelativeLayout viewScheduleBroadcast;
    @BindView(R.id.rl_start_screen_recording)
    RelativeLayout viewStartScreenRecording;
    @BindView(R.id.view_broadcast_swipe)
    SwipeRefreshLayout viewBroadcastSwipeRefreshLayout;
    @BindView(R.id.rl_start_screen_recording_land)
    RelativeLayout viewStartScreenRecordingLand;
    @BindView(R.id.banner_layout)
    RelativeLayout bannerLayout;
    @BindView(R.id.banner_land_layout)
    RelativeLayout landBannerLayout;
    /**
     * Inflated root view; views that are not bound by ButterKnife are looked up from it with
     * findViewById each time they are used.
     */
    private View mRootView;
    private MainActivity mainActivity;
    /**
     * Together with isSchedule, decides in updateUI whether the data view or the no-data view is
     * shown; it is set by the live-broadcast fetch callbacks.
     */
    private Boolean isLiveBroadCasting = false;
    /**
     * True while the last schedule fetch returned at least one item. It starts true, so the first
     * updateUI call shows the data view until the replies arrive.
     */
    private Boolean isSchedule = true;
    /**
     * Day groups behind the expandable list. setScheduleAdapter hands this object to the adapter
     * once, so later changes are made to this list and the adapter is then notified.
     */
    private ArrayList<BroadcastScheduleGroup> broadcastScheduleGroups;
    private ScheduleBroadcastListAdapter scheduleBroadcastListAdapter;
    private String TAG = "BroadcastFragment";
    //Used for downloading and open in
    private boolean downloadFlag = false;
    private File downloadFile = null;
    private MimeTypes mMimeTypes;
    private final int EVENT_DOWNLOAD = 3;
    private final int EVENT_OPEN_IN = 4;
    private ProgressDialog progressDialog;
    private Thread openinThread;
    private WatcherCountSocket socket;
    private GiraffePlayer player;
    /**
     * The broadcast now live on the channel, or null when none is. startLiveBroadcast, the
     * profile-image load and getLiveThumbnail read it.
     */
    private LiveBroadCastResponse liveBroadCastResponse;
    /**
     * Latest schedule page that had items; its next-page path drives loadMoreItems, and while it
     * is null no further page is requested.
     */
    private BroadcastScheduleResponse broadcastScheduleResponse;
    private ArrayList<BroadcastSchedule> scheduleList;

    /**
     * Found by id in initUI rather than bound. displayLiveBroadcast writes the count from the REST
     * reply, and the socket listener writes live updates.
     */
    private TextView txtWatcherCount;
    /**
     * Total schedule count from the first page's page info; paging stops once the loaded child
     * count reaches it. It stays 0 until a schedule page has been stored, which keeps onScroll
     * from reading broadcastScheduleResponse while that is null.
     */
    protected int totalItems = 0;
    /*The flag to block loading while a request is running*/
    protected boolean mIsLoading = false;
    /*The flag to display error message if have*/
    protected boolean showError = true;
    /**
     * Kept so that cancelLoadMoreRequest can cancel a page request that is still in flight.
     */
    protected Call<ResponseModel<BroadcastScheduleResponse>> scheduleLoadMoreReq;
    boolean userScrolled = false;


    private Handler dismissDownloadDialogHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {

                    case EVENT_OPEN_IN:
                        Intent intentOpenIn = new Intent(Intent.ACTION_VIEW);
                        Uri dataOpenIn = org.openintent.filemanager.util.FileUtils.getUri(downloadFile);

                        String typeOpenIn = mMimeTypes.getMimeType(downloadFile.getName());

                        intentOpenIn.setDataAndType(dataOpenIn, typeOpenIn);
                        startActivity(intentOpenIn);

                        break;

                }
                if (progressDialog != null)
                    progressDialog.setProgress(100);

                if (openinThread != null) {
                    openinThread.interrupt();
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

            } catch (Exception e) {
                DebugLog.log(e);
            }
        }
    };
    private Handler progressHandler = new Handler();
    private int mDownloadProgress = 0;
    private Runnable update_progress = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };


    /**
     * Fragments need a public no-argument constructor so the framework can re-create them;
     * newInstance takes no arguments either.
     */
    public BroadcastFragment() {
    }

    public static BroadcastFragment newInstance() {
        BroadcastFragment broadcastFragment = new BroadcastFragment();
        return broadcastFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mRootView = inflater.inflate(R.layout.fragment_broadcast, container, false);
        ButterKnife.bind(this, mRootView);

        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
        GlobalData globalDataObj = (GlobalData) getActivity().getApplication();
        globalDataObj.getSocketObserver().registerObserver(this);
        initUI();
        updateUI();


    }

    /**
     * Opens the watcher-count socket on each resume once the channel is known (else MainActivity
     * opens it when the channel arrives).
     */
    @Override
    public void onResume() {
        super.onResume();
        if (GlobalData.getInstance().getChannelObj() != null) {
            openSocket();
        }
        // An error while copying the clip to storage is only printed; the socket and the data
        // fetches still run.
        try {
            playPromotionVideo();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Both lists are reloaded on every resume, so changes made in the activities started from
        // this screen appear on return.
        executeApiCalls();
    }

    /**
     * A new watcher-count socket for the current channel. Counts arrive off the UI thread, so they
     * are posted to the UI thread, and they are dropped once the fragment has detached.
     */
    public void openSocket() {
        // Any previous socket is destroyed first, so repeated calls never leave two sockets
        // writing the count.
        if (socket != null) {
            socket.destroy();
        }
        socket = new WatcherCountSocket(getActivity());
        socket.setWatcherCountChangeEventListener(new WatcherCountSocket.WatcherCountChangeEventListener() {
            @Override
            public void onWatcherCountChange(final WatcherCountSocket.WatcherCountChangeData mWatcherCountChangeData) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (txtWatcherCount != null) {
                                txtWatcherCount.setText(getActivity().getString(R.string.str_watcher) + ": " + mWatcherCountChangeData.watchers);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The field is not cleared here; openSocket destroys and replaces it on the next open.
        if (socket != null) {
            socket.destroy();
        }
        // The player is released on a worker thread so the pause does not wait on it; onResume
        // builds a new one through playPromotionVideo.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (player != null) {
                    player.onDestroy();
                    player = null;
                }
            }
        });
        thread.start();
    }

    private void initUI() {
        ((AbstractActionBarActivity) getActivity()).setToolbarTitle(getString(R.string.str_broadcast));
        // Exactly one of the two banner layouts is visible, chosen by orientation;
        // onConfigurationChanged repeats this when the orientation changes without re-creation.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ){
            bannerLayout.setVisibility(View.VISIBLE);
            landBannerLayout.setVisibility(View.GONE);
        }else{
            bannerLayout.setVisibility(View.GONE);
            landBannerLayout.setVisibility(View.VISIBLE);
        }
        // Records this screen as the current menu entry in MenuListFragment's static field.
        MenuListFragment.CURRENT_MENU_POSITION = BroadcastFragment.class.getName();
        // The list's scroll listener drives paging through onScroll; setScheduleAdapter sets it
        // again when it first creates the adapter.
        scheduleExpandableListView.setOnScrollListener(this);
        broadcastScheduleGroups = new ArrayList<>();
        // Pull-to-refresh reloads both lists; updateUI, or executeApiCalls when no channel is
        // known, stops the spinner.
        viewBroadcastSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                executeApiCalls();
            }
        });
        txtWatcherCount = (TextView) mRootView.findViewById(R.id.txt_live_broadcast_watcher_count);
        // Below API level 21 the screen-recording entries are hidden in both layouts.
        if (Build.VERSION.SDK_INT < 21) {
            viewStartScreenRecording.setVisibility(View.GONE);
            viewStartScreenRecordingLand.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a fresh looping player without controls for the clip stored by getFileUri, scaled to
     * fill its parent; the previous player is destroyed in onPause.
     */
    private void playPromotionVideo() throws IOException {
        player = new GiraffePlayer(getActivity());
        player.setLooping(true);
        player.disablePlayerControl();
        player.setShowNavIcon(false);
        final String url = getFileUri();
        player.setFullScreenOnly(false);
        player.live(true);
        player.setScaleType("fillParent");
        player.play(url);
    }

    private String getFileUri() throws IOException {
        // The raw resource is copied into app-private storage only the first time; later calls
        // reuse the existing file as it is, and the player is given a file URI to it.
        File f = getActivity().getFileStreamPath("promote.mp4");
        if (!f.exists()) {
            InputStream in_s = getResources().openRawResource(R.raw.promote);
            FileOutputStream fileOutputStream = getActivity().openFileOutput("promote.mp4", Context.MODE_PRIVATE);
            IOUtils.copy(in_s, fileOutputStream);
            in_s.close();
            fileOutputStream.close();
        }
        String uri = Uri.fromFile(getActivity().getFileStreamPath("promote.mp4")).toString();
        return uri;
    }

    /**
     * Both requests need the channel id from GlobalData, so without a channel nothing is fetched
     * and only the refresh spinner is stopped. mIsLoading is cleared so that paging can start
     * again after a refresh.
     */
    public void executeApiCalls() {
        if (GlobalData.getInstance().getChannelObj() != null) {
            mIsLoading = false;
            fetchLiveBroadcastData();
            fetchScheduleBroadcasts();
        } else {
            viewBroadcastSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Each creation handler binds a layout id and a text id plus their _l variants, so a click on
     * the row or on its label does the same thing.
     */
    @OnClick({R.id.rl_live_broadcast, R.id.text_live_broadcast,R.id.rl_live_broadcast_l,R.id.text_live_broadcast_l})
    public void createLiveBroadcast() {
        Intent intentLive = new Intent(getActivity(), LiveBroadcastSettingActivity.class);
        // LiveBroadcastSettingActivity also serves startScreenRecording; only the
        // is_screen_recording extra differs.
        intentLive.putExtra("is_screen_recording", false);
        getActivity().startActivity(intentLive);

    }

    @OnClick({R.id.rl_schedule_broadcast, R.id.text_schedule_broadcast,R.id.rl_schedule_broadcast_l,R.id.text_schedule_broadcast_l})
    public void createScheduleBroadcast() {

        Intent intentSchedule = new Intent(getActivity(), BroadcastSettingActivity.class);
        // Same activity as createAnnouncementBroadcast; only the "broadcast action" extra differs.
        intentSchedule.putExtra("broadcast action", "schedule broadcast");
        getActivity().startActivity(intentSchedule);
    }

    @OnClick({R.id.rl_current_announcing_broadcast, R.id.text_current_announcing_broadcast,R.id.rl_current_announcing_broadcast_l,R.id.text_current_announcing_broadcast_l})
    public void createAnnouncementBroadcast() {

        Intent intentAnnouncement = new Intent(getActivity(), BroadcastSettingActivity.class);
        intentAnnouncement.putExtra("broadcast action", "announcement broadcast");
        getActivity().startActivity(intentAnnouncement);
    }

    @OnClick({R.id.create_broadcast_start_screen_recording, R.id.text_start_screen_recording,R.id.create_broadcast_start_screen_recording_l,R.id.text_start_screen_recording_l})
    public void startScreenRecording() {
        Intent intentLive = new Intent(getActivity(), LiveBroadcastSettingActivity.class);
        intentLive.putExtra("is_screen_recording", true);
        getActivity().startActivity(intentLive);
    }

    @OnClick(R.id.img_current_broadcast_bg)
    public void startLiveBroadcast() {
        // Tapping the live thumbnail does nothing until a live broadcast has been loaded. A
        // secured broadcast is opened only when GlobalData.getSSL() contains "https"; otherwise a
        // message is shown.
        if (liveBroadCastResponse != null) {
            if (liveBroadCastResponse.isSecured() && !GlobalData.getInstance().getSSL().contains("https")) {
                CommonUtils.showMessage(mRootView, getActivity().getString(R.string.err_msg_watch_broadcast));
            } else {
                Intent intent = new Intent((MainActivity) getActivity(), ViewStream2Activity.class);
                intent.putExtra("obj_live_broadcast", liveBroadCastResponse);
                intent.putExtra("obj_close_app", false);
                startActivityForResult(intent, 9487);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount is 0 before the adapter is set or while the list is empty, so no page is
        // requested then.
        if (totalItemCount != 0) {
            // The end is reached when the last visible row is the last row, e.g. firstVisibleItem
            // 10 plus 5 visible rows equals 15 total rows.
            if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
                // totalItemCount also counts group header rows, so the loaded schedule count comes
                // from the adapter's children; e.g. 20 loaded of 45 reported results still allows
                // another page.
                int listItemCount = getScheduleListChildCount();
                // The count test comes first: totalItems stays 0 until a schedule page has set
                // broadcastScheduleResponse, so getNextPage is not reached while it is null.
                if (listItemCount < totalItems && !TextUtils.isEmpty(broadcastScheduleResponse.getNextPage()) && !mIsLoading) {
                    if (NetworkUtils.isNetworkAvailable(getActivity())) {
                        loadMoreItems();
                        userScrolled = false;
                    } else if (showError) {
                        showError = false;
                        CommonUtils.showNetworkConnectionError(mRootView, getActivity());
                    }
                }
            }
        }
    }

    /*
     * Shows or hides the load-more indicator
     * */
    void loadMore(int visibility) {

        // Only the alpha depends on the argument, 1 for VISIBLE and 0 otherwise; the view's
        // visibility is left unchanged, and the animator starts on the next frame without an
        // explicit start().
        View LoadMoreLayout = mRootView.findViewById(R.id.load_more);
        LoadMoreLayout.animate()
                .translationY(LoadMoreLayout.getHeight())
                .alpha(visibility == View.VISIBLE ? 1.0f : 0.0f)
                .setDuration(100);
    }

    protected void loadMoreItems() {
            // Needs both an adapter and a previous page, because the next page path comes from
            // broadcastScheduleResponse.
            if (scheduleBroadcastListAdapter != null && broadcastScheduleResponse != null) {
                // Set before the request so that onScroll, which fires repeatedly at the end of
                // the list, cannot queue a second one; both callbacks clear it again.
                mIsLoading = true;
                // Re-arms the one-time network error for this attempt.
                showError = true;
                loadMore(View.VISIBLE);
                ApiInterface apiService = ApiClient.getClient((AppCompatActivity) getActivity(), ApiClient.TIMEOUT_NORMAL).create(ApiInterface.class);
                String baseUrl = CommonUtils.getBaseServerUrl();
                // getNextPage holds a path relative to the server root, which is appended to the
                // base URL.
                String pageUrl = baseUrl + broadcastScheduleResponse.getNextPage();
                scheduleLoadMoreReq = apiService.getBroadcastSchedulePagedList(pageUrl);

                scheduleLoadMoreReq.enqueue(new Callback<ResponseModel<BroadcastScheduleResponse>>() {
                    @Override
                    public void onResponse(Call<ResponseModel<BroadcastScheduleResponse>> call, Response<ResponseModel<BroadcastScheduleResponse>> response) {
                        if(scheduleExpandableListView != null){
                            loadMore(View.GONE);
                        }

                        // An empty page changes nothing. A non-empty page becomes the new
                        // broadcastScheduleResponse, which moves getNextPage forward, and is added
                        // with isRefresh false so the existing groups are kept.
                        if (response.isSuccessful() && response.body().getData().getItems() != null && !response.body().getData().getItems().isEmpty()) {

                            broadcastScheduleResponse = response.body().getData();
                            sortAndGroupScheduleList(response.body().getData().getItems(), false);

                        }

                        mIsLoading = false;
                    }

                    @Override
                    public void onFailure(Call<ResponseModel<BroadcastScheduleResponse>> call, Throwable t) {
                        mIsLoading = false;
                        if(scheduleExpandableListView != null){
                            loadMore(View.GONE);
                        }
                        // Only I/O failures, such as a missing connection or a timeout, raise the
                        // network message, and only once per attempt.
                        if (t instanceof IOException && showError) {
                            showError = false;
                            CommonUtils.showNetworkConnectionError(mRootView, getActivity());
                        }
                    }
                });

            }

    }

    /**
     * Fills the live-broadcast card and tells listeners through sendIntent whether a broadcast is
     * live; a null argument hides the card and sends false.
     */
    private void displayLiveBroadcast(LiveBroadCastResponse liveBroadcastResponse) {
        if (liveBroadcastResponse != null) {

            viewLiveBroadcast.setVisibility(View.VISIBLE);
            sendIntent(true);
            ((TextView) mRootView.findViewById(R.id.txt_live_broadcast_title)).setText(liveBroadcastResponse.getTitle());

            // The location row is hidden when the text is null or empty.
            if (liveBroadcastResponse.getLocation() != null && !liveBroadcastResponse.getLocation().equals("")) {
                mRootView.findViewById(R.id.txt_live_broadcast_location).setVisibility(View.VISIBLE);
                ((TextView) mRootView.findViewById(R.id.txt_live_broadcast_location)).setText(liveBroadcastResponse.getLocation());
            } else {
                mRootView.findViewById(R.id.txt_live_broadcast_location).setVisibility(View.GONE);
            }
            // The server time is read as GMT and written in the device time zone with the same
            // pattern, e.g. 14:30:00 GMT shows as 22:30:00 on a UTC+8 device; text that does not
            // parse is shown as it is.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            SimpleDateFormat writeDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            try {
                sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                Date d = sdf.parse(liveBroadcastResponse.getStartTime());
                writeDate.setTimeZone(TimeZone.getDefault());
                ((TextView) mRootView.findViewById(R.id.txt_live_broadcast_start_time)).setText(writeDate.format(d));
            } catch (ParseException e1) {
                ((TextView) mRootView.findViewById(R.id.txt_live_broadcast_start_time)).setText(liveBroadcastResponse.getStartTime());
            }

            // The first count comes from the REST reply; the socket listener overwrites it as the
            // count changes.
            txtWatcherCount.setText(getActivity().getString(R.string.str_watcher) + ": " + liveBroadcastResponse.getWatcherCount());
            ((TextView) mRootView.findViewById(R.id.txt_creator_name)).setText(liveBroadcastResponse.getCreatorName());
            // Persists the creator name in app preferences under current_broadcast_user.
            AppPreferences.getAppPreferences(getActivity()).putString("current_broadcast_user", liveBroadcastResponse.getCreatorName());

            // The image URL is built from the creator id of the liveBroadCastResponse field, which
            // fetchLiveBroadcastData sets to this same object before the call; setResource shows
            // the bitmap as a circular drawable.
            Glide.with(this).load(NetworkUtils.getGlideURL(getActivity(), ApiClient.getUserImageUrl(String.valueOf(liveBroadCastResponse.getCreator())))).asBitmap().fitCenter().placeholder(R.drawable.ic_broadcast_default_viewer)
                    .into(new BitmapImageViewTarget((ImageView) mRootView.findViewById(R.id.img_live_broadcast_profile_icon)) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            ((ImageView) mRootView.findViewById(R.id.img_live_broadcast_profile_icon)).setImageDrawable(circularBitmapDrawable);
                        }
                    });


            // Four icons: lock or ic_encrypt for a secured broadcast, banner_public or ic_public_w
            // for an open one, with the first of each pair used on tablets.
            if (liveBroadcastResponse.isSecured()) {
                if (CommonUtils.isTablet(getContext()))
                    ((ImageView) mRootView.findViewById(R.id.img_privacy_icon)).setImageResource(R.drawable.lock);
                else
                    ((ImageView) mRootView.findViewById(R.id.img_privacy_icon)).setImageResource(R.drawable.ic_encrypt);
            } else {
                if (CommonUtils.isTablet(getContext()))
                    ((ImageView) mRootView.findViewById(R.id.img_privacy_icon)).setImageResource(R.drawable.banner_public);
                else
                    ((ImageView) mRootView.findViewById(R.id.img_privacy_icon)).setImageResource(R.drawable.ic_public_w);
            }
        } else {
            viewLiveBroadcast.setVisibility(View.GONE);
            sendIntent(false);
        }
    }

    /**
     * Requests the first page of 20 schedules for the current channel. A non-empty reply sets
     * isSchedule, records totalItems and regroups with isRefresh true, which replaces any groups
     * already shown. An empty or unsuccessful reply, or a failure, clears isSchedule and hides the
     * schedule section.
     */
    private void fetchScheduleBroadcasts() {
        ApiInterface apiService = ApiClient.getClient((AppCompatActivity) getActivity(), ApiClient.TIMEOUT_NORMAL).create(ApiInterface.class);
        Call<ResponseModel<BroadcastScheduleResponse>> getScheduleCall =
                apiService.getBroadcastScheduleList(GlobalData.getInstance().getChannelObj().getId(), 20);
        final com.zendavel.mobile.dj2.dialog.ProgressDialog progressDialog = new com.zendavel.mobile.dj2.dialog.ProgressDialog(getActivity(), null, false);

        getScheduleCall.enqueue(new Callback<ResponseModel<BroadcastScheduleResponse>>() {
            @Override
            public void onResponse(Call<ResponseModel<BroadcastScheduleResponse>> call, Response<ResponseModel<BroadcastScheduleResponse>> response) {
                progressDialog.dismiss();
                if (response.isSuccessful() && response.body().getData().getItems() != null && !response.body().getData().getItems().isEmpty()) {
                    isSchedule = true;
                    updateUI();
                    broadcastScheduleResponse = response.body().getData();
                    // totalItems is read only from this first page; loadMoreItems does not update
                    // it.
                    totalItems = broadcastScheduleResponse.getPageInfo().getTotalResults();
                    viewScheduleBroadcast.setVisibility(View.VISIBLE);
                    sortAndGroupScheduleList(response.body().getData().getItems(), true);
                } else {
                    isSchedule = false;
                    updateUI();
                    viewScheduleBroadcast.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<BroadcastScheduleResponse>> call, Throwable t) {
                progressDialog.dismiss();
                // Other failures change the display in the same way but show no message.
                if (t instanceof IOException) {
                    CommonUtils.showNetworkConnectionError(mRootView, getActivity());
                }
                isSchedule = false;
                updateUI();
                viewScheduleBroadcast.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Converts each start time from GMT to local text, derives its day, sorts by that day, groups
     * the items per day in sorted order, then adds the groups and refreshes the adapter. isRefresh
     * true, used for the first page, clears the existing groups first; false, used for later
     * pages, adds after them. A null or empty input leaves everything unchanged.
     */
    private void sortAndGroupScheduleList(ArrayList<BroadcastSchedule> broadcastArrayList, boolean isRefresh) {

        if (broadcastArrayList != null && !broadcastArrayList.isEmpty()) {

            if (isRefresh && broadcastScheduleGroups != null && !broadcastScheduleGroups.isEmpty()) {
                broadcastScheduleGroups.clear();
            }


            for (BroadcastSchedule schedule : broadcastArrayList) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                SimpleDateFormat writeDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                try {
                    sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                    // startTime is rewritten to local time before getBroadcastDate parses it, so
                    // that parse, which uses the default zone, reads local text.
                    Date d = sdf.parse(schedule.getStartTime());
                    writeDate.setTimeZone(TimeZone.getDefault());
                    schedule.setStartTime(writeDate.format(d));
                    schedule.setDate(getBroadcastDate(schedule));

                } catch (ParseException e1) {
                    // If the GMT parse fails the raw text stays; getBroadcastDate then tries the
                    // same pattern and leaves the date null if it fails there too.
                    schedule.setDate(getBroadcastDate(schedule));
                }
            }

            // Orders by the Date that getBroadcastDate returned; a pair where either date is null
            // compares as equal.
            Collections.sort(broadcastArrayList, new Comparator<BroadcastSchedule>() {
                @Override
                public int compare(BroadcastSchedule o1, BroadcastSchedule o2) {
                    if (o1.getDate() != null && o2.getDate() != null) {
                        return o1.getDate().compareTo(o2.getDate());

                    } else {
                        return 0;
                    }
                }
            });

            // LinkedHashMap keeps keys in insertion order, so groups follow the sorted order,
            // keyed by the dateInString text. The map holds only this call's items, so a later
            // page adds new groups after the existing ones rather than merging into them.
            LinkedHashMap<String, ArrayList<BroadcastSchedule>> arrayListHashMap = new LinkedHashMap<String, ArrayList<BroadcastSchedule>>();
            for (BroadcastSchedule schedule : broadcastArrayList) {
                if (!arrayListHashMap.containsKey(schedule.getDateInString())) {
                    ArrayList<BroadcastSchedule> broadcasts = new ArrayList<BroadcastSchedule>();
                    broadcasts.add(schedule);
                    arrayListHashMap.put(schedule.getDateInString(), broadcasts);
                } else {
                    ArrayList<BroadcastSchedule> broadcasts = arrayListHashMap.get(schedule.getDateInString());
                    broadcasts.add(schedule);
                    arrayListHashMap.put(schedule.getDateInString(), broadcasts);
                }
            }

            // Each entry becomes a group named by its day string and holding that day's items,
            // added to the end of broadcastScheduleGroups.
            Iterator it = arrayListHashMap.entrySet().iterator();
            while (it.hasNext()) {

                Map.Entry pair = (Map.Entry) it.next();

                BroadcastScheduleGroup broadcastScheduleGroup = new BroadcastScheduleGroup();
                broadcastScheduleGroup.setGroupName(pair.getKey().toString());
                broadcastScheduleGroup.setBroadcastScheduleList((ArrayList<BroadcastSchedule>) pair.getValue());
                broadcastScheduleGroups.add(broadcastScheduleGroup);

            }
            setScheduleAdapter();

        }
    }

    /**
     * On first use, creates the adapter over the shared group list and registers this fragment for
     * its menu clicks and for list scrolling; later calls only notify it. The list height is
     * recomputed after every change, and the broadcast layout is made visible.
     */
    private void setScheduleAdapter() {
        if (scheduleBroadcastListAdapter == null) {
            scheduleBroadcastListAdapter = new ScheduleBroadcastListAdapter((MainActivity) getActivity(), broadcastScheduleGroups, getActivity(), scheduleExpandableListView);
            scheduleExpandableListView.setAdapter(scheduleBroadcastListAdapter);
            scheduleBroadcastListAdapter.setOnMenuItemClickListener(this);
            scheduleExpandableListView.setOnScrollListener(this);
            scheduleBroadcastListAdapter.notifyDataSetChanged();
        } else {
            scheduleBroadcastListAdapter.notifyDataSetChanged();
        }
        CommonUtils.setListViewHeight(scheduleExpandableListView, -1);
        mRootView.findViewById(R.id.broadcast_layout).setVisibility(View.VISIBLE);
    }

    /**
     * Parses startTime in the default zone and stores two display strings on the schedule: the day
     * as year/month/day without padding, and the time as zero-padded HH:mm, e.g. 9:05 becomes
     * 09:05. It returns the Date with Calendar.HOUR, MINUTE, SECOND and MILLISECOND set to zero,
     * which the sort compares. It returns null when the schedule or its start time is null or the
     * parse fails.
     */
    private Date getBroadcastDate(BroadcastSchedule scheduleBroadcast) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        Date date = null;
        try {
            if (scheduleBroadcast != null && scheduleBroadcast.getStartTime() != null) {
                date = format.parse(scheduleBroadcast.getStartTime());
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // Calendar.MONTH counts from 0, hence the +1: month index 2 is written as 3.
                scheduleBroadcast.setDateInString(calendar.get(Calendar.YEAR) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.DAY_OF_MONTH));
                scheduleBroadcast.setTimeInString(String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY)) + ":" + String.format("%02d", calendar.get(Calendar.MINUTE)));

                calendar.set(Calendar.HOUR, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                date = calendar.getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return date;
    }

    /**
     * Menu actions arrive from the schedule adapter as a label and the item. Labels are matched
     * against localized string resources, so the adapter has to pass those same strings. A running
     * load-more request is cancelled first, so no page is added to the list while the action runs.
     */
    @Override
    public void onMenuItemClick(String selection, Object data) {
        if (data instanceof BroadcastSchedule) {
            if(mIsLoading){
                cancelLoadMoreRequest();
            }
            BroadcastSchedule broadcastSchedule = (BroadcastSchedule) data;
            if (selection.equals(getResources().getString(R.string.play))) {
                playVideo(broadcastSchedule);
            } else if (selection.equals(getResources().getString(R.string.share))) {
                // The share link is requested by schedule id through SharingAPI.
                SharingAPI sharingAPI = new SharingAPI(getActivity(), mRootView);
                sharingAPI.getShareLink(broadcastSchedule.getId(), null);
            } else if (selection.equals(getResources().getString(R.string.download))) {
                // Download is not handled from this menu
            } else if (selection.equals(getResources().getString(R.string.video_right_menu_remove_upcoming))) {
                // Deletion waits for confirmation; showDeleteConfirmationDialogue then calls
                // deleteSchedule.
                showDeleteConfirmationDialogue(broadcastSchedule.getId());
            } else if (selection.equals(getString(R.string.information))) {
                Intent intent = new Intent(getActivity(), BroadcastInformationActivity.class);
                // Information and edit both pass the schedule under the FileItem key, with the
                // announcement action.
                intent.putExtra("FileItem", broadcastSchedule);
                intent.putExtra("broadcast action", "announcement broadcast");
                getActivity().startActivity(intent);
            } else if (selection.equals(getString(R.string.edit))) {
                Intent intent = new Intent(getContext(), EditBroadcastActivity.class);
                intent.putExtra("FileItem", broadcastSchedule);
                intent.putExtra("broadcast action", "announcement broadcast");
                startActivity(intent);
            }
        }
    }

    /**
     * Plays the video from the server. The URL is the base server URL plus videoPath, and the
     * extension is the text after the last dot, e.g. /v/a.mp4 gives mp4; a path without a dot
     * gives the whole path. An empty path shows a toast instead.
     */
    private void playVideo(BroadcastSchedule broadcastSchedule) {

        if (!TextUtils.isEmpty(broadcastSchedule.getVideoPath())) {
            String filename = broadcastSchedule.getTitle();
            String hostUrl = CommonUtils.getBaseServerUrl();
            String videoPath = broadcastSchedule.getVideoPath();
            String destUrl = hostUrl + videoPath;
            QCL_FileItem fileItem = new QCL_FileItem();
            fileItem.setName(filename);
            fileItem.setHttpPath(destUrl);
            fileItem.setExtention(videoPath.substring(videoPath.lastIndexOf(".") + 1));
            CommonUtils.showVideoPlayerOption(fileItem, getActivity());
        } else {
            Toast.makeText(getActivity(), R.string.file_path_not_found, Toast.LENGTH_LONG).show();
        }
    }

    private void downloadAndOpen(ScheduleBroadcast fileItemModel) {

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(fileItemModel.getTitle());
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        progressDialog.show();
        downloadFlag = true;
        openinThread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (downloadFlag) {
                    mDownloadProgress = 0;
                    updateProgress();
                    QCL_FileItem fileItem = new QCL_FileItem();
                    fileItem.setName("2016-04-20-1626_20160420091513_admin.mp4");
                    fileItem.setSize("1612486");
                    fileItem.setPath("DJ2/admin/");
                    downloadFile = ListController.downloadFileFromServer(fileItem);
                    downloadFlag = false;
                    ListController.isloading = false;
                    if (downloadFile != null) {
                        dismissDownloadDialogHandler.sendEmptyMessage(EVENT_OPEN_IN);
                    }
                }
            }
        });

        openinThread.start();
    }

    private void updateProgress() {
        mDownloadProgress = ListController.getProgress();
        progressDialog.setProgress(mDownloadProgress);

        if (downloadFlag)
            progressHandler.postDelayed(update_progress, 300);


    }

    private void getMimeTypes() {
        MimeTypeParser mtp = new MimeTypeParser();
        XmlResourceParser in = getResources().getXml(R.xml.mimetypes);
        try {
            mMimeTypes = mtp.fromXmlResource(in);
        } catch (XmlPullParserException e) {
            Log.e("", "PreselectedChannelsActivity: XmlPullParserException", e);
            throw new RuntimeException("PreselectedChannelsActivity: XmlPullParserException");
        } catch (IOException e) {
            Log.e("", "PreselectedChannelsActivity: IOException", e);
            throw new RuntimeException("PreselectedChannelsActivity: IOException");
        }

    }

    /**
     * Asks the server for the channel's live broadcast. A reply whose data carries a message means
     * nothing is live, and so do an unsuccessful reply and a failure. All three clear the flag and
     * the field, hide the card and send false; otherwise the data is the broadcast.
     */
    private void fetchLiveBroadcastData() {
        ApiInterface apiService = ApiClient.getClient((AppCompatActivity) getActivity(), ApiClient.TIMEOUT_NORMAL).create(ApiInterface.class);
        Call<ResponseModel<LiveBroadCastResponse>> liveBroadcastCall = apiService.getLiveBroadcastData(GlobalData.getInstance().getChannelObj().getId());
        final com.zendavel.mobile.dj2.dialog.ProgressDialog progressDialog = new com.zendavel.mobile.dj2.dialog.ProgressDialog(getActivity(), null, false);
        liveBroadcastCall.enqueue(new Callback<ResponseModel<LiveBroadCastResponse>>() {

            @Override
            public void onResponse(Call<ResponseModel<LiveBroadCastResponse>> call, Response<ResponseModel<LiveBroadCastResponse>> response) {
                progressDialog.dismiss();
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getData().getMessage() != null) {
                        isLiveBroadCasting = false;
                        liveBroadCastResponse = null;
                        updateUI();
                        viewLiveBroadcast.setVisibility(View.GONE);
                        sendIntent(false);
                    } else {
                        isLiveBroadCasting = true;
                        // The field is set before displayLiveBroadcast and getLiveThumbnail run,
                        // because both read the field rather than only their argument.
                        liveBroadCastResponse = response.body().getData();
                        updateUI();
                        displayLiveBroadcast(response.body().getData());

                        getLiveThumbnail();
                    }


                } else {
                    isLiveBroadCasting = false;
                    liveBroadCastResponse = null;
                    updateUI();
                    viewLiveBroadcast.setVisibility(View.GONE);
                    sendIntent(false);
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<LiveBroadCastResponse>> call, Throwable t) {
                progressDialog.dismiss();
                if (t instanceof IOException) {
                    CommonUtils.showNetworkConnectionError(mRootView, getActivity());
                }
                isLiveBroadCasting = false;
                liveBroadCastResponse = null;
                updateUI();
                viewLiveBroadcast.setVisibility(View.GONE);
                sendIntent(false);
            }
        });

    }

    /**
     * With a broadcast held that has a thumbnail path, loads base URL + "/" + path into both
     * background image views, through Glide with the application context. A held broadcast without
     * a thumbnail loads nothing. With no broadcast held, it retries through fetchLiveThumbnail
     * after 10,000 ms.
     */
    private void getLiveThumbnail() {
        if(liveBroadCastResponse != null){
        if (liveBroadCastResponse.getThumbnail() != null) {
            String baseUrl = CommonUtils.getBaseServerUrl();
            ImageView imageView = (ImageView) mRootView.findViewById(R.id.img_current_broadcast_bg);
            ImageView landImageView = (ImageView) mRootView.findViewById(R.id.img_current_broadcast_land_bg) ;
            Glide.with(FacebookSdk.getApplicationContext())
                    .load(baseUrl + "/" + liveBroadCastResponse.getThumbnail())
                    .crossFade()
                    .centerCrop()
                    .into(imageView);
            Glide.with(FacebookSdk.getApplicationContext())
                    .load(baseUrl + "/" + liveBroadCastResponse.getThumbnail())
                    .crossFade()
                    .centerCrop()
                    .into(landImageView);
        }
        }else{
            // The retry is posted on a Handler created on the calling thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    fetchLiveThumbnail();
                }
            }, 10000);
        }
    }

    /**
     * Repeats the live-broadcast request for the current channel. When the reply still has a
     * broadcast (no message) it calls getLiveThumbnail, which works from the liveBroadCastResponse
     * field rather than this reply; failures are ignored.
     */
    private void fetchLiveThumbnail(){
        ApiInterface apiService = ApiClient.getClient((AppCompatActivity) getActivity(), ApiClient.TIMEOUT_NORMAL).create(ApiInterface.class);
        Call<ResponseModel<LiveBroadCastResponse>> liveBroadcastCall = apiService.getLiveBroadcastData(GlobalData.getInstance().getChannelObj().getId());
        liveBroadcastCall.enqueue(new Callback<ResponseModel<LiveBroadCastResponse>>() {

            @Override
            public void onResponse(Call<ResponseModel<LiveBroadCastResponse>> call, Response<ResponseModel<LiveBroadCastResponse>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getData().getMessage() == null) {
                        getLiveThumbnail();
                    }


                }
            }

            @Override
            public void onFailure(Call<ResponseModel<LiveBroadCastResponse>> call, Throwable t) {

            }
        });
    }

    /**
     * OK dismisses the dialog and deletes; Cancel only dismisses.
     */
    private void showDeleteConfirmationDialogue(final int scheduleId) {
        new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.message_delete_broadcast))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteSchedule(scheduleId);

                    }

                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Deletes one schedule of the current channel behind a progress dialog. On success the whole
     * schedule list is fetched again from the first page. An unsuccessful reply or a non-I/O
     * failure shows the delete-failed message, and an I/O failure shows the network message.
     */
    private void deleteSchedule(int scheduleId) {
        ApiInterface apiService = ApiClient.getClient((AppCompatActivity) getActivity(), ApiClient.TIMEOUT_NORMAL).create(ApiInterface.class);
        Call<Void> deleteScheduleCall =
                apiService.deleteBroadcastSchedule(GlobalData.getInstance().getChannelObj().getId(), scheduleId);
        final com.zendavel.mobile.dj2.dialog.ProgressDialog progressDialog = new com.zendavel.mobile.dj2.dialog.ProgressDialog(getActivity(), null, false);
        progressDialog.show();
        deleteScheduleCall.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    fetchScheduleBroadcasts();
                } else {
                    CommonUtils.showMessage(mRootView, getString(R.string.message_schedule_delete_fail));
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                progressDialog.dismiss();
                if (t instanceof IOException) {
                    CommonUtils.showNetworkConnectionError(mRootView, getActivity());
                } else {
                    CommonUtils.showMessage(mRootView, getString(R.string.message_schedule_delete_fail));
                }
            }
        });

    }
    /**
     * Counts schedule rows across all groups, leaving out headers, e.g. groups of 3 and 4 give 7;
     * onScroll compares this with totalItems.
     */
    private int getScheduleListChildCount() {
        int count = 0;
        if(scheduleBroadcastListAdapter != null && scheduleBroadcastListAdapter.getGroupCount() != 0) {
            int groupCount = scheduleBroadcastListAdapter.getGroupCount();
            for (int i = 0; i < groupCount; ++i) {
                int groupChildrenCount = scheduleBroadcastListAdapter.getChildrenCount(i);
                count += groupChildrenCount;
            }
        }
        return count;
    }
    /**
     * Cancels only a page request that is still running and not already cancelled, then clears
     * mIsLoading and hides the indicator; in any other state it does nothing.
     */
    public void cancelLoadMoreRequest(){
        if(mIsLoading && scheduleLoadMoreReq != null && !scheduleLoadMoreReq.isCanceled()){
            scheduleLoadMoreReq.cancel();
            mIsLoading = false;
            if(scheduleExpandableListView != null){
                loadMore(View.GONE);
            }
        }

    }

    private void resetData() {
        if (broadcastScheduleGroups != null && !broadcastScheduleGroups.isEmpty())
            broadcastScheduleGroups.clear();
        if (totalItems != 0)
            totalItems = 0;
        if (broadcastScheduleResponse != null)
            broadcastScheduleResponse = null;
        if (scheduleBroadcastListAdapter != null)
            scheduleBroadcastListAdapter = null;
        isSchedule = false;
        isLiveBroadCasting = false;
    }

    private void showSessionExpiredDialog(){
    }

    /**
     * Observer callback for channel socket events. The refetch is posted to the UI thread, and it
     * is skipped when the fragment has no activity or is not added. A start event is ignored while
     * BroadcastActivity.isAppBroadcasting is set, and either event makes fetchLiveBroadcastData
     * reload the card.
     */
    @Override
    public void update(BroadcastSocket broadcastSocket) {

        // 112: broadcast started on group, 113: broadcast stopped on group
        if (broadcastSocket.getEventType() == 112 && !BroadcastActivity.isAppBroadcasting) {
            if (getActivity() != null && isAdded())
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //Update broadcast
                        fetchLiveBroadcastData();
                    }
                });

        } else if (broadcastSocket.getEventType() == 113) {
            //Stop broadcast
            if (getActivity() != null && isAdded())
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //Update broadcast
                        fetchLiveBroadcastData();
                    }
                });
        }
    }

    /**
     * Maps the two flags to the visible containers on the UI thread and stops the refresh spinner.
     * With neither live nor scheduled data, admins see the creation buttons for the current
     * orientation and no FAB, while other users see the no-data message and no buttons. With data,
     * the data view shows, with the FAB for admins only. It does nothing once the fragment is
     * detached.
     */
    private void updateUI() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    viewBroadcastSwipeRefreshLayout.setRefreshing(false);
                    if (GlobalData.getInstance().isAdmin()) {
                        if (!isLiveBroadCasting && !isSchedule) {
                            viewBroadcastData.setVisibility(View.GONE);
                            ((MainActivity) getActivity()).mBroadcastFAB.setVisibility(View.GONE);
                            viewBroadcastNoData.setVisibility(View.VISIBLE);
                            mRootView.findViewById(R.id.rl_no_data_layout).setVisibility(View.GONE);
                            // The orientation decides which of the two button rows is visible, as
                            // with the banners in initUI.
                            if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ){
                                mRootView.findViewById(R.id.rl_live_n_scheduled_buttons).setVisibility(View.VISIBLE);
                                mRootView.findViewById(R.id.rl_live_n_scheduled_land_buttons).setVisibility(View.GONE);
                            }else{
                                mRootView.findViewById(R.id.rl_live_n_scheduled_buttons).setVisibility(View.GONE);
                                mRootView.findViewById(R.id.rl_live_n_scheduled_land_buttons).setVisibility(View.VISIBLE);
                            }
                        } else if (isLiveBroadCasting || isSchedule) {
                            viewBroadcastData.setVisibility(View.VISIBLE);
                            viewBroadcastNoData.setVisibility(View.GONE);
                            ((MainActivity) getActivity()).mBroadcastFAB.setVisibility(View.VISIBLE);
                        }

                    } else {
                        if (!isLiveBroadCasting && !isSchedule) {
                            viewBroadcastData.setVisibility(View.GONE);
                            viewBroadcastNoData.setVisibility(View.VISIBLE);
                            ((MainActivity) getActivity()).mBroadcastFAB.setVisibility(View.GONE);
                            mRootView.findViewById(R.id.rl_no_data_layout).setVisibility(View.VISIBLE);
                            mRootView.findViewById(R.id.rl_live_n_scheduled_buttons).setVisibility(View.GONE);
                            mRootView.findViewById(R.id.rl_live_n_scheduled_land_buttons).setVisibility(View.GONE);
                        } else if (isLiveBroadCasting || isSchedule) {
                            viewBroadcastData.setVisibility(View.VISIBLE);
                            viewBroadcastNoData.setVisibility(View.GONE);
                            if(((MainActivity) getActivity()).mBroadcastFAB != null) {
                                ((MainActivity) getActivity()).mBroadcastFAB.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });
        }

    }

    /**
     * Records the live state in GlobalData and broadcasts message_update_menu with the flag to
     * receivers registered with LocalBroadcastManager in this process.
     */
    private void sendIntent(boolean show) {
        GlobalData.getInstance().setBroadcastLive(show);
        Intent intent = new Intent("message_update_menu");
        intent.putExtra("message_update_menu_live", show);
        LocalBroadcastManager.getInstance(GlobalData.getInstance()).sendBroadcast(intent);
    }

    /**
     * Runs when the host handles a configuration change itself instead of being re-created, so
     * only the parts that depend on orientation are redone. When there is no data, admins get the
     * button row that matches the orientation and other users get neither row. The banner layouts
     * are switched as in initUI.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (GlobalData.getInstance().isAdmin()) {

            if (!isLiveBroadCasting && !isSchedule) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ){
                    mRootView.findViewById(R.id.rl_live_n_scheduled_buttons).setVisibility(View.VISIBLE);
                    mRootView.findViewById(R.id.rl_live_n_scheduled_land_buttons).setVisibility(View.GONE);
                }else{
                    mRootView.findViewById(R.id.rl_live_n_scheduled_buttons).setVisibility(View.GONE);
                    mRootView.findViewById(R.id.rl_live_n_scheduled_land_buttons).setVisibility(View.VISIBLE);
                }
            }


        } else {
            if (!isLiveBroadCasting && !isSchedule) {

                mRootView.findViewById(R.id.rl_live_n_scheduled_buttons).setVisibility(View.GONE);
                mRootView.findViewById(R.id.rl_live_n_scheduled_land_buttons).setVisibility(View.GONE);
            }

        }

        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ){
            bannerLayout.setVisibility(View.VISIBLE);
            landBannerLayout.setVisibility(View.GONE);
        }else{
            bannerLayout.setVisibility(View.GONE);
            landBannerLayout.setVisibility(View.VISIBLE);
        }
    }
}
