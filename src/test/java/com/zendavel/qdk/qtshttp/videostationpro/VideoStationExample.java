/*
 * Runnable examples of the SDK's VideoStation client against a local NasServer rooted in a
 * temporary folder. setUp turns on AndroidSaxParserFactory, writes two videos with set
 * modification times, a subtitle next to one of them and a non-video image, and then logs in as
 * admin. Most tests find videos through grid() and video(name), call station methods, and then
 * check either what the client reads back or the server's MediaLibrary and VideoStationArea state.
 * tearDown stops the server and switches the parser setting off again, because that setting is
 * global and would otherwise carry over into other tests.
 */
package com.zendavel.qdk.qtshttp.videostationpro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zendavel.qdk.AndroidSaxParserFactory;
import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.QtsHttpServerInfo;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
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
import standin.nas.VideoStationArea;

/** A caller of the SDK's video station client, against the stand-in NAS's video station. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VideoStationExample {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private NasServer nas;
    private VideoStation station;
    private final QtsHttpCancelController cancel = new QtsHttpCancelController();

    @Before
    public void setUp() throws Exception {
        // A global switch, undone in tearDown.
        AndroidSaxParserFactory.use(true);
        nas = NasServer.start(0, folder.getRoot());
        File trip = new File(nas.state().filesRoot(), "Multimedia/trip");
        trip.mkdirs();
        // The modification dates put the two videos in different timeline months.
        video(new File(trip, "beach.mp4"), "2026-07-10");
        video(new File(nas.state().filesRoot(), "Multimedia/city.mkv"), "2025-03-02");
        Files.write(new File(trip, "beach.srt").toPath(), "1\n00:00:01,000 --> 00:00:02,000\nWaves\n".getBytes());
        // A non-video file in the same folder; the grid still counts only the two videos.
        Files.write(new File(trip, "sun.jpg").toPath(), new byte[]{1});
        QtsHttpServerInfo info = new QtsHttpServerInfo();
        info.setHostName("127.0.0.1");
        info.setUserName("admin");
        info.setPassword("admin");
        station = new VideoStation(info, nas.port(), 443, "example", 5000, RuntimeEnvironment.getApplication());
        station.login(cancel);
    }

    @After
    public void tearDown() {
        nas.stop();
        AndroidSaxParserFactory.use(false);
    }

    /**
     * Each file holds "<name> frames", so a streamed copy can be compared with known bytes. Noon,
     * 12 * 3600 * 1000 = 43200000 ms after midnight, keeps the day unchanged under any time zone
     * shift of less than 12 hours.
     */
    private static void video(File file, String day) throws Exception {
        Files.write(file.toPath(), (file.getName() + " frames").getBytes());
        file.setLastModified(new SimpleDateFormat("yyyy-MM-dd").parse(day).getTime() + 12 * 3600 * 1000);
    }

    private ArrayList<VSMediaEntry> grid() throws Exception {
        // Only the first page of up to 50 entries is read, which is enough for these two videos.
        return station.getSystemCollectionMediaListByGridListView(0, 1, 0, 1, 50, cancel).getList();
    }

    /**
     * Returns null when no listed video has that file name.
     */
    private VSMediaEntry video(String name) throws Exception {
        for (VSMediaEntry entry : grid()) {
            if (entry.getFilename().equals(name)) {
                return entry;
            }
        }
        return null;
    }

    private static List<String> names(List<VSMediaEntry> list) {
        List<String> names = new ArrayList<>();
        // A null list is treated as empty, so the printout and the comparison still work.
        for (VSMediaEntry entry : list == null ? new ArrayList<VSMediaEntry>() : list) {
            names.add(entry.getFilename());
        }
        System.out.println("videos: " + names);
        return names;
    }

    @Test
    public void logsInWithStationInformationAndOut() throws Exception {
        System.out.println("user " + station.getStationInformation().getUserName() + ", admin " + station.getStationInformation().getIsAdmin());
        // The session stored on the server belongs to admin.
        assertEquals("admin", nas.state().sessionUser(station.getSid()).name);
        assertEquals(1, station.getStationInformation().getIsAdmin());
        station.logout();
        // After logout the server no longer knows the sid.
        assertNull(nas.state().sessionUser(station.getSid()));
    }

    @Test
    public void givesMediaAndThumbnailUrls() throws Exception {
        VSMediaEntry beach = video("beach.mp4");
        String url = station.getMediaFileUrl(beach);
        System.out.println("media " + url + ", thumbnail " + station.getMediaThumbUrl(beach, 64));
        // Fetching the media URL returns exactly the bytes that setUp wrote.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals("beach.mp4 frames".getBytes(), in.readAllBytes());
        }
        try (InputStream in = new URL(station.getMediaThumbUrl(beach, 64)).openStream()) {
            // The thumbnail is decoded with ImageIO, and its width matches the 64 that was
            // requested.
            assertEquals(64, javax.imageio.ImageIO.read(in).getWidth());
        }
    }

    @Test
    public void listsAndSearchesByFolderGridAndTimeline() throws Exception {
        VSMediaInfo folderView = station.getSystemCollectionMediaListByFolderView(0, "/Multimedia", 1, 0, 1, 50, cancel);
        // The folder view lists the subfolder "trip" before the file city.mkv.
        assertEquals(Arrays.asList("trip", "city.mkv"), names(folderView.getList()));
        // The trip folder counts one video, beach.mp4; sun.jpg is not counted.
        assertEquals(1, station.getSystemCollectionMediaCountByFolderView(0, "/Multimedia/trip", cancel).getVideoCount());
        assertEquals(Arrays.asList("beach.mp4", "city.mkv"), names(grid()));
        assertEquals(2, station.getSystemCollectionMediaCountByGridListView(0, cancel).getVideoCount());
        // The uppercase "CITY" finds city.mkv, so title search ignores case.
        assertEquals(Arrays.asList("city.mkv"), names(station.getSystemCollectionSearchMediaListByGridListView(0, 1, 0,
                VSDefineValue.FILTER_TYPE_TITLE, "CITY", 1, 50, cancel).getList()));
        ArrayList<VSTimeLineEntry> months = station.getSystemCollectionTimelineList(0, 1, cancel);
        System.out.println("timeline: " + months.get(0).getYearMonth() + " " + months.get(0).getCount() + ", " + months.get(1).getYearMonth());
        // Months come newest first, so beach's month heads the list.
        assertEquals("2026-07", months.get(0).getYearMonth());
        assertEquals(Arrays.asList("beach.mp4"), names(station.getSystemCollectionMediaListByTimeline(0, "2026-07", 1, 1, 50, cancel).getList()));
        assertEquals(1, station.getSystemCollectionMediaCountByTimeline(0, "2025-03", cancel).getVideoCount());
    }

    @Test
    public void searchesByAHashtag() throws Exception {
        // The tag search below finds beach.mp4 only by the keyword set here.
        station.setKeyword(video("beach.mp4"), "#holiday", cancel);
        assertEquals(Arrays.asList("beach.mp4"), names(station.getSystemCollectionSearchMediaListByGridListView(0, 1, 0,
                VSDefineValue.FILTER_TYPE_TAG, "#holiday", 1, 50, cancel).getList()));
    }

    @Test
    public void keepsCollections() throws Exception {
        VSCollectionConfig config = new VSCollectionConfig();
        config.setCollectionName("Holidays");
        VSCollectionEntry holidays = station.createCollection(config, cancel);
        // Both videos are added, then city.mkv is removed, leaving only beach.mp4.
        station.addMediasToCollection(holidays, grid(), cancel);
        station.removeMediasFromCollection(holidays, new ArrayList<>(Arrays.asList(video("city.mkv"))), cancel);
        config.setCollectionName("Summer");
        config.setIsShared(true);
        // The same config object, now renamed and marked shared, updates the existing collection.
        station.upgradeCollectionSetting(holidays.getCollecionId(), config, cancel);
        VSCollectionEntry listed = station.getCollectionList(0, 1, 0, 1, 50, cancel).get(0);
        System.out.println("collection " + listed.getCollectionTitle() + " shared " + listed.isShared() + " videos " + listed.getVideoCount());
        assertEquals("Summer", listed.getCollectionTitle());
        assertTrue(listed.isShared());
        assertEquals(1, station.getCollectionCount(0, cancel).getCollectionCount());
        // The partial "summ" matches the new title "Summer".
        assertEquals(1, station.getSearchCollectionList(0, 1, 0, VSDefineValue.FILTER_TYPE_TITLE, "summ", 1, 50, cancel).size());
        assertEquals(Arrays.asList("beach.mp4"), names(station.getCollectionMediaListByGridListView(holidays.getCollecionId(), 1, 0, 1, 50, cancel).getList()));
        station.removeCollection(holidays.getCollecionId(), cancel);
        // Removal is checked on the server's own collection store.
        assertTrue(VideoStationArea.of(nas).collections.isEmpty());
    }

    @Test
    public void sharesACollectionAtTheNasAddress() throws Exception {
        VSCollectionConfig config = new VSCollectionConfig();
        config.setCollectionName("Trip");
        VSCollectionEntry trip = station.createCollection(config, cancel);
        // The share URLs are built from the domain list the station returns.
        VSMediaShareUrlList urls = station.getCollectionShareUrl(trip, station.getDomainIPList(cancel));
        System.out.println("share " + urls.getNasLocalIPUrl());
        // The local address combines the server's host and port with the collection id.
        assertEquals("http://127.0.0.1:" + nas.port() + "/video/play.php?a=" + trip.getCollecionId(), urls.getNasLocalIPUrl());
    }

    @Test
    public void setsAVideosDetails() throws Exception {
        VSMediaEntry beach = video("beach.mp4");
        station.setTitle(beach, "Beach day", cancel);
        station.setRating(beach, "80", cancel);
        station.setComment(beach, "windy", cancel);
        station.setKeyword(beach, "sea,sand", cancel);
        station.setColorLabel(beach, 3, cancel);
        station.setClassification(beach, VSDefineValue.CLASSIFICATION_TYPE_HOMEVIDEOS, cancel);
        VSMediaEntry info = station.getMediaInfo(beach, cancel);
        System.out.println(info.getPictureTitle() + " " + info.getRating() + " " + info.getComment() + " " + info.getKeywords() + " " + info.getColorLevel());
        // All the read-back fields are joined with "|" so a single assertion shows every mismatch
        // at once.
        assertEquals("Beach day|80|windy|sea,sand|3", info.getPictureTitle() + "|" + info.getRating() + "|" + info.getComment() + "|"
                + info.getKeywords() + "|" + info.getColorLevel());
        // Classification is checked on the server's library, since this test does not read it back
        // from the client.
        assertEquals(VSDefineValue.CLASSIFICATION_TYPE_HOMEVIDEOS, MediaLibrary.of(nas).media(beach.getMediaId()).classification);
    }

    @Test
    public void transcodesAVideo() throws Exception {
        VSMediaEntry beach = video("beach.mp4");
        station.addVideoTranscode(beach, VSDefineValue.ROTATION_DEGREE_90, VSDefineValue.TRANSCODE_RESOLUTION_TYPE_720P, cancel);
        VSMediaEntry info = station.getMediaInfo(beach, cancel);
        System.out.println("720p " + info.isHasV720p() + ", 1080p " + info.isHasV1080p());
        // Only the 720p rendition was requested, so only that flag is set.
        assertTrue(info.isHasV720p());
        assertFalse(info.isHasV1080p());
        // The 90-degree rotation is stored on the server's media entry.
        assertEquals(90, MediaLibrary.of(nas).media(beach.getMediaId()).degree);
    }

    @Test
    public void rendererPlaylistShowsTheTranscodedResolution() throws Exception {
        station.addVideoTranscode(video("beach.mp4"), VSDefineValue.ROTATION_DEGREE_90, VSDefineValue.TRANSCODE_RESOLUTION_TYPE_720P, cancel);
        VSDMCEntry tv = station.getDMCRemoteDeviceList(cancel).get(0);
        String playlist = station.createPlaylistOnDMCPlayer(tv, new ArrayList<>(Arrays.asList(video("beach.mp4"))), 0, cancel);
        VSMediaEntry beach = station.getPlaylistOnDMCPlayer(playlist, 1, 50, cancel).get(0);
        // The renderer's playlist entry carries the same transcode flags as the video itself.
        assertEquals("720p true, 1080p false", "720p " + beach.isHasV720p() + ", 1080p " + beach.isHasV1080p());
    }

    @Test
    public void usesTheTrash() throws Exception {
        station.deleteMediaToTrashCan(grid(), cancel);
        // Trash lists both deleted videos in the same order as the grid.
        assertEquals(Arrays.asList("beach.mp4", "city.mkv"), names(station.getTrashCanMediaList(1, 0, 1, 50, cancel).getList()));
        // Only the video found by searching the trash for "beach" is recovered.
        station.recoverMediaFromTrashCan(new ArrayList<>(station.getTrashCanSearchMediaList(1, 0, VSDefineValue.FILTER_TYPE_TITLE, "beach", 1, 50, cancel).getList()), cancel);
        assertEquals(Arrays.asList("beach.mp4"), names(grid()));
        station.cleanMediaFromTrashCan(station.getTrashCanMediaList(1, 0, 1, 50, cancel).getList(), cancel);
        assertEquals(0, station.getTrashCanMediaCount(cancel).getVideoCount());
        // Cleaning from the trash deletes city.mkv's file from the NAS disk.
        assertFalse(new File(nas.state().filesRoot(), "Multimedia/city.mkv").exists());
        station.deleteMediaToTrashCan(grid(), cancel);
        station.cleanTrashCan(cancel);
        // The grid must be empty, and the server's library must still report exactly one entry.
        assertTrue(grid().isEmpty() && MediaLibrary.of(nas).all().size() == 1);
    }

    @Test
    public void findsAndDownloadsSubtitles() throws Exception {
        VSMediaEntry beach = video("beach.mp4");
        File site = new File(folder.getRoot(), "subtitle-site");
        site.mkdirs();
        // A subtitle file that the search below returns as beach.eng.srt.
        Files.write(new File(site, "beach.eng.srt").toPath(), "1\n00:00:01,000 --> 00:00:02,000\nSea\n".getBytes());
        // The first subtitle found is beach.srt, written beside the video in setUp; its text
        // contains "Waves".
        VSSubtitleEntry beside = station.getSubtitleInfoList(beach, cancel).get(0);
        File saved = station.downloadSubtitle(beach, beside, new File(folder.getRoot(), "out/beach.srt").getPath(), 0, cancel);
        assertTrue(new String(Files.readAllBytes(saved.toPath())).contains("Waves"));
        VSSearchSubtitleEntry found = station.getSearchSubtitleInfoList(beach, "beach", cancel).get(0);
        System.out.println("found " + found.getFileName() + " (" + found.getLanguage() + ")");
        // Downloading the search result makes it the first subtitle listed, and marks it as the
        // downloaded type.
        station.downloadSearchSubtitle(beach, found, cancel);
        ArrayList<VSSubtitleEntry> subtitles = station.getSubtitleInfoList(beach, cancel);
        assertEquals("beach.eng.srt", subtitles.get(0).getFileName());
        assertEquals(VSDefineValue.SUBTITILE_TYPE_DOWNLOAD, subtitles.get(0).getType());
        VSSearchSubtitleSetting settings = station.getSearchSubtitleSettings(cancel);
        System.out.println("search " + settings.isSearchEnable() + " " + settings.getLangs());
        // The languages in the search settings are the ones configured in the server's video area.
        assertEquals(Arrays.asList(VideoStationArea.of(nas).subtitleLang), settings.getLangs());
    }

    @Test
    public void drivesARenderer() throws Exception {
        VSDMCEntry tv = station.getDMCRemoteDeviceList(cancel).get(0);
        System.out.println("renderer " + tv.getDeviceName());
        // A playlist of both grid videos on the first renderer found.
        String playlist = station.createPlaylistOnDMCPlayer(tv, grid(), 0, cancel);
        assertEquals(Arrays.asList("beach.mp4", "city.mkv"), names(station.getPlaylistOnDMCPlayer(playlist, 1, 50, cancel)));
        station.playNextOnDMCPlayer(tv, cancel);
        station.playSeekOnDMCPlayer(tv, 42, cancel);
        station.setVolumeOnDMCPlayer(tv, 70, cancel);
        station.setMuteOnDMCPlayer(tv, true, cancel);
        station.setPlayModeOnDMCPlayer(tv, VSDefineValue.PLAY_MODE_REPEAT, cancel);
        station.pauseOnDMCPlayer(tv, cancel);
        VSDMCPlayerStatusEntry status = station.getPlayerStatusOnDMCPlayer(tv, cancel);
        System.out.println("track " + status.getCurrTrack() + " at " + status.getCurrentTime() + "s, volume " + status.getVolume());
        // After next, seek to 42, volume 70, mute, repeat mode and pause, the server reports track
        // 2, time 42, volume 70, player state 2 and play mode 1.
        assertEquals("2|42|70|2|1", status.getCurrTrack() + "|" + status.getCurrentTime() + "|" + status.getVolume() + "|"
                + status.getPlayerState() + "|" + status.getPlayMode());
        station.playPreviousOnDMCPlayer(tv, cancel);
        station.jumpToMediaOnDMCPlayer(tv, 1, cancel);
        station.playOnDMCPlayer(tv, cancel);
        // After previous, a jump to index 1 and play, the reported track is 2.
        assertEquals("2", station.getPlayerStatusOnDMCPlayer(tv, cancel).getCurrTrack());
        station.stopOnDMCPlayer(tv, cancel);
        assertEquals(VSDefineValue.DMC_PLAYER_STATE_STOP, station.getPlayerStatusOnDMCPlayer(tv, cancel).getPlayerState());
        station.removePlaylistOnDMCPlayer(playlist, cancel);
        // Removal is checked on the server's playlist store.
        assertFalse(MediaLibrary.of(nas).playlists.containsKey(playlist));
    }
}
