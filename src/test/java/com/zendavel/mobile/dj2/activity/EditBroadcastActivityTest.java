package com.zendavel.mobile.dj2.activity;

import static com.zendavel.mobile.dj2.fragment.BroadcastFragmentTest.loggedIn;
import static com.zendavel.mobile.dj2.fragment.BroadcastFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.apimodels.BroadcastSchedule;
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

/** Editing a scheduled broadcast changes it on the NAS; its information screen shows it read only. */
@RunWith(RobolectricTestRunner.class)
public class EditBroadcastActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private NasServer nas;
    private BroadcastArea.Broadcast scheduled;
    private Intent intent;

    @Before
    public void setUp() throws Exception {
        nas = NasServer.start(0, tmp.newFolder("nas"));
        loggedIn(nas, nas.state().user("admin"));
        scheduled = BroadcastArea.broadcasts(nas).schedule("1", "Evening talk", "2030-01-02 18:30:00", nas.state().user("admin"));
        scheduled.videoPath = "/Multimedia/talk.mp4";
        // The item as the broadcast page has it from the NAS's schedule list.
        BroadcastSchedule item = new Gson().fromJson("{\"id\":" + scheduled.id + ",\"title\":\"Evening talk\","
                + "\"startTime\":\"2030-01-02 18:30:00\",\"videoPath\":\"/Multimedia/talk.mp4\",\"isAnnouncement\":false}", BroadcastSchedule.class);
        intent = new Intent(GlobalData.getAppContext(), EditBroadcastActivity.class)
                .putExtra("FileItem", item).putExtra("broadcast action", "announcement broadcast");
    }

    @After
    public void tearDown() {
        nas.stop();
    }

    @Test
    public void savesTheNewTitleOnTheNas() throws Exception {
        EditBroadcastActivity activity = Robolectric.buildActivity(EditBroadcastActivity.class, intent).setup().get();
        EditText title = (EditText) activity.findViewById(R.id.edt_title);
        assertEquals("Evening talk", title.getText().toString());
        title.setText("Late evening talk");

        shadowOf(activity).clickMenuItem(R.id.action_save_broadcast);

        assertTrue(waitFor(() -> activity.isFinishing()));
        assertEquals("Late evening talk", scheduled.title);
        assertEquals("2030-01-02 18:30:00", scheduled.startTime);
        assertEquals("/Multimedia/talk.mp4", scheduled.videoPath);
    }

    @Test
    public void informationShowsTheBroadcastReadOnly() {
        intent.setClass(GlobalData.getAppContext(), BroadcastInformationActivity.class);
        BroadcastInformationActivity activity = Robolectric.buildActivity(BroadcastInformationActivity.class, intent).setup().get();

        assertEquals("talk.mp4", ((TextView) activity.findViewById(R.id.txt_video_to_broadcast_value)).getText().toString());
        assertFalse(activity.findViewById(R.id.edt_title).isEnabled());
        assertFalse(activity.findViewById(R.id.txt_start_time_value).isEnabled());
    }
}
