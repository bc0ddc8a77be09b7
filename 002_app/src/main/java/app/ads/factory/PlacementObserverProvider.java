/*
 * Adapts a BannerAdStorageController into a BannerStateHolder of BannerAdUnitResult. get()
 * resolves the controller and calls providePlacementObserver, which obtains the holder from
 * StorageModule.provideOfferStorage and registers it with CoroutineUtils before returning it.
 */
package app.ads.factory;

import app.version.CoroutineUtils;
import app.sdk.inventory.ads.units.banner.BannerStateHolder;
import ads.navidad.display.banner.BannerAdStorageController;
import ads.navidad.display.banner.BannerAdUnitResult;

public final class PlacementObserverProvider implements dagger.internal.Factory {
    public final javax.inject.Provider<BannerAdStorageController> dataProvider;

    public PlacementObserverProvider(final javax.inject.Provider<BannerAdStorageController> dataProvider) {
        this.dataProvider = dataProvider;
    }

    @Override
    public Object get() {
        return providePlacementObserver(dataProvider.get());
    }

    /**
     * This method has the same input and output types as
     * BannerObserverProvider.provideBannerObserver. The only difference is the StorageModule
     * method used, so the two holders are distinct bindings of one type.
     */
    public static BannerStateHolder<BannerAdUnitResult> providePlacementObserver(final BannerAdStorageController provider) {
        BannerStateHolder<BannerAdUnitResult> placementObserver = StorageModule.provideOfferStorage(provider);
        CoroutineUtils.register(placementObserver);
        return placementObserver;
    }
}
