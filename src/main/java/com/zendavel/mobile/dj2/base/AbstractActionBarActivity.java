/*
 * Base activity for the app's screens: it sets up the toolbar, a right-hand navigation drawer,
 * fragment swapping, sorting, back navigation and logout. onCreate reads the selected server from
 * the launching intent and registers a local broadcast receiver; onDestroy unregisters it.
 * Subclasses call setDisplayHomeAsUpEnabled before initDrawer, because initDrawer hands mToolbar
 * to the drawer toggle and hooks its navigation button. A live-status broadcast only takes effect
 * once initDrawer has set liveImage. Back presses and the drawer's logout row lead to a
 * confirmation dialog whose OK button ends the session and returns to the login screen.
 */
package com.zendavel.mobile.dj2.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.activity.DownloadFolderActivity;
import com.zendavel.mobile.dj2.activity.SearchBroadcastActivity;
import com.zendavel.mobile.dj2.activity.SettingsActivity;
import com.zendavel.mobile.dj2.dialog.SortingDialog;
import com.zendavel.mobile.dj2.fragment.BroadcastHistoryFragment;
import com.zendavel.mobile.dj2.fragment.MenuListFragment;
import com.zendavel.mobile.dj2.fragment.SearchBroadcastResultFragment;
import com.zendavel.mobile.dj2.login.naslogin.ServerLogin;
import com.zendavel.mobile.dj2.networking.AbstractApiModel;
import com.zendavel.mobile.dj2.networking.SessionManager;
import com.zendavel.mobile.dj2.utility.AppPreferences;
import com.zendavel.mobile.dj2.utility.CommonUtils;
import com.zendavel.mobile.dj2.utility.GlobalData;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.debugtools.DebugLog;

import java.util.List;

/**
 * Implements ActivityHelper by passing each helper call to an ActivityHelperImpl built for this
 * activity.
 */
public class AbstractActionBarActivity extends AppCompatActivity implements ActivityHelper {


    /**
     * Set only by setDisplayHomeAsUpEnabled, so setToolbarTitle does nothing until that method has
     * run.
     */
    protected ActionBar mActionBar = null;
    public Context mContext;
    /**
     * The "server" parcelable extra of the launching intent, or null when the intent carries none.
     */
    public QCL_Server mSelServer = null;
    /**
     * Captured in onCreateOptionsMenu and null before the menu exists, which is why
     * toggleMenuGroupVisibility checks it.
     */
    public Menu mMenu;
    private Toolbar mToolbar;
    private ActivityHelper activityHelper = new ActivityHelperImpl(this);
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Kept up to date by the drawer toggle's open and close callbacks, and read by isDrawersOpen.
     */
    private boolean isDrawerOpened = false;
    /**
     * Assigned in initDrawer; the broadcast receiver treats a non-null value as proof that the
     * drawer views exist.
     */
    private ImageView liveImage;
    private final static String TAG = "AbstractActionBarActivity";
    protected DrawerLayout mDrawer;
    private View.OnClickListener mLogoutBtnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            showLogoutDialog(null, null);
        }
    };
    /**
     * showAlertDialog already dismisses the dialog before calling this listener, so this second
     * dismiss is the only extra step.
     */
    private DialogInterface.OnClickListener mDefaultNegativeButtonClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };
    /**
     * The OK button of the default logout confirmation.
     */
    private DialogInterface.OnClickListener mDefaultPositiveButtonClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            logoutStation();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must be set before registerReceiver, which gets the LocalBroadcastManager through
        // mContext.
        mContext = this;
        Intent intent = getIntent();
        if (intent != null) {
            mSelServer = intent.getParcelableExtra("server");
        }
        // Paired with the unregister call in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver();
    }

    @Override
    protected void onDestroy() {
        // Removes the same receiver instance that onCreate registered.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }


    /**
     * Expects a layout with the drawer container, user image, Google icon, NAS IP, username, live
     * image and logout views, and expects setDisplayHomeAsUpEnabled to have set mToolbar.
     * Otherwise the toggle gets a null toolbar and the right-drawer click handler is skipped.
     */
    protected void initDrawer() {
        ImageView mUserProfileImage = (ImageView) findViewById(R.id.user_image);
        ImageView mGoogleIcon = (ImageView) findViewById(R.id.img_google_icon);

        mDrawer = (DrawerLayout) findViewById(R.id.drawerLayout_container);
        // The same string resource serves as both the open and the close accessibility
        // description.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawer, mToolbar,
                R.string.app_name, R.string.app_name) {

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                setMenuVisibility(true);
                isDrawerOpened = false;
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                setMenuVisibility(false);
                isDrawerOpened = true;
            }

            @Override
            public boolean onOptionsItemSelected(MenuItem item) {
                // Sends the home item to the right drawer and returns false, so the toggle never
                // reports the item as handled.
                if (item != null && item.getItemId() == android.R.id.home) {
                    toggleRightDrawer();
                }
                return false;
            }
        };
        // The toggle built with the toolbar would open the START drawer from the toolbar's button.
        if (mToolbar != null) {
            // Replaces the toggle's own toolbar button handling so that the button opens and
            // closes the right-hand drawer.
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleRightDrawer();
                }
            });
        }
        // Registers the toggle so that its overridden open and close callbacks run and keep
        // isDrawerOpened correct.
        mDrawer.setDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();

        ((TextView) findViewById(R.id.nas_ip)).setText(GlobalData.getInstance().getNASIP());
        ((TextView) findViewById(R.id.username)).setText(GlobalData.getInstance().getUsername());
        liveImage = (ImageView) findViewById(R.id.live_img);
        // Fills the profile URL template with the SSL setting, NAS IP, port and session id, in
        // that order, and saves the result in preferences under "userProfileUrl".
        String userProfileUrl = String.format(AbstractApiModel.USER_PROFILE_URL, GlobalData.getInstance().getSSL(), GlobalData.getInstance().getNASIP(), GlobalData.getInstance().getNASPort(), GlobalData.getInstance().getSid());
        AppPreferences.getAppPreferences(this).putString("userProfileUrl", userProfileUrl);

        // Google accounts get a drawable built from the username and display name, and the Google
        // icon is shown; other accounts load their picture from the NAS.
        if (GlobalData.getInstance().isGoogleAccount()) {
            mGoogleIcon.setVisibility(View.VISIBLE);
            mUserProfileImage.setImageDrawable(CommonUtils.getGoogleDrawable(this, GlobalData.getInstance().getUsername(), GlobalData.getInstance().getUserDisplayName(), 20));
        } else {
            mGoogleIcon.setVisibility(View.GONE);
            // Glide fetches the image as a bitmap, center-crops it and shows the side-menu
            // placeholder until it arrives. The overridden setResource wraps the bitmap in a
            // circular drawable instead of setting it directly.
            Glide.with(this)
                    .load(userProfileUrl)
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.drawable.sidemenu_user)
                    .into(new BitmapImageViewTarget(mUserProfileImage) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(AbstractActionBarActivity.this.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            mUserProfileImage.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }

        findViewById(R.id.rlt_logout).setOnClickListener(mLogoutBtnOnClickListener);
    }

    private void setMenuVisibility(boolean visibility) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        mMenu = menu;
        // Returning true lets the inflated menu be displayed.
        getMenuInflater().inflate(R.menu.abstract_activity_menu, menu);
        return true;
    }

    /**
     * Set Visible/Invisible MenuGroup by given group id and visible boolean flag.
     */
    public void toggleMenuGroupVisibility(int menuGroupId, boolean visibleFlag) {
        if (mMenu != null) {
            mMenu.setGroupVisible(menuGroupId, visibleFlag);
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The toggle exists only if initDrawer ran, so screens without a drawer skip the sync.
        if (mDrawerToggle != null) {
            mDrawerToggle.syncState();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mDrawerToggle != null) {
            mDrawerToggle.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Call this method inside child activity to show ActionBar Home Up button.
     */
    public void setDisplayHomeAsUpEnabled(boolean isHomeUp) {

        // Looks the toolbar up again on every call and installs it as the support action bar, so
        // mActionBar always matches this toolbar.
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mActionBar = getSupportActionBar();
        if (mActionBar != null) {

            mActionBar.setDisplayHomeAsUpEnabled(isHomeUp);
            mActionBar.setHomeButtonEnabled(true);
            mActionBar.setDisplayShowTitleEnabled(true);
        }
    }

    public void setToolbarTitle(String toolbarTitle) {
        if (mActionBar != null) {
            mActionBar.setTitle(toolbarTitle);
        }
    }

    /**
     * Relies on mDrawer being set; both of its callers are listeners created in initDrawer after
     * mDrawer is assigned.
     */
    private void toggleRightDrawer() {
        if (mDrawer.isDrawerOpen(Gravity.RIGHT)) {
            mDrawer.closeDrawer(Gravity.RIGHT);
        } else {
            mDrawer.openDrawer(Gravity.RIGHT);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as true, meaning the item was handled; only the default branch asks the
        // superclass. The home item closes this activity, search opens the search screen and
        // sorting shows the sort dialog.
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_search:
                Intent intent = new Intent(this, SearchBroadcastActivity.class);
                startActivity(intent);
                break;
            case R.id.action_sorting:
                showSortingDialog();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    public void showSortingDialog() {
        SortingDialog sortingDailog = new SortingDialog(this);
        sortingDailog.show(new SortingDialog.AlertDialogCallback() {
            @Override
            public void onPositiveButtonClick(String order, String time) {
                // Saves the chosen order and time before refreshing, so the refreshed list reads
                // the new option.
                GlobalData.getInstance().saveSortOption(order, time);
                // The history list or the search results, whichever the content container shows.
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_container);
                // Any other fragment, or none, leaves the display unchanged until it next loads.
                if (fragment instanceof BroadcastHistoryFragment) {
                    ((BroadcastHistoryFragment) fragment).refreshHistoryList();
                } else if (fragment instanceof SearchBroadcastResultFragment) {
                    ((SearchBroadcastResultFragment) fragment).refreshHistoryList();
                }
            }

            @Override //sort dialog cancel
            public void onNegativeButtonButtonClick() {

            }

        });
    }

    public QCL_Server getServer() {
        return mSelServer;
    }

    public boolean isDrawersOpen() {
        // Reports false when the drawer was never set up, whatever the flag says.
        return (mDrawer != null) ? isDrawerOpened : false;
    }

    public void closeDrawer() {
        if (mDrawer != null) {
            mDrawer.closeDrawers();
        }
    }

    /**
     * Each call adds a back-stack entry, which raises the count that onBackPressed branches on.
     */
    public void replaceFragment(Fragment mFragment) {

        if (getSupportActionBar() != null) {
            getSupportActionBar().show();
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content_container,
                mFragment).addToBackStack(null);
        ft.commit();
    }

    protected Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.content_container);
    }

    @Override
    public void onBackPressed() {

        // For example, a count of 2 in SettingsActivity pops one fragment; a count of 2 in another
        // screen asks for logout; a count of 1 finishes DownloadFolderActivity; a count of 0 takes
        // the default back behaviour.
        int count = getSupportFragmentManager().getBackStackEntryCount();

        if (count > 1) {

            if (this instanceof SettingsActivity) {
                super.onBackPressed();
            } else if (this instanceof SearchBroadcastActivity) {
                super.onBackPressed();
            } else {
                showLogoutDialog(null, null);
            }
        } else if (count == 1) {

            if (this instanceof DownloadFolderActivity) {
                finish();
            } else if (this instanceof SettingsActivity) {
                finish();
            } else if (this instanceof SearchBroadcastActivity) {
                finish();
            } else {
                showLogoutDialog(null, null);
            }
        } else {
            super.onBackPressed();
        }
    }

    public void showLogoutDialog(DialogInterface.OnClickListener positiveButtonClickListener, DialogInterface.OnClickListener negativeButtonClickListener) {

        // Inserts the current username into the confirm_to_logout text.
        String title = String.format(getResources().getString(R.string.confirm_to_logout),
                GlobalData.getInstance().getUsername());
        // A null listener is replaced by the default: OK logs out and Cancel only dismisses. The
        // value 0 means no icon.
        showAlertDialog(this, title, 0, (positiveButtonClickListener == null) ? mDefaultPositiveButtonClickListener : positiveButtonClickListener,
                (negativeButtonClickListener == null) ? mDefaultNegativeButtonClickListener : negativeButtonClickListener);
    }

    /**
     * The context must be an Activity: the cast sits inside the try, so any other context only
     * gets a logged exception and no dialog. The dialog is built on the UI thread and cannot be
     * dismissed by back or by an outside touch. Each button dismisses it first and then calls its
     * listener if that listener is non-null.
     */
    public static void showAlertDialog(final Context ct, final String title, final int iconResID, final DialogInterface.OnClickListener positiveBtnClickListener,
                                       final DialogInterface.OnClickListener negativeBtnClickListener) {

        if (ct != null) {
            try {
                ((Activity) ct).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Context applicationContext = ct.getApplicationContext();
                        // The button labels come from the application context's resources, while
                        // the dialog itself is built on the activity context.
                        if (applicationContext != null) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ct);
                            builder.setCancelable(false);
                            builder.setTitle(title);
                            if (iconResID != 0) {
                                builder.setIcon(iconResID);
                            }
                            builder.setPositiveButton(applicationContext.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    if (positiveBtnClickListener != null) {
                                        positiveBtnClickListener.onClick(dialog, which);
                                    }
                                }
                            });
                            builder.setNegativeButton(applicationContext.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    if (negativeBtnClickListener != null) {
                                        negativeBtnClickListener.onClick(dialog, which);
                                    }
                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.show();
                        }
                    }
                });
            } catch (Exception e) {
                DebugLog.log(e);
            }
        }
    }

    public void logoutStation() {

        // Ends the session through SessionManager, resets the menu's stored selection to the first
        // group and child, and clears the admin flag before leaving the screen.
        SessionManager sessionManager = new SessionManager(mContext);
        sessionManager.logoutStation();
        MenuListFragment.oldSelectedChildPosition = 0;
        MenuListFragment.oldSelectedGroupPosition = 0;
        GlobalData.getInstance().setIsAdmin(false);
        ActivityManager mngr = (ActivityManager) getBaseContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running task the system will report, so the login
        // screen is found wherever it sits.
        List<ActivityManager.RunningTaskInfo> taskList = mngr.getRunningTasks(Integer.MAX_VALUE);

        boolean activityIsRunning = false;
        // Marks the login activity as running if it is the base or the top activity of any task;
        // only the last match matters, since the flag is never reset.
        for (int i = 0; i < taskList.size(); i++) {
            if (taskList.get(i).baseActivity.toString().equals("ComponentInfo{com.zendavel.mobile.dj2/com.zendavel.mobile.dj2.login.naslogin.ServerLogin}")) {
                activityIsRunning = true;
            }
            if (taskList.get(i).topActivity.toString().equals("ComponentInfo{com.zendavel.mobile.dj2/com.zendavel.mobile.dj2.login.naslogin.ServerLogin}")) {
                activityIsRunning = true;
            }
        }
        // Starts the login screen only when no task already holds it, so a second copy is not
        // stacked.
        if (!activityIsRunning) {
            Log.d("123990", "logoutStation: ");
            Intent intent = new Intent();
            intent.setClass(mContext, ServerLogin.class);
            startActivity(intent);
        }
        // Runs in both cases, so this screen always closes after logout.
        finish();
    }

    @Override
    public void initUI() {

    }

    @Override
    public void hideKeyboard(View v) {
        activityHelper.hideKeyboard(v);
    }

    @Override
    public Typeface createTypeFace(String assetName) {
        return activityHelper.createTypeFace(assetName);
    }

    @Override
    public Drawable createRepeatableDrawable(int drawableId) {
        return activityHelper.createRepeatableDrawable(drawableId);
    }

    @Override
    public boolean isNetworkAvailable(Activity activity) {
        return activityHelper.isNetworkAvailable(activity);
    }

    @Override
    public void switchToActivity(Activity current,
                                 Class<? extends Activity> otherActivity, Bundle extras) {
        activityHelper.switchToActivity(current, otherActivity, extras);
    }

    @Override
    public void goToActivity(Activity current,
                             Class<? extends Activity> otherActivity, Bundle extras) {
        activityHelper.goToActivity(current, otherActivity, extras);
    }

    /**
     * Listens only for "message_update_menu", and only for broadcasts sent through
     * LocalBroadcastManager within the app.
     */
    private void registerReceiver() {
        LocalBroadcastManager localBroadCastManager = LocalBroadcastManager.getInstance(mContext);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("message_update_menu");
        localBroadCastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("message_update_menu")) {
                // A true "message_update_menu_live" extra shows the live indicator; false or a
                // missing extra hides it.
                if (intent.getBooleanExtra("message_update_menu_live", false)) {
                    if (liveImage != null)
                        findViewById(R.id.live_img).setVisibility(View.VISIBLE);
                } else {
                    if (liveImage != null)
                        findViewById(R.id.live_img).setVisibility(View.GONE);
                }
            }
        }

    };
}
