/*
 * Dagger factory that builds an AdAdapterFactory from two injected providers. Each get() call
 * reads both providers again and returns a new factory instance, so this class keeps no instance
 * between calls and never hands out a shared one.
 */
package ad.network.adapter;

import mobile.ads.inventory.core.AppServices;
import adapter.filter.AdapterListBuilder;

import javax.inject.Provider;

public final class AdapterFactoryProvider implements dagger.internal.Factory {
    public final Provider<AppServices> servicesProvider;
    public final Provider<AdapterListBuilder> loaderProvider;

    public AdapterFactoryProvider(Provider<AppServices> servicesProvider, Provider<AdapterListBuilder> loaderProvider) {
        this.servicesProvider = servicesProvider;
        this.loaderProvider = loaderProvider;
    }

    @Override
    public Object get() {
        AppServices servicesProvider = this.servicesProvider.get();
        AdapterListBuilder loaderProvider = this.loaderProvider.get();
        return new AdAdapterFactory(servicesProvider, loaderProvider);
    }
}
