/*
 * Creates a new RendererWebView per call, marked as in the view hierarchy.
 */
package app.webview2;

import android.content.Context;

import ad.AdSession;
import app.renderer.hooks.RendererFactory;

public class WebViewRendererFactory implements RendererFactory {
  public WebViewRendererFactory() {
  }

  @Override
  public AdSession createRendererView(Context context) {
    RendererWebView view = new RendererWebView(context);
    // With the flag set, isPlaying is true, so RendererManager.addRenderer adds the view to its
    // container.
    view.setContainerInViewHierarchy(true);

    return view;
  }
}
