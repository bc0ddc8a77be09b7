package app.inventory;

import android.app.Activity;
import androidx.lifecycle.Lifecycle;
import app.sdk.ads.callback.AdController;
import app.sdk.ads.callback.provider.AdProviderService;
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
public final class InventoryFactory implements k.b.c {

    public final l.a.a<Banner> bannerProvider;
    public final l.a.a<AdjustableBanner> adjustableBannerProvider;
    public final l.a.a<FullScreenAd> offerProvider;
    public final l.a.a<InterstitialInventory> offlineProvider;
    public final l.a.a<ReadyInventory> mrecProvider;
    public final l.a.a<RewardedInventory> nativeProvider;
    public final l.a.a<NativeInventory> nativeInventoryProvider;
    public final l.a.a<InventoryHost.Tag> inventoryConfigProvider;
    public final l.a.a<AdController> analyticsProvider;
    public final l.a.a<AdProviderService> adsProvider;
    public final l.a.a<Activity> activityProvider;
    public final l.a.a<Lifecycle> lifecycleProvider;
    public final l.a.a<Config> configProvider;

    public InventoryFactory(
        l.a.a<Banner> bannerProvider,
        l.a.a<AdjustableBanner> adjustableBannerProvider,
        l.a.a<FullScreenAd> offerProvider,
        l.a.a<InterstitialInventory> offlineProvider,
        l.a.a<ReadyInventory> mrecProvider,
        l.a.a<RewardedInventory> nativeProvider,
        l.a.a<NativeInventory> nativeInventoryProvider,
        l.a.a<InventoryHost.Tag> inventoryConfigProvider,
        l.a.a<AdController> analyticsProvider,
        l.a.a<AdProviderService> adsProvider,
        l.a.a<Activity> activityProvider,
        l.a.a<Lifecycle> lifecycleProvider,
        l.a.a<Config> configProvider) {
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
