/*
 * Bundles the ad storages and the NavidConfig that the adapters in this package take, as public
 * mutable fields. Each constructor parameter is a controller or factory type. Assigning it to an
 * AdStorage field compiles only because that type is an AdStorage of the matching result type, so
 * the fields expose just the AdStorage view. AdapterDependenciesProvider builds it through the
 * twelve-argument constructor.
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

public class AdapterDependencies {
    /**
     * Four slots share the BannerAdUnitResult storage type and differ only by name, so which
     * controller lands in which slot depends solely on argument position.
     */
    public AdStorage<BannerAdUnitResult> primaryProvider;
    public AdStorage<BannerAdUnitResult> secondaryProvider;
    public AdStorage<BannerAdUnitResult> tertiaryProvider;
    public AdStorage<BannerAdUnitResult> quaternaryProvider;
    public AdStorage<FullscreenAdUnitResult> offerwallProvider;
    public AdStorage<FullscreenAdUnitResult> rewardedOfferwallProvider;
    public AdStorage<StorageAdResult> nativeProvider;
    public AdStorage<InterstitialAdUnitResult> interstitialProvider;
    public AdStorage<MrecAdUnitResult> videoProvider;
    public AdStorage<DisplayAdResult> bannerProvider;
    public AdStorage <AdResult> rewardedProvider;
    public NavidConfig configProvider;

    /**
     * Parameters three and four are quaternary then tertiary, the reverse of the field order. The
     * body assigns by name, so a positional caller must pass the quaternary controller third, as
     * AdapterDependenciesProvider.get does.
     */
    public AdapterDependencies(BannerAdStorageController primaryProvider,
                               BannerAdStorageController secondaryProvider,
                               BannerAdStorageController quaternaryProvider,
                               BannerAdStorageController tertiaryProvider,
                               FullscreenAdStorageController offerwallProvider,
                               FullscreenAdStorageController rewardedOfferwallProvider,
                               StorageResultFactory nativeProvider,
                               MrecAdUnitResultFactory videoProvider,
                               InterstitialAdUnitResultFactory interstitialProvider,
                               DisplayResultFactory bannerProvider,
                               AdStorageController rewardedProvider,
                               NavidConfig configProvider) {

        this.primaryProvider = primaryProvider;
        this.secondaryProvider = secondaryProvider;
        this.tertiaryProvider = tertiaryProvider;
        this.quaternaryProvider = quaternaryProvider;
        this.offerwallProvider = offerwallProvider;
        this.rewardedOfferwallProvider = rewardedOfferwallProvider;
        this.nativeProvider = nativeProvider;
        this.interstitialProvider = interstitialProvider;
        this.videoProvider = videoProvider;
        this.bannerProvider = bannerProvider;
        this.rewardedProvider = rewardedProvider;
        this.configProvider = configProvider;
    }

    /**
     * Leaves every field null; a caller using this must set the fields before any of them are
     * read.
     */
    public AdapterDependencies() {}
}
