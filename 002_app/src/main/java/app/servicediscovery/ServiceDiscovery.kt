/*
 * Adds to the URL configuration factories for the two retry helpers, both built from remote
 * discovery settings, and clear() to reset the stored state.
 */
package app.servicediscovery

import androidx.annotation.RestrictTo
import app.remoteconfig.model.DiscoveryModel

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
internal interface ServiceDiscovery : DiscoveryConfig {

    fun createCursor(remote: DiscoveryModel?): HostnameCursor
    fun createExecutor(remote: DiscoveryModel?): AnalyticsUrlPriorityListExecutor
    fun clear()
}
