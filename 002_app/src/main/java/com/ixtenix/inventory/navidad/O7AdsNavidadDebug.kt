/*
 * Debug subclass of O7AdsNavidad that runs the parent's init first, then loads stored debug
 * switches into the persistence service and RuntimeFlags, and keeps references to default
 * controllers and services taken from NavidadComponent. The lateinit properties throw
 * UninitializedPropertyAccessException if read before init has run. Two helpers forward to the
 * inherited update service and to CoroutineUtils.
 */
package com.ixtenix.inventory.navidad

import android.content.Context
import androidx.annotation.Keep
import app.version.CoroutineUtils
import app.ads.api.AdsFacade
import ads.service.AdProviderService
import ads.service.AppContextService
import app.core.inventory.api.services.ConfigApi
import app.core.inventory.api.services.EventBus
import app.ads.inventory.DebugOverlayFlags
import f.l.f.d.display.AdStorageController
import ads.navidad.display.banner.BannerAdStorageController
import ads.navidad.display.fullscreen.FullscreenAdStorageController
import app.ads.interstitial.display.InterstitialAdUnitResultFactory
import app.ads.navidad.storage.StorageResultFactory
import app.ads.navidad.display.DisplayResultFactory
import navidad.executor.RuntimeFlags
import app.ads.factory.NavidadComponent
import app.navidad.logging.LoggerProvider
import navidad.debugpersistence.NavidadDebugPersistenceService
import navidad.debugprefs.DebugPreferences
import com.ixtenix.inventory.api.o7.NetworkingService
import java.util.Observer

@Keep
class O7AdsNavidadDebug : O7AdsNavidad(), AdsFacade {
    /**
     * Built from the application context in init, which then reads the bid expiry override and
     * both RTB flags from it.
     */
    lateinit var debugSharedPreferences: DebugPreferences
    lateinit var defaultZenmeViaAdStorageController: AdStorageController
    lateinit var defaultBannerAdStorageController: BannerAdStorageController
    lateinit var defaultInterstitialAdStorageController: FullscreenAdStorageController
    lateinit var defaultRewardedAdStorageController: StorageResultFactory
    lateinit var defaultNativeAdStorageController: InterstitialAdUnitResultFactory
    lateinit var defaultSplashAdStorageController: DisplayResultFactory
    /**
     * Private copies of init's arguments, null until init runs.
     */
    private var defaultLegislationService: ConfigApi? = null
    private var defaultAppContextService: AppContextService? = null

    override fun init(
        applicationContext: Context,
        networkingService: NetworkingService,
        legislationService: ConfigApi,
        analyticsService: EventBus,
        appContextService: AppContextService,
        adProviderService: AdProviderService
    ) {
        // The parent's init comes first, so the persistence service cast and the NavidadComponent
        // reads below only run after it returns.
        super.init(
            applicationContext,
            networkingService,
            legislationService,
            analyticsService,
            appContextService,
            adProviderService
        )
        LoggerProvider.getLogger().debug("This is debug variant!")
        debugSharedPreferences = DebugPreferences(applicationContext)
        // The statement after this reads the debug buttons switch from the private navidad_debug
        // preferences file, false when absent, and sets it on the persistence service; that cast
        // throws ClassCastException if the service is not the debug type.
        DebugOverlayFlags.debugConfig.update(this)
        (persistenceService as NavidadDebugPersistenceService).isDebugModeEnabled =
            applicationContext.getSharedPreferences("navidad_debug", Context.MODE_PRIVATE)
                .getBoolean("inventory_debug_buttons_switch_key", false)
        // The value is -1 when no override is stored.
        RuntimeFlags.bidExpiryOverride =
            debugSharedPreferences.prefs.getLong("navidad_bid_expiry_override", -1L)
        RuntimeFlags.debugMode = debugSharedPreferences.isRtbTestMode
        RuntimeFlags.sdkReady = debugSharedPreferences.isRtbDebugMode
        defaultLegislationService = legislationService
        defaultAppContextService = appContextService
        // Each field holds the object NavidadComponent.get() returned at init time, so a later
        // change in the component does not reach these fields.
        defaultZenmeViaAdStorageController = NavidadComponent.get().adStorage
        defaultBannerAdStorageController = NavidadComponent.get().analyticsService
        defaultInterstitialAdStorageController = NavidadComponent.get().consentService
        defaultRewardedAdStorageController = NavidadComponent.get().storageService
        defaultNativeAdStorageController = NavidadComponent.get().networkService
        defaultSplashAdStorageController = NavidadComponent.get().taskExecutor
    }

    /**
     * Casts on every read, so it throws ClassCastException whenever persistenceService is not a
     * NavidadDebugPersistenceService.
     */
    val debugPersistenceService: NavidadDebugPersistenceService
        get() = persistenceService as NavidadDebugPersistenceService

    fun forceUpdateConfig() {
        // Passes forceUpdate = true to the inherited update service's updateConfig.
        updateService.updateConfig(forceUpdate = true)
    }

    fun registerPauseResumeObserver(observer: Observer) {
        CoroutineUtils.addPauseResumeObserver(this, observer)
    }
}
