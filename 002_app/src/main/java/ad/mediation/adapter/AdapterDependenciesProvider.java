/*
 * Turns twelve injected Providers into an AdapterDependencies instance each time get is called.
 * The constructor only stores the Providers and resolves nothing. get pulls one value from every
 * Provider in the order the AdapterDependencies constructor expects. It hands back the new bundle
 * as an Object, since the class implements the raw Factory type.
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
 * Holds one javax.inject.Provider per dependency and builds AdapterDependencies from them on demand. The fields
 * are final, so the set of sources is fixed at construction.
 */
public final class AdapterDependenciesProvider implements dagger.internal.Factory {
    /**
     * The fields are public as well as final, so other code can read the Providers but cannot swap
     * them.
     */
    public final javax.inject.Provider<BannerAdStorageController> primaryProvider;
    public final javax.inject.Provider<BannerAdStorageController> secondaryProvider;
    public final javax.inject.Provider<BannerAdStorageController> tertiaryProvider;
    public final javax.inject.Provider<BannerAdStorageController> quaternaryProvider;
    public final javax.inject.Provider<FullscreenAdStorageController> offerwallProvider;
    public final javax.inject.Provider<FullscreenAdStorageController> rewardedOfferwallProvider;
    public final javax.inject.Provider<StorageResultFactory> nativeProvider;
    public final javax.inject.Provider<MrecAdUnitResultFactory> videoProvider;
    public final javax.inject.Provider<InterstitialAdUnitResultFactory> interstitialProvider;
    public final javax.inject.Provider<DisplayResultFactory> bannerProvider;
    public final javax.inject.Provider<AdStorageController> rewardedProvider;
    public final javax.inject.Provider<NavidConfig> configProvider;

    /**
     * No argument is checked here; a null Provider shows up only later, as a NullPointerException
     * when get calls it.
     */
    public AdapterDependenciesProvider(javax.inject.Provider<BannerAdStorageController> primaryProvider,
                                       javax.inject.Provider<BannerAdStorageController> secondaryProvider,
                                       javax.inject.Provider<BannerAdStorageController> tertiaryProvider,
                                       javax.inject.Provider<BannerAdStorageController> quaternaryProvider,
                                       javax.inject.Provider<FullscreenAdStorageController> offerwallProvider,
                                       javax.inject.Provider<FullscreenAdStorageController> rewardedOfferwallProvider,
                                       javax.inject.Provider<StorageResultFactory> nativeProvider,
                                       javax.inject.Provider<MrecAdUnitResultFactory> videoProvider,
                                       javax.inject.Provider<InterstitialAdUnitResultFactory> interstitialProvider,
                                       javax.inject.Provider<DisplayResultFactory> bannerProvider,
                                       javax.inject.Provider<AdStorageController> rewardedProvider,
                                       javax.inject.Provider<NavidConfig> configProvider){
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
     * Builds a new AdapterDependencies on every call, calling each Provider's get once, left to
     * right as Java evaluates arguments. Whether two calls share the same storages depends on how
     * those Providers are scoped. If a Provider throws, the later ones are not called and nothing
     * is returned.
     */
    @Override
    public Object get() {
        // quaternaryProvider is passed third and tertiaryProvider fourth to fit the constructor's
        // parameter order, so each value lands in the field of the same name. Both have the same
        // type, so swapping the two arguments would compile and silently cross the two banner
        // storages.
        return new AdapterDependencies (
                primaryProvider.get(),
                secondaryProvider.get(),
                quaternaryProvider.get(),
                tertiaryProvider.get(),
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
