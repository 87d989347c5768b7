/*
 * Runs the photo station client end to end against a local NAS server built in a temporary folder
 * with media already in place. Each test gets a fresh server and a logged-in client from setUp,
 * and tearDown stops the server and calls AndroidSaxParserFactory.use(false). The helpers find
 * media by file name through the full media list, so tests work with the ids the server assigned.
 * Several tests also reach into the server's photo station area or media library, either to seed
 * state the client cannot set or to check the result of a client call directly.
 */
package com.zendavel.qdk.qtshttp.photostation;

import static com.zendavel.qdk.qtshttpapi.photostation.ResultControllerExample.nasWithMedia;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanmetro.common.library.datastruct.QCL_MediaEntry;
import com.lanmetro.common.library.datastruct.multizone.QCL_DmcPlayerStatus;
import com.zendavel.qdk.AndroidSaxParserFactory;
import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.QtsHttpServerInfo;
import com.zendavel.qdk.qtshttp.exception.QtsHttpException;
import com.zendavel.qdk.qtshttpapi.photostation.AddMediaToAlbumConfig;
import com.zendavel.qdk.qtshttpapi.photostation.AlbumConfig;
import com.zendavel.qdk.qtshttpapi.photostation.XMLFileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.nas.MediaLibrary;
import standin.nas.NasServer;
import standin.nas.PhotoStationArea;

/** A caller of the SDK's photo station client, against the stand-in NAS's photo station. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PhotoStationExample {
    /**
     * Each test gets its own directory to hold the server's files, and JUnit removes it after the
     * test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private NasServer nas;
    private PhotoStation station;

    @Before
    public void setUp() throws Exception {
        // The tests below rely on this server holding sun.jpg and sea.jpg under Multimedia/trip
        // and clip.mp4 under Multimedia, as the file checks in usesTheTrash show.
        nas = nasWithMedia(folder.getRoot());
        QtsHttpServerInfo info = new QtsHttpServerInfo();
        info.setHostName("127.0.0.1");
        info.setUserName("admin");
        info.setPassword("admin");
        // The client is pointed at the local server's own port, and login runs once here so every
        // test starts with a session.
        station = new PhotoStation(info, nas.port(), 443, "example", 5000, RuntimeEnvironment.getApplication());
        station.login(cancel());
    }

    @After
    public void tearDown() {
        nas.stop();
        AndroidSaxParserFactory.use(false);
    }

    /**
     * Each request gets a new controller, so no cancel state carries over from one call to the
     * next.
     */
    private static QtsHttpCancelController cancel() {
        return new QtsHttpCancelController();
    }

    /**
     * Names are kept in list order and printed under the label, so assertions check both
     * membership and the server's sort order.
     */
    private static List<String> names(String what, List<QCL_MediaEntry> list) {
        List<String> names = new ArrayList<>();
        for (QCL_MediaEntry entry : list) {
            names.add(entry.getFileName());
        }
        System.out.println(what + ": " + names);
        return names;
    }

    /**
     * Queries the server on every call, so the result reflects edits and trash moves made earlier
     * in the test. It returns null when no entry has that name, and callers such as item then fail
     * with a NullPointerException.
     */
    private QCL_MediaEntry media(String name) throws Exception {
        for (QCL_MediaEntry entry : station.getAllMediaListXML("name", "ASC", "", "0", 1, cancel()).getList()) {
            if (entry.getFileName().equals(name)) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Wraps the server-assigned id of the named media in the item form that AddMediaToAlbumConfig
     * lists hold.
     */
    private XMLFileItem item(String name) throws Exception {
        XMLFileItem item = new XMLFileItem();
        item.setId(media(name).getId());
        return item;
    }

    @Test
    public void logsInAndOut() throws Exception {
        // The session id is captured so the server's session table can be checked: it must map to
        // admin while logged in and to nothing after logout.
        String sid = station.getPhotoStaionLoginInfo().getSid();
        System.out.println("logged in: " + station.isLogin());
        assertEquals("admin", nas.state().sessionUser(sid).name);
        station.logout();
        assertFalse(station.isLogin());
        assertNull(nas.state().sessionUser(sid));
    }

    @Test
    public void listsByFolderAlbumTimelineAndRecentAndSearches() throws Exception {
        // The folder view of /Multimedia lists the subfolder trip before clip.mp4.
        assertEquals(Arrays.asList("trip", "clip.mp4"), names("folder", station.getFolderViewListXML("/Multimedia", "name", "ASC", "0", 1, "", cancel()).getList()));
        // The extra filter "&mt=sea" narrows the photo list to sea.jpg alone.
        assertEquals(Arrays.asList("sea.jpg"), names("photos titled sea", station.getAllPhotoListXML("name", "ASC", "&mt=sea", "0", 1, cancel()).getList()));
        assertEquals(Arrays.asList("clip.mp4"), names("videos", station.getAllVideoListXML("name", "ASC", "", "0", 1, cancel()).getList()));
        // Sorting by dbtime descending must give sea.jpg, sun.jpg, then clip.mp4.
        assertEquals(Arrays.asList("sea.jpg", "sun.jpg", "clip.mp4"), names("recent", station.getAllRecentlyListXML(2, "-2", "dbtime", "DESC", "", "0", 1, 50, cancel()).getList()));
        // The first timeline bucket holds only the two photos, so its count is 2, and the item
        // list for that month returns the same two entries.
        PhotoTimeLineEntry month = station.getTimelineCountListXML(0, "", "", "0", cancel()).getTimelineList().get(0);
        System.out.println("timeline " + month.getDisplayYearMonth() + ": " + month.getCount());
        assertEquals(2, month.getCount());
        assertEquals(2, station.getTimelineItemListXML(1, 0, "", "", "2026-07", "0", cancel()).getList().size());
        // The album is made with a default config, and the media is added straight into the
        // server's album record, so this part checks listing only.
        String album = station.createNewAlbum(new AlbumConfig(), cancel()).getAlbumList().get(0).getPhotoAlbumId();
        PhotoStationArea.of(nas).albums.get(album).media.add(media("sun.jpg").getId());
        assertEquals(Arrays.asList("sun.jpg"), names("album", station.getAlbumPhotoVideoListXML(1, 0, album, "", "name", "ASC", "", "0", cancel()).getList()));
    }

    @Test
    public void keepsAlbums() throws Exception {
        AlbumConfig config = new AlbumConfig();
        config.setAlbumName("Summer days");
        String album = station.createNewAlbum(config, cancel()).getAlbumList().get(0).getPhotoAlbumId();
        AddMediaToAlbumConfig add = new AddMediaToAlbumConfig();
        add.setAlbumId(album);
        // The same config serves both add calls: addPhotosToAlbum reads its photo list and
        // addVideosToAlbum reads its video list.
        add.setPhotoList(new ArrayList<>(Arrays.asList(item("sun.jpg"), item("sea.jpg"))));
        add.setVideoList(new ArrayList<>(Arrays.asList(item("clip.mp4"))));
        station.addPhotosToAlbum(add, "0", cancel());
        station.addVideosToAlbum(add, "0", cancel());
        // Once sea.jpg is removed, the album holds sun.jpg and clip.mp4, which gives the "Summer
        // days 1 1" expected below.
        station.removeFileFromAlbum(media("sea.jpg").getId(), album, "0", cancel());
        PhotoAlbumEntry listed = station.getAlbumListXML("0", 1, 50, false, false, cancel()).getAlbumList().get(0);
        System.out.println("album " + listed.getAlbumTitle() + ": " + listed.getPhotoCount() + " photos, " + listed.getVideoCount() + " videos");
        assertEquals("Summer days 1 1", listed.getAlbumTitle() + " " + listed.getPhotoCount() + " " + listed.getVideoCount());
        station.removeVideoFromAlbum(media("clip.mp4").getId(), album, "0", cancel());
        // The photo list is cut down to sun.jpg so that deletePhotosFromAlbum removes the last
        // remaining item, leaving the album record empty.
        add.setPhotoList(new ArrayList<>(Arrays.asList(item("sun.jpg"))));
        station.deletePhotosFromAlbum(add, "0", cancel());
        assertTrue(PhotoStationArea.of(nas).albums.get(album).media.isEmpty());
        // Removing the album deletes the record itself, so the server's album map must end up
        // empty.
        station.removeAlbum(album, "0", cancel());
        assertTrue(PhotoStationArea.of(nas).albums.isEmpty());
    }

    @Test
    public void setsAFilesDetails() throws Exception {
        String sun = media("sun.jpg").getId();
        station.editTitle(sun, "Sunset", 0, "0", cancel());
        station.editRating(sun, "60", 0, "0", cancel());
        station.editDescription(sun, "red sky", 0, "0", cancel());
        station.editTag(sun, "sky,evening", 0, "0", cancel());
        station.editColorLabel(sun, "2", 0, "0", cancel());
        // The entry is fetched again, so the values checked come from the server and not from a
        // local object.
        QCL_MediaEntry entry = media("sun.jpg");
        // All five fields are joined so that one assertion covers them: the rating "60" reads back
        // as 60 and the color label "2" as 2.
        String details = entry.getPictureTitle() + "|" + entry.getRating() + "|" + entry.getComment() + "|" + entry.getKeywords() + "|" + entry.getColorLevel();
        System.out.println(details);
        assertEquals("Sunset|60|red sky|sky,evening|2", details);
    }

    @Test
    public void usesTheTrash() throws Exception {
        // The photo goes through deleteFile and the clip through deleteVideo. Both land in the
        // trash, listed by name as clip.mp4 then sun.jpg, so index 1 is sun.jpg.
        station.deleteFile(media("sun.jpg").getId(), "0", cancel());
        station.deleteVideo(media("clip.mp4").getId(), "0", cancel());
        List<QCL_MediaEntry> trash = station.getTrashListXML("name", "ASC", "", "0", 1, cancel()).getList();
        assertEquals(Arrays.asList("clip.mp4", "sun.jpg"), names("trash", trash));
        // Recovering trash entry 1 puts sun.jpg back in the photo list beside sea.jpg.
        station.recoverFile(0, trash.get(1).getId(), cancel());
        assertEquals(Arrays.asList("sea.jpg", "sun.jpg"), names("photos", station.getAllPhotoListXML("name", "ASC", "", "0", 1, cancel()).getList()));
        // sun.jpg is deleted again so that cleanFile can purge it from the trash, after which the
        // file must be gone from disk.
        station.deleteFile(trash.get(1).getId(), "0", cancel());
        station.cleanFile(0, trash.get(1).getId(), cancel());
        assertFalse(new File(nas.state().filesRoot(), "Multimedia/trip/sun.jpg").exists());
        // cleanAllFile empties what is left in the trash, which removes clip.mp4 from disk.
        station.cleanAllFile(1, cancel());
        assertFalse(new File(nas.state().filesRoot(), "Multimedia/clip.mp4").exists());
    }

    /**
     * The server stops only after the id lookup, so the lookup succeeds and the delete must throw
     * QtsHttpException. tearDown then calls stop a second time.
     */
    @Test(expected = QtsHttpException.class)
    public void deleteFileFailsWhenTheNasIsGone() throws Exception {
        String sun = media("sun.jpg").getId();
        nas.stop();
        station.deleteFile(sun, "0", cancel());
    }

    @Test
    public void readsFolderSettingsFacesCameraBrandsAndTags() throws Exception {
        assertEquals(Arrays.asList("Multimedia"), station.getFolderSetting(cancel()));
        String sun = media("sun.jpg").getId();
        // Faces and the camera maker are seeded directly on the server, while tags go through the
        // client. The tag list must come back split on commas and sorted, so "sky,evening" becomes
        // evening, sky.
        PhotoStationArea.of(nas).faces.put(sun, Arrays.asList("Anna", "Ben"));
        MediaLibrary.of(nas).media(sun).maker = "Canon";
        station.editTag(sun, "sky,evening", 0, "0", cancel());
        assertEquals("Ben", station.getFaceInPhoto(sun, cancel()).get(1).getName());
        assertEquals(Arrays.asList("Canon"), station.getCameraBrand(cancel()));
        System.out.println("tags " + station.getTagList(cancel()));
        assertEquals(Arrays.asList("evening", "sky"), station.getTagList(cancel()));
    }

    @Test
    public void drivesARenderer() throws Exception {
        // The first renderer's id is used for every playback call below.
        String tv = station.getDmcRenderList(cancel()).get(0).getDeviceID();
        String sun = media("sun.jpg").getId();
        // Each item is a type, a percent-encoded pipe and a media id. The returned playlist title
        // names the list for later reads and for removal.
        String playlist = station.dmcSetPlayContent(tv, new String[]{"photo%7C" + sun, "photo%7C" + media("sea.jpg").getId()}, 0, cancel()).getPlaylistTitle();
        assertEquals(Arrays.asList("sun.jpg", "sea.jpg"), names("play list", station.getDmcPlayList(playlist, 1, 50, cancel())));
        // Each control returns true when accepted. After next, a seek to 7, volume 30, play mode
        // 1, interval 9 and pause, the status reads track 2 at 7, volume 30, pause, REPEAT, and
        // the interval is checked on the server's renderer record.
        assertTrue(station.dmcNext(tv, cancel()));
        assertTrue(station.dmcSeek(tv, 7, cancel()));
        assertTrue(station.dmcVolume(tv, 30, cancel()));
        assertTrue(station.dmcSetPlayMode(tv, 1, cancel()));
        assertTrue(station.dmcSetSlideShowInterval(tv, 9, cancel()));
        assertTrue(station.dmcPause(tv, cancel()));
        QCL_DmcPlayerStatus status = station.getDmcPlaybackStatus(tv, cancel());
        System.out.println("track " + status.getCurrTrack() + " at " + status.getCurrTime() + ", " + status.getPlayerState());
        assertEquals("2|7|30|pause|REPEAT", status.getCurrTrack() + "|" + status.getCurrTime() + "|" + status.getVolume() + "|"
                + status.getPlayerState() + "|" + status.getPlayMode());
        assertEquals(9, MediaLibrary.of(nas).renderers.get(tv).interval);
        // After previous, a jump to 1, play and stop, the status reports track 2 and state stop.
        // It is fetched twice, once for each field.
        assertTrue(station.dmcPrevious(tv, cancel()));
        assertTrue(station.dmcJump(tv, 1, cancel()));
        assertTrue(station.dmcPlay(tv, cancel()));
        assertTrue(station.dmcStop(tv, cancel()));
        assertEquals("2 stop", station.getDmcPlaybackStatus(tv, cancel()).getCurrTrack() + " " + station.getDmcPlaybackStatus(tv, cancel()).getPlayerState());
        // Removing the playlist must also delete it from the server's playlist map.
        assertTrue(station.dmcRemovePlayList(playlist, cancel()));
        assertFalse(MediaLibrary.of(nas).playlists.containsKey(playlist));
    }
}
