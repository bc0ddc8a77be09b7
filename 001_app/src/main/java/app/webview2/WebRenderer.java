/*
 * Extends AdSession with setters for WebView clients, so creation listeners can attach shared
 * clients to web renderers.
 */
package app.webview2;

import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import ad.AdSession;

public interface WebRenderer extends AdSession {

    void setChromeClient(WebChromeClient webChromeClient);

    void setViewClient(WebViewClient webViewClient);
}
