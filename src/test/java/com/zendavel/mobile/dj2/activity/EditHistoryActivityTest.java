package com.zendavel.mobile.dj2.activity;

import static com.zendavel.mobile.dj2.fragment.BroadcastFragmentTest.loggedIn;
import static com.zendavel.mobile.dj2.fragment.BroadcastFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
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

/** A past broadcast's title is edited on the NAS; its information screen shows what the history holds. */
@RunWith(RobolectricTestRunner.class)
public class EditHistoryActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private NasServer nas;
    private BroadcastArea.Broadcast past;
    private BroadcastHistory item;

    @Before
    public void setUp() throws Exception {
        nas = NasServer.start(0, tmp.newFolder("nas"));
        loggedIn(nas, nas.state().user("admin"));
        past = BroadcastArea.broadcasts(nas).addHistory("1", "Morning show", "2026-12-01 08:00:00", nas.state().user("admin"));
        past.duration = 3725;
        // The item as the history page has it from the NAS's history list.
        item = new Gson().fromJson("{\"id\":" + past.id + ",\"title\":\"Morning show\",\"creatorName\":\"admin\","
                + "\"startTime\":\"2026-12-01 08:00:00\",\"duration\":3725}", BroadcastHistory.class);
    }

    @After
    public void tearDown() {
        nas.stop();
    }

    @Test
    public void savesTheNewTitleOnTheNas() throws Exception {
        Intent intent = new Intent(GlobalData.getAppContext(), EditHistoryActivity.class).putExtra("FileItem", item);
        EditHistoryActivity activity = Robolectric.buildActivity(EditHistoryActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.edt_title)).setText("Morning show, part 1");

        shadowOf(activity).clickMenuItem(R.id.action_save_broadcast);

        assertTrue(waitFor(() -> activity.isFinishing()));
        assertEquals("Morning show, part 1", past.title);
    }

    @Test
    public void informationShowsTheHistoryItem() {
        Intent intent = new Intent(GlobalData.getAppContext(), HistoryInformationActivity.class).putExtra("FileItem", item);
        HistoryInformationActivity activity = Robolectric.buildActivity(HistoryInformationActivity.class, intent).setup().get();

        assertEquals("Morning show", ((TextView) activity.findViewById(R.id.txt_title_value)).getText().toString());
        assertEquals("admin", ((TextView) activity.findViewById(R.id.txt_creator_value)).getText().toString());
        assertEquals("1:02:05", ((TextView) activity.findViewById(R.id.txt_duration_value)).getText().toString());
    }
}
