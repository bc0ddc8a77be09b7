/*
 * Holds two parallel sets of ad storages, a base set and an extra set. Each set has four banner
 * storages plus one offerwall, rewarded, rewarded offerwall, native, interstitial, video and
 * banner display storage. Like AdapterDependencies, it exposes every controller or factory only
 * through its AdStorage view, which compiles only because each of those types is an AdStorage of
 * the matching result type. ExtendedAdapterDependenciesProvider fills it through the long
 * constructor.
 */
package ad.mediation.adapter;

import app.ads.inventory.navidad.core.config.model.NavidConfig;
import app.ads.inventory.navidad.mediation.storage.AdStorage;
import ads.navidad.display.banner.BannerAdStorageController;
import ads.navidad.display.banner.BannerAdUnitResult;
import app.ads.navidad.display.DisplayAdResult;
import app.ads.navidad.display.DisplayResultFactory;
import ads.navidad.display.fullscreen.FullscreenAdStorageController;
import ads.navidad.display.fullscreen.FullscreenAdUnitResult;
import app.ads.interstitial.display.InterstitialAdUnitResult;
import app.ads.interstitial.display.InterstitialAdUnitResultFactory;
import app.ads.mrec.navidad.MrecAdUnitResult;
import app.ads.mrec.navidad.MrecAdUnitResultFactory;
import app.ads.navidad.storage.StorageAdResult;
import app.ads.navidad.storage.StorageResultFactory;
import f.l.f.d.display.AdResult;
import f.l.f.d.display.AdStorageController;

public class ExtendedAdapterDependencies {
    /**
     * The base and extra banner slots all share the BannerAdUnitResult type, so eight arguments of
     * one type are told apart only by position.
     */
    public AdStorage<BannerAdUnitResult> primaryProvider;
    public AdStorage<BannerAdUnitResult> secondaryProvider;
    public AdStorage<BannerAdUnitResult> tertiaryProvider;
    public AdStorage<BannerAdUnitResult> quaternaryProvider;
    public AdStorage<FullscreenAdUnitResult> offerwallProvider;
    /**
     * rewardedProvider is typed on AdResult rather than a unit result type, and it is the only
     * base slot built from an AdStorageController.
     */
    public AdStorage<AdResult> rewardedProvider;
    public AdStorage<FullscreenAdUnitResult> rewardedOfferwallProvider;
    public AdStorage<StorageAdResult> nativeProvider;
    public AdStorage<InterstitialAdUnitResult> interstitialProvider;
    public AdStorage<MrecAdUnitResult> videoProvider;
    public AdStorage<DisplayAdResult> bannerProvider;
    /**
     * Each extra field mirrors the base field of the same suffix in type, so the compiler cannot
     * tell the two sets apart.
     */
    public AdStorage<BannerAdUnitResult> extraPrimaryProvider;
    public AdStorage<BannerAdUnitResult> extraSecondaryProvider;
    public AdStorage<BannerAdUnitResult> extraQuaternaryProvider;
    public AdStorage<BannerAdUnitResult> extraTertiaryProvider;
    /**
     * extraOfferwallProvider and extraRewardedOfferwallProvider share FullscreenAdUnitResult, so a
     * misplaced argument can swap these two without a compile error.
     */
    public AdStorage<FullscreenAdUnitResult> extraOfferwallProvider;
    public AdStorage<AdResult> extraRewardedProvider;
    public AdStorage<FullscreenAdUnitResult> extraRewardedOfferwallProvider;
    public AdStorage<StorageAdResult> extraNativeProvider;
    public AdStorage<InterstitialAdUnitResult> extraInterstitialProvider;
    public AdStorage<MrecAdUnitResult> extraVideoProvider;
    public AdStorage<DisplayAdResult> extraBannerProvider;

    /**
     * Parameters run tertiary then quaternary in both sets, unlike AdapterDependencies, where
     * quaternary comes first. A caller copying arguments between the two constructors must reorder
     * them.
     */
    public ExtendedAdapterDependencies(BannerAdStorageController primaryProvider,
                               BannerAdStorageController secondaryProvider,
                               BannerAdStorageController tertiaryProvider,
                               BannerAdStorageController quaternaryProvider,
                               FullscreenAdStorageController offerwallProvider,
                               AdStorageController rewardedProvider,
                               FullscreenAdStorageController rewardedOfferwallProvider,
                               StorageResultFactory nativeProvider,
                               InterstitialAdUnitResultFactory interstitialProvider,
                               MrecAdUnitResultFactory videoProvider,
                               DisplayResultFactory bannerProvider,
                               BannerAdStorageController extraPrimaryProvider,
                               BannerAdStorageController extraSecondaryProvider,
                               BannerAdStorageController extraTertiaryProvider,
                               BannerAdStorageController extraQuaternaryProvider,
                               FullscreenAdStorageController extraOfferwallProvider,
                               AdStorageController extraRewardedProvider,
                               FullscreenAdStorageController extraRewardedOfferwallProvider,
                               StorageResultFactory extraNativeProvider,
                               InterstitialAdUnitResultFactory extraInterstitialProvider,
                               MrecAdUnitResultFactory extraVideoProvider,
                               DisplayResultFactory extraBannerProvider,
                               NavidConfig configProvider) {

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
        // Assignments are matched by name, so the order used here, quaternary before tertiary, has
        // no effect on which value lands where.
        this.extraQuaternaryProvider = extraQuaternaryProvider;
        this.extraTertiaryProvider = extraTertiaryProvider;
        this.extraOfferwallProvider = extraOfferwallProvider;
        this.extraRewardedProvider = extraRewardedProvider;
        this.extraRewardedOfferwallProvider = extraRewardedOfferwallProvider;
        this.extraNativeProvider = extraNativeProvider;
        this.extraInterstitialProvider = extraInterstitialProvider;
        this.extraVideoProvider = extraVideoProvider;
        this.extraBannerProvider = extraBannerProvider;
    }

    /**
     * Leaves every field null, for code that fills the fields itself.
     */
    public ExtendedAdapterDependencies() {}
}
