package com.zendavel.mobile.dj2.login.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.zendavel.qdk.qtshttpapi.musicstation.DomainIPList;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_AuthInfo;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;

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

/**
 * The app's system login (authLogin.cgi) against the stand-in NAS: the session it gives, its
 * verification, its logout and the error code of a wrong password.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QtsSystemAPITest {

    /**
     * A new temporary folder per test keeps each NAS's stored sessions and users separate.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private NasServer nas;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take a free port, which server() reads back through nas.port().
        nas = NasServer.start(0, tmp.newFolder("nas"));
    }

    @After
    public void tearDown() {
        nas.stop();
    }

    /**
     * The user is always admin, so only the password decides whether the login succeeds.
     */
    private QCL_Server server(String password) {
        QCL_Server server = new QCL_Server();
        server.setName("office");
        server.setHost("127.0.0.1");
        server.setPort(String.valueOf(nas.port()));
        server.setUsername("admin");
        server.setPassword(password);
        return server;
    }

    @Test
    public void loginGivesTheNasSessionAndItsAddressesAndLogoutEndsIt() throws Exception {
        QCL_Server server = server("admin");
        QtsSystemAPI api = new QtsSystemAPI(context, server);
        QBW_CommandResultController ctrl = new QBW_CommandResultController();
        // The auth info is built from the same server object, so the login fills in that object's
        // last connect address.
        QCL_Session session = api.login(new QBW_AuthInfo.Builder(context).setServer(server).build(), ctrl);

        // Error code 0 from the controller marks the success path; wrongPasswordIsErrorCode3 shows
        // 3 on failure.
        assertEquals(0, ctrl.getErrorCode());
        assertTrue(session.getSid().length() > 0);
        assertTrue(session.isAdmin());
        assertEquals("4.3.4", session.getFirmwareVersion());
        assertEquals("TS-NASX86", session.getPlatform());
        assertEquals("http://", session.getSSL());
        // The login stores the address it actually used in the server object passed in.
        assertEquals("127.0.0.1", server.getLastConnectAddr());

        DomainIPList domainIPList = new DomainIPList();
        api.getDomainIPList(domainIPList, session, ctrl);
        assertEquals("127.0.0.1", domainIPList.getFirstLanIP());

        assertTrue(api.logout(session, ctrl));
        // After logout the NAS no longer maps the session id to a user.
        assertNull(nas.state().sessionUser(session.getSid()));
    }

    @Test
    public void verifyAsksTheNasWhetherTheSessionStillHolds() {
        QCL_Server server = server("admin");
        QtsSystemAPI api = new QtsSystemAPI(context, server);
        QBW_CommandResultController ctrl = new QBW_CommandResultController();
        QCL_Session session = api.login(new QBW_AuthInfo.Builder(context).setServer(server).build(), ctrl);
        assertTrue(api.verify(session, ctrl));
        nas.state().closeSession(session.getSid());
        // The same session fails verification once the NAS closes it, so verify asks the NAS
        // rather than checking the session locally.
        assertFalse(api.verify(session, ctrl));
    }

    @Test
    public void wrongPasswordIsErrorCode3() {
        QCL_Server server = server("wrong");
        QBW_CommandResultController ctrl = new QBW_CommandResultController();
        QCL_Session session = new QtsSystemAPI(context, server)
                .login(new QBW_AuthInfo.Builder(context).setServer(server).build(), ctrl);

        assertEquals(3, ctrl.getErrorCode());
        // A failed login still returns a session object, with an empty sid instead of null.
        assertEquals("", session.getSid());
    }
}
