/*
 * Builds a RestClient from a RestApi, a CommonQueryParamsProvider and an a0. The first two reach
 * RestClient as k.a values from k.b.b.a, so neither is resolved during this call. Only the a0 is
 * fetched in get.
 */
package app.networking;

import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;
import n.a.a0;

public final class QueryParamsFactory implements k.b.c {
	public final l.a.a<RestApi>					sourceProvider;
	public final l.a.a<CommonQueryParamsProvider>	paramsProvider;
	public final l.a.a<a0>						schedulerProvider;

	public QueryParamsFactory(l.a.a<RestApi> sourceProvider,
							  l.a.a<CommonQueryParamsProvider> paramsProvider,
							  l.a.a<a0> schedulerProvider) {

		this.sourceProvider = sourceProvider;
		this.paramsProvider = paramsProvider;
		this.schedulerProvider = schedulerProvider;
	}

	@Override
	public Object get() {
		final k.a sourceProvider = k.b.b.a(this.sourceProvider);
		final k.a paramsProvider = k.b.b.a(this.paramsProvider);
		final a0 scheduler = this.schedulerProvider.get();

		return new RestClient(sourceProvider, paramsProvider, scheduler);
	}
}
