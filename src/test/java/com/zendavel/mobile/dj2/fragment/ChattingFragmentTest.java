package com.zendavel.mobile.dj2.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.activity.EditBroadcastActivityTest;
import com.zendavel.mobile.dj2.activity.ViewStream2Activity;
import com.zendavel.mobile.dj2.main.MainActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.nas.BroadcastArea;
import standin.nas.NasServer;

/**
 * Each test starts its own NAS; tearDown stops it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChattingFragmentTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private NasServer nas;

    @After
    public void tearDown() {
        nas.stop();
    }

    @Test
    public void aViewersMessageComesBackIntoTheLiveStreamsChat() throws Exception {
        // Port 0 leaves the port to the NAS. The app reads it back later through port().
        nas = NasServer.start(0, folder.getRoot());
        // The broadcast goes live before login, so the main screen's live title shows "Live now"
        // once it has loaded.
        BroadcastArea.broadcasts(nas).goLive("1", "Live now", "2026-12-14 09:00:00", nas.state().user("admin"));
        MainActivity main = BroadcastFragmentTest.loggedIn(nas, nas.state().user("admin"));
        TextView title = (TextView) main.findViewById(R.id.txt_live_broadcast_title);
        assertTrue(BroadcastFragmentTest.waitFor(() -> "Live now".contentEquals(title.getText())));
        main.findViewById(R.id.rl_live_broadcasting_layout).performClick();
        // The tap starts the viewing screen with the live broadcast as an extra. That intent is
        // then built into ViewStream2Activity by hand, because Robolectric only records started
        // activities.
        Intent view = EditBroadcastActivityTest.started(main, intent -> intent.hasExtra("obj_live_broadcast"));

        ViewStream2Activity activity = Robolectric.buildActivity(ViewStream2Activity.class, view).setup().get();
        // This runs the main looper through 4 seconds of queued work so the activity and its chat
        // fragment finish starting.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        RecyclerView messages = (RecyclerView) activity.findViewById(R.id.messages);
        // The stream lookup answers on the main looper, and only then does the fragment connect, so the
        // wait keeps that looper running. The NAS counts a chat user at its handshake, before the client
        // is connected (attemptSend drops messages until then); the answer to the "userEvent" the
        // fragment sends once connected is what shows it is.
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag("ChattingFragment").stream().noneMatch(log -> log.msg.startsWith("onLoginResult")); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        ChattingFragment.getInstance().attemptSend("hello all");
        // Waits up to 100 × 100 ms = 10 s for the sent message to come back from the NAS.
        for (int i = 0; i < 100 && messages.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }

        // Exactly one item: the message arrives once.
        assertEquals(1, messages.getAdapter().getItemCount());
    }
}
