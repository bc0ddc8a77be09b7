/*
 * Follows a click URL through HTTP redirects by hand and sends impression data to the backend.
 * resolveClickUrl makes up to five requests, each with redirects off, and stops early on store
 * links, apk links, a stop marker or any non-3xx response. sendImpressions POSTs a JSON batch, or
 * sends a plain GET when there is no batch. pendingImpressions is shared with ImpressionBatchTask,
 * which drains it while holding the list's own lock, so writers must lock it too.
 */
package app.promo;

import app.text.MessageFormatter;
import ixbenia.model.IxbeNiaVideoItem;
import app.util.AppUtils;
import app.util2.DebugLog;
import app.util2.HttpMethod;
import app.util2.Utils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.json.JSONArray;

public class BackendCommunication {

    public List<IxbeNiaVideoItem> pendingImpressions = new ArrayList(20);

    @SneakyThrows
    public String resolveClickUrl(String origUrl, boolean shouldRedirect, boolean isFinalUrl) {
        // Caps the chain at five hops; past that, the last Location is resolved and returned as it
        // stands.
        int maxRedirects = 5;
        URL last = null;
        for (int i = 0; i < maxRedirects; i++) {
            // On the first pass last is null, so origUrl must be absolute or this throws
            // MalformedURLException, which @SneakyThrows lets escape undeclared.
            URL next = new URL(last, origUrl);
            // each further url is resolved relative to the previous one
            last = next;
            // When isFinalUrl is false only one request is made. If the first response is a 3xx
            // with Location "/x", the second pass returns "/x" resolved against the first URL
            // without connecting.
            if (i > 0 && !isFinalUrl) {
                DebugLog.debug("BackendCommunication", String.format("Resolved our click uro to: '%s'", next));
                return next.toString();
            }
            URLConnection urlConnection = next.openConnection();
            if (!(urlConnection instanceof HttpURLConnection)) {
                throw new MalformedURLException(MessageFormatter.format("Url is not http: ", origUrl));
            }
            final HttpURLConnection conn = (HttpURLConnection) urlConnection;
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            // Redirects are taken one hop at a time so each Location can be checked for store
            // links and the stop marker.
            conn.setInstanceFollowRedirects(false);
            try {
                DebugLog.debug("BackendCommunication", String.format("Connecting to '%s'...", origUrl));
                int responseCode = 0;
                try {
                    conn.connect();
                    responseCode = conn.getResponseCode();
                } catch (final IOException e) {
                    // A failure whose message starts with "Unknown protocol" still reads the
                    // response code. Any other failure leaves responseCode at 0 and is only
                    // logged.
                    if (e.getMessage() != null && e.getMessage().startsWith("Unknown protocol")) {
                        responseCode = conn.getResponseCode();
                    } else {
                        DebugLog.log("New Exception");
                    }
                }

                // Error codes are only logged; the Location header is still read and the checks
                // below still run.
                if (responseCode >= 400) {
                    DebugLog.log("New Exception");
                }

                String nextUrl = conn.getHeaderField("Location");
                DebugLog.debug("BackendCommunication", "Next URL: " + nextUrl);
                // With no Location header, origUrl stays the URL just requested, so the checks
                // below test it again.
                if (!Utils.isNotEmpty(nextUrl)) {
                    DebugLog.debug("BackendCommunication", String.format("No more redirection. Last URL: '%s'", origUrl));
                } else {
                    origUrl = nextUrl.trim();
                }

                // The marker aborts resolution with an IOException that reaches the caller; the
                // finally block still disconnects.
                if (origUrl.contains("bee7stopdeeplinking")) {
                    throw new java.io.IOException("Redirecting canceled");
                }

                try {
                    // A Play store link is returned as the raw string, not resolved. A parse error
                    // here only makes the check fail.
                    if (origUrl.startsWith("market://")
                            || "play.google.com".equals(new URL(next, origUrl).getHost())) {
                        DebugLog.debug("BackendCommunication", String.format("Got known redirect URL: '%s'", origUrl));

                        return origUrl;
                    }
                } catch (Exception e) {
                    // safe to ignore
                }
                try {
                    if (origUrl.startsWith("amzn://")
                            || "www.amazon.com".equals(new URL(next, origUrl).getHost())) {
                        DebugLog.debug("BackendCommunication", String.format("Got known redirect URL: '%s'", origUrl));

                        return origUrl;
                    }
                } catch (Exception e) {
                    // safe to ignore
                }
                // Any 3xx goes round again, and the new origUrl is resolved against this hop's
                // URL.
                if (responseCode >= 300 && responseCode < 400) {
                    continue;
                }

                if (shouldRedirect && origUrl.endsWith(".apk")) {
                    DebugLog.debug("BackendCommunication", String.format("Got known apk URL: '%s'", origUrl));

                    return new URL(next, origUrl).toString();
                }
                // A non-3xx response ends the chain. For a 200 with no Location, this returns the
                // requested URL as an absolute string.
                DebugLog.debug("BackendCommunication", String.format("No more redirection for URL: '%s'", origUrl));
                try {
                    return new URL(next, origUrl).toString();
                } catch (MalformedURLException e) {
                    throw e;
                }
            } finally {
                conn.disconnect();
            }
        }
        DebugLog.debug("BackendCommunication", String.format("Max redirects '%s' reached. Last URL: '%s'", maxRedirects, origUrl));

        return new URL(last, origUrl).toString();
    }


    /**
     * Every exception is caught and logged, so the caller never learns whether the send succeeded.
     */
    public void sendImpressions(String url, JSONArray batchList) {
        try {
            DebugLog.debug("BackendCommunication", "Sending impressions to " + url);
            StringBuilder responseJson = new StringBuilder();

            if (batchList != null) {
                AppUtils.httpRequest(url, batchList.toString(), HttpMethod.POST, responseJson, null, null, true);
            } else {
                AppUtils.httpGet(url);
            }
        } catch (Exception e) {
            DebugLog.error("BackendCommunication", "Failed to send impressions", e);
        }
    }
}
