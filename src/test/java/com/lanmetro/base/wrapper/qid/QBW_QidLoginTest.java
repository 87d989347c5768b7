/*
 * Checks QID sign-in and the cloud device refresh against cloud endpoints served by a local
 * NasServer, whose URL reaches VlinkController1_1 through a system property for the length of each
 * test. setUp registers an account owning one device at the server's address, plus a device owned
 * by another account and shared to it. signInRedirect posts the sign-in form and returns the
 * Location header carrying the tokens. One test hands that redirect to the login activity's
 * WebView client; the other stores the tokens directly and expires the access token before
 * refreshing.
 */
package com.lanmetro.base.wrapper.qid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;

import com.lanmetro.base.wrapper.loginmanager.controller.QBW_QidController;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_ServerController;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.zendavel.tutkcontroller.VlinkController1_1;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import standin.nas.CloudArea;
import standin.nas.NasServer;

/** QID sign-in and the cloud device list merge against the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QBW_QidLoginTest {
    private static final String QID = "anna@example.com";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private NasServer nas;
    private CloudArea.Cloud cloud;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        nas = NasServer.start(0, folder.getRoot());
        // Set before any controller is built and cleared in tearDown so other tests do not inherit
        // it.
        System.setProperty(VlinkController1_1.CLOUD_URL_SETTING, "http://127.0.0.1:" + nas.port());
        cloud = CloudArea.cloud(nas);
        cloud.addAccount(QID, "pw");
        CloudArea.Device mine = cloud.addDevice("mynas", QID);
        // MAC, LAN address and port tie this device to the local server; the second test's saved
        // server carries the same MAC.
        mine.mac0 = "00:11:22:33:44:55";
        mine.lanIp = "127.0.0.1";
        mine.port = nas.port();
        // Device owned by another account and shared to QID, expected later with belong type 1.
        cloud.addDevice("bobsnas", "bob@example.com").sharedTo.add(QID);
    }

    @After
    public void tearDown() {
        System.clearProperty(VlinkController1_1.CLOUD_URL_SETTING);
        nas.stop();
    }

    /** What the sign-in page does when the user signs in: the cloud's redirect carrying the tokens. */
    private String signInRedirect(String password) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + nas.port() + "/v1.1/oauth/authorize").openConnection();
        // Redirects are not followed so the 302 and its Location header can be read.
        c.setInstanceFollowRedirects(false);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            // Only the username is URL-encoded; the password goes in as given.
            out.write(("username=" + URLEncoder.encode(QID, "UTF-8") + "&password=" + password
                    + "&redirect_uri=dj2://qid-signin").getBytes("UTF-8"));
        }
        assertEquals(302, c.getResponseCode());
        return c.getHeaderField("Location");
    }

    private QCL_Server serverNamed(ArrayList<QCL_Server> list, String name) {
        for (QCL_Server server : list) {
            // Returns the first exact name match, or null when there is none.
            if (server.getName().equals(name)) return server;
        }
        return null;
    }

    @Test
    public void signInAddsTheAccountsDevicesToTheServerList() throws Exception {
        ActivityController<QBW_QidLogin> controller = Robolectric.buildActivity(QBW_QidLogin.class);
        // The theme is applied before setup runs the activity's creation.
        controller.get().setTheme(com.lanmetro.base.ui.R.style.qbu_DefaultTheme_With_Toolbar);
        QBW_QidLogin activity = controller.setup().get();
        WebView web = activity.findViewById(com.lanmetro.base.ui.R.id.mybrowser);
        // The redirect URL goes straight to the WebView client, with no page load.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, signInRedirect("pw"));

        QBW_ServerController servers = new QBW_ServerController(app);
        // Polls for about ten seconds, pumping the main looper, until two servers are saved.
        for (int i = 0; i < 1000 && servers.getServerList().size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        ArrayList<QCL_Server> list = servers.getServerList();
        assertEquals(2, list.size());
        QCL_Server mine = serverNamed(list, "mynas");
        assertEquals(QID, mine.getQid());
        // Own device is expected with belong type 0 and its MAC from the cloud record.
        assertEquals(0, mine.getCloudDeviceBelongType());
        assertEquals("00:11:22:33:44:55", mine.getMAC0());
        assertEquals(1, serverNamed(list, "bobsnas").getCloudDeviceBelongType());
        assertTrue(new QBW_QidController(app).getQidListFromDB().contains(QID));
    }

    @Test
    public void refreshMergesDevicesIntoSavedServersWithARenewedToken() throws Exception {
        String redirect = signInRedirect("pw");
        // Each regex keeps the token's value, from after its name up to the next ampersand or the
        // end.
        String access = redirect.replaceAll(".*access_token=([^&]*).*", "$1");
        String refresh = redirect.replaceAll(".*refresh_token=([^&]*).*", "$1");
        QBW_QidController qidController = new QBW_QidController(app);
        qidController.writeQidInfoIntoDB(QID, access, refresh);
        QCL_Server saved = new QCL_Server();
        saved.setName("home");
        saved.setHost("127.0.0.1");
        saved.setMAC0("00:11:22:33:44:55");
        QBW_ServerController servers = new QBW_ServerController(app);
        servers.newServer(saved);
        // The access token is expired on the cloud, so the refresh must renew it and the stored
        // token is expected to change.
        cloud.expire(access);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Its effects are checked right after it returns, without pumping the looper.
        QBW_QidHelper.refreshCloudDevice(qidController, new VlinkController1_1(app), activity, null);

        assertNotEquals(access, qidController.getQidInfoFromDB(QID).getAsString("access_token"));
        ArrayList<QCL_Server> list = servers.getServerList();
        assertEquals(2, list.size());
        QCL_Server home = serverNamed(list, "home");
        assertEquals(QID, home.getQid());
        // The saved home server is matched to the cloud device with the same MAC and takes its QID
        // and device ID, so the list holds two entries rather than three.
        assertEquals(cloud.devices().get(0).id, home.getDeviceId());
        assertEquals(1, serverNamed(list, "bobsnas").getCloudDeviceBelongType());
    }
}
