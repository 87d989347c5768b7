/*
 * Checks how QBW_SessionManager caches a session per server, logging in to a local NasServer
 * started and stopped around the test. The singleton is initialised with QtsSystemAPI before any
 * acquire, then one test walks the cache through its states. The first acquire logs in and a
 * second returns the same object; removeSession forces a new login that yields a different object;
 * changing the password makes acquire fail.
 */
package com.lanmetro.base.wrapper.loginmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_SessionManagerConfiguration;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.zendavel.mobile.dj2.login.common.QtsSystemAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.nas.NasServer;

/** The session cache in front of the authentication API, against the stand-in NAS. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QBW_SessionManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private NasServer nas;

    @Before
    public void setUp() throws Exception {
        nas = NasServer.start(0, folder.getRoot());
    }

    @After
    public void tearDown() {
        nas.stop();
    }

    @Test
    public void heldSessionIsHandedOutUntilRemovedOrTheCredentialsChange() {
        Application app = RuntimeEnvironment.getApplication();
        QCL_Server server = new QCL_Server();
        server.setUniqueID("cache-test");
        server.setHost("127.0.0.1");
        server.setPort(String.valueOf(nas.port()));
        server.setUserInputInternalPort(String.valueOf(nas.port()));
        server.setUsername("admin");
        server.setPassword("admin");
        // Process-wide singleton; init is called here before any acquireSession.
        QBW_SessionManager manager = QBW_SessionManager.getSingletonObject();
        manager.init(new QBW_SessionManagerConfiguration.Builder(app).setAuthenticationAPI(new QtsSystemAPI(app, server)).build());

        QBW_CommandResultController ctx = new QBW_CommandResultController();
        // A controller error code of 0 marks success, and the sid must belong to an admin session
        // on the server.
        QCL_Session first = manager.acquireSession(server, ctx, true);
        assertEquals(0, ctx.getErrorCode());
        assertEquals("admin", nas.state().sessionUser(first.getSid()).name);
        assertTrue(manager.checkSession(server, ctx));
        // A fresh controller still receives the identical cached object while the session is held.
        assertSame(first, manager.acquireSession(server, new QBW_CommandResultController(), true));

        // After removal checkSession reports false, and the next acquire logs in again and returns
        // a new object.
        manager.removeSession(first);
        assertFalse(manager.checkSession(server, ctx));
        QCL_Session second = manager.acquireSession(server, new QBW_CommandResultController(), true);
        assertNotSame(first, second);

        // The password is changed on the same server object, so acquire is expected to fail with
        // error code 3 on the controller and checkSession to report false.
        server.setPassword("changed");
        QBW_CommandResultController wrong = new QBW_CommandResultController();
        assertEquals("", manager.acquireSession(server, wrong, true).getSid());
        assertEquals(3, wrong.getErrorCode());
        assertFalse(manager.checkSession(server, wrong));
    }
}
