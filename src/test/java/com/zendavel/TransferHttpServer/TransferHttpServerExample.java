/*
 * Puts the local transfer server between an HTTP client and a NasServer that serves files from a
 * temporary share. The client asks the local server for a range of a NAS download URL together
 * with a cache name. The first answer is fetched from the NAS and kept in the cache folder.
 * Deleting the file on the NAS afterwards shows that later answers come from the cache. A
 * predownload through TransferRequestHandler fills the cache for a second file before that file is
 * ever requested.
 */
package com.zendavel.TransferHttpServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zendavel.TransferHttpServer.RequestHandler.TransferRequestHandler;
import com.zendavel.TransferHttpServer.Service.TransferHttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.nas.NasServer;

/** A player asks the local server for ranges of NAS files: from the NAS first, then from the cache. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TransferHttpServerExample {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void servesNasFileRangesThroughTheCache() throws Exception {
        NasServer nas = NasServer.start(0, folder.newFolder("nas"));
        File share = new File(nas.state().filesRoot(), "Music");
        share.mkdirs();
        // Different sizes and seeds give the two files different content, so a byte served from
        // the wrong file fails the comparison.
        byte[] song = bytes(300000, 7);
        byte[] next = bytes(200000, 13);
        Files.write(new File(share, "song.mp3").toPath(), song);
        Files.write(new File(share, "next.mp3").toPath(), next);
        // A session id for the admin user goes into every NAS URL as sid.
        String sid = nas.state().openSession(nas.state().user("admin"));
        File cache = folder.newFolder("cache");
        // The local server's port is read back with getPort when URLs are built, not assumed.
        TransferHttpServer server = new TransferHttpServer(RuntimeEnvironment.getApplication(), 0, cache);
        server.start();
        try {
            String songUrl = nasUrl(nas, sid, "song.mp3");
            // bytes=1000-2999 is inclusive, so it must equal copyOfRange(song, 1000, 3000), whose
            // end is exclusive: 2000 bytes.
            assertArrayEquals(Arrays.copyOfRange(song, 1000, 3000), get(server, songUrl, "song.mp3", "bytes=1000-2999"));
            // the NAS no longer has it: the second time comes from the cache
            new File(share, "song.mp3").delete();
            // Same URL and cache name after the deletion, so any answer now has to come from the
            // cache.
            assertArrayEquals(Arrays.copyOfRange(song, 1000, 3000), get(server, songUrl, "song.mp3", "bytes=1000-2999"));

            TransferRequestHandler handler = new TransferRequestHandler(cache);
            // The predownload runs on its own thread; the join, bounded at 20 seconds, waits for
            // it before the NAS copy is removed.
            assertTrue(handler.doPredownloadCacheFile(nasUrl(nas, sid, "next.mp3"), new File(cache, "next.mp3").getPath()));
            handler.getPredownloadCacheFileThread().join(20000);
            handler.close();
            new File(share, "next.mp3").delete();
            // An open range from 150000 yields the last 50000 bytes of the 200000-byte file.
            assertArrayEquals(Arrays.copyOfRange(next, 150000, 200000), get(server, nasUrl(nas, sid, "next.mp3"), "next.mp3", "bytes=150000-"));
        } finally {
            // Both servers are stopped even when an assertion fails.
            server.stop();
            nas.stop();
        }
    }

    private static String nasUrl(NasServer nas, String sid, String name) {
        // Path and file name travel as query parameters; %2F is the encoded slash of /Music.
        return "http://127.0.0.1:" + nas.port() + "/cgi-bin/filemanager/utilRequest.cgi?func=download&sid=" + sid
                + "&isfolder=0&source_path=%2FMusic&source_file=" + name;
    }

    private static byte[] get(TransferHttpServer server, String nasUrl, String cacheName, String range) throws Exception {
        // The NAS URL is URL-encoded as the value of url, so its own & and = do not split the
        // outer query.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/?url="
                + URLEncoder.encode(nasUrl, "UTF-8") + "&cache=" + cacheName).openConnection();
        connection.setReadTimeout(20000);
        connection.setRequestProperty("Range", range);
        // Every range request must get 206 Partial Content.
        assertEquals(206, connection.getResponseCode());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[8192];
            // Reads until the end of the stream, when read returns -1.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return out.toByteArray();
    }

    private static byte[] bytes(int size, int seed) {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            // Each byte is i * seed + i / 251, truncated to a byte; with seed 7, index 300 gives
            // 2100 + 1 = 2101, kept as 2101 mod 256 = 53.
            bytes[i] = (byte) (i * seed + i / 251);
        }
        return bytes;
    }
}
