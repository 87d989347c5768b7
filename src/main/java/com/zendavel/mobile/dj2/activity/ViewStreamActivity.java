/*
 * Plays a channel's live stream and keeps it open while the screen is in the foreground. It runs a
 * chain of async API calls on the UI handler: a channel state check leads to a request for the
 * stream configurations, that leads to opening one stream, and then a keep-alive request repeats.
 * The flags isActivityInForeground, broadcastStarted and keepAliveCalled decide what gets
 * scheduled next. onPause cancels any pending runnables and releases the wake lock, and onResume
 * restarts either keep-alive or state polling. It also registers with the app's socket observer to
 * close on a broadcast-end event. Views for fullscreen, chat, sharing and online viewers are wired
 * in initUI.
 */
package com.zendavel.mobile.dj2.activity;

import android.animation.Animator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.adapters.OnlineUsersListAdapter;
import com.zendavel.mobile.dj2.apimodels.LiveBroadCastResponse;
import com.zendavel.mobile.dj2.apimodels.StreamKey;
import com.zendavel.mobile.dj2.base.AbstractActionBarActivity;
import com.zendavel.mobile.dj2.fragment.ChattingFragment;
import com.zendavel.mobile.dj2.model.BroadcastSocket;
import com.zendavel.mobile.dj2.model.OnlineUserModel;
import com.zendavel.mobile.dj2.model.StreamConfigurationModel;
import com.zendavel.mobile.dj2.networking.AbstractApiModel;
import com.zendavel.mobile.dj2.networking.ApiCallAsyncTask;
import com.zendavel.mobile.dj2.networking.ApiCallAsyncTaskDelegate;
import com.zendavel.mobile.dj2.networking.ApiCallAsyncTaskForStream;
import com.zendavel.mobile.dj2.networking.ApiModelForRequest;
import com.zendavel.mobile.dj2.networking.ApiResponseModel;
import com.zendavel.mobile.dj2.observer.Observer;
import com.zendavel.mobile.dj2.utility.GlobalData;
import com.zendavel.mobile.dj2.view.ChatEdittext;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the surface callback for the player view and as a socket observer; every callback and
 * delegate in this class shares the fields below, so each one must check isActivityInForeground
 * before scheduling more work.
 */
public class ViewStreamActivity extends AbstractActionBarActivity implements SurfaceHolder.Callback, Observer {

    private static final String CLASS_LABEL = "ViewStreamActivity";

    /**
     * Wait between keep-alive requests: 50000 ms, or 50 seconds, counted from each successful
     * response, not from a fixed clock.
     */
    private static final long STREAM_KEEP_ALIVE_DELAY = 50000; // milliseconds
    /**
     * Delay before the next channel state check is run: 3000 ms.
     */
    private static final long CHANNEL_STATE_CHECK_TIME = 3000; // milliseconds
    private static final int VideoSizeChanged = -1;
    /**
     * Static, so it is shared by every instance; the local streamId in
     * AvailableConfigsApiCallDelegate and the parameter of openStream shadow it.
     */
    public static int streamId;
    // NAS Id of which the channel belongs to
    private String nasSid;
    private int channelID;
    /**
     * Sent with the open-stream and keep-alive requests.
     */
    private int clientId;
    private Handler uiThreadHandler;
    private KeepStreamRunnable mKeepStreamRunnable;
    private ChannelStateCheckRunnable mChannelStateCheckRunnable;
    private final String TAG = getClass().getSimpleName();
    private String streamLink = "";
    /**
     * True while a KeepStreamRunnable is posted and has not yet run; see
     * scheduleStreamKeepAliveCall.
     */
    private boolean keepAliveCalled;
    /**
     * Starts true, so the first onResume right after onCreate does not count as a resume from
     * pause and schedules nothing.
     */
    private boolean isActivityInForeground = true;
    /**
     * Zero-based index into streamConfigurations, while stream ids sent to the server are
     * one-based, so id = mCurrentRes + 1.
     */
    private int mCurrentRes = 0;
    private AlertDialog selectResolutionDialog;
    private boolean broadcastStarted = false;
    private ProgressBar progressLoading;
    private ArrayList<StreamConfigurationModel> streamConfigurations;
    /**
     * Static and set by the four-argument viewStream before the activity starts, so it keeps the
     * value of the most recent launch through that overload.
     */
    private static boolean sFromNotification = false;
    private SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    private int mVideoWidth;
    private int mVideoHeight;
    private boolean playerNeedsPrepare;
    private Button changeResolution;
    private PowerManager.WakeLock mWakeLock;
    private ImageButton ibtnFullScreenToggle, ibtnChat, ibtnShare;
    /**
     * Highest viewer count seen so far; it only grows.
     */
    private int totalOnlineUsers = 0;
    private TextView txtPeopleOnline;
    private HorizontalScrollView hsvOnlineUsers;
    private ArrayList<OnlineUserModel> onlineUsers;
    private String formatStreamKey = "%s://%s:%s%s";
    private GlobalData globalDataObj = null;
    private ChatEdittext etChat;
    private ChattingFragment chattingFragment;
    private ImageView imgChatIcon;
    private LiveBroadCastResponse liveBroadCastResponse;

    /**
     * Same as the four-argument form with fromNotification set to false.
     */
    public static void viewStream(Context ctx, String nasSid, int channelId) {
        viewStream(ctx, nasSid, channelId, false);
    }

    /**
     * Passes nas_sid, channel_id and from_notification as extras, which onCreate reads back.
     */
    public static void viewStream(Context ctx, String nasSid, int channelId, boolean fromNotification) {
        sFromNotification = fromNotification;
        Intent intent = new Intent(ctx, ViewStreamActivity.class);
        intent.putExtra("nas_sid", nasSid);
        intent.putExtra("channel_id", channelId);
        intent.putExtra("from_notification", fromNotification);
        ctx.startActivity(intent);
    }

    /**
     * Sends only the serialized broadcast, so onCreate finds no channel_id and falls back to
     * channel 1, and nasSid is null.
     */
    public static void viewStream(Context ctx, LiveBroadCastResponse liveBroadCastResponse) {
        Intent intent = new Intent(ctx, ViewStreamActivity.class);
        intent.putExtra("obj_live_broadcast", liveBroadCastResponse);
        ctx.startActivity(intent);
    }

    /**
     * Order matters here: the handler and runnables must exist before anything can schedule. The
     * wake lock taken here is released in onPause and taken again in onResume. The chat fragment
     * gets a stream id only when the launch carried a LiveBroadCastResponse.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watcher);
        getIntentData();
        initUI();
        uiThreadHandler = new Handler();
        mKeepStreamRunnable = new KeepStreamRunnable();
        globalDataObj = (GlobalData) getApplication();
        globalDataObj.getSocketObserver().registerObserver(this);

        mChannelStateCheckRunnable = new ChannelStateCheckRunnable();

        // A missing channel_id extra gives channel 1.
        channelID = getIntent().getIntExtra("channel_id", 1);
        nasSid = getIntent().getStringExtra("nas_sid");

        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on and bright while the stream is watched.
        mWakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, CLASS_LABEL);
        mWakeLock.acquire();

        fetchBroadcastStreamKey();

        chattingFragment = ChattingFragment.getInstance();
        // getInstance may return null, in which case chat is not started.
        if (chattingFragment != null) {
            if(liveBroadCastResponse != null) {
                chattingFragment.setStreamId(liveBroadCastResponse.getId());
            }

            chattingFragment.startChatRoom();
        }
    }

    /**
     * Reads the serialized broadcast only when the intent has that extra, and otherwise leaves
     * liveBroadCastResponse null.
     */
    private void getIntentData() {
        if (getIntent() != null && getIntent().hasExtra("obj_live_broadcast")) {
            liveBroadCastResponse = (LiveBroadCastResponse) getIntent().getSerializableExtra("obj_live_broadcast");
        }
    }
    /**
     * Rebuilds the viewer strip from onlineUsers: one square default avatar per user, each sized
     * to the strip's current height, with 10 px side margins. Any avatar opens the viewer list
     * dialog. Before layout the height is 0, so the icons would get no size.
     */
    private void addDataTOHSV() {
        // A HorizontalScrollView takes only one direct child, so the old wrapper must go before a
        // new one is added; the avatars sit in a single horizontal LinearLayout.
        hsvOnlineUsers.removeAllViews();
        LinearLayout topLinearLayout = new LinearLayout(this);
        topLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

        for (int i = 0; i < onlineUsers.size(); i++) {
            ImageView imgOnlineUsers = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    hsvOnlineUsers.getHeight(), hsvOnlineUsers.getHeight()
            );
            params.setMargins(10, 0, 10, 0);
            imgOnlineUsers.setScaleType(ImageView.ScaleType.FIT_XY);
            imgOnlineUsers.setLayoutParams(params);

            imgOnlineUsers.setImageResource(R.drawable.ic_broadcast_default_viewer);
            imgOnlineUsers.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOnlineUsersDialog();
                }
            });

            topLinearLayout.addView(imgOnlineUsers);
        }
        hsvOnlineUsers.addView(topLinearLayout);
    }

    /**
     * Also assigns rltLytTop, which both fullscreen listeners animate, so this must run before any
     * toggle click.
     */
    @Override
    public void initUI() {
        mSurfaceView = (SurfaceView) findViewById(R.id.player_surface);
        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.addCallback(this);
        findViewById(R.id.linearLayout_send).setVisibility(View.VISIBLE);
        progressLoading = (ProgressBar) findViewById(R.id.progress_broadcasting);

        ibtnFullScreenToggle = (ImageButton) findViewById(R.id.ibtn_fullscreen_toggle);
        ibtnFullScreenToggle.setOnClickListener(new OnFullOnButtonClickedListener());

        rltLytTop = (RelativeLayout) findViewById(R.id.rl_user_share);

        ibtnShare = (ImageButton) findViewById(R.id.ibtn_share);
        ibtnShare.setOnClickListener(new OnShareButtonClickListener());

        hsvOnlineUsers = (HorizontalScrollView) findViewById(R.id.hsv_online_users);
        // 150 px fade at the strip's scrolling edges.
        hsvOnlineUsers.setFadingEdgeLength(150);

        txtPeopleOnline = (TextView) findViewById(R.id.txt_people_online);

        ibtnChat = (ImageButton) findViewById(R.id.ibtn_chat);
        ibtnChat.setOnClickListener(new OnChatButtonClickListener());

        imgChatIcon = (ImageView) findViewById(R.id.img_user_icon);
        etChat = (ChatEdittext) findViewById(R.id.et_chat);
        etChat.setKeyboardListener(new ChatEdittextKeyboardListener());
    }
    /**
     * resumedFromPause is true only after onPause cleared the foreground flag. Then it restarts
     * keep-alive if a stream is open, or state polling if not, since onPause removed both
     * runnables.
     */
    @Override
    protected void onResume() {
        super.onResume();
        boolean resumedFromPause = !isActivityInForeground;
        isActivityInForeground = true;
        if (resumedFromPause) {
            if (broadcastStarted) {
                scheduleStreamKeepAliveCall();
            } else {
                scheduleChannelStateCheck();
            }
        }
        // onPause releases the lock and sets it to null, so a null here means it has to be taken
        // again.
        if (mWakeLock == null) {
            mWakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, CLASS_LABEL);
            mWakeLock.acquire();
        }
    }

    /**
     * Clearing keepAliveCalled together with removing the runnable lets the next
     * scheduleStreamKeepAliveCall post again. Otherwise the flag would stay true with nothing
     * queued, and keep-alive could not restart.
     */
    @Override
    protected void onPause() {
        super.onPause();
        keepAliveCalled = false;
        isActivityInForeground = false;
        uiThreadHandler.removeCallbacks(mKeepStreamRunnable);
        uiThreadHandler.removeCallbacks(mChannelStateCheckRunnable);

        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters so the socket observer stops calling update on this finished activity.
        super.onDestroy();
        globalDataObj.getSocketObserver().removeObserver(this);
    }

    /**
     * Fits the video into the window while keeping its aspect ratio. For example, 1280x720 video
     * (AR 1.778) on a 1080x1920 portrait screen (AR 0.5625) keeps w = 1080 and sets h = 1080 /
     * 1.778 = 607. For 640x480 video (AR 1.333) on 1920x1080 landscape (AR 1.778), h stays 1080
     * and w = 1080 * 1.333 = 1440.
     */
    private void setSize(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;

        // A product of 1 or less, which includes any zero side, stops here before the aspect-ratio
        // division.
        if (mVideoWidth * mVideoHeight <= 1) {
            return;
        }
        int w = getWindow().getDecorView().getWidth();
        int h = getWindow().getDecorView().getHeight();

        boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // The decor view can report sizes from before a rotation, so width and height are swapped
        // when they disagree with the current orientation.
        if ((w > h && isPortrait) || (w < h && !isPortrait)) {
            int i = w;
            w = h;
            h = i;
        }

        float videoAR = (float) mVideoWidth / (float) mVideoHeight;
        float screenAR = (float) w / (float) h;
        if (screenAR < videoAR) {
            h = (int) (w / videoAR);
        } else {
            w = (int) (h * videoAR);
        }

        if (mSurfaceView != null && mSurfaceHolder != null) {
            // set surface size
            mSurfaceHolder.setFixedSize(mVideoWidth, mVideoHeight);

            // set surface view size
            ViewGroup.LayoutParams lp = mSurfaceView.getLayoutParams();
            lp.width = w;
            lp.height = h;
            mSurfaceView.setLayoutParams(lp);
            mSurfaceView.invalidate();
        }
    }

    public void onStateChanged(boolean playWhenReady, int playbackState) {
    }

    /**
     * Shows the failure toast and sets playerNeedsPrepare.
     */
    public void onError(Exception e) {
        Toast.makeText(this, getString(R.string.err_unable_play_stream_fail), Toast.LENGTH_SHORT).show();
        playerNeedsPrepare = true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * Rotation and pixel ratio are ignored. The sizes are stored in the fields, and setSize is
     * posted with runOnUiThread because it changes view layout.
     */
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // A zero width or height is ignored, so the last valid size stays in use.
        if (width * height == 0) {
            return;
        }
        mVideoHeight = height;
        mVideoWidth = width;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setSize(mVideoWidth, mVideoHeight);
            }
        });
    }

    private void fetchBroadcastStreamKey() {
    }

    /**
     * A null key does nothing. Otherwise it builds streamLink with https for secured streams and
     * rtmp otherwise, the NAS IP as host, and the key's port and path, then marks the broadcast
     * started and begins keep-alive. Any exception shows the failure toast, and keep-alive is not
     * started.
     */
    private void starStream(StreamKey streamKey, boolean isSecured) {
        if (streamKey != null) {
            try {
                String streamUrl = streamKey.getFullUrl();
                String hostName = GlobalData.getInstance().getNASIP();
                String port = streamKey.getPort();
                String scheme;
                if(isSecured) {
                    scheme = "https";
                } else {
                    scheme = "rtmp";
                }
                streamLink = String.format(formatStreamKey, scheme, hostName, port, streamUrl);
                Log.d(TAG, "streamFullURL: " + streamLink);
                broadcastStarted = true;
                scheduleStreamKeepAliveCall();
            }catch (Exception ex){
                ex.printStackTrace();
                Toast.makeText(this, getString(R.string.err_unable_play_stream_fail), Toast.LENGTH_SHORT).show();
            }

        }
    }

    private void checkChannelState() {
    }

    /**
     * Other event types are only logged. The toast is posted to the UI thread because this may run
     * on the socket's thread, while finish() is called directly.
     */
    @Override
    public void update(BroadcastSocket broadcastSocket) {
        Log.d("LiveBroadcast", "update: " + broadcastSocket.getEventType());
        // 113: the broadcast has ended
        if (broadcastSocket.getEventType() == 113) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ViewStreamActivity.this, ViewStreamActivity.this.getString(R.string.message_notify_live_broadcast_end), Toast.LENGTH_SHORT).show();
                }
            });
            finish();
        }
    }

    /**
     * Reads configure[0].broadcast from the response. On "on" it asks for the configurations and
     * stops polling. On "off" after the stream has started it shows a toast, leaves through
     * onBackPressed and stops. Every other case polls again: a non-200 status, the background, a
     * parse error, "off" before the start, or any other value.
     */
    private class ChannelStateApiCallDelegate implements ApiCallAsyncTaskDelegate {
        @Override
        public void apiCallResult(ApiResponseModel apiResponseModel) {
            if (apiResponseModel.getStatusCode() == HttpURLConnection.HTTP_OK) {

                if (isActivityInForeground) {
                    String responseString = apiResponseModel.getResponseData();
                    // Starts as "" so a JSON error falls through to polling again instead of
                    // failing on equals.
                    String broadcastState = "";
                    try {
                        JSONObject responseObject = new JSONObject(responseString);
                        JSONArray configureArray = responseObject.getJSONArray("configure");
                        JSONObject defaultChannelObject = (JSONObject) configureArray.get(0);
                        broadcastState = defaultChannelObject.getString("broadcast");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (broadcastState.equals("on")) {
                        getAvailableStreamResolutions();
                        return;
                    } else if (broadcastState.equals("off")) {
                        if (broadcastStarted) {
                            Toast.makeText(ViewStreamActivity.this, "Broadcast Ended", Toast.LENGTH_LONG).show();
                            ViewStreamActivity.this.onBackPressed();
                            return;
                        }
                    }
                }
            }
            // Only posts while in the foreground; in the background onResume restarts polling.
            scheduleChannelStateCheck();
        }

        @Override
        public void onApiCancelled() {

        }
    }

    /**
     * Unlike the keep-alive, there is no flag here, so each call adds another posted runnable.
     */
    private void scheduleChannelStateCheck() {
        if (isActivityInForeground) {
            uiThreadHandler.postDelayed(mChannelStateCheckRunnable, CHANNEL_STATE_CHECK_TIME);
        }
    }

    private class ChannelStateCheckRunnable implements Runnable {
        @Override
        public void run() {
            checkChannelState();
        }
    }

    /**
     * Requests the available configurations for the channel with a body of one empty object,
     * "[{}]", and hands the result to AvailableConfigsApiCallDelegate.
     */
    private void getAvailableStreamResolutions() {
        AbstractApiModel apiModel = null;
        try {
            apiModel = ApiModelForRequest.getInstance()
                    .getAvailableConfigs(this, channelID, nasSid, new JSONArray("[{}]"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiCallAsyncTaskForStream abstractApiAsyncTask = new ApiCallAsyncTaskForStream(this);
        abstractApiAsyncTask.setProgressBarMessage(null);
        abstractApiAsyncTask.setApiModel(apiModel);
        abstractApiAsyncTask.setApiCallAsyncTaskDelegate(new AvailableConfigsApiCallDelegate());
        abstractApiAsyncTask.execute();
    }

    /**
     * streamId is one-based, the configuration index plus one; OpenStreamApiCallDelegate handles
     * the result.
     */
    private void openStream(int streamId) {
        AbstractApiModel apiModel =
                ApiModelForRequest.getInstance().getStreamLink(this, channelID, nasSid, streamId, clientId, "");

        ApiCallAsyncTaskForStream abstractApiAsyncTask = new ApiCallAsyncTaskForStream(this);
        abstractApiAsyncTask.setProgressBarMessage(null);
        abstractApiAsyncTask.setApiModel(apiModel);
        abstractApiAsyncTask.setApiCallAsyncTaskDelegate(new OpenStreamApiCallDelegate());
        abstractApiAsyncTask.execute();
    }

    /**
     * Turns the "program" array into StreamConfigurationModel objects and opens the middle one. A
     * non-200 status or a result in the background schedules nothing here; onResume restarts
     * polling while broadcastStarted is false.
     */
    private class AvailableConfigsApiCallDelegate implements ApiCallAsyncTaskDelegate {
        @Override
        public void apiCallResult(ApiResponseModel apiResponseModel) {
            if (apiResponseModel.getStatusCode() == HttpURLConnection.HTTP_OK) {

                if (isActivityInForeground) {
                    String jsonResponse = apiResponseModel.getResponseData();
                    try {
                        JSONArray responseObject = new JSONObject(jsonResponse).getJSONArray("program");
                        Gson gson = new Gson();
                        // The TypeToken subclass keeps the generic ArrayList element type, which
                        // plain class literals lose to erasure.
                        streamConfigurations = gson.fromJson(responseObject.toString(),
                                new TypeToken<ArrayList<StreamConfigurationModel>>() {
                                }.getType());
                    } catch (JSONException e) {
                        // A parse error leaves streamConfigurations at its previous value, which
                        // the check below then uses.
                        e.printStackTrace();
                    }

                    if (streamConfigurations != null && streamConfigurations.size() > 0) {
                        // start with the middle configuration
                        int streamId = (streamConfigurations.size() / 2) + 1;
                        mCurrentRes = streamId - 1;
                        openStream(streamId);
                    } else {
                        // An empty or missing list goes back to polling the channel state.
                        scheduleChannelStateCheck();
                    }
                }
            }
        }

        @Override
        public void onApiCancelled() {

        }
    }

    /**
     * On 200 in the foreground it stores client_url as streamLink and starts keep-alive. Any other
     * result goes back to state polling, which itself posts nothing while in the background.
     */
    private class OpenStreamApiCallDelegate implements ApiCallAsyncTaskDelegate {
        @Override
        public void apiCallResult(ApiResponseModel apiResponseModel) {
            if (apiResponseModel.getStatusCode() == HttpURLConnection.HTTP_OK && isActivityInForeground) {
                try {
                    JSONObject jsonObject = new JSONObject(apiResponseModel.getResponseData());

                    streamLink = jsonObject.getString("client_url");

                    broadcastStarted = true;

                    scheduleStreamKeepAliveCall();

                } catch (JSONException je) {
                    // Even when client_url cannot be read, the stream counts as started and
                    // keep-alive runs with the previous streamLink.
                    je.printStackTrace();
                    broadcastStarted = true;
                    scheduleStreamKeepAliveCall();
                }
            } else {
                scheduleChannelStateCheck();
            }
        }

        @Override
        public void onApiCancelled() {

        }
    }

    /**
     * Sends the current streamLink and the current time in milliseconds for this channel and
     * client.
     */
    private void keepStreamAlive() {
        AbstractApiModel apiModel =
                ApiModelForRequest.getInstance().keepStreamLink(this, channelID, nasSid, clientId, streamLink, System.currentTimeMillis());

        ApiCallAsyncTaskForStream abstractApiAsyncTask = new ApiCallAsyncTaskForStream(this);
        abstractApiAsyncTask.setProgressBarMessage(null);
        abstractApiAsyncTask.setApiModel(apiModel);
        abstractApiAsyncTask.setApiCallAsyncTaskDelegate(new KeepStreamApiCallDelegate());
        abstractApiAsyncTask.execute();
    }

    /**
     * Only a 200 in the foreground schedules the next keep-alive; any other result ends the chain
     * until onResume starts it again.
     */
    private class KeepStreamApiCallDelegate implements ApiCallAsyncTaskDelegate {
        @Override
        public void apiCallResult(ApiResponseModel apiResponseModel) {
            if (apiResponseModel.getStatusCode() == HttpURLConnection.HTTP_OK) {

                if (isActivityInForeground) {
                    // This posts the next keep-alive only while the flag is still false; the
                    // runnable clears it before each call, so each successful response schedules
                    // the next one.
                    scheduleStreamKeepAliveCall();
                }
            }
        }

        @Override
        public void onApiCancelled() {

        }
    }

    private void scheduleStreamKeepAliveCall() {
        // The flag keeps more than one keep-alive from being queued at a time. It is set when a
        // call is posted and cleared when that call runs or in onPause, so later calls while it is
        // true do nothing.
        if (!keepAliveCalled) {
            uiThreadHandler.postDelayed(mKeepStreamRunnable, STREAM_KEEP_ALIVE_DELAY);
            keepAliveCalled = true;
        }
    }

    private class KeepStreamRunnable implements Runnable {
        @Override
        public void run() {
            keepAliveCalled = false;
            keepStreamAlive();
        }
    }

    /**
     * Lists each configuration as "WIDTHxHEIGHT" with mCurrentRes checked. Choosing row i opens
     * stream i + 1 and makes i the current index. streamConfigurations must already be loaded,
     * because its size is read right away.
     */
    private void showSelectResolutionDialog() {
        final CharSequence[] items = new CharSequence[streamConfigurations.size()];
        for (int index = 0; index < streamConfigurations.size(); index++) {
            items[index] = streamConfigurations.get(index).getWidth() + "x" + streamConfigurations.get(index).getHeight();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Resolution");
        builder.setSingleChoiceItems(items, mCurrentRes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                openStream(item + 1);
                mCurrentRes = item;
                // The dialog is reached through the field because it exists only after
                // builder.create() below.
                selectResolutionDialog.dismiss();
            }
        });

        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                selectResolutionDialog.dismiss();
            }
        });

        selectResolutionDialog = builder.create();
        selectResolutionDialog.show();
    }

    private class ChangeResolutionButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            showSelectResolutionDialog();
        }
    }

    /**
     * Slides the top bar up by its own height while fading it and the chat button out, then makes
     * them INVISIBLE so they stop taking touches. The button then gets the minimize icon and the
     * opposite listener.
     */
    public class OnFullOnButtonClickedListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // hide the top bar and the chat button
            rltLytTop.animate().translationY(-rltLytTop.getHeight()).alpha(0.0f).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator arg0) {

                }

                @Override
                public void onAnimationRepeat(Animator arg0) {

                }

                @Override
                public void onAnimationEnd(Animator arg0) {
                    rltLytTop.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator arg0) {

                }
            });

            ibtnChat.animate().alpha(0.0f).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    ibtnChat.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });

            ibtnFullScreenToggle.setImageResource(R.drawable.min_selector);

            // The toggle state lives in which listener is attached; each click swaps in a new
            // instance of the other one.
            ibtnFullScreenToggle.setOnClickListener(new OnFullOffButtonClickedListener());

        }
    }

    /**
     * Makes the top bar and chat button VISIBLE when the animation starts so the slide back and
     * fade in can be seen, then restores the maximize icon and the fullscreen-on listener.
     */
    public class OnFullOffButtonClickedListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // show the top bar and the chat button again
            rltLytTop.animate().translationY(0).alpha(1.0f).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator arg0) {
                    rltLytTop.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animator arg0) {

                }

                @Override
                public void onAnimationEnd(Animator arg0) {

                }

                @Override
                public void onAnimationCancel(Animator arg0) {

                }
            });

            ibtnChat.animate().alpha(1.0f).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    ibtnChat.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {

                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            ibtnFullScreenToggle.setImageResource(R.drawable.max_selector);

            ibtnFullScreenToggle.setOnClickListener(new OnFullOnButtonClickedListener());


        }
    }

    public class OnShareButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            //just share link text
            shareTextUrl();
        }
    }

    RelativeLayout rltLytTop;

    /**
     * Sends a plain-text subject and text through the system chooser; the receiving app decides
     * how to use them.
     */
    private void shareTextUrl() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");

// Add data to the intent, the receiving app will decide
//what to do with it.
        share.putExtra(Intent.EXTRA_SUBJECT, "QDJ");
        share.putExtra(Intent.EXTRA_TEXT, "https://www.vendor.example");

        startActivity(Intent.createChooser(share, "Share link!"));

    }

    /**
     * Shares a PNG from the external storage root through a file Uri and the system chooser.
     */
    private void shareImage() {
        Intent share = new Intent(Intent.ACTION_SEND);

        share.setType("image*//*");

        String imagePath = Environment.getExternalStorageDirectory()
                + "/myImage.png";

        File imageFileToShare = new File(imagePath);

        Uri uri = Uri.fromFile(imageFileToShare);
        share.putExtra(Intent.EXTRA_STREAM, uri);

        startActivity(Intent.createChooser(share, "Share Image!"));

    }

    /**
     * Uses ApiCallAsyncTask, not the stream variant used by the playback calls, and hands the
     * result to ActiveUsersApiCallDelegate.
     */
    private void getActiveUsers() {

        AbstractApiModel apiModel = ApiModelForRequest.getInstance().getActiveUsers(this, channelID, nasSid);

        ApiCallAsyncTask asyncTask = new ApiCallAsyncTask(this);
        asyncTask.setApiCallAsyncTaskDelegate(new ViewStreamActivity.ActiveUsersApiCallDelegate());
        asyncTask.setApiModel(apiModel);
        asyncTask.setProgressBarMessage(null);
        asyncTask.execute();
    }

    /**
     * On 200 it parses the "data" array into onlineUsers, or sets an empty list when the body is
     * empty. It then updates the peak count, shows the current count and rebuilds the avatar
     * strip. A parse error leaves onlineUsers as it was.
     */
    private class ActiveUsersApiCallDelegate implements ApiCallAsyncTaskDelegate {

        @Override
        public void apiCallResult(ApiResponseModel apiResponseModel) {

            if (apiResponseModel.getStatusCode() == HttpURLConnection.HTTP_OK) {
                String jsonStringFromResponse = apiResponseModel.getResponseData();
                if (!TextUtils.isEmpty(jsonStringFromResponse)) {

                    try {

                        JSONObject jsonObject = new JSONObject(jsonStringFromResponse);
                        String data = jsonObject.getJSONArray("data").toString();

                        Gson gson = new Gson();
                        onlineUsers = gson.fromJson(data, new TypeToken<ArrayList<OnlineUserModel>>() {
                        }.getType());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else
                    onlineUsers = new ArrayList<OnlineUserModel>();

                // Keeps the highest count seen, so with 5 and then 3 viewers totalOnlineUsers
                // stays 5 while the label shows 3.
                if (onlineUsers.size() > totalOnlineUsers)
                    totalOnlineUsers = onlineUsers.size();

                txtPeopleOnline.setText("" + onlineUsers.size());
                addDataTOHSV();
            }
        }

        @Override
        public void onApiCancelled() {

        }
    }

    /**
     * Does nothing when there are no viewers. The button is styled after show() because
     * AlertDialog.getButton returns null until the dialog has been shown.
     */
    private void showOnlineUsersDialog() {
        if (onlineUsers.size() > 0) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(ViewStreamActivity.this, R.style.MaterialAlertDialogStyle);
            builder.setTitle(Html.fromHtml("<b>Viewers:<\\b>" + onlineUsers.size()));
            builder.setPositiveButton("CONFIRM", null);
            ListView listView = new ListView(this);
            listView.setAdapter(new OnlineUsersListAdapter(onlineUsers, this));
            listView.setDividerHeight(0);
            builder.setView(listView);
            final AlertDialog dialog = builder.create();
            dialog.show();

            Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            positiveButton.setTypeface(Typeface.DEFAULT_BOLD);
            positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,17f);
        }
    }


    /**
     * When the input is invisible, a tap reveals it, hides the fullscreen toggle and asks for the
     * soft keyboard. When it is visible, a tap sends any non-empty text through the chat fragment
     * and clears the field.
     */
    private class OnChatButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (etChat.getVisibility() == View.INVISIBLE) {
                etChat.setVisibility(View.VISIBLE);
                etChat.requestFocus();
                imgChatIcon.setVisibility(View.VISIBLE);
                ibtnFullScreenToggle.setVisibility(View.INVISIBLE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etChat, InputMethodManager.SHOW_IMPLICIT);
            } else {
                String msg = etChat.getText().toString();
                if (!TextUtils.isEmpty(msg)) {
                    chattingFragment.attemptSend(msg);
                    etChat.setText("");
                }
            }
        }
    }

    /**
     * When the keyboard closes, this undoes the chat button's reveal: it hides the input and icon
     * and shows the fullscreen toggle again.
     */
    private class ChatEdittextKeyboardListener implements ChatEdittext.KeyboardListener {

        @Override
        public void onStateChanged(ChatEdittext keyboardEditText, boolean isKeyboardShown) {
            if (!isKeyboardShown) {
                etChat.setVisibility(View.INVISIBLE);
                imgChatIcon.setVisibility(View.INVISIBLE);
                ibtnFullScreenToggle.setVisibility(View.VISIBLE);
            }
        }
    }
}
