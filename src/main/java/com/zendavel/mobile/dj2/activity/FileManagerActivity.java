/*
 * Hosts a FileDetailFragment for one file and passes it the activity's own extras as arguments.
 * The activity itself only puts the "fileitem" name in the toolbar and closes on Up.
 */
package com.zendavel.mobile.dj2.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.fragment.FileDetailFragment;
import com.lanmetro.common.library.datastruct.QCL_FileItem;

/**
 * The details of one downloaded file or folder (extras "isfolder", "position", "fileitem"), with
 * its open, share, rename and delete actions.
 */
public class FileManagerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_manager);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        QCL_FileItem fileItem = getIntent().getParcelableExtra("fileitem");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // If "fileitem" is missing the title is left blank instead of throwing.
            getSupportActionBar().setTitle(fileItem != null ? fileItem.getName() : "");
        }
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            FileDetailFragment fragment = new FileDetailFragment();
            // The fragment gets the same "isfolder", "position" and "fileitem" extras that started
            // this activity.
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.content_container, fragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes this screen rather than navigating to a parent activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
