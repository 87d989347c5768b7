/*
 * Stand-in NAS: the photo station's API under /photo/api/ (user.php, list.php, photo.php, video.php, album.php,
 * dmc.php), answering in XML (QDocRoot) from the NAS's state: the photos and videos of MediaLibrary, the
 * station's albums and the faces named in its photos, and the library's renderers.
 * Part of the stand-in NAS (see NasServer).
 */
package standin.nas;

import static standin.nas.MediaLibrary.root;
import static standin.nas.MediaLibrary.status;
import static standin.nas.MediaLibrary.tag;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.WeakHashMap;
import java.util.function.Predicate;

public class PhotoStationArea implements NasServer.Area {

    static final String API = "/photo/api/";

    /** The photo station's own state: albums, and the names of the faces in each photo (photo id → names). */
    public static class Station {
        public final Map<String, MediaLibrary.Album> albums = new LinkedHashMap<>();
        public final Map<String, List<String>> faces = new LinkedHashMap<>();
        int nextAlbum = 1;

        /** Every name given to a face; a name's NameId is its place in this list, from 1. */
        List<String> names() {
            TreeSet<String> names = new TreeSet<>();
            faces.values().forEach(names::addAll);
            return new ArrayList<>(names);
        }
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
        PhotoStationArea area = new PhotoStationArea();
        area.state = server.state();
        area.library = MediaLibrary.of(server);
        area.station = new Station();
        synchronized (PhotoStationArea.class) {
            STATIONS.put(server, area.station);
        }
        server.handle(API, area::api);
    }

    private void api(HttpExchange exchange) throws IOException {
        String file = exchange.getRequestURI().getPath().substring(API.length());
        Map<String, String> p = Http.params(exchange);
        String a = p.getOrDefault("a", "");
        NasState.User user = state.sessionUser(p.get("sid"));
        if (file.equals("user.php") && a.equals("login")) {
            user = state.authenticate(p.get("u"), new String(java.util.Base64.getDecoder().decode(p.getOrDefault("p", "").replace(' ', '+')), "UTF-8"));
            // The appVersion given at login is a fixed value in this stub, where a real station
            // reports the version it has installed.
            Http.xml(exchange, user == null ? status(0) : root(tag("status", 1) + tag("sid", state.openSession(user))
                    + tag("is_admin", user.admin ? 1 : 0) + tag("usr_id", user.uid) + tag("builtinFirmwareVersion", state.firmwareVersion)
                    + tag("appVersion", "5.2.0") + tag("usr_home", "/home")));
            return;
        }
        if (user == null) {
            Http.xml(exchange, status(3));
            return;
        }
        synchronized (station) {
            switch (file) {
                case "user.php":
                    Http.xml(exchange, a.equals("logout") ? logout(p) : a.equals("getFolderSettings") ? folders(user) : status(1));
                    return;
                case "list.php":
                    Http.xml(exchange, list(p));
                    return;
                case "photo.php":
                case "video.php":
                    Http.xml(exchange, media(exchange, p, a, file.startsWith("photo") ? "photo" : "video"));
                    return;
                case "album.php":
                    Http.xml(exchange, album(p, a, user));
                    return;
                case "dmc.php":
                    Http.xml(exchange, library.dmc(exchange, p, a, "item", this::fields));
                    return;
                default:
                    Http.send(exchange, 404, "text/plain", new byte[0]);
            }
        }
    }

    private String logout(Map<String, String> p) {
        state.closeSession(p.get("sid"));
        return status(1);
    }

    /** The shares (top folders of files/), writable for an admin. */
    private String folders(NasState.User user) {
        StringBuilder folders = new StringBuilder();
        File[] shares = state.filesRoot().listFiles(File::isDirectory);
        for (File share : shares == null ? new File[0] : shares) {
            folders.append("<folder>").append(tag("name", share.getName())).append(tag("rights", user.admin ? "RW" : "R"))
                    .append(tag("faceDetection", 1)).append("</folder>");
        }
        return root(tag("status", 1) + tag("builtinFirmwareVersion", state.firmwareVersion) + folders);
    }

    private String list(Map<String, String> p) {
        String t = p.getOrDefault("t", "");
        List<String> names = station.names();
        switch (t) {
            case "albums":
            case "smartAlbums":
                return albums(p, t.equals("smartAlbums"));
            case "faces":
                StringBuilder faces = new StringBuilder();
                for (String name : names) {
                    List<MediaLibrary.Media> photos = library.find(withFace(names.indexOf(name) + 1));
                    faces.append("<FileItem>").append(tag("Name", name)).append(tag("NameId", names.indexOf(name) + 1))
                            .append(tag("albumType", "face")).append(tag("PhotoCount", photos.size()))
                            .append(tag("iAlbumCover", photos.isEmpty() ? "" : photos.get(0).id)).append("</FileItem>");
                }
                return root(tag("status", 0) + faces);
            case "keywords":
            case "maker":
                TreeSet<String> values = new TreeSet<>();
                for (MediaLibrary.Media m : library.find(m -> true)) {
                    for (String value : (t.equals("maker") ? m.maker : m.keywords).split(",")) {
                        if (!value.trim().isEmpty()) {
                            values.add(value.trim());
                        }
                    }
                }
                StringBuilder list = new StringBuilder();
                for (String value : values) {
                    list.append(t.equals("maker") ? "<entry>" + tag("name", value) + "</entry>" : tag("keyword", value));
                }
                return root(tag("status", 0) + list);
            default:
                break;
        }
        Predicate<MediaLibrary.Media> filter = MediaLibrary.filter(p, station.albums);
        if (t.matches("photos|albumPhotos|folderPhotos|facePhotos|timeline-p|timeline-import-p")) {
            filter = filter.and(m -> m.type.equals("photo"));
        } else if (t.matches("videos|albumVideos|timeline-v|timeline-import-v")) {
            filter = filter.and(m -> m.type.equals("video"));
        }
        if (p.get("nid") != null) {
            filter = filter.and(withFace(MediaLibrary.number(p.get("nid"), 0)));
        }
        List<MediaLibrary.Media> media = t.equals("trash") ? library.trash() : library.find(filter);
        media.removeIf(filter.negate());
        if (t.startsWith("timeline") || t.equals("faceTimeline")) {
            return MediaLibrary.timeline(media, "DESC");
        }
        StringBuilder items = new StringBuilder();
        int folders = 0;
        if (t.startsWith("folder")) {
            String dir = p.getOrDefault("dir", "/");
            File folder = new File(state.filesRoot(), dir);
            File[] children = folder.listFiles(File::isDirectory);
            for (File child : children == null || t.equals("folderPhotos") ? new File[0] : children) {
                folders++;
                items.append("<FileItem>").append(tag("id", (dir + "/" + child.getName()).replaceAll("/+", "/")))
                        .append(tag("cPictureTitle", child.getName())).append(tag("MediaType", "folder"))
                        .append(tag("prefix", dir)).append("</FileItem>");
            }
            media.removeIf(m -> !m.file.getParentFile().getAbsoluteFile().equals(folder.getAbsoluteFile()));
        }
        MediaLibrary.sort(media, p.get("s"), p.get("sd"));
        int photos = 0;
        for (MediaLibrary.Media m : media) {
            photos += m.type.equals("photo") ? 1 : 0;
        }
        for (MediaLibrary.Media m : MediaLibrary.page(media, p.get("p"), p.get("c"))) {
            items.append("<FileItem>").append(fields(m)).append("</FileItem>");
        }
        return root(tag("status", 0) + tag("folderCount", folders) + tag("photoCount", photos)
                + tag("videoCount", media.size() - photos) + tag("DataCount", media.size() + folders) + items);
    }

    private Predicate<MediaLibrary.Media> withFace(int nameId) {
        List<String> names = station.names();
        String name = nameId > 0 && nameId <= names.size() ? names.get(nameId - 1) : null;
        return m -> station.faces.getOrDefault(m.id, new ArrayList<>()).contains(name);
    }

    private String albums(Map<String, String> p, boolean smart) {
        List<MediaLibrary.Album> list = new ArrayList<>();
        for (MediaLibrary.Album album : station.albums.values()) {
            if (album.smart == smart && album.name.toLowerCase(Locale.US).contains(p.getOrDefault("name", "").toLowerCase(Locale.US))) {
                list.add(album);
            }
        }
        StringBuilder items = new StringBuilder();
        for (MediaLibrary.Album album : MediaLibrary.page(list, p.get("p"), p.get("c"))) {
            int photos = 0;
            for (String id : album.media) {
                MediaLibrary.Media m = library.media(id);
                photos += m != null && m.type.equals("photo") ? 1 : 0;
            }
            items.append("<FileItem>").append(tag("iPhotoAlbumId", album.id)).append(tag("cAlbumTitle", album.name))
                    .append(tag("albumType", smart ? "smart" : "album")).append(tag("DateCreated", album.created))
                    .append(tag("iAlbumCover", album.media.isEmpty() ? "" : album.media.get(0))).append(tag("owner", album.owner))
                    .append(tag("expiration", album.expire)).append(tag("PhotoCount", photos))
                    .append(tag("VideoCount", album.media.size() - photos)).append("</FileItem>");
        }
        return root(tag("status", 0) + tag("folderCount", 0) + items);
    }

    private String fields(MediaLibrary.Media m) {
        return MediaLibrary.fields(m, state);
    }

    /** photo.php and video.php: the calls on the station's photos or videos (f, or f[]). */
    private String media(HttpExchange exchange, Map<String, String> p, String a, String type) throws IOException {
        List<MediaLibrary.Media> files = new ArrayList<>();
        List<String> ids = MediaLibrary.values(exchange, "f[]");
        if (p.get("f") != null) {
            ids.add(p.get("f"));
        }
        for (String id : ids) {
            MediaLibrary.Media m = library.media(id);
            if (m != null && m.type.equals(type)) {
                files.add(m);
            }
        }
        if (a.equals("cleanAll")) {
            library.trash().stream().filter(m -> m.type.equals(type)).forEach(library::clean);
            return status(0);
        }
        if (files.isEmpty()) {
            return status(1);
        }
        MediaLibrary.Album album = station.albums.get(p.getOrDefault("album", ""));
        for (MediaLibrary.Media m : files) {
            if (MediaLibrary.edit(m, a, p)) {
                continue;
            }
            switch (a) {
                case "addToAlbum":
                case "removeFromAlbum":
                    if (album == null) {
                        return status(1);
                    }
                    album.media.remove(m.id);
                    if (a.equals("addToAlbum")) {
                        album.media.add(m.id);
                    }
                    break;
                case "trash":
                case "recover":
                    m.trashed = a.equals("trash");
                    break;
                case "cleanFile":
                    library.clean(m);
                    break;
                case "getFaceInfo":
                    List<String> names = station.names();
                    StringBuilder faces = new StringBuilder();
                    int n = 0;
                    for (String name : station.faces.getOrDefault(m.id, new ArrayList<>())) {
                        // Every face here gets a zero-sized box at X 0, Y 0, where a real station
                        // gives the area of the photo in which it found that face.
                        faces.append("<face>").append(tag("name", name)).append(tag("FaceId", m.id + "-" + ++n))
                                .append(tag("iPictureId", m.id)).append(tag("NameId", names.indexOf(name) + 1))
                                .append(tag("X", 0)).append(tag("Y", 0)).append(tag("Width", 0)).append(tag("Height", 0))
                                .append("</face>");
                    }
                    return root(tag("status", 0) + faces);
                default:
                    return status(1);
            }
        }
        return status(0);
    }

    private String album(Map<String, String> p, String a, NasState.User user) {
        MediaLibrary.Album album = station.albums.get(p.getOrDefault("f", ""));
        if (a.equals("createAlbum")) {
            album = new MediaLibrary.Album(Integer.toString(station.nextAlbum++), user.name);
            album.name = p.getOrDefault("name", "");
            album.shared = "1".equals(p.get("shared"));
            album.opened = "1".equals(p.get("opened"));
            album.qtsWall = "1".equals(p.get("qtsWall"));
            album.expire = p.getOrDefault("expire", "");
            station.albums.put(album.id, album);
        } else if (a.equals("removeAlbum") && album != null) {
            station.albums.remove(album.id);
        } else {
            return status(1);
        }
        return root(tag("status", 0) + tag("output", album.id));
    }
}
