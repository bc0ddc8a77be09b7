/*
 * Inline variant of the fullscreen adapter: the renderer is told fullscreen is unsupported, and
 * createView hands back the view the renderer builds on the main thread.
 */
package app.ads.fullscreen.inline;

import android.app.Activity;
import android.view.View;

import androidx.annotation.MainThread;

import app.util2.DelayUtil;
import app.ads.rtb.core.ContentLoader;
import ad.renderer.InvRenderer;
import app.ads.fullscreen.FullscreenAdapter;
import ads.omsdk.OmConfig;

import java.util.Map;

public class InlineAdapter extends FullscreenAdapter {
    public boolean supportsFullscreen() {
        return false;
    }

    public InlineAdapter(ContentLoader contentLoader, Activity activity, boolean isFullscreen, Map<String, Object> rtbExtras, OmConfig omConfig) {
        // The RTB extras are turned into timer settings before the base constructor reads them.
        super(contentLoader, activity, isFullscreen, DelayUtil.toParams(rtbExtras), omConfig);
    }

    @MainThread
    public View createView(Activity activity) {
        DelayUtil.ensureMainThread();
        return ((InvRenderer) this.inventoryAd).show(activity);
    }
}
