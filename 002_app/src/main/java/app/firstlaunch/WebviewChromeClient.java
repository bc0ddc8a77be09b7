/*
 * Watches page titles in the legal-document web view. When a title contains either of two
 * error-page phrases, it shows the no-network layout and loads the view's error HTML in its place.
 */
package app.firstlaunch;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.bradedex.demand.TheLawWebview;

public class WebviewChromeClient extends WebChromeClient {
    public final TheLawWebview webview;
    
    public WebviewChromeClient(TheLawWebview webview) {
        this.webview = webview;
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        Log.i("TheLawWebview","onReceivedTitle  "+title);
        // Null or empty titles are ignored.
        if (!TextUtils.isEmpty(title)) {
            if (title.contains("网页无法打开") || title.contains("無法使用")) {
                webview.noNetworkLayout.setVisibility(View.VISIBLE);
                webview.webView.loadData(webview.errorHtml, "text/html", "UTF-8");
            }
        }
    }
}
