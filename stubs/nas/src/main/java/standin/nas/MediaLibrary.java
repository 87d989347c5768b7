/*
 * Stand-in NAS: the multimedia library that the NAS's photo and video stations share: the photos and videos
 * found under the files/ tree (each with an id and its title, rating, comment, tags, colour label, trash
 * mark), and the media renderers (DMC) with their play lists, which keep their state and play nothing.
 * Part of the stand-in NAS (see NasServer); used by VideoStationArea and PhotoStationArea.
 */
package standin.nas;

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
    static List<String> values(com.sun.net.httpserver.HttpExchange exchange, String name) throws java.io.IOException {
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
}
