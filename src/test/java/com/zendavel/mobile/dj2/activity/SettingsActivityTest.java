/*
 * Drives the settings screen against a NAS server started in a temporary folder. setUp logs in,
 * taps the main screen's settings entry and builds SettingsActivity from the intent that tap
 * started. One test flips the auto-login switch and reads the stored preference back. The other
 * seeds a cloud-stream profile on channel "1", opens the cloud-stream list, checks its single row,
 * confirms deletion through the long-press dialog and waits until the server's list is empty.
 */
package com.zendavel.mobile.dj2.activity;

import static com.zendavel.mobile.dj2.activity.EditBroadcastActivityTest.started;
import static com.zendavel.mobile.dj2.fragment.BroadcastFragmentTest.loggedIn;
import static com.zendavel.mobile.dj2.fragment.BroadcastFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.main.MainActivity;
import com.zendavel.mobile.dj2.utility.AppPreferences;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.nas.BroadcastArea;
import standin.nas.NasServer;

/** The settings screen: a switch saved as the user flips it; a cloud-stream profile deleted from the NAS. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private NasServer nas;
    private SettingsActivity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 is passed here, and the real port is read back through nas.port() when loggedIn
        // types the NAS into the login screen.
        nas = NasServer.start(0, tmp.newFolder("nas"));
        MainActivity main = loggedIn(nas, nas.state().user("admin"));
        main.findViewById(R.id.rlt_settings).performClick();
        // The activity is built from the exact intent the settings tap started, matched by its
        // component, so it gets whatever extras MainActivity put on it.
        activity = Robolectric.buildActivity(SettingsActivity.class, started(main,
                intent -> new ComponentName(main, SettingsActivity.class).equals(intent.getComponent()))).setup().get();
    }

    @After
    public void tearDown() {
        nas.stop();
    }

    @Test
    public void autoLoginIsSavedWhenTapped() {
        // Reading the stored value first keeps the check independent of the default: one tap must
        // invert whatever was there, e.g. false before means true after.
        boolean before = AppPreferences.getAppPreferences(activity).getBoolean("is_auto_login", false);
        activity.findViewById(R.id.auto_login).performClick();
        assertEquals(!before, AppPreferences.getAppPreferences(activity).getBoolean("is_auto_login", false));
    }

    @Test
    public void cloudStreamProfileIsListedAndDeleted() throws Exception {
        // The test relies on this list being the server's own, so adding to it seeds the profile
        // and its emptiness at the end shows the delete reached the server.
        List<JsonObject> profiles = BroadcastArea.broadcasts(nas).cloudStreams("1");
        JsonObject profile = new JsonObject();
        profile.addProperty("id", 7);
        profile.addProperty("type", "custom");
        profile.addProperty("name", "My restream");
        profiles.add(profile);

        activity.findViewById(R.id.cloud_streaming_service).performClick();
        // The list view exists only once the fragment is shown and its adapter only once profiles
        // arrive, so each step is null-checked before the count is compared with 1, the seeded
        // profile.
        assertTrue(waitFor(() -> activity.findViewById(R.id.cloud_stream_listview) != null
                && ((ListView) activity.findViewById(R.id.cloud_stream_listview)).getAdapter() != null
                && ((ListView) activity.findViewById(R.id.cloud_stream_listview)).getAdapter().getCount() == 1));
        ListView list = (ListView) activity.findViewById(R.id.cloud_stream_listview);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("My restream", ((TextView) row.findViewById(R.id.txt_service_name)).getText().toString());

        // The long press opens a confirmation dialog, and only its positive button goes on to
        // delete.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(waitFor(() -> profiles.isEmpty()));
    }
}
