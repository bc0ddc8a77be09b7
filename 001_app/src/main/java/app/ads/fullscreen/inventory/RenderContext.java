/*
 * Pairs a renderer with its content loader so both can be stored together under one placement id.
 */
package app.ads.fullscreen.inventory;

import app.ads.rtb.core.ContentLoader;
import ad.renderer.RenderEventMarker;

public class RenderContext {
    public RenderEventMarker adRef;
    public ContentLoader settings;

    public RenderContext(RenderEventMarker renderEventMarker, ContentLoader renderListenerMarker) {
        this.adRef = renderEventMarker;
        this.settings = renderListenerMarker;
    }
}
