/*
 * The screen after login. onCreate sets the toolbar title from GlobalData and shows the broadcast
 * button only to admins. On a fresh start it puts MenuListFragment in the right drawer and
 * BroadcastFragment in the content area. It then fetches the channel and the user's info
 * asynchronously and starts the download service. A receiver for
 * MenuListFragment.ACTION_LOGIN_SUCCESS, registered in onCreate and unregistered in onDestroy,
 * repeats the drawer, title, button and fetch steps when the drawer switches NAS, without
 * recreating the fragments.
 */
package com.zendavel.mobile.dj2.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.activity.BroadcastOptionSelectActivity;
import com.zendavel.mobile.dj2.apimodels.Channel;
import com.zendavel.mobile.dj2.apimodels.ChannelResponse;
import com.zendavel.mobile.dj2.apimodels.MyInfoResponse;
import com.zendavel.mobile.dj2.apimodels.ResponseModel;
import com.zendavel.mobile.dj2.base.AbstractActionBarActivity;
import com.zendavel.mobile.dj2.fragment.BroadcastFragment;
import com.zendavel.mobile.dj2.fragment.MenuListFragment;
import com.zendavel.mobile.dj2.networking.ApiClient;
import com.zendavel.mobile.dj2.networking.ApiInterface;
import com.zendavel.mobile.dj2.utility.GlobalData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The main screen after login: the toolbar, the right drawer with the menu (MenuListFragment) and
 * the content, starting with the broadcasts. It fetches the station's channel and the user's
 * info, starts the download service, and reloads when the drawer logs in to another NAS.
 */
public class MainActivity extends AbstractActionBarActivity {

    /**
     * Its visibility follows GlobalData's admin flag through updateBroadcastButton.
     */
    public FloatingActionButton mBroadcastFAB;

    /**
     * Runs after the drawer logs in to another NAS. It keeps the existing fragments, and the
     * content reloads once fetchChannel answers.
     */
    private final BroadcastReceiver mLoginSuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            initDrawer();
            setToolbarTitle(GlobalData.getInstance().getServerName());
            updateBroadcastButton();
            fetchChannel();
            fetchMyInfo();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setDisplayHomeAsUpEnabled(false);
        setToolbarTitle(GlobalData.getInstance().getServerName());

        mBroadcastFAB = (FloatingActionButton) findViewById(R.id.fab_broadcast);
        mBroadcastFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, BroadcastOptionSelectActivity.class));
            }
        });
        updateBroadcastButton();

        // Only on a fresh start, because after recreation the fragment manager restores both
        // fragments itself. commitNow adds the menu synchronously, so it is in place when
        // initDrawer runs below.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.right_drawer_container, new MenuListFragment())
                    .commitNow();
            replaceFragment(new BroadcastFragment());
        }
        initDrawer();

        fetchChannel();
        fetchMyInfo();
        GlobalData.getInstance().startDownloadService(this);
        // Stays registered for the whole life of the activity and is removed in onDestroy.
        registerReceiver(mLoginSuccessReceiver, new IntentFilter(MenuListFragment.ACTION_LOGIN_SUCCESS));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mLoginSuccessReceiver);
        super.onDestroy();
    }

    private void updateBroadcastButton() {
        mBroadcastFAB.setVisibility(GlobalData.getInstance().isAdmin() ? View.VISIBLE : View.GONE);
    }

    /** The station's channel becomes the app's current channel; the broadcasts and their socket then load for it. */
    private void fetchChannel() {
        // Only the first channel of the answer is used. An empty list, an unsuccessful answer or a
        // failure leaves the current channel unchanged, and nothing is shown to the user.
        ApiInterface apiService = ApiClient.getClient(this, ApiClient.TIMEOUT_NORMAL).create(ApiInterface.class);
        apiService.getChannelsList().enqueue(new Callback<ResponseModel<ChannelResponse>>() {
            @Override
            public void onResponse(Call<ResponseModel<ChannelResponse>> call, Response<ResponseModel<ChannelResponse>> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getData() != null
                        && response.body().getData().getChannels() != null && !response.body().getData().getChannels().isEmpty()) {
                    Channel channel = response.body().getData().getChannels().get(0);
                    GlobalData.getInstance().setChannelObj(channel);
                    GlobalData.getInstance().setChannelId(channel.getId());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only a BroadcastFragment that is current and resumed opens its
                            // socket and reloads. Any other content gets nothing from this call.
                            Fragment content = getCurrentFragment();
                            if (content instanceof BroadcastFragment && content.isResumed()) {
                                ((BroadcastFragment) content).openSocket();
                                ((BroadcastFragment) content).executeApiCalls();
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<ChannelResponse>> call, Throwable t) {
            }
        });
    }

    /**
     * Stores the answer's data as the user info whenever the response succeeds with a body. A
     * failure is ignored.
     */
    private void fetchMyInfo() {
        ApiInterface apiService = ApiClient.getClient(this, ApiClient.TIMEOUT_NORMAL).create(ApiInterface.class);
        apiService.getOwnInfo().enqueue(new Callback<ResponseModel<MyInfoResponse>>() {
            @Override
            public void onResponse(Call<ResponseModel<MyInfoResponse>> call, Response<ResponseModel<MyInfoResponse>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    GlobalData.getInstance().setUserInfo(response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<MyInfoResponse>> call, Throwable t) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of requests the activity itself started (the drawer's login starts some of its
        // screens through the activity) go on to the drawer's login.
        if ((requestCode & 0xffff0000) == 0) {
            // If the drawer holds no fragment, the result is dropped.
            Fragment menu = getSupportFragmentManager().findFragmentById(R.id.right_drawer_container);
            if (menu != null) {
                menu.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
