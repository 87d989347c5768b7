/*
 * Stand-in NAS, AirPlay area: stands in for the NAS's AirPlay service (/airplay/signin.php, /airplay/api.php):
 * sign-in with the NAS's users and sessions, the AirPlay devices it sees, each with its play list and what it
 * plays. The devices are stand-ins: they play nothing; each status poll while playing moves the position on
 * by one second. Part of the stand-in NAS (see NasServer).
 */
package standin.nas;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class QAirPlayArea implements NasServer.Area {

    /** An AirPlay device the NAS sees, with its play list. */
    static class Device {
        final JsonObject info = new JsonObject();
        final JsonArray items = new JsonArray();
        volatile String current = "", message = "stopped";
        volatile int position, duration;
    }

    private NasState state;
    private final Map<String, Device> devices = new ConcurrentHashMap<>();

    @Override
    public void register(NasServer server) {
        state = server.state();
        Device device = new Device();
        // This stub seeds one fixed device whose id and MAC are built from the server uid, where a
        // real service lists the AirPlay devices it finds on the network.
        device.info.addProperty("device_id", "airplay-" + state.serverUid.substring(0, 6));
        device.info.addProperty("device_name", "Living Room");
        device.info.addProperty("mac", "58:55:CA:" + state.serverUid.substring(6, 8) + ":01:02");
        device.info.addProperty("protovers", "1.0");
        device.info.addProperty("model", "AppleTV3,2");
        devices.put(device.info.get("device_id").getAsString(), device);
        server.handle("/airplay/signin.php", this::signIn);
        server.handle("/airplay/api.php", this::api);
    }

    private void signIn(HttpExchange exchange) throws IOException {
        Map<String, String> p = Http.params(exchange);
        NasState.User user = state.authenticate(p.get("uid"), CgiLoginArea.decodePwd(p.get("pwd")));
        JsonObject answer = new JsonObject();
        answer.addProperty("status", user == null ? 0 : 1);
        if (user != null) {
            answer.addProperty("sid", state.openSession(user));
        }
        Http.json(exchange, 200, answer.toString());
    }

    private void api(HttpExchange exchange) throws IOException {
        Map<String, String> p = Http.params(exchange);
        JsonObject answer = new JsonObject();
        Device device = devices.get(p.getOrDefault("d", ""));
        String cmd = p.getOrDefault("cmd", "");
        answer.addProperty("status", 0);
        answer.addProperty("message", "ok");
        if (state.sessionUser(p.get("sid")) == null) {
            answer.addProperty("status", 1);
            answer.addProperty("message", "not signed in");
        } else if (cmd.equals("list")) {
            JsonArray list = new JsonArray();
            devices.values().forEach(d -> list.add(d.info));
            answer.add("devices", list);
        } else if (device == null) {
            answer.addProperty("status", 2);
            answer.addProperty("message", "no such device");
        } else if (cmd.equals("playlist")) {
            JsonArray added = JsonParser.parseString(new String(Http.body(exchange), StandardCharsets.UTF_8)).getAsJsonArray();
            for (JsonElement element : added) {
                JsonObject item = element.getAsJsonObject();
                JsonObject meta = item.getAsJsonObject("meta");
                String name = meta.get("name").getAsString();
                meta.addProperty("ext", name.substring(name.lastIndexOf('.') + 1));
                for (String key : new String[]{"dur", "transition"}) {
                    if (meta.has(key)) {
                        item.add(key, meta.get(key));
                    }
                }
                device.items.add(item);
            }
        } else if (cmd.equals("playlist_goto")) {
            JsonObject item = find(device, p.get("id"));
            if (item == null || !md5(device).equals(p.get("pl_md5"))) {
                answer.addProperty("status", 3);
                answer.addProperty("message", "play list changed");
            } else {
                device.current = p.get("id");
                device.message = "playing";
                device.position = 0;
                // An item without a dur gets a fixed length of 600 seconds here, where a real
                // device plays the media and so knows how long it lasts.
                device.duration = item.has("dur") ? item.get("dur").getAsInt() : 600;
            }
        } else if (cmd.equals("pause") || cmd.equals("resume")) {
            device.message = device.current.isEmpty() ? "stopped" : cmd.equals("pause") ? "paused" : "playing";
        } else if (cmd.equals("stop")) {
            device.message = "stopped";
            device.position = 0;
        } else if (cmd.equals("scrub")) {
            device.position = Math.min(device.duration, Integer.parseInt(p.getOrDefault("pos", "0")));
        } else if (cmd.equals("status")) {
            if (device.message.equals("playing")) {
                device.position = Math.min(device.duration, device.position + 1);
            }
            answer.addProperty("message", device.message);
            answer.addProperty("playitem_id", device.current);
            answer.addProperty("current_item", device.current);
            answer.addProperty("duration", String.valueOf(device.duration));
            answer.addProperty("position", String.valueOf(device.position));
        } else if (cmd.equals("playlist_status")) {
            answer.add("items", device.items);
            answer.addProperty("current_item", device.current);
        } else {
            answer.addProperty("status", 4);
            answer.addProperty("message", "unknown command");
        }
        if (device != null) {
            answer.addProperty("pl_md5", md5(device));
        }
        Http.json(exchange, 200, answer.toString());
    }

    private static JsonObject find(Device device, String id) {
        for (JsonElement item : device.items) {
            if (item.getAsJsonObject().get("id").getAsString().equals(id)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /** The play list's fingerprint: it changes whenever the list does. */
    private static String md5(Device device) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(device.items.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
