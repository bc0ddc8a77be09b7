/*
 * Builds the adapter list for an ad unit and mediation type from the unit's network config. For
 * each adapter entry it picks an implementation matcher, which creates the adapter, and each
 * created adapter gets a setup call with the activity posted to the scheduler. Entries with no
 * matcher, or whose matcher returns null while the entry has an id, are gathered into a warning,
 * sent once per ad unit id for the life of this registry.
 */
package app.ads.adapter;

import android.app.Activity;

import ad.fill.Loader;
import ad.format.AdFormat;
import ad.format.NavidadLogger;
import ad.request.RequestSource;
import adapter.filter.AdRequestParams;
import adapter.filter.NetworkImplementationMatcher;
import app.ads.navidad.core.MediationType;
import mobile.ads.inventory.core.AppServices;

import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;

import java.beans.PropertyChangeSupport;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DefaultAdAdapterRegistry implements AdAdapterRegistry {

	public Set< NetworkImplementationMatcher> filterSet;
	public NetworkImplementationMatcher primaryFilter;
	public NetworkImplementationMatcher fallbackFilter;
	/**
	 * Ad unit ids already warned about. It grows by one for each distinct unit with missing
	 * adapters and is never cleared, so a later call for the same unit stays silent.
	 */
	public List< String> notifiedBrands;
	public DefaultAdAdapterRegistry(
			AppServices appContext,
			Set< NetworkImplementationMatcher> filterSet,
			NetworkImplementationMatcher primaryFilter,
			NetworkImplementationMatcher fallbackFilter) {

		this.filterSet = filterSet;
		this.primaryFilter = primaryFilter;
		this.fallbackFilter = fallbackFilter;

		notifiedBrands = new ArrayList<>(4);
	}

	@Override
	public List< AdAdapter> getAdAdapters(NavidAdConfig.AdUnit adUnit, MediationType mediationType, Loader scheduler, PropertyChangeSupport holder, Activity activity) {
		NavidadLogger.getLogger().debug("getAdAdapters() - Entry");

		List< AdAdapter> adapters = new ArrayList<>();

		NavidAdConfig.AdNetworkConfig adNetworkConfig = adUnit.networks.get(mediationType.mediationId);

		// An ad unit with no entry for this mediation id yields an empty list, not null.
		if (adNetworkConfig == null) {
			NavidadLogger.getLogger().debug("No selector configuration");
			return adapters;
		}

		List< String> missingAdapters = new ArrayList<>(5);

		for (NavidAdConfig.AdapterConfig adapterConfig : adNetworkConfig.adapters) {
			RequestSource requestSource = RequestSource.fromName(adapterConfig.networkName);
			AdRequestParams params = new AdRequestParams();
			new WeakReference<>(activity);

			String brandName = adapterConfig.id;

			NetworkImplementationMatcher matcher = null;

			// First matching implementation from the set, then the fallback, then the primary one
			for (NetworkImplementationMatcher m : filterSet) {
				if (m.matches(brandName, requestSource)) {
					matcher = m;
					break;
				}
			}

			// The fallback is used only when it matches; otherwise the primary is taken without a
			// match check, so matcher stays null only when primaryFilter is null.
			if (matcher == null) {
				if (fallbackFilter != null && fallbackFilter.matches(brandName, requestSource)) {
					matcher = fallbackFilter;
				} else {
					matcher = primaryFilter;
				}
			}

			if (matcher == null) {
				missingAdapters.add(adapterConfig.className);
			} else {
				AdAdapter adapter = matcher.createAdSelector(adUnit.adUnitName, scheduler, adapterConfig, adNetworkConfig, params);
				if (adapter != null) {
					// Setup is posted rather than called, and the adapter is added to the list
					// right away, so the list does not wait for setup to finish.
					scheduler.postDelayed(() -> {
						if (adapter != null) {
							NavidadLogger.getLogger().debug("Setup call for adapter: {}", adapter.getName());
							adapter.setup(activity);
						}
					});
					adapters.add(adapter);
				} else {
					// A null adapter from an entry with a null id is dropped without a warning.
					if (adapterConfig.id != null) {
						missingAdapters.add(adapterConfig.className);
					}
				}
			}

		}

		if (!notifiedBrands.contains(adUnit.id)) {
			if (!missingAdapters.isEmpty()) {
				notifiedBrands.add(adUnit.id);
				NavidadLogger.getLogger().warn(AdFormat.COMMON.networkType, "{} is missing adapter implementations for: {}", adUnit.id, missingAdapters);
			}
		}

		NavidadLogger.getLogger().debug("getAdAdapters(AdAdapters - {}) - Exit", adapters.toString());
		return adapters;
	}
}
