package ad.provider;

import app.ads.inventory.api.analytics.AnalyticsService;

public final class ProviderFactory implements k.b.c {

	public final l.a.a<AnalyticsService> sessionProvider;
	public final l.a.a<EventSender> configProvider;

	public ProviderFactory(l.a.a<AnalyticsService> sessionProvider, l.a.a<EventSender> configProvider) {
		this.sessionProvider = sessionProvider;
		this.configProvider = configProvider;
	}

	@Override
	public Object get() {
		// Builds a new ConfigEventFilter per call. sessionProvider supplies the AnalyticsService
		// and configProvider the EventSender.
		return new ConfigEventFilter(sessionProvider.get(), configProvider.get());
	}
}
