/*
 * Creates a PreferencesUidStore per get call, giving it a k.a made from the SharedPreferences
 * provider rather than a resolved SharedPreferences instance.
 */
package app.uid.provider;

import android.content.SharedPreferences;

public final class PreferencesStoreFactory implements k.b.c {
	public final l.a.a<SharedPreferences>	prefsProvider;

	public PreferencesStoreFactory(l.a.a<SharedPreferences> prefsProvider) {
		this.prefsProvider = prefsProvider;
	}

	@Override
	public Object get() {
		final k.a prefsProvider = k.b.b.a(this.prefsProvider);

		return new PreferencesUidStore(prefsProvider);
	}
}
