/*
 * Static methods that each build one tracker, registry or queue from the storage object passed in,
 * or hand back the navidad object as its LifecycleHost. Every call makes a new instance, so
 * callers given the same storage still get separate processors. The later methods only rename
 * earlier ones for Java callers, delegating with the same argument. Two classes are named
 * InterstitialAdRegistry, and the ads.interstitial2 one is imported as
 * InterstitialAdResultProcessor.
 */
package ad.di.factory

import ads.selection.navidad.LifecycleHost
import app.ads.navidad.display.strategy.AdUnitResultFactory
import app.ads.navidad.display.strategy.AdUnitStorage
import ads.interstitial.InterstitialAdRegistry
import ads.interstitial.InterstitialAdStorageController
import ads.banner.ShownTimeTracker
import ads.banner.strategy.BannerAdStorageController
import ads.banner.strategy.BannerAdUnitResult
import ads.interstitial2.InterstitialAdRegistry as InterstitialAdResultProcessor
import ads.interstitial2.InterstitialAdStorage
import ads.navidad.legacy.standard.AdResultFactory
import ads.navidad.legacy.standard.NavidadAdQueue
import ads.banner.mrec.MrecAdRegistry
import ads.banner.mrec.MrecAdUnitResultFactory
import ads.navidad.rewarded.standard.RewardedAdQueue
import ads.navidad.rewarded.standard.RewardedAdResultFactory
import com.ixtenix.inventory.navidad.O7AdsNavidad

object ControllerFactories {

    @JvmStatic
    fun provideBannerResultProcessor(adStorageController: BannerAdStorageController): ShownTimeTracker<BannerAdUnitResult?> {
        // This and the three other banner methods taking a BannerAdStorageController build the
        // same kind of ShownTimeTracker and differ only in name.
        return ShownTimeTracker(adStorageController)
    }

    @JvmStatic
    fun provideInterstitialResultProcessor(adStorageController: InterstitialAdStorageController): InterstitialAdRegistry {
        // Returns the ads.interstitial registry around an InterstitialAdStorageController.
        // provideInterstitialDisplayProcessor instead returns the ads.interstitial2 type.
        return InterstitialAdRegistry(adStorageController)
    }

    @JvmStatic
    fun provideBannerUnitProcessor(adStorageController: BannerAdStorageController): ShownTimeTracker<BannerAdUnitResult?> {
        return ShownTimeTracker(adStorageController)
    }

    @JvmStatic
    fun provideInterstitialDisplayProcessor(adStorageController: InterstitialAdStorage): InterstitialAdResultProcessor {
        // Same input type and same result as provideInterstitialSelectorProcessor.
        return InterstitialAdResultProcessor(adStorageController)
    }

    @JvmStatic
    fun provideRewardedResultProcessor(adStorageController: AdResultFactory): NavidadAdQueue {
        // Builds a NavidadAdQueue from an AdResultFactory, and provideNavidadAdQueue delegates
        // here.
        return NavidadAdQueue(adStorageController)
    }

    @JvmStatic
    fun provideNativeResultProcessor(adStorageController: RewardedAdResultFactory): RewardedAdQueue {
        // Builds a RewardedAdQueue from a RewardedAdResultFactory, and provideRewardedAdQueue
        // delegates here.
        return RewardedAdQueue(adStorageController)
    }

    @JvmStatic
    fun provideAppOpenResultProcessor(adStorageController: AdUnitResultFactory): AdUnitStorage {
        // provideAdUnitStorage delegates here.
        return AdUnitStorage(adStorageController)
    }

    @JvmStatic
    fun provideO7AdsNavidadObserver(o7AdsNavidad: O7AdsNavidad): LifecycleHost {
        // No wrapping: the same O7AdsNavidad object is returned, typed as LifecycleHost, so every
        // consumer of this shares it.
        return o7AdsNavidad
    }

    @JvmStatic
    fun provideBannerAdUnitProcessor(adStorageController: BannerAdStorageController): ShownTimeTracker<BannerAdUnitResult?> {
        return ShownTimeTracker(adStorageController)
    }

    @JvmStatic
    fun provideBannerAdResultHandler(adStorageController: BannerAdStorageController): ShownTimeTracker<BannerAdUnitResult?> {
        return ShownTimeTracker(adStorageController)
    }

    @JvmStatic
    fun provideInterstitialSelectorProcessor(adStorageController: InterstitialAdStorage): InterstitialAdResultProcessor {
        return InterstitialAdResultProcessor(adStorageController)
    }

    @JvmStatic
    fun provideMrecResultProcessor(adStorageController: MrecAdUnitResultFactory): MrecAdRegistry {
        // provideMrecAdRegistry delegates here.
        return MrecAdRegistry(adStorageController)
    }

    // The names the Java providers call these by.
    @JvmStatic
    fun provideInterstitialAdRegistry(adStorageController: InterstitialAdStorageController) =
        provideInterstitialResultProcessor(adStorageController)

    /**
     * This and provideKeeperRegistry both end in a new ads.interstitial2 registry around an
     * InterstitialAdStorage.
     */
    @JvmStatic
    fun provideCacheHelperRegistry(adStorageController: InterstitialAdStorage) =
        provideInterstitialDisplayProcessor(adStorageController)

    @JvmStatic
    fun provideKeeperRegistry(adStorageController: InterstitialAdStorage) =
        provideInterstitialSelectorProcessor(adStorageController)

    @JvmStatic
    fun provideMrecAdRegistry(adStorageController: MrecAdUnitResultFactory) =
        provideMrecResultProcessor(adStorageController)

    @JvmStatic
    fun provideRewardedAdQueue(adStorageController: RewardedAdResultFactory) =
        provideNativeResultProcessor(adStorageController)

    @JvmStatic
    fun provideNavidadAdQueue(adStorageController: AdResultFactory) =
        provideRewardedResultProcessor(adStorageController)

    @JvmStatic
    fun provideAdUnitStorage(adStorageController: AdUnitResultFactory) =
        provideAppOpenResultProcessor(adStorageController)

    /**
     * The four tracker aliases reach different banner methods, but all return a new
     * ShownTimeTracker<BannerAdUnitResult?>.
     */
    @JvmStatic
    fun provideRepoLoaderTracker(adStorageController: BannerAdStorageController) =
        provideBannerResultProcessor(adStorageController)

    @JvmStatic
    fun provideIndexTracker(adStorageController: BannerAdStorageController) =
        provideBannerUnitProcessor(adStorageController)

    @JvmStatic
    fun provideJournalTracker(adStorageController: BannerAdStorageController) =
        provideBannerAdUnitProcessor(adStorageController)

    @JvmStatic
    fun provideRepositoryTracker(adStorageController: BannerAdStorageController) =
        provideBannerAdResultHandler(adStorageController)

    /**
     * Returns the navidad object unchanged, as provideO7AdsNavidadObserver does.
     */
    @JvmStatic
    fun provideLifecycleHost(o7AdsNavidad: O7AdsNavidad) = provideO7AdsNavidadObserver(o7AdsNavidad)
}
