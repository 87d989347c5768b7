/*
 * Checks the async UDP search end to end on loopback. System properties aim the broadcast at a
 * NasServer, and the controller posts each found list to a Handler on the main looper. The test
 * idles that looper until a list arrives, then compares the parsed fields with the server's own
 * state.
 */
package com.lanmetro.qdk.qtsudp.udpsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanmetro.qdk.qtsudp.QtsUdpRemoteNAS;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import standin.nas.NasServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QtsUdpSearchControllerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private NasServer nas;

    @Before
    public void startNas() throws Exception {
        nas = NasServer.start(0, folder.getRoot());
        System.setProperty("lanmetro.udp.broadcast", "127.0.0.1");
        System.setProperty("lanmetro.udp.port", String.valueOf(nas.port()));
    }

    @After
    public void stopNas() {
        // Only the port property is cleared; the broadcast address stays set.
        System.clearProperty("lanmetro.udp.port");
        nas.stop();
    }

    @Test
    public void asyncSearchFindsTheStandInNasFromItsAnswer() throws Exception {
        final ArrayList<QtsUdpRemoteNAS> found = new ArrayList<>();
        // Each message carries the whole current list, so the handler replaces its contents
        // instead of appending.
        Handler ui = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                found.clear();
                found.addAll((ArrayList<QtsUdpRemoteNAS>) msg.obj);
            }
        };
        QtsUdpSearchController controller = new QtsUdpSearchController(RuntimeEnvironment.getApplication(),
                QtsUdpSearchController.UDP_ASYNC_SEARCH, ui);
        assertTrue(controller.startSearchNAS());
        // Under Robolectric the main looper runs only when idled, so posted lists are delivered
        // here, checked every 100 ms for up to 5 seconds.
        for (int i = 0; i < 50 && found.isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The search is stopped before the asserts, so it ends even when one of them fails.
        controller.stopSearchNAS();

        assertEquals(1, found.size());
        QtsUdpRemoteNAS server = found.get(0);
        assertEquals(nas.state().hostname, server.getServerName());
        assertEquals("127.0.0.1", server.getIpAddress());
        // Ports are reported as text, so the int port is converted before comparing.
        assertEquals(String.valueOf(nas.port()), server.getSystemPort());
        // secure admin is off on the stand-in, so its port is reported as missing
        assertEquals("-1", server.getSecureSystemPort());
        assertEquals(nas.state().firmwareVersion, server.getFirmwareVersion());
        assertEquals(nas.state().displayModelName, server.getDisplayModelName());
        // The answer must mark the NAS as configured.
        assertTrue(server.isConfigured());
    }
}
