package app.ads.factory;

import app.ads.interstitial.display.InterstitialAdUnitResultFactory;
import app.ads.interstitial.display.InterstitialDisplayStrategyProvider;
import app.version.CoroutineUtils;
import n.a.a_2;
import o.w.d.k_2;

/**
 * Wraps an InterstitialAdUnitResultFactory in a new InterstitialDisplayStrategyProvider on each
 * get() call. The adStorage names remain although the type is a result factory.
 */
public final class AdStorageFactoryE implements m.b.c {
    public final a_2<InterstitialAdUnitResultFactory> adStorageProvider;

    public AdStorageFactoryE(a_2<InterstitialAdUnitResultFactory> adStorageProvider) {
        this.adStorageProvider = adStorageProvider;
    }

    @Override
    public Object get() {
        InterstitialAdUnitResultFactory adStorageController = adStorageProvider.get();
        // reading the companion loads the module class
        DisplayStrategyModule.Companion companion = DisplayStrategyModule.Companion;
        k_2.e(adStorageController, "adStorageController");
        InterstitialDisplayStrategyProvider interstitialDisplayStrategyProvider = new InterstitialDisplayStrategyProvider(adStorageController);
        CoroutineUtils.checkProvided(interstitialDisplayStrategyProvider);
        return interstitialDisplayStrategyProvider;
    }
}
