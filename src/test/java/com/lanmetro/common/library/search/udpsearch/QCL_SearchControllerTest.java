/*
 * Runs both discovery paths over loopback against a NasServer started in a temporary folder.
 * Before each test, system properties point the UDP broadcast address and port and the SSDP
 * address and port at that server. After each test, the two port properties are cleared and the
 * server is stopped. One test drives the UDP control point directly and decodes the raw answer
 * with QCL_Protocols. The other starts a UPnP search controller and polls its server list.
 */
package com.lanmetro.common.library.search.udpsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.search.udp.protocol.QCL_Protocols;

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
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.nas.NasServer;

/** Both search methods, UDP finder and UPnP/SSDP, on loopback against the stand-in NAS. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QCL_SearchControllerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private NasServer nas;

    @Before
    public void startNas() throws Exception {
        // The server's port is read back with nas.port() for the properties below rather than
        // assumed.
        nas = NasServer.start(0, folder.getRoot());
        // These are set before each test body runs, so every searcher created in a test sees
        // loopback targets.
        System.setProperty("lanmetro.udp.broadcast", "127.0.0.1");
        System.setProperty("lanmetro.udp.port", String.valueOf(nas.port()));
        System.setProperty("lanmetro.ssdp.address", "127.0.0.1");
        System.setProperty("lanmetro.ssdp.port", String.valueOf(nas.port()));
    }

    @After
    public void stopNas() {
        // Only the two port keys are cleared; both address keys stay set for later tests in the
        // same JVM.
        for (String key : new String[]{"lanmetro.udp.port", "lanmetro.ssdp.port"})
            System.clearProperty(key);
        nas.stop();
    }

    /** The login's discovery: an async search whose events carry the NAS's answer. */
    @Test
    public void udpControlPointPassesTheStandInNasAnswer() throws Exception {
        // The queue carries events from the callback to the test thread, which blocks on poll.
        final LinkedBlockingQueue<QCL_PacketReceivedEventParam> answers = new LinkedBlockingQueue<>();
        QCL_UDPControllPoint point = new QCL_UDPControllPoint();
        point.asyncStart(new QCL_PacketReceivedEvent() {
            public void fire(QCL_PacketReceivedEventParam param) {
                answers.add(param);
            }
        });
        // Waits up to 5 seconds for the first answer; on timeout poll returns null, and the
        // asserts below then fail.
        QCL_PacketReceivedEventParam answer = answers.poll(5, TimeUnit.SECONDS);
        point.asyncStop();

        assertEquals("127.0.0.1", answer.getLocalAddress());
        byte[] buf = answer.getByteArrayData();
        byte[] name = new byte[64];
        // getTagData copies one tag's bytes into name, at most 64 of them, and returns how many it
        // wrote; that count bounds the string built below.
        int length = QCL_Protocols.getTagData(buf, buf.length, 1, name, name.length);
        assertEquals(nas.state().hostname, new String(name, 0, length, "UTF-8"));
        // The port tag is read as an int and must equal the port the server was started on.
        assertEquals(nas.port(), QCL_Protocols.getTagDataInt(buf, buf.length, 53));
        assertEquals(nas.state().firmwareVersion, QCL_Protocols.getVersionNumber(buf, buf.length));
    }

    @Test
    public void upnpSearchFindsTheStandInNasFromItsDescription() throws Exception {
        QCL_SearchController controller = new QCL_SearchController(RuntimeEnvironment.getApplication(), QCL_SearchController.UPNP_SEARCH);
        // start must succeed before search is issued.
        assertTrue(controller.start());
        assertTrue(controller.search());
        // Results arrive asynchronously, so the list is polled instead of being read once.
        ArrayList<QCL_Server> servers = waitForServers(controller);
        controller.destroy();

        // Exactly one entry is expected, so the single server on loopback must not be listed
        // twice.
        assertEquals(1, servers.size());
        assertEquals(nas.state().hostname, servers.get(0).getName());
        assertEquals("127.0.0.1", servers.get(0).getHost());
    }

    /**
     * Polls getServerList every 100 ms, up to 50 times (about 5 seconds), and returns the last
     * list, which may still be empty on timeout.
     */
    private static ArrayList<QCL_Server> waitForServers(QCL_SearchController controller) throws InterruptedException {
        ArrayList<QCL_Server> servers = controller.getServerList();
        for (int i = 0; i < 50 && servers.isEmpty(); i++) {
            Thread.sleep(100);
            servers = controller.getServerList();
        }
        return servers;
    }
}
