package app.zenmevia;

import android.content.SharedPreferences;

public final class ZenmeViaStoreFactory implements k.b.c {

    public final l.a.a<SharedPreferences> preferencesProvider;

    public ZenmeViaStoreFactory(l.a.a<SharedPreferences> preferencesProvider) {
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public Object get() {
        // get() does not resolve the preferences itself; it passes preferencesProvider to k.b.b.a.
        return new SharedPrefsTimestampStore(k.b.b.a(preferencesProvider));
    }
}
