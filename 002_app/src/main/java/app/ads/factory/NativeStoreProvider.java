/*
 * Turns a DisplayResultFactory into a DisplayStateHolder. get() resolves the factory and calls
 * provideNativeStore, which gets the holder from StorageModule.provideInStreamStorage and
 * registers it with CoroutineUtils.
 */
package app.ads.factory;

import app.version.CoroutineUtils;
import app.ads.navidad.display.DisplayResultFactory;
import app.ads.navidad.display.DisplayStateHolder;

public final class NativeStoreProvider implements dagger.internal.Factory {
    public final javax.inject.Provider<DisplayResultFactory> dataProvider;

    public NativeStoreProvider(final javax.inject.Provider<DisplayResultFactory> dataProvider){
        this.dataProvider = dataProvider;
    }

    @Override
    public Object get() {
        return provideNativeStore(dataProvider.get());
    }

    /**
     * The same DisplayResultFactory type is what SplashAdFactoryProvider passes into its
     * DisplayAdUnitSession.
     */
    public static DisplayStateHolder provideNativeStore(final DisplayResultFactory provider){
        DisplayStateHolder nativeStore = StorageModule.provideInStreamStorage(provider);
        CoroutineUtils.register(nativeStore);
        return nativeStore;
    }
}
