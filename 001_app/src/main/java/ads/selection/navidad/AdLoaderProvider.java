/*
 * Dagger factory that builds an AdSelectorManager. Each get call reads a config source, an
 * AdLoadScheduler and an executor from its three providers and passes them, in that order, to a
 * new manager. Whether the providers hand back shared instances depends on their own bindings.
 */
package ads.selection.navidad;

import app.ads.inventory.core.engine.config.AdConfigSource;
import app.ads.inventory.core.engine.config.AdExecutor;
import adapter.filter.AdLoadScheduler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class  AdLoaderProvider implements Factory {

    public final Provider<AdConfigSource> configProvider;
    public final Provider<AdLoadScheduler> cacheProvider;
    public final Provider<AdExecutor> executorProvider;

    public AdLoaderProvider(Provider<AdConfigSource> configProvider, Provider<AdLoadScheduler> cacheProvider, Provider<AdExecutor> executorProvider) {
        this.configProvider = configProvider;
        this.cacheProvider = cacheProvider;
        this.executorProvider = executorProvider;
    }

    /**
     * The raw Factory type is implemented, so the manager is returned typed as Object.
     */
    @Override
    public Object get() {
        AdConfigSource configSource = configProvider.get();
        AdLoadScheduler cacheInvalidator = cacheProvider.get();
        AdExecutor adRequestExecutor = executorProvider.get();
        return new AdSelectorManager(configSource, cacheInvalidator, adRequestExecutor);
    }
}
