package com.zendavel.mobile.dj2.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.apimodels.BroadcastSchedule;
import com.zendavel.mobile.dj2.login.naslogin.EditServer;
import com.zendavel.mobile.dj2.login.naslogin.ServerLogin;
import com.zendavel.mobile.dj2.main.MainActivity;
import com.zendavel.mobile.dj2.start.AppStart;
import com.zendavel.mobile.dj2.utility.GlobalData;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.nas.BroadcastArea;
import standin.nas.NasServer;
import standin.nas.NasState;

/** The main screen's broadcast page shows the channel's live broadcast and schedule from the NAS. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastFragmentTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private NasServer nas;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        nas = NasServer.start(0, tmp.newFolder("nas"));
        NasState.User admin = nas.state().user("admin");
        // One live broadcast and one scheduled one on channel "1", the channel the login leaves
        // selected.
        BroadcastArea.broadcasts(nas).goLive("1", "Morning show", "2026-12-14 08:00:00", admin);
        BroadcastArea.broadcasts(nas).schedule("1", "Evening talk", "2026-12-20 18:00:00", admin);
        main = loggedIn(nas, admin);
    }

    @After
    public void tearDown() {
        nas.stop();
    }

    /**
     * Starts the launcher as Android does. On the first run it shows the introduction, and the user taps its
     * Skip to reach the server list; once dismissed (earlier in the same test), the launcher is the server list.
     */
    public static ServerLogin serverList() {
        // On the first run this same activity shows the introduction.
        ServerLogin launcher = Robolectric.buildActivity(ServerLogin.class).setup().get();
        View skip = launcher.findViewById(R.id.qbu_tvStart);
        // No Skip button means the introduction was already dismissed.
        if (skip == null) {
            return launcher;
        }
        skip.performClick();
        // Skip starts the server list as a new intent, which is built here.
        return Robolectric.buildActivity(ServerLogin.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
    }

    /**
     * Logs in as a user does from the launcher: past the first run's introduction (serverList), the server
     * list's add button, the NAS typed in (name "Office", 127.0.0.1, the stand-in's port, the user's name and
     * password), saved, and the main screen it opens.
     * The host's part: Android binds each of the app's services (AppStart.bindServices).
     */
    public static MainActivity loggedIn(NasServer nas, NasState.User user) throws Exception {
        // Services are bound before any activity starts, as Android would have them.
        AppStart.bindServices(RuntimeEnvironment.getApplication());
        ServerLogin serverLogin = serverList();
        serverLogin.findViewById(R.id.button_add_server).performClick();
        // The add button starts EditServer for a result. The same intent is handed back in
        // receiveResult so the request code matches.
        Intent add = shadowOf(serverLogin).getNextStartedActivityForResult().intent;
        EditServer editServer = Robolectric.buildActivity(EditServer.class, add).setup().get();
        ((EditText) editServer.findViewById(R.id.editText_server_name)).setText("Office");
        ((EditText) editServer.findViewById(R.id.editText_host)).setText("127.0.0.1");
        ((EditText) editServer.findViewById(R.id.editText_port)).setText(String.valueOf(nas.port()));
        ((EditText) editServer.findViewById(R.id.editText_username)).setText(user.name);
        ((EditText) editServer.findViewById(R.id.editText_password)).setText(user.password);
        editServer.findViewById(R.id.button_save).performClick();
        // Saving logs in over the network and finishes the activity only once that is done.
        assertTrue(waitFor(editServer::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(editServer).getResultCode());

        // The server list reacts to the result by starting the main screen.
        shadowOf(serverLogin).receiveResult(add, Activity.RESULT_OK, shadowOf(editServer).getResultIntent());
        Intent main = shadowOf(serverLogin).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Other tests read the channel and user from GlobalData, so the login counts as complete
        // only when both are loaded.
        assertTrue(waitFor(() -> GlobalData.getInstance().getChannelObj() != null
                && GlobalData.getInstance().getUserInfo() != null));
        return mainActivity;
    }

    /** Runs the main thread until the condition holds (the answers come on OkHttp's threads). */
    public static boolean waitFor(Condition condition) throws InterruptedException {
        // The wait gives up after 20 s and returns false instead of throwing, so callers wrap it
        // in assertTrue.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // Idling runs what the network threads posted to the main thread.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return true;
            }
            // Sleeping gives the OkHttp threads time to answer before the next check.
            Thread.sleep(50);
        }
        return false;
    }

    public interface Condition {
        boolean holds();
    }

    @Test
    public void showsTheLiveBroadcastAndTheScheduleOfTheChannel() throws Exception {
        TextView title = (TextView) main.findViewById(R.id.txt_live_broadcast_title);
        assertTrue(waitFor(() -> "Morning show".contentEquals(title.getText())));
        ExpandableListView schedule = (ExpandableListView) main.findViewById(R.id.list_schdule);
        assertTrue(waitFor(() -> schedule.getExpandableListAdapter() != null));
        ExpandableListAdapter days = schedule.getExpandableListAdapter();
        // The single scheduled broadcast makes a single day group.
        assertEquals(1, days.getGroupCount());
        assertEquals("Evening talk", ((BroadcastSchedule) days.getChild(0, 0)).getTitle());
    }
}
