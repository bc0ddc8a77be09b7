/*
 * Runs the host activity for the game engine and serves as the LegacyEngineBinding the engine
 * calls into. Most binding methods leave an error-reporting breadcrumb and then delegate to
 * engineHelper, to AppComponents services or to fields injected by sabretoothComponent. UI work is
 * posted with DeviceUtils.runOnUiThread; other calls run on the caller's thread. onCreate may
 * finish the activity at once when it is launched in document mode or is not the task root. In
 * that case it sets activityLauncher.finishing and skips injection, and onDestroy, onNewIntent and
 * onConfigurationChanged check that flag before touching engine state. On the full path, injection
 * runs after super.onCreate, and onResume and onPause pair listener registration with engine
 * resume and pause.
 */
package com.ixtenix.sabretooth

import android.app.ActivityManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.net.Uri
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.os.Debug
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import felis.logging.LoggerHolder as AppLogger
import app.inventory.InventoryHost as InventoryHolder
import plugin.PluginProvider
import app.logging2.ErrorReporting
import app.logging2.LogType
import app.service.module.ContextServiceFactory as ReviewLauncherProvider
import app.platform.core.services.AppComponents
import app.analytics.Analytics
import analytics.event.types.NamedEvent
import app.remote.config.model.ConfigEvents as RefreshReason
import app.signing.DisplayUtil
import app.signing.PlayStoreChecker
import app.imageloader.ImageLoaderNavigationListener as CacheClearingNavigationListener
import app.ui.imageloader.ImageLoaderHolder
import app.ui.imageloader.imageLoaderReference
import app.videogallery.launcher.VideoGalleryLauncher
import app.bridge.EngineErrorTask as DispatchExceptionAction
import app.engine.EngineNavigationPauser
import app.bridge.OpenUriTask as OpenUrlAction
import com.braletor.engine_common.event.ActivityResult
import com.braletor.engine_common.event.EventBus as EventManager
import com.app.launcher.ActivityLauncher
import app.platform.host.R
import app.di.ComponentHolder as DaggerComponentProvider
import app.di.ApplicationComponent
import app.di.LegacyBindingInjector as SabretoothComponent
import app.di.LegacyBindingComponent as SabretoothComponentImpl
import app.build.BuildInfo
import app.settings.CountrySelectEvent
import app.platform.legacy.grid.getRawData
import app.permission.NativePermission as AppPermission
import app.immersive.SystemBarsHelper
import app.platform.legacy.ui.obstructions.DisplayCutoutListener
import app.platform.legacy.ui.obstructions.DisplayObstructionsHelper
import app.platform.legacy.ui.obstructions.DisplayObstructionsObserver
import app.version.CoroutineUtils
import app.platform.legacy.util.DeviceUtils
import app.util2.DebugLog
import app.util.getUserCountryCodeOverride
import app.util.isCountryCodeOverrideEnabled
import app.util.serverBaseUrl
import com.app.launcher.FinishNonRootActivityAction
import com.app.launcher.LaunchStandardIntentAction
import com.ixtenix.engine.screenrecorder.ScreenRecorderBinding
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.ixtenix.bridge.EngineActivity
import com.ixtenix.engine.EngineGameCenter
import com.ixtenix.engine.EngineHelper
import com.ixtenix.engine.LegacyEngineBinding
import com.ixtenix.engine.audio.recording.EngineAudioManager
import com.ixtenix.engine.billing.BillingBinding
import com.ixtenix.engine.compliance.ComplianceManagerWrapper
import com.ixtenix.engine.ixbenia.IxbeNiaPlugin
import com.ixtenix.engine.inventory.InventoryBinding
import com.ixtenix.engine.messaging.EngineMessenger
import com.ixtenix.engine.usersupport.UserSupportBinding
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.funnetworks.exceptions.EngineException
import com.ixtenix.funnetworks.permission.PermissionController
import com.ixtenix.system.feature.SystemFeature
import com.ixtenix.system.feature.bluetooth.BluetoothSystemFeature
import com.ixtenix.system.feature.vibrate.VibrateSystemFeature
import dagger.internal.DoubleCheck
import dagger.internal.InstanceFactory
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.Locale
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlinx.coroutines.launch
import kotlinx.coroutines.GlobalScope
import org.json.JSONException
import org.json.JSONObject

/**
 * Breadcrumb tag for this activity's own calls; reportBreadcrumb passes the engine's tag through
 * instead.
 */
private const val TAG = "LegacyBindingActivity"

/**
 * Abstract, so it is only instantiated through a subclass. It is both the EngineActivity hosting
 * the engine and the LegacyEngineBinding whose overrides the engine invokes.
 */
abstract class LegacyBindingActivity : EngineActivity(), LegacyEngineBinding {

    /**
     * Built on first access, which is the inject call in onCreate. The application must implement
     * DaggerComponentProvider, or the cast throws ClassCastException there.
     */
    private val sabretoothComponent: SabretoothComponent by lazy {
        val applicationComponent: ApplicationComponent = run {
            val app = application as DaggerComponentProvider
            app.component
        }
        // The activity is passed in four argument positions of the component constructor.
        SabretoothComponentImpl(applicationComponent, this, this, this, this)
    }

    /**
     * Assigned only on the full onCreate path, after injection. onResume reads mainView.parent, so
     * it must not run before that assignment.
     */
    private lateinit var mainView: View

    @Inject
    lateinit var inventoryBinding: InventoryBinding

    @Inject
    lateinit var billingBinding: BillingBinding

    @Inject
    lateinit var billing: Billing

    @Inject
    lateinit var gwp: IxbeNiaPlugin

    @Inject
    lateinit var inventory: InventoryHolder

    @Inject
    lateinit var complianceWrapper: ComplianceManagerWrapper

    @Inject
    lateinit var navigation: Navigation

    @Inject
    lateinit var analytics: Analytics

    @Inject
    lateinit var navigationEngineHandler: EngineNavigationPauser

    /**
     * Not injected: it is assigned at the very start of onCreate, so it is set on every path. Its
     * finishing flag routes the later lifecycle callbacks.
     */
    private lateinit var activityLauncher: ActivityLauncher

    @Inject
    lateinit var engineMessenger: EngineMessenger

    @Inject
    lateinit var engineHelper: EngineHelper

    /**
     * Its layoutParams are cast to ConstraintLayout.LayoutParams in safeAreaObserver, so this view
     * must sit inside a ConstraintLayout.
     */
    @Inject
    lateinit var bannerHostContainer: RelativeLayout

    @Inject
    lateinit var screenRecorerBinding: ScreenRecorderBinding

    /**
     * Added in onResume and removed in onPause, so safe-area changes only reach the banner while
     * the activity is resumed. For a safe area of left 0, top 80, right 0 and bottom 0, the banner
     * gets a top margin of 80 and zero elsewhere.
     */
    private val safeAreaObserver = DisplayObstructionsHelper.Listener { safeArea ->
        DeviceUtils.runOnUiThread {
            bannerHostContainer.run {
                val lp = layoutParams as ConstraintLayout.LayoutParams
                lp.setMargins(safeArea.left, safeArea.top, safeArea.right, safeArea.bottom)
                // Reassigning layoutParams makes the view request a new layout; changing the
                // margins on the object alone would not.
                layoutParams = lp
            }
        }
        // The engine receives the full obstructions JSON, not just the four margins applied above.
        val json = DisplayObstructionsHelper.getDisplayObstructionsInfoJson()
        engineMessenger.sendMessage("_OnDisplayObstructionsInfoChange", json)
    }

    override fun readyToReceiveMessages() {
        ErrorReporting.reportBreadcrumb(TAG, "readyToReceiveMessages")
        DebugLog.verbose("EngineHelper", "readyToReceiveMessages")
        // Signals the messenger that the engine can now take messages.
        engineHelper.messenger.readyToReceiveMessages()
    }

    override fun loadGridData(): String {
        ErrorReporting.reportBreadcrumb(TAG, "loadGridData")
        return getRawData()
    }

    override fun reportVGButtonImpression() {
        ErrorReporting.reportBreadcrumb(TAG, "reportVGButtonImpression")
        // engineState is null until the engine has state. In that case the impression is dropped;
        // otherwise it runs on the state's own executor, not the caller's thread.
        val engineState = engineHelper.engineState
        if (engineState != null) {
            engineState.executor.execute { engineState.reportVGButtonImpression() }
        }
    }

    override fun startSendingLogsViaEmail(
            email: String?,
            product: String?,
            subject: String?,
            logFiles: Array<String>?
    ) {
        ErrorReporting.reportBreadcrumb(TAG, "startSendingLogsViaEmail")
        ErrorReporting.reportException(null, false)
    }

    override fun startSendingEmail(
            email: String?,
            product: String?,
            subject: String?,
            logFiles: Array<String>?
    ) {
        ErrorReporting.reportBreadcrumb(TAG, "startSendingEmail")
        ErrorReporting.reportException(null, false)
    }

    override fun isAppInstalled(appId: String, scheme: String?): Boolean {
        ErrorReporting.reportBreadcrumb(TAG, "isAppInstalled")
        return DeviceUtils.isAppInstalled(engineHelper.context, appId, scheme)
    }

    override fun isAppInstalled(appId: String): Boolean {
        ErrorReporting.reportBreadcrumb(TAG, "isAppInstalled")
        return DeviceUtils.isAppInstalled(engineHelper.context, appId)
    }

    override fun openVideoGalleryViewWithUrl(url: String?) {
        // The first two video gallery overloads both pass a null json to openVideoGallery.
        openVideoGallery(url, null)
    }

    override fun openVideoGalleryView(url: String?) {
        openVideoGallery(url, null)
    }

    override fun openVideoGalleryView(url: String?, json: String?) {
        openVideoGallery(url, json)
    }

    override fun openVideoGallery(url: String?, json: String?) {
        ErrorReporting.reportBreadcrumb(TAG, "openVideoGallery")
        // The lambda handed to openGallery sends "_NativeDialogCancelled" with an empty payload to
        // the engine.
        VideoGalleryLauncher.openGallery(this, url, json) {
            engineMessenger.sendMessage("_NativeDialogCancelled", "")
        }
    }

    override fun setSplashProgress(progress: Float) {
        ErrorReporting.reportBreadcrumb(TAG, "setSplashProgress: $progress")
        // The progress update is posted to the UI thread. The setSplashTip variants below call
        // setRendererConfig directly on the caller's thread.
        DeviceUtils.runOnUiThread { engineHelper.setRendererValue(progress) }
    }

    override fun setSplashTip(tip: String) {
        ErrorReporting.reportBreadcrumb(TAG, "setSplashTip")
        // Colors the caller does not supply are passed as null. setSplashTipAndColor forwards
        // exactly as the matching setSplashTip overloads do.
        engineHelper.setRendererConfig(tip, null, null)
    }

    override fun setSplashTip(tip: String, color: Int) {
        ErrorReporting.reportBreadcrumb(TAG, "setSplashTip")
        engineHelper.setRendererConfig(tip, color, null)
    }

    override fun setSplashTip(tip: String, color: Int, outlineColor: Int) {
        ErrorReporting.reportBreadcrumb(TAG, "setSplashTip")
        engineHelper.setRendererConfig(tip, color, outlineColor)
    }

    override fun setSplashTipAndColor(tip: String, color: Int) {
        ErrorReporting.reportBreadcrumb(TAG, "setSplashTipAndColor")
        engineHelper.setRendererConfig(tip, color, null)
    }

    override fun setSplashTipAndColor(tip: String, color: Int, outlineColor: Int) {
        ErrorReporting.reportBreadcrumb(TAG, "setSplashTipAndColor")
        engineHelper.setRendererConfig(tip, color, outlineColor)
    }

    override fun setSplashScreenProgressTextColorAndOutlineColor(
            text: String,
            primary: Int,
            secondary: Int
    ) {
        ErrorReporting.reportBreadcrumb(TAG, "setSplashScreenProgressTextColorAndOutlineColor")
        // Text and both colors are applied together on the UI thread through setRendererState.
        DeviceUtils.runOnUiThread {
            engineHelper.setRendererState(text, primary, secondary)
        }
    }

    override fun nativeLogging(enabled: Boolean) {
        ErrorReporting.reportBreadcrumb(TAG, "nativeLogging")
        DebugLog.setNativeLogging(engineHelper.context, enabled)
    }

    override fun hideSplash() {
        ErrorReporting.reportBreadcrumb(TAG, "hideSplash")
        // The renderer is detached on the UI thread; after that the splash setters above act on
        // engineHelper with no renderer attached.
        DeviceUtils.runOnUiThread { engineHelper.detachRenderer() }
    }

    override fun setReminder(
            title: String?,
            body: String?,
            secondsFromNow: Long,
            sound: Boolean,
            accentColor: String?,
            smallIconName: String?,
            largeIconName: String?,
            contentUrl: String?
    ) {
        // Every setReminder and setReminderWithTitle overload ends in scheduleReminder with one
        // fixed argument order. That order is title, description, body, seconds, redundant delay,
        // sound, then accent color, small icon, large icon and content URL. Fields an overload
        // lacks are passed as null, or as 0 for the delay.
        engineHelper.scheduleReminder(
            title,
            null,
            body,
            secondsFromNow,
            0,
            sound,
            accentColor,
            smallIconName,
            largeIconName,
            contentUrl
        )
    }

    override fun setReminder(
            title: String?,
            body: String?,
            secondsFromNow: Long,
            initialRedundantDelay: Long,
            sound: Boolean,
            accentColor: String?,
            smallIconName: String?,
            largeIconName: String?,
            contentUrl: String?
    ) {
        engineHelper.scheduleReminder(
            title,
            null,
            body,
            secondsFromNow,
            initialRedundantDelay,
            sound,
            accentColor,
            smallIconName,
            largeIconName,
            contentUrl
        )
    }

    /**
     * In this overload sound comes before initialRedundantDelay, the reverse of the nine-argument
     * one. Callers must match this parameter order.
     */
    override fun setReminder(
            title: String?,
            body: String?,
            secondsFromNow: Long,
            sound: Boolean,
            initialRedundantDelay: Long
    ) {
        engineHelper.scheduleReminder(
            title,
            null,
            body,
            secondsFromNow,
            initialRedundantDelay,
            sound,
            null,
            null,
            null,
            null
        )
    }

    override fun setReminder(
            title: String?,
            body: String?,
            secondsFromNow: Long,
            sound: Boolean
    ) {
        engineHelper.scheduleReminder(title, null, body, secondsFromNow, 0, sound, null, null, null, null)
    }

    override fun setReminderWithTitle(
            title: String?,
            description: String?,
            body: String?,
            secondsFromNow: Long,
            sound: Boolean
    ) {
        engineHelper.scheduleReminder(title, description, body, secondsFromNow, 0, sound, null, null, null, null)
    }

    override fun setReminderWithTitle(
            title: String?,
            description: String?,
            body: String?,
            secondsFromNow: Long,
            sound: Boolean,
            initialRedundantDelay: Long
    ) {
        engineHelper.scheduleReminder(
            title,
            description,
            body,
            secondsFromNow,
            initialRedundantDelay,
            sound,
            null,
            null,
            null,
            null
        )
    }

    override fun clearAllReminders() {
        ErrorReporting.reportBreadcrumb(TAG, "clearAllReminders")
        // Cancelling is posted to the UI thread, while scheduling runs on the caller's thread.
        DeviceUtils.runOnUiThread { engineHelper.cancelLocalReminders() }
    }

    /**
     * Each config getter reads AppComponents.config() on every call; nothing is cached in this
     * class.
     */
    override fun getAppId(): String {
        ErrorReporting.reportBreadcrumb(TAG, "getAppId")
        return AppComponents.config().appId
    }

    override fun getAppToken(): String {
        ErrorReporting.reportBreadcrumb(TAG, "getAppToken")
        return AppComponents.config().appToken
    }

    override fun getPlatform(): String {
        ErrorReporting.reportBreadcrumb(TAG, "getPlatform")
        return AppComponents.config().platform
    }

    override fun getAppLocale(): String {
        ErrorReporting.reportBreadcrumb(TAG, "getAppLocale")
        return AppComponents.config().appLocale
    }

    override fun getAppLanguage(): String {
        ErrorReporting.reportBreadcrumb(TAG, "getAppLanguage")
        return AppComponents.config().appLanguage
    }

    override fun getAppBuild(): String {
        ErrorReporting.reportBreadcrumb(TAG, "getAppBuild")
        return AppComponents.config().appVersion
    }

    override fun getAppVersion(): String {
        ErrorReporting.reportBreadcrumb(TAG, "getAppVersion")
        return AppComponents.config().appVersion
    }

    override fun getPromoLibraryVersion(): String {
        ErrorReporting.reportBreadcrumb(TAG, "getPromoLibraryVersion")
        return AppComponents.config().libraryVersion
    }

    override fun getLibraryVersion(): String {
        ErrorReporting.reportBreadcrumb(TAG, "getLibraryVersion")
        return AppComponents.config().libraryVersion
    }

    override fun getAndroidApiVersion(): Int {
        ErrorReporting.reportBreadcrumb(TAG, "getAndroidApiVersion")
        // Reports the device's SDK level, not the app's target or minimum level.
        return android.os.Build.VERSION.SDK_INT
    }

    override fun getInternalStoragePath(): String {
        ErrorReporting.reportBreadcrumb(TAG, "getInternalStoragePath")
        return AppComponents.config().internalStoragePath
    }

    override fun setUserCountryCodeOverride(countryCode: String) {
        ErrorReporting.reportBreadcrumb(TAG, "setUserCountryCodeOverride")
        // Written to the private "prefs" file under "ccUserOverride". apply updates the in-memory
        // preferences at once and writes to disk in the background.
        engineHelper.context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
                .edit()
                .putString("ccUserOverride", countryCode)
                .apply()
        DebugLog.debug("CountryManager", "setUserCountryCodeOverride: %", countryCode)
        // After storing the code, a CountrySelectEvent is logged and remote config is refreshed
        // with the CountryOverride reason, in that order.
        AppComponents.eventBus().logEvent(CountrySelectEvent(countryCode))
        AppComponents.remoteConfig().refresh(RefreshReason.CountryOverride)
    }

    override fun getUserCountryCodeOverride(): String? {
        ErrorReporting.reportBreadcrumb(TAG, "getUserCountryCodeOverride")
        return getUserCountryCodeOverride(engineHelper.context)
    }

    override fun mustShowCountryCodeOverride(): Boolean {
        ErrorReporting.reportBreadcrumb(TAG, "mustShowCountryCodeOverride")
        return isCountryCodeOverrideEnabled(engineHelper.context)
    }

    override fun getCountryCode(): String {
        ErrorReporting.reportBreadcrumb(TAG, "getCountryCode")
        // Comes from the JVM default locale's region, which is empty when the locale has no
        // region.
        val country = Locale.getDefault().country
        DebugLog.debug("EngineHelper", "getCountryCode: %", country)
        return country
    }

    override fun getTestMode(): String? {
        var testMode: String? = null
        // Intent extras are consulted only when BuildInfo.buildTypeId is not 2. Otherwise the
        // result is always null.
        if (BuildInfo.buildTypeId != 2) {
            val modeExtra = engineHelper.activity.intent.getStringExtra("testMode")
            // An empty extra counts as absent, so the result is null rather than an empty string.
            if (modeExtra != null && modeExtra.isNotEmpty()) {
                DebugLog.debug("Test", "TestMode = %s", modeExtra)
                testMode = modeExtra
            }
        }
        return testMode
    }

    override fun getTestData(): String? {
        // Same build-type gate as getTestMode, but here an empty "testData" extra is returned as
        // is. Only a missing extra falls back to the file.
        var testData: String? = null
        if (BuildInfo.buildTypeId != 2) {
            val dataExtra = engineHelper.activity.intent.getStringExtra("testData")
            if (dataExtra == null) {
                val testFile = engineHelper.activity.intent.getStringExtra("testFile")
                DebugLog.warn("Test", "No testData found, trying testFile: '%s'", testFile)
                try {
                    // A missing "testFile" extra makes the !! throw NullPointerException. The
                    // catch below turns that into a null result, as it does for unreadable files.
                    val file = File(testFile!!)
                    val reader = BufferedReader(FileReader(file))
                    val buffer = StringBuffer()
                    // use closes the reader even when readLine throws.
                    reader.use {
                        var line = reader.readLine()
                        while (line != null) {
                            // Lines are appended without separators, so a file holding "ab" and
                            // then "cd" on two lines yields "abcd".
                            buffer.append(line)
                            line = reader.readLine()
                        }
                    }
                    testData = buffer.toString()
                } catch (e: Exception) {
                    DebugLog.error("Test", "Can't read test file")
                    e.printStackTrace()
                    // Returns null here, because testData is only assigned after the whole file is
                    // read.
                    return testData
                }
            } else {
                testData = dataExtra
            }
            DebugLog.debug("Test", "TestData = %s", testData)
        }
        return testData
    }

    override fun getServerBaseUrl(): String {
        ErrorReporting.reportBreadcrumb(TAG, "getServerBaseUrl")
        DebugLog.debug("EngineHelper", "getServerBaseUrl(): %s", serverBaseUrl())
        return serverBaseUrl()
    }

    override fun getUid(): String? {
        ErrorReporting.reportBreadcrumb(TAG, "getUid")
        return AppComponents.config().getUid()
    }

    override fun getUserAgentName(): String {
        ErrorReporting.reportBreadcrumb(TAG, "getUserAgentName")
        // Drops every " (gzip)" substring, so "Agent/2 (gzip)" becomes "Agent/2"; strings without
        // it come back unchanged.
        return AppComponents.config().userAgentName.replace(" (gzip)", "")
    }

    override fun getStoreGroup(): String {
        ErrorReporting.reportBreadcrumb(TAG, "getStoreGroup")
        return AppComponents.config().storeGroup
    }

    override fun getCommonQueryParams(): String {
        ErrorReporting.reportBreadcrumb(TAG, "getCommonQueryParams")
        // A missing uid is sent to the provider as the four-character string "null", not as a null
        // value.
        val requestParams = AppComponents.networking().commonQueryParamsProvider()
                .getRequestParams(null, AppComponents.config().getUid() ?: "null")
        try {
            val jsonObj = JSONObject()
            // Each request parameter becomes a member of one JSON object; for a map holding lang =
            // en, the result is {"lang":"en"}.
            for (key in requestParams.keys) {
                jsonObj.put(key, requestParams[key])
            }
            return jsonObj.toString()
        } catch (e: JSONException) {
            DebugLog.error("getCommonQueryParams(): generating json failed", e)
        }
        // Reached only when building the JSON throws; the engine then gets an empty JSON object.
        return "{}"
    }

    override fun getCommonQueryParamsString(): String {
        ErrorReporting.reportBreadcrumb(TAG, "getCommonQueryParamsString")
        val requestParams = AppComponents.networking().commonQueryParamsProvider()
                .getRequestParams(null, AppComponents.config().getUid() ?: "null")

        val uri: Uri = Uri.Builder().run {
            for (key in requestParams.keys) {
                // Values are turned into strings by the template, so a null value becomes the text
                // "null". Uri.Builder percent-encodes each key and value, so "en US" is sent as
                // "en%20US".
                appendQueryParameter(key, "${requestParams[key]}")
            }
            build()
        }
        // encodedQuery has the form "k1=v1&k2=v2". It is null when there are no parameters, and
        // the template then yields the text "null".
        return "${uri.encodedQuery}"
    }

    override fun getInternetConnectionType(): Int {
        // The breadcrumb is gated by a resource flag; the connection lookup below runs either way.
        if (resources.getBoolean(R.bool.sab_internet_connection_breadcrumb_enabled)) {
            ErrorReporting.reportBreadcrumb(TAG, "getInternetConnectionType")
        }
        // A null network type maps to 0, Wifi to 2 and every other non-null type to 1.
        return when (engineHelper.connectivityObserver.networkType) {
            null -> 0
            ConnectivityObserver.NetworkType.Wifi -> 2
            else -> 1
        }
    }

    override fun getCompactAppName(): String {
        ErrorReporting.reportBreadcrumb(TAG, "getCompactAppName")
        return getString(R.string.sab_app_name_compact)
    }

    override fun getLanguageCode(): String {
        ErrorReporting.reportBreadcrumb(TAG, "getLanguageCode")
        val locale = Locale.getDefault()
        // Joins language and region with a dash, so "en" and "US" give "en-US". A locale without a
        // region gives "en-".
        return locale.language + "-" + locale.country
    }

    override fun clearFirebaseDeepLink() {
        // When no plugin is available for this activity, clearing does nothing and
        // getFirebaseDeepLink returns null.
        PluginProvider.getPlugin(this)?.reset()
    }

    override fun getFirebaseDeepLink(): String? {
        return PluginProvider.getPlugin(this)?.getPluginName()
    }

    override fun addErrorReportingMetadata(section: String, key: String, metadata: String) {
        ErrorReporting.setMetadataValue(section, key, metadata)
    }

    override fun addErrorReportingMetadata(section: String, metadataJson: String) {
        // The metadata JSON is parsed into a map with Gson and passed to each registered observer.
        // If observers is null, nothing is recorded.
        val metadata = convertJsonToMap(metadataJson)!!
        ErrorReporting.observers?.forEach { it.addMetadataMap(section, metadata) }
    }

    override fun isRooted(): Boolean {
        ErrorReporting.reportBreadcrumb(TAG, "isRooted")
        return DeviceUtils.isRooted()
    }

    override fun openUrl(url: String) {
        ErrorReporting.reportBreadcrumb(TAG, "openUrl")
        // OpenUrlAction carries engineHelper and the url and runs on the UI thread.
        DeviceUtils.runOnUiThread(OpenUrlAction(engineHelper, url))
    }

    override fun showSettingsActivity() {
        ErrorReporting.reportBreadcrumb(TAG, "showSettingsActivity")
        // Settings and the home-screen pause are both run through engineHelper on the UI thread.
        DeviceUtils.runOnUiThread {
            engineHelper.showSettingsActivity()
        }
    }

    override fun pauseToHome() {
        ErrorReporting.reportBreadcrumb(TAG, "pauseToHome")
        DeviceUtils.runOnUiThread { engineHelper.goToHomeScreen() }
    }

    override fun startSubscribingToPushNotifications(notifyPushToken: Boolean) {
        ErrorReporting.reportBreadcrumb(TAG, "startSubscribingToPushNotifications")
        // Called on the caller's thread, and the notifyPushToken argument is not passed on.
        engineHelper.subscribeToPush()
    }

    override fun startUnsubscribingFromPushNotifications() {
        ErrorReporting.reportBreadcrumb(TAG, "startUnsubscribingFromPushNotifications")
        DebugLog.info("PushHandler", "startUnsubscribingFromPushNotifications")
        DeviceUtils.runOnUiThread {
            engineHelper.disableNotifications()
        }
    }

    override fun isInitializing(): Boolean {
        DebugLog.debug("EngineHelper", "%s", engineHelper.pushNotificationHandled)
        // Reports initializing until engineHelper has handled the push notification.
        return !engineHelper.pushNotificationHandled
    }

    override fun startShowingExternalAppOffers() {
        ErrorReporting.reportBreadcrumb(TAG, "startShowingExternalAppOffers")
        DebugLog.notice("EngineHelper", "Offers are no longer supported")
    }

    override fun getBatteryInfo(): String {
        ErrorReporting.reportBreadcrumb(TAG, "getBatteryInfo")
        var level = 0f
        var isCharging = false

        // Registering a null receiver for the sticky battery broadcast only returns the last
        // battery Intent; no receiver stays registered.
        val batteryStatus: Intent? = IntentFilter(Intent.ACTION_BATTERY_CHANGED).let { ifilter ->
            engineHelper.context.registerReceiver(null, ifilter)
        }

        batteryStatus?.let { intent ->
            val rawLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
            val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)

            // Level stays 0 when either extra is missing. With level 45 and scale 100 this gives
            // 45.0; with level 3 and scale 4 it gives 75.0.
            if (rawLevel != -1 && scale != -1) {
                level = (rawLevel.toFloat() / scale.toFloat()) * 100.0f
            }

            // Both charging and full count as charging.
            isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL
        }
        val jsonObj = JsonObject()
        jsonObj.addProperty("level", level.roundToInt())
        jsonObj.addProperty("charging", isCharging)
        // Produces a compact object such as {"level":45,"charging":true}, with the level rounded
        // to an int.
        return jsonObj.toString()
    }

    override fun getAdManager(): InventoryBinding {
        // These manager getters return injected instances, so they are only valid after onCreate
        // has run inject.
        return inventoryBinding
    }

    override fun getPurchaseManagerWrapper(): BillingBinding {
        return billingBinding
    }

    override fun getIxbeNiaPlugin(): IxbeNiaPlugin {
        return gwp
    }

    override fun getPromoNewsManager(): InventoryBinding.PromoNewsBinding {
        return inventoryBinding.promoNewsBinding
    }

    override fun afterFirstRoomSceneLoad() {
        ErrorReporting.reportBreadcrumb(TAG, "afterFirstRoomSceneLoad")
        // Forwards the first room scene load to the promo news binding.
        inventoryBinding.promoNewsBinding.onFirstSceneLoaded()
    }

    override fun reportNonFatalError(message: String, stackTrace: Array<String>) {
        // Both stack-trace methods build an EngineException from the engine's message and string
        // frames. They then hand it to different ErrorReporting calls.
        ErrorReporting.reportThrowable(EngineException.fromStackTrace(message, stackTrace))
    }

    override fun saveAndSendStackTrace(message: String, stackTrace: Array<String>) {
        ErrorReporting.reportException(EngineException.fromStackTrace(message, stackTrace), false)
    }

    override fun getOverriddenLanguage(): String? {
        var language: String? = null
        // Same build-type gate as getTestMode: only a non-empty "language" extra, outside build
        // type 2, can change the locale.
        if (BuildInfo.buildTypeId != 2) {
            val languageExtra = engineHelper.activity.intent.getStringExtra("language")
            if (languageExtra != null && languageExtra.isNotEmpty()) {
                DebugLog.debug("Test", "getOverriddenLanguage = %s", languageExtra)
                try {
                    if (DebugLog.isDebugEnabled()) {
                        DebugLog.debug(
                                "Test",
                                "original language: %s",
                                engineHelper.context.getString(app.platform.engine.R.string.o7feliscore_app_language)
                        )
                    }
                    // Locale stores language codes in lower case, so "EN" comes back from this
                    // method as "en".
                    val locale = Locale(languageExtra)
                    // throws if the language has no ISO 3 code
                    locale.getISO3Language()
                    // Reached only after the ISO-3 check passes, so an unknown code leaves the app
                    // locale untouched and the method returns null.
                    DeviceUtils.setLocale(engineHelper.context, locale)
                    if (DebugLog.isDebugEnabled()) {
                        DebugLog.trace(
                                "Test",
                                "changed language: %s, locale: %s",
                                engineHelper.context.getString(app.platform.engine.R.string.o7feliscore_app_language),
                                locale.language
                        )
                    }
                    language = locale.language
                } catch (e: Exception) {
                    DebugLog.warning("Test", "Unable to change language to: %s", languageExtra, e)
                }
            }
        }
        return language
    }

    override fun getComplianceManagerWrapper(): ComplianceManagerWrapper {
        return complianceWrapper
    }

    override fun onAdjustmentChange() {
        ErrorReporting.reportBreadcrumb(TAG, "onAdjustmentChange")
        // Both callbacks only refresh remote config, each with its own reason.
        AppComponents.remoteConfig().refresh(RefreshReason.Adjustment)
    }

    override fun onUserStateRestore() {
        ErrorReporting.reportBreadcrumb(TAG, "onUserStateRestore")
        AppComponents.remoteConfig().refresh(RefreshReason.UserState)
    }

    override fun openApp(appId: String): Boolean {
        ErrorReporting.reportBreadcrumb(TAG, "openApp")
        // getLaunchIntentForPackage returns null for a package with no launcher entry. Any
        // exception from startActivity is turned into false.
        val launchIntent = engineHelper.activity
                .packageManager
                .getLaunchIntentForPackage(appId)
        return try {
            engineHelper.activity.startActivity(launchIntent)
            true
        } catch (e: Exception) {
            false
        }
    }

    override fun canSendEmail(): Boolean {
        ErrorReporting.reportBreadcrumb(TAG, "canSendEmail")

        // The mailto address and text are only a probe for resolving activities; nothing is sent.
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("mailto:test@test.com?subject=test&body=test")
        )
        val packageManager = engineHelper.context.packageManager
        val resolveInfos = packageManager.queryIntentActivities(intent, 0)
        // True when at least one activity can handle the mailto VIEW intent.
        return !resolveInfos.isEmpty()
    }

    override fun getNativeHeapSize(): Long {
        ErrorReporting.reportBreadcrumb(TAG, "getNativeHeapSize")
        // The three native heap getters return the Debug values in bytes.
        return Debug.getNativeHeapSize()
    }

    override fun getNativeHeapAllocatedSize(): Long {
        ErrorReporting.reportBreadcrumb(TAG, "getNativeHeapAllocatedSize")
        return Debug.getNativeHeapAllocatedSize()
    }

    override fun getNativeHeapFreeSize(): Long {
        ErrorReporting.reportBreadcrumb(TAG, "getNativeHeapFreeSize")
        return Debug.getNativeHeapFreeSize()
    }

    override fun arePushNotificationsAvailable(): Boolean {
        ErrorReporting.reportBreadcrumb(TAG, "arePushNotificationsAvailable")
        return engineHelper.isPushEnabled()
    }

    override fun applicationQuit() {
        // Starts the home screen in a new task; this activity is not finished, only sent to the
        // background.
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_HOME)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    override fun onBackPressed() {
        DebugLog.verbose("EngineHelper", "onBackPressed")
        if (DebugLog.isDebugEnabled()) {
            val engineState = engineHelper.engineState
            DebugLog.trace(
                    "EngineHelper",
                    "isSoftPaused = %s, current thread name: %s",
                    engineState != null && engineState.appSoftPaused,
                    Thread.currentThread().name
            )
        }
        val engineState = engineHelper.engineState
        // The current soft view gets the back press only while the engine state exists and is
        // soft-paused.
        if (engineState != null && engineState.appSoftPaused) {
            val backHandler = engineState.currentSoftView
            if (backHandler != null && backHandler.onBackPressed()) {
                DebugLog.verbose("EngineHelper", "handled")
                return
            }
        }
        // Unhandled back presses open the home screen instead of calling super.onBackPressed, so
        // back never finishes this activity here.
        engineHelper.activity.startActivity(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME))
    }

    override fun getSystemFeatureController(feature: String): SystemFeature {
        val systemFeatures = engineHelper.systemFeatures
        // Features are created on first request and cached on engineHelper.systemFeatures, so
        // later calls return the same instance. Any other name throws RuntimeException.
        return when (feature) {
            "vibrate" -> {
                if (systemFeatures.vibrateFeature == null) {
                    // Vibration gets the application context, while bluetooth gets the activity
                    // and the host.
                    systemFeatures.vibrateFeature = VibrateSystemFeature(systemFeatures.activity.applicationContext)
                }
                systemFeatures.vibrateFeature
            }
            "bluetooth" -> {
                if (systemFeatures.bluetoothFeature == null) {
                    systemFeatures.bluetoothFeature = BluetoothSystemFeature(systemFeatures.activity, systemFeatures.host)
                }
                systemFeatures.bluetoothFeature
            }
            else -> throw RuntimeException("System feature $feature not found")
        }
    }

    override fun getGplay(): Boolean {
        ErrorReporting.reportBreadcrumb(TAG, "getGplay")
        return PlayStoreChecker.isPlayStoreInstalled(this)
    }

    override fun getPermissionController(): PermissionController {
        return engineHelper.permissionController
    }

    override fun getUserSupportBinding(): UserSupportBinding {
        return engineHelper.getUserSupportBinding()
    }

    override fun requestPermission(permissionString: String) {
        ErrorReporting.reportBreadcrumb(TAG, "requestPermission")
        // An unknown permission name makes no request. Instead the engine gets
        // "_NativeDialogCancelled" with an empty payload.
        val id = AppPermission.fromDisplayName(permissionString) ?: run {
            engineHelper.messenger.sendMessage("_NativeDialogCancelled", "")
            return
        }
        // The microphone permission is requested with shouldActOnResult and canShowDialog both
        // false; every other known permission gets both true.
        val isMicro = id == AppPermission.MICROPHONE
        engineHelper.requestPermission(permissionString, !isMicro, !isMicro)
    }

    override fun requestPermission(permissionId: String, shouldActOnResult: Boolean, canShowDialog: Boolean) {
        ErrorReporting.reportBreadcrumb(TAG, "requestPermission")
        // Passes the engine's id and flags through with no name lookup or adjustment.
        engineHelper.requestPermission(permissionId, shouldActOnResult, canShowDialog)
    }

    override fun checkPermission(permissionString: String): Boolean {
        ErrorReporting.reportBreadcrumb(TAG, "checkPermission")
        // Unlike requestPermission, an unknown name here throws IllegalArgumentException.
        val requestedPermission = AppPermission.fromDisplayName(permissionString)
                ?: throw IllegalArgumentException("Unsupported permission $permissionString")

        // The branches rely on the enum's declaration order; reordering NativePermission changes
        // which branch a permission takes. For example, on SDK 22 any permission outside ordinals
        // 2 and 3 returns true without asking the controller.
        when (requestedPermission.ordinal) {
            // camera permission also needs camera hardware
            2 -> if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                    !DeviceUtils.hasCameraHardware(engineHelper.context)) {
                return false
            }
            3 -> if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                return true
            }
            else -> if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return true
            }
        }

        // Reached only when none of the SDK branches returned early.
        return engineHelper.permissionController.hasPermission(requestedPermission)
    }

    override fun checkCameraHardware(): Boolean {
        ErrorReporting.reportBreadcrumb(TAG, "checkCameraHardware")
        // Below Android M this reports no camera even when the hardware is present, matching the
        // camera branch of checkPermission.
        return if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            false
        } else {
            DeviceUtils.hasCameraHardware(engineHelper.context)
        }
    }

    override fun showNativeHtml(url: String?) {
        ErrorReporting.reportBreadcrumb(TAG, "showNativeHtml")
        // The button map is filled once. Because it is created before the try, a missing resource
        // leaves an empty map that is not reloaded on later calls.
        if (engineHelper.nativeDialogButtons == null) {
            engineHelper.nativeDialogButtons = HashMap()
            try {
                val entries = engineHelper.context.resources
                        .getStringArray(app.platform.engine.R.array.felis_native_html_array)
                for (entry in entries) {
                    // each entry is "key,value"
                    val parts = entry.split(",").dropLastWhile { it.isEmpty() }
                    if (parts.size == 2) {
                        engineHelper.nativeDialogButtons!!.put(parts[0], parts[1])
                    }
                }
            } catch (e: Resources.NotFoundException) {
                DebugLog.error("EngineHelper", "Resource felis_native_html_array not found!")
            }
        }
        // A null url is passed on as an empty string, on the UI thread.
        DeviceUtils.runOnUiThread { engineHelper.onNativeDialogButton(url ?: "") }
    }

    override fun reportBreadcrumb(tag: String, message: String) {
        ErrorReporting.reportBreadcrumb(tag, message)
    }

    override fun reportBreadcrumbWithMetadata(message: String, metadataJson: String, type: String) {
        // LogType.valueOf throws IllegalArgumentException for a type name that matches no constant
        // exactly.
        ErrorReporting.recordEvent(
            message,
            convertJsonToMap(metadataJson)!!,
            LogType.valueOf(type)
        )
    }

    override fun launchInAppReview() {
        ErrorReporting.reportBreadcrumb(TAG, "launchInAppReview")
        // The context factory and the DoubleCheck provider are built anew on each call, so nothing
        // is cached between calls. attach is skipped if the provider yields null.
        val contextFactory = InstanceFactory.create(applicationContext)
        val reviewLauncher = DoubleCheck.provider(ReviewLauncherProvider(contextFactory)).get()
        reviewLauncher?.attach(this, null)
    }

    override fun dispatchException(message: String?, stackTrace: Array<String>?) {
        ErrorReporting.reportBreadcrumb(TAG, "dispatchException")
        // DispatchExceptionAction carries engineHelper, the message and the frames, and runs on
        // the UI thread.
        DeviceUtils.runOnUiThread(DispatchExceptionAction(engineHelper, message, stackTrace))
    }

    override fun getDisplayObstructionsInfo(): String {
        ErrorReporting.reportBreadcrumb(TAG, "getDisplayObstructionsInfo")
        // Returns the same JSON that safeAreaObserver pushes on changes.
        return DisplayObstructionsHelper.getDisplayObstructionsInfoJson()
    }

    override fun getGameCenter(): EngineGameCenter {
        return engineHelper.gameCenter
    }

    override fun addBqEvent(jsonData: String) {
        // The engine's JSON string is logged as is, with no parsing here.
        analytics.logEvent(jsonData)
    }

    override fun sendBqEventsToBackend(immediate: Boolean, removeEvents: Boolean) {
        if (immediate) {
            analytics.sendEventsImmediate()
        }
    }

    override fun getAudioManager(): EngineAudioManager? {
        return engineHelper.audioManager
    }

    override fun logAppsFlyerEvent(eventName: String, eventValues: String?) {
        // Null event values give a NamedEvent with a null map; otherwise the JSON is parsed by
        // convertJsonToMap.
        analytics.logEvent(NamedEvent(eventName, convertJsonToMap(eventValues)))
    }

    override fun openShareDialog(title: String?, body: String, subject: String?) {
        ErrorReporting.reportBreadcrumb(TAG, "openShareDialog")
        // Built and started on the UI thread. The chooser uses title, the body goes in EXTRA_TEXT,
        // and a missing handler is only logged.
        DeviceUtils.runOnUiThread {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TEXT, body)
            try {
                startActivity(Intent.createChooser(intent, title))
            } catch (e: ActivityNotFoundException) {
                AppLogger.getLogger().error("Opening share dialog failed", e)
            }
        }
    }

    override fun pauseEngine() {
        // onResume and onPause reach the engine through these overrides, so each engine pause and
        // resume leaves a breadcrumb.
        ErrorReporting.reportBreadcrumb(TAG, "pauseEngine")
        super.pauseEngine()
    }

    override fun resumeEngine() {
        ErrorReporting.reportBreadcrumb(TAG, "resumeEngine")
        super.resumeEngine()
    }

    /**
     * Null input gives null. Otherwise Gson parses the JSON into a map, and JSON numbers come back
     * as Double, so {"n":1} maps n to 1.0. Malformed JSON makes Gson throw.
     */
    private fun convertJsonToMap(json: String?) =
            json?.let {
                val gson = Gson()
                val mapType = object : TypeToken<Map<String, Any>>() {}.type
                return@let gson.fromJson<Map<String, Any>>(json, mapType)
            }

    override fun onCreate(savedInstanceState: Bundle?) {

        // The plugin sees the launch intent before any early return, so it also runs for instances
        // that finish at once.
        PluginProvider.getPlugin(this)?.handleIntent(intent)

        val launcher = ActivityLauncher(this, AppComponents.eventBus(), AppComponents.remoteConfig(), GlobalScope)
        activityLauncher = launcher
        val alreadyRunning: Boolean
        // This branch and the non-root branch run only the plain fragment-activity onCreate, never
        // super.onCreate. Both set finishing, so the lifecycle overrides later skip engine work
        // for this instance.
        if (launcher.activity.intent.flags and Intent.FLAG_ACTIVITY_NEW_DOCUMENT != 0) {
            // started in document launch mode: restart through the launch intent
            launcher.activity.fragmentActivityOnCreate(savedInstanceState)
            launcher.activity.finishAndRemoveTask()
            val launchIntent = launcher.activity.packageManager
                    .getLaunchIntentForPackage(launcher.activity.packageName)!!
            // The relaunch uses SINGLE_TOP and CLEAR_TOP, and overridePendingTransition(0, 0)
            // removes the switch animation.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            launcher.activity.startActivity(launchIntent)
            launcher.activity.overridePendingTransition(0, 0)
            AppLogger.getLogger().warn("Finishing activity because it is in document launch mode")
            launcher.globalScope.launch { LaunchStandardIntentAction(launcher)() }
            launcher.finishing = true
            alreadyRunning = true
        } else if (launcher.activity.isTaskRoot) {
            alreadyRunning = false
        } else {
            launcher.activity.fragmentActivityOnCreate(savedInstanceState)
            launcher.activity.finish()
            val taskActivities: Pair<String?, String?>? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val manager = launcher.activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                // The first app task's base and top activity class names are collected for the log
                // and for FinishNonRootActivityAction. Below Android M, or with no task, the pair
                // is null.
                val taskInfo = manager.appTasks.firstOrNull()?.taskInfo
                if (taskInfo != null) {
                    Pair(taskInfo.baseActivity?.className, taskInfo.topActivity?.className)
                } else {
                    null
                }
            } else {
                null
            }
            AppLogger.getLogger().warn(
                    "Finishing activity because it is not on the root of the task (baseActivity: '" +
                            "${taskActivities?.first}', topActivity: '${taskActivities?.second}')"
            )
            launcher.globalScope.launch { FinishNonRootActivityAction(launcher, taskActivities)() }
            launcher.finishing = true
            alreadyRunning = true
        }
        // The early return leaves injected fields and mainView unset on this instance.
        if (alreadyRunning) {
            ErrorReporting.reportBreadcrumb(TAG, "onCreate (engine part) - finishing immediately, already running")
            return
        }

        // Device time is bound to this activity's lifecycle only on the full path.
        AppComponents.deviceTime().bindLifecycle(lifecycle)

        // requestWindowFeature only works before the window's content is set, so this block sits
        // ahead of super.onCreate.
        DisplayObstructionsHelper.apply {
            // skip if disabled in configuration
            if (isDisabledInConfig(this@LegacyBindingActivity)) {
                DebugLog.info(
                        "DisplayObstructionsHelper",
                        "Not enabling display obstructions support, support was disabled in configuration"
                )
            } else {
                enabled = false
                val window = window
                display = DisplayUtil.getDefaultDisplay(this@LegacyBindingActivity)
                if (isApiSupported) {
                    requestWindowFeature(Window.FEATURE_NO_TITLE)
                    val attributes = window.attributes
                    // SHORT_EDGES lets the window extend into a display cutout on the short edges.
                    // It is set only when isApiSupported holds.
                    attributes.layoutInDisplayCutoutMode =
                            WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                    window.attributes = attributes
                    DebugLog.info("DisplayObstructionsHelper", "Display obstructions support enabled")
                } else {
                    DebugLog.info(
                            "DisplayObstructionsHelper",
                            "Will not enable display obstructions support since API level is lower than P"
                    )
                }
            }
        }

        ErrorReporting.reportBreadcrumb(TAG, "onCreate (engine part)")
        super.onCreate(savedInstanceState)

        // Injection follows super.onCreate, and every line below uses injected fields or views
        // found by id.
        sabretoothComponent.inject(this)

        // findViewById returns null if the layout lacks this placeholder, and the !! then throws.
        navigation.setContainer(findViewById<android.view.ViewGroup>(R.id.felisNavigationPlaceholder)!!)
        // Two visibility listeners are added: the engine pauser that onResume and
        // onWindowFocusChanged consult, and one that clears the image-loader cache.
        navigation.addVisibilityListener(this, navigationEngineHandler)
        navigation.addVisibilityListener(
                this,
                CacheClearingNavigationListener(imageLoaderReference)
        )

        mainView = findViewById<View>(R.id.felis_main_view)!!

        val displayObstructionsObserver = DisplayObstructionsHelper.observer

        // The observer is stored on DisplayObstructionsHelper and shared across activity
        // instances. Only the first instance creates it and subscribes it forever to the
        // remote-config LiveData. Later instances just point its weak reference at themselves.
        if (displayObstructionsObserver == null) {
            val newObserver = DisplayObstructionsObserver(this)
            DisplayObstructionsHelper.observer = newObserver
            val displayObstructionsInfoLiveData =
                    AppComponents.remoteConfig().runAsLiveData { getDeviceInfo()?.displayObstructions }
            displayObstructionsInfoLiveData.observeForever(newObserver)
        } else {
            displayObstructionsObserver.activityRef = WeakReference(this)
        }

        // Window insets on the main view go to DisplayCutoutListener.
        mainView.setOnApplyWindowInsetsListener(DisplayCutoutListener(this))

        ErrorReporting.reportBreadcrumb(TAG, "onCreate (native part)")

        // Lifecycle observation is attached on every full onCreate.
        VideoGalleryLauncher.tracker.observeLifecycle(super.lifecycle)

        if (savedInstanceState != null) {
            // On recreation with saved state, the activity starts its own class with SINGLE_TOP
            // and CLEAR_TOP.
            activityLauncher.activity.run {
                startActivity(
                        Intent(this, this.javaClass).apply {
                            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
                        }
                )

                val activityInfos = packageManager.getPackageInfo(packageName,
                        PackageManager.GET_ACTIVITIES).activities
                // Looked up by the runtime class name, so the manifest entry of the concrete
                // subclass is used.
                val selfInfo = activityInfos?.firstOrNull { it.name == this.javaClass.name }

                selfInfo?.screenOrientation?.let {
                    // The manifest orientation is reapplied only when it differs from the current
                    // request.
                    if (requestedOrientation != it) {
                        requestedOrientation = it
                    }
                }
            }
        }
    }

    override fun onStart() {
        ErrorReporting.reportBreadcrumb(TAG, "onStart")
        super.onStart()
    }

    override fun onResume() {
        ErrorReporting.reportBreadcrumb(TAG, "onResume")
        // super.onResume runs before the listener is added and before the engine resume decision
        // below.
        super.onResume()
        DisplayObstructionsHelper.addListener(safeAreaObserver)
        val handler = navigationEngineHandler
        // While navigation is active on a Unity engine, onResume pauses the engine instead of
        // resuming it. In every other case resumeEngine runs.
        val keptPaused = if (handler.navigationActive && handler.engineActivity.isUnityEngine()) {
            handler.engineActivity.pauseEngine()
            true
        } else {
            false
        }
        if (!keptPaused) {
            resumeEngine()
        }
        AppComponents.session().apply {
            start()
            // The let block always yields Unit, so setScene(Gameplay) runs only when there is no
            // current scene. A current third-party scene is left for gameplay, and any other scene
            // is left as it is.
            scene?.let {
                if (it.isThirdParty()) setScene(Session.Scene.Gameplay)
            } ?: setScene(Session.Scene.Gameplay)
        }
        // Billing gets the resume with this activity and its lifecycle after the session is
        // started.
        billing.onActivityResume(this, lifecycle)
        // Asks the main view's parent to lay out again on every resume.
        mainView.parent.requestLayout()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        val systemBars = engineHelper
        if (hasFocus) {
            // System bars are hidden each time the window gains focus.
            SystemBarsHelper.hideSystemBars(systemBars.activity, systemBars.mainView)
        }
        val handler = navigationEngineHandler
        // Repeats the onResume check on each focus gain, so an engine resumed elsewhere is paused
        // again while navigation is showing.
        if (hasFocus && handler.navigationActive && handler.engineActivity.isUnityEngine()) {
            handler.engineActivity.pauseEngine()
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only the down event of back is offered to navigation. If navigateUp handles it, the
        // engine never sees the key.
        if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN && navigation.navigateUp()) {
            return true
        }

        return super.dispatchKeyEvent(event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // engineHelper gets the key first; otherwise the event goes to injectEvent and its result
        // is returned.
        return if (engineHelper.handleBackKey(event)) {
            true
        } else {
            injectEvent(event)
        }
    }

    override fun onPause() {
        ErrorReporting.reportBreadcrumb(TAG, "onPause")
        // The safe-area listener is removed before super.onPause; the engine and session are
        // paused after it.
        DisplayObstructionsHelper.removeListener(safeAreaObserver)
        super.onPause()
        pauseEngine()
        AppComponents.session().pause()
    }

    override fun onStop() {
        ErrorReporting.reportBreadcrumb(TAG, "onStop")
        super.onStop()
    }

    override fun onDestroy() {
        ErrorReporting.reportBreadcrumb(TAG, "onDestroy")
        // A finishing instance skipped super.onCreate, so it also skips super.onDestroy and only
        // runs the plain fragment-activity teardown.
        if (activityLauncher.finishing) {
            activityLauncher.activity.fragmentActivityOnDestroy()
        } else {
            super.onDestroy()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        // A finishing instance only forwards the intent to the plain fragment-activity handler.
        if (activityLauncher.finishing) {
            activityLauncher.activity.fragmentActivityOnNewIntent(intent)
            return
        }
        super.onNewIntent(intent)
        // Replacing the stored intent makes the extra-based getters, such as getTestMode and
        // getOverriddenLanguage, read the new extras.
        engineHelper.activity.intent = intent
        val permissionController = engineHelper.permissionController
        val pendingPermission = permissionController.pendingPermission
        // A permission still pending is rechecked whenever a new intent arrives.
        if (pendingPermission != null) {
            permissionController.checkPendingPermission(pendingPermission)
        }
        intent?.let { billing.onActivityNewIntent(it) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Navigation state is added to the bundle after super has saved its own.
        navigation.onSaveInstanceState(outState)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        ErrorReporting.reportBreadcrumb(TAG, "onConfigurationChanged")
        // A finishing instance only forwards the change to the plain fragment-activity handler.
        if (activityLauncher.finishing) {
            activityLauncher.activity.fragmentActivityOnConfigurationChanged(newConfig)
            return
        }
        super.onConfigurationChanged(newConfig)
        // EventManager listeners on id -14 receive the new Configuration.
        EventManager.getInstance().fireEvent(-14, newConfig)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The engine's helper gets the results after the framework handling in super.
        engineHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The argument array is built on every result, even when verbose logging is off.
        val args = arrayOf<Any?>(Integer.valueOf(requestCode), Integer.valueOf(resultCode), data)
        if (DebugLog.isVerboseEnabled()) {
            DebugLog.log(
                    Log.VERBOSE,
                    "EngineHelper",
                    "requestCode = %s, resultCode = %s, data = %s",
                    args
            )
        }

        // The result is wrapped in ActivityResult for EventManager listeners on id -9, and billing
        // then receives the raw values.
        EventManager.getInstance().fireEvent(-9, ActivityResult(requestCode, resultCode, data))
        billing.onActivityResult(requestCode, resultCode, data)
    }
}
