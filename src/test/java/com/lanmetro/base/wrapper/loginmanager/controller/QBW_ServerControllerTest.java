/*
 * Exercises QBW_ServerController's saved-server store in Robolectric's application context. One
 * test runs create, list, update by unique ID, fetch and delete on a single server. The other
 * turns on the profile sharing preference, stores a profile through ShareServerInfoController,
 * adds a server through QBW_ServerController, and checks that each side then lists both. Before
 * each test the sharing singleton is deinitialised so it binds to the current application.
 */
package com.lanmetro.base.wrapper.loginmanager.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.lanmetro.common.library.datastruct.QCL_Server;
import com.zendavel.shareserverinfo.ServerInfo;
import com.zendavel.shareserverinfo.controller.ShareServerInfoController;
import com.zendavel.shareserverinfo.controller.ShareServerProfileController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** Saved servers through QBW_ServerController's database store. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QBW_ServerControllerTest {

    @Before
    public void forgetEarlierApplication() {
        // The sharing controller is a process-wide singleton bound to the first context it saw.
        ShareServerProfileController.deinit();
    }

    @Test
    public void savedServersAreAddedUpdatedListedAndDeleted() {
        // The input has no unique ID; the ID used for update and delete is taken from the listed
        // copy.
        QBW_ServerController controller = new QBW_ServerController(RuntimeEnvironment.getApplication());
        QCL_Server server = new QCL_Server();
        server.setName("home");
        server.setHost("127.0.0.1");
        server.setPort("8080");
        server.setUsername("admin");
        server.setPassword("secret");
        assertTrue(controller.newServer(server));

        ArrayList<QCL_Server> list = controller.getServerList();
        assertEquals(1, list.size());
        QCL_Server saved = list.get(0);
        String id = saved.getUniqueID();
        assertEquals("home", saved.getName());
        // The password comes back equal to the one saved.
        assertEquals("secret", saved.getPassword());

        saved.setName("office");
        // Updating under the same ID must replace the entry, so the list stays at one.
        assertTrue(controller.updateServer(id, saved));
        assertEquals("office", controller.getServer(id).getName());
        assertEquals(1, controller.getServerList().size());

        assertTrue(controller.deleteServer(id));
        assertEquals(0, controller.getServerList().size());
    }

    @Test
    public void profilesAreSharedBothWaysWhenSharingIsOn() {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the controllers created next already read sharing as on.
        app.getSharedPreferences("share_server_profile_preferences", Context.MODE_PRIVATE).edit()
                .putBoolean("share_server_profile_sync", true).commit();
        // Profile written straight into the shared store, not through QBW_ServerController.
        ServerInfo other = new ServerInfo.Builder().build();
        other.setHostName("office");
        other.setHostAddress("127.0.0.2");
        other.setUserName("bob");
        other.setLanPort(8081);
        other.setGroupUID("group-from-other-app");
        other.setLastMTime("2026-01-01 10:00:00");
        ShareServerInfoController shared = new ShareServerInfoController(app);
        assertTrue(shared.newShareServerInfo(other));

        QBW_ServerController controller = new QBW_ServerController(app);
        QCL_Server server = new QCL_Server();
        server.setName("home");
        server.setHost("127.0.0.1");
        // Only the user input internal port is set here, unlike the first test.
        server.setUserInputInternalPort("8080");
        server.setUsername("admin");
        assertTrue(controller.newServer(server));

        // With true the list is expected to merge shared profiles, giving home and office; the
        // shared store likewise ends with both.
        ArrayList<QCL_Server> list = controller.getServerList(true);
        assertEquals(2, list.size());
        assertEquals(2, shared.getShareServerInfoList().size());
        // The order of the two entries is not fixed, so office is picked by name.
        QCL_Server office = list.get(0).getName().equals("office") ? list.get(0) : list.get(1);
        assertEquals("127.0.0.2", office.getHost());
        assertEquals("bob", office.getUsername());
    }
}
