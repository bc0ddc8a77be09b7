package app.zenmevia;

import android.content.SharedPreferences;

public final class ZenmeViaStoreFactory implements dagger.internal.Factory {

    public final javax.inject.Provider<SharedPreferences> preferencesProvider;

    public ZenmeViaStoreFactory(javax.inject.Provider<SharedPreferences> preferencesProvider) {
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public Object get() {
        // get() does not resolve the preferences itself; it passes preferencesProvider to dagger.internal.DoubleCheck.lazy.
        return new SharedPrefsTimestampStore(dagger.internal.DoubleCheck.lazy(preferencesProvider));
    }
}
