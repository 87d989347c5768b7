/*
 * Shows the broadcast-history search results for the current channel in a list. It runs the search
 * held in the fragment's arguments, loads more results as the user scrolls, and acts on each row's
 * menu choices. onActivityCreated adds the list header and scroll listener and registers a local
 * receiver, then calls startSearch, which sends the title, the user name or the date range to the
 * search API. A successful reply replaces historyList and the adapter; reaching the bottom of the
 * list fetches historyResponse's next page and appends it to that same list. Play, download,
 * delete, information, edit and share are dispatched from onMenuItemClick, and both a successful
 * delete and the update broadcast rerun the search from the first page.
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
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.activity.EditHistoryActivity;
import com.zendavel.mobile.dj2.activity.HistoryInformationActivity;
import com.zendavel.mobile.dj2.activity.SearchBroadcastActivity;
import com.zendavel.mobile.dj2.adapters.BroadcastHistoryAdapter;
import com.zendavel.mobile.dj2.apimodels.BroadcastHistory;
import com.zendavel.mobile.dj2.apimodels.BroadcastHistoryResponse;
import com.zendavel.mobile.dj2.apimodels.ResponseModel;
import com.zendavel.mobile.dj2.backgroundtask.model.FileModel;
import com.zendavel.mobile.dj2.backgroundtask.utility.DownloadUtils;
import com.zendavel.mobile.dj2.custominterface.OnMenuItemClickListener;
import com.zendavel.mobile.dj2.dialog.ProgressDialog;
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

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the adapter's menu callback and the list's scroll listener, so row menus and
 * scrolling both report back to this fragment.
 */
public class SearchBroadcastResultFragment extends Fragment implements OnMenuItemClickListener, AbsListView.OnScrollListener {
    /**
     * Argument keys: newInstance stores the search text and type under them, and onActivityCreated
     * reads them back.
     */
    public final static String INTENT_ARGUMENTS_SEARCH_STRING = "search_string";
    public final static String INTENT_ARGUMENTS_SEARCH_TYPE = "search_type";
    public final static String SORT_BY_TITLE = "Title";
    public final static String SORT_BY_DURATION = "Duration";
    public final static String SORT_BY_START_TIME = "StartTime";
    public final static String SORT_BY_VIEWER_COUNT = "ViewersCount";

    public final static String SORT_ASCENDING = "asc";
    public final static String SORT_DESCENDING = "desc";

    /**
     * Search types handled by startSearch's switch; any other value sends no request at all.
     */
    public final static int SEARCH_TYPE_TITLE = 1;
    public final static int SEARCH_TYPE_USERNAME = 2;
    public final static int SEARCH_TYPE_DATE = 3;

    /**
     * Request code matched in onRequestPermissionsResult to resume a download that was waiting for
     * storage permission.
     */
    private final static int REQUEST_CODE_ASK_WRITE_EXTERNAL_STORAGE_PERMISSIONS = 121;

    /**
     * Rows behind the adapter: publishResults builds a new adapter over the first page, and
     * updateList later adds each further page to this same list object before calling
     * notifyDataSetChanged.
     */
    protected ArrayList<BroadcastHistory> historyList;
    protected BroadcastHistoryAdapter broadcastHistoryAdapter;
    /**
     * Latest page reply; its next-page path drives onScroll and loadMoreItems, and each loaded
     * page overwrites it.
     */
    protected BroadcastHistoryResponse historyResponse;
    protected View rootView;
    @BindView(R.id.lv_history_search_result)
    ListView lvBroadcastHistory;
    @BindView(R.id.tv_result_count)
    TextView tvResultsCount;
    @BindView(R.id.rl_search_count)
    RelativeLayout rlSearchCountLayout;

    /**
     * Server's total result count, taken from the first page; paging stops once the adapter's
     * count reaches it.
     */
    protected int totalItems = 0;
    protected View mHeaderView;
    /**
     * True while a next-page request is in flight; it keeps onScroll from starting a second
     * request and tells onMenuItemClick to cancel the pending one.
     */
    protected boolean mIsLoading = false;
    protected View mFooterView;
    /**
     * Lets the network error show once; it is set to false after the error is shown and back to
     * true when a page load starts.
     */
    protected boolean showError = true;
    /**
     * Kept so that cancelLoadMoreRequest can cancel the pending page load.
     */
    protected Call<ResponseModel<BroadcastHistoryResponse>> loadMoreReqCall;
    private TextView headerResultsCount;
    /**
     * Row held while storage permission is being requested; onRequestPermissionsResult retries its
     * download once permission is granted.
     */
    private BroadcastHistory historyDownloadObj;

    /**
     * Filled from the arguments; for the date type this holds the start and end times joined by a
     * comma.
     */
    private String mSearchString;
    private int mSearchType;
    private Fragment mFragment;
    private LocalBroadcastManager localBroadcastManager;

    /**
     * Puts the search text and type in the arguments bundle rather than in fields, so they survive
     * the system recreating the fragment.
     */
    public static SearchBroadcastResultFragment newInstance(String searchString, int searchType) {
        SearchBroadcastResultFragment broadcastResultFragment = new SearchBroadcastResultFragment();
        Bundle args = new Bundle();
        args.putString(INTENT_ARGUMENTS_SEARCH_STRING, searchString);
        args.putInt(INTENT_ARGUMENTS_SEARCH_TYPE, searchType);
        broadcastResultFragment.setArguments(args);
        return broadcastResultFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without attaching, because the container attaches the returned view itself.
        rootView = inflater.inflate(R.layout.layout_broadcast_history_search_result, container, false);
        // Fills the annotated list, count text and layout fields; they stay null until this call
        // runs.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mFragment = this;
        // initUI needs the bound list, so it runs after onCreateView; the receiver is registered
        // before the first search is sent.
        initUI();
        registerReceiver();
        // With no arguments no search runs, and the list stays as it was inflated.
        if(getArguments() != null) {
            mSearchString = getArguments().getString(INTENT_ARGUMENTS_SEARCH_STRING);
            mSearchType = getArguments().getInt(INTENT_ARGUMENTS_SEARCH_TYPE);
            startSearch();
        }


    }

    /**
     * Hides the activity's history menu group while this fragment is not in front; onResume shows
     * it again. The cast needs a SearchBroadcastActivity as host.
     */
    @Override
    public void onPause() {
        super.onPause();
        ((SearchBroadcastActivity) getActivity()).toggleMenuGroupVisibility(R.id.broadcast_history_menu_group, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((SearchBroadcastActivity) getActivity()).toggleMenuGroupVisibility(R.id.broadcast_history_menu_group, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with registerReceiver in onActivityCreated; without it the local manager would
        // keep holding this fragment's receiver.
        localBroadcastManager.unregisterReceiver(broadcastReceiver);

    }

    /**
     * Footer and header are inflated once and reused: the footer is added and removed around each
     * page load, and the header stays for good.
     */
    protected void initUI() {
        mFooterView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.load_more_layout, null, false);
        mHeaderView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.history_list_header, null, false);
        // Looked up inside the header, so this is the header's own count text, which
        // setSearchResultCount updates together with tvResultsCount.
        headerResultsCount = (TextView) mHeaderView.findViewById(R.id.tv_result_count);
        // Added before publishResults sets any adapter on the list.
        lvBroadcastHistory.addHeaderView(mHeaderView);
        lvBroadcastHistory.setOnScrollListener(this);
    }

    private void startSearch() {
        // Null or empty search text sends no request.
        if(!TextUtils.isEmpty(mSearchString))
        {
        switch (mSearchType) {
            case SEARCH_TYPE_TITLE:
                executeSearchAPI(mSearchString, null, null, null, null);
                break;

            case SEARCH_TYPE_USERNAME:
                executeSearchAPI(null, mSearchString, null, null, null);
                break;

            case SEARCH_TYPE_DATE:
                //expect 2 strings separated by ','
                String[] time = mSearchString.split(",");
                // The text is split on its comma: the part before it becomes the start time and
                // the part after it the end time, and every other filter is null.
                executeSearchAPI(null, null, time[0], time[1], null);
                break;

        }}
    }

    /**
     * Requests the first page for the current channel with one filter group filled in, and with
     * the sort field and order taken from GlobalData. A progress dialog stays up until the reply
     * or the failure arrives.
     */
    private void executeSearchAPI(String title, String userName, String startTime, String endTime, String categoryId) {
        ApiInterface apiService = ApiClient.getClient((AppCompatActivity) getActivity(), ApiClient.TIMEOUT_NORMAL).create(ApiInterface.class);

        Call<ResponseModel<BroadcastHistoryResponse>> searchHistoryCall = apiService
                .searchChannelBroadcastHistory(
                        GlobalData.getInstance().getChannelObj().getId(),
                        20,
                        startTime,
                        endTime,
                        categoryId,
                        title,
                        userName,
                        GlobalData.getInstance().getSortDuration(),
                        GlobalData.getInstance().getSortOrder());

        ProgressDialog progressDialog = new ProgressDialog(getActivity(), null, false);
        progressDialog.show();
        searchHistoryCall.enqueue(new Callback<ResponseModel<BroadcastHistoryResponse>>() {
            @Override
            public void onResponse(Call<ResponseModel<BroadcastHistoryResponse>> call, Response<ResponseModel<BroadcastHistoryResponse>> response) {
                progressDialog.dismiss();
                // A reply with no items shows the empty view; any adapter left from an earlier
                // search is hidden rather than cleared.
                if (response.isSuccessful() && response.body().getData().getItems() != null && !response.body().getData().getItems().isEmpty()) {
                    historyResponse = response.body().getData();
                    historyList = historyResponse.getItems();
                    // totalItems comes from the page info and limits paging in onScroll.
                    totalItems = historyResponse.getPageInfo().getTotalResults();
                    publishResults();
                } else {
                    showEmptyView();
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<BroadcastHistoryResponse>> call, Throwable t) {
                progressDialog.dismiss();
                showEmptyView();
                // Only I/O failures, such as a lost connection, also show the network error; other
                // failures show just the empty view.
                if (t instanceof IOException) {
                    CommonUtils.showNetworkConnectionError(rootView, getActivity());
                }
            }
        });
    }

    /**
     * Public entry for the host to rerun the same search; the adapter is rebuilt from the first
     * page.
     */
    public void refreshHistoryList() {
        startSearch();
    }

    private void publishResults() {
        // A new adapter each time drops any pages that earlier scrolling appended.
        broadcastHistoryAdapter = new BroadcastHistoryAdapter(getActivity(), historyList, this);
        // Row menu clicks come back to onMenuItemClick.
        broadcastHistoryAdapter.setOnMenuItemClickListener(this);
        lvBroadcastHistory.setAdapter(broadcastHistoryAdapter);
        lvBroadcastHistory.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.emptyElement).setVisibility(View.GONE);
        broadcastHistoryAdapter.notifyDataSetChanged();
        setSearchResultCount();
    }

    /**
     * Any exception raised while touching the views is printed and swallowed, so a late callback
     * cannot crash here.
     */
    protected void showEmptyView() {
        try {
            lvBroadcastHistory.setVisibility(View.GONE);
            rootView.findViewById(R.id.emptyElement).setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Bottom reached: the first visible index plus the visible count equals all rows, header
        // included. For example, 20 items plus the header make 21 rows, and 15 + 6 == 21 fires
        // this check.
        if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0) {

            // The adapter's own count leaves out the header, so it can be compared directly with
            // the server total.
            int listItemCount = broadcastHistoryAdapter.getCount();

            // More rows exist only while fewer than totalItems are shown and the reply gave a
            // next-page path; for example, 40 rows shown out of 45, with a path, loads again.
            if (listItemCount < totalItems && !TextUtils.isEmpty(historyResponse.getNextPage())) {
                if (!mIsLoading) {
                    if (NetworkUtils.isNetworkAvailable(getActivity())) {
                        loadMoreItems();
                    } else if (showError) {
                        showError = false;
                        CommonUtils.showNetworkConnectionError(rootView, getActivity());
                    }
                }
            }
        }
    }

    /**
     * Builds the next page's URL from the base server URL and the path in historyResponse, then
     * appends the page's items; the footer shows progress while this runs.
     */
    protected void loadMoreItems() {
        // Does nothing before a first page has been published.
        if (broadcastHistoryAdapter != null && historyResponse != null && historyList != null) {
            mIsLoading = true;
            showError = true;
            // The footer is removed again in both callbacks and in cancelLoadMoreRequest.
            lvBroadcastHistory.addFooterView(mFooterView);
            ApiInterface apiService = ApiClient.getClient((AppCompatActivity) getActivity(), ApiClient.TIMEOUT_NORMAL).create(ApiInterface.class);
            String baseUrl = CommonUtils.getBaseServerUrl();
            String pageUrl = baseUrl + historyResponse.getNextPage();
            loadMoreReqCall = apiService.getChannelHistoryData(pageUrl);
            loadMoreReqCall.enqueue(new Callback<ResponseModel<BroadcastHistoryResponse>>() {
                @Override
                public void onResponse(Call<ResponseModel<BroadcastHistoryResponse>> call, Response<ResponseModel<BroadcastHistoryResponse>> response) {
                    if (lvBroadcastHistory != null) {
                        lvBroadcastHistory.removeFooterView(mFooterView);
                    }
                    // A failed or empty page leaves historyResponse unchanged, so the next time
                    // the bottom is reached the same next-page path is requested again.
                    if (response.isSuccessful() && response.body() != null && response.body().getData().getItems() != null && !response.body().getData().getItems().isEmpty()) {
                        // Replacing historyResponse moves the next-page path forward, and
                        // updateList reads the new items from it.
                        historyResponse = response.body().getData();
                        updateList();
                    }
                    mIsLoading = false;
                }

                @Override
                public void onFailure(Call<ResponseModel<BroadcastHistoryResponse>> call, Throwable t) {
                    mIsLoading = false;
                    if (lvBroadcastHistory != null) {
                        lvBroadcastHistory.removeFooterView(mFooterView);
                    }
                    // Only the first I/O failure shows a message until the next load starts.
                    if (t instanceof IOException && showError) {
                        showError = false;
                        CommonUtils.showNetworkConnectionError(rootView, getActivity());
                    }
                }
            });
        }
    }

    /**
     * Appends the newest page to the list the adapter shows, then refreshes the rows and the count
     * text.
     */
    protected void updateList() {
        if (broadcastHistoryAdapter != null) {
            historyList.addAll(historyResponse.getItems());
            broadcastHistoryAdapter.notifyDataSetChanged();
            setSearchResultCount();
        }
    }

    /**
     * Picks the action by comparing the chosen label with string resources; data that is not a
     * BroadcastHistory is ignored.
     */
    @Override
    public void onMenuItemClick(String selection, Object data) {
        if (data instanceof BroadcastHistory) {
            // A pending page load is cancelled first, whatever action was chosen.
            if (mIsLoading) {
                cancelLoadMoreRequest();
            }
            BroadcastHistory broadcastHistory = (BroadcastHistory) data;
            if (selection.equals(getResources().getString(R.string.play))) {
                playVideo(broadcastHistory);
            } else if (selection.equals(getResources().getString(R.string.download))) {
                checkInternetStatus(broadcastHistory);
            } else if (selection.equals(getResources().getString(R.string.menuRemove))) {
                showDeleteConfirmationDialogue(broadcastHistory.getId());
            } else if (selection.equals(getString(R.string.information))) {
                Intent intent = new Intent(getContext(), HistoryInformationActivity.class);
                // The row is passed under the "FileItem" key for the opened screen to read.
                intent.putExtra("FileItem", broadcastHistory);
                getActivity().startActivity(intent);
            } else if (selection.equals(getString(R.string.edit))) {
                Intent intent = new Intent(getContext(), EditHistoryActivity.class);
                intent.putExtra("FileItem", broadcastHistory);
                startActivity(intent);
            } else if (selection.equals(getString(R.string.share))) {
                // Asks SharingAPI for a share link to this broadcast's id.
                new SharingAPI(getActivity(), rootView).getShareLink(broadcastHistory.getId(), null);
            } else if (selection.equals(getResources().getString(R.string.chatting_history))) {

            }
        }
    }

    /**
     * Both count views show totalItems, the server's total rather than the number of rows loaded;
     * an empty list leaves the old text in place.
     */
    private void setSearchResultCount() {
        if (historyList != null && !historyList.isEmpty()) {
            // Locale.ENGLISH keeps the number in Western digits, whatever the device's locale.
            tvResultsCount.setText(String.format(Locale.ENGLISH, getResources().getString(R.string.result), totalItems));
            headerResultsCount.setText(String.format(Locale.ENGLISH, getResources().getString(R.string.result), totalItems));
        }
    }

    /**
     * The delete runs only when OK is pressed; Cancel just closes the dialog.
     */
    public void showDeleteConfirmationDialogue(final int historyItemId) {
        new AlertDialog.Builder(getActivity()).
                setMessage(getString(R.string.message_delete_history)).
                setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteHistory(historyItemId);
                    }
                })

                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    /**
     * Deletes the item from the current channel; on success it reruns the search so the list no
     * longer shows the row, and on failure it shows a message.
     */
    private void deleteHistory(int historyItemId) {
        ApiInterface apiService = ApiClient.getClient((AppCompatActivity) getActivity(), ApiClient.TIMEOUT_NORMAL).create(ApiInterface.class);

        Call<Void> deleteHistoryCall = apiService.deleteBroadCastHistoryItem(GlobalData.getInstance().getChannelObj().getId(), historyItemId);

        ProgressDialog progressDialog = new ProgressDialog(getActivity(), null, false);
        progressDialog.show();
        deleteHistoryCall.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    CommonUtils.showMessage(rootView, getString(R.string.message_history_delete_success));
                    startSearch();
                } else {
                    CommonUtils.showMessage(rootView, getString(R.string.message_history_delete_fail));
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                progressDialog.dismiss();
                // I/O failures show the network error, and any other failure shows the
                // delete-failed message.
                if (t instanceof IOException)
                    CommonUtils.showNetworkConnectionError(rootView, getActivity());
                else
                    CommonUtils.showMessage(rootView, getString(R.string.message_history_delete_fail));
            }
        });
    }

    /**
     * Cancels only a page call that is still in flight and not yet cancelled, and removes its
     * footer. mIsLoading is not reset here; the call's failure callback resets it.
     */
    public void cancelLoadMoreRequest() {
        if (mIsLoading && loadMoreReqCall != null && !loadMoreReqCall.isCanceled()) {
            loadMoreReqCall.cancel();
            if (lvBroadcastHistory != null) {
                lvBroadcastHistory.removeFooterView(mFooterView);
            }
        }
    }

    /**
     * Plays from the base server URL plus the video path. The file extension comes from the record
     * path after its last dot, so "a/b/show.mp4" gives "mp4".
     */
    private void playVideo(BroadcastHistory broadcastHistory) {
        if (!TextUtils.isEmpty(broadcastHistory.getVideoPath())) {
            String hostUrl = CommonUtils.getBaseServerUrl();
            String destUrl = hostUrl + broadcastHistory.getVideoPath();
            QCL_FileItem fileItem = new QCL_FileItem();
            fileItem.setName(broadcastHistory.getTitle());
            fileItem.setHttpPath(destUrl);
            fileItem.setExtention(broadcastHistory.getRecordPath().substring(broadcastHistory.getRecordPath().lastIndexOf(".") + 1));
            CommonUtils.showVideoPlayerOption(fileItem, getActivity());
        } else
            CommonUtils.showMessage(rootView, getString(R.string.file_path_not_found));
    }

    /**
     * With the wifi_only_status preference on, a download starts only on Wi-Fi and otherwise shows
     * a message; with the preference off it starts without any network check.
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

    /**
     * Without storage permission it asks for it and keeps the row in historyDownloadObj. With
     * permission it builds one FileModel and hands it to DownloadUtils, but only if the folder
     * limit and the free space both allow it.
     */
    private void startDownload(BroadcastHistory broadcastHistory) {
        int hasWriteStoragePermission = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_WRITE_EXTERNAL_STORAGE_PERMISSIONS);
            historyDownloadObj = broadcastHistory;
        } else {
            List<FileModel> ItemList = new ArrayList<>();
            FileModel item = new FileModel();
            // The file name is the part of the record path after its last slash, and the display
            // path is the record path with that name removed, so "rec/a/show.mp4" gives "show.mp4"
            // and "rec/a/".
            String fileName = broadcastHistory.getRecordPath().substring(broadcastHistory.getRecordPath().lastIndexOf("/") + 1);
            item.setFileName(fileName);
            item.setFileTitle(broadcastHistory.getTitle());
            item.setFilePath(CommonUtils.getBaseServerUrl() + broadcastHistory.getDownloadPath());
            item.setDisplayPath(broadcastHistory.getRecordPath().replace(fileName, ""));
            item.setFileSize(broadcastHistory.getRecordSize());
            item.setImagePath(CommonUtils.getBaseServerUrl() + broadcastHistory.getThumbnail());
            ItemList.add(item);
            try {

                // folder_size is an index into the limit_value array; an entry of 0 there means no
                // limit, so Long.MAX_VALUE is used instead.
                int currentInt = AppPreferences.getAppPreferences(getContext()).getInt("folder_size", 0);
                String values[] = getContext().getResources().getStringArray(R.array.limit_value);
                long limitSize ;
                if(Long.valueOf(values[currentInt])==0){
                    limitSize = 0x7fffffffffffffffL;
                }else{
                    limitSize = Long.valueOf(values[currentInt]);
                }
                String currentDownloadFolderPath = FileUtils.getDownloadPath(getContext());
                File fileLocal = new File(currentDownloadFolderPath);
                // Bytes already in the download folder count against the limit.
                long usedSize = FileSizeConvert.getFileListSize(fileLocal);

                // Free space is the block size times the number of available blocks on external
                // storage.
                StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
                long bytesAvailable = stat.getBlockSizeLong() *stat.getAvailableBlocksLong();

                // The record must fit both ways. For example, with a limit of 1000, 600 used and a
                // record of 300, the download starts because 1000 - 600 > 300; a record of 400
                // gets the out-of-space toast.
                if(limitSize > usedSize && bytesAvailable > broadcastHistory.getRecordSize()){
                    if(limitSize -usedSize > broadcastHistory.getRecordSize()){
                        DownloadUtils.DownloadItem(getActivity(), ItemList);
                    }else{
                        Toast.makeText(getActivity(), getResources().getString(R.string.str_out_of_space), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.str_out_of_space), Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){
                e.printStackTrace();
            }


        }
    }

    /**
     * Requires a connected network of the Wi-Fi type; null network info counts as not on Wi-Fi.
     */
    private boolean isConnectedWifi(Context context) {
        NetworkInfo info = BroadcastHistoryFragment.getNetworkInfo(context);
        return (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_WRITE_EXTERNAL_STORAGE_PERMISSIONS: {
                // Granted resumes the held download; an empty result, as when the request is
                // interrupted, counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (historyDownloadObj != null) {
                        startDownload(historyDownloadObj);
                    }
                } else {
                    Snackbar.make(rootView, getString(R.string.message_permission_denied_storage), Snackbar.LENGTH_LONG).show();
                }

                return;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Listens on the app-local broadcast manager for the update action; onDestroy unregisters it.
     */
    private void registerReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(getContext());

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("message_update_information");
        localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The update action reruns the current search so the list shows fresh data.
            if (intent.getAction().equals("message_update_information")) {
                startSearch();
            }

        }
    };
}
