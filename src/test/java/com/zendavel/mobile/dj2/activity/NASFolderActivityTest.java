/*
 * Starts a NAS server over a data folder holding two shares, Public with a rec subfolder and
 * Multimedia, then opens the folder picker from the settings screen and browses into Public. The
 * private waitFor idles the main looper and polls the picker's list until its titles match the
 * expected ones in order, since the list is filled on another thread. Confirming is expected to
 * return RESULT_OK and the path of the folder being browsed.
 */
package com.zendavel.mobile.dj2.activity;

import static com.zendavel.mobile.dj2.activity.EditBroadcastActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Looper;
import android.widget.ListView;

import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.fragment.BroadcastFragmentTest;
import com.zendavel.mobile.dj2.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.nas.NasServer;

/** Picking a NAS folder: the shares, then a share's subfolders, and the chosen path handed back. */
@RunWith(RobolectricTestRunner.class)
public class NASFolderActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private NasServer nas;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        File data = tmp.newFolder("nas");
        // Folders under files/ become the shares; Public gets a rec subfolder to browse into.
        new File(data, "files/Public/rec").mkdirs();
        new File(data, "files/Multimedia").mkdirs();
        nas = NasServer.start(0, data);
        main = BroadcastFragmentTest.loggedIn(nas, nas.state().user("admin"));
    }

    @After
    public void tearDown() {
        nas.stop();
    }

    @Test
    public void browsesIntoAShareAndReturnsItsPath() throws Exception {
        main.findViewById(R.id.rlt_settings).performClick();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started(main,
                intent -> new ComponentName(main, SettingsActivity.class).equals(intent.getComponent()))).setup().get();
        // The settings item the picker is started from (the app keeps it hidden).
        settings.findViewById(R.id.buffer_streaming_volume).performClick();
        // The picker's intent is read from main's queue, where the test expects the one started
        // from settings to be.
        NASFolderActivity activity = Robolectric.buildActivity(NASFolderActivity.class, started(main,
                intent -> new ComponentName(main, NASFolderActivity.class).equals(intent.getComponent()))).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.upload_folder_listView);

        // The shares are expected in this order: Multimedia first, then Public.
        assertTrue(waitFor(list, "Multimedia", "Public"));
        // Row 1 is Public; its view is built through the adapter and clicked.
        list.getAdapter().getView(1, null, list).performClick();
        // Inside Public the list shows ".." for going back up, then rec.
        assertTrue(waitFor(list, "..", "rec"));

        activity.findViewById(R.id.btn_upload_path_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The path of the folder open when confirming, not of any row in it.
        assertEquals("/Public", shadowOf(activity).getResultIntent().getStringExtra("selectedPath"));
    }

    /** Runs the main thread until the list shows exactly these titles (the reads run on their own thread). */
    private static boolean waitFor(ListView list, String... titles) throws InterruptedException {
        // Tries for up to 20 seconds, sleeping 50 ms after each failed check.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            List<Object> shown = new ArrayList<>();
            // A null adapter counts as an empty list.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                // Each adapter item is a map, and its "ItemTitle" entry is the title shown.
                shown.add(((Map<?, ?>) list.getAdapter().getItem(i)).get("ItemTitle"));
            }
            // List.equals compares position by position, so order matters as well as content.
            if (shown.equals(java.util.Arrays.asList((Object[]) titles))) {
                return true;
            }
        }
        return false;
    }
}
