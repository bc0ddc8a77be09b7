/*
 * Builds a JavaScript-enabled WebView as the whole screen and loads the URL given under
 * OPEN_URL_KEY. It finishes at once when that extra is absent. Back walks the page history before
 * leaving, and the WebView is destroyed with the activity.
 */
package com.ixtenix.inventory.renderer.plugins.impl.mraid.nativefeatures.browser;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The in-app browser that an MRAID creative's http(s) links open in (IntentLauncher.openInInternalBrowser). */
public class MraidInternalBrowser extends Activity {
    /**
     * Callers must put the URL under this extra name.
     */
    public static final String OPEN_URL_KEY = "OPEN_URL_KEY";
    public final org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger("O7InvRen");
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links followed inside the page stay in this browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra(OPEN_URL_KEY);
        logger.debug("MraidInternalBrowser - url = {}", url);
        if (url == null) {
            finish();
            return;
        }
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back steps through page history first; with no history left, it closes the activity.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Releases the WebView's resources; the view must not be used after this.
            webView.destroy();
        }
        super.onDestroy();
    }
}
