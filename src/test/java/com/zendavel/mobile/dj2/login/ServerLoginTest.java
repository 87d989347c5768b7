/*
 * Drives the app's add-server, login, main-screen and logout screens under Robolectric against a
 * NasServer running in a temporary folder, checking what a user would see at each step. Each test
 * starts from setUp, which opens the server list, taps add and builds the EditServer screen from
 * the intent that tap recorded. typeAndSave fills in that screen and saves it. The login runs on
 * other threads, so waitFor pumps the main looper until a condition holds. Failure cases go
 * through addedUnreachable, which stops the NAS before saving and then returns to the list, so
 * that the saved entry can be tapped, edited or removed. Results are read back from the GlobalData
 * and ServerControlManager singletons.
 */
package com.zendavel.mobile.dj2.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.fragment.BroadcastFragmentTest;
import com.zendavel.mobile.dj2.login.common.ServerControlManager;
import com.zendavel.mobile.dj2.login.naslogin.EditServer;
import com.zendavel.mobile.dj2.login.naslogin.ServerLogin;
import com.zendavel.mobile.dj2.main.MainActivity;
import com.zendavel.mobile.dj2.networking.ApiClient;
import com.zendavel.mobile.dj2.networking.ApiInterface;
import com.zendavel.mobile.dj2.utility.GlobalData;
import com.lanmetro.cerificate.CertificateController;
import com.lanmetro.cerificate.CertificateHelper;
import com.lanmetro.cerificate.SslCertification;
import com.lanmetro.common.library.datastruct.QCL_Server;

import java.time.Duration;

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
import org.robolectric.shadows.ShadowToast;

import retrofit2.Response;
import standin.nas.NasServer;

/**
 * The start: from the launcher, a NAS is added as a user types it (127.0.0.1 and the stand-in's
 * port, user, password) and logged in to.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerLoginTest {

    /**
     * Gives each test a fresh directory for the NAS data, which is deleted afterwards, so data
     * stored by one test never reaches the next.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * savedNasIsEditedAndLogsIn replaces this with a second NAS on a new port, and tearDown stops
     * whichever one is current.
     */
    private NasServer nas;
    /**
     * nasOffSinceItsLoginOffersOtherConnections reassigns this to a list rebuilt from the intent
     * that logout started.
     */
    private ServerLogin serverLogin;
    /**
     * Kept so that addedUnreachable can hand a result back for the same intent the add button
     * started.
     */
    private Intent addIntent;
    private EditServer editServer;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take any free port, which is read back with nas.port() whenever
        // the form is filled in.
        nas = NasServer.start(0, tmp.newFolder("nas"));
        serverLogin = BroadcastFragmentTest.serverList();
        serverLogin.findViewById(R.id.button_add_server).performClick();
        // Robolectric records started activities instead of launching them, so the edit screen is
        // built here from the recorded intent, and that intent is consumed from the queue.
        addIntent = shadowOf(serverLogin).getNextStartedActivityForResult().intent;
        editServer = Robolectric.buildActivity(EditServer.class, addIntent).setup().get();
    }

    @After
    public void tearDown() {
        nas.stop();
    }

    /**
     * Always types the current NAS's port, so only the host, user and password differ between
     * tests. The save starts a login that does not finish within this call, so callers follow it
     * with waitFor.
     */
    private void typeAndSave(String host, String user, String password) {
        ((EditText) editServer.findViewById(R.id.editText_host)).setText(host);
        ((EditText) editServer.findViewById(R.id.editText_port)).setText(String.valueOf(nas.port()));
        ((EditText) editServer.findViewById(R.id.editText_username)).setText(user);
        ((EditText) editServer.findViewById(R.id.editText_password)).setText(password);
        editServer.findViewById(R.id.button_save).performClick();
    }

    /** Runs the main thread until the condition holds (the login runs on its own threads). */
    private static boolean waitFor(Condition condition) throws InterruptedException {
        // A 30-second deadline; returning false makes the assertTrue around each call fail instead
        // of hanging.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            // The looper is paused under Robolectric, so results that the login threads post to
            // the main thread are delivered only when idle() runs them.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return true;
            }
            // The sleep gives the background threads time to progress between checks.
            Thread.sleep(50);
        }
        return false;
    }

    /**
     * A single-method interface, so that waitFor can take lambdas; holds() is called on the test
     * thread after each idle.
     */
    private interface Condition {
        boolean holds();
    }

    /** Adds the NAS as a user types it and follows the login to the main screen. */
    private MainActivity loginToMainScreen() throws Exception {
        // The check below confirms that the main screen received the logged-in server as its
        // "server" extra.
        MainActivity mainActivity = BroadcastFragmentTest.loggedIn(nas, nas.state().user("admin"));
        assertNotNull(mainActivity.getIntent().getParcelableExtra("server"));
        return mainActivity;
    }

    @Test
    public void addedNasLogsInAndOpensMainScreen() throws Exception {
        MainActivity mainActivity = loginToMainScreen();
        // The channel id and the admin flag are read from the GlobalData singleton that the login
        // filled in.
        assertEquals("1", GlobalData.getInstance().getChannelId());
        assertEquals("admin", ((TextView) mainActivity.findViewById(R.id.username)).getText().toString());
        assertTrue(GlobalData.getInstance().isAdmin());
    }

    @Test
    public void expiredStationTokenLogsInAgainOnce() throws Exception {
        MainActivity mainActivity = loginToMainScreen();
        String oldToken = GlobalData.getInstance().getStationToken();
        // After this, the token saved in GlobalData is no longer accepted by the NAS, so the next
        // API call first meets an expired token.
        nas.state().expireStationTokens();

        // A one-element array lets the lambda hand the response back, because a lambda may capture
        // only effectively final locals.
        final Response<?>[] answer = new Response<?>[1];
        // execute() blocks, so the request runs on its own thread while waitFor keeps idling the
        // main looper until that thread ends.
        Thread request = new Thread(() -> {
            try {
                answer[0] = ApiClient.getClient(mainActivity, ApiClient.TIMEOUT_NORMAL).create(ApiInterface.class)
                        .getChannelsList().execute();
            } catch (Exception e) {
                // Runnable cannot throw checked exceptions; if this happens, answer[0] stays null
                // and the check on isSuccessful fails.
                throw new RuntimeException(e);
            }
        });
        request.start();
        assertTrue(waitFor(() -> !request.isAlive()));
        assertTrue(answer[0].isSuccessful());
        // A successful answer together with a different saved token shows that the client got a
        // new token and repeated the request.
        assertNotEquals(oldToken, GlobalData.getInstance().getStationToken());
    }

    @Test
    public void toolbarButtonOpensAndClosesTheRightDrawer() throws Exception {
        MainActivity mainActivity = loginToMainScreen();
        Toolbar toolbar = (Toolbar) mainActivity.findViewById(R.id.toolbar);
        DrawerLayout drawer = (DrawerLayout) mainActivity.findViewById(R.id.drawerLayout_container);
        View button = null;
        // Keeps the last ImageButton among the toolbar's direct children; if there is none, button
        // stays null and tapAndSettle throws.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                button = toolbar.getChildAt(i);
            }
        }
        tapAndSettle(button, drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));
        tapAndSettle(button, drawer);
        // isDrawerVisible is false only once the closing slide has run to its end, which is
        // stricter than checking that the drawer is not open.
        assertFalse(drawer.isDrawerVisible(Gravity.RIGHT));
    }

    /** Taps and runs the drawer's slide frame by frame, as the screen's drawing would. */
    private static void tapAndSettle(View button, DrawerLayout drawer) {
        button.performClick();
        // 50 frames of 20 ms simulate one second. computeScroll advances the drawer's scroller
        // each frame, because nothing draws the view under Robolectric.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }

    @Test
    public void logoutGoesBackToServerList() throws Exception {
        MainActivity mainActivity = loginToMainScreen();
        mainActivity.findViewById(R.id.rlt_logout).performClick();
        // The confirmation dialog appears only after the main looper runs, so getLatestDialog
        // would otherwise not yet return it.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(mainActivity.isFinishing());
        // Confirming the logout both finishes the main screen and starts the server list.
        assertEquals(ServerLogin.class.getName(), shadowOf(mainActivity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void disabledStationIsEnabledByAdminAndLoginGoesOn() throws Exception {
        // Leaves the station package not enabled on the NAS; the last assertion checks that the
        // admin's answer turned it on.
        nas.state().setPackage("DJ2", true, false);
        typeAndSave("127.0.0.1", "admin", "admin");
        // The expected text is the resource string formatted with the package name, and it is
        // matched as a substring of every text in the dialog.
        String ask = String.format(editServer.getString(R.string.station_not_enable_user_is_admin), "DJ2");
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null
                && textsOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(ask)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The edit screen finishing with RESULT_OK shows that the login carried on after the
        // package was enabled.
        assertTrue(waitFor(() -> editServer.isFinishing()));
        assertEquals(Activity.RESULT_OK, shadowOf(editServer).getResultCode());
        assertTrue(nas.state().pkg("DJ2").enabled);
    }

    @Test
    public void disabledStationIsOnlyANoticeForOtherUsers() throws Exception {
        nas.state().setPackage("DJ2", true, false);
        // Adds a user whose third argument is false, unlike the admin account used elsewhere.
        nas.state().addUser("alice", "secret", false);
        typeAndSave("127.0.0.1", "alice", "secret");
        String notice = String.format(editServer.getString(R.string.error_to_install_or_enable_qpkg), editServer.getString(R.string.app_name));
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null
                && textsOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(notice)));
        // The screen stays open and the package stays off: for this user the dialog is only a
        // notice.
        assertFalse(editServer.isFinishing());
        assertFalse(nas.state().pkg("DJ2").enabled);
    }

    @Test
    public void wrongPasswordShowsTheError() throws Exception {
        typeAndSave("127.0.0.1", "admin", "wrong");
        String expected = editServer.getString(R.string.incorrect_username_or_password);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null
                && textsOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(expected)));
        assertFalse(editServer.isFinishing());
        // The error dialog offers a list of choices; its first row is built from the adapter and
        // clicked, which sets the edit screen's error line.
        ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView_Items);
        choices.getAdapter().getView(0, null, choices).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(editServer.getString(R.string.wrongUsernameorPassword), errorOf(editServer));
    }

    @Test
    public void nasOffSinceItsLoginOffersOtherConnections() throws Exception {
        MainActivity mainActivity = loginToMainScreen();
        mainActivity.findViewById(R.id.rlt_logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The NAS is stopped only after logout, so the saved entry exists but the next connection
        // to it fails.
        nas.stop();
        // Builds the list from the intent that logout recorded, as Robolectric does not start it
        // on its own.
        serverLogin = Robolectric.buildActivity(ServerLogin.class, shadowOf(mainActivity).getNextStartedActivity()).setup().get();
        tapInList(ServerControlManager.getInstance(serverLogin).getLatestServerUniqueID(), R.id.IDLL_SERVER_ITEM);
        String failure = serverLogin.getString(R.string.connect_fail_recommend_you_use_other_connection);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null
                && textsOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(failure)));
        // Along with the failure text, the dialog shows the button for trying another connection.
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.button_UseOtherConnection).getVisibility());
    }

    @Test
    public void unreachableNasShowsTheConnectionFailure() throws Exception {
        addedUnreachable();
        assertEquals(editServer.getString(R.string.str_connection_failed), errorOf(editServer));
    }

    @Test
    public void unreachableNasFromTheListOpensItsEditScreenWithTheConnectionFailure() throws Exception {
        String id = addedUnreachable();
        // Tapping the row of an unreachable NAS shows a dialog with a modify button, which starts
        // the edit screen for a result.
        tapInList(id, R.id.IDLL_SERVER_ITEM);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.button_Modify) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.button_Modify).performClick();
        assertTrue(waitFor(() -> shadowOf(serverLogin).peekNextStartedActivityForResult() != null));
        Intent edit = shadowOf(serverLogin).getNextStartedActivityForResult().intent;
        EditServer editScreen = Robolectric.buildActivity(EditServer.class, edit).setup().get();
        // The new edit screen shows the connection failure, so the failure is carried in the
        // intent that the modify button started.
        assertEquals(editServer.getString(R.string.str_connection_failed), errorOf(editScreen));
    }

    @Test
    public void savedNasIsEditedAndLogsIn() throws Exception {
        String id = addedUnreachable();
        // A second NAS in another folder gets a new free port, while the saved entry still holds
        // oldPort.
        nas = NasServer.start(0, tmp.newFolder("moved"));
        tapInList(id, R.id.IDIV_EDIT_SERVER);
        // In the row's edit menu, item 0 opens the edit screen, while savedNasIsRemoved uses item
        // 1 to delete the entry.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Intent edit = shadowOf(serverLogin).getNextStartedActivityForResult().intent;
        editServer = Robolectric.buildActivity(EditServer.class, edit).setup().get();
        // The form opens already filled with the saved port, and typeAndSave then overwrites it
        // with the new NAS's port.
        assertEquals(String.valueOf(oldPort), ((EditText) editServer.findViewById(R.id.editText_port)).getText().toString());
        typeAndSave("127.0.0.1", "admin", "admin");

        assertTrue(waitFor(() -> editServer.isFinishing()));
        assertEquals(Activity.RESULT_OK, shadowOf(editServer).getResultCode());
        // The saved entry now holds the new port, read back by its unique id.
        assertEquals(String.valueOf(nas.port()), ServerControlManager.getInstance(serverLogin).getServer(id).getPort());
    }

    @Test
    public void savedNasIsRemoved() throws Exception {
        String id = addedUnreachable();
        tapInList(id, R.id.IDIV_EDIT_SERVER);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        // The entry is gone from both the visible list and the manager.
        assertEquals(-1, positionInList(id));
        assertNull(ServerControlManager.getInstance(serverLogin).getServer(id));
    }

    /**
     * The port of the NAS before addedUnreachable stops it, which savedNasIsEditedAndLogsIn
     * compares with the pre-filled form.
     */
    private int oldPort;

    /** Adds a NAS that does not answer (the stand-in stopped) and goes back to the list. */
    private String addedUnreachable() throws Exception {
        oldPort = nas.port();
        nas.stop();
        typeAndSave("127.0.0.1", "admin", "admin");
        // errorOf returns non-null only once the error line is visible, which marks that the
        // failed login has finished.
        assertTrue(waitFor(() -> errorOf(editServer) != null));
        // Hands a cancelled result to the list for the add intent. The entry was saved despite the
        // failure, so its id is taken as the latest one.
        shadowOf(serverLogin).receiveResult(addIntent, Activity.RESULT_CANCELED, null);
        return ServerControlManager.getInstance(serverLogin).getLatestServerUniqueID();
    }

    /**
     * Scans the list's items, which are QCL_Server objects, comparing unique ids; returns -1 when
     * no item matches.
     */
    private int positionInList(String id) {
        ListView list = (ListView) serverLogin.findViewById(R.id.listView_server);
        for (int i = 0; i < list.getCount(); i++) {
            if (id.equals(((QCL_Server) list.getItemAtPosition(i)).getUniqueID())) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the view of the given id in the saved NAS's row of the server list. */
    private void tapInList(String id, int viewId) {
        ListView list = (ListView) serverLogin.findViewById(R.id.listView_server);
        int position = positionInList(id);
        // The row is built fresh from the adapter. The item's own id goes through the list's item
        // click, while any other id is clicked inside the row.
        View row = list.getAdapter().getView(position, null, list);
        if (viewId == R.id.IDLL_SERVER_ITEM) {
            list.performItemClick(row, position, position);
        } else {
            row.findViewById(viewId).performClick();
        }
        // Runs whatever the click posted, such as a dialog, before the caller looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String errorOf(Activity editScreen) {
        TextView error = (TextView) editScreen.findViewById(R.id.textView_error);
        // Returns null while the error line is hidden, so callers can poll it with waitFor.
        return error.getVisibility() == View.VISIBLE ? error.getText().toString() : null;
    }

    @Test
    public void acceptedCertificateIsKeptAndLoadedAtTheStart() {
        GlobalData app = (GlobalData) RuntimeEnvironment.getApplication();
        // The nanoTime suffix keeps these uids apart from any others in the same certificate
        // store.
        String earlier = "earlier-" + System.nanoTime();
        String accepted = "accepted-" + System.nanoTime();
        // kept by an earlier run of the app: this start loads it
        new CertificateController(app).newCertificateToDB(certificate(earlier));
        // Calling onCreate again runs the start-up loading after the row has been stored.
        app.onCreate();
        assertNotNull(CertificateHelper.getCertification(earlier));

        // accepted now, with no context (as ApiClient's SSL check keeps it): stored for the next start
        CertificateHelper.addCertification(accepted, certificate(accepted), null);
        boolean stored = false;
        for (SslCertification kept : new CertificateController(app).getCertificationListFromDB()) {
            // The |= makes stored true if any kept entry has the accepted uid.
            stored |= accepted.equals(kept.getServerUid());
        }
        assertTrue(stored);
    }

    private static SslCertification certificate(String serverUid) {
        SslCertification certificate = new SslCertification();
        certificate.setServerUid(serverUid);
        certificate.setSubjectDN("CN=" + serverUid);
        return certificate;
    }

    @Test
    public void emptyHostIsRefused() {
        // An empty host is refused with a toast, and the screen stays open.
        typeAndSave("", "admin", "admin");
        assertEquals(editServer.getString(R.string.please_enter_host), ShadowToast.getTextOfLatestToast());
        assertFalse(editServer.isFinishing());
    }

    /**
     * Depth-first walk that appends each TextView's text followed by a newline, so callers can
     * match one dialog text with contains.
     */
    private static String textsOf(View view) {
        StringBuilder texts = new StringBuilder();
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(textsOf(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
