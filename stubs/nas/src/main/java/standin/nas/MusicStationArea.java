/*
 * Stand-in NAS, music station area: stands in for the NAS's Music Station (/musicstation/api/*.php: login,
 * media lists and search, media tools for playlists, favourites, trash, moves, ID3 tags and ratings, covers and
 * song files, playback on the NAS's own outputs, DLNA/AirPlay renderers (dmc.php) and Bluetooth speakers) and
 * its enable switch (appRequest.cgi subfunc=musics). Songs are the audio files under the data folder's files/
 * tree with their ID3 tags; renderers and Bluetooth speakers keep their state and play nothing. Part of the
 * stand-in NAS (see NasServer).
 */
package standin.nas;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static standin.nas.NasSystemArea.tag;

public class MusicStationArea implements NasServer.Area {

    /** The package of the station (its API answers 503 while it is missing or disabled). */
    public static final String PACKAGE = "MusicStation";
    private static final String API = "/musicstation/api/";
    /** The ID3v2 text frames kept: frame id to the list's tag name. */
    private static final String[][] FRAMES = {{"TIT2", "Title"}, {"TPE1", "Artist"}, {"TALB", "Album"}, {"TPE2", "Albumartist"},
            {"TCON", "Genre"}, {"TDRC", "Year"}, {"TYER", "Year"}, {"TRCK", "Tracknumber"}, {"TPOS", "Disc"}};

    /** A song: an audio file under files/ and what the station keeps about it. */
    public static class Song {
        public final int id;
        public volatile String path;
        public volatile Map<String, String> tags;
        public volatile int rating, useCount;
        public volatile boolean trashed;

        Song(int id, String path, Map<String, String> tags) {
            this.id = id;
            this.path = path;
            this.tags = tags;
        }

        public String tag(String name) {
            return tags.getOrDefault(name, "");
        }
    }

    /** A playlist: public, a user's own (user), or one of the newer kind (playlist) with its settings. */
    public static class Playlist {
        public final int id;
        public final String kind, owner;
        public volatile String name;
        public final List<Integer> songs = new CopyOnWriteArrayList<>();
        public final Map<String, String> settings = new ConcurrentHashMap<>();

        Playlist(int id, String kind, String owner, String name) {
            this.id = id;
            this.kind = kind;
            this.owner = owner;
            this.name = name;
        }
    }

    /** An output that plays: the NAS's own (usb, hdmi), a renderer, or a Bluetooth speaker. Plays nothing. */
    public static class Player {
        public final String id, name, type, adapter;
        public final List<Integer> list = new CopyOnWriteArrayList<>();
        public volatile String state = "stop", playMode = "normal";
        public volatile int current = -1, volume = 50, repeat = 0, shuffle = 0, seek = 0;
        public volatile boolean paired, connected;

        Player(String id, String name, String type, String adapter) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.adapter = adapter;
        }
    }

    /** An internet radio station that the radio search finds. */
    public static class Radio {
        public final String name, url;

        public Radio(String name, String url) {
            this.name = name;
            this.url = url;
        }
    }

    private static final Map<NasServer, MusicStationArea> AREAS = new WeakHashMap<>();

    public static synchronized MusicStationArea of(NasServer server) {
        return AREAS.get(server);
    }

    private NasState state;
    private final Map<String, Song> songs = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final Map<Integer, Playlist> playlists = new ConcurrentHashMap<>();
    private final Map<String, Set<Integer>> favourites = new ConcurrentHashMap<>();
    /** Folders, artists, albums and genres: their ids ("folder:path", "artist:name" ...). */
    private final Map<String, Integer> groupIds = new ConcurrentHashMap<>();
    private final Map<String, Player> players = Collections.synchronizedMap(new LinkedHashMap<>());
    public final List<Radio> radios = new CopyOnWriteArrayList<>();

    @Override
    public void register(NasServer server) {
        synchronized (MusicStationArea.class) {
            AREAS.put(server, this);
        }
        state = server.state();
        addPlayer(new Player("usb", "USB speaker", "local", ""));
        addPlayer(new Player("alsa_hdmi", "HDMI", "local", ""));
        server.handle(API, this::api);
        server.handle("/cgi-bin/application/appRequest.cgi", "subfunc", "musics", this::enable);
    }

    /** A renderer (type dlna, airplay, chromecast) or a Bluetooth speaker in range (type bluetooth, with its adapter). */
    public Player addPlayer(Player player) {
        players.put(player.id, player);
        return player;
    }

    public Player addPlayer(String id, String name, String type, String adapter) {
        return addPlayer(new Player(id, name, type, adapter));
    }

    public Player player(String id) {
        return players.get(id == null || id.isEmpty() ? "usb" : id);
    }

    public Playlist playlist(int id) {
        return playlists.get(id);
    }

    public Set<Integer> favourites(String user) {
        return favourites.computeIfAbsent(user, u -> ConcurrentHashMap.newKeySet());
    }

    /** The songs under files/ (new files are found, vanished ones dropped), by id. */
    public synchronized List<Song> songs() {
        File root = state.filesRoot();
        List<File> files = new ArrayList<>();
        collect(root, files);
        Map<String, Song> seen = new ConcurrentHashMap<>();
        for (File file : files) {
            String path = root.toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/');
            Song song = songs.get(path);
            seen.put(path, song != null ? song : new Song(nextId.getAndIncrement(), path, readTags(file)));
        }
        songs.clear();
        songs.putAll(seen);
        List<Song> list = new ArrayList<>(songs.values());
        list.sort(Comparator.comparingInt(s -> s.id));
        return list;
    }

    public Song song(int id) {
        for (Song song : songs()) {
            if (song.id == id) {
                return song;
            }
        }
        return null;
    }

    private static void collect(File dir, List<File> into) {
        File[] children = dir.listFiles();
        java.util.Arrays.sort(children == null ? new File[0] : children);
        for (File child : children == null ? new File[0] : children) {
            if (child.isDirectory()) {
                collect(child, into);
            } else if (child.getName().toLowerCase(Locale.ROOT).matches(".*\\.(mp3|flac|m4a|ogg|wav|aac)")) {
                into.add(child);
            }
        }
    }

    // ---- ID3v2 tags -------------------------------------------------------------------------------------

    /** The ID3v2 (2.3 or 2.4) text frames of a file, by the list's tag names. */
    public static Map<String, String> readTags(File file) {
        Map<String, String> tags = new ConcurrentHashMap<>();
        try {
            byte[] b = Files.readAllBytes(file.toPath());
            if (b.length < 10 || b[0] != 'I' || b[1] != 'D' || b[2] != '3') {
                return tags;
            }
            int version = b[3], end = 10 + syncsafe(b, 6);
            for (int i = 10; i + 10 <= Math.min(end, b.length) && b[i] != 0; ) {
                String id = new String(b, i, 4, StandardCharsets.ISO_8859_1);
                int size = version >= 4 ? syncsafe(b, i + 4) : ((b[i + 4] & 0xff) << 24 | (b[i + 5] & 0xff) << 16 | (b[i + 6] & 0xff) << 8 | b[i + 7] & 0xff);
                if (size > 0 && i + 10 + size <= b.length) {
                    int enc = b[i + 10];
                    String text = new String(b, i + 11, size - 1, enc == 0 ? StandardCharsets.ISO_8859_1 : enc == 3 ? StandardCharsets.UTF_8
                            : enc == 2 ? StandardCharsets.UTF_16BE : StandardCharsets.UTF_16).replace("\u0000", "").trim();
                    for (String[] frame : FRAMES) {
                        if (frame[0].equals(id)) {
                            tags.put(frame[1], text);
                        }
                    }
                }
                i += 10 + size;
            }
        } catch (IOException | RuntimeException ignored) {
        }
        return tags;
    }

    /** Writes the tags (by the list's tag names) as the file's ID3v2.4 tag, in place of any it had. */
    public static void writeTags(File file, Map<String, String> tags) throws IOException {
        byte[] old = file.exists() ? Files.readAllBytes(file.toPath()) : new byte[0];
        int audio = old.length >= 10 && old[0] == 'I' && old[1] == 'D' && old[2] == '3' ? Math.min(old.length, 10 + syncsafe(old, 6)) : 0;
        ByteArrayOutputStream frames = new ByteArrayOutputStream();
        for (String[] frame : FRAMES) {
            String value = tags.get(frame[1]);
            if (value != null && !value.isEmpty() && !frame[0].equals("TYER")) {
                byte[] text = value.getBytes(StandardCharsets.UTF_8);
                frames.write(frame[0].getBytes(StandardCharsets.ISO_8859_1));
                frames.write(syncsafe(text.length + 1));
                frames.write(new byte[]{0, 0, 3});
                frames.write(text);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{'I', 'D', '3', 4, 0, 0});
        out.write(syncsafe(frames.size()));
        frames.writeTo(out);
        out.write(old, audio, old.length - audio);
        Files.write(file.toPath(), out.toByteArray());
    }

    private static int syncsafe(byte[] b, int at) {
        return (b[at] & 0x7f) << 21 | (b[at + 1] & 0x7f) << 14 | (b[at + 2] & 0x7f) << 7 | b[at + 3] & 0x7f;
    }

    private static byte[] syncsafe(int n) {
        return new byte[]{(byte) (n >> 21 & 0x7f), (byte) (n >> 14 & 0x7f), (byte) (n >> 7 & 0x7f), (byte) (n & 0x7f)};
    }

    // ---- answers ----------------------------------------------------------------------------------------

    private static void doc(HttpExchange exchange, String body) throws IOException {
        Http.xml(exchange, CgiLoginArea.doc(body));
    }

    private void api(HttpExchange exchange) throws IOException {
        NasState.Package pkg = state.pkg(PACKAGE);
        if (pkg == null || !pkg.installed || !pkg.enabled) {
            Http.send(exchange, 503, "text/plain", new byte[0]);
            return;
        }
        String file = exchange.getRequestURI().getPath().substring(API.length());
        Map<String, String> p = Http.params(exchange);
        if (file.equals("as_login_api.php")) {
            login(exchange, p);
            return;
        }
        NasState.User user = state.sessionUser(p.get("sid"));
        if (user == null) {
            doc(exchange, tag("status", 0) + tag("errorcode", 98) + tag("errormsg", "Not Login"));
            return;
        }
        switch (file) {
            case "medialist_api.php":
                list(exchange, p, user);
                break;
            case "mediatool_api.php":
                tool(exchange, p, user);
                break;
            case "mediacover_api.php":
                cover(exchange, p.get("imagepath"));
                break;
            case "as_get_file_api.php":
                Song song = song(number(p.get("f")));
                if (song == null) {
                    Http.send(exchange, 404, "text/plain", new byte[0]);
                } else {
                    song.useCount++;
                    Http.send(exchange, 200, "audio/mpeg", Files.readAllBytes(new File(state.filesRoot(), song.path).toPath()));
                }
                break;
            case "as_localplayback.php":
                local(exchange, p);
                break;
            case "dmc.php":
                dmc(exchange, p);
                break;
            case "bluetooth_api.php":
                bluetooth(exchange, p);
                break;
            default:
                Http.send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** as_login_api.php: the account kind (no act), login (id, password in base64), logout. */
    private void login(HttpExchange exchange, Map<String, String> p) throws IOException {
        String act = p.getOrDefault("act", "");
        if (act.equals("logout")) {
            boolean open = state.sessionUser(p.get("sid")) != null;
            state.closeSession(p.get("sid"));
            doc(exchange, tag("status", open ? 1 : 0));
            return;
        }
        NasState.User user = state.authenticate(p.get("id"), CgiLoginArea.decodePwd(p.get("password")));
        if (!act.equals("login") || user == null) {
            doc(exchange, tag("status", 0) + tag("auth", 1) + tag("builtinFirmwareVersion", state.firmwareVersion));
            return;
        }
        doc(exchange, tag("status", 1) + tag("sid", state.openSession(user)) + tag("is_admin", user.admin ? 1 : 0)
                + tag("usr_id", user.uid) + tag("account", user.name) + tag("localplayback", 1) + tag("playlistmanager", user.admin ? 1 : 0)
                + tag("upnp", 1) + tag("internetradio", 1) + tag("id3tageditor", 1) + tag("usedsystemaccount", 1)
                + tag("MSVersion", state.pkg(PACKAGE).version) + tag("builtinFirmwareVersion", state.firmwareVersion)
                + tag("bluetooth", 1) + tag("dlna", 1) + tag("recycle", 1) + tag("qsync", 1) + tag("homes", 1) + tag("writable", 1)
                + tag("email", user.email));
    }

    /** appRequest.cgi subfunc=musics: an admin turns the station on. */
    private void enable(HttpExchange exchange) throws IOException {
        NasState.User user = state.sessionUser(Http.params(exchange).get("sid"));
        NasState.Package pkg = state.pkg(PACKAGE);
        boolean ok = user != null && user.admin && pkg != null && pkg.installed;
        if (ok) {
            pkg.enabled = true;
        }
        doc(exchange, tag("authPassed", ok ? 1 : 0));
    }

    // ---- lists ------------------------------------------------------------------------------------------

    /** Where a song lives: a user's Qsync folder, a user's home (private collection), or the public area. */
    private static boolean isPrivate(Song s, String user) {
        return s.path.startsWith("homes/" + user + "/") && !isQsync(s, user);
    }

    private static boolean isQsync(Song s, String user) {
        return s.path.startsWith("homes/" + user + "/Qsync/");
    }

    private static boolean isPublic(Song s) {
        return !s.path.startsWith("homes/");
    }

    private List<Song> songs(Predicate<Song> which) {
        List<Song> list = new ArrayList<>();
        for (Song song : songs()) {
            if (!song.trashed && which.test(song)) {
                list.add(song);
            }
        }
        return list;
    }

    private int groupId(String key) {
        return groupIds.computeIfAbsent(key, k -> nextId.getAndIncrement() + 100000);
    }

    private String group(String kind, int id) {
        for (Map.Entry<String, Integer> entry : groupIds.entrySet()) {
            if (entry.getValue() == id && entry.getKey().startsWith(kind + ":")) {
                return entry.getKey().substring(kind.length() + 1);
            }
        }
        return null;
    }

    private String songXml(Song s, String user) {
        String name = s.path.substring(s.path.lastIndexOf('/') + 1);
        File file = new File(state.filesRoot(), s.path);
        return "<data>" + tag("FileName", name) + tag("FileType", "music") + tag("Extension", name.substring(name.lastIndexOf('.') + 1))
                + tag("LinkID", s.id) + tag("SongID", s.id) + tag("ImagePath", s.id) + tag("audio_playtime", 0)
                + tag("Title", s.tag("Title").isEmpty() ? name : s.tag("Title")) + tag("Artist", s.tag("Artist")) + tag("Album", s.tag("Album"))
                + tag("Albumartist", s.tag("Albumartist")) + tag("Tracknumber", s.tag("Tracknumber")) + tag("Disc", s.tag("Disc"))
                + tag("Genre", s.tag("Genre")) + tag("Year", s.tag("Year")) + tag("favorite", favourites(user).contains(s.id) ? 1 : 0)
                + tag("Rating", s.rating) + tag("UseCount", s.useCount) + tag("FilePath", "/share/" + s.path) + tag("realpath", file.getPath())
                + tag("FileSize", file.length()) + tag("Formatid", "") + tag("MediaType", 0) + tag("Public", isPublic(s) ? 1 : 0) + tag("url", "")
                + "</data>";
    }

    private static String entryXml(String type, int id, String title, String artist) {
        return "<data>" + tag("FileName", title) + tag("FileType", type) + tag("LinkID", id) + tag("Title", title)
                + tag("Artist", artist) + tag("ImagePath", "") + "</data>";
    }

    /** Answers a page (pagesize, currpage from 1) of the entries. */
    private static void page(HttpExchange exchange, Map<String, String> p, List<String> entries) throws IOException {
        int size = Math.max(0, number(p.getOrDefault("pagesize", "0")));
        int page = Math.max(1, number(p.getOrDefault("currpage", "1")));
        List<String> shown = size == 0 ? entries : entries.subList(Math.min(entries.size(), (page - 1) * size), Math.min(entries.size(), page * size));
        doc(exchange, tag("status", 1) + tag("TotalCounts", entries.size()) + tag("CurrPage", page) + tag("PageSize", size)
                + "<datas>" + String.join("", shown) + "</datas>");
    }

    private List<String> xml(List<Song> list, String user) {
        List<String> entries = new ArrayList<>();
        for (Song song : list) {
            entries.add(songXml(song, user));
        }
        return entries;
    }

    /** The songs' distinct artists, albums or genres, each as an entry with its id. */
    private List<String> groups(String kind, String tagName, List<Song> list) {
        Map<String, String> names = new java.util.TreeMap<>();
        for (Song song : list) {
            if (!song.tag(tagName).isEmpty()) {
                names.putIfAbsent(song.tag(tagName), song.tag("Artist"));
            }
        }
        List<String> entries = new ArrayList<>();
        for (Map.Entry<String, String> name : names.entrySet()) {
            entries.add(entryXml(kind, groupId(kind + ":" + name.getKey()), name.getKey(), name.getValue()));
        }
        return entries;
    }

    private void list(HttpExchange exchange, Map<String, String> p, NasState.User user) throws IOException {
        String type = p.getOrDefault("type", ""), u = user.name;
        int linkid = number(p.getOrDefault("linkid", ""));
        List<Song> all = songs(MusicStationArea::isPublic);
        if (p.get("act").equals("search")) {
            String q = p.getOrDefault("q", "").toLowerCase(Locale.ROOT);
            if (type.equals("tunein")) {
                List<String> found = new ArrayList<>();
                for (Radio radio : radios) {
                    if (radio.name.toLowerCase(Locale.ROOT).contains(q)) {
                        found.add("<data>" + tag("Title", radio.name) + tag("FileType", "radio") + tag("url", radio.url) + tag("LinkID", 0) + "</data>");
                    }
                }
                page(exchange, p, found);
                return;
            }
            Predicate<Song> area = type.equals("userhome") ? s -> isPrivate(s, u) : type.equals("qsync") ? s -> isQsync(s, u) : MusicStationArea::isPublic;
            page(exchange, p, xml(songs(area.and(s -> (s.tag("Title") + "\n" + s.tag("Artist") + "\n" + s.tag("Album") + "\n" + s.path)
                    .toLowerCase(Locale.ROOT).contains(q))), u));
            return;
        }
        if (p.get("act").equals("random")) {
            Collections.shuffle(all);
            int counts = p.containsKey("counts") ? number(p.get("counts")) : all.size();
            List<String> entries;
            switch (type) {
                case "artist": entries = groups("artist", "Artist", all); break;
                case "album": entries = groups("album", "Album", all); break;
                case "genre": entries = groups("genre", "Genre", all); break;
                case "artist_songs":
                case "album_songs":
                    String tagName = type.equals("artist_songs") ? "Artist" : "Album";
                    String pick = all.isEmpty() ? "" : all.get(0).tag(tagName);
                    entries = xml(songs(s -> isPublic(s) && s.tag(tagName).equals(pick)), u);
                    break;
                case "playlist_songs":
                    List<Playlist> lists = new ArrayList<>(playlists.values());
                    Collections.shuffle(lists);
                    entries = lists.isEmpty() ? new ArrayList<>() : xml(songsOf(lists.get(0)), u);
                    break;
                default: entries = xml(all, u);
            }
            page(exchange, p, entries.subList(0, Math.min(entries.size(), Math.max(0, counts))));
            return;
        }
        switch (type) {
            case "songs":
                page(exchange, p, xml(all, u));
                break;
            case "songs_info":
                List<Song> picked = new ArrayList<>();
                for (String id : p.getOrDefault("linkidlist", "").split("[,;]")) {
                    Song song = song(number(id));
                    if (song != null) {
                        picked.add(song);
                    }
                }
                page(exchange, p, xml(picked, u));
                break;
            case "folder":
                String base = "private".equals(p.get("folder")) ? "homes/" + u : "qsync".equals(p.get("folder")) ? "homes/" + u + "/Qsync" : "";
                String folder = linkid > 0 ? group("folder", linkid) : base;
                List<String> entries = new ArrayList<>();
                File[] dirs = folder == null ? null : new File(state.filesRoot(), folder).listFiles(File::isDirectory);
                for (File dir : dirs == null ? new File[0] : dirs) {
                    String path = folder.isEmpty() ? dir.getName() : folder + "/" + dir.getName();
                    if (!path.equals("homes")) {
                        entries.add(entryXml("folder", groupId("folder:" + path), dir.getName(), ""));
                    }
                }
                String prefix = folder == null ? "\0" : folder.isEmpty() ? "" : folder + "/";
                entries.addAll(xml(songs(s -> s.path.startsWith(prefix) && s.path.indexOf('/', prefix.length()) < 0), u));
                page(exchange, p, entries);
                break;
            case "artist":
            case "album":
            case "genre":
                String tagName = type.equals("artist") ? "Artist" : type.equals("album") ? "Album" : "Genre";
                String name = linkid > 0 ? group(type, linkid) : null;
                page(exchange, p, name == null ? groups(type, tagName, all) : xml(songs(s -> isPublic(s) && s.tag(tagName).equals(name)), u));
                break;
            case "recent":
                all.sort(Comparator.comparingLong((Song s) -> new File(state.filesRoot(), s.path).lastModified()).reversed());
                page(exchange, p, xml(all, u));
                break;
            case "myfavorite":
                page(exchange, p, xml(songs(s -> favourites(u).contains(s.id)), u));
                break;
            case "get_play_ranking":
                List<Song> played = songs(s -> s.useCount > 0);
                played.sort(Comparator.comparingInt((Song s) -> s.useCount).reversed());
                page(exchange, p, xml(played, u));
                break;
            case "recycle":
                List<Song> trash = new ArrayList<>();
                for (Song song : songs()) {
                    if (song.trashed) {
                        trash.add(song);
                    }
                }
                page(exchange, p, xml(trash, u));
                break;
            case "personalcollection":
                page(exchange, p, xml(songs(s -> isPrivate(s, u)), u));
                break;
            case "qsync":
                page(exchange, p, xml(songs(s -> isQsync(s, u)), u));
                break;
            case "nowplaying":
                String source = p.getOrDefault("source", "usb");
                Player player = player(p.containsKey("did") ? p.get("did") : source);
                List<Song> queue = new ArrayList<>();
                for (int id : player == null ? new ArrayList<Integer>() : player.list) {
                    Song song = song(id);
                    if (song != null) {
                        queue.add(song);
                    }
                }
                page(exchange, p, xml(queue, u));
                break;
            case "public_playlist":
            case "user_playlist":
            case "allplaylist":
                String kind = type.equals("public_playlist") ? "public" : type.equals("user_playlist") ? "user" : "playlist";
                Playlist playlist = playlists.get(linkid);
                if (playlist != null) {
                    page(exchange, p, xml(songsOf(playlist), u));
                    return;
                }
                List<String> lists = new ArrayList<>();
                for (Playlist each : playlists.values()) {
                    if (each.kind.equals(kind) && (kind.equals("public") || each.owner.equals(u) || "1".equals(each.settings.get("shared")))) {
                        lists.add(kind.equals("playlist") ? "<data>" + tag("FileName", each.name) + tag("FileType", "playlist") + tag("Title", each.name)
                                + tag("LinkID", each.id) + tag("ImagePath", "") + tag("owner", each.owner) + tag("shared", each.settings.getOrDefault("shared", "0"))
                                + tag("Public", 0) + tag("editbyo", each.settings.getOrDefault("editbyo", "0")) + tag("pl_type", each.settings.getOrDefault("pl_type", "0"))
                                + tag("expiration", each.settings.getOrDefault("expire", "")) + tag("isExpired", 0) + tag("DateCreated", "") + "</data>"
                                : entryXml("playlist", each.id, each.name, each.owner));
                    }
                }
                page(exchange, p, lists);
                break;
            default:
                doc(exchange, tag("status", 0));
        }
    }

    private List<Song> songsOf(Playlist playlist) {
        List<Song> list = new ArrayList<>();
        for (int id : playlist.songs) {
            Song song = song(id);
            if (song != null && !song.trashed) {
                list.add(song);
            }
        }
        return list;
    }

    // ---- tools ------------------------------------------------------------------------------------------

    /** The song ids a tool call names: its linkidlist, or the LinkIDs of its postxml. */
    private static List<Integer> ids(Map<String, String> p, String xmlTag) {
        List<Integer> ids = new ArrayList<>();
        for (String id : p.getOrDefault("linkidlist", "").split("[,;]")) {
            if (number(id) > 0) {
                ids.add(number(id));
            }
        }
        Matcher m = Pattern.compile("<" + xmlTag + "><!\\[CDATA\\[([^\\]]*)\\]\\]></" + xmlTag + ">").matcher(p.getOrDefault("postxml", ""));
        while (m.find()) {
            if (number(m.group(1)) > 0) {
                ids.add(number(m.group(1)));
            }
        }
        return ids;
    }

    private void tool(HttpExchange exchange, Map<String, String> p, NasState.User user) throws IOException {
        String act = p.getOrDefault("act", ""), type = p.getOrDefault("type", "");
        List<Integer> ids = ids(p, "LinkID");
        boolean ok = true;
        String extra = "";
        if (act.equals("get_ip_list")) {
            doc(exchange, tag("status", 1) + tag("LANIP", exchange.getLocalAddress().getAddress().getHostAddress())
                    + tag("MyCloudNAS", "") + tag("DDNS", "") + tag("EXTIP", ""));
            return;
        }
        switch (act + " " + type) {
            case "add public_playlist":
            case "add user_playlist":
                String kind = type.equals("public_playlist") ? "public" : "user";
                Playlist target = playlists.get(number(p.getOrDefault("linkid", "")));
                for (Playlist each : playlists.values()) {
                    if (target == null && each.kind.equals(kind) && each.name.equals(p.get("playlistname"))) {
                        target = each;
                    }
                }
                if (target == null) {
                    target = newPlaylist(kind, user.name, p.get("playlistname"));
                }
                target.songs.addAll(ids);
                break;
            case "add playlist":
                Playlist created = newPlaylist("playlist", user.name, p.get("playlistname"));
                settings(created, p);
                created.songs.addAll(ids);
                extra = tag("playlistid", created.id);
                break;
            case "add playlist_songs":
                Playlist addTo = playlists.get(number(p.getOrDefault("pl_id", "")));
                ok = addTo != null && addTo.songs.addAll(ids);
                break;
            case "save playlist":
                Playlist saved = playlists.get(number(p.getOrDefault("pl_id", "")));
                ok = saved != null;
                if (ok) {
                    saved.name = p.getOrDefault("playlistname", saved.name);
                    settings(saved, p);
                }
                break;
            case "delete public_playlist":
            case "delete user_playlist":
                ok = playlists.remove(number(p.getOrDefault("linkid", ""))) != null;
                break;
            case "delete playlist":
                for (Integer id : ids) {
                    ok &= playlists.remove(id) != null;
                }
                break;
            case "delete playlist_songs":
                Playlist from = playlists.get(number(p.getOrDefault("linkid", "")));
                ok = from != null && from.songs.removeAll(ids);
                break;
            case "add myfavorite":
                favourites(user.name).addAll(ids);
                break;
            case "delete myfavorite":
                favourites(user.name).removeAll(ids);
                break;
            case "save currplaylist":
                String save = p.getOrDefault("savetoserver", "2");
                Player player = player(save.equals("1") || save.equals("2") ? p.getOrDefault("did", "usb") : p.get("did"));
                ok = player != null;
                if (ok) {
                    player.list.clear();
                    player.list.addAll(ids);
                }
                if (save.equals("3")) {
                    // the Bluetooth play list's save answers 0 on success
                    doc(exchange, tag("status", ok ? 0 : 1));
                    return;
                }
                break;
            case "save id3":
                for (Integer id : ids(p, "SongIDList")) {
                    Song song = song(id);
                    ok &= song != null;
                    if (song != null) {
                        Map<String, String> tags = new ConcurrentHashMap<>();
                        for (String[] frame : FRAMES) {
                            Matcher m = Pattern.compile("<" + frame[1] + "><!\\[CDATA\\[([^\\]]*)\\]\\]>").matcher(p.getOrDefault("postxml", ""));
                            if (m.find()) {
                                tags.put(frame[1], m.group(1));
                            }
                        }
                        File file = new File(state.filesRoot(), song.path);
                        writeTags(file, tags);
                        song.tags = readTags(file);
                    }
                }
                break;
            case "save rating":
                Song rated = song(number(p.getOrDefault("linkid", "")));
                ok = rated != null;
                if (ok) {
                    rated.rating = Math.max(0, number(p.getOrDefault("rating", "0")));
                    if ("1".equals(p.get("favorite"))) {
                        favourites(user.name).add(rated.id);
                    } else if ("0".equals(p.get("favorite"))) {
                        favourites(user.name).remove(rated.id);
                    }
                }
                break;
            case "delete file":
            case "recovery ":
            case "clean file":
            case "move home":
            case "move multimedia":
                for (Integer id : ids) {
                    ok &= fileTool(act, type, song(id), user);
                }
                break;
            default:
                ok = false;
        }
        doc(exchange, tag("status", ok ? 1 : 0) + extra);
    }

    private Playlist newPlaylist(String kind, String owner, String name) {
        Playlist playlist = new Playlist(nextId.getAndIncrement(), kind, owner, name == null ? "" : name);
        playlists.put(playlist.id, playlist);
        return playlist;
    }

    private static void settings(Playlist playlist, Map<String, String> p) {
        for (String key : new String[]{"editbyo", "expire", "opened", "pl_type", "qtswall", "shared", "config"}) {
            if (p.containsKey(key)) {
                playlist.settings.put(key, p.get(key));
            }
        }
    }

    /** Trash, restore, empty from the trash, or move a song to the user's home or the public Music folder. */
    private boolean fileTool(String act, String type, Song song, NasState.User user) throws IOException {
        if (song == null) {
            return false;
        }
        File file = new File(state.filesRoot(), song.path);
        switch (act) {
            case "delete":
                song.trashed = true;
                return true;
            case "recovery":
                song.trashed = false;
                return true;
            case "clean":
                return song.trashed && file.delete();
            default:
                String folder = type.equals("home") ? "homes/" + user.name : "Music";
                File to = new File(new File(state.filesRoot(), folder), file.getName());
                to.getParentFile().mkdirs();
                Files.move(file.toPath(), to.toPath());
                synchronized (this) {
                    songs.remove(song.path);
                    song.path = folder + "/" + file.getName();
                    songs.put(song.path, song);
                }
                return true;
        }
    }

    /** mediacover_api.php: the cover picture (cover/folder .jpg/.png) beside the song's file. */
    private void cover(HttpExchange exchange, String imagePath) throws IOException {
        Song song = imagePath == null ? null : song(number(imagePath.replace("=", "")));
        if (song != null) {
            File folder = new File(state.filesRoot(), song.path).getParentFile();
            for (String name : new String[]{"cover.jpg", "cover.png", "folder.jpg", "folder.png"}) {
                File picture = new File(folder, name);
                if (picture.isFile()) {
                    Http.send(exchange, 200, name.endsWith("png") ? "image/png" : "image/jpeg", Files.readAllBytes(picture.toPath()));
                    return;
                }
            }
        }
        Http.send(exchange, 404, "text/plain", new byte[0]);
    }

    // ---- playback ---------------------------------------------------------------------------------------

    private static void set(Map<String, String> p, String key, java.util.function.IntConsumer to) {
        if (p.containsKey(key) && number(p.get(key)) >= 0) {
            to.accept(number(p.get(key)));
        }
    }

    /** as_localplayback.php: the NAS's own output (or the did's) plays, stops, changes volume and repeat. */
    private void local(HttpExchange exchange, Map<String, String> p) throws IOException {
        Player player = player(p.get("did"));
        if (player == null) {
            doc(exchange, tag("status", 0) + tag("errorcode", 1));
            return;
        }
        switch (p.getOrDefault("a", "")) {
            case "play":
                player.current = number(p.getOrDefault("f", ""));
                player.state = "play";
                set(p, "v", v -> player.volume = v);
                set(p, "t", t -> player.seek = t);
                set(p, "repeat", r -> player.repeat = r);
                break;
            case "stop":
                player.state = "stop";
                break;
            case "setvolume":
                set(p, "v", v -> player.volume = v);
                break;
            case "setrepeatmode":
                set(p, "repeat", r -> player.repeat = r);
                break;
            default:
        }
        Song song = song(player.current);
        doc(exchange, tag("status", 1) + tag("action", player.state) + tag("volume", player.volume) + tag("repeatmode", player.repeat)
                + tag("sourcepath", player.current < 0 ? "" : player.current) + tag("filepath", song == null ? "" : "/share/" + song.path)
                + tag("lastplayedtime", player.seek) + tag("checksoundenable", 1) + tag("totaltime", 0) + tag("errorcode", 0));
    }

    private String deviceXml(Player d) {
        return "<device>" + tag("deviceId", d.id) + tag("deviceName", d.name) + tag("type", d.type) + tag("mac", "") + tag("model", d.type)
                + tag("ip", "") + tag("maxVolume", 100) + tag("deviceType", d.type) + tag("active", d.state.equals("stop") ? 0 : 1)
                + "<playerStatus>" + tag("playerState", d.state) + tag("volume", d.volume) + tag("repeatmode", d.repeat) + "</playerStatus></device>";
    }

    /** dmc.php: renderers (l=local: the NAS's own outputs; l=remote: DLNA/AirPlay/Chromecast) and their playback; status 0 is success. */
    private void dmc(HttpExchange exchange, Map<String, String> p) throws IOException {
        String a = p.getOrDefault("a", "");
        if (a.equals("listRenderers") || a.equals("listPlayers")) {
            boolean local = "local".equals(p.get("l"));
            StringBuilder list = new StringBuilder();
            int count = 0;
            synchronized (players) {
                for (Player d : players.values()) {
                    if (a.equals("listPlayers") ? !d.state.equals("stop") : !d.type.equals("bluetooth") && d.type.equals("local") == local) {
                        list.append(a.equals("listPlayers") ? "<player>" + tag("renderID", d.id) + tag("deviceName", d.name) + "</player>" : deviceXml(d));
                        count++;
                    }
                }
            }
            doc(exchange, tag("status", 0) + tag(a.equals("listPlayers") ? "playerCount" : "deviceCount", count) + list);
            return;
        }
        Player d = player(p.get("d"));
        if (d == null) {
            doc(exchange, tag("status", 1) + tag("msg", "no such renderer"));
            return;
        }
        int index = d.list.indexOf(d.current);
        switch (a) {
            case "getPlayerStatus":
                Song song = song(d.current);
                doc(exchange, tag("status", 0) + tag("deviceName", d.name) + tag("playerType", d.type) + tag("playerState", d.state)
                        + tag("playMode", d.playMode) + tag("trackContent", song == null ? "" : song.tag("Title")) + tag("currTrack", index + 1)
                        + tag("totalTracks", d.list.size()) + tag("currTime", d.seek) + tag("totalTime", 0) + tag("volume", d.volume)
                        + tag("repeatmode", d.repeat));
                return;
            case "playNowplaying":
                d.current = number(p.getOrDefault("f", ""));
                set(p, "s", s -> d.seek = s);
                set(p, "v", v -> d.volume = v);
                d.state = "play";
                break;
            case "play": d.state = "play"; break;
            case "stop": d.state = "stop"; break;
            case "pause": d.state = "pause"; break;
            case "next":
            case "prev":
            case "jump":
                int to = a.equals("next") ? index + 1 : a.equals("prev") ? index - 1 : number(p.getOrDefault("o", ""));
                if (to < 0 || to >= d.list.size()) {
                    doc(exchange, tag("status", 1));
                    return;
                }
                d.current = d.list.get(to);
                break;
            case "seek": set(p, "s", s -> d.seek = s); break;
            case "setRepeatMode": set(p, "r", r -> d.repeat = r); break;
            case "setVolume": set(p, "v", v -> d.volume = v); break;
            case "setPlayMode": d.playMode = p.getOrDefault("m", d.playMode); break;
            default:
                doc(exchange, tag("status", 1));
                return;
        }
        doc(exchange, tag("status", 0));
    }

    private String bluetoothXml(Player d) {
        return tag("Deviceid", d.id) + tag("Name", d.name) + tag("Adapterid", d.adapter) + tag("Playing", d.state.equals("play") ? 1 : 0)
                + tag("Connected", d.connected ? 1 : 0) + tag("Paired", d.paired ? 1 : 0) + tag("State", d.state) + tag("Auto", 0)
                + tag("checkbluetoothenable", 1);
    }

    /** bluetooth_api.php: speakers in range (scan), the paired ones (history), one's state, and its controller calls. */
    private void bluetooth(HttpExchange exchange, Map<String, String> p) throws IOException {
        String type = p.getOrDefault("type", "");
        if (p.getOrDefault("act", "").equals("list") && !type.equals("get_one")) {
            StringBuilder list = new StringBuilder();
            int count = 0;
            synchronized (players) {
                for (Player d : players.values()) {
                    if (d.type.equals("bluetooth") && (type.equals("scan") || d.paired)) {
                        list.append("<data>").append(bluetoothXml(d)).append("</data>");
                        count++;
                    }
                }
            }
            doc(exchange, tag("status", 1) + tag("Total", count) + "<datas>" + list + "</datas>");
            return;
        }
        Player d = player(p.get("did"));
        if (d == null || !d.type.equals("bluetooth") || !d.adapter.equals(p.get("aid"))) {
            doc(exchange, tag("status", 0));
            return;
        }
        switch (type) {
            case "pair": d.paired = true; d.connected = true; break;
            case "remove": d.paired = false; d.connected = false; d.state = "stop"; break;
            case "conn": d.connected = d.paired; break;
            case "disconn": d.connected = false; d.state = "stop"; break;
            case "play":
                d.current = number(p.getOrDefault("f", ""));
                set(p, "r", r -> d.repeat = r);
                set(p, "s", s -> d.seek = s);
                set(p, "v", v -> d.volume = v);
                set(p, "shuffle", s -> d.shuffle = s);
                d.state = d.connected ? "play" : d.state;
                break;
            case "stop": d.state = "stop"; break;
            case "setvolume": set(p, "v", v -> d.volume = v); break;
            case "setrepeatmode": set(p, "r", r -> d.repeat = r); break;
            case "setshufflemode": set(p, "shuffle", s -> d.shuffle = s); break;
            default:
        }
        boolean ok = !type.equals("play") && !type.equals("conn") || d.connected;
        doc(exchange, tag("status", ok ? 1 : 0) + bluetoothXml(d) + tag("volume", d.volume)
                + tag("sourcepath", d.current < 0 ? "" : d.current) + tag("lastplayedtime", d.seek) + tag("repeatmode", d.repeat)
                + tag("shufflemode", d.shuffle));
    }
}
