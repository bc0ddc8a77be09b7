package app.ads.factory;

import ads.navidad.display.banner.BannerAdStorageController;
import ads.navidad.display.banner.BannerDisplayStrategyFactory;
import app.version.CoroutineUtils;
import n.a.a_2;
import o.w.d.k_2;

/**
 * Banner counterpart of AdStorageFactory, with the same steps. It takes a
 * BannerAdStorageController and returns a new BannerDisplayStrategyFactory on each get() call.
 */
public final class AdStorageFactoryB implements m.b.c {
    public final a_2<BannerAdStorageController> adStorageProvider;

    public AdStorageFactoryB(a_2<BannerAdStorageController> adStorageProvider) {
        this.adStorageProvider = adStorageProvider;
    }

    @Override
    public Object get() {
        BannerAdStorageController adStorageController = adStorageProvider.get();
        // reading the companion loads the module class
        DisplayStrategyModule.Companion companion = DisplayStrategyModule.Companion;
        k_2.e(adStorageController, "adStorageController");
        BannerDisplayStrategyFactory bannerDisplayStrategyFactory = new BannerDisplayStrategyFactory(adStorageController);
        CoroutineUtils.checkProvided(bannerDisplayStrategyFactory);
        return bannerDisplayStrategyFactory;
    }
}
