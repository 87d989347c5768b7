/*
 * Stand-in NAS, search area: stands in for the station's sorted and searched history list,
 * GET /DJ2Station/v2/channels/{id}/histories?maxResults=N&sort=Title|Duration|StartTime|ViewersCount
 * &sortDirection=asc|desc, optionally narrowed by title and userName (parts of the title or of the
 * creator's name, any case), categoryId, and startTime/endTime (GMT "yyyy-MM-dd HH:mm:ss", both ends
 * included). Paged by startIndex; nextPage repeats the request's search and sort. Answers from the
 * histories BroadcastArea keeps; requests without a sort parameter stay BroadcastArea's. Part of the
 * stand-in NAS (see NasServer); answers as StationArea does.
 */
package standin.nas;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SearchArea implements NasServer.Area {

    private static final String CHANNELS = StationArea.BASE + "channels/";

    @Override
    public void register(NasServer server) {
        for (String sort : new String[]{"Title", "Duration", "StartTime", "ViewersCount"}) {
            server.handle(CHANNELS, "sort", sort, exchange -> histories(server, exchange));
        }
    }

    private static void histories(NasServer server, HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().substring(CHANNELS.length()).split("/");
        NasState state = server.state();
        if (!StationArea.running(exchange, state) || StationArea.session(exchange, state) == null) {
            return;
        }
        if (parts.length != 2 || !parts[1].equals("histories") || !exchange.getRequestMethod().equals("GET")
                || state.channel(parts[0]) == null) {
            StationArea.error(exchange, 404, 4040000, "Not found");
            return;
        }
        Map<String, String> params = Http.params(exchange);
        List<BroadcastArea.Broadcast> found = new ArrayList<>();
        for (BroadcastArea.Broadcast broadcast : BroadcastArea.broadcasts(server).histories(parts[0])) {
            if (contains(broadcast.title, params.get("title"))
                    && contains(broadcast.creator.name, params.get("userName"))
                    && (params.get("categoryId") == null || params.get("categoryId").equals(String.valueOf(broadcast.categoryId)))
                    && (params.get("startTime") == null || broadcast.startTime.compareTo(params.get("startTime")) >= 0)
                    && (params.get("endTime") == null || broadcast.startTime.compareTo(params.get("endTime")) <= 0)) {
                found.add(broadcast);
            }
        }
        Comparator<BroadcastArea.Broadcast> order;
        switch (params.get("sort")) {
            case "Title":
                order = Comparator.comparing(b -> b.title.toLowerCase(Locale.ROOT));
                break;
            case "Duration":
                order = Comparator.comparingLong(b -> b.duration);
                break;
            case "ViewersCount":
                order = Comparator.comparingLong(b -> b.viewerCount);
                break;
            default:
                order = Comparator.comparing(b -> b.startTime);
        }
        found.sort("asc".equals(params.get("sortDirection")) ? order : order.reversed());

        int maxResults = BroadcastArea.number(params.get("maxResults"), 20);
        int startIndex = BroadcastArea.number(params.get("startIndex"), 0);
        JsonArray items = new JsonArray();
        for (int i = startIndex; i < Math.min(found.size(), startIndex + maxResults); i++) {
            items.add(BroadcastArea.history(found.get(i)));
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("totalResults", found.size());
        pageInfo.addProperty("resultsPerPage", maxResults);
        JsonObject data = new JsonObject();
        data.add("items", items);
        data.add("pageInfo", pageInfo);
        StringBuilder next = new StringBuilder(CHANNELS + parts[0] + "/histories?");
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (!param.getKey().equals("startIndex")) {
                next.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(param.getValue(), "UTF-8")).append('&');
            }
        }
        data.addProperty("nextPage", startIndex + maxResults < found.size() ? next + "startIndex=" + (startIndex + maxResults) : "");
        StationArea.data(exchange, 200, data);
    }

    private static boolean contains(String value, String part) {
        return part == null || value != null && value.toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT));
    }
}
