/*
 * Settings screen that shows stored preferences as switches and picker labels, shows
 * download-folder and cache usage worked out on background threads, and manages a server-side
 * Google account binding. initUI, run from onActivityCreated, attaches the clickable rows to
 * onClick, loads stored values into the views and starts the size threads; onClick then sends each
 * row to a toggle, a picker dialog or another screen. Toggles and picker dialogs write their
 * result to AppPreferences as they update the on-screen label. For admins a Retrofit call fetches
 * the bound Google account, and login results from a listener installed in onResume are encrypted,
 * posted as a new binding and drawn by the shared GoogleBindingResultCallback. Background threads
 * hand their results back through runOnUiThread on the hosting activity.
 */
package com.zendavel.mobile.dj2.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.activity.MoreSettingActivity;
import com.zendavel.mobile.dj2.activity.NASFolderActivity;
import com.zendavel.mobile.dj2.activity.SettingsActivity;
import com.zendavel.mobile.dj2.base.AbstractActionBarActivity;
import com.zendavel.mobile.dj2.dialog.ChooseSDCardSubFolderDialog;
import com.zendavel.mobile.dj2.dialog.MessageDialog;
import com.zendavel.mobile.dj2.dialog.ProgressDialog;
import com.zendavel.mobile.dj2.model.FolderCreateResponse;
import com.zendavel.mobile.dj2.model.QCloudHashCredentialModel;
import com.zendavel.mobile.dj2.model.SocialBindingResponseModel;
import com.zendavel.mobile.dj2.networking.AbstractApiModel;
import com.zendavel.mobile.dj2.networking.ApiCallAsyncTaskDelegate;
import com.zendavel.mobile.dj2.networking.ApiClient;
import com.zendavel.mobile.dj2.networking.ApiInterface;
import com.zendavel.mobile.dj2.networking.ApiModelForRequest;
import com.zendavel.mobile.dj2.networking.ApiResponseModel;
import com.zendavel.mobile.dj2.networking.QPKGApiCallAsyncTask;
import com.zendavel.mobile.dj2.utility.AppPreferences;
import com.zendavel.mobile.dj2.utility.BitmapCircularTransform;
import com.zendavel.mobile.dj2.utility.CacheParse;
import com.zendavel.mobile.dj2.utility.CommonUtils;
import com.zendavel.mobile.dj2.utility.FileSizeConvert;
import com.zendavel.mobile.dj2.utility.FileUtils;
import com.zendavel.mobile.dj2.utility.GlobalData;
import com.zendavel.mobile.dj2.utility.GoogleLoginManager;
import com.zendavel.mobile.dj2.utility.QnapCloudEncryptionManager;
import com.zendavel.mobile.dj2.utility.UtilString;
import com.zendavel.mobile.dj2.utility.VideoParamUtils;
import com.lanmetro.base.ui.activity.region.QBU_RegionSettingActivity;
import com.lanmetro.common.library.util.QCL_RegionUtil;
import com.lanmetro.debugtools.DebugLog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles every row click itself through the View.OnClickListener it implements, so initUI
 * registers this on each row and onClick dispatches on the view id.
 */
public class SettingsFragment extends Fragment implements View.OnClickListener {

    private View mRootView;
    private Context mContext;
    private TextView mFolderSizeTextView;
    private TextView mFileStoringPathTextView;
    private TextView mCacheTextView;
    private TextView mFolderPathTextView;
    private ProgressDialog progressDialog;
    private SwitchCompat mAutoLogin;
    private SwitchCompat mDisplayTransferNotificationBar;
    private SwitchCompat mWiFiOnly;
    private SwitchCompat mCrashSwitch;
    private SwitchCompat mPushNotification;
    private TextView mStreamingResTextView;
    private TextView mBlaybackResTextView;
    private TextView mLiveStreamingNASPathTextView;
    private TextView mGoogleUserNameTextView;
    private File mFLocal;
    /**
     * Holds the one space-check thread; startCheckDownloadFolderAvailableSizeThread starts a new
     * one only when this is null or has finished.
     */
    private Thread mCheckFolderSizeThread = null;
    /**
     * Download path most recently shown by updateDownloadFolderPathLayout; starts empty so the
     * first call has nothing to compare against.
     */
    private String mPrevoiusDownloadFolderPath = "";
    private TextView mStreamingResForViewerTextView;
    /**
     * Request code for NASFolderActivity, matched in onActivityResult to pick up the chosen
     * streaming folder.
     */
    private static final int SELECT_LIVE_STREAMING_PATH = 100;
    /**
     * Latest successful binding response, or null when no account is bound; logoutGoogleAccount
     * reads the id of its first entry, so it must be non-null with data before an unbind.
     */
    private SocialBindingResponseModel mSocialBindingResponseModel;
    /**
     * Streaming path chosen during this fragment's life; starts empty and is not loaded from
     * preferences, so the first selection is always treated as a change.
     */
    private String mCurrentLiveStreamingPath = "";
    private ImageView mGoogleUserNameImageView;
    private TextView mGoogleMailTextView;
    private String mVideoPlayerString;

    public static SettingsFragment newInstance() {
        SettingsFragment settingsFragment = new SettingsFragment();
        return settingsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity is kept as the context; the size threads later cast it to Activity
        // to reach runOnUiThread.
        mContext = getActivity();
        // One progress dialog is made per fragment and shared by the binding request and its
        // callback, which shows and dismisses it.
        progressDialog = new ProgressDialog(getActivity(), null, false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated view is kept because initUI and the callbacks look up their views through
        // it rather than through getView.
        mRootView = inflater.inflate(R.layout.settings_fragment, container, false);

        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initUI runs here because it needs both the inflated root view and the activity context,
        // which exist together only by this point.
        initUI();
    }

    private void initUI() {
        mAutoLogin = (SwitchCompat) mRootView.findViewById(R.id.checkBoxAutoLogin);
        mDisplayTransferNotificationBar = (SwitchCompat) mRootView.findViewById(R.id.checkBoxShowTransferStatusNotification);
        mWiFiOnly = (SwitchCompat) mRootView.findViewById(R.id.checkBoxWifiOnly);
        mPushNotification = (SwitchCompat) mRootView.findViewById(R.id.checkBoxPushNotification);
        mCrashSwitch = (SwitchCompat) mRootView.findViewById(R.id.crash_switch);
        mFolderSizeTextView = (TextView) mRootView.findViewById(R.id.local_folder_size_text);
        mFolderPathTextView = (TextView) mRootView.findViewById(R.id.textView_download_folderpath);
        mCacheTextView = (TextView) mRootView.findViewById(R.id.cache_size);
        mStreamingResTextView = (TextView) mRootView.findViewById(R.id.streaming_res_for_mobile_text);
        mBlaybackResTextView = (TextView) mRootView.findViewById(R.id.video_resolution_text);
        mLiveStreamingNASPathTextView = (TextView) mRootView.findViewById(R.id.buffer_location_for_streaming_text);
        mGoogleUserNameTextView = (TextView) mRootView.findViewById(R.id.textView_google_account);
        mGoogleMailTextView = (TextView)mRootView.findViewById(R.id.textView_google_email);
        mGoogleUserNameImageView = (ImageView) mRootView.findViewById(R.id.image_google_account);

        // Each row registers this fragment as its listener; onClick then branches on the row's id,
        // so a new row needs both a line here and a case there.
        mRootView.findViewById(R.id.folder_size).setOnClickListener(this);
        mRootView.findViewById(R.id.folder_path).setOnClickListener(this);
        mRootView.findViewById(R.id.clear_cache_btn).setOnClickListener(this);
        mRootView.findViewById(R.id.auto_login).setOnClickListener(this);
        mRootView.findViewById(R.id.program_improvement).setOnClickListener(this);
        mRootView.findViewById(R.id.push_notification).setOnClickListener(this);
        mRootView.findViewById(R.id.streaming_res_for_mobile).setOnClickListener(this);
        mRootView.findViewById(R.id.display_tansfer_notification_bar).setOnClickListener(this);
        mRootView.findViewById(R.id.wifi_only).setOnClickListener(this);
        mRootView.findViewById(R.id.playback_resolution).setOnClickListener(this);
        mRootView.findViewById(R.id.buffer_streaming_volume).setOnClickListener(this);
        mRootView.findViewById(R.id.player).setOnClickListener(this);
        mRootView.findViewById(R.id.cloud_streaming_service).setOnClickListener(this);
        mRootView.findViewById(R.id.google_login_button).setOnClickListener(this);
        mRootView.findViewById(R.id.google_logout_button).setOnClickListener(this);
        mRootView.findViewById(R.id.region_settings).setOnClickListener(this);


        //hidden views
        mRootView.findViewById(R.id.buffer_streaming_volume).setVisibility(View.GONE);
        // These rows are registered for clicks above but removed from the layout, so their onClick
        // cases are not reached from the screen.
        mRootView.findViewById(R.id.push_notification).setVisibility(View.GONE);
        mRootView.findViewById(R.id.display_tansfer_notification_bar).setVisibility(View.GONE);
        mRootView.findViewById(R.id.video_playback_setting_area).setVisibility(View.GONE);

        // The Google binding area and the app's own settings area are shown only to admins; the
        // binding check further down is gated the same way.
        if (GlobalData.getInstance().isAdmin()) {
            mRootView.findViewById(R.id.google_setting_area).setVisibility(View.VISIBLE);
            mRootView.findViewById(R.id.dj2_setting_area).setVisibility(View.VISIBLE);
        } else {
            mRootView.findViewById(R.id.google_setting_area).setVisibility(View.GONE);
            mRootView.findViewById(R.id.dj2_setting_area).setVisibility(View.GONE);
        }


        // Each switch starts from its stored boolean; the second argument is the default used when
        // nothing is stored yet, so push notifications and crash reports start on while the others
        // start off.
        mAutoLogin.setChecked(AppPreferences.getAppPreferences(mContext).getBoolean("is_auto_login", false));
        mWiFiOnly.setChecked(AppPreferences.getAppPreferences(mContext).getBoolean("wifi_only_status", false));
        mDisplayTransferNotificationBar.setChecked(AppPreferences.getAppPreferences(mContext).getBoolean("transfer_status_notification", false));
        mPushNotification.setChecked(AppPreferences.getAppPreferences(mContext).getBoolean("push_notification", true));
        mCrashSwitch.setChecked(AppPreferences.getAppPreferences(mContext).getBoolean("is_send_crash", true));
        mRootView.findViewById(R.id.crash_setting).setOnClickListener(this);
        // The folder-size thread needs the stored limit index, and initVideoPlaybackPlayer fills
        // the player label before the dialog can change it.
        initFolderSize();
        initVideoPlaybackPlayer();
        if (GlobalData.getInstance().isAdmin()) {
            checkBoundSocialAccount();
        }

        // The resolution labels are built once per fragment instance and must exist before any
        // setVideoResolutionByString or showPlaybackRes call, since both read the array's length
        // without a null check.
        if (videoResolutionItems == null) {
            ArrayList<Integer[]> supportedResolutions = VideoParamUtils.fetchSupportedResolutions();
            videoResolutionItems = new String[supportedResolutions.size()];
            for (int index = 0; index < supportedResolutions.size(); index++) {
                // Each supported entry is formatted from its second and third elements through the
                // rule_video_quality pattern; Locale.ENGLISH keeps the digits in ASCII whatever
                // the device locale.
                videoResolutionItems[index] = String.format(Locale.ENGLISH, getString(R.string.rule_video_quality), supportedResolutions.get(index)[1], supportedResolutions.get(index)[2]);
            }
        }

        // Shows the current download path and also refreshes the folder-size label and re-runs the
        // stored size-limit check through updateDownloadFolderPathLayout.
        updateDownloadFolderPathLayout(mFolderPathTextView, FileUtils.getDownloadPath(mContext));
        startGetCacheSizeThread();

        // The stored index picks the label from videoResolutionItems; the two keys default to 0
        // and 2 respectively when nothing is stored.
        setVideoResolutionByString(mStreamingResTextView, AppPreferences.getAppPreferences(mContext).getInt("video_res_for_mobile", 0));
        setVideoResolutionByString(mBlaybackResTextView, AppPreferences.getAppPreferences(mContext).getInt("video_playback_resolution", 2));

        setVideoResolutionByString(mStreamingResForViewerTextView, AppPreferences.getAppPreferences(mContext).getInt("video_res_for_mobile", 2));

        // The streaming folder label falls back to "/DJ2" when no path has been saved through
        // onActivityResult.
        mLiveStreamingNASPathTextView.setText(AppPreferences.getAppPreferences(mContext).getString("streaming_folder_path", "/DJ2"));
    }

    /**
     * Reads the stored size-limit index and hands it to the size thread, which passes it to the
     * out-of-space dialog listener.
     */
    private void initFolderSize() {
        int prev = AppPreferences.getAppPreferences(mContext).getInt("folder_size", 0);
        startGetDownloadFolderSizeThread(prev);
    }

    /**
     * Looks up the player name by its index in video_player_lists; an index outside the array or a
     * null view leaves the label unchanged.
     */
    private void setVideoPlayerByString(TextView v, int selected) {
        String[] fileSortBys = getResources().getStringArray(R.array.video_player_lists);
        if (selected >= 0 && selected < fileSortBys.length && v != null) {
            v.setText(fileSortBys[selected]);
        }
    }

    /**
     * Maps the stored player choice to its label: 0, 1 and 2 each have a named label, and any
     * other value, including the default 3, shows the "always ask" text.
     */
    private void initVideoPlaybackPlayer() {
        int videoPlaybackPlayer = AppPreferences.getAppPreferences(mContext).getInt("player", 3);
        TextView tv = (TextView) mRootView.findViewById(R.id.player_value);
        if(videoPlaybackPlayer == 0) {
            mVideoPlayerString = getResources().getString(R.string.app_name);
        }
        else if(videoPlaybackPlayer == 1) {
            mVideoPlayerString = getResources().getString(R.string.android_system_native_player);
        }
        else if(videoPlaybackPlayer == 2) {
            mVideoPlayerString = getResources().getString(R.string.other_video_player);
        }
        else {
            mVideoPlayerString = getResources().getString(R.string.always_ask_me);
        }

        if (tv != null) {
            tv.setText(mVideoPlayerString);
        }
    }

    /**
     * Works out the download folder's used size off the UI thread, then posts the label update
     * and, when space runs short, a warning dialog back to the UI thread.
     */
    private void startGetDownloadFolderSizeThread(int previousSelection) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Used as the shown size if reading the folder throws, so the label still appears,
                // reading "0KB".
                String sizeStringTemp = "0KB";

                try {
                    String currentDownloadFolderPath = FileUtils.getDownloadPath(mContext);
                    File fileLocal = new File(currentDownloadFolderPath);
                    long usedSize = FileSizeConvert.getFileListSize(fileLocal);
                    sizeStringTemp = FileSizeConvert.convertToStringRepresentation(usedSize);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The label joins the stored limit and the used size, for example "1 GB / Used 20
                // MB"; checkDownloadFolderSelectedSize later relies on the "/" in this text to
                // swap only the limit part.
                final String sizeString = getFolderSize(mContext, 0) + " / " + getString(R.string.used) + " " + sizeStringTemp;
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mFolderSizeTextView.setText(sizeString);
                    }
                });

                // A false result from checkAvailableSize shows the out-of-space warning, carrying
                // the limit index this thread was started with.
                if (!FileUtils.checkAvailableSize(mContext, 0)) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MessageDialog messageDialog = new MessageDialog();
                            messageDialog.show(mContext, R.string.warning, R.string.str_out_of_space, R.string.confirm, new OutOfSpaceClickPositiveButtonListener(previousSelection));
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onClick(View view) {
        // Toggle rows flip their own switch, picker rows open a single-choice dialog, and the
        // remaining rows open another activity or fragment.
        switch (view.getId()) {
            case R.id.crash_setting:
                toggleCrashSetting();
                break;
            case R.id.google_login_button:
                googleLogin();
                break;
            case R.id.folder_size:
                openFolderSizeDialog();
                break;
            case R.id.folder_path:
                changeFolderPath("download_folder_path", mFolderPathTextView);
                break;
            case R.id.google_logout_button:
                googleLogout();
                break;
            case R.id.clear_cache_btn:
                clearCache();
                break;
            case R.id.auto_login:
                toggleAutoLogin();
                break;
            case R.id.push_notification:
                togglePushNotification();
                break;
            case R.id.streaming_res_for_mobile:
                showPlaybackRes("video_res_for_mobile", mStreamingResTextView);
                break;
            case R.id.region_settings:
                startActivity(new Intent(getActivity(), QBU_RegionSettingActivity.class));
                break;
            case R.id.program_improvement:
                Intent intent = new Intent(getActivity(), MoreSettingActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.display_tansfer_notification_bar:
                toggleDisplayTransparentNotificationBar();
                break;
            case R.id.wifi_only:
                toggleWiFiStatus();
                break;
            case R.id.playback_resolution:
                showPlaybackRes("video_playback_resolution", mBlaybackResTextView);
                break;
            case R.id.player:
                // The player picker ignores its view argument, so null is passed.
                videoPlayerByEvent.onClick(null);
                break;
            case R.id.buffer_streaming_volume:
                Intent streamingNASFolderIntent = new Intent(mContext, NASFolderActivity.class);
                streamingNASFolderIntent.putExtra("server", GlobalData.getInstance().getNASIP());
                // Started for a result so onActivityResult receives the chosen folder under
                // SELECT_LIVE_STREAMING_PATH; the server address goes along as the "server" extra.
                startActivityForResult(streamingNASFolderIntent, SELECT_LIVE_STREAMING_PATH);
                break;
            case R.id.cloud_streaming_service:
                (((AbstractActionBarActivity) getActivity())).replaceFragment(CloudStreamSettingsFragment.getInstance());
                break;
            default:
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The activity owns the Google login manager; this installs the binding listener on it
        // each resume, creating the manager first if the activity has none, so login results reach
        // this fragment.
        if (((SettingsActivity) getActivity()).getGoogleLoginManager() != null) {
            ((SettingsActivity) getActivity()).getGoogleLoginManager().setGoogleLoginListener(new GoogleBindingLoginListener());
        } else {
            ((SettingsActivity) getActivity()).setGoogleLoginManager(GoogleLoginManager.initWithLoginListener(new GoogleBindingLoginListener()));
        }

        // The region label defaults to the global name and switches to the China name only when
        // the region check reports China; it is refreshed on every resume so a change made in the
        // region screen shows on return.
        String regionName = getString(R.string.qbu_region_global);

        if(QCL_RegionUtil.isInChina(getActivity())) {
            regionName = getString(R.string.qbu_region_china);
        }

        ((TextView)mRootView.findViewById(R.id.region_name)).setText(regionName);
    }

    /**
     * Resolution labels shared by every resolution picker and label in this fragment; filled once
     * in initUI.
     */
    private String[] videoResolutionItems = null;

    /**
     * Opens a single-choice resolution dialog for the given preference key and writes the choice
     * back under that key while updating the given label.
     */
    private void showPlaybackRes(final String preferencesVideoPlaybackResolutionForStreaming, final TextView streamingResForViewer) {
        int prevSelected = AppPreferences.getAppPreferences(mContext).getInt(preferencesVideoPlaybackResolutionForStreaming, 0);
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setTitle(R.string.str_rule_video_quality);
        // The previous choice is read with a default of 0 and preselected in the list.
        dialog.setSingleChoiceItems(videoResolutionItems, prevSelected, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int resolution) {
                // Tapping the already selected entry does nothing and leaves the dialog open; any
                // other entry updates the label, stores the index and closes it.
                if (prevSelected != resolution) {
                    setVideoResolutionByString(streamingResForViewer, resolution);
                    // The stored index is written only when it is non-negative.
                    if (resolution >= 0)
                        AppPreferences.getAppPreferences(mContext).putInt(preferencesVideoPlaybackResolutionForStreaming, resolution);
                    dialog.dismiss();
                }
            }
        });
        dialog.setNegativeButton(R.string.cancel, null);
        AlertDialog alertDialog = dialog.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();

    }

    /**
     * A null view or an index outside videoResolutionItems leaves the label as it was;
     * videoResolutionItems must already be built.
     */
    private void setVideoResolutionByString(TextView v, int selected) {
        String[] fileSortBys = videoResolutionItems;
        if (selected >= 0 && selected < fileSortBys.length && v != null) {
            v.setText(fileSortBys[selected]);
        }
    }

    /**
     * Sends an asynchronous request carrying the folder name and parent path; its result goes to
     * mCreateFolderApiCallAsyncTaskDelegate.
     */
    private void createAppFolderInNASSelectedFolder(String folderName, String path) {
        ApiModelForRequest apiModelForRequest = ApiModelForRequest.getInstance();
        AbstractApiModel abstractApiModel = apiModelForRequest.getCreateAppFolderApiCallModel(getCreateFolderAPIUrl(), folderName, path);
        QPKGApiCallAsyncTask qPKGApiCallAsyncTask = new QPKGApiCallAsyncTask(mCreateFolderApiCallAsyncTaskDelegate, abstractApiModel, mContext, null, null, false);
        qPKGApiCallAsyncTask.execute();
    }

    /**
     * Appended to the chosen folder in onActivityResult and passed as the name of the folder to
     * create there.
     */
    private static final String DJ2_FOLDER_NAME = "DJ2";

    /**
     * Receives the folder request's result and parses its body as XML into FolderCreateResponse; a
     * parse failure is printed and leaves the response null.
     */
    private ApiCallAsyncTaskDelegate mCreateFolderApiCallAsyncTaskDelegate = new ApiCallAsyncTaskDelegate() {
        @Override
        public void apiCallResult(ApiResponseModel apiResponseModel) {
            Serializer serializer = new Persister();
            FolderCreateResponse folderCreateResponse = null;
            try {
                folderCreateResponse = serializer.read(FolderCreateResponse.class, apiResponseModel.getResponseData());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (folderCreateResponse != null) {
                if (folderCreateResponse.isSuccess()) {
                } else {
                }
            }
        }

        @Override
        public void onApiCancelled() {

        }
    };


    /**
     * Builds the request URL from the base server URL plus a fixed file manager query string.
     */
    private String getCreateFolderAPIUrl() {
        return CommonUtils.getBaseServerUrl() + "/cgi-bin/filemanager/utilRequest.cgi?func=get_tree&hidden_file=1&is_iso=0&node=vol_root";
    }


    /**
     * Flips the switch and stores its new state, so the preference always equals what the switch
     * shows.
     */
    private void toggleDisplayTransparentNotificationBar() {
        if (mDisplayTransferNotificationBar != null) {
            mDisplayTransferNotificationBar.setChecked(!mDisplayTransferNotificationBar.isChecked());
            AppPreferences.getAppPreferences(mContext).putBoolean("transfer_status_notification", mDisplayTransferNotificationBar.isChecked());
        }
    }

    /**
     * Shows a notice about the Wi-Fi-only rule, but the switch and its stored value change at
     * once, not when the notice is confirmed.
     */
    private void toggleWiFiStatus() {
        if (mWiFiOnly != null) {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
            builder1.setMessage(R.string.str_wifi_only_rule_change_message);
            builder1.setCancelable(false);
            // Passing null as the listener means Confirm only closes the notice.
            builder1.setPositiveButton(
                    R.string.confirm,
                    null);
            AlertDialog wifiOnlyAlert = builder1.create();
            wifiOnlyAlert.show();

            mWiFiOnly.setChecked(!mWiFiOnly.isChecked());
            AppPreferences.getAppPreferences(mContext).putBoolean("wifi_only_status", mWiFiOnly.isChecked());
        }
    }

    /**
     * Flips the switch and stores the new state under is_auto_login.
     */
    private void toggleAutoLogin() {
        if (mAutoLogin != null) {
            mAutoLogin.setChecked(!mAutoLogin.isChecked());
            AppPreferences.getAppPreferences(mContext).putBoolean("is_auto_login", mAutoLogin.isChecked());
        }
    }

    /**
     * Flips the switch and stores the new state under push_notification.
     */
    private void togglePushNotification() {
        if (mPushNotification != null) {
            mPushNotification.setChecked(!mPushNotification.isChecked());
            AppPreferences.getAppPreferences(mContext).putBoolean("push_notification", mPushNotification.isChecked());
        }
    }

    /**
     * Asks for confirmation before deleting the cache.
     */
    private void clearCache() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.title_clear_cache)); // 設定 Dialog 的標題
        builder.setMessage(getResources().getString(R.string.str_clear_cache));
        builder.setPositiveButton(getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int which) {        // 自定義 Positive Button 被按下要做的事情

                        // After deletion the size thread runs again so the cache label shows the
                        // new total.
                        CacheParse.deleteCache(mContext);
                        startGetCacheSizeThread();
                    }
                });

        builder.setNegativeButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });                  // 按了 Negative Button 後要做的事情如下，我們設為不作任何動作直接返回。
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Totals the cache sizes off the UI thread, then posts the "Used" label to the UI thread.
     */
    private void startGetCacheSizeThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final long size = getCacheSize();

                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mCacheTextView.setText(getString(R.string.used) + " " + FileSizeConvert.convertToStringRepresentation(size));
                    }
                });
            }
        }).start();
    }

    /**
     * Adds up the lengths of the direct entries of the internal cache, the external cache and the
     * app's temp folder on external storage; nested folders are not walked. Each folder has its
     * own try block, so a failure in one still counts the others.
     */
    private long getCacheSize() {
        long size = 0;
        try {
            File cache_folder = mContext.getApplicationContext().getCacheDir();
            if (cache_folder != null && cache_folder.exists() && cache_folder.isDirectory() && cache_folder.listFiles() != null) {
                for (File cacheFiles : cache_folder.listFiles()) {
                    if (cacheFiles != null && cacheFiles.exists()) {
                        size = size + cacheFiles.length();
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }

        try {
            File externalCache_folder = mContext.getApplicationContext().getExternalCacheDir();
            if (externalCache_folder != null && externalCache_folder.exists() && externalCache_folder.isDirectory() && externalCache_folder.listFiles() != null) {
                for (File externalCacheFiles : externalCache_folder.listFiles()) {
                    if (externalCacheFiles != null && externalCacheFiles.exists()) {
                        size = size + externalCacheFiles.length();
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }

        try {
            // The temp folder path is the external storage root plus the app-specific suffix from
            // UtilString.
            File tmpDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + UtilString.getTempFolderPath(mContext));

            if (tmpDir != null && tmpDir.exists() && tmpDir.isDirectory() && tmpDir.listFiles() != null) {
                for (File externalTempFiles : tmpDir.listFiles()) {
                    if (externalTempFiles != null && externalTempFiles.exists()) {
                        size = size + externalTempFiles.length();
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return size;
    }

    /**
     * Opens the folder chooser starting at the current download path, with the default path also
     * given, and stores the first chosen folder under the given key.
     */
    private void changeFolderPath(final String key, final TextView valueTextView) {
        String defaultDownloadFolder = FileUtils.getDefaultDownloadPath(mContext);
        String downloadFolder = FileUtils.getDownloadPath(mContext);
        ChooseSDCardSubFolderDialog.show(getActivity(), downloadFolder, defaultDownloadFolder, new ChooseSDCardSubFolderDialog.OnChooseFolderDialogListener() {
            @Override
            public void onChooseFolder(List<String> folderList) {
                // A null or empty selection leaves the stored path and the label unchanged.
                if (folderList == null || folderList.size() == 0) {
                    return;
                }

                String folder = folderList.get(0);
                // A trailing slash is added if missing, so "/sdcard/Music" is stored as
                // "/sdcard/Music/"; a path already ending in "/" is kept as is.
                if (folder.charAt(folder.length() - 1) != '/') {
                    folder = folder + "/";
                }

                AppPreferences.getAppPreferences(mContext).putString(key, folder);

                updateDownloadFolderPathLayout(valueTextView, folder);
            }
        });
    }

    /**
     * Shows the path, remembers it, then refreshes the folder-size label and re-applies the stored
     * size limit so the space check runs for the new path.
     */
    private void updateDownloadFolderPathLayout(TextView valueTextView, String downloadFolderPath) {
        valueTextView.setText(downloadFolderPath);
        // Marking the label selected lets a marquee-ellipsized TextView scroll a long path.
        valueTextView.setSelected(true);
        if (mPrevoiusDownloadFolderPath != null && !mPrevoiusDownloadFolderPath.equals("")) {
            if (!downloadFolderPath.equals(mPrevoiusDownloadFolderPath)) {
            }
        }
        mPrevoiusDownloadFolderPath = downloadFolderPath;
        // Unlike startGetDownloadFolderSizeThread, this measures the folder on the calling thread.
        showDownloadFolderSize(mFolderSizeTextView);
        checkDownloadFolderSelectedSize(AppPreferences.getAppPreferences(mContext).getInt("folder_size", 0));
    }

    /**
     * Measures the current download folder and sets "limit / Used size"; an exception is logged
     * and leaves the label unchanged.
     */
    private void showDownloadFolderSize(TextView valueTextView) {
        String currentDownloadFolderPath = FileUtils.getDownloadPath(mContext);
        File fileLocal = new File(currentDownloadFolderPath);
        try {
            String strText = getFolderSize(mContext, 0) + " / " + getString(R.string.used) + " " + FileSizeConvert.convertToStringRepresentation(FileSizeConvert.getFileListSize(fileLocal));
            valueTextView.setText(strText);
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    /**
     * Single-choice dialog over limit_droplist, preselecting the stored index; the list index is
     * what gets stored under folder_size.
     */
    private void openFolderSizeDialog() {
        int prevSelected = AppPreferences.getAppPreferences(mContext).getInt("folder_size", 0);
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setTitle(R.string.folder_size);
        dialog.setSingleChoiceItems(R.array.limit_droplist,prevSelected, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Choosing the current entry keeps the dialog open; any other entry is applied and
                // the dialog closes.
                if (prevSelected != which) {
                    checkDownloadFolderSelectedSize(which);
                    dialog.dismiss();
                }
            }
        });
        dialog.setNegativeButton(R.string.cancel, null);
        AlertDialog alertDialog = dialog.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * Stores the new limit index, rewrites the limit part of the size label and starts the
     * available-space check; the index handed to the check is read back from preferences after the
     * write.
     */
    private void checkDownloadFolderSelectedSize(int select) {
        AppPreferences.getAppPreferences(mContext).putInt("folder_size", select);
        int prev = AppPreferences.getAppPreferences(mContext).getInt("folder_size", 0);
        // Example: "1 GB / Used 20 MB" has "/" at index 5, so choosing "2 GB" yields "2 GB / Used
        // 20 MB"; if the text has no "/" or starts with it, the label is left alone.
        String displayInfo = mFolderSizeTextView.getText().toString();
        int pos = displayInfo.indexOf("/");
        if (pos > 0) {
            String newDisplayInfo = getFolderSize(mContext, 0) + " " + displayInfo.substring(pos, displayInfo.length());
            mFolderSizeTextView.setText(newDisplayInfo);
        }
        startCheckDownloadFolderAvailableSizeThread(prev);
    }

    /**
     * At most one check thread runs at a time; a request made while one is still alive is dropped
     * rather than queued.
     */
    private void startCheckDownloadFolderAvailableSizeThread(final int previousSelection) {
        if (mCheckFolderSizeThread == null || mCheckFolderSizeThread.isAlive() == false) {
            mCheckFolderSizeThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // When the download-folder check returns 1, the out-of-space warning is posted
                    // to the UI thread with the given limit index.
                    if (FileUtils.checkDownloadFolderAvailableSize(mContext, 0) == 1) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MessageDialog messageDialog = new MessageDialog();
                                messageDialog.show(mContext, R.string.warning, R.string.str_out_of_space, R.string.confirm, new OutOfSpaceClickPositiveButtonListener(previousSelection));
                            }
                        });
                    }
                }
            });
            mCheckFolderSizeThread.start();
        }
    }

    /**
     * Returns the limit label for the stored index: mode 0 reads folder_size, mode 1 reads
     * sync_size, and any other mode uses index 0. A stored index beyond limit_droplist throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getFolderSize(Context context, int mode) {
        int currentInt = 0;
        switch (mode) {
            case 0:
                currentInt = AppPreferences.getAppPreferences(context).getInt("folder_size", 0);
                break;
            case 1:
                currentInt = AppPreferences.getAppPreferences(context).getInt("sync_size", 0);
                break;
        }
        String[] values = context.getResources().getStringArray(R.array.limit_droplist);
        return values[currentInt];
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its request code, is also forwarded to the activity's Google
        // login manager, so its sign-in result is delivered even though this fragment started it.
        super.onActivityResult(requestCode, resultCode, data);
        ((SettingsActivity) getActivity()).getGoogleLoginManager().onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SELECT_LIVE_STREAMING_PATH:
                // -1 is Activity.RESULT_OK; a cancelled folder pick changes nothing.
                if (resultCode == -1) {
                    String selectedPath = data.getStringExtra("selectedPath");
                    // Example: a chosen "/Public" becomes "/Public/DJ2", which is shown, stored as
                    // streaming_folder_path, and created on the server under "/Public".
                    String selectedPathWithDJ2 = selectedPath + "/" + DJ2_FOLDER_NAME;
                    // Picking the same folder again in this fragment's life skips the save and the
                    // create request.
                    if (!mCurrentLiveStreamingPath.equals(selectedPathWithDJ2)) {
                        mCurrentLiveStreamingPath = selectedPathWithDJ2;
                        mLiveStreamingNASPathTextView.setText(mCurrentLiveStreamingPath);
                        AppPreferences.getAppPreferences(mContext).putString("streaming_folder_path", mCurrentLiveStreamingPath);
                        createAppFolderInNASSelectedFolder(DJ2_FOLDER_NAME, selectedPath);
                    }
                }
                break;
            default:
                break;
        }


    }


    /**
     * Starts Google sign-in with the contacts scope only when the Play services check passes; the
     * outcome arrives through GoogleBindingLoginListener, not through a return value.
     */
    private void googleLogin() {
        if (GoogleLoginManager.checkIfGooglePlayServicesInstalled(getActivity(), true)) {
            ((SettingsActivity) getActivity()).getGoogleLoginManager().connectWithScope(((AppCompatActivity) getActivity()), GoogleLoginManager.ScopeManager.GOOGLE_CONTACTS);
            ((SettingsActivity) getActivity()).getGoogleLoginManager().login(getActivity());
            // The binding area stays hidden behind a spinner until a login failure or a binding
            // callback restores it.
            mRootView.findViewById(R.id.progress_bar_google_binding).setVisibility(View.VISIBLE);
            mRootView.findViewById(R.id.google_setting_area).setVisibility(View.GONE);
        }
    }

    /**
     * Asks for confirmation, then unbinds the account on the server through logoutGoogleAccount.
     */
    private void googleLogout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getResources().getString(R.string.str_unbind_google_msg));
        builder.setPositiveButton(getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {        // 自定義 Positive Button 被按下要做的事情
                        logoutGoogleAccount();
                    }
                });

        builder.setNegativeButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });                  // 按了 Negative Button 後要做的事情如下，我們設為不作任何動作直接返回。
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Flips the crash-report switch and stores the new state under is_send_crash.
     */
    private void toggleCrashSetting() {
        if (mCrashSwitch != null) {
            mCrashSwitch.setChecked(!mCrashSwitch.isChecked());
            AppPreferences.getAppPreferences(mContext).putBoolean("is_send_crash", mCrashSwitch.isChecked());
        }
    }


    /**
     * Hides the Google area behind a spinner and asks the server which Google account is bound to
     * the current channel; GoogleBindingResultCallback restores the area and draws the result.
     */
    private void checkBoundSocialAccount() {
        mRootView.findViewById(R.id.progress_bar_google_binding).setVisibility(View.VISIBLE);
        mRootView.findViewById(R.id.google_setting_area).setVisibility(View.GONE);

        ApiInterface apiService =
                ApiClient.getClient((AppCompatActivity) getActivity(), ApiClient.TIMEOUT_NORMAL).create(ApiInterface.class);
        Call<SocialBindingResponseModel> checkBoundSocialAccountCall = apiService.getCurrentBoundSocialAccount(GlobalData.getInstance().getChannelObj().getId(), "google");
        checkBoundSocialAccountCall.enqueue(new GoogleBindingResultCallback());
    }

    /**
     * Posts the login tokens to the server as a new binding for the current channel; the callback
     * is marked as a new account so the login manager is logged out once binding succeeds.
     */
    private void bindNewSocialAccount(GoogleLoginManager.TokenHolder holder) throws UnsupportedEncodingException {
        ApiInterface apiService = ApiClient.getClient((AppCompatActivity) getActivity(), ApiClient.TIMEOUT_NORMAL).create(ApiInterface.class);
        QCloudHashCredentialModel body = new QCloudHashCredentialModel();
        // The token JSON holds the access token, refresh token, expiry and provider; a
        // JSONException is only printed, so the body is sent with whatever keys were added.
        JSONObject tokenJsonObject = new JSONObject();
        try {
            tokenJsonObject.put("access_token", holder.accessToken);
            tokenJsonObject.put("refresh_token", holder.refreshToken);
            tokenJsonObject.put("expires_in", holder.expiry);
            tokenJsonObject.put("provider", "google");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The JSON text is encrypted, then URL-encoded as UTF-8; UTF-8 is always supported in
        // Java, so the declared UnsupportedEncodingException is not expected here.
        String urlEncodedResultData = URLEncoder.encode(QnapCloudEncryptionManager.encrypt(tokenJsonObject.toString()),
                "UTF-8");
        body.setResult(urlEncodedResultData);

        // The progress dialog is posted to the UI thread so this method can run from a login
        // callback on any thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.show();
            }
        });
        Call<SocialBindingResponseModel> bindSocialAccountCall = apiService.bindSocialAccount(GlobalData.getInstance().getChannelObj().getId(), "google", body);
        bindSocialAccountCall.enqueue(new GoogleBindingResultCallback().isNewAccount(true));
    }

    /**
     * Deletes the binding identified by the first entry of mSocialBindingResponseModel; the logout
     * button is reached only after a successful lookup has filled that model.
     */
    private void logoutGoogleAccount() {
        ApiInterface apiService = ApiClient.getClient((AppCompatActivity) getActivity(), ApiClient.TIMEOUT_NORMAL).create(ApiInterface.class);
        Call<Void> unbindSocialAccountCall = apiService.unbindSocialAccount(GlobalData.getInstance().getChannelObj().getId(), "google", mSocialBindingResponseModel.getData().get(0).getId());
        unbindSocialAccountCall.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Retrofit's Android callbacks run on the main thread, so the views are changed
                // directly here; a non-2xx reply or a network failure both show the same error
                // message.
                if (!response.isSuccessful()) {
                    showLogoutError();
                } else {
                    // On success the fragment returns to the unbound layout and asks Google to
                    // revoke access using the stored contacts refresh token, or an empty string if
                    // none is stored.
                    mSocialBindingResponseModel = null;
                    mRootView.findViewById(R.id.google_login_title_allarea).setVisibility(View.GONE);
                    mRootView.findViewById(R.id.google_login_button).setVisibility(View.VISIBLE);
                    String refreshToken = AppPreferences.getAppPreferences(getActivity()).getString("refresh_token_google_contacts", "");
                    ((SettingsActivity) getActivity()).getGoogleLoginManager().revokePermissions(null, refreshToken);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                showLogoutError();
            }
        });
    }

    private void showLogoutError() {
        CommonUtils.showMessage(mRootView, "Account Disconnection Unsuccessful! Please try again.");
    }

    /**
     * Installed on the activity's login manager in onResume; turns a finished Google login into a
     * server binding request.
     */
    private class GoogleBindingLoginListener implements GoogleLoginManager.GoogleLoginListener {

        @Override
        public void onLoginComplete(GoogleLoginManager.TokenHolder holder, GoogleSignInAccount mGoogleSignInAccount) {
            try {
                bindNewSocialAccount(holder);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onConnectionFailed() {
        }

        @Override
        public void onLoginFailed(final int code) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // For code -2 the login is started again; any other code restores the binding
                    // area and shows the status error dialog for that code.
                    if (code == -2) {
                        googleLogin();
                    } else {
                        mRootView.findViewById(R.id.progress_bar_google_binding).setVisibility(View.GONE);
                        mRootView.findViewById(R.id.google_setting_area).setVisibility(View.VISIBLE);
                        GoogleLoginManager.showGoogleSignInStatusErrorDialog(getActivity(), code);
                    }
                }
            });
        }
    }

    /**
     * Shared by the lookup and bind requests: on success it shows the first bound account,
     * otherwise it resets the screen to the unbound layout.
     */
    private class GoogleBindingResultCallback implements Callback<SocialBindingResponseModel> {

        /**
         * Set through the chained isNewAccount call; only a fresh binding logs out the local
         * Google login after the account is drawn.
         */
        boolean isNewAccount = false;

        public GoogleBindingResultCallback isNewAccount(boolean isNewAccount) {
            this.isNewAccount = isNewAccount;
            return this;
        }

        @Override
        public void onResponse(Call<SocialBindingResponseModel> call, Response<SocialBindingResponseModel> response) {
            // Both outcomes first end the loading state, since the lookup and bind calls each hid
            // the area behind the spinner or progress dialog.
            progressDialog.dismiss();
            mRootView.findViewById(R.id.progress_bar_google_binding).setVisibility(View.GONE);
            mRootView.findViewById(R.id.google_setting_area).setVisibility(View.VISIBLE);
            if (response.isSuccessful()) {
                mSocialBindingResponseModel = response.body();
                if (mSocialBindingResponseModel != null) {
                    ArrayList<SocialBindingResponseModel.GoogleBindingModel> data = mSocialBindingResponseModel.getData();
                    // Only a successful reply with at least one binding counts as bound; a failed
                    // status, empty body or empty list falls through to the unbound reset below.
                    if (data != null && !data.isEmpty()) {
                        SocialBindingResponseModel.GoogleBindingModel model = data.get(0);

                        mRootView.findViewById(R.id.google_login_title_allarea).setVisibility(View.VISIBLE);
                        mRootView.findViewById(R.id.google_login_button).setVisibility(View.GONE);
                        mGoogleUserNameTextView.setText(model.getDisplayName());
                        mGoogleMailTextView.setText(model.getEmailAddress());

                        // A non-empty avatar path is loaded from the base server URL plus "/" plus
                        // the path and cropped to a circle; otherwise a drawable is generated from
                        // the email and display name.
                        if(!TextUtils.isEmpty(mSocialBindingResponseModel.getData().get(0).getAvatar())) {
                            Glide.with(getActivity())
                                    .load(CommonUtils.getBaseServerUrl() + "/" + mSocialBindingResponseModel.getData().get(0).getAvatar())
                                    .transform(new BitmapCircularTransform(getActivity()))
                                    .into(mGoogleUserNameImageView);
                        }
                        else{
                            mGoogleUserNameImageView.setImageDrawable(CommonUtils.getGoogleDrawable(mContext, model.getEmailAddress(), model.getDisplayName(), 16));
                        }

                        if(isNewAccount){
                            ((SettingsActivity) getActivity()).getGoogleLoginManager().logout(getActivity(), null);
                        }
                        return;
                    }
                }
            }
            // Reached for every response that did not show an account, clearing the model so
            // logout cannot use a stale binding.
            mSocialBindingResponseModel = null;
            mRootView.findViewById(R.id.google_login_title_allarea).setVisibility(View.GONE);
            mRootView.findViewById(R.id.google_login_button).setVisibility(View.VISIBLE);
        }

        /**
         * A network failure shows the bind error and restores the area but leaves the bound or
         * unbound rows as they were.
         */
        @Override
        public void onFailure(Call<SocialBindingResponseModel> call, Throwable t) {
            t.printStackTrace();
            progressDialog.dismiss();
            CommonUtils.showMessage(mRootView, getString(R.string.unable_to_bind_account));
            mRootView.findViewById(R.id.progress_bar_google_binding).setVisibility(View.GONE);
            mRootView.findViewById(R.id.google_setting_area).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passed to the out-of-space warning with the limit index that was current when the check
     * started.
     */
    private class OutOfSpaceClickPositiveButtonListener implements MessageDialog.onClickPositiveButtonListener {
        int mPreviousSelection = 0;

        private OutOfSpaceClickPositiveButtonListener(int prev) {
            mPreviousSelection = prev;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }

    /**
     * Player picker over video_player_lists, preselecting the stored choice (default 3) so the
     * dialog and initVideoPlaybackPlayer agree on index order.
     */
    private View.OnClickListener videoPlayerByEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int prevSelected = AppPreferences.getAppPreferences(mContext).getInt("player", 3);

            AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
            dialog.setTitle(R.string.str_player);
            dialog.setSingleChoiceItems(R.array.video_player_lists, prevSelected, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Re-picking the current player keeps the dialog open; a new choice updates
                    // the label, stores the index under player and closes it.
                    if (prevSelected != which) {
                        setVideoPlayerByString((TextView) mRootView.findViewById(R.id.player_value), which);
                        AppPreferences.getAppPreferences(mContext).putInt("player", which);
                        dialog.dismiss();
                    }
                }
            });
            dialog.setNegativeButton(R.string.cancel, null);
            AlertDialog alertDialog = dialog.create();
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.show();
        }
    };

}
