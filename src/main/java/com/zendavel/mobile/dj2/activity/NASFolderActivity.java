/*
 * Lets the user pick a folder on the server and returns its path to the caller. The current
 * location is kept as a list of path segments in mLinkedCurrentFolderPath. initUI joins those
 * segments into mCurrentPath and shows or hides the confirm button. Loading runs in two steps:
 * handlerInit refreshes the UI, shows a progress dialog and starts a background thread that
 * fetches the folder list through ListController. That thread then posts to handler, which builds
 * the list adapter on the main thread, clears mReading and dismisses the dialog. Request failures
 * reach serverRequestFailedHandler, which shows a toast and logs details.
 */
package com.zendavel.mobile.dj2.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.adapters.FolderListSimpleAdapter;
import com.zendavel.mobile.dj2.controller.ListController;
import com.zendavel.mobile.dj2.utility.FileUtils;
import com.zendavel.mobile.dj2.utility.GlobalData;
import com.lanmetro.common.library.datastruct.QCL_FileItem;
import com.lanmetro.common.library.util.QCL_FirmwareParserUtil;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class NASFolderActivity extends Activity implements View.OnClickListener {

    private Button mConfirmButton;
    private LayoutInflater mInflater;

    /**
     * Set to mCurrentPath on each initUI and exposed through the getter and setter below.
     */
    private String mUploadFolderPath;
    /**
     * Segments are concatenated with no separator, so each carries its own leading slash; e.g.
     * ["/Public", "/Music"] gives "/Public/Music", and an empty list means the root "/".
     */
    private LinkedList<String> mLinkedCurrentFolderPath = new LinkedList<String>();
    private String mCurrentPath;
    private ListView mListView;
    private ArrayList<QCL_FileItem> mFileList;
    private ArrayList<HashMap<String, Object>> mFolderTitleList;
    private HashMap<String, Object> mFolderMap;
    private ProgressDialog mDialog;
    /**
     * True while a background read is in progress; cleared by handler once the list is shown, or
     * by the read thread when it fails.
     */
    private boolean mReading;
    /**
     * Non-empty only after the firmware and session checks in handlerInit pass; initUI then adds
     * an extra header row at the root.
     */
    private String mQsyncFolderPath = "";

    private boolean isOpeninServer = false;

    /**
     * Each message starts a load of the folder described by the current segments.
     */
    public Handler handlerInit = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A trailing segment ending in ".." is treated as going up, so it and the segment
            // before it are both removed; e.g. ["/A", "/B", "/.."] becomes ["/A"]. The size check
            // stops early if the list runs out.
            if (mLinkedCurrentFolderPath != null && mLinkedCurrentFolderPath.size() > 0 && mLinkedCurrentFolderPath.get(mLinkedCurrentFolderPath.size() - 1).endsWith("..")) {
                for (int i = 0; i < 2 && mLinkedCurrentFolderPath.size() > 0; i++) {
                    mLinkedCurrentFolderPath.removeLast();
                }
            }
            // initUI recomputes mCurrentPath from the trimmed segments before the read thread uses
            // it.
            initUI();
            DebugLog.log("ProgressDialog.show()");
            // The final true makes the dialog cancelable with the back key, while the next line
            // stops outside touches from closing it.
            mDialog = ProgressDialog.show(NASFolderActivity.this, null, getResources().getString(R.string.loading), true, true);
            mDialog.setCanceledOnTouchOutside(false);

            Thread readThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // With the dialog just shown, a read runs only when mReading is false, so
                        // a load requested while another is running is skipped; if the dialog was
                        // already dismissed, the read runs regardless.
                        if (!mDialog.isShowing() || !mReading) {
                            mQsyncFolderPath = "";
                            // mQsyncFolderPath is reset, then set only when the firmware version
                            // check passes, a non-empty session id exists and isToGoBox is false.
                            if (QCL_FirmwareParserUtil.validNASFWversion("4.0.0", GlobalData.getInstance().getFirmwareVersion())
                                    && GlobalData.getInstance().getQsyncSid() != null
                                    && GlobalData.getInstance().getQsyncSid().length() > 0
                                    && !GlobalData.getInstance().isToGoBox()) {
                                mQsyncFolderPath = "/home/.Qsync";
                            }
                            mReading = true;
                            // getFileList does network work on this background thread and assigns
                            // mFileList itself; views are touched only after posting to handler.
                            mFileList = getFileList();
                            handler.sendEmptyMessage(0);
                        }
                    } catch (Exception e) {
                        DebugLog.log(e);
                        // On failure handler is not posted, so the dialog is not dismissed here
                        // and stays until the user cancels it.
                        mReading = false;
                    }
                }
            });
            readThread.start();

        }
    };
    /**
     * Created on the main thread, so this runs on the main looper after each successful read.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                initUI();
                // Below the root, a ".." row pointing at mCurrentPath is put first; at the root
                // mCurrentPath is "/" with length 1, so no row is added.
                if (mCurrentPath != null && mCurrentPath.length() > 1) {
                    // A null result becomes an empty list so the ".." row can still be shown.
                    if (mFileList == null) {
                        mFileList = new ArrayList<>();
                    }
                    mFileList.add(0, new QCL_FileItem("..", "", "", mCurrentPath, "", true, ""));
                }
                if (mFileList != null && mFileList.size() > 0) {

                    mListView.setVisibility(View.VISIBLE);
                    setFileList();
                } else {
                    if (mListView != null) {
                        mListView.setVisibility(View.INVISIBLE);
                        mFolderTitleList.clear();
                        ListAdapter listAdapter = mListView.getAdapter();
                        if (listAdapter instanceof HeaderViewListAdapter) {
                            listAdapter = ((HeaderViewListAdapter) listAdapter).getWrappedAdapter();
                        }
                        if (listAdapter instanceof FolderListSimpleAdapter) {
                            FolderListSimpleAdapter folderAdapter = (FolderListSimpleAdapter) listAdapter;
                            if (folderAdapter != null) {
                                folderAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                DebugLog.log(e);
            } finally {
                mReading = false;
                try {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                } catch (Exception e) {
                    DebugLog.log("Exception: " + e.toString());
                }
            }
        }
    };

    /**
     * Passed to the ListController calls in getFileList; msg.obj holds the Exception, and an
     * optional server response comes from the bundle key "response".
     */
    public Handler serverRequestFailedHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Toast.makeText(NASFolderActivity.this, getString(R.string.error_occurred), Toast.LENGTH_SHORT).show();
            // The toast is shown even when no exception is attached; details are logged only when
            // the exception has a message.
            Exception e = (Exception) msg.obj;
            if (e != null) {
                if (e.getMessage() != null) {
                    String errorMessage = getString(R.string.error_generic) + e.getMessage();
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        String response = bundle.getString("response");
                        if (response != null) {
                            errorMessage = errorMessage + " response: " + response;
                        }
                    }
                    DebugLog.log(errorMessage);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_streaming_folder_selection);
        setTitle(R.string.selectFolder);
        // initUI runs here with the initial empty segment list, i.e. at the root; handlerInit then
        // repeats it and starts the first load.
        initUI();
        handlerInit.sendEmptyMessage(0);
    }

    /**
     * Both callbacks are empty, so selection events have no effect.
     */
    AdapterView.OnItemSelectedListener itemListOnItemSelected = new AdapterView.OnItemSelectedListener(){
        public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
        }
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    private void setFileList() {
        FolderListSimpleAdapter adapter = null;
        // A fresh title list is built on each call; each row map holds ItemTitle and, only for
        // items with subfolders, ItemImage.
        mFolderTitleList = new ArrayList<>();
        if (mFileList != null) {
            for (QCL_FileItem fileItem : mFileList) {
                // mFolderMap is replaced per item, so after the loop it refers to the last row.
                mFolderMap = new HashMap<>();
                if (fileItem.isHasSubFolder()) {
                    mFolderMap.put("ItemImage", R.drawable.ico_more);
                }
                mFolderMap.put("ItemTitle", fileItem.getName());
                mFolderTitleList.add(mFolderMap);
            }
            // The title maps and mFileList are passed in the same order, so one row position
            // indexes both; this activity is also handed to the adapter as its click listener.
            adapter = new FolderListSimpleAdapter(this, mFolderTitleList, R.layout.folder_listview_item, new String[]{"ItemImage", "ItemTitle"}, new int[]{R.id.ItemImage, R.id.ItemTitle}, this, mFileList);

        }
        // adapter is null only when mFileList is null; the previous adapter then stays in place.
        if (adapter != null) {
            mListView.setAdapter(adapter);
        }
        mListView.setLongClickable(false);

        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

    }

    /**
     * Called from onCreate, handlerInit and handler; each call re-fetches views and replaces their
     * listeners, and recomputes the path from the segments.
     */
    private void initUI() {
        mListView = (ListView) findViewById(R.id.upload_folder_listView);
        mListView.setOnItemSelectedListener(itemListOnItemSelected);
        mListView.setItemsCanFocus(true);

        mConfirmButton = (Button) findViewById(R.id.btn_upload_path_confirm);
        mConfirmButton.setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);

        String currentFolderPath = "";
        String currentFolderDisplayPath = "";
        for (String pathSegment : mLinkedCurrentFolderPath) {
            String displaySegment = pathSegment;
            // Segments starting with "/remote:" are shown by a FileUtils display name, computed
            // from the segment without its leading slash; the real path keeps the raw segment.
            if (displaySegment.startsWith("/remote:")) {
                displaySegment = FileUtils.getRemoteFolderDisplayName(pathSegment.substring(1));
            }
            currentFolderPath += pathSegment;
            currentFolderDisplayPath += displaySegment;
        }
        // No segments means the root, represented as "/".
        if (currentFolderPath.equals("")) {
            currentFolderPath = "/";
        }
        mCurrentPath = currentFolderPath;
        mUploadFolderPath = mCurrentPath;

        // The extra header row is added only at the root, only when mQsyncFolderPath is non-empty
        // and a LayoutInflater is available.
        if ((mCurrentPath.equals("/") || mCurrentPath.equals(""))
                && mQsyncFolderPath.length() > 0 && mInflater != null) {
            View qsyncFolderView = mInflater.inflate(R.layout.hd_folder_listview_item, null);
            if (qsyncFolderView != null) {
                CheckBox serverCheckedCheckBox =
                        (CheckBox) qsyncFolderView.findViewById(R.id.multiSelect_cb);
                ImageView FolderItemImage = (ImageView) qsyncFolderView
                        .findViewById(R.id.listImage);
                TextView titleTextView = (TextView) qsyncFolderView
                        .findViewById(R.id.ItemTitle);
                if (serverCheckedCheckBox != null) {
                    serverCheckedCheckBox.setChecked(false);
                }
                if (FolderItemImage != null) {
                    FolderItemImage.setImageDrawable(getResources().getDrawable(
                            R.drawable.ico_qsync_folder));
                }
                if (titleTextView != null) {
                    titleTextView.setText("Qsync");
                }

                qsyncFolderView.setOnClickListener(this);
                mListView.addHeaderView(qsyncFolderView);
            } else {
                DebugLog.log("qsyncFolderView is null!!! wth!");
            }
        }

        if (this.isOpeninServer) {
            if (mCurrentPath.equals("/") || mCurrentPath.equals("")) {
                mConfirmButton.setVisibility(View.INVISIBLE);
            }
        } else {
            mConfirmButton.setVisibility(View.VISIBLE);
        }
        // This overrides the visibility set above: confirm shows only below the root, since at the
        // root there are no segments to return.
        if (getCurrentFolderPath().size() > 0) {
            mConfirmButton.setVisibility(View.VISIBLE);
        } else {
            mConfirmButton.setVisibility(View.GONE);
        }
    }

    /**
     * At the root, the writable share folders are listed; deeper down, the subfolders of
     * mCurrentPath. Failures are reported to serverRequestFailedHandler.
     */
    private ArrayList<QCL_FileItem> getFileList() {
        if (getCurrentFolderPath().size() > 0) {
            mFileList = ListController.getFolderList(mCurrentPath, this, serverRequestFailedHandler, true);
        } else {
            mFileList = ListController.getWritableShareRootFolderList(this, serverRequestFailedHandler, true);
        }

        return mFileList;
    }

    @Override
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.btn_cancel:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.btn_upload_path_confirm:
                createDJ2FolderInSelectedFolder();
                break;

            default:
                break;
        }
    }

    /**
     * Rebuilds the path from the segments instead of using mCurrentPath, so at the root it would
     * give "" rather than "/"; confirm is hidden there by initUI.
     */
    private void createDJ2FolderInSelectedFolder(){

        String currentFolderPath = "";
        for (String pathSegment : mLinkedCurrentFolderPath) {
            currentFolderPath += pathSegment;
        }

        Intent returnIntent = new Intent();
        // The caller reads the chosen path from the "selectedPath" extra of the result intent.
        returnIntent.putExtra("selectedPath",currentFolderPath);
        setResult(RESULT_OK,returnIntent);
        finish();

    }
    public void setUploadFolderPath(String path) {
        mUploadFolderPath = path;
    }

    public String getUploadFolderPath() {
        return mUploadFolderPath;
    }

    public LinkedList<String> getCurrentFolderPath() {
        return mLinkedCurrentFolderPath;
    }

    /**
     * Replaces the segment list by reference; the new path takes effect the next time initUI runs.
     */
    public void setCurrentFolderPath(LinkedList<String> linkedCurrentFolderPath) {
        mLinkedCurrentFolderPath = linkedCurrentFolderPath;
    }

}
