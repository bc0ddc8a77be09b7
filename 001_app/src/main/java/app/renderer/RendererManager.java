package app.renderer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import ad.AdSession;
import ad.AdType;
import app.renderer.hooks.RendererFactory;
import app.renderer.hooks.RendererListener;

import java.util.Deque;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Manages renderers.
 *
 * When created, a hidden {@link FrameLayout} is set up as the container for the renderers that are in the view
 * hierarchy; renderers are added through {@link RendererManager#addRenderer(AdSession)}.
 */
public class RendererManager implements RendererHost {
  public ViewGroup container;
  public Map<AdType, RendererFactory> factories;
  public List<RendererListener> listeners;
  public Deque<AdSession> activeRenderers = new LinkedList<>();
  public Deque<AdSession> inactiveRenderers = new LinkedList<>();

  public RendererManager(final Context context,
                         final List<RendererListener> listeners,
                         final Map<AdType, RendererFactory> factories) {
    container = new FrameLayout(context);
    container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    container.setVisibility(View.GONE);

    this.listeners = listeners;
    this.factories = factories;
  }

  // Cleans up and clears all the renderers and removes their views.
  public void clearRenderers() {
    for (AdSession activeRenderer : activeRenderers) {
      activeRenderer.cleanup();
    }
    for (AdSession inactiveRenderer : inactiveRenderers) {
      if (inactiveRenderer == null) { continue; }
      inactiveRenderer.cleanup();
    }
    activeRenderers.clear();
    inactiveRenderers.clear();

    container.removeAllViews();
  }

  /**
   * Loads the creative's document into the web view on top; a renderer that is no web view (the
   * video player) takes its content from its plugin.
   */
  public void load(String content) {
    AdSession renderer = getActiveRenderer();
    View view = renderer != null ? renderer.getAdView() : null;
    if (view instanceof WebView) {
      ((WebView) view).loadDataWithBaseURL("https://appassets.androidplatform.net/", content, "text/html", "UTF-8", null);
    }
  }

  public AdSession getActiveRenderer() {
    return activeRenderers.peek();
  }

  // Notifies the listeners and pushes the renderer on top; its view is added to the container only if it is
  // in the view hierarchy
  public void addRenderer(AdSession renderer) {
    for (RendererListener listener : listeners) {
      listener.onRendererCreated(renderer);
    }

    activeRenderers.push(renderer);
    if (renderer.isPlaying()) {
      container.addView((View) renderer);
    }
  }
}
