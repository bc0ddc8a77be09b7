package analytics.tracker.counter;

import android.content.SharedPreferences;

import k.b.b;
import k.b.c;
import l.a.a;

/**
 * Each call builds a new SharedPrefsVideoCounter.
 */
public final class PrefsStorageFactory implements c {
    public final a<SharedPreferences> prefsProvider;

    public PrefsStorageFactory(a<SharedPreferences> prefsProvider) {
        this.prefsProvider = prefsProvider;
    }

    @Override
    public Object get() {
        // The preferences provider is passed through b.a rather than resolved with get().
        k.a sharedPreferencesProvider = b.a(prefsProvider);
        return new SharedPrefsVideoCounter(sharedPreferencesProvider);
    }
}
