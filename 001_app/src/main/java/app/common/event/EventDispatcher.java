package app.common.event;

import analytics.event.AnalyticsEvent;
import app.analytics.factory.ServiceLocator;

/**
 * Hands analytics events of the promo screens to the app's analytics.
 */
public final class EventDispatcher {
    private static final EventDispatcher INSTANCE = new EventDispatcher();

    private EventDispatcher() {
    }

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(AnalyticsEvent event) {
        ServiceLocator.getAnalytics().trackEvent(event);
    }

    public void post(AnalyticsEvent event) {
        dispatch(event);
    }
}
