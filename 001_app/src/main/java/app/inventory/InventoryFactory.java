/*
 * Dagger factory that assembles a new InventoryImpl from thirteen providers. They cover the
 * banner, adjustable banner, full-screen, native and other inventories, plus the host extension,
 * ad controller, provider service, activity, lifecycle and config. The constructor only stores the
 * providers, and each get() resolves every one of them once and passes the results by position.
 * The factory keeps no other state, so whether the parts are shared between inventories depends on
 * how each provider was bound.
 */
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

public final class InventoryFactory implements dagger.internal.Factory {

    public final javax.inject.Provider<Banner> bannerProvider;
    public final javax.inject.Provider<AdjustableBanner> adjustableBannerProvider;
    /**
     * Supplies a FullScreenAd, which becomes the third InventoryImpl argument.
     */
    public final javax.inject.Provider<FullScreenAd> interstitialProvider;
    /**
     * Typed InterstitialInventory from app.inventory.fullscreen; it is the fourth argument.
     */
    public final javax.inject.Provider<InterstitialInventory> rewardedProvider;
    /**
     * Supplies a ReadyInventory from app.zenmevia, passed fifth.
     */
    public final javax.inject.Provider<ReadyInventory> zenmeViaProvider;
    /**
     * Typed RewardedInventory from app.injection.splash; it is the sixth argument.
     */
    public final javax.inject.Provider<RewardedInventory> splashProvider;
    public final javax.inject.Provider<NativeInventory> nativeInventoryProvider;
    /**
     * Supplies the nested InventoryHost.InventoryHostExtension, passed eighth, right after the
     * native inventory.
     */
    public final javax.inject.Provider<InventoryHost.InventoryHostExtension> inventoryConfigProvider;
    /**
     * AdController, passed ninth, ahead of the AdProviderService.
     */
    public final javax.inject.Provider<AdController> adLoaderProvider;
    public final javax.inject.Provider<AdProviderService> adProviderServiceProvider;
    public final javax.inject.Provider<Activity> activityProvider;
    public final javax.inject.Provider<Lifecycle> lifecycleProvider;
    public final javax.inject.Provider<Config> configProvider;

    /**
     * Stores each provider unresolved. Parameters, fields and get() arguments share one order, so
     * a new dependency must be added at the same position in all three.
     */
    public InventoryFactory(
        javax.inject.Provider<Banner> bannerProvider,
        javax.inject.Provider<AdjustableBanner> adjustableBannerProvider,
        javax.inject.Provider<FullScreenAd> interstitialProvider,
        javax.inject.Provider<InterstitialInventory> rewardedProvider,
        javax.inject.Provider<ReadyInventory> zenmeViaProvider,
        javax.inject.Provider<RewardedInventory> splashProvider,
        javax.inject.Provider<NativeInventory> nativeInventoryProvider,
        javax.inject.Provider<InventoryHost.InventoryHostExtension> inventoryConfigProvider,
        javax.inject.Provider<AdController> adLoaderProvider,
        javax.inject.Provider<AdProviderService> adProviderServiceProvider,
        javax.inject.Provider<Activity> activityProvider,
        javax.inject.Provider<Lifecycle> lifecycleProvider,
        javax.inject.Provider<Config> configProvider) {
        this.bannerProvider = bannerProvider;
        this.adjustableBannerProvider = adjustableBannerProvider;
        this.interstitialProvider = interstitialProvider;
        this.rewardedProvider = rewardedProvider;
        this.zenmeViaProvider = zenmeViaProvider;
        this.splashProvider = splashProvider;
        this.nativeInventoryProvider = nativeInventoryProvider;
        this.inventoryConfigProvider = inventoryConfigProvider;
        this.adLoaderProvider = adLoaderProvider;
        this.adProviderServiceProvider = adProviderServiceProvider;
        this.activityProvider = activityProvider;
        this.lifecycleProvider = lifecycleProvider;
        this.configProvider = configProvider;
    }


    /**
     * If a provider throws, get() fails with that exception, no InventoryImpl is built, and the
     * values already fetched from earlier providers are discarded.
     */
    @Override
    public Object get() {
        // Arguments go by position, so this order must stay matched to the InventoryImpl
        // constructor.
        // Providers are resolved left to right, from bannerProvider through configProvider.
        return new InventoryImpl(
            bannerProvider.get(),
            adjustableBannerProvider.get(),
            interstitialProvider.get(),
            rewardedProvider.get(),
            zenmeViaProvider.get(),
            splashProvider.get(),
            nativeInventoryProvider.get(),
            inventoryConfigProvider.get(),
            adLoaderProvider.get(),
            adProviderServiceProvider.get(),
            activityProvider.get(),
            lifecycleProvider.get(),
            configProvider.get()
        );
    }
}
