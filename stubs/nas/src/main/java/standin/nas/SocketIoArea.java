/*
 * Stand-in NAS, socket.io area: stands in for the station's socket.io endpoint at /DJ2Station/socket.io
 * (engine.io protocol 3 / socket.io protocol 4, as socket.io-client 1.0.x speaks them; long-polling
 * transport only, so the handshake offers no upgrade). It keeps who is connected to which channel and
 * broadcast, from each connection's query: token (a station token; none for a guest), channelid,
 * watcher=1 (a viewer of the channel's live broadcast) and streamid (a broadcast's chat). It sends
 * each channel's connections "broadcastEvent" {eventType, watchers, broadcastID, channelID}: 114 with
 * the count of the channel's viewers whenever it changes (and on connecting), 112/113 when a broadcast
 * starts/stops (broadcastStarted/broadcastStopped). In a broadcast's chat, "userEvent" answers with
 * the users connected to it and "chatMessage" {text} goes to all of them as {name, content, id}.
 * Part of the stand-in NAS (see NasServer).
 */
package standin.nas;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Serves engine.io long-polling through one handler. A GET without a sid runs the handshake, which
 * stores a Client under a random sid. Later POSTs carry length-prefixed packets, which received()
 * and clientEvent() turn into packets queued on clients' out queues. GETs drain one client's
 * queue, waiting up to the ping interval for its first packet. of(server) finds an area only after
 * register() has run, and broadcastStarted/broadcastStopped let other code push events into a
 * channel's queues.
 */
public class SocketIoArea implements NasServer.Area {

    public static final String PATH = "/DJ2Station/socket.io";
    public static final int EVENT_STARTED = 112, EVENT_STOPPED = 113, EVENT_WATCHERS = 114;
    private static final long PING_INTERVAL = 25000, PING_TIMEOUT = 20000;

    private static final Map<NasServer, SocketIoArea> AREAS = new WeakHashMap<>();

    /** The socket.io area of a running stand-in NAS. */
    public static synchronized SocketIoArea of(NasServer server) {
        return AREAS.get(server);
    }

    /** One engine.io connection and the packets waiting for its next poll. */
    private static class Client {
        final String sid = UUID.randomUUID().toString().replace("-", "");
        final LinkedBlockingQueue<String> out = new LinkedBlockingQueue<>();
        String name;
        int uid;
        String channelId, streamId;
        boolean watcher;
        volatile long lastSeen = System.currentTimeMillis();
    }

    private NasState state;
    private final Map<String, Client> clients = new ConcurrentHashMap<>();
    private final Map<String, Integer> liveBroadcastIds = new ConcurrentHashMap<>();

    @Override
    public void register(NasServer server) {
        SocketIoArea area = new SocketIoArea();
        area.state = server.state();
        synchronized (SocketIoArea.class) {
            AREAS.put(server, area);
        }
        server.handle(PATH, area::handle);
    }

    /** The number of viewers connected to the channel's live broadcast. */
    public int watchers(String channelId) {
        int count = 0;
        for (Client client : clients.values()) {
            if (client.watcher && channelId.equals(client.channelId)) {
                count++;
            }
        }
        return count;
    }

    /** The number of connections to the broadcast's chat. */
    public int chatUsers(String streamId) {
        int count = 0;
        for (Client client : clients.values()) {
            if (streamId.equals(client.streamId)) {
                count++;
            }
        }
        return count;
    }

    public void broadcastStarted(String channelId, int broadcastId) {
        liveBroadcastIds.put(channelId, broadcastId);
        sendToChannel(channelId, EVENT_STARTED);
    }

    public void broadcastStopped(String channelId) {
        sendToChannel(channelId, EVENT_STOPPED);
        liveBroadcastIds.remove(channelId);
    }

    private void handle(HttpExchange exchange) throws IOException {
        // Silent clients are dropped only when some request reaches this handler, after the same
        // ping interval plus timeout that engine.io's server waits. Engine.io checks this on a
        // timer, so here, with no traffic at all, a gone viewer still counts as a watcher.
        dropSilentClients();
        Map<String, String> params = Http.params(exchange);
        if (!"polling".equals(params.get("transport"))) {
            Http.json(exchange, 400, "{\"code\":0,\"message\":\"Transport unknown\"}");
            return;
        }
        String sid = params.get("sid");
        if (sid == null && exchange.getRequestMethod().equals("GET")) {
            handshake(exchange, params);
            return;
        }
        Client client = sid == null ? null : clients.get(sid);
        if (client == null) {
            Http.json(exchange, 400, "{\"code\":1,\"message\":\"Session ID unknown\"}");
            return;
        }
        client.lastSeen = System.currentTimeMillis();
        if (exchange.getRequestMethod().equals("POST")) {
            String payload = new String(Http.body(exchange), StandardCharsets.UTF_8);
            for (int at = 0; at < payload.length(); ) {
                int colon = payload.indexOf(':', at);
                int length = Integer.parseInt(payload.substring(at, colon));
                received(client, payload.substring(colon + 1, colon + 1 + length));
                at = colon + 1 + length;
            }
            text(exchange, "ok");
        } else {
            StringBuilder answer = new StringBuilder();
            try {
                String packet = client.out.poll(PING_INTERVAL, TimeUnit.MILLISECONDS);
                for (; packet != null; packet = client.out.poll()) {
                    answer.append(packet.length()).append(':').append(packet);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            text(exchange, answer.length() == 0 ? "1:6" : answer.toString());
        }
    }

    private void handshake(HttpExchange exchange, Map<String, String> params) throws IOException {
        Client client = new Client();
        NasState.StationToken token = state.stationToken(params.get("token"));
        client.name = token != null ? token.name() : "Guest";
        client.uid = token != null && token.user != null ? token.user.uid : 0;
        client.channelId = params.get("channelid");
        client.streamId = params.get("streamid");
        client.watcher = "1".equals(params.get("watcher"));
        JsonObject open = new JsonObject();
        open.addProperty("sid", client.sid);
        open.add("upgrades", new JsonArray());
        open.addProperty("pingInterval", PING_INTERVAL);
        open.addProperty("pingTimeout", PING_TIMEOUT);
        clients.put(client.sid, client);
        String first = "0" + open;
        text(exchange, first.length() + ":" + first + "2:40");
        if (client.channelId != null) {
            if (client.watcher) {
                sendToChannel(client.channelId, EVENT_WATCHERS);
            } else {
                client.out.add(event(client.channelId, EVENT_WATCHERS));
            }
        }
    }

    /** One engine.io packet from the client. */
    private void received(Client client, String packet) {
        if (packet.isEmpty()) {
            return;
        }
        switch (packet.charAt(0)) {
            case '1':
                disconnect(client);
                break;
            case '2':
                client.out.add("3" + packet.substring(1));
                break;
            case '4':
                // Namespaces are not handled, unlike socket.io, whose packets can name one. Any 41
                // packet drops the whole connection, whatever namespace follows, and a 42 packet
                // with a namespace prefix fails to parse. Acks from the client (43) and binary
                // packets are ignored.
                if (packet.startsWith("41")) {
                    disconnect(client);
                } else if (packet.startsWith("42")) {
                    clientEvent(client, packet.substring(2));
                }
                break;
            default:
                break;
        }
    }

    /** A socket.io event: [ack id]["name", args…]. */
    private void clientEvent(Client client, String data) {
        int start = 0;
        while (start < data.length() && Character.isDigit(data.charAt(start))) {
            start++;
        }
        String ackId = data.substring(0, start);
        JsonArray args = JsonParser.parseString(data.substring(start)).getAsJsonArray();
        String name = args.get(0).getAsString();
        if (name.equals("userEvent")) {
            JsonArray users = new JsonArray();
            for (Client other : clients.values()) {
                if (client.streamId != null && client.streamId.equals(other.streamId)) {
                    users.add(other.name);
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("user", client.name);
            answer.add("users", users);
            client.out.add("42" + emit("userEvent", answer));
        } else if (name.equals("chatMessage") && args.size() > 1 && client.streamId != null) {
            JsonElement body = args.get(1);
            JsonObject message = body.isJsonPrimitive() ? JsonParser.parseString(body.getAsString()).getAsJsonObject() : body.getAsJsonObject();
            JsonObject chat = new JsonObject();
            chat.addProperty("name", client.name);
            chat.addProperty("content", message.get("text").getAsString());
            chat.addProperty("id", client.uid);
            for (Client other : clients.values()) {
                if (client.streamId.equals(other.streamId)) {
                    other.out.add("42" + emit("chatMessage", chat));
                }
            }
        }
        if (!ackId.isEmpty()) {
            client.out.add("43" + ackId + "[]");
        }
    }

    private void disconnect(Client client) {
        if (clients.remove(client.sid) != null && client.watcher && client.channelId != null) {
            sendToChannel(client.channelId, EVENT_WATCHERS);
        }
    }

    /** Forgets the clients that stopped polling (closed without saying so). */
    private void dropSilentClients() {
        long now = System.currentTimeMillis();
        for (Client client : clients.values()) {
            if (now - client.lastSeen > PING_INTERVAL + PING_TIMEOUT) {
                disconnect(client);
            }
        }
    }

    private void sendToChannel(String channelId, int eventType) {
        String packet = event(channelId, eventType);
        for (Client client : clients.values()) {
            if (channelId.equals(client.channelId)) {
                client.out.add(packet);
            }
        }
    }

    private String event(String channelId, int eventType) {
        JsonObject event = new JsonObject();
        event.addProperty("eventType", eventType);
        event.addProperty("watchers", watchers(channelId));
        event.addProperty("broadcastID", liveBroadcastIds.getOrDefault(channelId, 0));
        int channel = 0;
        try {
            channel = Integer.parseInt(channelId);
        } catch (NumberFormatException ignored) {
        }
        event.addProperty("channelID", channel);
        return "42" + emit("broadcastEvent", event);
    }

    private static String emit(String name, JsonElement data) {
        JsonArray array = new JsonArray();
        array.add(name);
        array.add(data);
        return array.toString();
    }

    private static void text(HttpExchange exchange, String body) throws IOException {
        Http.send(exchange, 200, "text/plain; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
    }
}
