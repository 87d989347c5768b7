/*
 * Stand-in NAS, settings area: stands in for the station's list of NAS users (GET /DJ2Station/v2/users →
 * users[] with id (the uid) and name), the users the privacy screens pick from. Answers from NasState's
 * users, as StationArea does. Part of the stand-in NAS (see NasServer).
 */
package standin.nas;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

public class SettingsArea implements NasServer.Area {
    private NasState state;

    @Override
    public void register(NasServer server) {
        state = server.state();
        server.handle(StationArea.BASE + "users", this::users);
    }

    /** GET users: every NAS user (uids are handed out from 0 upwards and never removed). */
    private void users(HttpExchange exchange) throws IOException {
        if (!StationArea.running(exchange, state) || StationArea.session(exchange, state) == null) {
            return;
        }
        if (!exchange.getRequestMethod().equals("GET")) {
            StationArea.error(exchange, 405, 4050000, "Method not allowed");
            return;
        }
        JsonArray users = new JsonArray();
        for (int uid = 0; ; uid++) {
            NasState.User user = state.userByNameOrUid(String.valueOf(uid));
            if (user == null || user.uid != uid) {
                break;
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", String.valueOf(user.uid));
            item.addProperty("name", user.name);
            users.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("users", users);
        StationArea.data(exchange, 200, data);
    }
}
