/*
 * Builds the list of apps reported to remote config. It first adds every installed package with
 * its label, then adds each external app that is installed, with a null label. A package whose
 * label lookup throws NameNotFoundException is logged and skipped. A package can appear twice if
 * it is both installed and listed as external.
 */
package app.remoteconfig

import android.content.pm.PackageManager.NameNotFoundException
import app.remoteconfig.model.ExternalApp
import com.ixtenix.felis.core.config.dto.InstalledAppData
import org.slf4j.MarkerFactory

class GetAppsCoroutine(private val fields: RemoteConfigInstalledApps, private val externalApps: List<ExternalApp>) {

    suspend fun run(): List<InstalledAppData> {
        val list = mutableListOf<InstalledAppData>()
        // Only package names are kept here; labels are looked up one package at a time below.
        val installedApps = fields.installedAppsProvider.getInstalledApps(true).map { it.packageName }
        fields.logger.debug(MarkerFactory.getMarker("RemoteConfig"), "Installed apps: $installedApps")
        installedApps.forEach {
            try {
                list.add(InstalledAppData(it, fields.installedAppsProvider.getAppLabel(it)))
            } catch (e: NameNotFoundException) {
                fields.logger.warn(
                    MarkerFactory.getMarker("RemoteConfig"),
                    "Can't retrieve build name from installed app: '$it'",
                    e
                )
            }
        }

        externalApps.forEach {
            if (fields.installedAppsProvider.isAppInstalled(it.packageName)) {
                list.add(InstalledAppData(it.packageName, null))
            }
        }

        return list
    }

}
