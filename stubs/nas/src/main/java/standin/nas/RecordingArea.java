/*
 * Stand-in NAS, recording area: stands in for the station's download of a past broadcast's recording,
 * GET /DJ2Station/v2/channels/{id}/histories/{history id}/download?download=1, the downloadPath of each
 * history with a recording, and for its play address, GET …/histories/{history id}/{recording's file name},
 * that history's videoPath. Both are asked for as the app's DownloadTask and an outside player ask: a plain
 * GET with no Authorization header. The recording is the file at the history's recordPath in the NAS's
 * folder tree (NasState.filesRoot()). Part of the stand-in NAS (see NasServer); errors as StationArea
 * answers them.
 */
package standin.nas;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.regex.Pattern;

public class RecordingArea implements NasServer.Area {

    private static final String CHANNELS = StationArea.BASE + "channels/";

    /** The downloadPath of a history that has a recording, else null. */
    static String downloadPath(BroadcastArea.Broadcast history) {
        return history.recordPath == null ? null : CHANNELS + history.channelId + "/histories/" + history.id + "/download?download=1";
    }

    /** The videoPath of a history: the play address of its recording, else the path it was given. */
    static String videoPath(BroadcastArea.Broadcast history) {
        return history.recordPath == null ? history.videoPath
                : CHANNELS + history.channelId + "/histories/" + history.id + "/" + new File(history.recordPath).getName();
    }

    @Override
    public void register(NasServer server) {
        server.handle(CHANNELS, "download", "1", exchange -> download(server, exchange));
        server.handle(CHANNELS, Pattern.compile("[^/]+/histories/[^/]+/(?!download$)[^/]+"), exchange -> download(server, exchange));
    }

    private static void download(NasServer server, HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().substring(CHANNELS.length()).split("/");
        if (!StationArea.running(exchange, server.state())) {
            return;
        }
        BroadcastArea.Broadcast history = parts.length == 4 && parts[1].equals("histories")
                ? BroadcastArea.broadcasts(server).find("histories", parts[0], parts[2]) : null;
        File recording = history == null || history.recordPath == null ? null : new File(server.state().filesRoot(), history.recordPath);
        if (recording == null || !recording.isFile() || !parts[3].equals("download") && !parts[3].equals(recording.getName())) {
            StationArea.error(exchange, 404, 4040000, "No recording");
        } else {
            Http.send(exchange, 200, "video/mp4", Files.readAllBytes(recording.toPath()));
        }
    }
}
