/*
 * Dagger factory for OfflineAdapterFactory. Each get() pulls the services and the list builder
 * from their providers and constructs a new factory, so repeated calls never receive an instance
 * kept by this class.
 */
package adapter.offline;

import mobile.ads.inventory.core.AppServices;
import adapter.filter.AdapterListBuilder;

import javax.inject.Provider;

public final class OfflineAdapterFactoryProvider implements dagger.internal.Factory {
    public final Provider<AppServices> servicesProvider;
    public final Provider<AdapterListBuilder> loaderProvider;

    public OfflineAdapterFactoryProvider(Provider<AppServices> servicesProvider, Provider<AdapterListBuilder> loaderProvider) {
        this.servicesProvider = servicesProvider;
        this.loaderProvider = loaderProvider;
    }

    @Override
    public Object get() {
        AppServices servicesProvider = this.servicesProvider.get();
        AdapterListBuilder loaderProvider = this.loaderProvider.get();
        return new OfflineAdapterFactory(servicesProvider, loaderProvider);
    }
}
