/*
 * Stand-in NAS, broadcast area: stands in for the station's broadcast resources of a channel under
 * /DJ2Station/v2/channels/{id}/: the live broadcast (GET liveBroadcasts: the one on air, or only a message
 * when none is), the scheduled broadcasts (GET scheduled?maxResults=N, paged by startIndex with a
 * nextPage path; POST scheduled; PUT and DELETE scheduled/{id}), announcements (POST announcement, answers
 * its id; PUT announcement/{id}; they are listed among the scheduled ones) and the histories of past
 * broadcasts (GET histories?maxResults=N paged the same way, GET, PUT and DELETE histories/{id}), and the
 * channel's cloud-stream profiles (GET settings/cloudStreamings; POST settings/cloudStreamings/custom or
 * /{facebook|google}; PUT settings/cloudStreamings/custom/{id}; DELETE settings/cloudStreamings/{id}). Its
 * broadcasts are what the app schedules or edits, or what a test or run puts on air, schedules or adds to
 * the history through broadcasts(server). Going live: POST liveBroadcasts puts the admin's broadcast on
 * air (a second one answers 400, code 4000002) and opens its ingest, a stand-in for the station's RTMP
 * server on a free local port; GET broadcasterStreamKey gives its creator the ingest's port and the
 * stream's path (fullUrl), GET liveBroadcasts/playerStreamKey gives viewers the stream's addresses. A
 * publisher connects to the ingest and sends one line "publish PATH WIDTH HEIGHT"; when it closes the
 * connection the broadcast ends and moves to the histories. Starting and ending tell the socket.io
 * area (events 112/113). Part of the stand-in NAS (see NasServer); answers as StationArea does.
 */
package standin.nas;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class BroadcastArea implements NasServer.Area {

    /** A broadcast, live or scheduled; times are GMT "yyyy-MM-dd HH:mm:ss". */
    public static class Broadcast {
        public final int id;
        public final String channelId;
        public volatile String title;
        public volatile String startTime;
        public final NasState.User creator;
        public String location = "";
        public String thumbnail;
        public String videoPath;
        public int categoryId;
        public int watcherCount;
        public boolean chat = true, secured, record, announcement, cloudStreaming;
        /** As the app sent them: the privacy entries and the cloud-stream profiles. */
        public JsonArray privacy = new JsonArray(), cloudStreams = new JsonArray();
        /** Of a past broadcast: seconds on air, viewers, the recording's path and size. */
        public long duration, viewerCount, recordSize;
        public String recordPath;
        /** Of a live broadcast: its stream's name, its ingest, whether a publisher sends it, its video size. */
        public final String streamKey = UUID.randomUUID().toString().replace("-", "");
        public volatile boolean publishing;
        public int videoWidth, videoHeight;
        ServerSocket ingest;
        final long startedAt = System.currentTimeMillis();

        Broadcast(int id, String channelId, String title, String startTime, NasState.User creator) {
            this.id = id;
            this.channelId = channelId;
            this.title = title;
            this.startTime = startTime;
            this.creator = creator;
        }
    }

    /** The broadcasts of one stand-in NAS. */
    public static class Broadcasts {
        private final AtomicInteger ids = new AtomicInteger(100);
        private final Map<String, Broadcast> live = new ConcurrentHashMap<>();
        private final List<Broadcast> scheduled = new CopyOnWriteArrayList<>();
        private final List<Broadcast> histories = new CopyOnWriteArrayList<>();
        /** The channels' cloud-stream profiles as the app sent them, with their id and type. */
        private final Map<String, List<JsonObject>> cloudStreams = new ConcurrentHashMap<>();

        public List<JsonObject> cloudStreams(String channelId) {
            return cloudStreams.computeIfAbsent(channelId, id -> new CopyOnWriteArrayList<>());
        }

        /** Puts a broadcast on air on the channel (ending the one before). */
        public Broadcast goLive(String channelId, String title, String startTime, NasState.User creator) {
            Broadcast broadcast = new Broadcast(ids.incrementAndGet(), channelId, title, startTime, creator);
            live.put(channelId, broadcast);
            return broadcast;
        }

        /** Ends the channel's live broadcast: it moves to the histories. */
        public Broadcast endLive(String channelId) {
            Broadcast broadcast = live.remove(channelId);
            if (broadcast != null) {
                broadcast.duration = (System.currentTimeMillis() - broadcast.startedAt) / 1000;
                histories.add(broadcast);
                try {
                    if (broadcast.ingest != null) {
                        broadcast.ingest.close();
                    }
                } catch (IOException ignored) {
                }
            }
            return broadcast;
        }

        /** The channel's broadcast on air, or null. */
        public Broadcast live(String channelId) {
            return live.get(channelId);
        }

        public Broadcast schedule(String channelId, String title, String startTime, NasState.User creator) {
            Broadcast broadcast = new Broadcast(ids.incrementAndGet(), channelId, title, startTime, creator);
            scheduled.add(broadcast);
            return broadcast;
        }

        /** Adds a past broadcast to the channel's history. */
        public Broadcast addHistory(String channelId, String title, String startTime, NasState.User creator) {
            Broadcast broadcast = new Broadcast(ids.incrementAndGet(), channelId, title, startTime, creator);
            histories.add(broadcast);
            return broadcast;
        }

        /** The channel's scheduled broadcasts, by start time. */
        public List<Broadcast> scheduled(String channelId) {
            return byStartTime(scheduled, channelId);
        }

        /** The channel's past broadcasts, by start time. */
        public List<Broadcast> histories(String channelId) {
            return byStartTime(histories, channelId);
        }

        /** The channel's scheduled broadcast or announcement (which) or past broadcast with this id, or null. */
        public Broadcast find(String which, String channelId, String id) {
            for (Broadcast broadcast : which.equals("histories") ? histories : scheduled) {
                if (broadcast.channelId.equals(channelId) && String.valueOf(broadcast.id).equals(id)
                        && (which.equals("histories") || broadcast.announcement == which.equals("announcement"))) {
                    return broadcast;
                }
            }
            return null;
        }

        private static List<Broadcast> byStartTime(List<Broadcast> all, String channelId) {
            List<Broadcast> list = new ArrayList<>();
            for (Broadcast broadcast : all) {
                if (broadcast.channelId.equals(channelId)) {
                    list.add(broadcast);
                }
            }
            list.sort((a, b) -> a.startTime.compareTo(b.startTime));
            return list;
        }
    }

    private static final Map<NasServer, Broadcasts> BROADCASTS = new WeakHashMap<>();

    /** The broadcasts of a running stand-in NAS. */
    public static synchronized Broadcasts broadcasts(NasServer server) {
        return BROADCASTS.get(server);
    }

    private NasServer server;
    private NasState state;
    private Broadcasts broadcasts;

    @Override
    public void register(NasServer server) {
        BroadcastArea area = new BroadcastArea();
        area.server = server;
        area.state = server.state();
        area.broadcasts = new Broadcasts();
        synchronized (BroadcastArea.class) {
            BROADCASTS.put(server, area.broadcasts);
        }
        server.handle(StationArea.BASE + "channels/", area::channel);
    }

    /** channels/{id}/liveBroadcasts, channels/{id}/scheduled[/{event id}]. */
    private void channel(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().substring((StationArea.BASE + "channels/").length()).split("/");
        NasState.StationToken token;
        if (!StationArea.running(exchange, state) || (token = StationArea.session(exchange, state)) == null) {
            return;
        }
        String method = exchange.getRequestMethod();
        if (parts.length < 2 || state.channel(parts[0]) == null) {
            StationArea.error(exchange, 404, 4040000, "Not found");
        } else if (parts.length == 2 && parts[1].equals("liveBroadcasts") && exchange.getRequestMethod().equals("GET")) {
            live(exchange, parts[0], 200);
        } else if (parts.length == 2 && parts[1].equals("liveBroadcasts") && method.equals("POST")) {
            goLive(exchange, parts[0], token);
        } else if (parts.length == 2 && parts[1].equals("broadcasterStreamKey") && method.equals("GET")
                || parts.length == 3 && parts[1].equals("liveBroadcasts") && parts[2].equals("playerStreamKey") && method.equals("GET")) {
            streamKey(exchange, parts[0], parts.length == 2, token);
        } else if (parts.length == 2 && parts[1].equals("scheduled") && exchange.getRequestMethod().equals("GET")) {
            list(exchange, parts[0], "scheduled");
        } else if (parts.length == 3 && parts[1].equals("scheduled") && exchange.getRequestMethod().equals("DELETE")) {
            deleteScheduled(exchange, parts[0], parts[2]);
        } else if (parts.length == 2 && parts[1].equals("histories") && method.equals("GET")) {
            list(exchange, parts[0], "histories");
        } else if (parts.length == 2 && parts[1].matches("scheduled|announcement") && method.equals("POST")) {
            create(exchange, parts[0], parts[1].equals("announcement"), token);
        } else if (parts.length == 3 && parts[1].matches("scheduled|announcement|histories") && method.equals("PUT")
                || parts.length == 3 && parts[1].equals("histories") && method.matches("GET|DELETE")) {
            item(exchange, parts[0], parts[1], parts[2], method, token);
        } else if (parts.length >= 3 && parts[1].equals("settings") && parts[2].equals("cloudStreamings")) {
            cloudStream(exchange, parts, method, token);
        } else {
            StationArea.error(exchange, 404, 4040000, "Not found");
        }
    }

    private void live(HttpExchange exchange, String channelId, int status) throws IOException {
        Broadcast broadcast = broadcasts.live.get(channelId);
        if (broadcast == null) {
            JsonObject data = new JsonObject();
            data.addProperty("message", "No live broadcast");
            StationArea.data(exchange, 200, data);
            return;
        }
        JsonObject data = json(broadcast);
        data.addProperty("watcherCount", broadcast.watcherCount);
        data.addProperty("isChat", broadcast.chat);
        data.addProperty("isRecord", broadcast.record);
        StationArea.data(exchange, status, data);
    }

    /** POST liveBroadcasts: the admin's broadcast, from the body's fields, goes on air now with its ingest open. */
    private void goLive(HttpExchange exchange, String channelId, NasState.StationToken token) throws IOException {
        JsonObject body = body(exchange);
        if (token.user == null || !token.user.admin) {
            StationArea.error(exchange, 403, 4030000, "Only an administrator goes live");
        } else if (body == null || text(body, "title").isEmpty()) {
            StationArea.error(exchange, 400, 4000000, "title is required");
        } else if (broadcasts.live(channelId) != null) {
            StationArea.error(exchange, 400, 4000002, "Another live broadcast is on air");
        } else {
            SimpleDateFormat gmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
            Broadcast broadcast = broadcasts.goLive(channelId, text(body, "title"), gmt.format(new Date()), token.user);
            update(broadcast, body);
            broadcast.location = text(body, "location");
            broadcast.record = body.has("isRecord") && body.get("isRecord").getAsBoolean();
            broadcast.ingest = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
            Thread ingest = new Thread(() -> ingest(broadcast), "ingest-" + broadcast.id);
            ingest.setDaemon(true);
            ingest.start();
            SocketIoArea.of(server).broadcastStarted(channelId, broadcast.id);
            live(exchange, channelId, 201);
        }
    }

    /** The broadcast's ingest: takes its publisher's stream until the publisher closes it, then ends the broadcast. */
    private void ingest(Broadcast broadcast) {
        try {
            while (true) {
                try (Socket publisher = broadcast.ingest.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(publisher.getInputStream(), StandardCharsets.UTF_8));
                    // Unlike a real RTMP server, which starts each connection with the protocol's
                    // binary handshake and then takes the publish command in RTMP messages, this
                    // ingest reads a single UTF-8 text line. A standard RTMP publisher's
                    // connection therefore never matches the expected line, and the loop goes on
                    // to accept the next connection.
                    String[] publish = String.valueOf(in.readLine()).split(" ");
                    if (publish.length == 4 && publish[0].equals("publish") && publish[1].equals("/live/" + broadcast.streamKey)) {
                        broadcast.videoWidth = number(publish[2], 0);
                        broadcast.videoHeight = number(publish[3], 0);
                        broadcast.publishing = true;
                        while (in.read() != -1) {
                            // the stream's data
                        }
                        broadcast.publishing = false;
                        if (broadcasts.live(broadcast.channelId) == broadcast) {
                            broadcasts.endLive(broadcast.channelId);
                            SocketIoArea.of(server).broadcastStopped(broadcast.channelId);
                        }
                        return;
                    }
                }
            }
        } catch (IOException closed) {
            // the broadcast ended
        }
    }

    /** GET broadcasterStreamKey (the creator's publish address) or liveBroadcasts/playerStreamKey (viewers'). */
    private void streamKey(HttpExchange exchange, String channelId, boolean broadcaster, NasState.StationToken token) throws IOException {
        Broadcast broadcast = broadcasts.live(channelId);
        if (broadcast == null) {
            StationArea.error(exchange, 404, 4040000, "No live broadcast");
        } else if (broadcaster && token.user != broadcast.creator) {
            StationArea.error(exchange, 403, 4030000, "Only the broadcast's creator publishes it");
        } else if (broadcaster) {
            JsonObject data = new JsonObject();
            data.addProperty("fullUrl", "/live/" + broadcast.streamKey);
            data.addProperty("port", String.valueOf(broadcast.ingest.getLocalPort()));
            StationArea.data(exchange, 200, data);
        } else {
            JsonObject source = new JsonObject();
            source.addProperty("port", String.valueOf(broadcast.ingest.getLocalPort()));
            source.addProperty("serverUrl", "/live/");
            source.addProperty("streamKey", broadcast.streamKey);
            source.addProperty("videoWidth", broadcast.videoWidth);
            source.addProperty("videoHeight", broadcast.videoHeight);
            JsonObject rtmp = new JsonObject();
            rtmp.add("source", source);
            JsonObject index = new JsonObject();
            index.addProperty("port", String.valueOf(server.port()));
            index.addProperty("securePort", String.valueOf(server.port()));
            index.addProperty("serverUrl", "/hls/");
            index.addProperty("streamKey", broadcast.streamKey + ".m3u8");
            JsonObject hls = new JsonObject();
            hls.add("index", index);
            JsonObject data = new JsonObject();
            data.addProperty("isSecured", broadcast.secured);
            data.add("rtmp", rtmp);
            data.add("hls", hls);
            StationArea.data(exchange, 200, data);
        }
    }

    /** A page of the channel's scheduled broadcasts or histories (which). */
    private void list(HttpExchange exchange, String channelId, String which) throws IOException {
        Map<String, String> params = Http.params(exchange);
        int maxResults = number(params.get("maxResults"), 20);
        int startIndex = number(params.get("startIndex"), 0);
        List<Broadcast> all = which.equals("histories") ? broadcasts.histories(channelId) : broadcasts.scheduled(channelId);
        JsonArray items = new JsonArray();
        for (int i = startIndex; i < Math.min(all.size(), startIndex + maxResults); i++) {
            items.add(which.equals("histories") ? history(all.get(i)) : scheduled(all.get(i)));
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("totalResults", all.size());
        pageInfo.addProperty("resultsPerPage", maxResults);
        JsonObject data = new JsonObject();
        data.add("items", items);
        data.add("pageInfo", pageInfo);
        data.addProperty("nextPage", startIndex + maxResults < all.size()
                ? StationArea.BASE + "channels/" + channelId + "/" + which + "?maxResults=" + maxResults + "&startIndex=" + (startIndex + maxResults)
                : "");
        StationArea.data(exchange, 200, data);
    }

    private void deleteScheduled(HttpExchange exchange, String channelId, String eventId) throws IOException {
        for (Broadcast broadcast : broadcasts.scheduled) {
            if (broadcast.channelId.equals(channelId) && String.valueOf(broadcast.id).equals(eventId)) {
                broadcasts.scheduled.remove(broadcast);
                Http.send(exchange, 204, "application/json", new byte[0]);
                return;
            }
        }
        StationArea.error(exchange, 404, 4040000, "No such scheduled broadcast");
    }

    /** POST scheduled or announcement: a broadcast scheduled by an admin, from the body's fields. */
    private void create(HttpExchange exchange, String channelId, boolean announcement, NasState.StationToken token) throws IOException {
        JsonObject body = body(exchange);
        if (token.user == null || !token.user.admin) {
            StationArea.error(exchange, 403, 4030000, "Only an administrator schedules broadcasts");
        } else if (body == null || text(body, "title").isEmpty() || text(body, "startTime").isEmpty()) {
            StationArea.error(exchange, 400, 4000000, "title and startTime are required");
        } else {
            Broadcast broadcast = broadcasts.schedule(channelId, text(body, "title"), text(body, "startTime"), token.user);
            broadcast.announcement = announcement;
            update(broadcast, body);
            JsonObject data = new JsonObject();
            data.addProperty("id", broadcast.id);
            StationArea.data(exchange, 201, data);
        }
    }

    /** PUT scheduled/, announcement/ or histories/{id}; GET or DELETE histories/{id}. */
    private void item(HttpExchange exchange, String channelId, String which, String id, String method, NasState.StationToken token) throws IOException {
        Broadcast broadcast = broadcasts.find(which, channelId, id);
        JsonObject body = method.equals("PUT") ? body(exchange) : null;
        if (broadcast == null) {
            StationArea.error(exchange, 404, 4040000, "No such broadcast");
        } else if (method.equals("GET")) {
            StationArea.data(exchange, 200, history(broadcast));
        } else if (token.user == null || !token.user.admin) {
            StationArea.error(exchange, 403, 4030000, "Only an administrator changes broadcasts");
        } else if (method.equals("DELETE")) {
            broadcasts.histories.remove(broadcast);
            Http.send(exchange, 204, "application/json", new byte[0]);
        } else if (body == null) {
            StationArea.error(exchange, 400, 4000000, "A JSON body is required");
        } else {
            update(broadcast, body);
            Http.send(exchange, 204, "application/json", new byte[0]);
        }
    }

    /** settings/cloudStreamings[/custom|/{type}|/custom/{id}|/{id}] of channel parts[0]. */
    private void cloudStream(HttpExchange exchange, String[] parts, String method, NasState.StationToken token) throws IOException {
        List<JsonObject> profiles = broadcasts.cloudStreams(parts[0]);
        if (parts.length == 3 && method.equals("GET")) {
            JsonObject data = new JsonObject();
            JsonArray list = new JsonArray();
            profiles.forEach(list::add);
            data.add("cloudstream", list);
            StationArea.data(exchange, 200, data);
            return;
        }
        JsonObject body = method.matches("POST|PUT") ? body(exchange) : null;
        JsonObject profile = null;
        for (JsonObject each : profiles) {
            if (parts.length > 3 && each.get("id").getAsString().equals(parts[parts.length - 1])) {
                profile = each;
            }
        }
        if (token.user == null || !token.user.admin) {
            StationArea.error(exchange, 403, 4030000, "Only an administrator changes cloud streaming");
        } else if (parts.length == 4 && method.equals("POST") && parts[3].matches("custom|facebook|google") && body != null
                && !text(body, "name").isEmpty()) {
            body.addProperty("id", broadcasts.ids.incrementAndGet());
            body.addProperty("type", parts[3]);
            profiles.add(body);
            Http.send(exchange, 201, "application/json", new byte[0]);
        } else if (parts.length == 5 && method.equals("PUT") && parts[3].equals("custom") && profile != null && body != null) {
            for (Map.Entry<String, JsonElement> field : body.entrySet()) {
                profile.add(field.getKey(), field.getValue());
            }
            Http.send(exchange, 204, "application/json", new byte[0]);
        } else if (parts.length == 4 && method.equals("DELETE") && profile != null) {
            profiles.remove(profile);
            Http.send(exchange, 204, "application/json", new byte[0]);
        } else {
            StationArea.error(exchange, 400, 4000000, "Not a cloud-stream profile or request");
        }
    }

    /** Takes the fields the body holds. */
    private static void update(Broadcast broadcast, JsonObject body) {
        if (!text(body, "title").isEmpty()) {
            broadcast.title = text(body, "title");
        }
        if (!text(body, "startTime").isEmpty()) {
            broadcast.startTime = text(body, "startTime");
        }
        if (body.has("categoryId")) {
            broadcast.categoryId = body.get("categoryId").getAsInt();
        }
        if (body.has("videoPath")) {
            broadcast.videoPath = text(body, "videoPath");
        }
        if (body.has("isChat")) {
            broadcast.chat = body.get("isChat").getAsBoolean();
        }
        if (body.has("isSecured")) {
            broadcast.secured = body.get("isSecured").getAsBoolean();
        }
        if (body.has("isCloudStreaming")) {
            broadcast.cloudStreaming = body.get("isCloudStreaming").getAsBoolean();
        }
        if (body.has("privacy") && body.get("privacy").isJsonArray()) {
            broadcast.privacy = body.getAsJsonArray("privacy");
        }
        if (body.has("cloudStream") && body.get("cloudStream").isJsonArray()) {
            broadcast.cloudStreams = body.getAsJsonArray("cloudStream");
        }
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        try {
            JsonElement body = JsonParser.parseString(new String(Http.body(exchange), StandardCharsets.UTF_8));
            return body.isJsonObject() ? body.getAsJsonObject() : null;
        } catch (JsonParseException e) {
            return null;
        }
    }

    private static String text(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject scheduled(Broadcast broadcast) {
        JsonObject item = json(broadcast);
        item.addProperty("categoryId", broadcast.categoryId);
        item.addProperty("videoPath", broadcast.videoPath);
        item.addProperty("isAnnouncement", broadcast.announcement);
        return item;
    }

    static JsonObject history(Broadcast broadcast) {
        JsonObject item = new JsonObject();
        item.addProperty("id", broadcast.id);
        item.addProperty("title", broadcast.title);
        item.addProperty("categoryId", broadcast.categoryId);
        item.addProperty("creatorName", broadcast.creator.name);
        item.addProperty("startTime", broadcast.startTime);
        item.addProperty("duration", broadcast.duration);
        item.addProperty("viewerCount", broadcast.viewerCount);
        item.addProperty("secured", broadcast.secured);
        item.addProperty("thumbnail", broadcast.thumbnail);
        item.addProperty("videoPath", RecordingArea.videoPath(broadcast));
        item.addProperty("recordPath", broadcast.recordPath);
        item.addProperty("recordSize", broadcast.recordSize);
        item.addProperty("downloadPath", RecordingArea.downloadPath(broadcast));
        return item;
    }

    private static JsonObject json(Broadcast broadcast) {
        JsonObject item = new JsonObject();
        item.addProperty("id", broadcast.id);
        item.addProperty("title", broadcast.title);
        item.addProperty("location", broadcast.location);
        item.addProperty("startTime", broadcast.startTime);
        item.addProperty("creator", broadcast.creator.uid);
        item.addProperty("creatorName", broadcast.creator.name);
        item.addProperty("thumbnail", broadcast.thumbnail);
        item.addProperty("isSecured", broadcast.secured);
        return item;
    }

    static int number(String value, int otherwise) {
        try {
            return value == null ? otherwise : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
