package app.inventory;

import app.fullscreen.FullScreenAd;
import com.ixtenix.felis.inventory.banner.Banner;
import com.ixtenix.felis.inventory.mrec.MediumRectangle;

/**
 * Each get() returns a new InventoryBundle, and no instance is cached here.
 */
public final class MediumRectangleInventoryFactory implements k.b.c {
    public final l.a.a<Banner> bannerProvider;
    public final l.a.a<FullScreenAd> offerProvider;
    public final l.a.a<MediumRectangle> mrecProvider;

    public MediumRectangleInventoryFactory(
        l.a.a<Banner> bannerProvider,
        l.a.a<FullScreenAd> offerProvider,
        l.a.a<MediumRectangle> mrecProvider) {
        this.bannerProvider = bannerProvider;
        this.offerProvider = offerProvider;
        this.mrecProvider = mrecProvider;
    }


    @Override
    public Object get() {
        // The three providers are resolved in order: banner, offer, mrec. That order must match
        // the InventoryBundle constructor's parameters.
        InventoryBundle inventory = new InventoryBundle(
            bannerProvider.get(),
            offerProvider.get(),
            mrecProvider.get()
        );
        return inventory;
    }
}
