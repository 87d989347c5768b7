/*
 * Puts one past broadcast into a NAS server's history and checks the edit and information screens
 * opened for it from the history page's popup menu. fromMenu goes through the drawer's history
 * entry, waits for the history list and its adapter, clicks the first row's more button and then
 * the menu entry whose title matches. It takes the first queued intent that carries a "FileItem"
 * extra. The edit test saves a new title and reads it back from the NAS object; the information
 * test checks the title, creator and formatted duration.
 */
package com.zendavel.mobile.dj2.activity;

import static com.zendavel.mobile.dj2.activity.EditBroadcastActivityTest.started;
import static com.zendavel.mobile.dj2.fragment.BroadcastFragmentTest.loggedIn;
import static com.zendavel.mobile.dj2.fragment.BroadcastFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ListView;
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

import standin.nas.BroadcastArea;
import standin.nas.NasServer;

/** A past broadcast's title is edited on the NAS; its information screen shows what the history holds. */
@RunWith(RobolectricTestRunner.class)
public class EditHistoryActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private NasServer nas;
    private BroadcastArea.Broadcast past;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        nas = NasServer.start(0, tmp.newFolder("nas"));
        main = loggedIn(nas, nas.state().user("admin"));
        // Created by the admin user, which the information screen is expected to show as the
        // creator.
        past = BroadcastArea.broadcasts(nas).addHistory("1", "Morning show", "2026-12-01 08:00:00", nas.state().user("admin"));
        // Duration in seconds: 3725 = 3600 + 120 + 5, so 1 hour, 2 minutes and 5 seconds.
        past.duration = 3725;
    }

    @After
    public void tearDown() {
        nas.stop();
    }

    /** The drawer's history page, the item's more button, then the menu entry; gives the screen it opens. */
    private Intent fromMenu(int entry) throws Exception {
        main.findViewById(R.id.rlt_broadcast_history).performClick();
        // The history page's list view may not exist yet, so both its presence and its adapter are
        // polled for.
        assertTrue(waitFor(() -> main.findViewById(R.id.lv_broadcast_history) != null
                && ((ListView) main.findViewById(R.id.lv_broadcast_history)).getAdapter() != null));
        ListView list = (ListView) main.findViewById(R.id.lv_broadcast_history);
        // Row 0's view is built through the adapter, so no layout is needed to click its more
        // button.
        list.getAdapter().getView(0, null, list).findViewById(R.id.img_more_action).performClick();
        Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        for (int i = 0; i < menu.size(); i++) {
            // Every menu item whose title matches the wanted string is clicked.
            if (menu.getItem(i).getTitle().toString().equals(main.getString(entry))) {
                shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener().onMenuItemClick(menu.getItem(i));
            }
        }
        // Both the edit and information screens are found by the "FileItem" extra, passing over
        // other queued intents.
        return started(main, intent -> intent.hasExtra("FileItem"));
    }

    @Test
    public void savesTheNewTitleOnTheNas() throws Exception {
        EditHistoryActivity activity = Robolectric.buildActivity(EditHistoryActivity.class, fromMenu(R.string.edit)).setup().get();
        ((EditText) activity.findViewById(R.id.edt_title)).setText("Morning show, part 1");

        shadowOf(activity).clickMenuItem(R.id.action_save_broadcast);

        assertTrue(waitFor(() -> activity.isFinishing()));
        // The same object the NAS returned, expected to be changed by the save.
        assertEquals("Morning show, part 1", past.title);
    }

    @Test
    public void informationShowsTheHistoryItem() throws Exception {
        HistoryInformationActivity activity = Robolectric.buildActivity(HistoryInformationActivity.class, fromMenu(R.string.information)).setup().get();

        assertEquals("Morning show", ((TextView) activity.findViewById(R.id.txt_title_value)).getText().toString());
        assertEquals("admin", ((TextView) activity.findViewById(R.id.txt_creator_value)).getText().toString());
        // 3725 seconds formatted as hours, then minutes and seconds padded to two digits.
        assertEquals("1:02:05", ((TextView) activity.findViewById(R.id.txt_duration_value)).getText().toString());
    }
}
