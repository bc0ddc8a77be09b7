/*
 * Builds a new LegacyEventMigrator on each get() from a LegacyEventDbHelper and a JsonSerializer.
 * The serializer is handed over only as a Lazy.
 */
package analytics.legacy.store;

import app.json.JsonSerializer;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class StorageCacheFactory implements Factory {

    public final Provider<LegacyEventDbHelper> cacheProvider;
    public final Provider<JsonSerializer> settingsProvider;

    public StorageCacheFactory(Provider<LegacyEventDbHelper> cacheProvider, Provider<JsonSerializer> settingsProvider) {
        this.cacheProvider = cacheProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public Object get() {
        // cacheProvider is called right away. DoubleCheck.lazy wraps settingsProvider so that its
        // get() runs at most once, when the migrator first asks for the value.
        return new LegacyEventMigrator(
                cacheProvider.get(),
                DoubleCheck.lazy(settingsProvider)
        );
    }
}
