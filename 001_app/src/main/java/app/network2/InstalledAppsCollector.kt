/*
 * Builds the list of installed apps reported for remote config. It first asks the provider for
 * installed packages and pairs each package name with its label. It then adds a record with a null
 * label for each metadata entry whose id the provider reports as installed.
 */
package app.network2

import android.content.pm.PackageManager
import app.remote.config.model.ItemInfo
import com.ixtenix.felis.core.config.dto.InstalledAppData
import org.slf4j.MarkerFactory

/**
 * Collects data about installed applications on the device,
 * including both native app info and app-specific metadata.
 */
internal class InstalledAppsCollector(
    private val holder: InstalledAppsScope,
    private val metadataEntries: List<ItemInfo>
) {
    suspend fun collect(): List<InstalledAppData> {
        val installedApps = mutableListOf<InstalledAppData>()

        val installedAppsProvider = holder.installedAppsProvider
        // Only package names are kept here, because labels are looked up one at a time in the loop
        // below.
        val currentlyInstalledApps = installedAppsProvider.getInstalledApps(true)
            .map { it.packageName }

        holder.logger.debug(MarkerFactory.getMarker("RemoteConfig"), "Installed apps: $currentlyInstalledApps")

        for(installedApp in currentlyInstalledApps) {
            try {
                val buildName = installedAppsProvider.getAppLabel(installedApp)
                installedApps.add(InstalledAppData(installedApp, buildName))
            } catch (e: PackageManager.NameNotFoundException) {
                holder.logger.warn(MarkerFactory.getMarker("RemoteConfig"), "Can't retrieve build name from installed app: '$installedApp'", e)
            }
        }

        // Metadata ids are checked on their own, so an id that also appeared in the first list is
        // added a second time.
        for (metadataEntry in metadataEntries) {
            if (installedAppsProvider.isAppInstalled(metadataEntry.id)) {
                installedApps.add(InstalledAppData(metadataEntry.id, null))
            }
        }

        return installedApps
    }
}
