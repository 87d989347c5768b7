package com.lanmetro.base.wrapper.loginmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.lanmetro.base.wrapper.R;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_IPInfoItem;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.zendavel.mobile.dj2.login.common.QtsSystemAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;

import standin.nas.NasServer;
import standin.nas.NasState;

/** Logging in to the stand-in NAS through QBW_NASLoginHandler and the app's authentication API. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QBW_NASLoginHandlerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private NasServer nas;
    private Activity activity;
    /**
     * Single listener shared by login and the wait loops; result stays -1 until loginFinished
     * runs.
     */
    private final Recorder recorder = new Recorder();

    static class Recorder implements QBW_LoginStatusListener {
        /**
         * volatile so the polling loops see writes made on any thread.
         */
        volatile int result = -1;
        volatile QCL_Session session;

        public void loginFinished(int desc, QCL_Session session, QBW_CommandResultController ctx) {
            // The session is written before the result, so a reader that sees a result of zero or
            // more also sees the session.
            this.session = session;
            result = desc;
        }

        public void notifyConnectionTypeChange(String connName) {
        }

        public void notifyTwoStepVerification(boolean twoStepVerification) {
        }

        public void sendInformation(String message) {
        }

        public void notifyBatteryInfo(String percentage, String full) {
        }
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 is passed and the real port is read back through nas.port().
        nas = NasServer.start(0, folder.getRoot());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        nas.stop();
    }

    private QCL_Server server(int port, String user, String password) {
        QCL_Server server = new QCL_Server();
        // The unique ID is built from user and password, so each credential pair gets its own ID.
        server.setUniqueID("nas-" + user + "-" + password);
        server.setName("nas");
        server.setHost("127.0.0.1");
        server.setPort(String.valueOf(port));
        // Both port fields carry the same port.
        server.setUserInputInternalPort(String.valueOf(port));
        server.setUsername(user);
        server.setPassword(password);
        return server;
    }

    private void login(QCL_Server server) {
        // The outcome is read through the recorder or as a dialog, which the polling helpers wait
        // for.
        new QBW_NASLoginHandler.Builder(activity)
                .setQBW_AuthenticationAPI(new QtsSystemAPI(activity, server))
                .setLaunchBehavior(QBW_NASLoginHandler.FROM_APP_LOGIN)
                .create()
                .NASLoginWithUDP(recorder, server, new QCL_IPInfoItem(), true, true);
    }

    /** Runs the main looper until a dialog showing one of the given views is up (or a result came). */
    private Dialog waitForDialog(int viewId) throws InterruptedException {
        // Up to 1000 rounds of about 10 ms, roughly ten seconds, before returning null.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Requiring the view id picks the expected error or prompt dialog even when another
            // dialog is the latest one.
            if (dialog != null && dialog.isShowing() && dialog.findViewById(viewId) != null) {
                return dialog;
            }
            Thread.sleep(10);
        }
        return null;
    }

    private void waitForResult() throws InterruptedException {
        // Stops once loginFinished has set a non-negative result, or after about ten seconds.
        for (int i = 0; i < 1000 && recorder.result < 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void rightPasswordGivesASession() throws Exception {
        login(server(nas.port(), "admin", "admin"));
        waitForResult();
        assertEquals(QBW_NASLoginHandler.LOGIN_SUCCESS, recorder.result);
        // The returned sid must map to an admin session on the server.
        assertEquals("admin", nas.state().sessionUser(recorder.session.getSid()).name);
    }

    @Test
    public void wrongPasswordShowsTheUsernamePasswordError() throws Exception {
        login(server(nas.port(), "admin", "wrong"));
        Dialog dialog = waitForDialog(R.id.textView_error_info);
        assertNotNull(dialog);
        assertEquals(activity.getString(R.string.incorrect_username_or_password),
                ((TextView) dialog.findViewById(R.id.textView_error_info)).getText().toString());
    }

    @Test
    public void unreachableHostShowsTheConnectionError() throws Exception {
        int closedPort;
        // Binding port 0 then closing the socket yields a port that nothing listens on, so
        // connecting fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        login(server(closedPort, "admin", "admin"));
        // The wait keys on the use-other-connection button, then the error text is checked.
        Dialog dialog = waitForDialog(R.id.button_UseOtherConnection);
        assertNotNull(dialog);
        assertEquals(activity.getString(R.string.connect_fail_recommend_you_use_other_connection),
                ((TextView) dialog.findViewById(R.id.textView_error_info)).getText().toString());
    }

    @Test
    public void twoStepVerificationTakesTheSecurityCode() throws Exception {
        // Two-step verification is turned on for this server user with a fixed code, so login
        // stops at the security code dialog.
        NasState.User user = nas.state().addUser("anna", "secret", false);
        user.twoStep = true;
        user.securityCode = "123456";
        login(server(nas.port(), "anna", "secret"));
        Dialog dialog = waitForDialog(R.id.edittext_SecurityCodeInput);
        assertNotNull(dialog);
        ((EditText) dialog.findViewById(R.id.edittext_SecurityCodeInput)).setText("123456");
        // Submitting the matching code finishes the login through the same listener.
        dialog.findViewById(R.id.button_Login).performClick();
        waitForResult();
        assertEquals(QBW_NASLoginHandler.LOGIN_SUCCESS, recorder.result);
        assertTrue(recorder.session.getSid().length() > 0);
        assertEquals("anna", nas.state().sessionUser(recorder.session.getSid()).name);
    }
}
