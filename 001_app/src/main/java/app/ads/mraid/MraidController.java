/*
 * Contract for a renderer plugin controller: lifecycle callbacks, URI handling, HTML rendering,
 * request headers, overlay and view access, and an init that wires in the renderer, listeners,
 * overlay and timer settings.
 */
package app.ads.mraid;

import android.net.Uri;

import ad.renderer.LoadListener;
import ad.renderer.RenderEventListener;
import ad.renderer.RenderListenerMarker;
import app.core.provider.Provider;
import app.core.provider.Registry;
import timing.TimerSettings;
import plugin2.Plugin;

import java.util.Map;

public interface MraidController {
    void onPause();

    void onResume();

    RenderEventListener getRendererView();

    Plugin getPlugin();

    boolean isInterstitial();

    boolean canHandleUri(Uri uri);

    void cleanup();

    LoadListener getOverlay();

    Map<String, String> getHeaders();

    void init(RenderListenerMarker renderListenerMarker, Registry behaviorListener, Provider settings, RenderEventListener adHost, LoadListener overlayController, TimerSettings timerSettings);

    void onBackPressed();

    void onDestroy();

    String renderAd(String html);
}
