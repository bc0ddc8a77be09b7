/*
 * Builds a PrefsServiceDiscovery per get call, handing it a dagger.Lazy made from the SharedPreferences
 * provider instead of a resolved SharedPreferences.
 */
package servicediscovery;

import android.content.SharedPreferences;

public final class PrefsStoreFactory implements dagger.internal.Factory {
	public final javax.inject.Provider<SharedPreferences>	prefsProvider;
	private final app.remote.config.model.ConfigBaseUrls	firstRunUrls;

	public PrefsStoreFactory(javax.inject.Provider<SharedPreferences> prefsProvider) {
		this(prefsProvider, null);
	}

	/** The first-run hosts come from the resources service_discovery_app_hosts and service_discovery_event_hosts. */
	public PrefsStoreFactory(javax.inject.Provider<SharedPreferences> prefsProvider, android.content.Context context) {
		this.prefsProvider = prefsProvider;
		this.firstRunUrls = context == null ? null : new app.remote.config.model.ConfigBaseUrls(
				java.util.Arrays.asList(context.getResources().getStringArray(com.bradedex.mao.application.R.array.service_discovery_app_hosts)),
				java.util.Arrays.asList(context.getResources().getStringArray(com.bradedex.mao.application.R.array.service_discovery_event_hosts)),
				null, null);
	}

	@Override
	public Object get() {
		final dagger.Lazy prefsProvider = dagger.internal.DoubleCheck.lazy(this.prefsProvider);

		return new PrefsServiceDiscovery(prefsProvider, firstRunUrls);
	}
}
