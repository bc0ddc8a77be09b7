/*
 * Supplies SharedPreferences by passing a Context, the AppSettings and a set of
 * SharedPrefsMigrator entries to CoreModule.provideSharedPreferences. get() reads all three
 * providers on every call, in that order, and forwards the values to the static
 * createSharedPreferences, which can be called directly when the inputs are already at hand.
 */
package app.di.providers;

import android.content.Context;
import android.content.SharedPreferences;
import app.util2.DelayUtil;
import app.platform.info.AppSettings;
import felis.util.SharedPrefsMigrator;
import dagger.internal.Factory;
import java.util.Set;
import javax.inject.Provider;

public final class SharedPreferencesProvider implements Factory {

    public final Provider<Context> contextProvider;
    public final Provider<AppSettings> appSettingsProvider;
    public final Provider<Set<SharedPrefsMigrator>> migrationsProvider;

    public SharedPreferencesProvider(Provider<Context> contextProvider, Provider<AppSettings> appSettingsProvider, Provider<Set<SharedPrefsMigrator>> migrationsProvider) {
        this.contextProvider = contextProvider;
        this.appSettingsProvider = appSettingsProvider;
        this.migrationsProvider = migrationsProvider;
    }

    /**
     * The migrator set is passed through as given. How an empty set or duplicate migrators are
     * treated is decided inside CoreModule.provideSharedPreferences.
     */
    public static SharedPreferences createSharedPreferences(Context context, AppSettings appSettings, Set<SharedPrefsMigrator> migrations) {
        SharedPreferences preferences = CoreModule.provideSharedPreferences(context, appSettings, migrations);
        DelayUtil.checkNotNull(preferences);
        return preferences;
    }

    @Override
    public Object get() {
        return createSharedPreferences(contextProvider.get(), appSettingsProvider.get(), migrationsProvider.get());
    }
}
