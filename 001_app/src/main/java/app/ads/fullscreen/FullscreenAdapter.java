package app.ads.fullscreen;

import android.app.Activity;
import android.view.View;

import androidx.annotation.MainThread;

import app.util2.DelayUtil;
import app.ads.rtb.core.ContentLoader;
import ad.renderer.InvRenderer;
import ad.renderer.RenderEventMarker;
import ads.omsdk.OmConfig;
import timing.TimerSettings;

public abstract class FullscreenAdapter {
    public RenderEventMarker inventoryAd;

    @MainThread
    public abstract View createView(Activity activity);

    public abstract boolean supportsFullscreen();

    public FullscreenAdapter(ContentLoader contentLoader, Activity activity, boolean isFullscreen, TimerSettings timerSettings, OmConfig omConfig) {
        // When isFullscreen is false, visible is set to FALSE on the caller's own settings object,
        // so the renderer built next reads the changed value.
        if (!isFullscreen) {
            timerSettings.visible = Boolean.FALSE;
        }
        // supportsFullscreen() is called here before any subclass field is set, so overrides must
        // return a constant.
        this.inventoryAd = new InvRenderer(activity, contentLoader, supportsFullscreen(), isFullscreen, timerSettings, omConfig);
    }

    @MainThread
    public void destroy() {
        DelayUtil.ensureMainThread();
        RenderEventMarker renderEventMarker = this.inventoryAd;
        if (renderEventMarker != null) {
            ((InvRenderer) renderEventMarker).cleanup();
        }
    }
}
