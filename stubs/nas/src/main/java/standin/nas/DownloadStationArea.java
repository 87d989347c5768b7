/*
 * Stand-in NAS, Download Station area: stands in for the NAS's Download Station (/downloadstation/V4/…:
 * login, environment, settings, folders, tasks, add-ons and their BT search, RSS feeds and jobs, target
 * accounts) and the file manager's qsyncPrepare.cgi (MAC0). Tasks, feeds, jobs and accounts are kept here;
 * a remote download is a stand-in: each status poll moves a download on by half, and a finished one
 * leaves its file in its destination folder. Part of the stand-in NAS (see NasServer).
 */
package standin.nas;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DownloadStationArea implements NasServer.Area {

    /** Task states as the station reports them. */
    static final int WAITING = 0, PAUSED = 1, STOPPED = 2, FINISHED = 5, DOWNLOADING = 104;

    static class Task {
        final String hash, source, name, temp, move, username;
        final int category, uid;
        volatile int state = DOWNLOADING, progress;

        Task(String hash, String source, String name, String temp, String move, NasState.User user, int category) {
            this.hash = hash;
            this.source = source;
            this.name = name;
            this.temp = temp;
            this.move = move;
            this.username = user.name;
            this.uid = user.uid;
            this.category = category;
        }
    }

    private NasState state;
    /** The task queue, in priority order. */
    private final List<Task> tasks = new CopyOnWriteArrayList<>();
    private final Map<String, JsonObject> feeds = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> accounts = new ConcurrentHashMap<>();
    private final JsonObject config = JsonParser.parseString("{"
            + "\"global\":{\"notify_email\":0,\"schedule_enable\":0,\"search_enable\":1,\"schedule0\":\"\",\"schedule1\":\"\","
            + "\"schedule2\":\"\",\"schedule3\":\"\",\"schedule4\":\"\",\"schedule5\":\"\",\"schedule6\":\"\"},"
            + "\"bt\":{\"dht\":1,\"dht_port\":6681,\"encrypt\":0,\"max_conn\":300,\"max_down_rate\":0,\"max_num\":3,"
            + "\"max_up_rate\":0,\"port_from\":6881,\"port_to\":6889,\"proxy_auth\":0,\"proxy_hostname\":\"\","
            + "\"proxy_password\":\"\",\"proxy_port\":0,\"proxy_type\":0,\"proxy_username\":\"\",\"share_ratio\":1.0,"
            + "\"share_time\":0,\"torrent_max_conn\":100,\"torrent_max_up\":0,\"upnp_forward\":0},"
            + "\"rss\":{\"enable\":1,\"check_update_time\":60},"
            + "\"ftp\":{\"max_down_rate\":0,\"max_num\":3},\"http\":{\"max_down_rate\":0,\"max_num\":3}}").getAsJsonObject();
    /** The one search add-on and what its (remote) search site offers. */
    private final JsonObject addon = JsonParser.parseString("{\"addon\":\"standin\",\"name\":\"Stand-in search\","
            + "\"author\":\"stand-in\",\"dependencies\":\"\",\"username\":\"admin\",\"version\":\"1.0\",\"website\":\"\","
            + "\"enabled\":1,\"has_download\":1,\"has_rss\":0,\"has_search\":1,\"has_verify\":0,"
            + "\"description\":{\"eng\":\"Searches the stand-in's torrent list\"}}").getAsJsonObject();
    private final List<String> torrents = new CopyOnWriteArrayList<>(new String[]{
            "Debian 9 netinst", "Debian 9 DVD", "Big Buck Bunny 1080p", "Sintel 720p"});

    @Override
    public void register(NasServer server) {
        state = server.state();
        server.handle("/downloadstation/V4/", this::handle);
        server.handle("/cgi-bin/filemanager/qsyncPrepare.cgi", exchange ->
                Http.json(exchange, 200, "{\"MAC0\":\"" + state.mac + "\"}"));
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = Http.params(exchange);
        String call = exchange.getRequestURI().getPath().substring("/downloadstation/V4/".length());
        JsonObject answer = new JsonObject();
        answer.addProperty("error", 0);
        if (call.equals("Misc/Login")) {
            NasState.User user = state.authenticate(p.get("user"), CgiLoginArea.decodePwd(p.get("pass")));
            if (user == null) {
                answer.addProperty("error", 4);
            } else {
                answer.addProperty("sid", state.openSession(user));
            }
            send(exchange, answer);
            return;
        }
        NasState.User user = state.sessionUser(p.get("sid"));
        if (call.equals("Misc/Env")) {
            env(exchange, answer, user != null);
            return;
        }
        if (user == null) {
            answer.addProperty("error", 5);
            send(exchange, answer);
            return;
        }
        JsonArray data = new JsonArray();
        switch (call) {
            case "Misc/Dir": folders(answer, data, p.get("path")); break;
            case "Config/Get": config.entrySet().forEach(e -> answer.add(e.getKey(), e.getValue())); break;
            case "Config/Set": setConfig(p); break;
            case "Task/Query": query(answer, data, p); break;
            case "Task/Status": answer.add("data", status()); break;
            case "Task/AddUrl":
                for (String url : all(exchange, "url")) {
                    add(url, url.substring(url.lastIndexOf('/') + 1), p, user, url.endsWith(".torrent") ? 1 : 0);
                }
                break;
            case "Task/AddTorrent": addTorrent(exchange, p, user); break;
            case "Task/Start": setState(all(exchange, "hash"), DOWNLOADING); break;
            case "Task/Stop": setState(all(exchange, "hash"), STOPPED); break;
            case "Task/Pause": setState(all(exchange, "hash"), PAUSED); break;
            case "Task/Priority": priority(p.get("hash"), p.get("priority")); break;
            case "Task/Remove": remove(all(exchange, "hash"), "1".equals(p.get("completed")), "1".equals(p.get("clean"))); break;
            case "Addon/Query": data.add(addon); break;
            case "Addon/Search": search(data, p); break;
            case "Rss/Add": case "Rss/Update": updateFeed(p, user); break;
            case "Rss/Remove": feeds.remove(p.get("hash")); break;
            case "Rss/Query": feeds.values().forEach(feed -> data.add(without(feed, "items", "jobs"))); break;
            case "Rss/UpdateFeed": refreshFeed(p.get("hash")); break;
            case "Rss/QueryFeed": feeds.values().forEach(feed -> data.addAll(feed.getAsJsonArray("items"))); break;
            case "Rss/AddJob": case "Rss/UpdateJob": updateJob(p, user); break;
            case "Rss/QueryJob": data.addAll(jobs(p.get("hash"))); break;
            case "Rss/RemoveJob": removeJob(p.get("hash"), p.get("job")); break;
            case "Account/Add": case "Account/Update": updateAccount(p); break;
            case "Account/Query": accounts.values().forEach(account -> data.add(without(account, "password"))); break;
            case "Account/Remove": accounts.remove(p.get("hash")); break;
            default:
                answer.addProperty("error", 2);
        }
        answer.add("data", answer.has("data") ? answer.get("data") : data);
        send(exchange, answer);
    }

    private void env(HttpExchange exchange, JsonObject answer, boolean session) throws IOException {
        answer.addProperty("app", "4.1.0");
        answer.addProperty("build", state.firmwareBuild);
        answer.addProperty("firmware", state.firmwareVersion);
        answer.addProperty("cpu", state.platform);
        answer.addProperty("generic", 0);
        answer.addProperty("home", 1);
        if (session) {
            int port = exchange.getLocalAddress().getPort();
            answer.add("ddns", JsonParser.parseString("{\"ddns\":\"\",\"mycloudnas\":\"\"}"));
            answer.add("ip", JsonParser.parseString("{\"external\":\"\",\"internal\":[\""
                    + exchange.getLocalAddress().getAddress().getHostAddress() + "\"]}"));
            answer.add("port", JsonParser.parseString("{\"external\":{\"port\":0,\"ssl\":0},\"internal\":{\"port\":"
                    + port + ",\"ssl\":0}}"));
        }
        send(exchange, answer);
    }

    /** The subfolders of path in the NAS's folder tree. */
    private void folders(JsonObject answer, JsonArray data, String path) {
        String base = path == null ? "" : path.replaceAll("/+$", "");
        File[] children = new File(state.filesRoot(), base).listFiles(File::isDirectory);
        for (File child : children == null ? new File[0] : children) {
            JsonObject folder = new JsonObject();
            folder.addProperty("dir", child.getName());
            folder.addProperty("path", base + "/" + child.getName());
            data.add(folder);
        }
        answer.addProperty("base_path", base.isEmpty() ? "/" : base);
        answer.addProperty("total", data.size());
    }

    /** Config/Set: each SECTION_KEY parameter sets that key of the section (bt_proxy_user is proxy_username). */
    private void setConfig(Map<String, String> p) {
        for (Map.Entry<String, String> entry : p.entrySet()) {
            int cut = entry.getKey().indexOf('_');
            JsonObject section = cut < 0 ? null : config.getAsJsonObject(entry.getKey().substring(0, cut));
            if (section == null) {
                continue;
            }
            String key = entry.getKey().substring(cut + 1).replace("proxy_user", "proxy_username");
            JsonElement old = section.get(key);
            section.add(key, old != null && old.getAsJsonPrimitive().isNumber()
                    ? new JsonPrimitive(entry.getValue().contains(".") ? (Number) Double.valueOf(entry.getValue())
                    : Long.valueOf(entry.getValue())) : new JsonPrimitive(entry.getValue()));
        }
    }

    private void query(JsonObject answer, JsonArray data, Map<String, String> p) {
        List<Task> shown = new ArrayList<>();
        for (Task task : tasks) {
            if (shows(task, p.get("status"), p.get("type"))) {
                shown.add(task);
            }
        }
        int start = p.containsKey("start") ? Integer.parseInt(p.get("start")) : 0;
        int limit = Integer.parseInt(p.getOrDefault("limit", "0"));
        for (int i = start; i < shown.size() && (limit == 0 || i < start + limit); i++) {
            data.add(json(shown.get(i)));
        }
        answer.addProperty("total", shown.size());
    }

    private static boolean shows(Task task, String status, String type) {
        boolean typeOk = type == null || type.isEmpty() || type.equals("all")
                || (type.equals("bt") ? task.category == 1 : task.category == 0 && task.source.startsWith(type));
        switch (status == null ? "" : status) {
            case "downloading": return typeOk && task.state == DOWNLOADING;
            case "waiting": return typeOk && task.state == WAITING;
            case "paused": return typeOk && task.state == PAUSED;
            case "stopped": return typeOk && task.state == STOPPED;
            case "completed": return typeOk && task.state == FINISHED;
            case "active": return typeOk && (task.state == DOWNLOADING || task.state == WAITING);
            case "inactive": return typeOk && task.state != DOWNLOADING && task.state != WAITING;
            default: return typeOk;
        }
    }

    private JsonObject json(Task task) {
        JsonObject o = new JsonObject();
        long size = 1 << 20;
        o.addProperty("hash", task.hash);
        o.addProperty("source", task.source);
        o.addProperty("source_name", task.name);
        o.addProperty("path", task.name);
        o.addProperty("temp", task.temp);
        o.addProperty("move", task.move);
        o.addProperty("username", task.username);
        o.addProperty("uid", task.uid);
        o.addProperty("category", task.category);
        o.addProperty("state", task.state);
        o.addProperty("progress", task.progress);
        o.addProperty("priority", tasks.indexOf(task) + 1);
        o.addProperty("size", size);
        o.addProperty("done", size * task.progress / 100);
        o.addProperty("down_size", size * task.progress / 100);
        o.addProperty("total_down", size * task.progress / 100);
        o.addProperty("down_rate", task.state == DOWNLOADING ? size / 2 : 0);
        for (String zero : new String[]{"choose_files", "error", "eta", "peers", "seeds", "up_rate", "total_files"}) {
            o.addProperty(zero, 0);
        }
        for (String zero : new String[]{"share", "total_up", "up_size"}) {
            o.addProperty(zero, 0.0);
        }
        for (String empty : new String[]{"activity_time", "comment", "create_time", "finish_time", "start_time", "wakeup_time"}) {
            o.addProperty(empty, "");
        }
        return o;
    }

    /** The counts by state; each poll moves every download on by half, a finished one leaves its file. */
    private JsonObject status() {
        for (Task task : tasks) {
            if (task.state == DOWNLOADING && (task.progress = Math.min(100, task.progress + 50)) == 100) {
                task.state = FINISHED;
                File file = new File(state.filesRoot(), task.move + "/" + task.name);
                file.getParentFile().mkdirs();
                try {
                    // A real download station writes the content fetched from the source, but this
                    // stub writes only the task's source string in UTF-8, so a task added from a
                    // URL leaves a file whose content is that URL and a torrent task leaves
                    // "torrent:" plus its file name.
                    Files.write(file.toPath(), task.source.getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("all", tasks.size());
        data.addProperty("url", count(t -> t.category == 0));
        data.addProperty("bt", count(t -> t.category == 1));
        data.addProperty("active", count(t -> t.state == DOWNLOADING || t.state == WAITING));
        data.addProperty("inactive", count(t -> t.state != DOWNLOADING && t.state != WAITING));
        data.addProperty("downloading", count(t -> t.state == DOWNLOADING));
        data.addProperty("paused", count(t -> t.state == PAUSED));
        data.addProperty("stopped", count(t -> t.state == STOPPED));
        data.addProperty("completed", count(t -> t.state == FINISHED));
        data.addProperty("down_rate", count(t -> t.state == DOWNLOADING) << 19);
        data.addProperty("up_rate", 0);
        return data;
    }

    private int count(Predicate<Task> which) {
        return (int) tasks.stream().filter(which).count();
    }

    private void add(String source, String name, Map<String, String> p, NasState.User user, int category) {
        tasks.add(new Task(state.token(20), source, name, p.getOrDefault("temp", "Download"),
                p.getOrDefault("move", "Download"), user, category));
    }

    /** AddTorrent: the torrent file comes as multipart form data; the task is named after the file. */
    private void addTorrent(HttpExchange exchange, Map<String, String> p, NasState.User user) throws IOException {
        Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(new String(Http.body(exchange), StandardCharsets.UTF_8));
        if (file.find()) {
            add("torrent:" + file.group(1), file.group(1).replaceAll("\\.torrent$", ""), p, user, 1);
        }
    }

    private void setState(List<String> hashes, int to) {
        for (Task task : tasks) {
            if (task.state != FINISHED && (hashes.contains("all") || hashes.contains(task.hash))) {
                task.state = to;
            }
        }
    }

    private void priority(String hash, String priority) {
        for (Task task : tasks) {
            if (task.hash.equals(hash)) {
                int at = tasks.indexOf(task);
                int to = "top".equals(priority) ? 0 : "up".equals(priority) ? Math.max(0, at - 1) : Math.min(tasks.size() - 1, at + 1);
                tasks.remove(task);
                tasks.add(to, task);
                return;
            }
        }
    }

    /** Remove: the tasks named (all: every one, finished ones only with completed=1); clean=1 deletes their files. */
    private void remove(List<String> hashes, boolean completed, boolean clean) {
        for (Task task : tasks) {
            if (hashes.contains(task.hash) || hashes.contains("all") && (completed || task.state != FINISHED)) {
                tasks.remove(task);
                if (clean) {
                    new File(state.filesRoot(), task.move + "/" + task.name).delete();
                }
            }
        }
    }

    private void search(JsonArray data, Map<String, String> p) {
        int limit = Integer.parseInt(p.getOrDefault("limit", "0"));
        for (String name : torrents) {
            // The real add-on asks its remote search site, but this stub only matches the keyword
            // case-insensitively against the four fixed names in torrents. Its enclosure and link
            // URLs use the reserved .invalid domain, so they can never be fetched.
            if (name.toLowerCase().contains(p.getOrDefault("keyword", "").toLowerCase()) && (limit <= 0 || data.size() < limit)) {
                JsonObject item = new JsonObject();
                item.addProperty("name", name);
                item.addProperty("category", p.getOrDefault("category", "all"));
                item.addProperty("enclosure_url", "http://torrents.invalid/" + name.replace(' ', '_') + ".torrent");
                item.addProperty("link", "http://torrents.invalid/" + name.replace(' ', '_'));
                item.addProperty("src", addon.get("addon").getAsString());
                item.addProperty("time", "");
                item.addProperty("peers", 0);
                item.addProperty("seeds", 0);
                item.addProperty("size", name.length() << 20);
                data.add(item);
            }
        }
    }

    private void updateFeed(Map<String, String> p, NasState.User user) {
        JsonObject feed = p.containsKey("hash") ? feeds.get(p.get("hash")) : null;
        if (feed == null) {
            feed = new JsonObject();
            feed.addProperty("rss_hash", state.token(16));
            feed.addProperty("username", user.name);
            feed.addProperty("uid", String.valueOf(user.uid));
            feed.add("items", new JsonArray());
            feed.add("jobs", new JsonArray());
            feeds.put(feed.get("rss_hash").getAsString(), feed);
        }
        feed.addProperty("title", p.get("title"));
        feed.addProperty("source", p.get("url"));
        feed.addProperty("temp", p.get("temp"));
        feed.addProperty("move", p.get("move"));
    }

    /** UpdateFeed: the (remote) feed is read again; the stand-in's feed brings one new item each time. */
    private void refreshFeed(String hash) {
        JsonObject feed = feeds.get(hash);
        if (feed == null) {
            return;
        }
        JsonArray items = feed.getAsJsonArray("items");
        JsonObject item = without(feed, "items", "jobs");
        item.addProperty("hash", hash);
        item.addProperty("feed_hash", state.token(16));
        item.addProperty("feed_title", feed.get("title").getAsString() + " " + (items.size() + 1));
        item.addProperty("feed_source", feed.get("source").getAsString() + "#" + (items.size() + 1));
        item.addProperty("state", "null");
        items.add(item);
    }

    private JsonArray jobs(String hash) {
        JsonObject feed = feeds.get(hash);
        return feed == null ? new JsonArray() : feed.getAsJsonArray("jobs");
    }

    private void updateJob(Map<String, String> p, NasState.User user) {
        JsonArray jobs = jobs(p.get("hash"));
        JsonObject job = new JsonObject();
        job.addProperty("job", p.containsKey("job") ? p.get("job") : state.token(16));
        job.addProperty("rss_hash", p.get("hash"));
        job.addProperty("uid", user.uid);
        for (String key : new String[]{"title", "inclusion", "exclusion", "episode"}) {
            job.addProperty(key, p.getOrDefault(key, ""));
        }
        for (String key : new String[]{"quality", "enable", "interval"}) {
            job.addProperty(key, Integer.parseInt(p.getOrDefault(key, "0")));
        }
        removeJob(p.get("hash"), job.get("job").getAsString());
        jobs.add(job);
    }

    private void removeJob(String hash, String job) {
        JsonArray jobs = jobs(hash);
        for (int i = jobs.size() - 1; i >= 0; i--) {
            if (jobs.get(i).getAsJsonObject().get("job").getAsString().equals(job)) {
                jobs.remove(i);
            }
        }
    }

    private void updateAccount(Map<String, String> p) {
        JsonObject account = new JsonObject();
        String hash = p.containsKey("hash") ? p.get("hash") : state.token(16);
        account.addProperty("hash", hash);
        account.addProperty("name", p.get("name"));
        account.addProperty("username", p.get("username"));
        account.addProperty("password", CgiLoginArea.decodePwd(p.get("password")));
        account.addProperty("enable", Integer.parseInt(p.getOrDefault("enable", "0")));
        accounts.put(hash, account);
    }

    /** A copy of the object without the given members. */
    private static JsonObject without(JsonObject object, String... members) {
        JsonObject copy = object.deepCopy();
        for (String member : members) {
            copy.remove(member);
        }
        return copy;
    }

    /** Every value of a parameter that may come more than once (url, hash), from the query and a form body. */
    private static List<String> all(HttpExchange exchange, String name) throws IOException {
        List<String> values = new ArrayList<>();
        String query = exchange.getRequestURI().getRawQuery();
        String body = "POST".equals(exchange.getRequestMethod()) ? new String(Http.body(exchange), StandardCharsets.UTF_8) : "";
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            if (pair.startsWith(name + "=")) {
                values.add(URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8"));
            }
        }
        return values;
    }

    private static void send(HttpExchange exchange, JsonObject answer) throws IOException {
        Http.json(exchange, 200, answer.toString());
    }
}
