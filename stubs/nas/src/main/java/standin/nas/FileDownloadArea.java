/*
 * Stand-in NAS: the file station's download of one file, with byte ranges, from the NAS's folder tree
 * (NasState.filesRoot()):
 * /cgi-bin/filemanager/utilRequest.cgi?func=download&sid=..&isfolder=0&source_path=..&source_file=..
 * Part of the stand-in NAS (see NasServer).
 */
package standin.nas;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class FileDownloadArea implements NasServer.Area {

    @Override
    public void register(NasServer server) {
        server.handle("/cgi-bin/filemanager/utilRequest.cgi", "func", "download", exchange -> download(server.state(), exchange));
    }

    private static void download(NasState state, HttpExchange exchange) throws IOException {
        Map<String, String> params = Http.params(exchange);
        if (state.sessionUser(params.get("sid")) == null) {
            Http.send(exchange, 401, "text/plain", "no session".getBytes(StandardCharsets.UTF_8));
            return;
        }
        File root = state.filesRoot().getCanonicalFile();
        File file = new File(root, params.getOrDefault("source_path", "") + "/" + params.getOrDefault("source_file", "")).getCanonicalFile();
        if (!file.isFile() || !file.getPath().startsWith(root.getPath() + File.separator)) {
            Http.send(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            return;
        }

        long size = file.length();
        long first = 0;
        long last = size - 1;
        boolean partial = false;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
            String[] pos = range.substring("bytes=".length()).split("-", 2);
            if (pos[0].isEmpty()) {
                first = Math.max(0, size - Long.parseLong(pos[1].trim()));
            } else {
                first = Long.parseLong(pos[0].trim());
                last = pos[1].trim().isEmpty() ? size - 1 : Math.min(size - 1, Long.parseLong(pos[1].trim()));
            }
            if (first > last) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + size);
                Http.send(exchange, 416, "text/plain", new byte[0]);
                return;
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + first + "-" + last + "/" + size);
            partial = true;
        }

        String type = URLConnection.guessContentTypeFromName(file.getName());
        exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        long length = last - first + 1;
        exchange.sendResponseHeaders(partial ? 206 : 200, length == 0 ? -1 : length);
        try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = exchange.getResponseBody()) {
            in.seek(first);
            byte[] buffer = new byte[64 * 1024];
            for (long left = length; left > 0; ) {
                int count = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                if (count < 0) {
                    break;
                }
                out.write(buffer, 0, count);
                left -= count;
            }
        }
    }
}
