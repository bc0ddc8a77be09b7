/*
 * Groups the installed-apps provider, a coroutine dispatcher and the shared logger for
 * GetAppsCoroutine.
 */
package app.remoteconfig

import felis.logging.LoggerHolder
import com.ixtenix.felis.core.info.InstalledAppsProvider
import kotlinx.coroutines.CoroutineDispatcher

class RemoteConfigInstalledApps(
    val installedAppsProvider: InstalledAppsProvider,
    val dispatcher: CoroutineDispatcher
) {

    val logger = LoggerHolder.logger

}
