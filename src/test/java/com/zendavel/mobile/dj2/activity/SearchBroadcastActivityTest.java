/*
 * Tests the broadcast history search against a NasServer holding three past broadcasts. It covers
 * a title search, re-sorting through the sort dialog, a date range picked in the date and time
 * dialogs, and searches with no match. Searches are driven through the activity's own views, and
 * each result check waits for the reply until either the list has an adapter or the empty view
 * shows. The sort option is fixed to StartTime descending before the activity opens, which is why
 * the newest match comes first.
 */
package com.zendavel.mobile.dj2.activity;

import static com.zendavel.mobile.dj2.fragment.BroadcastFragmentTest.loggedIn;
import static com.zendavel.mobile.dj2.fragment.BroadcastFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.apimodels.BroadcastHistory;
import com.zendavel.mobile.dj2.main.MainActivity;
import com.zendavel.mobile.dj2.utility.GlobalData;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.TimeZone;

import standin.nas.BroadcastArea;
import standin.nas.NasServer;
import standin.nas.NasState;

/** The user types a search or picks dates; the results are the NAS's past broadcasts that match it, in the chosen sort. */
@RunWith(RobolectricTestRunner.class)
public class SearchBroadcastActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private NasServer nas;
    private SearchBroadcastActivity activity;
    /**
     * The default zone is saved so that tearDown can undo the date test's change for the tests
     * that run after it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        nas = NasServer.start(0, tmp.newFolder("nas"));
        NasState.User admin = nas.state().user("admin");
        MainActivity main = loggedIn(nas, admin);
        // Saved before the search screen is built, so the screen opens with this sort.
        GlobalData.getInstance().saveSortOption("StartTime", "desc");
        BroadcastArea.Broadcasts broadcasts = BroadcastArea.broadcasts(nas);
        // Three broadcasts on 1, 2 and 3 December; two have "Morning" in the title.
        broadcasts.addHistory("1", "Morning show", "2026-12-01 08:00:00", admin);
        broadcasts.addHistory("1", "Evening news", "2026-12-02 19:00:00", admin);
        broadcasts.addHistory("1", "Morning show, part 2", "2026-12-03 08:00:00", admin);
        shadowOf(main).clickMenuItem(R.id.action_search);
        // The search screen is built from the intent MainActivity started for the search menu
        // item.
        activity = Robolectric.buildActivity(SearchBroadcastActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        nas.stop();
    }

    private ListView search(String text) throws Exception {
        ((EditText) activity.findViewById(R.id.editText_search)).setText(text);
        activity.findViewById(R.id.button_search).performClick();
        return results();
    }

    private ListView results() throws Exception {
        // The reply arrives asynchronously, so this polls for either outcome.
        assertTrue(waitFor(() -> activity.findViewById(R.id.lv_history_search_result) != null
                && (((ListView) activity.findViewById(R.id.lv_history_search_result)).getAdapter() != null
                || activity.findViewById(R.id.emptyElement).getVisibility() == View.VISIBLE)));
        return (ListView) activity.findViewById(R.id.lv_history_search_result);
    }

    @Test
    public void titleSearchListsTheMatchingBroadcastsNewestFirst() throws Exception {
        // The lowercase "morning" still matches, so the title match is not case-sensitive.
        ListView list = search("morning");

        // Position 0 is the header with the count.
        assertEquals(3, list.getAdapter().getCount());
        // Newest first under StartTime descending: 3 December comes before 1 December.
        assertEquals("Morning show, part 2", ((BroadcastHistory) list.getAdapter().getItem(1)).getTitle());
        assertEquals("Morning show", ((BroadcastHistory) list.getAdapter().getItem(2)).getTitle());
        // The count text counts only matches, 2, while the adapter also holds the header.
        assertEquals("2 results", ((TextView) activity.findViewById(R.id.tv_result_count)).getText().toString());
    }

    @Test
    public void sortOrdersTheShownResults() throws Exception {
        ListView list = search("morning");
        shadowOf(activity).clickMenuItem(R.id.action_sorting);
        android.support.v7.app.AlertDialog sorting = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((RadioButton) sorting.findViewById(R.id.rd_btn_sort_ascending)).setChecked(true);
        sorting.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Polled because the reordered list may arrive asynchronously.
        assertTrue(waitFor(() -> "Morning show".equals(((BroadcastHistory) list.getAdapter().getItem(1)).getTitle())));
        assertEquals("Morning show, part 2", ((BroadcastHistory) list.getAdapter().getItem(2)).getTitle());
    }

    /** Picks a day and time in the date dialog on top. */
    private static void pick(int year, int month, int day, int hour, int minute) {
        // The DatePicker month is zero-based, hence month - 1 on the next line.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(year, month - 1, day);
        // Next moves the dialog from the date to the time, and set confirms both.
        dialog.findViewById(R.id.date_time_next).performClick();
        ((TimePicker) dialog.findViewById(R.id.time_picker)).setCurrentHour(hour);
        ((TimePicker) dialog.findViewById(R.id.time_picker)).setCurrentMinute(minute);
        dialog.findViewById(R.id.date_time_set).performClick();
    }

    @Test
    public void dateSearchListsTheBroadcastsBetweenThePickedTimesOfTheDevicesZone() throws Exception {
        // The device's part: its time zone.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        ((RadioButton) activity.findViewById(R.id.radio_search_date)).setChecked(true);
        // With the date option checked, the search button opens the date dialog; the first pick
        // sets the start and the second the end.
        activity.findViewById(R.id.button_search).performClick();
        // Read as UTC, 3 December 00:00 to 23:59 at GMT+08:00 covers 2 December 16:00 to 3
        // December 15:59. That holds the 19:00 and 08:00 broadcasts but not 1 December.
        pick(2026, 12, 3, 0, 0);
        pick(2026, 12, 3, 23, 59);
        ListView list = results();

        // Header plus the two broadcasts in range.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Morning show, part 2", ((BroadcastHistory) list.getAdapter().getItem(1)).getTitle());
        assertEquals("Evening news", ((BroadcastHistory) list.getAdapter().getItem(2)).getTitle());
    }

    @Test
    public void searchWithoutMatchShowsTheEmptyView() throws Exception {
        ListView list = search("concert");

        // With no match the empty view is shown and the list is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyElement).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void anEmptySearchShowsTheMatchesThatArriveOnTheNextSort() throws Exception {
        ListView list = search("concert");
        // A matching broadcast is added after the empty result.
        BroadcastArea.broadcasts(nas).addHistory("1", "Concert", "2026-12-04 20:00:00", nas.state().user("admin"));
        // Confirming the sort dialog searches again and picks up the new broadcast.
        shadowOf(activity).clickMenuItem(R.id.action_sorting);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Header plus Concert.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        assertEquals("Concert", ((BroadcastHistory) list.getAdapter().getItem(1)).getTitle());
        // The list and the empty view swap visibility back.
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.emptyElement).getVisibility());
    }
}
