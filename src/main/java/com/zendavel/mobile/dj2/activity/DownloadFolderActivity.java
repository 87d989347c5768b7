/*
 * Hosts the FileListManagerFragment declared in its layout under a titled toolbar with up
 * navigation, and offers each Back press to that fragment before the default handling.
 */
package com.zendavel.mobile.dj2.activity;

import android.os.Bundle;

import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.base.AbstractActionBarActivity;
import com.zendavel.mobile.dj2.fragment.FileListManagerFragment;

public class DownloadFolderActivity extends AbstractActionBarActivity {

    private FileListManagerFragment mFileListManagerFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloadfolder);
        // The fragment comes from the layout rather than a transaction, and the lookup can return
        // null.
        mFileListManagerFragment = (FileListManagerFragment) getSupportFragmentManager().findFragmentById(R.id.item_download_folder_list);
        setDisplayHomeAsUpEnabled(true);
        setToolbarTitle(getString(R.string.download_folder));
    }

    @Override
    public void onBackPressed() {
        // A true result from keyDownEvent means the fragment consumed Back. A null fragment falls
        // straight through to the default handling.
        if(mFileListManagerFragment == null || !  mFileListManagerFragment.keyDownEvent()){
            super.onBackPressed();
        }
    }
}
