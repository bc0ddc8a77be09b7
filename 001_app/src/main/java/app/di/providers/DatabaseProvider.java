/*
 * Supplies the FelisDatabase by passing a Context, a LegacyEventMigrator and a set of Room
 * Migration objects to CoreModule.provideDatabase. get() resolves all three providers on every
 * call, in that order, and forwards them to the static createDatabase, which code already holding
 * the values can call directly.
 */
package app.di.providers;

import android.content.Context;
import androidx.room.migration.Migration;
import app.util2.DelayUtil;
import analytics.legacy.store.LegacyEventMigrator;
import com.ixtenix.felis.core.database.FelisDatabase;
import dagger.internal.Factory;
import java.util.Set;
import javax.inject.Provider;

public final class DatabaseProvider implements Factory {

    public final Provider<Context> contextProvider;
    public final Provider<LegacyEventMigrator> entityProvider;
    public final Provider<Set<Migration>> migrationsProvider;

    public DatabaseProvider(Provider<Context> contextProvider, Provider<LegacyEventMigrator> entityProvider, Provider<Set<Migration>> migrationsProvider) {
        this.contextProvider = contextProvider;
        this.entityProvider = entityProvider;
        this.migrationsProvider = migrationsProvider;
    }

    /**
     * Arguments are forwarded unchanged in the same order. The returned database goes through
     * DelayUtil.checkNotNull before it is handed back.
     */
    public static FelisDatabase createDatabase(Context context, LegacyEventMigrator entity, Set<Migration> migrations) {
        FelisDatabase database = CoreModule.provideDatabase(context, entity, migrations);
        DelayUtil.checkNotNull(database);
        return database;
    }

    @Override
    public Object get() {
        return createDatabase(contextProvider.get(), entityProvider.get(), migrationsProvider.get());
    }
}
