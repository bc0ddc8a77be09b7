package ad.renderer.mraid.display.views;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * The web view an MRAID creative runs in. The creative calls the host by navigating to
 * mraid://command?name=value..., which is handed to the command listener instead of loaded.
 */
public class MraidWebView extends WebView {

    public interface CommandListener {
        void onCommand(String command, Map<String, String> arguments);
    }

    public CommandListener commandListener;

    public MraidWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return handleUrl(request.getUrl().toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrl(url);
            }
        });
    }

    public void loadCreative(String baseUrl, String html) {
        loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null);
    }

    /** True when the URL is an MRAID call (handed on), false for any other navigation. */
    public boolean handleUrl(String url) {
        Uri uri = Uri.parse(url);
        if (!"mraid".equalsIgnoreCase(uri.getScheme())) {
            return false;
        }
        Map<String, String> arguments = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            arguments.put(name, uri.getQueryParameter(name));
        }
        if (commandListener != null) {
            commandListener.onCommand(uri.getHost(), arguments);
        }
        return true;
    }

    public void injectJavascript(String script) {
        loadUrl("javascript:" + script);
    }
}
