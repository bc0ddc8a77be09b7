/*
 * Retry button listener that hides the no-network layout, shows the loading bar and reloads the
 * document's URL.
 */
package app.firstlaunch;

import android.view.View;

import com.bradedex.demand.TheLawWebview;

public class WebviewRetryListener implements View.OnClickListener {
    public final TheLawWebview webview;
    
    public WebviewRetryListener(TheLawWebview webview) {
        this.webview = webview;
    }

    @Override
    public void onClick(View v) {
        webview.noNetworkLayout.setVisibility(View.GONE);
        webview.loadingBar.setVisibility(View.VISIBLE);
        webview.webView.loadUrl(webview.url);
    }
}
