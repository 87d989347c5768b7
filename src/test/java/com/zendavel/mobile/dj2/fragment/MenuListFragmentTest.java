/*
 * Checks the navigation drawer's list of saved servers. Both tests save another server before
 * logging in to the NAS server as "Office". The first reads the drawer adapter: group 0 must name
 * "Office", and its other servers must include "Home" but never the current one by unique ID. The
 * second saves "Home" with a second server's real port, taps it in the drawer and waits until
 * GlobalData and the drawer both switch to it. It then checks the action bar title and that the
 * home server knows the station token now held.
 */
package com.zendavel.mobile.dj2.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListView;

import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_ServerController;
import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.adapters.NavigationDrawerExpandableListAdapter;
import com.zendavel.mobile.dj2.login.common.ServerControlManager;
import com.zendavel.mobile.dj2.main.MainActivity;
import com.zendavel.mobile.dj2.model.NavigationDrawerGroup;
import com.zendavel.mobile.dj2.utility.GlobalData;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.nas.NasServer;

import java.util.ArrayList;

/** The drawer names the NAS logged in to, offers the other saved NASes and switches to the one tapped. */
@RunWith(RobolectricTestRunner.class)
public class MenuListFragmentTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private NasServer nas;

    @Before
    public void setUp() throws Exception {
        nas = NasServer.start(0, tmp.newFolder("nas"));
    }

    @After
    public void tearDown() {
        nas.stop();
    }

    @Test
    public void listsTheCurrentNasAndTheOtherSavedOnes() throws Exception {
        // Saved before login so the drawer, built after the main screen opens, can list it.
        ServerControlManager.getInstance(RuntimeEnvironment.getApplication()).newServer(new QCL_Server("Home", "home.local"));
        MainActivity main = BroadcastFragmentTest.loggedIn(nas, nas.state().user("admin"));

        NavigationDrawerExpandableListAdapter drawer = (NavigationDrawerExpandableListAdapter)
                ((ExpandableListView) main.findViewById(R.id.drawer_list)).getExpandableListAdapter();
        assertEquals("Office", ((NavigationDrawerGroup) drawer.getGroup(0)).getGroupName());
        ArrayList<String> others = new ArrayList<>();
        for (QCL_Server server : drawer.getQclServers()) {
            others.add(server.getName());
            // Each listed server is compared by unique ID with the one logged in to, so the
            // current NAS must be left out of the others.
            assertNotEquals(GlobalData.getInstance().getUniqueID(), server.getUniqueID());
        }
        assertTrue(others.contains("Home"));
    }

    @Test
    public void tappingAnotherSavedNasLogsInToItAndShowsIt() throws Exception {
        // The second server uses its own folder, so its state is separate from the first; it is
        // stopped in finally because tearDown stops only nas.
        NasServer home = NasServer.start(0, tmp.newFolder("home"));
        try {
            QBW_ServerController servers = ServerControlManager.getInstance(RuntimeEnvironment.getApplication());
            // The saved port is the second server's, so tapping this entry reaches a live server.
            servers.newServer(new QCL_Server("Home", "127.0.0.1", "", "admin", "admin", "0", "1", String.valueOf(home.port())));
            MainActivity main = BroadcastFragmentTest.loggedIn(nas, nas.state().user("admin"));

            ExpandableListView list = (ExpandableListView) main.findViewById(R.id.drawer_list);
            list.expandGroup(0);
            // In flat positions, expanded group 0 sits at 0 and its first child at 1; the view is
            // null and the id 0 since only the position is given.
            list.performItemClick(null, 1, 0);

            // Both the port in GlobalData and the drawer's first group must switch, so the wait
            // ends only once the whole switch is done.
            assertTrue(BroadcastFragmentTest.waitFor(() -> String.valueOf(home.port()).equals(GlobalData.getInstance().getNASPort())
                    && "Home".equals(((NavigationDrawerGroup) ((NavigationDrawerExpandableListAdapter) list.getExpandableListAdapter()).getGroup(0)).getGroupName())));
            assertEquals("Home", main.getSupportActionBar().getTitle());
            // The station token the app now holds is looked up on the home server, which shows the
            // login went to it and not to the first server.
            assertNotNull(home.state().stationToken(GlobalData.getInstance().getStationToken()));
        } finally {
            // In finally, so the second server stops even when an assertion fails.
            home.stop();
        }
    }
}
