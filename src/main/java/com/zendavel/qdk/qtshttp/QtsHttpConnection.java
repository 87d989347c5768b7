/*
 * Sends one request per call with HttpURLConnection: open builds the full URL from the session
 * when given only a path, applies the session's certificate handling, timeout and user agent, and
 * writes any POST body; send or doDownloadFile then reads the answer. send turns I/O failures and
 * HTTP errors into a QtsHttpResponse with a RESULT code, while a successful answer keeps its real
 * HTTP status; doDownloadFile throws instead. The cancel controller is polled before connecting
 * and after every read, and cancelling throws QtsHttpCancellationException.
 */
package com.zendavel.qdk.qtshttp;

import com.zendavel.qdk.qtshttp.exception.QtsHttpCancellationException;
import com.lanmetro.debugtools.DebugLog;
import com.lanmetro.util.HttpRequestSSLUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;

/**
 * The HTTP calls every station makes. A failed request is not thrown: it comes back as a
 * QtsHttpResponse whose code the callers test.
 */
public class QtsHttpConnection {
    /** The request timed out. */
    public static final int RESULT_TIMEOUT = 84;
    /** The server answered with an HTTP error, or the connection broke. */
    public static final int RESULT_FAILED = 96;
    /** No server answers at that host and port. */
    public static final int RESULT_SERVER_NOT_EXIST = 101;
    /** The server's certificate was refused. */
    public static final int RESULT_SSL_CERTIFICATE = 102;

    public static QtsHttpResponse setRequest(QtsHttpSession session, String destUrl, QtsHttpCancelController cancel) throws Exception {
        // A null body makes open send a GET.
        return send(session, destUrl, null, cancel);
    }

    public static QtsHttpResponse doPost(QtsHttpSession session, String destUrl, String postData, QtsHttpCancelController cancel) throws Exception {
        // A null body becomes "", so this always posts, with an empty body if need be.
        return send(session, destUrl, postData != null ? postData : "", cancel);
    }

    /**
     * Posts postData to the cgi (a path on the session's server) and writes the answer to
     * destPath, telling the listener how many bytes have arrived.
     */
    public static void doDownloadFile(QtsHttpSession session, String destPath, String cgi, String postData, QtsHttpCancelController cancel, IQtsHttpTransferedProgressListener progressListener) throws Exception {
        HttpURLConnection connection = open(session, cgi, postData, cancel);
        try {
            // The status is not checked here: for an HTTP error getInputStream throws an
            // IOException, which, unlike in send, goes to the caller.
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(destPath);
            try {
                byte[] buf = new byte[8192];
                long transfered = 0;
                int n;
                while ((n = in.read(buf)) > 0) {
                    if (cancel != null && cancel.isCancelled()) {
                        throw new QtsHttpCancellationException();
                    }
                    out.write(buf, 0, n);
                    transfered += n;
                    if (progressListener != null) {
                        // The listener gets the running total, e.g. reads of 8192 and 100 bytes
                        // report 8192 then 8292.
                        progressListener.onProgress(transfered);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    private static QtsHttpResponse send(QtsHttpSession session, String destUrl, String postData, QtsHttpCancelController cancel) throws Exception {
        HttpURLConnection connection = null;
        try {
            connection = open(session, destUrl, postData, cancel);
            int status = connection.getResponseCode();
            // For an error status the body comes from getErrorStream, which can be null and is
            // then read as "".
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            String content = in != null ? read(in, cancel) : "";
            if (status >= 400) {
                DebugLog.log("[QtsHttpConnection] HTTP " + status);
                // Any status of 400 or more becomes RESULT_FAILED, keeping the error body; other
                // statuses, e.g. 200, are returned as they are.
                return new QtsHttpResponse(RESULT_FAILED, content);
            }
            return new QtsHttpResponse(status, content);
        } catch (SocketTimeoutException e) {
            return new QtsHttpResponse(RESULT_TIMEOUT, "");
        } catch (UnknownHostException e) {
            return new QtsHttpResponse(RESULT_SERVER_NOT_EXIST, "");
        } catch (ConnectException e) {
            return new QtsHttpResponse(RESULT_SERVER_NOT_EXIST, "");
        } catch (NoRouteToHostException e) {
            return new QtsHttpResponse(RESULT_SERVER_NOT_EXIST, "");
        } catch (SSLException e) {
            DebugLog.log(e);
            return new QtsHttpResponse(RESULT_SSL_CERTIFICATE, "");
        } catch (IOException e) {
            DebugLog.log(e);
            return new QtsHttpResponse(RESULT_FAILED, "");
        } finally {
            if (connection != null) {
                // disconnect runs on every path, whether a response is returned or an exception is
                // thrown.
                connection.disconnect();
            }
        }
    }

    /**
     * Opens destUrl (a full URL, or a path on the session's server), as a POST of postData when
     * it is not null.
     */
    private static HttpURLConnection open(QtsHttpSession session, String destUrl, String postData, QtsHttpCancelController cancel) throws Exception {
        if (cancel != null && cancel.isCancelled()) {
            throw new QtsHttpCancellationException();
        }
        if (!destUrl.startsWith("http://") && !destUrl.startsWith("https://")) {
            destUrl = String.format("%s://%s:%s/%s", session.isSecureConnection() ? "https" : "http", session.getHostName(),
                    session.isSecureConnection() ? session.getSSLPortNum() : session.getPortNum(),
                    destUrl.startsWith("/") ? destUrl.substring(1) : destUrl);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(destUrl).openConnection();
        if (connection instanceof HttpsURLConnection) {
            // The HTTPS connection is handed to HttpRequestSSLUtil with the session's server id
            // and keep-certificate flag before anything connects.
            new HttpRequestSSLUtil(session.getContext(), session.getServerID(), session.isKeepCertificate())
                    .setConnectionInfo((HttpsURLConnection) connection);
        }
        connection.setConnectTimeout(session.getTimeOutMilliseconds());
        // The same limit covers the connect and each read, so a stalled download also ends in
        // SocketTimeoutException.
        connection.setReadTimeout(session.getTimeOutMilliseconds());
        connection.setUseCaches(false);
        if (session.getAgentName() != null && session.getAgentName().length() > 0) {
            connection.setRequestProperty("User-Agent", session.getAgentName());
        }
        if (postData != null) {
            // The length is taken from the UTF-8 bytes, not the characters: "a=é" is 3 characters
            // but 4 bytes.
            byte[] body = postData.getBytes("UTF-8");
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            // All request properties are set before getOutputStream, which starts the request;
            // setting them afterwards would throw.
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
        }
        return connection;
    }

    private static String read(InputStream in, QtsHttpCancelController cancel) throws Exception {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                if (cancel != null && cancel.isCancelled()) {
                    throw new QtsHttpCancellationException();
                }
                out.write(buf, 0, n);
            }
            // Decoding once after all bytes are gathered keeps a multi-byte character that is
            // split across two reads intact.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
