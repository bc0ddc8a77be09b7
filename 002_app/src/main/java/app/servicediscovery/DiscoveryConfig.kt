/*
 * Supplies the base URL in use and the ordered host list built from optional remote settings.
 */
package app.servicediscovery

import app.remoteconfig.model.DiscoveryModel

interface DiscoveryConfig {

    fun currentBaseUrl(): String

    fun hostNamesFor(remote: DiscoveryModel?): List<String>
}
