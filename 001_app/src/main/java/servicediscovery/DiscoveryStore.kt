/*
 * Adds factories for app-host cursors and event-host discoveries built from config to host lookup,
 * plus a reset.
 */
package servicediscovery

import androidx.annotation.RestrictTo
import androidx.annotation.RestrictTo.Scope.LIBRARY_GROUP
import app.remote.config.model.ConfigBaseUrls

@RestrictTo(LIBRARY_GROUP)
internal interface DiscoveryStore: ServiceDiscovery {

    fun createCursor(configHosts: ConfigBaseUrls?): HostCursor
    fun createDiscovery(configHosts: ConfigBaseUrls?): HostDiscovery

    fun clear()
}
