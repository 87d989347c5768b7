/*
 * Shows the video files and folders of one NAS folder in a RecyclerView and lets the user pick
 * one. onCreateView reads the folder from the "folderPath" argument and requests a first page of
 * 20 items behind a progress dialog. displayList sorts the result and builds or refreshes the
 * adapter, which calls back for more pages and for item clicks. Later pages come from the nextPage
 * path of the latest response; each page replaces nasFileListResponse and is merged into
 * itemsList, where a null entry stands for the loading row while a request runs. A folder click
 * hands navigation to the host SelectNASVideoActivity, and a file click returns the file's name
 * and index as the activity's result.
 */
package com.zendavel.mobile.dj2.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.activity.SelectNASVideoActivity;
import com.zendavel.mobile.dj2.adapters.FolderItemListAdapter;
import com.zendavel.mobile.dj2.apimodels.NasFileItem;
import com.zendavel.mobile.dj2.apimodels.NasFileListResponse;
import com.zendavel.mobile.dj2.apimodels.ResponseModel;
import com.zendavel.mobile.dj2.custominterface.OnItemClickListener;
import com.zendavel.mobile.dj2.custominterface.OnLoadMoreListener;
import com.zendavel.mobile.dj2.dialog.ProgressDialog;
import com.zendavel.mobile.dj2.model.DataList;
import com.zendavel.mobile.dj2.model.NASFileData;
import com.zendavel.mobile.dj2.networking.ApiClient;
import com.zendavel.mobile.dj2.networking.ApiInterface;
import com.zendavel.mobile.dj2.utility.CommonUtils;
import com.zendavel.mobile.dj2.utility.Constants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NASVideoListFragment extends Fragment implements OnItemClickListener {

    private RecyclerView nasFoldersRecylerView;
    private NasFileListResponse nasFileListResponse;
    private DataList dataList;
    private FolderItemListAdapter folderItemListAdapter;
    private View rootView;
    private Context context;
    /**
     * Folder to list. It stays null when no arguments are given and is also handed to the adapter.
     */
    public String folderPath = null;
    /**
     * Holds only the most recent load-more request, so onItemClick can cancel it.
     */
    private Call<ResponseModel<NasFileListResponse>> loadMoreReqCall;
    /**
     * Sorted items shown by the adapter; while a load-more request runs, its last element is a
     * null placeholder.
     */
    private ArrayList<NasFileItem> itemsList;
    private static final String ENC = "UTF-8";
    private ArrayList<NASFileData> nasFileDatas = new ArrayList<>();
    private String TAG = "NASVideoListFragment";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_nas_file, container, false);
        if (getArguments() != null) {
            folderPath = getArguments().getString("folderPath");
        }
        context = getActivity();
        initUI();
        // Runs after initUI so the RecyclerView is already found when a response arrives.
        fetchNasVideoList(20, folderPath);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initUI() {
        nasFoldersRecylerView = (RecyclerView) rootView.findViewById(R.id.file_recyclerview);
    }

    private void fetchNasVideoList(int maxResults, String folderPath) {
        ApiInterface apiService = ApiClient.getClient((AppCompatActivity) getActivity(), ApiClient.TIMEOUT_NORMAL).create(ApiInterface.class);
        Call<ResponseModel<NasFileListResponse>> nasFileListResponseCall = apiService.getNasVideoFileList(maxResults, folderPath);
        final ProgressDialog progressDialog = new ProgressDialog(getActivity(), null, false);
        progressDialog.show();
        nasFileListResponseCall.enqueue(new Callback<ResponseModel<NasFileListResponse>>() {
            @Override
            public void onResponse(Call<ResponseModel<NasFileListResponse>> call, Response<ResponseModel<NasFileListResponse>> response) {
                progressDialog.dismiss();
                // Needs a 2xx response with a body whose data holds at least one item. Anything
                // else, including an empty folder, shows the empty notice instead of a list.
                if (response.isSuccessful() && response.body() != null && response.body().getData().getItems() != null && !response.body().getData().getItems().isEmpty()) {
                    nasFileListResponse = response.body().getData();
                    displayList();
                } else {
                    rootView.findViewById(R.id.no_such_type_file_notice_layout).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<NasFileListResponse>> call, Throwable t) {
                progressDialog.dismiss();
                // An IOException is treated as a connectivity problem and only shows the network
                // error; any other failure also shows the empty notice.
                if (t instanceof IOException) {
                    CommonUtils.showNetworkConnectionError(rootView, getActivity());
                } else {
                    CommonUtils.showMessage(rootView, getString(R.string.unable_to_load_data_message));
                    rootView.findViewById(R.id.no_such_type_file_notice_layout).setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * Sets the empty notice, sorts the items by their natural ordering, then either refreshes the
     * existing adapter or, on first display, creates the layout manager and adapter and registers
     * this fragment for clicks and a listener for load more.
     */
    private void displayList() {
        if (nasFileListResponse == null || nasFileListResponse.getItems() == null || nasFileListResponse.getItems().isEmpty()) {
            rootView.findViewById(R.id.no_such_type_file_notice_layout).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.no_such_type_file_notice_layout).setVisibility(View.GONE);
        }

        itemsList = nasFileListResponse.getItems();
        Collections.sort(itemsList);
        if (folderItemListAdapter != null) {
            folderItemListAdapter.setNasFileDatas(itemsList);
            folderItemListAdapter.notifyDataSetChanged();
        } else {

            LinearLayoutManager mLayoutManager;
            mLayoutManager = new LinearLayoutManager(context);
            nasFoldersRecylerView.setLayoutManager(mLayoutManager);
            folderItemListAdapter = new FolderItemListAdapter(getActivity(), itemsList, folderPath, nasFoldersRecylerView);

            folderItemListAdapter.setOnItemClickListener(this);
            nasFoldersRecylerView.setHasFixedSize(true);
            nasFoldersRecylerView.setAdapter(folderItemListAdapter);
            folderItemListAdapter.notifyDataSetChanged();

            folderItemListAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    loadMoreItems();
                }
            });
        }
    }

    /**
     * call this method when user perform load more action callback
     * from adapter
     */
    private void loadMoreItems() {
        if (folderItemListAdapter != null && nasFileListResponse != null && itemsList != null) {
            if (!folderItemListAdapter.getLoading()) {
                int listItemCount = folderItemListAdapter.getListItemsCount();
                // Asks for another page only while the adapter holds fewer items than the server's
                // totalResults and a nextPage path exists. With 20 items shown and 45 in total,
                // pages keep coming until the count reaches 45 or nextPage is empty. The
                // getLoading check above stops a second request from starting while one is
                // pending.
                if (listItemCount < nasFileListResponse.getPageInfo().getTotalResults() && !TextUtils.isEmpty(nasFileListResponse.getNextPage())) {
                    showLoadMoreProgressBar();
                    ApiInterface apiService = ApiClient.getClient((AppCompatActivity) getActivity(), ApiClient.TIMEOUT_NORMAL).create(ApiInterface.class);
                    String baseUrl = CommonUtils.getBaseServerUrl();
                    // nextPage is a path relative to the server, so it is appended to the base URL
                    // to form the full request address.
                    String pageUrl = baseUrl + nasFileListResponse.getNextPage();
                    loadMoreReqCall = apiService.getNasVideoFileList(pageUrl);
                    loadMoreReqCall.enqueue(new Callback<ResponseModel<NasFileListResponse>>() {
                        @Override
                        public void onResponse(Call<ResponseModel<NasFileListResponse>> call, Response<ResponseModel<NasFileListResponse>> response) {
                            // The placeholder is removed before the new page is merged, so the
                            // null never takes part in the sort. An empty or unsuccessful page
                            // leaves the list as it was.
                            cancelLoadMoreProgressBar();
                            if (response.isSuccessful() && response.body() != null && response.body().getData().getItems() != null && !response.body().getData().getItems().isEmpty()) {
                                // The latest page replaces the stored response, so the next
                                // request uses its nextPage and pageInfo.
                                nasFileListResponse = response.body().getData();
                                updateList();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseModel<NasFileListResponse>> call, Throwable t) {
                            // A cancelled call already had its placeholder removed by
                            // cancelLoadMoreRequest, so only a real failure removes it here.
                            if (!loadMoreReqCall.isCanceled()) {
                                cancelLoadMoreProgressBar();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Appends the latest page to the items already shown and re-sorts the whole list, so new items
     * can land anywhere rather than only at the end.
     */
    private void updateList() {
        if (folderItemListAdapter != null && nasFileListResponse != null && itemsList != null) {
            rootView.findViewById(R.id.no_such_type_file_notice_layout).setVisibility(View.GONE);
            itemsList.addAll(nasFileListResponse.getItems());
            Collections.sort(itemsList);
            folderItemListAdapter.setNasFileDatas(itemsList);
            folderItemListAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onItemClick(View clickedView, int position) {
        // Stops any pending page request and drops its loading row before leaving this list.
        cancelLoadMoreRequest();
        NasFileItem fileItemModel = folderItemListAdapter.getItem(position);

        if (fileItemModel != null) {
            // The host context must be a SelectNASVideoActivity. For a folder, the activity opens
            // it, records the folder's full name as its current path and refreshes the path shown.
            if (fileItemModel.isFolder()) {
                ((SelectNASVideoActivity) context).loadFolderListFragment(fileItemModel.getFullName());
                ((SelectNASVideoActivity) context).currentPath = fileItemModel.getFullName();
                ((SelectNASVideoActivity) context).setPath();
            } else {
                // A file ends the selection: its full name and index go back to the caller as a
                // RESULT_OK result, then the activity finishes.
                Intent i = new Intent();
                i.putExtra(Constants.SELECTED_VIDEO_PATH_FOR_SCHEDULE, fileItemModel.getFullName());
                i.putExtra(Constants.SELECTED_VIDEO_HASHED_ID, fileItemModel.getIndex());
                ((SelectNASVideoActivity) context).setResult(Activity.RESULT_OK, i);
                ((SelectNASVideoActivity) context).finish();
            }
        }
    }

    // Add a null item at the end of the folder item list adapter to show the loading row
    private void showLoadMoreProgressBar() {
        // The loading flag stops a second placeholder from being added. With 20 items, the null
        // goes to index 20, that position is announced as inserted, and the list then scrolls to
        // the end.
        if (folderItemListAdapter != null && !folderItemListAdapter.getLoading()) {
            folderItemListAdapter.setLoading(true);
            itemsList.add(null);
            folderItemListAdapter.notifyItemInserted(itemsList.size() - 1);
            int lastCount = folderItemListAdapter.getListItemsCount();
            nasFoldersRecylerView.scrollToPosition(lastCount);
        }
    }

    // Remove loading item from the folder item list adapter.
    private void cancelLoadMoreProgressBar() {
        if (folderItemListAdapter != null && folderItemListAdapter.getLoading()) {
            // The last element must be the placeholder added by showLoadMoreProgressBar. Removing
            // it from 21 entries leaves a size of 20, which is exactly the removed index passed to
            // notifyItemRemoved.
            itemsList.remove(itemsList.size() - 1);
            folderItemListAdapter.notifyItemRemoved(itemsList.size());
            folderItemListAdapter.setLoading(false);
        }
    }

    /**
     * cancel ongoing load more network request.
     */
    private void cancelLoadMoreRequest() {
        // Called only from onItemClick, which the adapter drives, so the adapter exists here. The
        // call is cancelled before the placeholder is removed, so its failure callback sees
        // isCanceled and removes nothing more.
        if (folderItemListAdapter.getLoading() && loadMoreReqCall != null && !loadMoreReqCall.isCanceled()) {
            loadMoreReqCall.cancel();
            cancelLoadMoreProgressBar();
        }
    }

}
