/*
 * Opens the live settings from the home's screen-recording button, types a title, flips the save
 * switch, and checks what the go-live menu item passes to the orientation preview. The preview
 * intent carries a serialized LiveBroadCastResponse with the title and record flag, plus the
 * screen-recording flag and the privacy string. A local FINISH_SETTINGS broadcast then makes the
 * settings screen finish.
 */
package com.zendavel.mobile.dj2.activity;

import static com.zendavel.mobile.dj2.activity.EditBroadcastActivityTest.started;
import static com.zendavel.mobile.dj2.fragment.BroadcastFragmentTest.loggedIn;
import static com.zendavel.mobile.dj2.fragment.BroadcastFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;

import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.apimodels.LiveBroadCastResponse;
import com.zendavel.mobile.dj2.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.nas.NasServer;

/** Going live hands the typed settings to the preview, whose FINISH_SETTINGS closes the settings. */
@RunWith(RobolectricTestRunner.class)
public class LiveBroadcastSettingActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private NasServer nas;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        nas = NasServer.start(0, tmp.newFolder("nas"));
        main = loggedIn(nas, nas.state().user("admin"));
    }

    @After
    public void tearDown() {
        nas.stop();
    }

    @Test
    public void goLiveOpensThePreviewWithTheTypedSettings() throws Exception {
        assertTrue(waitFor(main.findViewById(R.id.ibtn_screen_recording)::isShown));
        main.findViewById(R.id.ibtn_screen_recording).performClick();
        // The settings intent is recognised by its is_screen_recording extra, passing over others
        // queued since login.
        Intent intent = started(main, started -> started.hasExtra("is_screen_recording"));
        LiveBroadcastSettingActivity activity = Robolectric.buildActivity(LiveBroadcastSettingActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.edt_title)).setText("Office tour");
        // One click gives a record flag of false below, so the switch is expected to start on.
        activity.findViewById(R.id.switch_save_my_broadcast).performClick();

        shadowOf(activity).clickMenuItem(R.id.action_go_live);

        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrientationPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The typed settings travel as one serializable object under this key.
        LiveBroadCastResponse live = (LiveBroadCastResponse) preview.getSerializableExtra("live_broadcast_response");
        assertEquals("Office tour", live.getTitle());
        assertFalse(live.isRecord());
        // Opened from the screen-recording button, so the flag is true; false is only the fallback
        // for a missing extra.
        assertTrue(preview.getBooleanExtra("is_screen_recording", false));
        // Privacy is never touched here, so its default "Public" is what gets passed.
        assertEquals("Public", preview.getStringExtra("live_broadcast_privacy"));

        // sendBroadcastSync delivers to registered receivers before returning, so isFinishing can
        // be read at once without idling the looper.
        LocalBroadcastManager.getInstance(activity).sendBroadcastSync(new Intent("FINISH_SETTINGS"));
        assertTrue(activity.isFinishing());
    }
}
