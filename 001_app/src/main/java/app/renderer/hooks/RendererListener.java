package app.renderer.hooks;

import ad.AdSession;

/**
 * Callback to allow other classes to hook into the creation of renderers.
 */
public interface RendererListener {
  void onRendererCreated(AdSession renderer);
}
