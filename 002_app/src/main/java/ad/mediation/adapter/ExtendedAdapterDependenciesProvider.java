/*
 * Defers construction of ExtendedAdapterDependencies until get is called. At that point it
 * resolves every stored Provider and passes the values by position to the constructor. The
 * Providers fall into three groups: eleven base storages, eleven extra storages and the config.
 * Nothing is resolved or checked at construction, so a missing or failing binding surfaces only on
 * the first get. The result is returned as Object because the class implements the raw Factory
 * type, so callers cast it.
 */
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
 * Holds one javax.inject.Provider for each constructor parameter of ExtendedAdapterDependencies, 23 in all. The
 * fields are final, so the sources are fixed at construction.
 */
public final class ExtendedAdapterDependenciesProvider implements dagger.internal.Factory {
    /**
     * Base group, with fields in the ExtendedAdapterDependencies parameter order, tertiary before
     * quaternary, which lets get pass them straight through.
     */
    public final javax.inject.Provider<BannerAdStorageController> primaryProvider;
    public final javax.inject.Provider<BannerAdStorageController> secondaryProvider;
    public final javax.inject.Provider<BannerAdStorageController> tertiaryProvider;
    public final javax.inject.Provider<BannerAdStorageController> quaternaryProvider;
    public final javax.inject.Provider<FullscreenAdStorageController> offerwallProvider;
    /**
     * The only base Provider of an AdStorageController; its value ends up in a field typed
     * AdStorage<AdResult>.
     */
    public final javax.inject.Provider<AdStorageController> rewardedProvider;
    public final javax.inject.Provider<FullscreenAdStorageController> rewardedOfferwallProvider;
    public final javax.inject.Provider<StorageResultFactory> nativeProvider;
    public final javax.inject.Provider<InterstitialAdUnitResultFactory> interstitialProvider;
    public final javax.inject.Provider<MrecAdUnitResultFactory> videoProvider;
    public final javax.inject.Provider<DisplayResultFactory> bannerProvider;
    /**
     * Extra group, in the same slot order as the base group, so the n-th extra field pairs with
     * the n-th base field.
     */
    public final javax.inject.Provider<BannerAdStorageController> extraPrimaryProvider;
    public final javax.inject.Provider<BannerAdStorageController> extraSecondaryProvider;
    public final javax.inject.Provider<BannerAdStorageController> extraTertiaryProvider;
    public final javax.inject.Provider<BannerAdStorageController> extraQuaternaryProvider;
    /**
     * extraOfferwallProvider and extraRewardedOfferwallProvider have the same type, so their
     * placement also relies on position alone.
     */
    public final javax.inject.Provider<FullscreenAdStorageController> extraOfferwallProvider;
    public final javax.inject.Provider<AdStorageController> extraRewardedProvider;
    public final javax.inject.Provider<FullscreenAdStorageController> extraRewardedOfferwallProvider;
    public final javax.inject.Provider<StorageResultFactory> extraNativeProvider;
    public final javax.inject.Provider<InterstitialAdUnitResultFactory> extraInterstitialProvider;
    public final javax.inject.Provider<MrecAdUnitResultFactory> extraVideoProvider;
    public final javax.inject.Provider<DisplayResultFactory> extraBannerProvider;
    /**
     * Matches the last constructor parameter of ExtendedAdapterDependencies.
     */
    public final javax.inject.Provider<NavidConfig> configProvider;

    /**
     * Stores the Providers as given with no null checks; a null one fails with a
     * NullPointerException only when get reaches it.
     */
    public ExtendedAdapterDependenciesProvider(javax.inject.Provider<BannerAdStorageController> primaryProvider,
                                       javax.inject.Provider<BannerAdStorageController> secondaryProvider,
                                       javax.inject.Provider<BannerAdStorageController> tertiaryProvider,
                                       javax.inject.Provider<BannerAdStorageController> quaternaryProvider,
                                       javax.inject.Provider<FullscreenAdStorageController> offerwallProvider,
                                       javax.inject.Provider<AdStorageController> rewardedProvider,
                                       javax.inject.Provider<FullscreenAdStorageController> rewardedOfferwallProvider,
                                       javax.inject.Provider<StorageResultFactory> nativeProvider,
                                       javax.inject.Provider<InterstitialAdUnitResultFactory> interstitialProvider,
                                       javax.inject.Provider<MrecAdUnitResultFactory> videoProvider,
                                       javax.inject.Provider<DisplayResultFactory> bannerProvider,
                                       javax.inject.Provider<BannerAdStorageController> extraPrimaryProvider,
                                       javax.inject.Provider<BannerAdStorageController> extraSecondaryProvider,
                                       javax.inject.Provider<BannerAdStorageController> extraTertiaryProvider,
                                       javax.inject.Provider<BannerAdStorageController> extraQuaternaryProvider,
                                       javax.inject.Provider<FullscreenAdStorageController> extraOfferwallProvider,
                                       javax.inject.Provider<AdStorageController> extraRewardedProvider,
                                       javax.inject.Provider<FullscreenAdStorageController> extraRewardedOfferwallProvider,
                                       javax.inject.Provider<StorageResultFactory> extraNativeProvider,
                                       javax.inject.Provider<InterstitialAdUnitResultFactory> extraInterstitialProvider,
                                       javax.inject.Provider<MrecAdUnitResultFactory> extraVideoProvider,
                                       javax.inject.Provider<DisplayResultFactory> extraBannerProvider,
                                       javax.inject.Provider<NavidConfig> configProvider){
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
     * Creates a new ExtendedAdapterDependencies on every call, invoking each Provider's get once,
     * left to right in argument order. Whether storages are reused across calls depends on how the
     * Providers are scoped. If any Provider throws, the later ones are not called and no object is
     * built.
     */
    @Override
    public Object get() {
        // tertiaryProvider is passed third and quaternaryProvider fourth, the reverse of
        // AdapterDependenciesProvider, because this constructor lists tertiary first. The extra
        // values follow the same order. Same-typed values here would still compile if swapped,
        // crossing the storages.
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
