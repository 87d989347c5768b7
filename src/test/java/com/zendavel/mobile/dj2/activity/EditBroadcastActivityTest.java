/*
 * Seeds one scheduled broadcast on a NAS server, logs in, and opens that broadcast's edit and
 * information screens from the popup menu on the broadcast page's list. The JVM's default zone is
 * set to Asia/Taipei for each test and restored afterwards. fromMenu clicks the list item's more
 * button and the wanted menu entry, and started drains the activities queued on an activity's
 * shadow until one matches; the other test classes use started too. The edit test saves a new
 * title and checks the NAS object, and the information test checks the shown values and that the
 * fields are disabled.
 */
package com.zendavel.mobile.dj2.activity;

import static com.zendavel.mobile.dj2.fragment.BroadcastFragmentTest.loggedIn;
import static com.zendavel.mobile.dj2.fragment.BroadcastFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.PopupMenu;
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
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.TimeZone;
import java.util.function.Predicate;

import standin.nas.BroadcastArea;
import standin.nas.NasServer;

/**
 * A scheduled broadcast's Edit changes it on the NAS and its Information shows it read only, both opened from
 * its menu on the broadcast page, with its start time in the device's zone (Asia/Taipei, GMT+8).
 */
@RunWith(RobolectricTestRunner.class)
public class EditBroadcastActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private NasServer nas;
    private BroadcastArea.Broadcast scheduled;
    private MainActivity main;
    /**
     * The default zone before the test, put back in tearDown, because TimeZone.setDefault changes
     * it for the whole JVM.
     */
    private TimeZone zone;

    @Before
    public void setUp() throws Exception {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Taipei"));
        nas = NasServer.start(0, tmp.newFolder("nas"));
        // Stored as 12:00 GMT; in Taipei (GMT+8) the screens show it as 20:00.
        scheduled = BroadcastArea.broadcasts(nas).schedule("1", "Evening talk", "2030-01-02 12:00:00", nas.state().user("admin"));
        // Set on the returned object directly; the save assertions read this same object, so the
        // NAS is expected to change it in place.
        scheduled.videoPath = "/Multimedia/talk.mp4";
        main = loggedIn(nas, nas.state().user("admin"));
    }

    @After
    public void tearDown() {
        nas.stop();
        TimeZone.setDefault(zone);
    }

    /** Picks the menu entry of the broadcast page's first scheduled broadcast; gives the screen it opens. */
    public static Intent fromMenu(MainActivity main, int entry) throws Exception {
        ExpandableListView list = (ExpandableListView) main.findViewById(R.id.list_schdule);
        // The list's adapter is set only once the page has loaded, so it is polled for.
        assertTrue(waitFor(() -> list.getExpandableListAdapter() != null));
        // Builds the view for group 0, child 0 through the adapter, without any layout, and clicks
        // its more button to show the popup.
        list.getExpandableListAdapter().getChildView(0, 0, true, null, list).findViewById(R.id.img_more_action).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Every item whose title equals the wanted string is clicked; if none matches, nothing is
        // clicked and started may return null.
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem item = popup.getMenu().getItem(i);
            if (item.getTitle().toString().equals(main.getString(entry))) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
            }
        }
        // Passes over intents without a component and those whose class name ends in EditServer.
        return started(main, intent -> intent.getComponent() != null && !intent.getComponent().getClassName().endsWith("EditServer"));
    }

    /** The next screen the app started that is the one wanted, passing over others still queued from the login. */
    public static Intent started(Activity activity, Predicate<Intent> wanted) {
        // Each getNextStartedActivity call removes the intent it returns, so intents that don't
        // match are dropped; null once the queue empties without a match.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (wanted.test(next)) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void savesTheNewTitleOnTheNas() throws Exception {
        EditBroadcastActivity activity = Robolectric.buildActivity(EditBroadcastActivity.class, fromMenu(main, R.string.edit)).setup().get();
        EditText title = (EditText) activity.findViewById(R.id.edt_title);
        assertEquals("Evening talk", title.getText().toString());
        // 12:00 GMT plus 8 hours gives 20:00 in the screen's format.
        assertEquals("2030/01/02 20:00", ((TextView) activity.findViewById(R.id.txt_start_time_value)).getText().toString());
        title.setText("Late evening talk");

        shadowOf(activity).clickMenuItem(R.id.action_save_broadcast);

        assertTrue(waitFor(() -> activity.isFinishing()));
        assertEquals("Late evening talk", scheduled.title);
        // The start time stays in its stored GMT form after the save, and the video path is
        // unchanged.
        assertEquals("2030-01-02 12:00:00", scheduled.startTime);
        assertEquals("/Multimedia/talk.mp4", scheduled.videoPath);
    }

    @Test
    public void informationShowsTheBroadcastReadOnly() throws Exception {
        Intent intent = fromMenu(main, R.string.information);
        BroadcastInformationActivity activity = Robolectric.buildActivity(BroadcastInformationActivity.class, intent).setup().get();

        // Only the file name of "/Multimedia/talk.mp4" is shown.
        assertEquals("talk.mp4", ((TextView) activity.findViewById(R.id.txt_video_to_broadcast_value)).getText().toString());
        assertEquals("2030/01/02 20:00", ((TextView) activity.findViewById(R.id.txt_start_time_value)).getText().toString());
        assertFalse(activity.findViewById(R.id.edt_title).isEnabled());
        assertFalse(activity.findViewById(R.id.txt_start_time_value).isEnabled());
    }
}
