/*
 * Supplies the storage directory File that CoreModule.provideStorageDirectory derives from
 * AppSettings. The static createFile gives the same result to callers that already hold an
 * AppSettings.
 */
package app.di.providers;

import app.util2.DelayUtil;
import app.platform.info.AppSettings;
import dagger.internal.Factory;
import java.io.File;
import javax.inject.Provider;

public final class StorageDirectoryProvider implements Factory {

    public final Provider<AppSettings> appSettingsProvider;

    public StorageDirectoryProvider(Provider<AppSettings> appSettingsProvider) {
        this.appSettingsProvider = appSettingsProvider;
    }

    public static File createFile(AppSettings appSettings) {
        File file = CoreModule.provideStorageDirectory(appSettings);
        DelayUtil.checkNotNull(file);
        return file;
    }

    @Override
    public Object get() {
        // AppSettings is fetched on each call, not stored.
        return createFile(appSettingsProvider.get());
    }
}
