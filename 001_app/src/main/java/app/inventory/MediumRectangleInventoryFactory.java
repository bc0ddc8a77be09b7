/*
 * Dagger factory that groups a Banner, a FullScreenAd and a MediumRectangle into a new
 * InventoryBundle on each get(); the constructor only stores the three providers.
 */
package app.inventory;

import app.fullscreen.FullScreenAd;
import com.ixtenix.felis.inventory.banner.Banner;
import com.ixtenix.felis.inventory.mrec.MediumRectangle;

public final class MediumRectangleInventoryFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<Banner> bannerProvider;
    /**
     * Typed FullScreenAd; it is the second InventoryBundle argument, between the banner and the
     * mrec.
     */
    public final javax.inject.Provider<FullScreenAd> ttfTvInterstitialProvider;
    public final javax.inject.Provider<MediumRectangle> mrecProvider;

    public MediumRectangleInventoryFactory(
        javax.inject.Provider<Banner> bannerProvider,
        javax.inject.Provider<FullScreenAd> ttfTvInterstitialProvider,
        javax.inject.Provider<MediumRectangle> mrecProvider) {
        this.bannerProvider = bannerProvider;
        this.ttfTvInterstitialProvider = ttfTvInterstitialProvider;
        this.mrecProvider = mrecProvider;
    }


    @Override
    public Object get() {
        // The three providers are resolved in order: banner, TTFTV interstitial, mrec. That order
        // must match the InventoryBundle constructor's parameters.
        InventoryBundle inventory = new InventoryBundle(
            bannerProvider.get(),
            ttfTvInterstitialProvider.get(),
            mrecProvider.get()
        );
        // Each call yields a distinct bundle; any sharing of the banner, ad or mrec comes from the
        // providers, not from this factory.
        return inventory;
    }
}
