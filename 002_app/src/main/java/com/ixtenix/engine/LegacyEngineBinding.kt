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
 * Engine-facing surface on top of EngineBinding. String parameters are nullable, so
 * implementations must accept null for any of them.
 */
interface LegacyEngineBinding : EngineBinding {

    val platform: String
    val appVersion: String
    val libraryVersion: String
    val promoLibraryVersion: String
    val appToken: String
    val appId: String
    val compactAppName: String
    val userAgentName: String
    val appLanguage: String
    val overriddenLanguage: String
    val androidApiVersion: Int
    val uid: String
    val countryCode: String
    val storeGroup: String
    val gplay: Boolean
    val appBuild: String
    val internalStoragePath: String
    val commonQueryParams: String
    val commonQueryParamsString: String
    val serverBaseUrl: String
    val nativeHeapAllocatedSize: Long
    val nativeHeapFreeSize: Long
    val nativeHeapSize: Long
    val appLocale: String
    val languageCode: String
    val batteryInfo: String
    val displayObstructionsInfo: String
    val internetConnectionType: Int
    val testMode: String
    val testData: String?
    val firebaseDeepLink: String?
    val userCountryCodeOverride: String?
    val permissionController: PermissionController
    val adManager: InventoryBinding
    val promoNewsManager: InventoryBinding.PromoNewsBinding
    val userSupportBinding: UserSupportBinding
    val purchaseManagerWrapper: BillingBinding
    val audioManager: EngineAudioManager
    val gameCenter: EngineGameCenter
    val ixbeNiaPlugin: IxbeNiaPlugin
    val complianceManagerWrapper: ComplianceManagerWrapper
    val isInitializing : Boolean

    fun loadGridData(): String

    fun mustShowCountryCodeOverride(): Boolean

    fun checkPermission(tag: String?): Boolean

    fun checkCameraHardware(): Boolean

    fun requestPermission(tag: String?)

    fun requestPermission(tag: String?, requestOnSettings: Boolean, mandatory: Boolean)

    fun getSystemFeatureController(id: String?): SystemFeature?

    fun canSendEmail(): Boolean

    fun startSendingEmail(address: String?, subject: String?, text: String?, attList: Array<String>?)

    fun startSendingLogsViaEmail(address: String?, subject: String?, text: String?, attList: Array<String>?)

    fun openUrl(url: String?)

    fun addBqEvent(event: String?)

    fun sendBqEventsToBackend(flushAll: Boolean, onlyViaWifi: Boolean)

    fun hideSplash()

    fun afterFirstRoomSceneLoad()

    fun setSplashScreenProgressTextColorAndOutlineColor(text: String?, colorHex: Int, outlineColor: Int)

    fun arePushNotificationsAvailable(): Boolean

    fun startUnsubscribingFromPushNotifications()

    fun startSubscribingToPushNotifications(parentContextQuit: Boolean)

    /**
     * Reminder overloads differ by optional title, interval, action, image and payload. time and
     * interval are Long.
     */
    fun setReminderWithTitle(id: String?, title: String?, text: String?, time: Long, isRepeating: Boolean, interval: Long)

    fun setReminder(id: String?, text: String?, time: Long, isRepeating: Boolean, interval: Long)

    fun setReminderWithTitle(id: String?, title: String?, text: String?, time: Long, isRepeating: Boolean)

    fun setReminder(id: String?, text: String?, time: Long, isRepeating: Boolean)

    fun setReminder(id: String?, text: String?, time: Long, isRepeating: Boolean, title: String?, action: String?, image: String?, payload: String?)

    /**
     * This has the same parameters as the overload above plus interval, but interval comes before
     * isRepeating here, so positional callers must keep this order.
     */
    fun setReminder(id: String?, text: String?, time: Long, interval: Long, isRepeating: Boolean, title: String?, action: String?, image: String?, payload: String?)

    fun clearAllReminders()

    fun readyToReceiveMessages()

    fun logAppsFlyerEvent(eventName: String?, eventData: String?)

    fun pauseToHome()

    fun openApp(packageName: String?): Boolean

    fun isRooted(): Boolean

    /**
     * This has the same parameters as setSplashTipAndColor(tip, color). Both names are part of
     * this interface.
     */
    fun setSplashTip(tip: String?, color: Int)

    fun setSplashTipAndColor(tip: String?, color: Int)

    fun setSplashTipAndColor(tip: String?, color: Int, outlineColor: Int)

    fun setSplashProgress(progress: Float)

    /**
     * Stack traces cross this boundary as string arrays, as in dispatchException and
     * reportNonFatalError.
     */
    fun saveAndSendStackTrace(message: String?, stackTrace: Array<String>?)

    fun nativeLogging(enabled: Boolean)

    fun dispatchException(message: String?, stackTrace: Array<String>?)

    fun reportBreadcrumb(tag: String?, message: String?)

    fun reportBreadcrumbWithMetadata(tag: String?, message: String?, metadata: String?)

    fun addErrorReportingMetadata(key: String?, value: String?)

    fun addErrorReportingMetadata(section: String?, key: String?, value: String?)

    fun setSplashTip(tip: String?)

    fun setSplashTip(tip: String?, color: Int, outlineColor: Int)

    fun applicationQuit()

    fun openVideoGallery(url: String?, title: String?)

    fun openVideoGalleryViewWithUrl(url: String?)

    fun openVideoGalleryView(url: String?, title: String?)

    fun reportNonFatalError(message: String?, stackTrace: Array<String>?)

    fun onAdjustmentChange()

    fun isAppInstalled(packageName: String?): Boolean

    fun isAppInstalled(packageName: String?, uri: String?): Boolean

    fun openVideoGalleryView(url: String?)

    fun startShowingExternalAppOffers()

    fun onUserStateRestore()

    fun setUserCountryCodeOverride(countryCode: String?)

    fun clearFirebaseDeepLink()

    fun reportVGButtonImpression()

    fun showNativeHtml(html: String?)

    fun launchInAppReview()

    fun openShareDialog(title: String?, text: String?, url: String?)
}
