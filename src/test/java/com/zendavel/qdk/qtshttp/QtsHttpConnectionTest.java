/*
 * Runs QtsHttpConnection against a JDK HttpServer on a free loopback port. setUp registers two
 * handlers: an /echo handler that replies with the request method, the query string and the body,
 * and a catch-all that answers 404. It then points a QtsHttpSession at that port. One test checks
 * GET, POST and file download round trips through the echo handler. The other checks that a 404, a
 * refused connection and a read timeout come back as response codes instead of exceptions.
 */
package com.zendavel.qdk.qtshttp;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QtsHttpConnectionTest {
    private HttpServer server;
    private QtsHttpSession session;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the operating system pick a free port, which the session reads back after
        // start; the second 0 asks for the default backlog.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // answers with the method, the query and the body it was sent
        server.createContext("/echo", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            // Reads to end of stream (-1) so the echo holds every byte sent; with no body the echo
            // ends in an empty string, which is why the GET expectation ends in a space.
            for (int c; (c = in.read()) >= 0; ) body.write(c);
            // getQuery gives null when the URI has no query, so a request without one echoes the
            // word "null", as the download assertion expects.
            reply(exchange, 200, exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery() + " " + body);
        });
        // The root context matches every path not under /echo, so any other request gets 404 with
        // a short text body.
        server.createContext("/", exchange -> reply(exchange, 404, "not here"));
        server.start();
        session = new QtsHttpSession();
        session.setHostName("127.0.0.1");
        session.setPortNum(server.getAddress().getPort());
        session.setTimeOutMilliseconds(2000);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Shared by both handlers: sends status and length first, then the body, as HttpExchange
     * requires.
     */
    private static void reply(HttpExchange exchange, int code, String text) throws java.io.IOException {
        byte[] bytes = text.getBytes("UTF-8");
        // The declared length is the UTF-8 byte count, not the character count, so non-ASCII text
        // is framed correctly.
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        // Closing the response body ends the exchange; left open, the client would wait for the
        // rest until its timeout.
        out.close();
    }

    @Test
    public void requestPostAndDownload() throws Exception {
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // A full URL with host and port is used as given; the reply "GET a=1 " shows method, query
        // and an empty body.
        QtsHttpResponse get = QtsHttpConnection.setRequest(session, base + "/echo?a=1", new QtsHttpCancelController());
        assertEquals(200, get.getResponseCode());
        assertEquals("GET a=1 ", get.getContent());

        // a path without host goes to the session's server
        QtsHttpResponse post = QtsHttpConnection.doPost(session, "echo?sid=x", "name=caf%C3%A9", new QtsHttpCancelController());
        // The form body arrives as sent, percent escapes included, and the sid stays in the query.
        assertEquals("POST sid=x name=caf%C3%A9", post.getContent());

        File dest = File.createTempFile("download", ".txt");
        final long[] progress = {0};
        // The download posts its parameters as the body to the relative path, so the saved file
        // holds the echo of a POST with no query.
        QtsHttpConnection.doDownloadFile(session, dest.getPath(), "echo", "f=a.srt", new QtsHttpCancelController(),
                transfered -> progress[0] = transfered);
        assertEquals("POST null f=a.srt", new String(Files.readAllBytes(dest.toPath()), "UTF-8"));
        // The last value given to the progress callback must equal the number of bytes written to
        // the file.
        assertEquals(dest.length(), progress[0]);
        dest.delete();
    }

    @Test
    public void failuresComeBackAsResultCodes() throws Exception {
        // A relative path goes to the session's server, where the catch-all answers 404; the
        // connection reports that as result code 96.
        assertEquals(96, QtsHttpConnection.setRequest(session, "missing.cgi", new QtsHttpCancelController()).getResponseCode());

        int freePort;
        // Binding port 0 and closing at once yields a port nothing listens on right after, so
        // connecting to it is refused and yields 101.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            freePort = socket.getLocalPort();
        }
        assertEquals(101, QtsHttpConnection.setRequest(session, "http://127.0.0.1:" + freePort + "/", new QtsHttpCancelController()).getResponseCode());

        // accepts the connection but never answers
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // With backlog 1 the OS completes the TCP handshake without accept, so nothing is ever
            // sent back; the short timeout makes the read fail fast and yield 84.
            session.setTimeOutMilliseconds(300);
            assertEquals(84, QtsHttpConnection.setRequest(session, "http://127.0.0.1:" + silent.getLocalPort() + "/", new QtsHttpCancelController()).getResponseCode());
        }
    }
}
