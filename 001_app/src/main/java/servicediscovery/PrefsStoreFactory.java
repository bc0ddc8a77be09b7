/*
 * Builds a PrefsServiceDiscovery per get call, handing it a dagger.Lazy made from the SharedPreferences
 * provider instead of a resolved SharedPreferences.
 */
package servicediscovery;

import android.content.SharedPreferences;

public final class PrefsStoreFactory implements dagger.internal.Factory {
	public final javax.inject.Provider<SharedPreferences>	prefsProvider;

	public PrefsStoreFactory(javax.inject.Provider<SharedPreferences> prefsProvider) {
		this.prefsProvider = prefsProvider;
	}

	@Override
	public Object get() {
		final dagger.Lazy prefsProvider = dagger.internal.DoubleCheck.lazy(this.prefsProvider);

		return new PrefsServiceDiscovery(prefsProvider);
	}
}
