/*
 * Turns a FullscreenAdStorageController into a FullscreenAdStorage. get() resolves the controller
 * and calls provideInterstitialStore. That method obtains the storage from
 * StorageModule.provideBidStorage and registers it with CoroutineUtils before returning it.
 */
package app.ads.factory;

import app.version.CoroutineUtils;
import ads.navidad.display.fullscreen.FullscreenAdStorage;
import ads.navidad.display.fullscreen.FullscreenAdStorageController;

public final class InterstitialStoreProvider implements dagger.internal.Factory {
    public final javax.inject.Provider<FullscreenAdStorageController> dataProvider;

    public InterstitialStoreProvider(final javax.inject.Provider<FullscreenAdStorageController> dataProvider) {
        this.dataProvider = dataProvider;
    }

    @Override
    public Object get() {
        return provideInterstitialStore(dataProvider.get());
    }

    /**
     * Static, so it can be used with an already resolved controller. The same controller type also
     * feeds InterstitialAdFactoryProvider.
     */
    public static FullscreenAdStorage provideInterstitialStore(final FullscreenAdStorageController provider) {
        FullscreenAdStorage interstitialStore = StorageModule.provideBidStorage(provider);
        CoroutineUtils.register(interstitialStore);
        return interstitialStore;
    }
}
