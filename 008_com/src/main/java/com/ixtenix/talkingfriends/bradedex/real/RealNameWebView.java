/*
 * Shows the address from the starting intent's "WebViewUrl" extra in a full-screen WebView. The
 * plain WebViewClient keeps links loading inside this view.
 */
package com.ixtenix.talkingfriends.bradedex.real;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The real-name rules page (WebViewUrl) inside the app.
 */
public class RealNameWebView extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra("WebViewUrl");
        // Without the extra, the screen stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
