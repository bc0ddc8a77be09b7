package app.environment

import android.content.Context
import app.R
import app.platform.info.ExtendedAppSettings

/**
 * The app info of the library component over the program's environment settings
 * (EnvironmentInfoImpl): each member reads the settings member that the backend and the stores
 * read for the same value (deviceName is the version name sent as "aV", appVersion the locale code
 * sent as "lC", startTimestamp the version code, elapsedTime the start time, bundleId the
 * installer package); sessionId is the app store id.
 */
internal class SettingsAppInfo(
    private val context: Context,
    private val settings: ExtendedAppSettings,
    override val deviceInfo: EnvironmentInfo
) : ExtendedAppInfo {

    override val appId: String get() = settings.getAppId()
    override val appToken: String get() = settings.getAppToken()
    override val deviceName: String get() = settings.getDeviceId()
    override val appVersion: String get() = settings.getBuildFlavor()
    override suspend fun getInstallationId(): String = settings.fetchDeviceId()
    override val countryCode: String get() = settings.getCountryCode()
    override val uid: String get() = settings.getUid()
    override val startTimestamp: Long get() = settings.getSessionTime()
    override val sessionId: String get() = context.getString(R.string.felis_app_store_id)
    override val platform: String get() = settings.getPlatform()
    override val appLanguage: String get() = settings.getAppLanguage()
    override val userAgentName: String get() = settings.getUserAgentName()
    override val libraryVersion: String get() = settings.getLibraryVersion()
    override val internalStoragePath: String get() = settings.getInternalStoragePath()
    override val bundleId: String get() = settings.getPackageName()
    override val elapsedTime: Long get() = settings.getTimeoutMillis()
}
