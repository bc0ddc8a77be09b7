package adapter.rtb;

import mobile.ads.inventory.core.AppServices;
import adapter.filter.AdapterListBuilder;

import k.b.c;

import l.a.a;

/**
 * Resolves both dependencies on every get() call, so each call builds a new RtbAdapterFactory
 * rather than returning a shared one.
 */
public final class RtbAdapterFactoryProvider implements c {
	public final a<AppServices> servicesProvider;
	public final a<AdapterListBuilder> loaderProvider;

	public RtbAdapterFactoryProvider(a<AppServices> servicesProvider,
                                     a<AdapterListBuilder> loaderProvider) {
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
