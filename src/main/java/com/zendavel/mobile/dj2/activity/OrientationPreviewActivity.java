/*
 * Shows a preview before a live broadcast starts: the camera feed, or a wallpaper when the screen
 * is being recorded. It also tracks how the device is held. An OrientationEventListener turns
 * sensor angles into one of four pager pages and writes the matching stream width, height and
 * orientation into static fields of Broadcast2Activity. Two touch-locked ViewPagers stay on the
 * same page: the main one holds the go-live button, and the dash overlay holds the close and
 * camera-switch buttons and forwards taps to the main page. Go Live freezes the orientation, dims
 * a curtain, then posts the broadcast through Retrofit. Success launches Broadcast2Activity;
 * failure reopens the curtain and shows a toast drawn in the current orientation.
 */
package com.zendavel.mobile.dj2.activity;

import android.Manifest;
import android.animation.Animator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.apimodels.LiveBroadCastResponse;
import com.zendavel.mobile.dj2.apimodels.ResponseModel;
import com.zendavel.mobile.dj2.networking.ApiClient;
import com.zendavel.mobile.dj2.networking.ApiInterface;
import com.zendavel.mobile.dj2.utility.AppPreferences;
import com.zendavel.mobile.dj2.utility.GlobalData;
import com.zendavel.mobile.dj2.utility.Logger;
import com.zendavel.mobile.dj2.utility.UiUtils;
import com.zendavel.mobile.dj2.utility.VideoParamUtils;
import com.zendavel.mobile.dj2.view.OrientationToast;

import java.io.IOException;
import java.util.ArrayList;

import net.ossrs.yasea.SrsCameraView;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Lifecycle order matters: onCreate builds the listener and pagers, onResume starts the camera or
 * asks for overlay permission and enables the listener, and onPause undoes both.
 */
public class OrientationPreviewActivity extends AppCompatActivity
{
    /**
     * Intent extra keys written by open and read back in onCreate; the screen-recording key is a
     * literal repeated in open and initDefaults, so both must change together.
     */
    private static final String LIVE_BROADCAST_RESPONSE = "live_broadcast_response";
    private static final String LIVE_BROADCAST_PRIVACY = "live_broadcast_privacy";
    private static final String TAG = "OrientationPreviewActivity";
    // Permission request code
    private final static int QNAP_PERMISSIONS_REQUEST_CAMERA_AND_AUDIO = 2434;
    /**
     * Preference key; when true, askSystemAlertPermission no longer shows the overlay permission
     * dialog.
     */
    public static final String SKIP_OVERLAY_ACTION_DIALOG = "skip_overlay_action_dialog";
    /**
     * Enabled in onResume and openCurtain, disabled in onPause and by Go Live, so the stream
     * parameters stop changing once a broadcast request is in flight.
     */
    private OrientationEventListener mOrientationEventListener;
    /**
     * Sent as the request body in postBroadcastData; when it is null, no request is made.
     */
    private LiveBroadCastResponse mLiveBroadCastResponse;

    private View viewCurtain;
    private ProgressBar progressLoading;
    /**
     * Last device angle, 0 to 359, that was applied to the pagers; starts at 0 and is compared
     * against each new reading with a 5 degree threshold.
     */
    private int mSensorOrientation;
    private String privacyValue;
    private ViewPager mViewPager, mViewPagerDash;
    private SrsCameraView mSrsCameraView;
    /**
     * Index order is the page number the listener picks: 0 landscape, 1 portrait, 2 reverse
     * landscape, 3 reverse portrait; its length is the pager count.
     */
    private int[] pagerViews =
            {R.layout.item_orientation_pager_landscape_normal,
                    R.layout.item_orientation_pager_portrait,
                    R.layout.item_orientation_pager_landscape_reverse,
                    R.layout.item_orientation_pager_portrait_reverse
            };

    /**
     * Most recently shown error toast, kept so that a page change can cancel it.
     */
    private OrientationToast errorMessageToast;
    /**
     * Long side of the stream; both sizes are replaced in initDefaults when a supported resolution
     * list is available.
     */
    private int supportedWidth = 1920;
    private int supportedHeight = 1080;
    /**
     * Display rotation in degrees, added to each sensor angle so that the angle is measured from
     * the device's natural orientation.
     */
    private int ordinalRotation = 0;
    private boolean isScreenRecording;

    /**
     * Starts this activity; the LiveBroadCastResponse must be Serializable, because onCreate reads
     * it back with getSerializableExtra.
     */
    public static void open(Context ctx, LiveBroadCastResponse mLiveBroadCastResponse, String privacyValue, boolean isScreenRecording)
    {
        Intent thisIntent = new Intent(ctx, OrientationPreviewActivity.class);
        thisIntent.putExtra(LIVE_BROADCAST_RESPONSE, mLiveBroadCastResponse);
        thisIntent.putExtra(LIVE_BROADCAST_PRIVACY, privacyValue);
        thisIntent.putExtra("is_screen_recording", isScreenRecording);
        ctx.startActivity(thisIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_go_live);
        mLiveBroadCastResponse = (LiveBroadCastResponse) getIntent().getSerializableExtra(LIVE_BROADCAST_RESPONSE);
        privacyValue = getIntent().getStringExtra(LIVE_BROADCAST_PRIVACY);

        mSrsCameraView = (SrsCameraView) findViewById(R.id.camera_view);
        // Runs before initDefaults, so the resolution passed here is the initial field value of
        // 1920x1080, not the one picked from preferences.
        mSrsCameraView.setPreviewOrientation(Configuration.ORIENTATION_PORTRAIT);
        mSrsCameraView.setPreviewResolution(supportedWidth, supportedHeight);

        initDefaults();

        // The listener uses mViewPager and mViewPagerDash, which are assigned further down; it is
        // only enabled in onResume, after onCreate has set both.
        mOrientationEventListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL)
        {
            @Override
            public void onOrientationChanged(int orientation)
            {
                // The sensor reports ORIENTATION_UNKNOWN when the device lies flat; that reading
                // is ignored, so the last page and stream settings stay.
                if (orientation != ORIENTATION_UNKNOWN)
                {
                    int actualOrientation = getActualDeviceOrientation(orientation);
                    // Angles from 0 to 45 keep this portrait default. The portrait case puts the
                    // short side into width, for example 1080x1920.
                    int mOrientationPagerCurrentItem = 1;

                    Broadcast2Activity.STREAM_RESOLUTION_WIDTH = supportedHeight;
                    Broadcast2Activity.STREAM_RESOLUTION_HEIGHT = supportedWidth;
                    Broadcast2Activity.STREAM_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

                    // The thresholds cascade, with each later match overwriting the earlier ones.
                    // For example, 200 passes 45 and 135 but not 225, so it ends on page 3,
                    // reverse portrait. The bands are 46–135 for page 2, 136–225 for page 3,
                    // 226–315 for page 0, and 316–359 for page 1.
                    if (actualOrientation > 45)
                    {//Reverse Landscape
                        mOrientationPagerCurrentItem = 2;
                        Broadcast2Activity.STREAM_RESOLUTION_WIDTH = supportedWidth;
                        Broadcast2Activity.STREAM_RESOLUTION_HEIGHT = supportedHeight;
                        Broadcast2Activity.STREAM_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    }
                    if (actualOrientation > 135)
                    {//Reverse Portrait
                        Broadcast2Activity.STREAM_RESOLUTION_WIDTH = supportedHeight;
                        Broadcast2Activity.STREAM_RESOLUTION_HEIGHT = supportedWidth;
                        Broadcast2Activity.STREAM_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                        mOrientationPagerCurrentItem = 3;
                    }
                    if (actualOrientation > 225)
                    {//Landscape
                        Broadcast2Activity.STREAM_RESOLUTION_WIDTH = supportedWidth;
                        Broadcast2Activity.STREAM_RESOLUTION_HEIGHT = supportedHeight;
                        Broadcast2Activity.STREAM_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                        mOrientationPagerCurrentItem = 0;
                    }
                    if (actualOrientation > 315)
                    {//Portrait
                        Broadcast2Activity.STREAM_RESOLUTION_WIDTH = supportedHeight;
                        Broadcast2Activity.STREAM_RESOLUTION_HEIGHT = supportedWidth;
                        Broadcast2Activity.STREAM_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                        mOrientationPagerCurrentItem = 1;
                    }

                    // Small jitter is ignored: a reading of 92 after 90 changes nothing. The wrap
                    // is not treated specially, so 358 after 2 differs by 356 and is applied.
                    if (Math.abs(mSensorOrientation - actualOrientation) > 5)
                    {
                        // The toast is cancelled only when the page actually changes, so a stale
                        // message doesn't stay in the wrong orientation.
                        if (errorMessageToast != null && mOrientationPagerCurrentItem != mViewPager.getCurrentItem())
                        {
                            errorMessageToast.cancel();
                        }

                        mSensorOrientation = actualOrientation;
                        // Smooth scrolling is turned off only for a jump between pages 0 and 3, so
                        // the pager snaps across instead of animating through portrait and reverse
                        // landscape; the dash pager follows the same rule to stay aligned.
                        mViewPager.setCurrentItem(mOrientationPagerCurrentItem, !(mViewPager.getCurrentItem() == 0 && mOrientationPagerCurrentItem == 3) && !(mViewPager.getCurrentItem() == 3 && mOrientationPagerCurrentItem == 0));
                        mViewPagerDash.setCurrentItem(mOrientationPagerCurrentItem, !(mViewPagerDash.getCurrentItem() == 0 && mOrientationPagerCurrentItem == 3) && !(mViewPagerDash.getCurrentItem() == 3 && mOrientationPagerCurrentItem == 0));
                    }
                }
            }
        };

        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        // Returning true consumes every touch, so the user can't swipe pages; only the orientation
        // listener moves them.
        mViewPager.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                return true;
            }
        });
        // The main pager shows the full pages with Go Live, the dash pager shows the button-only
        // pages, and both start on portrait page 1 to match the default stream settings.
        mViewPager.setAdapter(new OrientationChangePagerAdapter(this, false));
        mViewPager.setPageTransformer(false, new RotateFadePageTransformer());
        mViewPager.setCurrentItem(1, true);

        mViewPagerDash = (ViewPager) findViewById(R.id.view_pager_dash);
        mViewPagerDash.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                return true;
            }
        });
        mViewPagerDash.setAdapter(new OrientationChangePagerAdapter(this, true));
        mViewPagerDash.setPageTransformer(false, new RotateFadePageTransformer());
        mViewPagerDash.setCurrentItem(1, true);

        viewCurtain = findViewById(R.id.view_curtain);
        progressLoading = (ProgressBar) findViewById(R.id.progress_go_live);

    }

    /**
     * Reads the screen-recording flag and the preferred resolution, then records the display
     * rotation and sets the portrait stream defaults.
     */
    private void initDefaults()
    {
        isScreenRecording = getIntent().getBooleanExtra("is_screen_recording", false);
        if(isScreenRecording){
            findViewById(R.id.rlt_lyt_wallpaper).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.rlt_lyt_wallpaper).setVisibility(View.GONE);
        }

        // Stored index into the supported resolution list; it must be within that list's size, or
        // get throws IndexOutOfBoundsException.
        int which = AppPreferences.getAppPreferences(this).getInt("video_res_for_mobile", 0);

        // Each entry is read as {width, height}; on an empty list, the 1920x1080 field defaults
        // stay.
        ArrayList<Integer[]> supportedResolutions = VideoParamUtils.fetchSupportedResolutions();
        if (!supportedResolutions.isEmpty())
        {
            supportedWidth = supportedResolutions.get(which)[0];
            supportedHeight = supportedResolutions.get(which)[1];
        }

        // Maps the Surface rotation constants to degrees; any other value leaves ordinalRotation
        // at 0.
        switch (getWindowManager().getDefaultDisplay().getRotation())
        {
            case Surface.ROTATION_0:
                ordinalRotation = 0;
                break;
            case Surface.ROTATION_90:
                ordinalRotation = 90;
                break;
            case Surface.ROTATION_180:
                ordinalRotation = 180;
                break;
            case Surface.ROTATION_270:
                ordinalRotation = 270;
                break;
        }

        // default values
        Broadcast2Activity.STREAM_RESOLUTION_WIDTH = supportedHeight;
        // Same portrait settings the listener starts from; they hold until the first known sensor
        // reading.
        Broadcast2Activity.STREAM_RESOLUTION_HEIGHT = supportedWidth;
        Broadcast2Activity.STREAM_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }


    /**
     * Adds the display rotation and wraps once. For example, 300 + 90 = 390 becomes 30. Sensor
     * angles are below 360 and the rotation is at most 270, so one subtraction always brings the
     * sum below 360.
     */
    private int getActualDeviceOrientation(int givenOrientation)
    {
        int actualDeviceOrientation = givenOrientation + ordinalRotation;

        if (actualDeviceOrientation >= 360)
            actualDeviceOrientation -= 360;

        return actualDeviceOrientation;
    }

    /**
     * Runs when the half-curtain animation ends. It posts the broadcast asynchronously, and the
     * callback then either hands off to Broadcast2Activity or restores the preview.
     */
    private void postBroadcastData()
    {
        if (mLiveBroadCastResponse != null)
        {
            try
            {
                ApiInterface apiService = ApiClient.getClient(this, ApiClient.TIMEOUT_NORMAL).create(ApiInterface.class);
                // The channel id comes from GlobalData, so a channel object must already be set
                // there.
                final Call<ResponseModel<LiveBroadCastResponse>> call = apiService.postLiveBroadcast(GlobalData.getInstance().getChannelObj().getId(), mLiveBroadCastResponse);

                call.enqueue(new retrofit2.Callback<ResponseModel<LiveBroadCastResponse>>()
                {
                    @Override
                    public void onResponse(Call<ResponseModel<LiveBroadCastResponse>> call, final Response<ResponseModel<LiveBroadCastResponse>> response)
                    {
                        if (OrientationPreviewActivity.this != null)
                        {
                            // The spinner is hidden on every response; onBackPressed checks its
                            // visibility, so back navigation works again from here.
                            progressLoading.setVisibility(View.INVISIBLE);
                            if (response.isSuccessful())
                            {
                                // The curtain fades fully opaque in 500 ms; the 1000 ms delay lets
                                // it finish before the next activity is launched over it.
                                closeCurtain();
                                new Handler().postDelayed(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        // Notifies local receivers of FINISH_SETTINGS
                                        // asynchronously; the close button sends the same action
                                        // synchronously.
                                        LocalBroadcastManager.getInstance(OrientationPreviewActivity.this).sendBroadcast(new Intent("FINISH_SETTINGS"));
                                        // The server's copy of the broadcast supplies the id and
                                        // the record flag passed on to Broadcast2Activity.
                                        int liveBroadcastID = response.body().getData().getId();
                                        boolean isSave = response.body().getData().isRecord();
                                        Broadcast2Activity.startBroadcast(OrientationPreviewActivity.this, GlobalData.getInstance().getSid(),
                                                1, mLiveBroadCastResponse.getTitle(),
                                                privacyValue, liveBroadcastID, isSave, isScreenRecording);

                                        // Zero animations make the hand-off happen under the
                                        // opaque curtain without a visible transition.
                                        overridePendingTransition(0, 0);
                                        finish();
                                    }
                                }, 1000);
                            }
                            else
                            {
                                // openCurtain also re-enables the orientation listener, so the
                                // user can rotate again before retrying.
                                openCurtain();
                                switch (response.code())
                                {
                                    case 400:// Bad Request
                                        int responseCode = 0;
                                        try
                                        {
                                            // Reads error.code from the JSON error body; if the
                                            // body can't be read or parsed, responseCode stays 0
                                            // and the generic failure message is shown.
                                            responseCode = new JSONObject(response.errorBody().string()).getJSONObject("error").getInt("code");
                                        }
                                        catch (JSONException | IOException e)
                                        {
                                            e.printStackTrace();
                                        }
                                        Logger.debug(TAG, "Response code : " + responseCode);
                                        // This one server code selects the interrupt message; any
                                        // other 400 code gets the generic start-failure text.
                                        if (responseCode == 4000002)
                                        {
                                            // The toast is given the current STREAM_ORIENTATION so
                                            // its text is laid out for how the device is held.
                                            errorMessageToast = OrientationToast.makeText(OrientationPreviewActivity.this, getString(R.string.str_live_on_interrupt_msg), Broadcast2Activity.STREAM_ORIENTATION, 80, 0);
                                        }
                                        else
                                        {
                                            errorMessageToast = OrientationToast.makeText(OrientationPreviewActivity.this, getString(R.string.err_msg_broadcast_start_fail), Broadcast2Activity.STREAM_ORIENTATION, 80, 0);
                                        }
                                        errorMessageToast.show();
                                        break;
                                    // Every other non-success status shows the generic
                                    // start-failure text.
                                    default:
                                        errorMessageToast = OrientationToast.makeText(OrientationPreviewActivity.this, getString(R.string.err_msg_broadcast_start_fail), Broadcast2Activity.STREAM_ORIENTATION, 80, 0);
                                        errorMessageToast.show();
                                        break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseModel<LiveBroadCastResponse>> call, Throwable t)
                    {
                        if (OrientationPreviewActivity.this != null)
                        {
                            progressLoading.setVisibility(View.INVISIBLE);
                            openCurtain();
                            // IOException means the request never got a response, so the
                            // no-connection message is shown; any other throwable gets the generic
                            // text.
                            if (t instanceof IOException)
                            {
                                errorMessageToast = OrientationToast.makeText(OrientationPreviewActivity.this, getString(R.string.alert_no_internet_connection), Broadcast2Activity.STREAM_ORIENTATION, 80, 0);
                                errorMessageToast.show();
                            }
                            else
                            {
                                errorMessageToast = OrientationToast.makeText(OrientationPreviewActivity.this, getString(R.string.err_msg_broadcast_start_fail), Broadcast2Activity.STREAM_ORIENTATION, 80, 0);
                                errorMessageToast.show();
                            }
                        }
                    }
                });

            }
            catch (Exception ex)
            {
                // Exceptions thrown while building or enqueueing the call reopen the curtain; no
                // toast is shown.
                openCurtain();
                ex.printStackTrace();
            }
        }
    }

    /**
     * True only when camera, record-audio and modify-audio-settings permissions are all granted.
     */
    private boolean checkCameraPermission()
    {
        return ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.MODIFY_AUDIO_SETTINGS) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestCameraPermission()
    {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS},
                QNAP_PERMISSIONS_REQUEST_CAMERA_AND_AUDIO);
    }

    /**
     * Only the first result, the camera permission, decides whether the camera starts here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode)
        {
            case QNAP_PERMISSIONS_REQUEST_CAMERA_AND_AUDIO:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    mSrsCameraView.startCamera();
                }
                else
                {
                    Toast.makeText(this, R.string.unable_to_access_camera, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (!isScreenRecording)
        {
            // When a permission is missing, the method returns before the orientation listener is
            // enabled; it is enabled on a later onResume that finds all permissions granted.
            if (!checkCameraPermission())
            {
                requestCameraPermission();
                return;
            }
            else
            {
                mSrsCameraView.startCamera();
            }
        }
        // In screen-recording mode there is no camera to start; the overlay permission dialog may
        // be shown instead.
        if (isScreenRecording){
            askSystemAlertPermission();
        }
        mOrientationEventListener.enable();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if (!isScreenRecording)
        {
            // The camera is stopped only in camera mode, matching where onResume starts it.
            mSrsCameraView.stopCamera();
        }
        mOrientationEventListener.disable();
    }

    /**
     * Setting the listener to null matters: ViewPropertyAnimator keeps its listener across
     * animations, so the half-curtain listener would otherwise call postBroadcastData again when
     * this fade ends.
     */
    private void closeCurtain()
    {
        viewCurtain.animate().alpha(1.0f).setDuration(500).setListener(null);
    }

    private void closeHalfCurtain()
    {
        // Dims to half opacity over 1.5 s, and the network request starts only in onAnimationEnd,
        // after the dimming finishes.
        viewCurtain.animate().alpha(0.5f).setDuration(1500).setListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {

            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                postBroadcastData();
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {

            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {

            }
        });
    }

    private void openCurtain()
    {
        mOrientationEventListener.enable();
        // Fades the curtain fully transparent over 1.5 s; the null listener keeps this fade from
        // triggering postBroadcastData.
        viewCurtain.animate().alpha(0.0f).setDuration(1500).setListener(null);
    }


    private View.OnClickListener mCloseButtonClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // sendBroadcastSync delivers to local receivers before this activity finishes.
            LocalBroadcastManager.getInstance(OrientationPreviewActivity.this).sendBroadcastSync(new Intent("FINISH_SETTINGS"));
            finish();
        }
    };

    private View.OnClickListener mCameraSwitchButtonClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (Camera.getNumberOfCameras() > 0)
            {
                mSrsCameraView.stopCamera();
                // Cycles through camera ids. For example, with two cameras, id 1 becomes (1 + 1) %
                // 2 = 0. The camera is stopped before the id changes and restarted with portrait
                // preview orientation.
                int cameraId = (mSrsCameraView.getCameraId() + 1) % Camera.getNumberOfCameras();
                mSrsCameraView.setCameraId(cameraId);
                mSrsCameraView.setPreviewOrientation(Configuration.ORIENTATION_PORTRAIT);
                mSrsCameraView.startCamera();
            }
        }
    };

    private View.OnClickListener mGoLiveButtonClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // The visible spinner blocks the back button, and the disabled listener freezes the
            // stream width, height and orientation chosen so far.
            progressLoading.setVisibility(View.VISIBLE);
            mOrientationEventListener.disable();
            closeHalfCurtain();
        }
    };

    @Override
    public void onBackPressed()
    {
        // Back is ignored while the broadcast request is pending.
        if (progressLoading.getVisibility() != View.VISIBLE)
        {
            super.onBackPressed();
        }
    }

    /**
     * Builds the four orientation pages; one instance serves the main pager and one the
     * button-only dash pager.
     */
    class OrientationChangePagerAdapter extends PagerAdapter
    {
        private Context mContext;
        private boolean containsOnlyButtons;

        public OrientationChangePagerAdapter(Context context, boolean hasButtonsOnly)
        {
            mContext = context;
            containsOnlyButtons = hasButtonsOnly;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position)
        {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // Inflated with attachToRoot false, and the view is added to the collection explicitly
            // below.
            ViewGroup layout = (ViewGroup) inflater.inflate(pagerViews[position], collection, false);

            View imgOrientation = layout.findViewById(R.id.img_orientation);
            View txtOrientation = layout.findViewById(R.id.txt_orientation);
            View txtOrientationAlert = layout.findViewById(R.id.txt_orientation_alert);

            View btnGoLive = layout.findViewById(R.id.btn_go_live);

            View btnSwitchCamera = layout.findViewById(R.id.ibtn_switch_camera);
            View closeButton = layout.findViewById(R.id.ibtn_close);

            // Button-only pages hide the orientation hint and Go Live, leaving close and, when
            // allowed, camera switch.
            if (containsOnlyButtons)
            {
                imgOrientation.setVisibility(View.INVISIBLE);
                txtOrientation.setVisibility(View.INVISIBLE);
                txtOrientationAlert.setVisibility(View.INVISIBLE);

                btnGoLive.setVisibility(View.INVISIBLE);

                // Camera switch is shown only with more than one camera, and it is hidden in
                // screen-recording mode regardless.
                btnSwitchCamera.setVisibility(Camera.getNumberOfCameras() > 1 ? View.VISIBLE : View.INVISIBLE);
                if (!isScreenRecording)
                {
                    btnSwitchCamera.setOnClickListener(mCameraSwitchButtonClickListener);
                }
                else
                {
                    btnSwitchCamera.setVisibility(View.INVISIBLE);
                }
                closeButton.setOnClickListener(mCloseButtonClickListener);
                // Forward touches on the button overlay to the matching page of the main pager
                layout.setOnTouchListener(new View.OnTouchListener()
                {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent)
                    {
                        float xPos = motionEvent.getX();
                        float yPos = motionEvent.getY();

                        // Maps overlay coordinates into the main pager by half the size
                        // difference, which lines up when the dash pager is centered. For example,
                        // widths of 1081 and 1000 give (81) / 2 = 40 with integer division.
                        float yShift = (mViewPager.getHeight() - mViewPagerDash.getHeight()) / 2;
                        float xShift = (mViewPager.getWidth() - mViewPagerDash.getWidth()) / 2;

                        MotionEvent newEventDown = MotionEvent.obtain(motionEvent.getDownTime(), motionEvent.getEventTime(), motionEvent.getAction(), xPos + xShift, yPos + yShift, motionEvent.getMetaState());
                        MotionEvent newEventUp = MotionEvent.obtain(motionEvent.getDownTime(), motionEvent.getEventTime(), MotionEvent.ACTION_UP, xPos + xShift, yPos + yShift, motionEvent.getMetaState());

                        // Finds the main page by the position tag set below and sends it a down
                        // event then a synthetic up, so a touch on the overlay acts as a tap on
                        // the main page; returning false leaves the overlay's own handling in
                        // place.
                        mViewPager.findViewWithTag(mViewPager.getCurrentItem()).dispatchTouchEvent(newEventDown);
                        mViewPager.findViewWithTag(mViewPager.getCurrentItem()).dispatchTouchEvent(newEventUp);

                        return false;
                    }
                });

            }
            else
            {
                btnGoLive.setOnClickListener(mGoLiveButtonClickListener);
                btnSwitchCamera.setVisibility(View.INVISIBLE);
                closeButton.setVisibility(View.INVISIBLE);
                // Main pages are tagged with their position so that the overlay's forwarding can
                // find the current page with findViewWithTag.
                layout.setTag(position);
            }
            collection.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view)
        {
            collection.removeView((View) view);
        }

        @Override
        public int getCount()
        {
            return pagerViews.length;
        }

        /**
         * instantiateItem returns the page view itself, so identity comparison identifies it.
         */
        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            return view == object;
        }
    }

    /**
     * Turns a page change into rotation and crossfade instead of sliding.
     */
    public class RotateFadePageTransformer implements ViewPager.PageTransformer
    {
        @Override
        public void transformPage(@NonNull View view, float position)
        {
            // Pages at rest or off-screen are placed normally, at full opacity and without
            // rotation.
            if (position <= -1 || position >= 1)
            {
                view.setTranslationX(view.getWidth() * position);
                view.setRotation(0);
                view.setAlpha(1);
            }
            else if (position == 0)
            {
                view.setTranslationX(view.getWidth() * position);
                view.setRotation(0);
                view.setAlpha(1);
            }
            else
            {
                // During a change, the translation cancels the pager's own offset so both pages
                // stay centered. At position 0.25, the page is rotated 22.5 degrees with alpha
                // 0.25, and alpha reaches 0 at position 0.5.
                view.setTranslationX(view.getWidth() * -position);
                view.setRotation(90 * position);
                view.setAlpha(0.5f - Math.abs(position));
            }
        }
    }

    /**
     * Only on API 23 and later, and only when the user hasn't ticked "don't ask again" and overlay
     * permission is missing. The checkbox state is saved whether the user allows, refuses or
     * cancels.
     */
    public void askSystemAlertPermission()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            boolean isSkipDialog = AppPreferences.getAppPreferences(OrientationPreviewActivity.this).getBoolean(SKIP_OVERLAY_ACTION_DIALOG, false);

            if (!isSkipDialog && !UiUtils.canDrawOverlays(this))
            {

                final AppCompatCheckBox input = new AppCompatCheckBox(this);
                AlertDialog mAlertDialog = new AlertDialog.Builder(this)
                        .setMessage(R.string.dj2_floating_icon_permission_message)
                        .setCancelable(false)
                        .setPositiveButton(R.string.allow, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                AppPreferences.getAppPreferences(OrientationPreviewActivity.this).putBoolean(SKIP_OVERLAY_ACTION_DIALOG, input.isChecked());
                                // Opens the system overlay permission screen for this package; the
                                // result is checked again on the next onResume.
                                Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                                startActivity(myIntent);
                            }
                        })
                        .setNegativeButton(R.string.do_not_allow, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                AppPreferences.getAppPreferences(OrientationPreviewActivity.this).putBoolean(SKIP_OVERLAY_ACTION_DIALOG, input.isChecked());
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener()
                        {
                            @Override
                            public void onCancel(DialogInterface dialog)
                            {
                                AppPreferences.getAppPreferences(OrientationPreviewActivity.this).putBoolean(SKIP_OVERLAY_ACTION_DIALOG, input.isChecked());
                            }
                        })
                        .setTitle(R.string.dj2_floating_icon_permission_dialog_title)
                        .create();


                // The checkbox is configured and wrapped in a margined layout after the dialog is
                // created; setView is called before show, so it appears in the dialog.
                input.setText(R.string.dialog_dont_ask_again);
                LinearLayout lnLyt = new LinearLayout(this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins((int) getResources().getDimension(R.dimen.dialog_element_margin_start),
                        (int) getResources().getDimension(R.dimen.dialog_margin_default),
                        (int) getResources().getDimension(R.dimen.dialog_margin_default),
                        (int) getResources().getDimension(R.dimen.dialog_margin_default));
                input.setLayoutParams(lp);
                lnLyt.addView(input);
                mAlertDialog.setView(lnLyt);
                mAlertDialog.show();
            }
        }
    }
}
