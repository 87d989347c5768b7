/*
 * Stand-in NAS, cloud area: stands in for the cloud device / QID sign-in service (v1.1) that the
 * login wrapper's VlinkController1_1 calls and the sign-in page the QID screen opens: the page's form
 * (redirects with the tokens),
 * tokens (password, refresh token and app-credential grants; revoke), the QID of a token, the devices a QID owns or has shared to it, a device's id by
 * its cloud name and its connection info. Plain: its accounts and devices are what a test or run
 * adds through cloud(server); the app finds it through the setting zendavel.cloud.url pointing at
 * this server. Part of the stand-in NAS (see NasServer).
 */
package standin.nas;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class CloudArea implements NasServer.Area {

    static final int INVALID_ACCESS_TOKEN = 1013001;
    static final int PERMISSION_DENIED = 1013002;
    static final int PARAMETER_ERROR = 1000003;
    static final String APP = "";

    /** One device known to the cloud: who owns it, whom it is shared to, and how to reach it. */
    public static class Device {
        public final String id;
        public final String name;
        public final String owner;
        public final List<String> sharedTo = new CopyOnWriteArrayList<>();
        public String modelName = "";
        public String mac0 = "";
        public String lanIp = "";
        public int port = -1;
        /** A private device: only its owner's and sharees' QIDs find it, not the app's own token. */
        public boolean isPrivate;

        Device(String id, String name, String owner) {
            this.id = id;
            this.name = name;
            this.owner = owner;
        }
    }

    /** The cloud's state: accounts (QID to password), tokens (token to QID, APP for app tokens), devices. */
    public static class Cloud {
        final Map<String, String> accounts = new ConcurrentHashMap<>();
        final Map<String, String> accessTokens = new ConcurrentHashMap<>();
        final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
        final List<Device> devices = new CopyOnWriteArrayList<>();
        private final SecureRandom random = new SecureRandom();

        public void addAccount(String qid, String password) {
            accounts.put(qid, password);
        }

        public Device addDevice(String name, String ownerQid) {
            Device device = new Device(token(), name, ownerQid);
            devices.add(device);
            return device;
        }

        public List<Device> devices() {
            return devices;
        }

        /** Ends an access token, as its expiry would. */
        public void expire(String accessToken) {
            accessTokens.remove(accessToken);
        }

        String token() {
            byte[] bytes = new byte[16];
            random.nextBytes(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        }
    }

    private static final Map<NasServer, Cloud> CLOUDS = new WeakHashMap<>();

    /** The cloud state of a running stand-in NAS. */
    public static synchronized Cloud cloud(NasServer server) {
        return CLOUDS.get(server);
    }

    private Cloud cloud;

    @Override
    public void register(NasServer server) {
        // one instance per server, so each running stand-in answers from its own cloud
        CloudArea area = new CloudArea();
        area.cloud = new Cloud();
        synchronized (CloudArea.class) {
            CLOUDS.put(server, area.cloud);
        }
        server.handle("/mobilesignin", area::signInPage);
        server.handle("/v1.1/oauth/authorize", area::authorize);
        server.handle("/v1.1/oauth/token", area::token);
        server.handle("/v1.1/oauth/revoke", area::revoke);
        server.handle("/v1.1/users/me", area::me);
        server.handle("/v1.1/devices", area::devices);
    }

    /** The sign-in page the app's QID screen opens: a form for authorize, to the redirect_uri inside its state. */
    private void signInPage(HttpExchange exchange) throws IOException {
        String state = String.valueOf(Http.params(exchange).get("state"));
        String redirect = state.replaceAll(".*[?&]redirect_uri=([^&]*).*", "$1").replace("\"", "");
        String html = "<html><body><form method=\"post\" action=\"/v1.1/oauth/authorize\">"
                + "<input name=\"username\"><input name=\"password\" type=\"password\">"
                + "<input type=\"hidden\" name=\"redirect_uri\" value=\"" + redirect + "\">"
                + "<input type=\"submit\"></form></body></html>";
        Http.send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The sign-in page's form: a QID and its password; the answer redirects to redirect_uri with the
     * tokens in the fragment (access_token=...&refresh_token=...&token_type=bearer).
     */
    private void authorize(HttpExchange exchange) throws IOException {
        Map<String, String> p = Http.params(exchange);
        String qid = String.valueOf(p.get("username"));
        String password = cloud.accounts.get(qid);
        if (password == null || !password.equals(p.get("password")) || p.get("redirect_uri") == null) {
            error(exchange, 400, PARAMETER_ERROR);
            return;
        }
        String access = cloud.token();
        String refresh = cloud.token();
        cloud.accessTokens.put(access, qid);
        cloud.refreshTokens.put(refresh, qid);
        exchange.getResponseHeaders().set("Location", p.get("redirect_uri") + "#access_token=" + access
                + "&refresh_token=" + refresh + "&token_type=bearer");
        Http.send(exchange, 302, "text/plain", new byte[0]);
    }

    private void token(HttpExchange exchange) throws IOException {
        Map<String, String> p = Http.params(exchange);
        String grant = String.valueOf(p.get("grant_type"));
        String qid = null;
        if (grant.equals("password")) {
            String password = cloud.accounts.get(String.valueOf(p.get("username")));
            qid = password != null && password.equals(p.get("password")) ? p.get("username") : null;
        } else if (grant.equals("refresh_token")) {
            qid = p.get("refresh_token") == null ? null : cloud.refreshTokens.get(p.get("refresh_token"));
        } else if (grant.equals("client_credentials")) {
            // In this stub, client_credentials is granted with no client id or secret checked at
            // all, whereas OAuth 2.0 has the client authenticate for this grant.
            qid = APP;
        }
        if (qid == null) {
            error(exchange, 400, PARAMETER_ERROR);
            return;
        }
        String access = cloud.token();
        // These access tokens never lapse on their own. They end only through revoke or
        // Cloud.expire, which stands in for the time-based expiry of a real token.
        cloud.accessTokens.put(access, qid);
        StringBuilder json = new StringBuilder("{\"access_token\":\"").append(access).append('"');
        if (!qid.equals(APP)) {
            String refresh = grant.equals("refresh_token") ? p.get("refresh_token") : cloud.token();
            cloud.refreshTokens.put(refresh, qid);
            json.append(",\"refresh_token\":\"").append(refresh).append('"');
        }
        Http.json(exchange, 200, json.append('}').toString());
    }

    private void revoke(HttpExchange exchange) throws IOException {
        String token = Http.params(exchange).get("token");
        if (token == null || cloud.accessTokens.remove(token) == null) {
            error(exchange, 401, INVALID_ACCESS_TOKEN);
            return;
        }
        Http.json(exchange, 200, "{}");
    }

    private void me(HttpExchange exchange) throws IOException {
        String qid = caller(exchange);
        if (qid == null) {
            return;
        }
        if (qid.equals(APP)) {
            error(exchange, 403, PERMISSION_DENIED);
            return;
        }
        Http.json(exchange, 200, "{\"qid\":" + quote(qid) + "}");
    }

    /** /v1.1/devices?type=mine|shared, /v1.1/devices/search?name=, /v1.1/devices/{id}/connection */
    private void devices(HttpExchange exchange) throws IOException {
        String qid = caller(exchange);
        if (qid == null) {
            return;
        }
        String path = exchange.getRequestURI().getPath();
        Map<String, String> p = Http.params(exchange);
        if (path.equals("/v1.1/devices")) {
            boolean mine = "mine".equals(p.get("type"));
            StringBuilder json = new StringBuilder("{\"devices\":[");
            for (Device d : cloud.devices) {
                if (!qid.equals(APP) && (mine ? d.owner.equals(qid) : d.sharedTo.contains(qid))) {
                    json.append(json.charAt(json.length() - 1) == '[' ? "" : ",").append(deviceJson(d));
                }
            }
            Http.json(exchange, 200, json.append("]}").toString());
            return;
        }
        Device found = null;
        for (Device d : cloud.devices) {
            if (path.equals("/v1.1/devices/search") ? d.name.equalsIgnoreCase(String.valueOf(p.get("name"))) && !(d.isPrivate && qid.equals(APP))
                    : path.equals("/v1.1/devices/" + d.id + "/connection")) {
                found = d;
            }
        }
        if (found == null) {
            Http.json(exchange, 404, "{\"code\":" + PARAMETER_ERROR + "}");
        } else if (path.equals("/v1.1/devices/search")) {
            Http.json(exchange, 200, "{\"device_id\":" + quote(found.id) + "}");
        } else {
            Http.json(exchange, 200, "{\"vlink_id\":" + quote(found.id) + ",\"internal_port\":" + found.port
                    + ",\"lan_ipv4\":[" + (found.lanIp.isEmpty() ? "" : quote(found.lanIp)) + "]}");
        }
    }

    /** The QID (or APP) of the request's bearer token; answers 401 and gives null when there is none. */
    private String caller(HttpExchange exchange) throws IOException {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        String qid = header != null && header.startsWith("Bearer ") ? cloud.accessTokens.get(header.substring(7)) : null;
        if (qid == null) {
            error(exchange, 401, INVALID_ACCESS_TOKEN);
        }
        return qid;
    }

    private static String deviceJson(Device d) {
        List<String> fields = new ArrayList<>();
        fields.add("\"device_id\":" + quote(d.id));
        fields.add("\"device_name\":" + quote(d.name));
        fields.add("\"model_name\":" + quote(d.modelName));
        fields.add("\"mac0\":" + quote(d.mac0));
        fields.add("\"internal_port\":" + d.port);
        fields.add("\"lan_ipv4\":[" + (d.lanIp.isEmpty() ? "" : quote(d.lanIp)) + "]");
        return "{" + String.join(",", fields) + "}";
    }

    private static void error(HttpExchange exchange, int status, int code) throws IOException {
        Http.json(exchange, status, "{\"code\":" + code + "}");
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
