// Stand-in for the viewability measurement SDK (the partner build the ad renderer links, not served): hands session and media events to a session's web view and keeps them in order.
package viewability.sdk;

import android.webkit.WebView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Bridge {
    public static final Bridge a_4 = new Bridge();

    /** Every message published, oldest first: the event name, then its data when there is some. */
    public final List<String> published = Collections.synchronizedList(new ArrayList<>());

    /** Publishes a media event (with optional data) to the session's web view. */
    public void a(WebView webView, String event, JSONObject data) {
        publish(webView, "publishMediaEvent", event, data);
    }

    /** Publishes a session command (startSession, finishSession, impressionOccurred, …). */
    public void b(WebView webView, String command) {
        publish(webView, command, null, null);
    }

    private void publish(WebView webView, String method, String event, JSONObject data) {
        String name = event != null ? event : method;
        published.add(data != null ? name + " " + data : name);
        if (webView != null) {
            String args = event == null ? "" : JSONObject.quote(event) + (data != null ? ", " + data : "");
            webView.evaluateJavascript("omidBridge." + method + "(" + args + ")", null);
        }
    }
}
