/*
 * Stand-in NAS: the multimedia library that the NAS's photo and video stations share: the photos and videos
 * found under the files/ tree (each with an id and its title, rating, comment, tags, colour label, trash
 * mark), and the media renderers (DMC) with their play lists, which keep their state and play nothing.
 * Part of the stand-in NAS (see NasServer); used by VideoStationArea and PhotoStationArea.
 */
package standin.nas;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;
import java.util.function.Predicate;

public class MediaLibrary {

    static final List<String> VIDEO_TYPES = Arrays.asList("mp4", "mov", "mkv", "avi", "m4v", "ts", "wmv", "3gp", "mpg", "webm");
    static final List<String> PHOTO_TYPES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "tif", "heic");

    public static class Media {
        public final String id;
        public final File file;
        /** "photo" or "video". */
        public final String type;
        public volatile String title = "";
        public volatile String comment = "";
        public volatile String keywords = "";
        public volatile int rating;
        public volatile int color;
        public volatile int classification;
        /** The resolutions asked to be transcoded, e.g. "720P|1080P", and the rotation. */
        public volatile String transcode = "";
        public volatile int degree;
        public volatile boolean trashed;
        /** The camera's maker (as read from the photo's EXIF on a NAS). */
        public volatile String maker = "";

        Media(String id, File file, String type) {
            this.id = id;
            this.file = file;
            this.type = type;
        }

        public String name() {
            return file.getName();
        }

        /** The NAS folder path of the file with a trailing slash, e.g. "/Multimedia/trip/". */
        public String prefix(NasState state) {
            String root = state.filesRoot().getAbsolutePath();
            return file.getParentFile().getAbsolutePath().substring(root.length()).replace(File.separatorChar, '/') + "/";
        }

        /** The file's time as "yyyy-MM-dd HH:mm:ss". */
        public String dateTime() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(file.lastModified()));
        }

        public String yearMonth() {
            return dateTime().substring(0, 7);
        }

        public String day() {
            return dateTime().substring(0, 10);
        }

        public String mime() {
            String name = name().toLowerCase(Locale.US);
            return type + "/" + name.substring(name.lastIndexOf('.') + 1);
        }
    }

    public static class Renderer {
        public final String id;
        public final String name;
        /** "play", "pause" or "stop". */
        public volatile String state = "stop";
        public volatile String mode = "NORMAL";
        public volatile int volume = 50;
        public volatile boolean mute;
        public volatile String playlist = "";
        /** 1-based track in the play list. */
        public volatile int track;
        public volatile int seconds;
        public volatile int interval = 5;

        Renderer(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /** An album (a video station collection), kept by its station. */
    public static class Album {
        public final String id;
        public volatile String name;
        public volatile boolean smart;
        public volatile boolean shared;
        public volatile boolean opened;
        public volatile boolean editbyo;
        public volatile boolean qtsWall;
        public volatile String expire = "";
        public final String owner;
        public final String created;
        public final List<String> media = new ArrayList<>();

        public Album(String id, String owner) {
            this.id = id;
            this.owner = owner;
            this.created = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        }
    }

    /** The filters of the stations' list.php: album a, month d, title mt, date r, tag k, rating m, colour l,
     * camera maker, description md. */
    static Predicate<Media> filter(Map<String, String> p, Map<String, Album> albums) {
        Predicate<Media> f = m -> true;
        String a = p.get("a");
        Album c = a == null ? null : albums.get(a);
        if (c != null) {
            f = f.and(m -> c.media.contains(m.id));
        }
        if (p.get("d") != null && !p.get("d").isEmpty()) {
            f = f.and(m -> m.yearMonth().equals(p.get("d")));
        }
        if (p.get("mt") != null) {
            String text = p.get("mt").toLowerCase(Locale.US);
            f = f.and(m -> (m.title + " " + m.name()).toLowerCase(Locale.US).contains(text));
        }
        if (p.get("r") != null) {
            f = f.and(m -> m.dateTime().startsWith(p.get("r")));
        }
        if (p.get("k") != null) {
            f = f.and(m -> m.keywords.toLowerCase(Locale.US).contains(p.get("k").toLowerCase(Locale.US)));
        }
        if (p.get("m") != null) {
            f = f.and(m -> String.valueOf(m.rating).equals(p.get("m")));
        }
        if (p.get("maker") != null) {
            f = f.and(m -> m.maker.equalsIgnoreCase(p.get("maker")));
        }
        if (p.get("md") != null) {
            f = f.and(m -> m.comment.toLowerCase(Locale.US).contains(p.get("md").toLowerCase(Locale.US)));
        }
        if (p.get("l") != null) {
            f = f.and(m -> String.valueOf(m.color).equals(p.get("l")));
        }
        return f;
    }

    private static final Map<NasServer, MediaLibrary> LIBRARIES = new WeakHashMap<>();

    /** The library of a running stand-in NAS. */
    public static synchronized MediaLibrary of(NasServer server) {
        return LIBRARIES.computeIfAbsent(server, s -> new MediaLibrary(s.state()));
    }

    private final NasState state;
    private final Map<File, Media> media = new LinkedHashMap<>();
    public final Map<String, Renderer> renderers = new LinkedHashMap<>();
    /** Play lists by title: the media ids in play order. */
    public final Map<String, List<String>> playlists = new LinkedHashMap<>();
    private int nextId = 1;

    private MediaLibrary(NasState state) {
        this.state = state;
        renderers.put("renderer-1", new Renderer("renderer-1", "Living room TV"));
        renderers.put("renderer-2", new Renderer("renderer-2", "Kitchen speaker"));
    }

    /** Every photo and video under files/ (trashed ones too), found anew on each call, in path order. */
    public synchronized List<Media> all() {
        Map<File, Media> found = new LinkedHashMap<>();
        scan(state.filesRoot(), found);
        media.keySet().retainAll(found.keySet());
        for (Map.Entry<File, Media> entry : found.entrySet()) {
            if (!media.containsKey(entry.getKey())) {
                media.put(entry.getKey(), entry.getValue());
            }
        }
        List<Media> list = new ArrayList<>(media.values());
        list.sort(Comparator.comparing(m -> m.file.getPath()));
        return list;
    }

    private void scan(File folder, Map<File, Media> into) {
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            String name = child.getName().toLowerCase(Locale.US);
            String ext = name.substring(name.lastIndexOf('.') + 1);
            String type = VIDEO_TYPES.contains(ext) ? "video" : PHOTO_TYPES.contains(ext) ? "photo" : null;
            if (child.isDirectory() && !name.startsWith(".")) {
                scan(child, into);
            } else if (type != null) {
                Media known = media.get(child);
                into.put(child, known != null ? known : new Media(Integer.toString(nextId++), child, type));
            }
        }
    }

    /** The media not in the trash that pass the filter. */
    public List<Media> find(Predicate<Media> filter) {
        List<Media> list = new ArrayList<>();
        for (Media m : all()) {
            if (!m.trashed && filter.test(m)) {
                list.add(m);
            }
        }
        return list;
    }

    public List<Media> trash() {
        List<Media> list = new ArrayList<>();
        for (Media m : all()) {
            if (m.trashed) {
                list.add(m);
            }
        }
        return list;
    }

    public Media media(String id) {
        for (Media m : all()) {
            if (m.id.equals(id)) {
                return m;
            }
        }
        return null;
    }

    /** Removes a trashed medium for good (its file too). */
    public synchronized void clean(Media m) {
        if (m != null && m.trashed && m.file.delete()) {
            media.remove(m.file);
        }
    }

    /** Sorts by s (name, rating, color, filesize, else time) and sd (ASC, else descending when given). */
    public static void sort(List<Media> list, String s, String sd) {
        Comparator<Media> by = "name".equals(s) ? Comparator.comparing(m -> m.name().toLowerCase(Locale.US))
                : "rating".equals(s) ? Comparator.comparingInt(m -> m.rating)
                : "color".equals(s) ? Comparator.comparingInt(m -> m.color)
                : "filesize".equals(s) ? Comparator.comparingLong(m -> m.file.length())
                : Comparator.comparing(Media::dateTime);
        list.sort("DESC".equalsIgnoreCase(sd) ? by.reversed() : by);
    }

    /** Page p (from 1) of c items; all when c is not above 0. */
    public static <T> List<T> page(List<T> list, String p, String c) {
        int count = number(c, 0);
        if (count <= 0) {
            return list;
        }
        int from = Math.max(0, (number(p, 1) - 1) * count);
        return list.subList(Math.min(from, list.size()), Math.min(from + count, list.size()));
    }

    static int number(String value, int otherwise) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    static String xml(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The values of a repeated query parameter (e.g. f[]=1&f[]=2), read from the raw query and form body. */
    static List<String> values(HttpExchange exchange, String name) throws java.io.IOException {
        List<String> values = new ArrayList<>();
        String query = exchange.getRequestURI().getRawQuery();
        String body = "POST".equals(exchange.getRequestMethod()) ? new String(Http.body(exchange), "UTF-8") : "";
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && java.net.URLDecoder.decode(pair.substring(0, eq), "UTF-8").equals(name)) {
                values.add(java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return values;
    }

    static String root(String inner) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><QDocRoot>" + inner + "</QDocRoot>";
    }

    static String status(int status) {
        return root("<status>" + status + "</status>");
    }

    static String tag(String name, Object value) {
        return "<" + name + ">" + xml(String.valueOf(value)) + "</" + name + ">";
    }

    /** A medium's fields as the stations' lists and play lists give them. */
    static String fields(Media m, NasState state) {
        StringBuilder s = new StringBuilder(tag("id", m.id) + tag("cFilename", m.name())
                + tag("cPictureTitle", m.title.isEmpty() ? m.name().replaceFirst("\\.[^.]*$", "") : m.title)
                + tag("comment", m.comment) + tag("keywords", m.keywords) + tag("keyword", m.keywords) + tag("rating", m.rating)
                + tag("ColorLevel", m.color) + tag("MediaType", m.type) + tag("mime", m.mime()) + tag("iFileSize", m.file.length())
                + tag("prefix", m.prefix(state)) + tag("dateTime", m.dateTime()) + tag("YearMonth", m.yearMonth())
                + tag("YearMonthDay", m.day()) + tag("DateModified", m.dateTime()) + tag("Maker", m.maker)
                + tag("videoType", m.classification));
        int mask = 0;
        String[] sizes = {"240P", "360P", "480P", "720P", "1080P"};
        for (int i = 0; i < sizes.length; i++) {
            s.append(tag("V" + sizes[i], m.transcode.contains(sizes[i]) ? 1 : 0));
            mask |= m.transcode.contains(sizes[i]) ? 1 << i : 0;
        }
        // Width and height are always given as 0, whereas a real photo or video station reports
        // the medium's pixel dimensions.
        return s.append(tag("mask", mask)).append(tag("iWidth", 0)).append(tag("iHeight", 0)).toString();
    }

    /** The stations' edits of a medium (a=setTitle, setRatings, setComment, setKeyword, setColorLabel); false for other calls. */
    static boolean edit(Media m, String a, Map<String, String> p) {
        switch (a) {
            case "setTitle":
                m.title = p.getOrDefault("title", "");
                return true;
            case "setRatings":
                m.rating = number(p.get("rating"), 0);
                return true;
            case "setComment":
                m.comment = p.getOrDefault("comment", "");
                return true;
            case "setKeyword":
                m.keywords = p.getOrDefault("keyword", "");
                return true;
            case "setColorLabel":
                m.color = number(p.get("color"), 0);
                return true;
            default:
                return false;
        }
    }

    /** The list.php timeline answer: months (YearMonth, Year, Month, Count) with their days (d, c). */
    static String timeline(List<Media> media, String sd) {
        Map<String, Map<String, Integer>> months = new TreeMap<>();
        for (Media m : media) {
            months.computeIfAbsent(m.yearMonth(), k -> new TreeMap<>()).merge(m.day(), 1, Integer::sum);
        }
        List<String> keys = new ArrayList<>(months.keySet());
        if ("DESC".equals(sd)) {
            java.util.Collections.reverse(keys);
        }
        StringBuilder items = new StringBuilder();
        for (String month : keys) {
            int count = 0;
            StringBuilder days = new StringBuilder();
            for (Map.Entry<String, Integer> day : months.get(month).entrySet()) {
                count += day.getValue();
                days.append(tag("d", day.getKey())).append(tag("c", day.getValue()));
            }
            items.append("<timeline>").append(tag("YearMonth", month)).append(tag("Year", month.substring(0, 4)))
                    .append(tag("Month", Integer.parseInt(month.substring(5)))).append(tag("Count", count)).append(days)
                    .append("</timeline>");
        }
        return root(tag("status", 0) + items);
    }

    /** The stations' dmc.php: renderers, their play lists and playing state; items shows a medium in a play list's contents. */
    String dmc(HttpExchange exchange, Map<String, String> p, String a, String item, java.util.function.Function<Media, String> fields) throws java.io.IOException {
        if (a.equals("listRenderers")) {
            StringBuilder devices = new StringBuilder();
            for (Renderer r : renderers.values()) {
                devices.append("<device>").append(tag("deviceName", r.name)).append(tag("deviceId", r.id))
                        .append(tag("ip", "127.0.0.1")).append(tag("type", "video,photo,audio")).append(tag("maxVolume", 100))
                        .append(tag("deviceType", "dmr")).append(tag("active", r.playlist.isEmpty() ? "false" : "true"))
                        .append("<playerStatus>").append(player(r)).append("</playerStatus></device>");
            }
            return root(tag("status", 0) + tag("deviceCount", renderers.size()) + devices);
        }
        String title = p.getOrDefault("t", "");
        if (a.equals("removePlaylist")) {
            return status(playlists.remove(title) == null ? 1 : 0);
        }
        if (a.startsWith("listContents") || a.equals("list_contents_detail")) {
            List<String> ids = playlists.get(title);
            if (ids == null) {
                return status(1);
            }
            StringBuilder items = new StringBuilder();
            for (String id : page(ids, p.get("p"), p.get("c"))) {
                Media m = media(id);
                items.append("<" + item + ">").append(m == null ? tag("id", id) : fields.apply(m)).append("</" + item + ">");
            }
            return root(tag("status", 0) + items);
        }
        Renderer r = renderers.get(p.getOrDefault("d", ""));
        if (r == null) {
            return status(-4);
        }
        List<String> list = playlists.getOrDefault(r.playlist, new ArrayList<>());
        switch (a) {
            case "playItems":
                List<String> ids = new ArrayList<>();
                for (String f : values(exchange, "f[]")) {
                    ids.add(f.substring(f.indexOf('|') + 1));
                }
                r.playlist = "playlist-" + r.id + "-" + (playlists.size() + 1);
                playlists.put(r.playlist, ids);
                r.track = number(p.get("t"), 0) + 1;
                r.seconds = 0;
                r.state = "play";
                return root(tag("status", 0) + player(r));
            case "getPlayerStatus":
                return root(tag("status", 0) + player(r));
            case "play":
            case "pause":
            case "stop":
                r.state = a;
                break;
            case "jump":
                r.track = number(p.get("o"), 0) + 1;
                r.seconds = 0;
                break;
            case "next":
            case "prev":
                r.track = Math.max(1, Math.min(list.size(), r.track + (a.equals("next") ? 1 : -1)));
                r.seconds = 0;
                break;
            case "seek":
                r.seconds = number(p.get("s"), 0);
                break;
            case "setVolume":
                r.volume = number(p.get("v"), r.volume);
                break;
            case "setMute":
                r.mute = "on".equals(p.get("m"));
                break;
            case "setSlideshowInterval":
                r.interval = number(p.get("i"), r.interval);
                break;
            case "setPlayMode":
                r.mode = p.getOrDefault("m", "NORMAL");
                break;
            default:
                return status(1);
        }
        return status(0);
    }

    String player(Renderer r) {
        List<String> list = playlists.getOrDefault(r.playlist, new ArrayList<>());
        Media m = r.track > 0 && r.track <= list.size() ? media(list.get(r.track - 1)) : null;
        return tag("deviceName", r.name) + tag("playerType", "dmr") + tag("playerState", r.state) + tag("playMode", r.mode)
                + tag("playlistTitle", r.playlist) + tag("trackType", m == null ? "" : m.type) + tag("trackContent", m == null ? "" : m.id)
                + tag("currTrack", r.track) + tag("totalTracks", list.size()) + tag("currTime", r.seconds)
                + tag("volume", r.volume) + tag("mute", r.mute ? "on" : "off");
    }
}
