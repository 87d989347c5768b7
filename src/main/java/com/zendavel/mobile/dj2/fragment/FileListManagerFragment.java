/*
 * Browses the app's local download folder. The open folder is held as a stack of path segments,
 * and both adapters are reloaded from disk whenever that stack changes or the fragment resumes.
 * onCreateView builds the list and grid with one shared click handler and seeds the stack,
 * openFolder and keyDownEvent push and pop segments, and loadFileList turns the stack into a
 * folder listing through FileListManagerUtil. The details screen runs in FileManagerActivity, and
 * its Open on a folder returns through doFileDetailCommand.
 */
package com.zendavel.mobile.dj2.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.activity.FileManagerActivity;
import com.zendavel.mobile.dj2.adapters.MultiSelectAdapter;
import com.zendavel.mobile.dj2.controller.LocalFileListController;
import com.zendavel.mobile.dj2.utility.FileListManagerUtil;
import com.zendavel.mobile.dj2.utility.FileUtils;
import com.lanmetro.common.library.datastruct.QCL_FileItem;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * The local download folder: its folders and videos as a list or a grid. Tapping a folder opens
 * it, tapping a video or an item's info button opens its details; Back goes up one folder.
 */
public class FileListManagerFragment extends BaseFileListFragment implements MultiSelectAdapter.OnFileInfoClickListener {

    /** The download folder first, then one "/name" segment per folder opened below it. */
    private final LinkedList<String> mFolderPath = new LinkedList<String>();

    /**
     * Both adapters start empty; their data first arrives from loadFileList in onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_file_list_manager, container, false);
        // A missing preference defaults to the list view.
        mListViewType = mActivity.getSharedPreferences("filelist_manager_preferences", Activity.MODE_PRIVATE).getBoolean("is_list_view", true);
        mListView = (ListView) rootView.findViewById(R.id.file_listview);
        mGridView = (GridView) rootView.findViewById(R.id.file_gridview);
        mGridView.setNumColumns(mGridViewNumColumns);

        mFileListAdapter = new MultiSelectAdapter(mActivity, new ArrayList<QCL_FileItem>(), R.layout.element_file_list_listview_item, null, null, 0);
        mFileListAdapter.setListViewType(true);
        mFileGridAdapter = new MultiSelectAdapter(mActivity, new ArrayList<QCL_FileItem>(), R.layout.element_file_list_gridview_item, null, null, 0);
        mFileGridAdapter.setListViewType(false);
        mFileListAdapter.setOnFileInfoClickListener(this);
        mFileGridAdapter.setOnFileInfoClickListener(this);
        mListView.setAdapter(mFileListAdapter);
        mGridView.setAdapter(mFileGridAdapter);
        // Only the list view is given the empty-state text.
        mListView.setEmptyView(rootView.findViewById(R.id.file_list_empty_text));

        AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is taken from the adapter of whichever view was tapped, so the position
                // is valid for the list and the grid alike.
                QCL_FileItem item = (QCL_FileItem) parent.getAdapter().getItem(position);
                // A null or any other type falls to the details branch.
                if ("Folder".equals(item.getType())) {
                    openFolder(item);
                } else {
                    // Opens details with isFolder false and no drawable.
                    onFileInfoClick(false, position, item, null);
                }
            }
        };
        mListView.setOnItemClickListener(itemClick);
        mGridView.setOnItemClickListener(itemClick);

        // Seeded only when the stack is empty, so a view rebuilt on the same fragment instance
        // keeps the folder the user was in.
        if (mFolderPath.isEmpty()) {
            mFolderPath.add(FileUtils.getDownloadPath(mActivity));
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every return, since the details screen may have renamed or deleted items.
        loadFileList();
    }

    private void loadFileList() {
        // The segment stack goes to FileListManagerUtil, and the path read back from it is the
        // folder that gets listed.
        FileListManagerUtil.setCurrentFolderPath(mFolderPath);
        String path = FileListManagerUtil.getCurrentFolderPath();
        mFileList = LocalFileListController.getFileListInFolder(path, mActivity, null, false);
        // A null listing is treated as an empty folder, so sorting and the adapters always get a
        // list.
        if (mFileList == null) {
            mFileList = new ArrayList<QCL_FileItem>();
        }
        sortingFile(mFileList);
        FileListManagerUtil.setFileList(mFileList);
        // Both views get the same sorted list, so switching between list and grid needs no reload.
        for (MultiSelectAdapter adapter : new MultiSelectAdapter[]{mFileListAdapter, mFileGridAdapter}) {
            adapter.setCurrentPath(path);
            adapter.setData(mFileList);
            adapter.notifyDataSetChanged();
        }
        displayFilesByViewType();
    }

    private void openFolder(QCL_FileItem folder) {
        // Pushes the folder as a "/name" segment; keyDownEvent pops it again.
        mFolderPath.add("/" + folder.getName());
        loadFileList();
    }

    @Override
    public void onFileInfoClick(boolean isFolder, int position, QCL_FileItem fileItem, Drawable drawable) {
        // The position passed is the index in the current sorted list, the same index
        // doFileDetailCommand later receives.
        Intent intent = new Intent(mActivity, FileManagerActivity.class);
        intent.putExtra("isfolder", isFolder);
        intent.putExtra("position", position);
        intent.putExtra("fileitem", fileItem);
        startActivity(intent);
    }

    /** The details screen's Open on a folder opens that folder here. */
    @Override
    protected void doFileDetailCommand(boolean isFolder, int fileIndex, int cmd) {
        // fileIndex is bounds-checked against the list adapter, which holds the same data as the
        // grid, in case the list changed while details were open.
        if (cmd == FILE_DETAIL_CMD_OPEN && isFolder && fileIndex < mFileListAdapter.getCount()) {
            openFolder((QCL_FileItem) mFileListAdapter.getItem(fileIndex));
        }
    }

    /** Back: goes up one folder and returns true, or returns false at the download folder itself. */
    public boolean keyDownEvent() {
        // The first entry, the download folder, is never popped.
        if (mFolderPath.size() > 1) {
            mFolderPath.removeLast();
            loadFileList();
            return true;
        }
        return false;
    }
}
