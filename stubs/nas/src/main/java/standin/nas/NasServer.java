/*
 * Stand-in NAS: stands in for the NAS (its CGI endpoints under /cgi-bin/, the station's REST API under
 * /DJ2Station/v2/, the SDK stations' endpoints, the finder's UDP answer) that the app talks to. It listens on
 * localhost, keeps its state in memory and in the data folder it is given, and answers from that state.
 * Each area of the NAS is one Area class in this package, registered in AREAS below.
 */
package standin.nas;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Supplier;
import java.util.regex.Pattern;

public class NasServer {

    /** One area of the NAS: registers its handlers (and may start its own listeners) on start. */
    public interface Area {
        void register(NasServer server) throws IOException;
    }

    /** The NAS's areas, made anew for each NAS (an area keeps its own NAS's state); each part adds its own Area here. */
    private static final List<Supplier<Area>> AREAS = Arrays.asList(
            FileDownloadArea::new,
            CgiLoginArea::new,
            PackagesArea::new,
            StationArea::new,
            BroadcastArea::new,
            SearchArea::new,
            RecordingArea::new,
            UdpFinderArea::new,
            CloudArea::new,
            SocketIoArea::new,
            FileStationArea::new,
            SettingsArea::new,
            DownloadStationArea::new,
            QAirPlayArea::new,
            MailStationArea::new,
            NasSystemArea::new,
            MusicStationArea::new,
            VideoStationArea::new,
            PhotoStationArea::new,
            SharingArea::new,
            SocialAccountArea::new
    );

    private final HttpServer http;
    private final NasState state;

    private NasServer(HttpServer http, NasState state) {
        this.http = http;
        this.state = state;
    }

    /** Starts the stand-in NAS on 127.0.0.1:port (0 picks a free port) with its data in dataDir. */
    public static NasServer start(int port, File dataDir) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        NasServer server = new NasServer(http, new NasState(dataDir));
        for (Supplier<Area> area : AREAS) {
            area.get().register(server);
        }
        http.start();
        return server;
    }

    /** Shared CGI paths: handlers chosen by one query parameter's value (e.g. func=...), else the plain handler. */
    private final Map<String, ParamDispatcher> dispatchers = new HashMap<>();
    private final Map<String, HttpHandler> plain = new HashMap<>();

    public synchronized void handle(String pathPrefix, HttpHandler handler) {
        ParamDispatcher dispatcher = dispatchers.get(pathPrefix);
        if (dispatcher != null) {
            dispatcher.fallback = handler;
        } else {
            http.createContext(pathPrefix, handler);
            plain.put(pathPrefix, handler);
        }
    }

    /**
     * Registers handler for the requests to path whose parameter param equals value (several areas can
     * share one CGI, e.g. utilRequest.cgi by func); other requests go to the plain handler of that path.
     */
    public synchronized void handle(String path, String param, String value, HttpHandler handler) {
        dispatcher(path).handlers.put(param + "=" + value, handler);
    }

    /**
     * Registers handler for the requests under pathPrefix whose rest of the path matches rest (e.g.
     * "[^/]+/sharing/links/[^/]+"), tried before the parameter handlers; others go on as above.
     */
    public synchronized void handle(String pathPrefix, Pattern rest, HttpHandler handler) {
        dispatcher(pathPrefix).paths.put(rest, handler);
    }

    private ParamDispatcher dispatcher(String path) {
        ParamDispatcher dispatcher = dispatchers.get(path);
        if (dispatcher == null) {
            dispatcher = new ParamDispatcher();
            dispatcher.fallback = plain.remove(path);
            if (dispatcher.fallback != null) {
                http.removeContext(path);
            }
            http.createContext(path, dispatcher);
            dispatchers.put(path, dispatcher);
        }
        return dispatcher;
    }

    private static class ParamDispatcher implements HttpHandler {
        final Map<String, HttpHandler> handlers = new LinkedHashMap<>();
        final Map<Pattern, HttpHandler> paths = new LinkedHashMap<>();
        volatile HttpHandler fallback;

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            String rest = exchange.getRequestURI().getPath().substring(exchange.getHttpContext().getPath().length());
            for (Map.Entry<Pattern, HttpHandler> entry : paths.entrySet()) {
                if (entry.getKey().matcher(rest).matches()) {
                    entry.getValue().handle(exchange);
                    return;
                }
            }
            Map<String, String> params = Http.params(exchange);
            for (Map.Entry<String, HttpHandler> entry : handlers.entrySet()) {
                String key = entry.getKey();
                int eq = key.indexOf('=');
                if (key.substring(eq + 1).equals(params.get(key.substring(0, eq)))) {
                    entry.getValue().handle(exchange);
                    return;
                }
            }
            if (fallback != null) {
                fallback.handle(exchange);
            } else {
                Http.send(exchange, 404, "text/plain", new byte[0]);
            }
        }
    }

    public NasState state() {
        return state;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        UdpFinderArea.stop(port());
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    /** Usage: NasServer PORT DATA_DIR */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dataDir = new File(args.length > 1 ? args[1] : "nas-data");
        NasServer server = start(port, dataDir);
        System.out.println("stand-in NAS listening on 127.0.0.1:" + server.port() + ", data in " + dataDir.getAbsolutePath());
    }
}
