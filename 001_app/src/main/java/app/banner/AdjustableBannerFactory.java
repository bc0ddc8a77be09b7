package app.banner;

import android.app.Activity;
import androidx.lifecycle.Lifecycle;
import app.sdk.ads.callback.AdController;
import app.platform.info.AppSettings;
import app.layout.DisplayObstructions;
import com.ixtenix.felis.inventory.banner.AdjustableBannerImpl;
import n.a.a0;
import n.a.c0;

/**
 * Same constructor shape as BannerFactory, but this one builds AdjustableBannerImpl. Each get()
 * returns a new instance.
 */
public final class AdjustableBannerFactory implements k.b.c {

    public final l.a.a<c0> scopeProvider;
    public final l.a.a<a0> dispatcherProvider;
    public final l.a.a<AdController> analyticsProvider;
    public final l.a.a<Activity> activityProvider;
    public final l.a.a<DisplayObstructions> obstructionsProvider;
    public final l.a.a<AppSettings> offerProvider;
    public final l.a.a<Lifecycle> lifecycleProvider;

    public AdjustableBannerFactory(l.a.a<c0> scopeProvider, l.a.a<a0> dispatcherProvider, l.a.a<AdController> analyticsProvider, l.a.a<Activity> activityProvider, l.a.a<DisplayObstructions> obstructionsProvider, l.a.a<AppSettings> offerProvider, l.a.a<Lifecycle> lifecycleProvider) {
        this.scopeProvider = scopeProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.analyticsProvider = analyticsProvider;
        this.activityProvider = activityProvider;
        this.obstructionsProvider = obstructionsProvider;
        this.offerProvider = offerProvider;
        this.lifecycleProvider = lifecycleProvider;
    }

    @Override
    public Object get() {
        // Arguments go by position: scope, dispatcher, controller, activity, obstructions,
        // settings, lifecycle. All seven providers are resolved in that order on every call, so
        // any reordering must match the AdjustableBannerImpl constructor.
        return new AdjustableBannerImpl(
            scopeProvider.get(),
            dispatcherProvider.get(),
            analyticsProvider.get(),
            activityProvider.get(),
            obstructionsProvider.get(),
            offerProvider.get(),
            lifecycleProvider.get()
        );
    }
}
