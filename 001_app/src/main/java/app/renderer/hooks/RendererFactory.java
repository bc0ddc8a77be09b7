/*
 * Builds a new renderer session for a given Context; RendererManager keeps one factory per ad
 * type.
 */
package app.renderer.hooks;

import android.content.Context;

import ad.AdSession;

/**
 * Creates renderers.
 */
public interface RendererFactory {
  public AdSession createRendererView(Context context);
}
