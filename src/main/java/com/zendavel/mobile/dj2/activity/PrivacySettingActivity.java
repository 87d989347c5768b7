/*
 * Lets the user choose whether a broadcast is public or private and, for private, which NAS users
 * and Google contacts may watch, then hands that choice back to the caller as result extras.
 * onCreate binds the views and seeds state from the launching intent. The two radio handlers
 * uncheck each other and show the settings panel only for private. The two row clicks open picker
 * screens whose replies land in onActivityResult and update the stored lists and labels. The save
 * menu item validates the selection and packs it into the result intent. The NAS label text also
 * acts as state, because validation and saving compare it with the placeholder string.
 */
package com.zendavel.mobile.dj2.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.google.android.gms.common.api.GoogleApiClient;
import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.apimodels.ChannelPrivacy;
import com.zendavel.mobile.dj2.apimodels.User;
import com.zendavel.mobile.dj2.base.AbstractActionBarActivity;
import com.zendavel.mobile.dj2.dialog.ProgressDialog;
import com.zendavel.mobile.dj2.model.GoogleProfile;
import com.zendavel.mobile.dj2.model.InvitedUserModel;
import com.zendavel.mobile.dj2.model.SocialBindingResponseModel;
import com.zendavel.mobile.dj2.utility.CommonUtils;
import com.zendavel.mobile.dj2.utility.Constants;

import java.util.ArrayList;
import java.util.List;

public class PrivacySettingActivity extends AbstractActionBarActivity {

    private final String TAG = getClass().getSimpleName();
    @BindView(R.id.rb_public)
    RadioButton rbPublic;
    @BindView(R.id.rb_private_all)
    RadioButton rbPrivate;
    @BindView(R.id.text_title_google_account)
    TextView textGoogleAccountTitle;
    @BindView(R.id.text_title_nas_user_account)
    TextView textNASUserAccountTitle;
    @BindView(R.id.txt_nas_selected_users)
    TextView textNASSelectedUser;
    @BindView(R.id.txt_google_acc_status)
    TextView textGoogleAccountStatus;
    @BindView(R.id.rl_authentication_settings)
    RelativeLayout mRlAuthenticationSettings;

    ProgressDialog dialog;
    /**
     * Google contacts allowed to watch. It is filled from the launching intent or replaced by the
     * picker's reply, and its emptiness decides both validation and whether a Google entry is
     * saved.
     */
    ArrayList<InvitedUserModel> mInvitedUserModels;
    private boolean isPivatePrivacySelected = false;
    private SocialBindingResponseModel mSocialBindingResponseModel;
    private GoogleApiClient mGoogleApiClient;
    private GoogleProfile mGoogleProfile = null;
    private ProgressDialog progressDialog = null;
    private boolean isGoogleUserAuthenticated;
    /**
     * Selected NAS users. It stays null until a "Nas" entry in the launching intent or a NAS
     * picker reply sets it.
     */
    private ArrayList<User> nasSelectedUsers;
    private ArrayList<String> selectedUsers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_setting);
        // Binding has to happen before setDefaultData, which writes to the bound views. Because
        // the checked-change listeners are attached here, the setChecked calls in setDefaultData
        // also run the radio handlers.
        ButterKnife.bind(this);
        setDisplayHomeAsUpEnabled(true);
        if (!CommonUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        progressDialog = new ProgressDialog(this, null, false);
        // Created before setDefaultData runs, because that method appends Google users into this
        // list.
        mInvitedUserModels = new ArrayList<InvitedUserModel>();
        setToolbarTitle(getString(R.string.privacy));
        setRadioButtonColor();
        setDefaultData(getIntent());
    }

    @OnClick(R.id.ll_nas_account)
    public void nasAccountClick() {
        Intent intent = new Intent(this, PrivacyUserSelectionActivity.class);
        Bundle bundle = new Bundle();
        // With no selection yet, the key is still sent, but it holds a null string instead of a
        // user list.
        if (nasSelectedUsers == null)
            bundle.putString("privacy_nas_users", null);
        else
            bundle.putSerializable("privacy_nas_users", nasSelectedUsers);
        intent.putExtras(bundle);
        // Request code 0 routes the picker's reply to the NAS branch of onActivityResult.
        startActivityForResult(intent, 0);
    }

    @OnClick(R.id.ll_google_account)
    public void googleAccountClick() {
        Intent googleIntent = new Intent(this, PrivacySocialAccountActivity.class);
        // The current Google selection is passed so the picker can start from it. The reply comes
        // back under the same key with request code 1.
        googleIntent.putParcelableArrayListExtra("google_selected_user_list", mInvitedUserModels);
        startActivityForResult(googleIntent, 1);
    }

    @OnCheckedChanged(R.id.rb_public)
    public void publicPrivacyClick(boolean isChecked) {
        // Only a true value does anything. Unchecking the other button fires its handler with
        // false, which is ignored, so the two handlers do not call each other back and forth.
        if (isChecked) {
            toggleViewsAndChildren(!(isChecked));
            rbPrivate.setChecked(false);
        }
    }

    @OnCheckedChanged(R.id.rb_private_all)
    public void privatePrivacyClick(boolean isChecked) {
        if (isChecked) {
            toggleViewsAndChildren(isChecked);
            rbPublic.setChecked(false);
        }
    }

    private void setRadioButtonColor() {

    }

    private void setDefaultData(Intent intent) {
        // Expects the launching intent to carry a "privacy" string. Any value other than "Public"
        // is treated as private, and the intent must then also carry "privacy_data", a list of
        // ChannelPrivacy entries.
        if (intent.getStringExtra("privacy").equals("Public")) {
            rbPublic.setChecked(true);
            rbPrivate.setChecked(false);
            toggleViewsAndChildren(false);
        } else {
            rbPublic.setChecked(false);
            rbPrivate.setChecked(true);
            toggleViewsAndChildren(true);
            ArrayList<ChannelPrivacy> privacyArrayList = (ArrayList<ChannelPrivacy>) intent.getSerializableExtra("privacy_data");
            for (int i = 0; i < privacyArrayList.size(); i++) {
                // Entries of any other type are skipped. The NAS label is taken from the intent's
                // "privacy_nas_users" string rather than being built from the user list.
                if (privacyArrayList.get(i).getType().equals("Nas")) {
                    nasSelectedUsers = privacyArrayList.get(i).getUsers();
                    textNASSelectedUser.setText(intent.getStringExtra("privacy_nas_users"));
                } else if (privacyArrayList.get(i).getType().equals("Google")) {
                    List<User> googleUsers = privacyArrayList.get(i).getUsers();
                    for (User user : googleUsers) {
                        mInvitedUserModels.add(new InvitedUserModel(user));
                    }
                    // For example, three Google users fill watchers_added with 3, while none shows
                    // the prompt to add contacts.
                    if (mInvitedUserModels.size() > 0)
                        textGoogleAccountStatus.setText(String.format(getString(R.string.watchers_added), mInvitedUserModels.size()));
                    else
                        textGoogleAccountStatus.setText(getString(R.string.add_contacts_from_your_google_account));
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.broadcast_privacy, menu);
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.action_save_privacy:
                // Returning true in both cases consumes the item, so a failed validation leaves
                // the user on this screen with the message shown.
                if (validateData()) {
                    savePrivacy();
                }
                return true;

        }

        return super.onOptionsItemSelected(item);

    }

    private void toggleViewsAndChildren(boolean isChecked) {
        if (isChecked) {
            mRlAuthenticationSettings.setVisibility(View.VISIBLE);
        } else {
            mRlAuthenticationSettings.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private boolean validateData() {
        // Public always passes. Private passes if the NAS label no longer shows the placeholder or
        // at least one Google contact is chosen. For example, a placeholder label with an empty
        // Google list shows the message and returns false.
        boolean isDataValidated = true;
        if (!rbPublic.isChecked()) {
            if (textNASSelectedUser.getText().toString().equals(getString(R.string.add_nas_users)) && mInvitedUserModels.isEmpty()) {
                CommonUtils.showMessage(findViewById(R.id.privacyLayout), getString(R.string.please_select_users_message));
                isDataValidated = false;
            }
        }
        return isDataValidated;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        // resultCode is not checked, so any reply that carries data is applied.
        switch (requestCode) {
            case 0:
                if (data == null) {
                    break;
                }
                String privacy = data.getStringExtra(Constants.PRIVACY);
                // Only a reply marked PRIVATE_SPECIFIC_NAS_USERS changes state; any other value
                // leaves the label and list as they were.
                if (privacy.equalsIgnoreCase(Constants.PRIVATE_SPECIFIC_NAS_USERS)) {

                    // Both branches store the returned user array. They differ only in the label,
                    // which is either the fixed all-users text or the string the picker sent.
                    if (data.hasExtra("privacy_all_users_selected") && data.getBooleanExtra("privacy_all_users_selected", false)) {
                        textNASSelectedUser.setText(getString(R.string.privacy_all_nas_users));
                        textNASSelectedUser.setTextColor(ContextCompat.getColor(this, R.color.edit_text_color_black));
                        nasSelectedUsers = (ArrayList<User>) data.getSerializableExtra("privacy_selected_users_array");

                    } else {
                        textNASSelectedUser.setText(data.getStringExtra("privacy_nas_users"));
                        textNASSelectedUser.setTextColor(ContextCompat.getColor(this, R.color.edit_text_color_black));
                        nasSelectedUsers = (ArrayList<User>) data.getSerializableExtra("privacy_selected_users_array");
                    }

                }
                break;

            case 1:
                if (data == null) {
                    break;
                }
                if (data.hasExtra("google_selected_user_list")) {
                    // The list is replaced as a whole by the picker's list, so contacts removed in
                    // the picker are dropped here too.
                    mInvitedUserModels = data.getParcelableArrayListExtra("google_selected_user_list");
                    if (mInvitedUserModels.size() > 0)
                        textGoogleAccountStatus.setText(String.format(getString(R.string.watchers_added), mInvitedUserModels.size()));
                    else
                        textGoogleAccountStatus.setText(getString(R.string.add_contacts_from_your_google_account));
                }
                break;
        }
    }

    private void savePrivacy() {
        // The result code is 1 for both public and private. The chosen type is always sent under
        // "broadcast_privacy_type_key".
        if (rbPublic.isChecked()) {
            Intent privacyIntent = new Intent();
            privacyIntent.putExtra("broadcast_privacy_type_key", "Public");
            setResult(1, privacyIntent);

            finish();
        } else { // private
            Intent privatePrivacyIntent = new Intent();
            // A Google entry is added only when there is at least one contact. Each
            // InvitedUserModel is converted back to a User for it.
            if (mInvitedUserModels != null && !mInvitedUserModels.isEmpty()) { // google privacy
                ChannelPrivacy googlePrivacy = new ChannelPrivacy();
                googlePrivacy.setType("Google");
                ArrayList<User> googlePrivacyArrayList = new ArrayList<>();
                for (InvitedUserModel invitedUserModel : mInvitedUserModels) {

                    User tempUser = invitedUserModel.toUser();
                    googlePrivacyArrayList.add(tempUser);
                }

                googlePrivacy.setUsers(googlePrivacyArrayList);
                privatePrivacyIntent.putExtra("privacy_private_google", googlePrivacy);
            }

            // The NAS entry and its label are sent only when the label differs from the
            // placeholder and the user list is non-empty. Otherwise they are left out, though the
            // type is still "Private".
            if (!textNASSelectedUser.getText().equals(getString(R.string.add_nas_users))) { // NAS privacy
                ChannelPrivacy nasPrivacy = new ChannelPrivacy();
                nasPrivacy.setType("Nas");
                if (nasSelectedUsers != null && !nasSelectedUsers.isEmpty()) {
                    nasPrivacy.setUsers(nasSelectedUsers);

                    privatePrivacyIntent.putExtra("privacy_private_nas", nasPrivacy);
                    privatePrivacyIntent.putExtra("privacy_nas_users", textNASSelectedUser.getText().toString());
                }
            }
            privatePrivacyIntent.putExtra("broadcast_privacy_type_key", "Private");
            setResult(1, privatePrivacyIntent);
            finish();
        }
    }
}
