/*
 * Picks Google contacts for the privacy screen. On start it seeds the picked list from the intent,
 * then asks the server for the current channel's bound Google account and keeps the first one's
 * id. Each editor action on the search field sends the text to the contact search for that
 * account. Every reply replaces the result list, and tapping a result adds it to the picked list.
 * The save action returns the picked list with RESULT_OK; any other menu item, Up included, just
 * closes the screen.
 */
package com.zendavel.mobile.dj2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.adapters.PrivacySelectedUserListAdapter;
import com.zendavel.mobile.dj2.adapters.PrivacyUsersListAdapter;
import com.zendavel.mobile.dj2.apimodels.ResponseModel;
import com.zendavel.mobile.dj2.model.InvitedUserModel;
import com.zendavel.mobile.dj2.model.SocialBindingResponseModel;
import com.zendavel.mobile.dj2.networking.ApiClient;
import com.zendavel.mobile.dj2.networking.ApiInterface;
import com.zendavel.mobile.dj2.utility.CommonUtils;
import com.zendavel.mobile.dj2.utility.GlobalData;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The Google contact picker of the privacy screen: searches the contacts of the channel's bound
 * Google account, adds a tapped contact to the picked list, and returns the list under
 * "google_selected_user_list".
 */
public class PrivacySocialAccountActivity extends AppCompatActivity {
    /**
     * Created once in onCreate and used for both the account lookup and every search.
     */
    private ApiInterface mApiService;
    /**
     * Holds the picked contacts; the save action reads them back from it.
     */
    private PrivacySelectedUserListAdapter mSelectedAdapter;
    private RecyclerView mResultView;
    /**
     * Null until the bound-account lookup succeeds with at least one entry; searches made before
     * then are dropped without a message.
     */
    private String mBoundAccountId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_social_account);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.settings_google_account);

        // The extra may be missing, in which case the picked list starts empty.
        ArrayList<InvitedUserModel> selected = getIntent().getParcelableArrayListExtra("google_selected_user_list");
        mSelectedAdapter = new PrivacySelectedUserListAdapter(selected != null ? selected : new ArrayList<InvitedUserModel>());
        RecyclerView selectedView = (RecyclerView) findViewById(R.id.rv_selected_users);
        selectedView.setLayoutManager(new LinearLayoutManager(this));
        selectedView.setAdapter(mSelectedAdapter);
        mResultView = (RecyclerView) findViewById(R.id.rv_search_result);
        mResultView.setLayoutManager(new LinearLayoutManager(this));

        mApiService = ApiClient.getClient(this, ApiClient.TIMEOUT_NORMAL).create(ApiInterface.class);
        // The provider name "google" is used for both the binding lookup and the contact search.
        mApiService.getCurrentBoundSocialAccount(GlobalData.getInstance().getChannelObj().getId(), "google").enqueue(new Callback<SocialBindingResponseModel>() {
            @Override
            public void onResponse(Call<SocialBindingResponseModel> call, Response<SocialBindingResponseModel> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getData() != null && !response.body().getData().isEmpty()) {
                    // If several accounts are bound, only the first one's id is used.
                    mBoundAccountId = response.body().getData().get(0).getId();
                } else {
                    // On an empty or failed reply the id stays null, so every later search does
                    // nothing.
                    CommonUtils.showMessage(findViewById(R.id.rv_search_result), getString(R.string.unable_to_load_data_message));
                }
            }

            @Override
            public void onFailure(Call<SocialBindingResponseModel> call, Throwable t) {
                CommonUtils.showNetworkConnectionError(findViewById(R.id.rv_search_result), PrivacySocialAccountActivity.this);
            }
        });

        ((EditText) findViewById(R.id.edit_search_contact)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action searches, even with empty text; returning true consumes the
                // action.
                searchContacts(v.getText().toString());
                return true;
            }
        });
    }

    private void searchContacts(String key) {
        if (mBoundAccountId == null) {
            return;
        }
        mApiService.searchSocialAccountContacts(GlobalData.getInstance().getChannelObj().getId(), "google", mBoundAccountId, key).enqueue(new Callback<ResponseModel<ArrayList<InvitedUserModel>>>() {
            @Override
            public void onResponse(Call<ResponseModel<ArrayList<InvitedUserModel>>> call, Response<ResponseModel<ArrayList<InvitedUserModel>>> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                    // A new adapter is built for each reply, so earlier results are replaced
                    // rather than appended.
                    PrivacyUsersListAdapter resultAdapter = new PrivacyUsersListAdapter(PrivacyUsersListAdapter.MODE_READ_ONLY, response.body().getData());
                    resultAdapter.setOnItemClickListener(new PrivacyUsersListAdapter.OnItemClickListener() {
                        @Override
                        public void onDelete(InvitedUserModel invitedUser) {
                        }

                        @Override
                        public void onClick(InvitedUserModel invitedUser) {
                            // A tapped result is added to the picked list; the result list itself
                            // is left unchanged.
                            mSelectedAdapter.addUser(invitedUser);
                        }
                    });
                    mResultView.setAdapter(resultAdapter);
                } else {
                    CommonUtils.showMessage(mResultView, getString(R.string.unable_to_load_data_message));
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<ArrayList<InvitedUserModel>>> call, Throwable t) {
                CommonUtils.showNetworkConnectionError(mResultView, PrivacySocialAccountActivity.this);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.nas_user_selection, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the save item sets a result; for every other item the default cancelled result
        // stands.
        if (item.getItemId() == R.id.action_save) {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("google_selected_user_list", mSelectedAdapter.getSelectedContacts());
            setResult(RESULT_OK, intent);
        }
        // Runs for every menu item, so Up and save both close the screen.
        finish();
        return true;
    }
}
