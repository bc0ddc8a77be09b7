/*
 * Dagger factory that builds a DefaultAdAdapterRegistry from four providers. Each get() reads
 * every provider again and returns a new registry, so no two registries share state. That includes
 * the list of ad units already warned about for missing adapters.
 */
package app.ads.adapter;

import java.util.Set;

import adapter.filter.NetworkImplementationMatcher;
import mobile.ads.inventory.core.AppServices;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class DefaultAdAdapterRegistryFactory implements Factory {


	public final Provider< AppServices> appServicesProvider;

	public final Provider< Set< NetworkImplementationMatcher>> filterSetProvider;

	public final Provider< NetworkImplementationMatcher> primaryFilterProvider;

	public final Provider< NetworkImplementationMatcher> fallbackFilterProvider;

	public DefaultAdAdapterRegistryFactory(Provider< AppServices> appServicesProvider, Provider< Set< NetworkImplementationMatcher>> filterSetProvider, Provider< NetworkImplementationMatcher> primaryFilterProvider, Provider< NetworkImplementationMatcher> fallbackFilterProvider) {
		this.appServicesProvider = appServicesProvider;
		this.filterSetProvider = filterSetProvider;
		this.primaryFilterProvider = primaryFilterProvider;
		this.fallbackFilterProvider = fallbackFilterProvider;
	}

	@Override
	public Object get() {

		AppServices appContext = appServicesProvider.get();
		Set< NetworkImplementationMatcher> filterSet = filterSetProvider.get();
		NetworkImplementationMatcher primaryFilter = primaryFilterProvider.get();
		NetworkImplementationMatcher fallbackFilter = fallbackFilterProvider.get();

		// Because each call builds a fresh registry, its missing-adapter warnings start over for
		// every registry this factory creates.
		return new DefaultAdAdapterRegistry(appContext, filterSet, primaryFilter, fallbackFilter);
	}
}
