/*
 * Stand-in NAS, broadcast area: stands in for the station's broadcast resources of a channel under
 * /DJ2Station/v2/channels/{id}/: the live broadcast (GET liveBroadcasts: the one on air, or only a message
 * when none is) and the scheduled broadcasts (GET scheduled?maxResults=N, paged by startIndex with a
 * nextPage path; DELETE scheduled/{id}). Its broadcasts are what a test or run puts on air or schedules
 * through broadcasts(server). Part of the stand-in NAS (see NasServer); answers as StationArea does.
 */
package standin.nas;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class BroadcastArea implements NasServer.Area {

    /** A broadcast, live or scheduled; times are GMT "yyyy-MM-dd HH:mm:ss". */
    public static class Broadcast {
        public final int id;
        public final String channelId;
        public final String title;
        public final String startTime;
        public final NasState.User creator;
        public String location = "";
        public String thumbnail;
        public String videoPath;
        public int categoryId;
        public int watcherCount;
        public boolean chat = true, secured, record, announcement;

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

        /** Puts a broadcast on air on the channel (ending the one before). */
        public Broadcast goLive(String channelId, String title, String startTime, NasState.User creator) {
            Broadcast broadcast = new Broadcast(ids.incrementAndGet(), channelId, title, startTime, creator);
            live.put(channelId, broadcast);
            return broadcast;
        }

        public void endLive(String channelId) {
            live.remove(channelId);
        }

        public Broadcast schedule(String channelId, String title, String startTime, NasState.User creator) {
            Broadcast broadcast = new Broadcast(ids.incrementAndGet(), channelId, title, startTime, creator);
            scheduled.add(broadcast);
            return broadcast;
        }

        /** The channel's scheduled broadcasts, by start time. */
        public List<Broadcast> scheduled(String channelId) {
            List<Broadcast> list = new ArrayList<>();
            for (Broadcast broadcast : scheduled) {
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

    private NasState state;
    private Broadcasts broadcasts;

    @Override
    public void register(NasServer server) {
        BroadcastArea area = new BroadcastArea();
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
        if (!StationArea.running(exchange, state) || StationArea.session(exchange, state) == null) {
            return;
        }
        if (parts.length < 2 || state.channel(parts[0]) == null) {
            StationArea.error(exchange, 404, 4040000, "Not found");
        } else if (parts.length == 2 && parts[1].equals("liveBroadcasts") && exchange.getRequestMethod().equals("GET")) {
            live(exchange, parts[0]);
        } else if (parts.length == 2 && parts[1].equals("scheduled") && exchange.getRequestMethod().equals("GET")) {
            scheduled(exchange, parts[0]);
        } else if (parts.length == 3 && parts[1].equals("scheduled") && exchange.getRequestMethod().equals("DELETE")) {
            deleteScheduled(exchange, parts[0], parts[2]);
        } else {
            StationArea.error(exchange, 404, 4040000, "Not found");
        }
    }

    private void live(HttpExchange exchange, String channelId) throws IOException {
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
        StationArea.data(exchange, 200, data);
    }

    private void scheduled(HttpExchange exchange, String channelId) throws IOException {
        Map<String, String> params = Http.params(exchange);
        int maxResults = number(params.get("maxResults"), 20);
        int startIndex = number(params.get("startIndex"), 0);
        List<Broadcast> all = broadcasts.scheduled(channelId);
        JsonArray items = new JsonArray();
        for (int i = startIndex; i < Math.min(all.size(), startIndex + maxResults); i++) {
            JsonObject item = json(all.get(i));
            item.addProperty("categoryId", all.get(i).categoryId);
            item.addProperty("videoPath", all.get(i).videoPath);
            item.addProperty("isAnnouncement", all.get(i).announcement);
            items.add(item);
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("totalResults", all.size());
        pageInfo.addProperty("resultsPerPage", maxResults);
        JsonObject data = new JsonObject();
        data.add("items", items);
        data.add("pageInfo", pageInfo);
        data.addProperty("nextPage", startIndex + maxResults < all.size()
                ? StationArea.BASE + "channels/" + channelId + "/scheduled?maxResults=" + maxResults + "&startIndex=" + (startIndex + maxResults)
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

    private static int number(String value, int otherwise) {
        try {
            return value == null ? otherwise : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
