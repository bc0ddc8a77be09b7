/*
 * Wraps an AdWebView inside an overlay view, forwarding client setup, resume, pause and cleanup to
 * it when one is assigned. It also tracks click state and container membership through
 * ViewProperties. handleTouch marks the view touched on down and up events, or consumes them while
 * clickability is off. onUrlLoaded records the URL and notifies the LoadListener.
 */
package ad.view.web;

import ad.Offset;
import ad.renderer.LoadListener;
import ad.view.ViewProperties;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import app.webview2.WebRenderer;
import overlay.ActivityHost;
import overlay.OverlayView;

/** Manages the AdWebView used by a renderer.
 * See {@link AdWebView} for more details.*/
public class WebAdView extends OverlayView implements WebRenderer {

  public org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger("O7InvRen");

  public AdWebView webView;
  public String url;
  public boolean clickable = true;

  public ViewProperties viewProperties;
  public LoadListener listener;

  public WebAdView(Context context, int id, LoadListener listener, ActivityHost host) {
    super(context, host);
    viewProperties = new ViewProperties(context);
    this.listener = listener;
    setId(id);
  }

  @Override
  public void setChromeClient(WebChromeClient chromeClient) {
    // Calls made before a web view is assigned are ignored.
    if (webView != null) {
      webView.setWebChromeClient(chromeClient);
    }
  }

  @Override
  public void setViewClient(WebViewClient viewClient) {
    if (webView != null) {
      webView.setWebViewClient(viewClient);
    }
  }

  @Override
  public boolean isInContainerViewHierarchy() {
    return viewProperties.inContainerViewHierarchy;
  }

  @Override
  public void finish() {
  }

  @Override
  public void cleanup() {
    if (webView != null) {
      webView.cleanup();
    }
  }

  @Override
  public void onUrlLoaded(String url) {
    this.url = url;
    // The listener is used without a null check, so one must be supplied at construction.
    listener.onLoadedCallbackOnly();
  }

  @Override
  public void updateContext(Context context) {}

  @Override
  public void sendEvent(String event) {
    // Unlike the guarded methods, this needs a web view; for example, event "fire()" loads
    // "javascript:fire()".
    webView.loadUrl(String.format("javascript:%s", event));
  }

  @Override
  public View getAdView() {
    return this.webView;
  }

  @Override
  public Offset getCreativeMetadataContext() {
    return webView.getCreativeMetadataContext();
  }

  public ViewProperties getViewProperties() {
    return viewProperties;
  }

  @Override
  public void onResume() {
    if (webView != null) {
      webView.onResume();
    }
  }

  @Override
  public void onPause() {
    if (webView != null) {
      webView.onPause();
    }
  }

  public AdWebView getWebView() {
    return webView;
  }

  public boolean handleTouch(View view, MotionEvent event) {
    // Other actions such as move or cancel fall through and return false.
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
      case MotionEvent.ACTION_UP:

        // Focus is requested before the clickable check, so even blocked touches move focus to the
        // view.
        if (!view.hasFocus()) {
          view.requestFocus();
        }

        if (!clickable) {
          logger.debug("View not clickable yet");
          // Returning true reports the touch as consumed, so it is not marked as a click.
          return true;
        }

        viewProperties.setTouched(true);
        break;
    }
    return false;
  }

  public void detachWebView() {
    // The touch listener is removed before the web view leaves the layout.
    webView.setOnTouchListener(null);
    this.removeView(webView);
  }

  @Override
  public void setClickable(boolean clickable) {
    // Only the flag is stored; super is not called, so View's own clickable state is unchanged.
    this.clickable = clickable;
  }

  public void setInContainerViewHierarchy(boolean inContainerViewHierarchy) {
    this.viewProperties.inContainerViewHierarchy = inContainerViewHierarchy;
  }
}
