/*
 * Reads display sizes, system bar dimensions and orientation, and sets window flags, system UI
 * visibility, paddings and margins so content can sit under or beside the status and navigation
 * bars. Every member is static and no state is kept between calls; each call rereads the display,
 * configuration or window it is given. The layout helpers combine the size getters (status bar
 * height, navigation bar width and height) with checks from QCL_AndroidDevice and
 * QCL_AndroidVersion to pick which margin or padding to write. Most Activity-taking methods return
 * -1 or false for a null Activity, while the Context-only getters need a non-null Context.
 */
package com.lanmetro.common.library.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.view.MarginLayoutParamsCompat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.lanmetro.common.library.R;
import com.lanmetro.debugtools.DebugLog;

public class QCL_ScreenUtil {

    private static final String TAG = QCL_ScreenUtil.class.getSimpleName();

    /**
     * Returns the full display width in pixels, or -1 for a null activity. It starts from
     * getMetrics, which gives the area available to the app, then on ICS up to before JB MR1 reads
     * getRawWidth and on JB MR1 and later getRealSize, both by reflection. For example, if the
     * metrics report 1794 but getRealSize fills 1920, 1920 is returned.
     */
    @SuppressWarnings({"ConstantConditions", "deprecation"})
    public static int getScreenWidth(Activity activity) {

        if (activity == null) {
            return -1;
        }

        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics  metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int w = metrics.widthPixels;
        int h = metrics.heightPixels;
        // The first branch covers ICS up to but not including JB MR1, and the second covers JB MR1
        // and later. Older versions keep the getMetrics values.
        if (QCL_AndroidVersion.isICSOrLater() && !QCL_AndroidVersion.isJellyBeanMR1OrLater()) {
            try {
                // Any exception here, such as a missing method or a failed cast, is swallowed and
                // the getMetrics value stands.
                w = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
                h = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
            } catch (Exception e) {
                //TODO When we cannot get the width of display, we should handle the error.
            }
        } else if (QCL_AndroidVersion.isJellyBeanMR1OrLater()) {
            try {
                Point realSize = new Point();
                // getRealSize writes into the Point it is given, so x and y are read only after
                // invoke returns.
                Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
                w = realSize.x;
                h = realSize.y;
            } catch (Exception e) {
                //TODO When we cannot get the width of display, we should handle the error.
            }
        }
        return w;
    }

    /**
     * Mirrors getScreenWidth branch for branch but returns the height, or -1 for a null activity;
     * a change to the version branches belongs in both methods.
     */
    @SuppressWarnings({"ConstantConditions", "deprecation"})
    public static int getScreenHeight(Activity activity) {

        if (activity == null) {
            return -1;
        }

        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int w = metrics.widthPixels;
        int h = metrics.heightPixels;
        if (QCL_AndroidVersion.isICSOrLater() && !QCL_AndroidVersion.isJellyBeanMR1OrLater()) {
            try {
                w = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
                h = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
            } catch (Exception e) {
                //TODO When we cannot get the height of display, we should handle the error.
            }
        } else if (QCL_AndroidVersion.isJellyBeanMR1OrLater()) {
            try {
                Point realSize = new Point();
                Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
                w = realSize.x;
                h = realSize.y;
            } catch (Exception e) {
                //TODO When we cannot get the height of display, we should handle the error.
            }
        }
        return h;
    }

    /**
     * 取得螢幕尺寸(只限手機,平板螢幕，不支援有外接螢幕的情況)
     *
     * @param windowManger WindowManger
     * @return int[] {width, height}
     */
    public static int[] getScreenSize(WindowManager windowManger) {
        // 螢幕的寬與高
        // 利用DisplayMetrics 取得螢幕尺寸
        DisplayMetrics metric = new DisplayMetrics();
        // Uses only getMetrics, without the reflection step, so the result can be smaller than
        // getScreenWidth and getScreenHeight. windowManger must not be null.
        windowManger.getDefaultDisplay().getMetrics(metric);
        int[] screenInfo = { metric.widthPixels, metric.heightPixels };
        return screenInfo;
    }

    /**
     * Estimates the diagonal in inches two ways, once with the per-axis physical densities xdpi
     * and ydpi and once with the bucketed densityDpi, and returns the larger.
     */
    public static double getScreenInch(WindowManager windowManger) {
        DisplayMetrics dm = new DisplayMetrics();
        windowManger.getDefaultDisplay().getMetrics(dm);
        // An int divided by the float xdpi gives fractional inches. For 1080x1920 at 480 dpi on
        // both axes, that is 2.25 and 4.0, so sqrt(5.0625 + 16) = about 4.59.
        double screenInches1 = Math.sqrt(Math.pow(dm.widthPixels / dm.xdpi, 2) + Math.pow(dm.heightPixels / dm.ydpi, 2));
        double screenInches2 = Math.sqrt(Math.pow(dm.widthPixels / dm.densityDpi, 2) + Math.pow(dm.heightPixels / dm.densityDpi, 2));
        return  screenInches1 > screenInches2 ? screenInches1 : screenInches2;
    }

    public static void hideSoftInput(Context context, IBinder windowToken) {
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // isAcceptingText reports an active input connection and is used as the sign that a
        // keyboard is up; a hide request is only sent in that case. context must be non-null.
        if (imm.isAcceptingText()) {
            DebugLog.log("Software Keyboard was shown");
            imm.hideSoftInputFromWindow(windowToken, 0);
        } else {
            DebugLog.log("Software Keyboard was not shown");
        }
    }

    /**
     * Judges orientation only from the current metrics, width greater than height. A square
     * display counts as portrait, and a null activity gives false.
     */
    public static boolean isLandscapeMode(Activity activity) {
        if(activity == null)
            return false;

        boolean bIsLandscape = false;
        DisplayMetrics  metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        
        if (metrics.widthPixels > metrics.heightPixels) {
            bIsLandscape = true;
        }

        return bIsLandscape;
    }

    /**
     * Reads the configuration orientation instead of pixel sizes, so square or undefined counts as
     * not landscape. Java picks the overload by the static type of the argument, so an Activity
     * held in a Context variable lands here.
     */
    public static boolean isLandscapeMode(Context context) {
        boolean bIsLandscape = false;
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            bIsLandscape = true;
        }
        return bIsLandscape;
    }

    /**
     * The translucent status and navigation flags used below exist from KitKat on, which is the
     * same gate as here.
     */
    public static boolean canSystemBarBeTranslucent() {
        return QCL_AndroidVersion.isKitKatOrLater();
    }
    
    public static boolean isStatusBarTranslucentEnabled(Activity activity) {
        // Tests the bit against the window's current attribute flags. It is false for a null
        // activity or before KitKat.
        return (activity != null && QCL_AndroidVersion.isKitKatOrLater() && ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0));
    }
    
    public static boolean enableStatusBarTranslucent(Activity activity, boolean enabled) {
        if (activity != null && QCL_AndroidVersion.isKitKatOrLater()) {
            if (enabled) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            // True means the flag was added or cleared. It does not say whether the flag was
            // already in that state.
            return true;
        }
        else {
            return false;
        }
    }
    
    public static boolean isNavigationBarTranslucentEnabled(Activity activity) {
        // Same bit test as the status bar check, on the translucent navigation flag.
        return (activity != null && QCL_AndroidVersion.isKitKatOrLater() && ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0));
    }

    public static boolean enableNavigationBarTranslucent(Activity activity, boolean enabled) {
        if (activity != null && QCL_AndroidVersion.isKitKatOrLater()) {
            if (enabled) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
            else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Get status bar height
     */
    @SuppressWarnings("all")
    public static int getStatusBarHeight(Context context) {

        int result = 0;
        // Looks the framework dimen up by name in the "android" package. getIdentifier returns 0
        // when no such resource exists, which leaves the result at 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            try {
                // Converts to whole pixels for this device's density. A NotFoundException is
                // printed and 0 is returned.
                result = context.getResources().getDimensionPixelSize(resourceId);
            } catch (Resources.NotFoundException e) { e.printStackTrace(); }
        }
        
        return result;
    }
    
    /**
     * Get Action bar height
     */
    @SuppressWarnings({"all", "ConstantConditions"})
    public static int getActionBarHeight(Context context) {

        int result = 0;
        TypedArray actionbarSizeTypedArray = null;
        try {
            // Tries the library's own actionBarSize attribute first. Only if obtaining it throws
            // does it fall back to the framework attribute.
            actionbarSizeTypedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.actionBarSize});
        } catch (Exception e) {
            DebugLog.log(e);
            actionbarSizeTypedArray = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        }


        if (actionbarSizeTypedArray != null) {
            try {
                // Index 0 is the only attribute requested, and 0 is the default when the theme
                // leaves it unset. The int cast drops the fraction, so 73.5 px becomes 73.
                result = (int) actionbarSizeTypedArray.getDimension(0, 0);
            } catch (UnsupportedOperationException e) {
                e.printStackTrace();

            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            // Recycling returns the array to the system pool, so it must not be touched
            // afterwards. It still runs after a failed read because both exception types are
            // caught above.
            actionbarSizeTypedArray.recycle();
        }

        return result;
    }

    /**
     * Get navigation bar height
     *
     * @param isPortrait true: Get height in portrait mode; false: Get height in landscape mode
     */
    public static int getNavigationBarHeight(Context context, boolean isPortrait) {

        int result = 0;
        String navigationBarResourceName = "navigation_bar_height";
        // The landscape resource name is used when isPortrait is false. If the resource is missing
        // in either orientation, the result is 0.
        if (!isPortrait) {
            navigationBarResourceName = "navigation_bar_height_landscape";
        }
        // This reports the system dimension whether or not a bar is actually shown. The margin
        // helpers below check hasNavigationBar before using it.
        int resourceId = context.getResources().getIdentifier(navigationBarResourceName, "dimen", "android");
        if (resourceId > 0) {
            try {
                result = context.getResources().getDimensionPixelSize(resourceId);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }

        return result;
    }
    
    /**
     * Get navigation bar width
     */
    @SuppressWarnings("all")
    public static int getNavigationBarWidth(Context context) {

        int result = 0;
        // Reads the width the framework declares for a side-mounted bar, or 0 if the dimen is
        // absent.
        int resourceId = context.getResources().getIdentifier("navigation_bar_width", "dimen", "android");
        if (resourceId > 0) {
            try {
                result = context.getResources().getDimensionPixelSize(resourceId);
            } catch (Resources.NotFoundException e) { e.printStackTrace(); }
        }
 
        return result;
    }

    /**
     * Is device navigation bar on right side.
     * True when the device has a navigation bar, is in landscape mode and is not a tablet.
     */
    public static boolean isNavigationBarOnRightSide(Activity activity) {
        // The && conditions short-circuit, so the later checks run only when the earlier ones
        // pass. The Activity overload of isLandscapeMode is the one used, so orientation here
        // comes from the metrics.
        return (QCL_AndroidDevice.hasNavigationBar(activity) && isLandscapeMode(activity) && QCL_AndroidDevice.isTable(activity) == false);
    }

    /**
     * Sets the top padding of the ViewGroup to the status bar height, or to 0 when not adding.
     *
     * @param viewGroup
     */
    public static boolean addPaddingForStatusBarHeight(Context context, ViewGroup viewGroup, boolean add) {
        // Passing -1 means the height is left unchanged, because only a positive originalHeight
        // resizes the view.
        return addPaddingForStatusBarHeight(context, viewGroup, add, -1);
    }

    /**
     * Sets the top padding of the ViewGroup to the status bar height, or to 0 when not adding.
     * When originalHeight is positive, the height is also set to originalHeight plus the added padding.
     *
     * @param viewGroup
     */
    public static boolean addPaddingForStatusBarHeight(Context context, ViewGroup viewGroup, boolean add, int originalHeight) {

        boolean isSuccess = false;
        if (context != null && viewGroup != null) {

            int statusBarHeight = QCL_ScreenUtil.getStatusBarHeight(context);
            ViewGroup.LayoutParams layoutParams = viewGroup.getLayoutParams();
            // With originalHeight 168 and a status bar of 63, the height becomes 231 when adding
            // and 168 when not. The view grows by the padding instead of squeezing its content.
            if (originalHeight > 0) {
                layoutParams.height = (add ? statusBarHeight : 0) + originalHeight;
                viewGroup.setLayoutParams(layoutParams);
            }

            // Only the top padding changes, and the other sides keep their current values. Passing
            // add as false sets the top padding to 0, which also removes any top padding set
            // elsewhere.
            viewGroup.setPadding(viewGroup.getPaddingLeft(), (add ? statusBarHeight : 0), viewGroup.getPaddingRight(), viewGroup.getPaddingBottom());
            isSuccess = true;
        }

        return isSuccess;
    }

    /**
     * When navigation is on right side, this method will set right margin of main view to navigation bar width.
     */
    public static boolean setMarginForNavigationBarOnRightSide(Activity activity, ViewGroup mainViewGroup, boolean bNeed) {
        // Delegates with 0 as the margin to restore when no bar width is applied.
        return setMarginForNavigationBarOnRightSide(activity, mainViewGroup, bNeed, 0);
    }

    /**
     * When navigation is on right side, this method will set right margin of main view to navigation bar width. Otherwise the right margin is set to the original value.
     */
    public static boolean setMarginForNavigationBarOnRightSide(Activity activity, ViewGroup mainViewGroup, boolean bNeed, int originalRightMargin) {
        boolean isSuccess = false;

        if (activity != null && mainViewGroup != null) {
            // Nothing is changed and false is returned before Jelly Bean, when there is no
            // navigation bar, or on a tablet.
            if (canOverlaySystemBar()) {
                if (QCL_AndroidDevice.hasNavigationBar(activity)) {
                    if (QCL_AndroidDevice.isTable(activity) == false) {
                        // The view's layout params must be MarginLayoutParams; any other type
                        // throws ClassCastException.
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mainViewGroup.getLayoutParams();
                        int rightMargin = originalRightMargin;
                        // The bar width is used only when bNeed is set and the activity is in
                        // landscape. When bNeed is false or the activity is in portrait,
                        // originalRightMargin is written.
                        if (bNeed) {
                            if (isLandscapeMode(activity)) {
                                rightMargin = QCL_ScreenUtil.getNavigationBarWidth(activity);
                            }
                            else {
                                rightMargin = originalRightMargin;
                            }
                        }
                        // MarginLayoutParamsCompat writes the relative end margin where the
                        // platform supports it, which is the right side only in left-to-right
                        // layouts. changeMarginRightBottomForNavigationBar writes rightMargin
                        // directly.
                        MarginLayoutParamsCompat.setMarginEnd(params, rightMargin);

                        mainViewGroup.setLayoutParams(params);
                        isSuccess = true;
                    }
                }
            }
        }
        return isSuccess;
    }

    /**
     * When navigation is on bottom, this method will set bottom margin of main view to navigation bar height.<br>
     * When navigation is on right side(normally landscape mode with phone form layout), this method will set right margin of main view to navigation bar width.<br>
     * The other margin is set to its original value.
     */
    public static boolean changeMarginRightBottomForNavigationBar(Activity activity, ViewGroup mainViewGroup) {
        return changeMarginRightBottomForNavigationBar(activity, mainViewGroup, 0, 0);
    }

    /**
     * A phone in landscape gets the bar width as its right margin and originalBottomMargin at the
     * bottom. In portrait, or on a tablet in either orientation, it gets originalRightMargin and
     * the bar height for the current orientation as its bottom margin.
     */
    public static boolean changeMarginRightBottomForNavigationBar(Activity activity, ViewGroup mainViewGroup, int originalRightMargin, int originalBottomMargin) {
        boolean isSuccess = false;

        if (activity != null && mainViewGroup != null) {
            if (canOverlaySystemBar()) {
                if (QCL_AndroidDevice.hasNavigationBar(activity)) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mainViewGroup.getLayoutParams();

                    // Computed once from the metrics. It is used both to choose the branch and,
                    // negated, to choose the portrait or landscape height resource.
                    boolean isLandscapeMode = isLandscapeMode(activity);
                    if (QCL_AndroidDevice.isTable(activity) == false && isLandscapeMode) {
                        params.rightMargin = QCL_ScreenUtil.getNavigationBarWidth(activity);
                        params.bottomMargin = originalBottomMargin;
                    }
                    else {
                        params.rightMargin = originalRightMargin;
                        // A tablet in landscape has isLandscapeMode true, so isPortrait is false
                        // and the landscape height resource is read.
                        params.bottomMargin = QCL_ScreenUtil.getNavigationBarHeight(activity, !isLandscapeMode);
                    }
                    mainViewGroup.setLayoutParams(params);
                    isSuccess = true;
                }
            }
        }
        return isSuccess;
    }

    public static boolean isFullScreen(Activity activity) {
        // The KitKat check applies only here, not in enableFullScreen. Before KitKat this returns
        // false even after the flag was added.
        return (activity != null && QCL_AndroidVersion.isKitKatOrLater() && ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0));
    }

    public static boolean enableFullScreen(Activity activity, boolean enabled) {
        // Unlike the translucent setters, this has no version gate and returns true for any
        // non-null activity.
        if (activity != null) {
            if (enabled) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            return true;
        }
        else {
            return false;
        }
    }

    public static boolean canOverlaySystemBar() {
        // Gates the margin helpers and the system UI visibility methods to Jelly Bean or later, as
        // reported by QCL_AndroidVersion.
        return QCL_AndroidVersion.isJellyBeanOrLater();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    static public boolean enableSystemBarDimmedMode(Activity activity, boolean enabled) {
        if (activity != null && canOverlaySystemBar()) {

            int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if (enabled) {
                flag = flag
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            }
            activity.getWindow().getDecorView().setSystemUiVisibility(flag);
            return true;
        } else {
            return false;
        }
    }

    /**
     *
     * @param activity
     * @param enabled If set to true, the system bars are hidden (low profile, hidden navigation, fullscreen); on KitKat and later immersive mode is also set.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    static public boolean fullscreenOnSystemBarDimmedMode(Activity activity, boolean enabled) {
        if (activity != null && canOverlaySystemBar()) {

            // The layout flags are kept in both states so content stays laid out edge to edge and
            // does not shift when the bars hide or reappear.
            int flag = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if (enabled) {
                // Immersive is added only on KitKat or later, otherwise 0 adds nothing. Without
                // it, the system shows the hidden navigation bar again on the next touch.
                flag = flag | (QCL_AndroidVersion.isKitKatOrLater() ? View.SYSTEM_UI_FLAG_IMMERSIVE : 0)
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LOW_PROFILE;
            }
            activity.getWindow().getDecorView().setSystemUiVisibility(flag);
            return true;
        } else {
            return false;
        }
    }
    
    public static int getScreenLayoutSize(Context context) {
        // The mask isolates the size bucket from the other screenLayout bits. The raw constant is
        // returned, for example SCREENLAYOUT_SIZE_LARGE, and 0 (undefined) when no bucket is set;
        // the branches below only log it.
        int result = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if (result == Configuration.SCREENLAYOUT_SIZE_SMALL) {
            DebugLog.log("QCL_ScreenUtil - Screen layout size is small");
        }
        else if (result == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            DebugLog.log("QCL_ScreenUtil - Screen layout size is normal");
        }
        else if (result == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            DebugLog.log("QCL_ScreenUtil - Screen layout size is large");
        }
        else if (result == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            DebugLog.log("QCL_ScreenUtil - Screen layout size is xlarge");
        }
        else {
            DebugLog.log("QCL_ScreenUtil - Screen layout size is undefined");
        }
        return result;
    }


}
