package com.zendavel.mobile.dj2.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.apimodels.ResponseModel;
import com.zendavel.mobile.dj2.apimodels.StreamKey;
import com.zendavel.mobile.dj2.networking.ApiClient;
import com.zendavel.mobile.dj2.networking.ApiInterface;
import com.zendavel.mobile.dj2.screenrecording.ScreenRecordingService;
import com.zendavel.mobile.dj2.socketio.WatcherCountSocket;
import com.zendavel.mobile.dj2.utility.GlobalData;

import net.ossrs.yasea.SrsCameraView;
import net.ossrs.yasea.SrsPublisher;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The live-broadcast screen: publishes the camera (or, for a screen broadcast, the screen through
 * ScreenRecordingService) to the channel's broadcaster stream key with the yasea encoder, in the
 * orientation and resolution OrientationPreviewActivity picked, and shows the viewers' count until the
 * broadcaster stops.
 */
public class Broadcast2Activity extends BroadcastActivity implements SrsPublisher.RtmpListener {

    /** The stream's orientation and size, set by OrientationPreviewActivity before the start. */
    public static int STREAM_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    public static int STREAM_RESOLUTION_WIDTH = 1080;
    public static int STREAM_RESOLUTION_HEIGHT = 1920;

    private static final int REQUEST_MEDIA_PROJECTION = 3021;
    private static final String RTMP_URL_FORMAT = "rtmp://%s:%s%s";

    private int channelId;
    private boolean isScreenRecording;
    private long startTime;
    private String rtmpUrl;
    private SrsPublisher mPublisher;
    private WatcherCountSocket socket;
    private TextView txtWatcherCount;
    private TextView txtStatus;
    private ScreenRecordingService mScreenRecordingService;
    private Intent mProjectionData;
    private int mProjectionResultCode;

    public static void startBroadcast(Context context, String sid, int channelId, String title, String privacy,
                                      int liveBroadcastId, boolean isSave, boolean isScreenRecording) {
        Intent intent = new Intent(context, Broadcast2Activity.class);
        intent.putExtra("sid", sid);
        intent.putExtra("channel_id", channelId);
        intent.putExtra("title", title);
        intent.putExtra("privacy", privacy);
        intent.putExtra("live_broadcast_id", liveBroadcastId);
        intent.putExtra("is_save", isSave);
        intent.putExtra("is_screen_recording", isScreenRecording);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(STREAM_ORIENTATION);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_broadcast_2);
        channelId = getIntent().getIntExtra("channel_id", 1);
        isScreenRecording = getIntent().getBooleanExtra("is_screen_recording", false);
        startTime = System.currentTimeMillis();

        ((TextView) findViewById(R.id.txt_broadcast_title)).setText(getIntent().getStringExtra("title"));
        txtWatcherCount = (TextView) findViewById(R.id.txt_people_online);
        txtStatus = (TextView) findViewById(R.id.txt_broadcast_status);
        SrsCameraView cameraView = (SrsCameraView) findViewById(R.id.camera_view);
        cameraView.setVisibility(isScreenRecording ? View.GONE : View.VISIBLE);
        findViewById(R.id.ibtn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mPublisher = new SrsPublisher(isScreenRecording ? null : cameraView);
        mPublisher.setRtmpListener(this);
        mPublisher.setOutputResolution(STREAM_RESOLUTION_WIDTH, STREAM_RESOLUTION_HEIGHT);
        isAppBroadcasting = true;
        GlobalData.getInstance().setBroadcastLive(true);

        socket = new WatcherCountSocket(this);
        socket.setWatcherCountChangeEventListener(new WatcherCountSocket.WatcherCountChangeEventListener() {
            @Override
            public void onWatcherCountChange(final WatcherCountSocket.WatcherCountChangeData mWatcherCountChangeData) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        txtWatcherCount.setText(getString(R.string.str_watcher) + ": " + mWatcherCountChangeData.watchers);
                    }
                });
            }
        });
        fetchUpStreamKey();
    }

    private void fetchUpStreamKey() {
        ApiInterface apiService = ApiClient.getClient(this, ApiClient.TIMEOUT_NORMAL).create(ApiInterface.class);
        apiService.getUpStreamkey(String.valueOf(channelId)).enqueue(new Callback<ResponseModel<StreamKey>>() {
            @Override
            public void onResponse(Call<ResponseModel<StreamKey>> call, Response<ResponseModel<StreamKey>> response) {
                if (isFinishing()) {
                    return;
                }
                if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                    StreamKey streamKey = response.body().getData();
                    rtmpUrl = String.format(RTMP_URL_FORMAT, GlobalData.getInstance().getNASIP(), streamKey.getPort(), streamKey.getFullUrl());
                    if (isScreenRecording) {
                        MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                        startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_MEDIA_PROJECTION);
                    } else {
                        mPublisher.startPublish(rtmpUrl);
                    }
                } else {
                    onStartFailed();
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<StreamKey>> call, Throwable t) {
                onStartFailed();
            }
        });
    }

    private void onStartFailed() {
        Toast.makeText(this, R.string.err_msg_broadcast_start_fail, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_MEDIA_PROJECTION) {
            if (resultCode != RESULT_OK) {
                onStartFailed();
                return;
            }
            mProjectionResultCode = resultCode;
            mProjectionData = data;
            Intent intent = new Intent(this, ScreenRecordingService.class);
            intent.putExtra("broadcast_start_time", startTime);
            bindService(intent, mScreenRecordingConnection, Context.BIND_AUTO_CREATE);
        }
    }

    private final ServiceConnection mScreenRecordingConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mScreenRecordingService = ((ScreenRecordingService.ScreenRecordingServiceBinder) service).getService();
            MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            mScreenRecordingService.startScreenProjection(manager.getMediaProjection(mProjectionResultCode, mProjectionData), mPublisher.getEncoder());
            mPublisher.startPublish(rtmpUrl);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mScreenRecordingService = null;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPublisher.stopPublish();
        if (mScreenRecordingService != null) {
            unbindService(mScreenRecordingConnection);
            mScreenRecordingService = null;
        }
        if (socket != null) {
            socket.destroy();
        }
        isAppBroadcasting = false;
        GlobalData.getInstance().setBroadcastLive(false);
    }

    @Override
    public void onRtmpConnecting(String url) {
        txtStatus.setText(R.string.str_broadcast_connecting);
    }

    @Override
    public void onRtmpConnected(String url) {
        txtStatus.setText(R.string.str_broadcast_on_air);
    }

    @Override
    public void onRtmpStopped() {
        txtStatus.setText(R.string.str_broadcast_stopped);
    }
}
