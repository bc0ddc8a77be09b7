/*
 * Dagger factory that builds a new ConfigEventFilter on each get call from the AnalyticsService
 * and EventSender taken from its two stored providers, in that order.
 */
package ad.provider;

import ads.service.AnalyticsService;
public final class ProviderFactory implements dagger.internal.Factory {

	public final javax.inject.Provider<AnalyticsService> sessionProvider;
	public final javax.inject.Provider<EventSender> configProvider;

	public ProviderFactory(javax.inject.Provider<AnalyticsService> sessionProvider, javax.inject.Provider<EventSender> configProvider) {
		this.sessionProvider = sessionProvider;
		this.configProvider = configProvider;
	}

	@Override
	public Object get() {
		return new ConfigEventFilter(sessionProvider.get(), configProvider.get());
	}
}
