/*
 * Creates and drives the renderer for an RTB creative. loadContent picks an inline adapter for
 * "banner" and a fullscreen inventory adapter for "interstitial" or "video". On that adapter's
 * InvRenderer it sets up, the first time, a VAST or MRAID plugin (plus OM when enabled), a
 * render-state tracker and a RendererManager view. It then passes the content through every plugin
 * and loads the result. getCreativeView builds the banner view and keeps the lifecycle listener,
 * release destroys the renderer and drops both listeners, and onHtmlFetchFailed forwards fetch
 * failures as network errors.
 */
package app.ads.rtb.core;

import android.app.Activity;
import android.view.View;

import app.util2.DelayUtil;
import ads.adapter.error.AdErrorCode;
import app.rtb.interstitial.support.RtbBid;
import app.rtb.interstitial.support.RtbBidClient;
import ad.fill.Loader;
import ad.format.NavidadLogger;
import app.ads.fullscreen.FullscreenAdapter;
import app.ads.fullscreen.inventory.InventoryFullscreenAdapter;
import app.ads.fullscreen.inline.InlineAdapter;
import ad.renderer.InvRenderer;
import ad.renderer.LoadListener;
import ad.renderer.RenderEventListener;
import ad.renderer.RenderStateTracker;
import ad.renderer.RendererMap;
import ad.renderer.RendererPluginList;
import app.renderer.RendererManager;
import mraid.support.ActionSettings;
import app.ads.mraid.view.MraidPlugin;
import app.ads.mraid.MraidController;
import ads.mraid.enums.PlacementType;
import ad.vast.VastPlugin;
import app.vast.VastParser;
import ads.omsdk.OmConfig;
import ads.omsdk.OmPlugin;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContentLoader {
    public RtbBidClient adConfig;
    public Loader adapterCallback;
    public FullscreenAdapter renderer;

    public String placement;
    public RtbBid view;
    public ContentListener contentListener;
    public AdLifecycleListener bannerListener;
    /**
     * Held weakly, so this loader does not keep the activity alive; it starts empty.
     */
    public WeakReference<Activity> activityRef;
    public AdParams params;

    public ContentLoader(String placement, RtbBidClient adConfig, Loader callback, AdParams params) {
        this.activityRef    = new WeakReference<>(null);
        this.placement      = placement;
        this.adConfig       = adConfig;
        this.adapterCallback   = callback;
        this.params         = params;
    }

    public void release() {
        // Clearing renderer and both listeners makes a second release a no-op.
        if (renderer != null) {
            renderer.destroy();
        }
        renderer = null;
        contentListener = null;
        bannerListener = null;
    }

    public View getCreativeView(AdLifecycleListener listener) {
        NavidadLogger.getLogger().debug("getCreativeView - banner");
        Activity activity = activityRef.get();
        bannerListener = listener;

        // Returns null when the weakly held activity is gone; otherwise renderer must already
        // exist from loadContent.
        return activity != null ? renderer.createView(activity) : null;
    }

    public final void loadContent(final String exchangeId,
                             Map<String, Object> rtbExtras,
                             String format,
                             final Activity activity,
                             final ContentListener listener,
                             boolean isOmEnabled,
                             String omParterName,
                             String omPartnerVersion) {
        // Only "video" counts as fullscreen; "interstitial" gets the fullscreen adapter with the
        // flag false. A null format throws here.
        final boolean isFullscreen = format.equals("video");
        OmConfig omConfig = new OmConfig(isOmEnabled, omParterName, omPartnerVersion);
        if (format.equals("banner")) {
            renderer = new InlineAdapter(this, activity, false, rtbExtras, omConfig);
        } else if (format.equals("interstitial") || format.equals("video")) {
            renderer = new InventoryFullscreenAdapter(this, activity, isFullscreen, rtbExtras, omConfig);
        }

        if (renderer != null) {
            DelayUtil.ensureMainThread();
            // Assumes the adapter's inventoryAd is an InvRenderer; any other type throws
            // ClassCastException.
            InvRenderer contentRenderer = (InvRenderer) renderer.inventoryAd;
            org.slf4j.Logger logger = InvRenderer.logger;
            // The exchangeId argument is the creative itself: it is tested for VAST below and is
            // what gets loaded.
            String content = exchangeId;
            logger.debug("loadContent - content = {}", exchangeId);
            List<MraidController> plugins = contentRenderer.plugins;
            // Plugins, the state tracker and the web view are set up on the first load only
            if (plugins != null && plugins.isEmpty()) {
                if (VastParser.isVast(exchangeId)) {
                    contentRenderer.plugins.add(new VastPlugin());
                } else {
                    // The MRAID placement is INTERSTITIAL when the renderer finishes on close and
                    // INLINE otherwise.
                    contentRenderer.plugins.add(new MraidPlugin(new ActionSettings(contentRenderer.finishOnClose
                            ? PlacementType.INTERSTITIAL : PlacementType.INLINE)));
                }
                OmConfig rendererOmConfig = contentRenderer.config;
                // The OM plugin is added after the VAST or MRAID plugin, so it comes later both in
                // the header merge and in content rewriting.
                if (rendererOmConfig != null && rendererOmConfig.enabled) {
                    contentRenderer.plugins.add(new OmPlugin(rendererOmConfig, true));
                }
                contentRenderer.updateActivity(activity);
                contentRenderer.renderState = new RenderStateTracker(contentRenderer.loadCallback, contentRenderer,
                        contentRenderer.isVideo);
                // Headers from every plugin are merged with putAll, so a later plugin overrides an
                // earlier one's value for the same key.
                HashMap parameters = new HashMap<>();
                for (MraidController plugin : contentRenderer.plugins) {
                    parameters.putAll(plugin.getHeaders());
                    RenderStateTracker stateTracker = contentRenderer.renderState;
                    RenderEventListener eventListener = plugin.getRendererView();
                    // A plugin can add a show listener and a load listener to the shared tracker;
                    // null ones are skipped.
                    if (eventListener != null) {
                        stateTracker.showListeners.add(eventListener);
                    }
                    RenderStateTracker loadStateTracker = contentRenderer.renderState;
                    LoadListener loadListener = plugin.getOverlay();
                    if (loadListener != null) {
                        loadStateTracker.loadListeners.add(loadListener);
                    }
                }
                RendererPluginList pageHandler = new RendererPluginList(contentRenderer, parameters, activity);
                RendererMap eventHandler = new RendererMap(contentRenderer);
                // The view is built only after every header is collected, because the
                // RendererPluginList receives them.
                contentRenderer.renderView = new RendererManager(activity, pageHandler, eventHandler);
                for (MraidController plugin : contentRenderer.plugins) {
                    RenderStateTracker stateTracker = contentRenderer.renderState;
                    // Plugins are initialised only once the view and the tracker exist; the
                    // renderer and the tracker each fill more than one argument.
                    plugin.init(contentRenderer, contentRenderer, contentRenderer, stateTracker, stateTracker,
                            contentRenderer.assetsConfig);
                }
            }
            // Runs on every load, not only on the first, so a repeat load uses the current
            // activity.
            contentRenderer.updateActivity(activity);
            // Every plugin may rewrite the content before it is loaded
            for (MraidController plugin : contentRenderer.plugins) {
                // Each plugin gets the previous one's output, so with an MRAID and an OM plugin
                // the OM plugin sees the MRAID result.
                content = plugin.renderAd(content);
            }
            ((RendererManager) contentRenderer.renderView).load(content);
        } else if (listener != null) {
            // Reported to the listener argument, and only when one was given; contentListener is
            // not used here.
            listener.onError(AdErrorCode.SDK_INTERNAL_ERROR, "O7InventoryRenderer not initialised.");
        }
    }

    public void onHtmlFetchFailed(String message) {
        NavidadLogger.getLogger().debug("onHtmlContentFetchFailure");
        // Forwarded as SDK_NETWORK_ERROR, and only when a content listener is set.
        if (contentListener != null) {
            contentListener.onError(AdErrorCode.SDK_NETWORK_ERROR, message);
        }
    }
}
