/*
 * Runs the app's launcher, server editor and login dialogs against a local NasServer whose
 * CloudArea also answers as the cloud service. setUp points the app's cloud URL system property at
 * that server. It also registers an account and a device named after the server's port, with the
 * NAS's MAC and LAN address, so lookups by name or MAC resolve locally. tearDown clears the
 * property and stops the server. Tests act through real views and dialogs and wait on asynchronous
 * work with waitFor.
 */
package com.zendavel.mobile.dj2.login;

import static com.zendavel.mobile.dj2.fragment.BroadcastFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmetro.base.wrapper.loginmanager.cloud.QBW_CloudLinkInfoManager;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_VlinkInfoConfiguration;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.fragment.BroadcastFragmentTest;
import com.zendavel.mobile.dj2.login.common.ServerControlManager;
import com.zendavel.mobile.dj2.login.naslogin.EditServer;
import com.zendavel.mobile.dj2.login.naslogin.ServerLogin;
import com.zendavel.mobile.dj2.login.qid.QidLoginActivity;
import com.zendavel.mobile.dj2.main.MainActivity;
import com.zendavel.mobile.dj2.start.AppStart;
import com.zendavel.mobile.dj2.utility.GlobalData;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import standin.nas.CloudArea;
import standin.nas.NasServer;

/**
 * A NAS added by its cloud device name (the stand-in's CloudArea knows where it is), the QID
 * sign-in offered when its password is refused, and another connection picked when it can't be reached.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudLoginTest {

    /**
     * The account that owns the cloud device; the sign-in form later posts the same address,
     * URL-encoded, with password pw.
     */
    private static final String QID = "anna@example.com";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private NasServer nas;
    private CloudArea.Device device;

    @Before
    public void setUp() throws Exception {
        nas = NasServer.start(0, tmp.newFolder("nas"));
        // Set before any cloud lookup, and cleared in tearDown so the next test's server, on
        // another port, isn't shadowed by a stale URL.
        System.setProperty(VlinkController1_1.CLOUD_URL_SETTING, "http://127.0.0.1:" + nas.port());
        CloudArea.Cloud cloud = CloudArea.cloud(nas);
        cloud.addAccount(QID, "pw");
        // The port in the name makes the device unique to this run's server.
        device = cloud.addDevice("mynas" + nas.port(), QID);
        device.mac0 = nas.state().mac;
        device.lanIp = "127.0.0.1";
        device.port = nas.port();
        // Called on the Robolectric application before any screen is built.
        AppStart.bindServices(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        System.clearProperty(VlinkController1_1.CLOUD_URL_SETTING);
        nas.stop();
    }

    /** Adds the NAS from the launcher as a user types it and saves (which logs in). */
    private EditServer add(ServerLogin serverLogin, String host, String port, boolean rememberPassword) {
        // Clicking add starts EditServer for result; the recorded intent is taken off
        // Robolectric's queue and used to build the editor, so the caller can read its result
        // back.
        serverLogin.findViewById(R.id.button_add_server).performClick();
        Intent add = shadowOf(serverLogin).getNextStartedActivityForResult().intent;
        EditServer editServer = Robolectric.buildActivity(EditServer.class, add).setup().get();
        ((EditText) editServer.findViewById(R.id.editText_host)).setText(host);
        ((EditText) editServer.findViewById(R.id.editText_port)).setText(port);
        ((EditText) editServer.findViewById(R.id.editText_username)).setText("admin");
        ((EditText) editServer.findViewById(R.id.editText_password)).setText("admin");
        ((CheckBox) editServer.findViewById(R.id.checkBox_remember_password)).setChecked(rememberPassword);
        // Saving starts the login; callers then wait for the editor to finish or to show an error.
        editServer.findViewById(R.id.button_save).performClick();
        return editServer;
    }

    @Test
    public void cloudDeviceNameLogsInAtTheAddressTheCloudGives() throws Exception {
        // the cloud name without a port: the cloud says where the NAS is
        EditServer editServer = add(BroadcastFragmentTest.serverList(), "mynas" + nas.port(), "", true);

        assertTrue(waitFor(editServer::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(editServer).getResultCode());
        assertEquals("127.0.0.1", GlobalData.getInstance().getNASIP());
        assertEquals(String.valueOf(nas.port()), GlobalData.getInstance().getNASPort());
    }

    @Test
    public void cloudLinkIsRenewedWhenTheNasBehindTheSavedServerChanges() {
        // The same server id and MAC give back the same cached controller; a new MAC under that id
        // must produce a new one.
        VlinkController1_1 first = vlinkInfo("00:08:9B:00:00:01");
        assertSame(first, vlinkInfo("00:08:9B:00:00:01"));
        assertNotSame(first, vlinkInfo("00:08:9B:00:00:02"));
    }

    private VlinkController1_1 vlinkInfo(String mac0) {
        // Every call uses one fixed unique id, so only the MAC differs between lookups.
        QCL_Server server = new QCL_Server("nas", "mynas" + nas.port());
        server.setUniqueID("cloud-link-renew");
        server.setMAC0(mac0);
        return QBW_CloudLinkInfoManager.getInstance().getVlinkInfo(new QBW_VlinkInfoConfiguration.Builder()
                .setContext(RuntimeEnvironment.getApplication()).setServer(server).build(), new QBW_CommandResultController());
    }

    @Test
    public void wrongPasswordOffersQidSignInThatFindsTheNasByItsMac() throws Exception {
        // a private cloud device: the app's own token doesn't find it, its owner's QID does
        device.isPrivate = true;
        // Set on the NAS's state and built from the same device name registered in setUp.
        nas.state().cloudName = "mynas" + nas.port() + ".myqnapcloud.com";
        ServerLogin serverLogin = BroadcastFragmentTest.serverList();
        // The password isn't remembered, so each login asks for it in a dialog; the first login
        // succeeds with admin.
        EditServer editServer = add(serverLogin, "127.0.0.1", String.valueOf(nas.port()), false);
        typeInLoginDialog("admin");
        assertTrue(waitFor(editServer::isFinishing));
        // The unique id of the returned server finds the same entry in a fresh launcher list, and
        // every row with that id is clicked.
        String id = ((QCL_Server) shadowOf(editServer).getResultIntent().getParcelableExtra("server")).getUniqueID();

        ServerLogin launcher = BroadcastFragmentTest.serverList();
        ListView list = launcher.findViewById(R.id.listView_server);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (id.equals(((QCL_Server) list.getAdapter().getItem(i)).getUniqueID())) {
                list.performItemClick(null, i, i);
            }
        }
        // A refused password leads to a dialog offering QID sign-in, found by its localized text.
        typeInLoginDialog("wrong");
        String qidSignIn = launcher.getString(R.string.qid_signin);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null
                && viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), qidSignIn) != null));
        View choice = viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), qidSignIn);
        // The label itself may not hold the click listener, so the search climbs to the nearest
        // ancestor that does.
        while (!choice.hasOnClickListeners()) {
            choice = (View) choice.getParent();
        }
        choice.performClick();

        // The sign-in choice opens QidLoginActivity for result; its intent is taken and the
        // activity built from it.
        assertTrue(waitFor(() -> shadowOf(launcher).peekNextStartedActivityForResult() != null));
        Intent qidIntent = shadowOf(launcher).getNextStartedActivityForResult().intent;
        QidLoginActivity qidLogin = Robolectric.buildActivity(QidLoginActivity.class, qidIntent).setup().get();
        WebView web = qidLogin.findViewById(com.lanmetro.base.ui.R.id.mybrowser);
        // The sign-in page is loaded from the local server because the cloud URL property points
        // there.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://127.0.0.1:" + nas.port() + "/"));
        // Handing the redirect to the web view's client acts out the page finishing the sign-in,
        // without running the page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, signInRedirect());

        // 10: the QID's devices hold the target NAS (matched by its MAC), not "Account mismatch"
        assertTrue(waitFor(() -> shadowOf(qidLogin).getResultCode() == 10));
    }

    @Test
    public void otherConnectionPickedAfterAFailedLoginLogsInAtThatAddress() throws Exception {
        // logged in once: the NAS tells its LAN address, 127.0.0.1
        EditServer added = add(BroadcastFragmentTest.serverList(), "127.0.0.1", String.valueOf(nas.port()), true);
        assertTrue(waitFor(added::isFinishing));
        // The first login ran with the password remembered; the saved entry is found again later
        // by this unique id.
        String id = ((QCL_Server) shadowOf(added).getResultIntent().getParcelableExtra("server")).getUniqueID();

        // the NAS is off; meanwhile its host is edited to an address where nothing answers
        int port = nas.port();
        // The port is kept so the server can come back at the same address after the host edit.
        nas.stop();
        ServerLogin launcher = BroadcastFragmentTest.serverList();
        ListView list = launcher.findViewById(R.id.listView_server);
        int row = 0;
        while (!id.equals(((QCL_Server) list.getItemAtPosition(row)).getUniqueID())) {
            row++;
        }
        // Builds the row's view to reach its edit icon; the first item of the dialog it opens
        // starts EditServer for result, taken from the launcher's queue.
        list.getAdapter().getView(row, null, list).findViewById(R.id.IDIV_EDIT_SERVER).performClick();
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        EditServer edit = Robolectric.buildActivity(EditServer.class, shadowOf(launcher).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) edit.findViewById(R.id.editText_host)).setText("127.0.0.2");
        edit.findViewById(R.id.button_save).performClick();
        assertTrue(waitFor(() -> edit.findViewById(R.id.textView_error).getVisibility() == View.VISIBLE));

        // tapped in the list while off: the connection failure offers another connection
        list.performItemClick(null, row, row);
        // The connection-failure dialog is recognised by its modify button.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.button_Modify) != null));
        // Restarted on the same port with a new data folder, so the LAN address learned at the
        // first login answers again.
        nas = NasServer.start(port, tmp.newFolder("restarted"));
        ShadowDialog.getLatestDialog().findViewById(R.id.button_UseOtherConnection).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.listView_LoginMethod) != null));
        ListView methods = ShadowDialog.getLatestDialog().findViewById(R.id.listView_LoginMethod);
        int lan = 0;
        while (!"127.0.0.1".equals(((Map<?, ?>) methods.getItemAtPosition(lan)).get("host_name"))) {
            lan++;
        }
        methods.performItemClick(null, lan, lan);

        // getNextStartedActivity removes what it returns, so each poll looks at the next started
        // intent until one for MainActivity appears.
        assertTrue(waitFor(() -> {
            Intent next = shadowOf(launcher).getNextStartedActivity();
            return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
        }));
        assertEquals("127.0.0.1", GlobalData.getInstance().getNASIP());
        QCL_Server saved = ServerControlManager.getInstance(launcher).getServer(id);
        assertEquals("127.0.0.2", saved.getHost());
        assertEquals("127.0.0.1", saved.getLastConnectAddr());
    }

    /** What the sign-in page does when the user signs in: the cloud's redirect carrying the tokens. */
    private String signInRedirect() throws Exception {
        // Redirects are not followed, so the 302 and its Location header, the redirect that
        // carries the tokens, can be returned to the web view client.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + nas.port() + "/v1.1/oauth/authorize").openConnection();
        c.setInstanceFollowRedirects(false);
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // A form body with the at sign encoded as %40 and a redirect target in the dj2 scheme.
            out.write(("username=anna%40example.com&password=pw&redirect_uri=dj2://qid-signin").getBytes("UTF-8"));
        }
        assertEquals(302, c.getResponseCode());
        return c.getHeaderField("Location");
    }

    /** The password asked at each login of a NAS whose password is not remembered. */
    private static void typeInLoginDialog(String password) throws Exception {
        // Waits for the password dialog, recognised by its editText_two field, then fills the
        // field and presses the positive button.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.editText_two) != null));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText_two)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Depth-first search from view: returns the first TextView whose text equals text, or null; a
     * view that isn't a ViewGroup skips the loop.
     */
    private static View viewWithText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
