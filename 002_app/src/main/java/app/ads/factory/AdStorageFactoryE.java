/*
 * Builds an InterstitialDisplayStrategyProvider around an InterstitialAdUnitResultFactory. get()
 * takes the result factory from its provider, rejects null and wraps it in a new provider object,
 * which it returns as Object.
 */
package app.ads.factory;

import app.ads.interstitial.display.InterstitialAdUnitResultFactory;
import app.ads.interstitial.display.InterstitialDisplayStrategyProvider;
import app.version.CoroutineUtils;
import javax.inject.Provider;
import kotlin.jvm.internal.Intrinsics;

public final class AdStorageFactoryE implements dagger.internal.Factory {
    public final Provider<InterstitialAdUnitResultFactory> adStorageProvider;

    public AdStorageFactoryE(Provider<InterstitialAdUnitResultFactory> adStorageProvider) {
        this.adStorageProvider = adStorageProvider;
    }

    @Override
    public Object get() {
        // Despite the local name adStorageController, this holds an
        // InterstitialAdUnitResultFactory, which is the sole constructor argument below.
        InterstitialAdUnitResultFactory adStorageController = adStorageProvider.get();
        // reading the companion loads the module class
        DisplayStrategyModule.Companion companion = DisplayStrategyModule.Companion;
        // A null value throws here, labelled adStorageController, before the
        // InterstitialDisplayStrategyProvider is created. Each call that gets past this point
        // creates a separate instance.
        Intrinsics.checkNotNullParameter(adStorageController, "adStorageController");
        InterstitialDisplayStrategyProvider interstitialDisplayStrategyProvider = new InterstitialDisplayStrategyProvider(adStorageController);
        CoroutineUtils.checkProvided(interstitialDisplayStrategyProvider);
        return interstitialDisplayStrategyProvider;
    }
}
