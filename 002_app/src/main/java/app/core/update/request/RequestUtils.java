/*
 * Opens, reads and closes the update check's HTTP connection. openPost sends the body and returns
 * the live connection, readBody then reads that connection, and cancel disconnects it. The caller
 * keeps the connection from openPost until cancel.
 */
package app.core.update.request;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The update check's HTTP request: a JSON POST whose body is read only on HTTP 200.
 */
public final class RequestUtils {

    public static HttpURLConnection openPost(String url, String body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Each timeout is 20 000 ms; going past one throws, which the update check treats as a
        // failed check.
        conn.setConnectTimeout(20 * 1000);
        conn.setReadTimeout(20 * 1000);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-type", "application/json;charset=utf-8");
        conn.setDoOutput(true);
        // try-with-resources closes the output stream even if the write throws.
        try (OutputStream os = conn.getOutputStream()) {
            os.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return conn;
    }

    /** The response body, or null for any status but 200. */
    public static String readBody(HttpURLConnection conn) throws IOException {
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            // readLine strips line endings, so each line gets '\n' back; a last line without one
            // gains it.
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
        }
        return sb.toString();
    }

    /** Drops an open request; null is allowed. */
    public static void cancel(HttpURLConnection request) {
        if (request != null) {
            request.disconnect();
        }
    }
}
