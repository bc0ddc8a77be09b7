/*
 * Drives a renderer WebView's page lifecycle and request handling. Page completion and load errors
 * go to the LoadListener, while errors after it reports ready go to the RenderEventListener
 * instead. Each request is first matched by file name against injectedScripts, then tried against
 * the asset loader for bundled assets and the app's public files folder. Link navigation is handed
 * to the URL handler's handleUri.
 */
package app.webview2;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.webkit.WebViewAssetLoader;

import ad.renderer.InvRenderer;
import ad.renderer.LoadListener;
import ad.renderer.RenderEventListener;
import app.core.listener.Listener;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import java.util.Map;

public class AssetWebViewClient extends WebViewClient {
  public static final org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger("O7InvRen");

  public LoadListener callback;
  public Listener urlHandler;
  public RenderEventListener errorHandler;
  public Map<String, String> injectedScripts;

  public WebViewAssetLoader assetLoader;

  public AssetWebViewClient(final RenderEventListener errorHandler,
                            final LoadListener loadHandler,
                            final Listener urlHandler,
                            final Map<String, String> injectedScripts, Context context) {
    this.callback = loadHandler;
    this.errorHandler = errorHandler;
    this.urlHandler = urlHandler;
    this.injectedScripts = injectedScripts;

    File publicDir = new File(context.getFilesDir(), "public");
    this.assetLoader = new WebViewAssetLoader.Builder()
            .addPathHandler("/assets/", new WebViewAssetLoader.AssetsPathHandler(context))
            .addPathHandler("/public/", new WebViewAssetLoader.InternalStoragePathHandler(context, publicDir))
            .build();
  }

  @Override
  public void onPageFinished(WebView webView, String url) {
    logger.debug("onPageFinishedLoading - url = {}", url);

    callback.onLoaded();
  }

  @Override
  public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
    super.onReceivedError(webView, errorCode, description, failingUrl);

    logger.debug("onReceivedError - error = {}", description);

    // isReady splits errors in two: before it is true they fail the load, afterwards they are
    // reported as a show failure.
    if (!callback.isReady()) {
      callback.onLoadFailed(description);
    } else {
      errorHandler.onShowFailed(description);
    }
  }

  @Override
  public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
    try {
      // Parses the url with java.net.URL; a malformed url falls back to the default handling
      String url = new URL(request.getUrl().toString()).toString();
      logger.debug("shouldInterceptRequest21 - url = {}", url);

      // The key is the lower-cased last path segment, so ".../assets/Init.JS" looks up "init.js";
      // keys containing capitals never match.
      String path = Uri.parse(url.toLowerCase(Locale.US)).getLastPathSegment();
      String injection = null;
      // remove makes each injected script one-shot: the first request for that name gets it and
      // later ones fall through to the asset loader.
      if ((injection = this.injectedScripts.remove(path)) != null) {
        final String jsFn = String.format("javascript:%s", injection);
        ByteArrayInputStream injectionStream = new ByteArrayInputStream(jsFn.getBytes());

        return new WebResourceResponse("text/javascript", "UTF-8", injectionStream);
      }

      // A null result for other hosts or paths lets the WebView fetch the request itself.
      return assetLoader.shouldInterceptRequest(Uri.parse(url));
    } catch(MalformedURLException pE) {
      pE.printStackTrace();
    }
    // After a malformed URL is logged, the base class decides the response.
    return super.shouldInterceptRequest(view, request);
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView webView, String url) {
    logger.debug("shouldOverrideUrlLoading - url = {}", url);

    Uri uri = Uri.parse(url);
    if (uri != null) {
      // The boolean from handleUri is returned as is; true keeps the WebView from navigating to
      // the URL.
      return ((InvRenderer)urlHandler).handleUri(uri);
    }

    return super.shouldOverrideUrlLoading(webView, url);
  }
}
