/*
 * Builds the navigation drawer menu. It inflates the root menu layout and wires click listeners
 * for the broadcast, broadcast history, download folder, settings, about and background task rows.
 * It fills an expandable list with one group, named after the server from GlobalData, that holds
 * two child menus. A LoginModel created with this fragment's callback handles server logins; a
 * login success, from the callback or from an activity result, broadcasts ACTION_LOGIN_SUCCESS and
 * rebuilds the menu. Row clicks close the host drawer, then either replace the host's fragment or
 * start another activity, and the static CURRENT_MENU_POSITION decides whether a broadcast row
 * click replaces the current screen.
 */
package com.zendavel.mobile.dj2.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.activity.AboutActivity;
import com.zendavel.mobile.dj2.activity.BackgroundTaskListActivity;
import com.zendavel.mobile.dj2.activity.DownloadFolderActivity;
import com.zendavel.mobile.dj2.activity.SettingsActivity;
import com.zendavel.mobile.dj2.adapters.NavigationDrawerExpandableListAdapter;
import com.zendavel.mobile.dj2.base.AbstractActionBarActivity;
import com.zendavel.mobile.dj2.model.NavigationDrawerChildMenu;
import com.zendavel.mobile.dj2.model.NavigationDrawerGroup;
import com.zendavel.mobile.dj2.networking.LoginModel;
import com.zendavel.mobile.dj2.utility.GlobalData;
import com.zendavel.mobile.dj2.utility.Logger;

import java.util.ArrayList;

public class MenuListFragment extends Fragment {

    private static final String TAG = "MenuListFragment";
    private LoginModel loginModel;
    private View mRootView = null;
    private ExpandableListView mDrawerList;

    private NavigationDrawerExpandableListAdapter mNavigationDrawerListAdapter;
    /**
     * Class name of the screen the drawer treats as current. It is static, so it outlives any one
     * fragment instance, and onCreateView resets it to BroadcastFragment each time the view is
     * built.
     */
    public static String CURRENT_MENU_POSITION = BroadcastFragment.class.getName();
    private AbstractActionBarActivity mainActivity;
    public static int oldSelectedGroupPosition = 0;
    public static int oldSelectedChildPosition = 0;
    /**
     * Intent action sent through the host activity after each login success seen by this fragment.
     */
    public static final String ACTION_LOGIN_SUCCESS = "qnap_login_module_sucess";
    private ArrayList<NavigationDrawerGroup> groups;
    private LinearLayout historyLayout;
    private RelativeLayout boardcastLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.component_root_menu, container, false);
        if (mRootView == null)
            return null;
        // Reset here so a rebuilt drawer treats the broadcast screen as current, which matches the
        // highlight that prepareNavigationDrawerMenus applies.
        CURRENT_MENU_POSITION = BroadcastFragment.class.getName();
        // The host must be an AbstractActionBarActivity or this cast fails; every listener below
        // relies on its closeDrawer and replaceFragment.
        mainActivity = (AbstractActionBarActivity) getActivity();
        // Must be created before init(), because the child click listener registered there calls
        // loginModel.startLogin.
        loginModel = new LoginModel(mainActivity, true, loginModelCallback);
        init();
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The field initializer runs during construction, before onCreateView passes it to LoginModel,
     * so the callback handed over is never null. On success it broadcasts the login action and
     * rebuilds the drawer menu, which also resets the row highlight to broadcast; a failure is
     * only logged.
     */
    private LoginModel.LoginModelCallback loginModelCallback = new LoginModel.LoginModelCallback() {
        @Override
        public void onSuccess() {
            Logger.debug(TAG, "login success");
            mainActivity.sendBroadcast(new Intent(ACTION_LOGIN_SUCCESS));
            prepareNavigationDrawerMenus();
        }

        @Override
        public void onFail() {
            Logger.debug(TAG, "login fail");
        }

        @Override
        public Fragment getFragment() {
            return MenuListFragment.this;
        }
    };

    /**
     * Rebuilds the drawer contents from scratch: one group with id 1 titled with the server name,
     * holding child 1 (broadcast) and child 2 (broadcast history), each with its own icon. A new
     * adapter is set on every call, so earlier expand state is lost. The method also highlights
     * the broadcast row and resets the history row to its selector, so historyLayout,
     * boardcastLayout and mDrawerList must already be looked up.
     */
    private void prepareNavigationDrawerMenus() {
         groups = new ArrayList<>();
        NavigationDrawerGroup group = new NavigationDrawerGroup();
        group.setGroupId(1);
        GlobalData mApp = (GlobalData) mainActivity.getApplication();
        group.setGroupName(mApp.getServerName());

        ArrayList<NavigationDrawerChildMenu> menus = new ArrayList<>();
        NavigationDrawerChildMenu menu = new NavigationDrawerChildMenu();
        menu.setChildMenuId(1);
        menu.setChildMenuName(getString(R.string.str_broadcast));
        menu.setChildMenuResId(R.drawable.ic_tree_menu_01);
        menus.add(menu);
        menu = new NavigationDrawerChildMenu();
        menu.setChildMenuId(2);
        menu.setChildMenuName(getString(R.string.str_broadcast_history));
        menu.setChildMenuResId(R.drawable.ic_tree_menu_02);
        menus.add(menu);
        boardcastLayout.setBackgroundResource(R.color.color_menu_focus);
        historyLayout.setBackgroundResource(R.drawable.selector_drawer);
        group.setDrawerChildMenus(menus);
        groups.add(group);

        mNavigationDrawerListAdapter = new NavigationDrawerExpandableListAdapter(groups, mainActivity);
        mDrawerList.setAdapter(mNavigationDrawerListAdapter);
    }

    /**
     * Forwards every activity result to the Google login manager held by LoginModel. Separately,
     * it treats request code 20 with RESULT_OK as a completed login and repeats the success path
     * of loginModelCallback.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (loginModel != null) {
            loginModel.getGoogleLoginManager().onActivityResult(requestCode, resultCode, data);
        }

        if (requestCode == 20 && resultCode == Activity.RESULT_OK) {
            Logger.debug(TAG, "login success");
            mainActivity.sendBroadcast(new Intent(ACTION_LOGIN_SUCCESS));
            prepareNavigationDrawerMenus();
        }
    }

    /**
     * The layout rows are found before prepareNavigationDrawerMenus runs because that method sets
     * their backgrounds. The group listeners are attached only after the adapter exists, because
     * the check that guards them reads the adapter's server list.
     */
    private void init() {
        mDrawerList = (ExpandableListView) mRootView.findViewById(R.id.drawer_list);
        mRootView.findViewById(R.id.rlt_download_folder).setOnClickListener(new DownloadClickListener());
        mRootView.findViewById(R.id.rlt_settings).setOnClickListener(new SettingsClickListener());
        mRootView.findViewById(R.id.rlt_about).setOnClickListener(new AboutClickListener());
        mRootView.findViewById(R.id.rlt_backgound_task).setOnClickListener(new BackgroundTaskClickListener());
        historyLayout=(LinearLayout)mRootView.findViewById(R.id.rlt_broadcast_history);
        historyLayout.setOnClickListener(new BroadCastHistoryClickListener());
        boardcastLayout=(RelativeLayout)mRootView.findViewById(R.id.rlt_broadcast);
        boardcastLayout.setOnClickListener(new BroadcastClickListener());
        prepareNavigationDrawerMenus();
        mDrawerList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Starts a login for the server the adapter lists at the clicked child's position,
                // then collapses the group; returning true marks the click as handled.
                loginModel.startLogin(mNavigationDrawerListAdapter.getQclServers().get(childPosition));
                parent.collapseGroup(groupPosition);
                return true;
            }
        });
        // With an empty server list none of the group listeners are set, so expanding and
        // collapsing a group leaves the scroll container untouched.
        if (mNavigationDrawerListAdapter.getQclServers().size() > 0) {
            mDrawerList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    // Returning false lets the list perform its default expand or collapse.
                    return false;
                }
            });
            mDrawerList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                @Override
                public void onGroupExpand(int groupPosition) {
                    View container = mRootView.findViewById(R.id.scroll_container);
                    // A zero duration makes this instant: the container moves down by its own
                    // height and becomes fully transparent while the group is open.
                    container.animate()
                            .translationY(container.getHeight())
                            .alpha(0.0f)
                            .setDuration(0);
                }
            });
            mDrawerList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
                @Override
                public void onGroupCollapse(int groupPosition) {
                    View container = mRootView.findViewById(R.id.scroll_container);
                    // Undoes the expand step instantly, putting the container back at its resting
                    // offset with full opacity.
                    container.setVisibility(View.VISIBLE);
                    container.animate()
                            .translationY(0)
                            .alpha(1.0f)
                            .setDuration(0);
                }
            });
        }

    }

    private class BackgroundTaskClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            openBackgroundTaskLIst();
        }

        private void openBackgroundTaskLIst() {
            mainActivity.closeDrawer();
            startActivity(new Intent(getActivity(), BackgroundTaskListActivity.class));
        }
    }

    private class BroadcastClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            openBroadcast();
        }

        private void openBroadcast() {
            mainActivity.closeDrawer();
            // Skips the replacement when the current class name already matches, ignoring case, so
            // tapping the active row only closes the drawer.
            if (!MenuListFragment.CURRENT_MENU_POSITION.equalsIgnoreCase(BroadcastFragment.class.getName())) {
                boardcastLayout.setBackgroundResource(R.color.color_menu_focus);
                historyLayout.setBackgroundResource(R.drawable.selector_drawer);
                mainActivity.replaceFragment(BroadcastFragment.newInstance());
            }
        }
    }

    private class BroadCastHistoryClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            openBroadCastHistory();
        }

        private void openBroadCastHistory() {
            mainActivity.closeDrawer();
            // Same guard for the history screen; on a change the history row takes the focus color
            // and the broadcast row goes back to its selector.
            if (!MenuListFragment.CURRENT_MENU_POSITION.equalsIgnoreCase(BroadcastHistoryFragment.class.getName())) {
                boardcastLayout.setBackgroundResource(R.drawable.selector_drawer);
                historyLayout.setBackgroundResource(R.color.color_menu_focus);
                mainActivity.replaceFragment(BroadcastHistoryFragment.newInstance());
            }
        }
    }

    private class AboutClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            openAbout();
        }

        private void openAbout() {
            mainActivity.closeDrawer();

            Intent intent = new Intent();
            intent.setClass(mainActivity, AboutActivity.class);
            mainActivity.startActivity(intent);

        }
    }

    private class SettingsClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            openSettings();
        }

        private void openSettings() {
            mainActivity.closeDrawer();

            Intent intent = new Intent();
            intent.setClass(mainActivity, SettingsActivity.class);
            // SettingsActivity receives this action string along with the explicit class.
            intent.setAction("action_settings");
            mainActivity.startActivity(intent);

        }
    }

    private class DownloadClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            openDownloadFolder();
        }

        private void openDownloadFolder() {
            mainActivity.closeDrawer();
            startActivity(new Intent(getActivity(), DownloadFolderActivity.class));
        }
    }

    /**
     * Maps the child menu ids set in prepareNavigationDrawerMenus to screens: 1 opens broadcast, 2
     * opens broadcast history, and any other id does nothing.
     */
    private void navigateToSelectedScreen(int id) {
        switch (id) {
            case 1:
                mainActivity.replaceFragment(BroadcastFragment.newInstance());
                break;
            case 2:
                mainActivity.replaceFragment(BroadcastHistoryFragment.newInstance());
                break;
            default:
                break;
        }
    }
}
