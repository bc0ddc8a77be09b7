/*
 * Implements ServiceProvider by handing back the collaborators given to its constructor, one per
 * property, with no extra logic or caching.
 */
package app.analytics.factory

import servicediscovery.ServiceDiscovery
import app.signature.SignatureProvider
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver

class ServiceProviderImpl(
    signatureProvider: SignatureProvider,
    private val serviceDiscoveryInternal: ServiceDiscovery,
    private val commonQueryParamsInternal: CommonQueryParamsProvider,
    private val connectivityObserverInternal: ConnectivityObserver
) : ServiceProvider {
    /**
     * The overrides narrow the interface's nullable types to non-null, so callers holding this
     * concrete type need no null checks.
     */
    override val connectivityObserver: ConnectivityObserver
        get() = connectivityObserverInternal

    override val serviceDiscovery: ServiceDiscovery
        get() = serviceDiscoveryInternal

    override val commonQueryParams: CommonQueryParamsProvider
        get() = commonQueryParamsInternal
}
