/*
 * Stand-in NAS: the video station's API under /video/api/ (user.php, list.php, video.php, album.php, dmc.php,
 * utility.php, thumb.php), answering in XML (QDocRoot) from the NAS's state: the videos of MediaLibrary, the
 * station's collections, subtitles beside the videos, and the library's renderers.
 * Part of the stand-in NAS (see NasServer).
 */
package standin.nas;

import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import static standin.nas.MediaLibrary.root;
import static standin.nas.MediaLibrary.status;
import static standin.nas.MediaLibrary.tag;
import java.util.WeakHashMap;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

public class VideoStationArea implements NasServer.Area {

    static final String API = "/video/api/";

    /** The video station's own state: collections and subtitle search settings. */
    public static class Station {
        public final Map<String, MediaLibrary.Album> collections = new LinkedHashMap<>();
        public volatile boolean subtitleSearch = true;
        public volatile String subtitleLang = "eng";
        int nextCollection = 1;
    }

    private static final Map<NasServer, Station> STATIONS = new WeakHashMap<>();

    public static synchronized Station of(NasServer server) {
        return STATIONS.get(server);
    }

    private NasState state;
    private MediaLibrary library;
    private Station station;

    @Override
    public void register(NasServer server) {
        VideoStationArea area = new VideoStationArea();
        area.state = server.state();
        area.library = MediaLibrary.of(server);
        area.station = new Station();
        synchronized (VideoStationArea.class) {
            STATIONS.put(server, area.station);
        }
        server.handle(API, area::api);
    }

    private void api(HttpExchange exchange) throws IOException {
        String file = exchange.getRequestURI().getPath().substring(API.length());
        Map<String, String> p = Http.params(exchange);
        String a = p.getOrDefault("a", "");
        if (file.equals("user.php")) {
            user(exchange, p, a);
            return;
        }
        NasState.User user = state.sessionUser(p.get("sid"));
        if (user == null) {
            Http.xml(exchange, status(3));
            return;
        }
        synchronized (station) {
            switch (file) {
                case "list.php":
                    Http.xml(exchange, list(p));
                    return;
                case "video.php":
                    video(exchange, p, a);
                    return;
                case "album.php":
                    Http.xml(exchange, album(p, a, user));
                    return;
                case "dmc.php":
                    Http.xml(exchange, library.dmc(exchange, p, a, "FileItem", this::fields));
                    return;
                case "utility.php":
                    String lanIp = exchange.getLocalAddress().getAddress().getHostAddress();
                    Http.xml(exchange, "get_subtitle_config".equals(a) ? root(tag("status", 0)
                            + tag("enable", station.subtitleSearch ? 1 : 0) + tag("login", 0) + tag("id", "") + tag("pw", "")
                            + tag("lang", station.subtitleLang)) : "getAccessList".equals(a) ? root(tag("status", 0)
                            + tag("LANIP", lanIp) + tag("LANIP_LIST", lanIp) + tag("MyCloudNAS", state.cloudName) + tag("DDNS", "")
                            + tag("EXTIP", "") + tag("INNERPORT", exchange.getLocalAddress().getPort()) + tag("INNERPORT_SSL", 0)
                            + tag("EXTPORT", 0) + tag("EXTPORT_SSL", 0)) : status(1));
                    return;
                case "thumb.php":
                    thumb(exchange, library.media(p.get("f")), MediaLibrary.number(p.get("s"), 100));
                    return;
                default:
                    Http.send(exchange, 404, "text/plain", new byte[0]);
            }
        }
    }

    private void user(HttpExchange exchange, Map<String, String> p, String a) throws IOException {
        if ("logout".equals(a)) {
            state.closeSession(p.get("sid"));
            Http.xml(exchange, status(0));
            return;
        }
        NasState.User user = state.authenticate(p.get("u"), new String(java.util.Base64.getDecoder().decode(p.getOrDefault("p", "")), "UTF-8"));
        if (user == null) {
            Http.xml(exchange, status(2));
            return;
        }
        Http.xml(exchange, root(tag("status", 0) + tag("sid", state.openSession(user)) + tag("is_admin", user.admin ? 1 : 0)
                + tag("usr_id", user.uid) + tag("usr_name", user.name) + tag("builtinFirmwareVersion", state.firmwareVersion)
                + tag("appVersion", "2.3.0") + tag("videoShares", "Multimedia")));
    }

    private String list(Map<String, String> p) throws IOException {
        String t = p.getOrDefault("t", "");
        if (t.equals("summary")) {
            int smart = 0;
            for (MediaLibrary.Album c : station.collections.values()) {
                smart += c.smart ? 1 : 0;
            }
            return root(tag("status", 0) + tag("album", station.collections.size() - smart) + tag("smart", smart));
        }
        if (t.equals("albums") || t.equals("smartAlbums")) {
            List<MediaLibrary.Album> list = new ArrayList<>();
            for (MediaLibrary.Album c : station.collections.values()) {
                String title = p.getOrDefault("mt", "").toLowerCase(Locale.US);
                if (c.smart == t.equals("smartAlbums") && c.name.toLowerCase(Locale.US).contains(title)) {
                    list.add(c);
                }
            }
            StringBuilder items = new StringBuilder();
            for (MediaLibrary.Album c : MediaLibrary.page(list, p.get("p"), p.get("c"))) {
                items.append("<FileItem>").append(tag("iVideoAlbumId", c.id)).append(tag("cAlbumTitle", c.name))
                        .append(tag("albumType", c.smart ? "smart" : "album")).append(tag("DateCreated", c.created))
                        .append(tag("iAlbumCover", c.media.isEmpty() ? "" : c.media.get(0))).append(tag("owner", c.owner))
                        .append(tag("expiration", c.expire)).append(tag("VideoCount", c.media.size()))
                        .append(tag("shared", c.shared ? 1 : 0)).append(tag("opened", c.opened ? 1 : 0))
                        .append(tag("editbyo", c.editbyo ? 1 : 0)).append("</FileItem>");
            }
            return root(tag("status", 0) + items);
        }
        Predicate<MediaLibrary.Media> filter = MediaLibrary.filter(p, station.collections).and(m -> m.type.equals("video"));
        List<MediaLibrary.Media> videos = t.equals("trash") ? library.trash() : library.find(filter);
        videos.removeIf(filter.negate());
        if (t.startsWith("timeline")) {
            return MediaLibrary.timeline(videos, p.get("sd"));
        }
        StringBuilder items = new StringBuilder();
        int folders = 0;
        if (t.equals("folderItems")) {
            String dir = p.getOrDefault("dir", "/");
            File folder = new File(state.filesRoot(), dir);
            File[] children = folder.listFiles(File::isDirectory);
            for (File child : children == null ? new File[0] : children) {
                folders++;
                items.append("<FileItem>").append(tag("id", (dir + "/" + child.getName()).replaceAll("/+", "/")))
                        .append(tag("cFileName", child.getName())).append(tag("MediaType", "folder")).append("</FileItem>");
            }
            videos.removeIf(m -> !m.file.getParentFile().getAbsoluteFile().equals(folder.getAbsoluteFile()));
        }
        MediaLibrary.sort(videos, p.get("s"), p.get("sd"));
        for (MediaLibrary.Media m : MediaLibrary.page(videos, p.get("p"), p.get("c"))) {
            items.append("<FileItem>").append(fields(m)).append("</FileItem>");
        }
        return root(tag("status", 0) + tag("folderCount", folders) + tag("videoCount", videos.size()) + items);
    }

    private String fields(MediaLibrary.Media m) {
        return MediaLibrary.fields(m, state);
    }

    private void video(HttpExchange exchange, Map<String, String> p, String a) throws IOException {
        MediaLibrary.Media m = library.media(p.get("f"));
        List<MediaLibrary.Media> files = new ArrayList<>();
        for (String id : MediaLibrary.values(exchange, "f[]")) {
            if (library.media(id) != null) {
                files.add(library.media(id));
            }
        }
        MediaLibrary.Album album = station.collections.get(p.getOrDefault("album", ""));
        switch (a) {
            case "display":
                if (m == null) {
                    Http.send(exchange, 404, "text/plain", new byte[0]);
                } else {
                    Http.send(exchange, 200, m.mime(), Files.readAllBytes(m.file.toPath()));
                }
                return;
            case "caption":
                File caption = m == null ? null : subtitles(m).get(p.getOrDefault("filename", ""));
                Http.send(exchange, caption == null ? 404 : 200, "text/plain", caption == null ? new byte[0] : Files.readAllBytes(caption.toPath()));
                return;
            case "trash":
            case "recover":
                files.forEach(x -> x.trashed = a.equals("trash"));
                break;
            case "cleanFile":
                files.forEach(library::clean);
                break;
            case "cleanAll":
                library.trash().forEach(library::clean);
                break;
            case "addToAlbum":
            case "removeFromAlbum":
                if (album == null) {
                    Http.xml(exchange, status(1));
                    return;
                }
                for (MediaLibrary.Media x : files) {
                    album.media.remove(x.id);
                    if (a.equals("addToAlbum")) {
                        album.media.add(x.id);
                    }
                }
                break;
            default:
                Http.xml(exchange, m == null ? status(1) : media(m, p, a));
                return;
        }
        Http.xml(exchange, status(0));
    }

    /** The calls on one video (f). */
    private String media(MediaLibrary.Media m, Map<String, String> p, String a) throws IOException {
        if (MediaLibrary.edit(m, a, p)) {
            return status(0);
        }
        switch (a) {
            case "getInfo":
                return root(tag("status", 0) + fields(m));
            case "setvideotype":
                m.classification = MediaLibrary.number(p.get("vt"), 0);
                break;
            case "transcode":
                m.transcode = p.getOrDefault("mask", "");
                m.degree = MediaLibrary.number(p.get("degree"), -1);
                break;
            case "get_start_second":
                return root(tag("status", 0) + tag("second", MediaLibrary.number(p.get("ss"), 0)));
            case "captionexist":
                StringBuilder items = new StringBuilder();
                for (Map.Entry<String, File> s : subtitles(m).entrySet()) {
                    items.append("<caption>").append(tag("file_name", s.getKey()))
                            .append(tag("type", s.getValue().getParentFile().equals(m.file.getParentFile()) ? "same_folder" : "download"))
                            .append("</caption>");
                }
                return root(tag("status", 0) + items);
            case "search_caption":
                return root(tag("status", 0) + searchCaptions(m, p.get("k")));
            case "download_caption":
                File found = new File(siteFolder(), new File(p.getOrDefault("url", "")).getName());
                if (!found.isFile()) {
                    return status(1);
                }
                File folder = new File(state.dataDir(), "video-subtitles/" + m.id);
                folder.mkdirs();
                Files.copy(found.toPath(), new File(folder, found.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
                break;
            default:
                return status(1);
        }
        return status(0);
    }

    /** The video's subtitles by file name: .srt files beside it named after it, and the ones downloaded for it. */
    private Map<String, File> subtitles(MediaLibrary.Media m) {
        Map<String, File> found = new TreeMap<>();
        String base = m.name().replaceFirst("\\.[^.]*$", "");
        for (File folder : new File[]{m.file.getParentFile(), new File(state.dataDir(), "video-subtitles/" + m.id)}) {
            File[] files = folder.listFiles((dir, name) -> name.toLowerCase(Locale.US).endsWith(".srt"));
            for (File f : files == null ? new File[0] : files) {
                if (!folder.equals(m.file.getParentFile()) || f.getName().startsWith(base)) {
                    found.put(f.getName(), f);
                }
            }
        }
        return found;
    }

    /** The subtitle site that the station searches: DATA_DIR/subtitle-site/ (a stand-in for the online sites). */
    private File siteFolder() {
        return new File(state.dataDir(), "subtitle-site");
    }

    private String searchCaptions(MediaLibrary.Media m, String keyword) {
        String word = (keyword == null || keyword.isEmpty() ? m.name().replaceFirst("\\.[^.]*$", "") : keyword).toLowerCase(Locale.US);
        File[] files = siteFolder().listFiles((dir, name) -> name.toLowerCase(Locale.US).contains(word));
        StringBuilder items = new StringBuilder();
        for (File f : files == null ? new File[0] : files) {
            String[] parts = f.getName().split("\\.");
            items.append("<caption>").append(tag("movie_name", f.getName())).append(tag("type", "srt"))
                    .append(tag("language", parts.length > 2 ? parts[parts.length - 2] : "")).append(tag("sites", "stand-in"))
                    .append(tag("url", f.getName())).append("</caption>");
        }
        return items.toString();
    }

    /**
     * This stub always answers with a blank black PNG, size wide and size * 9 / 16 high (s=100
     * gives 100 by 56). The real station serves a picture taken from the video itself.
     */
    private void thumb(HttpExchange exchange, MediaLibrary.Media m, int size) throws IOException {
        if (m == null) {
            Http.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        BufferedImage image = new BufferedImage(size, size * 9 / 16, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        Http.send(exchange, 200, "image/png", png.toByteArray());
    }

    private String album(Map<String, String> p, String a, NasState.User user) {
        MediaLibrary.Album c = station.collections.get(p.getOrDefault("f", ""));
        if (a.equals("createAlbum")) {
            c = new MediaLibrary.Album(Integer.toString(station.nextCollection++), user.name);
            station.collections.put(c.id, c);
        } else if (c == null) {
            return status(1);
        }
        if (p.containsKey("name")) {
            c.name = p.get("name");
        }
        if (p.containsKey("type")) {
            c.smart = p.get("type").equals("smart");
        }
        c.shared = p.containsKey("shared") ? "1".equals(p.get("shared")) : c.shared;
        c.opened = p.containsKey("opened") ? "1".equals(p.get("opened")) : c.opened;
        c.editbyo = p.containsKey("editbyo") ? "1".equals(p.get("editbyo")) : c.editbyo;
        c.expire = p.getOrDefault("expire", c.expire);
        if (a.equals("removeAlbum")) {
            station.collections.remove(c.id);
        }
        return root(tag("status", 0) + tag("output", c.id));
    }
}
