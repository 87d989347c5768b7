/*
 * Drives the music client end to end against a NasServer. logIn installs and enables the package
 * and writes five tagged audio files: three under Music, one in the admin home and one in its
 * Qsync folder. It then authenticates and copies the returned sid and user id into a QCL_Session
 * that every later call uses. Helpers unwrap results into QCL_AudioEntry lists, find songs by
 * title in the song list or the private collection, and print titles or JSON to stdout. Each test
 * checks the client's answers and, where it matters, the server's files and state.
 */
package com.zendavel.qdk.qtshttpapi.musicstation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_AudioEntry;
import com.lanmetro.common.library.datastruct.QCL_AudioListInfo;
import com.lanmetro.common.library.datastruct.QCL_DomainIPList;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.common.library.datastruct.multizone.QCL_MusicRemotePlaybackStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import standin.nas.MusicStationArea;
import standin.nas.NasServer;
import standin.nas.NasState;

/** A caller of the Music Station client: logs in, browses the NAS's songs, keeps playlists and plays on the NAS's outputs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MusicStationExample {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private NasServer nas;
    /**
     * Music area of the running server, used to add radios and players and to read playlists and
     * player state directly, without going through the client.
     */
    private MusicStationArea station;
    private ResultController client;
    private QCL_Server server;
    private QCL_Session session;
    /**
     * A single result controller is passed to every client call in every test.
     */
    private final QBW_CommandResultController command = new QBW_CommandResultController();

    @Before
    public void logIn() throws Exception {
        nas = NasServer.start(0, folder.getRoot());
        nas.state().addPackage("MusicStation", "Music Station", "5.1.2");
        // The two flags mark the package installed and enabled, as the install and enable test
        // shows by changing them.
        nas.state().setPackage("MusicStation", true, true);
        station = MusicStationArea.of(nas);
        // The three files under Music form the public library; the two under homes/admin belong to
        // the admin's private collection and Qsync folder.
        song("Music/Rock/one.mp3", "Highway", "Band A", "Roads", "Rock");
        song("Music/Rock/two.mp3", "Night", "Band A", "Roads", "Rock");
        song("Music/Jazz/three.mp3", "Blue", "Trio B", "Colours", "Jazz");
        song("homes/admin/mine.mp3", "Private tune", "Me", "Home", "Pop");
        song("homes/admin/Qsync/synced.mp3", "Synced tune", "Me", "Sync", "Pop");
        server = new QCL_Server();
        server.setHost("127.0.0.1");
        server.setPort(String.valueOf(nas.port()));
        // One server answers both the service and the system requests, so both ports are its port.
        server.setSystemPort(String.valueOf(nas.port()));
        server.setUsername("admin");
        server.setPassword("admin");
        server.setSSL("0");
        server.setUniqueID("standin");
        client = new ResultController(RuntimeEnvironment.getApplication());
        // Authentication wraps an AuthLoginResultInfo whose sid and user id fill the session
        // below.
        AuthLoginResultInfo login = (AuthLoginResultInfo) client.Authentication("127.0.0.1", String.valueOf(nas.port()), server, command).getResultData();
        session = new QCL_Session();
        session.setServerHost("127.0.0.1");
        session.setPortInt(nas.port());
        session.setSSL("http://");
        session.setSid(login.getSid());
        session.setServerUserID(login.getUserId());
        session.setFirmwareVersion(nas.state().firmwareVersion);
        session.setServer(server);
    }

    @After
    public void tearDown() {
        nas.stop();
    }

    /**
     * Parent folders are created first so nested paths work. The file body is a short text marked
     * with the title, which the song-file test later compares byte for byte. The tags are then
     * written into the file.
     */
    private File song(String path, String title, String artist, String album, String genre) throws Exception {
        File file = new File(nas.state().filesRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), ("audio of " + title).getBytes("UTF-8"));
        Map<String, String> tags = new HashMap<>();
        tags.put("Title", title);
        tags.put("Artist", artist);
        tags.put("Album", album);
        tags.put("Genre", genre);
        MusicStationArea.writeTags(file, tags);
        return file;
    }

    /** The titles of a list the client gave back (printed). */
    private static List<String> titles(QTSHttpMusicAPIResult result) {
        List<String> titles = new ArrayList<>();
        for (QCL_AudioEntry entry : entries(result)) {
            titles.add(entry.getTitle());
        }
        // Printing lets a test run show what each call returned; the list is still returned for
        // assertions.
        System.out.println("musicstation: " + titles);
        return titles;
    }

    private static ArrayList<QCL_AudioEntry> entries(QTSHttpMusicAPIResult result) {
        // List calls put a QCL_AudioListInfo in the result data; the cast unwraps its entries.
        return ((QCL_AudioListInfo) result.getResultData()).getAudioEntryList();
    }

    private QCL_AudioEntry entry(String title) {
        // Looks in the public song list first and then the private collection, since home-folder
        // songs are not in the song list. Returns null when no title matches.
        for (QCL_AudioEntry entry : entries(client.getSongList(session, command, 0, 0, null, null))) {
            if (entry.getTitle().equals(title)) {
                return entry;
            }
        }
        for (QCL_AudioEntry entry : entries(client.getPrivateCollection(session, command, 0, 0, null, null))) {
            if (entry.getTitle().equals(title)) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Keeps the order of the given titles, which the playlist assertions depend on; a title that
     * is not found adds null.
     */
    private ArrayList<QCL_AudioEntry> entries(String... titles) {
        ArrayList<QCL_AudioEntry> list = new ArrayList<>();
        for (String title : titles) {
            list.add(entry(title));
        }
        return list;
    }

    private static String print(Object value) {
        // Gson turns the object's fields into JSON, so printed results show every field the client
        // filled.
        String text = new Gson().toJson(value);
        System.out.println("musicstation: " + text);
        return text;
    }

    @Test
    public void loginAndSystemLogin() {
        // The session made in logIn belongs to admin on the server.
        assertEquals("admin", nas.state().sessionUser(session.getSid()).name);
        // System login opens a session of its own with a different sid, also owned by admin.
        SystemAuthLoginResultInfo system = (SystemAuthLoginResultInfo) client.getSystemAuthInfo("127.0.0.1", String.valueOf(nas.port()), server, command).getResultData();
        print(system);
        assertEquals("admin", nas.state().sessionUser(system.getAuthSid()).name);
        assertEquals(nas.state().displayModelName, system.getDisplayModelName());
        server.setPassword("wrong");
        AuthLoginResultInfo refused = (AuthLoginResultInfo) client.Authentication("127.0.0.1", String.valueOf(nas.port()), server, command).getResultData();
        // A wrong password does not throw; the result reports status "0".
        assertEquals("0", refused.getStatus());
    }

    @Test
    public void stationInstalledAndEnabled() {
        String port = String.valueOf(nas.port());
        // Installed but disabled: the install check stays true, and enabling must change the
        // server's package flag.
        nas.state().setPackage("MusicStation", true, false);
        assertTrue(client.isMusicStationInstall("127.0.0.1", port, server, command));
        assertTrue(client.musicStationEnable("127.0.0.1", port, server, command));
        assertTrue(nas.state().pkg("MusicStation").enabled);
        nas.state().setPackage("MusicStation", false, false);
        assertFalse(client.isMusicStationInstall("127.0.0.1", port, server, command));
    }

    @Test
    public void systemInfoMacAndAddresses() {
        String port = String.valueOf(nas.port());
        SystemInfoReq info = client.getSystemInfo("127.0.0.1", port, server, command);
        print(info);
        assertEquals(nas.state().hostname, info.getHostName());
        assertEquals(nas.state().firmwareVersion, info.getFirmwareVersion());
        // The result data is the MAC as a string.
        String mac = (String) client.getNASMac0Info("127.0.0.1", port, server, command).getResultData();
        System.out.println("musicstation: MAC " + mac);
        // The MAC is expected to begin with the fixed 00:08:9B prefix and then the first two
        // characters of the server uid in upper case.
        assertTrue(mac.startsWith("00:08:9B:" + nas.state().serverUid.substring(0, 2).toUpperCase()));
        QCL_DomainIPList addresses = (QCL_DomainIPList) client.getHostnameAndExternalIpAddress(session, command).getResultData();
        print(addresses);
        assertTrue(addresses.getLanIPs().contains("127.0.0.1"));
        // The server reports no external address, which comes back as an empty string, not null.
        assertEquals("", addresses.getExtIP());
    }

    @Test
    public void browseTheLibrary() {
        // Three songs, because only the files under Music count as library songs.
        assertEquals(3, titles(client.getSongList(session, command, 0, 0, null, null)).size());
        // The linkID of a list entry is the key its detail call takes; here it opens the Music
        // folder.
        QCL_AudioEntry music = entries(client.getFolderList(session, command, 0, 0, null, null)).get(0);
        assertEquals("Music", music.getTitle());
        assertEquals(2, titles(client.getFolderDetailInfoList(session, command, music.getLinkID(), 0, 0, null, null)).size());
        QCL_AudioEntry bandA = entries(client.getArtistList(session, command, 0, 0, null, null)).get(0);
        assertEquals("Band A", bandA.getTitle());
        assertEquals(2, titles(client.getArtistDetailInfoList(session, command, bandA.getLinkID(), 0, 0, null, null)).size());
        // Two albums, Roads and Colours; the Home and Sync albums exist only on private files.
        assertEquals(2, titles(client.getAlbumList(session, command, 0, 0, null, null)).size());
        // Only Jazz and Rock come from public songs, and the first genre must be Jazz, whose only
        // song is Blue.
        QCL_AudioEntry jazz = entries(client.getGenreList(session, command, 0, 0, null, null)).get(0);
        assertEquals("[Blue]", titles(client.getGenreDetailInfoList(session, command, jazz.getLinkID(), 0, 0, null, null)).toString());
        assertEquals(3, titles(client.getRecentNewList(session, command, 0, 0, null, null)).size());
        // The random lists return exactly the requested count, 2 songs and 1 artist.
        assertEquals(2, titles(client.getRandomSongList(session, command, 2)).size());
        assertEquals(1, titles(client.getRandomArtists(session, command, 1)).size());
    }

    @Test
    public void searchSongsCollectionsAndRadio() {
        // The search term "nig" matches the title "Night" despite the capital N, and only that
        // song.
        assertEquals("[Night]", titles(client.getSearchSongList(session, command, 0, 0, "nig", "title")).toString());
        // "tune" matches both home files, but the private collection search returns only Private
        // tune and the Qsync search only Synced tune.
        assertEquals("[Private tune]", titles(client.getSearchPrivateCollectionSongList(session, command, 0, 0, "tune", "title")).toString());
        assertEquals("[Synced tune]", titles(client.getSearchQsyncSongList(session, command, 0, 0, "tune", "title")).toString());
        // The radio is added straight to the server's music area; a search for "jazz" then finds
        // "Jazz FM".
        station.radios.add(new MusicStationArea.Radio("Jazz FM", "http://radio.invalid/jazz"));
        assertEquals("[Jazz FM]", titles(client.getSearchTuneinRadio(session, command, "jazz", 5000)).toString());
    }

    @Test
    public void publicAndUserPlaylists() {
        // Songs are found by title and sent as entries; the detail call returns them in the order
        // given.
        assertTrue(client.addToPublicPlaylist(session, command, "Party", "", entries("Highway", "Blue")));
        QCL_AudioEntry party = entries(client.getPublicPlaylist(session, command, 0, 0, null, null)).get(0);
        assertEquals("Party", party.getTitle());
        assertEquals("[Highway, Blue]", titles(client.getPublicPlaylistDetail(session, command, party.getLinkID(), 0, 0, null, null)).toString());
        // Removing by the playlist's linkID leaves the public list empty.
        assertTrue(client.removePublicPlaylist(session, command, party.getLinkID()));
        assertEquals(0, titles(client.getPublicPlaylist(session, command, 0, 0, null, null)).size());

        // User playlists follow the same create, list, detail and remove steps as public ones.
        assertTrue(client.addToUserPlaylist(session, command, "Mine", "", entries("Night")));
        QCL_AudioEntry mine = entries(client.getUserPlaylist(session, command, 0, 0, null, null)).get(0);
        assertEquals("[Night]", titles(client.getUserPlaylistDetail(session, command, mine.getLinkID(), 0, 0, null, null)).toString());
        assertTrue(client.removeUserPlaylist(session, command, mine.getLinkID()));
        assertEquals(0, titles(client.getUserPlaylist(session, command, 0, 0, null, null)).size());
    }

    @Test
    public void ownPlaylistsCreateAddRemoveSaveDelete() {
        // All settings go as strings; savePlaylist later sends the same object with only the name
        // changed.
        PlaylistConfig config = new PlaylistConfig();
        config.setPlaylistName("Road trip");
        config.setShare("0");
        config.setPlayListType("0");
        config.setEditBy("0");
        config.setOpened("0");
        config.setExpire("");
        config.setQtswall("0");
        // a new playlist starts empty, whatever items it is given
        String id = ((PlaylistResultInfo) client.newPlaylist(session, command, config, entries("Highway")).getResultData()).getPlaylistID();
        assertEquals(0, titles(client.getPlaylistDetail(session, command, id, 0, 0, null, null)).size());
        // Added songs keep their order: Highway, Night, Blue.
        assertTrue(client.addToPlaylist(session, command, id, entries("Highway", "Night", "Blue")));
        assertEquals("[Highway, Night, Blue]", titles(client.getPlaylistDetail(session, command, id, 0, 0, null, null)).toString());
        // Removing Night leaves the other two in their order.
        assertTrue(client.removePlaylistSongs(session, command, id, entries("Night")));
        assertEquals("[Highway, Blue]", titles(client.getPlaylistDetail(session, command, id, 0, 0, null, null)).toString());
        config.setPlaylistName("Long road trip");
        assertTrue(client.savePlaylist(session, command, id, config));
        // The rename shows up in the playlist list, which holds only this playlist.
        assertEquals("[Long road trip]", titles(client.getPlaylist(session, command, 0, 0, null, null)).toString());
        assertTrue(client.deletePlaylist(session, command, id));
        // The playlist id is a numeric string, so it can look the playlist up in the server state,
        // where deletion leaves nothing.
        assertNull(station.playlist(Integer.parseInt(id)));
    }

    @Test
    public void favouritesAndFrequentlyPlayed() throws Exception {
        QCL_AudioEntry blue = entry("Blue");
        // Favourite calls take int ids, so the string linkID is parsed.
        assertTrue(client.addMyFavorite(session, command, new int[]{Integer.parseInt(blue.getLinkID())}));
        assertEquals("[Blue]", titles(client.getMyFavorite(session, command, 0, 0, null, null)).toString());
        assertTrue(client.removeMyFavorite(session, command, new int[]{Integer.parseInt(blue.getLinkID())}));
        assertEquals(0, titles(client.getMyFavorite(session, command, 0, 0, null, null)).size());

        File played = folder.newFile("played.mp3");
        // Downloading the song with getFileFromServer is what makes it appear in the frequently
        // played list.
        client.getFileFromServer(session, command, played, "mp3", blue.getLinkID(), null, true);
        assertEquals("[Blue]", titles(client.getFrequentelyPlay(session, command, 0, 0, null, null)).toString());
    }

    @Test
    public void trashPrivateCollectionAndPublicArea() {
        String night = entry("Night").getLinkID();
        // deleteFile moves the song to the trash, where it is listed until recovered.
        assertTrue(client.deleteFile(session, command, night));
        assertEquals("[Night]", titles(client.getTrashCan(session, command, 0, 0, null, null)).toString());
        assertTrue(client.recoveryFile(session, command, night));
        // After recovery the library is back to three songs.
        assertEquals(3, titles(client.getSongList(session, command, 0, 0, null, null)).size());
        assertTrue(client.deleteFile(session, command, night));
        // Clearing the trash removes the file itself from disk.
        assertTrue(client.clearTrashCan(session, command, night));
        assertFalse(new File(nas.state().filesRoot(), "Music/Rock/two.mp3").exists());

        String blue = entry("Blue").getLinkID();
        // The song moves into the admin's home under its own file name, so the private collection
        // grows from one song to two.
        assertTrue(client.moveToPrivateCollection(session, command, blue));
        assertTrue(new File(nas.state().filesRoot(), "homes/admin/three.mp3").exists());
        assertEquals(2, titles(client.getPrivateCollection(session, command, 0, 0, null, null)).size());
        assertTrue(client.moveToPublicArea(session, command, blue));
        // Moving back puts the file at the root of Music, not in its old Jazz folder.
        assertTrue(new File(nas.state().filesRoot(), "Music/three.mp3").exists());
    }

    @Test
    public void id3InfoAndRating() {
        QCL_AudioEntry highway = entry("Highway");
        // The title is changed only on the local entry; saveID3Info, keyed by the song id, writes
        // it into the file's tags.
        highway.setTitle("Highway (live)");
        assertTrue(client.saveID3Info(session, command, highway.getSongID(), highway));
        assertEquals("Highway (live)", MusicStationArea.readTags(new File(nas.state().filesRoot(), "Music/Rock/one.mp3")).get("Title"));
        // "80" becomes the rating and "1" the favourite flag; the entry must then be found by its
        // new title.
        assertTrue(client.changeRating(session, command, highway.getLinkID(), "80", "1"));
        QCL_AudioEntry rated = entry("Highway (live)");
        System.out.println("musicstation: " + rated.getTitle() + " rated " + rated.getRating() + ", favourite " + rated.getFavorite());
        assertEquals("80", rated.getRating());
        assertEquals("1", rated.getFavorite());
    }

    @Test
    public void coverArtAndSongFile() throws Exception {
        // A 4x3 PNG is saved in the song's folder, and the client must return it as that song's
        // cover with width 4.
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", new File(nas.state().filesRoot(), "Music/Rock/cover.png"));
        QCL_AudioEntry highway = entry("Highway");
        Bitmap cover = client.getAudioCover(session, command, highway.getImagePath(), false, "cover-" + highway.getLinkID());
        System.out.println("musicstation: cover " + cover.getWidth() + "x" + cover.getHeight());
        assertEquals(4, cover.getWidth());
        File copy = new File(folder.getRoot(), "copy.mp3");
        client.getFileFromServer(session, command, copy, "mp3", highway.getLinkID(), null, true);
        // The downloaded copy must match the file on the server byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(nas.state().filesRoot(), "Music/Rock/one.mp3").toPath()), Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void remotePlaybackOnTheNas() {
        // The remote playback list is kept in the order set: Highway, then Blue.
        assertTrue(client.setMusicRemotePlaybackList(session, command, entries("Highway", "Blue")));
        assertEquals("[Highway, Blue]", titles(client.getMusicRemotePlaybackList(session, command)).toString());
        QCL_MusicRemotePlaybackStatus play = new QCL_MusicRemotePlaybackStatus();
        play.setSourcePath(entry("Blue").getLinkID());
        play.setVolume(30);
        // Playback starts at volume 30; the later calls change volume to 60 and repeat mode to 2.
        client.musicRemotePlay(session, command, play);
        client.setMusicRemoteVolume(session, command, 60);
        client.setMusicRemoteRepeatMode(session, command, 2);
        // The status result is a map of strings, so the volume reads "60" and not a number.
        Map<?, ?> status = (Map<?, ?>) client.getMusicRemotePlaybackStatus(session, command).getResultData();
        print(status);
        assertEquals("play", status.get("action"));
        assertEquals("60", status.get("volume"));
        assertEquals("2", status.get("repeatmode"));
        assertEquals("stop", ((Map<?, ?>) client.musicRemoteStop(session, command).getResultData()).get("action"));
    }

    @Test
    public void audioOutputsAndRenderers() {
        // Two NAS audio outputs exist before any player is added.
        assertEquals(2, client.getNasAudioOutputList(session, command).getRenderDeviceList().size());
        station.addPlayer("uuid:tv", "Living room TV", "dlna", "");
        // The renderer added just above is the only one, so it comes first.
        String tv = client.getDmcRenderList(session, command).getRenderDeviceList().get(0).getDeviceID();
        assertEquals("uuid:tv", tv);
        assertTrue(client.setDmcPlaybackList(session, command, entries("Highway", "Night"), tv));
        assertEquals("[Highway, Night]", titles(client.getDlnaPlaybackList(session, command, tv)).toString());
        assertTrue(client.setDmcPlayNowPlaying(session, command, tv, entry("Highway").getLinkID(), QtsMusicStationDefineValue.PlayMode.NORMAL, 0, 40));
        // Next moves playback from Highway to Night, which the player status then reports.
        assertTrue(client.setDmcNext(session, command, tv));
        assertTrue(client.setDmcVolume(session, command, tv, 25));
        assertTrue(client.setDmcRepeatMode(session, command, tv, 1));
        print(client.getDmcPlayerStatus(session, command, tv).getDmcPlayerStatus());
        assertEquals("Night", client.getDmcPlayerStatus(session, command, tv).getDmcPlayerStatus().getTrackContent());
        assertEquals("25", client.getDmcPlayerStatus(session, command, tv).getDmcPlayerStatus().getVolume());
        // The TV is listed as a player while it is active, and after stop the list is empty.
        assertEquals(1, client.getDmcPlayersList(session, command).getDmcPlayersList().size());
        assertTrue(client.setDmcPause(session, command, tv));
        assertTrue(client.setDmcStop(session, command, tv));
        assertEquals(0, client.getDmcPlayersList(session, command).getDmcPlayersList().size());
    }

    @Test
    public void bluetoothSpeakers() {
        station.addPlayer("AA:BB:CC:00:11:22", "Speaker", "bluetooth", "hci0");
        // Scanning finds the added speaker, but it stays out of the history until paired.
        assertEquals(1, client.getBluetoothScanDevice(session, command).getBluetoothDeviceList().size());
        assertEquals(0, client.getBluetoothDeviceHistory(session, command).getBluetoothDeviceList().size());
        client.bluetoothPairConnectDevice(session, "hci0", "AA:BB:CC:00:11:22", command);
        // Pairing and connecting puts the speaker into the device history.
        assertEquals(1, client.getBluetoothDeviceHistory(session, command).getBluetoothDeviceList().size());
        assertTrue(client.setBluetoothDisconnectDevice(session, "hci0", "AA:BB:CC:00:11:22", command));
        assertTrue(client.setBluetoothConnectDevice(session, "hci0", "AA:BB:CC:00:11:22", command));
        assertTrue(client.setBluetoothPlayList(session, entries("Blue"), "AA:BB:CC:00:11:22", command));
        assertEquals("[Blue]", titles(client.getBluetoothPlaylist(session, "AA:BB:CC:00:11:22", command)).toString());
        assertTrue(client.setBluetoothPlay(session, "hci0", "AA:BB:CC:00:11:22", entry("Blue").getLinkID(), 1, 0, 50, 0, command));
        assertTrue(client.setBluetoothVolume(session, "hci0", "AA:BB:CC:00:11:22", 70, command));
        assertTrue(client.setBluetoothRepeatMode(session, "hci0", "AA:BB:CC:00:11:22", 2, command));
        assertTrue(client.setBluetoothShuffleMode(session, "hci0", "AA:BB:CC:00:11:22", 1, command));
        com.lanmetro.common.library.datastruct.multizone.QCL_BluetoothDeviceInfo speaker =
                client.getBluetoothDeviceStatus(session, "hci0", "AA:BB:CC:00:11:22", command).getBluetoothDeviceStatus();
        System.out.println("musicstation: " + speaker.getName() + " " + speaker.getState() + " volume " + speaker.getVolume()
                + " repeat " + speaker.getRepeatMode() + " shuffle " + speaker.getShuffleMode());
        // Volume and state come back as strings: "70" after the volume call and "play" after
        // playing.
        assertEquals("70", speaker.getVolume());
        assertEquals("play", speaker.getState());
        assertTrue(client.setBluetoothStop(session, "hci0", "AA:BB:CC:00:11:22", command));
        // Stop is checked in the server's player state, not through the client.
        assertEquals("stop", station.player("AA:BB:CC:00:11:22").state);
    }

    @Test
    public void logOut() {
        // Logout makes the sid invalid and removes the server session.
        assertTrue(client.verifySIDValid(session, command));
        assertTrue(client.logout(session, command));
        assertFalse(client.verifySIDValid(session, command));
        assertNull(nas.state().sessionUser(session.getSid()));
        // A call with the old sid still returns a result object, but its data is null.
        assertNotNull(client.getSongList(session, command, 0, 0, null, null));
        assertNull(client.getSongList(session, command, 0, 0, null, null).getResultData());
    }
}
