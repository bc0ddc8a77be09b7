package app.ads.adapter;

import java.util.Set;

import adapter.filter.NetworkImplementationMatcher;
import mobile.ads.inventory.core.AppServices;
import k.b.c;
import l.a.a;

/**
 * Builds the registry from four providers.
 */
public final class DefaultAdAdapterRegistryFactory implements c {


	public final a< AppServices> appServicesProvider;

	public final a< Set< NetworkImplementationMatcher>> filterSetProvider;

	public final a< NetworkImplementationMatcher> primaryFilterProvider;

	public final a< NetworkImplementationMatcher> fallbackFilterProvider;

	public DefaultAdAdapterRegistryFactory(a< AppServices> appServicesProvider, a< Set< NetworkImplementationMatcher>> filterSetProvider, a< NetworkImplementationMatcher> primaryFilterProvider, a< NetworkImplementationMatcher> fallbackFilterProvider) {
		this.appServicesProvider = appServicesProvider;
		this.filterSetProvider = filterSetProvider;
		this.primaryFilterProvider = primaryFilterProvider;
		this.fallbackFilterProvider = fallbackFilterProvider;
	}

	@Override
	public Object get() {

		// Each get() resolves all four providers anew and builds a new registry, so the
		// warned-units list is not shared between registries.
		AppServices appContext = appServicesProvider.get();
		Set< NetworkImplementationMatcher> filterSet = filterSetProvider.get();
		NetworkImplementationMatcher primaryFilter = primaryFilterProvider.get();
		NetworkImplementationMatcher fallbackFilter = fallbackFilterProvider.get();

		return new DefaultAdAdapterRegistry(appContext, filterSet, primaryFilter, fallbackFilter);
	}
}
