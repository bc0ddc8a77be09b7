/*
 * Creates a PreferencesUidStore per get call, giving it a dagger.Lazy made from the SharedPreferences
 * provider rather than a resolved SharedPreferences instance.
 */
package app.uid.provider;

import android.content.SharedPreferences;

public final class PreferencesStoreFactory implements dagger.internal.Factory {
	public final javax.inject.Provider<SharedPreferences>	prefsProvider;

	public PreferencesStoreFactory(javax.inject.Provider<SharedPreferences> prefsProvider) {
		this.prefsProvider = prefsProvider;
	}

	@Override
	public Object get() {
		final dagger.Lazy prefsProvider = dagger.internal.DoubleCheck.lazy(this.prefsProvider);

		return new PreferencesUidStore(prefsProvider);
	}
}
