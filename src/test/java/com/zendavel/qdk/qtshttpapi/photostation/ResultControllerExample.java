/*
 * Starts a local NasServer over a temporary folder that holds two photos from July 2026 and one
 * video from March 2025, opens an admin session to it, and drives the ResultController's photo
 * station requests against it. Every request is given the same listener, which keeps only the last
 * event type and result in a two-slot array. Each check reads that array right after the call
 * returns, so every step relies on the controller answering before it returns. Where several calls
 * are chained, only the last answer is checked, and earlier calls show up only through later
 * state. setUp and tearDown bracket each test, switching the SAX parser factory on and off and
 * stopping the server.
 */
package com.zendavel.qdk.qtshttpapi.photostation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.common.library.datastruct.multizone.QCL_DmcPlayerStatus;
import com.lanmetro.common.library.datastruct.multizone.QCL_PhotoPlayListItem;
import com.zendavel.qdk.AndroidSaxParserFactory;
import com.zendavel.qdk.qtshttpapi.util.ResultEventObjectListener;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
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

/** A caller of the SDK's photo station request controller, against the stand-in NAS's photo station. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResultControllerExample {
    /**
     * Gives each test a fresh root for the server's data and media, so files that one test trashes
     * or deletes are back for the next test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private NasServer nas;
    private QCL_Session session;
    /**
     * JUnit 4 builds a new instance of the class for each test method, so each test gets its own
     * controller and answer slots.
     */
    private final ResultController controller = new ResultController(RuntimeEnvironment.getApplication());
    /**
     * Slot 0 holds the event type and slot 1 the result of the most recent callback; each callback
     * overwrites both.
     */
    private final Object[] answer = new Object[2];
    private final ResultEventObjectListener listener = (type, result) -> {
        answer[0] = type;
        answer[1] = result;
    };

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server and media, because nasWithMedia runs against the per-test
        // temporary root.
        nas = nasWithMedia(folder.getRoot());
        session = new QCL_Session();
        session.setServerHost("127.0.0.1");
        // The server's port is read back here rather than fixed, because the server is started
        // with port 0.
        session.setPortInt(nas.port());
        session.setSSL("http://");
        session.setServer(new QCL_Server());
        // The session reports the server's own firmware version, and its sid comes from a session
        // opened for "admin", so every request runs as the administrator.
        session.setFirmwareVersion(nas.state().firmwareVersion);
        session.setSid(nas.state().openSession(nas.state().user("admin")));
    }

    @After
    public void tearDown() {
        nas.stop();
        // Undoes the parser choice that nasWithMedia switched on, so it does not leak into later
        // tests.
        AndroidSaxParserFactory.use(false);
    }

    /** A stand-in NAS with two photos of July 2026 and a video of March 2025, read by Android's SAX parsers. */
    public static NasServer nasWithMedia(File data) throws Exception {
        // The parser factory is switched on before the server starts and before any response is
        // parsed.
        AndroidSaxParserFactory.use(true);
        NasServer nas = NasServer.start(0, data);
        // This layout fixes the expected answers: "Multimedia" holds the folder "trip" with
        // sun.jpg and sea.jpg, plus clip.mp4 directly under it.
        File trip = new File(nas.state().filesRoot(), "Multimedia/trip");
        trip.mkdirs();
        file(new File(trip, "sun.jpg"), "2026-07-10");
        file(new File(trip, "sea.jpg"), "2026-07-11");
        file(new File(nas.state().filesRoot(), "Multimedia/clip.mp4"), "2025-03-02");
        return nas;
    }

    static void file(File file, String day) throws Exception {
        // The content is the file's name plus " bytes", so each file is non-empty and differs from
        // the others.
        Files.write(file.toPath(), (file.getName() + " bytes").getBytes());
        // The day is parsed as local midnight, and 12 * 3600 * 1000 = 43,200,000 ms moves it to
        // local noon. "2026-07-10" becomes noon on 10 July, which stays on that date when shown in
        // any zone up to 12 hours away, so both photos fall in 2026-07.
        file.setLastModified(new SimpleDateFormat("yyyy-MM-dd").parse(day).getTime() + 12 * 3600 * 1000);
    }

    /**
     * Each request gets its own new QBW_CommandResultController.
     */
    static QBW_CommandResultController ctrl() {
        return new QBW_CommandResultController();
    }

    /** The last answer's result, after checking that the call succeeded (event 1). */
    @SuppressWarnings("unchecked")
    private <T> T result() {
        // Event type 1 marks success. If the caller asks for the wrong T, the unchecked cast fails
        // only at the caller's assignment, with a ClassCastException.
        assertEquals(1, answer[0]);
        return (T) answer[1];
    }

    private List<String> names(String what) {
        List<String> names = new ArrayList<>();
        // The explicit type witness is needed because result() takes no argument from which T
        // could be inferred here. Reading the answer does not change it, so result() after names()
        // still returns the same list.
        for (XMLFileItem item : this.<XMLGetListData>result().getList()) {
            names.add(item.getFileName());
        }
        System.out.println(what + ": " + names);
        return names;
    }

    private XMLFileItem item(String name) {
        // Each lookup sends its own all-media request sorted by name and overwrites the answer.
        // Arguments are evaluated before the outer call, so in removeFileFromAlbum(...,
        // item("sea.jpg").getId(), ...) the next result() still sees the removal's answer. A
        // missing name gives null, and the caller's getId() then throws.
        controller.getAllMediaListXML(session, listener, "name", "ASC", "", "0", 1, ctrl());
        for (XMLFileItem item : this.<XMLGetListData>result().getList()) {
            if (item.getFileName().equals(name)) {
                return item;
            }
        }
        return null;
    }

    @Test
    public void listsByFolderAlbumTimelineAndRecentAndSearches() throws Exception {
        controller.getFolderViewListXML(session, listener, "/Multimedia", "name", "ASC", "0", 1, "", ctrl());
        // The folder "trip" is expected before the file "clip.mp4", even though "clip" sorts first
        // by name.
        assertEquals(Arrays.asList("trip", "clip.mp4"), names("folder"));
        // The filter string is passed as extra query text; with mt=sea only sea.jpg is expected.
        controller.getAllPhotoListXML(session, listener, "name", "ASC", "&mt=sea", "0", 1, ctrl());
        assertEquals(Arrays.asList("sea.jpg"), names("photos titled sea"));
        controller.getAllVideoListXML(session, listener, "name", "ASC", "", "0", 1, ctrl());
        assertEquals(Arrays.asList("clip.mp4"), names("videos"));
        controller.getAllRecentlyListXML(session, listener, 2, "-2", "dbtime", "DESC", "", "0", 1, 50, ctrl());
        // The expected order follows the files' dates, newest first: 2026-07-11, 2026-07-10, then
        // 2025-03-02.
        assertEquals(Arrays.asList("sea.jpg", "sun.jpg", "clip.mp4"), names("recent"));
        controller.getFolderViewListXML(session, listener, "/Multimedia/trip", "name", "ASC", "0", 1, "sun", ctrl());
        assertEquals(Arrays.asList("sun.jpg"), names("folder search"));
        controller.getTimelineCountListXML(session, listener, 0, "", "", "0", ctrl());
        XMLTimelineItem month = this.<XMLGetTimelineListData>result().getTimelineList().get(0);
        System.out.println("timeline " + month.getYearMonth() + ": " + month.getCount());
        // The first timeline entry is July 2026, counting the two photos.
        assertEquals("2026-07 2", month.getYearMonth() + " " + month.getCount());
        controller.getTimelineItemListXML(session, listener, 1, 0, "", "", "2026-07", "0", ctrl());
        assertEquals(2, names("July").size());
        controller.createAlbum(session, listener, new AlbumConfig(), ctrl());
        String album = this.<XMLGetAlbumData>result().getAlbumList().get(0).getiPhotoAlbumId();
        // The photo is put into the album directly in the server's state, so this part exercises
        // only the controller's album listing.
        PhotoStationArea.of(nas).albums.get(album).media.add(item("sun.jpg").getId());
        controller.getAlbumPhotoVideoListXML(session, listener, 1, 0, album, "", "name", "ASC", "", "0", ctrl());
        assertEquals(Arrays.asList("sun.jpg"), names("album"));
    }

    @Test
    public void searchesByKeyword() throws Exception {
        controller.searchFile(session, listener, "photo", "name", "ASC", 1, "sea", "0", ctrl());
        assertEquals(Arrays.asList("sea.jpg"), names("photos found"));
        controller.searchFile(session, listener, "video", "name", "ASC", 1, "sea", "0", ctrl());
        // clip.mp4 holds no "sea", so the video search comes back empty while the photo search
        // finds sea.jpg.
        assertTrue(names("videos found").isEmpty());
        AlbumConfig config = new AlbumConfig();
        config.setAlbumName("Summer days");
        controller.createAlbum(session, listener, config, ctrl());
        // The same config object is renamed and sent again, which creates a second album.
        config.setAlbumName("Winter");
        controller.createAlbum(session, listener, config, ctrl());
        controller.searchFile(session, listener, "album", "name", "ASC", 1, "summer", "0", ctrl());
        // Of "Summer days" and "Winter", only one album is expected for the lowercase keyword
        // "summer".
        assertEquals(1, this.<XMLGetListData>result().getList().size());
    }

    @Test
    public void keepsAlbums() throws Exception {
        AlbumConfig config = new AlbumConfig();
        config.setAlbumName("Summer days");
        controller.createAlbum(session, listener, config, ctrl());
        String album = this.<XMLGetAlbumData>result().getAlbumList().get(0).getiPhotoAlbumId();
        AddMediaToAlbumConfig add = new AddMediaToAlbumConfig();
        add.setAlbumId(album);
        // Both lists sit in one config, and each add call below takes the same config.
        add.setPhotoList(new ArrayList<>(Arrays.asList(item("sun.jpg"), item("sea.jpg"))));
        add.setVideoList(new ArrayList<>(Arrays.asList(item("clip.mp4"))));
        controller.addPhotosToAlbum(session, listener, add, "0", ctrl());
        controller.addVideosToAlbum(session, listener, add, "0", ctrl());
        controller.removeFileFromAlbum(session, listener, item("sea.jpg").getId(), album, "0", ctrl());
        // Only the removal's answer is checked; the two add calls show up through the counts
        // below.
        result();
        controller.getAlbumListXML(session, listener, "0", 1, 50, false, false, ctrl());
        XMLAlbumItem listed = this.<XMLGetAlbumData>result().getAlbumList().get(0);
        System.out.println("album " + listed.getcAlbumTitle() + ": " + listed.getPhotoCount() + " photos, " + listed.getVideoCount() + " videos");
        // After sea.jpg is removed, one photo (sun.jpg) and one video (clip.mp4) are expected to
        // remain.
        assertEquals("Summer days 1 1", listed.getcAlbumTitle() + " " + listed.getPhotoCount() + " " + listed.getVideoCount());
        // The video list still holds clip.mp4, so the two delete calls together empty the album.
        add.setPhotoList(new ArrayList<>(Arrays.asList(item("sun.jpg"))));
        controller.deletePhotosFromAlbum(session, listener, add, "0", ctrl());
        controller.deleteVideosFromAlbum(session, listener, add, "0", ctrl());
        assertTrue(PhotoStationArea.of(nas).albums.get(album).media.isEmpty());
        controller.searchAlbumListXML(session, listener, "album", "name", "ASC", 1, 50, "&name=summer", false, "", ctrl());
        assertEquals(1, this.<XMLGetAlbumData>result().getAlbumList().size());
        controller.removeAlbum(session, listener, album, "0", ctrl());
        result();
        assertTrue(PhotoStationArea.of(nas).albums.isEmpty());
    }

    @Test
    public void setsAFilesDetails() throws Exception {
        String sun = item("sun.jpg").getId();
        // Five edits are chained, and only the last answer is checked. Reading the item back then
        // confirms all five, with rating "60" and color label "2" sent as text.
        controller.editTitle(session, listener, sun, "Sunset", 0, "0", ctrl());
        controller.editRating(session, listener, sun, "60", 0, "0", ctrl());
        controller.editDescription(session, listener, sun, "red sky", 0, "0", ctrl());
        controller.editTag(session, listener, sun, "sky,evening", 0, "0", ctrl());
        controller.editColorLabel(session, listener, sun, "2", 0, "0", ctrl());
        result();
        XMLFileItem item = item("sun.jpg");
        String details = item.getPictureTitle() + "|" + item.getRating() + "|" + item.getComment() + "|" + item.getKeywords() + "|" + item.getColorLevel();
        System.out.println(details);
        assertEquals("Sunset|60|red sky|sky,evening|2", details);
    }

    @Test
    public void usesTheTrash() throws Exception {
        controller.deleteFile(session, listener, item("sun.jpg").getId(), "0", ctrl());
        controller.deleteVideo(session, listener, item("clip.mp4").getId(), "0", ctrl());
        controller.getTrashListXML(session, listener, "name", "ASC", "", "0", 1, ctrl());
        // With name ASC, clip.mp4 sorts before sun.jpg, so index 1 below is sun.jpg's entry in the
        // trash.
        assertEquals(Arrays.asList("clip.mp4", "sun.jpg"), names("trash"));
        // The id is taken from the trash listing and used both to recover the file and to delete
        // it again, so it is expected to stay valid after recovery.
        String sun = this.<XMLGetListData>result().getList().get(1).getId();
        controller.recoverFile(session, listener, 0, sun, ctrl());
        controller.getAllPhotoListXML(session, listener, "name", "ASC", "", "0", 1, ctrl());
        assertEquals(Arrays.asList("sea.jpg", "sun.jpg"), names("photos"));
        controller.deleteFile(session, listener, sun, "0", ctrl());
        // After the file has been deleted again, cleanFile is expected to remove it from disk as
        // well.
        controller.cleanFile(session, listener, 0, sun, ctrl());
        assertFalse(new File(nas.state().filesRoot(), "Multimedia/trip/sun.jpg").exists());
        // Emptying the trash is expected to remove clip.mp4, which is still in the trash, from
        // disk too.
        controller.cleanAllFile(session, listener, 1, ctrl());
        result();
        assertFalse(new File(nas.state().filesRoot(), "Multimedia/clip.mp4").exists());
    }

    @Test
    public void readsFolderSettingsFacesCameraBrandsAndTags() throws Exception {
        controller.getFolderSetting(session, listener, ctrl());
        assertEquals(Arrays.asList("Multimedia"), this.<QTSHttpQphotoAPIResult>result().getXmlFodlerSettingList());
        XMLFileItem sun = item("sun.jpg");
        // The faces and the camera maker are set straight in the server's state; the tags go
        // through the controller.
        PhotoStationArea.of(nas).faces.put(sun.getId(), Arrays.asList("Anna", "Ben"));
        MediaLibrary.of(nas).media(sun.getId()).maker = "Canon";
        controller.editTag(session, listener, sun.getId(), "sky,evening", 0, "0", ctrl());
        controller.getFaceInPhoto(session, listener, sun.getId(), ctrl());
        // The second face, Ben, is expected to carry name id 2.
        FaceItem face = this.<QTSHttpQphotoAPIResult>result().getXmlFaceItemList().get(1);
        System.out.println("face " + face.getName() + " (" + face.getNameId() + ")");
        assertEquals("Ben 2", face.getName() + " " + face.getNameId());
        // With the last flag true, the album listing is expected to give the face albums, the
        // first named Anna.
        controller.getAlbumListXML(session, listener, "0", 1, 50, false, true, ctrl());
        assertEquals("Anna", this.<XMLGetAlbumData>result().getAlbumList().get(0).getName());
        controller.getCameraBrand(session, listener, ctrl());
        assertEquals(Arrays.asList("Canon"), this.<QTSHttpQphotoAPIResult>result().getXmlCameraBrandList());
        controller.getTagList(session, listener, ctrl());
        System.out.println("tags " + this.<QTSHttpQphotoAPIResult>result().getXmlTagList());
        // Tags sent as "sky,evening" are expected back as a list in alphabetical order.
        assertEquals(Arrays.asList("evening", "sky"), this.<QTSHttpQphotoAPIResult>result().getXmlTagList());
    }

    @Test
    public void drivesARenderer() throws Exception {
        controller.getDmcRenderList(session, listener, ctrl());
        String tv = this.<RenderDevicelist>result().getDeviceList().get(0).getDeviceID();
        // "%7C" is the URL encoding of "|", so each entry reads "photo|" followed by the media id.
        // The answer carries the new playlist's title.
        controller.dmcSetPlayContent(tv, new String[]{"photo%7C" + item("sun.jpg").getId(), "photo%7C" + item("sea.jpg").getId()}, 0, session, listener, ctrl());
        String playlist = this.<QCL_DmcPlayerStatus>result().getPlaylistTitle();
        controller.getDmcPlayList(playlist, 1, 50, session, listener, ctrl());
        List<String> names = new ArrayList<>();
        for (QCL_PhotoPlayListItem item : this.<QTSHttpQphotoAPIResult>result().getDMCListContent()) {
            names.add(item.getMediaEntry().getFileName());
        }
        assertEquals(Arrays.asList("sun.jpg", "sea.jpg"), names);
        controller.dmcNext(tv, session, listener, ctrl());
        controller.dmcSeek(tv, 7, session, listener, ctrl());
        controller.dmcVolume(tv, 30, session, listener, ctrl());
        controller.dmcPlayMode(tv, 1, session, listener, ctrl());
        controller.dmcSetSlideShowInterval(tv, 9, session, listener, ctrl());
        // The calls from next to interval are not checked one by one; the single status read below
        // covers track, time, volume, state and mode.
        controller.dmcPause(tv, session, listener, ctrl());
        controller.getDmcPlaybackStatus(tv, session, listener, ctrl());
        QCL_DmcPlayerStatus status = result();
        System.out.println("track " + status.getCurrTrack() + " at " + status.getCurrTime() + ", " + status.getPlayerState());
        assertEquals("2|7|30|pause|REPEAT", status.getCurrTrack() + "|" + status.getCurrTime() + "|" + status.getVolume() + "|"
                + status.getPlayerState() + "|" + status.getPlayMode());
        // The slideshow interval is checked on the server's renderer record instead.
        assertEquals(9, MediaLibrary.of(nas).renderers.get(tv).interval);
        // Only the final status after these four calls is checked.
        controller.dmcPrevious(tv, session, listener, ctrl());
        controller.dmcJump(tv, 1, session, listener, ctrl());
        controller.dmcPlay(tv, session, listener, ctrl());
        controller.dmcStop(tv, session, listener, ctrl());
        controller.getDmcPlaybackStatus(tv, session, listener, ctrl());
        assertEquals("2 stop", this.<QCL_DmcPlayerStatus>result().getCurrTrack() + " " + this.<QCL_DmcPlayerStatus>result().getPlayerState());
        controller.dmcRemovePlayList(playlist, session, listener, ctrl());
        // Checks that the removal succeeded before looking for the playlist in the server's state.
        result();
        assertFalse(MediaLibrary.of(nas).playlists.containsKey(playlist));
    }
}
