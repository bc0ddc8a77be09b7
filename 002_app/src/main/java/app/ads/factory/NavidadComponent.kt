/*
 * Declares the contract for a component that hands out the application context and the Navidad
 * storage, display, update and networking objects. It also takes an O7AdsNavidad instance through
 * a setter. One implementation is held globally in the companion's instance slot.
 */
package app.ads.factory

import android.content.Context
import ads.navidad.display.banner.BannerAdStorageController
import app.ads.navidad.storage.StorageResultFactory
import f.l.f.d.display.AdStorageController
import ads.navidad.display.fullscreen.FullscreenAdStorageController
import app.ads.navidad.display.DisplayResultFactory
import app.ads.interstitial.display.InterstitialAdUnitResultFactory
import app.navidad.persistence.NetworkUpdateService
import com.ixtenix.inventory.api.o7.NetworkingService
import com.ixtenix.inventory.navidad.O7AdsNavidad

/**
 * Component exposing the Navidad ads services.
 */
interface NavidadComponent {
    companion object {
        /**
         * Being lateinit, reading this before any assignment throws
         * UninitializedPropertyAccessException, so an implementation must be stored here before
         * first use.
         */
        lateinit var instance: NavidadComponent
    }

    // =========================================================================
    // PROVIDERS
    // =========================================================================

    val applicationContext: Context

    val storageService: StorageResultFactory

    fun setAdsNavidad(adsNavidad: O7AdsNavidad)

    // =========================================================================
    // SERVICES
    // =========================================================================

    val consentService: FullscreenAdStorageController

    /**
     * Go by the declared types rather than the property names: this one yields an
     * InterstitialAdUnitResultFactory.
     */
    val persistenceService: InterstitialAdUnitResultFactory

    val analyticsService: BannerAdStorageController

    val networkService: DisplayResultFactory

    val adStorage: AdStorageController

    /**
     * Typed as NetworkUpdateService. ServiceFactory.createTaskExecutor builds one from a context,
     * persistence service, app context service and coroutine scope.
     */
    val taskExecutor: NetworkUpdateService

    val networkingService: NetworkingService
}
