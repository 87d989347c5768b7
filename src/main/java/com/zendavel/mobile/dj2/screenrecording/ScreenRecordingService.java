/*
 * Runs as a bound Android service that copies the screen into an SrsEncoder for streaming, while
 * showing a foreground notification and a draggable floating icon with an elapsed-time label.
 * Binding does the setup: it reads the display and density, decides whether overlays may be drawn,
 * posts the notification, adds the overlay and records the start time. The client then calls
 * startScreenProjection with a MediaProjection and an encoder, which builds a virtual display that
 * draws into an ImageReader and starts a frame-copy loop and a timer loop on CThread. Both loops
 * share the volatile continueRunningCaptureThread flag, and clearing it in onDestroy ends them
 * both; the capture loop then reports completion and stops the projection. Device rotation from
 * onConfigurationChanged, together with Broadcast2Activity.STREAM_ORIENTATION, decides which crop
 * rect and rotation go with each frame.
 */
package com.zendavel.mobile.dj2.screenrecording;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.TextView;

import com.concurrent.CThread;
import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.activity.Broadcast2Activity;
import com.zendavel.mobile.dj2.utility.UiUtils;

import java.nio.ByteBuffer;
import java.util.Locale;

import net.ossrs.yasea.SrsEncoder;

public class ScreenRecordingService extends Service {

    private static final String TAG = ScreenRecordingService.class.getSimpleName();

    public static final String MEDIA_PROJECTION_RERSULT_CODE = "media_projection_result_coded";

    private static final String SCREENCAP_NAME = "dj2_screencap";
    private static final String SCREENCAP_CHANNEL_ID = "dj2_screencap_id";

    /**
     * INTERNAL_PROJECTION_WIDTH caps the first sizing loop in createVirtualDisplay and sets the
     * width of one crop rect; the REQUIRED values are the fixed ImageReader size and the frame
     * size reported to the encoder.
     */
    private static final int INTERNAL_PROJECTION_WIDTH = 607, REQUIRED_PROJECTION_WIDTH = 1920;
    private static final int REQUIRED_PROJECTION_HEIGHT = 1080;
    private static final int VIRTUAL_DISPLAY_FLAGS = DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY | DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC;

    /**
     * Static, so it is shared by every instance; startScreenCapture sets it and stopProjection
     * stops it.
     */
    private static MediaProjection sMediaProjection;
    private int mDensity;
    /**
     * Holds 0 or 90. It is passed to the encoder with each frame and also picks rotatedCropRect or
     * regularCropRect; it stays 0 until the first configuration change.
     */
    private int mRotation = 0;
    private VirtualDisplay mVirtualDisplay;
    private int internalProjectionWidth, internalProjectionHeight;
    private Rect regularCropRect, rotatedCropRect;
    private ImageReader mImageReader;
    private Display mDisplay;
    private ScreenCaptureCallback mScreenCaptureCallback;
    private SrsEncoder mEncoder;
    private final IBinder mBinder = new ScreenRecordingServiceBinder();
    /**
     * Volatile so that both worker loops see the write made by stopCaptureThread on another
     * thread.
     */
    volatile boolean continueRunningCaptureThread;
    private Thread vworker;
    /**
     * Starts at -1, which is never a Surface.ROTATION_* value (0 to 3), so the first configuration
     * change always recomputes mRotation.
     */
    int rotation = -1;
    private TextView txtTiming;
    private long startTimeInMillis;
    private View stopIcon, lowSignalIcon;
    private static final int SCREEN_RECORDING_FOREGROUND_NOTIFICATION = 982231;
    private View screenRecordingSystemOverlay;
    private View topLeftView;
    /**
     * The overlay window type, chosen in onBind from the API level and used for both overlay
     * windows.
     */
    private static int SYSTEM_OVERLAY_LAYOUT_FLAG;
    private Handler uiThreadHandler;
    /**
     * Every method that touches overlay views checks this flag, because those views exist only
     * when it was true at bind time.
     */
    private volatile boolean isFloatingIconDisplayed = false;

    public ScreenRecordingService() {
    }

    public void setScreenCaptureCallback(ScreenCaptureCallback screenCaptureCallback) {
        this.mScreenCaptureCallback = screenCaptureCallback;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is the setup step: mDisplay and mDensity must be set here before
        // onConfigurationChanged, calculateDisplayResolutionPixels or createVirtualDisplay use
        // them.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        mDensity = metrics.densityDpi;
        mDisplay = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // Before API 23 the overlay permission is granted at install, so the overlay is assumed
        // allowed.
        if (Build.VERSION.SDK_INT >= 23)
            isFloatingIconDisplayed = Settings.canDrawOverlays(this);
        else isFloatingIconDisplayed = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            SYSTEM_OVERLAY_LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        else SYSTEM_OVERLAY_LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        showNotification();
        showSystemOverlay();
        // Uses the broadcast start passed by the client so that the timer matches it; a missing or
        // non-positive value falls back to now.
        startTimeInMillis = intent.getLongExtra("broadcast_start_time", System.currentTimeMillis());
        if (startTimeInMillis <= 0)
            startTimeInMillis = System.currentTimeMillis();
        return mBinder;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onDestroy() {
        super.onDestroy();
        hideNotification();
        // Only clears the flag; the capture loop stops the projection and releases the display and
        // reader itself once it notices.
        stopCaptureThread();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if its process is killed.
        return START_STICKY;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // mRotation becomes 0 when the device orientation matches the stream orientation and 90
        // otherwise; for example, a device at ROTATION_90 streaming in portrait gets 90, and the
        // same device streaming in landscape gets 0.
        int rot = mDisplay.getRotation();
        if (rot != rotation) {
            rotation = rot;
            if (Surface.ROTATION_0 == rotation || Surface.ROTATION_180 == rotation) {
                if (Broadcast2Activity.STREAM_ORIENTATION == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        || Broadcast2Activity.STREAM_ORIENTATION == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT)
                    mRotation = 0;
                else
                    mRotation = 90;
            } else if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) {
                if (Broadcast2Activity.STREAM_ORIENTATION == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        || Broadcast2Activity.STREAM_ORIENTATION == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)
                    mRotation = 0;
                else
                    mRotation = 90;
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void stopProjection() {
        // Does nothing if no projection was ever started; otherwise it stops the projection first
        // and then releases the display and reader that it was feeding.
        if (sMediaProjection != null) {
            sMediaProjection.stop();
            destroyVirtualCapture();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void createVirtualDisplay() {

        // Real pixel size in the current rotation; in a landscape stream, width and height are
        // swapped so the sizing below works on the stream's axes.
        Point screenTrueSize = calculateDisplayResolutionPixels();
        int screenWidth = screenTrueSize.x, screenHeight = screenTrueSize.y;

        if (Broadcast2Activity.STREAM_ORIENTATION == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || Broadcast2Activity.STREAM_ORIENTATION == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            screenWidth = screenTrueSize.y;
            screenHeight = screenTrueSize.x;
        }

        int tempInternalProjectionHeight = REQUIRED_PROJECTION_HEIGHT;
        int tempInternalProjectionWidth = screenWidth * tempInternalProjectionHeight / screenHeight;

        // Shrinks the height until the screen's width-to-height ratio gives a width of at most
        // 607.
        while (tempInternalProjectionWidth > INTERNAL_PROJECTION_WIDTH) {
            tempInternalProjectionHeight--;
            tempInternalProjectionWidth = screenWidth * tempInternalProjectionHeight / screenHeight;
        }
        // Recomputes the width using the inverse ratio and caps it at 1920. For a 1080x2340 screen
        // streamed in portrait, the first loop stops at once (1080*1080/2340 = 498), then
        // 2340*1080/1080 = 2340 exceeds 1920, so the height falls to 886 and the width becomes
        // 2340*886/1080 = 1919, giving a 1919x886 virtual display.
        tempInternalProjectionWidth = screenHeight * tempInternalProjectionHeight / screenWidth;
        while (tempInternalProjectionWidth > REQUIRED_PROJECTION_WIDTH) {
            tempInternalProjectionHeight--;
            tempInternalProjectionWidth = screenHeight * tempInternalProjectionHeight / screenWidth;
        }

        internalProjectionWidth = tempInternalProjectionWidth;
        internalProjectionHeight = tempInternalProjectionHeight;

        // Must run after the internal size is set, because both crop rects are built from it.
        createCropRect();

        // The reader is always 1920x1080 RGBA with up to 15 queued images, whatever the virtual
        // display size; the virtual display draws into the reader's surface, so every composed
        // frame lands in it.
        mImageReader = ImageReader.newInstance(REQUIRED_PROJECTION_WIDTH,
                REQUIRED_PROJECTION_HEIGHT, PixelFormat.RGBA_8888, 15);
        mVirtualDisplay = sMediaProjection.createVirtualDisplay(SCREENCAP_NAME,
                internalProjectionWidth, internalProjectionHeight, mDensity, VIRTUAL_DISPLAY_FLAGS,
                mImageReader.getSurface(), null, null);
    }

    private void destroyVirtualCapture() {
        // The display is released before the reader closes so that it stops producing into the
        // reader's surface first.
        if (mVirtualDisplay != null)
            mVirtualDisplay.release();
        if (mImageReader != null) {
            mImageReader.setOnImageAvailableListener(null, null);
            mImageReader.close();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void startScreenCapture(MediaProjection projection) {
        // The projection must be stored before createVirtualDisplay uses it, and the reader must
        // exist before the capture loop starts polling it.
        sMediaProjection = projection;
        createVirtualDisplay();
        startCaptureThread();
    }

    private void startCaptureThread() {

        // Set before either loop is posted; otherwise both would exit at once.
        continueRunningCaptureThread = true;

        if (isFloatingIconDisplayed) {
            // new Handler() binds to the calling thread's looper, so this must be called from the
            // UI thread for the label updates to run there.
            uiThreadHandler = new Handler();
            CThread.post(new Runnable() {
                @Override
                public void run() {
                    // Ticks about every 900 ms and posts the text change to the UI thread, since
                    // views may only be touched there.
                    while (continueRunningCaptureThread) {
                        uiThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                txtTiming.setText(getTimeElapsed(startTimeInMillis));
                            }
                        });
                        try {
                            Thread.sleep(900);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Drops the label reference once recording stops.
                    txtTiming = null;
                }
            });
        }

        // Called on the thread that started capture, while onScreenCaptureFinished is called on
        // the worker thread.
        if (mScreenCaptureCallback != null)
            mScreenCaptureCallback.onScreenCaptureStarted();

        CThread.post(new Runnable() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void run() {
                ByteBuffer buffer = null;
                byte[] bytes = null;

                // Polls without blocking: acquireNextImage returns null when no new frame is
                // queued, and bytes then still holds the previous frame, which is sent again.
                while (continueRunningCaptureThread) {
                    Image image = mImageReader.acquireNextImage();
                    if (image != null)
                        buffer = image.getPlanes()[0].getBuffer();
                    if (buffer != null) {
                        // Copies plane 0 into a new array, then closes the image so that its slot
                        // is returned to the reader's 15-image pool.
                        bytes = new byte[buffer.remaining()];
                        buffer.get(bytes);
                        buffer = null;
                        image.close();
                    }

                    // rotatedCropRect is used whenever mRotation is 90, and regularCropRect when
                    // it is 0; the encoder is always told the full 1920x1080 reader size.
                    if (bytes != null)
                        if (mRotation != 0)
                            mEncoder.onGetRGBAFrame(bytes, REQUIRED_PROJECTION_WIDTH,
                                    REQUIRED_PROJECTION_HEIGHT, rotatedCropRect, mRotation);
                        else
                            mEncoder.onGetRGBAFrame(bytes, REQUIRED_PROJECTION_WIDTH,
                                    REQUIRED_PROJECTION_HEIGHT, regularCropRect, mRotation);
                }

                // Runs only after the flag is cleared: it notifies the client, then stops the
                // projection and frees the capture objects.
                if (mScreenCaptureCallback != null)
                    mScreenCaptureCallback.onScreenCaptureFinished();
                stopProjection();

            }
        });
    }

    private void stopCaptureThread() {
        // The loops notice on their next check, which for the timer can be up to 900 ms later.
        continueRunningCaptureThread = false;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void startScreenProjection(MediaProjection projection, SrsEncoder encoder) {
        // The encoder must be set before capture starts, because the loop calls it right away;
        // this is expected to run after onBind has set up the display fields.
        this.mEncoder = encoder;
        startScreenCapture(projection);
    }

    private void showNotification() {

        // On API 26 and above, the channel must exist before a notification that names its id is
        // posted.
        createNotificationChannel();

        Notification notification;

        // Tapping the notification relaunches the app through its launch intent;
        // FLAG_UPDATE_CURRENT refreshes any existing PendingIntent with request code 0.
        Intent appIntent = getPackageManager().getLaunchIntentForPackage("com.zendavel.mobile.dj2");
        final PendingIntent pendingCancelSelectionIntent = PendingIntent.getActivity(getApplicationContext(), 0, appIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        notification = new NotificationCompat.Builder(this, SCREENCAP_CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.btn_screen_stop_s_normal))
                .setAutoCancel(true)
                .setContentIntent(pendingCancelSelectionIntent)
                .setContentTitle(getString(R.string.screen_share_notification_title))
                .setContentText(getString(R.string.screen_share_notification_subtitle)).build();
        // Makes the service foreground, which keeps it running while capture is active.
        startForeground(SCREEN_RECORDING_FOREGROUND_NOTIFICATION, notification);
    }

    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists with the same id has no effect, so calling
            // this on every bind is harmless.
            NotificationChannel channel = new NotificationChannel(SCREENCAP_CHANNEL_ID,
                    "com.zendavel.dj2.mobile.notification.channel",
                    NotificationManager.IMPORTANCE_HIGH);
            final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
    }

    private void hideNotification() {
        // Overlay windows are removed first, then the foreground state is dropped together with
        // its notification.
        removeSystemOverlay();
        stopForeground(true);
    }

    private Point calculateDisplayResolutionPixels() {
        final DisplayMetrics realMetrics = new DisplayMetrics();
        // getMetrics excludes system decorations; the later branches replace it with the full
        // physical size when they can.
        mDisplay.getMetrics(realMetrics);
        int realHeight = 0, realWidth = 0;

        realWidth = realMetrics.widthPixels;
        realHeight = realMetrics.heightPixels;

        // includes window decorations (statusbar bar/menu bar)
        if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 17) {
            // Uses reflection to reach the raw-size getters on API 14 to 16; any failure keeps the
            // getMetrics values.
            try {
                realWidth = (Integer) Display.class.getMethod("getRawWidth").invoke(mDisplay);
                realHeight = (Integer) Display.class.getMethod("getRawHeight").invoke(mDisplay);
            } catch (Exception ignored) {
            }
        }
        // includes window decorations (statusbar bar/menu bar)
        if (Build.VERSION.SDK_INT >= 17) {
            // On API 17 and above, getRealSize gives the full size for the current rotation; on
            // failure the earlier values stay.
            try {
                Point realSize = new Point();
                Display.class.getMethod("getRealSize", Point.class).invoke(mDisplay, realSize);
                realWidth = realSize.x;
                realHeight = realSize.y;
            } catch (Exception ignored) {
            }
        }

        Point p = new Point();
        p.set(realWidth, realHeight);
        return p;
    }

    private void createCropRect() {
        // Builds a 16:9 box around the internal display. For 1919x886: 886*16/9 = 1575, which is
        // less than 1919, so the box becomes 1919 by 1919*9/16 = 1079.
        int width = internalProjectionHeight * 16/9;
        int height = internalProjectionHeight;
        if(internalProjectionWidth > width) {
            width = internalProjectionWidth;
            height = internalProjectionWidth * 9/16;
        }
        // In a portrait stream the 16:9 box is the rotated rect; in a landscape stream it is the
        // regular rect. The other rect uses a left of (internalProjectionWidth - 607) / 2 together
        // with 607 and 1080.
        if (Broadcast2Activity.STREAM_ORIENTATION == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || Broadcast2Activity.STREAM_ORIENTATION == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
            this.rotatedCropRect = new Rect(0, 0, width, height);
            this.regularCropRect = new Rect((internalProjectionWidth - INTERNAL_PROJECTION_WIDTH) / 2, 0, INTERNAL_PROJECTION_WIDTH, REQUIRED_PROJECTION_HEIGHT);
        } else {
            this.regularCropRect = new Rect(0, 0, width, height);

            this.rotatedCropRect = new Rect((internalProjectionWidth - INTERNAL_PROJECTION_WIDTH) / 2, 0, INTERNAL_PROJECTION_WIDTH, REQUIRED_PROJECTION_HEIGHT);
        }
    }

    public void showSystemOverlay() {

        if (isFloatingIconDisplayed) {
            // Not focusable and not touch-modal, so keys and touches outside the icon still reach
            // the apps underneath.
            WindowManager.LayoutParams param = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    SYSTEM_OVERLAY_LAYOUT_FLAG,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    PixelFormat.TRANSLUCENT);


            Point displaySize = calculateDisplayResolutionPixels();

            // The icon is a 45dp square placed at the right edge, with its top one icon-size above
            // the vertical centre of the screen.
            int defaultLastFloatingIconSize = (int) UiUtils.convertDpToPixel(45);

            param.gravity = Gravity.LEFT | Gravity.TOP;
            param.x = displaySize.x - defaultLastFloatingIconSize;
            param.y = displaySize.y / 2 - defaultLastFloatingIconSize;
            param.width = defaultLastFloatingIconSize;
            param.height = defaultLastFloatingIconSize;
            final WindowManager windowManager = ((WindowManager) getSystemService(WINDOW_SERVICE));

            screenRecordingSystemOverlay = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.screen_recording_system_overlay, null);

            stopIcon = screenRecordingSystemOverlay.findViewById(R.id.view_stop);
            lowSignalIcon = screenRecordingSystemOverlay.findViewById(R.id.img_low_network_speed);
            // Tapping the icon brings the app to the front; the touch listener below decides
            // whether a gesture counts as a tap or a drag.
            screenRecordingSystemOverlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openApp();
                }
            });
            txtTiming = screenRecordingSystemOverlay.findViewById(R.id.txt_timer);


            // The stop icon is sized at 1/3.5 of the icon and the low-signal icon at half of it,
            // so both scale with density.
            stopIcon.getLayoutParams().width = (int) (defaultLastFloatingIconSize / 3.5);
            stopIcon.getLayoutParams().height = (int) (defaultLastFloatingIconSize / 3.5);

            lowSignalIcon.getLayoutParams().width = defaultLastFloatingIconSize / 2;
            lowSignalIcon.getLayoutParams().height = defaultLastFloatingIconSize / 2;


            screenRecordingSystemOverlay.setOnTouchListener(new View.OnTouchListener() {
                private float startX;
                private float startY;
                // The platform touch slop, in pixels, is the largest move that still counts as a
                // tap.
                private int CLICK_ACTION_THRESHOLD = ViewConfiguration.get(ScreenRecordingService.this).getScaledTouchSlop();
                int originalYPos, originalXPos;
                boolean moving;
                float offsetX;
                float offsetY;


                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Stores the finger's offset from the icon's top-left corner, so the icon
                    // keeps the same grab point while dragging.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        final float rawX = event.getRawX();
                        final float rawY = event.getRawY();

                        startX = rawX;
                        startY = rawY;

                        moving = false;

                        int[] originalPos = new int[2];
                        screenRecordingSystemOverlay.getLocationOnScreen(originalPos);

                        originalXPos = originalPos[0];
                        originalYPos = originalPos[1];

                        offsetX = originalXPos - rawX;
                        offsetY = originalYPos - rawY;

                        makeOverlayOpaque();

                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

                        int[] topLeftLocationOnScreen = new int[2];
                        // Layout x and y are measured from the window origin rather than from the
                        // screen origin, and the zero-size topLeftView marks that origin. If it
                        // sits at (0, 63) and the icon's top should be at screen y 500,
                        // layoutParams.y becomes 437.
                        topLeftView.getLocationOnScreen(topLeftLocationOnScreen);

                        final float rawX = event.getRawX();
                        final float rawY = event.getRawY();

                        final WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) screenRecordingSystemOverlay.getLayoutParams();

                        int x = (int) (offsetX + rawX);
                        int y = (int) (offsetY + rawY);

                        // Ignores movement of under one pixel until a drag has begun.
                        if (Math.abs(x - originalXPos) < 1 && Math.abs(y - originalYPos) < 1 && !moving) {
                            return false;
                        }

                        layoutParams.x = x - topLeftLocationOnScreen[0];
                        layoutParams.y = y - topLeftLocationOnScreen[1];

                        ((WindowManager) getSystemService(WINDOW_SERVICE)).updateViewLayout(screenRecordingSystemOverlay, layoutParams);

                        moving = true;

                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Every release schedules the fade back to translucent.
                        makeOverlayTransparent();

                        float endX = event.getRawX();
                        float endY = event.getRawY();
                        // Returning false for a tap lets the view run its click listener; after a
                        // real drag, returning true consumes the release so it is not treated as a
                        // click.
                        if (isClick(startX, endX, startY, endY)) {
                            return false;
                        }
                        return moving;
                    }
                    return false;
                }

                private boolean isClick(float startX, float endX, float startY, float endY) {
                    float differenceX = Math.abs(startX - endX);
                    float differenceY = Math.abs(startY - endY);
                    // A gesture is a tap only when it moves no more than the slop on both axes.
                    if (differenceX > CLICK_ACTION_THRESHOLD || differenceY > CLICK_ACTION_THRESHOLD) {
                        return false;
                    }
                    return true;
                }
            });

            // zero-sized view used as the screen origin reference when dragging the overlay
            topLeftView = new View(this);
            topLeftView.setBackgroundColor(Color.WHITE);
            WindowManager.LayoutParams topLeftParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    SYSTEM_OVERLAY_LAYOUT_FLAG,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR,
                    PixelFormat.TRANSLUCENT);
            // Zero size and placed at the top-left, so it covers nothing and only reports where
            // window coordinates start.
            topLeftParams.gravity = Gravity.LEFT | Gravity.TOP;
            topLeftParams.x = 0;
            topLeftParams.y = 0;
            topLeftParams.width = 0;
            topLeftParams.height = 0;

            windowManager.addView(topLeftView, topLeftParams);

            windowManager.addView(screenRecordingSystemOverlay, param);

            // Starts fully opaque and fades after the delay inside makeOverlayTransparent.
            makeOverlayTransparent();
        }
    }

    public void removeSystemOverlay() {
        // Removes views only if they were added at bind time, then drops the references.
        if (isFloatingIconDisplayed) {
            final WindowManager windowManager = ((WindowManager) getSystemService(WINDOW_SERVICE));
            windowManager.removeView(screenRecordingSystemOverlay);
            windowManager.removeView(topLeftView);
            screenRecordingSystemOverlay = null;
            topLeftView = null;
        }
    }

    private String getTimeElapsed(long startTime) {
        // Formats as MM:SS, with HH: added only once an hour has passed; hours wrap at 24. For
        // 3,725,000 ms, hh = 1, mm = 62 % 60 = 2 and ss = 3725 % 60 = 5, giving "01:02:05". Zero
        // or negative elapsed time gives "00:00".
        long millisecondTime = System.currentTimeMillis() - startTime;

        int hh = 0;
        int mm = 0;
        int ss = 0;

        if (millisecondTime > 0) {
            hh = (int) ((millisecondTime / (1000 * 3600)) % 24);
            mm = (int) ((millisecondTime / (1000 * 60)) % 60);
            ss = (int) (millisecondTime / 1000) % 60;
        }
        String time = String.format(Locale.ENGLISH, "%02d", mm) + ":"
                + String.format(Locale.ENGLISH, "%02d", ss);

        if (hh > 0)
            time = (hh == 0 ? "" : String.format(Locale.ENGLISH, "%02d", hh) + ":") + time;


        return time;
    }

    /**
     * Lets the client learn when capture begins and ends.
     */
    public interface ScreenCaptureCallback {
        void onScreenCaptureStarted();

        void onScreenCaptureFinished();
    }

    /**
     * A local binder: a client in the same process gets the service instance and calls its public
     * methods directly.
     */
    public class ScreenRecordingServiceBinder extends Binder {
        public ScreenRecordingService getService() {
            return ScreenRecordingService.this;
        }
    }

    public void networkWeakTriggered() {
        if (isFloatingIconDisplayed) {
            // The visibility check makes repeated weak-signal reports do nothing after the first
            // one.
            if (lowSignalIcon.getVisibility() != View.VISIBLE) {
                lowSignalIcon.setVisibility(View.VISIBLE);
                stopIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void networkResumeTriggered() {
        if (isFloatingIconDisplayed) {
            // Restores the stop icon without checking, so it is safe to call on every recovery
            // report.
            lowSignalIcon.setVisibility(View.INVISIBLE);
            stopIcon.setVisibility(View.VISIBLE);
        }
    }


    public void networkErrorTriggered() {
        if (isFloatingIconDisplayed) {
            // Hides the floating icon and brings the app to the front so the user can deal with
            // the failure.
            screenRecordingSystemOverlay.setVisibility(View.INVISIBLE);
        }
        openApp();
    }

    private void openApp() {
        Intent appIntent = getPackageManager().getLaunchIntentForPackage("com.zendavel.mobile.dj2");
        // getLaunchIntentForPackage returns null when the package has no launcher activity, in
        // which case nothing is started.
        if (appIntent != null)
            startActivity(appIntent);
    }

    private void makeOverlayTransparent() {
        // Waits 3 s and then fades to 40% alpha over 1 s; the stop icon turns gray when the fade
        // ends.
        screenRecordingSystemOverlay.postDelayed(new Runnable() {
            @Override
            public void run() {

                ObjectAnimator anim = ObjectAnimator.ofFloat(screenRecordingSystemOverlay, "alpha", 0.4f);
                anim.setDuration(1000);
                anim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        stopIcon.setBackgroundColor(Color.GRAY);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                anim.start();

            }
        }, 3000);
    }

    private void makeOverlayOpaque() {

        // Fades to full opacity over 1 s while the icon is touched; the stop icon turns red when
        // the fade ends.
        ObjectAnimator anim = ObjectAnimator.ofFloat(screenRecordingSystemOverlay, "alpha", 1.0f);
        anim.setDuration(1000);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                stopIcon.setBackgroundColor(Color.RED);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.start();
    }

}
