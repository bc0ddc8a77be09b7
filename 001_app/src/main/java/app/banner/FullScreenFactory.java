package app.banner;

import android.app.Activity;
import app.sdk.ads.callback.AdController;
import app.platform.info.AppSettings;
import n.a.a0;
import n.a.c0;

/**
 * Despite the name, get() returns a new ActivityBanner on every call.
 */
public final class FullScreenFactory implements k.b.c {

    public final l.a.a<c0> scopeProvider;
    public final l.a.a<a0> dispatcherProvider;
    public final l.a.a<AdController> analyticsProvider;
    public final l.a.a<Activity> activityProvider;
    public final l.a.a<AppSettings> offerProvider;

    public FullScreenFactory(
        l.a.a<c0> scopeProvider,
        l.a.a<a0> dispatcherProvider,
        l.a.a<AdController> analyticsProvider,
        l.a.a<Activity> activityProvider,
        l.a.a<AppSettings> offerProvider) {
        this.scopeProvider = scopeProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.analyticsProvider = analyticsProvider;
        this.activityProvider = activityProvider;
        this.offerProvider = offerProvider;
    }

    @Override
    public Object get() {
        // Only five providers are passed, with no DisplayObstructions or Lifecycle. Their order
        // must match the ActivityBanner constructor.
        return new ActivityBanner(
            scopeProvider.get(),
            dispatcherProvider.get(),
            analyticsProvider.get(),
            activityProvider.get(),
            offerProvider.get()
        );
    }
}
