/*
 * Supplies app, device and session identity values as a contract, with fetchDeviceId as its only
 * suspending call; the device details are delegated to a DeviceInfo.
 */
package app.platform.info

interface AppSettings {
    suspend fun fetchDeviceId(): String
    fun getAppVersion(): String
    fun getLibraryVersion(): String
    fun getPlatform(): String
    fun getCountryCode(): String
    fun getUid(): String
    fun getDeviceId(): String
    fun getUserAgentName(): String
    fun getDeviceInfo(): DeviceInfo
    fun getInternalStoragePath(): String
    fun getBuildFlavor(): String
    fun getAppToken(): String
    fun getPackageName(): String
    fun getSessionTime(): Long
    fun getAppId(): String
    fun getAppLanguage(): String
}
