/*
 * Builds a new InstalledAppsScope from an InstalledAppsProvider and a CoroutineDispatcher each
 * time get() is called.
 */
package app.network2;

import com.ixtenix.felis.core.info.InstalledAppsProvider;
import dagger.internal.Factory;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineDispatcher;

public final class InstalledAppsScopeFactory implements Factory {

    public final Provider<InstalledAppsProvider> installedAppsProvider;
    public final Provider<CoroutineDispatcher> dispatcherProvider;

    public InstalledAppsScopeFactory(Provider<InstalledAppsProvider> installedAppsProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
        this.installedAppsProvider = installedAppsProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public Object get() {
        // Both providers are resolved eagerly, left to right. If creating the
        // InstalledAppsProvider throws, the dispatcher is never requested.
        return new InstalledAppsScope(
                installedAppsProvider.get(),
                dispatcherProvider.get()
        );
    }
}
