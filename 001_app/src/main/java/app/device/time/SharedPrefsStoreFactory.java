package app.device.time;

import android.content.SharedPreferences;

public final class SharedPrefsStoreFactory implements k.b.c {

    public final l.a.a<SharedPreferences> preferencesProvider;

    public SharedPrefsStoreFactory(l.a.a<SharedPreferences> preferencesProvider) {
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public Object get() {
        // get() never calls preferencesProvider.get() itself; it passes the provider to k.b.b.a.
        return new DeviceTimePrefs(k.b.b.a(preferencesProvider));
    }
}
