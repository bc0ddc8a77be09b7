/*
 * Extends EngineBinding with the full set of calls the engine makes into the app. These are
 * getters for app, device, locale and test information; accessors for sub-bindings such as ads,
 * billing, compliance, game center and audio; and commands for permissions, email, reminders, the
 * splash screen, push, error reporting, video gallery and sharing. The interface declares
 * contracts only, and implementations decide threading and behaviour.
 */
package com.ixtenix.engine

import com.ixtenix.engine.audio.recording.EngineAudioManager
import com.ixtenix.engine.billing.BillingBinding
import com.ixtenix.engine.compliance.ComplianceManagerWrapper
import com.ixtenix.engine.ixbenia.IxbeNiaPlugin
import com.ixtenix.engine.inventory.InventoryBinding
import com.ixtenix.engine.usersupport.UserSupportBinding
import com.ixtenix.funnetworks.permission.PermissionController
import com.ixtenix.system.feature.SystemFeature

/**
 * Engine-facing surface on top of EngineBinding. Nullable String parameters must accept null.
 */
interface LegacyEngineBinding : EngineBinding {

    /**
     * Non-null return types must always produce a value. The nullable getters (overridden
     * language, uid, test mode and data, deep link, country override) may return null when the
     * value is absent.
     */
    fun getPlatform(): String
    fun getAppVersion(): String
    fun getLibraryVersion(): String
    fun getPromoLibraryVersion(): String
    fun getAppToken(): String
    fun getAppId(): String
    fun getCompactAppName(): String
    fun getUserAgentName(): String
    fun getAppLanguage(): String
    fun getOverriddenLanguage(): String?
    fun getAndroidApiVersion(): Int
    fun getUid(): String?
    fun getCountryCode(): String
    fun getStoreGroup(): String
    fun getGplay(): Boolean
    fun getAppBuild(): String
    fun getInternalStoragePath(): String
    fun getCommonQueryParams(): String
    fun getCommonQueryParamsString(): String
    fun getServerBaseUrl(): String
    fun getNativeHeapAllocatedSize(): Long
    fun getNativeHeapFreeSize(): Long
    fun getNativeHeapSize(): Long
    fun getAppLocale(): String
    fun getLanguageCode(): String
    fun getBatteryInfo(): String
    fun getDisplayObstructionsInfo(): String
    fun getInternetConnectionType(): Int
    fun getTestMode(): String?
    fun getTestData(): String?
    fun getFirebaseDeepLink(): String?
    fun getUserCountryCodeOverride(): String?
    fun getPermissionController(): PermissionController
    fun getAdManager(): InventoryBinding
    fun getPromoNewsManager(): InventoryBinding.PromoNewsBinding
    fun getUserSupportBinding(): UserSupportBinding
    fun getPurchaseManagerWrapper(): BillingBinding
    fun getAudioManager(): EngineAudioManager?
    fun getGameCenter(): EngineGameCenter
    fun getIxbeNiaPlugin(): IxbeNiaPlugin
    fun getComplianceManagerWrapper(): ComplianceManagerWrapper
    fun isInitializing(): Boolean
    fun loadGridData(): String

    fun mustShowCountryCodeOverride(): Boolean

    /**
     * Permissions are addressed by tag. The three-argument requestPermission adds the
     * requestOnSettings and mandatory flags; the single-argument form leaves them to the
     * implementation.
     */
    fun checkPermission(tag: String): Boolean

    fun checkCameraHardware(): Boolean

    fun requestPermission(tag: String)

    fun requestPermission(tag: String, requestOnSettings: Boolean, mandatory: Boolean)

    fun getSystemFeatureController(id: String): SystemFeature

    fun canSendEmail(): Boolean

    /**
     * Every email field, including the attachment array, is nullable.
     */
    fun startSendingEmail(address: String?, subject: String?, text: String?, attList: Array<String>?)

    fun startSendingLogsViaEmail(address: String?, subject: String?, text: String?, attList: Array<String>?)

    fun openUrl(url: String)

    fun addBqEvent(event: String)

    fun sendBqEventsToBackend(flushAll: Boolean, onlyViaWifi: Boolean)

    fun hideSplash()

    fun afterFirstRoomSceneLoad()

    fun setSplashScreenProgressTextColorAndOutlineColor(text: String, colorHex: Int, outlineColor: Int)

    fun arePushNotificationsAvailable(): Boolean

    fun startUnsubscribingFromPushNotifications()

    fun startSubscribingToPushNotifications(parentContextQuit: Boolean)

    fun setReminderWithTitle(id: String?, title: String?, text: String?, time: Long, isRepeating: Boolean, interval: Long)

    fun setReminder(id: String?, text: String?, time: Long, isRepeating: Boolean, interval: Long)

    fun setReminderWithTitle(id: String?, title: String?, text: String?, time: Long, isRepeating: Boolean)

    fun setReminder(id: String?, text: String?, time: Long, isRepeating: Boolean)

    fun setReminder(id: String?, text: String?, time: Long, isRepeating: Boolean, title: String?, action: String?, image: String?, payload: String?)

    /**
     * Unlike the other interval overloads, this nine-argument form takes interval before
     * isRepeating, so positional callers must match this exact order.
     */
    fun setReminder(id: String?, text: String?, time: Long, interval: Long, isRepeating: Boolean, title: String?, action: String?, image: String?, payload: String?)

    fun clearAllReminders()

    fun readyToReceiveMessages()

    fun logAppsFlyerEvent(eventName: String, eventData: String?)

    fun pauseToHome()

    fun openApp(packageName: String): Boolean

    fun isRooted(): Boolean

    /**
     * setSplashTip and setSplashTipAndColor share the (tip, color) and (tip, color, outlineColor)
     * signatures. Colors are Int and progress is a Float.
     */
    fun setSplashTip(tip: String, color: Int)

    fun setSplashTipAndColor(tip: String, color: Int)

    fun setSplashTipAndColor(tip: String, color: Int, outlineColor: Int)

    fun setSplashProgress(progress: Float)

    /**
     * Stack traces arrive as String arrays. Only dispatchException accepts a null message and a
     * null trace.
     */
    fun saveAndSendStackTrace(message: String, stackTrace: Array<String>)

    fun nativeLogging(enabled: Boolean)

    fun dispatchException(message: String?, stackTrace: Array<String>?)

    fun reportBreadcrumb(tag: String, message: String)

    fun reportBreadcrumbWithMetadata(tag: String, message: String, metadata: String)

    fun addErrorReportingMetadata(key: String, value: String)

    /**
     * This overload scopes the key to a named section; the two-argument form has none.
     */
    fun addErrorReportingMetadata(section: String, key: String, value: String)

    fun setSplashTip(tip: String)

    fun setSplashTip(tip: String, color: Int, outlineColor: Int)

    fun applicationQuit()

    fun openVideoGallery(url: String?, title: String?)

    fun openVideoGalleryViewWithUrl(url: String?)

    /**
     * openVideoGalleryView is overloaded with and without a title, alongside openVideoGallery and
     * openVideoGalleryViewWithUrl.
     */
    fun openVideoGalleryView(url: String?, title: String?)

    fun reportNonFatalError(message: String, stackTrace: Array<String>)

    fun onAdjustmentChange()

    fun isAppInstalled(packageName: String): Boolean

    /**
     * This overload adds an optional uri to the package check.
     */
    fun isAppInstalled(packageName: String, uri: String?): Boolean

    fun openVideoGalleryView(url: String?)

    fun startShowingExternalAppOffers()

    fun onUserStateRestore()

    fun setUserCountryCodeOverride(countryCode: String)

    fun clearFirebaseDeepLink()

    fun reportVGButtonImpression()

    fun showNativeHtml(html: String?)

    fun launchInAppReview()

    /**
     * Text is required, while the title and url may be null.
     */
    fun openShareDialog(title: String?, text: String, url: String?)
}
