/*
 * Stand-in NAS, sharing area: stands in for the station's share links of a broadcast,
 * GET /DJ2Station/v2/channels/{id}/sharing/links/{broadcast id} → lans[] ({url}, one per LAN address the
 * NAS is reached on); no WAN, DDNS, cloud, smart-share or CDN address is set up. The broadcast is the
 * channel's live one, a scheduled one or a past one that BroadcastArea keeps, else 404. Part of the
 * stand-in NAS (see NasServer); answers as StationArea does.
 */
package standin.nas;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.regex.Pattern;

public class SharingArea implements NasServer.Area {

    private static final String CHANNELS = StationArea.BASE + "channels/";

    @Override
    public void register(NasServer server) {
        server.handle(CHANNELS, Pattern.compile("[^/]+/sharing/links/[^/]+"), exchange -> link(server, exchange));
    }

    private static void link(NasServer server, HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().substring(CHANNELS.length()).split("/");
        NasState state = server.state();
        if (!StationArea.running(exchange, state) || StationArea.session(exchange, state) == null) {
            return;
        }
        BroadcastArea.Broadcasts broadcasts = BroadcastArea.broadcasts(server);
        BroadcastArea.Broadcast live = broadcasts.live(parts[0]);
        if (!exchange.getRequestMethod().equals("GET") || (live == null || !String.valueOf(live.id).equals(parts[3]))
                && broadcasts.find("scheduled", parts[0], parts[3]) == null
                && broadcasts.find("histories", parts[0], parts[3]) == null) {
            StationArea.error(exchange, 404, 4040000, "Not found");
            return;
        }
        JsonObject lan = new JsonObject();
        lan.addProperty("url", "http://" + exchange.getLocalAddress().getAddress().getHostAddress() + ":"
                + exchange.getLocalAddress().getPort() + "/DJ2Station/share/" + parts[0] + "/" + parts[3]);
        JsonArray lans = new JsonArray();
        lans.add(lan);
        JsonObject data = new JsonObject();
        data.add("lans", lans);
        StationArea.data(exchange, 200, data);
    }
}
