/*
 * Resolves host lists from config and the base URL to use.
 */
package servicediscovery

import app.remote.config.model.ConfigBaseUrls

interface ServiceDiscovery {

    fun getHostNames(configHosts: ConfigBaseUrls?): List<String>

    fun getBaseUrl(): String
}
