/*
 * Bridges a VAST video ad into the MRAID controller framework. setupListener builds a
 * VastPlaybackPresenter from a parser, creative selector, command sender and a video renderer view
 * made by the renderer manager's factory, then wraps it in a VastCommandBridge. Afterwards
 * renderAd hands the XML to the presenter's parser on a pool thread, handleUri routes URIs through
 * the bridge, and lifecycle callbacks such as onShow, onClicked and onShowFailed are forwarded to
 * the presenter. setupListener must run before these methods, because they dereference controller
 * or presenter.
 */
package ad.vast;

import ad.AdSession;
import ad.AdType;
import ad.renderer.InvRenderer;
import ad.renderer.RenderEventListener;
import ads.vast.creative.CreativeSelector;
import ads.vast.listener.Marker;
import app.ads.mraid.BaseMraidController;
import app.core.provider.Provider;
import app.net.url.UrlSchemeException;
import app.renderer.RendererHost;
import app.renderer.RendererManager;
import app.renderer.hooks.RendererFactory;
import app.vast.VastEventListener;
import app.vast.VastParser;
import app.vast.command.VastCommandBridge;
import app.vast.sender.VastCommandSender;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import j.j.f.d.j.g.a.videoevent.VideoCommand;
import j.j.f.d.j.g.a.videoevent.VideoEvent;
import plugin2.Plugin;
import threadpool.ThreadPoolHolder;
import timing.TimerManager;
import timing.Timed;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Vast plugin.
 */

public class VastPlugin extends BaseMraidController implements Marker,
    RenderEventListener {

  public VastPlaybackPresenter controller;
  public VastCommandBridge presenter;

  public void play() {
    // Sends the play command's name through the presenter's VastCommandSender.
    controller.trackingHandler.sendCommand(VideoCommand.PLAY_VIDEO.name);
  }

  @Override
  public boolean handleUri(Uri uri) {
    try {
      presenter.handleUri(uri);
    } catch (NoSuchMethodException | UrlSchemeException
        | UnsupportedEncodingException e) {
      // Only these three exception types are turned into a false result; any other exception
      // propagates to the caller.
      logger.warn("exception = {}", e.getLocalizedMessage(), e);
      return false;
    }
    return true;
  }

  @Override
  public String renderAd(String vastXml) {
    String vast = vastXml;
    // Parsing is asynchronous: the method returns the input XML unchanged at once, and parse
    // results go to the presenter acting as VastEventListener.
    final VastEventListener delivery = controller;
    final VastParser pluginConfig = controller.pluginConfig;

    // Dispatch VAST parsing to a separate thread.
    ThreadPoolHolder.getInstance().executor
        .execute(() -> pluginConfig.parseAndDeliver(vast, delivery));
    return vast;
  }

  @Override
  public Map<String, String> getHeaders() {
    // A new empty map is returned on each call, so the plugin adds no headers.
    return new HashMap<>();
  }

  @Override
  public List<Plugin> getSchemes() {
    return Collections.singletonList(Plugin.VAST_PLUGIN);
  }

  @Override
  public void onShowFailed(String errorMsg) {
    controller.onShowFailed(errorMsg);
  }

  @Override
  public Plugin getPlugin() {
    return Plugin.VAST_PLUGIN;
  }

  @Override
  public void setRenderer(Timed timed) {
    // Timer settings depend on whether the renderer is a video ad: video passes completion and
    // third-quartile event names plus two "30" values, while other ads get the fixed strings "5",
    // "0", "5", "5".
    if (((InvRenderer) listener).isVideo) {
      ((TimerManager) renderer).applyConfig(VideoEvent.VIDEO_COMPLETED.name,
          VideoEvent.VIDEO_THIRD_QUARTILE.name, "30", "30");
    } else {
      ((TimerManager) renderer).applyConfig("5", "0", "5", "5");
    }
  }

  @Override
  public void cleanup() {
    logger.debug("cleanup");
    ((TimerManager) controller.triggerScheduler).stopTimers();
    controller.endCardHelper.listener = null;
  }

  @Override
  public void onShow() {
    controller.onShow();
  }

  @Override
  public void onClosed() {
    // Only verifies that setupListener has created the presenter, throwing NullPointerException if
    // not.
    if (controller == null) {
      throw new NullPointerException();
    }
  }

  @Override
  public void onClicked() {
    controller.onClicked();
  }

  @Override
  public void onCompleted() {
    if (controller == null) {
      throw new NullPointerException();
    }
  }

  @Override
  public void setupListener(Provider adProvider) {
    Context context = ((InvRenderer) adSettings).context;
    VastParser vastParser = new VastParser();
    CreativeSelector creativeSelector = new CreativeSelector(context);
    VastCommandSender trackingHandler = new VastCommandSender(adProvider);
    AdType adType = AdType.VIDEO;
    InvRenderer invRenderer = (InvRenderer) listener;
    RendererHost rendererHost = invRenderer.renderView;
    Activity activity = invRenderer.getActivity();
    RendererManager rendererManager = (RendererManager) rendererHost;
    // Factories are looked up by AdType.VIDEO; a missing entry raises IllegalStateException whose
    // message names VIDEO.
    RendererFactory factory = rendererManager.factories.get(adType);
    if (factory == null) {
      throw new IllegalStateException(String.format(
          "No renderer factory exists for type [%s]", adType.name()));
    }
    AdSession rendererView = factory.createRendererView(activity);
    // The new renderer view is registered with the manager before the presenter that drives it is
    // constructed.
    rendererManager.addRenderer(rendererView);
    // The presenter receives the inherited adProvider field, while this method's argument only
    // feeds the VastCommandSender.
    controller = new VastPlaybackPresenter(adSettings, this, vastParser,
        creativeSelector, trackingHandler, this.adProvider, adState, renderer,
        ((InvRenderer) listener).isVideo, rendererView);
    presenter = new VastCommandBridge(controller);
  }

  @Override
  public RenderEventListener getRendererView() {
    // The plugin is its own RenderEventListener, so render events arrive at the overrides above.
    return this;
  }

  @Override
  public void onBackPressed() {

  }

  @Override
  public void onDestroy() {
  }

  public AdSession getCurrentView() {
    return ((InvRenderer) listener).getCurrentView();
  }
}
