/*
 * Adapts a BannerAdStorageController into a BannerStateHolder of BannerAdUnitResult. get()
 * resolves the controller and calls provideBannerObserver, which obtains the holder from
 * StorageModule.provideRewardedStorage and registers it with CoroutineUtils before returning it.
 */
package app.ads.factory;

import app.version.CoroutineUtils;
import app.sdk.inventory.ads.units.banner.BannerStateHolder;
import ads.navidad.display.banner.BannerAdStorageController;
import ads.navidad.display.banner.BannerAdUnitResult;

public final class BannerObserverProvider implements dagger.internal.Factory {
    public final javax.inject.Provider<BannerAdStorageController> dataProvider;

    public BannerObserverProvider(final javax.inject.Provider<BannerAdStorageController> dataProvider) {
        this.dataProvider = dataProvider;
    }

    @Override
    public Object get() {
        return provideBannerObserver(dataProvider.get());
    }

    /**
     * Static, so it can be called directly with an already resolved controller.
     * PlacementObserverProvider takes the same input type but goes through provideOfferStorage
     * instead.
     */
    public static BannerStateHolder<BannerAdUnitResult> provideBannerObserver(final BannerAdStorageController adDataProvider) {
        BannerStateHolder<BannerAdUnitResult> bannerObserver = StorageModule.provideRewardedStorage(adDataProvider);
        CoroutineUtils.register(bannerObserver);
        return bannerObserver;
    }
}
