/*
 * Dagger factory that stores five providers and, on each get(), resolves them to build a new
 * ActivityBanner from a coroutine scope, a dispatcher, an ad controller, an activity and app
 * settings.
 */
package app.banner;

import android.app.Activity;
import ads.callback.AdController;
import app.platform.info.AppSettings;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class ActivityBannerFactory implements dagger.internal.Factory {

    public final javax.inject.Provider<CoroutineScope> scopeProvider;
    public final javax.inject.Provider<CoroutineDispatcher> dispatcherProvider;
    public final javax.inject.Provider<AdController> adLoaderProvider;
    public final javax.inject.Provider<Activity> activityProvider;
    public final javax.inject.Provider<AppSettings> appSettingsProvider;

    /**
     * Only stores the providers, so none of the underlying objects is fetched until get() runs.
     */
    public ActivityBannerFactory(
        javax.inject.Provider<CoroutineScope> scopeProvider,
        javax.inject.Provider<CoroutineDispatcher> dispatcherProvider,
        javax.inject.Provider<AdController> adLoaderProvider,
        javax.inject.Provider<Activity> activityProvider,
        javax.inject.Provider<AppSettings> appSettingsProvider) {
        this.scopeProvider = scopeProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.adLoaderProvider = adLoaderProvider;
        this.activityProvider = activityProvider;
        this.appSettingsProvider = appSettingsProvider;
    }

    @Override
    public Object get() {
        // Arguments go by position and must match the ActivityBanner constructor's order; every
        // call creates a new banner, and whether its inputs are shared depends on how each
        // provider was bound.
        return new ActivityBanner(
            scopeProvider.get(),
            dispatcherProvider.get(),
            adLoaderProvider.get(),
            activityProvider.get(),
            appSettingsProvider.get()
        );
    }
}
