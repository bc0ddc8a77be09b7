/*
 * Dagger factory for RtbAdapterFactory. Each get() resolves the services and the adapter list
 * builder from their providers and returns a newly constructed factory, keeping no instance
 * between calls.
 */
package adapter.rtb;

import mobile.ads.inventory.core.AppServices;
import adapter.filter.AdapterListBuilder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RtbAdapterFactoryProvider implements Factory {
	public final Provider<AppServices> servicesProvider;
	public final Provider<AdapterListBuilder> loaderProvider;

	public RtbAdapterFactoryProvider(Provider<AppServices> servicesProvider,
                                     Provider<AdapterListBuilder> loaderProvider) {
		this.servicesProvider = servicesProvider;
		this.loaderProvider = loaderProvider;
	}

	@Override
	public Object get() {
		final AppServices services = servicesProvider.get();
		final AdapterListBuilder loader = loaderProvider.get();
		return new RtbAdapterFactory(services, loader);
	}
}
