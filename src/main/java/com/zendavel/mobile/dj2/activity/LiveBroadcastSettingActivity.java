/*
 * Gathers the settings of a live broadcast into a LiveBroadCastResponse and hands it to
 * OrientationPreviewActivity; nothing is sent to the server here. Privacy, category and cloud
 * streams are chosen through static helpers of BroadcastSettingActivity. The privacy screen's
 * answer comes back through onActivityResult, and the other choices arrive through callbacks that
 * write into this activity's fields. goLive reads those fields and the four switches when the
 * go-live action is pressed. A local receiver registered in onCreate and removed in onDestroy
 * closes the screen once the preview reports it is done.
 */
package com.zendavel.mobile.dj2.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.SwitchCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.apimodels.ChannelPrivacy;
import com.zendavel.mobile.dj2.apimodels.CloudStream;
import com.zendavel.mobile.dj2.apimodels.LiveBroadCastResponse;
import com.zendavel.mobile.dj2.base.AbstractActionBarActivity;
import com.zendavel.mobile.dj2.model.Category;
import com.zendavel.mobile.dj2.utility.CommonUtils;
import com.zendavel.mobile.dj2.utility.LocationUtils;

import java.util.ArrayList;


/**
 * The settings of a live broadcast before it starts: title, privacy, category, cloud streams,
 * location, chat, saving and encryption. Going live opens the orientation preview with them
 * ("is_screen_recording" passed on); the preview's "FINISH_SETTINGS" closes this screen.
 */
public class LiveBroadcastSettingActivity extends AbstractActionBarActivity {

    @BindView(R.id.edt_title)
    EditText edtTitle;
    @BindView(R.id.txt_privacy_value)
    TextView txtPrivacyValue;
    @BindView(R.id.txt_category_value)
    TextView txtCategoryValue;
    @BindView(R.id.txt_privacy_value_n_users)
    TextView txtPrivacyValueNUsers;
    @BindView(R.id.txt_privacy_value_n_users_values)
    TextView txtPrivacyValueNUsersValues;
    @BindView(R.id.txt_cloud_stream_info)
    TextView cloudStreamValue;
    @BindView(R.id.switch_show_my_location)
    SwitchCompat switchShowMyLocation;
    @BindView(R.id.switch_allow_chatting)
    SwitchCompat switchAllowChatting;
    @BindView(R.id.switch_save_my_broadcast)
    SwitchCompat switchSaveMyBroadcast;
    @BindView(R.id.switch_encrypt_my_broadcast)
    SwitchCompat switchEncryptMyBroadcast;
    @BindView(R.id.img_devider_privacy_value)
    ImageView imgDeviderPrivacyValue;
    @BindView(R.id.rl_cloud_stream)
    View selectCloudStreamService;

    private boolean isScreenRecording;
    /**
     * Defaults to "Public" until the privacy screen returns a type under
     * "broadcast_privacy_type_key"; it goes to the preview beside the broadcast, not inside it.
     */
    private String privacyValue = "Public";
    /**
     * Filled by readPrivacy from each privacy result, then passed back to the privacy screen and
     * set on the broadcast.
     */
    private ArrayList<ChannelPrivacy> privacyList = new ArrayList<>();
    /**
     * Null until the first privacy result; showPrivacy and openPrivacy both receive it.
     */
    private String privacyNasUsers;
    private int categoryId;
    /**
     * Stays empty until the location switch is first turned on; the country found then is kept for
     * later toggles.
     */
    private String location = "";
    /**
     * Filled by chooseCloudStreams, which is also given the label it updates.
     */
    private ArrayList<CloudStream> cloudStreams = new ArrayList<>();

    /**
     * Closes this screen when "FINISH_SETTINGS" is sent locally, so it does not stay behind the
     * broadcast.
     */
    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_broadcast_setting);
        ButterKnife.bind(this);
        setDisplayHomeAsUpEnabled(true);
        setToolbarTitle(getString(R.string.bs_live_broadcast));
        // Phones are held in portrait, either way up by the sensor; tablets may rotate freely.
        if (!CommonUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        // Defaults to false; it is only forwarded to the preview.
        isScreenRecording = getIntent().getBooleanExtra("is_screen_recording", false);
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, new IntentFilter("FINISH_SETTINGS"));
        // Renders the default "Public" privacy with no user list before any choice is made.
        showPrivacy();
    }

    @Override
    protected void onDestroy() {
        // Unregistering here keeps the receiver from outliving the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.live_broadcast_setting, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_go_live) {
            goLive();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void goLive() {
        String title = edtTitle.getText().toString().trim();
        // An empty or blank title blocks going live and shows an error on the field.
        if (title.isEmpty()) {
            CommonUtils.showMessage(edtTitle, getString(R.string.bs_err_title));
            return;
        }
        LiveBroadCastResponse liveBroadcast = new LiveBroadCastResponse();
        liveBroadcast.setTitle(title);
        // The location is sent only while the switch is on; otherwise it is an empty string, even
        // if a country was fetched earlier.
        liveBroadcast.setLocation(switchShowMyLocation.isChecked() ? location : "");
        liveBroadcast.setChat(switchAllowChatting.isChecked());
        liveBroadcast.setRecord(switchSaveMyBroadcast.isChecked());
        liveBroadcast.setSecured(switchEncryptMyBroadcast.isChecked());
        liveBroadcast.setCategoryId(categoryId);
        liveBroadcast.setPrivacyList(privacyList);
        liveBroadcast.setCloudStream(cloudStreams);
        // The privacy type string travels separately from the broadcast object.
        OrientationPreviewActivity.open(this, liveBroadcast, privacyValue, isScreenRecording);
    }

    @OnClick(R.id.txt_privacy_value)
    public void selectPrivacy() {
        BroadcastSettingActivity.openPrivacy(this, privacyValue, privacyList, privacyNasUsers);
    }

    @OnClick(R.id.txt_privacy_value_n_users_values)
    public void selectPrivacyUsers() {
        // Tapping the user list opens the same privacy screen as tapping the privacy type.
        selectPrivacy();
    }

    @OnClick(R.id.txt_category_value)
    public void selectCategory() {
        BroadcastSettingActivity.showCategoryDialog(this, new BroadcastSettingActivity.CategoryListener() {
            @Override
            public void onCategorySelected(Category category) {
                categoryId = category.getId();
                txtCategoryValue.setText(category.getName());
            }
        });
    }

    /** The broadcast's location is the country the device is in. */
    @OnCheckedChanged(R.id.switch_show_my_location)
    public void onLocationSwitchClick(boolean isChecked) {
        // The lookup runs only on a switch-on while no location is held; if it yields an empty
        // string, the next switch-on tries again.
        if (isChecked && location.isEmpty()) {
            location = LocationUtils.getCountry(this);
        }
    }

    @OnClick(R.id.rl_cloud_stream)
    public void selectCloudStream() {
        BroadcastSettingActivity.chooseCloudStreams(this, cloudStreams, cloudStreamValue);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 with data is taken, not RESULT_OK; a cancelled screen (code 0) leaves
        // the current privacy unchanged.
        if (requestCode == BroadcastSettingActivity.REQUEST_PRIVACY && resultCode == 1 && data != null) {
            privacyValue = data.getStringExtra("broadcast_privacy_type_key");
            // readPrivacy fills privacyList from the result and returns the users string shown
            // under the privacy type.
            privacyNasUsers = BroadcastSettingActivity.readPrivacy(data, privacyList);
            showPrivacy();
        }
    }

    private void showPrivacy() {
        BroadcastSettingActivity.showPrivacy(privacyValue, privacyNasUsers, txtPrivacyValue, txtPrivacyValueNUsers, txtPrivacyValueNUsersValues, imgDeviderPrivacyValue);
    }
}
