/*
 * Produces a new RemoteConfigQueryParams on each get(), handing it the five dependencies held as
 * fields. Nothing is deferred through a Lazy, so all five are obtained every time one is built.
 */
package app.network2;

import android.content.Context;
import com.ixtenix.compliance.api.Compliance;
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import dagger.internal.Factory;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineDispatcher;

public final class QueryParamsFactory implements Factory {

    public final Provider<Context> contextProvider;
    public final Provider<Compliance> complianceProvider;
    public final Provider<ConnectivityObserver> connectivityObserverProvider;
    public final Provider<CommonQueryParamsProvider> commonQueryParamsProvider;
    public final Provider<CoroutineDispatcher> dispatcherProvider;

    /**
     * Only stores the providers. None is called until get().
     */
    public QueryParamsFactory(Provider<Context> contextProvider, Provider<Compliance> complianceProvider, Provider<ConnectivityObserver> connectivityObserverProvider, Provider<CommonQueryParamsProvider> commonQueryParamsProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
        this.contextProvider = contextProvider;
        this.complianceProvider = complianceProvider;
        this.connectivityObserverProvider = connectivityObserverProvider;
        this.commonQueryParamsProvider = commonQueryParamsProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public Object get() {
        // Arguments follow the constructor order and are evaluated left to right. For example, if
        // connectivityObserverProvider throws, commonQueryParamsProvider and dispatcherProvider
        // are never asked.
        return new RemoteConfigQueryParams(
                contextProvider.get(),
                complianceProvider.get(),
                connectivityObserverProvider.get(),
                commonQueryParamsProvider.get(),
                dispatcherProvider.get()
        );
    }
}
