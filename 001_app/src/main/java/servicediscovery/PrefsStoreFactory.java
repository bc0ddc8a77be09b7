/*
 * Builds a PrefsServiceDiscovery per get call, handing it a k.a made from the SharedPreferences
 * provider instead of a resolved SharedPreferences.
 */
package servicediscovery;

import android.content.SharedPreferences;

public final class PrefsStoreFactory implements k.b.c {
	public final l.a.a<SharedPreferences>	prefsProvider;

	public PrefsStoreFactory(l.a.a<SharedPreferences> prefsProvider) {
		this.prefsProvider = prefsProvider;
	}

	@Override
	public Object get() {
		final k.a prefsProvider = k.b.b.a(this.prefsProvider);

		return new PrefsServiceDiscovery(prefsProvider);
	}
}
