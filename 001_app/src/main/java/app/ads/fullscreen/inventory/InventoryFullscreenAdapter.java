/*
 * Shows the ad in a separate activity rather than inline. The constructor builds a unique
 * placement id. createView stores the renderer and loader under that id in the static
 * ContextRegistry and starts O7InventoryRendererActivity with the id as an extra. destroy cleans
 * up the renderer and drops the registry entry for the same id.
 */
package app.ads.fullscreen.inventory;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.MainThread;

import com.ixtenix.inventory.renderer.inventory.fullscreen.O7InventoryRendererActivity;

import app.util2.DelayUtil;
import app.ads.rtb.core.ContentLoader;
import ad.renderer.InvRenderer;
import ad.renderer.RenderEventMarker;
import app.ads.fullscreen.FullscreenAdapter;
import ads.omsdk.OmConfig;

import java.util.Map;
import java.util.UUID;

public class InventoryFullscreenAdapter extends FullscreenAdapter {
    public org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger("O7InvRen");
    public String placementId;
    public ContentLoader settings;

    /**
     * The base constructor calls this during super(), before any field here is set; it works
     * because it returns a constant and reads no state.
     */
    public boolean supportsFullscreen() {
        return true;
    }

    public InventoryFullscreenAdapter(ContentLoader contentLoader, Activity activity, boolean isFullscreen, Map<String, Object> rtbExtras, OmConfig omConfig) {
        super(contentLoader, activity, isFullscreen, DelayUtil.toParams(rtbExtras), omConfig);
        this.settings = contentLoader;
        // A random UUID follows the timestamp, so instances created in the same millisecond
        // still get distinct ids.
        this.placementId = System.currentTimeMillis() + "-" + UUID.randomUUID();
        this.logger.debug("createUniquePlacementId - placementId = {}", this.placementId);
    }

    @MainThread
    public void destroy() {
        DelayUtil.ensureMainThread();
        RenderEventMarker renderEventMarker = this.inventoryAd;
        if (renderEventMarker != null) {
            ((InvRenderer) renderEventMarker).cleanup();
        }
        String str = this.placementId;
        ContextRegistry.logger.debug("destroy - placementId = {}", str);
        // Removing an id that was never registered, for example when createView never ran, does
        // nothing.
        ContextRegistry.renderContexts.remove(str);
    }

    @MainThread
    public View createView(Activity activity) {
        DelayUtil.ensureMainThread();
        RenderContext renderContext = new RenderContext(this.inventoryAd, this.settings);
        String str = this.placementId;
        ContextRegistry.logger.debug("addInventoryFullscreenContext - placementId = {}", str);
        // put replaces any earlier context under the same id, so calling createView twice keeps
        // the newer pair.
        ContextRegistry.renderContexts.put(str, renderContext);
        Intent intent = new Intent(activity, O7InventoryRendererActivity.class);
        // The id in this extra is the link the started activity has to the registry entry.
        intent.putExtra("intentPlacementIdExtraString", this.placementId);
        activity.startActivity(intent);
        // Returns null because the ad is drawn by the started activity, not by a view returned to
        // the caller.
        return null;
    }
}
