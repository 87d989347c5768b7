/*
 * Shows a channel's broadcast history as a paged list and runs the actions offered on each row. On
 * activity creation it registers a local broadcast receiver, fetches categories into GlobalData,
 * and then loads the first history page whether or not that fetch succeeds; displayList binds a
 * new adapter to that page. Reaching the bottom of the list fetches the next-page URL from the
 * last response and updateList appends it, while swipe-to-refresh, the
 * "message_update_information" broadcast and a successful delete reload page one with isRefresh
 * set. The fields historyList, historyResponse, totalItems, mIsLoading and showError are shared by
 * these paths and keep paging consistent. Row menu selections go to play, download (Wi-Fi
 * preference, storage permission and size checks), delete, information, edit and share.
 */
package com.zendavel.mobile.dj2.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.activity.EditHistoryActivity;
import com.zendavel.mobile.dj2.activity.HistoryInformationActivity;
import com.zendavel.mobile.dj2.adapters.BroadcastHistoryAdapter;
import com.zendavel.mobile.dj2.apimodels.BroadcastHistory;
import com.zendavel.mobile.dj2.apimodels.BroadcastHistoryResponse;
import com.zendavel.mobile.dj2.apimodels.ResponseModel;
import com.zendavel.mobile.dj2.backgroundtask.model.FileModel;
import com.zendavel.mobile.dj2.backgroundtask.utility.DownloadUtils;
import com.zendavel.mobile.dj2.base.AbstractActionBarActivity;
import com.zendavel.mobile.dj2.custominterface.OnMenuItemClickListener;
import com.zendavel.mobile.dj2.dialog.ProgressDialog;
import com.zendavel.mobile.dj2.main.MainActivity;
import com.zendavel.mobile.dj2.model.CategoryResponse;
import com.zendavel.mobile.dj2.networking.ApiClient;
import com.zendavel.mobile.dj2.networking.ApiInterface;
import com.zendavel.mobile.dj2.networking.SharingAPI;
import com.zendavel.mobile.dj2.utility.AppPreferences;
import com.zendavel.mobile.dj2.utility.CommonUtils;
import com.zendavel.mobile.dj2.utility.FileSizeConvert;
import com.zendavel.mobile.dj2.utility.FileUtils;
import com.zendavel.mobile.dj2.utility.GlobalData;
import com.zendavel.mobile.dj2.utility.NetworkUtils;
import com.lanmetro.common.library.datastruct.QCL_FileItem;
import com.lanmetro.debugtools.DebugLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is its own row-menu listener, through the adapter, and its own list scroll
 * listener, so onMenuItemClick and onScroll both run against the fragment's shared fields.
 */
public class BroadcastHistoryFragment extends Fragment
        implements OnMenuItemClickListener, AbsListView.OnScrollListener {

    /**
     * Passed to requestPermissions in startDownload and matched in onRequestPermissionsResult so
     * that the pending download resumes only for this request.
     */
    private static final int REQUEST_CODE_ASK_WRITE_EXTERNAL_STORAGE_PERMISSIONS = 121;
    /**
     * reference variable of main activity
     */
    protected MainActivity mainActivity;

    /**
     * reference variable of current fragment
     */
    private BroadcastHistoryFragment mFragment;

    /**
     * reference variable of broadcast history list view
     */
    protected ListView lvBroadcastHistory;

    /**
     * reference variable of broadcast history response
     */
    protected BroadcastHistoryResponse historyResponse;

    /**
     * reference variable of history list
     */
    protected ArrayList<BroadcastHistory> historyList;

    /**
     * reference variable of refresh layout
     */
    protected SwipeRefreshLayout viewBroadcastSwipeRefreshLayout;

    /**
     * reference variable of loading view
     */
    protected RelativeLayout loadingView;

    /**
     * reference variable of broadcast history adapter
     */
    protected BroadcastHistoryAdapter broadcastHistoryAdapter;

    /**
     * reference variable of progress dialog
     */
    private ProgressDialog progressDialog;

    /**
     * reference variable to hold total count of records
     */
    protected int totalItems = 0;

    /**
     * reference variable to check load more progress status
     */
    protected boolean mIsLoading = false;

    /**
     * reference variable to check error is shown or not
     */
    protected boolean showError = true;

    /**
     * reference variable to hold load more api request
     */
    protected Call<ResponseModel<BroadcastHistoryResponse>> loadMoreReqCall;

    /**
     * reference variable of root view
     */
    protected View rootView;

    /**
     * Set in registerReceiver from onActivityCreated; onDestroy unregisters through it, so it must
     * already be assigned by the time the fragment is destroyed.
     */
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Lets other components in the app ask for a reload; the reload passes isRefresh true, so an
     * existing adapter and list object are reused.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registers only this action, so this check matches every intent the
            // receiver gets through that registration.
            if (intent.getAction().equals("message_update_information")) {
                executeBroadcastHistoryAPI(true);
            }
        }
    };
    /**
     * Holds the row whose download waits on the storage permission dialog. Only the most recent
     * request is kept, and onRequestPermissionsResult starts its download once permission is
     * granted.
     */
    private BroadcastHistory historyDownloadObj;

    public BroadcastHistoryFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated view is kept in rootView because initUI, showEmptyView, updateList and the
        // snackbar helpers all look up children or anchor messages through it.
        return rootView = inflater.inflate(R.layout.fragment_broadcast_history, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The same host activity is cast to both AbstractActionBarActivity and MainActivity, so
        // hosting this fragment anywhere else throws a ClassCastException.
        super.onActivityCreated(savedInstanceState);
        ((AbstractActionBarActivity) getActivity()).setToolbarTitle(getString(R.string.str_broadcast_history));
        mainActivity = (MainActivity) getActivity();
        mFragment = this;
        // The broadcast button is visible only to admins; onResume repeats this check each time
        // the fragment comes back.
        if (GlobalData.getInstance().isAdmin()) {
            mainActivity.mBroadcastFAB.setVisibility(View.VISIBLE);
        } else mainActivity.mBroadcastFAB.setVisibility(View.GONE);
        // Records this fragment's class name in the shared static field that MenuListFragment
        // exposes as the current menu position.
        MenuListFragment.CURRENT_MENU_POSITION = BroadcastHistoryFragment.class.getName();
        // The dialog must exist before initUI runs, because fetchCategoryList shows it at once and
        // executeBroadcastHistoryAPI returns without doing anything while it is null.
        progressDialog = new ProgressDialog(getContext(), null, false);
        // register broadcast receiver
        registerReceiver();
        // initUI ends by starting the category and history requests, so the views it looks up must
        // be assigned first.
        initUI();
    }

    public static BroadcastHistoryFragment newInstance() {
        return new BroadcastHistoryFragment();
    }

    // method for initialization process
    protected void initUI() {
        /**
         * Get the reference of layout elements
         * */
        lvBroadcastHistory = (ListView) rootView.findViewById(R.id.lv_broadcast_history);
        // The swipe layout is enabled and disabled from onScroll, so it only starts a refresh when
        // the list is at its very top.
        viewBroadcastSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.view_broadcast_swipe);
        loadingView = (RelativeLayout) rootView.findViewById(R.id.loading_view);

        // Drives both infinite paging and the swipe-enable rule in onScroll.
        lvBroadcastHistory.setOnScrollListener(this);

        /**
         * Refresh list item listener
         * **/
        viewBroadcastSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A user pull starts a refresh load; the swipe spinner stays up until a history
                // callback calls setRefreshing(false).
                refreshHistoryList();
            }
        });

        // Starts the load chain: categories first, then the first history page.
        fetchCategoryList();
    }

    /**
     * Shows the progress dialog before the category request. executeBroadcastHistoryAPI does not
     * show it a second time and dismisses it in its own callbacks, so the single dialog covers
     * both requests.
     */
    private void fetchCategoryList() {
        progressDialog.show();
        ApiInterface apiService = ApiClient.getClient((AbstractActionBarActivity) getActivity(), ApiClient.TIMEOUT_NORMAL).create(ApiInterface.class);
        Call<ResponseModel<CategoryResponse>> categoryListCall = apiService.getCategoryList();
        categoryListCall.enqueue(new Callback<ResponseModel<CategoryResponse>>() {
            @Override
            public void onResponse(Call<ResponseModel<CategoryResponse>> call, Response<ResponseModel<CategoryResponse>> response) {
                // Global categories are replaced only on success with a non-empty list; otherwise
                // whatever GlobalData already held is kept.
                if (response.isSuccessful() && response.body().getData().getCategories() != null && !response.body().getData().getCategories().isEmpty()) {
                    GlobalData.getInstance().setCategories(response.body().getData().getCategories());
                }
                // History loads after categories have settled, so rows built by the adapter can
                // see any new category data.
                executeBroadcastHistoryAPI(false);
            }

            @Override
            public void onFailure(Call<ResponseModel<CategoryResponse>> call, Throwable t) {
               // A failed category request still loads history, so the list appears without new
               // categories.
               executeBroadcastHistoryAPI(false);
            }
        });
    }

    /**
     * Method for execute broadcast history api
     */
    protected void executeBroadcastHistoryAPI(final boolean isRefresh) {
        // progressDialog is null before onActivityCreated and after onDestroy dismissed a showing
        // dialog; returning here skips the request in those states.
        if (progressDialog == null) {
            return;
        }
        try {
            ApiInterface apiService = ApiClient.getClient((AppCompatActivity) getActivity(), ApiClient.TIMEOUT_NORMAL).create(ApiInterface.class);
            // Always asks for the first page, 20 items, for the current global channel, using the
            // global sort duration and order; later pages come from the server's next-page link
            // instead.
            Call<ResponseModel<BroadcastHistoryResponse>> historyResponseCall =
                    apiService.getChannelHistoryData(GlobalData.getInstance().getChannelObj().getId(),20, GlobalData.getInstance().getSortDuration(), GlobalData.getInstance().getSortOrder());
            // During a swipe refresh only the swipe spinner shows, and a dialog already left up by
            // fetchCategoryList is not shown again.
            if (!viewBroadcastSwipeRefreshLayout.isRefreshing() && !progressDialog.isShow()) {
                progressDialog.show();
            }
            historyResponseCall.enqueue(new Callback<ResponseModel<BroadcastHistoryResponse>>() {
                @Override
                public void onResponse(Call<ResponseModel<BroadcastHistoryResponse>> call, Response<ResponseModel<BroadcastHistoryResponse>> response) {
                    // Each history callback hides both kinds of progress indicator, whichever one
                    // was started.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    viewBroadcastSwipeRefreshLayout.setRefreshing(false);
                    // An unsuccessful response or an empty first page shows the empty view and
                    // leaves historyList and the adapter as they were.
                    if (response.isSuccessful() && (response.body().getData().getItems() != null) && (!response.body().getData().getItems().isEmpty())) {
                        // Clears any paging flag so that scrolling can request further pages of
                        // the new result.
                        mIsLoading = false;
                        // A refresh with an existing adapter keeps the same list object: it is
                        // cleared and updateList refills it with page one, so the bound adapter
                        // sees the change after notifyDataSetChanged.
                        if (isRefresh && broadcastHistoryAdapter != null) {
                            historyResponse = response.body().getData();
                            if (historyList != null) {
                                historyList.clear();
                            }
                            // totalItems is the server's total count; onScroll compares the
                            // adapter count to it to decide whether more pages exist.
                            totalItems = historyResponse.getPageInfo().getTotalResults();
                            updateList();
                        } else {
                            // An initial load, or a refresh before any adapter exists, replaces
                            // historyList with the response's own list, and displayList then
                            // binds a new adapter to it.
                            if (historyList != null && !historyList.isEmpty()) {
                                // Clears the old list before historyList is pointed at the
                                // response's list below.
                                historyList.clear();
                            }
                            historyResponse = response.body().getData();
                            // historyList now refers to the response's own items list, and later
                            // pages are appended to this same object.
                            historyList = historyResponse.getItems();
                            totalItems = historyResponse.getPageInfo().getTotalResults();
                            // Forces displayList down its creation branch so the new adapter wraps
                            // the new list.
                            broadcastHistoryAdapter = null;
                            displayList();
                        }
                    } else {
                        showEmptyView();
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel<BroadcastHistoryResponse>> call, Throwable t) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    viewBroadcastSwipeRefreshLayout.setRefreshing(false);
                    showEmptyView();
                    // Only IOException failures get the network message; any other failure just
                    // shows the empty view.
                    if (t instanceof IOException) {
                        CommonUtils.showNetworkConnectionError(rootView, getActivity());
                    }
                }
            });
        } catch (Exception e) {
            // Any exception while building or enqueueing the request ends loading the same way a
            // failure does, but without a network message.
            progressDialog.dismiss();
            viewBroadcastSwipeRefreshLayout.setRefreshing(false);
            showEmptyView();
        }
    }

    /**
     * Method for set data to list view
     */
    protected void displayList() {
        // Creates the adapter once over historyList and registers the fragment as its menu
        // listener, so row menu picks reach onMenuItemClick.
        if (broadcastHistoryAdapter == null) {
            broadcastHistoryAdapter = new BroadcastHistoryAdapter(mainActivity, historyList, mFragment);
            broadcastHistoryAdapter.setOnMenuItemClickListener(this);
            lvBroadcastHistory.setAdapter(broadcastHistoryAdapter);
            broadcastHistoryAdapter.notifyDataSetChanged();
        } else {
            // With an existing adapter it only rebinds it and notifies it of changes.
            lvBroadcastHistory.setAdapter(broadcastHistoryAdapter);
            broadcastHistoryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onMenuItemClick(String selection, Object data) {
        DebugLog.log("onMenuItemClick");
        if (data instanceof BroadcastHistory) {
                // Any pending next-page request is cancelled before a row action runs, which also
                // hides the loading footer.
                if( mIsLoading ) {
                    cancelLoadMoreRequest();
                }
                final BroadcastHistory broadcastHistory  = (BroadcastHistory) data;
                // Play streams the item in VLC from the server.
                if (selection.equals(getResources().getString(R.string.play))) {
                    playVideo(broadcastHistory);
                } else if (selection.equals(getResources().getString(R.string.download))) {
                    // Download goes through the Wi-Fi-only preference check first.
                    checkInternetStatus(broadcastHistory);
                } else if (selection.equals(getResources().getString(R.string.menuRemove))) {
                    // Delete asks for confirmation before any request is sent.
                    showDeleteConfirmationDialogue(broadcastHistory.getId());
                } else if (selection.equals(getString(R.string.information))) {
                    Intent intent = new Intent(getContext(), HistoryInformationActivity.class);
                    // The whole history item is passed under the "FileItem" key, which putExtra
                    // accepts only for a Serializable or Parcelable object.
                    intent.putExtra("FileItem", broadcastHistory);
                    mainActivity.startActivity(intent);
                } else if (selection.equals(getString(R.string.edit))) {
                    Intent intent = new Intent(getContext(), EditHistoryActivity.class);
                    intent.putExtra("FileItem", broadcastHistory);
                    startActivity(intent);
                } else if (selection.equals(getString(R.string.share))) {
                    // Asks the server for a share link for this item's id.
                    new SharingAPI(getActivity(), rootView).getShareLink(broadcastHistory.getId(), null);
                } else if (selection.equals(getActivity().getResources().getString(R.string.chatting_history))) {
                    // chatting history is not handled here
                }
        }
    }

    /**
     * Method to play video on vlc player
     *
     * @param broadcastHistory
     */
    private void playVideo(BroadcastHistory broadcastHistory) {
        // An empty video path shows a message instead of playing. Otherwise the stream URL is the
        // base server URL followed by videoPath.
        if (!TextUtils.isEmpty(broadcastHistory.getVideoPath())) {
            String hostUrl = CommonUtils.getBaseServerUrl();
            String destUrl = hostUrl + broadcastHistory.getVideoPath();
            QCL_FileItem fileItem = new QCL_FileItem();
            // The local path is set from recordPath, while the HTTP path points at the server's
            // video path.
            fileItem.setPath(broadcastHistory.getRecordPath());
            fileItem.setHttpPath(destUrl);
            fileItem.setName(broadcastHistory.getTitle());
            // The extension is the text after the last dot of recordPath: "/rec/show.mp4" gives
            // "mp4". With no dot, lastIndexOf returns -1, so the substring starts at 0 and the
            // whole path is used.
            fileItem.setExtention(broadcastHistory.getRecordPath().substring(broadcastHistory.getRecordPath().lastIndexOf(".") + 1));
            CommonUtils.playwithVLC(mainActivity, fileItem);
        } else {
            CommonUtils.showMessage(rootView, getString(R.string.file_path_not_found));
        }
    }

    /**
     * Scroll state is not used; all paging and swipe logic runs in onScroll.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The top of the first visible child in pixels, or 0 when the list has no children.
        int topRowVerticalPosition =
                (lvBroadcastHistory == null || lvBroadcastHistory.getChildCount() == 0) ?
                        0 : lvBroadcastHistory.getChildAt(0).getTop();
        // Swipe refresh is enabled only at the very top: the first item is visible and its top
        // edge is not above the list. A first row scrolled up by 30px has top -30, which disables
        // it.
        viewBroadcastSwipeRefreshLayout.setEnabled(firstVisibleItem == 0 && topRowVerticalPosition >= 0);
        // Bottom reached when the visible window ends at the last item: first 12 plus 8 visible
        // equals a count of 20. A zero count is excluded so that an empty list never pages.
        if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0) {
            // totalItemCount is non-zero here, so the list has an adapter set, and the only
            // adapter this fragment sets is broadcastHistoryAdapter.
            int listItemCount = broadcastHistoryAdapter.getCount();
            // Loads only when fewer rows are shown than the server total, the last response has a
            // next-page link and no load is running. For example, 20 of 45 rows with a link
            // present triggers a load.
            if (listItemCount < totalItems && !TextUtils.isEmpty(historyResponse.getNextPage()) && (!mIsLoading)) {
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    loadMoreItems();
                } else if (showError) {
                    showError = false;
                    CommonUtils.showNetworkConnectionError(rootView, getActivity());
                }
            }
        }
    }

    // method to load the next page of history items
    protected void loadMoreItems() {
        // Paging needs a bound adapter and a first page; without them nothing happens.
        if (broadcastHistoryAdapter != null && historyResponse != null && historyList != null) {
            // The flag is set before enqueueing, so repeated onScroll calls at the bottom do not
            // send duplicate requests.
            mIsLoading = true;
            showError = true;
            loadingView.setVisibility(View.VISIBLE);
            ApiInterface apiService = ApiClient.getClient((AppCompatActivity) getActivity(), ApiClient.TIMEOUT_NORMAL).create(ApiInterface.class);

            String baseUrl = CommonUtils.getBaseServerUrl();
            // The next-page value is joined to the base server URL. On success historyResponse is
            // replaced, which moves the next-page link forward.
            String pageUrl = baseUrl + historyResponse.getNextPage();
            loadMoreReqCall = apiService.getChannelHistoryData(pageUrl);
            loadMoreReqCall.enqueue(new Callback<ResponseModel<BroadcastHistoryResponse>>() {
                @Override
                public void onResponse(Call<ResponseModel<BroadcastHistoryResponse>> call, Response<ResponseModel<BroadcastHistoryResponse>> response) {
                    if (lvBroadcastHistory != null) {
                        // Hides the loading footer shown when the load started.
                        loadingView.setVisibility(View.GONE);
                    }
                    // An empty or failed page leaves historyResponse unchanged, so the next scroll
                    // to the bottom asks for the same page again.
                    if (response.isSuccessful() && response.body() != null && (response.body().getData().getItems() != null) && (!response.body().getData().getItems().isEmpty())) {
                        historyResponse = response.body().getData();
                        updateList();
                    }
                    // Cleared in both callbacks so that paging can continue; cancelLoadMoreRequest
                    // also clears it.
                    mIsLoading = false;
                }

                @Override
                public void onFailure(Call<ResponseModel<BroadcastHistoryResponse>> call, Throwable t) {
                    if (lvBroadcastHistory != null) {
                        loadingView.setVisibility(View.GONE);
                    }
                    // Only the first IO failure after a load starts shows the network message.
                    if (t instanceof IOException && showError) {
                        showError = false;
                        CommonUtils.showNetworkConnectionError(rootView, getActivity());
                    }
                    mIsLoading = false;
                }
            });
        }
    }

    /**
     * Method for update list items
     **/
    protected void updateList() {
        // Appends the items of historyResponse to historyList in place. Without an adapter nothing
        // is appended, since the initial load binds its list through displayList instead.
        if (broadcastHistoryAdapter != null) {
            historyList.addAll(historyResponse.getItems());
            broadcastHistoryAdapter.notifyDataSetChanged();
        }
        try {
            // Reverses showEmptyView so the list shows again after a non-empty load.
            lvBroadcastHistory.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.emptyElement).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides this screen's menu group while paused; onResume shows it again.
        mainActivity.toggleMenuGroupVisibility(R.id.broadcast_history_menu_group, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the admin check for the broadcast button each time the fragment resumes.
        if (GlobalData.getInstance().isAdmin()) {
            mainActivity.mBroadcastFAB.setVisibility(View.VISIBLE);
        } else mainActivity.mBroadcastFAB.setVisibility(View.GONE);
        mainActivity.toggleMenuGroupVisibility(R.id.broadcast_history_menu_group, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops refresh broadcasts using the manager that registerReceiver saved.
        localBroadcastManager.unregisterReceiver(broadcastReceiver);
        // The dialog is dismissed and dropped only if it is showing. Once dropped, later calls to
        // executeBroadcastHistoryAPI return at their null check.
        if (progressDialog.isShow()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Method to show the empty view
     **/
    protected void showEmptyView() {
        // Hides the list and shows the empty element; updateList does the reverse.
        try {
            lvBroadcastHistory.setVisibility(View.GONE);
            rootView.findViewById(R.id.emptyElement).setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method to cancel the pending load more request
     **/
    public void cancelLoadMoreRequest() {
        // Cancels only a running, not yet cancelled page request, then clears the flag and hides
        // the footer at once instead of waiting for the callback.
        if (mIsLoading && loadMoreReqCall != null && (!loadMoreReqCall.isCanceled())) {
            loadMoreReqCall.cancel();
            mIsLoading = false;
            if (lvBroadcastHistory != null) {
                loadingView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Show Dialog of removing history item
     */
    public void showDeleteConfirmationDialogue(final int historyItemId) {
        // OK deletes the item by id; Cancel just closes the dialog.
        new AlertDialog.Builder(getActivity()).setMessage(getString(R.string.message_delete_history))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        deleteHistory(historyItemId);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * Delete a history item of a channel
     *
     * @param historyItemId
     */
    private void deleteHistory(int historyItemId) {
        // Deletes the item from the current global channel, then reloads the list on success so
        // the removed row disappears.
        ApiInterface apiService = ApiClient.getClient((AppCompatActivity) getActivity(), ApiClient.TIMEOUT_NORMAL).create(ApiInterface.class);
        Call<Void> deleteHistoryCall =
                apiService.deleteBroadCastHistoryItem(GlobalData.getInstance().getChannelObj().getId(), historyItemId);
        progressDialog.show();
        deleteHistoryCall.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                progressDialog.dismiss();
                if( response.isSuccessful() ) {
                    CommonUtils.showMessage(rootView, getString(R.string.message_history_delete_success));
                    // The reload runs with isRefresh true, so the existing adapter and list are
                    // reused.
                    refreshHistoryList();
                } else {
                    CommonUtils.showMessage(rootView, getString(R.string.message_history_delete_fail));
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                progressDialog.dismiss();
                if (t instanceof IOException) {
                    CommonUtils.showNetworkConnectionError(rootView, getActivity());
                } else {
                    CommonUtils.showMessage(rootView, getString(R.string.message_history_delete_fail));
                }
            }
        });
    }

    /**
     * Shared entry for swipe refresh and after a delete; passes true so that an existing adapter
     * is kept.
     */
    public void refreshHistoryList() {
        executeBroadcastHistoryAPI(true);
    }

    /**
     * Reads the "wifi_only_status" preference, false by default. When it is set, the download
     * starts only on Wi-Fi and a message is shown otherwise; when it is unset, the download starts
     * on any connection.
     */
    private void checkInternetStatus(BroadcastHistory broadcastHistory) {
        if (AppPreferences.getAppPreferences(getContext()).getBoolean("wifi_only_status", false)) {
            if (isConnectedWifi(getContext())) {
                startDownload(broadcastHistory);
            } else if (!isConnectedWifi(getContext())) {
                CommonUtils.showMessage(rootView, getResources().getString(R.string.message_permission_denied_wifi_only));
            }
        } else if (!AppPreferences.getAppPreferences(getContext()).getBoolean("wifi_only_status", false)) {
            startDownload(broadcastHistory);
        }
    }

    private void startDownload(BroadcastHistory broadcastHistory) {
        // Without storage permission the download waits: the item is remembered and the system
        // dialog is requested.
        int hasWriteStoragePermission = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_CODE_ASK_WRITE_EXTERNAL_STORAGE_PERMISSIONS);
            historyDownloadObj = broadcastHistory;
        } else {
            List<FileModel> ItemList = new ArrayList<>();
            FileModel item = new FileModel();
            // The file name is the text after the last '/', and the display path is recordPath
            // with the name removed: "/rec/a/show.mp4" gives "show.mp4" and "/rec/a/".
            String fileName = broadcastHistory.getRecordPath().substring(broadcastHistory.getRecordPath().lastIndexOf("/") + 1);
            item.setFileName(fileName);
            item.setFileTitle(broadcastHistory.getTitle());
            // The download and thumbnail URLs are the base server URL followed by the item's
            // relative paths.
            item.setFilePath(CommonUtils.getBaseServerUrl() + broadcastHistory.getDownloadPath());
            item.setDisplayPath((broadcastHistory.getRecordPath().replace(fileName, "")));
            item.setFileSize(broadcastHistory.getRecordSize());
            item.setImagePath(CommonUtils.getBaseServerUrl() + broadcastHistory.getThumbnail());
            ItemList.add(item);
            try {

                // The saved "folder_size" index selects an entry in the limit_value array. An
                // entry that parses to 0 means no limit, so limitSize becomes Long.MAX_VALUE.
                int currentInt = AppPreferences.getAppPreferences(getContext()).getInt("folder_size", 0);
                String[] values = getContext().getResources().getStringArray(R.array.limit_value);
                long limitSize;
                if (Long.valueOf(values[currentInt]) == 0) {
                    limitSize = Long.MAX_VALUE;
                } else {
                    limitSize = Long.valueOf(values[currentInt]);
                }
                String currentDownloadFolderPath = FileUtils.getDownloadPath(getContext());
                File fileLocal = new File(currentDownloadFolderPath);
                // usedSize is the total size of the files already in the app's download folder.
                long usedSize = FileSizeConvert.getFileListSize(fileLocal);
                StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
                // Free bytes on external storage are the block size times the number of available
                // blocks.
                long bytesAvailable = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
                // Free device space must exceed the record size, and the remaining quota must too.
                // With limit 1000, used 600 and record 300, 400 > 300 and the download starts; a
                // record of 500 gets the out-of-space toast.
                if (limitSize > usedSize && bytesAvailable > broadcastHistory.getRecordSize()) {
                    if (limitSize - usedSize > broadcastHistory.getRecordSize()) {
                        DownloadUtils.DownloadItem(getActivity(), ItemList);
                    } else {
                        Toast.makeText(mainActivity, getResources().getString(R.string.str_out_of_space), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mainActivity, getResources().getString(R.string.str_out_of_space), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Any exception from the preference lookup, parsing or size checks is only logged,
                // and no message is shown.
                e.printStackTrace();
            }
        }
    }

    //return NetworkInfo object of the active network
    public static NetworkInfo getNetworkInfo(Context context) {
        // Returns the active network's info, or null when the system reports no active network.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    private boolean isConnectedWifi(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        // True only when an active network is connected and its type is Wi-Fi.
        return (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI);
    }

    private boolean isConnectedMobile(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        // True only when an active network is connected over mobile data.
        return (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_WRITE_EXTERNAL_STORAGE_PERMISSIONS: {
                // On grant, resumes the remembered download; denial or an empty result shows a
                // storage-permission snackbar.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if( historyDownloadObj != null ) {
                        startDownload(historyDownloadObj);
                    }
                } else {
                    Snackbar.make(rootView, getString(R.string.message_permission_denied_storage), Snackbar.LENGTH_LONG).show();
                }
            }
            break;
            default:{
                // Other request codes go to the Fragment default handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            break;
        }
    }

    /**
     * Registers with the app-local broadcast manager, so only intents sent through that manager
     * inside this app reach the receiver.
     */
    private void registerReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("message_update_information");
        localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }
}
