/*
 * Bundles the installed-apps provider, a coroutine dispatcher and a logger, which collectors reach
 * through one holder.
 */
package app.network2

import felis.logging.LoggerHolder
import com.ixtenix.felis.core.info.InstalledAppsProvider
import kotlinx.coroutines.CoroutineDispatcher

internal class InstalledAppsScope(
    val installedAppsProvider: InstalledAppsProvider,
    val dispatcher: CoroutineDispatcher
) {

    val logger = LoggerHolder.logger()
}
