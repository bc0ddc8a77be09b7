/*
 * Builds a DeviceTimePrefs on each get() around a dagger Lazy of the SharedPreferences provider;
 * the Lazy fetches the preferences at most once, on first use, and each store gets its own Lazy.
 */
package app.device.time;

import android.content.SharedPreferences;

public final class SharedPrefsStoreFactory implements dagger.internal.Factory {

    public final javax.inject.Provider<SharedPreferences> preferencesProvider;

    public SharedPrefsStoreFactory(javax.inject.Provider<SharedPreferences> preferencesProvider) {
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public Object get() {
        // get() never calls preferencesProvider.get() itself; it passes the provider to dagger.internal.DoubleCheck.lazy.
        return new DeviceTimePrefs(dagger.internal.DoubleCheck.lazy(preferencesProvider));
    }
}
