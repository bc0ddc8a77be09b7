/*
 * Attaches one AssetWebViewClient and one LoggingChromeClient to each newly created web renderer,
 * acting as a RendererListener run when a renderer is created.
 */
package app.webview2;

import android.content.Context;

import ad.AdSession;
import ad.renderer.LoadListener;
import ad.renderer.RenderEventListener;
import app.core.listener.Listener;
import app.renderer.hooks.RendererListener;

import java.util.Map;

public class WebViewRendererAttacher implements RendererListener {
  public AssetWebViewClient webViewClient;
  public LoggingChromeClient chromeClient;

  public WebViewRendererAttacher(LoadListener load,
                                 RenderEventListener errors,
                                 Listener url,
                                 Map<String, String> injectedScripts,
                                 Context context) {
    // Built once, so every web renderer shares the same clients and injectedScripts map; a script
    // served to one view is gone for the others.
    this.webViewClient = new AssetWebViewClient(errors, load, url, injectedScripts, context);
    this.chromeClient = new LoggingChromeClient();
  }

  @Override
  public void onRendererCreated(AdSession renderer) {
    // Sessions that are not WebRenderers are left untouched.
    if (renderer instanceof WebRenderer) {
      ((WebRenderer)renderer).setViewClient(webViewClient);
      ((WebRenderer)renderer).setChromeClient(chromeClient);

    }
  }
}
