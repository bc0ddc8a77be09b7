/*
 * Declares the identity, session, locale and storage values the app exposes, with device details
 * supplied through an EnvironmentInfo.
 */
package app.environment

interface AppInfo {
    val appId: String
    val appToken: String
    val deviceName: String
    val appVersion: String
    /**
     * Suspending, so an implementation may wait on other work before it returns the id.
     */
    suspend fun getInstallationId(): String
    val countryCode: String
    val uid: String
    val startTimestamp: Long
    val sessionId: String
    val platform: String
    val appLanguage: String
    val userAgentName: String
    val libraryVersion: String
    val internalStoragePath: String
    val bundleId: String
    val deviceInfo: EnvironmentInfo
}
