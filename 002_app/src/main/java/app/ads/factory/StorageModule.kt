/*
 * Wraps each storage controller in the storage or selector object built on top of it. Each binding
 * is one plain function, and no state is kept between calls. Every function except
 * provideO7AdsNavidad constructs a fresh wrapper on each call, so a caller that needs one shared
 * instance must keep the result itself. Several functions share a parameter type, return type and
 * body and differ only by name.
 */
package app.ads.factory

import app.selection.StateObserver
import app.ads.inventory.navidad.display.banner.ResultStorage
import ads.navidad.display.banner.BannerAdStorageController
import ads.navidad.display.banner.BannerAdUnitResult
import app.ads.navidad.storage.StorageDisplayState
import app.ads.navidad.storage.StorageResultFactory
import f.l.f.d.display.AdStorage
import f.l.f.d.display.AdStorageController
import ads.navidad.display.fullscreen.FullscreenAdStorage
import ads.navidad.display.fullscreen.FullscreenAdStorageController
import app.ads.navidad.display.DisplayResultFactory
import app.ads.navidad.display.DisplayStateHolder
import app.ads.interstitial.display.InterstitialAdSelectorRegistry
import app.ads.interstitial.display.InterstitialAdUnitResultFactory
import app.ads.mrec.navidad.MrecAdSelectorRegistry
import app.ads.mrec.navidad.MrecAdUnitResultFactory
import com.ixtenix.inventory.navidad.O7AdsNavidad

/**
 * Provides storage-related dependencies.
 */
object StorageModule {
    /**
     * Calling this twice gives two separate AdStorage wrappers over the same controller.
     */
    fun provideAdStorage(adStorageController: AdStorageController): AdStorage = AdStorage(adStorageController)

    /**
     * This body matches three other functions below that take a BannerAdStorageController, and
     * each call returns its own ResultStorage.
     */
    fun provideInterstitialAdStorage(adStorageController: BannerAdStorageController): ResultStorage<BannerAdUnitResult> =
        ResultStorage(adStorageController)

    /**
     * provideBidMachineRewardedVideoAdProviderService builds a FullscreenAdStorage from the same
     * controller type in the same way.
     */
    fun provideBidMachineBannerAdStorage(adStorageController: FullscreenAdStorageController): FullscreenAdStorage =
        FullscreenAdStorage(adStorageController)

    fun provideBidMachineI2eAdStorage(adStorageController: DisplayResultFactory): DisplayStateHolder =
        DisplayStateHolder(adStorageController)

    fun provideBidMachineI2eAdProviderService(adStorageController: StorageResultFactory): StorageDisplayState =
        StorageDisplayState(adStorageController)

    fun provideBidMachinePassbackAdStorage(adStorageController: MrecAdUnitResultFactory): MrecAdSelectorRegistry =
        MrecAdSelectorRegistry(adStorageController)

    fun provideBidMachineInterstitialAdStorage(adStorageController: InterstitialAdUnitResultFactory): InterstitialAdSelectorRegistry =
        InterstitialAdSelectorRegistry(adStorageController)

    fun provideBidMachineRewardedVideoAdStorage(adStorageController: BannerAdStorageController): ResultStorage<BannerAdUnitResult> =
        ResultStorage(adStorageController)

    /**
     * Returns the given object itself, seen only as a StateObserver; nothing new is constructed.
     */
    fun provideO7AdsNavidad(o7AdsNavidad: O7AdsNavidad): StateObserver = o7AdsNavidad

    fun provideBidMachineInterstitialAdProviderService(adStorageController: BannerAdStorageController): ResultStorage<BannerAdUnitResult> =
        ResultStorage(adStorageController)

    fun provideBidMachineRewardedVideoAdProviderService(adStorageController: FullscreenAdStorageController): FullscreenAdStorage =
        FullscreenAdStorage(adStorageController)

    /**
     * This is the fourth function that makes a ResultStorage<BannerAdUnitResult> from a
     * BannerAdStorageController, so the result type alone cannot tell these bindings apart.
     */
    fun provideBidPoolRepository(adStorageController: BannerAdStorageController): ResultStorage<BannerAdUnitResult> =
        ResultStorage(adStorageController)
}
