/*
 * Stand-in NAS, social-account area: stands in for the station's Google account bound to a channel (whose
 * contacts a private broadcast invites) and the sign-in of a cloud-stream (YouTube, Facebook) account, under
 * /DJ2Station/v2/channels/{id}/settings/. The station asks Google and Facebook whose an access token is and
 * for the account's contacts; here they are the accounts added with of(server).addAccount (none at the
 * start). A sign-in's body is {"type":"qcloudHashCreds","result": URL-encoded base64 of {access_token,
 * refresh_token, expires_in, provider}}. Part of the stand-in NAS (see NasServer); answers as StationArea does.
 */
package standin.nas;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

public class SocialAccountArea implements NasServer.Area {

    private static final String CHANNELS = StationArea.BASE + "channels/";

    /** An account that Google or Facebook knows by its access token, with its contacts ({name, address}). */
    public static class Account {
        public final String id, provider, name, email;
        public final List<String[]> contacts = new CopyOnWriteArrayList<>();

        Account(String id, String provider, String name, String email) {
            this.id = id;
            this.provider = provider;
            this.name = name;
            this.email = email;
        }
    }

    private static final Map<NasServer, SocialAccountArea> AREAS = new WeakHashMap<>();

    public static synchronized SocialAccountArea of(NasServer server) {
        return AREAS.get(server);
    }

    private NasState state;
    private final AtomicInteger ids = new AtomicInteger(1000);
    /** By provider and access token. */
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** The Google account bound to each channel. */
    private final Map<String, Account> bound = new ConcurrentHashMap<>();

    /** Google's or Facebook's ("google", "facebook") account that the access token belongs to. */
    public Account addAccount(String provider, String accessToken, String name, String email) {
        Account account = new Account(String.valueOf(ids.incrementAndGet()), provider, name, email);
        accounts.put(provider + " " + accessToken, account);
        return account;
    }

    /** The Google account bound to the channel, or null. */
    public Account bound(String channelId) {
        return bound.get(channelId);
    }

    @Override
    public void register(NasServer server) {
        SocialAccountArea area = new SocialAccountArea();
        area.state = server.state();
        synchronized (SocialAccountArea.class) {
            AREAS.put(server, area);
        }
        server.handle(CHANNELS, Pattern.compile("[^/]+/settings/defaultLiveBroadcast/socialaccount/google(/.*)?"), area::social);
        server.handle(CHANNELS, Pattern.compile("[^/]+/settings/cloudStreamings/(google|facebook)/login"), area::cloudStreamLogin);
    }

    /**
     * GET socialaccount/google: data[] (the bound account, else empty); POST …/login: binds the signed-in
     * account (admin); POST …/logout/{account id}: unbinds it (admin); GET …/contact/{account id}/search?key=:
     * data[] {fullname, email[]} of its contacts whose name or address holds key (any case).
     */
    private void social(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().substring(CHANNELS.length()).split("/");
        NasState.StationToken token;
        if (!StationArea.running(exchange, state) || (token = StationArea.session(exchange, state)) == null) {
            return;
        }
        String channelId = parts[0], method = exchange.getRequestMethod();
        Account current = bound.get(channelId);
        boolean change = method.equals("POST") && parts.length >= 6;
        if (state.channel(channelId) == null) {
            StationArea.error(exchange, 404, 4040000, "Not found");
        } else if (change && (token.user == null || !token.user.admin)) {
            StationArea.error(exchange, 403, 4030000, "Only an administrator binds an account");
        } else if (parts.length == 5 && method.equals("GET")) {
            bound(exchange, current);
        } else if (parts.length == 6 && parts[5].equals("login") && change) {
            Account account = signedIn(exchange, "google");
            if (account != null) {
                bound.put(channelId, account);
                bound(exchange, account);
            }
        } else if (parts.length == 7 && parts[5].equals("logout") && change && current != null && current.id.equals(parts[6])) {
            bound.remove(channelId);
            Http.send(exchange, 204, "application/json", new byte[0]);
        } else if (parts.length == 8 && parts[5].equals("contact") && parts[7].equals("search") && method.equals("GET")
                && current != null && current.id.equals(parts[6])) {
            String key = Http.params(exchange).getOrDefault("key", "").toLowerCase(Locale.ROOT);
            JsonArray found = new JsonArray();
            for (String[] contact : current.contacts) {
                if ((contact[0] + " " + contact[1]).toLowerCase(Locale.ROOT).contains(key)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("fullname", contact[0]);
                    JsonArray email = new JsonArray();
                    email.add(contact[1]);
                    item.add("email", email);
                    found.add(item);
                }
            }
            StationArea.data(exchange, 200, found);
        } else {
            StationArea.error(exchange, 404, 4040000, "Not found");
        }
    }

    private static void bound(HttpExchange exchange, Account account) throws IOException {
        JsonArray data = new JsonArray();
        if (account != null) {
            JsonObject item = new JsonObject();
            item.addProperty("id", account.id);
            item.addProperty("displayName", account.name);
            item.addProperty("emailAddress", account.email);
            item.addProperty("avatar", "");
            data.add(item);
        }
        StationArea.data(exchange, 200, data);
    }

    /** POST cloudStreamings/{google|facebook}/login: the signed-in account and where it can stream (its own channel or timeline). */
    private void cloudStreamLogin(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().substring(CHANNELS.length()).split("/");
        NasState.StationToken token;
        if (!StationArea.running(exchange, state) || (token = StationArea.session(exchange, state)) == null) {
            return;
        }
        Account account;
        if (state.channel(parts[0]) == null || !exchange.getRequestMethod().equals("POST")) {
            StationArea.error(exchange, 404, 4040000, "Not found");
        } else if (token.user == null || !token.user.admin) {
            StationArea.error(exchange, 403, 4030000, "Only an administrator adds a profile");
        } else if ((account = signedIn(exchange, parts[3])) != null) {
            JsonObject data = new JsonObject();
            JsonObject about = new JsonObject();
            about.addProperty("avatar", "");
            about.addProperty("email", account.email);
            about.addProperty("name", account.name);
            data.add("account", about);
            JsonObject category = new JsonObject();
            category.addProperty("id", account.id);
            category.addProperty("name", account.name);
            JsonArray categories = new JsonArray();
            categories.add(category);
            data.add("category", categories);
            StationArea.data(exchange, 200, data);
        }
    }

    /** The provider's account whose access token the sign-in body carries; else answers 400 and gives null. */
    private Account signedIn(HttpExchange exchange, String provider) throws IOException {
        Account account = null;
        try {
            JsonObject body = JsonParser.parseString(new String(Http.body(exchange), StandardCharsets.UTF_8)).getAsJsonObject();
            String result = URLDecoder.decode(body.get("result").getAsString(), "UTF-8");
            JsonObject creds = JsonParser.parseString(new String(Base64.getDecoder().decode(result), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonElement accessToken = creds.get("access_token");
            account = provider.equals(creds.get("provider").getAsString()) ? accounts.get(provider + " " + accessToken.getAsString()) : null;
        } catch (RuntimeException e) {
            // not a sign-in body
        }
        if (account == null) {
            StationArea.error(exchange, 400, 4000000, "The sign-in is not valid");
        }
        return account;
    }
}
