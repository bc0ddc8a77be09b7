/*
 * Keeps the renderer and timer settings given at construction and passes both to a new
 * VideoRendererView on each createRendererView call, so every call yields a separate view with its
 * own player.
 */
package app.video.renderer;

import android.content.Context;

import ad.AdSession;
import ad.renderer.InvRenderer;
import app.renderer.hooks.RendererFactory;
import timing.TimerSettings;

/** Makes the video player view of a renderer's VAST ad. */
public class VideoRendererViewFactory implements RendererFactory {
  public final InvRenderer renderer;
  public final TimerSettings settings;

  public VideoRendererViewFactory(InvRenderer renderer, TimerSettings settings) {
    this.renderer = renderer;
    this.settings = settings;
  }

  @Override
  public AdSession createRendererView(Context context) {
    return new VideoRendererView(context, renderer, settings);
  }
}
