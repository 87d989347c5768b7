/*
 * Drives the main screen into the broadcast option picker and on to the schedule settings, against
 * a NAS server started fresh in a temporary folder. The picker is built by Robolectric from the
 * intent the main screen queued, found with EditBroadcastActivityTest.started by its component,
 * and the settings intent is then drained the same way from the picker's queue. The main looper's
 * clock is advanced before checking the menu and before checking the picker's finish, so any
 * main-thread work due within that time has run first.
 */
package com.zendavel.mobile.dj2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.github.clans.fab.FloatingActionMenu;
import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.fragment.BroadcastFragmentTest;
import com.zendavel.mobile.dj2.main.MainActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.nas.NasServer;

/** The main screen's broadcast button opens the picker's menu; choosing Schedule opens the schedule settings and closes the picker. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastOptionSelectActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private NasServer nas;

    @After
    public void tearDown() {
        nas.stop();
    }

    @Test
    public void scheduleOpensTheScheduleSettings() throws Exception {
        nas = NasServer.start(0, tmp.newFolder("nas"));
        MainActivity main = BroadcastFragmentTest.loggedIn(nas, nas.state().user("admin"));
        main.findViewById(R.id.fab_broadcast).performClick();
        // Matching on the component passes over, and drops, any other intents queued on main since
        // login.
        BroadcastOptionSelectActivity activity = Robolectric.buildActivity(BroadcastOptionSelectActivity.class,
                EditBroadcastActivityTest.started(main, intent -> new ComponentName(main, BroadcastOptionSelectActivity.class).equals(intent.getComponent()))).setup().get();
        // Advances the paused main looper 300 ms so work due within that time runs before isOpened
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(((FloatingActionMenu) activity.findViewById(R.id.fabMenu)).isOpened());

        activity.findViewById(R.id.fab_schedule).performClick();

        Intent started = EditBroadcastActivityTest.started(activity, intent -> new ComponentName(activity, BroadcastSettingActivity.class).equals(intent.getComponent()));
        assertEquals("schedule broadcast", started.getStringExtra("broadcast action"));
        // The picker is expected to be finishing only after a further second of main-thread time
        // has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(activity.isFinishing());
    }
}
