/*
 * Checks that the broadcast page follows socket events for channel "0". setUp adds that channel
 * and puts a broadcast live on it before any login. The test waits for that title and the live
 * panel, ends the broadcast on the server, then resends broadcastStopped until the panel hides.
 * Finally it starts a new broadcast and resends broadcastStarted with its id until the new title
 * shows. Each event is sent only after the server's state already matches it.
 */
package com.zendavel.mobile.dj2.fragment;

import static com.zendavel.mobile.dj2.fragment.BroadcastFragmentTest.loggedIn;
import static com.zendavel.mobile.dj2.fragment.BroadcastFragmentTest.waitFor;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.nas.BroadcastArea;
import standin.nas.NasServer;
import standin.nas.NasState;
import standin.nas.SocketIoArea;

/** The open broadcast page follows the station's events of its channel: a broadcast ends, another goes live. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastFragmentSocketTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private NasServer nas;
    private NasState.User admin;

    @Before
    public void setUp() throws Exception {
        nas = NasServer.start(0, tmp.newFolder("nas"));
        admin = nas.state().user("admin");
        // The station's first channel, "0", is not the channel "1" that earlier logins left behind.
        nas.state().addChannel("0", "Studio", "admin");
        // Going live before login lets the page's first load find this broadcast.
        BroadcastArea.broadcasts(nas).goLive("0", "Morning show", "2026-12-14 08:00:00", admin);
    }

    @After
    public void tearDown() {
        nas.stop();
    }

    @Test
    public void showsTheChannelsBroadcastsEndingAndGoingLive() throws Exception {
        MainActivity main = loggedIn(nas, admin);
        TextView title = (TextView) main.findViewById(R.id.txt_live_broadcast_title);
        View live = main.findViewById(R.id.ll_current_broadcast_n_schedule);
        assertTrue(waitFor(() -> "Morning show".contentEquals(title.getText()) && live.getVisibility() == View.VISIBLE));

        // The server ends the broadcast first, so anything the page asks for after the event
        // already sees no live broadcast.
        BroadcastArea.broadcasts(nas).endLive("0");
        // A one-element array lets both lambdas update one shared counter, which carries on from
        // the first wait into the second.
        int[] polls = {0};
        // Sent again each second until the page's socket has connected.
        assertTrue(waitFor(() -> {
            // waitFor polls about every 50 ms, so sending on every 20th poll (0, 20, 40...)
            // resends the event roughly once a second.
            if (polls[0]++ % 20 == 0) {
                SocketIoArea.of(nas).broadcastStopped("0");
            }
            return live.getVisibility() == View.GONE;
        }));

        // The new broadcast's id is kept for the broadcastStarted event below.
        int id = BroadcastArea.broadcasts(nas).goLive("0", "Night show", "2026-12-14 20:00:00", admin).id;
        assertTrue(waitFor(() -> {
            if (polls[0]++ % 20 == 0) {
                SocketIoArea.of(nas).broadcastStarted("0", id);
            }
            return "Night show".contentEquals(title.getText()) && live.getVisibility() == View.VISIBLE;
        }));
    }
}
