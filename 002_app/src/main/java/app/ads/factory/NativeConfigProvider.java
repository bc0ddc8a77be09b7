/*
 * Turns an InterstitialAdUnitResultFactory into an InterstitialAdSelectorRegistry. get() resolves
 * the factory and calls provideNativeConfig, which obtains the registry from
 * StorageModule.provideNativeStorage and registers it with CoroutineUtils.
 */
package app.ads.factory;

import app.version.CoroutineUtils;
import app.ads.interstitial.display.InterstitialAdSelectorRegistry;
import app.ads.interstitial.display.InterstitialAdUnitResultFactory;

public final class NativeConfigProvider implements dagger.internal.Factory {
    public final javax.inject.Provider<InterstitialAdUnitResultFactory> dataProvider;

    public NativeConfigProvider(final javax.inject.Provider<InterstitialAdUnitResultFactory> dataProvider) {
        this.dataProvider = dataProvider;
    }

    @Override
    public Object get() {
        return provideNativeConfig(dataProvider.get());
    }

    /**
     * Static, so it is callable with a resolved factory. The same input type is what
     * NativeAdFactoryProvider passes into its InterstitialAdStateManager.
     */
    public static InterstitialAdSelectorRegistry provideNativeConfig(final InterstitialAdUnitResultFactory provider) {
        InterstitialAdSelectorRegistry nativeConfig = StorageModule.provideNativeStorage(provider);
        CoroutineUtils.register(nativeConfig);
        return nativeConfig;
    }
}
