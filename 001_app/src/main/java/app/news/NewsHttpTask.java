/*
 * Fires a single HTTP request to a news URL and ignores the response except for logging. The URL
 * is first rewritten by the interaction's passThrough, and both timeouts come from its
 * timeoutMillis. Failures are logged and never thrown.
 */
package app.news;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.util2.DebugLog;
import app.io.IoHelper;

/**
 * Asynchronous news http notifier.
 */
public class NewsHttpTask implements Runnable {

    public final NewsInteraction config;
    public final String url;
    public final String logTag;

    public NewsHttpTask(NewsInteraction config, String url, String logTag) {
        this.config = config;
        this.url = url;
        this.logTag = logTag;
    }

    @Override
    public void run() {
        HttpURLConnection urlConn = null;
        try {
            URL targetUrl = new URL(config.passThrough(url));
            urlConn = (HttpURLConnection) targetUrl.openConnection();

            urlConn.setReadTimeout(config.timeoutMillis);
            urlConn.setConnectTimeout(config.timeoutMillis);
            // An empty User-Agent header value is set explicitly.
            urlConn.setRequestProperty("USER-AGENT", "");

            int responseCode = urlConn.getResponseCode();
            // Only codes above 400 have their error body read. That body is decoded with the
            // platform default charset and logged when not empty; other bodies are never read.
            if (responseCode > 400) {
                InputStream errorStream = urlConn.getErrorStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                IoHelper.copy(errorStream, baos);
                byte[] bytes = baos.toByteArray();
                String error = new String(bytes);
                if (!error.isEmpty()) {
                    DebugLog.warn("NewsInteraction", logTag + ": " + error);
                }
            }
        } catch (Exception e) {
            if (urlConn != null) {
                urlConn.disconnect();
            }
            DebugLog.error("NewsInteraction", logTag, e);
        } finally {
            if (urlConn != null) {
                urlConn.disconnect();
            }
        }
    }
}
