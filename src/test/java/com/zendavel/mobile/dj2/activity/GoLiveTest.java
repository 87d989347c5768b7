/*
 * Walks a live camera broadcast from the home button through the live settings, the orientation
 * preview and the broadcast screen, with camera and audio permissions granted first. Each screen
 * is built by Robolectric from the intent the previous one queued, and the main looper's clock is
 * advanced where the app's work falls due only later. The NAS side is read through BroadcastArea:
 * the live entry holds the typed title and becomes publishing once the broadcast screen runs.
 * After that screen is closed and destroyed, the live entry is gone and the first history entry
 * carries the title.
 */
package com.zendavel.mobile.dj2.activity;

import static com.zendavel.mobile.dj2.activity.EditBroadcastActivityTest.started;
import static com.zendavel.mobile.dj2.fragment.BroadcastFragmentTest.loggedIn;
import static com.zendavel.mobile.dj2.fragment.BroadcastFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.main.MainActivity;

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

import java.time.Duration;

import standin.nas.BroadcastArea;
import standin.nas.NasServer;

/** The user goes live with the camera: the NAS holds the broadcast while the phone publishes it, and stopping ends it. */
@RunWith(RobolectricTestRunner.class)
public class GoLiveTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private NasServer nas;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        nas = NasServer.start(0, tmp.newFolder("nas"));
        main = loggedIn(nas, nas.state().user("admin"));
        // Granted on the application's shadow before any screen opens, so permission checks in the
        // screens see them as held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS);
    }

    @After
    public void tearDown() {
        nas.stop();
    }

    @Test
    public void goingLivePublishesTheBroadcastAndStoppingEndsIt() throws Exception {
        assertTrue(waitFor(main.findViewById(R.id.rl_live_broadcasting)::isShown));
        main.findViewById(R.id.rl_live_broadcasting).performClick();
        // The settings intent is recognised by its is_screen_recording extra.
        LiveBroadcastSettingActivity setting = Robolectric.buildActivity(LiveBroadcastSettingActivity.class,
                started(main, intent -> intent.hasExtra("is_screen_recording"))).setup().get();
        ((EditText) setting.findViewById(R.id.edt_title)).setText("Office tour");
        shadowOf(setting).clickMenuItem(R.id.action_go_live);
        // Go live queues the preview's intent on the settings screen, taken as the next one there.
        OrientationPreviewActivity preview = Robolectric.buildActivity(OrientationPreviewActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();

        ((ViewPager) preview.findViewById(R.id.view_pager)).findViewWithTag(1).findViewById(R.id.btn_go_live).performClick();
        // Advances 1600 ms of main-thread time so work due after the click runs before the NAS is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        BroadcastArea.Broadcasts broadcasts = BroadcastArea.broadcasts(nas);
        // The progress indicator leaving the visible state is taken as the go-live request having
        // been answered.
        assertTrue(waitFor(() -> preview.findViewById(R.id.progress_go_live).getVisibility() != android.view.View.VISIBLE));
        assertEquals("Office tour", broadcasts.live("1").title);
        // A further second of main-thread time lets the preview start the broadcast screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent broadcast = shadowOf(preview).getNextStartedActivity();
        assertEquals(Broadcast2Activity.class.getName(), broadcast.getComponent().getClassName());

        ActivityController<Broadcast2Activity> screen = Robolectric.buildActivity(Broadcast2Activity.class, broadcast).setup();
        // Publishing turns true only after the broadcast screen has been set up, so it is polled
        // for.
        assertTrue(waitFor(() -> broadcasts.live("1").publishing));
        assertEquals(preview.getString(R.string.str_broadcast_on_air),
                ((TextView) screen.get().findViewById(R.id.txt_broadcast_status)).getText().toString());

        screen.get().findViewById(R.id.ibtn_close).performClick();
        // Runs the rest of the lifecycle so the screen's teardown can end the broadcast on the
        // NAS.
        screen.pause().stop().destroy();
        assertTrue(waitFor(() -> broadcasts.live("1") == null));
        // The ended broadcast moves into history under the same key.
        assertEquals("Office tour", broadcasts.histories("1").get(0).title);
    }
}
