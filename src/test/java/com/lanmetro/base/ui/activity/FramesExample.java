/*
 * Robolectric tests that build each frame screen or fragment subclass from the UI library, drive
 * one interaction and assert what the screen shows or reports. Activities come up through
 * ScreensExample.open, which optionally sets a theme, runs the full setup and drains the main
 * looper. Fragments that need an activity go through host, which hands them to the static Host
 * toolbar activity before it is built. Static fields (Host.next, QidLogin.fragment) carry objects
 * between a test and the activity Robolectric constructs, so they are set before open and read
 * right after it. The QID test runs a local NasServer and points the cloud URL system property at
 * it, undoing both in finally.
 */
package com.lanmetro.base.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lanmetro.base.ui.R;
import com.lanmetro.base.ui.activity.actionbar.QBU_Actionbar;
import com.lanmetro.base.ui.activity.backgroundtask.QBU_BGTaskSummaryFragment;
import com.lanmetro.base.ui.activity.drawertoolbar.QBU_DrawerWithRight;
import com.lanmetro.base.ui.activity.drawertoolbar.QBU_MainFrameWithSlideMenu;
import com.lanmetro.base.ui.activity.fragment.QBU_DetailFragment;
import com.lanmetro.base.ui.activity.fragment.slidemenudata.SlideMenuItem;
import com.lanmetro.base.ui.activity.qid.QBU_QidLogin;
import com.lanmetro.base.ui.activity.qid.QBU_QidLoginFragment;
import com.lanmetro.base.ui.activity.searchnas.QBU_SearchNas;
import com.lanmetro.base.ui.activity.toolbar.QBU_Toolbar;
import com.lanmetro.base.ui.activity.userfeedback.QBU_FeedbackOptionFragment;
import com.lanmetro.base.ui.activity.viewpager.QBU_ViewpagerFragment;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.zendavel.tutkcontroller.VlinkController1_1;
import com.zendavel.tutkcontroller.definevalue.CloudGrantType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;

import standin.nas.CloudArea;
import standin.nas.NasServer;

import static com.lanmetro.base.ui.activity.ScreensExample.idle;
import static com.lanmetro.base.ui.activity.ScreensExample.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opens the library's frame screens (slide menu and drawers, QID sign-in, NAS search, toolbar hosts) and uses each once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FramesExample {

    /**
     * Passed to open as a non-zero theme so setTheme runs before setup; the toolbar base screens
     * are opened with it.
     */
    static final int TOOLBAR = R.style.qbu_DefaultTheme_With_Toolbar;

    /**
     * Gives the NAS server in the QID test its own directory, removed by JUnit after the test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** A toolbar screen showing the fragment handed to it. */
    public static class Host extends QBU_Toolbar {
        /**
         * Static because Robolectric creates the activity itself, so the fragment can only reach
         * it this way; it must be set before open and stays set after the test.
         */
        static Fragment next;
        /**
         * Places the pending fragment during setup; the result of the replace call becomes the
         * init result.
         */
        @Override protected boolean initMainFrameControl(Bundle state) { return replaceFragmentToMainContainer(next); }
        @Override protected boolean processBackPressed() { return false; }
    }

    /**
     * Sets the pending fragment, opens Host with the toolbar theme and returns the same instance,
     * whose view exists once open has drained the looper.
     */
    static <F extends Fragment> F host(F fragment) {
        Host.next = fragment;
        open(Host.class, TOOLBAR);
        return fragment;
    }

    // ---- main frame with slide menu, left, fixed-left and right drawers ----
    public static class MainFrame extends QBU_MainFrameWithSlideMenu {
        SlideMenuItem clicked;
        @Override protected boolean enableSlideMenuManualControl() { return true; }
        @Override protected int getItemBackgroundResId() { return 0; }
        @Override protected int getItemSelectedBackgroundResId() { return 0; }
        /**
         * Only the settings and about ids report support, so the test expects two group items in
         * the slide menu.
         */
        @Override protected boolean isSlideMenuGroupItemSupported(int id) { return id == QBU_SM_ITEM_SETTINGS || id == QBU_SM_ITEM_ABOUT; }
        /**
         * Records the clicked item so the test can compare its id; returning true reports the
         * click as handled.
         */
        @Override protected boolean onSlideMenuItemClick(SlideMenuItem item) { clicked = item; return true; }
        /**
         * Starts the right drawer locked closed, which the test checks before opening it.
         */
        @Override protected boolean defaultOnRightDrawerLocked() { return true; }
        @Override protected void onDrawerOpened(int type, boolean opened) { }
        @Override protected boolean initMainFrameControl(Bundle state) { return true; }
        @Override protected boolean processBackPressed() { return false; }
    }

    @Test
    public void slideMenuPicksAnItemAndDrawersOpen() {
        MainFrame frame = open(MainFrame.class, TOOLBAR);
        assertEquals(2, frame.getSlideMenuGroupItemCount());
        frame.setAccountInfo(R.drawable.qbu_ic_filetype_folder, "admin", "127.0.0.1");
        assertEquals("admin", ((TextView) frame.findViewById(R.id.qbu_tv_account_title)).getText().toString());

        // The drawer opens through a fragment transaction, so the looper is drained before its
        // visible fragment and view are read.
        frame.openLeftDrawer(true);
        idle();
        ExpandableListView list = (ExpandableListView) frame.getVisibleFragmentFromLeftDrawer().getView().findViewById(R.id.qbu_elv_expandable_list_view);
        // An explicit measure and layout at 600 by 800 makes the list create its row views, so
        // getChildAt can return them.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 800);
        // The row at index 1 is expected to map to the about item, both in the click callback and
        // in the stored selection.
        list.getChildAt(1).performClick();
        assertEquals(QBU_MainFrameWithSlideMenu.QBU_SM_ITEM_ABOUT, frame.clicked.mId);
        assertEquals(QBU_MainFrameWithSlideMenu.QBU_SM_ITEM_ABOUT, frame.getSlideMenuItemSelected().mId);

        // The right drawer sits on the END edge of this outer drawer layout.
        DrawerLayout outer = (DrawerLayout) frame.findViewById(R.id.qbu_dl_drawer_layout);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, outer.getDrawerLockMode(GravityCompat.END));
        // Opening is expected to lift the default lock; the drawer is then closed again with
        // false.
        frame.openRightDrawer(true);
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, outer.getDrawerLockMode(GravityCompat.END));
        frame.openRightDrawer(false);

        // The fixed left drawer starts hidden; showing it is expected to also lock the sliding
        // left drawer closed.
        assertFalse(frame.isFixLeftDrawerVisible());
        assertTrue(frame.showFixLeftDrawer(true));
        assertTrue(frame.isFixLeftDrawerVisible());
        assertTrue(frame.isLeftDrawerClosedLocked());
    }

    public static class RightDrawer extends QBU_DrawerWithRight {
        /**
         * Unlike MainFrame, this screen leaves the right drawer unlocked by default.
         */
        @Override protected boolean defaultOnRightDrawerLocked() { return false; }
        @Override protected void onDrawerOpened(int type, boolean opened) { }
        /**
         * Places the fragment during setup, so the right drawer already reports it as visible once
         * open returns.
         */
        @Override protected boolean initMainFrameControl(Bundle state) { return replaceFragmentToRightDrawer(new QBU_FeedbackOptionFragment()); }
        @Override protected boolean processBackPressed() { return false; }
    }

    @Test
    public void rightDrawerHoldsItsFragment() {
        RightDrawer activity = open(RightDrawer.class, TOOLBAR);
        assertTrue(activity.getVisibleFragmentFromRightDrawer() instanceof QBU_FeedbackOptionFragment);
    }

    // ---- QID sign-in page ----
    public static class QidFragment extends QBU_QidLoginFragment {
        /**
         * Set in onWebViewFinished; stays null if that never runs and becomes null when fetchQid
         * returns false.
         */
        String token;
        @Override protected String getAppId() { return "app-1"; }
        @Override protected String getRedirectUrl() { return "https://localhost/done"; }
        @Override protected String getQidEmail() { return "user@example.com"; }
        @Override protected void onWebViewFinished() {
            // the signed-in page handed over its tokens: ask the cloud whose they are
            token = mVlinkController.fetchQid(mAccessToken) ? mVlinkController.getQid() : null;
        }
        @Override protected int getCloudServerSiteType() { return 3; }
    }

    public static class QidLogin extends QBU_QidLogin {
        /**
         * Static so the test can reach the fragment the activity created; overwritten each time
         * getQidLoginFragment runs.
         */
        static QidFragment fragment;
        @Override protected String getAssignedQid() { return "user@example.com"; }
        @Override protected QCL_Server getTargetServer() { return null; }
        @Override protected Fragment getQidLoginFragment() { return fragment = new QidFragment(); }
    }

    @Test
    public void qidSignInPageTakesTheTokensFromTheRedirect() throws Exception {
        // The server's port is read back through port() when building the cloud URL rather than
        // assumed.
        NasServer nas = NasServer.start(0, tmp.newFolder());
        try {
            // Registers the account that the sign-in below uses with the same email and password.
            CloudArea.cloud(nas).addAccount("user@example.com", "secret");
            // Must be set before the activity opens so its controller talks to the local server;
            // cleared in finally so later tests do not inherit it.
            System.setProperty(VlinkController1_1.CLOUD_URL_SETTING, "http://127.0.0.1:" + nas.port());
            QidLogin activity = open(QidLogin.class, TOOLBAR);
            android.webkit.WebView web = (android.webkit.WebView) activity.findViewById(R.id.mybrowser);
            ShadowWebView shadow = shadowOf(web);
            // The app id sits inside an encoded query value, so the equals sign appears
            // percent-encoded as %3D.
            assertTrue(shadow.getLastLoadedUrl().contains("client_id%3Dapp-1"));

            // the user signs in on the cloud's page, which then redirects with the tokens
            VlinkController1_1 cloud = new VlinkController1_1(activity);
            // A second controller signs in directly against the local server to obtain an access
            // token that server will recognize.
            assertTrue(cloud.signInQid("user@example.com", CloudGrantType.PASSWORD, "secret", "", "", ""));
            // Passing the redirect URL to the web view's client plays the browser navigation; the
            // fragment is expected to pick the tokens from the URL fragment and then call
            // onWebViewFinished.
            shadow.getWebViewClient().shouldOverrideUrlLoading(web,
                    "https://localhost/done#access_token=" + cloud.getAccessToken() + "&refresh_token=r&expires_in=3600");
            assertEquals("user@example.com", QidLogin.fragment.token);
        } finally {
            // Runs even when an assertion fails, so the property and the server never outlive this
            // test.
            System.clearProperty(VlinkController1_1.CLOUD_URL_SETTING);
            nas.stop();
        }
    }

    // ---- NAS search list ----
    public static class SearchNas extends QBU_SearchNas {
        boolean manual;
        /**
         * Returning false lets the search screen open without a QID sign-in step.
         */
        @Override protected boolean isNeedQidLogin() { return false; }
        /**
         * Replaces the base click handling entirely; only records whether the clicked view was the
         * manual entry one.
         */
        @Override public void onClick(View v) { manual = v.getId() == R.id.IDTV_MANUAL; }
    }

    @Test
    public void searchNasOffersManualEntry() {
        SearchNas activity = open(SearchNas.class, TOOLBAR);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.IDTV_DESCRIPTION).getVisibility());
        activity.findViewById(R.id.IDTV_MANUAL).performClick();
        assertTrue(activity.manual);
    }

    // ---- background-task summary ----
    public static class Summary extends QBU_BGTaskSummaryFragment {
        /**
         * Minus one marks no click yet, since positions start at 0.
         */
        int clicked = -1;
        @Override public void OnSummaryItemClicked(int position) { clicked = position; }
        @Override protected void deinit() { }
        @Override protected boolean hasFragmentOptionsMenu() { return false; }
        @Override protected void doConfigurationChanged(android.content.res.Configuration c) { }
        @Override protected void doCreateOptionsMenu(android.view.Menu m, android.view.MenuInflater i) { }
        @Override protected void doPrepareOptionsMenu(android.view.Menu m) { }
        @Override protected boolean doOptionsItemSelected(android.view.MenuItem item) { return false; }
        @Override public boolean processBackPressed() { return false; }
        @Override public String getActionBarTitleString() { return "Tasks"; }
        @Override public String getActionBarSubtitleString() { return null; }
    }

    @Test
    public void backgroundTaskSummaryShowsItsCards() {
        Summary summary = new Summary();
        // A one-slot array so the anonymous listener can write to it; minus one until a refresh
        // arrives.
        final int[] refreshed = {-1};
        // The item is added before the fragment is hosted, so its list is built with this one
        // card.
        summary.addTaskSummaryItem("Downloads", R.layout.qbu_one_line_info_item, QBU_BGTaskSummaryFragment.DefaultChildViewHolder.class,
                new QBU_BGTaskSummaryFragment.OnCustomLayoutRefreshListener() {
                    @Override public void OnCustomLayoutRefresh(RecyclerView.ViewHolder holder, int id) { refreshed[0] = id; }
                });
        host(summary);
        // Measured and laid out at a fixed size for the same reason as the slide menu list: to get
        // child views.
        RecyclerView list = (RecyclerView) summary.getView().findViewById(R.id.qbu_background_task_summary_recycle_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 800);
        View card = list.getChildAt(0);
        assertEquals("Downloads", ((TextView) card.findViewById(R.id.qbu_background_task_summay_tittle)).getText().toString());
        // The refresh listener received id 0 for the first and only card.
        assertEquals(0, refreshed[0]);
        // Clicking the card is expected to report position 0 to OnSummaryItemClicked.
        card.performClick();
        assertEquals(0, summary.clicked);
    }

    // ---- detail fragment ----
    public static class Detail extends QBU_DetailFragment {
        int menuClicked;
        /**
         * Sets the item name and a single menu icon with id 7, which the test later clicks and
         * expects back in onMenuIconClick.
         */
        @Override protected boolean initDetailItemLayout(View container, View icon, View content) {
            setItemName("clip.mp4");
            ArrayList<GridMenuIconItem> menu = new ArrayList<>();
            menu.add(new GridMenuIconItem(7, "Play", R.drawable.qbu_btn_start));
            setGridIconMenuList(menu);
            return true;
        }
        @Override protected int getDetailItemIconResId() { return R.layout.qbu_base_grid_detail_item; }
        @Override protected int getDetailContentContainerResId() { return 0; }
        @Override protected boolean hasPlayWithThirdPartyButton() { return false; }
        @Override protected void onMenuIconClick(int menuId) { menuClicked = menuId; }
        @Override protected void onMenuIconClick(android.view.MenuItem item) { }
        @Override protected void doConfigurationChanged(android.content.res.Configuration c) { }
        @Override protected void doCreateOptionsMenu(android.view.Menu m, android.view.MenuInflater i) { }
        @Override protected void doPrepareOptionsMenu(android.view.Menu m) { }
        @Override protected boolean doOptionsItemSelected(android.view.MenuItem item) { return false; }
        @Override public boolean processBackPressed() { return false; }
        @Override public String getActionBarTitleString() { return "Detail"; }
        @Override public String getActionBarSubtitleString() { return null; }
    }

    @Test
    public void detailFragmentShowsNameAndMenuIcons() {
        Detail detail = host(new Detail());
        View root = detail.getView();
        assertEquals("clip.mp4", ((TextView) root.findViewById(R.id.ItemTitle)).getText().toString());
        RecyclerView icons = (RecyclerView) root.findViewById(R.id.icon_button_recycleview);
        assertEquals(View.VISIBLE, icons.getVisibility());
        // Height is left unspecified so the list measures to fit its icons, and layout then uses
        // that measured height.
        icons.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        icons.layout(0, 0, 600, icons.getMeasuredHeight());
        icons.getChildAt(0).performClick();
        assertEquals(7, detail.menuClicked);
    }

    // ---- view pager ----
    public static class Pager extends QBU_ViewpagerFragment {
        int page = -1;
        /**
         * Records the last position reported, minus one until a switch happens.
         */
        @Override protected void onViewPagerSwitch(int position) { page = position; }
        /**
         * Returns pages for index 0 and 1 and null from 2 on; the adapter count of 2 shows a null
         * ends the page list.
         */
        @Override protected ViewpagerInfo getViewpagerInfo(int index) {
            return index < 2 ? new ViewpagerInfo("Page " + index, new QBU_FeedbackOptionFragment()) : null;
        }
        @Override protected boolean hasFragmentOptionsMenu() { return false; }
        @Override protected void doConfigurationChanged(android.content.res.Configuration c) { }
        @Override protected void doCreateOptionsMenu(android.view.Menu m, android.view.MenuInflater i) { }
        @Override protected void doPrepareOptionsMenu(android.view.Menu m) { }
        @Override protected boolean doOptionsItemSelected(android.view.MenuItem item) { return false; }
        @Override public String getActionBarTitleString() { return "Pages"; }
        @Override public String getActionBarSubtitleString() { return null; }
    }

    @Test
    public void viewPagerSwitchesPages() {
        Pager pager = host(new Pager());
        ViewPager view = (ViewPager) pager.getView().findViewById(R.id.qbu_viewPager);
        assertEquals(2, view.getAdapter().getCount());
        // The switch callback is delivered through the looper, so it is drained before the
        // recorded page is checked.
        view.setCurrentItem(1);
        idle();
        assertEquals(1, pager.page);
    }

    // ---- action-bar screen ----
    public static class ActionbarScreen extends QBU_Actionbar {
        /**
         * Returns 0 as the content layout id.
         */
        @Override protected int getIdContentLayout() { return 0; }
    }

    @Test
    public void actionBarScreenOpensWithItsActionBar() {
        // Theme 0 makes open skip setTheme, so the activity keeps the theme it already has.
        ActionbarScreen activity = open(ActionbarScreen.class, 0);
        assertFalse(activity.isFinishing());
        assertNotNull(activity.getSupportActionBar());
    }
}
