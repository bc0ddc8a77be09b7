/*
 * Close button listener that finishes the legal-document web view activity.
 */
package app.firstlaunch;

import android.view.View;

import com.bradedex.demand.TheLawWebview;

public class WebviewCloseListener implements View.OnClickListener {
    public final TheLawWebview webview;

    public WebviewCloseListener(TheLawWebview webview) {
        this.webview = webview;
    }

    @Override
    public void onClick(View v) {
        webview.finish();
    }
}
