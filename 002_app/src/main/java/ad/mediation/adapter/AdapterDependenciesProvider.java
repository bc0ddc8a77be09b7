package ad.mediation.adapter;

import app.ads.inventory.navidad.core.config.model.NavidConfig;
import ads.navidad.display.banner.BannerAdStorageController;
import app.ads.navidad.display.DisplayResultFactory;
import ads.navidad.display.fullscreen.FullscreenAdStorageController;
import app.ads.interstitial.display.InterstitialAdUnitResultFactory;
import app.ads.mrec.navidad.MrecAdUnitResultFactory;
import app.ads.navidad.storage.StorageResultFactory;
import f.l.f.d.display.AdStorageController;

/**
 * Holds one n.a.a_2 per dependency and builds AdapterDependencies from them on demand. The fields
 * are final, so the set of sources is fixed at construction.
 */
public final class AdapterDependenciesProvider implements m.b.c {
    public final n.a.a_2<BannerAdStorageController> primaryProvider;
    public final n.a.a_2<BannerAdStorageController> secondaryProvider;
    public final n.a.a_2<BannerAdStorageController> tertiaryProvider;
    public final n.a.a_2<BannerAdStorageController> quaternaryProvider;
    public final n.a.a_2<FullscreenAdStorageController> offerwallProvider;
    public final n.a.a_2<FullscreenAdStorageController> rewardedOfferwallProvider;
    public final n.a.a_2<StorageResultFactory> nativeProvider;
    public final n.a.a_2<MrecAdUnitResultFactory> videoProvider;
    public final n.a.a_2<InterstitialAdUnitResultFactory> interstitialProvider;
    public final n.a.a_2<DisplayResultFactory> bannerProvider;
    public final n.a.a_2<AdStorageController> rewardedProvider;
    public final n.a.a_2<NavidConfig> configProvider;

    /**
     * The arguments are only stored here; nothing is resolved until get() is called.
     */
    public AdapterDependenciesProvider(n.a.a_2<BannerAdStorageController> primaryProvider,
                                       n.a.a_2<BannerAdStorageController> secondaryProvider,
                                       n.a.a_2<BannerAdStorageController> tertiaryProvider,
                                       n.a.a_2<BannerAdStorageController> quaternaryProvider,
                                       n.a.a_2<FullscreenAdStorageController> offerwallProvider,
                                       n.a.a_2<FullscreenAdStorageController> rewardedOfferwallProvider,
                                       n.a.a_2<StorageResultFactory> nativeProvider,
                                       n.a.a_2<MrecAdUnitResultFactory> videoProvider,
                                       n.a.a_2<InterstitialAdUnitResultFactory> interstitialProvider,
                                       n.a.a_2<DisplayResultFactory> bannerProvider,
                                       n.a.a_2<AdStorageController> rewardedProvider,
                                       n.a.a_2<NavidConfig> configProvider){
        this.primaryProvider = primaryProvider;
        this.secondaryProvider = secondaryProvider;
        this.tertiaryProvider = tertiaryProvider;
        this.quaternaryProvider = quaternaryProvider;
        this.offerwallProvider = offerwallProvider;
        this.rewardedOfferwallProvider = rewardedOfferwallProvider;
        this.nativeProvider = nativeProvider;
        this.videoProvider = videoProvider;
        this.interstitialProvider = interstitialProvider;
        this.bannerProvider = bannerProvider;
        this.rewardedProvider = rewardedProvider;
        this.configProvider = configProvider;
    }

    /**
     * Builds a new AdapterDependencies on every call, first calling get() on each field from left
     * to right. If any of those calls throws, no instance is built. The return type is Object, so
     * callers must cast.
     */
    @Override
    public Object get() {
        return new AdapterDependencies (
                primaryProvider.get(),
                secondaryProvider.get(),
                tertiaryProvider.get(),
                quaternaryProvider.get(),
                offerwallProvider.get(),
                rewardedOfferwallProvider.get(),
                nativeProvider.get(),
                videoProvider.get(),
                interstitialProvider.get(),
                bannerProvider.get(),
                rewardedProvider.get(),
                configProvider.get()
        );

    }

}
