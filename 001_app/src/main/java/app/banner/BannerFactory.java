package app.banner;

import android.app.Activity;
import androidx.lifecycle.Lifecycle;
import app.sdk.ads.callback.AdController;
import app.platform.info.AppSettings;
import app.layout.DisplayObstructions;
import com.ixtenix.felis.inventory.banner.BannerImpl;
import n.a.a0;
import n.a.c0;

/**
 * Each get() returns a new BannerImpl; nothing is cached here.
 */
public final class BannerFactory implements k.b.c {
    public final l.a.a<c0> scopeProvider;
    public final l.a.a<a0> dispatcherProvider;
    public final l.a.a<AdController> analyticsProvider;
    public final l.a.a<Activity> activityProvider;
    public final l.a.a<DisplayObstructions> deviceProvider;
    public final l.a.a<AppSettings> offerProvider;
    public final l.a.a<Lifecycle> lifecycleProvider;

    public BannerFactory(l.a.a<c0> scopeProvider, l.a.a<a0> dispatcherProvider, l.a.a<AdController> analyticsProvider, l.a.a<Activity> activityProvider, l.a.a<DisplayObstructions> deviceProvider, l.a.a<AppSettings> offerProvider, l.a.a<Lifecycle> lifecycleProvider) {
        this.scopeProvider = scopeProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.analyticsProvider = analyticsProvider;
        this.activityProvider = activityProvider;
        this.deviceProvider = deviceProvider;
        this.offerProvider = offerProvider;
        this.lifecycleProvider = lifecycleProvider;
    }

    @Override
    public Object get() {
        // Positional order must stay matched to the BannerImpl constructor: scope, dispatcher,
        // controller, activity, obstructions, settings, lifecycle. deviceProvider is the one typed
        // DisplayObstructions, whatever its name suggests.
        return new BannerImpl(
            scopeProvider.get(),
            dispatcherProvider.get(),
            analyticsProvider.get(),
            activityProvider.get(),
            deviceProvider.get(),
            offerProvider.get(),
            lifecycleProvider.get()
        );
    }
}
