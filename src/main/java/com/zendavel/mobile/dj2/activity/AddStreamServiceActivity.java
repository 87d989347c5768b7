package com.zendavel.mobile.dj2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.apimodels.CloudStream;
import com.zendavel.mobile.dj2.apimodels.CloudStreamLoginResponseModel.CloudStreamCategory;
import com.zendavel.mobile.dj2.base.AbstractActionBarActivity;
import com.zendavel.mobile.dj2.fragment.CloudStreamSettingsFragment;
import com.zendavel.mobile.dj2.networking.ApiClient;
import com.zendavel.mobile.dj2.networking.ApiInterface;
import com.zendavel.mobile.dj2.utility.CommonUtils;
import com.zendavel.mobile.dj2.utility.GlobalData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adds or edits one cloud-stream (restream) profile of the channel: a custom one (name, RTMP
 * address and stream key) or one of a signed-in social account (name and the category it streams
 * to). When saved, the settings list (mCloudStreamFragment) is fetched again.
 */
public class AddStreamServiceActivity extends AbstractActionBarActivity {

    private static final String TYPE_CUSTOM = "custom";

    /** The settings list showing the profiles; set by that fragment. */
    public static CloudStreamSettingsFragment mCloudStreamFragment;

    private CloudStream cloudStream;
    private CloudStreamCategory[] categories;
    private EditText edtName;
    private EditText edtUrl;
    private EditText edtKey;
    private Spinner spinnerCategory;

    /** A new custom profile. */
    public static void open(Activity activity) {
        CloudStream cloudStream = new CloudStream();
        cloudStream.setType(TYPE_CUSTOM);
        edit(activity, cloudStream, null);
    }

    public static void open(Activity activity, CloudStream cloudStream) {
        edit(activity, cloudStream, null);
    }

    /** A profile of the list, or a new one of a social account with the categories it can stream to. */
    public static void edit(Activity activity, CloudStream cloudStream, CloudStreamCategory[] categories) {
        Intent intent = new Intent(activity, AddStreamServiceActivity.class);
        intent.putExtra("cloud_stream", cloudStream);
        intent.putExtra("categories", categories);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_stream_service);
        setDisplayHomeAsUpEnabled(true);
        setToolbarTitle(getString(R.string.bs_cloud_streaming));
        cloudStream = (CloudStream) getIntent().getSerializableExtra("cloud_stream");
        Object[] given = (Object[]) getIntent().getSerializableExtra("categories");
        categories = new CloudStreamCategory[given == null ? 0 : given.length];
        for (int i = 0; i < categories.length; i++) {
            categories[i] = (CloudStreamCategory) given[i];
        }
        edtName = (EditText) findViewById(R.id.edt_profile_name);
        edtUrl = (EditText) findViewById(R.id.edt_rtmp_url);
        edtKey = (EditText) findViewById(R.id.edt_stream_key);
        spinnerCategory = (Spinner) findViewById(R.id.spinner_category);

        edtName.setText(cloudStream.getName());
        edtUrl.setText(cloudStream.getUrl());
        edtKey.setText(cloudStream.getKey());
        boolean custom = TYPE_CUSTOM.equals(cloudStream.getType());
        findViewById(R.id.ll_custom_stream).setVisibility(custom ? View.VISIBLE : View.GONE);
        TextView txtAccount = (TextView) findViewById(R.id.txt_account_value);
        txtAccount.setVisibility(cloudStream.getAccount() == null ? View.GONE : View.VISIBLE);
        if (cloudStream.getAccount() != null) {
            txtAccount.setText(cloudStream.getAccount().getEmail());
        }
        String[] names = new String[categories.length];
        for (int i = 0; i < categories.length; i++) {
            names[i] = categories[i].name;
        }
        spinnerCategory.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
        spinnerCategory.setVisibility(categories.length == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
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
        String name = edtName.getText().toString().trim();
        if (name.isEmpty()) {
            CommonUtils.showMessage(edtName, getString(R.string.bs_err_name));
            return;
        }
        JsonObject profile = new JsonObject();
        profile.addProperty("name", name);
        String channelId = GlobalData.getInstance().getChannelObj().getId();
        ApiInterface apiService = ApiClient.getClient(this, ApiClient.TIMEOUT_NORMAL).create(ApiInterface.class);
        Call<Void> call;
        if (TYPE_CUSTOM.equals(cloudStream.getType())) {
            String url = edtUrl.getText().toString().trim();
            String key = edtKey.getText().toString().trim();
            if (url.isEmpty() || key.isEmpty()) {
                CommonUtils.showMessage(edtName, getString(R.string.bs_err_rtmp));
                return;
            }
            profile.addProperty("url", url);
            profile.addProperty("key", key);
            call = cloudStream.getId() == 0
                    ? apiService.postChannelCloudStreamData(channelId, profile)
                    : apiService.putChannelCloudStreamData(channelId, String.valueOf(cloudStream.getId()), profile);
        } else {
            profile.add("account", new Gson().toJsonTree(cloudStream.getAccount()));
            if (categories.length > 0) {
                profile.add("category", new Gson().toJsonTree(categories[spinnerCategory.getSelectedItemPosition()]));
            }
            call = apiService.putChannelCloudStreamDataSocial(channelId, cloudStream.getType(), profile);
        }
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    Toast.makeText(AddStreamServiceActivity.this, R.string.bs_saved, Toast.LENGTH_SHORT).show();
                    if (mCloudStreamFragment != null && mCloudStreamFragment.isAdded()) {
                        mCloudStreamFragment.fetchCloudSteamProfiles();
                    }
                    finish();
                } else {
                    CommonUtils.showMessage(edtName, getString(R.string.bs_err_save));
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                CommonUtils.showNetworkConnectionError(edtName, AddStreamServiceActivity.this);
            }
        });
    }
}
