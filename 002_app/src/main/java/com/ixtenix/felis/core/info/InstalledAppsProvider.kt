package com.ixtenix.felis.core.info

import android.content.pm.ApplicationInfo

/**
 * Provides information about applications installed on the device.
 */
interface InstalledAppsProvider {

    /**
     * Gets a list of installed applications.
     *
     * @param includeSystem defaults to false
     * @param includeDisabled defaults to true
     */
    suspend fun getInstalledApps(
        includeSystem: Boolean = false,
        includeDisabled: Boolean = true
    ): List<ApplicationInfo>

    /**
     * Checks if the application with the given package name is installed.
     */
    suspend fun isAppInstalled(packageName: String): Boolean

    /**
     * Gets the label for the given package.
     */
    suspend fun getAppLabel(packageName: String): String
}
