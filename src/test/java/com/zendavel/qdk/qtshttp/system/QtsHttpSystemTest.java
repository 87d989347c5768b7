/*
 * Runs QtsHttpSystem against a NasServer on a free port, with its files under a temporary folder.
 * Each test checks what the client reports and also the server's own state through nas.state().
 * setUp and tearDown give every test a fresh server. Each test builds a client with the system
 * helper, usually logs in, and then reads or changes sessions, package status, volumes, system
 * information or app installs.
 */
package com.zendavel.qdk.qtshttp.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.QtsHttpServerInfo;
import com.zendavel.qdk.qtshttp.QtsHttpVerifyType;
import com.zendavel.qdk.qtshttp.exception.QtsHttpAuthorizationFailedException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpNotAuthorizedException;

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
import standin.nas.NasState;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QtsHttpSystemTest {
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

    /**
     * Each call makes a new client that is not yet logged in, for the loopback host, the given
     * credentials and the server's actual port.
     */
    private QtsHttpSystem system(String user, String password) {
        QtsHttpServerInfo info = new QtsHttpServerInfo();
        info.setHostName("127.0.0.1");
        info.setUserName(user);
        info.setPassword(password);
        return new QtsHttpSystem(info, nas.port(), 443, "test", 5000, RuntimeEnvironment.getApplication());
    }

    @Test
    public void loginOpensASessionOnTheNasAndLogoutClosesIt() throws Exception {
        QtsHttpSystem system = system("admin", "admin");
        system.login(new QtsHttpCancelController());
        assertTrue(system.isLogin());
        // The sid the client holds must name a live session on the server owned by the login user.
        assertEquals("admin", nas.state().sessionUser(system.getSid()).name);
        // The service ports read during login must report the same web port the client connected
        // on.
        assertEquals(nas.port(), system.getmServicePorts().getWebPort());
        assertEquals("1", system.getIsAdmin());
        // The sid is kept before logout, since afterwards the client is no longer logged in and
        // the old sid is needed to query the server.
        String sid = system.getSid();
        system.logout();
        assertFalse(system.isLogin());
        assertNull(nas.state().sessionUser(sid));

        QtsHttpSystem wrong = system("admin", "nope");
        try {
            wrong.login(new QtsHttpCancelController());
            // Reached only if login with a wrong password does not throw.
            fail();
        } catch (QtsHttpNotAuthorizedException expected) {
        }
        assertFalse(wrong.isLogin());
    }

    @Test
    public void twoStepLoginNeedsTheSecurityCode() throws Exception {
        // The user is added on the server side with two-step login turned on and a known code, so
        // only the first step can succeed with the password.
        NasState.User user = nas.state().addUser("anna", "pass word", false);
        user.twoStep = true;
        user.securityCode = "123456";
        QtsHttpSystem system = system("anna", "pass word");
        try {
            system.login(new QtsHttpCancelController());
            fail();
        } catch (QtsHttpAuthorizationFailedException expected) {
            // The first step fails with QtsHttpAuthorizationFailedException, which carries a try
            // limit of 5 from the server.
            assertEquals(5, expected.getEmergencyTryLimit());
        }
        // The second step sends the security code and, on success, leaves a server session owned
        // by that user.
        system.loginBy2Step(QtsHttpVerifyType.QTS_HTTP_VERIFY_TYPE_CODE, "123456", new QtsHttpCancelController());
        assertEquals("anna", nas.state().sessionUser(system.getSid()).name);
    }

    @Test
    public void packagesAndVolumesComeFromTheNas() throws Exception {
        QtsHttpSystem system = system("admin", "admin");
        system.login(new QtsHttpCancelController());
        // The package is disabled directly in server state, so the client's answer must come from
        // a fresh request, not from anything cached at login.
        nas.state().pkg("DJ2").enabled = false;
        assertFalse(system.isStationEnable("DJ2", new QtsHttpCancelController()));

        assertTrue(system.enableQpkg("DJ2", new QtsHttpCancelController()));
        // A query entry carrying only the package type is enough for getQPKGStatus to find the
        // package.
        SYSAppCenterQPKGEntry query = new SYSAppCenterQPKGEntry();
        query.setQpkgType(SYSDefineValue.APP_CENTER_QPKG_TYPE_DJ2);
        SYSAppCenterQPKGEntry dj2 = system.getQPKGStatus(query, new QtsHttpCancelController());
        assertTrue(dj2.isInstalled());
        assertTrue(dj2.isEnabled());

        // The first volume is expected to be labelled DataVol1 and to report the ready status.
        SYSVolumeInfo volume = system.getVolumeInfo(new QtsHttpCancelController()).get(0);
        assertEquals("DataVol1", volume.getVolumeLabel());
        assertEquals(SYSDefineValue.VOLUME_STATUS_READY, volume.getVolumeStatus());
    }

    @Test
    public void systemInformationComesFromTheNas() throws Exception {
        QtsHttpSystem system = system("admin", "admin");
        // Runs before login, so getSystemInformation and getFWVersion must work without a session.
        system.getSystemInformation(new QtsHttpCancelController());
        assertEquals(nas.state().displayModelName, system.getDisPlayModelName());
        assertEquals(nas.state().firmwareVersion, system.getFWVersion(new QtsHttpCancelController()));
        system.login(new QtsHttpCancelController());
        // Read after login; the MAC must be six upper-case hex pairs joined by colons.
        assertTrue(system.getNASMac0Info(new QtsHttpCancelController()).matches("([0-9A-F]{2}:){5}[0-9A-F]{2}"));
    }

    @Test
    public void availableAppsInstallOnTheNas() throws Exception {
        nas.state().addPackage("MusicStation", "Music Station", "5.1.2");
        QtsHttpSystem system = system("admin", "admin");
        system.login(new QtsHttpCancelController());
        boolean listed = false;
        for (SYSAvailableAppEntry app : system.getAvailableAppsList(new QtsHttpCancelController())) {
            // The |= keeps listed true once any entry matches both name and version; later entries
            // can't reset it.
            listed |= app.getQpkgName().equals("MusicStation") && app.getVersion().equals("5.1.2");
        }
        assertTrue(listed);

        SYSAppCenterQPKGEntry music = new SYSAppCenterQPKGEntry();
        music.setQpkgType(SYSDefineValue.APP_CENTER_QPKG_TYPE_MUSIC_STATION);
        music.setPlatformType(nas.state().platform);
        // The server marks the package status "install" at once, and the client then polls for it.
        assertTrue(system.installQPKG(music, "1", new QtsHttpCancelController()));
        assertEquals("install", nas.state().pkg("MusicStation").status);
        SYSAppCenterQPKGEntry polled = system.getQPKGStatus(music, new QtsHttpCancelController());
        // Polls at most five more times until installed; enableQPKG then runs on the last polled
        // entry whether or not installation was seen.
        for (int poll = 0; poll < 5 && !polled.isInstalled(); poll++) {
            polled = system.getQPKGStatus(music, new QtsHttpCancelController());
        }
        assertTrue(system.enableQPKG(polled, new QtsHttpCancelController()));
    }
}
