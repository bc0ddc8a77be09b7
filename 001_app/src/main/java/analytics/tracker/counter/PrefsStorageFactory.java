/*
 * Dagger factory that builds a new SharedPrefsVideoCounter on each get() call, handing it its
 * SharedPreferences as a Lazy handle.
 */
package analytics.tracker.counter;

import android.content.SharedPreferences;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PrefsStorageFactory implements Factory {
    public final Provider<SharedPreferences> prefsProvider;

    public PrefsStorageFactory(Provider<SharedPreferences> prefsProvider) {
        this.prefsProvider = prefsProvider;
    }

    @Override
    public Object get() {
        // DoubleCheck.lazy resolves the preferences on the counter's first get() on this handle
        // and returns that same instance afterwards.
        dagger.Lazy sharedPreferencesProvider = DoubleCheck.lazy(prefsProvider);
        return new SharedPrefsVideoCounter(sharedPreferencesProvider);
    }
}
