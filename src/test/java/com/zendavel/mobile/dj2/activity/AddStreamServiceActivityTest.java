package com.zendavel.mobile.dj2.activity;

import static com.zendavel.mobile.dj2.fragment.BroadcastFragmentTest.loggedIn;
import static com.zendavel.mobile.dj2.fragment.BroadcastFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zendavel.mobile.dj2.R;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.nas.BroadcastArea;
import standin.nas.NasServer;

/** A custom cloud-stream profile typed by the user is added to the channel on the NAS. */
@RunWith(RobolectricTestRunner.class)
public class AddStreamServiceActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private NasServer nas;

    @Before
    public void setUp() throws Exception {
        nas = NasServer.start(0, tmp.newFolder("nas"));
        loggedIn(nas, nas.state().user("admin"));
    }

    @After
    public void tearDown() {
        nas.stop();
    }

    @Test
    public void addsACustomProfile() throws Exception {
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        AddStreamServiceActivity.open(settings);
        Intent intent = shadowOf(settings).getNextStartedActivity();
        AddStreamServiceActivity activity = Robolectric.buildActivity(AddStreamServiceActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.edt_profile_name)).setText("My restream");
        ((EditText) activity.findViewById(R.id.edt_rtmp_url)).setText("rtmp://127.0.0.1/live");
        ((EditText) activity.findViewById(R.id.edt_stream_key)).setText("abc123");

        shadowOf(activity).clickMenuItem(R.id.action_save_broadcast);

        assertTrue(waitFor(() -> activity.isFinishing()));
        List<JsonObject> profiles = BroadcastArea.broadcasts(nas).cloudStreams("1");
        assertEquals(1, profiles.size());
        assertEquals("My restream", profiles.get(0).get("name").getAsString());
        assertEquals("custom", profiles.get(0).get("type").getAsString());
        assertEquals("abc123", profiles.get(0).get("key").getAsString());
    }
}
