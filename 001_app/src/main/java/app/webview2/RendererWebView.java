/*
 * Serves as a WebView-based AdSession: it sets the view up for a non-scrolling, script-enabled
 * creative, reports itself as its own ad view, and runs events and errors as JavaScript in the
 * loaded page. The containerInViewHierarchy flag, set by whoever creates it, is what isPlaying
 * reports, and RendererManager uses that to decide whether the view joins its container.
 */
package app.webview2;

import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ad.Offset;
import viewability.sdk.ObstructionPurpose;

import java.util.HashMap;
import java.util.Map;

public class RendererWebView extends WebView implements WebRenderer {
  /**
   * Starts false, so a view built directly is not placed in a container until the flag is set.
   */
  public boolean containerInViewHierarchy = false;

  public RendererWebView(Context context) {
    super(context);

    // Scrolling, scroll bars and touch-mode focus are turned off, JavaScript is on, and https
    // pages may load http resources.
    this.setScrollContainer(false);
    this.setVerticalScrollBarEnabled(false);
    this.setHorizontalScrollBarEnabled(false);
    this.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
    this.setFocusableInTouchMode(false);
    this.getSettings().setJavaScriptEnabled(true);
    this.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
  }

  @Override
  public void setChromeClient(WebChromeClient webChromeClient) {
    this.setWebChromeClient(webChromeClient);
  }

  @Override
  public void setViewClient(WebViewClient webViewClient) {
    this.setWebViewClient(webViewClient);
  }

  @Override
  public void cleanup() {
    this.destroy();
  }

  @Override
  public boolean isPlaying() {
    return containerInViewHierarchy;
  }

  public void setContainerInViewHierarchy(boolean inHierarchy) {
    containerInViewHierarchy = inHierarchy;
  }

  @Override
  public void sendEvent(final String event) {
    // Both sendEvent and sendError run the given string as script in the current page, so it must
    // be valid JavaScript.
    this.loadUrl(String.format("javascript:%s", event));
  }

  @Override
  public void sendError(final String error) {
    this.loadUrl(String.format("javascript:%s", error));
  }

  @Override
  public Offset getCreativeMetadataContext() {
    return new Offset(-1.0F, -1.0F);
  }

  @Override
  public View getAdView() {
    return this;
  }

  @Override
  public Map<View, ObstructionPurpose> getFriendlyObstructions() {
    // A new empty map each call, so no views are reported as friendly obstructions.
    HashMap<View, ObstructionPurpose> obstructions = new HashMap();

    return obstructions;
  }

  @Override
  public void updateContext(Context context) {

  }

  @Override
  public void finish() {

  }
}
