/*
 * Checks the screen for cloud-stream profiles against a NasServer, after logging in as admin with
 * BroadcastFragmentTest.loggedIn. Profiles live in the NAS's broadcast area and are read through
 * BroadcastArea.broadcasts(nas).cloudStreams("1"), so saves are checked there directly. Adding
 * starts from AddStreamServiceActivity.open on a plain activity. Editing goes through the settings
 * screen's cloud-stream list, whose item click starts the same screen filled with the saved
 * profile. Saving is asynchronous, so waitFor polls until the activity finishes.
 */
package com.zendavel.mobile.dj2.activity;

import static com.zendavel.mobile.dj2.fragment.BroadcastFragmentTest.loggedIn;
import static com.zendavel.mobile.dj2.fragment.BroadcastFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.main.MainActivity;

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

/** A custom cloud-stream profile typed by the user is added to the channel on the NAS; one opened from the list keeps its address and key. */
@RunWith(RobolectricTestRunner.class)
public class AddStreamServiceActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private NasServer nas;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Login happens before each test builds its screens; tearDown stops the NAS afterwards.
        nas = NasServer.start(0, tmp.newFolder("nas"));
        main = loggedIn(nas, nas.state().user("admin"));
    }

    @After
    public void tearDown() {
        nas.stop();
    }

    @Test
    public void addsACustomProfile() throws Exception {
        // open only needs a host activity to start from; the intent it starts is then built into
        // the screen under test.
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        AddStreamServiceActivity.open(settings);
        Intent intent = shadowOf(settings).getNextStartedActivity();
        AddStreamServiceActivity activity = Robolectric.buildActivity(AddStreamServiceActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.edt_profile_name)).setText("My restream");
        ((EditText) activity.findViewById(R.id.edt_rtmp_url)).setText("rtmp://127.0.0.1/live");
        ((EditText) activity.findViewById(R.id.edt_stream_key)).setText("abc123");

        // Saving goes through the menu item, the same way a tap on the action would.
        shadowOf(activity).clickMenuItem(R.id.action_save_broadcast);

        // waitFor polls until the screen finishes; only then is the profile expected on the NAS.
        assertTrue(waitFor(() -> activity.isFinishing()));
        // The profile is read straight from the NAS state for channel "1", not from the app.
        List<JsonObject> profiles = BroadcastArea.broadcasts(nas).cloudStreams("1");
        assertEquals(1, profiles.size());
        assertEquals("My restream", profiles.get(0).get("name").getAsString());
        // A profile typed by hand is stored with type custom.
        assertEquals("custom", profiles.get(0).get("type").getAsString());
        assertEquals("abc123", profiles.get(0).get("key").getAsString());
    }

    @Test
    public void editingAProfileShowsItsAddressAndKey() throws Exception {
        // The profile is placed in the NAS state before the app reads it, and the test keeps this
        // same object to observe later edits.
        JsonObject saved = new JsonObject();
        saved.addProperty("id", 9);
        saved.addProperty("type", "custom");
        saved.addProperty("name", "Backup");
        saved.addProperty("url", "rtmp://127.0.0.1/backup");
        saved.addProperty("key", "k-42");
        BroadcastArea.broadcasts(nas).cloudStreams("1").add(saved);

        // The drawer's settings entry starts SettingsActivity, built here from the intent
        // MainActivity recorded.
        main.findViewById(R.id.rlt_settings).performClick();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.cloud_streaming_service).performClick();
        // The list fills asynchronously, so the test waits for the view, its adapter and exactly
        // one row.
        assertTrue(waitFor(() -> settings.findViewById(R.id.cloud_stream_listview) != null
                && ((ListView) settings.findViewById(R.id.cloud_stream_listview)).getAdapter() != null
                && ((ListView) settings.findViewById(R.id.cloud_stream_listview)).getAdapter().getCount() == 1));
        ListView list = (ListView) settings.findViewById(R.id.cloud_stream_listview);
        // A row view is made from the adapter so performItemClick gets a real view for position 0.
        View row = list.getAdapter().getView(0, null, list);
        list.performItemClick(row, 0, 0);
        AddStreamServiceActivity edit = Robolectric.buildActivity(AddStreamServiceActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();

        // The editor opens already filled with the saved address and key.
        assertEquals("rtmp://127.0.0.1/backup", ((EditText) edit.findViewById(R.id.edt_rtmp_url)).getText().toString());
        assertEquals("k-42", ((EditText) edit.findViewById(R.id.edt_stream_key)).getText().toString());
        ((EditText) edit.findViewById(R.id.edt_profile_name)).setText("Backup 2");
        shadowOf(edit).clickMenuItem(R.id.action_save_broadcast);
        assertTrue(waitFor(() -> edit.isFinishing()));
        // The object placed on the NAS now has the new name, so the edit changed that stored
        // profile itself and kept its key.
        assertEquals("Backup 2", saved.get("name").getAsString());
        assertEquals("k-42", saved.get("key").getAsString());
    }
}
