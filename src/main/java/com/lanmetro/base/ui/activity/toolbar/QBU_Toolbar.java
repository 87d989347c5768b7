/*
 * Hosts a toolbar-based screen whose content lives in a main frame fragment, and offers helpers to
 * add, replace and pop views and child fragments in that container. `initBaseControl` installs the
 * toolbar as the support action bar and registers the main frame fragment in a waiting list. Once
 * every fragment in that list reports its activity created, `allFragmentsInitialized` fills the
 * container and calls the subclass's `initMainFrameControl`. Back presses, the toolbar home button
 * and chooser results are routed through the main frame fragment first. The toolbar, the overlay
 * layout rules and the status and navigation bars are switched together by
 * `enableSystemBarDimmedMode`. A debounced handler resizes the action mode bar to match the
 * toolbar.
 */
package com.lanmetro.base.ui.activity.toolbar;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.lanmetro.base.ui.R;
import com.lanmetro.base.ui.activity.base.QBU_Base;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.base.ui.activity.fragment.QBU_MainFrameFragment;
import com.lanmetro.base.ui.activity.fragment.QBU_ParentFragment;
import com.lanmetro.base.ui.activity.userfeedback.QBU_FeedbackEditFragment;
import com.lanmetro.base.ui.activity.userfeedback.QBU_FeedbackOptionFragment;
import com.lanmetro.base.ui.widget.view.QBU_ToolbarView;
import com.lanmetro.common.library.util.QCL_AndroidVersion;
import com.lanmetro.common.library.util.QCL_ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class QBU_Toolbar extends QBU_Base implements QBU_BaseFragment.OnFragmentListener {

    private static final int MSG_RELAYOUT_ACTION_MODE = 0;
    private static final int DELAYTIME_RELAYOUT_ACTION_MODE = 500;
    private static final int DELAYTIME_RELAYOUT_ACTION_MODE_SHORT = 50;
    /**
     * Fragments whose `onFragmentActivityCreated` callback is still pending; when the last one is
     * removed, `allFragmentsInitialized` runs.
     */
    private List<QBU_BaseFragment> mFragmentWatingInitialList = new ArrayList<>();
    protected Toolbar mToolbar = null;
    protected QBU_MainFrameFragment mMainFrameFragment = null;
    /**
     * Only gates `relayoutActionMode`; the layout-change hook on the toolbar is set up separately
     * by `enableRelayoutActionMode`.
     */
    private boolean mRelayoutActionModeEnabled = false;
    /**
     * Read by `fullscreenOnSystemBarDimmedMode` and `onConfigurationChanged`, so it must be
     * updated at the right point inside `enableSystemBarDimmedMode`.
     */
    private boolean mIsSystemBarDimmedMode = false;

    /**
     * Selectors for `showFeedbackFragment`; any other value shows nothing.
     */
    public static final int FREG_FEEDBACK = 1;
    public static final int FREG_SUGGESTION = 2;
    public static final int FREG_FEEDBACK_OPTION = 3;

    /**
     * Created without an explicit `Looper`, so it posts to the thread that builds the activity. It
     * serves as the debounce point for action mode relayouts.
     */
    private Handler mToolbarMsgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_RELAYOUT_ACTION_MODE:
                    resetActionModelayout();
                    break;
            }
        }
    };

    public static final int ACTIVITY_RESULT_CHOOSER = 1000;

    @Override
    protected int getIdContentLayout() {
        return R.layout.qbu_main_frame_fragment_with_toolbar;
    }

    @Override
    protected boolean initBaseControl() {
        // The `while (true)` loop runs only once and acts as a breakable block. The first failing
        // step breaks out with `result` still false, and the later steps are skipped.
        boolean result = false;
        while (true) {

            if (!super.initBaseControl()) {
                break;
            }

            // The theme must not supply its own action bar, because the toolbar found below is
            // installed as the support action bar in its place.
            if (mActionBar != null) {
                showToast("set theme for this activity: \"@style/qbu_DefaultTheme_With_Toolbar\"");
                break;
            }

            mToolbar = (Toolbar) findViewById(R.id.qbu_tb_toolbar);
            if (mToolbar == null) {
                showToast("Fail to get toolbar control ( toolbar id: qbu_tb_toolbar )");
                break;
            }

            // On API 21 and later, translucent status is left cleared and system bar backgrounds
            // are drawn, so the fixed status bar colour set below takes effect.
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.parseColor("#557722"));
            } else {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }

            setSupportActionBar(mToolbar);
            mActionBar = getSupportActionBar();
            // `mActionBar` is reassigned from the toolbar just installed, so later code sees a
            // non-null action bar only after this step succeeds.
            mActionBar.setShowHideAnimationEnabled(true);

            FragmentManager fragmentManager = getSupportFragmentManager();
            mMainFrameFragment = (QBU_MainFrameFragment) fragmentManager.findFragmentById(R.id.qbu_fragment_main_container);
            if (mMainFrameFragment == null) {
                showToast("Fail to get main frame fragment ( fragment id: qbu_fragment_main_container )");
                break;
            }

            // Registering the fragment also sets this activity as its listener.
            // `allFragmentsInitialized` then waits for at least this fragment's activity-created
            // callback.
            addFragmentToWaitingInitialList(mMainFrameFragment);

            result = true;
            break;
        }


        return result;
    }

    @Override
    protected boolean initBase() {
        // Runs before `super.initBase()`, so the status bar is already translucent on KitKat and
        // later when base initialisation starts.
        if (wantStartBarTranslucent() && QCL_AndroidVersion.isKitKatOrLater()) {
            QCL_ScreenUtil.enableStatusBarTranslucent(this, true);
        }
        return super.initBase();
    }

    protected abstract boolean initMainFrameControl(@Nullable Bundle savedInstanceState);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the chooser request code is forwarded, and only when the visible fragment in the
        // main container is a `QBU_BaseFragment`. Other codes stop at the superclass.
        switch (requestCode) {
            case ACTIVITY_RESULT_CHOOSER:
                Fragment fragment = getVisibleFragmentFromMainContainer();
                if (fragment instanceof QBU_BaseFragment) {
                    ((QBU_BaseFragment) fragment).onActivityResult(requestCode, resultCode, data);
                }
                break;
        }
    }

    protected abstract boolean processBackPressed();

    @Override
    public void onBackPressed() {
        // Back handling has three tiers: the main frame fragment, then the subclass's
        // `processBackPressed`, then default activity behaviour. Each later tier runs only if the
        // earlier one returns false, or if no main frame fragment exists.
        if (mMainFrameFragment == null || !mMainFrameFragment.processBackPressed()) {
            if (!processBackPressed()) {
                super.onBackPressed();
            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // While dimmed mode is on, the right-side navigation bar margin on the toolbar is applied
        // again after every configuration change.
        if (isSystemBarDimmedModeEnabled()) {
            QCL_ScreenUtil.setMarginForNavigationBarOnRightSide(this, mToolbar, true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button goes through `onBackPressed`, so it follows the same
        // three-tier chain as the hardware back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onFragmentViewCreated(Fragment fragment, View view, Bundle savedInstanceState) {

    }

    @Override
    public void onFragmentActivityCreated(Fragment fragment, Bundle savedInstanceState) {
        // Called by each registered fragment; removing it may complete the waiting list and start
        // main frame setup.
        removeFragmentFromWaitingInitialList(fragment, savedInstanceState);
    }

    protected void addFragmentToWaitingInitialList(QBU_BaseFragment fragment) {
        // Null and already-listed fragments are ignored, so the same fragment cannot be counted
        // twice.
        if (fragment != null && !mFragmentWatingInitialList.contains(fragment)) {
            fragment.setOnFragmentListener(this);
            mFragmentWatingInitialList.add(fragment);
        }
    }

    protected void removeFragmentFromWaitingInitialList(Fragment fragment, Bundle savedInstanceState) {
        // Only a fragment that was actually listed can trigger completion. A fragment never added
        // is ignored, even when the list is already empty.
        if (mFragmentWatingInitialList.remove(fragment)) {
            if (mFragmentWatingInitialList.size() <= 0) {
                allFragmentsInitialized(savedInstanceState);
            }
        }
    }

    protected void allFragmentsInitialized(@Nullable Bundle savedInstanceState) {
        // Uses the subclass's layout and container ids. The defaults below return -1, so a
        // subclass that needs content here overrides them.
        mMainFrameFragment.addViewToFragmentContainer(getIdMainContentLayout());
        mMainFrameFragment.setContainerViewId(getIdMainContainerView());
        // If the subclass's setup fails, the activity shows a message and finishes itself.
        if (!initMainFrameControl(savedInstanceState)) {
            showToast("Fail to init main frame control !!");
            finish();
        }
    }

    protected int getIdMainContentLayout() {
        return -1;
    }

    protected int getIdMainContainerView() {
        return -1;
    }

    /**
     * Default true; subclasses override it to stop `initBase` from making the status bar
     * translucent and to let `enableSystemBarDimmedMode` toggle it instead.
     */
    public boolean wantStartBarTranslucent() {
        return true;
    }

    // ============================== Related to ParentFragment Begin ==============================

    public boolean addViewToParentFragment(QBU_ParentFragment parentFragment, int layoutId) {
        // Only positive layout ids are passed on, so the -1 defaults above are rejected here with
        // false.
        if (parentFragment != null && layoutId > 0) {
            return parentFragment.addViewToFragmentContainer(layoutId);
        }
        return false;
    }

    public boolean removeViewFromParentFragment(QBU_ParentFragment parentFragment, View view) {
        if (parentFragment != null && view != null) {
            return parentFragment.removeViewFromFragmentContainer(view);
        }
        return false;
    }

    public boolean removeAllViewsFromParentFragment(QBU_ParentFragment parentFragment) {
        if (parentFragment != null) {
            return parentFragment.removeAllViewsFromFragmentContainer();
        }
        return false;
    }

    protected Fragment getVisibleFragmentFromParentFragment(QBU_ParentFragment parentFragment) {
        // Returns null when there is no parent fragment.
        return parentFragment == null ? null : parentFragment.getVisibleChildFragment();
    }

    protected int getBackStackEntryCountFromParentFragment(QBU_ParentFragment parentFragment) {
        return (parentFragment != null) ? parentFragment.getChildFragmentBackStackEntryCount() : 0;
    }

    protected void popFragmentBackStackFromParentFragment(QBU_ParentFragment parentFragment) {
        // A null parent gives a count of 0, so nothing is popped and the parent is not
        // dereferenced.
        int backStackEntryCount = getBackStackEntryCountFromParentFragment(parentFragment);
        if (backStackEntryCount > 0) {
            parentFragment.popChildFragmentBackStack();
        }
    }

    protected void popAllFragmentsBackStackFromParentFragment(QBU_ParentFragment parentFragment) {
        if (parentFragment != null) {
            parentFragment.popAllChildFragmentsBackStack();
        }
    }

    protected boolean addChildFragmentToParentFragment(QBU_ParentFragment parentFragment, Fragment fragment) {
        // The overloads below all return false for a null parent and otherwise return the parent
        // fragment's own result.
        return parentFragment != null && parentFragment.addChildFragment(fragment);
    }

    protected boolean addChildFragmentToParentFragment(QBU_ParentFragment parentFragment, Fragment fragment, boolean addToBackStack) {
        return parentFragment != null && parentFragment.addChildFragment(fragment, addToBackStack);
    }

    protected boolean replaceChildFragmentToParentFragment(QBU_ParentFragment parentFragment, Fragment fragment) {
        return parentFragment != null && parentFragment.replaceChildFragment(fragment);
    }

    protected boolean replaceChildFragmentToParentFragment(QBU_ParentFragment parentFragment, Fragment fragment, boolean addToBackStack) {
        return parentFragment != null && parentFragment.replaceChildFragment(fragment, addToBackStack);
    }

    protected boolean replaceChildFragmentToParentFragment(QBU_ParentFragment parentFragment, Fragment fragment, boolean addToBackStack, boolean removeAllBackStack) {
        return parentFragment != null && parentFragment.replaceChildFragment(fragment, addToBackStack, removeAllBackStack);
    }

    protected boolean replaceChildFragmentToParentFragment(QBU_ParentFragment parentFragment, int replaceLayoutId, boolean add, Fragment fragment, String fragmentTag, boolean addToBackStack, String backStackName, boolean removeAllBackStack) {
        return parentFragment != null && parentFragment.replaceChildFragment(replaceLayoutId, add, fragment, fragmentTag, addToBackStack, backStackName, removeAllBackStack);
    }
    // ============================== Related to ParentFragment End ================================

    // ============================== Related to Main Fragment Begin ===============================
    public boolean addViewToMainContainer(int layoutId) {
        // Each main-container method delegates to the matching parent-fragment helper with
        // `mMainFrameFragment`. Before `initBaseControl` finds that fragment, they therefore
        // return false, null or 0.
        return addViewToParentFragment(mMainFrameFragment, layoutId);
    }

    public boolean removeViewFromMainContainer(View view) {
        return removeViewFromParentFragment(mMainFrameFragment, view);
    }

    public boolean removeAllViewsFromMainContainer() {
        return removeAllViewsFromParentFragment(mMainFrameFragment);
    }

    public Fragment getVisibleFragmentFromMainContainer() {
        return getVisibleFragmentFromParentFragment(mMainFrameFragment);
    }

    public int getBackStackEntryCountFromMainContainer() {
        return getBackStackEntryCountFromParentFragment(mMainFrameFragment);
    }

    public boolean addFragmentToMainContainer(Fragment fragment) {
        return addChildFragmentToParentFragment(mMainFrameFragment, fragment);
    }

    public boolean addFragmentToMainContainer(Fragment fragment, boolean addToBackStack) {
        return addChildFragmentToParentFragment(mMainFrameFragment, fragment, addToBackStack);
    }

    public boolean replaceFragmentToMainContainer(Fragment fragment) {
        return replaceChildFragmentToParentFragment(mMainFrameFragment, fragment);
    }

    public boolean replaceFragmentToMainContainer(Fragment fragment, boolean addToBackStack) {
        return replaceChildFragmentToParentFragment(mMainFrameFragment, fragment, addToBackStack);
    }

    public boolean replaceFragmentToMainContainer(Fragment fragment, boolean addToBackStack, boolean removeAllBackStack) {
        return replaceChildFragmentToParentFragment(mMainFrameFragment, fragment, addToBackStack, removeAllBackStack);
    }

    public boolean replaceFragmentToMainContainer(int replaceLayoutId, boolean add, Fragment fragment, String fragmentTag, boolean addToBackStack, String backStackName, boolean removeAllBackStack) {
        return replaceChildFragmentToParentFragment(mMainFrameFragment, replaceLayoutId, add, fragment, fragmentTag, addToBackStack, backStackName, removeAllBackStack);
    }
    // ============================== Related to Main Fragment End =================================

    public void relayoutActionMode() {
        relayoutActionMode(DELAYTIME_RELAYOUT_ACTION_MODE);
    }

    /**
     * Debounce: any pending relayout is dropped before a new one is scheduled, so a burst of calls
     * produces one relayout. For example, calls at 0 ms and 30 ms with the 50 ms delay give a
     * single relayout at about 80 ms.
     */
    public void relayoutActionMode(long delayTime) {
        if (isRelayoutActionModeEnabled()) {
            mToolbarMsgHandler.removeMessages(MSG_RELAYOUT_ACTION_MODE);
            mToolbarMsgHandler.sendEmptyMessageDelayed(MSG_RELAYOUT_ACTION_MODE, delayTime);
        }
    }

    /**
     * Matches the action mode bar to the toolbar's width and height and to its on-screen x
     * position. It does nothing if either view is absent.
     */
    private void resetActionModelayout() {
        if (mToolbar != null) {
            View actionBar = findViewById(R.id.action_mode_bar);
            if (actionBar != null) {
                int[] location = new int[2];
                mToolbar.getLocationOnScreen(location);

                ViewGroup.LayoutParams layoutParams = actionBar.getLayoutParams();
                layoutParams.width = mToolbar.getWidth();
                layoutParams.height = mToolbar.getHeight();

                // Assumes the action mode bar's layout params support margins; only the left
                // margin is changed.
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) layoutParams;
                mlp.leftMargin = location[0];

                actionBar.setLayoutParams(layoutParams);
            }
        }
    }

    public void enableRelayoutActionMode(boolean enable) {
        mRelayoutActionModeEnabled = enable;
        // The flag is stored whatever the toolbar's type, but automatic relayout on toolbar layout
        // changes is hooked up only when the toolbar is a `QBU_ToolbarView`.
        if (mToolbar instanceof QBU_ToolbarView) {
            if (!enable) {
                ((QBU_ToolbarView) mToolbar).setOnLayoutChangedListener(null);
            } else {
                ((QBU_ToolbarView) mToolbar).setOnLayoutChangedListener(new QBU_ToolbarView.OnLayoutChangedListener() {
                    @Override
                    public void onLayoutChanged(int l, int t, int r, int b) {
                        // Toolbar layout changes use the short delay, so the action mode bar
                        // follows quickly while repeated layout passes still collapse into one
                        // relayout.
                        relayoutActionMode(DELAYTIME_RELAYOUT_ACTION_MODE_SHORT);
                    }
                });
            }
        }
    }

    public boolean isRelayoutActionModeEnabled() {
        return mRelayoutActionModeEnabled;
    }

    public boolean isActionBarOverlayEnabled() {
        boolean overlay = false;
        // Reads `mMainFrameFragment` without a null check, so this needs `initBaseControl` to have
        // succeeded.
        View contentView = mMainFrameFragment.getFragmentView();
        if (contentView != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
            int[] rules = layoutParams.getRules();
            // Overlay means the content view has no positive `BELOW` anchor, so it is not laid out
            // under the toolbar. A missing content view counts as no overlay.
            if (rules != null && rules[RelativeLayout.BELOW] <= 0) {
                overlay = true;
            }
        }
        return overlay;
    }

    public boolean enableActionBarOverlay(boolean overlay) {
        boolean result = false;
        while (true) {
            // Returns true at once when the requested state is already in place, and false when
            // there is no content view to change.
            if (isActionBarOverlayEnabled() == overlay) {
                result = true;
                break;
            }

            View contentView = mMainFrameFragment.getFragmentView();
            if (contentView == null) {
                break;
            }

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
            // Overlay removes the `BELOW` anchor so content starts under the toolbar; otherwise it
            // is anchored below the toolbar id again.
            layoutParams.addRule(RelativeLayout.BELOW, overlay ? 0 : R.id.qbu_tb_toolbar);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, overlay ? 10 : 0);
            contentView.setLayoutParams(layoutParams);

            result = true;
            break;
        }

        return result;
    }

    public boolean isSystemBarDimmedModeEnabled() {
        return mIsSystemBarDimmedMode;
    }

    public boolean enableSystemBarDimmedMode(boolean isDimmedMode) {
        // Always returns true. The loop body runs at most once and is skipped entirely when the
        // mode is unchanged.
        boolean result = true;

        while (mIsSystemBarDimmedMode != isDimmedMode) {

            // Fullscreen is left before the flag is cleared, because
            // `fullscreenOnSystemBarDimmedMode` does nothing once dimmed mode is off.
            if (!isDimmedMode) {
                fullscreenOnSystemBarDimmedMode(false);
            }

            mIsSystemBarDimmedMode = isDimmedMode;
            // The flag is already updated here, so on devices that cannot overlay the system bar
            // only the mode flag changes, plus the fullscreen exit when turning off.
            if (!QCL_ScreenUtil.canOverlaySystemBar()) {
                // nothing more to do if the system bar can't be overlaid
                break;
            }

            QCL_ScreenUtil.setMarginForNavigationBarOnRightSide(this, mToolbar, isDimmedMode);

            QCL_ScreenUtil.enableSystemBarDimmedMode(this, isDimmedMode);

            // let the main content lie under the toolbar
            enableActionBarOverlay(isDimmedMode);

            // set action bar color
            mToolbar.setBackgroundResource(isDimmedMode ? R.color.qbu_ActionBarTranslucentColor : R.color.qbu_ActionBarColor);

            // Without translucent system bars, padding for the status bar is added to the toolbar
            // instead. Otherwise the status bar is toggled only if `initBase` did not already make
            // it translucent, and the navigation bar is toggled in both cases.
            if (!QCL_ScreenUtil.canSystemBarBeTranslucent()) {
                // add padding for the status bar height to the toolbar
                QCL_ScreenUtil.addPaddingForStatusBarHeight(this, mToolbar, isDimmedMode, QCL_ScreenUtil.getActionBarHeight(this));
            } else {
                // status bar is already translucent when wantStartBarTranslucent() is true
                if (!wantStartBarTranslucent()) {
                    QCL_ScreenUtil.enableStatusBarTranslucent(this, isDimmedMode);
                }
                QCL_ScreenUtil.enableNavigationBarTranslucent(this, isDimmedMode);
            }

            break;
        }

        return result;
    }

    public boolean fullscreenOnSystemBarDimmedMode(boolean fullscreen) {
        boolean result = false;
        // Does nothing and returns false unless dimmed mode is on. It uses the dimmed-mode
        // fullscreen when the system bar can be overlaid and plain fullscreen otherwise.
        if (isSystemBarDimmedModeEnabled()) {
            if (QCL_ScreenUtil.canOverlaySystemBar()) {
                QCL_ScreenUtil.fullscreenOnSystemBarDimmedMode(this, fullscreen);
            } else {
                QCL_ScreenUtil.enableFullScreen(this, fullscreen);
            }

            boolean originFullscreen = (mToolbar.getVisibility() == View.VISIBLE);
            // Together the two checks animate only a real change. With `fullscreen` true the
            // toolbar must be `VISIBLE`, and it slides out and becomes `GONE`. With `fullscreen`
            // false it must be `GONE`, and it slides in and becomes `VISIBLE`. An `INVISIBLE`
            // toolbar passes the first check but fails the second, so it is left alone and the
            // method returns false.
            if (originFullscreen != !fullscreen) {
                if (mToolbar.getVisibility() == View.GONE != fullscreen) {
                    mToolbar.startAnimation(AnimationUtils.loadAnimation(this, fullscreen ? R.anim.qnap_slide_out_top : R.anim.qnap_slide_in_bottom));
                    mToolbar.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
                    result = true;
                }
            }
        }
        return result;
    }

    public boolean isDeviceLargeScreen() {
        // Reads a boolean resource, so the answer follows whichever resource qualifiers match the
        // current configuration.
        return getResources().getBoolean(R.bool.qbu_large_screen);
    }

    public void showFeedbackFragment(int feedbackFragment) {
        // Each case shows a new fragment in the main container in place of the current one and
        // adds it to the back stack, so back returns to the previous screen. The two edit cases
        // differ only in the `setIsGoToFeedback` flag.
        switch (feedbackFragment) {
            case FREG_FEEDBACK:
                QBU_FeedbackEditFragment feedbackFragmentDialog = new QBU_FeedbackEditFragment();
                feedbackFragmentDialog.setIsGoToFeedback(true);
                replaceFragmentToMainContainer(feedbackFragmentDialog, true);
                break;
            case FREG_SUGGESTION:
                QBU_FeedbackEditFragment suggestionFragmentDialog = new QBU_FeedbackEditFragment();
                suggestionFragmentDialog.setIsGoToFeedback(false);
                replaceFragmentToMainContainer(suggestionFragmentDialog, true);
                break;
            case FREG_FEEDBACK_OPTION:
                QBU_FeedbackOptionFragment optionFragmentDialog = new QBU_FeedbackOptionFragment();
                replaceFragmentToMainContainer(optionFragmentDialog, true);
                break;
        }
    }

}
