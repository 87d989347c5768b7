/*
 * Opens WatcherCountSocket connections to a NasServer started on a free port. setUp first fills
 * GlobalData with the address, channel "1" and an admin token that the sockets read. One test
 * counts watchers as a viewer joins and leaves, polling a queue that the listener fills from the
 * socket's thread. The other triggers the end of a broadcast in SocketIoArea and checks that the
 * event reaches the observers registered in GlobalData.
 */
package com.zendavel.mobile.dj2.socketio;

import static org.junit.Assert.assertEquals;

import com.zendavel.mobile.dj2.model.BroadcastSocket;
import com.zendavel.mobile.dj2.observer.Observer;
import com.zendavel.mobile.dj2.utility.GlobalData;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.nas.NasServer;
import standin.nas.SocketIoArea;

@RunWith(RobolectricTestRunner.class)
public class WatcherCountSocketTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private NasServer nas;
    private GlobalData globalData;

    @Before
    public void setUp() throws Exception {
        // Uses the temporary folder's root directly as the NAS data folder.
        nas = NasServer.start(0, folder.getRoot());
        globalData = GlobalData.getInstance();
        globalData.setSSL("http://");
        globalData.setNASIP("127.0.0.1");
        globalData.setNASPort(String.valueOf(nas.port()));
        globalData.setChannelId("1");
        // The token is opened in the NAS state for the admin and stored with a "Bearer " prefix.
        globalData.setAccessToken("Bearer " + nas.state().openStationToken(nas.state().user("admin"), null).token);
    }

    @After
    public void tearDown() {
        nas.stop();
    }

    @Test
    public void countsTheChannelsWatchersAsTheyComeAndGo() throws Exception {
        final BlockingQueue<Long> counts = new LinkedBlockingQueue<>();
        // Constructed without a channel id; its listener receives the count changes for channel
        // "1".
        WatcherCountSocket broadcaster = new WatcherCountSocket(RuntimeEnvironment.getApplication());
        broadcaster.setWatcherCountChangeEventListener(new WatcherCountSocket.WatcherCountChangeEventListener() {
            @Override
            public void onWatcherCountChange(WatcherCountSocket.WatcherCountChangeData data) {
                counts.add(data.watchers);
            }
        });
        // poll waits up to 30 seconds and returns null on timeout, which makes assertEquals fail
        // instead of hanging.
        assertEquals(Long.valueOf(0), counts.poll(30, TimeUnit.SECONDS));

        // A second socket given channel "1" joins as a viewer, raising the count that the first
        // socket reports to 1.
        WatcherCountSocket viewer = new WatcherCountSocket(RuntimeEnvironment.getApplication(), "1");
        assertEquals(Long.valueOf(1), counts.poll(30, TimeUnit.SECONDS));

        // Destroying the viewer makes the count drop back to 0.
        viewer.destroy();
        assertEquals(Long.valueOf(0), counts.poll(30, TimeUnit.SECONDS));
        broadcaster.destroy();
    }

    @Test
    public void passesTheBroadcastsEndToTheAppsObservers() throws Exception {
        final BlockingQueue<Integer> events = new LinkedBlockingQueue<>();
        globalData.getSocketObserver().registerObserver(new Observer() {
            @Override
            public void update(BroadcastSocket broadcastSocket) {
                // Count events are skipped, so the queue holds only other event types, such as the
                // broadcast's end.
                if (broadcastSocket.getEventType() != WatcherCountSocket.EVENT_TYPE_WATCHER_COUNT) {
                    events.add(broadcastSocket.getEventType());
                }
            }
        });
        WatcherCountSocket viewer = new WatcherCountSocket(RuntimeEnvironment.getApplication(), "1");
        long until = System.currentTimeMillis() + 10000;
        // Waits up to 10 seconds for the server to register the viewer, so the stop is sent only
        // after it has joined.
        while (SocketIoArea.of(nas).watchers("1") == 0 && System.currentTimeMillis() < until) {
            Thread.sleep(50);
        }

        SocketIoArea.of(nas).broadcastStopped("1");
        assertEquals(Integer.valueOf(113), events.poll(30, TimeUnit.SECONDS));
        viewer.destroy();
    }
}
