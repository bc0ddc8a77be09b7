/*
 * Declares the networking helpers a provider exposes. Each is nullable, so callers using only this
 * interface must handle absence.
 */
package app.analytics.factory

import servicediscovery.ServiceDiscovery
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver

interface ServiceProvider {

    val connectivityObserver: ConnectivityObserver?

    val serviceDiscovery: ServiceDiscovery?

    val commonQueryParams: CommonQueryParamsProvider?
}
