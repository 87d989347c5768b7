/*
 * Drives a viewer from the main screen's broadcast list into ViewStream2Activity and checks how it
 * retries its player stream key request. Each test starts a local NasServer with one live
 * broadcast on channel 1 and installs a counting handler for that channel's stream key path. It
 * then logs in, taps the live entry and builds the activity from the intent the main screen
 * started.
 */
package com.zendavel.mobile.dj2.activity;

import static com.zendavel.mobile.dj2.activity.EditBroadcastActivityTest.started;
import static com.zendavel.mobile.dj2.fragment.BroadcastFragmentTest.loggedIn;
import static com.zendavel.mobile.dj2.fragment.BroadcastFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpHandler;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import standin.nas.BroadcastArea;
import standin.nas.Http;
import standin.nas.NasServer;
import standin.nas.StationArea;

/** A viewer opens the channel's live broadcast from the broadcast list. */
@RunWith(RobolectricTestRunner.class)
public class ViewStream2ActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private NasServer nas;
    private final AtomicInteger keyRequests = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        nas = NasServer.start(0, folder.getRoot());
        // Channel 1 and the title Live now match the stream key handler's path and the text the
        // helper waits for before tapping.
        BroadcastArea.broadcasts(nas).goLive("1", "Live now", "2026-12-14 09:00:00", nas.state().user("admin"));
    }

    @After
    public void tearDown() {
        nas.stop();
    }

    /** Answers the viewers' stream key requests with the handler, counting them, and opens the live broadcast. */
    private void watch(HttpHandler keyAnswer) throws Exception {
        nas.handle(StationArea.BASE + "channels/", Pattern.compile("1/liveBroadcasts/playerStreamKey"), exchange -> {
            keyRequests.incrementAndGet();
            keyAnswer.handle(exchange);
        });
        MainActivity main = loggedIn(nas, nas.state().user("admin"));
        TextView title = (TextView) main.findViewById(R.id.txt_live_broadcast_title);
        // The list fills asynchronously, so the tap waits until the live title has appeared.
        assertTrue(waitFor(() -> "Live now".contentEquals(title.getText())));
        main.findViewById(R.id.rl_live_broadcasting_layout).performClick();
        // From the activities the main screen launched, started picks the intent that carries the
        // obj_live_broadcast extra, and the viewer is built from that intent.
        Robolectric.buildActivity(ViewStream2Activity.class, started(main, intent -> intent.hasExtra("obj_live_broadcast"))).setup();
    }

    @Test
    public void aKeyWithoutStreamAddressesIsAskedForAgainAfterAPause() throws Exception {
        watch(exchange -> Http.json(exchange, 200, "{\"apiVersion\":\"v2\",\"data\":{\"isSecured\":false}}"));
        assertTrue(waitFor(() -> keyRequests.get() > 0));
        // About a second of real time passes while the main looper is idled but its clock is not
        // moved on. A retry delayed on the looper can't run yet, so exactly one request means
        // nothing retried at once.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, keyRequests.get());

        // Moving the main looper's clock on by two seconds lets the delayed retry run, giving the
        // second request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(waitFor(() -> keyRequests.get() == 2));
    }

    @Test
    public void aKeyRequestCutOffByTheNetworkIsShownAndAskedForAgain() throws Exception {
        // Closing the exchange without a response cuts the request off, which the viewer reports
        // with a Connection failure toast.
        watch(exchange -> exchange.close());
        assertTrue(waitFor(() -> ShadowToast.showedToast("Connection failure")));
        // The count is saved here because more than one request may be made before the failure
        // shows; only growth after the clock moves counts.
        int asked = keyRequests.get();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(waitFor(() -> keyRequests.get() > asked));
    }
}
