/*
 * Builds a RestClient from a RestApi, a CommonQueryParamsProvider and a CoroutineDispatcher. The first two reach
 * RestClient as dagger.Lazy values from dagger.internal.DoubleCheck.lazy, so neither is resolved during this call. Only the CoroutineDispatcher is
 * fetched in get.
 */
package app.networking;

import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;
import kotlinx.coroutines.CoroutineDispatcher;

public final class RestClientFactory implements dagger.internal.Factory {
	public final javax.inject.Provider<RestApi>					sourceProvider;
	public final javax.inject.Provider<CommonQueryParamsProvider>	paramsProvider;
	public final javax.inject.Provider<CoroutineDispatcher>						schedulerProvider;

	public RestClientFactory(javax.inject.Provider<RestApi> sourceProvider,
							  javax.inject.Provider<CommonQueryParamsProvider> paramsProvider,
							  javax.inject.Provider<CoroutineDispatcher> schedulerProvider) {

		this.sourceProvider = sourceProvider;
		this.paramsProvider = paramsProvider;
		this.schedulerProvider = schedulerProvider;
	}

	@Override
	public Object get() {
		final dagger.Lazy sourceProvider = dagger.internal.DoubleCheck.lazy(this.sourceProvider);
		final dagger.Lazy paramsProvider = dagger.internal.DoubleCheck.lazy(this.paramsProvider);
		final CoroutineDispatcher scheduler = this.schedulerProvider.get();

		return new RestClient(sourceProvider, paramsProvider, scheduler);
	}
}
