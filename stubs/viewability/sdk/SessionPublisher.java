// Stand-in for the viewability measurement SDK (the partner build the ad renderer links, not served): the web view that runs the measurement script of one session and receives its events.
package viewability.sdk;

import android.content.Context;
import android.webkit.WebView;

public final class SessionPublisher {
    private WebView webView;

    public SessionPublisher(Context context, String script) {
        if (context != null) {
            webView = new WebView(context);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadDataWithBaseURL(null, "<html><head><script type=\"text/javascript\">" + script
                    + "</script></head></html>", "text/html", "UTF-8", null);
        }
    }

    /** The session's web view, or null once destroyed (or when the SDK has no context). */
    public WebView f() {
        return webView;
    }

    /** Destroys the web view. */
    public void e() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
}
