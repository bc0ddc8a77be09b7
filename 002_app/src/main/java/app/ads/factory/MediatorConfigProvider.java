/*
 * Turns a StorageResultFactory into a StorageDisplayState. get() resolves the factory and calls
 * provideMediatorConfig, which gets the state from StorageModule.provideSplashStorage and
 * registers it with CoroutineUtils.
 */
package app.ads.factory;

import app.version.CoroutineUtils;
import app.ads.navidad.storage.StorageDisplayState;
import app.ads.navidad.storage.StorageResultFactory;

public final class MediatorConfigProvider implements dagger.internal.Factory {
    public final javax.inject.Provider<StorageResultFactory> dataProvider;

    public MediatorConfigProvider(final javax.inject.Provider<StorageResultFactory> dataProvider){
        this.dataProvider = dataProvider;
    }

    @Override
    public Object get() {
        return provideMediatorConfig(dataProvider.get());
    }

    /**
     * The input type is the same one RewardedAdFactoryProvider passes into its
     * StorageAdUnitSession.
     */
    public static StorageDisplayState provideMediatorConfig(final StorageResultFactory provider){
        StorageDisplayState mediatorConfig = StorageModule.provideSplashStorage(provider);
        CoroutineUtils.register(mediatorConfig);
        return mediatorConfig;
    }
}
