/*
 * Shows details for one file or folder entry. onCreateView inflates the details layout.
 * onActivityCreated then reads the arguments into fields and passes the view and those values to
 * FileDetailsController.build, which fills the layout. Arguments must be set before the fragment
 * is attached.
 */
package com.zendavel.mobile.dj2.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.controller.FileDetailsController;
import com.lanmetro.common.library.datastruct.QCL_FileItem;

public class FileDetailFragment extends BaseFileListFragment {
    private View rootView;
    private QCL_FileItem fileItem;
    private boolean isFolder;
    private int position;
    private Context mContext;
    private Drawable fileIcon;


    public FileDetailFragment() {

        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Captured here so it is ready when build runs in onActivityCreated.
        mContext = getActivity();

    }

    @Override
    @Nullable
    public View onCreateView( LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        // The base view is discarded; this layout is the one returned and later filled.
        super.onCreateView(inflater,container,savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_file_details, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must run first, since build reads the fields initUI fills.
        initUI();
        FileDetailsController.build(mContext,rootView, isFolder, position, fileItem, fileIcon);
    }

    private void initUI() {
        // A fragment created without arguments fails on the next line; missing keys read as false,
        // 0 and null.
        Bundle bundle = this.getArguments();

        isFolder = bundle.getBoolean("isfolder");
        position = bundle.getInt("position");
        fileItem = bundle.getParcelable("fileitem");


    }


}
