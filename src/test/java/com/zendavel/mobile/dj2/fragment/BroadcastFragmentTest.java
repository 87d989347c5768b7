package com.zendavel.mobile.dj2.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.apimodels.BroadcastSchedule;
import com.zendavel.mobile.dj2.apimodels.Channel;
import com.zendavel.mobile.dj2.backgroundtask.DownloadService;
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

import standin.nas.BroadcastArea;
import standin.nas.NasServer;
import standin.nas.NasState;

/** The main screen's broadcast page shows the channel's live broadcast and schedule from the NAS. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastFragmentTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private NasServer nas;

    @Before
    public void setUp() throws Exception {
        nas = NasServer.start(0, tmp.newFolder("nas"));
        NasState.User admin = nas.state().user("admin");
        BroadcastArea.broadcasts(nas).goLive("1", "Morning show", "2026-12-14 08:00:00", admin);
        BroadcastArea.broadcasts(nas).schedule("1", "Evening talk", "2026-12-20 18:00:00", admin);
        loggedIn(nas, admin);
    }

    @After
    public void tearDown() {
        nas.stop();
    }

    /**
     * GlobalData as the login leaves it: the NAS, its station token, the channel and the user; and the
     * host's part: binding the download service gives its binder, as Android would.
     */
    public static void loggedIn(NasServer nas, NasState.User user) {
        GlobalData app = GlobalData.getInstance();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                Robolectric.buildService(DownloadService.class).create().get().onBind(null));
        app.setSSL("http://");
        app.setNASIP("127.0.0.1");
        app.setNASPort(String.valueOf(nas.port()));
        app.setServerName("Office");
        app.setIsAdmin(user.admin);
        app.setStationToken(nas.state().openStationToken(user, null).token);
        app.setChannelObj(new Gson().fromJson("{\"id\":\"1\"}", Channel.class));
        app.setChannelId("1");
    }

    /** Runs the main thread until the condition holds (the answers come on OkHttp's threads). */
    public static boolean waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    public interface Condition {
        boolean holds();
    }

    @Test
    public void showsTheLiveBroadcastAndTheScheduleOfTheChannel() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        TextView title = (TextView) main.findViewById(R.id.txt_live_broadcast_title);
        assertTrue(waitFor(() -> "Morning show".contentEquals(title.getText())));
        ExpandableListView schedule = (ExpandableListView) main.findViewById(R.id.list_schdule);
        assertTrue(waitFor(() -> schedule.getExpandableListAdapter() != null));
        ExpandableListAdapter days = schedule.getExpandableListAdapter();
        assertEquals(1, days.getGroupCount());
        assertEquals("Evening talk", ((BroadcastSchedule) days.getChild(0, 0)).getTitle());
    }
}
