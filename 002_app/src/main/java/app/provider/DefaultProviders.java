package app.provider;

import com.ixtenix.inventory.adapter.banner.BannerFactory;
import com.ixtenix.inventory.adapter.interstitial.InterstitialFactory;
import com.ixtenix.inventory.adapter.rewarded.RewardedFactory;
import com.ixtenix.inventory.adapters.BaseProvider;
import com.ixtenix.inventory.adapters.banner.TencentBannerFactory;
import com.ixtenix.inventory.adapters.interstitial.TencentInterstitialFactory;

import ads.adapter.AdAdapterFactory;
import ads.service.AdProviderService;
import app.inventory.InventoryHost;

/**
 * The channel's ad providers: the JK ("Bradedex") banner, interstitial and rewarded adapters and
 * the Tencent banner, interstitial and rewarded adapters, registered with the ad provider registry
 * of the activity's inventory.
 */
public class DefaultProviders extends BaseProvider {

    /**
     * A factory registered again under the same SDK id, implementation id and ad type replaces
     * the earlier one, so a second call leaves the registry as it was.
     */
    @Override
    public void initializeProviders(InventoryHost inventoryHolder) {
        AdProviderService registry = inventoryHolder.getAdsController();
        for (AdAdapterFactory factory : createFactories()) {
            registry.registerAdapter(factory);
        }
    }

    private static AdAdapterFactory[] createFactories() {
        return new AdAdapterFactory[]{
                new BannerFactory(),
                new InterstitialFactory(),
                new RewardedFactory(),
                new TencentBannerFactory(),
                new TencentInterstitialFactory(),
                new com.ixtenix.inventory.adapters.rewarded.RewardedFactory()
        };
    }
}
