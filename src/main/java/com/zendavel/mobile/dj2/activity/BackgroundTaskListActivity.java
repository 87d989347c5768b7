package com.zendavel.mobile.dj2.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.backgroundtask.DownloadService;
import com.zendavel.mobile.dj2.backgroundtask.adapter.BackgroundTaskListAdapter;
import com.zendavel.mobile.dj2.utility.GlobalData;

/**
 * The transfer list: the download service's tasks of the signed-in NAS, incomplete ones first,
 * refreshed about once a second while the screen is shown.
 */
public class BackgroundTaskListActivity extends AppCompatActivity {

    private BackgroundTaskListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background_task_list);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.str_transfer_list);
        }
        ListView listView = (ListView) findViewById(R.id.transfer_listview);
        listView.setEmptyView(findViewById(R.id.transfer_empty_text));
        DownloadService service = GlobalData.getInstance().getDownloadService();
        if (service != null) {
            mAdapter = new BackgroundTaskListAdapter(this, service.getDownloadList(), BackgroundTaskListAdapter.MODE_DOWNLOAD);
            listView.setAdapter(mAdapter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdapter != null) {
            mAdapter.startUpdateProgress();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAdapter != null) {
            mAdapter.stopUpdateProgress();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
