package ad.network.adapter;

import mobile.ads.inventory.core.AppServices;
import adapter.filter.AdapterListBuilder;

import l.a.a;

/**
 * Resolves both dependencies on every get() call, so each call builds a new AdAdapterFactory
 * rather than returning a shared one.
 */
public final class AdapterFactoryProvider implements k.b.c {
    public final a<AppServices> servicesProvider;
    public final a<AdapterListBuilder> loaderProvider;

    public AdapterFactoryProvider(a<AppServices> servicesProvider, a<AdapterListBuilder> loaderProvider) {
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
