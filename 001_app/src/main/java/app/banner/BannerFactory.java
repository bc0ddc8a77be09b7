/*
 * Dagger factory that produces a new BannerImpl on each get(). It takes the same seven provider
 * types as AdjustableBannerFactory, in the same order, and only the constructed class differs. The
 * constructor stores the providers, and get() resolves each one exactly once per call.
 */
package app.banner;

import android.app.Activity;
import androidx.lifecycle.Lifecycle;
import ads.callback.AdController;
import app.platform.info.AppSettings;
import app.layout.DisplayObstructions;
import com.ixtenix.felis.inventory.banner.BannerImpl;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class BannerFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<CoroutineScope> scopeProvider;
    public final javax.inject.Provider<CoroutineDispatcher> dispatcherProvider;
    public final javax.inject.Provider<AdController> adLoaderProvider;
    public final javax.inject.Provider<Activity> activityProvider;
    /**
     * DisplayObstructions, an input that ActivityBannerFactory's banner does not receive.
     */
    public final javax.inject.Provider<DisplayObstructions> obstructionsProvider;
    public final javax.inject.Provider<AppSettings> appSettingsProvider;
    /**
     * Lifecycle, the last constructor argument, which ActivityBannerFactory also does not take.
     */
    public final javax.inject.Provider<Lifecycle> lifecycleProvider;

    /**
     * Keeps the providers unresolved, so creating the factory triggers no scope, activity or
     * settings lookup.
     */
    public BannerFactory(javax.inject.Provider<CoroutineScope> scopeProvider, javax.inject.Provider<CoroutineDispatcher> dispatcherProvider, javax.inject.Provider<AdController> adLoaderProvider, javax.inject.Provider<Activity> activityProvider, javax.inject.Provider<DisplayObstructions> obstructionsProvider, javax.inject.Provider<AppSettings> appSettingsProvider, javax.inject.Provider<Lifecycle> lifecycleProvider) {
        this.scopeProvider = scopeProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.adLoaderProvider = adLoaderProvider;
        this.activityProvider = activityProvider;
        this.obstructionsProvider = obstructionsProvider;
        this.appSettingsProvider = appSettingsProvider;
        this.lifecycleProvider = lifecycleProvider;
    }

    /**
     * No caching happens here; a single shared banner would need the factory wrapped, in the way
     * ListModule wraps ListFactory in dagger.internal.DoubleCheck.provider.
     */
    @Override
    public Object get() {
        // Positional order must stay matched to the BannerImpl constructor: scope, dispatcher,
        // controller, activity, obstructions, settings, lifecycle.
        return new BannerImpl(
            scopeProvider.get(),
            dispatcherProvider.get(),
            adLoaderProvider.get(),
            activityProvider.get(),
            obstructionsProvider.get(),
            appSettingsProvider.get(),
            lifecycleProvider.get()
        );
    }
}
