/*
 * Dagger factory that builds a new ServiceProviderImpl each time get() is called, from a signature
 * provider, service discovery, common query parameters and a connectivity observer.
 */
package app.analytics.factory;

import app.signature.SignatureProvider;
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import dagger.internal.Factory;
import javax.inject.Provider;
import servicediscovery.ServiceDiscovery;

public final class ServiceProviderImplFactory implements Factory {
    public final Provider<SignatureProvider> signatureProvider;
    public final Provider<ServiceDiscovery> serviceDiscovery;
    public final Provider<CommonQueryParamsProvider> commonQueryParams;
    public final Provider<ConnectivityObserver> connectivityObserver;

    public ServiceProviderImplFactory(
            Provider<SignatureProvider> signatureProvider,
            Provider<ServiceDiscovery> serviceDiscovery,
            Provider<CommonQueryParamsProvider> commonQueryParams,
            Provider<ConnectivityObserver> connectivityObserver
    ) {
        this.signatureProvider = signatureProvider;
        this.serviceDiscovery = serviceDiscovery;
        this.commonQueryParams = commonQueryParams;
        this.connectivityObserver = connectivityObserver;
    }

    @Override
    public Object get() {
        // All four dependencies are resolved eagerly and passed positionally in constructor order;
        // unlike the factories that use DoubleCheck.lazy, none of them waits until first use.
        SignatureProvider signature = signatureProvider.get();
        ServiceDiscovery discovery = serviceDiscovery.get();
        CommonQueryParamsProvider queryParams = commonQueryParams.get();
        ConnectivityObserver observer = connectivityObserver.get();
        return new ServiceProviderImpl(signature, discovery, queryParams, observer);
    }
}
