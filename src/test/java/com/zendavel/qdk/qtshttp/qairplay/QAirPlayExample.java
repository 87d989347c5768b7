/*
 * Runs the AirPlay client against a local NAS server in a temporary folder. setUp signs in as
 * admin and keeps the first listed device id, which the playlist and playback tests pass to every
 * call. Each test prints what the server returns before asserting on it. One test swaps in its own
 * sign-in handler to capture the raw query string. Playback tests follow a fixed order: add media,
 * read the list status for item ids and its MD5, then play and control the device.
 */
package com.zendavel.qdk.qtshttp.qairplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.QtsHttpServerInfo;
import com.zendavel.qdk.qtshttp.exception.QtsHttpAuthorizationFailedException;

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
import java.util.List;
import java.util.regex.Pattern;

import standin.nas.NasServer;

/** AirPlay client against the stand-in NAS: each job prints what it gives back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QAirPlayExample {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private NasServer nas;
    private QAirPlay airPlay;
    private String device;
    /**
     * One cancel controller is shared by every call within a test.
     */
    private final QtsHttpCancelController cancel = new QtsHttpCancelController();

    @Before
    public void setUp() throws Exception {
        // The port the server listens on is read back through nas.port() whenever a client is
        // built.
        nas = NasServer.start(0, folder.getRoot());
        airPlay = airPlay("admin");
        airPlay.login(cancel);
        device = airPlay.getDeviceList(cancel).get(0).getDeviceId();
    }

    @After
    public void tearDown() {
        nas.stop();
    }

    /**
     * Builds a separate client with the given password, so a failed sign-in can be tested against
     * the same host and user.
     */
    private QAirPlay airPlay(String password) {
        QtsHttpServerInfo info = new QtsHttpServerInfo();
        info.setHostName("127.0.0.1");
        info.setUserName("admin");
        info.setPassword(password);
        return new QAirPlay(info, nas.port(), 443, "example", 5000, RuntimeEnvironment.getApplication());
    }

    /**
     * Each item points at a URL under /media/ on localhost and uses the Left transition effect,
     * which the playlist test reads back.
     */
    private static MediaItem media(String type, String name) {
        MediaItem item = new MediaItem();
        item.setMediaType(type);
        item.setName(name);
        item.setFileURL("http://127.0.0.1/media/" + name);
        item.setPhotoEffect(QAirPlay.PhotoTransitionEffect.Left);
        return item;
    }

    @Test
    public void signInAndListDevices() throws Exception {
        Device first = airPlay.getDeviceList(cancel).get(0);
        System.out.println("signed in; device " + first.getDeviceName() + " (" + first.getModel() + ")");
        assertEquals("Living Room", first.getDeviceName());
        try {
            // A wrong password must raise QtsHttpAuthorizationFailedException; reaching fail()
            // would mean the login was accepted.
            airPlay("wrong").login(cancel);
            fail();
        } catch (QtsHttpAuthorizationFailedException expected) {
            System.out.println("wrong password: refused");
        }
    }

    @Test
    public void signInKeepsThePasswordOutOfTheUrl() throws Exception {
        List<String> queries = new ArrayList<>();
        // The handler records the raw query of each sign-in request and answers 404 with no body.
        // Only the first recorded query is checked, and it must not carry a pwd= parameter.
        nas.handle("/airplay/signin.php", Pattern.compile(""), exchange -> {
            queries.add(exchange.getRequestURI().getRawQuery());
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        airPlay("admin").login(cancel);
        assertFalse(queries.get(0).contains("pwd="));
    }

    @Test
    public void putMediaOnThePlayListAndPlayIt() throws Exception {
        ArrayList<MediaItem> media = new ArrayList<>();
        media.add(media("play", "clip.mp4"));
        media.add(media("photo", "beach.jpg"));
        // The status returned by the add call must carry the same MD5 as a later status read, so
        // the list is unchanged between the two calls.
        PlayListStatus added = airPlay.addMediaListToPlayList(device, media, true, cancel);
        PlayListStatus list = airPlay.getPlayListStatus(device, cancel);
        PlayItem photo = list.getMediaItems().get(1);
        System.out.println(list.getMediaItems().size() + " on the list; photo " + photo.getName()
                + " for " + photo.getPhotoDuration() + " s");
        assertEquals(added.getPlMd5(), list.getPlMd5());
        assertEquals(QAirPlay.PhotoTransitionEffect.Left, photo.getPhotoEffect());

        // Playback starts at the photo item and passes the current list MD5. The device then
        // reports "playing", with a duration of "3".
        airPlay.playPlayList(device, photo.getID(), list.getPlMd5(), cancel);
        DeviceStatus status = airPlay.getDeviceStatus(device, cancel);
        System.out.println(status.getMessages() + " " + status.getCurrentItem() + " at " + status.getPosition() + "/" + status.getDuration());
        assertEquals(photo.getID(), airPlay.getPlayListStatus(device, cancel).getCurrentItem());
        assertEquals("playing", status.getMessages());
        assertEquals("3", status.getDuration());
    }

    @Test
    public void pauseResumeSeekAndStop() throws Exception {
        ArrayList<MediaItem> media = new ArrayList<>();
        media.add(media("play", "clip.mp4"));
        airPlay.addMediaListToPlayList(device, media, true, cancel);
        PlayListStatus list = airPlay.getPlayListStatus(device, cancel);
        airPlay.playPlayList(device, list.getMediaItems().get(0).getID(), list.getPlMd5(), cancel);
        airPlay.pause(device, cancel);
        assertEquals("paused", airPlay.getDeviceStatus(device, cancel).getMessages());
        // After seeking to 120 and resuming, the position is expected to read "121".
        airPlay.seek(device, 120, cancel);
        airPlay.resume(device, cancel);
        DeviceStatus status = airPlay.getDeviceStatus(device, cancel);
        System.out.println(status.getMessages() + " at " + status.getPosition());
        assertEquals("121", status.getPosition());
        airPlay.stop(device, cancel);
        status = airPlay.getDeviceStatus(device, cancel);
        System.out.println(status.getMessages() + " at " + status.getPosition());
        assertEquals("stopped", status.getMessages());
        // Stopping leaves the playlist's items in place.
        assertFalse(airPlay.getPlayListStatus(device, cancel).getMediaItems().isEmpty());
    }
}
