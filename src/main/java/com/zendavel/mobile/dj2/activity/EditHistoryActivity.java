/*
 * Lets the user rename a past broadcast and change its category, then saves both to the channel's
 * history on the server. onCreate reads the BroadcastHistory from the intent, fills the title
 * field and the category label, and keeps the category id in a field that the category dialog
 * overwrites. The toolbar save action runs save(). It checks the title, writes title and category
 * into that same history object, and sends it with putHistoryData. On success it announces
 * "message_update_information" locally, returns RESULT_OK and closes; on an error reply or a
 * network failure it shows a message and stays open.
 */
package com.zendavel.mobile.dj2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.apimodels.BroadcastHistory;
import com.zendavel.mobile.dj2.base.AbstractActionBarActivity;
import com.zendavel.mobile.dj2.model.Category;
import com.zendavel.mobile.dj2.networking.ApiClient;
import com.zendavel.mobile.dj2.networking.ApiInterface;
import com.zendavel.mobile.dj2.utility.CommonUtils;
import com.zendavel.mobile.dj2.utility.GlobalData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Edits the title and category of a past broadcast ("FileItem", a BroadcastHistory) and saves them
 * to the channel's history.
 */
public class EditHistoryActivity extends AbstractActionBarActivity {

    private BroadcastHistory broadcastHistory;
    private EditText edtTitle;
    private TextView txtCategoryValue;
    private ProgressBar progressBar;
    /**
     * The category that save() sends: it starts as the history's own and is replaced by each
     * dialog pick, so save reads this id and not the label text.
     */
    private int categoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_history);
        setDisplayHomeAsUpEnabled(true);
        setToolbarTitle(getString(R.string.edit));
        // The caller must put a BroadcastHistory under "FileItem"; the lines below read from it
        // without a null check.
        broadcastHistory = (BroadcastHistory) getIntent().getSerializableExtra("FileItem");
        edtTitle = (EditText) findViewById(R.id.edt_title);
        txtCategoryValue = (TextView) findViewById(R.id.txt_category_value);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        edtTitle.setText(broadcastHistory.getTitle());
        categoryId = broadcastHistory.getCategoryId();
        txtCategoryValue.setText(CommonUtils.getCategoryDisplayString(this, CommonUtils.getCategoryName(categoryId)));
        txtCategoryValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BroadcastSettingActivity.showCategoryDialog(EditHistoryActivity.this, new BroadcastSettingActivity.CategoryListener() {
                    @Override
                    public void onCategorySelected(Category category) {
                        // Only the id and the label change here; the history object itself is
                        // updated in save().
                        categoryId = category.getId();
                        txtCategoryValue.setText(category.getName());
                    }
                });
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the broadcast setting menu; only its save item is handled below.
        getMenuInflater().inflate(R.menu.broadcast_setting, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save_broadcast) {
            save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void save() {
        // Trimming makes a title of only spaces count as empty, so it is rejected.
        String title = edtTitle.getText().toString().trim();
        if (title.isEmpty()) {
            CommonUtils.showMessage(edtTitle, getString(R.string.bs_err_title));
            return;
        }
        // The edits go into the object from the intent before the request, so they stay in it even
        // when the save fails.
        broadcastHistory.setTitle(title);
        broadcastHistory.setCategoryId(categoryId);
        // Both callbacks hide the bar again, whichever way the request ends.
        progressBar.setVisibility(View.VISIBLE);
        ApiInterface apiService = ApiClient.getClient(this, ApiClient.TIMEOUT_NORMAL).create(ApiInterface.class);
        apiService.putHistoryData(GlobalData.getInstance().getChannelObj().getId(), broadcastHistory.getId(), broadcastHistory).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    Toast.makeText(EditHistoryActivity.this, R.string.bs_saved, Toast.LENGTH_SHORT).show();
                    // Screens listening for "message_update_information" can reload their data.
                    LocalBroadcastManager.getInstance(EditHistoryActivity.this).sendBroadcast(new Intent("message_update_information"));
                    // RESULT_OK tells the starting activity that the history entry changed.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    CommonUtils.showMessage(edtTitle, getString(R.string.bs_err_save));
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                CommonUtils.showNetworkConnectionError(edtTitle, EditHistoryActivity.this);
            }
        });
    }
}
