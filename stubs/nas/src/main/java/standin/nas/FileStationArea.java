/*
 * Stand-in NAS: the file station's folder browsing and folder creation on the NAS's folder tree
 * (NasState.filesRoot(), whose top folders are the shares), and the station's video picker listing:
 * - /cgi-bin/filemanager/utilRequest.cgi?func=get_tree&sid=..&node=share_root or a folder path:
 *   JSON array of the subfolders ({text, id, cls "w", iconCls "folder", realpath}); bad sid: {"status":3}
 * - /cgi-bin/filemanager/utilRequest.cgi?func=createdir&sid=..&dest_folder=..&dest_path=..:
 *   {"status":1} made, 33 already there, 0 otherwise (no such parent, bad name)
 * - GET /DJ2Station/v2/system/fs/folderVideo?maxResults=&path=[&pageToken=]: the folders and videos of
 *   one folder (the shares for an empty path), pages of maxResults with the next page's path.
 * Part of the stand-in NAS (see NasServer).
 */
package standin.nas;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FileStationArea implements NasServer.Area {

    private static final String UTIL = "/cgi-bin/filemanager/utilRequest.cgi";
    private static final List<String> VIDEO_TYPES = Arrays.asList("mp4", "mov", "mkv", "avi", "flv", "m4v", "ts", "wmv", "3gp", "mpg", "mpeg", "webm");

    private NasState state;

    @Override
    public void register(NasServer server) {
        state = server.state();
        server.handle(UTIL, "func", "get_tree", this::tree);
        server.handle(UTIL, "func", "createdir", this::createFolder);
        server.handle(StationArea.BASE + "system/fs/folderVideo", this::folderVideo);
    }

    /** The folder of the NAS path (e.g. "/Public/rec") inside the files root, or null when it leaves it. */
    private File folder(String path) throws IOException {
        File root = state.filesRoot().getCanonicalFile();
        File folder = new File(root, path == null ? "" : path).getCanonicalFile();
        return folder.equals(root) || folder.getPath().startsWith(root.getPath() + File.separator) ? folder : null;
    }

    private static File[] sorted(File folder) {
        File[] children = folder.listFiles();
        if (children == null) {
            return new File[0];
        }
        Arrays.sort(children, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1)
                : a.getName().compareToIgnoreCase(b.getName()));
        return children;
    }

    private void tree(HttpExchange exchange) throws IOException {
        Map<String, String> p = Http.params(exchange);
        if (state.sessionUser(p.get("sid")) == null) {
            Http.json(exchange, 200, "{\"status\":3}");
            return;
        }
        String node = p.getOrDefault("node", "share_root");
        String path = "share_root".equals(node) ? "" : node;
        File folder = folder(path);
        if (folder == null || !folder.isDirectory()) {
            Http.json(exchange, 200, "{\"status\":5}");
            return;
        }
        boolean hidden = "1".equals(p.get("hidden_file"));
        JsonArray answer = new JsonArray();
        for (File child : sorted(folder)) {
            if (!child.isDirectory() || (!hidden && child.getName().startsWith("."))) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("text", child.getName());
            item.addProperty("id", path + "/" + child.getName());
            item.addProperty("cls", child.canWrite() ? "w" : "r");
            item.addProperty("iconCls", "folder");
            item.addProperty("realpath", path + "/" + child.getName());
            answer.add(item);
        }
        Http.json(exchange, 200, answer.toString());
    }

    private void createFolder(HttpExchange exchange) throws IOException {
        Map<String, String> p = Http.params(exchange);
        if (state.sessionUser(p.get("sid")) == null) {
            Http.json(exchange, 200, "{\"status\":3}");
            return;
        }
        String name = p.getOrDefault("dest_folder", "");
        File parent = folder(p.get("dest_path"));
        int status = 0;
        if (parent != null && parent.isDirectory() && !name.isEmpty() && !name.contains("/") && !name.startsWith(".")) {
            File created = new File(parent, name);
            status = created.exists() ? 33 : created.mkdir() ? 1 : 0;
        }
        Http.json(exchange, 200, "{\"status\":" + status + "}");
    }

    private void folderVideo(HttpExchange exchange) throws IOException {
        if (!StationArea.running(exchange, state) || StationArea.session(exchange, state) == null) {
            return;
        }
        Map<String, String> p = Http.params(exchange);
        String path = p.getOrDefault("path", "");
        File folder = folder(path);
        if (folder == null || !folder.isDirectory()) {
            StationArea.error(exchange, 404, 4040000, "No such folder");
            return;
        }
        List<File> entries = new ArrayList<>();
        for (File child : sorted(folder)) {
            String name = child.getName();
            String type = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
            if (!name.startsWith(".") && (child.isDirectory() || (child.isFile() && VIDEO_TYPES.contains(type)))) {
                entries.add(child);
            }
        }
        int max = Math.max(1, parse(p.get("maxResults"), 20));
        int first = Math.min(entries.size(), Math.max(0, parse(p.get("pageToken"), 0)));
        int end = Math.min(entries.size(), first + max);
        JsonArray items = new JsonArray();
        for (File child : entries.subList(first, end)) {
            String fullName = (path.endsWith("/") ? path : path + "/") + child.getName();
            JsonObject item = new JsonObject();
            item.addProperty("isFolder", child.isDirectory());
            item.addProperty("fullName", fullName);
            item.addProperty("index", hash(fullName));
            items.add(item);
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("totalResults", entries.size());
        pageInfo.addProperty("resultsPerPage", max);
        JsonObject data = new JsonObject();
        data.add("items", items);
        data.add("pageInfo", pageInfo);
        if (end < entries.size()) {
            data.addProperty("nextPage", StationArea.BASE + "system/fs/folderVideo?maxResults=" + max + "&path="
                    + URLEncoder.encode(path, "UTF-8") + "&pageToken=" + end);
        }
        StationArea.data(exchange, 200, data);
    }

    private static int parse(String value, int otherwise) {
        try {
            return value == null ? otherwise : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** The video's id as the station hands it out: the MD5 of its full NAS path, in hex. */
    static String hash(String fullName) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(fullName.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
