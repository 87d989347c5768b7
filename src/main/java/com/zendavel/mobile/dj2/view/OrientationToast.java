/*
 * Builds a custom Toast whose layout and text are rotated so the message reads correctly in a
 * chosen toast orientation under any of the four fixed orientations the hosting Activity may
 * request. makeText does the whole build at once. It reads the screen size, picks a landscape or
 * portrait layout and measures the text width. It then hands off to one of four helpers keyed by
 * the display orientation, and each helper turns the toast orientation and gravity into rotations,
 * margins and Toast gravity. The fields set there are shared by show and cancel, so a background
 * must be set between makeText and show.
 */
package com.zendavel.mobile.dj2.view;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
import static android.view.Gravity.LEFT;
import static android.view.Gravity.RIGHT;
import static android.view.Gravity.TOP;
import static com.zendavel.mobile.dj2.utility.CommonUtils.convertDpToPixel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.zendavel.mobile.dj2.R;

/**
 * Instances come only from makeText, since the constructor is private; each one wraps a single
 * Toast and its inflated view.
 */
public class OrientationToast {
    private Context mContext;
    private Toast mToast;
    private View toastView;
    private TextView toastText;
    /**
     * Chooses which helper runs. It stays portrait unless the context is an Activity, in which
     * case toast replaces it with that Activity's requested orientation.
     */
    private int displayOrientation = SCREEN_ORIENTATION_PORTRAIT;
    /**
     * Screen size in pixels from initScreenDimens, plus the measured pixel width of the message,
     * which the helpers use to size and offset the rotated text.
     */
    private int screenWidth, screenHeight, toastTextWidth;
    /**
     * -1 means no background override; show applies any other value.
     */
    private int toastBackgroundResource = -1;

    private OrientationToast(Context context, CharSequence text, int toastOrientation, int gravity, int length) {
        mContext = context;
        // The screen size must be known before toast runs, because toast sets the view's minimum
        // size from it and the landscape helpers size the text from it.
        initScreenDimens();
        toast(text, toastOrientation, gravity, length);
    }

    private void toast(CharSequence text, int toastOrientation, int gravity, int length) {
        if (mContext instanceof Activity)
            displayOrientation = ((Activity) mContext).getRequestedOrientation();
        mToast = new Toast(mContext);
        mToast.setDuration(length);
        // Only the two landscape toast orientations get the landscape layout; any other value,
        // portrait or not, gets the portrait layout.
        if (toastOrientation == SCREEN_ORIENTATION_LANDSCAPE || toastOrientation == SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            toastView = View.inflate(mContext, R.layout.toast_layout_landscape, null);
        } else {
            toastView = View.inflate(mContext, R.layout.toast_layout_portrait, null);
        }
        toastText = (TextView) toastView.findViewById(R.id.txt_toast);
        // Only the TextView's text size is copied into this Paint, so the measurement follows the
        // view's size but not its typeface.
        Paint toastTextSizePaint = new Paint();
        toastTextSizePaint.setTextSize(toastText.getTextSize());
        Rect toastTextSizeRect = new Rect();
        toastTextSizePaint.getTextBounds(text.toString(), 0, text.length(), toastTextSizeRect);
        // The right edge of the measured bounds is taken as the text width that the margin
        // formulas below halve or divide by three.
        toastTextWidth = toastTextSizeRect.right;
        // With the view at least screen-sized, its default rotation pivot, the view centre, lies
        // near the screen centre.
        toastView.setMinimumWidth(screenWidth);
        toastView.setMinimumHeight(screenHeight);
        // An orientation other than these four, such as unspecified, matches no case, so no
        // rotation, margin or gravity change is made.
        switch (displayOrientation) {
            case SCREEN_ORIENTATION_LANDSCAPE:
                toastLandscape(toastText, toastOrientation, gravity);
                break;
            case SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                toastReverseLandscape(toastText, toastOrientation, gravity);
                break;
            case SCREEN_ORIENTATION_PORTRAIT:
                toastPortrait(toastText, toastOrientation, gravity);
                break;
            case SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                toastReversePortrait(toastText, toastOrientation, gravity);
                break;
        }
        // The text is set last; the measurement above used the argument directly, so this order
        // does not change toastTextWidth.
        toastText.setText(text);
    }

    /**
     * Only stores the id. It takes effect in show, and returning this lets it chain between
     * makeText and show.
     */
    public OrientationToast setToastBackgroundResource(int backgroundResource) {
        toastBackgroundResource = backgroundResource;
        return this;
    }

    /**
     * The full view is built here, but nothing appears until show is called.
     */
    public static OrientationToast makeText(Context context, CharSequence text, int orientation, int gravity, int length) {
        OrientationToast orientationToast = new OrientationToast(context, text, orientation, gravity, length);
        return orientationToast;
    }

    /**
     * The window service comes from the application context, so the size is that of the default
     * display.
     */
    private void initScreenDimens() {
        WindowManager windowManager = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // Display.getSize is missing on old platform levels and throws NoSuchMethodError there, so
        // the catch falls back to the older getWidth and getHeight calls.
        try {
            Display display = windowManager.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            screenWidth = size.x;
            screenHeight = size.y;
        } catch (java.lang.NoSuchMethodError ignore) { // Older device
            Display display = windowManager.getDefaultDisplay();
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
        }
    }

    public void show() {
        // The background goes on the text view found by id, not on the root view.
        if (toastBackgroundResource != -1)
            toastView.findViewById(R.id.txt_toast).setBackgroundResource(toastBackgroundResource);
        // The view is attached only here, so changes made to it after makeText still show.
        mToast.setView(toastView);
        mToast.show();
    }

    /**
     * After cancel, toastView and toastText are null while show reads toastView, so the expected
     * order is makeText, show, then cancel.
     */
    public void cancel() {
        mToast.cancel();
        recycle();
    }

    /**
     * Drops only this object's references; the Toast keeps whatever view it was given.
     */
    private void recycle() {
        toastView = null;
        toastText = null;
    }

    /**
     * Each branch pairs the toast orientation with TOP versus any other gravity. For example, a
     * landscape toast with TOP turns the whole view 180 degrees and the text -90, so the text runs
     * vertically.
     */
    private void toastPortrait(TextView toastText, int orientation, int gravity) { //display orientation is portrait
        switch (orientation) {
            case SCREEN_ORIENTATION_PORTRAIT:
                if (gravity == TOP) {
                    toastView.setRotation(180f);
                    toastText.setRotation(180f);
                }
                break;
            case SCREEN_ORIENTATION_LANDSCAPE:
                ViewGroup.MarginLayoutParams toastTextPortraitLayoutParams = (ViewGroup.MarginLayoutParams) toastText.getLayoutParams();
                // Pulls the text left by half its width, then back by 30dp. For 300 pixels of text
                // and convertDpToPixel(30) returning 90, the margin is -150 + 90 = -60. The
                // division is on ints, so 301 pixels also gives -150.
                toastTextPortraitLayoutParams.leftMargin = (int) (-toastTextWidth / 2 + convertDpToPixel(30));
                if (gravity == TOP) {
                    toastView.setRotation(180f);
                    toastText.setRotation(-90f);
                }
                break;
            case SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                ViewGroup.MarginLayoutParams toastTextReverseLandscapeLayoutParams = (ViewGroup.MarginLayoutParams) toastText.getLayoutParams();
                toastTextReverseLandscapeLayoutParams.leftMargin = (int) (-toastTextWidth / 2 + convertDpToPixel(30));
                // For a reverse landscape toast the rotations are split: TOP turns only the text
                // -90, and any other gravity turns only the whole view 180.
                if (gravity == TOP) {
                    toastText.setRotation(-90f);
                } else {
                    toastView.setRotation(180f);
                }
                break;
            case SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                if (gravity == TOP) {
                    toastText.setRotation(180f);
                } else {
                    toastView.setRotation(180f);
                }
                break;
        }
    }

    /**
     * Unlike toastPortrait, the portrait and reverse portrait cases here are identical: TOP turns
     * the text 180 degrees and any other gravity turns the whole view. The two landscape cases
     * match toastPortrait's.
     */
    private void toastReversePortrait(TextView toastText, int orientation, int gravity) {
        switch (orientation) {
            case SCREEN_ORIENTATION_PORTRAIT:
                if (gravity == TOP) {
                    toastText.setRotation(180f);
                } else {
                    toastView.setRotation(180f);
                }
                break;
            case SCREEN_ORIENTATION_LANDSCAPE:
                ViewGroup.MarginLayoutParams toastTextPortraitLayoutParams = (ViewGroup.MarginLayoutParams) toastText.getLayoutParams();
                toastTextPortraitLayoutParams.leftMargin = (int) (-toastTextWidth / 2 + convertDpToPixel(30));
                if (gravity == TOP) {
                    toastView.setRotation(180f);
                    toastText.setRotation(-90f);
                }
                break;
            case SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                ViewGroup.MarginLayoutParams toastTextReverseLandscapeLayoutParams = (ViewGroup.MarginLayoutParams) toastText.getLayoutParams();
                toastTextReverseLandscapeLayoutParams.leftMargin = (int) (-toastTextWidth / 2 + convertDpToPixel(30));
                if (gravity == TOP) {
                    toastText.setRotation(-90f);
                } else {
                    toastView.setRotation(180f);
                }
                break;
            case SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                if (gravity == TOP) {
                    toastText.setRotation(180f);
                } else {
                    toastView.setRotation(180f);
                }
                break;
        }
    }

    /**
     * On a landscape display, landscape toasts only shift the text down 30dp and flip either the
     * view or the text. Portrait toasts turn the text by 90 degrees one way or the other and pin
     * the Toast to the left or right edge.
     */
    private void toastLandscape(TextView toastText, int orientation, int gravity) {
        switch (orientation) {
            case SCREEN_ORIENTATION_LANDSCAPE:
                ViewGroup.MarginLayoutParams toastTextPortraitLayoutParams = (ViewGroup.MarginLayoutParams) toastText.getLayoutParams();
                // Both landscape cases share this branch: TOP flips the whole view, and any other
                // gravity flips only the text.
                toastTextPortraitLayoutParams.topMargin = (int) convertDpToPixel(30);
                if (gravity == TOP) {
                    toastView.setRotation(180f);
                } else {
                    toastText.setRotation(180f);
                }
                break;
            case SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                ViewGroup.MarginLayoutParams toastTextReverseLandscapeLayoutParams = (ViewGroup.MarginLayoutParams) toastText.getLayoutParams();
                toastTextReverseLandscapeLayoutParams.topMargin = (int) convertDpToPixel(30);
                if (gravity == TOP) {
                    toastView.setRotation(180f);
                } else {
                    toastText.setRotation(180f);
                }
                break;
            case SCREEN_ORIENTATION_PORTRAIT:
                // The boolean resource picks between two margin formulas, and only the non-tablet
                // path also fixes the text width.
                if (mContext.getResources().getBoolean(R.bool.bottomsheet_is_tablet)) {
                    ViewGroup.MarginLayoutParams toastTextPortraitLayoutParams2 = (ViewGroup.MarginLayoutParams) toastText.getLayoutParams();
                    toastTextPortraitLayoutParams2.leftMargin = (int) (-toastTextWidth / 2 + convertDpToPixel(30));
                } else {
                    // Turned by 90 degrees, the text runs along the screen height, so its width
                    // becomes the height less 40dp. For a 1920-pixel height and
                    // convertDpToPixel(40) returning 120, that is 1800.
                    toastText.setWidth((int) (screenHeight - convertDpToPixel(40)));
                    ViewGroup.MarginLayoutParams toastTextPortraitLayoutParams2 = (ViewGroup.MarginLayoutParams) toastText.getLayoutParams();
                    // Pulls back a third of the text width instead of a half. With 300 pixels and
                    // convertDpToPixel(20) returning 60, the margin is -100 + 60 = -40.
                    toastTextPortraitLayoutParams2.leftMargin = (int) (-toastTextWidth / 3 + convertDpToPixel(20));
                }
                // Only these portrait-toast branches set Toast gravity; every other case keeps the
                // Toast's default placement.
                if (gravity == TOP) {
                    mToast.setGravity(LEFT, 0, 0);
                    toastText.setRotation(-90f);
                } else {
                    mToast.setGravity(RIGHT, 0, 0);
                    toastView.setRotation(180f);
                    toastText.setRotation(90f);
                }
                break;
            case SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                if (mContext.getResources().getBoolean(R.bool.bottomsheet_is_tablet)) {
                    ViewGroup.MarginLayoutParams toastTextPortraitLayoutParams2 = (ViewGroup.MarginLayoutParams) toastText.getLayoutParams();
                    toastTextPortraitLayoutParams2.leftMargin = (int) (-toastTextWidth / 2 + convertDpToPixel(30));
                } else {
                    toastText.setWidth((int) (screenHeight - convertDpToPixel(40)));
                    ViewGroup.MarginLayoutParams toastTextPortraitLayoutParams2 = (ViewGroup.MarginLayoutParams) toastText.getLayoutParams();
                    toastTextPortraitLayoutParams2.leftMargin = (int) (-toastTextWidth / 3 + convertDpToPixel(20));
                }
                // Mirrors the portrait case: TOP now uses the right edge with the view flipped,
                // and other gravity uses the left edge.
                if (gravity == TOP) {
                    mToast.setGravity(RIGHT, 0, 0);
                    toastView.setRotation(180f);
                    toastText.setRotation(-90f);
                } else {
                    mToast.setGravity(LEFT, 0, 0);
                    toastText.setRotation(90f);
                }
                break;
        }
    }

    /**
     * Matches toastLandscape for landscape toasts. The two portrait cases are swapped, so each
     * takes the other's edge and rotations, and the reverse landscape case uses its own margin.
     */
    private void toastReverseLandscape(TextView toastText, int orientation, int gravity) {
        switch (orientation) {
            case SCREEN_ORIENTATION_LANDSCAPE:
                ViewGroup.MarginLayoutParams toastTextPortraitLayoutParams = (ViewGroup.MarginLayoutParams) toastText.getLayoutParams();
                toastTextPortraitLayoutParams.topMargin = (int) convertDpToPixel(30);
                if (gravity == TOP) {
                    toastView.setRotation(180f);
                } else {
                    toastText.setRotation(180f);
                }
                break;
            case SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                ViewGroup.MarginLayoutParams toastTextReverseLandscapeLayoutParams = (ViewGroup.MarginLayoutParams) toastText.getLayoutParams();
                // This case alone uses a plain negative half-width top margin with no dp offset,
                // so 300 pixels of text gives -150.
                toastTextReverseLandscapeLayoutParams.topMargin = -toastTextWidth / 2;
                if (gravity == TOP) {
                    toastText.setRotation(-90f);
                } else {
                    toastView.setRotation(180f);

                }
                break;
            case SCREEN_ORIENTATION_PORTRAIT:
                if (mContext.getResources().getBoolean(R.bool.bottomsheet_is_tablet)) {
                    ViewGroup.MarginLayoutParams toastTextPortraitLayoutParams2 = (ViewGroup.MarginLayoutParams) toastText.getLayoutParams();
                    toastTextPortraitLayoutParams2.leftMargin = (int) (-toastTextWidth / 2 + convertDpToPixel(30));
                } else {
                    toastText.setWidth((int) (screenHeight - convertDpToPixel(40)));
                    ViewGroup.MarginLayoutParams toastTextPortraitLayoutParams2 = (ViewGroup.MarginLayoutParams) toastText.getLayoutParams();
                    toastTextPortraitLayoutParams2.leftMargin = (int) (-toastTextWidth / 3 + convertDpToPixel(20));
                }
                if (gravity == TOP) {
                    mToast.setGravity(RIGHT, 0, 0);
                    toastView.setRotation(180f);
                    toastText.setRotation(-90f);
                } else {
                    mToast.setGravity(LEFT, 0, 0);
                    toastText.setRotation(90f);
                }
                break;
            case SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                if (mContext.getResources().getBoolean(R.bool.bottomsheet_is_tablet)) {
                    ViewGroup.MarginLayoutParams toastTextPortraitLayoutParams2 = (ViewGroup.MarginLayoutParams) toastText.getLayoutParams();
                    toastTextPortraitLayoutParams2.leftMargin = (int) (-toastTextWidth / 2 + convertDpToPixel(30));
                } else {
                    toastText.setWidth((int) (screenHeight - convertDpToPixel(40)));
                    ViewGroup.MarginLayoutParams toastTextPortraitLayoutParams2 = (ViewGroup.MarginLayoutParams) toastText.getLayoutParams();
                    toastTextPortraitLayoutParams2.leftMargin = (int) (-toastTextWidth / 3 + convertDpToPixel(20));
                }
                // Here TOP pins the Toast left and turns only the text, while other gravity pins
                // it right and flips the view too.
                if (gravity == TOP) {
                    mToast.setGravity(LEFT, 0, 0);
                    toastText.setRotation(-90f);
                } else {
                    mToast.setGravity(RIGHT, 0, 0);
                    toastView.setRotation(180f);
                    toastText.setRotation(90f);
                }
                break;
        }
    }
}
