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
 * Holds one n.a.a_2 for each constructor parameter of ExtendedAdapterDependencies, 23 in all. The
 * fields are final, so the sources are fixed at construction.
 */
public final class ExtendedAdapterDependenciesProvider implements m.b.c {
    public final n.a.a_2<BannerAdStorageController> primaryProvider;
    public final n.a.a_2<BannerAdStorageController> secondaryProvider;
    public final n.a.a_2<BannerAdStorageController> tertiaryProvider;
    public final n.a.a_2<BannerAdStorageController> quaternaryProvider;
    public final n.a.a_2<FullscreenAdStorageController> offerwallProvider;
    public final n.a.a_2<AdStorageController> rewardedProvider;
    public final n.a.a_2<FullscreenAdStorageController> rewardedOfferwallProvider;
    public final n.a.a_2<StorageResultFactory> nativeProvider;
    public final n.a.a_2<InterstitialAdUnitResultFactory> interstitialProvider;
    public final n.a.a_2<MrecAdUnitResultFactory> videoProvider;
    public final n.a.a_2<DisplayResultFactory> bannerProvider;
    public final n.a.a_2<BannerAdStorageController> extraPrimaryProvider;
    public final n.a.a_2<BannerAdStorageController> extraSecondaryProvider;
    public final n.a.a_2<BannerAdStorageController> extraTertiaryProvider;
    public final n.a.a_2<BannerAdStorageController> extraQuaternaryProvider;
    public final n.a.a_2<FullscreenAdStorageController> extraOfferwallProvider;
    public final n.a.a_2<AdStorageController> extraRewardedProvider;
    public final n.a.a_2<FullscreenAdStorageController> extraRewardedOfferwallProvider;
    public final n.a.a_2<StorageResultFactory> extraNativeProvider;
    public final n.a.a_2<InterstitialAdUnitResultFactory> extraInterstitialProvider;
    public final n.a.a_2<MrecAdUnitResultFactory> extraVideoProvider;
    public final n.a.a_2<DisplayResultFactory> extraBannerProvider;
    public final n.a.a_2<NavidConfig> configProvider;

    /**
     * The arguments are only stored here; nothing is resolved until get() is called.
     */
    public ExtendedAdapterDependenciesProvider(n.a.a_2<BannerAdStorageController> primaryProvider,
                                       n.a.a_2<BannerAdStorageController> secondaryProvider,
                                       n.a.a_2<BannerAdStorageController> tertiaryProvider,
                                       n.a.a_2<BannerAdStorageController> quaternaryProvider,
                                       n.a.a_2<FullscreenAdStorageController> offerwallProvider,
                                       n.a.a_2<AdStorageController> rewardedProvider,
                                       n.a.a_2<FullscreenAdStorageController> rewardedOfferwallProvider,
                                       n.a.a_2<StorageResultFactory> nativeProvider,
                                       n.a.a_2<InterstitialAdUnitResultFactory> interstitialProvider,
                                       n.a.a_2<MrecAdUnitResultFactory> videoProvider,
                                       n.a.a_2<DisplayResultFactory> bannerProvider,
                                       n.a.a_2<BannerAdStorageController> extraPrimaryProvider,
                                       n.a.a_2<BannerAdStorageController> extraSecondaryProvider,
                                       n.a.a_2<BannerAdStorageController> extraTertiaryProvider,
                                       n.a.a_2<BannerAdStorageController> extraQuaternaryProvider,
                                       n.a.a_2<FullscreenAdStorageController> extraOfferwallProvider,
                                       n.a.a_2<AdStorageController> extraRewardedProvider,
                                       n.a.a_2<FullscreenAdStorageController> extraRewardedOfferwallProvider,
                                       n.a.a_2<StorageResultFactory> extraNativeProvider,
                                       n.a.a_2<InterstitialAdUnitResultFactory> extraInterstitialProvider,
                                       n.a.a_2<MrecAdUnitResultFactory> extraVideoProvider,
                                       n.a.a_2<DisplayResultFactory> extraBannerProvider,
                                       n.a.a_2<NavidConfig> configProvider){
        this.primaryProvider = primaryProvider;
        this.secondaryProvider = secondaryProvider;
        this.tertiaryProvider = tertiaryProvider;
        this.quaternaryProvider = quaternaryProvider;
        this.offerwallProvider = offerwallProvider;
        this.rewardedProvider = rewardedProvider;
        this.rewardedOfferwallProvider = rewardedOfferwallProvider;
        this.nativeProvider = nativeProvider;
        this.interstitialProvider = interstitialProvider;
        this.videoProvider = videoProvider;
        this.bannerProvider = bannerProvider;
        this.extraPrimaryProvider = extraPrimaryProvider;
        this.extraSecondaryProvider = extraSecondaryProvider;
        this.extraTertiaryProvider = extraTertiaryProvider;
        this.extraQuaternaryProvider = extraQuaternaryProvider;
        this.extraOfferwallProvider = extraOfferwallProvider;
        this.extraRewardedProvider = extraRewardedProvider;
        this.extraRewardedOfferwallProvider = extraRewardedOfferwallProvider;
        this.extraNativeProvider = extraNativeProvider;
        this.extraInterstitialProvider = extraInterstitialProvider;
        this.extraVideoProvider = extraVideoProvider;
        this.extraBannerProvider = extraBannerProvider;
        this.configProvider = configProvider;
    }

    /**
     * Each call resolves all 23 sources through get(), from left to right, and builds a new
     * ExtendedAdapterDependencies. The arguments match the constructor's parameter list position
     * by position, so a new dependency must go in at the same position in both. If any get()
     * throws, no instance is built. The result is typed Object, so callers must cast.
     */
    @Override
    public Object get() {
        return new ExtendedAdapterDependencies (
                primaryProvider.get(),
                secondaryProvider.get(),
                tertiaryProvider.get(),
                quaternaryProvider.get(),
                offerwallProvider.get(),
                rewardedProvider.get(),
                rewardedOfferwallProvider.get(),
                nativeProvider.get(),
                interstitialProvider.get(),
                videoProvider.get(),
                bannerProvider.get(),
                extraPrimaryProvider.get(),
                extraSecondaryProvider.get(),
                extraTertiaryProvider.get(),
                extraQuaternaryProvider.get(),
                extraOfferwallProvider.get(),
                extraRewardedProvider.get(),
                extraRewardedOfferwallProvider.get(),
                extraNativeProvider.get(),
                extraInterstitialProvider.get(),
                extraVideoProvider.get(),
                extraBannerProvider.get(),
                configProvider.get()
        );

    }

}
