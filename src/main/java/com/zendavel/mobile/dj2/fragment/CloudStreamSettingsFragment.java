/*
 * Lists the cloud streaming profiles stored on the server for the currently selected channel, and
 * lets the user add a profile through a Google account, a Facebook login or a manual form, or
 * remove one. When the view is created, the fragment builds the list and its adapter, wires the
 * click listeners, attaches a Google login listener to the host's login manager, and loads the
 * profiles. Both sign-in paths end the same way: the provider token is encrypted, posted to
 * loginCloudStreamAccount, and the reply opens AddStreamServiceActivity to finish the profile.
 * Facebook first runs a reachability check in the background, then a read-permission login, then a
 * publish-permission login. The fragment casts its host to SettingsActivity throughout, so it only
 * works inside that activity.
 */
package com.zendavel.mobile.dj2.fragment;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.AccountPicker;
import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.activity.AddStreamServiceActivity;
import com.zendavel.mobile.dj2.activity.SettingsActivity;
import com.zendavel.mobile.dj2.adapters.CloudStreamAdapter;
import com.zendavel.mobile.dj2.apimodels.Account;
import com.zendavel.mobile.dj2.apimodels.CloudStream;
import com.zendavel.mobile.dj2.apimodels.CloudStreamLoginResponseModel;
import com.zendavel.mobile.dj2.apimodels.CloudStreamResponse;
import com.zendavel.mobile.dj2.apimodels.ResponseModel;
import com.zendavel.mobile.dj2.custominterface.OnMenuItemClickListener;
import com.zendavel.mobile.dj2.dialog.AlertMessage;
import com.zendavel.mobile.dj2.dialog.ListViewDialog;
import com.zendavel.mobile.dj2.dialog.ProgressDialog;
import com.zendavel.mobile.dj2.model.QCloudHashCredentialModel;
import com.zendavel.mobile.dj2.networking.ApiClient;
import com.zendavel.mobile.dj2.networking.ApiInterface;
import com.zendavel.mobile.dj2.utility.AppPreferences;
import com.zendavel.mobile.dj2.utility.GlobalData;
import com.zendavel.mobile.dj2.utility.GoogleLoginManager;
import com.zendavel.mobile.dj2.utility.LocationUtils;
import com.zendavel.mobile.dj2.utility.NetworkUtils;
import com.zendavel.mobile.dj2.utility.QnapCloudEncryptionManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnMenuItemClickListener because it registers itself on the adapter after each
 * successful load, so the edit and delete entries of a row menu are routed to onMenuItemClick.
 */
public class CloudStreamSettingsFragment extends Fragment implements OnMenuItemClickListener {
    private View mRootView;
    /**
     * The adapter gets this same list instance in initUI, so reloads clear and refill it in place
     * rather than replacing it. Row tags are used as indexes into it.
     */
    private ArrayList<CloudStream> streamArrayList;
    private CloudStreamAdapter cloudStreamAdapter;
    private ListView cloudStreamListView;
    private LinearLayout addProfileView;
    /**
     * The three PROFILE_ values are row indexes in the add-profile dialog, so they must follow the
     * order of dialogImage and dialogText.
     */
    private static final int PROFILE_GOOGLE = 0;
    private static final int PROFILE_FACEBOOK = 1;
    private static final int PROFILE_MANUAL = 2;
    /**
     * Provider type strings: facebook and google are sent as the type argument of
     * loginCloudStreamAccount and set on the CloudStream built from the reply, and deleteProfile
     * compares a stream's type with TYPE_GOOGLE.
     */
    private static final String TYPE_FACEBOOK = "facebook";
    private static final String TYPE_GOOGLE = "google";
    private static final String TYPE_CUSTOM = "custom";
    /**
     * Created in setListener and fed every activity result that is neither the account picker nor
     * an accepted Google sign-in, which is how both Facebook login steps receive their results.
     */
    private CallbackManager callbackManager;
    /**
     * Set when the user picks the Google or Facebook option, and checked in onActivityResult
     * before a RC_SIGN_IN result is forwarded to the Google login manager.
     */
    private boolean isGoogleLogin;
    private TextView title;
    /**
     * Written on the background thread of FacebookSignInAsyncTask and read by
     * showFacebookErrorDialog. It stays null until that task has run, and the China check is then
     * skipped.
     */
    private String currentCountry;

    /**
     * Dialog data to show on the screen
     */
    private int[] dialogImage = {R.drawable.ic_youtube, R.drawable.ic_facebook, R.drawable.ic_customize};
    /**
     * Parallel to dialogImage: entry i of both arrays makes row i of the add-profile dialog, and
     * the loop that builds the rows runs over dialogImage.length, so the two arrays need the same
     * length.
     */
    private int[] dialogText = {R.string.str_dialog_add_youtube, R.string.str_dialog_add_Facebook, R.string.str_dialog_manual_setting};
    /**
     * Request code for the account picker started in startGoogleLogin, matched in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_PICK_ACCOUNT = 8701;

    /**
     * Method to get a new instance of this fragment
     */
    public static CloudStreamSettingsFragment getInstance() {
        return new CloudStreamSettingsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Initializes the Facebook SDK with the application context before any LoginManager call.
        // This runs again each time the view is created.
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        mRootView = inflater.inflate(R.layout.cloud_stream_profiles_layout, container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initUI creates the list, the adapter and the views that setListener and
        // the fetch use, and setListener also creates callbackManager, which must exist before any
        // Facebook login result comes in.
        initUI();
        setListener();
        initGoogleManager();
        fetchCloudSteamProfiles();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * method to initialize Google sign in manager
     */
    private void initGoogleManager() {
        // If the host activity already has a Google login manager, only its listener is replaced
        // so that results come to this fragment. Otherwise a new manager is created and stored on
        // the activity, where onActivityResult and deleteProfile later look it up.
        if (((SettingsActivity) getActivity()).getGoogleLoginManager() != null) {
            ((SettingsActivity) getActivity()).getGoogleLoginManager().setGoogleLoginListener(new GoogleBindingLoginListener());
        } else {
            ((SettingsActivity) getActivity()).setGoogleLoginManager(GoogleLoginManager.initWithLoginListener(new GoogleBindingLoginListener()));
        }
    }

    /**
     * method to initialize the UI on the screen
     */
    private void initUI() {
        cloudStreamListView = (ListView) mRootView.findViewById(R.id.cloud_stream_listview);
        // A fresh empty list is created here, and the adapter keeps this reference for the life of
        // the view.
        streamArrayList = new ArrayList<>();
        cloudStreamAdapter = new CloudStreamAdapter(streamArrayList, getActivity());
        addProfileView = (LinearLayout) mRootView.findViewById(R.id.add_profile_view);
        title = (TextView) mRootView.findViewById(R.id.title);
        title.setVisibility(View.GONE);
        // Turns off long-clicking on the list here. setListener then registers a long-click
        // listener on the same list.
        cloudStreamListView.setLongClickable(false);
    }

    /**
     * method to handle click event on Screen
     */
    private void setListener() {
        // Publishes this fragment through a static field of AddStreamServiceActivity, which keeps
        // holding the reference after this call.
        AddStreamServiceActivity.mCloudStreamFragment = this;
        cloudStreamListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The stream index is read from the tag on the row's service-name view, not from
                // the position argument. For example, a row tagged "2" opens the third element of
                // streamArrayList.
                String tag = view.findViewById(R.id.txt_service_name).getTag().toString();
                if (tag != null && (!streamArrayList.isEmpty())) {
                    int clickedPos = Integer.parseInt(tag);
                    CloudStream stream = streamArrayList.get(clickedPos);
                    // Opens the editor for the existing stream that was tapped.
                    AddStreamServiceActivity.open(getActivity(), stream);
                }
            }
        });
        cloudStreamListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View v, int index, long arg3) {
                String tag = v.findViewById(R.id.txt_service_name).getTag().toString();
                if (tag != null && (!streamArrayList.isEmpty())) {
                    int clickedPos = Integer.parseInt(tag);
                    CloudStream cloudStream = streamArrayList.get(clickedPos);
                    // A long press asks for confirmation before deleting. Returning true consumes
                    // the event, so the normal click handler does not also fire.
                    showDeleteDialog(cloudStream);
                }
                return true;
            }
        });

        addProfileView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds one map per option. SimpleAdapter binds the key "image" to img_service
                // and the key "text" to txt_service_name in row_cloud_stream_row.
                List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
                for (int i = 0; i < dialogImage.length; i++) {
                    Map<String, Object> item = new HashMap<String, Object>();
                    item.put("image", dialogImage[i]);
                    item.put("text", getString(dialogText[i]));
                    items.add(item);
                }
                SimpleAdapter simpleAdapter = new SimpleAdapter(getActivity(), items, R.layout.row_cloud_stream_row, new String[]{
                        "image", "text"}, new int[]{
                        R.id.img_service, R.id.txt_service_name});
                ListViewDialog listViewDialog = new ListViewDialog(getActivity(), getString(R.string.add_a_new_profile), null, simpleAdapter);
                listViewDialog.show(new ListViewDialog.DialogWithListCallback() {
                    @Override
                    public void onClick(int which) {
                        // which is the tapped row: 0 starts Google, 1 starts Facebook and 2 opens
                        // the manual form, in the same order as the dialog arrays.
                        switch (which) {
                            case PROFILE_GOOGLE:
                                isGoogleLogin = true;
                                startGoogleLogin();
                                break;
                            case PROFILE_FACEBOOK:
                                isGoogleLogin = false;
                                // The Facebook path starts with a network reachability check on a
                                // background thread. The login itself only begins in
                                // onPostExecute.
                                new FacebookSignInAsyncTask(getActivity()).execute();
                                break;
                            case PROFILE_MANUAL:
                                // Opens the form with no stream, to create a profile manually.
                                AddStreamServiceActivity.open(getActivity());
                                break;
                        }
                    }

                    @Override
                    public void onNegativeButtonButtonClick() {

                    }
                });
            }
        });
        // Create a CallbackManager to handle the login responses.
        callbackManager = CallbackManager.Factory.create();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All three results reach this fragment because the account picker and both Facebook
        // logins are started from this fragment rather than from the activity.
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_CODE_PICK_ACCOUNT is the account picker started by startGoogleLogin. The chosen account
        // name is passed to connectWithScope before login, so the YouTube publish scope is
        // requested for that exact account.
        if (requestCode == REQUEST_CODE_PICK_ACCOUNT && resultCode == getActivity().RESULT_OK) {
            ((SettingsActivity) getActivity()).getGoogleLoginManager().connectWithScope((AppCompatActivity) getActivity(), data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME), GoogleLoginManager.ScopeManager.PUBLISH_YOUTUBE_VIDEO);
            ((SettingsActivity) getActivity()).getGoogleLoginManager().login(getActivity());
        } else if (isGoogleLogin && (requestCode == GoogleLoginManager.RC_SIGN_IN && resultCode == getActivity().RESULT_OK)) {
            ((SettingsActivity) getActivity()).getGoogleLoginManager().onActivityResult(requestCode, resultCode, data);
        } else {
            // Every other result goes to the Facebook CallbackManager, including Google sign-in
            // results that were not RESULT_OK and any result that came in while the Facebook
            // option was the last one chosen.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * method to fetch cloudStream profiles
     */
    public void fetchCloudSteamProfiles() {
        // Any exception thrown while building the client or the call is only printed. In that case
        // the progress dialog is never shown and the list keeps its current contents.
        try {
            ApiInterface apiService = ApiClient.getClient((AppCompatActivity) getActivity(), ApiClient.TIMEOUT_NORMAL).create(ApiInterface.class);
            // The channel id comes from the GlobalData singleton, so a channel object must already
            // be set before the profiles can be loaded.
            Call<ResponseModel<CloudStreamResponse>> cloudStreamResponseCall = apiService.getChannelCloudStreamData(GlobalData.getInstance().getChannelObj().getId());
            ProgressDialog progressDialog = new ProgressDialog(getActivity(), null, false);
            progressDialog.show();

            cloudStreamResponseCall.enqueue(new Callback<ResponseModel<CloudStreamResponse>>() {
                @Override
                public void onResponse(Call<ResponseModel<CloudStreamResponse>> call, Response<ResponseModel<CloudStreamResponse>> response) {
                    // The progress dialog is dismissed first on every response, whether it
                    // succeeded or not.
                    progressDialog.dismiss();
                    if (response.isSuccessful()) {
                        // The list is cleared in place instead of being replaced, because the
                        // adapter holds this exact reference.
                        if ((streamArrayList != null) && !streamArrayList.isEmpty()) {
                            streamArrayList.clear();
                        }
                        // If the server returns a null list, the cleared list is shown empty and
                        // the title is hidden.
                        if (response.body().getData().getCloudstream() != null) {
                            streamArrayList.addAll(response.body().getData().getCloudstream());
                            // The adapter and the menu listener are set again on each successful
                            // load, so the row menus are connected after the first fetch.
                            cloudStreamListView.setAdapter(cloudStreamAdapter);
                            cloudStreamAdapter.setOnMenuItemClickListener(CloudStreamSettingsFragment.this);
                            cloudStreamAdapter.notifyDataSetChanged();
                            // The header title is only visible when at least one profile came
                            // back.
                            if (response.body().getData().getCloudstream().size() > 0) {
                                title.setVisibility(View.VISIBLE);
                            } else {
                                title.setVisibility(View.GONE);
                            }
                        } else {
                            cloudStreamAdapter.notifyDataSetChanged();
                            cloudStreamListView.setAdapter(cloudStreamAdapter);
                            title.setVisibility(View.GONE);
                        }
                    } else {
                        // On a non-2xx reply the previous list contents stay on screen and only a
                        // toast is shown.
                        Toast.makeText(getActivity(), R.string.unable_to_load_data_message, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel<CloudStreamResponse>> call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), R.string.unable_to_load_data_message, Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * method to delete a cloudStream profile on the server
     *
     * @param cloudStream profile to delete
     */
    private void deleteProfile(final CloudStream cloudStream) {
        // The numeric profile id is turned into a string to fill the delete call's profile
        // argument.
        String profileId = String.valueOf(cloudStream.getId());
        ApiInterface apiService = ApiClient.getClient((AppCompatActivity) getActivity(), ApiClient.TIMEOUT_NORMAL).create(ApiInterface.class);
        Call<Void> deleteProfile = apiService.deleteChannelCloudStreamProfile(GlobalData.getInstance().getChannelObj().getId(), profileId);
        ProgressDialog progressDialog = new ProgressDialog(getActivity(), null, false);
        progressDialog.show();
        deleteProfile.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    Toast.makeText(getActivity(), R.string.message_cloud_stream_delete_profile_success, Toast.LENGTH_SHORT).show();
                    // Reloads the whole list from the server so that the deleted row disappears.
                    fetchCloudSteamProfiles();
                    // For a Google profile, the stored refresh token is also passed to
                    // revokePermissions. It is read from preferences under the key made of the
                    // fixed prefix plus the account email, and defaults to an empty string when
                    // the key is missing.
                    if (cloudStream.getType().equals(TYPE_GOOGLE)) {
                        String refreshToken = AppPreferences.getAppPreferences(getActivity()).getString("refresh_token_youtube_video_for_" + cloudStream.getAccount().getEmail(), "");
                        ((SettingsActivity) getActivity()).getGoogleLoginManager().revokePermissions(null, refreshToken);
                    }
                } else {
                    // A failed delete leaves the list unchanged and only shows a toast.
                    Toast.makeText(getActivity(), R.string.message_cloud_stream_delete_profile_fail, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), R.string.message_cloud_stream_delete_profile_fail, Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * method to show confirm dialog to delete cloudStream
     */
    private void showDeleteDialog(final CloudStream cloudStream) {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle(getString(R.string.delete));
        alert.setMessage(getString(R.string.message_cloud_stream_delete_confirmation));
        alert.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The confirmation dialog is closed before the delete request starts, and that
                // request shows its own progress dialog.
                deleteProfile(cloudStream);
            }
        });
        alert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.show();
    }

    @Override
    public void onMenuItemClick(String selection, Object data) {
        // Ignores any data that is not a CloudStream. selection is compared with the localized
        // edit and delete strings, so the adapter must pass exactly those resource texts.
        if (data instanceof CloudStream) {
            CloudStream cloudStream = (CloudStream) data;
            if (selection.equals(getResources().getString(R.string.edit))) {
                // The third argument is null because an existing profile is edited without any
                // category list.
                AddStreamServiceActivity.edit(getActivity(), cloudStream, null);
            } else if (selection.equals(getResources().getString(R.string.delete))) {
                showDeleteDialog(cloudStream);
            }
        }
    }

    /**
     * method to start google sign in process
     */
    private void startGoogleLogin() {
        // If this returns false, the method does nothing more and no picker is shown.
        boolean playAvailable = GoogleLoginManager.checkIfGooglePlayServicesInstalled(getActivity(), true);
        if (playAvailable) {
            // The account chooser is limited to accounts of type com.google, so only Google
            // accounts can be picked.
            Intent intent = AccountPicker.newChooseAccountIntent(null, null, new String[]{"com.google"}, false, null, null, null, null);
            try {
                // Started from the fragment so that the chosen account comes back through this
                // fragment's onActivityResult.
                startActivityForResult(intent, REQUEST_CODE_PICK_ACCOUNT);
            } catch (ActivityNotFoundException exception) {
                exception.printStackTrace();
                // If no activity can handle the picker intent, the Google Play services absent
                // dialog is shown.
                GoogleLoginManager.showGooglePlayServicesAbsentDialog(getActivity());
            }
        }

    }

    /**
     * method to log out of facebook and start a fresh facebook login
     */
    private void getFacebookToken() {
        // Logs out first so that any cached Facebook session is dropped and the login dialog
        // starts from scratch.
        LoginManager.getInstance().logOut();
        startFacebookLogin();
    }

    /**
     * method to launch facebook permission dialog
     */
    private void startFacebookLogin() {
        LoginManager loginManager = LoginManager.getInstance();
        // The read-permission step registers a callback whose only job is to chain into the
        // publish-permission step. Cancel and error at this step are ignored.
        loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                getFacebookPublishPermissions();

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {

            }
        });
        // Started from this fragment, so the result goes to onActivityResult and then to
        // callbackManager.
        loginManager.logInWithReadPermissions(this, Arrays.asList("email", "public_profile", "business_management","user_friends"));
    }

    private void getFacebookPublishPermissions() {
        LoginManager loginManager = LoginManager.getInstance();
        // Registers the second callback on the same CallbackManager. Only its success leads to the
        // server login, and only its error shows the Facebook error dialog.
        loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                try {
                    // The token granted after the publish permissions is sent to the server.
                    // Encoding and JSON exceptions are only printed, with no message to the user.
                    loginFacebook(loginResult.getAccessToken());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {
                showFacebookErrorDialog();
            }
        });
        loginManager.logInWithPublishPermissions(this, Arrays.asList("publish_pages", "manage_pages","publish_actions"));
    }

    /**
     * method to login with facebook credentials
     *
     * @param facebookAccessToken facebook access token to send to the server
     */
    private void loginFacebook(AccessToken facebookAccessToken) throws UnsupportedEncodingException, JSONException {
        long currentTime = System.currentTimeMillis();
        long futureTime = facebookAccessToken.getExpires().getTime();
        // Seconds left before the token expires. For example, an expiry 3,600,000 ms after now
        // gives 3600.
        long expiresIn = (futureTime - currentTime) / 1000L;
        ApiInterface apiService = ApiClient.getClient((AppCompatActivity) getActivity(), ApiClient.TIMEOUT_NORMAL).create(ApiInterface.class);
        JSONObject tokenJsonObject = new JSONObject();
        try {
            // The payload holds the token, its remaining lifetime and the provider. A
            // JSONException here is printed, and whatever fields were already added are still
            // sent.
            tokenJsonObject.put("access_token", facebookAccessToken.getToken());
            tokenJsonObject.put("expires_in", expiresIn);
            tokenJsonObject.put("provider", "facebook");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The JSON text is encrypted and then URL-encoded as UTF-8 before it goes into the result
        // field of the credential model.
        String resultData = QnapCloudEncryptionManager
                .encrypt(tokenJsonObject.toString());
        String  urlEncodedResultData = URLEncoder.encode(resultData, "UTF-8");
        QCloudHashCredentialModel creds = new QCloudHashCredentialModel();
        creds.setResult(urlEncodedResultData);
        final ProgressDialog progressDialog = new ProgressDialog(getActivity(),null,false);
        // The dialog is shown through runOnUiThread because this method runs from a Facebook SDK
        // callback. It is dismissed in both Retrofit outcomes.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.show();
            }
        });
        Call<ResponseModel<CloudStreamLoginResponseModel>> loginCloudStream = apiService.loginCloudStreamAccount(GlobalData.getInstance().getChannelObj().getId(), TYPE_FACEBOOK,creds);
        loginCloudStream.enqueue(new Callback<ResponseModel<CloudStreamLoginResponseModel>>() {
            @Override
            public void onResponse(Call<ResponseModel<CloudStreamLoginResponseModel>> call, Response<ResponseModel<CloudStreamLoginResponseModel>> response) {
                progressDialog.dismiss();
                // The editor only opens when the HTTP call succeeded and the body carries data.
                if (response.isSuccessful() && (response.body().getData() != null)) {
                    Account account = new Account();
                    account.setAvatar(response.body().getData().getAccount().avatar);
                    account.setEmail(response.body().getData().getAccount().email);
                    account.setName(response.body().getData().getAccount().name);
                    // The new stream only has its account and type set, with no id. It is passed
                    // to the editor together with the category list from the server.
                    CloudStream cloudStream = new CloudStream();
                    cloudStream.setAccount(account);
                    cloudStream.setType(CloudStreamSettingsFragment.TYPE_FACEBOOK);
                    // An empty category list means the login gave nothing to stream to, so a
                    // permission error toast is shown instead of opening the editor.
                    if (response.body().getData().getCategory().length > 0) {
                        AddStreamServiceActivity.edit(getActivity(), cloudStream, response.body().getData().getCategory());
                    } else {
                        Toast.makeText(getActivity(), R.string.error_facebook_permission, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.message_cloud_stream_get_profile_fail, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<CloudStreamLoginResponseModel>> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), R.string.message_cloud_stream_get_profile_fail, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Runs the country lookup and the Facebook reachability check off the main thread. A
     * non-cancelable spinner stays up until onPostExecute.
     */
    private class FacebookSignInAsyncTask extends AsyncTask<Void, Void, Boolean> {

        Activity activity;
        android.app.ProgressDialog progressDialog;

        public FacebookSignInAsyncTask(Activity activity) {
            this.activity = activity;
            // Uses the platform ProgressDialog, which is indeterminate and cannot be cancelled,
            // unlike the app's own ProgressDialog used elsewhere in this fragment.
            progressDialog = new android.app.ProgressDialog(activity);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(activity.getString(R.string.loading));
            progressDialog.setCancelable(false);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Stores the country in the outer field so that showFacebookErrorDialog can pick the
            // right message later.
            currentCountry = LocationUtils.getCountry(activity);
            return checkFacebookAccessibility();
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            progressDialog.dismiss();
            // true means the reachability check got HTTP 200. In that case the fresh Facebook
            // login starts on the main thread.
            if (aBoolean) {
                getFacebookToken();
            } else {
                showFacebookErrorDialog();
            }
        }
    }

    private boolean checkFacebookAccessibility() {
        // Starts at -1 so that any exception, including a connect timeout, leads to false.
        int responseCode = -1;
        try {
            URL url = new URL("https://m.facebook.com");
            HttpsURLConnection httpsURLConnection = (HttpsURLConnection) url.openConnection();
            httpsURLConnection.setRequestMethod("GET");
            // The connection attempt is given up after 5000 ms.
            httpsURLConnection.setConnectTimeout(5000);
            httpsURLConnection.connect();
            responseCode = httpsURLConnection.getResponseCode();

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Only an exact 200 status counts as reachable. Any other code, or no response at all,
        // returns false.
        return responseCode == 200;
    }

    private void showFacebookErrorDialog() {
        boolean itsChina = false;
        String errorMessage = getString(R.string.unable_to_connect_facebook);
        // The country name is checked case-insensitively for the substring "china". For example,
        // "People's Republic of China" matches.
        if (!TextUtils.isEmpty(currentCountry)) {
            itsChina = currentCountry.toLowerCase().contains("china");
        }
        // The no-network message takes priority over the China message, and the generic message is
        // used when neither applies.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            errorMessage = getString(R.string.noNetwork);
        } else if (itsChina) {
            errorMessage = getString(R.string.facebook_china_message);
        }
        // The chosen message is shown with no title.
        new AlertMessage().showAlert(getActivity(), null, errorMessage, true);
    }


    /**
     * YouTube sign in listener
     */
    private class GoogleBindingLoginListener implements GoogleLoginManager.GoogleLoginListener {

        /**
         * Called by the Google login manager once tokens are available. It packs the access token,
         * refresh token and expiry into JSON, encrypts it and posts it to loginCloudStreamAccount
         * as a google profile.
         */
        @Override
        public void onLoginComplete(GoogleLoginManager.TokenHolder holder, GoogleSignInAccount mGoogleSignInAccount) {
            ApiInterface apiService = ApiClient.getClient((AppCompatActivity) getActivity(), ApiClient.TIMEOUT_NORMAL).create(ApiInterface.class);
            JSONObject tokenJsonObject = new JSONObject();
            try {
                tokenJsonObject.put("access_token", holder.accessToken);
                tokenJsonObject.put("refresh_token", holder.refreshToken);
                // The expiry is passed on exactly as the token holder supplies it.
                tokenJsonObject.put("expires_in", holder.expiry);
                tokenJsonObject.put("provider", "google");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String resultData = QnapCloudEncryptionManager
                    .encrypt(tokenJsonObject.toString());
            // Stays null if UTF-8 encoding throws, and that null is then set as the credential
            // result.
            String urlEncodedResultData = null;
            try {
                urlEncodedResultData = URLEncoder.encode(resultData, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            final ProgressDialog progressDialog = new ProgressDialog(getActivity(),null,false);
            // The progress dialog is posted to the UI thread, because this callback's thread is
            // not fixed here.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.show();
                }
            });
            QCloudHashCredentialModel creds = new QCloudHashCredentialModel();
            creds.setResult(urlEncodedResultData);
            // Uses the same endpoint as the Facebook path, with TYPE_GOOGLE as the provider type.
            Call<ResponseModel<CloudStreamLoginResponseModel>> loginCloudStream = apiService.loginCloudStreamAccount(GlobalData.getInstance().getChannelObj().getId(), TYPE_GOOGLE,creds);
            loginCloudStream.enqueue(new Callback<ResponseModel<CloudStreamLoginResponseModel>>() {
                @Override
                public void onResponse(Call<ResponseModel<CloudStreamLoginResponseModel>> call, Response<ResponseModel<CloudStreamLoginResponseModel>> response) {
                    progressDialog.dismiss();
                    if (response.isSuccessful() && (response.body().getData() != null)) {
                        Account account = new Account();
                        account.setAvatar(response.body().getData().getAccount().avatar);
                        account.setEmail(response.body().getData().getAccount().email);
                        account.setName(response.body().getData().getAccount().name);
                        CloudStream cloudStream = new CloudStream();
                        cloudStream.setAccount(account);
                        cloudStream.setType(CloudStreamSettingsFragment.TYPE_GOOGLE);
                        // Opens the editor with the returned categories directly, with no check on
                        // their count.
                        AddStreamServiceActivity.edit(getActivity(), cloudStream,response.body().getData().getCategory());
                    } else {
                        Toast.makeText(getActivity(), R.string.message_cloud_stream_get_profile_fail, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel<CloudStreamLoginResponseModel>> call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), R.string.message_cloud_stream_get_profile_fail, Toast.LENGTH_SHORT).show();
                }
            });
        }

        /**
         * A connection failure is ignored, and nothing is shown to the user.
         */
        @Override
        public void onConnectionFailed() {

        }

        @Override
        public void onLoginFailed(int requestCode) {
            // The failing request code is passed on so the status error dialog can describe the
            // failure.
            GoogleLoginManager.showGoogleSignInStatusErrorDialog(getActivity(), requestCode);
        }
    }

}
