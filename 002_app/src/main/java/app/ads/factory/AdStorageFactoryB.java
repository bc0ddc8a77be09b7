/*
 * Supplies a BannerDisplayStrategyFactory built around the banner storage controller. get() pulls
 * the controller from its provider, checks it for null and passes it to the new factory.
 */
package app.ads.factory;

import ads.navidad.display.banner.BannerAdStorageController;
import ads.navidad.display.banner.BannerDisplayStrategyFactory;
import app.version.CoroutineUtils;
import javax.inject.Provider;
import kotlin.jvm.internal.Intrinsics;

public final class AdStorageFactoryB implements dagger.internal.Factory {
    public final Provider<BannerAdStorageController> adStorageProvider;

    public AdStorageFactoryB(Provider<BannerAdStorageController> adStorageProvider) {
        this.adStorageProvider = adStorageProvider;
    }

    /**
     * Every call builds a new BannerDisplayStrategyFactory, even if the provider hands back the
     * same controller each time. The result comes back as Object.
     */
    @Override
    public Object get() {
        BannerAdStorageController adStorageController = adStorageProvider.get();
        // reading the companion loads the module class
        DisplayStrategyModule.Companion companion = DisplayStrategyModule.Companion;
        // A null controller stops here with an error labelled adStorageController, so no strategy
        // factory is ever built around null.
        Intrinsics.checkNotNullParameter(adStorageController, "adStorageController");
        BannerDisplayStrategyFactory bannerDisplayStrategyFactory = new BannerDisplayStrategyFactory(adStorageController);
        CoroutineUtils.checkProvided(bannerDisplayStrategyFactory);
        return bannerDisplayStrategyFactory;
    }
}
