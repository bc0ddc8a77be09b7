// Stand-in for the Xiaomi GetApps install-referrer details (not served).
package com.miui.referrer.api

class GetAppsReferrerDetails(
    private val installReferrer: String,
    private val installVersion: String,
    private val referrerClickTimestampSeconds: Long,
    private val installBeginTimestampSeconds: Long,
    private val referrerClickTimestampServerSeconds: Long,
    private val installBeginTimestampServerSeconds: Long
) {
    fun getInstallReferrer() = installReferrer
    fun getInstallVersion() = installVersion
    fun getReferrerClickTimestampSeconds() = referrerClickTimestampSeconds
    fun getInstallBeginTimestampSeconds() = installBeginTimestampSeconds
    fun getReferrerClickTimestampServerSeconds() = referrerClickTimestampServerSeconds
    fun getInstallBeginTimestampServerSeconds() = installBeginTimestampServerSeconds
}
