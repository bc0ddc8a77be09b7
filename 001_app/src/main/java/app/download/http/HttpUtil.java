/*
 * Posts a JSON string to a URL and passes the response body or an error to an HttpCallback, all on
 * the calling thread. While a request runs, its connection sits in the shared connections map
 * under its URL, so cancelRequest can disconnect it from another thread. The finally block removes
 * that entry and closes the streams on every path.
 */
package app.download.http;

import android.text.TextUtils;

import app.core.base.utils.StreamUtils;
import lib.common.base.util.io.CloseUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("All")
public class HttpUtil {

    /**
     * Keyed by URL, so two requests to the same URL share one slot and the later put replaces the
     * earlier connection.
     */
    public static Map<String, HttpURLConnection> connections = Collections.synchronizedMap(new HashMap<>());

    /**
     * Does nothing for an empty URL or one with no live connection; otherwise disconnects it and
     * drops its map entry.
     */
    public static void cancelRequest(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        HttpURLConnection conn = connections.get(url);
        if (conn != null) {
            conn.disconnect();
            connections.remove(url);
        }
    }

    public static void postJson(String url, String jsObject, HttpCallback callback) {
        InputStream is = null;
        OutputStream os = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(5 * 1000);
            conn.setReadTimeout(5 * 1000);
            conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            conn.setDoOutput(true);
            // Registered before any body is written, so a cancel can reach the connection during
            // the write and the response wait.
            if (!TextUtils.isEmpty(url)) {
                connections.put(url, conn);
            }
            if (!TextUtils.isEmpty(jsObject)) {
                os = conn.getOutputStream();
                os.write(jsObject.getBytes(StandardCharsets.UTF_8));
            }
            // Only 200 counts as success; any other code, 204 included, becomes an onError
            // carrying the code.
            int code = conn.getResponseCode();
            if (code == 200) {
                is = conn.getInputStream();
                String result = StreamUtils.readString(is, "utf-8");
                if (callback != null) {
                    callback.onSuccess(result);
                }
            } else {
                if (callback != null) {
                    callback.onError(new Exception("请求失败--code:" + code));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(e);
            }
        } finally {
            // Runs on success, error and exception alike, so a finished request cannot be
            // cancelled later by URL.
            connections.remove(url);
            CloseUtils.closeQuietly(is, os);
        }
    }

}
