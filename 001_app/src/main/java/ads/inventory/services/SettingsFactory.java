/*
 * Builds an AnalyticsService from an EventSink through AdServicesFactory.createAnalyticsService
 * and checks the result with DelayUtil before returning it. get() obtains the sink from its
 * provider on each call, and createSettings can be called directly when a sink is already at hand.
 */
package ads.inventory.services;

import ads.service.AnalyticsService;
import app.analytics.dispatch.EventSink;
import app.util2.DelayUtil;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SettingsFactory implements Factory {
    public final Provider<EventSink> settingsProvider;

    public SettingsFactory(Provider<EventSink> provider) {
        this.settingsProvider = provider;
    }

    public static AnalyticsService createSettings(EventSink eventSink) {
        AnalyticsService obj = AdServicesFactory.createAnalyticsService(eventSink);
        DelayUtil.checkNotNull(obj);
        return obj;
    }

    @Override
    public final Object get() {
        return createSettings(this.settingsProvider.get());
    }
}
