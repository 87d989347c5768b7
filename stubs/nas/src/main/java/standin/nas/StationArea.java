/*
 * Stand-in NAS, station area: stands in for the live-broadcast station's REST API under /DJ2Station/v2/
 * (login by NAS account, by NAS session or as a guest, logout, info, version, cdn/status, channels,
 * me/info, categories, the users' pictures) and the NAS's user picture (userConfig.cgi). Answers are
 * {"apiVersion":"v2","data":…}; errors are {"apiVersion":"v2","error":{"code":…,"message":…}}. The
 * station runs only while its package (DJ2) is installed and enabled. Part of the stand-in NAS (see
 * NasServer); other areas of the station check tokens with session(…) and answer with data(…)/error(…).
 */
package standin.nas;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/**
 * Most handlers first check that the station package is running, then the request method, then the
 * bearer token. get() chains these three checks; on a failure it answers the error itself and
 * gives null, so the handler simply stops. JSON answers go through data() or error(), which wrap
 * them with apiVersion v2. Login asks NasState to open a station token, either for a NAS user
 * found by password or by NAS session, or for a guest by name; logout closes the token. A picture
 * is a PNG file under the data folder. On first request it is made as a 48×48 square in a colour
 * derived from the name's hash.
 */
public class StationArea implements NasServer.Area {

    public static final String BASE = "/DJ2Station/v2/";
    /** The error code of an unknown or expired token (the app logs in again on it). */
    public static final int TOKEN_EXPIRED = 4010000;

    private NasState state;

    @Override
    public void register(NasServer server) {
        state = server.state();
        server.handle(BASE + "login", this::login);
        server.handle(BASE + "logout", this::logout);
        server.handle(BASE + "info", this::info);
        server.handle(BASE + "version", this::version);
        server.handle(BASE + "cdn/status", this::cdnStatus);
        server.handle(BASE + "channels", this::channels);
        server.handle(BASE + "me/info", this::meInfo);
        server.handle(BASE + "categories", this::categories);
        server.handle(BASE + "users/", this::userPicture);
        server.handle("/cgi-bin/userConfig.cgi", "func", "outputBgImgTh", this::nasUserPicture);
    }

    /** POST login/nas {user, credential (base64 password)}; POST login {sid} or {name} (a guest). */
    private void login(HttpExchange exchange) throws IOException {
        if (!running(exchange, state) || !method(exchange, "POST")) {
            return;
        }
        String type = exchange.getRequestURI().getPath().substring((BASE + "login").length());
        JsonObject body;
        try {
            body = JsonParser.parseString(new String(Http.body(exchange), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            error(exchange, 400, 4000000, "Bad request body");
            return;
        }
        NasState.StationToken token;
        if (type.equals("/nas")) {
            NasState.User user = state.authenticate(text(body, "user"), CgiLoginArea.decodePwd(text(body, "credential")));
            if (user == null) {
                error(exchange, 401, 4010001, "Wrong user name or password");
                return;
            }
            token = state.openStationToken(user, null);
        } else if (type.isEmpty() && body.has("sid")) {
            NasState.User user = state.sessionUser(text(body, "sid"));
            if (user == null) {
                error(exchange, 401, 4010002, "NAS session not valid");
                return;
            }
            token = state.openStationToken(user, null);
        } else if (type.isEmpty() && text(body, "name") != null && !text(body, "name").trim().isEmpty()) {
            token = state.openStationToken(null, text(body, "name").trim());
        } else {
            error(exchange, 400, 4000001, "Login type not supported");
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("accessToken", token.token);
        data.addProperty("expiresIn", NasState.STATION_TOKEN_MILLIS / 1000);
        data.addProperty("user", token.name());
        data(exchange, 200, data);
    }

    private void logout(HttpExchange exchange) throws IOException {
        if (!running(exchange, state) || !method(exchange, "POST")) {
            return;
        }
        NasState.StationToken token = session(exchange, state);
        if (token != null) {
            state.closeStationToken(token.token);
            Http.send(exchange, 204, "application/json", new byte[0]);
        }
    }

    private void info(HttpExchange exchange) throws IOException {
        if (get(exchange) != null) {
            JsonObject data = new JsonObject();
            data.addProperty("suid", state.serverUid);
            data.addProperty("name", state.hostname);
            data.addProperty("model", state.displayModelName);
            data.addProperty("firmware", state.firmwareVersion);
            data(exchange, 200, data);
        }
    }

    private void version(HttpExchange exchange) throws IOException {
        if (get(exchange) != null) {
            JsonObject build = new JsonObject();
            build.addProperty("version", state.pkg("DJ2").version);
            JsonObject data = new JsonObject();
            data.add("build", build);
            data(exchange, 200, data);
        }
    }

    /** The stand-in NAS has no content delivery network set up. */
    private void cdnStatus(HttpExchange exchange) throws IOException {
        if (get(exchange) != null) {
            JsonObject result = new JsonObject();
            result.addProperty("code", 404);
            result.addProperty("message", "No CDN is set up");
            JsonObject data = new JsonObject();
            data.addProperty("success", false);
            data.add("result", result);
            data(exchange, 200, data);
        }
    }

    private void channels(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals(BASE + "channels")) {
            error(exchange, 404, 4040000, "Not found");
            return;
        }
        if (get(exchange) != null) {
            JsonArray list = new JsonArray();
            for (NasState.Channel channel : state.channels()) {
                JsonObject item = new JsonObject();
                item.addProperty("id", channel.id);
                item.addProperty("name", channel.name);
                item.addProperty("description", channel.description);
                item.addProperty("owner", channel.owner);
                list.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("channels", list);
            data(exchange, 200, data);
        }
    }

    private void meInfo(HttpExchange exchange) throws IOException {
        NasState.StationToken token = get(exchange);
        if (token != null) {
            JsonObject data = new JsonObject();
            data.addProperty("user", token.name());
            data.addProperty("isAdmin", token.user != null && token.user.admin);
            data.addProperty("isGuest", token.user == null);
            if (token.user != null) {
                data.addProperty("uid", token.user.uid);
                data.addProperty("email", token.user.email);
            }
            data(exchange, 200, data);
        }
    }

    /** GET categories, GET categories/{id}. */
    private void categories(HttpExchange exchange) throws IOException {
        if (get(exchange) == null) {
            return;
        }
        String rest = exchange.getRequestURI().getPath().substring((BASE + "categories").length());
        if (rest.isEmpty() || rest.equals("/")) {
            JsonArray list = new JsonArray();
            for (NasState.Category category : state.categories()) {
                list.add(category(category));
            }
            JsonObject data = new JsonObject();
            data.add("categories", list);
            data(exchange, 200, data);
            return;
        }
        NasState.Category category = null;
        try {
            category = state.category(Integer.parseInt(rest.substring(1)));
        } catch (NumberFormatException ignored) {
        }
        if (category == null) {
            error(exchange, 404, 4040000, "No such category");
        } else {
            data(exchange, 200, category(category));
        }
    }

    private static JsonObject category(NasState.Category category) {
        JsonObject item = new JsonObject();
        item.addProperty("id", category.id);
        item.addProperty("name", category.name);
        return item;
    }

    /** GET users/{name or uid}/pic. */
    private void userPicture(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().substring((BASE + "users/").length()).split("/");
        if (parts.length != 2 || !parts[1].equals("pic")) {
            error(exchange, 404, 4040000, "Not found");
            return;
        }
        if (get(exchange) == null) {
            return;
        }
        NasState.User user = state.userByNameOrUid(parts[0]);
        if (user == null) {
            error(exchange, 404, 4040000, "No such user");
            return;
        }
        Http.send(exchange, 200, "image/png", picture(user.name));
    }

    /** The NAS's picture of the session's user. */
    private void nasUserPicture(HttpExchange exchange) throws IOException {
        NasState.User user = state.sessionUser(Http.params(exchange).get("sid"));
        if (user == null) {
            Http.send(exchange, 401, "text/plain", new byte[0]);
            return;
        }
        Http.send(exchange, 200, "image/png", picture(user.name));
    }

    /** The user's picture from the data folder (pictures/NAME.png); one in the user's own colour at first. */
    private byte[] picture(String name) throws IOException {
        File file = new File(new File(state.dataDir(), "pictures"), name + ".png");
        if (!file.isFile()) {
            file.getParentFile().mkdirs();
            BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            int rgb = name.hashCode() & 0x7f7f7f | 0x404040;
            for (int x = 0; x < 48; x++) {
                for (int y = 0; y < 48; y++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ImageIO.write(image, "png", file);
        }
        return Files.readAllBytes(file.toPath());
    }

    /** A GET of the running station with a live token: its session, else answered and null. */
    private NasState.StationToken get(HttpExchange exchange) throws IOException {
        return running(exchange, state) && method(exchange, "GET") ? session(exchange, state) : null;
    }

    /** The station session of the request's bearer token; else answers 401 with TOKEN_EXPIRED and returns null. */
    public static NasState.StationToken session(HttpExchange exchange, NasState state) throws IOException {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        String bearer = header != null && header.startsWith("Bearer ") ? header.substring(7).trim() : null;
        NasState.StationToken token = state.stationToken(bearer);
        if (token == null) {
            error(exchange, 401, TOKEN_EXPIRED, "Access token expired or not valid");
        }
        return token;
    }

    /** Whether the station's package is installed and enabled; else answers 503 and returns false. */
    public static boolean running(HttpExchange exchange, NasState state) throws IOException {
        NasState.Package station = state.pkg("DJ2");
        if (station == null || !station.installed || !station.enabled) {
            error(exchange, 503, 5030000, "The station is not running");
            return false;
        }
        return true;
    }

    private static boolean method(HttpExchange exchange, String method) throws IOException {
        if (!exchange.getRequestMethod().equals(method)) {
            error(exchange, 405, 4050000, "Method not allowed");
            return false;
        }
        return true;
    }

    public static void data(HttpExchange exchange, int status, JsonElement data) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("apiVersion", "v2");
        answer.add("data", data);
        Http.json(exchange, status, answer.toString());
    }

    public static void error(HttpExchange exchange, int status, int code, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject answer = new JsonObject();
        answer.addProperty("apiVersion", "v2");
        answer.add("error", error);
        Http.json(exchange, status, answer.toString());
    }

    private static String text(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
