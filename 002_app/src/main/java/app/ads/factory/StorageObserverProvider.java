/*
 * Wraps the injected BannerAdStorageController in a new BannerDisplayStrategyFactory on each get()
 * call, after a null check on the controller.
 */
package app.ads.factory;

import app.ads.common.util.CommonUtils;
import ads.navidad.display.banner.BannerAdStorageController;
import ads.navidad.display.banner.BannerDisplayStrategyFactory;
import dagger.internal.Factory;
import javax.inject.Provider;
import kotlin.jvm.internal.Intrinsics;

public final class StorageObserverProvider implements Factory<BannerDisplayStrategyFactory> {

    /**
     * This is the only dependency, and whatever controller the graph binds is handed straight to
     * the strategy factory.
     */
    public final Provider<BannerAdStorageController> adStorageController;

    public StorageObserverProvider(Provider<BannerAdStorageController> adStorageController) {
        this.adStorageController = adStorageController;
    }

    @Override
    public BannerDisplayStrategyFactory get() {
        BannerAdStorageController storageController = adStorageController.get();
        BannerStrategyModule.Companion companion = BannerStrategyModule.Companion;
        // A null controller throws a NullPointerException labelled adStorageController before the
        // strategy factory is built.
        Intrinsics.checkNotNullParameter(storageController, "adStorageController");
        BannerDisplayStrategyFactory strategyFactory = new BannerDisplayStrategyFactory(storageController);
        CommonUtils.checkNotNull(strategyFactory);
        return strategyFactory;
    }
}
