package com.zendavel.mobile.dj2.activity;

import static com.zendavel.mobile.dj2.fragment.BroadcastFragmentTest.loggedIn;
import static com.zendavel.mobile.dj2.fragment.BroadcastFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.apimodels.BroadcastHistory;
import com.zendavel.mobile.dj2.utility.GlobalData;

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
import standin.nas.NasState;

/** The user types a search; the results are the NAS's past broadcasts that match it. */
@RunWith(RobolectricTestRunner.class)
public class SearchBroadcastActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private NasServer nas;
    private SearchBroadcastActivity activity;

    @Before
    public void setUp() throws Exception {
        nas = NasServer.start(0, tmp.newFolder("nas"));
        NasState.User admin = nas.state().user("admin");
        loggedIn(nas, admin);
        GlobalData.getInstance().saveSortOption("StartTime", "desc");
        BroadcastArea.Broadcasts broadcasts = BroadcastArea.broadcasts(nas);
        broadcasts.addHistory("1", "Morning show", "2026-12-01 08:00:00", admin);
        broadcasts.addHistory("1", "Evening news", "2026-12-02 19:00:00", admin);
        broadcasts.addHistory("1", "Morning show, part 2", "2026-12-03 08:00:00", admin);
        activity = Robolectric.buildActivity(SearchBroadcastActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        nas.stop();
    }

    private ListView search(String text) throws Exception {
        ((EditText) activity.findViewById(R.id.editText_search)).setText(text);
        activity.findViewById(R.id.button_search).performClick();
        assertTrue(waitFor(() -> activity.findViewById(R.id.lv_history_search_result) != null
                && (((ListView) activity.findViewById(R.id.lv_history_search_result)).getAdapter() != null
                || activity.findViewById(R.id.emptyElement).getVisibility() == View.VISIBLE)));
        return (ListView) activity.findViewById(R.id.lv_history_search_result);
    }

    @Test
    public void titleSearchListsTheMatchingBroadcastsNewestFirst() throws Exception {
        ListView list = search("morning");

        // Position 0 is the header with the count.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Morning show, part 2", ((BroadcastHistory) list.getAdapter().getItem(1)).getTitle());
        assertEquals("Morning show", ((BroadcastHistory) list.getAdapter().getItem(2)).getTitle());
        assertEquals("2 results", ((TextView) activity.findViewById(R.id.tv_result_count)).getText().toString());
    }

    @Test
    public void searchWithoutMatchShowsTheEmptyView() throws Exception {
        ListView list = search("concert");

        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyElement).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }
}
