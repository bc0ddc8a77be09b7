package app.di.providers;

import app.util2.DelayUtil;
import app.platform.info.AppSettings;
import dagger.internal.Factory;
import java.io.File;
import javax.inject.Provider;

public final class StorageDirectoryProvider implements Factory {

    /**
     * This supplies AppSettings, not a Context, despite the field name.
     */
    public final Provider<AppSettings> contextProvider;

    public StorageDirectoryProvider(Provider<AppSettings> contextProvider) {
        this.contextProvider = contextProvider;
    }

    /**
     * Static, so the directory can be obtained without a factory instance; the result goes through
     * DelayUtil.checkNotNull before return.
     */
    public static File createFile(AppSettings appSettings) {
        File file = CoreModule.provideStorageDirectory(appSettings);
        DelayUtil.checkNotNull(file);
        return file;
    }

    @Override
    public Object get() {
        return createFile(contextProvider.get());
    }
}
