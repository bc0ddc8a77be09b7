/*
 * Wraps an HttpURLConnection whose request is sent when the constructor reads the status code. The
 * headers and body are then read from the same connection, which stays open until closeConnection
 * disconnects it.
 */
package com.ixtenix.funnetworks.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

/**
 * An open HTTP answer: code, headers and body. closeConnection releases it.
 */
public class MyHttpResponse {

    private final HttpURLConnection connection;
    private final int responseCode;

    MyHttpResponse(HttpURLConnection connection) throws IOException {
        this.connection = connection;
        this.responseCode = connection.getResponseCode();
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getHeaderLocation() {
        return connection.getHeaderField("Location");
    }

    public String getBody() throws IOException {
        // Codes of 400 and up carry their body on the error stream, which can be null, so getBody
        // then returns null instead of text.
        InputStream in = responseCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
        if (in == null) {
            return null;
        }
        try {
            return new String(Util.readAll(in), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    public void closeConnection() {
        connection.disconnect();
    }
}
