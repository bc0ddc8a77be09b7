/*
 * Dagger factory that builds a new AdjustableBannerImpl on every get() from seven providers.
 * Compared with ActivityBannerFactory it adds DisplayObstructions and a Lifecycle, and it returns
 * a class from com.ixtenix.felis.inventory.banner rather than one from this package.
 */
package app.banner;

import android.app.Activity;
import androidx.lifecycle.Lifecycle;
import ads.callback.AdController;
import app.platform.info.AppSettings;
import app.layout.DisplayObstructions;
import com.ixtenix.felis.inventory.banner.AdjustableBannerImpl;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class AdjustableBannerFactory implements dagger.internal.Factory {

    public final javax.inject.Provider<CoroutineScope> scopeProvider;
    public final javax.inject.Provider<CoroutineDispatcher> dispatcherProvider;
    public final javax.inject.Provider<AdController> adLoaderProvider;
    public final javax.inject.Provider<Activity> activityProvider;
    /**
     * Supplies the DisplayObstructions passed as the fifth constructor argument, between the
     * activity and the app settings.
     */
    public final javax.inject.Provider<DisplayObstructions> obstructionsProvider;
    public final javax.inject.Provider<AppSettings> appSettingsProvider;
    public final javax.inject.Provider<Lifecycle> lifecycleProvider;

    /**
     * Stores the seven providers unresolved, in the same order that get() uses when it calls the
     * constructor.
     */
    public AdjustableBannerFactory(javax.inject.Provider<CoroutineScope> scopeProvider, javax.inject.Provider<CoroutineDispatcher> dispatcherProvider, javax.inject.Provider<AdController> adLoaderProvider, javax.inject.Provider<Activity> activityProvider, javax.inject.Provider<DisplayObstructions> obstructionsProvider, javax.inject.Provider<AppSettings> appSettingsProvider, javax.inject.Provider<Lifecycle> lifecycleProvider) {
        this.scopeProvider = scopeProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.adLoaderProvider = adLoaderProvider;
        this.activityProvider = activityProvider;
        this.obstructionsProvider = obstructionsProvider;
        this.appSettingsProvider = appSettingsProvider;
        this.lifecycleProvider = lifecycleProvider;
    }

    @Override
    public Object get() {
        // Each provider is asked once per call, left to right, and a new instance is returned, so
        // this factory never caches a banner.
        return new AdjustableBannerImpl(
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
