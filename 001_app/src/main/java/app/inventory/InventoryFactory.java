package app.inventory;

import android.app.Activity;
import androidx.lifecycle.Lifecycle;
import ads.callback.AdController;
import ads.service.AdProviderService;
import app.zenmevia.ReadyInventory;
import app.fullscreen.FullScreenAd;
import app.inventory.fullscreen.InterstitialInventory;
import app.injection.splash.RewardedInventory;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.inventory.InventoryImpl;
import com.ixtenix.felis.inventory.banner.AdjustableBanner;
import com.ixtenix.felis.inventory.banner.Banner;
import com.ixtenix.felis.inventory.nat.NativeInventory;

/**
 * Every get() builds a new InventoryImpl and resolves all thirteen providers again.
 */
public final class InventoryFactory implements dagger.internal.Factory {

    public final javax.inject.Provider<Banner> bannerProvider;
    public final javax.inject.Provider<AdjustableBanner> adjustableBannerProvider;
    public final javax.inject.Provider<FullScreenAd> offerProvider;
    public final javax.inject.Provider<InterstitialInventory> offlineProvider;
    public final javax.inject.Provider<ReadyInventory> mrecProvider;
    public final javax.inject.Provider<RewardedInventory> nativeProvider;
    public final javax.inject.Provider<NativeInventory> nativeInventoryProvider;
    public final javax.inject.Provider<InventoryHost.InventoryHostExtension> inventoryConfigProvider;
    public final javax.inject.Provider<AdController> analyticsProvider;
    public final javax.inject.Provider<AdProviderService> adsProvider;
    public final javax.inject.Provider<Activity> activityProvider;
    public final javax.inject.Provider<Lifecycle> lifecycleProvider;
    public final javax.inject.Provider<Config> configProvider;

    public InventoryFactory(
        javax.inject.Provider<Banner> bannerProvider,
        javax.inject.Provider<AdjustableBanner> adjustableBannerProvider,
        javax.inject.Provider<FullScreenAd> offerProvider,
        javax.inject.Provider<InterstitialInventory> offlineProvider,
        javax.inject.Provider<ReadyInventory> mrecProvider,
        javax.inject.Provider<RewardedInventory> nativeProvider,
        javax.inject.Provider<NativeInventory> nativeInventoryProvider,
        javax.inject.Provider<InventoryHost.InventoryHostExtension> inventoryConfigProvider,
        javax.inject.Provider<AdController> analyticsProvider,
        javax.inject.Provider<AdProviderService> adsProvider,
        javax.inject.Provider<Activity> activityProvider,
        javax.inject.Provider<Lifecycle> lifecycleProvider,
        javax.inject.Provider<Config> configProvider) {
        this.bannerProvider = bannerProvider;
        this.adjustableBannerProvider = adjustableBannerProvider;
        this.offerProvider = offerProvider;
        this.offlineProvider = offlineProvider;
        this.mrecProvider = mrecProvider;
        this.nativeProvider = nativeProvider;
        this.nativeInventoryProvider = nativeInventoryProvider;
        this.inventoryConfigProvider = inventoryConfigProvider;
        this.analyticsProvider = analyticsProvider;
        this.adsProvider = adsProvider;
        this.activityProvider = activityProvider;
        this.lifecycleProvider = lifecycleProvider;
        this.configProvider = configProvider;
    }


    @Override
    public Object get() {
        // Arguments go by position, so this order must stay matched to the InventoryImpl
        // constructor. When editing, go by each provider's type parameter, not its field name. For
        // example, offerProvider holds FullScreenAd and analyticsProvider holds AdController.
        // Providers are resolved left to right, from bannerProvider through configProvider.
        return new InventoryImpl(
            bannerProvider.get(),
            adjustableBannerProvider.get(),
            offerProvider.get(),
            offlineProvider.get(),
            mrecProvider.get(),
            nativeProvider.get(),
            nativeInventoryProvider.get(),
            inventoryConfigProvider.get(),
            analyticsProvider.get(),
            adsProvider.get(),
            activityProvider.get(),
            lifecycleProvider.get(),
            configProvider.get()
        );
    }
}
