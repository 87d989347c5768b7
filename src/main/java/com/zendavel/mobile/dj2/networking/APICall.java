/*
 * Performs one blocking HTTP request. It opens the connection, sets 20-second connect and read
 * timeouts, picks the method by index, and copies the headers. It builds the body, where any form
 * parameters replace the post data, and writes it only for POST and PUT. It then reads the status
 * and the whole answer as UTF-8 text and always disconnects in finally. The connection is kept in
 * a field while the call runs, so closeConnection on another thread can abort it.
 */
package com.zendavel.mobile.dj2.networking;

import org.apache.commons.httpclient.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * Sends one AbstractApiModel request (method type 0 GET, 1 POST, 2 PUT, 3 DELETE) with its headers
 * and its post data or form parameters, and returns the status code and body.
 */
public class APICall {

    /**
     * The order must match method types 0 to 3. Any other type throws
     * ArrayIndexOutOfBoundsException before anything is sent.
     */
    private static final String[] METHODS = {"GET", "POST", "PUT", "DELETE"};
    /**
     * Written by the thread in callApi and read by closeConnection on another thread, so it is
     * volatile.
     */
    private volatile HttpURLConnection connection;

    public ApiResponseModel callApi(AbstractApiModel requestModel) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(requestModel.getRequestUrl()).openConnection();
        connection = conn;
        try {
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            conn.setRequestMethod(METHODS[requestModel.getMethodType()]);
            for (Map.Entry<String, String> header : requestModel.getHeaderMap().entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            String body = requestModel.getPostData();
            List<NameValuePair> params = requestModel.getNameValueParams();
            // Builds the body as URL-encoded form text. For example, pairs ("a","1 2") and
            // ("b","x&y") give "a=1+2&b=x%26y".
            if (!params.isEmpty()) {
                StringBuilder form = new StringBuilder();
                for (NameValuePair param : params) {
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    form.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(param.getValue(), "UTF-8"));
                }
                body = form.toString();
            }
            // Only POST (1) and PUT (2) send a body. GET and DELETE ignore any body that was
            // built.
            if (requestModel.getMethodType() == 1 || requestModel.getMethodType() == 2) {
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            ApiResponseModel responseModel = new ApiResponseModel();
            responseModel.setStatusCode(conn.getResponseCode());
            // Status 400 and above is read from the error stream. If that stream is null, the body
            // is an empty string, but the status code is still recorded.
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    data.write(buffer, 0, n);
                }
                in.close();
            }
            responseModel.setResponseData(data.toString("UTF-8"));
            return responseModel;
        } finally {
            // Disconnecting here runs on success and on exception. Clearing the field makes a
            // later closeConnection do nothing.
            conn.disconnect();
            connection = null;
        }
    }

    public void closeConnection() {
        // The field is copied to a local first, because callApi may clear it between the null
        // check and the disconnect.
        HttpURLConnection conn = connection;
        if (conn != null) {
            conn.disconnect();
        }
    }
}
